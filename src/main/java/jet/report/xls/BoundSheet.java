/*
 * Writes a sheet directory record: a 32-bit filePosition, a 16-bit options word, a 16-bit name
 * byte count and the encoded name. The setters give the low byte of options a sheet kind (1, 2, 6,
 * 0 or 0xff) and the high byte a visibility value (0, 1 or 2); each setter rewrites its own bits,
 * and the getters compare a whole byte. length is computed only in getLength, so getLength must
 * run before output for the header to carry the body size.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import util.RandomAccessStream;

public class BoundSheet extends Biff
{
    int filePosition;

    short options;

    short nameLength;

    byte[] name;

    String charsetName;

    public int output(RandomAccessStream raf) throws IOException
    {
        super.output(raf);

        writeInt(raf, filePosition);

        writeShort(raf, options);

        writeShort(raf, nameLength);

        raf.writeByteArray(name);

        return length + 4;
    }

    public BoundSheet()
    {
        // name is still null here, so nameLength starts at 0 until setSheetname is called.
        nameLength = (short)(name != null ? name.length : 0);
    }

    public void setMacroSheet(boolean b)
    {
        // Setting ORs in bit 0 and masks the low byte down to that bit while keeping the high
        // byte, e.g. 0x0102 becomes 0x0101; clearing drops only bit 0.
        options = (short)(b ? (options | 1) & 0xff01 : options & 0xfffe);
    }

    public boolean getMacroSheet()
    {
        if((options & 0xff) != 1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setChart(boolean b)
    {
        // Setting leaves bit 1 as the only bit in the low byte, e.g. 0x0101 becomes 0x0102;
        // getChart then sees exactly 2.
        options = (short)(b ? (options | 2) & 0xff02 : options & 0xfffd);
    }

    public boolean getChart()
    {
        if((options & 0xff) != 2)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setVisible(boolean flag)
    {
        // true keeps only the low byte and clears the high byte; false sets the low byte to 0xff
        // and bit 8.
        options = (short)(flag ? options & 0xff : options | 0x1ff);
    }

    public boolean getVisible()
    {
        // options widens to int, so the OR equals 255 only when options is 0 to 255, that is, when
        // the high byte is zero.
        if((options | 0xff) != 255)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setSheetname(String sheetName, String charsetName)
    {
        // nameLength counts encoded bytes, capped at 255 by getBytes; "Q1" in a single-byte
        // charset gives 2.
        name = getBytes(sheetName, charsetName);
        this.charsetName = charsetName;
        nameLength = (short)(name != null ? name.length : 0);
    }

    public String getSheetname()
    {
        // Decodes as getBytes encoded, with the same fallback to the platform default.
        try
        {
            return new String(name, charsetName);
        }
        catch(UnsupportedEncodingException e)
        {
            return new String(name);
        }
    }

    public void input(RandomAccessStream raf) throws IOException
    {

    }

    public void setWorkorDialogSheet(boolean flag)
    {
        options = (short)(flag ? options & 0xff00 : options | 0xff);
    }

    public boolean getWorkorDialogSheet()
    {
        // options ORed with 0xff00 after widening equals 0xff00 only when the low byte is zero and
        // the short is not negative.
        if((options | 0xff00) != 0xff00)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public final int opcode()
    {
        return BOUNDSHEET;
    }

    public void setVBmode(boolean flag)
    {
        // Setting leaves exactly bits 1 and 2 in the low byte, giving 6; clearing drops only those
        // two bits.
        options = (short)(flag ? (options | 6) & 0xff06 : options & 0xfff9);
    }

    public boolean getVBmode()
    {
        if((options & 0xff) != 6)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setHidden(boolean flag)
    {
        // Setting forces the high byte to 1 and keeps the low byte; getHidden then sees 256 in the
        // masked high byte.
        options = (short)(flag ? (options | 0x100) & 0x1ff : options & 0xfeff);
    }

    public boolean getHidden()
    {
        if((options & 0xff00) != 256)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setVhidden(boolean flag)
    {
        // Setting forces the high byte to 2 and keeps the low byte, which getVhidden compares as
        // 512.
        options = (short)(flag ? (options | 0x200) & 0x2ff : options & 0xfdff);
    }

    public boolean getVhidden()
    {
        if((options & 0xff00) != 512)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public int getLength()
    {
        // 8 counts filePosition (4), options (2) and nameLength (2); a 5-byte name gives length 13
        // and a return value of 17. output reads length, so this call must come first.
        length = 8 + (name == null ? 0 : name.length);

        return length + 4;
    }
}
