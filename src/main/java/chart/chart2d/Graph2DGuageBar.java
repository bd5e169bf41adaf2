/*
 * Draws one column of a gauge chart from settings copied out of the owning Graph2DGuageBars: up to
 * two horizontal bands outlined in blue and red, a row of tick marks with value labels, and one
 * small triangle per data row marking where that row's value falls. The constructor runs init to
 * copy the configuration and normalize the thresholds. locate must then be called to turn the
 * owner's geometry into pixel anchors. paint draws in the branch chosen by guageBarStyle. Bands,
 * ticks and markers all map a value linearly from minValue..maxValue onto the bar width, and the
 * marker paths are kept in itemShapes between paints.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;
import chart.util.ChartRenderTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

// 한 칼럼의 게이지 바를 그린다. 배경 구간, 축과 눈금, 각 시리즈 값을 나타내는 삼각형 표식으로 구성된다.
public class Graph2DGuageBar {

     /**
      * One GeneralPath per data row, reset and rebuilt by drawTValue whenever that row's value is
      * in range; a row whose value is null or out of range keeps the path it last held.
      */
     private Shape []itemShapes;
     private Graph2DGuageBars owner;
     private float x;
     private float y;
     private float width;
     private float height;
     private float range = 0.1f;
     private float maxValue;
     private float minValue;
     private ChartPenStyle tickPen;
     private ChartPenStyle contourPen;
     private int numOfTicks;
     private int minorTicks;
     private double tickPace;
     protected int labelGap = 12;
     protected int labelWidth = 60;
     protected int labelScale = 4;
     protected int labelPrecision = 4;
     /**
      * Label mode read by drawValueLabel: 0 prints the tick value itself, 2 prints nothing, and
      * any other value prints the tick as an integer percentage of maxValue.
      */
     protected int labelValue = 0;
     protected float transparent = 0.4f;
     protected ChartTextStyle valueTextStyle;
     /**
      * The ellipsis whose width adjust reserves when it shortens a label.
      */
     protected ChartText tx = new ChartText("...");
     protected String[] text;
     protected ChartText[] labels;
     /**
      * Pixel distance between major ticks and between minor ticks, both set by locate from width,
      * numOfTicks and minorTicks.
      */
     float majorSpacing = 0.0f;
     float minorSpacing = 0.0f;
     int majorTickLength = 8;
     int minorTickLength = 4;
     /**
      * Thresholds; after init, normalValueMin equals minValue, errorValue equals maxValue, and
      * alertValueMin lies between them.
      */
     private float normalValueMin;
     private float alertValueMin;
     private float errorValue;
     private ChartFillPattern normalPattern;
     private ChartFillPattern alertPattern;
     private ChartFillPattern errorPattern;
     private ChartFillPattern backPattern;
     private int row;
     private int index;
     /**
      * Per-column value from the owner that sets where the filled bar ends; fillBackPattern clamps
      * it into minValue..maxValue in place.
      */
     private float categoryMaxValue;
     private float[][] barCoords = new float[1][2];
     private ChartFillPattern[] pattern;
     /**
      * Selects the paint branch (0, 1 or 2); any other value draws no bands, only the name, axis
      * and markers.
      */
     private int guageBarStyle = 0;
     private int patternIndex = 0;
     private ChartPenStyle axisPen;
     private int tickHalfWidth;
     private ChartText colText;
     private String colName;
     private boolean showAxis;
     private boolean showLabel;
     /**
      * Fractions of height used from top to bottom: empty top space, blue band, gap, red band. The
      * axis sits at their sum (0.7 of height), and the rest below holds ticks and labels.
      */
     private float blueRatio;
     private float redRatio;
     private float topRatio;
     private float gapRatio;
     private float spareRatio;
     /**
      * Pixel anchors computed by locate; they stay zero until locate runs.
      */
     private float redX;
     private float redY;
     private float blueX;
     private float blueY;
     private float centerX;
     private float centerY;
     private float axisX;
     private float axisY;

     /**
      * Returns the marker path for the given row; it is an empty path until drawTValue has drawn
      * that row. The row must be below the row count read in init.
      */
     public Shape getItemShapes(int row) {

          return itemShapes[row];
     }

     /**
      * Shortens a numeric label in place: it keeps at most numOfDigit digits and, when rightSide
      * is positive, at most rightSide digits after the point, then re-attaches any exponent.
      * Example with "123.4567", rightSide 4, numOfDigit 4: the walk passes '1','2','3','.','4',
      * reaches four digits with i=5, and the label becomes "123.4". Negative counts act as zero,
      * and a digit count of zero keeps nothing before the exponent.
      */
     public void truncate(ChartText textLabel, int rightSide, int numOfDigit) {
          int digit = (numOfDigit < 0) ? 0 : numOfDigit;
          int right = (rightSide < 0) ? 0 : rightSide;
          String s = textLabel.getText();
          boolean dotMet = false;
          int i = 0;
          int countDigit = 0;
          int decimal = 0;
          // The loop continues while fewer than digit digits have been seen, the decimal limit is
          // not reached (or there is none), and characters remain; non-digits such as a sign are
          // kept but not counted.
          for (; (countDigit < digit)
               && ((decimal < right) || (right == 0)) && (i < s.length()); i++) {
               char c = s.charAt(i);
               if (Character.isDigit(c)) {
                    countDigit++;
                    if (dotMet) {
                         decimal++;
                    }
               }
               if (c == '.') {
                    dotMet = true;
                    // With no decimal limit, the label is cut at the point: break leaves i on the
                    // '.', so the substring excludes it.
                    if (right == 0) {
                         break;
                    }
               }
               // Stopping at the exponent letter leaves i on it, so the kept mantissa omits it and
               // the whole exponent is appended once below; "1.2345E7" with limits 4 and 4 becomes
               // "1.234E7".
               if ((c == 'E') || (c == 'e')) {
                    break;
               }
          }
          int exp = s.indexOf('E');
          exp = (exp == (-1)) ? s.indexOf('e') : exp;
          StringBuffer sb = new StringBuffer();
          sb.append(s.substring(0, i));
          sb.append((exp != (-1)) ? s.substring(exp) : "");
          textLabel.setText(sb.toString());
     }

     /**
      * init reads the owner immediately, so the owner must already hold its configuration, and
      * index must be valid for getColName and getCategoryMaxValue.
      */
     public Graph2DGuageBar(Graph2DGuageBars gb, int index) {
          this.index = index;
          owner = gb;
          init();
     }

     /**
      * Drawing order puts the column name first, then the bands, then the ticks and labels, and
      * the markers last so that they lie on top; locate must have run or everything is drawn at
      * zero offsets.
      */
     public void paint(Graphics2D g2d) {
          if(showLabel)	this.drawColName(g2d);
          switch (guageBarStyle) {

               // Style 0: a two-part gradient in the blue band, the same gradient in the red band
               // masked in white beyond categoryMaxValue, then outlines around both bands.
               case 0:
                    fillTempPattern(g2d);
                    fillValuePattern(g2d);
                    g2d.setColor(Color.blue);
                    g2d.drawRect((int) blueX, (int) blueY, (int) width, (int) (height * blueRatio));
                    g2d.setColor(Color.red);
                    g2d.drawRect((int) redX, (int) redY, (int) width, (int) (height * redRatio));
                    break;

               // Style 1: only the blue band is filled; the red band is outlined but left empty.
               case 1:
                    fillTempPattern(g2d);
                    g2d.setColor(Color.blue);
                    g2d.drawRect((int) blueX, (int) blueY, (int) width, (int) (height * blueRatio));
                    g2d.setColor(Color.red);
                    g2d.drawRect((int) redX, (int) redY, (int) width, (int) (height * redRatio));
                    break;

               // Style 2: no blue band; the red band gets a black background with a bar in a
               // series pattern up to categoryMaxValue.
               case 2:
                    fillBackPattern(g2d);
                    g2d.setColor(Color.red);
                    g2d.drawRect((int) redX, (int) redY, (int) width, (int) (height * redRatio));
                    break;

          }
          if (showAxis) {
               drawAxis(g2d);
               drawValueLabel(g2d);
          }
          this.drawTValue(g2d);
     }

     /**
      * Fills the red band black, then overlays a bar whose width is proportional to
      * categoryMaxValue. Example: min 0, max 100, category value 25, width 200 gives a 50-pixel
      * bar starting at redX.
      */
     public void fillBackPattern(Graphics2D g2d) {
          float x = redX;
          float y = redY;
          float width = this.width;
          float height = this.height * redRatio;
          Rectangle2D.Float rect = new Rectangle2D.Float(x, y, width, height);
          backPattern.fill(g2d, rect);
          // Clamping keeps the bar inside the band; it also changes the stored field, which
          // fillValuePattern reads later.
          if (categoryMaxValue > maxValue) {
               categoryMaxValue = maxValue;
          }

          if (categoryMaxValue < minValue) {
               categoryMaxValue = minValue;
          }
          Rectangle2D.Float rect2 = new Rectangle2D.Float(x, y, this.width
               * (categoryMaxValue - minValue) / (maxValue - minValue), height);
          pattern[patternIndex].fill(g2d, rect2);
     }

     /**
      * Fills the blue band with two gradients split at the alert threshold: normal to alert on the
      * left, alert to error on the right.
      */
     public void fillTempPattern(Graphics2D g2d) {
          float x1 = 0.0f;
          float y1 = 0.0f;
          float width1 = 0.0f;
          float height1 = 0.0f;
          float x2 = 0.0f;
          float y2 = 0.0f;
          float width2 = 0.0f;
          float height2 = 0.0f;
          ChartGradientPattern gradPat = new ChartGradientPattern(0);
          x1 = blueX;
          y1 = blueY;
          width1 = width;
          height1 = height * blueRatio;

          float gradRatio;
          // Because init sets normalValueMin to minValue, this is the alert threshold's fraction
          // of the range. Example: min 0, max 100, alert 50, width 200 gives a 100-pixel left part
          // and a right part starting at x+100. Equal thresholds give ratio 0, so the whole band
          // is alert-to-error.
          gradRatio = (alertValueMin == normalValueMin) ? 0 : Math.abs(
               alertValueMin - normalValueMin) / (maxValue - minValue);
          x2 = x1 + width1 * gradRatio;
          y2 = y1;
          width2 = width1 - width1 * gradRatio;
          height2 = height1;
          // Nothing is drawn unless all three threshold patterns are plain color patterns, because
          // the gradient needs them as colors.
          if ((normalPattern instanceof ChartColorPattern)
               && (alertPattern instanceof ChartColorPattern)
               && (errorPattern instanceof ChartColorPattern)) {
               Rectangle2D.Float rect1 = new Rectangle2D.Float(x1, y1, width1
                    * gradRatio, height1);
               gradPat.setStartColor((ChartColorPattern) normalPattern);
               gradPat.setEndColor((ChartColorPattern) alertPattern);
               gradPat.setStartPoint(new Point2D.Float(0.0f, 0.0f));
               gradPat.setEndPoint(new Point2D.Float(1.0f, 0.0f));
               gradPat.fill(g2d, rect1);
               Rectangle2D.Float rect2 = new Rectangle2D.Float(x2, y2, width2,
                    height2);
               gradPat.setStartColor((ChartColorPattern) alertPattern);
               gradPat.setEndColor((ChartColorPattern) errorPattern);
               gradPat.setStartPoint(new Point2D.Float(0.0f, 0.0f));
               gradPat.setEndPoint(new Point2D.Float(1.0f, 0.0f));
               gradPat.fill(g2d, rect2);
          }
     }

     /**
      * Copies this column's origin and the shared gauge size from the owner, then derives every
      * anchor used by the drawing methods; call it again after the owner's layout changes.
      */
     public void locate() {
          this.x = owner.getX(this.index);
          this.y = owner.getY(this.index);
          this.width = owner.getGuageWidth();
          this.height = owner.getGuageHeight();
          centerX = x + width / 2;
          centerY = y;
          blueX = x;
          blueY = y + this.height * topRatio;
          redX = x;
          redY =y + this.height * (topRatio + blueRatio + gapRatio);
          axisX = x;
          axisY = y + this.height
               * (topRatio + blueRatio + gapRatio + redRatio);
          // Example: width 200, 5 major ticks, 4 minor ticks give a majorSpacing of 40 and a
          // minorSpacing of 8.
          majorSpacing = width / numOfTicks;
          minorSpacing = majorSpacing / (minorTicks + 1);
     }

     /**
      * Wraps each string in a new ChartText, replacing earlier labels; labelowner must be at least
      * as long as label, and a null label array leaves it untouched.
      */
     public void setLabels(String[] label, ChartText[] labelowner) {
          if (label == null)
               return;
          int i;
          int n = label.length;
          for (i = 0; i < n; i++)
               labelowner[i] = new ChartText(label[i]);
     }

     /**
      * Shortens a label that is wider than labelWidth, dropping trailing characters until the rest
      * plus "..." fits. Nothing changes when the label already fits or when labelWidth cannot even
      * hold the ellipsis.
      */
     public void adjust(Graphics2D g, ChartText label) {
          float widthtext = 0;
          float widthlabel = 0;
          widthtext = (float) tx.getBounds().getWidth();
          widthlabel = (float) label.getBounds().getWidth();
          int length = label.getText().length() - 1;
          // temp is the same object as label, so each trial shortens the label itself, one
          // character per step from the end.
          ChartText temp = label;
          if ((widthlabel > labelWidth) && (labelWidth > widthtext)) {
               for (int i = length; i >= 0; i--) {
                    temp.setText(label.getText().substring(0, i));
                    if ((float) temp.getBounds().getWidth() < labelWidth
                         - widthtext) {
                         label.setText(new StringBuffer().append(
                              label.getText().substring(0, i)).append("...")
                              .toString());
                         return;
                    }
               }
          }
     }

     /**
      * Draws a major tick at each of the numOfTicks+1 positions along the axis, hanging down by
      * majorTickLength, with minorTicks shorter ticks between neighbours in the thinner axisPen;
      * no baseline is drawn.
      */
     public void drawAxis(Graphics2D g2d) {
          int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
          int mj = 0, nr = 0;
          int xx[] = new int[2];
          int yy[] = new int[2];
          GeneralPath path = new GeneralPath();

          x1 = (int) axisX;
          y1 = (int) axisY;
          x2 = (int) axisX;
          y2 = (int) axisY + majorTickLength;
          for (mj = 0; mj <= numOfTicks; mj++) {
               x1 = (int) (axisX + mj * majorSpacing);
               y1 = (int) axisY;
               x2 = (int) (axisX + mj * majorSpacing);

               y2 = y1 + majorTickLength;
               xx[0] = x1;
               xx[1] = x2;
               yy[0] = y1;
               yy[1] = y2;
               path.reset();
               path.moveTo(xx[0], yy[0]);
               path.lineTo(xx[1], yy[1]);

               tickPen.draw(g2d, path);
               // The last major tick sits at the right end, so no minor ticks follow it.
               if (mj != numOfTicks) {
                    for (nr = 0; nr < minorTicks; nr++) {
                         // 보조 눈금은 현재 주 눈금 위치를 기준으로 계산한다.
                         x1 = (int) (axisX + mj * majorSpacing) + (int) (minorSpacing * (nr + 1));
                         x2 = x1;
                         y2 = y1 + minorTickLength;
                         xx[0] = x1;
                         xx[1] = x2;
                         yy[0] = y1;
                         yy[1] = y2;
                         path.reset();
                         path.moveTo(xx[0], yy[0]);
                         path.lineTo(xx[1], yy[1]);
                         axisPen.draw(g2d, path);
                    }
               }

          }
     }

     /**
      * Copies settings from the owner and fixes the layout fractions; locate and paint depend on
      * the values set here.
      */
     public void init() {
          showAxis = owner.isShowAxis();
          showLabel = owner.isShowLabel();
          tickPen = owner.getTickPen();
          axisPen = new ChartPenStyle();
          // Integer halving, so a tick pen of width 1 gives a minor-tick pen of width 0.
          tickHalfWidth = (int) (tickPen.getPenWidth() / 2);
          axisPen.setPenWidth(tickHalfWidth);
          contourPen = owner.getContourPen();
          maxValue = owner.getMaxValue();
          minValue = owner.getMinValue();
          numOfTicks = owner.getNumOfTicks();
          tickPace = owner.getTickPace();
          minorTicks = 4;

          majorTickLength = owner.getTickMarkLength();
          minorTickLength = majorTickLength / 2;
          guageBarStyle = owner.getGuageBarStyle();
          labelValue = 0;
          labelGap = owner.getLabelAxisGap();
          labelScale = owner.getLabelScale();
          labelPrecision = owner.getLabelPrecision();
          colName = owner.getColName(this.index);
          row = owner.getRow();
          pattern = owner.getSeriesPattern();
          topRatio = 0.25f;
          blueRatio = 0.1f;
          redRatio = 0.3f;
          gapRatio = 0.05f;
          spareRatio = 0.30f; //사용되지 않음.
          itemShapes = new Shape[this.row];

          for (int i = 0; i < this.row; i++) {

               itemShapes[i] = new GeneralPath();

          }

          // One slot for each major tick, including both ends of the axis.
          text = new String[numOfTicks + 1];
          labels = new ChartText[numOfTicks + 1];
          normalValueMin = owner.getNormalValueMin();
          alertValueMin = owner.getAlertValueMin();
          errorValue = owner.getErrorValueMin();
          normalPattern = owner.getNormalPattern();
          alertPattern = owner.getAlertPattern();
          errorPattern = owner.getErrorPattern();
          pattern = owner.getSeriesPattern();
          backPattern = new ChartColorPattern(Color.black);
          categoryMaxValue = owner.getCategoryMaxValue(this.index);
          // Thresholds that are all zero are treated as unset and the alert point moves to the
          // middle of the range; min 0 and max 100 give 50.
          if ((normalValueMin == errorValue) && (normalValueMin == alertValueMin)
               && (normalValueMin == 0.0f)) {
               alertValueMin = minValue + (maxValue - minValue) / 2;
          }
          // The band gradients always start at minValue and end at maxValue, whatever the owner
          // supplied; only the alert point is kept, clamped into range.
          normalValueMin = minValue;
          errorValue = maxValue;
          if (this.alertValueMin < minValue) {
               this.alertValueMin = minValue;
          }
          if (this.alertValueMin > maxValue) {
               this.alertValueMin = maxValue;
          }
     }

     /**
      * For each row with a value in range, draws a triangle pointing up whose tip marks the value
      * just above the axis, plus a vertical stem from the tip to the top of the red band.
      */
     public void drawTValue(Graphics2D g2d) {
          GeneralPath path = new GeneralPath();
          float value = 0f;
          float[][] coords = new float[4][2];
          float triangleHeight = 8;
          for (int i = 0; i < row; i++) {
               if ((((Chart1DDataSet) (owner.dataset)).getValue(i, index) != null)) {
                    value = ((Chart1DDataSet) (owner.dataset)).getValue(i, index).floatValue();
                    // Out-of-range values draw nothing, and that row's stored shape keeps its
                    // previous outline.
                    if ((value > maxValue) || (value < minValue))
                         continue;
                    // Example: min 0, max 100, value 25, axisX 10, width 200 put the tip at x 60,
                    // 8 pixels above the axis, with base corners at 56 and 64 one pixel above it.
                    coords[0][0] = axisX + width * ((value - minValue) / (maxValue - minValue));
                    coords[0][1] = axisY - triangleHeight;

                    coords[1][0] = coords[0][0] - triangleHeight / 2;
                    coords[1][1] = axisY - 1;
                    coords[2][0] = coords[1][0] + triangleHeight;
                    coords[2][1] = coords[1][1];

                    coords[3][0] = coords[0][0];
                    coords[3][1] = redY;
                    ((GeneralPath) itemShapes[i]).reset();
                    ((GeneralPath) itemShapes[i]).moveTo(coords[0][0], coords[0][1]);
                    ((GeneralPath) itemShapes[i]).lineTo(coords[1][0], coords[1][1]);
                    ((GeneralPath) itemShapes[i]).lineTo(coords[2][0], coords[2][1]);
                    ((GeneralPath) itemShapes[i]).lineTo(coords[0][0], coords[0][1]);
                    // The outline and stem are drawn only for color patterns, because the pen
                    // takes a color; other patterns still fill the triangle.
                    if (pattern[i] instanceof ChartColorPattern) {
                         contourPen.setPenColor((ChartColorPattern) pattern[i]);
                         contourPen.draw(g2d, itemShapes[i]);
                    }
                    if (pattern[i] != null)
                         pattern[i].fill(g2d, itemShapes[i]);

                    path.reset();
                    path.moveTo(coords[0][0], coords[0][1]);
                    path.lineTo(coords[3][0], coords[3][1]);
                    if (pattern[i] instanceof ChartColorPattern) {
                         contourPen.setPenColor((ChartColorPattern) pattern[i]);
                         contourPen.draw(g2d, path);
                    }
               }
          }
     }

     /**
      * Builds and draws one label under each major tick. The value comes from minValue plus
      * i·tickPace, while the position comes from majorSpacing, so they agree only when
      * numOfTicks·tickPace spans the range.
      */
     public void drawValueLabel(Graphics2D g) {
          if (labelValue == 2)
               return;
          int i = 0;
          valueTextStyle = owner.getValueTextStyle();
          labelWidth = owner.getLabelWidth();
          float maxV = maxValue;
          float minV = minValue;
          ChartDataFilter df = owner.dataset.getDataFilter();
          for (i = 0; i <= numOfTicks; i++) {
               Double.valueOf(String.valueOf(minV + i * tickPace));
               // A data filter from the dataset overrides both formatting modes.
               if (df != null) {
                    text[i] = df.filter(new Double(minV + i * tickPace), i);
               } else if (labelValue == 0) {
                    text[i] = ChartRenderTools.truncate((float) (minV + i * tickPace),
                         labelScale, labelPrecision);
               } else {
                    // Percent mode: min 0, tickPace 20, max 100 makes tick 3 read 60.
                    text[i] = ChartRenderTools.truncate((int) ((minV + i * tickPace)
                         / maxV * 100), labelScale, labelPrecision);
               }
          }
          // Labels are rebuilt on every call, so the style, truncation and width fitting start
          // again from the raw text.
          setLabels(text, labels);
          for (i = 0; i <= numOfTicks; i++) {
               labels[i].setTextStyle(valueTextStyle);
               truncate(labels[i], labelScale, labelPrecision);
               adjust(g, labels[i]);
               // Centers the label on its tick and places it labelGap below the tick end.
               float x1 = (int) (axisX + i * majorSpacing - labels[i].getBounds().getWidth()
                    / 2);
               float y1 = (int) axisY + majorTickLength + labelGap;
               labels[i].drawText(g, x1, y1);
          }
     }

     /**
      * Fills the red band with the same two gradients as the blue band, then paints white over the
      * part beyond categoryMaxValue.
      */
     public void fillValuePattern(Graphics2D g2d) {
          float x = redX;
          float y = redY;
          float height = this.height * redRatio;
          float leftWidth = 0;
          float rightWidth = 0;

          // Same split as fillTempPattern, because after init normalValueMin and errorValue are
          // minValue and maxValue.
          leftWidth = (alertValueMin - normalValueMin) / (errorValue - normalValueMin)
               * this.width;
          rightWidth = this.width - leftWidth;
          ChartGradientPattern gradPat = new ChartGradientPattern(0);

          if ((normalPattern instanceof ChartColorPattern)
               && (alertPattern instanceof ChartColorPattern)
               && (errorPattern instanceof ChartColorPattern)) {
               Rectangle2D.Float rect1 = new Rectangle2D.Float(x, y, leftWidth,
                    height);
               gradPat.setStartColor((ChartColorPattern) normalPattern);
               gradPat.setEndColor((ChartColorPattern) alertPattern);
               gradPat.setStartPoint(new Point2D.Float(0.0f, 0.0f));
               gradPat.setEndPoint(new Point2D.Float(1.0f, 0.0f));
               gradPat.fill(g2d, rect1);
               Rectangle2D.Float rect2 = new Rectangle2D.Float(x + leftWidth, y,
                    rightWidth, height);
               gradPat.setStartColor((ChartColorPattern) alertPattern);
               gradPat.setEndColor((ChartColorPattern) errorPattern);
               gradPat.setStartPoint(new Point2D.Float(0.0f, 0.0f));
               gradPat.setEndPoint(new Point2D.Float(1.0f, 0.0f));
               gradPat.fill(g2d, rect2);
               // Example: min 0, max 100, category value 80, width 200 start the white mask at
               // x+160, 40 pixels wide.
               barCoords[0][0] = this.x
                    + this.width
                    * ((categoryMaxValue - normalValueMin) / (errorValue - normalValueMin));

               barCoords[0][1] = y;
               Rectangle2D.Float rect4 = new Rectangle2D.Float(barCoords[0][0],
                    barCoords[0][1], this.width
                         * (1 - (categoryMaxValue - normalValueMin)
                              / (errorValue - normalValueMin)), height);
               // 칼럼 최대값 이후 구간을 흰색으로 덮는다.
               g2d.setColor(Color.white);
               g2d.fill(rect4);

          }
     }

     /**
      * Draws the column name centered on the column, fitted to the owner's label X width.
      */
     public void drawColName(Graphics2D g2d)

     {
          if (colName != null) {
               // 칼럼명
               colText = new ChartText(colName);
               // labelWidth is shared with drawValueLabel, which reloads its own limit, so the two
               // calls do not disturb each other as long as each sets it first.
               labelWidth = owner.getLabelXWidth();
               adjust(g2d, colText);
               float width = (float) colText.getBounds().getWidth();
               float height = (float) colText.getBounds().getHeight();
               float reDx = centerX - width / 2;
               // Vertically centered on the top edge of the blue band, inside the top space
               // reserved by topRatio.
               float reDy = centerY + this.height * topRatio - height / 2;
               colText.drawText(g2d, reDx, reDy);
          }
     }
}
