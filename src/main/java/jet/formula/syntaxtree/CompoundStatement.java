package jet.formula.syntaxtree;

import java.util.ArrayList;

import jet.connect.DbValue;

/**
 * CompoundStatement: Non terminal symbol compound statement is a code block
 * enclosed in "{ }"
 */
public class CompoundStatement extends Statement {
    /** the code block */
    private StatementList statementList = null;
    /**
     * Get the StatementList in the Compound statement.
     */
    public ArrayList getStatements() {
	// Throws NullPointerException if built with a null list, since the constructor already needs
	// it non-null.
	return statementList.getStatements();
    }
    //-----------------------------------------------
    /**
     * toString generates a textual version of the statement.
     */
    public String toString(boolean forComparison) {
	StringBuffer buf = new StringBuffer();
	buf.append("{");
	buf.append(statementList.toString(forComparison));
	buf.append("}");
	return buf.toString();
    } // toString
    //----------------------------------------------------
    /**
     * Constructor
     */
    public CompoundStatement(StatementList st) {
	// Type 5 tags this statement as a braced block; the list must be non-null because its parent
	// is set right away.
	type = 5;
	statementList = st;
	statementList.setParent(this);
    } // CompoundStatement
    //---------------------------------
    /** Evaluate is called on the statement list */
    public DbValue evaluate() {
	// The block's value is whatever the statement list returns, with no scope of its own added
	// here.
	return statementList.evaluate();
    } // evaluate
    //---------------------------------
    /** No Java code is generated; returns an empty string. */
    public String createJavaCode() {
	StringBuffer buf = new StringBuffer();
	String str = buf.toString();
	return str;
    } // createJavaCode
    //-----------------------------------------------
    public void setContext(Symbol s, Symbol cntx) {
	theContext = s;
	scope = cntx;
	statementList.setContext(s, cntx);
	// The list's context must be set first so its dataType is final before the block copies it.
	dataType = statementList.dataType;
    }//setContext
}//Compound statement
