/*
 * Draws a UPC-A symbol, with an optional 2- or 5-digit supplement, onto a Graphics2D and records
 * its size. init() copies every setting from the BarcodeConstraints into fields. calculateWidth()
 * and paint() both read those fields, so init() must run first. Both methods check the message,
 * encode it with UPCATran into a left and a right module string, and centre the result on
 * centreX/centreY. paint() draws bars and digits, while measure() only steps xPos module by
 * module. Both finish by writing the same size into barD and paper.
 */
package barcode.linearBarcode;

import barcode.BarcodeTable;
import barcode.BarcodeUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class BarcodeUPCA extends LinearBarcode {
		
	
	/**
	 * Copied from paper by init(). It holds 11 digits, where the check digit is computed, or 12
	 * digits, where the last is the check digit. Any other length or a non-digit makes paint and
	 * measure return without drawing and without updating barD.
	 */
	String barMessage;
	/**
	 * Set by init() on every call. It is true only when the supplement text has length 2 or 5.
	 */
	boolean   hasSupplement=false; 
	/**
	 * Lays the symbol out without drawing, so paper gets the bar dimension before painting. It
	 * needs init() first, because barMessage is null until then.
	 */
	public void calculateWidth(Graphics2D g2d) {
		measure(g2d, barMessage);
	}
	public BarcodeUPCA(BarcodeConstraints barcodeconstraints) {
		paper = barcodeconstraints;

	}

	public void paint(Graphics2D g2d) {
		printUPCA(g2d, barMessage);
	}

	/**
	 * Works in pixels throughout. Mil settings become user units via scaleMode, then times unit
	 * become pixels. Bars are drawn left to right with xPos advancing one module per pattern
	 * character, and digits are placed relative to positions reached along the way.
	 */
	public void printUPCA(Graphics2D g2d, String barMessage) {
		
		 float   width=50.0F,height=50.0F;
		 float   leftEndStart=50.0F,leftEnd=20.0F;
		
		
		
		float xDim=BarcodeUtil.getUserDimFromMils( narrowWidth,scaleMode); //narrowBarWidth
		float quietZone=BarcodeUtil.getUserDimFromMils(startingQuietZone, scaleMode);

				
		float barHeight=BarcodeUtil.getUserDimFromMils(this.barHeight, scaleMode)*unit;

		float narrowBarWidthPixel=xDim*unit;

		float quietZonePixel=quietZone*unit;
		
		float startingxPos;
		// Bars are vertically centred on centreY. shiftyPix, a tenth of barHeight (e.g. 100 px
		// gives 10 px), is how far guard bars reach below the others. It is also how far
		// supplement bars start below the top.
		float startingyPos=centreY-barHeight/2;
		float shiftyPix=barHeight/10;
		
		
		StringBuffer []patternArray=new StringBuffer[2];
		patternArray[0]=new StringBuffer();
		patternArray[1]=new StringBuffer();
		
		StringBuffer supplement=new StringBuffer();
		
		g2d.setFont(bottomLabelFont);
		for(int ii=0;ii<barMessage.length();ii++){
			if(barMessage.charAt(ii)<'0'||barMessage.charAt(ii)>'9'){
				return;
			}
		}
		// The supplement pattern is built only when hasSupplement is set; otherwise it stays empty
		// with length 0.
		if(hasSupplement&&(supplementText.length()==2)){
			supplement=BarcodeUtil.supplement2Tran(supplementText);
		}else if(hasSupplement&&(supplementText.length()==5)){
			supplement=BarcodeUtil.supplement5Tran(supplementText);
		}		
		int checkcode=0;
		// For 11 digits the computed check digit is appended, so UPCATran always receives 12
		// digits.
		if(barMessage.length()==11){
			checkcode=BarcodeUtil.checkCode(barMessage);

			patternArray=UPCATran(new StringBuffer().append(barMessage).append(String.valueOf(checkcode)).toString());  //characters set
		}
		else if(barMessage.length()==12){
			checkcode=BarcodeUtil.checkCode(barMessage.substring(0, 11));
			// For 12 digits the computed check is compared with the last character. With
			// enableCheckDigit a mismatch returns with nothing drawn; otherwise the message is
			// encoded as given.
			if(!String.valueOf(checkcode).equals(String.valueOf(barMessage.charAt(11)))){
				if(enableCheckDigit)
					return;
				else
					patternArray=UPCATran(barMessage);
			}
			else
				patternArray=UPCATran(barMessage);
		}
		else
			return;
		
		
		//size of the human readable digit
		FontMetrics fm=g2d.getFontMetrics();
		Rectangle2D rbounds;
		// Width and height of one digit glyph in bottomLabelFont. These give the room for the
		// outside digits, the gap before the supplement and the label height in barD.
		int textAreaWidth = fm.stringWidth(new StringBuffer().append("").append(barMessage.charAt(0)).toString());
		rbounds = fm.getStringBounds(new StringBuffer().append("").append(barMessage.charAt(0)).toString(), g2d);			
		int textAreaHeight = (int)rbounds.getHeight();

		
		
		
		// Centres the whole drawing on centreX. Example without supplement: 95 modules, 2 px each,
		// centreX 300 gives 300 - 95*2/2 = 205. With a supplement, the span also includes the
		// supplement, one gap module and textAreaWidth.
		if(hasSupplement){
			startingxPos=centreX-((patternArray[0].length()+patternArray[1].length()+supplement.length()+1)*narrowBarWidthPixel/2
					+textAreaWidth/2);
		}else{
			startingxPos=centreX-(patternArray[0].length()+patternArray[1].length())*narrowBarWidthPixel/2;
		}
		 float xPos=startingxPos;
		//left half, guard bars and first digit bars are extended
		
		
		
		
		for(int ii=0;ii<patternArray[0].length();ii++){
			if (patternArray[0].charAt(ii)=='1'){   //if character is 1, then create current bar narrow bar
				g2d.setColor(foreColor);
				// Indices 0 to 9 are the start guard and the first digit's pattern; their bars
				// reach shiftyPix lower.
				if (ii<=9) {
					BarcodeUtil.drawbar(g2d, xPos, startingyPos ,  narrowBarWidthPixel, barHeight+shiftyPix);
				}else {
					BarcodeUtil.drawbar(g2d, xPos, startingyPos,  narrowBarWidthPixel, barHeight);
				}
			}
			else{
				// Only for PDF export are zero modules painted, in backColor or white when none is
				// set; otherwise they are left untouched.
				if(isExPDF){
					if(backColor!=null)
						g2d.setColor(backColor);
					else
						g2d.setColor(Color.white);
					if (ii<=9) {
						BarcodeUtil.drawbar(g2d, xPos, startingyPos,  narrowBarWidthPixel, barHeight+shiftyPix);
					}else {
						BarcodeUtil.drawbar(g2d, xPos, startingyPos,  narrowBarWidthPixel, barHeight+shiftyPix);
					}
				}
			} 
			xPos += narrowBarWidthPixel ;

		}
		// This is the x coordinate where the left half ends, not a width; the label positions
		// below depend on it.
		float leftSideWidth=xPos;
		
		
		g2d.setFont(bottomLabelFont);
		g2d.setColor(foreColor);
			BarcodeUtil.printBarcodeDataB(String.valueOf(barMessage.charAt(0)),g2d, (int)(startingxPos),(int)(barHeight + startingyPos));
			// Digits 1 to 5 are centred between startingxPos + 10 modules and leftSideWidth. With
			// a 45-module left half that gives a width of 35 modules.
			BarcodeUtil.printBarcodeDataM(barMessage.substring(1,6),g2d,(int)((leftSideWidth/2+(startingxPos+10*narrowBarWidthPixel)/2)), (int)(barHeight+startingyPos),(int)(leftSideWidth-startingxPos-10*narrowBarWidthPixel));
		
		
		
		
		for(int ii=0;ii<patternArray[1].length();ii++){
			if (patternArray[1].charAt(ii)=='1'){
				g2d.setColor(foreColor);
				// Indices 0 to 4 (middle guard) and the last ten modules (last digit and end
				// guard) are extended; the bars between them keep barHeight.
				if ((ii > 4) && (ii<((patternArray[1].length())-10))) {  
					BarcodeUtil.drawbar(g2d, xPos, startingyPos,  narrowBarWidthPixel, barHeight);
				}else {
					BarcodeUtil.drawbar(g2d, xPos, startingyPos,  narrowBarWidthPixel, barHeight+shiftyPix);
				}
			}
			else{
				if(isExPDF){
					if(backColor!=null)
						g2d.setColor(backColor);
					else
						g2d.setColor(Color.white);
					if ((ii > 4) && (ii<((patternArray[1].length())-10))) {  
						BarcodeUtil.drawbar(g2d, xPos, startingyPos,  narrowBarWidthPixel, barHeight+shiftyPix);
					}else {
						BarcodeUtil.drawbar(g2d, xPos, startingyPos,  narrowBarWidthPixel, barHeight+shiftyPix);
					}
				}
			}
			xPos += narrowBarWidthPixel;

		}
		g2d.setColor(foreColor);
		// Digits 6 to 10 are centred between leftSideWidth + 5 modules and xPos - 10 modules. For
		// a 12-digit message the twelfth is dropped here, since it is printed outside on the
		// right.
		if(barMessage.length()==12){
		BarcodeUtil.printBarcodeDataM(barMessage.substring(6,11),g2d,(int)((xPos-10*narrowBarWidthPixel)/2+(leftSideWidth+5*narrowBarWidthPixel)/2), (int)(barHeight+startingyPos),(int)(xPos-15*narrowBarWidthPixel-leftSideWidth));
		}else{
			BarcodeUtil.printBarcodeDataM(barMessage.substring(6),g2d,(int)((xPos-10*narrowBarWidthPixel)/2+(leftSideWidth+5*narrowBarWidthPixel)/2), (int)(barHeight+startingyPos),(int)(xPos-15*narrowBarWidthPixel-leftSideWidth));
		}
		// The computed checkcode is printed when checking is on (a mismatch already returned, so
		// it equals the last digit) or for 11 digits. Otherwise the supplied twelfth character is
		// printed.
		if(enableCheckDigit||barMessage.length()==11){
			BarcodeUtil.printBarcodeDataA(String.valueOf(checkcode),g2d, (int)(xPos),(int)(barHeight + startingyPos));
		}else{
			if(barMessage.length()==12)
					BarcodeUtil.printBarcodeDataA(new StringBuffer().append(barMessage.charAt(11)).append("").toString(), g2d, (int)(xPos),(int)(barHeight + startingyPos));
		}
		
		
		
		
		if(hasSupplement){
			// The gap of one digit width plus one module matches the +1 module and textAreaWidth/2
			// used when centring.
			xPos=xPos+textAreaWidth+narrowBarWidthPixel;
			float supplementStartX=xPos;
			for(int ii=0;ii<supplement.length();ii++){
				if (supplement.charAt(ii)=='1'){   //if character is 1, then create current bar narrow bar
					g2d.setColor(foreColor);
					// Supplement bars start shiftyPix lower and are shiftyPix shorter, so their
					// bottoms line up with the normal bars. Their text is printed in the space
					// above them.
					BarcodeUtil.drawbar(g2d, xPos, startingyPos+shiftyPix ,  narrowBarWidthPixel, barHeight-shiftyPix);
				}
				else{
					if(isExPDF){
						if(backColor!=null)
							g2d.setColor(backColor);
						else
							g2d.setColor(Color.white);
						BarcodeUtil.drawbar(g2d, xPos, startingyPos+shiftyPix,  narrowBarWidthPixel, barHeight-shiftyPix);
					}
				} 
				xPos += narrowBarWidthPixel;

			}
			g2d.setColor(foreColor);
			BarcodeUtil.printBarcodeDataU(supplementText, g2d, (int)((supplementStartX+xPos)/2),(int)(startingyPos+shiftyPix), (int)(xPos-supplementStartX));
		}
		
		
		
		// Width is both quiet zones plus the drawn span plus two digit widths; height is barHeight
		// plus two text heights.
		barD.setSize((int)(quietZonePixel*2 + xPos - startingxPos+textAreaWidth*2),(int)(barHeight+textAreaHeight*2));
		paper.setBarDimension(barD);
		
		
	}
		
	

	/**
	 * Encodes at least 12 digits, else charAt throws. The left string is the 101 start guard plus
	 * digits 0 to 5 from row 0 of EAN13Translate. The right string is the 01010 middle guard plus
	 * digits 6 to 11 from row 2, then the 101 end guard. With seven-module digit patterns the
	 * halves are 45 and 50 modules long.
	 */
	public StringBuffer[] UPCATran(String mes){
		String upcacode=new String();
		StringBuffer [] patternArray=new StringBuffer[2];
		patternArray[0]=new StringBuffer();
		patternArray[1]=new StringBuffer();
		patternArray[0].append("101");
		//first six digits
		for(int ii=0;ii<6;ii++){
			for(int jj=0;jj<=9;jj++){
				if(mes.charAt(ii)==(BarcodeTable.EAN13[jj])){
					 upcacode=(BarcodeTable.EAN13Translate[0][jj]);
					 patternArray[0].append(upcacode);
				}
			}
		}
		patternArray[1].append("01010");
		//last six digits
		for(int ii=6;ii<12;ii++){
			for(int jj=0;jj<=9;jj++){
				if(mes.charAt(ii)==(BarcodeTable.EAN13[jj])){
					 upcacode=BarcodeTable.EAN13Translate[2][jj];
					 patternArray[1].append(upcacode);
				}
			}
		}
		patternArray[1].append("101");
		return patternArray;
	}
	
	/**
	 * Repeats printUPCA's checks and centring but only advances xPos, so the barD size equals what
	 * painting would produce.
	 */
	private void measure(Graphics2D g2d, String barMessage) {
		
				 float   width=50.0F,height=50.0F;
				 float   leftEndStart=50.0F,leftEnd=20.0F;
				
				float xDim=BarcodeUtil.getUserDimFromMils( narrowWidth,scaleMode); //narrowBarWidth
				float quietZone=BarcodeUtil.getUserDimFromMils(startingQuietZone, scaleMode);

						
				float barHeight=BarcodeUtil.getUserDimFromMils(this.barHeight, scaleMode)*unit;

				float narrowBarWidthPixel=xDim*unit;

				float quietZonePixel=quietZone*unit;
				
				float startingxPos;
				float startingyPos=centreY-barHeight/2;
				float shiftyPix=barHeight/10;
				
				
				StringBuffer []patternArray=new StringBuffer[2];
				patternArray[0]=new StringBuffer();
				patternArray[1]=new StringBuffer();
				
				StringBuffer supplement=new StringBuffer();
				
				g2d.setFont(bottomLabelFont);
				for(int ii=0;ii<barMessage.length();ii++){
					if(barMessage.charAt(ii)<'0'||barMessage.charAt(ii)>'9'){
						return;
					}
				}
				if(hasSupplement&&(supplementText.length()==2)){
					supplement=BarcodeUtil.supplement2Tran(supplementText);
				}else if(hasSupplement&&(supplementText.length()==5)){
					supplement=BarcodeUtil.supplement5Tran(supplementText);
				}		
				int checkcode=0;
				if(barMessage.length()==11){
					checkcode=BarcodeUtil.checkCode(barMessage);

					patternArray=UPCATran(new StringBuffer().append(barMessage).append(String.valueOf(checkcode)).toString());  //characters set
				}
				else if(barMessage.length()==12){
					checkcode=BarcodeUtil.checkCode(barMessage.substring(0, 11));
					if(!String.valueOf(checkcode).equals(String.valueOf(barMessage.charAt(11)))){
						if(enableCheckDigit)
							return;
						else
							patternArray=UPCATran(barMessage);
					}
					else
						patternArray=UPCATran(barMessage);
				}
				else
					return;
				
				
				//size of the human readable digit
				FontMetrics fm=g2d.getFontMetrics();
				Rectangle2D rbounds;
				int textAreaWidth = fm.stringWidth(new StringBuffer().append("").append(barMessage.charAt(0)).toString());
				rbounds = fm.getStringBounds(new StringBuffer().append("").append(barMessage.charAt(0)).toString(), g2d);			
				int textAreaHeight = (int)rbounds.getHeight();

				
				
				
				if(hasSupplement){
					startingxPos=centreX-((patternArray[0].length()+patternArray[1].length()+supplement.length()+1)*narrowBarWidthPixel/2
							+textAreaWidth/2);
				}else{
					startingxPos=centreX-(patternArray[0].length()+patternArray[1].length())*narrowBarWidthPixel/2;
				}
				 float xPos=startingxPos;
				
				for(int ii=0;ii<patternArray[0].length();ii++){
					xPos += narrowBarWidthPixel ;
				}
				
				g2d.setFont(bottomLabelFont);
				for(int ii=0;ii<patternArray[1].length();ii++){
					xPos += narrowBarWidthPixel;
				}
				
				
				if(hasSupplement){
					xPos=xPos+textAreaWidth+narrowBarWidthPixel;
					for(int ii=0;ii<supplement.length();ii++){
						xPos += narrowBarWidthPixel;
					}
				}
				
			barD.setSize((int)(quietZonePixel*2 + xPos - startingxPos+textAreaWidth*2),(int)(barHeight+textAreaHeight*2));
			paper.setBarDimension(barD);
				
				
			}



	/**
	 * Must run before paint or calculateWidth and again after the constraints change, because
	 * those methods read only these fields.
	 */
	public void init() {
		barMessage = paper.getBarMessage();
		centreX = paper.getCenterX();
		centreY = paper.getCenterY();
		foreColor = paper.getForeground();
		barHeight = paper.getBarHeight();
		narrowWidth = paper.getBarNarrowWidth();
		scaleMode = paper.getBarScaleMode();
		bottomLabelFont = paper.getBarHRFont();
		supplementText = paper.getBarSupplement();
		enableCheckDigit = paper.getBarCheckEnable();
		startingQuietZone = paper.getBarQuietZone();
		unit=paper.getUnit();
		hasSupplement=supplementText!=null&&(supplementText.length() == 2 || supplementText.length()==5);
		backColor=paper.getBackground();
		isExPDF=paper.getIsExportToPDF();
	}
	
	/**
	 * Centre of the symbol in pixels, set by init(); bars are placed around it both ways.
	 */
	public int centreX, centreY;
}
