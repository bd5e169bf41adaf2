/*
 * Serializes values into a byte array in big-endian order and reads them back, with one cursor
 * shared by reads and writes. Writes grow the array through update to fit exactly the bytes they
 * need, while reads throw IOException when too few bytes remain. Arrays and strings carry a
 * four-byte count, with -1 meaning null, and sized writes reserve a fixed span that the matching
 * sized reads skip over. close hands back the whole array and empties the stream, and a static
 * table tracks temporary files by path so they can be deleted later.
 */
package util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A wrapper class to allow read/write in a byte[] using
 * the same api as in RandomAccessFile.  <BR>
 * The {@link RandomAccessStream#close()} method will return the associated byte[]
 *
 */
public class RandomAccessStream {

    /**
     * Byte values for booleans; readBoolean treats any byte other than TRUE as false.
     */
    public static final byte FALSE = 0;
    public static final byte TRUE = 1;

    /**
     * Encoded widths in bytes, used to grow the buffer and by getLength. TIMESTAMP is 12: a long
     * of milliseconds followed by an int of nanoseconds.
     */
    public static final int BYTE = 1;
    public static final int BOOLEAN = BYTE;
    public static final int CHAR = 2;
    public static final int SHORT = 2;
    public static final int INT = 4;
    public static final int LONG = 8;
    public static final int FLOAT = 4;
    public static final int DOUBLE = 8;
    public static final int DATE = LONG;
    public static final int TIME = LONG;
    public static final int TIMESTAMP = LONG + INT;

    /**
     * Reads a char field as written by writeString or writeChars, giving null when its stored
     * count is -1.
     */
    public final String readString() throws IOException {
        char chars[] = readChars();

        if (chars == null) {
            return null;
        }

        return new String(chars);
    }

    public final void writeString(String s) {
        // Reserving exactly the string's length means no padding follows. A null string reserves
        // nothing and is stored as count -1.
        writeString(s, s == null ? 0 : s.length());
    }

    /**
     * minSize is the reserved span in chars, so the field always takes 4 + 2*minSize bytes. Longer
     * strings are cut to minSize chars, and shorter ones leave the rest of the span unwritten. For
     * example, "abc" with minSize 5 stores count 6, then six data bytes, then skips four.
     */
    public final void writeString(String s, int minSize) {
        char chars[];

        if (s == null) {
            chars = null;
        } else {
            chars = s.toCharArray();
        }

        writeChars(chars, minSize);
    }

    public final String[] readStrings() throws IOException {
        String strings[];

        // The layout is an int count (-1 for a null array) followed by each string in order;
        // readStringss nests this layout once more.
        int length = readInt();

        if (length < 0) {
            strings = null;
        } else {
            strings = new String[length];

            for (int i = 0; i < length; i++) {
                strings[i] = readString();
            }
        }

        return strings;
    }

    public final void writeStrings(String[] strings) {
        // The -1 count written for null also makes the loop below run zero times.
        int length = (strings == null) ? -1
                : strings.length;

        writeInt(length);

        for (int i = 0; i < length; i++) {
            writeString(strings[i]);
        }
    }

    public final String[][] readStringss() throws IOException {
        String texts[][];

        int length = readInt();

        if (length < 0) {
            texts = null;
        } else {
            texts = new String[length][];

            for (int i = 0; i < length; i++) {
                texts[i] = readStrings();
            }
        }

        return texts;
    }

    public final void writeStringss(String[][] strings) {
        int length = (strings == null) ? -1
                : strings.length;

        writeInt(length);

        for (int i = 0; i < length; i++) {
            writeStrings(strings[i]);
        }
    }

    public final int[] readInts() throws IOException {
        int array[];

        int length = readInt();

        if (length < 0) {
            array = null;
        } else {
            array = new int[length];

            for (int i = 0; i < length; i++) {
                array[i] = readInt();
            }
        }

        return array;
    }

    public final void writeInts(int[] a) {
        int length = (a == null) ? -1
                : a.length;

        writeInt(length);

        for (int i = 0; i < length; i++) {
            writeInt(a[i]);
        }
    }

    public final boolean[] readBooleans() throws IOException {
        boolean array[];
        int length = readInt();

        if (length < 0) {
            array = null;
        } else {
            array = new boolean[length];

            for (int i = 0; i < length; i++) {
                array[i] = readBoolean();
            }
        }

        return array;
    }

    public final float[] readFloats() throws IOException {
        float array[];

        int length = readInt();

        if (length < 0) {
            array = null;
        } else {
            array = new float[length];

            for (int i = 0; i < length; i++) {
                array[i] = readFloat();
            }
        }

        return array;
    }

    public final double[] readDoubles() throws IOException {
        double array[];

        int length = readInt();

        if (length < 0) {
            array = null;
        } else {
            array = new double[length];

            for (int i = 0; i < length; i++) {
                array[i] = readDouble();
            }
        }

        return array;
    }

    public final byte[] readBytes() throws IOException {
        byte array[];

        int size = readInt();

        if (size < 0) {
            array = null;
        } else {
            // The remaining-bytes check turns a short buffer into an IOException before any copy
            // is attempted.
            if (buffer.length - position < size) {
                throw new IOException("End of stream");
            }

            array = new byte[size];

            System.arraycopy(buffer, position, array, 0, size);

            position += size;
        }

        return array;
    }

    /**
     * Pairs with writeBytes(c, size): after the stored bytes it skips the unused part of the
     * reserved span. For example, size 10 with 6 bytes stored moves past 4 more, and a null entry
     * counts as 0 and skips all 10.
     */
    public final byte[] readBytes(int size) throws IOException {
        byte[] b = readBytes();
        int count = b == null ? 0
                : b.length;

        if (count < size) {
            position += (size - count);
        }

        return b;
    }

    public final char[] readChars() throws IOException {
        byte chars[] = readBytes();

        char array[];

        if (chars == null) {
            array = null;
        } else {
            // Each char is two bytes, high byte first, so the byte count must be even.
            if (chars.length % 2 != 0) {
                throw new IOException("Can not read a string");
            }

            array = new char[chars.length / 2];

            for (int i = 0; i < array.length; i++) {
                int index = i + i;

                // Masking with 0xFF drops sign extension, so the bytes 0x00 0x41 give 'A'.
                array[i] = (char)((((short)chars[index] & 0xFF) << 8)
                        + (((short)chars[index + 1] & 0xFF)));
            }
        }

        return array;
    }

    /**
     * Works like readBytes(size), but size counts chars, so the skip is twice the shortfall, in
     * bytes.
     */
    public final char[] readChars(int size) throws IOException {
        char[] b = readChars();
        int count = b == null ? 0
                : b.length;

        if (count < size) {
            position += (size - count) * 2;
        }

        return b;
    }

    public final void writeChars(char c[]) {
        writeChars(c, c == null ? 0
                : c.length);
    }

    public final void writeChars(char c[], int size) {
        byte cText[];

        if (c == null) {
            cText = null;
        } else {
            int test = c.length < size ? c.length
                    : size;

            cText = new byte[test + test];

            for (int i = 0; i < test; i++) {
                int index = i + i;

                cText[index] = (byte)((c[i] >>> 8) & 0xFF);
                cText[index + 1] = (byte)(c[i] & 0xFF);
            }
        }

        // The reserved span is size chars, that is 2*size bytes, whatever c holds; a null array
        // still reserves it.
        writeBytes(cText, size + size);
    }

    public final float readFloat() throws IOException {
        if (buffer == null || position >= buffer.length - 3) {
            throw new IOException("End of stream");
        }

        return Float.intBitsToFloat(readInt());
    }

    public final double readDouble() throws IOException {
        if (buffer == null || position >= buffer.length - 7) {
            throw new IOException("End of stream");
        }

        return Double.longBitsToDouble(readLong());
    }

    public final Date readDate() throws IOException {
        long value = readLong();

        // Long.MIN_VALUE is the null marker that writeDate stores.
        return value == Long.MIN_VALUE ? null
                : new Date(value);
    }

    public final Time readTime() throws IOException {
        long value = readLong();

        // Uses the same null marker that writeTime stores.
        return value == Long.MIN_VALUE ? null
                : new Time(value);
    }

    public final Timestamp readTimestamp() throws IOException {
        long value = readLong();
        int nanos = readInt();

        Timestamp timestamp;

        // The result is null only when both parts carry the markers that writeTimestamp writes for
        // null.
        if (value == Long.MIN_VALUE && nanos == Integer.MIN_VALUE) {
            timestamp = null;
        } else {
            timestamp = new Timestamp(value);

            timestamp.setNanos(nanos);
        }

        return timestamp;
    }

    public final BigDecimal readBigDecimal(int length, int scale,
                                           int roundMode) throws IOException {
        BigDecimal bd = null;
        // writeBigDecimal stores the number as its decimal text in a span of length bytes. The
        // text is decoded with the platform default charset before the scale and rounding mode are
        // applied.
        byte[] b = readBytes(length);

        if (b != null) {
            bd = new BigDecimal(new String(b)).setScale(scale, roundMode);
        }

        return bd;
    }

    public int read(int size, DataInput in) throws IOException {
        // Grows the buffer to hold size bytes at the cursor and fills them there, leaving position
        // unchanged.
        update(size);

        in.readFully(buffer, position, size);

        return size;
    }

    public int read(int bytes, RandomAccessFile in) throws IOException {
        update(bytes);

        // Returns whatever the source's read returns, which can be fewer than bytes or -1 at end
        // of file; position is left unchanged.
        return in.read(buffer, position, bytes);
    }

    public int read(int bytes, InputStream in) throws IOException {
        update(bytes);

        return in.read(buffer, position, bytes);
    }

    public final void writeInt(int v) {
        update(INT);

        // Big-endian order: 0x01020304 is stored as 01 02 03 04.
        buffer[position++] = (byte)((v >>> 24) & 0xFF);
        buffer[position++] = (byte)((v >>> 16) & 0xFF);
        buffer[position++] = (byte)((v >>> 8) & 0xFF);
        buffer[position++] = (byte)(v & 0xFF);
    }

    public final void writeShort(short v) {
        update(SHORT);

        buffer[position++] = (byte)((v >>> 8) & 0xFF);
        buffer[position++] = (byte)(v & 0xFF);
    }

    public final void writeLong(long v) {
        update(LONG);

        // The byte cast keeps the low eight bits, so each shift selects one byte, most significant
        // first.
        buffer[position++] = (byte)(v >>> 56);
        buffer[position++] = (byte)(v >>> 48);
        buffer[position++] = (byte)(v >>> 40);
        buffer[position++] = (byte)(v >>> 32);
        buffer[position++] = (byte)(v >>> 24);
        buffer[position++] = (byte)(v >>> 16);
        buffer[position++] = (byte)(v >>> 8);
        buffer[position++] = (byte)(v & 0xFF);
    }

    public final void writeFloat(float v) {
        update(FLOAT);

        // Stores the IEEE bit pattern through writeInt. The update above has already made room, so
        // the update inside writeInt allocates nothing.
        writeInt(Float.floatToIntBits(v));
    }

    public final void writeDouble(double v) {
        update(DOUBLE);

        writeLong(Double.doubleToLongBits(v));
    }

    public final void writeByte(byte v) {
        update(BYTE);

        buffer[position++] = v;
    }

    public final void writeBoolean(boolean v) {
        update(BOOLEAN);

        buffer[position++] = v ? TRUE
                : FALSE;
    }

    public final void writeDate(Date date) {
        writeLong(date == null ? Long.MIN_VALUE
                : date.getTime());
    }

    public final void writeTime(Time time) throws IOException {
        writeLong(time == null ? Long.MIN_VALUE
                : time.getTime());
    }

    public final void writeBigDecimal(BigDecimal n, int size) {
        // Stores the decimal text as bytes in a span of size bytes; text longer than size is cut
        // off.
        writeBytes(n == null ? null
                : n.toString().getBytes(), size);
    }

    public final void writeTimestamp(Timestamp v) {
        long date;
        int nanos;

        // Both markers are written for null so that readTimestamp can tell null from a real time;
        // the field is always 12 bytes.
        if (v == null) {
            date = Long.MIN_VALUE;
            nanos = Integer.MIN_VALUE;
        } else {
            date = v.getTime();
            nanos = v.getNanos();
        }

        writeLong(date);
        writeInt(nanos);
    }

    public final void writeBytes(byte[] c) {
        writeBytes(c, c == null ? 0
                : c.length);
    }

    /**
     * The layout is an int count followed by a span of size bytes. The count is min(c.length,
     * size), or -1 for null, and the cursor always ends 4 + size bytes further on, so span bytes
     * not covered by c keep whatever the buffer already held.
     */
    public final void writeBytes(byte[] c, int size) {
        // Grows once for both the header and the span, so the writeInt below needs no further
        // growth.
        update(INT + size);

        if (c == null) {
            writeInt(-1);
        } else {
            int test = c.length < size ? c.length
                    : size;

            writeInt(test);
            System.arraycopy(c, 0, buffer, position, test);
        }

        position += size;
    }

    public final byte readByte() throws IOException {
        if (buffer == null || position >= buffer.length) {
            throw new IOException("End of stream");
        }

        return buffer[position++];
    }

    public final int readInt() throws IOException {
        // Fails when fewer than four bytes are left, for example at length 10 and position 7.
        if (buffer == null || position >= buffer.length - 3) {
            throw new IOException("End of stream");
        }

        int ch1 = ((buffer[position++]) & 0xFF);
        int ch2 = ((buffer[position++]) & 0xFF);
        int ch3 = ((buffer[position++]) & 0xFF);
        int ch4 = ((buffer[position++]) & 0xFF);

        return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + ch4);
    }

    public final short readShort() throws IOException {
        if (buffer == null || position >= buffer.length - 1) {
            throw new IOException("End of stream");
        }

        short ch1 = (short)((short)buffer[position++] & 0xFF);
        short ch2 = (short)((short)buffer[position++] & 0xFF);

        return (short)((ch1 << 8) + ch2);
    }

    public final char readChar() throws IOException {
        if (buffer == null || position >= buffer.length - 1) {
            throw new IOException("End of stream");
        }

        int ch1 = ((short)buffer[position++] & 0xFF);
        int ch2 = ((short)buffer[position++] & 0xFF);

        return (char)((ch1 << 8) + (ch2));
    }

    public final long readLong() throws IOException {
        if (buffer == null || position >= buffer.length - 7) {
            throw new IOException("End of stream");
        }

        // The first readInt supplies the high word. The low word is masked to an unsigned value,
        // so a low half of 0xFFFFFFFF adds 4294967295 instead of subtracting one.
        return (((long)readInt() << 32) + (readInt() & 0xFFFFFFFFL));
    }

    public final boolean readBoolean() throws IOException {
        if (buffer == null || position >= buffer.length) {
            throw new IOException("End of stream");
        }

        return (buffer[position++] == TRUE) ? true
                : false;
    }

    /**
     * Returns the array itself, whose length is its capacity rather than the cursor. The stream
     * then stays empty until open or a write allocates again.
     */
    public byte[] close() {
        byte b[] = buffer;

        buffer = null;
        position = 0;

        return b;
    }

    /**
     * Makes room for size bytes at the cursor by growing to exactly position + size, with no
     * slack, and copying only the first position bytes. For example, length 8, position 6 and size
     * 4 give a new array of 10.
     */
    void update(int size) {
        int newSize = size + position;

        if (buffer == null) {
            buffer = new byte[newSize];
        } else if (buffer.length < newSize) {
            byte array[] = new byte[newSize];

            if (position != 0) {
                System.arraycopy(buffer, 0, array, 0, position);
            }

            buffer = array;
        }
    }

    public RandomAccessStream(int size) {
        open(size);
    }

    public RandomAccessStream() {
    }

    /**
     * Moves through seek, so the result is the distance actually moved after clamping; it can be
     * less than bytes, or negative when moving back.
     */
    public final int skip(int bytes) {
        int bytesBefore = position;
        int length = seek(position + bytes);

        return length - bytesBefore;
    }

    /**
     * Clamps the cursor to the range 0 through the buffer length; with no buffer the cursor goes
     * to 0.
     */
    public final int seek(int pos) {
        if (pos < 0 || buffer == null) {
            position = 0;
        } else if (pos > buffer.length) {
            position = buffer.length;
        } else {
            position = pos;
        }

        return position;
    }

    public final int getPointer() {
        return position;
    }

    public final void writeBooleans(boolean[] a) {
        // Uses the same count-prefixed layout as writeInts, with one byte per element.
        int length = a == null ? -1
                : a.length;

        writeInt(length);

        for (int i = 0; i < length; i++) {
            writeBoolean(a[i]);
        }
    }

    public final void writeFloats(float[] a) {
        int length = a == null ? -1
                : a.length;

        writeInt(length);

        for (int i = 0; i < length; i++) {
            writeFloat(a[i]);
        }
    }

    public final void writeDoubles(double[] a) {
        int length = a == null ? -1
                : a.length;

        writeInt(length);

        for (int i = 0; i < length; i++) {
            writeDouble(a[i]);
        }
    }

    /**
     * Writes raw bytes with no count, so the reader must supply the length, as readByteArray
     * requires; null writes nothing.
     */
    public final void writeByteArray(byte[] array) {
        if (array != null) {
            update(array.length);
            System.arraycopy(array, 0, buffer, position, array.length);
            position += (array.length);
        }
    }

    public final byte[] readByteArray(int length) throws IOException {
        // Fails when fewer than length bytes remain after the cursor.
        if (buffer.length - position < length) {
            throw new IOException("End of stream");
        }

        byte array[] = new byte[length];

        System.arraycopy(buffer, position, array, 0, length);

        position += length;

        return array;
    }

    public void open(int size) {
        buffer = new byte[size];
        position = 0;
    }

    /**
     * Each getLength gives the bytes that the unsized write for that type uses: a four-byte count
     * plus the element bytes. So "abc" takes 4 + 6 = 10, and a null array takes only 4.
     */
    public static int getLength(byte[] a) {
        if (a == null) {
            return INT;
        } else {
            return INT + a.length * BYTE;
        }
    }

    public static int getLength(char[] a) {
        if (a == null) {
            return INT;
        } else {
            return INT + a.length * CHAR;
        }
    }

    public static int getLength(String a) {
        if (a == null) {
            return INT;
        } else {
            return INT + a.length() * CHAR;
        }
    }

    public static int getLength(String[] a) {
        if (a == null) {
            return INT;
        } else {
            int length = INT;

            for (int i = a.length; --i >= 0; ) {
                length += getLength(a[i]);
            }

            return length;
        }
    }

    /**
     * Adds the nested arrays to the outer count, so {{"a"}, null} takes 4 + (4 + 6) + 4 = 18.
     */
    public static int getLength(String[][] a) {
        if (a == null) {
            return INT;
        } else {
            int length = INT;

            for (int i = a.length; --i >= 0; ) {
                length += getLength(a[i]);
            }

            return length;
        }
    }

    public static int getLength(boolean[] a) {
        if (a == null) {
            return INT;
        } else {
            return INT + a.length;
        }
    }

    public static int getLength(int[] a) {
        if (a == null) {
            return INT;
        } else {
            return INT + a.length * INT;
        }
    }

    public static int getLength(float[] a) {
        if (a == null) {
            return INT;
        } else {
            return INT + a.length * FLOAT;
        }
    }

    public static int getLength(double[] a) {
        if (a == null) {
            return INT;
        } else {
            return INT + a.length * DOUBLE;
        }
    }

    /**
     * Returns the buffer's capacity, not the cursor, and 0 before any allocation.
     */
    public final int getLength() {
        return buffer == null ? 0
                : buffer.length;
    }

    /**
     * One cursor serves both reads and writes; writes grow buffer through update, and reads never
     * grow it.
     */
    byte buffer[];
    int position;

    /**
     * Returns null when tempDir is not a directory. Otherwise it opens fileName plus the dotted
     * extension in that directory with the given mode and records the path in files. A null name
     * or extension becomes empty, and a null extension adds no dot.
     */
    public static synchronized RandomAccessFile createTempFile(String tempDir,
            String fileName, String extension, String mode)
            throws IOException {
        File newFile;
        RandomAccessFile newRFile = null;

        File dir = new File(tempDir);

        if (dir.isDirectory()) {
            String name;

            if (fileName == null) {
                fileName = "";
            }

            if (extension == null) {
                extension = "";
            } else {
                extension = "." + extension;
            }

            name = fileName + extension;

            newFile = new File(tempDir, name);

            // append the current time until the name is free
            while (newFile.exists()) {
                // The millisecond count goes between the name and the extension, and the clock is
                // read again on each pass.
                newFile = new File(tempDir, fileName+
                                   System.currentTimeMillis() + extension);
            }

            newRFile = new RandomAccessFile(newFile, mode);

            // The open file object is the key, so later lookups need that same instance.
            files.put(newRFile, newFile.getPath());
        }

        return newRFile;
    }

    public static synchronized boolean isTempFile(RandomAccessFile rFile) {
        // Returns true only for files opened by createTempFile.
        if (files.get(rFile) == null) {
            return false;
        } else {
            return true;
        }
    }

    public static synchronized boolean releaseTempFile(RandomAccessFile rFile)
            throws IOException {
        String fileName = (String)files.get(rFile);

        // A file that is not registered is left open and untouched.
        if (fileName == null) {
            return false;
        } else {
            // Closes the file, then deletes it by the recorded path; the result of delete is not
            // checked.
            rFile.close();

            File oldFile = new File(fileName);

            oldFile.delete();

            return true;
        }
    }

    public static synchronized void releaseTempFiles() {
        // Deletes the file at every recorded path without closing the open file objects.
        Enumeration fileNames = files.elements();

        while (fileNames.hasMoreElements()) {
            File tempFile = new File((String)fileNames.nextElement());

            tempFile.delete();
        }
    }

    /**
     * Copies from the start of the buffer, at most position bytes, so only what lies before the
     * cursor goes out. Returns the count written, or 0 when nothing is written.
     */
    public int write(int bytes, RandomAccessFile out) throws IOException {
        if (buffer == null || position <= 0) {
            return 0;
        }

        if (bytes > position) {
            bytes = position;
        }

        out.write(buffer, 0, bytes);

        return bytes;
    }

    public int write(int bytes, DataOutput out) throws IOException {
        if (buffer == null || position <= 0) {
            return 0;
        }

        if (bytes > position) {
            bytes = position;
        }

        out.write(buffer, 0, bytes);

        return bytes;
    }

    public int write(int bytes, OutputStream out) throws IOException {
        if (buffer == null || position <= 0) {
            return 0;
        }

        if (bytes > position) {
            bytes = position;
        }

        out.write(buffer, 0, bytes);

        return bytes;
    }

    /**
     * Maps each file opened by createTempFile to its path; only the class's synchronized methods
     * touch it.
     */
    static final Hashtable files = new Hashtable();
}
