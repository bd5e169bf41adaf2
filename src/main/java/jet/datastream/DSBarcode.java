/*
 * A database field that carries one DbValue and draws itself as a barcode. The value is streamed
 * after the superclass properties and sized in propLength through DSOtherField's helpers. paint
 * builds a new JReportBarcode on every call and configures it from this object.
 */
package jet.datastream;

import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.connect.DbValue;
import jet.thinviewer.JReportBarcode;

public class DSBarcode extends DSDBField {
    DbValue value;
    JReportBarcode barcodeRenderer;
    public DSBarcode() {
    }

    protected void readProperties(DataInput datainput, DSDataStreamable dsdatastreamable)
        throws IOException
    {
        super.readProperties(datainput, dsdatastreamable);
        value = DSOtherField.readDbValue(datainput);
    }

    protected void writeProperties(DataOutput dataoutput)
        throws IOException
    {
        super.writeProperties(dataoutput);
        DSOtherField.writeDbValue(dataoutput, value);
    }

    public void setValue(DbValue dbvalue) {
        // Stores a clone, so later changes to the caller's value don't reach this field; null
        // stays null.
        value = dbvalue == null ? dbvalue : (DbValue)dbvalue.clone();
    }

    protected int propLength() {
        int i = super.propLength();
        i += DSOtherField.dbValueLength(value);
        return i;
    }

    public void paint(Graphics g) {
        barcodeRenderer = new JReportBarcode();
        barcodeRenderer.setProperty(this);
        barcodeRenderer.paint(g);
    }

    /**
     * Prints the current stack trace, then copies only superclass state; value is not carried
     * over.
     */
    public DSBarcode dup(DSBarcode dsbarcode) {
        (new Exception()).printStackTrace();
        super.dup(dsbarcode);
        return dsbarcode;
    }

    public Object clone() {
        (new Exception()).printStackTrace();
        DSBarcode dsbarcode = new DSBarcode();
        return dup(dsbarcode);
    }
}
