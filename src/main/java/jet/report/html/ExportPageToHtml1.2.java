package jet.report.html;
import guitools.toolkit.Unit;

import java.awt.Color;
import jet.util.PropertySetable;

/*
 * Writes the 3D paper, wall, axis, grid, tick mark and hint font settings
 * into an HTML param tag, as one '^' separated value.
 */
public class ExportPageToHtml1 extends ExportToHtml0 {

	/**
	 * Builds a single positional param whose fields are all terminated by '^', so the reader can
	 * only tell fields apart by their order. Any inserted, removed or reordered append shifts
	 * every later field. Lookups outside a try let their exception reach the caller with sb
	 * already partly written.
	 */
	void $U1(StringBuffer sb, PropertySetable param3dpaper) {
		sb.append("<param name=\"3DPaper\" value=\"");
		// Positions, sizes and pen thicknesses pass through Unit.convertUnitToPixel. Angles,
		// percentages and style codes are sent as stored.
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("X").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("Y").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("Width").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("Height").getObject()).intValue())).append(
			'^');
		sb.append(((Number) param3dpaper.getPropertyByName("AngleX").getObject()).floatValue()).append(
			'^');
		sb.append(((Number) param3dpaper.getPropertyByName("AngleY").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ShowWalls").getObject()).booleanValue()).append(
			'^');
		// Scales are stored as percentages and are sent as factors, so a ScaleX of 150 is sent as
		// 1.5. The float is appended through Float.toString, so 100 is sent as "1.0".
		sb.append(((Number) param3dpaper.getPropertyByName("ScaleX").getObject()).floatValue() / 100).append(
			'^');
		sb.append(((Number) param3dpaper.getPropertyByName("ScaleY").getObject()).floatValue() / 100).append(
			'^');
		sb.append(((Number) param3dpaper.getPropertyByName("ScaleZ").getObject()).floatValue() / 100).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("BorderStyle").getObject()).intValue()).append(
			'^');
		try {
			// The int is divided as a float, so 25 is sent as 0.25. Integer division would turn
			// every value below 100 into 0.
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Left").getObject()).intValue() / (float) 100)
				.append('^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Right").getObject()).intValue() / (float) 100)
				.append('^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Top").getObject()).intValue() / (float) 100)
				.append('^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Bottom").getObject()).intValue() / (float) 100)
				.append('^');
		} catch (Exception e) {
			// The fallback supplies four fields, one for each of Left, Right, Top and Bottom,
			// matching the count the try writes on success.
			sb.append("0^0^0^0^");
		}
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("PenThickness").getObject()).intValue())).append(
			'^');
		try {
			sb.append(
				((Number) param3dpaper.getPropertyByName("PenStyle").getObject()).intValue()).append(
				'^');
			$t2(
				sb,
				(Color) param3dpaper.getPropertyByName("PenColor").getObject());
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("BorderTransparency").getObject()).intValue() / (float) 100)
				.append('^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("EndCaps").getObject()).intValue()).append(
				'^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("LineJoint").getObject()).intValue())
				.append('^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("Outline").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("VariabledDash").getObject()).booleanValue()).append(
				'^');
		} catch (Exception e) {
			sb.append("0^");
			$t2(sb, Color.black);
			// Together with the "0^" and the black color above, this gives PenStyle, PenColor,
			// BorderTransparency, EndCaps, LineJoint, Outline and VariabledDash in the order of
			// the try.
			sb.append("0^0^0^false^false^");
		}
		float transparency = 0;
		int pattern = 1;
		try {
			// The cast happens before the division, so a stored 50 gives 0.5 rather than 0.
			transparency =
				(float) ((Number) param3dpaper.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100;
			sb.append(transparency).append('^');
			pattern =
				((Number) param3dpaper.getPropertyByName("FillPattern").getObject()).intValue();
			sb.append(pattern).append('^');
		} catch (Exception e) {
			sb.append("1^");
		}
		// 1 = plain color, 2 = texture, 3 = gradient
		switch (pattern) {
			case 1 :
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName("BackgroundColor").getObject());
				break;
			case 3 :
				sb.append(
					((Number) param3dpaper.getPropertyByName("GradientStyle").getObject()).intValue()).append(
					'^');
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName("GradientStartColor").getObject());
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName("GradientEndColor").getObject());
				sb
					.append(
						((Number) param3dpaper.getPropertyByName("GradientStartX").getObject()).intValue() / (float) 100)
					.append('^');
				// Y positions are stored inverted: GradientStartY 20 becomes 1 - 0.2 = 0.8, while
				// X stays a plain fraction (GradientStartX 20 gives 0.2). Keep this asymmetry in
				// every gradient block.
				sb
					.append(
						1
							- (float) ((Number) param3dpaper.getPropertyByName("GradientStartY").getObject()).intValue() / 100)
					.append('^');
				sb
					.append(
						((Number) param3dpaper.getPropertyByName("GradientEndX").getObject()).intValue() / (float) 100)
					.append('^');
				sb
					.append(
						1
							- (float) ((Number) param3dpaper.getPropertyByName("GradientEndY").getObject()).intValue() / 100)
					.append('^');
				break;
			case 2 :
				sb.append(
					((Number) param3dpaper.getPropertyByName("TextureStyle").getObject()).intValue()).append(
					'^');
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName("TextureForeColor").getObject());
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName("TextureBackColor").getObject());
				break;
		}
		try {
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowXGrid").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowYGrid").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowZGrid").getObject()).booleanValue()).append(
				'^');
		} catch (Exception e) {
			// With no grid settings, only the Y grid is shown.
			sb.append("false" + "^" + "true" + "^" + "false" + "^");
		}
		// Grid, tick mark and axis pens are each written for X, Y and Z in that order, one full
		// block per axis.
		for (int i = 0; i < 3; i++) {
			Color color = null;
			String axis = "";
			if (i == 0) {
				axis = "X";
			} else if (i == 1) {
				axis = "Y";

			} else {
				axis = "Z";
			}
			// The key patterns differ between loops. Grid keys use "EndCaps", "LineJoint",
			// "Outline" and "VariabledDash", while the tick mark and axis loops use a "Pen" prefix
			// for them. Copying a loop without adjusting the names makes it fall to the catch
			// defaults.
			color =
				(Color) param3dpaper.getPropertyByName("Grid" + axis + "PenColor").getObject();
			$t2(sb, color);
			try {
				int penStyle =
					((Number) param3dpaper.getPropertyByName("Grid" + axis + "PenStyle").getObject()).intValue();
				sb.append(penStyle).append('^');
				float trans =
					(float) ((Number) param3dpaper.getPropertyByName("Grid" + axis + "Transparency").getObject()).intValue() / 100;
				sb.append(trans).append('^');
				int thickness =
					((Number) param3dpaper.getPropertyByName("Grid" + axis + "PenThickness").getObject()).intValue();
				sb.append(Unit.convertUnitToPixel(thickness)).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("Grid" + axis + "EndCaps").getObject()).intValue();
				sb.append(thickness).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("Grid" + axis + "LineJoint").getObject()).intValue();
				sb.append(thickness).append('^');
				boolean outline =
					((Boolean) param3dpaper.getPropertyByName("Grid" + axis + "Outline").getObject()).booleanValue();
				sb.append(outline).append('^');
				boolean dashed =
					((Boolean) param3dpaper.getPropertyByName("Grid" + axis + "VariabledDash").getObject()).booleanValue();
				sb.append(dashed).append('^');
			} catch (Exception e) {
				// Seven fields in the try's order: style, transparency, thickness, end caps, line
				// joint, outline and dash.
				sb.append("0^0^0.01^0^0^" + "false^false^");
			}
		}
		for (int i = 0; i < 3; i++) {
			Color color = null;
			String axis = "";
			if (i == 0) {
				axis = "X";
			} else if (i == 1) {
				axis = "Y";

			} else {
				axis = "Z";
			}
			color =
				(Color) param3dpaper.getPropertyByName("TickMark" + axis + "PenColor").getObject();
			$t2(sb, color);
			try {
				int penStyle =
					((Number) param3dpaper.getPropertyByName("TickMark" + axis + "PenStyle").getObject()).intValue();
				sb.append(penStyle).append('^');
				float trans =
					(float) ((Number) param3dpaper.getPropertyByName("TickMark" + axis + "Transparency").getObject()).intValue() / 100;
				sb.append(trans).append('^');
				int thickness =
					((Number) param3dpaper.getPropertyByName("TickMark" + axis + "PenThickness").getObject()).intValue();
				sb.append(Unit.convertUnitToPixel(thickness)).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("TickMark" + axis + "PenEndCaps").getObject()).intValue();
				sb.append(thickness).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("TickMark" + axis + "PenLineJoint").getObject()).intValue();
				sb.append(thickness).append('^');
				boolean outline =
					((Boolean) param3dpaper.getPropertyByName("TickMark" + axis + "PenOutline").getObject()).booleanValue();
				sb.append(outline).append('^');
				boolean dashed =
					((Boolean) param3dpaper.getPropertyByName("TickMark" + axis + "PenVariabledDash").getObject()).booleanValue();
				sb.append(dashed).append('^');
			} catch (Exception e) {
				sb.append("0^0^0.01^0^0^" + "false^false^");
			}
		}
		for (int i = 0; i < 3; i++) {
			Color color = null;
			String axis = "";
			if (i == 0) {
				axis = "X";
			} else if (i == 1) {
				axis = "Y";

			} else {
				axis = "Z";
			}
			color =
				(Color) param3dpaper.getPropertyByName("Axis" + axis + "PenColor").getObject();
			$t2(sb, color);
			try {
				int penStyle =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "PenStyle").getObject()).intValue();
				sb.append(penStyle).append('^');
				float trans =
					(float) ((Number) param3dpaper.getPropertyByName("Axis" + axis + "Transparency").getObject()).intValue() / 100;
				sb.append(trans).append('^');
				int thickness =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "PenThickness").getObject()).intValue();
				sb.append(Unit.convertUnitToPixel(thickness)).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "PenEndCaps").getObject()).intValue();
				sb.append(thickness).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "PenLineJoint").getObject()).intValue();
				sb.append(thickness).append('^');
				boolean outline =
					((Boolean) param3dpaper.getPropertyByName("Axis" + axis + "PenOutline").getObject()).booleanValue();
				sb.append(outline).append('^');
				boolean dashed =
					((Boolean) param3dpaper.getPropertyByName("Axis" + axis + "PenVariabledDash").getObject()).booleanValue();
				sb.append(dashed).append('^');
			} catch (Exception e) {
				sb.append("0^0^0.01^0^0^" + "false^false^");
			}
		}
		// Walls are written in the fixed order XYWall, YZWall, Floor, and each uses its name as
		// the key prefix.
		for (int i = 0; i < 3; i++) {
			String wall = "";
			if (i == 0) {
				wall = "XYWall";
			} else if (i == 1) {
				wall = "YZWall";
			} else {
				wall = "Floor";
			}
			float wallTransparency = 0;
			int wallPattern = 1;
			try {
				wallTransparency =
					(float) ((Number) param3dpaper.getPropertyByName(wall + "BackgroundTransparency").getObject()).intValue() / 100;
				sb.append(wallTransparency).append('^');
				wallPattern =
					((Number) param3dpaper.getPropertyByName(wall + "FillPattern").getObject()).intValue();
				sb.append(wallPattern).append('^');
			} catch (Exception e) {
				sb.append("1^");
			}
			switch (wallPattern) {
				case 1 :
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName(wall + "BackgroundColor").getObject());
					break;
				case 3 :
					sb.append(
						((Number) param3dpaper.getPropertyByName(wall + "GradientStyle").getObject()).intValue()).append(
						'^');
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName(wall + "GradientStartColor").getObject());
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName(wall + "GradientEndColor").getObject());
					sb
						.append(
							((Number) param3dpaper.getPropertyByName(wall + "GradientStartX").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							1
								- (float) ((Number) param3dpaper.getPropertyByName(wall + "GradientStartY").getObject()).intValue() / 100)
						.append('^');
					sb
						.append(
							((Number) param3dpaper.getPropertyByName(wall + "GradientEndX").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							1
								- (float) ((Number) param3dpaper.getPropertyByName(wall + "GradientEndY").getObject()).intValue() / 100)
						.append('^');
					break;
				case 2 :
					// Unlike the paper's own texture branch, a missing wall texture falls back to
					// style 0 with black and white colors, keeping the three texture fields
					// present.
					try {
						sb.append(
							((Number) param3dpaper.getPropertyByName(wall + "TextureStyle").getObject()).intValue()).append(
							'^');
						$t2(
							sb,
							(Color) param3dpaper.getPropertyByName(wall + "TextureForeColor").getObject());
						$t2(
							sb,
							(Color) param3dpaper.getPropertyByName(wall + "TextureBackColor").getObject());
					} catch (Exception e) {
						sb.append("0^");
						$t2(sb, Color.black);
						$t2(sb, Color.white);
					}
					break;
			}
		}
		// ShowAxisZ is read outside the try, so it is always required. The X and Y axis flags
		// below fall back to defaults.
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ShowAxisZ").getObject()).booleanValue()).append(
			'^');
		try {
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowAxisX").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowAxisY").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("TickMarkTypeX").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("TickMarkTypeY").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("TickMarkTypeZ").getObject()).intValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowTickMarkLabelsY").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowTickMarkLabelsZ").getObject()).booleanValue()).append(
				'^');
		} catch (Exception e) {
			// Eight defaults matching the try's order: both axes shown, tick mark type 1 on all
			// three axes, and all labels shown.
			sb.append("true^true^1^1^1^true^true^true^");
		}
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("Interactive").getObject()).booleanValue()).append(
			'^');
		for (int i = 0; i < 3; i++) {
			String axis = "";
			if (i == 0) {
				axis = "X";
			} else if (i == 1) {
				axis = "Y";
			} else {
				axis = "Z";
			}
			sb.append(
				(String) param3dpaper.getPropertyByName("Axis" + axis + "FontFace").getObject()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontStyle").getObject()).intValue()).append(
				'^');
			// Font face, style and size are read outside the try and are required for every axis.
			// Only underline, strike-through and shearing have defaults.
			sb.append(
				Unit.convertUnitToPixel(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontSize").getObject()).intValue())).append(
				'^');
			try {
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontUnderline").getObject()).intValue()).append(
					'^');
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontStrikeThrough").getObject()).intValue()).append(
					'^');
				sb
					.append(
						((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontShearing").getObject()).intValue() / (float) 100)
					.append('^');
			} catch (Exception e) {
				// Three fields in the order underline, strike-through, shearing.
				sb.append("0^0^0^");
			}
			// Rotation is stored in degrees and is sent in radians: 90 is sent as about 1.5708.
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontRotation").getObject()).doubleValue()
						* Math.PI
						/ 180)
				.append('^');
			sb.append(
				((Number) param3dpaper.getPropertyByName(
					"Axis" + axis + "FontSpecialEffect1").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName(
					"Axis" + axis + "FontSpecialEffect2").getObject()).intValue()).append(
				'^');
			Color color = null;
			color =
				(Color) param3dpaper.getPropertyByName("Axis" + axis + "FontPenColor").getObject();
			$t2(sb, color);
			try {
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontPenStyle").getObject()).intValue()).append(
					'^');
				sb
					.append(
						((Number) param3dpaper.getPropertyByName(
							"Axis" + axis + "FontPenTransparency").getObject()).intValue() / (float) 100)
					.append('^');
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontPenEndCaps").getObject()).intValue()).append(
					'^');
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontPenLineJoint").getObject()).intValue()).append(
					'^');
				sb.append(
					((Boolean) param3dpaper.getPropertyByName("Axis" + axis + "FontPenOutline").getObject()).booleanValue()).append(
					'^');
				sb.append(
					((Boolean) param3dpaper.getPropertyByName(
						"Axis" + axis + "FontPenVariabledDash").getObject()).booleanValue()).append(
					'^');
			} catch (Exception e) {
				// Six fields for pen style, transparency, end caps, line joint, outline and dash.
				// The pen color is written before the try, so it is not part of this fallback.
				sb.append("0^0^0^0^" + "false^false^");
			}
			float alpha = 0;
			int axisPattern = 1;
			try {
				sb
					.append(
						((Number) param3dpaper.getPropertyByName("Axis" + axis + "Transparency").getObject()).intValue() / (float) 100)
					.append("^");
				axisPattern =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FillPattern").getObject()).intValue();
			} catch (Exception e) {
			}
			// The pattern field is always written and falls back to 1 (plain color) when the fill
			// pattern cannot be read.
			sb.append(axisPattern).append("^");
			switch (axisPattern) {
				case 1 :
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName("Axis" + axis + "Color").getObject());
					break;
				case 3 :
					sb.append(
						((Number) param3dpaper.getPropertyByName(
							"Axis" + axis + "GradientStyle").getObject()).intValue()).append(
						'^');
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName(
							"Axis" + axis + "GradientStartColor").getObject());
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName(
							"Axis" + axis + "GradientEndColor").getObject());
					sb
						.append(
							((Number) param3dpaper.getPropertyByName(
								"Axis" + axis + "GradientStartX").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							1
								- ((Number) param3dpaper.getPropertyByName(
									"Axis" + axis + "GradientStartY").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							((Number) param3dpaper.getPropertyByName("Axis" +
								axis +
								"GradientEndX").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							1
								- ((Number) param3dpaper.getPropertyByName(
									"Axis" + axis + "GradientEndY").getObject()).intValue() / (float) 100)
						.append('^');
					break;
				case 2 :
					try {
						sb.append(
							((Number) param3dpaper.getPropertyByName(
								"Axis" + axis + "TextureStyle").getObject()).intValue()).append(
							'^');
						$t2(
							sb,
							(Color) param3dpaper.getPropertyByName(
								"Axis" + axis + "TextureForeColor").getObject());
						$t2(
							sb,
							(Color) param3dpaper.getPropertyByName(
								"Axis" + axis + "TextureBackColor").getObject());
					} catch (Exception e) {
						sb.append("0^");
						$t2(sb, Color.black);
						$t2(sb, Color.white);
					}
					break;
			}
			try {
				sb.append(
					((Number) param3dpaper.getPropertyByName("LabelAxisGap" + axis).getObject()).intValue()).append(
					'^');
				sb.append(
					((Number) param3dpaper.getPropertyByName("TickMarkLength" + axis).getObject()).intValue()).append(
					'^');
			} catch (Exception e) {
				// Both the label gap and the tick mark length default to 9 when either cannot be
				// read.
				sb.append(9).append('^');
				sb.append(9).append('^');
			}
		}
		// From here on, each axis-specific setting exists only for the axes listed (for example X
		// and Z labels, but no Y labels).
		sb.append(
			((Number) param3dpaper.getPropertyByName("NumOfLabelsX").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("NumOfLabelsZ").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelEveryNTickMarksZ").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("AxisIncrement").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("NumberOfTickMarks").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("MinValue").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("MaxValue").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("Contour").getObject()).booleanValue()).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("AxisXLabelWidth").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("AxisYLabelWidth").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("AxisZLabelWidth").getObject()).intValue())).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelPosition").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelPrecision").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelScale").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelValue").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LineThickness").getObject()).intValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("DrawAxisZBestEffort").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("Perspective").getObject()).intValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ShowThresholdLine").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ThresholdValue").getObject()).floatValue()).append(
			'^');
		$t2(
			sb,
			(Color) param3dpaper.getPropertyByName("ThresholdLineColor").getObject());
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ThresholdValue2").getObject()).floatValue()).append(
			'^');
		$t2(
			sb,
			(Color) param3dpaper.getPropertyByName("ThresholdLineColor2").getObject());
		// FillTransparent is sent as stored, without the division by 100 applied to the other
		// transparencies.
		sb.append(
			((Number) param3dpaper.getPropertyByName("FillTransparent").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("AngleZ").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ContourPenStyle").getObject()).intValue()).append(
			'^');
		$t2(
			sb,
			(Color) param3dpaper.getPropertyByName("ContourPenColor").getObject());
		sb
			.append(
				((Number) param3dpaper.getPropertyByName(
					"ContourPenTransparency").getObject()).intValue() / (float) 100)
			.append('^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName(
					"ContourPenThickness").getObject()).intValue())).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ContourPenEndCaps").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ContourPenLineJoint").getObject()).intValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ContourPenOutline").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName(
				"ContourPenVariabledDash").getObject()).booleanValue()).append(
			'^');
		sb.append(
			(String) param3dpaper.getPropertyByName("HintFontFace").getObject()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("HintFontStyle").getObject()).intValue()).append(
			'^');
		// Unlike the axis fonts, HintFontSize sits inside this try, so the fallback carries a size
		// of 1 in third place: underline 0, strike-through 0, size 1, shearing 0.
		try {
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontUnderline").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontStrikeThrough").getObject()).intValue()).append(
				'^');
			sb.append(
				Unit.convertUnitToPixel(
					((Number) param3dpaper.getPropertyByName("HintFontSize").getObject()).intValue())).append(
				'^');
			// Shearing is stored as a percentage: 30 is sent as 0.3.
			sb.append(
				(float) ((Number) param3dpaper.getPropertyByName(
					"HintFontShearing").getObject()).intValue() / 100).append(
				'^');
		} catch (Exception e) {
			sb.append("0^0^1^0^");
		}
		// Degrees to radians, as for the axis fonts: 180 is sent as about 3.14159.
		sb
			.append(
				((Number) param3dpaper.getPropertyByName("HintFontRotation").getObject()).doubleValue()
					* Math.PI
					/ 180)
			.append('^');
		sb.append(
			((Number) param3dpaper.getPropertyByName(
				"HintFontSpecialEffect1").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName(
				"HintFontSpecialEffect2").getObject()).intValue()).append(
			'^');
		$t2(
			sb,
			(Color) param3dpaper.getPropertyByName("HintFontPenColor").getObject());
		try {
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontPenStyle").getObject()).intValue()).append(
				'^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName(
						"HintFontPenTransparency").getObject()).intValue() / (float) 100)
				.append('^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontPenEndCaps").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontPenLineJoint").getObject()).intValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("HintFontPenOutline").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName(
					"HintFontPenVariabledDash").getObject()).booleanValue()).append(
				'^');
		} catch (Exception e) {
			// Six fields matching the try's order after the pen color: style, transparency, end
			// caps, line joint, outline and dash.
			sb.append("0^0^0^0^" + "false^false^");
		}
		transparency = 0;
		pattern = 1;
		try {
			// Both values are read before either is appended, so a failure here writes only the
			// fallback pair and never a partial one.
			transparency =
				((Number) param3dpaper.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue() / (float) 100;
			// A failed read leaves pattern at 1, so the switch below emits a plain color after the
			// "0^1^" fallback, consistent with the pattern field written.
			pattern =
				((Number) param3dpaper.getPropertyByName("HintFontFillPattern").getObject()).intValue();
			sb.append(transparency).append("^");
			sb.append(pattern).append("^");
		} catch (Exception e) {
			sb.append("0^1^");
		}
		switch (pattern) {
			case 2 :
				// A missing hint texture falls back to style 0 with black and white colors, the
				// same shape as the texture fields written on success.
				try {
					sb.append(
						((Number) param3dpaper.getPropertyByName("HintFontTextureStyle").getObject()).intValue()).append(
						'^');
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName(
							"HintFontTextureForeColor").getObject());
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName(
							"HintFontTextureBackColor").getObject());
				} catch (Exception e) {
					sb.append("0" + "^");
					$t2(sb, Color.black);
					$t2(sb, Color.white);
				}
				break;
			case 3 :
				sb.append(
					((Number) param3dpaper.getPropertyByName("HintFontGradientStyle").getObject()).intValue()).append(
					'^');
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName(
						"HintFontGradientStartColor").getObject());
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName(
						"HintFontGradientEndColor").getObject());
				sb
					.append(
						((Number) param3dpaper.getPropertyByName(
							"HintFontGradientStartX").getObject()).intValue() / (float) 100)
					.append('^');
				sb
					.append(
						1
							- ((Number) param3dpaper.getPropertyByName(
								"HintFontGradientStartY").getObject()).intValue() / (float) 100)
					.append('^');
				sb
					.append(
						((Number) param3dpaper.getPropertyByName(
							"HintFontGradientEndX").getObject()).intValue() / (float) 100)
					.append('^');
				sb
					.append(
						1
							- ((Number) param3dpaper.getPropertyByName(
								"HintFontGradientEndY").getObject()).intValue() / (float) 100)
					.append('^');
				break;
			// Plain color comes last in this switch, but the field layout per pattern is the same
			// as in the other fill blocks.
			case 1 :
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName("HintFontColor").getObject());
				break;
		}

		transparency = 0;
		pattern = 1;
		// Every fill key here is formed from this prefix, for example "WallBoundFillPattern". The
		// key is "Pattern" rather than "FillPattern", and "Transparency" rather than
		// "BackgroundTransparency".
		String wallBoundFill = "WallBoundFill";
		try {
			// Same read-then-append order as the hint fill, so the catch always writes exactly two
			// fields.
			transparency =
				(float) ((Number) param3dpaper.getPropertyByName(
					wallBoundFill + "Transparency").getObject()).intValue() / 100;
			pattern =
				((Number) param3dpaper.getPropertyByName(
					wallBoundFill + "Pattern").getObject()).intValue();
			sb.append(transparency).append('^');
			sb.append(pattern).append('^');
		} catch (Exception e) {
			sb.append("0" + "^");
			sb.append("1" + "^");
		}
		switch (pattern) {
			case 2 :
				try {
					sb.append(
						((Number) param3dpaper.getPropertyByName(
							wallBoundFill + "TextureStyle").getObject()).intValue()).append(
						'^');
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName(
							wallBoundFill + "TextureForeColor").getObject());
					$t2(
						sb,
						(Color) param3dpaper.getPropertyByName(
							wallBoundFill + "TextureBackColor").getObject());
				} catch (Exception e) {
					sb.append("0" + "^");
					$t2(sb, Color.black);
					$t2(sb, Color.white);
				}
				break;
			case 3 :
				sb.append(
					((Number) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientStyle").getObject()).intValue()).append(
					'^');
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientStartColor").getObject());
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientEndColor").getObject());
				sb.append(
					((Number) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientStartX").getObject()).intValue() / (float) 100).append(
					'^');
				sb.append(
					1
						- ((Number) param3dpaper.getPropertyByName(
							wallBoundFill + "GradientStartY").getObject()).intValue() / (float) 100).append(
					'^');
				sb.append(
					((Number) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientEndX").getObject()).intValue() / (float) 100).append(
					'^');
				sb.append(
					1
						- ((Number) param3dpaper.getPropertyByName(
							wallBoundFill + "GradientEndY").getObject()).intValue() / (float) 100).append(
					'^');
				break;
			case 1 :
				$t2(
					sb,
					(Color) param3dpaper.getPropertyByName(
						wallBoundFill + "Color").getObject());
				break;
		}
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("AxisXWordWrap").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("AxisZWordWrap").getObject()).booleanValue()).append(
			'^');
		// The last field keeps its trailing '^' before the closing quote, like every other field.
		sb.append("\">");
	}

}
