/*
 * Maps chars to glyph indices through a format 4 segmented cmap table. readExt reads the segment
 * arrays only when the search header is consistent; otherwise they stay null and getGlyphIndex
 * returns 0 for every char.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

class Map_Format4 extends cmap {
  int segCount;

  int[] startCode; //unsigned short
  int[] endCode; //unsigned short
  int[] idDelta; //short
  int[] idRangeOffset; // unsigned short 
  int[] glyphIdArray; //unsigned short

  Map_Format4(int format, int length, int language, int platformId, int encodingId){
    super(format, length, language, platformId, encodingId);
  }


  /**
   * read format type 4 specific cmap table value.
   */
  public void readExt(RandomInputable fi) throws IOException {
    // read headers
    segCount = IOTool.readUSHORT(fi) / 2;
    int searchRange = IOTool.readUSHORT(fi);
    int entrySelector = IOTool.readUSHORT(fi);
    // For 39 segments the check below demands searchRange 64, entrySelector 5 and rangeShift 14.
    int rangeShift = IOTool.readUSHORT(fi);

    // integrity check
    if( 1 << (entrySelector+1) != searchRange || 
      2*segCount - searchRange != rangeShift ||
      segCount > searchRange ||
      segCount < 1 <<  entrySelector ) return;
      
      // read data
    startCode = new int[segCount];
    endCode = new int[segCount];
    idDelta = new int[segCount];
    idRangeOffset = new int[segCount];


    // read these arrays
    for(int i=0; i < segCount; i++)
      endCode[i] = IOTool.readUSHORT(fi);
      
    // Skips the reserved pad between endCode and startCode.
    fi.skipBytes(2);

    for(int i=0; i < segCount; i++)
      startCode[i] = IOTool.readUSHORT(fi);

    for(int i=0; i < segCount; i++)
      idDelta[i] = IOTool.readSHORT(fi);

    for(int i=0; i < segCount; i++)
      idRangeOffset[i] = IOTool.readUSHORT(fi);

    // read GlyphIdArray
    int arrayCount = (length - 8*2 - segCount*8)/2;
    // After 16 header bytes and four ushort arrays of segCount entries, the rest of the table is
    // glyphIdArray.
    glyphIdArray = new int[Math.max(arrayCount, 0)];
    for(int i=0; i < glyphIdArray.length; i++){
      glyphIdArray[i] = IOTool.readUSHORT(fi);
    }

	}

  /*
	 * gets a glyph index of corresponding char cd.
	 */
  public int getGlyphIndex(char cd) {
    if(platformID != name.curPlatID) 
      return 0;

    int index = 0xffff & cd;
    int glyphIndex = 0;

    if(startCode != null && endCode != null){
      // Segments are scanned in order and the first one holding the char wins; no match leaves 0.
      for(int i=0; i < segCount; i++){
        if(index >= startCode[i] && index <= endCode[i]){
          if(idRangeOffset[i] != 0){ // glyph taken from glyphIdArray
            // idRangeOffset counts bytes from its own entry, and segCount-i ushorts lie between
            // that entry and glyphIdArray: segCount 4, i 2 and offset 8 give base 2, so
            // startCode+3 reads entry 5.
            int base = idRangeOffset[i] / 2 - (segCount - i); 
            int pos = base + index - startCode[i];
            if(pos >= 0 && pos < glyphIdArray.length)
              glyphIndex = idDelta[i] + glyphIdArray[pos];
        						
          }
          else
            glyphIndex = idDelta[i] + index; 
          break;
        }
      }
    }
    else return 0;

    // Folds sums past 16 bits back, e.g. 65535+2 gives 1.
    return glyphIndex % 65536 ;
  }

}
