/*
 * Keeps one worksheet as ordered Biff record objects and writes them back out in that same order.
 * Settings records sit in headRecords. Row records sit in rows, sorted by row number. Each row's
 * cells sit in rowCells under that number, sorted by column. Everything written after the cells
 * goes in tailRecords: window, panes, drawings, chart substreams, merges, hyperlinks and the
 * closing Eof. input and readChartRecords fill these lists from a file, and the add methods build
 * cells, drawings and charts in memory at positions tracked by chartRecordIndex, fontInsertIndex
 * and colShift. output and getLength walk the same lists, and most setters change a record object
 * that one of the lists also holds.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.report.xls.chart.Ai;
import jet.report.xls.chart.Area;
import jet.report.xls.chart.AreaFormat;
import jet.report.xls.chart.AttachedLabel;
import jet.report.xls.chart.Axcext;
import jet.report.xls.chart.AxesUsed;
import jet.report.xls.chart.Axis;
import jet.report.xls.chart.AxisLineFormat;
import jet.report.xls.chart.AxisParent;
import jet.report.xls.chart.Bar;
import jet.report.xls.chart.Begin;
import jet.report.xls.chart.BoPPoP;
import jet.report.xls.chart.CaterRange;
import jet.report.xls.chart.Chart;
import jet.report.xls.chart.Chart3D;
import jet.report.xls.chart.ChartFormat;
import jet.report.xls.chart.ChartLine;
import jet.report.xls.chart.DataFormat1;
import jet.report.xls.chart.DefaultText;
import jet.report.xls.chart.DropBar;
import jet.report.xls.chart.End;
import jet.report.xls.chart.Fbi;
import jet.report.xls.chart.Fontx;
import jet.report.xls.chart.Frame;
import jet.report.xls.chart.GelFrame;
import jet.report.xls.chart.GradientDescribe;
import jet.report.xls.chart.Ifmt;
import jet.report.xls.chart.Legend;
import jet.report.xls.chart.Line;
import jet.report.xls.chart.LineFormat;
import jet.report.xls.chart.MarkerFormat;
import jet.report.xls.chart.ObjectLink;
import jet.report.xls.chart.PatternDescribe;
import jet.report.xls.chart.Pie;
import jet.report.xls.chart.PieFormat;
import jet.report.xls.chart.PlotArea;
import jet.report.xls.chart.PlotGrowth;
import jet.report.xls.chart.Pos;
import jet.report.xls.chart.Radar;
import jet.report.xls.chart.RadarArea;
import jet.report.xls.chart.Scatter;
import jet.report.xls.chart.SerFormat;
import jet.report.xls.chart.Series;
import jet.report.xls.chart.SeriesText;
import jet.report.xls.chart.SertoCrt;
import jet.report.xls.chart.ShtProps;
import jet.report.xls.chart.SiIndex;
import jet.report.xls.chart.Surface;
import jet.report.xls.chart.Text;
import jet.report.xls.chart.TextureDescribe;
import jet.report.xls.chart.Tick;
import jet.report.xls.chart.Units;
import jet.report.xls.chart.Unknown1;
import jet.report.xls.chart.Unknown2;
import jet.report.xls.chart.Unknown3;
import jet.report.xls.chart.Unknown4;
import jet.report.xls.chart.Unknown5;
import jet.report.xls.chart.Unknown6;
import jet.report.xls.chart.Unknown7;
import jet.report.xls.chart.Unknown8;
import jet.report.xls.chart.Unknown9;
import jet.report.xls.chart.ValueRange;

import util.RandomAccessStream;

/**
 * The public constructor lays out a fresh sheet's default records. The package constructor leaves
 * every list empty and every record field null.
 */
public class Worksheet {
	/**
	 * Records written before the rows, in file order. The constructor lays out twenty-one of them,
	 * with DefColWidth at position 19 and Dimensions at 20. setColumnWidth inserts ColInfo records
	 * just ahead of DefColWidth.
	 */
	ArrayList headRecords = new ArrayList(20);
	/**
	 * Maps a row number, boxed as Integer, to that row's cell records in ascending column order.
	 * addRow creates each list, addCell inserts into it, and both output methods look it up once
	 * for every Row in rows.
	 */
	Hashtable rowCells = new Hashtable();
	/**
	 * Row records kept sorted by rw through getIndex. Both output methods pair each one with its
	 * rowCells list.
	 */
	ArrayList rows = new ArrayList(32);
	/**
	 * Records written after all cells. After construction it holds Window2, Selection and Eof.
	 * Drawings and charts are inserted from chartRecordIndex, merge cells and hyperlinks just
	 * ahead of the final Eof, and panes just after Window2.
	 */
	ArrayList tailRecords = new ArrayList(8);
	/**
	 * ColInfo records in the order setColumnWidth or input added them. The same objects also sit
	 * in headRecords, so a width changed here is what output writes.
	 */
	ArrayList colInfos = new ArrayList(4);
	/**
	 * Text of each label added on this sheet, mapped to the cell record made for it. That record
	 * is a BLabel while the text is stored inline and a LabelSST once the text has a shared-string
	 * index, so repeats can reuse it.
	 */
	Hashtable labelCache = new Hashtable();
	/**
	 * Inline BLabel cells whose text addLabel later moved into the shared-string table, mapped to
	 * that table index. converLabel replaces each of them with a LabelSST.
	 */
	Hashtable labelIndexes = new Hashtable();
	/**
	 * Insert position in tailRecords for the next drawing, Obj or chart record. Every inserting
	 * method advances it past what it added. It starts at 0, so drawings and charts land ahead of
	 * Window2 and everything after it.
	 */
	int chartRecordIndex = 0;
	/**
	 * Used by setColumnWidth to place ColInfo records in headRecords. The constructor sets it to
	 * 19, and each added ColInfo raises it by one. So colShift minus the number of ColInfos
	 * present before an add stays 19, and the i-th ColInfo lands at headRecords position 19 + i.
	 */
	int colShift = 0;
	/**
	 * Position in tailRecords of the latest MergeCells record when it went in. Drawings, charts and
	 * panes inserted before it move the record, so removeMergeRegion looks it up again.
	 */
	int mergeCellsIndex = 0;
	/**
	 * tailRecords position where addFont puts its next Fbi. addChart points it at the font slot of
	 * the chart it is building, and each added font moves it one place on. Later fonts for axis
	 * labels, legends and titles therefore join the same run.
	 */
	int fontInsertIndex = 0;
	/**
	 * Number of Fbi records added on this sheet. Each new Fbi carries the value it had before the
	 * increment, so the first one gets 0.
	 */
	int fontCount = 0;
	String name = null;
	/**
	 * Set from input's version argument, the same value input also stores in sheetIndex.
	 */
	int biffVersion;
	/**
	 * Time of the last change in milliseconds, and whether the sheet changed since it was read.
	 * input and readChartRecords clear modified when they finish; most setters and add methods set
	 * it.
	 */
	long lastModified;
	boolean modified;
	/**
	 * Count of shapes, pictures and charts added. At 0 the next one becomes msoDrawing with the
	 * 53-short layout. Any other value means a 13-short layout plus a call to modifyMsoDrawing.
	 */
	int drawingCount = 0;
	/**
	 * Counts addFormula calls, including those whose formula was not added as a cell.
	 */
	int formulaCount = 0;
	/**
	 * Pane records go at freezeIndex + 1, right after Window2. Drawings and charts go in before
	 * Window2, so setFreezePane and clearFreeze look its place up again.
	 */
	private int freezeIndex;
	/**
	 * Whether a Pane record is held, and the two shorts it was given. clearFreeze removes a record
	 * only while frozen is true.
	 */
	private boolean frozen = false;
	private short[] frozenPane = null;
	public static final byte X = 0, Y = 1;
	/**
	 * Each record field here is the same object that headRecords holds (Window2 and MergeCells sit
	 * in tailRecords instead). The setters below therefore change the bytes output writes. input
	 * reads back into these same objects rather than new ones, so they have to be set before input
	 * runs.
	 */
	CalcMode calcMode;
	CalcCount calcCount;
	RefMode refMode;
	Iteration iteration;
	Delta delta;
	SaveRecalc saveRecalc;
	PrintHeaders printHeaders;
	PrintGridlines printGridlines;
	GridSet gridSet;
	DefRowHeight defRowHeight;
	WsBool wsBool;
	Header header;
	Footer footer;
	Hcenter hCenter;
	Vcenter vCenter;
	DefColWidth defColWidth;
	Dimensions dimensions;
	MergeCells mergeCells;
	Index index;
	// position of the sheet in the workbook, set by Workbook.add
	int sheetIndex;
	Window2 window2;
	/**
	 * The sheet's first drawing record. modifyMsoDrawing grows its anchor slots each time another
	 * drawing or chart is added after it.
	 */
	MsoDrawing msoDrawing;
	private Setup setup = null;
	/**
	 * 53-short layout for addChart's first drawing. Slots 2 and 14 hold 192 and 168, the same
	 * values shapeAnchor1 and shapeAnchor2 start with.
	 */
	short[] shapeTemplate = { 15, -4094, 192, 0, 16, -4088, 8, 0, 2, 0,
			(short) 1025, 0, 15, -4093, 168, 0, 15, -4092, 40, 0, 1, -4087, 16,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 2, -4086, 8, 0, (short) 1024, 0, 5, 0,
			15, -4092, 112, 0, 3218, -4086, 8, 0, (short) 1025, 0, 2560, 0,
			(short) 147 };
	/**
	 * Running values that modifyMsoDrawing writes into msoDrawing.options[2] and options[14].
	 * addShapes and addPicture reload them from their first drawing. addChart's first drawing
	 * keeps these starting values, which match shapeTemplate.
	 */
	int shapeAnchor1 = 192;
	int shapeAnchor2 = 168;
	/**
	 * 13-short layout that addChart uses for every chart drawing after the sheet's first drawing.
	 */
	short[] chartShapeTemplate = { 15, -4092, 112, 0, 3218, -4086, 8, 0,
			(short) 1026, 0, 2560, 0, (short) 147 };
	/**
	 * Eight header bytes passed to each MsoDrawing built by addShapes, addPicture and addChart.
	 */
	byte[] drawingHeader = { 0, 0, 17, -16, 0, 0, 0, 0 };
	byte[] extraBytes = { 0, 0, 25, -15, 16, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0,
			1, 4, 0, 0, 1, 4, 0, 0 };

	public void setSheetName(String name) {
		this.name = name;
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public void setFooter(String s) {
		this.footer.setFooter(s);
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public String getFooter() {
		return this.footer.getFooter();
	}

	public String getSheetName() {
		return this.name;
	}

	/**
	 * Reads the chart substream that follows an Obj of cmo type 5, adding each record to
	 * tailRecords in file order. Each record starts with a two-byte identifier, low byte first,
	 * then a two-byte length handed to ras.read. The switch picks the class, and the shared code
	 * after it reads the body. It returns right after the Eof with identifier 10, leaving the file
	 * at the next sheet record for input. Unlike the end-of-file exit, that return leaves
	 * lastModified and modified untouched.
	 */
	void readChartRecords(RandomAccessFile file, RandomAccessStream ras) {
		try {
			int b1 = file.read();
			while (b1 != -1) {
				// The identifier is little-endian: bytes 9 then 8 give 9 + (8 << 8) = 2057, which
				// builds a Bof.
				int identifier = b1 + (file.read() << 8);
				Biff record = null;
				// Each body is read into ras from position 0, so it starts at the front of the
				// buffer whatever the previous record left there.
				ras.seek(0);
				switch (identifier) {
				// The Eof is read inside its case because the method returns before reaching the
				// shared read below.
				case 10: {
					record = new Eof();
					this.tailRecords.add(record);
					record.length = ras.read(file.read() + (file.read() << 8),
							file);
					record.input(ras);
					return;
				}
				case 18: {
					record = new Protect();
					this.tailRecords.add(record);
					break;
				}
				// The chart's header, footer, centering and dimensions records are objects of their
				// own, so the sheet's own ones keep what input read for them.
				case 20: {
					record = new Header("");
					this.tailRecords.add(record);
					break;
				}
				case 21: {
					record = new Footer("");
					this.tailRecords.add(record);
					break;
				}
				case 51: {
					record = new Unknown();
					this.tailRecords.add(record);
					break;
				}
				case 131: {
					record = new Hcenter();
					this.tailRecords.add(record);
					break;
				}
				case 132: {
					record = new Vcenter();
					this.tailRecords.add(record);
					break;
				}
				case 160: {
					record = new Scl();
					this.tailRecords.add(record);
					break;
				}
				case 161: {
					record = new Setup();
					this.tailRecords.add(record);
					break;
				}
				case 512: {
					record = new Dimensions();
					this.tailRecords.add(record);
					break;
				}
				case 515: {
					record = new BNumber();
					this.tailRecords.add(record);
					break;
				}
				case 516: {
					record = new BLabel();
					this.tailRecords.add(record);
					break;
				}
				case 2057: {
					record = new Bof();
					this.tailRecords.add(record);
					break;
				}
				case 2128: {
					record = new Unknown2();
					this.tailRecords.add(record);
					break;
				}
				case 2129: {
					record = new Unknown6();
					this.tailRecords.add(record);
					break;
				}
				case 2130: {
					record = new Unknown3();
					this.tailRecords.add(record);
					break;
				}
				case 2131: {
					record = new Unknown4();
					this.tailRecords.add(record);
					break;
				}
				case 2132: {
					record = new Unknown7();
					this.tailRecords.add(record);
					break;
				}
				case 2133: {
					record = new Unknown8();
					this.tailRecords.add(record);
					break;
				}
				case 2134: {
					record = new Unknown5();
					this.tailRecords.add(record);
					break;
				}
				case 2135: {
					record = new Unknown9();
					this.tailRecords.add(record);
					break;
				}
				case 4097: {
					record = new Units();
					this.tailRecords.add(record);
					break;
				}
				case 4098: {
					record = new Chart();
					this.tailRecords.add(record);
					break;
				}
				case 4099: {
					record = new Series();
					this.tailRecords.add(record);
					break;
				}
				case 4102: {
					record = new DataFormat1();
					this.tailRecords.add(record);
					break;
				}
				case 4103: {
					record = new LineFormat();
					this.tailRecords.add(record);
					break;
				}
				case 4105: {
					record = new MarkerFormat();
					this.tailRecords.add(record);
					break;
				}
				case 4106: {
					record = new AreaFormat();
					this.tailRecords.add(record);
					break;
				}
				case 4107: {
					record = new PieFormat();
					this.tailRecords.add(record);
					break;
				}
				case 4108: {
					record = new AttachedLabel();
					this.tailRecords.add(record);
					break;
				}
				case 4109: {
					record = new SeriesText();
					this.tailRecords.add(record);
					break;
				}
				case 4116: {
					record = new ChartFormat();
					this.tailRecords.add(record);
					break;
				}
				case 4117: {
					record = new Legend();
					this.tailRecords.add(record);
					break;
				}
				case 4119: {
					record = new Bar();
					this.tailRecords.add(record);
					break;
				}
				case 4120: {
					record = new Line();
					this.tailRecords.add(record);
					break;
				}
				case 4121: {
					record = new Pie();
					this.tailRecords.add(record);
					break;
				}
				case 4122: {
					record = new Area();
					this.tailRecords.add(record);
					break;
				}
				case 4123: {
					record = new Scatter();
					this.tailRecords.add(record);
					break;
				}
				case 4124: {
					record = new ChartLine();
					this.tailRecords.add(record);
					break;
				}
				case 4125: {
					record = new Axis();
					this.tailRecords.add(record);
					break;
				}
				case 4126: {
					record = new Tick();
					this.tailRecords.add(record);
					break;
				}
				case 4127: {
					record = new ValueRange();
					this.tailRecords.add(record);
					break;
				}
				case 4128: {
					record = new CaterRange();
					this.tailRecords.add(record);
					break;
				}
				case 4129: {
					record = new AxisLineFormat();
					this.tailRecords.add(record);
					break;
				}
				case 4132: {
					record = new DefaultText();
					this.tailRecords.add(record);
					break;
				}
				case 4133: {
					record = new Text();
					this.tailRecords.add(record);
					break;
				}
				case 4134: {
					record = new Fontx();
					this.tailRecords.add(record);
					break;
				}
				case 4135: {
					record = new ObjectLink();
					this.tailRecords.add(record);
					break;
				}
				case 4146: {
					record = new Frame();
					this.tailRecords.add(record);
					break;
				}
				case 4147: {
					record = new Begin();
					this.tailRecords.add(record);
					break;
				}
				case 4148: {
					record = new End();
					this.tailRecords.add(record);
					break;
				}
				case 4149: {
					record = new PlotArea();
					this.tailRecords.add(record);
					break;
				}
				case 4154: {
					record = new Chart3D();
					this.tailRecords.add(record);
					break;
				}
				case 4157: {
					record = new DropBar();
					this.tailRecords.add(record);
					break;
				}
				case 4158: {
					record = new Radar();
					this.tailRecords.add(record);
					break;
				}
				case 4159: {
					record = new Surface();
					this.tailRecords.add(record);
					break;
				}
				case 4160: {
					record = new RadarArea();
					this.tailRecords.add(record);
					break;
				}
				case 4161: {
					record = new AxisParent();
					this.tailRecords.add(record);
					break;
				}
				case 4164: {
					record = new ShtProps();
					this.tailRecords.add(record);
					break;
				}
				case 4165: {
					record = new SertoCrt();
					this.tailRecords.add(record);
					break;
				}
				case 4166: {
					record = new AxesUsed();
					this.tailRecords.add(record);
					break;
				}
				case 4174: {
					record = new Ifmt();
					this.tailRecords.add(record);
					break;
				}
				case 4175: {
					record = new Pos();
					this.tailRecords.add(record);
					break;
				}
				case 4177: {
					record = new Ai();
					this.tailRecords.add(record);
					break;
				}
				case 4189: {
					record = new SerFormat();
					this.tailRecords.add(record);
					break;
				}
				case 4191: {
					record = new Unknown1();
					this.tailRecords.add(record);
					break;
				}
				case 4192: {
					record = new Fbi();
					this.tailRecords.add(record);
					break;
				}
				case 4193: {
					record = new BoPPoP();
					this.tailRecords.add(record);
					break;
				}
				case 4194: {
					record = new Axcext();
					this.tailRecords.add(record);
					break;
				}
				case 4196: {
					record = new PlotGrowth();
					this.tailRecords.add(record);
					break;
				}
				case 4197: {
					record = new SiIndex();
					this.tailRecords.add(record);
					break;
				}
				// GelFrame is built by a factory from bytes already in ras. This case reads the
				// body first and skips the shared read with continue, so it also has to fetch the
				// next identifier byte itself.
				case 4198: {
					ras.read(file.read() + (file.read() << 8), file);
					record = GelFrame.getInstance(ras);
					this.tailRecords.add(record);
					b1 = file.read();
					continue;
				}
				}
				// Shared read for every other case: length and body go into ras, then the record
				// parses them.
				record.length = ras.read(file.read() + (file.read() << 8), file);
				record.input(ras);
				b1 = file.read();
			}
			this.lastModified = System.currentTimeMillis();
			this.modified = false;
		} catch (Throwable e) {
			// Any failure, including an IOException from the file, is rethrown unchanged.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Asks gws for the font's workbook index and inserts an Fbi naming it at fontInsertIndex. The
	 * insert shifts every later tailRecords entry, including the one chartRecordIndex points at,
	 * one place on. Every caller in this class therefore increments its own index right after the
	 * call. The returned workbook index is what callers put in their Fontx records.
	 */
	int addFont(BFont font, GlobalWorksheet gws) {
		int fontIndex = gws.getFontIndex(font);
		this.tailRecords
				.add(this.fontInsertIndex++,
						new Fbi((short) 5550, (short) 3105, font.fontHeight,
								(short) this.fontCount, (short) fontIndex));
		++this.fontCount;
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
		return fontIndex;
	}

	/**
	 * Empties all seven collections and nulls the head record fields and mergeCells. window2,
	 * setup and msoDrawing are left as they are.
	 */
	void free() {
		this.headRecords.clear();
		this.rowCells.clear();
		this.rows.clear();
		this.tailRecords.clear();
		this.labelCache.clear();
		this.labelIndexes.clear();
		this.colInfos.clear();
		this.calcMode = null;
		this.calcCount = null;
		this.refMode = null;
		this.iteration = null;
		this.delta = null;
		this.saveRecalc = null;
		this.printHeaders = null;
		this.printGridlines = null;
		this.gridSet = null;
		this.defRowHeight = null;
		this.wsBool = null;
		this.header = null;
		this.footer = null;
		this.hCenter = null;
		this.vCenter = null;
		this.defColWidth = null;
		this.dimensions = null;
		this.mergeCells = null;
		this.index = null;
	}

	/**
	 * Places a cell in its row's list by column, creating the row when needed. A cell at a column
	 * already present replaces the old one; otherwise it is inserted in column order. Only the
	 * column bounds of dimensions are widened here.
	 */
	public void addCell(Blank label) {
		int rowIdx = label.row;
		// getIndex(rows, int) returns -1 when no Row has this number. A default Row is then made,
		// and addRow gives it an empty cell list.
		if (getIndex(this.rows, rowIdx) == -1) {
			addRow(new Row(rowIdx, (short) 0, (short) 1, (short) 255,
					(short) 0, (short) 0, (short) 0));
		}
		ArrayList cur = (ArrayList) this.rowCells.get(new Integer(rowIdx));
		// k is the first position whose column is not below the new cell's. Example with columns
		// 1, 4 and 7: column 4 gives k 1, whose column matches, so the cell is replaced. Column 5
		// gives k 2 and is inserted before 7. Column 9 gives k 3 and is appended.
		int k = getIndex(cur, label);
		if ((cur == null) || (cur.size() == k)) {
			cur.add(k, label);
		} else if (((Blank) cur.get(k)).col == label.col) {
			cur.set(k, label);
		} else {
			cur.add(k, label);
		}
		// Row bounds are widened by addRow, so only the column bounds are handled here.
		if (this.dimensions.firstCol > label.col) {
			this.dimensions.firstCol = label.col;
		}
		if (this.dimensions.lastCol < label.col) {
			this.dimensions.lastCol = label.col;
		}
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	/**
	 * Only a stored value of exactly 1 reads as on. The other boolean getters below follow the
	 * same rule.
	 */
	public boolean isIteration() {
		if (this.iteration.value != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Inserts the Row at its sorted place and widens the row bounds of dimensions. It then stores
	 * a fresh empty cell list under the row number, replacing any list already stored there.
	 */
	public void addRow(Row row) {
		int insIndex = getIndex(this.rows, row);
		int rowIdx = row.rw;
		this.rows.add(insIndex, row);
		if (this.dimensions.firstRow > rowIdx) {
			this.dimensions.firstRow = rowIdx;
		}
		if (this.dimensions.lastRow < rowIdx) {
			this.dimensions.lastRow = rowIdx;
		}
		ArrayList cur = new ArrayList(26);
		this.rowCells.put(new Integer(rowIdx), cur);
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	/**
	 * Reads one sheet's records into this object, replacing the lists and freeze state held
	 * before. Head records that have a field of their own are read into that existing object. Cell
	 * records go through addCell, which makes a default Row when none exists, and Row records go
	 * through addRow once read. An Obj of cmo type 5 is followed at once by a chart substream,
	 * which readChartRecords consumes. The loop stops at the end of the file, not at the sheet's
	 * Eof, which is stored like any other record.
	 */
	void input(RandomAccessFile file, RandomAccessStream ras, int version) {
		try {
			// Counts Obj records read so far. The MsoDrawing case uses it to choose between the
			// first-drawing and later-drawing layouts.
			int objCount = 0;
			this.biffVersion = version;
			// Workbook.getWorksheet passes the index of the sheet read back, and the object read
			// into held another sheet, so it takes that index here.
			this.sheetIndex = version;
			this.headRecords.clear();
			this.rowCells.clear();
			this.rows.clear();
			this.tailRecords.clear();
			this.labelCache.clear();
			this.labelIndexes.clear();
			this.colInfos.clear();
			this.frozenPane = null;
			this.frozen = false;
			// A sheet without a MergeCells record reads back with none, and the next
			// addMergeRegion creates one.
			this.mergeCells = null;
			int b1 = file.read();
			while (b1 != -1) {
				int identifier = b1 + (file.read() << 8);
				Biff record = null;
				ras.seek(0);
				switch (identifier) {
				// Cell records read their own body and call addCell, then skip the shared read
				// with continue. They fetch the next identifier byte themselves because the loop
				// needs it in b1.
				case 6: {
					record = new Formula();
					record.length = ras.read(file.read() + (file.read() << 8),
							file);
					record.input(ras);
					b1 = file.read();
					addCell((Blank) record);
					continue;
				}
				case 10: {
					record = new Eof();
					this.tailRecords.add(record);
					break;
				}
				// These cases reuse the sheet's own record object, so setters and getters see the
				// values just read.
				case 12: {
					record = this.calcCount;
					this.headRecords.add(record);
					break;
				}
				case 13: {
					record = this.calcMode;
					this.headRecords.add(record);
					break;
				}
				case 15: {
					record = this.refMode;
					this.headRecords.add(record);
					break;
				}
				case 16: {
					record = this.delta;
					this.headRecords.add(record);
					break;
				}
				case 17: {
					record = this.iteration;
					this.headRecords.add(record);
					break;
				}
				case 20: {
					record = this.header;
					this.headRecords.add(record);
					break;
				}
				case 21: {
					record = this.footer;
					this.headRecords.add(record);
					break;
				}
				case 29: {
					record = new Selection();
					this.tailRecords.add(record);
					break;
				}
				case 42: {
					record = this.printHeaders;
					this.headRecords.add(record);
					break;
				}
				case 43: {
					record = this.printGridlines;
					this.headRecords.add(record);
					break;
				}
				// The Pane that setFreezePane wrote: the sheet is frozen as before, at its first two
				// shorts.
				case 65: {
					Pane pane = new Pane((short) 0, (short) 0, (byte) 0);
					pane.length = ras.read(file.read() + (file.read() << 8), file);
					pane.input(ras);
					this.tailRecords.add(pane);
					this.frozenPane = new short[] { pane.x, pane.y };
					this.frozen = true;
					b1 = file.read();
					continue;
				}
				case 85: {
					record = this.defColWidth;
					this.headRecords.add(record);
					break;
				}
				// The Obj is read in full before its cmo type is tested. Type 5 is what addChart
				// writes ahead of its chart substream.
				case 93: {
					record = new Obj();
					record.length = ras.read(file.read() + (file.read() << 8),
							file);
					record.input(ras);
					this.tailRecords.add(record);
					if (((Obj) record).cmo.type == 5) {
						readChartRecords(file, ras);
					}
					++objCount;
					b1 = file.read();
					continue;
				}
				case 95: {
					record = this.saveRecalc;
					this.headRecords.add(record);
					break;
				}
				// Kept both in headRecords for output and in colInfos for getColumnWidth and
				// setColumnWidth.
				case 125: {
					record = new ColInfo();
					this.headRecords.add(record);
					this.colInfos.add(record);
					break;
				}
				case 128: {
					record = new Guts();
					this.headRecords.add(record);
					break;
				}
				case 129: {
					record = this.wsBool;
					this.headRecords.add(record);
					break;
				}
				case 130: {
					record = this.gridSet;
					this.headRecords.add(record);
					break;
				}
				case 131: {
					record = this.hCenter;
					this.headRecords.add(record);
					break;
				}
				case 132: {
					record = this.vCenter;
					this.headRecords.add(record);
					break;
				}
				case 161: {
					record = this.setup;
					this.headRecords.add(record);
					break;
				}
				// The field keeps only the latest MergeCells read. getNumMergeRegions and the
				// other merge methods work on that record alone.
				case 229: {
					record = this.mergeCells = new MergeCells();
					this.tailRecords.add(record);
					break;
				}
				// Before any Obj, the drawing gets the 53-short layout; after one, it gets 13
				// shorts. These are the same sizes addShapes uses for its first and later
				// drawings.
				case 236: {
					if (objCount == 0) {
						short[] pg = new short[53];
						record = new MsoDrawing(pg, new byte[8]);
						this.tailRecords.add(record);
					} else {
						short[] pg = new short[13];
						record = new MsoDrawing(pg, new byte[8]);
						this.tailRecords.add(record);
					}
					break;
				}
				case 237: {
					record = new MsoDrawingSelection();
					this.tailRecords.add(record);
					break;
				}
				case 253: {
					record = new LabelSST();
					record.length = ras.read(file.read() + (file.read() << 8),
							file);
					record.input(ras);
					b1 = file.read();
					addCell((Blank) record);
					continue;
				}
				case 440: {
					record = new HLink();
					this.tailRecords.add(record);
					break;
				}
				case 512: {
					record = this.dimensions;
					this.headRecords.add(record);
					break;
				}
				case 513: {
					record = new Blank();
					record.length = ras.read(file.read() + (file.read() << 8),
							file);
					record.input(ras);
					b1 = file.read();
					addCell((Blank) record);
					continue;
				}
				case 515: {
					record = new BNumber();
					record.length = ras.read(file.read() + (file.read() << 8),
							file);
					record.input(ras);
					b1 = file.read();
					addCell((Blank) record);
					continue;
				}
				// The BLabel is handed the file only for the length of its input call. Clearing
				// the field afterwards keeps the stored cell from holding the file.
				case 516: {
					record = new BLabel();
					record.length = ras.read(file.read() + (file.read() << 8),
							file);
					((BLabel) record).file = file;
					record.input(ras);
					((BLabel) record).file = null;
					b1 = file.read();
					addCell((Blank) record);
					continue;
				}
				case 517: {
					record = new BoolErr();
					record.length = ras.read(file.read() + (file.read() << 8),
							file);
					record.input(ras);
					b1 = file.read();
					addCell((Blank) record);
					continue;
				}
				// The Row is only created here. After the shared read below, it goes through
				// addRow.
				case 520: {
					record = new Row();
					break;
				}
				case 523: {
					record = this.index;
					this.headRecords.add(record);
					break;
				}
				case 549: {
					record = this.defRowHeight;
					this.headRecords.add(record);
					break;
				}
				case 574: {
					record = this.window2;
					this.tailRecords.add(record);
					break;
				}
				case 2057: {
					record = new Bof();
					this.headRecords.add(record);
					break;
				}
				}
				record.length = ras.read(file.read() + (file.read() << 8), file);
				record.input(ras);
				// addRow stores a new empty list under this row number, so any cells already
				// stored for it are dropped from rowCells. Row records therefore need to come
				// before their row's cells in the stream.
				if (identifier == 520) {
					addRow((Row) record);
				}
				b1 = file.read();
			}
			this.lastModified = System.currentTimeMillis();
			this.modified = false;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Inserts the area records for one fill at index and returns the index after the last one.
	 * areaType 0 is a plain AreaFormat. Types 1 (gradient), 3 (pattern) and 2 (texture) each add
	 * an AreaFormat followed by a describe record built from the 29-int areaData. Any other
	 * areaType adds nothing and returns index unchanged.
	 */
	int addAreaFormat(int index, AreaFormatInfo info, GlobalWorksheet gws) {
		int[] areaData;
		if (info.areaType == 0) {
			this.tailRecords.add(index++, new AreaFormat(info.foreColor,
					info.backColor, info.pattern, info.formatFlags, gws));
		} else if (info.areaType == 1) {
			// Slots 2, 4, 5 and 10 take the same values for every gradient. The shading style then
			// sets slot 0, sets slot 11 for styles 1 to 3, and fills slots 13 to 16 for style 5.
			areaData = new int[29];
			areaData[2] = 65536;
			areaData[4] = 65536;
			areaData[5] = 268435700;
			areaData[10] = 1;
			GradientInfo gi = info.getGradientInfo();
			switch (gi.getShadingStyle()) {
			case 0:
				areaData[0] = 7;
				break;
			case 1:
				areaData[0] = 7;
				areaData[11] = -5898240;
				break;
			case 2:
				areaData[0] = 7;
				areaData[11] = -8847360;
				break;
			case 3:
				areaData[0] = 7;
				areaData[11] = -2949120;
				break;
			case 4:
				areaData[0] = 5;
				break;
			case 5:
				areaData[0] = 6;
				areaData[13] = 32768;
				areaData[14] = 32768;
				areaData[15] = 32768;
				areaData[16] = 32768;
				break;
			}
			// Slot 12 takes the variant. The gradient type then decides the AreaFormat colours and
			// slots 1, 3 and 28.
			areaData[12] = gi.getVariant();
			// Two-colour gradient: both colours pass through an AreaFormat, and slots 1 and 3 get
			// 134217728 plus getIcvFore and getIcvBack. An icvFore of 8 gives 134217736.
			if (gi.getType() == 1) {
				AreaFormat curLaf = new AreaFormat(gi.color1, gi.color2,
						info.pattern, info.formatFlags, gws);
				this.tailRecords.add(index++, curLaf);
				areaData[1] = 134217728 + curLaf.getIcvFore();
				areaData[3] = 134217728 + curLaf.getIcvBack();
				areaData[28] = 1073741827;
			}
			// One-colour gradient: color1 is used on both sides. Slot 3 puts 4096 plus the degree
			// in its upper 16 bits, then adds 496 when dark and 752 otherwise. Degree 10, dark:
			// (4096 + 10) << 16 = 269090816, plus 496 = 269091312.
			if (gi.getType() == 0) {
				AreaFormat curLaf = new AreaFormat(gi.color1, gi.color1,
						info.pattern, info.formatFlags, gws);
				this.tailRecords.add(index++, curLaf);
				areaData[1] = 134217728 + curLaf.getIcvFore();
				areaData[3] = (4096 + gi.getDegree()) << 16;
				if (gi.isDark) {
					areaData[3] += 496;
				} else {
					areaData[3] += 752;
				}
				areaData[28] = 1073741835;
			}
			// Added last, so the fill is written as an AreaFormat followed by a GradientDescribe.
			// A gradient type other than 0 or 1 leaves only this record.
			this.tailRecords.add(index++, new GradientDescribe(areaData));
		} else if (info.areaType == 3) {
			areaData = new int[29];
			areaData[0] = 1;
			areaData[2] = 65536;
			areaData[4] = 65536;
			areaData[5] = 268435700;
			areaData[6] = 105;
			PatternInfo pi = info.getPatternInfo();
			AreaFormat curLaf = new AreaFormat(pi.color1, pi.color2,
					info.pattern, info.formatFlags, gws);
			this.tailRecords.add(index++, curLaf);
			int type = pi.getType();
			// The pattern type indexes the PatternInfo.patterns table. That entry supplies slot 7
			// and the describe record's id, table and name.
			Info t = PatternInfo.patterns[type];
			areaData[7] = t.type;
			areaData[1] = 134217728 + curLaf.getIcvFore();
			areaData[3] = 134217728 + curLaf.getIcvBack();
			areaData[28] = 1073741827;
			this.tailRecords.add(index++, new PatternDescribe(areaData, t.id,
					t.table, t.name));
		} else if (info.areaType == 2) {
			areaData = new int[29];
			areaData[0] = 2;
			areaData[2] = 65536;
			areaData[4] = 65536;
			areaData[5] = 268435700;
			areaData[6] = 14953;
			areaData[7] = 70;
			areaData[8] = 2;
			TextureInfo tf = info.getTextureInfo();
			// A texture ignores the caller's colours and pattern. The AreaFormat takes fixed
			// values, and the TextureInfo supplies the image data and name.
			AreaFormat curLaf = new AreaFormat(16777215, 0, (short) 1,
					(short) 0, gws);
			this.tailRecords.add(index++, curLaf);
			areaData[1] = 134217728 + curLaf.getIcvFore();
			areaData[3] = 134217728 + curLaf.getIcvBack();
			areaData[28] = 1073741827;
			this.tailRecords.add(index++, new TextureDescribe(areaData,
					tf.data, tf.name));
		}
		return index;
	}

	/**
	 * Adds one drawn shape: an MsoDrawing carrying a layout, the shape's bounds and an option
	 * list, followed by an Obj whose cmo type is the shape type. The type chooses the layout and
	 * the option list. Colour, border weight, border style and corner values from info are then
	 * patched into the list. Both records go in at chartRecordIndex, so shapes share their insert
	 * point with pictures and charts.
	 */
	public void addShapes(GlobalWorksheet gws, ShapesInfo info) {
		int type = info.getType();

		// 53-short layout for the sheet's first drawing; form below is the 13-short layout for
		// later ones. Types 2, 3 and 4 change only slot 44 here and slot 4 of form. Type 30 also
		// raises the size slots.
		short[] msod = new short[53];
		msod[0] = 15;
		msod[1] = -4094;
		msod[2] = 192;
		msod[4] = 16;
		msod[5] = -4088;
		msod[6] = 8;
		msod[8] = 2;
		msod[10] = 1025;
		msod[12] = 15;
		msod[13] = -4093;
		msod[14] = 168;
		msod[16] = 15;
		msod[17] = -4092;
		msod[18] = 40;
		msod[20] = 1;
		msod[21] = -4087;
		msod[22] = 16;
		msod[32] = 2;
		msod[33] = -4086;
		msod[34] = 8;
		msod[36] = 1024;
		msod[38] = 5;
		msod[40] = 15;
		msod[41] = -4092;
		msod[42] = 112;
		msod[44] = 322;
		msod[45] = -4086;
		msod[46] = 8;
		msod[48] = 1025;
		msod[50] = 2560;
		msod[52] = 147;

		short[] form = { 15, -4092, 112, 0, 322, -4086, 8, 0, 1026, 0, 2560, 0,
				(short) 147 };

		// Default list of 27 shorts in three-short entries. Type 1 swaps in another 27-short list.
		// Type 30 uses a 30-short list with an extra entry after the first, so every patch below
		// uses slots three higher for type 30.
		short[] opt = { 191, 8, 8, 385, 9, 2048, 386, -32768, 0, 447, 0, 17,
				448, 64, 2048, 459, 9525, 0, 462, 0, 0, 511, 8, 8, 959, 0, 8 };

		switch (type) {
		case 1:
			opt = new short[27];
			opt[0] = 191;
			opt[1] = 8;
			opt[2] = 8;
			opt[3] = 324;
			opt[4] = 4;
			opt[6] = 383;
			opt[8] = 1;
			opt[9] = 447;
			opt[11] = 17;
			opt[12] = 448;
			opt[13] = 64;
			opt[14] = 2048;
			opt[15] = 459;
			opt[16] = 9525;
			opt[18] = 462;
			opt[21] = 511;
			opt[22] = 16;
			opt[23] = 16;
			opt[24] = 959;
			opt[26] = 8;
			break;
		case 2:
			msod[44] = 18;
			form[4] = 18;
			break;
		case 3:
			msod[44] = 50;
			form[4] = 50;
			break;
		case 4:
			msod[44] = 306;
			form[4] = 306;
			break;
		case 30:
			msod[2] = 198;
			msod[14] = 174;
			msod[42] = 118;
			msod[52] = 163;
			form[2] = 118;
			form[12] = 163;
			msod[44] = 34;
			form[4] = 34;
			opt = new short[30];
			opt[0] = 191;
			opt[1] = 8;
			opt[2] = 8;
			opt[3] = 327;
			opt[4] = 10800;
			opt[6] = 385;
			opt[7] = 9;
			opt[8] = 2048;
			opt[9] = 386;
			opt[10] = -32768;
			opt[12] = 447;
			opt[14] = 17;
			opt[15] = 448;
			opt[16] = 64;
			opt[17] = 2048;
			opt[18] = 459;
			opt[19] = 9525;
			opt[21] = 462;
			opt[24] = 511;
			opt[25] = 8;
			opt[26] = 8;
			opt[27] = 959;
			opt[29] = 8;
			break;
		}
		ChartLocInfo boundsRect = info.getShapeLoc();
		// Each patch writes the value part of one entry. A colour of -1, a weight of 0 or a corner
		// of -1 leaves the list's own value in place.
		if (info.bgColor != -1) {
			if (type == 30)
				opt[16] = (short) gws.getColorIndex(info.bgColor);
			else
				opt[13] = (short) gws.getColorIndex(info.bgColor);
		}

		// Type 1 is left out because its list holds other entries at slots 4 and 10.
		if ((info.color != -1) && (type != 1)) {
			if (type == 30) {
				opt[7] = (short) gws.getColorIndex(info.color);
				opt[13] = 16;
			} else {
				opt[4] = (short) gws.getColorIndex(info.color);
				opt[10] = 16;
			}
		}

		// The weight is scaled by 4 * 3175 and split into low and high 16 bits. Weight 1 gives
		// 12700 and 0. Weight 6 gives 76200, stored as 10664 and 1.
		if (info.weight != 0) {
			if (type == 30) {
				opt[19] = (short) ((int) (info.weight * 4.0F * 3175.0F)
						& 0xFFFF);
				opt[20] = (short) (((int) (info.weight * 4.0F * 3175.0F)
						& 0xFFFF0000) >> 16);
			} else {
				opt[16] = (short) ((int) (info.weight * 4.0F * 3175.0F)
						& 0xFFFF);
				opt[17] = (short) (((int) (info.weight * 4.0F * 3175.0F)
						& 0xFFFF0000) >> 16);
			}
		}
		// A given style replaces the style entry's value. Without one, the value in the entry
		// after it is cleared to 0 instead.
		if (info.style != -1) {
			if (type == 30)
				opt[22] = info.style;
			else
				opt[19] = info.style;
		} else {
			if (type == 30)
				opt[25] = 0;
			else
				opt[22] = 0;
		}
		// Only type 30's list has the entry at slot 4, holding 10800, which the corner fraction
		// scales: corner 0.5 gives 5400.
		if (info.corner != -1.0D) {
			if (type == 30)
				opt[4] = (short) ((int) (info.corner * 10800.0D));
		}
		// The first drawing on the sheet carries the full layout, becomes msoDrawing and seeds the
		// running values. gws.initDrawingGroup is called only for this first drawing.
		if (this.drawingCount == 0) {
			gws.initDrawingGroup();
			this.msoDrawing = new MsoDrawing(msod, this.drawingHeader,
					boundsRect, new PicPath(opt), 2);
			this.tailRecords.add(this.chartRecordIndex++, this.msoDrawing);

			this.shapeAnchor1 = this.msoDrawing.options[2];
			this.shapeAnchor2 = this.msoDrawing.options[14];
		} else {
			// Later drawings grow the first drawing's running values by 126 for type 30 and 120
			// otherwise. Type 30's size slots in msod and form are also 6 above the defaults.
			if (type == 30)
				modifyMsoDrawing(126);
			else {
				modifyMsoDrawing(120);
			}
			this.tailRecords.add(this.chartRecordIndex++, new MsoDrawing(form,
					this.drawingHeader, boundsRect, new PicPath(opt), 2));
		}
		// The Obj follows its MsoDrawing, with the shape type as its cmo type.
		this.tailRecords.add(this.chartRecordIndex++, new Obj(new FtCmo(
				(short) type, (short) 1, (short) 24593), new FtEnd(), null,
				null));
		++this.drawingCount;
	}

	/**
	 * Sums getLength over every record the output methods walk: head records, all cells of every
	 * row, the Row records and the tail records. The enumeration order of rowCells does not
	 * matter, since only a total is kept.
	 */
	int getLength() {
		int total = 0;
		int size = this.headRecords.size();
		for (int i = 0; i < size; ++i) {
			total += ((Biff) this.headRecords.get(i)).getLength();
		}
		int rowTotal = this.rows.size();
		Enumeration elements = this.rowCells.elements();
		while (elements.hasMoreElements()) {
			ArrayList row = (ArrayList) elements.nextElement();
			for (int i = 0; i < row.size(); ++i) {
				total += ((Biff) row.get(i)).getLength();
			}
		}
		for (int i = 0; i < rowTotal; ++i) {
			total += ((Biff) this.rows.get(i)).getLength();
		}
		size = this.tailRecords.size();
		for (int i = 0; i < size; ++i) {
			total += ((Biff) this.tailRecords.get(i)).getLength();
		}
		return total;
	}

	public void setDefaultRowHeightOptions(short options) {
		this.defRowHeight.options = options;
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public short getDefaultRowHeightOptions() {
		return this.defRowHeight.options;
	}

	/**
	 * Counts only the current MergeCells record, the one addMergeRegion is filling.
	 */
	public int getNumMergeRegions() {
		return this.mergeCells.regions.size();
	}

	public void setGridLine(boolean b) {
		this.window2.setDspGrid(b);
		this.modified = true;
	}

	public boolean getGridLine() {
		return this.window2.getDspGrid();
	}

	public void setPrintLandscape(boolean b) {
		if (b)
			this.setup.setLandscape(false);
		else
			this.setup.setLandscape(true);
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public void setPrintGridlines(boolean pag) {
		this.printGridlines.value = ((short) (pag ? 1 : 0));

		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	/**
	 * Inserts a text block at index for a chart title or axis label and returns the position after
	 * its closing End. After adding a font through addFont, it writes Text, Begin, Pos, Fontx, Ai,
	 * SeriesText with the label, an optional frame from the label's area, ObjectLink with id, and
	 * End. Callers pass id 1 for the chart title and 3, 2 and 7 for the x, y and z axis names.
	 */
	int addChartLabel(ChartLabelInfo cli, int index, short id,
			GlobalWorksheet gws) {
		try {
			FontInfo info = null;
			int color = 0;
			short clrid;
			info = cli.getFontInfo();
			// Without FontInfo the label uses colour 0 and an Arial font whose height and weight
			// are both 400.
			clrid = (short) gws.getColorIndex(color);
			int fontIdx;
			if (info == null) {
				BFont defFont0 = new BFont((short) 400, (short) 0, clrid,
						(short) 400, (short) 0, (byte) 0, (byte) 0, (byte) 0,
						"Arial");
				fontIdx = addFont(defFont0, gws);
				// addFont put its Fbi at fontInsertIndex, which lies ahead of index within the
				// chart being built. The target slot therefore moved one place, and ++index
				// follows it.
				++index;
				this.tailRecords.add(index++, new Text((byte) 2, (byte) 2, (short) 1,
						color, cli.x, cli.y, cli.width, cli.height, (short) 128,
						clrid, (short) 0, (short) 0));
			} else {
				int color0 = info.getColor();
				clrid = (short) gws.getColorIndex(color0);
				BFont defFont0 = new BFont(info.height, info.style, clrid,
						info.weight, info.escapement, info.underline, (byte) 0,
						(byte) 0, info.name);
				fontIdx = addFont(defFont0, gws);
				++index;
				this.tailRecords.add(index++, new Text(info.hAlign, info.vAlign,
						(short) 1, color0, cli.x, cli.y, cli.width, cli.height,
						(short) 128, clrid, (short) 0, info.orientation));
			}
			this.tailRecords.add(index++, new Begin());
			this.tailRecords.add(index++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
			this.tailRecords.add(index++, new Fontx((short) fontIdx));
			this.tailRecords.add(index++, new Ai((byte) 0, (byte) 1, (short) 0,
					(short) 0, null));
			this.tailRecords.add(index++, new SeriesText((short) 0, cli.text));

			ChartAreaInfo cai = cli.getLabelAreaInfo();
			if (cai != null) {
				// setAreaFormat returns the position after the frame's End, so the ObjectLink
				// follows the frame.
				index = setAreaFormat(index, cai, gws);
			}
			this.tailRecords.add(index++, new ObjectLink(id, (short) 0, (short) 0));
			this.tailRecords.add(index++, new End());
			this.lastModified = System.currentTimeMillis();
			this.modified = true;
			return index;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public boolean getPrintGridlines() {
		if (this.printGridlines.value != 1) {
			return false;
		}
		return true;
	}

	public void setMaxChange(double max) {
		this.delta.maxChange = max;
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public double getMaxChange() {
		return this.delta.maxChange;
	}

	public void setGridset(boolean ina) {
		this.gridSet.value = ((short) (ina ? 1 : 0));
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public boolean getGridset() {
		if (this.gridSet.value != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the width of the first ColInfo whose firstCol..lastCol range covers the column, or
	 * the default width when none does.
	 */
	public short getColumnWidth(short column) {
		ColInfo info = null;
		if (this.colInfos != null) {
			for (int i = 0; i < this.colInfos.size(); ++i) {
				info = (ColInfo) this.colInfos.get(i);
				if ((info.firstCol <= column) && (info.lastCol >= column))
					break;
				info = null;
			}
		}
		if (info != null) {
			return info.width;
		}

		return getDefColWidth();
	}

	/**
	 * Gives one column its own width while keeping colInfos and headRecords in step. The search
	 * stops at the first ColInfo covering the column, or with i equal to the list size, so a new
	 * ColInfo is appended. A one-column range just takes the new width. A range with the column at
	 * one end is shortened by one, and a one-column ColInfo with the old options and xfIndex is
	 * inserted before it. Nothing changes when the width is already wi.
	 */
	public void setColumnWidth(short column, short wi) {
		ColInfo info = null;
		if (this.colInfos == null) {
			this.colInfos = new ArrayList();
		}
		int i = 0;
		while (i < this.colInfos.size()) {
			info = (ColInfo) this.colInfos.get(i);
			if ((info.firstCol <= column) && (info.lastCol >= column))
				break;
			info = null;
			++i;
		}

		if (info != null) {
			if (info.width != wi)
				if ((info.firstCol == column) && (info.lastCol == column)) {
					info.width = wi;
				} else if ((info.firstCol == column) || (info.lastCol == column)) {
					if (info.firstCol == column)
						info.firstCol = (short) (column + 1);
					else {
						info.lastCol = (short) (column - 1);
					}

					short style = 0;
					ColInfo c = new ColInfo(style, style,
							(short) 8, (short) 15, (short) 6);
					c.firstCol = column;
					c.lastCol = column;
					c.options = info.options;
					c.xfIndex = info.xfIndex;
					c.width = wi;

					this.colInfos.add(i, c);
					// Example: for the first ColInfo, colShift is 19, the size is now 1 and i is
					// 0, so 1 + 19 - 1 + 0 = 19, just ahead of DefColWidth. A second, appended one
					// gives 1 + 20 - 2 + 1 = 20.
					this.headRecords.add(1 + this.colShift - this.colInfos.size() + i,
							c);

					++this.colShift;
				}
		} else {
			short style = 0;
			ColInfo c = new ColInfo(style, style,
					(short) 8, (short) 15, (short) 6);
			c.firstCol = column;
			c.lastCol = column;
			c.width = wi;
			this.colInfos.add(i, c);
			this.headRecords.add(1 + this.colShift - this.colInfos.size() + i,
					c);

			++this.colShift;
		}

		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public void setDefColWidth(short width) {
		this.defColWidth.width = width;
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public short getDefColWidth() {
		return this.defColWidth.width;
	}

	/**
	 * Inserts at index a fixed run of five records built from byte buffers and returns the
	 * position after them. The run is one Unknown2, three Unknown3 from one buffer with byte 4 set
	 * to 13, 0 and 4 in turn, and one Unknown5. addChart uses it on the x axis of types 15, 16 and
	 * 17.
	 */
	int addAxisRecords(int index) {
		byte[] buffer = new byte[12];
		buffer[0] = 80;
		buffer[1] = 8;
		buffer[4] = 9;
		buffer[5] = 9;
		buffer[6] = 1;
		buffer[8] = 80;
		buffer[9] = 8;
		buffer[10] = 90;
		buffer[11] = 8;
		this.tailRecords.add(index++, new Unknown2(buffer));

		buffer = new byte[12];
		buffer[0] = 82;
		buffer[1] = 8;
		buffer[4] = 13;
		this.tailRecords.add(index++, new Unknown3(buffer));

		buffer[4] = 0;
		this.tailRecords.add(index++, new Unknown3(buffer));

		buffer[4] = 4;
		this.tailRecords.add(index++, new Unknown3(buffer));

		buffer = new byte[10];
		buffer[0] = 86;
		buffer[1] = 8;
		buffer[4] = 100;
		buffer[6] = 2;
		buffer[8] = 120;
		buffer[9] = -65;
		this.tailRecords.add(index++, new Unknown5(buffer));

		this.lastModified = System.currentTimeMillis();
		this.modified = true;
		return index;
	}

	/**
	 * Removes one region from the current MergeCells by its position. When none are left, the
	 * record itself leaves tailRecords, and the next addMergeRegion makes a new one.
	 */
	public void removeMergeRegion(int index) {
		this.mergeCells.regions.remove(index);
		if (this.mergeCells.regions.size() == 0) {
			this.mergeCellsIndex = this.tailRecords.indexOf(this.mergeCells);
			this.mergeCells = null;
			this.tailRecords.remove(this.mergeCellsIndex);
			this.mergeCellsIndex = 0;
		}
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	/**
	 * Completes the inline-to-shared switch that addLabel starts. Each BLabel recorded in
	 * labelIndexes is found in its row by column and replaced with a LabelSST carrying the same
	 * row, column, ixfe and the stored index. Until this runs, the first cell of each repeated
	 * short text stays inline.
	 */
	public void converLabel() {
		Enumeration keys = this.labelIndexes.keys();
		while (keys.hasMoreElements()) {
			BLabel key = (BLabel) keys.nextElement();
			int row = key.row;
			ArrayList cells = (ArrayList) this.rowCells.get(new Integer(row));
			for (int i = 0; i < cells.size(); ++i) {
				Blank blank = (Blank) cells.get(i);
				if ((!(blank instanceof BLabel)) || (key.col != blank.col))
					continue;
				int index = ((Integer) this.labelIndexes.get(key)).intValue();
				cells.set(i, new LabelSST(blank.row, blank.col, blank.ixfe,
						index));
				this.rowCells.put(new Integer(row), cells);
			}
		}
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public void setRecalc(boolean sr) {
		this.saveRecalc.value = ((short) (sr ? 1 : 0));

		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public boolean getRecalc() {
		if (this.saveRecalc.value != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Adds an image as an MsoDrawing followed by an Obj of cmo type 8, both at chartRecordIndex.
	 * The image is registered through gws.drawingGroupIndex, whose result goes into option slot 1.
	 * With a hyperlink, the list grows to 30 shorts by an entry holding the link length placed
	 * before the last entry, and the drawing carries the HLink. The slots patched below are the
	 * same in both lists.
	 */
	public void addPicture(GlobalWorksheet gws, String url, ImgInfo imgInfo,
			HLink hlink) {
		short[] msod = new short[53];
		msod[0] = 15;
		msod[1] = -4094;
		msod[2] = 242;
		msod[4] = 16;
		msod[5] = -4088;
		msod[6] = 8;
		msod[8] = 2;
		msod[10] = 1025;
		msod[12] = 15;
		msod[13] = -4093;
		msod[14] = 218;
		msod[16] = 15;
		msod[17] = -4092;
		msod[18] = 40;
		msod[20] = 1;
		msod[21] = -4087;
		msod[22] = 16;
		msod[32] = 2;
		msod[33] = -4086;
		msod[34] = 8;
		msod[36] = 1024;
		msod[38] = 5;
		msod[40] = 15;
		msod[41] = -4092;
		msod[42] = 162;
		msod[44] = 1202;
		msod[45] = -4086;
		msod[46] = 8;
		msod[48] = 1025;
		msod[50] = 2560;
		msod[52] = 147;

		short[] form = new short[13];
		form[0] = 15;
		form[1] = -4092;
		form[2] = 152;
		form[4] = 1202;
		form[5] = -4086;
		form[6] = 8;
		form[8] = 1027;
		form[10] = 2560;
		form[12] = 147;

		int clst_idx = gws.drawingGroupIndex(imgInfo.img);
		short[] opt = { 16644, (short) clst_idx, 0, -16123, 80, 0, 319, 0, 6,
				447, 0, 17, 448, 10, 2048, 459, 9525, 0, 462, 0, 0, 511, 0, 8,
				959, 0, 8 };

		// The hyperlink variant also raises slot 52 of msod and slot 12 of form from 147 to 163.
		if (hlink != null) {
			msod[52] = 163;
			form[12] = 163;
			opt = new short[30];
			opt[0] = 16644;
			opt[1] = (short) clst_idx;
			opt[3] = -16123;
			opt[4] = 80;
			opt[6] = 319;
			opt[8] = 6;
			opt[9] = 447;
			opt[11] = 17;
			opt[12] = 448;
			opt[13] = 10;
			opt[14] = 2048;
			opt[15] = 459;
			opt[16] = 9525;
			opt[18] = 462;
			opt[21] = 511;
			opt[23] = 8;
			opt[24] = -15486;
			opt[25] = ((short) hlink.length);
			opt[27] = 959;
			opt[28] = 8;
			opt[29] = 8;
		}
		int bColor = imgInfo.getBColor();
		if (imgInfo.getBColor() != -1) {
			opt[22] = (short) gws.getColorIndex(bColor);
		}
		int bwidth = imgInfo.getBWeight();
		if (bwidth != 0) {
			// Example: bwidth 2 gives 4 * 2 * 3175 = 25400, stored as 25400 and 0.
			opt[16] = (short) ((4 * bwidth * 3175) & 0xFFFF);
			opt[17] = (short) ((bwidth * 4 * 3175 & 0xFFFF0000) >> 16);
		}
		short bStyle = imgInfo.getBStyle();
		if (bStyle != 0) {
			opt[19] = bStyle;
		}
		if (imgInfo.color != 0) {
			opt[7] = imgInfo.color;
		}
		// The first picture becomes msoDrawing with the 53-short layout and seeds shapeAnchor1 and
		// shapeAnchor2 from its options. Later pictures use form.
		if (this.drawingCount == 0) {
			this.msoDrawing = new MsoDrawing(msod, this.drawingHeader,
					imgInfo.imgLoc, new PicPath(opt, url), 3);
			if (hlink != null) {
				this.msoDrawing.setHLink(hlink);
			}
			this.shapeAnchor1 = this.msoDrawing.options[2];
			this.shapeAnchor2 = this.msoDrawing.options[14];

			this.tailRecords.add(this.chartRecordIndex++, this.msoDrawing);
		} else {
			MsoDrawing m = new MsoDrawing(form, this.drawingHeader,
					imgInfo.imgLoc, new PicPath(opt, url), 3);
			if (hlink != null) {
				m.setHLink(hlink);
			}
			this.tailRecords.add(this.chartRecordIndex++, m);
			// The record is built before this call, so the running values grow by its own length
			// rather than by a fixed amount.
			modifyMsoDrawing(m.length);
		}
		++this.drawingCount;
		this.tailRecords.add(this.chartRecordIndex++, new Obj(new FtCmo(
				(short) 8, (short) 1, (short) 24593), new FtEnd(), new FtCf(
				(short) -1), new FtPioGrbit((short) 1)));
	}

	public void addPicture(GlobalWorksheet gws, String url, ImgInfo imgInfo) {
		addPicture(gws, url, imgInfo, null);
	}

	/**
	 * Adds a region to the current MergeCells and returns its position within that record. A
	 * MergeCells is created on first use, and again once the current one holds 1023 regions, each
	 * time just before the last tail record. Example: with 1023 regions stored, the next call
	 * starts a new record and returns 0. The full record stays in tailRecords, but the merge
	 * getters no longer reach it.
	 */
	public int addMergeRegion(Region region) {
		if (this.mergeCells == null) {
			this.mergeCells = new MergeCells();
			this.mergeCellsIndex = (this.tailRecords.size() - 1);
			this.tailRecords.add(this.mergeCellsIndex, this.mergeCells);
		}
		if (getNumMergeRegions() == 1023) {
			this.mergeCells = new MergeCells();
			this.mergeCellsIndex = (this.tailRecords.size() - 1);
			this.tailRecords.add(this.mergeCellsIndex, this.mergeCells);
		}
		this.mergeCells.regions.add(region);

		this.lastModified = System.currentTimeMillis();
		this.modified = true;
		return this.mergeCells.regions.size() - 1;
	}

	/**
	 * Writes the sheet in list order: head records, then each Row's cells in row order, then all
	 * Row records, then tail records. Each record is rendered into ras from position 0, and the
	 * length it returns is copied to out. This is the same set of records getLength sums.
	 */
	void output(OutputStream out, RandomAccessStream ras) {
		try {
			int size = this.headRecords.size();
			for (int i = 0; i < size; ++i) {
				ras.seek(0);
				ras.write(((Biff) this.headRecords.get(i)).output(ras), out);
			}
			int rowSize = this.rows.size();
			for (int i = 0; i < rowSize; ++i) {
				int rowIdx = ((Row) this.rows.get(i)).rw;
				ArrayList row = (ArrayList) this.rowCells.get(new Integer(rowIdx));
				for (int j = 0; j < row.size(); ++j) {
					ras.seek(0);
					Biff biff = (Biff) row.get(j);
					// A BLabel receives the stream through its out field during output, and its
					// return value is not used. Whatever it left in ras, as counted by getPointer,
					// is written only when that count is above 0.
					if (biff instanceof BLabel) {
						((BLabel) biff).out = out;
						biff.output(ras);
						((BLabel) biff).out = null;
						int lenth = ras.getPointer();
						if (lenth > 0) {
							ras.write(lenth, out);
						}
					} else {
						ras.write(biff.output(ras), out);
					}
				}
			}
			for (int i = 0; i < rowSize; ++i) {
				ras.seek(0);
				ras.write(((Biff) this.rows.get(i)).output(ras), out);
			}
			size = this.tailRecords.size();
			for (int i = 0; i < size; ++i) {
				ras.seek(0);
				ras.write(((Biff) this.tailRecords.get(i)).output(ras), out);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Same walk as the stream version, except that all Row records are written before any cells.
	 */
	void output(RandomAccessFile out, RandomAccessStream ras) {
		try {
			int size = this.headRecords.size();
			for (int i = 0; i < size; ++i) {
				ras.seek(0);
				ras.write(((Biff) this.headRecords.get(i)).output(ras), out);
			}
			int rowSize = this.rows.size();
			for (int i = 0; i < rowSize; ++i) {
				ras.seek(0);
				ras.write(((Biff) this.rows.get(i)).output(ras), out);
			}
			for (int i = 0; i < rowSize; ++i) {
				int rowIdx = ((Row) this.rows.get(i)).rw;
				ArrayList row = (ArrayList) this.rowCells.get(new Integer(rowIdx));
				for (int j = 0; j < row.size(); ++j) {
					ras.seek(0);
					Biff biff = (Biff) row.get(j);
					// Here the BLabel is handed the file through its file field instead of a
					// stream, and the leftover bytes in ras are handled the same way.
					if (biff instanceof BLabel) {
						((BLabel) biff).file = out;
						biff.output(ras);
						((BLabel) biff).file = null;
						int lenth = ras.getPointer();
						if (lenth > 0) {
							ras.write(lenth, out);
						}
					} else {
						ras.write(((Biff) row.get(j)).output(ras), out);
					}
				}
			}
			size = this.tailRecords.size();
			for (int i = 0; i < size; ++i) {
				ras.seek(0);
				ras.write(((Biff) this.tailRecords.get(i)).output(ras), out);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Adds size to the first drawing's two running values and stores them back in its anchor
	 * words. Up to 65535 only the low slot is written. Beyond that the high 16 bits go into the
	 * following slot. Example: 65600 stores 64 in anchor[2] and 1 in anchor[3]. It needs
	 * msoDrawing, which exists once a first drawing has been added.
	 */
	public void modifyMsoDrawing(int size) {
		this.shapeAnchor1 += size;
		this.shapeAnchor2 += size;
		// The cast keeps the low 16 bits. While a value fits, options[3] and options[15] keep
		// whatever they held.
		if (this.shapeAnchor1 <= 65535)
			this.msoDrawing.options[2] = ((short) this.shapeAnchor1);
		else {
			this.msoDrawing.options[2] = ((short) (this.shapeAnchor1 & 0xFFFF));
			this.msoDrawing.options[3] = ((short) (this.shapeAnchor1 >>> 16 & 0xFFFF));
		}
		if (this.shapeAnchor2 <= 65535)
			this.msoDrawing.options[14] = ((short) this.shapeAnchor2);
		else {
			this.msoDrawing.options[14] = ((short) (this.shapeAnchor2 & 0xFFFF));
			this.msoDrawing.options[15] = ((short) (this.shapeAnchor2 >>> 16 & 0xFFFF));
		}
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public void setWSBool(short flags) {
		this.wsBool.options = flags;
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public short getWSBool() {
		return this.wsBool.options;
	}

	/**
	 * Marks Window2 frozen and inserts a Pane right after it. A row or column at or below 0 counts
	 * as absent. Both present give p 0 at that row and column. Only a column gives p 1 with row 0.
	 * Only a row gives p 2 with column 0. Neither gives p 0 at 5, 5. Example: row 0 and column 3
	 * make Pane(0, 3, 1), and getFrozen then returns {0, 3}.
	 */
	public void setFreezePane(short row, short col) {
		this.frozenPane = new short[2];
		this.window2.setFrozen(true);
		int p = 0;
		short y = row;
		short x = col;
		if ((row > 0) && (col > 0))
			p = 0;
		else if ((row <= 0) && (col > 0)) {
			y = 0;
			p = 1;
		} else if ((col <= 0) && (row > 0)) {
			x = 0;
			p = 2;
		} else {
			x = 5;
			y = 5;
			p = 0;
		}
		this.freezeIndex = this.tailRecords.indexOf(this.window2);
		this.tailRecords.add(this.freezeIndex + 1, new Pane(y, x, (byte) p));
		this.frozenPane[0] = y;
		this.frozenPane[1] = x;
		this.frozen = true;
	}

	/**
	 * Inserts at index a fixed run of records built from byte buffers and ending with Unknown8,
	 * returning the position after it. addChart calls it instead of a ValueRange for the first
	 * value axis, and after the ValueRange for the second one.
	 */
	int addYScaleRecords(int index, int YCaretValue) {
		try {
			byte[] buffer = new byte[12];
			buffer[0] = 80;
			buffer[1] = 8;
			buffer[4] = 9;
			buffer[5] = 9;
			buffer[6] = 1;
			buffer[8] = 80;
			buffer[9] = 8;
			buffer[10] = 90;
			buffer[11] = 8;
			this.tailRecords.add(index++, new Unknown2(buffer));

			buffer = new byte[12];
			buffer[0] = 82;
			buffer[1] = 8;
			buffer[4] = 13;
			this.tailRecords.add(index++, new Unknown3(buffer));

			buffer = new byte[12];
			buffer[0] = 82;
			buffer[1] = 8;
			this.tailRecords.add(index++, new Unknown3(buffer));

			buffer = new byte[12];
			buffer[0] = 82;
			buffer[1] = 8;
			buffer[4] = 4;
			buffer[8] = 1;
			this.tailRecords.add(index++, new Unknown3(buffer));

			buffer = new byte[16];
			buffer[0] = 87;
			buffer[1] = 8;
			// Stored in a single byte, so only the low 8 bits of YCaretValue survive: 300 becomes
			// 44.
			buffer[4] = ((byte) YCaretValue);
			buffer[12] = 89;
			buffer[13] = 64;
			buffer[14] = 1;
			this.tailRecords.add(index++, new Unknown9(buffer));

			buffer = new byte[12];
			buffer[0] = 84;
			buffer[1] = 8;
			buffer[4] = 16;
			this.tailRecords.add(index++, new Unknown7(buffer));

			// Six records are wrapped in Unknown6: Text, Begin, Pos, Ai, ObjectLink with id 12,
			// and End, forming a nested text block.
			this.tailRecords
					.add(index++, new Unknown6(new Text((byte) 2, (byte) 2,
							(short) 1, 0, -21, -32, 0, 0, (short) 208,
							(short) 77, (short) 16, (short) 0)));

			this.tailRecords.add(index++, new Unknown6(new Begin()));

			this.tailRecords.add(index++, new Unknown6(new Pos((short) 2,
					(short) 2, 0, 0, 0, 0)));

			this.tailRecords.add(index++, new Unknown6(new Ai((byte) 0, (byte) 1,
					(short) 0, (short) 0, null)));

			this.tailRecords.add(index++, new Unknown6(new ObjectLink(
					(short) 12, (short) 0, (short) 0)));

			this.tailRecords.add(index++, new Unknown6(new End()));

			buffer = new byte[6];
			buffer[0] = 85;
			buffer[1] = 8;
			buffer[4] = 16;
			this.tailRecords.add(index++, new Unknown8(buffer));

			return index;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public void setHCenter(boolean cen) {
		this.hCenter.value = ((short) (cen ? 1 : 0));
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public boolean getHCenter() {
		if (this.hCenter.value != 1) {
			return false;
		}
		return true;
	}

	public void setVCenter(boolean cen) {
		this.vCenter.value = ((short) (cen ? 1 : 0));
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public boolean getVCenter() {
		if (this.vCenter.value != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the stored array itself, so a caller's changes reach it. It is null when no pane is
	 * held.
	 */
	public short[] getFrozen() {
		return this.frozenPane;
	}

	public void setHeader(String s) {
		this.header.setHeader(s);
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public String getHeader() {
		return this.header.getHeader();
	}

	public void setIteration(boolean i) {
		this.iteration.value = ((short) (i ? 1 : 0));
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public void setDefaultRowHeight(short den) {
		this.defRowHeight.defaultHeight = den;
		this.defRowHeight.setIncompatible(true);
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public short getDefaultRowHeight() {
		return this.defRowHeight.defaultHeight;
	}

	/**
	 * A row with a cell list already has a Row in rows, found here by a linear scan. Otherwise a
	 * default Row is made and added. Either way the Row is marked unsynced before its height is
	 * set.
	 */
	public void setRowHeight(int row, short height) {
		if (this.rowCells.get(new Integer(row)) != null) {
			for (int i = 0; i < this.rows.size(); ++i) {
				Row rowObj = (Row) this.rows.get(i);
				if (rowObj.rw == row) {
					rowObj.setUnsynced(true);
					rowObj.setHeight(height);

					break;
				}
			}
		} else {
			Row rowObj = new Row((short) row, (short) 0, (short) 1,
					(short) 255, (short) 0, (short) 0, (short) 0);
			rowObj.setUnsynced(true);
			rowObj.setHeight(height);
			addRow(rowObj);
		}
	}

  /**
   * Leaves every record field null and every list empty. Setters and getters that read a record
   * field need it filled first.
   */
  Worksheet() {
  }

  /**
   * Lays out a new sheet's records in file order and gives each setter its record object.
   */
  public Worksheet(String name)
  {
    this.headRecords.add(new Bof((short)16, (short)3515, 193));
    this.index = new Index();
    this.headRecords.add(this.index);

    this.calcMode = new CalcMode();
    this.calcMode.mode = 1;
    this.headRecords.add(this.calcMode);

    this.calcCount = new CalcCount();
    this.calcCount.count = 100;
    this.headRecords.add(this.calcCount);

    this.refMode = new RefMode();
    this.refMode.value = 1;
    this.headRecords.add(this.refMode);

    this.iteration = new Iteration();
    this.headRecords.add(this.iteration);

    this.delta = new Delta();
    this.delta.maxChange = 0.001D;
    this.headRecords.add(this.delta);

    this.saveRecalc = new SaveRecalc();
    this.saveRecalc.value = 1;
    this.headRecords.add(this.saveRecalc);

    this.printHeaders = new PrintHeaders();
    this.headRecords.add(this.printHeaders);

    this.printGridlines = new PrintGridlines();
    this.headRecords.add(this.printGridlines);

    this.gridSet = new GridSet();
    this.gridSet.value = 1;
    this.headRecords.add(this.gridSet);

    this.headRecords.add(new Guts((short)0, (short)0, (short)0, (short)0));

    this.defRowHeight = new DefRowHeight();
    this.defRowHeight.options = 0;
    this.defRowHeight.defaultHeight = 255;
    this.headRecords.add(this.defRowHeight);

    this.wsBool = new WsBool();
    this.wsBool.options = 1217;
    this.headRecords.add(this.wsBool);

    this.header = new Header("");
    this.headRecords.add(this.header);
    this.footer = new Footer("");
    this.headRecords.add(this.footer);

    this.hCenter = new Hcenter();
    this.headRecords.add(this.hCenter);

    this.vCenter = new Vcenter();
    this.headRecords.add(this.vCenter);

    this.setup = new Setup((short)1, (short)100, (short)1, (short)1, (short)1, (short)2, (short)300, (short)300, 0.5D, 0.5D, (short)0);
    this.headRecords.add(this.setup);
    this.defColWidth = new DefColWidth();
    this.defColWidth.width = 8;
    this.headRecords.add(this.defColWidth);

    this.dimensions = new Dimensions();
    // 19 is DefColWidth's position in headRecords, counting Bof as 0. setColumnWidth puts ColInfo
    // records from there on, pushing DefColWidth and Dimensions back.
    this.colShift = 19;
    this.headRecords.add(this.dimensions);
    this.window2 = new Window2((short)1718, (short)0, (short)0, 64, (short)0, (short)0);
    // The tail starts as Window2, Selection, Eof. Drawings go in ahead of Window2 through
    // chartRecordIndex 0, panes go right after it, and merges and hyperlinks go ahead of the final
    // Eof.
    this.tailRecords.add(this.window2);
    this.freezeIndex = 0;
    this.tailRecords.add(new Selection((byte)3, (short)0, (short)0, (short)0, (short)1));

    this.tailRecords.add(new Eof());
    this.lastModified = System.currentTimeMillis();
    this.modified = true;
  }

	public void setCalcMode(short mode) {
		this.calcMode.mode = mode;
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public short getCalcMode() {
		return this.calcMode.mode;
	}

	public void setPageBreak(boolean b) {
		this.window2.setSLV(b);
		this.modified = true;
	}

	public boolean getPageBreak() {
		return this.window2.getSLV();
	}

	/**
	 * Acts only while frozen is set. It removes whatever record now follows Window2, which is
	 * where setFreezePane placed its Pane.
	 */
	public void clearFreeze() {
		if (this.frozen) {
			this.window2.setFrozen(false);
			this.freezeIndex = this.tailRecords.indexOf(this.window2);
			this.tailRecords.remove(this.freezeIndex + 1);
			this.frozenPane = null;
			this.frozen = false;
		}
	}

	/**
	 * Indexes into the current MergeCells record only.
	 */
	public Region getMergeRegionAt(int index) {
		return (Region) this.mergeCells.regions.get(index);
	}

	/**
	 * Adds a text cell, creating its row if needed and reusing texts already seen on this sheet
	 * through labelCache. With gws.shareLabel every label becomes a LabelSST. Otherwise a short text
	 * is first stored inline as a BLabel. Its second use moves the text into the shared-string
	 * table and later uses share that index. Long text always goes to the table.
	 */
	public void addLabel(BLabel label, GlobalWorksheet gws) 
	{
		// -1 means the row is new, so a default Row is created before any cell is placed.
		int rcNum = getIndex(this.rows, label.row);

		int len = label.label.getLength();

		if (rcNum == -1) {
			addRow(new Row((short) label.row, (short) 0,
					(short) 1, (short) 255, (short) 0, (short) 0,
					(short) 0));
		}
		String str = label.label.toString();
		Blank lt = (Blank) this.labelCache.get(str);

		if (gws.shareLabel) {
			// A text counts as short up to 513 when bit 0 of flags is set, and up to 258
			// otherwise. Each path stores addString's result minus one as the LabelSST index.
			if (len <= (((label.label.flags & 1) == 1) ? 513 : 258)) {
				if (lt == null) {
					// First use of a short text with sharing on: it goes straight into the table,
					// and the LabelSST is cached, so repeats reuse its index.
					int idx = gws.addString(label.label, true);
					LabelSST ls = new LabelSST(label.row, label.col,
							label.ixfe, idx - 1);

					this.labelCache.put(str, ls);
					addCell(ls);
				} else {
					int idx = ((LabelSST) lt).index;
					LabelSST ls = new LabelSST(label.row, label.col,
							label.ixfe, idx);
					addCell(ls);
				}
			} else if (lt == null) {
				if (gws.sst == null) {
					gws.insertSST();
				}
				int idx = gws.addString(label.label, true);
				LabelSST ls = new LabelSST(label.row, label.col,
						label.ixfe, idx - 1);
				this.labelCache.put(str, ls);
				addCell(ls);
			} else {
				int idx = ((LabelSST) lt).index;
				LabelSST ls = new LabelSST(label.row, label.col,
						label.ixfe, idx);
				addCell(ls);
			}
		} else if (len <= (((label.label.flags & 1) == 1) ? 513 : 258)) {
			if (lt == null) {
				this.labelCache.put(str, label);
				addCell(label);
			} else if ((lt instanceof BLabel)) {
				if (gws.sst == null) {
					gws.insertSST();
				}
				int idx = gws.addString(((BLabel) lt).label, true) - 1;
				this.labelIndexes.put(lt, new Integer(idx));
				LabelSST ls = new LabelSST(label.row, label.col,
						label.ixfe, idx);
				this.labelCache.put(str, ls);
				addCell(ls);
			} else if (lt instanceof LabelSST) {
				int idx = ((LabelSST) lt).index;
				LabelSST ls = new LabelSST(label.row, label.col,
						label.ixfe, idx);
				addCell(ls);
			}
		}
		else if (lt == null) {
			if (gws.sst == null) {
				gws.insertSST();
			}
			int idx = gws.addString(label.label, true);
			LabelSST ls = new LabelSST(label.row, label.col,
					label.ixfe, idx - 1);
			this.labelCache.put(str, ls);
			addCell(ls);
		} else if (lt instanceof LabelSST) {
			int idx = ((LabelSST) lt).index;
			LabelSST ls = new LabelSST(label.row, label.col,
					label.ixfe, idx);
			addCell(ls);
		}

		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public void setPrintHeaders(boolean ph) {
		this.printHeaders.value = ((short) (ph ? 1 : 0));
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	/**
	 * Inserts the HLink just before the last tail record and makes sure the linked cell exists.
	 * The cell style is xf 15 unless a font is given; then an Xf using that font's workbook index
	 * is looked up through gws. An existing cell at the link's first row and column takes that
	 * style unless isImg is set. When no cell is there, a label holding hlink.location is added
	 * through addLabel.
	 */
	public void addHyperLink(HLink hlink, GlobalWorksheet gws,
			String defaultFontName, BFont font, boolean isImg) {
		int i = 0;
		short row = hlink.rowFirst;
		short col = hlink.colFirst;
		int xfIndex = 15;
		this.tailRecords.add(this.tailRecords.size() - 1, hlink);

		if (font != null) {
			int fontIndex = gws.getFontIndex(font);

			Xf ft = new Xf();
			ft.setFontIndex((short) fontIndex);
			xfIndex = gws.getXfIndex(ft);
		}
		ArrayList alc = (ArrayList) this.rowCells.get(new Integer(row));
		if (alc != null) {
			i = 0;
			int size = alc.size();
			// i stops at the first cell in the link's column. Reaching size means none was found,
			// and a label is then created even when isImg is set.
			while (i < size) {
				Blank blank = (Blank) alc.get(i);
				if (blank.col != col) {
					i++;
				} else {
					if (isImg)
						break;
					blank.setIxfe(xfIndex);
					break;
				}
			}
			if (i == size)
				addLabel(new BLabel(row, col, xfIndex, hlink.location,
						defaultFontName), gws);
		} else {
			addLabel(new BLabel(row, col, xfIndex, hlink.location,
					defaultFontName), gws);
		}

		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public void setRefMode(short mode) {
		this.refMode.value = mode;
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	public short getRefMode() {
		return this.refMode.value;
	}

	/**
	 * Returns the sorted insertion position for a Row among Rows ordered by rw. It gives 0 for an
	 * empty list or a key below the first, and size for a key above the last. Otherwise the search
	 * finds m with rw[m-1] < key < rw[m], or stops at an equal rw. Example with 2, 5, 9 and key 7:
	 * m 1 has 5 < 7, so l becomes 2; then m 2 has 5 < 7 < 9, and 2 is returned.
	 */
	int getIndex(ArrayList array, Row row) {
		int l = 0;
		int m = 0;
		int h = array.size();
		int key = row.rw;

		if (h == 0) {
			return 0;
		}
		if (key < ((Row) array.get(0)).rw) {
			return 0;
		}

		h--;
		if (key > ((Row) array.get(h)).rw) {
			return h + 1;
		}

		l = 1;
		while (l <= h) {
			m = (l + h) / 2;
			Row temp = (Row) array.get(m);
			Row newTemp = (Row) array.get(m - 1);

			if ((((temp.rw > key) ? 1 : 0) & ((newTemp.rw < key) ? 1 : 0)) != 0) {
				return m;
			}
			if (temp.rw > key)
				h = m - 1;
			else if (temp.rw < key)
				l = m + 1;
			else
				return m;
		}
		return -1;
	}

	/**
	 * Finds the position of the Row whose rw equals the given number, or returns -1. The first and
	 * last entries are checked directly, and the binary search covers those between, so rows must
	 * be sorted. Example with 2, 5, 9: key 5 hits mid 1 and returns 1; key 6 moves low past high
	 * and gives -1.
	 */
	int getIndex(ArrayList array, int low) {
		int mid = 0;
		int high = array.size() - 1;
		int key = low;

		if (array.size() == 0) {
			return -1;
		}
		if (key == ((Row) array.get(0)).rw) {
			return 0;
		}
		if (key == ((Row) array.get(high)).rw) {
			return high;
		}

		low = 1;
		high--;
		while (low <= high) {
			mid = (low + high) / 2;
			Row temp = (Row) array.get(mid);
			if (temp.rw > key) {
				high = mid - 1;
			} else {
				if (temp.rw >= key)
					return mid;
				low = mid + 1;
			}
		}
		return -1;
	}

	/**
	 * Returns where a cell of the given column belongs among cells sorted by col. It gives 0 for
	 * an empty list or a column at or below the first, and size for one beyond the last. Otherwise
	 * it returns the first position whose column is at least the key.
	 */
	int getIndex(ArrayList array, Blank label) {
		int l = 0;
		int m = 0;
		int h = array.size();
		int key = label.col;

		if (h == 0) {
			return 0;
		}
		if (key <= ((Blank) array.get(0)).col) {
			return 0;
		}

		h--;
		if (key > ((Blank) array.get(h)).col) {
			return h + 1;
		}

		l = 1;
		while (l <= h) {
			m = (l + h) / 2;
			Blank temp = (Blank) array.get(m);
			Blank newTemp = (Blank) array.get(m - 1);

			if ((((temp.col > key) ? 1 : 0) & ((newTemp.col < key) ? 1 : 0)) != 0) {
				return m;
			}
			if (temp.col > key)
				h = m - 1;
			else if (temp.col >= key)
				return m;
			else
				l = m + 1;
		}

		return -1;
	}

	public boolean getPrintHeaders() {
		if (this.printHeaders.value != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Inserts a frame block at index and returns the position after its End. The block is Frame,
	 * Begin, LineFormat, the area records, then End. With cai null, the border and fill take fixed
	 * values instead.
	 */
	int setAreaFormat(int index, ChartAreaInfo cai, GlobalWorksheet gws) {
		if (cai != null) {
			this.tailRecords.add(index++, new Frame(cai.getBorder(), (short) 3));
			this.tailRecords.add(index++, new Begin());
			LineFormatInfo laInfo = cai.getBorderFormat();
			AreaFormatInfo aInfo = cai.getAreaFormat();
			this.tailRecords.add(index++, new LineFormat(laInfo.color,
					laInfo.pattern, laInfo.weight, laInfo.flags, gws));
			index = addAreaFormat(index, aInfo, gws);
		} else {
			this.tailRecords.add(index++, new Frame((short) 0, (short) 3));
			this.tailRecords.add(index++, new Begin());
			this.tailRecords.add(index++, new LineFormat(0, (short) 5,
					(short) 65535, (short) 8, (short) 77));
			this.tailRecords.add(index++, new AreaFormat(16777215, 0,
					(short) 1, (short) 1, (short) 9, (short) 8));
		}
		this.tailRecords.add(index++, new End());
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
		return index;
	}

	/**
	 * Compiles the formula text into tokens when only text is given, and returns the compiler's
	 * errors followed by its warnings. Given tokens and no text, it returns null. With both or
	 * neither, it returns a fixed prompt message.
	 */
	public StringBuffer addFormula(Formula fla, GlobalWorksheet gws) throws IOException 
	{
		StringBuffer errors;
		Script sc = new Script();

		if ((fla.tokens == null) && (fla.text != null)) {
			fla.tokens = sc.compile(fla.text, fla);
			errors = sc.getErrors();
			errors.append(sc.getWarnnings().toString());

			// tokenLength is 0 when compile produced no tokens.
			fla.tokenLength = ((fla.tokens == null) ? 0 : (short) fla.tokens.length);
		} else if ((fla.tokens != null) && (fla.text == null)) {
			errors = null;
		} else {
			errors = new StringBuffer("Please Input the formula expression");
		}
		// The cell is added only when errorCount is 0 and tokens exist, while formulaCount rises
		// on every call.
		if ((sc.errorCount == 0) && (fla.tokens != null)) {
			addCell(fla);
		}
		this.formulaCount += 1;

		return errors;
	}

	/**
	 * Builds one embedded chart: a drawing record and an Obj of cmo type 5, then a full chart
	 * substream from Bof to Eof, all at chartRecordIndex. Begin and End pairs nest the chart, each
	 * series, the default texts, the axes, the chart group, the legend, the title and the cached
	 * data cells. Types 15, 16 and 17 get a second axis group and split their series between two
	 * groups; type 1 gets no axes. Two fonts added near the start serve the DefaultText blocks,
	 * and later fonts join them through fontInsertIndex.
	 */
	public void addChart(ChartInfo info, GlobalWorksheet gws, String defaultFontName)
			throws IOException {
		short[] opt = { 127, 260, 260, 191, 8, 8, 385, 78, 2048, 387, 77, 2048,
				447, 16, 17, 448, 77, 2048, 511, 8, 8, 575, 0, 2, 959, 0, 8 };
		int type = 0;

		ChartTypeInfo chartType = info.getChartTypeInfo();
		ChartLocInfo chartLoc = info.getChartLocInfo();
		ChartAreaInfo chartArea = info.getChartAreaInfo();
		ChartPaperInfo chartPaper = info.getPaperInfo();

		if (chartType != null) {
			type = chartType.getChartType();
		}
		// As in addShapes, the first drawing initialises gws's drawing group and becomes
		// msoDrawing. Later charts use chartShapeTemplate and grow the running values by 120.
		if (this.drawingCount == 0) {
			gws.initDrawingGroup();

			this.msoDrawing = new MsoDrawing(this.shapeTemplate,
					this.drawingHeader, chartLoc, new PicPath(opt), 1);
			this.tailRecords.add(this.chartRecordIndex++, this.msoDrawing);
		} else {
			this.tailRecords.add(this.chartRecordIndex++, new MsoDrawing(
					this.chartShapeTemplate, this.drawingHeader, chartLoc,
					new PicPath(opt), 1));

			modifyMsoDrawing(120);
		}

		// cmo type 5 is the value input checks before handing the following records to
		// readChartRecords.
		this.tailRecords.add(this.chartRecordIndex++, new Obj(new FtCmo(
				(short) 5, (short) 1, (short) 24593), new FtEnd(), null, null));

		this.tailRecords.add(this.chartRecordIndex++, new Bof((short) 32,
				(short) 6319, 16585));
		this.tailRecords.add(this.chartRecordIndex++, new Header(""));
		this.tailRecords.add(this.chartRecordIndex++, new Footer(""));
		this.tailRecords.add(this.chartRecordIndex++, new Hcenter());
		this.tailRecords.add(this.chartRecordIndex++, new Vcenter());
		this.tailRecords.add(this.chartRecordIndex++, new Setup((short) 0,
				(short) 18, (short) 1, (short) 1, (short) 1, (short) 4,
				(short) 0, (short) 1976, 0.5D, 0.5D, (short) 15));

		this.tailRecords.add(this.chartRecordIndex++, new Unknown((short) 3));
		int[] fontIndex = new int[2];
		BFont h = new BFont();
		// Fonts go here, between Unknown and Protect. Pointing fontInsertIndex at this slot makes
		// every font added for this chart join the run, with chartRecordIndex stepping over each
		// one.
		this.fontInsertIndex = this.chartRecordIndex;
		for (int i = 0; i < 2; ++i) {
			fontIndex[i] = addFont(h, gws);
			++this.chartRecordIndex;
		}

		this.tailRecords.add(this.chartRecordIndex++, new Protect());
		this.tailRecords.add(this.chartRecordIndex++, new Units());

		this.tailRecords.add(this.chartRecordIndex++, new Chart(info.x, info.y,
				info.width, info.height));
		this.tailRecords.add(this.chartRecordIndex++, new Begin());
		this.tailRecords.add(this.chartRecordIndex++, new Scl((short) 1,
				(short) 1));
		this.tailRecords.add(this.chartRecordIndex++,
				new PlotGrowth(35661, 55120));
		this.chartRecordIndex = setAreaFormat(this.chartRecordIndex, chartArea,
				gws);

		// serSize drives both the series records here and the data cells at the end of the
		// substream.
		int serSize = chartType.getSeriesSize();
		short groupIndex;
		// For types 15, 16 and 17, each series gets the same Ai layout, and SertoCrt assigns it to
		// one of two groups.
		if ((type == 15) || (type == 16) || (type == 17)) {
			for (int j = 0; j < serSize; ++j) {
				SeriesInfo sii = chartType.getSeries(j);

				this.tailRecords.add(this.chartRecordIndex++, new Series(
						(short) 3, (short) 1, (short) sii.getNum(),
						(short) sii.getNum(), (short) 1, (short) 0));

				this.tailRecords.add(this.chartRecordIndex++, new Begin());

				// Ai 0 carries the series name, Ai 1 the value reference and Ai 2 the category
				// reference. Their second byte is 2 when a reference object follows and 1 when it
				// is null.
				if (sii.getName() == null) {
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 0, (byte) 1, (short) 0, (short) 0, null));
				} else {
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 0, (byte) 2, (short) 0, (short) 0, sii
									.getName()));
				}

				if (sii.getText() != null) {
					this.tailRecords.add(this.chartRecordIndex++,
							new SeriesText((short) 0, sii.getText()));
				}
				if (sii.getValues() == null) {
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 1, (byte) 2, (short) 0, (short) 0, sii
									.getValueRef()));
					if (chartType.getCatNameRef() != null)
						this.tailRecords.add(this.chartRecordIndex++, new Ai(
								(byte) 2, (byte) 2, (short) 0, (short) 0,
								chartType.getCatNameRef()));
					else {
						this.tailRecords.add(this.chartRecordIndex++,
								new Ai((byte) 2, (byte) 1, (short) 0, (short) 0,
										null));
					}
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 3, (byte) 1, (short) 0, (short) 0, null));
				} else {
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 1, (byte) 1, (short) 0, (short) 0, null));
					if (chartType.getCatNameRef() != null)
						this.tailRecords.add(this.chartRecordIndex++, new Ai(
								(byte) 2, (byte) 2, (short) 0, (short) 0,
								chartType.getCatNameRef()));
					else {
						this.tailRecords.add(this.chartRecordIndex++,
								new Ai((byte) 2, (byte) 1, (short) 0, (short) 0,
										null));
					}
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 3, (byte) 1, (short) 0, (short) 0, null));
				}

				SeriesPattern[] serPat = sii.getSeriesPatterns();
				if (serPat != null) {
					for (int i = 0; i < serPat.length; ++i)
						this.chartRecordIndex = setSeriesPattern(
								this.chartRecordIndex, j, type, serPat[i], gws);
				} else {
					this.tailRecords.add(this.chartRecordIndex++,
							new DataFormat1((short) -1, (short) j, (short) j,
									(short) 0));
					this.tailRecords.add(this.chartRecordIndex++, new Begin());
					this.tailRecords.add(this.chartRecordIndex++,
							new Unknown1((short) 0));
					this.tailRecords.add(this.chartRecordIndex++, new End());
				}

				// The first half of the series, rounded up, goes to group 0. Example: 5 series
				// give 5 / 2 + 5 % 2 = 3, so series 0 to 2 go to group 0 and 3 and 4 to group 1.
				groupIndex = (j < serSize / 2 + serSize % 2) ? (short) 0 : (short) 1;

				this.tailRecords.add(this.chartRecordIndex++, new SertoCrt(
						groupIndex));

				this.tailRecords.add(this.chartRecordIndex++, new End());
			}
		} else {
			for (int j = 0; j < serSize; ++j) {
				SeriesInfo sii = chartType.getSeries(j);
				// Type 7 with a non-zero style uses a Series whose last field carries the point
				// count. The other layouts differ only in the first field: 1 for type 7 and 3
				// otherwise.
				if ((type == 7) && (chartType.getStyle() != 0)) {
					this.tailRecords.add(this.chartRecordIndex++, new Series(
							(short) 1, (short) 1, (short) sii.getNum(),
							(short) sii.getNum(), (short) 1, (short) sii
									.getNum()));
				} else {
					this.tailRecords
							.add(this.chartRecordIndex++, new Series(
									(type == 7) ? (short) 1 : (short) 3,
									(short) 1, (short) sii.getNum(),
									(short) sii.getNum(), (short) 1, (short) 0));
				}

				this.tailRecords.add(this.chartRecordIndex++, new Begin());

				if (sii.getName() == null) {
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 0, (byte) 1, (short) 0, (short) 0, null));
				} else {
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 0, (byte) 2, (short) 0, (short) 0, sii
									.getName()));
				}

				if (sii.getText() != null) {
					this.tailRecords.add(this.chartRecordIndex++,
							new SeriesText((short) 0, sii.getText()));
				}
				if (sii.getValueRef() != null) {
					// Type 7 series are cast to Series2VInfo for style 0, giving two value
					// references, and to Series3VInfo otherwise, giving three.
					if (type == 7) {
						if (chartType.getStyle() == 0) {
							this.tailRecords.add(this.chartRecordIndex++, new Ai(
									(byte) 1, (byte) 2, (short) 0, (short) 0,
									((Series2VInfo) sii).getValueRef()));

							this.tailRecords
									.add(this.chartRecordIndex++, new Ai((byte) 2,
											(byte) 2, (short) 0, (short) 0,
											((Series2VInfo) sii).getValueRef1()));

							this.tailRecords.add(this.chartRecordIndex++, new Ai(
									(byte) 3, (byte) 1, (short) 0, (short) 0, null));
						} else {
							this.tailRecords.add(this.chartRecordIndex++, new Ai(
									(byte) 1, (byte) 2, (short) 0, (short) 0,
									((Series3VInfo) sii).getValueRef()));

							this.tailRecords
									.add(this.chartRecordIndex++, new Ai((byte) 2,
											(byte) 2, (short) 0, (short) 0,
											((Series3VInfo) sii).getValueRef1()));

							this.tailRecords
									.add(this.chartRecordIndex++, new Ai((byte) 3,
											(byte) 2, (short) 0, (short) 0,
											((Series3VInfo) sii).getValueRef2()));
						}
					} else {
						this.tailRecords.add(this.chartRecordIndex++, new Ai(
								(byte) 1, (byte) 2, (short) 0, (short) 0, sii
										.getValueRef()));

						if (chartType.getCatNameRef() != null)
							this.tailRecords.add(this.chartRecordIndex++, new Ai(
									(byte) 2, (byte) 2, (short) 0, (short) 0,
									chartType.getCatNameRef()));
						else {
							this.tailRecords.add(this.chartRecordIndex++,
									new Ai((byte) 2, (byte) 1, (short) 0, (short) 0,
											null));
						}
						this.tailRecords.add(this.chartRecordIndex++, new Ai(
								(byte) 3, (byte) 1, (short) 0, (short) 0, null));
					}
				} else {
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 1, (byte) 1, (short) 0, (short) 0, null));
					// Without a category reference, type 7 with no values writes Ai 2 with second
					// byte 0; every other case uses 1.
					if (chartType.getCatNameRef() != null)
						this.tailRecords.add(this.chartRecordIndex++, new Ai(
								(byte) 2, (byte) 2, (short) 0, (short) 0,
								chartType.getCatNameRef()));
					else if ((type == 7) && (sii.getValues() == null))
						this.tailRecords.add(this.chartRecordIndex++,
								new Ai((byte) 2, (byte) 0, (short) 0, (short) 0,
										null));
					else {
						this.tailRecords.add(this.chartRecordIndex++,
								new Ai((byte) 2, (byte) 1, (short) 0, (short) 0,
										null));
					}
					this.tailRecords.add(this.chartRecordIndex++, new Ai(
							(byte) 3, (byte) 1, (short) 0, (short) 0, null));
				}

				SeriesPattern[] serPat = sii.getSeriesPatterns();
				if (serPat != null) {
					for (int i = 0; i < serPat.length; ++i)
						this.chartRecordIndex = setSeriesPattern(
								this.chartRecordIndex, j, type, serPat[i], gws);
				} else {
					this.tailRecords.add(this.chartRecordIndex++,
							new DataFormat1((short) -1, (short) j, (short) j,
									(short) 0));
					this.tailRecords.add(this.chartRecordIndex++, new Begin());
					// Unknown1 follows the type: 1 for 10, 257 for 11, 256 for 12 and 0 otherwise.
					// setSeriesPattern and the chart-wide DataFormat1 below use the same mapping.
					if (type == 10)
						this.tailRecords.add(this.chartRecordIndex++,
								new Unknown1((short) 1));
					else if (type == 11)
						this.tailRecords.add(this.chartRecordIndex++,
								new Unknown1((short) 257));
					else if (type == 12)
						this.tailRecords.add(this.chartRecordIndex++,
								new Unknown1((short) 256));
					else {
						this.tailRecords.add(this.chartRecordIndex++,
								new Unknown1((short) 0));
					}
					this.tailRecords.add(this.chartRecordIndex++, new End());
				}
				this.tailRecords.add(this.chartRecordIndex++, new SertoCrt(
						(short) 0));
				this.tailRecords.add(this.chartRecordIndex++, new End());
			}
		}
		this.tailRecords.add(this.chartRecordIndex++, new ShtProps((short) 10,
				(short) 0));

		// Two DefaultText blocks, ids 2 and 3. Each pairs a Text with one of the fonts added near
		// the start.
		for (int i = 0; i < 2; ++i) {
			this.tailRecords.add(this.chartRecordIndex++, new DefaultText(
					(short) (2 + i)));

			this.tailRecords.add(this.chartRecordIndex++, new Text((byte) 2,
					(byte) 2, (short) 1, 0, -161, 63, 0, 0, (short) 177,
					(short) 77, (short) 8320, (short) 0));

			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			this.tailRecords.add(this.chartRecordIndex++, new Pos((short) 2,
					(short) 2, 0, 0, 0, 0));

			this.tailRecords.add(this.chartRecordIndex++, new Fontx(
					(short) fontIndex[i]));

			this.tailRecords.add(this.chartRecordIndex++, new Ai((byte) 0,
					(byte) 1, (short) 0, (short) 0, null));

			this.tailRecords.add(this.chartRecordIndex++, new End());
		}

		// AxesUsed gets 2 for types 15 to 17, which add a second AxisParent later, and 1 for the
		// rest.
		if ((type == 15) || (type == 16) || (type == 17))
			this.tailRecords.add(this.chartRecordIndex++,
					new AxesUsed((short) 2));
		else {
			this.tailRecords.add(this.chartRecordIndex++,
					new AxesUsed((short) 1));
		}
		this.tailRecords.add(this.chartRecordIndex++, new AxisParent((short) 0,
				1069, 1084, 1853, 2263));
		this.tailRecords.add(this.chartRecordIndex++, new Begin());
		this.tailRecords.add(this.chartRecordIndex++, new Pos((short) 2,
				(short) 2, 603, 1084, 2793, 2263));
		// Every type but 1 gets x and y axes here, plus a z axis when 3D. Each axis is Axis,
		// Begin, a range, optional Ifmt, Tick with its font, line formats, then End.
		if (type != 1) {
			this.tailRecords.add(this.chartRecordIndex++, new Axis((short) 0));
			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			AxisInfo xAxis = chartPaper.getXAxis();
			LineFormatInfo xGrid = chartPaper.getGridX();
			AreaFormatInfo wall = chartPaper.getWall();
			if (xAxis != null) {
				// Type 7's x axis is a ValueRange read from the x AxisInfo cast to YAxisInfo.
				// Other types get CaterRange and Axcext.
				if (type == 7) {
					this.tailRecords.add(this.chartRecordIndex++, new ValueRange(
							((YAxisInfo) xAxis).minValue,
							((YAxisInfo) xAxis).maxValue,
							((YAxisInfo) xAxis).increment, 0.0D,
							((YAxisInfo) xAxis).crossValue,
							((YAxisInfo) xAxis).autoFlags));
				} else {
					this.tailRecords.add(this.chartRecordIndex++,
							new CaterRange((short) 1, xAxis.nTick,
									(short) 1, (short) 1));

					this.tailRecords.add(this.chartRecordIndex++, new Axcext(
							(short) 0, (short) 0, (short) 1, (short) 0,
							(short) 1, (short) 0, (short) 0, (short) 0,
							(short) 239));
				}

				FontInfo labelInfo = xAxis.getLabelInfo();
				LineFormatInfo axisLine = xAxis.getAxisLine();
				if (info.getXIfmt() != -1) {
					this.tailRecords.add(this.chartRecordIndex++, new Ifmt(
							(short) info.getXIfmt()));
				}
				if (labelInfo != null) {
					int underline;
					int color = labelInfo.getColor();
					int newColorIndex = gws.getColorIndex(color);
					// The third Tick byte is 0 when labels are hidden. Shown x labels take 1 for
					// type 5 and 3 otherwise.
					if (xAxis.showLabel) {
						if (type == 5)
							underline = 1;
						else {
							underline = 3;
						}
					}
					else underline = 0;

					this.tailRecords.add(this.chartRecordIndex++, new Tick(
							xAxis.tickType, (byte) 0, (byte) underline,
							(byte) 1, color, (short) 0,
							(short) newColorIndex, labelInfo.orientation));

					h = new BFont(labelInfo.height, labelInfo.style,
							(short) newColorIndex, labelInfo.weight,
							labelInfo.escapement, labelInfo.underline,
							(byte) 0, (byte) 0, labelInfo.name);
					// addFont's Fbi goes in at fontInsertIndex, ahead of chartRecordIndex. The
					// increment keeps chartRecordIndex at the same record.
					int t = addFont(h, gws);
					++this.chartRecordIndex;
					// For types 15 to 17, the addAxisRecords run goes between the Tick and the
					// Fontx. Without a label font, or without an x axis, it takes the Tick's
					// place.
					if ((type == 15) || (type == 16) || (type == 17)) {
						this.chartRecordIndex = addAxisRecords(this.chartRecordIndex);
					}
					this.tailRecords.add(this.chartRecordIndex++, new Fontx(
							(short) t));
				} else if ((type == 15) || (type == 16) || (type == 17)) {
					this.chartRecordIndex = addAxisRecords(this.chartRecordIndex);
				}
				if (axisLine != null) {
					this.tailRecords.add(this.chartRecordIndex++,
							new AxisLineFormat((short) 0));

					this.tailRecords.add(this.chartRecordIndex++,
							new LineFormat(axisLine.color, axisLine.pattern,
									axisLine.weight, axisLine.flags, gws));
				}
			} else if ((type == 15) || (type == 16) || (type == 17)) {
				this.chartRecordIndex = addAxisRecords(this.chartRecordIndex);
			}
			if (xGrid != null) {
				this.tailRecords.add(this.chartRecordIndex++,
						new AxisLineFormat((short) 1));

				this.tailRecords.add(this.chartRecordIndex++,
						new LineFormat(xGrid.color, xGrid.pattern,
								xGrid.weight, xGrid.flags, gws));
			}
			// 3D charts add a wall line and an area, taken from wall when given. Types 15 to 17
			// that are not 3D add an Unknown4 here instead.
			if (chartType.is3D) {
				this.tailRecords.add(this.chartRecordIndex++,
						new AxisLineFormat((short) 3));
				this.tailRecords.add(this.chartRecordIndex++,
						new LineFormat(0, (short) 0, (short) 65535, (short) 8,
								(short) 77));
				if (wall != null) {
					this.chartRecordIndex = addAreaFormat(
							this.chartRecordIndex, wall, gws);
				} else {
					this.tailRecords.add(this.chartRecordIndex++, new AreaFormat(
							16777215, 0, (short) 1, (short) 1, gws));
				}
			} else if ((type == 15) || (type == 16) || (type == 17)) {
				byte[] b = new byte[6];
				b[0] = 83;
				b[1] = 8;
				b[4] = 4;
				this.tailRecords.add(this.chartRecordIndex++, new Unknown4(b));
			}
			this.tailRecords.add(this.chartRecordIndex++, new End());
			YAxisInfo yAxis = chartPaper.getYAxis();
			LineFormatInfo yGrid = chartPaper.getGridY();
			this.tailRecords.add(this.chartRecordIndex++, new Axis((short) 1));
			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			// A set scale unit replaces the y ValueRange with addYScaleRecords. Without a y axis,
			// a ValueRange of zeros with flags 31 is used.
			if (info.getYScaleUnit() != -1)
				this.chartRecordIndex = addYScaleRecords(this.chartRecordIndex,
						info.getYScaleUnit());
			else if (yAxis != null) {
				this.tailRecords.add(this.chartRecordIndex++, new ValueRange(
						yAxis.minValue, yAxis.maxValue, yAxis.increment, 0.0D,
						yAxis.crossValue, yAxis.autoFlags));
			} else {
				this.tailRecords
						.add(this.chartRecordIndex++, new ValueRange(0.0D,
								0.0D, 0.0D, 0.0D, 0.0D, (short) 31));
			}

			if (info.getYIfmt() != -1) {
				this.tailRecords.add(this.chartRecordIndex++, new Ifmt(
						(short) info.getYIfmt()));
			}

			if (yAxis != null) {
				FontInfo yLabel = yAxis.getLabelInfo();
				if (yLabel != null) {
					int underline;
					int color = yLabel.getColor();
					int newColorIndex = gws.getColorIndex(color);
					if (yAxis.showLabel) {
						// Shown y labels take 3 for type 6 and 1 otherwise in the third Tick byte.
						if (type == 6)
							underline = 3;
						else {
							underline = 1;
						}
					}
					else underline = 0;

					this.tailRecords.add(this.chartRecordIndex++, new Tick(
							yAxis.tickType, (byte) 0, (byte) underline,
							(byte) 1, color, (short) 0,
							(short) newColorIndex, yLabel.orientation));

					h = new BFont(yLabel.height, yLabel.style,
							(short) newColorIndex, yLabel.weight,
							yLabel.escapement, yLabel.underline, (byte) 0,
							(byte) 0, yLabel.name);

					int t = addFont(h, gws);
					++this.chartRecordIndex;

					this.tailRecords.add(this.chartRecordIndex++, new Fontx(
							(short) t));
				}

				LineFormatInfo axisLine = yAxis.getAxisLine();

				if (axisLine != null) {
					this.tailRecords.add(this.chartRecordIndex++,
							new AxisLineFormat((short) 0));

					this.tailRecords.add(this.chartRecordIndex++,
							new LineFormat(axisLine.color, axisLine.pattern,
									axisLine.weight, axisLine.flags, gws));
				}
			}

			if (yGrid != null) {
				this.tailRecords.add(this.chartRecordIndex++,
						new AxisLineFormat((short) 1));

				this.tailRecords.add(this.chartRecordIndex++,
						new LineFormat(yGrid.color, yGrid.pattern,
								yGrid.weight, yGrid.flags, gws));
			}

			if (chartType.is3D) {
				this.tailRecords.add(this.chartRecordIndex++,
						new AxisLineFormat((short) 3));

				this.tailRecords.add(this.chartRecordIndex++, new LineFormat(0,
						(short) 5, (short) 65535, (short) 8, (short) 77));

				// 3D chart papers are cast to ChartPaper3DInfo for the floor, the z axis and the z
				// grid.
				AreaFormatInfo floor = ((ChartPaper3DInfo) chartPaper)
						.getFloor();
				if (floor != null) {
					this.chartRecordIndex = addAreaFormat(
							this.chartRecordIndex, floor, gws);
				} else {
					this.tailRecords.add(this.chartRecordIndex++, new AreaFormat(
							16777215, 0, (short) 1, (short) 1, gws));
				}
			}

			this.tailRecords.add(this.chartRecordIndex++, new End());

			if (chartType.is3D) {
				AxisInfo zAxis = ((ChartPaper3DInfo) chartPaper).getZAxis();
				LineFormatInfo zGrid = ((ChartPaper3DInfo) chartPaper)
						.getGridZ();
				this.tailRecords.add(this.chartRecordIndex++, new Axis(
						(short) 2));
				this.tailRecords.add(this.chartRecordIndex++, new Begin());
				// The z CaterRange uses the z axis's nTick, or 1 when there is no z axis.
				this.tailRecords
						.add(this.chartRecordIndex++, new CaterRange(
								(short) 0, (zAxis == null) ? 1 : zAxis.nTick,
								(short) 1, (short) 0));

				if (info.getZIfmt() != -1) {
					this.tailRecords.add(this.chartRecordIndex++, new Ifmt(
							(short) info.getZIfmt()));
				}
				if (zAxis != null) {
					FontInfo labelInfo = zAxis.getLabelInfo();
					LineFormatInfo axisLine = zAxis.getAxisLine();
					if (labelInfo != null) {
						int underline;
						int color = labelInfo.getColor();
						int newColorIndex = gws.getColorIndex(color);
						if (zAxis.showLabel)
							underline = 3;
						else
							underline = 0;

						this.tailRecords.add(this.chartRecordIndex++, new Tick(
								zAxis.tickType, (byte) 0, (byte) underline,
								(byte) 1, color, (short) 0,
								(short) newColorIndex, labelInfo.orientation));

						h = new BFont(labelInfo.height,
								labelInfo.style, (short) newColorIndex,
								labelInfo.weight, labelInfo.escapement,
								labelInfo.underline, (byte) 0, (byte) 0,
								labelInfo.name);

						int t = addFont(h, gws);
						++this.chartRecordIndex;
						this.tailRecords.add(this.chartRecordIndex++, new Fontx(
								(short) t));
					}
					if (axisLine != null) {
						this.tailRecords.add(this.chartRecordIndex++,
								new AxisLineFormat((short) 0));

						this.tailRecords.add(this.chartRecordIndex++,
								new LineFormat(axisLine.color,
										axisLine.pattern, axisLine.weight,
										axisLine.flags, gws));
					}
				}

				if (zGrid != null) {
					this.tailRecords.add(this.chartRecordIndex++,
							new AxisLineFormat((short) 1));

					this.tailRecords.add(this.chartRecordIndex++,
							new LineFormat(zGrid.color, zGrid.pattern,
									zGrid.weight, zGrid.flags, gws));
				}

				this.tailRecords.add(this.chartRecordIndex++, new End());
			}
			// Axis titles use ObjectLink ids 3, 2 and 7 for x, y and z, each placed after the
			// axes.
			if (info.xAxisName != null)
				this.chartRecordIndex = addChartLabel(info.xAxisName,
						this.chartRecordIndex, (short) 3, gws);
			if (info.yAxisName != null)
				this.chartRecordIndex = addChartLabel(info.yAxisName,
						this.chartRecordIndex, (short) 2, gws);
			if (info.zAxisName != null)
				this.chartRecordIndex = addChartLabel(info.zAxisName,
						this.chartRecordIndex, (short) 7, gws);
		}
		// The plot area frame is written only when chartPaper is given.
		if (chartPaper != null) {
			this.tailRecords.add(this.chartRecordIndex++, new PlotArea());
			this.chartRecordIndex = setAreaFormat(this.chartRecordIndex,
					chartPaper.getPaperArea(), gws);
		}
		this.tailRecords.add(this.chartRecordIndex++, new ChartFormat(
				info.formatFlags, (short) 0));
		this.tailRecords.add(this.chartRecordIndex++, new Begin());

		// The chart group record follows the type: Pie for 1, Bar for 2, 3, 10, 11, 12 and 15,
		// Line for 4 and 16, Line with style 0 for 13 and 14, Area for 5 and 17, Radar or
		// RadarArea for 6, Scatter for 7, Surface for 8 and BoPPoP for 9. chartType is cast to the
		// matching info class.
		switch (type) {
		case 1:
			this.tailRecords.add(this.chartRecordIndex++, new Pie(
					((PieInfo) chartType).getAnStart(),
					((PieInfo) chartType).getPcDonut(), chartType.getStyle()));

			break;
		case 2:
			this.tailRecords.add(this.chartRecordIndex++, new Bar(
					((BarInfo) chartType).getSpbBars(),
					((BarInfo) chartType).getSpbCats(), chartType.getStyle()));

			break;
		case 15:
		case 3:
			this.tailRecords.add(this.chartRecordIndex++, new Bar(
					((ColumnInfo) chartType).getSpbBars(),
					((ColumnInfo) chartType).getSpbCats(), chartType.getStyle()));

			break;
		case 16:
		case 4:
			this.tailRecords.add(this.chartRecordIndex++,
					new Line(chartType.getStyle()));

			break;
		case 17:
		case 5:
			this.tailRecords.add(this.chartRecordIndex++,
					new Area(chartType.getStyle()));

			break;
		case 6:
			if (((RadarInfo) chartType).isFilled())
				this.tailRecords.add(this.chartRecordIndex++,
						new RadarArea(chartType.getStyle()));
			else {
				this.tailRecords.add(this.chartRecordIndex++, new Radar(
						chartType.getStyle()));
			}

			break;
		case 7:
			this.tailRecords.add(this.chartRecordIndex++, new Scatter(
					((ScatterInfo) chartType).getBubbleRatio(),
					((ScatterInfo) chartType).getBubbleSize(), chartType
							.getStyle()));

			break;
		case 8:
			this.tailRecords.add(this.chartRecordIndex++, new Surface(
					chartType.getStyle()));

			break;
		case 9:
			BoPPoPInfo ppi = (BoPPoPInfo) chartType;
			this.tailRecords.add(this.chartRecordIndex++, new BoPPoP(
					(byte) chartType.getStyle(), ppi.autoSplit, ppi.getSpit(),
					ppi.splitPos, ppi.splitPercent, ppi.pie2Size, ppi.gap, ppi.splitValue,
					ppi.shadow));
			break;
		case 10:
			this.tailRecords.add(this.chartRecordIndex++, new Bar(
					((CylinderInfo) chartType).getSpbBars(),
					((CylinderInfo) chartType).getSpbCats(), chartType
							.getStyle()));

			break;
		case 11:
			this.tailRecords.add(this.chartRecordIndex++, new Bar(
					((ConeInfo) chartType).getSpbBars(),
					((ConeInfo) chartType).getSpbCats(), chartType.getStyle()));

			break;
		case 12:
			this.tailRecords.add(this.chartRecordIndex++, new Bar(
					((PyramidInfo) chartType).getSpbBars(),
					((PyramidInfo) chartType).getSpbCats(), chartType
							.getStyle()));

			break;
		case 13:
		case 14:
			this.tailRecords.add(this.chartRecordIndex++, new Line((short) 0));
			break;
		}

		// Chart3D is skipped for type 7 even when the chart is 3D.
		if ((chartType.is3D) && (type != 7)) {
			Info3D info3D = chartType.getInfo3D();

			this.tailRecords.add(this.chartRecordIndex++, new Chart3D(
					info3D.anRot, info3D.anElev, info3D.pcDist,
					info3D.pcHeight, info3D.pcDepth, info3D.pcGap,
					info3D.style));
		}
		LegendInfo legendInfo = info.getLegendInfo();
		if (legendInfo != null) {
			this.tailRecords.add(this.chartRecordIndex++, new Legend(
					legendInfo.x, legendInfo.y, legendInfo.width,
					legendInfo.height, legendInfo.type, legendInfo.flags));

			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			// Legend type 7 gets a Pos with its width and height; other types get position only.
			if (legendInfo.type != 7) {
				this.tailRecords.add(this.chartRecordIndex++, new Pos((short) 5,
						(short) 2, legendInfo.x, legendInfo.y, 0, 0));
			} else {
				this.tailRecords.add(this.chartRecordIndex++, new Pos((short) 5,
						(short) 1, legendInfo.x, legendInfo.y, legendInfo.width,
						legendInfo.height));
			}

			FontInfo fontInfo = legendInfo.getFontInfo();
			// A legend font is added through addFont, hence the step over its Fbi. Without one,
			// the Text takes fixed values and no Fontx is written.
			if (fontInfo != null) {
				int color = fontInfo.getColor();
				short clrid = (short) gws.getColorIndex(color);
				h = new BFont(fontInfo.height, fontInfo.style, clrid,
						fontInfo.weight, fontInfo.escapement,
						fontInfo.underline, (byte) 0, (byte) 0, fontInfo.name);
				int t = addFont(h, gws);
				++this.chartRecordIndex;
				this.tailRecords.add(this.chartRecordIndex++, new Text(
						fontInfo.hAlign, fontInfo.vAlign, (short) 1, color,
						-54, -97, 0, 0, (short) 176, clrid, (short) 0,
						fontInfo.orientation));

				this.tailRecords.add(this.chartRecordIndex++, new Begin());
				this.tailRecords.add(this.chartRecordIndex++, new Pos((short) 2,
						(short) 2, 0, 0, 0, 0));

				this.tailRecords.add(this.chartRecordIndex++, new Fontx(
						(short) t));
			} else {
				this.tailRecords.add(this.chartRecordIndex++, new Text((byte) 2,
						(byte) 2, (short) 1, 0, -54, -97, 0, 0, (short) 177,
						(short) 77, (short) 0, (short) 0));

				this.tailRecords.add(this.chartRecordIndex++, new Begin());
				this.tailRecords.add(this.chartRecordIndex++, new Pos((short) 2,
						(short) 2, 0, 0, 0, 0));
			}

			this.tailRecords.add(this.chartRecordIndex++, new Ai((byte) 0,
					(byte) 1, (short) 0, (short) 0, null));

			this.tailRecords.add(this.chartRecordIndex++, new End());
			if (legendInfo.getLegendArea() != null) {
				this.chartRecordIndex = setAreaFormat(this.chartRecordIndex,
						legendInfo.getLegendArea(), gws);
			}
			this.tailRecords.add(this.chartRecordIndex++, new End());
		}
		// Type 13 adds a ChartLine with its LineFormat. Type 14 first adds two DropBar blocks,
		// their fore and back colours swapped between them, then the same pair.
		if (type == 13) {
			this.tailRecords.add(this.chartRecordIndex++, new ChartLine(
					chartType.getStyle()));

			this.tailRecords.add(this.chartRecordIndex++, new LineFormat(0,
					(short) 0, (short) 65535, (short) 0, (short) 79));
		}
		if (type == 14) {
			this.tailRecords.add(this.chartRecordIndex++, new DropBar());
			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			this.tailRecords.add(this.chartRecordIndex++, new LineFormat(0,
					(short) 0, (short) 65535, (short) 1, (short) 79));

			this.tailRecords.add(this.chartRecordIndex++, new AreaFormat(
					16777215, 0, (short) 1, (short) 1, (short) 9, (short) 8));

			this.tailRecords.add(this.chartRecordIndex++, new End());

			this.tailRecords.add(this.chartRecordIndex++, new DropBar());
			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			this.tailRecords.add(this.chartRecordIndex++, new LineFormat(0,
					(short) 0, (short) 65535, (short) 1, (short) 79));

			this.tailRecords.add(this.chartRecordIndex++, new AreaFormat(0,
					16777215, (short) 1, (short) 1, (short) 8, (short) 9));

			this.tailRecords.add(this.chartRecordIndex++, new End());

			this.tailRecords.add(this.chartRecordIndex++, new ChartLine(
					chartType.getStyle()));
			this.tailRecords.add(this.chartRecordIndex++, new LineFormat(0,
					(short) 0, (short) 65535, (short) 0, (short) 79));
		}

		// Chart-wide DataFormat1 with 65533 in its third field, followed by its formatting
		// records.
		this.tailRecords.add(this.chartRecordIndex++, new DataFormat1((short) 0,
				(short) 0, (short) 65533, (short) 0));

		this.tailRecords.add(this.chartRecordIndex++, new Begin());
		if (type == 10)
			this.tailRecords.add(this.chartRecordIndex++, new Unknown1(
					(short) 1));
		else if (type == 11)
			this.tailRecords.add(this.chartRecordIndex++, new Unknown1(
					(short) 257));
		else if (type == 12)
			this.tailRecords.add(this.chartRecordIndex++, new Unknown1(
					(short) 256));
		else {
			this.tailRecords.add(this.chartRecordIndex++, new Unknown1(
					(short) 0));
		}
		// Type 7 with style 0 and no line gets a LineFormat differing in its pattern and flags.
		if ((type == 7) && (chartType.getStyle() == 0)
				&& (!((ScatterInfo) chartType).hasLine())) {
			this.tailRecords.add(this.chartRecordIndex++, new LineFormat(0,
					(short) 5, (short) 65535, (short) 8, (short) 77));
		} else {
			this.tailRecords.add(this.chartRecordIndex++, new LineFormat(0,
					(short) 0, (short) 65535, (short) 9, (short) 77));
		}

		this.tailRecords.add(this.chartRecordIndex++, new AreaFormat(16777215,
				0, (short) 1, (short) 1, (short) 78, (short) 77));

		if (type == 1)
			this.tailRecords.add(this.chartRecordIndex++, new PieFormat(
					((PieInfo) chartType).getExplodedPercent()));
		else {
			this.tailRecords.add(this.chartRecordIndex++, new PieFormat(
					(short) 0));
		}
		SerFormat fla = new SerFormat();
		if (chartType.hasShadow()) {
			fla.setShadow(true);
		}
		// For type 7, a 3D chart with non-zero style sets bubble 3D, and style 0 with smoothing
		// sets smoothed line.
		if (type == 7) {
			if ((chartType.is3D) && (chartType.getStyle() != 0))
				fla.setBubble3D(true);
			else if ((chartType.getStyle() == 0)
					&& (((ScatterInfo) chartType).isSmoothLine()))
				fla.setSmoothedLine(true);
		}
		this.tailRecords.add(this.chartRecordIndex++, fla);
		// The marker style comes from the info class for types 4, 16, 13 and 15, and is 2 for the
		// rest.
		if ((type == 4) || (type == 16))
			this.tailRecords.add(this.chartRecordIndex++, new MarkerFormat(0, 0,
					((LineInfo) chartType).getMarkStyle(), (short) 1,
					(short) 77, (short) 77, 60));
		else if (type == 13)
			this.tailRecords.add(this.chartRecordIndex++, new MarkerFormat(0, 0,
					((StockInfo) chartType).getMarkStyle(), (short) 1,
					(short) 77, (short) 77, 60));
		else if (type == 15)
			this.tailRecords.add(this.chartRecordIndex++, new MarkerFormat(0, 0,
					((Bar_LineInfo) chartType).getMarkStyle(), (short) 1,
					(short) 77, (short) 77, 60));
		else {
			this.tailRecords.add(this.chartRecordIndex++, new MarkerFormat(0, 0,
					(short) 2, (short) 1, (short) 77, (short) 77, 60));
		}

		if (chartType != null) {
			this.tailRecords.add(this.chartRecordIndex++, new AttachedLabel(
					chartType.getDataLabel()));
		}
		this.tailRecords.add(this.chartRecordIndex++, new End());
		this.tailRecords.add(this.chartRecordIndex++, new End());

		if ((type == 15) || (type == 16) || (type == 17)) {
			byte[] b = new byte[6];
			b[0] = 83;
			b[1] = 8;
			this.tailRecords.add(this.chartRecordIndex++, new Unknown4(b));
		}
		this.tailRecords.add(this.chartRecordIndex++, new End());

		// Second axis group for types 15 to 17: AxisParent 1 with a fixed category axis and a
		// value axis from getY2Axis. Then come axis names from the type's info class, and
		// ChartFormat with second field 1 and its own chart group record.
		if ((type == 15) || (type == 16) || (type == 17)) {
			this.tailRecords.add(this.chartRecordIndex++, new AxisParent((short) 1,
					724, 1585, 1578, 1159));
			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			this.tailRecords.add(this.chartRecordIndex++, new Pos((short) 2,
					(short) 2, 0, 0, 0, 0));
			this.tailRecords.add(this.chartRecordIndex++, new Axis((short) 0));
			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			this.tailRecords.add(this.chartRecordIndex++, new CaterRange(
					(short) 1, (short) 1, (short) 1, (short) 3));

			this.tailRecords.add(this.chartRecordIndex++, new Axcext((short) 0,
					(short) 0, (short) 1, (short) 0, (short) 1, (short) 0,
					(short) 0, (short) 0, (short) 111));

			byte[] b = new byte[12];
			b[0] = 82;
			b[1] = 8;
			b[8] = 1;
			this.tailRecords.add(this.chartRecordIndex++, new Unknown3(b));
			b[4] = 4;
			b[8] = 0;
			this.tailRecords.add(this.chartRecordIndex++, new Unknown3(b));
			byte[] a = new byte[10];
			a[0] = 86;
			a[1] = 8;
			a[4] = 100;
			a[6] = 2;
			a[8] = 120;
			a[9] = -65;
			this.tailRecords.add(this.chartRecordIndex++, new Unknown5(a));
			this.tailRecords.add(this.chartRecordIndex++, new AxisLineFormat((short) 0));
			this.tailRecords.add(this.chartRecordIndex++, new LineFormat(0,
					(short) 5, (short) 65535, (short) 8, (short) 77));

			byte[] c = new byte[6];
			c[0] = 83;
			c[1] = 8;
			c[4] = 4;
			this.tailRecords.add(this.chartRecordIndex++, new Unknown4(c));
			this.tailRecords.add(this.chartRecordIndex++, new End());

			YAxisInfo yAxis = ((ChartPaper2DInfo) chartPaper).getY2Axis();
			this.tailRecords.add(this.chartRecordIndex++, new Axis((short) 1));
			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			if (yAxis != null) {
				this.tailRecords.add(this.chartRecordIndex++, new ValueRange(
						yAxis.minValue, yAxis.maxValue, yAxis.increment, 0.0D,
						0.0D, yAxis.autoFlags));
			} else {
				this.tailRecords
						.add(this.chartRecordIndex++, new ValueRange(0.0D,
								0.0D, 0.0D, 0.0D, 0.0D, (short) 31));
			}

			if (info.getY2ScaleUnit() != -1)
				this.chartRecordIndex = addYScaleRecords(this.chartRecordIndex,
						info.getY2ScaleUnit());
			if (info.getY2Ifmt() != -1) {
				this.tailRecords.add(this.chartRecordIndex++, new Ifmt(
						(short) info.getY2Ifmt()));
			}
			if (yAxis != null) {
				FontInfo yLabel = yAxis.getLabelInfo();
				if (yLabel != null) {
					int underline;
					int color = yLabel.getColor();
					int newColorIndex = gws.getColorIndex(color);
					if (yAxis.showLabel)
						underline = 3;
					else {
						underline = 0;
					}
					this.tailRecords.add(this.chartRecordIndex++, new Tick(
							yAxis.tickType, (byte) 0, (byte) underline,
							(byte) 1, color, (short) 0,
							(short) newColorIndex, yLabel.orientation));

					h = new BFont(yLabel.height, yLabel.style,
							(short) newColorIndex, yLabel.weight,
							yLabel.escapement, yLabel.underline, (byte) 0,
							(byte) 0, yLabel.name);
					int t = addFont(h, gws);
					++this.chartRecordIndex;
					this.tailRecords.add(this.chartRecordIndex++, new Fontx(
							(short) t));
				}

				LineFormatInfo axisLine = yAxis.getAxisLine();
				if (axisLine != null) {
					this.tailRecords.add(this.chartRecordIndex++,
							new AxisLineFormat((short) 0));

					this.tailRecords.add(this.chartRecordIndex++,
							new LineFormat(axisLine.color, axisLine.pattern,
									axisLine.weight, axisLine.flags, gws));
				}
			}

			this.tailRecords.add(this.chartRecordIndex++, new End());

			if (type == 15) {
				if (((Bar_LineInfo) chartType).x1AxisName != null)
					this.chartRecordIndex = addChartLabel(
							((Bar_LineInfo) chartType).x1AxisName,
							this.chartRecordIndex, (short) 3, gws);
				if (((Bar_LineInfo) chartType).y1AxisName != null)
					this.chartRecordIndex = addChartLabel(
							((Bar_LineInfo) chartType).y1AxisName,
							this.chartRecordIndex, (short) 2, gws);
			} else if (type == 16) {
				if (((Line_LineInfo) chartType).x1AxisName != null)
					this.chartRecordIndex = addChartLabel(
							((Line_LineInfo) chartType).x1AxisName,
							this.chartRecordIndex, (short) 3, gws);
				if (((Line_LineInfo) chartType).y1AxisName != null)
					this.chartRecordIndex = addChartLabel(
							((Line_LineInfo) chartType).y1AxisName,
							this.chartRecordIndex, (short) 2, gws);
			} else {
				if (((Bar_AreaInfo) chartType).x1AxisName != null)
					this.chartRecordIndex = addChartLabel(
							((Bar_AreaInfo) chartType).x1AxisName,
							this.chartRecordIndex, (short) 3, gws);
				if (((Bar_AreaInfo) chartType).y1AxisName != null)
					this.chartRecordIndex = addChartLabel(
							((Bar_AreaInfo) chartType).y1AxisName,
							this.chartRecordIndex, (short) 2, gws);
			}

			this.tailRecords.add(this.chartRecordIndex++, new ChartFormat(
					(short) 0, (short) 1));

			this.tailRecords.add(this.chartRecordIndex++, new Begin());

			if (type == 15) {
				this.tailRecords.add(this.chartRecordIndex++,
						new Line(((Bar_LineInfo) chartType).getLineStyle()));
			} else if (type == 16) {
				this.tailRecords.add(this.chartRecordIndex++,
						new Line(((Line_LineInfo) chartType).getLineStyle()));
			} else {
				// A Bar_AreaInfo bar style of 0 gives a first Bar field of 0, and any other style
				// gives -100, with 150 in the second field.
				this.tailRecords.add(this.chartRecordIndex++, new Bar((short) ((((Bar_AreaInfo) chartType)
						.getBarStyle() == 0) ? 0 : -100), (short) 150,
						((Bar_AreaInfo) chartType).getBarStyle()));
			}
			this.tailRecords.add(this.chartRecordIndex++, new DataFormat1((short) 0,
					(short) 0, (short) 65533, (short) 0));

			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			this.tailRecords.add(this.chartRecordIndex++, new Unknown1((short) 0));
			this.tailRecords.add(this.chartRecordIndex++, new LineFormat(0,
					(short) 0, (short) 2, (short) 9, (short) 77));

			this.tailRecords.add(this.chartRecordIndex++, new AreaFormat(
					16777215, 0, (short) 1, (short) 1, (short) 78, (short) 77));

			this.tailRecords.add(this.chartRecordIndex++, new PieFormat((short) 0));

			if (type == 15) {
				this.tailRecords.add(this.chartRecordIndex++, new MarkerFormat(0, 0,
						((Bar_LineInfo) chartType).getMarkStyle(), (short) 1,
						(short) 77, (short) 77, 60));
			} else if (type == 16) {
				this.tailRecords.add(this.chartRecordIndex++, new MarkerFormat(0, 0,
						((Line_LineInfo) chartType).getMarkStyle2(), (short) 1,
						(short) 77, (short) 77, 60));
			}

			this.tailRecords.add(this.chartRecordIndex++, new AttachedLabel(
					chartType.getDataLabel()));

			this.tailRecords.add(this.chartRecordIndex++, new End());
			this.tailRecords.add(this.chartRecordIndex++, new End());

			byte[] d = new byte[6];
			d[0] = 83;
			d[1] = 8;
			this.tailRecords.add(this.chartRecordIndex++, new Unknown4(d));

			this.tailRecords.add(this.chartRecordIndex++, new End());
		}
		// A chart without a title still gets a fixed Text block linked through ObjectLink id 1.
		ChartLabelInfo chartTitle = info.getChartTitle();
		if (chartTitle != null) {
			this.chartRecordIndex = addChartLabel(chartTitle,
					this.chartRecordIndex, (short) 1, gws);
		} else {
			this.tailRecords.add(this.chartRecordIndex++, new Text((byte) 2,
					(byte) 2, (short) 1, 0, 1707, 84, 586, 274, (short) 177,
					(short) 77, (short) 4880, (short) 0));

			this.tailRecords.add(this.chartRecordIndex++, new Begin());
			this.tailRecords.add(this.chartRecordIndex++, new Pos((short) 2,
					(short) 2, 0, 0, 17408, 6656));

			this.tailRecords.add(this.chartRecordIndex++, new Ai((byte) 0,
					(byte) 1, (short) 0, (short) 0, null));

			this.tailRecords.add(this.chartRecordIndex++, new ObjectLink(
					(short) 1, (short) 0, (short) 0));

			this.tailRecords.add(this.chartRecordIndex++, new End());
		}

		if ((type == 15) || (type == 16) || (type == 17)) {
			byte[] b = new byte[6];
			b[0] = 83;
			b[1] = 8;
			b[4] = 4;
			this.tailRecords.add(this.chartRecordIndex++, new Unknown4(b));
		}
		this.tailRecords.add(this.chartRecordIndex++, new End());

		// From here the substream carries the chart's cached data. Each SiIndex starts a block,
		// and its cells take the point number first and the series number second.
		this.tailRecords.add(this.chartRecordIndex++, new Dimensions(0, 3,
				(short) 0, (short) 0));
		this.tailRecords.add(this.chartRecordIndex++, new SiIndex((short) 2));

		// Category names are written once per series, so getCatName needs at least as many entries
		// as each series' getNum.
		if ((chartType.getCatName() != null) && (type != 7)) {
			for (int j = 0; j < serSize; ++j) {
				SeriesInfo sii = chartType.getSeries(j);
				for (int k = 0; k < sii.getNum(); ++k) {
					this.tailRecords.add(this.chartRecordIndex++, new BLabel(
							k, j, 0, chartType.getCatName()[k], defaultFontName));
				}
			}

		}

		// Type 7 writes values right after SiIndex 2, values1 after SiIndex 1 and, for non-zero
		// style, values2 after SiIndex 3. With style 0, nothing follows SiIndex 3 before the Eof.
		if (type == 7) {
			if (chartType.getStyle() == 0) {
				for (int j = 0; j < serSize; ++j) {
					double[] data = ((Series2VInfo) chartType.getSeries(j))
							.getValues();
					if (data != null) {
						for (int i = 0; i < data.length; ++i)
							this.tailRecords.add(this.chartRecordIndex++,
									new BNumber(i, j, 0, data[i]));
					}
				}
				this.tailRecords.add(this.chartRecordIndex++, new SiIndex((short) 1));
				for (int j = 0; j < serSize; ++j) {
					double[] data = ((Series2VInfo) chartType.getSeries(j))
							.getValues1();
					if (data != null) {
						for (int i = 0; i < data.length; ++i) {
							this.tailRecords.add(this.chartRecordIndex++,
									new BNumber(i, j, 0, data[i]));
						}
					}
				}

				this.tailRecords.add(this.chartRecordIndex++, new SiIndex((short) 3));
			} else {
				for (int j = 0; j < serSize; ++j) {
					double[] data = ((Series3VInfo) chartType.getSeries(j))
							.getValues();
					if (data != null) {
						for (int i = 0; i < data.length; ++i)
							this.tailRecords.add(this.chartRecordIndex++,
									new BNumber(i, j, 0, data[i]));
					}
				}
				this.tailRecords.add(this.chartRecordIndex++, new SiIndex((short) 1));
				for (int j = 0; j < serSize; ++j) {
					double[] data = ((Series3VInfo) chartType.getSeries(j))
							.getValues1();
					if (data != null) {
						for (int i = 0; i < data.length; ++i) {
							this.tailRecords.add(this.chartRecordIndex++,
									new BNumber(i, j, 0, data[i]));
						}
					}
				}

				this.tailRecords.add(this.chartRecordIndex++, new SiIndex((short) 3));
				for (int j = 0; j < serSize; ++j) {
					double[] data = ((Series3VInfo) chartType.getSeries(j))
							.getValues2();
					if (data != null) {
						for (int i = 0; i < data.length; ++i) {
							this.tailRecords.add(this.chartRecordIndex++,
									new BNumber(i, j, 0, data[i]));
						}
					}
				}
			}
		} else {
			// Other types write values under SiIndex 1, reading getNum entries from each values
			// array, so each array needs at least that many. SiIndex 3 follows with no cells.
			this.tailRecords.add(this.chartRecordIndex++, new SiIndex((short) 1));
			for (int j = 0; j < serSize; ++j) {
				SeriesInfo serInfo = chartType.getSeries(j);
				double[] data = serInfo.getValues();
				if (data != null) {
					for (int i = 0; i < serInfo.getNum(); ++i)
						this.tailRecords.add(this.chartRecordIndex++,
								new BNumber(i, j, 0, data[i]));
				}
			}
			this.tailRecords.add(this.chartRecordIndex++, new SiIndex((short) 3));
		}

		// The Eof closes the substream. When the sheet is read back, readChartRecords stops at
		// this record.
		this.tailRecords.add(this.chartRecordIndex++, new Eof());
		++this.drawingCount;
		this.lastModified = System.currentTimeMillis();
		this.modified = true;
	}

	/**
	 * Inserts one series format block at index for series j and returns the position after its
	 * End. The block holds DataFormat1 with the pattern's own index, Unknown1 chosen by type,
	 * LineFormat, area records, PieFormat, optional SerFormat, MarkerFormat and optional
	 * AttachedLabel. Missing border, area or marker info falls back to fixed values.
	 */
	int setSeriesPattern(int index, int j, int type, SeriesPattern serPat,
			GlobalWorksheet gws) {
		this.tailRecords.add(index++, new DataFormat1(serPat.index,
				(short) j, (short) j, (short) 0));

		this.tailRecords.add(index++, new Begin());
		if (type == 10)
			this.tailRecords.add(index++, new Unknown1((short) 1));
		else if (type == 11)
			this.tailRecords.add(index++, new Unknown1((short) 257));
		else if (type == 12)
			this.tailRecords.add(index++, new Unknown1((short) 256));
		else {
			this.tailRecords.add(index++, new Unknown1((short) 0));
		}
		if (serPat != null) {
			LineFormatInfo serLine = serPat.getSeriesBorder();
			if (serLine != null) {
				this.tailRecords.add(index++, new LineFormat(serLine.color,
						serLine.pattern, serLine.weight, serLine.flags, gws));
			} else {
				this.tailRecords.add(index++, new LineFormat(0, (short) 0,
						(short) 0, (short) 1, (short) 79));
			}
			AreaFormatInfo serArea = serPat.getSeriesArea();
			if (serArea != null) {
				index = addAreaFormat(index, serArea, gws);
			} else {
				this.tailRecords.add(index++, new AreaFormat(0, 16777215,
						(short) 1, (short) 1, (short) 77, (short) 78));
			}
			this.tailRecords.add(index++, new PieFormat((short) 0));

			if (serPat.serFormat != 0) {
				this.tailRecords.add(index++, new SerFormat(
						serPat.serFormat));
			}
			MarkerFormatInfo markerInfo = serPat.getMarkerInfo();
			if (markerInfo != null) {
				// The marker size is multiplied by 20, so size 5 becomes 100.
				this.tailRecords.add(index++, new MarkerFormat(markerInfo.foreColor,
						markerInfo.backColor, markerInfo.type, markerInfo.flags,
						markerInfo.size * 20, gws));
			} else {
				this.tailRecords.add(index++, new MarkerFormat(0, 0, (short) 2,
						(short) 1, (short) 77, (short) 77, 60));
			}

			if (serPat.labelType != 0) {
				this.tailRecords.add(index++, new AttachedLabel(
						serPat.labelType));
			}
		}
		this.tailRecords.add(index++, new End());
		return index;
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown as it is.
		// Callers write throw sneakyThrow(e) so the compiler sees the method end there.
		throw (T) thrown;
	}
}
