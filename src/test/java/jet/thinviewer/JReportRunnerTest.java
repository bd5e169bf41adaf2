/*
 * Writes the example report text, sometimes with extra lines appended, into a result file with
 * ResultFileWriter, starts JReportRunner on it through main, and drives the frame by dispatching
 * mouse, key, item and action events on the AWT event thread. Static helpers poll
 * Window.getWindows for a window that matches a predicate, walk the component tree for fields or
 * named components, and wait until the viewer reports STATUS_OK before reading field texts. A
 * modal dialog blocks the call that dispatched the event that opened it, so closeWhenShown is
 * started first; it waits for the dialog, fills it in and hides it, and the test then joins it.
 * Each test gets a new runner from start, and close disposes every window afterwards.
 */
package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import guitools.MsgBox;
import html.HTMLBrowser;
import html.HelpFrame;
import jet.datastream.Communicator;
import jet.datastream.JRObjectResult;
import jet.engine.ResultFileWriter;
import jet.swingviewer.SwingViewerTestSupport;
import jet.udo.JRObjectLinkRender;
import jet.util.PropertySetable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives JReportRunner, started by its main on a result file made by the engine stand-in, through
 * its buttons, menus, keys and clicks.
 */
class JReportRunnerTest {
	/**
	 * Each test's result files, saved copies, export folders and help page are written under this
	 * directory.
	 */
	@TempDir
	Path dir;

	/**
	 * The frame opened in start; open skips it when it looks for a newly shown frame, and menu,
	 * typePage, shortcut and key all act on it.
	 */
	JReportRunner runner;

	@BeforeEach
	void start() throws Exception {
		runner = open("sales.rst", "");
	}

	/** Starts JReportRunner by its main on the example report, with the given lines added, as a result file. */
	JReportRunner open(String name, String lines) throws Exception {
		ResultFileWriter writer = new ResultFileWriter();
		// The appended lines follow the example text; the link tests append a page line and reach
		// that page with the Last button.
		writer.read(new StringReader(new String(Files.readAllBytes(Paths.get("examples/sales.txt")), "UTF-8") + lines));
		File file = dir.resolve(name).toFile();
		// The second argument is false here and true where the zipped sales.zip is written.
		writer.write(file.getPath(), false);
		// main returns with the frame on screen, so the frame is found afterwards by polling the
		// open windows.
		JReportRunner.main(new String[] {file.getPath(), "-v"});
		// Skipping the current runner makes a second call, from a link test, return its new frame
		// rather than the one from start.
		JReportRunner started = (JReportRunner) window(w -> w instanceof JReportRunner && w != runner);
		started.setAlone(false);
		return started;
	}

	@AfterEach
	void close() {
		// Disposes every window the JVM lists, including dialogs, help frames and drill-down
		// frames that a test left open.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	void showsFirstPageAndPagesWithButtonsAndMenu() throws Exception {
		assertTrue(texts(runner).contains("Sales by region"));
		assertTrue(texts(runner).contains("Acme Tools"));
		assertEquals("1", runner.textPageNum.getText());
		// The label ends with the page total, 2 for the example report.
		assertTrue(runner.labelofPageNumber.getText().endsWith(" 2"));
		assertFalse(runner.buttonPrev.isEnabled());

		// click sends a press and a release at (3,3) on the event thread; the buttons react to
		// these events.
		click(runner.buttonNext);
		assertTrue(texts(runner).contains("Delta Foods"));
		assertFalse(texts(runner).contains("Acme Tools"));
		assertEquals("2", runner.textPageNum.getText());
		// On the last page both Next and Last are disabled.
		assertFalse(runner.buttonNext.isEnabled());
		assertFalse(runner.buttonLast.isEnabled());

		click(runner.buttonFirst);
		assertTrue(texts(runner).contains("Acme Tools"));
		click(runner.buttonLast);
		assertTrue(texts(runner).contains("Echo Media"));
		click(runner.buttonPrev);
		assertTrue(texts(runner).contains("Crane Ltd"));
		// Menus and items are found by index, so reordering the menu bar changes what this call
		// picks.
		menu(1, 2); // Go > Next page
		assertTrue(texts(runner).contains("Delta Foods"));
		assertEquals("2", runner.textPageNum.getText());
	}

	@Test
	void goesToTypedPageAndWarnsAboveTheLast() throws Exception {
		typePage("2");
		assertTrue(texts(runner).contains("Delta Foods"));
		typePage("1");
		assertTrue(texts(runner).contains("Acme Tools"));

		String[] warning = new String[1];
		// Started before the page is typed, because the warning MsgBox is modal and typePage does
		// not return until the dialog is hidden.
		Thread closer = closeWhenShown(w -> w instanceof MsgBox, w -> warning[0] = ((Dialog) w).getTitle());
		typePage("9");
		// The join is limited to 10 seconds; if no MsgBox appears the title stays null and the
		// next assertion fails.
		closer.join(10000);
		assertNotNull(warning[0]);
		assertTrue(texts(runner).contains("Delta Foods"));
		// A page past the last one is refused and the field is reset to the page still shown.
		assertEquals("2", runner.textPageNum.getText());
	}

	@Test
	void backAndForwardFollowTheHistory() throws Exception {
		assertFalse(runner.buttonBack.isEnabled());
		click(runner.buttonNext);
		// Waits until page 2 has drawn, so the history holds the move before Back is checked.
		texts(runner);
		assertTrue(runner.buttonBack.isEnabled());
		click(runner.buttonBack);
		assertTrue(texts(runner).contains("Acme Tools"));
		assertTrue(runner.buttonForward.isEnabled());
		click(runner.buttonForward);
		assertTrue(texts(runner).contains("Delta Foods"));
	}

	@Test
	void tableOfContentsOpensTheChosenGroup() throws Exception {
		click(runner.buttonTable);
		// The table of contents dialog is recognised by its first component, not by its title.
		Dialog dialog = (Dialog) window(w -> w instanceof Dialog && w.getComponentCount() > 0
				&& w.getComponent(0) instanceof JReportTableContents);
		JReportTableContents contents = (JReportTableContents) dialog.getComponent(0);
		Component west = contents.root.getComponent(1); // the groups East and West under the report
		// A button 1 release at (30,5) on the node selects it, which the next assertion checks.
		west.dispatchEvent(new MouseEvent(west, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 30, 5, 1, false,
				MouseEvent.BUTTON1));
		assertEquals("West", contents.root.getSelectNode().getValue());
		// Go gets an action event directly; the chosen group opens in a new frame.
		contents.gotoButton.dispatchEvent(new ActionEvent(contents.gotoButton, ActionEvent.ACTION_PERFORMED, "Go"));

		JReportRunner frame = (JReportRunner) window(w -> w instanceof JReportRunner && w != runner);
		assertTrue(frame.getTitle().endsWith(":West"));
		List<String> texts = texts(frame);
		assertTrue(texts.contains("Delta Foods") && texts.contains("Echo Media"));
		assertFalse(texts.contains("Acme Tools"));
	}

	@Test
	void clickOnAGroupFieldDrillsDownIntoTheGroup() throws Exception {
		click(runner.buttonNext);
		// The West group field is on page 2, so the runner moves there first.
		clickOn(field(runner, "West"));

		JReportRunner frame = (JReportRunner) window(w -> w instanceof JReportRunner && w != runner);
		assertTrue(frame.getTitle().endsWith(":West"), frame.getTitle());
		List<String> texts = texts(frame);
		assertTrue(texts.contains("Delta Foods") && texts.contains("Echo Media"));
		// The drill-down frame shows only the group's records, without the report title.
		assertFalse(texts.contains("Sales by region") || texts.contains("Acme Tools"));
	}

	@Test
	void clickOnALinkGoesToItsPageOrOpensItsUrl() throws Exception {
		Path help = Files.write(dir.resolve("help.html"), "<html><body>Help</body></html>".getBytes("UTF-8"));
		URL url = help.toUri().toURL();
		// The appended page has a page-header section with two labels, each preceded by a link
		// line: the first links to page 1, the second to the help page's file URL.
		JReportRunner linked = open("links.rst", "page\nsection page-header 0 0.5\nlink 1\nlabel 0 0.1 2 0.3 To page 1\nlink "
				+ url + "\nlabel 3 0.1 2 0.3 Help\n");
		click(linked.buttonLast);
		clickOn(field(linked, "To page 1"));
		assertTrue(texts(linked).contains("Acme Tools"));
		assertEquals("1", linked.textPageNum.getText());

		// no browser command "start" here: the viewer shows the page in its help frame
		click(linked.buttonLast);
		clickOn(field(linked, "Help"));
		Window frame = window(w -> w instanceof HelpFrame);
		assertEquals(url, browser(frame).getBase());
	}

	/**
	 * Depth-first search in component order; a container holding a browser is searched a second
	 * time to return it.
	 */
	static HTMLBrowser browser(Container c) {
		for (Component k : c.getComponents())
			if (k instanceof HTMLBrowser)
				return (HTMLBrowser) k;
			else if (k instanceof Container && browser((Container) k) != null)
				return browser((Container) k);
		return null;
	}

	static void clickOn(Component c) throws Exception {
		// A single button 1 click at (3,3), inside the component's bounds.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1,
				false, MouseEvent.BUTTON1)));
	}

	@Test
	void copiesTheSelectedFieldsWithCtrlC() throws Exception {
		JReportViewer viewer = runner.viewerHolder.getViewer();
		JReportField acme = field(runner, "Acme Tools");
		JReportField bolt = field(runner, "Bolt & Co");
		// Both points are in the viewer's coordinates, summed from each field's offsets up through
		// its parents.
		Point from = location(acme, viewer);
		Point to = location(bolt, viewer);
		// The press starts inside the first field and the drag ends inside the second; Ctrl+C then
		// copies the texts of the selected fields.
		viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, from.x + 2,
				from.y + 2, 1, false, MouseEvent.BUTTON1));
		viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
				to.x + 5, to.y + 5, 0, false, MouseEvent.BUTTON1));
		viewer.dispatchEvent(new KeyEvent(viewer, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c'));
		// Reads the system clipboard as a string; this test shares the clipboard with anything
		// else running in the session.
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied.contains("Acme Tools") && copied.contains("Bolt & Co"), copied);
		assertFalse(copied.contains("Crane Ltd"), copied);
	}

	@Test
	void scrollsWithKeysAndPagesWithCtrl() throws Exception {
		// A window 300 high leaves the page taller than the view, so the vertical scrollbar has a
		// range; the sleep gives the layout time to settle.
		java.awt.EventQueue.invokeAndWait(() -> runner.setSize(600, 300));
		Thread.sleep(500);
		key(KeyEvent.VK_PAGE_DOWN, 0);
		assertTrue(runner.vScrollbar.getValue() > 0);
		// The viewer is moved up by exactly the scrollbar value.
		assertEquals(-runner.vScrollbar.getValue(), runner.viewerHolder.getViewer().getLocation().y);
		key(KeyEvent.VK_HOME, 0);
		assertEquals(0, runner.vScrollbar.getValue());
		// Ctrl+End goes to the last page rather than the end of the current one.
		key(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		assertTrue(texts(runner).contains("Delta Foods"));
		assertEquals("2", runner.textPageNum.getText());
	}

	@Test
	void savesAsAResultFileThatOpensAgain() throws Exception {
		// The name is typed as copy.txt, yet copy.rst is expected: the runner puts its own
		// extension on the saved file.
		Thread chooser = closeWhenShown(w -> w instanceof FileDialog, w -> {
			((FileDialog) w).setDirectory(dir.toString() + File.separator);
			((FileDialog) w).setFile("copy.txt");
		});
		menu(0, 1); // File > Save As
		chooser.join(10000);
		File copy = dir.resolve("copy.rst").toFile();
		assertTrue(copy.isFile());
		// The saved copy is opened on its own and must hold both pages.
		Communicator again = JReportRunner.openRst(copy.getPath());
		assertEquals(2, again.getPageNum());
	}

	@Test
	void opensAZippedResultFileFromTheFileMenu() throws Exception {
		ResultFileWriter writer = new ResultFileWriter();
		writer.read(new FileReader("examples/sales.txt"));
		writer.write(dir.resolve("sales.zip").toString(), true);
		click(runner.buttonNext);
		texts(runner);
		// Kept to check that opening the zip replaces the communicator instead of reusing it.
		Communicator before = runner.communicator;

		Thread chooser = closeWhenShown(w -> w instanceof FileDialog, w -> {
			((FileDialog) w).setDirectory(dir.toString());
			((FileDialog) w).setFile("sales.zip");
		});
		menu(0, 0); // File > Open
		chooser.join(10000);
		assertTrue(texts(runner).contains("Acme Tools"));
		assertEquals("1", runner.textPageNum.getText());
		assertNotSame(before, runner.communicator);
	}

	/**
	 * Ctrl+E opens ExportDialog; with HTML, PDF and Excel checked and named, OK writes each file
	 * from the open result.
	 */
	@Test
	void exportWritesHtmlPdfAndExcelOfTheOpenResult() throws Exception {
		// Each format gets its own folder, so exportedText reads only that format's output.
		String[] formats = {"html", "pdf", "xls"};
		// The export dialog is recognised by holding a component named btnOk.
		Thread answer = closeWhenShown(w -> named(w, "btnOk") != null, w -> {
			for (String format : formats) {
				Checkbox check = (Checkbox) named(w, format + "Check");
				check.setState(true);
				// setState on an AWT Checkbox fires no ItemEvent, so the event is dispatched by
				// hand for the dialog's listener to see the change.
				check.dispatchEvent(new ItemEvent(check, ItemEvent.ITEM_STATE_CHANGED, check, ItemEvent.SELECTED));
				dir.resolve(format).toFile().mkdir();
				((TextField) named(w, format + "TextField")).setText(dir.resolve(format).resolve("sales." + format).toString());
			}
			Button ok = (Button) named(w, "btnOk");
			ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
		});
		// Ctrl+E in the page field, which the menu bar takes as its shortcut.
		shortcut(KeyEvent.VK_E);
		answer.join(10000);
		for (String format : formats) {
			String text = "";
			// The files may be written after the dialog closes, so each is polled up to 100 times
			// at 100 ms until page 2's text appears.
			for (int i = 0; i < 100 && !text.contains("Delta Foods"); i++) {
				Thread.sleep(100);
				text = SwingViewerTestSupport.exportedText(dir.resolve(format).toFile());
			}
			assertTrue(text.contains("Acme Tools") && text.contains("Delta Foods"), format + ": " + text);
		}
	}

	/** Ctrl+O on a file that isn't a result file: the error is shown and the report stays. */
	@Test
	void failedOpenKeepsTheOpenReport() throws Exception {
		Files.write(dir.resolve("bad.rst"), "not a result file".getBytes("UTF-8"));
		click(runner.buttonNext);
		texts(runner);
		Thread chooser = closeWhenShown(w -> w instanceof FileDialog, w -> {
			((FileDialog) w).setDirectory(dir.toString());
			((FileDialog) w).setFile("bad.rst");
		});
		String[] error = new String[1];
		// Two threads: the first answers the file dialog, the second records and closes the error
		// MsgBox that follows.
		Thread warning = closeWhenShown(w -> w instanceof MsgBox, w -> error[0] = ((Dialog) w).getTitle());
		shortcut(KeyEvent.VK_O);
		chooser.join(10000);
		warning.join(10000);
		assertNotNull(error[0]);
		// The open report is still on page 2 and Prev still works on it.
		assertTrue(texts(runner).contains("Delta Foods"));
		click(runner.buttonPrev);
		assertTrue(texts(runner).contains("Acme Tools"));
	}

	/** A field with line breaks: a negative start line paints the plain text, breaks past the text paint none. */
	@Test
	void fieldWithLineBreaksPaintsThePlainTextOrNothing() throws Exception {
		JReportField acme = field(runner, "Acme Tools");
		// plain holds the field as first painted; both later paints go onto image, which must end
		// up equal to plain pixel for pixel.
		BufferedImage plain = new BufferedImage(acme.getWidth(), acme.getHeight(), BufferedImage.TYPE_INT_ARGB);
		BufferedImage image = new BufferedImage(acme.getWidth(), acme.getHeight(), BufferedImage.TYPE_INT_ARGB);
		onEdt(() -> {
			acme.paint(plain.getGraphics());
			// Break position 20 lies past the ten characters of Acme Tools.
			acme.field.setLineBreakPos(new int[][] {{20, 5}}); // past "Acme Tools": no line to draw
			acme.field.setStartLine(0);
			acme.paint(image.getGraphics());
			acme.field.setStartLine(-1);
			acme.paint(image.getGraphics());
		});
		assertArrayEquals(plain.getRGB(0, 0, plain.getWidth(), plain.getHeight(), null, 0, plain.getWidth()),
				image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
	}

	/**
	 * Depth-first search by component name; the first match in component order wins, or null when
	 * none has the name.
	 */
	static Component named(Container c, String name) {
		for (Component k : c.getComponents()) {
			Component found = name.equals(k.getName()) ? k : k instanceof Container ? named((Container) k, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Waits until the runner's viewer has drawn its page, then gives the texts of its fields. */
	static List<String> texts(JReportRunner frame) throws InterruptedException {
		// Polls up to 100 times at 50 ms until some fields exist and the status is STATUS_OK;
		// after that it returns whatever it last collected, possibly empty.
		JReportViewer viewer = frame.viewerHolder.getViewer();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < 100 && (texts.isEmpty() || viewer.getStatus() != JReportViewer.STATUS_OK); i++) {
			Thread.sleep(50);
			texts.clear();
			for (JReportField f : fields(viewer))
				texts.add(f.text);
		}
		return texts;
	}

	static List<JReportField> fields(Container c) {
		List<JReportField> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			// A JReportField is taken as it is; its own children are not searched.
			if (k instanceof JReportField)
				l.add((JReportField) k);
			else if (k instanceof Container)
				l.addAll(fields((Container) k));
		}
		return l;
	}

	/**
	 * Waits for the page first, then returns the first field whose text is exactly equal, or fails
	 * naming the text.
	 */
	static JReportField field(JReportRunner frame, String text) throws InterruptedException {
		texts(frame);
		for (JReportField f : fields(frame.viewerHolder.getViewer()))
			if (text.equals(f.text))
				return f;
		throw new AssertionError(text);
	}

	/**
	 * in must be an ancestor of c, or the loop walks past the root where getParent gives null.
	 */
	static Point location(Component c, Container in) {
		Point p = new Point(0, 0);
		for (Component k = c; k != in; k = k.getParent())
			p.translate(k.getX(), k.getY());
		return p;
	}

	/**
	 * Only visible windows count; polls up to 100 times at 100 ms, so about 10 seconds before
	 * failing.
	 */
	static Window window(Predicate<Window> which) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isVisible() && which.test(w))
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no such window");
	}

	/** A modal dialog blocks the caller: this thread waits for it, acts on it and closes it. */
	static Thread closeWhenShown(Predicate<Window> which, java.util.function.Consumer<Window> act) {
		// An AssertionError from window ends this thread only; the test notices when its own
		// checks fail after join.
		Thread t = new Thread(() -> {
			try {
				Window w = window(which);
				act.accept(w);
				w.setVisible(false);
			} catch (InterruptedException e) {
			}
		});
		t.start();
		return t;
	}

	/** Events go through the event thread: the viewer sets its AWT text fields, which a second thread can deadlock. */
	static void onEdt(Runnable r) throws Exception {
		// invokeAndWait blocks the test thread until r has run on the event thread.
		java.awt.EventQueue.invokeAndWait(r);
	}

	static void click(Component b) throws Exception {
		onEdt(() -> {
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, 1));
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, 1));
		});
	}

	void menu(int menu, int item) throws Exception {
		// The AWT menu item gets an action event with its own command, as a menu choice would
		// send.
		MenuItem mi = runner.getMenuBar().getMenu(menu).getItem(item);
		onEdt(() -> mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand())));
	}

	void typePage(String page) throws Exception {
		onEdt(() -> {
			runner.textPageNum.setText(page);
			// Enter pressed in the page field goes to the typed page.
			runner.textPageNum.dispatchEvent(new KeyEvent(runner.textPageNum, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/** Ctrl and the key pressed in the page field: the frame's menu bar takes it as a shortcut. */
	void shortcut(int code) throws Exception {
		// No character is attached; the key code with Ctrl is what makes the shortcut.
		onEdt(() -> runner.textPageNum.dispatchEvent(new KeyEvent(runner.textPageNum, KeyEvent.KEY_PRESSED, 0,
				InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/** A key typed in the viewer, which its holder passes on to the runner. */
	void key(int code, int modifiers) throws Exception {
		JReportViewer viewer = runner.viewerHolder.getViewer();
		// The viewer acts on the key release, not the press.
		onEdt(() -> viewer.dispatchEvent(new KeyEvent(viewer, KeyEvent.KEY_RELEASED, 0, modifiers, code,
				KeyEvent.CHAR_UNDEFINED)));
	}

	/** A linked object whose link is into this report (linked report 0): releasing the mouse on it goes to its page. */
	@Test
	void releaseOnALinkedObjectIntoThisReportGoesToItsPage() throws Exception {
		// The appended page has one link to page 1; the test reaches that page with Last.
		JReportRunner linked = open("links.rst", "page\nsection page-header 0 0.5\nlink 1\nlabel 0 0.1 2 0.3 To page 1\n");
		click(linked.buttonLast);
		texts(linked);
		JReportViewer viewer = linked.viewerHolder.getViewer();
		JRObjectResult res = new JRObjectResult();
		res.setLink(0, -1, 0); // link name 0 of the file: page 1
		// A canvas that reports res as its properties, so the viewer treats it as a linked object.
		class Link extends java.awt.Canvas implements JRObjectLinkRender {
			public PropertySetable getProperties() {
				return res;
			}

			public void setProperty(PropertySetable p) {
			}
		}
		onEdt(() -> {
			Link link = new Link();
			link.setBounds(0, 0, 20, 20);
			// Added at index 0, so it lies on top at (0,0) to (20,20); the move and release at
			// (5,5) land on it.
			viewer.add(link, 0);
			viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false));
			viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1,
					false, MouseEvent.BUTTON1));
		});
		assertTrue(texts(linked).contains("Acme Tools"));
		assertEquals("1", linked.textPageNum.getText());
	}

	/** A page with a table marked invisible shows its other objects. */
	@Test
	void invisibleTableIsLeftOutOfThePage() throws Exception {
		// Every page fetched gets the invisible table added before the viewer lays it out.
		Communicator comm = new jet.ie.PJFCommunicator(dir.resolve("sales.rst").toString()) {
			public jet.datastream.DSPage getPage(int idx) {
				jet.datastream.DSPage page = super.getPage(idx);
				page.add(invisibleTable());
				return page;
			}
		};
		JReportViewer viewer = new JReportViewer(comm);
		// Without its own thread the first view is done when firstViewReport returns, so the
		// status can be checked at once.
		viewer.setUsingThread(false);
		viewer.firstViewReport(0, 0, 816, 1056);
		assertEquals(JReportViewer.STATUS_OK, viewer.getStatus());
		assertTrue(fields(viewer).stream().anyMatch(f -> "Acme Tools".equals(f.text)));
	}

	/** The mouse moved twice over a link and then off it: the link gets its own cursor back. */
	@Test
	void linkGetsItsCursorBackAfterMovesOverIt() throws Exception {
		JReportViewer viewer = runner.viewerHolder.getViewer();
		texts(runner);
		JRObjectResult res = new JRObjectResult();
		res.setLink(0, -1, 0);
		class Link extends java.awt.Canvas implements JRObjectLinkRender {
			public PropertySetable getProperties() {
				return res;
			}

			public void setProperty(PropertySetable p) {
			}
		}
		Link link = new Link();
		onEdt(() -> {
			link.setBounds(0, 0, 20, 20);
			viewer.add(link, 0);
			viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false));
			viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_MOVED, 0, 0, 6, 6, 0, false));
			// (400,400) lies outside the link's 20 by 20 bounds, so the last move leaves it.
			viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_MOVED, 0, 0, 400, 400, 0, false));
		});
		assertEquals(java.awt.Cursor.DEFAULT_CURSOR, link.getCursor().getType());
	}

	/** A subreport with a table marked invisible is built without it. */
	@Test
	void invisibleTableIsLeftOutOfASubreport() {
		// The subreport holds only the invisible table, so no child component may be made for it.
		jet.datastream.DSSubReport subreport = new jet.datastream.DSSubReport();
		subreport.add(invisibleTable());
		JReportSubReport render = new JReportSubReport();
		render.createChildren(subreport);
		assertEquals(0, render.getComponentCount());
	}

	/** A table whose template marks it invisible. */
	private static jet.datastream.DSTable invisibleTable() {
		jet.datastream.DSTemplate template = new jet.datastream.DSTemplate(16385);
		jet.datastream.PropertyValue invisible = new jet.datastream.PropertyValue();
		invisible.setObject(Boolean.TRUE);
		// The template carries an Invisible property whose value object is Boolean.TRUE.
		template.addProperty("Invisible", invisible);
		jet.datastream.DSTable table = new jet.datastream.DSTable();
		table.setTemplate(template);
		return table;
	}
}
