/*
 * Draws an EAN-8 barcode, optionally followed by a 2- or 5-digit supplement, and records its size
 * in the constraints. init copies the settings into fields first. paint then draws through
 * printEAN8, while calculateWidth only sizes through measure; both turn the message into two
 * module strings with EAN8Tran and centre them on centreX and centreY. A non-digit, a wrong length
 * or a wrong check digit makes both return without drawing or resizing.
 */
package barcode.linearBarcode;

import barcode.BarcodeTable;
import barcode.BarcodeUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 Class BarcodeEAN8 renders barcode EAN8.
 */
public class BarcodeEAN8 extends LinearBarcode
{
    /**
     * Read in init: seven digits get a computed check digit, and eight digits must end in the
     * correct one.
     */
    String barMessage;
    /**
     * Centre point of the symbol; width, supplement included, is split evenly around centreX and
     * bar height around centreY.
     */
    public int centreX;
    public int centreY;

    /**
     * Set in init, true only when the supplement text has length 2 or 5.
     */
    boolean hasSupplement = false;

    /**
     * Only stores the constraints; init must run before drawing or sizing.
     */
    public BarcodeEAN8(BarcodeConstraints paper)
    {
        super();
        this.paper = paper;
    }


    /**
     * Draws with the settings from the last init call.
     */
    public void paint(Graphics2D g2)
    {
        printEAN8(g2, barMessage);
    }

    // Same layout as printEAN8, without drawing, to size the barcode.
    private void measure(Graphics2D g2, String message)
    {
        int barLength = 50;
        int suppLength = 50;
        int bottomLength = 50;

        int topLength = 20;

        // Mils settings are converted through scaleMode and scaled by unit; barLineWidth is the
        // width of one pattern character.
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

        // The label font is set before reading metrics, so the spacing below follows that font.
        g2.setFont(bottomLabelFont);
        StringBuffer supplement = new StringBuffer();

        // A non-digit character stops here, and barD keeps its earlier size.
        for (; k < message.length(); k++)
            if (message.charAt(k) < '0' || message.charAt(k) > '9')
                return;

        if (hasSupplement && supplementText.length() == 2)
            supplement = BarcodeUtil.supplement2Tran(supplementText);
        else if (hasSupplement && supplementText.length() == 5)
            supplement = BarcodeUtil.supplement5Tran(supplementText);

        // A wrong check digit on 8-digit input always returns here, since no enableCheckDigit
        // setting is read; lengths other than 7 or 8 also return.
        if (message.length() == 7)
        {
            int check = BarcodeUtil.checkCode(message);
            barCodeTranTable = EAN8Tran(message + String.valueOf(check));
        }

        else if (message.length() == 8)
        {
            int check = BarcodeUtil.checkCode(message.substring(0,7));
            if (String.valueOf(check).equals(String.valueOf(message.charAt(7))))
                barCodeTranTable = EAN8Tran(message);
            else
                return;

        }
        else
            return;

        FontMetrics fmetrics = g2.getFontMetrics();
        // One digit's width is the gap before the supplement and extra side margin in totalWidth;
        // its height is reserved twice in totalHeight.
        int supplentWidth = fmetrics.stringWidth(""+ message.charAt(0));
        int supplentHeight = (int)fmetrics.getStringBounds(""+ message.charAt(0),g2).getHeight();


        float x = 0;
        float checkPos = 0;
        if (hasSupplement)
            {

                // With 80 modules of width 1 and a 10-unit digit gap, suppSpace is 45, so the
                // symbol runs from centreX - 45 to centreX + 45.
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

        // x advances one module per pattern character, exactly as printEAN8 does, so x - checkPos
        // equals the drawn span.
        for (i = 0; i < barCodeTranTable[0].length(); i++)
            {
                x += barLineWidth;
            }
        for (i = 0; i < barCodeTranTable[1].length(); i++)
            {
                x += barLineWidth;
            }
        if (hasSupplement) {
            x +=  supplentWidth;
            for (i = 0; i < supplement.length(); i++) {
                x += barLineWidth;
            }
        }

        /** Calculate total barcode width, including left and right frame "quiteMargins" */
        int totalWidth = (int)(quiteMarginWidth*2 + x - checkPos + 2*supplentWidth );

        /** Calculate total barcode height */
        int totalHeight = (int)(height + 2*supplentHeight);

        // Storing the size is this method's only result; printEAN8 stores the same size after
        // drawing.
        barD.setSize(totalWidth,totalHeight);
        paper.setBarDimension(barD);
    }

    /**
     * Sizes the barcode without drawing it.
     */
    public void calculateWidth(Graphics2D g2d)
    {
        measure(g2d,barMessage);
    }

    /**
     * Every digit is drawn as bars: the first four come from row 0 of EAN13Translate after "101",
     * the last four from row 2 after "01010", then "101" closes; no parity row is chosen. The
     * message needs at least 8 characters.
     */
    public static StringBuffer[] EAN8Tran( String message)
    {
        int i, k;
        String parity = new String();


        StringBuffer tran[] = new StringBuffer[2];
        tran[0] = new StringBuffer();
        tran[1] = new StringBuffer();


        tran[0] = tran[0].append("101");
        for (i = 0; i < 4; i++)
        {
            for (k = 0; k <= 9; k++)
            {
                if (message.charAt(i) == BarcodeTable.EAN13[k])
                {
                    tran[0].append(BarcodeTable.EAN13Translate[0][k]);
                }
            }
        }
        tran[1].append("01010");
        for (i = 4; i < 8; i++)
        {
            for (k = 0; k <= 9; k++)
            {
                if (message.charAt(i) == BarcodeTable.EAN13[k])
                {
                    tran[1].append(BarcodeTable.EAN13Translate[2][k]);
                }
            }
        }
         tran[1].append("101");
         return tran;
    }

    public void printEAN8(Graphics2D g2, String message)
    {

        final float barLength = 50;
        final float suppLength = 50;
        final float bottomLength = 50;

        final float topLength = 20;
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
        // Keeps the computed digit so the right-hand label can show it for 7-digit input.
        int check = 0;
        if (message.length() == 7)
        {
            check = BarcodeUtil.checkCode(message);

            barCodeTranTable = EAN8Tran(message + String.valueOf(check));
        }
        else if (message.length() == 8)
        {
            check = BarcodeUtil.checkCode(message.substring(0,7));
            if (String.valueOf(check).equals(String.valueOf(message.charAt(7))))
            {
                barCodeTranTable= EAN8Tran(message);
            }
            else
                return;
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
        // Each '1' becomes a module-wide bar; indices 0 to 2 form the start guard, drawn
        // guideHeight taller.
        for (i = 0; i < barCodeTranTable[0].length(); i++)
        {
            if (barCodeTranTable[0].charAt(i) == '1')
            {
                g2.setColor(foreColor);
                if (i <= 2)
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height + guideHeight);
                else
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height);
            }
            else
            {
                // For PDF export, space modules are painted too, in backColor or in white when it
                // is null, at guard height.
                if (isExPDF)
                {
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
            }

            x += barLineWidth;
        }
        g2.setColor(foreColor);
        // The first four digits are centred between the end of the start guard and the end of the
        // left half; unlike EAN-13, no digit is printed outside the bars.
        BarcodeUtil.printBarcodeDataM(message.substring(0,4),g2,(int)(x/2 + (checkPos + 3*barLineWidth)/2),(int)(height + barTopPos),(int)(x - checkPos - 3*barLineWidth));

        // checkPos2 marks where the right half begins, for placing the right-hand label.
        float checkPos2 = x;

        for (i = 0; i < barCodeTranTable[1].length(); i++)
        {
            if (barCodeTranTable[1].charAt(i) == '1') {
                g2.setColor(foreColor);

                // Indices 0 to 4 are the centre guard and the last three the end guard; only the
                // digit bars between them stay at normal height.
                if (i > 4 && i < barCodeTranTable[1].length() - 3)
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height);
                else
                    BarcodeUtil.drawbar(g2, x, barTopPos, barLineWidth, height + guideHeight);
            }
            else
            {
                if (isExPDF)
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
            }
            x += barLineWidth;
        }
        g2.setColor(foreColor);
        // The right label spans from five modules past checkPos2 to three before the end; for
        // 7-digit input the computed check digit is appended.
        if (message.length() == 7)
            BarcodeUtil.printBarcodeDataM(message.substring(4) + String.valueOf(check),g2,(int)((checkPos2 + 5*barLineWidth)/2 + (x - 3*barLineWidth)/2),(int)(height + barTopPos),(int)(x - 3*barLineWidth - checkPos2 - 5*barLineWidth));
        else
            BarcodeUtil.printBarcodeDataM(message.substring(4),g2,(int)((checkPos2 + 5*barLineWidth)/2 + (x - 3*barLineWidth)/2),(int)(height + barTopPos),(int)(x - 3*barLineWidth - checkPos2 - 5*barLineWidth));
        // The supplement starts one digit width after the symbol; its bars start guideHeight lower
        // on the same baseline, with its text centred above them.
        if (hasSupplement) {
            x +=  supplentWidth;

            float suppStart = x;

            for (i = 0; i < supplement.length(); i++)
            {
                if (supplement.charAt(i) == '1')
                {
                    g2.setColor(foreColor);
                    BarcodeUtil.drawbar(g2, x, barTopPos + guideHeight, barLineWidth, height - guideHeight);
                }
                else
                {
                    if (isExPDF)
                    {
                        if (backColor != null)
                            g2.setColor(backColor);
                        else
                            g2.setColor(Color.white);
                        BarcodeUtil.drawbar(g2, x, barTopPos + guideHeight, barLineWidth, height - guideHeight);
                    }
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

        // Matches the size measure computes for the same settings.
        barD.setSize(totalWidth,totalHeight);
        paper.setBarDimension(barD);
    }

    /**
     * Must run before paint or calculateWidth and again after the constraints change; no
     * check-digit or label-display setting is copied here.
     */
    public void init()
    {
        barMessage = paper.getBarMessage();
        centreX = paper.getCenterX();
        centreY = paper.getCenterY();
        foreColor = paper.getForeground();
        barHeight = paper.getBarHeight();
        narrowWidth = paper.getBarNarrowWidth();
        scaleMode = paper.getBarScaleMode();
        bottomLabelFont = paper.getBarHRFont();
        supplementText = paper.getBarSupplement();
        startingQuietZone = paper.getBarQuietZone();
        unit = paper.getUnit();
        hasSupplement = false;
        if (supplementText != null)
            if (supplementText.length() == 2 || supplementText.length() == 5)
                hasSupplement = true;
        backColor = paper.getBackground();
        isExPDF = paper.getIsExportToPDF();
    }
}
