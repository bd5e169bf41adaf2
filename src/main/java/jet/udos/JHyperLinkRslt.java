/*
 * Turns a hyperlink report element into HTML or DHTML markup, reading every setting through
 * getPropertyByName. When an original image with a local path is set, it emits an img tag whose
 * image map area covers the whole picture and points to the URL. When there is no image, it emits
 * an anchor wrapping text placed by buildText. buildText works out pixel offsets from the
 * alignment code and font metrics, clips single-line text with clipString, and lays out wrapped
 * text from the line positions cached by getLineBreakPos. toDHTML records in isImgOriginal which
 * of the two branches it last took.
 */
package jet.udos;

import com.mirevo.awt.JFont;
import com.mirevo.awt.JFontEnv;
import com.mirevo.awt.JFontMetrics;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Vector;

import jet.controls.JetImgProperty;
import jet.datastream.JRVisiableResult;
import jet.report.html.ExportToHtml0;
import jet.udo.HtmlGeneratable;
import jet.util.FontSets;

/**
 * Exposes its output through HtmlGeneratable, and getHyperLinks and getHyperLinkAreas describe the
 * single clickable link.
 */
public class JHyperLinkRslt extends JRVisiableResult implements HtmlGeneratable
{
    /**
     * Set through setClass; both anchor builders write it as a class attribute, but only when it
     * is non-empty.
     */
    String className;

    public void setClass(String clsName) {
        className = clsName;
    }
    
    /**
     * An array to contain all breaking information of lines.
     */ 
    int[][] lineBreakPositions = null;

    /**
     * Appends one absolutely positioned div to sbuf and returns the whole buffer, including
     * anything the caller had already appended before the call. Codes 0 to 9 pick both horizontal
     * and vertical placement, and codes 10 to 12 pick vertical placement only.
     */
    private String buildText(String value, StringBuffer sbuf) {
        boolean wrapFlag = ((Boolean) getPropertyByName("WordWrap").getObject()).booleanValue();

        Font font = FontSets.getFont((String)getPropertyByName("fontFace").getObject(),
            (((Boolean)getPropertyByName("fontBold").getObject()).booleanValue() ? Font.BOLD : Font.PLAIN)
                | (((Boolean)getPropertyByName("fontItalic").getObject()).booleanValue() ? Font.ITALIC : Font.PLAIN),
            Unit.convertUnitToPixel(((Integer)getPropertyByName("fontSize").getObject()).intValue()));

        // The box size in pixels, used for placement; this conversion passes the current
        // resolution explicitly.
        int w=Unit.convertUnitToPixel(getWidth(), Unit.getResolution());
        int h=Unit.convertUnitToPixel(getHeight(), Unit.getResolution());
        int[][] lineBreakPos = getLineBreakPos();
        String lineText = value;
        // Without break positions the text counts as one line, so vertical centring uses a single
        // line height.
        int lineCnt = lineBreakPos == null ? 1 : lineBreakPos.length;
        FontMetrics fmetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
        // The width of the whole unwrapped value, which fixes the horizontal offset even when
        // wrapped lines are shorter.
        int textWidth = fmetrics.stringWidth(value);
        int textHeight = fmetrics.getHeight();
        int realalign;
        int align=((Integer)getPropertyByName("alignment").getObject()).intValue();
        // Any code outside 0 to 12 falls back to 4, which gives left and middle placement.
        if(align > 12 || align < 0)
            align = 4;
        realalign = align;
        StringBuffer stylebuf = new StringBuffer(64);
        stylebuf.append("<div noWrap style=\" position: absolute; overflow: visible ");
        // Starts at 1 so that the 10 to 12 branch, which never sets it, makes clipString trim from
        // the end.
        int textJustify = 1;
        if(realalign < 10)
        {
            // The remainder picks the horizontal side and (align-1)/3 picks the vertical band; for
            // example, 9 gives remainder 0 (right) and 8/3 = 2 (tail), and 0 gives right and
            // (-1)/3 = 0 (head).
            textJustify = realalign % 3;
            int v_headTailOffset = 0;
            v_headTailOffset = (realalign-1)/3;
            switch(textJustify)
            {
                case 0://right
                    // For example, w=200 and textWidth=80 give left:120px, which makes the text
                    // end at the right edge.
                    stylebuf.append("; left:").append(w-textWidth).append("px");
                    break;
                case 2://center
                    stylebuf.append("; left:").append(w/2-textWidth/2).append("px");
                    break;
                case 1:
                case 3:
                default://left
                    stylebuf.append("; left:0px");
                    break;
            }
            switch(v_headTailOffset)
            {
                case 0:
                    stylebuf.append("; top: 0px");//head
                    break;
                case 2://tail
                    // For example, h=60, textHeight=15 and two lines give top:30px, so the last
                    // line touches the bottom.
                    stylebuf.append("; top:").append(h-textHeight*lineCnt).append("px");
                    break;
                case 1:
                default:
                    // The same numbers give (60-30)/2 = 15px, which centres the block of lines.
                    int top = (h-textHeight*lineCnt)/2;
                    stylebuf.append("; top:").append(top).append("px");
                    break;
            }
            stylebuf.append("; line-height:").append(textHeight).append("px\">");
            value.trim();
		}
        else
        {
            switch(realalign)
            {
                case 10://head
                    // Unlike the head case above, this branch starts one line height down, and the
                    // other two cases also add textHeight.
                    stylebuf.append("; top:").append(textHeight).append("px");
                    break;
                case 12://tail
                    stylebuf.append("; top:").append(h-textHeight*lineCnt).append("px");
                    break;
                case 11://center
                default:
                    int top = (h-textHeight*lineCnt)/2;
                    stylebuf.append("; top:").append(top+textHeight).append("px");
                    break;
            }
            stylebuf.append("; line-height:").append(textHeight).append("px\">");
            // For codes 10 to 12 the text is padded with spaces by writeString so that it
            // stretches across the width w.
            value = writeString(value, font, realalign, w);
        }
        // A separate width read from the Width property; it serves only as the clipping limit for
        // single-line text.
        int width=Unit.convertUnitToPixel(((Integer)getPropertyByName("Width").getObject()).intValue());
        // Single-line path, taken when wrapping is off or no break positions exist.
        if(!wrapFlag || lineBreakPos==null || lineBreakPos.length<=0)
        {
            // The horizontal code doubles as the clip mode: 1 drops characters from the end, 0
            // from the start, and 2 from both ends in turn.
            String tt=clipString(value, font, textJustify, width);
            value = (tt==null || tt.length() == 0) ? "" : tt;
            if(value.length() > 0)
            {
                // The ampersand is escaped first so that the entities added afterwards are not
                // escaped again; spaces become &nbsp; so runs of them keep their width.
                value = replaceChar(replaceChar(replaceChar(replaceChar(value, '&', "&amp;"), '<', "&lt;"), '>', "&gt;"), ' ', "&nbsp;");
                stylebuf.append(value);
            }
            else
                stylebuf.append("<span style=\"width:100%; height:100%\"></span>");
        }
        else
        {
            // Each line goes in its own nested div, one line height lower than the one before; for
            // example, [[0,5],[5,7]] with textHeight 15 gives tops 0 and 15 and the substrings
            // 0..5 and 5..12 of the value as passed in.
            for(int i=0; i<lineBreakPos.length; i++)
            {
                stylebuf.append("<div style=\" overflow: visible; position: absolute");
                stylebuf.append("; top: ").append(textHeight*i).append("px\">");
                String v=lineText.substring(lineBreakPos[i][0], lineBreakPos[i][0]+lineBreakPos[i][1]);
                // An empty slice is written as the literal word JHyperLink; spaces here are not
                // turned into &nbsp;.
                stylebuf.append((v==null || v.length()==0) ? "JHyperLink" : replaceChar(replaceChar(replaceChar(v, '&', "&amp;"), '<', "&lt;"), '>', "&gt;"));
                stylebuf.append("</div>");
            }
        }
        sbuf.append(stylebuf.toString());
        // The check sees value after clipping only on the single-line path; when it is empty, a
        // zero-height img goes in before the closing tag.
        if(value.length() != 0)
            sbuf.append("</div>");
		else
			sbuf.append("<img height=0></div>");
        return sbuf.toString();
    }

    /**
     * For an opaque color, getRGB gives eight hex digits with alpha first; for example, 0xFF336699
     * gives "ff336699", and substring(2) drops the alpha to leave "336699".
     */
    private String getColor(Color color) {
        if(color == null)
            return null;
        return Integer.toHexString(color.getRGB()).substring(2);
    }

    /**
     * Mid-range channels (64 to 191) are moved by 127 to the other half, and the others are
     * mirrored by 255-c; for example, 100→227, 150→23, 30→225 and 200→55. The new Color is opaque,
     * so substring(2) always removes the alpha digits.
     */
    private String invertedColorHex(Color color) {
        if(color == null)
            return null;
        int[] RGBcolor = { color.getRed(), color.getGreen(), color.getBlue() };
        for(int i=0; i<3; i++) {
            if(RGBcolor[i]>=64 && RGBcolor[i]<=191)
                RGBcolor[i] = RGBcolor[i]>127 ? RGBcolor[i]-127 : RGBcolor[i]+127;
            else
                RGBcolor[i] = 255 - RGBcolor[i];
        }
        return Integer.toHexString((new Color(RGBcolor[0], RGBcolor[1], RGBcolor[2])).getRGB()).substring(2);
    }

    /**
     * Returns img markup for an original image with a non-empty local path, and text markup when
     * there is no image. In every other case, such as an image that is not marked original or has
     * no path, it returns null. The link markup appears only when EnableHyperlinkOnHTML is true.
     */
    public String toHTML() {
        Image img = (Image)getPropertyByName("displayImage").getObject();
        boolean enableHyperLink = ((Boolean)getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
        if(img!=null && ((Boolean)getPropertyByName("original").getObject()).booleanValue()) {
            String src = ((JetImgProperty)getPropertyByName("displayImage")).getLocalPath();
            String alt = (String)getPropertyByName("Alt").getObject();
            if(src!=null && src.length()>0) {
				StringBuffer sbuf = new StringBuffer(128);
                // Local paths become file URLs with forward slashes.
                src = parseSrc(src);
                src = src.replace('\\', '/');
                sbuf.append("<img width=").append(Unit.convertUnitToPixel(getWidth()))
                    .append(" height=").append(Unit.convertUnitToPixel(getHeight()))
                    .append(" border=0")
                    .append(" src=\"").append(src).append("\"")
                    .append(" alt=\"").append(escapeAttribute(alt)).append("\" ")
                    .append("style=\"cursor:pointer\"");
                String url = (String)getPropertyByName("URL").getObject();
                if(enableHyperLink && url!=null && url.length()>0) {
                    String mapName = src.substring(0, src.lastIndexOf("."))+"_map\"";
                    sbuf.append(" usemap=\"#").append(mapName).append('>');
                    sbuf.append("\n<map name=\"").append(mapName).append('>');
                    // The rectangle covers the whole image, from 0,0 to width-1,height-1, and the
                    // target value is written after a leading underscore.
                    sbuf.append("<area href=\"").append(escapeAttribute(url)).append("\" alt=\"").append(escapeAttribute(alt)).append("\" ")
                        .append("shape=\"rect\" ")
                        .append("coords=\"").append(0).append(',').append(0).append(',')
                                            .append(Unit.convertUnitToPixel(getWidth())-1).append(',')
                                            .append(Unit.convertUnitToPixel(getHeight())-1)
                                            .append("\" ")
                        .append("target=\"_").append(escapeAttribute(String.valueOf(getPropertyByName("target").getObject()))).append("\">");
                    sbuf.append("</map>");
                }
                else {
                    // Closes the img tag when no image map follows.
                    sbuf.append('>');
                }
                return sbuf.toString();
			}
        }
        else if(img == null) {
			String target = (String)getPropertyByName("target").getObject();
			String value = (String)getPropertyByName("displayValue").getObject();
			value = (value==null) ? "" : value;
			String url = (String)getPropertyByName("URL").getObject();
			// A missing or blank URL becomes "#", so the anchor still has an href.
			url = (url==null || url.trim().length()==0) ? "#" : url;
			Color fcolor = (Color)getPropertyByName("foreground").getObject();
			StringBuffer sbuf = new StringBuffer(64);
			if(enableHyperLink) {
			    // Attribute values are wrapped in single quotes when the URL contains a double
			    // quote, and in double quotes otherwise.
			    boolean isSingleQuoted = url.indexOf('\"')==-1 ? false : true;
				sbuf.append("<a href=").append(isSingleQuoted ? '\'' : '\"')
                                       .append(escapeAttribute(url))
                                       .append(isSingleQuoted ? '\'' : '\"');
                if(className != null && className.length() > 0) {
	                sbuf.append(" class=");
	                sbuf.append(isSingleQuoted ? '\'' : '\"').append(escapeAttribute(className)).append(isSingleQuoted ? '\'' : '\"');
                }
				if(target != null && target.length()>0) {
					isSingleQuoted = target.indexOf('\"')==-1 ? false : true;
					sbuf.append(" target=").append(isSingleQuoted ? '\'' : '\"')
										   .append('_').append(escapeAttribute(target))
										   .append(isSingleQuoted ? '\'' : '\"');
				}
				// The style attribute is opened here only when a foreground color exists;
				// HtmlStyle is then appended inside it, or opens its own style attribute, and the
				// closing quote is added only if one of the two opened it.
				if(fcolor != null)
					sbuf.append(" style=\"cursor:pointer; color:#")
						.append(Integer.toHexString(fcolor.getRGB()).substring(2))
						.append("; ");//the trailing ';' separates the color from further style
                String htmlStyle = (String)getPropertyByName("HtmlStyle").getObject();
                if(htmlStyle!=null && htmlStyle.trim().length()!=0)
                    sbuf.append(fcolor != null ? " " : " style=\"").append(htmlStyle.trim());
                if(fcolor!=null || (htmlStyle!=null && htmlStyle.trim().length()!=0))
                    sbuf.append('\"');
				sbuf.append('>');
			}
			// The return value is not needed because buildText appends straight into sbuf.
			buildText(value, sbuf);
			if(enableHyperLink) {
				sbuf.append("</a>");
			}
			return sbuf.toString();
        }
        return null;
    }

    public String toDHTML() {
        return toDHTML(false);
    }

    /**
     * Builds inline CSS declarations for background, color, font and alignment.
     */
    public String getStyle() {
		StringBuffer style = new StringBuffer(64);
		Color bkcolor = (Color)getPropertyByName("background").getObject();
		if(bkcolor != null)
			style.append(" background-color:").append(ExportToHtml0.getColor(bkcolor)).append(';');
		Color fcolor = (Color)getPropertyByName("foreground").getObject();
		if(fcolor != null)
			style.append(" color:").append(ExportToHtml0.getColor(fcolor)).append(';');
		String fontName = (String)getPropertyByName("fontFace").getObject();
		fontName = ExportToHtml0.getFontName(fontName);
		style.append(" font-family:").append(fontName).append(';')
			 .append(" font-size:").append(Unit.convertUnitToPixel(((Integer)getPropertyByName("fontSize").getObject()).intValue()))
					  .append("px;");
		// A style of -1 from the font-name lookup means the bold and italic properties decide
		// instead.
		int fstyle = ExportToHtml0.getFontStyle(fontName);
		if(fstyle == -1)
			fstyle = ( ((Boolean)getPropertyByName("fontBold").getObject()).booleanValue() ? Font.BOLD : Font.PLAIN )
								| (((Boolean)getPropertyByName("fontItalic").getObject()).booleanValue() ? Font.ITALIC : Font.PLAIN);
		if((fstyle & Font.BOLD) == Font.BOLD)
			style.append(" font-weight:bold;");
		if((fstyle & Font.ITALIC) == Font.ITALIC)
			style.append(" font-style:italic;");
        int textJustify;
        int align = ((Integer)getPropertyByName("alignment").getObject()).intValue();
        // This mapping differs from the one in buildText: (align-1)%3 maps 1 to 0 (no text-align),
        // 5 to 1 and 3 to 2. Codes 10 and above map to 3 and also add nowrap, and negative codes
        // give values of 0 or less, so nothing is written.
        if(align<10)
            textJustify=(align-1)%3;
        else
            textJustify=3;
        if(textJustify>0){
			style.append(" text-align:").append(ExportToHtml0.alignments[textJustify]).append(';');
			if(textJustify==3){
				style.append("\n\twhite-space:nowrap;");
			}
        }
        return style.toString();
    }

    public String parseSrc(String src)
    {
        StringBuffer buffer = new StringBuffer();
        String prefix = "file:///";
        if(!src.regionMatches(true, 0, prefix, 0, prefix.length()))
            src = buffer.append(prefix).append(src).toString();
        return src;
    }

    /**
     * Like toHTML, but the anchor and image map are written whatever EnableHyperlinkOnHTML says.
     * The text anchor always gets a background color and a height, and colors can be inverted
     * through invertedColorHex.
     */
    public String toDHTML(boolean useInvertedColor) {
        Image img = (Image)getPropertyByName("displayImage").getObject();
        if(img!=null && ((Boolean)getPropertyByName("original").getObject()).booleanValue()) {
	        // Recorded so that isImgOriginal reports which branch the last call took; the value
	        // stays unchanged when the method returns null.
	        isImgOriginal = true;
            String src = ((JetImgProperty)getPropertyByName("displayImage")).getLocalPath();
			String alt = (String)getPropertyByName("Alt").getObject();
            if(src!=null && src.length()>0) {
				StringBuffer sbuf = new StringBuffer(128);
				src = parseSrc(src);
				src = src.replace('\\', '/');
				sbuf.append("<img width=").append(Unit.convertUnitToPixel(getWidth()))
                    .append(" height=").append(Unit.convertUnitToPixel(getHeight()))
                    .append(" border=0")
                    .append(" src=\"").append(src).append("\"")
                    .append(" alt=\"").append(escapeAttribute(alt)).append("\" ")
                    .append("style=\"cursor:pointer\"");
                String url = (String)getPropertyByName("URL").getObject();
                if(url!=null && url.length()>0) {
                    String mapName = src.substring(0, src.lastIndexOf("."))+"_map\"";
                    sbuf.append(" usemap=\"#").append(mapName).append('>');
                    sbuf.append("\n<map name=\"").append(mapName).append('>');
                    sbuf.append("<area href=\"").append(escapeAttribute(url)).append("\" alt=\"").append(escapeAttribute(alt)).append("\" ")
                        .append("shape=\"rect\" ")
                        .append("coords=\"").append(0).append(',').append(0).append(',')
                                            .append(Unit.convertUnitToPixel(getWidth())-1).append(',')
                                            .append(Unit.convertUnitToPixel(getHeight())-1)
                                            .append("\" ")
                        .append("target=\"_").append(escapeAttribute(String.valueOf(getPropertyByName("target").getObject()))).append("\">");
                    sbuf.append("</map>");
                }
                else {
                    sbuf.append('>');
				}
                return sbuf.toString();
            }
        }
        else if(img == null) {
	        isImgOriginal = false;
			String target = (String)getPropertyByName("target").getObject();
			String value = (String)getPropertyByName("displayValue").getObject();
			value = (value==null) ? "" : value;
			String url = (String)getPropertyByName("URL").getObject();
			url = (url==null || url.trim().length()==0) ? "#" : url;
            StringBuffer sbuf = new StringBuffer(64);
            boolean isSingleQuoted = url.indexOf('\"')==-1 ? false : true;
            sbuf.append("<a href=").append(isSingleQuoted ? '\'' : '\"')
                                   .append(escapeAttribute(url))
                                   .append(isSingleQuoted ? '\'' : '\"');
            if(className != null && className.length() > 0) {
                sbuf.append(" class=");
                sbuf.append(isSingleQuoted ? '\'' : '\"').append(escapeAttribute(className)).append(isSingleQuoted ? '\'' : '\"');
            }
			if(target != null && target.length()>0)
            {
				isSingleQuoted = target.indexOf('\"')==-1 ? false : true;
                sbuf.append(" target=").append(isSingleQuoted ? '\'' : '\"')
									   .append('_').append(escapeAttribute(target))
									   .append(isSingleQuoted ? '\'' : '\"');
			}
			Color fcolor = (Color)getPropertyByName("foreground").getObject();
			Color bkcolor = (Color)getPropertyByName("background").getObject();
			// The height is written from getHeight() without the pixel conversion used elsewhere.
			sbuf.append(" style=\"cursor:pointer; position: static; background-color:#")
				.append(useInvertedColor ? invertedColorHex(bkcolor) : getColor(bkcolor))
                .append("; height: ")
                .append(getHeight())
				.append("px;");
			if(fcolor != null)
				sbuf.append(" color:#").append(useInvertedColor ? invertedColorHex(fcolor) : getColor(fcolor)).append("; ");
			String htmlStyle = (String)getPropertyByName("HtmlStyle").getObject();
			if(htmlStyle!=null && htmlStyle.trim().length()!=0)
				sbuf.append(" ").append(htmlStyle.trim());
			sbuf.append('\"');
            sbuf.append('>');
			buildText(value, sbuf);
			sbuf.append("</a>");
			return sbuf.toString();
        }
        return null;
    }

    /**
     * Trims characters one at a time, subtracting each one's width from the running total, until
     * the text fits in w. For example, mode 2 on "abcdef" removes f, then a, then e. Any mode
     * other than 0 to 3 stops at once and returns the text unclipped.
     */
    String clipString(String value, Font font, int align, int w)
    {
        boolean toApp = true;
        // For a JFont, the font itself also serves as the JFontEnv used to get its metrics.
        boolean isJFont = font instanceof JFont;
        JFontMetrics jfmetrics = null;
        JFontEnv jenv = null;
        FontMetrics fmetrics = null;
        if(isJFont) 
        {
            jenv = (JFontEnv)font;
            jfmetrics = (JFontMetrics)((JFont)font).getFontMetrics(jenv);
        }
        else fmetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int textWidth = isJFont ? jfmetrics.stringWidth(value) : fmetrics.stringWidth(value);
        // 1 and 3 clip at the end, 0 at the start, 2 alternates starting at the end
        while(textWidth > w)
		{
			if(align==1 || align==3 || (align==2 && toApp) )
			{
				// Removes the last character; afterwards toApp flips, so mode 2 takes the next
				// character from the front.
				textWidth-=isJFont?jfmetrics.charWidth(value.charAt(value.length()-1)) :fmetrics.charWidth(value.charAt(value.length()-1));
				value=value.substring(0,value.length()-1);
			}
			else if(align==0 || (align==2 && !toApp) )
			{
				textWidth-=isJFont?jfmetrics.charWidth(value.charAt(0)) : fmetrics.charWidth(value.charAt(0));
				value=value.substring(1);
			}
			else
				break;
			toApp = toApp ? false : true;
		}
        System.getProperty("awt.toolkit");
        return value;
    }

    /**
     * Escapes the ampersand first, then angle brackets and both kinds of quote, so the text can go
     * inside either quote style.
     */
    private String escapeAttribute(String s) {
        if(s == null)
            return null;
        return replaceChar(replaceChar(replaceChar(replaceChar(replaceChar(s, '&', "&amp;"), '<', "&lt;"), '>', "&gt;"), '\"', "&quot;"), '\'', "&#39;");
    }

    /**
     * Returns the single configured URL, which may be null.
     */
    public String[] getHyperLinks() {
        return new String[]{(String)getPropertyByName("URL").getObject()};
    }

    /**
     * The area is moved to the origin, so it is relative to this element rather than to the page.
     */
    public Rectangle[] getHyperLinkAreas() {
        Rectangle rect = getBounds();
        rect.x = 0;
        rect.y = 0;
        return new Rectangle[]{rect};
    }
    
    public Object clone()
    {
        // dup copies this result's state onto the fresh instance.
        return dup(new JHyperLinkRslt());
    }
    
	/**
	 * False until toDHTML has taken the image branch; the text branch sets it back to false.
	 */
	public boolean isImgOriginal()
	{
		return isImgOriginal;
	}
	
    private boolean isImgOriginal = false;

    /**
     * Replaces every occurrence of c with the replacement and returns s itself when c is absent;
     * for example, ("a<b<c", '<', "&lt;") gives "a&lt;b&lt;c".
     */
    String replaceChar(String s, char c, String replacement)
    {
        int i;
        if((i=s.indexOf(c))!=-1)
        {
            StringBuffer sbuf = new StringBuffer(s.length()+replacement.length());
            int j=0;
            do
            {
                // The i++ moves past the matched character, so the next search and the next copied
                // slice start just after it.
                sbuf.append(s.substring(j,i++)).append(replacement);
                j=i;
            }while((i=s.indexOf(c,i))!=-1);
            sbuf.append(s.substring(j));
            s = sbuf.toString();
        }
        return s;
    }
	
    /**
     * When the text contains anything besides spaces and newlines, it inserts spaces through
     * Painter.adjustJustifyString until the width reaches w minus one space. Text without an inner
     * space, or with a space only at index 0 or at the last index, is returned unchanged.
     */
    String writeString(String value, Font font, int align, int w)
    {
        boolean asian=true;
        char[] chars=value.toCharArray();
        for(int i=0;asian && i<chars.length;i++)
            asian&=(chars[i]==' ' || chars[i]=='\n');
        if(!asian)
        {
            int len=value.length();
            if(align>3)
			{
                value.trim();
			}
            int first=value.indexOf(' '); 
            if(first <= 0 || first >= len-1)
                return value;
            FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(font);
            int sw=fm.charWidth(' ');
            int str_w = fm.stringWidth(value);
            while((str_w=fm.stringWidth(value)) < w-sw)
                value=Painter.adjustJustifyString(value, (w-str_w)/sw);
        }
        return value;
    }
    
    /**
     * Get the unbreakable line positions information.
     * The position information is provided by a two dimension array.
     * Such as:
     *  [ [0, 5], [5, 7] ]
     * For each array item, it has two elements to stand for the 
     * start position and width of a text line.
     * Just using this information, users can draw text
     * in the same way as output layout.
     * @return the line positions, or null if no lines were produced
     */
    public int[][] getLineBreakPos(){
        // Computed once and then cached, so later property changes do not affect the result; when
        // no lines are produced the field stays null and the next call tries again.
        if(lineBreakPositions==null){
	        String text = (String)getPropertyByName("displayValue").getObject();
            int[] w ={Unit.convertUnitToPixel(((Integer)getPropertyByName("Width").getObject()).intValue())};
            Font font = FontSets.getFont((String)getPropertyByName("fontFace").getObject(),
		            (((Boolean)getPropertyByName("fontBold").getObject()).booleanValue() ? Font.BOLD : Font.PLAIN)
		                | (((Boolean)getPropertyByName("fontItalic").getObject()).booleanValue() ? Font.ITALIC : Font.PLAIN),
		             Unit.convertUnitToPixel(((Integer)getPropertyByName("fontSize").getObject()).intValue()) );
            // Painter.lineBreaker splits the text into lines that fit the pixel width of the Width
            // property.
            Vector v = Painter.lineBreaker(text, w[0], font);
            if(v!=null && v.size() > 0)
            {
	            int pos = 0;
	            lineBreakPositions = new int[v.size()][2];
	            for(int i=0; i<v.size(); i++) {
	                String subtext = (String)v.elementAt(i);
	                // The offsets are running totals, which treats the lines as back-to-back
	                // slices of the text; for example, ["Hello", " world"] gives [[0,5],[5,6]].
	                lineBreakPositions[i][0] = pos;
	                lineBreakPositions[i][1] = subtext.length();
	                pos+=subtext.length();
	            }
            }
        }
        return lineBreakPositions;
    }
}
