package jet.report.xls;

/**
 * Constants of the compound (OLE2) file the workbook is stored in: the sector size and the types
 * of the directory entries.
 */
public interface DataConstants
{
	int BLOCKSIZE = 512;
	byte PROPERTY_DIRECTORY = 1;
	byte PROPERTY_DOCUMENT = 2;
	/**
	 * This is the byte offset of the entry type within a 128-byte directory entry.
	 */
	int PROPERTYTYPEOFFSET = 0x42;
}
