package jet.report.pdf.itext;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.io.File;
import java.util.Hashtable;

import jet.util.FontSets;

/**
 * Finds the PDF fonts for the fonts of a report. Runs of single-byte (CP1252) text use the
 * built-in PDF fonts, or the user's TrueType file; wider runs use a TrueType font with the
 * Identity-H encoding, embedded. As a FontMapper it serves the Graphics2D that charts draw on.
 */
public class PdfExt extends DefaultFontMapper
{
  // created fonts by file, encoding and embedding; shared by all exports
  private static Hashtable baseFonts = new Hashtable();
  /**
   * Scanned once, on the first wide text; fonts installed later are not seen.
   */
  private static String[] unicodeFontFiles;

  // directories searched for TrueType fonts for the text outside CP1252
  private static final String[] FONT_DIRS = { "/usr/share/fonts", "/usr/local/share/fonts",
    System.getProperty("user.home") + "/.fonts", "C:\\Windows\\Fonts", "/Library/Fonts", "/System/Library/Fonts" };
  // fonts with many scripts, tried when no file carries the family name of the font
  private static final String[] UNICODE_FONTS = { "arialuni", "dejavusans", "notosans", "freesans", "droidsansfallback" };

  /**
   * @param f the font of the report
   * @param wide true for text with characters above 255
   * @return a built-in font for single-byte text, a Unicode TrueType font for wide text
   */
  public com.lowagie.text.Font getFont(java.awt.Font f, boolean wide)
  {
    BaseFont bf = null;
    if (wide)
    {
      String path = findUnicodeFont(f.getFamily());
      if (path != null)
        bf = createFont(path, BaseFont.IDENTITY_H, true);
    }
    if (bf == null)
      bf = super.awtToPdf(f);
    return new com.lowagie.text.Font(bf, f.getSize2D());
  }

  public com.lowagie.text.Font getUserFont(java.awt.Font f, boolean embed, boolean wide)
  {
    return getUserFont(f, embed, wide, false);
  }

  /**
   * @param f a font of a user TrueType file ("*" face)
   * @param embed embed the font in the PDF
   * @param wide true for text with characters above 255
   * @param forceEmbed embed the font even if embed is false
   * @return the font of the user's file, or the font getFont gives if there is no file for f
   */
  public com.lowagie.text.Font getUserFont(java.awt.Font f, boolean embed, boolean wide, boolean forceEmbed)
  {
    String key = FontSets.getUserFontName(f);
    String path = key == null ? null : FontSets.getFontPath(key);
    if (path == null)
      return getFont(f, wide);
    // Wide text needs Identity-H; the font is embedded only if embed or forceEmbed is set.
    BaseFont bf = createFont(path, wide ? BaseFont.IDENTITY_H : BaseFont.CP1252, embed || forceEmbed);
    return new com.lowagie.text.Font(bf, f.getSize2D());
  }

  public BaseFont awtToPdf(java.awt.Font f)
  {
    // User TrueType faces drawn through the Graphics2D are always embedded.
    if (FontSets.isTrueType(f))
      return getUserFont(f, true, false).getBaseFont();
    return super.awtToPdf(f);
  }

  private static BaseFont createFont(String path, String encoding, boolean embed)
  {
    // For example "/f/a.ttf|Identity-H|true"; the same file is cached once per encoding and
    // embedding.
    String key = path + '|' + encoding + '|' + embed;
    BaseFont bf = (BaseFont) baseFonts.get(key);
    if (bf == null)
    {
      try
      {
        bf = BaseFont.createFont(path, encoding, embed);
      }
      catch (Exception e)
      {
        // A failure is not cached, so the file is tried again next time.
        return null;
      }
      // Two threads may create the same font at once; the last one put is kept.
      baseFonts.put(key, bf);
    }
    return bf;
  }

  // a TrueType file named like the family, else one of UNICODE_FONTS, else null
  private static synchronized String findUnicodeFont(String family)
  {
    if (unicodeFontFiles == null)
    {
      java.util.Vector files = new java.util.Vector();
      for (int i = 0; i < FONT_DIRS.length; i++)
        listFonts(new File(FONT_DIRS[i]), files, 0);
      unicodeFontFiles = (String[]) files.toArray(new String[files.size()]);
    }
    // The family is tried before the fallbacks, and each name is searched in all files before the
    // next name is tried.
    String[] wanted = new String[UNICODE_FONTS.length + 1];
    wanted[0] = normalize(family);
    System.arraycopy(UNICODE_FONTS, 0, wanted, 1, UNICODE_FONTS.length);
    for (int w = 0; w < wanted.length; w++)
      for (int i = 0; i < unicodeFontFiles.length; i++)
      {
        String name = new File(unicodeFontFiles[i]).getName();
        // Cuts ".ttf", the only files listed: "DejaVuSans-Regular.ttf" gives "dejavusansregular",
        // which matches "dejavusans" plus "regular".
        name = normalize(name.substring(0, name.length() - 4));
        if (name.equals(wanted[w]) || name.equals(wanted[w] + "regular"))
          return unicodeFontFiles[i];
      }
    return null;
  }

  private static void listFonts(File dir, java.util.Vector files, int depth)
  {
    File[] list = dir.listFiles();
    // A directory that does not exist gives a null list; the scan stops four levels below the
    // start.
    if (list == null || depth > 4)
      return;
    for (int i = 0; i < list.length; i++)
    {
      if (list[i].isDirectory())
        listFonts(list[i], files, depth + 1);
      else if (list[i].getName().toLowerCase().endsWith(".ttf"))
        files.addElement(list[i].getPath());
    }
  }

  private static String normalize(String name)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < name.length(); i++)
      if (Character.isLetterOrDigit(name.charAt(i)))
        sb.append(Character.toLowerCase(name.charAt(i)));
    return sb.toString();
  }
}
