package jet.formula.syntaxtree;

import java.util.Hashtable;

import jet.connect.DbValue;

/**
 * This class, Symbol, represents an abstract symbol of an abstract syntax. All
 * symbols in the syntax tree derive from this class.
 */
public abstract class Symbol {

	/*
	 * Constants for each types of symbol
	 */
	/** Symbol is an Expression */
	public static final int SYMBOL_EXP = 0;
	/** Symbol is a Variable */
	public static final int SYMBOL_VAR = 1;
	/** Symbol is a Range */
	public static final int SYMBOL_RANGE = 2;
	/** Symbol is a Formula */
	public static final int SYMBOL_FORMULA = 3;
	/** Symbol is a Statements */
	public static final int SYMBOL_STATEMENTS = 4;
	/** Symbol is a Statement */
	public static final int SYMBOL_STATEMENT = 5;
	/** Symbol is a Paramater list */
	public static final int SYMBOL_PARAMLIST = 6;
	/** Symbol is a Function */
	public static final int SYMBOL_FUNCTION = 7;
	/** Symbol is an ArrayElement statement */
	public static final int SYMBOL_ARRAYELEMENT = 8;
	/** Symbol is a VariableList statement */
	public static final int SYMBOL_VARLIST = 9;
	/** Symbol is a IfPart statement */
	public static final int SYMBOL_IFPART = 10;
	/** Symbol is a ElsePart statement */
	public static final int SYMBOL_ELSEPART = 11;
	/** Symbol is a if-else statement */
	public static final int SYMBOL_IFELSE = 12;
	/** Symbol is an Array statement */
	public static final int SYMBOL_ARRAY = 13;
	/** Symbols is a SpecialVariable, Me */
	public static final int SYMBOL_SPECIALVAR = 14;
	/** Symbols is a ArrayRange that holds an array to be ranged */
	public static final int SYMBOL_ARRAYRANGE = 15;
	/** Symbols is a SelectList */
	public static final int SYMBOL_SELECTLIST = 16;
	/** Symbols is a SelectLabel */
	public static final int SYMBOL_SELECTLABEL = 17;
	/** Symbol is a SelectCase */
	public static final int SYMBOL_SELECTCASE = 18;
	/** Symbol is a SymbolSelectCasteList */
	public static final int SYMBOL_SELECTCASELIST = 19;
	/** Symbol is a StatementForInit */
	public static final int SYMBOL_FORINIT = 20;
	/** Symbol is a ForExpression */
	public static final int SYMBOL_FOREXPRESSION = 21;
	/** Symbol is a ForIncrement */
	public static final int SYMBOL_FORINCREMENT = 22;

	/**
	 * The kind of symbol, one of the SYMBOL_ constants.
	 */
	protected int symbolType;
	/**
	 * The detailed type of the symbol.
	 */
	protected int type;
	/**
	 * The parent that contains this symbol.
	 */
	private Symbol parent = null;
	/**
	 * The name of this symbol.
	 */
	protected String name = "Symbol";

	/**
	 * The text that replaces this symbol when push down is enabled.
	 */
	protected String replacedName = "";

	/**
	 * To indicate if this symbol can be enabled push down. The default value is
	 * FALSE.
	 */
	protected boolean canBePushDown = false;
	/**
	 * The value type of current symbol, -1 until it is known.
	 */
	protected int dataType = -1;

	/**
	 * The scope of this symbol, where its variables are looked up
	 */
	protected Symbol scope = null;
	/**
	 * The context of this symbol. That means, the very top container of the
	 * symbol within the symbol tree.
	 */
	protected Symbol theContext = null;
	/**
	 * The global variables shared by all Symbol objects.
	 */
	protected static Hashtable globalVars = new Hashtable();

	/**
	 * The value of this symbol.
	 */
	protected DbValue theDbValue = null;

	/**
	 * Gets the data type of the value of this symbol.
	 *
	 * @return The data type
	 */
	public int getDataType() {
		// Stays -1 until a subclass assigns it, usually in setContext from its children.
		return dataType;
	} // getDataType

	/**
	 * Returns null until setContext has run. Variable.setContext relies on this to leave an
	 * already placed right value alone.
	 */
	public Symbol getContext()
	{
		return theContext;
	}

	/**
	 * Stores the value without evaluating it. Variable.evaluate returns a stored value before
	 * falling back to its right value.
	 */
	protected void setValue(DbValue dbval)
	{
		theDbValue = dbval;
	}

	/**
	 * To get the formula (literal text) of this symbol.
	 *
	 * @param pushDown
	 *            Flag specifies whether it must be pushed down
	 * @return The symbol string
	 */
	public abstract String toString(boolean pushDown);

	/**
	 * Sets the parent of this symbol.
	 *
	 * @param p
	 *            The parent of this symbol
	 */
	public void setParent(Symbol p) {
		// Containers call this as children are added. Nothing in this class clears it.
		parent = p;
	} // setParent

	/**
	 * Returns the parent of this symbol instance.
	 *
	 * @return The parent of this symbol instance
	 */
	public Symbol getParent() {
		return parent;
	} // getParent

	/**
	 * Returns the scope of this symbol.
	 *
	 * @return The scope of this symbol.
	 */
	public Symbol getScope() {
		// Null until setContext has been called.
		return scope;
	} // getScope

	/**
	 * To replace this node by a specific string and enable the push down
	 * property for it.
	 *
	 * @param replacedName
	 *            The replacing name of this node
	 */
	public void replace(String replacedName) {
		// Sets the flag and the text together, so a later toString(true) on an overriding subclass
		// such as StatementList returns replacedName.
		canBePushDown = true;
		this.replacedName = replacedName;
	} // replace

	/**
	 * To enable or disable the push down feature.
	 *
	 * @param b
	 *            Flag that indicates if to enable it, the default value is FALSE
	 */
	public void enablePushDown(boolean b) {
		// Set the flag
		canBePushDown = b;
	} // enablePushDown

	/**
	 * Evaluates this symbol. The base implementation returns null.
	 *
	 * @return The evaluated value.
	 */
	public DbValue evaluate() {
		// Subclasses that do not override this evaluate to null, the same as a symbol with no
		// value.
		return null;
	} // evaluate

	/**
	 * Generating the source code in Java for this symbol. The base
	 * implementation returns an empty string.
	 *
	 * @return The Java code for the sub syntax tree
	 */
	public String createJavaCode() {
		return "";
	} // createJavaCode

	/**
	 * Retrieves the variable by specified string name. The base implementation
	 * returns null.
	 *
	 * @param s
	 *            The name of the variable to be retrieved
	 * @return The found variable. Returns null if not found
	 */
	public Symbol getVariable(String s) {
		// A lookup that ends at a symbol without its own variable table returns null, which
		// VariableExpression treats as undeclared.
		return null;
	} // getVariable

	/**
	 * Gets the type of current symbol. It is helpful to cast the sub class to
	 * its original type.
	 *
	 * @return The type of current symbol
	 */
	public int getType() {
		// The meaning depends on the subclass. For example, WhileStatement keeps its loop kind
		// here.
		return type;
	} // getType

	/**
	 * Gets the name of current symbol.
	 *
	 * @return The name of current symbol
	 */
	public String getName() {
		return name;
	} // getName

	/**
	 * To set the context to current symbol. The context is the very top node
	 * of the symbol tree; the scope is where variables are looked up.
	 *
	 * @param c
	 *            The context object, the top container of the symbol tree
	 * @param s
	 *            The scope object, where could find the variables in the context
	 */
	public void setContext(Symbol c, Symbol s) {
		// Only records the pair. Subclasses override this to pass the pair on to their children.
		theContext = c;
		scope = s;
	} // setContext

	/**
	 * Gets the kind of symbol.
	 *
	 * @return The type of symbol recognized by constant value.
	 */
	public int getSymbolType() {
		// Stays 0, equal to SYMBOL_EXP, unless a subclass assigns it.
		return symbolType;
	}

} // Symbol
