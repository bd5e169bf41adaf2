package jet.formula.syntaxtree;

import java.util.ArrayList;

import jet.connect.DbValue;
import jet.formula.DataTypeDef;

/**
 * To record a list of declared variables.
 */
public class VariableList extends NonterminalSymbol {

	/** the variables within this list */
	private ArrayList variables = new ArrayList();

	/**
	 * To get the formula (literal text) of the declared variables.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The literal text of the statement
	 */
	public String toString(boolean pushDown) {
		String s = "";
		int i = 0;
		int count = 0;
		Variable var = null;

		count = variables.size();
		String strDataType = "";
		String strArrayIndicator = "";
		String vStr = "";
		int vdataType = -1;
		for (i = 0; i < count; i++) {
			strArrayIndicator = "";
			var = (Variable) variables.get(i);

			// Get the data type of the variable.
			vdataType = var.getDataType();

			// Could be an array or a range.
			if (DataTypeDef.isArray(vdataType)) {
				// A type that DataTypeDef recognizes as an array is printed as the name of type t
				// - 11 followed by "[]". A range is printed as the name of t - 22 followed by "
				// range ".
				vdataType -= DataTypeDef.array;
				strArrayIndicator = "[]";
			} else if (DataTypeDef.isRange(vdataType)) {
				vdataType -= DataTypeDef.range;
				strArrayIndicator = " range ";
			}

			strDataType = DataTypeDef.toString(vdataType);
			// Strip the enclosing characters
			strDataType = strDataType.substring(1, strDataType.length() - 1);
			strDataType = strDataType.toLowerCase();
			strDataType = strDataType + strArrayIndicator;
			vStr = strDataType + " " + var.toString(pushDown);

			// If the variable is a global variable
			if (var.isGlobal()) {
				// The leading space keeps " global" apart from text already before it.
				vStr = " global " + vStr;
			}

			if (var.getRightValue() != null) {
				vStr += " = " + var.getRightValue().toString(pushDown);
			}
			s += vStr;
			// Semicolons go only between variables, giving "a;b". The closing one is added by
			// StatementList when it joins statements.
			if (i < count - 1) {
				s += ";";
			} else {
				s += "";
			}
		} // for
		return s;
	} // toString

	/**
	 * Creates an instance for a list containing variables
	 */
	public VariableList() {
		symbolType = SYMBOL_VARLIST;
	} // VariablList

	/**
	 * Gets the list of the variables in this VariableList.
	 *
	 * @return The list of the variables
	 */
	public ArrayList getVariables() {
		return variables;
	} // getVariables()

	/**
	 * Assigns the right values to the variables within this list.
	 *
	 * @return The result of last variable
	 */
	public DbValue evaluate() {
		int i = 0;
		int count = 0;
		Variable dv = null;

		count = variables.size();

		for (i = 0; i < count; i++) {
			dv = (Variable) variables.get(i);
			if (dv.getRightValue() != null) {
				// The right value is stored before the global check, so the global copy receives
				// the new value.
				dv.setValue(dv.getRightValue().evaluate());
			}
			// If it is a global variable, set the value to the one in the context
			if (dv.isGlobal()) {
				String varName = dv.getName();
				// The context must be set and must return a Variable for this name. A null result
				// makes setValue throw NullPointerException.
				Variable globalVar = (Variable) theContext.getVariable(varName);
				globalVar.setValue(dv.evaluate());
			}
		} // for
		// Requires at least one variable. An empty list throws IndexOutOfBoundsException.
		return ((Variable) variables.get(count - 1)).evaluate();
	} // evaluate

	/**
	 * Gets the Java code for all the variables in the list.
	 *
	 * @return The Java code in String type
	 */
	public String createJavaCode() {
		String s = "";
		int i = 0;
		int count = 0;
		Variable var = null;
		String varTypeStr = "";
		count = variables.size();

		for (i = 0; i < count; i++) {
			var = (Variable) variables.get(i);
			// Converts to Java data type
			varTypeStr = DataTypeDef.typeClass[var.getDataType()];
			s += varTypeStr + " " + var.toString(false) + " = new " +
					varTypeStr + "();";

			if (var.getRightValue() != null) {
				s += "\n" + var.getName() + ".set( " + var.getRightValue().createJavaCode() + ");";
			}
		} // for

		if (s.length() > 0){
			// Drops the final ";" of the last "new T();" or ".set(...);".
			// VarDeclStatement.createJavaCode appends one back.
			s = s.substring(0, s.length() - 1);
		}

		return s;
	} // createJavaCode

	/**
	 * Sets the context and scope of this list and passes them on to each
	 * variable.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		super.setContext(c, s);
		int i = 0;
		int count = 0;
		Variable var = null;

		// With no variables, the loop leaves var null, and reading its data type below throws
		// NullPointerException.
		count = variables.size();
		for (i = 0; i < count; i++) {
			var = (Variable) variables.get(i);
			var.setContext(c, s);
		}

		// The data type of this list is that of its last variable
		dataType = var.dataType;

	} // setContext

	/**
	 * Adds a variable into the list.
	 *
	 * @param symbol
	 *            The variable to be added into this list
	 */
	public void addVariable(Symbol symbol) {
		variables.add(symbol);
		// Any Symbol is accepted, but the other methods cast entries to Variable, so a
		// non-Variable causes ClassCastException.
		symbol.setParent(this);
	}

} // VariableList
