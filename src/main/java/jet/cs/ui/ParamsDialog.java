/*
 * Shows a ParamInputDialog for a report's parameters: the given Param objects become ParamDesc
 * entries keyed by name, and value changes go to one listener shared by every dialog. After the
 * dialog closes, the chosen values are read back either as a Vector of Param or as a Hashtable
 * from prefixed names to values.
 */
package jet.cs.ui;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.builder.designerForm.ParamInputDialog;
import jet.cs.CSUtil;
import jet.cs.Param;
import jet.formula.ParamDesc;
import jet.util.JHelp;

public class ParamsDialog extends ParamInputDialog {
  /**
   * Static, so all dialogs share one listener; each constructor resets its locale, so the locale
   * of the most recently built dialog is the one used.
   */
  private static GroupParameterChange paramChangeListener = new GroupParameterChange();

  public ParamsDialog(Frame parent, String title, Vector params,
      Vector paramNames, boolean urlBased, Locale locale) {
    super(parent, toHashtable(params, locale), true, paramNames, locale,
        paramChangeListener);
    paramChangeListener.setLocale(locale);
  }

  /**
   * Closing by neither OK nor the default choice counts as canceled.
   */
  public boolean isCanceled() {
    return !isOk() && !isDefault();
  }

  public Vector getParamsVector() {
    Vector v = new Vector();
    Enumeration e = getParamDescs().elements();
    while (e.hasMoreElements()) {
      v.addElement(Param.parseFromParamDescToParam((ParamDesc) e.nextElement()));
    }
    return v;
  }

  protected void onClickHelp() {
    JHelp.helpLink(69);
  }

  public Hashtable getParamValues() {
    Hashtable hash = new Hashtable();
    Enumeration e = getParamDescs().elements();
    while (e.hasMoreElements()) {
      ParamDesc desc = (ParamDesc) e.nextElement();
      // Keys are the name with CSUtil.TAG_PARAM_PREFIX in front; a null desc.value makes
      // Hashtable.put throw NullPointerException.
      hash.put(CSUtil.TAG_PARAM_PREFIX + desc.getName(), desc.value);
    }
    return hash;
  }

  private static Hashtable toHashtable(Vector paramsVector,
      Vector displayNameVector, Locale locale) {
    Hashtable paramDescs = new Hashtable();
    int count = paramsVector.size();
    for (int i = 0; i < count; i++) {
      ParamDesc desc = Param.toParamDesc(((Param) paramsVector.elementAt(i)),
          locale);
      paramDescs.put(displayNameVector.elementAt(i), desc);
    }
    return paramDescs;
  }

  /**
   * Keyed by ParamDesc name, so of two parameters with the same name only the later one remains.
   */
  private static Hashtable toHashtable(Vector paramsVector, Locale locale) {
    Hashtable paramDescs = new Hashtable();
    int count = paramsVector.size();
    for (int i = 0; i < count; i++) {
      ParamDesc desc = Param.toParamDesc(((Param) paramsVector.elementAt(i)),
          locale);
      paramDescs.put(desc.getName(), desc);
    }
    return paramDescs;
  }
}
