package jet.formula.syntaxtree;

import jet.connect.DbValue;

/**
 * To record the array subscripting expression.
 */
public class SubscriptExpression extends Expression {

	/** The expression in the bracket of the array */
	private Expression expression = null;

	/** The subrange of the array, ex. myArray[3 to 4] */
	private SubRange subRange = null;

	/**
	 * To get the formula (literal text) of this subscript.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The formatted literal text
	 */
	public String toString(boolean pushDown) {
		String s = "";
		// If both parts were set, the subrange text wins because it is assigned last. If neither
		// is set, the result is the empty string.
		if (expression != null) {
			s = "[" + expression.toString(pushDown) + "]";
		}
		if (subRange != null) {
			s = subRange.toString(pushDown);
		}
		return s;
	} // toString

	/**
	 * Creates a specific Expression record for subscript expression
	 *
	 * @param exp
	 *            The expression in the subscripting bracket
	 */
	public SubscriptExpression(Expression exp) {
		super(3);
		expression = exp;
		if (expression != null) {
			expression.setParent(this);
		}
	} // Expression

	/**
	 * Creates a specific Expression record for subrange in the subscripting
	 * brackets
	 *
	 * @param subRange
	 *            The subrange in the subscripting bracket
	 */
	public SubscriptExpression(SubRange subRange) {
		super(3);
		this.subRange = subRange;
		// Unlike the other constructor, a null subrange is not tolerated: setParent on null throws
		// NullPointerException.
		this.subRange.setParent(this);
	}

	/**
	 * Returns the subrange (ex. myArray[3 to 4]) that appears in the subscript
	 * operator
	 *
	 * @return The subrange object in this operator
	 */
	public SubRange getSubRange() {
		return subRange;
	}

	/**
	 * Subscripting expression does not evaluate by itself.
	 *
	 * @return null.
	 */
	public DbValue evaluate() {
		// Returns null whatever the brackets hold. The index and the range are exposed through
		// getExpression and getSubRange.
		return null;
	} // evaluate

	/**
	 * Generating the source code in Java for the subscript expression
	 *
	 * @return The empty string
	 */
	public String createJavaCode() {
		// The return value of Java code for subscripting expression
		// We return blank string here
		return "";
	} // createJavaCode

	/**
	 * Gets the expression in the subscripting bracket
	 *
	 * @return The expression of the subscripting bracket
	 */
	public Expression getExpression() {
		return expression;
	} // getExpression

	/**
	 * Sets the context and scope of this expression and passes them on to the
	 * subscript expression and subrange.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		// The same context and scope go to whichever child is present. A null child is skipped.
		super.setContext(c, s);
		if (expression != null) {
			expression.setContext(c, s);
		}
		if (subRange != null) {
			subRange.setContext(c, s);
		}
	} // setContext

} // SubscriptExpression
