package jet.formula.syntaxtree;

import jet.connect.DbBit;
import jet.connect.DbValue;

/**
 * Node for a for loop. The constructor adopts its four parts, and setContext binds them with the
 * loop's own context.
 */
public class ForStatement extends Statement
{
	private ForInit forInit = null;
	private ForExpression forExpression = null;
	private ForIncrement forIncrement = null;
	
	private Statement statement = null;
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		// Prints for(init;condition;increment)body with no spaces. Every part must be non-null
		// here, even though the constructor accepts nulls.
		StringBuffer sb = new StringBuffer("");
		
		sb.append("for(");
		sb.append(forInit.toString(subSyntree));
		sb.append(";");
		sb.append(forExpression.toString(subSyntree));
		sb.append(";");
		sb.append(forIncrement.toString(subSyntree));
		sb.append(")");
		sb.append(statement.toString(subSyntree));
		
		return sb.toString();
	}
	
	public ForStatement(ForInit expression1, ForExpression expression2,
			ForIncrement expression3, Statement statement)
	{
		super(7);
		if(expression1 != null)
			expression1.setParent(this);
		if(expression2 != null)
			expression2.setParent(this);
		if(expression3 != null)
			expression3.setParent(this);
		if(statement != null)
			statement.setParent(this);
		forInit = expression1;
		forExpression = expression2;
		forIncrement = expression3;
		this.statement = statement;
	}
	
	/**
	 * Runs the initialiser, then the statement and the increment while the stop condition is
	 * true; an empty part is skipped and an empty stop condition counts as true.
	 *
	 * @return The value of the last run of the statement, null if it never ran
	 */
	public DbValue evaluate()
	{
		DbValue result = null;
		if(forInit.getExpression() != null)
			forInit.getExpression().evaluate();
		while(forExpression.getStopCondition() == null
				|| ((DbBit)forExpression.getStopCondition().evaluate()).value)
		{
			result = statement.evaluate();
			if(forIncrement.getIncrement() != null)
				forIncrement.getIncrement().evaluate();
		}
		return result;
	}
	
	/**
	 * @return the forInit
	 */
	public ForInit getForInit()
	{
		return this.forInit;
	}
	
	/**
	 * @return the statement
	 */
	public Statement getForLoopedStatement()
	{
		// This returns the same body as getStatement.
		return this.statement;
	}
	
	/**
	 * @return the forIncrement
	 */
	public ForIncrement getForIncrement()
	{
		return this.forIncrement;
	}
	
	/**
	 * @return the statement
	 */
	public Statement getStatement()
	{
		return this.statement;
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		this.forInit.setContext(theContext, scope);
		this.forExpression.setContext(theContext, scope);
		this.forIncrement.setContext(theContext, scope);
		// All four parts get the loop's scope unchanged, so the loop opens no nested scope of its
		// own.
		this.statement.setContext(theContext, scope);
	}
	/**
	 * @return the forExpression
	 */
	public ForExpression getForExpression()
	{
		return forExpression;
	}
}
