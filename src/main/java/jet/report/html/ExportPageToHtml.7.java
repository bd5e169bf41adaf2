package jet.report.html;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import jet.util.PropertySetable;
import jet.util.TextBreaker;

public class ExportPageToHtml extends ExportToHtml0{
	int $H1;
	String url;
	private String $L1;

	/**
	 * Writes one label as a <param> tag whose value is a '^'-separated list read by position. Each
	 * fallback block writes defaults in place of the properties it covers. X, Y, Width, Height,
	 * FontFace and WordWrap have no fallback, so an exception from their lookup or cast reaches
	 * the caller.
	 */
	void $V1(StringBuffer buf,int indentSize,int i,PropertySetable label) {
		indent(buf,indentSize);
		// The index i makes the parameter name unique per label, for example Label0, Label1.
		buf.append("<param name=\"Label").append(i).append("\" value=\"");
		// Geometry, pen thickness and font size go through Unit.convertUnitToPixel; counts, styles
		// and flags are written raw.
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("X").getObject()).intValue())).append('^');
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("Y").getObject()).intValue())).append('^');
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("Width").getObject()).intValue())).append('^');
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("Height").getObject()).intValue())).append('^');
		buf.append(((Number)label.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
		try{
			// Margins and transparencies are stored as whole percents and written as fractions, so
			// 25 becomes 0.25.
			buf.append(((Number)label.getPropertyByName("Left").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("Right").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("Top").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("Bottom").getObject()).intValue()/100.0f).append('^');
		}catch(Exception ex){
			// Writes four zero margins in place of Left, Right, Top and Bottom.
			buf.append("0^0^0^0^");
		}
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
		try{
			buf.append(((Number)label.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
			$t2(buf,(Color)label.getPropertyByName("PenColor").getObject());
			buf.append(((Number)label.getPropertyByName("BorderTransparency").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		}catch(Exception ex){
			buf.append("0^");
			$t2(buf,Color.black);
			buf.append("0^0^0^").append(false).append("^").append(false).append("^");
		}
		float bgTransparency = 0;
		// A pattern of 1 means a solid background color and is the default when FillPattern can't
		// be read.
		int fillPattern = 1;
		try{
			buf.append(((Number)label.getPropertyByName("BackgroundTransparency").getObject()).intValue()/100.0f).append('^');
			fillPattern = ((Number)label.getPropertyByName("FillPattern").getObject()).intValue();
			buf.append(fillPattern).append('^');
		}catch(Exception ex){
			buf.append(1).append("^");
		}
		// 1 writes one color, 2 a texture style and two colors, 3 a gradient; any other value adds
		// no fields.
		switch(fillPattern){
		case 1:
			$t2(buf,(Color)label.getPropertyByName("BackgroundColor").getObject());
			break;
		case 2:
			buf.append(((Number)label.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
			$t2(buf,(Color)label.getPropertyByName("TextureForeColor").getObject());
			$t2(buf,(Color)label.getPropertyByName("TextureBackColor").getObject());
			break;
		case 3:
			buf.append(((Number)label.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
			$t2(buf,(Color)label.getPropertyByName("GradientStartColor").getObject());
			$t2(buf,(Color)label.getPropertyByName("GradientEndColor").getObject());
			buf.append(((Number)label.getPropertyByName("GradientStartX").getObject()).intValue()/100.0f).append('^');
			// Y is flipped against its stored value, so a GradientStartY of 25 is written as 0.75.
			buf.append(1-((Number)label.getPropertyByName("GradientStartY").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("GradientEndX").getObject()).intValue()/100.0f).append('^');
			buf.append(1-((Number)label.getPropertyByName("GradientEndY").getObject()).intValue()/100.0f).append('^');
			break;
		}
		try{
			buf.append(((Number)label.getPropertyByName("IconStyle").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconWidth").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconHeight").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconPenStyle").getObject()).intValue()).append('^');
			$t2(buf,(Color)label.getPropertyByName("IconPenColor").getObject());
			buf.append(((Number)label.getPropertyByName("IconBorderTransparency").getObject()).intValue()/100.0f).append('^');
			buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("IconPenThickness").getObject()).intValue())).append('^');
			buf.append(((Number)label.getPropertyByName("IconEndCaps").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconLineJoint").getObject()).intValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("IconOutline").getObject()).booleanValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("IconVariabledDash").getObject()).booleanValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconBackgroundTransparency").getObject()).intValue()/100.0f).append("^");
			fillPattern = ((Number)label.getPropertyByName("IconFillPattern").getObject()).intValue();
			buf.append(fillPattern).append('^');
		}catch(Exception ex){
			buf.append("0^10^10^").append(0).append("^");
			$t2(buf,Color.black);
			buf.append("0^").append(0.01).append("^").append(0).append("^")
				.append(0).append("^").append(false).append("^").append(false)
				.append("^");
			// Resets the pattern so a lookup that fails partway never leaves the background's
			// pattern in force for the icon switch.
			fillPattern = 1;
		}
		switch(fillPattern){
			case 1:
				$t2(buf,(Color)label.getPropertyByName("IconBackgroundColor").getObject());
				break;
			case 2:
				try{
					buf.append(((Number)label.getPropertyByName("IconTextureStyle").getObject()).intValue()).append('^');
					$t2(buf,(Color)label.getPropertyByName("IconTextureForeColor").getObject());
					$t2(buf,(Color)label.getPropertyByName("IconTextureBackColor").getObject());
				}catch(Exception ex){
					buf.append("0").append('^');
					$t2(buf,Color.black);
					$t2(buf,Color.white);
				}
				break;
			case 3:
				try{
					buf.append(((Number)label.getPropertyByName("IconGradientStyle").getObject()).intValue()).append('^');
					$t2(buf,(Color)label.getPropertyByName("IconGradientStartColor").getObject());
					$t2(buf,(Color)label.getPropertyByName("IconGradientEndColor").getObject());
					buf.append(((Number)label.getPropertyByName("IconGradientStartX").getObject()).intValue()/100.0f).append('^');
					buf.append(1-((Number)label.getPropertyByName("IconGradientStartY").getObject()).intValue()/100.0f).append('^');
					buf.append(((Number)label.getPropertyByName("IconGradientEndX").getObject()).intValue()/100.0f).append('^');
					buf.append(1-((Number)label.getPropertyByName("IconGradientEndY").getObject()).intValue()/100.0f).append('^');
				}catch(Exception ex){
					buf.append("0").append('^');
					$t2(buf,Color.blue);
					$t2(buf,Color.red);
					buf.append("0^0^0^0^");
				}
				break;
		}
		buf.append((String)label.getPropertyByName("FontFace").getObject()).append('^');
		buf.append(((Number)label.getPropertyByName("FontStyle").getObject()).intValue()).append('^');
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("FontSize").getObject()).intValue())).append('^');
		try{
			buf.append(((Number)label.getPropertyByName("FontUnderline").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontStrikeThrough").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontShearing").getObject()).intValue()/100.0f).append('^');
			// Rotation is stored in degrees and written in radians, so 90 becomes about 1.5708.
			buf.append((((Number)label.getPropertyByName("FontRotation").getObject()).doubleValue())*Math.PI/180).append('^');
			buf.append(((Number)label.getPropertyByName("FontSpecialEffect1").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontSpecialEffect2").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontPenStyle").getObject()).intValue()).append('^');
			$t2(buf,(Color)label.getPropertyByName("FontPenColor").getObject());
			buf.append(((Number)label.getPropertyByName("FontPenTransparency").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("FontPenEndCaps").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontPenLineJoint").getObject()).intValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("FontPenOutline").getObject()).booleanValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("FontPenVariabledDash").getObject()).booleanValue()).append('^');
		}catch(Exception ex){
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			$t2(buf,Color.black);
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(false).append('^');
			buf.append(false).append('^');
		}
		// Without this reset the icon's pattern would carry over when FontFillPattern can't be
		// read.
		fillPattern = 1;
		try{
			buf.append(((Number)label.getPropertyByName("FontTransparency").getObject()).intValue()/100.0f).append("^");
			fillPattern = ((Number)label.getPropertyByName("FontFillPattern").getObject()).intValue();
		}catch(Exception ex){
		}
		// The pattern is appended outside the try so it is present even when FontTransparency is
		// missing.
		buf.append(fillPattern).append('^');
		switch(fillPattern){
		case 1:
			$t2(buf,(Color)label.getPropertyByName("FontColor").getObject());
			break;
		case 2:
			buf.append(((Number)label.getPropertyByName("FontTextureStyle").getObject()).intValue()).append('^');
			$t2(buf,(Color)label.getPropertyByName("FontTextureForeColor").getObject());
			$t2(buf,(Color)label.getPropertyByName("FontTextureBackColor").getObject());
			break;
		case 3:
			buf.append(((Number)label.getPropertyByName("FontGradientStyle").getObject()).intValue()).append('^');
			$t2(buf,(Color)label.getPropertyByName("FontGradientStartColor").getObject());
			$t2(buf,(Color)label.getPropertyByName("FontGradientEndColor").getObject());
			buf.append(((Number)label.getPropertyByName("FontGradientStartX").getObject()).intValue()/100.0f).append('^');
			buf.append(1-((Number)label.getPropertyByName("FontGradientStartY").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("FontGradientEndX").getObject()).intValue()/100.0f).append('^');
			buf.append(1-((Number)label.getPropertyByName("FontGradientEndY").getObject()).intValue()/100.0f).append('^');
			break;
		}
		String text = (String)label.getPropertyByName("Text").getObject();
		// A null or blank text is written as "NaN" so the field never ends up empty between two
		// separators.
		if(text == null || text.trim().length() == 0)
			buf.append("NaN").append('^');
		else
			buf.append(text).append('^');
		try{
			buf.append(((Number)label.getPropertyByName("IconAlignment").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("TextAlignment").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconTextGap").getObject()).intValue()).append('^');
		}catch(Exception ex){
			// Defaults: icon alignment 1, text alignment 0, icon-text gap 3.
			buf.append(1).append('^');
			buf.append(0).append('^');
			buf.append(3).append('^');
		}
		buf.append(((Boolean)label.getPropertyByName("WordWrap").getObject()).booleanValue()).append('^');
		// Closes the value attribute and the tag.
		buf.append("\">");
	}

	/**
	 * Prints a div holding a BACK link; isFirst chooses the id index1, otherwise index3.
	 */
	void $W1(String frameName,boolean isFirst){
		StringBuffer buf = new StringBuffer(512);
		if($r2){
			buf.append("\n<div id=index").append(isFirst?'1':'3').append('>').append("\n\t<a href=\"");
			if(url != null && url.length() > 0){
				buf.append(url).append($Np);
			}else{
				// The prefix before the first '_' is computed from the first frameName seen and
				// reused afterwards. That name must contain '_', or substring(0,-1) throws.
				if($L1 == null)
					$L1 = frameName.substring(0,frameName.indexOf("_"));
				// With prefix "report" and $H1 of 2, the link target is "report_2" followed by
				// exp.
				frameName = $L1+"_"+$H1;
				buf.append(frameName).append(exp);
			}
			buf.append("\">").append(BACK).append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		}else{
			if($L1 == null)
				$L1 = frameName.substring(0,frameName.indexOf("_"));
			// This branch links to the prefix page with "#" and the page name as anchor, for
			// example "report" + exp + "#report_2".
			String pageName = $L1+"_"+$H1;
			frameName = $L1;
			buf.append("\n<div id=index").append(isFirst?'1':'3').append('>');
			buf.append("\n\t<a href=\"");
			buf.append(frameName).append(exp).append("#").append(pageName);
			buf.append("\">").append(BACK).append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		}
		buf.append("\n</div>\n");
		if(buf.length() > 0)
			$K2.print(buf.toString());
	}

	/**
	 * Widens the spaces of the text until it fills the given width, unless noJustify is set.
	 */
	String $X1(String text,Font font,int align,int logicWidth,boolean noJustify){
		// Text made only of spaces and line feeds, including the empty string, is returned
		// unchanged.
		boolean null_String = true;
		char[] c = text.toCharArray();
		for(int i = 0;null_String && i < c.length;i++)
			null_String = (c[i] == 0x20 || c[i] == 0x0a);
		if(null_String)
			return text;

		int l = text.length();
		int index = text.indexOf(0x20);
		// Justifies only when the first space is neither the first nor the last character.
		if(!noJustify && index > 0 && index < l-1){
			int widthOfSpace = (int)TextBreaker.stringWidth(" ",font,font.getSize(),false);
			int widthOfTestString = (int)TextBreaker.stringWidth(text,font,font.getSize(),false);
			int widthOfText = widthOfTestString;
			widthOfText = (int)TextBreaker.stringWidth(text,font,font.getSize(),false);
			// Stops once the remaining gap is no wider than one space.
			while(widthOfText < logicWidth - widthOfSpace){
				// With logicWidth 200, text width 170 and a 5-pixel space, 6 blanks are requested.
				int blanks = ((logicWidth - widthOfText)/widthOfSpace);
				text = Painter.adjustJustifyString(text, blanks);
				widthOfText = (int)TextBreaker.stringWidth(text,font,font.getSize(),false);
			}
		} 
		return text;
	}
}
