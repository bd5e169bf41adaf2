/*
 * Column that keeps a single value for all rows. The first updateValue stores a clone, later
 * updates and row positions are ignored, and refreshValue copies that value into any destination.
 * Nothing is serialized, and isNull is always false.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbConstantColumn extends DbColumn {
    
    DbValue constantValue;
    
    public DbConstantColumn(DbColDesc colDesc) {
        super(colDesc);
    }

    public void reset() {
    }

    public void writeToFile(DataOutput out) throws IOException {
    }

    public void readFromFile(DataInput in) throws IOException {
    }

    public void updateCell(int pos, DbValue src) {
    }

    /**
     * Before any update the destination is left unchanged.
     */
    public void refreshValue(int rowNum, DbValue dest) {
        if (constantValue != null) {
            dest.set(constantValue);
        }
    }

    public void updateValue(int rowNum, DbValue src) {
        if (constantValue == null) {
            constantValue = (DbValue)src.clone();
        }
    }

    public boolean isNull(int pos) {
        return false;
    }
    
    public void refreshFromCell(int pos, DbValue dest){
    }
}
