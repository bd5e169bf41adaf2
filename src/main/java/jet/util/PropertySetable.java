package jet.util;

/**
 * Something whose properties are looked up by name.
 */
public interface PropertySetable
{
	public Propertiable getPropertyByName(String name);
}
