/*
 * Holds the constants, settings and helpers shared by HTML exporters of report output; a subclass
 * implements publish, whose Stack result publishToZip hands to FilesToZip.zip. The constructors
 * split the given file name into baseName and exp, store the output path and frame and chart
 * flags, and then call init. The header, back-link and footer writers print through the shared
 * PrintWriter out, so out must be assigned before they run. Other helpers encode text, URLs and
 * file names, turn report units into pixels using resolution, pick CSS font sizes per browser
 * setting, map Java encoding and font names, wrap or clip text using FontMetrics, and write font,
 * color and border settings as '^'-terminated fields.
 */
package jet.report.html;

import guitools.toolkit.IntStack;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import jet.JResource;
import jet.bean.Filenames;
import jet.connect.DbBigInt;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.datastream.CommEnumeration;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.util.FilesToZip;
import jet.util.FontSets;
import jet.util.MessageDigestMaker;
import jet.util.PropertySetable;
import jet.util.TreeIterater;


/**
 * Subclasses own the writing of pages and must set out, and cssOut where they use it, before
 * calling the writer helpers below.
 */
public abstract class ExportToHtml0 
{
	/**
	 * 横方向位置定义常数。
	 */
	public final static int H_ALIGN_RIGHT  = 0;  ///< 表示右对齐。
	public final static int H_ALIGN_LEFT   = 1;  ///< 表示左对齐。
	public final static int H_ALIGN_CENTER = 2;  ///< 表示中央对齐。
	public final static int H_ALIGN_JUSTIFY= 3;  ///< 表示两端对齐。
    /**
	 * 竖方向位置定义常数。
	 */
	public final static int V_ALIGN_TOP    = 0;  ///< 表示顶端对齐。
	public final static int V_ALIGN_CENTER = 1;  ///< 表示居中对齐。
	public final static int V_ALIGN_BOTTOM = 2;  ///< 表示底端对齐。

  	
												
    /**
     * 组合位置定义常数。
     */
    public final static int ALIGN_LEFTTOP      	  = 1;       ///< 表示左上对齐。
    public final static int ALIGN_CENTERTOP    	  = 2;       ///< 表示中上对齐。
    public final static int ALIGN_RIGHTTOP     	  = 3;       ///< 表示右上对齐。
    public final static int ALIGN_LEFTCENTER   	  = 4;       ///< 表示左中对齐。
    public final static int ALIGN_CENTERCENTER 	  = 5;       ///< 表示中中对齐。
    public final static int ALIGN_RIGHTCENTER  	  = 6;       ///< 表示右中对齐。
    public final static int ALIGN_LEFTBOTTOM   	  = 7;       ///< 表示左下对齐。
    public final static int ALIGN_CENTERBOTTOM 	  = 8;       ///< 表示中下对齐。
    public final static int ALIGN_RIGHTBOTTOM  	  = 9;       ///< 表示右下对齐。
    public final static int ALIGN_JUSTIFYTOP      = 10;      ///< 表示两端中上对齐。
    public final static int ALIGN_JUSTIFYCENTER   = 11;      ///< 表示两端中中对齐。
    public final static int ALIGN_JUSTIFYBOTTOM   = 12;      ///< 表示两端中下对齐。   

	public final static int BORDERLINECOUNT = 4;       ///< 表示边框有4条边框。
	public final static int TOP    		   = 0;       ///< 表示顶部边框。
	public final static int LEFT   		   = 1;       ///< 表示左侧边框。
	public final static int BOTTOM 		   = 2;       ///< 表示从下部边框。
	public final static int RIGHT  		   = 3;       ///< 表示右侧边框。


	public final static String TEMP = ".tmp";
	public final static String EXP      = ".html";
    public final static String CSSEXP   = ".css";
    public final static String GIFEXP   = ".gif";
    public final static String JPEGEXP  = ".jpg";
    public final static String DATAEXP  = ".dat";

	public final static String[] alignments = { "left", "center", "right", "justify" };
	/**
	 * Indexed by TOP, LEFT, BOTTOM and RIGHT, whose values 0 to 3 follow the same order.
	 */
	public final static String[] BORDERLINENAME = new String[]{ "TopLine", "LeftLine", "BottomLine", "RightLine" };
	/**
	 * Six CSS border-style keywords; entries 3 and 4 both give dotted.
	 */
	public final static String[] borderStyle = new String[]{ "none", "solid", "dashed", "dotted", "dotted", "double" };
	public final static String[] shapeType = new String[]{ "default", "rect", "circle", "poly" };

	public final static String IDSEPARATOR     = "\n\t";
	public final static String STYLESEPARATOR  = " ";
	
	/**
	 * Localized link labels are read from JResource once, when the class loads; BACK is the text
	 * of the link written by writeBackLink.
	 */
	public final static String FIRST   = JResource.getMessage("HTML_FIRST");
	public final static String PREV    = JResource.getMessage("HTML_PREV");
	public final static String NEXT    = JResource.getMessage("HTML_NEXT");
	public final static String LAST    = JResource.getMessage("HTML_LAST");
	public final static String BACK    = JResource.getMessage("HTML_BACK");
	public final static String REFRESH = JResource.getMessage("HTML_REFRESH");


	public final static int  NOJFONT  = -1;
	public final static int  BASEFONTSIZE = 12;

	public final static int IE = 0;
	public final static int NETSCAPE = 1;
	public final static int MOZILLA = 2;

	public final static int BROWSERCOUNT = 3;
	public final static String[] BROWSER = new String[]{ "IE", "Netscape", "Mozilla" };
	
	public final static int VISIBLE = 0;
  	public final static int HIDDEN = 1;
  

  	public final static int OVERFLOWCOUNT = 2;
 	public final static String[] OVERFLOW = new String[]{ "VISIBLE", "HIDDEN" };

	public final static int FORMAT_DEFAULT = 0;	
	public final static int FORMAT_GIF  = 1;
	public final static int FORMAT_JPEG = 2;

	public final static int CHARTFORMATCOUNT = 3;
 	public final static String[] CHARTFORMAT = new String[]{ "Save in default format", "Save in GIF", "Save in JPEG" };
  	/**
  	 * Starts as FORMAT_GIF; setChartFormat replaces it only with values from FORMAT_DEFAULT to
  	 * CHARTFORMATCOUNT - 1.
  	 */
  	protected int picFormat = FORMAT_GIF;

    protected OutputStream _htmlStream;
    protected OutputStream _cssStream;
  	protected String  _exportPath;
    protected StringBuffer _cssBuffer;  	

  	public void setOverflowType(int type){
  		overflowType = type;
  	}
  	public int getOverflowType(){
  		return overflowType;
  	}

 	
 	/**
 	 * Blocks the calling thread until the image has finished loading, using a MediaTracker on a
 	 * throwaway Container; a null image returns at once, and an interruption prints its stack
 	 * trace and returns without waiting further.
 	 */
 	void waitImage(Image image){
 		MediaTracker tracker=new MediaTracker(new Container());
 		if (image != null) {
 			tracker.addImage(image,0);
 			try {
 				tracker.waitForID(0);
 			} catch (InterruptedException e) {
 				e.printStackTrace();
 			}
 		}
 	}
 	
	/**
	 * Closes the body and html elements that writeHeader or the subclass opened; out must already
	 * be set.
	 */
	void writeFooter() {
		out.print("\n</body>\n</html>");
	}


	boolean isPjaToolkit(){
		// Compares the class name of the default AWT toolkit with one fixed toolkit class name.
		return Toolkit.getDefaultToolkit().getClass().getName().equals("com.eteks.awt.PJAToolkit");
	}


	public void setNoMargin(boolean noMargin){
		this.noMargin = noMargin;
	}
	
	void writeHeader(String pageTitle) {

		StringBuffer buffer = new StringBuffer(512);
		// The communicator's Java encoding name goes through mapEncoding, so for example "UTF8" is
		// written into both meta tags as "utf-8".
		String encoding=mapEncoding(this.communicator.getEncoding());
		buffer.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD html 4.0 Transitional//en\">")
			.append("\n<html>\n<head>\n\t<meta name=\"GENERATOR\" Content=\"JReport\">")
			.append("\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css; " +
					"charset=").append(encoding).append("\">")
			.append("\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; " +
					"charset=").append(encoding).append("\">")
			.append("\n\t<title>").append(pageTitle).append("</title>");

        // A framed, non-embedded page links the external stylesheet baseName.css and closes head
        // itself; in every other case only an inline style element is opened, and the caller must
        // write the CSS rules and close style and head.
        if(this.framed && !this.embed){
            buffer.append("\n\t<link rel=STYLESHEET type=\"text/css\" href=\"")
                  .append(baseName).append(CSSEXP).append("\">")
                  .append("\n</head>")
                  .append("\n<body topmargin=0 leftmargin=0 marginwidth=0 marginheight=0");

			// The background of header info 0 becomes the body bgcolor as six hex digits from
			// getColor; a null background adds no attribute.
			Color bgcolor = (this.communicator.getHeaderInfo(0)).background;
	        if( bgcolor != null ) {
	          	buffer.append(" bgcolor=#").append(getColor(bgcolor));
	        }
		    buffer.append('>');
        }
        else{
            buffer.append("\n\t<style type=\"text/css\">\n");
        }

		out.print(buffer.toString());
	}

	/**
	 * Splits tag at its underscores: for tag "rpt_3_x", ref is "rpt" and the page part is "rpt_3".
	 * Unframed output links to "rpt.html#rpt_3", and framed output links to "rpt_3.html" when exp
	 * is ".html". The tag needs at least two underscores, or substring receives -1 and throws
	 * StringIndexOutOfBoundsException.
	 */
	void writeBackLink(String tag, boolean isTop){

	  StringBuffer buffer = new StringBuffer(512);
	  int index=tag.indexOf("_");
	  String ref=tag.substring(0,index);
	  if(!framed){	  
	      String pageref=tag.substring(0,tag.indexOf("_",index+1));
		// The div id is index1 for a link at the top of the page and index3 for one at the bottom.
		buffer.append("\n<div id=index").append(isTop ? '1' : '3').append('>')
		.append("\n\t<a href=\"").append(ref).append(exp)
		.append("#").append(pageref).append("\">")
		.append(BACK).append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
	  }else{
	  	String link = tag.substring(0,tag.indexOf("_",tag.indexOf("_")+1));
	  	buffer.append("\n<div id=index").append(isTop ? '1' : '3').append('>')
		.append("\n\t<a href=\"").append(link).append(exp).append("\">")
		.append(BACK).append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
	
	  }
          buffer.append("\n</div>\n");
	
		if( buffer.length() > 0) {
	        out.print(buffer.toString());
		}
	}

	/**
	 * 获取Java字体所对应的字体名称。
	 *
	 * @param	fontName Java字体名称
	 * @return	该Java字体对应的字体名称
	 */
	public static String getFontName(String fontName)
	{
	   	// Hashtable is synchronized, so lookups and cache inserts from several threads do not
	   	// corrupt the map.
	   	String name = (String)fontNames.get(fontName);
	   	if( name == null || name.length() == 0)
		{
			// 映射表中没有时，使用字体集中该字体的英文名称，并缓存结果。
			Font touchFont = FontSets.getFont(fontName, Font.PLAIN, 16);
			// Names that are missing or map to an empty value get the English face name of the
			// 16-point plain FontSets font, in single quotes; the result is cached, so later calls
			// skip FontSets.
			name = '\'' + touchFont.getFontName(Locale.ENGLISH) + '\'';
			fontNames.put(fontName, name);
	   	}
	   	return name;
	}

	public void setBrowser(int browser){
		// Values outside IE to BROWSERCOUNT - 1 are ignored, so browser keeps its previous value,
		// which is 0 (IE) by default.
		if(browser >= IE && browser < BROWSERCOUNT)
			this.browser = browser;
	}

	/**
	 * Returns the object held by the ExternalCSSClassValue property as a String, or null when the
	 * object has no such property.
	 */
	String getExternalCSSClass(JRObjectResult obj){
		String cssClass = null;
		if(obj.getPropertyByName("ExternalCSSClassValue") != null)
			cssClass = (String)obj.getPropertyByName("ExternalCSSClassValue").getObject();
		return cssClass;
	}

	/**
	 * Maps logical Java font names to CSS font-family values; names with spaces are stored in
	 * single quotes so they can be placed straight into a style rule.
	 */
	static final Hashtable fontNames = new Hashtable();
	static {
		fontNames.put("Default", "Arial");
    	fontNames.put("Dialog", "Arial");
    	fontNames.put("SansSerif", "Arial");
    	fontNames.put("Serif", "'Times New Roman'");
  	    fontNames.put("Helvetica", "sansserif");
	    fontNames.put("TimesRoman", "serif");
    	fontNames.put("Courier", "'Courier New'");
    	fontNames.put("DialogInput", "'Courier New'");
    	fontNames.put("ZapfDingbats", "WingDings");
  	}

	/**
	 * Keys are upper-case Java encoding names because mapEncoding upper-cases its argument before
	 * the lookup.
	 */
	static final Hashtable encodings = new Hashtable();
	static {
		encodings.put("MS932","Shift-JIS");
		encodings.put("EUC_JP","EUC-JP");
		encodings.put("SJIS","Shift-JIS");
		encodings.put("ISO2022JP","ISO2022JP");
		encodings.put("UTF8","utf-8");
		
	}
    public  int getResolution()
    {
        return resolution;
    }
    
    public  void setResolution(int pixelPerInch){
    	resolution=pixelPerInch;
    }	
    
	/**
	 * Writes a color as its signed ARGB int followed by '^'. Null writes -1, and opaque white,
	 * whose getRGB is also -1, is written as -2 so a reader can tell the two apart; for example,
	 * opaque red becomes "-65536^".
	 */
	void appendColor(StringBuffer buffer, Color color){
		if( color == null) {
			buffer.append("-1").append('^');
		} else {
			String val = Integer.toString(color.getRGB());
			if( ! val.equals("-1") ) { 
				buffer.append(val).append('^');
			} else {
				buffer.append("-2").append('^'); 
			}
		}

	}
    public void setSeparator(boolean hyperlink,boolean separator)
    {
  	  this.hyperlink=hyperlink;
  	  this.separator=separator;
    }
    public void setTitle(String title){
    	if(title!=null)
    	 this.title=title;
    }
    /**
     * With no title the label is returned; otherwise the text after the last underscore is
     * dropped, so "Sales_1" gives "Sales" and "Sales" stays "Sales".
     */
    public String getTitle(String label)
    {
    	if(title==null)
    	  return label;
	if(title.lastIndexOf('_')!=-1)
	  return title.substring(0,title.lastIndexOf('_'));
	else
    	 return title;
    }



	// 用于避免拆分的时候让禁用字符单独出现在行首
	private boolean canNotBeginChar(char ch){
		// Whitespace, dashes, closing brackets, other punctuation and paragraph separators count
		// as characters that should not start a wrapped line; lineBreaker keeps them at the end of
		// the previous line.
		int type=Character.getType(ch);
		boolean ret=false;
		if (Character.isWhitespace(ch) || type == Character.DASH_PUNCTUATION
			|| type == Character.END_PUNCTUATION
			|| type == Character.OTHER_PUNCTUATION 
			|| type == Character.PARAGRAPH_SEPARATOR ) {
				ret = true;	
		}
		return ret;
	}
	
 	public void setAbsoluteFontSize(boolean absolute){
 		this.absolute = absolute;
 	}

	/**
	 * Returns a one-letter type code, used by getDbValueString, for the first instanceof test that
	 * matches; any other class, and null, gives 'S'.
	 */
	protected char getDBValueChar(DbValue dbval){

		if(dbval instanceof DbDate)
			return 'D';
		else if(dbval instanceof DbTime)
			return 'T';
		else if(dbval instanceof DbTimestamp)
			return 'P';
		else if(dbval instanceof DbBigInt)
			return 'B';
		else if(dbval instanceof DbDouble)
			return 'O';
		else if(dbval instanceof DbDecimal)
			return 'C';
		else if(dbval instanceof DbInteger)
			return 'I';
		else if(dbval instanceof DbSmallInt)
			return 'A';
		else if(dbval instanceof DbTinyInt)
			return 'Z';
		else
			return 'S';
	}

	/**
	 * Writes face, style bits and pixel size as three '^'-terminated fields; bold italic gives
	 * style 3 (Font.BOLD | Font.ITALIC). The FontFace, Bold, Italic and FontSize properties must
	 * all exist, or getPropertyByName(...).getObject() throws.
	 */
	void appendFont(StringBuffer buffer, PropertySetable grid){
		String fontname = (String)grid.getPropertyByName("FontFace").getObject();
		buffer.append(fontname).append('^');
		int fontstyle = Font.PLAIN;
		if( ((Boolean)grid.getPropertyByName("Bold").getObject()).booleanValue() ) {
			fontstyle |= Font.BOLD;
		}
		if( ((Boolean)grid.getPropertyByName("Italic").getObject()).booleanValue() ) {
			fontstyle |= Font.ITALIC;
		}
		buffer.append(Integer.toString(fontstyle)).append('^');
		
		int fontsize = ((Integer)grid.getPropertyByName("FontSize").getObject()).intValue();
		int pixfontsize =convertUnitToPixel(fontsize);
		buffer.append(Integer.toString(pixfontsize)).append('^');

	}



	/**
	 * Replaces every occurrence of oldch with newStr by copying the text between matches; for
	 * example, "a^b^c" with '^' and "%5E" gives "a%5Eb%5Ec". A string without oldch is returned as
	 * the same object.
	 */
	String replaceChar(String str, char oldch, String newStr) {
		int ind = str.indexOf(oldch);
		if( ind != -1 ) {
			StringBuffer tmp = new StringBuffer(str.length() + newStr.length() );
			int offset = 0;
			do {
				tmp.append(str.substring(offset, ind));
				tmp.append(newStr);
				offset = ind + 1;
			} while( (ind = str.indexOf(oldch, ind+1)) != -1 );
			tmp.append(str.substring(offset));
			str = tmp.toString();
		}
		return str;
	}

	/**
	 * Only names starting with '*' are passed to FontSets; every other name gives -1, the same
	 * value as NOJFONT.
	 */
	public static int getFontStyle(String fname) {
		int result = -1;
		if( fname.startsWith("*")) {
			result = FontSets.getTrueTypeFontStyle(fname);
		}
		return result;
	}


	/**
	 * Splits str into lines that each fit width pixels and returns them in order; a string of
	 * length 0 or 1, or one that already fits, comes back as a single element.
	 */
	public Vector lineBreaker(String str, int width, FontMetrics fm){
		Vector v=new java.util.Vector();

		if(str.length() > 1 && fm.stringWidth(str) > width) {


			int perCharWidth=0;
	
			// The average advance over the font's width table gives a first guess at how many
			// characters fit; the two loops below then refine it with real measurements.
			int[] widths = fm.getWidths();
			int tmpWidth = 0;
			for( int i = 0; i < widths.length; i ++ ) {
				tmpWidth += widths[i];
			}
				perCharWidth=tmpWidth/widths.length;
	
			// Example with every character 10 pixels wide, width 50 and "hello world": index is 5,
			// which already fits exactly. No break character lies before it, so bi stays 5, the
			// space is then pulled onto the first line, and the result is "hello " and "world".
			int index = (int)((double)width/(double)perCharWidth);
			do { // seperate to two parts
				int len = str.length();
				int ii = index >= len ? len : index;
				// 1、先把换点向后移到宽度允许的位置，再回退到不超出单元格宽度的位置
				while(fm.stringWidth(str.substring(0, ii)) < width && ii < len)
				{
					ii++;
				}
				while(fm.stringWidth(str.substring(0, ii) ) > width && ii > 0)
				{
					ii--;
				}

				// 2、如果换点位于两个字符之间，找到第一个允许换行的断点作为真正的换点
				int bi = ii;
				// Moves back to just after the last break character (whitespace, paragraph
				// separator or ideograph); if there is none, the measured fit point ii is used, so
				// a long word is cut mid-word.
				while(bi > 0 && !isBreakChar(str.charAt(bi - 1)))
				{
					bi--;
				}
				// 如果没有找到合适的断点，换行点即为索引处位置
				if(bi == 0)
				{
					bi = ii;
				}

				// 3、如果换点之后的字符串中，有非断点字符串，把换点向后移。
				int nb_index = -1;
				int bf_index = bi;
				int len2 = str.length();
				// Pulls forbidden line starters onto the current line. If that overflows the width
				// on a non-whitespace character, the search stops and the break moves back to an
				// earlier break character.
				while(bf_index < len2 && canNotBeginChar(str.charAt(bf_index)) )
				{

					bf_index++;
					int strWidth = fm.stringWidth(str.substring(0, bf_index));
					if( strWidth > width && !Character.isWhitespace(str.charAt(bf_index-1)) )
					{
						--bf_index;
						nb_index = bi;
						break;
					}
				}
				// 如果真正换行位置的后一个字符为非断点字符，断点向前回退
				if(nb_index != -1)
				{
					bi = nb_index;
					while(bi > 0 && !isBreakChar(str.charAt(bi)))
					{
						bi--;
					}
					if(bi > 0)
					{
						bf_index = bi;
					}
					else
					{
						bf_index = nb_index;
					}
				}


				// 找到真正的换行点
				bi = bf_index;

				// Forces at least one character per line so the loop always shortens str and ends.
				if(bi ==0) bi=1;
					v.addElement(str.substring(0, bi));
				str = str.substring(bi);
			} while( fm.stringWidth(str) > width && str.length() >1);
			if( str.length() > 0) {
				v.addElement(str);
			}
			return v;
		} else {
			v.addElement(str);
			return v;
		}
	}






  	/**
  	 * Zips what publish returns into path/baseName.zip; returns baseName when FilesToZip.zip
  	 * reports success, and null otherwise.
  	 */
  	public String publishToZip()
        throws IOException
    {
        String zipfile=path+File.separatorChar+baseName+".zip";
        if(FilesToZip.zip(zipfile,publish()))
      	  return baseName;
       else
      	  return null; 
    }
    public void setChartApplet(boolean chartApplet)
    {
		this.chartApplet=chartApplet;
    }

  	public void setChartFormat(int picFormat)
  	{
		if(picFormat >= FORMAT_DEFAULT && picFormat < CHARTFORMATCOUNT) this.picFormat = picFormat;
  	}

    /**
     * Leaves path, exp, baseName and title null, so callers that need file output must use the
     * other constructors.
     */
    public ExportToHtml0(Communicator comm){
		this.communicator=comm;
		init();
	}
        public ExportToHtml0(Communicator comm,String path,String exp,boolean chartApplet,boolean frame)
        {
             this.communicator=comm;
             this.path=path;
             // The extension starts at ".htm": "sales.html" gives baseName "sales" and exp
             // ".html", while "sales" gives baseName "sales" and exp ".html".
             int ind=exp.indexOf(".htm");
			 if(ind==-1)
			 {
				  this.exp=EXP;
				  this.baseName=exp;
			 }
			 else
			 {
				  this.exp=exp.substring(ind);
				  this.baseName=exp.substring(0,ind);
			 }
	     this.chartApplet=chartApplet;
	     this.framed=frame;
  		 hyperlink=true;
  		 separator=true;
  		this.absolute = true;		// 默认是绝对字号
  		this.noMargin = false;
	     // title is still null at this point, so it starts as baseName; it is copied before init
	     // trims baseName, so it keeps any surrounding spaces.
	     if(title==null)
	      this.title=baseName;
	     else
	      this.title=title;
	 	 init();
        	
        }
       public ExportToHtml0(DSPage page,String path,String exp,boolean chartApplet,boolean frame)
        {
             this.page=page;
             this.path=path;
             // Unlike the Communicator constructor, this one splits at the first dot, so "a.b.htm"
             // gives baseName "a" and exp ".b.htm"; communicator stays null here.
             int ind=exp.indexOf(".");
			 if(ind==-1)
			 {
				  this.exp=EXP;
				  this.baseName=exp;
			 }
			 else
			 {
				  this.exp=exp.substring(ind);
				  this.baseName=exp.substring(0,ind);
			 }
	     this.chartApplet=chartApplet;
	     this.framed=frame;
  		 hyperlink=true;
  		 separator=true;
  		this.absolute = true;		// 默认是绝对字号
	     if(title==null)
	      this.title=baseName;
	     else
	      this.title=title;
	 	 init();
        	
        }

        /**
         * Appends the file path/filename to fos in 4096-byte chunks and then deletes the source
         * file. On an I/O error the input is closed and the exception is rethrown without
         * deleting. fos stays open and belongs to the caller.
         */
        void copyFile(String filename,FileOutputStream fos)throws IOException{
		byte[] buf=new byte[4096];
		int howmanybytes;
		File file=new File(path,filename);
		FileInputStream in =new FileInputStream(file);
		try {
			while( (howmanybytes=in.read(buf))!=-1) 
				fos.write(buf,0,howmanybytes);
			in.close();
			file.delete();
		} catch(IOException iox) { 
			in.close();
			throw iox;
		}
	}

	String ensureNonEmpty(String str) {
		if( str.length() == 0 ) {
			str = str + ' '; // add a space to make it preserve it's height!
		}
		return str;
	}

	public static String getColor(Color col)
	{
		// For an opaque color, getRGB has alpha ff, so dropping the first two hex digits leaves
		// RRGGBB; for example, red gives "ff0000".
		return Integer.toHexString(col.getRGB()).substring(2);
	}

        /**
         * Resolves a field's drill link to a page number across all communicators: -1 when the
         * field has no linked communicator index, the communicator is missing, or the link
         * condition finds no page.
         */
        int getPageNumber(Communicator comm,DSField lblField){

		int commno=lblField.getLinkComm();
		if(commno!=-1){
			Communicator linkedComm = comm.getLinkedComm(commno);
			if(linkedComm!=null){
				int linkpage = linkedComm.getLinkedPage(lblField.getLinkCondition());
   
				if(linkpage>=0)
					return getPageNumber(comm,commno,linkpage);
			}
		}
		return -1;

	}

        /**
         * Walks the communicator tree from this.communicator in iteration order, adding each
         * visited communicator's page count until it reaches the linked one. For example, local
         * page 3 in the second communicator after a first with 10 pages gives 13.
         */
        int getPageNumber(Communicator comm,int commno,int pageno){
		
		if(commno==-1 && pageno==-1)
			return pageno;

		TreeIterater tt=new TreeIterater(new CommNode(this.communicator),false);
         
		Communicator linkedComm = comm.getLinkedComm(commno);
        CommNode cn=null;
    	while(( cn=(CommNode)tt.next())!=null){
    		Communicator cc=cn.getComm();
    		if(cc==linkedComm){
    			return pageno;
    		}
    		else
    			pageno=pageno+cc.getPageNum();
    	}
    	
    	return pageno;
	}


	private boolean isBreakChar(char ch) {// 判断字符是否能作为断行点
		int type = Character.getType(ch);
		boolean ret = false;
    	// 能作为断行点的字符包括：空白字符、段落分隔符、中文字符
		if ( Character.isWhitespace(ch) || type == Character.PARAGRAPH_SEPARATOR
			||(ch >'一' && ch < '鿿')) {
				ret = true;	
		}
		return ret;
	}
	
	/**
	 * Absolute mode writes pixels, for example "16px;". Otherwise the size is turned into points
	 * (inches × 72): IE gives em relative to BASEFONTSIZE, so 18pt becomes "1.5em;"; NETSCAPE
	 * gives "18pt;"; any other browser gets "12pt".
	 */
	String getFontSize(int fontsize) {
		String result =null;
		if (this.absolute) {
			int fs = convertUnitToPixel(fontsize);
			result = new StringBuffer().append(fs).append("px;")
			.toString();
		} else {
		double fs72 =Unit.convertUnitToInch(fontsize)*72;

		switch(this.browser) {
			case IE:
				result = new StringBuffer().append(format.format(fs72/BASEFONTSIZE)).append("em;")
					.toString();
				break;
			case NETSCAPE:
				result = new StringBuffer().append((int)fs72).append("pt;")
					.toString();
				break;
			default:
				result = "12pt";
				break;
			}
	
		}

		return result;
	}

	/**
	 * Replaces each character in \ / : * ? " < > | with '-', so "a/b:c" becomes "a-b-c".
	 */
	String escapeFileName(String file){
		int len = file.length();
		char cur;
		StringBuffer result = new StringBuffer();

		cur = '-';
		for( int i = 0; i < len; i++ ) {
			char ch = file.charAt(i);
			switch(ch) {
				case '\\' :
				case '/'  :
				case ':'  :
				case '*'  :
				case '?'  :
				case '"'  :
				case '<'  :
				case '>'  :
				case '|'  : 
					result.append('-');
					break;
				default: 
					result.append(ch);
			}
		}
		return result.toString();
	}
	


	/**
	 * Splits the string at the listed delimiters, passes each run between them to
	 * J13URLEncoder.encode with utf-8, and keeps the delimiters unencoded; for example, "a b/c"
	 * becomes the encoded "a", a space, the encoded "b", "/" and the encoded "c". If encoding
	 * fails, that run is dropped and the error is logged.
	 */
	String encodeUrl(String s) {
		StringBuffer retval = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case ' ':
				case '"':
				case '#':
				case '&':
				case '\'':
				case '(':
				case ')':
				case ',':
				case '/':
				case ':':
				case ';':
				case '<':
				case '=':
				case '>':
				case '?':
				case '{':
				case '}':
					try {
						retval.append(J13URLEncoder.encode(temp.toString(), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						if (logger.isErrorEnabled() ) {
							logger.error("Export html url encode error!", e);
						}		
					}
					retval.append(ch);
					temp = new StringBuffer(); // start a new part after the delimiter
					break;
				default:
					temp.append(ch);
					break;
			}
		}
		try {
			retval.append(J13URLEncoder.encode(temp.toString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			if (logger.isErrorEnabled() ) {
				logger.error("Export html url encode error!", e);
			}		
		}
		return retval.toString();
	}


	abstract public Stack publish() throws IOException;
        
public void setLastPage(String label){
	this.lastPageLabel = label;
}
/**
 * Same head as writeHeader, but it always opens an inline style element and never writes body; the
 * caller must close style and head.
 */
void writeSimpleHeader(String pageTitle) {

		StringBuffer buffer = new StringBuffer(512);
		String encoding=mapEncoding(this.communicator.getEncoding());
		buffer.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD html 4.0 Transitional//en\">")
			.append("\n<html>\n<head>\n\t<meta name=\"GENERATOR\" Content=\"JReport\">")
			.append("\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css; " +
					"charset=").append(encoding).append("\">")
			.append("\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; " +
					"charset=").append(encoding).append("\">")
			.append("\n\t<title>").append(pageTitle).append("</title>");

            buffer.append("\n\t<style type=\"text/css\">\n");

		out.print(buffer.toString());
	}

	public int convertUnitToPixel(int valueInUnit)
	{
		// Relies on resolution, which stays -1 until setResolution is called.
		return Unit.convertUnitToPixel(valueInUnit, resolution);
	}
	
	
	/**
	 * Looks the key up in upper case, so "utf8" maps to "utf-8"; an unknown name is returned
	 * unchanged, in its original case.
	 */
	public String mapEncoding(String enc){
		String sysncoding=enc;
		String key=enc.toUpperCase();
		if(encodings.get(key)!=null)
			 sysncoding=(String)encodings.get(key);
		return sysncoding;
	}
	
	/**
	 * Returns an empty string for null, because the buffer version appends nothing then.
	 */
	public static String HTMLEncode(String str ){
		StringBuffer sb=new StringBuffer();
		HTMLEncode(str,sb);
		return sb.toString();
	}
	/**
	 * Null appends nothing. Spaces become &nbsp; so that runs of spaces keep their width in HTML.
	 */
	public static void HTMLEncode(String str, StringBuffer sb) {
		if (str == null) {
			return;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);

			switch (c) {
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '"':
					sb.append("&quot;");
					break;
            case ' ':
                sb.append("&nbsp;");
                break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
	}

	/**
	 * The textAlign values match the H_ALIGN constants: 0 right, 1 left, 2 center, 3 justify.
	 */
	String clipString(String s, Font f,int textAlign,int width) {
		return clipString(s, f, textAlign, width, false);
	}
	String clipString(String s, Font f,int textAlign,int width, boolean isChart) {
		boolean isLeft = false;
	
		Toolkit tkt=Toolkit.getDefaultToolkit();
		FontMetrics fm = tkt.getFontMetrics(f);
		int len = fm.stringWidth(s);
	
		// Left and justify drop characters from the end, right drops them from the start, and
		// center alternates, end first; width is tracked by subtracting each removed character's
		// width. Any other align value is returned unclipped.
		while( len > width && !isChart) {		// text in charts is not clipped
			if( textAlign== 1|| textAlign==3||
				(textAlign==2 && !isLeft)) {
				len -= fm.charWidth(s.charAt(s.length() - 1 ));
				s=s.substring(0,s.length() - 1 );
			} else if(textAlign==0|| (textAlign==2) ) {
				len -= fm.charWidth(s.charAt(0));
				s=s.substring(1);
			} else {
				return s;
			}
			isLeft = isLeft ? false : true;
		}
		return s;
	}
 
	
	/**
	 * type must be the code getDbValueChar gives for dv, or the cast throws ClassCastException. A
	 * null or SQL-null value gives "NaN", and codes 'S' and 'B' use toString.
	 */
	protected String getDbValueString(DbValue dv,char type){
		Object objval = null;
		String strval = null;
		if(dv==null || dv.isNull())
			strval="NaN";
		else if( type == 'T' || type == 'D' || type == 'P'){
			DbDateTime dt = (DbDateTime)dv;
			strval=String.valueOf(dt.get());
		}
		else if(type=='O'){
			DbDouble dd=(DbDouble)dv;
			strval=String.valueOf(dd.get());
		}
		else if(type=='C'){
			DbDecimal dc=(DbDecimal)dv;
			strval=String.valueOf(dc.get());
		}
		else if(type == 'I'){
			DbInteger di=(DbInteger)dv;
			strval=String.valueOf(di.get());
		}
		else if(type == 'A'){
			DbSmallInt ds=(DbSmallInt)dv;
			strval=String.valueOf(ds.get());
		}
		else if(type == 'Z'){
			DbTinyInt dt=(DbTinyInt)dv;
			strval=String.valueOf(dt.get());
		}
		else
			strval=dv.toString();
		return strval;
	}

	/**
	 * 获取打印对象相对于包含该对象的栏或页对象的顶部偏移。
	 *
	 * @return	打印对象相对于包含该对象的栏或页对象的顶部偏移
	 */
	int getY(JRVisiableResult obj, int pageHeaderH)
	{
		// Objects placed directly on a page keep their own y.
		if(obj.getParent() instanceof DSPage)
			return obj.getY();
		// 主报表段取原始坐标值，以免移位叠加
		else if(obj.getStartYPos() == 0)
			return obj.getY() - pageHeaderH;
		// 子报表段不能取原始坐标值，因为子报表的页段坐标不是相对于当前页顶部的坐标
		else
		{
			// Objects that are not sections, with a non-zero start position, are placed at 0.
			if( ! (obj instanceof DSSection) )
				return 0;

			int reptPageHeaderH = -1;
			int y = 0, pageNtY = 0;
		    // 对子表的页页眉在栏页眉显示在段内的情况进行特殊处理。
			if(obj.getStartYPos() != 0)
			{
				if (obj instanceof DSSection) {
					JRObjectResult parent = (JRObjectResult)((DSSection)obj).getParent();
					// 33：子报表对象类型
					if (parent.getObjectType() == DSTemplatible.SUB_REPORT && ((Boolean)((DSSubReport)parent).getPropertyByName("Embedded").getObject()).booleanValue()) {
						DSSubReport sub = (DSSubReport)parent;
						reptPageHeaderH = Math.max(0, sub.getPPHeaderH());
						pageNtY = Math.max(0,((DSSection)obj).getY() - sub.getStartYPos());
					}
				}
				
				// For a section in an embedded subreport, y is the larger of the subreport's page
				// header height and the section's offset from the subreport start; for example,
				// header 20, section y 150 and start 100 give 50. Any other parent gives 0.
				int vpos = Math.max(reptPageHeaderH, pageNtY);
				
				if (vpos > 0)
					y = vpos;
				else
					y = 0;
				
			}
			return y;
		}
	}
	void appendBorder(StringBuffer buffer, PropertySetable grid){
		int bstyle = ((Integer) grid.getPropertyByName("BorderStyle").getObject()).intValue();
		int bsize = ((Integer) grid.getPropertyByName("BorderSize").getObject()).intValue();
		// Packs the style into the high 16 bits and the pixel size into the low bits; style 1 with
		// 2 pixels gives 65538.
		int bstyleandsize = bstyle << 16 | convertUnitToPixel(bsize);
		buffer.append(Integer.toString(bstyleandsize)).append('^');
	}

	  /**
	   * Turns a missing class into NoClassDefFoundError, so the failure surfaces while the static
	   * logger field is initialized.
	   */
	  private static Class loadClass(String name) {
	      try {
	          return Class.forName(name);
	      } catch (ClassNotFoundException execption) {
	          throw new NoClassDefFoundError(execption.getMessage());
	      }
	  }


	public static final int INDEXHEIGHT;
    static {
        // 索引栏高度：0.25英寸
        INDEXHEIGHT = Unit.convertInchToUnit(0.25);
    }

  	protected String logKey = JRLoggingUtil.getNDC();

    private static JRLogger logger = (JRLogger) JRLogger.getLogger(loadClass("jet.report.html.ExportToHtml0").getName());

	public void setURL(String url){
       this.url=url;
	}
	public void setURI(String uri){
       this.uri=uri;
	}

	/**
	 * Each constructor calls this last; it creates a fresh MessageDigestMaker and trims the base
	 * name when one was given.
	 */
	void init(){
		digest = new MessageDigestMaker();
		if(baseName != null)
			baseName = baseName.trim();
	}

	public void setEmbed(boolean embed){
		this.embed = embed;
	}

	/**
	 * Writes nothing for a null color; otherwise, for example, prefix "\n\t", property "color" and
	 * red give "\n\tcolor:#ff0000;".
	 */
	void appendColorStyle(StringBuffer buffer, String prefix, String property, Color color){
		if(color != null)
			buffer.append(prefix).append(property).append(":#").append(getColor(color)).append(';');
	}
    
    int tempCounter;
    int numPages;

	int browser;	// type IE, NETSCAPE, MOZILLA with default=IE

    int lastIndex;
    int pageIndex = -1;
	String path;
	String baseName;
	String exp;
	String title;
    String url;
	String uri;
	Vector entries = null;

    public Stack files = null;
    Stack nodeStack;
    Stack sectionStack;
    Stack linkStack;
    Stack pageStack;
    Stack itemStack;
    Stack fileStack;
    Hashtable fieldTable;
    Hashtable valueTable;
    Hashtable imageMap = new Hashtable();
    Hashtable linkMap = new Hashtable();
    Hashtable nameMap = new Hashtable();
    Hashtable idMap = new Hashtable();
    /**
     * Target of writeHeader, writeSimpleHeader, writeBackLink and writeFooter; it is null until a
     * subclass assigns it.
     */
    PrintWriter out;
    PrintWriter cssOut;
    IntStack indexStack;
    /**
     * Keeps at most three decimals with no trailing zeros, as used for em sizes in getFontSize.
     */
    DecimalFormat format = new DecimalFormat("####.###");

    Communicator  communicator;
    DataStream dataStream;
    CommEnumeration	ce;
    DSPage page;
    
    Filenames fn;
    Vector listeners=new Vector();
    Vector images=new Vector();
    Vector sections=new Vector();
    Vector hyperlinks=new Vector();
    Vector anchors=new Vector();

    boolean chunked;
    MessageDigestMaker digest;
    boolean dirty = false;
    boolean chartApplet;
    boolean framed;
    boolean indexed;
    boolean hyperlink;
    boolean separator;
    boolean absolute;		// 是否产生绝对字号
    boolean noMargin;
    boolean embed;
    int  resolution=-1;
    /**
     * Starts as HIDDEN; only setOverflowType changes it, and it is not checked against
     * OVERFLOWCOUNT.
     */
    int  overflowType= HIDDEN;

    int nextPage, startPage, prev, lastPage;
    int stop;
    String lastPageLabel ;
    int curPage;
    boolean mailMode;		// images are referenced by mail content id instead of file
    boolean chartJarCopied;
    Vector templates;
    Hashtable drillDownPages = new Hashtable();
    Vector drillKeys = new Vector();
}
