package jet.report.pdf.itext;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfStream;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import jet.util.Tree;

import util.RenderToolkit;

/**
 * Writes pages of a PDF document through iText. The callers give coordinates in points with the
 * origin at the top left corner of the page and y growing downwards, as on the screen.
 */
public class PDFWriter
{
  Document document; // the open document, null once disposed
  private PdfWriter writer;
  private PdfContentByte cb;
  private PdfExt pdfExt;
  /**
   * Turns the callers' y into PDF's, which grows upwards from the bottom: y 100 on an 800 high
   * page is 700.
   */
  private int pageHeight;
  private String encoding;
  private Font font = new Font("Dialog", Font.PLAIN, 12);
  private boolean embedFont;
  /**
   * Starts at 0, so the first getContentSize returns the whole size written so far.
   */
  private int lastSize;

  public PDFWriter(PdfExt pdfExt, String fileName, Dimension pageSize, int compression, Color background, String password) throws IOException, DocumentException
  {
    // The stream opened here is closed with the document; a stream given by the caller is left
    // open.
    this(pdfExt, new FileOutputStream(fileName), true, pageSize, compression, background, password);
  }

  public PDFWriter(PdfExt pdfExt, OutputStream os, Dimension pageSize, int compression, Color background, String password) throws IOException, DocumentException
  {
    this(pdfExt, os, false, pageSize, compression, background, password);
  }

  /**
   * @param compression -1 writes the content streams uncompressed
   * @param background the color of every page, or null
   * @param password if not null, the document opens only with this password
   */
  private PDFWriter(PdfExt pdfExt, OutputStream os, boolean closeStream, Dimension pageSize, int compression, Color background, String password) throws IOException, DocumentException
  {
    this.pdfExt = pdfExt;
    this.pageHeight = pageSize.height;
    com.lowagie.text.Rectangle size = new com.lowagie.text.Rectangle(pageSize.width, pageSize.height);
    if (background != null)
      size.setBackgroundColor(background);
    // With no margins the coordinates cover the whole page.
    Document doc = new Document(size, 0, 0, 0, 0);
    writer = PdfWriter.getInstance(doc, os);
    writer.setCloseStream(closeStream);
    if (compression == -1)
      writer.setCompressionLevel(PdfStream.NO_COMPRESSION);
    if (password != null)
    {
      // ISO-8859-1 bytes, so characters outside Latin-1 become '?'. The same password serves as
      // user and owner password.
      byte[] pw = password.getBytes("ISO-8859-1");
      writer.setEncryption(pw, pw, PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY, PdfWriter.STANDARD_ENCRYPTION_128);
    }
    doc.open();
    cb = writer.getDirectContent();
    document = doc;
  }

  public void setEncoding(String encoding)
  {
    this.encoding = encoding;
  }

  /**
   * @return the number of bytes the document has grown by since the last call
   */
  public int getContentSize()
  {
    int size = writer.getCurrentDocumentSize();
    int grown = size - lastSize;
    lastSize = size;
    return grown;
  }

  /** starts a new page */
  public void newPage()
  {
    // Marking the page as not empty makes iText emit it even when nothing was drawn, so blank
    // pages still count.
    writer.setPageEmpty(false);
    document.newPage();
  }

  public void dispose()
  {
    // document is null from here on, as its field comment states.
    Document doc = document;
    document = null;
    // The same for the last page, so a blank last page is still written.
    writer.setPageEmpty(false);
    doc.close();
  }

  /**
   * Writes the outline (bookmarks) of the group tree. The object of each node is a String[] of
   * its title and the page number it opens; the root is titled by its second entry.
   */
  public void writeOutline(Tree tree)
  {
    String[] root = (String[]) tree.getObject();
    // The root opens page 1 and is titled by its second entry, else by its first: {"Sales", null}
    // gives "Sales".
    PdfOutline top = new PdfOutline(writer.getRootOutline(), gotoPage(1), root[1] != null ? root[1] : String.valueOf(root[0]));
    addOutline(top, tree);
  }

  private void addOutline(PdfOutline parent, Tree tree)
  {
    Vector children = tree.getChildren();
    for (int i = 0; children != null && i < children.size(); i++)
    {
      Tree child = (Tree) children.elementAt(i);
      String[] obj = (String[]) child.getObject();
      // A node without a page opens the page of its first descendant that has one.
      addOutline(new PdfOutline(parent, gotoPage(firstPage(child)), String.valueOf(obj[0])), child);
    }
  }

  // the page of the node, or of its first descendant that has one, else 1
  private static int firstPage(Tree tree)
  {
    String page = ((String[]) tree.getObject())[1];
    if (page != null)
      return Integer.parseInt(page);
    Vector children = tree.getChildren();
    // Only the first child is followed at each level.
    return children == null || children.isEmpty() ? 1 : firstPage((Tree) children.elementAt(0));
  }

  private PdfAction gotoPage(int page)
  {
    // FITH at pageHeight shows the page from its top, fitted to the window width.
    return PdfAction.gotoLocalPage(page, new PdfDestination(PdfDestination.FITH, pageHeight), writer);
  }

  public static FontMetrics getFontMetrics(Font f)
  {
    // Measures with the single-byte font; the PdfExt is made anew on every call.
    return new PdfFontMetrics(f, new PdfExt().getFont(f, false).getBaseFont());
  }

  /**
   * @param embed embed the font in the PDF, for the strings drawn next
   */
  public void setFont(Font f, boolean embed)
  {
    this.font = f;
    this.embedFont = embed;
  }

  /** draws s with its baseline at y in the current font */
  public void drawString(String s, int x, int y, Color color)
  {
    boolean wide = false;
    // A single character above 255 makes the whole string wide.
    for (int i = 0; i < s.length() && !wide; i++)
      wide = s.charAt(i) > 255;
    // Embedding goes through the user font, which falls back to getFont when f has no file.
    com.lowagie.text.Font pf = embedFont ? pdfExt.getUserFont(font, true, wide) : pdfExt.getFont(font, wide);
    Vector fonts = new Vector(), texts = new Vector();
    fonts.addElement(pf.getBaseFont());
    texts.addElement(s);
    drawString(fonts, texts, x, y, color);
  }

  /**
   * Draws runs of text one after another, each in its own font, in the size of the current font.
   * @param fonts the BaseFont of each run
   * @param texts the runs as Strings
   */
  public void drawString(Vector fonts, Vector texts, int x, int y, Color color)
  {
    // Every run is drawn at the current font's size, whatever font the run's BaseFont came from.
    float size = font.getSize2D();
    float pos = x;
    cb.saveState();
    cb.setColorFill(color);
    cb.beginText();
    for (int i = 0; i < texts.size(); i++)
    {
      BaseFont bf = (BaseFont) fonts.elementAt(i);
      String s = (String) texts.elementAt(i);
      cb.setFontAndSize(bf, size);
      // The baseline is flipped: y 100 on an 842 high page is 742.
      cb.setTextMatrix(pos, pageHeight - y);
      cb.showText(s);
      // Each run starts where the previous one ended, so the runs touch.
      pos += bf.getWidthPoint(s, size);
    }
    cb.endText();
    cb.restoreState();
  }

  public void drawLine(int x1, int y1, int x2, int y2, float width, int style, Color color)
  {
    startStroke(width, style, color);
    cb.moveTo(x1, pageHeight - y1);
    cb.lineTo(x2, pageHeight - y2);
    endStroke();
  }

  public void drawRect(int x, int y, int w, int h, float width, int style, Color color)
  {
    startStroke(width, style, color);
    // PDF rectangles start at the bottom left: y 100 and h 50 on an 800 high page give 650.
    cb.rectangle(x, pageHeight - y - h, w, h);
    endStroke();
  }

  public void fillRect(int x, int y, int w, int h, Color color)
  {
    startFill(color);
    cb.rectangle(x, pageHeight - y - h, w, h);
    endFill();
  }

  public void fillRect(Rectangle r, Color color)
  {
    fillRect(r.x, r.y, r.width, r.height, color);
  }

  public void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight, float width, int style, Color color)
  {
    startStroke(width, style, color);
    // The corner radius is half the smaller arc size: 20 and 10 give 5.
    cb.roundRectangle(x, pageHeight - y - h, w, h, Math.min(arcWidth, arcHeight) / 2f);
    endStroke();
  }

  public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight, Color color)
  {
    startFill(color);
    cb.roundRectangle(x, pageHeight - y - h, w, h, Math.min(arcWidth, arcHeight) / 2f);
    endFill();
  }

  public void drawOval(int x, int y, int w, int h, float width, int style, Color color)
  {
    startStroke(width, style, color);
    // ellipse takes two opposite corners, not a size.
    cb.ellipse(x, pageHeight - y - h, x + w, pageHeight - y);
    endStroke();
  }

  public void fillOval(int x, int y, int w, int h, Color color)
  {
    startFill(color);
    cb.ellipse(x, pageHeight - y - h, x + w, pageHeight - y);
    endFill();
  }

  /** angles in degrees, counter-clockwise from three o'clock, as in java.awt.Graphics */
  public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle, float width, int style, Color color)
  {
    startStroke(width, style, color);
    // The y flip keeps counter-clockwise counter-clockwise, so the AWT angles pass unchanged.
    cb.arc(x, pageHeight - y - h, x + w, pageHeight - y, startAngle, arcAngle);
    endStroke();
  }

  /** fills the pie the arc forms with the center */
  public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle, Color color)
  {
    ArrayList curves = PdfContentByte.bezierArc(x, pageHeight - y - h, x + w, pageHeight - y, startAngle, arcAngle);
    // With no curves there is nothing to fill.
    if (curves.isEmpty())
      return;
    startFill(color);
    float[] pt = (float[]) curves.get(0);
    // Starts at the center and lines to the arc's start; closePath then returns to the center,
    // closing the pie.
    cb.moveTo(x + w / 2f, pageHeight - y - h / 2f);
    cb.lineTo(pt[0], pt[1]);
    for (int i = 0; i < curves.size(); i++)
    {
      pt = (float[]) curves.get(i);
      cb.curveTo(pt[2], pt[3], pt[4], pt[5], pt[6], pt[7]);
    }
    cb.closePath();
    endFill();
  }

  public void drawImage(Image img, int x, int y, int w, int h)
  {
    if (img == null)
      return;
    try
    {
      // No color is taken as transparent.
      com.lowagie.text.Image image = com.lowagie.text.Image.getInstance(img, null);
      image.scaleAbsolute(w, h);
      // The position is the image's bottom left corner.
      image.setAbsolutePosition(x, pageHeight - y - h);
      cb.addImage(image);
    }
    catch (Exception e)
    {
      // Checked exceptions are rethrown unchecked, as this method declares none.
      throw new ExceptionConverter(e);
    }
  }

  /** makes the area open url; a null url makes no link */
  public void drawURLLink(String url, int x, int y, int w, int h)
  {
    if (url != null)
      cb.setAction(new PdfAction(url), x, pageHeight - y - h, x + w, pageHeight - y);
  }

  /** makes the area go to page (counted from 1) of this document */
  public void drawLocalLink(int page, int x, int y, int w, int h)
  {
    cb.setAction(gotoPage(page), x, pageHeight - y - h, x + w, pageHeight - y);
  }

  /** makes the area open the first page of the PDF file fileName */
  public void drawFileLink(String fileName, int x, int y, int w, int h)
  {
    // Opens the other file at its page 1.
    cb.setAction(new PdfAction(fileName, 1), x, pageHeight - y - h, x + w, pageHeight - y);
  }

  /**
   * @return a Graphics2D on the current page, origin at the top left of a page of the given
   *         height; the caller disposes it
   */
  public Graphics2D getGraphics(int w, int h)
  {
    // pdfExt maps the fonts the Graphics2D is given.
    return cb.createGraphics(w, h, pdfExt);
  }

  private void startStroke(float width, int style, Color color)
  {
    // Every stroke and fill saves the state and restores it afterwards, so color, width and dash
    // do not carry over to the next shape.
    cb.saveState();
    cb.setColorStroke(color);
    // A null stroke draws a solid line of the given width.
    BasicStroke st = RenderToolkit.getStroke(style, width);
    cb.setLineWidth(st == null ? width : st.getLineWidth());
    if (st != null && st.getDashArray() != null)
      cb.setLineDash(st.getDashArray(), st.getDashPhase());
  }

  private void endStroke()
  {
    cb.stroke();
    cb.restoreState();
  }

  private void startFill(Color color)
  {
    cb.saveState();
    cb.setColorFill(color);
  }

  private void endFill()
  {
    cb.fill();
    cb.restoreState();
  }

  // the measures of an AWT font as the PDF font that stands for it draws it
  private static class PdfFontMetrics extends FontMetrics
  {
    private final BaseFont bf;
    private final float size;

    PdfFontMetrics(Font f, BaseFont bf)
    {
      super(f);
      this.bf = bf;
      this.size = f.getSize2D();
    }

    public int getAscent()
    {
      // iText's measures are floats; they are rounded to the ints FontMetrics uses.
      return Math.round(bf.getFontDescriptor(BaseFont.AWT_ASCENT, size));
    }

    public int getDescent()
    {
      // iText gives the descent below the baseline as negative, so it is negated.
      return Math.round(-bf.getFontDescriptor(BaseFont.AWT_DESCENT, size));
    }

    public int getLeading()
    {
      return Math.round(bf.getFontDescriptor(BaseFont.AWT_LEADING, size));
    }

    public int charWidth(char c)
    {
      return Math.round(bf.getWidthPoint(c, size));
    }

    public int stringWidth(String s)
    {
      return Math.round(bf.getWidthPoint(s, size));
    }
  }
}
