/*
 * Paints soft black shadows by filling several thin translucent strips, each shifted one pixel
 * from the last, so the overlapping alpha builds a fade. The bar, box and line shadows trace
 * strips along the edges of corner points given as [x, y] pairs; the arc shadow fills bands
 * between two pie arcs. The bar and box methods reuse one static GeneralPath and reset it before
 * each strip.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

public class ChartShadow
{
  /**
   * These are pixel offsets from the shape to its shadow. gap pulls the strip's start back near
   * the first corner.
   */
  public static final int SPACEX = 5;

  public static final int SPACEY = 5;

  public static final int gap = 4;

  private static GeneralPath path = new GeneralPath();

  /**
   * 弧阴影
   */
  public static void drawArcShadow(Graphics2D g, double x, double y, double radius, double startAngle, double arcAngle)
  {
    double angleGap = 1;

    double ra = radius;

    // depth is radius / 20 clamped to 3..5, and it sets the ring count. A radius of 80 gives 4
    // rings, 200 gives 5 and 40 gives 3.
    double depth = ra / 20;
    Arc2D.Double oarc2d = null;
    Arc2D.Double iarc2d = null;
    GeneralPath shape = null;

    if (depth > 5)
      depth = 5;
    if (depth < 3)
      depth = 3;

    for (int i = 0; i < (int) depth; i++)
    {
      // Arc type 2 is Arc2D.PIE, and both pies share the bounding corner x, y but differ by one
      // pixel in size, so even-odd filling paints only the band between them. The sweep is one
      // degree shorter than arcAngle.
      oarc2d = new Arc2D.Double(x, y, (ra + depth - i), (ra + depth - i), startAngle, arcAngle - angleGap, 2);

      iarc2d = new Arc2D.Double(x, y, (ra + depth - (i + 1)), (ra + depth - (i + 1)), startAngle, arcAngle - angleGap, 2);

      shape = new GeneralPath(iarc2d);
      shape.setWindingRule(java.awt.geom.GeneralPath.WIND_EVEN_ODD);

      shape.append(oarc2d, false);

      float factor = 0.1f;

      // The first ring uses alpha 0.1 and the rest use 1/(depth - 1), e.g. 1/3 when depth is 4.
      // The float Color constructor takes alpha from 0 to 1.
      if (i == 0)
        factor = 0.1f;
      else
        factor = (float) 1 / ((int) depth - 1);

      g.setColor(new Color(0, 0, 0, factor));

      g.fill(shape);
    }
  }

  /**
   * 柱状阴影
   */
  public static void drawBenchShadow(Graphics2D g, float[][] points)
  {
    // Reads points[0], [2] and [3] as bottom-left, top-right and bottom-right, as the Rectangle
    // overload builds them. Each of five passes outlines a one-pixel strip under the bottom edge
    // and beside the right edge, moving one pixel inward. Alpha is 0.1 on the first pass, then
    // 1/(7 - i), rising from 1/6 to 1/3.
    for (int i = 0; i < 5; i++)
    {
      path.reset();
      path.moveTo(points[0][0] + SPACEX - gap, points[0][1] + SPACEY - i);
      path.lineTo(points[0][0] + SPACEX - gap, points[0][1] + SPACEY - i - 1);
      path.lineTo(points[3][0] + SPACEX - i - 1, points[3][1] + SPACEY - i - 1);
      path.lineTo(points[2][0] + SPACEX - i - 1, points[2][1] + SPACEY);
      path.lineTo(points[2][0] + SPACEX - i, points[2][1] + SPACEY);
      path.lineTo(points[3][0] + SPACEX - i, points[3][1] + SPACEY - i);
      path.closePath();

      float factor = 0.1f;

      if (i == 0)
        factor = 0.1f;
      else
        factor = (float) 1 / (5 - i + 2);

      g.setColor(new Color(0, 0, 0, factor));
      g.fill(path);
    }
  }

  /**
   * 柱状阴影
   */
  public static void drawBenchShadow(Graphics2D g, Rectangle bounds, float space)
  {
    float[][] points = new float[4][2];
    points[0][0] = bounds.x;
    points[0][1] = bounds.y + bounds.height;
    points[1][0] = bounds.x;
    points[1][1] = bounds.y;
    points[2][0] = bounds.x + bounds.width;
    points[2][1] = bounds.y;
    points[3][0] = bounds.x + bounds.width;
    points[3][1] = bounds.y + bounds.height;

    // Runs (int) space - 1 passes, so there are none when space is below 2. Alpha is 0.1 on the
    // first pass, then 1/(space - i) only while that denominator is under 10, otherwise it stays
    // 0.1. For example, space 6 gives 0.1, 1/5, 1/4, 1/3 and 1/2.
    for (int i = 0; i < (int) space - 1; i++)
    {
      path.reset();
      path.moveTo(points[0][0] + space, points[0][1] + space - i);
      path.lineTo(points[0][0] + space, points[0][1] + space - i - 1);
      path.lineTo(points[3][0] + space - i - 1, points[3][1] + space - i - 1);
      path.lineTo(points[2][0] + space - i - 1, points[2][1] + space);
      path.lineTo(points[2][0] + space - i, points[2][1] + space);
      path.lineTo(points[3][0] + space - i, points[3][1] + space - i);
      path.closePath();

      float factor = 0.1f;

      if (i == 0)
        factor = 0.1f;
      else if ((int) space - i < 10)
        factor = (float) 1 / ((int) space - i);

      g.setColor(new Color(0, 0, 0, factor));
      g.fill(path);
    }
  }

  public static void drawAreaShadow()
  {

  }

  /**
   * Draws a fading shadow offset from the given corner points.
   */
  public static void drawShadow(Graphics2D g, float[][] points)
  {
    // Uses points[1], [2] and [3] (top-left, top-right, bottom-right) and builds strips shifted
    // right by SPACEX and up by SPACEY. It uses the same five-pass alpha ramp as drawBenchShadow.
    for (int i = 0; i < 5; i++)
    {
      path.reset();
      path.moveTo(points[1][0] + SPACEX - i, points[1][1] - SPACEY + gap);
      path.lineTo(points[1][0] + SPACEX - i - 1, points[1][1] - SPACEY + gap);
      path.lineTo(points[2][0] + SPACEX - i - 1, points[2][1] - SPACEY + i + 1);
      path.lineTo(points[3][0] + SPACEX, points[3][1] - SPACEY + i + 1);
      path.lineTo(points[3][0] + SPACEX, points[3][1] - SPACEY + i);
      path.lineTo(points[2][0] + SPACEX - i, points[2][1] - SPACEY + i);
      path.closePath();

      float factor = 0.1f;

      if (i == 0)
        factor = 0.1f;
      else
        factor = (float) 1 / (5 - i + 2);

      g.setColor(new Color(0, 0, 0, factor));
      g.fill(path);
    }
  }

  /**
   * Widens the segment from points[0] to points[1] by half the width into four corners and hands
   * them to drawBenchShadow, which reads corners 0, 2 and 3.
   */
  public static void drawLineShadow(Graphics2D g, float points[][], float width)
  {
    float[][] new_points = new float[4][2];

    new_points[0][0] = points[0][0] - width / 2;
    new_points[0][1] = points[0][1] + width / 2;
    new_points[1][0] = points[0][0] - width / 2;
    new_points[1][1] = points[0][0] - width / 2;
    new_points[2][0] = points[1][0] + width / 2;
    new_points[2][1] = points[1][1] - width / 2;
    new_points[3][0] = points[1][0] + width / 2;
    new_points[3][1] = points[1][1] + width / 2;

    drawBenchShadow(g, new_points);
  }
}
