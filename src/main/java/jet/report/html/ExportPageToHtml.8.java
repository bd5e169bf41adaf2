package jet.report.html;

import guitools.toolkit.Unit;

import java.awt.Color;
import jet.util.PropertySetable;

/**
 * This adds the paper layout applet parameter writer to the ExportToHtml0 behaviour it extends.
 */
public class ExportPageToHtml extends ExportToHtml0 {

	// Writes the chart paper properties as one '^'-separated applet parameter.
	void appendPaperLayout(StringBuffer sb, int indent, PropertySetable paperLayout) {
		// The value is purely positional: every field is followed by '^' and carries no name.
		// Inserting, removing or reordering any append shifts every later field for whatever reads
		// this parameter. Most lookups are not guarded, so a property that is absent or of another
		// type throws out of this method and leaves sb holding a partly written tag. Only the try
		// blocks tolerate such failures.
		indent(sb, indent);
		sb.append("<param name=\"2DPaper\" value=\"");
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("X").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Y").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Width").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Height").getObject()).intValue())).append('^');
		// Booleans are appended as the text "true" or "false".
		sb.append(((Boolean)paperLayout.getPropertyByName("KeepOldLayout").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowWalls").getObject()).booleanValue()).append('^');
		// Scales are read as floats before being divided, so a stored 150 is written as "1.5". The
		// margins below use intValue() first, which drops any fractional part of the stored number
		// before dividing.
		sb.append(((Number)paperLayout.getPropertyByName("ScaleX").getObject()).floatValue() / 100).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ScaleY").getObject()).floatValue() / 100).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
		// Stored percentages become fractions here: 25 is written as 0.25.
		sb.append(((Number)paperLayout.getPropertyByName("Left").getObject()).intValue() / 100f).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Right").getObject()).intValue() / 100f).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Top").getObject()).intValue() / 100f).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Bottom").getObject()).intValue() / 100f).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
		// Nothing here appends '^' after appendColor. Every colour field relies on appendColor to
		// end itself the way the other fields do.
		appendColor(sb, ((Color)paperLayout.getPropertyByName("PenColor").getObject()));
		sb.append(((Number)paperLayout.getPropertyByName("BorderTransparency").getObject()).intValue() / 100f).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		float fillTransparency = 0;
		int fillPattern = 1;
		// Nothing is written until both lookups succeed, so a failure in either one leaves no
		// partial pair, and the catch writes the defaults "0^1^" in their place. fillPattern stays
		// 1 unless its own lookup succeeded, so the switch below then emits a solid colour, which
		// matches the default pattern written.
		try {
			fillTransparency = ((Number)paperLayout.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100f;
			fillPattern = ((Number)paperLayout.getPropertyByName("FillPattern").getObject()).intValue();
			sb.append(fillTransparency).append('^');
			sb.append(fillPattern).append('^');
		} catch (Exception e) {
			sb.append("0^1^");
		}
		// Patterns 1, 2 and 3 each write a different number of fields: one colour; a style and two
		// colours; or a style, two colours and four coordinates. Any other pattern writes nothing
		// after the pattern number itself.
		switch (fillPattern) {
		case 1:
			appendColor(sb, (Color)paperLayout.getPropertyByName("BackgroundColor").getObject());
			break;
		case 2:
			sb.append(((Number)paperLayout.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("TextureForeColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("TextureBackColor").getObject());
			break;
		case 3:
			sb.append(((Number)paperLayout.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("GradientStartColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("GradientEndColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("GradientStartX").getObject()).intValue() / 100f).append('^');
			// The subtraction applies after the division, so the Y coordinate is flipped within
			// 0..1: a stored 20 is written as 0.8 and a stored 100 as 0.0. The X coordinates above
			// and below it are not flipped.
			sb.append(1 - ((Number)paperLayout.getPropertyByName("GradientStartY").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("GradientEndX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("GradientEndY").getObject()).intValue() / 100f).append('^');
			break;
		default:
			break;
		}
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowXGrid").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowY1Grid").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowY2Grid").getObject()).booleanValue()).append('^');
		// The axes are always emitted in the order X, Y1, Y2, with the same eight pen fields for
		// each. The tick mark and axis loops below follow the same order.
		for (int i=0; i<3; i++) {
			String axis = null;
			if (i == 0) { axis = "X"; }
			else if (i == 1) { axis = "Y1"; }
			else axis = "Y2";
			sb.append(((Number)paperLayout.getPropertyByName("Grid" + axis + "PenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("Grid" + axis + "PenColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("Grid" + axis + "Transparency").getObject()).intValue() / 100f).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Grid" + axis + "PenThickness").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Grid" + axis + "EndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Grid" + axis + "LineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Grid" + axis + "Outline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Grid" + axis + "VariabledDash").getObject()).booleanValue()).append('^');
		}
		for (int i=0; i<3; i++) {
			String axis = null;
			if (i == 0) { axis = "X"; }
			else if (i == 1) { axis = "Y1"; }
			else axis = "Y2";
			// For tick marks and axes, the end caps, line joint, outline and dash property names
			// carry "Pen" in them, unlike the grid names in the loop above.
			sb.append(((Number)paperLayout.getPropertyByName("TickMark" + axis + "PenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("TickMark" + axis + "PenColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("TickMark" + axis + "Transparency").getObject()).intValue() / 100f).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("TickMark" + axis + "PenThickness").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("TickMark" + axis + "PenEndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("TickMark" + axis + "PenLineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("TickMark" + axis + "PenOutline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("TickMark" + axis + "PenVariabledDash").getObject()).booleanValue()).append('^');
		}
		for (int i=0; i<3; i++) {
			String axis = null;
			if (i == 0) { axis = "X"; }
			else if (i == 1) { axis = "Y1"; }
			else axis = "Y2";
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "PenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "PenColor").getObject());
			// This reads the same "Axis…Transparency" property that the font loop later uses as
			// the axis fill transparency.
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "Transparency").getObject()).intValue() / 100f).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Axis" + axis + "PenThickness").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "PenEndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "PenLineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Axis" + axis + "PenOutline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Axis" + axis + "PenVariabledDash").getObject()).booleanValue()).append('^');
		}
		
		// A String "^" and the char '^' produce the same output here.
		sb.append(((Number)paperLayout.getPropertyByName("XYWallBackgroundTransparency").getObject()).intValue()/100f).append("^");
		
		// This fill has no try block, unlike the paper background fill above. A missing XYWall
		// property therefore throws instead of falling back to defaults.
		int wallFillPattern = ((Number)paperLayout.getPropertyByName("XYWallFillPattern").getObject()).intValue();
		sb.append(wallFillPattern).append('^');
		switch (wallFillPattern) {
		case 1:
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallBackgroundColor").getObject());
			break;
		case 2:
			sb.append(((Number)paperLayout.getPropertyByName("XYWallTextureStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallTextureForeColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallTextureBackColor").getObject());
			break;
		case 3:
			sb.append(((Number)paperLayout.getPropertyByName("XYWallGradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallGradientStartColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallGradientEndColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("XYWallGradientStartX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("XYWallGradientStartY").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("XYWallGradientEndX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("XYWallGradientEndY").getObject()).intValue() / 100f).append('^');
			break;
		default:
			break;
		}
		
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowAxisX").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowAxisY1").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowAxisY2").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("TickMarkTypeX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("TickMarkTypeY1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("TickMarkTypeY2").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowTickMarkLabelsY1").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowTickMarkLabelsY2").getObject()).booleanValue()).append('^');

		for (int i=0; i<3; i++) {
			String axis = null;
			if (i == 0) { axis = "X"; }
			else if (i == 1) { axis = "Y1"; }
			else axis = "Y2";
			// The font face string is appended as it stands, and it occupies one position like any
			// other field.
			sb.append((String)paperLayout.getPropertyByName("Axis" + axis + "FontFace").getObject()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontStyle").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontUnderline").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontStrikeThrough").getObject()).intValue()).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontSize").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontShearing").getObject()).intValue() / 100f).append('^');
			// Degrees are converted to radians here: 90 is written as about 1.5708.
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontRotation").getObject()).doubleValue() * Math.PI / 180).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontSpecialEffect1").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontSpecialEffect2").getObject()).intValue()).append('^');
			
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontPenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "FontPenColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontPenTransparency").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontPenEndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontPenLineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Axis" + axis + "FontPenOutline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Axis" + axis + "FontPenVariabledDash").getObject()).booleanValue()).append('^');
			
			float transparency = 0;
			int pattern = 1;
			// The transparency is written inside the try before the pattern is read. If only the
			// FillPattern lookup fails, pattern keeps its default of 1, is still written on the
			// next line, and a solid colour follows.
			try {
				transparency = ((Number)paperLayout.getPropertyByName("Axis" + axis + "Transparency").getObject()).intValue() / 100f;
				sb.append(transparency).append("^");
				pattern = ((Number)paperLayout.getPropertyByName("Axis" + axis + "FillPattern").getObject()).intValue();
			} catch (Exception e) {
			}
			sb.append(pattern).append('^');
			switch (pattern) {
			case 1:
				appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "Color").getObject());
				break;
			case 2:
				try {
					sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "TextureStyle").getObject()).intValue()).append('^');
					appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "TextureForeColor").getObject());
					appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "TextureBackColor").getObject());
				} catch (Exception e) {
					sb.append("0^");
					appendColor(sb, Color.black);
					appendColor(sb, Color.white);
				}
				break;
			case 3:
				sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientStyle").getObject()).intValue()).append('^');
				appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "GradientStartColor").getObject());
				appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "GradientEndColor").getObject());
				sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientStartX").getObject()).intValue() / 100f).append('^');
				sb.append(1 - ((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientStartY").getObject()).intValue() / 100f).append('^');
				sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientEndX").getObject()).intValue() / 100f).append('^');
				sb.append(1 - ((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientEndY").getObject()).intValue() / 100f).append('^');
				break;
			default:
				break;
			}
			// The gap and the tick length are written as raw numbers without pixel conversion,
			// unlike the font size in this loop.
			sb.append(((Number)paperLayout.getPropertyByName("LabelAxisGap" + axis).getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("TickMarkLength" + axis).getObject()).intValue()).append('^');
		}
		
		// The field order here is Y1, Y2, X for increments and tick counts, but Y1, Y2, X for
		// min/max as well. This differs from the X-first order of the loops above.
		sb.append(((Number)paperLayout.getPropertyByName("NumOfLabelsX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("AxisIncrementY1").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("AxisIncrementY2").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("AxisIncrementX").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("NumOfTickMarksY1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("NumOfTickMarksY2").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("NumOfTickMarksX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Y1MinValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Y1MaxValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Y2MinValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Y2MaxValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("XMinValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("XMaxValue").getObject()).floatValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("Contour").getObject()).booleanValue()).append('^');
		// The second and later axes are named "Y" and "Y2" in these property names, not "Y1".
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("AxisXLabelWidth").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("AxisYLabelWidth").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("AxisY2LabelWidth").getObject()).intValue())).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPosition").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPrecision").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelScale").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelValue").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPrecisionX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelScaleX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPrecisionY1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelScaleY1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPrecisionY2").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelScaleY2").getObject()).intValue()).append('^');
		// This is written unconverted, whereas pen thicknesses elsewhere go through
		// Unit.convertUnitToPixel.
		sb.append(((Number)paperLayout.getPropertyByName("LineThickness").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("DrawAxisY2BestEffort").getObject()).booleanValue()).append('^');
		// Placement is written for X and Y1 only; there is no Y2 field.
		sb.append(((Number)paperLayout.getPropertyByName("AxisXPlacement").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("AxisY1Placement").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowThresholdLine").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowMeanLine").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ThresholdValue").getObject()).floatValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("ThresholdLineColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("MeanLineColor").getObject());
		sb.append(((Number)paperLayout.getPropertyByName("MeanLineNodeStyle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("MeanLineType").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ThresholdValue2").getObject()).floatValue()).append('^');
		
		appendColor(sb, (Color)paperLayout.getPropertyByName("ThresholdLineColor2").getObject());
		sb.append(((Number)paperLayout.getPropertyByName("ThresholdLineStyle").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("FillThreshold").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("FillThreshold2").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("BarWidth").getObject()).intValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("UpBarColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("DownBarColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("StockLineColor").getObject());
		sb.append(((Boolean)paperLayout.getPropertyByName("FillRadar").getObject()).booleanValue()).append('^');
		// This is written as the raw integer, not divided by 100 like the other transparency
		// values.
		sb.append(((Number)paperLayout.getPropertyByName("FillTransparent").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowRadarColumnName").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("RadarArrowStyle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelStartValueY1").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelStartValueY2").getObject()).floatValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("UseLabelStartValueY1").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("UseLabelStartValueY2").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("BarDepth").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("IsShadow").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeNormalValueMin").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeNormalValueMax").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeAlertValueMin").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeAlertValueMax").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeErrorValueMin").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeErrorValueMax").getObject()).floatValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("GaugeNormalColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("GaugeAlertColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("GaugeErrorColor").getObject());
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialStartAngle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialStopAngle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialLineStyle").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("IsFillGaugeDialCurve").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialOuterInnerGap").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialCurveStyle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialLineArrowStyle").getObject()).intValue()).append('^');
		
		sb.append(((Number)paperLayout.getPropertyByName("ContourPenStyle").getObject()).intValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("ContourPenColor").getObject());
		sb.append(((Number)paperLayout.getPropertyByName("ContourPenTransparency").getObject()).intValue() / 100f).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("ContourPenThickness").getObject()).intValue())).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ContourPenEndCaps").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ContourPenLineJoint").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ContourPenOutline").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ContourPenVariabledDash").getObject()).booleanValue()).append('^');
		
		sb.append(((Boolean)paperLayout.getPropertyByName("StaticHint").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("StaticHintType").getObject()).intValue()).append('^');
		
		sb.append((String)paperLayout.getPropertyByName("HintFontFace").getObject()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("HintFontStyle").getObject()).intValue()).append('^');
		try {
			sb.append(((Number)paperLayout.getPropertyByName("HintFontUnderline").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontStrikeThrough").getObject()).intValue()).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("HintFontSize").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontShearing").getObject()).intValue() / 100f).append('^');
		} catch (Exception e) {
			// These are the defaults for the four fields in the try: underline 0, strike-through
			// 0, size 1 and shearing 0. Their count and order must match the appends above so that
			// later fields stay in position.
			sb.append("0^0^1^0^");
		}
		// Rotation is written in radians, as for the axis fonts: 45 becomes about 0.7854.
		sb.append(((Number)paperLayout.getPropertyByName("HintFontRotation").getObject()).doubleValue() * Math.PI / 180).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("HintFontSpecialEffect1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("HintFontSpecialEffect2").getObject()).intValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontPenColor").getObject());
		// The pen colour above is written outside this try, so it is present even when these pen
		// fields fall back to defaults.
		try {
			sb.append(((Number)paperLayout.getPropertyByName("HintFontPenStyle").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontPenTransparency").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontPenEndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontPenLineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("HintFontPenOutline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("HintFontPenVariabledDash").getObject()).booleanValue()).append('^');
		} catch (Exception e) {
			// These are the six defaults for pen style, transparency, end caps, line joint,
			// outline and variable dash. They are written in the same order as the appends in the
			// try.
			sb.append("0^0^0^0^false^false^");
		}
		
		float transparency = 0;
		int pattern = 1;
		// As with the paper fill, both values are read before anything is written, so a failure
		// yields exactly the pair "0^1^" and a pattern-1 colour.
		try {
			transparency = ((Number)paperLayout.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue() / 100f;
			pattern = ((Number)paperLayout.getPropertyByName("HintFontFillPattern").getObject()).intValue();
			sb.append(transparency).append("^");
			sb.append(pattern).append("^");
		} catch (Exception e) {
			sb.append("0^1^");
		}
		switch (pattern) {
		case 1:
			appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontColor").getObject());
			break;
		case 2:
			try {
				sb.append(((Number)paperLayout.getPropertyByName("HintFontTextureStyle").getObject()).intValue()).append('^');
				appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontTextureForeColor").getObject());
				appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontTextureBackColor").getObject());
			} catch (Exception e) {
				sb.append("0^");
				appendColor(sb, Color.black);
				appendColor(sb, Color.white);
			}
			break;
		case 3:
			sb.append(((Number)paperLayout.getPropertyByName("HintFontGradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontGradientStartColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontGradientEndColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("HintFontGradientStartX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("HintFontGradientStartY").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontGradientEndX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("HintFontGradientEndY").getObject()).intValue() / 100f).append('^');
			break;
		default:
			break;
		}
		
		// These have to be reset because the hint fill above may have left pattern at 2 or 3.
		// Without the reset, a failed lookup here would write "0^1^" but then run the switch on
		// the hint's pattern, adding fields the pattern number does not announce.
		transparency = 0;
		pattern = 1;
		// All wall-bound fill property names are built from this prefix. Unlike the other fills,
		// it uses "Pattern" rather than "FillPattern" and "Color" rather than "BackgroundColor".
		String s = "WallBoundFill";
		try {
			transparency = ((Number)paperLayout.getPropertyByName(s + "Transparency").getObject()).intValue() / 100f;
			pattern = ((Number)paperLayout.getPropertyByName(s + "Pattern").getObject()).intValue();
			sb.append(transparency).append('^');
			sb.append(pattern).append('^');
		} catch (Exception e) {
			sb.append("0^1^");
		}
		switch (pattern) {
		case 1:
			appendColor(sb, (Color)paperLayout.getPropertyByName(s + "Color").getObject());
			break;
		case 2:
			try {
				sb.append(((Number)paperLayout.getPropertyByName(s + "TextureStyle").getObject()).intValue()).append('^');
				appendColor(sb, (Color)paperLayout.getPropertyByName(s + "TextureForeColor").getObject());
				appendColor(sb, (Color)paperLayout.getPropertyByName(s + "TextureBackColor").getObject());
			} catch (Exception e) {
				sb.append("0^");
				appendColor(sb, Color.black);
				appendColor(sb, Color.white);
			}
			break;
		case 3:
			sb.append(((Number)paperLayout.getPropertyByName(s + "GradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName(s + "GradientStartColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName(s + "GradientEndColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName(s + "GradientStartX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName(s + "GradientStartY").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName(s + "GradientEndX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName(s + "GradientEndY").getObject()).intValue() / 100f).append('^');
			break;
		default:
			break;
		}
		sb.append(((Boolean)paperLayout.getPropertyByName("WordWrap").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ReversePaintingOrder").getObject()).booleanValue()).append('^');
		// The last field is still followed by '^', so every field in the value ends with the
		// separator.
		sb.append(((Number)paperLayout.getPropertyByName("LineNodeStyle").getObject()).intValue()).append("^");
		// This closes the value attribute and the param tag opened at the start of the method.
		sb.append("\">");
	}

}
