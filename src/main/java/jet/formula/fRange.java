/*
 * Two-slot value array for formula ranges, with the start at index 0 and the end at index 1; the
 * constructors given a length or an array reject any length but 2.
 */
package jet.formula;

import jet.connect.DbValue;

public abstract class fRange extends fArray 
{
	public fRange ()
	{
		super();
	} //ctor
	
	public fRange (int ArrLen) 
	{
		super(ArrLen);
		checkLength(ArrLen);
	} //ctor

	/**
	 * Arguments come as (to, from), but the start is stored first.
	 */
	public fRange (DbValue to, DbValue from)
	{
		super(2);
		value[0] = from;
		value[1] = to;
	} //ctor
		
	public fRange (DbValue vl[],  boolean bNull)
	{
		checkLength(vl.length);
		value = new DbValue[2];
		value[0] = vl[0];
		value[1] = vl[1];
		this.bNull = bNull;
	} //ctor

	private final void checkLength(int len)
	{
		if (len !=2)
			throw new IllegalArgumentException("The length of value array must be 2.");
	} //checkLength
		
	public String toString() 
	{
		if(bNull)
			return "null";
		// Prints as [start to end].
		return "["+value[0].toString()+" to "+value[1].toString()+"]";
	} //toString
} //class
