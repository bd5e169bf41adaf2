/*
 * Holds one subheader of a format 2 cmap table, as filled by Map_Format2, with a debug print.
 */
package com.mirevo.awt.font.truetype;

class Map2_subheader {
  int firstCode; 
  int entryCount; 
  short idDelta; 
  int idRangeOffset; 

  public void dump(){
    System.out.println("firstCode:" + firstCode 
      + " entryCount:" + entryCount   
      + " idDelta:"  + idDelta   
      + " idRangeOffset:" + idRangeOffset);
  }
}
