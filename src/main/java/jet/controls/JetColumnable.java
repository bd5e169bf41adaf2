package jet.controls;

/**
 * A property whose value names a column.
 */
public interface JetColumnable
{
}
