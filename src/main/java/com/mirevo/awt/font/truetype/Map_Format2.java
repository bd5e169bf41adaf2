/*
 * Maps chars to glyph indices through a format 2 cmap table; readExt must run first to fill the
 * keys, subheaders and glyph index array that getGlyphIndex reads.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

class Map_Format2 extends cmap {
  int[] subHeaderKeys = new int[256]; //unsigned shorts 
  Map2_subheader[] subHeaders; //unsigned shorts
  int[] glyphIndexArray; //unsigned shorts

  static int headerSize = 8; 

  Map_Format2(int format, int length, int language, int platformId, int encodingId){
    super(format, length, language, platformId, encodingId);
  }

  /**
   * read format type 2 specific cmap table value.
   */
  public void readExt(RandomInputable fi) throws IOException {
    int maxSubheader = 0;

    for(int i=0; i < 256; i++){
      subHeaderKeys[i] = IOTool.readUSHORT(fi);
      // Keys are byte offsets with 8 bytes per subheader, so keys 0, 8 and 16 give maxSubheader 2
      // and three subheaders are read.
      maxSubheader = Math.max(maxSubheader, subHeaderKeys[i]/headerSize);
		}
    
		// read subheaders
    subHeaders = new Map2_subheader[maxSubheader + 1];
    for(int i=0; i <= maxSubheader; i++){
      subHeaders[i] = new Map2_subheader(); 
      subHeaders[i].firstCode = IOTool.readUSHORT(fi);
      subHeaders[i].entryCount = IOTool.readUSHORT(fi);
      subHeaders[i].idDelta = IOTool.readSHORT(fi);
      subHeaders[i].idRangeOffset = IOTool.readUSHORT(fi);
    }

    // read GlyphIndexArray
    int arrayCount = (length - 256*2 - (maxSubheader+1)*headerSize)/2;
    // The bytes left after the 512 key bytes and the subheaders form the array: length 600 with
    // three subheaders leaves 64 bytes, 32 entries, and a negative count gives an empty array.
    glyphIndexArray = new int[Math.max(arrayCount, 0)];
    for(int i=0; i < glyphIndexArray.length; i++){
      glyphIndexArray[i] = IOTool.readUSHORT(fi);
    }
	}

  public int getGlyphIndex(char ch) {
    if(platformID != name.curPlatID) 
      return 0;

    int index = 0;
    int iChar = 0xffff & ch;
    // lowChar takes the upper byte of the char and picks the subheader key; highChar is the lower
    // byte.
    int lowChar = (iChar >> 8) & 0xff;
    int highChar = iChar & 0xff;
    int subHeaderKey = subHeaderKeys[lowChar];
    int headerIdx = subHeaderKey/headerSize;
    Map2_subheader sh = subHeaders[headerIdx]; 

	  if( headerIdx == 0 ){// 1 Byte encoding.
      if(highChar < glyphIndexArray.length)
        index = glyphIndexArray[highChar];
      if(index > 0)
        index +=  sh.idDelta;
		}
    else if( sh.firstCode <= highChar && highChar < sh.firstCode+sh.entryCount){ // 2 Byte encoding.
      // base counts the ushorts of the subheaders after this one, and the -1 below skips this
      // idRangeOffset field itself, since the offset is counted from it; with three subheaders,
      // headerIdx 1, idRangeOffset 10, firstCode 0x40 and highChar 0x41, pos is 5-4+1-1=1.
      int base = (subHeaders.length - headerIdx - 1)*headerSize/2;
      // sh.idRangeOffset follows after idRangeOffset of header {i}.
      int pos = sh.idRangeOffset/2 - base + highChar - sh.firstCode - 1;
      if(pos >= 0 && pos < glyphIndexArray.length)
        index = glyphIndexArray[pos];
      if( index > 0 )
        index += sh.idDelta;
    }

    return index;
  }
}
