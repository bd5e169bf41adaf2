/*
 * Answers a parameter value change by asking the parameter engine, through ParamsTookit, for the
 * report parameters that follow from it and turning each into a ParamDesc in the current locale.
 */
package jet.cs.ui;

import java.util.Locale;
import java.util.Vector;

import jet.cs.Param;
import jet.util.ParameterChangedListener;

class GroupParameterChange implements ParameterChangedListener {
  private Locale locale = Locale.getDefault();

  /**
   * An empty Vector comes back when the engine reports nothing or its request fails with an
   * exception.
   */
  public Vector paramValueChanged(String name, String value) {
    Vector reportParams = ParamsTookit.getReportParamsFromEngine(name, value);
    int size = reportParams.size();
    Param param;
    Vector newDataSource = new Vector();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        param = (Param) reportParams.elementAt(i);
        newDataSource.addElement(Param.toParamDesc(param, locale));
      }
      return newDataSource;
    }
    return newDataSource;
  }

  public void setLocale( Locale locale )
  {
    // A null locale falls back to the default, so toParamDesc always gets a non-null locale.
    if ( locale == null )
      this.locale = Locale.getDefault( );
    else
      this.locale = locale;
  }
}
