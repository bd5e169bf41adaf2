package jet.convert;

/**
 * A string property as the converters see it.
 */
public interface StringInfo extends PropInfo
{
}
