/*
 * A from-to range used in formulas. The constructor takes only the upper bound and
 * setFromExpression supplies the lower one later, so both must be set before setContext, toString
 * or evaluate. Binding copies the from expression's data type, and evaluate uses that code to pick
 * a range class, evaluating from and then to. The text form is "[from to to]".
 */
package jet.formula.syntaxtree;

import jet.connect.DbValue;
import jet.formula.fBoolRange;
import jet.formula.fCurRange;
import jet.formula.fDateRange;
import jet.formula.fDateTimeRange;
import jet.formula.fIntRange;
import jet.formula.fNumRange;
import jet.formula.fRange;
import jet.formula.fStrRange;
import jet.formula.fTimeRange;

public class Range extends NonterminalSymbol
{
	private Expression fromExpression = null;
	private Expression toExpression = null;
	
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		StringBuffer sb = new StringBuffer("");
		
		sb.append("[");
		sb.append(fromExpression.toString(subSyntree));
		sb.append(" to ");
		sb.append(toExpression.toString(subSyntree));
		sb.append("]");
		
		return sb.toString();
	}
	
	/**
	 * @param toExpression
	 */
	public Range(Expression toExpression)
	{
		super();
		symbolType = 2;
		this.toExpression = toExpression;
		if(this.toExpression != null)
			this.toExpression.setParent(this);
	}
	
	public void setFromExpression(Expression fromExp)
	{
		// Unlike the constructor, this does not check for null, so a null from expression fails on
		// setParent.
		this.fromExpression = fromExp;
		fromExpression.setParent(this);
	}
	
	public Expression getFromExpression()
	{
		return fromExpression;
	}
	
	public DbValue evaluate()
	{
		// A data type code with no case below leaves the result null.
		fRange result = null;
		// the range class is chosen by the data type of the from expression
		switch(dataType)
		{
			// For example, with from 1 and to 10 as integer constants (code 1), the result is an
			// fIntRange built from their two evaluated values.
			case 1:
				result = new fIntRange(fromExpression.evaluate(),
										toExpression.evaluate());
				break;
			case 2:
				result = new fNumRange(fromExpression.evaluate(),
										toExpression.evaluate());
				break;
			case 3:
				result = new fCurRange(fromExpression.evaluate(),
										toExpression.evaluate());
				break;
			case 4:
				result = new fBoolRange(fromExpression.evaluate(),
										 toExpression.evaluate());
				break;
			case 5:
				result = new fStrRange(fromExpression.evaluate(),
										toExpression.evaluate());
				break;
			case 6:
				result = new fDateRange(fromExpression.evaluate(),
										 toExpression.evaluate());
				break;
			case 7:
				result = new fTimeRange(fromExpression.evaluate(),
										 toExpression.evaluate());
				break;
			case 8:
				result = new fDateTimeRange(fromExpression.evaluate(),
												   toExpression.evaluate());
				break;
		}
		
		return result;										
	}
	
	
	
	public String createJavaCode()
	{
		return "";
	}
	
	/**
	 * @return the toExpression
	 */
	public Expression getToExpression()
	{
		return toExpression;
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		this.fromExpression.setContext(theContext, scope);
		this.toExpression.setContext(theContext, scope);
		// This must run before evaluate, because evaluate's switch reads it; the to expression's
		// type is not consulted.
		this.dataType = fromExpression.dataType;
	}
}
