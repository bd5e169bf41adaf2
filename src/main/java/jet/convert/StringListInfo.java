package jet.convert;

/**
 * A string property with a list of choices as the converters see it.
 */
public interface StringListInfo extends StringInfo
{
}
