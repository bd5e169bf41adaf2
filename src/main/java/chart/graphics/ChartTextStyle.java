/*
 * Holds the settings for drawing one text string in a chart: font, pen, fill, underline and
 * strikethrough kind, rotation, shear and effect flags. init turns these into a TextLayout,
 * underline and strikethrough paths and an AffineTransform, and can also split the text into
 * wrapped line layouts with a LineBreakMeasurer. drawText moves the graphics to the given point
 * and applies the transform. For shadow, emboss or engrave it first draws a gray copy at an
 * offset, then draws underline, glyphs and strikethrough in that order, and finally undoes the
 * translation and transform. Setters that change geometry call invalidate, which drops the layout,
 * so init has to run again before drawText draws anything.
 */
package chart.graphics;

import chart.util.ChartRenderTools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;

import jet.util.FontSets;

// Referenced classes of package chart.graphics:
//            ChartFillPattern, ChartColorPattern, ChartPenStyle

public class ChartTextStyle
    implements Cloneable
{

    /**
     * Gray fill set up in the static block and shared by every instance; used for the offset copy
     * drawn under shadowed, embossed or engraved text.
     */
    private static final ChartColorPattern GRAY_PATTERN;
    public static final int ROT_LEFT = 0;
    public static final int ROT_MID = 1;
    public static final int ROT_RIGHT = 2;
    /**
     * Each index is the underline code handled by buildUnderline and drawUnderline, from 0 (none)
     * to 8.
     */
    private static final String UNDERLINE_NAMES[] = {
        "NONE", "Single", "Single Lower", "Bold Line", "Bold Lower", "Double Lines", "Bold Double", "Patterned Line", "Bold Patterned"
    };
    /**
     * Each index is the strikethrough code handled by buildStrikethrough and drawStrikethrough,
     * from 0 to 3.
     */
    private static final String STRIKETHROUGH_NAMES[] = {
        "NONE", "Thin Line", "Bold Line", "Double Lines"
    };
    /**
     * Each index equals the java.awt.Font style value passed straight to the Font constructor:
     * PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3.
     */
    private static final String FONT_STYLE_NAMES[] = {
        "Plain", "Bold", "Italic", "Bold Italic"
    };
    private static String FONT_NAMES[];
    /**
     * Bit values combined in styleFlags; the toggle methods clear the bits that must not be set
     * together with the one they flip.
     */
    public static final int NONE = 0;
    public static final int EMBOSSED = 1;
    public static final int ENGRAVED = 2;
    public static final int SHADOWED = 4;
    public static final int SUPERSCRIPT = 8;
    public static final int SUBSCRIPT = 16;
    public static final int DRAWOUTLINE = 32;
    private String fontName;
    private int fontSize;
    private int fontStyle;
    private ChartPenStyle fontPen;
    private ChartFillPattern fontColor;
    private int underline;
    private int strikethrough;
    private double rotate;
    private float shear;
    private int styleFlags;
    /**
     * Built in unscaled layout coordinates by init and drawn under the same transform, so the
     * lines scale, shear and rotate with the glyphs.
     */
    private GeneralPath underlinePath;
    private GeneralPath strikethroughPath;
    /**
     * Null until init succeeds and again after any invalidate; drawText and the bounds methods
     * treat null as nothing to draw.
     */
    private TextLayout layout;
    private float underlineThickness;
    private float strikethroughThickness;
    /**
     * Recreated as identity on each full init, then given the sub/superscript scale, the shear and
     * the rotation.
     */
    private AffineTransform transform;
    private String text;
    private float wrapWidth;
    private boolean wordWrapper;
    private int wrapGap;
    private int lineCount;
    /**
     * One entry per wrapped line; wordWrapper sizes it by text length, since each
     * LineBreakMeasurer layout holds at least one character, and transformLines maps the entries
     * through transform.
     */
    private Rectangle2D lineBounds[];
    private Vector lines;
    private boolean wrapAligned;
    private int wrapAlignment;

    public boolean getWordWrapper()
    {
        return wordWrapper;
    }

    /**
     * Unlike getBounds, always measures the layout itself, even at right-angle rotations.
     */
    public Rectangle2D getNotSpecialBounds()
    {
        if(layout == null)
            return new java.awt.geom.Rectangle2D.Float();
        Rectangle2D bounds = layout.getBounds();
        GeneralPath path = new GeneralPath();
        // Mapping the rectangle's corners through transform and taking the path's bounds gives the
        // axis-aligned box around the rotated or sheared text.
        path.append(bounds.getPathIterator(transform), false);
        return path.getBounds2D();
    }

    public ChartPenStyle getFontPen()
    {
        return fontPen;
    }

    public boolean isShadowed()
    {
        return (styleFlags & SHADOWED) != SHADOWED ? false : true;
    }

    public boolean isOutlined()
    {
        return (styleFlags & DRAWOUTLINE) == DRAWOUTLINE;
    }

    public void setFontPen(ChartPenStyle pen)
    {
        fontPen = pen;
    }

    /**
     * LineMetrics gives a negative strikethrough offset above the baseline. Code 1 puts one line
     * at that offset, code 2 moves it down by half a thickness for the wider pen, and code 3 draws
     * two lines one thickness either side of it. For example, offset -4 and thickness 1 give lines
     * at -5 and -3.
     */
    private void buildStrikethrough(LineMetrics metrics, float advance)
    {
        float offset = metrics.getStrikethroughOffset();
        strikethroughPath = new GeneralPath();
        float thickness = metrics.getStrikethroughThickness();
        // Stored for drawStrikethrough, which sets the pen width to this value for code 2.
        strikethroughThickness = thickness;
        switch(strikethrough)
        {
        case 1: // '\001'
            strikethroughPath.moveTo(0.0F, offset);
            strikethroughPath.lineTo(advance, offset);
            break;

        case 2: // '\002'
            strikethroughPath.moveTo(0.0F, offset + thickness / 2.0F);
            strikethroughPath.lineTo(advance, offset + thickness / 2.0F);
            break;

        case 3: // '\003'
            strikethroughPath.moveTo(0.0F, offset - thickness);
            strikethroughPath.lineTo(advance, offset - thickness);
            strikethroughPath.moveTo(0.0F, offset + thickness);
            strikethroughPath.lineTo(advance, offset + thickness);
            break;
        }
    }

    /**
     * Codes 1, 2 and 5 are stroked with the pen as it is, codes 3, 4 and 6 with the pen width set
     * to the underline thickness, and codes 7 and 8 are closed bands that get filled. With gray
     * set, the gray pattern is used in place of the pen color or fill.
     */
    private void drawUnderline(Graphics2D g, boolean gray)
    {
        if(underline == 0)
            return;
        if(underlinePath == null)
            return;
        switch(underline)
        {
        case 1: // '\001'
        case 2: // '\002'
        case 5: // '\005'
            if(gray)
                drawGrayPath(g, underlinePath);
            else
                fontPen.draw(g, underlinePath);
            break;

        case 3: // '\003'
        case 4: // '\004'
        case 6: // '\006'
            float penWidth = fontPen.getPenWidth();
            fontPen.setPenWidth(underlineThickness);
            if(gray)
                drawGrayPath(g, underlinePath);
            else
                fontPen.draw(g, underlinePath);
            // The pen is shared with the caller, so its own width is put back after the temporary
            // change.
            fontPen.setPenWidth(penWidth);
            break;

        case 7: // '\007'
        case 8: // '\b'
            if(gray)
            {
                GRAY_PATTERN.fill(g, underlinePath);
                break;
            }
            if(fontColor != null)
                fontColor.fill(g, underlinePath);
            if(isOutlined())
                fontPen.draw(g, underlinePath);
            break;
        }
    }

    /**
     * Swaps the shared pen's color for gray only for this one draw and then restores it, so the
     * pen's settings are the same afterwards.
     */
    private void drawGrayPath(Graphics2D g, GeneralPath path)
    {
        ChartColorPattern penColor = fontPen.getPenColor();
        fontPen.setPenColor(GRAY_PATTERN);
        fontPen.draw(g, path);
        fontPen.setPenColor(penColor);
    }

    public static String[] getBuiltinStrikethrough()
    {
        return STRIKETHROUGH_NAMES;
    }

    public String getFontName()
    {
        return fontName;
    }

    public void setFontName(String name)
    {
        fontName = name;
        invalidate();
    }

    /**
     * The fill's Paint is asked for over the layout bounds. When there is a paint and no outline
     * flag, the glyphs are painted directly; otherwise their outline shape is filled and, if
     * outlined, stroked. Any exception ends this step without drawing, and drawText goes on to the
     * strikethrough.
     */
    private void drawLayout(Graphics2D g, boolean gray)
    {
        try
        {
            Rectangle2D rect = layout.getBounds();
            Paint paint = fontColor != null ? fontColor.getPaint(g, rect) : null;
            if(paint != null && !isOutlined())
                drawPaint(paint, g, gray);
            else
                drawOutline(g, gray);
        }
        catch(Exception exception) { }
    }

    private void drawOutline(Graphics2D g, boolean gray)
    {
        // For wrapped text the shape is built from the per-line layouts, so the outline path keeps
        // the same line placement as painted text.
        Shape shape = wordWrapper ? getWrappedOutline() : layout.getOutline(null);
        if(gray)
        {
            GRAY_PATTERN.fill(g, shape);
        } else
        {
            if(fontColor != null)
                fontColor.fill(g, shape);
            if(isOutlined())
                fontPen.draw(g, shape);
        }
    }

    private Shape getWrappedOutline()
    {
        // Places the line outlines the same way drawWrapped places the lines.
        GeneralPath path = new GeneralPath();
        float y = 0.0F;
        for(int i = 0; i < lineCount; i++)
        {
            y += i == 0 ? 0.0F : (float)lineBounds[i].getHeight();
            y = (float)Math.floor(y) + (float)wrapGap;
            path.append(((TextLayout)lines.get(i)).getOutline(AffineTransform.getTranslateInstance(0.0D, y)), false);
        }
        path.transform(AffineTransform.getTranslateInstance(0.0D, -getWrapShift()));
        return path;
    }

    public double getRotation()
    {
        return rotate;
    }

    public boolean isSuperscript()
    {
        return (styleFlags & SUPERSCRIPT) != SUPERSCRIPT ? false : true;
    }

    public void setRotation(double rotation)
    {
        rotate = rotation;
        invalidate();
    }

    public int getWrapperGap()
    {
        return wrapGap;
    }

    public int getUnderline()
    {
        return underline;
    }

    public void setUnderline(int style)
    {
        underline = style;
        invalidate();
    }

    /**
     * Works only when the fill is a ChartColorPattern; any other fill makes the cast throw
     * ClassCastException.
     */
    public Color getTextColor()
    {
        return ((ChartColorPattern)fontColor).getColor();
    }

    public void toggleEngraved()
    {
        // Flipping ENGRAVED and then masking with -38 (all bits except 1, 4 and 32) clears
        // EMBOSSED, SHADOWED and DRAWOUTLINE. No invalidate is needed because these flags are read
        // only at draw time.
        styleFlags ^= ENGRAVED;
        styleFlags &= -38;
    }

    public ChartFillPattern getFontColor()
    {
        return fontColor;
    }

    public void setFontColor(ChartFillPattern pattern)
    {
        fontColor = pattern;
    }

    /**
     * Each line comes from LineBreakMeasurer over the text carrying the current font's attributes.
     * The first line gets 4 units less than wrapWidth and later lines the full width. The line
     * bounds are then moved into transformed space, so init must set transform before calling
     * this.
     */
    private void wordWrapper(FontRenderContext frc)
    {
        AttributedString as = new AttributedString(text, getFont().getAttributes());
        AttributedCharacterIterator aci = as.getIterator();
        LineBreakMeasurer lbm = new LineBreakMeasurer(aci, frc);
        lineCount = 0;
        lines = new Vector(0, 1);
        lineBounds = new Rectangle2D[text.length()];
        TextLayout tl;
        for(tl = lbm.nextLayout(wrapWidth - 4F); tl != null; tl = lbm.nextLayout(wrapWidth))
        {
            lines.add(tl);
            lineBounds[lineCount] = (Rectangle2D.Float)tl.getBounds();
            lineCount++;
        }

        transformLines();
    }

    public static String[] getBuiltinFontNames()
    {
        return FONT_NAMES;
    }

    public Rectangle2D getBounds()
    {
        if(layout == null)
        {
            return new java.awt.geom.Rectangle2D.Float();
        } else
        {
            // At right-angle rotations the string is measured with an identity, non-antialiased
            // render context through ChartRenderTools instead of the layout's own bounds.
            Rectangle2D rect = isRightAngled() ? ChartRenderTools.getStringBounds(text, new FontRenderContext(new AffineTransform(), false, false), getFont()) : layout.getBounds();
            GeneralPath path = new GeneralPath();
            path.append(rect.getPathIterator(transform), false);
            return path.getBounds2D();
        }
    }

    protected Rectangle2D getWordWrapperBounds()
    {
        if(layout == null)
            return new java.awt.geom.Rectangle2D.Float();
        if(lineCount == 1 || !wordWrapper)
            return getBounds();
        Rectangle2D wrappedBounds = ((TextLayout)lines.get(0)).getBounds();
        double maxWidth = 0.0D;
        for(int i = 0; i < lineCount; i++)
            if(((TextLayout)lines.get(i)).getBounds().getWidth() > maxWidth)
                maxWidth = ((TextLayout)lines.get(i)).getBounds().getWidth();

        double bottom = wrappedBounds.getHeight();
        for(int i = 1; i < lineCount; i++)
        {
            bottom += ((TextLayout)lines.get(i)).getBounds().getHeight() + (double)wrapGap;
            wrappedBounds.createUnion(lineBounds[i]);
            wrappedBounds.setRect(wrappedBounds.getX(), wrappedBounds.getY(), maxWidth, bottom);
        }

        GeneralPath path = new GeneralPath();
        path.append(wrappedBounds.getPathIterator(transform), false);
        return path.getBounds2D();
    }

    public boolean isEmbossed()
    {
        return (styleFlags & EMBOSSED) != EMBOSSED ? false : true;
    }

    public void toggleShadowed()
    {
        styleFlags ^= SHADOWED;
        // Masking with -4 clears EMBOSSED and ENGRAVED after flipping SHADOWED, because drawText
        // uses only one offset copy.
        styleFlags &= -4;
    }

    /**
     * Copies the style settings with cloned pen and fill so the two instances do not share mutable
     * pen state. Text, layout and wrap settings are not carried over, so the copy needs init
     * before it draws.
     */
    public Object clone()
    {
        ChartFillPattern pattern = null;
        if(fontColor != null)
            pattern = (ChartFillPattern)fontColor.clone();
        return new ChartTextStyle(fontName, fontSize, fontStyle, (ChartPenStyle)fontPen.clone(), pattern, underline, strikethrough, rotate, shear, styleFlags);
    }

    private void drawStrikethrough(Graphics2D g, boolean gray)
    {
        if(strikethrough == 0)
            return;
        // Only code 2 widens the pen, to the metrics' strikethrough thickness; the pen's own width
        // is restored afterwards.
        if(strikethrough == 2)
        {
            float penWidth = fontPen.getPenWidth();
            fontPen.setPenWidth(strikethroughThickness);
            if(gray)
                drawGrayPath(g, strikethroughPath);
            else
                fontPen.draw(g, strikethroughPath);
            fontPen.setPenWidth(penWidth);
        } else
        if(gray)
            drawGrayPath(g, strikethroughPath);
        else
            fontPen.draw(g, strikethroughPath);
    }

    /**
     * Reuses one path to map each line rectangle through transform and replaces it with the
     * resulting axis-aligned box.
     */
    private void transformLines()
    {
        GeneralPath gp = new GeneralPath();
        for(int i = 0; i < lineCount; i++)
        {
            gp.reset();
            gp.append(lineBounds[i].getPathIterator(transform), false);
            lineBounds[i] = (Rectangle2D.Float)gp.getBounds2D();
        }

    }

    public int getFontStyle()
    {
        return fontStyle;
    }

    public void setFontStyle(int style)
    {
        fontStyle = style;
        invalidate();
    }

    public void toggleSubscript()
    {
        styleFlags ^= SUBSCRIPT;
        // Clearing bit 8 after flipping SUBSCRIPT drops SUPERSCRIPT. Invalidate is needed because
        // init bakes the script scale and offset into transform.
        styleFlags &= -9;
        invalidate();
    }

    /**
     * The shift is the extra height the wrapped block adds over a single line. Alignments 0, 1
     * and 2 shift by half of it and alignment 4 by all of it; any other value, or a block that is
     * not aligned or has one line, gives no shift. The block is moved up by this amount.
     */
    private float getWrapShift()
    {
        float ox = 0.0F;
        if(wrapAligned && lineCount > 1)
        {
            // The shift is the wrapped height minus the single-line height. For example, a wrapped
            // height of 34 over 10 gives 24, so alignment 1 moves the block up by 12.
            float boundery = (float)(getWordWrapperBounds().getHeight() - getBounds().getHeight());
            switch(wrapAlignment)
            {
            default:
                break;

            case 0: // '\0'
                ox = boundery / 2.0F;
                break;

            case 4: // '\004'
                ox = boundery;
                break;

            case 1: // '\001'
                ox = boundery / 2.0F;
                break;

            case 2: // '\002'
                ox = boundery / 2.0F;
                break;
            }
        }
        return ox;
    }

    private void drawWrapped(Graphics2D g)
    {
        float y = 0.0F;
        float ox = getWrapShift();
        // The graphics is shifted up first, so every line below is placed relative to the shifted
        // origin.
        g.translate(0.0D, -ox);
        for(int i = 0; i < lineCount; i++)
        {
            y += i == 0 ? 0.0F : (float)lineBounds[i].getHeight();
            y = (float)Math.floor(y) + (float)wrapGap;
            // Each line is drawn at its own origin after a temporary translate that is reversed at
            // once, so the offsets do not add up across lines.
            g.translate(0.0D, y);
            ((TextLayout)lines.get(i)).draw(g, 0.0F, 0.0F);
            g.translate(0.0D, -y);
        }

        // Restores the vertical shift applied above.
        g.translate(0.0D, ox);
    }

    /**
     * Negative widths are clamped to 0. Setting wrap marks the layout invalid, so the next init
     * rebuilds it and splits the lines.
     */
    public void setWordWrap(float width, boolean aligned, int alignment)
    {
        wrapAligned = aligned;
        wrapAlignment = alignment;
        wrapWidth = width >= 0.0F ? width : 0.0F;
        wordWrapper = true;
        invalidate();
    }

    /**
     * Keeps the current alignment settings and does not invalidate, so a layout that already
     * exists keeps its old lines until it is rebuilt.
     */
    public void setWordWrap(float width)
    {
        wrapWidth = width >= 0.0F ? width : 0.0F;
        wordWrapper = true;
    }

    public float getShearing()
    {
        return shear;
    }

    public ChartTextStyle()
    {
        // Dialog at 12 points, plain style, a new pen and color pattern, and no decorations,
        // rotation, shear or flags.
        this("Dialog", 12, 0, new ChartPenStyle(), new ChartColorPattern(), 0, 0, 0.0D, 0.0F, 0);
    }

    public ChartTextStyle(String name, int size, int style)
    {
        this(name, size, style, new ChartPenStyle(), new ChartColorPattern(), 0, 0, 0.0D, 0.0F, 0);
    }

    public ChartTextStyle(String fontName, int fontSize, int fontStyle, ChartPenStyle pen, ChartFillPattern color, int underline, int strikethrough, double rotate, 
            float shear, int styleFlags)
    {
        // Wrapped lines get a 2-unit gap and alignment 1 by default. No layout exists until init.
        wrapGap = 2;
        wrapAlignment = 1;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        fontPen = pen;
        fontColor = color;
        this.underline = underline;
        this.strikethrough = strikethrough;
        this.rotate = rotate;
        this.shear = shear;
        this.styleFlags = styleFlags;
    }

    public void setShearing(float shearing)
    {
        shear = shearing;
        invalidate();
    }

    /**
     * Both underline positions are pushed down by a third of the thickness: top from the metrics'
     * underline offset and bottom from the descent. For example, offset 1, descent 3 and thickness
     * 0.9 give top 1.3 and bottom 3.3. Codes 3, 4 and 6 add half a thickness so the wider stroke
     * sits below the position.
     */
    private void buildUnderline(LineMetrics metrics, float advance)
    {
        underlineThickness = metrics.getUnderlineThickness();
        underlinePath = new GeneralPath();
        float top = metrics.getUnderlineOffset();
        float bottom = metrics.getDescent();
        float topOffset = underlineThickness / 3F;
        float bottomOffset = underlineThickness / 3F;
        top += topOffset;
        bottom += bottomOffset;
        switch(underline)
        {
        case 1: // '\001'
            underlinePath.moveTo(0.0F, top);
            underlinePath.lineTo(advance, top);
            break;

        case 2: // '\002'
            underlinePath.moveTo(0.0F, bottom);
            underlinePath.lineTo(advance, bottom);
            break;

        case 3: // '\003'
            underlinePath.moveTo(0.0F, top + underlineThickness / 2.0F);
            underlinePath.lineTo(advance, top + underlineThickness / 2.0F);
            break;

        case 4: // '\004'
            underlinePath.moveTo(0.0F, bottom + underlineThickness / 2.0F);
            underlinePath.lineTo(advance, bottom + underlineThickness / 2.0F);
            break;

        case 5: // '\005'
            underlinePath.moveTo(0.0F, top);
            underlinePath.lineTo(advance, top);
            underlinePath.moveTo(0.0F, bottom);
            underlinePath.lineTo(advance, bottom);
            break;

        case 6: // '\006'
            underlinePath.moveTo(0.0F, top + underlineThickness / 2.0F);
            underlinePath.lineTo(advance, top + underlineThickness / 2.0F);
            underlinePath.moveTo(0.0F, bottom + underlineThickness / 2.0F);
            underlinePath.lineTo(advance, bottom + underlineThickness / 2.0F);
            break;

        case 7: // '\007'
            // filled band one underline thickness high
            underlinePath.moveTo(0.0F, top);
            underlinePath.lineTo(advance, top);
            underlinePath.lineTo(advance, top + underlineThickness);
            underlinePath.lineTo(0.0F, top + underlineThickness);
            underlinePath.closePath();
            break;

        case 8: // '\b'
            // filled band from the upper to the lower underline position
            underlinePath.moveTo(0.0F, top);
            underlinePath.lineTo(advance, top);
            underlinePath.lineTo(advance, bottom);
            underlinePath.lineTo(0.0F, bottom);
            underlinePath.closePath();
            break;
        }
    }

    public boolean isSubscript()
    {
        return (styleFlags & SUBSCRIPT) != SUBSCRIPT ? false : true;
    }

    public void toggleSuperscript()
    {
        styleFlags ^= SUPERSCRIPT;
        // Masking with -17 clears SUBSCRIPT after flipping SUPERSCRIPT, so the two are never set
        // together by the toggles.
        styleFlags &= -17;
        invalidate();
    }

    public static String[] getBuiltinFontStyles()
    {
        return FONT_STYLE_NAMES;
    }

    public int getFontSize()
    {
        return fontSize;
    }

    public void setFontSize(int size)
    {
        fontSize = size;
        invalidate();
    }

    public int getStrikethrough()
    {
        return strikethrough;
    }

    public void setStrikethrough(int style)
    {
        strikethrough = style;
        invalidate();
    }

    public Font getFont()
    {
        // Names starting with "*" are resolved through FontSets; any other name goes straight to
        // java.awt.Font.
        if(fontName.startsWith("*"))
            return FontSets.getFont(fontName, fontStyle, fontSize);
        else
            return new Font(fontName, fontStyle, fontSize);
    }

    public void toggleEmbossed()
    {
        styleFlags ^= EMBOSSED;
        // Masking with -39 (all bits except 2, 4 and 32) clears ENGRAVED, SHADOWED and DRAWOUTLINE
        // after flipping EMBOSSED.
        styleFlags &= -39;
    }

    public static String[] getBuiltinUnderlines()
    {
        return UNDERLINE_NAMES;
    }

    private boolean isRightAngled()
    {
        // Compares the rotation's remainder modulo a quarter turn (π/2) with Double.MIN_VALUE, so
        // rotations such as 0 or π count as right-angled.
        return !(rotate % 1.5707963267948966D < 4.9406564584124654E-324D) ? false : true;
    }

    private void invalidate()
    {
        layout = null;
    }

    public boolean isEngraved()
    {
        return (styleFlags & ENGRAVED) != ENGRAVED ? false : true;
    }

    public void toggleOutlined()
    {
        styleFlags ^= DRAWOUTLINE;
        // Masking with -4 clears EMBOSSED and ENGRAVED after flipping DRAWOUTLINE.
        styleFlags &= -4;
    }

    public void init(Graphics2D g2d, String newText, boolean reuseLayout)
    {
        init(g2d.getFontRenderContext(), newText, reuseLayout);
    }

    public void init(FontRenderContext frc, String newText, boolean reuseLayout)
    {
        text = newText;
        // Null or empty text leaves no layout, so drawText draws nothing and the bounds methods
        // return an empty rectangle.
        if(newText == null || newText.length() <= 0)
        {
            layout = null;
            return;
        }
        // With reuseLayout set, an existing layout is reused. Any setter that calls invalidate() clears
        // the layout, so the next init rebuilds it.
        if(reuseLayout && layout != null)
            return;
        Font font = new Font(fontName, fontStyle, fontSize);
        if(fontName.startsWith("*"))
            font = FontSets.getFont(fontName, fontStyle, fontSize);
        transform = new AffineTransform();
        if(frc == null)
            frc = new FontRenderContext(transform, true, true);
        LineMetrics metrics = font.getLineMetrics(newText, frc);
        TextLayout layout = new TextLayout(newText, font, frc);
        // The first layout serves only to measure the visible advance, which sets the length of
        // the underline and strikethrough paths.
        float advance = layout.getVisibleAdvance();
        buildUnderline(metrics, advance);
        buildStrikethrough(metrics, advance);
        float yoffset = 0.0F;
        if(isSuperscript())
            yoffset = -1F;
        // Subscript is checked last, so it would win if both flags were set.
        if(isSubscript())
            yoffset = 1.0F;
        if(yoffset != 0.0F)
        {
            float ascent = metrics.getAscent();
            float scaleFactor = 0.6666667F;
            // The 2/3 scale is applied before the translate, so the translate is scaled too. With
            // advance 60 and ascent 12, superscript translates by (10, -6), which ends up as about
            // (6.67, -4) after scaling, centring the smaller text and lifting it.
            float xoffset = advance * (1.0F - scaleFactor) / 2.0F;
            transform.scale(scaleFactor, scaleFactor);
            transform.translate(xoffset, yoffset * (ascent / 2.0F));
        }
        transform.shear(shear, 0.0D);
        // Shear and rotation are appended after the script adjustment, so they act on the already
        // scaled text.
        transform.rotate(rotate);
        this.layout = new TextLayout(newText, font, frc);
        // Wrapping runs after transform is complete, because it maps the line bounds through it.
        if(wordWrapper)
            wordWrapper(frc);
    }

    private void drawPaint(Paint paint, Graphics2D g2d, boolean gray)
    {
        // The previous paint is saved and set back after the glyphs are drawn.
        Paint oldPaint = g2d.getPaint();
        if(gray)
            g2d.setColor(GRAY_PATTERN.getColor());
        else
            g2d.setPaint(paint);
        try
        {
            if(wordWrapper)
                drawWrapped(g2d);
            else
                layout.draw(g2d, 0.0F, 0.0F);
            g2d.setPaint(oldPaint);
        }
        catch(Exception e) { }
    }

    public void drawText(Graphics2D g, float x, float y)
    {
        if(layout == null)
            return;
        // Only one effect is used, in the order shadowed, embossed, engraved. Shadow offsets by
        // the underline thickness, emboss by +1 and engrave by -1 along both axes.
        boolean drawShadowed = false;
        float off = 0.0F;
        if(isShadowed())
        {
            off = underlineThickness;
            drawShadowed = true;
        } else
        if(isEmbossed())
        {
            off = 1.0F;
            drawShadowed = true;
        } else
        if(isEngraved())
        {
            off = -1F;
            drawShadowed = true;
        }
        g.translate(x, y);
        g.transform(transform);
        if(drawShadowed)
        {
            // The gray copy is drawn first so the real text, drawn next at the unshifted position,
            // covers it.
            g.translate(off, off);
            drawUnderline(g, true);
            drawLayout(g, true);
            drawStrikethrough(g, true);
            g.translate(-off, -off);
        }
        drawUnderline(g, false);
        drawLayout(g, false);
        drawStrikethrough(g, false);
        try
        {
            // Undoes the transform and then the translation, in reverse order of setup, so the
            // caller's graphics state is back as it was.
            g.transform(transform.createInverse());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        g.translate(-x, -y);
    }

    static 
    {
        // Mid-gray used by drawGrayPath and the band and outline fills for offset copies; the font
        // names come from FontSets once for all instances.
        GRAY_PATTERN = new ChartColorPattern(new Color(128, 128, 128));
        FONT_NAMES = FontSets.getAllFonts();
    }
}
