package com.mirevo.awt.font;

import com.mirevo.awt.JFont;
import com.mirevo.awt.JFontEnv;
import com.mirevo.awt.JFontHeader;
import com.mirevo.awt.font.truetype.OpenTypeFont;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.util.RAFile;
import jet.util.RandomInputable;
import jet.util.RandomOutputable;

/**
 * AWT Font that delegates drawing, metrics and naming to a JFont implementation. The static caches
 * are shared by every instance and guarded by the synchronized static methods.
 */
public class JMFont extends Font implements JFont, JFontEnv {

  /**
   * Keyed by the name passed to loadFont, usually a file name, not by font base name.
   */
  static private Hashtable fontCache = new Hashtable(10);
  /**
   * Base names already cached. A second file with a known base name is still returned but never
   * cached.
   */
  static private Vector baseNames = new Vector(10); 

  static {
    try {
     // Touches the local graphics environment once at class load. Any failure, including the class
     // being absent, is ignored so this class still loads.
     Class.forName("java.awt.GraphicsEnvironment");
     GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		} catch(Exception e) {}
  }

  /**
   * Clean up
   * re-set caches
   */
  static final public void unloadAllFonts() {
    // Unloads every cached font before clearing both caches, so the name cache and the base-name
    // list stay in step.
    Enumeration enumeration = fontCache.elements();
    while( enumeration.hasMoreElements() ) {
      ((JFont)enumeration.nextElement()).unload();
    }
    fontCache.clear();
    baseNames.removeAllElements();
  }

  /**
   * writes the font to the outputStream.
   */
  public void writeTo(RandomOutputable out) throws IOException {
    impl.writeTo(out);
  }

  JFont impl;
  int resolution; //unit resolution
  JFontEnv fontEnv;
  boolean valid = true;
  float size;

  public boolean isValid() {
    return valid;
  }

  /*
	 * sets the font environment for this font
	 */
  public void setFontEnv(JFontEnv env) {
    fontEnv = env;
  }

  public void draw(Graphics g, String text, float x, float y) {
    impl.draw(g, text, x, y);
  }

  /*
	 * Create the JMFont object
	 */
  public JMFont(String name, int resolution, float points, int style, JFont fontImpl) {
    // AWT Font takes an int size, so 10.5 is passed as 11 while size keeps 10.5.
    super(name, style, Math.round(points));
    this.resolution = resolution;
    this.impl = fontImpl;
    valid = true;
    this.size = points;
  }

  public void unload() {
  }

  /*
	 * returns font specified by name.
	 * first, looks for cached font.
	 * if no font is cached, creates new one.
	 */
  synchronized static final public JFont loadFont(String name, RandomInputable in) {
    // An IOException leaves font null. A font whose base name is already registered is rebuilt on
    // every call because it is not cached.
    JFont font = (JFont)fontCache.get(name); 
    if(font == null) {
      try {
				font = new OpenTypeFont(in);	
        if(!baseNames.contains(font.getBaseName())) {
          baseNames.addElement(font.getBaseName());
          fontCache.put(name, font); // cached with file name !
        }
			} catch(IOException e) {}
    }
    return font;
  }  

  /*
	 * return font specified by name
	 * look for font in hashtable
	 */
  synchronized static final public JFont loadFont(String name){
    JFont font = (JFont)fontCache.get(name); 
    // Only names ending in .ttf, in any case, are read from disk. Other uncached names give null.
    if(font == null
      && name.toLowerCase().endsWith(".ttf")) {
      RAFile in = null;
      try {
				in = new RAFile(name, "r");
				font = new OpenTypeFont(in);	
        if(!baseNames.contains(font.getBaseName())) {
          baseNames.addElement(font.getBaseName());
          fontCache.put(name, font);
        }
			} catch(IOException e) {}
    }
    return font;
  }  


  /**
   * gets the JFont implementation object.
   */
  public JFont getImplFont() {
    return impl;
  }

  /**
   * gets the widthes of glyphInfos.
   */
  public int[] getWidths() {
    return impl.getWidths();
  }

  /**
   * Looks up the font specified by the name 
   * in the arguments; if it is not cached, reads it
   * from the file without caching it, and returns.
   */
  static final public JFont prepareName(String fontName) {
     // Not synchronized and never adds to the cache. The file is closed only when construction
     // succeeds.
     JFont font = (JFont)fontCache.get(fontName);
     if(font == null
        && fontName.toLowerCase().endsWith(".ttf")) {
       RAFile in = null;
       try {
         in = new RAFile(fontName, "r");
         font = new OpenTypeFont(in, true);
				 in.close();
       } catch(IOException e) {}
     }
     return font;
  }

  /**
   * sets the JFont implementation object.
   */
  public void setImplFont(JFont fontImpl) {
    impl = fontImpl;
  }

  /**
   * gets the resolution of unit in this font.
   */
  public int getResolution() {
    // The environment's resolution wins. Otherwise a zero resolution is taken from Unit once and
    // kept.
    if (fontEnv != null) 
      return fontEnv.getResolution();
    if (resolution == 0)
      resolution = Unit.getResolution();
    return resolution;
  }

  /**
   * Creates synchronized JMFont instance
   */
  synchronized static final public JMFont make(String fontName, float size) {
    // Returns null when no font can be loaded for fontName.
    JFont f = loadFont(fontName);
    JMFont fd = null; 
    if(f != null) {
      String name = f.getMapFontName();
      // resolution 0: taken from Unit on first use
      fd = new JMFont(name, 0, size, f.getStyle(), f);
		}
    return fd;
  }


  /**
   * gets the FontMetrics for this font.
   */
  public FontMetrics getFontMetrics() {
    return impl.getFontMetrics(this);
  }

  /**
   * gets the FontMetrics for this font by specified
   * fontEnv information.
   *
   * @param fontEnv to specify the metrics.
   */
  public FontMetrics getFontMetrics(JFontEnv fontEnv) {
    return impl.getFontMetrics(fontEnv);
  }

  /**
   * returns the font header.
   */
  public JFontHeader getFontHeader() {
    return impl.getFontHeader();
  }

  /*
	 * Get postscript name
	 */
  public String getPSName(){
    return impl.getPSName();
  }

  /*
	 * Get canonical name
	 */
  public String getBaseName(){
    return impl.getBaseName();
  }

  /**
   * gets points of this font.
   */
  public float getPoints(){
    // size is in resolution units. For example, size 20 at resolution 144 gives 20 * 72 / 144 = 10
    // points.
    double u = (double)72 / (double)getResolution();
    return (float)((double)size * u); 
  }

  /**
   * gets boolean if this is the asia font or not.
   */
  public boolean isAsiaFont() {
    return impl.isAsiaFont();
  }

  public String getMapFontName() {
    return impl.getMapFontName();
  }

}
