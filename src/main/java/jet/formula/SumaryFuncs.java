/*
 * Holds static aggregate signatures (StdDev, Variance, PopulationStdDev, Average,
 * PopulationVariance, Count, DistinctCount, Maximum, Minimum, Sum). Each takes a value, with
 * optional pGroup and pData arguments, and returns null. Two checks ask formula.invoke which
 * aggregates fit a column: justify tests one function name against one SQL type, and
 * justifiedOperations tries every key of formula.functions2 and returns the accepted names sorted,
 * with no duplicates. Both describe a single argument of the type SqlToFml gives with false as its
 * second argument, and both treat any exception from the lookup as rejection.
 */
package jet.formula;

import java.util.Enumeration;
import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;

public class SumaryFuncs {
	public static DbDouble StdDev(DbNumber x,DbChar pGroup,DbChar pData)
	{
		return null;	
	}    
	public static DbDouble StdDev(DbNumber x)
	{
		return null;	
	}    
	public static DbDouble StdDev(DbNumber x,DbChar pGroup)
	{
		return null;	
	}    
	public static DbDouble Variance(DbNumber x,DbChar pGroup,DbChar pData)
	{
		return null;	
	}    
	public static DbDouble Variance(DbNumber x)
	{
		return null;	
	}    
	public static DbDouble Variance(DbNumber x,DbChar pGroup)
	{
		return null;	
	}    
	public static DbDouble  PopulationStdDev(DbNumber x,DbChar pGroup,DbChar pData)
	{
		return null;	
	}    
	public static DbDouble   PopulationStdDev(DbNumber x)
	{  
		return null;
	}   
	public static DbDouble   PopulationStdDev(DbNumber x,DbChar pGroup)
	{
		return null;  	
	}   
	public static DbDouble Average(DbDouble x,DbChar pGroup)
	{
		return null;       
	}   
	public static fCurrency  Average(fCurrency x,DbChar pGroup)
	{
		return null;       
	}      
	public static DbDouble Average(DbDouble x)
	{
		return null;    
	}   
	public static fCurrency  Average(fCurrency x)
	{
		return null;       
	}      
	public static DbDouble PopulationVariance(DbNumber x,DbChar pGroup,DbChar pData)
	{
		return null; 
	}   
	public static DbDouble PopulationVariance(DbNumber x,DbChar pGroup )
	{
		return null; 
	}   
	public static DbDouble PopulationVariance(DbNumber x)
	{
		return null; 
	}   
	
	public static fCurrency  Average(fCurrency x, DbChar pGroup,DbChar pData)
	{
		return null;       
	}      
	
	public static DbBigInt Count(DbValue x)
    {
	   return null;    
	}		       
	public static DbBigInt Count(DbValue x,DbChar pGroup)
	{
		return null;    
	}		       
	public static DbBigInt Count(DbValue x,DbChar pGroup,DbChar pData)
	{
		return null;    
	}	
	public static DbBigInt DistinctCount(DbValue x)
    {
	   return null;    
	}		   
	
	public static DbBigInt DistinctCount(DbValue x,DbChar pGroup)
	{
		return null;    
	}		       
	public static DbBigInt DistinctCount(DbValue x,DbChar pGroup,DbChar pData)
	{
		return null;    
	}		
	
	
	public static DbValue Maximum(DbValue x)
	{    
		return null;   
	}		       
	public static DbValue Maximum(DbValue x,DbChar pGroup )
	{
		return null;    
	}		       
	public static DbValue  Maximum(DbValue x,DbChar pGroup,DbChar pData)
	{	
		return null;  
	}   		  
	public static DbValue  Minimum(DbValue x)
	{     
		return null;
	}		       
	public static DbValue  Minimum(DbValue x,DbChar pGroup)
	{     
		return null;
	}		       
	public static DbValue  Minimum(DbValue x,DbChar pGroup,DbChar pData)
	{     
		return null;
	}		
	public static DbNumber Sum(DbNumber x)
	{
		return null;		    
	}		
	
	public static DbNumber Sum(DbNumber x,DbChar pGroup)
	{
		return null;     
	}		
	public static DbNumber Sum(DbNumber x,DbChar pGroup,DbChar pData)
	{
		return null;   
	}		
	/**
	 * Returns true if formula.invoke can resolve funcName against functions2 with one argument of the
	 * column's formula type. Any exception means false.
	 */
	public static boolean justify(String funcName,int sqlType)
	{
            try
            {
                funcName=Aggregation.convertFuncname(funcName);
                int agruType[];
                agruType=new int[1];
                agruType[0]=DataTypeDef.SqlToFml(sqlType,false);
                // The value invoke returns is ignored; only whether it throws decides the answer.
                formula.invoke(funcName,agruType
                ,formula.functions2);

              return true;
            }catch(Exception er)
            {
                return false;
            }			 
	}
	
	
	public static Vector  justifiedOperations(int sqlType)
	{//判断对字段所在列的总计操作集合(AVG,COUNT,MIN,MAX等),在合理时总计功能才可能被允许
		Vector ColSummaryFun=new Vector();
		int position=0;
		int max=0;
		int flag;
        int agruType[];
        agruType=new int[1];
        // The one-element array is built once and reused for every candidate key.
        agruType[0]=DataTypeDef.SqlToFml(sqlType,false);
        Enumeration allFun=formula.functions2.keys();    
            while(allFun.hasMoreElements())
            {
                String key=null;
                String FunName=null;
                int loc=-1;
                try
                {
                    key=(String)allFun.nextElement();
                    loc=key.length();
                    // Each key loses its last character before lookup, so a 4-character key gives
                    // a 3-character name. An empty key makes substring throw and is skipped by the
                    // catch.
                    FunName=key.substring(0,loc-1);
                    Object[] retArg=formula.invoke(FunName,agruType
                           ,formula.functions2);
                     // The name listed is element 1 of invoke's result, not the key. When two keys
                     // produce the same name, the contains check below keeps only one copy.
                     FunName=(String)retArg[1];
                }catch(Exception e)
                {
                    // Any exception leaves FunName null, so nothing is added for this key.
                    FunName=null;
                }
					 
                if(FunName!=null&&ColSummaryFun.contains(FunName))
                {	;
                }else if(FunName!=null)
                {  
			/*用二分排序方法将函数插入到适当位置*/
					flag=0;
					position=0;
					max=ColSummaryFun.size();
					// The search stops at the first index whose element is greater than FunName,
					// which keeps the Vector in ascending, case-sensitive String.compareTo order.
					// Example: inserting COUNT into [AVG, MAX]: position 1 compares with MAX and
					// sets max to 1, then position 0 compares with AVG and sets flag to 1, so
					// COUNT goes at index 1.
					while(flag!=max)
					{
						position=(flag+max)/2;
						if(FunName.compareTo((String)ColSummaryFun.elementAt(position))>=0)
							flag=position+1;
						else
							max=position;
					}
					ColSummaryFun.insertElementAt(FunName,flag);
					 					 
                 }
                FunName=null;
            } 
		// The Vector is empty when no key resolves.
		return ColSummaryFun;
	}		    
}
