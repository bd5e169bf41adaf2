package guitools;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import jet.util.TextBreaker;

import org.junit.jupiter.api.Test;

/**
 * Painter's line breaking and text layout in a width, and the string adjustments the viewers and
 * exports apply before they cut text at stored line breaks.
 */
public class PainterTest {
	static final Font FONT = new Font("Dialog", Font.PLAIN, 12);

	@Test
	public void breaksAtBlanksAndLineFeedsWithinTheWidth() {
		String text = "alpha beta gamma delta epsilon\nzeta";
		// Two pixels over "alpha beta ", so "gamma" cannot join the first line.
		int width = TextBreaker.charsWidth("alpha beta ", FONT) + 2;
		Vector lines = Painter.lineBreaker(text, width, FONT);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			all.append(line);
			// Trailing blanks stay on their line but are not measured. The next line never starts
			// with one.
			assertTrue(TextBreaker.charsWidth(line.trim(), FONT) <= width, line);
			assertFalse(line.startsWith(" "), line);
		}
		// The lines joined give the text back, so exports can store them as offsets.
		assertEquals(text, all.toString());
		assertEquals("alpha beta ", lines.firstElement());
		// The line feed stays at the end of the line it ends.
		assertTrue(((String) lines.elementAt(lines.size() - 2)).endsWith("epsilon\n"));
		assertEquals("zeta", lines.lastElement());
		// Without a width limit only line feeds break.
		assertEquals(2, Painter.lineBreaker(text, Integer.MAX_VALUE, FONT).size());
	}

	@Test
	public void layoutMeasuresTheLinesWithTheirInterval() {
		// Precise layout measures with fractional metrics, as the breaker does.
		Painter.setPrecise(true);
		try {
			Vector lines = new Vector();
			String text = "one two three four five six";
			int width = TextBreaker.charsWidth("one two three", FONT);
			// 3 is the interval between lines.
			Dimension d = Painter.layoutText(lines, text, 3, width, FONT);
			int n = lines.size();
			assertTrue(n > 1);
			// The height of one line, measured with a single char.
			int h = Painter.layoutText(null, "x", 0, width, FONT).height;
			// For example, 2 lines of height h give 2h + 3.
			assertEquals(n * h + (n - 1) * 3, d.height);
			assertTrue(d.width <= width);
			assertEquals(TextBreaker.charsWidth(text, FONT),
				Painter.layoutText(null, text, Integer.MAX_VALUE, FONT).width);
		} finally {
			// The precise setting is static, so it is reset for the other tests.
			Painter.setPrecise(false);
		}
	}

	@Test
	public void adjustsLineEndsAndJustifiesByGaps() {
		// \r\n and a lone \r both become \n, and a tab becomes a blank.
		assertEquals("a\nb\nc d", Painter.adjustString("a\r\nb\rc\td"));
		// Blanks go to the inner gaps from the left; edges stay as they are.
		assertEquals("a   b  c", Painter.adjustJustifyString("a b c", 3));
		// " ab " has no inner gap, so nothing is added.
		assertEquals(" ab ", Painter.adjustJustifyString(" ab ", 2));
	}

	@Test
	public void drawsAlignedLinesInsideTheBox() {
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		Rectangle r = new Rectangle(0, 0, 200, 100);
		// White text on a black image, so any non-black pixel is ink.
		Painter.drawText(g, r, "ab cd", FONT, Color.white, false, false, false, 9);
		// Alignment 9 is bottom right: ink near the right and bottom edges only.
		assertTrue(ink(img, 150, 60, 200, 100));
		assertFalse(ink(img, 0, 0, 150, 100));
		assertFalse(ink(img, 0, 0, 200, 60));
		g.dispose();
	}

	/**
	 * True if any pixel in [x0, x1) by [y0, y1) is not black. Alpha is ignored.
	 */
	static boolean ink(BufferedImage img, int x0, int y0, int x1, int y1) {
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if ((img.getRGB(x, y) & 0xffffff) != 0)
					return true;
		return false;
	}
}
