/*
 * Evaluates and prints one two-operand node of the formula syntax tree. setContext runs first: it
 * passes the context into both operands, then works out this node's result type code from the
 * operator id and the operand type codes. evaluate then computes both operand values and switches
 * on the operator id and those type codes. It hands the arithmetic and comparisons to private
 * evaluate overloads for double, BigDecimal, String and boolean, and hands date, time and
 * membership cases to JavaFormula helpers. The wrapped result is stored in the inherited
 * theDbValue. toString prints "a op b" through Operator.operIDToString, or a replacement name once
 * the node is pushed down.
 */
package jet.formula.syntaxtree;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDouble;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.formula.JavaFormula;
import jet.formula.fArray;
import jet.formula.fCurrency;
import jet.formula.fRange;

/**
 * Binary Expression: The abstract syntax tree node for a binary expression.
 */
public class BinaryExpression extends Expression {
    ///////////////////////
    // instance variables
    //
    /**
     * Operator type ID */
    protected int operatorID;
    /**
     * First operand */
    protected Expression expOne;
    /**
     * Second operand */
    protected Expression expTwo;
    ////////////////////////
    // standard accessors
    //
    /** Provide access to the second operand. */
    public Expression getOperandTwo() {
	return expTwo;
    }
    //-------------------
    /** Serialize the expression as a string.
     */ 
    public String toString(boolean forComparison) {
	String s = "";
	// When printing for comparison on a node marked for push-down, the inherited replacedName
	// stands for the whole expression text. Every other call formats the two operands recursively.
	if((forComparison == true) && (canBePushDown == true)) {
	    s = replacedName;
	} else {
	    s = formatOperands(forComparison);
	}
	return s;
    }
    //-------------------
    /** Constructor */
    public BinaryExpression(Expression e1, Expression e2, int oper) {
	super(2);
	//set instance variables
	expOne = e1;
	expTwo = e2;
	operatorID = oper;
	//set the parents
	expOne.setParent(this);
	expTwo.setParent(this);
    } // BinaryExpression
    //-----------------------
    /** Format the two operands around the operator. 
     *@return - "<operand_a> <operator> <operand_b>"
     */
    private String formatOperands(boolean forComparison) {
	// Both operands are printed with the same forComparison flag, so a pushed-down child shows its
	// replacement name inside this text. For example, x and 2 with an operator whose text is '+'
	// give "x + 2".
	StringBuffer buf = new StringBuffer();
	buf.append(expOne.toString(forComparison));
	buf.append(" ");
	buf.append(Operator.operIDToString(operatorID));
	buf.append(" ");
	buf.append(expTwo.toString(forComparison));
	return buf.toString();
    }	
    ///////////////////
    /**
     * Provide access to the first operand in binary expression
     */
    public Expression getOperandOne() {
	return expOne;
    } // getOperandOne
    //---------------------------------
    private double evaluate(double val1, double val2, int oper) {
	// Operator ids this overload does not handle return 0. Division follows double rules, so a
	// zero divisor gives Infinity or NaN and does not throw.
	double result = 0;
	switch(oper) {
	case 3: 
	    result = val1 + val2;
	    break;
	case 4: 
	    result = val1 - val2;
	    break;
	case 5: 
	    result = val1 * val2;
	    break;
	case 6:
	    result = val1/val2;
	    break;
	case 7:
	    // Percent of val2: 25 and 200 give 25*100/200 = 12.5.
	    result = val1*100/val2;
	    break;
	case 17:
	    result = Math.pow(val1, val2);
	    break;
	case 18:
	    // Each side is rounded to a whole number before a truncating long division. 7.6 and 2.4
	    // become 8 and 2, giving 4, while 7 and 2 give 3. A divisor that rounds to zero throws
	    // ArithmeticException.
	    result = Math.round(Math.round(val1)/Math.round(val2));
	    break;
	}//switch
	return result;
    } // evaluate (double,double)
    //------------------------------------------------------------
    private String evaluate(String val1, double val2, int oper) {	
	// Only operator 3 is handled, and it appends the double's text: "x" and 2.0 give "x2.0". Any
	// other id returns null.
	String result = null;
	switch(oper) {
	case 3: 
	    result = val1 + String.valueOf(val2);
	    break;
	}//switch
	return result;
    } // evaluate (string,double)
    //------------------------------------------------------------
    private String evaluate(String val1, String val2, int oper) {
	// Only operator 3 joins the two strings; any other id returns null.
	String result = null;
	switch(oper) {
	case 3: 
	    result = val1 + val2;
	    break;
	}//switch
	return result;
    } // evaluate (string,string)
    //-------------------------------
    /**
     * String + number(fCurrency)
     */
    private String evaluate(String val1, BigDecimal val2, int oper) {	
	// String.valueOf uses BigDecimal.toString, which may print exponent notation for some scales.
	String result = null;
	switch(oper) {
	case 3: 
	    result = val1 + String.valueOf(val2);
	    break;
	}//switch
	return result;
    } // evaluate (string,BigDecimal)
    //---------------------------------------
    /**
     * operator one and two are comparable
     */
    private boolean evaluate(int oper, double val1, double val2) {	
	// The result starts as true, so an id outside 8 to 13 reports true.
	boolean result = true;
	switch(oper) {
	case 8: 
	    result = val1 > val2;
	    break;
	case 9: 
	    result = val1 < val2;
	    break;
	case 10: 
	    result = val1 >= val2;
	    break;
	case 11:
	    result = val1 <= val2;
	    break;
	case 12:
	    result = val1 == val2;
	    break;
	case 13:
	    result = val1 != val2;
	    break;
	} // switch
	return result;
    } // evaluate (double,double)
    //-----------------------------
    private boolean evaluate(int oper, BigDecimal val1, BigDecimal val2) {
	// BigDecimal.compareTo ignores scale, so 2.0 and 2.00 are equal here. It returns only -1, 0 or
	// 1, which the == 1 and == -1 tests rely on. Unhandled ids return false.
	boolean result = false;
	int ind = 0;
	switch(oper) {
	case 8: 
	    ind = val1.compareTo(val2);
	    if(ind == 1) {
		result = true;
	    }
	    break;
	case 9: 
	    ind = val1.compareTo(val2);
	    if(ind == -1) {
		result = true;
	    }
	    break;
	case 10: 
	    ind = val1.compareTo(val2);
	    if(ind >= 0) {
		result = true;
	    }
	    break;
	case 11:
	    ind = val1.compareTo(val2);
	    if(ind <= 0) {
		result = true;
	    }
	    break;
	case 12:
	    result = val1.compareTo(val2) == 0;
	    break;
	case 13:
	    result = val1.compareTo(val2) != 0;
	    break;
	} // switch
	return result;
    } // evaluate (BigDecimal,BigDecimal)
    //-----------------------------
    /**
     * Boolean (in db form) evaluates the operator ID.
     */
    private boolean evaluate(boolean val1, boolean val2, int oper) {
	// Both inputs are already computed, so operators 15 and 16 do not short-circuit. Other ids,
	// including 8 to 11 when they reach this overload for DbBit operands, return false.
	boolean result = false;
	switch(oper) {
	case 12: 
	    result = val1 == val2;
	    break;
	case 13: 
	    result = val1 != val2;
	    break;
	case 15:
	    result = val1 && val2;
	    break;
	case 16:
	    result = val1 || val2;
	    break;
	} // switch
	return result;
    } // evaluate (boolean,boolean)
    //-------------------------------
    /**
     * A string is produced for display, when second value is Boolean.
     * @return - the results of the operation.
     */
    private String evaluate(String result,  boolean val2, int oper) {
	//val2 is boolean
	String resultStr = result + String.valueOf(val2);
	// The operator id is not consulted: "a" and true give "atrue".
	return resultStr;
    }//evaluate
    //------------------------------------------------
    /**
     * Compare two strings
     */
    private boolean evaluate(int oper, String val1, String val2) {
	// String.compareTo is case-sensitive and orders by UTF-16 code units, so "Z" sorts before "a".
	// Equality uses equals, not compareTo.
	boolean result = false;
	int ind = 0;
	switch(oper) {
	case 8: 
	    ind = val1.compareTo(val2);
	    if(ind > 0) {
		result = true;
	    }
	    break;
	case 9: 
	    ind = val1.compareTo(val2);
	    if(ind < 0) {
		result = true;
	    }
	    break;
	case 10: 
	    ind = val1.compareTo(val2);
	    if(ind >= 0) {
		result = true;
	    }
	    break;
	case 11:
	    ind = val1.compareTo(val2);
	    if(ind <= 0) {
		result = true;
	    }
	    break;
	case 12:
	    result = val1.equals(val2);
	    break;
	case 13:
	    result = !val1.equals(val2);
	    break;
	}//switch
	return result;
    }// evaluate (string,string)
    //--------------------------------------------------------------
    /**
     * Remaining value combinations for '*,/,-,+,%,^,\'.
     */
    private BigDecimal evaluate(BigDecimal v1, BigDecimal v2, int oper) {
	// Unhandled ids return null.
	BigDecimal result = null;
	switch(oper) {
	case 3:
	    result = v1.add(v2);
	    break;
	case 4: 
	    result = v1.subtract(v2);
	    break;
	case 5: 
	    result = v1.multiply(v2);
	    break;
	case 6:
	    // The quotient keeps 20 decimal places, rounded half-down: 1 and 3 give
	    // 0.33333333333333333333. A zero divisor throws ArithmeticException.
	    result = v1.divide(v2,20,BigDecimal.ROUND_HALF_DOWN);
	    break;
	case 7:
	    double r = 100.0;
	    // Built from a double, the factor 100 is exactly 100 with scale 0; the quotient keeps 20
	    // decimals, as a division does.
	    BigDecimal bCentum = new BigDecimal(r);
	    result = v1.multiply(bCentum).divide(v2,20,BigDecimal.ROUND_HALF_DOWN);
	    break;
	case 17:
	    // Power is computed in double, and new BigDecimal(double) keeps the exact binary value of
	    // that double.
	    result = new BigDecimal(Math.pow(v1.doubleValue(), v2.doubleValue()));
	    break;
	case 18:
	    // toBigInteger drops the fraction of each side before the integer division: 7.9 and 2.5
	    // become 7 and 2, giving 3.
	    result = new BigDecimal(v1.toBigInteger().divide(v2.toBigInteger()));
	    break;
	}//switch
	return result;
    } // evaluate (fCurrency,fCurrency)
    //---------------------------------------------------------
    /**
     * Evaluate returns the results of the binary expression.
     */
    public DbValue evaluate() {
	// Both operands are computed before dispatch, even for operators 15 and 16. If an operator id
	// or a pair of type codes has no branch, theDbValue is not assigned and whatever it held
	// before is returned.
	double dbl = 0;
	boolean boolResult = false;
	Date tempDate = null;
	Time tempTime = null;
	// --- get the values of the two operands
	DbValue opValueOne = expOne.evaluate();
	DbValue opValueTwo = expTwo.evaluate();
	switch (operatorID) {
	// --- comparison operators
	case 8:
	case 9:
	case 10:
	case 11:
	case 12:
	case 13:
	    // Comparisons switch on the operand type codes that setContext filled in. Numeric pairs
	    // are widened: 1 (DbBigInt) with 2 (DbDouble) compares as doubles, and either one with 3
	    // (fCurrency) compares as BigDecimal. A pair with no case leaves boolResult false.
	    switch(expOne.dataType) {
	    case 1:
		switch(expTwo.dataType) {
		case 1:
		    // Long values go through the double overload, so 3 > 2 is tested as 3.0 > 2.0.
		    boolResult = evaluate(operatorID, ((DbBigInt)opValueOne).value, ((DbBigInt)opValueTwo).value);
		    break;
		case 2:
		    boolResult = evaluate(operatorID, (double)((DbBigInt)opValueOne).value, ((DbDouble)opValueTwo).value);
		    break;
		case 3:
		    boolResult = evaluate(operatorID, 
					  new BigDecimal((double)((DbBigInt)opValueOne).value), 
					  ((fCurrency)opValueTwo).value);
		    break;
		}//end switch (expTwo)
		break;
	    case 2:
		switch(expTwo.dataType) {
		case 1:
		    boolResult = evaluate(operatorID, ((DbDouble)opValueOne).value, (double)((DbBigInt)opValueTwo).value);
		    break;
		case 2:
		    boolResult = evaluate(operatorID, ((DbDouble)opValueOne).value, ((DbDouble)opValueTwo).value);
		    break;
		case 3:
		    boolResult = evaluate(operatorID,
					  new BigDecimal(((DbDouble)opValueOne).value),
					  ((fCurrency)opValueTwo).value);
		    break;
		}//end switch (expTwo)
		break;
	    case 3:
		// --- convert number/double in expTwo to fCurrency 
		BigDecimal b = null;
		switch(expTwo.dataType) {
		case 1:
		    // The right value is turned into BigDecimal, so a currency value on the left always
		    // compares as BigDecimal.
		    b = new BigDecimal((double)((DbBigInt)opValueTwo).value);
		    break;
		case 2:
		    b = new BigDecimal(((DbDouble)opValueTwo).value);
		    break;
		case 3:
		    b = ((fCurrency)opValueTwo).value;
		    break;
		}//end switch
		// --- compare fCurrency
		boolResult = evaluate(operatorID, ((fCurrency)opValueOne).value, b);
		break;
	    case 4: 
		// Bits reach the boolean overload, where only operators 12 and 13 can yield true.
		boolResult = evaluate(((DbBit)opValueOne).value, ((DbBit)opValueTwo).value, operatorID);
		break;
	    case 5:
		boolResult = evaluate(operatorID, ((DbChar)opValueOne).value, ((DbChar)opValueTwo).value);
		break;
	    case 6:
		// Date, time and timestamp values are compared as numbers through the double comparison
		// overload.
		boolResult = evaluate(operatorID, ((DbDate)opValueOne).value, ((DbDate)opValueTwo).value);
		break;
	    case 7:
		boolResult = evaluate(operatorID, ((DbTime)opValueOne).value, ((DbTime)opValueTwo).value);
		break;
	    case 8:
		boolResult = evaluate(operatorID, ((DbTimestamp)opValueOne).value, ((DbTimestamp)opValueTwo).value);
		break;
	    }// end switch (expOne) 
	    // Every comparison is wrapped as a DbBit, which matches the type 4 that setContext gives
	    // these ids.
	    theDbValue = new DbBit(boolResult);
	    break;
  	    // --- mathematical operators
	case 3:
        case 4:
	case 5:
	case 6:
	case 7:
	case 17:
	case 18:
	    // Arithmetic switches first on the left operand's type. When a currency operand is
	    // involved, or both operands are longs, this node's own dataType from setContext picks the
	    // wrapper: 2 gives DbDouble, otherwise fCurrency or DbBigInt.
	    switch(expOne.dataType){
	    case 2:
		switch(expTwo.dataType) {
		case 2:			
		    dbl = evaluate(((DbDouble)opValueOne).value, ((DbDouble)opValueTwo).value, operatorID);
		    theDbValue = new DbDouble(dbl);
		    break;
		case 1:
		    dbl = evaluate(((DbDouble)opValueOne).value, (double)((DbBigInt)opValueTwo).value, operatorID);
		    theDbValue = new DbDouble(dbl);
		    break;
		case 3:
		    BigDecimal b = evaluate(new BigDecimal(((DbDouble)opValueOne).value), ((fCurrency)opValueTwo).value, operatorID);
		    // setContext types percent as 2, so 50.0 as a percent of currency 200 returns DbDouble
		    // 25.0. The other operators here return fCurrency.
		    theDbValue = dataType == 2 ? (DbValue)new DbDouble(b.doubleValue()) : new fCurrency(b);
		}//end switch
		break;
	    case 1:
		switch(expTwo.dataType) {
		case 1:
		    // Long operands are computed in double, so products above 2^53 lose low digits; a
		    // division or percent keeps its decimals.
		    dbl = evaluate(((DbBigInt)opValueOne).value, ((DbBigInt)opValueTwo).value, operatorID);
		    // When setContext gave type 2, the double is kept: 7 and 2 dividing return DbDouble
		    // 3.5. Otherwise the double is cast to long, truncating toward zero, so 3.5 would
		    // become DbBigInt 3.
		    theDbValue = dataType == 2 ? (DbValue)new DbDouble(dbl) : new DbBigInt((long)dbl);
		    break;
		case 2:
		    dbl = evaluate(((DbBigInt)opValueOne).value, ((DbDouble)opValueTwo).value, operatorID);
		    theDbValue = new DbDouble(dbl);
		    break;
		case 3:
		    BigDecimal b = evaluate(new BigDecimal((double)((DbBigInt)opValueOne).value), ((fCurrency)opValueTwo).value, operatorID);
		    theDbValue = dataType == 2 ? (DbValue)new DbDouble(b.doubleValue()) : new fCurrency(b);
		    break;
		}//end switch
		break;
	    case 3:
		BigDecimal bNum = null;
		switch(expTwo.dataType) { //convert the second operand to BigDecimal
		case 1:
		    // The currency operand stays exact; a long or double right value is converted to
		    // BigDecimal first.
		    bNum = evaluate(((fCurrency)opValueOne).value, new BigDecimal((double)((DbBigInt)opValueTwo).value), operatorID);
		    theDbValue = dataType == 2 ? (DbValue)new DbDouble(bNum.doubleValue()) : new fCurrency(bNum);
		    break;
		case 2:
		    bNum = evaluate(((fCurrency)opValueOne).value, new BigDecimal(((DbDouble)opValueTwo).value), operatorID);
		    theDbValue = dataType == 2 ? (DbValue)new DbDouble(bNum.doubleValue()) : new fCurrency(bNum);
		    break;
		case 3:
		    bNum = evaluate(((fCurrency)opValueOne).value, ((fCurrency)opValueTwo).value, operatorID);
		    theDbValue = dataType == 2 ? (DbValue)new DbDouble(bNum.doubleValue()) : new fCurrency(bNum);
		    break;
		}//end switch
		break;
	    case 5:	
		// With text on the left, every operator in this group appends the right value's toString;
		// the operator id is not consulted.
		String s1 = ((DbChar)opValueOne).value;
		String s = "";
		s = s1 + opValueTwo.toString();
		theDbValue = new DbChar(s);
		break;
	    case 6:
		switch(expTwo.dataType) {
		case 6:
		    // Only subtraction of two dates is computed: the result of DateSubDate is truncated to
		    // long and used as the millisecond value of a new Date. Any other operator wraps a
		    // null date.
		    if(operatorID == 4) {
			dbl = JavaFormula.DateSubDate(((DbDate)opValueOne).getDate(), ((DbDate)opValueTwo).getDate());
			long tempLong = (long)dbl;
			tempDate = new Date(tempLong);
 		    } else {
			tempDate = null;
		    }
		    theDbValue = new DbDate(tempDate);
		    break;
		case 1: //count forward or backward operator id, (- or +)
		    // Operator 3 calls DateAddNum; every other operator in this group, multiplication
		    // included, calls DateSubNum.
		    if(operatorID == 3) {
			tempDate = JavaFormula.DateAddNum(((DbDate)opValueOne).getDate(), ((DbBigInt)opValueTwo).value);
		    } else {
			tempDate = JavaFormula.DateSubNum(((DbDate)opValueOne).getDate(), ((DbBigInt)opValueTwo).value);
		    }
		    theDbValue = new DbDate(tempDate);
		    break;
		}//end switch (expTwo)
		break;
	    case 7:
		switch(expTwo.dataType){
		case 7:
		    // Times follow the same rule: subtraction goes through TimeSubTime, and any other
		    // operator wraps a null time.
		    if(operatorID == 4) {
			dbl = JavaFormula.TimeSubTime(((DbTime)opValueOne).getTime(), ((DbTime)opValueTwo).getTime());
			long tempLong = (long)dbl;
			tempTime = new Time(tempLong);
		    } else {
			tempTime = null;
		    }
		    theDbValue = new DbTime(tempTime);
		    break;
		case 1://number, consider time
		    // Operator 3 calls TimeAddNum; any other operator calls TimeSubNum.
		    if(operatorID == 3) {
			tempTime = JavaFormula.TimeAddNum(((DbTime)opValueOne).getTime(), ((DbBigInt)opValueTwo).value);
		    } else {
			tempTime = JavaFormula.TimeSubNum(((DbTime)opValueOne).getTime(), ((DbBigInt)opValueTwo).value);
		    }
		    theDbValue = new DbTime(tempTime);
		    break;
		}//end switch (op two)
		break;
	    case 8:
		switch(expTwo.dataType){
		case 1:
		    Timestamp ts1 = null;
		    // the number is taken as seconds
		    if(operatorID == 3) {
			// Both branches make the same call, because the double overload applies operatorID
			// itself. A timestamp value of 1000 plus 5 gives 1000 + 5000 = 6000.
			dbl = evaluate(((DbTimestamp)opValueOne).value, ((DbBigInt)opValueTwo).value  * 1000, operatorID);
		    } else {
			dbl = evaluate(((DbTimestamp)opValueOne).value, ((DbBigInt)opValueTwo).value  * 1000, operatorID);
		    }
		    ts1 = new Timestamp((long)dbl);
		    theDbValue = new DbTimestamp(ts1);
		    break;
		case 8:
		    // The two timestamp values are combined by the operator and then divided by 1000. A
		    // difference of 5000 becomes 5, which is used as the new Timestamp's value.
		    double millis = evaluate(((DbTimestamp)opValueOne).value, ((DbTimestamp)opValueTwo).value, operatorID);
		    millis = millis/1000;
		    Timestamp ts2 = new Timestamp((long)millis);
		    theDbValue = new DbTimestamp(ts2);
		    break;
		}//end switch (exptwo)
		break;
	    }//switch(expOne.dataType):for mathematical operations
	    break;
	    //Boolean Operators
	case 15:
	case 16:
	    // Both sides were computed before this point, so the right side of operators 15 and 16
	    // always runs.
	    boolResult = evaluate(((DbBit)opValueOne).value, ((DbBit)opValueTwo).value, operatorID);
	    theDbValue = new DbBit(boolResult);
	    break;
	case 14:
	    boolResult = false;
	    fArray ary = null;
	    fRange rng = null;
	    DbValue[] dbValArray = null;
	    // The runtime class of the right value picks the membership test. A range goes to
	    // JavaFormula.inrng, an array to JavaFormula.inary, and a DbChar to a substring test. Any
	    // other right value leaves the result false.
	    if(opValueTwo instanceof fRange) {
		rng = (fRange)opValueTwo;
		dbValArray = rng.value;
		switch(expOne.dataType) {
		case 1: //long
		    boolResult = JavaFormula.inrng(((DbBigInt)opValueOne).value, dbValArray);
		    break;
		case 2: 
		    boolResult = JavaFormula.inrng(((DbDouble)opValueOne).value, dbValArray);
		    break;
		case 3:
		    boolResult = JavaFormula.inrng(((fCurrency)opValueOne).value, dbValArray);
		    break;
		case 4:
		    boolResult = JavaFormula.inrng(((DbBit)opValueOne).value, dbValArray);
		    break;
		case 5: //String
		    boolResult = JavaFormula.inrng(((DbChar)opValueOne).value, dbValArray);
		    break;
		case 6:
		    // Date, time and timestamp values become java.util.Date objects built from their
		    // numeric value before the test.
		    boolResult = JavaFormula.inrng(new java.util.Date(((DbDate)opValueOne).value), dbValArray);
		    break;
		case 7:
		    boolResult = JavaFormula.inrng(new java.util.Date(((DbTime)opValueOne).value), dbValArray);
		    break;
		case 8: //TimeStamp
		    boolResult = JavaFormula.inrng(new java.util.Date(((DbTimestamp)opValueOne).value), dbValArray);
		    break;	
		}//end switch(expOne.dataType)
	    } else if(opValueTwo instanceof fArray) {
		ary = (fArray)opValueTwo;
		dbValArray = ary.value;
		switch(expOne.dataType) {
		case 1: //long
		    boolResult = JavaFormula.inary(((DbBigInt)opValueOne).value, dbValArray);
		    break;
		case 2: 
		    boolResult = JavaFormula.inary(((DbDouble)opValueOne).value, dbValArray);
		    break;
		case 3:
		    boolResult = JavaFormula.inary(((fCurrency)opValueOne).value, dbValArray);
		    break;
		case 4:
		    boolResult = JavaFormula.inary(((DbBit)opValueOne).value, dbValArray);
		    break;
		case 5: //String
		    boolResult = JavaFormula.inary(((DbChar)opValueOne).value, dbValArray);
		    break;
		case 6:
		    boolResult = JavaFormula.inary(new java.util.Date(((DbDate)opValueOne).value), dbValArray);
		    break;
		case 7:
		    boolResult = JavaFormula.inary(new java.util.Date(((DbTime)opValueOne).value), dbValArray);
		    break;
		case 8: //TimeStamp
		    boolResult = JavaFormula.inary(new java.util.Date(((DbTimestamp)opValueOne).value), dbValArray);
		    break;		
		}//switch(expOne.dataType)
	    } else if (opValueTwo instanceof DbChar) {
		// check if the first element is a substring of the CHAR
		String temp2 = ((DbChar)opValueOne).value;
		if(((DbChar)opValueTwo).value.indexOf(temp2) >= 0) {
		    boolResult = true;
		}
	    }
	    theDbValue = new DbBit(boolResult);
	    break;
	}//switch
	return theDbValue;
    } // evaluate
    //--------------------------------------------------------------------------------
    public String createJavaCode() {
	StringBuffer buf = new StringBuffer();
	return buf.toString();
    } // createJavaCode
    //---------------------------------------------------------------------
    public int getOperator() {
	return operatorID;
    }
    //------------------------------------------------
    public void setContext(Symbol s, Symbol cntx) {
	// This must run before evaluate. The children get their context first, so their dataType is
	// known when this node's type is worked out from it.
	theContext = s;
	scope = cntx;
	if(expOne != null)
	    expOne.setContext(s, cntx);
	if(expTwo != null)
	    expTwo.setContext(s, cntx);
	// Percent is always type 2, and comparisons and operators 15 and 16 are always type 4.
	// Everything else follows the operands: long with double gives 2, currency on either numeric
	// side gives 3, and a date on the left gives 6 whatever the right side is. Pairs with no case
	// leave dataType unchanged.
	switch(operatorID) {
	case 7: //percent
	    dataType = 2;
	    break; 
	case 8:
	case 9:
	case 10:
	case 11:
	case 12:
	case 13:
	case 15:
	case 16:
	    dataType = 4;
	    break;
	default:
	    switch(expOne.dataType) {
	    case 1:
		switch(expTwo.dataType) {
		case 1:
		    // Long with long stays type 1, except for the three Operator constants named here,
		    // which give type 2 so that a quotient keeps its decimals.
		    dataType = operatorID == Operator.DIVIDE_OPER || operatorID == Operator.POWER_OPER || operatorID == Operator.INTDIVIDE_OPER ? 2 : 1;
		    break;
		case 2:
		    dataType = 2;
		    break;
		case 3:
		    dataType = 3;
		    break;
		}//end switch
		break;
	    case 2:
		switch(expTwo.dataType) {
		case 1:
		case 2:
		    dataType = 2;
		    break;
		case 3:
		    dataType = 3;
		    break;
		}//end switch
		break;
	    case 3:
		dataType = 3;
		break;
	    case 5:
		dataType = 5;
		break;
	    case 6:
		dataType = 6;
		break;
	    case 7:
		dataType = 7;
		break;
	    case 8:
		dataType = 8;
		break;
	    }//switch
	}//switch
    }//setContext
}// BinaryExpression
