/*
 * Converts lengths between millimetres, inches, internal units at a fixed 5760 per inch, and
 * external pixels at a caller-given resolution scaled by a shared zoom factor. Codes for
 * orientation, alignment, image mode, comparison and logical relation map to display names by
 * indexing string arrays, so each constant must equal its name's index. Paper names resolve to
 * internal sizes through PAPER_SIZES and back. zoomFactor and precision are static state shared by
 * every caller; only resolution-based conversions read zoomFactor.
 */
package util;

import java.awt.Dimension;

// DPI ==> Dots Per Inch
public class Unit
{
	/** Dots per inch */
	public static final int DPI = 5760;
	/** Rate of Inch and mm */
	public static final float RATE = 25.4f;
	/** Unit type: Inch */
	public static final int INCH = 0;
	/** Unit type: millimeter */
	public static final int MM = 1;
	/** Transparent color */
	public static final int TRANSPARENT = 0xFF000000;
	/** Page orientation */
	public static final int PORTRAIT = 0;
	public static final int LANDSCAPE = 1;

	/**
	 * Indexes into MODE, H_ALIGNMENTS and V_ALIGNMENTS, where 0 is Center in each.
	 */
	public static final int CENTER = 0;
	public static final int TILE = 1;
	public static final int STRETCH = 2;
	/**
	 * Both pairs reuse 1 and 2, each indexing its own alignment array after Center.
	 */
	public static final int TOP  = 1;
	public static final int BOTTOM  = 2;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final String NULL = "NULL";

	/**
	 * Indexes into CONDITION_SYMBOLS, in the same order.
	 */
	public static final int GT = 0;
	public static final int GE = 1;
	public static final int LT = 2;
	public static final int LE = 3;
	public static final int EQ = 4;
	public static final int NE = 5;
	
	/**
	 * Indexes into RELATIVE_NAMES.
	 */
	public static final int AND = 0;
	public static final int OR = 1;
	public static final int NON = 2;
	
	static final String[] CONDITION_SYMBOLS = { ">", ">=", "<", "<=", "==", "!=" };
	static final String[] RELATIVE_NAMES = {"and", "or", "non" }; 
	static final String[] MODE = { "Center", "Tile", "Stretch" }; 
	static final String[] H_ALIGNMENTS = { "Center", "Left", "Right" }; 
	static final String[] V_ALIGNMENTS = { "Center", "Top", "Bottom" }; 
	static final String[] ORIENTATION_NAMES = { "Portrait", "Landscape" };
	
	/**
	 * Index i names row i of PAPER_SIZES; the final "Custom size" has no row and is what getPaper
	 * returns on no match, so both lookups start below it.
	 */
	static final String[] PAPER_NAMES = { 
	  "Letter",                                // 0     
	  "Legal",                                 // 1 
	  "Executive",                             // 2 
	  "4A0",                                   // 3 
	  "2A0",                                   // 4 
	  "A0",                                    // 5 
	  "A1",                                    // 6 
	  "A2",                                    // 7 
	  "A3",                                    // 8 
	  "A4",                                    // 9 
	  "A5",                                    // 10 
	  "A6",                                    // 11 
	  "A7",                                    // 12 
	  "A8",                                    // 13 
	  "A9",                                    // 14 
	  "A10",                                   // 15      
	  "B0",                                    // 16 
	  "B1",                                    // 17 
	  "B2",                                    // 18 
	  "B3",                                    // 19 
	  "B4",                                    // 20 
	  "B5",                                    // 21 
	  "B6",                                    // 22 
	  "B7",                                    // 23 
	  "B8",                                    // 24 
	  "B9",                                    // 25 
	  "B10",                                   // 26      
	  "C0",                                    // 27 
	  "C1",                                    // 28 
	  "C2",                                    // 29 
	  "C3",                                    // 30 
	  "C4",                                    // 31 
	  "C5",                                    // 32 
	  "C6",                                    // 33 
	  "C7",                                    // 34 
	  "C8",                                    // 35      
	  "RA0",                                   // 36 
	  "RA1",                                   // 37 
	  "RA2",                                   // 38      
	  "SRA0",                                  // 39 
	  "SRA1",                                  // 40 
	  "RSA2",                                  // 41      
	  "Envelope C3",                           // 42 
	  "Envelope B4",                           // 43 
	  "Envelope C4",                           // 44 
	  "Envelope B5",                           // 45 
	  "Envelope C5",                           // 46 
	  "Envelope B6/C4",                        // 47 
	  "Envelope B6",                           // 48 
	  "Envelope C6",                           // 49 
	  "Envelope DL",                           // 50 
	  "Envelope C7/6",                         // 51 
	  "Envelope C7",                           // 52 
	  "Custom size"
	};
	
	/**
	 * Portrait width and height in thousandths of a millimetre: row 9 is 210000 x 297000, so 210 x
	 * 297 mm. Some rows repeat others, such as 30 and 42, or 20 and 43.
	 */
	static final int[][] PAPER_SIZES = { 
	  { 216000, 279400},                  // 0     
	  { 216000, 355600},                  // 1 
	  { 184150, 266700 },                 // 2 
	  { 1682000, 2378000 },               // 3 
	  { 1189000, 1682000 },               // 4 
	  { 841000, 1189000 },                // 5 
	  { 594000, 841000 },                 // 6 
	  { 420000, 594000 },                 // 7 
	  { 297000, 420000 },                 // 8 
	  { 210000, 297000 },                 // 9 
	  { 148000, 210000 },                 // 10 
	  { 105000, 148000 },                 // 11 
	  { 74000, 105000 },                  // 12 
	  { 52000, 74000 },                   // 13 
	  { 37000, 52000 },                   // 14 
	  { 26000, 37000},                    // 15 
	    
	  { 1000000, 1414000},                // 16 
	  { 707000, 1000000},                 // 17 
	  { 500000, 707000},                  // 18 
	  { 353000, 500000 },                 // 19 
	  { 250000, 353000 },                 // 20 
	  { 176000, 250000 },                 // 21 
	  { 125000, 176000 },                 // 22 
	  { 88000, 125000 },                  // 23 
	  { 62000, 88000},                    // 24 
	  { 44000, 62000 },                   // 25 
	  { 31000, 44000 },                   // 26 
	    
	  { 917000, 1297000 },                // 27 
	  { 648000, 917000 },                 // 28 
	  { 458000, 648000 },                 // 29 
	  { 324000, 458000 },                 // 30 
	  { 229000, 324000 },                 // 31 
	  { 162000, 229000 },                 // 32 
	  { 114000, 162000 },                 // 33 
	  { 81000, 114000 },                  // 34 
	  { 57000, 81000 },                   // 35 
	    
	  { 860000, 1220000 },                // 36 
	  { 610000, 860000 },                 // 37 
	  { 430000, 610000 },                 // 38 
	    
	  { 900000, 1280000 },                // 39 
	  { 640000, 900000 },                 // 40 
	  { 450000, 640000 },                 // 41 
	    
	  { 324000, 458000 },                 // 42 
	  { 250000, 353000 },                 // 43 
	  { 229000, 324000 },                 // 44 
	  { 176000, 250000 },                 // 45 
	  { 162000, 229000 },                 // 46 
	  { 125000, 324000 },                 // 47 
	  { 125000, 176000 },                 // 48 
	  { 114000, 162000 },                 // 49 
	  { 110000, 220000 },                 // 50 
	  { 81000, 162000 },                  // 51 
	  { 81000, 114000 },                  // 52 
	};
	
	static final String[] UNIT_NAMES = { "Inch", "mm" };
	/**
	 * Read back through getPrecision; no conversion here uses it.
	 */
	static int precision = 2;
	/**
	 * Read by every resolution-based conversion; the DPI-only ones ignore it.
	 */
	static float zoomFactor = 1.0f;
	
	public static int getPrecision() {
		return precision;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for codes outside the array, as do the other getters
	 * that index directly.
	 */
	public static String getOrientation(int orientation) 
	{
		return ORIENTATION_NAMES[orientation];
	}

	public static String getRelative(int relativeID) {
		return RELATIVE_NAMES[relativeID];
	}

	public static Dimension getPaperSize(String paperName, int orientation) 
	{
		// Pre-decrementing from length-1 makes the first index length-2, skipping "Custom size".
		for (int i = PAPER_NAMES.length - 1; --i >= 0;) {
			if (PAPER_NAMES[i].equals(paperName)) {
				// Divides by 1000 to get mm, then mm/25.4*5760, truncated: A4 width 210 mm gives
				// 47622.
				int width = Unit.mmToPixel(PAPER_SIZES[i][0] / 1000.0f);
				int height = Unit.mmToPixel(PAPER_SIZES[i][1] / 1000.0f);
				// Any other orientation matches no case, so the loop goes on and the method
				// returns null, as for an unknown name.
				switch (orientation) {
				case PORTRAIT:
					return new Dimension(width, height);
				case LANDSCAPE:
					return new Dimension(height, width);
				}
			}
		}
		return null;
	}

	public static float mmToInch(float mm) 
	{
		return mm / RATE;
	}

	public static float pixelToInch(int pixel) 
	{
		return (float) pixel / DPI;
	}

	public static float pixelToInch(int pixel, int resolution) {
		return pixel / (float) resolution / zoomFactor;
	}

	public static String getHAlignment(int hAlign) 
	{
		return H_ALIGNMENTS[hAlign];
	}

	public static String getMode(int mode) 
	{
		return MODE[mode];
	}

	public static String getVAlignment(int vAlign) 
	{
		return V_ALIGNMENTS[vAlign];
	}

	/**
	 * Each table entry is converted to internal pixels as getPaperSize does, and the given
	 * dimensions must match it exactly; otherwise "Custom size" is returned.
	 */
	public static String getPaper(int width, int height, int orientation) 
	{
		// Searching backward means a size listed twice returns the later name: C3 dimensions come
		// back as "Envelope C3", B4 as "Envelope B4".
		for (int i = PAPER_NAMES.length - 1; --i >= 0;) {
			int paperWidth = Unit.mmToPixel(PAPER_SIZES[i][0] / 1000.0f);
			int paperHeight = Unit.mmToPixel(PAPER_SIZES[i][1] / 1000.0f);
			switch (orientation) {
			case PORTRAIT:
				if (width == paperWidth && height == paperHeight)
					return PAPER_NAMES[i];
				continue;
			case LANDSCAPE:
				if (height == paperWidth && width == paperHeight)
					return PAPER_NAMES[i];
				continue;
			}
		}
		// Also reached for any unknown orientation.
		return PAPER_NAMES[PAPER_NAMES.length - 1];
	}

	public static String getUnitName(int unit) {
		// Values other than INCH or MM fall back to inch instead of failing.
		if (unit < 0 || unit > 1)
			unit = 0;
		return UNIT_NAMES[unit];
	}

	public static int getUnitType(String name) {
		// Case-sensitive; an unknown name gives -1, and a null name throws NullPointerException.
		for (int i = UNIT_NAMES.length; --i >= 0;) {
			if (name.equals(UNIT_NAMES[i]))
				return i;
		}
		return -1;
	}

	public static int inchToPixel(float inch) {
		// The cast truncates toward zero: 0.5 inch gives 2880.
		return (int) (inch * DPI);
	}

	public static int inchToPixel(float inch, int resolution) {
		// Pixels grow with zoom: 1 inch at resolution 96 and zoom 2 gives 192.
		return (int) (inch * resolution * zoomFactor);
	}

	/** Set zoom factor */
	public static void setZoomFactor(float factor) {
		// Zero and negative factors are ignored, so the divisions by zoomFactor never divide by
		// zero.
		if (factor > 0)
			zoomFactor = factor;
	}

	public static float getZoomFactor() {
		return zoomFactor;
	}

	public static String getCondition(int comp) 
	{
		return CONDITION_SYMBOLS[comp];
	}

	public static float inchToMM(float inch) {
		return inch * RATE;
	}

	public static int mmToPixel(float mm) {
		// 25.4 mm gives exactly 5760; results truncate as in inchToPixel.
		return (int) (mm / RATE * DPI);
	}

	public static int mmToPixel(float mm, int resolution) {
		return (int) (mm / RATE * resolution * zoomFactor);
	}

	public static float pixelToMM(int pixel) {
		return pixel * RATE / DPI;
	}

	public static float pixelToMM(int pixel, int resolution) {
		return pixel * RATE / resolution / zoomFactor;
	}

	public static int internalToExternal(int internal, int resolution) {
		// Internal to inches, then to zoomed pixels: 5760 at resolution 96 and zoom 1.5 gives 144.
		// externalToInternal reverses this, but each direction truncates, so a round trip can come
		// back lower.
		return (int) ((internal / (float) DPI) * resolution * zoomFactor);
	}

	public static int externalToInternal(int external, int resolution) {
		return (int) (external / (float) resolution / zoomFactor * DPI);
	}

	public static void setPrecision(int digit) {
		// Negative counts are ignored and the previous precision is kept.
		if (digit >= 0)
			precision = digit;
	}
}
