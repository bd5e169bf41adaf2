package jet.formula.syntaxtree;

import jet.connect.DbValue;

/**
 * Assignment, e.g., myvar = 10
 *
 */
public class AssignmentExpression extends Expression {
	private Variable leftVariable;
	private Expression rightValue;
	private String variableName = null;

	/**
	 * Resolves the assigned variable in the current scope
	 * 
	 * @return the assigned Variable
	 */
	public Variable getLeftValue() {
		// Only name-built assignments set variableName; the Variable-based constructor keeps the
		// variable itself.
		if (leftVariable != null) {
			return leftVariable;
		}
		Symbol occur = scope.getVariable(variableName);
		return (Variable)occur;
	}

	public Expression getRightValue() {
		return rightValue;
	}

	public String toString(boolean delphiCode) {
		return (leftVariable != null ? leftVariable.getName() : variableName) + " = " + rightValue.toString(delphiCode);
	}

	/** Creates new AssignmentExpression
	 *  Constructed using an assignment to a Variable
	 * 
	 * @param leftVariable Variable to assign being constructed on
	 * @param rightValue Right hand Expression being assigned
	 */
	public AssignmentExpression(Variable leftVariable, Expression rightValue) {
		super(5);
		this.leftVariable = leftVariable;
		this.rightValue = rightValue;
		this.leftVariable.setParent(this);
		this.rightValue.setParent(this);
	}

	/** Creates new AssignmentExpression
	 *  <p> Constructed using a String like a = 10
	 * 
	 * @param variableName Name of variable being assigned
	 * @param rightValue Expression assigned to variable
	 */
	public AssignmentExpression(String variableName, Expression rightValue) {
		super(5);
		this.variableName = variableName;
		this.rightValue = rightValue;
		this.rightValue.setParent(this);
	}

	public DbValue evaluate() {
		DbValue val = null;
		Variable var = leftVariable != null ? leftVariable : (Variable)scope.getVariable(variableName);
		if (var != null) {
			// The variable holds the evaluated value and the expression returns the variable's
			// stored value.
			var.setValue(rightValue.evaluate());
			val = var.theDbValue;
		} else {
			// When no variable of that name is in scope the right side is still evaluated and its
			// value returned without being stored.
			val = rightValue.evaluate();
		}
		return val;
	}
	
	public String createJavaCode() {
		return (leftVariable != null ? leftVariable.getName() : variableName) + ".set(" + rightValue.createJavaCode() + ")";
	}
	
	/**
	 * Set context and scope
	 * 
	 * @param c Symbol
	 * @param s Symbol
	 */
	public void setContext(Symbol c, Symbol s) {
		theContext = c;
		scope = s;
		// The right side gets its context first so its types are resolved before the variable's
		// type is taken.
		rightValue.setContext(c, s);
		Variable varResolved = leftVariable != null ? leftVariable : (Variable)scope.getVariable(variableName);
		if (varResolved != null) {
			// The expression takes the variable's type; if the name does not resolve dataType is
			// left unchanged.
			dataType = varResolved.dataType;
		}
	}
	
}
