package com.mirevo.util;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * LZW compression as GIF image data uses it.
 */
public class LZWTools {

    /**
     * Compresses the colour indexes of a GIF image: variable length codes packed low bit first,
     * starting with a clear code and ending with the end of information code. The minimum code
     * size byte and the 255 byte sub blocks are left to the caller.
     */
    public static byte[] compressDataForGIF89(byte[] pixels, int colorBits) {
        Packer out = new Packer();
        // For 8 bit colour: clear is 256, end 257, the first free code 258, and codes start at 9
        // bits.
        int clear = 1 << colorBits;
        int codeSize = colorBits + 1;
        int next = clear + 2;
        HashMap table = new HashMap();
        out.write(clear, codeSize);
        if (pixels.length > 0) {
            int prefix = pixels[0] & 0xff;
            for (int i = 1; i < pixels.length; i++) {
                int k = pixels[i] & 0xff;
                // A prefix code and the next index; k is below 256, so the shift keeps keys
                // unique.
                Integer key = new Integer((prefix << 8) | k);
                Integer code = (Integer) table.get(key);
                if (code != null) {
                    prefix = code.intValue();
                    continue;
                }
                out.write(prefix, codeSize);
                // 4095 is the last 12 bit code; once the table is full a clear code restarts it.
                if (next < 4096) {
                    table.put(key, new Integer(next));
                    // The decoder adds each entry one code later, so the wider codes start
                    // after the entry 2^codeSize is made.
                    if (next == (1 << codeSize) && codeSize < 12)
                        codeSize++;
                    next++;
                } else {
                    // The clear code goes out at the old width, which the decoder still expects.
                    out.write(clear, codeSize);
                    table.clear();
                    codeSize = colorBits + 1;
                    next = clear + 2;
                }
                prefix = k;
            }
            // The string pending at the end still has to be written.
            out.write(prefix, codeSize);
        }
        out.write(clear + 1, codeSize);
        return out.finish();
    }

    private static class Packer extends ByteArrayOutputStream {
        int bits;
        int count;

        void write(int code, int size) {
            // Codes fill from the low bit: 256 at 9 bits is byte 0x00 with a 1 carried over.
            bits |= code << count;
            count += size;
            while (count >= 8) {
                write(bits & 0xff);
                bits >>>= 8;
                count -= 8;
            }
        }

        byte[] finish() {
            // Unused high bits of the last byte are zero.
            if (count > 0)
                write(bits & 0xff);
            return toByteArray();
        }
    }
}
