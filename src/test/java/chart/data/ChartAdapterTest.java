package chart.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class ChartAdapterTest {
	/** old types: combined charts split into two data sets, the rest keep their kind */
	@Test
	void convertsOlderChartTypes() {
		// 3D stacked bench stays as it is
		assertArrayEquals(new int[] { 0x10000001 }, ChartAdapter.convertVersion2ToVersion3(0x10000001));
		// side-by-side bar with array lines on a second axis
		assertArrayEquals(new int[] { 0x200, 0x302 }, ChartAdapter.convertVersion2ToVersion3(0x1030205));
		// open-high-low-close stock needs four values per point
		assertEquals(ChartTypeInfo.SERIES_4D, ChartTypeInfo.getSeriesType(ChartAdapter.convertVersion2ToVersion3(0x308)[0]));
		assertEquals(ChartTypeInfo.TYPE_RADAR, ChartTypeInfo.getPrimType(ChartAdapter.convertVersion2ToVersion3(0x209)[0]));
		assertEquals(ChartTypeInfo.TYPE_SCATTER, ChartTypeInfo.getPrimType(ChartAdapter.convertVersion2ToVersion3(0xa)[0]));
	}

	/** label filters: scale unit and number format together, dates by their pattern */
	@Test
	void filtersFormatValues() {
		ChartDataFilter f = new ChartDataFilter();
		Vector v = new Vector();
		v.add(new Object[] { new Integer(0), "Thousands" });
		v.add(new Object[] { new Integer(1), "#,##0.0" });
		f.setFilters(v);
		f.init();
		// Thousands scales 1234567 to 1234.567, and #,##0.0 then formats it as 1,234.6.
		assertEquals("1,234.6", f.filter(new Double(1234567)));
		// A category string passes through unchanged.
		assertEquals("North", f.filter("North", 0));
		f.setLogScale(true);
		assertEquals("1.0", f.filter(new Double(3)));
	}
}
