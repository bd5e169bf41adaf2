/*
 * A Swing component that stores barcode settings and hands drawing to a single renderer. Every
 * paint and calculateWidth call first runs init. init converts the orientation to radians,
 * recomputes the centre from the component bounds and builds a fresh renderer for the current
 * type. That renderer's init reads the settings back through the getters. The renderer reports its
 * size through setBarDimension, and getPreferredSize returns that size.
 */
package barcode.linearBarcode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class BarcodeConstraints extends JComponent {

  private int type;
  private String emptyText  = new String();
  private String data  = new String();
  protected BarcodeObject[] barcodes;
  public boolean runtime = true;
  public short barHeight = 72;
  private int narrowWidth = 1;
  private String supplementText;
  private Color backColor;
  private Color foreColor;
  private boolean enableCheckDigit = true;
  private Font bottomLabelFont;
  private short startingQuietZone, trailingQuietZone;
  private int wideToNarrowRatio = 2;
  private boolean showBottomText = true;
  private int centreX, centreY;
  private int bar128Type=3;
  private Graphics graphics;
  private int scaleMode = 2;
  private boolean barTransparent;
  private int orientation;
  private double rotationAngle;
  private Dimension barD = new Dimension();
  private float unit = 1.0f;
  private boolean isExPDF;

  public void updateProperties() {
  }

  public void setBarMessage(String data) {
    this.data = data;
  }

  public String getBarMessage() {
    return this.data;
  }

  /**
   * Rebuilds the renderer first, so the size reflects the current settings.
   */
  public void calculateWidth(Graphics paper) {
    init();
    barcodes[0].calculateWidth((Graphics2D) paper);
  }

  public void setBarDimension(Dimension d) {
    barD = d;
  }

  /**
   * Fractional ratios are truncated, so 2.5 becomes 2.
   */
  public void setBarRatio(float ratio) {
    wideToNarrowRatio = (int) ratio;
  }

  public float getBarRatio() {
    return (float) wideToNarrowRatio;
  }

  /**
   * Because init calls this, values given to setCenterXY are replaced by half the bounds on the
   * next paint or calculateWidth.
   */
  public void locate() {
    centreX = this.getBounds().width / 2;
    centreY = this.getBounds().height / 2;
  }

  public int getCenterY() {
    return centreY;
  }

  public void setBarSymbology(int type) {
    this.type = type;
  }

  public int getBarSymbology() {
    return this.type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return this.type;
  }

  public void setBar128Type(int type) {
    this.bar128Type = type;
  }

  public int getBar128Type() {
    return this.bar128Type;
  }

  public void setBarHeight(short barHeight) {
    this.barHeight = barHeight;
  }

  public short getBarHeight() {
    return this.barHeight;
  }

  public Object clone() {
    return null;
  }

  public void setCenterXY(int centreX, int centreY) {
    this.centreX = centreX;
    this.centreY = centreY;
  }

  public void setIsExportToPDF(boolean isExPDF) {
    this.isExPDF = isExPDF;
  }

  public boolean getIsExportToPDF() {
    return isExPDF;
  }

  public void setBarScaleMode(int scaleMode) {
    this.scaleMode = scaleMode;
  }

  public int getBarScaleMode() {
    return this.scaleMode;
  }

  public int getCenterX() {
    return centreX;
  }

  /**
   * Type codes 0 to 6 select BarcodeUPCA, BarcodeUPCE, BarcodeEAN13, BarcodeEAN8, Barcode39,
   * Barcode128 and BarcodeCodabar in that order. The data argument is not read; renderers fetch
   * the message through getBarMessage.
   */
  private void createBarcode(int typeId, String data) {
    switch (typeId) {

      case 0:{
        barcodes[0] = new BarcodeUPCA(this);
        break;}
      case 1:{
        barcodes[0] = new BarcodeUPCE(this);
        break;}
      case 2:{
        barcodes[0] = new BarcodeEAN13(this);
        break;}
      case 3:{
        barcodes[0] = new BarcodeEAN8(this);
        break;}
      case 4:{
        barcodes[0] = new Barcode39(this);
        break;}
      case 5:{
        barcodes[0] = new Barcode128(this);
        break;}
      case 6:
        barcodes[0] = new BarcodeCodabar(this);
        break;
      default:
        break;
    }
    barcodes[0].init();

  }

  public void setBarHRDisplay(boolean isDisplay) {
    this.showBottomText = isDisplay;
  }

  public boolean getBarHRDisplay() {
    return this.showBottomText;
  }

  public void setBackground(Color backColor) {
    this.backColor = backColor;
  }

  public Color getBackground() {
    return this.backColor;
  }

  public BarcodeConstraints() {
  }

  /**
   * init runs here before the component has any bounds, so the centre starts at 0, 0.
   */
  public BarcodeConstraints(int type, String data) {
    this.type = type;
    this.data = data;
    this.init();
  }

  /**
   * The rotation is applied about the graphics origin and undone afterwards, so later drawing on
   * the same context is not rotated.
   */
  public void paint(Graphics2D graphics) {
    init();
    graphics.rotate(rotationAngle);
    barcodes[0].paint(graphics);
    graphics.rotate(-rotationAngle);
  }

  public void paint(Graphics graphics) {
    paint((Graphics2D) graphics);
  }

  /**
   * One value sets both quiet zones; the getter returns the starting one.
   */
  public void setBarQuietZone(short quietZone) {
    startingQuietZone = quietZone;
    trailingQuietZone = quietZone;
  }

  public short getBarQuietZone() {
    return this.startingQuietZone;
  }

  public void setBarSupplement(String text) {
    this.supplementText = text;
  }

  public String getBarSupplement() {
    return this.supplementText;
  }

  public void setBodeCodeData(String data) {
    this.data = data;
  }

  public String getBodeCodeData() {
    return this.data;
  }

  public void updateBounds() {
  }

  public void setBarHRFont(Font fontLabel) {
    this.bottomLabelFont = fontLabel;
  }

  public Font getBarHRFont() {
    return bottomLabelFont;
  }

  public void setBarNarrowWidth(short narrowWidth) {
    this.narrowWidth = narrowWidth;
  }

  public short getBarNarrowWidth() {
    return (short) this.narrowWidth;
  }

  public void setBarOrientation(int orientation) {
    this.orientation = orientation;
  }

  public int getBarOrientation() {
    return orientation;
  }

  public java.awt.Dimension getPreferredSize() {
    return barD;
  }

  public void init() {
    rotationAngle = orientation * Math.PI / 180;
    barcodes = new BarcodeObject[1];
    locate();
    createBarcode(type, data);
  }

  public void setBarTransparent(boolean isTransparent) {
    barTransparent = isTransparent;
  }

  public boolean getBarTransparent() {
    return barTransparent;
  }

  public void setForeground(Color fColor) {
    this.foreColor = fColor;
  }

  public Color getForeground() {
    return this.foreColor;
  }

  /**
   * Stored divided by 100, so setUnit(100) gives a factor of 1.0. Renderers multiply every
   * converted size by this factor.
   */
  public void setUnit(float unit) {
    this.unit = unit / 100.0f;
  }

  public float getUnit() {
    return this.unit;
  }

  public void setBarCheckEnable(boolean enableCheckDigit) {
    this.enableCheckDigit = enableCheckDigit;
  }

  public boolean getBarCheckEnable() {
    return this.enableCheckDigit;
  }
}
