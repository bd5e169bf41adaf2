package toolkit.db;

/**
 * A column of a PsqlTable's primary key.
 */
public class PsqlKeyCol {

    public String name = null;

    public PsqlKeyCol getCopy() {
        PsqlKeyCol col = new PsqlKeyCol();
        // Sharing the immutable name still leaves the copy independent.
        col.name = name;
        return col;
    }
}
