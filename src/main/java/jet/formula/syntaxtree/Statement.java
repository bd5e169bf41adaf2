package jet.formula.syntaxtree;

import java.util.ArrayList;

/**
 * Base of the statement nodes. The type passed in tells the kind of statement: 1 variable
 * declaration, 2 expression, 3 if-else, 4 return, 5 compound, 7 for, 10 while, 11 select.
 */
public abstract class Statement extends NonterminalSymbol {

	public Statement() {
		super();
		symbolType = SYMBOL_STATEMENT;
	}

	public Statement(int type) {
		// Chains to the no-argument constructor so symbolType is set before the kind.
		this();
		this.type = type;
	}

	/**
	 * The variables this statement declares; only declaration statements have any.
	 */
	public ArrayList getVariables() {
		// Null, not an empty list, so callers must check before iterating.
		return null;
	}

} // Statement
