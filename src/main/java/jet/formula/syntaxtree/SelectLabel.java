/*
 * Label of a select case. A null value list makes it the default label, otherwise it is a case
 * label over the given values; the kind is kept in the inherited type field.
 */
package jet.formula.syntaxtree;

public class SelectLabel extends NonterminalSymbol
{	
	public static final int LABEL_CASE = 0;
	public static final int	LABEL_DEFAULT = 1;
	
	private SelectList selectList = null;
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		StringBuffer sb = new StringBuffer("");
		
		// Prints "case a,b:" for values a and b, or "default :" for the default label.
		if(type == LABEL_CASE)
		{
			sb.append("case ");
			sb.append(selectList.toString(subSyntree));
			sb.append(":");
		} 
		else
			sb.append("default :");
			
		return sb.toString();
	}
	
	/**
	 * @param selectList
	 */
	public SelectLabel(SelectList selectList)
	{
		super();
		if(selectList == null)
			type = LABEL_DEFAULT;
		else
		{
			type = LABEL_CASE;
			selectList.setParent(this);
			this.selectList = selectList;
		}
		symbolType = 17;
	}
		
	public SelectList getSelectList()
	{
		return selectList;
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		// A default label has no value list, so there is nothing to bind.
		if(type == LABEL_CASE)
			selectList.setContext(theContext,scope);
	}

}
