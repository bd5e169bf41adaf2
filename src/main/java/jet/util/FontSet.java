/*
 * Caches fonts by key, where keys starting with '*' name TrueType files found in the font
 * directory. scanFontFiles, run at class load and again when a '*' key is unknown, maps each new
 * .ttf file to a key built from its base name. getFont loads that file on first request, caches
 * the Font unsized and derives the requested size per call; other names become ordinary AWT fonts.
 * fontNameToKey lets callers map a loaded Font's name back to its key.
 */
package jet.util;

import com.mirevo.awt.JFont;
import com.mirevo.awt.font.JMFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import jet.Env;

/**
 * Maintain the cache of fonts.
 * 
 */
class FontSet {
	static String path;
	static {
		path = Env.getFontPath();
	}

	static Hashtable fonts = new Hashtable(7);
	static Hashtable keyToPath = new Hashtable(7);
	static Hashtable pathToKey = new Hashtable(7);
	static Hashtable fontNameToKey = new Hashtable (7);/*This registry maps a java font name to its font key.*/
	
	static synchronized boolean exists(String name) {
		if (fonts.get(name) == null) {
			return false;
		}
		return true;
	}
	
	public static String getFontPath() {
		return path;
	}

	public static void setFontPath(String fontPath) {
		path = fontPath;
	}
	
	public static String getUserFontName(Font f) {
		return (String)fontNameToKey.get(f.getName());
	}
	
	public static String getUserFontName(String fontName) {
		return (String)fontNameToKey.get(fontName);
	}
	
	static {
		// Static initializers run in textual order, so path and the tables above are ready before
		// this scan.
		scanFontFiles();
	}	
	
	static synchronized void putFont (String fontName, Font font) {
		// The first font stored under a name is kept; later calls are ignored.
		if (exists(fontName)) return;
		fonts.put(fontName, font);
		fontNameToKey.put(font.getName(), fontName);
	}
	
	public static synchronized Font getFont(String fontName, int style, float size)
		throws FontFormatException, IOException {

		Font font = null;

		// A null or blank name falls back to "Dialog" with the requested style.
		if(fontName == null || fontName.trim().length() == 0) {
			fontName = "Dialog";
			font = new Font(fontName, style, 0).deriveFont(size);
			return font;
		}

		if(fontName.indexOf('*') == 0) {
			//the user font 
			int fontStyle = Font.PLAIN;
			// Style comes from the key text, e.g. "*Sans Bold Italic" gives BOLD|ITALIC; it is
			// used only for the fallback fonts below.
			if (fontName.toUpperCase().lastIndexOf("BOLD") != -1)
				fontStyle |= Font.BOLD; 
			if (fontName.toUpperCase().lastIndexOf("ITALIC") != -1)
				fontStyle |= Font.ITALIC;
			font = (Font) fonts.get(fontName);
			if(font == null) {
				String ttfName = (String) keyToPath.get(fontName);


				// One rescan picks up font files added to the directory since the last scan.
				if(ttfName == null) {
					scanFontFiles();
					ttfName = (String) keyToPath.get(fontName);
				}
				// Without a matching file the key itself is used as an AWT font name.
				if (ttfName == null) {
					font = new Font(fontName, fontStyle, 0).deriveFont (size);
					return font;
				}
				File file = new File(ttfName);
				if (!file.exists()) {
					font = new Font(fontName, fontStyle, 0).deriveFont (size);
					return font;
				}
				FileInputStream is = new FileInputStream(file);
				try {
					font = Font.createFont(Font.TRUETYPE_FONT, is);
					// Stored unsized so each call can derive its own size from the cached font.
					fonts.put(fontName, font);
					fontNameToKey.put(font.getName(), fontName);
				} finally {
					is.close();
				}
			}
			return font.deriveFont(size);
		}
		
		font = new Font(fontName, style, 0).deriveFont (size);
		return font;
	}

	private static synchronized void scanFontFiles() {
		try {
			String fontPath = path != null ? path : Env.getFontPath();
			String[] ttfNames = null;
			
			if(fontPath != null) {
				File file = new File(fontPath);
				ttfNames = file.list(new WildcardMatcher("*.ttf", false));
			}
		
			if (ttfNames != null) {
				for(int i = 0; i < ttfNames.length; i++) {
					String name = fontPath + ttfNames[i];
					// Files already mapped are skipped, which keeps rescans cheap.
					if(pathToKey.get(name) != null) {
						continue;
					}
					JFont f = JMFont.prepareName(name);
					String key = f == null ? null : "*" + f.getBaseName();
					// When two files share a base name, the first one scanned keeps the key.
					if (f != null
						&& keyToPath.get(key) == null
					) {
						keyToPath.put(key, name);
						pathToKey.put(name, key);
					}
				}
			}
		} catch(SecurityException e) {		
		}
	}

	public static boolean isTrueType(String name) {
		// True for a known '*' key or for the name of a font already loaded from a file.
		return keyToPath.get(name) != null || fontNameToKey.get(name) != null; 
	}

	public static boolean isTrueType(Font font) {
		final Object name = fontNameToKey.get(font.getName());
		if (name == null) {
			return false;
		}
		return true;
	}

	public static synchronized String[] getAllFonts() {
		return FontSets.getAllFonts();
	}
	
	public static synchronized int getTrueTypeFontStyle (String fontName) {
		int fontStyle = Font.PLAIN;

		if(fontName == null || fontName.trim().length() == 0) {
			return fontStyle;
		}

		if(fontName.indexOf('*') == 0) {
			//the user font 
			fontStyle = Font.PLAIN;
			// Here "BLACK" also counts as bold, so "*Sans Black" gives BOLD.
			if (fontName.toUpperCase().lastIndexOf("BOLD") != -1 
					|| fontName.toUpperCase().lastIndexOf("BLACK") != -1)
				fontStyle |= Font.BOLD; 
			if (fontName.toUpperCase().lastIndexOf("ITALIC") != -1)
				fontStyle |= Font.ITALIC;
			return fontStyle;
		}
		
		// Names not starting with '*' always report PLAIN.
		return fontStyle;
	}

}
