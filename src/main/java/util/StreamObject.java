package util;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A tree node that writes itself and its subtree to a stream, in pre-order. Each node is a record
 * of a 12-byte header (type, number of children, byte length of its properties) followed by
 * its properties, as TOCNodeBuilder reads it back.
 */
public abstract class StreamObject extends Node {

    /**
     * The record type written in the header.
     */
    public abstract int getType();

    /**
     * Byte length of the properties, without the header.
     */
    public abstract int getLength();

    /**
     * Writes this node's record and then those of its children, using buffer as scratch space.
     */
    public void output(DataOutput out, RandomAccessStream buffer) throws IOException {
        // One buffer serves the whole subtree, so each node rewinds it and sends its record before
        // any child writes over it.
        buffer.seek(0);
        outputProps(buffer);
        // Only the bytes up to the pointer are this node's record; bytes past it are left over
        // from a longer earlier record.
        buffer.write(buffer.getPointer(), out);
        for (int i = 0; i < length; i++) {
            ((StreamObject) nodes[i]).output(out, buffer);
        }
    }

    /**
     * Writes the header; subclasses call this first and then write their properties.
     */
    protected void outputProps(RandomAccessStream buffer) throws IOException {
        buffer.writeInt(getType());
        // The child count lets the reader tell where this node's subtree ends in the pre-order
        // stream.
        buffer.writeInt(length);
        buffer.writeInt(getLength());
    }
}
