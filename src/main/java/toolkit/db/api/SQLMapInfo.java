/*
 * Holds a table map and a column map, returned by reference so callers fill them in place, plus an
 * int name-qualification option; the no-argument constructor sets it to 0, the value of
 * PATTERN_1PART_NAME.
 */
package toolkit.db.api;

import java.util.Hashtable;

public class SQLMapInfo {

    public static final int PATTERN_1PART_NAME = 0;
    public static final int PATTERN_2PART_NAME = 1;
    public static final int PATTERN_3PART_NAME = 2;

    private Hashtable tabMap = new Hashtable(5);

    /**
     * 表信息映射
     */
    public Hashtable getTabMap() {
        return tabMap;
    }

    /**
     * 字段信息映射
     */
    private Hashtable colMap = new Hashtable(10);
    private int qlfOpt;

    public SQLMapInfo() {
        this(0);
    }

    public SQLMapInfo(int qlfOpt) {
        this.qlfOpt = qlfOpt;
    }

    public Hashtable getColMap() {
        return colMap;
    }

    /**
     * 字段名显示选项(1part名、2prt名、3part名)
     */
    public int getQlfOpt() {
        return qlfOpt;
    }

    public void setQlfOpt(int option) {
        this.qlfOpt = option;
    }
}
