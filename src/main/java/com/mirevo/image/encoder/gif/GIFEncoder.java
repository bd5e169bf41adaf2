package com.mirevo.image.encoder.gif;

import com.mirevo.image.encoder.ImageFrame;
import com.mirevo.util.LZWTools;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.util.IntKeyHashtable;
import jet.util.IntVector;

/**
 * The <code>GIFEncoder</code> class supports single- and multiframe GIF format encoding.
 * It supports the GIF89a format.
 * 
 * <h2>1 -> 8 Bit Encoding</h2>
 * If the <code>ColorModel</code> for all frames is an <code>IndexColorModel</code> with a pixel bit depth less than
 * or equal to 8 bit and they are all equal the GIF will be created with a shared global color table.
 * If the <code>ColorModel</code> of some of the frames differ they will all be
 * encoded with an individual local color table.
 * <h3>Transparency</h3>
 * The <code>ColorModel</code> for each frame can be:
 * <ul>
 * <li>
 * <code>IndexColorModel</code> - the color map of the model is used as color table and its
 * transparent pixel is used if that entry is fully transparent.
 * </li>
 * <li>
 * Any other <code>ColorModel</code> - the colors are premultiplied by their alpha and the
 * frame is split into sub frames of at most 256 colors, each with its own local color table.
 * Fully transparent pixels are mapped to an extra color table entry.
 * </li>
 * </ul>
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class GIFEncoder {

    private static final String HEADER_VERSION = "89a";

    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Write the header for the GIF file format, which is the GIF89a header.
     */
    private static void writeHeader(DataOutput output) {
        try {
            output.writeBytes(new StringBuffer().append("GIF").append(HEADER_VERSION).toString());
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    /** Obtain no instances of this class. */
    private GIFEncoder() {
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Encode a list of image frames into GIF format
     * @param output The target to write to.
     * @param frames The list of frames. Each element must be of type <code>ImageFrame</code>.
     * @throws IOException If an I/O error occurs.
     */
    public static void encode(DataOutput output, Vector frames) throws IOException {
        ImageFrame frame = null;
        writeHeader(output);
        int w = 0;
        int h = 0;
        int max_ps = 0;
        boolean sameCM = true;
        ColorModel cm = null;
        // Loop through the frame list and get the size of the frames.
        for (int i = 0; i < frames.size(); i++) {
            frame = (ImageFrame) frames.elementAt(i);
            w = Math.max(frame.x + frame.width, w);
            h = Math.max(frame.y + frame.height, h);
            // Check whether all ColorModels are the same.
            if (sameCM) {
                if (cm == null) {
                    cm = frame.model;
                } else {
                    sameCM = cm.equals(frame.model);
                }
            }
            max_ps = Math.max(frame.model.getPixelSize(), max_ps);
        }
        // If all models are the same indexed model and the max bit depth is less than or equal to 8
        // we can use a global color table for all frames.
        boolean globalColorTable = sameCM & max_ps <= 8 & cm instanceof IndexColorModel;
        int colorBits = clampColorBits(max_ps);
        // We will write the screen descriptor right before the first frame.
        writeLogicalScreenDescriptor(output, w, h, colorBits, globalColorTable ? colorBits : 0, 0, 0, globalColorTable, false);
        Vector subFrames = null;
        SubFrame subFrame = null;
        // Loop through all frames.
        for (int i = 0; i < frames.size(); i++) {
            // Get the sub frames for the current frame.
            subFrames = splitFrame((ImageFrame) frames.elementAt(i), globalColorTable);
            // Loop through all sub frames.
            for (int j = 0; j < subFrames.size(); j++) {
                subFrame = (SubFrame) subFrames.elementAt(j);
                // The first frame will hold the global color table if any. The control block
                // to store the frame delay must be written after the global color table.
                if ((i == 0 && j == 0) && globalColorTable) {
                    // Write the global color table.
                    writeColorTable(output, subFrame.colorBits, ((byte[]) subFrame.colorInfo[0]), ((byte[]) subFrame.colorInfo[1]), ((byte[]) subFrame.colorInfo[2]));
                }
                // Index 3 of colorInfo holds the transparent index, or -1 for none.
                int tp = ((Integer) subFrame.colorInfo[3]).intValue();
                // Write the Graphic Control Extension Block for the frame.
                if (subFrame.delay > 0 || tp != -1) {
                    // GIF delays are in hundredths of a second while the frame delay is divided by
                    // 100 and rounded up, so 150 becomes 2 and any positive value stays at least
                    // 1.
                    writeGraphicControl(output, 0, (int) ((subFrame.delay + 99) / 100), tp, false);
                }
                // Write the Image Descriptor Block for the frame.
                writeImageDescriptor(output, subFrame.x, subFrame.y, subFrame.width, subFrame.height, subFrame.colorBits, !globalColorTable, false, false);
                // If the frame cannot use the global color table write the local color table.
                if (!globalColorTable) {
                    writeColorTable(output, subFrame.colorBits, ((byte[]) subFrame.colorInfo[0]), ((byte[]) subFrame.colorInfo[1]), ((byte[]) subFrame.colorInfo[2]));
                }
                // Write out the pixel bit depth of the sub frame.
                output.write(subFrame.colorBits);
                // Get the data to write out to the GIF file.
                byte[] compressed = LZWTools.compressDataForGIF89(subFrame.pixels, subFrame.colorBits);
                // Loop through the compressed data and write it out in appropriate
                // chunks.
                for (int off = 0; off < compressed.length; off += 255) {
                    // Image data is split into sub-blocks of at most 255 bytes, each preceded by
                    // its length; 600 bytes become 255, 255 and 90.
                    int size = Math.min(255, compressed.length - off);
                    output.write(size);
                    output.write(compressed, off, size);
                }
                // A zero-length block ends the image data; without it a decoder reads the next
                // block as more pixels.
                output.write(0);
            }
        }
        // Write the trailer
        writeTrailer(output);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    private static void writeShort(DataOutput output, int value) {
        try {
            // GIF stores 16-bit fields little-endian, low byte first.
            output.writeByte(0xff & value);
            output.writeByte(0xff & (value >> 8));
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Ends a sub frame whose palette is full. If even the first row exceeds the palette, the
     * partial row is kept and the sub frame ends mid-row; otherwise w rewinds to the last
     * completed row and the next sub frame restarts there.
     *
     * @return the number of pixels the sub frame keeps
     */
    private static int endSubFrame(IntKeyHashtable CMapData, IntKeyHashtable CMapOld, int x, int w, int frame_width) {
        if (CMapData.isEmpty()) {
            IntVector old_keys = CMapOld.keys();
            for (int j = 0; j < old_keys.size(); j++) {
                CMapData.put(old_keys.elementAt(j), CMapData);
            }
        } else {
            // Go back to the start of the current row.
            w -= (x + w) % frame_width;
        }
        CMapOld.clear();
        return w;
    }

    private static byte[] quantizeFrame(ColorModel model, Object pixels, int frame_width, Object[] colorInfo,
            int x) {
        byte[] pixdata = null;
        byte[] r = null;
        byte[] g = null;
        byte[] b = null;
        int tpixel = -1;
        // If the ColorModel must not be converted and has a 8 bit or less pixel
        // depth.
        if (model.getPixelSize() <= 8 && model instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) model;
            int colors = icm.getMapSize();
            r = new byte[colors];
            g = new byte[colors];
            b = new byte[colors];
            icm.getReds(r);
            icm.getGreens(g);
            icm.getBlues(b);
            tpixel = icm.getTransparentPixel();
            // The model's transparent index is only kept when that entry is fully transparent; a
            // partly transparent entry is written as opaque.
            if (tpixel != -1 && icm.getAlpha(tpixel) != 0) {
                tpixel = -1;
            }
            pixdata = (byte[]) pixels;
        } else { // The ColorModel must be converted -> quantize.
            // Calculate the x position within the frame.
            int xPos = x % frame_width;
            // Calculate the y position within the frame.
            int yPos = x / frame_width;
            // Number of pixels to put into the current GIF frame.
            int pixNum = 0;
            int w = 0;
            // If x is at the start of a row then pixNum can be the number of
            // remaining pixels.
            if (xPos == 0) {
                int size = 0;
                if (pixels instanceof byte[]) {
                    size = ((byte[]) pixels).length;
                } else {
                    size = ((int[]) pixels).length;
                }
                // A sub frame starting mid-row may only finish that row, so its result forms a
                // single-row rectangle; one starting at a row may run to the end of the pixels.
                pixNum = size - x;
            } else {
                pixNum = frame_width - xPos;
            }
            // Maximum number of colors for the current frame.
            int maxColors = 256;
            int btp = -1;
            // Colours of completed rows live in CMapData, colours of the current row in CMapOld,
            // so a sub frame can be cut back to a row boundary when the palette fills.
            IntKeyHashtable CMapData = new IntKeyHashtable(maxColors);
            int colorsLeft = maxColors;
            IntKeyHashtable CMapOld = new IntKeyHashtable(maxColors);
            IntVector old_keys;
            int pixel;
            int alpha;
            int r_value;
            int g_value;
            int b_value;
            // Test the pixels regarding how many colors there are (256 at
            // maximum).
            while (w < pixNum) {
                // Get the current pixel.
                if (pixels instanceof byte[]) {
                    pixel = ((byte[]) pixels)[x + w];
                } else {
                    pixel = ((int[]) pixels)[x + w];
                }
                alpha = model.getAlpha(pixel);
                // If the pixel is opaque.
                if (alpha != 0) {
                    // Colours are premultiplied by alpha, so pixels differing only in partial
                    // alpha can merge into one palette entry.
                    r_value = ((0xff & model.getRed(pixel) * alpha / 255) << 16);
                    g_value = ((0xff & model.getGreen(pixel) * alpha / 255) << 8);
                    b_value = ((0xff & model.getBlue(pixel) * alpha / 255));
                    int rgb = r_value | g_value | b_value;
                    if (!CMapData.containsKey(rgb) && !CMapOld.containsKey(rgb)) {
                        // If CMapOld cannot store the color of the current
                        // pixel.
                        if (CMapOld.size() >= colorsLeft) {
                            w = endSubFrame(CMapData, CMapOld, x, w, frame_width);
                            break;
                        }
                        // Store the color.
                        CMapOld.put(rgb, CMapData);
                    }
                } else if (btp == -1) // If no color has been set yet to be the
                                      // transparent one.
                {
                    if (CMapOld.size() >= colorsLeft) // If the overall
                                                        // number of
                                                        // colors has been
                                                        // exceeded.
                    {
                        // Fully transparent pixels share one reserved entry; once the palette is
                        // full, the sub frame ends as it does for a new opaque colour.
                        w = endSubFrame(CMapData, CMapOld, x, w, frame_width);
                        break;
                    }
                    r_value = ((0xff & model.getRed(pixel) * alpha / 255) << 16);
                    g_value = ((0xff & model.getGreen(pixel) * alpha / 255) << 8);
                    b_value = ((0xff & model.getBlue(pixel) * alpha / 255));
                    btp = r_value | g_value | b_value;
                    // Reserving the transparent entry lowers the limit for opaque colours to 255
                    // for the rest of this sub frame.
                    --colorsLeft;
                    --maxColors;
                }
                w++;
                // Only insert the collected colors when a row of pixels is finished.
                if ((x + w) % frame_width == 0) {
                    // Get the overall colors collected.
                    old_keys = CMapOld.keys();
                    if (old_keys != null) {
                        for (int j = 0; j < old_keys.size(); j++) {
                            CMapData.put(old_keys.elementAt(j), CMapData);
                        }
                        // Clear CMapOld in order to have room for new colors.
                        CMapOld.clear();
                        // Room for the next row is whatever the finished rows left of maxColors.
                        colorsLeft = maxColors - CMapData.size();
                    }
                }
            }

            old_keys = CMapData.keys();
            // w is the number of pixels taken, so the following sub frame begins at offset x + w.
            pixdata = new byte[w];
            // Loop through each pixel and write out the correct index for each pixel.
            for (int j = 0; j < w; j++) {
                // Get the current pixel.
                if (pixels instanceof byte[]) {
                    pixel = ((byte[]) pixels)[x + j];
                } else {
                    pixel = ((int[]) pixels)[x + j];
                }
                alpha = model.getAlpha(pixel);
                // If the pixel is opaque.
                if (alpha != 0) {
                    // Each index is the colour's position in CMapData's key list, which is also
                    // the colour table order written below.
                    pixdata[j] = (byte) old_keys.indexOf((0xff & model.getRed(pixel) * alpha / 255) << 16
                            | (0xff & model.getGreen(pixel) * alpha / 255) << 8 | (0xff & model.getBlue(pixel)
                            * alpha / 255));
                } else // if the pixel is not opaque.
                {
                    // Transparent pixels point one past the opaque colours, the slot filled by
                    // btp.
                    pixdata[j] = (byte) old_keys.size();
                }
            }
            // The table gets one extra slot only if a transparent pixel occurred.
            int colors = old_keys.size() + ((btp != -1) ? 1 : 0);
            r = new byte[colors];
            g = new byte[colors];
            b = new byte[colors];
            // Store the colors in their table order.
            for (int i = 0; i < old_keys.size(); i++) {
                pixel = old_keys.elementAt(i);
                r[i] = (byte) ((pixel & 0x00ff0000) >> 16);
                g[i] = (byte) ((pixel & 0x0000ff00) >> 8);
                b[i] = (byte) ((pixel & 0x000000ff));
            }
            if (btp != -1) {
                tpixel = colors - 1;
                r[colors - 1] = (byte) ((btp & 0x00ff0000) >> 16);
                g[colors - 1] = (byte) ((btp & 0x0000ff00) >> 8);
                b[colors - 1] = (byte) ((btp & 0x000000ff));
            }
        }
        colorInfo[0] = r;
        colorInfo[1] = g;
        colorInfo[2] = b;
        colorInfo[3] = new Integer(tpixel);
        return pixdata;
    }

    /**
     * Write the trailer for the GIF file format.
     */
    private static void writeTrailer(DataOutput output) {
        try {
            output.writeByte(0x3b);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    private static Vector splitFrame(ImageFrame frame, boolean useGlobal) {
        Vector splitFrames = new Vector();
        // If the color map is not global for the image -> split into sub frames.
        if (!useGlobal) {
            SubFrame subFrame = null;
            int offset = 0;
            int size = 0;
            if (frame.pixels instanceof byte[]) {
                size = ((byte[]) frame.pixels).length;
            } else {
                size = ((int[]) frame.pixels).length;
            }
            // Run through all pixels and put them into the sub frames.
            while (offset < size) {
                subFrame = new SubFrame();
                subFrame.x = frame.x + offset % frame.width;
                subFrame.y = frame.y + offset / frame.width;
                // Holds the color tables and the transparent index for the frame.
                subFrame.colorInfo = new Object[4];
                // Create the array containing the pixels.
                subFrame.pixels = quantizeFrame(frame.model, frame.pixels, frame.width, subFrame.colorInfo, offset);
                // Calculate the pixel bit depth.
                while ((1 << subFrame.colorBits) < ((byte[]) subFrame.colorInfo[0]).length) {
                    ++subFrame.colorBits;
                }
                offset += subFrame.pixels.length;
                // Rows are rounded up; 25 pixels at width 10 give height 3, and the last row width
                // is 25 - 2*10 = 5.
                subFrame.height = (subFrame.pixels.length + frame.width - 1) / frame.width;
                subFrame.width = subFrame.pixels.length - (subFrame.height - 1) * frame.width;
                // Set the frame delay with the last sub frame of the
                // image.
                if (offset == size) {
                    subFrame.delay = frame.delay;
                }
                splitFrames.addElement(subFrame);
            }
        } else // If the image can hold one global color map.
        {
            SubFrame subFrame = new SubFrame();
            subFrame.x = frame.x;
            subFrame.y = frame.y;
            subFrame.width = frame.width;
            subFrame.height = frame.height;
            subFrame.delay = frame.delay;
            // Must equal the bit depth used for the global table in encode, since every sub frame
            // here indexes that table.
            subFrame.colorBits = clampColorBits(frame.model.getPixelSize());
            // Holds the color tables and the transparent index for the frame.
            subFrame.colorInfo = new Object[4];
            // Create the array containing the pixels.
            subFrame.pixels = quantizeFrame(frame.model, frame.pixels, frame.width, subFrame.colorInfo, 0);
            splitFrames.addElement(subFrame);
        }
        return splitFrames;
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    private static int clampColorBits(int colorBits) {
        // GIF encodes table sizes as 2 to 8 bits, so depths of 1 are widened and deeper models
        // capped.
        return Math.min(Math.max(colorBits, 2), 8);

    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    private static void writeGraphicControl(DataOutput output, int disposal, int delay, int transparentIndex,
            boolean interactive) {
        try {
            // The extension introducer.
            output.writeByte(0x21);
            // The extension label.
            output.writeByte(0xf9);
            // The remaining block length.
            output.writeByte(0x04);
            int transparentFlag = 0;
            if (transparentIndex != -1) {
                transparentFlag = 1;
            }
            // The sub block content.
            output.writeByte((disposal << 2) | (interactive ? 0x00000002 : 0) | transparentFlag);
            // The delay time.
            writeShort(output, delay);
            // The transparency index.
            output.writeByte((0xff & ((transparentIndex != -1) ? transparentIndex : 0)));
            // The block terminator.
            output.writeByte(0);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Write the GIF image descriptor.
     */
    private static void writeImageDescriptor(DataOutput output, int x, int y, int width, int height,
            int colorDepth, boolean localColorMap, boolean interlaced, boolean sorted) {
        try {
            // The sub block ID.
            output.writeByte(0x2c);
            // Image left position
            writeShort(output, x);
            // Image top position
            writeShort(output, y);
            // Image width
            writeShort(output, width);
            // Image height
            writeShort(output, height);
            // The packed fields.
            output.writeByte((localColorMap ? 0x00000080 : 0) | (interlaced ? 0x00000040 : 0)
                    | (sorted ? 0x00000020 : 0) | (localColorMap ? colorDepth - 1 : 0));
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Write the GIF screen descriptor.
     */
    private static void writeLogicalScreenDescriptor(DataOutput output, int width, int height,
            int sizeOfColorTable, int numberOfColors, int backgroundColor, int aspectRatio,
            boolean globalColorTable, boolean sorted) {
        try {
            // write out the logical screen width
            writeShort(output, width);
            // write out the logical screen height
            writeShort(output, height);
            // write out the packed fields
            output.writeByte((globalColorTable ? 0x00000080 : 0) | ((sizeOfColorTable - 1) << 4)
                    | ((sorted ? 0x00000008 : 0)) | ((globalColorTable) ? numberOfColors - 1 : 0));
            // Write out the background color index
            output.writeByte(backgroundColor);
            // Write out the pixel aspect ratio.
            output.writeByte(aspectRatio);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Write the GIF color table, which has 2 to the power of colorTableSizePowerOfTwo
     * entries.
     */
    private static void writeColorTable(DataOutput output, int colorTableSizePowerOfTwo, byte[] reds,
            byte[] greens, byte[] blues) {
        try {
            // The table must hold exactly 2^n entries, so unused slots are padded with black.
            for (int index = 0; index < (1 << colorTableSizePowerOfTwo); index++) {
                // If this color map entry is not empty.
                if (reds.length > index) {
                    output.writeByte(reds[index]);
                    output.writeByte(greens[index]);
                    output.writeByte(blues[index]);
                } else // If this color map entry is empty.
                {
                    output.writeByte(0);
                    output.writeByte(0);
                    output.writeByte(0);
                }
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        // The generic cast lets checked IOExceptions escape methods that do not declare them.
        throw (T) e;
    }
}
