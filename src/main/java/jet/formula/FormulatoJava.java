/*
 * Turns a parsed report formula into Java source text. The parser passes SymbolInfo operands to
 * the expression methods (ADD, MUL, compare, convertType and others). Each one checks the operand
 * types, rewrites the left operand's value into a Java expression string, sets its result type and
 * returns that same object. Statement helpers append code fragments to Vectors owned by the
 * caller. writeFormula, FormulaClass, declareTempVar, declareAggDesc, declareField, schedule and
 * CodeEnd print to the PrintStream. Text is only produced when a writer was given, and the shared
 * strbuf, tabDepth and loopDepth carry state between these calls.
 */
package jet.formula;

import java.io.PrintStream;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JResource;
import jet.log.JRLogger;
import jet.util.HashVector;

public class FormulatoJava {

    /**
     * Scratch buffer shared by the generator methods. Most of them assign a fresh StringBuffer
     * before building their text, so nothing left in it should be expected to survive a call to
     * another generator method.
     */
    protected StringBuffer strbuf;

    /**
     * When false, the expression methods still check types and update result types and flags but
     * build no Java text. The constructor sets it to true exactly when a writer is supplied.
     */
    protected boolean gencode = false;

    /***************************************************************************
     * formulaname: the name of the current formula
     **************************************************************************/

    public String formulaname;

    /**
     * Name of the generated class and of its constructor, produced by regulateName_old in the
     * constructor. FormulaClass and declareTempVar both print it, so the two must agree.
     */
    public String reportname;

    /**
     * Receives the whole generated source; CodeEnd prints the final brace and closes it, after
     * which no further output can be written.
     */
    public java.io.PrintStream writer;

    /**
     * Current indentation level; indent() writes tabDepth + 1 tabs, so a depth of 2 gives three
     * tabs. Methods that open a brace raise it and the matching close lowers it, and an unbalanced
     * pair only shifts the whitespace of the output.
     */
    int tabDepth = 0;
    
    /**
     * Number of temporary DbValue slots needed per data type code. declareTempVar sizes each
     * __tmp__[type] array by this count, and tempRef indexes that array with the symbol's host, so
     * a host must stay below the count for its type. Index 0 is never allocated because
     * declareTempVar starts at 1.
     */
    public int[] maxtmpcnt = new int[DataTypeDef.TOTALTYPE];

    /**
     * AggDesc entries; the position i of an entry becomes the generated field name __aggdesc__i,
     * which aggValue later refers to by the same index.
     */
    public Vector aggdesc = new Vector();
    
    /**
     * Filled by bindDbFields with each referenced field symbol, keyed by symbol name. declareField
     * then emits one field per entry, so a field used by several formulas is declared once.
     */
    public java.util.Hashtable DbField = new java.util.Hashtable(100);

    /**
     * Fixed locale for upper-casing formula method names in schedule, so the case mapping does not
     * follow the JVM default locale.
     */
    private java.util.Locale locale=new java.util.Locale("EN","en");

    private static JRLogger logger = (JRLogger) JRLogger.getLogger(FormulatoJava.class.getName());

    /**
     * get a SymbolInfo of a constant value
     * 
     * @param v
     *            long constant value
     * @return a SymbolInfo object
     */
    SymbolInfo CONSTANT(long v) {
        // The decimal text of the value becomes the symbol name; operand() prints a non-string
        // constant's name unchanged, so 42 is emitted as the literal 42.
        return new SymbolInfo(String.valueOf(v), null, DataType.INTEGER,
                -1, SymbolInfo.CONST, -1, true);
    }

    /**
     * get a SymbolInfo of a constant value
     * 
     * @param v
     *            double constant value
     * @return a SymbolInfo object
     */
    SymbolInfo CONSTANT(double v) {
        // String.valueOf gives text such as 1.5 or 1.0E10, both of which are valid Java double
        // literals when operand() emits the name as is.
        return new SymbolInfo(String.valueOf(v), null, DataType.NUMBER,
                -1, SymbolInfo.CONST, -1, true);
    }

    /**
     * get a SymbolInfo of a constant value
     * 
     * @param s
     *            a string constant value
     * @return a SymbolInfo object
     */
    SymbolInfo CONSTANT(String s) {
        // The name holds the raw text; operand() adds the quotes and escapes at emit time, so s
        // must not be quoted already.
        return new SymbolInfo(s, null, DataType.STRING,
                -1, SymbolInfo.CONST, -1, true);
    }

    /**
     * multiplication
     * 
     * @param x
     *            one SymbolInfo
     * @param y
     *            the other SymbolInfo
     * @pre x and y must be a number
     * @return the product of x and y
     * @exception Exception
     *                An exception is thrown if either of x and y isn't a number.
     */
    SymbolInfo MUL(SymbolInfo x, SymbolInfo y) {

        // A null operand yields null instead of an exception, so the caller gets null for the
        // whole product.
        SymbolInfo symInfo = null;

        if (x == null || y == null)
            return symInfo;

        try {

            // The result is written into x (its value becomes the Java expression, its type the
            // result type) while y is only read.
            int tx = x.getDataType();
            int ty = y.getDataType();
            boolean error = false;

            switch (tx) {
            case DataType.INTEGER:
            case DataType.NUMBER: {
                switch (ty) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                    if (gencode)
                        x.setValue( operand(x) + " * "
                                + operand(y));
                    break;
                // Number times currency is rendered on the BigDecimal side, e.g. 2 * price becomes
                // price.multiply(new BigDecimal(2)), with the number wrapped so BigDecimal
                // arithmetic is used.
                case DataType.CURRENCY:
                    if (gencode)
                        x.setValue( operand(y)
                                + ".multiply(new BigDecimal("
                                + operand(x) + "))");
                    break;
                default:
                    error = true;
                }
            }
                break;

            case DataType.CURRENCY: {
                switch (ty) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                    if (gencode)
                        x.setValue( operand(x)
                                + ".multiply(new BigDecimal("
                                + operand(y) + "))");
                    break;
                case DataType.CURRENCY:
                    if (gencode)
                        x.setValue( operand(x) + ".multiply("
                                + operand(y) + ")");
                    break;
                default:
                    error = true;
                }
            }
                break;

            default:
                error = true;
            }

            // Type mismatches are reported through a resource message keyed FML_3 with both type
            // names; the catch below passes it on unchanged.
            if (error)
                throw new Exception(JResource.getMessage("FML_3",
                        new Object[] { DataTypeDef.toString(tx),
                                DataTypeDef.toString(ty) }));

            // The result takes the larger of the two type codes, and OTHERS makes operand() return
            // the built expression text instead of a variable access from now on.
            x.setDataType(ty > tx ? ty : tx);
            x.setAttr(SymbolInfo.OTHERS);
            // The sum flag survives only when both operands carry it.
            x.setSum(x.IsSum() && y.IsSum());

            return x;

        } catch (Throwable e) {
            // rethrow throws the original Throwable, checked or not, without wrapping; writing
            // "throw" here only satisfies the compiler's flow analysis.
            throw rethrow(e);
        }
    }

    /**
     * CONSTANT
     * 
     * @param b
     *            boolean constant value
     * @return a SymbolInfo object
     */
    SymbolInfo CONSTANT(boolean b) {
        // String.valueOf yields true or false, which are emitted directly as Java boolean
        // literals.
        return new SymbolInfo(String.valueOf(b), null, DataType.BOOLEAN,
                -1, SymbolInfo.CONST, -1, true);
    }

    /**
     * Like varRef, but for field, parameter, temporary and constant-formula symbols it returns the
     * bare __tmp__ slot without a cast, suitable as the receiver of a .set(...) call. Any other
     * attribute throws an Error carrying the formula name.
     */
    private final String targetName(SymbolInfo sym) {
        switch (sym.getAttr()) {
        case SymbolInfo.DBFLD:
        case SymbolInfo.FMLFLD:
        case SymbolInfo.PARFLD:
        case SymbolInfo.TEMP:
        case SymbolInfo.CONSTFML:
            return tempRef(sym);
        case SymbolInfo.LVAR:
            // Locals are prefixed with the current formula name, so equally named locals of
            // different formulas do not collide in the one generated class.
            return formulaname + '_' + sym.getSymName();
        case SymbolInfo.GVAR:
            // Globals are prefixed with the regulated name of the formula that declared them, so
            // each formula referring to the same global resolves to the same generated name.
            return "__g__"
                    + regulateName(((GSymbolInfo) sym).getDeclareFormula())
                    + '_' + sym.getSymName();
        case SymbolInfo.SYSGVAR:
            return "__sys__" + sym.getSymName();
        default:
            throw new Error(formulaname);
        }
    }

    /**
     * Case labels may only be constants or local, global or system variables; computed
     * expressions, fields and temporaries are rejected with an exception.
     */
    public void checkCaseList(SymbolInfo sym) throws Exception {
        if (sym.getAttr() != SymbolInfo.CONST
                && sym.getAttr() != SymbolInfo.GVAR
                && sym.getAttr() != SymbolInfo.LVAR
                && sym.getAttr() != SymbolInfo.SYSGVAR)
            throw new Exception(
                    "Only constant or variable is allowed in a case statement.");

    }

    /**
     * op is AND, OR or NOT and indexes logicOps; ty may be null only for NOT, and the result is
     * written into tx.
     */
    SymbolInfo logical(SymbolInfo tx, int op, SymbolInfo ty) {

        SymbolInfo symInfo = null;

        if (tx == null || (ty == null && op != NOT))
            return symInfo;

        try {

            if (tx.getDataType() == DataType.BOOLEAN) {

                if (op == NOT) {

                    // For NOT, logicOps[NOT] is "!(" so the text becomes !(x).
                    if (gencode)
                        tx.setValue( logicOps[op] + operand(tx) + ")");
                    tx.setDataType(DataType.BOOLEAN);
                    tx.setAttr(SymbolInfo.OTHERS);

                    return tx;
                }

                if (ty.getDataType() == DataType.BOOLEAN) {
                    // Binary form wraps both sides: "(" + a + ")&&(" + b + ")" gives (a)&&(b), and
                    // the same layout with ")||(" gives (a)||(b).
                    if (gencode)
                        tx.setValue( "(" + operand(tx)
                                + logicOps[op] + operand(ty) + ")");
                    tx.setSum(tx.IsSum() && ty.IsSum());
                    tx.setDataType(DataType.BOOLEAN);
                    tx.setAttr(SymbolInfo.OTHERS);

                    return tx;
                }
            }

            // Reached when an operand is not BOOLEAN, including a boolean left side paired with a
            // non-boolean right side; each operator reports through its own message key.
            switch (op) {

            case AND:
                throw new Exception(JResource.getMessage("FML_7",
                        new Object[] { DataTypeDef.toString(tx.getDataType()),
                                DataTypeDef.toString(ty.getDataType()) }));

            case OR:
                throw new Exception(JResource.getMessage("FML_8",
                        new Object[] { DataTypeDef.toString(tx.getDataType()),
                                DataTypeDef.toString(ty.getDataType()) }));

            case NOT:
            default:
                throw new Exception(JResource.getMessage("FML_9",
                        DataTypeDef.toString(tx.getDataType())));

            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Generator
     * 
     * @param name
     *            The formula's name.
     */
    public void setFormulaName(String name) {

        // The regulated name prefixes local variable names and, upper-cased, names the formula's
        // method.
        formulaname = regulateName(name);

        // Reset the indentation and the loop depth
        tabDepth = 2;

        // Loop flag names restart from depth 1 for each formula, so the first loop of every method
        // uses bFirst_1, bBreak_1 and bContinue_1.
        loopDepth = 0;

    }

    /**
     * Name of the generated field that holds an instance of a user-defined function class;
     * declareVar declares it and funcCall calls through it.
     */
    private static String importName(String name) {
        return "__import__" + name;
    }

    /**
     * Build Java function header
     */
    public void FormulaHeader(boolean hasglobal) {

        // The globalinit flag field is emitted before the method header at class level, starts
        // true, and is what initGlobal tests. The method name is the formula name upper-cased,
        // e.g. total gives TOTAL(), the same name schedule calls.
        strbuf = new StringBuffer();

        // print global initialize statment
        if (hasglobal)
            strbuf.append(indent()).append("private boolean ").append(
                    formulaname).append('_').append("globalinit = true;\n");

        // print formula header
        strbuf.append(indent()).append("public DbValue ").append(
                formulaname.toUpperCase()).append("()\n");
        strbuf.append(indent()).append("{");

        // The method body is indented one level deeper; endFormulaBody steps back when it writes
        // the closing brace.
        tabDepth++;

        writer.println(strbuf.toString());
    }

    /**
     * Null flag expression of the given symbol.
     */
    private final String nullFlag(SymbolInfo sym) {
        // The bNull field of a DbValue; generated code reads it as true when the value is absent.
        return varRef(sym) + ".bNull";
    }

    final String tempRef(SymbolInfo sym) {
        // A temporary is addressed by data type code and host, e.g. type 3 host 0 gives
        // __tmp__[3][0]. Because the type comes from getDataType, changing a symbol's type also
        // changes which array its reference names.
        return "__tmp__[" + sym.getDataType() + "][" + sym.getHost() + ']';
    }

    /**
     * Builds the test "!x.bNull && x.value", which is true only when the value is present and
     * true; without code generation it returns null.
     */
    final String validCheck(SymbolInfo aSymInfo) {

        if (gencode) {
            strbuf = new StringBuffer();
            strbuf.append('!').append(nullFlag(aSymInfo))
                    .append(" && ").append(
                            valueAccess(aSymInfo));

            return strbuf.toString();
        }
        return null;
    }

    /**
     * assignment
     * 
     * @param lhs
     *            the return value of expression(variable)
     * @param rhs
     *            the return value of expression(expression)
     * @return a SymbolInfo object
     * @exception Exception
     *                The legitimacy of the type of 'lhs' is checked first; it must
     *                be a variable. The legitimacy of the type of the value given to
     *                the 'lhs' is then checked.
     */
    SymbolInfo ASSIGN(SymbolInfo lhs, SymbolInfo rhs) {

        // Null operands return null, matching the other expression methods.
        SymbolInfo symInfo = null;

        if (lhs == null || rhs == null)
            return symInfo;

        try {

            int attr = lhs.getAttr();

            // Only local variables, globals and temporaries can be assignment targets; fields,
            // constants and computed expressions are rejected.
            if (attr != SymbolInfo.LVAR && attr != SymbolInfo.GVAR
                    && attr != SymbolInfo.TEMP)
                throw new Exception(JResource.getMessage("FML_39"));

            int tl = lhs.getDataType();
            int tr = rhs.getDataType();

            boolean error = false;
            // The setter is chosen by the target type: DATE uses setDate, TIME setTime, DATETIME
            // setTimestamp, and every other type the plain set, index 0.
            String[] setfunc = { ".set(", ".setDate(", ".setTime(",
                    ".setTimestamp(" };

            int func = 0;
            switch (tl) {
            case DataType.DATE:
                func = 1;
                break;
            case DataType.TIME:
                func = 2;
                break;
            case DataType.DATETIME:
                func = 3;
                break;
            }

            switch (tl) {
            // A NUMBER target accepts INTEGER or NUMBER values, and the value is passed to set as
            // a plain expression.
            case DataType.NUMBER:

                switch (tr) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                    if (gencode)
                        lhs.setValue( varRef(lhs) + setfunc[func]
                                + operand(rhs) + ")");
                    break;
                default:
                    error = true;
                }
                break;

            // A CURRENCY target wraps number values in new BigDecimal(...) and takes currency
            // values directly.
            case DataType.CURRENCY:
                switch (tr) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                    if (gencode)
                        lhs.setValue( varRef(lhs) + setfunc[func]
                                + "new BigDecimal(" + operand(rhs) + ")"
                                + ")");
                    break;
                case DataType.CURRENCY:
                    if (gencode)
                        lhs.setValue( varRef(lhs) + setfunc[func]
                                + operand(rhs) + ")");
                    break;
                default:
                    error = true;
                }
                break;

            // Any other target needs an exact type match, so an INTEGER variable accepts only
            // INTEGER values; assigning a NUMBER there needs convertType first.
            default:
                if (tl == tr) {
                    if (gencode)
                        lhs.setValue( varRef(lhs) + setfunc[func]
                                + operand(rhs) + ")");
                } else {
                    error = true;
                }

            }

            // The message key FML_12 gets the source type first and the target type second.
            if (error)
                throw new Exception(JResource.getMessage("FML_12",
						new Object[] {
								DataTypeDef.toString(tr),
								DataTypeDef.toString(tl) }));

            // The target takes the right side's sum flag. The ghost value -100 is the same marker
            // funcCall, aggValue and arrayInit put on their results, and RETURN uses -101.
            lhs.setSum(rhs.IsSum());
            lhs.setGhost(-100);

            return lhs;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Exponentation, left hand side and right hand side must be numbers
     * 
     * @param x
     *            one SymbolInfo
     * @param y
     *            the other SymbolInfo
     * @pre x and y must be numbers
     * @return the value of x ^ y
     */
    public SymbolInfo Exponentiation(SymbolInfo x, SymbolInfo y) throws Exception {

        // Unlike most expression methods this one declares Exception directly instead of going
        // through rethrow.
        SymbolInfo symInfo = null;

        if (x == null || y == null)
            return symInfo;

        int t1 = x.getDataType();
        int t2 = y.getDataType();

        String returnstring = "";

        boolean error = false;

        switch (t1) { 
        case DataType.INTEGER:
        case DataType.NUMBER: { 
            switch (t2) { 
            case DataType.INTEGER:
            case DataType.NUMBER:
                // Both operands are cast to double for Math.pow, so 2 ^ 3 becomes
                // Math.pow((double)2,(double)3). Both type codes are then forced to NUMBER, so the
                // result is NUMBER even for two integers.
                if (gencode)
                    x.setValue("Math.pow((double)" + operand(x)
                            + "," + "(double)" + operand(y) + ")");
                t2 = t1 = DataType.NUMBER;
                break;
            case DataType.CURRENCY:
                // A currency exponent is converted with doubleValue() and the power is wrapped
                // back into a BigDecimal; the result takes the larger type code.
                if (gencode)
                    x.setValue( "new BigDecimal(" + "Math.pow("
                            + operand(x) + ","
                            + operand(y) + ".doubleValue())" + ")");
                break;
            default:
                error = true;
            } 
        } 
            break;

        case DataType.CURRENCY: { 
            switch (t2) { 
            case DataType.INTEGER:
            case DataType.NUMBER:
                // A currency base is converted with doubleValue() and the result wrapped in a new
                // BigDecimal, so the result type is the currency code or larger.
                if (gencode)
                    x.setValue( "new BigDecimal("
                            + "Math.pow(" + operand(x)
                            + ".doubleValue()" + ","
                            + operand(y) + ")" + ")");
                break;
            case DataType.CURRENCY:
                if (gencode)
                    x.setValue( "new BigDecimal("
                            + "Math.pow(" + operand(x)
                            + ".doubleValue()" + ","
                            + operand(y) + ".doubleValue())"
                            + ")");
                break;
            default:
                error = true;
            } 
        } 
            break;

        default:
            error = true;
        } 

        if (error)
			throw new Exception(JResource.getMessage("FML_4", new Object[] {
							DataTypeDef.toString(t1), DataTypeDef.toString(t2) }));

        // As in the other arithmetic methods the larger type code wins, which after the pure
        // number branch is NUMBER.
        x.setDataType(t2 > t1 ? t2 : t1);
        x.setAttr(SymbolInfo.OTHERS);
        x.setSum(x.IsSum() && y.IsSum());

        return x;
    }

    /**
     * Nesting level of loops opened by beginLoop. Its value is suffixed to the flag names, so a
     * loop nested in another gets distinct bFirst_, bBreak_ and bContinue_ variables.
     */
    private int loopDepth = 0;

    /**
     * Per depth, whether beginLoop opened the extra else block for a loop condition; closeLoop
     * reads it to close that block too. beginLoop increments the depth before indexing, so index 0
     * is unused and the depth must stay below 32.
     */
    private boolean[] loopHasCondition = new boolean[32];

    private static String firstPrefix = "bFirst_";

    private static String breakPrefix = "bBreak_";

    private static String continuePrefix = "bContinue_";

    /**
     * The flag that skips the step statements on a loop's first pass, named for the current depth,
     * e.g. bFirst_2 inside a second-level loop.
     */
    private String firstFlag() {
        return firstPrefix + loopDepth;
    }

    /**
     * Get While loop count
     * 
     * @return While loop count
     */
    public int getLoopCount() {
        return loopDepth;
    }

    /**
     * Set While loop count
     * 
     * @param loopcount
     *            While loop count
     */
    public void setLoopCount(int loopcount) {
        // Lets the parser restore the depth, which also moves which flag names firstFlag,
        // breakFlag and continueFlag produce.
        loopDepth = loopcount;
    }

    /**
     * Writes tabDepth + 1 tabs, so depth 0 still gives one tab and any negative depth gives none.
     */
    private String indent() {

        if (tabDepth < 0)
            return "";

        StringBuffer indent = new StringBuffer();

        for (int i = 0; i <= tabDepth; i++)
            indent.append('\t');

        return indent.toString();
    }

    /**
     * Static form taking the level explicitly; indent(2) yields three tabs.
     */
    private static String indent(int tab) {

        if (tab < 0)
            return "";

        StringBuffer indent = new StringBuffer();

        for (int i = 0; i <= tab; i++)
            indent.append('\t');

        return indent.toString();
    }

    /**
     * StringTokenizer splits on newlines and skips empty lines, and each kept line gets its
     * newline back. A positive offset prefixes offset + 1 tabs. A negative offset keeps only lines
     * that start with (-offset + 1) tabs and cuts -offset characters from them: with -1, a line
     * starting with two tabs loses one tab and any other line is left out.
     */
    private String indentLines(String lines, int offset) {

        StringTokenizer tokens = new StringTokenizer(lines, "\n");
        StringBuffer buffer = new StringBuffer();

        while (tokens.hasMoreTokens()) {

            String line = tokens.nextToken();

            if (offset >= 0)
                buffer.append(indent(offset)).append(line).append('\n');
            else if (line.indexOf(indent(-offset)) == 0)
                buffer.append(line.substring(-offset)).append('\n');

        }

        return buffer.toString();
    }

    /**
     * end with while-statement
     */
    public void endWhileLoopStatement(Stack expList, Vector sv) {

        // Clears the caller's expression stack and appends the brace that closes the while body
        // opened by beginWhileLoopStatement.
        if (gencode) {
            expList.removeAllElements();

            sv.addElement("} \n");
            sv.addElement("/* End of while-do-loop */\n");
        }
    }

    /**
     * function call
     * 
     * @param info
     *            the temporary symbol receiving the result
     * @param name
     *            function's name
     * @param param
     *            parameter array
     * @param udfClassName
     *            user defined function class, empty for built-in functions
     * @return a SymbolInfo object
     */
    SymbolInfo funcCall(SymbolInfo info, String name, SymbolInfo param[],
            String udfClassName) {

        // Built-in functions are called on formulafunctions and user-defined ones on the
        // __import__ field that declareVar declares, so udfClassName must not be null. Arguments
        // go through varRef, which passes the DbValue objects and not their plain values. For
        // example, abs on local x in formula f gives __tmp__[t][h].set(formulafunctions.abs(f_x)).
        if (gencode) {

            strbuf = new StringBuffer();

            String className = (udfClassName.equals("")) ? "formulafunctions"
                    : importName(udfClassName);

            strbuf.append(tempRef(info)).append(".set(").append(className)
                    .append(".").append(name).append('(');

            for (int i = 0; i < param.length; i++) {
                strbuf.append(varRef(param[i]));

                if (i < param.length - 1)
                    strbuf.append(", ");
            }

            strbuf.append("))");

            info.setValue( strbuf.toString());
        }

        // The ghost marker is set even when no code is generated, so type checking and generation
        // leave the symbol in the same state.
        info.setGhost(-100);

        return info;
    }

    /**
     * end loopWhile statement
     * 
     * @param logicexp
     *            loop condition
     */
    public void endLoopWhileStatement(SymbolInfo logicexp, Vector sv) {

        // The loop condition is rendered by attribute: a constant as its literal name, a computed
        // expression as its built value, and a variable through the null-checked value test.
        if (gencode) {

            String exp1;
            String exp2 = "";
            int logicexpAttr = logicexp.getAttr();

            if (logicexpAttr == SymbolInfo.CONST)
                exp1 = logicexp.getSymName();
            else if (logicexpAttr == SymbolInfo.OTHERS)
                exp1 = logicexp.getValue();
            else
                exp1 = "!" + nullFlag(logicexp)
                        + " && " + valueAccess(
                        logicexp);

            strbuf = new StringBuffer();

            // Emits "} while ( cond );", closing the do block opened by beginLoopWhileStatement.
            strbuf.append("} \n ").append("while ( ").append(exp1).append(
                    ");" + " \n");

            sv.addElement(strbuf.toString());
        }
    }

    /**
     * end select statement
     */
    public void endSelectStatement(Vector sv) {
        // Closes the brace opened by beginSelectStatement.
        if (gencode) {
            sv.addElement("}\n");
        }
    }

    /**
     * check the case statement
     */
    public void checkCaseStatement(SymbolInfo sy) throws Exception {
        // A select statement with no statement in it is reported here as an error.
        if (sy == null)
            throw new Exception(
                    "Statement missed in the select statement.");
    }

    /**
     * bind db fields
     * 
     * @param hsh_dbf
     */
    private void bindDbFields(Hashtable hsh_dbf) {
        
        // Handles each field symbol with ghost > 0. It records the symbol in DbField for
        // declareField, then emits a line at the start of the formula body that loads the current
        // value into the symbol's temporary slot.
        strbuf = new StringBuffer();

        SymbolInfo lhs = null;

        Enumeration evar = hsh_dbf.elements();

        while (evar.hasMoreElements()) {

            lhs = (SymbolInfo) evar.nextElement();

            if (lhs.getGhost() > 0) {

                DbField.put(lhs.getSymName(),lhs);
                
                if (lhs.getAttr() == SymbolInfo.PARFLD) {

                    // Parameters are looked up by name with getParam, so declareField emits no
                    // field for them.
                    strbuf.append(indent()).append(tempRef(lhs)).append(
                            ".set((DbValue)getParam(\"").append(
                            lhs.getSymName()).append("\"));");
                } else
                    strbuf.append(indent()).append(tempRef(lhs)).append(
                            ".set(").append(
                            fieldName(lhs)).append(
                            ".getDBField(rec, this));\n");
            }
        }

        // Nothing is printed when no field was bound.
        if (strbuf.length() > 0)
            writer.println( strbuf.toString());
    }

    /**
     * Declare the temporary value arrays and the constructor allocating them.
     * 
     * @pre gencode
     */
    public void declareTempVar() {
        
        // Emits the __tmp__ field and the class constructor named reportname. The constructor
        // fills the temporary arrays before any formula method indexes them.
        if (gencode) {
            
            strbuf = new StringBuffer();
            boolean valid = false;

            strbuf
                    .append("\tprivate DbValue[][] ").append(
                            "__tmp__ = new DbValue[DataTypeDef.TOTALTYPE][];\n");

            strbuf.append("\tpublic ").append(reportname)
                    .append("()\n\t{\n");

            // Starts at 1, so type code 0 never gets a temporary array.
            for (int i = 1; i < DataTypeDef.TOTALTYPE; i++) {

                if (maxtmpcnt[i] > 0) {

                    valid = true;

                    // For a type with, say, three slots this emits __tmp__[i] = new X[3] using the
                    // declared class name, then a loop filling the three slots with new instances
                    // of the type's concrete class.
                    strbuf
                            .append("\t\t").append("__tmp__[").append(
                                    i).append("] = new ").append(
                                    DataTypeDef.typeClass[i])
                            .append('[').append(
                                    maxtmpcnt[i]).append("];\n");

                    // Add for create the actual class for the appropriate data
                    // type.
                    strbuf.append("\t\tfor (int i=0; i<").append(
                            maxtmpcnt[i]).append("; i++)\n").append(
                            "\t\t{\n").append("\t\t\t__tmp__[").append(
                            i).append("][i] = new ").append(
                            DataTypeDef.DataTypeToClass(i).getName())
                            .append("();\n").append("\t\t}\n");
                }
            }

            strbuf.append("\t}\n");

            // With no temporaries, "//" is put at the start of the buffer, which turns the first
            // emitted line, the __tmp__ declaration, into a comment.
            if (!valid)
                strbuf.insert(0, "//");

            writer.println( strbuf.toString());
        }
    }

    /* ----------------------------- while --------------------------- */
    /**
     * close the loop difinition
     */
    void closeLoop(Vector sv) {

        // Steps out one level, closes the else block beginLoop opened when the loop had a
        // condition, then closes the loop body itself.
        if (gencode) {

            strbuf = new StringBuffer();

            tabDepth--;

            if (loopHasCondition[loopDepth]) {
                strbuf.append(indent()).append("}\n");
                tabDepth--;
            }

            strbuf.append(indent()).append("}\n");

            sv.addElement(strbuf.toString());
            // The depth is lowered last because loopHasCondition was read at the depth of the loop
            // being closed.
            loopDepth--;
        }
    }

    /**
     * Escapes quote, backslash, carriage return and line feed for use inside a Java string
     * literal, e.g. a"b becomes a\"b; every other character is copied as is.
     */
    private static final String escape(String s) {

        int l = s.length();

        StringBuffer buffer = new StringBuffer(l);

        for (int i = 0; i < l; i++) {

            char c = s.charAt(i);

            switch (c) {

            case '"':
                buffer.append("\\").append('"');
                break;

            case '\\':
                buffer.append("\\").append("\\");
                break;

            case '\r':
                buffer.append("\\").append("r");
                break;

            case '\n':
                buffer.append("\\").append("n");
                break;

            default:
                buffer.append(c);

            }
        }

        return buffer.toString();
    }

    /**
     * Physical value expression of the given symbol.
     */
    final String valueAccess(SymbolInfo aSymInfo) {

        // DATE, TIME and DATETIME values are read through their getters; every other type uses the
        // public value field.
        switch (aSymInfo.getDataType()) {
        case DataType.DATE:
            return varRef(aSymInfo) + ".getDate()";
        case DataType.TIME:
            return varRef(aSymInfo) + ".getTime()";
        case DataType.DATETIME:
            return varRef(aSymInfo) + ".getTimestamp()";
        default:
            return varRef(aSymInfo) + ".value";
        }
    }

    /**
     * division
     * 
     * @param x
     *            one SymbolInfo
     * @param y
     *            the other SymbolInfo
     * @pre x and y must be numbers
     * @return the quotient of x and y
     */
    SymbolInfo DIV(SymbolInfo x, SymbolInfo y) {

        // Null operands return null without an error.
        SymbolInfo symInfo = null;

        if (x == null || y == null)
            return symInfo;

        try {

            int t1 = x.getDataType();
            int t2 = y.getDataType();

            boolean error = false;

            switch (t1) { // left operand
            case DataType.INTEGER:
            case DataType.NUMBER: { // right operand
                switch (t2) { // switch
                case DataType.INTEGER:
                case DataType.NUMBER:
                    // Both sides are cast to double, so 7 / 2 yields 3.5 and not 3, and both codes
                    // are forced to NUMBER.
                    if (gencode)
                        x.setValue( "((double)" + operand( x )

                                + ") / ((double)"
                                + operand( y ) + ")");
                    t2 = t1 = DataType.NUMBER;
                    break;
                case DataType.CURRENCY:
                    // A number divided by currency is wrapped in a BigDecimal and divided with a
                    // scale of 20 digits and ROUND_HALF_DOWN rounding.
                    if (gencode)
                        x
                                .setValue( "new BigDecimal("
                                        + operand( x ) + ")"

                                        + ".divide(" + operand( y ) + ","

                                        + "20, BigDecimal.ROUND_HALF_DOWN" + ")"

                                );

                    break;
                default:
                    error = true;
                }
            }
                break;

            // Currency on the left divides with the same scale of 20 and ROUND_HALF_DOWN rounding,
            // wrapping a number divisor in new BigDecimal.
            case DataType.CURRENCY: {

                switch (t2) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                    x
                            .setValue( operand( x ) + ".divide("
                                    + "new BigDecimal(" + operand( y ) + ")"
                                    + ","

                                    + "20, BigDecimal.ROUND_HALF_DOWN" + ")"

                            );

                    break;
                case DataType.CURRENCY:
                    if (gencode)
                        x.setValue( operand( x ) + ".divide("
                                        + operand( y ) + ","

                                        + "20,BigDecimal.ROUND_HALF_DOWN" + ")"

                                );
                    break;
                default:
                    error = true;
                }
            }
                break;

            default:
                error = true;
            } // end operand switch

            if (error)
				throw new Exception(JResource.getMessage("FML_4", new Object[] {
								DataTypeDef.toString(t1),
								DataTypeDef.toString(t2) }));

            // The result takes the larger type code, so any currency operand makes the quotient
            // currency.
            x.setDataType(t2 > t1 ? t2 : t1);
            x.setAttr(SymbolInfo.OTHERS);
            x.setSum(x.IsSum() && y.IsSum());

            return x;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * declare aggregation instances, which are used for data aggregation
     */
    public void declareAggDesc() {

        // Aggregation.
        if (gencode) {

            // Emits one declaration per entry, such as AggDesc __aggdesc__0 = new AggDesc("field",
            // "group", code). specFunc is added as a fourth argument only when it is not -1.
            int size = aggdesc.size();

            strbuf = new StringBuffer();

            for (int i = 0; i < size; i++) {

                AggDesc desc = (AggDesc) aggdesc.elementAt(i);

                strbuf.append(indent()).append("AggDesc ").append(
                        AggDescName(i)).append(" = new AggDesc(\"");

                strbuf.append(desc.fieldname).append("\", \"").append(
                        desc.groupname).append("\", ").append(desc.aggCode);

                if (desc.specFunc != -1)
                    strbuf.append(", ").append(desc.specFunc).append(");");
                else
                    strbuf.append(");");
            }

            // Nothing is printed when the list is empty.
            if (strbuf.length() > 0)
                writer.println( strbuf.toString());
        }
    }

    /**
     * write the body statements of the formula and close its method
     */
    private void endFormulaBody(Vector bodystmt) {

        // Concatenates the statement fragments in order and closes the method opened by
        // FormulaHeader. The closing brace and the step back in tabDepth are only emitted when
        // there is at least one statement.
        strbuf = new StringBuffer();

        int sz = bodystmt.size();

        if (sz > 0) {

            // for body statement output
            for (int i = 0; i < sz; i++)
                strbuf.append(bodystmt.elementAt(i));

            // closure
            tabDepth--;

            strbuf.append(indent()).append("}\n");
        }

        writer.println( strbuf.toString());
    }

    /**
     * Must give the same name for an index as declareAggDesc used, since aggValue refers to the
     * field by it.
     */
    public String AggDescName(int index) {
        return "__aggdesc__" + index;
    }

    /**
     * Regulate java name: characters that are not valid in an identifier are
     * replaced by '_' followed by their code; names with non-latin characters
     * are replaced by a hash based name.
     */
    public String regulateName(String s) {

        // Each character that is not a Java identifier part becomes '_' followed by its decimal
        // code. offset counts the digits inserted so far, so later positions are shifted. For
        // example, in "a.b c" the '.' gives "a_46b c" with offset 2, then the space at index 3 is
        // written at 5, giving "a_46b_32c".
        StringBuffer string = new StringBuffer(s);

        boolean isSpecialChar = false;
        int offset = 0;

        for (int i = 0; i < s.length(); i++) {

            char ch = s.charAt(i);

            // The first character above 255 stops the scan and the whole name is replaced below.
            if (ch > 255) { // Non-latin character
                isSpecialChar = true;
                break;
            }

            if (!Character.isJavaIdentifierPart(ch)) {
                String n = String.valueOf((int) ch);
                string.setCharAt(i + offset, '_');
                string.insert(i + 1 + offset, n);
                offset += n.length();
            }
        }

        // The hash-based name starts with the letter A, so it begins with a valid identifier
        // character, and its digits follow from the original string's hashCode.
        if (isSpecialChar)
            string.replace(0, string.length(), "A"
                    + Math.abs(s.hashCode()));

        return string.toString();
    }

    /**
     * return statement
     * 
     * @param x
     *            the value to return
     * @return a SymbolInfo object
     */
    SymbolInfo RETURN(SymbolInfo x) {

        // A null value returns null.
        if (x == null)
            return null;

        // Returns the DbValue object through varRef, not its plain value. Ghost -101 marks a
        // return, apart from the -100 of ordinary results.
        if (gencode)
            x.setValue( "return " + varRef(x));

        x.setGhost(-101);

        return x;
    }

    /**
     * convert datatype
     * 
     * @param x
     *            the SymbolInfo to convert
     * @param ty
     *            the target data type
     * @return x converted to the target data type
     */
    SymbolInfo convertType(SymbolInfo x, int ty) {

        // The switch picks the target type first and then the source type; each valid pair
        // rewrites x's value, while x itself keeps its identity.
        try {

            if (x == null)
                return null;

            int tx = x.getDataType();
            boolean error = false;

            switch (ty) {

            case DataType.INTEGER:

                switch (tx) {
                case DataType.INTEGER:
                    break;
                case DataType.NUMBER:
                    // The (long) cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
                    if (gencode)
                        x.setValue( "(long)("
                                + operand(x) + ")");
                    break;
                case DataType.CURRENCY:
                    if (gencode)
                        x.setValue( operand(x)
                                + ".longValue()");
                    break;
                case DataType.STRING:
                    // Parsing with Long.valueOf happens at run time and throws
                    // NumberFormatException for text that is not an integer.
                    if (gencode) {
                        x
                                .setValue( "Long.valueOf("
                                        + operand( x )
                                        + ").longValue()");
                    }

                    break;
                default:
                    error = true;
                }
                break;

            case DataType.NUMBER:

				switch (tx) {
				case DataType.INTEGER:
					if (gencode)
						x.setValue( "(double)("
								+ operand( x ) + ")");

					break;
				case DataType.NUMBER:
					break;

				case DataType.CURRENCY:
					if (gencode)
						x.setValue( operand( x )
								+ ".doubleValue()");
					break;
				case DataType.STRING:
					if (gencode)
						x.setValue( "Double.valueOf("
								+ operand( x )
								+ ").doubleValue()");
					break;
				default:
					error = true;
				}

				break;

            // Both numbers and strings go through the BigDecimal constructor, so a string source
            // is parsed at run time.
            case DataType.CURRENCY:

                switch (tx) {

                case DataType.INTEGER:
                case DataType.NUMBER:
                    if (gencode)
                        x.setValue( "(" + "new BigDecimal("
                                + operand(x)

                                + "))");
                    break;
                case DataType.CURRENCY:
                    break;
                case DataType.STRING:
                    if (gencode)
                        x.setValue( "(" + "new BigDecimal("
                                + operand(x)

                                + "))");
                    break;
                default:
                    error = true;
                }

                break;

            case DataType.STRING:

                switch (tx) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                case DataType.CURRENCY:
                case DataType.BOOLEAN:
                case DataType.STRING:
                case DataType.DATE:
                case DataType.TIME:
                case DataType.DATETIME:
                    // ""+( x ) uses Java string conversion of the plain value, so a currency
                    // prints as its BigDecimal text.
                    if (gencode)
                        x
                                .setValue( "\"\"+("
                                        + operand(x) + ")");
                    break;
                default:
                    error = true;
                }
                break;

            case DataType.DATE:

                switch (tx) {
                case DataType.DATE:
                    if (gencode)
                        x.setValue( operand(x));
                    break;
                case DataType.DATETIME:
                    // The timestamp's millisecond value builds a java.sql.Date, which keeps the
                    // instant but is typed as a date.
                    if (gencode)
                        x.setValue( "new java.sql.Date("
                                + operand(x)

                                + ".getTime())");
                    break;
                case DataType.STRING:
                    // java.sql.Date.valueOf expects the JDBC date escape format yyyy-[m]m-[d]d and
                    // throws IllegalArgumentException otherwise.
                    if (gencode) {
                        x
                                .setValue( "java.sql.Date.valueOf("
                                        + operand(x)

                                        + ")");

                    }
                    break;
                default:
                    error = true;
                }
                break;

            case DataType.TIME:

                switch (tx) {
                case DataType.TIME:
                    if (gencode) {
                        x.setValue( operand(x));
                    }
                    break;
                case DataType.DATETIME:
                    if (gencode) {
                        x.setValue( "new java.sql.Time("
                                + operand(x)

                                + ".getTime())"

                        );

                    }
                    break;

                case DataType.STRING:
                    // java.sql.Time.valueOf expects hh:mm:ss text.
                    if (gencode)
                        x
                                .setValue( "java.sql.Time.valueOf("
                                        + operand(x) + ")");

                    break;
                default:
                    error = true;
                }
                break;

            case DataType.DATETIME:

                switch (tx) {

                case DataType.STRING:
                    // java.sql.Timestamp.valueOf expects yyyy-mm-dd hh:mm:ss[.f...] text.
                    if (gencode)
                        x
                                .setValue( "java.sql.Timestamp.valueOf("
                                        + operand(x) + ")");
                    break;
                case DataType.DATETIME:
                    if (gencode)
                        x.setValue( operand(x));
                    break;

                default:
                    error = true;
                }

                break;

            // TEXT accepts the same sources as STRING, plus TEXT itself, using the same string
            // conversion.
            case DataType.TEXT:

                switch (tx) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                case DataType.CURRENCY:
                case DataType.BOOLEAN:
                case DataType.STRING:
                case DataType.DATE:
                case DataType.TIME:
                case DataType.DATETIME:
                case DataType.TEXT:
                    if (gencode)
                        x
                                .setValue( "\"\"+("
                                        + operand(x) + ")");
                    break;
                default:
                    error = true;
                }
                break;

            default:
                error = true;
            }

            // The message still reports the source type because setDataType comes after this
            // check.
            if (error)
                throw new Exception(JResource.getMessage("FML_10",
                        new Object[] {
                                DataTypeDef.toString(x.getDataType()),
                                DataTypeDef.toString(ty) }));

            x.setDataType(ty);
            x.setAttr(SymbolInfo.OTHERS);

            return x;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * element
     * 
     * @param sy1
     *            array or string base
     * @param sy2
     *            index
     * @return basetype value
     */
    SymbolInfo element(SymbolInfo sy1, SymbolInfo sy2) {

        // Null operands return null.
        SymbolInfo symInfo = null;

        if (sy1 == null || sy2 == null)
            return symInfo;

        try {

            // The index must be INTEGER; any other index type is reported with the index type and
            // INTEGER.
            if (sy2.getDataType() == DataType.INTEGER) {

                int dataType = sy1.getDataType();

                if (dataType == DataType.STRING) {

                    // Indexing a string takes a one-character substring, so "abc"[1] gives "b";
                    // the type stays STRING.
                    if (gencode)
                        sy1.setValue( "(" + operand(sy1)
                                + ").substring((int)(" + operand(sy2) + "), (int)("
                                + operand(sy2) + "+1))");

                } else if (DataTypeDef.isArray(dataType)) {

                    // An array type code minus DataTypeDef.array is the element type code. The
                    // element is cast to that type's class and read with the getter that
                    // valueAccess would use, e.g. getDate() for a date array.
                    if (gencode) {
                        // element type of the array type
                        switch (dataType - DataTypeDef.array) {
                        case DataType.DATE:
                            sy1
                                    .setValue( '('
                                            + "("
                                            + DataTypeDef.typeClass[dataType
                                                    - DataTypeDef.array]
                                            + ")" + operand(sy1)

                                            + "[(int)" + operand(sy2) + "]" + ")"

                                            + ".getDate()");
                            break;
                        case DataType.TIME:
                            sy1
                                    .setValue( '('
                                            + "("
                                            + DataTypeDef.typeClass[dataType
                                                    - DataTypeDef.array]
                                            + ")" + operand(sy1) + "[(int)"
                                            + operand(sy2) + "]" + ")"
                                            + ".getTime()");
                            break;

                        case DataType.DATETIME:
                            sy1
                                    .setValue( '('
                                            + "("
                                            + DataTypeDef.typeClass[dataType
                                                    - DataTypeDef.array]
                                            + ")" + operand(sy1) + "[(int)"
                                            + operand(sy2) + "]" + ")"
                                            + ".getTimestamp()");
                            break;
                        default:
                            sy1
                                    .setValue( '('
                                            + "("
                                            + DataTypeDef.typeClass[dataType
                                                    - DataTypeDef.array]
                                            + ")" + operand(sy1)

                                            + "[(int)" + operand(sy2) + "]" + ")"

                                            + ".value");
                        }
                    }
                    // The symbol now carries the element type, so later operators treat it as a
                    // single value.
                    sy1.setDataType(dataType - DataTypeDef.array);

                } else
                    throw new Exception(JResource.getMessage("FML_13",
                            DataTypeDef.toString(dataType)));

                sy1.setSum(sy1.IsSum() && sy2.IsSum());
                sy1.setAttr(SymbolInfo.OTHERS);

                return sy1;

            } else
				throw new Exception(JResource.getMessage("FML_12",
						new Object[] {
								DataTypeDef.toString(sy2.getDataType()),
								DataTypeDef.toString(DataType.INTEGER) }));

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * get regulation java name
     * 
     * @param str
     *            original name
     * @return java name.
     */
    public String regulateName_old(String str) {

        // Replaces each invalid character with a single '_', keeping the length, e.g. "my report"
        // becomes "my_report". Only the constructor uses it, for reportname.
        StringBuffer string = new StringBuffer(str);

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isJavaIdentifierPart(str.charAt(i)))
                string.setCharAt(i, '_');
        }

        return string.toString();
    }

    /* ---------------------------- symbol table --------------------------- */

    private final String operand(SymbolInfo sym) {

        // Central rendering of a symbol as a value expression: constants inline, computed
        // expressions as their built text, and every other symbol through valueAccess.
        switch (sym.getAttr()) {

        case SymbolInfo.CONST:
		
			if (sym.getDataType() == DataType.STRING) {
				
				// The literal is quoted and escaped here, so "a\b" in the source becomes "a\\b".
				String val = '"' +
							 escape( sym.getSymName() ) +
							 '"';
				
				char ca[] = val.toCharArray();

				int ty;
				boolean utf8 = false;

				// The scan stops at the first character above 255.
				for (int i=0; i<ca.length; i++)
				{
					ty = Character.getType( ca[i] ) ;
					utf8 |= ( ca[i] <= 255 ? false : true ) ;

					if ( utf8 )
						break;
				}	
				
				// A literal containing such a character is wrapped in a call to transfer(...) in
				// the generated code, and the original text is logged at debug level.
				if (utf8)
				{ 	
					if ( logger.isDebugEnabled() ) 
					{
						logger.debug ("Transfer Constant in Formula:" +
									"     String : " + val) ;
					}	
						val  =  "transfer(" + val + ")"; 
				}
				return val ;	
			}
		
			else return sym.getSymName();

        case SymbolInfo.OTHERS:
            return sym.getValue();
        default:
            return valueAccess(sym);
        }
    }

    /**
     * Each case is emitted as an if branch. flag is true when an earlier branch exists, so "else
     * if" chains the cases together.
     */
    public void buildCaseStatement(String caseStatement, SymbolInfo expression,
            Vector sv, boolean flag) {

        if (!gencode)
            return;

        String result = "if ( ";
        String caseExp = "";

        if ( flag == true )
            result = "else if ( ";

        // The case expression's own text is the branch condition, so it must already be a boolean
        // Java expression.
        if ( caseStatement.equals( "case" ) )
            result = result + operand(expression) + " ) { "
                    + "\n";
        else {

            // if there is no case argument, this is the default case.

            if ( flag == false )
                result = "if (true){ \n";
            else
                result = "else { \n";
        }

        sv.addElement( result );
    }

    /**
     * Wraps the statements in if (name_globalinit) { name_globalinit = false; ... }, so they run
     * only on the first call for an instance. writeFormula passes a non-empty list exactly when it
     * asked FormulaHeader to declare the flag.
     */
    public void initGlobal(Vector ini_statement) {

        strbuf = new StringBuffer();

        int sz = ini_statement.size();

        if ( sz > 0 ) {

            strbuf.append(indent()).append("if (").append(formulaname)
                    .append("_globalinit)\n");

            strbuf.append(indent()).append("{\n");

            tabDepth++;

            strbuf.append(indent()).append(formulaname).append(
                    "_globalinit = false;\n");

            // for body statement output
            for (int i = 0; i < sz; i++)
                strbuf.append(indent()).append(
                        ini_statement.elementAt(i));

            // closure
            tabDepth--;

            strbuf.append(indent()).append("}");
        }

        if ( strbuf.length() > 0 )
            writer.println( strbuf.toString());
    }

    /**
     * subrange
     */
    SymbolInfo subRange(SymbolInfo symInfo, SymbolInfo sy2, SymbolInfo sy3) {

        // Without an operator the range has both bounds inclusive.
        return subRange(symInfo, sy2, sy3, RANGETO);
    }

    /**
     * Every element must have the first element's type, and that type must be basic. An empty
     * vector makes firstElement throw NoSuchElementException, which rethrow passes on.
     */
    SymbolInfo arrayInit(SymbolInfo info, Vector v) {

        try {

            Vector anyValue = v;
            int size = v.size();
            SymbolInfo sym = (SymbolInfo) anyValue.firstElement();
            int tx = sym.getDataType();
            String dw = DataTypeDef.typeClass[tx];
            boolean sum = sym.IsSum();

            if ( ! DataTypeDef.isBasic(tx) )
				throw new Exception(JResource.getMessage("FML_18",
								DataTypeDef.toString(tx)));

            // this reference is newed only once.
            if (gencode) {

                strbuf = new StringBuffer();
                // The generated code first allocates a DbValue array of the element count, e.g.
                // x.set(new DbValue[2]) for two elements.
                strbuf.append(varRef(info)).append(".set(new DbValue[").append(
                        size).append("]);\n");

            }

            for (int i = 0; i < size; i++) {

                SymbolInfo sy = (SymbolInfo) anyValue.elementAt(i);

                // A null element aborts with null, leaving the text built so far unused.
                if ( sy == null )
                    return null;

                if ( tx != sy.getDataType() )
					throw new Exception(JResource.getMessage("FML_12",
							new Object[] {
									DataTypeDef.toString(sy.getDataType()),
									DataTypeDef.toString(tx) }));

                sum = ( sum && sy.IsSum() ) ; 

                if ( gencode ) {

                    strbuf.append(valueAccess(info)).append("[").append(
                            i).append("] = ");

                    int sattr = sy.getAttr();

                    // If initialization element value is already an object,
                    // do not allocate a new object.

                    if (sattr == SymbolInfo.GVAR ||
                            sattr == SymbolInfo.TEMP ||
							sattr == SymbolInfo.LVAR ||
							sattr == SymbolInfo.SYSGVAR)
                        strbuf.append(varRef(sy));	
                    else
                        strbuf.append("new ").append(dw).append("(").append(
                            operand(sy)).append(")");

                    strbuf.append(";\n");
                }

            }
                         
            if ( gencode )
                info.setValue(strbuf.toString());
            
            // The array is a sum only when each element is.
            info.setSum( sum ) ;

            info.setGhost(-100); 

        } catch (Throwable e) {
            throw rethrow(e);
        }
       
        return info;

    }

    /**
     * Name of the flag that ends the loop at the current depth, e.g. bBreak_1.
     */
    private String breakFlag() {
        return breakPrefix + loopDepth;
    }

    /**
     * Inserts a line at position i of fv. With a result it assigns that value into the condition
     * symbol's slot; with no result it sets the condition symbol's null flag. tabDepth is raised
     * only to indent that one line.
     */
    public void insertIfElseResult(SymbolInfo condition, SymbolInfo result, Vector fv, int i) {
        if (gencode) {
            tabDepth++;	
            if (result == null) {
                fv.insertElementAt(indent() + nullFlag(condition) + " = true;\n", i);
            } else {
                fv.insertElementAt(indent() + targetName(condition)
								+ ".set(" + varRef(result) + ")" + ";\n", i);
            }
            tabDepth--;
        }
    }

    /**
     * The branch runs only when the condition is non-null and true. The opened brace is closed by
     * closeThenStmts and closeElseStmts.
     */
    public void beginIfStmt(SymbolInfo expression, Vector statement) {

        if (gencode) {

            strbuf = new StringBuffer();

            strbuf.append(indent()).append("if ( !").append(nullFlag(
                            expression)).append(" && ").append(valueAccess(
                            expression)).append(" )\n").append(indent()).append(
                    "{\n");

            tabDepth++;

            statement.addElement(strbuf.toString());
        }
    }

    /**
     * Emits one private field per DbField entry of a database field, formula field or constant
     * formula; parameter entries are skipped because bindDbFields reads them with getParam.
     */
    public void declareField() {
        if (gencode) {

            strbuf = new StringBuffer();

            Enumeration allField = DbField.elements();

            while (allField.hasMoreElements()) {

                SymbolInfo lhs = (SymbolInfo) allField.nextElement();

                int tyd = lhs.getDataType();
                int attr = lhs.getAttr();

                String value = null;

                String methodClass = null;
                String instance = null;

                if (attr == SymbolInfo.DBFLD
                        || attr == SymbolInfo.FMLFLD
                        || attr == SymbolInfo.CONSTFML) {

                    // Each field object uses the class for the VARIANCE type code, built from the
                    // field name and its data type code.
                    methodClass = DataTypeDef.typeClass[DataType.VARIANCE];
                    instance = fieldName(lhs);

                    value = '"' + lhs.getSymName() + '"' + ", " + lhs.getDataType();

                    strbuf.append(indent()).append("private ").append(
                            methodClass).append(' ').append(instance).append(
                            " = new ").append(methodClass).append("( ").append(
                            value).append(" );");
                }
            }

            // Nothing is printed when no entry qualifies.
            if (strbuf.length() > 0)
                writer.println(strbuf.toString());
        }
    }

    /**
     * subrange
     * 
     * @param symInfo
     *            It must be an array or string symbol.
     * @param op
     *            range operator type (RANGETO ... RANGEUPTO_)
     * @return SymbolInfo the sub range of the original symbol.
     */

    SymbolInfo subRange(SymbolInfo symInfo, SymbolInfo sy2, SymbolInfo sy3, int op) {

        // Null operands return null.
        if (symInfo == null || sy2 == null || sy3 == null)
            return null;

        try {

            // op1 and op2 are inclusive start and end index expressions. An underscore after RANGE
            // makes the start exclusive (+1), and a trailing underscore makes the end exclusive
            // (-1). An op outside 0..7 leaves both empty.
            String op1 = "";
            String op2 = "";

            switch (op) {

            case 0: // RANGETO
                op1 = operand(sy2);
                op2 = operand(sy3);
                break;

            case 1: // RANGE_TO
                op1 = operand(sy2) + " +1 ";
                op2 = operand(sy3);
                break;

            case 2: // RANGETO_
                op1 = operand(sy2);
                op2 = operand(sy3) + " -1 ";
                break;

            case 3: // RANGE_TO_
                op1 = operand(sy2) + " +1 ";
                op2 = operand(sy3) + " -1 ";
                break;

            // UPFROM ranges end at the last index, using length() for strings and .length for
            // arrays.
            case 4: // RANGEUPFROM
                op1 = operand(sy2);
                op2 = operand(symInfo) + (symInfo.getDataType() == DataType.STRING ? ".length() -1 " : ".length -1 ");
                break;

            case 5: // RANGEUPFROM_
                op1 = operand(sy2) + " +1";
                op2 = operand(symInfo) + (symInfo.getDataType() == DataType.STRING ? ".length() -1 " : ".length -1 ");
                break;

            // UPTO ranges start at index 0; sy2 is still required to be a non-null INTEGER by the
            // checks.
            case 6: // RANGEUPTO
                op1 = "0";
                op2 = operand(sy3);
                break;

            case 7: // RANGEUPTO_
                op1 = "0";
                op2 = operand(sy3) + " -1 ";
                break;

            }

            if ( ( sy2.getDataType() == DataType.INTEGER ) &&
				 ( sy3.getDataType() == DataType.INTEGER ) ) {

                int dataType = symInfo.getDataType();

                if (dataType == DataType.STRING) {

                    // The end is inclusive, so it gets +1 for substring: "abcdef" from 1 to 3
                    // gives substring(1, 3+1), "bcd", and RANGE_TO_ from 1 to 3 gives substring(1
                    // +1, 3 -1 +1), "c".
                    if (gencode)
                        symInfo.setValue( "(" + operand(symInfo)
							+ ").substring((int)(" + op1 + "), (int)(" + op2 + "+1))");

                } else if (DataTypeDef.isArray(dataType)) {

                    // Arrays are sliced by the runtime helper subary with the same inclusive
                    // bounds.
                    if (gencode)

                        symInfo.setValue( "subary(" + operand(symInfo)
								+ ", " + op1 + ", " + op2 
								+ ")");

                } else
					throw new Exception(JResource.getMessage("FML_14", DataTypeDef
							.toString(dataType)));

                symInfo.setSum(symInfo.IsSum() && sy2.IsSum() & sy3.IsSum());
                symInfo.setAttr(SymbolInfo.OTHERS);

                return symInfo;

            } else
				throw new Exception(JResource.getMessage("FML_15", new Object[] {
								DataTypeDef.toString(sy2.getDataType()),
								DataTypeDef.toString(sy3.getDataType()),
								DataTypeDef.toString(DataType.INTEGER) }));

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * With no pending else-if conditions, only the result statement is emitted.
     */
    final void emitCondition(Stack elseifstack, SymbolInfo result, Vector v) {

        if (gencode && result != null) {

            strbuf = new StringBuffer();

            if ( elseifstack.empty() ) {

                strbuf.append( indent() ).append( result.getValue() ).append( ";\n" );
                v.addElement( strbuf.toString() );

            } else {

                try {

                    // Otherwise it pops every stacked condition symbol, so the stack is empty
                    // afterwards. Each popped symbol adds its null flag, so two entries give if
                    // (a.bNull || b.bNull || false).
                    strbuf.append( indent() ).append( "if (" );

                    // pops until the stack is exhausted
                    for (;;) {

                        SymbolInfo elseif = (SymbolInfo) elseifstack.pop();

                        strbuf.append( nullFlag( elseif ) ).append( " || " );
                    }

                } catch (EmptyStackException ese) {

                    // The EmptyStackException ends the pop loop. If any condition was null the
                    // result is marked null; otherwise the result statement runs in the else
                    // block.
                    strbuf.append( "false)\n" );
                    strbuf.append( indent() ).append( "{\n" );
                    tabDepth++;

                    strbuf.append( indent() ).append(
                        nullFlag(result) ).append(
                        " = true;\n" );

                    tabDepth--;
                    strbuf.append( indent() ).append( "}\n" );

                    strbuf.append( indent() ).append( "else\n" );

                    strbuf.append( indent() ).append( "{\n" );
                    tabDepth++;

                    strbuf.append( indent() ).append(
                        result.getValue() ).append( ";\n" );

                    tabDepth--;
                    strbuf.append( indent() ).append( "}\n" );
					v.addElement( strbuf.toString() );

                } catch (java.lang.NullPointerException e) {
                }
            }
        }
    }

    /**
     * Steps out one level and closes the else block opened by closeThenStmts.
     */
    public void closeElseStmts(Vector v) {

        if (gencode) {
            tabDepth--;
            v.addElement(indent() + "}\n");
        }
    }

    /**
     * Emits __tmp__[t][h].set(agg.getAggValue(__aggdesc__n)), reading the aggregate described by
     * entry n of aggdesc.
     */
    SymbolInfo aggValue(SymbolInfo info, int n, SymbolInfo sy[]) {

        if (gencode) {

            strbuf = new StringBuffer();
            strbuf.append(tempRef(info)).append(".set(agg.getAggValue(").append(
                    AggDescName(n)).append("))");
            info.setValue( strbuf.toString());
        }

        // Marked with the same -100 ghost value as other call results, whether or not code is
        // generated.
        info.setGhost(-100);

        return info;
    }
    
    
    void writeFormula(Vector iniStatementVector, Vector bodyStatementVector,
            VarRegisterTable symTable, String vs) {
        
        if (!gencode) return;
        if (null == writer) return;
        writer.println("/**");
        writer.println(vs);
        writer.println("*/");

        // Starts at 1 so the method header gets two tabs of indentation.
        tabDepth = 1;

        FormulaHeader(iniStatementVector.size() > 0);

        // variables
        declareVar(symTable.localTable);

        // bind db fields
        bindDbFields(symTable.fieldTable);

        // init global
        initGlobal(iniStatementVector);

        // body statement
        endFormulaBody(bodyStatementVector);

    }

    /**
     * Emits the package, imports and class header with its opening brace; CodeEnd prints the
     * matching closing brace.
     */
    public void FormulaClass() {

        if (gencode)  {

            strbuf = new StringBuffer();

            strbuf.append("package jet.formula.javaformula;\n\n")
                    .append("import jet.formula.*;\n")
                    .append("import jet.util.*;\n")
                    .append("import jet.connect.*;\n")
                    .append("import java.math.*;\n\n");

            strbuf.append("public class ").append(reportname)
                    .append(" extends JavaFormula\n{");

            writer.println( strbuf.toString());
        }
    }

    /**
     * Null passes through as null; any type other than BOOLEAN is reported against BOOLEAN.
     */
    SymbolInfo requireBoolean(SymbolInfo x) {

        try {

            if ( x == null )
                return null;
            
            if (x.getDataType() != DataType.BOOLEAN)
				throw new Exception(JResource.getMessage("FML_12",
						new Object[] { DataTypeDef.toString(x.getDataType()),
								DataTypeDef.toString(DataType.BOOLEAN) }));
            
            return x;
            
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Uses a local buffer, so the shared strbuf is left untouched. It closes the then block at the
     * outer level and opens the else block at the same depth.
     */
    public void closeThenStmts(Vector v) {

        if (gencode) {

            StringBuffer strbuf = new StringBuffer();

            // close then part
            tabDepth--;

            strbuf.append(indent()).append("}\n").append(indent()).append(
                    "else\n").append(indent()).append("{\n");

            tabDepth++;

            v.addElement(strbuf.toString());
        }
    }

    /**
     * compare two values
     */
    SymbolInfo compare(SymbolInfo sy1, int op, SymbolInfo sy2) {

        // op indexes compareOps, so CMPG..CMPLE must keep the order of that array.
        SymbolInfo symInfo = null;

        if (sy1 == null || sy2 == null)
            return symInfo;

        try {

            int t1 = sy1.getDataType();
            int t2 = sy2.getDataType();

            boolean error = false;

            switch (t1) {

            case DataType.INTEGER:
            case DataType.NUMBER:

                switch (t2) {
                case DataType.INTEGER:
                case DataType.NUMBER:

                    // Numbers use the Java operator directly, e.g. a >= b.
                    if (gencode)
                        sy1.setValue( operand(sy1)
                                + compareOps[op] + operand(sy2));
                    break;

                case DataType.CURRENCY:

                    // Currency comparisons go through compareTo and compare the result with 0, so
                    // a < price becomes new BigDecimal(a).compareTo(price)<0.
                    if (gencode)
                        sy1.setValue( "new BigDecimal("
                                + operand(sy1) + ")"
                                + ".compareTo(" + operand(sy2) + ")"
                                + compareOps[op] + "0");
                    break;
                default:
                    error = true;

                }
                break;

            case DataType.CURRENCY:

                switch (t2) {
                case DataType.INTEGER:
                case DataType.NUMBER:

                    if (gencode)
                        sy1
                                .setValue( operand(sy1)
                                        + ".compareTo("
                                        + "new BigDecimal("
                                        + operand(sy2)

                                        + "))" + compareOps[op] + "0"

                                );
                    break;

                case DataType.CURRENCY:
                    if (gencode)
                        sy1.setValue( operand(sy1)
                                + ".compareTo(" + operand(sy2) + ")"
                                + compareOps[op] + "0"

                        );
                    break;

                default:
                    error = true;

                }
                break;

            case DataType.BOOLEAN:
                switch (t2) {
                case DataType.BOOLEAN:

                    // Booleans allow only == and !=; any ordering comparison is an error.
                    switch (op) {
                    case CMPE:
                    case CMPNE:
                        if (gencode)
                            sy1.setValue( operand(sy1)
                                    + compareOps[op] + operand(sy2));

                        break;

                    default:
                        error = true;
                    }
                    break;

                default:
                    error = true;
                }
                break;

            case DataType.STRING:

                switch (t2) {
                case DataType.STRING:

                    // Strings compare with String.compareTo, which orders lexicographically by
                    // UTF-16 code units.
                    if (gencode)
                        sy1.setValue( operand(sy1)
                                + ".compareTo(" + operand(sy2) + ")" + compareOps[op]
                                + "0"

                        );
                    break;

                default:
                    error = true;
                }
                break;

            case DataType.DATE:

                switch (t2) {
                case DataType.DATE:

                    if (gencode) {

                        // Dates, times and timestamps compare through runtime helpers whose result
                        // is tested against 0 in the same way.
                        sy1.setValue( "DateCompareToDate("
                                + operand(sy1) + ", "
                                + operand(sy2) + ")" + compareOps[op]
                                + "0"

                        );

                    }
                    break;

                default:
                    error = true;
                }
                break;

            case DataType.TIME:

                switch (t2) {
                case DataType.TIME:

                    if (gencode) {

                        sy1.setValue( "TimeCompareToTime("
                                + operand(sy1) + ", "
                                + operand(sy2) + ")" + compareOps[op]
                                + "0");

                    }
                    break;

                default:
                    error = true;
                }
                break;

            case DataType.DATETIME:

                switch (t2) {
                case DataType.DATETIME:

                    if (gencode) {

                        sy1.setValue( "TimestampCompareToTimestamp("
                                + operand(sy1) + ", "
                                + operand(sy2)

                                + ")" + compareOps[op] + "0"

                        );

                    }
                    break;

                default:
                    error = true;
                }
                break;
            default:
                error = true;
            }

            if (error)
				throw new Exception(JResource.getMessage("FML_6", new Object[] {
								compareOps[op],
								DataTypeDef.toString(t1),
								DataTypeDef.toString(t2) }));

            // Every accepted comparison gives BOOLEAN.
            sy1.setDataType(DataType.BOOLEAN);
            sy1.setAttr(SymbolInfo.OTHERS);
            sy1.setSum(sy1.IsSum() && sy2.IsSum());

            return sy1;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * addition
     * 
     * @param x
     *            one SymbolInfo
     * @param y
     *            the other SymbolInfo
     * @pre x and y must be a number, or x a string
     * @return the sum of x and y
     */
    SymbolInfo ADD(SymbolInfo x, SymbolInfo y) {

        // Null operands return null.
        SymbolInfo symInfo = null;

        if (x == null || y == null)
            return symInfo;

        try {

            int t1 = x.getDataType();
            int t2 = y.getDataType();

            boolean error = false;

            switch (t1) {

            case DataType.INTEGER:
            case DataType.NUMBER:

                switch (t2) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                    // Plain numbers use the Java + operator.
                    if (gencode)
                        x.setValue( operand(x) + " + "
                                + operand(y));

                    break;

                case DataType.CURRENCY:
                    // Number plus currency is rendered on the BigDecimal side, e.g. price.add(new
                    // BigDecimal(2)).
                    if (gencode)
                        x.setValue( operand(y)
                                + ".add(" + "new BigDecimal("
                                + operand(x) + ")" + ")");
                    break;
                default:
                    error = true;
                }
                break;

            case DataType.CURRENCY: // left operand

                switch (t2) {

                case DataType.INTEGER:
                case DataType.NUMBER:
                    if (gencode)
                        x.setValue( operand(x)
                                + ".add(new BigDecimal("
                                + operand(y) + "))");
                    break;

                case DataType.CURRENCY:
                    if (gencode) {
                        x.setValue( operand(x)
                                + ".add(" + operand(y) + ")");
                    }

                    break;

                default:
                    error = true;
                } // end of right operand
                break;

            case DataType.DATE:

                switch (t2) {

                // Dates, times and timestamps accept only an INTEGER addend, passed to a runtime
                // helper such as DateAddNum.
                case DataType.INTEGER:
                    if (gencode)
                        x.setValue( "DateAddNum("
                                + operand(x) + ", "
                                + operand(y) + ")");
                    break;
                default:
                    error = true;
                }
                break;

            case DataType.TIME:

                switch (t2) {
                case DataType.INTEGER:
                    if (gencode)
                        x.setValue( "TimeAddNum("
                                + operand(x) + ", "
                                + operand(y) + ")");
                    break;
                default:
                    error = true;
                }
                break;

            case DataType.DATETIME:

                switch (t2) {
                case DataType.INTEGER:
                    if (gencode)
                        x.setValue( "TimestampAddNum("
                                + operand(x) + ", "
                                + operand(y) + ")");
                    break;
                default:
                    error = true;
                }
                break;

            case DataType.STRING:
            case DataType.TEXT:

                // A string or text left side accepts any basic right side as string concatenation;
                // a number on the left with a string on the right is rejected.
                switch (t2) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                case DataType.CURRENCY:
                case DataType.BOOLEAN:
                case DataType.STRING:
                case DataType.TEXT:
                    break;
                case DataType.DATE:
                case DataType.TIME:
                case DataType.DATETIME:
                    // Date, time and timestamp addends count as STRING for the result type, so the
                    // larger code is taken between the string type and STRING.
                    t2 = DataType.STRING;
                    break;
                default:
                    error = true;
                }

                if (!error && gencode)
                    x.setValue( operand(x)
                            + " + " + operand(y)
                            );

                break;

            default:
                error = true;
            } // end of left operand

            if (error)
                throw new Exception(JResource.getMessage("FML_1",
                        new Object[] {
                                DataTypeDef.toString(t1),
                                DataTypeDef.toString(t2) }));

            // The result takes the larger type code.
            x.setDataType(t2 > t1 ? t2 : t1);
            x.setAttr(SymbolInfo.OTHERS);
            x.setSum(x.IsSum() && y.IsSum());

            return x;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Tests membership and always gives BOOLEAN. A string contains a substring when indexOf is not
     * -1; arrays and ranges go through the runtime helpers inary and inrng.
     */
    SymbolInfo IN(SymbolInfo sym1, SymbolInfo sym2) {

        SymbolInfo symInfo = null;

        if (sym1 == null || sym2 == null)
            return symInfo;

        try {

            int t1 = sym1.getDataType();
            int t2 = sym2.getDataType();

            boolean error = false;

            if (t2 == DataType.STRING) {

                if (t1 == t2) {
                    if (gencode)
                        sym1.setValue( "((" + operand(sym2)
                                + ").indexOf(" + operand(sym1) + ")" + " != -1)");
                } else
                    error = true;

            } else if (DataTypeDef.isArray(t2)) {

                // The element type must equal the array type code minus DataTypeDef.array exactly,
                // so an INTEGER is not found in a NUMBER array.
                if (t1 == t2 - DataTypeDef.array) {
                    if (gencode)
                        sym1.setValue( "inary("
                                + operand(sym1) + ", " + operand(sym2) + ")");
                } else
                    error = true;

            } else if (DataTypeDef.isRange(t2)) {

                // Ranges use the same rule with the DataTypeDef.range offset.
                if (t1 == t2 - DataTypeDef.range) {
                    if (gencode)
                        sym1.setValue( "inrng(" + operand(sym1) + ", "
                                + operand(sym2) + ")");
                } else
                    error = true;

            } else
                error = true;

            if (error)
				throw new Exception(JResource.getMessage("FML_16", new Object[] {
						DataTypeDef.toString(t1), DataTypeDef.toString(t2) }));

            sym1.setDataType(DataType.BOOLEAN);
            sym1.setSum(sym1.IsSum() && sym2.IsSum());
            sym1.setAttr(SymbolInfo.OTHERS);

            return sym1;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Intereger Divide, left hand side and right hand side must be numbers
     * 
     * @param x
     *            one SymbolInfo
     * @param y
     *            the other SymbolInfo
     * @pre x and y must be numbers
     * @return the value of x / y
     */
    public SymbolInfo IntegerDivide(SymbolInfo x, SymbolInfo y) throws Exception {

        // Like Exponentiation it declares Exception directly.
        SymbolInfo symInfo = null;

        if (x == null || y == null)
            return symInfo;

        int t1 = x.getDataType();
        int t2 = y.getDataType();

        String returnstring = "";

        boolean error = false;

        switch (t1) { // left operand
        case DataType.INTEGER:
        case DataType.NUMBER: { // right operand
            switch (t2) { // switch
            case DataType.INTEGER:
            case DataType.NUMBER:

                // Each side is rounded, divided as double and rounded again, so 7.6 \ 2.4 becomes
                // round(8/2) = 4 and 7 \ 2 becomes round(3.5) = 4. Math.round(double) returns a
                // long.
                if (gencode)
                    x.setValue( "Math.round"
                            + "(Math.round"
                            + "((double)" + operand(x)
                            + ")"

                            + "/" + "Math.round"
                            + "((double)" + operand(y)
                            + ")"

                            + ")");

                t2 = t1 = DataType.NUMBER;
                break;
            case DataType.CURRENCY:
                // Currency operands are truncated with toBigInteger, so BigInteger.divide yields a
                // whole quotient that is wrapped back into a BigDecimal.
                if (gencode)
                    x.setValue( "new BigDecimal("
                            + "new BigDecimal("
                            + "Math.round((double)" + operand(x)
                            + ")" + ")" + ".toBigInteger()"

                            + ".divide(" + operand(y)
                            + ".toBigInteger()" + ")"

                            + ")"

                    );

                break;
            default:
                error = true;
            } // end switch
        } // ends of right operand
            break;

        case DataType.CURRENCY: { // left operand
            switch (t2) { // right operand
            case DataType.INTEGER:
            case DataType.NUMBER:
                // With currency on the left both sides are truncated, so 7.9 \ 2 becomes 7 / 2 =
                // 3.
                if (gencode)
                    x.setValue( "new BigDecimal("
                            + operand(x) + ".toBigInteger()"

                            + ".divide("
                            + "new BigDecimal("
                            + operand(y)
                            + ")"
                            + ".toBigInteger()"

                            + ")" + ")");
                break;
            case DataType.CURRENCY:
                if (gencode)
                    x.setValue( "new BigDecimal("
                            + operand(x) + ".toBigInteger()"

                            + ".divide("
                            + operand(y)
                            + ".toBigInteger()"

                            + ")" + ")"

                    );
                break;
            default:
                error = true;
            } // end of right operand switch
        } // ends of left operand
            break;

        default:
            error = true;
        } // end of left operand

        if ( error )
            throw new Exception(JResource.getMessage("FML_4", new Object[] {
						DataTypeDef.toString( t1 ), DataTypeDef.toString( t2 )}));

        // The pure number branch forces NUMBER; otherwise the larger type code is kept.
        x.setDataType( t2 > t1 ? t2 : t1 );
        x.setAttr( SymbolInfo.OTHERS );
        x.setSum( x.IsSum() && y.IsSum() );

        return x;
    }
    
    /**
     * Unlike setFormulaName it changes only the name and leaves tabDepth and loopDepth as they
     * are.
     */
    public void restoreFormulaName( String name ) {
        formulaname = regulateName( name );
    }
    
    /**
     * Field objects are named __fld__ plus the regulated field name; bindDbFields and declareField
     * must produce the same name for a field.
     */
    private final String fieldName( SymbolInfo sym ) {
        return "__fld__" + regulateName( sym.getSymName() );
    }
    
    /**
     * Gives the first operand as a percentage of the second as a double, e.g. 25 and 200 give
     * 25/200*100 = 12.5.
     */
    SymbolInfo PERCENT(SymbolInfo sy1, SymbolInfo x) {

        SymbolInfo symInfo = null;

        if (sy1 == null || x == null)
            return symInfo;

        try {

            int t1 = sy1.getDataType();
            int t2 = x.getDataType();

            boolean error = false;

            switch (t1) {
            case DataType.INTEGER:
            case DataType.NUMBER:

                switch (t2) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                    // Integers and numbers are cast to double first, so 1 and 3 give 33.33...
                    // rather than 0.
                    if (gencode)
                        sy1.setValue( "((double)" + operand(sy1)
                                + ") / ((double)" + operand(x) + ") * 100");
                    break;
                case DataType.CURRENCY:
                    if (gencode)
                        sy1.setValue( operand (sy1) + " / "
                                + operand(x) + ".doubleValue() * 100");
                    break;
                default:
                    error = true;
                }
                break;
            case DataType.CURRENCY:

                switch (t2) {
                case DataType.INTEGER:
                case DataType.NUMBER:
                    if (gencode)
                        sy1.setValue( operand(sy1) + ".doubleValue() / "
                                + operand(x) + " * 100");

                    break;
                case DataType.CURRENCY:
                    if (gencode)
                        sy1.setValue( operand(sy1) + ".doubleValue() / "
                                + operand(x) + ".doubleValue()" + " * 100");

                    break;
                default:
                    error = true;
                } // end operand switch
                break;

            default:
                error = true;

            } // end operand

            if (error)
				throw new Exception(JResource.getMessage("FML_5", new Object[] {
						DataTypeDef.toString(t1), DataTypeDef.toString(t2) }));

            // Both codes are forced to NUMBER, so the result is NUMBER whatever the operand types
            // were.
            t1 = DataType.NUMBER;
            t2 = DataType.NUMBER;

            sy1.setDataType(t2 > t1 ? t2 : t1);
            sy1.setAttr(SymbolInfo.OTHERS);
            sy1.setSum(sy1.IsSum() && x.IsSum());

            return sy1;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Declares the variables of one formula. String values name user-defined function classes;
     * other values are SymbolInfo variables.
     */
    public void declareVar(Hashtable hsh) {

        strbuf = new StringBuffer();

        Object value = null;
        Object key = null;

        Enumeration allVar = hsh.keys();

        while (allVar.hasMoreElements()) {

            key = allVar.nextElement();
            value = hsh.get(key);

            if (value instanceof String) {

				// The key minus its first character becomes the __import__ field name, and the
				// instance is loaded by class name through loadUDFClass and cast to that class.
				String instance = (String) value
							+ " " + importName(((String) key).substring(1))
							+ " = " + "(" + "("
							+ (String) value
							+ ")" + "loadUDFClass(\""
							+ (String) value
							+ "\")" + ");\n";

                strbuf.append(indent()).append(instance);

            } else {

                SymbolInfo sym = (SymbolInfo) value;

                int tyd = sym.getDataType();
                int attr = sym.getAttr();

                String valueClass = null;
                String instance = null;

                switch (attr) {

                // Locals and globals get a new instance of their type's class; system globals get
                // no declaration here.
                case SymbolInfo.LVAR:
                case SymbolInfo.GVAR:
                    valueClass = DataTypeDef.typeClass[tyd];
                    instance = varRef(sym);
                    break;
                case SymbolInfo.SYSGVAR:
                    break;
                default:
                    if (logger.isErrorEnabled())
						logger.error("", new Exception("Unexpected variable type "
							+ attr + "."));

                }

                if (valueClass != null && instance != null)

                    strbuf.append(indent()).append(valueClass).append(' ')
                            .append(instance).append(" = new ").append(
                                    valueClass).append("();\n");
            }
        }

        // The last character, the newline ending the final declaration, is dropped because println
        // adds one.
        if (strbuf.length() > 0)
            writer
                    .println(strbuf.toString()
							.substring(0, strbuf.length() - 1));
    }

    /**
     * Name of the continue flag for the current depth, e.g. bContinue_1; beginLoop resets it to
     * false at the start of every pass.
     */
    private String continueFlag() {
        return continuePrefix + loopDepth;
    }

    /**
     * subtraction
     * 
     * @param x
     *            one SymbolInfo, object will be replaced by the result of
     *            x - y
     * @param y
     *            the other SymbolInfo
     * @pre x and y are numbers
     */
    SymbolInfo subtract(SymbolInfo x, SymbolInfo y) {

        // Null operands return null.
        SymbolInfo symInfo = null;

        if (x == null || y == null)
            return symInfo;

        try {

            int t1 = x.getDataType();
            int t2 = y.getDataType();

            boolean error = false;

            switch (t1) {

            case DataType.INTEGER:
            case DataType.NUMBER: // left operand

                switch (t2) {
                case DataType.INTEGER:
                case DataType.NUMBER:

                    if (gencode)
                        x.setValue( operand(x)
                                + " - " + operand(y));
                    break;

                case DataType.CURRENCY:

                    // Number minus currency wraps the number: new BigDecimal(a).subtract(price).
                    if (gencode)
                        x.setValue( "new BigDecimal("
                                + operand(x) + ")"

                                + ".subtract(" + operand(y) + ")"

                        );
                    break;

                default:
                    error = true;
                } // end of right operand
                break;

            case DataType.CURRENCY: // left operand
                switch (t2) {
                case DataType.INTEGER:
                case DataType.NUMBER:

                    if (gencode) {
                        x
                                .setValue( operand(x)

                                        + ".subtract(new BigDecimal("
                                        + operand(y) + ")" + ")"

                                );
                    }

                    break;

                case DataType.CURRENCY:
                    if (gencode) {
                        x.setValue( operand(x)

                                + ".subtract(" + operand(y) + ")");
                    }
                    break;
                default:
                    error = true;
                } // end of right operand
                break;

            case DataType.DATE: // left operand
                switch (t2) {
                case DataType.INTEGER:
                    if (gencode)
                        x.setValue( "DateSubNum("
                                + operand(x) + ", "
                                + operand(y) + ")");
                    break;
                case DataType.DATE:
                    // Date minus date goes through DateSubDate and yields INTEGER, with both codes
                    // forced so the result type is INTEGER; date minus integer stays a date.
                    if (gencode)
                        x.setValue( "DateSubDate("
                                + operand(x) + ", "
                                + operand(y) + ")");
                    t2 = t1 = DataType.INTEGER;
                    break;
                default:
                    error = true;
                }
                break;

            case DataType.TIME: // left operand
                switch (t2) {
                case DataType.INTEGER:
                    if (gencode)
                        x.setValue( "TimeSubNum("
                                + operand(x) + ", "
                                + operand(y) + ")");
                    break;
                case DataType.TIME:
                    // Time minus time and timestamp minus timestamp likewise yield INTEGER through
                    // their helpers.
                    if (gencode)
                        x.setValue( "TimeSubTime("
                                + operand(x) + ", "
                                + operand(y) + ")");
                    t2 = t1 = DataType.INTEGER;
                    break;
                default:
                    error = true;
                }
                break;

            case DataType.DATETIME: // left operand
                switch (t2) {
                case DataType.INTEGER:
                    if (gencode)
                        x.setValue( "TimestampSubNum("
                                + operand(x) + ", "
                                + operand(y) + ")");
                    break;
                case DataType.DATETIME:
                    if (gencode)
                        x.setValue( "TimestampSubTimestamp("
                                + operand(x) + ", "
                                + operand(y) + ")");
                    t2 = t1 = DataType.INTEGER;
                    break;
                default:
                    error = true;
                }
                break;

            default:
                error = true;
            } // end of left operand

            if (error)
				throw new Exception(JResource.getMessage("FML_2", new Object[] {
						DataTypeDef.toString(t1), DataTypeDef.toString(t2) }));

            // The result takes the larger type code, which after a date difference is INTEGER.
            x.setDataType(t2 > t1 ? t2 : t1);
            x.setAttr(SymbolInfo.OTHERS);
            x.setSum(x.IsSum() && y.IsSum());

            return x;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public FormulatoJava(String name, java.io.PrintStream _writer) {

        // The class name uses regulateName_old, which maps each invalid character to a single '_'.
        reportname = regulateName_old( name );

        writer = _writer;

        // code is only generated when there is a writer
        if (writer == null) {
            // Without a writer the instance only checks types and generates nothing.
            gencode = false;
        } else {
            gencode = true;
            strbuf = new StringBuffer( 1024 );
        }

    }

    /**
     * begin whileLoop statement
     */
    public void beginWhileLoopStatement(SymbolInfo condition, Vector v) {
        // The condition is rendered as in endLoopWhileStatement: a constant literal, a built
        // expression, or the null-checked value test of a variable.
        if (gencode) {

            String exp1;
            int condAttr = condition.getAttr();

            if (condAttr == SymbolInfo.CONST)
                exp1 = condition.getSymName();
            else if (condAttr == SymbolInfo.OTHERS)
                exp1 = condition.getValue();
            else
                exp1 = "!" + nullFlag(condition) + " && "
                        + valueAccess(condition);

            strbuf = new StringBuffer();

            // Opens a while loop whose body stays open until endWhileLoopStatement appends its
            // closing brace.
            strbuf.append("/* Begin of while-do-loop */ \n").append("while ( ")
                    .append(exp1).append(
                            ") \n" + " { \n");

            v.addElement(strbuf.toString());
        }
    }

    /**
     * get tab count
     */
    public int getTab() {
        return tabDepth;
    }

    /**
     * set tab count
     */
    public void setTab(int maxtab) {
        tabDepth = maxtab;
    }

    /**
     * Comparison codes; each value indexes the operator text in compareOps, so the two must stay
     * in step.
     */
    public static final int CMPG = 0;

    public static final int CMPL = 1;

    public static final int CMPE = 2;

    public static final int CMPNE = 3;

    public static final int CMPGE = 4;

    public static final int CMPLE = 5;

    /**
     * Operator text for codes 0 to 5, used both in generated code and in error messages.
     */
    private static final String compareOps[] = { ">", "<", "==", "!=",
            ">=", "<=", };

    /**
     * Logical operator codes indexing logicOps.
     */
    public static final int AND = 0, OR = 1, NOT = 2;

    /**
     * The texts are built to sit between parentheses: logical() adds the outer "(" and ")" for AND
     * and OR, and the closing ")" for NOT.
     */
    private static final String logicOps[] = { ")&&(", ")||(", "!(" };

    /**
     * Sign text indexed by negate's signSymbol, used only in its error message.
     */
    String signOps[] = { "-", "+" };

    /**
     * Range operator codes; their values match the case labels 0 to 7 in subRange.
     */
    public static int RANGETO = 0;

    public static int RANGE_TO = 1;

    public static int RANGETO_ = 2;

    public static int RANGE_TO_ = 3;

    public static int RANGEUPFROM = 4;

    public static int RANGEUPFROM_ = 5;

    public static int RANGEUPTO = 6;

    public static int RANGEUPTO_ = 7;

    /**
     * unary sign, signSymbol indexes signOps (0 is minus, 1 is plus)
     * 
     * @param x
     *            Symbol of x
     * @param signSymbol
     */
    SymbolInfo negate(SymbolInfo x, int signSymbol) {

        // Null returns null.
        try {

            if ( x == null )
                return null;

            switch (x.getDataType()) {

            case DataType.INTEGER:
            case DataType.NUMBER:

                // Only the minus sign changes the text, giving -(x); plus leaves the expression as
                // it was but still marks it computed.
                if (gencode && signSymbol == 0)
                    x.setValue( " -(" + operand(x) + ")");
                break;

            case DataType.CURRENCY:
                // Currency is negated with BigDecimal.negate().
                if (gencode && signSymbol == 0)
                    x.setValue( operand(x) + ".negate()");
                break;

            default:
				throw new Exception(JResource.getMessage("FML_11", new Object[] {
						signOps[signSymbol],
						DataTypeDef.toString(x.getDataType()) }));
            }
            
            // The sum flag is left unchanged.
            x.setAttr( SymbolInfo.OTHERS );

            return x;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * parenthesize
     * 
     * @param x
     *            SymbolInfo x will be enveloped in parentheses
     */
    SymbolInfo parenthesize(SymbolInfo x) {
        
        // Null returns null.
        if (x == null)
            return null;

        // Wraps the current value text, e.g. a + b becomes (a + b), so following operators apply
        // to the whole group.
        if (gencode)
            x.setValue( '(' + x.getValue() + ')');

        return x;
    }

    /**
     * begin loopWhile statement
     */
    public void beginLoopWhileStatement(Vector v) {
        // Opens the do block that endLoopWhileStatement closes with its while condition.
        if (gencode) {
            v.addElement("do {\n");
        }
    }

    /**
     * begin select statement
     *  
     */
    public void beginSelectStatement(SymbolInfo expression, Vector sv) {

        // Uses the expression's built value text as the switch subject.
        if (gencode) {
            sv.addElement("switch (" + expression.getValue() + ") { \n");
        }
    }

    /**
     * end case statement
     */
    public void endCaseStatement(Vector sv, boolean caseHasValue) {

        // The closing brace is appended only for a case that had a value.
        if (gencode) {
            if (caseHasValue)
                sv.addElement("}\n");
        }
    }

    /**
     * check the break statement, it must in a while loop.
     */
    public void checkBreakStatement(int loopcount) throws Exception {
        // A count of zero means no enclosing loop.
        if (loopcount == 0)
			throw new Exception("Break must in a loop\n");
    }

    /**
     * check the continue statement, it must in a while loop.
     */
    public void checkContinueStatement(int loopcount) throws Exception {
        if (loopcount == 0)
			throw new Exception("Continue must in a loop\n");
    }

    /**
     * Begin loop
     */

    void beginLoop(
    		Vector loopStatementVector,
    		String whileExpValue,
    		Vector whileStatementVector,
    		Vector statement) {
    	
        // Builds a for loop driven by three DbBit flags named for the new depth, then leaves the
        // body open for the caller's statements; closeLoop closes it.
        if ( gencode ) {

            int s;

            strbuf = new StringBuffer();

            // The depth is raised before any flag name is built, so the first loop of a formula
            // uses suffix 1.
            loopDepth++;

            loopHasCondition[loopDepth] = false;

            // The step statements are emitted once here, ahead of the flag declarations, and again
            // in the else branch below.
            for(s=0; s<loopStatementVector.size(); s++)
                strbuf.append( ( String ) loopStatementVector.elementAt( s ) );

            strbuf.append(indent()).append(
                    "DbBit " + firstFlag() + " = new DbBit(true);\n");

            strbuf.append(indent()).append(
                    "DbBit " + breakFlag() + " = new DbBit(false);\n");

            strbuf.append(indent()).append(
                    "DbBit " + continueFlag() 
					+ " = new DbBit(false);\n");

            // The loop runs until the break flag is non-null and true, tested with the same null
            // check as other booleans.
            strbuf.append(indent()).append(
                    "for (; !(!" + breakFlag() + ".bNull"
                            + " && " + breakFlag() + ".value" + ");" + " )\n");

            strbuf.append(indent()).append("{\n");
            tabDepth++;

            strbuf.append(indent()).append(
                    continueFlag() + ".set(false);\n");

            // On the first pass only the first flag is cleared. On each later pass the while
            // statements and then the step statements run, indented three tabs by indentLines.
            strbuf.append(indent()).append(
                    "if (" + "!" + firstFlag() + ".bNull" + " && " +
                    firstFlag() + ".value" + ")\n");

            strbuf.append(indent()).append("{\n");

            tabDepth++;

            strbuf.append(indent()).append(
                    firstFlag() + ".set(false);\n");
            tabDepth--;

            strbuf.append(indent()).append("}\n");

            strbuf.append(indent()).append("else\n");
            strbuf.append(indent()).append("{\n");

            tabDepth++;

            for (s = 0; s < whileStatementVector.size(); s++)
                strbuf.append(indentLines((String) whileStatementVector
                        .elementAt(s), 2));

            for (s = 0; s < loopStatementVector.size(); s++)
                strbuf.append(indentLines((String) loopStatementVector
                        .elementAt(s), 2));

            tabDepth--;
            strbuf.append(indent()).append("}\n");

            // With a condition, a false value sets the break flag, and the rest of the body goes
            // into an else block left open here. loopHasCondition tells closeLoop to close it.
            if (whileExpValue != null) {

                loopHasCondition[loopDepth] = true;

                strbuf.append(indent()).append(
                        "if (!(" + whileExpValue + "))\n");

                strbuf.append(indent()).append("{\n");

                tabDepth++;

                strbuf.append(indent()).append(
                        breakFlag() + ".set(true);\n");

                tabDepth--;
                strbuf.append(indent()).append("}\n");
                strbuf.append(indent()).append("else\n");
                strbuf.append(indent()).append("{\n");

                tabDepth++;
            }

            statement.addElement(strbuf.toString());

        }
    }

    /* ------------------------------ CodeEnd ------------------------------- */

    /**
     * formula end
     */
    public void CodeEnd() {

        // Closes the class opened by FormulaClass and then the writer; nothing can be printed
        // afterwards.
        if (gencode) {
            writer.println( "}");
            writer.close();
        }
    }

    /* ------------------------------- others ------------------------------- */

    /**
     * write schedule method
     */
    public void schedule(Vector formulas) {

        // Emits a synchronized schedule(int) method that dispatches a formula index to its method
        // through a switch.
        if (gencode) {

            strbuf = new StringBuffer();

            strbuf.append(indent()).append(
						"public synchronized DbValue schedule(int fmlidx)\n")
					.append(indent()).append("{\n");

            tabDepth++;

            strbuf.append(indent()).append("switch(fmlidx)\n");
            strbuf.append(indent()).append("{\n");

            JetRptFormula fml = null;

            for (int i = 0, size = formulas.size(); i < size; i++) {

                // For a HashVector the elements are keys, and the formula is fetched by key with
                // get.
                if (formulas instanceof HashVector) {
                    fml = ((JetRptFormula) ((HashVector) formulas)
                            .get(formulas.elementAt(i)));
                } else
                    fml = ((JetRptFormula) formulas.elementAt(i));
                
                
                // summaries and formulas that failed to parse are not scheduled
                if ( !(fml instanceof JetRptSummary)  && fml.isparsedOK() ) {
                    
                    // The case label is the formula's position in the list, so summaries and
                    // formulas that failed to parse leave gaps in the numbering.
                    strbuf.append(indent())
							.append("case ").append(i).append(":\n");
                    tabDepth++;
                    
                    //set the call index of this fomrula 
                    fml.formulainfo.callee = i;	//the index in the call stack
                    
                    // Calls the upper-cased regulated formula name, the same method name
                    // FormulaHeader declared.
                    strbuf.append( indent() ).append("return ").append(
                        regulateName(fml.getName()).toUpperCase(locale)).append("();\n");
                    
                    tabDepth--;
                }
            }

            // Any index without a case throws an Error at run time.
            strbuf.append(indent())
					.append("default :\n");
					
            tabDepth++;

            strbuf.append(indent())
					.append("throw new Error(\"unknown formula\");\n");

            tabDepth--;

            strbuf.append(indent()).append("}\n");

            tabDepth--;

            strbuf.append(indent()).append("}");

            writer.println( strbuf.toString());

        }
    }
    
    /**
     * Reference to the whole DbValue object of a symbol. Fields, parameters, temporaries and
     * constant formulas become a cast slot, e.g. ((X)__tmp__[3][0]); variables become their
     * generated field or local names. Any other attribute throws an Error carrying the formula
     * name.
     */
    private final String varRef(SymbolInfo sym)
    {
        int attr = sym.getAttr();
        int dtype = sym.getDataType();
        
        switch (attr)
        {
        case SymbolInfo.DBFLD:
        case SymbolInfo.FMLFLD:
        case SymbolInfo.PARFLD:
        case SymbolInfo.TEMP:
        case SymbolInfo.CONSTFML:
            return '(' + "(" + DataTypeDef.typeClass[dtype] + ')' 
					+ tempRef(sym) + ')';

        case SymbolInfo.LVAR:
            return formulaname + '_' + sym.getSymName();

        case SymbolInfo.GVAR:
            return "__g__" 
            		+ regulateName(( (GSymbolInfo)sym ).getDeclareFormula())
					+ '_' + sym.getSymName();

        case SymbolInfo.SYSGVAR:
            return "__sys__" + sym.getSymName();

        default:
            throw new Error(formulaname);
        }
        
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased at run time, so the original Throwable, checked
        // or not, is thrown without a throws clause. The RuntimeException return type only lets
        // callers write "throw rethrow(e)"; the method never returns.
        throw (T) thrown;
    }
}
