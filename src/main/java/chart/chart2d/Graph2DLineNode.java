/*
 * Draws small point markers for line charts. drawNode takes a centre pixel and a style code, then
 * dispatches to one shape routine. Every routine places its shape using the fixed pixel offsets
 * margin1, margin2 and margin3. Filled styles use fillPolygon, fillRect or fillOval, and line
 * styles use drawLine, all in whatever color and stroke the Graphics object already holds.
 */
package chart.chart2d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics;

public class Graph2DLineNode {
  /**
   * Style codes accepted by drawNode; NONE draws nothing.
   */
  public final static int RECTANGLE = 0;

  public final static int DIAMOND = 1;

  public final static int TRIANGLEUP = 2;

  public final static int TRIANGLEDOWN = 3;

  public final static int TRIANGLELEFT = 4;

  public final static int TRIANGLERIGHT = 5;

  public final static int CIRCLE = 6;

  public final static int CROSS1 = 7;

  public final static int CROSS2 = 8;

  public final static int NONE = 9;

  public final static int STAR1 = 10;

  public final static int STAR2 = 11;

  public final static int ARROW = 12;

  public final static int ARROW1 = 13;

  public final static int DEFAULT_SIZE = 3;

  public final static int DEFAULT_STYLE = DIAMOND;

  /**
   * Inclusive upper bound checked by setSize.
   */
  public final static int MAX_SIZE = 14;

  public final static Color DEFAULT_COLOR = Color.black;

  /**
   * Display names for styles 0 through 11, in the same order as the constants, so a style code
   * indexes its own name.
   */
  public final static String[] styleNames = { "Rectangle", "Diamond",
      "Triangle Up", "Triangle Down", "Triangle Left", "Triangle Right",
      "Circle", "Cross1", "Cross2", "None", "Star1", "Star2" };

  protected int x;

  protected int y;

  protected int style = NONE;

  protected int size;

  protected int maxSize = -1;

  /**
   * Pixel offsets from the node centre shared by the shape routines: margin1 for short reaches,
   * margin2 for most half-widths, and margin3 for the tall sides of the left and right triangles.
   */
  protected int margin1 = 4;

  protected int margin2 = 5;

  protected int margin3 = 7;

  protected ChartPenStyle pen;

  protected ChartFillPattern pattern;

  /**
   * Right-pointing filled triangle with its flat side at x - 4 and its tip at x + 5. Example: at
   * (100, 50) the vertices are (96, 43), (96, 57) and (105, 50).
   */
  private void drawTriangleRight(Graphics g, int x, int y) {
    int[] arrayx = new int[3];
    int[] arrayy = new int[3];
    arrayx[0] = x - this.margin1;
    arrayx[1] = arrayx[0];
    arrayx[2] = x + this.margin2;
    arrayy[0] = y - this.margin3;
    arrayy[1] = y + this.margin3;
    arrayy[2] = y;
    g.fillPolygon(arrayx, arrayy, 3);
  }

  /**
   * Unfilled six-armed star: a vertical stroke of half-length 5 plus two diagonals reaching 4 in
   * each axis.
   */
  private void drawStar1(Graphics g, int x, int y) {
    int x1;
    int x2;
    int y1;
    int y2;
    int x3;
    int x4;
    int y3;
    int y4;
    int x5;
    int x6;
    int y5;
    int y6;
    x1 = x2 = x;
    y1 = y - this.margin2;
    y2 = y + this.margin2;
    x3 = x - this.margin1;
    x4 = x + this.margin1;
    x5 = x - this.margin1;
    x6 = x + this.margin1;
    y3 = y + this.margin1;
    y4 = y - this.margin1;
    y5 = y - this.margin1;
    y6 = y + this.margin1;
    g.drawLine(x1, y1, x2, y2);
    g.drawLine(x3, y3, x4, y4);
    g.drawLine(x5, y5, x6, y6);
  }

  /**
   * The default pen is a solid line and the default fill pattern is black.
   */
  public Graph2DLineNode() {
    pen = new ChartPenStyle("Solid Line");
    pattern = new ChartColorPattern(DEFAULT_COLOR);
  }

  public Graph2DLineNode(int x, int y) {
    this();
    this.x = x;
    this.y = y;
  }

  public Graph2DLineNode(int x, int y, int style) {
    this(x, y);
    this.style = style;
  }

  /**
   * Unlike the other constructors, this one does not call this(), so pen and pattern stay null.
   */
  public Graph2DLineNode(int style) {
    this.style = style;
  }

  public Graph2DLineNode(int x, int y, int style, ChartPenStyle pen,
      ChartFillPattern pattern) {
    this(x, y, style);
    this.pen = pen;
    this.pattern = pattern;
  }

  /**
   * Each known code draws one marker and breaks; NONE returns with nothing drawn; any other value
   * prints a message to standard error and draws nothing.
   */
  public void drawNode(Graphics g, int xlo, int ylo, int nodestyle) {
    ChartPenStyle oldPen = new ChartPenStyle("Solid Line");
    oldPen.setPenColor(new ChartColorPattern());
    switch (nodestyle) {
      case RECTANGLE:
        drawRectangle(g, xlo, ylo);
        break;
      case DIAMOND:
        drawDiamond(g, xlo, ylo);
        break;
      case TRIANGLEUP:
        drawTriangleUp(g, xlo, ylo);
        break;
      case TRIANGLEDOWN:
        drawTriangleDown(g, xlo, ylo);
        break;
      case TRIANGLELEFT:
        drawTriangleLeft(g, xlo, ylo);
        break;
      case TRIANGLERIGHT:
        drawTriangleRight(g, xlo, ylo);
        break;
      case CIRCLE:
        drawCircle(g, xlo, ylo);
        break;
      case CROSS1:
        drawCross1(g, xlo, ylo);
        break;
      case CROSS2:
        drawCross2(g, xlo, ylo);
        break;
      case NONE:
        return;
      case STAR1:
        drawStar1(g, xlo, ylo);
        break;
      case STAR2:
        drawStar2(g, xlo, ylo);
        break;
      case ARROW:
        drawArrow(g, xlo, ylo);
        break;
      case ARROW1:
        drawArrow1(g, xlo, ylo);
        break;
      default:
        System.err.println("Invalid line node style " + nodestyle);
    }
  }

  /**
   * Upward filled triangle with a 10-pixel base at y + 5 and its apex at y - 5; screen y grows
   * downward, so the apex points up.
   */
  private void drawTriangleUp(Graphics g, int x, int y) {
    int x1 = x - this.margin2;
    int x2 = x + this.margin2;
    int x3 = x;
    int y1 = y + this.margin2;
    int y2 = y + this.margin2;
    int y3 = y - this.margin2;
    g.fillPolygon(new int[] { x1, x2, x3 }, new int[] { y1, y2, y3 }, 3);
  }

  private void drawTriangleLeft(Graphics g, int x, int y) {
    int[] arrayx = new int[3];
    int[] arrayy = new int[3];
    arrayx[0] = x + this.margin1;
    arrayx[1] = arrayx[0];
    arrayx[2] = x - this.margin2;
    arrayy[0] = y - this.margin3;
    arrayy[1] = y + this.margin3;
    arrayy[2] = y;
    g.fillPolygon(arrayx, arrayy, 3);
  }

  public void setFillPattern(ChartFillPattern pattern) {
    this.pattern = pattern;
  }

  /**
   * Plus sign with arms of 5 pixels each way from the centre.
   */
  private void drawCross1(Graphics g, int x, int y) {
    int x1 = x - this.margin2;
    int x2 = x + this.margin2;
    int x3 = x;
    int x4 = x;
    int y1 = y;
    int y2 = y;
    int y3 = y - this.margin2;
    int y4 = y + this.margin2;
    g.drawLine(x1, y1, x2, y2);
    g.drawLine(x3, y3, x4, y4);
  }

  /**
   * Mirror of the upward triangle, with its base at y - 5 and its apex at y + 5.
   */
  private void drawTriangleDown(Graphics g, int x, int y) {
    int x1 = x - this.margin2;
    int x2 = x + this.margin2;
    int x3 = x;
    int y1 = y - this.margin2;
    int y2 = y - this.margin2;
    int y3 = y + this.margin2;
    g.fillPolygon(new int[] { x1, x2, x3 }, new int[] { y1, y2, y3 }, 3);
  }

  /**
   * Notched arrowhead pointing up, with corners at (x - 8, y + 8), the tip at (x, y - 8), the
   * corner (x + 8, y + 8) and an inner notch at (x, y + 1).
   */
  private void drawArrow(Graphics g, int x, int y) {
    int x1 = x - 2 * this.margin1;
    int x2 = x;
    int x3 = x + 2 * this.margin1;
    int x4 = x;
    int y1 = y + 2 * this.margin1;
    int y2 = y - 2 * this.margin1;
    int y3 = y + 2 * this.margin1;
    g.fillPolygon(new int[] { x1, x2, x3, x4 }, new int[] { y1, y2, y3, y + 1 },
        4);
  }

  /**
   * Fills an 8 by 8 oval whose box starts 5 pixels up and left of the centre; at (100, 50) it
   * spans 95 to 103 in x and 45 to 53 in y.
   */
  private void drawCircle(Graphics g, int x, int y) {
    g.fillOval(x - this.margin2, y - this.margin2, 8, 8);
  }

  /**
   * Fills a 6 by 6 square from (x - 4, y - 4); at (100, 50) it covers 96 to 102 in x and 46 to 52
   * in y.
   */
  private void drawRectangle(Graphics g, int x, int y) {
    g.fillRect(x - this.margin1, y - this.margin1, 6, 6);
  }

  /**
   * Stores size only when it lies between 0 and MAX_SIZE inclusive.
   */
  public void setSize(int size) {
    if (size >= 0 && size <= MAX_SIZE)
      this.size = size;
    else
      size = DEFAULT_SIZE;
  }

  /**
   * Filled diamond whose points lie 5 pixels left, up, right and down of the centre.
   */
  private void drawDiamond(Graphics g, int x, int y) {
    int x1 = x - this.margin2;
    int x2 = x;
    int x3 = x + this.margin2;
    int x4 = x;
    int y1 = y;
    int y2 = y - this.margin2;
    int y3 = y;
    int y4 = y + this.margin2;
    g.fillPolygon(new int[] { x1, x2, x3, x4 },
        new int[] { y1, y2, y3, y4 }, 4);
  }

  /**
   * Tall narrow filled triangle with a 10-pixel base at y + 10 and its apex at y - 10.
   */
  private void drawArrow1(Graphics g, int x, int y) {
    int x1 = x - this.margin2;
    int x2 = x + this.margin2;
    int x3 = x;
    int y1 = y + 2 * this.margin2;
    int y2 = y + 2 * this.margin2;
    int y3 = y - 2 * this.margin2;
    g.fillPolygon(new int[] { x1, x2, x3 }, new int[] { y1, y2, y3 }, 3);
  }

  /**
   * Unfilled eight-armed star: horizontal and vertical strokes of half-length 5 plus two diagonals
   * reaching 4 in each axis.
   */
  private void drawStar2(Graphics g, int x, int y) {
    int x1;
    int x2;
    int y1;
    int y2;
    int x3;
    int x4;
    int x5;
    int y3;
    int y4;
    int y5;
    int x6;
    int y6;
    int x7;
    int y7;
    int x8;
    int y8;
    x1 = x - this.margin2;
    x2 = x + this.margin2;
    x3 = x;
    x4 = x;
    x5 = x - this.margin1;
    x6 = x + this.margin1;
    x7 = x - this.margin1;
    x8 = x + this.margin1;
    y1 = y;
    y2 = y;
    y3 = y - this.margin2;
    y4 = y + this.margin2;
    y5 = y + this.margin1;
    y6 = y - this.margin1;
    y7 = y - this.margin1;
    y8 = y + this.margin1;
    g.drawLine(x1, y1, x2, y2);
    g.drawLine(x3, y3, x4, y4);
    g.drawLine(x5, y5, x6, y6);
    g.drawLine(x7, y7, x8, y8);
  }

  /**
   * X-shaped cross made of two diagonals reaching 5 pixels each way.
   */
  private void drawCross2(Graphics g, int x, int y) {
    int x1;
    int x2;
    int y1;
    int y2;
    int x3;
    int x4;
    int y3;
    int y4;
    x1 = x - this.margin2;
    x2 = x + this.margin2;
    x3 = x - this.margin2;
    x4 = x + this.margin2;
    y1 = y + this.margin2;
    y2 = y - this.margin2;
    y3 = y - this.margin2;
    y4 = y + this.margin2;
    g.drawLine(x1, y1, x2, y2);
    g.drawLine(x3, y3, x4, y4);
  }

  public void setPenStyle(ChartPenStyle pen) {
    this.pen = pen;
  }
}
