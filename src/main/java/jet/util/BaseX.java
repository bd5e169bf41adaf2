/*
 * Encodes bytes into a 32-symbol alphabet at five bits per symbol, and back, through one
 * BigInteger that holds the whole input as an unsigned big-endian number. Symbols come out least
 * significant first, and decode reads them last to first to rebuild the same number.
 */
package jet.util;

import java.math.BigInteger;

//记录固定长度（5bit）的 编码类型，是 Base32 编码的简化版

public class BaseX
{
    private static String alphabetText = "ABCDEFGHIJKLMNOPQRSTUVWXYZ123456";
    private static byte[] alphabet = alphabetText.getBytes();
    private static int bitsPerChar = 5;
    private static int bytesPerBlock = 5;
    private static int charsPerBlock = 8;

    public static byte[] encode(String input)
    {
        return encode(input.getBytes());
    }

    public static byte[] encode(byte[] stripe)
    {
        byte[] out = null;
        if (stripe.length % bytesPerBlock != 0)
        {
            out = new byte[(stripe.length / bytesPerBlock + 1) * charsPerBlock];
        }
        else
        {
            out = new byte[stripe.length / bytesPerBlock * charsPerBlock];
        }
        BigInteger biginteger = new BigInteger(1, stripe);
        int k = 0;
        int i = 0;
        // Emits floor(length*8/5) symbols, plus one for a partial 5-byte block: 1 byte gives 1+1 =
        // 2 symbols, 3 bytes give 4+1 = 5, and 5 bytes give exactly 8. Leading zero bytes still
        // yield symbols, because the count follows the length.
        for (int j = 0; j < (stripe.length * 8) / bitsPerChar; j++)
        {
            int temp = (biginteger.intValue()) & 31;
            out[k++] = alphabet[temp];
            biginteger = biginteger.shiftRight(bitsPerChar);
        }

        if (stripe.length % bytesPerBlock != 0)
        {
            int temp = (biginteger.intValue()) & 31;
            out[k++] = alphabet[temp];
            byte[] temp2 = new byte[k];
            System.arraycopy(out, 0, temp2, 0, k);
            out = temp2;
        }
        return out;
    }

    public static byte[] decode(String input)
    {
        return decode(input.getBytes());
    }

    public static byte[] decode(byte[] stripe)
    {
        BigInteger biginteger = new BigInteger("0");
        int startIndex = 0;
        for (int i = stripe.length - 1; i >= 0; i--)
        {
            biginteger = biginteger.shiftLeft(bitsPerChar);
            int temp = alphabetText.indexOf(stripe[i]);
            if (temp == -1)
            {
                return null;
            }
            biginteger = biginteger.or(new BigInteger(temp + ""));
        }

        // The byte count is floor(symbols*5/8): 2 symbols give 1 byte, 5 give 3, 8 give 5. Bytes
        // are filled from the end, lowest first; a symbol outside the alphabet returns null
        // earlier.
        byte[] ret = new byte[(stripe.length * bytesPerBlock) / charsPerBlock];
        for (int i = ret.length - 1; i >= 0; i--)
        {
            ret[i] = (byte) (biginteger.intValue() & 0xff);
            biginteger = biginteger.shiftRight(8);
        }
        return ret;
    }
}
