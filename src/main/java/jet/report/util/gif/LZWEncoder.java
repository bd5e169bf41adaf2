/*
 * Compresses 8-bit palette indexes into GIF-style LZW image data. encode writes the minimum code
 * size byte, runs compress over width*height pixels read in order by nextPixel, then writes a
 * zero-length terminator block. compress matches prefix-plus-pixel strings in an open-addressing
 * hash table and emits codes through output. output packs variable-width codes low bits first into
 * a bit buffer and passes whole bytes to addByte, which gathers them into length-prefixed blocks.
 * Codes grow from initBits up to 12 bits.
 */
package jet.report.util.gif;

import java.io.IOException;
import java.io.OutputStream;

class LZWEncoder {
   int maxBits;
   private int width;
   private int height;
   private byte[] pixels;
   private int initCodeSize;
   private int remainingPixels;
   private int pixelIndex;
   int codeSize;
   int codeLimit;
   int maxTableEntries;
   int[] hashKeys;
   int[] hashCodes;
   int hashSize;
   int freeEntry;
   boolean clearPending;
   int initBits;
   int clearCode;
   int endCode;
   int bitBuffer;
   int bitCount;
   int packetSize;
   byte[] packetBuffer;
   int[] masks;

   LZWEncoder(int width, int height, byte[] pixels, int colorDepth) {
      this.maxBits = 12;
      this.maxTableEntries = 4096;
      this.hashKeys = new int[5003];
      this.hashCodes = new int[5003];
      this.hashSize = 5003;
      this.freeEntry = 0;
      this.clearPending = false;
      this.bitBuffer = 0;
      this.bitCount = 0;
      int[] masks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535};
      this.masks = masks;
      this.packetBuffer = new byte[256];
      this.width = width;
      this.height = height;
      this.pixels = pixels;
      // GIF requires a minimum code size of at least 2, so 1-bit images still start at 2.
      this.initCodeSize = Math.max(2, colorDepth);
   }

   void encode(OutputStream os) throws IOException {
      os.write(this.initCodeSize);
      this.remainingPixels = this.width * this.height;
      this.pixelIndex = 0;
      this.compress(this.initCodeSize + 1, os);
      os.write(0);
   }

   void compress(int init_bits, OutputStream outs) throws IOException {
      this.initBits = init_bits;
      this.clearPending = false;
      this.codeSize = this.initBits;
      this.codeLimit = this.maxCode(this.codeSize);
      // With 8-bit color, initCodeSize 8 and init_bits 9 give clearCode 256, endCode 257, a first
      // free code of 258 and a codeLimit of 511.
      this.clearCode = 1 << init_bits - 1;
      this.endCode = this.clearCode + 1;
      this.freeEntry = this.clearCode + 2;
      this.packetSize = 0;
      int ent = this.nextPixel();

      // shift used to spread pixel values over the hash table
      int hshift = 0;
      for(int fcode = this.hashSize; fcode < 65536; fcode *= 2) {
         ++hshift;
      }

      // hashSize 5003 doubles four times before reaching 65536, so hshift ends at 4. idx = c<<4 ^
      // ent then stays below 4096 for pixel values up to 255 and codes below 4096.
      hshift = 8 - hshift;
      int hsize_reg = this.hashSize;
      this.clearHashTable(hsize_reg);
      this.output(this.clearCode, outs);

      int c;
      pixelLoop:
      while((c = this.nextPixel()) != -1) {
         // fcode packs the current prefix code and the next pixel into one key: prefix 258
         // followed by pixel 3 gives (3<<12)+258 = 12546. A hit extends the string without
         // emitting anything.
         int fcode = (c << this.maxBits) + ent;
         int idx = c << hshift ^ ent;
         if (this.hashKeys[idx] == fcode) {
            ent = this.hashCodes[idx];
         } else {
            // A slot holding another key is probed backwards in steps of hsize_reg - idx, wrapping
            // around, until the key or an empty slot (-1) is found.
            if (this.hashKeys[idx] >= 0) {
               int disp = hsize_reg - idx;
               if (idx == 0) {
                  disp = 1;
               }

               do {
                  idx -= disp;
                  if (idx < 0) {
                     idx += hsize_reg;
                  }

                  if (this.hashKeys[idx] == fcode) {
                     ent = this.hashCodes[idx];
                     continue pixelLoop;
                  }
               } while(this.hashKeys[idx] >= 0);
            }

            // On no match, the prefix code is emitted, a new string starts with this pixel, and
            // the pair is recorded as the next free code while codes stay below 4096. At 4096 the
            // table is cleared instead and this pair is not added.
            this.output(ent, outs);
            ent = c;
            if (this.freeEntry < this.maxTableEntries) {
               this.hashCodes[idx] = this.freeEntry++;
               this.hashKeys[idx] = fcode;
            } else {
               this.resetTable(outs);
            }
         }
      }

      // Emits the last pending string; the end code then pads out the final bits and flushes the
      // last block.
      this.output(ent, outs);
      this.output(this.endCode, outs);
   }

   /**
    * Each block is a length byte followed by that many data bytes, as GIF sub-blocks require; an
    * empty buffer writes nothing.
    */
   void flushPacket(OutputStream outs) throws IOException {
      if (this.packetSize > 0) {
         outs.write(this.packetSize);
         outs.write(this.packetBuffer, 0, this.packetSize);
         this.packetSize = 0;
      }

   }

   void resetTable(OutputStream outs) throws IOException {
      this.clearHashTable(this.hashSize);
      this.freeEntry = this.clearCode + 2;
      // With clearPending set, the clear code below is written at the old width and output then
      // resets codeSize to initBits.
      this.clearPending = true;
      this.output(this.clearCode, outs);
   }

   void clearHashTable(int size) {
      for(int i = 0; i < size; ++i) {
         this.hashKeys[i] = -1;
      }

   }

   final int maxCode(int n) {
      return (1 << n) - 1;
   }

   private int nextPixel() {
      if (this.remainingPixels == 0) {
         return -1;
      }
      --this.remainingPixels;
      return this.pixels[this.pixelIndex++] & 255;
   }

   void output(int code, OutputStream outs) throws IOException {
      // masks[bitCount] keeps only the bits not yet written, and the new code is placed above
      // them. Example: 3 leftover bits plus a 9-bit code make 12 bits, so one byte is emitted and
      // 4 bits remain.
      this.bitBuffer &= this.masks[this.bitCount];
      if (this.bitCount > 0) {
         this.bitBuffer |= code << this.bitCount;
      } else {
         this.bitBuffer = code;
      }

      for(this.bitCount += this.codeSize; this.bitCount >= 8; this.bitCount -= 8) {
         this.addByte((byte)(this.bitBuffer & 255), outs);
         this.bitBuffer >>= 8;
      }

      // Once freeEntry passes the limit for the current width, codes widen by one bit. At 12 bits
      // the limit becomes 4096, so the width stops growing until a reset.
      if (this.freeEntry > this.codeLimit || this.clearPending) {
         if (this.clearPending) {
            this.codeLimit = this.maxCode(this.codeSize = this.initBits);
            this.clearPending = false;
         } else {
            ++this.codeSize;
            if (this.codeSize == this.maxBits) {
               this.codeLimit = this.maxTableEntries;
            } else {
               this.codeLimit = this.maxCode(this.codeSize);
            }
         }
      }

      if (code == this.endCode) {
         while(this.bitCount > 0) {
            this.addByte((byte)(this.bitBuffer & 255), outs);
            this.bitBuffer >>= 8;
            this.bitCount -= 8;
         }

         this.flushPacket(outs);
      }
   }

   void addByte(byte b, OutputStream outs) throws IOException {
      this.packetBuffer[this.packetSize++] = b;
      // Blocks are flushed at 254 bytes, within the 255-byte limit of a GIF sub-block.
      if (this.packetSize >= 254) {
         this.flushPacket(outs);
      }

   }
}
