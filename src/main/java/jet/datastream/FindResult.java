package jet.datastream;

/**
 * Where a text search stands: the page of the last hit (from 1, -1 when nothing more was found),
 * the number of sections passed on that page, the template index of the object found and its
 * position in the page's object order, from which the next search goes on.
 */
public class FindResult
{
    /**
     * Starts at 1 so that a fresh search begins on the first page; -1 marks that nothing more was
     * found.
     */
    public int page = 1;
    public int section;
    public short object;
    public int currentPos;
}
