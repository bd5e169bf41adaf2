/*
 * Builds a result file from the chart.txt resource with ResultFileWriter, and each test opens its
 * own PJFCommunicator on it through open(). Tests then check the chart and barcode in three
 * outputs: the viewer painted into an image, a PDF rendered at 100 dpi, and the image file
 * referenced by an HTML export. Checks work on pixels only. bars counts the strongly coloured
 * shades that cover a region, and decode reads a Code 128 barcode from a subimage with ZXing.
 */
package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import jet.datastream.Communicator;
import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;
import jet.report.html.ExportToHtml;
import jet.report.pdf.itext.ExportToPDF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A result file with a chart of the amounts per customer and a Code 128 barcode of a customer
 * (chart.txt made into a result file by the engine stand-in), read by PJFCommunicator: shown in
 * the viewer and exported to PDF and HTML.
 */
class ChartBarcodeInResultTest {
	@TempDir
	Path dir;

	Communicator open() throws Exception {
		ResultFileWriter writer = new ResultFileWriter();
		writer.read(new InputStreamReader(getClass().getResourceAsStream("chart.txt")));
		File file = dir.resolve("chart.rst").toFile();
		writer.write(file.getPath(), false);
		return new PJFCommunicator(file.getPath());
	}

	@Test
	void viewerShowsTheChartAndTheBarcode() throws Exception {
		JReportViewer viewer = new JReportViewer(open());
		viewer.setUsingThread(false);
		viewer.firstViewReport(0, 0, 816, 1056);
		JReportChartPlatform chart = find(viewer, JReportChartPlatform.class);
		JReportBarcode barcode = find(viewer, JReportBarcode.class);
		BufferedImage page = new BufferedImage(viewer.getWidth(), viewer.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		g.setClip(0, 0, page.getWidth(), page.getHeight());
		viewer.paint(g);
		g.dispose();

		// The chart's area within the painted page must contain exactly four bar colours.
		assertEquals(4, bars(page, bounds(chart, viewer)));
		Rectangle b = bounds(barcode, viewer);
		// The barcode component's bounds, translated into viewer coordinates, cut out the pixels
		// that ZXing must read back as the customer name.
		assertEquals("Delta Foods", decode(page.getSubimage(b.x, b.y, b.width, b.height)));
	}

	@Test
	void pdfDrawsTheChartAndTheBarcode() throws Exception {
		File pdf = dir.resolve("chart.pdf").toFile();
		new ExportToPDF(open(), pdf.getPath()).publish();
		try (PDDocument doc = PDDocument.load(pdf)) {
			// 100 pixels an inch; the section starts at the margins of 0.5 inch
			BufferedImage page = new PDFRenderer(doc).renderImageWithDPI(0, 100);
			assertEquals(4, bars(page, new Rectangle(50, 50, 500, 250)));
			assertEquals("Delta Foods", decode(page.getSubimage(50, 330, 400, 100)));
		}
	}

	@Test
	void htmlWritesAndReferencesTheChartImage() throws Exception {
		new ExportToHtml(open(), dir.toString(), "chart.html", false, false).publish();
		String html = Files.readString(dir.resolve("chart.html"));
		// The groups capture the width, height and src attributes. The declared size is later
		// compared with the real image size.
		Matcher img = Pattern.compile("<img width=(\\d+) height=(\\d+) border=0 src=\"([^\"]+)\"").matcher(html);
		assertTrue(img.find(), html);
		// The src value is resolved against the export folder, where the HTML and its chart image
		// were written.
		BufferedImage image = ImageIO.read(dir.resolve(img.group(3)).toFile());
		assertNotNull(image, img.group(3));
		assertEquals(img.group(1) + "x" + img.group(2), image.getWidth() + "x" + image.getHeight());
		assertEquals(4, bars(image, new Rectangle(0, 0, image.getWidth(), image.getHeight())));
	}

	/**
	 * Depth-first search that returns the first match in child order, or null when nothing under c
	 * matches.
	 */
	static <T extends Component> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Sums the x and y of c and each ancestor up to, but not including, in, so in must be an
	 * ancestor of c. Example: a chart at (10, 20) inside a panel at (5, 5) in the viewer gives
	 * (15, 25).
	 */
	static Rectangle bounds(Component c, Container in) {
		Point p = new Point(0, 0);
		for (Component k = c; k != in; k = k.getParent())
			p.translate(k.getX(), k.getY());
		return new Rectangle(p.x, p.y, c.getWidth(), c.getHeight());
	}

	/**
	 * The number of bars: colours, not grey, that fill at least 100 pixels of the area.
	 */
	static long bars(BufferedImage image, Rectangle r) {
		// Counts pixels per exact RGB value; keys are the packed colour ints.
		Map<Integer, Integer> pixels = new HashMap<>();
		for (int x = r.x; x < r.x + r.width; x++)
			for (int y = r.y; y < r.y + r.height; y++) {
				Color c = new Color(image.getRGB(x, y));
				int max = Math.max(c.getRed(), Math.max(c.getGreen(), c.getBlue()));
				// A pixel counts only if its strongest and weakest channels differ by more than
				// 60. (200, 60, 60) differs by 140 and counts, while white, black and any grey
				// such as (128, 128, 128) differ by 0 and are skipped.
				if (max - Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue())) > 60)
					pixels.merge(c.getRGB(), 1, Integer::sum);
			}
		// Colours covering fewer than 100 pixels, such as anti-aliased edge shades, are dropped,
		// so only solid fills count as bars.
		return pixels.values().stream().filter(n -> n >= 100).count();
	}

	static String decode(BufferedImage image) throws Exception {
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
		// HybridBinarizer turns the luminance into black and white for the one-dimensional
		// Code128Reader, whose decode throws if no barcode is found.
		return new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
