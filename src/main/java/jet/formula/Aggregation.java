/*
 * Base type for running aggregates over records, with a factory that turns a function name into
 * one or more Aggregation objects. funcTable maps each upper-case function name to an array of
 * codes whose first entry is the requested aggregate and whose later entries are the simpler
 * aggregates it needs, such as count, sum and sum of squares. mapCode builds one object per code
 * through makeAgg and, when there is more than one, hands the whole array to the first, which is
 * cast to CompondAggregation. Subclasses accumulate into agg in exec; reset returns numeric
 * accumulators to zero, and clone and deepClone copy an instance through its no-argument
 * constructor.
 */
package jet.formula;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import jet.connect.DbBigInt;
import jet.connect.DbColDesc;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.log.JRLogger;

public abstract class Aggregation
{
	/**
	 * Aggregation codes stored in AggDesc.aggCode and switched on by makeAgg and
	 * AggDesc.mapCodeToString.
	 */
	public final static int CNT=1;
	public final static int SUM=2;
	public final static int MIN=3;
	public final static int MAX=4;
	public final static int DCNT=5;
	public final static int AVG=6;
   	public final static int SQRSUM= 7;
    public final static int POPSTDDEV = 8; 
    public final static int POPVRNCE = 9; 
    public final static int STDDV = 10;  
    public final static int VRNCE = 11;
    public final static int RECMIN=12;
    public final static int RECMAX=13;
    public final static int RECSATISFY=14;
    public final static int RECNOTSATISFY=15;

	/**
	 * Index 0 is always the requested function; compound entries list CNT then SUM then SQRSUM, so
	 * a compound aggregate finds count at index 1 and sum at index 2.
	 */
	public final static int[] COUNT={CNT};
	public final static int[] SUMMARY={SUM};
	public final static int[] MINIMUM={MIN};
	public final static int[] MAXIMUM={MAX};
	public final static int[] DISTINCTCOUNT={DCNT};
    public final static int[] AVERAGE={AVG,CNT,SUM};
    public final static int[] POPULATIONSTDDEV={POPSTDDEV, CNT, SUM, SQRSUM };
    public final static int[] POPULATIONVARIANCE={POPVRNCE, CNT, SUM, SQRSUM};   
    public final static int[] STDDEV={STDDV, CNT, SUM, SQRSUM};  
    public final static int[] VARIANCE={VRNCE, CNT, SUM, SQRSUM};
    public final static int[] RECINDMIN={RECMIN};
    public final static int[] RECINDMAX={RECMAX};
    public final static int[] RECSATISFYCON={RECSATISFY};
    public final static int[] RECNOTSATISFYCON={RECNOTSATISFY};
	AggDesc desc;
    
	protected DbValue agg;    
    /**
     * Keys are upper-case names; lookups in mapCode pass either toUpperCase or convertFuncname
     * output, so a name missing here yields null and fs.length then throws NullPointerException.
     */
    private static Hashtable funcTable=new Hashtable();
    /**
     * Shared zero value, made non-null in the static block, that reset copies into numeric
     * accumulators.
     */
    protected static DbBigInt ZERO=new DbBigInt(new DbColDesc("",4,15,0,2)); 
    private static JRLogger log;
    private static Class aggClass;
    static{//map function name to the agg array
        funcTable.put("SUM",SUMMARY);
        funcTable.put("COUNT",COUNT);
        funcTable.put("MAXIMUM",MAXIMUM);
        funcTable.put("MINIMUM",MINIMUM);
        funcTable.put("AVERAGE",AVERAGE);
        funcTable.put("DISTINCTCOUNT",DISTINCTCOUNT);
        funcTable.put("POPULATIONSTDDEV",POPULATIONSTDDEV);
        funcTable.put("POPULATIONVARIANCE",POPULATIONVARIANCE);
        funcTable.put("STDDEV",STDDEV);
        funcTable.put("VARIANCE",VARIANCE);
        funcTable.put("RECMIN",RECINDMIN);
        funcTable.put("RECMAX",RECINDMAX);
        funcTable.put("RECSATISFY",RECSATISFYCON);
        funcTable.put("RECNOTSATISFY",RECNOTSATISFYCON);    
        ZERO.bNull=false;
        log = (JRLogger)JRLogger.getLogger((aggClass != null ? aggClass : (aggClass = classLiteral("jet.formula.Aggregation"))).getName());
    }
    public abstract void exec(Record rec);
    
    public DbValue getValue()
    { //used to get the agg value
        return agg;
    }

    /**
     * Numeric accumulators keep their object and are set to zero; any other accumulator is dropped
     * to null, which makes CompondAggregation.getValue recompute it on the next call.
     */
    public void reset()
    {
        if(agg==null)
            return;            
        if(agg instanceof DbNumber){
            ((DbNumber)agg).setValue(ZERO);
        }
        else
            agg=null;
    }
    public boolean isCountFunc(){
        return this.desc.aggCode==CNT||this.desc.aggCode==DCNT;
    }
    Aggregation(){
    }
    Aggregation(AggDesc desc)
    {
        this.desc = desc;
    }
	/**
	 * map function name to agg1 instance array
	 * 
	 */		
	public final static Aggregation[] mapCode(
		java.lang.String funcname,
		java.lang.String fname,
		java.lang.String sname,
		boolean onFml,
        String fnameFolder){
        // A folder name that Functions does not recognise gives -1, and the descriptors are then
        // built without a special function.
        int specFuncCode=Functions.getSpecFuncByName(fnameFolder);
		// This overload only upper-cases funcname, so short forms like "Min" are not mapped here
		// as they are by convertFuncname in the other overload.
		int[] fs=(int[])funcTable.get(funcname.toUpperCase());
        Aggregation ret[]=new Aggregation[fs.length];
        for(int idx=0;idx<fs.length;idx++){
            AggDesc desc=null;
            if(specFuncCode!=-1){
                desc=new AggDesc(fname,sname,fs[idx],onFml,specFuncCode);
            }
            else
                desc=new AggDesc(fname,sname,fs[idx],onFml);
            ret[idx]=makeAgg(desc);
        }
        // The first object receives the full array, itself included at index 0, which is how
        // Average reads count from index 1 and sum from index 2.
        if(ret.length>1){
            CompondAggregation agg2=(CompondAggregation)ret[0];
            agg2.setUsedAggs(ret);
        }           
		return ret;
	}
    
	public final static Aggregation[] mapCode(
		java.lang.String funcname,
		java.lang.String fname,
		java.lang.String sname,
		boolean onFml){
		// For example "Min" becomes "MINIMUM" and "Var" becomes "VARIANCE" before the lookup.
		int[] fs=(int[])funcTable.get(convertFuncname(funcname));
        Aggregation[] ret=new Aggregation[fs.length];
        for(int idx=0;idx<fs.length;idx++){
            ret[idx]=makeAgg(
                new AggDesc(fname,sname,fs[idx],onFml));   
        }           
        if(ret.length>1){
            CompondAggregation agg2=(CompondAggregation)ret[0];
            agg2.setUsedAggs(ret);
        }           
		return ret;
	}

    public void readDescFromStream(DataInputStream ds) throws IOException {
        desc.readFromStream(ds);
    }

    public java.lang.String getFName(){
        return this.desc.fieldname;
    }

    /**
     * Unlike clone, this copies the descriptor and the accumulator's column descriptor; the copied
     * column index is set to -1 and the copy is reset, so it starts empty. If instantiation fails
     * the error is logged and null is returned.
     */
    public Aggregation deepClone() {
        Aggregation newobj=null;
        try {
            newobj = (Aggregation)this.getClass().newInstance();
            newobj.desc = (AggDesc)desc.clone();
            newobj.baseGroup=this.baseGroup;
            if(this.agg!=null){
                newobj.agg=(DbValue)this.agg.clone();
                newobj.agg.desc=(DbColDesc)this.agg.desc.clone();
                newobj.agg.desc.setColIndex(-1);
                newobj.reset();
            }
        }
        catch (InstantiationException ex) {
           if(log.isErrorEnabled())
               log.error("",ex);
        }
        catch (IllegalAccessException ex) {
           if(log.isErrorEnabled())
               log.error("",ex);
        }
        return newobj;
    }
    
    /**
     * Two aggregations are equal when their descriptors are, regardless of accumulated values; the
     * argument is cast without a type check.
     */
    public boolean equals(Object arg){
        Aggregation agg=(Aggregation)arg;
        AggDesc desc2=agg.getAggDesc();
        return this.desc.equals(desc2);
    }

    public void writeDescToStream(DataOutputStream ds) throws IOException {
        desc.writeToStream(ds);
    }

    private static Class classLiteral(String name){
        try{
            return(Class.forName(name));
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    public AggDesc getAggDesc(){
        return desc;
    }
    /**
     * Checks run in order, so "MAXIMUM" and "Max" both hit the first branch, "MIN" matches M at 0
     * and N at 2, "DCount" the D branch, "PopStdDev" ends with DEV and "PopVariance" with ANCE.
     * Anything else, such as "sum", is returned upper-cased unchanged; an empty name makes
     * charAt(0) throw.
     */
    public static java.lang.String convertFuncname(java.lang.String name){
        java.lang.String funcname=name.toUpperCase();
        if(funcname.startsWith("MAX"))
            return "MAXIMUM";
        else if(funcname.charAt(0)=='M'&&funcname.charAt(2)=='N')
            return "MINIMUM";
        else if(funcname.charAt(0)=='D')
            return "DISTINCTCOUNT";
        else if(funcname.charAt(0)=='P'&&funcname.endsWith("DEV"))
            return "POPULATIONSTDDEV";
        else if(funcname.charAt(0)=='P'&&funcname.endsWith("ANCE"))
            return "POPULATIONVARIANCE";
        else if(funcname.startsWith("VAR"))
            return "VARIANCE";
        else
            return funcname;
    }
    public void setBaseGroup(int baseid){
        this.baseGroup=baseid;
    }
    
	/**
	 * make an aggregation instance for the descriptor's agg code
	 * 
	 */
	public final static Aggregation makeAgg(AggDesc agg)
	{
		// Each code gets its own class; an unknown code throws Error rather than returning null.
		switch (agg.aggCode)
		{
			case Aggregation.SUM :
				return new Summary(agg);
			case Aggregation.CNT :
				return new Count(agg);
			case Aggregation.DCNT :
				return new Distinctcount(agg);
			case Aggregation.MAX :
				return new Maximum(agg);
			case Aggregation.MIN :
				return new Minimum(agg);
			case Aggregation.AVG :
				return new Average(agg);
            case Aggregation.SQRSUM:                
                return new SQRSUM(agg);
            case Aggregation.POPSTDDEV:    
                return new PopulationStdDev(agg);
            case Aggregation.POPVRNCE:    
                return new PopulationVariance(agg);     
            case Aggregation.STDDV:    
                return new StdDev(agg);    
            case Aggregation.VRNCE:    
                return new Variance(agg);
            case Aggregation.RECMIN:
                return new RecMin(agg);
            case Aggregation.RECMAX:
                return new RecMax(agg);
            case Aggregation.RECSATISFY:
                return new RecSatisfy(agg);
            case Aggregation.RECNOTSATISFY:
                return new RecNotSatisfy(agg);
			default :
				throw new Error("error agg type : " + agg.aggCode);
		}
	}

    /**
     * The copy shares this descriptor object, so changes to its fields show in both; only the
     * accumulator is cloned and reset. Any failure is logged and null is returned.
     */
    public Object clone() {
        Aggregation ret=null;
        try {
            ret = (Aggregation)this.getClass().newInstance();
            ret.desc =this.desc;
            ret.baseGroup=this.baseGroup;
            if(this.agg!=null){
                ret.agg=(DbValue)this.agg.clone();
                ret.reset();
            }
            return ret;
        }
        catch(Exception ex) {
            if(log.isErrorEnabled())
                log.error("",ex);
        }
        return null;
    }
    public int getBaseGroup(){
        return this.baseGroup;
    }
    
    /**
     * -1 until setBaseGroup is called; copied by clone and deepClone.
     */
    int baseGroup=-1;
}
