package jet.formula.syntaxtree;

import jet.connect.DbValue;

/**
 * To record a reference to a variable of the formula.
 */
public class VariableExpression extends Expression {

	/** To record the variable value */
	private Variable variable;
	/**
	 * Set by both constructors. The Variable constructor takes it from the held variable.
	 */
	private String variableName = null;

	/**
	 * To get the formula (literal text) of this expression.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The variable name
	 */
	public String toString(boolean pushDown) {
		return variableName;
	} // toString

	/**
	 * Creates a specific Expression record for the Variable object
	 *
	 * @param var
	 *            The Variable object held by this expression
	 */
	public VariableExpression(Variable var) {
		super(7);
		variable = var;
		// var must be non-null, or setParent throws NullPointerException.
		variable.setParent(this);
		variableName = var.getName();
		name = variableName;
	}

	public VariableExpression(String vName) {
		super(7);
		variableName = vName;
		// name is set as well, so getName returns the referenced variable's name.
		name = vName;
	}

	/**
	 * Evaluates the value of the variable looked up in the scope
	 *
	 * @return The value of the variable, or null if it is not found
	 */
	public DbValue evaluate() {
		// The variable is looked up on each evaluation, not cached. setContext must have set the
		// scope first.
		Variable v = (Variable) scope.getVariable(variableName);
		// Indicates that the variable has not been declared.
		if (v == null) {
			return null;
		}
		return v.evaluate();
	} // evaluate

	/**
	 * Generating the source code in Java for the variable expression
	 *
	 * @return The empty string
	 */
	public String createJavaCode() {
		// The return value of Java code for variable expression
		// We return blank string here
		return "";
	} // createJavaCode

	/**
	 * Sets the context and scope of this expression, and passes them on to the
	 * referenced variable if it is found in the scope.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		theContext = c;
		scope = s;
		Variable v = (Variable) scope.getVariable(variableName);
		// Indicates that the variable has not been declared.
		if (v != null) {
			// The referenced variable takes this expression's context and scope. dataType follows
			// the variable and stays -1 when the name is not found.
			v.setContext(c, s);
			dataType = v.dataType;
		}
		return;
	} // setContext

} // VariableExpression
