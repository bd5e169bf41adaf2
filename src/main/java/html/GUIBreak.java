/*
 * Shows a line break as a text component that paints only its selected part, as a highlight over
 * the full height.
 */
package html;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

public class GUIBreak extends GUIText {

	public GUIBreak(Hyperlinkable hyperlinkable, Font font, String s) {
		super(hyperlinkable, font, s, "\n");
	}

	public void paint(Graphics g) {
		if (selLength > 0) {
			Dimension d = getSize();
			FontMetrics fm = g.getFontMetrics(getFont());
			g.setColor(SystemColor.textHighlight);
			g.fillRect(selX, 0, selWidth, d.height);
			g.setColor(SystemColor.textHighlightText);
			// Drawn at the font's ascent, so the text sits on the baseline.
			g.drawString(text.substring(selStart, selStart + selLength), selX, fm.getAscent());
		}
	}
}
