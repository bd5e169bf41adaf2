package barcode.linearBarcode;

import barcode.BarcodeUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * <P>
 * Code 128 barcode where the barcode length is variable.
 * </P>
 */

public class Barcode128 extends LinearBarcode {
	
	/**
	  The starting type of user.
	*/
    protected int iStartType;
    
    /**
	  The starting type of Swap.
	  Before first swap, The value is as same as iStartType;
	*/
    protected int iSwapedType;
    
    /**
	  The index of user symbol.
	*/
    protected int iSymIndex;
    
    /**
	  The index of info.
	*/
    protected int iInfoInfex;
    
    /**
	  The start type
	*/
    protected int iSetType;
    
    /**
	  Data which will be encoded.
	*/
	protected String data;
	

	/**
	  X Position of Center of the barcode symbol.
	 */
	public int centreX;

	/**
	  Y Position of Center of the barcode symbol.
	*/
	public int centreY;

	String barMessage;
	
	/**
	  Start type of the barcode which is 'DefaultType'
      Can change to 'StarA' or 'StartB' or 'StartC'
	 */
	public int startType;

	private float scale;

    /**
    * Test the barcode property is valid or not.
    * @return  0: valid argument
    *          1: invalid argument with specific help
    *          2: invalid argument with specific help
    */
    public int isPropertyValid(long property){
        if( property==12L){
            return 2;
        }else if (property==10L){
            return 2;
        }else if (property==6L){
            return 1;
        }else{
            return 0;
        }
    }

    

    /**
     * Calculate the barcode size with standard Graphics2D interface.
     * @param g the Graphics2D instance
     */
    public void calculateWidth(Graphics2D g){
        // Any exception during measuring is swallowed, so barD may keep its previous size.
        try{
            this.calculateBarcode128Width(g, barMessage, startType);
        }catch(Exception e){
        }
    }
    
    

    public Barcode128() {
		
	}

	public Barcode128(BarcodeConstraints paper) {
		this.paper = paper;	
	}

	
    /**
     * Paint Barcode with standard Graphics2D interface.
     * @param g the Graphics2D instance
     */
    public void paint(Graphics2D g){	
		
		// Any exception during drawing is swallowed, so the symbol may be partly drawn or not
		// drawn at all.
		try{
			this.printCode128(g,barMessage,startType);
		}catch(Exception e) {
		}
    }
	

    /**
     * Returns the 'Set' of barcode which is specified by the user.
     * @return the 'Set' of barcode which is specified by the user.
     */
    public int getStartType() 
	{
		return iSetType;
    }
    
    /**
     * Returns the default 'Set' of barcode.
     * @return the default 'Set' of barcode.
     */
    public int getDefaultStartType() 
	{
		return iStartType;
    }

	/**
     * Set the 'Set' of barcode (e.g. Start Set A and Start Set B).
	 	 @param newType New Set value
	 */
	public void setStartType(int newType)
	{
		iSetType = newType;
		
		this.validate();
	}

	/**
	 * Print a 128 barcode symbol 
	 * @param g the Graphics of current Panel
	 * @param text text of the barcode which will be encoded
	 * @param type 'Set' of barcode (e.g. Start Set A or Start Set B)
	 */
	protected void printCode128(Graphics2D g, String text,int type)
	{
		
		// To print the bar
		float xpos;
		float ypos;
		
		// set the default bar dimensions
		float barWeight = 50;
		float gapWeight = 50;
		float barR = 50; // Ratio of gap to bar
		float xOff = 0; // x-offset for printing gap
		
		float pw = BarcodeUtil.getUserDimFromMils(narrowWidth,scaleMode); // 'pw' means presentation width, unit is User Space Unit
		float startingSpace = BarcodeUtil.getUserDimFromMils(startingQuietZone, scaleMode);

		StringBuffer tempBars = new StringBuffer();

		// Returning here means an empty message is never drawn and barD is left unchanged; it also
		// guards the later text.charAt(0).
		if (text.length() == 0) return;
		
		// convert the bar height to user space unit
		float presentationHeight = BarcodeUtil.getUserDimFromMils(barHeight,scaleMode)*unit;
		float presentationPw = pw * unit;  // presentationPw means presentation Unit Width
		float presentationStartingSpace = startingSpace*unit;
		tempBars = code128Tran(text,type);	
		//	Character buffer which stores the bar and gap pattern
		StringBuffer bars = tempBars;

		// Centers the symbol on centreX. For example, 90 modules at 2 units each with centreX 300
		// start at x = 210.
		xpos = centreX - (bars.length()*presentationPw)/2; // x---- the x coordinates of barcode
		float barStart = xpos;
		ypos = centreY - presentationHeight / 2; // y---- the y coordinates of barcode
		barcodeWidth = (int)(bars.length()*presentationPw);
		
		// Printing the barcode
		for (int loop = 0; loop < bars.length(); loop++)
		{
			// Each character of bars is one module: '1' is a dark bar, anything else is a gap.
			if (bars.charAt(loop) == '1') 
			{
				if( foreColor!=null)
					g.setColor(foreColor);
				else
					g.setColor(Color.black);
				BarcodeUtil.drawbar(g,xpos,ypos,presentationPw,presentationHeight);
			}
			else
			{
				// Gaps are painted in the background colour only for PDF export; otherwise they
				// are left untouched.
				if(isExPDF){
					if( backColor!=null)
						g.setColor(backColor);
					else
						g.setColor(Color.white);
					BarcodeUtil.drawbar(g,xpos,ypos,presentationPw,presentationHeight);
				}					
			}
			xpos += presentationPw;
		}// for

		if (showBottomText)
		{
			// Print the bottom text
			g.setColor(this.foreColor);
			g.setFont(bottomLabelFont);
			// After the loop, xpos is the right edge, so xpos/2+barStart/2 is the horizontal
			// middle of the bars and xpos-barStart is their width.
			BarcodeUtil.printBarcodeDataM(text, g, (int)(xpos/2+barStart/2),(int)(presentationHeight+ypos),(int)(xpos-barStart));
		}
		
		FontMetrics metrics = g.getFontMetrics();		
		int stringW = metrics.stringWidth(""+text.charAt(0));
		Rectangle2D bounds = metrics.getStringBounds("" + text.charAt(0), g);
		int textHeight = (int) bounds.getHeight();
		// The reported size adds the quiet zone on both sides and two widths of the first
		// character to the bar width. The height allows two text lines.
		barD.setSize((int)(2*presentationStartingSpace+xpos-barStart+2*stringW),(int)(presentationHeight+2*textHeight));
		paper.setBarDimension(barD);

		
	}// Method: printCode

  	/**
     * Set the data to form the barcode.
     * @param data Data of Barcode
     */
    public void setBarcodeData(String data)
  	{
  		this.data = data;
  	}// Method



   	/**
     * Check the data segment for one alternating character
     * @param type the starting type of barcode
     * @param data the data which will be encoded
     * @param codes the byte array to store the result
     */
	protected void checkASegment(int type,String data, byte[] codes){
		int i = 0;
		int count = 0;
		// This counts how many characters starting at iSymIndex can stay in this set. The run ends
		// at the end of the data, at a character from 96 to 127, at a digit, or at FNC1.
		int size = data.length()-iSymIndex;
		int iLen = data.length();
		char caData[] = new char [iLen];
		data.getChars(0,iLen,caData,0);
		while(i < size){
			i++;
			if( data.length()==i+iSymIndex){
				break;
			}
			if( (caData[i+iSymIndex]>=96 && caData[i+iSymIndex]<=127)){
				break;
			}
			if( (caData[i+iSymIndex]>=48 && caData[i+iSymIndex]<=57)){
                break;
            }
			if( (byte)caData[i+iSymIndex] ==0x86){
				break;
			}
		}
		count = i;
		// A run of several characters switches fully with 0x65, unless already in set A. A single
		// character under set B (when not started in C) gets 0x62 instead, and iSwapedType is left
		// unchanged.
		if( count>1){
			if( iSwapedType != 0){
				codes[iInfoInfex]=0x65;
				iInfoInfex++;
			}
			for( int j=0;j < i; j++){
			   codes[iInfoInfex+j] = (byte)(findABIndex(caData[iSymIndex+j]));
			}
			iInfoInfex = iInfoInfex + i;
			iSymIndex += count;
			iSwapedType =0;			
		}else if( count==1){
			if( iSwapedType==1 && iStartType != 2){
				codes[iInfoInfex]=0x62;
				iInfoInfex++;
			}else if( iSwapedType != 0){
				codes[iInfoInfex]=0x65;
				iInfoInfex++;
				iSwapedType=0;
			}			
			codes[iInfoInfex] = (byte)findABIndex(caData[iSymIndex]);
			iInfoInfex++;
			iSymIndex++;
		}

	}

   	/**
     * Check the data segment for one alternating character
     * @param type the starting type of barcode
     * @param data the data which will be encoded
     * @param codes the byte array to store the result
     */
	protected void checkBSegment(int type,String data, byte[] codes){
		int i = 0;
		int count = 0;
		int size = data.length()-iSymIndex;
		int iLen = data.length();
		char caData[] = new char [iLen];
		data.getChars(0,iLen,caData,0);
		while(i < size){
			i++;
			if( data.length()==i+iSymIndex){
				break;
			}
			// For the B run, the scan stops at control characters below 32, at digits, or at FNC1.
			if( caData[i+iSymIndex]<32 ||
				(caData[i+iSymIndex]>=48 && caData[i+iSymIndex]<=57)){
                break;
            }
			if( (byte)caData[i+iSymIndex] ==0x86){
				break;
			}
		}
		count = i;
		// A run of several characters switches fully with 0x64, unless already in set B. A single
		// character under set A (when not started in C) gets 0x62 instead, and iSwapedType is left
		// unchanged.
		if( count>1){
			if( iSwapedType != 1){
				codes[iInfoInfex]=0x64;
				iInfoInfex++;
			}
			for( int j=0;j < i; j++){
			   codes[iInfoInfex+j] = (byte)(findABIndex(caData[iSymIndex+j]));
			}
			iInfoInfex = iInfoInfex + i;
			iSymIndex += count;
			iSwapedType =1;			
		}else if( count==1){
			if( iSwapedType==0 && iStartType != 2){
				codes[iInfoInfex]=0x62;
				iInfoInfex++;
			}else if( iSwapedType != 1){
				codes[iInfoInfex]=0x64;
				iInfoInfex++;
				iSwapedType=1;
			}			
			codes[iInfoInfex] = (byte)findABIndex(caData[iSymIndex]);
			iInfoInfex++;
			iSymIndex++;
		}
		
	}


  	/**
     * Check the validation of Barcode Parameter.
     * @return True if there is no error
     */
	public boolean validate(){
		// Only 0, 1 and 2 are taken as a fixed start set. Any other value becomes 3, and the start
		// set is then chosen by getDefaultType.
		if( iSetType<3 && iSetType>=0){
			iStartType = iSetType;
		}else{
			iSetType = 3;
			getDefaultType();
		}			
		return true;
	}
		
  	/**
     * Calculate the barcode width
     * @param g The Graphics2D of current Panel
     * @param text Barcode message		 
     */
	protected void calculateBarcode128Width(Graphics2D g, String text,int type)
	{
		
		// To print the bar
		float xpos;
		float ypos;
		
		// set the default bar dimensions
		float barWeight = 50;
		float gapWeight = 50;
		float barR = 50; // Ratio of gap to bar
		float xOff = 0; // x-offset for printing gap
		
		float pw = BarcodeUtil.getUserDimFromMils(narrowWidth,scaleMode); // 'pw' means presentation width, unit is User Space
		float startingSpace =BarcodeUtil.getUserDimFromMils(startingQuietZone, scaleMode);

		StringBuffer tempBars = new StringBuffer();

		if (text.length() == 0) return;
		
		// convert the bar height to user space unit
		float presentationHeight = BarcodeUtil.getUserDimFromMils(barHeight,scaleMode)*unit;
		float presentationPw = pw * unit;  // presentationPw means presentation Unit Width
		float presentationStartingSpace = startingSpace*unit;
		tempBars = code128Tran(text,type);	
		//	Character buffer which stores the bar and gap pattern
		StringBuffer bars = tempBars;

		// This uses the same geometry as printCode128 but draws nothing, so both methods give barD
		// the same size.
		xpos = centreX - (bars.length()*presentationPw)/2; // x---- the x coordinates of barcode
		float barStart = xpos;
		ypos = centreY - presentationHeight / 2; // y---- the y coordinates of barcode
		barcodeWidth = (int)(bars.length()*presentationPw);
		for (int loop = 0; loop < bars.length(); loop++)
		{
			xpos += presentationPw;
		}// for

		if (showBottomText)
		{
			g.setFont(bottomLabelFont);
		}
		
		FontMetrics metrics = g.getFontMetrics();		
		int stringW = metrics.stringWidth(""+text.charAt(0));
		Rectangle2D bounds = metrics.getStringBounds("" + text.charAt(0), g);
		int textHeight = (int) bounds.getHeight();
		barD.setSize((int)(2*presentationStartingSpace+xpos-barStart+2*stringW),(int)(presentationHeight+2*textHeight));
		paper.setBarDimension(barD);
		
	}// Method: calculateBarcode128Width


	
	/**
	 * Get the Combined Code Index of barcode
     * @return an array which represent the index
     */
	public byte[] getCombinedIndex(){
		
		int iLen = data.length();
		iInfoInfex = 0;
		// The array is sized for at most two entries per character plus one. Unused trailing slots
		// stay 0, and code128Tran skips them.
		byte codes[] = new byte[iLen*2+1];
		iInfoInfex = 0;
		char caData[] = new char [iLen];
		data.getChars(0,iLen,caData,0);
		// The switching state must start equal to the start set so that no switch code is written
		// before the first character.
		iSwapedType = iStartType;
		// Start with 'C'
		if( iStartType != 0 && iStartType != 1){
			iSymIndex = 0;
	        iSwapedType = 2;
	        while( iSymIndex < iLen){
				// For 'C' Handle
	            if( caData[iSymIndex] <= '9' && caData[iSymIndex] >= '0'
					 &&(iSymIndex+1)<iLen
					 && caData[iSymIndex+1] >= '0' && caData[iSymIndex+1] <= '9'){
	                if( iSwapedType != 2){
	                    codes[iInfoInfex] = 0x63;
	                    iInfoInfex++;
	                }
	                // Set the state to the NumMode.
				    iSwapedType = 2;
	                // Set the number.
	                codes[iInfoInfex] = (new Integer(new String(caData,iSymIndex, 2))).byteValue();
					// A pair "00" has the value 0, which would look like an unused slot. It is
					// stored as 0xff (-1) instead, and code128Tran turns it back into value 0.
					if( (new Integer(new String(caData,iSymIndex, 2))).intValue() == 0){
						codes[iInfoInfex] = (byte)(0xff);
					}
	                iInfoInfex++;
					iSymIndex += 2;
				}
	            else if( caData[iSymIndex]>= 96 && caData[iSymIndex]<=127){
	            	checkBSegment(iStartType,data, codes);
	            }
	            // Check whether it is a alternating character
	            else if( caData[iSymIndex]>= 0 && caData[iSymIndex]<=32){
	                checkASegment(iStartType,data,codes);
	            }
	            //	for function character [FNC1]
				else if( caData[iSymIndex]==0x86){
	                codes[iInfoInfex] = (byte)(0x86);
					iSymIndex++;
					iInfoInfex++;
				}
	            else{
	                if( iSwapedType == 2){
	                    // Set to Default State.
				        iSwapedType = 1;
	                    codes[iInfoInfex] = 0x64;
				        iInfoInfex++;
					}
					codes[iInfoInfex] = (byte)findABIndex(caData[iSymIndex]);	                    
	                iSymIndex++;
	                // Increase the len with 1
	                iInfoInfex++;
	            }// else
	        }// while
			
		}else if( iStartType == 0 ){
			iSymIndex = 0;
			while(iSymIndex < iLen)
			{
				// For 'B' 
				if( caData[iSymIndex] >= 96 && caData[iSymIndex] <= 127){
					checkBSegment(iStartType,data,codes);				
				}
				else if(caData[iSymIndex] >= 48 && caData[iSymIndex] <= 57){
					// Check Swapable C segment
				   checkCSegment(iStartType,data,codes);
				}
	            //	for function character [FNC1]
				else if( (byte)caData[iSymIndex]==0x86){
	                codes[iInfoInfex] = (byte)(0x86);					
					iInfoInfex++;
					iSymIndex++;
				}
				else{
					if( iSwapedType != 0){						
						iSwapedType = 0;
						codes[iInfoInfex] = 0x65;
						iInfoInfex++;
					}
					codes[iInfoInfex] = (byte)findABIndex(caData[iSymIndex]);				
					iInfoInfex++;
					iSymIndex++;
				}				
			}			
		}else if( iStartType == 1){
			iSymIndex = 0;
			while(iSymIndex < iLen){	
				// for A
				if( caData[iSymIndex]>= 0 && caData[iSymIndex]<=32){
					checkASegment(iStartType,data,codes);
				}
				// for C
				else if(caData[iSymIndex] >= 48 && caData[iSymIndex] <= 57){
					// Check Swapable C segment
					checkCSegment(iStartType,data,codes);
				}
	            //	for function character [FNC1]
				else if( (byte)caData[iSymIndex]==0x86){
	                codes[iInfoInfex] = (byte)(0x86);					
					iInfoInfex++;
					iSymIndex++;
				}
				else{
					if( iSwapedType != 1){					
						iSwapedType = 1;
						codes[iInfoInfex] = 0x64;
						iInfoInfex++;						
					}
					codes[iInfoInfex] = (byte)findABIndex(caData[iSymIndex]);
					iInfoInfex++;
					iSymIndex++;			
				}
			}
		}
	    return codes;
	}	

	
   	/**
     * Check the data segment for number
     * @param type the starting type of barcode
     * @param data the data which will be encoded
     * @param codes the byte array to store the result
     */
	protected boolean checkCSegment(int type, String data, byte[] codes){
		int i = 0;
		int count = 0;
		int size = data.length()-iSymIndex;
		int iLen = data.length();
		// Each check method reads from iSymIndex and advances both iSymIndex and iInfoInfex, so
		// they must be called only while iSymIndex < data.length().
		char caData[] = new char [iLen];
		data.getChars(0,iLen,caData,0);
		for( i=0;i <size;i++){
			if( ((caData[iSymIndex+i]>=48) && (caData[iSymIndex+i]<=57))){
				
			}else{
				break;
			}
		}	
		// A run of four or more digits is packed into C. If the run is odd, its first digit is
		// written in the current set first. For example, "12345" gives '1', then 0x63, 12, 34, and
		// '5' is left for the caller. Runs shorter than four stay in the current set.
		if( i>3 && i%2 ==0){
		}else{
			if( i>3){
				codes[iInfoInfex] = (byte)findABIndex(caData[iSymIndex]);
				iInfoInfex++;
				iSymIndex++;
			}else{
				for(int m=0;m<i;m++){
					codes[iInfoInfex] = (byte)findABIndex(caData[iSymIndex+m]);
					iInfoInfex++;
				}
				iSymIndex += i;
				return false;
			}
		}
		// Set the state to the NumMode.
		count = i/2;
		iSwapedType = 2;
	    // Set the number.
		byte[] number = new byte[3];
	 	codes[iInfoInfex] = 0x63;
	    iInfoInfex += 1;
		for(int j=0;j < count;j++) {
			codes[iInfoInfex] = (new Integer(new String(caData, j*2+iSymIndex, 2))).byteValue();
			if( (new Integer(new String(caData, j*2+iSymIndex, 2))).intValue() == 0){
				codes[iInfoInfex] = (byte)(0xff);
			}
			iInfoInfex += 1;
		}
	    // Increase the pointer by the digits consumed
		iSymIndex += count*2;	
		return true;
	}
	

   	/**
	 * Get the barcode width
     * @return barcode width
     */
    public int getBarcodeWidth(){
        return barcodeWidth;
    }

	/** 
	 * Get the index of the bar specified by the character
     * @return the index of the bar
     */
	protected int findABIndex(char ch){
		int index = -1;
		// This maps a character to its value in sets A and B. Space (32) gives index 0, which
		// becomes -1 and is stored as 0xff, so it is not mistaken for an empty slot.
		if(ch>=32 && ch<=47){  // for A part1
			index = ch -32;
		}
		else if(ch>=48 && ch<=95){  // for A part2+C+B part2
			index = 16+ch-48;
		}
		else if(ch>=0 && ch<=31){  // for A part3
			index = 16+48+ch;
		}		
		else if(ch>=96 && ch<=127){  // for B part1
			index = 16+48+ch-96;
		}
        else if(ch>=128){  // for B part2
            index = 16+48+32+(ch-128);
        }

		if( index == 0 ){  //For special handle
			index = -1;
		}
		return index;
	}
	

	/**
	 * Calculate and get the default type of 128 barcode, the most 'smallest' encoding.
     * @return default type of 128 barcode (A or B or C)
     */
	protected int getDefaultType(){
		int result = 0;
		int temp = 65535;
		// Each start set is encoded in full. getCombinedIndex leaves iInfoInfex at the number of
		// codes, and the smallest count wins. On a tie, the lower set number is kept.
		for( int i=0; i<3; i++){
			iStartType = i;
            // Encode with this start type.
		    this.getCombinedIndex();
			if(iInfoInfex< temp){
				temp = iInfoInfex;
				result = i;
			}	
		}
		// iStartType is restored to the winner because each trial run overwrote it.
		iStartType = result;
		return result;
	}
		
	
	/**
     * 	Perform the initial drawing of the panel
	 */
	public void init() {
		barMessage = paper.getBarMessage();
		this.data = barMessage;
		this.centreX = paper.getCenterX();
		this.centreY = paper.getCenterY();

		this.foreColor = paper.getForeground();
		this.unit = paper.getUnit();
		this.barHeight = paper.getBarHeight();
		this.showBottomText = paper.getBarHRDisplay();
		this.narrowWidth = paper.getBarNarrowWidth();
		this.enableCheckDigit = paper.getBarCheckEnable();
		this.scaleMode = paper.getBarScaleMode();
		this.startingQuietZone = paper.getBarQuietZone();
		this.bottomLabelFont = paper.getBarHRFont();
		try{
			// setStartType runs validate, which may encode the whole message, so data must already
			// be set above.
			this.setStartType(paper.getBar128Type());
		}
		catch(Exception e){
		}
		this.backColor = paper.getBackground();
		this.isExPDF = paper.getIsExportToPDF();
		
	}
	
	
    /**
    * Performs the translation from characters to bars.
    *
    */
    protected StringBuffer code128Tran(String text, int type) {

		StringBuffer translation = new StringBuffer();

		byte[] tempCodeList = new byte[(text.length())*2+1];

		int i = 0;		

		// Get the data info from the bar.
		tempCodeList = this.getCombinedIndex();

		// Calculate the checkcharacter
		byte checkCharacter = 0;
		// The check character is computed from the code values and the start set before the start
		// code is prepended.
		checkCharacter = BarcodeUtil.check128(tempCodeList, iStartType);

		// Add the start code as first character.
		translation.append(BarcodeUtil.getcode((byte)(103+iStartType)).toString());
		// Translate contents
		while (i < tempCodeList.length){
			// A value of 0 marks an unused slot and produces no bars. A value of -1 stands for a
			// real value 0.
			if(tempCodeList[i] != 0 && tempCodeList[i] != -1 ) {
				translation.append(BarcodeUtil.getcode(tempCodeList[i]).toString());
			}	
			else if(tempCodeList[i] == -1){
				translation.append(BarcodeUtil.getcode((byte)(tempCodeList[i]+1)).toString());
			}
			i++;
		}
		// Add the checkCharacter
		
		if( this.enableCheckDigit){
			// The check character is emitted only when enableCheckDigit is set, but it is always
			// computed.
			translation.append(BarcodeUtil.getcode(checkCharacter).toString());
		}
		
		// Add the stop pattern
		translation.append("1100011101011");
		

        return translation;
    }
}
