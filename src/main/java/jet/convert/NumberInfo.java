package jet.convert;

/**
 * A number property as the converters see it.
 */
public interface NumberInfo extends PropInfo
{
}
