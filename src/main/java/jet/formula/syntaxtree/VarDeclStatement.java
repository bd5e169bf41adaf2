package jet.formula.syntaxtree;

import java.util.ArrayList;

import jet.connect.DbValue;

/**
 * To record a variable declaration statement
 */
public class VarDeclStatement extends Statement {

	/** The variable contained in this statement */
	private VariableList variableList;

	/**
	 * To get the formula (literal text) of the declaration.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The text of the variable declaration statement
	 */
	public String toString(boolean pushDown) {
		String s = "";
		s = variableList.toString(pushDown);
		return s;
	} // toString

	/**
	 * Creates an statement for all the declared variables
	 *
	 * @param vl
	 *            List containing all the variables
	 */
	public VarDeclStatement(VariableList vl) {
		// StatementList.registerVariables only collects variables from statements whose getType()
		// returns 1.
		super(1);
		variableList = vl;
		// vl must be non-null, or setParent throws NullPointerException.
		variableList.setParent(this);
	} // VarDeclStatement

	/**
	 * Gets the variables of this statement.
	 *
	 * @return The variable list in this statement.
	 */
	public ArrayList getVariables() {
		// Returns the same list object that VariableList holds, so changes to it show in both.
		return variableList.getVariables();
	} // getVariables

	/**
	 * Evaluates the declared variables.
	 *
	 * @return The value of the last variable
	 */
	public DbValue evaluate() {
		// As a side effect, right values are assigned and global copies are updated.
		return variableList.evaluate();
	} // evaluate

	/**
	 * Creates the generated Java code for the variable declaration statement.
	 *
	 * @return The Java code for the declaration in String type
	 */
	public String createJavaCode() {
		// Ends with semicolon
		return variableList.createJavaCode() + ";";
	} // createJavaCode

	/**
	 * Sets the context and scope of this statement and passes them on to the
	 * variable list.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		super.setContext(c, s);
		variableList.setContext(c, s);
		// Read only after variableList.setContext, because that call sets the list's type from its
		// last variable.
		dataType = variableList.dataType;
		return;
	} // setContext

} // VarDeclStatement
