/*
 * Ordered list of select cases. SelectStatement scans it front to back, so the order of cases
 * decides which match wins; each case prints preceded by a newline.
 */
package jet.formula.syntaxtree;

import java.util.ArrayList;

public class SelectCaseList extends NonterminalSymbol
{
	private ArrayList selectCases = new ArrayList();
	
	public ArrayList getSelectCases()
	{
		return selectCases;
	}
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		String result = "";
		SelectCase selectCase = null;
		for(int k=0;k<this.selectCases.size();k++)
		{
			selectCase = (SelectCase)selectCases.get(k);
			result = result + "\n" + selectCase.toString(subSyntree);	
		}
		return result;
	}
	
	public SelectCaseList(SelectCase selectCase)
	{
		super();
		symbolType = 19;
		if(selectCase != null)
			selectCase.setParent(this);
		// The first case is stored even when null, unlike its parent link, and setContext would
		// then dereference that null entry.
		this.selectCases.add(selectCase);
	}
	
	public void addSelectCase(SelectCase selectCase)
	{
		// Cases are appended in the order given, which keeps the source order that matching relies
		// on.
		this.selectCases.add(selectCase);
		if(selectCase != null)
			selectCase.setParent(this);
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		int selectCount = selectCases.size();
		SelectCase selectCase = null;
		for(int i=0;i<selectCount;i++)
		{
			selectCase = (SelectCase)selectCases.get(i);
			selectCase.setContext(theContext, scope);
		}
	}
}
