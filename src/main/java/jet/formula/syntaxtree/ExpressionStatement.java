package jet.formula.syntaxtree;

import jet.connect.DbValue;

/**
 * Expression Statement: An expression used in the context of a statement 
 * is called an expression statement.
 */
public class ExpressionStatement extends Statement {
    /**
     * Instance Variable: The expression
     */
    private Expression expression;
    /**
     * Serialize into a string representation of the expression.
     */
    public String toString(boolean forComparison) {
	String s = "";
	// As in BinaryExpression, a pushed-down statement compares by replacedName alone.
	if((forComparison == true) && (canBePushDown == true)) {
	    s = replacedName;
	} else {
	    s = expression.toString(forComparison);
	}
	return s;
    } // toString
    //-----------------------------
    /**
     * ExpressionStatement Constructor
     */
    public ExpressionStatement(Expression e) {
	// The value 2 is passed to the superclass; the expression must be non-null because its parent
	// is set at once.
	super(2);
	expression = e;
	expression.setParent(this);
    } // Expression statement
    //---------------------------------
    /**
     * Evaluate is called on the expression.
     */
    public DbValue evaluate() {
	return expression.evaluate();
    } // evaluate
    //------------------------------------------------------
    /**
     * Generate the Java code of the expression followed by ';'.
     */
    public String createJavaCode() {
	StringBuffer buf = new StringBuffer();
	buf.append(expression.createJavaCode());
	buf.append(";");
	return buf.toString();
    } //  createJavaCode
    //-----------------------------------
    /**
     * Return the expression that exists in the statement.
     */
    public Expression getExpression() {
	return expression;
    }//getExpression
    //--------------------------------------------------
    public void setContext(Symbol s, Symbol cntx) {
	theContext = s;
	scope = cntx;
	// The child's context is set first so the statement can copy its resolved dataType.
	expression.setContext(s, cntx);
	//make same as 'expression' data type
	dataType = expression.dataType;
    }
}//Expression statement
