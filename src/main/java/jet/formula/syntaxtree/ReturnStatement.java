/*
 * Return statement: evaluate yields the returned expression's value, and the text is "return "
 * followed by the expression. Binding copies that expression's data type onto this statement.
 */
package jet.formula.syntaxtree;

import jet.connect.DbValue;

public class ReturnStatement extends Statement
{
	private Expression returnExp = null;
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append("return ");
		sb.append(returnExp.toString(subSyntree));
		
		return sb.toString();
	}
	
	/**
	 * @param returnExp
	 */
	public ReturnStatement(Expression returnExp)
	{
		super(4);
		this.returnExp = returnExp;
		if(this.returnExp != null)
			this.returnExp.setParent(this);
	}
	
	public Expression getReturnExp()
	{
		return this.returnExp;
	}
	
	public DbValue evaluate()
	{
		return returnExp.evaluate();
	}
	
	public String createJavaCode()
	{
		return "";
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		// Needs a non-null return expression; the constructor accepts null, but binding, printing
		// and evaluating all dereference it.
		this.returnExp.setContext(theContext, scope);
		this.dataType = returnExp.dataType;
	}
}
