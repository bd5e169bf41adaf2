package jet.formula.syntaxtree;

import jet.connect.DbValue;

/**
 * Array range expression
 *
 */
public class ArrayRangeExpression extends Expression {
	private ArrayRange arrayRange = null;

	public String toString(boolean delphiCode) {
		return arrayRange.toString(delphiCode);
	}

	/** Creates a new ArrayRangeExpression
	 * 
	 * @param arrayRange ArrayRange with which expression is constructed
	 */
	public ArrayRangeExpression(ArrayRange arrayRange) {
		// The constructor argument is the expression kind passed to Expression.
		super(12);
		this.arrayRange = arrayRange;
		this.arrayRange.setParent(this);
	}

	/**
	 * Get the ArrayRange object associated with the expression
	 * 
	 * @return ArrayRange object
	 */
	public ArrayRange getArrayRange() {
		return arrayRange;
	}

	public DbValue evaluate() {
		// Delegates entirely to the array range, which picks the array or range by its state.
		return arrayRange.evaluate();
	}
	
	public String createJavaCode() {
		return "";
	}
	
	/**
	 * Set context and scope
	 * 
	 * @param c Symbol
	 * @param s Symbol
	 */
	public void setContext(Symbol c, Symbol s) {
		theContext = c;
		scope = s;
		arrayRange.setContext(c, s);
	}
	
}
