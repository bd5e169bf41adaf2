/*
 * Enumerated property: items maps display keys to stored values. A String assignment is translated
 * through that table, and getPropertyChoice lists the keys, ordered by value when the values are
 * Integers.
 */
package jet.controls;

import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.convert.EnumerationInfo;

public class JetEnumeration extends JetProperty implements EnumerationInfo
{
    Hashtable items = new Hashtable(); // contains (String key, Object value) pairs

    public void removeAll()
    {
	items.clear();
    }

    /**
     * Throws ClassCastException for a non-Integer value and NullPointerException for an unknown
     * key.
     */
    public int getValue(Object key)
    {
	return ((Integer)items.get(key)).intValue();
    }

    public int intValue()
    {
	Object value = get();
	int val = -1; // bad choice
	if (value instanceof Integer)
	    val = ((Integer)value).intValue();
	return val;
    }

    /**
     * Stores the argument as is, even a String; only the set(String) overload treats text as a
     * key.
     */
    public void set(Object value)
    {
	setValue(value);
    }

    public void set(String val)
    {
        setValue(val);
    }

    public JetEnumeration()
    {
	super();
    }

    public JetEnumeration(JetObject parent, String name)
    {
	super(parent, name);
	editorType = JetProperty.COMBO_EDITOR;
    }

    public Object add(String key, Object value)
    {
	return items.put(key, value);
    }

    public void setValue(Object val)
    {
	Object oldValue = value;
	value = val;
	isnull = false;
	propertyChanged(new PropertyChangeEvent(this, name, oldValue, value));
	propertyChanged();
    }

    public void setValue(String val)
    {
        // A null key is ignored, leaving the value unchanged and firing no event; an unknown key
        // throws PropertyOutofRangeException.
        if (val != null) {
            Object newVal = items.get(val);
            if (newVal == null) {
                throw new PropertyOutofRangeException(name, val);
            }
            setValue(newVal);
        }
    }

    public Object get()
    {
        if (isnull) {
        return defaultValue;
        }
        return value;
    }

    public Vector getPropertyChoice()
    {
	// return the keys
        int i = 0;
        Vector names = new Vector(items.size());
        Vector values = new Vector(items.size());
        for (Enumeration keys = items.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            Object val = items.get(key);
            // Insertion sort over the Integer-valued entries: i counts the entries already placed,
            // and j walks back past larger values. For example, enumeration order b=2, a=1, c=3
            // gives [b], then [a,b], then [a,b,c]. Equal values keep their enumeration order.
            if (val instanceof Integer){
    			// Sort items by value in ascending order
    			Integer iVal = (Integer) val;
    			int j;
    			for(j = i; j > 0 && iVal.intValue() < ((Integer)values.elementAt(j - 1)).intValue(); j--);
    			if (j == i){
        			names.addElement(key);
        			values.addElement(iVal);
    			}else{
    				names.insertElementAt(key, j);
    				values.insertElementAt(iVal, j);
    			}
    			i++;
            }else{
            	// No order as default
    			names.addElement(key);
            }
        }
        return names;
    }
    
    /**
     * Returns the live table, so changes made by the caller alter this property's choices.
     */
    public Hashtable getEnumerationSet()
    {
	return items;
    }
	
	public void setEnumerationSet( Hashtable hSet)
	{
		items = hSet;
	}

    /**
    * Get the key of currently stored object
    */
    public String getCurKey()
    {
	// Linear search that returns the first key, in Hashtable order, whose value equals the current
	// one; returns "" when none matches or nothing is held.
	Object p=get();
	if( p != null) {
	    for (Enumeration keys = items.keys(); keys.hasMoreElements();) {
		String key = (String)keys.nextElement();
            
		if (items.get(key).equals(p)){
		    return key;
		}
	    }
	}
        return "";
    }

    public Object remove(String key)
    {
        return items.remove(key);
    }

	public Object getObject()
	{
		Object obj = super.getObject();
		// When nothing is held, falls back to the value of whichever key Hashtable enumerates
		// first; an empty table gives null.
		if( obj == null ) {
		    Enumeration keys = items.keys();
		    if( keys.hasMoreElements()) {
			obj = items.get( keys.nextElement());
	            }
		}
		return obj;
    }
}
