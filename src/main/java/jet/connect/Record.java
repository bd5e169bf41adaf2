package jet.connect;

import jet.util.DbValueable;

/**
 * A row of values laid out by a DbRecordModel. The record index places it in the model's buffer;
 * update writes the values there and refresh reads them back.
 */
public interface Record {

    public DbValueable getValue(int iPos);

    public DbValueable getValue(String sName);

    public DbRecordModel getRecordModel();

    public void setRecordModel(DbRecordModel recordModel);

    public int size();

    /**
     * Set this before update or refresh, since both use the index to find the record's row in the
     * model's buffer.
     */
    public void setRecordIndex(int index);

    public int getRecordIndex();

    public DbValue getCell(int cellIndex);

    public DbValue getCell(DbColDesc colDesc);

    public DbValue getCell(String colName);

    public DbValue[] getValueArray();

    /**
     * Writes every value at the record index; refresh reads the row back from there.
     */
    public void update();

    public void update(int cellIndex);

    public void update(String cellName);

    public void update(DbColDesc colDesc);

    public void refresh(boolean includeLinkedValues);

    public void refresh(int cellIndex);

    public void refresh(String cellName);

    public void refresh(DbColDesc colDesc);
}
