package jet.convert;

/**
 * An enumeration property as the converters see it.
 */
public interface EnumerationInfo extends PropInfo
{
}
