/*
 * Parses one formula text in a single pass, looking one token ahead in tok. Each statement and
 * expression method consumes its tokens, hands the code for its operation to toJava and returns
 * the symbol and tree node as a Term, or a Stmt for statements. The generated lines go into
 * whichever vector body holds at that moment. Loops and global initialisers swap body out for a
 * while to capture their code. Temporary slots are counted in tmpcnt, and the peak is kept in the
 * shared toJava. Names of other formulas are resolved by parsing those formulas on the same
 * toJava, whose position is saved and restored around that.
 */
package jet.formula;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDouble;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.syntaxtree.ArrayElementExpression;
import jet.formula.syntaxtree.ArrayElements;
import jet.formula.syntaxtree.ArrayRange;
import jet.formula.syntaxtree.ArrayRangeExpression;
import jet.formula.syntaxtree.ArraySymbol;
import jet.formula.syntaxtree.AssignmentExpression;
import jet.formula.syntaxtree.BinaryExpression;
import jet.formula.syntaxtree.BoolConstant;
import jet.formula.syntaxtree.CompoundStatement;
import jet.formula.syntaxtree.Constant;
import jet.formula.syntaxtree.ConstantExpression;
import jet.formula.syntaxtree.ElsePart;
import jet.formula.syntaxtree.Expression;
import jet.formula.syntaxtree.ExpressionStatement;
import jet.formula.syntaxtree.FloatConstant;
import jet.formula.syntaxtree.ForExpression;
import jet.formula.syntaxtree.ForIncrement;
import jet.formula.syntaxtree.ForInit;
import jet.formula.syntaxtree.ForStatement;
import jet.formula.syntaxtree.FormulaSymbol;
import jet.formula.syntaxtree.Function;
import jet.formula.syntaxtree.IfElseStatement;
import jet.formula.syntaxtree.IfPart;
import jet.formula.syntaxtree.IntConstant;
import jet.formula.syntaxtree.Operator;
import jet.formula.syntaxtree.ParameterList;
import jet.formula.syntaxtree.ParenthesExpression;
import jet.formula.syntaxtree.Range;
import jet.formula.syntaxtree.ReturnStatement;
import jet.formula.syntaxtree.SelectCase;
import jet.formula.syntaxtree.SelectCaseList;
import jet.formula.syntaxtree.SelectLabel;
import jet.formula.syntaxtree.SelectList;
import jet.formula.syntaxtree.SelectStatement;
import jet.formula.syntaxtree.Statement;
import jet.formula.syntaxtree.StatementList;
import jet.formula.syntaxtree.SubRange;
import jet.formula.syntaxtree.SubscriptExpression;
import jet.formula.syntaxtree.Symbol;
import jet.formula.syntaxtree.TypeCastExpression;
import jet.formula.syntaxtree.VarDeclStatement;
import jet.formula.syntaxtree.Variable;
import jet.formula.syntaxtree.VariableExpression;
import jet.formula.syntaxtree.VariableList;
import jet.formula.syntaxtree.WhileStatement;

/**
 * Recursive descent parser of the formula language over the tokens of lex. While it reads a
 * formula it drives the FormulatoJava actions, which write the formula's Java method, and builds
 * the syntax tree kept in the FormulaInfo it returns.
 *
 * <pre>
 * formula    := statement { ';' statement } [';']
 * statement  := '{' [statement {';' statement}] [';'] '}'
 *             | [global] type ['[' ']'] name ['=' expr] {',' name ['=' expr]}
 *             | if expr [then] statement [else statement]
 *             | while expr [do] statement | do statement while expr
 *             | for '(' assign ';' expr ';' assign ')' statement
 *             | return expr | assign | expr
 * assign     := name '=' expr
 * expr       := and {'||' and};  and := not {'&amp;&amp;' not};  not := '!' not | compare
 * compare    := sum [('&gt;'|'&lt;'|'&gt;='|'&lt;='|'=='|'!='|in) sum]
 * sum        := product {('+'|'-') product}
 * product    := power {('*'|'/'|'\'|'%') power};  power := unary ['^' power]
 * unary      := ('-'|'+') unary | '(' type ')' unary | primary
 * primary    := number | string | true | false | '(' expr ')' | name '(' [expr {',' expr}] ')'
 *             | name | '@' (name | string)
 * </pre>
 *
 * A name that is no variable is looked up as a system variable, then a formula, a database field
 * and a parameter of the report; '@' skips the variables.
 */
public class formula
{
	/**
	 * Token codes start at 256, so that single-character tokens can be compared by their char
	 * value, as in tok == ';'. The end of the text is -1.
	 */
	public static final int IDENT = 256;
	public static final int INTEGER = 257;
	public static final int NUMBER = 258;
	public static final int CURRENCY = 259;
	public static final int BOOLEAN = 260;
	public static final int STRING = 261;
	public static final int DATE = 262;
	public static final int TIME = 263;
	public static final int DATETIME = 264;
	public static final int BINARY = 265;
	public static final int LONGSTRING = 266;
	public static final int IMAGE = 267;
	public static final int IF = 268;
	public static final int THEN = 269;
	public static final int ELSE = 270;
	public static final int RETURN = 271;
	public static final int GLOBAL = 272;
	public static final int RANGE = 273;
	public static final int TO = 274;
	public static final int IN = 275;
	public static final int LIKE = 276;
	public static final int BREAK = 277;
	public static final int IMPORT = 278;
	public static final int FROM = 279;
	public static final int TRUE = 280;
	public static final int FALSE = 281;
	public static final int CASE = 282;
	public static final int DEFAULT = 283;
	public static final int SELECT = 284;
	public static final int FOR = 285;
	public static final int WHILE = 286;
	public static final int DO = 287;
	public static final int CONTINUE = 288;
	/**
	 * Declared token codes that no method here tests.
	 */
	public static final int TO_ = 289;
	public static final int _TO = 290;
	public static final int _TO_ = 291;
	public static final int UPFROM = 292;
	public static final int UPFROM_ = 293;
	public static final int UPTO = 294;
	public static final int UPTO_ = 295;
	/**
	 * Literal tokens whose value is read from lx.sval, lx.ival or lx.nval.
	 */
	public static final int STRING_LITERAL = 296;
	public static final int REAL_LITERAL = 297;
	public static final int INT_LITERAL = 298;
	public static final int LE = 299;
	public static final int GE = 300;
	public static final int EQ = 301;
	public static final int NE = 302;
	public static final int OR = 303;
	public static final int AND = 304;

	/**
	 * Signatures of the summary functions (SumaryFuncs), keyed by name plus one character that
	 * tells the overloads apart.
	 */
	public static final Hashtable functions2 = signatures(SumaryFuncs.class);

	/** Signatures of the built-in functions (Functions), keyed the same way. */
	static final Hashtable functions = signatures(Functions.class);

	/**
	 * Source of the text and name, the global variable table and the lookups of other formulas,
	 * database fields and parameters.
	 */
	private JetRptFormula fml;
	private FormulatoJava toJava;
	/**
	 * tok always holds the next unconsumed token; next() advances it.
	 */
	private lex lx = new lex();
	private int tok;
	/**
	 * Collects, while parsing, the formulas, fields and parameters referenced and the flags that
	 * parse and lookup set.
	 */
	private FormulaInfo info;
	/**
	 * Local and global variables, plus the referenced fields and formulas registered by reference.
	 */
	private VarRegisterTable table;
	/** Temporary slots used so far by this formula, per data type. */
	private int[] tmpcnt = new int[32];
	/** Statements of the method being written, and of the global initialisation. */
	private Vector body = new Vector();
	/**
	 * Code of global initialisers, kept apart from the method body and passed separately to
	 * writeFormula.
	 */
	private Vector ini = new Vector();

	/**
	 * Neither fml nor toJava is set up further here; parse does the work.
	 */
	public formula(JetRptFormula fml, FormulatoJava toJava)
	{
		this.fml = fml;
		this.toJava = toJava;
	}

	/** A parsed expression: its code generator symbol and its tree node. */
	private static final class Term
	{
		/**
		 * Symbol whose value may still carry the generated code text of the expression.
		 */
		SymbolInfo s;
		Expression e;
		Term(SymbolInfo s, Expression e)
		{
			this.s = s;
			this.e = e;
		}
	}

	/**
	 * A parsed statement: its tree node, the stored symbol holding its value (null when it has
	 * none) and whether every path through it returns.
	 */
	private static final class Stmt
	{
		Statement tree;
		/**
		 * Value of a statement: its last expression, assigned variable or declared variable. It is
		 * null for loops and empty blocks.
		 */
		SymbolInfo value;
		boolean returns;
		Stmt(Statement tree, SymbolInfo value, boolean returns)
		{
			this.tree = tree;
			this.value = value;
			this.returns = returns;
		}
	}

	/**
	 * Parses the formula's expression, writes its Java method through toJava and returns its
	 * FormulaInfo with the syntax tree. Errors are reported with the line and column where they
	 * were found.
	 */
	public FormulaInfo parse() throws FormulaSyntaxErrorException
	{
		String name = fml.getName();
		String text = fml.getExpression();
		info = new FormulaInfo();
		VarsTable globals = fml.getGVarTable();
		// Globals are shared with the report, so one declared here is seen by the other formulas
		// that use the same table.
		table = new VarRegisterTable(globals == null ? new VarsTable() : globals);
		// Must precede any emission, since the code is written for this formula name.
		toJava.setFormulaName(name);
		try
		{
			lx.set(text);
			// Primes tok before the first statement is read.
			next();
			StatementList list = new StatementList();
			Stmt last = null;
			while (tok != -1)
			{
				last = statement();
				list.addStatement(last.tree);
				// Statements are separated by ';', and a ';' before the end is allowed, because
				// the loop test follows next().
				if (tok == ';')
					next();
				else if (tok != -1)
					throw error("';' expected");
			}
			if (last == null)
				throw error("empty formula");
			// The formula's value is that of its last statement. Unless every path of that
			// statement returns, a return of the value, or of null when it has none, is appended.
			// Example: "x = 1; x + 2" returns the temporary holding x + 2.
			if (!last.returns)
				emit(last.value == null ? "return null" : toJava.RETURN(copy(last.value)).getValue());
			SymbolInfo result = last.value;
			// A formula counts as constant only when it references no database field, formula,
			// parameter or system variable.
			boolean constant = info.refDBfield.size() + info.refFormula.size() + info.refParameter.size() == 0
					&& !info.isSysVar();
			// A statement with no value gives data type 0.
			info.formulatype = new SymbolInfo(name.toUpperCase(), null, result == null ? 0 : result.getDataType(), -1,
					constant ? SymbolInfo.CONSTFML : SymbolInfo.FMLFLD, -1, result != null && result.IsSum());
			info.setSyntaxTree(new RecordFormula(name, list));
			toJava.writeFormula(ini, body, table, text);
			return info;
		}
		catch (FormulaSyntaxErrorException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Plain Exceptions from error, expect and the lookups get the lexer's current
			// position, which lies just past the offending token.
			throw new FormulaSyntaxErrorException(name, "Line " + lx.Ln() + ", column " + lx.Col() + ": "
					+ e.getMessage());
		}
	}

	private Exception error(String message)
	{
		// A plain Exception, so that parse adds the position.
		return new Exception(message);
	}

	private void next() throws FormulaLexemErrorException
	{
		tok = lx.getToken();
	}

	private void expect(int t, String what) throws Exception
	{
		// A mismatched token is left unconsumed.
		if (tok != t)
			throw error("'" + what + "' expected");
		next();
	}

	private void emit(String code)
	{
		// Sends the code as an OTHERS symbol into the current body vector, which may be a capture
		// vector swapped in by a loop or a global declaration.
		toJava.emitCondition(new Stack(), new SymbolInfo(null, code, 0, -1, SymbolInfo.OTHERS, -1, false), body);
	}

	/** A new temporary slot of the given type. */
	private SymbolInfo temp(int type)
	{
		// The slot index is the count before the increment. Example: the first integer temporary
		// gets host 0 and sets tmpcnt[1] to 1. maxtmpcnt keeps the most slots any formula written
		// through this toJava has needed.
		int host = tmpcnt[type]++;
		if (toJava.maxtmpcnt[type] < tmpcnt[type])
			toJava.maxtmpcnt[type] = tmpcnt[type];
		return new SymbolInfo("__tmp", null, type, -1, SymbolInfo.TEMP, host, true);
	}

	/** A fresh copy of a stored symbol, so the operations may change it. */
	private static SymbolInfo copy(SymbolInfo s)
	{
		// Clearing the value drops any code text the clone carried, so the copy refers only to its
		// stored name and slot.
		SymbolInfo c = (SymbolInfo)s.clone();
		c.setValue(null);
		return c;
	}

	/**
	 * Gives a symbol that generated code can refer to: constants and computed expressions are
	 * first assigned to a temporary slot.
	 */
	private SymbolInfo store(SymbolInfo x)
	{
		// Variables, fields and temporaries can already be named in code; only literal constants
		// and computed expressions need a slot.
		if (x.getAttr() != SymbolInfo.CONST && x.getAttr() != SymbolInfo.OTHERS)
			return x;
		SymbolInfo t = temp(x.getDataType());
		t.setSum(x.IsSum());
		emit(toJava.ASSIGN(t, x).getValue());
		return copy(t);
	}

	private static int typeOf(int token)
	{
		// Maps type keywords to data type codes 1 through 11. Example: STRING gives 5. -1 tells
		// callers the token is no type keyword, which separates declarations and casts from other
		// forms.
		switch (token)
		{
			case INTEGER: return 1;
			case NUMBER: return 2;
			case CURRENCY: return 3;
			case BOOLEAN: return 4;
			case STRING: return 5;
			case DATE: return 6;
			case TIME: return 7;
			case DATETIME: return 8;
			case BINARY: return 9;
			case LONGSTRING: return 10;
			case IMAGE: return 11;
			default: return -1;
		}
	}

	/* ------------------------------ statements ------------------------------ */

	private Stmt statement() throws Exception
	{
		switch (tok)
		{
			case '{':
				return block();
			case GLOBAL:
				next();
				return declaration(true);
			case IF:
				return ifStatement();
			case WHILE:
				return whileStatement();
			case DO:
				return doStatement();
			case FOR:
				return forStatement();
			case SELECT:
				return selectStatement();
			case RETURN:
			{
				next();
				Term t = expression();
				// Stored first, so that RETURN gets a symbol it can refer to.
				SymbolInfo v = store(t.s);
				emit(toJava.RETURN(copy(v)).getValue());
				// Marked as returning, which makes parse add no return of its own.
				return new Stmt(new ReturnStatement(t.e), v, true);
			}
			case IDENT:
			{
				// A name followed by '=' is an assignment.
				String name = lx.sval;
				next();
				if (tok == '=')
				{
					next();
					Term t = assignment(name);
					emit(t.s.getValue());
					// An assignment statement's value is the assigned variable.
					return new Stmt(new ExpressionStatement(t.e), copy(variable(name)), false);
				}
				return expressionStatement(name);
			}
			default:
				// A leading type keyword starts a local declaration. Global ones come through the
				// GLOBAL case.
				if (typeOf(tok) != -1)
					return declaration(false);
				return expressionStatement(null);
		}
	}

	/** ident is the name read already at the start of the expression, or null. */
	private Stmt expressionStatement(String ident) throws Exception
	{
		// ident passes down through each precedence level until unaryExpr hands it to name.
		Term t = orExpr(ident);
		return new Stmt(new ExpressionStatement(t.e), store(t.s), false);
	}

	private Stmt block() throws Exception
	{
		next();
		StatementList list = new StatementList();
		// An empty block has no value and does not return.
		Stmt last = new Stmt(null, null, false);
		while (tok != '}')
		{
			last = statement();
			list.addStatement(last.tree);
			// A missing '}' at the end of the text reaches statement with tok -1 and fails there
			// as an unexpected end of formula.
			if (tok == ';')
				next();
			else if (tok != '}')
				throw error("'}' expected");
		}
		next();
		return new Stmt(new CompoundStatement(list), last.value, last.returns);
	}

	private Stmt declaration(boolean global) throws Exception
	{
		int type = typeOf(tok);
		if (type == -1)
			throw error("type expected");
		next();
		if (tok == '[')
		{
			next();
			expect(']', "]");
			// "int [] a" declares an array and "int range r" a range; both shift the base type
			// code by a DataTypeDef offset.
			type += DataTypeDef.array;
		}
		else if (tok == RANGE)
		{
			next();
			type += DataTypeDef.range;
		}
		VariableList list = new VariableList();
		SymbolInfo var = null;
		for (;;)
		{
			if (tok != IDENT)
				throw error("variable name expected");
			String name = lx.sval;
			next();
			if (global)
			{
				GSymbolInfo g = new GSymbolInfo(fml.getName(), name, null, type, -1, SymbolInfo.GVAR, -1, false);
				SymbolInfo old = table.getGVar(name);
				// A global may be declared again, in this or another formula, only with the same
				// type. The existing entry is then reused.
				if (old != null && old.getDataType() != type)
					throw error("global variable " + name + " is declared with another type");
				if (old == null)
					table.putGVar(g);
				var = old == null ? g : old;
				info.isGlobal = true;
			}
			else
			{
				var = new SymbolInfo(name, null, type, -1, SymbolInfo.LVAR, -1, false);
				// Locals, unlike globals, may not be declared twice.
				if (!table.putLVar(var))
					throw error("variable " + name + " is declared twice");
			}
			if (tok == '=')
			{
				next();
				Vector saved = body;
				// A global initialiser is emitted into a fresh vector. Its lines, trimmed and
				// ended with a newline, are then moved into ini instead of the method body.
				if (global)
					body = new Vector();
				Term t = expression();
				emit(toJava.ASSIGN(copy(var), t.s).getValue());
				if (global)
				{
					for (int i = 0; i < body.size(); i++)
						ini.addElement(((String)body.elementAt(i)).trim() + "\n");
					body = saved;
				}
				list.addVariable(new Variable(name, global, type, -1, -1, t.e));
			}
			else
				list.addVariable(new Variable(name, global, type, -1, -1));
			if (tok != ',')
				break;
			next();
		}
		// The declaration's value is the last variable in the list. Example: "int a, b = 2" gives
		// b.
		return new Stmt(new VarDeclStatement(list), copy(var), false);
	}

	/** name '=' has been read. */
	private Term assignment(String name) throws Exception
	{
		// A copy, so that ASSIGN works on it and not on the table's entry.
		SymbolInfo lhs = copy(variable(name));
		Term t = expression();
		return new Term(toJava.ASSIGN(lhs, t.s), new AssignmentExpression(name, t.e));
	}

	private SymbolInfo variable(String name) throws Exception
	{
		// A local hides a global of the same name.
		SymbolInfo v = table.getLVar(name);
		if (v == null)
			v = table.getGVar(name);
		if (v == null)
			throw error("unknown variable " + name);
		return v;
	}

	private Stmt ifStatement() throws Exception
	{
		next();
		Term c = expression();
		if (tok == THEN)
			next();
		// The condition must be boolean, and it is stored so that beginIfStmt gets an addressable
		// symbol.
		SymbolInfo cond = store(toJava.requireBoolean(c.s));
		toJava.beginIfStmt(cond, body);
		Stmt then = statement();
		// The end of the then branch is recorded before it is closed, so that its result
		// assignment can be inserted inside it later.
		int thenEnd = body.size();
		toJava.closeThenStmts(body);
		Stmt other = null;
		if (tok == ELSE)
		{
			next();
			other = statement();
		}
		int elseEnd = body.size();
		toJava.closeElseStmts(body);
		SymbolInfo result = null;
		// When the then branch has a value, a temporary of its type holds the if's value. Each
		// branch that does not return assigns to it at its end, and a missing else assigns null.
		// The else insertion comes first: it lies at the higher index, so thenEnd stays valid.
		if (then.value != null)
		{
			result = temp(then.value.getDataType());
			if (other == null || !other.returns)
				toJava.insertIfElseResult(result, other == null ? null : other.value, body, elseEnd);
			if (!then.returns)
				toJava.insertIfElseResult(result, then.value, body, thenEnd);
		}
		IfElseStatement st = new IfElseStatement(new IfPart(c.e, then.tree),
				other == null ? new ElsePart() : new ElsePart(other.tree));
		// The if returns only when it has an else and both branches return.
		return new Stmt(st, result, then.returns && other != null && other.returns);
	}

	/**
	 * Condition text for a loop; its statements go to conditionCode.
	 */
	private String loopCondition(Term c)
	{
		SymbolInfo s = toJava.requireBoolean(c.s);
		// A constant condition is written as its symbol name and a computed one as its code; a
		// stored symbol goes through validCheck.
		if (s.getAttr() == SymbolInfo.CONST)
			return s.getSymName();
		if (s.getAttr() == SymbolInfo.OTHERS)
			return s.getValue();
		return toJava.validCheck(s);
	}

	private Stmt whileStatement() throws Exception
	{
		next();
		Vector saved = body;
		// The condition's code goes to a vector of its own, so that beginLoop receives it apart
		// from the loop body.
		body = new Vector();
		Term c = expression();
		String cond = loopCondition(c);
		Vector condCode = body;
		body = saved;
		if (tok == DO)
			next();
		// Each loop is a block of its own, so loops one after another may declare the same flags.
		body.addElement("{\n");
		// A while loop has no increment, so its increment vector is empty.
		toJava.beginLoop(condCode, cond, new Vector(), body);
		Stmt st = statement();
		toJava.closeLoop(body);
		body.addElement("}\n");
		// Loops give no value, so a loop as the last statement makes the formula return null.
		return new Stmt(new WhileStatement(c.e, st.tree, WhileStatement.WHILE_LOOP_DO), null, false);
	}

	private Stmt doStatement() throws Exception
	{
		next();
		toJava.beginLoopWhileStatement(body);
		Stmt st = statement();
		// A ';' between the body and while is allowed.
		if (tok == ';')
			next();
		expect(WHILE, "while");
		Term c = expression();
		toJava.endLoopWhileStatement(toJava.requireBoolean(c.s), body);
		return new Stmt(new WhileStatement(c.e, st.tree, WhileStatement.DO_LOOP_WHILE), null, false);
	}

	private Stmt forStatement() throws Exception
	{
		next();
		expect('(', "(");
		Term init = assignStatement();
		// The initialisation is emitted into the enclosing body, before the loop starts.
		emit(init.s.getValue());
		expect(';', ";");
		Vector saved = body;
		// Condition and increment are each captured into their own vectors for beginLoop, then
		// body is restored.
		body = new Vector();
		Term c = expression();
		String cond = loopCondition(c);
		Vector condCode = body;
		expect(';', ";");
		body = new Vector();
		Term incr = assignStatement();
		emit(incr.s.getValue());
		Vector incrCode = body;
		body = saved;
		expect(')', ")");
		body.addElement("{\n");
		toJava.beginLoop(condCode, cond, incrCode, body);
		Stmt st = statement();
		toJava.closeLoop(body);
		body.addElement("}\n");
		// The casts hold because assignStatement always builds an AssignmentExpression.
		return new Stmt(new ForStatement(new ForInit((AssignmentExpression)init.e), new ForExpression(c.e),
				new ForIncrement((AssignmentExpression)incr.e), st.tree), null, false);
	}

	/**
	 * select (name) { case value {, value}: statement ... [default: statement] }; the first case
	 * whose value equals the variable runs.
	 */
	private Stmt selectStatement() throws Exception
	{
		next();
		expect('(', "(");
		if (tok != IDENT)
			throw error("variable name expected");
		String name = lx.sval;
		SymbolInfo var = variable(name);
		next();
		expect(')', ")");
		expect('{', "{");
		SelectCaseList cases = null;
		Vector ends = new Vector();
		Vector values = new Vector();
		// The first case's value fixes the type of the select's result.
		SymbolInfo first = null;
		while (tok != '}')
		{
			SelectList labels = null;
			SymbolInfo cond = null;
			if (tok == DEFAULT)
				next();
			else
			{
				expect(CASE, "case");
				for (;;)
				{
					// Labels are parsed at unary level, so "case -1" or "case (a + b)" is accepted
					// but a bare a + b stops at '+' and fails the ':' check.
					Term v = unaryExpr(null);
					toJava.checkCaseList(v.s);
					SymbolInfo c = toJava.compare(copy(var), FormulatoJava.CMPE, v.s);
					// Several labels are ORed together. Example: "case 1, 2" tests (x == 1) OR (x
					// == 2).
					cond = cond == null ? c : toJava.logical(toJava.parenthesize(cond), FormulatoJava.OR, toJava.parenthesize(c));
					if (labels == null)
						labels = new SelectList(v.e);
					else
						labels.addExpression(v.e);
					if (tok != ',')
						break;
					next();
				}
			}
			expect(':', ":");
			// The last argument is false only for the first case.
			toJava.buildCaseStatement(labels == null ? "default" : "case", cond, body, cases != null);
			Stmt st = statement();
			if (tok == ';')
				next();
			// Records where each case's code ends, for inserting the result assignment after all
			// cases are read.
			ends.addElement(new Integer(body.size()));
			values.addElement(st.value);
			if (first == null)
				first = st.value;
			toJava.endCaseStatement(body, true);
			SelectCase c = new SelectCase(new SelectLabel(labels), st.tree);
			if (cases == null)
				cases = new SelectCaseList(c);
			else
				cases.addSelectCase(c);
			// default ends the case list, so it must come last, followed by '}'.
			if (labels == null)
				break;
		}
		expect('}', "}");
		if (cases == null)
			throw error("case expected");
		SymbolInfo result = first == null ? null : temp(first.getDataType());
		// Inserted from the last case back to the first, so that earlier recorded positions do not
		// shift.
		for (int i = ends.size() - 1; result != null && i >= 0; i--)
			toJava.insertIfElseResult(result, (SymbolInfo)values.elementAt(i), body, ((Integer)ends.elementAt(i)).intValue());
		// A select is never marked as returning, even when each case returns.
		return new Stmt(new SelectStatement(name, cases), result, false);
	}

	private Term assignStatement() throws Exception
	{
		// For-loop initialisation and increment must each be a plain assignment.
		if (tok != IDENT)
			throw error("assignment expected");
		String name = lx.sval;
		next();
		expect('=', "=");
		return assignment(name);
	}

	/* ------------------------------ expressions ------------------------------ */

	private Term expression() throws Exception
	{
		return orExpr(null);
	}

	private Term orExpr(String ident) throws Exception
	{
		Term x = andExpr(ident);
		// Left-associative: a || b || c groups as (a || b) || c. Each level parenthesises its
		// result, so the generated Java keeps the tree's grouping.
		while (tok == OR)
		{
			next();
			x = logical(x, FormulatoJava.OR, andExpr(null), Operator.OR_OPER);
		}
		return x;
	}

	private Term andExpr(String ident) throws Exception
	{
		Term x = notExpr(ident);
		while (tok == AND)
		{
			next();
			x = logical(x, FormulatoJava.AND, notExpr(null), Operator.AND_OPER);
		}
		return x;
	}

	private Term logical(Term x, int op, Term y, int oper)
	{
		return new Term(toJava.parenthesize(toJava.logical(x.s, op, y.s)), new BinaryExpression(x.e, y.e, oper));
	}

	private Term notExpr(String ident) throws Exception
	{
		// When a name was already read, the expression cannot start with '!'.
		if (ident == null && tok == '!')
		{
			next();
			Term x = notExpr(null);
			return new Term(toJava.parenthesize(toJava.logical(x.s, FormulatoJava.NOT, null)),
					new UnaryExpression(Operator.NOT_OPER, x.e));
		}
		return compareExpr(ident);
	}

	private Term compareExpr(String ident) throws Exception
	{
		Term x = sumExpr(ident);
		int cmp, oper;
		// At most one comparison per level: in a < b < c the second '<' is left over and fails the
		// caller's separator check.
		switch (tok)
		{
			case '>': cmp = FormulatoJava.CMPG; oper = Operator.GT_OPER; break;
			case '<': cmp = FormulatoJava.CMPL; oper = Operator.LT_OPER; break;
			case GE: cmp = FormulatoJava.CMPGE; oper = Operator.GE_OPER; break;
			case LE: cmp = FormulatoJava.CMPLE; oper = Operator.LE_OPER; break;
			case EQ: cmp = FormulatoJava.CMPE; oper = Operator.EQ_OPER; break;
			case NE: cmp = FormulatoJava.CMPNE; oper = Operator.NEQ_OPER; break;
			case IN:
			{
				next();
				// The right side of in is a single sum, such as an array or range literal.
				Term y = sumExpr(null);
				return new Term(toJava.parenthesize(toJava.IN(x.s, y.s)),
						new BinaryExpression(x.e, y.e, Operator.IN_OPER));
			}
			default:
				return x;
		}
		next();
		Term y = sumExpr(null);
		return new Term(toJava.parenthesize(toJava.compare(x.s, cmp, y.s)), new BinaryExpression(x.e, y.e, oper));
	}

	private Term sumExpr(String ident) throws Exception
	{
		Term x = productExpr(ident);
		while (tok == '+' || tok == '-')
		{
			boolean plus = tok == '+';
			next();
			Term y = productExpr(null);
			// Left-associative: a - b + c is (a - b) + c.
			x = new Term(toJava.parenthesize(plus ? toJava.ADD(x.s, y.s) : toJava.subtract(x.s, y.s)),
					new BinaryExpression(x.e, y.e, plus ? Operator.PLUS_OPER : Operator.MINUS_OPER));
		}
		return x;
	}

	private Term productExpr(String ident) throws Exception
	{
		Term x = powerExpr(ident);
		for (;;)
		{
			SymbolInfo s;
			int oper;
			int op = tok;
			// '\' is integer division and '%' the percent operator.
			if (op != '*' && op != '/' && op != '\\' && op != '%')
				return x;
			next();
			Term y = powerExpr(null);
			switch (op)
			{
				case '*': s = toJava.MUL(x.s, y.s); oper = Operator.MULTIPLY_OPER; break;
				case '/': s = toJava.DIV(x.s, y.s); oper = Operator.DIVIDE_OPER; break;
				case '\\': s = toJava.IntegerDivide(x.s, y.s); oper = Operator.INTDIVIDE_OPER; break;
				default: s = toJava.PERCENT(x.s, y.s); oper = Operator.PERCENT_OPER;
			}
			x = new Term(toJava.parenthesize(s), new BinaryExpression(x.e, y.e, oper));
		}
	}

	private Term powerExpr(String ident) throws Exception
	{
		Term x = unaryExpr(ident);
		if (tok != '^')
			return x;
		next();
		// Right-associative through recursion: 2 ^ 3 ^ 2 is 2 ^ (3 ^ 2).
		Term y = powerExpr(null);
		return new Term(toJava.parenthesize(toJava.Exponentiation(x.s, y.s)),
				new BinaryExpression(x.e, y.e, Operator.POWER_OPER));
	}

	private Term unaryExpr(String ident) throws Exception
	{
		// An already consumed name skips the sign and parenthesis forms.
		if (ident != null)
			return postfix(name(ident));
		if (tok == '-' || tok == '+')
		{
			boolean minus = tok == '-';
			next();
			Term x = unaryExpr(null);
			return new Term(toJava.parenthesize(toJava.negate(x.s, minus ? 0 : 1)),
					new UnaryExpression(minus ? Operator.NEGTIVE_OPER : Operator.POSITIVE_OPER, x.e));
		}
		if (tok == '(')
		{
			next();
			// '(' followed by a type keyword is a cast, such as "(string) x". Anything else is a
			// parenthesised expression.
			int type = typeOf(tok);
			if (type != -1)
			{
				next();
				expect(')', ")");
				Term x = unaryExpr(null);
				return new Term(toJava.parenthesize(toJava.convertType(x.s, type)), new TypeCastExpression(type, x.e));
			}
			Term x = expression();
			expect(')', ")");
			// The symbol is passed on unchanged, since every operator already parenthesises its
			// code.
			return new Term(x.s, new ParenthesExpression(x.e));
		}
		return postfix(primary());
	}

	/** Subscripts of an array or string: x[i] and x[from to to]. */
	private Term postfix(Term x) throws Exception
	{
		// Subscripts may be chained, as in a[1][2], and a[1 to 3] selects a sub-range.
		while (tok == '[')
		{
			next();
			Term from = expression();
			if (tok == TO)
			{
				next();
				Term to = expression();
				expect(']', "]");
				x = new Term(toJava.parenthesize(toJava.subRange(x.s, from.s, to.s)), new ArrayElementExpression(x.e,
						new SubscriptExpression(new SubRange(from.e, to.e, FormulatoJava.RANGETO))));
			}
			else
			{
				expect(']', "]");
				x = new Term(toJava.parenthesize(toJava.element(x.s, from.s)),
						new ArrayElementExpression(x.e, new SubscriptExpression(from.e)));
			}
		}
		return x;
	}

	/**
	 * '[' has been read: an array [a, b, ...] or a range [a to b].
	 */
	private Term array() throws Exception
	{
		Vector syms = new Vector();
		// The first element's type fixes the element type of the array or range.
		Term first = expression();
		syms.addElement(first.s);
		if (tok == TO)
		{
			next();
			Term to = expression();
			expect(']', "]");
			syms.addElement(to.s);
			// A range holds exactly its two bounds. Example: [1 to 5] fills a temporary of the
			// integer range type.
			SymbolInfo r = temp(first.s.getDataType() + DataTypeDef.range);
			emit(toJava.arrayInit(r, syms).getValue());
			Range range = new Range(to.e);
			range.setFromExpression(first.e);
			return new Term(copy(r), new ArrayRangeExpression(new ArrayRange(range)));
		}
		ArrayElements elements = new ArrayElements();
		elements.addElement(first.e);
		while (tok == ',')
		{
			next();
			Term t = expression();
			syms.addElement(t.s);
			elements.addElement(t.e);
		}
		expect(']', "]");
		SymbolInfo a = temp(first.s.getDataType() + DataTypeDef.array);
		emit(toJava.arrayInit(a, syms).getValue());
		return new Term(copy(a), new ArrayRangeExpression(new ArrayRange(new ArraySymbol(elements))));
	}

	private Term primary() throws Exception
	{
		Term t;
		switch (tok)
		{
			case INT_LITERAL:
				// Literal cases break to the next() after the switch. The cases that return have
				// already consumed their tokens.
				t = new Term(toJava.CONSTANT(lx.ival), new ConstantExpression(new IntConstant(lx.ival)));
				break;
			case REAL_LITERAL:
				t = new Term(toJava.CONSTANT(lx.nval), new ConstantExpression(new FloatConstant(lx.nval)));
				break;
			case STRING_LITERAL:
				t = new Term(toJava.CONSTANT(lx.sval), new ConstantExpression(new TextConstant(lx.sval)));
				break;
			case TRUE:
			case FALSE:
				t = new Term(toJava.CONSTANT(tok == TRUE), new ConstantExpression(new BoolConstant(tok == TRUE)));
				break;
			case '[':
				next();
				return array();
			case '@':
				next();
				// '@' accepts a name or a quoted string and goes straight to reference, skipping
				// variables.
				if (tok != IDENT && tok != STRING_LITERAL)
					throw error("field name expected after '@'");
				t = reference(lx.sval);
				break;
			case IDENT:
			{
				String ident = lx.sval;
				next();
				return name(ident);
			}
			default:
				throw error("unexpected " + (tok == -1 ? "end of formula" : "'" + (char)tok + "'"));
		}
		next();
		return t;
	}

	/** A name whose token has been read: a call, a variable or a reference. */
	private Term name(String ident) throws Exception
	{
		// A name followed by '(' is a function call, even if a variable has that name.
		if (tok == '(')
			return call(ident);
		SymbolInfo v = table.getLVar(ident);
		if (v == null)
			v = table.getGVar(ident);
		if (v != null)
			return new Term(copy(v), new VariableExpression(ident));
		return reference(ident);
	}

	/**
	 * A system variable, formula, database field or parameter of the report, in that order. Each
	 * is read once into a temporary slot when the formula starts.
	 */
	private Term reference(String name) throws Exception
	{
		String upper = name.toUpperCase();
		try
		{
			// A public field of JavaFormula named "__sys__" plus the upper-cased name marks a
			// system variable. Its Java type gives the data type.
			java.lang.reflect.Field f = JavaFormula.class.getField("__sys__" + upper);
			int type = DataTypeDef.ClassToDataType(f.getType());
			info.setUseSysVar(true);
			if (upper.endsWith("PAGENUMBER"))
				info.setUsePageVar(true);
			return new Term(new SymbolInfo(upper, null, type, -1, SymbolInfo.SYSGVAR, -1, false),
					new FieldExpression(name, type));
		}
		catch (NoSuchFieldException e)
		{
		}
		// A name already referenced reuses its entry and only raises its reference count, so each
		// field or formula is read into one slot.
		SymbolInfo sym = table.getMetFld(name);
		if (sym != null)
			table.incFldRefCnt(name);
		else
		{
			sym = lookup(name);
			// The temporary is taken only for its slot index, which becomes the field's host.
			sym.setHost(temp(sym.getDataType()).getHost());
			table.putMetFld(sym);
		}
		return new Term(copy(sym), new FieldExpression(name, sym.getDataType()));
	}

	private SymbolInfo lookup(String name) throws Exception
	{
		JetRptFormula other = null;
		try
		{
			// A failed formula lookup is treated the same as no such formula.
			other = fml.getFormula(name);
		}
		catch (Exception e)
		{
		}
		if (other != null)
		{
			// Parsing the other formula writes its method, so this formula's place is kept.
			String self = toJava.formulaname;
			int tab = toJava.getTab();
			int loops = toJava.getLoopCount();
			FormulaInfo oi = other.getFormulaInfo(toJava);
			toJava.restoreFormulaName(self);
			toJava.setTab(tab);
			toJava.setLoopCount(loops);
			info.addRefFormula(name, name);
			// Inherits the referenced formula's state, global and group-by flags and its group-by
			// names, skipping names already present.
			info.mergeState(oi.getState());
			info.isGlobal |= oi.isGlobal;
			info.isGroupby |= oi.isGroupby;
			for (int i = 0; i < oi.GroupbyNames.size(); i++)
				if (!info.GroupbyNames.contains(oi.GroupbyNames.elementAt(i)))
					info.GroupbyNames.addElement(oi.GroupbyNames.elementAt(i));
			return new SymbolInfo(name, null, oi.formulatype.getDataType(), -1, SymbolInfo.FMLFLD, -1,
					oi.formulatype.IsSum());
		}
		SymbolInfo sym = null;
		try
		{
			// When the lookup of a database field throws, the name is tried as a report parameter.
			sym = fml.getDbFieldInfo(name);
			info.addRefDbField(name, name);
		}
		catch (Exception e)
		{
			sym = fml.getParameterInfo(name);
			if (sym == null)
				throw error("unknown name " + name);
			sym = new SymbolInfo(name, null, sym.getDataType(), -1, SymbolInfo.PARFLD, -1, false);
			info.addRefParameter(name, name);
		}
		return sym;
	}

	/** name '(' has been read up to the parenthesis. */
	private Term call(String name) throws Exception
	{
		next();
		Vector args = new Vector();
		ParameterList params = new ParameterList();
		if (tok != ')')
		{
			for (;;)
			{
				Term a = expression();
				args.addElement(a);
				params.addParameter(a.e);
				if (tok != ',')
					break;
				next();
			}
		}
		expect(')', ")");
		int types[] = new int[args.size()];
		for (int i = 0; i < types.length; i++)
			types[i] = ((Term)args.elementAt(i)).s.getDataType();
		// Throws when no overload of the name takes these argument types.
		Object found[] = invoke(name, types, functions);
		Class p[] = ((Method)found[2]).getParameterTypes();
		SymbolInfo syms[] = new SymbolInfo[types.length];
		for (int i = 0; i < types.length; i++)
		{
			// An argument the parameter only accepts by widening is converted first.
			SymbolInfo a = ((Term)args.elementAt(i)).s;
			int pt = DataTypeDef.ClassToDataType(p[i]);
			// Arguments that match exactly or meet a variance parameter pass as they are; others
			// are converted to the parameter's type first.
			syms[i] = store(DataTypeDef.isVariance(pt) || pt == types[i] ? a : toJava.convertType(a, pt));
		}
		int type = ((Integer)found[0]).intValue();
		// A variance result takes the type of the first argument.
		if (DataTypeDef.isVariance(type))
			type = types[0];
		SymbolInfo result = temp(type);
		emit(toJava.funcCall(result, (String)found[1], syms, "").getValue());
		return new Term(copy(result), new CallExpression(new Function(type, (String)found[1], params)));
	}

	/* ------------------------------ function tables ------------------------------ */

	private static Hashtable signatures(Class c)
	{
		Hashtable t = new Hashtable();
		Method m[] = c.getDeclaredMethods();
		for (int i = 0; i < m.length; i++)
		{
			// Only public methods returning a DbValue become functions.
			if (!Modifier.isPublic(m[i].getModifiers()) || !DbValue.class.isAssignableFrom(m[i].getReturnType()))
				continue;
			int n = 0;
			// Overloads get keys with suffixes '0', '1' and so on, in the order getDeclaredMethods
			// lists them. Example: two abs methods become abs0 and abs1.
			while (t.containsKey(m[i].getName() + (char)('0' + n)))
				n++;
			t.put(m[i].getName() + (char)('0' + n), m[i]);
		}
		return t;
	}

	/**
	 * Finds the function of the given name (case ignored) in a signature table whose parameters
	 * take arguments of the given types. A function taking each argument as its own type (or a
	 * variance) is preferred to one that takes some by widening.
	 *
	 * @return its result type (an Integer), its name as declared and its Method
	 * @exception Exception no such function takes these arguments
	 */
	public static Object[] invoke(String name, int argTypes[], Hashtable table) throws Exception
	{
		// Pass 0 accepts only exact or variance parameters; pass 1 allows assignable ones. So an
		// exact overload wins over one that needs widening.
		for (int pass = 0; pass < 2; pass++)
		{
			// Sorted keys give a fixed order among overloads of the same name.
			for (Iterator e = new TreeSet(table.keySet()).iterator(); e.hasNext();)
			{
				String key = (String)e.next();
				// Strips the one-character overload suffix and ignores case, so ABS finds abs. The
				// result carries the name as declared.
				if (!key.substring(0, key.length() - 1).equalsIgnoreCase(name))
					continue;
				Method m = (Method)table.get(key);
				Class p[] = m.getParameterTypes();
				boolean fits = p.length == argTypes.length;
				for (int i = 0; fits && i < p.length; i++)
				{
					int pt = DataTypeDef.ClassToDataType(p[i]);
					fits = pass == 0 ? pt == argTypes[i] || DataTypeDef.isVariance(pt)
							: DataTypeDef.isAssignableFrom(pt, argTypes[i]);
				}
				if (fits)
					return new Object[] { new Integer(DataTypeDef.ClassToDataType(m.getReturnType())), m.getName(), m };
			}
		}
		throw new Exception("no function " + name + " takes these arguments");
	}

	/* ------------------------------ tree nodes of the parser ------------------------------ */

	/** Root of the tree; database fields are read from the record set with setRecord. */
	static final class RecordFormula extends FormulaSymbol
	{
		private Record rec;

		RecordFormula(String name, StatementList list)
		{
			super(name, list);
		}

		void setRecord(Record rec)
		{
			this.rec = rec;
		}

		protected DbValue getDBField(String fieldName)
		{
			// Null until a record is set.
			return rec == null ? null : rec.getCell(fieldName);
		}
	}

	/** A reference to a field of the record. */
	static final class FieldExpression extends Expression
	{
		FieldExpression(String name, int type)
		{
			super(7);
			this.name = name;
			dataType = type;
		}

		public String toString(boolean pushDown)
		{
			return "@" + name;
		}

		public DbValue evaluate()
		{
			// Gives null when the tree is not rooted in a RecordFormula.
			return theContext instanceof RecordFormula ? ((RecordFormula)theContext).getDBField(name) : null;
		}
	}

	/** A call of a built-in function used as an expression. */
	static final class CallExpression extends Expression
	{
		private Function function;

		CallExpression(Function f)
		{
			super(8);
			function = f;
			// The parent link lets the function reach this node.
			function.setParent(this);
			dataType = f.getDataType();
		}

		public String toString(boolean pushDown)
		{
			return function.toString(pushDown);
		}

		public DbValue evaluate()
		{
			return function.evaluate();
		}

		public void setContext(Symbol c, Symbol s)
		{
			super.setContext(c, s);
			// Both this node and its function need the context to evaluate.
			function.setContext(c, s);
		}
	}

	/** Sign or not of an expression. */
	static final class UnaryExpression extends Expression
	{
		private int operator;
		private Expression operand;

		UnaryExpression(int operator, Expression operand)
		{
			super(1);
			this.operator = operator;
			this.operand = operand;
			operand.setParent(this);
		}

		public String toString(boolean pushDown)
		{
			return Operator.operIDToString(operator) + operand.toString(pushDown);
		}

		public DbValue evaluate()
		{
			DbValue v = operand.evaluate();
			// NOT expects a DbBit. Plus returns the operand's own value object. Minus builds a new
			// value of the operand's class, with fCurrency as the remaining case.
			if (operator == Operator.NOT_OPER)
				return new DbBit(!((DbBit)v).value);
			if (operator == Operator.POSITIVE_OPER)
				return v;
			if (v instanceof DbBigInt)
				return new DbBigInt(-((DbBigInt)v).value);
			if (v instanceof DbDouble)
				return new DbDouble(-((DbDouble)v).value);
			return new fCurrency(((fCurrency)v).value.negate());
		}

		public void setContext(Symbol c, Symbol s)
		{
			super.setContext(c, s);
			operand.setContext(c, s);
			// Takes its type from the operand once the context is set.
			dataType = operand.getDataType();
		}
	}

	/** A string literal. */
	static final class TextConstant extends Constant
	{
		TextConstant(String value)
		{
			// 5 is the string type code, the one typeOf gives for STRING.
			dataType = 5;
			theDbValue = new DbChar(value);
		}

		public String toString(boolean pushDown)
		{
			return '"' + ((DbChar)theDbValue).value + '"';
		}

		public DbValue evaluate()
		{
			// A new DbChar on each call, so a caller changing the result leaves the constant as it
			// was.
			return new DbChar(((DbChar)theDbValue).value);
		}
	}
}
