package jet.util;

/**
 * A column description that can be looked up by index.
 */
public interface ColumnIndexable
{
}
