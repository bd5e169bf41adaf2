/*
 * Static helpers for AWT drawing, string handling and finding files relative to the class path.
 * Derived background shades are computed once at class load from the control background colour,
 * and draw3DLine and draw3DRect read them. The platform flag that getRealHeight uses comes from
 * the os.name property, so it is also fixed at class load. The file helpers walk java.class.path
 * entries in order and return the first match, or null.
 */
package guitools;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

public class GuiUtil
{
  public static Color BACKGROUND=UIResource.getColor("Control Background");
  public static Color FOREGROUND=UIResource.getColor("Control Foreground");
  public static Color DARK_BACKGROUND;
  public static Color BRIGHT_BACKGROUND;
  public static Color BLACK_BACKGROUND;
  public static Color BRIGHT_BACKGROUND_;

  /**
   * Pixels added by getRealHeight on platforms other than Windows.
   */
  public static int unx = 10;// this is for *nix to get the same heigth as win one.

  /**
   * Runs after the colour field initialisers above. It replaces the four shades with HSB variants
   * that keep hue and saturation and change only brightness, clamped to 0..1. With a brightness of
   * 0.8: BRIGHT is 0.9, DARK 0.7, BLACK 0.3 and BRIGHT_ 0.95. With 0.95, BRIGHT and BRIGHT_ clamp
   * to 1.
   */
  static
  {
    DARK_BACKGROUND = BACKGROUND.darker();
    BRIGHT_BACKGROUND = BACKGROUND.brighter();
    BLACK_BACKGROUND = BACKGROUND.darker();
    BRIGHT_BACKGROUND_ = BACKGROUND.brighter();
    Color bg = BACKGROUND;
    float[] hsb = new float[3];
    final float delta = (float).1;
    float brightness;
    Color c;
    Color.RGBtoHSB(bg.getRed(), bg.getGreen(), bg.getBlue(), hsb);
    if((brightness = hsb[2]+delta) >= 1.0)
      brightness = 1;
    c = Color.getHSBColor(hsb[0], hsb[1], brightness);
    if(c != null)
      BRIGHT_BACKGROUND = c;
    if((brightness = hsb[2]-delta) <= 0.0)
      brightness = 0;
    c = Color.getHSBColor(hsb[0], hsb[1], brightness);
    if(c != null)
      DARK_BACKGROUND = c;
    if((brightness = hsb[2]-.5f) <= 0.0)
      brightness = 0;
    c = Color.getHSBColor(hsb[0], hsb[1], brightness);
    if(c != null)
      BLACK_BACKGROUND = c;
    if((brightness = hsb[2]+delta+.05f) >= 1.0)
      brightness = 1;
    c = Color.getHSBColor(hsb[0], hsb[1], brightness);
    if(c != null)
      BRIGHT_BACKGROUND_ = c;
  }
  /**
   * Field initialisers and static blocks run in text order, so this default is overwritten by the
   * os.name check below.
   */
  static private boolean windowsOs = true;

  /**
   * Example: 20 stays 20 on Windows and becomes 30 elsewhere, because unx is 10.
   */
  public static int getRealHeight(int currentHeight)
  {
    if (GuiUtil.isWindows())
      return currentHeight;// for windows the control's height is ok
    else
      return currentHeight + unx;// for *nix the control's height needed more pixels
  }

  static
  {
	String os = System.getProperty("os.name");
	// A missing os.name counts as not Windows.
	if(os!=null && os.startsWith("Windows")){
	  windowsOs = true;
	}else{
      windowsOs = false;
	}
  }

  public GuiUtil()
  {
  }
  /**
    NOTE : will return only those characters that are within the range specified
    */
  static public String filter(String base, char start, char end)
  {
    // Builds the result by string concatenation. Example: filter("aB3c", 'a', 'z') returns "ac",
    // with both ends inclusive; an empty base gives "".
    String checked = new String("");
    int len = base.length();
    for(int i = 0; i < len; i++)
    {
      char c = base.charAt(i);
      if(c >= start && c <= end)
        checked += c;
    }
    return checked;
  }

  /**
   * Returns the characters before the first key. Example: getBefore("name=val", '=') gives "name";
   * with no key present the whole source comes back.
   */
  static public String getBefore(String source, char key)
  {
    String rv = new String("");
    int len = source.length();
    for(int i = 0; i < len; i++)
    {
      char c = source.charAt(i);
      if(c == key)
        break;
      rv += c;
    }
    return rv;
  }

  /**
   * Walks up the parent chain to the first Frame. It returns null for a null component, for a
   * chain with no Frame, or after more than 100 steps, which bounds the walk.
   */
  static public Frame getFrame(Component c)
  {
    if(c != null)
    {
      int lev=0;
      while(c != null && !(c instanceof Frame))
      {
        if(lev++ > 100)
        {
          c = null;
          break;
        }
        c = c.getParent();
      }
    }
    return(Frame)c;
  }

  /**
   * Draws segments dotlen long, end to end, from x1 along the axis at fixed coordinate start. It
   * stops once the next segment would end at or past x2. With dotlen 2, x1 0 and x2 7 it draws
   * 0-2, 2-4 and 4-6. A dotlen of 0 or less draws nothing.
   */
  static public void drawDotLine(Graphics g, int start, int x1, int x2, int dotlen, boolean vert)
  {
    if( dotlen > 0 )
    {
      if( vert )
      {
        for( int x = x1 + dotlen ; x < x2 ; x = x + dotlen )
         g.drawLine( start, x - dotlen , start, x);
      }
      else
      {
         for( int x = x1 + dotlen ; x < x2 ; x = x + dotlen )
         g.drawLine( x - dotlen, start, x, start);
      }
    }

  }
  static public void drawDotRect(Graphics g, int x, int y, int width, int height)
  {
    // Right and bottom edges are the last pixel inside the width and height.
    int xw = x + width - 1, yh = y + height - 1;
    drawDotLine(g, x, y, yh, 2, true);
    drawDotLine(g, y, x, xw, 2, false);
    drawDotLine(g, xw, y, yh, 2, true);
    drawDotLine(g, yh, x, xw, 2, false);
  }

  /**
   * Null and empty strings count as equal to each other. Otherwise both must be non-null and match
   * exactly.
   */
  static public boolean areEqual(String a, String b)
  {
      return ((a == null || a.length() == 0) &&
              (b == null || b.length() == 0)) ||
             (a != null && b != null && a.equals(b));
  }
  static public boolean areEqualIgnoreCase(String a, String b)
  {
      return ((a == null || a.length() == 0) &&
              (b == null || b.length() == 0)) ||
             (a != null && b != null && a.equalsIgnoreCase(b));
  }
  /**
   * Places the baseline so the text sits vertically centred in the box. With centered false the
   * text is right-aligned, and a negative offset is clamped to 0 so the text starts at x. Example:
   * width 100 and text width 40 give offset 30 centred or 60 right-aligned. Height 20 with font
   * height 15 gives txtHeight 12, ofs 5 and baseline y+14. A box shorter than the text uses
   * baseline y+height-1.
   */
  static public void drawString(String text, int x, int y, int width, int height, boolean centered, Graphics g)
  {
    if(text == null)
    {
      return;
    }
    FontMetrics fm = g.getFontMetrics();
    int txtWidth = fm.stringWidth(text);
    int txtHeight = fm.getHeight() - 3;

    int tx = 0, ty = 0, maxwidth = 0;
    if(centered)
      tx = (width - txtWidth) / 2;
    else
      tx = width - txtWidth;
    if(tx < 0)
      tx = 0;
    tx = x + tx;
    int ofs = (height - txtHeight) / 2 + 1;
    ty = y +(height < txtHeight ? height : height - ofs) - 1;
    g.drawString(text, tx, ty);
  }

  /**
   * Returns at least minvalue, so the -1 that a null Graphics or null text yields also becomes
   * minvalue.
   */
  static public int getWidthOfString(Graphics g, String text, int minvalue)
  {
    int maxwidth = getWidthOfString(g, text);
    if(maxwidth < 0  || maxwidth<minvalue)
        maxwidth =minvalue;
    return maxwidth;
  }
  static public int getWidthOfString(Graphics g, String text)
  {
    int maxwidth = -1;
    if(g != null && text != null)
    {
      FontMetrics fm = g.getFontMetrics();
      maxwidth = fm.stringWidth(text);
    }
    return maxwidth;
  }
  static public boolean isWindows()
  {
    return windowsOs;
  }
  /**
   * Draws two parallel lines len long. The second is one pixel below a horizontal line or one
   * pixel right of a vertical one. depressed chooses dark-over-bright, otherwise bright-over-dark.
   */
  static public void draw3DLine( int x, int y, int len, boolean horiz, boolean depressed, Graphics g )
  {
    Color col1 = null;
    Color col2 = null;
    if (depressed) { col1 = DARK_BACKGROUND; col2 = BRIGHT_BACKGROUND; }
    else { col1 = BRIGHT_BACKGROUND; col2 = DARK_BACKGROUND; }
    int x1 = 0;
    int y1 = 0;
    if (horiz) { x1 = x + len; y1 = y; }
    else { x1 = x; y1 = y + len; }

    g.setColor(col1);
    g.drawLine( x, y, x1, y1 );
    g.setColor(col2);
    if (horiz) { y1++; g.drawLine( x, y1, x1, y1 ); }
    else { x1++; g.drawLine( x1, y, x1, y1 ); }

  }
  /**
   * Draws two nested frames with the shades from the static block. The depressed form puts BRIGHT
   * and BACKGROUND on the top-left and DARK and BLACK on the bottom-right. The other form reverses
   * this order.
   */
  static public void draw3DRect(int x, int y, int width, int height, boolean depressed, Graphics g)
  {
    if(g == null)
      return;
    int xmax = x + width - 1, ymax = y + height - 1;
    if(depressed)
    {
      g.setColor(BRIGHT_BACKGROUND);
      g.drawLine(x, y, xmax, y);
      g.drawLine(x, y, x, ymax);

      g.setColor(BACKGROUND);
      g.drawLine(x + 1, y + 1, xmax - 1, y + 1);
      g.drawLine(x + 1, y + 1, x + 1, ymax - 1);

      g.setColor(DARK_BACKGROUND);
      g.drawLine(x + 1, ymax - 1, xmax - 1, ymax - 1);
      g.drawLine(xmax - 1, y + 1, xmax - 1, ymax - 1);

      g.setColor(BLACK_BACKGROUND);
      g.drawLine(x, ymax, xmax, ymax);
      g.drawLine(xmax, y, xmax, ymax);
    }
    else
    {
      g.setColor(BLACK_BACKGROUND);
      g.drawLine(x, y, xmax - 1, y);
      g.drawLine(x, y, x, ymax - 1);

      g.setColor(DARK_BACKGROUND);
      g.drawLine(x + 1, y + 1, xmax - 1, y + 1);
      g.drawLine(x + 1, y + 1, x + 1, ymax - 1);

      g.setColor(BRIGHT_BACKGROUND);
      g.drawLine(x + 1, ymax, xmax, ymax);
      g.drawLine(xmax, y + 1, xmax, ymax);

      g.setColor(BACKGROUND);
      g.drawLine(x + 1, ymax - 1, xmax - 1, ymax - 1);
      g.drawLine(xmax - 1, y + 1, xmax - 1, ymax - 1);
    }
  }

  /**
   * Reads one byte at a time, each cast straight to a char. The separator is kept at the end of
   * the result. At end of stream it returns what was read, which is "" if nothing was.
   */
  static public String readLine(char sep, InputStream in)throws IOException
  {
    int i;
    String text = new String("");
    while((i = in.read()) != -1)
    {
      text = text + (char)i;
      if((char)i == sep)
        break;
    }
    return text;
  }

  /**
   * Joins fName directly to each entry with no separator in between, so fName must begin with one.
   * Returns the first path that is an existing directory.
   */
  static public final String getPath(String fName)
  {
    String path = null;
    String classPath = System.getProperty("java.class.path");
    StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
    while(st.hasMoreTokens())
    {
       String cpToken = st.nextToken();
       String fullPath =  cpToken + fName;
       File f = new File(fullPath);
       if(f.isDirectory())
       {
         path = fullPath;
         break;
       }
    }
    return path;
  }

  /**
   * Uses a backslash as the separator inside fName.
   */
  static public String tryFileName(String fName)
  {
    return tryFileName(fName, '\\');
  }

  /**
   * cFileSeparator in
   * fName is turned into the platform separator. fName must begin with that separator, because it
   * is appended directly to each entry. The first entry whose file can be opened wins; null if
   * none can.
   */
  static public String tryFileName(String fName, char cFileSeparator)
  {
    String path = null;
    String classPath = System.getProperty("java.class.path");
    String pathSep = System.getProperty("path.separator");
    String fileSep = System.getProperty("file.separator");
    StringTokenizer st = new StringTokenizer(classPath, pathSep);
    FileInputStream fin = null;
    while(st.hasMoreTokens())
    {
      String cpToken =  st.nextToken();
      String fullPath = cpToken + fName.replace(cFileSeparator, fileSep.charAt(0));
      try
      {
        // Opening and at once closing the stream only tests that the file can be read. An
        // IOException moves on to the next entry.
        fin = new FileInputStream(new File(fullPath));
        fin.close();
        path = fullPath;
        break;
      }
      catch(IOException e)
      {
      }
    }
    return path;
  }

  /**
   * Sizes the buffer from available() and fills it with a single read call.
   */
  static public byte[] getByteArrayFrom(String fName)throws Exception
  {
    FileInputStream  fin = new FileInputStream(fName);
    byte[] buf = new byte[fin.available()];
    fin.read(buf);
    fin.close();
    return buf;
  }

  /**
   * RandomAccessFile.readLine turns each byte into one char. Each line is trimmed before it is
   * stored, in file order.
   */
  static public Vector getFormFile(String fileName)throws IOException
  {
    Vector formData = new Vector();
    RandomAccessFile rd = new RandomAccessFile(fileName, "r");
    String fData = null;
    fData = rd.readLine();
    while(fData != null)
    {
      formData.addElement(fData.trim());
      fData = rd.readLine();
    }
    rd.close();
    return formData;
  }

  /**
   * The extension match is case-insensitive only for the file name, since ext itself is not
   * lowercased. Example: with "txt", "Report.txt" and "REPORT.TXT" both give their base names.
   */
  static public Vector getFiles(String dir, String extension)
  {
    Vector v = new Vector();
    String [ ] list = null;
    String ext = extension;
    if( !ext.startsWith( "." ) )// allow <ext> or .<ext>
      ext = "." + ext;
    File f = new File(dir);
    list = f.list();// Check for regular files
    // A directory that does not exist or cannot be listed gives an empty Vector, not null.
    if(list == null)
       return v; // Nothing was found
    for( int i=0; i<list.length; i++ )// Add file name without the extension
    {
      String nm = list[ i ];
      if( nm.toLowerCase().endsWith( ext ) )
        v.addElement( nm.substring( 0, nm.length()-ext.length() ));
    }
    return v;
  }

  static public String tryDirectory(String directoryName, boolean create)
  {
    String directoryPath = null;
    String classPath = System.getProperty("java.class.path");
    StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
    while(st.hasMoreTokens())
    {
      String cpToken = st.nextToken();
      String fullPath = cpToken + File.separatorChar + directoryName;
      File f = new File(cpToken);
      // Entries that are not directories, such as archives, are skipped.
      if(f.isDirectory())
      {
        f = new File(fullPath);
        if(f.isDirectory())
        {
          directoryPath = fullPath;
          break;
        }
        else if(create)
        {
          f.mkdirs();
          directoryPath = fullPath;
          break;
        }
      }
    }
    return directoryPath;
  }
}
