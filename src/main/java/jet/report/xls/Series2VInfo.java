package jet.report.xls;

/**
 * Series2VInfo is corresponding the ser_Record whose number is 2 in excel for
 * storing series data of scatter and bubble charts. It extends SeriesInfo and a
 * part of its methods and properties is valid for other type of charts.
 */
public class Series2VInfo
    extends SeriesInfo {

  String valueRef1;

  double[] values1;

  public Series2VInfo() {
  }

  /**
   *
   * @param num int represents the number of series
   * @param name String (This parameter is not effect now.)
   * @param text String a description of series (text of SERAUXTREND and
   * SERAUXERRBAR)
   * @param valueRef String represents series' value cells if data come from a
   * spreadsheet (valueRef is valid for all charts except scatter and bubble
   * charts), it is interpreted by specific charts.
   * @param valueRef1 String and represents series' value cells of y-position if
   * data of scatter and bubble charts come from a spreadsheet
   * @param patterns SeriesPattern[] style info of different parts of series
   */
  public Series2VInfo(int num, String name, String text, String valueRef,
                      String valueRef1, SeriesPattern[] patterns) {
    super(num, name, text, valueRef, patterns);
    // The x and y ranges are kept apart. Scatter and bubble charts read y from valueRef1 instead
    // of valueRef.
    this.valueRef1 = valueRef1;
  }

  /**
   *
   * @param text String
   * @param values double[] when data directly come from a user, values is
   * xPositions
   * @param values1 double[] values of yPositions for scatter and bubble charts
   * @param patterns SeriesPattern[] style info of different parts of series
   */
  public Series2VInfo(String text, double[] values, double[] values1,
                      SeriesPattern[] patterns) {
    super(text, values, patterns);
    this.values1 = values1;
    // This overwrites the count that super set from values. With 5 x values and null values1, num
    // is 0.
    this.num = values1 == null ? 0 : values1.length;
  }

  /**
   * sets value range if yPositions' data come from a spreadsheet for scatter
   * and bubble charts
   * @param valueRef1 String
   */
  public void setValueRef1(String valueRef1) {
    this.valueRef1 = valueRef1;
  }

  public String getValueRef1() {
    return valueRef1;
  }

  /**
   * Does not update num, so a later change in the y array length needs setNum too.
   */
  public void setValues1(double[] values1) {
    this.values1 = values1;
  }

  public double[] getValues1() {
    // Returns the stored array itself, so changes by the caller show up here.
    return values1;
  }

}
