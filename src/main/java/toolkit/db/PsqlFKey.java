package toolkit.db;

/**
 * A foreign key of a PsqlTable, named by the table its primary key is in.
 */
public class PsqlFKey {

    public String pkqualifier = null;
    public String pkowner = null;
    public String pkname = null;

    public PsqlFKey getCopy() {
        // Strings are immutable, so sharing them leaves the copy independent of this key.
        PsqlFKey key = new PsqlFKey();
        key.pkqualifier = pkqualifier;
        key.pkowner = pkowner;
        key.pkname = pkname;
        return key;
    }
}
