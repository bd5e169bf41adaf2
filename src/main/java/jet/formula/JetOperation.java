/*
 * Checks the bounds of a between expression: checkOrder reports whether the two bounds are
 * reversed or all null, and checkRange reports on which side of the bounds a value falls. Both
 * classify DbValue objects with getDataType and then cast to the matching Db class to compare.
 * Only TYPE_BETWEEN with exactly two bounds is examined; every other case returns 0, apart from
 * checkOrder's all-null result.
 */
package jet.formula;

import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbTime;
import jet.connect.DbValue;

public class JetOperation {
  public final static int TYPE_UNKNOWN = -1;
  public final static int TYPE_BETWEEN =  1;//between ... and ...

  // 0: unknown, 1: long, 2: double, 3: decimal, 4: boolean, 5: string, 6: date, 7: time, 8: timestamp
  private static int getDataType(DbValue value){
    int type = 0;
    if(value instanceof DbDecimal){
      type = DataType.CURRENCY;
    }else if(value instanceof DbBigInt){
      type = DataType.INTEGER;
    }else if(value instanceof DbDouble){
      type = DataType.NUMBER;
    }else if(value instanceof DbChar){
      type = DataType.STRING;
    }else if(value instanceof DbBit){
      type = DataType.BOOLEAN;
    }else if(value instanceof DbDate){
      type = DataType.DATE;
    }else if(value instanceof DbTime){
      type = DataType.TIME;
    }else if(value instanceof DbDateTime){
      type = DataType.DATETIME;
    }
    return type;
  }
   /**
   * 验证between中值的大小顺序
   * @param type int
   * @param intervalVals Vector
   * @return int 1:第一个值大于第二个　0:其他  -1:全部为空值
   */
  static int checkOrder(int type,Vector intervalVals){
    // An empty vector leaves isNull true, so it reports -1 like one holding only nulls.
    boolean isNull = true;
    int result = 0;
    for(int i = 0,count=intervalVals.size();i < count;i++){
      if(intervalVals.elementAt(i) != null){
        isNull = false;
        break;
      }
    }
    if(isNull == false){
      switch(type){
        case TYPE_BETWEEN:
          if(intervalVals.size() == 2){
            DbValue first = (DbValue)intervalVals.elementAt(0);
            DbValue second = (DbValue)intervalVals.elementAt(1);
            // A bound that is null or marked null leaves the result 0, so a half-open between is
            // never reported as reversed.
            if(first != null && second != null && !first.isNull() && !second.isNull()){
              // The kind comes from the first bound only, and the second is cast to the same
              // class: bounds 10 and 3 give 1, and 3 and 3 give 0.
              int dataType = getDataType(first);
              switch(dataType){
                case DataType.INTEGER:
                  if(((DbBigInt)first).value > ((DbBigInt)second).value){
                    result = 1;
                  }
                  break;
                case DataType.CURRENCY:
                  // Compares second against first, which is the same as testing first greater than
                  // second.
                  if(((DbDecimal)second).value.compareTo(((DbDecimal)first).value) < 0){
                    result = 1;
                  }
                  break;
                case DataType.NUMBER:
                  if(((DbDouble)first).value > ((DbDouble)second).value){
                    result = 1;
                  }
                  break;
                case DataType.DATETIME:
                case DataType.TIME:
                case DataType.DATE:
                  if(((DbDateTime)first).toUtilDate().after(((DbDateTime)second).toUtilDate())){
                    result = 1;
                  }
                default:
                  break;
              }
            }
          }
          break;
        }
    }else{
      result = -1;
    }
    return result;
  }
  /**
   * 验证between中是否有冲突
   * @param type int
   * @param intervalVals Vector
   * @param value DbValue
   * @return int 0:no conflict -1:小于第一个值 1:大于第二个值
   */
  static int checkRange(int type,Vector intervalVals,DbValue value){
    int result = 0;
    switch(type){
      case TYPE_BETWEEN:
        if(intervalVals.size() == 2){
          DbValue first = (DbValue)intervalVals.elementAt(0);
          DbValue second = (DbValue)intervalVals.elementAt(1);
          // The kind is taken from the value rather than the bounds, and a null bound leaves that
          // side open. Both tests are strict: with bounds 5 and 10, 3 gives -1, 12 gives 1, and 5
          // or 10 give 0.
          int dataType = getDataType(value);
          switch(dataType){
            case DataType.INTEGER:
              // The lower bound is tested first, so it wins when the value lies outside both
              // bounds at once.
              if(first != null && ((DbBigInt)first).value > ((DbBigInt)value).value){
                  result = -1;
              }else if(second != null && ((DbBigInt)second).value < ((DbBigInt)value).value){
                  result = 1;
              }
              break;
            case DataType.CURRENCY:
              if(first != null && ((DbDecimal)first).value.compareTo(((DbDecimal)value).value) > 0){
                  result = -1;
              }else if(second != null && ((DbDecimal)second).value.compareTo(((DbDecimal)value).value) < 0){
                  result = 1;
              }
              break;
            case DataType.NUMBER:
              if(first != null && ((DbDouble)first).value > ((DbDouble)value).value){
                  result = -1;
              }else if(second != null && ((DbDouble)second).value < ((DbDouble)value).value){
                  result = 1;
              }
              break;
            case DataType.DATETIME:
            case DataType.TIME:
            case DataType.DATE:
              // Dates, times and timestamps are all compared through toUtilDate, so one branch
              // serves all three.
              if(first != null && ((DbDateTime)value).toUtilDate().before(((DbDateTime)first).toUtilDate())){
                  result = -1;
              }else if(second != null && ((DbDateTime)value).toUtilDate().after(((DbDateTime)second).toUtilDate())){
                  result = 1;
              }
              break;
            default:
              break;
          }
        }
    }
    return result;
  }

}
