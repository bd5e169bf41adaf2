package guitools;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

//////////////////////////////////////////////////////////////////////////
//  TipWindow
class GuiComponent$TipWindow extends Window {

	private int horizontalPadding;
	private int verticalPadding;

	final GuiComponent owner;

	GuiComponent$TipWindow(GuiComponent p, Frame parent) {
		super(parent);
		owner = p;

		horizontalPadding = 3;
		verticalPadding = 1;

		setLayout(null);
		setEnabled(false);
		setFont(UIResource.getFont("Tip Font"));
		setForeground(UIResource.getColor("Tip Foreground"));
		setBackground(UIResource.getColor("Tip Background"));
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		FontMetrics fm = getFontMetrics(getFont());

		// The 1 px border lies inside the bounds, hence the -1.
		g.drawRect(0, 0, d.width - 1, d.height - 1);
		// The baseline leaves room for the descent, the bottom padding and the 1 px border.
		g.drawString(owner.toolTipText, horizontalPadding, d.height - verticalPadding - fm.getDescent() - 1);
	}

	/**
	 * Text width plus 3 px on each side, font height plus 1 px top and bottom; pack() sizes the
	 * window from this.
	 */
	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(fm.stringWidth(owner.toolTipText) + 2 * horizontalPadding,
				fm.getHeight() + 2 * verticalPadding);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
