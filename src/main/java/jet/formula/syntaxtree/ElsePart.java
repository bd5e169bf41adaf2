package jet.formula.syntaxtree;

/**
 * ElsePart: Else is an optional part of an if construct.
 */
public class ElsePart extends NonterminalSymbol {	
    //////////////////////////////
    // instance variables
    //
    /**
     * The substatement */
    private Statement statement;
    //////////////////////////
    // methods
    //
    /**
     * Serializes the else into text.
     */
    public String toString(boolean forComparison) {
	// The substatement goes on a new line; a bare else with no statement serializes as just
	// "else".
	String buf = "else";
	if(statement != null) {
	    buf = buf + "\n" + statement.toString(forComparison);
	}
	return buf;
    } // toString
    //-----------------------------------
    /**
     * Constructor
     */
    public ElsePart() {
	super();
	// Symbol type 11 marks an else part; both constructors must set it the same way.
	symbolType = 11;
    } // ElsePart
    public ElsePart(Statement s) {
	super();
	symbolType = 11;
	statement = s;
	if(statement != null) {
	    statement.setParent(this);
	}
    } // ElsePart
    //--------------------------------
    /**
     * No Java code is generated; returns an empty string.
     */
    public String createJavaCode() {
	StringBuffer buf = new StringBuffer();
	return buf.toString();
    } // createJavaCode
    //-----------------------------------------------
    /**
     * Return the statement which is contained in the else.
     */
    public Statement getStatement() {
	return statement;
    } // getStatement
    //------------------------------------------
    public void setContext(Symbol s, Symbol cntx) {
	theContext = s;
	scope = cntx;
	// With no substatement, dataType is left at whatever it was before.
	if(statement != null) {
	    statement.setContext(s, cntx);
	    dataType = statement.dataType;
	}
    }//setContext
}//ElsePart
