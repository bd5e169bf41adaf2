/*
 * Holds value-axis settings for a chart on top of the base axis data: maximum, minimum, major
 * increment and crossing value. A bit set, autoFlags, records which of these are automatic. The
 * setters for max, min and cross store the number and also toggle the matching auto bit, treating
 * 0 as automatic. setIncrement only ever clears the major bit, and the is methods read single bits
 * back.
 */
package jet.report.xls;

public class  YAxisInfo extends AxisInfo
{
  /**
   * Tick-mark position codes, typed byte to match the tickMarks parameter passed to the
   * superclass.
   */
  public static final byte NONE=0;
  public static final byte INSIDE=1;
  public static final byte OUTSIDE=2;
  public static final byte CROSS=3; 
  
  /**
   * Bit values of autoFlags. Each set/is pair below works on exactly one of them.
   */
  public static final short AUTOMIN=1;
  public static final short AUTOMAX=2;
  public static final short AUTOMAJOR=4;
  public static final short AUTOMINOR=8;
  public static final short AUTOCROSS=16;
  public static final short LOGSCALE=32;
  public static final short REVERSE=64;
  public static final short MAXCROSS=128;
  
  double maxValue;
  double minValue;
  double increment;
  double crossValue;
  short autoFlags;
  public void setMinValue(double min){
  	this.minValue=min;
  	// 0 means automatic.
  	if(min==0)
  		setAutoMin(true);
  	else
  		setAutoMin(false);
  }
  public double getMinValue(){
  	return this.minValue;
  }
  public void setCrossValue(double value){
  	this.crossValue=value;
  	// 0 means automatic.
  	if(value==0)
  		setAutoCross(true);
  	else
  		setAutoCross(false);
  }
  public double getCrossValue(){
  	return this.crossValue;
  }
  
  public boolean isAutoMin(){
  	return (autoFlags&AUTOMIN)==AUTOMIN;
  }
  
  public YAxisInfo(){
  	// 31 = 1+2+4+8+16 sets the five low bits, so min, max, major, minor and cross all start
  	// automatic.
  	autoFlags=31;
  }
  
  public YAxisInfo(LineFormatInfo line, FontInfo font, byte tickMarks, 
          short labelPosition, boolean autoRotate, double max, double min, 
          double cross){
        super(line,font,tickMarks,labelPosition,autoRotate);
        this.maxValue=max;
        this.minValue=min;
        this.crossValue=cross;
        // Starts with only major and minor automatic (4+8). Max, min and cross are marked
        // automatic only when passed as 0. Example: max 100, min 0 and cross 0 give 12+1+16 = 29.
        autoFlags=(short)12;
        if(max==0)setAutoMax(true);
        if(min==0)setAutoMin(true);
        if(cross==0)setAutoCross(true);
  }
  
  public void setAutoMax(boolean flag){
  	autoFlags=(short)(flag?this.autoFlags|AUTOMAX:this.autoFlags&~AUTOMAX);
  }
  
  public void setMaxValue(double max){
  	this.maxValue=max;
  	if(max==0)
  		setAutoMax(true);
  	else
  		setAutoMax(false);
  }
  
  public double getMaxValue(){
  	return this.maxValue;
  }
  
  public void setIncrement(double inc){
  	this.increment=inc;
  	// A zero increment leaves the major bit as it is, so it does not switch back to automatic;
  	// only setAutoMajor(true) does that.
  	if(inc!=0)setAutoMajor(false);
  }
  
  public double getIncrement(){
  	return increment;
  }
  
  public void setAutoMajor(boolean flag){
  	autoFlags=(short)(flag?autoFlags|AUTOMAJOR:autoFlags&~AUTOMAJOR);
  }
  
  public void setAutoMinor(boolean flag){
  	autoFlags=(short)(flag?autoFlags|AUTOMINOR:autoFlags&~AUTOMINOR);
  }
  
  public void setAutoCross(boolean flag){
  	autoFlags=(short)(flag?autoFlags|AUTOCROSS:autoFlags&~AUTOCROSS);
  }
  
  public void setAutoMin(boolean flag){
  	this.autoFlags=(short)(flag?autoFlags|AUTOMIN:autoFlags&~AUTOMIN);
  }
  
  public boolean isAutoMax(){
  	return (autoFlags&AUTOMAX)==AUTOMAX;
  }
  
  public boolean isAutoMajor(){
  	return (autoFlags&AUTOMAJOR)==AUTOMAJOR;
  }
  
  public boolean isAutoMinor(){
  	return (autoFlags&AUTOMINOR)==AUTOMINOR;
  }
  
  public boolean isAutoCross(){
  	return (autoFlags&AUTOCROSS)==AUTOCROSS;
  }
  
  
}
