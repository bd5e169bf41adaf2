/*
 * Groups the style of one chart series: a border line, an area fill, a marker, a label type, a
 * series format and an optional index. Both constructors only store their arguments, with no
 * checks, so any of the format objects may be null. The five-argument constructor leaves index at
 * -1.
 */
package jet.report.xls;

/**
 * SeriesPattern correspond to BOF,SeriesLabel,SeriesFormat,AreaFormat,
 * LineFormat,MarkerFormat
 */
public class SeriesPattern {
  /**
   * Values for labelType; SHOWLABPER (22) contains the SHOWLABEL (16) and SHOWPERCENT (2) bits.
   */
  public final static short SHOWNONE = 0;
  public final static short SHOWVALUE = 1;
  public final static short SHOWPERCENT = 2;

  public final static short SHOWLABPER = 22;
  public final static short SHOWLABEL = 16;
  public final static short SHOWBUBBLESIZE = 32;

  /**
   * serFormat flags on distinct bits 1, 2 and 4, so they can be combined with OR.
   */
  public final static short SMOOTHEDLINE = 1;
  public final static short BUBBLES3D = 2;
  public final static short SHADOW = 4;

  LineFormatInfo seriesBorder;
  AreaFormatInfo seriesArea;
  short labelType;
  short serFormat;
  MarkerFormatInfo markerInfo;
  /**
   * Stays -1 unless the six-argument constructor sets it, and this class has no accessor for it.
   */
  short index = -1;

  public void setSeriesArea(AreaFormatInfo seriesArea) {
    this.seriesArea = seriesArea;
  }

  public AreaFormatInfo getSeriesArea() {
    return seriesArea;
  }

  public SeriesPattern() {
  }

  public SeriesPattern(short index, LineFormatInfo seriesBorder,
                       AreaFormatInfo seriesArea, MarkerFormatInfo markerInfo,
                       short labelType, short serFormat) {
    this.index = index;
    this.seriesBorder = seriesBorder;
    this.seriesArea = seriesArea;
    this.markerInfo = markerInfo;
    this.labelType = labelType;
    this.serFormat = serFormat;
  }

  /**
   *
   * @param seriesBorder LineFormatInfo
   * @param seriesArea AreaFormatInfo
   * @param markerInfo MarkerFormatInfo
   * @param labelType short
   * @param serFormat short normally, value of serFormat includes
   * SERFMTTRENDLINE,SERFMTERRBAR and SERFMTSERAUX
   */
  public SeriesPattern(LineFormatInfo seriesBorder,
                       AreaFormatInfo seriesArea, MarkerFormatInfo markerInfo,
                       short labelType, short serFormat) {
    this.seriesBorder = seriesBorder;
    this.seriesArea = seriesArea;
    this.markerInfo = markerInfo;
    this.labelType = labelType;
    this.serFormat = serFormat;
  }

  public void setSerFormat(short serFormat) {
    this.serFormat = serFormat;
  }

  public short getSerFormat() {
    return serFormat;
  }

  public void setLabelType(short labelType) {
    this.labelType = labelType;
  }

  public short getLabelType() {
    return labelType;
  }

  public void setMarkerInfo(MarkerFormatInfo markerInfo) {
    this.markerInfo = markerInfo;
  }

  public MarkerFormatInfo getMarkerInfo() {
    return markerInfo;
  }

  public void setSeriesBorder(LineFormatInfo seriesBorder) {
    this.seriesBorder = seriesBorder;
  }

  public LineFormatInfo getSeriesBorder() {
    return seriesBorder;
  }

}
