package jet.report.html;
import guitools.toolkit.Unit;

import java.awt.Color;
import jet.util.PropertySetable;

/**
 * Exports a page to HTML on top of ExportToHtml0. The method below writes one applet parameter
 * from a property set.
 */
public class ExportPageToHtml extends ExportToHtml0
{
	// Writes the 3D paper properties as one '^'-separated applet parameter.
	void $U1(StringBuffer buffer, int indent, PropertySetable set)
	{
		// The value is positional. Every field ends in '^' and the reader can tell fields apart
		// only by their order, so adding, removing or moving any append shifts every later field.
		// Properties read outside a try block are required. An exception from those reads leaves
		// the method with the buffer partly written and the tag still open.
		indent(buffer, indent);
		buffer.append("<param name=\"3DPaper\" value=\"");
		// Position and size go through Unit.convertUnitToPixel. The angles that follow are written
		// as stored, with no conversion.
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("X").getObject()).intValue())).append('^').append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Y").getObject()).intValue())).append('^');
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Width").getObject()).intValue())).append('^').append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Height").getObject()).intValue())).append('^');
		buffer.append(((Number)set.getPropertyByName("AngleX").getObject()).floatValue()).append('^').append(((Number)set.getPropertyByName("AngleY").getObject()).floatValue()).append('^').append(((Boolean)set.getPropertyByName("ShowWalls").getObject()).booleanValue()).append('^');
		// Scales are stored as percentages, so ScaleX 150 is written as 1.5.
		buffer.append(((Number)set.getPropertyByName("ScaleX").getObject()).floatValue() / 100.0f).append('^');
		buffer.append(((Number)set.getPropertyByName("ScaleY").getObject()).floatValue() / 100.0f).append('^');
		buffer.append(((Number)set.getPropertyByName("ScaleZ").getObject()).floatValue() / 100.0f).append('^');
		buffer.append(((Number)set.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
		// The four margins are optional as a group. When their reads throw, "0^0^0^0^" is written
		// as the defaults.
		try
		{
			// Integer percent becomes a fraction, so Left 25 is written as 0.25.
			buffer.append(((Number)set.getPropertyByName("Left").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("Right").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("Top").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("Bottom").getObject()).intValue() / 100.0f).append('^');
		}
		catch(Exception ex)
		{
			buffer.append("0^0^0^0^");
		}
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
		// Pen style through variable dash are optional as a group. The fallback writes style 0, a
		// black pen color, and zero or false for the remaining fields.
		try
		{
			buffer.append(((Number)set.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
			$t2(buffer, (Color)set.getPropertyByName("PenColor").getObject());
			buffer.append(((Number)set.getPropertyByName("BorderTransparency").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		}
		catch(Exception ex)
		{
			buffer.append("0^");
			$t2(buffer, Color.black);
			buffer.append("0^0^0^false^false^");
		}
		// fillType starts at 1, so when the pattern cannot be read the solid background branch
		// below still runs.
		float trans = 0f;
		int fillType = 1;
		try
		{
			trans = ((Number)set.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100.0f;
			buffer.append(trans).append('^');
			fillType = ((Number)set.getPropertyByName("FillPattern").getObject()).intValue();
			buffer.append(fillType).append('^');
		}
		catch(Exception ex)
		{
			buffer.append("1^");
		}
		// 1 = color, 2 = texture, 3 = gradient
		switch(fillType)
		{
		// Each fill type writes a different number of fields. Type 1 writes one color. Type 2
		// writes a style and two colors. Type 3 writes a style, two colors and four coordinates.
		// Any other value writes nothing here.
		case 1:
			$t2(buffer, (Color)set.getPropertyByName("BackgroundColor").getObject());
			break;
		case 2:
			buffer.append(((Number)set.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
			$t2(buffer, (Color)set.getPropertyByName("TextureForeColor").getObject());
			$t2(buffer, (Color)set.getPropertyByName("TextureBackColor").getObject());
			break;			
		case 3:
			buffer.append(((Number)set.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
			$t2(buffer, (Color)set.getPropertyByName("GradientStartColor").getObject());
			$t2(buffer, (Color)set.getPropertyByName("GradientEndColor").getObject());
			buffer.append(((Number)set.getPropertyByName("GradientStartX").getObject()).intValue() / 100.0f).append('^');
			// Y gradient coordinates are flipped, so GradientStartY 25 is written as 1 - 0.25 =
			// 0.75. X coordinates are only divided by 100.
			buffer.append(1.0f - ((Number)set.getPropertyByName("GradientStartY").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("GradientEndX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName("GradientEndY").getObject()).intValue() / 100.0f).append('^');
			break;			
		default:
			break;
		}
		try
		{
			buffer.append(((Boolean)set.getPropertyByName("ShowXGrid").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowYGrid").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowZGrid").getObject()).booleanValue()).append('^');
		}
		catch(Exception ex)
		{
			// The defaults show only the Y grid.
			buffer.append("false^true^false^");
		}
		// Grid Options
		for(int i = 0; i < 3; i++)
		{
			// The loop order X, Y, Z fixes the field order. Each pass writes the pen color first,
			// outside the try, so that color is required. The seven pen fields after it fall back
			// to the seven defaults in the catch.
			String dimension = null;
			if(i == 0)
				dimension = "X";
			else if(i == 1)
				dimension = "Y";
			else
				dimension = "Z";
			
			$t2(buffer, (Color)set.getPropertyByName("Grid" + dimension + "PenColor").getObject());
			try
			{
				buffer.append(((Number)set.getPropertyByName("Grid" + dimension + "PenStyle").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Grid" + dimension + "Transparency").getObject()).intValue() / 100.0f).append('^');
				buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Grid" + dimension + "PenThickness").getObject()).intValue())).append('^');
				buffer.append(((Number)set.getPropertyByName("Grid" + dimension + "EndCaps").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Grid" + dimension + "LineJoint").getObject()).intValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Grid" + dimension + "Outline").getObject()).booleanValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Grid" + dimension + "VariabledDash").getObject()).booleanValue()).append('^');
			}
			catch(Exception ex)
			{
				buffer.append("0^0^0.01^0^0^false^false^");
			}
		}
				
		// Tick options
		for(int i = 0; i < 3; i++)
		{
			String dimension = null;
			if(i == 0)
				dimension = "X";
			else if(i == 1)
				dimension = "Y";
			else
				dimension = "Z";
			
			$t2(buffer, (Color)set.getPropertyByName("TickMark" + dimension + "PenColor").getObject());
			try
			{
				buffer.append(((Number)set.getPropertyByName("TickMark" + dimension + "PenStyle").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("TickMark" + dimension + "Transparency").getObject()).intValue() / 100.0f).append('^');
				buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("TickMark" + dimension + "PenThickness").getObject()).intValue())).append('^');
				buffer.append(((Number)set.getPropertyByName("TickMark" + dimension + "PenEndCaps").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("TickMark" + dimension + "PenLineJoint").getObject()).intValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("TickMark" + dimension + "PenOutline").getObject()).booleanValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("TickMark" + dimension + "PenVariabledDash").getObject()).booleanValue()).append('^');
			}
			catch(Exception ex)
			{
				buffer.append("0^0^0.01^0^0^false^false^");
			}
		}
		
		// Axis options
		for(int i = 0; i < 3; i++)
		{
			String dimension = null;
			if(i == 0)
				dimension = "X";
			else if(i == 1)
				dimension = "Y";
			else
				dimension = "Z";			
			$t2(buffer, (Color)set.getPropertyByName("Axis" + dimension + "PenColor").getObject());
			try
			{
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "PenStyle").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "Transparency").getObject()).intValue() / 100.0f).append('^');
				buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Axis" + dimension + "PenThickness").getObject()).intValue())).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "PenEndCaps").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "PenLineJoint").getObject()).intValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Axis" + dimension + "PenOutline").getObject()).booleanValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Axis" + dimension + "PenVariabledDash").getObject()).booleanValue()).append('^');
			}
			catch(Exception ex)
			{
				buffer.append("0^0^0.01^0^0^false^false^");
			}
		}
		// Wall and floor fills
		for(int i = 0; i < 3; i++)
		{
			// Fills for XYWall, YZWall and Floor follow in that order. Each uses the same
			// transparency, pattern and per-type layout as the page background above.
			String type = null;
			if(i == 0)
				type = "XYWall";
			else if(i == 1)
				type = "YZWall";
			else
				type = "Floor";
			float trans2 = 0f;
			int fillType2 = 1;
			try
			{
				trans2 = ((Number)set.getPropertyByName(type + "BackgroundTransparency").getObject()).intValue() / 100.0f;
				buffer.append(trans2).append('^');
				fillType2 = ((Number)set.getPropertyByName(type + "FillPattern").getObject()).intValue();
				buffer.append(fillType2).append('^');
			}
			catch(Exception ex)
			{
				buffer.append("1^");
			}
			switch(fillType2)
			{
			case 1:
				$t2(buffer, (Color)set.getPropertyByName(type + "BackgroundColor").getObject());
				break;
			// Here a missing texture falls back to style 0 with black and white colors. The page
			// background texture above has no such fallback.
			case 2:
				try
				{
					buffer.append(((Number)set.getPropertyByName(type + "TextureStyle").getObject()).intValue()).append('^');
					$t2(buffer, (Color)set.getPropertyByName(type + "TextureForeColor").getObject());
					$t2(buffer, (Color)set.getPropertyByName(type + "TextureBackColor").getObject());
				}
				catch(Exception ex)
				{
					buffer.append("0^");
					$t2(buffer, Color.black);
					$t2(buffer, Color.white);
				}
				break;			
			case 3:
				buffer.append(((Number)set.getPropertyByName(type + "GradientStyle").getObject()).intValue()).append('^');
				$t2(buffer, (Color)set.getPropertyByName(type + "GradientStartColor").getObject());
				$t2(buffer, (Color)set.getPropertyByName(type + "GradientEndColor").getObject());
				buffer.append(((Number)set.getPropertyByName(type + "GradientStartX").getObject()).intValue() / 100.0f).append('^');
				buffer.append(1.0f - ((Number)set.getPropertyByName(type + "GradientStartY").getObject()).intValue() / 100.0f).append('^');
				buffer.append(((Number)set.getPropertyByName(type + "GradientEndX").getObject()).intValue() / 100.0f).append('^');
				buffer.append(1.0f - ((Number)set.getPropertyByName(type + "GradientEndY").getObject()).intValue() / 100.0f).append('^');
				break;			
			default:
				break;
			}
		}		
		// ShowAxisZ comes before the X and Y flags and sits outside the try, so it is required.
		// ShowAxisX, ShowAxisY, the tick mark types and the label flags share one fallback.
		buffer.append(((Boolean)set.getPropertyByName("ShowAxisZ").getObject()).booleanValue()).append('^');
		try
		{
			buffer.append(((Boolean)set.getPropertyByName("ShowAxisX").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowAxisY").getObject()).booleanValue()).append('^');

			buffer.append(((Number)set.getPropertyByName("TickMarkTypeX").getObject()).intValue()).append('^');						
			buffer.append(((Number)set.getPropertyByName("TickMarkTypeY").getObject()).intValue()).append('^');						
			buffer.append(((Number)set.getPropertyByName("TickMarkTypeZ").getObject()).intValue()).append('^');						
			
			buffer.append(((Boolean)set.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowTickMarkLabelsY").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowTickMarkLabelsZ").getObject()).booleanValue()).append('^');			
		}
		catch(Exception ex)
		{
			// The fallback shows both axes, sets tick mark type 1 on every axis and shows all tick
			// labels.
			buffer.append("true^true^1^1^1^true^true^true^");
		}
		
		// Interactive
		buffer.append(((Boolean)set.getPropertyByName("Interactive").getObject()).booleanValue()).append('^');
		// Axis label fonts
		for(int i = 0; i < 3; i++)
		{
			String dimension = null;
			if(i == 0)
				dimension = "X";
			else if(i == 1)
				dimension = "Y";
			else
				dimension = "Z";
			
			// Per-axis label fonts follow, again in X, Y, Z order. Face, style and size are
			// required. The rotation below goes from degrees to radians, so 90 is written as about
			// 1.5708.
			buffer.append((String)set.getPropertyByName("Axis" + dimension + "FontFace").getObject()).append('^');
			buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontStyle").getObject()).intValue()).append('^');
			buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Axis" + dimension + "FontSize").getObject()).intValue())).append('^');
			try
			{			
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontUnderline").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontStrikeThrough").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontShearing").getObject()).intValue() / 100.0f).append('^');
			}
			catch(Exception ex)
			{
				// The fallback writes zero for underline, strike-through and shearing.
				buffer.append("0^0^0^");
			}
			// Convert degrees to radian
			buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontRotation").getObject()).doubleValue() * Math.PI / 180.0).append('^');
			buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontSpecialEffect1").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontSpecialEffect2").getObject()).intValue()).append('^');
			$t2(buffer, (Color)set.getPropertyByName("Axis" + dimension + "FontPenColor").getObject());
			try
			{
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontPenStyle").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontPenTransparency").getObject()).intValue() / 100.0f).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontPenEndCaps").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontPenLineJoint").getObject()).intValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Axis" + dimension + "FontPenOutline").getObject()).booleanValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Axis" + dimension + "FontPenVariabledDash").getObject()).booleanValue()).append('^');
			}
			catch(Exception ex)
			{
				buffer.append("0^0^0^0^false^false^");
			}
			// Transparency and pattern are read in one try, but the pattern is appended outside
			// it. The pattern field is therefore always written, as 1 when it could not be read,
			// and that selects the plain Color branch.
			float a = 0f;
			int backgroundPattern = 1;
			try
			{
				a = ((Number)set.getPropertyByName("Axis" + dimension + "Transparency").getObject()).intValue() / 100.0f;
				buffer.append(a).append("^");
				backgroundPattern = ((Number)set.getPropertyByName("Axis" + dimension + "FillPattern").getObject()).intValue();
			}
			catch(Exception ex)
			{
			}
			
			buffer.append(backgroundPattern).append("^");
			
			switch(backgroundPattern)
			{
			case 1:
				$t2(buffer, (Color)set.getPropertyByName("Axis" + dimension + "Color").getObject());
				break;					
			case 2:
				try
				{
					buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "TextureStyle").getObject()).intValue()).append('^');
					$t2(buffer, (Color)set.getPropertyByName("Axis" + dimension + "TextureForeColor").getObject());
					$t2(buffer, (Color)set.getPropertyByName("Axis" + dimension + "TextureBackColor").getObject());
				}
				catch(Exception ex)
				{
					buffer.append("0^");
					$t2(buffer, Color.black);
					$t2(buffer, Color.white);
				}
				break;								
			case 3:				
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "GradientStyle").getObject()).intValue()).append('^');
				$t2(buffer, (Color)set.getPropertyByName("Axis" + dimension + "GradientStartColor").getObject());
				$t2(buffer, (Color)set.getPropertyByName("Axis" + dimension + "GradientEndColor").getObject());
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "GradientStartX").getObject()).intValue() / 100.0f).append('^');
				buffer.append(1.0f - ((Number)set.getPropertyByName("Axis" + dimension + "GradientStartY").getObject()).intValue() / 100.0f).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "GradientEndX").getObject()).intValue() / 100.0f).append('^');
				buffer.append(1.0f - ((Number)set.getPropertyByName("Axis" + dimension + "GradientEndY").getObject()).intValue() / 100.0f).append('^');
				break;			
			default:
				break;
			}
			try
			{
				// These two names take the dimension as a suffix, unlike the other per-axis
				// properties, which take it after "Axis". Both fall back to 9.
				buffer.append(((Number)set.getPropertyByName("LabelAxisGap" + dimension).getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("TickMarkLength" + dimension).getObject()).intValue()).append('^');
			}
			catch(Exception ex)
			{
				buffer.append("9^9^");
			}
		}
		// Label counts and label intervals exist only for X and Z. No Y field is written here.
		buffer.append(((Number)set.getPropertyByName("NumOfLabelsX").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("NumOfLabelsZ").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelEveryNTickMarksZ").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("AxisIncrement").getObject()).floatValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("NumberOfTickMarks").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("MinValue").getObject()).floatValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("MaxValue").getObject()).floatValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("Contour").getObject()).booleanValue()).append('^');
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("AxisXLabelWidth").getObject()).intValue())).append('^');	
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("AxisYLabelWidth").getObject()).intValue())).append('^');
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("AxisZLabelWidth").getObject()).intValue())).append('^');	
	
		buffer.append(((Number)set.getPropertyByName("LabelPosition").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelPrecision").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelScale").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelValue").getObject()).intValue()).append('^');				
		buffer.append(((Number)set.getPropertyByName("LineThickness").getObject()).intValue()).append('^');				
		buffer.append(((Boolean)set.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("DrawAxisZBestEffort").getObject()).booleanValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("Perspective").getObject()).intValue()).append('^');

		buffer.append(((Boolean)set.getPropertyByName("ShowThresholdLine").getObject()).booleanValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("ThresholdValue").getObject()).floatValue()).append('^');
		$t2(buffer, (Color)set.getPropertyByName("ThresholdLineColor").getObject());
		
		buffer.append(((Boolean)set.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("ThresholdValue2").getObject()).floatValue()).append('^');
		$t2(buffer, (Color)set.getPropertyByName("ThresholdLineColor2").getObject());		

		// FillTransparent is written as stored, without the division by 100 used for the other
		// transparencies.
		buffer.append(((Number)set.getPropertyByName("FillTransparent").getObject()).floatValue()).append('^');
		// AngleZ sits here, far from AngleX and AngleY, and must keep this position.
		buffer.append(((Number)set.getPropertyByName("AngleZ").getObject()).floatValue()).append('^');

		buffer.append(((Number)set.getPropertyByName("ContourPenStyle").getObject()).intValue()).append('^');
		$t2(buffer, (Color)set.getPropertyByName("ContourPenColor").getObject());				
		buffer.append(((Number)set.getPropertyByName("ContourPenTransparency").getObject()).intValue() / 100.0f).append('^');
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("ContourPenThickness").getObject()).intValue())).append('^');
		buffer.append(((Number)set.getPropertyByName("ContourPenEndCaps").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("ContourPenLineJoint").getObject()).intValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("ContourPenOutline").getObject()).booleanValue()).append('^');				
		buffer.append(((Boolean)set.getPropertyByName("ContourPenVariabledDash").getObject()).booleanValue()).append('^');				
		// Hint font fields mirror the axis font layout, except that size sits inside the optional
		// group, after strike-through. Its fallback writes size 1.
		buffer.append((String)set.getPropertyByName("HintFontFace").getObject()).append('^');
		buffer.append(((Number)set.getPropertyByName("HintFontStyle").getObject()).intValue()).append('^');
		try
		{			
			buffer.append(((Number)set.getPropertyByName("HintFontUnderline").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontStrikeThrough").getObject()).intValue()).append('^');
			buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("HintFontSize").getObject()).intValue())).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontShearing").getObject()).intValue() / 100.0f).append('^');
		}
		catch(Exception ex)
		{
			buffer.append("0^0^1^0^");
		}
		// Convert degrees to radian
		buffer.append(((Number)set.getPropertyByName("HintFontRotation").getObject()).doubleValue() * Math.PI / 180.0).append('^');
		buffer.append(((Number)set.getPropertyByName("HintFontSpecialEffect1").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("HintFontSpecialEffect2").getObject()).intValue()).append('^');
		$t2(buffer, (Color)set.getPropertyByName("HintFontPenColor").getObject());

		try
		{
			buffer.append(((Number)set.getPropertyByName("HintFontPenStyle").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontPenTransparency").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontPenEndCaps").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontPenLineJoint").getObject()).intValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("HintFontPenOutline").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("HintFontPenVariabledDash").getObject()).booleanValue()).append('^');
		}
		catch(Exception ex)
		{
			buffer.append("0^0^0^0^false^false^");
		}
		float trans3 = 0.0f;
		int fillType3 = 1;
		// Both values are read before either is appended. A failed read therefore writes exactly
		// the two defaults "0^1^" and no partial output.
		try
		{
			trans3 = ((Number)set.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue() / 100.0f;
			fillType3 = ((Number)set.getPropertyByName("HintFontFillPattern").getObject()).intValue();
			buffer.append(trans3).append("^");
			buffer.append(fillType3).append("^");
		}
		catch(Exception ex)
		{
			buffer.append("0^1^");
		}
		switch(fillType3)
		{
		case 1:
			$t2(buffer, (Color)set.getPropertyByName("HintFontColor").getObject());
			break;
		case 2:
			try
			{
				buffer.append(((Number)set.getPropertyByName("HintFontTextureStyle").getObject()).intValue()).append('^');
				$t2(buffer, (Color)set.getPropertyByName("HintFontTextureForeColor").getObject());
				$t2(buffer, (Color)set.getPropertyByName("HintFontTextureBackColor").getObject());
			}
			catch(Exception ex)
			{
				buffer.append("0^");
				$t2(buffer, Color.black);
				$t2(buffer, Color.white);
			}
			break;			
		case 3:
			buffer.append(((Number)set.getPropertyByName("HintFontGradientStyle").getObject()).intValue()).append('^');
			$t2(buffer, (Color)set.getPropertyByName("HintFontGradientStartColor").getObject());
			$t2(buffer, (Color)set.getPropertyByName("HintFontGradientEndColor").getObject());
			buffer.append(((Number)set.getPropertyByName("HintFontGradientStartX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName("HintFontGradientStartY").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontGradientEndX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName("HintFontGradientEndY").getObject()).intValue() / 100.0f).append('^');					
			break;	
		default:
			break;
		}
		
		float trans4 = 0.0f;
		int fillType4 = 1;
		// The wall bound fill uses the suffixes "Transparency", "Pattern" and "Color". The wall
		// fills above use "BackgroundTransparency", "FillPattern" and "BackgroundColor".
		String prefix = "WallBoundFill";
		// As with the hint font fill, both values are read before anything is appended, so a
		// failed read writes only "0^1^".
		try
		{
			trans4 = ((Number)set.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f;
			fillType4 = ((Number)set.getPropertyByName(prefix + "Pattern").getObject()).intValue();
			buffer.append(trans4).append('^');
			buffer.append(fillType4).append('^');
		}
		catch(Exception ex)
		{
			buffer.append("0^1^");
		}
		switch(fillType4)
		{
		case 1:
			$t2(buffer, (Color)set.getPropertyByName(prefix + "Color").getObject());
			break;
		case 2:
			try
			{
				buffer.append(((Number)set.getPropertyByName(prefix + "TextureStyle").getObject()).intValue()).append('^');
				$t2(buffer, (Color)set.getPropertyByName(prefix + "TextureForeColor").getObject());
				$t2(buffer, (Color)set.getPropertyByName(prefix + "TextureBackColor").getObject());
			}
			catch(Exception ex)
			{
				buffer.append("0^");
				$t2(buffer, Color.black);
				$t2(buffer, Color.white);
			}
			break;			
		case 3:
			buffer.append(((Number)set.getPropertyByName(prefix + "GradientStyle").getObject()).intValue()).append('^');
			$t2(buffer, (Color)set.getPropertyByName(prefix + "GradientStartColor").getObject());
			$t2(buffer, (Color)set.getPropertyByName(prefix + "GradientEndColor").getObject());
			buffer.append(((Number)set.getPropertyByName(prefix + "GradientStartX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName(prefix + "GradientStartY").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName(prefix + "GradientEndX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName(prefix + "GradientEndY").getObject()).intValue() / 100.0f).append('^');					
			break;							
		default:
			break;
		}		
		// Word wrap exists only for the X and Z axis labels.
		buffer.append(((Boolean)set.getPropertyByName("AxisXWordWrap").getObject()).booleanValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("AxisZWordWrap").getObject()).booleanValue()).append('^');
		// This closes the value attribute and the param tag opened at the start. Because every
		// field is terminated, the value ends with a trailing '^'.
		buffer.append("\">");					
	}
}
