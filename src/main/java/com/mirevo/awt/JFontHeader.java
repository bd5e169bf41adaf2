/*
 * Holds a font's header values (type, subtype, base font name, first and last character, encoding)
 * as plain settable fields, while character widths are read from the owning JFont rather than
 * stored here.
 */
package com.mirevo.awt;

/**
 * Contains the header information about a font.
 *
 * @see com.mirevo.awt.JFont
 */
public class JFontHeader {
    private String type;
    private String subType;
    private String baseFont;
    private int firstChar;
    private int lastChar;
    private int encoding;
    /**
     * Owning font, set once by the constructor and consulted on each getWidths call.
     */
    private JFont font;

    public String getSubType() {
        return subType;
    }

    public void setLastChar(int lastChar) {
        this.lastChar = lastChar;
    }

    public int getLastChar() {
        return lastChar;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

     public JFontHeader(JFont font) {
         this.font = font;
     }

    /**
     * Returns font's encoding type.
     *
     * @return the encoding type
     */
    public int getEncoding() {
        return encoding;
    }

    /**
     * Returns array with character widths.
     *
     * @return array with character widths
     */
    public int[] getWidths() {
        // Delegates on every call, so the result reflects the font at the time of asking; a header
        // built with a null font throws NullPointerException here.
        return font.getWidths();
    }

    public void setFirstChar(int firstChar) {
        this.firstChar = firstChar;
    }

    public int getFirstChar() {
        return firstChar;
    }

    public void setBaseFont(String baseFont) {
        this.baseFont = baseFont;
    }

    public String getBaseFont() {
        return baseFont;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
