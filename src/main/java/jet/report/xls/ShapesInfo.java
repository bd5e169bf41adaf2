/*
 * Plain holder for one drawn shape: its ChartLocInfo position, its kind (LINE to ROUNDBOX), line
 * style and weight, line and fill colours, and a corner value. The shorter constructors chain into
 * the full one, filling bgColor with -1 and corner with -1.0 when those are not given.
 */
package jet.report.xls;

public class ShapesInfo
{
  public static final int LINE = 1;
  public static final int RECTANGLE = 2;
  public static final int OVAL = 3;
  public static final int ARC = 4;
  public static final int ROUNDBOX = 0x1E;
  /**
   * Line style codes for style; NONE is -1, apart from the other non-negative codes.
   */
  public static final short SOLID = 0;
  public static final short DOT = 2;
  public static final short DASH = 6;
  public static final short DASH_DOT = 8;
  public static final short LDASH = 7;
  public static final short LDASH_DOT = 9;
  public static final short LDASH_DOT_DOT = 10;
  public static final short NONE = -1;
  ChartLocInfo location;
  int type;
  int color;
  int bgColor;
  float weight;
  short style;
  /**
   * -1.0 is what the no-arg and shorter constructors leave here when no corner is supplied.
   */
  double corner = -1.0D;

  public ChartLocInfo getShapeLoc()
  {
    return this.location;
  }

  public void setShapeLoc(ChartLocInfo loc)
  {
    this.location = loc;
  }

  public ShapesInfo()
  {
  }

  public ShapesInfo(ChartLocInfo loc, int type, short style, int color, float weight, int bgColor, double corner)
  {
    this.location = loc;
    this.type = type;
    this.style = style;
    this.color = color;
    this.weight = weight;
    this.bgColor = bgColor;
    this.corner = corner;
  }

  public ShapesInfo(ChartLocInfo loc, int type, short style, int color, float weight, int bgColor)
  {
    this(loc, type, style, color, weight, bgColor, -1.0D);
  }

  /**
   * The int weight widens to float, so 2 becomes 2.0f.
   */
  public ShapesInfo(ChartLocInfo loc, int type, short style, int color, int weight)
  {
    this(loc, type, style, color, weight, -1);
  }

  public int getColor()
  {
    return this.color;
  }

  public void setColor(int color)
  {
    this.color = color;
  }

  public short getStyle()
  {
    return this.style;
  }

  public void setStyle(short style)
  {
    this.style = style;
  }

  public void setCorner(double corner)
  {
    this.corner = corner;
  }

  public double getCorner()
  {
    return this.corner;
  }

  public int getBgColor()
  {
    return this.bgColor;
  }

  public void setBgColor(int bgColor)
  {
    this.bgColor = bgColor;
  }

  public int getType()
  {
    return this.type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public float getWeight()
  {
    return this.weight;
  }

  public void setWeight(float weight)
  {
    this.weight = weight;
  }
}
