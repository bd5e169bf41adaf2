/*
 * Represents one named report formula as a column. Its name and expression text live in JetString
 * properties, parseFormula turns the text into a FormulaInfo through the formula parser, and the
 * exec methods run the compiled callee through a JavaFormula driver. The parse result is cached,
 * and the parsed and parsing flags reject a formula that is reached again while its own parse is
 * still running. Most accessors read straight from formulainfo, so they need a successful parse
 * first. The FormulaContainer supplies other formulas, database column types, parameter types and
 * the global variable table.
 */
package jet.formula;

import java.util.Vector;

import jet.JResource;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetColumn;
import jet.controls.JetString;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.syntaxtree.Symbol;
import jet.log.JRLogger;

public class JetRptFormula extends JetColumn
{
    public static final int NOGUI=-1;
    public static final int DETAIL=1;
    public static final int BEFORGROUP=2;
    public static final int AFTERGROUP=3;
    public int GUIinfo=NOGUI;
    public String expectGroup;
    public int pass=-1;

    public JetString name=new JetString(this,"Name");
    public JetString expr=new JetString(this,"Expression");

    public FormulaInfo formulainfo;
    FormulaContainer container=null;
    String brokeGroup =null;

    public Vector getRefFormuFld(){
        return formulainfo.refFormula;
    }

    /**
     * Parses on demand when there is no info yet or the last parse failed; otherwise it returns
     * the cached FormulaInfo without reparsing.
     */
    public FormulaInfo getFormulaInfo( FormulatoJava toJava ) throws FormulaSyntaxErrorException
    {
        if( formulainfo==null || !formulainfo.parseOK )
        {
            parseFormula(toJava);
        }
        return formulainfo;
    }
    public void setFormulaInfo( FormulaInfo info )
    {
        formulainfo=info;
    }
    boolean parsed=false;
    boolean parsing=false;

    /**
     * Either value also clears the in-progress flag, so the next parseFormula call is not taken as
     * a recursive one.
     */
    public void setParseStatus( boolean b )
    {
        parsed=b;
        parsing=false;
    }
    public void setDataSource( FormulaContainer c )
    {
        this.container=c;
    }

    /**
     * Returns the SQL where-clause tree only when the parse produced one; otherwise it throws, so
     * callers must handle formulas that cannot be turned into SQL.
     */
    public SqlwNode getSqlWhere() throws Exception
    {
        if( formulainfo.root==null )
            throw new Exception( "cannot be translated into sql statement" );
        else
            return formulainfo.root;
    }
    FormulatoJava javaConverter;

   DbColDesc colDesc=null;
   public static String executingformula=null;

   /**
    * Stores this formula's result in its cell of the driver's current record. The cell is found by
    * colDesc; if that lookup throws, it is found by the upper-cased name, and the found column
    * index is copied into colDesc for later calls.
    */
   public void exec( JavaFormula driver ){
        DbValue v=null;
        try{
            v=driver.rec.getCell(colDesc);
        }
        catch(Exception e){
            v=driver.rec.getCell(name.get().toUpperCase());
            colDesc.setColIndex(v.getColDesc().getColIndex());
        }
        try{
            driver.setCurrentExecutingFormula(this);
            v.set( driver.schedule(formulainfo.callee) );
        }
        catch(ArithmeticException  e){
            throw new RuntimeException(JResource.getMessage("FML_36",getName()));
        }
        catch(IndexOutOfBoundsException  e){
            throw new RuntimeException(JResource.getMessage("FML_37",getName()));
        }
        catch(NumberFormatException  e){
            throw e;
        }
   }
   public boolean isConstant(){
        if( formulainfo.formulatype.getAttr() != SymbolInfo.CONSTFML )
            return false;
        else
            return true;
   }

    public String getBrokeGroup(){
        return brokeGroup;
    }

    public boolean isNextPrev(){
        return formulainfo.isNextPrev();
    }

    /**
     * Overloads rather than overrides Object.equals: two formulas match when their names are
     * equal, case-sensitively.
     */
    public boolean equals(JetRptFormula o ){
        return this.getName().equals(o.getName());
    }
    public Vector getRefDbFld(){
        return formulainfo.refDBfield;
    }
    public Vector getRefParamFld(){
        return formulainfo.refParameter;
    }
    public String getPrefix(){
        return "formula";
    }
    public String getName(){
        return name.get();
    }
    public void setName(String newName){
        name.set(newName);
    }
    public boolean isparsedOK(){
        if(formulainfo==null)
            return false;

        return formulainfo.parseOK;
    }
    public boolean usePageVars(){
        return formulainfo.isUsePageVar();
    }
    /**
     * The argument is upper-cased before the lookup, so "region" matches a stored "REGION".
     */
    public boolean isGroupBy( String name ){
        if( formulainfo.GroupbyNames.contains(name.toUpperCase()) )
            return true;

        return false;
    }
    public boolean isGroupBy()
    {
        if( formulainfo.GroupbyNames.size()==0 )
            return false;
        else
            return true;
    }
    public String expectedvalue=null;
   /**
    * Prints a line to standard output when the result text differs, ignoring case, from
    * expectedvalue; any exception is logged and not rethrown.
    */
   public void execMe(JavaFormula driver){

        try{
        DbValue myresult;
        myresult = driver.schedule(formulainfo.callee);
        if( !myresult.toString().equalsIgnoreCase(expectedvalue))
            System.out.println("FORMULA "+getName()+" ERROR!!!  result="+myresult.toString()+"; expected="+expectedvalue);
        }
        catch(Exception e){
            if(logger.isErrorEnabled())
                logger.error("",e);
        }
   }
   public Symbol getSyntaxTree(){
        return formulainfo.getSyntaxTree();
   }
   public boolean isGlobal(){
        return formulainfo.isGlobal;
   }

    public JetRptFormula(){
    }

	public JetRptFormula(String name,String expr, FormulaContainer c,FormulaInfo info)
	{
        this(name,expr,c);
        formulainfo=info;
	}

	public JetRptFormula(String name,String expr, FormulaContainer c)
	{
        this.name.set(name);
        this.expr.set(expr);
        container=c;
	}
	private static JRLogger logger = (JRLogger) JRLogger.getLogger(JetRptFormula.class.getName());

	public JetRptFormula getFormula(String formulaname )throws Exception
	{
        return container.getFormula(formulaname);
	}
    public SymbolInfo getParameterInfo(String paramName){
        return container.getParameterType(paramName);
    }
	/**
	 * Returns at once when already parsed. If parsing is still set, this formula was reached again
	 * during its own parse (JetRptSummary resolves referenced formulas by parsing them, so A
	 * referring to B referring to A ends here), and FML_38 is thrown instead of recursing.
	 * javaConverter is held only while the parse runs.
	 */
	public void parseFormula(FormulatoJava toJava) throws FormulaSyntaxErrorException
	{
        if(parsed)return;
        if(parsing){
            throw new FormulaSyntaxErrorException(this.getName(),JResource.getMessage("FML_38",getName()) );
        }

        javaConverter=toJava;
        try{
        formula parser = new formula(this,toJava);
        parsing=true;
		formulainfo = parser.parse();
        parsed=true;
        parsing=false;
        formulainfo.parseOK=parsed;
        javaConverter=null;
        }
        catch(FormulaSyntaxErrorException ex){
            parsed=false;
            parsing=false;
            javaConverter=null;
            throw ex;
        }
	}
    public boolean isSumFormula(){
        return formulainfo.formulatype.IsSum();
    }

    public String getRealDbFieldName(String fldName){
        return formulainfo.getRealDbFieldName(fldName);
    }

    public String getFullName(boolean withParam)
	{
		return name.get();
	}

    /**
     * The SQL type is mapped to a formula type; for an array column DataTypeDef.array is added on
     * top of that mapped type.
     */
    public SymbolInfo getDbFieldInfo( String fieldName ) throws Exception
	{
        DbColDesc desc = container.getDbSQLType(fieldName);
        int tp = DataTypeDef.SqlToFml(desc.getSqlType(), desc.isCurrency());
        if(desc.isArray()){
            tp=DataTypeDef.SqlToFml(desc.getSqlType(), desc.isCurrency())+DataTypeDef.array;
        }

        return new SymbolInfo(
							fieldName,
							null,
							tp,
							-1,
							SymbolInfo.DBFLD,
							-1,
							false );
	}

	public java.util.Vector getGroupByVector(){
		return formulainfo.GroupbyNames;
	}

    /**
     * Like exec but returns the value instead of storing it; a NumberFormatException is swallowed,
     * so null is returned in that case.
     */
    public DbValue execSpec(JavaFormula driver)
    {
        DbValue v=null;
        try{
            v= driver.schedule(formulainfo.callee);
        }
        catch(ArithmeticException  e){
            throw new RuntimeException(JResource.getMessage("FML_36",getName()));
        }
        catch(IndexOutOfBoundsException  e){
            throw new RuntimeException(JResource.getMessage("FML_37",getName()));
        }
        catch(NumberFormatException  e){
        }
        return v;
    }

    /**
     * Built on first use from the parsed type's data type, precision and scale and named after the
     * formula, so formulainfo must be parsed by then.
     */
    public DbColDesc getColDesc(){
        if(colDesc==null)
        {
            colDesc = DataType.toDbColDesc(formulainfo.formulatype.getDataType(), formulainfo.formulatype.getPrecise(), formulainfo.formulatype.getScale());
            colDesc.setColName(getName());
        }
        return colDesc;
    }

    /**
     * Upper-cased to match the upper-cased name lookup that exec falls back on.
     */
    public void setColDesc( DbColDesc cd ){
        colDesc=cd;
        colDesc.setColName(colDesc.getColName().toUpperCase());
    }

    public String getExpression(){
        return expr.get();
    }

    /**
     * Clearing the flags makes the next parseFormula call parse the new text instead of returning
     * early.
     */
    public void setExpression(String expr)
    {
        this.expr.set(expr);
        parsed=false;
        parsing=false;
    }

    public Vector getFullGroup(){
        return formulainfo.GroupbyNames;
    }
    public boolean useSysVars(){
        return formulainfo.isSysVar();
    }

    /**
     * Same error mapping as exec, except a NumberFormatException also becomes FML_37.
     */
    public DbValue execConstFML( JavaFormula driver ){
        try{
            return driver.schedule(formulainfo.callee);
        }
        catch(ArithmeticException  e){
            throw new RuntimeException(JResource.getMessage("FML_36",getName()));
        }
        catch(IndexOutOfBoundsException  e){
            throw new RuntimeException(JResource.getMessage("FML_37",getName()));
        }
        catch(NumberFormatException  e){
            throw new RuntimeException(JResource.getMessage("FML_37",getName()));
        }
    }
    public VarsTable getGVarTable(){
        try{
            return container.getGVarTable();
        }
        catch(Exception e){
            return null;
        }
    }

}
