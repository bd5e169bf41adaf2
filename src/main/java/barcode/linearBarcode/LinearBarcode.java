package barcode.linearBarcode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Base of the one-dimensional symbologies: the settings each symbology copies from its
 * BarcodeConstraints in init(), and the size it reports back through barD.
 */
public abstract class LinearBarcode extends BarcodeObject {

    protected BarcodeConstraints paper;
    protected Color foreColor;
    protected Color backColor;
    protected short barHeight;
    protected short narrowWidth;
    protected short startingQuietZone;
    /**
     * A wide element is this many narrow widths.
     */
    protected int wideToNarrowRatio = 2;
    /**
     * 0 takes sizes in mils, any other value in user space units, as in
     * BarcodeUtil.getUserDimFromMils.
     */
    protected int scaleMode;
    protected float unit = 1.0f;
    protected boolean showBottomText = true;
    protected boolean enableCheckDigit = true;
    protected boolean isExPDF;
    protected Font bottomLabelFont;
    protected String supplementText;
    protected int barcodeWidth;
    /**
     * The size this symbol reports back to its constraints.
     */
    protected Dimension barD = new Dimension();
}
