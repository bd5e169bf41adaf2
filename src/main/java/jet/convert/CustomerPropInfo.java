package jet.convert;

/**
 * A property with its own editor class (a customer property) as the converters see it.
 */
public interface CustomerPropInfo extends PropInfo
{
}
