/*
 * Draws a UPC-E symbol, with an optional 2- or 5-digit supplement, and records its size, following
 * the same init, measure and paint sequence as the UPC-A class. Its check digit is computed over
 * the UPC-A number that toUPCA expands the seven digits into. UPCETran turns the eight digits into
 * one module string: the first and check digits choose the parity of the six middle digits and are
 * printed only as text. paint() draws that string and the labels, while measure() only advances
 * xPos, and both set barD and paper's bar dimension.
 */
package barcode.linearBarcode;

import barcode.BarcodeTable;
import barcode.BarcodeUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class BarcodeUPCE extends LinearBarcode {
	/**
	 * Holds 7 digits, with the check digit computed, or 8 digits; any other length or a non-digit
	 * leaves nothing drawn and barD unchanged.
	 */
	String barMessage;
	/**
	 * As in the UPC-A class, this is set by init() on every call, true only for a supplement of 2 or 5.
	 */
	boolean   hasSupplement=false; 
	/**
	 * Sizes the symbol without drawing; init() must have set barMessage first.
	 */
	public void calculateWidth(Graphics2D g2d) {
		measure(g2d, barMessage);
	}
	public BarcodeUPCE(BarcodeConstraints barcodeconstraints) {
		paper = barcodeconstraints;

	}
	public void paint(Graphics2D g2d) {
		printUPCE(g2d, barMessage);
	}
	/**
	 * Repeats printUPCE's checks and centring but only advances xPos, so barD matches the painted
	 * size.
	 */
	private void measure(Graphics2D g2d, String barMessage) {
		
		 float   width=50.0F,height=50.0F;
		 float   leftEndStart=50.0F,leftEnd=20.0F;
		 
		float xDim=BarcodeUtil.getUserDimFromMils( narrowWidth,scaleMode); //narrowBarWidth
		float quietZone=BarcodeUtil.getUserDimFromMils(startingQuietZone, scaleMode);

				
		float barHeight=BarcodeUtil.getUserDimFromMils(this.barHeight, scaleMode)*unit;

		float narrowBarWidthPixel=xDim*unit;

		float quietZonePixel=quietZone*unit;
		
		float startingxPos=0;
		float startingyPos=centreY-barHeight/2;
		float shiftyPix=barHeight/10;
		StringBuffer testone=new StringBuffer();
		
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
		StringBuffer barcodeUPCE;
		int checkcode=0;
		// The check digit comes from the UPC-A expansion and is appended, so UPCETran always
		// receives eight characters.
		if(barMessage.length()==7){
			checkcode=BarcodeUtil.checkCode(toUPCA(barMessage));
			barcodeUPCE=UPCETran(new StringBuffer().append(barMessage).append(String.valueOf(checkcode)).toString());  //characters set
		}
		else if(barMessage.length()==8){
			// The check is computed over the first seven digits; both branches encode the message
			// as given.
			checkcode=BarcodeUtil.checkCode(toUPCA(barMessage.substring(0, 7)));
			if(!String.valueOf(checkcode).equals(String.valueOf(barMessage.charAt(7)))){
				barcodeUPCE=UPCETran(barMessage);
			}
			else
				barcodeUPCE=UPCETran(barMessage);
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
			// Centres the symbol on centreX. Example: 51 modules, 2 px each, centreX 300 gives 300
			// - 51 = 249.
			startingxPos=centreX-((barcodeUPCE.length()+supplement.length()+1)*narrowBarWidthPixel/2+textAreaWidth/2);
		}else{
			startingxPos=centreX-barcodeUPCE.length()*narrowBarWidthPixel/2;
		}
		 float xPos=startingxPos;
		for(int ii=0;ii<barcodeUPCE.length();ii++){
			xPos += narrowBarWidthPixel ;
		}
		g2d.setFont(bottomLabelFont);
		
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
	 * A first digit of '0' selects row 0 of UPCEMTable and any other selects row 1; the check
	 * digit at index 7 selects the column. Each character of that six-character string picks row 0
	 * ('0') or row 1 of EAN13Translate for digits 1 to 6. With seven-module digits the result is 3
	 * + 42 + 6 = 51 modules. An unmatched check digit leaves patternArrary empty, and charAt then
	 * throws.
	 */
	public static StringBuffer UPCETran(String mes){
		String patternArrary=new String();
		StringBuffer upceCode=new StringBuffer();
	
			if(mes.charAt(0)=='0'){   //parity pattern depends on the first digit and the check digit
				for(int ii=0;ii<=9;ii++){
					if(mes.charAt(7)==(BarcodeTable.EAN13[ii]))
						 patternArrary=(BarcodeTable.UPCEMTable[0][ii]);
				}
			}else{    
					for(int ii=0;ii<=9;ii++){
						if(mes.charAt(7)==(BarcodeTable.EAN13[ii]))
							 patternArrary=(BarcodeTable.UPCEMTable[1][ii]);
					}

					
				}

			
			upceCode.append("101");
			//six data digits
			for(int ii=1;ii<=6;ii++){
				if(patternArrary.charAt(ii-1)=='0'){
					for(int jj=0;jj<=9;jj++){
						if(mes.charAt(ii)==(BarcodeTable.EAN13[jj])){
							upceCode.append(BarcodeTable.EAN13Translate[0][jj]);
						}
					}
				}else{
					for(int jj=0;jj<=9;jj++){
						if(mes.charAt(ii)==(BarcodeTable.EAN13[jj])){
							upceCode.append(BarcodeTable.EAN13Translate[1][jj]);
						}
					}
				}
			}
			upceCode.append("010101");
		return upceCode;
	}
	/**
	 * The UPC-A digits (without check digit) that the seven UPC-E digits stand for; the UPC-E
	 * check digit is the one of this UPC-A number.
	 */
	static String toUPCA(String mes){
		// The last digit selects the expansion; each branch yields 11 digits. Example: 0123453
		// ends in 3, so it becomes 012 + 3 + 00000 + 45 = 01230000045.
		String m=mes.substring(0, 3);
		switch(mes.charAt(6)){
		case '0': case '1': case '2':
			return m+mes.charAt(6)+"0000"+mes.substring(3, 6);
		case '3':
			return m+mes.charAt(3)+"00000"+mes.substring(4, 6);
		case '4':
			return m+mes.substring(3, 5)+"00000"+mes.charAt(5);
		default:
			return m+mes.substring(3, 6)+"0000"+mes.charAt(6);
		}
	}
	public void printUPCE(Graphics2D g2d, String barMessage) {
		 float   width=50.0F,height=50.0F;
		 float   leftEndStart=50.0F,leftEnd=20.0F;
		 
		 
		float xDim=BarcodeUtil.getUserDimFromMils( narrowWidth,scaleMode); //narrowBarWidth
		float quietZone=BarcodeUtil.getUserDimFromMils(startingQuietZone, scaleMode);

				
		float barHeight=BarcodeUtil.getUserDimFromMils(this.barHeight, scaleMode)*unit;

		float narrowBarWidthPixel=xDim*unit;

		float quietZonePixel=quietZone*unit;
		
		float startingxPos=0;
		float startingyPos=centreY-barHeight/2;
		float shiftyPix=barHeight/10;
		StringBuffer testone=new StringBuffer();
		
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
		StringBuffer barcodeUPCE;
		int checkcode=0;
		if(barMessage.length()==7){
			checkcode=BarcodeUtil.checkCode(toUPCA(barMessage));
			barcodeUPCE=UPCETran(new StringBuffer().append(barMessage).append(String.valueOf(checkcode)).toString());  //characters set
		}
		else if(barMessage.length()==8){
			checkcode=BarcodeUtil.checkCode(toUPCA(barMessage.substring(0, 7)));
			if(!String.valueOf(checkcode).equals(String.valueOf(barMessage.charAt(7)))){
				barcodeUPCE=UPCETran(barMessage);
			}
			else
				barcodeUPCE=UPCETran(barMessage);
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
			startingxPos=centreX-((barcodeUPCE.length()+supplement.length()+1)*narrowBarWidthPixel/2+textAreaWidth/2);
		}else{
			startingxPos=centreX-barcodeUPCE.length()*narrowBarWidthPixel/2;
		}
		
		float xPos=startingxPos;
		for(int ii=0;ii<barcodeUPCE.length();ii++){
			if (barcodeUPCE.charAt(ii)=='1'){
				g2d.setColor(foreColor);
				// Indices 0 to 3 and the last six modules (the end guard) reach shiftyPix lower;
				// the rest keep barHeight.
				if ((ii >= 4) && (ii<(barcodeUPCE.length()-6))) {  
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
					if ((ii >= 4) && (ii<(barcodeUPCE.length()-6))) {  
						BarcodeUtil.drawbar(g2d, xPos, startingyPos,  narrowBarWidthPixel, barHeight+shiftyPix);
					}else {
						BarcodeUtil.drawbar(g2d, xPos, startingyPos,  narrowBarWidthPixel, barHeight+shiftyPix);
					}
				}
			} 
			xPos += narrowBarWidthPixel;

		}
		g2d.setColor(foreColor);
		g2d.setFont(bottomLabelFont);
		// The first digit goes outside on the left. The six middle digits are centred between
		// startingxPos + 3 modules and xPos - 6 modules, 42 modules wide for a 51-module symbol.
		// The check digit goes outside on the right: computed for 7 digits, the supplied eighth
		// for 8.
		BarcodeUtil.printBarcodeDataB(String.valueOf(barMessage.charAt(0)),g2d, (int)startingxPos,(int)(barHeight+startingyPos));
		if(barMessage.length()==7){
		BarcodeUtil.printBarcodeDataM(barMessage.substring(1),g2d,(int)((xPos-6*narrowBarWidthPixel)/2+(startingxPos+3*narrowBarWidthPixel)/2), (int)(barHeight+startingyPos),(int)(xPos-9*narrowBarWidthPixel-startingxPos));
		BarcodeUtil.printBarcodeDataA(String.valueOf(checkcode), g2d, (int)(xPos),(int)(barHeight + startingyPos));
		}else{
			BarcodeUtil.printBarcodeDataM(barMessage.substring(1,7),g2d,(int)((xPos-6*narrowBarWidthPixel)/2+(startingxPos+3*narrowBarWidthPixel)/2), (int)(barHeight+startingyPos),(int)(xPos-9*narrowBarWidthPixel-startingxPos));
			BarcodeUtil.printBarcodeDataA(String.valueOf(barMessage.charAt(7)), g2d, (int)(xPos),(int)(barHeight + startingyPos));
		}
		
		if(hasSupplement){
			// The gap before the supplement is one digit width plus one module, as in the centring
			// formula.
			xPos=xPos+textAreaWidth+narrowBarWidthPixel;
			float startingxPos2=xPos;
			for(int ii=0;ii<supplement.length();ii++){
				if (supplement.charAt(ii)=='1'){   //if character is 1, then create current bar narrow bar
					g2d.setColor(foreColor);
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
			BarcodeUtil.printBarcodeDataU(supplementText, g2d, (int)((startingxPos2+xPos)/2),(int)(startingyPos+shiftyPix), (int)(xPos-startingxPos2));
		}
		
		
		
		// Width is both quiet zones plus the span plus two digit widths; height is barHeight plus
		// two text heights.
		barD.setSize((int)(quietZonePixel*2 + xPos - startingxPos+textAreaWidth*2),(int)(barHeight+textAreaHeight*2));
		paper.setBarDimension(barD);
		
	}

	/**
	 * Must run before paint or calculateWidth, because they read only these fields.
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
		startingQuietZone = paper.getBarQuietZone();
		unit=paper.getUnit();
		hasSupplement=supplementText!=null&&(supplementText.length() == 2 || supplementText.length()==5);
		backColor=paper.getBackground();
		isExPDF=paper.getIsExportToPDF();
	}
	/**
	 * Centre of the symbol in pixels, set by init().
	 */
	public int centreX, centreY;
}
