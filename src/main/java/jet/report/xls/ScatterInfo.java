/*
 * Holds scatter and bubble chart settings, namely a style bit set, bubble ratio and size, and line
 * and smoothing flags, and passes series handling to ChartTypeInfo. Bit value 4 of style carries
 * the shadow. Series may be added only as Series2VInfo or Series3VInfo; the overloads taking a
 * plain SeriesInfo always throw.
 */
package jet.report.xls;

import jet.log.JRLogger;

/**
 * ScatterInfo corresponds to 'scatter' in MicroSoft excel97.It extends from
 * ChartTypeInfo.You cannot use it with other chartInfo.
 */
public class ScatterInfo
    extends ChartTypeInfo {

  public final static short NORMAL = 0;
  public final static short BUBBLES = 1;
  public final static short SHOWNEGBUBBLES = 3;

  short style;
  /**
   * Defaults are a bubbleRatio of 100 and a bubbleSize of 1 until set.
   */
  short bubbleRatio = 100;

  short bubbleSize = 1;
  boolean isSmoothLine;
  boolean hasLine;

  private static JRLogger logger = (JRLogger) JRLogger.getLogger(ScatterInfo.class.
      getName());

  public ScatterInfo(short ratio, boolean has2VSer,
                     Info3D info_3D, short style) {
    super(ratio, has2VSer, info_3D);
    this.style = style;
  }

  public boolean hasLine() {
    return this.hasLine;
  }

  public short getStyle() {
    return style;
  }

  public void setStyle(short style) {
    this.style = style;
  }

  public int getChartType() {
    return 7;
  }

  public void setHasLine(boolean hasLine) {
    this.hasLine = hasLine;
  }

  public void setHasShadow(boolean value) {
    style = (value ? (short) (style | 4)
             : (short) (style & ~4));
    // A style of 0 after the update is logged as an error, not thrown, and the change stays; from
    // NORMAL, setHasShadow(false) logs, while setHasShadow(true) gives 4 and does not.
    if (style == 0) {
      if (logger.isErrorEnabled()) {
        logger.error("", new RuntimeException(
            "the chart is 3D_Chart, and it can't be set shadow"));
      }
    }
  }

  public boolean hasShadow() {
    if (style == 0) {
      return false;
    }
    return (style & 4) == 4;
  }

  public short getBubbleRatio() {
    return bubbleRatio;
  }

  public void setBubbleRatio(short bubbleRatio) {
    this.bubbleRatio = bubbleRatio;
  }

  public short getBubbleSize() {
    return bubbleSize;
  }

  public void setBubbleSize(short bubbleSize) {
    this.bubbleSize = bubbleSize;
  }

  public boolean isSmoothLine() {
    return isSmoothLine;
  }

  public void setSmoothLine(boolean isSmoothLine) {
    this.isSmoothLine = isSmoothLine;
  }

  /**
   * Overloads are chosen by the argument's declared type, so a series held in a SeriesInfo
   * variable lands here and throws even if the object is a Series2VInfo.
   */
  public void addSeries(SeriesInfo series) {
    throw new RuntimeException(
        "you should use addSeries(Series2VInfo seriesInfo)");
  }

  public void insertSerires(int index, SeriesInfo series) {
    throw new RuntimeException(
        "you should use addSeries(int index, Series2VInfo seriesInfo)");
  }

  public void addSeries(Series2VInfo series) {
    super.addSeries(series);
  }

  public void insertSeries(int index, Series2VInfo series) {
    super.insertSeries(index, series);
  }

  /**
   * Series3VInfo extends Series2VInfo, so a Series3VInfo argument picks this more specific
   * overload.
   */
  public void addSeries(Series3VInfo series) {
    super.addSeries(series);
  }

  public void insertSeries(int index, Series3VInfo series) {
    super.insertSeries(index, series);
  }

}
