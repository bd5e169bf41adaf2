/*
 * A stand-in for the report engine, which is not part of this code: it makes a result file (the
 * layout jet.ie.PJFCommunicator reads) from a plain text description of the pages, instead of
 * running a report against a database.
 */
package jet.engine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import chart.data.ChartTypeInfo;

import guitools.toolkit.Unit;

import jet.connect.DbColDesc;
import jet.connect.DbColumn;
import jet.connect.DbValue;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.DSLabel;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplate;
import jet.datastream.JRVisiableResult;
import jet.datastream.TextobjFieldable;
import jet.ie.PJFAux;
import jet.ie.io.PJFDataOutput;

/**
 * Writes a result file from a description. The description is read line by line; '#' starts a
 * comment, lengths are in inches, record numbers count from 1:
 *
 * <pre>
 * paper WIDTH HEIGHT LEFT TOP RIGHT BOTTOM
 * column NAME TYPE [SIZE]              TYPE is a java.sql.Types name, e.g. VARCHAR, INTEGER, DOUBLE
 * group COLUMN                         records with the same value in a row make one group; the
 *                                      column becomes a group field (groupable: its value is kept by
 *                                      the group, not the records), which the exports drill down on
 * record VALUE|VALUE|...               one value per column, in column order
 * page                                 starts a page
 * section KIND Y HEIGHT [RECORD]       KIND: report-header page-header group-header detail
 *                                      group-footer page-footer report-footer; without RECORD the
 *                                      section holds the record current where it prints, as an
 *                                      engine's does: a header the next record printed on its page,
 *                                      any other section the last record printed before it
 * label X Y WIDTH HEIGHT TEXT          in the section above, at X Y inside it
 * field X Y WIDTH HEIGHT COLUMN        shows COLUMN of the section's record
 * chart X Y WIDTH HEIGHT CATEGORY VALUE
 *                                      in a header or footer: a 2D bar chart of VALUE over CATEGORY,
 *                                      a bar per record of the section's group (of the report in
 *                                      report sections); the reader looks both columns up in upper
 *                                      case, so their names must be upper case
 * barcode X Y WIDTH HEIGHT SYMBOLOGY COLUMN
 *                                      COLUMN of the section's record as a barcode; SYMBOLOGY: upca
 *                                      upce ean13 ean8 code39 code128 codabar
 * link PAGE|URL                        the next object (a label, a field) links to PAGE of this report or to URL
 * </pre>
 *
 * Usage: java jet.engine.ResultFileWriter DESCRIPTION RESULTFILE [-zip]
 */
public class ResultFileWriter
{
	static final String[] KINDS = {"report-header", "page-header", "group-header", "report-footer",
		"page-footer", "group-footer", "detail"};
	static final int RECORDS_PER_BLOCK = 4;
	static final String[] SYMBOLOGIES = {"upca", "upce", "ean13", "ean8", "code39", "code128", "codabar"};

	int[] paper = {inch("8.5"), inch("11"), inch("0.5"), inch("0.5"), inch("0.5"), inch("0.5")};
	/** Column 0 holds, for each record, the index of its group in the group level (leaf). */
	Vector columns = new Vector();
	Vector records = new Vector();
	int groupColumn = -1;
	/** A page is a Vector of sections; a section is an Object[] {DSSection, kind type, record}. */
	Vector pages = new Vector();
	Vector templateTypes = new Vector();
	Vector templateProps = new Vector();
	Vector propertyNames = new Vector();
	Hashtable templateIndexes = new Hashtable();
	/** The link of the next object, the link names ("Integer:PAGE", "String:URL") and the linkable templates. */
	String link;
	Vector linkNames = new Vector();
	Vector linkedTemplates = new Vector();

	public ResultFileWriter()
	{
		DbColDesc groupIndex = new DbColDesc("GROUPINDEX", java.sql.Types.INTEGER, 10, 0, 1);
		columns.addElement(groupIndex);
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 2)
		{
			System.out.println("usage: java jet.engine.ResultFileWriter DESCRIPTION RESULTFILE [-zip]");
			System.exit(1);
		}
		ResultFileWriter writer = new ResultFileWriter();
		writer.read(new FileReader(args[0]));
		writer.write(args[1], args.length > 2 && args[2].equals("-zip"));
	}

	static int inch(String s)
	{
		return (int) Math.round(Double.parseDouble(s) * Unit.UNIT);
	}

	public void read(Reader reader) throws IOException
	{
		BufferedReader in = new BufferedReader(reader);
		String line;
		DSSection section = null;
		int lineNo = 0;
		while ((line = in.readLine()) != null)
		{
			lineNo++;
			int hash = line.indexOf('#');
			String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
			if (text.length() == 0)
				continue;
			String[] w = text.split("\\s+");
			try
			{
				if (w[0].equals("paper"))
				{
					for (int i = 0; i < 6; i++)
						paper[i] = inch(w[i + 1]);
				}
				else if (w[0].equals("column"))
				{
					int type = sqlType(w[2]);
					int size = w.length > 3 ? Integer.parseInt(w[3]) : 40;
					DbColDesc desc = new DbColDesc(w[1], type, size, 0, 1);
					desc.setEncodingName("UTF-8");
					columns.addElement(desc);
				}
				else if (w[0].equals("group"))
				{
					groupColumn = columnIndex(w[1]);
					((DbColDesc) columns.elementAt(groupColumn)).setGroupable(true);
				}
				else if (w[0].equals("record"))
				{
					String[] values = text.substring(6).trim().split("\\|", -1);
					if (values.length != columns.size() - 1)
						throw new IOException("record needs " + (columns.size() - 1) + " values");
					records.addElement(values);
				}
				else if (w[0].equals("link"))
					link = w[1];
				else if (w[0].equals("page"))
					pages.addElement(new Vector());
				else if (w[0].equals("section"))
					section = addSection(w);
				else if (w[0].equals("label") || w[0].equals("field") || w[0].equals("chart") || w[0].equals("barcode"))
				{
					String[] p = text.split("\\s+", 6);
					addObject(section, w, p.length > 5 ? p[5] : "");
				}
				else
					throw new IOException("unknown line");
			}
			catch (RuntimeException ex)
			{
				throw new IOException("line " + lineNo + ": " + ex, ex);
			}
			catch (IOException ex)
			{
				throw new IOException("line " + lineNo + ": " + ex.getMessage(), ex);
			}
		}
		currentRecords();
	}

	/** Gives each section read without a record the record current where it prints. */
	void currentRecords()
	{
		int last = -1;
		for (int p = 0; p < pages.size(); p++)
		{
			Vector sections = (Vector) pages.elementAt(p);
			for (int i = 0; i < sections.size(); i++)
			{
				Object[] s = (Object[]) sections.elementAt(i);
				DSSection section = (DSSection) s[0];
				int kind = ((Integer) s[1]).intValue();
				int next = -1;
				for (int j = i + 1; j < sections.size() && next < 0; j++)
					next = ((DSSection) ((Object[]) sections.elementAt(j))[0]).getRecordIndex();
				if (section.getRecordIndex() < 0)
					section.setRecordIndex((kind == 513 || kind == 514 || kind == 515) && next >= 0 || last < 0 ? next : last);
				if (section.getRecordIndex() >= 0)
					last = section.getRecordIndex();
			}
		}
	}

	static int sqlType(String name) throws IOException
	{
		try
		{
			Field f = java.sql.Types.class.getField(name.toUpperCase());
			return f.getInt(null);
		}
		catch (Exception ex)
		{
			throw new IOException("unknown column type " + name);
		}
	}

	int columnIndex(String name) throws IOException
	{
		for (int i = 1; i < columns.size(); i++)
			if (((DbColDesc) columns.elementAt(i)).getColName().equalsIgnoreCase(name))
				return i;
		throw new IOException("unknown column " + name);
	}

	DSSection addSection(String[] w) throws IOException
	{
		if (pages.isEmpty())
			throw new IOException("section before page");
		int kind = -1;
		for (int i = 0; i < KINDS.length; i++)
			if (KINDS[i].equals(w[1]))
				kind = 513 + i;
		if (kind == -1)
			throw new IOException("unknown section kind " + w[1]);
		DSSection section = new DSSection();
		section.setTemplate(template(kind, null));
		// a group header or footer names its group: the group column
		String group = (kind == 515 || kind == 518) && groupColumn > 0 ? ((DbColDesc) columns.elementAt(groupColumn)).getColName() : null;
		section.setTemplateIndex(templateIndex(kind, group, properties(kind, group)));
		section.setX(0);
		section.setY(inch(w[2]));
		section.setWidth(paper[0] - paper[2] - paper[4]);
		section.setHeight(inch(w[3]));
		int record = w.length > 4 ? Integer.parseInt(w[4]) - 1 : -1;
		if (w.length > 4 && (record < 0 || record >= records.size()))
			throw new IOException("no record " + w[4]);
		section.setRecordIndex(record);
		((Vector) pages.lastElement()).addElement(new Object[] {section, new Integer(kind)});
		return section;
	}

	void addObject(DSSection section, String[] w, String rest) throws IOException
	{
		if (section == null)
			throw new IOException(w[0] + " before section");
		JRVisiableResult obj;
		int type;
		// fields share a template per column; charts and barcodes hold their size and columns in
		// their own template
		String key = rest;
		Object[][] props = null;
		if (w[0].equals("label"))
		{
			obj = new DSLabel();
			((DSLabel) obj).setText(rest);
			key = null;
			type = 265;
		}
		else if (w[0].equals("field"))
		{
			columnIndex(rest);
			obj = new DSDBField();
			type = 258;
		}
		else if (w[0].equals("chart"))
		{
			columnIndex(w[5]);
			columnIndex(w[6]);
			obj = new DSChartPlatform();
			type = 71;
			key = String.join(" ", w);
			props = chartProperties(71, w);
			DSChartCoordinatepaper paper = new DSChartCoordinatepaper();
			paper.setTemplate(template(74, null));
			paper.setTemplateIndex(templateIndex(74, null, chartProperties(74, w)));
			((DSChartPlatform) obj).add(paper);
		}
		else
		{
			int symbology = java.util.Arrays.asList(SYMBOLOGIES).indexOf(w[5]);
			if (symbology < 0)
				throw new IOException("unknown symbology " + w[5]);
			obj = new DSBarcode();
			((DSBarcode) obj).setValue(value(section.getRecordIndex(), columnIndex(w[6])));
			type = 264;
			key = String.join(" ", w);
			props = barcodeProperties(w, symbology);
		}
		obj.setTemplate(template(type, key));
		obj.setTemplateIndex(templateIndex(type, key, props == null ? properties(type, key) : props));
		if (link != null)
		{
			// a linked object has a linkable template of its own; its link condition indexes the
			// link names, and a page link is into this report (linked report 0)
			boolean page = link.matches("\\d+");
			obj.setTemplate(DSTemplate.makeTemplate(type, true));
			obj.setTemplateIndex(templateIndex(type, "link " + linkNames.size(), props == null ? properties(type, key) : props));
			linkedTemplates.addElement(new Integer(obj.getTemplateIndex()));
			obj.setLink(page ? 0 : -1, -1, linkNames.size());
			linkNames.addElement((page ? "Integer:" : "String:") + link);
			link = null;
		}
		obj.setX(inch(w[1]));
		obj.setY(inch(w[2]));
		obj.setWidth(inch(w[3]));
		obj.setHeight(inch(w[4]));
		section.add(obj);
	}

	/**
	 * One template per section kind, one for the labels, one per column shown by fields and one
	 * per chart or barcode line; props are those of a new template.
	 */
	short templateIndex(int type, String column, Object[][] props)
	{
		String key = type + ":" + (column == null ? "" : column.toUpperCase());
		Integer idx = (Integer) templateIndexes.get(key);
		if (idx == null)
		{
			idx = new Integer(templateTypes.size());
			templateIndexes.put(key, idx);
			templateTypes.addElement(new Integer(type));
			templateProps.addElement(props);
		}
		return idx.shortValue();
	}

	DSTemplate template(int type, String column)
	{
		DSTemplate tpl = DSTemplate.makeTemplate(type, false);
		if (tpl instanceof TextobjFieldable)
			((TextobjFieldable) tpl).setTextobjFieldable(false);
		return tpl;
	}

	/**
	 * The template properties as {name, value type, value}: 1 boolean, 2 colour, 3 and 4 int, 6
	 * text, 7 image, 9 text list (a String[]); a null value (no colour, no image) is written as none.
	 * column is the column of a field, or the group of a group header or footer.
	 */
	static Object[][] properties(int type, String column)
	{
		if ((type & 0x200) != 0)
		{
			// BranchIdx -1: the section shows the main data, no branch
			Object[][] section = {{"Invisible", 1, Boolean.FALSE}, {"Underlay", 1, Boolean.FALSE},
				{"ShowBottomLine", 1, Boolean.FALSE}, {"Background", 2, null}, {"ExportToCSV", 1, Boolean.TRUE}, {"ExportToXLS", 1, Boolean.TRUE}, {"Height", 4, 0}, {"GroupNumber", 4, 1},
				{"BranchIdx", 3, -1}};
			if (column == null)
				return section;
			// a group header or footer names its group
			Object[][] group = java.util.Arrays.copyOf(section, section.length + 1);
			group[section.length] = new Object[] {"Group", 6, column};
			return group;
		}
		Object[][] field = {{"BorderColor", 2, 0xff000000}, {"BorderWidth", 4, 0}, {"TopLine", 3, 0},
			{"BottomLine", 3, 0}, {"LeftLine", 3, 0}, {"RightLine", 3, 0}, {"Shadow", 1, Boolean.FALSE},
			{"ShadowColor", 2, null}, {"FontFace", 6, "Dialog"}, {"Bold", 1, Boolean.FALSE},
			{"Italic", 1, Boolean.FALSE}, {"FontSize", 4, 10 * Unit.UNIT / 72}, {"PatternStyle", 3, 0},
			{"PatternColor", 2, null}, {"StrikeOut", 1, Boolean.FALSE}, {"Underline", 1, Boolean.FALSE},
			{"Alignment", 3, 0}, {"WordWrap", 1, Boolean.FALSE}, {"Foreground", 2, 0xff000000},
			{"Invisible", 1, Boolean.FALSE}, {"Format", 6, ""}, {"DisplayNull", 6, ""},
			{"ColumnName", 6, column == null ? "" : column}, {"Background", 2, null}, {"ExportToCSV", 1, Boolean.TRUE}, {"ExportToXLS", 1, Boolean.TRUE}, {"Height", 4, 0},
			{"TransWhileToHtml", 1, Boolean.FALSE}};
		return field;
	}

	/**
	 * The chart properties DSChartPlatform and the exports read, by value type (first word) and
	 * name, with their values: 0, false, black and "" unless the name or its ending gives another
	 * (an empty list for a text list). BACKGROUND is read of the platform (71) and of its 2D paper
	 * (74), PLATFORM of the platform, PAPER of the paper.
	 */
	static final String[] BACKGROUND = {"1 Invisible Outline VariabledDash", "2 PenColor BackgroundColor=ffffff "
		+ "TextureForeColor TextureBackColor GradientStartColor GradientEndColor", "3 BorderStyle Left Right Top Bottom "
		+ "PenThickness PenStyle BorderTransparency EndCaps LineJoint BackgroundTransparency FillPattern TextureStyle "
		+ "GradientStyle GradientStartX GradientStartY GradientEndX GradientEndY ImageX ImageY ImageWidth ImageHeight "
		+ "ImageLayout", "7 Image"};
	static final String[] PLATFORM = {"1 AntiAliasing=true IsCombo ReverseRows ReverseColumns", "3 SizeOfPart1=-1",
		"6 GroupValueFormat=UTF8 HintFormat HyperLink XHyperLink ZHyperLink", "9 Series PatternList PrimaryDataFilter "
		+ "SecondaryDataFilter CategoryFilter SeriesFilter"};
	static final String[] PAPER = {"1 ShowWalls=true Interactive=true ShowXGrid ShowY1Grid=true ShowY2Grid GridXOutline "
		+ "GridXVariabledDash GridY1Outline GridY1VariabledDash GridY2Outline GridY2VariabledDash TickMarkXPenOutline "
		+ "TickMarkXPenVariabledDash AxisXPenOutline AxisXPenVariabledDash ShowAxisX=true ShowTickMarkLabelsX=true "
		+ "AxisXFontPenOutline AxisXFontPenVariabledDash DrawAxisXBestEffort ShowAxisY1=true ShowTickMarkLabelsY1=true "
		+ "TickMarkY1PenOutline TickMarkY1PenVariabledDash AxisY1PenOutline AxisY1PenVariabledDash AxisY1FontPenOutline "
		+ "AxisY1FontPenVariabledDash DrawAxisYBestEffort ShowAxisY2 ShowTickMarkLabelsY2 TickMarkY2PenOutline "
		+ "TickMarkY2PenVariabledDash AxisY2PenOutline AxisY2PenVariabledDash AxisY2FontPenOutline "
		+ "AxisY2FontPenVariabledDash DrawAxisY2BestEffort Contour ShowRadarColumnName ShowThresholdLine ShowMeanLine "
		+ "ShowThresholdLine2 FillThreshold FillThreshold2 FillRadar UseLabelStartValueY1 UseLabelStartValueY2",
		"2 GridXPenColor GridY1PenColor=c0c0c0 GridY2PenColor TickMarkXPenColor AxisXPenColor AxisXFontPenColor AxisXColor "
		+ "AxisXTextureForeColor AxisXTextureBackColor AxisXGradientStartColor AxisXGradientEndColor TickMarkY1PenColor "
		+ "AxisY1PenColor AxisY1FontPenColor AxisY1Color AxisY1TextureForeColor AxisY1TextureBackColor "
		+ "AxisY1GradientStartColor AxisY1GradientEndColor TickMarkY2PenColor AxisY2PenColor AxisY2FontPenColor AxisY2Color "
		+ "AxisY2TextureForeColor AxisY2TextureBackColor AxisY2GradientStartColor AxisY2GradientEndColor "
		+ "XYWallBackgroundColor=ffffff XYWallTextureForeColor XYWallTextureBackColor XYWallGradientStartColor "
		+ "XYWallGradientEndColor ThresholdLineColor MeanLineColor ThresholdLineColor2 UpBarColor DownBarColor "
		+ "StockLineColor",
		"3 ScaleX=80 ScaleY=80 GridXPenThickness GridXPenStyle GridXTransparency GridXEndCaps GridXLineJoint "
		+ "GridY1PenThickness GridY1PenStyle GridY1Transparency GridY1EndCaps GridY1LineJoint GridY2PenThickness "
		+ "GridY2PenStyle GridY2Transparency GridY2EndCaps GridY2LineJoint TickMarkXPenThickness TickMarkXPenStyle "
		+ "TickMarkXTransparency TickMarkXPenEndCaps TickMarkXPenLineJoint AxisXPenThickness AxisXPenStyle "
		+ "AxisXTransparency AxisXPenEndCaps AxisXPenLineJoint TickMarkTypeX NumOfTickMarksX=-1 AxisXFontStyle "
		+ "AxisXFontUnderline AxisXFontStrikeThrough AxisXFontSize AxisXFontShearing AxisXFontRotation "
		+ "AxisXFontSpecialEffect1 AxisXFontSpecialEffect2 AxisXFontPenStyle AxisXFontPenTransparency AxisXFontPenEndCaps "
		+ "AxisXFontPenLineJoint AxisXFillPattern AxisXTextureStyle AxisXGradientStyle AxisXGradientStartX "
		+ "AxisXGradientStartY AxisXGradientEndX AxisXGradientEndY LabelAxisGapX=10 TickMarkLengthX=8 NumOfLabelsX=-1 "
		+ "LabelEveryNTickMarksX=1 AxisXLabelWidth AxisIncrementX=-1 XMinValue XMaxValue AxisIncrementY1=-1 "
		+ "NumOfTickMarksY1=-1 TickMarkTypeY1 TickMarkY1PenThickness TickMarkY1PenStyle TickMarkY1Transparency "
		+ "TickMarkY1PenEndCaps TickMarkY1PenLineJoint AxisY1PenThickness AxisY1PenStyle AxisY1Transparency "
		+ "AxisY1PenEndCaps AxisY1PenLineJoint AxisY1FontStyle AxisY1FontUnderline AxisY1FontStrikeThrough AxisY1FontSize "
		+ "AxisY1FontShearing AxisY1FontRotation AxisY1FontSpecialEffect1 AxisY1FontSpecialEffect2 AxisY1FontPenStyle "
		+ "AxisY1FontPenTransparency AxisY1FontPenEndCaps AxisY1FontPenLineJoint AxisY1FillPattern AxisY1TextureStyle "
		+ "AxisY1GradientStyle AxisY1GradientStartX AxisY1GradientStartY AxisY1GradientEndX AxisY1GradientEndY "
		+ "LabelAxisGapY1=10 TickMarkLengthY1=8 Y1MinValue Y1MaxValue AxisYLabelWidth LabelPrecisionY1=6 LabelScaleY1=2 "
		+ "AxisIncrementY2=-1 NumOfTickMarksY2=-1 TickMarkTypeY2 TickMarkY2PenThickness TickMarkY2PenStyle "
		+ "TickMarkY2Transparency TickMarkY2PenEndCaps TickMarkY2PenLineJoint AxisY2PenThickness AxisY2PenStyle "
		+ "AxisY2Transparency AxisY2PenEndCaps AxisY2PenLineJoint AxisY2FontStyle AxisY2FontUnderline "
		+ "AxisY2FontStrikeThrough AxisY2FontSize AxisY2FontShearing AxisY2FontRotation AxisY2FontSpecialEffect1 "
		+ "AxisY2FontSpecialEffect2 AxisY2FontPenStyle AxisY2FontPenTransparency AxisY2FontPenEndCaps "
		+ "AxisY2FontPenLineJoint AxisY2FillPattern AxisY2TextureStyle AxisY2GradientStyle AxisY2GradientStartX "
		+ "AxisY2GradientStartY AxisY2GradientEndX AxisY2GradientEndY LabelAxisGapY2=10 TickMarkLengthY2=8 Y2MinValue "
		+ "Y2MaxValue AxisY2LabelWidth LabelPrecisionY2=6 LabelScaleY2=2 XYWallBackgroundTransparency XYWallFillPattern "
		+ "XYWallTextureStyle XYWallGradientStyle XYWallGradientStartX XYWallGradientStartY XYWallGradientEndX "
		+ "XYWallGradientEndY LineNodeStyle LabelPosition=1 LabelPrecision=6 LabelScale=2 LabelValue LineThickness=4 "
		+ "AxisXPlacement AxisY1Placement ThresholdValue MeanLineNodeStyle MeanLineType ThresholdValue2 "
		+ "ThresholdLineStyle FillTransparent RadarArrowStyle LabelStartValueY1 LabelStartValueY2",
		"6 AxisXFontFace AxisY1FontFace AxisY2FontFace"};

	/**
	 * The properties of a chart platform (71) or of its 2D paper (74), from the chart line w. The
	 * paper has no size of its own: the platform lays it out.
	 */
	static Object[][] chartProperties(int type, String[] w)
	{
		Vector props = new Vector();
		String[][] groups = {BACKGROUND, type == 71 ? PLATFORM : PAPER};
		for (int g = 0; g < groups.length; g++)
			for (int i = 0; i < groups[g].length; i++)
			{
				String[] names = groups[g][i].split(" ");
				int valueType = Integer.parseInt(names[0]);
				for (int n = 1; n < names.length; n++)
				{
					String[] nv = names[n].split("=");
					props.addElement(new Object[] {nv[0], valueType, chartValue(valueType, nv[0], nv.length > 1 ? nv[1] : null)});
				}
			}
		String[] bounds = {"X", "Y", "Width", "Height"};
		for (int i = 0; i < 4; i++)
			props.addElement(new Object[] {bounds[i], 4, type == 71 ? inch(w[i + 1]) : 0});
		if (type == 71)
		{
			props.addElement(new Object[] {"PrimaryType", 3, ChartTypeInfo.TYPE_BAR | ChartTypeInfo.SUBTYPE_SIDEBYSIDE});
			props.addElement(new Object[] {"Category", 9, new String[] {w[5]}});
			props.addElement(new Object[] {"CatGroup", 9, new String[] {"0"}});
			props.addElement(new Object[] {"Value", 9, new String[] {w[6]}});
			String[] offsets = {"StartOffset(1st Data Set)", "EndOffset(1st Data Set)", "StartOffset(2nd Data Set)", "EndOffset(2nd Data Set)"};
			for (int i = 0; i < 4; i++)
				props.addElement(new Object[] {offsets[i], 3, -1});
		}
		Object[][] result = new Object[props.size()][];
		props.copyInto(result);
		return result;
	}

	/**
	 * The value of a chart property: the given one, else one by the name's ending (an 8 point
	 * font, a one pixel pen, a solid fill), else 0 (opaque), false, black or "".
	 */
	static Object chartValue(int valueType, String name, String value)
	{
		if (valueType == 1)
			return Boolean.valueOf(value);
		if (valueType == 2)
			return value == null ? 0 : Integer.parseInt(value, 16);
		if (valueType == 6)
			return value != null ? value : name.endsWith("FontFace") ? "Dialog" : "";
		if (valueType == 7)
			return null;
		if (valueType == 9)
			return new String[0];
		if (value != null)
			return Integer.parseInt(value);
		if (name.endsWith("FontSize"))
			return 8 * Unit.UNIT / 72;
		if (name.endsWith("Thickness"))
			return Unit.UNIT / 96;
		return name.endsWith("FillPattern") ? 1 : 0;
	}

	/**
	 * A barcode field: the field properties, centred in its box, and the barcode's own.
	 */
	static Object[][] barcodeProperties(String[] w, int symbology)
	{
		Object[][] field = properties(264, w[6]);
		Object[][] barcode = {{"Symbology", 3, symbology}, {"Bar128Type", 3, 3}, {"CheckEnable", 1, Boolean.TRUE},
			{"NarrowWidth", 3, 2}, {"Ratio", 3, 2}, {"BarHeight", 3, 50}, {"QuietZone", 3, 10}, {"ScaleMode", 3, 2},
			{"Orientation", 3, 0}, {"HRDisplay", 1, Boolean.TRUE}, {"UseDefaultMessage", 1, Boolean.FALSE},
			{"Message", 6, ""}, {"Supplement", 6, ""}, {"Width", 4, inch(w[3])}};
		Object[][] result = new Object[field.length + barcode.length][];
		System.arraycopy(field, 0, result, 0, field.length);
		System.arraycopy(barcode, 0, result, field.length, barcode.length);
		for (int i = 0; i < field.length; i++)
			if (result[i][0].equals("Alignment"))
				result[i] = new Object[] {"Alignment", 3, 5};
			else if (result[i][0].equals("Height"))
				result[i] = new Object[] {"Height", 4, inch(w[4])};
		return result;
	}

	public void write(String fileName, boolean zip) throws IOException
	{
		OutputStream out = new FileOutputStream(fileName);
		try
		{
			if (zip)
			{
				ZipOutputStream zout = new ZipOutputStream(out);
				String name = new java.io.File(fileName).getName();
				zout.putNextEntry(new ZipEntry(name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name));
				write(zout);
				zout.closeEntry();
				zout.finish();
			}
			else
				write(out);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Layout: header, index block, page declaration, page entries, pages, data set header, record
	 * declaration with the group model, group data, record blocks, templates.
	 */
	public void write(OutputStream target) throws IOException
	{
		DbColDesc[] descs = new DbColDesc[columns.size()];
		columns.copyInto(descs);
		int[] groupOf = new int[records.size()];
		Vector groupStarts = groups(groupOf);

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeHeader(new PJFDataOutput(header));
		long indexAt = header.size();
		long pageDeclAt = indexAt + 72;
		long entriesAt = pageDeclAt + 32;
		long[] pageAt = new long[pages.size()];
		ByteArrayOutputStream pageBytes = new ByteArrayOutputStream();
		for (int i = 0; i < pages.size(); i++)
		{
			pageAt[i] = entriesAt + 8L * pages.size() + pageBytes.size();
			writePage((Vector) pages.elementAt(i), groupStarts, new PJFDataOutput(pageBytes));
		}
		long pageEnd = entriesAt + 8L * pages.size() + pageBytes.size();
		long recordDeclAt = pageEnd + 20;
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		int blockSize = writeRecords(descs, groupOf, new PJFDataOutput(blocks));
		ByteArrayOutputStream decl = new ByteArrayOutputStream();
		writeRecordDecl(descs, blockSize, groupStarts, new PJFDataOutput(decl));
		long groupsAt = recordDeclAt + decl.size();
		ByteArrayOutputStream groupData = new ByteArrayOutputStream();
		writeGroups(groupStarts, new PJFDataOutput(groupData));
		long recordsAt = groupsAt + groupData.size();
		ByteArrayOutputStream names = new ByteArrayOutputStream();
		for (int i = 0; i < linkNames.size(); i++)
			new PJFDataOutput(names).writeUTF((String) linkNames.elementAt(i));
		long namesAt = recordsAt + blocks.size();
		long templatesAt = namesAt + names.size();

		PJFDataOutput out = new PJFDataOutput(target);
		out.write(header.toByteArray());
		out.writeLong(pageDeclAt);
		out.writeLong(entriesAt);
		out.writeLong(pageEnd);
		out.writeLong(recordDeclAt);
		out.writeLong(templatesAt);
		out.writeInt(0); // no further blocks
		out.writeLong(-1); // no embedded fonts
		out.writeInt(0); // no linked results
		out.writeInt(0);
		out.writeInt(linkNames.size());
		out.writeLong(namesAt);
		out.writeInt(paper[0]);
		out.writeInt(paper[1]);
		out.writeInt(0);
		for (int i = 2; i < 6; i++)
			out.writeInt(paper[i]);
		out.writeInt(pages.size());
		for (int i = 0; i < pageAt.length; i++)
			out.writeLong(pageAt[i]);
		out.write(pageBytes.toByteArray());
		out.writeShort(pages.size());
		out.writeLong(groupsAt);
		out.writeLong(recordsAt);
		out.writeShort(0); // no blobs
		out.write(decl.toByteArray());
		out.write(groupData.toByteArray());
		out.write(blocks.toByteArray());
		out.write(names.toByteArray());
		writeTemplates(out);
		out.flush();
	}

	void writeHeader(PJFDataOutput out) throws IOException
	{
		out.write(PJFAux.PJF_TAG);
		out.writeInt(PJFAux.PJF_VER_NO);
		out.writeLong(1); // revision
		out.writeInt(0); // excel buffer size
		out.writeUTC(System.currentTimeMillis());
		out.writeUTC(System.currentTimeMillis());
		out.writeBoolean(false);
		out.writeByte(1); // transparent
		out.writeInt(0xffffff);
		out.write(fixed("en", 2));
		out.write(fixed("US", 2));
		out.write(fixed("UTF-8", 16));
		out.write(fixed("UTC", 25));
		out.writeInt(0);
		out.writeUTF("Report");
		new DSTOC().writeProperties(out);
		out.writeInt(0); // rows per sheet
		out.writeBoolean(false);
		out.writeUTF("");
		out.writeUTF("");
		out.writeShort(0); // no branches
		out.writeShort(0); // no sub-reports
	}

	static byte[] fixed(String s, int len)
	{
		byte[] b = new byte[len];
		byte[] v = s.getBytes();
		System.arraycopy(v, 0, b, 0, Math.min(len, v.length));
		return b;
	}

	/**
	 * Splits the records into groups of equal values in the group column (one group of all
	 * records when there is none) and gives each record the index of its group.
	 */
	Vector groups(int[] groupOf)
	{
		Vector starts = new Vector();
		String last = null;
		for (int i = 0; i < records.size(); i++)
		{
			String v = groupColumn < 0 ? "" : ((String[]) records.elementAt(i))[groupColumn - 1];
			if (i == 0 || !v.equals(last))
				starts.addElement(new Integer(i));
			last = v;
			groupOf[i] = starts.size() - 1;
		}
		return starts;
	}

	DbValue value(int record, int col)
	{
		DbColDesc desc = (DbColDesc) columns.elementAt(col);
		DbValue v = DbValue.makeDbValue(desc);
		String s = ((String[]) records.elementAt(record))[col - 1];
		if (s.length() == 0)
			v.setNull();
		else
			v.setValue(s);
		return v;
	}

	void writePage(Vector sections, Vector groupStarts, PJFDataOutput out) throws IOException
	{
		DSPage page = new DSPage(null);
		for (int i = 0; i < sections.size(); i++)
		{
			Object[] s = (Object[]) sections.elementAt(i);
			DSSection section = (DSSection) s[0];
			int kind = ((Integer) s[1]).intValue();
			if ((kind == 515 || kind == 518) && groupColumn > 0)
			{
				section.groupValue = value(section.getRecordIndex(), groupColumn);
				section.groupLevel = 1;
				// the values of the group levels from the top down (one level here), which the
				// exports key the outline by
				if (kind == 515)
					section.fullGroupValue = section.groupValue;
			}
			// the chart data of a report header or footer is that of the whole report, level 0
			if (kind == 513 || kind == 516)
				section.groupLevel = 0;
			page.add(section);
		}
		page.write(out);
	}

	/**
	 * Record blocks of RECORDS_PER_BLOCK records, each column written by its DbColumn; returns the
	 * byte size of one block.
	 */
	int writeRecords(DbColDesc[] descs, int[] groupOf, PJFDataOutput out) throws IOException
	{
		int blockSize = 0;
		for (int start = 0; start < records.size(); start += RECORDS_PER_BLOCK)
		{
			int before = out.size();
			for (int c = 0; c < descs.length; c++)
			{
				DbColumn column = DbColumn.makeDbColumn(descs[c], RECORDS_PER_BLOCK);
				for (int r = start; r < Math.min(records.size(), start + RECORDS_PER_BLOCK); r++)
				{
					DbValue v;
					if (c == 0)
					{
						v = DbValue.makeDbValue(descs[0]);
						v.setValue(Integer.toString(groupOf[r]));
					}
					else
						v = value(r, c);
					column.updateValue(r - start, v);
				}
				column.writeToFile(out);
			}
			blockSize = out.size() - before;
		}
		return blockSize;
	}

	void writeRecordDecl(DbColDesc[] descs, int blockSize, Vector groupStarts, PJFDataOutput out) throws IOException
	{
		out.writeShort(descs.length);
		out.writeInt(blockSize / RECORDS_PER_BLOCK);
		for (int i = 0; i < descs.length; i++)
		{
			out.writeShort(descs[i].getSqlType());
			out.writeUTF(descs[i].getColName());
			out.writeInt(descs[i].getPrecision());
			out.writeShort(descs[i].getScale());
			out.writeShort(1); // read as the nullable of the column
			out.writeShort(1);
			out.writeInt(descs[i].getFlag());
			out.writeUTF(descs[i].getEncodingName());
			out.writeBoolean(false);
		}
		out.writeShort(RECORDS_PER_BLOCK);
		out.writeInt(blockSize);
		out.writeInt(records.size());
		out.writeInt(-1); // group model not shared
		// group model: level 0 is the whole report, level 1 the groups of the group column
		out.writeShort(2);
		out.writeInt(18);
		out.writeInt(18 + 2 * maxValueSize(groupStarts));
		out.writeInt(1);
		out.writeInt(groupStarts.size());
		for (int level = 0; level < 2; level++)
		{
			// the group column of level 1 is copied into the records of its groups
			boolean copied = level == 1 && groupColumn > 0;
			out.writeShort(copied ? 2 : 1);
			out.writeShort(level == 0 || groupColumn < 0 ? -1 : groupColumn);
			out.writeUTF("");
			out.writeBoolean(false);
			if (copied)
				out.writeShort(groupColumn);
			out.writeShort(0);
			out.writeShort(-1);
			out.writeShort(0);
			out.writeShort(0);
		}
		out.writeInt(1);
		out.writeInt(groupStarts.size());
		out.writeInt(0); // no branches
	}

	int maxValueSize(Vector groupStarts) throws IOException
	{
		int max = 0;
		for (int g = 0; g < groupStarts.size() && groupColumn > 0; g++)
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			writeValue(value(((Integer) groupStarts.elementAt(g)).intValue(), groupColumn), new PJFDataOutput(b));
			max = Math.max(max, b.size());
		}
		return max;
	}

	void writeGroups(Vector groupStarts, PJFDataOutput out) throws IOException
	{
		out.writeInt(-1); // group data not shared
		out.writeShort(1);
		out.writeInt(records.size());
		out.writeInt(-1);
		out.writeInt(-1);
		out.writeInt(-1);
		for (int g = 0; g < groupStarts.size(); g++)
		{
			int start = ((Integer) groupStarts.elementAt(g)).intValue();
			int end = g + 1 < groupStarts.size() ? ((Integer) groupStarts.elementAt(g + 1)).intValue() : records.size();
			out.writeShort(1);
			out.writeInt(end - start);
			if (groupColumn > 0)
			{
				// the group value, then the same value copied into the records
				writeValue(value(start, groupColumn), out);
				writeValue(value(start, groupColumn), out);
			}
			out.writeInt(-1);
			out.writeInt(-1);
			out.writeInt(-1);
		}
	}

	/**
	 * The value form jet.ie.ReaderTools.readDbValue reads.
	 */
	static void writeValue(DbValue v, PJFDataOutput out) throws IOException
	{
		out.writeBoolean(v.isNull());
		if (v.isNull())
			return;
		switch (v.getSqlType())
		{
			case java.sql.Types.INTEGER:
				out.writeInt((int) Long.parseLong(v.toString()));
				break;
			case java.sql.Types.SMALLINT:
			case java.sql.Types.TINYINT:
				out.writeShort(Short.parseShort(v.toString()));
				break;
			case java.sql.Types.BIGINT:
				out.writeLong(Long.parseLong(v.toString()));
				break;
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
				out.writeFloat(Float.parseFloat(v.toString()));
				break;
			case java.sql.Types.DOUBLE:
				out.writeDouble(Double.parseDouble(v.toString()));
				break;
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL:
				byte[] b = new java.math.BigDecimal(v.toString()).setScale(v.getColDesc().getScale()).unscaledValue().toByteArray();
				out.writeShort(b.length);
				out.write(b);
				break;
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
				out.writeLong(((jet.connect.DbDateTime) v).get());
				break;
			case java.sql.Types.TIMESTAMP:
				java.sql.Timestamp ts = ((jet.connect.DbTimestamp) v).getTimestamp();
				out.writeLong(ts.getTime());
				out.writeInt(ts.getNanos());
				break;
			default:
				out.writeUTF(v.toString());
		}
	}

	void writeTemplates(PJFDataOutput out) throws IOException
	{
		for (int t = 0; t < templateProps.size(); t++)
		{
			Object[][] props = (Object[][]) templateProps.elementAt(t);
			for (int p = 0; p < props.length; p++)
				if (!propertyNames.contains(props[p][0]))
					propertyNames.addElement(props[p][0]);
		}
		out.writeInt(-1); // templates not shared
		out.writeInt(templateTypes.size());
		out.writeShort(propertyNames.size());
		for (int i = 0; i < propertyNames.size(); i++)
			out.writeUTF((String) propertyNames.elementAt(i));
		for (int t = 0; t < templateTypes.size(); t++)
		{
			int type = ((Integer) templateTypes.elementAt(t)).intValue();
			out.writeInt(type);
			out.writeInt(linkedTemplates.contains(new Integer(t)) ? 1 : 0); // 1: linkable, its objects carry links
			if ((type & 0x100) == 0x100)
				out.writeBoolean(false); // not laid out as a text object
			Object[][] props = (Object[][]) templateProps.elementAt(t);
			out.writeShort(props.length);
			for (int p = 0; p < props.length; p++)
			{
				int valueType = ((Integer) props[p][1]).intValue();
				out.writeShort(valueType);
				out.writeShort(propertyNames.indexOf(props[p][0]));
				Object v = props[p][2];
				out.writeBoolean(false);
				out.writeBoolean(v == null); // no value follows: read back as null
				if (v == null)
					continue;
				if (valueType == 1)
					out.writeBoolean(((Boolean) v).booleanValue());
				else if (valueType == 6)
					out.writeUTF((String) v);
				else if (valueType == 9)
				{
					out.writeInt(((String[]) v).length);
					for (int i = 0; i < ((String[]) v).length; i++)
						out.writeUTF(((String[]) v)[i]);
				}
				else
					out.writeInt(((Integer) v).intValue());
			}
		}
	}
}
