/*
 * Resizes an image by nearest-neighbour sampling in two passes: each column of a new-width buffer
 * copies one source column, then each row of the final image copies one buffer row.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageScaler {
   
   
   public static Image scaleImage(Image imgIn, int newW, int newH) {
      
      int imgW = imgIn.getWidth();
      int imgH = imgIn.getHeight();
      
      
      Image bufImgH = Image.createImage(newW, imgH);
      Graphics gr = bufImgH.getGraphics();
      
      // 16.16 fixed-point step per destination column
      int scaleW = (imgW<<16) / newW;
      
      // Starting at half a step samples the centre of each span; e.g. 100 to 50 wide gives scaleW
      // 131072 (2.0), so column 0 reads source column 1, column 1 reads column 3.
      int fixedW = scaleW/2;
      
      for(int x=0; x<newW; x++) {
         
         gr.setClip(x, 0, 1, imgH);
         gr.drawImage(imgIn, x-(fixedW>>16), 0, Graphics.TOP|Graphics.LEFT);
         
         fixedW+=scaleW;
      }
      
      

      Image bufImg = Image.createImage(newW, newH);
      gr = bufImg.getGraphics();
      
      int scaleH = (imgH<<16) / newH;
      
      int fixedH = scaleH/2;
      
      for(int y=0; y<newH; y++) {
         
         gr.setClip(0, y, newW, 1);

         gr.drawImage(bufImgH, 0, y-(fixedH>>16), Graphics.TOP|Graphics.LEFT);
         fixedH+=scaleH;
      }
      
      
      return bufImg;
   }
}
