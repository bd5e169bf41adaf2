package jet.report.xls;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;

/**
 * The number formats built into Excel (indexes 0 to 49), which need no FORMAT record. The table is
 * POI's.
 */
public class DataFormat
{
	/**
	 * Returns the built-in index of the format string, or -1 when it is not built in.
	 */
	public static short getFormat(String format)
	{
		// Any string outside the built-in table gets -1 and needs its own FORMAT record.
		return HSSFDataFormat.getBuiltinFormat(format);
	}
}
