package jet.convert;

/**
 * A colour property as the converters see it.
 */
public interface ColorInfo extends PropInfo
{
}
