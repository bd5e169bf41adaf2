/*
 * Keeps worksheet option flags in one short, read by input and written by output after the base
 * record; each setter sets or clears its bit mask and each getter tests it.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class WsBool extends Biff
{

			public static final int SHOWAUTOBREAKS = 1;
			public static final int DIALOG = 16;
			public static final int APPLYSTYLES = 32;
			public static final int RWSUMSBELOW = 64;
			public static final int COLSUMSRIGHT = 128;
			public static final int FITTOPAGE = 256;
			public static final int DSPGUTS = 1536;
			public static final int AEE = 16384;
			public static final int AFE = 32768;
			/**
			 * Bit flags matching the constants above; e.g. setFitToPage(true) on 0 gives 256.
			 */
			short options;
			public final int opcode()
			{
						return WSBOOL;
			}

			public WsBool()
			{
						length = 2;
			}

			public void input(RandomAccessStream in)
						throws IOException
			{
						options = readShort(in);
			}

			public void setAutobreaks(boolean set)
			{
						// Clearing ANDs with the complement of the mask, e.g. -2 clears only bit
						// 0.
						options = (short)(set ? options | 1 : options & -2);
			}

			public boolean getAutobreaks()
			{
						return (options & 1) == 1;
			}

			public void setDialog(boolean set)
			{
						options = (short)(set ? options | 16 : options & -17);
			}

			public boolean getDialog()
			{
						return (options & 16) == 16;
			}

			public void setApplyStyle(boolean set)
			{
						options = (short)(set ? options | 32 : options & -33);
			}

			public boolean getApplyStyle()
			{
						return (options & 32) == 32;
			}

			public void setRowSumsBelow(boolean set)
			{
						options = (short)(set ? options | 64 : options & -65);
			}

			public boolean getRowSumsBelow()
			{
						return (options & 64) == 64;
			}

			public void setRowSumsRight(boolean set)
			{
						options = (short)(set ? options | 128 : options & -129);
			}

			public boolean getRowSumsRight()
			{
						return (options & 128) == 128;
			}

			public void setFitToPage(boolean set)
			{
						options = (short)(set ? options | 256 : options & -257);
			}

			public boolean getFitToPage()
			{
						return (options & 256) == 256;
			}

			public void setDisplayGuts(boolean set)
			{
						// DSPGUTS covers two bits, 512 and 1024, so getDisplayGuts is true only
						// when both are set.
						options = (short)(set ? options | 1536 : options & -1537);
			}

			public boolean getDisplayGuts()
			{
						return (options & 1536) == 1536;
			}

			public void setAlternateExpression(boolean set)
			{
						options = (short)(set ? options | 16384 : options & -16385);
			}

			public boolean getAlternateExpression()
			{
						return (options & 16384) == 16384;
			}

			public void setAlternateFormula(boolean set)
			{
						// 32767 clears bit 15; when that bit is set the short is sign-extended,
						// and the mask also drops the extended bits, so the cast back gives the
						// intended short.
						options = (short)(set ? options | 32768 : options & 32767);
			}

			public boolean getAlternateFormula()
			{
						// The short sign-extends, but masking with 32768 still isolates bit 15.
						return (options & 32768) == 32768;
			}

			public int output(RandomAccessStream out)
						throws IOException
			{
						super.output(out);
						writeShort(out, options);
						return length + 4;
			}
}
