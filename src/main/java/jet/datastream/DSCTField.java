/*
 * A field that adds two integer coordinates to what DSOtherField streams and can take its text
 * from a Text property instead of its value. The coordinates are always written, but they are read
 * only from streams whose version is 0 or at least 9, so older data leaves them at 0. duplicate
 * builds a positioned copy with its own line-break table, while dup and clone copy through the
 * superclass chain.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.connect.DbValue;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSCTField extends DSOtherField {

    public int xCoord;
    public int yCoord;

    public DSCTField() {
    }

    protected void readProperties(DataInput datainput, DSDataStreamable dsdatastreamable)
        throws IOException
    {
        super.readProperties(datainput, dsdatastreamable);
        // The stream must implement VersionControlable; the cast fails otherwise.
        int version = ((VersionControlable)datainput).getVersion();
        if(version >= 9 || version == 0)
        {
            xCoord = datainput.readInt();
            yCoord = datainput.readInt();
        }
    }

    protected void writeProperties(DataOutput dataoutput)
        throws IOException
    {
        super.writeProperties(dataoutput);
        dataoutput.writeInt(xCoord);
        dataoutput.writeInt(yCoord);
    }

    /**
     * Keeps an existing DbValue object and updates it in place through set, so anything sharing
     * that object sees the change. A first value is stored as given without cloning, and null
     * clears the field.
     */
    public void setValue(DbValue dbvalue) {
        if (value == null) {
            if (dbvalue != null)
                value = dbvalue;
        } else
        if (dbvalue != null)
            value.set(dbvalue);
        else
            value = null;
    }

    protected int propLength() {
        int i = super.propLength();
        // Eight bytes for xCoord and yCoord.
        i += 8;
        return i;
    }

    public DSCTField duplicate() {
        DSCTField copy = new DSCTField();
        copy.setTemplate(template);
        copy.setTemplateIndex(getTemplateIndex());
        copy.x = this.x;
        copy.y = this.y;
        copy.xCoord = xCoord;
        copy.yCoord = yCoord;
        copy.width = this.width;
        copy.height = this.height;
        // The value object is shared with the copy, not cloned.
        copy.value = value;
        int lineBreakPos[][] = getLineBreakPos();
        if (lineBreakPos != null) {
            int lineBreakCopy[][] = new int[lineBreakPos.length][2];
            for (int i = 0; i < lineBreakPos.length; i++) {
                lineBreakCopy[i][0] = lineBreakPos[i][0];
                lineBreakCopy[i][1] = lineBreakPos[i][1];
            }

            copy.setLineBreakPos(lineBreakCopy);
            copy.setStartLine(0);
            copy.setEndLine(lineBreakPos.length - 1);
            return copy;
        }
        return copy;
    }

    /**
     * True only when no Text property is present.
     */
    public boolean isDBField() {
        Propertiable propertiable = getPropertyByName("Text");
        if (propertiable != null)
            return false;
        else
            return true;
    }

    public DSCTField dup(DSCTField dsctfield) {
        super.dup(dsctfield);
        dsctfield.xCoord = xCoord;
        dsctfield.yCoord = yCoord;
        return dsctfield;
    }

    public Object clone() {
        DSCTField dsctfield = new DSCTField();
        return dup(dsctfield);
    }

    public String getText() {
        Propertiable propertiable = getPropertyByName("Text");
        if (propertiable != null)
            return (String)propertiable.getObject();
        else
            return super.getText();
    }
}
