package guitools.toolkit;

import guitools.UIResource;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.Window;

/**
 * This class is the window that displays a tip text.
 */
class TipWindow extends Window
{
    int margin = 3;
    String text;

    /**
     * Construct a tip window with specified owner
     */
    TipWindow(Frame owner, String text)
    {
        super(owner);
        this.text = text;
        // A disabled window receives no mouse or keyboard input.
        setEnabled(false);
        setBackground(SystemColor.info);
        setForeground(SystemColor.infoText);
        setFont(UIResource.getFont("Tip Font"));
        setSize(getPreferredSize());
    }

    /**
     * Paint this window
     */
    public void paint(Graphics g)
    {
        Dimension size = getSize();
        // drawRect covers width+1 by height+1 pixels, so size-1 keeps the border inside.
        g.drawRect(0, 0, size.width - 1, size.height - 1);
        // The baseline sits margin+3 pixels above the bottom edge.
        g.drawString(text, margin, size.height - margin - 3);
    }

    void setText(String newText)
    {
        text = newText;
        setSize(getPreferredSize());
    }

    /**
     * Provide preferred size
     * @return prfered size
     */
    public Dimension getPreferredSize()
    {
        FontMetrics fm = getFontMetrics(getFont());

        // A null text gives a zero size.
        if(text == null)
            return new Dimension();
        else
            return new Dimension(fm.stringWidth(text) + margin * 2, fm.getHeight() + margin * 2);
    }
}
