/*
 * Turns a chart object's named properties and result data into a drawable ChartPlatform, and reads
 * and writes the alias-name part of the object's binary form. readProperties, writeProperties and
 * propLength must stay in step: after the superclass data comes a boolean alias flag, then, when
 * it is set, a short category count with that many UTF strings, then a short series count with its
 * strings. createChartPlatform drives drawing: it builds the data model from getChartDatasets,
 * applies this object's own properties, then converts each label, legend and paper child through
 * the matching get...Properties method before the paper and legend init calls and locate. All
 * property converters share penStyle, fillPattern and getChartTextStyle, which turn stored
 * percentages and degrees into the fractions and radians the chart classes take. When the alias
 * flag is set, the alias vectors replace the Category and Series properties as dataset names.
 */
package jet.datastream;

import chart.ChartCoordinatePaper;
import chart.ChartLabel;
import chart.ChartLegend;
import chart.ChartPlatform;
import chart.chart2d.Chart2DPaper;
import chart.chart3d.Chart3DPaper;
import chart.data.ChartAdapter;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartCustomizedPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartFillPatternTools;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartIcon;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;
import chart.template.Chart2DObjectProperties;
import chart.template.Chart2DPaperProperties;
import chart.template.Chart3DObjectProperties;
import chart.template.Chart3DPaperProperties;
import chart.template.ChartAxisProperties;
import chart.template.ChartLabelProperties;
import chart.template.ChartLegendProperties;
import chart.template.ChartNumericAxisProperties;
import chart.template.ChartPlatformProperties;
import chart.template.ChartWallProperties;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbInteger;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.VersionControlable;

/*
*********************************************************
*								*
* 		Chart Platform object class		*
*								*
*********************************************************
*/

public class DSChartPlatform extends DSContainer 
{
	/**
	 * Set to true only by readProperties when it meets the old layout that carries group names,
	 * colors and values inline; dup copies it, and isOldVersion reports it.
	 */
	boolean oldVersion = false;
	/**
	 * When true, getChartDatasets takes category and series names from the two alias vectors
	 * instead of the Category and Series properties, and writeProperties and propLength include
	 * the alias counts and names after the flag.
	 */
	private boolean alias = false;
	/**
	 * Loop bound for writing and sizing the category aliases, written as a short;
	 * setAliasCategoryName keeps it equal to the vector's size, and it must never exceed that
	 * size, because writeProperties and propLength index the vector up to this count.
	 */
	private int aliasCategoryCount = 0;
	/**
	 * Series counterpart of aliasCategoryCount, with the same rule: it bounds the elementAt loops
	 * over aliasSeriesNames, so it must not be larger than that vector.
	 */
	private int aliasSeriesCount = 0;
	/**
	 * Null until readProperties reads an alias block or a setter supplies a vector; its elements
	 * are cast to String when written, so only strings may be stored.
	 */
	private Vector aliasCategoryNames = null;
	private Vector aliasSeriesNames = null;
	/**
	 * names, colors and values each hold one inner Vector per group and are filled only by the
	 * old-format branch of readProperties; otherwise they stay empty. getGroupNames and
	 * getGroupColors hand out these live vectors, while getGroupValues returns a copy.
	 */
	protected Vector names = new Vector();
	protected Vector colors = new Vector(); 
	protected Vector values = new Vector();


/*
***************************************
*				      *
*         Contructor		      *
*				      *
***************************************
*/

public DSChartPlatform()
{
	// Every field keeps its declared default: alias off, zero alias counts, null alias vectors and
	// empty group vectors.
	super();
}


/*
***************************************
*				      *
*      		 Format	      	      *
*				      *
***************************************
*/

protected void readProperties(DataInput in, DSDataStreamable dataStream) throws IOException
{
	// The superclass block is read first, so this class's data must follow it in the stream;
	// writeProperties and propLength keep the same order.
	super.readProperties(in,dataStream);
	// The version checks need a stream that reports its version; a plain DataInput gets neither
	// the old group block nor the alias block read here.
	if (in instanceof VersionControlable)
	{
		// Version 0 takes only the alias branch: it fails the first test because of the explicit
		// != 0 and passes the second because of the == 0.
		int version = ((VersionControlable)in).getVersion(); 
		// Old layout: three sections for names, colors and values, each opening with a short group
		// count, and each group opening with a short item count. For example a name section of
		// counts 2, then 3 with strings a, b, c, then 1 with string d gives names = [[a, b, c],
		// [d]].
		if (version <= 131073 && version != 0)
		{
			// older files carry the group names, colors and values themselves
			oldVersion = true;
			// Counts are signed shorts; a negative count reaches the Vector(int) constructor,
			// which throws IllegalArgumentException for a negative capacity, and the read stops
			// there.
			short nameGroupCount = in.readShort();
			// Replaces the initial empty vector, so any groups held before this read are dropped.
			names = new Vector(nameGroupCount);
			for (int i=0;i<nameGroupCount;i++)
			{
				// The inner vector is added to names before it is filled; the strings are read
				// straight into it.
				short nameCount = in.readShort();
				Vector vStrings = new Vector(nameCount);
				names.addElement(vStrings);
				for (int j=0;j<nameCount;j++)
					vStrings.addElement(in.readUTF());
			}
			// Colors are stored as 32-bit ints and boxed as Integer; the format gives them no
			// Color objects.
			short colorGroupCount = in.readShort();
			colors = new Vector(colorGroupCount);
			for (int i=0;i<colorGroupCount;i++)
			{
				short colorCount = in.readShort();
				Vector vInts = new Vector(colorCount);
				colors.addElement(vInts);
				for (int j=0;j<colorCount;j++)
					vInts.addElement(new Integer(in.readInt()));
			}
			// Values are 32-bit floats boxed as Float; getGroupValues later copies these inner
			// vectors for callers.
			short valueGroupCount = in.readShort();
			values = new Vector(valueGroupCount);
			for (int i=0;i<valueGroupCount;i++)
			{
				short valueCount = in.readShort();
				Vector vFloats = new Vector(valueCount);
				values.addElement(vFloats);
				for (int j=0;j<valueCount;j++)
					vFloats.addElement(new Float(in.readFloat()));
			}
		}
		// The alias block exists from version 131101 on and for version 0; a version above 131073
		// but below 131101 carries neither the old group block nor the alias block.
		if (version >= 131101 || version == 0)
		{
			// When the flag is false nothing more is read, and the alias counts and vectors keep
			// whatever they held before this call.
			alias = in.readBoolean();
			if (alias == true)
			{
				// The count is read first and used both as the vector's capacity and as the loop
				// bound, so the vector ends with exactly that many names.
				aliasCategoryCount = in.readShort();
				aliasCategoryNames = new Vector(aliasCategoryCount);
				for (int i=0;i<aliasCategoryCount;i++)
				{
					aliasCategoryNames.add(in.readUTF());
				}
				// Series names follow all category names, the same order writeProperties writes
				// them.
				aliasSeriesCount = in.readShort();
				aliasSeriesNames = new Vector(aliasSeriesCount);
				for (int i=0;i<aliasSeriesCount;i++)
				{
					aliasSeriesNames.add(in.readUTF());
				}
			}
		}
	}
}


/**
 * Writes the superclass block and then only the alias block; the inline group names, colors and
 * values that readProperties can read are not written here.
 */
protected void writeProperties(DataOutput out) throws IOException
{
	super.writeProperties(out);
	// The flag is written every time, even when false; propLength counts its single byte.
	out.writeBoolean(alias);
	if (alias == true)
	{
		// writeShort keeps only the low 16 bits of the count, which readProperties reads back as a
		// signed short.
		out.writeShort(aliasCategoryCount);
		for (int i=0;i<aliasCategoryCount;i++)
		{
			// Each element is cast to String and written with writeUTF, a two-byte length prefix
			// followed by the encoded characters.
			out.writeUTF((String)aliasCategoryNames.elementAt(i));
		}
		out.writeShort(aliasSeriesCount);
		for (int i=0;i<aliasSeriesCount;i++)
		{
			out.writeUTF((String)aliasSeriesNames.elementAt(i));
		}
	}
}


/**
 * Returns the byte size of what writeProperties emits, plus the superclass length. For example,
 * with alias on, two category names whose UTFLength values are 3 and 5, and no series: 1 + 4 + (2
 * + 3) + (2 + 5) = 17 bytes, added to super.propLength().
 */
protected int propLength()
{
	int length = 0;
	int superLength = super.propLength();
	int count;
	// One byte for the boolean alias flag, counted whether or not alias is set.
	length += 1;
	if (alias == true)
	{
		// Four bytes for the two short counts, which writeProperties writes even when a count is
		// zero.
		length += 4;
		if (aliasCategoryCount != 0)
		{
			count = aliasCategoryCount;
			for (int i=0;i<count;i++)
			{
				// Two bytes for writeUTF's length prefix plus the name's encoded length as given
				// by JRObjectResult.UTFLength.
				length += 2 + JRObjectResult.UTFLength((String)aliasCategoryNames.elementAt(i));
			}
		}
		// Skipping the loop on a zero count changes nothing, since a zero count would add nothing
		// anyway.
		if (aliasSeriesCount != 0)
		{
			count = aliasSeriesCount;
			for (int i=0;i<count;i++)
			{
				length += 2 + JRObjectResult.UTFLength((String)aliasSeriesNames.elementAt(i));
			}
		}
	}
	// The superclass length is fetched first but added last; the order does not affect the sum.
	return length + superLength;
}


	
/*
***************************************
*		 	   	      *
*      	    Usual Method   	      *
*			 	      *
***************************************
*/

public Chart3DPaperProperties getChart3DPaperProperties(PropertySetable pr)
{
	// Converts a 3D paper child's named properties into Chart3DPaperProperties: angles, scales,
	// background, grids, axis and tick pens, walls, axis label fonts, axis ranges and object label
	// settings. Most properties are read without a guard, so a missing one makes getPropertyByName
	// return null and the chain throws NullPointerException out of the method; only the three
	// angles, the wall bound fill, the axis word wrap and the threshold, contour and hint group
	// are guarded.
	Chart3DPaperProperties prop = new Chart3DPaperProperties();
	// pr must be a JRObjectResult, or the cast throws ClassCastException; its resolution converts
	// report units to pixels for pen widths, font sizes and label widths.
	int realresolution = ((JRObjectResult)pr).getResolution();
	
	// Y is the numeric axis type here, and only it later receives an increment, a tick count and a
	// min and max value.
	ChartNumericAxisProperties yAxis = prop.getAxisY();
	ChartAxisProperties xAxis = prop.getAxisX();
	ChartAxisProperties zAxis = prop.getAxisZ();

	// The axes, object and walls are changed through these references and never set back on prop,
	// so the result depends on the getters handing out the objects prop keeps.
	Chart3DObjectProperties objProp = prop.getObject();

	ChartWallProperties wallXY = prop.getWallXY();
	ChartWallProperties wallYZ = prop.getWallYZ();
	ChartWallProperties floor = prop.getFloor();

	float angleX, angleY, angleZ;
	// Any failure reading an angle, whether the property is missing, null or not a Number, falls
	// back to 0 instead of failing the whole conversion.
	try 
	{
		angleX = ((Number)pr.getPropertyByName("AngleX").getObject()).floatValue();
	} 
	catch (Exception e) 
	{
		angleX = 0;
	}
	try 
	{
		angleY = ((Number)pr.getPropertyByName("AngleY").getObject()).floatValue();
	} 
	catch (Exception e) 
	{
		angleY = 0;
	}
	try 
	{
		angleZ = ((Number)pr.getPropertyByName("AngleZ").getObject()).floatValue();
	} 
	catch (Exception e) 
	{
		angleZ = 0;
	}
	// The angles are passed as read; only text rotation, inside getChartTextStyle, is converted
	// from degrees to radians.
	prop.setAngleX(angleX);	
	prop.setAngleY(angleY);	
	prop.setAngleZ(angleZ);	
	prop.setShowWalls(((Boolean)pr.getPropertyByName("ShowWalls").getObject()).booleanValue());
	// Scales are stored as percentages and divided by 100, so a ScaleX of 150 becomes 1.5.
	prop.setScaleX(((Number)pr.getPropertyByName("ScaleX").getObject()).floatValue()/100);
	prop.setScaleY(((Number)pr.getPropertyByName("ScaleY").getObject()).floatValue()/100);
	prop.setScaleZ(((Number)pr.getPropertyByName("ScaleZ").getObject()).floatValue()/100);

	ChartBackground bg = prop.getBackground();
	// The margins are integer percentages turned into fractions, so a Left of 5 becomes 0.05.
	bg.setBorderStyle(((Number)pr.getPropertyByName("BorderStyle").getObject()).intValue());
	bg.setLeft(((Number)pr.getPropertyByName("Left").getObject()).intValue()/(float)100);
	bg.setRight(((Number)pr.getPropertyByName("Right").getObject()).intValue()/(float)100);
	bg.setTop(((Number)pr.getPropertyByName("Top").getObject()).intValue()/(float)100);
	bg.setBottom(((Number)pr.getPropertyByName("Bottom").getObject()).intValue()/(float)100);
	// Pen thickness is in report units and converted to pixels at this paper's resolution; dash
	// style, color, transparency, end caps, joints, outline and variable dash go to penStyle as
	// read.
	bg.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("PenThickness").getObject()).intValue(),realresolution),
			 					  				   ((Number) pr.getPropertyByName("PenStyle").getObject()).intValue(),
			 					  				   ((Color) pr.getPropertyByName("PenColor").getObject()),
			 					  				   ((Number) pr.getPropertyByName("BorderTransparency").getObject()).intValue(),
			 					  				   ((Number)	pr.getPropertyByName("EndCaps").getObject()).intValue(),
			 					  				   ((Number) pr.getPropertyByName("LineJoint").getObject()).intValue(),
			 					  				   ((Boolean) pr.getPropertyByName("Outline").getObject()).booleanValue(),
			 					  				   ((Boolean) pr.getPropertyByName("VariabledDash").getObject()).booleanValue()));
	// Only background fills carry image fields; the wall and font fills below pass a null image
	// and zero placement, so an image fill style on them makes fillPattern return null.
	bg.setPattern(fillPattern(((Number) pr.getPropertyByName("BackgroundTransparency").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("FillPattern").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("BackgroundColor").getObject()),
							  ((Number) pr.getPropertyByName("TextureStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("TextureForeColor").getObject()),
							  ((Color) pr.getPropertyByName("TextureBackColor").getObject()),
							  ((Number) pr.getPropertyByName("GradientStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("GradientStartColor").getObject()),
							  ((Color) pr.getPropertyByName("GradientEndColor").getObject()),
							  ((Number) pr.getPropertyByName("GradientStartX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientStartY").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientEndX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientEndY").getObject()).intValue(),
							  ((Image) pr.getPropertyByName("Image").getObject()),
							  ((Number) pr.getPropertyByName("ImageX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageY").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageWidth").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageHeight").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageLayout").getObject()).intValue()));

	// Grid visibility and grid pens are set separately, and the pens are built even when a grid is
	// hidden.
	prop.setShowGridX(((Boolean)pr.getPropertyByName("ShowXGrid").getObject()).booleanValue());
	prop.setShowGridY(((Boolean)pr.getPropertyByName("ShowYGrid").getObject()).booleanValue());
	prop.setShowGridZ(((Boolean)pr.getPropertyByName("ShowZGrid").getObject()).booleanValue());

	// All three grid pens follow the same pattern: thickness converted to pixels, the other seven
	// values passed through unchanged.
	prop.setGridX(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("GridXPenThickness").getObject()).intValue(),realresolution),
						   ((Number) pr.getPropertyByName("GridXPenStyle").getObject()).intValue(),
						   ((Color) pr.getPropertyByName("GridXPenColor").getObject()),
						   ((Number) pr.getPropertyByName("GridXTransparency").getObject()).intValue(),
						   ((Number) pr.getPropertyByName("GridXEndCaps").getObject()).intValue(),
						   ((Number) pr.getPropertyByName("GridXLineJoint").getObject()).intValue(),
					  	   ((Boolean) pr.getPropertyByName("GridXOutline").getObject()).booleanValue(),
						   ((Boolean) pr.getPropertyByName("GridXVariabledDash").getObject()).booleanValue()));
	prop.setGridY(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("GridYPenThickness").getObject()).intValue(),realresolution),
						   ((Number) pr.getPropertyByName("GridYPenStyle").getObject()).intValue(),
						   ((Color) pr.getPropertyByName("GridYPenColor").getObject()),
						   ((Number) pr.getPropertyByName("GridYTransparency").getObject()).intValue(),
						   ((Number) pr.getPropertyByName("GridYEndCaps").getObject()).intValue(),
						   ((Number) pr.getPropertyByName("GridYLineJoint").getObject()).intValue(),
						   ((Boolean) pr.getPropertyByName("GridYOutline").getObject()).booleanValue(),
						   ((Boolean) pr.getPropertyByName("GridYVariabledDash").getObject()).booleanValue()));
	prop.setGridZ(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("GridZPenThickness").getObject()).intValue(),realresolution),
						   ((Number) pr.getPropertyByName("GridZPenStyle").getObject()).intValue(),
						   ((Color) pr.getPropertyByName("GridZPenColor").getObject()),
						   ((Number) pr.getPropertyByName("GridZTransparency").getObject()).intValue(),
						   ((Number) pr.getPropertyByName("GridZEndCaps").getObject()).intValue(),
						   ((Number) pr.getPropertyByName("GridZLineJoint").getObject()).intValue(),
						   ((Boolean) pr.getPropertyByName("GridZOutline").getObject()).booleanValue(),
						   ((Boolean) pr.getPropertyByName("GridZVariabledDash").getObject()).booleanValue()));

	// Tick mark pens come before axis line pens; each axis gets both from its own TickMark... and
	// Axis... property families.
	xAxis.setTickPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("TickMarkXPenThickness").getObject()).intValue(),realresolution),
							  ((Number) pr.getPropertyByName("TickMarkXPenStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("TickMarkXPenColor").getObject()),
							  ((Number) pr.getPropertyByName("TickMarkXTransparency").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("TickMarkXPenEndCaps").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("TickMarkXPenLineJoint").getObject()).intValue(),
							  ((Boolean) pr.getPropertyByName("TickMarkXPenOutline").getObject()).booleanValue(),
							  ((Boolean) pr.getPropertyByName("TickMarkXPenVariabledDash").getObject()).booleanValue()));
	yAxis.setTickPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("TickMarkYPenThickness").getObject()).intValue(),realresolution),
							  ((Number) pr.getPropertyByName("TickMarkYPenStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("TickMarkYPenColor").getObject()),
							  ((Number) pr.getPropertyByName("TickMarkYTransparency").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("TickMarkYPenEndCaps").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("TickMarkYPenLineJoint").getObject()).intValue(),
							  ((Boolean) pr.getPropertyByName("TickMarkYPenOutline").getObject()).booleanValue(),
							  ((Boolean) pr.getPropertyByName("TickMarkYPenVariabledDash").getObject()).booleanValue()));
	zAxis.setTickPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("TickMarkZPenThickness").getObject()).intValue(),realresolution),
							  ((Number) pr.getPropertyByName("TickMarkZPenStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("TickMarkZPenColor").getObject()),
							  ((Number) pr.getPropertyByName("TickMarkZTransparency").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("TickMarkZPenEndCaps").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("TickMarkZPenLineJoint").getObject()).intValue(),
							  ((Boolean) pr.getPropertyByName("TickMarkZPenOutline").getObject()).booleanValue(),
							  ((Boolean) pr.getPropertyByName("TickMarkZPenVariabledDash").getObject()).booleanValue()));
	xAxis.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisXPenThickness").getObject()).intValue(),realresolution),
						  ((Number) pr.getPropertyByName("AxisXPenStyle").getObject()).intValue(),
						  ((Color) pr.getPropertyByName("AxisXPenColor").getObject()),
						  ((Number) pr.getPropertyByName("AxisXTransparency").getObject()).intValue(),
			 			  ((Number) pr.getPropertyByName("AxisXPenEndCaps").getObject()).intValue(),
			 			  ((Number) pr.getPropertyByName("AxisXPenLineJoint").getObject()).intValue(),
			 			  ((Boolean) pr.getPropertyByName("AxisXPenOutline").getObject()).booleanValue(),
			 			  ((Boolean) pr.getPropertyByName("AxisXPenVariabledDash").getObject()).booleanValue()  ));
	yAxis.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisYPenThickness").getObject()).intValue(),realresolution),
						  ((Number) pr.getPropertyByName("AxisYPenStyle").getObject()).intValue(),
						  ((Color) pr.getPropertyByName("AxisYPenColor").getObject()),
						  ((Number) pr.getPropertyByName("AxisYTransparency").getObject()).intValue(),
			 			  ((Number) pr.getPropertyByName("AxisYPenEndCaps").getObject()).intValue(),
			 			  ((Number) pr.getPropertyByName("AxisYPenLineJoint").getObject()).intValue(),
			 			  ((Boolean) pr.getPropertyByName("AxisYPenOutline").getObject()).booleanValue(),
			 			  ((Boolean) pr.getPropertyByName("AxisYPenVariabledDash").getObject()).booleanValue() ));
	zAxis.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisZPenThickness").getObject()).intValue(),realresolution),
						  ((Number) pr.getPropertyByName("AxisZPenStyle").getObject()).intValue(),
						  ((Color) pr.getPropertyByName("AxisZPenColor").getObject()),
						  ((Number) pr.getPropertyByName("AxisZTransparency").getObject()).intValue(),
			 			  ((Number) pr.getPropertyByName("AxisZPenEndCaps").getObject()).intValue(),
			 			  ((Number) pr.getPropertyByName("AxisZPenLineJoint").getObject()).intValue(),
			 			  ((Boolean) pr.getPropertyByName("AxisZPenOutline").getObject()).booleanValue(),
			 			  ((Boolean) pr.getPropertyByName("AxisZPenVariabledDash").getObject()).booleanValue() ));

	// The floor and both walls take only pattern1 from their own property families; the optional
	// wall bound fill becomes pattern2 of the XY wall alone.
	wallXY.setPattern1(fillPattern(((Number) pr.getPropertyByName("XYWallBackgroundTransparency").getObject()).intValue(),
						  	  		  	((Number) pr.getPropertyByName("XYWallFillPattern").getObject()).intValue(),
						  	  		  	((Color) pr.getPropertyByName("XYWallBackgroundColor").getObject()),
						  	  		  	((Number) pr.getPropertyByName("XYWallTextureStyle").getObject()).intValue(),
						  	  		  	((Color) pr.getPropertyByName("XYWallTextureForeColor").getObject()),
						  	  		  	((Color) pr.getPropertyByName("XYWallTextureBackColor").getObject()),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientStyle").getObject()).intValue(),
						  	  		  	((Color) pr.getPropertyByName("XYWallGradientStartColor").getObject()),
						  	  		  	((Color) pr.getPropertyByName("XYWallGradientEndColor").getObject()),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientStartX").getObject()).intValue(),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientStartY").getObject()).intValue(),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientEndX").getObject()).intValue(),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientEndY").getObject()).intValue(),
						  	  		  	null, 0, 0, 0, 0, 0));

	wallYZ.setPattern1(fillPattern(((Number) pr.getPropertyByName("YZWallBackgroundTransparency").getObject()).intValue(),
						 			((Number) pr.getPropertyByName("YZWallFillPattern").getObject()).intValue(),
						 			((Color) pr.getPropertyByName("YZWallBackgroundColor").getObject()),
						 			((Number) pr.getPropertyByName("YZWallTextureStyle").getObject()).intValue(),
						 			((Color) pr.getPropertyByName("YZWallTextureForeColor").getObject()),
						 			((Color) pr.getPropertyByName("YZWallTextureBackColor").getObject()),
						 			((Number) pr.getPropertyByName("YZWallGradientStyle").getObject()).intValue(),
						 			((Color) pr.getPropertyByName("YZWallGradientStartColor").getObject()),
						 			((Color) pr.getPropertyByName("YZWallGradientEndColor").getObject()),
						 			((Number) pr.getPropertyByName("YZWallGradientStartX").getObject()).intValue(),
						 			((Number) pr.getPropertyByName("YZWallGradientStartY").getObject()).intValue(),
						 			((Number) pr.getPropertyByName("YZWallGradientEndX").getObject()).intValue(),
						 			((Number) pr.getPropertyByName("YZWallGradientEndY").getObject()).intValue(),
						 			null, 0, 0, 0, 0, 0));

	floor.setPattern1(fillPattern(((Number) pr.getPropertyByName("FloorBackgroundTransparency").getObject()).intValue(),
						 		  ((Number) pr.getPropertyByName("FloorFillPattern").getObject()).intValue(),
						 		  ((Color) pr.getPropertyByName("FloorBackgroundColor").getObject()),
						 		  ((Number) pr.getPropertyByName("FloorTextureStyle").getObject()).intValue(),
						 		  ((Color) pr.getPropertyByName("FloorTextureForeColor").getObject()),
						 		  ((Color) pr.getPropertyByName("FloorTextureBackColor").getObject()),
						 		  ((Number) pr.getPropertyByName("FloorGradientStyle").getObject()).intValue(),
						 		  ((Color) pr.getPropertyByName("FloorGradientStartColor").getObject()),
						 		  ((Color) pr.getPropertyByName("FloorGradientEndColor").getObject()),
						 		  ((Number) pr.getPropertyByName("FloorGradientStartX").getObject()).intValue(),
						 		  ((Number) pr.getPropertyByName("FloorGradientStartY").getObject()).intValue(),
						 		  ((Number) pr.getPropertyByName("FloorGradientEndX").getObject()).intValue(),
						 		  ((Number) pr.getPropertyByName("FloorGradientEndY").getObject()).intValue(),
						 		  null, 0, 0, 0, 0, 0));
	
	// these properties may be missing
	try{								  					
		// The whole pattern2 build sits in one guard, so one missing WallBoundFill property leaves
		// pattern2 unset rather than partly built.
		wallXY.setPattern2(fillPattern(((Number) pr.getPropertyByName("WallBoundFillTransparency").getObject()).intValue(),
								 		 ((Number) pr.getPropertyByName("WallBoundFillPattern").getObject()).intValue(),
								 		 ((Color) pr.getPropertyByName("WallBoundFillColor").getObject()),
								 		 ((Number) pr.getPropertyByName("WallBoundFillTextureStyle").getObject()).intValue(),
								 		 ((Color) pr.getPropertyByName("WallBoundFillTextureForeColor").getObject()),
								 		 ((Color) pr.getPropertyByName("WallBoundFillTextureBackColor").getObject()),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientStyle").getObject()).intValue(),
								 		 ((Color) pr.getPropertyByName("WallBoundFillGradientStartColor").getObject()),
								 		 ((Color) pr.getPropertyByName("WallBoundFillGradientEndColor").getObject()),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientStartX").getObject()).intValue(),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientStartY").getObject()).intValue(),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientEndX").getObject()).intValue(),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientEndY").getObject()).intValue(),
								 		 null, 0, 0, 0, 0, 0));
	}catch(NullPointerException e){
	}
	
	// Axis visibility, major tick type and label visibility are read unguarded for all three axes.
	xAxis.setShowAxis(((Boolean) pr.getPropertyByName("ShowAxisX").getObject()).booleanValue());
	yAxis.setShowAxis(((Boolean) pr.getPropertyByName("ShowAxisY").getObject()).booleanValue());
	zAxis.setShowAxis(((Boolean) pr.getPropertyByName("ShowAxisZ").getObject()).booleanValue());
	xAxis.setMajorTickMarkType(((Number) pr.getPropertyByName("TickMarkTypeX").getObject()).intValue());
	yAxis.setMajorTickMarkType(((Number) pr.getPropertyByName("TickMarkTypeY").getObject()).intValue());
	zAxis.setMajorTickMarkType(((Number) pr.getPropertyByName("TickMarkTypeZ").getObject()).intValue());
	xAxis.setShowLabels(((Boolean) pr.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue());
	yAxis.setShowLabels(((Boolean) pr.getPropertyByName("ShowTickMarkLabelsY").getObject()).booleanValue());
	zAxis.setShowLabels(((Boolean) pr.getPropertyByName("ShowTickMarkLabelsZ").getObject()).booleanValue());
	prop.setInteractive(((Boolean) pr.getPropertyByName("Interactive").getObject()).booleanValue());

	// Label font size is converted to pixels; shearing and rotation are converted inside
	// getChartTextStyle, and the two special effect codes select effects there.
	ChartTextStyle xFt = getChartTextStyle(((String)pr.getPropertyByName("AxisXFontFace").getObject()),
										   ((Number)pr.getPropertyByName("AxisXFontStyle").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisXFontUnderline").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisXFontStrikeThrough").getObject()).intValue(),
										   Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisXFontSize").getObject()).intValue(),realresolution),
										   ((Number)pr.getPropertyByName("AxisXFontShearing").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisXFontRotation").getObject()).doubleValue(),
										   ((Number)pr.getPropertyByName("AxisXFontSpecialEffect1").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisXFontSpecialEffect2").getObject()).intValue());	
	// The font outline pen uses a fixed width of 1 pixel rather than a converted thickness
	// property.
	xFt.setFontPen(penStyle(1,
							((Number) pr.getPropertyByName("AxisXFontPenStyle").getObject()).intValue(),
							((Color) pr.getPropertyByName("AxisXFontPenColor").getObject()),
							((Number) pr.getPropertyByName("AxisXFontPenTransparency").getObject()).intValue(),
							((Number)	pr.getPropertyByName("AxisXFontPenEndCaps").getObject()).intValue(),
							((Number) pr.getPropertyByName("AxisXFontPenLineJoint").getObject()).intValue(),
							((Boolean) pr.getPropertyByName("AxisXFontPenOutline").getObject()).booleanValue(),
							((Boolean) pr.getPropertyByName("AxisXFontPenVariabledDash").getObject()).booleanValue() ));
	// Label text is painted with a full fill pattern, so it can be a texture or gradient as well
	// as a plain color; the image arguments stay empty.
	xFt.setFontColor(fillPattern(((Number) pr.getPropertyByName("AxisXBackgroundTransparency").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisXFillPattern").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisXColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisXTextureStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisXTextureForeColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisXTextureBackColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisXGradientStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisXGradientStartColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisXGradientEndColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisXGradientStartX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisXGradientStartY").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisXGradientEndX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisXGradientEndY").getObject()).intValue(),
							  	 null,0,0,0,0,0));	
	xAxis.setLabelStyle(xFt);

	// Label gap and tick length are passed as stored, without the pixel conversion used for label
	// widths.
	xAxis.setLabelAxisGap(((Number)pr.getPropertyByName("LabelAxisGapX").getObject()).intValue());
	xAxis.setMajorTickLength(((Number)pr.getPropertyByName("TickMarkLengthX").getObject()).intValue());
					
					
	ChartTextStyle yFt = getChartTextStyle(((String)pr.getPropertyByName("AxisYFontFace").getObject()),
										   ((Number)pr.getPropertyByName("AxisYFontStyle").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisYFontUnderline").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisYFontStrikeThrough").getObject()).intValue(),
										   Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisYFontSize").getObject()).intValue(),realresolution),
										   ((Number)pr.getPropertyByName("AxisYFontShearing").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisYFontRotation").getObject()).doubleValue(),
										   ((Number)pr.getPropertyByName("AxisYFontSpecialEffect1").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisYFontSpecialEffect2").getObject()).intValue());	
	yFt.setFontPen(penStyle(1,
							((Number) pr.getPropertyByName("AxisYFontPenStyle").getObject()).intValue(),
							((Color) pr.getPropertyByName("AxisYFontPenColor").getObject()),
							((Number) pr.getPropertyByName("AxisYFontPenTransparency").getObject()).intValue(),
							((Number)	pr.getPropertyByName("AxisYFontPenEndCaps").getObject()).intValue(),
							((Number) pr.getPropertyByName("AxisYFontPenLineJoint").getObject()).intValue(),
							((Boolean) pr.getPropertyByName("AxisYFontPenOutline").getObject()).booleanValue(),
							((Boolean) pr.getPropertyByName("AxisYFontPenVariabledDash").getObject()).booleanValue() ));
	yFt.setFontColor(fillPattern(((Number) pr.getPropertyByName("AxisYBackgroundTransparency").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisYFillPattern").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisYColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisYTextureStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisYTextureForeColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisYTextureBackColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisYGradientStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisYGradientStartColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisYGradientEndColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisYGradientStartX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisYGradientStartY").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisYGradientEndX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisYGradientEndY").getObject()).intValue(),
							  	 null,0,0,0,0,0));	
	yAxis.setLabelStyle(yFt);

	yAxis.setLabelAxisGap(((Number)pr.getPropertyByName("LabelAxisGapY").getObject()).intValue());
	yAxis.setMajorTickLength(((Number)pr.getPropertyByName("TickMarkLengthY").getObject()).intValue());
					
					
	ChartTextStyle zFt = getChartTextStyle(((String)pr.getPropertyByName("AxisZFontFace").getObject()),
										   ((Number)pr.getPropertyByName("AxisZFontStyle").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisZFontUnderline").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisZFontStrikeThrough").getObject()).intValue(),
										   Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisZFontSize").getObject()).intValue(),realresolution),
										   ((Number)pr.getPropertyByName("AxisZFontShearing").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisZFontRotation").getObject()).doubleValue(),
										   ((Number)pr.getPropertyByName("AxisZFontSpecialEffect1").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisZFontSpecialEffect2").getObject()).intValue());	
	zFt.setFontPen(penStyle(1,
							((Number) pr.getPropertyByName("AxisZFontPenStyle").getObject()).intValue(),
							((Color) pr.getPropertyByName("AxisZFontPenColor").getObject()),
							((Number) pr.getPropertyByName("AxisZFontPenTransparency").getObject()).intValue(),
							((Number)	pr.getPropertyByName("AxisZFontPenEndCaps").getObject()).intValue(),
							((Number) pr.getPropertyByName("AxisZFontPenLineJoint").getObject()).intValue(),
							((Boolean) pr.getPropertyByName("AxisZFontPenOutline").getObject()).booleanValue(),
							((Boolean) pr.getPropertyByName("AxisZFontPenVariabledDash").getObject()).booleanValue() ));

	zFt.setFontColor(fillPattern(((Number) pr.getPropertyByName("AxisZBackgroundTransparency").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisZFillPattern").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisZColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisZTextureStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisZTextureForeColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisZTextureBackColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisZGradientStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisZGradientStartColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisZGradientEndColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisZGradientStartX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisZGradientStartY").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisZGradientEndX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisZGradientEndY").getObject()).intValue(),
							  	 null,0,0,0,0,0));	
	zAxis.setLabelStyle(zFt);

	zAxis.setLabelAxisGap(((Number)pr.getPropertyByName("LabelAxisGapZ").getObject()).intValue());
	zAxis.setMajorTickLength(((Number)pr.getPropertyByName("TickMarkLengthZ").getObject()).intValue());

	// Label count and label every-N apply to X and Z only; Y is set through increment, tick count
	// and range instead.
	xAxis.setNumOfLabels(((Number)pr.getPropertyByName("NumOfLabelsX").getObject()).intValue());
	zAxis.setNumOfLabels(((Number)pr.getPropertyByName("NumOfLabelsZ").getObject()).intValue());
	xAxis.setShowLabelEveryN(((Number)pr.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue());
	zAxis.setShowLabelEveryN(((Number)pr.getPropertyByName("LabelEveryNTickMarksZ").getObject()).intValue());

	yAxis.setAxisIncrement(((Number)pr.getPropertyByName("AxisIncrement").getObject()).floatValue());
	yAxis.setNumOfTickMarks(((Number)pr.getPropertyByName("NumberOfTickMarks").getObject()).intValue());
	// MinValue and MaxValue set the numeric Y axis range.
	yAxis.setMinValue(((Number)pr.getPropertyByName("MinValue").getObject()).floatValue());
	yAxis.setMaxValue(((Number)pr.getPropertyByName("MaxValue").getObject()).floatValue());

	objProp.setContour(((Boolean)pr.getPropertyByName("Contour").getObject()).booleanValue());
	// Label widths are stored in report units and converted to pixels for each axis.
	xAxis.setLabelWidth(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisXLabelWidth").getObject()).intValue(),realresolution));
	yAxis.setLabelWidth(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisYLabelWidth").getObject()).intValue(),realresolution));
	// The same LabelPrecision property feeds both the Y axis labels and the object labels set a
	// few steps later.
	yAxis.setLabelPrecision(((Number)pr.getPropertyByName("LabelPrecision").getObject()).intValue());
	
	zAxis.setLabelWidth(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisZLabelWidth").getObject()).intValue(),realresolution));
					
	// Object label position, precision, scale, value and line thickness are passed as stored
	// integers.
	objProp.setLabelPosition(((Number)pr.getPropertyByName("LabelPosition").getObject()).intValue());
	objProp.setLabelPrecision(((Number)pr.getPropertyByName("LabelPrecision").getObject()).intValue());
	objProp.setLabelScale(((Number)pr.getPropertyByName("LabelScale").getObject()).intValue());
	objProp.setLabelValue(((Number)pr.getPropertyByName("LabelValue").getObject()).intValue());
	objProp.setLineThickness(((Number)pr.getPropertyByName("LineThickness").getObject()).intValue());

	// The best-effort drawing flags are read unguarded, one per axis.
	xAxis.setBestEffort(((Boolean)pr.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue());
	yAxis.setBestEffort(((Boolean)pr.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue());
	zAxis.setBestEffort(((Boolean)pr.getPropertyByName("DrawAxisZBestEffort").getObject()).booleanValue());
	// Both word wrap values share one guard: if AxisXWordWrap is missing neither axis changes, and
	// if only AxisZWordWrap is missing the X axis has already been set.
	try{
		xAxis.setWordWrap(((Boolean)pr.getPropertyByName("AxisXWordWrap").getObject()).booleanValue());
		zAxis.setWordWrap(((Boolean)pr.getPropertyByName("AxisZWordWrap").getObject()).booleanValue());
	}catch(NullPointerException e){
	}

	// Perspective is required; it sits outside the guarded groups.
	prop.setPerspective(((Number) pr.getPropertyByName("Perspective").getObject()).intValue());
	// the following properties may be missing
	try{
		// This group shares one guard, so the first missing property stops everything after it,
		// including the contour pen and hint text style, while settings made before the failure
		// stay in place.
		objProp.setShowThresholdLine(((Boolean)pr.getPropertyByName("ShowThresholdLine").getObject()).booleanValue());		
		objProp.setThresholdValue(((Number)pr.getPropertyByName("ThresholdValue").getObject()).floatValue());
		// Threshold line colors are stored as packed ARGB ints taken from Color.getRGB.
		objProp.setThresholdLineColor(((Color)pr.getPropertyByName("ThresholdLineColor").getObject()).getRGB());
		objProp.setShowThresholdLine2(((Boolean)pr.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue());
		objProp.setThresholdValue2(((Number)pr.getPropertyByName("ThresholdValue2").getObject()).floatValue());
		objProp.setThresholdLineColor2(((Color)pr.getPropertyByName("ThresholdLineColor2").getObject()).getRGB());
	
		objProp.setFillTransparent(((Number)pr.getPropertyByName("FillTransparent").getObject()).floatValue());
	
		// The contour pen thickness is converted to pixels like every other pen width in this
		// method.
		objProp.setContourPen(penStyle(Unit.convertUnitToPixel(((Number) pr.getPropertyByName("ContourPenThickness").getObject()).intValue(),realresolution),
										  					   ((Number) pr.getPropertyByName("ContourPenStyle").getObject()).intValue(),
										  					   ((Color) pr.getPropertyByName("ContourPenColor").getObject()),
										  					   ((Number) pr.getPropertyByName("ContourPenTransparency").getObject()).intValue(),
										  					   ((Number) pr.getPropertyByName("ContourPenEndCaps").getObject()).intValue(),
										  					   ((Number) pr.getPropertyByName("ContourPenLineJoint").getObject()).intValue(),
										  					   ((Boolean) pr.getPropertyByName("ContourPenOutline").getObject()).booleanValue(),
										  					   ((Boolean) pr.getPropertyByName("ContourPenVariabledDash").getObject()).booleanValue()));
		
		// The hint text style is built like an axis label style from the Hint... properties and
		// reaches prop only if every property before it in this group exists.
		ChartTextStyle ft = getChartTextStyle(((String)pr.getPropertyByName("HintFontFace").getObject()),
										   ((Number)pr.getPropertyByName("HintFontStyle").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("HintFontUnderline").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("HintFontStrikeThrough").getObject()).intValue(),
										   Unit.convertUnitToPixel(((Number)pr.getPropertyByName("HintFontSize").getObject()).intValue(),realresolution),
										   ((Number)pr.getPropertyByName("HintFontShearing").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("HintFontRotation").getObject()).doubleValue(),
										   ((Number)pr.getPropertyByName("HintFontSpecialEffect1").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("HintFontSpecialEffect2").getObject()).intValue());
	
		ft.setFontPen(penStyle(1,
		   					   ((Number)pr.getPropertyByName("HintFontPenStyle").getObject()).intValue(),
		   					   ((Color)pr.getPropertyByName("HintFontPenColor").getObject()),
		   					   ((Number)pr.getPropertyByName("HintFontPenTransparency").getObject()).intValue(),
		   					   ((Number)pr.getPropertyByName("HintFontPenEndCaps").getObject()).intValue(),
		   					   ((Number)pr.getPropertyByName("HintFontPenLineJoint").getObject()).intValue(),
		   					   ((Boolean)pr.getPropertyByName("HintFontPenOutline").getObject()).booleanValue(),
		   					   ((Boolean)pr.getPropertyByName("HintFontPenVariabledDash").getObject()).booleanValue()));
		ft.setFontColor(fillPattern(((Number)pr.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue(),
								  	((Number)pr.getPropertyByName("HintFontFillPattern").getObject()).intValue(),
								  	((Color)pr.getPropertyByName("HintFontColor").getObject()),
								  	((Number)pr.getPropertyByName("HintFontTextureStyle").getObject()).intValue(),
								  	((Color)pr.getPropertyByName("HintFontTextureForeColor").getObject()),
								  	((Color)pr.getPropertyByName("HintFontTextureBackColor").getObject()),
								  	((Number)pr.getPropertyByName("HintFontGradientStyle").getObject()).intValue(),
								  	((Color)pr.getPropertyByName("HintFontGradientStartColor").getObject()),
								  	((Color)pr.getPropertyByName("HintFontGradientEndColor").getObject()),
								  	((Number)pr.getPropertyByName("HintFontGradientStartX").getObject()).intValue(),
								  	((Number)pr.getPropertyByName("HintFontGradientStartY").getObject()).intValue(),
								  	((Number)pr.getPropertyByName("HintFontGradientEndX").getObject()).intValue(),
								  	((Number)pr.getPropertyByName("HintFontGradientEndY").getObject()).intValue(),
								  	null,0,0,0,0,0));
		prop.setHintTextStyle(ft);
	}
	catch(NullPointerException e)
	{
	}
	
	// The returned properties hold the axes, walls and object edited above through their getters.
	return prop;

}

public ChartLegendProperties getChartLegendProperties(PropertySetable pr)
{
	// Converts a legend child's properties into ChartLegendProperties: background, gaps and
	// spacing, an icon style list, one icon and one text style for the label rows, placement, an
	// optional custom label filter and word wrap.
	ChartLegendProperties prop = new ChartLegendProperties();
	// pr must be a JRObjectResult; its resolution is used for the pen and font pixel conversions.
	int realresolution = ((JRObjectResult)pr).getResolution();

	ChartLabelProperties label = prop.getLabel();

	// The ShowLegend property is stored through setShowRow.
	prop.setShowRow(((Boolean) pr.getPropertyByName("ShowLegend").getObject()).booleanValue());

	ChartBackground bg = prop.getBackground();
	bg.setBorderStyle(((Number)pr.getPropertyByName("BorderStyle").getObject()).intValue());
	bg.setLeft(((Number)pr.getPropertyByName("Left").getObject()).intValue()/(float)100);
	bg.setRight(((Number)pr.getPropertyByName("Right").getObject()).intValue()/(float)100);
	bg.setTop(((Number)pr.getPropertyByName("Top").getObject()).intValue()/(float)100);
	bg.setBottom(((Number)pr.getPropertyByName("Bottom").getObject()).intValue()/(float)100);
	bg.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("PenThickness").getObject()).intValue(),realresolution),
						   		((Number) pr.getPropertyByName("PenStyle").getObject()).intValue(),
						   		((Color) pr.getPropertyByName("PenColor").getObject()),
							    ((Number) pr.getPropertyByName("BorderTransparency").getObject()).intValue(),
							    ((Number)	pr.getPropertyByName("EndCaps").getObject()).intValue(),
							    ((Number) pr.getPropertyByName("LineJoint").getObject()).intValue(),
							    ((Boolean) pr.getPropertyByName("Outline").getObject()).booleanValue(),
							    ((Boolean) pr.getPropertyByName("VariabledDash").getObject()).booleanValue()));
	bg.setPattern(fillPattern(((Number) pr.getPropertyByName("BackgroundTransparency").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("FillPattern").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("BackgroundColor").getObject()),
							  ((Number) pr.getPropertyByName("TextureStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("TextureForeColor").getObject()),
							  ((Color) pr.getPropertyByName("TextureBackColor").getObject()),
							  ((Number) pr.getPropertyByName("GradientStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("GradientStartColor").getObject()),
							  ((Color) pr.getPropertyByName("GradientEndColor").getObject()),
							  ((Number) pr.getPropertyByName("GradientStartX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientStartY").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientEndX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientEndY").getObject()).intValue(),
							  ((Image) pr.getPropertyByName("Image").getObject()),
							  ((Number) pr.getPropertyByName("ImageX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageY").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageWidth").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageHeight").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageLayout").getObject()).intValue()));

	// Gaps and spacings are passed as stored, without pixel conversion.
	prop.setMinGapH(((Number)pr.getPropertyByName("LeftRightMinGap").getObject()).intValue());
	prop.setMinGapV(((Number)pr.getPropertyByName("TopBottomMinGap").getObject()).intValue());
	prop.setLabelVSpacing(((Number)pr.getPropertyByName("LabelVSpacing").getObject()).intValue());
	prop.setLabelHSpacing(((Number)pr.getPropertyByName("LabelHSpacing").getObject()).intValue());


	
	// two digits per icon style
	String tmpStr = ((String)pr.getPropertyByName("IconStyleList").getObject());
	// The list packs one icon style per two characters, each pair parsed as a decimal number:
	// "0103" gives [1, 3]. An odd trailing character is dropped because the count is length / 2, a
	// non-digit pair throws NumberFormatException, and an empty string gives a zero-length array.
	int n = tmpStr.length();
	int[] array = new int[n/2];
	if (n!=0)
	{
		int count = tmpStr.length()/2;
		for (int j =0;j<count;j++)
		{
			array[j] = Integer.valueOf(tmpStr.substring(j*2,j*2+2)).intValue();
		}
	}
	prop.setIconStyleList(array);
	
	ChartIcon icon = null;
	icon = new ChartIcon();
	// Icon width and height are passed as stored; only the icon pen thickness is converted to
	// pixels.
	icon.setIconWidth(((Number)pr.getPropertyByName("IconWidth").getObject()).intValue());
	icon.setIconHeight(((Number)pr.getPropertyByName("IconHeight").getObject()).intValue());
	icon.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("IconPenThickness").getObject()).intValue(),realresolution),
									   ((Number) pr.getPropertyByName("IconPenStyle").getObject()).intValue(),
									   ((Color) pr.getPropertyByName("IconPenColor").getObject()),
									   ((Number) pr.getPropertyByName("IconBorderTransparency").getObject()).intValue(),
									   ((Number)pr.getPropertyByName("IconEndCaps").getObject()).intValue(),
									   ((Number) pr.getPropertyByName("IconLineJoint").getObject()).intValue(),
									   ((Boolean) pr.getPropertyByName("IconOutline").getObject()).booleanValue(),
									   ((Boolean) pr.getPropertyByName("IconVariabledDash").getObject()).booleanValue()));
									   
	icon.setColor(fillPattern(((Number) pr.getPropertyByName("IconBackgroundTransparency").getObject()).intValue(),
										    ((Number) pr.getPropertyByName("IconFillPattern").getObject()).intValue(),
										    ((Color) pr.getPropertyByName("IconBackgroundColor").getObject()),
										    ((Number) pr.getPropertyByName("IconTextureStyle").getObject()).intValue(),
										    ((Color) pr.getPropertyByName("IconTextureForeColor").getObject()),
										    ((Color) pr.getPropertyByName("IconTextureBackColor").getObject()),
										    ((Number) pr.getPropertyByName("IconGradientStyle").getObject()).intValue(),
										    ((Color) pr.getPropertyByName("IconGradientStartColor").getObject()),
										    ((Color) pr.getPropertyByName("IconGradientEndColor").getObject()),
										    ((Number) pr.getPropertyByName("IconGradientStartX").getObject()).intValue(),
										    ((Number) pr.getPropertyByName("IconGradientStartY").getObject()).intValue(),
										    ((Number) pr.getPropertyByName("IconGradientEndX").getObject()).intValue(),
										    ((Number) pr.getPropertyByName("IconGradientEndY").getObject()).intValue(),
										    null, 0, 0, 0, 0, 0));

	// Legend text uses the Font... properties, with the same size, shearing, rotation and effect
	// handling as the axis label fonts.
	ChartTextStyle chartTextStyle = getChartTextStyle(((String)pr.getPropertyByName("FontFace").getObject()),
													  ((Number) pr.getPropertyByName("FontStyle").getObject()).intValue(),
													  ((Number) pr.getPropertyByName("FontUnderline").getObject()).intValue(),
													  ((Number) pr.getPropertyByName("FontStrikeThrough").getObject()).intValue(),
													  Unit.convertUnitToPixel(((Number)pr.getPropertyByName("FontSize").getObject()).intValue(),realresolution),
													  ((Number) pr.getPropertyByName("FontShearing").getObject()).intValue(),
													  ((Number) pr.getPropertyByName("FontRotation").getObject()).doubleValue(),
													  ((Number) pr.getPropertyByName("FontSpecialEffect1").getObject()).intValue(),
													  ((Number)	pr.getPropertyByName("FontSpecialEffect2").getObject()).intValue());

	chartTextStyle.setFontPen(penStyle(1,
		                               ((Number) pr.getPropertyByName("FontPenStyle").getObject()).intValue(),
		                               ((Color) pr.getPropertyByName("FontPenColor").getObject()),
			                           ((Number)	pr.getPropertyByName("FontPenTransparency").getObject()).intValue(),
			                           ((Number) pr.getPropertyByName("FontPenEndCaps").getObject()).intValue(),
			                           ((Number) pr.getPropertyByName("FontPenLineJoint").getObject()).intValue(),
			                           ((Boolean) pr.getPropertyByName("FontPenOutline").getObject()).booleanValue(),
			                           ((Boolean) pr.getPropertyByName("FontPenVariabledDash").getObject()).booleanValue() ));

	chartTextStyle.setFontColor(fillPattern(((Number) pr.getPropertyByName("FontTransparency").getObject()).intValue(),
				                            ((Number) pr.getPropertyByName("FontFillPattern").getObject()).intValue(),
				                            ((Color) pr.getPropertyByName("FontColor").getObject()),
				                            ((Number) pr.getPropertyByName("FontTextureStyle").getObject()).intValue(),
				                            ((Color) pr.getPropertyByName("FontTextureForeColor").getObject()),
				                            ((Color) pr.getPropertyByName("FontTextureBackColor").getObject()),
				                            ((Number) pr.getPropertyByName("FontGradientStyle").getObject()).intValue(),
				                            ((Color) pr.getPropertyByName("FontGradientStartColor").getObject()),
				                            ((Color) pr.getPropertyByName("FontGradientEndColor").getObject()),
				                            ((Number) pr.getPropertyByName("FontGradientStartX").getObject()).intValue(),
				                            ((Number) pr.getPropertyByName("FontGradientStartY").getObject()).intValue(),
				                            ((Number) pr.getPropertyByName("FontGradientEndX").getObject()).intValue(),
				                            ((Number) pr.getPropertyByName("FontGradientEndY").getObject()).intValue(),
				                            null,0,0,0,0,0 ));
	
	// The icon and text style built above are attached to the label properties taken from prop,
	// which are edited through that reference.
	label.setIcon(icon);
	label.setChartTextStyle(chartTextStyle);
	label.setIconAlignment(((Number)pr.getPropertyByName("IconAlignment").getObject()).intValue());
	label.setTextAlignment(((Number)pr.getPropertyByName("TextAlignment").getObject()).intValue());
	label.setIconTextGap(((Number)pr.getPropertyByName("IconTextGap").getObject()).intValue());

	// The AutoSize property is stored through setAutoAlign.
	prop.setAutoAlign(((Boolean) pr.getPropertyByName("AutoSize").getObject()).booleanValue());
	prop.setPlacement(((Number) pr.getPropertyByName("Layout").getObject()).intValue());
	
	// Only source style 1 builds a custom filter; any other value leaves the axis filter setting
	// as ChartLegendProperties has it.
	int sourceStyle = ((Number)pr.getPropertyByName("LabelFilterSource").getObject()).intValue();

	if (sourceStyle == 1)
	{
		// The axis filter is turned off first and turned back on only when no usable custom
		// entries are found.
		prop.setUseAxisFilter(false);
		//Custom style;
		Vector old1stLabel = (Vector)pr.getPropertyByName("Group1LabelFilter").getObject();
		ChartDataFilter legendFilter = null;
		if (old1stLabel!=null)
		{
			int size = old1stLabel.size();
			if (size !=0 )
			{
				Vector vtmp = new Vector();
				for (int p=0; p<size; p++)
				{
					// Each entry's first character is a digit code and the rest is the filter
					// text: "2abc" becomes {2, "abc"}. An empty entry or a non-digit first
					// character throws out of the method.
					String filterStr = old1stLabel.elementAt(p).toString();
					Object[] objData = new Object[2];
					objData[0] = new Integer(Integer.valueOf(filterStr.substring(0,1)).intValue());
					objData[1] = filterStr.substring(1);
					vtmp.add(objData);
				}
				legendFilter = new ChartDataFilter();
				legendFilter.setFilters(vtmp);
			}
		}
		// A null or empty Group1LabelFilter falls back to the axis filter.
		if (legendFilter != null)
			prop.setLegendFilter(legendFilter);
		else
			prop.setUseAxisFilter(true);
	}

	prop.setReverseLabel(((Boolean)pr.getPropertyByName("ReverseGroup1Labels").getObject()).booleanValue());

	try
	{
		// A missing LegendWordWrap property makes the chain throw NullPointerException, which the
		// catch turns into word wrap off.
		boolean bool = ((Boolean)pr.getPropertyByName("LegendWordWrap").getObject()).booleanValue();
		prop.setLegendWordWrap(bool);
	}
	catch(NullPointerException e)
	{
		prop.setLegendWordWrap(false);
	}

	return prop;

}

public DSChartDataset getChartDataset()
{
	// Builds every dataset through getChartDatasets, with its calls to the communicator, then
	// returns the first; null when the Value list is empty.
	DSChartDataset[] cds = getChartDatasets();
	if (cds.length > 0)
		return cds[0];
	return null;
}

public void paint(Graphics g)
{
	// The platform is rebuilt on every call, so each paint reads the properties and data again.
	ChartPlatform platform = createChartPlatform();
	BufferedImage image = null;
	Graphics2D g2;
	try
	{
		// A Graphics2D is drawn on directly; any other Graphics makes this cast throw, which
		// routes drawing through an offscreen image.
		g2 = (Graphics2D)g;
	}
	catch(ClassCastException e)
	{
		// draw into an offscreen image when the graphics is not a Graphics2D
		Rectangle bounds = platform.getBounds();
		// The image takes the platform's pixel size; a zero width or height makes the
		// BufferedImage constructor throw IllegalArgumentException.
		image = new BufferedImage(bounds.width,bounds.height,BufferedImage.TYPE_4BYTE_ABGR);
		g2 = (Graphics2D)image.getGraphics();
	}
	platform.paint(g2);
	if (image != null)
	{
		platform.getBounds();
		// The offscreen image is copied onto the original Graphics at its origin, with a new
		// Container as the image observer.
		g.drawImage(image,0,0,new Container());
	}
}

public ChartPlatform createChartPlatform()
{
	// The model is built first because the platform and its children are created from it; it can
	// be null when the first dataset has no X values.
	ChartDataSetModel model = createChartDataSetModel();
	Chart2DPaper paper2D = null;
	Chart3DPaper paper3D = null;
	ChartPlatform platform = new ChartPlatform();
	platform.setDataSetModel(model);
	int realresolution = getResolution();
	// Platform bounds come from this object's X, Y, Width and Height, converted from report units
	// to pixels at its resolution.
	platform.setBounds(Unit.convertUnitToPixel(((Number)getPropertyByName("X").getObject()).intValue(),realresolution),
					   Unit.convertUnitToPixel(((Number)getPropertyByName("Y").getObject()).intValue(),realresolution),
					   Unit.convertUnitToPixel(((Number)getPropertyByName("Width").getObject()).intValue(),realresolution),
					   Unit.convertUnitToPixel(((Number)getPropertyByName("Height").getObject()).intValue(),realresolution));
	// Order matters here: properties and init come before createChildren, the children are
	// configured next, and the paper and legend are initialized only after all their properties
	// are set.
	platform.setProperties(getChartPlatformProperties(this));
	platform.init();
	platform.createChildren(model);
	// Whichever paper createChildren made decides which of the two paper variables is set;
	// anything that is not a Chart2DPaper is cast to Chart3DPaper.
	ChartCoordinatePaper paper = platform.getChartCoordinatePaper();
	if (paper instanceof Chart2DPaper)
		paper2D = (Chart2DPaper)paper;
	else
		paper3D = (Chart3DPaper)paper;
	ChartLegend legend = platform.getChartLegend();
	Vector v = getChildren();
	for (int i=0;i<v.size();i++)
	{
		// Each child must be a JRObjectResult; its object type chooses the converter and its own
		// resolution is used for its bounds.
		JRObjectResult o = (JRObjectResult)this.children.elementAt(i);
		switch(o.getObjectType())
		{
			case DSTemplatible.CHARTLABEL://Label
			{
				// A label is a new object created here, initialized at once and added to the
				// platform, unlike the legend and papers, which already exist and are initialized
				// after the loop.
				ChartLabel chartLabel = new ChartLabel(platform);
				int res = o.getResolution();
				chartLabel.setBounds(Unit.convertUnitToPixel(((Number)o.getPropertyByName("X").getObject()).intValue(),res),
									 Unit.convertUnitToPixel(((Number)o.getPropertyByName("Y").getObject()).intValue(),res),
									 Unit.convertUnitToPixel(((Number)o.getPropertyByName("Width").getObject()).intValue(),res),
									 Unit.convertUnitToPixel(((Number)o.getPropertyByName("Height").getObject()).intValue(),res));
				chartLabel.setProperties(getChartLabelProperties(o));
				chartLabel.init();
				platform.add(chartLabel,1);
				break;
			}
			case DSTemplatible.CHARTLEGEND://Legend
				// A legend child is skipped when the platform has no legend.
				if (legend != null)
				{
					ChartLegendProperties legendProp = getChartLegendProperties(o);
					int res = o.getResolution();
					legend.setBounds(Unit.convertUnitToPixel(((Number)o.getPropertyByName("X").getObject()).intValue(),res),
									 Unit.convertUnitToPixel(((Number)o.getPropertyByName("Y").getObject()).intValue(),res),
									 Unit.convertUnitToPixel(((Number)o.getPropertyByName("Width").getObject()).intValue(),res),
									 Unit.convertUnitToPixel(((Number)o.getPropertyByName("Height").getObject()).intValue(),res));
					legend.setProperties(legendProp);
				}
				break;
			case DSTemplatible.CHARTCOORDINATEPAPER://3D paper
			{
				// This case relies on the platform having created a 3D paper; paper3D is the only
				// target it sets.
				Chart3DPaperProperties paperProp = getChart3DPaperProperties(o);
				int res = o.getResolution();
				paper3D.setBounds(Unit.convertUnitToPixel(((Number)o.getPropertyByName("X").getObject()).intValue(),res),
								  Unit.convertUnitToPixel(((Number)o.getPropertyByName("Y").getObject()).intValue(),res),
								  Unit.convertUnitToPixel(((Number)o.getPropertyByName("Width").getObject()).intValue(),res),
								  Unit.convertUnitToPixel(((Number)o.getPropertyByName("Height").getObject()).intValue(),res));
				paper3D.setProperties(paperProp);
				break;
			}
			case DSTemplatible.CHART2DCOORDINATEPAPER://2D paper
			{
				// This case relies on the platform having created a 2D paper and sets only
				// paper2D.
				Chart2DPaperProperties paperProp = getChart2DPaperProperties(o);
				int res = o.getResolution();
				paper2D.setBounds(Unit.convertUnitToPixel(((Number)o.getPropertyByName("X").getObject()).intValue(),res),
								  Unit.convertUnitToPixel(((Number)o.getPropertyByName("Y").getObject()).intValue(),res),
								  Unit.convertUnitToPixel(((Number)o.getPropertyByName("Width").getObject()).intValue(),res),
								  Unit.convertUnitToPixel(((Number)o.getPropertyByName("Height").getObject()).intValue(),res));
				paper2D.setProperties(paperProp);
				break;
			}
			default:
				break;
		}
	}
	// Each paper and the legend are initialized once, after every child has applied its
	// properties.
	if (paper2D != null)
		paper2D.init();
	if (paper3D != null)
		paper3D.init();
	if (legend != null)
		legend.init();
	// locate runs last, once all parts are initialized, and the platform is returned ready to
	// paint.
	platform.locate();
	return platform;
}

	
/*
***************************************
*				      *
*    	  Private Method	      *
*				      *
***************************************
*/

/*
 * Returns the element indices in sorted order.
 * type: none=0, asc=1, desc=2
 */
private int[] sort(Object[] object,int type)
{
	// Bubble sort over an index array; object itself is never reordered. Null input returns null.
	// Passes repeat until one makes no swap. Ascending on values [3, 1, 2]: indices [0, 1, 2]
	// become [1, 0, 2], then [1, 2, 0]; the next pass swaps nothing, so the result is [1, 2, 0].
	int[] indices = null;
	int length = 0;
	boolean done = true;
	if (object!=null)
	{
		length = object.length;
		indices = new int[length];
		for (int i=0;i<length;i++)
			indices[i] = i;
		// Type 0 returns the identity order at once; any type other than 1 or 2 makes one pass
		// with no swaps and also returns the identity order.
		if (type == 0)
			return indices;
		while (done)
		{
			done = false;
			for (int i=0;i<length-1;i++)
			{
				// Elements must be DbValue objects; a swap happens only when compareTo returns
				// exactly 1 for ascending or exactly -1 for descending.
				int compareResult = ((DbValue)object[indices[i]]).compareTo((DbValue)object[indices[i+1]]);
				if (type == 1 && compareResult == 1) //asc
				{
					int temp = indices[i];
					indices[i] = indices[i+1];
					indices[i+1] = temp;
					done = true;
				}
				if (type == 2 && compareResult == -1) //desc
				{
					int temp = indices[i];
					indices[i] = indices[i+1];
					indices[i+1] = temp;
					done = true;
				}
			}
		}
	}
	return indices;
}

private static ChartTextStyle getChartTextStyle(String family,int style,int underline,int strikethrough,int fontSize,
												float shearing,double rotation,int specialEffect1,int specialEffect2)
{
	// Builds a text style from raw stored values: shearing is a percentage divided by 100, and
	// rotation is converted from degrees to radians, so 90 becomes Math.PI / 2.
	ChartTextStyle pft = new ChartTextStyle();
	pft.setFontName(family);
	pft.setFontStyle(style);
	pft.setUnderline(underline);
	pft.setStrikethrough(strikethrough);
	pft.setFontSize(fontSize);
	pft.setShearing(shearing/100);
	pft.setRotation(rotation*Math.PI/(double)180);
	// Effect codes: 1 embossed, 2 engraved, 3 shadowed, 4 outlined, 5 shadowed and outlined
	// together; 0 and any other value add nothing. Each case toggles effects on the new style
	// created above.
	switch(specialEffect1){
		case 0:break;
		case 1:pft.toggleEmbossed();break;
		case 2:pft.toggleEngraved();break;
		case 3:pft.toggleShadowed();break;
		case 4:pft.toggleOutlined();break;
		case 5:pft.toggleShadowed();pft.toggleOutlined();break;
		default:break;
	}
	// Second effect code: 1 superscript, 2 subscript; 0 and any other value add nothing.
	switch(specialEffect2){
		case 0:break;
		case 1:pft.toggleSuperscript();break;
		case 2:pft.toggleSubscript();break;
		default:break;
	}
	
	return pft;
} 

/**
 *	Set 2D Chart's Paper Properties
 *
 */
public Chart2DPaperProperties getChart2DPaperProperties(PropertySetable pr)
{
	// Converts a 2D paper child's properties into Chart2DPaperProperties. X and both Y axes are
	// numeric here, each with its own range, increment and tick count, there is a single wall, and
	// the object settings cover lines, thresholds, mean line, bars, stock, radar, gauge and hint
	// text. Unguarded properties throw NullPointerException when missing.
	Chart2DPaperProperties prop = new Chart2DPaperProperties();
	// pr must be a JRObjectResult; its resolution converts pen widths, font sizes and label widths
	// to pixels.
	int realresolution = ((JRObjectResult)pr).getResolution();
	Chart2DObjectProperties objProp = prop.getObject();

	ChartNumericAxisProperties xAxis = prop.getAxisX();
	ChartNumericAxisProperties yAxis1 = prop.getAxisY1();
	ChartNumericAxisProperties yAxis2 = prop.getAxisY2();
	
	ChartWallProperties wall = prop.getWall();

	// A missing KeepOldLayout property makes the chain throw, and the catch sets it to true.
	try
	{
		prop.setKeepOldLayout(((Boolean) pr.getPropertyByName("KeepOldLayout").getObject()).booleanValue());
	}
	catch(NullPointerException e)
	{
		prop.setKeepOldLayout(true);
	}
	prop.setShowWalls(((Boolean) pr.getPropertyByName("ShowWalls").getObject()).booleanValue());
	// Scales are percentages divided by 100, as in the 3D converter; there is no Z scale.
	prop.setScaleX(((Number) pr.getPropertyByName("ScaleX").getObject()).floatValue()/100);
	prop.setScaleY(((Number) pr.getPropertyByName("ScaleY").getObject()).floatValue()/100);

	ChartBackground bg = prop.getBackground();
	bg.setBorderStyle(((Number)pr.getPropertyByName("BorderStyle").getObject()).intValue());
	bg.setLeft(((Number)pr.getPropertyByName("Left").getObject()).intValue()/(float)100);
	bg.setRight(((Number)pr.getPropertyByName("Right").getObject()).intValue()/(float)100);
	bg.setTop(((Number)pr.getPropertyByName("Top").getObject()).intValue()/(float)100);
	bg.setBottom(((Number)pr.getPropertyByName("Bottom").getObject()).intValue()/(float)100);
	// The border pen thickness is converted to pixels; the remaining pen values pass through
	// unchanged.
	bg.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("PenThickness").getObject()).intValue(),realresolution),
							   			  	   ((Number) pr.getPropertyByName("PenStyle").getObject()).intValue(),
							   			  	   ((Color) pr.getPropertyByName("PenColor").getObject()),
							   			  	   ((Number) pr.getPropertyByName("BorderTransparency").getObject()).intValue(),
							   			  	   ((Number) pr.getPropertyByName("EndCaps").getObject()).intValue(),
							   			  	   ((Number) pr.getPropertyByName("LineJoint").getObject()).intValue(),
							   			  	   ((Boolean) pr.getPropertyByName("Outline").getObject()).booleanValue(),
							   			  	   ((Boolean) pr.getPropertyByName("VariabledDash").getObject()).booleanValue() ));

	prop.setInteractive(((Boolean) pr.getPropertyByName("Interactive").getObject()).booleanValue());

	// The background fill is the one fill on this paper that can use an image.
	bg.setPattern(fillPattern(((Number) pr.getPropertyByName("BackgroundTransparency").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("FillPattern").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("BackgroundColor").getObject()),
							  ((Number) pr.getPropertyByName("TextureStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("TextureForeColor").getObject()),
							  ((Color) pr.getPropertyByName("TextureBackColor").getObject()),
							  ((Number) pr.getPropertyByName("GradientStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("GradientStartColor").getObject()),
							  ((Color) pr.getPropertyByName("GradientEndColor").getObject()),
							  ((Number) pr.getPropertyByName("GradientStartX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientStartY").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientEndX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientEndY").getObject()).intValue(),
							  ((Image) pr.getPropertyByName("Image").getObject()),
							  ((Number) pr.getPropertyByName("ImageX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageY").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageWidth").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageHeight").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageLayout").getObject()).intValue()));

	// Grid flags and grid pens are set for X, Y1 and Y2; the pens are built even when a grid is
	// hidden.
	prop.setShowGridX(((Boolean)pr.getPropertyByName("ShowXGrid").getObject()).booleanValue());
	prop.setShowGridY1(((Boolean)pr.getPropertyByName("ShowY1Grid").getObject()).booleanValue());
	prop.setShowGridY2(((Boolean)pr.getPropertyByName("ShowY2Grid").getObject()).booleanValue());

	prop.setGridX(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("GridXPenThickness").getObject()).intValue(),realresolution),
										   		   ((Number)pr.getPropertyByName("GridXPenStyle").getObject()).intValue(),
										   		   ((Color) pr.getPropertyByName("GridXPenColor").getObject()),
										   		   ((Number)pr.getPropertyByName("GridXTransparency").getObject()).intValue(),
										   		   ((Number)pr.getPropertyByName("GridXEndCaps").getObject()).intValue(),
										   		   ((Number)pr.getPropertyByName("GridXLineJoint").getObject()).intValue(),
										   		   ((Boolean)pr.getPropertyByName("GridXOutline").getObject()).booleanValue(),
										   		   ((Boolean)pr.getPropertyByName("GridXVariabledDash").getObject()).booleanValue()));
	prop.setGridY1(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("GridY1PenThickness").getObject()).intValue(),realresolution),
										   			((Number)pr.getPropertyByName("GridY1PenStyle").getObject()).intValue(),
										   			((Color)pr.getPropertyByName("GridY1PenColor").getObject()),
										   			((Number)pr.getPropertyByName("GridY1Transparency").getObject()).intValue(),
										   			((Number)pr.getPropertyByName("GridY1EndCaps").getObject()).intValue(),
										   			((Number)pr.getPropertyByName("GridY1LineJoint").getObject()).intValue(),
										   			((Boolean)pr.getPropertyByName("GridY1Outline").getObject()).booleanValue(),
										   			((Boolean)pr.getPropertyByName("GridY1VariabledDash").getObject()).booleanValue()));
	prop.setGridY2(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("GridY2PenThickness").getObject()).intValue(),realresolution),
									   			    ((Number) pr.getPropertyByName("GridY2PenStyle").getObject()).intValue(),
										   			((Color) pr.getPropertyByName("GridY2PenColor").getObject()),
										   			((Number) pr.getPropertyByName("GridY2Transparency").getObject()).intValue(),
										   			((Number)	pr.getPropertyByName("GridY2EndCaps").getObject()).intValue(),
										   			((Number) pr.getPropertyByName("GridY2LineJoint").getObject()).intValue(),
										   			((Boolean) pr.getPropertyByName("GridY2Outline").getObject()).booleanValue(),
										   			((Boolean) pr.getPropertyByName("GridY2VariabledDash").getObject()).booleanValue() ));

	xAxis.setTickPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("TickMarkXPenThickness").getObject()).intValue(),realresolution),
								      					  ((Number) pr.getPropertyByName("TickMarkXPenStyle").getObject()).intValue(),
								      					  ((Color) pr.getPropertyByName("TickMarkXPenColor").getObject()),
								      					  ((Number) pr.getPropertyByName("TickMarkXTransparency").getObject()).intValue(),
								      					  ((Number)	pr.getPropertyByName("TickMarkXPenEndCaps").getObject()).intValue(),
								      					  ((Number) pr.getPropertyByName("TickMarkXPenLineJoint").getObject()).intValue(),
								      					  ((Boolean) pr.getPropertyByName("TickMarkXPenOutline").getObject()).booleanValue(),
								      					  ((Boolean) pr.getPropertyByName("TickMarkXPenVariabledDash").getObject()).booleanValue()   ));
	xAxis.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisXPenThickness").getObject()).intValue(),realresolution),
										  ((Number) pr.getPropertyByName("AxisXPenStyle").getObject()).intValue(),
										  ((Color) pr.getPropertyByName("AxisXPenColor").getObject()),
										  ((Number)pr.getPropertyByName("AxisXTransparency").getObject()).intValue(),
										  ((Number)pr.getPropertyByName("AxisXPenEndCaps").getObject()).intValue(),
										  ((Number) pr.getPropertyByName("AxisXPenLineJoint").getObject()).intValue(),
										  ((Boolean)pr.getPropertyByName("AxisXPenOutline").getObject()).booleanValue(),
										  ((Boolean)pr.getPropertyByName("AxisXPenVariabledDash").getObject()).booleanValue()));

	xAxis.setShowAxis(((Boolean)pr.getPropertyByName("ShowAxisX").getObject()).booleanValue());
	xAxis.setMajorTickMarkType(((Number)pr.getPropertyByName("TickMarkTypeX").getObject()).intValue());
	// Unlike the 3D X axis, this X axis takes a tick mark count, an increment and a range.
	xAxis.setNumOfTickMarks(((Number)pr.getPropertyByName("NumOfTickMarksX").getObject()).intValue());
	xAxis.setShowLabels(((Boolean)pr.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue());

	ChartTextStyle xFt = getChartTextStyle(((String)pr.getPropertyByName("AxisXFontFace").getObject()),
										   ((Number)pr.getPropertyByName("AxisXFontStyle").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisXFontUnderline").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisXFontStrikeThrough").getObject()).intValue(),
										   Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisXFontSize").getObject()).intValue(),realresolution),
										   ((Number)pr.getPropertyByName("AxisXFontShearing").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("AxisXFontRotation").getObject()).doubleValue(),
										   ((Number)pr.getPropertyByName("AxisXFontSpecialEffect1").getObject()).intValue(), 
                                  	       ((Number)pr.getPropertyByName("AxisXFontSpecialEffect2").getObject()).intValue());

	// The label font outline pen has a fixed width of 1 pixel.
	xFt.setFontPen(penStyle(1,
							((Number) pr.getPropertyByName("AxisXFontPenStyle").getObject()).intValue(),
							((Color) pr.getPropertyByName("AxisXFontPenColor").getObject()),
							((Number) pr.getPropertyByName("AxisXFontPenTransparency").getObject()).intValue(),
							((Number) pr.getPropertyByName("AxisXFontPenEndCaps").getObject()).intValue(),
							((Number) pr.getPropertyByName("AxisXFontPenLineJoint").getObject()).intValue(),
							((Boolean) pr.getPropertyByName("AxisXFontPenOutline").getObject()).booleanValue(),
							((Boolean) pr.getPropertyByName("AxisXFontPenVariabledDash").getObject()).booleanValue()));

	xFt.setFontColor(fillPattern(((Number) pr.getPropertyByName("AxisXFillPattern").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisXFillPattern").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisXColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisXTextureStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisXTextureForeColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisXTextureBackColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisXGradientStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisXGradientStartColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisXGradientEndColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisXGradientStartX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisXGradientStartY").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisXGradientEndX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisXGradientEndY").getObject()).intValue(),
							  	 null,0,0,0,0,0));

	xAxis.setLabelStyle(xFt);

	xAxis.setLabelAxisGap(((Number)pr.getPropertyByName("LabelAxisGapX").getObject()).intValue());
	xAxis.setMajorTickLength(((Number)pr.getPropertyByName("TickMarkLengthX").getObject()).intValue());
	xAxis.setNumOfLabels(((Number)pr.getPropertyByName("NumOfLabelsX").getObject()).intValue());
	xAxis.setShowLabelEveryN(((Number)pr.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue());

	// The X label width is converted from report units to pixels.
	xAxis.setLabelWidth(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisXLabelWidth").getObject()).intValue(),realresolution));

	xAxis.setBestEffort(((Boolean)pr.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue());

	// The X increment and range come from AxisIncrementX, XMinValue and XMaxValue.
	xAxis.setAxisIncrement(((Number)pr.getPropertyByName("AxisIncrementX").getObject()).floatValue());

	xAxis.setMinValue(((Number)pr.getPropertyByName("XMinValue").getObject()).floatValue());
	xAxis.setMaxValue(((Number)pr.getPropertyByName("XMaxValue").getObject()).floatValue());

	try
	{
		// This converter reads the word wrap flag from WordWrap rather than AxisXWordWrap; a
		// missing property leaves the axis default.
		xAxis.setWordWrap(((Boolean)pr.getPropertyByName("WordWrap").getObject()).booleanValue());
	}
	catch(NullPointerException e)
	{
	}

	// The Y1 axis settings come from properties ending in Y1, each read unguarded.
	yAxis1.setShowAxis(((Boolean)pr.getPropertyByName("ShowAxisY1").getObject()).booleanValue());
	yAxis1.setAxisIncrement(((Number)pr.getPropertyByName("AxisIncrementY1").getObject()).floatValue());
	yAxis1.setNumOfTickMarks(((Number)pr.getPropertyByName("NumOfTickMarksY1").getObject()).intValue());
	yAxis1.setMajorTickMarkType(((Number)pr.getPropertyByName("TickMarkTypeY1").getObject()).intValue());
	yAxis1.setShowLabels(((Boolean)pr.getPropertyByName("ShowTickMarkLabelsY1").getObject()).booleanValue());

	yAxis1.setTickPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("TickMarkY1PenThickness").getObject()).intValue(),realresolution),
								      ((Number) pr.getPropertyByName("TickMarkY1PenStyle").getObject()).intValue(),
								      ((Color) pr.getPropertyByName("TickMarkY1PenColor").getObject()),
								      ((Number) pr.getPropertyByName("TickMarkY1Transparency").getObject()).intValue(),
								      ((Number) pr.getPropertyByName("TickMarkY1PenEndCaps").getObject()).intValue(),
								      ((Number)	pr.getPropertyByName("TickMarkY1PenLineJoint").getObject()).intValue(),
								      ((Boolean) pr.getPropertyByName("TickMarkY1PenOutline").getObject()).booleanValue(),
								      ((Boolean) pr.getPropertyByName("TickMarkY1PenVariabledDash").getObject()).booleanValue()));

	yAxis1.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisY1PenThickness").getObject()).intValue(),realresolution),
									  ((Number) pr.getPropertyByName("AxisY1PenStyle").getObject()).intValue(),
									  ((Color) pr.getPropertyByName("AxisY1PenColor").getObject()),
									  ((Number) pr.getPropertyByName("AxisY1Transparency").getObject()).intValue(),
									  ((Number)pr.getPropertyByName("AxisY1PenEndCaps").getObject()).intValue(),
									  ((Number)pr.getPropertyByName("AxisY1PenLineJoint").getObject()).intValue(),
									  ((Boolean)pr.getPropertyByName("AxisY1PenOutline").getObject()).booleanValue(),
									  ((Boolean)pr.getPropertyByName("AxisY1PenVariabledDash").getObject()).booleanValue()));


	ChartTextStyle xFt1 = getChartTextStyle(((String)pr.getPropertyByName("AxisY1FontFace").getObject()),
										    ((Number)pr.getPropertyByName("AxisY1FontStyle").getObject()).intValue(),
										    ((Number)pr.getPropertyByName("AxisY1FontUnderline").getObject()).intValue(),
										    ((Number)pr.getPropertyByName("AxisY1FontStrikeThrough").getObject()).intValue(),
										    Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisY1FontSize").getObject()).intValue(),realresolution),
										    ((Number)pr.getPropertyByName("AxisY1FontShearing").getObject()).intValue(),
										    ((Number)pr.getPropertyByName("AxisY1FontRotation").getObject()).doubleValue(),
										   	((Number)pr.getPropertyByName("AxisY1FontSpecialEffect1").getObject()).intValue(),
										   	((Number)pr.getPropertyByName("AxisY1FontSpecialEffect2").getObject()).intValue());

	xFt1.setFontPen(penStyle(1,
							 ((Number) pr.getPropertyByName("AxisY1FontPenStyle").getObject()).intValue(),
							 ((Color) pr.getPropertyByName("AxisY1FontPenColor").getObject()),
							 ((Number)	pr.getPropertyByName("AxisY1FontPenTransparency").getObject()).intValue(),
							 ((Number) pr.getPropertyByName("AxisY1FontPenEndCaps").getObject()) .intValue(),
							 ((Number) pr.getPropertyByName("AxisY1FontPenLineJoint").getObject()).intValue(),
							 ((Boolean) pr.getPropertyByName("AxisY1FontPenOutline").getObject()).booleanValue(),
							 ((Boolean) pr.getPropertyByName("AxisY1FontPenVariabledDash").getObject()).booleanValue() ));

	xFt1.setFontColor(fillPattern(((Number) pr.getPropertyByName("AxisY1FillPattern").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisY1FillPattern").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisY1Color").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisY1TextureStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisY1TextureForeColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisY1TextureBackColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisY1GradientStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisY1GradientStartColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisY1GradientEndColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisY1GradientStartX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisY1GradientStartY").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisY1GradientEndX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisY1GradientEndY").getObject()).intValue(),
							  	 null,0,0,0,0,0));

	yAxis1.setLabelStyle(xFt1);

	yAxis1.setLabelAxisGap(((Number)pr.getPropertyByName("LabelAxisGapY1").getObject()).intValue());
	yAxis1.setMajorTickLength(((Number)pr.getPropertyByName("TickMarkLengthY1").getObject()).intValue());
	yAxis1.setMinValue(((Number)pr.getPropertyByName("Y1MinValue").getObject()).floatValue());
	yAxis1.setMaxValue(((Number)pr.getPropertyByName("Y1MaxValue").getObject()).floatValue());
	// Y1 takes its label width from AxisYLabelWidth and its best-effort flag from
	// DrawAxisYBestEffort, while Y2 uses AxisY2LabelWidth and DrawAxisY2BestEffort.
	yAxis1.setLabelWidth(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisYLabelWidth").getObject()).intValue(),realresolution));
	yAxis1.setLabelPrecision(((Number)pr.getPropertyByName("LabelPrecisionY1").getObject()).intValue());
	yAxis1.setLabelScale(((Number)pr.getPropertyByName("LabelScaleY1").getObject()).intValue());
	yAxis1.setBestEffort(((Boolean)pr.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue());

	// The Y2 axis repeats the Y1 steps with the Y2 property names.
	yAxis2.setShowAxis(((Boolean)pr.getPropertyByName("ShowAxisY2").getObject()).booleanValue());
	yAxis2.setAxisIncrement(((Number)pr.getPropertyByName("AxisIncrementY2").getObject()).floatValue());
	yAxis2.setNumOfTickMarks(((Number)pr.getPropertyByName("NumOfTickMarksY2").getObject()).intValue());
	yAxis2.setMajorTickMarkType(((Number)pr.getPropertyByName("TickMarkTypeY2").getObject()).intValue());
	yAxis2.setShowLabels(((Boolean)pr.getPropertyByName("ShowTickMarkLabelsY2").getObject()).booleanValue());

	yAxis2.setTickPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("TickMarkY2PenThickness").getObject()).intValue(),realresolution),
								      					  ((Number) pr.getPropertyByName("TickMarkY2PenStyle").getObject()).intValue(),
								      					  ((Color) pr.getPropertyByName("TickMarkY2PenColor").getObject()),
								      					  ((Number) pr.getPropertyByName("TickMarkY2Transparency").getObject()).intValue(),
								     					  ((Number) pr.getPropertyByName("TickMarkY2PenEndCaps").getObject()).intValue(),
								      					  ((Number) pr.getPropertyByName("TickMarkY2PenLineJoint").getObject()).intValue(),
								      					  ((Boolean) pr.getPropertyByName("TickMarkY2PenOutline").getObject()).booleanValue(),
								      					  ((Boolean) pr.getPropertyByName("TickMarkY2PenVariabledDash").getObject()).booleanValue()   ));

	yAxis2.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisY2PenThickness").getObject()).intValue(),realresolution),
	   								  ((Number) pr.getPropertyByName("AxisY2PenStyle").getObject()).intValue(),
	   								  ((Color) pr.getPropertyByName("AxisY2PenColor").getObject()),
	   								  ((Number) pr.getPropertyByName("AxisY2Transparency").getObject()).intValue(),
	   								  ((Number)pr.getPropertyByName("AxisY2PenEndCaps").getObject()).intValue(),
	   								  ((Number) pr.getPropertyByName("AxisY2PenLineJoint").getObject()).intValue(),
	   								  ((Boolean)pr.getPropertyByName("AxisY2PenOutline").getObject()).booleanValue(),
	   								  ((Boolean)pr.getPropertyByName("AxisY2PenVariabledDash").getObject()).booleanValue() ));

	ChartTextStyle xFt2 = getChartTextStyle(((String)pr.getPropertyByName("AxisY2FontFace").getObject()),
									     	((Number)pr.getPropertyByName("AxisY2FontStyle").getObject()).intValue(),
									     	((Number)pr.getPropertyByName("AxisY2FontUnderline").getObject()).intValue(),
									     	((Number)pr.getPropertyByName("AxisY2FontStrikeThrough").getObject()).intValue(),
									     	Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisY2FontSize").getObject()).intValue(),realresolution),
									     	((Number)pr.getPropertyByName("AxisY2FontShearing").getObject()).intValue(),
									     	((Number)pr.getPropertyByName("AxisY2FontRotation").getObject()).doubleValue(),
									     	((Number)pr.getPropertyByName("AxisY2FontSpecialEffect1").getObject()).intValue(),
									     	((Number)pr.getPropertyByName("AxisY2FontSpecialEffect2").getObject()).intValue());

                         			     	
	xFt2.setFontPen(penStyle(1,
							 ((Number) pr.getPropertyByName("AxisY2FontPenStyle").getObject()).intValue(),
							 ((Color) pr.getPropertyByName("AxisY2FontPenColor").getObject()),
							 ((Number)	pr.getPropertyByName("AxisY2FontPenTransparency").getObject()).intValue(),
							 ((Number) pr.getPropertyByName("AxisY2FontPenEndCaps").getObject()) .intValue(),
							 ((Number) pr.getPropertyByName("AxisY2FontPenLineJoint").getObject()).intValue(),
							 ((Boolean) pr.getPropertyByName("AxisY2FontPenOutline").getObject()).booleanValue(),
							 ((Boolean) pr.getPropertyByName("AxisY2FontPenVariabledDash").getObject()).booleanValue() ));

	xFt2.setFontColor(fillPattern(((Number) pr.getPropertyByName("AxisY2FillPattern").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisY2FillPattern").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisY2Color").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisY2TextureStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisY2TextureForeColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisY2TextureBackColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisY2GradientStyle").getObject()).intValue(),
							  	 ((Color) pr.getPropertyByName("AxisY2GradientStartColor").getObject()),
							  	 ((Color) pr.getPropertyByName("AxisY2GradientEndColor").getObject()),
							  	 ((Number) pr.getPropertyByName("AxisY2GradientStartX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisY2GradientStartY").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisY2GradientEndX").getObject()).intValue(),
							  	 ((Number) pr.getPropertyByName("AxisY2GradientEndY").getObject()).intValue(),
							  	 null,0,0,0,0,0));

	yAxis2.setLabelStyle(xFt2);

	yAxis2.setLabelAxisGap(((Number)pr.getPropertyByName("LabelAxisGapY2").getObject()).intValue());
	yAxis2.setMajorTickLength(((Number)pr.getPropertyByName("TickMarkLengthY2").getObject()).intValue());
	yAxis2.setMinValue(((Number)pr.getPropertyByName("Y2MinValue").getObject()).floatValue());
	yAxis2.setMaxValue(((Number)pr.getPropertyByName("Y2MaxValue").getObject()).floatValue());
	yAxis2.setLabelWidth(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("AxisY2LabelWidth").getObject()).intValue(),realresolution));
	yAxis2.setLabelPrecision(((Number)pr.getPropertyByName("LabelPrecisionY2").getObject()).intValue());
	yAxis2.setLabelScale(((Number)pr.getPropertyByName("LabelScaleY2").getObject()).intValue());
	yAxis2.setBestEffort(((Boolean)pr.getPropertyByName("DrawAxisY2BestEffort").getObject()).booleanValue());


	// The wall's main fill comes from the XYWall property family, with no image.
	wall.setPattern1(fillPattern(((Number) pr.getPropertyByName("XYWallBackgroundTransparency").getObject()).intValue(),
						  	  		  	((Number) pr.getPropertyByName("XYWallFillPattern").getObject()).intValue(),
						  	  		  	((Color) pr.getPropertyByName("XYWallBackgroundColor").getObject()),
						  	  		  	((Number) pr.getPropertyByName("XYWallTextureStyle").getObject()).intValue(),
						  	  		  	((Color) pr.getPropertyByName("XYWallTextureForeColor").getObject()),
						  	  		  	((Color) pr.getPropertyByName("XYWallTextureBackColor").getObject()),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientStyle").getObject()).intValue(),
						  	  		  	((Color) pr.getPropertyByName("XYWallGradientStartColor").getObject()),
						  	  		  	((Color) pr.getPropertyByName("XYWallGradientEndColor").getObject()),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientStartX").getObject()).intValue(),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientStartY").getObject()).intValue(),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientEndX").getObject()).intValue(),
						  	  		  	((Number) pr.getPropertyByName("XYWallGradientEndY").getObject()).intValue(),
						  	  		  	null, 0, 0, 0, 0, 0));
	// these properties may be missing
	try
	{					  	  		  	
		// The wall bound fill is optional; one missing property skips pattern2 completely.
		wall.setPattern2(fillPattern(((Number) pr.getPropertyByName("WallBoundFillTransparency").getObject()).intValue(),
								 		 ((Number) pr.getPropertyByName("WallBoundFillPattern").getObject()).intValue(),
								 		 ((Color) pr.getPropertyByName("WallBoundFillColor").getObject()),
								 		 ((Number) pr.getPropertyByName("WallBoundFillTextureStyle").getObject()).intValue(),
								 		 ((Color) pr.getPropertyByName("WallBoundFillTextureForeColor").getObject()),
								 		 ((Color) pr.getPropertyByName("WallBoundFillTextureBackColor").getObject()),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientStyle").getObject()).intValue(),
								 		 ((Color) pr.getPropertyByName("WallBoundFillGradientStartColor").getObject()),
								 		 ((Color) pr.getPropertyByName("WallBoundFillGradientEndColor").getObject()),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientStartX").getObject()).intValue(),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientStartY").getObject()).intValue(),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientEndX").getObject()).intValue(),
								 		 ((Number) pr.getPropertyByName("WallBoundFillGradientEndY").getObject()).intValue(),
								 		 null, 0, 0, 0, 0, 0));
				}catch(NullPointerException e){
	}	
	

	///Chart Object Properties
	objProp.setLineNodeStyle(((Number)pr.getPropertyByName("LineNodeStyle").getObject()).intValue());
	// The chart object settings start here: line node style, contour flag and the label options
	// shared with the 3D converter.
	objProp.setContour(((Boolean)pr.getPropertyByName("Contour").getObject()).booleanValue());

	objProp.setLabelPosition(((Number)pr.getPropertyByName("LabelPosition").getObject()).intValue());
	objProp.setLabelPrecision(((Number)pr.getPropertyByName("LabelPrecision").getObject()).intValue());
	objProp.setLabelScale(((Number)pr.getPropertyByName("LabelScale").getObject()).intValue());
	objProp.setLabelValue(((Number)pr.getPropertyByName("LabelValue").getObject()).intValue());
	objProp.setLineThickness(((Number)pr.getPropertyByName("LineThickness").getObject()).intValue());

	prop.setAxisXPlace(((Number) pr.getPropertyByName("AxisXPlacement").getObject()).intValue());
	prop.setAxisY1Place(((Number) pr.getPropertyByName("AxisY1Placement").getObject()).intValue());
	prop.setAxisY2Place(((Number) pr.getPropertyByName("AxisY1Placement").getObject()).intValue());


	objProp.setShowRadarColumnName(((Boolean)pr.getPropertyByName("ShowRadarColumnName").getObject()).booleanValue());
	objProp.setShowThresholdLine(((Boolean)pr.getPropertyByName("ShowThresholdLine").getObject()).booleanValue());
	objProp.setShowMeanLine(((Boolean)pr.getPropertyByName("ShowMeanLine").getObject()).booleanValue());
	objProp.setThresholdValue(((Number)pr.getPropertyByName("ThresholdValue").getObject()).floatValue());
	// Threshold and mean line colors are stored as packed ARGB ints taken from Color.getRGB.
	objProp.setThresholdLineColor(((Color)pr.getPropertyByName("ThresholdLineColor").getObject()).getRGB());
	objProp.setMeanLineColor(((Color)pr.getPropertyByName("MeanLineColor").getObject()).getRGB());
	objProp.setMeanLineNodeStyle(((Number)pr.getPropertyByName("MeanLineNodeStyle").getObject()).intValue());
	objProp.setMeanLineType(((Number)pr.getPropertyByName("MeanLineType").getObject()).intValue());

	objProp.setShowThresholeLine2(((Boolean)pr.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue());
	objProp.setThresholdValue2(((Number)pr.getPropertyByName("ThresholdValue2").getObject()).floatValue());
	objProp.setThresholdLineColor2(((Color)pr.getPropertyByName("ThresholdLineColor2").getObject()).getRGB());

	// One line style value is read for the threshold lines.
	objProp.setThresholdLineStyle(((Number)pr.getPropertyByName("ThresholdLineStyle").getObject()).intValue());

	objProp.setFillThreshold(((Boolean)pr.getPropertyByName("FillThreshold").getObject()).booleanValue());
	objProp.setFillThreshold2(((Boolean)pr.getPropertyByName("FillThreshold2").getObject()).booleanValue());

	//bar
	try{
	// BarWidth has a guard of its own, so missing it does not skip the settings that follow.
	objProp.setBarWidth(((Number)pr.getPropertyByName("BarWidth").getObject()).intValue());
	}
	catch(NullPointerException e){
	}
	
	// Up and down bar colors are wrapped in plain ChartColorPattern objects with no alpha set,
	// unlike fillPattern results.
	objProp.setUpBarPattern(new ChartColorPattern((Color)pr.getPropertyByName("UpBarColor").getObject()));
	objProp.setDownBarPattern(new ChartColorPattern((Color)pr.getPropertyByName("DownBarColor").getObject()));

	//stock
	objProp.setStockLineColor(new ChartColorPattern((Color)pr.getPropertyByName("StockLineColor").getObject()));

	//radar
	objProp.setFillRadar(((Boolean)pr.getPropertyByName("FillRadar").getObject()).booleanValue());
	// FillTransparent is read here as an int and passed to setFillTransparent.
	objProp.setFillTransparent(((Number)pr.getPropertyByName("FillTransparent").getObject()).intValue());
	objProp.setShowRadarColumnName(((Boolean)pr.getPropertyByName("ShowRadarColumnName").getObject()).booleanValue());
	objProp.setRadarArrowStyle(((Number)pr.getPropertyByName("RadarArrowStyle").getObject()).intValue());
	//bar and gauge
	try
	{
		// The bar, gauge, contour, static hint and hint text settings share one guard, so the
		// first missing property stops every later setting in the group.
		objProp.setDepth(((Number)pr.getPropertyByName("BarDepth").getObject()).intValue());
		objProp.setShadow(((Boolean)pr.getPropertyByName("IsShadow").getObject()).booleanValue());

		// Gauge normal, alert and error ranges are read as ints, each with its own min and max
		// property.
		objProp.setNormalValueMin(((Number)pr.getPropertyByName("GaugeNormalValueMin").getObject()).intValue());
		objProp.setNormalValueMax(((Number)pr.getPropertyByName("GaugeNormalValueMax").getObject()).intValue());
		objProp.setAlertValueMin(((Number)pr.getPropertyByName("GaugeAlertValueMin").getObject()).intValue());
		objProp.setAlertValueMax(((Number)pr.getPropertyByName("GaugeAlertValueMax").getObject()).intValue());
		objProp.setErrorValueMin(((Number)pr.getPropertyByName("GaugeErrorValueMin").getObject()).intValue());
		objProp.setErrorValueMax(((Number)pr.getPropertyByName("GaugeErrorValueMax").getObject()).intValue());

		// Each gauge range color becomes a plain ChartColorPattern.
		objProp.setNormalPattern(new ChartColorPattern((Color)pr.getPropertyByName("GaugeNormalColor").getObject()));
		objProp.setAlertPattern(new ChartColorPattern((Color)pr.getPropertyByName("GaugeAlertColor").getObject()));
		objProp.setErrorPattern(new ChartColorPattern((Color)pr.getPropertyByName("GaugeErrorColor").getObject()));

		// Gauge dial start and stop angles are passed as stored integers, with no radian
		// conversion.
		objProp.setStartAngle(((Number)pr.getPropertyByName("GaugeDialStartAngle").getObject()).intValue());
		objProp.setStopAngle(((Number)pr.getPropertyByName("GaugeDialStopAngle").getObject()).intValue());
		objProp.setFillGuageCurve(((Boolean)pr.getPropertyByName("IsFillGaugeDialCurve").getObject()).booleanValue());
		objProp.setLineStyle(((Number)pr.getPropertyByName("GaugeDialLineStyle").getObject()).intValue());
		objProp.setOuterInnerGap(((Number)pr.getPropertyByName("GaugeDialOuterInnerGap").getObject()).intValue());	
		objProp.setCurveStyle(((Number)pr.getPropertyByName("GaugeDialCurveStyle").getObject()).intValue());
		objProp.setGuageArrowStyle(((Number)pr.getPropertyByName("GaugeDialLineArrowStyle").getObject()).intValue());
	
		// The contour pen thickness is converted to pixels like every other pen width.
		objProp.setContourPen(penStyle(Unit.convertUnitToPixel(((Number) pr.getPropertyByName("ContourPenThickness").getObject()).intValue(),realresolution),
							    					   ((Number) pr.getPropertyByName("ContourPenStyle").getObject()).intValue(),
								    				   ((Color) pr.getPropertyByName("ContourPenColor").getObject()),
								    	   			   ((Number) pr.getPropertyByName("ContourPenTransparency").getObject()).intValue(),
								   			   		   ((Number) pr.getPropertyByName("ContourPenEndCaps").getObject()).intValue(),
								   					   ((Number) pr.getPropertyByName("ContourPenLineJoint").getObject()).intValue(),
								   					   ((Boolean) pr.getPropertyByName("ContourPenOutline").getObject()).booleanValue(),
								   					   ((Boolean) pr.getPropertyByName("ContourPenVariabledDash").getObject()).booleanValue() ));	
	
		// Static hint flag and type are set only if every property before them in this group
		// exists.
		prop.setStaticHint(((Boolean)pr.getPropertyByName("StaticHint").getObject()).booleanValue());
		prop.setStaticHintType(((Number)pr.getPropertyByName("StaticHintType").getObject()).intValue());

		prop.setReversePaintingOrder(((Boolean)pr.getPropertyByName("ReversePaintingOrder").getObject()).booleanValue());
		///Text

		ChartTextStyle hintft = getChartTextStyle(((String)pr.getPropertyByName("HintFontFace").getObject()),
										   ((Number)pr.getPropertyByName("HintFontStyle").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("HintFontUnderline").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("HintFontStrikeThrough").getObject()).intValue(),
										   Unit.convertUnitToPixel(((Number)pr.getPropertyByName("HintFontSize").getObject()).intValue(),realresolution),
										   ((Number)pr.getPropertyByName("HintFontShearing").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("HintFontRotation").getObject()).doubleValue(),
										   ((Number)pr.getPropertyByName("HintFontSpecialEffect1").getObject()).intValue(),
										   ((Number)pr.getPropertyByName("HintFontSpecialEffect2").getObject()).intValue());
	
		// The hint text style is assembled from the Hint... properties and set on prop last, so it
		// is lost if any earlier property of the group is missing.
		hintft.setFontPen(penStyle(1,
		   					   ((Number)pr.getPropertyByName("HintFontPenStyle").getObject()).intValue(),
		   					   ((Color)pr.getPropertyByName("HintFontPenColor").getObject()),
		   					   ((Number)pr.getPropertyByName("HintFontPenTransparency").getObject()).intValue(),
		   					   ((Number)pr.getPropertyByName("HintFontPenEndCaps").getObject()).intValue(),
		   					   ((Number)pr.getPropertyByName("HintFontPenLineJoint").getObject()).intValue(),
		   					   ((Boolean)pr.getPropertyByName("HintFontPenOutline").getObject()).booleanValue(),
		   					   ((Boolean)pr.getPropertyByName("HintFontPenVariabledDash").getObject()).booleanValue()));
		hintft.setFontColor(fillPattern(((Number)pr.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue(),
								  	((Number)pr.getPropertyByName("HintFontFillPattern").getObject()).intValue(),
								  	((Color)pr.getPropertyByName("HintFontColor").getObject()),
								  	((Number)pr.getPropertyByName("HintFontTextureStyle").getObject()).intValue(),
								  	((Color)pr.getPropertyByName("HintFontTextureForeColor").getObject()),
								  	((Color)pr.getPropertyByName("HintFontTextureBackColor").getObject()),
								  	((Number)pr.getPropertyByName("HintFontGradientStyle").getObject()).intValue(),
								  	((Color)pr.getPropertyByName("HintFontGradientStartColor").getObject()),
								  	((Color)pr.getPropertyByName("HintFontGradientEndColor").getObject()),
								  	((Number)pr.getPropertyByName("HintFontGradientStartX").getObject()).intValue(),
								  	((Number)pr.getPropertyByName("HintFontGradientStartY").getObject()).intValue(),
								  	((Number)pr.getPropertyByName("HintFontGradientEndX").getObject()).intValue(),
								  	((Number)pr.getPropertyByName("HintFontGradientEndY").getObject()).intValue(),
								  	null,0,0,0,0,0));
		prop.setHintTextStyle(hintft);
	}
	catch(NullPointerException e)
	{
	}
	
	// The label start values and their use flags are read after the guarded group and are
	// required.
	yAxis1.setLabelStartValue(((Number)pr.getPropertyByName("LabelStartValueY1").getObject()).floatValue());
	yAxis2.setLabelStartValue(((Number)pr.getPropertyByName("LabelStartValueY2").getObject()).floatValue());
	
	yAxis1.setUseLabelStartValue(((Boolean)pr.getPropertyByName("UseLabelStartValueY1").getObject()).booleanValue());
	yAxis2.setUseLabelStartValue(((Boolean)pr.getPropertyByName("UseLabelStartValueY2").getObject()).booleanValue());
	
	return prop;
}

public Object getChartData(DbValue data)
{
	// Turns a DbValue into a plain Java object for the model: null or SQL null gives null, big
	// ints become Long, int, small int and tiny int become Integer, bit becomes Boolean, decimals
	// become whatever get returns, date and time types become java.sql objects, and anything else
	// becomes its string.
	Object chartData = null;
	if(data == null || data.isNull())
	{
		chartData = null;
		return chartData;
	}
	if(data instanceof DbBigInt)
	{
		chartData = new Long(((DbBigInt)data).get());
	}
	else if(data instanceof DbDecimal)
	{
		chartData = ((DbDecimal)data).get();
	}
	else if(data instanceof DbDate)
	{
		// The stored value field goes to the java.sql millisecond constructor, so the date, time
		// and timestamp keep the same instant.
		chartData = new java.sql.Date(((DbDate)data).value);
	}
	else if(data instanceof DbTime)
	{
		chartData = new java.sql.Time(((DbTime)data).value);
	}
	else if(data instanceof DbTimestamp)
	{
		chartData = new Timestamp(((DbTimestamp)data).value);
	}
	else if(data instanceof DbInteger)
	{
		chartData = new Integer(((DbInteger)data).get());
	}
	else if(data instanceof DbSmallInt)
	{
		chartData = new Integer(((DbSmallInt)data).get());
	}
	else if(data instanceof DbTinyInt)
	{
		chartData = new Integer(((DbTinyInt)data).get());
	}
	else if(data instanceof DbBit)
	{
		chartData = new Boolean(((DbBit)data).get());
	}
	else
	{
		// Every other type, such as strings, falls through to toString, so the model receives
		// text.
		chartData = (data.toString());
	}

	return chartData;
}

public void setAliasCategoryName(Vector aliasName)
{
	// Keeps the count in step with the vector; null clears both. The alias flag is not changed
	// here and is set separately with setAlias.
	aliasCategoryNames = aliasName;
	aliasCategoryCount = aliasName==null?0:aliasName.size();
}

public void setAliasSeriesName(Vector aliasName)
{
	// Same rule as setAliasCategoryName: the count always equals the vector's size, or 0 for null.
	aliasSeriesNames = aliasName;
	aliasSeriesCount = aliasName==null?0:aliasName.size();
}

private static ChartPenStyle penStyle(float width,int dash,Color color,int alpha,int endCap,int joint,
							   boolean outl,boolean variabDash)
{
	// Builds a pen from already converted values; width is in pixels, while transparency is a
	// percentage turned into an alpha fraction, so 50 becomes 0.5.
	ChartPenStyle style = new ChartPenStyle();
	ChartColorPattern penColor = new ChartColorPattern();
	style.setPenWidth(width);
	style.setDashPattern(dash);
	penColor.setColor(color);
	penColor.setAlpha((float)alpha/100);
	style.setPenColor(penColor);
	style.setEndCaps(endCap);
	style.setLineJoints(joint);
	style.setOutlined(outl);
	style.setVariabledDash(variabDash);
	return style;
	
}

public DSChartDataset[] getChartDatasets()
{
	// Makes one dataset per entry of the Value property, giving each the category and series names
	// at the same index in upper case, a cat-group flag and the same-level flag, then hands it to
	// the communicator and calls initZ with the GroupValueFormat.
	boolean bIsSame = false;
	// SameLevel is optional; when missing bIsSame stays false.
	Propertiable propS = getPropertyByName("SameLevel");
	String format = (String)getPropertyByName("GroupValueFormat").getObject();
	if  (propS !=null)
		bIsSame = ((Boolean)propS.getNormalObject()).booleanValue();
	// The Value property is required, and its size sets the dataset count.
	Vector vY = (Vector)getPropertyByName("Value").getNormalObject();
	Vector vCat = null;
	Vector vS = null;
	// With the alias flag on, both name vectors come from the aliases, which may be null.
	if(alias == true)
	{
		vCat = aliasCategoryNames;
		vS = aliasSeriesNames;
	}
	else
	{
		vCat = (Vector)getPropertyByName("Category").getNormalObject();
		vS = (Vector)getPropertyByName("Series").getNormalObject();	
	}
	Vector vCatGroup = null;
	// CatGroup is optional; an entry equal to "0" means false and any other string means true.
	Propertiable catGroupProp = getPropertyByName("CatGroup");
	if (catGroupProp != null)
		vCatGroup = (Vector)catGroupProp.getNormalObject();
	int number = vY.size();
	// boolCatGroup and seriesName carry over from the previous index when their vectors are
	// shorter, whereas catName drops back to an empty string. With Series ["s"] and two values,
	// both datasets get series name "S".
	boolean boolCatGroup = true;
	DSChartDataset[] result = new DSChartDataset[number];
	DSDataStreamable ds = getSection().getDataStream();
	String seriesName = null;
	for (int i=0;i<number;i++)
	{
		if (vCatGroup!=null && vCatGroup.size()>i)
			boolCatGroup = !((String)vCatGroup.elementAt(i)).equals("0");
		if (vS!=null && vS.size()>i)
			seriesName = ((String)vS.elementAt(i)).toUpperCase();	
		String catName ;
		if (vCat!=null && vCat.size()>i)
			catName = ((String)vCat.elementAt(i)).toUpperCase();	
		else
			catName = "";
		// The flag passed after the fixed true is true only when the series name is neither null
		// nor empty.
		result[i] = new DSChartDataset(catName,(String)vY.elementAt(i),seriesName,boolCatGroup,true,(seriesName==null || seriesName.length()==0)?false:true,null);
		result[i].setDSSection(getSection());
		// setSLevel is called only when SameLevel is true; otherwise the dataset keeps its own
		// default.
		if (bIsSame==true)
			result[i].setSLevel(bIsSame);
		// Each dataset is handed to the data stream's communicator with the stream's sub index
		// before initZ applies the group value format.
		ds.getCommunicator().makeChartDataset(ds.getSubIndex(),result[i]);
		result[i].initZ(format);
	}
	return result;
}

public boolean isOldVersion()
{
	return oldVersion;
}

public Vector getGroupValues()
{
	// Copies both levels, so callers can change the outer and inner vectors without touching
	// values; the Float elements themselves are shared.
	int number = values.size();
	Vector v = new Vector(number);
	for (int i=0;i<number;i++)
	{
		Vector vf = (Vector)values.elementAt(i);
		int count = vf.size();
		Vector copy = new Vector(count);
		for (int j=0;j<count;j++)
			copy.addElement(vf.elementAt(j));
		v.addElement(copy);
	}
	return v;
}

public ChartPlatformProperties getChartPlatformProperties(DSChartPlatform pr)
{
	// Builds platform properties from pr. A background color is first looked up by walking the
	// parents: the first DSPage supplies its header background, and the first other ancestor whose
	// Background property holds a non-null value wins. If neither is found, o stays null.
	int realresolution = pr.getResolution();
	Object o = null;
	Containable c = getParent();
	if (c!=null)
	{
		while (c!=null)
		{
			if (c instanceof DSPage)
			{
				o = ((DSPage)c).getDataStream().getCommunicator().getHeaderInfo(0).background;
				break;
			}
			else
			{
				// Any ancestor that is not a DSPage must be a JRObjectResult, or the cast throws.
				if (((JRObjectResult)c).getPropertyByName("Background")==null)
				{
					c = ((JRObjectResult)c).getParent();
				}
				else
				{
					o = ((JRObjectResult)c).getPropertyByName("Background").getObject();
					if (o!=null) 
						break;
					else
					{
						c = ((JRObjectResult)c).getParent();
					}
				}
			}
		}
	}
	
	ChartPlatformProperties result = new ChartPlatformProperties();
	// o must be a Color or null for this cast to succeed.
	result.setParentBg((Color)o);
	ChartBackground bg = result.getBackground();
	// Border, margins, pen and fill use the same rules as in the paper converters: percentages
	// divided by 100 and pen thickness converted to pixels.
	bg.setBorderStyle(((Number)pr.getPropertyByName("BorderStyle").getObject()).intValue());
	bg.setLeft(((Number)pr.getPropertyByName("Left").getObject()).intValue()/(float)100);
	bg.setRight(((Number)pr.getPropertyByName("Right").getObject()).intValue()/(float)100);
	bg.setTop(((Number)pr.getPropertyByName("Top").getObject()).intValue()/(float)100);
	bg.setBottom(((Number)pr.getPropertyByName("Bottom").getObject()).intValue()/(float)100);
	bg.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("PenThickness").getObject()).intValue(),realresolution),
					   ((Number)pr.getPropertyByName("PenStyle").getObject()).intValue(),
					   ((Color)pr.getPropertyByName("PenColor").getObject()),
					   ((Number)pr.getPropertyByName("BorderTransparency").getObject()).intValue(),
					   ((Number)pr.getPropertyByName("EndCaps").getObject()).intValue(),
					   ((Number)pr.getPropertyByName("LineJoint").getObject()).intValue(),
					   ((Boolean)pr.getPropertyByName("Outline").getObject()).booleanValue(),
					   ((Boolean)pr.getPropertyByName("VariabledDash").getObject()).booleanValue()));
	
	bg.setPattern(fillPattern(((Number)pr.getPropertyByName("BackgroundTransparency").getObject()).intValue(),
					   ((Number)pr.getPropertyByName("FillPattern").getObject()).intValue(),
					   ((Color)pr.getPropertyByName("BackgroundColor").getObject()),					   
					   ((Number)pr.getPropertyByName("TextureStyle").getObject()).intValue(),					   
					   ((Color)pr.getPropertyByName("TextureForeColor").getObject()),
					   ((Color)pr.getPropertyByName("TextureBackColor").getObject()),					   
					   ((Number)pr.getPropertyByName("GradientStyle").getObject()).intValue(),
					   ((Color)pr.getPropertyByName("GradientStartColor").getObject()),					   
					   ((Color)pr.getPropertyByName("GradientEndColor").getObject()),
					   ((Number)pr.getPropertyByName("GradientStartX").getObject()).intValue(),
					   ((Number)pr.getPropertyByName("GradientStartY").getObject()).intValue(),
					   ((Number)pr.getPropertyByName("GradientEndX").getObject()).intValue(),					   
					   ((Number)pr.getPropertyByName("GradientEndY").getObject()).intValue(),					   
					   ((Image)pr.getPropertyByName("Image").getObject()),
					   ((Number)pr.getPropertyByName("ImageX").getObject()).intValue(),
					   ((Number)pr.getPropertyByName("ImageY").getObject()).intValue(),
					   ((Number)pr.getPropertyByName("ImageWidth").getObject()).intValue(),
					   ((Number)pr.getPropertyByName("ImageHeight").getObject()).intValue(),
					   ((Number)pr.getPropertyByName("ImageLayout").getObject()).intValue()));
	
	result.setBackground(bg);

	Vector v = null;
	int resultLength = 0; 
	try
	{
		// PatternList is preferred; if it is missing, the NullPointerException switches to
		// OuterGroupPatternList, and v ends up holding that property's value or null. If that
		// property is missing too, the exception leaves the method.
		v = (Vector)pr.getPropertyByName("PatternList").getObject();
	}catch(NullPointerException e)
	{
		Object pattern1 = pr.getPropertyByName("OuterGroupPatternList").getObject();
		Vector vPattern1 = (Vector)pr.getPropertyByName("OuterGroupPatternList").getObject();
		v = vPattern1==null?null:vPattern1;
		v = pattern1==null?null:(Vector)pattern1;
	}
	if (v!=null)
	resultLength = v.size();
	// Group patterns are set only for a non-empty list, so an empty or missing list leaves the
	// platform default.
	if (resultLength!=0)
		result.setPatterns(ChartFillPatternTools.getGroupPatterns(v));
	try
	{
		// AntiAliasing is optional; when missing the default of ChartPlatformProperties stays.
		result.setAntiAliasing(((Boolean)pr.getPropertyByName("AntiAliasing").getObject()).booleanValue());
	}
	catch(NullPointerException e)
	{
	}
	
	return result;
}

public void setAlias(boolean bool)
{
	// Only the flag changes; the alias vectors and counts must be supplied through the setters or
	// readProperties.
	alias = bool;
}

public String[] getYNames()
{
	// Returns the Value property's strings in order; createChartDataSetModel uses them as the
	// model's value names.
	Vector vY = (Vector)getPropertyByName("Value").getNormalObject();
	int size = vY.size();
	String temp[] = new String[size];
	for (int i=0; i<size; i++)
	{
		temp[i] = (String)vY.elementAt(i);
	}
	return temp;
}

public Vector getGroupNames()
{
	// Returns the live vector, so changes by the caller change this object.
	return names;
}

			/***************************************/
			/*                                     */
			/*          Clone & Paste              */
			/*                                     */
			/***************************************/

public Object clone()
{
	// Copies this object's state onto a new instance through dup.
	return dup(new DSChartPlatform());
}

/**
 * The outer vectors are cloned shallowly, so the inner per-group vectors are shared with the
 * source. The alias flag and counts are copied as well.
 */
public DSChartPlatform dup(DSChartPlatform d)
{
	// The superclass state is copied first, then this class's fields.
	super.dup(d);
	d.oldVersion = oldVersion;
	d.alias = alias;
	d.aliasCategoryCount = aliasCategoryCount;
	d.aliasSeriesCount = aliasSeriesCount;
	d.names = (Vector)names.clone();
	d.colors = (Vector)colors.clone();
	d.values = (Vector)values.clone();
	// A null alias vector stays null in the copy; otherwise the copy gets its own outer vector
	// sharing the same strings.
	d.aliasCategoryNames = (aliasCategoryNames==null)?null:(Vector)aliasCategoryNames.clone();
	d.aliasSeriesNames = (aliasSeriesNames==null)?null:(Vector)aliasSeriesNames.clone();
	return d;
}

/**
 * Holds the GroupValueFormat from the most recent createChartDataSetModel call; it is used there
 * to fetch X and Z values.
 */
private String encoding;

public ChartDataSetModel createChartDataSetModel()
{
	// Builds the data model: sorts the first dataset's X values, and Z values for 3D, converts
	// them to chart values, collects each dataset's Y values in that sorted order, chooses a
	// single or combo layout, then applies the data window, value names, reverse flags, filters
	// and hint format before init.
	DSChartDataset[] cds = getChartDatasets();
	int size = cds.length;
	int categorySort = 0;
	int seriesSort = 0;
	encoding = (String)getPropertyByName("GroupValueFormat").getObject();
	// Any failure reading the sort properties is ignored and leaves sort type 0. In 3D, SortX
	// becomes seriesSort, which orders the Z values, and SortZ becomes categorySort, which orders
	// the X values; in 2D only SortX is read.
	try
	{
		if (cds[0].is3D())
		{
			seriesSort = ((Number)getPropertyByName("SortX").getObject()).intValue();
			categorySort = ((Number)getPropertyByName("SortZ").getObject()).intValue();
		}
		else
		{
			categorySort = ((Number)getPropertyByName("SortX").getObject()).intValue();
		}
	}
	catch(Exception e)
	{
	}
	Vector xCategory = new Vector();
	Vector zSeries = new Vector();
	Vector[] v = new Vector[size];
	Vector valueGroup = new Vector();
	Object[] objsX = cds[0].getX(encoding);
	// With no X values there is nothing to chart, and the method returns null before any property
	// below is read.
	if (objsX==null || objsX.length<1)
		return null;
	// xIndices[k] is the original index of the value at sorted position k.
	int[] xIndices = sort(objsX,categorySort);
	for (int i=0;i<objsX.length;i++)
	{
		xCategory.addElement(getChartData((DbValue)objsX[xIndices[i]]));
	}
	// Z values exist only for 3D; sort returns null for a null array, and the Z loop is skipped.
	Object[] objsZ = cds[0].is3D()?cds[0].getZ(encoding):null;
	int[] zIndices = sort(objsZ,seriesSort);
	if (objsZ!=null)
		for (int i=0;i<objsZ.length;i++)
		{
			zSeries.addElement(getChartData((DbValue)objsZ[zIndices[i]]));
		}
	for (int i=0;i<size;i++)
	{
		DSChartDataset c = cds[i];
		v[i] = new Vector();
		if (c.is3D())
		{
			// For each sorted X position m the dataset's row is getY(xIndices[m]), and its entries
			// are reordered by zIndices; with xIndices [1, 0] the first row added is getY(1).
			for (int m=0;m<objsX.length;m++)
			{
			
				Object[] objsY = c.getY(xIndices[m]);
				Vector z = new Vector();
				for (int n=0;n<objsY.length;n++)
				{
					
					z.addElement(getChartData((DbValue)objsY[zIndices[n]]));
				}
				v[i].addElement(z);
			}
		}
		else
		{
			// A 2D dataset contributes a single row, getY(0), reordered by xIndices so its values
			// line up with the sorted categories.
			Vector z = new Vector();
			Object[] objsY = c.getY(0);
			for (int j=0;j<objsY.length;j++)
				z.addElement(getChartData((DbValue)objsY[xIndices[j]]));
			v[i].addElement(z);
		}
		
		valueGroup.add(v[i]);
	}
	// SizeOfPart1 is required; a negative value asks for the default split used below.
	int sizeOfPart1 = ((Number)getPropertyByName("SizeOfPart1").getObject()).intValue();
	int[] cdsiData = null;
	ChartDataSetInfo[] cdsiInfo = null;
	try
	{
	// For a combo chart cdsiData holds end positions of the two parts. A negative SizeOfPart1
	// splits at size / 2 + size % 2, capped at size: with 5 datasets and -1 the result is [3, 5],
	// and with SizeOfPart1 7 it is [5, 5].
	if(((Boolean)getPropertyByName("IsCombo").getObject()).booleanValue()==true)
	{
		cdsiData = new int[2];
		cdsiInfo = new ChartDataSetInfo[2];
		cdsiData[0] = sizeOfPart1<0?size/2+size%2:sizeOfPart1;
		cdsiData[0] = cdsiData[0]>size?size:cdsiData[0];
		cdsiData[1] = size;
		cdsiInfo[0] = new ChartDataSetInfo(((Number)getPropertyByName("PrimaryType").getObject()).intValue());
		cdsiInfo[1] = new ChartDataSetInfo(((Number)getPropertyByName("SecondType").getObject()).intValue());
	}
	else
	{
		cdsiData = new int[1];
		cdsiInfo = new ChartDataSetInfo[1];
		cdsiData[0] = size;
		cdsiInfo[0] = new ChartDataSetInfo(((Number)getPropertyByName("PrimaryType").getObject()).intValue());
	}
	}
	catch(NullPointerException e)
	{
		// fall back to the older single "Type" property
		int[] intTypes = ChartAdapter.convertVersion2ToVersion3(((Number)getPropertyByName("Type").getObject()).intValue());
		// The single Type value is converted by ChartAdapter; more than one resulting type means a
		// combo chart with the same split rule, and the first two types are used.
		inner:{
		boolean isCombo = intTypes.length>1?true:false;
		if(isCombo==true)
		{
			cdsiData = new int[2];
			cdsiInfo = new ChartDataSetInfo[2];
			cdsiData[0] = sizeOfPart1<0?size/2+size%2:sizeOfPart1;
			cdsiData[0] = cdsiData[0]>size?size:cdsiData[0];
			cdsiData[1] = size;
			cdsiInfo[0] = new ChartDataSetInfo(intTypes[0]);
			cdsiInfo[1] = new ChartDataSetInfo(intTypes[1]);
		}
		else
		{
			cdsiData = new int[1];
			cdsiInfo = new ChartDataSetInfo[1];
			cdsiData[0] = size;
			cdsiInfo[0] = new ChartDataSetInfo(intTypes[0]);
		}
		}
	
	}	
	String[] yNames = getYNames();

	ChartDefaultValueMap map = new ChartDefaultValueMap();
	
	// For 3D the Z series go first and the X categories second; for 2D the X categories go first
	// and the empty Z vector second.
	ChartDataSetModel result = new ChartDataSetModel(cds[0].is3D()?zSeries:xCategory,cds[0].is3D()?xCategory:zSeries,valueGroup,map,cdsiInfo,cdsiData);
	int sOffset,eOffset;
	// The data window takes the 2nd set's start, the 1st set's start, the 2nd set's end and the
	// 1st set's end, in that order.
	sOffset = ((Number)getPropertyByName("StartOffset(1st Data Set)").getObject()).intValue();
	eOffset = ((Number)getPropertyByName("EndOffset(1st Data Set)").getObject()).intValue();

	result.setDataWindow(((Number)getPropertyByName("StartOffset(2nd Data Set)").getObject()).intValue(),
						 sOffset,
					     ((Number)getPropertyByName("EndOffset(2nd Data Set)").getObject()).intValue(),
						 eOffset);
	
	result.setValuesName(yNames);
	
	// Any exception in this block, such as a missing reverse or filter property or a bad filter
	// entry, silently skips every setting after it, including the filters.
	try{
		result.setReverseSeries(((Boolean)getPropertyByName("ReverseRows").getObject()).booleanValue());
		result.setReverseCategory(((Boolean)getPropertyByName("ReverseColumns").getObject()).booleanValue());
					
		// Slots run primary, secondary, category, series; a missing or empty setting leaves its
		// slot null.
		ChartDataFilter[] filters = new ChartDataFilter[4];
	
		Vector[] filterSettings = new Vector[4];
		filterSettings[0] = (Vector)getPropertyByName("PrimaryDataFilter").getObject();
		filterSettings[1] = (Vector)getPropertyByName("SecondaryDataFilter").getObject();
		filterSettings[2] = (Vector)getPropertyByName("CategoryFilter").getObject();
		filterSettings[3] = (Vector)getPropertyByName("SeriesFilter").getObject();
		for (int p =0; p<filterSettings.length; p++)
		{
			Vector filterEntries = filterSettings[p];
			if (filterEntries!=null)
			{
				int entryCount = filterEntries.size();
				if (entryCount !=0 )
				{
					Vector vtmp = new Vector();
					for (int k=0; k<entryCount; k++)
					{
						String tmpStr = filterEntries.elementAt(k).toString();
						Object[] objData = new Object[2];
						// The first character is a digit code and the rest is the filter text:
						// "1abc" becomes {1, "abc"}. An empty entry or non-digit first character
						// throws and ends the block.
						objData[0] = new Integer(Integer.valueOf(tmpStr.substring(0,1)).intValue());
						objData[1] = tmpStr.substring(1);
						vtmp.add(objData);
					}

					filters[p] = new ChartDataFilter();
					filters[p].setFilters(vtmp);
				}
			}
		}	
	
		result.setPrimFilter(filters[0]);
		result.setSecFilter(filters[1]);
		result.setCategoryFilter(filters[2]);
		result.setSeriesFilter(filters[3]);
	}catch(Exception e){
	}
	// HintFormat is read unguarded after the filters, and init runs only after every setting is
	// applied.
	result.setHintFormat((String)(getPropertyByName("HintFormat").getObject()));
	result.init();
	return result;
}

public ChartLabelProperties getChartLabelProperties(PropertySetable pr)
{
	// Converts a label child's properties into ChartLabelProperties: background, one icon, its
	// text and text style, alignments, gap and optional word wrap.
	ChartLabelProperties prop = new ChartLabelProperties();
	// pr must be a JRObjectResult; its resolution converts pen thicknesses and the font size to
	// pixels.
	int realresolution = ((JRObjectResult)pr).getResolution();

	ChartBackground bg = prop.getBackground();

	bg.setBorderStyle(((Number)pr.getPropertyByName("BorderStyle").getObject()).intValue());
	bg.setLeft(((Number)pr.getPropertyByName("Left").getObject()).intValue()/(float)100);
	bg.setRight(((Number)pr.getPropertyByName("Right").getObject()).intValue()/(float)100);
	bg.setTop(((Number)pr.getPropertyByName("Top").getObject()).intValue()/(float)100);
	bg.setBottom(((Number)pr.getPropertyByName("Bottom").getObject()).intValue()/(float)100);
	bg.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("PenThickness").getObject()).intValue(),realresolution),
					   				   ((Number) pr.getPropertyByName("PenStyle").getObject()).intValue(),
					   				   ((Color) pr.getPropertyByName("PenColor").getObject()),
					   				   ((Number) pr.getPropertyByName("BorderTransparency").getObject()).intValue(),
					   				   ((Number)	pr.getPropertyByName("EndCaps").getObject()).intValue(),
					   				   ((Number) pr.getPropertyByName("LineJoint").getObject()).intValue(),
					   				   ((Boolean) pr.getPropertyByName("Outline").getObject()).booleanValue(),
					   				   ((Boolean) pr.getPropertyByName("VariabledDash").getObject()).booleanValue() ));
	bg.setPattern(fillPattern(((Number) pr.getPropertyByName("BackgroundTransparency").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("FillPattern").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("BackgroundColor").getObject()),
							  ((Number) pr.getPropertyByName("TextureStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("TextureForeColor").getObject()),
							  ((Color) pr.getPropertyByName("TextureBackColor").getObject()),
							  ((Number) pr.getPropertyByName("GradientStyle").getObject()).intValue(),
							  ((Color) pr.getPropertyByName("GradientStartColor").getObject()),
							  ((Color) pr.getPropertyByName("GradientEndColor").getObject()),
							  ((Number) pr.getPropertyByName("GradientStartX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientStartY").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientEndX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("GradientEndY").getObject()).intValue(),
							  ((Image) pr.getPropertyByName("Image").getObject()),
							  ((Number) pr.getPropertyByName("ImageX").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageY").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageWidth").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageHeight").getObject()).intValue(),
							  ((Number) pr.getPropertyByName("ImageLayout").getObject()).intValue() ));

	ChartIcon icon = null;
	icon = new ChartIcon();
	// A label has a single IconStyle value, whereas a legend takes a whole packed style list.
	icon.setIconStyle(((Number)pr.getPropertyByName("IconStyle").getObject()).intValue());
	icon.setIconWidth(((Number)pr.getPropertyByName("IconWidth").getObject()).intValue());
	icon.setIconHeight(((Number)pr.getPropertyByName("IconHeight").getObject()).intValue());
	icon.setPen(penStyle(Unit.convertUnitToPixel(((Number)pr.getPropertyByName("IconPenThickness").getObject()).intValue(),realresolution),
									   ((Number) pr.getPropertyByName("IconPenStyle").getObject()).intValue(),
									   ((Color) pr.getPropertyByName("IconPenColor").getObject()),
									   ((Number) pr.getPropertyByName("IconBorderTransparency").getObject()).intValue(),
									   ((Number)pr.getPropertyByName("IconEndCaps").getObject()).intValue(),
									   ((Number) pr.getPropertyByName("IconLineJoint").getObject()).intValue(),
									   ((Boolean) pr.getPropertyByName("IconOutline").getObject()).booleanValue(),
									   ((Boolean) pr.getPropertyByName("IconVariabledDash").getObject()).booleanValue()));
									   
	icon.setColor(fillPattern(((Number) pr.getPropertyByName("IconBackgroundTransparency").getObject()).intValue(),
										    ((Number) pr.getPropertyByName("IconFillPattern").getObject()).intValue(),
										    ((Color) pr.getPropertyByName("IconBackgroundColor").getObject()),
										    ((Number) pr.getPropertyByName("IconTextureStyle").getObject()).intValue(),
										    ((Color) pr.getPropertyByName("IconTextureForeColor").getObject()),
										    ((Color) pr.getPropertyByName("IconTextureBackColor").getObject()),
										    ((Number) pr.getPropertyByName("IconGradientStyle").getObject()).intValue(),
										    ((Color) pr.getPropertyByName("IconGradientStartColor").getObject()),
										    ((Color) pr.getPropertyByName("IconGradientEndColor").getObject()),
										    ((Number) pr.getPropertyByName("IconGradientStartX").getObject()).intValue(),
										    ((Number) pr.getPropertyByName("IconGradientStartY").getObject()).intValue(),
										    ((Number) pr.getPropertyByName("IconGradientEndX").getObject()).intValue(),
										    ((Number) pr.getPropertyByName("IconGradientEndY").getObject()).intValue(),
										    null, 0, 0, 0, 0, 0));

	// Label text uses the Font... properties with the same conversions as the legend's text style.
	ChartTextStyle chartTextStyle = getChartTextStyle(((String)pr.getPropertyByName("FontFace").getObject()),
													  ((Number) pr.getPropertyByName("FontStyle").getObject()).intValue(),
													  ((Number) pr.getPropertyByName("FontUnderline").getObject()).intValue(),
													  ((Number) pr.getPropertyByName("FontStrikeThrough").getObject()).intValue(),
													  Unit.convertUnitToPixel(((Number)pr.getPropertyByName("FontSize").getObject()).intValue(),realresolution),
													  ((Number) pr.getPropertyByName("FontShearing").getObject()).intValue(),
													  ((Number) pr.getPropertyByName("FontRotation").getObject()).doubleValue(),
													  ((Number) pr.getPropertyByName("FontSpecialEffect1").getObject()).intValue(),
													  ((Number) pr.getPropertyByName("FontSpecialEffect2").getObject()).intValue());

	chartTextStyle.setFontPen(penStyle(1,
		                               ((Number) pr.getPropertyByName("FontPenStyle").getObject()).intValue(),
		                               ((Color) pr.getPropertyByName("FontPenColor").getObject()),
			                           ((Number)	pr.getPropertyByName("FontPenTransparency").getObject()).intValue(),
			                           ((Number) pr.getPropertyByName("FontPenEndCaps").getObject()).intValue(),
			                           ((Number) pr.getPropertyByName("FontPenLineJoint").getObject()).intValue(),
			                           ((Boolean) pr.getPropertyByName("FontPenOutline").getObject()).booleanValue(),
			                           ((Boolean) pr.getPropertyByName("FontPenVariabledDash").getObject()).booleanValue() ));

	chartTextStyle.setFontColor(fillPattern(((Number) pr.getPropertyByName("FontTransparency").getObject()).intValue(),
				                            ((Number) pr.getPropertyByName("FontFillPattern").getObject()).intValue(),
				                            ((Color) pr.getPropertyByName("FontColor").getObject()),
				                            ((Number) pr.getPropertyByName("FontTextureStyle").getObject()).intValue(),
				                            ((Color) pr.getPropertyByName("FontTextureForeColor").getObject()),
				                            ((Color) pr.getPropertyByName("FontTextureBackColor").getObject()),
				                            ((Number) pr.getPropertyByName("FontGradientStyle").getObject()).intValue(),
				                            ((Color) pr.getPropertyByName("FontGradientStartColor").getObject()),
				                            ((Color) pr.getPropertyByName("FontGradientEndColor").getObject()),
				                            ((Number) pr.getPropertyByName("FontGradientStartX").getObject()).intValue(),
				                            ((Number) pr.getPropertyByName("FontGradientStartY").getObject()).intValue(),
				                            ((Number) pr.getPropertyByName("FontGradientEndX").getObject()).intValue(),
				                            ((Number) pr.getPropertyByName("FontGradientEndY").getObject()).intValue(),
				                            null,0,0,0,0,0 ));
	
	prop.setIcon(icon);
	// The Text property is wrapped in a ChartText and must be a String or null.
	prop.setText(new ChartText((String)pr.getPropertyByName("Text").getObject()));
	prop.setChartTextStyle(chartTextStyle);
	prop.setIconAlignment(((Number)pr.getPropertyByName("IconAlignment").getObject()).intValue());
	prop.setTextAlignment(((Number)pr.getPropertyByName("TextAlignment").getObject()).intValue());
	prop.setIconTextGap(((Number)pr.getPropertyByName("IconTextGap").getObject()).intValue());

	try{
		// A missing WordWrap property leaves the label's default word wrap.
		prop.setWordWrap(((Boolean)pr.getPropertyByName("WordWrap").getObject()).booleanValue());
	}
	catch(NullPointerException e)
	{
	}
	return prop;
}

public Vector getGroupColors()
{
	// Returns the live vector of packed color groups, filled only from the old format.
	return colors;
}

private static ChartFillPattern fillPattern(int transparency,int style,Color color,int textureStyle,
									 Color foreColor,Color backColor,int gradientStyle,
									 Color startColor,Color endColor,int startX,
									 int startY,int endX,int endY,Image img,
									 int destX,int destY,int destWidth,int destHeight,int layout)
{
	// Fill style codes: 1 solid color, 2 texture, 3 gradient, 4 image; 0 and any other code give
	// null. Transparency is a percentage turned into alpha, so 25 becomes 0.25, and applies to
	// every kind.
	ChartFillPattern pattern = null;
	float trans = (float)transparency/100;
	switch(style)
	{
		case 0:
	    	break;
	  	case 1://Color Filling
	  		pattern = new ChartColorPattern(color);
	  		((ChartColorPattern)pattern).setAlpha(trans);
			break;
		case 2://Texture Filling
			pattern = new ChartTexturePattern(textureStyle,new ChartColorPattern(foreColor),new ChartColorPattern(backColor));
			((ChartTexturePattern)pattern).setAlpha(trans);
			break;
		case 3://Gradient Filling
			// Gradient points are percentages with Y flipped: startX 25 and startY 75 give the
			// point (0.25, 0.25), and startY 0 gives 1.0.
			pattern = new ChartGradientPattern(gradientStyle);
			((ChartGradientPattern)pattern).setStartColor(new ChartColorPattern(startColor));
			((ChartGradientPattern)pattern).setEndColor(new ChartColorPattern(endColor));
			((ChartGradientPattern)pattern).setStartPoint(new Point2D.Float((float)startX/(float)100,(float)1 - (float)startY/(float)100));
			((ChartGradientPattern)pattern).setEndPoint(new Point2D.Float((float)endX/(float)100,(float)1 - (float)endY/(float)100));
			((ChartGradientPattern)pattern).setAlpha(trans);
			break;
		case 4://Image Filling
	    	// An image fill with a null image returns null, so no fill is drawn.
	    	if(img != null)
	    	{
	    		try{
					// Placement is percentages with Y flipped and the size clipped to the unit
					// square: destX 80 with width 40 gives relX 0.8 and width about 0.2, and destY
					// 30 with height 50 gives relY 0.7 and height about 0.3.
					float relX = (float)destX/(float)100;
					float relY = 1 - (float)destY/(float)100;
					float relWidth = (float)destWidth/(float)100;
					float relHeight = (float)destHeight/(float)100;
						
					if(relX + relWidth > 1)
					{
						relWidth = 1 - relX;
					}
					if(relY + relHeight > 1)
					{
						relHeight = 1 - relY;
					}
					Rectangle2D.Float rect = new Rectangle2D.Float(relX,relY,relWidth,relHeight);
					pattern = new ChartCustomizedPattern(img,rect,layout,new Container(),trans);
					break;
				}	
				catch(Exception e)
				{
					// If building the placed pattern throws, the image covers the whole area with
					// layout 0 and alpha 0.
					pattern = new ChartCustomizedPattern(img,new Rectangle2D.Float(0,0,1,1),0,new Container(),(float)0);
					break;
				}
			}
	    	break;
		default:
			break;
	}
	return pattern;
}

public Boolean getInterative()
{
	// Finds the first child of any paper type and returns its Interactive flag as a new Boolean;
	// returns null when there is no paper child or it has no Interactive property. A null child
	// list counts as empty.
	Vector v = getChildren();
	int size = v==null?0:v.size();
	JRObjectResult o = null;
	Boolean bool = null;
	for (int i=0;i<size;i++)
	{
		JRObjectResult child = (JRObjectResult)(v.elementAt(i));
		int type = child.getObjectType();
		if (type == DSTemplatible.CHART2DCOORDINATEPAPER || type == DSTemplatible.CHARTCOORDINATEPAPER || type == DSTemplatible.CHART3DCOORDINATEPAPER)
		{
			o = child;
			break;
		}
	}
	if (o!=null)
	{
		if (o.getPropertyByName("Interactive")!=null)
		bool = new Boolean(((Boolean)o.getPropertyByName("Interactive").getObject()).booleanValue());
	}
	return bool;
}

					
}
