/*
 * Displays a barcode field. setProperty applies the base field properties, keeps the record as
 * both barcode data and object result, reads its resolution, and copies the barcode properties
 * into a BarcodeConstraints object. paint converts the stored Width and Height to pixels at that
 * resolution and lets the constraints measure the barcode against the graphics. It then resizes
 * the component to the stored size, paints the base field, and finally paints the barcode at an
 * alignment-dependent offset. setIsExportToPDF changes a flag that is passed to the constraints on
 * the next paint.
 */
package jet.thinviewer;

import barcode.linearBarcode.BarcodeConstraints;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import jet.datastream.DSBarcode;
import jet.datastream.JRObjectResult;
import jet.util.PropertySetable;

/**
 * The barcode field on the report.
 */

public class JReportBarcode extends JReportField
{

    DSBarcode barcode = null;

    BarcodeConstraints constraints = null;

    JRObjectResult objectResult;

    /**
     * Resolution from the object result, used for every unit conversion here and for the
     * constraints' unit.
     */
    int res;

    /**
     * Handed to the constraints on each paint; true until setIsExportToPDF changes it.
     */
    boolean isExPDF = true;

    public JReportBarcode()
    {
        constraints = new BarcodeConstraints();
    }

    public void setProperty(PropertySetable r)
    {
        super.setProperty(r);

        barcode = (DSBarcode) r;
        objectResult = (JRObjectResult) r;
        res = objectResult.getResolution();
        setupConstraints();
    }

    public void paint(Graphics g)
    {
        Dimension barcodeSize;
        Dimension dim = new Dimension();
        dim.width = Unit.convertUnitToPixel(((Number) (barcode.getPropertyByName("Width").getObject()))
                .intValue(), res);
        dim.height = Unit.convertUnitToPixel(((Number) (barcode.getPropertyByName("Height").getObject()))
                .intValue(), res);

        // The unit must be set before calculateWidth so that the measurement uses it.
        constraints.setUnit(res + 4.0F);
        try
        {
            // If measuring throws any exception, this call draws nothing, not even the base field.
            constraints.calculateWidth(g);
        }
        catch (Exception e)
        {
            return;
        }
        barcodeSize = constraints.getPreferredSize();
        // Only the position of the current bounds is kept; width and height are replaced by the
        // stored size.
        Rectangle rect = super.getBounds();
        int x = rect.x;
        int y = rect.y;

        // adjust the position
        if (false)
        {
            int w = Math.max(barcodeSize.width, dim.width);
            int h = Math.max(barcodeSize.height, dim.height);
            dim.width = w;
            dim.height = h;
        }
        super.setBounds(x, y, dim.width, dim.height);
        super.paint(g);

        int align = (((Number) (barcode.getPropertyByName("Alignment").getObject()))
                .intValue());
        // Each case places the offset half the barcode size in from the left or top, at the middle
        // of the field, or half the barcode size in from the right or bottom. For example, case 5
        // with a 200 by 80 field gives dx 100 and dy 40. Cases 10 to 12 repeat the offsets of
        // cases 1, 4 and 7, and any other value leaves both at 0.
        int dx = 0, dy = 0;
        switch (align)
        {
            case 1:
                dx = barcodeSize.width / 2;
                dy = barcodeSize.height / 2;
                break;
            case 2:
                dx = dim.width / 2;
                dy = barcodeSize.height / 2;
                break;
            case 3:
                dx = dim.width - barcodeSize.width / 2;
                dy = barcodeSize.height / 2;
                break;
            case 4:
                dx = barcodeSize.width / 2;
                dy = dim.height / 2;
                break;
            case 5:
                dx = dim.width / 2;
                dy = dim.height / 2;
                break;
            case 6:
                dx = dim.width - barcodeSize.width / 2;
                dy = dim.height / 2;
                break;
            case 7:
                dx = barcodeSize.width / 2;
                dy = dim.height - barcodeSize.height / 2;
                break;
            case 8:
                dx = dim.width / 2;
                dy = dim.height - barcodeSize.height / 2;
                break;
            case 9:
                dx = dim.width - barcodeSize.width / 2;
                dy = dim.height - barcodeSize.height / 2;
                break;
            case 10:
                dx = barcodeSize.width / 2;
                dy = barcodeSize.height / 2;
                break;
            case 11:
                dx = barcodeSize.width / 2;
                dy = dim.height / 2;
                break;
            case 12:
                dx = barcodeSize.width / 2;
                dy = dim.height - barcodeSize.height / 2;
                break;
            default:
                break;
        }

        constraints.setIsExportToPDF(isExPDF);
        // The translation is reversed after painting so that later drawing on the same graphics is
        // not offset.
        g.translate(dx, dy);
        constraints.paint(g);
        g.translate(-dx, -dy);
        
    }

    /**
     * Numeric properties are read through Number, so any numeric wrapper is accepted and narrowed
     * to the type each setter takes.
     */
    private void setupConstraints()
    {
        constraints.setBarOrientation(((Number) barcode.getPropertyByName("Orientation").getObject()).intValue());

        Font font = getFont();
        constraints.setBarHRFont(font);

        constraints.setBar128Type(((Number) barcode.getPropertyByName("Bar128Type").getObject()).intValue());

        constraints.setBarCheckEnable(((Boolean) barcode.getPropertyByName("CheckEnable").getObject()).booleanValue());

        constraints.setBarNarrowWidth(((Number) barcode.getPropertyByName("NarrowWidth").getObject()).shortValue());
        // The message is the Message property when UseDefaultMessage is true, and otherwise the
        // string form of the field's value.
        boolean isUseDefaultMessage = ((Boolean) (barcode.getPropertyByName("UseDefaultMessage")
                .getObject())).booleanValue();
        String msg;
        if (isUseDefaultMessage)
        {
            msg = (String) barcode.getPropertyByName("Message").getObject();
            constraints.setBarMessage(msg);
        }
        else
        {
            constraints.setBarMessage(barcode.getValue().toString());
        }

        constraints.setBarQuietZone(((Number) barcode.getPropertyByName("QuietZone").getObject()).shortValue());
        constraints.setBarRatio(((Number) barcode.getPropertyByName("Ratio").getObject()).floatValue());
        constraints.setBarScaleMode(((Number) barcode.getPropertyByName("ScaleMode").getObject()).intValue());

        constraints.setBarSupplement((String) barcode.getPropertyByName("Supplement").getObject());

        constraints.setBarSymbology(((Number) barcode.getPropertyByName("Symbology").getObject()).intValue());

        constraints.setBarHeight(((Number) barcode.getPropertyByName("BarHeight").getObject()).shortValue());

        constraints.setBarHRDisplay(((Boolean) barcode.getPropertyByName("HRDisplay").getObject()).booleanValue());

        // A null background makes the barcode transparent; otherwise the color is set and
        // transparency is turned off.
        Color color = (Color) (barcode.getPropertyByName("Background").getObject());
        if (color == null)
        {
            constraints.setBarTransparent(true);
        }
        else
        {
            constraints.setBackground(color);
            constraints.setBarTransparent(false);
        }
        // A null foreground falls back to black.
        color = (Color) (barcode.getPropertyByName("Foreground").getObject());
        if (color == null)
        {
            constraints.setForeground(Color.black);
        }
        else
        {
            constraints.setForeground(color);
        }

        // Clears the text inherited from the field class once the message has been handed to the
        // constraints.
        text = "";
    }

    public void setIsExportToPDF(boolean flag)
    {
        isExPDF = flag;
    }

}
