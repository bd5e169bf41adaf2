package jet.formula.syntaxtree;

import java.math.BigDecimal;

import jet.connect.DbBigInt;
import jet.connect.DbDateTime;
import jet.connect.DbDouble;
import jet.connect.DbValue;
import jet.formula.fCurrency;

/**
 * To record a variable of the formula.
 */
public class Variable extends NonterminalSymbol {

	/**
	 * The precision of the variable.
	 */
	private int precise;
	/**
	 * The scale of the variable.
	 */
	private int scale;
	/**
	 * The flag specifying if a variable belongs to the global scope or belongs
	 * to local function.
	 */
	private boolean isGlobal;

	/** The expression for initialization of this variable */
	private Expression rightValue;

	/**
	 * Creates a specific Variable object in general
	 *
	 * @param varName
	 *            The name of the variable
	 * @param global
	 *            The flag specifying if the variable is global
	 * @param datatype
	 *            The data type of the variable
	 * @param precise
	 *            The precision of the variable
	 * @param scale
	 *            The scale of the variable
	 */
	public Variable(String varName, boolean global, int datatype, int precise,
			int scale) {
		// Each constructor sets symbolType itself, so a Variable reports SYMBOL_VAR.
		this.symbolType = Symbol.SYMBOL_VAR;
		this.name = varName;
		this.dataType = datatype;
		this.isGlobal = global;
		this.precise = precise;
		this.scale = scale;
	}

	/**
	 * Creates a specific Variable object in general
	 *
	 * @param varName The name of the variable
	 * @param global The flag specifying if the variable is global
	 * @param datatype The data type of the variable
	 * @param precise The precision of the variable
	 * @param scale The scale of the variable
	 * @param rightValue The expression for initialization of this variable
	 */
	public Variable(String varName, boolean global, int datatype, int precise,
			int scale, Expression rightValue) {
		this.symbolType = Symbol.SYMBOL_VAR;
		this.name = varName;
		this.dataType = datatype;
		this.isGlobal = global;
		this.precise = precise;
		this.scale = scale;
		this.rightValue = rightValue;
		// Only this constructor requires a non-null rightValue. With null, setParent throws
		// NullPointerException.
		this.rightValue.setParent(this);
	}

	/** Creates a short version Variable with only a name */
	public Variable(String varName) {
		// The short form leaves dataType at -1, isGlobal false and no right value, so evaluate
		// always takes the default branch.
		this.symbolType = Symbol.SYMBOL_VAR;
		this.name = varName;
	}

	/**
	 * Gets the right value expression for this variable.
	 *
	 * @return The right value of this variable.
	 */
	public Expression getRightValue() {
		return rightValue;
	} // getRightValue

	/**
	 * Tells whether this variable is global.
	 *
	 * @return True if this variable is global.
	 */
	public boolean isGlobal() {
		return isGlobal;
	} // isGlobal

	/**
	 * To get the formula (literal text) of this variable.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The variable name
	 */
	public String toString(boolean pushDown) {
		String s = "";
		// Only the name is written. The type, the global marker and the initializer are written by
		// VariableList.
		s = name;

		return s;
	} // toString

	/**
	 * Evaluates this variable, converting its value to the variable's data
	 * type where needed. Without an assigned value, the right value expression
	 * is evaluated.
	 *
	 * @return The value of current variable
	 */
	public DbValue evaluate() {
		DbValue dbvalue = null;
		// Conversion follows the declared type. For type 2, integers and date-times become
		// DbDouble. For type 3, integers and doubles become fCurrency. Other values are returned
		// unchanged.
		switch (dataType) {
			case 2:
				if (theDbValue instanceof DbBigInt) {
					// A new wrapper is created on every call. The stored theDbValue is not
					// replaced.
					dbvalue = new DbDouble(((DbBigInt)theDbValue).value);
				} else if (theDbValue instanceof DbDateTime) {
					dbvalue = new DbDouble(((DbDateTime)theDbValue).value);
				} else {
					dbvalue = theDbValue;
				}
				break;
			case 3:
				if (theDbValue instanceof DbBigInt) {
					// A long passes through double first, so values above 2^53 lose precision:
					// 9007199254740993 becomes 9007199254740992.
					dbvalue = new fCurrency(new BigDecimal((double) ((DbBigInt)theDbValue).value));
				} else {
					if (theDbValue instanceof DbDouble) {
						dbvalue = new fCurrency(new BigDecimal(((DbDouble)theDbValue).value));
					} else {
						dbvalue = theDbValue;
					}
				}
				break;

			default:
				// Only this branch falls back to the right value. For types 2 and 3, an unassigned
				// variable returns null.
				if (theDbValue != null) {
					dbvalue = theDbValue;
				} else {
					if (rightValue != null) {
						// The right value is evaluated again on each call, and the result is not
						// stored.
						dbvalue = rightValue.evaluate();
					} else {
						dbvalue = null;
					}
				}
				break;
		}
		return dbvalue;
	} // evaluate

	/**
	 * Generating the source code in Java for the variable
	 *
	 * @return The empty string
	 */
	public String createJavaCode() {
		String s = "";

		return s;
	} // createJavaCode

	/**
	 * Sets the context and scope of this variable and passes them on to the
	 * right value expression if it has no context yet.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		this.theContext = c;
		this.scope = s;
		if (rightValue != null) {
			// Leave the right value alone if its context is already set
			if (rightValue.getContext() != null) {
				return;
			}

			rightValue.setContext(c, s);
		}

		return;
	} // setContext

} // Variable
