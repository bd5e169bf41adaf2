package jet.formula.syntaxtree;

import jet.connect.DbBit;
import jet.connect.DbValue;

/**
 * To record the while statement and do statement
 */
public class WhileStatement extends Statement {

	/** Constant to indicate if it is a while-loop-do statement */
	public static final int WHILE_LOOP_DO = 0;
	/** Constant to indicate if it is a do-loop-while statement */
	public static final int DO_LOOP_WHILE = 1;

	/** The expression in brackets to specify the condition */
	private Expression loopCondition = null;
	/** The action performing for looping */
	private Statement loopedStatement = null;

	/**
	 * To get the formula (literal text) of the loop.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The text of the loop statement
	 */
	public String toString(boolean pushDown) {
		String s = "";

		// type holds the loop kind set by the constructor. WHILE_LOOP_DO prints the condition
		// first. Any other value prints the do-while form, such as "do sWHILE (c)" spelled "do s"
		// then "while (c)".
		if (type == WHILE_LOOP_DO) {
			// while loop-condition
			s = s + "while(" + loopCondition.toString(pushDown) + ")";
			// do {looped-statement}
			s = s + "do" + loopedStatement.toString(pushDown);
		} else {
			// do looped-statement
			s = s + "do " + loopedStatement.toString(pushDown);
			// while loop-condition
			s = s + "while (" + loopCondition.toString(pushDown) + ")";
		}

		return s;
	} // toString

	/**
	 * This constructor creates a statement to record the condition and looped
	 * statement.
	 *
	 * @param expression
	 *            The Boolean-type Expression in brackets
	 * @param statement
	 *            The looped action to be performed by the statement
	 * @param loopType
	 *            The flag to indicate if is a while loop do statement or do loop
	 *            while statement
	 */
	public WhileStatement(Expression expression, Statement statement,
			int loopType) {
		// type is replaced right after this call, so getType() reports WHILE_LOOP_DO or
		// DO_LOOP_WHILE.
		super(10);
		// Sets the value of loop type
		type = loopType;

		// Null parts are accepted here, but toString and setContext use both parts without a null
		// check.
		if (expression != null) {
			expression.setParent(this);
		}
		if (statement != null) {
			statement.setParent(this);
		}

		// Sets the value of loop condition
		loopCondition = expression;

		// Sets the value of looped statement
		loopedStatement = statement;
	} // WhileStatement

	/**
	 * Runs the looped statement while the condition is true, at least once for a do-loop-while.
	 *
	 * @return The value of the last run of the looped statement, null if it never ran
	 */
	public DbValue evaluate() {
		DbValue result = null;
		if (type == DO_LOOP_WHILE) {
			result = loopedStatement.evaluate();
		}
		while (((DbBit) loopCondition.evaluate()).value) {
			result = loopedStatement.evaluate();
		}
		return result;
	} // evaluate

	/**
	 * For getting the loop condition of current statement.
	 *
	 * @return The condition expression
	 */
	public Expression getLoopCondition() {
		return loopCondition;
	} // getLoopCondition()

	/**
	 * For getting the looped statement of current statement.
	 *
	 * @return The looped statement
	 */
	public Statement getWhileLoopedStatement() {
		return loopedStatement;
	} // getWhileLoopedStatement

	/**
	 * Sets the context and scope of this statement and passes them on to the
	 * loop condition and the looped statement.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		theContext = c;
		scope = s;
		// The condition and the body share the enclosing scope. The loop does not open a scope of
		// its own.
		loopCondition.setContext(c, s);
		loopedStatement.setContext(c, s);
		return;
	} // setContext

} // WhileStatement
