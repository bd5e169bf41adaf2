package toolkit.db;

/**
 * A column of a PsqlTable: its real name and the mapping name it may be shown under.
 */
public class PsqlColumn {

    public String name = null;
    public String mappingName = null;
    private boolean showMappingName = false;

    public String getName() {
        return name;
    }

    public String getMappingName() {
        return mappingName;
    }

    public void setShowMappingName(boolean bShowMappingName) {
        showMappingName = bShowMappingName;
    }

    /**
     * The mapping name when it is shown and set, else the real name.
     */
    public String getShowName() {
        // Falls back to the real name when no mapping name is set, even if shown.
        return (showMappingName && mappingName != null) ? mappingName : name;
    }

    public PsqlColumn getCopy() {
        PsqlColumn col = new PsqlColumn();
        copyTo(col);
        return col;
    }

    /**
     * Protected so a subclass can extend the copy with its own fields.
     */
    protected void copyTo(PsqlColumn col) {
        col.name = name;
        col.mappingName = mappingName;
        col.showMappingName = showMappingName;
    }
}
