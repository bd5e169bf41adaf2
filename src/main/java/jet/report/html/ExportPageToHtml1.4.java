package jet.report.html;
import guitools.toolkit.Unit;

import java.awt.Color;
import jet.util.PropertySetable;

/**
 * Holds the serialisation of the chart paper properties into an HTML applet parameter. Everything
 * is written into a caller-supplied StringBuffer; no field of this class is read or changed.
 */
public class ExportPageToHtml1 extends ExportToHtml0
{

    // Writes the chart paper properties as one '^'-separated applet parameter value.
    void writePaperLayout(StringBuffer buffer1, PropertySetable propertysetable)
    {
        // The whole chart paper goes into one positional value. Each field is followed by '^', so
        // the output ends with a '^' before the closing quote. The order of appends is the format:
        // inserting, removing or reordering a field shifts every later one. Lookups and casts
        // outside the try blocks have no fallback. Any exception from them propagates with buffer1
        // already partly written.
        buffer1.append("<param name=\"2DPaper\" value=\"");
        // Position and size values go through Unit.convertUnitToPixel. Percentages, style codes
        // and flags are written without it.
        buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("X").getObject()).intValue())).append('^');
        buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("Y").getObject()).intValue())).append('^');
        buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("Width").getObject()).intValue())).append('^');
        buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("Height").getObject()).intValue())).append('^');
        // StringBuffer.append(boolean) writes the text "true" or "false".
        buffer1.append(((Boolean)propertysetable.getPropertyByName("KeepOldLayout").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowWalls").getObject()).booleanValue()).append('^');
        // Uses floatValue, so a fractional scale survives: 150 becomes 1.5 and 12.5 becomes 0.125.
        buffer1.append(((Number)propertysetable.getPropertyByName("ScaleX").getObject()).floatValue() / 100F).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("ScaleY").getObject()).floatValue() / 100F).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
        // Margins go through intValue before the division, so any fraction is dropped first. A
        // stored 25.9 becomes 25 and is written as 0.25.
        buffer1.append((float)((Number)propertysetable.getPropertyByName("Left").getObject()).intValue() / 100F).append('^');
        buffer1.append((float)((Number)propertysetable.getPropertyByName("Right").getObject()).intValue() / 100F).append('^');
        buffer1.append((float)((Number)propertysetable.getPropertyByName("Top").getObject()).intValue() / 100F).append('^');
        buffer1.append((float)((Number)propertysetable.getPropertyByName("Bottom").getObject()).intValue() / 100F).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
        // No '^' is appended here after the colour, unlike the numeric and boolean fields.
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("PenColor").getObject());
        buffer1.append((float)((Number)propertysetable.getPropertyByName("BorderTransparency").getObject()).intValue() / 100F).append('^');
        buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
        // Starts at 1 so that, if the lookups below fail, the switch still writes one solid
        // colour. That matches the pattern value 1 written by the fallback at 46.
        int i = 1;
        try
        {
            // Both values are read before anything is appended. A failed lookup or cast therefore
            // leaves no partial output from this try, and the fallback writes both fields instead.
            float f = (float)((Number)propertysetable.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100F;
            i = ((Number)propertysetable.getPropertyByName("FillPattern").getObject()).intValue();
            buffer1.append(f).append('^');
            buffer1.append(i).append('^');
        }
        catch(Exception _ex)
        {
            // Fallback fields: transparency 0 and pattern 1. Pattern 1 agrees with i, which is
            // still 1 when the try fails, so the colour the switch writes is the field this
            // pattern announces.
            buffer1.append("0^1^");
        }
        // The pattern decides how many fields follow. Pattern 1 adds one colour. Pattern 2 adds a
        // style and two colours. Pattern 3 adds a style, two colours and four coordinates. Any
        // other value adds nothing. A reader must therefore take the pattern field before it can
        // know where the next section begins.
        switch(i)
        {
        default:
            break;

        case 1: // '\001'
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("BackgroundColor").getObject());
            break;

        case 2: // '\002'
            buffer1.append(((Number)propertysetable.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("TextureForeColor").getObject());
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("TextureBackColor").getObject());
            break;

        case 3: // '\003'
            buffer1.append(((Number)propertysetable.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("GradientStartColor").getObject());
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("GradientEndColor").getObject());
            buffer1.append((float)((Number)propertysetable.getPropertyByName("GradientStartX").getObject()).intValue() / 100F).append('^');
            // The Y coordinate is mirrored while X is not. A stored 20 is written as 1.0 - 0.2 =
            // 0.8, and a stored 100 as 0.0. Every gradient block in this method applies the same
            // mirroring to both Y values.
            buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName("GradientStartY").getObject()).intValue() / 100F).append('^');
            buffer1.append((float)((Number)propertysetable.getPropertyByName("GradientEndX").getObject()).intValue() / 100F).append('^');
            buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName("GradientEndY").getObject()).intValue() / 100F).append('^');
            break;
        }
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowXGrid").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowY1Grid").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowY2Grid").getObject()).booleanValue()).append('^');
        // Axis loops always run in the order X, Y1, Y2, and each fixes that order in the output.
        // Property names are the prefix, then the axis, then the suffix, for example
        // GridY1PenColor. In this grid block the keys are "EndCaps", "LineJoint", "Outline" and
        // "VariabledDash" with no "Pen". The tick-mark and axis blocks below use "PenEndCaps" and
        // the rest with "Pen", so the suffix lists differ between blocks.
        for(int j = 0; j < 3; j++)
        {
            String s = null;
            if(j == 0)
                s = "X";
            else
            if(j == 1)
                s = "Y1";
            else
                s = "Y2";
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(s).append("PenStyle").toString()).getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(s).append("PenColor").toString()).getObject());
            buffer1.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(s).append("Transparency").toString()).getObject()).intValue() / 100F).append('^');
            buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(s).append("PenThickness").toString()).getObject()).intValue())).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(s).append("EndCaps").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(s).append("LineJoint").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(s).append("Outline").toString()).getObject()).booleanValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(s).append("VariabledDash").toString()).getObject()).booleanValue()).append('^');
        }

        // Same field sequence as the grid block, but under the "TickMark" prefix with
        // "Pen"-prefixed suffixes.
        for(int k = 0; k < 3; k++)
        {
            String s1 = null;
            if(k == 0)
                s1 = "X";
            else
            if(k == 1)
                s1 = "Y1";
            else
                s1 = "Y2";
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(s1).append("PenStyle").toString()).getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(s1).append("PenColor").toString()).getObject());
            buffer1.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(s1).append("Transparency").toString()).getObject()).intValue() / 100F).append('^');
            buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(s1).append("PenThickness").toString()).getObject()).intValue())).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(s1).append("PenEndCaps").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(s1).append("PenLineJoint").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(s1).append("PenOutline").toString()).getObject()).booleanValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(s1).append("PenVariabledDash").toString()).getObject()).booleanValue()).append('^');
        }

        // Axis line pens. The "Axis" prefix is used again at 184 with font and fill suffixes, so
        // keys from the two loops share a prefix but not a suffix.
        for(int l = 0; l < 3; l++)
        {
            String s2 = null;
            if(l == 0)
                s2 = "X";
            else
            if(l == 1)
                s2 = "Y1";
            else
                s2 = "Y2";
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s2).append("PenStyle").toString()).getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s2).append("PenColor").toString()).getObject());
            buffer1.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s2).append("Transparency").toString()).getObject()).intValue() / 100F).append('^');
            buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s2).append("PenThickness").toString()).getObject()).intValue())).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s2).append("PenEndCaps").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s2).append("PenLineJoint").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s2).append("PenOutline").toString()).getObject()).booleanValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s2).append("PenVariabledDash").toString()).getObject()).booleanValue()).append('^');
        }

        buffer1.append((float)((Number)propertysetable.getPropertyByName("XYWallBackgroundTransparency").getObject()).intValue() / 100F).append('^');
        // Unlike the other fill blocks, this one has no try: a missing or non-numeric pattern
        // throws. The pattern is always written here, so the switch below adds 1, 3, 7 or 0
        // fields, as for the paper background.
        int i1 = ((Number)propertysetable.getPropertyByName("XYWallFillPattern").getObject()).intValue();
        buffer1.append(i1).append('^');
        switch(i1)
        {
        default:
            break;

        case 1: // '\001'
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("XYWallBackgroundColor").getObject());
            break;

        case 2: // '\002'
            buffer1.append(((Number)propertysetable.getPropertyByName("XYWallTextureStyle").getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("XYWallTextureForeColor").getObject());
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("XYWallTextureBackColor").getObject());
            break;

        case 3: // '\003'
            buffer1.append(((Number)propertysetable.getPropertyByName("XYWallGradientStyle").getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("XYWallGradientStartColor").getObject());
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("XYWallGradientEndColor").getObject());
            buffer1.append((float)((Number)propertysetable.getPropertyByName("XYWallGradientStartX").getObject()).intValue() / 100F).append('^');
            buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName("XYWallGradientStartY").getObject()).intValue() / 100F).append('^');
            buffer1.append((float)((Number)propertysetable.getPropertyByName("XYWallGradientEndX").getObject()).intValue() / 100F).append('^');
            buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName("XYWallGradientEndY").getObject()).intValue() / 100F).append('^');
            break;
        }
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowAxisX").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowAxisY1").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowAxisY2").getObject()).booleanValue()).append('^');

        buffer1.append(((Number)propertysetable.getPropertyByName("TickMarkTypeX").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("TickMarkTypeY1").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("TickMarkTypeY2").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowTickMarkLabelsY1").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowTickMarkLabelsY2").getObject()).booleanValue()).append('^');
        // Per-axis font block in the order face, style, underline, strike-through, size, shearing,
        // rotation, the two effects, the pen fields, then a fill section sized by its pattern.
        // After these come the label gap and the tick length.
        for(int i2 = 0; i2 < 3; i2++)
        {
            String s3 = null;
            if(i2 == 0)
                s3 = "X";
            else
            if(i2 == 1)
                s3 = "Y1";
            else
                s3 = "Y2";
            // The face name is written unescaped. It must contain neither '^' nor a double quote
            // for this value to stay one field.
            buffer1.append((String)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontFace").toString()).getObject()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontStyle").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontUnderline").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontStrikeThrough").toString()).getObject()).intValue()).append('^');
            buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontSize").toString()).getObject()).intValue())).append('^');
            // Shearing is an integer percentage: 30 is written as 0.3.
            buffer1.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontShearing").toString()).getObject()).intValue() / 100F).append('^');
            // Degrees to radians using doubleValue, so fractions are kept: 90 is written as about
            // 1.5708 and 45 as about 0.7854.
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontRotation").toString()).getObject()).doubleValue() * 3.1415926535897931D / 180D).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontSpecialEffect1").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontSpecialEffect2").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontPenStyle").toString()).getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontPenColor").toString()).getObject());
            buffer1.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontPenTransparency").toString()).getObject()).intValue() / 100F).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontPenEndCaps").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontPenLineJoint").toString()).getObject()).intValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontPenOutline").toString()).getObject()).booleanValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FontPenVariabledDash").toString()).getObject()).booleanValue()).append('^');
            float f1 = 0.0F;
            // Starts at 1, so if the pattern lookup fails the switch falls back to the
            // solid-colour case.
            int j1 = 1;
            try
            {
                f1 = (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("Transparency").toString()).getObject()).intValue() / 100F;
                buffer1.append(f1).append("^");
                j1 = ((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("FillPattern").toString()).getObject()).intValue();
            }
            catch(Exception _ex) { }
            // Written outside the try, so a pattern field is always present for this axis.
            buffer1.append(j1).append("^");
            switch(j1)
            {
            default:
                break;

            case 1: // '\001'
                writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("Color").toString()).getObject());
                break;

            case 2: // '\002'
                // A failed texture lookup is replaced by style 0 with black on white.
                try
                {
                    buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("TextureStyle").toString()).getObject()).intValue()).append('^');
                    writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("TextureForeColor").toString()).getObject());
                    writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("TextureBackColor").toString()).getObject());
                }
                catch(Exception _ex)
                {
                    buffer1.append("0^");
                    writeColor(buffer1, Color.black);
                    writeColor(buffer1, Color.white);
                }
                break;

            case 3: // '\003'
                buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("GradientStyle").toString()).getObject()).intValue()).append('^');
                writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("GradientStartColor").toString()).getObject());
                writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("GradientEndColor").toString()).getObject());
                buffer1.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("GradientStartX").toString()).getObject()).intValue() / 100F).append('^');
                buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("GradientStartY").toString()).getObject()).intValue() / 100F).append('^');
                buffer1.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("GradientEndX").toString()).getObject()).intValue() / 100F).append('^');
                buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(s3).append("GradientEndY").toString()).getObject()).intValue() / 100F).append('^');
                break;
            }
            // Here the axis goes after the name, as in "LabelAxisGapY1", not between prefix and
            // suffix. Gap and length are written as plain integers, without pixel conversion.
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("LabelAxisGap").append(s3).toString()).getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMarkLength").append(s3).toString()).getObject()).intValue()).append('^');
        }

        // Only the X axis has a label count and a labelling interval.
        buffer1.append(((Number)propertysetable.getPropertyByName("NumOfLabelsX").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue()).append('^');

        // Increments are written in the order Y1, Y2, X. Value ranges below follow Y1, Y2, X as
        // well, unlike the X, Y1, Y2 order of the loops.
        buffer1.append(((Number)propertysetable.getPropertyByName("AxisIncrementY1").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("AxisIncrementY2").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("AxisIncrementX").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("NumOfTickMarksY1").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("NumOfTickMarksY2").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("NumOfTickMarksX").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("Y1MinValue").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("Y1MaxValue").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("Y2MinValue").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("Y2MaxValue").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("XMinValue").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("XMaxValue").getObject()).floatValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("Contour").getObject()).booleanValue()).append('^');
        // The key names are "AxisXLabelWidth", "AxisYLabelWidth" and "AxisY2LabelWidth", with "Y"
        // rather than "Y1" for the first Y axis.
        buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("AxisXLabelWidth").getObject()).intValue())).append('^');
        buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("AxisYLabelWidth").getObject()).intValue())).append('^');
        buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("AxisY2LabelWidth").getObject()).intValue())).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelPosition").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelPrecision").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelScale").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelValue").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelPrecisionX").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelScaleX").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelPrecisionY1").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelScaleY1").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelPrecisionY2").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelScaleY2").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LineThickness").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("DrawAxisY2BestEffort").getObject()).booleanValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("AxisXPlacement").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("AxisY1Placement").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowThresholdLine").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowMeanLine").getObject()).booleanValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("ThresholdValue").getObject()).floatValue()).append('^');
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("ThresholdLineColor").getObject());
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("MeanLineColor").getObject());
        buffer1.append(((Number)propertysetable.getPropertyByName("MeanLineNodeStyle").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("MeanLineType").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("ThresholdValue2").getObject()).floatValue()).append('^');
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("ThresholdLineColor2").getObject());
        buffer1.append(((Number)propertysetable.getPropertyByName("ThresholdLineStyle").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("FillThreshold").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("FillThreshold2").getObject()).booleanValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("BarWidth").getObject()).intValue()).append('^');
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("UpBarColor").getObject());
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("DownBarColor").getObject());
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("StockLineColor").getObject());
        buffer1.append(((Boolean)propertysetable.getPropertyByName("FillRadar").getObject()).booleanValue()).append('^');
        // Written as the raw integer, without the division by 100 applied to the transparency
        // fields elsewhere.
        buffer1.append(((Number)propertysetable.getPropertyByName("FillTransparent").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ShowRadarColumnName").getObject()).booleanValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("RadarArrowStyle").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelStartValueY1").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("LabelStartValueY2").getObject()).floatValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("UseLabelStartValueY1").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("UseLabelStartValueY2").getObject()).booleanValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("BarDepth").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("IsShadow").getObject()).booleanValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeNormalValueMin").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeNormalValueMax").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeAlertValueMin").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeAlertValueMax").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeErrorValueMin").getObject()).floatValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeErrorValueMax").getObject()).floatValue()).append('^');
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("GaugeNormalColor").getObject());
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("GaugeAlertColor").getObject());
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("GaugeErrorColor").getObject());
        // Dial angles go out as integers with no conversion. The font rotations at 190 and 349 are
        // the only angles written in radians.
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeDialStartAngle").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeDialStopAngle").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeDialLineStyle").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("IsFillGaugeDialCurve").getObject()).booleanValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeDialOuterInnerGap").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeDialCurveStyle").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("GaugeDialLineArrowStyle").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("ContourPenStyle").getObject()).intValue()).append('^');
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("ContourPenColor").getObject());
        buffer1.append((float)((Number)propertysetable.getPropertyByName("ContourPenTransparency").getObject()).intValue() / 100F).append('^');
        buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("ContourPenThickness").getObject()).intValue())).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("ContourPenEndCaps").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("ContourPenLineJoint").getObject()).intValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ContourPenOutline").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ContourPenVariabledDash").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("StaticHint").getObject()).booleanValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("StaticHintType").getObject()).intValue()).append('^');
        // Written unescaped like the axis face names. A '^' or a double quote inside it would
        // change the field split.
        buffer1.append((String)propertysetable.getPropertyByName("HintFontFace").getObject()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("HintFontStyle").getObject()).intValue()).append('^');
        // Four fields, or the four-field fallback at 347. The fallback keeps the field count the
        // same whichever path runs.
        try
        {
            buffer1.append(((Number)propertysetable.getPropertyByName("HintFontUnderline").getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName("HintFontStrikeThrough").getObject()).intValue()).append('^');
            buffer1.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("HintFontSize").getObject()).intValue())).append('^');
            buffer1.append((float)((Number)propertysetable.getPropertyByName("HintFontShearing").getObject()).intValue() / 100F).append('^');
        }
        catch(Exception _ex)
        {
            // Fallback values in the same order as the try: underline 0, strike-through 0, size 1,
            // shearing 0.
            buffer1.append("0^0^1^0^");
        }
        // Degrees to radians: 180 is written as about 3.1416.
        buffer1.append(((Number)propertysetable.getPropertyByName("HintFontRotation").getObject()).doubleValue() * 3.1415926535897931D / 180D).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("HintFontSpecialEffect1").getObject()).intValue()).append('^');
        buffer1.append(((Number)propertysetable.getPropertyByName("HintFontSpecialEffect2").getObject()).intValue()).append('^');
        writeColor(buffer1, (Color)propertysetable.getPropertyByName("HintFontPenColor").getObject());
        // Six pen fields, or the six-field fallback at 364, so later positions do not move.
        try
        {
            buffer1.append(((Number)propertysetable.getPropertyByName("HintFontPenStyle").getObject()).intValue()).append('^');
            buffer1.append((float)((Number)propertysetable.getPropertyByName("HintFontPenTransparency").getObject()).intValue() / 100F).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName("HintFontPenEndCaps").getObject()).intValue()).append('^');
            buffer1.append(((Number)propertysetable.getPropertyByName("HintFontPenLineJoint").getObject()).intValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName("HintFontPenOutline").getObject()).booleanValue()).append('^');
            buffer1.append(((Boolean)propertysetable.getPropertyByName("HintFontPenVariabledDash").getObject()).booleanValue()).append('^');
        }
        catch(Exception _ex)
        {
            // Fallback: style 0, transparency 0, end caps 0, line joint 0, outline false, variable
            // dash false.
            buffer1.append("0^0^0^0^false^false^");
        }
        float f2 = 0.0F;
        // Starts at 1 so that a failed lookup leads the switch into the solid-colour case. That
        // matches the "1" in the fallback at 377.
        int k1 = 1;
        try
        {
            // Both values are read before anything is appended, so the try either writes both
            // fields or none. When it writes none, the fallback supplies them.
            f2 = (float)((Number)propertysetable.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue() / 100F;
            k1 = ((Number)propertysetable.getPropertyByName("HintFontFillPattern").getObject()).intValue();
            buffer1.append(f2).append("^");
            buffer1.append(k1).append("^");
        }
        catch(Exception _ex)
        {
            buffer1.append("0^1^");
        }
        switch(k1)
        {
        default:
            break;

        case 1: // '\001'
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("HintFontColor").getObject());
            break;

        // A failed texture lookup is replaced by style 0 with black on white.
        case 2: // '\002'
            try
            {
                buffer1.append(((Number)propertysetable.getPropertyByName("HintFontTextureStyle").getObject()).intValue()).append('^');
                writeColor(buffer1, (Color)propertysetable.getPropertyByName("HintFontTextureForeColor").getObject());
                writeColor(buffer1, (Color)propertysetable.getPropertyByName("HintFontTextureBackColor").getObject());
            }
            catch(Exception _ex)
            {
                buffer1.append("0^");
                writeColor(buffer1, Color.black);
                writeColor(buffer1, Color.white);
            }
            break;

        case 3: // '\003'
            buffer1.append(((Number)propertysetable.getPropertyByName("HintFontGradientStyle").getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("HintFontGradientStartColor").getObject());
            writeColor(buffer1, (Color)propertysetable.getPropertyByName("HintFontGradientEndColor").getObject());
            buffer1.append((float)((Number)propertysetable.getPropertyByName("HintFontGradientStartX").getObject()).intValue() / 100F).append('^');
            buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName("HintFontGradientStartY").getObject()).intValue() / 100F).append('^');
            buffer1.append((float)((Number)propertysetable.getPropertyByName("HintFontGradientEndX").getObject()).intValue() / 100F).append('^');
            buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName("HintFontGradientEndY").getObject()).intValue() / 100F).append('^');
            break;
        }
        float f3 = 0.0F;
        // Starts at 1 to agree with the pattern 1 that the fallback at 425 writes.
        int l1 = 1;
        // Prefix for the fill keys below, giving names such as "WallBoundFillTransparency" and
        // "WallBoundFillPattern". The pattern key has no "Fill" before "Pattern" beyond the prefix
        // itself.
        String s5 = "WallBoundFill";
        try
        {
            // Both reads come before the appends, so a failure leaves nothing from this try. The
            // fallback at 425 then writes both fields.
            f3 = (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("Transparency").toString()).getObject()).intValue() / 100F;
            l1 = ((Number)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("Pattern").toString()).getObject()).intValue();
            buffer1.append(f3).append('^');
            buffer1.append(l1).append('^');
        }
        catch(Exception _ex)
        {
            buffer1.append("0^1^");
        }
        switch(l1)
        {
        default:
            break;

        case 1: // '\001'
            writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("Color").toString()).getObject());
            break;

        // A failed texture lookup is replaced by style 0 with black on white.
        case 2: // '\002'
            try
            {
                buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("TextureStyle").toString()).getObject()).intValue()).append('^');
                writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("TextureForeColor").toString()).getObject());
                writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("TextureBackColor").toString()).getObject());
            }
            catch(Exception _ex)
            {
                buffer1.append("0^");
                writeColor(buffer1, Color.black);
                writeColor(buffer1, Color.white);
            }
            break;

        case 3: // '\003'
            buffer1.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("GradientStyle").toString()).getObject()).intValue()).append('^');
            writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("GradientStartColor").toString()).getObject());
            writeColor(buffer1, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("GradientEndColor").toString()).getObject());
            buffer1.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("GradientStartX").toString()).getObject()).intValue() / 100F).append('^');
            buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("GradientStartY").toString()).getObject()).intValue() / 100F).append('^');
            buffer1.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("GradientEndX").toString()).getObject()).intValue() / 100F).append('^');
            buffer1.append(1.0F - (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(s5).append("GradientEndY").toString()).getObject()).intValue() / 100F).append('^');
            break;
        }
        buffer1.append(((Boolean)propertysetable.getPropertyByName("WordWrap").getObject()).booleanValue()).append('^');
        buffer1.append(((Boolean)propertysetable.getPropertyByName("ReversePaintingOrder").getObject()).booleanValue()).append('^');
        // Last field. It keeps its trailing '^' like every other field, so a reader that splits on
        // '^' sees an empty piece after it.
        buffer1.append(((Number)propertysetable.getPropertyByName("LineNodeStyle").getObject()).intValue()).append("^");
        // Closes the value attribute and the param tag. The tag has no closing slash, which is
        // valid HTML for param.
        buffer1.append("\">");
    }

}
