package jet.report.xls;

/**
 * Series3VInfo is corresponding the ser_Record whose number is 3 in excel for
 * storing series data of bubble charts. It extends Series2VInfo.
 */
public class Series3VInfo
    extends Series2VInfo {

  String valueRef2;

  double[] values2;

  public Series3VInfo() {
  }

  /**
   *
   * @param num int
   * @param name String
   * @param text String (one the the following value: SERAUXTREND,
   * SERAUXERRBAR)
   * @param valueRef String is valid for all charts except scatter and bubble
   * charts
   * @param valueRef1 String value of this parameter is valid for only scatter
   * and bubble charts represents y-position's data
   * @param valueRef2 String value of this parameter is valid for only charts
   * represents bubble size's data
   * @param patterns SeriesPattern[]
   */
  public Series3VInfo(int num, String name, String text, String valueRef,
                      String valueRef1, String valueRef2,
                      SeriesPattern[] patterns) {
    super(num, name, text, valueRef, valueRef1, patterns);
    // Bubble sizes come from valueRef2. The x and y ranges are handled by Series2VInfo.
    this.valueRef2 = valueRef2;
  }

  /**
   *
   * @param text String
   * @param values double[] when data directly come from a user, values is
   * xPositions
   * @param values1 double[] values of yPositions for scatter and bubble charts
   * @param values2 double[] values of bubble size data
   * @param patterns SeriesPattern[]
   */
  public Series3VInfo(String text, double[] values, double[] values1,
                      double[] values2, SeriesPattern[] patterns) {
    super(text, values, values1, patterns);
    // num stays the values1 length set by Series2VInfo. values2 never changes the count.
    this.values2 = values2;
  }

  /**
   * sets value range if data of bubble size come from a spreadsheet
   * @param valueRef2 String
   */
  public void setValueRef2(String valueRef2) {
    this.valueRef2 = valueRef2;
  }

  public String getValueRef2() {
    return valueRef2;
  }

  /**
   * Does not update num. The count still follows the y values.
   */
  public void setValues2(double[] values2) {
    this.values2 = values2;
  }

  /**
   * Returns the stored array itself, so changes by the caller show up here.
   */
  public double[] getValues2() {
    return values2;
  }

}
