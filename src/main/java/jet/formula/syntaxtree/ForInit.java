/*
 * Holds a for loop's optional initialiser as one assignment expression. It prints that expression,
 * or nothing when it is absent, and passes the loop's context and scope down to it.
 */
package jet.formula.syntaxtree;

public class ForInit extends NonterminalSymbol
{
	private AssignmentExpression expression = null;
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		String result = "";
		// An absent initialiser prints as an empty string, so a loop without one renders as
		// "for(;".
		if(expression != null)
			result = expression.toString(subSyntree);
		
		return result;
	}
	
	public ForInit(AssignmentExpression expression)
	{
		super();
		symbolType = 20;
		this.expression = expression;
		if(this.expression != null)
			this.expression.setParent(this);
	}
	/**
	 * @return the expression
	 */
	public Expression getExpression()
	{
		return expression;
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		// An empty init slot has no expression to bind.
		if(this.expression != null)
			this.expression.setContext(theContext, scope);
	}
	


}
