package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

class Map_Format0 extends cmap {
  byte[] glyphIdArray = null;

  Map_Format0(int format, int length, int language, int platformId, int encodingId){
    super(format, length, language, platformId, encodingId);
  }

  /**
   * read format type 0 specific cmap table value.
   */
  public void readExt(RandomInputable fi) throws IOException {
    glyphIdArray = new byte[256];
    fi.read(glyphIdArray);
  }

  /**
   * gets the glyph index of the given char.
   */
  public int getGlyphIndex(char ch) {
    // Only the current platform in name is answered. Others map every char to glyph 0.
    if(platformID != name.curPlatID) 
      return 0;

    int index = 0xffff & ch;

    int idx = 0;
    // Chars above 255 fall outside the 256-entry table and give 0. Entries are read as unsigned
    // bytes.
    if( glyphIdArray.length > index ) 
      idx = (int)glyphIdArray[index] & 0xff;
    return idx;
  }

}
