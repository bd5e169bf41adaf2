package jet.convert;

/**
 * A property of a report object as the converters see it.
 */
public interface PropInfo
{
}
