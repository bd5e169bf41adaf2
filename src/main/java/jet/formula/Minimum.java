/*
 * Keeps the smallest non-null value of one field across records: exec runs once per record,
 * getValue converts the result to its formula data type, and reset drops it so the next exec
 * starts over.
 */
package jet.formula;

import java.math.BigDecimal;

import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;

class Minimum  extends Aggregation
{

	public void exec( Record rec ){
		DbValue v = null;
        try
        {
        	// While agg is null this throws NullPointerException. The handler looks the cell up by
        	// field name, clones it as the starting minimum and stores the column index. An
        	// out-of-range index skips the record.
        	v = rec.getCell(agg.getColDesc());
        }
        catch ( NullPointerException e )
        {
        	v = rec.getCell(desc.fieldname);
        	if (agg == null)
        		agg = (DbValue)v.clone();
            agg.getColDesc().setColIndex(v.getColDesc().getColIndex());
        }
        catch( ArrayIndexOutOfBoundsException e ){
            return;
        }
        if (!v.bNull && agg.compareTo(v) > 0)
        {
            agg.set(v);
        }
    	// Takes the first non-null value when the running value is still null.
    	if (!v.bNull && agg.bNull)
    	{
    		agg.set(v);
    		agg.bNull = false;
    	}
    }

	public DbValue getValue(){
        int  dataType = DataTypeDef.SqlToFml(agg.getSqlType(), agg.isCurrency());
        DbValue value = DataTypeDef.makeData(dataType);
        value.bNull = agg.bNull;
        if (!value.bNull)
        switch( dataType )
        {
		case DataType.INTEGER:
        	((DbBigInt)value).value = ((DbNumber)agg).longValue();
        	break;
		case DataType.NUMBER:
			((DbDouble)value).value = ((DbNumber)agg).doubleValue();
			break;
        case DataType.CURRENCY:
			((fCurrency)value).value = new BigDecimal(agg.toString());
			break;
		case DataType.STRING:
			((DbChar)value).value = agg.toString();
			break;

        default:
			value.set( agg );
			break;
        }
        agg=value;
        return agg;
    }

    public void reset(){
        if( agg!=null )
            agg=null;
    }
	Minimum()
	{
	}
	Minimum(AggDesc desc){
		super(desc);
	};

}
