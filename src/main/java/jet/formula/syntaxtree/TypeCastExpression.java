package jet.formula.syntaxtree;

import java.math.BigDecimal;

import jet.connect.DbBigInt;
import jet.connect.DbDouble;
import jet.connect.DbValue;
import jet.formula.DataTypeDef;
import jet.formula.fCurrency;

/**
 * To record an expression cast to another data type.
 */
public class TypeCastExpression extends Expression {

	/**
	 * The constructor copies the target type into dataType as well, so getDataType reports the
	 * cast type before evaluation.
	 */
	private int targetDataType;
	private Expression expression;

	/**
	 * To get the formula (literal text) of the type cast.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The text of the type cast expression
	 */
	public String toString(boolean pushDown) {
		String s = "";
		String expressionType = "";
		// Only target 3 is written as "$". Other targets use the DataTypeDef name with its first
		// and last characters dropped, lower-cased and put in parentheses.
		if (targetDataType == 3) {
			s = "$";
		} else {
			s = DataTypeDef.toString(targetDataType);
			s = s.substring(1, s.length() - 1); // Strip the enclosing characters
			s = "(" + s.toLowerCase() + ")";
		}

		expressionType = expression.toString(pushDown);
		// Operands of types 0, 7 and 9 are written bare. Any other operand is wrapped in
		// parentheses, so the cast covers the whole expression.
		if (expression.getType() != 0 &&
				expression.getType() != 7 &&
				expression.getType() != 9) {
			expressionType = "(" + expressionType + ")";
		}
		return s + expressionType;
	} // toString

	public TypeCastExpression(int newDataType, Expression exp) {
		super(4);
		this.targetDataType = newDataType;
		this.dataType = newDataType;
		this.expression = exp;
		// exp must be non-null, or setParent throws NullPointerException.
		this.expression.setParent(this);
	}

	/**
	 * Evaluates the expression and, for a currency cast, converts the value to
	 * a currency.
	 *
	 * @return The value in the desired data type
	 */
	public DbValue evaluate() {
		DbValue dbvalue = expression.evaluate();
		// Targets 1 and 2 convert through DbNumber.setValue, and target 3 as below. For any other
		// target, the operand's value is returned as it is.
		switch (targetDataType) {
			case 1:
				theDbValue = new DbBigInt();
				theDbValue.setValue(dbvalue);
				break;
			case 2:
				theDbValue = new DbDouble();
				theDbValue.setValue(dbvalue);
				break;
			case 3:
				// A long goes through double before BigDecimal. Any value that is not a DbBigInt
				// is cast to DbDouble, so other value kinds throw ClassCastException.
				// BigDecimal(double) keeps the exact binary value, so 0.1 becomes
				// 0.1000000000000000055511151231257827...
				if (dbvalue instanceof DbBigInt) {
					theDbValue = new fCurrency(new BigDecimal((double) ((DbBigInt)dbvalue).value));
				} else {
					theDbValue = new fCurrency(new BigDecimal(((DbDouble)dbvalue).value));
				}
				break;
			default:
				theDbValue = dbvalue;
				break;
		}

		return theDbValue;
	}

	/**
	 * Gets the Java code for the type cast expression.
	 *
	 * @return The empty string
	 */
	public String createJavaCode() {
		String s = "";

		return s;
	}

	/**
	 * Sets the context and scope of this expression and passes them on to the
	 * cast expression.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		super.setContext(c, s);
		// The cast operand shares this expression's context and scope.
		expression.setContext(c, s);
	}

	public int getTargetDataType() {
		return targetDataType;
	}

}
