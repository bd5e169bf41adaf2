package jet.convert;

/**
 * A string vector property as the converters see it.
 */
public interface VectorInfo extends PropInfo
{
}
