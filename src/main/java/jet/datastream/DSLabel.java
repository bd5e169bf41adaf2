/*
 * Holds a label's fixed text on top of the DSField properties and carries that text through the
 * stream, the size count and copies. writeProperties, readProperties and propLength must stay in
 * step: the text is written with writeUTF after the superclass data, read back with readUTF in the
 * same position, and counted as two length bytes plus its UTF length.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.connect.DbChar;

public class DSLabel extends DSField
{
    String text;

    /**************                void setText(String s)                   **********
     *
     **********************************************************************************/
    public void setText(String s)
    {
        text = s;
    }

    /**************                void setText(DbChar dbchar)              **********
     *
     **********************************************************************************/
    public void setText(DbChar dbchar)
    {
        // The DbChar is turned into a String by the inherited get, not stored itself.
        text = get(dbchar);
    }

    /**************                String getText()                         **********
     *
     **********************************************************************************/
    public String getText()
    {
        return text;
    }

    protected void readProperties(DataInput input, DSDataStreamable dataStream) throws IOException
    {
      super.readProperties(input, dataStream);
      text = input.readUTF();
    }

    protected void writeProperties(DataOutput output) throws IOException
    {
      super.writeProperties(output);
      output.writeUTF(text);
    }

    protected int propLength()
    {return super.propLength() + (2 + JRObjectResult.UTFLength(text));}

    /************************************************************
     * public DSLabel dup(DSLabel label)
     * Set fields of this object to label.
     * param label label to set
     * return label
     ************************************************************/    
    public DSLabel dup(DSLabel label)
    {
      super.dup(label);
      // The superclass fields are copied first, then the text reference is shared with the copy.
      label.text = text;
      return label;
    }

    /************************************************************
     * public Object clone()
     * clone this object
     * @return
     ************************************************************/    
    public Object clone()
    {
      // clone goes through dup on a fresh instance, so any new field must be added to dup as well.
      return dup(new DSLabel());
    }

}
