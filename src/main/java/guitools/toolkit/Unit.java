package guitools.toolkit;

import java.awt.Dimension;
import java.awt.Rectangle;

import jet.JViewResource;
import jet.util.HeadlessHelper;

/**
 * Fixed-point length unit: UNIT (5760) units make one inch, so one centimetre is 5760 / 2.54,
 * about 2268 units.
 */
public class Unit {
	public final static int UNIT = 5760;
	public final static int INCH = 0;
	public final static int CENTIMETER = 1;
	public final static int UNITCOUNT = 2;
	/**
	 * About 0.0694 inch, which rounds to 400 units.
	 */
	public final static int GRID = convertInchToUnit(0.06944444);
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
	/**
	 * Kept just under Integer.MAX_VALUE.
	 */
	public final static int MAX_VALUE = 2147480000;
	private final static String[] orientNames = {
			"Portrait","Landscape"
	};

	public final static int PAPERTYPECOUNT = 53;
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
	 * Width and height of each paper in paperNames order, in centimetres times precision (10000),
	 * so {210000,297000} is 21 x 29.7 cm. Both arrays must stay PAPERTYPECOUNT long.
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
	 * Scale shared by paperSizes; dividing by it yields centimetres.
	 */
	private final static double precision = 10000f;
	/**
	 * Matching tolerance by unit type: 0.05 for inches (index 0), 0.005 for centimetres (index 1).
	 */
	private final static double tolerances[] = {
			0.05d, 0.005d
	};
	private static Dimension screenSize = null;
	/**
	 * 0 while screen resolution is active, 1 after connectToPrinter; guards against re-applying
	 * the same mode.
	 */
	private static int connect = 0;
	private static int resolution = -1;

	static {
		resolution = HeadlessHelper.getScreenResolution();
		screenSize = HeadlessHelper.getScreenSize();
	}

	public Unit() {
	}

	/**
	 * An unmatched name falls back to 0 (PORTRAIT); a null name throws.
	 */
	public static int getOrientType(String s) {
		for (int i = 1; i >= 0; i--) {
			if (s.equals(orientNames[i])) {
				return i;
			}
		}

		return 0;
	}

	public static String getPaperName(int i) {
		if (i >= 0 && i < PAPERTYPECOUNT) {
			return paperNames[i];
		} else {
			return "Custom size";
		}
	}

	/**
	 * Returns 53, the "Custom size" index, when no name matches.
	 */
	public static int getPaperType(String s) {
		for (int i = 52; i >= 0; i--) {
			if (paperNames[i].equals(s)) {
				return i;
			}
		}

		return PAPERTYPECOUNT;
	}

	public static int getPaperType(Dimension dimension, int i) {
		if (dimension != null) {
			return getPaperType(dimension.width, dimension.height, i);
		}
		return PAPERTYPECOUNT;
	}

	public static Dimension screenSize() {
		return new Dimension(screenSize);
	}

	/**
	 * Pixel sizes are measured at the current resolution and compared in inches.
	 */
	public static int getPaperType(int i, int j, int k) {
		return getPaperType(convertPixelToInch(i), convertPixelToInch(j), k, 0);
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
			double paperWidth = paperSizes[k][orient == 0 ? 0 : 1] / precision;
			double paperHeight = paperSizes[k][orient == 0 ? 1 : 0] / precision;
			double tolerance = tolerances[unit];
			if (Math.abs(width - (unit == 0 ? paperWidth / ICMFACTOR : paperWidth)) < tolerance && Math.abs(height - (unit == 0 ? paperHeight / ICMFACTOR : paperHeight)) < tolerance) {
				return k;
			}
		}

		return PAPERTYPECOUNT;
	}

	/**
	 * Returned in the table's scaled centimetres, not in units or pixels; j other than 0 swaps
	 * width and height.
	 */
	public static Dimension getPaperSize(int i, int j) {
		if (i >= 0 && i < PAPERTYPECOUNT) {
			return new Dimension(paperSizes[i][j == 0 ? 0 : 1], paperSizes[i][j == 0 ? 1 : 0]);
		} else {
			return null;
		}
	}

	/**
	 * Printer resolution is applied only on the switch from screen, so a second call with a new
	 * resolution is ignored until connectToScreen.
	 */
	public static void connectToPrinter(int i) {
		if (connect != 1) {
			connect = 1;
			setResolution(i);
		}
	}

	/**
	 * If the int multiply result overflows and rounds to a negative value for a positive input,
	 * the sign is flipped back.
	 */
	public static int convertPixelToUnit(int i) {
		int v = (int) Math.round((double) i * (double) UNIT / (double) getResolution());
		if (v < 0 && i > 0) {
			v = Math.abs(v);
		}

		return v;
	}

	public static int convertPixelToUnit(int i, int j) {
		return (int) Math.round(((double) i * (double) UNIT) / (double) j);
	}

	public static long convertPixelToUnit(long l) {
		return Math.round(((double) l * (double) UNIT) / (double) getResolution());
	}

	public static long convertPixelToUnit(long l, int i) {
		return Math.round(((double) l * (double) UNIT) / (double) i);
	}

	public static float convertPixelToUnit(float f) {
		return (float) (((double) f * (double) UNIT) / (double) getResolution());
	}

	public static float convertPixelToUnit(float f, int i) {
		return (float) (((double) f * (double) UNIT) / (double) i);
	}

	public static double convertPixelToUnit(double d) {
		return (d * (double) UNIT) / (double) getResolution();
	}

	public static double convertPixelToUnit(double d, int i) {
		return (d * (double) UNIT) / (double) i;
	}


	public static String[] getUnitNames() {
		String[] ns = new String[2];
		for (int i = 1; i >= 0; i--) {
			ns[i] = unitNames[i];
		}

		return ns;
	}

	public static int getResolution() {
		return resolution;
	}

	public static int getUnitType(String s) {
		for (int i = 1; i >= 0; i--) {
			if (s.equals(unitNames[i])) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * -1 restores the screen resolution; every other value, zero included, is stored as is, and
	 * zero makes the pixel conversions divide by zero.
	 */
	public static void setResolution(int i) {
		if (i == -1) {
			resolution = HeadlessHelper.getScreenResolution();
		} else {
			resolution = i;
		}
	}

	public static double convertPixelToInch(int i) {
		return (double) i / (double) getResolution();
	}

	public static double convertPixelToInch(int i, int j) {
		return (double) i / (double) j;
	}


	public static int convertCentimeterToUnit(double d) {
		return (int) Math.round((d * (double) UNIT) / ICMFACTOR);
	}

	public static int convertToScreen(int i, int j) {
		return convertInchToPixel(convertPixelToInch(i, j), getResolution());
	}

	/**
	 * Rescales stored values by the format version j: below 65539 with b set it uses the current
	 * resolution; up to 65537 it assumes 120 per inch; 65538 through 65540 assume 65535 per inch;
	 * above 65540 the value is returned unchanged.
	 */
	public static int upgrade(int i, int j, boolean b) {

		if (j < 65539) {
			if (b) {
				return convertPixelToUnit(i);
			} else if (j <= 65537) {
				return (int) Math.round(((double) i * (double) UNIT) / 120d);
			} else if (j <= 65540) {
				return (int) Math.round(((double) i * (double) UNIT) / (double) 65535);
			}
		} else if (j <= 65540) {
			return (int) Math.round(((double) i * (double) UNIT) / (double) 65535);
		}

		return i;
	}

	/**
	 * Example: A4 portrait gives 21 cm, which becomes round(21 * 5760 / 2.54) = 47622 units.
	 */
	public static Dimension getUnitPaperSize(int i, int j) {
		if (i >= 0 && i < PAPERTYPECOUNT) {
			return new Dimension(convertCentimeterToUnit(paperSizes[i][j == 0 ? 0 : 1] / precision), convertCentimeterToUnit(paperSizes[i][j == 0 ? 1 : 0] / precision));
		} else {
			return null;
		}
	}

	public static String[] getOrientNames() {
		String[] ns = new String[2];
		for (int i = 1; i >= 0; i--) {
			ns[i] = orientNames[i];
		}

		return ns;
	}

	/**
	 * Index 53 holds "Custom size", matching the value getPaperType returns on no match.
	 */
	public static String[] getPaperNames() {
		String[] ns = new String[54];
		for (int i = 52; i >= 0; i--) {
			ns[i] = paperNames[i];
		}

		ns[PAPERTYPECOUNT] = "Custom size";
		return ns;
	}

	public static int convertCentimeterToPixel(double d) {
		return (int) Math.round((d * (double) getResolution()) / ICMFACTOR);
	}

	public static int convertCentimeterToPixel(double d, int i) {
		return (int) Math.round((d * (double) i) / ICMFACTOR);
	}

	/**
	 * Integer division truncates: 0.141664759 inch is 816 units, so 96 dpi gives 816 * 96 / 5760 =
	 * 13 pixels.
	 */
	public static int barWidth() {
		return (convertInchToUnit(0.141664759) * getResolution()) / UNIT;
	}

	public static int convertInchToUnit(double d) {
		return (int) Math.round(d * (double) UNIT);
	}

	public static void connectToScreen() {
		if (connect != 0) {
			connect = 0;
			setResolution(-1);
		}
	}

	public static double convertPixelToCentimeter(int i) {
		return ((double) i * ICMFACTOR) / (double) getResolution();
	}

	public static double convertPixelToCentimeter(int i, int j) {
		return ((double) i * ICMFACTOR) / (double) j;
	}

	public static String getUnitName(int i) {
		if (i >= 0 && i < 2) {
			return unitNames[i];
		} else {
			return null;
		}
	}

	public static int convertInchToPixel(double d) {
		return (int) Math.round(d * (double) getResolution());
	}

	public static int convertInchToPixel(double d, int i) {
		return (int) Math.round(d * (double) i);
	}

	public static int convertUnitToPixel(int i) {
		return (int) Math.round(((double) i * (double) getResolution()) / (double) UNIT);
	}

	public static int convertUnitToPixel(int i, int j) {
		return (int) Math.round(((double) i * (double) j) / (double) UNIT);
	}

	/**
	 * Changes the rectangle in place; each field is rounded separately, so x + width can drift by
	 * one pixel.
	 */
	public static void convertUnitToPixel(Rectangle rectangle) {
		rectangle.x = convertUnitToPixel(rectangle.x);
		rectangle.y = convertUnitToPixel(rectangle.y);
		rectangle.width = convertUnitToPixel(rectangle.width);
		rectangle.height = convertUnitToPixel(rectangle.height);
	}

	public static long convertUnitToPixel(long l) {
		return Math.round(((double) l * (double) getResolution()) / (double) UNIT);
	}

	public static long convertUnitToPixel(long l, int i) {
		return Math.round(((double) l * (double) i) / (double) UNIT);
	}

	public static float convertUnitToPixel(float f) {
		return (float) (((double) f * (double) getResolution()) / (double) UNIT);
	}

	public static float convertUnitToPixel(float f, int i) {
		return (float) (((double) f * (double) i) / (double) UNIT);
	}

	public static double convertUnitToPixel(double d) {
		return (d * (double) getResolution()) / (double) UNIT;
	}

	public static double convertUnitToCentimeter(int i) {
		return ((double) i * ICMFACTOR) / (double) UNIT;
	}

	public static double convertUnitToPixel(double d, int i) {
		return (d * (double) i) / (double) UNIT;
	}

	public static Dimension getPixelPaperSize(int i, int j) {
		if (i >= 0 && i < PAPERTYPECOUNT) {
			return new Dimension(convertCentimeterToPixel(paperSizes[i][j == 0 ? 0 : 1] / precision), convertCentimeterToPixel(paperSizes[i][j == 0 ? 1 : 0] / precision));
		} else {
			return null;
		}
	}

	public static int barHeight() {
		return barWidth();
	}

	public static int currentConnect() {
		return connect;
	}

	public static double convertUnitToInch(int i) {
		return (double) i / (double) UNIT;
	}

	/**
	 * Rescales a pixel count from resolution j to resolution k through inches.
	 */
	public static int convertTwoRes(int i, int j, int k) {
		return convertInchToPixel(convertPixelToInch(i, j), k);
	}

	public static String getOrientName(int i) {
		if (i >= 0 && i < 2) {
			return orientNames[i];
		} else {
			return null;
		}
	}


}
