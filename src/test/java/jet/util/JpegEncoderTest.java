/*
 * Encodes a small drawn picture into memory with JpegEncoder and decodes it with ImageIO. It
 * checks the size, rough colours, and that quality 10 gives fewer bytes than 100.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class JpegEncoderTest
{
	/**
	 * The red square covers two 8 x 8 blocks each way; the blue line runs from (0, 20) to (36, 0).
	 */
	static BufferedImage picture()
	{
		// 37 x 21 is no multiple of the 8 x 8 block, so the edge blocks are padded.
		BufferedImage img = new BufferedImage(37, 21, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 37, 21);
		g.setColor(new Color(200, 30, 40));
		g.fillRect(0, 0, 16, 16);
		g.setColor(Color.blue);
		g.drawLine(0, 20, 36, 0);
		g.dispose();
		return img;
	}

	static byte[] encode(int quality) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new JpegEncoder(picture(), quality, out).Compress();
		return out.toByteArray();
	}

	@Test
	void writesAJpegImageIOReadsBack() throws Exception
	{
		byte[] jpeg = encode(90);
		BufferedImage back = ImageIO.read(new ByteArrayInputStream(jpeg));
		assertEquals(37, back.getWidth());
		assertEquals(21, back.getHeight());
		// At x = 5 the line sits near y = 17, so (5, 5) lies well inside the red square.
		Color red = new Color(back.getRGB(5, 5));
		// The margins allow for lossy encoding: red within 12 of 200, green under 45, blue under
		// 55.
		assertTrue(Math.abs(red.getRed() - 200) < 12 && red.getGreen() < 45 && red.getBlue() < 55, red.toString());
		// At x = 30 the line is near y = 3, so (30, 18) is plain white background.
		Color white = new Color(back.getRGB(30, 18));
		assertTrue(white.getRed() > 240 && white.getGreen() > 240 && white.getBlue() > 240, white.toString());
	}

	@Test
	void lowerQualityGivesSmallerFile() throws Exception
	{
		byte[] low = encode(10);
		// Same picture at both qualities, so only the quality value changes the size.
		assertTrue(low.length < encode(100).length);
		assertEquals(37, ImageIO.read(new ByteArrayInputStream(low)).getWidth());
	}
}
