package barcode.linearBarcode;

import java.awt.Graphics2D;

/**
 * One barcode symbol built by BarcodeConstraints: init() copies the settings from the
 * constraints, calculateWidth() reports the symbol's size back to them and paint() draws it.
 */
public abstract class BarcodeObject {

    /**
     * Copies the constraints' settings that paint and calculateWidth then work from.
     */
    public abstract void init();

    public abstract void paint(Graphics2D g);

    public abstract void calculateWidth(Graphics2D g);
}
