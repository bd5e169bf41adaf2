/*
 * Renders one report field in the thin viewer and turns mouse input on it into drill-down, link
 * jumps and record clicks. setProperty has to run before paint or any mouse handling, because it
 * stores the field, font, decorations, text and precomputed line pieces that they read. paint
 * shrinks the box by its borders and shadow, fills the pattern, and then draws the text by one of
 * several routes chosen from the field's object type, field type, auto-fit flag and line-break
 * data. Mouse handling and sorting look up the enclosing JReportViewer by walking up the parent
 * chain.
 */
package jet.thinviewer;

import guitools.MsgBox;
import guitools.Painter;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.log.JRLogger;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.TextBreaker;

public class JReportField extends JReportBox implements ActionListener {
	boolean strikeOut=false;
	boolean underline=false;
	int alignment;
	boolean wordWrap;

	/**
	 * Text shown by the field; getBreakText and the line-break branch of paint replace it with the
	 * Painter.adjustString form.
	 */
	String text=null;
	DSField field=null;
	/**
	 * Line strings cut from text by getBreakText; stays null when the field has no line-break
	 * positions or no valid start line.
	 */
	Vector breakText=null;
	/**
	 * Each entry is {start offset, length} of one line within text.
	 */
	int[][] lineBreakPos=null;
	int patternStyle;
	Color patternColor;
	
    private static JRLogger logger = (JRLogger)JRLogger.getLogger(jet.thinviewer.JReportField.class.getName());

    /**
     * Reads the display properties of the field.
     */
    public void setProperty(PropertySetable setable){
        super.setProperty(setable);
		patternStyle=((Integer)setable.getPropertyByName("PatternStyle").getObject()).intValue();
		patternColor=(Color)setable.getPropertyByName("PatternColor").getObject();
        int reso=((JRObjectResult)setable).getResolution();
        // The field object is kept because paint and the mouse handlers query its section, type,
        // line range and baseline later.
        field=(DSField)setable;
        setForeground((Color)setable.getPropertyByName("Foreground").getObject());
        String face = (String)setable.getPropertyByName("FontFace").getObject();
        int style = 0;
        if (((Boolean)setable.getPropertyByName("Bold").getObject()).booleanValue()) style|=Font.BOLD;
        if (((Boolean)setable.getPropertyByName("Italic").getObject()).booleanValue()) style|=Font.ITALIC;
        int point = ((Integer)setable.getPropertyByName("FontSize").getObject()).intValue();
		// The font size is resolved against the result's resolution, so the same point size can
		// give different pixel fonts.
		setFont(FontSets.getFont(face, style, point,reso));
        strikeOut=((Boolean)setable.getPropertyByName("StrikeOut").getObject()).booleanValue();
        underline=((Boolean)setable.getPropertyByName("Underline").getObject()).booleanValue();
        alignment=((Integer)setable.getPropertyByName("Alignment").getObject()).intValue();
        wordWrap=((Boolean)setable.getPropertyByName("WordWrap").getObject()).booleanValue();
		try{
			// Breaking the text here lets paint reuse breakText instead of cutting the lines on
			// every repaint.
			lineBreakPos= field.getLineBreakPos(); 
			text=((DSField)setable).toString();
			if(lineBreakPos!=null)
				breakText= getBreakText(text);
		}catch(Exception ex){
            // A failure is logged and shown in a dialog; an IllegalArgumentException from the
            // dialog itself is swallowed so setProperty still returns.
            if(logger.isErrorEnabled())
                logger.error("",ex);
            try{
                MsgBox.promptError(this, ex);
            }
			catch (java.lang.IllegalArgumentException ie){
                // ignored
			}
        }
    }
	/**
	 * Returns false when the result has no AutoFit property at all.
	 */
	private boolean getAutoFit(JRObjectResult jrobjectresult) {
		Propertiable propertiable =jrobjectresult .getPropertyByName("AutoFit");
		if(propertiable != null)
			return ((Boolean)propertiable .getObject()).booleanValue();
		else
			return false;
	}
	
    public JReportField(){
        // Enabling mouse events makes processMouseEvent receive clicks and enter events even when
        // no mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }


    /** Paints the field.
     *	@param g the graphics to paint on
     */
    public void paint(Graphics g){
        super.paint(g);
        // A null or empty text leaves only what the superclass painted.
        if(text==null || text.length()<=0)
            return;

        Dimension dms=getSize();
        Rectangle rct=new Rectangle(0,0,dms.width,dms.height);
        if(leftLine != 0)
        {
            // A border code of 5 takes three times the unit width and any other nonzero code takes
            // one; e.g. with borderWidth of 2, code 5 moves the left edge in by 6 pixels.
            int dts = (leftLine != 5 ? 1 : 3) * borderWidth;
            rct.x += dts;
            rct.width -= dts;
        }
        if(topLine != 0)
        {
            int dts = (topLine != 5 ? 1 : 3) * borderWidth;
            rct.y += dts;
            rct.height -= dts;
        }
        if(rightLine != 0)
            rct.width -= (rightLine != 5 ? 1 : 3) * borderWidth;
        if(bottomLine != 0)
            rct.height -= (bottomLine != 5 ? 1 : 3) * borderWidth;
        // The shadow takes space on the right and bottom only, so x and y stay unchanged.
        rct.width -= drawShadow ? shadowWidth : 0;
        rct.height -= drawShadow ? shadowWidth : 0;
		Painter.drawPattern(g,rct,patternColor,patternStyle);

		// This route draws one line at the field's own baseline from x 0, with rules spanning the
		// full component width rather than the inset rectangle.
		if(field.isTextobjFieldable()){
			Font ft=getFont();
			Color cl=getForeground();
			g.setFont(ft);
			g.setColor(cl);
			Painter.drawText(g,text,0,field.getBaseline());
			if(strikeOut){
				g.fillRect(0,field.getStrikeline(),dms.width,field.getStrikelineWidth());
			}
			if(underline){
				g.fillRect(0,field.getBaseline(),dms.width,field.getUnderlineWidth());
			}
		}else{
			int[][] lineBreakPos=field.getLineBreakPos(); 
			int startLine = field.getStartLine();
			int endLine = field.getEndLine();
			
            // text with precomputed line breaks
            // A negative start line means no line range is set; the text is then drawn by the
            // branches below.
            if(lineBreakPos!=null && startLine>=0){
				text = Painter.adjustString(text);
				Vector v =new Vector(lineBreakPos.length);
				// Lines run from startLine to endLine, capped at the last entry; e.g. text length
				// 10 and entry {8,5} gives end 13, clipped to 10, so the piece is substring(8,10),
				// while an entry starting at 10 or beyond is skipped.
				for(int i=startLine;i <= Math.min(lineBreakPos.length-1,endLine) ;i++) {
					int endIdx = lineBreakPos[i][0]+lineBreakPos[i][1];
					if( endIdx > text.length()) {
						endIdx = text.length();
						
					}
					if(lineBreakPos[i][0] < text.length()) {
						v.addElement(text.substring(lineBreakPos[i][0],endIdx));
					}
				}
				drawText(g,rct,v,getFont(),getForeground(),underline,strikeOut, alignment);
				return;
			} else if ( field.getObjectType()==260 &&
				( ((Integer)field.getPropertyByName("FieldType").getObject ()).intValue ()== 16 ||
					((Integer)field.getPropertyByName("FieldType").getObject ()).intValue ()==  12  || 			
					((Integer)field.getPropertyByName("FieldType").getObject ()).intValue ()==  2	||
					((Integer)field.getPropertyByName("FieldType").getObject ()).intValue ()==  3	||
					((Integer)field.getPropertyByName("FieldType").getObject ()).intValue ()==  13 	
				)) {
				// these custom field types paint themselves
				field.paint(g);
		    }else if(field.getObjectType()==260 &&
					  ((Integer)field.getPropertyByName("FieldType").getObject ()).intValue ()== 14	){
				Painter.drawText(g,rct,text,getFont(),getForeground(),wordWrap,underline,strikeOut, alignment,',');
			} else if(getAutoFit(field)) {
				Painter.drawText(g,rct,text,getFont(),getForeground(),wordWrap,underline,strikeOut, alignment);
			} else if(lineBreakPos !=null && breakText !=null){
				drawText(g, rct, breakText,getFont(), getForeground(), underline , strikeOut,alignment);


			} else{
				Painter.drawText(g,rct,text,getFont(),getForeground(),wordWrap,underline,strikeOut, alignment);
			}
		}
	}

    
    /**
     * Handles clicks (drill down, links) and the cursor on entering the field.
     * @param e the mouse event
     */
    protected void processMouseEvent(MouseEvent e){
         // A drillable field here is one that has a usable link and is groupable at the same time,
         // so the two click kinds are told apart by the Ctrl key.
         if(e.getID()==MouseEvent.MOUSE_CLICKED){
         	if(isDrillable()){
        		if(e.getClickCount() == 1 && e.isControlDown()){
    				DSSection sec=field.getSection();
    				// Only sections of object type 515 or 518 carry a Group property used for
    				// drill-down.
    				if(sec.getObjectType()==515 || sec.getObjectType()==518){
    					String grpName=(String)sec.getPropertyByName("Group").getObject();
    					JReportViewer viewer= getViewer();
    					// Drill-down also requires that the section's data stream index is the
    					// main one for the viewer's main communicator.
    					if(isGroupable() && viewer.isAllowed(grpName) && viewer.getMainCommunicator().isMain(sec.getDataStream().getSubIndex())){
    						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    						viewer.drillDown(grpName,sec);
    					}
    				}           			
         		}else if(e.getClickCount() == 1){
					JReportViewer viewer=getViewer();
					if(viewer.hasLink(field) && !(viewer instanceof JReportDrillDownViewer)) viewer.gotoPage(field);                		
					viewer.clickOnField(field.getSection().getRecord());         			
         		}
         	}else if(e.isMetaDown()) ;// ignored for the right mouse button
         	else {
 				DSSection sec=field.getSection();
 				if(sec.getObjectType()==515 || sec.getObjectType()==518){
 					String grpName=(String)sec.getPropertyByName("Group").getObject();
 					JReportViewer viewer= getViewer();
 					if(isGroupable() && viewer.isAllowed(grpName)&& viewer.getMainCommunicator().isMain(sec.getDataStream().getSubIndex())  ){
 						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
 						viewer.drillDown(grpName,sec);
 						return;
 					}
 				}
 				JReportViewer viewer=getViewer();
 				if(viewer.hasLink(field) && !(viewer instanceof JReportDrillDownViewer)) viewer.gotoPage(field);                		
 				viewer.clickOnField(field.getSection().getRecord());     
 				
         	}
         }else if(e.getID()==MouseEvent.MOUSE_ENTERED){
 			// On entry, a drillable group field gets a move cursor when it also has a link and a
 			// hand cursor otherwise.
 			DSSection sec=field.getSection();
 			if(sec.getObjectType()==515 || sec.getObjectType()==518){
 					String grpName=(String)sec.getPropertyByName("Group").getObject();
 					JReportViewer viewer= getViewer();
 					if(isGroupable() && viewer.isAllowed(grpName)&& viewer.getMainCommunicator().isMain(sec.getDataStream().getSubIndex())){
 						if (viewer.hasLink(field)) {
						 	setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
						} else {
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					    }
 					}
			}
		// link
			JReportViewer viewer=getViewer();
			// Outside a drill-down viewer this decision runs last and so overrides the cursor set
			// above.
			if( !(viewer instanceof JReportDrillDownViewer)) {
				if (viewer.hasLink(field)) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
				
         }
         super.processMouseEvent(e);
    }

    /**
     * Climbs the parent chain until a JReportViewer is found; the field is expected to sit inside
     * one.
     */
    private JReportViewer getViewer()
    {
        Component comp=getParent();
        while (comp instanceof JReportViewer==false){
            comp=comp.getParent();
        }
        return (JReportViewer)comp;
    }

    /**
     * Only the SORTASC and SORTDSC commands sort, ascending or descending by this field's database
     * value, but every command reloads the viewer; the field must be a DSDBField.
     */
    public void actionPerformed(ActionEvent e)
    {
        String str=e.getActionCommand();
        DSSection sec=field.getSection();
        DataStream dataStream= (DataStream)sec.getDataStream();
		DbValue sortValue=((DSDBField)field).getValue();

		if(str.equals("SORTASC"))
            dataStream.sort(sec,sortValue,true);
        else if(str.equals("SORTDSC"))
            dataStream.sort(sec,sortValue,false);
        getViewer().reload();    
    }
    
    /**
     * True only when the field both has a link in a non-drill-down viewer and is a groupable field
     * in an allowed group section.
     */
    private boolean isDrillable(){
		boolean button = false;
		boolean link = false;
		boolean groupable = false;
		JReportViewer viewer=getViewer();
		link = viewer.hasLink(field) && !(viewer instanceof JReportDrillDownViewer);
		JRObjectResult sec=field.getSection();
        if(sec.getObjectType()==515 || sec.getObjectType()==518){
            String grpName=(String)sec.getPropertyByName("Group").getObject();
            if(isGroupable() && viewer.isAllowed(grpName)){
                groupable = true;
            }
        }
		return link && groupable;
	}
    
    private boolean isGroupable(){
    	boolean bool=false;
    	// Only fields of object type 258 can be groupable, decided by the column description of
    	// their value; every other type gives false.
    	if(field.getObjectType()==258)
    		bool= ((DSDBField)field).getValue().getColDesc().isGroupable();
    	return bool;
    }
	
	// splits the text at the precomputed line breaks
	protected Vector getBreakText(String s){
		int startLine = field.getStartLine();
		int endLine = field.getEndLine();
		Vector v = null;
        if(lineBreakPos!=null && startLine >= 0){
			text = Painter.adjustString(text);
			v =new Vector(lineBreakPos.length);
			for(int i=startLine;i <= Math.min(lineBreakPos.length-1,endLine) ;i++) {
				int endIdx = lineBreakPos[i][0]+lineBreakPos[i][1];
				if( endIdx > text.length()) {
					endIdx = text.length();
				
				}
				if(lineBreakPos[i][0] < text.length()) {
					v.addElement(text.substring(lineBreakPos[i][0],endIdx)); 
				}
			}
		}
		return v;
	}
	/**
	 * Draws pre-broken lines inside r; nothing is drawn when the colour is null or the vector is
	 * empty.
	 */
	private static void drawText(Graphics g, Rectangle r, Vector textVt, Font font, Color foreColor,
								 boolean underline, boolean strikeOut, int align) {
		if(foreColor != null && !textVt.isEmpty()) {
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();
			int leading = fm.getLeading();
			boolean precise = Painter.isPrecise();
			// The line height is taken from the first line only; an empty vector draws nothing.
			int h = TextBreaker.stringHeight((String)textVt.elementAt(0),font,precise);
			// This holds the ascent, the distance from the top of a line to its
			// baseline.
			int ascent = fm.getAscent();
			int lines = textVt.size();
			int y = r.y;
			// Alignments 4, 5, 6 and 11 centre the block vertically and 7, 8, 9 and 12 push it to
			// the bottom; e.g. height 100, 3 lines of height 20 and leading 2 give an offset of
			// (100-60)/2+2 = 22.
			switch (align) {
			case 4:
			case 5:
			case 6:
			case 11:
				y += (r.height - lines * h) / 2 + leading; 
				break;
			case 7:
			case 8:
			case 9:
			case 12: 
				y += r.height - lines * h + leading;
				break;
			default: break;
			}
			g.setColor(foreColor);
			// Drawing stops once a line would start below the rectangle, and lines whose baseline
			// is not below 0 are skipped.
			for(int i=0; i<lines && y<r.y+r.height; i++) {
				int baseLine = y+ ascent;
				if(baseLine > 0) {
					String s=(String)textVt.elementAt(i);
					int sw = fm.stringWidth(s);
					int x = r.x;
					// Alignments 2, 5 and 8 centre each line and 3, 6 and 9 right-align it; e.g.
					// width 200 and text width 120 give x+40 centred or x+79 right-aligned.
					switch (align) {
					case 2:
					case 5:
					case 8:
						x = x + (r.width - sw)/2;
						break;                
					case 3:
					case 6:
					case 9:  
						x = x + (r.width - sw-1);
						break;
					default:
						x = x + leading;
						break;
					}
					
				// justified alignment: widen every line but the last to the full width
				if(textVt.size() > 1 && align > 9) {
					boolean endl = true;
					char[] ca = s.toCharArray();
					for(int cai=0; endl && cai<ca.length; cai++) endl = ca[cai] == ' ' || ca[cai] == '\n';
					if(i == lines-1) endl = true;
					if(!endl) {
						int slen = 0;
						while((slen = s.length()) > 0) {
							if (s.charAt(slen-1) != ' ') break;
							s = s.substring(0, s.length()-1);
						}
						sw = fm.stringWidth(s);
						int tk = s.indexOf(' ');
						if(tk > 0 && tk < slen-1) {
							int cw = fm.charWidth(' ');
							while( (sw = fm.stringWidth(s)) < r.width - cw  ) {
								s = Painter.adjustJustifyString(s,(r.width-sw)/cw);
							}
						}
					}
				}

				Painter.drawText(g,s,x,baseLine);
				// Rule thickness is a tenth of the font size, plus 2 before dividing for bold, and
				// at least 1; e.g. size 24 gives 2, and size 12 bold gives (12+2)/10 = 1.
				int ruleThickness = (font.getSize()+(font.isBold()?2:0))/10;
				if(ruleThickness<1) ruleThickness = 1;
				sw = fm.stringWidth(s);
				if(underline) g.fillRect(x,baseLine+2,sw,ruleThickness);
				if(strikeOut) g.fillRect(x,baseLine-fm.getAscent()/2+1,sw,ruleThickness);
				}
				// This advances y by exactly h, the line height taken from the first line.
				y = baseLine+(h-ascent);
			}
		}
	}
}
