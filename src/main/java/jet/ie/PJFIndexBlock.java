/*
 * Holds the index block: stream offsets of the main sections, plus counted tables of block
 * offsets, linked offsets and ids.
 */
package jet.ie;

public class PJFIndexBlock
{
    long pageDeclOffset;
    long pageEntriesOffset;
    long pageEndOffset;
    long recordDeclOffset;
    long templateOffset;
    int blockCount;
    long[] blockOffsets;
    long fontOffset=-1;
    int linkedCommCount;
    long[] linkedCommOffsets;
    int linkedCommIdCount;
    long[] linkedCommIds;
    int stringCount;
    long stringsOffset;

}
