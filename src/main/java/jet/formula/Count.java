/*
 * Counts records whose named field is not null, accumulating into an integer value that starts
 * non-null.
 */
package jet.formula;

import jet.connect.DbBigInt;
import jet.connect.Record;

class Count extends Aggregation
{
	private int fieldIndex=-1;

	public void exec(Record rec)
	{
		// The column index is looked up by name on the first record only and reused afterwards.
		if(fieldIndex==-1)
			fieldIndex = rec.getCell(desc.fieldname).getColDesc().getColIndex();
		if(!rec.getCell(fieldIndex).bNull){
			((DbBigInt)agg).value++;	
		}
	}
    Count(){}
	Count(AggDesc agg1)
	{
		super(agg1);
		agg=DataTypeDef.makeData(DataType.INTEGER);
        agg.bNull=false;
	}
} // end Count
