/*
 * A numeric property that keeps a boxed Number in value and falls back to defaultValue while
 * isnull is set. Each setter boxes its input as an Integer, Long, Float or Double, clears isnull
 * and fires a PropertyChangeEvent with the old and new values. The public set overloads then call
 * propertyChanged() once more. Readers convert whichever Number is stored, so a stored Double is
 * truncated by intValue.
 */
package jet.controls;

import java.beans.PropertyChangeEvent;

import jet.convert.NumberInfo;

public class JetNumber extends JetProperty implements Integerable, NumberInfo
{
	public int get()
	{
		// While isnull is set, the default is returned instead of the held value.
		if(isnull)
			return ((Number)defaultValue).intValue();
		else
			return ((Number)value).intValue();
	}
	public int intValue()
	{
		if(isnull)
			return ((Number)defaultValue).intValue();
		else
			return ((Number)value).intValue();
	}
	public double doubleValue()
	{
		if(isnull)
			return ((Number)defaultValue).doubleValue();
		else
			return ((Number)value).doubleValue();
	}
	public void set(int newValue)
	{
		setValue(newValue);
		propertyChanged();
	}
	public String toString()
	{
		if(isnull)
			return defaultValue.toString();
		else
			return value.toString();
	}
	public int getInt()
	{
		// Unlike get and intValue, a null state yields 0 here and ignores defaultValue.
		if(isnull)
			return 0;
		else
			return ((Number)value).intValue();
	}
	public void setInt(int newValue)
	{
		Object old = value;
		value = new Integer(newValue);
		isnull = false;
		propertyChanged(new PropertyChangeEvent(this, name, old, value));		
	}
	public JetNumber()
	{
		super();
	}
	public JetNumber(JetObject owner, String name)
	{
		super(owner, name);
		value = new Integer(0);
		defaultValue = new Integer(0);
	}
	/**
	 * nullValue becomes the default that readers return while isnull is set; the held value starts
	 * at 0.
	 */
	public JetNumber(JetObject owner, String name, int nullValue)
	{
		super(owner, name);
		value = new Integer(0);
		super.defaultValue = new Integer(nullValue);
	}
	public void set(long newValue)
	{
		setValue(newValue);
		propertyChanged();
	}
	public void set(float newValue)
	{
		setValue(newValue);
		propertyChanged();
	}
	public void set(double newValue)
	{
		setValue(newValue);
		propertyChanged();
	}
	public void set(String newValue)
	{
		Object old = value;
		// Null or empty text keeps the previous value but still clears isnull and fires both
		// notifications. Non-numeric text makes new Double throw NumberFormatException before any
		// state changes.
		if (newValue != null && newValue.length() != 0) {
			// Input such as "23.5" is parsed as a double and truncated to an integer
			Double d = new Double(newValue);
			value = new Integer(d.intValue());
		}
		isnull = false;
		propertyChanged(new PropertyChangeEvent(this, name, old, value));
		propertyChanged();
	}
	public void setValue(int newValue)
	{
		Object old = value;
		value = new Integer(newValue);
		isnull = false;
		propertyChanged(new PropertyChangeEvent(this, name, old, value));
	}
	void setValue(long newValue)
	{
		Object old = value;
		// A Long is kept as is, so intValue later truncates values outside the int range.
		value = new Long(newValue);
		isnull = false;
		propertyChanged(new PropertyChangeEvent(this, name, old, value));
	}
	void setValue(float newValue)
	{
		Object old = value;
		value = new Float(newValue);
		isnull = false;
		propertyChanged(new PropertyChangeEvent(this, name, old, value));
	}
	void setValue(double newValue)
	{
		Object old = value;
		value = new Double(newValue);
		isnull = false;
		propertyChanged(new PropertyChangeEvent(this, name, old, value));
	}
	public int[] getMatchingSqlType()
	{
		return new int[] {
			java.sql.Types.SMALLINT,
			java.sql.Types.INTEGER,
			java.sql.Types.BIGINT,
			java.sql.Types.NUMERIC,
			java.sql.Types.DECIMAL,
			java.sql.Types.FLOAT,
			java.sql.Types.REAL,
			java.sql.Types.DOUBLE
		};
	}
	public float floatValue()
	{
		if(isnull)
			return ((Number)defaultValue).floatValue();
		else
			return ((Number)value).floatValue();
	}
	public long longValue()
	{
		if(isnull)
			return ((Number)defaultValue).longValue();
		else
			return ((Number)value).longValue();
	}
	public boolean addToAtomicAction(String newValue)
	{
		boolean valid = true; 
		try{
			// Only text that parses as an int is accepted, so "23.5" returns false even though
			// set(String) takes it.
			Integer.parseInt(newValue);
		} catch(NumberFormatException e) {
			valid = false;
		}
		return valid;
	}
}
