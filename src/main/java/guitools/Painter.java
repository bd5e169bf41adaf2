package guitools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Vector;

import jet.util.TextBreaker;

import util.RenderToolkit;

/**
 * Static text and shape drawing of the report objects on a plain Graphics, in whole pixels.
 * Line styles: 0 none, 1 solid, 2 dashed, 3 dotted, 4 dash-dot, 5 double. Text alignments:
 * 1..9 place the text in a 3x3 grid (1 top left, 5 centre, 9 bottom right), 10..12 justify it
 * at the top, middle and bottom.
 */
public class Painter {

	/** Measure text with fractional metrics. */
	private static boolean precise;

	public static void setPrecise(boolean b) {
		precise = b;
	}

	public static boolean isPrecise() {
		return precise;
	}

	/**
	 * Makes line ends uniform: CR LF and lone CR become LF, and a tab becomes one blank, so the
	 * string keeps one char per printed position.
	 */
	public static String adjustString(String s) {
		if (s == null)
			return null;
		// CR LF is replaced first; replacing lone CRs first would turn each CR LF into two line
		// feeds.
		if (s.indexOf('\r') >= 0)
			s = s.replace("\r\n", "\n").replace('\r', '\n');
		return s.replace('\t', ' ');
	}

	/**
	 * Widens s by n blanks, spread one at a time over its inner gaps from the left. A string
	 * without an inner gap comes back as it is.
	 */
	public static String adjustJustifyString(String s, int n) {
		// Leading and trailing blanks are skipped, so they never count as gaps.
		int start = 0, end = s.length();
		while (start < end && s.charAt(start) == ' ')
			start++;
		while (end > start && s.charAt(end - 1) == ' ')
			end--;
		Vector gaps = new Vector();
		for (int i = start + 1; i < end; i++)
			if (s.charAt(i) == ' ' && s.charAt(i - 1) != ' ')
				gaps.addElement(new Integer(i));
		// s itself is returned, not a copy, when it cannot be widened; drawLines stops on that
		// identity.
		if (gaps.isEmpty() || n <= 0)
			return s;
		int g = gaps.size();
		StringBuffer sb = new StringBuffer(s.length() + n);
		int from = 0;
		for (int k = 0; k < g; k++) {
			int at = ((Integer) gaps.elementAt(k)).intValue();
			sb.append(s.substring(from, at));
			// Each gap gets n / g blanks and the first n % g gaps one more. n 5 over 2 gaps gives
			// 3, then 2.
			for (int j = n / g + (k < n % g ? 1 : 0); j > 0; j--)
				sb.append(' ');
			from = at;
		}
		return sb.append(s.substring(from)).toString();
	}

	/**
	 * Breaks text into lines no wider than width. A line ends after a line feed, which stays at
	 * its end, or where the TextBreaker cuts a paragraph; the lines joined give the text again.
	 */
	public static Vector lineBreaker(String text, int width, Font font) {
		Vector lines = new Vector();
		int from = 0;
		while (true) {
			int nl = text.indexOf('\n', from);
			// Each paragraph is broken on its own, without its line feed.
			Vector v = new TextBreaker(nl < 0 ? text.substring(from) : text.substring(from, nl), font, width).process();
			if (nl >= 0)
				v.setElementAt(v.lastElement() + "\n", v.size() - 1);
			for (int i = 0; i < v.size(); i++)
				lines.addElement(v.elementAt(i));
			// A text ending in a line feed gives no empty line after it: "a\n" is one line.
			if (nl < 0 || nl == text.length() - 1)
				break;
			from = nl + 1;
		}
		return lines;
	}

	public static Dimension layoutText(Vector lines, String text, int width, Font font) {
		return layoutText(lines, text, 0, width, font);
	}

	/**
	 * Lays text out in width, adding its lines to lines when that is not null.
	 * @param interval gap between two lines
	 * @return the width of the widest line, without its trailing blanks, and the height of all
	 *         lines
	 */
	public static Dimension layoutText(Vector lines, String text, int interval, int width, Font font) {
		// A null text is laid out as empty.
		Vector v = lineBreaker(text == null ? "" : text, width, font);
		if (lines != null)
			for (int i = 0; i < v.size(); i++)
				lines.addElement(v.elementAt(i));
		int w = 0;
		for (int i = 0; i < v.size(); i++)
			w = Math.max(w, TextBreaker.charsWidth(trimEnd(strip((String) v.elementAt(i))), font, precise));
		int n = v.size();
		return new Dimension(w, n * lineHeight(font) + (n - 1) * interval);
	}

	static int lineHeight(Font font) {
		return precise ? TextBreaker.stringHeight("X", font, true)
			: Toolkit.getDefaultToolkit().getFontMetrics(font).getHeight();
	}

	/** s without its trailing blanks, which a wrapped line keeps at its end. */
	static String trimEnd(String s) {
		int e = s.length();
		while (e > 0 && s.charAt(e - 1) == ' ')
			e--;
		return s.substring(0, e);
	}

	/** The line without its line feed. */
	static String strip(String s) {
		int e = s.length();
		while (e > 0 && (s.charAt(e - 1) == '\n' || s.charAt(e - 1) == '\r'))
			e--;
		return s.substring(0, e);
	}

	/**
	 * Draws one line at the baseline x, y in the current font and color.
	 */
	public static void drawText(Graphics g, String s, int x, int y) {
		s = strip(s);
		if (precise && g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			// The previous hint is saved and put back when one was set, so later drawing on this
			// Graphics is unaffected.
			Object old = g2.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g2.drawString(s, x, y);
			if (old != null)
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, old);
		} else
			g.drawString(s, x, y);
	}

	public static void drawText(Graphics g, Rectangle r, String text, Font font, Color color,
			boolean wrap, boolean underline, boolean strikeOut, int align) {
		drawText(g, r, 0, text, font, color, wrap, underline, strikeOut, align);
	}

	/**
	 * As above, the text being broken after every sep char first; each piece keeps its char.
	 */
	public static void drawText(Graphics g, Rectangle r, String text, Font font, Color color,
			boolean wrap, boolean underline, boolean strikeOut, int align, char sep) {
		if (text == null)
			return;
		Vector lines = new Vector();
		int from = 0, at;
		// Each piece keeps its sep char. When sep is a line feed, this marks a paragraph end that
		// is not justified.
		while ((at = text.indexOf(sep, from)) >= 0) {
			lines.addElement(text.substring(from, at + 1));
			from = at + 1;
		}
		// A text ending in sep adds no empty piece.
		if (from < text.length())
			lines.addElement(text.substring(from));
		if (wrap) {
			Vector v = lines;
			lines = new Vector();
			for (int i = 0; i < v.size(); i++)
				lines.addAll(lineBreaker((String) v.elementAt(i), r.width, font));
		}
		drawLines(g, r, 0, lines, font, color, underline, strikeOut, align);
	}

	/**
	 * Draws text in r; with wrap the text is broken to the width of r, else only at line feeds.
	 */
	public static void drawText(Graphics g, Rectangle r, int interval, String text, Font font, Color color,
			boolean wrap, boolean underline, boolean strikeOut, int align) {
		if (text == null || color == null)
			return;
		// Without wrap, the width is unbounded, so only line feeds break lines.
		Vector lines = wrap ? lineBreaker(text, r.width, font) : lineBreaker(text, Integer.MAX_VALUE, font);
		drawLines(g, r, interval, lines, font, color, underline, strikeOut, align);
	}

	static void drawLines(Graphics g, Rectangle r, int interval, Vector lines, Font font, Color color,
			boolean underline, boolean strikeOut, int align) {
		if (lines.isEmpty() || color == null)
			return;
		g.setFont(font);
		g.setColor(color);
		FontMetrics fm = g.getFontMetrics();
		int h = lineHeight(font) + interval;
		int n = lines.size();
		int y = r.y;
		// n * h counts one interval too many, which + interval takes back. A height of 100 with
		// three lines at h 17 starts (100 - 51 + 2) / 2 = 25 down.
		if (align >= 4 && align <= 6 || align == 11)
			y += (r.height - n * h + interval) / 2;
		else if (align >= 7 && align <= 9 || align == 12)
			y += r.height - n * h + interval;
		// The rule thickness is the size over ten, bold adding 2, and at least 1. 12 plain gives
		// 1, 18 bold gives 2.
		int rule = Math.max((font.getSize() + (font.isBold() ? 2 : 0)) / 10, 1);
		// Lines starting below r are not drawn.
		for (int i = 0; i < n && y < r.y + r.height; i++, y += h) {
			String s = strip((String) lines.elementAt(i));
			int base = y + fm.getAscent();
			// Justified alignments widen every line except the last and those ending a paragraph.
			if (align > 9 && i < n - 1 && !((String) lines.elementAt(i)).endsWith("\n")) {
				s = s.trim();
				int cw = fm.charWidth(' ');
				int sw;
				String t;
				// The line is widened until it is within one blank of r's width or has no gap
				// left. The != compares references, relying on adjustJustifyString returning s
				// itself.
				while ((sw = fm.stringWidth(s)) < r.width - cw
						&& (t = adjustJustifyString(s, (r.width - sw) / cw)) != s)
					s = t;
			}
			int sw = fm.stringWidth(s);
			int x = r.x;
			if (align == 2 || align == 5 || align == 8)
				x += (r.width - sw) / 2;
			else if (align == 3 || align == 6 || align == 9)
				x += r.width - sw - 1;
			drawText(g, s, x, base);
			if (underline)
				g.fillRect(x, base + 2, sw, rule);
			if (strikeOut)
				g.fillRect(x, base - fm.getAscent() / 2 + 1, sw, rule);
		}
	}

	/**
	 * Fills pattern lines of the given style over r (see RenderToolkit.drawPattern).
	 */
	public static void drawPattern(Graphics g, Rectangle r, Color color, int style) {
		RenderToolkit.drawPattern(g, r, color, style);
	}

	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, Color color, int width, int style) {
		if (color == null || style == 0)
			return;
		g.setColor(color);
		stroke(g, new Line2D.Float(x1, y1, x2, y2), width, style);
	}

	public static void drawBox(Graphics g, int x, int y, int w, int h, Color fill, Color line, int width, int style) {
		// The outline is inset by half the line width, and by one more pixel at the right and
		// bottom, so the stroke stays within the filled area. Width 4 on 0, 0, 100, 50 gives 2, 2,
		// 95, 45.
		int o = width / 2;
		shape(g, new Rectangle(x, y, w, h), new Rectangle2D.Float(x + o, y + o, w - 2 * o - 1, h - 2 * o - 1),
			fill, line, width, style);
	}

	public static void drawRoundBox(Graphics g, int x, int y, int w, int h, Color fill, Color line, int width,
			int style, int corner) {
		int o = width / 2;
		shape(g, new RoundRectangle2D.Float(x, y, w, h, corner, corner),
			new RoundRectangle2D.Float(x + o, y + o, w - 2 * o - 1, h - 2 * o - 1, corner, corner),
			fill, line, width, style);
	}

	public static void drawOval(Graphics g, int x, int y, int w, int h, Color fill, Color line, int width, int style) {
		int o = width / 2;
		shape(g, new Ellipse2D.Float(x, y, w, h), new Ellipse2D.Float(x + o, y + o, w - 2 * o - 1, h - 2 * o - 1),
			fill, line, width, style);
	}

	public static void drawArc(Graphics g, int x, int y, int w, int h, Color fill, Color line, int width, int style,
			int startAngle, int arcAngle) {
		int o = width / 2;
		shape(g, new Arc2D.Float(x, y, w, h, startAngle, arcAngle, Arc2D.OPEN),
			new Arc2D.Float(x + o, y + o, w - 2 * o - 1, h - 2 * o - 1, startAngle, arcAngle, Arc2D.OPEN),
			fill, line, width, style);
	}

	/** Fills area with fill, then draws outline in the line style. */
	static void shape(Graphics g, Shape area, Shape outline, Color fill, Color line, int width, int style) {
		if (fill != null) {
			g.setColor(fill);
			((Graphics2D) g).fill(area);
		}
		if (line != null && style != 0) {
			g.setColor(line);
			stroke(g, outline, width, style);
		}
	}

	static void stroke(Graphics g, Shape s, int width, int style) {
		Graphics2D g2 = (Graphics2D) g;
		Stroke old = g2.getStroke();
		// The width is at least 1, and a style RenderToolkit has no stroke for is drawn solid.
		BasicStroke st = RenderToolkit.getStroke(style, Math.max(width, 1));
		g2.setStroke(st != null ? st : new BasicStroke(Math.max(width, 1)));
		g2.draw(s);
		// The old stroke is put back, so callers keep their own.
		g2.setStroke(old);
	}

	public static void drawBorder(Graphics g, Dimension d, Color back, Color color, int width,
			int top, int bottom, int left, int right, boolean shadow, Color shadowColor, int shadowWidth) {
		drawBorder(g, d, back, color, width, top, bottom, left, right, shadow, shadow, shadow, true,
			shadowColor, shadowWidth);
	}

	/**
	 * Fills the background, draws the four sides in their line styles (a double side takes three
	 * widths) and the shadow along the right and bottom edges. A piece of an object split over
	 * pages draws the bottom and corner shadow only when it is the last piece, and starts the side
	 * shadow one shadow width down only when it is the first (start) piece.
	 */
	public static void drawBorder(Graphics g, Dimension d, Color back, Color color, int width,
			int top, int bottom, int left, int right, boolean bottomShadow, boolean sideShadow,
			boolean cornerShadow, boolean start, Color shadowColor, int shadowWidth) {
		// The shadow is taken out of d, so the border and shadow together fit in d.
		int w = d.width - (sideShadow ? shadowWidth : 0);
		int h = d.height - (bottomShadow ? shadowWidth : 0);
		if (back != null) {
			g.setColor(back);
			g.fillRect(0, 0, w, h);
		}
		if (shadowColor != null) {
			g.setColor(shadowColor);
			int sy = start ? shadowWidth : 0;
			if (sideShadow)
				g.fillRect(w, sy, shadowWidth, h - sy);
			if (bottomShadow)
				g.fillRect(shadowWidth, h, w - shadowWidth, shadowWidth);
			if (cornerShadow && sideShadow && bottomShadow)
				g.fillRect(w, h, shadowWidth, shadowWidth);
		}
		if (color == null || width <= 0)
			return;
		g.setColor(color);
		side(g, 0, 0, w, 0, true, width, top);
		side(g, 0, h, w, 0, false, width, bottom);
		side(g, 0, 0, 0, h, true, width, left);
		side(g, w, 0, 0, h, false, width, right);
	}

	/**
	 * One side from x, y along dx, dy; first tells whether the side lies at the top or left, so
	 * it grows inwards in the other direction.
	 */
	static void side(Graphics g, int x, int y, int dx, int dy, boolean first, int width, int style) {
		if (style == 0)
			return;
		boolean horz = dy == 0;
		// Double draws two bands with one width between them, three widths in all. Width 2 gives
		// bands at 0 and 4.
		int n = style == 5 ? 2 : 1;
		for (int k = 0; k < n; k++) {
			// Bottom and right sides grow inwards from their edge. A bottom side at h with width 2
			// covers h - 2 to h.
			int in = k * 2 * width + (first ? 0 : width);
			int bx = horz ? x : (first ? x + in : x - in);
			int by = horz ? (first ? y + in : y - in) : y;
			if (style == 1 || style == 5)
				g.fillRect(bx, by, horz ? dx : width, horz ? width : dy);
			else {
				// A patterned side is stroked along the middle of its band.
				float c = width / 2f;
				stroke(g, horz ? new Line2D.Float(bx, by + c, bx + dx, by + c)
					: new Line2D.Float(bx + c, by, bx + c, by + dy), width, style);
			}
		}
	}
}
