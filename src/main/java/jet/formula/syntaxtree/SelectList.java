/*
 * Comma-separated value list of a case label. Null entries stay in the list but are skipped when
 * it is printed or bound.
 */
package jet.formula.syntaxtree;

import java.util.ArrayList;

public class SelectList extends NonterminalSymbol
{
	private ArrayList expressions = new ArrayList();
	
	public void addExpression(Expression expression)
	{
		// Unlike the constructor, this sets no parent link for the added expression.
		this.expressions.add(expression);
	}
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean generateNewName)
	{
		String result = "";
		
		// When new names are generated and push-down is allowed, the whole list prints as its
		// replacement name.
		if(generateNewName && canBePushDown)
			result = replacedName;
		else
		{
			Expression expression = null;
			String expressionStr = "";
			for(int i=0;i<expressions.size();i++)
			{
				expression = (Expression)expressions.get(i);
				if(expression != null)
				{
					expressionStr = expression.toString(generateNewName);
					// A comma is added only after something has been printed, so values a, null, b
					// give "a,b".
					if(!result.equals(""))
						result = result + ",";
					result = result + expressionStr;
				} 
			}
		}
		
		return result;
	}
	
	public SelectList(Expression expression)
	{
		super();
		symbolType = 16;
		addExpression(expression);
		if(expression != null)
			expression.setParent(this);
	}
	
	public ArrayList getSelectList()
	{
		return expressions;
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		int expressionCount = expressions.size();
		Expression expression;
		for(int i=0;i<expressionCount;i++)
		{
			expression = (Expression)expressions.get(i);
			if(expression != null)
				expression.setContext(theContext, scope);
		}
	}
}
