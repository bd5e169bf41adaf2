/*
 * Runs the example report in a JRResultViewer and exports it as positioned HTML, UTF-8 table HTML,
 * drill-down pages and DHTML framesets. Page parses a written page with Swing's HTML parser,
 * collecting the texts that count, their positions, the ids and the href and src targets, and
 * readingOrder sorts positioned texts by top and then left. pages reads the numbered content
 * pages, assertLinksResolve requires each local link to name an existing file, and assertAllListed
 * checks every file the viewer reports. For the evaluation case a flag in the result header is set
 * before the report runs.
 */
package jet.report.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import jet.bean.JRResultViewer;
import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;
import jet.swingviewer.SwingViewerTestSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bean's HTML and DHTML exports of the example result file: every report text in reading
 * order, and every link and image naming a file that was written; with drill-down on, each group
 * linked to a page of its own.
 */
class BeanHtmlExportTest
{
	/**
	 * Both pages' texts in reading order. Amounts keep their ".0" in the HTML output.
	 */
	static final List<String> TEXTS = Arrays.asList("Sales by region", "Region:", "East", "Acme Tools", "120.5",
		"Bolt & Co", "80.0", "Crane Ltd", "42.25", "Page 1", "Sales by region", "Region:", "West", "Delta Foods",
		"310.0", "Echo Media", "15.75", "Page 2");

	@TempDir
	Path dir;

	/**
	 * Each call writes a fresh result file, and the evaluation flag is changed in place before
	 * PJFCommunicator opens it.
	 */
	JRResultViewer viewer(boolean evaluation) throws Exception
	{
		File rst = SwingViewerTestSupport.result(dir);
		if (evaluation)
			try (RandomAccessFile f = new RandomAccessFile(rst, "rw"))
			{
				// the header's evaluation flag: after tag, version, revision, buffer size and two times
				f.seek(3 + 4 + 8 + 4 + 8 + 8);
				f.writeBoolean(true);
			}
		JRResultViewer viewer = new JRResultViewer();
		viewer.setCommunicator(new PJFCommunicator(rst.getPath()));
		viewer.runReport();
		return viewer;
	}

	/** A written page: its texts (in reading order) and the files its links and images name. */
	static class Page extends HTMLEditorKit.ParserCallback
	{
		/**
		 * Which text counts depends on positioned. It is either text in a div placed with left and
		 * top inside the pageFrame div, or text in a p whose id starts with "field".
		 */
		final boolean positioned;
		final List<int[]> places = new ArrayList<>();
		final List<String> texts = new ArrayList<>();
		final List<String> refs = new ArrayList<>();
		final List<String> ids = new ArrayList<>();
		/**
		 * Top and left of the last div opened, or null when its style gives none. Texts take the
		 * place of the div opened most recently.
		 */
		int[] place;
		boolean inReport;
		int divDepth;
		/**
		 * The div depth at which the pageFrame div was opened, -1 while none is open.
		 */
		int frameDepth = -1;

		Page(File file, boolean positioned) throws Exception
		{
			this.positioned = positioned;
			try (Reader in = Files.newBufferedReader(file.toPath()))
			{
				new ParserDelegator().parse(in, this, true);
			}
		}

		void start(HTML.Tag t, MutableAttributeSet a)
		{
			// href and src are collected from any tag, so both links and images are checked.
			for (Object name : new Object[] {HTML.Attribute.HREF, HTML.Attribute.SRC})
				if (a.getAttribute(name) != null)
					refs.add(a.getAttribute(name).toString());
			Object id = a.getAttribute(HTML.Attribute.ID);
			if (id != null)
				ids.add(id.toString());
			if (t == HTML.Tag.DIV)
			{
				divDepth++;
				if ("pageFrame".equals(a.getAttribute(HTML.Attribute.CLASS)))
					frameDepth = divDepth;
				Object style = a.getAttribute(HTML.Attribute.STYLE);
				Matcher m = Pattern.compile("left:\\s*(-?\\d+)px;\\s*top:\\s*(-?\\d+)px").matcher(style == null ? "" : style.toString());
				// Stored as top then left so sorting by index 0 and then 1 gives reading order.
				// For example, "left: 40px; top: 10px" gives {10, 40}; the pattern needs left
				// before top.
				place = m.find() ? new int[] {Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1))} : null;
			}
			if (t == HTML.Tag.P)
				inReport = id != null && id.toString().startsWith("field");
		}

		public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos)
		{
			// Simple tags such as img also pass through start, so their src is collected.
			start(t, a);
		}

		public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos)
		{
			start(t, a);
		}

		public void handleEndTag(HTML.Tag t, int pos)
		{
			// The post-decrement compares the depth before closing, so only closing the pageFrame
			// div itself resets frameDepth to -1.
			if (t == HTML.Tag.DIV && divDepth-- == frameDepth)
				frameDepth = -1;
			if (t == HTML.Tag.P)
				inReport = false;
		}

		public void handleText(char[] data, int pos)
		{
			String s = new String(data).trim();
			// Positioned pages count text only below the pageFrame in a placed div, and table
			// pages count text inside field paragraphs.
			if (positioned ? frameDepth > 0 && divDepth > frameDepth && place != null : inReport)
			{
				texts.add(s);
				places.add(place);
			}
		}

		/** The texts, ordered top to bottom and left to right where they are placed. */
		List<String> readingOrder()
		{
			List<Integer> order = new ArrayList<>();
			for (int i = 0; i < texts.size(); i++)
				order.add(i);
			if (positioned)
				order.sort((a, b) -> places.get(a)[0] != places.get(b)[0] ? places.get(a)[0] - places.get(b)[0]
					: places.get(a)[1] - places.get(b)[1]);
			List<String> r = new ArrayList<>();
			for (int i : order)
				r.add(texts.get(i));
			return r;
		}
	}

	/** Reads the content pages (base_1, base_2 ...), checks their links, and returns their texts. */
	List<String> pages(String base, boolean positioned, List<String> ids) throws Exception
	{
		List<String> texts = new ArrayList<>();
		// The example has two pages, so base_1.html and base_2.html are read.
		for (int n = 1; n <= 2; n++)
		{
			Page page = new Page(dir.resolve(base + "_" + n + ".html").toFile(), positioned);
			texts.addAll(page.readingOrder());
			ids.addAll(page.ids);
			assertLinksResolve(page.refs);
		}
		return texts;
	}

	void assertLinksResolve(List<String> refs)
	{
		// A page with no references fails, so the link check can't pass with nothing to check.
		assertTrue(refs.size() > 0);
		for (String ref : refs)
		{
			// The fragment is cut off. Pure anchors and references holding a colon, such as
			// absolute URLs, are skipped, and the rest must exist relative to the temporary
			// folder.
			String file = ref.replaceAll("#.*", "");
			if (file.length() > 0 && !file.contains(":"))
				assertTrue(dir.resolve(file).toFile().isFile(), ref);
		}
	}

	void assertAllListed(Vector files)
	{
		// Each entry the viewer reports is taken as a path string and must be an existing file.
		for (Object f : files)
			assertTrue(new File((String) f).isFile(), (String) f);
	}

	@Test
	void htmlExportWritesPositionedPages() throws Exception
	{
		JRResultViewer viewer = viewer(false);
		assertTrue(viewer.exportToHtml(dir.resolve("sales.html").toString()));
		assertAllListed(viewer.getAllHtmlFile());
		List<String> ids = new ArrayList<>();
		assertEquals(TEXTS, pages("sales", true, ids));
		// Without the header flag, no element id may start with "evaluation".
		assertTrue(ids.stream().noneMatch(id -> id.startsWith("evaluation")), ids.toString());
	}

	@Test
	void htmlExportMarksAnEvaluationResult() throws Exception
	{
		JRResultViewer viewer = viewer(true);
		assertTrue(viewer.exportToHtml(dir.resolve("sales.html").toString()));
		List<String> ids = new ArrayList<>();
		assertEquals(TEXTS, pages("sales", true, ids));
		// With the flag set, the pages must carry evaluation ids, including the two checked here.
		assertTrue(ids.contains("evaluation000") && ids.contains("evaluation221"), ids.toString());
	}

	@Test
	void utf8HtmlExportWritesTablePages() throws Exception
	{
		JRResultViewer viewer = viewer(false);
		// With the third argument true the pages are table pages, so pages reads them by field
		// paragraphs instead of positions.
		assertTrue(viewer.exportToHtml(dir.resolve("sales.html").toString(), false, true, true, true, true, true, 0));
		assertAllListed(viewer.getAllHtmlFile());
		assertEquals(TEXTS, pages("sales", false, new ArrayList<>()));
	}

	@Test
	void drillDownExportLinksEachGroupToItsPage() throws Exception
	{
		// For each page: the group value, two customers that must be on its drill-down page, and
		// one customer of the other group that must not be.
		String[][] groups = {{"East", "Acme Tools", "Crane Ltd", "Delta Foods"}, {"West", "Delta Foods", "Echo Media", "Crane Ltd"}};
		for (String base : new String[] {"plain", "utf8"})
		{
			JRResultViewer viewer = viewer(false);
			// The last argument turns drill-down on, and the third selects UTF-8 only for the utf8
			// base.
			assertTrue(viewer.exportToHtml(dir.resolve(base + ".html").toString(), false, true, base.equals("utf8"), true, true, true, 0, true));
			assertAllListed(viewer.getAllHtmlFile());
			for (int n = 1; n <= 2; n++)
			{
				// the group header's field of the group column links to the page of its group
				String[] g = groups[n - 1];
				String html = new String(Files.readAllBytes(dir.resolve(base + "_" + n + ".html")), "UTF-8");
				// Looks for a link around the group value whose target starts with the base name,
				// an underscore and the value, such as plain_East; group(1) is that target file.
				Matcher link = Pattern.compile("<a href=\"(" + base + "_" + g[0] + "[^\"]*)\">\\s*" + g[0] + "</a>").matcher(html);
				assertTrue(link.find(), html);
				Page page = new Page(dir.resolve(link.group(1)).toFile(), false);
				assertLinksResolve(page.refs);
				// The drill-down page must link back to the content page it was reached from.
				assertTrue(page.refs.contains(base + "_" + n + ".html"), page.refs.toString());
				String drill = new String(Files.readAllBytes(dir.resolve(link.group(1))), "UTF-8");
				assertTrue(drill.contains(g[1]) && drill.contains(g[2]) && !drill.contains(g[3]), drill);
			}
		}
	}

	/** A linked barcode on a drill-down page of the table export: its link closes around it. */
	@Test
	void drillDownPageClosesTheLinkOfABarcode() throws Exception
	{
		String sales = new String(Files.readAllBytes(Path.of("examples/sales.txt")), "UTF-8");
		ResultFileWriter writer = new ResultFileWriter();
		// Adds a linked barcode of the Customer field to the detail section by text replacement,
		// so examples/sales.txt must hold that exact detail line.
		writer.read(new StringReader(sales.replace("section detail 0.8 0.25 1\n",
			"section detail 0.8 0.25 1\nlink http://example.com/x\nbarcode 5.2 0 1.5 0.25 code39 Customer\n")));
		File rst = dir.resolve("linked.rst").toFile();
		writer.write(rst.getPath(), false);
		JRResultViewer viewer = new JRResultViewer();
		viewer.setCommunicator(new PJFCommunicator(rst.getPath()));
		viewer.runReport();
		assertTrue(viewer.exportToHtml(dir.resolve("utf8.html").toString(), false, true, true, true, true, true, 0, true));
		// The drill-down page for East from page 1 must hold Acme Tools inside a complete link
		// element.
		String drill = new String(Files.readAllBytes(dir.resolve("utf8_East_1.html")), "UTF-8");
		assertTrue(drill.contains("<a href=\"http://example.com/x\">Acme Tools</a>"), drill);
	}

	/** The files a written page names: src and href attributes and the tree's document.URL commands. */
	List<String> refs(String name) throws Exception
	{
		String html = new String(Files.readAllBytes(dir.resolve(name)), "UTF-8");
		List<String> refs = new ArrayList<>();
		// The second alternative catches document.URL=\"...\" inside script strings, where the
		// quotes are escaped with backslashes.
		Matcher m = Pattern.compile("(?i)(?:src|href)=\"([^\"]*)\"|document.URL=\\\\\"([^\\\\]*)\\\\\"").matcher(html);
		while (m.find())
			refs.add(m.group(1) != null ? m.group(1) : m.group(2));
		return refs;
	}

	void checkDhtml(JRResultViewer viewer) throws Exception
	{
		assertAllListed(viewer.getAllHtmlFile());
		List<String> frames = refs("sales_1.html");
		// The frameset page names only the tree page sales_11.html and, twice, the first content
		// page.
		assertEquals(Arrays.asList("sales_11.html", "sales_12_1.html", "sales_12_1.html"), frames);
		assertLinksResolve(frames);
		String tree = new String(Files.readAllBytes(dir.resolve("sales_11.html")), "UTF-8");
		assertTrue(tree.indexOf("Region:&nbsp;East") < tree.indexOf("Region:&nbsp;West"), tree);
		// each group's node leads to the page of its first record (West starts on page 2)
		assertTrue(Pattern.compile("(?s)sales_12_1\\.html[^>]*>\\s*Region:&nbsp;East.*sales_12_2\\.html[^>]*>\\s*Region:&nbsp;West").matcher(tree).find(), tree);
		List<String> refs = refs("sales_11.html");
		assertTrue(refs.contains("sales_12_1.html") && refs.contains("sales_tree.js"), refs.toString());
		assertLinksResolve(refs);
	}

	@Test
	void dhtmlExportWritesFramesetTreeAndPages() throws Exception
	{
		JRResultViewer viewer = viewer(false);
		assertTrue(viewer.exportToDhtml(dir.resolve("sales.html").toString()));
		checkDhtml(viewer);
		// The DHTML content pages are sales_12_1 and sales_12_2, so pages takes sales_12 as the
		// base.
		assertEquals(TEXTS, pages("sales_12", true, new ArrayList<>()));
	}

	@Test
	void utf8DhtmlExportWritesFramesetTreeAndTablePages() throws Exception
	{
		JRResultViewer viewer = viewer(false);
		// The same flags as the UTF-8 table HTML export, so the content pages are read without
		// positions.
		assertTrue(viewer.exportToDhtml(dir.resolve("sales.html").toString(), false, true, true, true, true, true, 0));
		checkDhtml(viewer);
		assertEquals(TEXTS, pages("sales_12", false, new ArrayList<>()));
	}
}
