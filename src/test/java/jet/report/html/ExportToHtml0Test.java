package jet.report.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import guitools.toolkit.IntStack;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

import jet.datastream.DSArea;
import jet.datastream.DSChartDataset;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplate;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.datastream.PropertyValue;
import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;
import jet.util.Propertiable;
import jet.util.PropertySetable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules of the HTML exports' shared base.
 */
class ExportToHtml0Test
{
	/** URL text between delimiters is UTF-8 URL-encoded; the delimiters stay as they are. */
	@Test
	void encodeUrlEncodesTheTextBetweenDelimiters()
	{
		ExportToHtml0 html = new ExportToHtml(null, ".", "x.html", false, false);
		assertEquals("http://host/Gr%C3%BC%C3%9Fe und/a%2Bb?c=x&y;end", html.encodeUrl("http://host/Grüße und/a+b?c=x&y;end"));
	}

	/** The file name of a written image carries the extension of the format the encoder chose. */
	@Test
	void imageFileNameFollowsTheWrittenFormat()
	{
		ImageInfo info = new ImageInfo("sales_1_7", true);
		assertEquals("sales_1_7", info.getFileName());
		info.type = 1;
		assertEquals("sales_1_7.gif", info.getFileName());
		info.type = 2;
		assertEquals("sales_1_7.jpg", info.getFileName());
	}

	/** A template of the given type holding the given name, value pairs. */
	static DSTemplate template(int type, Object... props)
	{
		DSTemplate t = DSTemplate.makeTemplate(type, false);
		for (int i = 0; i < props.length; i += 2)
		{
			PropertyValue p = new PropertyValue();
			p.setObject(props[i + 1]);
			t.addProperty((String) props[i], p);
		}
		return t;
	}

	/** The object with a template of the given type and properties, placed at the origin. */
	static <R extends JRVisiableResult> R placed(R result, int type, Object... props)
	{
		result.setTemplate(template(type, props));
		result.setX(0);
		result.setY(0);
		result.setWidth(1000);
		result.setHeight(1000);
		return result;
	}

	/** An exporter ready to write objects of a page: offsets at the origin, output kept in out. */
	static <T extends ExportToHtml0> T ready(T html, StringWriter out)
	{
		html.nodeStack = new Stack();
		html.nodeStack.push(new Offset(0, 0));
		html.pageStack = new Stack();
		html.pageStack.push(new Offset(0, 0));
		html.indexStack = new IntStack();
		html.valueTable = new Hashtable();
		html.out = new PrintWriter(out);
		html.cssOut = new PrintWriter(new StringWriter());
		return html;
	}

	/** A chart label's text keeps its quotes inside the param's value. */
	@Test
	void chartLabelTextIsEscapedInItsParam()
	{
		StringBuffer sb = new StringBuffer();
		new ExportToHtml(null, ".", "x.html", false, false).writeLabelParam(sb, 0, 0, template(DSTemplatible.CHARTLABEL,
			"X", 0, "Y", 0, "Width", 0, "Height", 0, "BorderStyle", 0, "PenThickness", 0, "FontFace", "Dialog",
			"FontStyle", 0, "FontSize", 0, "WordWrap", false, "BackgroundColor", null, "IconBackgroundColor", null,
			"FontColor", null, "Text", "Sales of 12\" pipes"));
		assertTrue(sb.toString().contains("^Sales of 12&quot; pipes^"), sb.toString());
	}

	/** A crosstab field at the left edge of a cell goes into that cell, not the one to its left. */
	@Test
	void crosstabFieldAtACellsLeftEdgeGoesIntoThatCell()
	{
		int g = 10 * Unit.GRID;
		CrosstabBlock crosstab = new CrosstabBlock(0, 0, 3 * g, g, null, 96);
		GridBlock[] cells = new GridBlock[3];
		for (int i = 0; i < 3; i++)
			crosstab.addGridBlock(cells[i] = new GridBlock(i * g, 0, g, g, null, 96));
		crosstab.layoutGrid();
		crosstab.addField(new FieldBlock(2 * g, 0, g, g, null, null, "x", 0));
		assertEquals(0, cells[1].children.size());
		assertEquals(1, cells[2].children.size());
	}

	/** A subreport whose template has no Invisible property is written, by both HTML exports. */
	@Test
	void subreportWithoutInvisiblePropertyIsWritten()
	{
		List<DSSection> written = new ArrayList<>();
		DSSubReport subreport = placed(new DSSubReport(), DSTemplatible.SUB_REPORT);
		DSSection section = placed(new DSSection(), DSTemplatible.DETAIL_PANEL);
		subreport.add(section);
		ExportToHtml html = ready(new ExportToHtml(null, ".", "x.html", false, false)
		{
			void writeBackground(JRVisiableResult result, int level, int type, String id, int startY)
			{
			}

			void writeSectionObjects(DSSection s, int level, int index)
			{
				written.add(s);
			}

			void writeSection(DSSection s, int depthLevel, int groupTopPos, int clientWidth)
			{
				written.add(s);
			}
		}, new StringWriter());
		html.writeSubReportObjects(subreport, 0, 0);
		html.writeSubReport(subreport, 0, 0);
		assertEquals(List.of(section, section), written);
	}

	/** A map in a section is written. */
	@Test
	void mapInASectionIsWritten()
	{
		List<DSMap> written = new ArrayList<>();
		DSSection section = placed(new DSSection(), DSTemplatible.DETAIL_PANEL);
		DSMap map = placed(new DSMap(), DSTemplatible.MAP);
		section.add(map);
		ready(new ExportPageToHtml(null, ".", "x.html", false, false)
		{
			void writeMap(DSMap m, int level, int imgidx)
			{
				written.add(m);
			}
		}, new StringWriter()).writeSectionObjects(section, 0, 0);
		assertEquals(List.of(map), written);
	}

	/** An old-version chart of one value, in one group. */
	static DSChartPlatform oldVersionChart()
	{
		return new DSChartPlatform()
		{
			public boolean isOldVersion()
			{
				return true;
			}

			public Vector getGroupValues()
			{
				return new Vector(List.of(new Vector(List.of(5.0))));
			}

			public Vector getGroupNames()
			{
				return new Vector(List.of(new Vector(List.of("", "East"))));
			}

			public Vector getGroupColors()
			{
				return new Vector(List.of(new Vector(List.of(0, -1))));
			}

			public DSChartDataset[] getChartDatasets()
			{
				return new DSChartDataset[] {new DSChartDataset()};
			}
		};
	}

	/** An old-version chart with drill-down on gets a closed, empty drill-down map in both exports. */
	@Test
	void oldVersionChartGetsAClosedDrillDownMap()
	{
		DSChartPlatform chart = oldVersionChart();
		chart.setTemplate(template(DSTemplatible.CHARTPLATFORM, "Type", 1, "SecondGroup", "", "HintFormat", "",
			"HyperLink", "", "XHyperLink", "", "ZHyperLink", ""));
		ExportPageToHtml html = new ExportPageToHtml(null, ".", "x.html", false, false)
		{
			String getChartDrilldownPrefix(DSChartPlatform platform)
			{
				return "chart";
			}
		};
		html.withDrilldown = true;
		html.nameMap.put("chart_East", 2);
		StringBuffer sb = new StringBuffer();
		html.writeDataSetsParam(sb, chart, 0);
		assertTrue(sb.toString().contains("<param name=\"DrillDownMap\" value=\"\">"), sb.toString());

		ExportPageToHtml1 table = new ExportPageToHtml1(null, ".", "x.html", false, false)
		{
			public String getChartDrilldownPrefix(DSChartPlatform platform)
			{
				return "chart";
			}
		};
		table.withDrilldown = true;
		table.nameMap.put("chart_East", 2);
		AppletBlock block = new AppletBlock(0, 0, 0, 0, null, "", 96);
		table.writeDataSetsParam(new StringBuffer(), chart, block);
		assertTrue(String.join("", block.params).contains("<param name=\"DrillDownMap\" value=\"\">"), block.params.toString());
	}

	/** A comma list field with TransWhileToHtml on is cut after each comma and escaped once. */
	@Test
	void commaListFieldIsCutAfterEachCommaAndEscapedOnce()
	{
		DSField field = placed(new DSField()
		{
			public String toString()
			{
				return "Bolt & Co, Ltd";
			}
		}, DSTemplatible.SYSTEMFIELD, "FieldType", 14, "TransWhileToHtml", true,
			"WordWrap", false, "TopLine", 0, "LeftLine", 0, "BottomLine", 0, "RightLine", 0, "BorderWidth", 0,
			"Shadow", false, "Background", null, "Foreground", null, "BorderColor", null, "FontFace", "Dialog",
			"FontSize", 200, "Bold", false, "Italic", false, "StrikeOut", false, "Underline", false, "Alignment", 1);
		StringWriter out = new StringWriter();
		ready(new ExportPageToHtml(null, ".", "x.html", false, false), out).writeField(field, 0, 0);
		assertTrue(out.toString().contains("Bolt&nbsp;&amp;&nbsp;Co,"), out.toString());
		assertTrue(out.toString().contains("<br>"), out.toString());
		assertFalse(out.toString().contains("amp;amp;"), out.toString());
	}

	/** A chart param keeps its field count when a property with a fallback is missing. */
	@Test
	void chartParamFallbacksKeepTheFieldCount()
	{
		ExportPageToHtml h = new ExportPageToHtml(null, ".", "x.html", false, false);
		ExportPageToHtml1 h1 = new ExportPageToHtml1(null, ".", "x.html", false, false);
		for (String m : new String[] {"BackgroundTransparency", "FontTransparency", "LeftRightMinGap", "IconWidth"})
		{
			assertFields((s, b) -> h.writeLegendParam(b, 0, s), m);
			assertFields((s, b) -> h1.writeLegendParam(b, s), m);
		}
		for (String m : new String[] {"BackgroundTransparency", "FontTransparency", "IconStyle", "IconAlignment"})
		{
			assertFields((s, b) -> h.writeLabelParam(b, 0, 0, s), m);
			assertFields((s, b) -> h1.writeLabelParam(b, 0, s), m);
		}
		for (String m : new String[] {"BackgroundTransparency", "XYWallBackgroundTransparency", "HintFontShearing", "HintFontPenTransparency"})
		{
			assertFields((s, b) -> h.write3DPaperParam(b, 0, s), m);
			assertFields((s, b) -> h1.write3DPaperParam(b, s), m);
		}
		for (String m : new String[] {"HintFontSize", "HintFontPenTransparency"})
		{
			assertFields((s, b) -> h.appendPaperLayout(b, 0, s), m);
			assertFields((s, b) -> h1.writePaperLayout(b, s), m);
		}
		for (String m : new String[] {"BackgroundTransparency", "PenStyle"})
		{
			assertFields((s, b) -> h.writePlatformParam(b, platform(s), 0), m);
			assertFields((s, b) -> b.append(platformParam1(h1, s)), m);
		}
	}

	static void assertFields(BiConsumer<PropertySetable, StringBuffer> writer, String missing)
	{
		StringBuffer full = new StringBuffer(), lacking = new StringBuffer();
		writer.accept(chartProps(null), full);
		writer.accept(chartProps(missing), lacking);
		assertEquals(full.toString().split("\\^", -1).length, lacking.toString().split("\\^", -1).length, missing);
	}

	/** Every property but missing, each of the type the writers read: false, black, "x", none, 1 for a pattern, else 0. */
	static PropertySetable chartProps(String missing)
	{
		return name -> {
			if (name.equals(missing))
				return null;
			PropertyValue p = new PropertyValue();
			p.setObject(name.matches("(Show|Is|Use|Reverse|Keep|Draw|FillThreshold|FillRadar).*|Interactive|AntiAliasing|Contour"
				+ "|StaticHint|.*(Outline|VariabledDash|WordWrap|BestEffort)") ? Boolean.FALSE : name.matches(".*Color2?") ? Color.black
				: name.matches(".*Face|Text|IconStyleList") ? "x" : name.matches(".*(Filter|PatternList)") ? null
				: name.endsWith("Pattern") ? 1 : (Object) 0);
			return p;
		};
	}

	/** ExportPageToHtml1 hands the Platform param back as the first string of its vector. */
	static Object platformParam1(ExportPageToHtml1 h1, PropertySetable s)
	{
		Vector v = new Vector();
		h1.writePlatformParam(new StringBuffer(), platform(s), v);
		return v.elementAt(0);
	}

	static DSChartPlatform platform(PropertySetable s)
	{
		DSChartPlatform p = new DSChartPlatform();
		p.setTemplate(new DSTemplate(71) {
			public Propertiable getPropertyByName(String name)
			{
				return s.getPropertyByName(name);
			}
		});
		return p;
	}

	/** A map's img tag closes its src once, in file and in mail mode. */
	@Test
	void mapImageSrcIsClosedOnce()
	{
		for (boolean mail : new boolean[] {false, true})
		{
			DSMap map = placed(new DSMap(), DSTemplatible.MAP, "FromDatabase", false,
				"ImageSource", new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "Background", null);
			map.setName("m");
			String out = writtenMap(map, mail);
			assertTrue(Pattern.compile("<img [^>]* src=\"[^\"]+\" alt=\"[^\"]+\" usemap=\"#m\">").matcher(out).find(), out);
		}
	}

	/** What the positioned export writes for the map, its images taken as saved. */
	static String writtenMap(DSMap map, boolean mail)
	{
		StringWriter out = new StringWriter();
		ExportPageToHtml html = ready(new ExportPageToHtml(null, ".", "x.html", false, false, mail)
		{
			int saveImage(String name, Image img)
			{
				return 1;
			}
		}, out);
		html.resolution = 96;
		html.fileStack = new Stack();
		html.fileStack.push("x");
		html.writeMap(map, 0, 0);
		return out.toString();
	}

	/** A legend lacking a later gap, spacing or icon list property keeps its field count. */
	@Test
	void legendGapFallbackKeepsTheFieldCount()
	{
		ExportPageToHtml1 h1 = new ExportPageToHtml1(null, ".", "x.html", false, false);
		ExportPageToHtml h = new ExportPageToHtml(null, ".", "x.html", false, false);
		for (String m : new String[] {"TopBottomMinGap", "IconStyleList"})
		{
			assertFields((s, b) -> h.writeLegendParam(b, 0, s), m);
			assertFields((s, b) -> h1.writeLegendParam(b, s), m);
		}
	}

	/** The border color rule of the table exports ends with its semicolon. */
	@Test
	void borderColorRuleEndsWithItsSemicolon()
	{
		StringBuffer page = new StringBuffer(), table = new StringBuffer();
		new ExportPageToHtml1(null, ".", "x.html", false, false).appendBorderStyle(page, " ", Color.red, 1, 1, 1, 1);
		new ExportToHtml1(null, ".", "x.html", false, false).appendBorders(table, " ", Color.red, 1, 1, 1, 1);
		assertTrue(page.toString().contains("border-color:#" + ExportToHtml0.getColor(Color.red) + "; "), page.toString());
		assertTrue(table.toString().contains("border-color:#" + ExportToHtml0.getColor(Color.red) + "; "), table.toString());
	}

	/** Background blocks overlapping by less than half a grid cell are snapped so their edges meet. */
	@Test
	void blocksOverlappingWithinHalfAGridAreSnapped()
	{
		int g = Unit.GRID;
		// In units b1 ends at 10.6 cells and b0 starts at 10.3; in cells b1 ends at 11 and b0 starts at 10.
		Block[] page = {new BlockContainer(0, 0, 106 * g / 10, g, null, 96), new BlockContainer(103 * g / 10, 0, g, g, null, 96)};
		ExportPageToHtml1 h1 = new ExportPageToHtml1(null, ".", "x.html", false, false);
		h1.nodes = new Stack();
		h1.nodes.push(new BlockContainer(0, 0, 20 * g, g, null, 96));
		h1.nestedContainers = new Stack();
		h1.nestedContainers.addAll(List.of(page));
		h1.writePageObjects(new DSPage(null));
		assertEquals(page[1].x, page[0].x + page[0].width);

		Block[] table = {new BlockContainer(0, 0, 106 * g / 10, g, null, 96), new BlockContainer(103 * g / 10, 0, g, g, null, 96)};
		ExportToHtml1 h = new ExportToHtml1(null, ".", "x.html", false, false);
		h.nodes = new Stack();
		h.nodes.push(new BlockContainer(0, 0, 20 * g, g, null, 96));
		h.pendingBlocks = new Stack();
		h.pendingBlocks.addAll(List.of(table));
		h.renderPage(new DSPage(null));
		assertEquals(table[1].x, table[0].x + table[0].width);
	}

	/** An object whose render class cannot be loaded writes no block, in the positioned and both table exports. */
	@Test
	void objectWithoutItsRenderClassWritesNoBlock()
	{
		JRVisiableResult udo = placed(new DSField(), DSTemplatible.SYSTEMFIELD, "UDORenderName", "no.such.Render",
			"background", null, "Background", null);
		StringWriter out = new StringWriter();
		ready(new ExportPageToHtml(null, ".", "x.html", false, false), out).writeUdo(udo, 0, 0);
		assertEquals("", out.toString());
		ExportPageToHtml1 h1 = ready(new ExportPageToHtml1(null, ".", "x.html", false, false), new StringWriter());
		BlockContainer page = new BlockContainer(0, 0, 2000, 2000, null, 96);
		h1.nodes = new Stack();
		h1.nodes.push(page);
		h1.writeUdo(udo, 0);
		ExportToHtml1 h = ready(new ExportToHtml1(null, ".", "x.html", false, false), new StringWriter());
		BlockContainer table = new BlockContainer(0, 0, 2000, 2000, null, 96);
		h.nodes = new Stack();
		h.nodes.push(table);
		h.renderUdo(udo, 0);
		assertTrue(((Vector) page.children.elementAt(0)).isEmpty());
		assertTrue(((Vector) table.children.elementAt(0)).isEmpty());
	}

	/** An OLAP drill-down link with a configured URL points at that URL and the drill-down page's number. */
	@Test
	void olapDrillDownLinkPointsAtTheUrlAndPageNumber()
	{
		DSField field = placed(new DSField()
		{
			public String toString()
			{
				return "East";
			}
		}, DSTemplatible.SYSTEMFIELD, "FieldType", 0, "TransWhileToHtml", false, "TopLine", 0, "LeftLine", 0,
			"BottomLine", 0, "RightLine", 0, "BorderWidth", 0, "Shadow", false, "Background", null, "Foreground", null,
			"BorderColor", null, "FontFace", "Dialog", "FontSize", 200, "Bold", false, "Italic", false, "StrikeOut", false,
			"Underline", false, "Alignment", 1);
		ExportToHtml1 h = ready(new ExportToHtml1(null, ".", "x.html", false, false, true), new StringWriter());
		BlockContainer table = new BlockContainer(0, 0, 2000, 2000, null, 96);
		h.nodes = new Stack();
		h.nodes.push(table);
		h.dp = new DSPage(null, 1);
		h.setURL("view?page=");
		h.renderLinkedField(field, 0, 0, "x_East");
		FieldBlock block = (FieldBlock) ((Vector) table.children.elementAt(0)).elementAt(0);
		assertTrue(block.text.startsWith("<a href=\"view?page=1\">"), block.text);
	}

	/**
	 * A chart param of the table and the positioned exports keeps its field count, and a true/false
	 * field stays where it was, when a later property of a group with a fallback is missing.
	 */
	@Test
	void laterChartParamFallbacksKeepTheFieldPositions()
	{
		ExportPageToHtml1 h1 = new ExportPageToHtml1(null, ".", "x.html", false, false);
		assertFieldKinds((s, b) -> h1.write3DPaperParam(b, s), "AxisXTransparency");
		ExportPageToHtml h = new ExportPageToHtml(null, ".", "x.html", false, false);
		assertFieldKinds((s, b) -> h.write3DPaperParam(b, 0, s), "AxisXTransparency");
		assertFieldKinds((s, b) -> b.append(platformParam1(h1, s)), "VariabledDash");
		assertFieldKinds((s, b) -> h.writePlatformParam(b, platform(s), 0), "VariabledDash");
		assertFieldKinds((s, b) -> h1.writeLegendParam(b, s), "IconFillPattern");
		assertFieldKinds((s, b) -> h.writeLegendParam(b, 0, s), "IconFillPattern");
		assertFieldKinds((s, b) -> h1.writeLabelParam(b, 0, s), "IconTextGap");
		assertFieldKinds((s, b) -> h.writeLabelParam(b, 0, 0, s), "IconTextGap");
	}

	/** An axis texture lacking its fore color keeps the field count, in the 3D and the 2D paper of both exports. */
	@Test
	void axisTextureFallbackKeepsTheFieldCount()
	{
		ExportPageToHtml h = new ExportPageToHtml(null, ".", "x.html", false, false);
		assertFields((s, b) -> h.write3DPaperParam(b, 0, textured(s)), "AxisXTextureForeColor");
		assertFields((s, b) -> h.appendPaperLayout(b, 0, textured(s)), "AxisXTextureForeColor");
		ExportPageToHtml1 h1 = new ExportPageToHtml1(null, ".", "x.html", false, false);
		assertFields((s, b) -> h1.write3DPaperParam(b, textured(s)), "AxisXTextureForeColor");
		assertFields((s, b) -> h1.writePaperLayout(b, textured(s)), "AxisXTextureForeColor");
	}

	static void assertFieldKinds(BiConsumer<PropertySetable, StringBuffer> writer, String missing)
	{
		StringBuffer full = new StringBuffer(), lacking = new StringBuffer();
		writer.accept(chartProps(null), full);
		writer.accept(chartProps(missing), lacking);
		assertEquals(kinds(full), kinds(lacking), missing);
	}

	/** One letter a field: B for true or false, else N. */
	static String kinds(StringBuffer param)
	{
		StringBuilder k = new StringBuilder();
		for (String field : param.toString().split("\\^", -1))
			k.append(field.equals("true") || field.equals("false") ? 'B' : 'N');
		return k.toString();
	}

	/** A chart drawn as an image, whose template sets no hyperlink, is written by the table and the positioned exports. */
	@Test
	void chartImageWithoutHyperlinkIsWritten(@TempDir Path dir) throws Exception
	{
		ResultFileWriter writer = new ResultFileWriter();
		writer.read(new InputStreamReader(getClass().getResourceAsStream("/jet/thinviewer/chart.txt")));
		File file = dir.resolve("chart.rst").toFile();
		writer.write(file.getPath(), false);
		List<DSChartPlatform> charts = new ArrayList<>();
		new ExportToHtml1(new PJFCommunicator(file.getPath()), dir.toString(), "chart.html", false, false)
		{
			void renderChart(DSChartPlatform chart, int starty)
			{
				chart.getPropertyByName("HyperLink").setObject(null);
				charts.add(chart);
				super.renderChart(chart, starty);
			}
		}.publish();
		assertEquals(1, charts.size());
		assertTrue(Files.readString(dir.resolve("chart.html")).contains("<img "));
		ExportPageToHtml1 h1 = ready(new ExportPageToHtml1(null, dir.toString(), "x.html", false, false), new StringWriter());
		BlockContainer page = new BlockContainer(0, 0, 20000, 20000, null, 96);
		h1.nodes = new Stack();
		h1.nodes.push(page);
		h1.fileStack = new Stack();
		h1.fileStack.push("x");
		h1.drilldownfiles = new Stack();
		h1.writeChartPlatform(charts.get(0), 0);
		assertTrue(((Vector) page.children.elementAt(0)).elementAt(0) instanceof ImageBlock);
		StringWriter out = new StringWriter();
		ExportPageToHtml h = ready(new ExportPageToHtml(null, dir.toString(), "x.html", false, false), out);
		h.fileStack = h1.fileStack;
		h.drilldownfiles = h1.drilldownfiles;
		h.writeChartPlatform(charts.get(0), 0, 0, null);
		assertTrue(out.toString().contains("</MAP>"));
		new ExportToHtml(new PJFCommunicator(file.getPath()), dir.toString(), "chart2.html", false, false)
		{
			void writeChart(DSChartPlatform chart, int depthLevel, int sectionTopPos, Hashtable ht)
			{
				chart.getPropertyByName("HyperLink").setObject(null);
				super.writeChart(chart, depthLevel, sectionTopPos, ht);
			}
		}.publish();
		assertTrue(Files.readString(dir.resolve("chart2.html")).contains("</MAP>"));
	}

	/** The properties of s with the X axis filled by a texture. */
	static PropertySetable textured(PropertySetable s)
	{
		return name -> {
			if (!name.equals("AxisXFillPattern"))
				return s.getPropertyByName(name);
			PropertyValue p = new PropertyValue();
			p.setObject(2);
			return p;
		};
	}

	/** A map whose area holds a field without an Invisible property is written with its area. */
	@Test
	void mapWithAFieldLackingInvisibleIsWritten()
	{
		DSMap map = placed(new DSMap(), DSTemplatible.MAP, "FromDatabase", false,
			"ImageSource", new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "Background", null, "BorderColor", null,
			"BorderWidth", 0, "TopLine", 0, "BottomLine", 0, "LeftLine", 0, "RightLine", 0, "Shadow", false, "ShadowColor", null);
		map.setName("m");
		DSArea area = placed(new DSArea(), DSTemplatible.AREA, "Link", "next.html", "Coordinates", "0,0,1000,1000", "Background", null, "BorderColor", null,
			"BorderWidth", 0, "TopLine", 0, "BottomLine", 0, "LeftLine", 0, "RightLine", 0, "Shadow", false, "ShadowColor", null);
		area.add(placed(new DSField()
		{
			public String toString()
			{
				return "East";
			}
		}, DSTemplatible.SYSTEMFIELD, "FieldType", 0, "PatternStyle", 0, "PatternColor", null, "Foreground", null,
			"FontFace", "Dialog", "Bold", false, "Italic", false, "FontSize", 200, "StrikeOut", false, "Underline", false,
			"Alignment", 1, "WordWrap", false, "Background", null, "BorderColor", null, "BorderWidth", 0, "TopLine", 0,
			"BottomLine", 0, "LeftLine", 0, "RightLine", 0, "Shadow", false, "ShadowColor", null));
		map.add(area);
		String out = writtenMap(map, false);
		assertTrue(out.contains("<area href=\"next.html\""), out);
	}

	/** A chart label lacking its icon fill pattern keeps every field in its place. */
	@Test
	void labelIconFallbackAfterPartFieldsKeepsTheFieldPositions()
	{
		ExportPageToHtml1 h1 = new ExportPageToHtml1(null, ".", "x.html", false, false);
		assertFieldKinds((s, b) -> h1.writeLabelParam(b, 0, s), "IconFillPattern");
		ExportPageToHtml h = new ExportPageToHtml(null, ".", "x.html", false, false);
		assertFieldKinds((s, b) -> h.writeLabelParam(b, 0, 0, s), "IconFillPattern");
	}

	/**
	 * Every chart param of both positioned exports keeps its fields in place when a later property
	 * of a group with a fallback is missing, with the fills plain, textured and graded.
	 */
	@Test
	void everyLaterChartParamFallbackKeepsTheFieldPositions()
	{
		ExportPageToHtml1 h1 = new ExportPageToHtml1(null, ".", "x.html", false, false);
		ExportPageToHtml h = new ExportPageToHtml(null, ".", "x.html", false, false);
		for (int pattern = 1; pattern <= 3; pattern++)
		{
			int fill = pattern;
			for (String m : new String[] {"Bottom", "VariabledDash", "IconTextureBackColor", "IconGradientEndY",
				"FontPenVariabledDash", "ReverseGroup1Labels"})
			{
				assertFieldKinds((s, b) -> h1.writeLabelParam(b, 0, patterned(s, fill)), m);
				assertFieldKinds((s, b) -> h1.writeLegendParam(b, patterned(s, fill)), m);
				assertFieldKinds((s, b) -> h.writeLabelParam(b, 0, 0, patterned(s, fill)), m);
				assertFieldKinds((s, b) -> h.writeLegendParam(b, 0, patterned(s, fill)), m);
			}
			for (String m : new String[] {"Bottom", "VariabledDash", "ShowZGrid", "GridXVariabledDash",
				"TickMarkXPenVariabledDash", "XYWallTextureBackColor", "ShowTickMarkLabelsZ", "AxisXFontShearing",
				"AxisXFontPenVariabledDash", "TickMarkLengthX", "HintFontTextureBackColor", "WallBoundFillTextureBackColor"})
			{
				assertFieldKinds((s, b) -> h1.write3DPaperParam(b, patterned(s, fill)), m);
				assertFieldKinds((s, b) -> h.write3DPaperParam(b, 0, patterned(s, fill)), m);
			}
			for (String m : new String[] {"HintFontTextureBackColor", "WallBoundFillTextureBackColor"})
			{
				assertFieldKinds((s, b) -> h1.writePaperLayout(b, patterned(s, fill)), m);
				assertFieldKinds((s, b) -> h.appendPaperLayout(b, 0, patterned(s, fill)), m);
			}
		}
		for (String m : new String[] {"Bottom", "ReverseColumns", "SecondaryDataFilter"})
		{
			assertFieldKinds((s, b) -> b.append(platformParam1(h1, s)), m);
			assertFieldKinds((s, b) -> h.writePlatformParam(b, platform(s), 0), m);
		}
	}

	/** The properties of s with every fill pattern set to pattern: 1 plain, 2 textured, 3 graded. */
	static PropertySetable patterned(PropertySetable s, int pattern)
	{
		return name -> {
			if (!name.endsWith("Pattern") || s.getPropertyByName(name) == null)
				return s.getPropertyByName(name);
			PropertyValue p = new PropertyValue();
			p.setObject(pattern);
			return p;
		};
	}

	/**
	 * An old-version chart's DataSets param lacking the last combo or offset property has as many
	 * fields as one lacking the first, whose whole group falls back.
	 */
	@Test
	void dataSetsFallbacksKeepTheFieldCount()
	{
		for (ExportToHtml0 html : new ExportToHtml0[] {new ExportPageToHtml1(null, ".", "x.html", false, false),
			new ExportPageToHtml(null, ".", "x.html", false, false)})
		{
			assertEquals(dataSets(chartProps("IsCombo"), html).split("\\^").length, dataSets(chartProps("SizeOfPart1"), html).split("\\^").length);
			assertEquals(dataSets(chartProps("StartOffset(1st Data Set)"), html).split("\\^").length,
				dataSets(chartProps("EndOffset(2nd Data Set)"), html).split("\\^").length);
		}
	}

	/** The DataSets param html writes for an old-version chart of one value, its properties those of s. */
	static String dataSets(PropertySetable s, ExportToHtml0 html)
	{
		DSChartPlatform chart = oldVersionChart();
		chart.setTemplate(new DSTemplate(71) {
			public Propertiable getPropertyByName(String name)
			{
				return name.matches("SecondGroup|HintFormat") ? template(71, name, "").getPropertyByName(name) : s.getPropertyByName(name);
			}
		});
		if (html instanceof ExportPageToHtml h)
		{
			StringBuffer sb = new StringBuffer();
			h.writeDataSetsParam(sb, chart, 0);
			return sb.toString();
		}
		AppletBlock block = new AppletBlock(0, 0, 0, 0, null, "", 96);
		((ExportPageToHtml1) html).writeDataSetsParam(new StringBuffer(), chart, block);
		return String.join("", block.params);
	}
}
