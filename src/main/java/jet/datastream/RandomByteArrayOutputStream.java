package jet.datastream;

import java.io.ByteArrayOutputStream;

/**
 * Byte array output stream created with the size of what will be written.
 */
public class RandomByteArrayOutputStream extends ByteArrayOutputStream
{
    public RandomByteArrayOutputStream(int size)
    {
        // A size that matches the output avoids regrowing the buffer, which still grows if more is
        // written; a negative size throws IllegalArgumentException.
        super(size);
    }
}
