/*
 * Holds the settings for a chart label: a text with its style, an icon, an alignment for each, the
 * gap between icon and text, a bounding rectangle and a word-wrap flag. Bounds are kept as four
 * ints and exchanged as java.awt.Rectangle objects, so this label and its callers never share a
 * rectangle. The text style is reached through the text object, and setChartTextStyle creates an
 * empty text when none exists.
 */
package chart.template;

import chart.graphics.ChartBackground;
import chart.graphics.ChartIcon;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;

import java.awt.Rectangle;
import java.util.List;

public  class ChartLabelProperties extends ChartComponentProperties implements ChartLabelTemplate, Cloneable {
    private ChartText text;
    private int textAlignment;
    private ChartIcon icon;
    private int iconAlignment;    
    private int iconTextGap;
    /**
     * Bounds are left at zero by every constructor, so getBounds returns an empty rectangle at 0,0
     * until setBounds is called.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean wordWrap;
    
    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    public boolean getWordWrap() {
        return wordWrap;
    }
    
    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public ChartLabelProperties() {
        text = new ChartText("", new ChartTextStyle());
        icon = new ChartIcon();
        textAlignment = 0;
        iconAlignment = 0;
        iconTextGap = 5;
    }

    /**
     * Unlike the no-argument constructor, builds the icon from the values 0, 12 and 12 and sets
     * icon style 0. Both constructors use a gap of 5.
     */
    public ChartLabelProperties(String label) {
        text = new ChartText(label, new ChartTextStyle());
        icon = new ChartIcon(0, 12, 12);
        icon.setIconStyle(0);
        textAlignment = 0;
        iconAlignment = 0;
        iconTextGap = 5;
    }

    /**
     * Stores text and icon by reference; wordWrap stays false and the bounds stay zero.
     */
    public ChartLabelProperties(ChartText text, ChartIcon icon, int textAlignment, int iconAlignment, int iconTextGap) {
        this.text = text;
        this.icon = icon;
        this.textAlignment = textAlignment;
        this.iconAlignment = iconAlignment;
        this.iconTextGap = iconTextGap;
    }

    /**
     * When a text exists, replaces its style in place and keeps its string; otherwise creates a
     * text with an empty string so the style is still kept.
     */
    public void setChartTextStyle(ChartTextStyle ts) {
        if (this.text == null) {
            this.text = new ChartText("", ts);
        } else {
            text.setTextStyle(ts);
        }
    }

    /**
     * Throws NullPointerException when text is null, which can follow setText(null) or the
     * five-argument constructor given a null text.
     */
    public ChartTextStyle getChartTextStyle() {
        return (text.getTextStyle());
    }

    public ChartIcon getIcon() {
        return icon;
    }

    public void setIcon(ChartIcon icon) {
        this.icon = icon;
    }

    public int getIconTextGap() {
        return iconTextGap;
    }

    public void setIconTextGap(int iconTextGap) {
        this.iconTextGap = iconTextGap;
    }

    public List getChildren() {
        // no children
        return null;
    }
    public void addChild(ChartComponentProperties child) {
        // do nothing
    }
    public void addChild(int index, ChartComponentProperties child) {
        // do nothing
    }

    /**
     * Builds a new Rectangle on each call, so modifying the result does not move the label.
     */
    public Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }

    public int getIconAlignment() {
        return iconAlignment;
    }

    public void setIconAlignment(int iconAlignment) {
        this.iconAlignment = iconAlignment;
    }

    /**
     * Copies the four values out of rect, so later changes to rect leave this label unchanged;
     * rect must be non-null.
     */
    public void setBounds(Rectangle rect) {
        this.x = rect.x;
        this.y = rect.y;
        this.width = rect.width;
        this.height = rect.height;
    }

    /**
     * text, icon and background must all be non-null, because each one is cloned. Bounds go
     * through getBounds and setBounds, so the copy holds its own values. wordWrap is not a
     * constructor parameter, so it is copied separately.
     */
    public Object clone() {
        ChartLabelProperties clone = new ChartLabelProperties((ChartText) text.clone(), (ChartIcon) icon.clone(), textAlignment, iconAlignment, iconTextGap);
        clone.setBounds(getBounds());
        clone.setWordWrap(wordWrap);
        clone.background = (ChartBackground) background.clone();
        return clone;
    }

    public ChartText getText() {
        return text;
    }

    public void setText(ChartText text) {
        this.text = text;
    }
}
