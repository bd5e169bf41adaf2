/*
 * Holds the optional increment part of a for loop as an assignment expression, and passes printing
 * and context down to it. A null increment is allowed: it prints as an empty string, and
 * setContext then only records the context and scope.
 */
package jet.formula.syntaxtree;

/**
 * ForIncrement: The third portion of a 'for' loop contains
 * the lone increment.
 */ 
public class ForIncrement extends NonterminalSymbol {
    private AssignmentExpression increment;
    public String toString(boolean forComparison) {
	String buf = "";
	if(increment != null) {
	    buf = increment.toString(forComparison);
	}
	return buf;
    } // toString
    //----------------------------
    public ForIncrement(AssignmentExpression ae) {
	super();
	symbolType = 22;
	increment = ae;
	if(increment != null) {
	    increment.setParent(this);
	}
    } // ForIncrement
    //---------------------------------
    public AssignmentExpression getIncrement() {
	return increment;
    } // getIncrement
    //------------------------------------------
    public void setContext(Symbol s, Symbol cntx) {
	theContext = s;
	scope = cntx;
	if(increment != null) {
	    increment.setContext(s, cntx);
	}
    }//setContext
} // ForIncrement
