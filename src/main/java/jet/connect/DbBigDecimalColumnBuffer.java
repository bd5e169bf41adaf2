/*
 * Keeps a decimal column as fixed-width two's-complement byte rows, one per cell, whose width
 * comes from DbBuffer.decimalNeedBytes. updateCell scales the value to an integer by the column
 * scale and right-aligns its bytes over a sign fill. refreshFromCell rebuilds the BigDecimal from
 * the row with the same scale, and the file methods write and read the rows back to back.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

/*the numerical value is stored in the byte arrays, the first bytes contains the sign. */

public class DbBigDecimalColumnBuffer extends DbColumnBuffer {

    byte[][] buffer;
    int length = 0;

    byte[] positiveFill;
    byte[] negativeFill;

    byte[] scratch;

    public DbBigDecimalColumnBuffer(DbColDesc colDesc, int capacity) {
        super(colDesc, capacity);
        length = DbBuffer.decimalNeedBytes(colDesc);
        positiveFill = new byte[length];
        negativeFill = new byte[length];
        scratch = new byte[length];
        for (int i = 0; i < length; i++) {
            positiveFill[i] = (byte) 0;
            // The 0xFF fill extends a negative number's sign through the unused leading bytes.
            negativeFill[i] = (byte) 0xFF;
        }
        buffer = new byte[capacity][length];
    }

    protected void writeValueToFile(DataOutput outStream) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            outStream.write(buffer[i]);
        }
    }

    public byte[][] getBuffer() {
        return buffer;
    }

    public void updateCell(int row, DbValue key) {
        try {
            if (((DbDecimal) key).get() == null) {
                // A null value is stored as all zero bytes, so it reads back as zero at the column
                // scale.
                System.arraycopy(positiveFill, 0, buffer[row], 0, length);
            } else {
                byte[] bytes =
                        ((DbDecimal) key).get().movePointRight(colDesc.getScale()).toBigInteger().toByteArray();
                // The top bit of the first byte is the sign, e.g. scale 2 and -1.5 give -150,
                // bytes FF 6A, which over a four-byte FF fill become FF FF FF 6A.
                if ((bytes[0] & 0x80) != 0x80) {
                    System.arraycopy(positiveFill, 0, buffer[row], 0, length);
                } else {
                    System.arraycopy(negativeFill, 0, buffer[row], 0, length);
                }
                System.arraycopy(bytes, 0, buffer[row], length - bytes.length, bytes.length);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new IllegalArgumentException("Invalid value " + key +
                    " to column " + colDesc.getColName() + ".The precision of this column is "
                    + colDesc.getPrecision() + ". The scale of this column is " + colDesc.getScale());
        }
    }

    public void refreshFromCell(int row, DbValue key) {
        BigDecimal dec = new BigDecimal(new BigInteger(buffer[row]), colDesc.getScale());
        ((DbDecimal) key).set(dec);
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
        positiveFill = null;
        negativeFill = null;
        scratch = null;

    }

    protected void readValueFromFile(DataInput inStream) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            inStream.readFully(buffer[i]);
        }
    }

}
