/*
 * Calls a built-in formula function by reflection. setContext binds the parameters and maps each
 * parameter's data type code to a value class. It then picks a method declared on Functions whose
 * name matches case-insensitively and whose parameter types accept those classes. evaluate
 * evaluates the parameters in order, invokes that method on one shared Functions instance and
 * returns a clone of the result, so setContext must run first. The value classes are loaded by
 * name on first use and cached in static fields shared by all instances.
 */
package jet.formula.syntaxtree;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jet.connect.DbValue;
import jet.formula.Functions;

public class Function extends NonterminalSymbol
{
	private ParameterList parameters = null;
	
	/**
	 * This single instance is the receiver of every reflective call made by any Function node.
	 */
	private static Functions functions = new Functions();
	
	/**
	 * Chosen in setContext; it stays null when no declared method fits.
	 */
	private Method method = null;
	
	private static Class dbBigIntClass = null;
	
	private static Class dbDoubleClass = null;
	
	private static Class fCurrencyClass = null;
	
	private static Class dbCharClass = null;
	
	private static Class dbDateClass = null;
	
	private static Class dbTimeClass = null;
	
	private static Class dbTimestampClass = null;
	
	private static Class functionsClass = null;
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean generateNewName)
	{
		String result = "";
		// When new names are generated and push-down is allowed, the call prints as its
		// replacement name instead of its call text.
		if(generateNewName && this.canBePushDown)
			result = replacedName;
		else
			result = callString(generateNewName);
				
		return result;
	}
	
	/**
	 * @param type
	 * @param parameters
	 */
	public Function(int type, String name, ParameterList parameters)
	{
		super();
		this.symbolType = 7;
		this.dataType = type;
		this.parameters = parameters;
		// The parameter list must be non-null, since it is given this node as its parent at once.
		this.parameters.setParent(this);
		this. name = name;
	}
	

	
	/**
	 * For example, name Left with parameters s and 3 gives "Left(s,3)", because ParameterList
	 * joins with commas and no spaces.
	 */
	private String callString(boolean generateNewName)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append("(");
		sb.append(parameters.toString(generateNewName));
		sb.append(")");
		
		return sb.toString();
		
	}
	
	public void addParameter(Symbol parameter)
	{
		this.parameters.addParameter(parameter);
	}
	
	
	public DbValue evaluate()
	{
		int paramCount = this.parameters.parameterCount();
		// Arguments are evaluated left to right into the array that invoke spreads over the
		// method's parameters.
		Object param[] = new Object[paramCount];
		
		for(int k=0;k<paramCount;k++)
		{
			param[k] = this.parameters.getParameter(k).evaluate();
		}

		// Any reflective failure is printed and then falls through to return null instead of
		// propagating.
		try
		{
			Object obj = method.invoke(functions, param);
			return (DbValue)((DbValue)obj).clone();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}	
	public String createJavaCode()
	{
		return "";
	}
	
	/** 
	 * Fehler wird geworfen falls der Klasse nicht gefunden werden kann
	 */
	private static Class loadClass(String className)
	{
		try
		{
			// Turns a missing class into NoClassDefFoundError, an Error, so callers need no
			// checked-exception handling.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * A null argument class (a boolean argument) fits any parameter.
	 */
	private static boolean fits(Class params[], Class args[])
	{
		// For example, params (DbChar, DbBigInt) and args (DbChar, null) fit, but a single arg
		// never fits two params because the lengths differ.
		if(params.length != args.length)
			return false;
		for(int k=0;k<args.length;k++)
			if(args[k] != null && !params[k].isAssignableFrom(args[k]))
				return false;
		return true;
	}
	
	/**
	 * @return the parameters
	 */
	public ParameterList getParameters()
	{
		return parameters;
	}
	
	public void setContext(Symbol theContext, Symbol scope)
	{
		this.theContext = theContext;
		this.scope = scope;
		this.parameters.setContext(theContext, scope);
		int paramCount = this.parameters.parameterCount();
		// Data type codes with no case below, such as 4, leave their entry null, which fits
		// accepts for any parameter type.
		Class paramClass[] = new Class[paramCount];
		for(int k=0;k<paramCount;k++)
		{
			switch(this.parameters.getParameter(k).dataType)
			{
				case 1:
					// Each class is loaded once, on first need, and kept in its static field for
					// every later node.
					if(dbBigIntClass == null)
						dbBigIntClass = loadClass("jet.connect.DbBigInt");
					paramClass[k] = dbBigIntClass;
					break;
					
				case 2:
					if(dbDoubleClass == null)
						dbDoubleClass = loadClass("jet.connect.DbDouble");
					paramClass[k] = dbDoubleClass;
					break;
					
				case 3:
					if(fCurrencyClass == null)
						fCurrencyClass = loadClass("jet.formula.fCurrency");
					paramClass[k] = fCurrencyClass;
					break;
					
				case 5:
					if(dbCharClass == null)
						dbCharClass = loadClass("jet.connect.DbChar");
					paramClass[k] = dbCharClass;
					break;
					
				case 6:
					if(dbDateClass == null)
						dbDateClass = loadClass("jet.connect.DbDate");
					paramClass[k] = dbDateClass;
					break;
					
				case 7:
					if(dbTimeClass == null)
						dbTimeClass = loadClass("jet.connect.DbTime");
					paramClass[k] = dbTimeClass;
					break;
				case 8:
					if(dbTimestampClass == null)
						dbTimestampClass = loadClass("jet.connect.DbTimestamp");
					paramClass[k] = dbTimestampClass;
					break;
			}
		}
		
				
		if(functionsClass == null)
			functionsClass = loadClass("jet.formula.Functions");
		
		// getDeclaredMethods covers only methods declared by Functions itself, in no fixed order,
		// so among several fitting overloads the one chosen is not fixed.
		Method methods[] = functionsClass.getDeclaredMethods();
		String functionString = name;
		for(int k=0;k<methods.length;k++)
		{
			String methodName = methods[k].getName();
		
			// Names compare case-insensitively, so formula text LEFT finds a method named left;
			// the first method that fits ends the search.
			if(methodName.toUpperCase().equals(functionString.toUpperCase())
				&& fits(methods[k].getParameterTypes(), paramClass))
			{
				functionString = methodName;
				method = methods[k];
				break;
			}
		}
	}

}
