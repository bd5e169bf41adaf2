package jet.report.xls;

/**
 * SeriesInfo is corresponding the ser_Record whose number is 1 in excel for
 * storing series data. important properties ser number of series 1 or 2 for
 * bubbles
 */
public class SeriesInfo {

  /**
   * The caller gives num in the reference constructor. The data constructor sets it to the value
   * count, and later setters never change it.
   */
  int num;
  String name;
  String text;
  String valueRef;
  double[] values;
  SeriesPattern[] patterns;

  public void setNum(int num) {
    this.num = num;
  }

  public int getNum() {
    return num;
  }

  public SeriesInfo() {
  }

  /**
   *
   * @param num int represents the number of series
   * @param name String (This parameter is not effect now.)
   * @param text String a description of series (text of SeriesAuxTrend and
   * SeriesAuxErrBar)
   * @param valueRef String represents series' value cells if data come from a
   * spreadsheet (valueRef is valid for all charts except scatter and bubble
   * charts), it is interpreted by specific charts.
   * @param patterns SeriesPattern[] style info of different parts of series
   */
  public SeriesInfo(int num, String name, String text,
                    String valueRef, SeriesPattern[] patterns) {
    this.num = num;
    this.name = name;
    this.text = text;
    this.valueRef = valueRef;
    this.patterns = patterns;
  }

  /**
   *  used when data directly come from a user
   * @param text String
   * @param values double[]
   * @param patterns SeriesPattern[]
   */
  public SeriesInfo(String text, double[] values, SeriesPattern[] patterns) {
    // A null values array gives a count of 0 instead of failing.
    this.num = values == null ? 0 : values.length;
    this.text = text;
    this.values = values;
    this.patterns = patterns;
  }

  /**
   * Does not update num, so it can drift from the array length.
   */
  public void setValues(double[] values) {
    this.values = values;
  }

  public double[] getValues() {
    // Returns the stored array itself, so changes by the caller show up here.
    return values;
  }

  public void setValueRef(String valueRef) {
    this.valueRef = valueRef;
  }

  public String getValueRef() {
    return valueRef;
  }

  /**
   * The patterns array is kept by reference, not copied.
   */
  public void setSeriesPatterns(SeriesPattern[] patterns) {
    this.patterns = patterns;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public SeriesPattern[] getSeriesPatterns() {
    // Returns the stored array itself, so changes by the caller show up here.
    return this.patterns;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

}
