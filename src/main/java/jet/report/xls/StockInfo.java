/*
 * Stock chart settings, adding a line style and a marker style to the shared ChartTypeInfo fields;
 * getChartType reports 13.
 */
package jet.report.xls;

public class StockInfo extends ChartTypeInfo
{
  public static final short DROPLINE = 0;
  public static final short HILOLINE = 1;
  public static final short SERIESLINE = 2;
  /**
   * Marker codes reuse the line codes' values, so NONE and DROPLINE are both 0.
   */
  public static final short NONE = 0;
  public static final short SQUARE = 1;
  public static final short DIAMOND = 2;
  public static final short TRIANGLE = 3;
  public static final short X = 4;
  public static final short STAR = 5;
  public static final short DOWJONES = 6;
  public static final short DEVIATION = 7;
  public static final short CIRCLE = 8;
  public static final short PLUSSIGN = 9;
  short style;
  short markStyle;

  /**
   * Always false, whatever hasShadow the constructor passed to the superclass.
   */
  public boolean hasShadow()
  {
    return false;
  }

  public StockInfo(short height, boolean hasShadow, Info3D info3D, short style)
  {
    super(height, hasShadow, info3D);
    this.style = style;
    // Every new instance starts with marker code 0.
    this.markStyle = 0;
  }

  public short getStyle()
  {
    return this.style;
  }

  public void setStyle(short style)
  {
    this.style = style;
  }

  public short getMarkStyle()
  {
    return this.markStyle;
  }

  public void setMarkStyle(short markStyle)
  {
    this.markStyle = markStyle;
  }

  public int getChartType()
  {
    return 13;
  }
}
