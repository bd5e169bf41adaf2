/*
 * Converts lengths between pixels, inches, centimetres and a fixed unit of 5760 per inch, and maps
 * paper names and sizes to indexes in two parallel tables. One-argument conversions divide or
 * multiply by the shared static resolution. That resolution is read from the screen at class load
 * and switched by connectToPrinter and connectToScreen, so their results change after such a
 * switch. The two-argument forms take an explicit dpi instead. Paper lookups use index 53
 * (PAPERTYPECOUNT) as the "Custom size" slot for anything outside the tables, and any orientation
 * other than PORTRAIT only swaps width and height.
 */
package guitools.toolkit;

import java.awt.Dimension;
import java.awt.Rectangle;

import jet.JViewResource;
import jet.util.HeadlessHelper;

public class Unit {
	/**
	 * Units per inch: convertInchToUnit(1.0) is 5760, so at 96 dpi one pixel is 60 units.
	 */
	public final static int UNIT = 5760;
	public final static int INCH = 0;
	public final static int CENTIMETER = 1;
	public final static int UNITCOUNT = 2;
	/**
	 * Rounds 0.06944444 × 5760 = 399.99997 to 400 units; UNIT is a compile-time constant, so it is
	 * already set when this initializer runs.
	 */
	public final static int GRID = convertInchToUnit(0.06944444);
	/**
	 * Indexed by INCH and CENTIMETER; the labels are fetched once at class load, and getUnitType
	 * compares names against these same strings.
	 */
	private final static String[] unitNames = {
			JViewResource.getMenuLabel("Inch"),
			JViewResource.getMenuLabel("cm")
	};
	public final static double ICMFACTOR = 2.54;
	public final static int SCREEN = 0;
	public final static int PRINT = 1;
	public final static int PORTRAIT = 0;
	public final static int LANDSCAPE = 1;
	public final static int ORIENTCOUNT = 2;
	public final static int MAX_VALUE = 2147480000;
	/**
	 * Indexed by PORTRAIT and LANDSCAPE; getOrientType matches these exact English strings.
	 */
	private final static String[] orientNames = {
			"Portrait","Landscape"
	};

	public final static int PAPERTYPECOUNT = 53;
	/**
	 * Parallel to paperSizes: index k names row k, and both must hold PAPERTYPECOUNT entries,
	 * since the lookups loop to 52 or 53 without checking array lengths.
	 */
	private final static String[] paperNames = {
			"Letter",
			"Legal",
			"Executive",
			"4A0",
			"2A0",
			"A0",
			"A1",
			"A2",
			"A3",
			"A4",
			"A5",
			"A6",
			"A7",
			"A8",
			"A9",
			"A10",
			"B0",
			"B1",
			"B2",
			"B3",
			"B4",
			"B5",
			"B6",
			"B7",
			"B8",
			"B9",
			"B10",
			"C0",
			"C1",
			"C2",
			"C3",
			"C4",
			"C5",
			"C6",
			"C7",
			"C8",
			"RA0",
			"RA1",
			"RA2",
			"SRA0",
			"SRA1",
			"SRA2",
			"Envelope C3",
			"Envelope B4",
			"Envelope C4",
			"Envelope B5",
			"Envelope C5",
			"Envelope B6/C4",
			"Envelope B6",
			"Envelope C6",
			"Envelope DL",
			"Envelope C7/6",
			"Envelope C7"
	};
	/**
	 * Portrait width and height of each paper in centimetres times precision, so 210000 / 10000 is
	 * 21.0 cm; some rows repeat, such as C3 and Envelope C3.
	 */
	private static final int paperSizes[][] = {
			{216000,279400},
			{216000,355600},
			{184150,266700},
			{1682000,2378000},
			{1189000,1682000},
			{841000,1189000},
			{594000,841000},
			{420000,594000},
			{297000,420000},
			{210000,297000},
			{148000,210000},
			{105000,148000},
			{74000,105000},
			{52000,74000},
			{37000,52000},
			{26000,37000},
			{1000000,1414000},
			{707000,1000000},
			{500000,707000},
			{353000,500000},
			{250000,353000},
			{176000,250000},
			{125000,176000},
			{88000,125000},
			{62000,88000},
			{44000,62000},
			{31000,44000},
			{917000,1297000},
			{648000,917000},
			{458000,648000},
			{324000,458000},
			{229000,324000},
			{162000,229000},
			{114000,162000},
			{81000,114000},
			{57000,81000},
			{860000,1220000},
			{610000,860000},
			{430000,610000},
			{900000,1280000},
			{640000,900000},
			{450000,640000},
			{324000,458000},
			{250000,353000},
			{229000,324000},
			{176000,250000},
			{162000,229000},
			{125000,324000},
			{125000,176000},
			{114000,162000},
			{110000,220000},
			{81000,162000},
			{81000,114000}
	};
	/**
	 * Divisor that turns paperSizes entries into centimetres.
	 */
	private final static double precision = 10000f;
	/**
	 * Match tolerance per unit type, indexed by INCH then CENTIMETER.
	 */
	private final static double tolerances[] = {
			0.05d, 0.005d
	};
	/**
	 * Set once by the static block; setResolution(-1) re-reads the resolution but leaves this size
	 * at its load-time value.
	 */
	private static Dimension screenSize = null;
	/**
	 * SCREEN or PRINT; the connect methods reset the resolution only when this changes.
	 */
	private static int connect = SCREEN;
	/**
	 * Shared by every one-argument conversion; the static block replaces this -1 before any method
	 * can run.
	 */
	private static int resolution = -1;

	static {
		resolution = HeadlessHelper.getScreenResolution();
		screenSize = HeadlessHelper.getScreenSize();
	}

	public Unit() {
	}

	public static int getOrientType(String name) {
		// Unmatched names fall back to PORTRAIT; a null name throws, since equals is called on it.
		for (int i = 1; i >= 0; i--) {
			if (name.equals(orientNames[i])) {
				return i;
			}
		}

		return PORTRAIT;
	}

	public static String getPaperName(int paperType) {
		// Out-of-range types, including the 53 that getPaperType returns on no match, give the
		// custom label.
		if (paperType >= 0 && paperType < PAPERTYPECOUNT) {
			return paperNames[paperType];
		} else {
			return "Custom size";
		}
	}

	public static int getPaperType(String name) {
		// Exact, case-sensitive match; a null or unknown name gives PAPERTYPECOUNT, the custom
		// slot.
		for (int i = 52; i >= 0; i--) {
			if (paperNames[i].equals(name)) {
				return i;
			}
		}

		return PAPERTYPECOUNT;
	}

	public static int getPaperType(Dimension dimension, int orient) {
		// A null dimension is treated as a custom size.
		if (dimension != null) {
			return getPaperType(dimension.width, dimension.height, orient);
		}
		return PAPERTYPECOUNT;
	}

	public static Dimension screenSize() {
		// Returns a copy, so callers cannot alter the shared size.
		return new Dimension(screenSize);
	}

	public static int getPaperType(int width, int height, int orient) {
		// Pixels become inches at the current resolution before matching: at 120 dpi, 1020 × 1320
		// is 8.5 × 11 in, within 0.05 of Letter's 21.6 / 2.54 = 8.504 by 27.94 / 2.54 = 11.0,
		// giving index 0.
		return getPaperType(convertPixelToInch(width), convertPixelToInch(height), orient, INCH);
	}

	/**
	 * Finds the first paper whose size lies within the tolerance of width x height. orient selects
	 * orientation (0 is portrait, anything else swaps sides); unit selects the unit of width and
	 * height (0 is inches, so centimetres are divided by 2.54). unit must be 0 or 1, or tolerances
	 * throws. Returns 53 when none matches, so a duplicate size such as C3 and Envelope C3 always
	 * resolves to the lower index.
	 */
	public static int getPaperType(double width, double height, int orient, int unit) {
		for (int k = 0; k < PAPERTYPECOUNT; k++) {
			// Any orientation other than PORTRAIT reads the two columns swapped.
			double paperWidth = paperSizes[k][orient == PORTRAIT ? 0 : 1] / precision;
			double paperHeight = paperSizes[k][orient == PORTRAIT ? 1 : 0] / precision;
			double tolerance = tolerances[unit];
			// In INCH mode the table's centimetres are converted before comparing, and in
			// CENTIMETER mode they are compared directly; both sides must fall within the
			// tolerance.
			if (Math.abs(width - (unit == INCH ? paperWidth / ICMFACTOR : paperWidth)) < tolerance && Math.abs(height - (unit == INCH ? paperHeight / ICMFACTOR : paperHeight)) < tolerance) {
				return k;
			}
		}

		return PAPERTYPECOUNT;
	}

	/**
	 * Returned in the table's scaled centimetres, not in units or pixels; orient other than 0 swaps
	 * width and height.
	 */
	public static Dimension getPaperSize(int paperType, int orient) {
		if (paperType >= 0 && paperType < PAPERTYPECOUNT) {
			return new Dimension(paperSizes[paperType][orient == PORTRAIT ? 0 : 1], paperSizes[paperType][orient == PORTRAIT ? 1 : 0]);
		} else {
			return null;
		}
	}

	public static void connectToPrinter(int dpi) {
		// Only the first call after a screen connection applies dpi; later calls made while
		// already printing keep the earlier resolution.
		if (connect != PRINT) {
			connect = PRINT;
			setResolution(dpi);
		}
	}

	public static int convertPixelToUnit(int pixels) {
		// E.g. 96 pixels at 96 dpi: 96 × 5760 / 96 = 5760 units.
		int v = (int) Math.round((double) pixels * (double) UNIT / (double) getResolution());
		// If a positive pixel count yields a negative v, as when the long from Math.round does not
		// fit the int cast, only the sign is dropped.
		if (v < 0 && pixels > 0) {
			v = Math.abs(v);
		}

		return v;
	}

	public static int convertPixelToUnit(int pixels, int dpi) {
		// Two-argument forms ignore both the shared resolution and the connect state.
		return (int) Math.round(((double) pixels * (double) UNIT) / (double) dpi);
	}

	public static long convertPixelToUnit(long pixels) {
		// The long, float and double overloads have no sign correction, and the float and double
		// ones also skip rounding.
		return Math.round(((double) pixels * (double) UNIT) / (double) getResolution());
	}

	public static long convertPixelToUnit(long pixels, int dpi) {
		return Math.round(((double) pixels * (double) UNIT) / (double) dpi);
	}

	public static float convertPixelToUnit(float pixels) {
		return (float) (((double) pixels * (double) UNIT) / (double) getResolution());
	}

	public static float convertPixelToUnit(float pixels, int dpi) {
		return (float) (((double) pixels * (double) UNIT) / (double) dpi);
	}

	public static double convertPixelToUnit(double pixels) {
		return (pixels * (double) UNIT) / (double) getResolution();
	}

	public static double convertPixelToUnit(double pixels, int dpi) {
		return (pixels * (double) UNIT) / (double) dpi;
	}


	public static String[] getUnitNames() {
		String[] ns = new String[UNITCOUNT];
		// Copied into a new array, so callers can change the result without touching the table.
		for (int i = 1; i >= 0; i--) {
			ns[i] = unitNames[i];
		}

		return ns;
	}

	public static int getResolution() {
		return resolution;
	}

	public static int getUnitType(String name) {
		for (int i = 1; i >= 0; i--) {
			if (name.equals(unitNames[i])) {
				return i;
			}
		}

		return INCH;
	}

	public static void setResolution(int dpi) {
		// -1 re-reads the screen resolution; any other value is stored unchecked and becomes the
		// divisor of every one-argument pixel conversion.
		if (dpi == -1) {
			resolution = HeadlessHelper.getScreenResolution();
		} else {
			resolution = dpi;
		}
	}

	public static double convertPixelToInch(int pixels) {
		// E.g. 192 pixels at 96 dpi is 2.0 in.
		return (double) pixels / (double) getResolution();
	}

	public static double convertPixelToInch(int pixels, int dpi) {
		return (double) pixels / (double) dpi;
	}


	public static int convertCentimeterToUnit(double centimeters) {
		// E.g. A4's 21.0 cm gives 21.0 × 5760 / 2.54 = 47622.05, rounded to 47622 units.
		return (int) Math.round((centimeters * (double) UNIT) / ICMFACTOR);
	}

	public static int convertToScreen(int pixels, int dpi) {
		// Rescales a pixel count measured at dpi to the current resolution, e.g. 300 pixels at 300
		// dpi become 96 at 96 dpi.
		return convertInchToPixel(convertPixelToInch(pixels, dpi), getResolution());
	}

	/**
	 * Rescales stored values by the format version: below 65539 with inPixels set it uses the current
	 * resolution; up to 65537 it assumes 120 per inch; 65538 through 65540 assume 65535 per inch;
	 * above 65540 the value is returned unchanged.
	 */
	public static int upgrade(int value, int version, boolean inPixels) {

		if (version < 65539) {
			if (inPixels) {
				return convertPixelToUnit(value);
			} else if (version <= 65537) {
				// E.g. 60 at version 65537 becomes 60 × 5760 / 120 = 2880 units.
				return (int) Math.round(((double) value * (double) UNIT) / 120d);
			} else if (version <= 65540) {
				return (int) Math.round(((double) value * (double) UNIT) / (double) 65535);
			}
		} else if (version <= 65540) {
			return (int) Math.round(((double) value * (double) UNIT) / (double) 65535);
		}

		return value;
	}

	public static Dimension getUnitPaperSize(int paperType, int orient) {
		if (paperType >= 0 && paperType < PAPERTYPECOUNT) {
			// Each side is rounded separately after dividing the table entry down to centimetres.
			return new Dimension(convertCentimeterToUnit(paperSizes[paperType][orient == PORTRAIT ? 0 : 1] / precision), convertCentimeterToUnit(paperSizes[paperType][orient == PORTRAIT ? 1 : 0] / precision));
		} else {
			return null;
		}
	}

	public static String[] getOrientNames() {
		String[] ns = new String[ORIENTCOUNT];
		for (int i = 1; i >= 0; i--) {
			ns[i] = orientNames[i];
		}

		return ns;
	}

	public static String[] getPaperNames() {
		// One slot more than the tables, so index PAPERTYPECOUNT holds the custom entry that
		// getPaperType returns when nothing matches.
		String[] ns = new String[54];
		for (int i = 52; i >= 0; i--) {
			ns[i] = paperNames[i];
		}

		ns[PAPERTYPECOUNT] = "Custom size";
		return ns;
	}

	public static int convertCentimeterToPixel(double centimeters) {
		return (int) Math.round((centimeters * (double) getResolution()) / ICMFACTOR);
	}

	public static int convertCentimeterToPixel(double centimeters, int dpi) {
		return (int) Math.round((centimeters * (double) dpi) / ICMFACTOR);
	}

	public static int barWidth() {
		// Integer arithmetic: 0.141664759 × 5760 rounds to 816 units, and at 96 dpi 816 × 96 /
		// 5760 = 13.6 truncates to 13 pixels.
		return (convertInchToUnit(0.141664759) * getResolution()) / UNIT;
	}

	public static int convertInchToUnit(double inches) {
		return (int) Math.round(inches * (double) UNIT);
	}

	public static void connectToScreen() {
		if (connect != SCREEN) {
			// Restores the live screen resolution only when leaving PRINT.
			connect = SCREEN;
			setResolution(-1);
		}
	}

	public static double convertPixelToCentimeter(int pixels) {
		// E.g. 96 pixels at 96 dpi is 2.54 cm.
		return ((double) pixels * ICMFACTOR) / (double) getResolution();
	}

	public static double convertPixelToCentimeter(int pixels, int dpi) {
		return ((double) pixels * ICMFACTOR) / (double) dpi;
	}

	public static String getUnitName(int unitType) {
		// Out-of-range types give null, unlike getPaperName, which gives a label.
		if (unitType >= 0 && unitType < UNITCOUNT) {
			return unitNames[unitType];
		} else {
			return null;
		}
	}

	public static int convertInchToPixel(double inches) {
		return (int) Math.round(inches * (double) getResolution());
	}

	public static int convertInchToPixel(double inches, int dpi) {
		return (int) Math.round(inches * (double) dpi);
	}

	public static int convertUnitToPixel(int units) {
		return (int) Math.round(((double) units * (double) getResolution()) / (double) UNIT);
	}

	public static int convertUnitToPixel(int units, int dpi) {
		return (int) Math.round(((double) units * (double) dpi) / (double) UNIT);
	}

	public static void convertUnitToPixel(Rectangle rectangle) {
		// Changes the rectangle in place; each field is rounded on its own, so the right edge can
		// differ by one pixel from converting x + width as a whole.
		rectangle.x = convertUnitToPixel(rectangle.x);
		rectangle.y = convertUnitToPixel(rectangle.y);
		rectangle.width = convertUnitToPixel(rectangle.width);
		rectangle.height = convertUnitToPixel(rectangle.height);
	}

	public static long convertUnitToPixel(long units) {
		return Math.round(((double) units * (double) getResolution()) / (double) UNIT);
	}

	public static long convertUnitToPixel(long units, int dpi) {
		return Math.round(((double) units * (double) dpi) / (double) UNIT);
	}

	public static float convertUnitToPixel(float units) {
		return (float) (((double) units * (double) getResolution()) / (double) UNIT);
	}

	public static float convertUnitToPixel(float units, int dpi) {
		return (float) (((double) units * (double) dpi) / (double) UNIT);
	}

	public static double convertUnitToPixel(double units) {
		return (units * (double) getResolution()) / (double) UNIT;
	}

	public static double convertUnitToCentimeter(int units) {
		return ((double) units * ICMFACTOR) / (double) UNIT;
	}

	public static double convertUnitToPixel(double units, int dpi) {
		return (units * (double) dpi) / (double) UNIT;
	}

	public static Dimension getPixelPaperSize(int paperType, int orient) {
		if (paperType >= 0 && paperType < PAPERTYPECOUNT) {
			return new Dimension(convertCentimeterToPixel(paperSizes[paperType][orient == PORTRAIT ? 0 : 1] / precision), convertCentimeterToPixel(paperSizes[paperType][orient == PORTRAIT ? 1 : 0] / precision));
		} else {
			return null;
		}
	}

	public static int barHeight() {
		// Same value as barWidth, so bars are square.
		return barWidth();
	}

	public static int currentConnect() {
		return connect;
	}

	public static double convertUnitToInch(int units) {
		return (double) units / (double) UNIT;
	}

	/**
	 * Rescales a pixel count from resolution fromDpi to resolution toDpi through inches.
	 */
	public static int convertTwoRes(int pixels, int fromDpi, int toDpi) {
		// E.g. 300 pixels from 300 dpi to 72 dpi pass through 1 inch and give 72.
		return convertInchToPixel(convertPixelToInch(pixels, fromDpi), toDpi);
	}

	public static String getOrientName(int orient) {
		if (orient >= 0 && orient < ORIENTCOUNT) {
			return orientNames[orient];
		} else {
			return null;
		}
	}


}
