/*
 * Base for the toolkit's elements: each holds geometry, styling and a parent Block, and export
 * writes it as an HTML-like tag. The export pass prints the tag name, class and id, then the
 * results of the hooks toAttribute, toStyle and toFunction. Unless empty is set, it then writes
 * toContent in its string and stream forms and the closing tag. Subclasses override these hooks,
 * which return null or do nothing here, to add attributes, script and body. The name arrays map
 * the int constants to CSS keywords, and the display, cursor and overflow setters ignore values
 * outside their array.
 */
package jet.web.toolkit;

import java.io.IOException;
import java.io.PrintWriter;

public abstract class Element
{
    public static final int ENTER = 13;
    public static final int SPACE = 32;
    public static final int UP = 38;
    public static final int DOWN = 40;
    public static final int DEL = 46;

    /**
     * Indexed by TOP..LEFT, the same order as the padding and border arrays and the CSS padding
     * shorthand.
     */
    public static final String [] POSITION =
    {
        "top",     	// 0
        "right",   	// 1
        "bottom",  	// 2
        "left",    	// 3
    };

    // Position
    public static final int TOP = 0;
    public static final int RIGHT = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;

    public static final int COUNT = 4;

    public static final String [] DISPLAY = 
    {
        "block",     		// 0
        "inline",           // 1
        "list-item",        // 2
        "none",        		// 3
    };

    // Display
    public static final int BLOCK = 0;
    public static final int INLINE = 1;
    public static final int LISTITEM = 2;
    public static final int NONE = 3;

    public static final String [] CURSOR =
    {
        "default", 		// 0
        "auto",         // 1
        "crosshair",    // 2
        "hand",         // 3
        "move",         // 4
        "e-resize",     // 5
        "ne-resize",    // 6
        "nw-resize",    // 7
        "n-resize",     // 8
        "se-resize",    // 9
        "sw-resize",    // 10
        "s-resize",     // 11
        "w-resize",     // 12
        "text",         // 13
        "wait",         // 14
        "help",         // 15
    };

    // Cursor
    public static final int NOCURSOR = -1;
    public static final int DEFAULT = 0;
    public static final int AUTO = 1;
    public static final int CROSSHAIR = 2;
    public static final int HAND = 3;
    public static final int MOVE = 4;
    public static final int E_RESIZE = 5;
    public static final int NE_RESIZE = 6;
    public static final int NW_RESIZE = 7;
    public static final int N_RESIZE = 8;
    public static final int SE_RESIZE = 9;
    public static final int SW_RESIZE = 10;
    public static final int S_RESIZE = 11;
    public static final int W_RESIZE = 12;
    public static final int TEXT = 13;
    public static final int WAIT = 14;
    public static final int HELP = 15;

    public static final String [] OVERFLOW =
    {
        "visible", 		// 0
        "hidden",       // 1
        "scroll",       // 2
        "auto",         // 3
    };

    // Overflow
    public static final int VISIBLE = 0;
    public static final int HIDDEN = 1;
    public static final int SCROLL = 2;
    public static final int OFAUTO = 3;

    public static final String [] TARGET =
    {
        "_blank", 		// 0
        "_self",        // 1
        "_parent",      // 2
        "_top",         // 3
    };

    // Target
    public static final int BLANK = 0;
    public static final int SELF = 1;
    public static final int PARENT = 2;
    public static final int TTOP = 3;


    /**
     * A width or height at or below this value is left out of the style. Values from NOSIZE+1 to
     * -1 mean a percentage, so -50 gives 50%.
     */
    public static final int NOSIZE = -101;

    /**
     * An x or y equal to this is left out of the style; the default 0 is written as 0px.
     */
    public  static final int NOLOCATION = Integer.MIN_VALUE;

    /**
     * Kept in step by Block's insert and remove and by its title setters.
     */
    Block parent;
    String tagName = "div";
    String clazz;
    String id;

    int x;
    int y;
    /**
     * A negative value means no z-index in the style.
     */
    int zIndex = -1;

    /**
     * Pixels when non-negative; see NOSIZE for negative values.
     */
    int width;
    int height;

    /**
     * Index into DISPLAY; the default BLOCK is not written.
     */
    int display;
    int cursor = NOCURSOR;
    /**
     * Indexed by TOP, RIGHT, BOTTOM, LEFT, and always written, even when all values are zero.
     */
    int [] padding = new int[4];
    Border [] border = new Border[4];
    int overflow;
    String clip;

    String background;
    String foreground;
    Execute exec;

    /**
     * When true, export writes only the opening tag.
     */
    boolean empty;
    boolean isShape = false;
    boolean invisible;
    boolean disable;

    public String getID()
    { return id; }

    public int getX()
    { return x; }

    public void setX(int x_)
    { x = x_; }

    public void setID(String id_)
    { id = id_; }


    /**
     * Returns false in both cases, so callers can store the result back into first. The first call
     * writes nothing, and every later call writes "; " before the next declaration.
     */
    boolean appendSeparator(StringBuffer sbuf, boolean first)
    {
        if( first )
            return !first;
        else
        {
            sbuf.append("; ");
            return first;
        }
    } 

    /**
     * Returns null for a side outside 0..3; setBorder ignores such sides.
     */
    public Border getBorder(int side)
    {
        return side >= 0 && side < 4 ? border[side] : null;
    }

    public void setBorder(Border val, int side)
    {
        if( side >= 0 && side < 4 )
            border[side] = val;
    }

    public void setShape( boolean val )
    { isShape = val; }

    protected StringBuffer toFunction()
    { return null; }

    public String getClazz()
    { return clazz; }

    public boolean disable()
    { return disable; }

    public void disable(boolean val)
    { disable = val; }

    protected void setClazz(String val)
    { clazz = val; }

    public String getClip()
    { return clip; }

    public void setBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setClip(String val)
    {
        clip = val;
    }

    public int getOverflow()
    { return overflow; }

    /**
     * Values outside 0..3 are ignored, leaving the current overflow.
     */
    public void setOverflow(int direct)
    {
        if( direct >= 0 && direct < OVERFLOW.length )
            overflow = direct;
    }

    public int getWidth()
    { return width; }

    public void setWidth(int val)
    { width = val; }

    /**
     * Accepts NOCURSOR (-1), meaning no cursor declaration, up to the last CURSOR index; other
     * values are ignored.
     */
    public void setCursor(int style)
    {
        if( style >= NOCURSOR && style < CURSOR.length )
            cursor = style;
    }

    public int getCursor()
    { return cursor; }

    /**
     * Attributes are printed in the order class, id, toAttribute, style, toFunction, with class
     * and id only when non-empty. The body is indented one tab deeper through content_ind.
     */
    public void export( String indent, PrintWriter out ) throws IOException
    {
        String content_ind = new StringBuffer().append(indent).append('\t').toString();

    	out.print( indent );
    	out.print('<');
    	out.print( tagName );

    	if( clazz != null && clazz.length() > 0 )
        {
            out.print(" class=\"");
            out.print(clazz);
            out.print('"');
        }

    	if( id != null && id.length() > 0 )
        {
            out.print(" id=\"");
            out.print(id);
            out.print('"');
        }

        StringBuffer content = toAttribute();
        if( content != null )
            out.print(content);
        content = toStyle();
        // toStyle's text ends inside the style attribute, so the closing quote is printed here.
        if( content != null )
        {
            out.print(content);
            out.print('"');
        }
        content = toFunction();
        if( content != null )
            out.print(content);

        out.print('>');
        if( !empty )
        {
            content = toContent(content_ind);
            if( content != null )
                out.print(content);
            toContent(content_ind,out);

            out.print( indent );
            out.print("</");
            out.print(tagName);
            out.print('>');
        }
    }

    public void invisible(boolean val)
    { invisible = val; }

    public boolean invisible()
    { return invisible; }

    public int getDisplay()
    { return display; }

    public void setDisplay(int val)
    {
        if( val >= 0 && val < DISPLAY.length )
            display = val;
    }

    public Execute getExecute()
    { return exec; }

    public String getBackground()
    { return background; }

    public void setBackground(String val)
    { background = val; }

    public void setExecute( Execute e )
    { exec = e; }

    public int getPadding(int side)
    { return side >= 0 && side < 4 ? padding[side] : 0; }

    public Element()
    {
    }

    public Element(String name)
    {
        tagName = name;
    }

    /**
     * Drops the first two hex digits of toHexString's output, so it yields six digits when that
     * output has eight: 0xFF336699 gives "ff336699" and then "#336699".
     */
    public static String getColor(int rgb)
    { return new StringBuffer().append("#").append(Integer.toHexString(rgb).substring(2)).toString(); }

    public void setPadding( int side, int val )
    {
        if( side >= 0 && side < 4 )
            padding[side] = val;
    }

    /**
     * Sets all four sides, counting down from LEFT to TOP.
     */
    public void setPadding( int val )
    {
        for( int i = 4; --i >= 0; )
            padding[i] = val;
    }

    public Block getParent()
    { return parent; }

    public int getY()
    { return y; }

    public void setY(int y_)
    { y = y_; }

    public int getZIndex()
    { return zIndex; }

    public void setZIndex(int index)
    { zIndex = index; }

    public boolean isShape()
    { return isShape; }

    public int getHeight()
    { return height; }

    public void setHeight(int val)
    { height = val; }

    protected StringBuffer toAttribute()
    { return null; }

    public String getForeground()
    { return foreground; }

    public void setForeground(String val)
    { foreground = val; }

    protected StringBuffer toContent(String indent)
    { return null; }

    protected void toContent(String indent, PrintWriter out) throws IOException
    { }

    /**
     * Builds ' style="' followed by declarations separated by "; ", without the closing quote,
     * which export adds. Fields at their unset values (NOLOCATION, NOSIZE or below, NOCURSOR,
     * negative zIndex, null colours, BLOCK display, VISIBLE overflow, empty clip) are skipped.
     * Padding is always written, so the result is never null here.
     */
    protected StringBuffer toStyle()
    {
        boolean first = true;
        StringBuffer sbuf = new StringBuffer(256);
    	sbuf.append(" style=\"");

        if( y != NOLOCATION )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("top: ").append(y).append("px");
        }
        if( x != NOLOCATION )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("left: ").append(x).append("px");
        }
        // Example: x=10, y=NOLOCATION, width=-50, height=NOSIZE, other fields at their defaults
        // give ' style="left: 10px; width: 50%; padding: 0px 0px 0px 0px'.
        if( width > NOSIZE )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("width: ");
            if( width < 0 )
                sbuf.append(Integer.toString(-width)).append('%');
            else
                sbuf.append(Integer.toString(width)).append("px");
        }
        if( height > NOSIZE )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("height: ");
            if( height < 0 )
                sbuf.append(Integer.toString(-height)).append('%');
            else
                sbuf.append(Integer.toString(height)).append("px");
        }
        if( cursor != NOCURSOR )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("cursor: ").append(CURSOR[cursor]);
        }

        if( zIndex >= 0 )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("z-index: ").append(zIndex);
        }

        if( background != null )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("background-color: ").append(background);
        }

        if( foreground != null )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("color: ").append(foreground);
        }

        if( display != BLOCK )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("display: ").append(DISPLAY[display]);
        }

        if( invisible )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("visibility: ").append("hidden");
        }
        // Padding is written in CSS shorthand order: top, right, bottom, left.
        first = appendSeparator(sbuf,first);
        sbuf.append("padding:");
        for( int i = 0; i < 4; i++ )
            sbuf.append(' ').append(padding[i]).append("px");

        // Each Border writes its own text for side i into sbuf; no separator is added here.
        for( int i = 0; i < 4; i++ )
        {
            if( border[i] != null )
                border[i].export(sbuf,i);
        }
        if( clip != null && clip.length() > 0 )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("clip: ").append(clip);
        }
        // Overflow 0 (visible) is the default and is skipped.
        if( overflow > 0 )
        {
            first = appendSeparator(sbuf,first);
            sbuf.append("overflow: ").append(OVERFLOW[overflow]);
        }
        
        return sbuf;
    }
}
