package jet.formula.syntaxtree;

/**
 * Base of the expression nodes. The type passed in tells the kind of expression: 0 constant,
 * 2 binary, 3 subscript, 4 type cast, 5 assignment, 7 variable, 9 parenthesised, 12 array range,
 * 13 array element.
 */
public abstract class Expression extends NonterminalSymbol {

	public Expression(int type) {
		super();
		symbolType = SYMBOL_EXP;
		// symbolType marks this as an expression; type selects one of the kinds listed above.
		this.type = type;
	}

} // Expression
