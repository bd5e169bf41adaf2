/*
 * Runs each help step on the event thread with invokeAndWait and then calls settle, so the title
 * checks see the finished page. The link is found by its text in the browser's page tree.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.*;

import html.GUIText;
import html.HTMLBrowser;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import jet.Env;

import org.junit.jupiter.api.Test;

/**
 * JHelp started on the shipped report home with no external browser: topic 140 opens in the help
 * window, a link in it opens the next page, Back returns and Find finds a word on the page.
 */
public class JHelpTest {
	/**
	 * Five rounds of a 100 ms sleep followed by an empty invokeAndWait. Events queued by earlier
	 * steps have run by then; this takes about half a second.
	 */
	static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			EventQueue.invokeAndWait(() -> {});
		}
	}

	/**
	 * Depth-first search for the GUIText whose toString equals s; null if none.
	 */
	static GUIText text(Component c, String s) {
		if (c instanceof GUIText && s.equals(c.toString()))
			return (GUIText) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				GUIText t = text(k, s);
				if (t != null)
					return t;
			}
		return null;
	}

	@Test
	public void showsTopicFollowsLinkGoesBackAndFinds() throws Exception {
		// The test requires checkEnv to return null for the report home before it starts help.
		assertNull(Env.checkEnv("reporthome"));
		JHelp.initHelp();
		JHelp.setBrowser(Env.browserPath);
		try {
			EventQueue.invokeAndWait(() -> JHelp.helpLink(140));
			settle();
			assertTrue(JHelp.helpFrame.isShowing());
			assertEquals("Report Viewer Help - Help", JHelp.helpFrame.getTitle());
			HTMLBrowser browser = (HTMLBrowser) JHelp.helpFrame.getClient();
			GUIText link = text(browser.getPage(), "Finding text");
			assertTrue(link.isSourceAnchor());
			// A single MOUSE_CLICKED at (2, 2) with a click count of 1, dispatched on the event
			// thread.
			EventQueue.invokeAndWait(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false)));
			settle();
			assertEquals("Finding text - Help", JHelp.helpFrame.getTitle());
			EventQueue.invokeAndWait(() -> JHelp.helpFrame.backward(null));
			settle();
			assertEquals("Report Viewer Help - Help", JHelp.helpFrame.getTitle());
			assertTrue(browser.findNext("toolbar", true, false, false));
			assertFalse(browser.findNext("nowhere", false, false, false));
		} finally {
			JHelp.helpFrame.dispose();
		}
	}
}
