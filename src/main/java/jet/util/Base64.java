/*
 * Converts between bytes and standard Base64 text with '=' padding, using a 64-byte table built
 * once at class load. The String overloads turn text into ISO-8859-1 bytes (platform default bytes
 * if that charset is missing) and pass them to the byte[] overloads. decode rejects any length
 * that is not a multiple of four, and any byte outside the table.
 */
package jet.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Base64
{
   private static byte[] alphabet;
   static
   {
      String alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
      try
      {
         alphabet = alpha.getBytes("8859_1");
      }
      catch (UnsupportedEncodingException ex)
      {
         alphabet = alpha.getBytes();
      }
   }

   public Base64()
   {
      super();
   }

   /**
    Encode the String with alphabet. Any character out of 8859_1 are
    converted into '?'.
    @param str The given String to encode.
    @return Encoded value.
    */
   public static byte[] encode(String str)
   {
      byte[] buf;
      if (str == null)
      {
         str = "";
      }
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
      byte[] out;

      int len = stripe.length;
      // The output is sized for the input rounded up to whole 3-byte groups, e.g. 2 bytes give 4
      // output bytes.
      if ((len % 3) != 0)
      {
         len += (3 - len % 3);
      }
      out = new byte[len / 3 * 4];
      if (out.length > 0)
      {
         // Both tail bytes are pre-set to '='. A final group of one byte writes two symbols and
         // keeps both, a group of two writes three and overwrites one, and a full group overwrites
         // both.
         out[out.length - 1] = '=';
         out[out.length - 2] = '=';
      }
      int k = 0;
      for (int i = 0; i < stripe.length;)
      {
         // Adding 256 and masking maps the signed byte to 0..255, so the right shifts bring in no
         // sign bits.
         int no1 = (stripe[i++] + 256) & 0xFF;
         out[k++] = alphabet[no1 >> 2];
         if (i == stripe.length)
         {
            out[k] = alphabet[(no1 & 0x03) << 4];
            break;

         }
         int no2 = (stripe[i++] + 256) & 0xFF;
         out[k++] = alphabet[((no1 & 0x03) << 4) + (no2 >> 4)];
         if (i == stripe.length)
         {
            // Trace for bytes 77, 97: 77>>2 = 19, then 16 + (97>>4) = 22, then (97&15)<<2 = 4,
            // giving "TWE" followed by the preset '='.
            out[k] = alphabet[(no2 & 0x0F) << 2];
            break;
         }
         int no3 = (stripe[i++] + 256) & 0xFF;
         out[k++] = alphabet[((no2 & 0x0F) << 2) + (no3 >> 6)];
         out[k++] = alphabet[no3 & 0x3F];
      }
      return out;
   }

   /**
    * Linear search of the table. Any byte not in it, '=' included, raises IOException, which
    * decode turns into a format error.
    */
   private static int indexOf(byte b) throws IOException
   {
      int i;
      for (i = 0; i < alphabet.length; i++)
      {
         if (alphabet[i] == b)
         {
            break;
         }
      }
      if (i == alphabet.length)
      {
         throw new IOException();
      }
      return i;
   }

   public static byte[] decode(String str) throws IOException
   {
      byte[] buf;
      if (str == null)
      {
         str = "";
      }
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
      if (buf.length % 4 != 0)
      {
         throw new IOException("Invalid string format: " + buf);
      }

      // Allocated at the input length, since the output is at most three quarters of it; count
      // tracks the bytes written and the tail is trimmed at the end.
      byte[] outs = new byte[buf.length];
      int count = 0;
      try
      {
         for (int i = 0; i < buf.length;)
         {
            int no1 = indexOf(buf[i++]);
            int no2 = indexOf(buf[i++]);
            // Trace for "TWE=": 19 and 22 give 76 + 1 = 77, then 22 and 4 give 96 + 1 = 97, then
            // '=' stops.
            outs[count++] = (byte) (((no1 << 2) & 0xFC) + ((no2 >> 4) & 0x03));
            byte buf2;
            buf2 = buf[i++];
            // A '=' in the third slot ends decoding after one byte of the group, and in the fourth
            // after two; nothing after the first padding is read.
            if (buf2 == '=')
            {
               break;
            }
            int no3 = indexOf(buf2);
            outs[count++] = (byte) (((no2 << 4) & 0xF0) + ((no3 >> 2) & 0x0F));
            buf2 = buf[i++];
            if (buf2 == '=')
            {
               break;
            }
            int no4 = indexOf(buf2);
            outs[count++] = (byte) (((no3 << 6) & 0xC0) + (no4 & 0x3F));
         }

      }
      catch (IOException ex)
      {
         throw new IOException("Invalid string format: " + buf);
      }
      byte[] result = new byte[count];
      System.arraycopy(outs, 0, result, 0, count);
      return result;
   }
}
