/*
 * Encodes one frame with AnimatedGifEncoder into memory, decodes it with ImageIO and compares the
 * pixels. A 40 by 30 image with exactly 256 colours must come back unchanged, and a 64 by 64
 * gradient with more colours must come back with every channel within 26 levels.
 */
package jet.report.util.gif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * GIF images the HTML exports write for charts: read back by ImageIO.
 */
class AnimatedGifEncoderTest
{
	BufferedImage roundTrip(BufferedImage image) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AnimatedGifEncoder encoder = new AnimatedGifEncoder();
		// start, addFrame and finish each report success. finish runs before the bytes are read so
		// that the stream forms a whole image.
		assertTrue(encoder.start(out));
		assertTrue(encoder.addFrame(image));
		assertTrue(encoder.finish());
		return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
	}

	/** Up to 256 colours are kept exactly; more are mapped to the nearest colour of the cube. */
	@Test
	void colorsAreKeptOrQuantised() throws Exception
	{
		BufferedImage few = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		BufferedImage many = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 30; y++)
			for (int x = 0; x < 40; x++)
				few.setRGB(x, y, (x % 16 * 16) << 16 | (y % 16 * 16) << 8 | 0x40);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				many.setRGB(x, y, (x * 4) << 16 | (y * 4) << 8 | (x + y));
		BufferedImage back = roundTrip(few);
		assertEquals(40, back.getWidth());
		assertEquals(30, back.getHeight());
		for (int y = 0; y < 30; y++)
			for (int x = 0; x < 40; x++)
				assertEquals(few.getRGB(x, y), back.getRGB(x, y));
		// The shift loop compares blue, red and green separately, at shifts 0, 16 and 8.
		back = roundTrip(many);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				for (int shift = 0; shift <= 16; shift += 8)
					assertTrue(Math.abs((many.getRGB(x, y) >> shift & 0xff) - (back.getRGB(x, y) >> shift & 0xff)) <= 26);
	}
}
