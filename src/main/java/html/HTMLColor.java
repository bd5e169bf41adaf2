/*
 * Maps color strings to java.awt.Color values: sixteen lowercase names are loaded once into a
 * shared table by the static block, and both lookups try that table first, then parse a string
 * that starts with '#' as a hexadecimal RGB number. create wraps the result in an instance that
 * getColor() reads, while the static getColor returns the Color directly and also accepts null.
 */
package html;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Support for HTML colors.  Loads all of the 16 standard HTML color names,
 * and also accepts "#RRGGBB" hex values.
 */
public
class HTMLColor {
    public static final Color Black = new Color(0);
    public static final Color Silver = new Color(0xC0C0C0);
    public static final Color Gray = new Color(0x808080);
    public static final Color White = new Color(0xFFFFFF);
    public static final Color Maroon = new Color(0x800000);
    public static final Color Red = new Color(0xFF0000);
    public static final Color Purple = new Color(0x800080);
    public static final Color Fuchsia = new Color(0xFF00FF);
    public static final Color Green = new Color(0x008000);
    public static final Color Lime = new Color(0x00FF00);
    public static final Color Olive = new Color(0x808000);
    public static final Color Yellow = new Color(0xFFFF00);
    public static final Color Navy = new Color(0x000080);
    public static final Color Blue = new Color(0x0000FF);
    public static final Color Teal = new Color(0x008080);
    public static final Color Aqua = new Color(0x00FFFF);
    /**
     * Keys are lowercase and matched exactly, so "Red" misses the table and, lacking a leading
     * '#', gives null.
     */
    private static final Hashtable colors = new Hashtable();
    
    static {
        colors.put("black", Black);
        colors.put("silver", Silver);
        colors.put("gray", Gray);
        colors.put("white", White);
        colors.put("maroon", Maroon);
        colors.put("red", Red);
        colors.put("purple", Purple);
        colors.put("fuchsia", Fuchsia);
        colors.put("green", Green);
        colors.put("lime", Lime);
        colors.put("olive", Olive);
        colors.put("yellow", Yellow);
        colors.put("navy", Navy);
        colors.put("blue", Blue);
        colors.put("teal", Teal);
        colors.put("aqua", Aqua);
    }
    /**
     * Stays null when create gets an unknown name without a leading '#'.
     */
    Color color;
    
    public static
    HTMLColor create(String color) {
        HTMLColor that;
        
        that = new HTMLColor();
        that.color = (Color) colors.get(color);
        if ( that.color == null ) {
            // An empty string throws here from charAt(0), and non-hex digits make parseInt throw.
            if ( color.charAt(0) == '#' ) {
                // For example "#C0C0C0" parses to 0xC0C0C0, the same RGB as Silver but a new Color
                // object.
                that.color = new Color(Integer.parseInt(color.substring(1),
                                                        16));
            }
        }
        return that;
    }
    
    public static Color getColor(String color) {
        // A null argument skips the table because Hashtable.get throws on a null key.
        Color value = null == color ? null : (Color) colors.get(color);
        if ( value == null ) {
            // The null test is repeated so that null returns null instead of reaching charAt.
            if ( null != color && color.charAt(0) == '#' ) {
                value = new Color(Integer.parseInt(color.substring(1), 16));
            }
        }
        return value;
    }
    
    public Color getColor() { return color; }
}
