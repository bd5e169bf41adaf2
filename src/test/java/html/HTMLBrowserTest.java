package html;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A page with headings, a table, a list, an image and a link, laid out by the help window's
 * browser: where the parts land, where the link leads, and what Find finds.
 */
public class HTMLBrowserTest {
	/**
	 * One frame serves all tests. Each test must leave it on the first page.
	 */
	static HelpFrame frame;
	static HTMLBrowser browser;
	/**
	 * The texts asserted below come from this page beside the class.
	 */
	static URL page = HTMLBrowserTest.class.getResource("page.htm");

	@BeforeAll
	static void open() throws Exception {
		// The frame is built on the event thread.
		EventQueue.invokeAndWait(() -> {
			frame = new HelpFrame();
			try {
				frame.setLocation(page);
			} catch (IOException e) {
				// Unchecked, as the runnable cannot throw IOException.
				throw new UncheckedIOException(e);
			}
		});
		settle();
		browser = frame.browser;
	}

	@AfterAll
	static void close() {
		frame.dispose();
	}

	/** Lets the resize events of the shown window compose the page again before it is read. */
	static void settle() throws Exception {
		// Five rounds of 100 ms, each ending once the queued events have run.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			EventQueue.invokeAndWait(() -> {});
		}
	}

	/**
	 * The first TextInfo whose text equals s exactly. The test fails if there is none.
	 */
	static TextInfo text(String s) {
		for (Object o : browser.textInfos)
			if (((TextInfo) o).text.text.equals(s))
				return (TextInfo) o;
		fail("no text " + s);
		return null;
	}

	@Test
	public void laysOutHeadingsTableListAndImage() {
		assertEquals("Sample page - Help", frame.getTitle());
		// <h1> is bold in the largest size and stands above the paragraph that follows.
		Font h1 = text("Sales report").text.getFont();
		assertTrue(h1.isBold());
		assertEquals(HTMLFont.FONT_SIZES[5], h1.getSize()); // HTML size 6
		assertTrue(text("Sales report").y < text("The table lists the regions.").y);
		// Table: a header row of bold cells, then body rows; cells of a row share their top, cells
		// of a column their left edge.
		assertTrue(text("Region").text.getFont().isBold());
		assertFalse(text("North").text.getFont().isBold());
		assertEquals(text("Region").y, text("Total").y);
		assertEquals(text("Region").x, text("North").x);
		assertTrue(text("North").y > text("Region").y && text("South").y > text("North").y);
		// "Total" starts right of the whole width of "Region".
		assertTrue(text("Total").x > text("Region").x + text("Region").text.getSize().width);
		assertTrue(text("The table lists the regions.").y < text("Region").y && text("South").y < text("Steps").y);
		// Ordered list: numbered labels, each on the line of its item.
		assertTrue(text("1.  ").text instanceof GUINumLbl);
		assertEquals(text("1.  ").y, text("Open the report.").y);
		assertEquals(text("2.  ").y, text("Press ").y);
		assertTrue(text("Export").text.getFont().isBold());
		// The image is read relative to the page and sits on the line before the link.
		GUIImage img = (GUIImage) text("See ").text.getParent().getComponent(0);
		assertNotNull(img.img);
		assertEquals(16, img.getSize().width);
		// "See " starts right after the 16-pixel-wide image.
		assertEquals(img.getX() + 16, text("See ").text.getX());
	}

	@Test
	public void followsTheLinkAndComesBack() throws Exception {
		GUIText link = text("the next page").text;
		assertTrue(link.isSourceAnchor());
		assertNull(text("See ").text.href);
		// A single click at (2, 2) inside the link.
		EventQueue.invokeAndWait(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false)));
		settle();
		// The relative href is resolved against the page.
		assertEquals(new URL(page, "next.htm"), browser.currentUrl);
		assertEquals("Next page - Help", frame.getTitle());
		assertNotNull(text("Reached by the link."));
		// The visited link takes the visited colour once the page is shown again.
		EventQueue.invokeAndWait(() -> browser.backward());
		settle();
		assertEquals(page, browser.currentUrl);
		assertEquals(browser.vlinkC, text("the next page").text.getForeground());
		EventQueue.invokeAndWait(() -> browser.forward());
		settle();
		assertEquals(new URL(page, "next.htm"), browser.currentUrl);
		// Back to the first page for the other tests sharing the frame.
		EventQueue.invokeAndWait(() -> browser.backward());
		settle();
	}

	@Test
	public void findsWordsByCaseWholeWordAndDirection() throws Exception {
		EventQueue.invokeAndWait(() -> {
			// After reload the search starts at the top.
			browser.reload();
			// Down from the top: "The" counts as "the" unless case must match.
			assertTrue(browser.findNext("the", true, false, false));
			TextInfo t = text("The table lists the regions.");
			assertEquals(0, t.text.selStart);
			assertEquals(3, t.text.selLength);
			assertTrue(browser.findNext("the", true, false, false));
			// The next find goes on after the last match, to "the" before "regions".
			assertEquals("The table lists ".length(), t.text.selStart);
			// With case matching on, the lower-case "north" is nowhere on the page.
			assertFalse(browser.findNext("north", false, true, false));
			assertTrue(browser.findNext("north", false, false, false));
			// A match in another text clears the selection left in this one.
			assertEquals(0, t.text.selLength);
			assertEquals(5, text("North").text.selLength);
			// Whole word: "port" only stands inside "report".
			assertFalse(browser.findNext("port", true, false, false));
			// Up from "North" finds the word in the text above it.
			assertTrue(browser.findNext("regions", false, false, true));
			// "regions" starts at offset 20.
			assertEquals("The table lists the ".length(), t.text.selStart);
		});
	}

	@Test
	public void laysOutAnEmptyTableAndSizesItCannotReadAndStaysOnItsOnlyPage() throws Exception {
		URL odd = new URL(page, "odd.htm");
		// An empty table, and a colspan and image width that are not plain numbers.
		String s = "<table border=1></table><table><tr><td colspan=all>Left<td><img src=\"dot.gif\" width=\"50%\">Right</table><p>End";
		HelpFrame[] f = new HelpFrame[1];
		EventQueue.invokeAndWait(() -> {
			f[0] = new HelpFrame();
			try {
				// The page is read from the stream. The URL is used to resolve relative paths and
				// for the history.
				f[0].setLocation(odd, new ByteArrayInputStream(s.getBytes("ISO-8859-1")));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		try {
			settle();
			StringBuilder texts = new StringBuilder();
			for (Object o : f[0].browser.textInfos)
				texts.append(((TextInfo) o).text.text).append('|');
			// The empty table and the image give no text, and the rest keeps page order.
			assertEquals("Left|Right|End|", texts.toString());
			// Back on the first page leaves it in place.
			EventQueue.invokeAndWait(() -> f[0].browser.backward());
			// Back with no earlier page keeps the current URL.
			assertEquals(odd, f[0].browser.currentUrl);
		} finally {
			f[0].dispose();
		}
	}
}
