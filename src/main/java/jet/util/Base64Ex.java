/*
 * Scrambles bytes before Base64 so the text differs from call to call yet still decodes to the
 * input. encode prefixes the decimal length and a space, pads with zeros to a multiple of three,
 * appends 0 to 12 random bytes, mirror-swaps bytes and rotates the bits of each 3-byte group, then
 * calls Base64.encode. decode undoes these steps in reverse order and uses the length prefix to
 * drop the padding and filler. The random generator and its last seed are static and shared by all
 * calls.
 */
package jet.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class Base64Ex
{
    /**
     * Left-rotation amounts in bits for successive 3-byte groups, used in a cycle; decode must
     * walk the groups in the same order to pick the same amount.
     */
    private static int[] ROTATIONS = {1, 3, 4, 7, 2, 6, 5};
    private static Random random = new Random();
    private static long lastSeed = 0;

    public Base64Ex()
    {
        super();
    }

    /**
     * Rotates the bits of data[start..start+size) left by delta as one big-endian bit string. Each
     * byte takes its own bits shifted up plus the top delta bits of the next byte, and the first
     * byte's top bits wrap into the last. It does nothing for an empty or out-of-range span; delta
     * is expected in 1..7.
     */
    private static void rotateLeft(byte[] data, int start, int size, int delta)
    {
        int end = start + size;
        if (size == 0 || data.length < end)
        {
            return;
        }
        int temp = ((int) data[start] + 256) & 0xFF;
        int leftbits = temp >> (8 - delta);
        for (int i = start + 1; i < end; i++)
        {
            temp = ((int) data[i] + 256) & 0xFF;
            int bits = ((int) data[i - 1] + 256) & 0xFF;
            data[i - 1] = (byte) ((bits << delta) + ((int) temp >> (8 - delta)));
        }
        int bits = ((int) data[end - 1] + 256) & 0xFF;
        data[end - 1] = (byte) ((bits << delta) + leftbits);
    }

    public static byte[] encode(String str)
    {
        if (str == null)
        {
            str = "";
        }
        byte[] buf;
        try
        {
            buf = str.getBytes("8859_1");
        }
        catch (UnsupportedEncodingException ex)
        {
            buf = str.getBytes();
        }
        return encode(buf);
    }

    public static byte[] encode(byte[] stripe)
    {
        long time = System.currentTimeMillis();
        // The generator is reseeded from the clock only when the millisecond changes, so calls
        // within one millisecond continue a single sequence.
        if (lastSeed != time)
        {
            lastSeed = time;
            random.setSeed(lastSeed);
        }
        // number of random filler bytes appended after the data
        int randomCount = (int) (random.nextFloat() * 5) * 3;

        // the data is prefixed with its length in decimal and a space
        String len = stripe.length + " ";
        byte[] prefix;
        try
        {
            prefix = len.getBytes("8859_1");
        }
        catch (UnsupportedEncodingException ex)
        {
            prefix = len.getBytes();
        }
        // E.g. two data bytes give prefix "2 " and lenPrefix 4, rounded to 6. Keeping the total a
        // multiple of three means the Base64 text carries no '='.
        int lenPrefix = prefix.length + stripe.length;
        if ((lenPrefix) % 3 != 0)
        {
            lenPrefix += (3 - lenPrefix % 3);
        }
        byte[] temp = new byte[lenPrefix + randomCount];
        temp[lenPrefix - 1] = 0;
        temp[lenPrefix - 2] = 0;
        System.arraycopy(prefix, 0, temp, 0, prefix.length);
        System.arraycopy(stripe, 0, temp, prefix.length, stripe.length);

        byte[] randoms = new byte[randomCount];
        random.nextBytes(randoms);
        System.arraycopy(randoms, 0, temp, lenPrefix, randoms.length);

        // swap every other byte of the first half with its mirror
        int halfLength = temp.length / 2;
        int lastIndex = temp.length - 1;
        // i and lastIndex - i never meet for i below half, so running the same loop again restores
        // the order.
        for (int i = 0; i < halfLength; i += 2)
        {
            byte b = temp[i];
            temp[i] = temp[lastIndex - i];
            temp[lastIndex - i] = b;
        }
        // rotate the bits of each 3-byte group
        int times = temp.length / 3;
        int bias = 0;
        for (int i = 0; i < times; i++)
        {
            rotateLeft(temp, bias, 3, ROTATIONS[i % ROTATIONS.length]);
            bias += 3;
        }
        return Base64.encode(temp);
    }

    /**
     * Rotating the 24-bit group left by 8 - delta and then moving the last byte to the front (a
     * right rotation by 8) nets a right rotation by delta, which undoes rotateLeft. E.g. delta 3:
     * left 5, then right 8, equals right 3.
     */
    private static void rotateRight(byte[] data, int start, int size,
                                    int delta)
    {
        rotateLeft(data, start, size, 8 - delta);
        byte b;
        int last = start + size - 1;
        b = data[last];
        for (int i = last; i > start; i--)
        {
            data[i] = data[i - 1];
        }
        data[start] = b;
    }

    public static byte[] decode(String str) throws IOException
    {
        if (str == null)
        {
            str = "";
        }
        byte[] buf;
        try
        {
            buf = str.getBytes("8859_1");
        }
        catch (UnsupportedEncodingException ex)
        {
            buf = str.getBytes();
        }
        return decode(buf);
    }

    public static byte[] decode(byte[] buf) throws IOException
    {
        // An empty input returns the same empty array without looking for a length prefix.
        if (buf.length == 0)
        {
            return buf;
        }
        // The scrambled block is a multiple of three long, so the decoded length equals it and the
        // groups line up with those of encode.
        byte[] result = Base64.decode(buf);
        int times = result.length / 3;
        int bias = 0;
        for (int i = 0; i < times; i++)
        {
            rotateRight(result, bias, 3, ROTATIONS[i % ROTATIONS.length]);
            bias += 3;
        }
        int halfLength = result.length / 2;
        int lastIndex = result.length - 1;
        for (int i = 0; i < halfLength; i += 2)
        {
            byte b = result[i];
            result[i] = result[lastIndex - i];
            result[lastIndex - i] = b;
        }
        // read the decimal length prefix terminated by a space
        int i = 0;
        int count = 0;
        // Reads digits up to the space, and any other byte raises IOException, e.g. "2 ab..."
        // gives count 2.
        while ((result[i]) != (byte) ' ')
        {
            if (result[i] < '0' || result[i] > '9')
            {
                throw new IOException();
            }
            count = count * 10 + (result[i] - '0');
            i++;
        }
        byte[] retval = new byte[count];
        try
        {
            // Copies count bytes after the space, leaving the zero padding and random filler
            // behind; a count running past the end surfaces as IOException.
            System.arraycopy(result, i + 1, retval, 0, retval.length);
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            throw new IOException();

        }
        return retval;
    }
}
