package jet.formula.syntaxtree;

import jet.connect.DbBit;

/**
 * BoolConstant
 * <p>
 * A boolean constant value. 
 */
public class BoolConstant extends Constant {
    /**
     * The value of the Boolean type */
    private boolean value;
    /** 
     * Set the value of the constant.
     */
    public void setValue(boolean b) {
	// The cached DbBit is kept in step with the field so evaluate() returns the new value; this
	// relies on theDbValue still being the DbBit made by the constructor.
	value = b;
	((DbBit)theDbValue).set(b);
    }
    //----------------------------
    public String toString(boolean forComparison) {
	String boolStr = "";
	if(value == true) {
	    boolStr = "true";
	} else {
	    boolStr = "false";
	}
	return boolStr;
    } // toString
    //----------------------------
    /** Constructor */
    public BoolConstant(boolean val) {
	super();
	// Type 3 marks this as a boolean constant, and dataType 4 matches the boolean type used for
	// comparison results in BinaryExpression.
	type = 3;
	value = val;
	dataType = 4;
	theDbValue = new DbBit(val);
    } // Bool Constant
    //---------------------------
    /** Return the value of the boolean
     */
    public boolean value() {
	return value;
    } // value
    //--------------------------------------------
    /**
     * Generate Java code that defines the boolean.
     * @return a string representation of the Boolean
     */
    public String createJavaCode() {
	String result = String.valueOf(value);
	return result;
    } // createJavaCode
}//BoolConstant
