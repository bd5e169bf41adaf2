/*
 * Reads fields of a font's OS/2 table and maps a platform and locale to a language ID. read seeks
 * to the table through the offset stored in the font's table map, while getLauguage loads
 * platform.properties once under lock and looks up keys built from platform, country and language.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import jet.util.RandomInputable;

class OS2 {

  // platform/locale to language ID mapping, loaded on first use.
  private static Properties properties = null;

  short avgCharWidth;
  int weightClass;
  int widthClass;
  short ySubscriptXSize;
  short ySubscriptYSize;
  short ySubscriptXOffset;
  short ySubscriptYOffset;
  short ySuperscriptXSize;
  short ySuperscriptYSize;
  short ySuperscriptXOffset;
  short ySuperscriptYOffset;
  short yStrikeoutSize;
  short yStrikeoutPosition;
  short sFamilyClass;
  byte[] panose = new byte[10];
  int fsSelection;
  int firstCharIndex; 
  int lastCharIndex;

  /**
   * read os2 information.
   */
  final void read(OpenTypeFont font, RandomInputable fi) throws IOException {
    long[] os2 = (long[])font.tables.get(0x4F532F32); // 'OS/2' table tag
    // Offset +2 skips the table's version field.
    fi.seek(os2[0] + 2);

    avgCharWidth = IOTool.readSHORT(fi);			
    weightClass  = IOTool.readUSHORT(fi);
    widthClass   = IOTool.readUSHORT(fi); 			 
    // Skips the fsType field.
    fi.skipBytes(2);

    ySubscriptXSize = IOTool.readSHORT(fi);
    ySubscriptYSize = IOTool.readSHORT(fi);
    ySubscriptXOffset = IOTool.readSHORT(fi);
    ySubscriptYOffset = IOTool.readSHORT(fi);

    ySuperscriptXSize = IOTool.readSHORT(fi);
    ySuperscriptYSize = IOTool.readSHORT(fi);
    ySuperscriptXOffset = IOTool.readSHORT(fi);
    ySuperscriptYOffset = IOTool.readSHORT(fi);

    yStrikeoutSize = IOTool.readSHORT(fi);
    yStrikeoutPosition = IOTool.readSHORT(fi);
    sFamilyClass =  IOTool.readSHORT(fi);

    fi.read(panose);
    // Skips the four Unicode range words and the vendor ID, 20 bytes.
    fi.skipBytes(4*5);
    fsSelection = IOTool.readUSHORT(fi);
    firstCharIndex = IOTool.readUSHORT(fi);
    lastCharIndex = IOTool.readUSHORT(fi);

  }

  /**
   * Any string without "Mac" yields 3.
   */
  public static final int getPlatform(String platform){
    int ret;
    if (platform.indexOf("Mac") != -1) 
      ret = 1;
    else
      ret = 3;
    return ret;
  }

  /**
   * loads platform.properties.
   */
  private final static void loadProperties(){
    properties = new Properties();
    String pname = "platform.properties";
    try {
      // Resolved through the anonymous lock class, so the name is looked up relative to this
      // package; a missing or unreadable file becomes a RuntimeException.
      InputStream in = lock.getClass().getResourceAsStream(pname);
      properties.load(in);
    } catch(Throwable t){
      throw new RuntimeException("platform.properties missing or corrupted.");
    }
  }

  public static final int getLauguage(int platform, Locale locale){
    int language = 0;
    Properties pr = null;
    synchronized(lock){
      if(properties == null)
        loadProperties();
    }
    pr = properties;
    // For platform 3 and Locale.US the key is "3.US.en"; a missing, empty or non-numeric value
    // leaves 0.
    String key = platform+"."+locale.getCountry()+"."+locale.getLanguage();
    String property = (String)pr.get(key);
    if(property != null && property.length() > 0)
      try{
        language = Integer.parseInt(property);
      } catch(NumberFormatException e){}
    return language;
  }

  public static final int getEnglish(int platformID){
    return getLauguage(platformID, Locale.US);
  }  

  /**
   * Anonymous subclass whose class gives loadProperties its resource base, while the object guards
   * the one-time load.
   */
  private static final Object lock = new Object(){};

}
