package com.mirevo.util;

import java.nio.charset.StandardCharsets;

public class UnicodeConverter {

    /**
     * Converts big endian UTF-16 bytes, as font name tables store them, to UTF-8 bytes.
     */
    public static byte[] ConvertUTF16toUTF8(byte[] utf16) {
        // Malformed UTF-16, an odd trailing byte too, becomes replacement characters, not an
        // exception.
        return new String(utf16, StandardCharsets.UTF_16BE).getBytes(StandardCharsets.UTF_8);
    }
}
