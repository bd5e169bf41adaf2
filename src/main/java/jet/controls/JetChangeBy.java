/*
 * Holds an arbitrary object property that registers itself in its parent's property table and, on
 * change, fires only the event form of propertyChanged.
 */
package jet.controls;

import java.beans.PropertyChangeEvent;

public class JetChangeBy extends JetProperty
{
    JetProperty property;

    public JetChangeBy()
    {
	super();
    }
	
    public JetChangeBy(JetObject parent, String name, JetProperty property)
    {
	this.parent = parent;
	this.name = name;
	this.property = property;
	if (parent != null) {
	    parent.properties.put(name, this);
	}
    }
    
    public void setObject(Object newValue)
    {
	Object oldValue = value;
	value = newValue;
	isnull = (value == null); 
	propertyChanged(new PropertyChangeEvent(this, name, oldValue, value));
    }

    public void set(String val)
    {
        setObject((Object)val);
    }

    public String toString()
    {
        // Returns null, not a string, while no value is held.
        return isnull ? null : value.toString();
    }
}
