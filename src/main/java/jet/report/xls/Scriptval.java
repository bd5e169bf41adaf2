/*
 * Holds one value as a boolean, int, double, String or Object; each constructor sets only its
 * matching field, leaving the others at defaults.
 */
package jet.report.xls;

public class Scriptval {
  boolean bval;
  int ival;
  double dval;
  String sval;
  Object obj;

  Scriptval(boolean val) {
    bval = val;
  }

  Scriptval(int val) {
    ival = val;
  }

  Scriptval(double val) {
    dval = val;
  }

  Scriptval(String val) {
    sval = val;
  }

  Scriptval(Object val) {
    obj = val;
  }

}
