package jet.convert;

/**
 * A length property kept in internal units as the converters see it.
 */
public interface UnitNumberInfo extends NumberInfo
{
}
