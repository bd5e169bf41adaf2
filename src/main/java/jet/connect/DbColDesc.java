/*
 * Describes one column: its name, SQL type, precision, scale and nullability, plus a bit set of
 * behaviour flags, an encoding name, encoding-conversion codes, time zones and a column index.
 * DbColumn.makeDbColumn reads the constant, groupable, group-level and array flags to choose a
 * storage class. DbChar reads the ignore-case and encode flags, the conversion codes and the
 * encoding name when it loads, compares and converts strings. Each flag has an isX/setX pair that
 * tests or toggles its own bit in the single flag field.
 */
package jet.connect;

import jet.util.ColumnIndexable;

public class DbColDesc implements ColumnIndexable {
    // column flags
    public static final int CURRENCY = 0x0001;
    public static final int CONSTANT = 0x0002;
    public static final int GROUPABLE = 0x0004;
    public static final int USER_DEFINED = 0x0008;
    public static final int PARAMETER = 0x0010;
    public static final int GLOBAL = 0x0020;
    public static final int IGNORECASE = 0x0040;
    public static final int NOTAUTOENCODE = 0x0080;
    public static final int ENCODE = 0x0100;
    public static final int GROUPLEVEL = 0x0200;
    public static final int ARRAY = 0x0400;

    /**
     * These public fields are also read directly, e.g. makeDbColumn switches on sqlType.
     */
    public String colName;
    public int sqlType;
    public int precision;
    public int scale;
    public int nullable;

    /**
     * Stays -1 until setColIndex assigns a position; toString shows it.
     */
    int colIndex = -1;
    /**
     * Bit set built from the constants above. Each constant is its own bit, so CURRENCY and
     * IGNORECASE together give 0x0041.
     */
    private int flag = 0;
    /**
     * Charset that DbChar.getRaw and setRaw use to turn a string cell into bytes and back.
     */
    private String encodingName = "8859_1";
    public int bigDecimalLength = 0;
    private String realColName = null;
    /**
     * Codes passed by DbChar to Converter.convertString; leaving either one at -1 turns conversion
     * off.
     */
    int convertFrom = -1;
    int convertTo = -1;
    private String originalTimeZone;
   	private String engineTimeZone;

    /**
     * Uses nullable 2 by default; DbColumnBuffer consults its null flags only when nullable is
     * non-zero.
     */
    public DbColDesc() {
        colName = null;
        sqlType = java.sql.Types.NULL;
        precision = 0;
        scale = 0;
        nullable = 2;
    }
    
    public DbColDesc(String colName, int sqlType, int precision, int scale, int nullable) {
        this.colName = colName;
        this.sqlType = sqlType;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
    }

    /**
     * The only constructor that sets a flag: it sets the CURRENCY bit when IsCurrency is true.
     */
    public DbColDesc(String colName, int sqlType, int precision, int scale, int nullable, boolean IsCurrency) {
        if (IsCurrency)
            flag |= CURRENCY;
        this.colName = colName;
        this.sqlType = sqlType;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
    }

    /**
     * Copies the type fields, the column index, the whole flag word, the conversion codes and the
     * original time zone.
     */
    public DbColDesc(DbColDesc src) {
        colName = src.colName;
        sqlType = src.sqlType;
        precision = src.precision;
        scale = src.scale;
        nullable = src.nullable;
        colIndex = src.colIndex;
        flag = src.flag;
        convertFrom = src.convertFrom;
        convertTo = src.convertTo;
        originalTimeZone = src.originalTimeZone;
    }
    
    /**
     * Stores the pair that DbChar reads; passing -1 for either code disables conversion.
     */
    public void setConvertEncoding(int from, int to) {
        convertTo = to;
        convertFrom = from;
    }
    
    public int getFlag() {
        return flag;
    }
    
    /**
     * Replaces every flag bit at once, e.g. setFlag(0) clears all flags.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public int getSqlType() {
        return sqlType;
    }

    public void setSqlType(int sqlType) {
        this.sqlType = sqlType;
    }

    public int getPrecision() {
        return precision;
    }

    /**
     * A negative scale is reported as 0 (so -2 gives 0), while the field itself and toString keep
     * the raw value.
     */
    public int getScale() {
        if (scale < 0)
            return 0;
        return scale;
    }

    public int getNullable() {
        return nullable;
    }

    public boolean isCurrency() {
        if ((flag & CURRENCY) == 0)
            return false;
        return true;
    }

    /**
     * Touches only the CURRENCY bit, so other flags are kept.
     */
    public void setCurrency(boolean tf) {
        if (tf)
            flag |= CURRENCY;
        else
            flag &= ~CURRENCY;
    }

    /**
     * In makeDbColumn a constant column takes precedence over every other flag and over the SQL
     * type.
     */
    public boolean isConstant() {
        if ((flag & CONSTANT) == 0)
            return false;
        return true;
    }

    public void setConstant(boolean tf) {
        if (tf)
            flag |= CONSTANT;
        else
            flag &= ~CONSTANT;
    }

    public final void setGroupable(boolean tf) {
        if (tf)
            flag |= GROUPABLE;
        else
            flag &= ~GROUPABLE;
    }
    
    /**
     * Either this flag or the group-level flag sends makeDbColumn to DbGroupColumnBuffer.
     */
    public final boolean isGroupable() {
    	if ((flag & GROUPABLE) == 0) {
    		return false;    		
    	}
    	return true;
    }

    public void setParameter(boolean tf) {
        if (tf) {
            flag |= PARAMETER;
        } else {
            flag &= ~PARAMETER;
        }
    }

    public boolean isParameter() {
        if ((flag & PARAMETER) == 0) {
            return false;
        }
        return true;
    }

    public void setGlobal(boolean tf) {
        if (tf) {
            flag |= GLOBAL;
        } else {
            flag &= ~GLOBAL;
        }
    }

    public void setIgnoreCase(boolean tf) {
        if (tf) {
            flag |= IGNORECASE;
        } else {
            flag &= ~IGNORECASE;
        }
    }
    
    public void setArray(boolean tf) {
        if (tf) {
            flag |= ARRAY;
        } else {
            flag &= ~ARRAY;
        }
    }

    public boolean isGlobal() {
        if ((flag & GLOBAL) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Makes DbChar.compareTo compare upper-cased strings.
     */
    public boolean isIgnoreCase() {
        if ((flag & IGNORECASE) == 0) {
            return false;
        }
        return true;
    }

    /**
     * makeDbColumn checks this after the constant and group flags and before the SQL type.
     */
    public boolean isArray() {
        if ((flag & ARRAY) == 0) {
            return false;
        }
        return true;
    }

    public void setUserDef(boolean tf) {
        if (tf) {
            flag |= USER_DEFINED;
        } else {
            flag &= ~USER_DEFINED;
        }
    }

    public boolean isUserDef() {
        if ((flag & USER_DEFINED) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Compares only type, precision, scale and nullability; the name and flags play no part.
     */
    public boolean typeEquals(DbColDesc desc) {
        if (sqlType == desc.sqlType && precision == desc.precision &&
            scale == desc.scale && nullable == desc.nullable)
            return true;
        return false;  
    }

    /**
     * Equality depends on the column name alone, and the argument is cast to DbColDesc.
     */
    public boolean equals(Object obj) {
        boolean tf = false;
        if (colName.equals(((DbColDesc)obj).getColName()))
            tf = true;
        return tf;
    }

    public void setGroupLevel(boolean tf) {
        if (tf)
            flag |= GROUPLEVEL;
        else
            flag &= ~GROUPLEVEL;
    }
    
    public boolean isGroupLevel() {
    	if ((flag & GROUPLEVEL) == 0) {
    		return false;    		
    	}
    	return true;
    }
	public void setEncodingName(String encName) {
		encodingName = encName;
	}
	
	public String getEncodingName() {
		return encodingName;
	}
	
	/**
	 * Delegates to the copy constructor.
	 */
	public Object clone() {
		return new DbColDesc(this);
	}
	/**
	 * @param engineTimeZone The engineTimeZone to set.
	 */
	public void setEngineTimeZone(String engineTimeZone) {
		this.engineTimeZone = engineTimeZone;
	}
	/**
	 * @return Returns the engineTimeZone.
	 */
	public String getEngineTimeZone() {
		return engineTimeZone;
	}
	/**
	 * @param originalTimeZone The originalTimeZone to set.
	 */
	public void setOriginalTimeZone(String originalTimeZone) {
		this.originalTimeZone = originalTimeZone;
	}
	/**
	 * @return Returns the originalTimeZone.
	 */
	public String getOriginalTimeZone() {
		return originalTimeZone;
	}

	/**
	 * @param realColName The realColName to set.
	 */
	public void setRealColName(String realColName) {
		this.realColName = realColName;
	}
	/**
	 * @return Returns the realColName.
	 */
	public String getRealColName() {
		return realColName;
	}

    /**
     * Lists the name, type text from Db.toTypeString, precision, raw scale, nullability and index,
     * and ends with a newline.
     */
    public String toString() {
        return "DbColDesc[" +
            "colName: " + colName + "/" +
            "sqlType: " + Db.toTypeString(sqlType) + "/" +
            "precision: " + precision + "/" +
            "scale: " + scale + "/" +
            "nullable: " + nullable + "/" +
            "colIndex: " + colIndex + "]\n"
        ;
        
    }
    
    /**
     * When set, DbChar skips its scan for characters above 255 and re-decodes only if ENCODE is
     * also set.
     */
    public boolean isNotAutoEncode() {
        if ((flag & NOTAUTOENCODE) == 0) {
            return false;
        }
        return true;
    }
    
    public void setNotAutoEncode(boolean tf) {
        if (tf) {
            flag |= NOTAUTOENCODE;
        } else {
            flag &= ~NOTAUTOENCODE;
        }
    }
    
    /**
     * Makes DbChar re-decode strings on read when NOTAUTOENCODE is also set, and reverse that
     * mapping in toConvertString.
     */
    public boolean isEncode() {
        if ((flag & ENCODE) == 0) {
            return false;
        }
        return true;
    }
    
    public void setEncode(boolean tf) {
        if (tf) {
            flag |= ENCODE;
        } else {
            flag &= ~ENCODE;
        }
    }

    public int getColIndex() {
        return colIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }
}
