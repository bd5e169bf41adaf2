/*
 * Loads each screen layout through the resource class its caller uses. It scans the caller's
 * source for cast getComponent calls and checks each named component's class; the two find dialogs
 * are checked by hand. A second test rebuilds every layout from its text description with
 * LayoutWriter and compares the bytes with the shipped file. File paths are relative to the
 * working directory.
 */
package dalvania;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.JCliResource;
import jet.JResource;
import jet.JViewResource;

import org.junit.jupiter.api.Test;

/**
 * Each screen layout loads through readComponent as its caller loads it, and holds every component
 * the caller looks up, of the class the caller casts it to.
 */
public class LayoutTest
{
	private static final String SRC = "src/main/java/";

	@Test
	public void layoutsHoldWhatTheirCallersAskFor() throws Exception {
		check(JViewResource.readComponent(getClass(), "JReportRunnerButtonPanel", null), "jet/thinviewer/JReportRunner.java");
		check(JViewResource.readComponent(getClass(), "ExportDialog", null), "jet/thinviewer/ExportDialog.java");
		check(JViewResource.readComponent(getClass(), "PrintSettingDlg", null), "jet/thinviewer/print/PrintSettingDlg.java");
		check(JCliResource.readComponent(getClass(), "LoginDlg", null), "jet/client/api/LoginDlg.java");
		JGUIReg find = JResource.readComponent(getClass(), "FindDlg", null);
		JGUIReg find1 = JResource.readComponent(getClass(), "FindDlg1", null);
		assertTrue(find.getRootComponent() instanceof Dialog);
		assertEquals("Find", ((Dialog) find1.getRootComponent()).getTitle());
		assertTrue(find.getComponent("IDC_COMBO2") instanceof java.awt.Choice);
		// Matched by simple name up the superclass chain, without importing the class.
		assertTrue(isA(find1.getComponent("IDC_COMBO1").getClass(), "DropdownCombo"));
		for (String n : new String[] { "IDC_RADIO1", "IDC_RADIO2", "IDNEXT", "IDCANCEL", "IDHELP" }) {
			assertNotNull(find.getComponent(n), n);
			assertNotNull(find1.getComponent(n), n);
		}
		assertNotNull(find1.getComponent("IDC_CHECK1"));
		assertNotNull(find1.getComponent("IDC_CHECK2"));
	}

	/** Finds each "(Type) x.getComponent("name")" of the caller and checks the component. */
	private void check(JGUIReg gui, String caller) throws Exception {
		String src = new String(Files.readAllBytes(new File(SRC + caller).toPath()), "UTF-8");
		// Group 1 is the cast's type and group 2 the component name. For example, (Button)
		// gui.getComponent("IDOK") yields Button and IDOK. Only literal names made of word
		// characters match.
		Matcher m = Pattern.compile("\\((\\w+)\\)\\s*\\w+\\.getComponent\\(\\s*\"(\\w+)\"\\)").matcher(src);
		int n = 0;
		for (; m.find(); n++) {
			Component c = gui.getComponent(m.group(2));
			assertNotNull(c, caller + ": " + m.group(2));
			assertTrue(isA(c.getClass(), m.group(1)), caller + ": " + m.group(2) + " is " + c.getClass().getName());
		}
		// Requiring at least one match keeps a pattern that finds nothing from passing the caller
		// without a check.
		assertTrue(n > 0, caller);
	}

	/**
	 * Walks the superclass chain comparing simple names; packages and interfaces are ignored.
	 */
	private static boolean isA(Class c, String simpleName) {
		for (; c != null; c = c.getSuperclass())
			if (c.getSimpleName().equals(simpleName)) return true;
		return false;
	}

	@Test
	public void shippedLayoutsMatchTheirDescriptions() throws Exception {
		// Files that don't end in .txt are skipped, and each remaining description is paired by
		// name with its .gui file.
		File[] txt = new File("src/test/resources/dalvania/layout").listFiles();
		int n = 0;
		for (File f : txt) {
			if (!f.getName().endsWith(".txt")) continue;
			File gui = new File("src/main/resources/jet/resources/layout/" + f.getName().replace(".txt", ".gui"));
			assertArrayEquals(LayoutWriter.write(f), Files.readAllBytes(gui.toPath()), gui.getName());
			n++;
		}
		// The exact count fails if a description is added or lost.
		assertEquals(6, n);
	}
}
