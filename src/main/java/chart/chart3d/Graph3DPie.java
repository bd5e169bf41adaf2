/*
 * Lays out and draws one tilted 3D pie per data series, arranging the pies in a grid sized to the
 * paper's bounds, and hit-tests and outlines their slices. init must run first. It computes each
 * slice's sweep from the absolute values of its series, places the pie, and stores the geometry in
 * ChartPie vertices: vertex 0 holds left edge x, centre y and thickness; vertex 8 holds ellipse
 * width and height; vertex 9 holds start angle, sweep and label value. paint then applies the
 * paper's viewing angles, chains slice start angles, draws every slice in layers, and rebuilds the
 * outline paths that getItemShapes returns. Fill patterns are picked by category index, so a
 * category has the same pattern in every pie.
 */
package chart.chart3d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartFillPattern;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * 饼图平台
 */
public class Graph3DPie extends Chart3DObject
{

  /**
   * Viewing angles in degrees; paint replaces this array with the paper's and caps index 1, the
   * tilt, at 85.
   */
  private float[] angles = new float[3]; // theta;phi;Rho;
  private int labelValue;
  private int labelPosition;
  private int labelScale;
  private int labelPrecision; // 保留小数位的精度
  private ChartFillPattern[] pattern;
  private int[] type;
  private boolean[][] negative;
  private int row, col;
  private ChartCompass compass;
  private float startAngle = 0f;
  private int shownFace;
  /**
   * One closed outline per [series][category], built by setToHtml from the top ellipse of each
   * slice.
   */
  private GeneralPath[][] toHtml;
  ChartDataSet table;
  /**
   * Slices indexed [series][category]; allocated by init, whose entries stay null if the paper has
   * zero width or height.
   */
  ChartPie[][] pies;
  Chart3DPaper paper;
  ChartDataSetModel model;

  /**
   * @see chart.chart3d.Chart3DObject#getItemShapes(int)
   */
  public Shape[][] getItemShapes(int serie)
  {
    // Returns the whole grid whatever serie is passed; null until init has run.
    return (toHtml);
  }

  /**
   * 根据X，Y坐标查询当前在哪个图形
   */
  public int[] search(int x, int y)
  {
    // Returns {series, category} for the first pie whose bounding box holds the point, or null if
    // no box does.
    int[] next = new int[2];
    float[] xy = new float[2];
    for (int i = 0; i < row; i++)
    {
      // The box spans the ellipse width from its left edge, and vertically from half the ellipse
      // height above the centre to half below plus the thickness scaled by cos(tilt).
      if ((x < pies[i][0].vertex[0][0] + pies[i][0].vertex[8][0] && x > pies[i][0].vertex[0][0])
          && (y > pies[i][0].vertex[0][1] - pies[i][0].vertex[8][1]/2
              && y < (pies[i][0].vertex[0][1] + pies[i][0].vertex[8][1] /2 + pies[i][0].vertex[0][2]
                      * (float) Math.cos(angles[1] * Math.PI / 180))))
      {
        next[0] = i;
        int n = 0;
        float mindist = Float.MAX_VALUE, d = Float.MAX_VALUE;
        // The y offset is stretched by width/height, turning the ellipse into a circle so the
        // angle below is the unprojected one.
        double distance = Math.sqrt((x - pies[i][0].vertex[0][0] - pies[i][0].vertex[8][0] / 2)
                    * (x - pies[i][0].vertex[0][0] - pies[i][0].vertex[8][0] / 2)
                + (y - pies[i][0].vertex[0][1]) * pies[i][0].vertex[8][0] / pies[i][0].vertex[8][1]
                    * (y - pies[i][0].vertex[0][1]) * pies[i][0].vertex[8][0] / pies[i][0].vertex[8][1]);
        int sive = (int) (Math.acos((pies[i][0].vertex[0][0] + pies[i][0].vertex[8][0] / 2 - x)
            / distance) / Math.PI * 180);
        int angle;
        // acos gives 0..180 from the horizontal offset; points above the centre (smaller y) map to
        // 180 - sive, points below to 180 + sive. A point straight above gives sive 90 and angle
        // 90, the top of the ellipse under the parametrisation x = cos(a)·w/2, y = −sin(a)·h/2
        // used below.
        if (y > pies[i][0].vertex[0][1])
        {
          angle = 180 + sive;
        }
        else
        {
          angle = 180 - sive;
        }
        // Projects that angle back onto the rim, so the click is compared with rim samples
        // whatever its own radius.
        float mx = (float) (Math.sin((angle + 90f) * Math.PI / 180) * pies[i][0].vertex[8][0] / 2
            + pies[i][0].vertex[0][0] + pies[i][0].vertex[8][0] / 2f);
        float my = (float) (Math.cos((angle + 90f) * Math.PI / 180) * pies[i][0].vertex[8][1] / 2
            + pies[i][0].vertex[0][1]);
        for (int j = 0; j < col; j++)
        {
          // Start angle wrapped once into the 0..360 range.
          float a = (pies[i][j].vertex[9][0] >= 360) ? (pies[i][j].vertex[9][0] - 360)
              : (pies[i][j].vertex[9][0] < 0) ? (pies[i][j].vertex[9][0] + 360)
                  : pies[i][j].vertex[9][0];
          // Samples about every two degrees of the slice; a slice narrower than 2 degrees gets no
          // samples and cannot be picked.
          int b = (int) (pies[i][j].vertex[9][1] / 2);
          for (int k = 0; k < b; k++)
          {
            xy[0] = (float) (Math.sin((pies[i][j].vertex[9][1] * k / b + a + 90f) * Math.PI / 180)
                * pies[i][j].vertex[8][0] / 2 + pies[i][j].vertex[0][0] + pies[i][j].vertex[8][0]
                / 2f);
            xy[1] = (float) (Math.cos((pies[i][j].vertex[9][1] * k / b + a + 90f) * Math.PI / 180)
                * pies[i][j].vertex[8][1] / 2 + pies[i][j].vertex[0][1]);
            mindist = Math.min(mindist,
                (mx - xy[0]) * (mx - xy[0]) + (my - xy[1]) * (my - xy[1]));
          }
          // mindist carries over between slices, so it drops below d only when slice j has a
          // sample nearer than any earlier one; the result is the slice holding the overall
          // nearest sample.
          if (mindist < d)
          {
            n = j;
            d = mindist;
          }
        }
        next[1] = n;
        return (next);
      }
    }
    Object item = null;
    return (null);
  }

  public Shape getShapeByItem(int serie, int category)
  {
    return (null);
  }

  /**
   * @param table
   * @param paper
   */
  public Graph3DPie(ChartDataSet table, Chart3DPaper paper)
  {
    // Caches grid size (series as pies, categories as slices), fill patterns and label settings;
    // no geometry exists until init.
    super(table, paper);
    this.table = table;
    type = paper.getIntType();
    this.paper = paper;
    col = table.getCategorySize();
    row = table.getSeriesSize();
    pattern = paper.getChartPlatform().getFillPatternByArarry(0);
    labelValue = paper.getProperties().getObject().getLabelValue();
    labelPosition = paper.getProperties().getObject().getLabelPosition();
    labelPrecision = paper.getProperties().getObject().getLabelPrecision();
    labelScale = paper.getProperties().getObject().getLabelScale();
  }

  /**
   * @see chart.chart3d.Chart3DObject#paint(java.awt.Graphics2D)
   */
  public void paint(Graphics2D g)
  {
    if (col <= 0 || row <= 0)
    {
      return;
    }
    if (paper != null)
    {
      angles = paper.getAngle();
    }
    // The cap keeps cos(tilt) positive, so the ellipse keeps some height.
    if (angles[1] >= 85)
    {
      angles[1] = 85;
    }
    startAngle = angles[0];
    for (int i = 0; i < row; i++)
    {
      if (pies[i][0] != null)
      {
        // The first slice starts at the rotation angle; ellipse height is the width foreshortened
        // by cos(tilt), and vertex 3 lies below the centre by thickness·sin(tilt) for the bottom
        // face.
        pies[i][0].vertex[9][0] = startAngle;
        pies[i][0].vertex[8][1] = (pies[i][0].vertex[8][0] * (float) Math.cos(angles[1] * Math.PI
            / 180));
        pies[i][0].vertex[3][1] = pies[i][0].vertex[0][1]
            + pies[i][0].vertex[0][2]
            * (float) Math.sin(angles[1] * Math.PI / 180);
      }
      for (int j = 1; j < col; j++)
      {
        if (pies[i][j] != null)
        {
          // Each slice starts where the previous one ends, so start angles depend on category
          // order.
          pies[i][j].vertex[9][0] = pies[i][j - 1].vertex[9][0] + pies[i][j - 1].vertex[9][1];
          pies[i][j].vertex[8][1] = pies[i][j].vertex[8][0]
              * (float) Math.cos(angles[1] * Math.PI / 180);
          pies[i][j].vertex[3][1] = pies[i][j].vertex[0][1]
              + pies[i][j].vertex[0][2]
              * (float) Math.sin(angles[1] * Math.PI / 180);
          float temp = pies[i][j].vertex[9][0];
          // E.g. 370 becomes 370 − round(1.03)·360 = 10.
          if (temp > 360)
          {
            temp = temp - Math.round(temp / 360) * 360;
          }
          pies[i][j].vertex[9][0] = temp;
        }
      }
    }
    if (pies[0][0] != null)
    {
      shownFace = 1;
      // Draws layers 1, 2, … while below the projected thickness; e.g. thickness 50/3 at 30
      // degrees gives about 8.3, so layers 1..8. All slices are drawn per layer before faces 0 and
      // -1, so later passes paint over earlier ones.
      while (shownFace < pies[0][0].vertex[0][2] * (float) Math.sin(angles[1] * Math.PI / 180))
      {
        for (int i = 0; i < row; i++)
        {
          for (int j = 0; j < col; j++)
          {
            if (pies[i][j] != null)
            {
              pies[i][j].setPattern(pattern[j]);
              pies[i][j].draw(g, shownFace);
            }
          }
        }
        shownFace++;
      }
    }
    shownFace = 0;
    for (int i = 0; i < row; i++)
    {
      for (int j = 0; j < col; j++)
      {
        if (pies[i][j] != null)
        {
          pies[i][j].setPattern(pattern[j]);
          pies[i][j].draw(g, shownFace);
        }
      }
    }
    shownFace = -1;
    for (int i = 0; i < row; i++)
    {
      for (int j = 0; j < col; j++)
      {
        if (pies[i][j] != null)
        {
          pies[i][j].setPattern(pattern[j]);
          pies[i][j].draw(g, shownFace);
        }
      }
    }
    // Outlines are rebuilt on each paint so they follow the current angles.
    setToHtml();

  }

  public void setCompass(ChartCompass compass)
  {
    this.compass = compass;
  }

  public void locate()
  {
  }

  /**
   * @see chart.chart3d.Chart3DObject#transform(chart.chart3d.ChartMatrix)
   */
  public synchronized void transform(ChartMatrix matrix)
  {
    for (int i = 0; i < row; i++)
    {
      for (int j = 0; j < col; j++)
      {
        // Every entry is dereferenced here, so this expects init to have built all slices.
        pies[i][j].transform(matrix);
        pies[i][j].updateXUnit();
      }
    }
  }

  public void setToHtml()
  {
    double unit = 10;
    for (int i = 0; i < col; i++)
    {
      for (int j = 0; j < row; j++)
      {
        if (pies[j][i] == null)
        {
          continue;
        }
        // One rim point per whole 10 degrees of sweep; e.g. a 45-degree slice gives n = 4 points
        // at +10..+40, plus the exact end at +45.
        int n = (int) (pies[j][i].vertex[9][1] / unit);
        // Room for centre, start point, n rim points, end point and centre again.
        float[] info = new float[(n + 4) * 2];
        info[0] = pies[j][i].vertex[0][0] + pies[j][i].vertex[8][0] / 2f;
        info[1] = pies[j][i].vertex[0][1];
        info[2] = (float) (Math
            .sin((pies[j][i].vertex[9][0] + 90f) * Math.PI / 180) * pies[j][i].vertex[8][0] / 2
            + pies[j][i].vertex[0][0] + pies[j][i].vertex[8][0] / 2f);
        info[3] = (float) (Math.cos((pies[j][i].vertex[9][0] + 90f) * Math.PI / 180)
            * pies[j][i].vertex[8][1] / 2 + pies[j][i].vertex[0][1]);
        // Reset so repeated paints replace the previous outline instead of appending to it.
        toHtml[j][i].reset();
        toHtml[j][i].moveTo(info[0], info[1]);
        toHtml[j][i].lineTo(info[2], info[3]);
        for (int k = 0; k < n; k++)
        {
          info[k * 2 + 4] = (float) (Math.sin((pies[j][i].vertex[9][0] + 90f + (k + 1) * unit)
              * Math.PI / 180)
              * pies[j][i].vertex[8][0] / 2
              + pies[j][i].vertex[0][0]
              + pies[j][i].vertex[8][0] / 2f);
          info[k * 2 + 5] = (float) (Math.cos((pies[j][i].vertex[9][0] + 90f + (k + 1) * unit)
              * Math.PI / 180)
              * pies[j][i].vertex[8][1] / 2 + pies[j][i].vertex[0][1]);
          toHtml[j][i].lineTo(info[k * 2 + 4], info[k * 2 + 5]);
        }
        info[n * 2 + 4] = (float) (Math.sin((pies[j][i].vertex[9][0] + 90f + pies[j][i].vertex[9][1])
            * Math.PI / 180)
            * pies[j][i].vertex[8][0] / 2
            + pies[j][i].vertex[0][0]
            + pies[j][i].vertex[8][0] / 2f);
        info[n * 2 + 5] = (float) (Math.cos((pies[j][i].vertex[9][0] + 90f + pies[j][i].vertex[9][1])
            * Math.PI / 180)
            * pies[j][i].vertex[8][1] / 2 + pies[j][i].vertex[0][1]);
        info[n * 2 + 6] = info[0];
        info[n * 2 + 7] = info[1];
        toHtml[j][i].lineTo(info[n * 2 + 4], info[n * 2 + 5]);
        toHtml[j][i].lineTo(info[n * 2 + 6], info[n * 2 + 7]);
      }
    }
  }

  /**
   * @see chart.chart3d.Chart3DObject#getShapeBySeries(int)
   */
  public Shape getShapeBySeries(int seriesIndex)
  {
    return (null);
  }

  /**
   * init
   */
  public void init()
  {
    Number number = null;
    setCompass(paper.getCompass());
    // Allocated before the bounds check, so an early return leaves every slice null and paint
    // draws nothing.
    pies = new ChartPie[row][col];
    float[][] values = new float[row][col];
    negative = new boolean[row][col];
    double[] sum = new double[row]; // 存放每一组的总和
    toHtml = new GeneralPath[row][col];
    for (int i = 0; i < row; i++)
    {
      for (int j = 0; j < col; j++)
      {
        toHtml[i][j] = new GeneralPath();
      }
    }
    for (int s = 0; s < row; s++)
    { // 保存每个扇形的值,负值按绝对值计入总和
      for (int c = 0; c < col; c++)
      {
        Number tmpNumb = ((Chart1DDataSet) dataset).getValue(s, c);
        float value = (tmpNumb == null) ? 0 : tmpNumb.floatValue();
        if (value < 0)
        {
          negative[s][c] = true;
        }
        values[s][c] = value;
        sum[s] += Math.abs(value);
      }
      // An all-zero or all-null series would divide by zero below; with sum 1 every sweep becomes
      // 0.
      if (sum[s] == 0)
      {
        sum[s] = 1;
      }
    }
    float bw = paper.getBounds().width;
    float bh = paper.getBounds().height;
    float ss = Math.min(bw, bh);
    float sl = Math.max(bw, bh);
    int nc = 1, nr = 1, tt = 0, jj = 0;
    if (bw == 0 || bh == 0)
    {
      return;
    }
    // Finds the smallest column count nc for which some row count j, limited to long side/(short
    // side/nc), covers all series; e.g. 400×200 with 2 series stops at nc = 1, j = 2.
    for (int i = 1; i <= row; i++)
    { // 最大列
      nc = i;
      for (int j = 1; j <= (int) (sl / (ss / nc)); j++)
      {
        if (nc * j >= row)
        {
          nr = j;
          jj = 1;
          break;
        }
      }
      if (jj != 0)
      {
        break;
      }
    }
    // The search counts along the short side, so wide bounds swap the counts; the example becomes
    // 2 columns by 1 row.
    if (bw >= bh)
    {
      tt = nc;
      nc = nr;
      nr = tt;
    }
    // Half the smaller cell half-size; in the example min(100, 100)·0.5 = 50.
    float rad = Math.min(bh / nr / 2, bw / nc / 2) * 0.5f; //饼图半径
    float height = rad / 4.0f;
    float sessa = 0, sess = 0;// 扇形开始角度 扇形的度数
    int n = 0, m = 0;
    for (int s = 0; s < row; s++)
    { // 循环组数
      // 1-based grid row n and column m; e.g. s = 1 with nc = 2 gives n = 1, m = 2.
      n = s / nc + 1; // 每行最多nc个
      m = s - (n - 1) * nc + 1;
      sessa = 0;
      sess = 0;
      // Cell centre minus half the ellipse width rad·3, i.e. the left edge; in the example 3·400/4
      // − 75 = 225, so the pie spans 225..375.
      float center_x = (m * 2 - 1) * bw / (nc * 2) - (rad * 3f) / 2;
      float center_y = (n * 2 - 1) * bh / (nr * 2);
      double temp = 0;
      for (int c = 0; c < col; c++)
      {
        pies[s][c] = new ChartPie();
        pies[s][c].setPattern(pattern[0]);
        if (c != 0)
        {
          sessa += sess;// 扇形的开始角度
        }
        // Sweep comes from the absolute value, so negative values draw as positive slices and a
        // series' sweeps total 360.
        sess = Math.abs(values[s][c] * 360f / (float) sum[s]);// 扇形的度数//values[s][c]/sum[s]为该数百分比
        // Two passes add vertices 0..7; paint later overrides the y of vertex 3.
        for (int j = 0; j < 2; j++)
        {
				/*
				 * 根据画出的图型的特征点，求出此图形的或者圆的特征点，并且保存
				 */
          pies[s][c].addVertex(center_x, center_y, rad / 3);
          pies[s][c].addVertex(0, 0, 0);
          pies[s][c].addVertex(0, 0, 0);
          pies[s][c].addVertex(center_x, center_y + 2 * height, rad / 3);
        }
        double per = 0;
        switch (labelValue)
        {
          // per is the raw value, with Float.MIN_VALUE stored when it is null; the shown number
          // comes from getOriginValue.
          case 0 ://原始值
            if (((Chart1DDataSet) dataset).getValue(s, c) == null)
            {
              per = Float.MIN_VALUE;
            }
            else
            {
              per = (((Chart1DDataSet) dataset).getValue(s,c)).floatValue();
            }
            number = ((Chart1DDataSet) dataset).getOriginValue(s, c);
            break;
          case 1 ://百分比
            per = (sess / 360f) * 100;
            if (((Chart1DDataSet) dataset).getValue(s, c) == null)
            {
              per = Float.MIN_VALUE;
            }
            else
            {
              // The last category takes 100 minus the earlier percentages so the labels sum to
              // 100; e.g. three equal slices get 33.333… each, the last as 100 − 66.666….
              if (c == col - 1)
              {//最后一个
                per = (100 - temp);
              }
              temp += per;
            }
            number = new Double(per);
            break;
          case 2 ://无提示
            per = Float.MIN_VALUE;
            number = null;
            break;
          // Any other setting leaves per at 0 and number as the previous slice set it, since
          // number is declared outside the loops.
          default :
            break;
        }
        pies[s][c].setNumberValue(number);
        // Vertex 8 holds ellipse width and height, both rad·3 until paint foreshortens the height.
        pies[s][c].addVertex(rad * 3f, rad * 3f, 0);
        pies[s][c].addVertex(sessa, sess, (float) per);// 开始角度, 扇形度数, 标签值
        pies[s][c].setLabelPosition(labelPosition);
        pies[s][c].setLabelValue(labelValue);
        pies[s][c].digits = labelPrecision;
        pies[s][c].decimals = labelScale;
        pies[s][c].setmodel(paper.model);
        pies[s][c].setTextStyle(paper.getProperties().getAxisY().getLabelStyle());
      }
    }
  }

}
