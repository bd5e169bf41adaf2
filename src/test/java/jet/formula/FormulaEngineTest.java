/*
 * Tests the formula engine on formulas that read a Qty field. A formula is parsed into a syntax
 * tree and evaluated against hand-built records. The same formula is also turned into a Java
 * class, compiled with the system compiler, loaded and run for the same result. Other tests cover
 * syntax errors with their position, summaries over several records, a summary naming itself,
 * parameter limits, and the code and text of an assignment node. The shared container knows only
 * the field Qty, typed BIGINT; it throws for any formula or other field and returns null for every
 * parameter type.
 */
package jet.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.Locale;
import java.util.Vector;

import javax.tools.ToolProvider;

import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDouble;
import jet.connect.DbRecord;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.InvalidParameterException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormulaEngineTest {

	/** A record whose cells are found by name (ignoring case) or by column index. */
	static Record record(String[] names, DbValue[] values) {
		// Each value gets a descriptor whose SQL type follows its class: VARCHAR for DbChar,
		// BIGINT for DbBigInt, DOUBLE otherwise. Its column index is its position in the array,
		// and getCell(DbColDesc) below relies on that index.
		for (int i = 0; i < values.length; i++) {
			DbColDesc d = new DbColDesc(names[i], values[i] instanceof DbChar ? Types.VARCHAR
					: values[i] instanceof DbBigInt ? Types.BIGINT : Types.DOUBLE, 15, 0, 1);
			d.setColIndex(i);
			values[i].setColDesc(d);
		}
		// The instance initializer stores the caller's array as the record's cells, so both
		// lookups read the same values.
		return new DbRecord(null) {
			{
				cells = values;
			}

			// The name search ignores case, so qty and Qty find the same cell; an unknown name
			// throws rather than returning null.
			public DbValue getCell(String name) {
				for (int i = 0; i < names.length; i++)
					if (names[i].equalsIgnoreCase(name))
						return cells[i];
				throw new IllegalArgumentException(name);
			}

			public DbValue getCell(DbColDesc d) {
				return cells[d.getColIndex()];
			}
		};
	}

	/**
	 * The globals table is created once and shared by every test that parses against this
	 * container.
	 */
	static final FormulaContainer CONTAINER = new FormulaContainer() {
		VarsTable globals = new VarsTable();

		public JetRptFormula getFormula(String name) throws Exception {
			throw new Exception("no formula " + name);
		}

		public DbColDesc getDbSQLType(String name) throws Exception {
			if (!name.equalsIgnoreCase("Qty"))
				throw new Exception("no field " + name);
			return new DbColDesc("Qty", Types.BIGINT, 10, 0, 1);
		}

		public SymbolInfo getParameterType(String name) {
			return null;
		}

		public VarsTable getGVarTable() {
			return globals;
		}
	};

	static final String TEXT = "integer total = 0; integer i;\n"
			+ "for (i = 1; i <= 4; i = i + 1) total = total + i * 2;\n"
			+ "string s = UpperCase(\"ab\") + \"-\" + Left(\"xyz\", 2);\n"
			+ "date d = ToDate(\"2024-01-30\") + 3;\n"
			+ "if total > 15 && Length(s) == 5 then total = total + Month(d) else total = 0;\n"
			+ "while (total < 30) do { total = total + 5 };\n"
			+ "integer[] a = [3, 5, 7]; integer k = a[1];\n"
			+ "select (k) { case 1, 5: total = total + 100; default: total = 0 };\n"
			+ "if k in [4 to 6] && 7 in a then total = total + 1 else total = 0;\n"
			+ "total + @Qty";

	@Test
	void formulaEvaluatesThroughTreeAndGeneratedJava(@TempDir Path dir) throws Exception {
		ByteArrayOutputStream src = new ByteArrayOutputStream();
		JetRptFormula f = new JetRptFormula("Result", TEXT, CONTAINER);
		// Generating also parses the formula, which fills the formula info and the list of
		// referenced fields checked next.
		FormulatoJava toJava = generate("TestReport", f, src);

		assertEquals(1, f.getFormulaInfo(toJava).formulatype.getDataType());
		assertEquals("Qty", f.getRefDbFld().elementAt(0));
		// 2+4+6+8 = 20, then 20 + month of 2024-02-02 = 22, then 27, 32; the select adds 100 and
		// the range test 1, and Qty is 5
		Record rec = record(new String[] { "Qty" }, new DbValue[] { new DbBigInt(5) });
		// The tree reads fields from the record set on it, so setRecord must come before evaluate.
		formula.RecordFormula tree = (formula.RecordFormula) f.getSyntaxTree();
		tree.setRecord(rec);
		assertEquals(138L, ((DbBigInt) tree.evaluate()).value);

		// On a compile error the failure message shows the whole generated source.
		assertEquals(0, compile(dir, "TestReport", src), src.toString("UTF-8"));
		// The test's class loader is the parent, so the generated class resolves JavaFormula and
		// the engine classes from the test's own path.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, getClass().getClassLoader())) {
			JavaFormula driver = (JavaFormula) loader.loadClass("jet.formula.javaformula.TestReport")
					.getDeclaredConstructor().newInstance();
			// The record and the current formula are set before schedule runs the callee that
			// generation recorded in the formula info.
			driver.setEnvironment(rec);
			driver.setCurrentExecutingFormula(f);
			assertEquals(138L, ((DbBigInt) driver.schedule(f.formulainfo.callee)).value);
		}
	}

	@Test
	void powerAndIntegerDivideByACurrencyCompile(@TempDir Path dir) throws Exception {
		ByteArrayOutputStream src = new ByteArrayOutputStream();
		// Only compilation is checked: ^ and \ with a currency-cast right operand must give Java
		// that javac accepts.
		generate("CurrencyReport", new JetRptFormula("Result", "@Qty ^ (currency) 2 + @Qty \\ (currency) 2", CONTAINER), src);
		assertEquals(0, compile(dir, "CurrencyReport", src), src.toString("UTF-8"));
	}

	/** The formula class the engine generates for one formula, written to src. */
	/** Whether the boolean formula of that text evaluates true through the syntax tree. */
	private static boolean holds(String name, String text) throws Exception {
		JetRptFormula f = new JetRptFormula(name, text, CONTAINER);
		// The generator gets a null stream, so no source is written; the formula must evaluate to
		// a DbBit.
		f.parseFormula(new FormulatoJava("R", null));
		return ((jet.connect.DbBit) f.getSyntaxTree().evaluate()).value;
	}

	private static FormulatoJava generate(String name, JetRptFormula f, ByteArrayOutputStream src) throws Exception {
		// The class header comes first and CodeEnd last. The parse runs before the declaration
		// calls and the schedule of the one-formula list.
		FormulatoJava toJava = new FormulatoJava(name, new PrintStream(src, true, "UTF-8"));
		toJava.FormulaClass();
		f.parseFormula(toJava);
		toJava.declareTempVar();
		toJava.declareField();
		toJava.declareAggDesc();
		Vector formulas = new Vector();
		formulas.addElement(f);
		toJava.schedule(formulas);
		toJava.CodeEnd();
		return toJava;
	}

	/** Compiles the generated class into dir with javac; 0 when it compiles. */
	private static int compile(Path dir, String name, ByteArrayOutputStream src) throws Exception {
		// The source goes under the jet/formula/javaformula package path, where the class loader
		// later looks for it.
		Path java = dir.resolve("jet/formula/javaformula/" + name + ".java");
		Files.createDirectories(java.getParent());
		Files.write(java, src.toByteArray());
		// The class path puts the code locations of JavaFormula and DbValue ahead of the test's
		// own class path, so javac can resolve both.
		String cp = new File(JavaFormula.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				+ File.pathSeparator + new File(DbValue.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				+ File.pathSeparator + System.getProperty("java.class.path");
		// -proc:none skips annotation processing; run returns 0 when compilation succeeds.
		return ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-proc:none", "-cp", cp, "-d",
				dir.toString(), java.toString());
	}

	@Test
	void arithmeticKeepsDecimalsThroughTheTree() throws Exception {
		// 5 * 2.5 is 12.5, 7 / 2 is 3.5 rather than 3, and 2.5 * 3.0 is 7.5, giving 23.5 as a
		// DbDouble.
		JetRptFormula f = new JetRptFormula("Decimals", "@Qty * 2.5 + 7 / 2 + 2.5 * 3.0", CONTAINER);
		f.parseFormula(new FormulatoJava("R", null));
		formula.RecordFormula tree = (formula.RecordFormula) f.getSyntaxTree();
		tree.setRecord(record(new String[] { "Qty" }, new DbValue[] { new DbBigInt(5) }));
		assertEquals(23.5, ((DbDouble) tree.evaluate()).value);
	}

	@Test
	void powerAndIntegerDivideEvaluateThroughTheTree() throws Exception {
		// 5 ^ 2 = 25, then 25 \ 4.6 rounds both sides first: 25 / 5
		JetRptFormula f = new JetRptFormula("PowerIntDiv", "@Qty ^ 2 \\ 4.6", CONTAINER);
		f.parseFormula(new FormulatoJava("R", null));
		formula.RecordFormula tree = (formula.RecordFormula) f.getSyntaxTree();
		tree.setRecord(record(new String[] { "Qty" }, new DbValue[] { new DbBigInt(5) }));
		// The result is a DbDouble even though 25 / 5 is whole.
		assertEquals(5.0, ((DbDouble) tree.evaluate()).value);
	}

	@Test
	void percentOfCurrenciesIsADoubleThroughTheTree() throws Exception {
		// 5 is 250 percent of 2 and 125 percent of 4, each typed double as the parent adds them
		JetRptFormula f = new JetRptFormula("Percent", "@Qty % (currency) 2 + (currency) @Qty % 4", CONTAINER);
		f.parseFormula(new FormulatoJava("R", null));
		formula.RecordFormula tree = (formula.RecordFormula) f.getSyntaxTree();
		tree.setRecord(record(new String[] { "Qty" }, new DbValue[] { new DbBigInt(5) }));
		// 250 + 125 gives 375.
		assertEquals(375.0, ((DbDouble) tree.evaluate()).value);
	}

	@Test
	void booleanArraySubRangeThroughTheTree() throws Exception {
		// b[1 to 2] is false, true, so c[1] is true and c[0] is false.
		assertTrue(holds("SubRange", "boolean[] b = [true, false, true]; boolean[] c = b[1 to 2]; c[1] && c[0] == false"));
	}

	@Test
	void castsConvertThroughTheTree() throws Exception {
		// The cast truncates 2.7 to 2, so 2 + 5 is 7 as a DbBigInt; rounding would give 8.
		JetRptFormula f = new JetRptFormula("Casts", "(integer) 2.7 + @Qty", CONTAINER);
		f.parseFormula(new FormulatoJava("R", null));
		formula.RecordFormula tree = (formula.RecordFormula) f.getSyntaxTree();
		tree.setRecord(record(new String[] { "Qty" }, new DbValue[] { new DbBigInt(5) }));
		assertEquals(7L, ((DbBigInt) tree.evaluate()).value);
	}

	@Test
	void syntaxErrorIsReportedWithItsPosition() {
		JetRptFormula f = new JetRptFormula("Bad", "integer x = 1;\nx = x * ;", CONTAINER);
		FormulaSyntaxErrorException e = assertThrows(FormulaSyntaxErrorException.class,
				() -> f.parseFormula(new FormulatoJava("R", null)));
		assertEquals("Bad", e.getName());
		assertTrue(e.getMessage().startsWith("Line 2, column 9:"), e.getMessage());
		// A failed parse leaves the formula marked as not parsed.
		assertTrue(!f.isparsedOK());
	}

	@Test
	void summariesComputeOverRecords() {
		// mapCode returns an array. Average and StdDev feed every record to each of their
		// elements, and their result is read from element 0.
		Aggregation sum = Aggregation.mapCode("Sum", "AMOUNT", "REPORT", false)[0];
		Aggregation[] avg = Aggregation.mapCode("Average", "AMOUNT", "REPORT", false);
		Aggregation[] dev = Aggregation.mapCode("StdDev", "AMOUNT", "REPORT", false);
		Aggregation max = Aggregation.mapCode("max", "AMOUNT", "REPORT", false)[0];
		Aggregation dcount = Aggregation.mapCode("DistinctCount", "NAME", "REPORT", false)[0];
		// Amounts 2, 4, 4, 6 give sum 16, mean 4 and max 6; names a, b, a, c give 3 distinct.
		double[] amounts = { 2, 4, 4, 6 };
		String[] names = { "a", "b", "a", "c" };
		for (int i = 0; i < amounts.length; i++) {
			Record rec = record(new String[] { "AMOUNT", "NAME" },
					new DbValue[] { new DbDouble(amounts[i]), new DbChar(names[i]) });
			sum.exec(rec);
			max.exec(rec);
			dcount.exec(rec);
			for (int k = 0; k < avg.length; k++)
				avg[k].exec(rec);
			for (int k = 0; k < dev.length; k++)
				dev[k].exec(rec);
		}
		assertEquals(16.0, ((DbDouble) sum.getValue()).value);
		assertEquals(4.0, ((DbDouble) avg[0].getValue()).value);
		// sample standard deviation of 2, 4, 4, 6: sqrt(8 / 3)
		assertEquals(Math.sqrt(8.0 / 3), ((DbDouble) dev[0].getValue()).value, 1e-9);
		assertEquals(6.0, ((DbDouble) max.getValue()).value);
		// DistinctCount gives a DbBigInt, while the other summaries give a DbDouble.
		assertEquals(3L, ((DbBigInt) dcount.getValue()).value);
	}

	@Test
	void summaryOfItselfIsASyntaxError() {
		// The one-slot array lets the container return the summary built after it. That summary
		// sums Total, its own name, and the parse must refuse this.
		JetRptSummary[] self = new JetRptSummary[1];
		FormulaContainer c = new FormulaContainer() {
			public JetRptFormula getFormula(String name) {
				return self[0];
			}

			public DbColDesc getDbSQLType(String name) throws Exception {
				throw new Exception("no field " + name);
			}

			public SymbolInfo getParameterType(String name) {
				throw new IllegalArgumentException("no parameter " + name);
			}

			public VarsTable getGVarTable() {
				return null;
			}
		};
		self[0] = new JetRptSummary("Total", "", c);
		self[0].setExpression("Sum", "Total", null);
		assertThrows(FormulaSyntaxErrorException.class, () -> self[0].parseFormula(new FormulatoJava("R", null)));
	}

	@Test
	void paramDescChecksValuesAgainstItsLimits() throws Exception {
		Vector limits = new Vector();
		limits.addElement("1");
		limits.addElement("10");
		// Limits 1 and 10 with TYPE_BETWEEN. check parses the text in the given locale, keeps the
		// value, and refuses 11 and 0, which lie outside the limits on either side.
		ParamDesc p = new ParamDesc("Count", ParamDesc.TYPE_INTEGER, "How many", limits, null, null,
				JetOperation.TYPE_BETWEEN, -1);
		p.check("7", Locale.US);
		assertEquals(7L, ((DbBigInt) p.getValue()).value);
		assertThrows(InvalidParameterException.class, () -> p.check("11", Locale.US));
		assertThrows(InvalidParameterException.class, () -> p.check("0", Locale.US));
	}

	@Test
	void assignmentToAVariableNamesItInJavaCodeAndText() {
		jet.formula.syntaxtree.AssignmentExpression a = new jet.formula.syntaxtree.AssignmentExpression(
				new jet.formula.syntaxtree.Variable("total"),
				new jet.formula.syntaxtree.ConstantExpression(new jet.formula.syntaxtree.IntConstant(10)));
		// Assigning to a Variable becomes a set call in Java and a plain = in text.
		assertEquals("total.set(10)", a.createJavaCode());
		assertEquals("total = 10", a.toString(false));
	}

	@Test
	void numberParamKeepsItsFractionDigitsInACopy() throws Exception {
		ParamDesc p = new ParamDesc("Rate", ParamDesc.TYPE_NUMBER, "Rate", null, null, null,
				JetOperation.TYPE_BETWEEN, -1);
		// The lower limit has four fraction digits. The copy must keep all six digits of 1.234567
		// and still refuse 0.0001, which is below that limit.
		p.setLimit(new Vector(java.util.List.of("0.0004", "2")), Locale.US);
		p.setValue("1.234567", Locale.US);
		ParamDesc copy = (ParamDesc) p.clone();
		assertEquals(1.234567, ((DbDouble) copy.getValue()).value);
		assertThrows(InvalidParameterException.class, () -> copy.check("0.0001", Locale.US));
	}

	@Test
	void currencyEqualityIgnoresScaleThroughTheTree() throws Exception {
		// 2.5 * 2 is 5.0, one decimal, and equals 5, which has none
		assertTrue(holds("CurrencyEq", "(currency) 2.5 * 2 == 5 && ((currency) 2.5 * 2 != 5) == false"));
	}

	@Test
	void currencyDivisionKeepsItsFractionThroughTheTree() throws Exception {
		// as the generated Java gives them, not rounded up to whole units
		assertTrue(holds("CurrencyDiv", "(currency) 1 / 4 == 0.25 && (currency) 1 % 8 == 12.5"));
	}
}
