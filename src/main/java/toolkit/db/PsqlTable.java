package toolkit.db;

import guitools.GuiUtil;

import java.util.Vector;

import toolkit.db.api.SQLMapInfo;

/**
* PsqlTable is made to hold all necessary information of tables(or views) in a DataBase
*/

public class PsqlTable {

    public String connection = null;
    public String qualifier  = null;
    public String owner      = null;
    public String name       = null;
    public String correlationName = null;
    public String mappingName        = null;

    /**
     * These vectors are transient and are not serialized, so after deserialization they are null
     * until newVectors is called.
     */
    public transient Vector columns;         // vector of PsqlColumns
    public transient Vector vFKeys;          // vector of Foreign Keys
    public transient Vector vPKeyCols;       // vector of primary key columns

    public transient boolean isTable       = true;
    public transient boolean isSystemTable = false;
    public transient boolean isView        = false;
    public transient boolean isSynonym     = false;
    public transient boolean isAlias       = false;

    public transient Object oData = null;

    private boolean showMappingName;
    private transient boolean isNotResolved = false;

    public transient boolean gotPFK = false;

public PsqlTable () {
    // Both constructors create fresh vectors, so getColumns and the key vectors are never null
    // until they are set from outside.
    showMappingName = false;
    newVectors();
}

/**
* Test exists of showMappingName
* @return boolean
*/
public boolean isShowMappingName() {
    return showMappingName;
}

/**
* Returns the owner.
* @return String
*/
public String getOwner() {
    return owner;
}

/**
* Sets the owner.
* @param owner The owner to set
*/
public void setOwner(String owner) {
    this.owner = owner;
}

/**
* Copy tables types from another Pstable
* @param dlxTable PsqlTable
*/
public void copyTableTypesFrom(PsqlTable dlxTable) {
    if (dlxTable == null) {
        return;
    }

    this.isTable        = dlxTable.isTable();
    this.isSystemTable  = dlxTable.isSystemTable();
    this.isView         = dlxTable.isView();
    this.isSynonym      = dlxTable.isSynonym();
    this.isAlias        = dlxTable.isAlias();
}

/**
* Returns full table ref for SQLBuilder
* @param mode int
* @param sqlMapInfo SQLMapInfo
* @return String
*/
public String getTableRef(int mode, SQLMapInfo sqlMapInfo) {
    String qualifiedName = getQaulifiedName(mode, qualifier, owner, name, mappingName, sqlMapInfo);
    // A correlation name that is blank or only whitespace is treated as absent, so only the
    // qualified name is returned. Otherwise the result is "<qualified name> <correlation>".
    if ((correlationName != null) && (!correlationName.trim().equals(""))) {
		StringBuffer tabRef = new StringBuffer();
		tabRef.append(qualifiedName).append(" ");
		if (sqlMapInfo == null) {
			tabRef.append(DbTools.quotedWhenNeed(correlationName));
		} else {
			// With mapping info, the correlation is printed through the table map under its
			// upper-cased key, not as written.
			tabRef.append(DbTools.quotedWhenNeed((String)sqlMapInfo.getTabMap().get(correlationName.toUpperCase())));
		}
		return tabRef.toString();
	} else {
		return qualifiedName;
	}
}

/**
* Returns full table ref for SQLBuilder
* @param mode int
* @param quoteStart String
* @param quoteEnd String
* @param quoteEscape String
* @param sqlMapInfo SQLMapInfo
* @return String
*/
public String getTableRef(int mode, String quoteStart, String quoteEnd, String quoteEscape, SQLMapInfo sqlMapInfo) {
    String qualifiedName = getQaulifiedName(mode, qualifier, owner, name, mappingName, quoteStart, quoteEnd, quoteEscape, sqlMapInfo);
    if ((correlationName != null) && (!correlationName.trim().equals(""))) {
		StringBuffer tabRef = new StringBuffer();
		tabRef.append(qualifiedName).append(" ");
		if (sqlMapInfo == null) {
			tabRef.append(DbTools.quotedWhenNeed(correlationName, quoteStart, quoteEnd, quoteEscape));
		} else {
			tabRef.append(DbTools.quotedWhenNeed((String)sqlMapInfo.getTabMap().get(correlationName.toUpperCase()), quoteStart, quoteEnd, quoteEscape));
		}
		return tabRef.toString();
	} else {
		return qualifiedName;
	}
 }

/**
 * method to get PsqlColumn by name (real name - not mapping name)
 * @return PsqlColumn
 * @param columnName java.lang.String
 */
public PsqlColumn getColumnByName(String columnName) {
    return getColumnByWhichName(columnName, false);
}

/**
 * method to get PsqlTable by name
 * @param vTables Vector
 * @param name    String
 * @return PsqlTable
 */
public static PsqlTable getTableByName(Vector vTables, String name) {
    return getTableByWitchName(vTables, name, false);
}

/**
 * method to get PsqlTable by witchName
 * @param vTables Vector
 * @param name    String
 * @param isMappingName boolean
 * @return PsqlTable
 */
public static PsqlTable getTableByWitchName(Vector vTables, String name, boolean isMappingName) {
    if (vTables == null) {
        return null;
    }

    PsqlTable dlxTable = null;
    int size = vTables.size();

    for (int i = 0; i < size; i++) {
        dlxTable = (PsqlTable) vTables.elementAt(i);

        // The match is exact and case-sensitive. A table whose compared name is null throws on
        // this call, and the first match in vector order wins.
        if ((isMappingName ? dlxTable.getMappingName() : dlxTable.getName()).equals(name)) {
            return dlxTable;
        }
    }

    return null;
}

public static PsqlTable getTableByName(Vector vTables, String qualifier, String owner, String name, boolean bUseMapping) {
    return getTableByName(vTables, qualifier, owner, name, null, bUseMapping);
}

public void setMappingName(String aMappingName) {
    mappingName = aMappingName;
}

public String getShowName() {
    return getShowName(showMappingName);
}

public String getShowName(boolean isMappingName) {
    String outName = null;

    if (isMappingName) {
        // The real name is used when no mapping name has been set.
        if (mappingName == null) {
            outName = name;
        } else {
            outName = mappingName;
        }
    } else {
        outName = name;
    }

    if (correlationName == null) {
        return outName;
    } else {
        if (correlationName.trim().length() == 0) {
            return outName;
        } else {
            // A correlation name is shown first, with the underlying name in brackets. Example: "e
            // (EMPLOYEE)".
            return correlationName + " (" + outName + ")";
        }
    }
}

/**
 * method to get PsqlTable by name
 * @param vTables Vector
 * @param qualifier    String
 * @param owner    String
 * @param name    String
 * @param correlationName    String
 * @param bUseMapping    boolean
 * @return PsqlTable
 */
public static PsqlTable getTableByName(Vector vTables, String qualifier, String owner, String name, String correlationName, boolean bUseMapping) {
    if (vTables == null) {
        return null;
    }

    // Null and blank parts count as equal on both sides, so a search with a null qualifier finds a
    // table whose qualifier is null, "" or only spaces. The search arguments themselves are not
    // trimmed, so " " given here will not match.
    if (qualifier == null) {
        qualifier = "";
    }

    if (owner == null) {
        owner = "";
    }

    if (correlationName == null) {
        correlationName = "";
    }

    PsqlTable dlxTable = null;
    String    qlf;
    String    ownr;
    String    corr;
    int       size = vTables.size();

    for (int i = 0; i < size; i++) {
        dlxTable = (PsqlTable) vTables.elementAt(i);

        // The name is compared exactly, and the qualifier, owner and correlation are then compared
        // case-sensitively in that order. This differs from equals(PsqlTable), which ignores case.
        if ((bUseMapping ? dlxTable.getMappingName() : dlxTable.getName()).equals(name)) {
            qlf = dlxTable.getQualifier();
            if (qlf == null) {
                qlf = "";
            }
            if (qlf.trim().length() == 0) {
                qlf = "";
            }
            if (qlf.equals(qualifier)) {
                ownr = dlxTable.getOwner();
                if (ownr == null) {
                    ownr = "";
                }
                if (ownr.trim().length() == 0) {
                    ownr = "";
                }
                if (ownr.equals(owner)) {
                    corr = dlxTable.getCorrelationName();
                    if (corr == null) {
                        corr = "";
                    }
                    if (corr.trim().length() == 0) {
                        corr = "";
                    }
                    if (corr.equals(correlationName)) {
                        return dlxTable;
                    }
                }
            }
        }
    }

    return null;
}

/**
* Returns the mappingName.
* @return String
*/
public String getMappingName() {
    return mappingName;
}

/**
* Returns the vFKeys.
* @return Vector
*/
public Vector getFKeys() {
    return vFKeys;
}

/**
 * Splits a name into qualifier, owner and name parts; with mapping info the
 * dotted mapped name is split instead of using the given parts.
 */
private static String[] splitName(String qualifier, String owner, String name, String mappingName, SQLMapInfo sqlMapInfo) {
    String[] rslt = new String[3];

    if (sqlMapInfo == null) {
        rslt[0] = qualifier;
        rslt[1] = owner;
        rslt[2] =  name;
    } else {
        // With mapping info the parts come only from the mapped name, looked up by the upper-cased
        // mappingName; the qualifier, owner and name arguments are ignored and mappingName must
        // not be null. Example: "CAT.SCH.T" gives {"CAT","SCH","T"}, "SCH.T" gives
        // {null,"SCH","T"}, and "T" gives {null,null,"T"}.
        String nm = (String) sqlMapInfo.getTabMap().get(mappingName.toUpperCase());
        int dot1 = nm.indexOf(".");
        int dot2 = nm.lastIndexOf(".");
        if (dot2 == -1) {
            rslt[2] =  nm;
        } else {
            // A single dot means the first and last dot are at the same index, so the text before
            // it is the owner and no qualifier is set.
            if (dot1 == dot2) {
                rslt[2] =  nm.substring(dot2+1);
                rslt[1] =  nm.substring(0, dot1);
            } else {
                rslt[2] =  nm.substring(dot2+1);
                rslt[1] =  nm.substring(dot1+1, dot2);
                rslt[0] =  nm.substring(0, dot1);
            }
        }
    }

    return rslt;
}

/**
* Returns the isNotResolved.
* @return boolean
*/
public boolean isNotResolved() {
    return isNotResolved;
}

/**
 * @return true if tables 'this' and 'table' are equal.
 * @param table PsqlTable
 */
public boolean equals(PsqlTable table) {
    if (table == null) {
        return false;
    }
    // The name parts are compared ignoring case, and the type flags must match exactly. Columns,
    // keys, connection and oData are not compared. This overloads equals rather than overriding
    // equals(Object), so collections using equals(Object) do not call it.
    if (GuiUtil.areEqualIgnoreCase(qualifier, table.qualifier)   &&
        GuiUtil.areEqualIgnoreCase(owner,       table.owner)     &&
        GuiUtil.areEqualIgnoreCase(name,        table.name)      &&
        GuiUtil.areEqualIgnoreCase(correlationName,  table.correlationName)  &&
        GuiUtil.areEqualIgnoreCase(mappingName, table.mappingName) &&
        (isTable         == table.isTable)           &&
        (isSystemTable   == table.isSystemTable)     &&
        (isView          == table.isView)            &&
        (isSynonym       == table.isSynonym)         &&
        (isAlias         == table.isAlias)
    ) {
        return true;
    } else
        return false;
}

/**
* method to get PsqlTable by table (it may have another mappingName but the same connection info)
* @param vTables Vector
* @param table PsqlTable
* @return PsqlTable
*/
public static PsqlTable getTableByTable(Vector vTables, PsqlTable table) {
    if (table == null) {
        return null;
    }

    // The correlation name is passed as null and so must be blank on the match. The mapping name
    // is not compared, so a copy with another mapping name still resolves to the same entry.
    return getTableByName(vTables, table.getQualifier(), table.getOwner(), table.getName(), false);
}

/**
* Set name for table
* @param value String
*/
public void setName(String value) {
    this.name = value;
}

/**
* Set table type and set relevant indicators
* @param type String
*/
public void setType(String type) {
    if (type == null) {
        type = new String();
    }

    // These are substring tests, so "SYSTEM TABLE" also sets isTable, and a null type clears every
    // flag.
    this.isTable        = (type.indexOf("TABLE") != -1);
    this.isSystemTable  = (type.indexOf("SYSTEM TABLE") != -1);
    this.isView         = (type.indexOf("VIEW") != -1);
    this.isSynonym      = (type.indexOf("SYNONYM") != -1);
    this.isAlias        = (type.indexOf("ALIAS") != -1);
}

/**
 * method to get column by show name
 * @return PsqlColumn
 * @param columnName java.lang.String
 */
public PsqlColumn getColumnByShowName(String columnName) {
    return getColumnByWhichName(columnName, true);
}

/**
 * method to get column by mapping name
 * @return PsqlColumn
 * @param mappingName java.lang.String
 */
public PsqlColumn getColumnByMappingName(String mappingName) {
    PsqlColumn oneCol;
    int size = columns.size();

    for (int i = 0; i < size; i++) {
        oneCol = (PsqlColumn)columns.elementAt(i);
        // A column with a null mapping name throws here.
        if (oneCol.getMappingName().equals(mappingName)) {
            return oneCol;
        }
    }
    return null;
}

public Vector getColumns() {
    return this.columns;
}

public void setColumns(Vector columns) {
    // The old vector is emptied before being replaced. Any caller still holding it, or a vector
    // passed back in here, loses its contents.
    if (this.columns != null) {
        this.columns.removeAllElements();
    }
    this.columns = columns;
}

/**
 * method to get PsqlTable by mapping name
 * @param vTables java.util.Vector
 * @param name java.lang.String
 * @return PsqlTable
 */
public static PsqlTable getTableByMappingName(Vector vTables, String name) {
    return getTableByWitchName(vTables, name, true);
}

public void setShowMappingName(boolean bShowMappingName) {
    this.showMappingName = bShowMappingName;
    // Each column gets the same flag, so column show names follow the table. The columns vector
    // must not be null.
    PsqlColumn oneCol;
    int size = columns.size();
    for (int i = 0; i < size; i++) {
        oneCol = (PsqlColumn)columns.elementAt(i);
        oneCol.setShowMappingName(bShowMappingName);
    }
}

/**
 * Get real table name without dots and correlation name
 * @return String
 */
public String getName() {
    return getName(null);
}

/**
 * Get real table name without dots and correlation name
 * @param sqlMapInfo SQLMapInfo
 * @return String
 */
public String getName(SQLMapInfo sqlMapInfo) {
    // With mapping info the map value for the upper-cased mappingName is returned, which may still
    // hold dots. The mapping name must be set.
    return (sqlMapInfo == null)? name : (String)sqlMapInfo.getTabMap().get(mappingName.toUpperCase());
}

public String getQaulifiedName(int mode, SQLMapInfo sqlMapInfo) {
    return getQaulifiedName(mode, qualifier, owner, name, mappingName, sqlMapInfo);
}

public String getQaulifiedQuotedName(int mode, String quoteStart, String quoteEnd, String quoteEscape, SQLMapInfo sqlMapInfo) {
    return getQaulifiedName(mode, qualifier, owner, name, mappingName, quoteStart, quoteEnd, quoteEscape, sqlMapInfo);
}

public static String getQaulifiedName(int mode, String qualifier, String owner, String name, String mappingName, SQLMapInfo sqlMapInfo) {
    String[] nm = splitName(qualifier, owner, name, mappingName, sqlMapInfo);
    nm[2] = DbTools.quotedWhenNeed(nm[2]);
    switch (mode) {
        case 1: // owner.name
            // The owner prefix is added only when the owner field is non-empty, even though its
            // text is taken from the split part, which may come from the mapped name. If the
            // mapped name has no owner part, the split owner is null.
            if (owner != null && owner.length() > 0) {
                nm[2] = DbTools.quotedWhenNeed(nm[1]) + "." + nm[2];
            }
            break;
        case 2: // qualifier.owner.name
            if (owner != null && owner.length() > 0) {
                nm[2] = DbTools.quotedWhenNeed(nm[1]) + "." + nm[2];
            }
            // The qualifier is prepended after the owner, so the result reads
            // qualifier.owner.name. With an empty owner this gives qualifier.name with no empty
            // middle part.
            if (qualifier != null && qualifier.length() > 0) {
                nm[2] = DbTools.quotedWhenNeed(nm[0]) + "." + nm[2];
            }
            break;
        // Any other mode returns only the quoted name part.
        default:
            break;
    }
    return nm[2];
}

public static String getQaulifiedName(int mode, String qualifier, String owner, String name, String mappingName,
                                        String quoteStart, String quoteEnd, String quoteEscape,
                                        SQLMapInfo sqlMapInfo) {
    String[] nm = splitName(qualifier, owner, name, mappingName, sqlMapInfo);
    nm[2] = DbTools.quotedWhenNeed(nm[2], quoteStart, quoteEnd, quoteEscape);
    switch (mode) {
        case 1: // owner.name
            if (owner != null && owner.length() > 0) {
                nm[2] = DbTools.quotedWhenNeed(nm[1], quoteStart, quoteEnd, quoteEscape) + "." + nm[2];
            }
            break;
        case 2: // qualifier.owner.name
            if (owner != null && owner.length() > 0) {
                nm[2] = DbTools.quotedWhenNeed(nm[1], quoteStart, quoteEnd, quoteEscape) + "." + nm[2];
            }
            if (qualifier != null && qualifier.length() > 0) {
                nm[2] = DbTools.quotedWhenNeed(nm[0], quoteStart, quoteEnd, quoteEscape) + "." + nm[2];
            }
            break;
        default:
            break;
    }
    return nm[2];
}

public void setDataObj(Object o) {
    this.oData = o;
}

public Object getDataObj() {
    return this.oData;
}

public void newVectors() {
    columns     = new Vector();
    vFKeys      = new Vector();
    vPKeyCols   = new Vector();
}

public PsqlTable (String qualifier, String owner, String name, String type) {
    newVectors();
    this.qualifier     = qualifier;
    this.owner         = owner;
    this.name          = name;

    // A missing or blank type defaults to a plain table. This differs from setType, where null
    // clears all flags.
    if (type == null || type.trim().equals("")){
        type = new String("TABLE");
    }

    this.isTable        = (type.indexOf("TABLE") != -1);
    this.isSystemTable  = (type.indexOf("SYSTEM TABLE") != -1);
    this.isView         = (type.indexOf("VIEW") != -1);
    this.isSynonym      = (type.indexOf("SYNONYM") != -1);
    this.isAlias        = (type.indexOf("ALIAS") != -1);
}

public void setNotResolved() {
    this.isNotResolved = true;
}

public boolean isSynonym() {
    return isSynonym;
}

public String toString() {
    StringBuffer buff = new StringBuffer();

    buff.append(super.toString());
    buff.append(" [");
    buff.append(this.connection).append(" | ");
    buff.append(this.qualifier).append(" | ");
    buff.append(this.owner).append(" | ");
    buff.append(this.name).append(" | ");
    buff.append(this.correlationName).append(" | ");
    buff.append(this.mappingName);
    buff.append("]");

    return buff.toString();
}

public boolean isTable() {
    return this.isTable;
}

public boolean isSystemTable() {
    return this.isSystemTable;
}

public String getQualifier() {
    return this.qualifier;
}

/**
 * Set qualifier to PsqlTable
 * @param value String
 */
public void setQualifier(String value) {
    this.qualifier = value;
}

public PsqlColumn getColumnByWhichName(String columnName, boolean isShowName) {
    PsqlColumn oneCol;
    int size = columns.size();

    for (int i = 0; i < size; i++) {
        oneCol = (PsqlColumn)columns.elementAt(i);

        // The match is exact and case-sensitive, and the first matching column is returned.
        if ((isShowName ? oneCol.getShowName() : oneCol.getName()).equals(columnName)) {
            return oneCol;
        }
    }
    return null;
}

/**
* @return PsqlFKey
* @param pkTablesQualifier String
* @param pkTablesOwner String
* @param pkTablesName String
*/
public PsqlFKey findSameFKey(String pkTablesQualifier, String pkTablesOwner, String pkTablesName) {
    PsqlFKey dlxFKey = null;
    int size = vFKeys.size();

    for (int i = 0; i < size; i++) {
        dlxFKey = (PsqlFKey) vFKeys.elementAt(i);
        // Null entries in the key vector are skipped.
        if (dlxFKey == null) {
            continue;
        }

        // Null search parts are treated as "" to match keys whose primary-key parts are null. The
        // first matching key in vector order is returned.
        if (pkTablesQualifier == null) {
            pkTablesQualifier = "";
        }
        if (pkTablesOwner == null) {
            pkTablesOwner = "";
        }
        if (pkTablesName == null) {
            pkTablesName = "";
        }

        if (pkTablesQualifier.equals((dlxFKey.pkqualifier == null? "" : dlxFKey.pkqualifier)) &&
            pkTablesOwner.equals((dlxFKey.pkowner == null? "" : dlxFKey.pkowner)) &&
            pkTablesName.equals((dlxFKey.pkname == null? "" : dlxFKey.pkname)) ) {

            return dlxFKey;
        }
    }
    return null;
}

public void addPsqlColumn(PsqlColumn dlxColumn) {
    columns.addElement(dlxColumn);
}

/**
 * method to set correlationName for PsqlTable
 * @param value String
 */
public void setCorrelationName(String value) {
    // An empty string is stored as null so that blank checks elsewhere see no correlation. A
    // string of spaces is kept as given.
    if (value != null && value.length() <= 0) {
        this.correlationName = null;
    } else {
        this.correlationName = value;
    }
}

public String getCorrelationName() {
    return getCorrelationName(null);
}

public String getCorrelationName(SQLMapInfo sqlMapInfo) {
    // With mapping info this looks up the upper-cased correlation name and throws if the
    // correlation name is null.
    return (sqlMapInfo == null)? correlationName : (String)sqlMapInfo.getTabMap().get(correlationName.toUpperCase());
}

public Vector getPKeyCols() {
    return this.vPKeyCols;
}


/**
 * Columns, foreign keys and key columns are copied one by one, so the copy's vectors can be
 * changed without touching this table. oData is shared by reference, and a null vector here
 * becomes an empty one in the copy.
 */
public synchronized PsqlTable getCopy() {
    PsqlTable dlxTable = new PsqlTable();
                                        // 1st copy simple fields
    dlxTable.connection         = this.connection;
    dlxTable.qualifier          = this.qualifier;
    dlxTable.owner              = this.owner;
    dlxTable.name               = this.name;
    dlxTable.correlationName    = this.correlationName;
    dlxTable.mappingName        = this.mappingName;
    dlxTable.showMappingName    = this.showMappingName;

    // 2nd get vector of columns
    dlxTable.columns = (this.columns == null)? new Vector() : new Vector(this.columns.size());
    int size = (this.columns == null) ? 0 : this.columns.size();
    for (int i = 0; i < size; i++){
        // obtain column from the vector
        PsqlColumn dlxColumn = (PsqlColumn) this.columns.elementAt(i);
        // add copy of column to the Vector of columns
        dlxTable.columns.addElement(dlxColumn.getCopy());
    }

    // 3rd get vector of fkeys
    dlxTable.vFKeys = (this.vFKeys == null)? new Vector() : new Vector(this.vFKeys.size());
    size = (this.vFKeys == null) ? 0 : this.vFKeys.size();
    for (int i = 0; i < size; i++){
        // obtain fkey from the vector
        PsqlFKey dlxFKey= (PsqlFKey) this.vFKeys.elementAt(i);
        // add copy of fkey to the Vector of fkeys
        dlxTable.vFKeys.addElement(dlxFKey.getCopy());
    }

    // 4th get vector of pkey columns
    dlxTable.vPKeyCols = (this.vPKeyCols == null)? new Vector() : new Vector(this.vPKeyCols.size());
    size = (this.vPKeyCols == null) ? 0 : this.vPKeyCols.size();
    for (int i = 0; i < size; i++){
        // obtain key column from the vector
        PsqlKeyCol dlxKeyCol = (PsqlKeyCol) this.vPKeyCols.elementAt(i);
        // add copy of key column to the Vector of pkey columns
        dlxTable.vPKeyCols.addElement(dlxKeyCol.getCopy());
    }

    // 5th get other fields
    dlxTable.gotPFK= this.gotPFK;
    dlxTable.isTable= this.isTable;
    dlxTable.isSystemTable= this.isSystemTable;
    dlxTable.isView= this.isView;
    dlxTable.isSynonym= this.isSynonym;
    dlxTable.isAlias= this.isAlias;
    dlxTable.oData= this.oData;
    dlxTable.isNotResolved= this.isNotResolved;

    return dlxTable;
}



/**
 * method to get connection name
 * @return java.lang.String
 */
public String getConnection() {
    return connection;
}

public void setConnection(String connection) {
    this.connection = connection;
}

/**
 * method to get correlation or name
 * @return String
 */
public String getNameCorr() {
    return getNameCorr(null);
}

public boolean isAlias() {
    return isAlias;
}

public String getNameCorr(SQLMapInfo sqlMapInfo) {
    String out;
    if (sqlMapInfo == null) {
        if (correlationName == null || correlationName.trim().length() == 0) {
            out = name;
        } else {
            out = correlationName;
        }
    } else {
        // With mapping info both branches return a mapped value, and the mapped name may include
        // qualifier and owner parts.
        if (correlationName == null || correlationName.trim().length() == 0) {
            out = (String) sqlMapInfo.getTabMap().get(mappingName.toUpperCase());
        } else {
            out = (String) sqlMapInfo.getTabMap().get(correlationName.toUpperCase());
        }
    }
    return out;
}

public String getQaulifiedNameCorr(int mode, SQLMapInfo sqlMapInfo) {
    if (correlationName == null || correlationName.trim().length() == 0) {
        return getQaulifiedName(mode, qualifier, owner, name, mappingName, sqlMapInfo);
    } else {
        // With a correlation the mode is ignored, because an alias is never qualified.
        return DbTools.quotedWhenNeed((sqlMapInfo == null)? correlationName : (String) sqlMapInfo.getTabMap().get(correlationName.toUpperCase()));
    }
}

public String getQaulifiedNameCorr(int mode, String quoteStart, String quoteEnd, String quoteEscape, SQLMapInfo sqlMapInfo) {
    if (correlationName == null || correlationName.trim().length() == 0) {
        return getQaulifiedName(mode, qualifier, owner, name, mappingName, quoteStart, quoteEnd, quoteEscape, sqlMapInfo);
    } else {
        return DbTools.quotedWhenNeed((sqlMapInfo == null)? correlationName : (String) sqlMapInfo.getTabMap().get(correlationName.toUpperCase()), quoteStart, quoteEnd, quoteEscape);
    }
}

/**
 * @return true if this is a view
 */
public boolean isView() {
    return isView;
}

/**
 * @return PsqlTable
 * @param aliases Vector
 * @param corrName String
 */
public static PsqlTable getTableByCorrName(Vector aliases, String corrName) {
    // The match is exact and case-sensitive, and tables without a correlation name are never
    // matched.
    if (aliases == null || corrName == null) {
        return null;
    }

    String       corr;
    PsqlTable   dlxTable = null;
    int          size    = aliases.size();

    for (int i = 0; i < size; i++) {
        dlxTable = (PsqlTable) aliases.elementAt(i);
        corr     = dlxTable.getCorrelationName();

        if (corr != null && corr.equals(corrName)) {
            return dlxTable;
        }
    }

    return null;
} // PsqlTable getTableByCorrName


} // PsqlTable
