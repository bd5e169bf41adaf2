package jet.formula.syntaxtree;

import jet.connect.DbValue;

/**
 * To record a range given by a from and a to expression.
 */
public class SubRange extends NonterminalSymbol {

	/*
	 * The start index of the subarray
	 */
	private Expression fromExpression = null;
	/*
	 * The end index of the subarray
	 */
	private Expression toExpression = null;
	/**
	 * The type of the range.
	 */
	private int rangeType;

	/**
	 * Gets the index of the last element of the subarray returned.
	 *
	 * @return The stop index of the subarray
	 */
	public DbValue getToValue() {
		// Evaluated on every call, so the result follows current variable values. Throws
		// NullPointerException if the range was built with a null upper bound.
		return toExpression.evaluate();
	} // getToValue

	/**
	 * To get the formula (literal text) of this subrange.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The text of subrange
	 */
	public String toString(boolean pushDown) {
		String s = "";
		// Produces text such as "[3 to 4]". Both bounds must be non-null here, although the
		// constructor accepts null.
		s += "[" + fromExpression.toString(pushDown) + " to "
				+ toExpression.toString(pushDown) + "]";
		return s;
	} // toString

	/**
	 * Creates a range object from/to specified expressions.
	 *
	 * @param from
	 *            The start index of the subarray
	 * @param to
	 *            The stop index of the subarray
	 * @param _rangeType
	 *            The type of the range
	 */
	public SubRange(Expression from, Expression to, int _rangeType) {
		// Null bounds are stored as given. Only non-null bounds get this range as parent.
		if (from != null) {
			from.setParent(this);
		}
		if (to != null) {
			to.setParent(this);
		}
		fromExpression = from;
		toExpression = to;
		rangeType = _rangeType;
	} // Subrange

	/**
	 * Gets the from expression of this Subrange.
	 *
	 * @return The from expression of this Subrange.
	 */
	public Expression getFromExpression() {
		return fromExpression;
	} // getFromExpression

	/**
	 * Subrange does not evaluate but returns null value.
	 *
	 * @return null.
	 */
	public DbValue evaluate() {
		// The range has no value of its own. The bounds are read through getFromValue and
		// getToValue.
		return null;
	} // evaluate

	/**
	 * Subrange does not generate the Java code but returns blank string.
	 *
	 * @return The empty string.
	 */
	public String createJavaCode() {
		return "";
	} // createJavaCode

	/**
	 * Gets the toExpression of this Subrange.
	 *
	 * @return The toExpression of this Subrange.
	 */
	public Expression getToExpression() {
		return toExpression;
	} // getToExpression

	/**
	 * Gets the value of start index expression.
	 *
	 * @return The evaluated value of fromExpression
	 */
	public DbValue getFromValue() {
		return fromExpression.evaluate();
	}

	/**
	 * Sets the context and scope of this subrange and passes them on to both
	 * bound expressions.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		// The base call records this range's own context and scope. Each non-null bound then
		// receives the same pair.
		super.setContext(c, s);
		if (fromExpression != null) {
			fromExpression.setContext(c, s);
		}
		if (toExpression != null) {
			toExpression.setContext(c, s);
		}
	} // setContext

} // Subrange
