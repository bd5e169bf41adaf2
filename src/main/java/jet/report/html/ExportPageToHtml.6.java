package jet.report.html;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Offset;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;
import jet.datastream.DSBarcode;
import jet.datastream.DSCTField;
import jet.datastream.DSField;
import jet.thinviewer.JReportBarcode;
import jet.util.FontSets;
import jet.util.HeadlessHelper;
import jet.util.Propertiable;

/**
 * Writes report page fields as absolutely positioned divs, with the styles they share emitted as
 * id rules.
 */
public class ExportPageToHtml  extends ExportToHtml0 {

    int $F1;

    int $H1;

    boolean $K1;

    //base name of page links; $vR is used when this is null.
    private String $L1;
    
    /**
     * Writes one field: its CSS rule goes to $L2 once per rule name, its div markup goes to $K2,
     * and its position is offset by the Offset on top of $xk.
     */
    void $pR(DSField field, int level, int cumuY, boolean setImg){        
		int id = -1;
		Offset off = (Offset) $xk.peek();

		int fx = field.getX() + off.dx;
		int fy = getY(field, cumuY) + off.dy;
		int w = field.getWidth();    
		int h = field.getHeight();  
		boolean multiline = false;

		//position and full size of the field, used for its shadow
		int sx = fx, sy = fy, sw = w, sh = h;

		Propertiable prop;
		Hashtable ht = field.getTemplate().getProperties();
		int[] borderwidths = new int[4];
		Propertiable[] borderprops = new Propertiable[4];
		Color background;
		String family, text;
		int fontStyle;
		boolean bold, italic, underline, strikeOut;
		boolean dw = ((Boolean) field.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();
		for (int i = 0; i < 4; i++) {
			borderprops[i] = (Propertiable) ht.get(BORDERLINENAME[i]);
			borderwidths[i] = ((Number) field.getPropertyByName(BORDERLINENAME[i]).getObject()).intValue();
		}
		Propertiable widthProp = (Propertiable) ht.get("BorderWidth");
		int borderWidth = ((Number) field.getPropertyByName("BorderWidth").getObject()).intValue();

		// get shadow
		Propertiable shadowProp = (Propertiable) ht.get("Shadow");
		boolean shadow = ((Boolean) field.getPropertyByName("Shadow").getObject()).booleanValue();
		if (shadow) {
		    // The shadow takes DEFAULT_SHADOW_WIDTH off both sides; sx, sy, sw and sh keep the
		    // full size for drawing the shadow.
		    w = w - PainterConstants.DEFAULT_SHADOW_WIDTH;
		    h = h - PainterConstants.DEFAULT_SHADOW_WIDTH;
		}
		//adjust the width and height with border width.
		int cyy = h, cxx = w;
		// Side 0 is top, 1 left, 2 bottom and 3 right, as the offsets below show; each drawn side
		// takes the shared borderWidth. For example, w 100, borderWidth 2 and left and right drawn
		// give cxx 96.
		if (borderwidths[0] != 0)
		    cyy -= borderWidth;
		if (borderwidths[2] != 0)
		    cyy -= borderWidth;
		if (borderwidths[1] != 0)
		    cxx -= borderWidth;
		if (borderwidths[3] != 0)
		    cxx -= borderWidth; 

		// Content box at the origin after shadow and borders, passed to $51 for text placement.
		Rectangle rFld = new Rectangle(0, 0, cxx, cyy);
		
		// The rule name combines the field size, template index and $61(), and keys the $F2 cache;
		// a rule is printed to $L2 only the first time its name appears, and later fields with the
		// same name reuse it and its cssValues list.
		String cssName = "field" + field.getWidth() + 'x' + field.getHeight() + field.getTemplateIndex() + $61();
		
		Vector cssValues = (Vector)$F2.get(cssName);
		// cssValues collects the properties controlled by other fields, so style() writes them
		// inline on this div instead of in the shared rule.
		if(cssValues == null){
		    cssValues = new Vector();
		    StringBuffer css = new StringBuffer(256);
		
		    css.append("\n#" + cssName + "{")
		    .append("\n\tposition:absolute;");
		    
		    // Content is clipped only when no image is being set and $z2 is non-zero.
		    if (!setImg && $z2 != 0)
		        css.append("\n\toverflow:hidden;");
		    else css.append("\n\toverflow:visible;");
		    
		    // When the shadow is controlled by other fields, width, height and background go
		    // inline below instead of into the shared rule.
		    if(!shadowProp.isChangeByOther()){
		        css.append("\n\twidth:").append(convertUnitToPixel(w))
		        .append("px;\n\theight:").append(convertUnitToPixel(h))
		        .append("px;\n\tmargin:0px 0px 0px 0px;" +
		    			"\n\tpadding:0px 0px 0px 0px;");

		        prop = (Propertiable) ht.get("Background");
		        if (!prop.isChangeByOther()) {// not controlled by other fields
		        	$bq(css, "\n\t", "background-color", (Color) prop.getObject());
		        }
		    }
		    
		    //borders go to the css only when no side is controlled by other fields
		    if(!borderprops[0].isChangeByOther() && !borderprops[2].isChangeByOther() &&
		    		!borderprops[1].isChangeByOther()  && !borderprops[3].isChangeByOther()){
		        if(!widthProp.isChangeByOther()){
		        	$F1(css, "\n\t", borderwidths, borderWidth);
		        }
		        $R1(css, "\n\t", borderwidths);
		    }
		    $K1(css, cssValues, ht, "BorderColor");

		    prop = (Propertiable) ht.get("Foreground");
		    if (!prop.isChangeByOther()) {// not controlled by other fields
		    	$bq(css, "\n\t", "color", (Color) prop.getObject());
		    }else{
		        //remember this for specify inline CSS.
		        cssValues.addElement("Foreground");
		    }

		    prop = (Propertiable) ht.get("FontFace");
		    if (!prop.isChangeByOther()) {
		        family = ExportToHtml0.getFontName((String) prop.getObject());
		        css.append("\n\tfont-family:").append(family).append(';');
		        fontStyle = ExportToHtml0.getFontStyle((String) prop.getObject());
		        if(fontStyle != -1){
		            if((fontStyle & Font.BOLD) == Font.BOLD){
		                css.append("\n\tfont-weight:bold;");
		            }
		            if((fontStyle & Font.ITALIC) == Font.ITALIC){
		                css.append("\n\tfont-style:italic;");
		            }            
		        }
		    }else{
		        cssValues.addElement("FontFace");
		        // Zero skips the Bold/Italic block below; -1 means FontFace carries no style of
		        // its own.
		        fontStyle = 0;
		    }

		    prop = (Propertiable) ht.get("FontSize");
		    if (!prop.isChangeByOther()) {
		        css.append("\n\tfont-size:").append(getFontSize(((Number) prop.getObject()).intValue()));
		    }else{
		        cssValues.addElement("FontSize");
		    }

		    //if not existing in FontFace, check bold and italic
		    if(fontStyle == -1){
		        prop = (Propertiable) ht.get("Bold");
		        if (!prop.isChangeByOther()) {
		            bold = ((Boolean) prop.getObject()).booleanValue();
		            if(bold) css.append("\n\tfont-weight:bold;");
		        }else{
		            cssValues.addElement("Bold");
		        }  
		        prop = (Propertiable) ht.get("Italic");
		        if (!prop.isChangeByOther()) {
		            italic = ((Boolean) prop.getObject()).booleanValue();          
		            if(italic) css.append("\n\tfont-style:italic;");
		        }else{
		            cssValues.addElement("Italic");
		        }
		    }

		    boolean linethrough = false;
		    prop = (Propertiable) ht.get("StrikeOut");
		    if (!prop.isChangeByOther()) {
		        strikeOut = ((Boolean) prop.getObject()).booleanValue();
		        if(strikeOut) {
		            css.append("\n\ttext-decoration:line-through;");
		            linethrough = true;
		        }
		    }else{
		        cssValues.addElement("StrikeOut");
		    }
		    prop = (Propertiable) ht.get("Underline");
		    if (!prop.isChangeByOther()) {
		        underline = ((Boolean) prop.getObject()).booleanValue();          
		        if(underline) {
		            // Strike-out must be handled before this: the trailing ';' of "line-through;"
		            // becomes a space, giving "text-decoration:line-through underline;".
		            if(linethrough){ //"line-through underline"
		                css.setCharAt(css.length() - 1, ' ');
		                css.append("underline;");
		            }else{ //or just "underline"
		                css.append("\n\ttext-decoration:underline;");
		            }
		        }
		    }else{
		        cssValues.addElement("Underline");
		    }

		    prop = (Propertiable) ht.get("Alignment");
		    if (!prop.isChangeByOther()) {
		        // Values below 10 map to 1,4,7→0, 2,5,8→1 and 3,6,9→2; 10 and above map to 3,
		        // which also adds nowrap. aa 0 writes no text-align. For example, align 5 gives
		        // text-align alignments[1] with vertical-align middle.
		        int align = ((Number) prop.getObject()).intValue();    
		        int aa = 0;
		        if (align < 10)
		            aa = (align - 1) % 3;
		        else
		            aa = 3;
		        if(aa > 0){
		            css.append("\n\ttext-align:" ).append(ExportToHtml0.alignments[aa]).append(';');
		            if(aa == 3){
		                css.append("\n\twhite-space:nowrap;");
		            }
		        }
		        css.append("\n\tvertical-align:");
		        if ((align >= 1 && align <= 3) || align == 10)
		            css.append("text-top;");
		        else if ((align >= 4 && align <= 6) || align == 11)
		            css.append("middle;");
		        else
		            css.append("text-bottom;");
		    }else{
		        cssValues.addElement("Alignment");
		    }

		    css.append("\n}");
		    $L2.print(css.toString());
		    // Stored after printing so the same rule is never printed twice.
		    $F2.put(cssName, cssValues);
		}
		StringBuffer slotHtml = new StringBuffer(512);
		indent(slotHtml, level);
		if (shadow) { //draw shadow
		    $H1(field, ht, level, sx, sy, sw, sh, shadowProp);
		}
		if(dw){
		    slotHtml.append("<div noWrap=\"true\" id=" + cssName+ " style=\"left:");
		}else{
		    slotHtml.append("<div id=" + cssName + " style=\"left:");
		}
		slotHtml.append(convertUnitToPixel(fx)).append("px; top:").append(convertUnitToPixel(fy)).append("px;");
		if (shadowProp.isChangeByOther()) {
		    slotHtml.append(" width:").append(convertUnitToPixel(w)).append("px; height:")
		    .append(convertUnitToPixel(h)).append("px;");
		}

		prop = (Propertiable) ht.get("Background");
		background = (Color) field.getPropertyByName("Background").getObject();
		// The background goes inline when it or the shadow is controlled by other fields.
		if (background != null && (prop.isChangeByOther() || shadowProp.isChangeByOther())) {
		    $bq(slotHtml, " ", "background-color",background);
		}

		if(!borderprops[0].isChangeByOther() && !borderprops[2].isChangeByOther() &&
				!borderprops[1].isChangeByOther()  && !borderprops[3].isChangeByOther()){
		    if(widthProp.isChangeByOther()){
		        $F1(slotHtml, " ", borderwidths, borderWidth);
		    }
		}else{
		    //sides controlled by other fields are written inline
		    $F1(slotHtml, " ", borderwidths, borderWidth);
		    $R1(slotHtml, " ", borderwidths);
		}

		// now first add <div> inlinestyle from where it is different from css
		style(slotHtml, field, cssValues);
	
		//td content
		StringBuffer td = new StringBuffer(128);
		// The content origin moves past the left and top borders, and each drawn side shrinks the
		// content size.
		if(borderwidths[1] != 0) {
		    fx += borderWidth;
		    w -= borderWidth;
		}
		if(borderwidths[0] != 0) {
		    fy += borderWidth;
		    h -= borderWidth;
		}
		if(borderwidths[3] != 0){
		    w -= borderWidth;
		}
		if(borderwidths[2] != 0){
		    h -= borderWidth;
		}
		
		convertUnitToPixel(fx);
		convertUnitToPixel(fy);
		int cx = convertUnitToPixel(w);
		int cy = convertUnitToPixel(h);

		text = field.toStringPipe();

		int style = (((Boolean) field.getPropertyByName("Bold").getObject()).booleanValue()) ? java.awt.Font.BOLD : 0;
		style |= (((Boolean) field.getPropertyByName("Italic").getObject()).booleanValue()) ? java.awt.Font.ITALIC : 0;
        int fontSize = ((Number) field.getPropertyByName("FontSize").getObject()).intValue();
        Font font = FontSets.getFont((String) field.getPropertyByName("FontFace").getObject(), style,
	            convertUnitToPixel(fontSize));        
		int align = ((Number) field.getPropertyByName("Alignment").getObject()).intValue();
		int aa = 0;
		if (align < 10)
		    aa = (align - 1) % 3;
		else
		    aa = 3;

		int layoutWidth = convertUnitToPixel(field.getWidth());
		
		dw = ((Boolean) field.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();

		int lineCounter = 0;
		int[][] breakPos;
		// Text objects, and fields without TransWhileToHtml, are written as one block; the text is
		// escaped only when TransWhileToHtml is on.
		if (field.isTextobjFieldable() || !dw) {
			if(dw) text = escapeString(text);
			$p1(level, td, text);
			multiline = true;
			lineCounter ++;
		}else {
	        breakPos = field.getLineBreakPos();
	        // Break positions are computed here only for DSCTField or when none are stored, and
	        // only with WordWrap on; they are stored on the field with lines 0 to last.
	        if((field instanceof DSCTField || breakPos == null)
				&& ((Boolean) field.getPropertyByName("WordWrap").getObject()).booleanValue()){
				Vector linesVector = new Vector();
				Painter.setPrecise(false);
				Painter.layoutText(linesVector, text, layoutWidth, font);

        		// set the breaking postion and step
	            breakPos = new int[linesVector.size()][2];
	            int pos0 = 0;
	            for(int iLine = 0; iLine < linesVector.size(); iLine++){
	                String linestring = (String)linesVector.elementAt(iLine);
	                // Each laid-out line is found in the text from pos0 onward, and pos0 then
	                // advances by that line's length. For example, "abcde" laid out as "abc" and
	                // "de" gives {0,3} and {3,2}. A line that is not found stores -1, and the
	                // substring call below then throws.
	                breakPos[iLine][0] = text.indexOf(linestring, pos0); 
	                breakPos[iLine][1] = linestring.length();

	                pos0 += breakPos[iLine][1];            
	            } 
    
    		    field.setLineBreakPos(breakPos); 
    		    field.setStartLine(0);  
    		    field.setEndLine(linesVector.size() - 1);        
			}

	        // A single stored break falls to the other branch and is written as one piece.
	        if (breakPos != null && breakPos.length > 1) {	        	
	        	int start = field.getStartLine();
	        	if(start >= 0){
	        		text = Painter.adjustString(text);
	        		int end = field.getEndLine();
	        		// The end line is clamped to the last stored break.
	        		for(int iLine= start;iLine <=  Math.min(breakPos.length - 1, end); iLine++){
	        			try {
                            String strLine = text.substring(breakPos[iLine][0], breakPos[iLine][0] + breakPos[iLine][1]);
		                    $51(level, td, escapeString(strLine), lineCounter, font, field, (start == end 
							|| iLine == end)?true:false, rFld);
		                    multiline = true;
	    	                lineCounter ++;
	        			} catch (Exception exp) {
	        			    if(start == iLine){
	        			        $p1(level, td, escapeString(text));
	        			    }
	        			}
	    				}	
	    			}
		    }else{
				// Type 264 is drawn as a barcode image at the field's bounds and referenced by
				// file name.
				if (field.getObjectType() == 264) {
					if (lineCounter == 0)
						lineCounter = 1;
	
					slotHtml.append(" line-height:" ).append(cy / lineCounter).append( "px;\">");

					DSBarcode bar = (DSBarcode) field; 
					short template = bar.getTemplateIndex();
					
					Rectangle rect = bar.getBounds(); 

					//now save image and return a Image for later use
					String dir = (String) $B2.peek();
					String fileName = "barcode" + cx + 'x' + cy + bar.toString() + template + $61();
					JReportBarcode barcode = new JReportBarcode();
					barcode.setBounds(rect);
					barcode.setProperty(bar);
				    Image img = null;
					img = HeadlessHelper.createImage(rect.width, rect.height);
					barcode.paint(img.getGraphics());

				    ImageInfo info = new ImageInfo(dir + '_' + fileName, true);
				    String srcstring;
				    try {
				    	// A failure while writing the image is ignored; the src is still taken
				    	// from info.
				    	info.type = $1R(info.$12(), img);
				    }catch(Exception e){}
				    srcstring = info.$22();

					//the image
					indent(slotHtml, level + 1);
					// With $T2 set, the image is referenced by content id instead of by file path.
					if(!$T2){
					    slotHtml.append("<img width=" );
					    slotHtml.append(rect.width);
					    slotHtml.append(" height=");
					    slotHtml.append(rect.height);
					    slotHtml.append(" border=0 src=").append('"');
					    slotHtml.append(srcstring);
					    slotHtml.append('"').append(" alt=").append('"');
					    slotHtml.append(srcstring).append('"');
					    slotHtml.append('>');
					}else{
				    	slotHtml.append("<img width=" );
					    slotHtml.append(rect.width);
					    slotHtml.append(" height="); 
					    slotHtml.append(rect.height);
					    slotHtml.append(" border=0 src=").append('"');
					    slotHtml.append("cid:").append(srcstring).append(".mail@report-mail.example");
					    slotHtml.append('"').append(" alt=").append('"');
					    slotHtml.append(srcstring).append('"');     
					    slotHtml.append('>');                       
					}				
				}
                else if(field.getObjectType() == 260 && ((Number) field.getPropertyByName("FieldType").getObject()).intValue() == 14){
                    //generate NewLayout(from Of Field) when ',' is included. 
                    for(int idx = 1,len = 0; true; ){
                        len = text.indexOf(',');
                        if(len != -1){
                            if(idx == 0){ //add newlayout(<br>) to the 2nd ~ lines.
                                td.append("<br>");
                            }else {
                                idx = 0; //not add at the 1st line.
                            }
                            if(dw) text = escapeString(text);
                            
                            $p1(level, td, text.substring(0, ++len));
	                        text = text.substring(len);
			                lineCounter ++;
                        }else{
                            if(text.length() > 0){
                                if(idx == 0) td.append("<br>"); //add newlayout(<br>) to the eol.
                                if(dw) text = escapeString(text);
                                $p1(level, td, text);
			                    lineCounter ++;
                            }
                            break;
                        }
                    }
                }else{
				    td.append(escapeString(text));
		            lineCounter ++;
				}	
		    }
		}
		
		// Keeps the line-height division below from dividing by zero.
		if(lineCounter == 0) lineCounter = 1;
		if(dw)
		    slotHtml.append(" line-height:" ).append(cy / lineCounter).append( "px;");
		slotHtml.append("\">");
		int currpg = -1,linkcommand;
		boolean linked = false;
		// currpg stays -1 unless a page is found, which then selects the URL branch instead.
		if (ce != null) {//ce: Has this CommContainer been set?
			currpg = getPageNumber(ce.getCurrentCommunicator(), field);
		}
		boolean isFieldHyperLink = true;
		// A field without this property keeps hyperlinks enabled.
		if (null != field.getPropertyByName("EnableHyperlinkOnHTML")) {
			isFieldHyperLink = ((Boolean) field.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
		}
		if (isFieldHyperLink) {
		    if(currpg != -1){
				//generate only <a href=# ...> val </a> below.
		    	String basestr = this.$L1;
		    	if(basestr == null) basestr = this.$vR;
				// With $r2 the link targets a separate page file named basestr_N plus exp;
				// otherwise it targets the anchor #basestr_N in this document.
				if($r2) {
				    slotHtml.append("<a href=\"").append(basestr).append( '_').append(currpg).append(this.exp);
				}else{
				    slotHtml.append("<a href=\"#").append(basestr).append( '_').append(currpg);
				}
				slotHtml.append("\" style= \"cursor: hand;\">");
				linked = true;
		    }else{ //goto url?
		        linkcommand = field.getLinkComm();
		        // -1 means the link target is an outside URL taken from the linked info.
		        if(linkcommand == -1){ //scheme is out of jet.
		        	String url = (ce == null)?null:ce.getCurrentCommunicator().getLinkedInfo(field.getLinkCondition());
		            if(url != null){
		                url = $y2(url);
		                
		            	slotHtml.append("<a href=\"");
		            	slotHtml.append(url);
		            	slotHtml.append("\" style= \"cursor: hand;\">");
		            	linked = true;
		            }
		        }
		    }
		}
		// Text that was neither written through $p1 nor split into lines is wrapped by $51 here;
		// otherwise td is appended as built.
		if(lineCounter == 1 && !multiline){
			$51(level, slotHtml, td.toString(), font, field, rFld); 
	    } else {
	        slotHtml.append(td.toString());
		}
		if(linked){
		    slotHtml.append("</a>");
		}
		$cq(slotHtml, level);
		
		$K2.print(slotHtml.toString());
	}
    
}
