/*
 * Models one cell-format record of a binary spreadsheet stream. Nine packed fields hold the font
 * and number-format indexes, protection and parent-style flags, alignment, indent and read order,
 * border styles and colours, and fill pattern and colours. Each set method clears its mask and ORs
 * the new value in, so the other bits of the same field keep their values. Multi-bit groups are
 * shifted left by the mask's lowest set bit, which bitShift finds, and are read back by masking
 * and shifting right. output writes the 20-byte body after the superclass part.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class  Xf extends Biff
{
	public static final short FLOCKED=1;
	public static final short FHIDDEN=2;
	public static final short FSTYLE=4;
	public static final short F123PREFIX=8;

	/**
	 * Declared int because 0xFFF0 does not fit a signed short. DGBOTTOM, DIAGUP, DIAGBOTH, TROT
	 * and FATRPROT are int for the same reason.
	 */
	public static final int IXFPARENT=0xFFF0;
	/**
	 * This is not a code written to the record. setAlignment takes it as a marker that leaves bits
	 * [0:2] at zero, which is General.
	 */
	public static final int GENERAL=0xFFFC;
	
	public static final short LEFT=1;
	public static final short CENTER=2;
	public static final short RIGHT=3;
	public static final short FILL=4;
	public static final short JUSTIFY=5;
	public static final short CENTER_SELECTION=6;
	public static final short FWRAP=8;
	/**
	 * Like GENERAL, this is the complement of vertical bits [4:5], not a value. setVAlignment
	 * clears with it and adds nothing when it is passed, which leaves top (0).
	 */
	public static final int VERTICAL_TOP=0xFFCF;
	public static final short VERTICAL_CENTER=0x10;
	public static final short VERTICAL_BOTTOM=0x20;
	public static final short VERTICAL_JUSTIFY=0x30;
	public static final short FJUSTLAST=128;
	public static final int TROT=0xFF00;

	public static final short CINDENT=0xF;
	public static final short FSHRINKTOFIT=0x10;
	public static final short FMERGECELL=0x20;
	/**
	 * Clear mask for read-order bits [6:7]. setReadOrder uses the same literal, and both bits zero
	 * is what isOrder_context reports.
	 */
	public static final int ORDER_CONTEXT=0xFF3F;
	public static final short ORDER_LTOR=0x40;
	public static final short ORDER_RTOL=0x80;
	public static final short FATRNUM=0x400;
	public static final short FATRFNT=0x800;
	public static final short FATRALC=0x1000;
	public static final short FATRBDR=0x2000;
	public static final short FATRPAT=0x4000;
	public static final int FATRPROT=0x8000;

	/**
	 * One nibble per side. The values stored there are the line-style codes NONE through
	 * SLANTED_DASH_DOT below.
	 */
	public static final short DGLEFT=0xF;
	public static final short DGRIGHT=0xF0;
	public static final short DGTOP=0xF00;
	public static final int DGBOTTOM=0xF000;
	//BorderLineStyle
	public static final short NONE=0;
	public static final short THIN=1;
	public static final short MEDIUM=2;
	public static final short DASHED=3;
	public static final short DOTTED=4;
	public static final short THICK=5;
	public static final short DOUBLE=6;
	public static final short HAIR=7;
	public static final short MEDIUM_DASHED=8;
	public static final short DASH_DOT=9;
	public static final short MEDIUM_DASH_DOT=10;
	public static final short DASH_DOT_DOT=11;
	public static final short MEDIUM_DASH_DOT_DOT=12;
	public static final short SLANTED_DASH_DOT=13;

	public static final short ICVLEFT=0x7F;
	public static final short ICVRIGHT=0x3F80;
	public static final short DIAGDOWN=0x4000;
	public static final int DIAGUP=0x8000;
	public static final int DIAGBOTH=0xC000;

	public static final int ICVTOP=0x7F;
	public static final int ICVBOTTOM=0x3F80;
	public static final int ICVDIAG=0x1FC000;
	public static final int DGDIAG=0x1E00000;
	public static final int FLS=0xFC000000;

	public static final short ICVFORE=0x7F;
	public static final short ICVBACK=0x3F80;
	public static final short FSXBUTTON=0x4000;
	
	public static final short NO_FILL=0;
	public static final short SOLID_FOREGROUND=1;
	public static final short FINE_DOTS=2;
	public static final short ALT_BARS=3;
	public static final short SPARSE_DOTS=4;
	public static final short THICK_HORZ_BANDS=5;
	public static final short THICK_VERT_BANDS=6;
	public static final short THICK_BACKWARD_DIAG=7;
	public static final short THICK_FORWARD_DIAG=8;
	public static final short BIG_SPOTS=9;
	public static final short BRICKS=10;
	public static final short THIN_HORZ_BANDS=11;
	public static final short THIN_VERT_BANDS=12;
	public static final short THIN_BACKWARD_DIAG=13;
	public static final short THIN_FORWARD_DIAG=14;
	public static final short SQUARES=15;
	public static final short DIAMONDS=16;
	
	//record fields
	short fontIndex;
	short formatIndex;
	//representation of flags:
	//0 locked
	//1 hidden
	//2 cell style
	//3 123 prefix
	//4-15 ixfParent Index to XF record for the parent style for this XF 
	short flags;
	//[0:2]  0=General; 1=Left; 2=Center; 3=Right; 4=fill; 5=Justify; 6=Center across selection cells; 7=reserved 
	//3 fWrap
	//[4:5] 0=top; 1=center; 2=bottom; 3=justify
	//7 fJustLast
	//8-15 trot
	short alignment;
	//[0:3] indent
	//4 fShrinkToFit
	//5 fMergeCell
	//[6:7] ReadOrder
	//10-15 fAtrNum, fAtrFnt, fAtrAlc, fAtrBdr, fAtrPat, fAtrProt
	short miscFlags;
	//[0:3] DgLeft
	//[4:7] DgRight
	//[8:11] DgTop
	//[12:15] DgBottom
	short borderStyles;
	//[0:6] index of color of left border
	//[7:13] index of color of right border
	//14 fDiagDown
	//15 fDiagUp
	short borderLeftRight;
	//[0:6] index of color of top border
	//[7:13] index of color of bottom border
	//[14:20] index of color of diagonal border
	//[21:24] DgDiag diagonal line style
	//[26:31] FLS fill type
	int borderColors;
	// [0:6] icv fore
	//[7:13] icv back
	//14 fsxButton
	short patternColors;
	
	public boolean isJustLast(){
		return (alignment&FJUSTLAST)==FJUSTLAST;
	}
	
	/**
	 * Scratch value that every shifted accessor overwrites before using it. It carries nothing
	 * between calls, and neither the copy constructor nor output uses it.
	 */
	int shift;
	
	public boolean isDiagdown(){
		return (borderLeftRight&DIAGDOWN)==DIAGDOWN;
	}
	
	public void setLocked(boolean lock){
		// Single-bit setters share this pattern: OR sets the bit, AND with the complement clears
		// it, and the cast back to short keeps the low 16 bits, so the other flags in the field
		// are unchanged.
		flags=(short)((lock)?(flags|FLOCKED):(flags&~FLOCKED));
	}
	
	public void setStyle(boolean isStyle){
		flags=(short)(isStyle?(flags|FSTYLE):(flags&(~FSTYLE)));
	}

	public void setIcvRight(int icv){
		// bitShift(0x3F80) is 7, so icv 10 is stored as 10<<7 = 0x500. The mask drops bits beyond
		// seven, so icv 200 ends up read back as 72.
		shift=bitShift(ICVRIGHT);
		borderLeftRight=(short)((borderLeftRight&~ICVRIGHT)|((icv<<shift)&ICVRIGHT));
	}

	public int getIcvRight(){
		shift=bitShift(ICVRIGHT);
		return (borderLeftRight&ICVRIGHT)>>shift;
	}
	
	public void setTextRotationDegree(short degree){
		// Negative angles are mapped above 90: -45 becomes 90 - (-45) = 135. Non-negative angles
		// pass through unchanged, and setTrot keeps only their low eight bits.
		if(degree<0)degree=(short)(90-degree);
		setTrot(degree);
	}

	public void setShrinkToFit(boolean shrink){
		miscFlags=(short)(shrink?(miscFlags|FSHRINKTOFIT):(miscFlags&~FSHRINKTOFIT));
	}

	/**
	 * Counts the trailing zero bits of the mask, which is the position of its lowest set bit:
	 * 0xFFF0 gives 4, 0xFF00 gives 8 and 0xFC000000 gives 26. A zero mask returns 0 because the
	 * loop stops at once. All the work is in the loop header.
	 */
	int bitShift(int mask){
		int shift=0;
		for(int v=mask;v!=0&&(v&0x1)==0;v=v>>1,shift++);
		return shift;
	}
	
	public void setDiagboth(boolean both){
		// Sets or clears bits 14 and 15 together, so clearing also removes a single diagonal set
		// by setDiagup or setDiagdown.
		borderLeftRight=(short)(both?(borderLeftRight|DIAGBOTH):(borderLeftRight&(~DIAGBOTH)));
	}

	/**
	 * The test holds only when both vertical bits [4:5] are zero.
	 */
	public boolean isVertical_top(){
		return (alignment&VERTICAL_JUSTIFY)==0;
	}
	
	public void setBorderTop(short border){
		shift=bitShift(DGTOP);
		// The style is shifted by 8 into bits [8:11], so THICK (5) becomes 0x500. The mask cuts
		// values above 15 to their low four bits.
		borderStyles=(short)((borderStyles&~DGTOP)|((border<<shift)&DGTOP));  
	}
	
	/**
	 * isLeft, isCenter and isFill compare the whole 3-bit code. The other horizontal checks compare
	 * single bits, so codes that share bits also match; alignment 7 (reserved) makes isRight and
	 * isJustify true as well.
	 */
	public boolean isLeft(){
		return (alignment&0x7)==LEFT;
	}
	
	public boolean isRight(){
		return (alignment&RIGHT)==RIGHT;
	}
	
	public void setBorderLeft(short border){
		// The left nibble starts at bit 0, so no shift is needed.
		borderStyles=(short)((borderStyles&~DGLEFT)|(border&DGLEFT));
	}
	
	public boolean isVertical_bottom(){
		// Tests bit 5 alone. A justify value (0x30) therefore also answers true here, and in
		// isVertical_center, which tests bit 4 alone.
		return (alignment&VERTICAL_BOTTOM)==VERTICAL_BOTTOM;
	}
	
	public short getBorderLeft(){
		return (short)(borderStyles&DGLEFT);
	}
	
	public void setBorderRight(short border){
		shift=bitShift(DGRIGHT);
		borderStyles=(short)((borderStyles&~DGRIGHT)|((border<<shift)&DGRIGHT));  
	}
	
	public void setHidden(boolean flag){
		flags=(short)(flag?(flags|FHIDDEN):(flags&(~FHIDDEN)));
	}
	
	public short getBorderRight(){
		shift=bitShift(DGRIGHT);
		// The mask has no bits above 15, so the masked value is non-negative and shifting right by
		// 4 yields 0 to 15.
		return (short)((borderStyles&DGRIGHT)>>shift);
	}
	
	public short getBorderTop(){
		shift=bitShift(DGTOP);
		return (short)((borderStyles&DGTOP)>>shift);
	}
	
	public boolean isDiagboth(){
		return (borderLeftRight&DIAGBOTH)==DIAGBOTH;
	}
	
	public void setFontIndex(short i){
		this.fontIndex=i;
	}
	
	public void setIcvBottom(int icv){
		shift=bitShift(ICVBOTTOM);
		borderColors=(borderColors&~ICVBOTTOM)|((icv<<shift)&ICVBOTTOM);
	}
	
	public int getIcvBottom(){
		shift=bitShift(ICVBOTTOM);
		return (borderColors&ICVBOTTOM)>>shift;
	}
	
	public String toString(){
		// The decimal values are joined with no separator. Font 1 with format 23 and font 12 with
		// format 3 therefore start with the same text "123".
		return Integer.toString(fontIndex)+
		Integer.toString(formatIndex)+
		Integer.toString(flags)+
		Integer.toString(alignment)+
		Integer.toString(miscFlags)+
		Integer.toString(borderStyles)+
		Integer.toString(borderLeftRight)+
		Integer.toString(borderColors)+
		Integer.toString(patternColors);
	}
	
	public void setAtrPat(boolean flag){
		miscFlags=(short)(flag?(miscFlags|FATRPAT):(miscFlags&(~FATRPAT)));
	}
	
	public boolean isJustify(){
		return (alignment&JUSTIFY)==JUSTIFY;
	}
	
	public boolean is123Prefix(){
		return (flags&F123PREFIX)==F123PREFIX;
	}
	
	public boolean isLocked(){
		return (flags&FLOCKED)==FLOCKED;
	}
	
	public void setFls(int fls){
		shift=bitShift(FLS);
		// Shift is 26, so only the low six bits of fls survive the mask.
		borderColors=(borderColors&~FLS)|((fls<<shift)&FLS);
	}
	
	public int getFls(){
		shift=bitShift(FLS);
		return (borderColors&FLS)>>shift;
	}
	
	public boolean isOrder_LToR(){
		return (miscFlags&ORDER_LTOR)==ORDER_LTOR;
	}
	
	public boolean isStyle(){
		return (flags&FSTYLE)==FSTYLE;
	}
	
	public void setIcvFore(int icv){
		// icvFore starts at bit 0, so the value is masked to seven bits without shifting.
		patternColors=(short)((patternColors&~ICVFORE)|(icv&ICVFORE));
	}
	
	public boolean isCenter(){
		return (alignment&0x7)==CENTER;
	}
	
	public boolean isFill(){
		return (alignment&0x7)==FILL;
	}
	
	public void setMergeCell(boolean flag){
		miscFlags=(short)(flag?(miscFlags|FMERGECELL):(miscFlags&~FMERGECELL));
	}
	
	public void setReadOrder(int order){
		//clear
		miscFlags=(short)(miscFlags&0xFF3F);
		// order is ORed without a mask. Passing 0, ORDER_LTOR or ORDER_RTOL touches only bits
		// [6:7]; any other bits would change neighbouring flags.
		miscFlags=(short)(miscFlags|order);
	}
	
	public int getIcvFore(){
		return patternColors&ICVFORE;
	}
	
	public void setSxButton(boolean flag){
		patternColors=(short)(flag?(patternColors|FSXBUTTON):(patternColors&~FSXBUTTON));
	}
	
	public void setixfParent(short xf){
		shift=bitShift(IXFPARENT);
		// Shift is 4, so xf 5 is stored as 0x50. Parent indexes above 4095 lose their high bits.
		flags=(short)((flags&~IXFPARENT)|((xf<<shift)&IXFPARENT));
	}
	
	public short getixfParent(){
		shift=bitShift(IXFPARENT);
		return (short)((flags&IXFPARENT)>>shift);
	}
	
	/**
	 * Expects 0, GENERAL or a horizontal code from LEFT to CENTER_SELECTION, since the value is
	 * ORed unmasked. Example: the field holds 0x23. setAlignment(LEFT) clears it to 0x20 and ORs 1
	 * to give 0x21, keeping the indent. setAlignment(CENTER) gives 0x22 and clears the indent.
	 */
	public void setAlignment(int alignment){
		// Bits [0:2] are cleared first. Passing
		// GENERAL skips the OR and leaves just that cleared state.
		this.alignment&=0xFFF8;
		if(alignment!=Xf.GENERAL){
			this.alignment|=alignment;
		}
		
		//reset indent when left alignment is unused
		if(alignment!=Xf.LEFT){
			setIndent((short)0);
		}
	}
	
	public void setIndent(short i){
		// The indent is kept only under left alignment, cut to four bits (17 becomes 1). Under any
		// other code the indent bits are cleared whatever i is.
		if(isLeft()){
			this.miscFlags=(short)((this.miscFlags&~CINDENT)|(i&CINDENT));
		}else{
			this.miscFlags&=~CINDENT; 
		}
	}
	
	public short getIndent(){
		return (short)(miscFlags&CINDENT);
	}
	
	public boolean isShrinkToFit(){
		return (miscFlags&FSHRINKTOFIT)==FSHRINKTOFIT;
	}
	
	public void setAtrNum(boolean flag){
		miscFlags=(short)(flag?(miscFlags|FATRNUM):(miscFlags&~FATRNUM));
	}
	
	public void setAtrAlc(boolean flag){
		miscFlags=(short)(flag?(miscFlags|FATRALC):(miscFlags&~FATRALC));
	}
	
	public boolean isCenter_selection(){
		// Code 7 also matches, since 7 & 6 equals 6.
		return (alignment&CENTER_SELECTION)==CENTER_SELECTION;
	}
	
	public boolean isSxButton(){
		return (patternColors&FSXBUTTON)==FSXBUTTON;
	}
	
	public void setBorderBottom(short border){
		shift=bitShift(DGBOTTOM);
		borderStyles=(short)((borderStyles&~DGBOTTOM)|((border<<shift)&DGBOTTOM));  
	}
		
	public short getBorderBottom(){
		shift=bitShift(DGBOTTOM);
		// The int mask 0xF000 drops the sign extension of the short, so the result is 0 to 15.
		return (short)((borderStyles&DGBOTTOM)>>shift);
	}
	
	public boolean isHidden(){
		return (flags&FHIDDEN)==FHIDDEN;
	}
	
	public void setAtrFnt(boolean fnt){
		miscFlags=(short)(fnt?(miscFlags|FATRFNT):(miscFlags&(~FATRFNT)));
	}
	
	public int output(RandomAccessStream raf)throws IOException{
		// The superclass part is written first. The nine fields then follow in record order,
		// 2+2+2+2+2+2+2+4+2 = 20 bytes, which matches the length the constructor sets.
		super.output(raf);
		
		writeShort(raf,fontIndex);
		writeShort(raf,formatIndex);
		writeShort(raf,flags);
		
		writeShort(raf,alignment);
		writeShort(raf,miscFlags);
		writeShort(raf,borderStyles);
		writeShort(raf,borderLeftRight);
		
		writeInt(raf,borderColors);
		writeShort(raf,patternColors);
		
		// Adds 4 to the 20-byte body length, so 24 is returned.
		return length+4;
	}
	
	public boolean isOrder_RToL(){
		return (miscFlags&ORDER_RTOL)==ORDER_RTOL;
	}
	
	public void setDgDiag(short diag){
		shift=bitShift(DGDIAG);
		borderColors=(borderColors&~DGDIAG)|((diag<<shift)&DGDIAG);
	}
	
	public short getDgDiag(){
		shift=bitShift(DGDIAG);
		// Shift is 21 and the mask holds four bits, so the result is 0 to 15.
		return (short)((borderColors&DGDIAG)>>shift);
	}
	
	public void setTrot(short trot){
		shift=bitShift(TROT);
		// Shift is 8, so a trot of 135 is stored as 0x8700 in the high byte of alignment.
		alignment=(short)((alignment&~(TROT))|((trot<<shift)&TROT));
	}
	
	public short getTrot(){
		shift=bitShift(TROT);
		return (short)((alignment&TROT)>>shift);
	}
	
	public void setAtrProt(boolean flag){
		miscFlags=(short)(flag?(miscFlags|FATRPROT):(miscFlags&~FATRPROT));
	}
	
	public void setWrap(boolean wrap){
		alignment=(short)(wrap?(alignment|FWRAP):(alignment&~FWRAP));
	}
	
	public void setDiagup(boolean up){
		borderLeftRight=(short)(up?(borderLeftRight|DIAGUP):(borderLeftRight&(~DIAGUP)));
	}
	
	public boolean isAtrPat(){
		return (miscFlags&FATRPAT)==FATRPAT;
	}
	
	public void setJustLast(boolean last){
		alignment=(short)(last?(alignment|FJUSTLAST):(alignment&~FJUSTLAST));
	}
	
	public boolean isVertical_center(){
		return (alignment&VERTICAL_CENTER)==VERTICAL_CENTER;
	}
	
	public void setAtrBdr(boolean flag){
		miscFlags=(short)(flag?(miscFlags|FATRBDR):(miscFlags&~FATRBDR));
	}
	
	public boolean isDiagup(){
		return (borderLeftRight&DIAGUP)==DIAGUP;
	}
	
	public boolean isAtrAlc(){
		return (miscFlags&FATRALC)==FATRALC;
	}
	
	public void setDiagdown(boolean down){
		borderLeftRight=(short)(down?(borderLeftRight|DIAGDOWN):(borderLeftRight&(~DIAGDOWN)));
	}
	
	public boolean isMergeCell(){
		return (miscFlags&FMERGECELL)==FMERGECELL;
	}
	
	public boolean isGeneral(){
		// True only when bits [0:2] are all zero.
		return (alignment&0x7)==0;
	}
	
	public boolean isAtrNum(){
		return (miscFlags&FATRNUM)==FATRNUM;
	}
	
	/**
	 * Defaults are flags 1 (locked), alignment 32 = 0x20 (General horizontally, bottom vertically)
	 * and patternColors 8384 = 0x20C0. Under the masks, 0x20C0 splits into icvFore 0x40 = 64 and
	 * icvBack 0x41 = 65. All other fields are zero.
	 */
	public Xf(){
		this((short)0,(short)0,(short)1,(short)32,(short)0,(short)0,(short)0,0,(short)8384);
	}

	/**
	 * Copies the nine record fields. They are primitives, so later setter calls on either object
	 * do not affect the other.
	 */
	public Xf(Xf xf){
		this(xf.fontIndex,xf.formatIndex,xf.flags,xf.alignment,xf.miscFlags,
		xf.borderStyles,xf.borderLeftRight,xf.borderColors,xf.patternColors);
	}
	
	public Xf( short fontIndex, short formatIndex, short flags, short alignment,
                 short borderOptions, short paletteOptions,
                 short indention, int formatFlag,
                 short patternColorIndexes){
		// 20 is the body size that output writes. The arguments fill fields in record order
		// whatever their names: the fifth goes to miscFlags, the sixth to borderStyles, the
		// seventh to borderLeftRight and the eighth to borderColors.
		this.length=20;
		this.fontIndex=fontIndex;
		this.formatIndex=formatIndex;
		this.flags=flags;
		this.alignment=alignment;
		this.miscFlags=borderOptions;
		this.borderStyles=paletteOptions;
		this.borderLeftRight=indention;
		this.borderColors=formatFlag;
		this.patternColors=patternColorIndexes;
	}
	
	public void setVAlignment(int alignment){
		this.alignment&=0xFFCF;
		// Example: with alignment 0x23, setVAlignment(VERTICAL_CENTER) clears it to 0x03 and ORs
		// 0x10 to give 0x13.
		if(alignment!=0xFFCF){
			this.alignment|=alignment;
		}
	}
	
	public boolean isAtrFnt(){
		return (miscFlags&FATRFNT)==FATRFNT;
	}
	
	public void setIcvDiag(int icv){
		shift=bitShift(ICVDIAG);
		borderColors=(borderColors&~ICVDIAG)|((icv<<shift)&ICVDIAG);
	}
	
	public int getIcvDiag(){
		shift=bitShift(ICVDIAG);
		return (borderColors&ICVDIAG)>>shift;
	}
	
	public void setIcvTop(int icv){
		// Top colour starts at bit 0, so it is masked without shifting.
		borderColors=(borderColors&~ICVTOP)|(icv&ICVTOP);
	}
	
	public int getIcvTop(){
		return (borderColors&ICVTOP);
	}
	
	public boolean isWrap(){
		return (alignment&FWRAP)==FWRAP;
	}
	
	public final int opcode(){
		return XF;
	}
	
	public boolean isVertical_justify(){
		return (alignment&VERTICAL_JUSTIFY)==VERTICAL_JUSTIFY;
	}
	
	public boolean isOrder_context(){
		// True only when both read-order bits are zero.
		return (miscFlags&(ORDER_LTOR|ORDER_RTOL))==0;
	}
	
	public void setIcvLeft(int icv){
		borderLeftRight=(short)((borderLeftRight&~ICVLEFT)|(icv&ICVLEFT));
	}
	
	public void setFormatIndex(short i){
		this.formatIndex=i	;
	}
	
	public int getIcvLeft(){
		return borderLeftRight&ICVLEFT;
	}
	
	public boolean isAtrProt(){
		return (miscFlags&FATRPROT)==FATRPROT;
	}
	
	public void setIcvBack(int icv){
		shift=bitShift(ICVBACK);
		// Shift is 7, the same layout as icvRight in borderLeftRight.
		patternColors=(short)((patternColors&~ICVBACK)|((icv<<shift)&ICVBACK));
	}
	
	public int getIcvBack(){
		shift=bitShift(ICVBACK);
		return (patternColors&ICVBACK)>>shift;
	}
	
	public boolean isAtrBdr(){
		return (miscFlags&FATRBDR)==FATRBDR;
	}
	
	public void set123Prefix(boolean flag){
		flags=(short)(flag?(flags|F123PREFIX):(flags&(~F123PREFIX)));
	}
	
}
