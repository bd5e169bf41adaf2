package jet.formula;

import jet.connect.DbColDesc;

/**
 * What a formula looks its references up in: the other formulas, the database fields, the
 * parameters and the global variables of the report.
 */
public interface FormulaContainer
{
	public JetRptFormula getFormula(String name) throws Exception;

	/**
	 * Gives the column description whose SQL type a field reference takes.
	 */
	public DbColDesc getDbSQLType(String fieldName) throws Exception;

	public SymbolInfo getParameterType(String paramName);

	public VarsTable getGVarTable() throws Exception;
}
