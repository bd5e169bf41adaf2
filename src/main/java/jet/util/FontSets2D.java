package jet.util;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Comparator;

/**
 * This class uses the Java 2D GraphicsEnvironment to list system fonts; it
 * extends jet.util.FontSets.
 */
public class FontSets2D extends FontSets {
    
    /**
     * Get all system font family names, sorted ignoring case.
     * 
     * @return system fonts
     */
    public static String[] getAllFonts(){
        String[] result = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        
        // Sorting ignores case by comparing upper-cased names. Arrays.sort on objects is stable,
        // so names equal ignoring case keep their listed order.
        Arrays.sort(result, new Comparator(){
            public int compare(Object o1, Object o2) {
                return ((String)o1).toUpperCase().compareTo( ((String)o2).toUpperCase() );
            }
        });
        
        return result;
    }
}
