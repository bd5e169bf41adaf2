/*
 * Select statement over a named variable. The constructor keeps only the name, and setContext
 * resolves it to a Variable through the scope and binds every case. evaluate compares the
 * variable's value with each case's values in list order. The first case holding an equal value
 * (compareTo returns 0), or a default label, has its statement run, and that value is returned.
 * setContext must therefore precede evaluate and toString.
 */
package jet.formula.syntaxtree;

import java.util.ArrayList;

import jet.connect.DbValue;

public class SelectStatement extends Statement
{
	private Variable variable = null;
	private String variableName;
	
	private SelectCaseList selectCaseList = null;
	
	/**
	 * @return the selectCaseList
	 */
	public SelectCaseList getSelectCaseList()
	{
		return selectCaseList;
	}
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean generateNewName)
	{
		StringBuffer result = null;
		if(generateNewName && canBePushDown)
			return replacedName;
		else
		{
			result = new StringBuffer("select");
			result.append("(");
			result.append(variable.toString(generateNewName));
			result.append(")");
			result.append("\n");
			result.append("{"); 
			result.append(selectCaseList.toString(generateNewName));
			result.append("}");
		}
		
		return result.toString();
	}
	
	public SelectStatement(String variableName, SelectCaseList selectCaseList)
	{
		super(11);
		
		this.variableName = variableName;
		
		if(selectCaseList != null)		
			selectCaseList.setParent(this);
		
		this.selectCaseList = selectCaseList;
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		// The result is null when the scope has no variable by that name, in which case binding
		// skips the variable.
		this.variable = (Variable)scope.getVariable(variableName);
		
		if(variable != null)
			variable.setContext(theContext, scope);
		this.selectCaseList.setContext(theContext, scope);
	}
	
	/**
	 * Runs the statement of the first case that lists a value equal to the variable's value, or of
	 * the default case.
	 *
	 * @return The value of the statement run, null if no case matched
	 */
	public DbValue evaluate()
	{
		DbValue value = variable.evaluate();
		ArrayList cases = selectCaseList.getSelectCases();
		for(int i=0;i<cases.size();i++)
		{
			SelectCase selectCase = (SelectCase)cases.get(i);
			SelectList list = selectCase.getSelectLabel().getSelectList();
			// A default label has no value list, so it matches at once; a default placed before
			// other cases shadows them.
			boolean match = list == null;
			// The scan stops at the first equal value. For example, variable value 3 against case
			// 1,3,5 matches on the second entry.
			for(int k=0;!match && k<list.getSelectList().size();k++)
				match = value.compareTo(((Expression)list.getSelectList().get(k)).evaluate()) == 0;
			if(match)
				return selectCase.getStatement().evaluate();
		}
		return null;
	}
	
	public Variable getSelectVariable()
	{
		return this.variable;
	}
}
