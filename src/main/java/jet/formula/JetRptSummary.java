/*
 * Defines a summary field that is not parsed from text: setExpression supplies an aggregate
 * function name, a field name and an optional group name, and parseFormula turns them into a
 * FormulaInfo holding the result type, the group-by names and the aggregations it needs.
 * setExpression must therefore run before parseFormula. At run time exec reads the aggregated
 * value from the driver's aggregator for formulainfo.aggdesc and stores it in this field's cell.
 */
package jet.formula;

import java.util.Locale;
import java.util.Vector;

import jet.JResource;
import jet.connect.DbValue;
import jet.exception.FormulaSyntaxErrorException;

public class JetRptSummary extends JetRptFormula
{

    AggDesc aggdesc = null;
    private String funcName;
    private String fieldName;
    private String groupName;
    private String specFunc = null;

    /**
     * The cell lookup falls back to the name, not upper-cased here, and caches the found index in
     * colDesc. A summary without an AggDesc yields a null cell.
     */
    public void exec(JavaFormula driver)
    {
    	DbValue v = null;
        try
        {
            v = driver.rec.getCell(colDesc);
        }
        catch ( Exception e )
        {
            v = driver.rec.getCell(name.get());
            colDesc.setColIndex(v.getColDesc().getColIndex());
        }
        if (formulainfo.aggdesc == null)
        {
        	v.bNull = true;
            return;
        }
        v.set( driver.agg.getAggValue(formulainfo.aggdesc) );
    }
    public JetRptSummary()
    {
    }
    public JetRptSummary(String name, String expr, FormulaContainer c, FormulaInfo info)
    {
        this(name, expr, c);
        formulainfo = info;
    }
    public JetRptSummary(String name, String expr, FormulaContainer c)
    {
        this.name.set(name);
        this.expr.set(expr);
        container = c;
    }
    /**
     * The field is resolved first. A failed group lookup is ignored when no group name was given,
     * so a report-wide summary proceeds with grpsym left null.
     */
    public void parseFormula(FormulatoJava toJava) throws FormulaSyntaxErrorException
    {
        if( parsed )
            return;
        if( parsing )
        {
            throw new FormulaSyntaxErrorException(this.getName(),JResource.getMessage("FML_38",getName()) );
        }
        parsing = true;
        try
        {
            formulainfo = new FormulaInfo();
            SymbolInfo sym = lookupInfo(fieldName,toJava);
            SymbolInfo grpsym = null;
            try
            {
            	grpsym = lookupInfo(groupName,toJava);
            }
            catch (Exception e)
            {
                if( groupName!= null && groupName.length()>0)
                {
                   parsed=false;
                   parsing=false;
                   aggdesc = null;
                   throw new FormulaSyntaxErrorException(this.getName(),e.getMessage() );
                }
            }
            formulainfo.formulatype = computeType( sym, grpsym );
            String realgroup;
            // With no group this is "REPORT"; with a name whose lookup returned no symbol it is
            // that name upper-cased; otherwise it is the resolved symbol's name.
            if (groupName == null || groupName.equals("") )
            	realgroup = "REPORT";
            else if ( grpsym == null )
            	realgroup = groupName.toUpperCase();
            else
            	realgroup = grpsym.getSymName().toUpperCase();
            if (!formulainfo.GroupbyNames.contains(realgroup))
                formulainfo.GroupbyNames.addElement(realgroup);

            Aggregation[] aggCodes;

            // mapCode expands the function into one or more Aggregation objects; the first one's
            // AggDesc supplies field, group and code for this summary's own AggDesc.
            if (specFunc != null)
            	aggCodes = Aggregation.mapCode( funcName, sym.getSymName().toUpperCase(), realgroup, sym.getAttr() == SymbolInfo.FMLFLD,specFunc );
            else
            	aggCodes = Aggregation.mapCode( funcName, sym.getSymName().toUpperCase(), realgroup, sym.getAttr() == SymbolInfo.FMLFLD );
            AggDesc arg = aggCodes[0].getAggDesc();
            // Walking from last to first adds each aggregation to refAggregation once, reusing an
            // equal one already there. When a compound aggregation is added, each used aggregation
            // from index 1 on gets aggidx set to its position in refAggregation, which is -1 if it
            // is not in the list.
            for ( int i=aggCodes.length-1; i >= 0 ; i-- )
            {
                int pos =  formulainfo.refAggregation.indexOf(aggCodes[i]);
                if (pos == -1)
                {
                	formulainfo.refAggregation.addElement(aggCodes[i]);
                	if (aggCodes[i] instanceof CompondAggregation)
                	{
                		Aggregation[] depaggcodes = ((CompondAggregation)aggCodes[i]).getUsedAggs();
                		for (int j = 1; j < depaggcodes.length; j++)
                			depaggcodes[j].getAggDesc().aggidx = formulainfo.refAggregation.indexOf (depaggcodes[j]);
                	}
                }
                else
                	aggCodes[i] = (Aggregation) formulainfo.refAggregation.elementAt(pos);
            }
            formulainfo.isGroupby = true;
            if (specFunc != null)
            	formulainfo.aggdesc = new AggDesc(arg.fieldname, arg.groupname, arg.aggCode, Functions.getSpecFuncByName(specFunc));
            else
            	formulainfo.aggdesc = new AggDesc(arg.fieldname, arg.groupname, arg.aggCode);
            parsed=true;
            parsing=false;
            formulainfo.parseOK=parsed;
        }
        catch(Exception e)
        {
            parsed=false;
            parsing=false;
            aggdesc = null;
            throw new FormulaSyntaxErrorException(this.getName(),e.getMessage() );
        }
    }

    /**
     * The function name is upper-cased with an English locale so the result does not depend on the
     * default locale; field and group names use the default one, and a null group stays null.
     */
    public void setExpression( String aggExpr, String txtExpr, String groupExpr )
    {
    	funcName = aggExpr.toUpperCase(new Locale("EN", "en"));
        fieldName = txtExpr.toUpperCase();
    	groupName = (groupExpr == null) ? null : groupExpr.toUpperCase();
    }

    public void setExpression( String aggExpr, String txtExpr, String groupExpr, String specParam )
    {
    	setExpression(aggExpr, txtExpr, groupExpr);
    	specFunc = specParam;
    }

    /**
     * With a special function, each group name gets AggDesc.delim and the function name appended,
     * in a new Vector; otherwise the stored vector itself is returned.
     */
    public Vector getFullGroup(){
		if (specFunc != null)
		{
			Vector gname = new Vector(formulainfo.GroupbyNames.size());
			for (int i=0; i<formulainfo.GroupbyNames.size(); i++)
				gname.addElement(formulainfo.GroupbyNames.elementAt(i) + AggDesc.delim + specFunc);
			return gname;
		}
        return formulainfo.GroupbyNames;
    }
    /**
     * Looks up the return type in formula.functions2 from the field type, plus STRING when a group
     * symbol exists. A variant return type takes the field's type, and any lookup failure leaves
     * type 0.
     */
    private SymbolInfo computeType( SymbolInfo sym1, SymbolInfo sym2 )
    {
        Object[] tblRet;
        int ret;
        int [] param_types;
        ret = 0;
        param_types = new int[ sym2 == null ? 1 : 2 ];
        param_types[0] = sym1.getDataType();
        if( sym2 != null )
            param_types[1] = DataType.STRING;
        try{
            tblRet = formula.invoke(funcName, param_types, formula.functions2);
            ret = (Integer) tblRet[0];
            ret = (DataTypeDef.isVariance( ret )) ? param_types[0] : ret;
        }catch( Exception e ){}
        return new SymbolInfo( getName().toUpperCase(), null, ret, -1,
                SymbolInfo.FMLFLD,-1,true);
    }

    /**
     * Tries the name as another formula, then as a database field, then as a parameter, adding it
     * to the matching reference list. A formula hit also merges its global and group-by flags and
     * appends its group names, duplicates included. If all three fail, a "No such field" exception
     * is thrown.
     */
    private SymbolInfo lookupInfo( String id, FormulatoJava toJava ) throws Exception
    {
        SymbolInfo info = null;
        try
        {
            FormulaInfo refFormulaInfo = getFormula( id ).getFormulaInfo(toJava);
            info = refFormulaInfo.formulatype;
            formulainfo.refFormula.addElement( id );
            formulainfo.isGlobal = (formulainfo.isGlobal) ? true : refFormulaInfo.isGlobal;
            formulainfo.isGroupby = (formulainfo.isGroupby) ? true : refFormulaInfo.isGroupby;
            for (int i = 0, i1=refFormulaInfo.GroupbyNames.size(); i < i1; i++)
                 formulainfo.GroupbyNames.addElement((String)refFormulaInfo.GroupbyNames.elementAt(i));
        }
        catch( Exception _ex )
        {
            try
            {
                info = getDbFieldInfo( id );
                formulainfo.refDBfield.addElement( id );
            }
            catch( Exception exs ){
            	try{
            		info = getParameterInfo( id );
            		formulainfo.refParameter.addElement(id);
            	}
            	catch( Exception exp ){

	                throw new Exception( "Summary:" +getName()+
	                        ": No such field '" + id + "'\n" );
            	}
            }
        }
        return info;
    }
}
