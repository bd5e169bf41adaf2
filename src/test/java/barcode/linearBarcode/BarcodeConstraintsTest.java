package barcode.linearBarcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.oned.UPCEReader;

class BarcodeConstraintsTest {

    /** Draws the message as the report viewer does, on a white image. */
    static BufferedImage draw(int symbology, String message, String supplement) {
        return draw(symbology, message, supplement, 3);
    }

    /** The same with a Code 128 start set: 0 A, 1 B, 2 C, 3 the shortest. */
    static BufferedImage draw(int symbology, String message, String supplement, int startSet) {
        BarcodeConstraints c = new BarcodeConstraints();
        c.setBar128Type(startSet);
        c.setBounds(0, 0, 600, 160);
        c.setBarSymbology(symbology);
        c.setBarMessage(message);
        c.setBarSupplement(supplement);
        c.setBarNarrowWidth((short) 2);
        c.setBarHeight((short) 80);
        c.setBarHRFont(new Font("Dialog", Font.PLAIN, 10));
        c.setForeground(Color.black);
        BufferedImage image = new BufferedImage(600, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 600, 160);
        c.calculateWidth(g);
        c.paint(g);
        g.dispose();
        return image;
    }

    static Result decode(Reader reader, BufferedImage image) throws Exception {
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
    }

    @Test
    void eachSymbologyDecodesToItsMessageWithCheckDigit() throws Exception {
        assertEquals("036000291452", decode(new UPCAReader(), draw(0, "03600029145", null)).getText());
        // the UPC-E check digit is that of the UPC-A number it stands for, 01220000345
        assertEquals("01234523", decode(new UPCEReader(), draw(1, "0123452", null)).getText());
        assertEquals("4006381333931", decode(new EAN13Reader(), draw(2, "400638133393", null)).getText());
        assertEquals("96385074", decode(new EAN8Reader(), draw(3, "9638507", null)).getText());
        assertEquals("CODE39W", decode(new Code39Reader(), draw(4, "CODE39", null)).getText());
        // mixes sets B and C; the reader verifies the modulo 103 check character
        assertEquals("Hello 12345678", decode(new Code128Reader(), draw(5, "Hello 12345678", null)).getText());
        assertEquals("31117013206375", decode(new CodaBarReader(), draw(6, "31117013206375", null)).getText());
    }

    @Test
    void code128SwitchesOnlyToAnotherSet() throws Exception {
        // start set B, a space and a capital in set A, then back to B
        assertEquals("Hello World", decode(new Code128Reader(), draw(5, "Hello World", null, 1)).getText());
        // start set A, "oom " in set B, "42" stays in B, and so does the last letter
        assertEquals("Room 42b", decode(new Code128Reader(), draw(5, "Room 42b", null, 0)).getText());
    }

    @Test
    void supplementsFollowTheMainSymbol() throws Exception {
        Result ean = decode(new EAN13Reader(), draw(2, "400638133393", "12"));
        assertEquals("4006381333931", ean.getText());
        assertEquals("12", ean.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
        Result upc = decode(new UPCAReader(), draw(0, "03600029145", "51234"));
        assertEquals("51234", upc.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
    }

    @Test
    void messagesASymbologyCannotEncodeDrawNothing() {
        String[][] cases = {
            {"0", "036000291453"}, // wrong check digit while the check is enabled
            {"2", "40063813339X"}, // not a digit
            {"3", "12345"},        // wrong length
            {"4", "code39"},       // lower case is not in Code 39
            {"6", "A1234"},        // start character without a stop character
        };
        for (String[] c : cases) {
            BufferedImage image = draw(Integer.parseInt(c[0]), c[1], null);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    assertTrue((image.getRGB(x, y) & 0xffffff) == 0xffffff, c[1]);
                }
            }
        }
    }

    /** Painted without measuring first, the symbol sits in the middle of the bounds it has now. */
    @Test
    void paintCentresOnTheCurrentBounds() throws Exception {
        BarcodeConstraints c = new BarcodeConstraints();
        c.setBarSymbology(4);
        c.setBarMessage("CODE39");
        c.setBarNarrowWidth((short) 2);
        c.setBarHRFont(new Font("Dialog", Font.PLAIN, 10));
        c.setForeground(Color.black);
        for (int width : new int[] {600, 400}) {
            c.setBounds(0, 0, width, 160);
            BufferedImage image = new BufferedImage(600, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, 600, 160);
            c.paint(g);
            g.dispose();
            assertEquals("CODE39W", decode(new Code39Reader(), image).getText());
            int left = 600, right = -1;
            for (int x = 0; x < 600; x++) {
                if ((image.getRGB(x, 80) & 0xffffff) != 0xffffff) {
                    left = Math.min(left, x);
                    right = x;
                }
            }
            assertTrue(Math.abs((left + right) / 2 - width / 2) <= 4, left + ".." + right + " in " + width);
        }
    }
}
