/*
 * Tests the GIF encoder in two ways: running ImageEncoder as its own program in a separate JVM on
 * a PNG and a JPEG, and calling it in this JVM on an AWT image. Each run is checked by reading the
 * GIF back with ImageIO and comparing it pixel by pixel. The last test checks ImageFrameGrabber
 * directly: pixels that a producer sends outside the image's declared size must not reach the
 * grabbed frame.
 */
package com.mirevo.image.encoder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageEncoderTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    /** Runs the encoder as its own program, as the README starts it, and reads the GIF back. */
    private BufferedImage encode(File source) throws Exception {
        File gif = dir.resolve(source.getName() + ".gif").toFile();
        // The child JVM gets the location ImageEncoder was loaded from plus this JVM's class path,
        // so it finds the encoder and everything it uses.
        String cp = new File(ImageEncoder.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                + File.pathSeparator + System.getProperty("java.class.path");
        // inheritIO sends the child's output and errors to the test console; the two program
        // arguments are the source and the destination file.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", cp, ImageEncoder.class.getName(),
                source.getPath(), gif.getPath()).inheritIO().start();
        // waitFor blocks until the child exits, and any exit status other than 0 fails the test.
        assertEquals(0, p.waitFor());
        // The first six bytes, read one byte per char, must be the GIF89a signature, so a file in
        // some other format that ImageIO could also read is rejected.
        assertEquals("GIF89a", new String(java.nio.file.Files.readAllBytes(gif.toPath()), 0, 6, "ISO-8859-1"));
        return ImageIO.read(gif);
    }

    /** javax.imageio takes the samples of a gray JPEG for linear gray; they are sRGB levels. */
    private static int rgb(BufferedImage img, int x, int y) {
        // Copies the gray sample into red, green and blue; a sample of 0x50 gives 0x505050.
        if (img.getType() == BufferedImage.TYPE_BYTE_GRAY)
            return img.getRaster().getSample(x, y, 0) * 0x010101;
        // The mask drops alpha, because only colour is compared.
        return img.getRGB(x, y) & 0xffffff;
    }

    /**
     * The size is checked first, so the pixel loop never reads outside either image.
     */
    private static void assertSamePixels(BufferedImage expected, BufferedImage actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++)
            for (int x = 0; x < expected.getWidth(); x++)
                assertEquals(rgb(expected, x, y), actual.getRGB(x, y) & 0xffffff, "pixel " + x + "," + y);
    }

    @Test
    void palettePngBecomesGif() throws Exception {
        // Green wraps modulo 256, so index 40 gives 280, stored as 24; the three channels give
        // distinct colours for many indices.
        byte[] r = new byte[256], g = new byte[256], b = new byte[256];
        for (int i = 0; i < 256; i++) {
            r[i] = (byte) i;
            g[i] = (byte) (i * 7);
            b[i] = (byte) (255 - i);
        }
        // noisy pixels: the LZW table fills up and is cleared
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, 256, r, g, b));
        // The fixed seed makes the noise the same on every run.
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < 90; y++)
            for (int x = 0; x < 120; x++)
                img.getRaster().setSample(x, y, 0, y < 45 ? random.nextInt(256) : x / 30);
        File png = dir.resolve("in.png").toFile();
        ImageIO.write(img, "png", png);
        // The expected pixels come from the PNG as ImageIO reads it back.
        assertSamePixels(ImageIO.read(png), encode(png));
    }

    @Test
    void grayJpegBecomesGif() throws Exception {
        // Twelve 8 by 16 blocks tile the 48 by 32 image, at gray levels 0 to 220 in steps of 20.
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_BYTE_GRAY);
        Graphics gr = img.getGraphics();
        for (int i = 0; i < 12; i++) {
            gr.setColor(new Color(i * 20, i * 20, i * 20));
            gr.fillRect(i % 6 * 8, i / 6 * 16, 8, 16);
        }
        gr.dispose();
        File jpg = dir.resolve("in.jpg").toFile();
        ImageIO.write(img, "jpeg", jpg);
        // JPEG is lossy, so the decoded JPEG is the reference and not img.
        assertSamePixels(ImageIO.read(jpg), encode(jpg));
    }

    @Test
    void memoryImageWithAnOffsetBecomesAGifThatKeepsItsTransparency() throws Exception {
        // Rows of red, clear, blue, 4 apart in the array and starting at index 1.
        int[] pix = {0, 0xffff0000, 0, 0xff0000ff, 0, 0xffff0000, 0, 0xff0000ff, 0};
        // With offset 1 and scan width 4, row 0 is pix[1..3] and row 1 is pix[5..7]; the zero
        // entries have alpha 0.
        Image img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(3, 2, ColorModel.getRGBdefault(), pix, 1, 4));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // encode returns the format it wrote, which must be ENCODE_GIF.
        assertEquals(ImageEncoder.ENCODE_GIF, new ImageEncoder().encode(img, new DataOutputStream(bytes), ImageEncoder.ENCODE_GIF));
        BufferedImage gif = ImageIO.read(new ByteArrayInputStream(bytes.toByteArray()));
        for (int y = 0; y < 2; y++) {
            assertEquals(0xffff0000, gif.getRGB(0, y));
            // Shifting right by 24 keeps only alpha, which must be 0 for the clear middle column.
            assertEquals(0, gif.getRGB(1, y) >>> 24);
            assertEquals(0xff0000ff, gif.getRGB(2, y));
        }
    }

    @Test
    void pixelsSentOutsideTheImageAreLeftOutOfItsFrame() {
        // a 2 by 2 image sent as a block of 3 by 3 pixels, as the toolkit's own images take it
        IndexColorModel model = new IndexColorModel(8, 10, new byte[10], new byte[10], new byte[10]);
        Image img = Toolkit.getDefaultToolkit().createImage(new java.awt.image.ImageProducer() {
            public void addConsumer(java.awt.image.ImageConsumer ic) { }
            public boolean isConsumer(java.awt.image.ImageConsumer ic) { return false; }
            public void removeConsumer(java.awt.image.ImageConsumer ic) { }
            public void requestTopDownLeftRightResend(java.awt.image.ImageConsumer ic) { }
            // Reports a 2 by 2 size but delivers a 3 by 3 block with scan width 3, where index 9
            // fills the extra column and row.
            public void startProduction(java.awt.image.ImageConsumer ic) {
                ic.setDimensions(2, 2);
                ic.setColorModel(model);
                ic.setPixels(0, 0, 3, 3, model, new byte[] {1, 2, 9, 3, 4, 9, 9, 9, 9}, 0, 3);
                ic.imageComplete(java.awt.image.ImageConsumer.STATICIMAGEDONE);
            }
        });
        java.util.Vector<Object> frames = new java.util.Vector<>();
        assertEquals(true, new ImageFrameGrabber().startGrab(img, frames));
        // Only the 2 by 2 corner survives, row by row, so none of the 9 entries may appear.
        assertEquals("[1, 2, 3, 4]", java.util.Arrays.toString((byte[]) ((ImageFrame) frames.get(0)).pixels));
    }
}
