package jet.datastream;

import java.io.ByteArrayInputStream;

/**
 * Byte array input stream over the bytes of one stored page.
 */
public class RandomByteArrayInputStream extends ByteArrayInputStream
{
    public RandomByteArrayInputStream(byte[] bytes)
    {
        // Reads the given array itself, as ByteArrayInputStream does, so later changes to it show
        // through.
        super(bytes);
    }
}
