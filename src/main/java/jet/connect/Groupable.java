package jet.connect;

/**
 * Fills the group columns of a record from the group its search code (held in the record's
 * cell 0) names.
 */
public interface Groupable {

    /**
     * Writes the values of the group that searchCode names into the record's group columns.
     */
    public void getValues(int searchCode, Record record);

    public void getValuesByRecordNumber(Record record);

    public int size();
}
