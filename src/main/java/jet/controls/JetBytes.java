/*
 * Holds a byte-array property. A null assignment marks it null and stores an empty array, after
 * which reads return defaultValue. Text conversion in both directions uses the platform default
 * charset.
 */
package jet.controls;

import java.beans.PropertyChangeEvent;

import jet.convert.BytesInfo;

public class JetBytes extends JetProperty implements BytedProperty, BytesInfo
{
    public byte[] get()
    {
        return (byte[])(isnull ? defaultValue : value);
    }

    public void set(byte[] val)
    {
        setValue(val);
    }

    public void set(String val)
    {
        setValue(val==null?null:val.getBytes());
    }

    private void setValue(byte[] val)
    {
        Object oldValue = value;
        // A null argument leaves value as an empty array rather than null, and get() returns
        // defaultValue because isnull is now true.
        isnull = (val == null);
        value = isnull ? new byte[0] : val;
        propertyChanged(new PropertyChangeEvent(this, name, oldValue, value));
        propertyChanged();
    }

    public String toString()
    {
        return new String(toByteArray());
    }

    public JetBytes()
    {
        super();
    }

    public JetBytes(JetObject parent, String name)
    {
        super(parent, name);
        value = new byte[0];
        defaultValue = new byte[0];
    }

    public JetBytes(JetObject parent, String name, byte[] val)
    {
        super(parent, name);
        value = new byte[0];
        // val becomes the default rather than the current value; a null val becomes an empty
        // array.
        defaultValue = (val == null) ? new byte[0] : val;
    }

    public int[] getMatchingSqlType()
    {
        return new int[] {java.sql.Types.LONGVARBINARY};
    }


    public byte[] toByteArray()
    {
        return get();
    }

	public void setByteArray(byte[] buf)
	{
        setValue(buf);
	}
}
