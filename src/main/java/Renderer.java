/*
 * Declares the drawing operations a renderer supplies on a Graphics context: screen drawing, area
 * fills, boxes, text, captions and reset.
 */
import javax.microedition.lcdui.Graphics;

public interface Renderer {
   
   public abstract void draw(Graphics g);

   public abstract void fillArea(Graphics g, int x, int y, int w, int h);

   public abstract void drawBox(Graphics g, int x, int y, int w, int h, boolean box);

   public abstract void reset();

   public abstract void drawText(Graphics g, String s);
   
   public abstract void drawCaption(Graphics g, String s);
}
