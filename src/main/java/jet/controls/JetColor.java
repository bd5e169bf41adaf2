/*
 * Color property whose text form is converted through MiscTools. A null is accepted only when
 * allowNull is set; otherwise the default light gray stands in, or the assignment is ignored.
 */
package jet.controls;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import jet.convert.ColorInfo;
import jet.util.MiscTools;

public class JetColor extends JetProperty implements ColorInfo
{
    public JetColor()
    {
	super();
    }
	
    /**
     * Only the no-argument constructor keeps true here; the two- and three-argument constructors
     * pass false.
     */
    boolean allowNull = true;
	
    public JetColor(JetObject parent, String name)
    {
	this(parent, name, Color.lightGray, false);
    }
	
    public JetColor(JetObject parent, String name, Color val)
    {
	this(parent, name, val, false);
    }
	
    public JetColor(JetObject parent, String name, Color val, boolean allowNull)
    {
	super(parent, name);
	defaultValue = Color.lightGray; /* default value */
	this.allowNull = allowNull;
	setValue(val);
	editorType = JetProperty.COLOR_EDITOR;
    }

    public Color get()
    {
        if (isnull) return (Color)defaultValue;
        return (Color)value;
    }

    public void set(Color val)
    {
        setValue(val);
    }

    public void set(String val)
    {
        setValue(val);
    }

    void setValue(Color val)
    {
	Object oldValue = value;
	// With allowNull false, a null is dropped without any event if a color is already held; only
	// while value is still null does the default lightGray stand in.
	if (val == null  &&  !allowNull) {
	    /* null not allowed - don't accept the value */
	    if (value != null)
		return;
	    val = (Color)defaultValue;
	}
	value = val;
	// isnull is cleared even when allowNull lets a null through, so get() then returns null rather
	// than the default.
	isnull = false;
	propertyChanged(new PropertyChangeEvent(this, name, oldValue, value));
	propertyChanged();
    }

    public String toString()
    {
        return MiscTools.mapColorToString(get());
    }

    void setValue(String val)
    {
        setValue(MiscTools._mapStringToColor(val));
    }

    public int[] getMatchingSqlType()
    {
        return new int[] {java.sql.Types.CHAR, java.sql.Types.VARCHAR};
    }
}
