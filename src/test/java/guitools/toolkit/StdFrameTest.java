/*
 * Builds a frame holding a toolbar with one image button, a status bar with one message cell and a
 * plain client panel, shows it on the event thread, then checks how the three are stacked and how
 * names are routed. The button and the cell are registered under the names "open" and "prompt"
 * before the bars are added, and setText, setEnabled and isEnabled later find them only through
 * those names. The test ends by hiding the toolbar and checking that the client moves up into its
 * room.
 */
package guitools.toolkit;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * A StdFrame shows its toolbar on top, its status bar at the bottom and the client between them,
 * and routes texts and enabling by trigger name.
 */
public class StdFrameTest {
	@Test
	public void framesToolbarStatusbarAndClient() throws Exception {
		StdFrame frame = new StdFrame("test");
		Toolbar toolbar = new Toolbar();
		GifButton button = new GifButton(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), null, null, "tip", "prompt text");
		toolbar.add(button);
		frame.putTrigger("open", button);
		Statusbar statusbar = new Statusbar();
		MsgCell cell = new MsgCell("", 1, 50);
		statusbar.add(cell);
		frame.putPrompt("prompt", cell);
		frame.addBar(toolbar);
		frame.addBar(statusbar);
		Panel client = new Panel();
		frame.add(client);
		try {
			EventQueue.invokeAndWait(() -> {
				frame.setSize(400, 300);
				frame.setVisible(true);
				frame.validate();
			});
			// The empty task runs only after the events queued by showing and validating, so the
			// bounds read next are the laid-out ones.
			EventQueue.invokeAndWait(() -> { });
			assertTrue(frame.isShowing());
			Rectangle tb = toolbar.getBounds(), sb = statusbar.getBounds(), cl = client.getBounds();
			assertEquals(frame.getInsets().top, tb.y);
			assertEquals(toolbar.getPreferredSize().height, tb.height);
			assertEquals(Statusbar.getDefHeight(), sb.height);
			assertEquals(tb.y + tb.height, cl.y);
			// The client's bottom edge meets the status bar's top, so no rows are left between
			// them.
			assertEquals(sb.y, cl.y + cl.height);
			assertTrue(button.isShowing());

			frame.setText("prompt", "loading");
			assertEquals("loading", cell.getText());
			frame.setEnabled("open", false);
			assertFalse(frame.isEnabled("open"));
			// "nosuchkey" was never registered through putTrigger, so the lookup by name fails and
			// throws.
			assertThrows(RuntimeException.class, () -> frame.setEnabled("nosuchkey", true));

			// A hidden toolbar gives its room to the client.
			EventQueue.invokeAndWait(() -> frame.setVisible(toolbar, false));
			// tb was read before hiding, so tb.y is the toolbar's former top; the client must now
			// start there, read right after the call returns with no extra wait.
			assertEquals(tb.y, client.getBounds().y);
		} finally {
			frame.dispose();
		}
	}
}
