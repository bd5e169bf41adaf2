package jet.report.xls;

/**
 * Directory entry of a stream in the compound file. The stream's data starts at sector 0, right
 * after the header, and takes size bytes.
 */
public class DocumentProperty extends Property implements DataConstants
{
	/**
	 * size must be the stream's exact byte count; the entry type is written as 2.
	 */
	public DocumentProperty(String name, int size)
	{
		super(name);
		putValue(PROPERTYTYPEOFFSET, PROPERTY_DOCUMENT, 1);
		putValue(STARTBLOCKOFFSET, 0, 4);
		putValue(SIZEOFFSET, size, 4);
	}
}
