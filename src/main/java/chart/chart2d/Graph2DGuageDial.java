/*
 * Draws one dial of a gauge chart for a single data column: a ring between two radii, optional
 * coloured normal, alert and error bands, tick marks, one needle per data row, the column name and
 * the tick value labels. The constructor only stores the shared Graph2DGuageDials and the column.
 * init() must run next, because it copies every style and range setting from that object, derives
 * the ring geometry and allocates the per-row and per-tick arrays. paint() then draws in a fixed
 * back-to-front order, and the needle outlines it builds stay available through getItemShapes()
 * and getItemShape(). Values map linearly to angles, with maxValue at startAngle and minValue at
 * stopAngle.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;
import chart.util.ChartRenderTools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

/**
 * Graph2DGuageDial is the guage dial for guage chart.
 * 
 * @see Graph2DGuageDials
 */
public class Graph2DGuageDial {

  /**
   * Shared settings and data source; every style, range and value read in init(), drawLine() and
   * drawValueLabel() comes from here.
   */
  private Graph2DGuageDials dials;

  /**
   * Data column this dial shows; it is passed with the row index to every value lookup.
   */
  private int column;

  /**
   * Top-left corners of the bounding squares of the outer and inner circles; the inner one is
   * shifted by outerInnerGap on both axes, so both circles share one center.
   */
  private int outerX, outerY, innerX, innerY;

  private int outerRadius;

  private int innerRadius;

  private int centerX, centerY;

  /**
   * Ring thickness in pixels, clamped in init() to at most outerRadius, which keeps innerRadius
   * from going below zero.
   */
  private int outerInnerGap;

  /**
   * Angles in degrees in the Arc2D convention: zero at three o'clock, growing counterclockwise.
   * maxValue is drawn at startAngle and minValue at stopAngle.
   */
  private int startAngle;

  private int stopAngle;

  /**
   * stopAngle minus startAngle, the sweep over which the whole value span maxValue - minValue is
   * spread.
   */
  private int angleRange;

  /**
   * Screen position of each row's needle tip, indexed by row and written by drawLine().
   */
  private float[] lineEndX;

  private float[] lineEndY;

  /**
   * Per-row needle outlines, reset and rebuilt by each drawLine() call; a row that is skipped
   * keeps an empty path.
   */
  private GeneralPath[] itemPaths;

  /**
   * Width limit used by adjust(); drawColName() and drawValueLabel() each set it from a different
   * dials getter just before calling adjust().
   */
  private int labelWidth;

  private int row;

  /**
   * Scratch copy of the value drawLine() is working on; it is overwritten for every row.
   */
  private float value;

  private float maxValue;

  private float minValue;

  /**
   * Number of major tick intervals, giving numOfTicks + 1 labels and 2 * numOfTicks + 1 tick
   * marks; init() replaces it when axisIncrement is positive.
   */
  private int numOfTicks;

  /**
   * In drawTickMark(), 1 extends major ticks outward past the ring, 2 extends them inward and 3
   * spans only the ring; drawValueLabel() also places labels for 0.
   */
  private int tickMarkStyle;

  private ChartPenStyle curvePen;

  private ChartPenStyle tickPen;

  private ChartPenStyle linePen;

  /**
   * Needle shape chosen in drawLine(): 0 is a thin triangle, 1 a kite-shaped arrow, 2 a pen-drawn
   * line with an arrow node; other values draw nothing.
   */
  private int lineStyle;

  /**
   * 0 outlines the ring with two arcs and two end lines, 1 draws a single arc along the middle of
   * the ring, and other values draw no outline.
   */
  private int curveStyle;

  /**
   * Picks the Graph2DLineNode node code drawn at the tip of a style 2 needle; values outside 0 to
   * 2 draw no node.
   */
  private int arrowStyle;

  private ChartFillPattern[] seriesPattern;

  private ChartTextStyle colNameTextStyle;

  private ChartTextStyle valueTextStyle;

  private ChartText colNameText;

  private String colName;

  /**
   * Value ranges of the three coloured bands. fillCurve() rewrites them in place, so the defaults
   * and clamping it applies persist until init() reads them again.
   */
  private float normalMin;

  private float normalMax;

  private float alertMin;

  private float alertMax;

  private float errorMin;

  private float errorMax;

  private ChartFillPattern normalPattern;

  private ChartFillPattern alertPattern;

  private ChartFillPattern errorPattern;

  private static final int NONE = 0;

  /**
   * When true, paint() draws the bands first, so they sit under the ticks and the outline.
   */
  private boolean fillGuageCurve;

  /**
   * Pixel unit for needle spacing: tips sit 3 * gap past the outer radius, and style 2 lines stop
   * 4 * gap inside it.
   */
  private static final float gap = 3f;

  /**
   * Label mode read by drawValueLabel(): 2 hides labels, 0 shows raw values and any other value
   * shows percentages of the maximum; init() sets it to 0.
   */
  private int labelValue;

  private int labelScale;

  private int labelPrecision;

  /**
   * Pixel gap between the ring or tick end and its label, limited by init() to the range 0 to 4.
   */
  private int labelAxisGap;

  /**
   * Value step between major ticks; when it is positive, init() derives numOfTicks from it.
   */
  private float axisIncrement;

  /**
   * Tick label strings in ascending value order; the ChartText objects in labels are built from
   * them in reverse order, so index 0 holds the value drawn at startAngle.
   */
  private String[] text;

  private ChartText[] labels;

  private boolean isShowLabel;

  private Graph2DLineNode lineNode;

  private int tickMarkLength;

  /**
   * Draws the three bands as stroked open arcs. The stroke is outerInnerGap wide and follows a
   * circle of radius outerRadius - outerInnerGap / 2, so each arc covers exactly the ring between
   * innerRadius and outerRadius. Only bands whose pattern is a ChartColorPattern are drawn; with
   * any other pattern that band stays blank.
   */
  public void fillCurve(Graphics2D g) {

    double x1 = 0, y1 = 0, x2 = 0, y2 = 0;
    // A reversed range is treated as unset by zeroing it.
    if (normalMin > normalMax) {
      normalMin = 0;
      normalMax = 0;
    }
    if (alertMin > alertMax) {
      alertMin = 0;
      alertMax = 0;
    }
    if (errorMin > errorMax) {
      errorMin = 0;
      errorMax = 0;
    }
    // With all three ranges unset, the span is split into equal thirds; for minValue 0 and
    // maxValue 90 this gives normal 0-30, alert 30-60 and error 60-90.
    if (normalMin == 0 && normalMax == 0 && errorMin == 0 && errorMax == 0
        && alertMin == 0 && alertMax == 0) {
      normalMin = minValue;
      normalMax = minValue + (maxValue - minValue) / 3;
      alertMin = minValue + (maxValue - minValue) / 3;
      alertMax = minValue + 2 * (maxValue - minValue) / 3;
      errorMin = minValue + 2 * (maxValue - minValue) / 3;
      errorMax = maxValue;
    }

    double normalStartAngle = 0.0;

    double normalAngleRange = 0.0;

    double alertStartAngle = 0.0;

    double alertAngleRange = 0.0;

    double errorStartAngle = 0.0;

    double errorAngleRange = 0.0;

    // Every band shares this stroke, whose width equals the ring thickness; butt caps keep each
    // band from spilling past its end angles.
    g.setStroke(new BasicStroke(outerInnerGap, BasicStroke.CAP_BUTT,
        BasicStroke.JOIN_MITER));

    // Clamps both ends into [minValue, maxValue] so the band cannot extend past the dial.
    if (normalMax > maxValue) {
      normalMax = maxValue;
    }

    if (normalMin < minValue) {
      normalMin = minValue;
    }

    if (normalMax < minValue) {
      normalMax = minValue;
    }

    if (normalMin > maxValue) {
      normalMin = maxValue;
    }

    // The sweep is the band's value width scaled by angleRange / (maxValue - minValue). The start
    // is measured from startAngle by how far the band's top lies below maxValue. Example:
    // startAngle 0, angleRange 180, values 0 to 90 and a 0-30 band give a sweep of 60 and a start
    // of 120, so the band covers 120 to 180 degrees, the low-value side.
    normalAngleRange = (double)((normalMax - minValue) * angleRange / (maxValue - minValue))
        - (normalMin - minValue) * angleRange / (maxValue - minValue);

    normalStartAngle = (maxValue - normalMax) * angleRange / (maxValue - minValue)
        + startAngle;

    // Insetting the bounding box by half the ring thickness keeps the same center as the outer
    // circle.
    Arc2D.Double normalArc = new Arc2D.Double(outerX + outerInnerGap / 2f, outerY
        + outerInnerGap / 2f, (outerRadius - outerInnerGap / 2f) * 2,
        (outerRadius - outerInnerGap / 2f) * 2, normalStartAngle,
        normalAngleRange, 0);

    if (normalPattern instanceof ChartColorPattern) {

      g.setColor(((ChartColorPattern)normalPattern).getColor());

      g.draw(normalArc);

    }

    // Same clamping and angle mapping as the normal band.
    if (alertMax > maxValue) {
      alertMax = maxValue;
    }

    if (alertMin < minValue) {
      alertMin = minValue;
    }

    if (alertMax < minValue) {
      alertMax = minValue;
    }

    if (alertMin > maxValue) {
      alertMin = maxValue;
    }

    alertAngleRange = (double)((alertMax - minValue) * angleRange / (maxValue - minValue))
        - (alertMin - minValue) * angleRange / (maxValue - minValue);

    alertStartAngle = (maxValue - alertMax) * angleRange / (maxValue - minValue)
        + startAngle;

    Arc2D.Double alertArc = new Arc2D.Double(outerX + outerInnerGap / 2f, outerY
        + outerInnerGap / 2f, (outerRadius - outerInnerGap / 2f) * 2,
        (outerRadius - outerInnerGap / 2f) * 2, alertStartAngle,
        alertAngleRange, 0);

    if (alertPattern instanceof ChartColorPattern) {
      g.setColor(((ChartColorPattern)alertPattern).getColor());

      g.draw(alertArc);

    }

    // Same clamping and angle mapping again, for the error band.
    if (errorMax > maxValue) {
      errorMax = maxValue;
    }

    if (errorMin < minValue) {
      errorMin = minValue;
    }

    if (errorMax < minValue) {
      errorMax = minValue;
    }

    if (errorMin > maxValue) {
      errorMin = maxValue;
    }

    errorAngleRange = (double)((errorMax - minValue) * angleRange / (maxValue - minValue))
        - (errorMin - minValue) * angleRange / (maxValue - minValue);

    errorStartAngle = (maxValue - errorMax) * angleRange / (maxValue - minValue)
        + startAngle;

    Arc2D.Double errorArc = new Arc2D.Double(outerX + outerInnerGap / 2f, outerY
        + outerInnerGap / 2f, (outerRadius - outerInnerGap / 2f) * 2,
        (outerRadius - outerInnerGap / 2f) * 2, errorStartAngle,
        errorAngleRange, 0);

    if (errorPattern instanceof ChartColorPattern) {
      g.setColor(((ChartColorPattern)errorPattern).getColor());

      g.draw(errorArc);

    }

  }

  /**
   * Returns the itemPaths array itself, not a copy, so its paths change on the next paint.
   */
  public Shape[] getItemShapes() {

    return itemPaths;

  }

  /**
   * Builds and fills the needle for row i and leaves its outline in itemPaths[i] for hit testing.
   * The path is reset first, so a value outside [minValue, maxValue], or a null value, leaves an
   * empty shape and nothing is drawn.
   */
  public void drawLine(Graphics2D g, int i) {

    value = dials.getValue(i, column);

    itemPaths[i].reset();

    if (value > maxValue || value < minValue) {
      return;
    } else if (dials.isNullValue(i, column)) {
      return;
    }

    double arcX = 0;

    double arcY = 0;

    // Angle in radians, chosen so that the point center - r * (cosine, sine) lands at the value's
    // dial angle; the int cast cuts the degree offset to a whole number. Example: startAngle 0,
    // angleRange 180, values 0 to 90, value 45 give an offset of 90 and an angle of 90 degrees, so
    // cosine is 0, sine is 1 and the tip is straight above the center.
    double arcAngle = (float)(180 - startAngle - (int)((maxValue - value)
        * angleRange / (maxValue - minValue)))
        * Math.PI / 180;

    double cosine = Math.cos(arcAngle);

    double sine = Math.sin(arcAngle);

    // The tip sits 3 * gap, that is 9 pixels, beyond the outer radius.
    arcX = centerX - (int)((outerRadius + gap * 3) * cosine);

    arcY = centerY - (int)((outerRadius + gap * 3) * sine);

    lineEndX[i] = (float)arcX;

    lineEndY[i] = (float)arcY;

    switch (lineStyle) {

      // Thin triangle whose 8-pixel base is centred on the dial center and perpendicular to the
      // needle, since (sine, -cosine) is at right angles to the tip direction (-cosine, -sine).
      case 0:
        itemPaths[i].moveTo((float)(centerX - 4 * sine), (float)(centerY + 4
            * cosine));
        itemPaths[i].lineTo((float)(centerX + 4 * sine), (float)(centerY - 4
            * cosine));
        itemPaths[i].lineTo(lineEndX[i], lineEndY[i]);
        itemPaths[i].lineTo((float)(centerX - 4 * sine), (float)(centerY + 4
            * cosine));
        if (seriesPattern[i] != null) {
          seriesPattern[i].fill(g, itemPaths[i]);
        }
        break;
      // Kite-shaped arrow: two side points at distance hyp on either side of the needle direction,
      // joined through the tip and back to the center.
      case 1:
        // half opening of the arrow head, 7.5 degrees in radians
        double theta0 = 0.1308996938995747;
        double theta1 = arcAngle - theta0;
        double costheta0 = Math.cos(theta0);
        double costheta1 = Math.cos(theta1);
        double sintheta1 = Math.sin(theta1);
        // The divisor is the cosine of costheta0 (about 0.99), roughly 0.547, so hyp comes to
        // about 0.37 * outerRadius.
        double hyp = outerRadius * 0.2F / Math.cos(costheta0);
        float x1 = (float)(centerX - hyp * costheta1);
        float y1 = (float)(centerY - hyp * sintheta1);
        itemPaths[i].moveTo(centerX, centerY);
        itemPaths[i].lineTo(x1, y1);
        itemPaths[i].lineTo(lineEndX[i], lineEndY[i]);
        double costheta2 = Math.cos(arcAngle + theta0);
        double sintheta2 = Math.sin(arcAngle + theta0);
        float x2 = (float)(centerX - hyp * costheta2);
        float y2 = (float)(centerY - hyp * sintheta2);
        itemPaths[i].lineTo(x2, y2);
        itemPaths[i].lineTo(centerX, centerY);
        if (seriesPattern[i] != null) {
          seriesPattern[i].fill(g, itemPaths[i]);
        }
        break;
      // Pen-drawn needle, drawn only when the row pattern is a ChartColorPattern and the pen's
      // dash pattern is not 9; otherwise nothing is drawn and itemPaths[i] keeps the empty path
      // from the reset above.
      case 2:
        if (seriesPattern[i] instanceof ChartColorPattern
            && linePen.getDashPattern() != 9) {

          linePen.setPenColor((ChartColorPattern)seriesPattern[i]);
          g.setColor(((ChartColorPattern)seriesPattern[i]).getColor());
          // The line runs from outerRadius / 6 behind the center, on the side opposite the tip, to
          // a corner 4 * gap inside the outer radius.
          float cornerX = (float)(centerX - (outerRadius - gap * 4)
              * cosine);
          float cornerY = (float)(centerY - (outerRadius - gap * 4)
              * sine);
          itemPaths[i].reset();
          itemPaths[i].moveTo((float)(centerX + outerRadius * cosine / 6),
              (float)(centerY + outerRadius * sine / 6));
          itemPaths[i].lineTo(cornerX, cornerY);
          linePen.draw(g, itemPaths[i]);
          g.setColor(Color.black);
          // Black hub disk at the center, with a diameter of the pen width plus 4.
          g.fill(new Arc2D.Double(
              centerX - (linePen.getPenWidth() + 4) / 2,
              centerY - (linePen.getPenWidth() + 4) / 2,
              linePen.getPenWidth() + 4, linePen.getPenWidth() + 4,
              0, 360, 0));
          g.setColor(((ChartColorPattern)seriesPattern[i]).getColor());
          // Rotates about the corner so the node drawn next points along the needle; the extra
          // full turn of 2 * PI changes nothing. The reverse rotation after the node must stay
          // paired with this one, or all later drawing on g would be rotated.
          g.rotate(Math.PI * 2 + arcAngle - Math.PI / 2, (int)cornerX,
              (int)cornerY);
          switch (arrowStyle) {

            case 0:
              lineNode.drawNode(g, (int)cornerX, (int)cornerY, 13);
              break;
            case 1:
              lineNode.drawNode(g, (int)cornerX, (int)cornerY, 12);
              break;
            case 2:
              lineNode.drawNode(g, (int)cornerX, (int)cornerY, 2);
              break;
            default:
              break;

          }
          // For this style the hit shape is replaced by a 10-by-10 square around the arrow corner
          // instead of the line.
          itemPaths[i].reset();
          itemPaths[i].moveTo(cornerX - 5, cornerY + 5);
          itemPaths[i].lineTo(cornerX + 5, cornerY + 5);
          itemPaths[i].lineTo(cornerX + 5, cornerY - 5);
          itemPaths[i].lineTo(cornerX - 5, cornerY - 5);
          itemPaths[i].lineTo(cornerX - 5, cornerY + 5);

          g.rotate(-Math.PI * 2 - arcAngle + Math.PI / 2, (int)cornerX,
              (int)cornerY);
        } else {
          return;
        }
    }

  }

  

/**
 * Cuts a numeric string to at most precision digits in all and at most scale digits after the
 * point, without rounding, then puts back any exponent part. Example: "123.4567" with precision 5
 * and scale 2 becomes "123.45"; with scale 0 the walk stops at the point and gives "123". Negative
 * arguments count as 0, and precision 0 keeps only the exponent, if there is one.
 */
public void truncate(ChartText text, int scale, int precision) {

    int power = 0;

    int point = 0;

    int expo = 0;

    int index = 0;

    int eindex = -1;

    if (precision < 0) {
      precision = 0;
    }

    if (scale < 0) {
      scale = 0;
    }

    String ret = text.getText();

    String subStr = "";

    // index ends as the length of the kept prefix; non-digit characters such as a sign are kept
    // but not counted.
    while (power < precision && (expo < scale || scale == 0) && index < ret.length()) {

      char tmp = ret.charAt(index);

      if (Character.isDigit(tmp)) {
        power++;
        if (point != 0) {
          expo++;
        }
      }

      if (tmp == '.') {
        point = 1;
        // With scale 0 no fraction is wanted, so the point itself is left out.
        if (scale == 0) {

          break;
        }
      }
      // Stops at the exponent marker; the exponent is re-attached whole below, even when the
      // mantissa was cut before reaching it.
      if (tmp == 'E' || tmp == 'e') {

        break;
      }
      index++;
    }

    eindex = ret.indexOf('E');

    if (eindex == -1) {
      eindex = ret.indexOf('e');
    }

    if (eindex != -1) {
      subStr = ret.substring(eindex);
    } else {
      subStr = "";
    }

    text.setText(new StringBuffer().append(ret.substring(0, index)).append(
        subStr).toString());

  }

  /**
   * Only records the owner and the column; init() must be called before paint() or any drawing
   * method, because the geometry and the arrays are set there.
   */
  public Graph2DGuageDial(Graph2DGuageDials dials, int column) {

    this.dials = dials;

    this.column = column;

  }

  /**
   * Draw order is back to front: bands, ticks, outline, needles, column name, labels. Rows whose
   * dataset value is null are skipped here, before drawLine() is reached.
   */
  public void paint(Graphics2D g) {
    if (fillGuageCurve) {
      fillCurve(g);
    }
    drawTickMark(g);

    drawCurve(g);

    for (int i = 0; i < row; i++) {

      if (((Chart1DDataSet)dials.dataset).getValue(i, column) == null) {
        continue;
      }

      drawLine(g, i);

    }

    drawColName(g);

    if (isShowLabel) {
      drawValueLabel(g);
    }
  }

  public Shape getItemShape(int index) {
    return itemPaths[index];
  }

  public void locate() {
  }

  /**
   * Fills labels with the strings of text in reverse order, so {"0", "50", "100"} becomes {"100",
   * "50", "0"}; labels must be at least as long as text. A null text leaves labels unchanged.
   */
  public void setLabels(String[] text, ChartText[] labels) {
    if (text == null) {
      return;
    }
    int length = text.length;
    for (int i = length - 1; i >= 0; i--) {
      labels[length - i - 1] = new ChartText(text[i]);
    }
  }

  public void drawCurve(Graphics2D g) {

    switch (curveStyle) {

      case 0:

        Arc2D.Double outerArc = new Arc2D.Double(outerX, outerY, outerRadius * 2,
            outerRadius * 2, startAngle, angleRange, 0);

        Arc2D.Double innerArc = new Arc2D.Double(innerX, innerY, innerRadius * 2,
            innerRadius * 2, startAngle, angleRange, 0);

        GeneralPath startAngleLine = new GeneralPath();

        GeneralPath stopAngleLine = new GeneralPath();

        float outerArcX1, outerArcY1, outerArcX2, outerArcY2, innerArcX1, innerArcY1, innerArcX2, innerArcY2;

        // Ring end points use x = center + r * cos(a) and y = center - r * sin(a), because screen
        // y grows downward while Arc2D angles turn counterclockwise.
        outerArcX1 = (float)centerX
            + (float)(outerRadius * Math.cos(Math.PI * startAngle / 180));

        outerArcY1 = (float)centerY
            - (float)(outerRadius * Math.sin(Math.PI * startAngle / 180));

        innerArcX1 = (float)centerX
            + (float)(innerRadius * Math.cos(Math.PI * startAngle / 180));

        innerArcY1 = (float)centerY
            - (float)(innerRadius * Math.sin(Math.PI * startAngle / 180));

        outerArcX2 = (float)centerX
            + (float)(outerRadius * Math.cos(Math.PI * stopAngle / 180));

        outerArcY2 = (float)centerY
            - (float)(outerRadius * Math.sin(Math.PI * stopAngle / 180));

        innerArcX2 = (float)centerX
            + (float)(innerRadius * Math.cos(Math.PI * stopAngle / 180));

        innerArcY2 = (float)centerY
            - (float)(innerRadius * Math.sin(Math.PI * stopAngle / 180));

        try {

          GeneralPath innerArcPath = new GeneralPath(innerArc);

          GeneralPath outerArcPath = new GeneralPath(outerArc);

          startAngleLine.moveTo(outerArcX1, outerArcY1);
          startAngleLine.lineTo(innerArcX1, innerArcY1);
          stopAngleLine.moveTo(outerArcX2, outerArcY2);
          stopAngleLine.lineTo(innerArcX2, innerArcY2);

          curvePen.draw(g, innerArcPath);

          curvePen.draw(g, outerArcPath);

          curvePen.draw(g, startAngleLine);

          curvePen.draw(g, stopAngleLine);

        } catch (NullPointerException e) {

        }

        break;

      case 1:
        // Single arc along the middle of the ring: the box corner lies halfway between the outer
        // and inner corners, and the radius is innerRadius + outerInnerGap / 2, which keeps the
        // shared center.
        Arc2D.Double arc = new Arc2D.Double((outerX + innerX) / 2,
            (outerY + innerY) / 2, (innerRadius + outerInnerGap / 2d) * 2,
            (innerRadius + outerInnerGap / 2d) * 2, startAngle, angleRange, 0);

        GeneralPath path = new GeneralPath(arc);

        curvePen.draw(g, path);

        break;

      default:
        break;

    }

  }

  /**
   * Shortens text with a trailing "..." when it is wider than labelWidth, trying ever shorter
   * prefixes until one fits together with the ellipsis. It does nothing when the text already
   * fits, or when labelWidth is not wider than the ellipsis itself.
   */
  public void adjust(Graphics2D g, ChartText text) {

    float holderWidth = 0;

    float lgtWidth = 0;

    holderWidth = (float)new ChartText("...").getBounds().getWidth();

    lgtWidth = (float)text.getBounds().getWidth();

    int currentLen = text.getText().length() - 1;

    // testChart is the same object as text, so each trial shortens text itself; the next substring
    // then works on the already shortened string, which still holds because i only decreases.
    ChartText testChart = text;

    if (lgtWidth > labelWidth && labelWidth > holderWidth) {
      for (int i = currentLen; i >= 0; i--) {
        testChart.setText(text.getText().substring(0, i));
        // The prefix must be strictly narrower than the room left after the ellipsis width.
        if ((float)testChart.getBounds().getWidth() < (labelWidth - holderWidth)) {
          String newText = new StringBuffer().append(
              text.getText().substring(0, i)).append("...").toString();
          text.setText(newText);
          return;
        }
      }
    } else {
      return;
    }

  }

  /**
   * Copies all settings from dials and derives the geometry and array sizes. It must run before
   * paint(), and running it again restores band ranges that fillCurve() rewrote.
   */
  public void init() {
    labelValue = 0;
    labelPrecision = dials.getLabelPrecision();
    labelScale = dials.getLabelScale();
    labelAxisGap = dials.getLabelAxisGap();

    // outerInnerGap is read before outerRadius is known and is clamped against it further down.
    outerInnerGap = dials.getOuterInnerGap();
    startAngle = dials.getStartAngle();
    stopAngle = dials.getStopAngle();
    angleRange = stopAngle - startAngle;

    lineNode = new Graph2DLineNode();
    lineStyle = dials.getLineStyle();
    curveStyle = dials.getCurveStyle();
    tickMarkStyle = dials.getTickMarkStyle();
    arrowStyle = dials.getArrowStyle();
    fillGuageCurve = dials.isFillGuageCurve();
    normalMax = dials.getNormalValueMax();
    normalMin = dials.getNormalValueMin();
    alertMax = dials.getAlertValueMax();
    alertMin = dials.getAlertValueMin();
    errorMax = dials.getErrorValueMax();
    errorMin = dials.getErrorValueMin();
    normalPattern = dials.getNormalPattern();
    alertPattern = dials.getAlertPattern();
    errorPattern = dials.getErrorPattern();
    curvePen = dials.getCurvePen();
    tickPen = dials.getTickPen();
    linePen = dials.getLinePen();
    tickMarkLength = dials.getTickMarkLength();
    seriesPattern = dials.getSeriesPattern();
    colName = dials.getColName(column);
    colNameText = new ChartText(colName);
    colNameTextStyle = dials.getColNameTextStyle();
    colNameText.setTextStyle(colNameTextStyle);
    valueTextStyle = dials.getValueTextStyle();
    isShowLabel = dials.isShowLabel();

    outerX = (int)dials.getOuterX(column);

    outerY = (int)dials.getOuterY(column);

    outerRadius = (int)dials.getOuterRadius();

    outerInnerGap = (outerInnerGap > outerRadius) ? outerRadius : outerInnerGap;

    innerRadius = outerRadius - outerInnerGap;

    innerX = outerX + outerInnerGap;

    innerY = outerY + outerInnerGap;

    // outerX and outerY are the top-left of the outer circle's bounding square, so adding the
    // radius gives the center.
    centerX = outerX + outerRadius;

    centerY = outerY + outerRadius;

    row = dials.getRow();

    // Per-row arrays sized to the row count read above, one entry per needle.
    lineEndX = new float[row];

    lineEndY = new float[row];

    itemPaths = new GeneralPath[row];

    for (int i = 0; i < row; i++) {
      itemPaths[i] = new GeneralPath();
    }

    maxValue = dials.getMaxValue();

    minValue = dials.getMinValue();

    axisIncrement = dials.getAxisIncrement();

    numOfTicks = dials.getNumOfTicks();

    labelAxisGap = labelAxisGap > 0 ? labelAxisGap : 0;

    labelAxisGap = labelAxisGap > 4 ? 4 : labelAxisGap;

    // A positive increment overrides the configured tick count by truncating division: values 0 to
    // 100 with increment 15 give 6 intervals.
    if (axisIncrement > 0) {
      numOfTicks = (int)((maxValue - minValue) / axisIncrement);
    }

    // One label slot per major tick, both ends included.
    text = new String[numOfTicks + 1];

    labels = new ChartText[numOfTicks + 1];

  }

  /**
   * Computes one label string per major tick, then places each label just outside or inside the
   * ring at its tick angle and draws it after truncating and width-limiting. Label values step by
   * dials.getTickPace() from the dials minimum, while positions step evenly by angleRange /
   * numOfTicks degrees.
   */
  public void drawValueLabel(Graphics2D g) {

    if (labelValue == 2) {

      return;
    }

    labelWidth = dials.getLabelWidth();

    float label2MaxValue = dials.getMaxValue();

    float label2MinValue = dials.getMinValue();

    // A zero-to-zero range falls back to a maximum of 100, which is used only as the divisor for
    // percentage labels.
    if (label2MaxValue == label2MinValue && label2MaxValue == 0.0F) {
      label2MaxValue = 100.0F;
    }

    float dx = 0;

    float dy = 0;

    float startX = 0;

    float arcX = 0;

    float arcY = 0;

    double firstAngle = 0;

    float arcAngle = 0;

    double cosine = 0;

    double sine = 0;

    double average = angleRange / (1.0F * numOfTicks);

    double tickPace = dials.getTickPace();

    ChartDataFilter dataFilter;

    dataFilter = dials.dataset.getDataFilter();

    for (int i = 0; i < numOfTicks + 1; i++) {

      Double.valueOf(String.valueOf(label2MinValue + i * tickPace));

      // A data filter, when present, supplies the label text directly. Otherwise the value is
      // formatted raw (labelValue 0) or as an integer percentage of the maximum, so 50 with a
      // maximum of 200 becomes 25.
      if (dataFilter != null) {

        text[i] = dataFilter.filter(new Double(label2MinValue + i * tickPace),
            i);

      } else {

        if (labelValue == 0) {

          text[i] = ChartRenderTools.truncate((float)(label2MinValue + i
              * tickPace), labelScale, labelPrecision);

        } else {

          text[i] = ChartRenderTools.truncate((int)((label2MinValue + i
              * tickPace)
              / label2MaxValue * 100), labelScale, labelPrecision);

        }
      }

    }

    // Reversing the strings puts the largest value at index 0, which the loop below draws at
    // startAngle, matching how fillCurve() and drawLine() map maxValue.
    setLabels(text, labels);

    for (int i = 0; i < numOfTicks + 1; i++) {

      // Same angle form as drawLine(): the anchor point is center - startX * (cosine, sine), so a
      // positive cosine puts the label left of the center and a negative one to the right.
      arcAngle = (float)(180 - startAngle - i * average);

      firstAngle = arcAngle * Math.PI / 180;

      sine = Math.sin(firstAngle);

      cosine = Math.cos(firstAngle);

      switch (tickMarkStyle) {
        // Labels sit outside the ring, labelAxisGap past the outer radius. On the left side a
        // label is shifted its full width left so it ends at the ring, and on the right it starts
        // at the anchor. The near-vertical tests compare arcAngle with 90 and 270 using a 2-degree
        // margin and center the label there instead. At sine 0 the label is raised by half its
        // height.
        case 0:

          startX = outerRadius + labelAxisGap;

          dx = (float)labels[i].getBounds().getWidth();

          dy = (float)labels[i].getBounds().getHeight();

          if (cosine > 0) {

            if ((90.0F - arcAngle) < 2 || ((arcAngle - 270 + 360)) < 2) {
              arcX = (float)(centerX - startX * cosine - dx / 2);
            } else {
              arcX = (float)(centerX - startX * cosine - dx);
            }
            if (sine > 0) {
              arcY = (float)(centerY - startX * sine);

            } else if (sine == 0) {

              arcY = (float)(centerY - startX * sine - dy / 2);

            } else {
              arcY = (float)(centerY - startX * sine);

            }

          } else if (cosine == 0) {

            if (cosine > 0) {

              arcX = (float)(centerX - startX * cosine - dx / 2);
              arcY = (float)(centerY - startX * sine - dy);

            } else {
              arcX = (float)(centerX - startX * cosine - dx / 2);
              arcY = (float)(centerY - startX * sine);
            }

          } else {

            if ((arcAngle - 90) < 2 || (270 - arcAngle + 360) < 2) {
              arcX = (float)(centerX - startX * cosine - dx / 2);
            } else {
              arcX = (float)(centerX - startX * cosine);
            }
            if (sine > 0) {
              arcY = (float)(centerY - startX * sine);
            } else if (sine == 0) {
              arcY = (float)(centerY - startX * sine - dy / 2);
            } else {
              arcY = (float)(centerY - startX * sine);
            }
          }
          break;

        // Same placement as style 0, pushed further out by tickMarkLength to clear the outward
        // ticks; at cosine 0 a label above the center is lifted by its full height.
        case 1:

          startX = outerRadius + tickMarkLength + labelAxisGap;

          dx = (float)labels[i].getBounds().getWidth();

          dy = (float)labels[i].getBounds().getHeight();

          if (cosine > 0) {

            if ((90.0F - arcAngle) < 2 || (arcAngle + 360 - 270) < 2) {
              arcX = (float)(centerX - startX * cosine - dx / 2);
            } else {
              arcX = (float)(centerX - startX * cosine - dx);
            }
            if (sine > 0) {
              arcY = (float)(centerY - startX * sine);

            } else if (sine == 0) {

              arcY = (float)(centerY - startX * sine - dy / 2);

            } else {
              arcY = (float)(centerY - startX * sine);

            }

          } else if (cosine == 0) {

            if (sine > 0) {

              arcX = (float)(centerX - startX * cosine - dx / 2);
              arcY = (float)(centerY - startX * sine - dy);

            } else {
              arcX = (float)(centerX - startX * cosine - dx / 2);
              arcY = (float)(centerY - startX * sine);
            }

          } else {

            if ((arcAngle - 90) < 2 || (270 - arcAngle + 360) < 2) {
              arcX = (float)(centerX - startX * cosine - dx / 2);
            } else {
              arcX = (float)(centerX - startX * cosine);
            }
            if (sine > 0) {
              arcY = (float)(centerY - startX * sine);
            } else if (sine == 0) {
              arcY = (float)(centerY - startX * sine - dy / 2);
            } else {
              arcY = (float)(centerY - startX * sine);
            }
          }
          break;

        // Labels sit inside the ring, tickMarkLength and labelAxisGap in from the inner radius, so
        // the horizontal shift is mirrored: left-side labels start at the anchor and right-side
        // labels are shifted their full width left.
        case 2:

          startX = innerRadius - tickMarkLength - labelAxisGap;

          dx = (float)labels[i].getBounds().getWidth();

          dy = (float)labels[i].getBounds().getHeight();

          if (cosine > 0) {

            if ((90.0F - arcAngle) < 2 || ((arcAngle - 270 + 360)) < 2) {
              arcX = (float)(centerX - startX * cosine - dx / 2);
            } else {
              arcX = (float)(centerX - startX * cosine);
            }
            if (sine > 0) {
              arcY = (float)(centerY - startX * sine);

            } else if (sine == 0) {

              arcY = (float)(centerY - startX * sine - dy / 2);

            } else {
              arcY = (float)(centerY - startX * sine);

            }

          } else if (cosine == 0) {

            if (sine > 0) {

              arcX = (float)(centerX - startX * cosine - dx / 2);
              arcY = (float)(centerY - startX * sine);

            } else {
              arcX = (float)(centerX - startX * cosine - dx / 2);
              arcY = (float)(centerY - startX * sine - dy);
            }

          } else {

            if ((arcAngle - 90) < 2 || (270 - arcAngle + 360) < 2) {
              arcX = (float)(centerX - startX * cosine - dx / 2);
            } else {
              arcX = (float)(centerX - startX * cosine - dx);
            }
            if (sine > 0) {
              arcY = (float)(centerY - startX * sine);
            } else if (sine == 0) {
              arcY = (float)(centerY - startX * sine - dy / 2);
            } else {
              arcY = (float)(centerY - startX * sine);
            }
          }
          break;

        // Same placement as style 0.
        case 3:

          startX = outerRadius + labelAxisGap;

          dx = (float)labels[i].getBounds().getWidth();

          dy = (float)labels[i].getBounds().getHeight();

          if (cosine > 0) {

            if ((90.0F - arcAngle) < 2 || ((arcAngle - 270 + 360)) < 2) {
              arcX = (float)(centerX - startX * cosine - dx / 2);
            } else {
              arcX = (float)(centerX - startX * cosine - dx);
            }
            if (sine > 0) {
              arcY = (float)(centerY - startX * sine);

            } else if (sine == 0) {

              arcY = (float)(centerY - startX * sine - dy / 2);

            } else {
              arcY = (float)(centerY - startX * sine);

            }

          } else if (cosine == 0) {

            if (cosine > 0) {

              arcX = (float)(centerX - startX * cosine - dx / 2);
              arcY = (float)(centerY - startX * sine - dy);

            } else {
              arcX = (float)(centerX - startX * cosine - dx / 2);
              arcY = (float)(centerY - startX * sine);
            }

          } else {

            if ((arcAngle - 90) < 2 || (270 - arcAngle + 360) < 2) {
              arcX = (float)(centerX - startX * cosine - dx / 2);
            } else {
              arcX = (float)(centerX - startX * cosine);
            }
            if (sine > 0) {
              arcY = (float)(centerY - startX * sine);
            } else if (sine == 0) {
              arcY = (float)(centerY - startX * sine - dy / 2);
            } else {
              arcY = (float)(centerY - startX * sine);
            }
          }
          break;

        default:
          break;

      }

      // Every label, filter output included, passes through truncate() and then adjust(), using
      // the labelWidth read at the top.
      labels[i].setTextStyle(valueTextStyle);
      truncate(labels[i], labelScale, labelPrecision);
      adjust(g, labels[i]);
      labels[i].drawText(g, arcX, arcY);

    }

  }

  /**
   * Draws 2 * numOfTicks + 1 ticks at half the major spacing; even indices are the major ticks.
   * Example: numOfTicks 4 and angleRange 180 give 9 ticks every 22.5 degrees, with majors every
   * 45.
   */
  public void drawTickMark(Graphics2D g) {

    // Row i holds one end of tick i and row i + 2 * numOfTicks + 1 holds the other, so the array
    // has twice as many rows as there are ticks.
    float[][] points = new float[(2 * numOfTicks + 1) * 2][2];

    double average = angleRange / (2.0 * numOfTicks);

    double finalAngle = 0;

    double cosine = 0;

    double sine = 0;

    GeneralPath path = new GeneralPath();

    for (int i = 0; i < 2 * numOfTicks + 1; i++) {

      finalAngle = (180.0 - i * average - startAngle) * Math.PI / 180;

      cosine = Math.cos(finalAngle);

      sine = Math.sin(finalAngle);

      switch (tickMarkStyle) {

        // Outward ticks: each spans the ring from innerRadius, and major ticks extend
        // tickMarkLength past the outer radius.
        case 1:
          if (i % 2 == 0) {
            points[i][0] = (float)(centerX - (outerRadius + tickMarkLength) * cosine);

            points[i][1] = (float)(centerY - (outerRadius + tickMarkLength) * sine);
          } else {
            points[i][0] = (float)(centerX - outerRadius * cosine);

            points[i][1] = (float)(centerY - outerRadius * sine);
          }
          points[i + 2 * numOfTicks + 1][0] = (float)(centerX - innerRadius
              * cosine);
          points[i + 2 * numOfTicks + 1][1] = (float)(centerY - innerRadius
              * sine);
          break;
        // Inward ticks: each spans the ring out to outerRadius, and major ticks extend
        // tickMarkLength inside the inner radius.
        case 2:
          if (i % 2 == 0) {
            points[i][0] = (float)(centerX - (innerRadius - tickMarkLength)
                * cosine);
            points[i][1] = (float)(centerY - (innerRadius - tickMarkLength)
                * sine);
          } else {
            points[i][0] = (float)(centerX - innerRadius * cosine);
            points[i][1] = (float)(centerY - innerRadius * sine);
          }
          points[i + 2 * numOfTicks + 1][0] = (float)(centerX - (outerRadius)
              * cosine);
          points[i + 2 * numOfTicks + 1][1] = (float)(centerY - (outerRadius)
              * sine);
          break;
        // All ticks span exactly the ring, with no difference between major and minor.
        case 3:
          points[i][0] = (float)(centerX - outerRadius * cosine);
          points[i][1] = (float)(centerY - outerRadius * sine);
          points[i + 2 * numOfTicks + 1][0] = (float)(centerX - innerRadius
              * cosine);
          points[i + 2 * numOfTicks + 1][1] = (float)(centerY - innerRadius
              * sine);
          break;
        default:
          break;

      }
      // One path is reused and reset before each tick.
      path.reset();
      path.moveTo(points[i][0], points[i][1]);
      path.lineTo(points[i + 2 * numOfTicks + 1][0], points[i + 2 * numOfTicks
          + 1][1]);
      tickPen.draw(g, path);

    }

  }

  /**
   * Draws the column name at the dial center, limited to dials.getLabelXWidth() by adjust(), with
   * its text style rotation forced to 0.
   */
  public void drawColName(Graphics2D g) {

    labelWidth = dials.getLabelXWidth();

    adjust(g, colNameText);

    float cornerX = 0;

    float cornerY = 0;

    colNameText.getTextStyle().setRotation(0);

    float width = (float)colNameText.getBounds().getWidth();

    float height = (float)colNameText.getBounds().getHeight();

    // The 0-to-180 sweep is the upper half circle, so the name goes one and a half text heights
    // below the center; for any other sweep it is offset up by half its height from the center.
    if (startAngle == 0 && stopAngle == 180) {
      cornerX = centerX - width / 2;
      cornerY = centerY + 3 * height / 2;
    } else {
      cornerX = centerX - width / 2;
      cornerY = centerY - height / 2;
    }
    colNameText.drawText(g, cornerX, cornerY);
  }
}
