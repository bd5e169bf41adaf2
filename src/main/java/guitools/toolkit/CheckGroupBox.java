/*
 * Paints an etched group-box frame as an AWT component, using two rectangles offset by one pixel
 * in shadow and highlight colours, with an optional label set into a gap in the top edge.
 */
package guitools.toolkit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

public class CheckGroupBox extends Component {

    String label;

    public CheckGroupBox() {
	super();
    }

    public CheckGroupBox(String label) {
	super();
	this.label = label;

    }

    public void paint(Graphics g) {

	Dimension d = getSize();
	if (label != null && label.length() > 0) {
	    g.setFont(getFont());
	    FontMetrics fm = g.getFontMetrics();
	    // Lowers the top edge to half the font height so the label straddles it; a 14-pixel font
	    // puts the edge at y=7.
	    int top = fm.getHeight() / 2;
	    int larger = fm.stringWidth(label);
	    int top2 = fm.getMaxAscent();

	    g.setColor(SystemColor.controlShadow);
	    g.drawRect(0, top, d.width - 2, d.height - top - 2);

	    g.setColor(SystemColor.controlLtHighlight);
	    g.drawRect(1, top + 1, d.width - 2, d.height - top - 2);

	    // Erases the top edge from x=10 to 20 pixels past the label width, leaving the gap where
	    // the label at x=15 sits.
	    g.setColor(getBackground());
	    g.drawLine(10, top, larger + 20, top);
	    g.drawLine(10, top + 1, larger + 20, top + 1);

	    g.setColor(SystemColor.textText);
	    g.drawString(label, 15, top2);
	}
	else {
	    g.setColor(SystemColor.controlShadow);
	    g.drawRect(0, 0, d.width - 2, d.height - 2);

	    g.setColor(SystemColor.controlLtHighlight);
	    g.drawRect(1, 1, d.width - 2, d.height - 2);
	}
    }

    public String getLabel() {
	return label;
    }

    /**
     * Only stores the label; the new text appears on the next paint.
     */
    public void setLabel(String label) {
	this.label = label;
    }
}
