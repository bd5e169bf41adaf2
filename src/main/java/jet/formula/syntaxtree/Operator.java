/*
 * Defines operator ids and their source spelling. Each id constant is an index into
 * OPERATION_STRINGS, and operIDToString maps an id back to its text.
 */
package jet.formula.syntaxtree;

public class Operator extends TerminalSymbol
{
	public static final int POSITIVE_OPER = 0;
	public static final int NEGTIVE_OPER = 1;
	public static final int NOT_OPER = 2;
	public static final int PLUS_OPER = 3;
	public static final int MINUS_OPER = 4;
	public static final int MULTIPLY_OPER = 5;
	public static final int DIVIDE_OPER = 6;
	public static final int PERCENT_OPER = 7;
	public static final int GT_OPER = 8;
	public static final int LT_OPER = 9;
	public static final int GE_OPER = 10;
	public static final int LE_OPER = 11;
	public static final int EQ_OPER = 12;
	public static final int NEQ_OPER = 13;
	public static final int IN_OPER = 14;
	public static final int AND_OPER = 15;
	public static final int OR_OPER = 16;
	public static final int POWER_OPER = 17;
	public static final int INTDIVIDE_OPER = 18;
	
	/**
	 * The order must match the id constants. Unary positive and binary plus both print "+",
	 * negative and minus both print "-", and INTDIVIDE_OPER prints a single backslash, which is
	 * escaped in the literal.
	 */
	private static final String OPERATION_STRINGS[] = new String[]{
		"+",
		"-",
		"!",
		"+",
		"-",
		"*",
		"/",
		"%",
		">",
		"<",
		">=",
		"<=",
		"==",
		"!=",
		"in",
		"&&",
		"||",
		"^",
		"\\"
	};
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean generateNewName)
	{
		return "";
	}
		
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#createJavaCode()
	 */
	public String createJavaCode()
	{
		return "";
	}

	public static String operIDToString(int operID)
	{
		// Ids outside 0 to 18 throw ArrayIndexOutOfBoundsException.
		return OPERATION_STRINGS[operID];
	}
}
