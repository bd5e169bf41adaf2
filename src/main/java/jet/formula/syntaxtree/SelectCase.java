/*
 * One case of a select block: a label, which is either a value list or default, paired with the
 * statement to run. It prints as the label, a newline and then the statement.
 */
package jet.formula.syntaxtree;

public class SelectCase extends NonterminalSymbol
{
	private SelectLabel selectLabel = null;
	private Statement statement = null;
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		StringBuffer sb = new StringBuffer("");
		
		sb.append(selectLabel.toString(subSyntree));
		sb.append("\n");
		sb.append(statement.toString(subSyntree));
		
		return sb.toString();
	}
	
	/**
	 * @param selectLabel
	 * @param statement
	 */
	public SelectCase(SelectLabel selectLabel, Statement statement)
	{
		super();
		this.symbolType = 18;
		// Null parts are accepted here and skipped for parent links, yet toString and setContext
		// dereference both of them.
		if(selectLabel != null)
			selectLabel.setParent(this);
		if(statement != null)
			statement.setParent(this);
		this.selectLabel = selectLabel;
		this.statement = statement;
	}
	
	public SelectLabel getSelectLabel()
	{
		return selectLabel;
	}
	
	public Statement getStatement()
	{
		return statement;
	}

	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		this.selectLabel.setContext(theContext, scope);
		this.statement.setContext(theContext, scope);		
	}
	
}
