/*
 * promptMessage blocks until a button is pressed, so it runs on its own thread. The test polls
 * every 50 ms, up to 100 times, for a showing MsgBox, checks its width and wrapped text height,
 * and presses Cancel through the event queue. The ErrorPane test changes the error text on the
 * event thread with invokeAndWait, so the button's visibility is settled before it is read.
 */
package guitools;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * MsgBox sizes itself to its wrapped text and returns the button pressed; the ErrorPane shows
 * the button that opens the whole error text once the text does not fit.
 */
public class DialogsTest {
	@Test
	public void msgBoxWrapsTextAndReturnsTheButton() throws Exception {
		Frame parent = new Frame();
		StringBuffer text = new StringBuffer();
		// Sixty words such as "word0 " make text long enough to wrap.
		for (int i = 0; i < 60; i++)
			text.append("word").append(i).append(' ');
		AtomicInteger ret = new AtomicInteger(-1);
		Thread t = new Thread(() -> ret.set(MsgBox.promptMessage(parent, text.toString(), MsgBox.OKCANCEL)));
		t.start();
		try {
			MsgBox box = null;
			for (int i = 0; i < 100 && box == null; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows())
					if (w instanceof MsgBox && w.isShowing())
						box = (MsgBox) w;
			}
			assertNotNull(box);
			int screen = Toolkit.getDefaultToolkit().getScreenSize().width;
			// Width must lie between a third of the screen width and two thirds of it plus 80
			// pixels.
			assertTrue(box.getWidth() >= screen / 3 && box.getWidth() <= screen * 2 / 3 + 80);
			// The text wraps to several lines inside the text bounds.
			assertTrue(box.textBounds.height > 2 * box.getFontMetrics(box.getContentPane().getFont()).getHeight());
			Button cancel = null;
			for (Component c : box.getContentPane().getComponents())
				if (c instanceof Button && MsgBox.CANCEL_TEXT.equals(((Button) c).getLabel()))
					cancel = (Button) c;
			// The lambda needs an effectively final variable, and cancel is reassigned in the
			// loop.
			Button b = cancel;
			EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, MsgBox.CANCEL_TEXT)));
			// If the dialog doesn't return within 5 seconds, ret stays -1 and the assertion fails.
			t.join(5000);
			assertEquals(MsgBox.ID_CANCEL, ret.get());
		} finally {
			parent.dispose();
		}
	}

	@Test
	public void errorPaneShowsItsButtonForLongText() throws Exception {
		Frame f = new Frame();
		ErrorPane pane = new ErrorPane();
		f.add(pane);
		try {
			EventQueue.invokeAndWait(() -> {
				// An 80-pixel-high frame is meant to fit the short text but not the long one.
				f.setSize(200, 80);
				f.setVisible(true);
				f.validate();
			});
			// invokeAndWait returns only after setError has run on the event thread.
			EventQueue.invokeAndWait(() -> pane.setError("short"));
			assertFalse(pane.button.isVisible());
			EventQueue.invokeAndWait(() -> pane.setError("a much longer error text that cannot fit into the pane at all"));
			assertTrue(pane.button.isVisible());
		} finally {
			f.dispose();
		}
	}
}
