/*
 * Reads an uncompressed BMP image from a stream into a MemoryImageSource of ARGB pixels.
 * loadFromBMP checks and skips the file header; the constructor then at once reads the info
 * header, the palette when there is one, and the pixel rows, dispatching on 1, 4, 8 or 24 bits per
 * pixel. Multi-byte fields are read little-endian through readInt and readUnsignedShort. Rows are
 * stored bottom-up and padded to four bytes, so each reader fills the pixel array from the last
 * row upward and reads or skips the padding. Read errors are logged, and pixels not yet read stay
 * zero.
 */
package jet.util;

import java.awt.Color;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jet.log.JRLogger;

public class BitmapReader
{
    /**
     * Holds the result of reading, set once by the constructor; it is null when the format is not
     * handled.
     */
    MemoryImageSource imageSource = null;

    DataInput input;

    /**
     * Filled by readPalette before the 1-, 4- and 8-bit readers, which look up each pixel's index
     * in it.
     */
    Color palette[];

    private MemoryImageSource read1Bit(int width, int height, DataInput datainput)
    {
        int pixels[] = new int[width * height];
        int k = 0;
        // Bytes per row are the whole bytes needed for width bits, rounded up to a multiple of
        // four, e.g. width 10 needs 2 bytes, padded to 4.
        int bytesPerRow = (width % 8 == 0) ? (width / 8) : (width / 8 + 1);
        bytesPerRow = (bytesPerRow % 4 != 0) ? ((bytesPerRow + 3) / 4 * 4) : bytesPerRow;

        try
        {
            for (int i = height - 1; i >= 0; i--)
            {
                int j = 0;
                for (int rowByte = 0; rowByte < bytesPerRow; rowByte++)
                {
                    int bits = datainput.readUnsignedByte();
                    // Bits are taken most significant first; those past width fall in the padding
                    // and are read but not used.
                    for (int bit = 7; bit >= 0; bit--)
                    {
                        if (j < width)
                        {
                            pixels[width * i + j++] = palette[(bits & 1 << bit) >> bit].getRGB();
                        }
                    }
                }
            }
        }
        catch (IOException ex)
        {
            if (log.isErrorEnabled())
            {
                log.error("", ex);
            }
        }

        return new MemoryImageSource(width, height, pixels, 0, width);
    }

    /**
     * Turns a missing class into NoClassDefFoundError; it is used only to resolve this class for
     * the logger name.
     */
    private static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private MemoryImageSource read4Bit(int width, int height, DataInput datainput)
    {
        int pixels[] = new int[width * height];
        int k = 0;
        // Two pixels fit per byte, e.g. width 5 needs 3 bytes, padded to 4.
        int bytesPerRow = (width % 2 == 0) ? (width / 2) : (width / 2 + 1);
        bytesPerRow = (bytesPerRow % 4 != 0) ? ((bytesPerRow + 3) / 4 * 4) : bytesPerRow;

        try
        {
            for (int i = height - 1; i >= 0; i--)
            {
                int j = 0;
                for (int rowByte = 0; rowByte < bytesPerRow; rowByte++)
                {
                    int bits = datainput.readUnsignedByte();
                    // nibble 1 selects the high four bits, so the left pixel of each pair comes
                    // from the high nibble.
                    for (int nibble = 1; nibble >= 0; nibble--)
                    {
                        if (j < width)
                        {
                            pixels[width * i + j++] =
                                    palette[(bits &
                                             (0xf << nibble * 4)) >>
                                            nibble *
                                            4].getRGB();
                        }
                    }
                }
            }
        }
        catch (IOException ex)
        {
            if (log.isErrorEnabled())
            {
                log.error("", ex);
            }
        }

        return new MemoryImageSource(width, height, pixels, 0, width);
    }

    private MemoryImageSource read8Bit(int width, int height, DataInput datainput)
    {
        int pixels[] = new int[width * height];
        // padding is the row length rounded up to four, minus width, e.g. width 5 gives 8 - 5 = 3
        // bytes skipped after each row.
        int padding = width;
        padding = (padding % 4 != 0) ? ((padding + 3) / 4 * 4) : padding;
        padding -= width;

        try
        {
            for (int i = height - 1; i >= 0; i--)
            {
                for (int j = 0; j < width; j++)
                {
                    int colorIndex = datainput.readUnsignedByte();
                    pixels[width * i + j] = palette[colorIndex].getRGB();
                }

                datainput.skipBytes(padding);
            }
        }
        catch (IOException ex)
        {
            if (log.isErrorEnabled())
            {
                log.error("", ex);
            }
        }

        return new MemoryImageSource(width, height, pixels, 0, width);
    }

    private MemoryImageSource read24Bit(int width, int height, DataInput datain)
    {
        // E.g. width 5 gives 15 bytes per row, rounded to 16, so one padding byte is skipped.
        int dif = ((width * 3) % 4 == 0) ? (width * 3) :
                  ((width * 3 + 3) / 4 * 4);
        dif -= (width * 3);

        int[] data = new int[width * height];

        try
        {
            for (int y = height - 1; y >= 0; y--)
            {
                for (int i = 0; i < width; i++)
                {
                    int b, g, r;

                    // Samples are stored blue, green, red, and are packed as opaque ARGB
                    // 0xffRRGGBB.
                    b = datain.readUnsignedByte();
                    g = datain.readUnsignedByte();
                    r = datain.readUnsignedByte();
                    data[y * width + i] = 0xff000000;
                    data[y * width + i] |= ((r & 0xff) << 16);
                    data[y * width + i] |= ((g & 0xff) << 8);
                    data[y * width + i] |= (b & 0xff);
                }
                datain.skipBytes(dif);
            }
        }
        catch (IOException ex)
        {
            if (log.isErrorEnabled())
            {
                log.error("", ex);
            }
        }

        return new MemoryImageSource(width, height, data, 0, width);
    }

    private static final int readInt(DataInput data) throws
            IOException
    {
        int n1 = data.readUnsignedByte();
        int n2 = data.readUnsignedByte();
        int n3 = data.readUnsignedByte();
        int n4 = data.readUnsignedByte();
        // Little-endian: the bytes 01 00 00 00 give 1.
        return (n4 << 24) + (n3 << 16) + (n2 << 8) + n1;
    }

    private static final int readUnsignedShort(DataInput data) throws
            IOException
    {
        int i = data.readUnsignedByte();
        int j = data.readUnsignedByte();
        return (j << 8) + i;
    }

    public BitmapReader(DataInput datain)
    {
        this.input = datain;
        // The stream must sit just after the file header, since the info header is read from its
        // next byte.
        imageSource = readImage();
    }

    public MemoryImageSource getMemImgSrc()
    {
        return imageSource;
    }

    private MemoryImageSource readImage()
    {
        MemoryImageSource source = null;

        try
        {
            int headerSize = readInt(input);
            int imgWidth = readInt(input);
            int imgHeight = readInt(input);
            int planes = readUnsignedShort(input);
            int bitsPixel = readUnsignedShort(input);
            int compression = readInt(input);
            int imgSize = readInt(input);
            int xPixelsPerMeter = readInt(input);
            int yPixelsPerMeter = readInt(input);
            int colorsUsed = readInt(input);
            int colorsImportant = readInt(input);

            // Any compression value other than 0 is rejected with null.
            if (compression != 0)
            {
                return null;
            }

            // The long product keeps the width * height pixel array size from overflowing int.
            if (imgWidth <= 0 || imgHeight <= 0 ||
                (long) imgWidth * imgHeight > Integer.MAX_VALUE)
            {
                return null;
            }

            // Only a header size of 40 is handled; other sizes, and bit depths other than 1, 4, 8
            // and 24, leave source null. Pixel rows are read straight after the palette.
            if (headerSize == 40)
            {
                switch (bitsPixel)
                {
                    case 1:
                        palette = readPalette(bitsPixel, colorsUsed, input);
                        source = read1Bit(imgWidth, imgHeight, input);
                        break;

                    case 4:
                        palette = readPalette(bitsPixel, colorsUsed, input);
                        source = read4Bit(imgWidth, imgHeight, input);
                        break;

                    case 8:
                        palette = readPalette(bitsPixel, colorsUsed, input);
                        source = read8Bit(imgWidth, imgHeight, input);
                        break;

                    case 24:
                        source = read24Bit(imgWidth, imgHeight, input);
                        break;
                }
            }
        }
        catch (IOException ex)
        {
            if (log.isErrorEnabled())
            {
                log.error("", ex);
            }
        }

        return source;
    }

    private Color[] readPalette(int bitsPixel, int colorsUsed, DataInput input)
    {
        Color retColors[] = null;
        int etno = (1 << bitsPixel);

        // The palette has colorsUsed entries, or 2^bitsPixel when that is zero; each entry takes
        // four bytes: blue, green, red and one unused byte.
        int size = (colorsUsed == 0) ? (1 << bitsPixel) : (colorsUsed);
        retColors = new Color[size];

        try
        {
            for (int i = 0; i < retColors.length; i++)
            {
                int b = input.readUnsignedByte();
                int g = input.readUnsignedByte();
                int r = input.readUnsignedByte();
                int reserved = input.readUnsignedByte();
                retColors[i] = new Color(r, g, b);
            }
        }
        catch (IOException ex)
        {

            if (log.isErrorEnabled())
            {
                log.error("", ex);
            }
        }

        return retColors;
    }

    public static BitmapReader loadFromBMP(File file)
    {
        // A missing file, or an IOException while opening it, gives null; once opened, the stream
        // is closed in finally.
        if (!file.exists())
        {
            return null;
        }

        BitmapReader bitmap = null;
        FileInputStream str = null;

        try
        {
            str = new FileInputStream(file);
            bitmap = loadFromBMP(new DataInputStream(new BufferedInputStream(str)));
        }
        catch (IOException ex)
        {
        }
        finally
        {
            if (str != null)
            {
                try
                {
                    str.close();
                }
                catch (IOException ex)
                {}
            }
        }

        return bitmap;
    }

    /**
     * Reads the 14-byte file header and returns null if the signature differs, the header cannot
     * be read, or the image is not handled. Fields other than the signature are read only to
     * advance the stream.
     */
    public static BitmapReader loadFromBMP(DataInput datain)
    {
        try
        {
            // "BM" signature
            int i = readUnsignedShort(datain);
            if (i != 0x4d42)
            {
                return null;
            }

            int fileSize = readInt(datain);
            int reserved1 = readUnsignedShort(datain);
            int reserved2 = readUnsignedShort(datain);
            int dataOffset = readInt(datain);
        }
        catch (IOException ex)
        {

            return null;
        }

        BitmapReader bitmap = new BitmapReader(datain);
        if (bitmap.getMemImgSrc() == null)
        {
            return null;
        }

        return bitmap;
    }
    private static Class loggerClass;
    /**
     * The logger is built at class load from this class's name; loggerClass is still null then, so
     * classForName resolves the class and caches it.
     */
    private static JRLogger log = (JRLogger) JRLogger.getLogger(((loggerClass != null) ? loggerClass :
            (loggerClass = classForName("jet.util.BitmapReader"))).getName());

}
