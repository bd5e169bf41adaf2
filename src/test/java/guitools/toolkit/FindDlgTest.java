package guitools.toolkit;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The find dialog opens from its screen layout with the dropdown of earlier phrases, searches its
 * target with the typed phrase and ends the search when cancelled.
 */
public class FindDlgTest {
	@Test
	public void findsThroughTheDropdownAndEndsOnCancel() throws Exception {
		Frame parent = new Frame();
		StringBuffer calls = new StringBuffer();
		Find target = new Find() {
			public boolean findNext(String str, boolean whole, boolean caps, boolean up) {
				calls.append("find:").append(str).append(';');
				return true;
			}

			public void endFind() {
				calls.append("end;");
			}
		};
		Vector phrases = new Vector();
		phrases.addElement("total");
		FindDlg[] dlg = new FindDlg[1];
		// The constructor runs on its own thread, so this one stays free to drive the dialog while
		// it is open.
		Thread t = new Thread(() -> dlg[0] = new FindDlg(parent, target, phrases, true));
		t.start();
		try {
			Dialog d = null;
			// Up to 100 polls, 50 ms apart.
			for (int i = 0; i < 100 && d == null; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w.isShowing())
						d = (Dialog) w;
			}
			assertNotNull(d);
			// Found through the listeners on the buttons of the dialog.
			FindDlg f = findDlg(d);
			// Everything is driven on the event thread, as a user's actions would be.
			EventQueue.invokeAndWait(() -> {
				// Picking the earlier phrase from the dropdown puts it into the editor.
				f.dropdownCombo.actionPerformed(new ActionEvent(f.dropdownCombo, ActionEvent.ACTION_PERFORMED, "total"));
				assertEquals("total", f.dropdownCombo.getText());
				f.actionPerformed(new ActionEvent(f.nextButton, ActionEvent.ACTION_PERFORMED, ""));
				f.actionPerformed(new ActionEvent(f.cancelButton, ActionEvent.ACTION_PERFORMED, ""));
			});
			t.join(5000);
			// One find with the picked phrase, then the end on cancel, in that order.
			assertEquals("find:total;end;", calls.toString());
			assertFalse(d.isShowing());
		} finally {
			parent.dispose();
		}
	}

	/** The FindDlg listening to the buttons of d. */
	static FindDlg findDlg(Dialog d) {
		// Only the direct children of d are searched. Throws if no button has a FindDlg listening.
		for (java.awt.Component c : d.getComponents())
			if (c instanceof Button)
				for (java.awt.event.ActionListener l : ((Button) c).getActionListeners())
					if (l instanceof FindDlg)
						return (FindDlg) l;
		throw new AssertionError("no FindDlg");
	}
}
