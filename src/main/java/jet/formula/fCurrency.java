package jet.formula;

import java.math.BigDecimal;

import jet.connect.DbColDesc;
import jet.connect.DbDecimal;

public class fCurrency extends jet.connect.DbDecimal {
	/**
	 * With no value the result is null; the BigDecimal constructor marks the value non-null even
	 * when it is passed null.
	 */
	public fCurrency() {
		super(null);
		this.bNull = true;
	}
	public fCurrency(java.math.BigDecimal value) {
		this(value, false);
	}
	private fCurrency(java.math.BigDecimal value, boolean bNull) {
		super(null);
		super.value = value;
		super.bNull = bNull;
	}
	public fCurrency(DbColDesc _colDesc) {
		super(_colDesc);
	}
	/**
	 * The scale of the value, the number of digits after the decimal point; the value must be set.
	 */
	public int getScale() {
		return value.scale();
	}
	public Object clone() {
		fCurrency tmpObj = new fCurrency(super.desc);
		tmpObj.bNull = this.bNull;
		// The clone shares the BigDecimal. It is immutable, and Summary assigns a new instance on
		// every add.
		tmpObj.value = this.value;
		return tmpObj;
	}
}
