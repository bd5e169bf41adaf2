package jet.controls;

/**
 * Thrown when a property is given a value outside the ones it allows.
 */
public class PropertyOutofRangeException extends IllegalArgumentException
{
	public PropertyOutofRangeException(String name,String value)
	{
		// The message reads "name: value", for example "Type: 9".
		super(name+": "+value);
	}
}
