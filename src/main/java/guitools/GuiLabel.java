/*
 * Tooltip-capable label that paints its text through Painter.drawText using the stored alignment
 * and interval, and sizes itself with Painter.layoutText. The defaults are alignment 4 and
 * interval 2. Each setter stores and repaints only when the new value is accepted and differs from
 * the current one.
 */
package guitools;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class GuiLabel extends GuiComponent implements PainterConstants {

	/**
	 * Starts as "" so that the constructor's call to setLabel can compare with equals; setLabel
	 * stores "" for null, so label is never null.
	 */
	private String label = "";
	private int alignment;
	/**
	 * Starts at 0, so the constructor's default of 2 counts as a change and is stored; a negative
	 * value is rejected and leaves 0.
	 */
	private int interval;

	public GuiLabel() {
		this("", 4, 2);
	}

	public GuiLabel(String text) {
		this(text, 4, 2);
	}

	public GuiLabel(String text, int alignment) {
		this(text, alignment, 2);
	}

	public GuiLabel(String text, int alignment, int interval) {
		setLabel(text);
		setAlignment(alignment);
		setInterval(interval);
	}

	public void paint(Graphics g) {
		if (label != null) {
			Painter.drawText(g, new Rectangle(getSize()), interval, label,
					getFont(), getForeground(), true, false, false,
					alignment);
		}
	}

	public void setInterval(int interval) {
		if (this.interval != interval && interval >= 0) {
			this.interval = interval;
			repaint();
		}
	}

	public int getInterval() {
		return interval;
	}

	public Dimension getPreferredSize() {
		// Calls layoutText with no Graphics and with Integer.MAX_VALUE as its fourth argument.
		return Painter.layoutText(null, label, interval, Integer.MAX_VALUE, getFont());
	}

	public void setAlignment(int alignment) {
		// Only values 1 to 9 are accepted; an invalid value passed to the constructor leaves the
		// initial 0.
		if ((alignment == 1 ||
				alignment == 2 ||
				alignment == 3 ||
				alignment == 4 ||
				alignment == 5 ||
				alignment == 6 ||
				alignment == 7 ||
				alignment == 8 ||
				alignment == 9) &&
				this.alignment != alignment) {
			this.alignment = alignment;
			repaint();
		}
	}

	public int getAlignment() {
		return alignment;
	}

	public void setLabel(String text) {
		String s = (text == null) ? "" : text;
		if (!label.equals(s)) {
			label = s;
			repaint();
		}
	}

	public String getLabel() {
		return label;
	}

}
