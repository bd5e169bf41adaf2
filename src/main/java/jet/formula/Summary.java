/*
 * Sums one column across records into an accumulator whose type, INTEGER, NUMBER or CURRENCY, is
 * fixed when the accumulator is created. Null cells are skipped, and the sum stays null until a
 * non-null value arrives.
 */
package jet.formula;

import java.math.BigDecimal;
import java.sql.Types;

import jet.connect.DbBigInt;
import jet.connect.DbColDesc;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;

class Summary extends Aggregation {
	public void reset() {
		super.reset();
		if (agg != null)
			agg.bNull = true;
	}
	public void exec(jet.connect.Record rec) {

		DbColDesc colDesc;
		int type;
		try {
			// Before the first record agg is null, so getColDesc throws and the catch creates the
			// accumulator.
			colDesc = agg.getColDesc();
			type = DataTypeDef.SqlToFml(colDesc.getSqlType(), colDesc.isCurrency());
		} catch (NullPointerException npe) {
			DbValue val = rec.getCell(desc.fieldname);
			// A DECIMAL sum type passes true as SqlToFml's currency flag, whatever the column's
			// own flag is.
			type = desc.getSumSqlType() == Types.DECIMAL ? 
					DataTypeDef.SqlToFml(val.getSqlType(), true): DataTypeDef.SqlToFml(val.getSqlType(), val.isCurrency());
			agg = DataTypeDef.makeData(type);
			colDesc = agg.getColDesc();
			colDesc.setColIndex(val.getColDesc().getColIndex());
			agg.bNull = true;			
		}		
		DbValue val = rec.getCell(colDesc);
		if (val.bNull != false) 
			return;
		if (agg.bNull)
			agg.bNull = false;
		switch (type) {
			case DataType.INTEGER:
				((DbBigInt)agg).value += ((DbNumber)val).longValue();
				break;
			case DataType.NUMBER:
				((DbDouble)agg).value += ((DbNumber)val).doubleValue();
				break;
			case DataType.CURRENCY:
				if (((fCurrency)agg).value == null)
					((fCurrency)agg).value = new java.math.BigDecimal(0);
				// DbDecimal cells add exactly, and other cells are parsed from their text. Only if
				// parsing fails is the double used, and its BigDecimal keeps the full binary
				// expansion: 0.1 becomes
				// 0.1000000000000000055511151231257827021181583404541015625.
				if (val instanceof DbDecimal)
					((fCurrency)agg).value = ((fCurrency)agg).value.add(((DbDecimal)val).get());
				else
					try {
						((fCurrency)agg).value = ((fCurrency)agg).value.add(new java.math.BigDecimal(val.toString()));
					} catch (NumberFormatException nfe) {
						((fCurrency)agg).value = ((fCurrency)agg).value.add(new java.math.BigDecimal(((DbNumber)val).doubleValue()));
					}
				break;
		}
	}
	Summary() {
	}
	Summary(AggDesc desc) {
		super(desc);
	}
}
