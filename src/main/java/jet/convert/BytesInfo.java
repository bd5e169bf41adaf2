package jet.convert;

/**
 * A byte array property as the converters see it.
 */
public interface BytesInfo extends PropInfo
{
}
