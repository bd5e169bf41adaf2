package com.mirevo.awt.font.truetype;

import com.mirevo.util.UnicodeConverter;

import java.io.IOException;

import jet.util.RandomInputable;

class NameRecord {
  int platformId;
  int encodingId;
  int languageId;
  int nameId;
  String name;

  public String toString(){
    return "Name:" + name + 
      " ,Platform_ID:" + platformId +
      " ,encoding_ID:" + encodingId +
      " ,Language_ID:" + languageId +
      " ,Name_ID:" + nameId;
  } 

  /**
   * read NameRecord data and the string it points to.
   * @param fi font input file.
   * @param storOffset offset added to the string storage base.
   * @param stg_base base offset of the String Storage Base data.
   */
  final void read(RandomInputable fi, long storOffset, long stg_base) throws IOException {
    platformId = IOTool.readUSHORT(fi);
    encodingId = IOTool.readUSHORT(fi);
    languageId = IOTool.readUSHORT(fi);
    nameId = IOTool.readUSHORT(fi);

    int length = IOTool.readUSHORT(fi); //in bytes:Length of the string
    int offset = IOTool.readUSHORT(fi); //in bytes offset of string

    byte[] wbuf = new byte[length];
    // Leaves the file position after the string, not at the next record.
    fi.seek(storOffset+stg_base+offset);
    fi.read(wbuf);

    name = getName(platformId, encodingId, languageId, wbuf);
	}


  private final static String getName(int platformID, int encodingID, int languageID, byte[] wb){
    int enc = encodingID;
    int pid = platformID;
  
    String enc_name = null;
    String value = null;
    try {
      boolean flg = false;
      // Platform 2 with encoding 2 is read as ISO 8859-1. Platform 3, and platform 1 with a
      // non-zero encoding, are converted from UTF-16 to UTF-8 first.
      if (pid == 2 && enc == 2) {
        enc_name = "8859_1";
        flg = true;
      } else if (pid == 3 || (pid == 1 && enc != 0)) {
        enc_name = "UTF8";
        wb = UnicodeConverter.ConvertUTF16toUTF8(wb);
        flg = true;
      }

      if (flg && enc_name != null) {
        value = new String(wb, enc_name);
      }
    }
    catch (Exception ex) {
    }

    // Any other platform or decoding failure falls back to ASCII. The result is null only if that
    // also fails.
    if (value == null) {
      try {
        value = new String(wb,"ASCII");
      } catch(Exception ee) {}
    }
    return value;
  }


}
