/*
 * Wraps a Constant as an expression node with no operands, so a literal can stand wherever the
 * tree expects an Expression. Printing, evaluation and code generation all go straight to the
 * constant. setContext gives the constant its context first and only then copies the constant's
 * data type up to this node.
 */
package jet.formula.syntaxtree;

import jet.connect.DbValue;

/**
 * ConstantExpression
 *
 */
public class ConstantExpression extends Expression {
    ////////////////////
    // instance variables
    //
    /**
     * The constant (ie. 'x' or 95) */
    private Constant constant;
    //////////////////////////
    // methods
    //
    /**
     * Serialize the constant.
     */
    public String toString(boolean forComparison) {
	String str = constant.toString(forComparison);
	return str;
    }
    //---------------------------------------
    public ConstantExpression(Constant c) {
	super(0);
	constant = c;
	// The constant records this node as its parent; a null constant throws here.
	constant.setParent(this);
    } // Constant Expression
    //----------------------------------------------------
    public DbValue evaluate() {
	return constant.evaluate();
    } // evaluate
    //-------------------------------------------------------
    public String createJavaCode() {
	return constant.createJavaCode();
    } // createJavaCode
    //-----------------------------------------------
    public Constant getConstant() {
	return constant;
    }  // getConstant
    //------------------------------------------
    public void setContext(Symbol s, Symbol cntx) {
	theContext = s;
	scope = cntx;
	constant.setContext(s, cntx);
	dataType = constant.dataType;
    }
} // Constant Expression
