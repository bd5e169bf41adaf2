package jet.formula.syntaxtree;

import java.text.DecimalFormat;

import jet.connect.DbDouble;

/**
 * FloatConstant
 * <p>
 * A float constant value, stored in a double.
 */
public class FloatConstant extends Constant {
    /**
     * The value of the float*/
    private double value;
    /** Set the value of the constant. */
    public void setValue(double d) {
	value = d;
	((DbDouble)theDbValue).set(d);
    }
    //----------------------------
    /**
     * Serializes the Float into a String -- at most two decimal places
     */
    public String toString(boolean forComparison) {
	// The pattern always prints at least one decimal digit and at most two, with no leading zero:
	// 0.5 gives ".5", 3 gives "3.0", 1.234 gives "1.23".
	DecimalFormat  myFormatter = new DecimalFormat("#.0#");
	String output = myFormatter.format(value);
	return output;
    } // toString
    //-----------------------------
    /** Constructor */
    public FloatConstant(double val) {
	super();
	type = 1;
	value = val;
	dataType = 2;
	theDbValue = new DbDouble(val);
    } // Float Constant
    //---------------------------
    /**
     * Return the value of the FloatConstant
     */
    public double value() {
	return value;
    } // value
    //----------------------------------------------
    /**
     *  No Java code is generated; returns an empty string.
     */
    public String createJavaCode() {
	String result = "";
	return result;
    } // createJavaCode
}//FloatConstant
