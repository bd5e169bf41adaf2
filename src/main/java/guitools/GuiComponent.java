/*
 * Lightweight component that shows a tooltip window after the pointer rests over it. Setting
 * non-empty text turns on mouse event delivery. Each mouse move starts a TipThread that waits 400
 * ms and then calls showTip, which sizes the TipWindow and places it 20 pixels below the pointer,
 * clamped to the screen. A mouse exit or press stops any pending thread and hides the window. The
 * window exists only when the component has a Frame ancestor; it is created in addNotify or
 * setToolTipText and disposed in removeNotify or when the text is cleared. tipLocation, tipThread
 * and tipWindow are shared between the event thread and the TipThread that calls showTip.
 */
package guitools;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Window;

public class GuiComponent extends Component {

	String toolTipText = null;
	private Point tipLocation;
	private TipThread tipThread = null;
	private TipWindow tipWindow = null;

	public void setToolTipText(String text) {
		toolTipText = text;
		if (hasToolTipText()) {
			// Before the component is displayable its parent chain may be incomplete, so addNotify
			// creates the window instead.
			if (isDisplayable() && tipWindow == null) {
				createTipWindow();
			}
			// Enabling these masks makes processEvent receive mouse events even when no listeners
			// are registered.
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		} else {
			if (tipThread != null && tipThread.isAlive()) {
				tipThread.stop();
				tipThread = null;
			}
			if (tipWindow != null) {
				tipWindow.dispose();
				tipWindow = null;
			}
		}
	}

    /**
     * Returns null when the component is not on screen, and showTip then leaves the tip hidden.
     * Example: a component at screen (100,50) with the pointer at (10,5) gives (110,75); on a
     * 1024-pixel-wide screen a 200-pixel-wide tip has x limited to 819.
     */
    private Point computeTipLocation() {
		Point location = null;
		if (isShowing()) {
			location = getLocationOnScreen();
            location.x += tipLocation.x;
			location.y += tipLocation.y + 20;

            // Get screen size
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension windowSize = tipWindow.getSize();

            // Check against right side of screen
            location.x = Math.min(location.x, screenSize.width - windowSize.width - 5);

            // Check against bottom of screen
            location.y = Math.min(location.y, screenSize.height - windowSize.height - 5);
            
        }
		return location;
	}

	private boolean hasToolTipText() {
		return toolTipText != null && toolTipText.length() > 0;
	}

	protected void processEvent(AWTEvent e) {
		if (hasToolTipText()) {
			int id = e.getID();
			// Each move restarts the delay, but only while the tip is hidden, so moving over a
			// visible tip leaves it where it is.
			if (id == MouseEvent.MOUSE_MOVED) {
				if (tipThread != null && tipThread.isAlive()) {
					tipThread.stop();
					tipThread = null;
				}
				if (tipWindow != null && !tipWindow.isShowing()) {
					// Component-relative point that computeTipLocation later offsets by the
					// component's screen position.
					tipLocation = ((MouseEvent)e).getPoint();
					tipThread = new TipThread(this);
					tipThread.start();
				}
			} else if (id == MouseEvent.MOUSE_EXITED || id == MouseEvent.MOUSE_PRESSED) {
				if (tipThread != null && tipThread.isAlive()) {
					tipThread.stop();
					tipThread = null;
				}
				if (tipWindow != null && tipWindow.isShowing()) {
					tipWindow.setVisible(false);
				}
			}
		}
		super.processEvent(e);
	}

	public void addNotify() {
		super.addNotify();
		if (hasToolTipText()) {
			createTipWindow();
		}
	}

	private void createTipWindow() {
		Component parent;
		// Walks up to the nearest Frame ancestor; without one no tip window is made and tips never
		// appear.
		for (parent = getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof Frame) {
				break;
			}
		}
		if (parent != null) {
			tipWindow = new TipWindow(this, (Frame)parent);
		}
	}

	/**
	 * Runs on the TipThread once its delay ends; pack sizes the window from getPreferredSize
	 * before its position is computed.
	 */
	void showTip() {
		if (tipWindow != null) {
			tipWindow.pack();
			Point p = computeTipLocation();
			tipWindow.removeNotify();
			if (p != null) {
				tipWindow.setLocation(p);
				tipWindow.setVisible(true);
			}
		}
		if (tipThread != null) {
			tipThread.stop();
			tipThread = null;
		}
	}

	public void removeNotify() {
		super.removeNotify();
		if (tipThread != null && tipThread.isAlive()) {
			tipThread.stop();
			tipThread = null;
		}
		if (tipWindow != null) {
			if (isDisplayable()) {
				tipWindow.dispose();
			}
			tipWindow = null;
		}
	}

	public String getToolTipText() {
		return toolTipText;
	}

	//////////////////////////////////////////////////////////////////////////
	//  TipThread
	static class TipThread extends Thread {

		final GuiComponent owner;

		TipThread(GuiComponent p) {
			owner = p;
		}

		public void run() {
			try {
				// An interrupted sleep is ignored, so the tip is still shown at once.
				sleep(400);  // milliseconds before tip is shown
			} catch(InterruptedException ignored) {
			}
			owner.showTip();
		}

	}

	//////////////////////////////////////////////////////////////////////////
	//  TipWindow
	static class TipWindow extends Window {

		private int horizontalPadding;
		private int verticalPadding;

		final GuiComponent owner;

		TipWindow(GuiComponent p, Frame parent) {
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

			g.drawRect(0, 0, d.width - 1, d.height - 1);
			// The baseline sits above the bottom border by the padding, the font descent and one
			// pixel.
			g.drawString(owner.toolTipText, horizontalPadding, d.height - verticalPadding - fm.getDescent() - 1);
		}

		/**
		 * Example: with 3 and 1 pixels of padding, the size is the text width plus 6 by the font
		 * height plus 2.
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
}
