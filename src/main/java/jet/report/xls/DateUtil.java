package jet.report.xls;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;

/**
 * Dates as Excel stores them: days since 1900-01-00 (1900 date system), with the time as the
 * fraction. The conversion is POI's.
 */
public class DateUtil
{
	public static double getExcelDate(Date date)
	{
		// Time of day becomes the fraction, so 18:00 adds 0.75 to the day count.
		return HSSFDateUtil.getExcelDate(date);
	}
}
