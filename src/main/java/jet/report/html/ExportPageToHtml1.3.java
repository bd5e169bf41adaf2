package jet.report.html;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.Stack;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.util.Propertiable;
import jet.util.PropertySetable;

/**
 * Exports one page: it merges sections into the current block container, snaps neighbouring blocks
 * together, and writes label params and a back-link table.
 */
public class ExportPageToHtml1 extends ExportToHtml0
{
	Stack nodes;
	Stack $81;
	String url;
	int $H1;

	void $qR(DSPage page)
	{
		for (int i = 0; i < page.size(); i++)
		{
			JRObjectResult node = page.getObject(i);
			int type = node.getObjectType();
			// follow references to the object they point at
			while (type == 8192)
			{
				node = ((DSReference) node).getRefData();
				type = node.getObjectType();
			}
			Propertiable p0 = node.getPropertyByName("Invisible");
			boolean b0 = p0 == null ? false : ((Boolean) p0.getObject()).booleanValue();
			// Only objects with the 0x0200 bit set are treated as sections and merged into the
			// container on top of nodes; all other objects are skipped. The cast relies on that
			// bit.
			if ((type & 0x0200) == 512)
			{
				DSSection section = (DSSection) node;
				((BlockContainer) nodes.peek()).merge($sR(section, 0));
			} // end if
		} // end for(int i=0;i<page.size();i++)

		int length = $81.size();
		// The outer index runs from the last block down to 1 and the inner one from just below it
		// to 0, so each pair of blocks is compared once. With zero or one block nothing is
		// snapped.
		while(--length>0)
		{
			Block b0 = (Block) $81.elementAt(length);
			int next = length;
			while(--next>=0)
			{
				Block b1 = (Block) $81.elementAt(next);
				
				//right side of b1 to left side of b0
				int uDx = b0.ux-(b1.ux+b1.$p1);
				// The gap is tested in ux/$p1 terms, but the x/width gap dx is what gets applied,
				// so the edges meet exactly. Example: b1.x=10, b1.width=20, b0.x=33 gives dx=3, so
				// b1.width becomes 23 and its right edge lands on 33.
				int dx=b0.x-(b1.x+b1.width);
				if(uDx>=0 && uDx<=Block.$n1)
				{b1.width+=dx;}
				else if(uDx<=0&&uDx>=Block.$n1)
				{b0.x+=dx;b0.width-=dx;}
				
				//right side of b0 to left side of b1
				uDx = b1.ux-(b0.ux+b0.$p1);
				dx = b1.x-(b0.x+b0.width);
				if(uDx>=0 && uDx<=Block.$n1)
				{b0.width+=dx;}
				else if(uDx<=0&&uDx>=Block.$n1)
				{b1.x+=dx;b1.width-=dx;}

				//bottom side of b1 to top side of b0
				int uDy = b0.uy-(b1.uy+b1.$q1);
				// The vertical pass mirrors the horizontal one, using uy/$q1 for the test and
				// y/height for the adjustment.
				int dy=b0.y-(b1.y+b1.height);
				if(uDy>=0&&uDy<=Block.$n1)
				{b1.height+=dy;}
				else if(uDy<=0&&uDy>=Block.$n1)
				{b0.y+=dy;b0.height-=dy;}
				
				//bottom side of b0 to top side of b1
				uDy = b1.uy-(b0.uy+b0.$q1);
				dy = b1.y-(b0.y+b0.height);
				if(uDy>=0&&uDy<=Block.$n1)
				{b0.height+=dy;}
				else if(uDy<=0&&uDy>=Block.$n1)
				{b1.y+=dy;b1.height-=dy;}
			}//end next
		}//end while(--length>0)

		((BlockContainer) nodes.peek()).$t1($81);
		// The blocks are emptied after being passed to the container, so none of them take part in
		// snapping on the next page.
		$81.removeAllElements();
	} // end method

	/**
	 * Writes one <param> whose value is a fixed sequence of '^'-terminated fields: bounds, border,
	 * margins, pen, fill, icon, font, text, alignment and word wrap. The fields are read back by
	 * position, so their order matters.
	 */
	void $V1(StringBuffer html, int labelIndex, PropertySetable object)
	{
		html.append("<param name=\"Label").append(labelIndex).append("\" value=\"");

		//Bounds
		html.append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("X").getObject()).intValue()))
		.append('^').append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("Y").getObject()).intValue()))
		.append('^').append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("Width").getObject()).intValue()))
		.append('^').append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("Height").getObject()).intValue()))
		.append('^');

		//Border
		html.append(((Number) object.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
		
		//Left, right, top, bottom
		try{	
		// Percentages become fractions, so 50 is written as 0.5.
		html.append(((Number) object.getPropertyByName("Left").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("Right").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("Top").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("Bottom").getObject()).intValue()/100f).append('^');
		}catch(Exception e){html.append("0^0^0^0^");}

		html.append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
		try{
		html.append(((Number) object.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
		$t2(html, (Color) object.getPropertyByName("PenColor").getObject());
		html.append(((Number) object.getPropertyByName("BorderTransparency").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		}catch(Exception e){html.append("0^");
			$t2(html,Color.black);
			html.append("0^0^0^false^false^");
		}

		//Fill^
		int fillPattern=1,iconFillPattern=1;
		try{
		html.append(((Number) object.getPropertyByName("BackgroundTransparency").getObject()).intValue()/100f).append('^');
		fillPattern=((Number)object.getPropertyByName("FillPattern").getObject()).intValue();
		html.append(fillPattern).append('^');
		}catch(Exception e){
			html.append("1^");
		}
		switch (fillPattern)
		{
			case 1:
			{
				$t2(html, (Color) object.getPropertyByName("BackgroundColor").getObject());
				break;
			}
			case 2:
			{
				html.append(((Number)object.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
				$t2(html, (Color) object.getPropertyByName("TextureForeColor").getObject());
				$t2(html, (Color) object.getPropertyByName("TextureBackColor").getObject());
				break;
			}
			case 3:
			{
				html.append(((Number) object.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
				$t2(html, (Color) object.getPropertyByName("GradientStartColor").getObject());
				$t2(html, (Color) object.getPropertyByName("GradientEndColor").getObject());
				html.append(((Number) object.getPropertyByName("GradientStartX").getObject()).intValue() / 100f).append('^');
				// The Y coordinates are flipped. For example, GradientStartY=25 is written as
				// 0.75.
				html.append(1f - ((Number) object.getPropertyByName("GradientStartY").getObject()).intValue() / 100f).append('^');
				html.append(((Number) object.getPropertyByName("GradientEndX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("GradientEndY").getObject()).intValue() / 100f).append('^');
				break;
			}
		}//end switch
		try{
			//Icon^
		html.append(((Number) object.getPropertyByName("IconStyle").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("IconWidth").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("IconHeight").getObject()).intValue()).append('^');

		//pen
		html
		.append(((Number) object.getPropertyByName("IconPenStyle").getObject()).intValue()).append('^');
		$t2(html, (Color) object.getPropertyByName("IconPenColor").getObject());
		html.append(((Number) object.getPropertyByName("IconBorderTransparency").getObject()).intValue()/100f).append('^');
		html.append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("IconPenThickness").getObject()).intValue())).append('^');

		html.append(((Number) object.getPropertyByName("IconEndCaps").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("IconLineJoint").getObject()).intValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("IconOutline").getObject()).booleanValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("IconVariabledDash").getObject()).booleanValue()).append('^');

		//fill
		html.append(((Number) object.getPropertyByName("IconBackgroundTransparency").getObject()).intValue()/100f).append('^');
		
		iconFillPattern = ((Number) object.getPropertyByName("IconFillPattern").getObject()).intValue();
		html.append(iconFillPattern).append('^');
		}catch(Exception e)
		{
			// After a failure, the icon falls back to a solid fill taken from IconBackgroundColor.
			iconFillPattern = 1;
			html.append("0^10^10^0^");
			$t2(html,Color.black);
			html.append("0^0.01^0^0^false^false^");
		}
		switch (iconFillPattern)
		{
			case 1:{$t2(html, (Color) object.getPropertyByName("IconBackgroundColor").getObject());break;}
			case 2:
			{
				try{
				html.append(((Number) object.getPropertyByName("IconTextureStyle").getObject()).intValue()).append('^');
				$t2(html, (Color) object.getPropertyByName("IconTextureForeColor").getObject());
				$t2(html, (Color) object.getPropertyByName("IconTextureBackColor").getObject());
				}catch(Exception e){
				html.append("0").append('^');
				$t2(html,Color.black);
				$t2(html,Color.white);
				}
				break;
			}
			case 3:
			{
				try{
				html.append(((Number) object.getPropertyByName("IconGradientStyle").getObject()).intValue()).append('^');
				$t2(html, (Color) object.getPropertyByName("IconGradientStartColor").getObject());
				$t2(html, (Color) object.getPropertyByName("IconGradientEndColor").getObject());
				html.append(((Number) object.getPropertyByName("IconGradientStartX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("IconGradientStartY").getObject()).intValue() / 100f).append('^');
				html.append(((Number) object.getPropertyByName("IconGradientEndX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("IconGradientEndY").getObject()).intValue() / 100f).append('^');
				}catch(Exception e){
				html.append("0").append('^');
				$t2(html,Color.blue);
				$t2(html,Color.red);
				html.append("0^0^0^0^");
				}
				break;
			}
		}//end switch
		//Font^
		html.append(escapeAttribute((String) object.getPropertyByName("FontFace").getObject())).append('^');
		html.append(((Number) object.getPropertyByName("FontStyle").getObject()).intValue()).append('^');
		html.append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("FontSize").getObject()).intValue())).append('^');
		try{
		html.append(((Number) object.getPropertyByName("FontUnderline").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("FontStrikeThrough").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("FontShearing").getObject()).intValue()/100f).append('^');
		// Degrees become radians, so 90 is written as 1.5707963267948966.
		html.append(((Number) object.getPropertyByName("FontRotation").getObject()).doubleValue()*Math.PI / 180).append('^');
		html.append(((Number) object.getPropertyByName("FontSpecialEffect1").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("FontSpecialEffect2").getObject()).intValue()).append('^');
		//Pen^
		html.append(((Number) object.getPropertyByName("FontPenStyle").getObject()).intValue()).append('^');
		$t2(html, (Color) object.getPropertyByName("FontPenColor").getObject());
		html.append(((Number) object.getPropertyByName("FontPenTransparency").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("FontPenEndCaps").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("FontPenLineJoint").getObject()).intValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("FontPenOutline").getObject()).booleanValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("FontPenVariabledDash").getObject()).booleanValue()).append('^');
		}catch(Exception e){html.append("0^0^0^0^0^0^0^");
			$t2(html,Color.black);html.append("0^0^0^false^false^");
		}

		//Fill^
		int fontFillPattern =1;
		try{
			html.append(((Number) object.getPropertyByName("FontTransparency").getObject()).intValue()/100f).append('^');
			fontFillPattern = ((Number) object.getPropertyByName("FontFillPattern").getObject()).intValue();
		}catch(Exception e){}
		html.append(fontFillPattern).append('^');
		switch (fontFillPattern)
		{
			case 1:
			{
				$t2(html, (Color) object.getPropertyByName("FontColor").getObject());
				break;
			}
			case 2:
			{
				html.append(((Number) object.getPropertyByName("FontTextureStyle").getObject()).intValue()).append('^');
				$t2(html, (Color) object.getPropertyByName("FontTextureForeColor").getObject());
				$t2(html, (Color) object.getPropertyByName("FontTextureBackColor").getObject());
				break;
			}
			case 3:
			{
				html.append(((Number) object.getPropertyByName("FontGradientStyle").getObject()).intValue()).append('^');
				$t2(html, (Color) object.getPropertyByName("FontGradientStartColor").getObject());
				$t2(html, (Color) object.getPropertyByName("FontGradientEndColor").getObject());
				html.append(((Number) object.getPropertyByName("FontGradientStartX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("FontGradientStartY").getObject()).intValue() / 100f).append('^');
				html.append(((Number) object.getPropertyByName("FontGradientEndX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("FontGradientEndY").getObject()).intValue() / 100f).append('^');
				break;
			}
		}//end switch

		String content = ((String) object.getPropertyByName("Text").getObject());
		// Null or whitespace-only text is written as "NaN", so the text field is never empty.
		if (content == null || content.trim().length() == 0)
		{
			content = "NaN";html.append(content).append('^');
		} 
		else
		{
			html.append(escapeAttribute(content)).append('^');
		} // end if	
		//Texts and Icon		
		try{
		html.append(((Number) object.getPropertyByName("IconAlignment").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("TextAlignment").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("IconTextGap").getObject()).intValue()).append('^');
		}catch(Exception ex){html.append("1^0^3");}
		
		html.append(((Boolean) object.getPropertyByName("WordWrap").getObject()).booleanValue()).append('^');
		html.append("\">");
	} // end method

	/**
	 * Returns null for null input. The output is never rescanned, so the order of the cases does
	 * not matter: the '&' added by "&lt;" is not escaped again.
	 */
	private static String escapeAttribute(String s)
	{
		if (s == null)
		{
			return s;
		}
		// The extra 16 chars leave room for a few entities before the buffer has to grow.
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private String $L1;
	void $W1(String name, boolean pageFull,int width)
	{
		// Builds a one-row table centred at the given width, holding the back link.
		StringBuffer html = new StringBuffer(512);
		html
		.append("\n<table cellspacing=0 cellpadding=0 border=0 align=\"center\" width=").append(width).append(">")
		.append("\n\t<tr>");

		html.append("\n\t\t<td align=\"middle\" valign=\"middle\" width=10%><a href=\"");
		if(!$r2)
		{
			// A non-empty url always wins over the link built from the name.
			if (url != null &&
					url.length()>0
			)
			{
				html.append(url).append($Np);
			}
			else
			{
				if ($L1 == null)
				{
					// The link prefix is the part of name before the first '_', worked out once
					// and cached. The name must contain '_', or indexOf returns -1 and substring
					// throws StringIndexOutOfBoundsException.
					$L1 = name.substring(0, name.indexOf("_"));
				}
				String temp=new StringBuffer().append($L1).append("_").append(String.valueOf($H1)).toString();
				// Without $r2, the link points at an anchor inside one file. For example, name
				// "rpt_3" with $H1=2 gives "rpt" + exp + "#rpt_2".
				html.append($L1).append(exp).append("#").append(temp);
			}
			html.append("\">").append(BACK).append("</a></td>");
		}
		else
		{
			if (
					url != null &&
					url.length()>0
			)
			{
				html.append(url).append($Np);
			}
			else
			{
				if ($L1 == null)
				{
					$L1 = name.substring(0, name.indexOf("_"));
				}
				// With $r2, the link points at a separate file named prefix_$H1 followed by exp,
				// with no anchor.
				html.append(new StringBuffer().append($L1).append("_").append($H1).toString()).append(exp);
			}
			html.append("\">").append(BACK).append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		} // end if
		html.append("\n\t</tr>\n</table>");
		if (html.length() > 0)
		{
			$K2.print(html.toString());
		} // end if
	} // end method
	
}//end class
