/*
 * Parenthesised expression: it evaluates to its inner expression's value and prints that
 * expression wrapped in "(" and ")". After binding, it takes on the inner expression's data type.
 */
package jet.formula.syntaxtree;

import jet.connect.DbValue;

public class ParenthesExpression extends Expression
{
	private Expression expression;
	
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append("(");
		sb.append(expression.toString(subSyntree));
		sb.append(")");
		
		return sb.toString();
	}

	/**
	 * @param expression
	 */
	public ParenthesExpression(Expression expression)
	{
		super(9);
		this.expression = expression;
		if(this.expression != null)
			this.expression.setParent(this);
	}
	
	public DbValue evaluate()
	{
		return expression.evaluate();
	}
	
	public String createJavaCode()
	{
		return "";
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
		// Needs a non-null inner expression; the constructor accepts null, but binding, printing
		// and evaluating all dereference it.
		this.expression.setContext(theContext, scope);
		this.dataType = expression.dataType;
	}

}
