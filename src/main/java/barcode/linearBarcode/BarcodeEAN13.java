/*
 * Draws an EAN-13 barcode, with an optional 2- or 5-digit supplement, onto a Graphics2D and
 * records the size it takes up. init copies the settings from the BarcodeConstraints into fields,
 * so it must run before paint or calculateWidth; until then barMessage is null. paint and
 * calculateWidth both validate the message, turn it into two module strings with EAN13Tran, centre
 * the result on centreX and centreY, and store the total size through paper.setBarDimension. Bad
 * input makes both return early without drawing or resizing, so barD keeps its earlier size.
 */
package barcode.linearBarcode;

import barcode.BarcodeTable;
import barcode.BarcodeUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 Class BarcodeEAN13 renders barcode EAN13 with supplement.
 */

public class BarcodeEAN13 extends LinearBarcode
{

    /**
     * Digits to encode, read from the constraints in init: 12 digits get a computed check digit,
     * 13 digits carry their own.
     */
    String barMessage;
    /**
     * Centre point of the symbol: its combined width, supplement included, is split evenly around
     * centreX and the bar height around centreY.
     */
    public int centreX;
    public int centreY;
    /**
     * Set in init, true only for a supplement text of length 2 or 5; every supplement branch below
     * tests it.
     */
    boolean hasSupplement = false;

    /**
     * Only stores the constraints; no setting is read until init runs.
     */
    public BarcodeEAN13(BarcodeConstraints paper)
    {
        super();
        this.paper = paper;
    }

    /**
     * Draws with the settings captured by the last init call.
     */
    public void paint(Graphics2D g2)
    {
        printEAN13(g2, barMessage);
    }


    // Same layout as printEAN13, without drawing, to size the barcode.
    private void measure(Graphics2D g2, String message)
    {
        int barLength = 50;
        int suppLength = 50;
        int bottomLength = 50;

        int topLength = 20;

        // Settings are in mils, converted through scaleMode and then scaled by unit; barLineWidth
        // is the width of one pattern character, a single '0' or '1'.
        final float narrow = BarcodeUtil.getUserDimFromMils(narrowWidth,scaleMode);

        final float quiteMargins = BarcodeUtil.getUserDimFromMils(startingQuietZone,scaleMode);

        final float height = BarcodeUtil.getUserDimFromMils(barHeight,scaleMode)*unit;

        final float barLineWidth = narrow*unit;
        float quiteMarginWidth = quiteMargins*unit;

        // Bars are vertically centred on centreY; guard bars reach guideHeight, a tenth of the bar
        // height, below the others.
        final float barTopPos = centreY - height/2;


        final float guideHeight = height/10;

        StringBuffer barCodeTranTable[] = new StringBuffer[2];
        barCodeTranTable[0] = new StringBuffer();
        barCodeTranTable[1] = new StringBuffer();
        // The label font is set before the metrics below are read, so the digit width and height
        // used for spacing come from this font.
        g2.setFont(bottomLabelFont);
        StringBuffer supplement = new StringBuffer();

        // Any non-digit character stops sizing here, and barD is left unchanged.
        int k = 0;
        for (; k < message.length(); k++)
            if (message.charAt(k) < '0' || message.charAt(k) > '9')
                return;

        if (hasSupplement && supplementText.length() == 2)
            supplement = BarcodeUtil.supplement2Tran(supplementText);
        else if (hasSupplement && supplementText.length() == 5)
            supplement = BarcodeUtil.supplement5Tran(supplementText);

        // A 12-digit message gets its check digit appended before encoding. A 13-digit message is
        // compared with its own last digit, and a mismatch stops sizing only when enableCheckDigit
        // is set; otherwise it is encoded as given. Any other length returns.
        if (message.length() == 12)
        {
            int check = BarcodeUtil.checkCode(message);
            barCodeTranTable = EAN13Tran(message + String.valueOf(check));
        }

        else if (message.length() == 13)
        {
            int check = BarcodeUtil.checkCode(message.substring(0,12));
            if (String.valueOf(check).equals(String.valueOf(message.charAt(12))))
            {
                barCodeTranTable = EAN13Tran(message);
            }
            else
            if (enableCheckDigit)
                return;
            else
                barCodeTranTable = EAN13Tran(message);
        }
        else
            return;

        FontMetrics fmetrics = g2.getFontMetrics();
        // The width of one label digit is the gap between the main symbol and the supplement and
        // adds side margin to totalWidth; the digit height is reserved twice in totalHeight for
        // the labels.
        int supplentWidth = fmetrics.stringWidth(""+ message.charAt(0));
        int supplentHeight = (int)fmetrics.getStringBounds(""+ message.charAt(0),g2).getHeight();


        float x = 0;
        float checkPos = 0;
        if (hasSupplement)
        {

            // Half the span is subtracted from centreX to centre it. With 95 modules of width 2
            // and no supplement, lineSpace is 95 and drawing starts at centreX - 95. With a
            // supplement, the span also counts its modules and the one-digit gap, so half the gap
            // is added.
            float suppSpace = (barCodeTranTable[0].length() + barCodeTranTable[1].length() + supplement.length())*barLineWidth/2 + supplentWidth/2;
            x = centreX - suppSpace;
            checkPos = x;
        }
        else
        {
            float lineSpace = (barCodeTranTable[0].length() + barCodeTranTable[1].length())*barLineWidth/2;
            x = centreX - lineSpace;
            checkPos = x;
        }

        // These loops only advance x by one module per pattern character, ending where printEAN13
        // ends, so x - checkPos is the drawn span.
        for (int i = 0; i < barCodeTranTable[0].length(); i++) {
            x += barLineWidth;
        }
        for (int i = 0; i < barCodeTranTable[1].length(); i++)
        {

            x += barLineWidth;
        }

        if (hasSupplement)
        {
            x +=  supplentWidth;
            for (int i = 0; i < supplement.length(); i++)
            {
                x += barLineWidth;
            }
        }

        /** Calculate total barcode width, including left and right frame "quiteMargins" */
        int totalWidth = (int)(quiteMarginWidth*2 + x - checkPos + 2*supplentWidth );

        /** Calculate total barcode height */
        int totalHeight = (int)(height + 2*supplentHeight);

        // Storing the size in the constraints is this method's only result; printEAN13 stores the
        // same size after drawing.
        barD.setSize(totalWidth,totalHeight);
        paper.setBarDimension(barD);

    }
    /**
     * Sizes the barcode without drawing anything, for callers that need its dimensions before
     * painting.
     */
    public void calculateWidth(Graphics2D g2d)
    {
        measure(g2d,barMessage);
    }

    /**
     * Builds '0'/'1' module strings: element 0 is "101" followed by digits 1 to 6, and element 1
     * is "01010", then digits 7 to 12, then "101". The message needs at least 13 characters. A
     * character matching no entry of BarcodeTable.EAN13 adds nothing.
     */
    public static StringBuffer[] EAN13Tran(String message)
    {
        int i, k;

        String parity = new String();
        StringBuffer tran[] = new StringBuffer[2];
        tran[0] = new StringBuffer();
        tran[1] = new StringBuffer();

        // The first digit is not drawn as bars. It selects the row of EAN13MTable whose characters
        // pick, for each left-hand digit, row 0 or row 1 of EAN13Translate. If it matches no
        // entry, parity stays empty and the charAt below throws.
        for (i = 0; i <= 9; i++) {
            if (message.charAt(0) == BarcodeTable.EAN13[i]) {
                parity = BarcodeTable.EAN13MTable[i];
            }
        }
        tran[0] = tran[0].append("101");
        for (i = 1; i <= 6; i++) {
            if (parity.charAt(i - 1) == '0') {
                for (k = 0; k <= 9; k++) {
                    if (message.charAt(i) == BarcodeTable.EAN13[k]) {
                        tran[0].append(BarcodeTable.EAN13Translate[0][k]);
                    }
                }
            } else {
                for (k = 0; k <= 9; k++) {
                    if (message.charAt(i) == BarcodeTable.EAN13[k]) {
                        tran[0].append(BarcodeTable.EAN13Translate[1][k]);
                    }
                }
            }
        }
        tran[1].append("01010");
        // Right-hand digits all use row 2, with no parity choice.
        for (i = 7; i < 13; i++) {
            for (k = 0; k <= 9; k++) {
                if (message.charAt(i) == BarcodeTable.EAN13[k]) {
                    tran[1].append(BarcodeTable.EAN13Translate[2][k]);
                }
            }
        }
        tran[1].append("101");

        return tran;
    }

    /**
     The printEAN13 method prints an EAN13 barcode.The parameter g2 is
     Graphics2D object and the parameter message is the incoming information that to
     code.
     */
    public void printEAN13(Graphics2D g2, String message)
    {
        int barLength = 50;
        int suppLength = 50;
        int bottomLength = 50;
        int topLength = 20;

        final float narrow = BarcodeUtil.getUserDimFromMils(narrowWidth,scaleMode);

        final float quiteMargins = BarcodeUtil.getUserDimFromMils(startingQuietZone,scaleMode);

        final float height = BarcodeUtil.getUserDimFromMils(barHeight,scaleMode)*unit;

        final float barLineWidth = narrow*unit;
        float quiteMarginWidth = quiteMargins*unit;

        final float barTopPos = centreY - height/2;


        final float guideHeight = height/10;

        int i = 0;
        int k = 0;
        StringBuffer barCodeTranTable[] = new StringBuffer[2];
        barCodeTranTable[0] = new StringBuffer();
        barCodeTranTable[1] = new StringBuffer();
        g2.setFont(bottomLabelFont);
        StringBuffer supplement = new StringBuffer();

        for (; k < message.length(); k++)
            if (message.charAt(k) < '0' || message.charAt(k) > '9')
                return;

        if (hasSupplement && supplementText.length() == 2)
            supplement = BarcodeUtil.supplement2Tran(supplementText);
        else if (hasSupplement && supplementText.length() == 5)
            supplement = BarcodeUtil.supplement5Tran(supplementText);
        // Keeps the computed digit so the right-hand label can show it when the message had only
        // 12 digits.
        int check = 0;
        if (message.length() == 12)
        {
            check = BarcodeUtil.checkCode(message);
            barCodeTranTable = EAN13Tran(message + String.valueOf(check));
        }
        else if (message.length() == 13)
        {
            check = BarcodeUtil.checkCode(message.substring(0,12));
            if (String.valueOf(check).equals(String.valueOf(message.charAt(12))))
            {
                barCodeTranTable = EAN13Tran(message);
            }
            else
            if (enableCheckDigit)
                return;
            else
                barCodeTranTable = EAN13Tran(message);
        }
        else
            return;

        FontMetrics fmetrics = g2.getFontMetrics();
        int supplentWidth = fmetrics.stringWidth(""+ message.charAt(0));
        int supplentHeight = (int)fmetrics.getStringBounds(""+ message.charAt(0),g2).getHeight();


        float x = 0;
        float checkPos = 0;
        if (hasSupplement)
        {

            float suppSpace = (barCodeTranTable[0].length() + barCodeTranTable[1].length() + supplement.length())*barLineWidth/2 + supplentWidth/2;
            x = centreX - suppSpace;
            checkPos = x;
        }
        else
        {
            float lineSpace = (barCodeTranTable[0].length() + barCodeTranTable[1].length())*barLineWidth/2;
            x = centreX - lineSpace;
            checkPos = x;
        }

        // Each '1' becomes one module-wide bar at x. Indices 0 to 2 are the start guard, drawn
        // guideHeight taller.
        for (i = 0; i < barCodeTranTable[0].length(); i++)
        {
            if (barCodeTranTable[0].charAt(i) == '1')
            {
                //set the colour to be foreColor.
                g2.setColor(foreColor);

                if (i <= 2)
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height + guideHeight);
                else
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height);
            }
            else if (isExPDF)
            {
                // For PDF export each space module is also painted, in backColor or in white when
                // backColor is null, at guard height.
                if (backColor != null)
                {
                    g2.setColor(backColor);
                }
                else
                    g2.setColor(Color.white);
                if (i <= 2)
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height + guideHeight);
                else
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height + guideHeight);
            }
            x += barLineWidth;
        }
        // checkPos2 marks the end of the left half, which both label groups are placed from.
        float checkPos2 = x;
        g2.setColor(foreColor);
        // The leading digit is printed at the left edge of the bars. The next six are centred
        // between the end of the start guard, three modules in, and checkPos2, with that span as
        // their width.
        BarcodeUtil.printBarcodeDataB("" + message.charAt(0),g2,(int)(checkPos),(int)(height + barTopPos));
        BarcodeUtil.printBarcodeDataM(message.substring(1,7),g2,(int)(x/2 + (checkPos + 3*barLineWidth)/2),(int)(height + barTopPos),(int)(checkPos2 - checkPos - 3*barLineWidth));

        for (i = 0; i < barCodeTranTable[1].length(); i++)
        {
            if (barCodeTranTable[1].charAt(i) == '1') {
                g2.setColor(foreColor);

                // In the right half, indices 0 to 4 are the centre guard and the last three are
                // the end guard; only the digit bars between them use normal height.
                if (i > 4 && i < barCodeTranTable[1].length() - 3)
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height);
                else
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height + guideHeight);
            }
            else if (isExPDF)
            {
                if (backColor != null)
                    g2.setColor(backColor);
                else
                    g2.setColor(Color.white);
                if (i > 4 && i < barCodeTranTable[1].length() - 3)
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height + guideHeight);
                else
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height + guideHeight);
            }

            x += barLineWidth;
        }
        g2.setColor(foreColor);
        // The right-hand label spans from five modules past checkPos2 to three modules before the
        // end. A 12-digit message lacks its final digit, so check is appended to the printed text.
        if (message.length() == 12)
            BarcodeUtil.printBarcodeDataM(message.substring(7) + String.valueOf(check),g2,(int)((checkPos2 + 5*barLineWidth)/2 + (x - 3*barLineWidth)/2),(int)(height + barTopPos),(int)(x - 3*barLineWidth - checkPos2 - 5*barLineWidth));
        else
            BarcodeUtil.printBarcodeDataM(message.substring(7),g2,(int)((checkPos2 + 5*barLineWidth)/2 + (x - 3*barLineWidth)/2),(int)(height + barTopPos),(int)(x - 3*barLineWidth - checkPos2 - 5*barLineWidth));
        // The supplement starts one digit width after the main symbol. Its bars start guideHeight
        // lower and share the normal baseline, and its text is printed above them, centred over
        // their span.
        if (hasSupplement) {
            x +=  supplentWidth;

            float suppStart = x;

            for (i = 0; i < supplement.length(); i++)
            {
                if (supplement.charAt(i) == '1') {
                    g2.setColor(foreColor);
                    BarcodeUtil.drawbar(g2, x, barTopPos + guideHeight, barLineWidth, height - guideHeight);
                }
                else if (isExPDF)
                {
                    if (backColor != null)
                        g2.setColor(backColor);
                    else
                        g2.setColor(Color.white);
                    BarcodeUtil.drawbar(g2, x, barTopPos + guideHeight, barLineWidth, height - guideHeight);
                }

                x += barLineWidth;
            }
            g2.setColor(foreColor);
            BarcodeUtil.printBarcodeDataU(supplementText, g2, (int)((suppStart + x)/2),(int)(barTopPos + guideHeight), (int)(x - suppStart));
        }

        /** Calculate total barcode width, including left and right frame "quiteMargins" */
        int totalWidth = (int)(quiteMarginWidth*2 + x - checkPos + 2*supplentWidth );

        /** Calculate total barcode height */
        int totalHeight = (int)(height + 2*supplentHeight);

        // This is the same size measure computes, so paint and calculateWidth agree while the
        // settings are unchanged.
        barD.setSize(totalWidth,totalHeight);
        paper.setBarDimension(barD);
    }

    /**
     * Must run before paint or calculateWidth, and again after the constraints change, because the
     * drawing methods read only these copied fields.
     */
    public void init()
    {
        barMessage = paper.getBarMessage();
        centreX = paper.getCenterX();
        centreY = paper.getCenterY();
        foreColor = paper.getForeground();
        barHeight = paper.getBarHeight();
        showBottomText = paper.getBarHRDisplay();
        narrowWidth = paper.getBarNarrowWidth();
        scaleMode = paper.getBarScaleMode();
        bottomLabelFont = paper.getBarHRFont();
        supplementText = paper.getBarSupplement();
        enableCheckDigit = paper.getBarCheckEnable();
        startingQuietZone = paper.getBarQuietZone();
        unit = paper.getUnit();
        // A supplement of any other length is ignored, and hasSupplement is false.
        hasSupplement = false;
        if (supplementText != null)
            if (supplementText.length() == 2 || supplementText.length() == 5)
                hasSupplement = true;
        backColor = paper.getBackground();
        isExPDF = paper.getIsExportToPDF();

    }
}
