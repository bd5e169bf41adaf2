/*
 * Runtime base for formula classes: subclasses implement schedule, while the public fields hold
 * the record, agg object, parameters and __sys__ holders that their code works with. Callers pass
 * each new record through setEnvironment, which also hands it to the shared Functions helper. They
 * must also set the executing formula before getParam, because parameter names are resolved
 * through it. The static helpers provide range tests (inrng), membership tests (inary), array
 * slicing, and date, time and timestamp arithmetic and comparison. Each helper that uses the
 * shared static calendar is synchronized, and every add or subtract-number helper changes its date
 * argument in place and returns it.
 */
package jet.formula;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDouble;
import jet.connect.DbSecurityContext;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.DynamicClassManager;

public abstract class JavaFormula {
  public String REPORT_NAME;
  /**
   * Read once per instance from the JVM default locale, so a later change to the default locale
   * does not affect an existing object.
   */
  public String LOCAL_LANGUAGE = Locale.getDefault().getLanguage();
  /**
   * Each __sys__ holder is created per instance, so formula objects never share these values.
   */
  public DbChar __sys__USERNAME = new DbChar();
  public DbDate __sys__PRINTDATE = new DbDate();
  public DbTime __sys__PRINTTIME = new DbTime();
  public DbDate __sys__FETCHDATE = new DbDate();
  public DbTime __sys__FETCHTIME = new DbTime();
  public DbDate __sys__MODIFIEDDATE = new DbDate();
  public DbTime __sys__MODIFIEDTIME = new DbTime();
  public DbBigInt __sys__RECORDNUMBER = new DbBigInt();
  public DbBigInt __sys__TOTALRECORDS = new DbBigInt();
  public DbBigInt __sys__TOTALFETCHEDRECORDS = new DbBigInt();
  public DbChar __sys__GROUPNAME = new DbChar();
  public DbBigInt __sys__GROUPNUMBER = new DbBigInt();
  public DbBigInt __sys__TOTALGROUPNUMBER = new DbBigInt();
  public DbBigInt __sys__PAGENUMBER = new DbBigInt();
  public DbBigInt __sys__TOTALPAGENUMBER = new DbBigInt();
  public DbChar __sys__SQLSTATEMENT = new DbChar();
  public DbSecurityContext securityContext = new DbSecurityContext();

  public abstract DbValue schedule(int pos);

  public Record rec;
  public AggObject agg;
  public Hashtable params;

  /**
   * The constructor gives this helper a back-reference to this object, and setEnvironment keeps
   * its record in step with rec.
   */
  public Functions formulafunctions = new Functions();
  private boolean noRecord = false;

  public static String FROMULA_PACKAGE = "jet.formula.javaformula.";


  /**
   * rec and formulafunctions must see the same record, so a new record is pushed to both;
   * assigning rec directly would leave the helper on the old one.
   */
  public void setEnvironment(Record rec){
    this.rec = rec;
    formulafunctions.setEnvironment(rec);
  }
  /**
   * Inclusive test that accepts the bounds in either order: with bounds 10 and 1, a val of 5
   * passes through the second clause. Both bounds must be DbBigInt, or the cast throws
   * ClassCastException.
   */
  public static final boolean inrng(long val,DbValue[] bounds){
    long from   = ((DbBigInt)bounds[0]).value;
    long to     = ((DbBigInt)bounds[1]).value;
    return ( (from <= val && val <= to) || (from >= val && val >= to) );
  }

  /**
   * Same inclusive, order-free test for doubles; every comparison with NaN is false, so a NaN
   * value or bound never matches.
   */
  public static final boolean inrng(double val,DbValue[] bounds){
    double from   = ((DbDouble)bounds[0]).value;
    double to     = ((DbDouble)bounds[1]).value;

    return ( (from <= val && val <= to) || (from >= val && val >= to) );
  }

  /**
   * compareTo ignores scale, so 1.0 and 1.00 count as equal at a bound. When from is above to, the
   * test is reversed, so bounds 9 and 3 accept 5.
   */
  public static final boolean inrng(BigDecimal val,DbValue[] bounds){
    BigDecimal from   = ((fCurrency)bounds[0]).value;
    BigDecimal to     = ((fCurrency)bounds[1]).value;
    int v = val.compareTo(from);
    int n = val.compareTo(to);

    if(from.compareTo(to) > 0){
      return (v <= 0 && n >= 0);
    }
    return (v >= 0 && n <= 0);

  }

  public void setNoRecord(boolean noRecord) {
    this.noRecord = noRecord;
  }
  /**
   * Booleans have no order, so val is in range when it equals either bound; bounds true and false
   * accept every value.
   */
  public static final boolean inrng(boolean val,DbValue[] bounds){
    boolean from   = ((DbBit)bounds[0]).value;
    boolean to     = ((DbBit)bounds[1]).value;
    return ( from==val || to==val);
  }

  /**
   * Reversed bounds are handled as in the BigDecimal case: with bounds "m" and "c", "f" gives v <
   * 0 and n > 0 and so passes. compareTo is case-sensitive and works by UTF-16 code unit, so "Z"
   * sorts before "a".
   */
  public static final boolean inrng(String val,DbValue[] bounds){
    String from   = ((DbChar)bounds[0]).value;
    String to     = ((DbChar)bounds[1]).value;
    int v = val.compareTo(from);
    int n = val.compareTo(to);

    if(from.compareTo(to) > 0){
      return (v <= 0 && n >= 0);
    }
    return (v >= 0 && n <= 0);
  }

  /**
   * The kind of range comes from the first bound, or from the bounds when the first is null. Only
   * the date case accepts a null bound. An unrecognised kind raises Error.
   */
  public static final boolean inrng(Date val,DbValue[] bounds){
    int type = 0;
    long v = val.getTime();
    // 6: date, 7: time, 8: timestamp
    if(bounds[0] == null){
      if(bounds[1] instanceof DbDate){
        type = DataType.DATE;
      }else if(bounds[1] instanceof DbTime){
        type = DataType.TIME;
      }else if(bounds[1] instanceof DbTimestamp){
        type = DataType.DATETIME;
      }
    }else{
      if(bounds[0] instanceof DbDate){
        type = DataType.DATE;
      }else if(bounds[0] instanceof DbTime){
        type = DataType.TIME;
      }else if(bounds[0] instanceof DbTimestamp){
        type = DataType.DATETIME;
      }
    }
    long from = -1;
    long to = -1;
    switch(type){
      case DataType.DATE:
        // Open lower bound: val passes when it is at or before the second bound, and a value equal
        // to it returns true.
        if(bounds[0] == null){
          if(v>((DbDate)bounds[1]).value) return false;
          else return true;
        }else{

          // Open upper bound: val passes when it is at or after the first bound.
          if(bounds[1] == null){
            if(v< ((DbDate)bounds[0]).value) return false;
            else return true;
          }
          from   = ((DbDate)bounds[0]).value;
          to     = ((DbDate)bounds[1]).value;

          // Both bounds present: an inclusive test in either order, as in the long version.
          return ( (from <= v && v <= to) || (from >= v && v >= to) );
        }
      case DataType.TIME:
        from   = ((DbTime)bounds[0]).value;
        to     = ((DbTime)bounds[1]).value;

        return ( (from <= v && v <= to) || (from >= v && v >= to) );
      case DataType.DATETIME:
        from   = ((DbTimestamp)bounds[0]).value;
        to     = ((DbTimestamp)bounds[1]).value;

        return ( (from <= v && v <= to) || (from >= v && v >= to) );
      default:
        throw (new Error("not support : "+type));
    }
  }

  /**
   * Skips null slots and slots marked bNull, and returns on the first equal value; an empty array
   * gives false.
   */
  public static final boolean inary(long val,DbValue[] values){
    for(int i=0;i<values.length;i++){
      DbBigInt m = (DbBigInt)values[i];
      if(m != null && m.bNull == false && m.value == val){
        return true;
      }
    }
    return false;
  }

  /**
   * Exact == on doubles, so a computed 0.1+0.2 does not match 0.3.
   */
  public static final boolean inary(double val,DbValue[] values){
    for(int i=0;i<values.length;i++){
      DbDouble m = (DbDouble)values[i];
      if(m != null && m.bNull == false && m.value == val){
        return true;
      }
    }
    return false;
  }

  /**
   * compareTo rather than equals, so 2.50 matches 2.5.
   */
  public static final boolean inary(BigDecimal val,DbValue[] values){
    for(int i=0;i<values.length;i++){
      fCurrency m = (fCurrency)values[i];
      if(m != null && m.bNull == false && m.value.compareTo(val) == 0){
        return true;
      }
    }
    return false;
  }

  public static final boolean inary(boolean val,DbValue[] values){
    for(int i=0;i<values.length;i++){
      DbBit m = (DbBit)values[i];
      if(m != null && m.bNull == false && m.value == val){
        return true;
      }
    }
    return false;
  }

  /**
   * equals is case-sensitive, so "abc" does not match "ABC".
   */
  public static final boolean inary(String val,DbValue[] values){
    for(int i=0;i<values.length;i++){
      DbChar m = (DbChar)values[i];
      if(m != null && m.bNull == false &&(m.value.equals(val))){
        return true;
      }
    }
    return false;
  }

  /**
   * The element class is chosen from values[0] alone; when that slot is null or is neither a date
   * nor a time, every element is cast as a timestamp.
   */
  public static final boolean inary(Date val,DbValue[] values){
    long v = val.getTime();
    if(values[0] instanceof DbDate){
      for(int i=0;i<values.length;i++){
        DbDate m = (DbDate)values[i];
        if(m != null && m.bNull == false && m.value == v){
          return true;
        }
      }
      return false;
    }else if(values[0] instanceof DbTime){
      for(int i=0;i<values.length;i++){
        DbTime m = (DbTime)values[i];
        if(m != null && m.bNull == false && m.value == v){
          return true;
        }
      }
      return false;
    }else{
      for(int i=0;i<values.length;i++){
        DbTimestamp m = (DbTimestamp)values[i];
        if(m != null && m.bNull == false && m.value == v){
          return true;
        }
      }
      return false;
    }
  }

  /**
   * One calendar is reused across calls, so each method that sets and reads it holds the class
   * lock.
   */
  private static MyCalendar gc = new MyCalendar();

  static {
    // Calendar fields are read in the JVM default time zone, so day and hour boundaries follow
    // local time.
    gc.setTimeZone(TimeZone.getDefault());
  }

  /**
   * Whole days, rounded to the nearest: a 23-hour gap across a daylight-saving change is
   * 82,800,000 ms, or 0.958 days, which rounds to 1, where truncation would give 0.
   */
  public static final long DateSubDate(java.sql.Date date1,java.sql.Date date2){
    return Math.round(((double)(date1.getTime()-date2.getTime()))/(double)((long)(60*60*24*1000)));
  }

  /**
   * Subtracts by adding the negated count through the calendar, so month rollover is handled:
   * March 2 minus 3 days gives February 27 in a non-leap year.
   */
  public static final synchronized java.sql.Date DateSubNum(java.sql.Date date1,long days){
    gc.setTime(date1);
    gc.add(Calendar.DATE,(int)days*-1);
    date1.setTime(gc.getTime().getTime());
    return date1;
  }

  /**
   * The amount is in seconds; date1 is changed in place.
   */
  public static final Time TimeAddNum(Time date1,long seconds){
    date1.setTime(date1.getTime()+seconds*1000);
    return date1;
  }

  /**
   * The name is mapped through the executing formula first, so setCurrentExecutingFormula must
   * have been called; a mapped name with no entry in params gives null.
   */
  public DbValue getParam(String name){
    String trueName = this.currentFormula.getRealDbFieldName(name);
    return (DbValue)params.get(trueName);
  }

  private JetRptFormula currentFormula;

  public JetRptFormula getCurrentExecutingFormula() {
    return currentFormula;
  }

  public void setCurrentExecutingFormula(JetRptFormula currentFormula) {
    this.currentFormula = currentFormula;
  }

  /**
   * Only hour, minute and second in the default zone are compared, so 10:00:00.900 and
   * 10:00:00.100 on different days give 0.
   */
  public static final synchronized long TimeCompareToTime(Time time1,Time time2){
    gc.setTime(time1.getTime());
    int h1 = gc.get(GregorianCalendar.HOUR_OF_DAY);
    int m1 = gc.get(GregorianCalendar.MINUTE);
    int s1 = gc.get(GregorianCalendar.SECOND);

    gc.setTime(time2.getTime());
    int h2 = gc.get(GregorianCalendar.HOUR_OF_DAY);
    int m2 = gc.get(GregorianCalendar.MINUTE);
    int s2 = gc.get(GregorianCalendar.SECOND);

    if(h1 > h2) return 1;
    else if(h1 < h2) return -1;

    if(m1 > m2) return 1;
    else if(m1 < m2) return -1;

    if(s1 > s2) return 1;
    else if(s1 < s2) return -1;
    return 0;
  }

  /**
   * Re-reads the bytes of str, encoded in the platform default charset, as ISO-8859-1; if that
   * fails, str is returned unchanged.
   */
  protected final String transfer(String str){
    try{
      return (new String((str).getBytes(),"8859_1"));
    }catch(Exception ex){
    }
    return str;
  }

  /**
   * Whole seconds by long division, truncated toward zero: 1999 ms gives 1 and -1999 ms gives -1.
   */
  public static final long TimestampSubTimestamp(Timestamp date1,Timestamp date2){
    return ((date1.getTime()-date2.getTime())/1000);
  }

  @SuppressWarnings("unchecked")
  protected Object loadUDFClass(String className){
    Class formulaClass = null;
    try{
      formulaClass = DynamicClassManager.getInstance().getClass(className);
    }catch(Exception ex){
      ex.printStackTrace();
    }
    Object formulaObject = null;
    try {
      formulaObject = formulaClass.newInstance();
    }catch (InstantiationException e) {
      e.printStackTrace();
    }catch(IllegalAccessException ex1){
      ex1.printStackTrace();
    }

    return formulaObject;
  }

  /**
   * Seconds, applied in place to date1, which is also returned; a caller that needs the old value
   * must copy it first.
   */
  public static final Timestamp TimestampSubNum(Timestamp date1,long seconds){
    date1.setTime(date1.getTime()-seconds*1000);
    return date1;
  }

  /**
   * Indexes are clamped to the array, swapped when reversed, and both ends are inclusive: with
   * five elements, from -2 and to 9 copy all five, and from 3 and to 1 copy elements 1 to 3. The
   * copy is shallow, so the DbValue objects are shared with src.
   */
  public static final DbValue[] subary(DbValue[] src,long from,long to){
    int tmpFrom=(int)from;
    int tmpTo=(int)to;
    tmpFrom = tmpFrom<0?0:tmpFrom;
    tmpFrom = tmpFrom>=src.length?src.length-1:tmpFrom;
    tmpTo = tmpTo>=src.length?src.length-1:tmpTo;
    tmpTo = tmpTo<0?0:tmpTo;
    if(tmpTo < tmpFrom){
      int tmp = tmpFrom;
      tmpFrom = tmpTo;
      tmpTo = tmp;
    }
    DbValue[] ret = new DbValue[tmpTo-tmpFrom+1];
    System.arraycopy(src,tmpFrom,ret,0,tmpTo-tmpFrom+1);
    return ret;
  }

  /**
   * Calendar-day add, so month and year rollover follow GregorianCalendar. date is changed in
   * place.
   */
  public static final synchronized java.sql.Date DateAddNum(java.sql.Date date,long days){
        gc.setTime(date);
        gc.add(GregorianCalendar.DATE,(int)days);
        date.setTime(gc.getTime().getTime());
        return date;
  }
  public static final Time TimeSubNum(Time date1,long seconds){
    date1.setTime(date1.getTime()-seconds*1000);
    return date1;
  }



  /**
   * Compares local calendar year, month and day, ignoring time of day, so two instants on the same
   * local day give 0.
   */
  public static final synchronized long DateCompareToDate(java.sql.Date date1,java.sql.Date date2) {
    gc.setTime(date1.getTime());
    int y1 = gc.get(GregorianCalendar.YEAR);
    int m1 = gc.get(GregorianCalendar.MONTH);
    int d1 = gc.get(GregorianCalendar.DAY_OF_MONTH);
    gc.setTime(date2.getTime());
    int y2 = gc.get(GregorianCalendar.YEAR);
    int m2 = gc.get(GregorianCalendar.MONTH);
    int d2 = gc.get(GregorianCalendar.DAY_OF_MONTH);

    if(y1 > y2) return 1;
    else if(y1 < y2) return -1;

    if(m1 > m2) return 1;
    else if(m1 < m2) return -1;

    if(d1 > d2) return 1;
    else if(d1 < d2) return -1;
    return 0;
  }

  /**
   * Links the helper back to this instance before any formula code runs.
   */
  public JavaFormula() {
    this.formulafunctions.javaFormula=this;
  }

  /**
   * Seconds, truncated like TimestampSubTimestamp; the date parts take part, so times on different
   * days differ by at least a day's seconds.
   */
  public static final long TimeSubTime(Time date1,Time date2){
    return ((date1.getTime()-date2.getTime())/1000);
  }

  public boolean isNoRecord() {
    return noRecord;
  }

  public static final Timestamp TimestampAddNum(Timestamp date1,long seconds){
    date1.setTime(date1.getTime()+seconds*1000);
    return date1;
  }

  /**
   * Milliseconds decide first, and nanos are compared only when those match; this second step
   * separates timestamps that differ by less than a millisecond.
   */
  public static final long TimestampCompareToTimestamp(Timestamp date1,Timestamp date2){
    long l = date1.getTime() - date2.getTime();
    if (l > 0L) {
      return 1;
    }
    if (l < 0L) {
      return -1;
    }
    l = date1.getNanos() - date2.getNanos();
    if (l > 0L) {
      return 1;
    }
    if (l < 0L){
      return -1;
    }
    return 0;
  }

}
