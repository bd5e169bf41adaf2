package jet.report.xls;

/**
 * CylinderInfo corresponds to 'cylinder' in MicroSoft excel97.It extends from
 * BarExtendInfo. You cannot use it with other chartInfo.
 */
public class CylinderInfo
    extends BarExtendInfo {

  /**
   * Nothing in this class sets these fields, so they start at 0.
   */
  short style;
  short extra1;
  short extra2;

  public CylinderInfo(short barOverlap, short gap) {
    super(barOverlap, gap);
  }

  /**
   * Type code 10 tells this chart kind apart from the other ChartTypeInfo subclasses.
   */
  public int getChartType() {
    return 10;
  }

}
