/*
 * Parses a binary glyph table into per-glyph advance data and a 256-entry character lookup, then
 * measures and draws text by drawing one sprite frame per character from a shared sheet. The
 * constructor fills glyphIndexByChar and the width arrays that drawString and stringWidth both
 * read. drawString resolves its anchor through getHeight and stringWidth before drawing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class BitmapFont {
    private SpriteSheet2 sprites;
    private int glyphCount = 0;
    private int lineHeight = 0;
    /**
     * Parallel to glyphOverlaps and indexed by glyph number, which is also the frame number handed
     * to the sprite sheet.
     */
    private short[] glyphWidths;
    private short[] glyphOverlaps;
    /**
     * Maps a character code to its glyph number, or -1; every character of a string passed in must
     * be below 256, since it indexes this table directly.
     */
    private int[] glyphIndexByChar;
    private int headerValue = 0;

    public BitmapFont(SpriteSheet2 sprites, byte[] data) {
        this.sprites = sprites;
        this.glyphIndexByChar = new int[256];

        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            DataInputStream stream = new DataInputStream(input);
            // The header is 8 bytes (two shorts, two skipped bytes, one short), then 6 bytes per
            // glyph, so a 3-glyph font needs 8 + 18 = 26 bytes.
            this.lineHeight = stream.readShort();
            this.glyphCount = stream.readShort();
            stream.readByte();
            stream.readByte();
            this.headerValue = stream.readShort();
            this.glyphWidths = new short[this.glyphCount];
            this.glyphOverlaps = new short[this.glyphCount];
            char[] glyphChars = new char[this.glyphCount];

            int i;
            for(i = 0; i < this.glyphCount; ++i) {
                glyphChars[i] = (char)stream.readShort();
                this.glyphWidths[i] = stream.readShort();
                this.glyphOverlaps[i] = stream.readShort();
            }

            // Characters without a glyph map to -1
            for(i = 0; i < 256; ++i) {
                this.glyphIndexByChar[i] = -1;
            }

            for(i = 0; i < this.glyphCount; ++i) {
                // If the same character appears in two records, the later one wins.
                this.glyphIndexByChar[glyphChars[i]] = i;
            }
        } catch (Exception e) {
            // Short or malformed data ends parsing here with no error; fields keep whatever was
            // read, and if this happens before the -1 fill every table entry is still 0, mapping
            // to glyph 0.
            ;
        }

    }

    public void drawString(Graphics graphics, String text, int x, int y, int anchor) {
        if (this.sprites == null) {
            return;
        }
        int drawX = x;
        int drawY = y;
        int i;
        // Bottom lifts the text by a full line height: y 50 with height 12 draws from 38. With no
        // vertical flag, y is the top.
        if ((anchor & Graphics.BOTTOM) != 0) {
            drawY = y - this.getHeight();
        } else if ((anchor & Graphics.VCENTER) != 0) {
            drawY = y - this.getHeight() / 2;
        }

        // Horizontal placement is independent of vertical. Right wins over centre, just as bottom
        // wins over centre.
        if ((anchor & Graphics.RIGHT) != 0) {
            drawX = x - this.stringWidth(text);
        } else if ((anchor & Graphics.HCENTER) != 0) {
            drawX = x - this.stringWidth(text) / 2;
        }

        int penX = drawX;

        for(i = 0; i < text.length(); ++i) {
            int glyph = this.glyphIndexByChar[text.charAt(i)];
            if (glyph >= 0 || glyph >= this.sprites.getFrameCount()) {
                this.sprites.drawFrame(graphics, penX, drawY, glyph);
                // The pen advances by width minus overlap, so a glyph of width 8 and overlap 1
                // places the next one 7 pixels on.
                penX += this.glyphWidths[glyph] - this.glyphOverlaps[glyph];
            }
        }

    }

    public int getHeight() {
        return this.lineHeight;
    }

    /**
     * Adds width minus overlap for every glyph but the last, which adds its full sprite frame
     * width; characters with no glyph add nothing. Example: for "ab", with a at width 8 and
     * overlap 1 and b's frame 7 wide, the result is 7 + 7 = 14.
     */
    public int stringWidth(String text) {
        int length = text.length();
        int width = 0;

        for(int i = 0; i < length; ++i) {
            int glyph = this.glyphIndexByChar[text.charAt(i)];
            if (glyph >= 0) {
                if (i < length - 1) {
                    width = width - this.glyphOverlaps[glyph] + this.glyphWidths[glyph];
                } else {
                    width += this.sprites.getWidth(glyph);
                }
            }
        }

        return width;
    }
}
