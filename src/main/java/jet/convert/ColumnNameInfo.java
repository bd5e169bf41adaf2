package jet.convert;

/**
 * A column name property as the converters see it.
 */
public interface ColumnNameInfo extends StringListInfo
{
}
