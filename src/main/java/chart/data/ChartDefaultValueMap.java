/*
 * Converts raw cell values to numbers. Null becomes zero only when isNullToZero is set, the string
 * "NaN" becomes null, other strings are parsed as doubles (a non-numeric string throws
 * NumberFormatException), and anything else is cast to Number.
 */
package chart.data;

public class ChartDefaultValueMap implements ChartValueMap {
	boolean isNullToZero;
	
	public Number getValue( Object value )
	{
		
		if (value == null && isNullToZero)
		{
			return new Double( 0 );
		}
		else if (value != null && value.equals( "NaN" ))
		{
			return null;
		}
		if ( value instanceof String )
		{
			return new Double( (String) value );
		}
		return (Number) value;
	}
	public boolean isNullToZero() {
		return isNullToZero;
	}
	public ChartDefaultValueMap() {
		isNullToZero = false;
	}
	public ChartDefaultValueMap( boolean isNullToZero )
	{
		this.isNullToZero = isNullToZero;
	}
	public void setNullToZero( boolean isNullToZero ) {
		this.isNullToZero = isNullToZero;
	}	
}
