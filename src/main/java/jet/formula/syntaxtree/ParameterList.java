/*
 * Ordered argument list of a function call. It keeps parameters in insertion order, prints them
 * comma-separated without spaces and passes context and scope to each in that same order.
 */
package jet.formula.syntaxtree;

import java.util.ArrayList;

public class ParameterList extends NonterminalSymbol
{
	private ArrayList parameters = new ArrayList();
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean generateNewName)
	{
		String result = "";
		Symbol symbol;
		int paramCount = this.parameters.size();
		for(int i=0;i<paramCount;i++)
		{
			symbol = (Symbol)parameters.get(i);
			result = result + symbol.toString(generateNewName) + ",";
		}
		
		// Drops the trailing comma, so "a,b," becomes "a,b", and an empty list stays "".
		if(result.length() > 0)
			result = result.substring(0,result.length() - 1);
			
		return result;
	}
	
	public ParameterList()
	{
		super();
		this.symbolType = 6;
	}
	
	
	public void addParameter(Symbol parameter)
	{
		// Null parameters are skipped without error, so parameterCount counts only real ones.
		if(parameter != null)
		{
			parameter.setParent(this);
			this.parameters.add(parameter);
		}
	}
	
	public String createJavaCode()
	{
		return "";
	}
	
	public Symbol getParameter(int i)
	{
		// The index must lie in 0 to parameterCount()-1, or ArrayList throws
		// IndexOutOfBoundsException.
		return (Symbol)parameters.get(i);
	}
	
	public int parameterCount()
	{
		return parameters.size();
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		Symbol param;
		int paramCount = parameters.size();
		for(int k=0;k<paramCount;k++)
		{
			param = (Symbol)parameters.get(k);
			param.setContext(theContext, scope);
		}
	}
}
