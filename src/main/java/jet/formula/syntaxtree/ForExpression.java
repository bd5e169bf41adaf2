package jet.formula.syntaxtree;

/** 
 * ForExpression: The second expression in the for(...)
 * is a simple expression (see <for_expression>)
 */
public class ForExpression extends NonterminalSymbol {
    /**
     * May be null, which stands for an empty stop condition and serializes as "".
     */
    private Expression expression = null;
    /** 
     * Get the expression of this stop condition */
    public Expression getStopCondition() {
	return expression;
    } // getStopCondition
    //-------------------------------------------
    /** 
     * Serialize into text
     */
    public String toString(boolean forComparison) {
	String buf = "";
	if(expression != null) {
	    buf = expression.toString(forComparison);
	}
	return buf;
    } // toString
    // ----------------------------
    public ForExpression(Expression exp) {
	super();
	// Symbol type 21 marks a for stop condition.
	symbolType = 21;
	expression = exp;
	if(expression != null) {
	    expression.setParent(this);
	}
    } // ForExpression
    //-----------------------------------------------
    public void setContext(Symbol s, Symbol cntx) {
	theContext = s;
	scope = cntx;
	if(expression != null) {
	    expression.setContext(s, cntx);
	}
    }//setContext
} // ForExpression
