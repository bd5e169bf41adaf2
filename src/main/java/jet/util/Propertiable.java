/*
 * Declares the contract for an object that holds one typed value: the int constants name the value
 * kinds that getPropType reports, and the value can be set from an object or parsed from a string.
 */
package jet.util;

public interface Propertiable
{
	final static public int IGNORED         = 0;
	final static public int BOOLEAN         = 1;
	final static public int COLOR           = 2;
	final static public int ENUMERATION     = 3;
	final static public int UNIT            = 4;
	final static public int NUMBER          = 5;
	final static public int STRING          = 6;
	final static public int IMAGE           = 7;
	final static public int CUSTOMER        = 8;
	final static public int VECTOR          = 9;
	final static public int REFERENCE       = 10;
	final static public int DOUBLE          = 11;

	public abstract void setObject(Object value);
	
	public abstract void setChangeByObject( Object service);
	public abstract boolean isChangeByOther();
	
	public abstract Object getNormalObject();

	/**
	 * Declared to throw CloneNotSupportedException, so every caller must catch or rethrow it.
	 */
	public abstract void set(String s) throws CloneNotSupportedException;
	public abstract int    getPropType();
	public abstract Object getObject();
}
