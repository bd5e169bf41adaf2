package guitools;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Derives the greyed form of a button image: opaque pixels turn to a light grey shade halfway
 * between their brightness and the background, transparent ones stay transparent.
 */
public class DisableFilter extends RGBImageFilter {
	int width;
	int height;
	Color background;

	public DisableFilter(int width, int height, Color background) {
		this.width = width;
		this.height = height;
		this.background = background == null ? Color.lightGray : background;
		// filterRGB never looks at x or y, so the filter may work on the colour table of an
		// indexed image.
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		int a = rgb >>> 24;
		// The alpha is carried over as it is, and fully transparent pixels are returned untouched.
		if (a == 0)
			return rgb;
		int grey = (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
		int back = (background.getRed() * 30 + background.getGreen() * 59 + background.getBlue() * 11) / 100;
		// The max keeps the shade light on a dark background. A black pixel on lightGray (192)
		// gives (0 + 192) / 2 = 96.
		grey = (grey + Math.max(back, 128)) / 2;
		return (a << 24) | (grey << 16) | (grey << 8) | grey;
	}
}
