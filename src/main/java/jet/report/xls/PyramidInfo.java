package jet.report.xls;

/**
 * PyramidInfo corresponds to 'pyramid' in MicroSoft excel97.It extends from
 * BarExtendInfo. You cannot use it with other chartInfo.
 */
public class PyramidInfo
    extends BarExtendInfo {

  short style;
  short extra1;
  short extra2;

  public PyramidInfo(short barOverlap, short gap) {
    super(barOverlap, gap);
  }

  /**
   * Type code 12 tells this chart kind apart from the other ChartTypeInfo subclasses.
   */
  public int getChartType() {
    return 12;
  }

}
