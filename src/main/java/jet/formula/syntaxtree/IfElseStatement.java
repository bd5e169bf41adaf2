/*
 * Runs one of two branches. evaluate casts the if part's condition value to DbBit and evaluates
 * the if part's statement when it is true, otherwise the else part's statement. It returns that
 * value, or null when the chosen branch has no statement. The text form is the if part, a newline,
 * then the else part, and binding goes down to both parts.
 */
package jet.formula.syntaxtree;

import jet.connect.DbBit;
import jet.connect.DbValue;

public class IfElseStatement extends Statement
{
	private IfPart ifPart;
	private ElsePart elsePart;
	
	
	
	public Statement getStatementElse()
	{
		return this.elsePart.getStatement();
	}
	public Statement getStatementIf()
	{
		return this.ifPart.getStatement();
	}
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append(ifPart.toString(subSyntree));
		sb.append("\n");
		sb.append(elsePart.toString(subSyntree));
		
		return sb.toString();
	}
	
	/**
	 * @param ifPart
	 * @param elsePart
	 */
	public IfElseStatement(IfPart ifPart, ElsePart elsePart)
	{
		super(3);
		this.ifPart = ifPart;
		this.elsePart = elsePart;
		if(this.ifPart != null)
			ifPart.setParent(this);
		if(this.elsePart != null)
			elsePart.setParent(this);
	}
	
	public DbValue evaluate()
	{
		Statement executeStatement = null;
		// The condition must produce a DbBit; any other value type fails this cast with
		// ClassCastException.
		DbBit condition = (DbBit)ifPart.getCondition().evaluate();
		if(condition.value)
			executeStatement = ifPart.getStatement();
		else
			executeStatement = elsePart.getStatement();
		
		DbValue result = null;
		
		// Either part may carry no statement; the result then stays null.
		if(executeStatement != null)
			result = executeStatement.evaluate();
		
		return result;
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
		return ifPart.getCondition();	
	}
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		this.ifPart.setContext(theContext, scope);
		this.elsePart.setContext(theContext, scope);
	}

}
