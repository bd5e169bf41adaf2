/*
 * Stores one array-valued column, keeping either a file offset or the array itself for each row.
 * In file mode, the default, updateCell appends each row's array to the end of a random-access
 * temp file and records its start in the inherited buffer; refreshFromCell seeks there and decodes
 * the same layout back into a DbArray. After setCacheToFile(false) the arrays are kept by
 * reference in values instead. The file must come from createTempFile or setBufFile before the
 * first file-mode update, and writer and reader must see the same element type in
 * key.desc.sqlType, since that alone chooses the layout.
 */
package jet.connect;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Types;

import jet.Env;
import jet.util.RAFile;
import jet.util.TempFile;

public class DbArrayColumnBuffer extends DbLongColumnBuffer implements DbLongVariable {
    private RAFile bufFile;
    private File file;
    /**
     * True selects the temp file; false selects the in-memory values array.
     */
    private boolean cacheToFile = true;
    /**
     * Row-indexed arrays for memory mode, allocated by setCacheToFile.
     */
    private Object[] values;
    TempFile tempFile = new TempFile(Env.temporaryPath, "array");

    public DbArrayColumnBuffer(DbColDesc colDesc, int capacity) {
        super(colDesc, capacity);
    }

    private int countElements(Object o) {
        // Gives the element count of any array type DbArray holds; null or any other object counts
        // as 0, which setValue then treats as null.
        int length = 0;
        if (o instanceof boolean[])
            length = ((boolean[]) o).length;
        else if (o instanceof byte[])
            length = ((byte[]) o).length;
        else if (o instanceof short[])
            length = ((short[]) o).length;
        else if (o instanceof int[])
            length = ((int[]) o).length;
        else if (o instanceof long[])
            length = ((long[]) o).length;
        else if (o instanceof float[])
            length = ((float[]) o).length;
        else if (o instanceof double[])
            length = ((double[]) o).length;
        else if (o instanceof BigDecimal[])
            length = ((BigDecimal[]) o).length;
        else if (o instanceof String[])
            length = ((String[]) o).length;
        return length;
    }

    private static BigDecimal toDecimal(String s) {
        // Reverses the encoding of null decimal elements, which are written as empty text, so they
        // come back as null.
        return s.length() == 0 ? null : new BigDecimal(s);
    }

    public void setBufFile(RAFile file) {
        this.bufFile = file;
    }

    public void updateCell(int row, DbValue key) {
        try {
            if (cacheToFile) {
                // Each write appends at the current end of file, so the offset stored for the row
                // is where this record starts; rewriting a row appends a new record and leaves the
                // old bytes in place.
                buffer[row] = bufFile.length();
                bufFile.seek(buffer[row]);
                switch (key.desc.sqlType) {
                    case Types.BIT: {
                        boolean[] bval = (boolean[]) ((DbArray) key).getValue();
                        // Every record starts with an int element count, e.g. an int array {7, 9}
                        // is written as count 2 then 7 and 9, twelve bytes in all.
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++)
                            bufFile.writeBoolean(bval[i]);
                    }
                    break;
                    case Types.TINYINT: {
                        byte[] bval = (byte[]) ((DbArray) key).getValue();
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++)
                            bufFile.writeByte(bval[i]);
                    }
                    break;
                    case Types.SMALLINT: {
                        short[] bval = (short[]) ((DbArray) key).getValue();
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++)
                            bufFile.writeShort(bval[i]);
                    }
                    break;
                    case Types.INTEGER: {
                        int[] bval = (int[]) ((DbArray) key).getValue();
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++)
                            bufFile.writeInt(bval[i]);
                    }
                    break;
                    case Types.BIGINT:
                    // Date and time arrays share the BIGINT layout because DbArray keeps them as
                    // millisecond longs.
                    case Types.DATE:
                    case Types.TIME: {
                        long[] bval = (long[]) ((DbArray) key).getValue();
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++)
                            bufFile.writeLong(bval[i]);
                    }
                    break;
                    case Types.FLOAT:
                    case Types.REAL: {
                        float[] bval = (float[]) ((DbArray) key).getValue();
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++)
                            bufFile.writeFloat(bval[i]);
                    }
                    break;
                    case Types.DOUBLE: {
                        double[] bval = (double[]) ((DbArray) key).getValue();
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++)
                            bufFile.writeDouble(bval[i]);
                    }
                    break;
                    case Types.NUMERIC:
                    case Types.DECIMAL: {
                        BigDecimal[] bval = (BigDecimal[]) ((DbArray) key).getValue();
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++)
                            bufFile.writeUTF(bval[i] == null ? "" : bval[i].toString());
                    }
                    break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR: {
                        String[] bval = (String[]) ((DbArray) key).getValue();
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++)
                            if (bval[i] == null)
                                bufFile.writeUTF("");
                            else bufFile.writeUTF(bval[i]);
                    }
                    break;
                    case Types.TIMESTAMP: {
                        long[] bval = (long[]) ((DbArray) key).getValue();
                        int[] nanos = ((DbArray) key).getNanos();
                        bufFile.writeInt(bval.length);
                        for (int i = 0; i < bval.length; i++) {
                            // Each timestamp element takes a long then an int, twelve bytes, read
                            // back in the same order.
                            bufFile.writeLong(bval[i]);
                            bufFile.writeInt(nanos[i]);
                        }
                    }
                    break;
                }
            } else {
                // Memory mode holds the array by reference, so later changes to that array show in
                // this row.
                values[row] = ((DbArray) key).getValue();
            }
        } catch (IOException ex) {
            // An I/O failure is only printed; the method returns normally.
            ex.printStackTrace();
        }
    }

    public void setByteRow(byte[] buf, int row) {
        // The row wraps around the capacity, e.g. with capacity 100 row 250 lands in slot 50;
        // values must already exist from setCacheToFile.
        row = row % buffer.length;
        values[row] = buf;
    }

    public RAFile createTempFile() throws IOException {
        file = tempFile.createTempFile();
        bufFile = new RAFile(file, "rw");
        return bufFile;
    }

    public void setCacheToFile(boolean flag) {
        this.cacheToFile = flag;
        // values is reallocated on every call, whatever the flag, so arrays already held in memory
        // are dropped.
        values = new Object[buffer.length];
    }

    public void refreshFromCell(int row, DbValue key) {
        Object object = null;
        Object o = null;
        int length = 0;
        try {
            if (cacheToFile) {
                bufFile.seek(buffer[row]);
                // The count read first sizes the new array, so it must be the count written at
                // this offset.
                length = bufFile.readInt();
                switch (key.desc.sqlType) {
                    case Types.BIT: {
                        object = new boolean[length];
                        for (int i = 0; i < length; i++)
                            ((boolean[]) object)[i] = bufFile.readBoolean();
                    }
                    break;
                    case Types.TINYINT: {
                        object = new byte[length];
                        for (int i = 0; i < length; i++)
                            ((byte[]) object)[i] = bufFile.readByte();
                    }
                    break;
                    case Types.SMALLINT: {
                        object = new short[length];
                        for (int i = 0; i < length; i++)
                            ((short[]) object)[i] = bufFile.readShort();
                    }
                    break;
                    case Types.INTEGER: {
                        object = new int[length];
                        for (int i = 0; i < length; i++)
                            ((int[]) object)[i] = bufFile.readInt();
                    }
                    break;
                    case Types.BIGINT:
                    case Types.DATE:
                    case Types.TIME: {
                        object = new long[length];
                        for (int i = 0; i < length; i++)
                            ((long[]) object)[i] = bufFile.readLong();
                    }
                    break;
                    case Types.FLOAT:
                    case Types.REAL: {
                        object = new float[length];
                        for (int i = 0; i < length; i++)
                            ((float[]) object)[i] = bufFile.readFloat();
                    }
                    break;
                    case Types.DOUBLE: {
                        object = new double[length];
                        for (int i = 0; i < length; i++)
                            ((double[]) object)[i] = bufFile.readDouble();
                    }
                    break;
                    case Types.NUMERIC:
                    case Types.DECIMAL: {
                        object = new BigDecimal[length];
                        for (int i = 0; i < length; i++)
                            ((BigDecimal[]) object)[i] = toDecimal(bufFile.readUTF());
                    }
                    break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR: {
                        object = new String[length];
                        for (int i = 0; i < length; i++)
                            ((String[]) object)[i] = bufFile.readUTF();
                    }
                    break;
                    case Types.TIMESTAMP: {
                        object = new long[length];
                        o = new int[length];
                        for (int i = 0; i < length; i++) {
                            ((long[]) object)[i] = bufFile.readLong();
                            ((int[]) o)[i] = bufFile.readInt();
                        }
                        ((DbArray) key).setNanos((int[]) o);
                    }
                    break;
                }
            } else {
                object = values[row];
                // No count is stored in memory mode, so it is taken from the array itself.
                length = countElements(object);
            }
            ((DbArray) key).setValue(object, length);
        } catch (IOException ex) {
        }
    }

    protected void finalize() {
        // The temp file is removed only when the buffer is garbage collected, and only if
        // createTempFile made it; a file given through setBufFile is not deleted here.
        if (file != null)
            file.delete();
    }

    public void clearMem() {
        super.clearMem();
        // Memory-mode arrays are released; setCacheToFile is needed again before memory mode is
        // reused.
        values = null;
    }

    public File getFile() {
        return this.file;
    }

}
