/*
 * Converts lengths between pixels at a resolution, inches, centimeters and a fixed unit of 5760
 * per inch, and matches sizes against a table of named paper formats. The static fields connect
 * and resolution are shared state: connectToPrinter and connectToScreen switch them, and every
 * conversion without an explicit res argument reads the current resolution. connectToPrinter takes
 * effect only when not already in PRINT mode, so a new printer resolution needs connectToScreen
 * first. The bar dimensions are fixed once at class load, while resolution is still 72.
 */
package guitools.toolkit;

import java.awt.Dimension;
import java.awt.Rectangle;

import jet.JViewResource;

public class PDFUnit
{
	public final static int UNIT = 5760;
	public final static int INCH = 0;
	public final static int CENTIMETER = 1;
	public final static int UNITCOUNT = 2;
	public final static int GRID = Unit.GRID;
	/**
	 * Names come from JViewResource labels, so getUnitType matches against those labels rather
	 * than fixed strings.
	 */
	private final static String[] unitNames = { JViewResource.getMenuLabel("Inch"), JViewResource.getMenuLabel("cm") };
	public final static double ICMFACTOR = 2.54;
	public final static int SCREEN = 0;
	public final static int PRINT = 1;
	public final static int PORTRAIT = 0;
	public final static int LANDSCAPE = 1;
	public final static int ORIENTCOUNT = 2;
	private final static String[] orientNames = { "Portrait", "Landscape" };
	/**
	 * Index PAPERTYPECOUNT itself is used as the custom-size result by getPaperType, getPaperName
	 * and getPaperNames.
	 */
	public final static int PAPERTYPECOUNT = 53;
	private final static String[] paperNames = {"Letter","Legal","Executive","4A0","2A0","A0","A1","A2","A3","A4","A5","A6","A7","A8","A9","A10","B0","B1"
	,"B2","B3","B4","B5","B6","B7","B8","B9","B10","C0","C1","C2","C3","C4","C5","C6","C7","C8","RA0","RA1","RA2","SRA0","SRA1","SRA2","Envelope C3"
	,"Envelope B4","Envelope C4","Envelope B5","Envelope C5","Envelope B6/C4","Envelope B6","Envelope C6","Envelope DL","Envelop C7/6","Envelop C7"};
	/**
	 * Each row is portrait {width, height} in centimeters times precision, e.g. row 9 gives 21.0
	 * by 29.7 cm. The PORTRAIT and LANDSCAPE constants double as column indexes 0 and 1.
	 */
	private final static int[][] paperSizes = {{216000, 280000},{216000, 356000},{184000, 267000},{1682000, 2378000},{1189000, 1682000},{841000, 
	1189000},{594000, 841000},{420000, 594000},{297000, 420000},{210000, 297000},{148000, 210000},{105000, 148000},{74000, 105000},{52000, 74000},{37000, 
	52000},{26000, 37000},{1000000, 1414000},{707000, 1000000},{500000, 707000},{353000, 500000},{250000, 353000},{176000, 250000},{125000, 176000},
	{88000, 125000},{62000, 88000},{44000, 62000},{31000, 44000},{917000, 1297000},{648000, 917000},{458000, 648000},{324000, 458000},{229000, 324000},
	{162000, 229000},{114000, 162000},{81000, 114000},{57000, 81000},{860000, 1220000},{610000, 860000},{430000, 610000},{900000, 1280000},{640000, 
	900000},{450000, 640000},{324000, 458000},{250000, 353000},{229000, 324000},{176000, 250000},{162000, 229000},{125000, 324000},{125000, 176000},
	{114000, 162000},{110000, 220000},{81000, 162000},{81000, 114000}};
    
    private final static double precision = 10000;
	/**
	 * Indexed by unit type: 0.05 for INCH and 0.005 for CENTIMETER; any other unit throws
	 * ArrayIndexOutOfBoundsException in getPaperType.
	 */
	private final static double[] tolerances = {0.05, 0.005};
	private static int barWidth;
	private static int barHeight;
	private static int connect = SCREEN;
	private static int resolution = 72;

	static
	{
		// Integer arithmetic at 72: round(0.2222171*5760)=1280, then 1280*72/5760=16.
		barWidth = convertInchToUnit(0.2222171) * resolution / 5760;
		barHeight = barWidth;
	}
	public static int getOrientType(String orient)
	{
		// A null orient throws NullPointerException; an unmatched name falls back to PORTRAIT.
		for (int i=ORIENTCOUNT-1;i>=0;i--)
		{
			if (orient.equals(orientNames[i]))
			return i;
		}
		return PORTRAIT;
	}
	public static String getPaperName(int paper)
	{
		if (paper<0||paper>=PAPERTYPECOUNT) return "Custom size";
		return paperNames[paper];
	}
	public static int getPaperType(String paper)
	{
		// The table string is the receiver, so a null paper simply finds no match.
		for (int i=PAPERTYPECOUNT-1;i>=0;i--)
		{
			if (paperNames[i].equals(paper))
			return i;
		}
		return PAPERTYPECOUNT;
	}
	public static int getPaperType(Dimension paper, int orient)
	{
		if (paper!=null)
			return getPaperType(paper.width, paper.height, orient);
		return PAPERTYPECOUNT;
	}
	public static Dimension screenSize()
	{
		return Unit.screenSize();
	}
	public static int getPaperType(int paperWidth, int paperHeight, int orient)
	{
		// Pixels are turned into inches at the current resolution, so the match depends on connect
		// mode.
		return getPaperType(convertPixelToInch(paperWidth), convertPixelToInch(paperHeight), orient, INCH);
	}
	public static int getPaperType(double paperWidth, double paperHeight, int orient, int unit)
	{
		int type = PAPERTYPECOUNT;
		double width, height, diffWidth, diffHeight, tolerance;
		// Scans from index 0 and keeps the first match, so duplicated rows resolve to the earlier
		// name, e.g. C3 wins over Envelope C3. Example at 72: 595 by 842 px gives 8.264 by 11.694
		// in; row 9 is 8.268 by 11.693, both within 0.05, so 9 is returned.
		for (int i=0;i<PAPERTYPECOUNT;i++)
		{
			width = (orient!=PORTRAIT) ? paperSizes[i][LANDSCAPE]/precision : paperSizes[i][PORTRAIT]/precision;
			height = (orient!=PORTRAIT) ? paperSizes[i][PORTRAIT]/precision : paperSizes[i][LANDSCAPE]/precision;
			tolerance = tolerances[unit];
			// For INCH the table centimeters are divided by 2.54; for CENTIMETER they are compared
			// directly.
			diffWidth = Math.abs(paperWidth - ((unit==INCH)? (width/ ICMFACTOR) : width));
			diffHeight = Math.abs(paperHeight - ((unit==INCH)? (height/ ICMFACTOR) : height));
			if (diffWidth < tolerance && diffHeight < tolerance)
			{
				type = i;
				break;
			}
		}
		return type;
	}
	public static Dimension getPaperSize(int paper, int orient)
	{
		if (paper<0||paper>=PAPERTYPECOUNT)
			return null;
		else
			return new Dimension(paperSizes[paper][(orient!=PORTRAIT)?LANDSCAPE:PORTRAIT], paperSizes[paper][(orient!=PORTRAIT)?PORTRAIT:LANDSCAPE]);
	}
	public static void connectToPrinter(int res)
	{
		// A second call while already in PRINT ignores res.
		if (connect != PRINT)
		{
			connect = PRINT;
			resolution = res;
		}
	}
	public static int convertPixelToUnit(int size) 
	{
		// Example: 72 px at 72 gives 5760, one inch.
		return (int)Math.round(size*5760.0/(double)resolution);
	}
	public static int convertPixelToUnit(int size, int res)
	{
		return (int)Math.round(size*5760.0/(double)res);
	}
	public static long convertPixelToUnit(long size) 
	{
		return Math.round(size*5760.0/(double)resolution);
	}
	public static long convertPixelToUnit(long size, int res)
	{
		return Math.round(size*5760.0/(double)res);
	}
	public static float convertPixelToUnit(float size) 
	{
		return (float)(size*5760.0/resolution);
	}
	public static float convertPixelToUnit(float size, int res)
	{
		return (float)(size*5760.0/(double)res);
	}
	public static double convertPixelToUnit(double size) 
	{
		return size*5760/resolution;
	}
	public static double convertPixelToUnit(double size, int res)
	{
		return size*5760/res;
	}
	public static String[] getUnitNames()
	{
		String[] res = new String[UNITCOUNT];
		// Copies into a new array so callers cannot change the private names.
		for(int i=UNITCOUNT-1;i>=0;i--) res[i]=unitNames[i];
		return res;
	}
	public static int getResolution()
	{
		return resolution;
	}
	public static int getUnitType(String type)
	{
		for (int i=UNITCOUNT-1;i>=0;i--)
		{
			if (type.equals(unitNames[i]))
			return i;
		}
		// A null type throws NullPointerException; no match gives INCH.
		return INCH;
	}
	public static double convertPixelToInch(int size) 
	{
		return ((double)size/resolution);
	}
	public static double convertPixelToInch(int size, int res) 
	{
		return ((double)size/res);
	}
	public static int convertCentimeterToUnit(double size) 
	{
		return (int)Math.round(size*5760/ICMFACTOR);
	}
	public static int convertToScreen(int size, int from) 
	{
		// Targets the current resolution, which is the printer one while connected to PRINT.
		return convertInchToPixel(convertPixelToInch(size, from));
	}
	public static Dimension getUnitPaperSize(int paper, int orient)
	{
		// Example for row 9 portrait: 21/2.54*5760 rounds to 47622 and 29.7/2.54*5760 to 67351.
		if (paper<0||paper>=PAPERTYPECOUNT)
			return null;
		else
			return new Dimension(convertCentimeterToUnit(paperSizes[paper][(orient!=PORTRAIT)?LANDSCAPE:PORTRAIT]/precision), convertCentimeterToUnit(paperSizes[paper][(orient!=PORTRAIT)?PORTRAIT:LANDSCAPE]/precision));
	}
	public static String[] getOrientNames()
	{
		String[] names = new String[ORIENTCOUNT];
		for(int i=ORIENTCOUNT-1;i>=0;i--) names[i]=orientNames[i];
		return names;
	}
	public static String[] getPaperNames()
	{
		String[] names = new String[PAPERTYPECOUNT+1];
		for(int i=PAPERTYPECOUNT-1;i>=0;i--) names[i]=paperNames[i];
		// The extra last slot holds the custom entry, matching the index getPaperType returns when
		// nothing fits.
		names[PAPERTYPECOUNT]="Custom size";
		return names;
	}
	public static int convertCentimeterToPixel(double size) 
	{
		return (int)Math.round(size*resolution/ICMFACTOR);
	}
	public static int convertCentimeterToPixel(double size, int res) 
	{
		return (int)Math.round(size*res/ICMFACTOR);
	}
	public static int barWidth() 
	{
		return barWidth;
	}
	public static int convertInchToUnit(double size) 
	{
		return (int)Math.round(size*5760);
	}
	public static void connectToScreen()
	{
		if (connect != SCREEN)
		{
			connect = SCREEN;
			resolution = 72;
		}
	}
	public static double convertPixelToCentimeter(int size) 
	{
		return (size * ICMFACTOR / resolution);
	}
	public static double convertPixelToCentimeter(int size, int res) 
	{
		return (size * ICMFACTOR / res);
	}
	public static String getUnitName(int unitType)
	{
		if (unitType<0||unitType>=UNITCOUNT) return null;
		return unitNames[unitType];
	}
	public static int convertInchToPixel(double size) 
	{
		return (int)Math.round(size * resolution);
	}
	public static int convertInchToPixel(double size, int res) 
	{
		return (int)Math.round(size * res);
	}
	public static int convertUnitToPixel( int size) 
	{
		return (int)Math.round(size * (double)resolution / 5760);
	}
	public static int convertUnitToPixel( int size, int res) 
	{
		return (int)Math.round(size * (double)res / 5760);
	}
	public static void convertUnitToPixel(Rectangle box)
	{
		// Mutates box in place; each field is rounded on its own, so the rounded right edge may
		// differ by one pixel from x plus width.
		box.x = convertUnitToPixel(box.x);
		box.y = convertUnitToPixel(box.y);
		box.width = convertUnitToPixel(box.width);
		box.height = convertUnitToPixel(box.height);
	}
	public static long convertUnitToPixel( long size) 
	{
		return Math.round(size * (double)resolution / 5760);
	}
	public static long convertUnitToPixel( long size, int res) 
	{
		return Math.round(size * (double)res / 5760);
	}
	public static float convertUnitToPixel( float size) 
	{
		return (float)(size * (double)resolution / 5760);
	}
	public static float convertUnitToPixel( float size, int res) 
	{
		return (float)(size * (double)res / 5760);
	}
	public static double convertUnitToPixel( double size) 
	{
		return size * (double)resolution / 5760;
	}
	public static double convertUnitToCentimeter(int size) 
	{
		return (size * ICMFACTOR / 5760);
	}
	public static double convertUnitToPixel( double size, int res) 
	{
		return size * (double)res / 5760;
	}
	public static Dimension getPixelPaperSize(int paper, int orient)
	{
		if (paper<0||paper>=PAPERTYPECOUNT)
			return null;
		else
			return new Dimension(convertCentimeterToPixel(paperSizes[paper][(orient!=PORTRAIT)?LANDSCAPE:PORTRAIT]/precision), convertCentimeterToPixel(paperSizes[paper][(orient!=PORTRAIT)?PORTRAIT:LANDSCAPE]/precision));
	}
	public static int barHeight() 
	{
		return barHeight;
	}
	public static int currentConnect() 
	{
		return connect;
	}
	public static double convertUnitToInch(int size) 
	{
		return (size / 5760.0);
	}
	public static int convertTwoRes(int size, int from, int to) 
	{
		// Example: 300 px from 300 to 72 is 1 inch, giving 72.
		return convertInchToPixel(convertPixelToInch(size, from), to);
	}
	public static String getOrientName(int orient)
	{
		// Out-of-range values return null, unlike getPaperName, which returns a label.
		if (orient<0||orient>=ORIENTCOUNT) return null;
		return orientNames[orient];
	}
}
