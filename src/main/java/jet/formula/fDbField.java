/*
 * Copies one column of a database record into a value holder that formula code can read. The
 * constructor picks the holder's class from the formula data type. Each getDBField call overwrites
 * and returns that same holder, so a result is valid only until the next call on this object. The
 * public overloads resolve the field name, either as given or as mapped by the executing formula,
 * and the protected one reads the cell by a cached column index, falling back to a lookup by name.
 * Array cells go through setArrayValue, which replaces the holder with an array holder of the
 * matching type.
 */
package jet.formula;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.connect.Record;

public class fDbField 
{
	private String fieldname = "";
	/**
	 * Column position cached after a lookup by name; -1 until the first such lookup.
	 */
	private int index = -1; 
	/**
	 * One holder reused by every read; setArrayValue replaces it when the column holds an array.
	 */
	private DbValue dbValue = null;

	public fDbField(String fldName, int fmlType)
	{
		fieldname = fldName;
	
		// A formula type not listed here leaves dbValue null.
		switch(fmlType)
		{
			case DataType.INTEGER	:	
				dbValue = new DbBigInt();		
									break;
			case DataType.NUMBER	:	
				dbValue = new DbDouble();	
									break;
			case DataType.CURRENCY	:	
				dbValue = new fCurrency();
									break;
			case DataType.BOOLEAN	:	
				dbValue = new DbBit();
									break;
			case DataType.STRING	: 
				dbValue = new DbChar();
									break;
			case DataType.DATE:       
				dbValue = new DbDate();
									break;
			case DataType.TIME	:	
				dbValue = new DbTime();
									break;
			case DataType.DATETIME	:	
				dbValue = new DbTimestamp();
									break;
			case DataType.BINARY	:	
				dbValue = new DbBinary();
									break;
			case DataType.TEXT	:	
				dbValue = new fText();
									break;
			case DataType.IMAGE	:	
				dbValue = new fImage();
									break;
		} //switch
	} //ctor


	public DbValue getDBField(Record rec)
	{ //Если не передан экземпляр формулы, то считаем, что поле такое, как оно есть
		//в логической БД, т.е. реальное и оно одно.
    	return getDBField(rec, fieldname);
	}
	
	/**
	 * The executing formula may map the logical field name to another column; a null answer means
	 * no mapping, so the logical name is used.
	 */
	public DbValue getDBField(Record rec, JavaFormula formula)
	{
		String realFName = formula.getCurrentExecutingFormula().getRealDbFieldName(fieldname);
		if (realFName==null) 
			realFName = fieldname;
		return getDBField(rec, realFName);
	}
	
	/**
	 * Fills dbValue from the record cell and returns it; fname is used only when the read by
	 * cached index throws.
	 */
	protected DbValue getDBField(Record rec, String fname)
	{
		DbValue cell;
		
		//Try the cached column index first; on failure look the cell up by name and cache its index.
		try{
			// On the first call index is -1; any exception in this block moves control to the
			// lookup by name, which also refreshes index.
			cell =  rec.getCell(index);
			// DECIMAL cells go into an fCurrency holder as a BigDecimal; if the holder is another
			// numeric class, the cast fails and the value is copied through the DbNumber path
			// instead.
			if (cell instanceof DbDecimal){
				try {
					((fCurrency)dbValue).set(((DbDecimal)cell).get());
					if (cell.bNull == true) ((fCurrency)dbValue).bNull = true;
				}catch(ClassCastException n){
					((DbNumber) dbValue).setValue((DbNumber)cell);
				}
			} else if (cell instanceof DbNumber)
					 ((DbNumber) dbValue).setValue((DbNumber)cell);
				 else if (cell instanceof DbArray)
				 	setArrayValue(cell);
			else 
				dbValue.set(cell);
		} catch(Exception e){
			// Reached on the first call or whenever the indexed read fails; the copy steps repeat
			// those above.
			cell =  rec.getCell(fname);
			if (cell instanceof DbDecimal){
				try {
					((fCurrency)dbValue).set(((DbDecimal)cell).get());
					if (cell.bNull == true) ((fCurrency)dbValue).bNull = true;
				}catch(ClassCastException n){
					((DbNumber) dbValue).setValue((DbNumber)cell);
				}
			} else if (cell instanceof DbNumber)
					 ((DbNumber) dbValue).setValue((DbNumber)cell);
				 else if (cell instanceof DbArray)
				 	setArrayValue(cell);
			else 
				dbValue.set(cell);

			// Only this path copies the column descriptor into the holder, and its column index
			// becomes the cache for later calls.
			DbColDesc cDesc = cell.getColDesc();
			dbValue.setColDesc(cDesc);
			index = dbValue.getColDesc().getColIndex();
		}
		return dbValue;
	} //getDBField

/**
 * Turns a database array cell into a formula array holder stored in dbValue. The element SQL type
 * and currency flag give a scalar formula type, and adding DataTypeDef.array gives the matching
 * array type; an INTEGER column not marked as currency selects INTEGERARRAY. Each raw element is
 * wrapped in a new Db value, and the list is set on the new holder. An element SQL type that the
 * inner switch does not handle leaves values null, so the holder is created without elements.
 */
public void setArrayValue(DbValue array){
	DbNumber []values;
	Object arrVal = null;
	DbColDesc colDesc = (DbColDesc)array.getColDesc().clone();
	int fml_type = DataTypeDef.SqlToFml(colDesc.getSqlType(), colDesc.isCurrency()) + DataTypeDef.array; 

	// The raw value is cast to an array whose element class must match the column's SQL type; a
	// mismatch throws ClassCastException.
	arrVal = ((DbArray) array).getValue();
	values = null;
	switch (fml_type){
		case DataTypeDef.INTEGERARRAY :
			dbValue = new fIntArray();
			switch (colDesc.getSqlType()){
				case Types.BIGINT:
					long longArrVal[] = (long[])arrVal;
					values = new DbBigInt[longArrVal.length];
					for (int i=0; i<longArrVal.length; i++){
						values[i] = new DbBigInt();
						((DbBigInt)values[i]).set(longArrVal[i]);
					}
					break;
				case Types.INTEGER:
					int intArrVal[] = (int[])arrVal;
					values = new DbBigInt[intArrVal.length];
					for (int i=0; i<intArrVal.length; i++){
						values[i] = new DbBigInt();
						((DbBigInt)values[i]).set(intArrVal[i]);
					} 
					break;
				case Types.SMALLINT:
					short sArrVal[] = (short[])arrVal;
					values = new DbBigInt[sArrVal.length];
					for (int i=0; i<sArrVal.length; i++){
						values[i] = new DbBigInt();
						((DbBigInt)values[i]).set(sArrVal[i]);
					} 
					break;
				case Types.TINYINT:
					byte bArrVal[] = (byte[])arrVal;
					values = new DbBigInt[bArrVal.length];
					for (int i=0; i<bArrVal.length; i++){
						values[i] = new DbBigInt();
						((DbBigInt)values[i]).set(bArrVal[i]);
					}
					break;
			} 
			if (values != null)
				((fIntArray)dbValue).set(values);
			break;
		case DataTypeDef.NUMBERARRAY :
			dbValue = new fNumArray();
			switch (colDesc.getSqlType()){
				case Types.DECIMAL:
				case Types.NUMERIC:
					// NUMERIC elements are narrowed to double, so digits beyond double precision
					// are lost.
					BigDecimal bG[] = (BigDecimal[])arrVal;
					values = new DbDouble[bG.length];
					for (int i=0; i<bG.length; i++){
						values[i] = new DbDouble();
						((DbDouble)values[i]).set(bG[i].doubleValue());
					}
					break;
				case Types.DOUBLE:
					double dArrVal[] = (double[])arrVal;
					values = new DbDouble[dArrVal.length];
					for (int i=0; i<dArrVal.length; i++){
						values[i] = new DbDouble();
						((DbDouble)values[i]).set(dArrVal[i]);
					}
					break;
				case Types.FLOAT:
				case Types.REAL:
					float fArrVal[] = (float[])arrVal;
					values = new DbDouble[fArrVal.length];
					for (int i=0; i<fArrVal.length; i++){
						values[i] = new DbDouble();
						((DbDouble)values[i]).set(fArrVal[i]);
					} 
					break;
			} 
			if (values != null)
				((fNumArray)dbValue).set(values);
			break;
		case DataTypeDef.CURRENCYARRAY :
			dbValue = new fCurArray();
			switch (colDesc.getSqlType()){
				// Integer kinds pass through their decimal string, which gives an exact BigDecimal
				// with scale 0.
				case Types.INTEGER:
					int intArrVal[] = (int[])arrVal;
					values = new fCurrency[intArrVal.length];
					for (int i=0; i<intArrVal.length; i++){
						values[i] = new fCurrency();
						((fCurrency)values[i]).set(new BigDecimal((new Integer(intArrVal[i])).toString()));
					} 
					break;
				case Types.BIGINT:
					long longArrVal[] = (long[])arrVal;
					values = new fCurrency[longArrVal.length];
					for (int i=0; i<longArrVal.length; i++){
						values[i] = new fCurrency();
						((fCurrency)values[i]).set(new BigDecimal((new Long(longArrVal[i])).toString()));
					}
					break;
				case Types.SMALLINT:
					short sArrVal[] = (short[])arrVal;
					values = new fCurrency[sArrVal.length];
					for (int i=0; i<sArrVal.length; i++){
						values[i] = new fCurrency();
						((fCurrency)values[i]).set(new BigDecimal((new Short(sArrVal[i])).toString()));
					} 
					break;
				case Types.TINYINT:
					byte bArrVal[] = (byte[])arrVal;
					values = new fCurrency[bArrVal.length];
					for (int i=0; i<bArrVal.length; i++){
						values[i] = new fCurrency();
						((fCurrency)values[i]).set(new BigDecimal((new Byte(bArrVal[i])).toString()));
					}
					break;
				case Types.DECIMAL:
				case Types.NUMERIC:
					BigDecimal bG[] = (BigDecimal[])arrVal;
					values = new fCurrency[bG.length];
					for (int i=0; i<bG.length; i++){
						values[i] = new fCurrency();
						((fCurrency)values[i]).set(bG[i]);
					}
					break;
				// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
				// 0.1000000000000000055511151231257827021181583404541015625; the float case below
				// goes through the string and yields 0.1.
				case Types.DOUBLE:
					double dArrVal[] = (double[])arrVal;
					values = new fCurrency[dArrVal.length];
					for (int i=0; i<dArrVal.length; i++){
						values[i] = new fCurrency();
						((fCurrency)values[i]).set(new BigDecimal(dArrVal[i]));
					}
					break;
				case Types.FLOAT:
				case Types.REAL:
					float fArrVal[] = (float[])arrVal;
					values = new fCurrency[fArrVal.length];
					for (int i=0; i<fArrVal.length; i++){
						values[i] = new fCurrency();
						((fCurrency)values[i]).set(new BigDecimal((new Float(fArrVal[i])).toString()));
					} 
					break;
			} 
			if (values != null)
				((fCurArray)dbValue).set(values);
			break;
		case DataTypeDef.BOOLEANARRAY :
			dbValue = new fBoolArray();
			boolean []arr = (boolean[])arrVal;
			DbBit []bit = new DbBit[arr.length];
			for(int j=0; j<arr.length; j++){
				bit[j] = new DbBit();
				bit[j].set(arr[j]);
			}
			if (bit != null)
				((fBoolArray)dbValue).set(bit);
			break;
		case DataTypeDef.STRINGARRAY :
			dbValue = new fStrArray();
			String []strs = (String[])arrVal;
			DbChar []ch = new DbChar[strs.length];
			for(int i=0; i<strs.length; i++){
				ch[i] = new DbChar();
				ch[i].set(strs[i]);
			}
			if (ch != null)
				((fStrArray)dbValue).set(ch);
				break;
		case DataTypeDef.DATEARRAY :
			dbValue = new fDateArray();
			// Temporal elements arrive as millisecond counts since the epoch and are wrapped in
			// the matching java.sql class.
			long []time = (long[])arrVal;
			DbDate []date = new DbDate[time.length];
			for(int h=0; h < time.length; h++){
				date[h] = new DbDate();
				date[h].setDate(new Date(time[h]));
			}
			if (date != null)
				((fDateArray)dbValue).set(date);
				break;
		case DataTypeDef.TIMEARRAY :
			dbValue = new fTimeArray();
			long []tm = (long[])arrVal;
			DbTime []t = new DbTime[tm.length];
			for(int h=0; h < tm.length; h++){
				t[h] = new DbTime();
				t[h].setTime(new Time(tm[h]));
			}
			if (t != null)
				((fTimeArray)dbValue).set(t);
				break;
		case DataTypeDef.DATETIMEARRAY :
			dbValue = new fDateTimeArray();
			long []ts = (long[])arrVal;
			DbTimestamp []dt = new DbTimestamp[ts.length];
			for(int h=0; h < ts.length; h++){
				dt[h] = new DbTimestamp();
				dt[h].set(new Timestamp(ts[h]));
			} 
			if (dt != null)
				((fDateTimeArray)dbValue).set(dt);
				break;
		case DataTypeDef.TEXTARRAY :
			dbValue = new fTextArray();
			String []text = (String[])arrVal;
			fText []txt = new fText[text.length];
			for(int i=0; i<text.length; i++){
				txt[i] = new fText();
				txt[i].set(text[i]);
			}
			if (txt != null)
				((fTextArray)dbValue).set(txt);
				break;
	}
	// The null flag is applied after the elements are set, so a null array still yields a holder
	// of the right array class.
	if (array.isNull())
		dbValue.setNull();
}

public Object clone(){return null;}

} //class
