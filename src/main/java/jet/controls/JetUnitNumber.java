/*
 * Numeric property that JetNumber stores in an internal length unit and that is read and written
 * as pixels. get, intValue, doubleValue, floatValue and longValue convert the stored unit value to
 * pixels, and each set overload converts pixels to units before storing. getUnit, toUnitString,
 * setUnitValue and getInspValue work on the stored unit value directly. The static helpers read
 * and write inches when unit is 0 and centimetres otherwise. Every constructor turns off
 * change-by, which also drops the changeBy object.
 */
package jet.controls;

import guitools.toolkit.Unit;

import java.text.DecimalFormat;
import java.text.ParsePosition;

import jet.convert.UnitNumberInfo;

/**
* 该类是一个以系统内部长度单位存储值的属性类，读写时与像素值相互转换。
 */
public class JetUnitNumber extends JetNumber implements UnitNumberInfo{
	public int get(){
		return Unit.convertUnitToPixel(super.get());
	}
	// add JetNumber interface methods
	public int intValue(){
		return Unit.convertUnitToPixel(super.intValue());
	}
	public double doubleValue(){
		return Unit.convertUnitToPixel(super.doubleValue());
	}
	/** static method for all unit number, unit 0 means inch, otherwise centimeter */
	static public String get(int length,int unit,int digitCount){
		DecimalFormat fmt=new DecimalFormat();
		fmt.setMaximumFractionDigits(digitCount);
		return fmt.format(unit==0?Unit.convertPixelToInch(length):
			Unit.convertPixelToCentimeter(length));
	}
	public String toCentimeterString(){
		return Double.toString(Unit.convertUnitToCentimeter(super.get()));
	}
	public String toString(){
		return Integer.toString(get());
	}
	/**
	* 该构造子下的属性不能被其他属性改变。
	*/
	public JetUnitNumber(){
		// Calls this class's override, so changeBy is left null.
		setCanChangeByOthers(false);//属性对于其他属性来讲是只读的
	}
	public JetUnitNumber(JetObject parent,String name){
		super(parent,name);
		setCanChangeByOthers(false);//属性对于其他属性来讲是只读的
	}
	public JetUnitNumber(JetObject parent,String name, int value){
		super(parent,name,value);
		setCanChangeByOthers(false);//属性对于其他属性来讲是只读的
	}
	public void set(int num){
		super.set(Unit.convertPixelToUnit(num));
	}
	public void set(long num){
		super.set(Unit.convertPixelToUnit(num));
	}
	public void set(float num){
		super.set(Unit.convertPixelToUnit(num));
	}
	public void set(double num){
		super.set(Unit.convertPixelToUnit(num));
	}
	/**
	 * The text must be a whole pixel count; Integer.parseInt throws NumberFormatException for text
	 * such as "1.5".
	 */
	public void set(String num){
		super.set(Unit.convertPixelToUnit(Integer.parseInt(num)));
	}
	public void setInt(int num){
		// Passes num on unchanged, unlike set(int), which converts it from pixels first.
		super.setInt(num);
	}
	/** 设置其他属性能否改变该属性 */
	public void setCanChangeByOthers(boolean flag){
		// True creates a new JetChangeBy named name+"_by" and replaces any earlier one; false
		// drops it, so getChangeByObject then falls back to changeByValue.
		super.setCanChangeByOthers(flag);
		if(flag){
			changeBy=new JetChangeBy(parent,name+"_by",this);
		}else{
			changeBy=null;
		}
	}
// add JetNumber interface methods
	public float floatValue(){
		return Unit.convertUnitToPixel(super.floatValue());
	}
	public long longValue(){
		return Unit.convertUnitToPixel(super.longValue());
	}
	/* 返回int单位值*/
	static public int convertToUnit(String str,int unit){
		DecimalFormat nf=new DecimalFormat();
		double length;
		try{
			// DecimalFormat.parse reads the longest numeric prefix (e.g. "2.5cm" gives 2.5) and
			// returns null when nothing parses; that null makes doubleValue throw
			// NullPointerException, which is rethrown as NumberFormatException.
			length=nf.parse(str, new ParsePosition(0)).doubleValue();
		}
		catch( NullPointerException  e){
			throw new NumberFormatException(str);
		}
		if(unit==0){
			return Unit.convertInchToUnit(length);
		}
		return Unit.convertCentimeterToUnit(length);
	}
	/* 返回内部单位值*/
	public int getUnit(){
		return super.get();
	}
	public String getInspValue(){
		return toString();
	}
	/** static method for all unit number */
	static public int convertToPixel(String str,int unit){
		DecimalFormat nf=new DecimalFormat();
		double length;
		try{
			length=nf.parse(str, new ParsePosition(0)).doubleValue();
		}
		catch( NullPointerException  e){
			throw new NumberFormatException(str);
		}
		if(unit==0){
			return Unit.convertInchToPixel(length);
		}
		return Unit.convertCentimeterToPixel(length);
	}
	static public String getUnit(int length,int unit,int digitCount){
		DecimalFormat fmt=new DecimalFormat();
		fmt.setMaximumFractionDigits(digitCount);
		return fmt.format(unit==0?Unit.convertUnitToInch(length):
			Unit.convertUnitToCentimeter(length));
	}
	public String toInchString(){
		return Double.toString(Unit.convertUnitToInch(super.get()));
	}
	/** get the value in unit */
	public String toUnitString(){
		// Returns the stored unit value as text, whereas toString returns pixels.
		return super.toString();
	}
	public void setUnitValue(String length){
		// Hands the text to the superclass set(String), not to this class's pixel-converting
		// override.
		super.set(length);
	}
	public void setUnitValue(int num){
		super.set(num);
	}
	public String getInspValue(int unit,int digitCount){
		// Formats the stored unit value as inches or centimetres with at most digitCount fraction
		// digits.
		int length=super.get();
		DecimalFormat fmt=new DecimalFormat();
		fmt.setMaximumFractionDigits(digitCount);
		return fmt.format(unit==0?Unit.convertUnitToInch(length):
			Unit.convertUnitToCentimeter(length));
	}
}
