/*
 * Holds an arbitrary object together with the class name of a PropertyEditor for it. The pair is
 * serialized to bytes with Java object streams and read back in the same order, and the editor is
 * built reflectively from that name.
 */
package jet.controls;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyEditor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jet.convert.CustomerPropInfo;

public class JetCustomerProperty extends JetProperty
	implements BytedProperty, CustomerPropInfo
{
    String className;

    public String get()
    {
        if (value == null) {
            return "";
        }
        return value.toString();
    }

	public Object getValue()
	{
		return value;
	}

    /**
     * Assigns directly, without clearing isnull or firing a property change.
     */
    public void set(String val)
    {
        value = val;
    }

	public void setValue(Object val)
	{
		value = val;
	}

    public String toString()
    {
        return get();
    }

    public JetCustomerProperty()
    {
	super();
    }

    public JetCustomerProperty(JetObject parent, String name)
    {
        super(parent, name);
    }

    public int[] getMatchingSqlType()
    {
        return new int[] {java.sql.Types.OTHER};
    }

    public byte[] toByteArray()
    {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // The byte layout is: UTF class name, a null flag, then the serialized value only when
            // present; setByteArray reads these in the same order.
            ObjectOutputStream out = new ObjectOutputStream(buf);
            out.writeUTF(className);
            boolean isnull = (value == null);
            out.writeBoolean(isnull);
            if (!isnull) {
                out.writeObject(value);
            }
            out.close();
            return buf.toByteArray();
        }
        catch (IOException e) {
            // A write failure, for example a value that is not Serializable, yields an empty
            // array.
            return new byte[0];
        }
    }

    public void setByteArray(byte[] stream)
    {
        try {
            ByteArrayInputStream buf = new ByteArrayInputStream(stream);
            ObjectInputStream in = new ObjectInputStream(buf);
            className = in.readUTF();
            // A true null flag leaves the current value untouched. Any exception is swallowed, and
            // className may already have been replaced by then.
            if (!in.readBoolean()) { /* if not null */
                value = in.readObject();
            }
            in.close();
        }
        catch (Exception e) {
        }
    }

    public PropertyEditor getEditor()
    {
        try {
            // The class needs a public no-argument constructor; any failure, including an unset
            // className, makes the method return null.
            Class propertyEditor = Class.forName(className);
            return (PropertyEditor)propertyEditor.newInstance();
        }
        catch (Exception x) {
        }
        return null;
    }

    public void setEditor(String className)
    {
        String oldValue = this.className;
        this.className = className;
        propertyChanged(new PropertyChangeEvent(this, name, oldValue, className));
    }
 
    public Object getObject()
    {
        return value;
    } 
}
