package jet.formula.syntaxtree;

/**
 * A symbol built from other symbols: expressions, statements, lists and the formula itself.
 */
public abstract class NonterminalSymbol extends Symbol {

	/**
	 * Adds no state; it only groups the symbols that have children.
	 */
	public NonterminalSymbol() {
		super();
	}

} // NonterminalSymbol
