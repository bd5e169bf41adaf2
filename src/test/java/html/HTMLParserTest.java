package html;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Stack;

import org.junit.jupiter.api.Test;

/**
 * The parser of the help browser: the node chain it builds, the fonts that tags open, and the
 * column count of a table with spanning and unclosed cells.
 */
public class HTMLParserTest {
	static HTMLBaseFont parse(String s) throws IOException {
		return new HTMLParser(null).parse(null, new ByteArrayInputStream(s.getBytes("ISO-8859-1")));
	}

	/**
	 * The token must occur from n on; the walk has no end test.
	 */
	static HTMLNode next(HTMLNode n, int token) {
		while (n.token != token)
			n = n.next;
		return n;
	}

	@Test
	public void opensFontsAndLowercasesAttributes() throws IOException {
		HTMLBaseFont root = parse("<H1 ALIGN=Center>T</h1><big>b<small>s</small></big><code>c</code>x&nbsp;&nbsp;y");
		// The root font has size 3.
		assertEquals("3", root.getProperty("size"));
		// <h1> is the largest heading: bold, HTML size 6; names and values are lower-cased.
		HTMLFont h1 = (HTMLFont) root.next;
		assertEquals(276, h1.token);
		assertEquals("6", h1.getProperty("size"));
		assertEquals("center", h1.getProperty("align"));
		assertEquals(java.awt.Font.BOLD, h1.style);
		assertEquals("T", ((HTMLText) h1.next).text);
		// <big> and <small> step the size of the font around them.
		assertEquals("4", next(root, 393).getProperty("size"));
		assertEquals("3", next(root, 395).getProperty("size"));
		// <code> (298) opens a MonoSpaced face.
		assertEquals("MonoSpaced", next(root, 298).getProperty("face"));
		// Two &nbsp; make one space node of count 2 between the words.
		HTMLSpace sp = (HTMLSpace) next(root, 32);
		assertEquals(2, sp.count);
		assertEquals("x", ((HTMLText) sp.prev).text);
		assertEquals("y", ((HTMLText) sp.next).text);
	}

	@Test
	public void countsTableColumnsOverSpansAndOpenCells() throws IOException {
		HTMLBaseFont root = parse("<table border=1><tr><td>aa<td colspan=2>b<tr><td>c</td><td>d</td><td>e</td></table>");
		HTMLTable t = (HTMLTable) root.next;
		assertEquals(1, t.border);
		// The first row has one cell plus one spanning 2, the second has 3. Unclosed <td> and <tr>
		// end at the next cell or row.
		assertEquals(3, t.columns);
		// 344 is the token that ends the table.
		assertEquals(344, t.end.token);
		// The cell spanning two columns fills its row with a placeholder.
		Stack first = (Stack) t.rows.elementAt(0);
		assertEquals(3, first.size());
		assertEquals(2, ((FieldInfo) first.elementAt(1)).span);
		// The placeholder holds no node.
		assertNull(((FieldInfo) first.elementAt(2)).node);
		// The table is as wide as its columns plus border and spacing.
		assertEquals(t.width(1000).peek(), t.minWidth);
	}

	@Test
	public void keepsTheCaseOfPathsAndBoldUnderAnUnderline() throws IOException {
		HTMLBaseFont root = parse("<b><u><a HREF=\"Next.htm\">x</a></u></b>");
		// Paths keep their case, as a server may tell Next.htm from next.htm.
		assertEquals("Next.htm", next(root, 362).getProperty("href"));
		// The bold of <b> lasts through <u> and <a>.
		assertTrue(((HTMLText) next(root, 260)).font.isBold());
	}
}
