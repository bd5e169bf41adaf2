/*
 * Shows an error message on one line beside a square "..." button, or a resource label when no
 * error is set. ErrorPaneLayout places the button against the right edge, and paint shortens the
 * text until it fits in the space to the button's left, ending it with "...". setError stores the
 * text and reveals the button when the full text is too wide. Clicking the button hands the full
 * text to MsgBox.promptError.
 */
package guitools;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jet.JResource;

//////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////

public class ErrorPane extends Panel implements ActionListener {

    // Data Members
    String errorText = null;
    
    /**
     * Package-visible so that ErrorPaneLayout can set its bounds directly.
     */
    Button button;
    
    /**
     * Left inset for the text; getClientSize subtracts it from both sides of the width.
     */
    int margin = 2;

    // Construction / Destruction

    public ErrorPane() {
        // Create and register layout manager
        setLayout(new ErrorPaneLayout(this));

        // Create the button and other controls
        createControls();

        // Initialize the components of the pane
        initControls();
    }

    public void paint(Graphics g) {
        // Get the FontMetrics and label size need to paint the label.
        FontMetrics fm = g.getFontMetrics();
        String str = null;
        Dimension paneSize = getClientSize();
        // The button's width is taken even while it is hidden, so the text always leaves room for
        // it.
        Dimension buttonSize = button.getSize();

		if (errorText == null) {
			str = JResource.getLabel("NoErrorState");
		} else {
			// Get size of label
			int textWidth = fm.stringWidth(errorText);

			// Shorten the label if it does not fit beside the button
			if (textWidth > (paneSize.width - buttonSize.width)) {
				// A multi-line message is first cut at its first line; otherwise it is cut to its
				// first half.
				int newlinePos = errorText.indexOf("\n");

				if (newlinePos != -1)
					str = errorText.substring(0, newlinePos);
				else
					str = errorText.substring(0, errorText.length() / 2);

				if (str.length() > 0) {
					textWidth = fm.stringWidth(str + "...");

					// Halves the text until it fits with "..." appended or nothing is left.
					// Example: a 40-character message with no newline becomes 20, then 10, then 5
					// characters if that is the first length at which the text plus "..." fits.
					while (textWidth > (paneSize.width - buttonSize.width)) {
						str = str.substring(0, str.length() / 2);

						if (str.length() == 0) {
							break;
						}
						textWidth = fm.stringWidth(str + "...");
					}
					if (str.length() > 0) {
						str = str + "...";
					} else {
						str = "...";
					}
				} else {
					str = "...";
				}
			} else {
				str = errorText;
			}
		}

        // Draw the label
        int ascent = 0;
        // When the font is taller than the pane, the baseline is raised so that descenders stay
        // inside the pane; otherwise the normal ascent puts the text's top at the pane's top.
        if (fm.getHeight() > paneSize.height) {
            ascent = paneSize.height  - fm.getLeading() - fm.getDescent();
        } else {
            ascent = fm.getAscent();
        }

        g.drawString(str, margin, ascent);
        super.paint(g);
    }

    public void actionPerformed(ActionEvent e) {
        // Passes the untruncated text, newlines included.
        MsgBox.promptError(this, errorText);
    }

    private void createControls() {
        button = new Button("...");
        // errorText is still null during construction, so the button starts hidden.
        button.setVisible(errorText != null);
        add(button);
    }

	private Dimension getClientSize() {
		// Component.getSize returns a new Dimension, so narrowing it here leaves the pane's own
		// size unchanged.
		Dimension d = getSize();
		d.width = d.width - (2 * margin);
		return d;
	}

    /**
     * Does not repaint or hide the button; the no-error label shows on the next paint.
     */
    public void clear() {
        errorText = null;
    }

    private void initControls() {
        // Listen for events from button
        button.addActionListener(this);

        // Set font and colors
        setFont(UIResource.getFont("Control Font"));
        setBackground(UIResource.getColor("Control Background"));
    }

    public void setError(String str) {
        errorText = str;

		// getGraphics returns null before the pane is displayable; then only the text is stored,
		// with no repaint and no change to the button.
		Graphics g = getGraphics();
		if (g != null) {
			FontMetrics fm = g.getFontMetrics();
			int textWidth = fm.stringWidth(str);
            Dimension paneSize = getClientSize();
            
			// Only ever shows the button and never hides it, so it stays visible after a later
			// short message.
			if (textWidth > (paneSize.width - button.getSize().width)) {
                button.setVisible(true);
			}

            this.repaint();
		}
    }
    
}
////////////////////////////// end ErrorPane ////////////////////////////
