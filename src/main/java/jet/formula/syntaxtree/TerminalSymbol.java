package jet.formula.syntaxtree;

/**
 * A leaf of the syntax tree: an operator or a constant.
 */
public abstract class TerminalSymbol extends Symbol {

	/**
	 * Adds no state; it only separates leaves from nonterminal symbols.
	 */
	public TerminalSymbol() {
		super();
	}

} // TerminalSymbol
