/*
 * Builds a BIFF FONT record from in-memory fields. getLength fixes the record length, and output
 * then writes the body after the base header in a fixed order. Italic, strikeout, outline and
 * shadow are bits in options; bold is expressed through boldWeight (700 or 400). The name is a
 * BUnicode with a one-byte length field, and it is marked as two-byte characters both before it is
 * measured and before it is written.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class BFont extends Biff
{
   /**
    * Bit masks within options; each setter below sets or clears one of them and leaves the other
    * bits unchanged.
    */
   public static final int ITALIC       =  0x00002;
   public static final int STRIKEOUT    =  0x00008;
   public static final int OUTLINE      =  0x00010;
   public static final int SHADOW       =  0x00020;


   public static final short SS_NONE		=  0;
   public static final short SS_SUPER		=  1;
   public static final short SS_SUB			=  2;

  public static final byte U_NONE					=  0;
   public static final byte U_SINGLE			=  1;
   public static final byte U_DOUBLE			=  2;
   public static final byte U_SINGLE_ACCOUNTING	=  33;
   public static final byte U_DOUBLE_ACCOUNTING	=  34;


   /**
    * BIFF stores font height in twentieths of a point, so the default of 200 is 10 points.
    */
   short fontHeight;
   short color;
   short boldWeight;
   byte underline;
   short superSubScript;
   byte family;
   byte charset;
   BUnicode name;
   short options;

@Override
public final int opcode()
   {
   return BFONT;
   }

public void input(final RandomAccessStream in )
				throws IOException
   {

   }

public int output(final RandomAccessStream out)
					throws IOException
   {
   // The returned count is length plus 4. output does not set length, so getLength must run first
   // for the count to be right.
   super.output(out);

   // These five shorts and the four bytes that follow make up the fixed 14-byte part of the body
   // that getLength counts.
   writeShort(out,fontHeight);
   writeShort(out,options);
   writeShort(out,color);
   writeShort(out,boldWeight);
   writeShort(out,superSubScript);
   out.writeByte(underline);
   out.writeByte(family);
   out.writeByte(charset);
   out.writeByte((byte)0x00);
   // The name is marked as two-byte characters here, just as in getLength, so the bytes written
   // match the length that was computed.
   name.setHighByte(true);
   name.output(out,this);

   return length + 4;
   }

@Override
public int getLength()   {

	name.setHighByte(true);
	// Adds the 14 fixed bytes to the name size. For example, "Arial" with a one-byte length field
	// and two-byte characters gives 5*2+2 = 12, so length is 26 and the method returns 30.
	length = 14;
	length += name.getLength();

   return length + 4;
   }


public boolean getOutline()
   {
   if ((options & OUTLINE) != OUTLINE) return false;
   else return true;
   }

  public void setOutline(boolean value)
   {
   // The cast back to short is needed because the bitwise operators yield an int; ~OUTLINE clears
   // only that one bit.
   options = (short)((value)?(options | OUTLINE):(options & ~OUTLINE));
   }

   public boolean getStrickout()
   {
   if ((options & STRIKEOUT) != STRIKEOUT) return false;
   else return true;
   }

   public boolean getShadow()
   {
   if ((options & SHADOW) != SHADOW) return false;
   else return true;
   }

  public void setStrickout(boolean value)
   {
	options = (short)((value)?(options | STRIKEOUT):(options & ~STRIKEOUT));
   }

   public boolean getItalic()
   {
   if ((options & ITALIC) != ITALIC) return false;
   else return true;
   }

	public String toString() {
		String fontString = Integer.toString(fontHeight)+
			Integer.toString(options)+
			Integer.toString(color)+
			Integer.toString(boldWeight)+
			Integer.toString(superSubScript)+
			Integer.toString(underline)+
			Integer.toString(family)+
			Integer.toString(charset)+
			name.toString();

		return fontString;

	}

  public void setShadow(boolean value)
   {
   options = (short)((value)?(options | SHADOW):(options & ~SHADOW));
   }

  public void setItalic(boolean value)
   {
   options = (short)((value)?(options | ITALIC):(options & ~ITALIC));
   }


 public BFont()
   {
		// The defaults are height 200, no option bits, color index 0x7FFF, normal weight 400, no
		// super- or subscript, no underline, family 0, charset 0 and the name Arial.
		this( (short)200, (short)0, (short)0x7FFF, (short)400,
					   (short)0, (byte)0, (byte)0, (byte)0, "Arial" );
   }

   public BFont( BFont copy )
   {
	// The name is copied through its string, so the copy gets its own BUnicode. Its high-byte flag
	// is not set until getLength or output sets it.
	this( copy.fontHeight, copy.options, copy.color, copy.boldWeight,
				   copy.superSubScript, copy.underline, copy.family,
				   copy.charset, copy.name.toString());
   }

	public BFont(short fontHeight, short options, short color,
				   short boldWeight, short superSubScript,
				   byte underline, byte family,
				   byte charset, String name)
   {
		this.fontHeight      = fontHeight;
		this.options         = options;
		this.color           = color;
		this.boldWeight      = boldWeight;
		this.superSubScript  = superSubScript;
		this.underline       = underline;	
   	this.family		 = family;
   	this.charset	 = charset;
   	// true selects a one-byte length field for the font name.
   	this.name 		 = new BUnicode(name,true);
  }

	public void setColor(short color)
   {
   this.color = color;
   }

	public void setCharset(byte charset)
   {
   this.charset = charset;
   }

  public void setBoldStyle(boolean bold)
   {
   // 700 and 400 are the standard bold and normal weights; any other weight is replaced.
   boldWeight = (bold)?(short)700:(short)400;
   }

  public void  setFontName(String newName)
   {
   // Replaces the whole name object and marks it as two-byte characters right away.
   name = new BUnicode(newName,true);
	name.setHighByte(true);
   }

  public void  setFontHeight(short newHeight)
   {
   fontHeight = newHeight;
   }

   public void setUnderline(byte value)
   {
   underline = value;
   }

   public void setSuperSubScript(short value)
   {
   superSubScript = value;
   }

   public void setFamily(byte value)
   {
   family = value;
   }

}
