package jet.formula.syntaxtree;

import jet.connect.DbValue;

/**
 * A literal value. Subclasses store it in theDbValue when built, and evaluate returns it.
 */
public abstract class Constant extends TerminalSymbol {

	public Constant() {
		super();
	}

	/**
	 * Evaluating never computes anything; every call returns the same stored object.
	 */
	public DbValue evaluate() {
		return theDbValue;
	}

} // Constant
