package jet.formula.syntaxtree;

import jet.connect.DbValue;

/**
 * Array range
 *
 */
public class ArrayRange extends NonterminalSymbol {
	// array range states
	public static final int ARRAY_STATE = 0;
	/**
	 * ARRAY_STATE uses arraySymbol and RANGE_STATE uses range; only the field matching the state
	 * is set.
	 */
	public static final int RANGE_STATE = 1;

	private ArraySymbol arraySymbol;// array
	private Range range = null; // current range

	public Range getRange() {
		return range;
	}

	/**
	 * In array state the expression is prepended to the array; in range state it becomes the
	 * range's start.
	 */
	public void addExpression(Expression expr) {
		if (type == ARRAY_STATE) {
			arraySymbol.insertElement(expr);
		} else {
			range.setFromExpression(expr);
		}
	}

	public String toString(boolean delphiCode) {
		String result = "";
		if (type == ARRAY_STATE) {
			result = arraySymbol.toString(delphiCode);
		} else {
			result = range.toString(delphiCode);
		}
		return result;
	}

	/**
	 * Creates new ArrayRange in the specified state
	 * 
	 * @param theState Specify ARRAY_STATE or RANGE_STATE
	 */
	protected ArrayRange(int theState) {
		symbolType = 15;
		type = theState;
	}

	/**
	 * Creates new ArrayRange in ARRAY_STATE
	 * 
	 * @param arraySymbol ArraySymbol with which ArrayRange is constructed
	 */
	public ArrayRange(ArraySymbol arraySymbol) {
		this(ARRAY_STATE);
		this.arraySymbol = arraySymbol;
		this.arraySymbol.setParent(this);
	}

	/**
	 * Creates new ArrayRange in RANGE_STATE
	 * 
	 * @param range Range with which ArrayRange is constructed
	 */
	public ArrayRange(Range range) {
		this(RANGE_STATE);
		this.range = range;
		this.range.setParent(this);
	}

	public ArraySymbol getArray() {
		return arraySymbol;
	}

	public DbValue evaluate() {
		if (type == ARRAY_STATE) {
			return arraySymbol.evaluate();
		}
		return range.evaluate();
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
		if (type == ARRAY_STATE) {
			arraySymbol.setContext(c, s);
			dataType = arraySymbol.dataType;
		} else {
			// In range state dataType is not copied from the range and keeps its prior value.
			range.setContext(c, s);
		}
	}
	
}
