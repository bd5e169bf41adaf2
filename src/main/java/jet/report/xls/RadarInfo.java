/*
 * Holds the settings of a radar chart: a style bit set, whether the area is filled, and a separate
 * shadow flag. Where the shadow is kept depends on isFilled: unfilled charts keep it as bit value
 * 2 of style, filled charts keep it in the shadow field, and hasShadow reads from the same place
 * setHasShadow writes.
 */
package jet.report.xls;

/**
 * RadarInfo corresponds to 'radar chart' in MicroSoft excel97.It extends from
 * ChartTypeInfo.You cannot use it with other chartInfo.
 */
public class RadarInfo
    extends ChartTypeInfo {
  public static final short NORMAL = 0;
  public static final short HASLABEL = 1;
  short style;
  boolean shadow;
  boolean isFilled;

  public RadarInfo(short angle, short style,
                   boolean isFilled) {
    super(angle, false, null);
    this.style = style;
    this.isFilled = isFilled;
  }

  public boolean isFilled() {
    return isFilled;
  }

  public short getStyle() {
    return style;
  }

  public void setStyle(short style) {
    this.style = style;
  }

  public int getChartType() {
    return 6;
  }

  public void setHasShadow(boolean shadow) {
    if (!isFilled) {
      style = (shadow ? (short) (style | 2)
               : (short) (style & ~2));
    }
    else {
      this.shadow = shadow;
    }
  }

  public boolean hasShadow() {
    if (isFilled) {
      return shadow;
    }
    else {
      return ( (style & 2) == 2);
    }
  }

  /**
   * Changing isFilled after setHasShadow switches which storage hasShadow reads, so set the shadow
   * after this call.
   */
  public void setFilled(boolean isFilled) {
    this.isFilled = isFilled;
  }

}
