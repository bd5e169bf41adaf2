/*
 * Stores a true/false property value that falls back to defaultValue while isnull is set. Every
 * setter goes through setValue, which clears isnull and notifies listeners. The value can also be
 * read or written as 0/1, or picked from a shared two-entry choice list.
 */
package jet.controls;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import jet.convert.BooleanInfo;

/**
 * A property that stores a boolean value
 */

public class JetBoolean extends JetProperty implements Integerable, BooleanInfo
{
    /**
     * Shared by all instances and returned as is by getPropertyChoice; the entries are "true" then
     * "false".
     */
    static Vector choices = new Vector(2);
    
    static
    {
    	choices.addElement("true");    choices.addElement("false"); 
    }
    
    public boolean get()
    {
        if (isnull) return ((Boolean)defaultValue).booleanValue();
        return ((Boolean)value).booleanValue();
    }

    public void set(boolean val)
    {
        setValue(val);
    }

    public void set(String val)
    {
        // Only the exact strings "true" and "1" give true; "TRUE", "yes" or "0" give false, and
        // null throws NullPointerException.
        setValue(val.equals("true")||val.equals("1"));
    }

    private void setValue(boolean val)
    {
        Object oldValue = value;
        value = new Boolean(val);
        isnull = false;
        // Two notifications are sent: first the event carrying the old and new values, then the
        // no-argument form.
        propertyChanged(new PropertyChangeEvent(this, name, oldValue, value));
        propertyChanged();
    }

    public String toString()
    {
        if (isnull) return defaultValue.toString();
        return value.toString();
    }

    /**
     * Represent this property as a signed integer;
     */
    public int getInt()
    {
	// While isnull is set, 0 is returned at once and defaultValue is never consulted.
	if (isnull || !booleanValue()) {
	    return 0;
	}
	else {
	    return 1;
	}
    }

    /**
     * Set the value of this property as a signed integer.
     */
    public void setInt(int val)
    {
	setValue(val != 0);
    }

    public JetBoolean()
    {
	super();
        setEditorType(JetProperty.CHOICE_EDITOR);
    }

    public JetBoolean(JetObject parent, String name)
    {
	super(parent, name);
	value = new Boolean(false); /* default value */
	defaultValue = new Boolean(false); /* default value */
	setEditorType(JetProperty.CHOICE_EDITOR);
    }

    /**
     * The two-argument constructor has already set defaultValue, so val is what gets stored.
     */
    public JetBoolean(JetObject parent, String name, boolean val)
    {
	this(parent, name);
	setEditorType(JetProperty.CHOICE_EDITOR);
	if (defaultValue == null) {
	    setValue(false);
	}
	else {
	    setValue(val);
	}
    }
    
	public Vector getPropertyChoice()
	{
		return choices;
	}

    public int[] getMatchingSqlType()
    {
        return new int[] {java.sql.Types.BIT};
    }

    /**
     * For FunctionBlock.
     */
    public boolean booleanValue()
    {
        return get();
    }
}
