/*
 * Draws one pie slice with Java2D from geometry in the inherited vertex array: vertex[0] gives the
 * ellipse's left x and vertical center, vertex[8] its width and full height, vertex[9] the start
 * angle and extent in degrees, and vertex[3][1] a base y. Each draw call takes a height code
 * selecting the label (-1), the slice at its own center (0), or the slice centered height pixels
 * above vertex[3][1], so label and faces are separate calls. Label text comes from the model's
 * filter or ChartRenderTools.truncate, and labelPosition picks one of three layouts.
 */
package chart.chart3d;

import chart.data.ChartDataFilter;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;
import chart.util.ChartRenderTools;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

public class ChartPie extends ChartBlock {

  boolean contour = true;
  protected int shownFaces;

  ChartPenStyle pen;
  ChartFillPattern pattern;
  ChartDataSetModel model;
  /**
   * Refreshed by each draw: left x, vertical center, width, vertical radius, start angle, extent.
   */
  double arc[] = new double[6];
  private ChartText labels;

  double ratioA = 0;
  double ratioB = 0;
  /**
   * 0, 1 or 2 picks the drawLabel layout; other values draw no label.
   */
  int labelPosition = 0;
  /**
   * 0 shows the value itself; any other value appends a percent sign.
   */
  int labelValue = 0;
  ChartTextStyle textStyle;
  int decimals;
  int digits;
  private Number numberValue;

  public void setShownFaces(int face) {
    shownFaces = face;
  }

  private void drawLabel(Graphics2D g, int style) {
    FontMetrics fm = g.getFontMetrics(textStyle.getFont());
    String content = new String();
    ChartDataFilter pf = model.getPrimFilter();

    // A filter formats the raw Number when present; otherwise, and always in percent mode, the
    // value is cut to decimals and digits.
    if ((labelValue == 0)) {
      if( pf!=null) {
        content = pf.filter(numberValue);
      }else {
        content = ChartRenderTools.truncate(numberValue.doubleValue(), decimals, digits);
      }
    } else {
      String st = ChartRenderTools.truncate(numberValue.doubleValue(), decimals, digits);
      content = st + "%";
    }

    labels = setLabels(content);
    labels.setTextStyle(textStyle);
    int width = fm.stringWidth(content);

    Rectangle2D textLength = fm.getStringBounds(content, g);
    int heightStep = (int) textLength.getHeight()/2;
    g.setColor(textStyle.getTextColor());
    g.setFont(textStyle.getFont());

    // The mid angle is arc[4] + arc[5]/2; since sin(a+90°) = cos a and cos(a+90°) = −sin a,
    // (xStart1, yStart1) is the ellipse edge at that angle with y growing downward and (xStart2,
    // yStart2) the same at 1.1 times the radii. Mid angle 0 gives xStart1 = left + width, xStart2
    // = left + 1.05·width.
    float xStart1 = (float) (Math.sin((arc[4] + arc[5] / 2 + 90) * Math.PI / 180)
        * arc[2] / 2 + arc[0] + arc[2] / 2);
    float yStart1 = (float) (Math.cos((arc[4] + arc[5] / 2 + 90) * Math.PI / 180)
        * arc[3] + arc[1]);
    float xStart2 = (float) (Math.sin((arc[4] + arc[5] / 2 + 90) * Math.PI / 180)
        * arc[2] * 11 / 20 + arc[0] + arc[2] * 1 / 2);
    float yStart2 = (float) (Math.cos((arc[4] + arc[5] / 2 + 90) * Math.PI / 180)
        * arc[3] * 11 / 10 + arc[1]);

    // Distance from the slice center down to vertex[3][1] plus half the text height, used to drop
    // labels on the lower half.
    double lineLength = vertex[3][1] - arc[1] + heightStep;

    switch (style) {
      case 0:
        // xStart1 > xStart2 exactly when the mid angle points left (cos < 0), and yStart1 >=
        // yStart2 when it points up or level, so the branches choose the quadrant: left labels end
        // at xStart2, lower labels drop by lineLength.
        if (xStart1 > xStart2) {
          if (yStart1 >= yStart2) {
            g.drawString(content, (int) (xStart2 - width), (int) (yStart2 - 3));
          } else {
            g.drawString(content, (int) (xStart2 - width),
                (int) (yStart2 + lineLength + 3));
          }
        } else if (yStart1 >= yStart2) {
          g.drawString(content, (int) xStart2, (int) (yStart2 - 3));
        } else {
          g.drawString(content, (int) xStart2, (int) (yStart2 + lineLength + 3));
        }
        break;

      case 1:
        // Leader line from the edge to (xStart2, yStart2), then level to arc[2]/7 beyond the left
        // or right side of the bounding box, where the text ends or begins.
        if (xStart1 > xStart2) {
          g.drawLine((int) xStart1, (int) yStart1, (int) xStart2, (int) yStart2);
          g.drawLine((int) xStart2, (int) yStart2, (int) (arc[0] - 1 * arc[2]
              / 7), (int) yStart2);
          g.drawString(content, (int) (arc[0] - 1 * arc[2]/7- width), (int)yStart2);
        } else {
          g.drawLine((int) xStart1, (int) yStart1, (int) xStart2, (int) yStart2);
          g.drawLine( (int) xStart2, (int) yStart2, (int) (arc[0] + 8 * arc[2]
              / 7), (int) yStart2);
          g.drawString(content, (int)(arc[0] + 8 * arc[2] / 7), (int)yStart2);
        }
        break;

      case 2:
        if (xStart1 > xStart2) {
          g.drawLine((int) xStart1, (int) yStart1, (int) xStart2, (int) yStart2);
          // Rotates about the label point so text follows the mid angle; left-side labels get an
          // extra half turn and are right-aligned to end at the point. The opposite rotation right
          // after restores g.
          g.rotate(Math.PI - (arc[4] + arc[5] / 2) * Math.PI / 180,
              xStart2, yStart2);
          g.drawString(content, (int)(xStart2 - width),(int)yStart2);
          g.rotate( (arc[4] + arc[5] / 2) * Math.PI / 180 - Math.PI,
              xStart2, yStart2);
        } else {
          g.drawLine((int) xStart1, (int) yStart1, (int) xStart2, (int) yStart2);
          g.rotate(-(arc[4] + arc[5] / 2) * Math.PI / 180, xStart2, yStart2);
          g.drawString(content, (int)xStart2, (int)yStart2);
          g.rotate( (arc[4] + arc[5] / 2) * Math.PI / 180, xStart2, yStart2);
        }
        break;
    }
  }

  public int getShownFaces() {
    return shownFaces;
  }

  public void setLabelPosition(int style) {
    labelPosition = style;
  }

  /**
   * Cuts the decimal string without rounding: copying stops after digits digits, after decimals
   * digits past the point when decimals > 0, at the point when decimals is 0, or at an exponent,
   * which is re-appended. Negative limits act as 0. (3.14159, 2, 10) gives "3.14", (1234.5, 0, 10)
   * "1234", (1.5E10, 0, 10) "1E10".
   */
  public static String truncate(double number, int decimals, int digits) {
    String tmp = String.valueOf(number);

    int digitCount = 0;
    int decimalCount = 0;
    boolean dotChar = false;
    int reach = 0;

    int maxDigits = digits < 0 ? 0 : digits;
    int maxDecimals = decimals < 0 ? 0 : decimals;

    while (digitCount < maxDigits &&
           (decimalCount < maxDecimals || maxDecimals == 0) &&
           reach < tmp.length()) {
      char ch = tmp.charAt(reach);
      if (Character.isDigit(ch)) {
        digitCount++;
        if (dotChar) {
          decimalCount++;
        }
      }

      if (ch == '.') {
        dotChar = true;
        if (maxDecimals == 0) {
          break;
        }
      }

      // Stops before the exponent; the exponent tail is appended below whether or not the loop
      // reached it.
      if (ch == 'E' || ch == 'e') {
        break;
      }

      reach++;
    }

    int eReach = tmp.indexOf('E');
    if (eReach == -1)
      eReach = tmp.indexOf('e');

    return tmp.substring(0, reach) + (eReach != -1 ? tmp.substring(eReach) : "");
  }

  public void setNumberValue(Number val) {
    numberValue = val;
  }

  /**
   * height -1 draws only the label (when a value is set), 0 the slice at its own center, 1 or more
   * the slice centered height pixels above vertex[3][1]; other negative values draw nothing.
   */
  public void draw(Graphics2D g, int height) {

    int i = 0;

    arc[0] = vertex[i][0];
    arc[1] = vertex[i][1];
    i = i + 8;
    arc[2] = vertex[i][0];
    // Full height halved into the vertical radius; the ellipse box spans arc[1] ± arc[3].
    arc[3] = (vertex[i][1]) / 2.0;
    i++;
    arc[4] = vertex[i][0];
    arc[5] = vertex[i][1];
	
    double drawAngleStart = arc[4];
    double drawAngleExtent = arc[5];
    double prevStart = drawAngleStart;

    if (height == -1 && numberValue != null) {
      drawLabel(g, labelPosition);
    }

    if (pattern != null) {
      if (height == 0) {
        if (pattern instanceof ChartColorPattern) {
          // Color patterns use highLightFill with 10 here and -50 for raised faces; other patterns
          // use plain fill.
          pattern.highLightFill(g, new Arc2D.Double(arc[0],
              arc[1] - arc[3],
              arc[2],
              arc[3] * 2,
              arc[4],
              arc[5],
              Arc2D.
              PIE), 10);
        } else {
          pattern.fill(g, new Arc2D.Double(arc[0],
              arc[1] - arc[3],
              arc[2],
              arc[3] * 2,
              arc[4],
              arc[5],
              Arc2D.
              PIE));
        }
      } else if (height >= 1) {
        if (pattern instanceof ChartColorPattern) {
          pattern.highLightFill(g, new Arc2D.Double(arc[0],
              vertex[3][1] - height -
              arc[3],
              arc[2],
              arc[3] * 2,
              arc[4], arc[5],
              Arc2D.
              PIE), -50);
        } else {
          pattern.fill(g, new Arc2D.Double(arc[0],
              vertex[3][1] - height -
              arc[3], arc[2],
              arc[3] * 2, arc[4],
              arc[5], Arc2D.PIE));
        }
      }
    }
  }

  public ChartPie() {
    super();
    // draw reads rows 0, 3, 8 and 9, so ten rows are needed.
    vertex = new float[10][3];
    tVertex = new float[10][2];
    pattern = new ChartColorPattern("Red");
    pen = new ChartPenStyle("Solid Line");
  }

  /**
   * Sets the x of tVertex[5..7] to tVertex[1..3] plus the offset of tVertex[4] from tVertex[0];
   * the offset is read before the loop, so the i = 0 step leaves tVertex[4] unchanged. Four or
   * fewer rows are left alone.
   */
  public synchronized void updateXUnit() {
    int length = tVertex.length;
    if (length <= 4) {
      return;
    } else {
      float top = tVertex[4][0] - tVertex[0][0];
      for (int i = 0; i < 4; i++) {
        tVertex[i + 4][0] = tVertex[i][0] + top;
      }
    }
  }

  public void select() {}

  public void setPen(ChartPenStyle pen) {
    this.pen = pen;
  }

  public ChartPenStyle getPen() {
    return pen;
  }

  public void setLabelValue(int labelValue) {
    this.labelValue = labelValue;
  }

  public ChartText setLabels(String s) {
    ChartText text;
    // A null string becomes empty text.
    if (s == null) {
      text = new ChartText("");
    } else {
      text = new ChartText(s);
    }
    return text;
  }

  public void setPattern(ChartFillPattern pattern) {
    this.pattern = pattern;
  }

  public ChartFillPattern getPattern() {
    return pattern;
  }

  public void setTextStyle(ChartTextStyle textStyle) {
    this.textStyle = textStyle;
  }

  public void setmodel(ChartDataSetModel model) {
    this.model = model;
  }

}
