package jet.util;

import com.mirevo.awt.JFont;

import guitools.toolkit.PDFUnit;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jet.report.pdf.itext.ExportToPDF;
import jet.report.pdf.itext.PDFConstants;

/**
* utility class for processing Text Breaking.
*/ 
public class TextBreaker implements PDFConstants{

	char[] text;
	int maxWidth;
	FontMetrics fontMetrics;
	Font font;
	boolean rightToLeft;
	
	/**
	* process text breaker for specified text
	*/
	public Vector process(){
		return process(null);
	}

	/**
	* process text breaker for specified text
	* @param result result vector
	*/
	public Vector process(Vector result){
		
		if (result == null) result = new Vector();
		
		if (text != null && text.length == 0){
			result.addElement(new String(text));
			return result;
		}
		
		if (text == null || text.length == 0 || font == null || maxWidth < 0)
			return result;
			
		int length = text.length;
		int width = charsWidth(0, length);
		
		if (width <= maxWidth){
			addWholeText(result);
			return result;
		}

		// Average pixel width per char, then how many chars fit in maxWidth; used only as a first
		// guess for the block length. Example: width 300 over 30 chars gives 10, maxWidth 95 gives
		// a guess of 9.
		int interval = width / length;
		interval = maxWidth / interval;
		
		// Even one average char is wider than maxWidth, so the text is returned unbroken as one
		// line.
		if (interval == 0){
			addWholeText(result);
			return result;
		}
		
		int from = 0;
		int blockLength;
		if( rightToLeft ){
			// Reverses the shared text array in place, so after process returns the breaker holds
			// reversed text; each line is reversed back before it is added.
			reverse(text);
		}

		while(from < length ){
			blockLength = length - from;
			blockLength = blockLength > interval ? interval : blockLength;

			//try increase block length
			while ( blockLength < length - from
				&& charsWidth(from, blockLength) < maxWidth ){
				blockLength += 1;
			}
			//try decrease block length
			while (blockLength >= 0
				&& charsWidth(from, blockLength) > maxWidth ){
				blockLength -= 1;
			}

			// Nothing fits on this line, so any lines already added are discarded and the whole
			// text becomes a single line.
			if( blockLength == 0 ){
				/* can't break */
				addWholeText(result);
				return result;
			}
						
			int nextBegin = from + blockLength;
			int curEnd = nextBegin - 1;
			int findNext = -1;

			if (nextBegin < length) findNext = nextBegin;
			
			char curEndChar = text[curEnd];
			
			// Moves the cut back when it would fall between two non-break chars, or next to a
			// break char when the next line would begin with punctuation that cannot start a line.
			if (findNext != -1 && (((isBreakChar(curEndChar) 
				|| isBreakChar(text[findNext])) && canNotBeginChar(text[findNext])) 
				|| !isBreakChar(curEndChar) && !isBreakChar(text[findNext]))){
				// search the first blank char from back;
				int pre = findLastBreakChar(from, blockLength);
					
				// cut off from this break char.
				if ( pre == -1 ){
					pre = blockLength;
					blockLength--;
				}else{
					// Converts the absolute index of the break char into a length, so the break
					// char stays at the end of this line.
					int shouldFlushTo = pre - from + 1;
					
					pre = shouldFlushTo;
				}
				
				blockLength = pre;
			}
			
			// Trailing whitespace is kept on the current line, so the next line never begins with
			// blanks.
			while( blockLength < length - from 
				&& Character.isWhitespace(text[from + blockLength]) ){
				blockLength += 1;
			}

			String s = new String(text, from, blockLength);

			if( rightToLeft ){
				result.addElement(new StringBuffer(s).reverse().toString());
			}else{
				result.addElement( s );
			}
			
			from = from + blockLength ;
		}

		return result;
	}
	
	/** returns breaker's maximum line width.
	* @return line's width
	*/
	public int getMaxWidth(){
		return maxWidth;
	}

	/**
	 * Clears any partial lines first, so the caller gets exactly one element.
	 */
	void addWholeText(Vector result){
		result.removeAllElements();
		result.addElement(new String(text));
	}


	/**
	* find the split position between beg and end whose accumulated width is closest to limit.
	* if the width of the head before beg already exceeds limit, returns beg.
	*/
	private static int findSplit(String src, int end, int beg, int last, Object font,
							float fontSize, int limit, boolean fractional){
		
		// Width of the already accepted head src[0, beg); the search continues only while this
		// head stays within limit.
		String h = src.substring(0, beg); 
		
		float h_w = stringWidth(h, font, fontSize, fractional);
		int pivot = -1;
				
		if ( h_w > limit ){
			pivot = beg;
			
			return pivot;
		}

		// Bisects between beg and last for the end index where head plus body width comes closest
		// to limit without passing it by more than the last char's width.
		while( true ){
			String b = src.substring(beg, end);
			float b_w = stringWidth( b, font, fontSize, fractional);
			float begSum = h_w + b_w;
			
			int test = (int)begSum - limit;
			if (test > 0){
				String e = src.substring(end - 1, end);
				float e_w = stringWidth( e, font, fontSize, fractional);
				test = (int)(begSum - e_w) - limit;
				if (test > 0){
					last = end;
					end = (beg + last) / 2;
				}else if (test < 0){
					break;
				}else{
					end -= 1;
					break;
				}
			}else if (test < 0){
				if (end < last - 1){
					beg = end;
					h_w = h_w + stringWidth( b, font, fontSize, fractional);
					end = (beg + last) / 2;
				}else if (end == (beg + last) / 2){
					end = last;
					break;
				}else{
					end = (beg + last) / 2;
				}
			}else{
				break;
			}
		}

		return end;
	}
	
	/**
	* return whether the char is bound able
	*/
	public static boolean isBreakChar( char target ){		
		// Whitespace, paragraph separators and the 0x2e80 to 0x9fff range all count as break
		// opportunities; in that range a line may break between any two chars.
		return Character.isWhitespace(target) ||
				Character.getType(target) == Character.PARAGRAPH_SEPARATOR ||
				(target > 0x2e80 && target < 0x9fff);
				
	}
	
	/**
	 * Maps positions 1..9 onto the three columns 0, 1, 2, and 10..12 onto 3; anything else gives
	 * -1. Example: 5 gives (5-1)%3 = 1.
	 */
	private static int getAlign(int align){
		if (align < 1 || align > 12)
			return -1;
		return align < 10 ? ( align - 1) % 3 : 3;
	}
	
	

	/**
	 * Swaps mirrored pairs in place. For an array of length 5, the loop runs i = 1, 0, and the
	 * middle element stays where it is.
	 */
	static void reverse(char[] a)
	{
		int length = a.length - 1;
	
		for (int i = length - 1 >> 1; i >= 0; i--) {
			char c = a[i];
			a[i] = a[length - i];
			a[length - i] = c;
		}
	}
	
	/** set text's font.
	* @param font text's font
	*/
	public void setFont(Font font){
		this.font = font;
		this.fontMetrics = getFontMetrics(font);
	}
	
	/** set text's font metrics.
	* @param fontMetrics text's font metrics
	*/
	public void setFontMetrics(FontMetrics fontMetrics){
		// The font is taken from the metrics, so font and metrics always stay consistent with each
		// other.
		this.fontMetrics = fontMetrics;
		this.font = fontMetrics.getFont();
	}
	
	static FontMetrics getFontMetrics(Font font) {
		if (font instanceof JFont)
			return ((JFont) font).getFontMetrics();
		else
			return Toolkit.getDefaultToolkit().getFontMetrics(font);
	}

	/** 
	* clip string 
	* @param source clip string
	* @param font font
	* @param fontSize font size
	* @param position clip position
	* @param limit clip limit
	* @see jet.util.TextBreaker#clipString(String, Object, float, int, int, boolean)
	**/	
	public static String clipString( String source, Object font, float fontSize,	int position, int limit){
		return clipString( source, font, fontSize, position, limit, true);
	}

	/** 
	* clip string 
	* @param source clip string
	* @param font font
	* @param fontSize font size
	* @param position clip position
	* @param limit clip limit
	* @param fractional is fractional metrics
	**/	
	public static String clipString( String source, Object font,
			float fontSize, int position, int limit, boolean fractional){		
		
		if( source == null || source.length() == 0 ){
			return "";
		}

		int srcLen = (int)TextBreaker.stringWidth(source, font, fontSize, fractional);
		int align = getAlign(position);
		
		// A width overshoot of exactly 1 pixel is accepted and the string is not clipped.
		if(srcLen-limit == 1){	//we allow for some rounding error here.
			limit++;
		}

		int l = source.length();
		String ret = "";
		
		if( srcLen > limit && l > 0){
			
			String h, t;
			
			// Left or column-3 alignment keeps the longest prefix narrower than limit; pos - 1 is
			// the last length that fitted.
			if ( align == 0 || align == 3 ){												
				int pos = 1;
				
				h = null;
				int i = 0;
				while(true){
					h = source.substring(i, pos);
					srcLen = (int)TextBreaker.stringWidth(h, font, fontSize, fractional);

					if( srcLen < limit  ){
						pos++;
					}else break;
					
				}
				ret = source.substring(0, pos - 1);
			}else if ( align == 2 ){
				// Right alignment grows a suffix leftwards from the last two chars until it
				// reaches limit; the suffix begins at pos + 1.
				int pos = Math.max(l - 2, 0);
				t = null;
					
				while(true){
					t = source.substring(pos);
					srcLen = (int)TextBreaker.stringWidth(t, font, fontSize, fractional);
						
					if( srcLen < limit )
						pos--;
					else break;
				}
				ret = source.substring(pos + 1);
			}else if ( align == 1 ){
				int begPos = 0;
				int endPos = l - 1;
				int midPos = endPos >> 1;
				// Center alignment looks for a start index that cuts about half the excess from
				// the left and an end index that cuts about half from the right. Example: srcLen
				// 120 with limit 100 gives targets 10 and 110.
				int beg = findSplit(source, midPos / 2, begPos, midPos, font, fontSize, (srcLen - limit) / 2, fractional);
				int end = findSplit(source, endPos - beg, midPos, endPos, font, fontSize, (srcLen + limit) / 2, fractional);
				if (beg < end){
					ret = source.substring( beg, end);
				}

				// Rounding in findSplit may leave the result one char too wide, so the last char
				// is dropped.
				if (TextBreaker.stringWidth(ret, font, fontSize, fractional) > limit)
					ret = source.substring(beg, end - 1);
			}
			
		}else{
			ret = source;
		}

		return ret;
	}

	/** 
	* return chars width for this text breaker text 
	**/	
	int charsWidth( int off, int len){
		// Always measures with fractional metrics and no antialiasing, in the font's own
		// transform.
		FontRenderContext frc = new FontRenderContext(font.getTransform(), false, true);
		Rectangle2D r = font.getStringBounds(new String(text, off, len), frc);		
		return (int) Math.round(r.getWidth());		
	}

	/** 
	* return string's width , if length under 72 resolution
	* @param s string
	* @param font font
	**/	
	public static int charsWidth( String s, Font font ){
		return charsWidth(s, font, true);
	}
	
	/** 
	* return string's width, if length under 72 resolution
	* @param s string
	* @param font font
	* @param bFractional is use fractional metrics
	**/	
	public static int charsWidth( String s, Font font, boolean bFractional){
		FontRenderContext frc = new FontRenderContext(font.getTransform(), false, bFractional);
		Rectangle2D r = font.getStringBounds(s, frc);

		return (int) Math.round(r.getWidth());
	}
	
	/** 
	* return string's height, if length under 72 resolution
	* @param s string
	* @param font font
	**/	
	public static int stringHeight(String s, Font font){
		return stringHeight(s, font, true);
	}
	
	
	/** 
	* return string's height, if length under 72 resolution
	* @param s string
	* @param font font
	* @param bFractional is use fractional metrics
	**/	
	public static int stringHeight(String s, Font font, boolean bFractional){
		FontRenderContext frc = new FontRenderContext(font.getTransform(), false, bFractional);
		Rectangle2D r = font.getStringBounds(s, frc);

		return (int) Math.round(r.getHeight());
	}

	
	/** 
	* return string's width, if length under 72 resolution
	* @param s string
	* @param font font
	* @param fontSize font size
	**/	
	public static float stringWidth(String s, Object font, float fontSize){
		return stringWidth(s, font, fontSize, true);
	}
	
	
	/** 
	* return string's width, if length under 72 resolution
	* @param s string
	* @param font font
	* @param fontSize font size
	* @param bFractional is use fractional metrics
	**/	
	public static float stringWidth(String s, Object font, float fontSize, boolean bFractional){
		// PDF library fonts are identified by package name, so this class needs no compile-time
		// dependency on those font types.
		if (font.getClass().getName().startsWith("com.lowagie.text.pdf"))
			return ExportToPDF.getWidth(font, s, fontSize);
		if (font instanceof FontMetrics)
			return ((FontMetrics)font).charsWidth(s.toCharArray(), 0, s.length());
		else if (font instanceof Font)
			return charsWidth(s, (Font)font, bFractional);
		else return 0;
	}

	/** 
	* return string's width for the specified unit resolution
	* @param s text
	* @param font font2d instance
	* @param unit unit
	**/	
	public static int charsWidth( String s, Font font, int unit){
		return charsWidth(s, font, unit, true);
	}
	
	/** 
	* return string's width for the specified unit resolution
	* @param s text
	* @param font font2d instance
	* @param unit unit
	* @param bFractional is use fractional metrics
	**/	
	public static int charsWidth( String s, Font font, int unit, boolean bFractional) {
		Object objFont = null;
		
		int pixel = font.getSize();
		int w = 0;		
		boolean bSameGUI = false;
		
		int pdf_pixel = 0; 
		int gui_pixel = 0;

		// Rounds the font size through both the PDF and GUI units. When the two disagree, the
		// width is rescaled through inches from one resolution to the other.
		if( unit == PDFUnit.getResolution() ){
			pdf_pixel = PDFUnit.convertPixelToUnit(pixel);
			gui_pixel = Unit.convertPixelToUnit(Unit.convertUnitToPixel(pdf_pixel));
			bSameGUI = true;
		}else{
			gui_pixel = Unit.convertPixelToUnit(pixel);
			pdf_pixel = PDFUnit.convertPixelToUnit(PDFUnit.convertUnitToPixel(gui_pixel));
		}
		
		if (pdf_pixel > gui_pixel){
			if (bSameGUI)
				w = charsWidth(s, font,bFractional);
			else{
				float f_pdf_pixel = PDFUnit.convertUnitToPixel(pdf_pixel);
				w = Unit.convertInchToPixel(PDFUnit.convertPixelToInch(charsWidth(s, font.deriveFont(f_pdf_pixel), bFractional)));
			}
		}else{
			if (!bSameGUI)
				w = charsWidth(s, font, bFractional);
			else{
				float f_gui_pixel = Unit.convertUnitToPixel(gui_pixel);
				w = PDFUnit.convertInchToPixel(Unit.convertPixelToInch(charsWidth(s, font.deriveFont(f_gui_pixel), bFractional)));
			}
		}
		
		return w;
	}

	public void setText(String s){
		setText(s.toCharArray());
	}

	public void setText(char[] text){
		this.text = text;
	}

	/**
	* Constructor for processing bind text
	* @param src String text
	* @param font Font text's font instance
	* @param limit line's maximum width 
	*/
	public TextBreaker(String src, Font font, int limit){
		setText(src);
		setFont(font);
		setMaxWidth(limit);
	}

	/** default constructor */
	public TextBreaker(){
	}
	
	/** set line's maximum width limit */
	public void setMaxWidth( int w){
		maxWidth = w;
	}

	/**
	* set is right to left, for BIDI char processing
	* @param b is right to left
	*/
	public void setRightToLeft( boolean b ){
		rightToLeft = b;
	}
	
	/**
	 * determine whether the character can't be at the beginning of a line 
	 * according to the line-breaking rules.
	 * @param target target character
	 * @return TRUE - can't be at the beginning - otherwise FALSE
	 */
	public static boolean canNotBeginChar(char target){
		int type = Character.getType(target);
		
		//type of special chars.
		return type == Character.DASH_PUNCTUATION || type == Character.END_PUNCTUATION
					|| type == Character.OTHER_PUNCTUATION	|| type == Character.PARAGRAPH_SEPARATOR;
	}
	
	
	/**
	* find last break char
	*/
	int findLastBreakChar(int from, int length){
		int pre = -1;
		
		// Scanning starts at the second-to-last char of the block, because the last char has
		// already been found not to be a break char.
		for(int i = from + length - 1; --i >= from;){
			if( isBreakChar(text[i])){
				pre = i;
				break;
			}
		}
		
		return pre;
	}

}
