/*
 * Holds pen settings (width, cap, join, dash index, outline mode, dash scaling, colour) and turns
 * them into a BasicStroke only when drawing. createStroke builds the stroke lazily into
 * cachedStroke, and every setter clears that cache so the next call rebuilds it. draw and
 * getPathOutline both go through createStroke and do nothing for the Invisible dash, a zero width
 * or a no-colour pattern. The static name tables map display names to the integer indexes stored
 * here.
 */
package chart.graphics;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Holds information to construct real Pen in runtime
 */
public class ChartPenStyle implements Cloneable
{
  /**
   * The names follow the order of BasicStroke's cap and join constants (0, 1, 2). An index found
   * by name can therefore be stored directly as endCaps or lineJoints; for example, ROUND gives 1.
   */
  private static final String []PEN_CAP_NAMES = {"BUTT", "ROUND", "SQUARE"};
  private static final String []PEN_JOINT_NAMES = {"MITER", "ROUND", "BEVEL"};

  public static String [] getBuiltinPenCapNames()
  {
    return PEN_CAP_NAMES;
  }

  public static String [] getBuiltinPenJointNames()
  {
    return PEN_JOINT_NAMES;
  }

  /**
   * Uses an exact, case-sensitive match. Returns -1 when no name matches and throws on null text.
   */
  public static int getBuiltinPenCap(String text)
  {
    for (int i = 0; i < PEN_CAP_NAMES.length; i++)
      if (text.equals(PEN_CAP_NAMES[i]))
        return i;

    return -1;
  }

  public static int getBuiltinPenJoint(String text)
  {
    for (int i = 0; i < PEN_JOINT_NAMES.length; i++)
      if (text.equals(PEN_JOINT_NAMES[i]))
        return i;

    return -1;
  }

  /**
   * Rows are parallel to DASH_NAMES and indexed by dashPattern. A null row makes BasicStroke draw
   * a solid line. The final null is Invisible, which is rejected before any stroke is made.
   */
  private static final float [][]DASH_PATTERNS =
  {
    null,
    { 2.1f, 2.1f },
    { 6f, 6f},
    { 12f, 12f},
    { 6f, 2f},
    { 4f, 4f, 4f, 4f, 12f, 4f, 12f, 4f, 12f, 4f},
    { 3f, 12f},
    { 24f, 2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f},
    { 2f, 2f, 2f, 2f, 12f, 2f },
    null,
  };

  /**
   * Invisible must stay last, because the code tests dashPattern against DASH_NAMES.length - 1.
   */
  private static final String []DASH_NAMES =
    {
      "Solid Line",
      "Dotted",
      "Dashed",
      "Long Dashed",
      "Dash-Dotted",
      "2Dots,3Dashes",
      "Fine Dotted",
      "Line dots",
      "2Dots,2Dashes",
      "Invisible"
    };

  public static int getBuiltinDashPattern(String text)
  {
    for (int i = 0; i < DASH_NAMES.length; i++)
      if (text.equals(DASH_NAMES[i]))
        return i;

    return -1;
  }

  public static String []getBuiltinDashNames()
  {
    return DASH_NAMES;
  }

  private float penWidth;
  private int dashPattern;
  private boolean variabledDash;
  private boolean outlined;
  private int endCaps;
  private int lineJoints;
  private ChartColorPattern penColor;

  private BasicStroke cachedStroke;

  /**
   * The name must be in DASH_NAMES, since -1 cannot index DASH_PATTERNS.
   */
  public ChartPenStyle(String dashName)
  {
    this(getBuiltinDashPattern(dashName));
  }

  public ChartPenStyle(int dashPattern)
  {
    this(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, dashPattern, false, false, new ChartColorPattern());
  }

  public ChartPenStyle()
  {
    this(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 0, false, false, new ChartColorPattern());
  }

  public ChartPenStyle(int dashPattern, ChartColorPattern penColor)
  {
    this(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, dashPattern, false, false, penColor);
  }

  public ChartPenStyle(ChartColorPattern penColor)
  {
    this(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 0, false, false, penColor);
  }

  public ChartPenStyle(float penWidth)
  {
    this(penWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 0, false, false, new ChartColorPattern());
  }

  /**
   * Stores the values without range checks; a negative width is clamped only by setPenWidth. The
   * other constructors default to width 1, square caps, miter joins and a solid dash.
   */
  public ChartPenStyle(float penWidth, int endCaps, int lineJoints, int dashPattern, boolean outlined, boolean variabledDash, ChartColorPattern penColor)
  {
    this.penWidth = penWidth;
    this.endCaps = endCaps;
    this.lineJoints = lineJoints;
    this.dashPattern = dashPattern;
    this.outlined = outlined;
    this.variabledDash = variabledDash;
    this.penColor = penColor;
    cachedStroke = null;
  }

  public int getEndCaps()
  {
    return endCaps;
  }

  public void setEndCaps(int endCaps)
  {
    this.endCaps = endCaps;
    cachedStroke = null;
  }

  public boolean isVariabledDash()
  {
    return variabledDash;
  }

  public void setVariabledDash(boolean variabledDash)
  {
    this.variabledDash = variabledDash;
    cachedStroke = null;
  }

  public float getPenWidth()
  {
    return penWidth;
  }

  /**
   * A width of 0 makes draw paint nothing and createStroke return null.
   */
  public void setPenWidth(float penWidth)
  {
    this.penWidth = (penWidth < 0.0f) ? 0.0f : penWidth;
    cachedStroke = null;
  }

  public void setOutlined(boolean outlined)
  {
    this.outlined = outlined;
    cachedStroke = null;
  }

  public boolean getOutlined()
  {
    return this.outlined;
  }

  public boolean isOutlined()
  {
    return outlined;
  }

  public int getDashPattern()
  {
    return dashPattern;
  }

  public void setDashPattern(int dashPattern)
  {
    this.dashPattern = dashPattern;
    cachedStroke = null;
  }

  public int getLineJoints()
  {
    return lineJoints;
  }

  public void setLineJoints(int lineJoints)
  {
    this.lineJoints = lineJoints;
    cachedStroke = null;
  }

  public ChartColorPattern getPenColor()
  {
    return this.penColor;
  }

  public void setPenColor(ChartColorPattern penColor)
  {
    this.penColor = penColor;
    cachedStroke = null;
  }

  /**
   * Saves and restores the caller's stroke, but leaves the pen colour set on g2d.
   */
  public void draw(Graphics2D g2d, Shape shape)
  {
    if (dashPattern == DASH_NAMES.length - 1)
      return;

    if (penWidth == 0)
      return;

    if (penColor.isNoColor())
      return;

    Stroke oldStroke = g2d.getStroke();
    g2d.setColor(penColor.getColor());
    if (outlined)
    {
      // Outlined mode traces the border of the area the stroke would cover with the thinnest line,
      // so a wide pen shows as a hollow band.
      g2d.setStroke(new BasicStroke(0.0f));
      g2d.draw(createStroke().createStrokedShape(shape));
    }
    else
    {
      g2d.setStroke(createStroke());
      g2d.draw(shape);
    }
    g2d.setStroke(oldStroke);
  }

  /**
   * Returns the area the pen would cover, or null in the same cases where draw would paint
   * nothing.
   */
  public Shape getPathOutline(Graphics2D g2d, Shape shape)
  {
    if (dashPattern == DASH_NAMES.length - 1)
      return null;

    if (penWidth == 0)
      return null;

    if (penColor.isNoColor())
      return null;

    Stroke oldStroke = g2d.getStroke();
    g2d.setStroke(new BasicStroke(0.0f));
    Shape _shape = createStroke().createStrokedShape(shape);
    g2d.setStroke(oldStroke);

    return _shape;
  }

  public BasicStroke createStroke()
  {
    if (dashPattern == DASH_NAMES.length - 1)
      return null;

    if (penWidth == 0)
      return null;

    if (cachedStroke == null)
    {
      float []dashes = DASH_PATTERNS[dashPattern];

      // Scaling copies the row, since DASH_PATTERNS is shared by every pen. For example, width 2
      // turns Dashed {6, 6} into {12, 12}.
      if (variabledDash)
      {
        if (dashes != null)
        {
          float []new_dashes = new float[dashes.length];
          for (int i = 0; i < new_dashes.length; i++)
          {
            new_dashes[i] = penWidth * dashes[i];
          }
          dashes = new_dashes;
        }
      }

      // A miter limit of 100 lets miter joins extend far before they fall back to a bevel. The
      // dash phase starts at 0.
      cachedStroke = new BasicStroke(penWidth, endCaps, lineJoints, 100f, dashes, 0.0f);
    }

    return cachedStroke;
  }

  /**
   * Clones the colour pattern so the copy does not share it. The cache is not copied and is
   * rebuilt on first use.
   */
  public Object clone()
  {
    ChartPenStyle chartPenStyle = new ChartPenStyle(penWidth,
                                                    endCaps,
                                                    lineJoints,
                                                    dashPattern,
                                                    outlined,
                                                    variabledDash,
                                                    (ChartColorPattern) penColor.clone());

    return chartPenStyle;
  }
}
