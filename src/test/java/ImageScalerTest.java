/*
 * Checks nearest-neighbour scaling with a 2x2 image of four distinct colours. Doubling to 4x4 must
 * turn each pixel into a 2x2 block, and halving back to 2x2 must restore the original four pixels.
 */
import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ImageScalerTest {

    private static int[] pixels(Image img) {
        int[] rgb = new int[img.getWidth() * img.getHeight()];
        // The scan length is the width, so rows are packed with no gap and pixel (x, y) lands at
        // index y * width + x.
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return rgb;
    }

    @Test
    public void scalesUpAndDownByNearestNeighbour() {
        GameMidletTest.boot();
        int r = 0xFFFF0000, g = 0xFF00FF00, b = 0xFF0000FF, w = 0xFFFFFFFF;
        Image small = Image.createRGBImage(new int[] {r, g, b, w}, 2, 2, false);

        Image big = ImageScaler.scaleImage(small, 4, 4);
        assertArrayEquals(new int[] {
            r, r, g, g,
            r, r, g, g,
            b, b, w, w,
            b, b, w, w}, pixels(big));

        assertArrayEquals(new int[] {r, g, b, w}, pixels(ImageScaler.scaleImage(big, 2, 2)));
    }
}
