package barcode;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Shared work of the linear symbologies: check characters, Code 128 patterns, supplements,
 * sizes, drawing a bar and the human-readable text.
 */
public class BarcodeUtil {

    /** Value order of the Code 39 modulo 43 check character. */
    static final String CODE39_VALUES = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";

    /**
     * Converts a barcode dimension to user space units (1/72 inch). Scale mode 0 takes the value
     * in mils (1/1000 inch); any other mode takes it as user space units already.
     */
    public static float getUserDimFromMils(int value, int scaleMode) {
        if (scaleMode == 0) {
            // Example: 10 mils gives 10 * 72 / 1000 = 0.72 user space units.
            return value * 72f / 1000f;
        }
        return value;
    }

    /**
     * The UPC/EAN modulo 10 check digit of the given digits: from the right, digits are weighted
     * 3, 1, 3, 1 ... and the check digit brings the sum up to a multiple of 10.
     */
    public static int checkCode(String digits) {
        int sum = 0;
        int weight = 3;
        // Walks from the rightmost digit so that it always gets weight 3, whatever the length.
        for (int i = digits.length() - 1; i >= 0; i--) {
            sum += (digits.charAt(i) - '0') * weight;
            // Flips the weight between 3 and 1.
            weight = 4 - weight;
        }
        // The outer modulo turns a sum already on a multiple of 10 into check 0 rather than 10.
        // Example: "12" gives 2*3 + 1*1 = 7, check 3.
        return (10 - sum % 10) % 10;
    }

    /** The Code 39 modulo 43 check character; '*' delimiters take no part in it. */
    public static char checkCode2(String str) {
        int sum = 0;
        for (int i = 0; i < str.length(); i++) {
            // Characters outside the table, such as '*', give -1 and are skipped.
            int value = CODE39_VALUES.indexOf(str.charAt(i));
            if (value >= 0) {
                sum += value;
            }
        }
        // Example: "AB" gives 10 + 11 = 21, check 'L'.
        return CODE39_VALUES.charAt(sum % 43);
    }

    /**
     * The Code 128 modulo 103 check value. codes holds symbol values as Barcode128 stores them:
     * 0 is an unused slot, 0xff stands for value 0 and 0x86 for FNC1 (value 102). The start
     * character (103 + startType) has weight 1, and each used slot the next weight.
     */
    public static byte check128(byte[] codes, int startType) {
        // The start character counts at weight 1, and the first used slot also gets weight 1.
        int sum = 103 + startType;
        int weight = 1;
        for (int i = 0; i < codes.length; i++) {
            // Empty slots do not use up a weight, so the weights follow only the used symbols.
            if (codes[i] != 0) {
                sum += code128Value(codes[i]) * weight;
                weight++;
            }
        }
        // The result is 0 to 102, so it fits in a byte.
        return (byte) (sum % 103);
    }

    /** The 11-module pattern of a Code 128 symbol value (0xff and 0x86 as in check128). */
    public static String getcode(byte code) {
        return BarcodeTable.code128[code128Value(code)];
    }

    static int code128Value(byte code) {
        // The casts are needed because byte is signed and 0x86 and 0xff are above 127.
        if (code == (byte) 0x86) {
            return 102;
        }
        if (code == (byte) 0xff) {
            return 0;
        }
        // Every other byte is taken as its own value.
        return code;
    }

    /**
     * The modules of a 2-digit UPC/EAN supplement; the parity of the two digits follows the
     * value modulo 4. Text that is not two digits gives no modules.
     */
    public static StringBuffer supplement2Tran(String text) {
        StringBuffer tran = new StringBuffer();
        int[] digits = digits(text, 2);
        if (digits == null) {
            return tran;
        }
        // Example: "34" gives 34 % 4 = 2.
        String parity = BarcodeTable.supplement2Parity[(digits[0] * 10 + digits[1]) % 4];
        return supplementTran(digits, parity);
    }

    /**
     * The modules of a 5-digit UPC/EAN supplement; the parity of the digits follows the check
     * value (3 times the digits at odd positions plus 9 times those at even positions, modulo
     * 10). Text that is not five digits gives no modules.
     */
    public static StringBuffer supplement5Tran(String text) {
        StringBuffer tran = new StringBuffer();
        int[] digits = digits(text, 5);
        if (digits == null) {
            return tran;
        }
        // Example: "12345" gives 3 * 9 + 9 * 6 = 81, check 1.
        int check = (3 * (digits[0] + digits[2] + digits[4]) + 9 * (digits[1] + digits[3])) % 10;
        return supplementTran(digits, BarcodeTable.supplement5Parity[check]);
    }

    /**
     * Null for null text, the wrong length or any character Character.digit rejects. It accepts
     * decimal digits of any script.
     */
    private static int[] digits(String text, int count) {
        if (text == null || text.length() != count) {
            return null;
        }
        int[] digits = new int[count];
        for (int i = 0; i < count; i++) {
            digits[i] = Character.digit(text.charAt(i), 10);
            if (digits[i] < 0) {
                return null;
            }
        }
        return digits;
    }

    // start guard 1011, then the digits separated by 01
    private static StringBuffer supplementTran(int[] digits, String parity) {
        StringBuffer tran = new StringBuffer("1011");
        for (int i = 0; i < digits.length; i++) {
            if (i > 0) {
                tran.append("01");
            }
            // Row 0 of the table for parity '0', row 1 for any other parity character.
            tran.append(BarcodeTable.EAN13Translate[parity.charAt(i) == '0' ? 0 : 1][digits[i]]);
        }
        return tran;
    }

    /**
     * Width of a Codabar symbol in narrow units: a wide element ('1') counts ratio, a narrow one
     * 1, and each 7-element character is followed by a narrow gap.
     */
    public static float getCodabarLength(StringBuffer data, int length, int ratio) {
        // Example: ratio 3 and "1000000" give 3 + 6 + 1 gap = 10. The gap also follows the last
        // character.
        float width = 0;
        for (int i = 0; i < length; i++) {
            width += data.charAt(i) == '1' ? ratio : 1;
            if ((i + 1) % 7 == 0) {
                width += 1;
            }
        }
        return width;
    }

    /** Fills one bar (or, for PDF export, one space) in the current colour. */
    public static void drawbar(Graphics2D g, float x, float y, float width, float height) {
        g.fill(new Rectangle2D.Float(x, y, width, height));
    }

    /**
     * Human-readable text centred on centreX below top. Text wider than width is drawn in a
     * smaller font so that it fits.
     */
    public static void printBarcodeDataM(String text, Graphics2D g, int centreX, int top, int width) {
        Font font = g.getFont();
        // fitFont may change g's font; it is restored after drawing so that later text keeps the
        // caller's font.
        FontMetrics fm = fitFont(text, g, width);
        // The baseline sits one ascent below top, so the glyphs start at top.
        g.drawString(text, centreX - fm.stringWidth(text) / 2, top + fm.getAscent());
        g.setFont(font);
    }

    // shrinks the font of g so that text is no wider than width
    private static FontMetrics fitFont(String text, Graphics2D g, int width) {
        FontMetrics fm = g.getFontMetrics();
        int textWidth = fm.stringWidth(text);
        // A width of 0 or less means no limit.
        if (width > 0 && textWidth > width) {
            // Scales the size by width / textWidth. Example: size 12 and text 120 wide in 100
            // gives size 10.
            g.setFont(g.getFont().deriveFont(g.getFont().getSize2D() * width / textWidth));
            fm = g.getFontMetrics();
        }
        return fm;
    }

    /** Text below top that ends at right, left of the bars (leading UPC/EAN digit). */
    public static void printBarcodeDataB(String text, Graphics2D g, int right, int top) {
        FontMetrics fm = g.getFontMetrics();
        // Leaves a 1-unit gap before right.
        g.drawString(text, right - fm.stringWidth(text) - 1, top + fm.getAscent());
    }

    /** Text below top that starts at left, right of the bars (trailing UPC digit). */
    public static void printBarcodeDataA(String text, Graphics2D g, int left, int top) {
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, left + 1, top + fm.getAscent());
    }

    /** Supplement text centred on centreX above bottom, the top of the supplement bars. */
    public static void printBarcodeDataU(String text, Graphics2D g, int centreX, int bottom, int width) {
        Font font = g.getFont();
        FontMetrics fm = fitFont(text, g, width);
        // The baseline sits one descent above bottom, so descenders end at bottom.
        g.drawString(text, centreX - fm.stringWidth(text) / 2, bottom - fm.getDescent());
        g.setFont(font);
    }
}
