/*
 * Builds a one-series chart through the chart platform, lays it out at 500 by 350 with no legend,
 * and checks the shapes that the first plotted object computed. layOut turns each row of values
 * into one value kind over categories C0, C1 and so on, and returns that object cast to whatever
 * the caller assigns it to. The tests leave one value out of a cell and check that the cell's
 * other shapes sit where a complete cell with the same values puts them.
 */
package chart.chart2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chart.ChartPlatform;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.template.Chart2DPaperProperties;
import chart.template.ChartPlatformProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Stock cells with a missing value keep the values they have. */
class Graph2DStockTest {

	/** lays out one series over the categories; each row of values is one value kind */
	@SuppressWarnings("unchecked")
	static <T> T layOut(int type, Double[]... values) {
		// The first row sets the category count, so every row must be at least that long.
		List<Object> categories = new ArrayList<>();
		for (int c = 0; c < values[0].length; c++)
			categories.add("C" + c);
		List<Object> data = new ArrayList<>();
		// Each row becomes a list holding one inner list, the values of the single series S for
		// that value kind.
		for (Double[] v : values)
			data.add(Arrays.asList((Object) Arrays.asList((Object[]) v)));
		ChartDataSetModel model = new ChartDataSetModel(categories, new ArrayList<Object>(Arrays.asList("S")), data,
				new ChartDefaultValueMap(), new ChartDataSetInfo[] { new ChartDataSetInfo(type) }, new int[] { -1 });
		model.init();
		ChartPlatform platform = new ChartPlatform();
		platform.setDataSetModel(model);
		platform.setBounds(0, 0, 500, 350);
		ChartPlatformProperties properties = new ChartPlatformProperties();
		properties.setShowLegend(false);
		platform.setProperties(properties);
		platform.init();
		platform.createChildren(model);
		Chart2DPaper paper = (Chart2DPaper) platform.getChartCoordinatePaper();
		paper.setProperties(new Chart2DPaperProperties());
		paper.init();
		platform.locate();
		// The cast is unchecked, so a type code that yields another graph class fails with
		// ClassCastException at the caller's assignment.
		return (T) paper.objects[0];
	}

	static double y(java.awt.Shape s) {
		return s.getBounds2D().getCenterY();
	}

	@Test
	void closeIsPlacedWhenHighOrLowIsMissing() {
		// high-low-close: the second cell has no high
		Graph2DStock hlc = layOut(0x2010a, new Double[] { 30d, null }, new Double[] { 10d, 10d }, new Double[] { 20d, 20d });
		// Both cells close at 20, so their close marks must share a centre even though the second
		// cell has no high.
		assertEquals(y(hlc.stockCItemShapes[0][0]), y(hlc.stockCItemShapes[0][1]), 1e-3);

		// open-high-low-close: the second cell has no high, the third no open
		Graph2DStock ohlc = layOut(0x3000a, new Double[] { 15d, 15d, null }, new Double[] { 30d, null, 30d },
				new Double[] { 10d, 10d, 10d }, new Double[] { 25d, 25d, 25d });
		assertEquals(y(ohlc.stockCItemShapes[0][0]), y(ohlc.stockCItemShapes[0][1]), 1e-3);
		// Cell 0 opens at 15 and closes at 25, so its falling-body shape must have empty bounds.
		assertTrue(ohlc.downShapes[0].getBounds2D().isEmpty(), "a rising cell is drawn as falling");
		// Cells 0 and 2 share a high of 30 and a low of 10, so the missing open of cell 2 must not
		// move those marks.
		assertEquals(y(ohlc.stockHItemShapes[0][0]), y(ohlc.stockHItemShapes[0][2]), 1e-3);
		assertEquals(y(ohlc.stockLItemShapes[0][0]), y(ohlc.stockLItemShapes[0][2]), 1e-3);
	}

	@Test
	void areaPointOfAMissingValueStaysAtItsCategory() throws Exception {
		Graph2DArea area = layOut(0x303, new Double[] { 10d, null, 20d });
		// transformedPoints is private, so reflection reads it; index 0 of each point is its x.
		java.lang.reflect.Field f = Graph2DArea.class.getDeclaredField("transformedPoints");
		f.setAccessible(true);
		float[][] points = (float[][]) f.get(area);
		assertTrue(points[0][0] < points[1][0] && points[1][0] < points[2][0], "the hint point of C1 is at x " + points[1][0]);
	}
}
