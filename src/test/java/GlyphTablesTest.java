/*
 * Checks that the glyph tables line up: there is one width entry per character map entry, and
 * every width is positive.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GlyphTablesTest {

    @Test
    public void eachGlyphHasOneWidth() {
        assertEquals(GlyphTables.charMap.length, GlyphTables.charWidths.length);
        for (int i = 0; i < GlyphTables.charWidths.length; i++) {
            assertTrue("width of glyph " + i, GlyphTables.charWidths[i] > 0);
        }
    }
}
