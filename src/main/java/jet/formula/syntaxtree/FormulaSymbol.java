/*
 * Root node of a parsed formula: it wraps the top-level statement list and evaluates by evaluating
 * that list. At construction it binds every node beneath it to itself as both context and scope.
 * It resolves references to other formulas through a name-keyed list that setFormulaList must
 * supply first, and it looks variables up in the inherited globalVars map. Special variables
 * reported during binding are collected in a vector.
 */
package jet.formula.syntaxtree;

import java.util.ArrayList;
import java.util.Vector;

import jet.connect.DbValue;
import jet.formula.JetRptFormula;
import jet.util.HashVector;

public class FormulaSymbol extends NonterminalSymbol
{
	private StatementList statementList = null;
	
	protected HashVector formulaList = null;
	
	private Vector specialVariables = new Vector();
	
	
	/**
	 * @return the specialVariables
	 */
	public Vector getAllSpecialVariables()
	{
		return specialVariables;
	}
	
	public ArrayList getStatements()
	{
		return this.statementList.getStatements();
	}
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean generateNewName)
	{
		String result = "";
		if(generateNewName && this.canBePushDown)
			result = replacedName;
			
		else
			result = statementList.toString(generateNewName);
		
		return result;
	}
	
	public FormulaSymbol(String name, StatementList elementList)
	{
		super();
		symbolType = 3;
		this.name = name;
		// The formula is its own scope, and the call below passes it as both context and scope, so
		// nested nodes look variables up through getVariable here.
		this.scope = this;
		this.statementList = elementList;
		this.statementList.setParent(this);
		this.statementList.setContext(this, this);
		// This is read only after the list has been bound, so any type the list sets while binding
		// is picked up.
		this.dataType = this.statementList.dataType;
	}
	
	public FormulaSymbol getReferencedFormula(String formulaName)
	{
		// Requires setFormulaList to have been called; the entry for the name is cast to
		// JetRptFormula and its syntax tree to FormulaSymbol.
		FormulaSymbol formulaSymbol =
			(FormulaSymbol)((JetRptFormula)formulaList.get(formulaName)).getSyntaxTree();
		
		return formulaSymbol;
	}
    protected DbValue getDBField(String fieldName)
    { return null;
    }

	
	public DbValue evaluate()
	{

		return statementList.evaluate();

	}
	
	public String createJavaCode()
	{
		// For example, a formula named total produces "public DbValue total()" followed by the
		// statement list's code inside braces.
		String ret = "public DbValue " + name + "()" + "\n";
		ret += "{";
		ret += statementList.createJavaCode();
		ret += "\n}";
		return ret;
		
	}
	
	public Symbol getVariable(String identifier)
	{
		// Returns null when the identifier is not a key; the cast assumes stored entries are
		// Variable.
		Variable var = (Variable)globalVars.get(identifier);
		return var;
	}
	
	public void setFormulaList(HashVector list)
	{
		this.formulaList = list;
	}

	public DbValue getParameter(String param) 
	{ return null;
	}

	public void addSpecialVariable(Symbol variable)
	{
		this.specialVariables.add(variable);
	}

}
