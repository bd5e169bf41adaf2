package jet.util;

/**
 * A value of a database cell.
 */
public interface DbValueable
{
}
