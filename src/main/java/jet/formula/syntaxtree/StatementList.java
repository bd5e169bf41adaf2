package jet.formula.syntaxtree;

import java.util.ArrayList;
import java.util.Hashtable;

import jet.connect.DbValue;

/**
 * To record a list of statements, such as in a function or a conditional
 * statement.
 */
public class StatementList extends NonterminalSymbol {

	/** The statements within this list */
	private ArrayList statements = new ArrayList();

	/** The local variables declared in this list, keyed by name */
	private Hashtable localVariables = new Hashtable();

	/**
	 * Gets the statements for this list
	 *
	 * @return The list of statements
	 */
	public ArrayList getStatements() {
		return statements;
	} // getStatements

	/**
	 * To get the formula (literal text). If push down is requested and enabled,
	 * the replaced name is returned instead.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The text of statementList
	 */
	public String toString(boolean pushDown) {
		String s = "";
		// Push down applies only when the caller asks for it and replace() or enablePushDown(true)
		// has set the flag. Otherwise the text is rebuilt from the statements.
		if (pushDown && canBePushDown) {
			s = replacedName;
		} else {
			s = buildStatementText(pushDown);
		}
		return s;
	} // toString

	/**
	 * Add a statement into current list
	 *
	 * @param st
	 *            The statement to be added
	 */
	public void addStatement(Statement st) {
		if (st != null) {
			// The parent link is set before the statement is stored, so every statement held here
			// points back to this list.
			st.setParent(this);
			statements.add(st);
			// Registration happens when the statement is added, so the declared variables are
			// visible to getVariable before setContext runs.
			registerVariables(st);
		}
	} // addStatement

	/**
	 * Builds a combined literal text for formula. Each statement is followed
	 * by a semicolon; statements of type 6 are skipped.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The literal text of the statements
	 */
	private String buildStatementText(boolean pushDown) {
		String s = "";
		int i = 0;
		int count = 0;
		Statement st = null;

		count = statements.size();
		for (i = 0; i < count; i++) {
			st = (Statement) statements.get(i);
			// Skipped statements contribute neither text nor a semicolon. Every other statement is
			// followed by ";", so statements "a" and "b" give "a;b;" with a trailing semicolon.
			if (st.getType() != 6) {
				s = s + st.toString(pushDown) + ";";
			}
		} // for
		return s;
	} // buildStatementText

	/**
	 * For the evaluation of function. To evaluate each statement within current
	 * function.
	 *
	 * @return The evaluated data value of the last statement.
	 */
	public DbValue evaluate() {
		int i = 0;
		int count = statements.size();

		// The returned value is the last statement's value
		for (i = 0; i < count - 1; i++) {
			// evaluates each statements of this function
			((Statement) statements.get(i)).evaluate();
		} // for
		// Requires at least one statement. With an empty list, get(-1) throws
		// IndexOutOfBoundsException.
		return ((Statement) statements.get(count - 1)).evaluate();
	} // evaluate

	/**
	 * Gets the Java code
	 *
	 * @return Java codes in String type
	 */
	public String createJavaCode() {
		String s = "";
		int i = 0;
		int count = 0;
		Statement st = null;

		count = statements.size();
		for (i = 0; i < count; i++) {
			st = (Statement) statements.get(i);
			// Each statement starts on a new line indented by one tab, so the result begins with a
			// newline and has none at the end.
			s += "\n\t" + st.createJavaCode();
		} // for
		return s;
	} // createJavaCode

	/**
	 * Retrieves the variable by specified string name.
	 *
	 * @param s
	 *            The name of the variable to be retrieved
	 * @return The found variable. Returns null if not found
	 */
	public Symbol getVariable(String s) {
		// To find the variable in local variable list
		Symbol v = (Symbol) localVariables.get(s);
		// If not found, look it up in the scope and return the result no
		// matter it is null or not
		if (v == null) {
			// Local declarations shadow the scope, so a name found locally is never looked up
			// further. The scope must have been set by setContext, or a local miss throws
			// NullPointerException.
			v = scope.getVariable(s);
		}
		return v;
	} // getVariable

	/**
	 * To register the list of variables in Variable Declaration statement if
	 * there are any.
	 *
	 * @param st
	 *            The statement to be checked if is the Variable declaration
	 *            statement
	 */
	private void registerVariables(Statement st) {
		int i = 0;
		int count = 0;
		// The list of variables
		ArrayList varList = null;
		Variable v = null;

		// Only statements whose getType() returns 1 have their variables collected. All others are
		// ignored.
		if (st.getType() != 1) {
			return;
		}
		// Gets the variable list
		varList = st.getVariables();
		// If there is no variable, return at this point
		if (varList == null) {
			return;
		}
		count = varList.size();
		for (i = 0; i < count; i++) {
			// For each variable
			v = (Variable) varList.get(i);
			// Register the global variables to the global variable table in
			// Symbol class
			// The local variable will go to this object's local variable table
			if (v.isGlobal()) {
				// The global table is static and shared by every Symbol, so a later global of the
				// same name replaces the earlier one for all trees. Locals with a repeated name
				// likewise overwrite within this list.
				Symbol.globalVars.put(v.getName(), v);
			} else {
				localVariables.put(v.getName(), v);
			}
		}
	} // registerVariable

	/**
	 * To set the context to this statement list. The context is the very top
	 * node of the symbol tree; the scope is where variables are looked up.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		int i = 0;
		int count = 0;
		Statement st = null;

		theContext = c;
		scope = s;
		count = statements.size();

		// Do not need to process if this statement list is empty
		if (count == 0) {
			// Returning here leaves dataType unchanged and skips the last-statement lookup, which
			// would fail on an empty list.
			return;
		}
		for (i = 0; i < count; i++) {
			st = (Statement) statements.get(i);
			/*
			 * If the scope is a FormulaSymbol, this statement list becomes the
			 * scope of each statement so its local variables are found first.
			 */
			if (s instanceof FormulaSymbol) {
				// Under a formula, this list becomes each statement's scope, so its local
				// variables are checked before the formula's.
				st.setContext(c, this);
			} else {
				st.setContext(c, s);
			}

		} // for

		// This data type of this Statement list is that of its last statement
		dataType = ((Statement) statements.get(count - 1)).dataType;
	} // setContext

} // StatementList
