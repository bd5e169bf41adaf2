package jet.util;

import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.ImageIcon;

/**
 * Baseline JPEG encoder: writes an Image as a JFIF file of three YCbCr components without
 * subsampling, using the example quantization and Huffman tables of the JPEG standard (ITU T.81,
 * Annex K). Quality runs from 1 to 100 and scales the quantization tables as the IJG library
 * does: 50 keeps them, 100 makes every step 1.
 */
public class JpegEncoder
{
	/**
	 * ZIGZAG[k] is the row-major index (v*8+u) of the k-th coefficient in zigzag order; DQT tables
	 * and the scan use this order.
	 */
	static final int[] ZIGZAG = {
		0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28,
		35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63 };
	/**
	 * Quantization steps in row-major order, as used at quality 50 before clamping.
	 */
	static final int[] LUM_QUANT = {
		16, 11, 10, 16, 24, 40, 51, 61, 12, 12, 14, 19, 26, 58, 60, 55, 14, 13, 16, 24, 40, 57, 69, 56,
		14, 17, 22, 29, 51, 87, 80, 62, 18, 22, 37, 56, 68, 109, 103, 77, 24, 35, 55, 64, 81, 104, 113, 92,
		49, 64, 78, 87, 103, 121, 120, 101, 72, 92, 95, 98, 112, 100, 103, 99 };
	static final int[] CHR_QUANT = {
		17, 18, 24, 47, 99, 99, 99, 99, 18, 21, 26, 66, 99, 99, 99, 99, 24, 26, 56, 99, 99, 99, 99, 99,
		47, 66, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99,
		99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99 };
	/**
	 * BITS[n] counts the Huffman codes of length n+1; the VALS arrays list their symbols in code
	 * order, as DHT stores them.
	 */
	static final int[] DC_LUM_BITS = { 0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0 };
	static final int[] DC_CHR_BITS = { 0, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 };
	static final int[] DC_VALS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	static final int[] AC_LUM_BITS = { 0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 0x7d };
	static final int[] AC_LUM_VALS = {
		0x01, 0x02, 0x03, 0x00, 0x04, 0x11, 0x05, 0x12, 0x21, 0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07,
		0x22, 0x71, 0x14, 0x32, 0x81, 0x91, 0xa1, 0x08, 0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0,
		0x24, 0x33, 0x62, 0x72, 0x82, 0x09, 0x0a, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x25, 0x26, 0x27, 0x28,
		0x29, 0x2a, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49,
		0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69,
		0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89,
		0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7,
		0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4, 0xc5,
		0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda, 0xe1, 0xe2,
		0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf1, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
		0xf9, 0xfa };
	static final int[] AC_CHR_BITS = { 0, 2, 1, 2, 4, 4, 3, 4, 7, 5, 4, 4, 0, 1, 2, 0x77 };
	static final int[] AC_CHR_VALS = {
		0x00, 0x01, 0x02, 0x03, 0x11, 0x04, 0x05, 0x21, 0x31, 0x06, 0x12, 0x41, 0x51, 0x07, 0x61, 0x71,
		0x13, 0x22, 0x32, 0x81, 0x08, 0x14, 0x42, 0x91, 0xa1, 0xb1, 0xc1, 0x09, 0x23, 0x33, 0x52, 0xf0,
		0x15, 0x62, 0x72, 0xd1, 0x0a, 0x16, 0x24, 0x34, 0xe1, 0x25, 0xf1, 0x17, 0x18, 0x19, 0x1a, 0x26,
		0x27, 0x28, 0x29, 0x2a, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
		0x49, 0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68,
		0x69, 0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87,
		0x88, 0x89, 0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5,
		0xa6, 0xa7, 0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3,
		0xc4, 0xc5, 0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda,
		0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
		0xf9, 0xfa };

	/** cos[u][x] = C(u)/2 * cos((2x+1)u*pi/16), so a 2-D DCT coefficient is a double sum of them. */
	static final double[][] COS = new double[8][8];
	static
	{
		for (int u = 0; u < 8; u++)
			for (int x = 0; x < 8; x++)
				COS[u][x] = (u == 0 ? Math.sqrt(0.5) : 1.0) / 2 * Math.cos((2 * x + 1) * u * Math.PI / 16);
	}

	private Image image;
	private int quality;
	private OutputStream out;

	/**
	 * Scaled quantization steps in row-major order: 0 for luma, 1 for both chroma components.
	 */
	private int[][] quant = new int[2][64];
	/** Huffman codes and lengths, by table: DC lum, AC lum, DC chr, AC chr. */
	private int[][] codes = new int[4][256];
	private int[][] sizes = new int[4][256];
	/**
	 * Between calls bitBuffer holds only the bitCount (0-7) bits not yet written as a byte.
	 */
	private int bitBuffer, bitCount;

	public JpegEncoder(Image image, int quality, OutputStream out)
	{
		this.image = image;
		// The clamp keeps 5000 / quality from dividing by zero.
		this.quality = Math.max(1, Math.min(100, quality));
		// Everything is written byte by byte, so buffering matters; Compress flushes it but never
		// closes the caller's stream.
		this.out = new BufferedOutputStream(out);
	}

	/**
	 * Encodes the image and writes the whole file; the stream is flushed, not closed.
	 */
	public void Compress() throws IOException
	{
		// An image still loading does not know its size; ImageIcon waits for it.
		if (image.getWidth(null) < 0 || image.getHeight(null) < 0)
			image = new ImageIcon(image).getImage();
		ByteArrayConsumer pixels = new ByteArrayConsumer(image);
		int w = pixels.size.width, h = pixels.size.height;
		// SOF0 needs a non-zero size, and without pixels there is nothing to encode.
		if (w <= 0 || h <= 0 || pixels.getPixels().length == 0)
			throw new IOException("No pixels to encode");

		// E.g. quality 25 gives scale 200, doubling every step; quality 75 gives 50, halving luma
		// 16 to 8; quality 100 gives 0.
		int scale = quality < 50 ? 5000 / quality : 200 - quality * 2;
		for (int i = 0; i < 64; i++)
		{
			// Clamped to 1..255: a step of 0 would divide by zero in encodeBlock, and DQT stores
			// 8-bit steps.
			quant[0][i] = Math.max(1, Math.min(255, (LUM_QUANT[i] * scale + 50) / 100));
			quant[1][i] = Math.max(1, Math.min(255, (CHR_QUANT[i] * scale + 50) / 100));
		}
		makeCodes(0, DC_LUM_BITS, DC_VALS);
		makeCodes(1, AC_LUM_BITS, AC_LUM_VALS);
		makeCodes(2, DC_CHR_BITS, DC_VALS);
		makeCodes(3, AC_CHR_BITS, AC_CHR_VALS);

		writeHeaders(w, h);
		writeScan(pixels.getPixels(), w, h);
		// Fill the last byte with 1 bits, then EOI.
		if (bitCount > 0)
			writeBits(0xFF, 8 - bitCount);
		out.write(0xFF);
		out.write(0xD9);
		out.flush();
	}

	private void makeCodes(int table, int[] bits, int[] vals)
	{
		// Canonical Huffman codes: codes of one length are consecutive, and the next length
		// appends a 0 bit; e.g. for DC luma, symbol 0 gets 00 and symbols 1 to 5 get 010 to 110.
		int code = 0, k = 0;
		for (int len = 1; len <= 16; len++)
		{
			for (int i = 0; i < bits[len - 1]; i++, k++)
			{
				codes[table][vals[k]] = code++;
				sizes[table][vals[k]] = len;
			}
			code <<= 1;
		}
	}

	private void writeHeaders(int w, int h) throws IOException
	{
		// SOI, then a JFIF 1.1 APP0 segment of length 16: no density unit, aspect 1:1, no
		// thumbnail.
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8,
			(byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0 });
		// DQT length: 2 length bytes plus, per table, an id byte and 64 steps.
		writeMarker(0xDB, 2 + 2 * 65);
		for (int t = 0; t < 2; t++)
		{
			out.write(t);
			for (int i = 0; i < 64; i++)
				out.write(quant[t][ZIGZAG[i]]);
		}
		// SOF0, baseline: 8-bit precision, height and width in two bytes each, three components.
		writeMarker(0xC0, 17);
		out.write(8);
		// write(int) keeps only the low 8 bits, so each pair gives a big-endian 16-bit size.
		out.write(h >> 8);
		out.write(h);
		out.write(w >> 8);
		out.write(w);
		out.write(3);
		for (int c = 1; c <= 3; c++)
		{
			out.write(c);
			// Sampling 1x1 for every component, so there is no chroma subsampling; Y uses
			// quantization table 0, Cb and Cr table 1.
			out.write(0x11);
			out.write(c == 1 ? 0 : 1);
		}
		int[][] bits = { DC_LUM_BITS, AC_LUM_BITS, DC_CHR_BITS, AC_CHR_BITS };
		int[][] vals = { DC_VALS, AC_LUM_VALS, DC_VALS, AC_CHR_VALS };
		// High nibble is the class (0 DC, 1 AC), low nibble the table id that SOS refers to.
		int[] ids = { 0x00, 0x10, 0x01, 0x11 };
		// One DHT segment for all four tables: each has an id byte and 16 count bytes, then its
		// symbols.
		writeMarker(0xC4, 2 + 4 * 17 + 2 * DC_VALS.length + AC_LUM_VALS.length + AC_CHR_VALS.length);
		for (int t = 0; t < 4; t++)
		{
			out.write(ids[t]);
			for (int i = 0; i < 16; i++)
				out.write(bits[t][i]);
			for (int i = 0; i < vals[t].length; i++)
				out.write(vals[t][i]);
		}
		writeMarker(0xDA, 12);
		// Components 1 to 3 with their DC/AC table ids, then spectral range 0-63 and no successive
		// approximation, as baseline requires.
		out.write(new byte[] { 3, 1, 0x00, 2, 0x11, 3, 0x11, 0, 63, 0 });
	}

	private void writeMarker(int marker, int length) throws IOException
	{
		out.write(0xFF);
		out.write(marker);
		out.write(length >> 8);
		out.write(length);
	}

	/**
	 * Encodes the 8x8 blocks left to right, top to bottom; blocks past the right or bottom edge
	 * repeat the edge pixels.
	 */
	private void writeScan(byte[] rgb, int w, int h) throws IOException
	{
		double[][] block = new double[3][64];
		// DC values are coded as the difference from the previous block of the same component,
		// starting at 0.
		int[] lastDc = new int[3];
		for (int by = 0; by < h; by += 8)
		{
			for (int bx = 0; bx < w; bx += 8)
			{
				for (int i = 0; i < 64; i++)
				{
					// Clamping to the last column and row repeats the edge pixels in partial
					// blocks.
					int x = Math.min(bx + (i & 7), w - 1), y = Math.min(by + (i >> 3), h - 1);
					// rgb holds 3 bytes per pixel, R G B, row by row.
					int p = (y * w + x) * 3;
					double r = rgb[p] & 0xFF, g = rgb[p + 1] & 0xFF, b = rgb[p + 2] & 0xFF;
					// Luma is shifted by 128 to centre it on 0; the Cb and Cr formulas are already
					// centred, without the usual +128.
					block[0][i] = 0.299 * r + 0.587 * g + 0.114 * b - 128;
					block[1][i] = -0.168736 * r - 0.331264 * g + 0.5 * b;
					block[2][i] = 0.5 * r - 0.418688 * g - 0.081312 * b;
				}
				// Y, Cb and Cr of one block are written before the next block, matching the SOS
				// component order.
				for (int c = 0; c < 3; c++)
					lastDc[c] = encodeBlock(block[c], c == 0 ? 0 : 1, lastDc[c]);
			}
		}
	}

	/**
	 * Transforms, quantizes and writes one block; returns its DC value.
	 */
	private int encodeBlock(double[] data, int table, int lastDc) throws IOException
	{
		int[] coef = new int[64];
		double[] rows = new double[64];
		// rows[y*8+u] = sum over x of data(y, x) * cos[u][x]
		for (int y = 0; y < 8; y++)
			for (int u = 0; u < 8; u++)
			{
				double s = 0;
				for (int x = 0; x < 8; x++)
					s += data[y * 8 + x] * COS[u][x];
				rows[y * 8 + u] = s;
			}
		// Second pass of the separable 2-D DCT, over columns; e.g. a flat block of value c gives
		// DC 8c and all other coefficients 0.
		for (int v = 0; v < 8; v++)
			for (int u = 0; u < 8; u++)
			{
				double s = 0;
				for (int y = 0; y < 8; y++)
					s += rows[y * 8 + u] * COS[v][y];
				// Rounds to nearest; coef stays row-major and is read in zigzag order below.
				coef[v * 8 + u] = (int) Math.round(s / quant[table][v * 8 + u]);
			}

		// Quantization table 0 uses Huffman tables 0 (DC) and 1 (AC); table 1 uses 2 and 3.
		int dc = table * 2, ac = table * 2 + 1;
		writeValue(dc, 0, coef[0] - lastDc);
		int run = 0;
		for (int k = 1; k < 64; k++)
		{
			int value = coef[ZIGZAG[k]];
			if (value == 0)
			{
				run++;
				continue;
			}
			// A run over 15 zeros is written as ZRL symbols (0xF0) of 16 zeros each, leaving 0-15
			// for the value's symbol.
			for (; run > 15; run -= 16)
				writeBits(codes[ac][0xF0], sizes[ac][0xF0]);
			writeValue(ac, run, value);
			run = 0;
		}
		// EOB (symbol 0) ends trailing zeros; when coefficient 63 is non-zero the block ends
		// without it.
		if (run > 0)
			writeBits(codes[ac][0], sizes[ac][0]);
		return coef[0];
	}

	/**
	 * Writes the Huffman code of (run, size of value) and then the value's size bits; a negative
	 * value is written as value - 1 in size bits.
	 */
	private void writeValue(int table, int run, int value) throws IOException
	{
		int abs = Math.abs(value);
		// size is the bit count of |value|, e.g. 5 gives 3 and 0 gives 0; symbol holds run in the
		// high nibble, size in the low.
		int size = 32 - Integer.numberOfLeadingZeros(abs);
		int symbol = (run << 4) | size;
		writeBits(codes[table][symbol], sizes[table][symbol]);
		// E.g. -5 in 3 bits is written as -6, whose low bits are 010; positive 5 is 101.
		if (size > 0)
			writeBits(value < 0 ? value - 1 : value, size);
	}

	/**
	 * Appends the low count bits of bits to the entropy data; a written 0xFF byte is followed by
	 * a 0 byte.
	 */
	private void writeBits(int bits, int count) throws IOException
	{
		// The mask drops the high bits of negative values; up to 7 pending bits plus at most 16
		// new ones fit in an int.
		bitBuffer = (bitBuffer << count) | (bits & ((1 << count) - 1));
		bitCount += count;
		while (bitCount >= 8)
		{
			int b = (bitBuffer >> (bitCount - 8)) & 0xFF;
			out.write(b);
			// Byte stuffing: a 0xFF in entropy data must be followed by 0 so decoders do not read
			// it as a marker.
			if (b == 0xFF)
				out.write(0);
			bitCount -= 8;
		}
		// Keeps only the bits not yet written, so later shifts never push old bits out of the int.
		bitBuffer &= (1 << bitCount) - 1;
	}
}
