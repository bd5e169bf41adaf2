/*
 * Converts one report column value into spreadsheet cell records for an Excel (BIFF) worksheet.
 * Each Column holds a value, its colors and its source object. getField or getCell first runs
 * applyStyle, which fills the column's own Xf and BFont from the field's properties and registers
 * the font with the GlobalWorksheet. It then builds a text, number, boolean or date cell, a
 * barcode or custom-render image, or a cell paired with an HLink. Format, font and XF indexes all
 * come from the shared GlobalWorksheet, so cells with equal styles get the same index.
 */
package jet.report.xls;

import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbNumber;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.thinviewer.JReportBarcode;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.DynamicClassManager;
import jet.util.FontSets;
import jet.util.HeadlessHelper;
import jet.util.ReportFormat;
import jet.util.TreeIterater;

class Column
{
	/**
	 * Word-wrap modes passed to applyStyle: KEEPORIGIN uses the field's own WordWrap property,
	 * NOWORDWRAP forces wrapping off and WORDWRAPALL forces it on.
	 */
	final public static int KEEPORIGIN = 0;
	final public static int NOWORDWRAP = 1;
	final public static int WORDWRAPALL = 2;
	/**
	 * Number of border sides; BORDERLINENAME gives the property name for each side in the order
	 * top, left, bottom, right, which applyStyle relies on when it sets the Xf borders.
	 */
	final public static int BORDERLINECOUNT = 4;
    final public static String[] BORDERLINENAME = {"TopLine","LeftLine","BottomLine","RightLine"};
    /**
     * Returned by getFontStyle for a font that is not TrueType; callers then take bold and italic
     * from the field's Bold and Italic properties.
     */
    final public static int NOJFONT = -1;
    /**
     * Maps font names to the names written to the sheet. getFontName adds resolved names at run
     * time, so the table is shared by all columns and grows as new faces appear.
     */
    final static Hashtable FONT_NAMES;
    static
    {
    	FONT_NAMES = new Hashtable();
    	FONT_NAMES.put("Default", "Arial");
    	FONT_NAMES.put("Dialog", "Arial");
    	FONT_NAMES.put("SansSerif", "Arial");
    	FONT_NAMES.put("Serif", "Times New Roman");
    	FONT_NAMES.put("Monospaced", "Courier New");
    	
    	FONT_NAMES.put("Helvetica", "sansserif");
    	FONT_NAMES.put("TimesRoman", "serif");
    	FONT_NAMES.put("Courier", "Courier New");
    	FONT_NAMES.put("DialogInput", "Courier New");
    	FONT_NAMES.put("ZapfDingbats", "WingDings");
    }

    // key: border width class (A thin, B medium, C thick) + border line style
    final static Hashtable BORDER_CODES;
    /**
     * A key is one size letter followed by a line-style number, for example "B2". applyStyle
     * builds the key and turns the result into an Xf border code. A key that is not in the table
     * makes the lookup return null, and unboxing that null throws.
     */
    static
    {
    	BORDER_CODES = new Hashtable();
    	BORDER_CODES.put("A0", new Integer(0x0));
    	BORDER_CODES.put("B0", new Integer(0x0));
    	BORDER_CODES.put("C0", new Integer(0x0));
    	BORDER_CODES.put("A1", new Integer(0x1));
    	BORDER_CODES.put("B1", new Integer(0x2));
    	BORDER_CODES.put("C1", new Integer(0x5));
    	BORDER_CODES.put("A2", new Integer(0x3));
    	BORDER_CODES.put("B2", new Integer(0x8));
    	BORDER_CODES.put("C2", new Integer(0x8));
    	BORDER_CODES.put("A3", new Integer(0xb));
    	BORDER_CODES.put("B3", new Integer(0xc));
    	BORDER_CODES.put("C3", new Integer(0xc));
    	BORDER_CODES.put("A4", new Integer(0x9));
    	BORDER_CODES.put("B4", new Integer(0xa));
    	BORDER_CODES.put("C4", new Integer(0xa));
    	BORDER_CODES.put("A5", new Integer(0x6));
    	BORDER_CODES.put("B5", new Integer(0x6));
    	BORDER_CODES.put("C5", new Integer(0x6));
    }

	/**
	 * One logger shared by all columns; CLASS_REF holds the Class object once it has been
	 * resolved, so the name lookup is done only once.
	 */
	private static JRLogger LOG;
	private static Class CLASS_REF;
	{
		// Instance initializer, so it runs on every construction and reassigns the static logger.
		LOG = (JRLogger)JRLogger.getLogger((CLASS_REF!=null?CLASS_REF:(CLASS_REF=classForName("jet.report.xls.Column"))).getName());
	}
    /**
     * Zero-based column number of the cell within its row; it is passed to every record built
     * here.
     */
    int index;
    /**
     * Index the sheet returned for xf the last time it was registered; it is reused for the
     * fallback label in the number-format error path.
     */
    int xfIndex;
    /**
     * Sheet color index of borderColor, set by applyStyle and used for all four sides.
     */
    int borderColorIndex;
    /**
     * Display text of the cell. For numeric cells with a format, buildDbCell replaces it with the
     * same text stripped of spaces.
     */
    String value;
    
    /**
     * Per-column style state filled in by applyStyle, createRenderCell and buildDbCell, then
     * registered with the sheet to get an index.
     */
    Xf xf = new Xf();
    BFont font = new BFont();
    
    int fontColor;
    
    /**
     * Background color; -1 means no fill, and in that case applyStyle and createRenderCell set
     * only the back color index.
     */
    int background;
    
    int borderColor;
    
    /**
     * Source object: a DSField, a SumInfo whose result is a DSDBField, a JRVisiableResult, a chart
     * or picture, or a Vector of these.
     */
    Object field;
    /**
     * Set only by the constructor that takes an int in place of the attrs array.
     */
    int extra;
    
    String encoding;
    Locale locale;

    /**
     * communicator is the root of the tree that getPageNumber walks; pageCommunicator resolves
     * link IDs and link conditions. Only the first constructor sets either one.
     */
    Communicator communicator;
    Communicator pageCommunicator;
    
	/**
	 * attrs must hold at least three entries: font color, background color and border color, in
	 * that order. Encoding and locale come from the communicator.
	 */
	Column(int index, String value, int[] attrs, Object field, Communicator communicator, Communicator pageCommunicator)
	{
		this.index = index;
		this.value = value; 
		this.fontColor = attrs[0];  
		this.background = attrs[1]; 
		this.borderColor = attrs[2];
		this.field = field; 
		this.communicator = communicator;
		this.pageCommunicator = pageCommunicator;
		this.encoding = communicator.getEncoding();
		this.locale = communicator.getLocale();
	}
	
	/**
	 * Same as the first constructor, but with no communicators, so getCell never adds hyperlinks
	 * and getPageNumber has no tree to walk.
	 */
	Column(int index, String value, int[] attrs, Object field, String encoding, Locale locale)
	{
		this.index = index;
		this.value = value; 
		this.fontColor = attrs[0];  
		this.background = attrs[1]; 
		this.borderColor = attrs[2];
		this.field = field; 
		
		this.encoding = encoding;
		this.locale = locale;
	}
	/**
	 * Leaves fontColor, background and borderColor at 0, so background counts as a color and not
	 * as "no fill".
	 */
	Column(int index, String value, int extra, Object field, String encoding, Locale locale) {
		this.index = index;
		this.value = value;
        this.extra = extra;
        this.field = field;
        
        this.encoding = encoding;
        this.locale = locale;
	}
	/**
	 * Copies the field's font, size, borders, alignment, wrap and colors into xf and font. If the
	 * field is neither a DSField nor a SumInfo, nothing is changed.
	 */
	void applyStyle( GlobalWorksheet sheet, int wordWrapFlag)
	{
        boolean wordWrap = false;
        DSField dsField = null;
        
        if ( field instanceof DSField ) 
        {
		    	dsField = (DSField)field;
        }
        else if ( field instanceof SumInfo) 
        {
	    	SumInfo sf = (SumInfo)field;
	    	dsField = (DSField)sf.result;
        }
            if ( dsField != null )
            {
                // The Alignment property is mapped to Excel horizontal and vertical codes by
                // setAlignment.
                setAlignment( ((Integer)dsField.getPropertyByName("Alignment").getObject()).intValue());

                if (dsField.toString().length() >= 0 ) 
                {
                		// The face is mapped through getFontName. For a TrueType face the style
                		// comes from the font itself, and bold or italic is only ever switched on
                		// here, never off.
                		String fName = (String)dsField.getPropertyByName("FontFace").getObject();
                		int fontStyle = getFontStyle(fName);
                		String jName = getFontName(fName);
                		font.setFontName(jName );
                		if(fontStyle!=NOJFONT) {
                			if(( fontStyle & Font.BOLD) == Font.BOLD) {
                				font.setBoldStyle(true);
                			} 
                			if(( fontStyle & Font.ITALIC) == Font.ITALIC) {
                				font.setItalic(true);
                			} 
                		} else {
    	            		boolean bold = ((Boolean)dsField.getPropertyByName("Bold").getObject()).booleanValue();
    	            		boolean italic = ((Boolean)dsField.getPropertyByName("Italic").getObject()).booleanValue();
    	            		font.setBoldStyle(bold);
    	            		font.setItalic(italic);
                		}
                		
                		// The font size is converted to inches and then to twips (1440 per inch).
                		// For example, 0.125 inch gives a font height of 180.
                		double ss = Unit.convertUnitToInch(((Integer) dsField.getPropertyByName("FontSize").getObject()));
    	            	short s = (short)(ss * 1440);
    	            	boolean bb = ((Boolean)dsField.getPropertyByName("StrikeOut").getObject()).booleanValue();
    	            	boolean uu = ((Boolean)dsField.getPropertyByName("Underline").getObject()).booleanValue();
    	            	boolean bs = ((Boolean)dsField.getPropertyByName("Shadow").getObject()).booleanValue();
    	            	
    	        		font.setFontHeight(s );
    	        	    font.setStrickout(bb);
    	        	    if (uu) {
    	        	    	font.setUnderline((byte)1);
    	        	    }
    	        	    font.setShadow(bs);
    	        	    
    	        	    // The font must be complete before getFontIndex is called, because the
    	        	    // sheet returns an index for the font as it is at that moment.
    	        	    font.setColor( (short)sheet.getColorIndex( fontColor ));
    	        		xf.setAtrFnt( true );
    	        		int fontIndex = sheet.getFontIndex( font );
    	        		xf.setFontIndex( (short)(fontIndex) );
    	        		
                    //Cell's border
    	        		String borderSize;
    	        		// The border width is sorted into a size class by its value in twips:
    	        		// under 20 is A, over 35 is C, otherwise B. For example, 0.02 inch is 28
    	        		// twips, which gives B.
    	        		double bw = Unit.convertUnitToInch(((Integer)dsField.getPropertyByName("BorderWidth").getObject()));
    	        		s = (short)(bw*1440);
    	        		if (s < 20)
    	        		   	borderSize = "A";
    	        		else if (s > 35)
    	      		   		borderSize = "C";
    	       		    else
    	      		   		borderSize = "B";
    	      		   		
    	            	// Reads the line style for each side in BORDERLINENAME order, so index 0
    	            	// is top and index 3 is right.
    	            	int[] bLine = new int[BORDERLINECOUNT];
    	            	for ( int i = 0 ; i < BORDERLINECOUNT ; i++ )
    	            	{
    	            		bLine[i] = ((Integer)dsField.getPropertyByName(BORDERLINENAME[i]).getObject()).intValue();
	            		}
    	            	int[] bLineProperties = new int[4];
    	            	for ( int i = 0 ; i < 4 ; i++ ) 
    	            	{
    	            		// Joins the size class and the style into a key, for example "A" and 3
    	            		// become "A3", and looks up its code.
    	            		bLineProperties[i] = (((Integer) BORDER_CODES.get(borderSize+(String.valueOf(bLine[i]))))).intValue();
    	            	}
    	            	
    	            	//Cells format
    	            	xf.setBorderTop( (short)(bLineProperties[0]));
    	            	xf.setBorderLeft((short)(bLineProperties[1]));
    	            	xf.setBorderBottom( (short)(bLineProperties[2]));
    	            	xf.setBorderRight( (short)(bLineProperties[3]));
    	            	
    	            	// Any other wordWrapFlag value leaves wordWrap false.
    	            	if(wordWrapFlag == Column.KEEPORIGIN)	{
    	            		wordWrap = ((Boolean)dsField.getPropertyByName("WordWrap").getObject()).booleanValue();
    	            	} else if(wordWrapFlag == Column.NOWORDWRAP) {
    	            		wordWrap = false;
    	            	} else if(wordWrapFlag == Column.WORDWRAPALL) {
    	            		wordWrap = true;
    	            	}
    	            	
    	        		// Alignment attributes and wrapping are marked only when wrapping is on;
    	        		// otherwise the Xf keeps its wrap state from earlier calls.
    	        		if( wordWrap ) {	
    	        			xf.setAtrAlc( true );
    	        			xf.setWrap( wordWrap );
    	        		}
    	        		// A solid fill (fill pattern 1) with the background as foreground color;
    	        		// with -1 only the back color index is set.
    	        		if (background!=-1) { 
    	        			xf.setIcvFore( sheet.getColorIndex( background ));
    	        			xf.setFls( 1 );
    	        		} else {
    	        			xf.setIcvBack( 0x40 );
    	        		}
    	        		
    	        		// The same color index goes to all four sides, whatever their line styles.
    	        		borderColorIndex = sheet.getColorIndex( borderColor );
    	        		xf.setIcvBottom( borderColorIndex );
	        			xf.setIcvTop( borderColorIndex );
	        			xf.setIcvRight( borderColorIndex );
	        			xf.setIcvLeft( borderColorIndex );
        			}
                	
            }
   	}
    /**
     * Paints the barcode into an off-screen image the size of its bounds. The image is scaled
     * using the Width and Height properties and has no hyperlink.
     */
    Object createBarcodeCell( DSBarcode barcode,int row,GlobalWorksheet sheet ) 
    {
		int barcodeTop = 0;
		int barcodeBottom = 0;
				
		int width = ((Number)barcode.getPropertyByName("Width").getObject()).intValue();
		int height = ((Number)barcode.getPropertyByName("Height").getObject()).intValue();
		Rectangle bounds = barcode.getBounds();
		JReportBarcode barcodeObj = new JReportBarcode();
		barcodeObj.setBounds(bounds);
		barcodeObj.setProperty(barcode);
		Image bimg  = null;
		// HeadlessHelper may return null, in which case nothing is painted and the ImageLink is
		// built with a null image.
		bimg = HeadlessHelper.createImage(bounds.width, bounds.height);
		if ( bimg != null )
			barcodeObj.paint(bimg.getGraphics());
		return new ImageLink(bimg, width, height, null);
    }

    /**
     * Maps a font name to the font name written to the sheet; unknown names
     * are resolved through FontSets and cached.
     */
    public static String getFontName(String fontName)
    {
        // A name found in FONT_NAMES is returned as is; a missing or empty entry is resolved
        // through FontSets and cached.
        String str = (String)FONT_NAMES.get(fontName);
        
        if(str == null || str.length() == 0)
        {
            // Asks for the English-locale name of the plain 16-point font, so the stored name does
            // not depend on the default locale.
            str = FontSets.getFont(fontName, Font.PLAIN, 16).getFontName(Locale.ENGLISH);
            FONT_NAMES.put(fontName, str);
        }
        
        return str;
    }
    
    /**
     * Finds the sheet page number that a linked DSField points to, or -1 when the field has no
     * link, the linked communicator is missing or the link condition matches no page.
     */
    int getPageNumber(Communicator pageComm, DSField dsField )
    {    
    		int linkCommID = dsField.getLinkComm();
    		int pageNumber = -1;
    		if ( linkCommID != -1 )    	
	    	{
	    			Communicator linkedComm = pageComm.getLinkedComm(linkCommID);
	    			if ( linkedComm != null )
	    			{    				
	    				// find out the page index of linked data
	    				int pageIndex = linkedComm.getLinkedPage(dsField.getLinkCondition());
	    				// if page index is negative, no data found, don't show the page number
	    				if ( pageIndex >= 0 )
	    				{
	    					// The page index is relative to the linked communicator; the
	    					// three-argument overload turns it into a page number across the whole
	    					// report.
	    					pageNumber = getPageNumber(pageComm,linkCommID,pageIndex); 
	    				}
	    			}
	    	}
    		return pageNumber;
    }
    /**
     * Adds to pageIndex the page counts of all communicators that come before the linked one in
     * the tree below the communicator field. For example, pageIndex 2 with 3 and 4 pages before it
     * gives 9.
     */
    int getPageNumber(Communicator pageComm,int linkCommID,int pageIndex)
    {
    		int pageNum = pageIndex;
    	// When both arguments are -1, the walk is skipped and -1 is returned.
    	if (linkCommID != -1 || pageNum != -1)
			{
					// add up the pages of the communicators before the linked one
					TreeIterater ti = new TreeIterater(new CommNode(communicator),false);
					CommNode obj;
					// If the linked communicator is not in the tree, the loop never breaks, so the
					// pages of every communicator are added.
					Communicator foundComm = pageComm.getLinkedComm(linkCommID);
					// The walk stops at the linked communicator and does not add its pages,
					// because pageIndex already counts from its start.
					while ( (obj = (CommNode)ti.next()) != null )
					{
							Communicator comm = obj.getComm();
							if ( comm == foundComm )
								break;
							pageNum += comm.getPageNum();
					}
			}
		return pageNum;
		}
    /**
     * Builds the output for a custom render object. A JHyperLinkRslt becomes either a text cell
     * with a link or an image with a link; any other render is painted to an image. Returns null
     * if the render class cannot be loaded or created, or if no image can be made.
     */
    Object createRenderCell( JRVisiableResult render , int row ,GlobalWorksheet sheet ) 
    {
			Object ret = null;
	    		String hyperLink = null;
	    	boolean enableLink = true;
	    	// Links are on unless the render has an EnableHyperlinkOnExcel property set to false.
	    	if ( render.getPropertyByName("EnableHyperlinkOnExcel") != null )
	    		enableLink = ((Boolean)render.getPropertyByName("EnableHyperlinkOnExcel").getObject()).booleanValue();
	    	if ( enableLink && render instanceof HtmlGeneratable )
	    	{
	    			// Only the first link the render gives is used.
	    			String[] links = ((HtmlGeneratable)render).getHyperLinks();
	    			hyperLink = links[0];
			}
		
	        boolean wordWrap = false;
	        
	        int barcodeTop = 0;
	        int barcodeBottom = 0;	
	      double ss = 0;
	      short s = 0;   

			int width = ((Number)render.getPropertyByName("Width").getObject()).intValue();
			int height = ((Number)render.getPropertyByName("Height").getObject()).intValue();
			
			try
			{
				// The render class is looked up by the UDORenderName property and created with its
				// no-argument constructor. The three reflection exceptions are caught below and
				// leave ret null.
				JRObjectRender objRender = (JRObjectRender)(DynamicClassManager.getInstance().getClass((String)render.getPropertyByName("UDORenderName").getObject())).newInstance();
				if ( objRender != null )
				{	//set the properties to the render
					objRender.setProperty(render);
		 
					if (render instanceof JHyperLinkRslt)
					{
							// A JHyperLinkRslt with a display image becomes an ImageLink; without
							// one, its displayValue text becomes a styled label.
							Image value = (Image)render.getPropertyByName("displayImage").getObject();
							if ( value == null )
							{
								String textValue = (String)render.getPropertyByName("displayValue").getObject();
	
								// wordWrap
								wordWrap = ((Boolean)render.getPropertyByName("WordWrap").getObject()).booleanValue();
								// Here the render's own WordWrap property is always used; the
								// word-wrap flag given to applyStyle plays no part.
								xf.setWrap(wordWrap);
																
								String fontFace = (String)render.getPropertyByName("fontFace").getObject();       	    
								int fontStyle = getFontStyle(fontFace);
								String javaFontName = getFontName(fontFace);
								font.setFontName(javaFontName);
								if(fontStyle!=NOJFONT) {
									if(( fontStyle & Font.BOLD) == Font.BOLD) {
										font.setBoldStyle(true);
									} 
									if(( fontStyle & Font.ITALIC) == Font.ITALIC) {
										font.setItalic(true);
									} 
								} else {
						    		boolean bold = ((Boolean)render.getPropertyByName("fontBold").getObject()).booleanValue();
						    		boolean italic = ((Boolean)render.getPropertyByName("fontItalic").getObject()).booleanValue();
						    		font.setBoldStyle(bold);
						    		font.setItalic(italic);
								}
								
						   		ss = Unit.convertUnitToInch(((Integer) render.getPropertyByName("fontSize").getObject()));
						       	s = (short)(ss * 1440);
						    	font.setFontHeight(s );
	
	
				    	    // Link text is underlined only when links are enabled.
				    	    if(!enableLink)
				    	    	font.setUnderline((byte)0);
				    	    else
				    	    	font.setUnderline((byte)1);
					    	    // The font is complete at this point, so it can be registered with
					    	    // the sheet for its index.
					    	    font.setColor( (short)sheet.getColorIndex( fontColor ));
					    		xf.setAtrFnt( true );
					    		int fontIndex = sheet.getFontIndex( font );
					    		xf.setFontIndex( (short)(fontIndex) );							
								
								//alignment
	    	            	int alignment = ((Integer)render.getPropertyByName("alignment").getObject()).intValue(); 
				    		setAlignment(alignment);
								
								
								if ( background != -1 ) 
								{
									xf.setIcvFore( sheet.getColorIndex( background ));
									xf.setFls( 1 );
								}
								else
								{
									xf.setIcvBack( 0x40 );
								}

								// The Xf must be registered after all style changes, or the label
								// would point to an older style.
								xfIndex = sheet.getXfIndex( xf );
								BLabel bLabel = new BLabel( row,index , xfIndex , textValue, encoding );
								// The link covers just this one cell; it is null when links are
								// off, so the returned array then holds a null second entry.
								HLink hLink = enableLink ? new HLink( (short) row, (short) row, (short) index, (short) index, 
										   hyperLink, 3)
										   : null;								
								// Returns the label and the link as a record pair, which callers
								// handle in the same way as the pair from getCell.
								ret = new Biff[]{ bLabel,hLink }; 
							}
							else
							{
								// Without a row or column, this link is tied to the image and not
								// to a cell.
								HLink hLink = enableLink ? new HLink( hyperLink, 3) : null;
								ret = new ImageLink( value,width ,height ,hLink );
							}
						}
						else 
						{
							// Any other render is expected to be an AWT Component: it is sized to
							// its bounds and painted into an image of the same size.
							Rectangle bounds = render.getBounds();
							((Component)objRender).setBounds(bounds);
							Image image = HeadlessHelper.createImage(bounds.width , bounds.height );
							if ( image != null ) 
							{
								Graphics g = image.getGraphics();
								try
								{
									// The clip keeps the painting inside the image area.
									g.setClip( 0, 0, bounds.width , bounds.height );
									((Component)objRender).paint(g);
								}
								finally
								{
									// Disposed in finally so the graphics context is released even
									// if paint throws.
									g.dispose();
								}
								// This path always attaches an HLink, even when hyperLink is null
								// or links are disabled.
								ret = new ImageLink( image, width, height, new HLink( hyperLink, 3) );
							}
					}
				}
			}			
			catch( ClassNotFoundException ce )
			{
			}
			catch( InstantiationException ie )
			{
			}
			catch( IllegalAccessException ae )
			{
			} 
			
			return ret;
		}
    
    /**
     * Turns a database field into a typed cell chosen by its SQL column type. Returns null when
     * value is null, and a Blank when the data value is null and value is empty. Any exception in
     * the typed branches falls back to a text label.
     */
    Blank buildDbCell(DSDBField field, int row, GlobalWorksheet sheet, int wordWrapFlag)
    {
        Blank blnkCell;
        if(this.value == null)
            return null;
        // Starts as a Blank; if the DATE branch exits early because there is no format, the result
        // stays this Blank.
        blnkCell = new Blank(row, index, 0x000f);
        short fmtIndex;
        // Typed conversion only happens when there is a non-null data value; otherwise the text in
        // value, if any, becomes a label.
        if(field.getValue() != null && !(field.getValue().isNull()))
            try
            {
                double d = 0.0D;
                // Branch numbers are java.sql.Types constants; types not listed are written as
                // text.
                int colType = field.getValue().getColDesc().getSqlType();
                switch(colType)
                {
                default:
                    xfIndex = sheet.getXfIndex(xf);
                    blnkCell = new BLabel(row, index, xfIndex, value, encoding);
                    break;

                case -7: // BIT
                    xfIndex = sheet.getXfIndex(xf);
                    // Only "true" or "false", in any case, become boolean cells with value 1 or 0;
                    // any other text stays a label.
                    if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
                    {
                        int iValue = 0;
                        if(value.equalsIgnoreCase("true"))
                            iValue = 1;
                        blnkCell = new BoolErr(row, index, xfIndex, (byte)iValue, (byte)0);
                    } else
                    {
                        blnkCell = new BLabel(row, index, xfIndex, value, encoding);
                    }
                    break;

                case 5: // SMALLINT
                case -6: // TINYINT
                {
                    //Get number format from the format property of DSDBField.
                    String format = (String)field.getPropertyByName("Format").getObject();
                    // With no format, or the text "null", the number is written as a label and not
                    // as a numeric cell.
                    format = format.trim();
                    if(format == null || format.equals("") || format.equalsIgnoreCase("null"))
                    {
                        xfIndex = sheet.getXfIndex(xf);
                        blnkCell = new BLabel(row, index, xfIndex, value, encoding);
                    } else
                    {
                        // Spaces are removed from both the value and the format before the
                        // DecimalFormat is built. For example, "1 234" becomes "1234".
                        value = removeSpaces(value.trim());
                        // The DecimalFormat is used only for its positive prefix and suffix, which
                        // buildFormatPattern removes from the raw format and adds back as Excel
                        // literals.
                        DecimalFormat fmt = new DecimalFormat(ReportFormat.getOneFormat(colType, removeSpaces(format), locale).getPattern(), new DecimalFormatSymbols(locale));
                        try
                        {
                            //convert the format to excel format pattern.
                            String strFmt = buildFormatPattern(format, fmt.getPositivePrefix(), fmt.getPositiveSuffix());
                            // The Excel pattern is registered with the sheet, and its index is
                            // stored in xf before the xf index is taken, so the number cell
                            // carries the format.
                            fmtIndex = sheet.getFormatIndex(strFmt, encoding);
                            xf.setFormatIndex(fmtIndex);
                            xfIndex = sheet.getXfIndex(xf);
                            // The number is written from the field's DbNumber value, not by
                            // parsing the display text.
                            d = ((DbNumber)field.getValue()).doubleValue();
                            blnkCell = new BNumber(row, index, xfIndex, d);
                        }
                        catch(Exception e)
                        {
                            // When the format cannot be converted, the error is logged with the
                            // format, value, row, column and type, and the display text is written
                            // as a label.
                            LOG.error((new StringBuffer()).append("The number format is error, set the number value as String! Format(").append(format).append(")").append(" value(").append(value).append(")").append(" Row(").append(row).append(")").append(" Index(").append(index).append(")").append(" Type(").append(colType).append(")").toString());
                            blnkCell = new BLabel(row, index, xfIndex, value, encoding);
                        }
                    }
                    break;
                }
                case -5: // BIGINT
                case 2: // NUMERIC
                case 3: // DECIMAL
                case 4: // INTEGER
                case 6: // FLOAT
                case 7: // REAL
                case 8: // DOUBLE
                {
                    //Get number format from the format property of DSDBField.
                    String format = (String)field.getPropertyByName("Format").getObject();
                    // Same steps as the SMALLINT and TINYINT branch, for the wider numeric types.
                    format = format.trim();
                    if(format == null || format.equals("") || format.equalsIgnoreCase("null"))
                    {
                        xfIndex = sheet.getXfIndex(xf);
                        blnkCell = new BLabel(row, index, xfIndex, value, encoding);
                    } else
                    {
                        value = removeSpaces(value.trim());
                        DecimalFormat fmt = new DecimalFormat(ReportFormat.getOneFormat(colType, removeSpaces(format), locale).getPattern(), new DecimalFormatSymbols(locale));
                        try
                        {
                            //convert the format to excel format pattern.
                            String strFmt = buildFormatPattern(format, fmt.getPositivePrefix(), fmt.getPositiveSuffix());
                            fmtIndex = sheet.getFormatIndex(strFmt, encoding);
                            xf.setFormatIndex(fmtIndex);
                            xfIndex = sheet.getXfIndex(xf);
                            d = ((DbNumber)field.getValue()).doubleValue();
                            blnkCell = new BNumber(row, index, xfIndex, d);
                        }
                        catch(Exception e)
                        {
                            LOG.error((new StringBuffer()).append("The number format is error, set the number value as String! Format(").append(format).append(")").append(" value(").append(value).append(")").append(" Row(").append(row).append(")").append(" Index(").append(index).append(")").append(" Type(").append(colType).append(")").toString());
                            blnkCell = new BLabel(row, index, xfIndex, value, encoding);
                        }
                    }
                    break;
                }

                case 91: // DATE
                case 92: // TIME
                case 93: // TIMESTAMP
                {
                    // Unlike the number branches, this format is not trimmed. With no format, the
                    // branch exits and the cell stays Blank.
                    String format = (String)field.getPropertyByName("Format").getObject();
                    if(format == null || format.equals("") || format.equalsIgnoreCase("null"))
                        break;
                    String beforeMonth = "";
                    String afterMonth = "";
                    String excelFmt = format;
                    int length = format.length();
                    // A run of five or more M's is cut to four, which Excel shows as a full month
                    // name. For example, "MMMMM d, yyyy" becomes "MMMM d, yyyy".
                    int monthIndex = format.indexOf("MMMMM");
                    if(monthIndex >= 0)
                    {
                        if(monthIndex != 0)
                            beforeMonth = format.substring(0, monthIndex);
                        String tmpFmt = (new StringBuffer()).append(beforeMonth).append("MMMM").toString();
                        // afterMonth starts after the last M in the whole format, so any M found
                        // later in the format is dropped along with the text before it.
                        int last = format.lastIndexOf('M');
                        afterMonth = format.substring(last + 1, length);
                        excelFmt = (new StringBuffer()).append(tmpFmt).append(afterMonth).toString();
                    }
                    // A trailing " a" (AM/PM marker) becomes an escaped space plus AM/PM. For
                    // example, "hh:mm a" becomes "hh:mm\ AM/PM". A format shorter than two
                    // characters throws here and falls to the outer catch.
                    if(excelFmt.substring(excelFmt.length() - 2).equals(" a"))
                    {
                        String tmpFmt = (new StringBuffer()).append(excelFmt.substring(0, excelFmt.length() - 2)).append("\\ AM/PM").toString();
                        fmtIndex = sheet.getFormatIndex(tmpFmt, encoding);
                        xf.setFormatIndex(fmtIndex);
                    } else
                    {
                        fmtIndex = sheet.getFormatIndex(excelFmt, encoding);
                        xf.setFormatIndex(fmtIndex);
                    }
                    xfIndex = sheet.getXfIndex(xf);
                    // The display text is parsed back to a Date using the pattern from
                    // ReportFormat for this locale, then stored as an Excel date number; a parse
                    // failure falls to the outer catch.
                    blnkCell = new BNumber(row, index, xfIndex, DateUtil.getExcelDate(new SimpleDateFormat(ReportFormat.getOneFormat(colType, format, locale).getPattern(), locale).parse(value)));
                    break;
                }
                }
            }
            catch(Exception e)
            {
                // Any failure in the typed branches writes the display text with the current
                // style.
                xfIndex = sheet.getXfIndex(xf);
                blnkCell = new BLabel(row, index, xfIndex, value, encoding);
            }
        else
        if(value != null && value.length() > 0)
        {
            xfIndex = sheet.getXfIndex(xf);
            blnkCell = new BLabel(row, index, xfIndex, value, encoding);
        }
        return blnkCell;
    }
    
    Object getField(int row, GlobalWorksheet sheet, int wordWrapFlag)
    {
        // A null field gives an empty styled cell.
        Object obj = new Blank(row, index, 15);
        if(field == null)
            return obj;
        // Charts and pictures are returned unchanged for the caller to handle.
        if((field instanceof DSChartPlatform) || (field instanceof DSPicture)) 
            return field;
        else if(field instanceof Vector)
        {
            // Only the first DSField, SumInfo or custom render in the vector is turned into a
            // cell. It replaces that element in the same vector, which is then returned.
            Vector v = (Vector)field;
            for(int i = 0; i < v.size(); i++)
            {
                Object fieldTmp = v.elementAt(i);
                if((fieldTmp instanceof DSField) || (fieldTmp instanceof SumInfo) || (fieldTmp instanceof JRVisiableResult) && ((JRVisiableResult)fieldTmp).getObjectType() == 0x1000)
                {
                    v.setElementAt(getCell(row, fieldTmp, sheet, wordWrapFlag), i);
                    return v;
                }
            }

            return v;
        } else
        {
            return getCell(row, field, sheet, wordWrapFlag);
        }
    }
    
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so the static logger setup needs
     * no checked exception.
     */
    private static Class classForName(String strClassName)
    {
		try
		{
			return Class.forName(strClassName);
		}
		catch ( ClassNotFoundException cfe )
		{
			throw new NoClassDefFoundError(cfe.getMessage());		
		}
    }
    
    /**
     * Builds the record for one object. The result is a cell, a cell and HLink pair, a barcode
     * ImageLink or a render result. Barcodes and renders return early, without the page or URL
     * link.
     */
    Object getCell(int row, Object fieldObj,GlobalWorksheet sheet, int wordWrapFlag)
    {
         int pageNum = -1;
         String hyperlink = null;
         HLink hlink = null;
         Blank cell = new Blank(row, index, 15);
         // Styles must be applied before any cell asks the sheet for its xf index.
         applyStyle(sheet,wordWrapFlag);
        	if(fieldObj instanceof DSField ) {
	         	// Page links need pageCommunicator; without it pageNum stays -1.
	         	if ( pageCommunicator != null )
	         		pageNum = getPageNumber(pageCommunicator,(DSField)fieldObj);
	         	if ( pageNum != -1 )
	         	{
	         		// A link to a page inside the workbook, given by the page number as text.
	         		hlink =  new HLink( (short) row, (short) row, (short) index, (short) index, 
	         			   Integer.toString(pageNum), 8);
	         	}
	         	else	
	         	{
	         		// Fields that link to another communicator but found no page get no link; only
	         		// fields with no link communicator try a link-condition lookup.
	         		if ( ((DSField)fieldObj).getLinkComm() == -1 )
	        			{
	        				hyperlink = pageCommunicator==null?null: pageCommunicator.getLinkedInfo(((DSField)fieldObj).getLinkCondition());
	        				if ( hyperlink != null )
	        				{
	        					hlink =  new HLink( (short) row, (short) row, (short) index, (short) index, 
	        						   hyperlink, 3);
	        				
	        				}
	        			}
	         	}
        	}
		 	if(fieldObj instanceof DSDBField) {
		 		DSDBField dbField = (DSDBField)fieldObj;
		 		// Object type 264 is treated as a barcode and rendered as an image, bypassing the
		 		// cell and link built above.
		 		if(dbField.getObjectType() == 264) return createBarcodeCell( (DSBarcode)dbField, row, sheet);
		 		cell = buildDbCell(dbField, row, sheet, wordWrapFlag);    
		 	} 
		 	else if(fieldObj instanceof SumInfo) {
		 		SumInfo sumInfo = (SumInfo)fieldObj;
		 		// A summary writes its result field through the same database-cell path.
		 		cell = buildDbCell((DSDBField)sumInfo.result, row, sheet, wordWrapFlag);    
		 	} 
		 	else {
		 		// Render objects of type 0x1000 go to createRenderCell; everything else becomes a
		 		// text label.
		 		if ( fieldObj instanceof JRVisiableResult && ((JRVisiableResult)fieldObj).getObjectType() == 0x1000)
		 			return this.createRenderCell( (JRVisiableResult)fieldObj , row , sheet);
		 		xfIndex = sheet.getXfIndex(xf);
		 		cell = new BLabel(row, index, xfIndex, value, encoding);
		    }

        // A link turns the result into a record pair; otherwise only the cell is returned.
        if (hlink != null)
        {
        	return  new Biff[]{ cell, hlink };
        }
        else
        {
        	return cell;
        }
    }
    /**
     * Deletes every run of spaces by splicing the string around it. For example, "1 234  5"
     * becomes "12345". Other whitespace is kept.
     */
    String removeSpaces(String value) {
        int i = 0;
        for(int count = 0; (i = value.indexOf(' ', i)) != -1;)
        {
            count = 1;
            // count measures the whole run starting at i, so a run is removed in one step, and the
            // search resumes at the same i.
            for(int j = i + 1; j < value.length() && value.charAt(j) == ' '; j++)
                count++;

            String tmp = value;
            value = (new StringBuffer()).append(tmp.substring(0, i)).append(tmp.substring(i + count)).toString();
        }

        return value;
    }
    
    
    /**
     * Turns a report number format into an Excel pattern. A literal prefix or suffix is cut from
     * the format and wrapped as [$...]. Example: "$#,###" with prefix "$" becomes "#,###", then
     * "#,##0", then "[$$]#,##0".
     */
    String buildFormatPattern(String value, String prefix, String suffix) {
       String tmp = value;
       int iStart = 0;
       int iEnd = tmp.length();
       // Prefixes that hold '-' or '(' are left in the pattern as they are; prefix text is assumed
       // to start the format.
       if(prefix.length() != 0 && prefix.indexOf('-') == -1 && prefix.indexOf('(') == -1)
           tmp = tmp.substring(prefix.length(), iEnd);
       // Suffixes that hold '%' or ')' are left in the pattern, so percent and bracket forms keep
       // their normal meaning.
       if(suffix.length() != 0 && suffix.indexOf('%') == -1 && suffix.indexOf(')') == -1)
           tmp = tmp.substring(iStart, tmp.length() - suffix.length());
       int iPoint = tmp.indexOf('.');
       int iZero = tmp.indexOf('0');
       iEnd = tmp.length();
       // With no '0' placeholder, the pattern gets one, so Excel shows at least one digit.
       if(iPoint == -1 && iZero == -1)
       {
           // No decimal point: the last '#' becomes '0'. If there is no '#' either, the substring
           // call throws, and the caller writes a label.
           int iSpecial = tmp.lastIndexOf('#');
           String tmpHead = tmp.substring(0, iSpecial);
           tmpHead = (new StringBuffer()).append(tmpHead).append('0').toString();
           tmp = (new StringBuffer()).append(tmpHead).append(tmp.substring(iSpecial + 1, iEnd)).toString();
       } else
       if(iPoint != -1 && iZero == -1)
       {
           // With a point but no zero, the character just before the point becomes '0'. For
           // example, "#,###.##" becomes "#,##0.##".
           String tmpHead = tmp.substring(0, iPoint - 1);
           tmpHead = (new StringBuffer()).append(tmpHead).append('0').toString();
           tmp = (new StringBuffer()).append(tmpHead).append(tmp.substring(iPoint, iEnd)).toString();
       }
       if(prefix.length() != 0 && prefix.indexOf('-') == -1 && prefix.indexOf('(') == -1)
           tmp = (new StringBuffer()).append("[$").append(prefix).append(']').append(tmp).toString();
       if(suffix.length() != 0 && suffix.indexOf('%') == -1 && suffix.indexOf(')') == -1)
           tmp = (new StringBuffer()).append(tmp).append("[$").append(suffix).append(']').toString();
       return tmp;
    }
    /**
     * Maps the report's alignment codes 1 to 12 (left, center, right or justify, each with top,
     * center or bottom) to Excel horizontal and vertical codes.
     */
    void setAlignment(int iAlignment) {
    	//Setting Alignment
        int horAlignment = 0;
        int verAlignment = 0;
        switch(iAlignment)
        {
        case  1:   //(left,top)
		 		horAlignment = 1;
				verAlignment = 0;
		     	break;
		case  2:   //(center,top)
				horAlignment = 2;
			    verAlignment = 0;
				break;
		case  3:   //(right,top)
			 	horAlignment = 3;
			 	verAlignment = 0;
				break;
		case  4:   //(left,center)
				horAlignment = 1;
				verAlignment = 0x10;
				break;
		case  5:   //(center,center)
			 	horAlignment = 2;
			 	verAlignment = 0x10;
				break;
		case  6:   //(right,center)
			 	horAlignment = 3;
			 	verAlignment = 0x10;
				break;								
		case  7:   //(left,bottom)
			 	horAlignment = 1;
				verAlignment = 0x20;
				break;
		case  8:   //(center,bottom)
				horAlignment = 2;
				verAlignment = 0x20;
				break;
		case  9:   //(right,bottom)
				horAlignment = 3;
				verAlignment = 0x20;
				break;
		case  10:   //(justify,top)
				horAlignment = 5;
				verAlignment = 0;
				break;   	    
		case  11:   //(justify,center)
				horAlignment = 5;
				verAlignment = 0x10;
				break;
		case  12:   //(justify,bottom)
				horAlignment = 5;
				verAlignment = 0x20;
				break;						
  		// Unknown codes, including 0, give left and vertically centered.
  		default:
				horAlignment = 1;
				verAlignment = 0x10;
				break;
        }
        	xf.setAlignment( horAlignment );
        	xf.setVAlignment( verAlignment );
    }
    
    /**
     * Returns the style bits of a TrueType face, which callers test against Font.BOLD and
     * Font.ITALIC; for any other face it returns NOJFONT.
     */
    public static int getFontStyle(String fontName)
    {
        // FontSets.getFont is called before the TrueType check; its return value is not kept.
        FontSets.getFont(fontName, Font.PLAIN, 16);
        if(FontSets.isTrueType(fontName)) {
        	return FontSets.getTrueTypeFontStyle(fontName);
        } else {
        	return NOJFONT;
        }
    }
}
