/*
 * Draws a red rectangle, a blue oval through a translated sub-graphics, a line and bold text on a
 * PSPrinter page. It renders the PostScript with the gs command at 72 dpi and checks pixel
 * colours, then extracts the text to find the string. The gs command must be on the path.
 */
package com.mirevo.awt.ps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PSGraphicsTest {
    @TempDir
    Path dir;

    /**
     * At -r72 one pixel is one point, so page coordinates can be checked directly. The -dBATCH and
     * -dNOPAUSE flags let gs exit without prompting, and the test requires exit code 0.
     */
    private static void gs(String device, File out, File ps) throws Exception {
        Process p = new ProcessBuilder("gs", "-q", "-dSAFER", "-dBATCH", "-dNOPAUSE", "-r72", "-sDEVICE=" + device,
                "-sOutputFile=" + out, ps.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    @Test
    void ghostscriptRendersTextAndShapes() throws Exception {
        File ps = dir.resolve("page.ps").toFile();
        PSPrinter printer = new PSPrinter(ps, true);
        // At 72 dpi this page renders to 288 by 216 pixels, which matches the size asserted below.
        printer.setPageSize(4, 3);
        PrintJob job = printer.getPrintJob();
        Graphics g = job.getGraphics();
        g.setColor(Color.red);
        g.fillRect(10, 10, 60, 40);
        // The sub-graphics is shifted 100 to the right, so the oval spans x 110 to 170. Pixel 140
        // is blue and pixel 90, between the shapes, stays white.
        Graphics sub = g.create();
        sub.translate(100, 0);
        sub.setColor(Color.blue);
        sub.fillOval(10, 10, 60, 40);
        sub.dispose();
        g.setColor(Color.black);
        g.drawLine(0, 70, 288, 70);
        g.setFont(new Font("SansSerif", Font.BOLD, 40));
        g.drawString("Hello PS", 20, 150);
        ((PSPrinter) g).disposeEndPage();
        // The page is ended through the job's graphics, which is the PSPrinter itself, before end
        // closes the job.
        job.end();

        File png = dir.resolve("page.png").toFile();
        gs("png16m", png, ps);
        BufferedImage img = ImageIO.read(png);
        assertEquals(288, img.getWidth());
        assertEquals(216, img.getHeight());
        assertEquals(0xff0000, img.getRGB(40, 30) & 0xffffff);
        assertEquals(0x0000ff, img.getRGB(140, 30) & 0xffffff);
        assertEquals(0xffffff, img.getRGB(90, 30) & 0xffffff);
        assertEquals(0x000000, img.getRGB(200, 70) & 0xffffff);
        // Only the blue channel is tested, so black text counts and the red rectangle also would,
        // but the band y 110 to 160 holds only the text, whose baseline is at 150.
        int dark = 0;
        for (int y = 110; y < 160; y++)
            for (int x = 20; x < 288; x++)
                if ((img.getRGB(x, y) & 0xff) < 128)
                    dark++;
        assertTrue(dark > 500, "text pixels: " + dark);

        File txt = dir.resolve("page.txt").toFile();
        // The txtwrite device extracts text, so finding the string shows it was written as text
        // rather than only as outlines.
        gs("txtwrite", txt, ps);
        assertTrue(new String(Files.readAllBytes(txt.toPath())).contains("Hello PS"));
    }
}
