package html;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Draws a text run through Java 2D. Kept apart from GUIText so that GUIText loads where
 * Graphics2D is missing; it is only called when JavaEnv.is2D is true.
 */
class DrawString {
	/**
	 * Draws s on its baseline at the font's ascent, one pixel right for a leading W, V or v as
	 * GUIText measures it.
	 */
	static void drawString(Graphics g, Font font, FontMetrics fm, String s) {
		// s must not be empty, or charAt(0) throws.
		char ch = s.charAt(0);
		Graphics2D g2 = (Graphics2D) g;
		g2.setFont(font);
		// The ascent moves the baseline down so the top of the text sits at y 0.
		g2.drawString(s, ch == 'W' || ch == 'V' || ch == 'v' ? 1f : 0f, (float) fm.getAscent());
	}
}
