package jet.util;

import com.mirevo.awt.JFont;
import com.mirevo.awt.font.JMFont;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import jet.Env;
import jet.log.JRLogger;

/**
 * This class contains methods to obtain font lists, set user font path and get
 * user defined fonts.
 */
public class FontSets {
    public static final String ALL_STRING = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    
    private static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
    private static Hashtable fontCache = new Hashtable();
    private static boolean inited = false;
    private static Hashtable loadedFonts = new Hashtable();
    private static Hashtable systemFonts = new Hashtable();
    private static Hashtable userFontPaths = new Hashtable();   
    private static Hashtable pathToName = new Hashtable();
    private static String[] allFontNames;
    
    /**
     * fontSetsClass is declared further down and is still null when this runs, so the name always
     * comes from classForName, which also stores the Class in that field.
     */
    private static JRLogger log = (JRLogger)JRLogger.getLogger(((FontSets.fontSetsClass!=null)?FontSets.fontSetsClass:(fontSetsClass=classForName("jet.util.FontSets"))).getName());
    
    private static Hashtable fontParamsCache = new Hashtable();
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
     * lookup can be used in a static field initializer.
     */
    private final static Class classForName(String s){
        try{
            return Class.forName(s);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    private static Class fontSetsClass;

    /**
     * This method unloads all user defined font.
     */
    public static synchronized void unloadAllFonts(){
        // Resetting inited makes the next getFont or getAllFonts rescan the font directory.
        // systemFonts and fontParamsCache are kept.
        JMFont.unloadAllFonts();
        userFontPaths.clear();
        pathToName.clear();
        loadedFonts.clear();
        inited = false;
    }
    /**
     * This method checks to see if the named font exists.
     * 
     * @param name
     *            the name of the font to be found.
     * @return <code>true</code> if the font exists, otherwise, <code>false</code>.
     */
    public static synchronized boolean exists(String name){
        return FontSet.exists(name);
    }
    /**
     * This method registers a user defined font with its path.
     * 
     * @param fontName
     *            the name of the font to be add.
     * @param fontPath
     *            the path of the font to be add.
     */
    public static synchronized void addFont(String fontName, String fontPath){
        // The directory scan runs first, so it does not later clear this registration.
        if(!inited){
            getAllFonts();
        }
        // The first path registered for a name wins and later ones are ignored.
        if(userFontPaths.get(fontName) == null){
            userFontPaths.put(fontName, fontPath);
        }
    }
    /**
     * This method returns the user font path.
     * 
     * @param fontName
     *            the font name
     * @return the font path.
     */
    public static synchronized String getFontPath(String fontName) {
        // This reads FontSet's path table, not userFontPaths of this class.
        return (String) FontSet.keyToPath.get(fontName);
    }
    /**
     * Sets the user fonts directory path.
     * 
     * @param path
     *            path to user's font directory
     */
    public static void setFontPath(String path) {
        FontSet.setFontPath(path);
    }
    /**
     * This method returns true if user defined fonts are set otherwise false.
     * 
     * @return <code>true</code> if user defined fonts are set, otherwise, <code>false</code>.
     */
    public static synchronized boolean hasUserFonts(){
        if(userFontPaths.size() == 0)
            return false;
        return true;
    }
    /**
     * This method returns the user font name of the specified font.
     * 
     * @param font
     *            the font to be found.
     * @return the font name.
     */
    public static String getUserFontName(Font font){
        return FontSet.getUserFontName(font);
    }
    
    /**
     * This method returns the user font name for the specified name.
     * 
     * @param name
     *            the name of the font to be found.
     * @return the font name.
     */
    public static String getUserFontName(String name){
        return FontSet.getUserFontName(name);
    }
    /**
     * Returns a Font object based on the fontName, style, and point size.
     * 
     * @param fontName
     *        the font name
     * @param style
     *        the style
     * @param size
     *        the point size
     * @return the matching font
     */
    public static Font getFont(String fontName, int style, int size) {
        
        // This is the same as casting to float, e.g. 12 becomes 12.0.
        return getFont(fontName, style, Float.parseFloat(String.valueOf(size)));
    }
    /**
     * This method returns Font object from fontName,style and size.
     * 
     * @param fontName
     *            the font name
     * @param style
     *            the style
     * @param size
     *            the point size
     * @return the matching font
     */
    public static Font getFont(String fontName, int style, float size) {
        // A unit of 0 means the size is used as given, with no conversion.
        return getFont(fontName, style, size, 0);
    }
    /**
     * This method returns Font object from fontName,style and size.
     * 
     * @param fontName
     *            the font name
     * @param style
     *            the style
     * @param size
     *            the point size
     * @param unit
     *            the unit for size
     * @return the matching font
     */
    public static synchronized Font getFont(String fontName, int style, int size, int unit){
        
        return getFont(fontName, style, Float.parseFloat(String.valueOf(size)), unit);
    }
    /**
     * This method returns user defined font path on specified path.
     * 
     * @param path
     *            the specified path to return the font path.
     * @param fontName
     *            the font name.
     * @return the font path.
     */
    public synchronized static String getUserFontPath(String path, String fontName){
        // A null path gives null.
        if(path==null)
            return null;
        if(!path.endsWith(File.separator))
            path = path + File.separator;
        File dir = new File(path);
        WildcardMatcher fileNameMatcher = new WildcardMatcher("*.ttf", false, 2);
        // dir.list returns null if the path is not a readable directory, and the method then
        // returns null.
        String[] fontsName = dir.list(fileNameMatcher);
        if(fontsName!=null)
            for(int i=0;i<fontsName.length;i++){
                JFont font = JMFont.prepareName(path + fontsName[i]);
                String baseName = font == null ? null : font.getBaseName();
                // Files that cannot be read as fonts, or have no base name, are skipped.
                if(font==null || baseName==null){
                    continue;
                }
                // The match ignores case, and the first matching file in listing order is
                // returned.
                if(baseName.equalsIgnoreCase(fontName)){
                    return path + fontsName[i];
                }
            }
        return null;
    }
    /**
     * Returns a Font object based on the fontName, style, and point size.
     * 
     * @param fontName
     *        the font name
     * @param style
     *        the style
     * @param size
     *        the point size
     * @param unit
     *        the unit for size
     * @return the matching font
     */
    public static synchronized Font getFont(String fontName, int style,float size, int unit) {
        
        // load the font list on first use
        if(!inited){
            // The scan runs on first use. Its failure is ignored so the lookup can still go ahead.
            try{
                getAllFonts();
            }catch(Throwable t){
                // ignore the failure and go on
            }
        }
        // Dialog, plain, 12 is returned when FontSet.getFont throws FontFormatException or
        // IOException. Other exceptions propagate.
        Font font = defaultFont;
        if (unit != 0) {
            // A nonzero unit converts the size to pixels before the lookup.
            size = Unit.convertUnitToPixel(size, unit);
        }
        try {
            font = FontSet.getFont(fontName, style, size);
        }catch (FontFormatException ffe) {
            if(log.isErrorEnabled()) log.error("", ffe);
        }catch (IOException ioe) {
            if(log.isErrorEnabled()) log.error("", ioe);
        }        
        return font;
    }
    /**
     * Returns a Font object based on the fontName, style, size and cacheParams.
     * 
     * @param fontName
     *        the font name
     * @param style
     *        the style
     * @param size
     *        the point size
     * @param unit
     *        the unit for size
     * @param cacheParams
     *        indicates that this method has to provide cached
     *        params
     * @return the matching font
     */
    public static Font getFont(String fontName, int style, int size, int unit, int[] cacheParams) {
        return getFont(fontName, style, size, unit);
    }
    /**
     * This method returns the width of ALL_STRING and the font height, both
     * converted from pixels to units.
     * 
     * @param fontName
     *            the font name.
     * @param style
     *            the style.
     * @param size
     *            the point size.
     * @return an array holding the string width and the font height.
     */
    public static int[] getFontParams(String fontName, int style, int size) {
        int[] params = null;
        // The cache is keyed by the resolved Font, so names that resolve to the same Font share
        // one entry.
        Font font = getFont(fontName, style, size, 0);
        if((params = (int[]) fontParamsCache.get(font)) == null) {
            params = new int[2];
            FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
            params[0] = Unit.convertPixelToUnit(metrics.stringWidth(ALL_STRING));
            params[1] = Unit.convertPixelToUnit(metrics.getHeight());
            // Every caller gets the same cached array, so writing into it changes the cached
            // values.
            fontParamsCache.put(font, params);
        }
        return params;
    }
    /**
     * Puts the font under the specified name.
     * 
     * @param fontName
     *        the font name
     * @param font
     *        the font
     */
    public static synchronized void putFont(String fontName, Font font) {
        FontSet.putFont(fontName, font);
    }
    /**
     *         Returns true if the font specified by fontName is a TrueType font and it
     *         exists on the system.
     *         
     *         @param fontName
     *         font name
     *         
     *         @return <code>true</code> if the font corresponding to the specified font, otherwise, <code>false</code>.
     */
    public static boolean isTrueType(String fontName){
        return FontSet.isTrueType(fontName);
    }
    /**
     * Returns true if the font specified by font is a TrueType font and it
     * exists on the system.
     * 
     * @param font
     *        font
     * @return <code>true</code> if the font corresponding to the specified font, otherwise, <code>false</code>.
     */
    public static boolean isTrueType(Font font){
        return FontSet.isTrueType(font);
    }
    
    /**
     * This method uses to return the base name specified by the font.
     * 
     * @param font
     *            the specified font.
     * @return the name of the font
     */
    public static String getBaseName(Font font){
        
        String fontName = FontSet.getUserFontName(font);
        if(fontName != null){
            // Drops the first character of the user font name. A null name is returned as is.
            fontName = fontName.substring(1);
        }
        return fontName;
    }
    /**
     * Preloads all fonts.
     */
    public static synchronized void preLoadAllFonts(){
        getAllFonts(true);
    }
    /**
     * Returns all fonts available to Java. If loadFonts is true all user fonts
     * are loaded, which may consume large amounts of memory.
     * 
     * @param loadFonts
     *        if true all fonts will be loaded
     * @return an array of all fonts available to Java
     */
       
    public static synchronized String[] getAllFonts(boolean loadFonts){
              
        // Only the first call scans. Later calls return the cached array until unloadAllFonts
        // clears inited.
        if(!inited){    
            inited = true;                     
            userFontPaths.clear();            
            allFontNames = null;
            
            String[] ttfNames = null;
            String[] allFontList = null;
            // The directory is joined to file names with no separator added, so this path must
            // already end with one.
            String dirPath = Env.getFontPath();
            
            if(dirPath != null){
                File dir = new File(dirPath);
                WildcardMatcher fileNameMatcher = new WildcardMatcher("*.ttf", false);
                ttfNames = dir.list(fileNameMatcher);               
            }
            
            // Counts skipped files. Accepted names are packed to the front of ttfNames at
            // i-decrement, which is never past i, so no unread entry is overwritten. For example,
            // with 4 files where the second is a duplicate, entries 0, 2 and 3 land at 0, 1 and 2,
            // and 3 are copied.
            int decrement = 0;
            if (ttfNames != null) {               
                for (int i = 0; i < ttfNames.length; i++) {                    
                    // Loading every file can use a lot of memory; without loadFonts only the name
                    // is prepared.
                    JFont font = loadFonts?JMFont.loadFont(dirPath+ttfNames[i]):JMFont.prepareName(dirPath+ttfNames[i]);
                    String baseName = font == null ? null : font.getBaseName();
                    // A base name already taken by an earlier file is skipped, so the first file
                    // found keeps the name.
                    if(font==null || baseName==null || userFontPaths.get(baseName)!=null){
                        decrement++;
                        continue;
                    }
                    userFontPaths.put(baseName, dirPath + ttfNames[i]);
                    pathToName.put(dirPath + ttfNames[i],baseName);
                    // User fonts are listed with a leading "*" to tell them apart from system
                    // family names.
                    ttfNames[i-decrement] = new StringBuffer().append("*").append(baseName).toString();
                }
            }else {
                ttfNames = new String[0];
            }           
            // Any Throwable on the Java 2D path, including the class being absent, falls back to
            // the older Toolkit font list.
            try{
                Class.forName("java.awt.GraphicsEnvironment");
                allFontList = FontSets2D.getAllFonts();
            }
            catch(Throwable t){
                allFontList = Toolkit.getDefaultToolkit().getFontList();
            }
            
            int pos = 0;
            // Each system name is stored as both key and value. This map is not cleared here or in
            // unloadAllFonts.
            for(int i=0; i<allFontList.length; i++) {
                systemFonts.put(allFontList[i], allFontList[i]);
            }
            // System names come first, then user names. For example, 120 system families plus 4
            // files with 1 skipped gives 123 entries.
            allFontNames = new String[ttfNames.length+allFontList.length-decrement];
            System.arraycopy(allFontList, 0, allFontNames, pos, allFontList.length);
            pos+=allFontList.length;
            
            System.arraycopy(ttfNames, 0, allFontNames, pos, ttfNames.length-decrement);
            
            return allFontNames;
        }
        return allFontNames;
    }
    /**
     * Returns an array of all fonts available to Java.
     * 
     * @return an array of all fonts available to Java
     */
    public static synchronized String[] getAllFonts() {
        try{
            // Failures are logged and turned into an empty array instead of being thrown.
            return getAllFonts(false);
        }catch(Throwable t){
            if(log.isErrorEnabled()) log.error("", t);
            return new String[0];
        }
        
    }
    
    /**
     * Method name: getTrueTypeFontStyle
     * Description: This method is to get the style for the true type font.
     * 
     * @param fontName - Name of the font
     * @return style (index)
     */
    public static int getTrueTypeFontStyle(String fontName) {
        return FontSet.getTrueTypeFontStyle(fontName);
    }
    
}
