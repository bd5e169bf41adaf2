package jet.convert;

/**
 * A boolean property as the converters see it.
 */
public interface BooleanInfo extends PropInfo
{
}
