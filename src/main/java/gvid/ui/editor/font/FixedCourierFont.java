/*
 * Defines a plain 13-point Courier font that answers most font and metric queries with fixed
 * constants rather than asking a real font. The nested metrics class gives every character an
 * 8-pixel advance and a 13-pixel line made of 11 pixels of ascent and 2 of descent. Those same
 * numbers appear in the font's own answers: size 13, an 8 by 13 maximum character box, and uniform
 * line metrics. One metrics instance is held statically and is built over its own new font object.
 */
package gvid.ui.editor.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.util.Locale;
import java.util.Map;

public class FixedCourierFont extends Font {

    public FixedCourierFont() {
        // Size 13 is the same value getSize and getSize2D return.
        super("Courier Fixed", PLAIN, 13);
    }

    /**
     * Reports true for any character, so the canDisplay checks never mark a character as missing.
     */
    public boolean canDisplay(char c) {
        return true;
    }

    // -1: every character can be displayed
    public int canDisplayUpTo(String s) {
        return -1;
    }

    public int canDisplayUpTo(CharacterIterator ci, int start, int limit) {
        return -1;
    }

    public int canDisplayUpTo(char[] c, int start, int limit) {
        return -1;
    }

    public GlyphVector createGlyphVector(FontRenderContext context, String str) {
        return null;
    }

    public GlyphVector createGlyphVector(FontRenderContext context, CharacterIterator ci) {
        return null;
    }

    public GlyphVector createGlyphVector(FontRenderContext context, char[] chars) {
        return null;
    }

    public GlyphVector createGlyphVector(FontRenderContext context, int[] glyphCodes) {
        return null;
    }

    public Font deriveFont(float size) {
        return null;
    }

    public Font deriveFont(int style) {
        return null;
    }

    public Font deriveFont(int style, float size) {
        return null;
    }

    public Font deriveFont(int style, AffineTransform trans) {
        return null;
    }

    public Font deriveFont(AffineTransform trans) {
        return null;
    }

    public Font deriveFont(Map attributes) {
        return null;
    }

    /**
     * Because every instance has the same fixed properties, any two FixedCourierFont objects count
     * as equal, and no other Font does.
     */
    public boolean equals(Object obj) {
        return (obj instanceof FixedCourierFont);
    }

    public void finalize() throws Throwable {
    }

    public Map getAttributes() {
        return super.getAttributes();
    }

    public AttributedCharacterIterator.Attribute[] getAvailableAttributes() {
        return super.getAvailableAttributes();
    }

    public byte getBaselineFor(char c) {
        // Every char sits on the roman baseline, 11 pixels down, as the metrics report in ascent.
        return ROMAN_BASELINE;
    }

    /**
     * The reported name is "Courier", not the "Courier Fixed" passed to the constructor. getName,
     * getFontName and both locale variants all return this value.
     */
    public String getFamily() {
        return "Courier";
    }

    public String getFamily(Locale l) {
        return getFamily();
    }

    public String getFontName() {
        return getFamily();
    }

    public String getFontName(Locale l) {
        return getFamily();
    }

    public float getItalicAngle() {
        return 0.0f;
    }

    public LineMetrics getLineMetrics(String str, int start, int limit, FontRenderContext ctx) {
        return null;
    }

    public LineMetrics getLineMetrics(String str, FontRenderContext ctx) {
        return null;
    }

    public LineMetrics getLineMetrics(CharacterIterator ci, int start, int limit, FontRenderContext ctx) {
        return null;
    }

    public LineMetrics getLineMetrics(char[] chars, int start, int limit, FontRenderContext ctx) {
        return null;
    }

    /**
     * The box starts at 0,0 and is one character cell: 8 pixels wide, matching charWidth and
     * getMaxAdvance, and 13 pixels tall, matching ascent 11 plus descent 2 plus leading 0.
     */
    public Rectangle2D getMaxCharBounds(FontRenderContext context) {
        return new Rectangle(8, 13);
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public String getName() {
        return getFamily();
    }

    public int getNumGlyphs() {
        return 224;
    }

    public String getPSName() {
        return super.getPSName();
    }

    public int getSize() {
        return 13;
    }

    public float getSize2D() {
        return 13.0f;
    }

    public Rectangle2D getStringBounds(String s, int start, int limit, FontRenderContext ctx) {
        return null;
    }

    public Rectangle2D getStringBounds(String str, FontRenderContext ctx) {
        return null;
    }

    public Rectangle2D getStringBounds(CharacterIterator ci, int start, int limit, FontRenderContext ctx) {
        return null;
    }

    public Rectangle2D getStringBounds(char[] chars, int start, int limit, FontRenderContext ctx) {
        return null;
    }

    public int getStyle() {
        return PLAIN;
    }

    /**
     * Returns a new identity transform on each call, so a caller who changes it does not affect
     * later calls.
     */
    public AffineTransform getTransform() {
        return new AffineTransform();
    }

    /**
     * The answer is true because the metrics class uses the same ascent, descent and leading for
     * every character.
     */
    public boolean hasUniformLineMetrics() {
        return true;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public boolean isBold() {
        return false;
    }

    public boolean isItalic() {
        return false;
    }

    public boolean isPlain() {
        return true;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Built once when the class is initialized. Its no-argument constructor creates a separate
     * FixedCourierFont to measure.
     */
    private static FontMetrics m_fontMetrics = new FixedCourierFontMetrics();

    private static class FixedCourierFontMetrics extends FontMetrics {

        /**
         * Wraps a new font so the shared static instance can be created without a caller supplying
         * one.
         */
        public FixedCourierFontMetrics() {
            this(new FixedCourierFont());
        }

        public FixedCourierFontMetrics(FixedCourierFont font) {
            super(font);
        }

        /**
         * Each character takes 8 pixels whatever its value. For example, a 10-character line is 80
         * pixels wide.
         */
        public int charWidth(char c) {
            return 8;
        }

        /**
         * Worked example with a 10-element array: off 2 and len 5 give 7 < 10, so the width is 5 ×
         * 8 = 40. Off 6 and len 8 give 14, so it counts 10 − 6 = 4 characters, and the width is
         * 32.
         */
        public int charsWidth(char data[], int off, int len) {
            // counts only the characters that lie within the array
            return 8 * (off + len < data.length ? len : data.length - off);
        }

        public int getAscent() {
            return 11;
        }

        /**
         * With the ascent, fills the 13-pixel cell.
         */
        public int getDescent() {
            return 2;
        }

        /**
         * Zero leading means consecutive lines sit exactly 13 pixels apart.
         */
        public int getLeading() {
            return 0;
        }

        /**
         * The value equals charWidth, since every character has the same advance.
         */
        public int getMaxAdvance() {
            return 8;
        }

    }

}
