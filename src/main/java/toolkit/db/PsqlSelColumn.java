package toolkit.db;

/**
 * A column of a select list: a column of one of the query's tables, or a computed column
 * (an expression), which has no table.
 */
public class PsqlSelColumn extends PsqlColumn {

    private PsqlTable psqlTable = null;
    private boolean compCol = false;

    public PsqlSelColumn(String name, PsqlTable psqlTable) {
        this.name = name;
        this.psqlTable = psqlTable;
    }

    /**
     * A computed column named by its expression.
     */
    public PsqlSelColumn(String expression) {
        // A computed column never has a table, so getPsqlTable and getTableName return null for
        // it.
        this.name = expression;
        this.compCol = true;
    }

    public PsqlTable getPsqlTable() {
        return psqlTable;
    }

    public String getTableName() {
        return psqlTable == null ? null : psqlTable.getName();
    }

    public boolean isCompCol() {
        return compCol;
    }

    public PsqlColumn getCopy() {
        // The copy keeps the column's kind: a computed column gets no table, and a table column
        // refers to the same PsqlTable object, not to a copy of it.
        PsqlSelColumn col = compCol ? new PsqlSelColumn(name) : new PsqlSelColumn(name, psqlTable);
        copyTo(col);
        return col;
    }
}
