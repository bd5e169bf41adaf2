/*
 * Draws each built-in chart type and checks the result. The parameterized test builds a data model
 * that fits the type's value kinds. It then takes the platform through a fixed order of calls: set
 * the model, bounds and properties, init, createChildren, init the paper and legend, and locate.
 * It paints into an image and checks the colours drawn, the legend labels and the category axis
 * labels. Two further tests check a numeric axis with a given tick count and a 3D line type with
 * no subtype.
 */
package chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chart.axis.ChartNumericAxis;
import chart.chart2d.Chart2DPaper;
import chart.chart3d.Chart3DPaper;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.data.ChartTypeInfo;
import chart.template.Chart2DPaperProperties;
import chart.template.Chart3DPaperProperties;
import chart.template.ChartNumericAxisProperties;
import chart.template.ChartPlatformProperties;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Every built-in chart type, 2D and 3D, drawn from a data set model the way DSChartPlatform
 * builds a chart.
 */
class ChartPlatformTest {
	static final List<String> CATEGORIES = Arrays.asList("North", "South", "East", "West");
	static final List<String> SERIES = Arrays.asList("Apples", "Pears");

	/**
	 * Gives one argument per cell of the two-dimensional BUILTINTYPES table, and the "r/c" text
	 * names that cell in the test's display name.
	 */
	static Stream<Arguments> types() {
		List<Arguments> list = new ArrayList<>();
		for (int r = 0; r < ChartTypeInfo.BUILTINTYPES.length; r++)
			for (int c = 0; c < ChartTypeInfo.BUILTINTYPES[r].length; c++)
				list.add(Arguments.of(r + "/" + c, ChartTypeInfo.BUILTINTYPES[r][c]));
		return list.stream();
	}

	/** one block of values per value kind: series x categories, different in each block */
	static ChartDataSetModel model(int type) {
		// The bits of the series type above bit 16, plus one, give the number of value blocks.
		int blocks = (ChartTypeInfo.getSeriesType(type) >> 16) + 1;
		List<Object> data = new ArrayList<>();
		for (int b = 0; b < blocks; b++) {
			List<Object> block = new ArrayList<>();
			for (int s = 0; s < SERIES.size(); s++) {
				List<Object> values = new ArrayList<>();
				// Value is 10 + 7c + 5s + 3(blocks - b), so every value differs. With one block,
				// series 0 runs 13, 20, 27, 34 and series 1 runs 18, 25, 32, 39. Earlier blocks
				// get the larger offset.
				for (int c = 0; c < CATEGORIES.size(); c++)
					values.add(new Double(10 + 7 * c + 5 * s + (blocks - b) * 3));
				block.add(values);
			}
			data.add(block);
		}
		ChartDataSetModel m = new ChartDataSetModel(new ArrayList<Object>(CATEGORIES), new ArrayList<Object>(SERIES), data,
				new ChartDefaultValueMap(), new ChartDataSetInfo[] { new ChartDataSetInfo(type) }, new int[] { -1 });
		m.init();
		return m;
	}

	@ParameterizedTest(name = "{0}: type {1}")
	@MethodSource("types")
	void drawsEveryType(String cell, int type) {
		ChartDataSetModel model = model(type);
		ChartPlatform platform = new ChartPlatform();
		platform.setDataSetModel(model);
		platform.setBounds(0, 0, 500, 350);
		platform.setProperties(new ChartPlatformProperties());
		// The platform's init comes before createChildren, which makes the paper and legend; those
		// two get their own properties and init only after they exist.
		platform.init();
		platform.createChildren(model);
		ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
		// A type with the 3D effect must get a Chart3DPaper, and the properties object set on the
		// paper must match its class.
		if (ChartTypeInfo.getEffect(type) == ChartTypeInfo.EFFECT_3D) {
			assertTrue(paper instanceof Chart3DPaper);
			((Chart3DPaper) paper).setProperties(new Chart3DPaperProperties());
		} else {
			assertTrue(paper instanceof Chart2DPaper);
			((Chart2DPaper) paper).setProperties(new Chart2DPaperProperties());
		}
		paper.init();
		ChartLegend legend = platform.getChartLegend();
		if (legend != null)
			legend.init();
		// Placing runs only after every part is initialised, within the 500 by 350 bounds.
		platform.locate();

		BufferedImage image = new BufferedImage(500, 350, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		platform.paint(g);
		g.dispose();
		Set<Integer> colors = new HashSet<>();
		// Every second pixel is sampled in both directions; more than three distinct colours shows
		// that more than a background and a few lines were drawn.
		for (int x = 0; x < image.getWidth(); x += 2)
			for (int y = 0; y < image.getHeight(); y += 2)
				colors.add(image.getRGB(x, y));
		assertTrue(colors.size() > 3, "only " + colors.size() + " colours drawn");

		int prim = ChartTypeInfo.getPrimType(type);
		// With the smallest value at 13, the band from 10 to 15 must be among the legend labels.
		if (prim == ChartTypeInfo.TYPE_SURFACE) {
			// the legend of a surface names its value bands
			assertTrue(legend.getLegendSeriesLabels().contains("10~15"), "legend " + legend.getLegendSeriesLabels());
		} else if (prim == ChartTypeInfo.TYPE_STOCK) {
			// Stock charts get no legend; the other branches dereference the legend, so they need
			// one to exist.
			assertNull(legend);
		} else {
			List labels = legend.getLegendSeriesLabels();
			// A pie's legend names its slices, which are the categories; every other type names
			// the series.
			List expected = prim == ChartTypeInfo.TYPE_PIE ? CATEGORIES : SERIES;
			assertTrue(labels.containsAll(expected), "legend " + labels);
		}
		// This test relies on the numeric order of the TYPE constants. Types up to TYPE_AREA other
		// than pie, and types from TYPE_SURFACE on other than scatter and bubble, have a category
		// axis labelled with every category.
		if (prim <= ChartTypeInfo.TYPE_AREA && prim != ChartTypeInfo.TYPE_PIE || prim >= ChartTypeInfo.TYPE_SURFACE && prim != ChartTypeInfo.TYPE_SCATTER && prim != ChartTypeInfo.TYPE_BUBBLE) {
			String[] x = paper.getXLabels();
			assertNotNull(x);
			assertTrue(Arrays.asList(x).containsAll(CATEGORIES), "axis " + Arrays.toString(x));
		}
	}

	@Test
	void aGivenTickCountKeepsARoundDataMaximum() {
		ChartNumericAxisProperties p = new ChartNumericAxisProperties();
		p.setNumOfTickMarks(4);
		// Data runs from 0 to 80 with four tick marks, so the pace is 80 / 4 = 20 and the maximum
		// stays 80 instead of being rounded up.
		ChartNumericAxis axis = new ChartNumericAxis(p, 0, 80);
		axis.init();
		assertEquals(80, axis.getMax(), 1e-9);
		assertEquals(20, axis.getTickPace(), 1e-9);
	}

	/** a 3D line of an older subtype, kept as it is by ChartAdapter, draws its walls and axes */
	@Test
	void drawsOlder3DLineSubtype() {
		// Calls the parameterized test directly, with a label in place of a table cell and the
		// effect and line flags ORed together as the type.
		drawsEveryType("3D line, subtype 0", ChartTypeInfo.EFFECT_3D | ChartTypeInfo.TYPE_LINE);
	}
}
