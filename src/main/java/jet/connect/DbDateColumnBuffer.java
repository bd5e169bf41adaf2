/*
 * Stores each row's DbDate as a long in the inherited long array and reuses DbLongColumnBuffer's
 * serialization of eight bytes per row.
 */
package jet.connect;

public class DbDateColumnBuffer extends DbLongColumnBuffer {

    public DbDateColumnBuffer(DbColDesc colDesc, int size) {
        super(colDesc, size);
    }
    
    public void updateCell(int pos, DbValue src) {
        buffer[pos] = ((DbDate) src).get();
    }
    
    public void refreshFromCell(int pos, DbValue dest) {
        ((DbDate)dest).set(buffer[pos]);
    }
    
}
