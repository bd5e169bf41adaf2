package jet.web.toolkit;

/**
 * One side of an element's border, written into the element's style as
 * "border-top: 1px solid #000000".
 */
public class Border
{
    int width;
    String style;
    String color;

    public Border(int width, String style, String color)
    {
        this.width = width;
        this.style = style;
        this.color = color;
    }

    /**
     * Appends this border for the given side (Element.TOP, RIGHT, BOTTOM or LEFT).
     */
    void export(StringBuffer sbuf, int side)
    {
        // Starts with "; " so it can follow earlier style text; side indexes Element.POSITION.
        sbuf.append("; border-").append(Element.POSITION[side]).append(": ")
            .append(width).append("px ").append(style);
        // Without a colour the border is written as e.g. "1px solid".
        if( color != null )
            sbuf.append(' ').append(color);
    }
}
