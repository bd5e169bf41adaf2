/*
 * Maps chars to glyph indices through a format 6 cmap table, a dense array covering one contiguous
 * run of codes from firstCode; readExt must run before getGlyphIndex.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

class Map_Format6 extends cmap {
  int firstCode; //unsigned short
  int entryCount; //unsigned short
  int[] glyphIdArray; //unsigned short

  Map_Format6(int format, int length, int language, int platformId, int encodingId){
    super(format, length, language, platformId, encodingId);
  }

  /**
   * read format type 6 specific cmap table value.
   */
  public void readExt(RandomInputable fi) throws IOException {
    // read headers
    firstCode = IOTool.readUSHORT(fi);
    entryCount = IOTool.readUSHORT(fi);

    // read GlyphIdArray
    glyphIdArray = new int[entryCount];
    for(int i=0; i < glyphIdArray.length; i++){
      glyphIdArray[i] = IOTool.readUSHORT(fi);
    }

  }

  public int getGlyphIndex(char cd) {
    if(platformID != name.curPlatID) 
      return 0;

    int glyphIndex = 0;
    int index = 0xffff & cd;
    int baseIndex = index - firstCode;

    // With firstCode 32 and entryCount 95, 'A' (65) reads entry 33; codes outside the run give 0.
    if(index >= firstCode &&  baseIndex < entryCount)
      glyphIndex =  glyphIdArray[baseIndex];

    return glyphIndex; 
  }
}
