package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Column of a group field. Its values are not kept by the rows: the record model's Groupable
 * fills them from the group the record belongs to, so nothing is stored or written here.
 */
public class DbGroupColumnBuffer extends DbColumn {

    public DbGroupColumnBuffer(DbColDesc colDesc) {
        super(colDesc);
    }

    public void reset() {
    }

    public void updateValue(int pos, DbValue src) {
    }

    public void updateCell(int pos, DbValue src) {
    }

    public void refreshFromCell(int pos, DbValue dest) {
    }

    public void refreshValue(int pos, DbValue dest) {
    }

    /**
     * No cell is kept, so every row reports not null.
     */
    public boolean isNull(int pos) {
        return false;
    }

    /**
     * Nothing is written, so this column takes no bytes in the file. readFromFile must stay empty
     * to match.
     */
    public void writeToFile(DataOutput out) throws IOException {
    }

    public void readFromFile(DataInput in) throws IOException {
    }
}
