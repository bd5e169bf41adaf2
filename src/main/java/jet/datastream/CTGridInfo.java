package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One cell background of a cross tab: its bounds in report units and its fill colour (null when
 * the cell is not filled). Stored as four ints, a boolean telling whether a colour follows, and
 * the colour as an int.
 */
public class CTGridInfo
{
    public Rectangle bgRect = new Rectangle();
    public Color fillColor;

    public void read(DataInput in, DSDataStreamable readContext) throws IOException
    {
        // The arguments are x, y, width and height in the order write puts them, since Java
        // evaluates arguments left to right.
        bgRect = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        // Passing true keeps the alpha byte of the stored ARGB int.
        fillColor = in.readBoolean() ? new Color(in.readInt(), true) : null;
    }

    public void write(DataOutput out) throws IOException
    {
        out.writeInt(bgRect.x);
        out.writeInt(bgRect.y);
        out.writeInt(bgRect.width);
        out.writeInt(bgRect.height);
        out.writeBoolean(fillColor != null);
        if (fillColor != null)
            out.writeInt(fillColor.getRGB());
    }

    public int length()
    {
        // Gives the bytes write produces: four ints (16) plus the flag (1), plus 4 for a colour,
        // so 21 when filled and 17 when not.
        return 16 + 1 + (fillColor != null ? 4 : 0);
    }
}
