/*
 * Holds one report parameter's name, prompt, type code, default and current value, and its option,
 * limit and format data, and converts it to and from other forms. parseParamDescStream reads
 * parameter descriptions line by line with a small state machine. It builds Param objects through
 * the six- or fifteen-argument constructors and lets a Hashtable override each parsed value by
 * name. parseFromParamDescToParam and toParamDesc map between Param and ParamDesc, and
 * getType(String) and getTypeName translate between type names and integer codes whose positions
 * match TYPE_NAMES. Every constructor starts value equal to the default, and setValue is the only
 * shown method that changes it afterwards.
 */
package jet.cs;

import guitools.toolkit.JDebug;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.formula.ClientParamDesc;
import jet.formula.ParamDesc;

/**
 * 参数对象类
 */
public class Param {

  public final int STRING = 0;
  public static final int NUMBER = 1;
  public static final int CURRENCY = 2;
  public static final int BOOLEAN = 3;
  public static final int DATE = 4;
  public static final int TIME = 5;
  public static final int DATETIME = 6;
  public static final int PAMETERS = 7;

  /**
   * Position in this array is the type code: getType(String) returns an index into it and
   * getTypeName reads it back, so the order must stay aligned with the constants above.
   */
  private static final String[] TYPE_NAMES = { "String", "Number", "Currency", "Boolean", "Date", "Time",
      "DateTime", "Parameters" };

  /** 参数名 */
  private String name = null;

  /** 参数提示语 */
  private String prompt = null;

  /** 参数类型 */
  private int type = STRING;

  /** 参数默认值 */
  private String defaultValue = null;

  /** 参数输入值 */
  private String value = null;

  /** 参数是否是列 */
  private boolean isColumn = false;

  /** 参数默认可选值序列 */
  private Vector options = null;

  /**
   * Copied from the description's BeColumn entry or from ParamDesc.getBeColumn, and stays 0 when a
   * constructor without that argument is used.
   */
  private int beColumn;

  /** 绑定名 */
  private String binding = null;

  /** 参数对应的列是否去重 */
  private boolean isDistinct = false;

  private boolean isRequired = false;

  private boolean isReferedBy = false;

  private Vector limit = null;

  private Vector values = null;

  private String format = null;

  /**
   * Stays -1 unless a constructor with an operation argument supplies it; the stream parser passes
   * -1 as the fallback when reading the Operation text.
   */
  private int operation = -1;

  /**
   * Returned by getDefaultIndex and handed to ParamDesc as its default index; -1 unless a
   * constructor sets it.
   */
  private int index = -1;

  public int getOperation() {
    return operation;
  }

  public String getValue() {
    return value;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * set the param value
   *
   * @param value
   */
  public void setValue(String value) {
    // Only the current value changes; defaultValue keeps what the constructor received, which lets
    // toParamDesc tell whether the value was overridden.
    this.value = value;
  }

  /**
   * 解析RST描述文件中的参数描述 <br>
   * 如果hash不为空，且参数在hash中存在，则使用hash中的key-value 替换参数的默认值 <br>
   * 同时将 <JRS-GRP-COLS:>, <JRS-PARAMS-ORDER:>的值解析为Vector返回
   *
   * @param reader
   *          描述字符串流
   * @param hash
   *          提供新参数KEY-VALUE的Hashtable
   *
   * @return 参数的Vector、JRS-GRP-COLS值的Vector、JRS-PARAMS-ORDER值的Vector组成的数组
   *
   */
  public static Vector[] parseParamDescStream(BufferedReader reader, Hashtable hash) throws IOException {
    String line = null;
    // Index of the next expected key in the per-parameter sequence; -1 means the optional header
    // lines are still being looked for.
    int status = -1;
    String name = null;
    String prompt = null;
    String type = null;
    boolean isColumn = false;
    String value = null;
    String optStr = null;
    String limitSt = null;
    String valueSt = null;
    String formatSt = null;
    String operationSt = null;
    String indexSt = null;
    String beColumnSt = null;
    boolean isDistinct = false;
    boolean isRequired = false;
    boolean isReferedBy = false;
    Param param = null;
    Vector paramList = new Vector();
    Vector columns = new Vector();

    String groupColumns = "JRS-GRP-COLS" + ":";
    String paramsOrder = "JRS-PARAMS-ORDER" + ":";

    String groupColumnsValue = null;
    String paramsOrderValue = null;
    // When true, the next loop pass reuses the current line instead of reading a new one, so a
    // line that did not match an optional key is re-examined by the next state.
    boolean lastLineUsed = false;
    /**
     * 每一个参数的描述依次是 status=0 Name:xxxx status=1 PromptText:xxxx status=2
     * Type:xxxx status=3 IsColumn:xxxx status=4 Options:xxxx status=5
     * Value:xxxx status=6 Limit:xxxx status=7 Values:xxxx status=8
     * Format:xxxx status=9 Operation:xxxx status=10 Index:xxxx status=11
     * BeColumn:xxxx status=12 IsDistinct:xxxx status=13 IsRequired:xxxx
     * status=14 IsReferedBy:xxxx
     *
     * 若Value之后没有Limit行，则只用前六项构造参数。
     * 其中 Options、Limit、Values为URL编码的字符串，解析为Vector的时候需要进行URL解码
     *
     */
    while (true) {
      if (!lastLineUsed) {
        line = reader.readLine();
      } else {
        lastLineUsed = false;
      }

      // End of input is the only exit: parameters already added are returned along with the header
      // lists, each null if its header line never appeared. A parameter whose closing line has not
      // yet been reached is not added.
      if (line == null) {
        return new Vector[] {
            paramList,
            (groupColumnsValue == null ? null : CSUtil.parseStringToVector(groupColumnsValue)),
            (paramsOrderValue == null ? null : CSUtil.parseStringToVector(paramsOrderValue))
        };
      }

      switch (status) {
      case -1: {

        // The group-columns header keeps the state at -1 so a params-order line may still follow;
        // the params-order header moves straight on to Name parsing.
        if (groupColumnsValue == null) {
          int index = line.indexOf(groupColumns);
          if (index >= 0) {
            groupColumnsValue = line.substring(index + groupColumns.length());
            continue;
          }
        }
        if (paramsOrderValue == null) {
          int index = line.indexOf(paramsOrder);
          if (index >= 0) {
            paramsOrderValue = line.substring(index + paramsOrder.length());
            status = 0;
            continue;
          }
        }
        // Neither header matched, so this line is handed to state 0 unchanged, e.g. a first line
        // 'Name:amount' is parsed as a name without reading further.
        status = 0;
        lastLineUsed = true;
        break;
      }
      case 0: {
        // In states 0 to 3, 5 and 8 to 14, a line without the expected key is skipped and the
        // state stays put until a matching line arrives.
        int index = line.indexOf("Name:");
        if (index >= 0) {
          name = line.substring(index + "Name:".length());
          status = 1;
        }
        break;
      }
      case 1: {
        int index = line.indexOf("PromptText:");
        if (index >= 0) {
          prompt = line.substring(index + "PromptText:".length());
          status = 2;
        }
        break;
      }
      case 2: {
        int index = line.indexOf("Type:");
        if (index >= 0) {
          type = line.substring(index + "Type:".length());
          status = 3;
        }
        break;
      }
      case 3: {

        int index = line.indexOf("IsColumn:");
        if (index >= 0) {
          isColumn = CSUtil.getBoolean(line.substring(index + "IsColumn:".length()), false);
          status = 4;
        }
        break;
      }
      case 4: {

        // Options is optional: when it is missing, optStr is cleared and the same line is replayed
        // in state 5 so it can be read as the Value line.
        int index = line.indexOf("Options:");
        if (index >= 0) {
          optStr = line.substring(index + "Options:".length());
        } else {
          optStr = null;
          lastLineUsed = true;
        }
        status = 5;
        break;
      }

      case 5: {

        int index = line.indexOf("Value:");
        if (index >= 0) {
          value = line.substring(index + "Value:".length());
          status = 6;
        }
        break;
      }
      case 6: {
        // A Limit line after Value starts the long form. Any other line ends a short-form
        // parameter built from the first six fields, and that line is replayed as the next Name
        // line.
        int index = line.indexOf("Limit:");
        if (index >= 0) {
          limitSt = line.substring(index + "Limit:".length());
          status = 7;
          continue;
        }
        // The short form gets an empty limit and values Vector and an empty format from the
        // six-argument constructor.
        param = new Param(name, prompt, getType(type), value, isColumn, CSUtil.parseURLEncodedStringToVector(optStr));
        // An entry in hash under the parameter name replaces the parsed value, e.g. hash
        // {amount=100} turns a parsed 'Value:50' into a current value of 100 while the default
        // stays 50.
        if (hash != null) {
          String newValue = (String) hash.get(name);
          if (newValue != null) {
            param.setValue(newValue);
          }
        }
        paramList.addElement(param);
        status = 0;
        lastLineUsed = true;
        break;
      }
      case 7: {
        // Unlike Options, a missing Values key does not replay the line: valueSt becomes null and
        // the line is consumed either way.
        int index = line.indexOf("Values:");
        if (index >= 0) {
          valueSt = line.substring(index + "Values:".length());
        } else {
          valueSt = null;
        }
        status = 8;
        break;
      }
      case 8: {
        int index = line.indexOf("Format:");
        if (index >= 0) {
          formatSt = line.substring(index + "Format:".length());
          status = 9;
        }
        break;
      }
      case 9: {
        int index = line.indexOf("Operation:");
        if (index >= 0) {
          operationSt = line.substring(index + "Operation:".length());
          status = 10;
        }
        break;
      }
      case 10: {
        int index = line.indexOf("Index:");
        if (index >= 0) {
          indexSt = line.substring(index + "Index:".length());
          status = 11;
        }
        break;
      }
      case 11: {
        int index = line.indexOf("BeColumn:");
        if (index >= 0) {
          beColumnSt = line.substring(index + "BeColumn:".length());
          status = 12;
        }
        break;
      }
      case 12: {
        int index = line.indexOf("IsDistinct:");
        if (index >= 0) {
          isDistinct = CSUtil.getBoolean(line.substring(index + "IsDistinct:".length()), false);
          status = 13;
        }
        break;
      }
      case 13: {
        int index = line.indexOf("IsRequired:");
        if (index >= 0) {
          isRequired = CSUtil.getBoolean(line.substring(index + "IsRequired:".length()), false);
          status = 14;
        }
        break;
      }
      case 14: {
        // Only the IsReferedBy line completes a long-form parameter; the state then returns to 0
        // for the next Name line, and the same hash override is applied.
        int index = line.indexOf("IsReferedBy:");
        if (index >= 0) {
          status = 0;
          isReferedBy = CSUtil.getBoolean(line.substring(index + "IsReferedBy:".length()), false);
          param = new Param(name, prompt, getType(type), value, isColumn, CSUtil.parseURLEncodedStringToVector(optStr),
              CSUtil.parseURLEncodedStringToVector(limitSt), CSUtil.parseURLEncodedStringToVector(valueSt),
              formatSt, CSUtil.parseInt(operationSt, -1), CSUtil.parseInt(indexSt), CSUtil.parseInt(beColumnSt),
              isDistinct, isRequired, isReferedBy);
          if (hash != null) {
            String newValue = (String) hash.get(name);
            if (newValue != null) {
              param.setValue(newValue);
            }
          }
          paramList.addElement(param);
        }
        break;
      }
      }
    }
  }

  /**
   * 把一个ParamDesc对象转换成Param对象
   *
   * @param desc
   *          ParamDesc
   * @return Param
   */
  public static Param parseFromParamDescToParam(ParamDesc desc) {
    // A BeColumn of 4 takes the ParamDesc's show values as options; any other value takes its
    // display values for the JVM default locale.
    Vector optionVector = null;
    if (desc.getBeColumn() == 4) {
      optionVector = desc.getShowValues();
    } else {
      optionVector = desc.getDisplayValues(Locale.getDefault());
    }
    // desc.value serves as both the default and the current value, since the constructor copies
    // def into value.
    Param param = new Param(desc.name, desc.promptText, getType(desc.type), desc.value, desc.isColumn(),
        optionVector, desc.getLimit(), desc.getValues(), desc.getFormat(), desc.getOperation(), desc
            .getDefaultIndex(), desc.getBeColumn(), desc.isDistinct(), desc.isRequired(), desc
            .isReferedBy());
    return param;
  }

  /**
   * Short form used by the stream parser when no Limit line follows. Limit and values start as
   * empty Vectors and format as an empty string, while operation and index keep -1 and the
   * BeColumn, distinct, required and referenced flags keep their field defaults.
   */
  public Param(String name, String prompt, int type, String def, boolean isColumn, Vector options) {
    this.name = name;
    this.prompt = prompt;
    this.type = type;
    this.defaultValue = def;
    this.isColumn = isColumn;
    this.options = options;
    this.value = def;
    this.limit = new Vector(2);
    this.values = new Vector(6);
    this.format = "";
  }

  /**
   * 构造参数对象
   *
   * @param name
   *          String
   * @param prompt
   *          String
   * @param type
   *          int
   * @param def
   *          String
   * @param isColumn
   *          boolean
   * @param options
   *          Vector
   * @param limit
   *          Vector
   * @param values
   *          Vector
   * @param format
   *          String
   * @param operation
   *          int
   * @param index
   *          int
   */

  public Param(String name, String prompt, int type, String def, boolean isColumn, Vector options,
      Vector limit, Vector values, String format, int operation, int index) {
    this.name = name;
    this.prompt = prompt;
    this.type = type;
    this.defaultValue = def;
    this.isColumn = isColumn;
    this.options = options;
    this.value = def;
    this.limit = limit;
    this.values = values;
    this.format = format;
    this.operation = operation;
    this.index = index;
  }

  /**
   * 构造参数对象
   *
   * @param name
   *          String
   * @param prompt
   *          String
   * @param type
   *          int
   * @param def
   *          String
   * @param isColumn
   *          boolean
   * @param options
   *          Vector
   * @param limit
   *          Vector
   * @param values
   *          Vector
   * @param format
   *          String
   * @param operation
   *          int
   * @param index
   *          int
   * @param beColumn
   *          int
   */

  public Param(String name, String prompt, int type, String def, boolean isColumn, Vector options,
      Vector limit, Vector values, String format, int operation, int index, int beColumn) {
    this.name = name;
    this.prompt = prompt;
    this.type = type;
    this.defaultValue = def;
    this.isColumn = isColumn;
    this.options = options;
    this.value = def;
    this.limit = limit;
    this.values = values;
    this.format = format;
    this.operation = operation;
    this.index = index;
    this.beColumn = beColumn;
  }

  /**
   * 构造参数对象
   *
   * @param name
   *          String
   * @param prompt
   *          String
   * @param type
   *          int
   * @param def
   *          String
   * @param isColumn
   *          boolean
   * @param options
   *          Vector
   * @param limit
   *          Vector
   * @param values
   *          Vector
   * @param format
   *          String
   * @param operation
   *          int
   * @param index
   *          int
   * @param beColumn
   *          int
   * @param distinct
   *          boolean
   * @param required
   *          boolean
   */

  public Param(String name, String prompt, int type, String def, boolean isColumn, Vector options,
      Vector limit, Vector values, String format, int operation, int index, int beColumn,
      boolean distinct, boolean required) {
    this.name = name;
    this.prompt = prompt;
    this.type = type;
    this.defaultValue = def;
    this.isColumn = isColumn;
    this.options = options;
    this.value = def;
    this.limit = limit;
    this.values = values;
    this.format = format;
    this.operation = operation;
    this.index = index;
    this.beColumn = beColumn;
    this.isDistinct = distinct;
    this.isRequired = required;
  }

  /**
   * Full form used by the stream parser and parseFromParamDescToParam; the Vectors passed in are
   * stored as given, not copied.
   */
  public Param(String name, String prompt, int type, String def, boolean isColumn, Vector options,
      Vector limit, Vector values, String format, int operation, int index, int beColumn,
      boolean distinct, boolean required, boolean isReferedBy) {
    this.name = name;
    this.prompt = prompt;
    this.type = type;
    this.defaultValue = def;
    this.isColumn = isColumn;
    this.options = options;
    this.value = def;
    this.limit = limit;
    this.values = values;
    this.format = format;
    this.operation = operation;
    this.index = index;
    this.beColumn = beColumn;
    this.isDistinct = distinct;
    this.isRequired = required;
    this.isReferedBy = isReferedBy;
  }

  /**
   * 获得params定义中的Format
   *
   * @return String
   */
  public String getFormat() {
    return format;
  }

  /**
   * 是否对应一个表的列
   *
   * @return boolean
   */
  public boolean isColumn() {
    return isColumn;
  }

  /**
   * 获取参数的可选值
   *
   * @return Vector
   */
  public Vector getValueOptions() {
    return options;
  }

  /**
   * 获得params定义中的values
   *
   * @return Vector
   */
  public Vector getValues() {
    return values;
  }

  public int getBeColumn() {
    return beColumn;
  }

  /**
   * 获取isDistinct
   *
   * @return boolean
   */
  public boolean isDistinct() {
    return isDistinct;
  }

  /**
   * 将一个Param对象转变为一个对应的ParamDesc对象
   */
  public static ParamDesc toParamDesc(Param paramObj, Locale locale) {
    // The current value is not part of this constructor call; it is applied separately below.
    ParamDesc desc = new ClientParamDesc(paramObj.getName(), paramObj.getTypeName(),
        paramObj.getPrompt(), paramObj.getLimit(), paramObj.getValues(), paramObj.getFormat(), paramObj
            .getOperation(), paramObj.getDefaultIndex(), paramObj.getBeColumn(), null, null, paramObj
            .getValueOptions(),
        paramObj.getBinding(), paramObj.isDistinct(), paramObj.isRequired(), paramObj.isReferedBy());
    try {
      // The value is copied only when it is set and differs from the default, e.g. default '50'
      // with value '100' is applied but value '50' is not; a null locale falls back to the JVM
      // default.
      if (paramObj.getValue() != null && !paramObj.getValue().equals(paramObj.getDefaultValue())) {
        desc.setValue(paramObj.getValue(), (locale == null ? Locale.getDefault() : locale));
      }
    } catch (Throwable e) {
      JDebug.WARNING(e);
    }
    return desc;
  }

  /**
   * 获得params定义中的limit
   *
   * @return Vector
   */
  public Vector getLimit() {
    return limit;
  }

  /**
   * 获取IsRequrid
   *
   * @return boolean
   */
  public boolean isRequired() {
    return isRequired;
  }

  public String getBinding() {
    return binding;
  }

  /**
   * 获取Index
   *
   * @return int
   */
  public int getDefaultIndex() {
    return index;
  }

  /**
   * 获取IsReferedBy
   *
   * @return boolean
   */
  public boolean isReferedBy() {
    return isReferedBy;
  }

  /**
   * 获得参数名
   *
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * 获得参数提示语
   *
   * @return String
   */
  public String getPrompt() {
    return prompt;
  }

  /**
   * 获得参数类型 参数类型在Param类中定义，STRING、NUMBER、DATE等
   *
   * @return int
   */
  public int getType() {
    return type;
  }

  /**
   * 根据类型的名称，获取相应的类型编号
   *
   * @param type
   *          包含类型名称的字符串，如：String、Number、DateTime
   * @return int Param类型的编号 如：STRING,NUMBER,DATE等，无法识别时返回STRING
   */
  public static int getType(String type) {
    // Matching is by substring, checked from the last name backward so longer names win.
    // 'DateTime' hits index 6 before 'Date' (4) or 'Time' (5) can match, and a null or unknown
    // name gives 0, STRING.
    if (type == null) {
      return 0;
    }
    for (int i = TYPE_NAMES.length - 1; i >= 0; i--) {
      if (type.indexOf(TYPE_NAMES[i]) >= 0) {
        return i;
      }
    }
    return 0;
  }

  /**
   * 获得参数的类型名称
   *
   * @return TYPE_NAMES[type] 参数类型名称
   */
  public String getTypeName() {
    // A type outside 0 to 7 throws ArrayIndexOutOfBoundsException; values from getType(String)
    // always fall inside this range.
    return (TYPE_NAMES[type]);
  }

}
