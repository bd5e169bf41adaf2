package jet.formula.syntaxtree;

import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.formula.DataTypeDef;
import jet.formula.fArray;
import jet.formula.fBoolArray;
import jet.formula.fCurArray;
import jet.formula.fDateArray;
import jet.formula.fDateTimeArray;
import jet.formula.fIntArray;
import jet.formula.fNumArray;
import jet.formula.fStrArray;
import jet.formula.fTimeArray;

/**
 * Array element expression - a[10] or a[high] or a[1..5]
 *
 */
public class ArrayElementExpression extends Expression {
	private Expression arrayExpression;
	private SubscriptExpression subscript;

	public String toString(boolean delphiCode) {
		return arrayExpression.toString(delphiCode) + subscript.toString(delphiCode);
	}

	/**
	 * Creates new ArrayElementExpression
	 * 
	 * @param arrayExpr Expression
	 * @param subscriptExpression SubscriptExpression
	 */
	public ArrayElementExpression(Expression arrayExpr, SubscriptExpression subscriptExpression) {
		super(13);
		arrayExpression = arrayExpr;
		subscript = subscriptExpression;
		arrayExpression.setParent(this);
		subscript.setParent(this);
	}

	/**
	 * Evaluates to a single element when the subscript holds one expression, otherwise to the
	 * inclusive sub-range, as a substring for strings or a new array of the same element type.
	 */
	public DbValue evaluate() {
		DbValue array = arrayExpression.evaluate();
		DbChar string = null;
		fArray fArr = null;
		fArray fResult = null;
		int fromInd = 0;
		int toInd = 0;

		if (subscript.getExpression() != null) {
			DbBigInt index = (DbBigInt)subscript.getExpression().evaluate();
			if (array instanceof DbChar) {
				string = (DbChar)array;
				// The DbChar returned by the array expression is overwritten in place with the
				// extracted character.
				fromInd = (int)index.value;
				// Index is zero-based here; an index outside the string throws from substring.
				string.set(string.value.substring(fromInd, fromInd + 1));
				return string;
			}
			else {
				fArr = (fArray)array;
				return fArr.value[(int)index.value];
			}
		}

		SubRange subRange = subscript.getSubRange();
		Symbol subscriptFrom = subRange.getFromExpression();
		Symbol subscriptTo = subRange.getToExpression();
		DbBigInt subFrom = (DbBigInt)subscriptFrom.evaluate();
		DbBigInt subTo = (DbBigInt)subscriptTo.evaluate();
		fromInd = (int)subFrom.value;
		// The upper bound is inclusive, so one is added for substring and the copy length; a[1..3]
		// gives fromInd 1, toInd 4, len 3.
		toInd = (int)subTo.value + 1;

		if (array instanceof DbChar) {
			string = (DbChar)array;
			string.set(string.value.substring(fromInd, toInd));
			return string;
		}

		fArr = (fArray)array;

		// A reversed range makes len negative and the copy below throws.
		int len = toInd - fromInd;
		// array data types, see ArraySymbol element types shifted by 11
		switch (arrayExpression.dataType) {
			case 12:
				fResult = new fIntArray(len);
				break;
			case 13:
				fResult = new fNumArray(len);
				break;
			case 14:
				fResult = new fCurArray(len);
				break;
			case 15:
				fResult = new fBoolArray(len);
				break;
			case 17:
				fResult = new fDateArray(len);
				break;
			case 18:
				fResult = new fTimeArray(len);
				break;
			case 19:
				fResult = new fDateTimeArray(len);
				break;
			case 16:
				fResult = new fStrArray(len);
				break;
		}
		// copy range of elements of array
		System.arraycopy(fArr.value, fromInd, fResult.value, 0, len);
		return fResult;
	}

	public String createJavaCode() {
		return "";
	}
	
	/**
	 * Get the array expression for getting values
	 * 
	 * @return Expression
	 */
	public Expression getExpression() {
		return arrayExpression;
	}

	/**
	 * Set context and scope
	 * 
	 * @param c Symbol
	 * @param s Symbol
	 */
	public void setContext(Symbol c, Symbol s) {
		theContext = c;
		scope = s;
		subscript.setContext(c, s);
		arrayExpression.setContext(c, s);
		// element type of an array type
		dataType = arrayExpression.dataType - DataTypeDef.array;
	}
	
	/**
	 * Get subscript expression for getting array elements
	 * 
	 * @return SubscriptExpression
	 */
	public SubscriptExpression getSubscript() {
		return subscript;
	}

}
