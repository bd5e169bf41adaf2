package jet.swingviewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import jet.engine.ResultFileWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Shared steps of the Swing viewer tests: the example result file, work on the event thread,
 * waiting for windows, the texts that the viewer's fields paint, and those of exported files.
 */
public final class SwingViewerTestSupport {
	private SwingViewerTestSupport() {
	}

	/**
	 * Builds the result file from examples/sales.txt, a path relative to the working directory.
	 */
	public static File result(Path dir) throws Exception {
		ResultFileWriter writer = new ResultFileWriter();
		writer.read(new FileReader("examples/sales.txt"));
		File rst = dir.resolve("sales.rst").toFile();
		writer.write(rst.getPath(), false);
		return rst;
	}

	/**
	 * Runs the job on the event thread and rethrows its exception on the calling thread. Must not
	 * be called from the event thread, since invokeAndWait throws an Error there.
	 */
	static <T> T onEdt(Callable<T> job) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(job.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	static void onEdt(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(job);
	}

	/** Waits until the condition holds (checked on the event thread), at most 20 seconds. */
	static void waitFor(Callable<Boolean> condition, String what) throws Exception {
		// Deadline 20000 ms, polled every 100 ms. The condition is always checked at least once
		// before any timeout.
		long end = System.currentTimeMillis() + 20000;
		while (!onEdt(condition)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	/** Waits for a showing window of the given kind and returns it. */
	static <W extends Window> W window(Class<W> kind, Predicate<W> which) throws Exception {
		AtomicReference<W> found = new AtomicReference<>();
		waitFor(() -> {
			// Returns the first match in Window.getWindows order. Hidden windows are skipped.
			for (Window w : Window.getWindows())
				if (kind.isInstance(w) && w.isShowing() && which.test(kind.cast(w))) {
					found.set(kind.cast(w));
					return true;
				}
			return false;
		}, kind.getSimpleName());
		return found.get();
	}

	/**
	 * Runs a Save As on the event thread and answers its file dialog, once it shows, with the
	 * folder and the file name (null cancels). Returns what the Save As answers.
	 */
	public static String saveAs(Supplier<String> saveAs, Path dir, String file) throws Exception {
		String[] saved = new String[1];
		SwingUtilities.invokeLater(() -> saved[0] = saveAs.get());
		// Polls at most 100 times, 100 ms apart, about 10 s. It answers every showing FileDialog
		// each round until saveAs returns.
		for (int i = 0; saved[0] == null && i < 100; i++) {
			Thread.sleep(100);
			onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof FileDialog && w.isShowing()) {
						((FileDialog) w).setDirectory(dir + File.separator);
						((FileDialog) w).setFile(file);
						// Hiding the dialog ends its modal wait, so saveAs goes on with the set
						// folder and file.
						w.setVisible(false);
					}
			});
		}
		return saved[0];
	}

	/**
	 * Depth-first over all nested children. Root itself is never in the list.
	 */
	static <C extends Component> List<C> find(Container root, Class<C> kind) {
		List<C> list = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (kind.isInstance(c))
				list.add(kind.cast(c));
			if (c instanceof Container)
				list.addAll(find((Container) c, kind));
		}
		return list;
	}

	static <B extends AbstractButton> B button(Container root, Class<B> kind, String text) {
		for (B b : find(root, kind))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no " + kind.getSimpleName() + " " + text);
	}

	/** The texts that the report fields under root paint. */
	static List<String> texts(Container root) throws Exception {
		List<String> texts = new ArrayList<>();
		for (Component c : fields(root))
			texts.add(text(c));
		return texts;
	}

	/** The report field under root that paints the text. */
	static Component field(Container root, String text) throws Exception {
		for (Component c : fields(root))
			if (text.equals(text(c)))
				return c;
		throw new AssertionError("no field " + text);
	}

	static List<Component> fields(Container root) throws Exception {
		Class<?> fieldClass = Class.forName("jet.thinviewer.JReportField");
		List<Component> fields = new ArrayList<>();
		for (Component c : find(root, Component.class))
			if (fieldClass.isInstance(c) && text(c) != null)
				fields.add(c);
		return fields;
	}

	static String text(Component field) throws Exception {
		Field text = Class.forName("jet.thinviewer.JReportField").getDeclaredField("text");
		text.setAccessible(true);
		String s = (String) text.get(field);
		// Trimmed, so comparisons ignore padding around the painted text.
		return s == null ? null : s.trim();
	}

	/**
	 * The text that the exported files in a folder hold, read the way each format is read: PDF by
	 * pdfbox, PostScript by ghostscript, Excel by POI, the rest as they are.
	 */
	public static String exportedText(File folder) throws Exception {
		StringBuilder sb = new StringBuilder();
		File[] files = folder.listFiles();
		// A folder that does not exist yet gives "", so waitFor keeps polling.
		if (files == null)
			return "";
		for (File f : files) {
			if (f.isDirectory()) {
				// Subfolders are read recursively.
				sb.append(exportedText(f));
				continue;
			}
			sb.append(fileText(f));
			sb.append('\n');
		}
		return sb.toString();
	}

	public static String fileText(File f) {
		String name = f.getName().toLowerCase();
		try {
			if (name.endsWith(".pdf")) {
				try (PDDocument doc = PDDocument.load(f)) {
					return new PDFTextStripper().getText(doc);
				}
			} else if (name.endsWith(".ps")) {
				return ghostscript(f);
			} else if (name.endsWith(".xls")) {
				return excel(f);
			} else {
				// ISO-8859-1 maps every byte to one char, so any file decodes without error.
				return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
			}
		} catch (Exception e) {
			// a file still being written reads again on the next try
			return "";
		}
	}

	static String ghostscript(File ps) throws Exception {
		File txt = File.createTempFile("pstext", ".txt");
		// Needs gs on the PATH. The txtwrite device writes the page text into the temp file.
		Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=txtwrite",
				"-sOutputFile=" + txt.getPath(), ps.getPath()).redirectErrorStream(true).start();
		// Reading gs's output keeps a full pipe from blocking it before waitFor.
		gs.getInputStream().readAllBytes();
		gs.waitFor();
		String text = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8);
		txt.delete();
		return text;
	}

	static String excel(File xls) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (FileInputStream in = new FileInputStream(xls)) {
			HSSFWorkbook book = new HSSFWorkbook(in);
			for (int i = 0; i < book.getNumberOfSheets(); i++) {
				HSSFSheet sheet = book.getSheetAt(i);
				for (Iterator rows = sheet.rowIterator(); rows.hasNext();) {
					HSSFRow row = (HSSFRow) rows.next();
					for (Iterator cells = row.cellIterator(); cells.hasNext();) {
						HSSFCell cell = (HSSFCell) cells.next();
						// Only string cells are collected.
						if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING)
							sb.append(cell.getRichStringCellValue().getString()).append('\n');
					}
				}
			}
		}
		return sb.toString();
	}
}
