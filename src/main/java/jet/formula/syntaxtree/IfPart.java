/*
 * Holds an if clause's condition and optional body. It prints "if(cond)" and, when a body is
 * present, a newline followed by the body.
 */
package jet.formula.syntaxtree;

public class IfPart extends NonterminalSymbol
{
	private Expression condition;
	private Statement statement;
	
	
	public String toString(boolean subSyntree)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append("if(");
		sb.append(condition.toString(subSyntree));
		sb.append(")");
		
		if(statement != null)
		{
			sb.append("\n");
			sb.append(statement.toString(subSyntree));
		}
		
		return sb.toString();
	}
	
	/**
	 * @param condition
	 * @param statement
	 */
	public IfPart(Expression condition, Statement statement)
	{
		super();
		symbolType = 10;
		this.condition = condition;
		this.statement = statement;
		// The condition is required and is dereferenced here, while a null statement is allowed.
		this.condition.setParent(this);
		if(statement != null)
			this.statement.setParent(this);
	}
	
	public String createJavaCode()
	{
		return "";
	}
	
	/**
	 * @return the condition
	 */
	public Expression getCondition()
	{
		return condition;
	}
	
	
	
	/**
	 * @return the statement
	 */
	public Statement getStatement()
	{
		return statement;
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		this.condition.setContext(theContext, scope);
		if(this.statement != null)
		{
			this.statement.setContext(theContext, scope);
			// After the body is bound, the clause adopts the body's data type; with no body, the
			// data type keeps its earlier value.
			this.dataType = statement.dataType;
		} 
	}
}
