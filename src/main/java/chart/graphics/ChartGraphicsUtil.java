package chart.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Image loading and the selection border of chart components.
 */
public class ChartGraphicsUtil {
	private static final int HANDLE = 5;

	/**
	 * Reads the image from a file, or else from a URL or a class path resource of that name, into
	 * a new ARGB image; null when it cannot be read.
	 */
	public static BufferedImage copyImage(String fileName, Component comp) {
		if (fileName == null)
			return null;
		try {
			File f = new File(fileName);
			// A real file comes first; a resource or URL of the same name is only tried after it.
			if (f.isFile())
				return copyImage(ImageIO.read(f), comp);
			// Class path names are looked up from the root, so a leading slash is added when it is
			// missing.
			URL url = ChartGraphicsUtil.class.getResource(fileName.startsWith("/") ? fileName : "/" + fileName);
			// A colon at index 0 or 1 does not make a URL, so "C:/a.png" is not read as one.
			if (url == null && fileName.indexOf(':') > 1)
				url = new URL(fileName);
			return url == null ? null : copyImage(ImageIO.read(url), comp);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Draws the image, waiting until it is loaded, into a new ARGB image of its size; null for no
	 * image or one without a size.
	 */
	public static BufferedImage copyImage(Image img, Component comp) {
		if (img == null)
			return null;
		if (!(img instanceof BufferedImage))
			img = new ImageIcon(img).getImage();
		int w = img.getWidth(comp);
		int h = img.getHeight(comp);
		if (w <= 0 || h <= 0)
			return null;
		BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(img, 0, 0, comp);
		g.dispose();
		return copy;
	}

	/**
	 * The border of a selected component: a dotted frame, with resize handles at the corners and
	 * edge middles when the component can be moved.
	 */
	public static void drawHighlightBorder(Graphics2D g, Rectangle r, boolean movable) {
		Color old = g.getColor();
		g.setColor(Color.black);
		// Only every second pixel is drawn, which gives the dotted frame.
		for (int x = r.x; x < r.x + r.width; x += 2) {
			g.drawLine(x, r.y, x, r.y);
			g.drawLine(x, r.y + r.height, x, r.y + r.height);
		}
		for (int y = r.y; y < r.y + r.height; y += 2) {
			g.drawLine(r.x, y, r.x, y);
			g.drawLine(r.x + r.width, y, r.x + r.width, y);
		}
		if (movable) {
			// Eight handles: the corners and edge middles, with the centre skipped. With width 100
			// the x positions are x, x+47 and x+96, so the last handle ends on the right frame
			// line at x+100.
			int[] xs = { r.x, r.x + (r.width - HANDLE) / 2, r.x + r.width - HANDLE + 1 };
			int[] ys = { r.y, r.y + (r.height - HANDLE) / 2, r.y + r.height - HANDLE + 1 };
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					if (i != 1 || j != 1)
						g.fillRect(xs[i], ys[j], HANDLE, HANDLE);
		}
		g.setColor(old);
	}
}
