/*
 * Converts the finished pages of a report data stream into a single RTF document. publish waits
 * for the engine, then walks the pages in order and builds each page's body in memory; writing
 * frames and shapes fills the shared font and colour tables as it goes. Only after all pages are
 * done are the header and both tables written, followed by the body. Within a page, sections are
 * written recursively with a stack of accumulated offsets, so each field, picture and crosstab
 * cell gets an absolute page position in twips plus the margins. Shapes are resolved afterwards
 * against the page's children and gathered into one drawing paragraph per page.
 */
package jet.report.rtf;

import guitools.toolkit.EvaluationTool;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.CTGridInfo;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.util.ImageTools;
import jet.util.Propertiable;

/**
 * Exports the pages of a result to one RTF file. Every text, field and picture becomes a frame
 * placed on its page in twips; lines and shapes become drawing objects. Pages are separated by page
 * breaks.
 */
public class ExportToRtf {
   public static final String EXP = ".rtf";
   /**
    * Parallel to BORDERWORD: the property at index i (top, left, bottom, right) selects the RTF
    * border word at the same index in writeFrame.
    */
   static final String[] BORDERLINENAME = {"TopLine", "LeftLine", "BottomLine", "RightLine"};
   static final String[] BORDERWORD = {"\\brdrt", "\\brdrl", "\\brdrb", "\\brdrr"};

   Communicator communicator;
   String path;
   String baseName;
   boolean noMargin;
   DataStream dataStream;
   /**
    * Font names in first-use order; an entry's position is the number written after \f, and
    * publish writes the table in the same order.
    */
   Vector fonts = new Vector();
   /**
    * Colours without alpha, in first-use order; the colour table index is one more than the
    * position here, because entry 0 is the auto colour.
    */
   Vector colors = new Vector();
   /**
    * Holds accumulated Offset values while containers nest. exportPage resets it for each page,
    * and writeContainer pushes and pops one entry per container.
    */
   Stack offsets = new Stack();
   /**
    * Children of the page being exported; the attach indices of shapes are looked up here, so
    * getShapeInfo depends on exportPage having set it.
    */
   Vector pageObjects;
   int marginLeft;
   int marginTop;
   /**
    * Lowest bottom edge of the type 514 sections on the current page; a shape with no top
    * attachment starts here.
    */
   int contentBottom;
   /**
    * Highest top of the type 517 sections; a shape with no bottom attachment ends here. It starts
    * at the page height when no such section exists.
    */
   int footerTop;

   /**
    * @param path     directory of the file
    * @param baseName file name; ".rtf" is added when it has no extension
    * @param noMargin place the pages' contents at the paper's edge
    */
   public ExportToRtf(Communicator communicator, String path, String baseName, boolean noMargin) {
      this.communicator = communicator;
      this.path = path;
      // A name containing any dot is kept as given, e.g. "report" becomes "report.rtf" but
      // "report.v2" stays unchanged.
      this.baseName = baseName.indexOf('.') == -1 ? baseName + EXP : baseName;
      this.noMargin = noMargin;
   }

   /**
    * Writes the file once the engine has finished.
    * @return the names of the files written
    */
   public Vector publish() throws IOException {
      // Polls in 500 ms waits until the engine reports it is finished; an interrupt is swallowed
      // and the loop simply checks again.
      synchronized (communicator) {
         while (!communicator.isEngineFinished()) {
            try {
               communicator.wait(500);
            } catch (InterruptedException e) {
            }
         }
      }
      dataStream = (DataStream) communicator.getDataStream(0);
      Rectangle page = dataStream.getPageArea();
      Rectangle area = dataStream.getPrintableArea();
      int pageWidth = twips(page.width);
      int pageHeight = twips(page.height);
      // With noMargin the printable area's offset is dropped, so content is placed from the
      // paper's top-left corner.
      marginLeft = noMargin ? 0 : twips(area.x);
      marginTop = noMargin ? 0 : twips(area.y);

      // The body is built first because the font and colour tables, which must come before it in
      // the file, are only complete once every page has been written.
      StringWriter body = new StringWriter();
      PrintWriter pw = new PrintWriter(body);
      CommEnumeration pages = new CommEnumeration(communicator);
      boolean first = true;
      while (pages.hasMoreElements()) {
         DSPage dsPage = (DSPage) pages.nextElement();
         // A page break goes before every page except the first, so no empty page trails the
         // document.
         if (!first)
            pw.print("\\pard\\plain\\page\n");
         first = false;
         StringBuffer buf = new StringBuffer(4096);
         exportPage(dsPage, buf);
         pw.print(buf.toString());
         // When ie() returns 1, the evaluation routine appends its own output after each page.
         if (dataStream.ie() == 1)
            EvaluationTool.writeEvaluationForRtf(pageWidth, pageHeight, pw, this);
      }
      pw.flush();

      // A null path makes the file name relative to the working directory.
      String fileName = path == null ? baseName : path + File.separator + baseName;
      Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "ISO-8859-1");
      try {
         out.write("{\\rtf1\\ansi\\ansicpg1252\\uc1\\deff0\n{\\fonttbl");
         for (int i = 0; i < fonts.size(); i++)
            out.write("{\\f" + i + "\\fnil " + fonts.elementAt(i) + ";}");
         // The leading ';' is the empty auto entry at index 0; this is why addColor returns
         // position plus one.
         out.write("}\n{\\colortbl;");
         for (int i = 0; i < colors.size(); i++) {
            Color c = (Color) colors.elementAt(i);
            out.write("\\red" + c.getRed() + "\\green" + c.getGreen() + "\\blue" + c.getBlue() + ';');
         }
         // Page margins are zero because every frame and drawing object is positioned against the
         // page and already includes marginLeft and marginTop.
         out.write("}\n\\paperw" + pageWidth + "\\paperh" + pageHeight + "\\margl0\\margr0\\margt0\\margb0\n");
         out.write(body.toString());
         out.write("\\pard\\plain\\par}\n");
      } finally {
         out.close();
      }
      Vector files = new Vector();
      files.addElement(fileName);
      return files;
   }

   /**
    * Adds a font to the font table unless it is there.
    * @return its index, as used by \f
    */
   public int addFont(String name) {
      // A name already in the table reuses its index, so each font appears once however often it
      // is used.
      int idx = fonts.indexOf(name);
      if (idx == -1) {
         fonts.addElement(name);
         idx = fonts.size() - 1;
      }
      return idx;
   }

   /**
    * @return the color's index in the color table, as used by \cf; 0 (auto) for null
    */
   int addColor(Color c) {
      if (c == null)
         return 0;
      // Dropping the alpha channel makes colours that differ only in transparency share one table
      // entry.
      c = new Color(c.getRGB() & 0xffffff);
      int idx = colors.indexOf(c);
      if (idx == -1) {
         colors.addElement(c);
         idx = colors.size() - 1;
      }
      // Offset by one past the auto entry, e.g. the first colour added returns 1 and the third
      // returns 3.
      return idx + 1;
   }

   /**
    * Writes a text as a frame at an absolute place on the page.
    *
    * @param formats   bold, italic, underline, strike out (1 for on) and the size in half points
    * @param font      the font, whose name is used when fontName is null
    * @param fontSize  size in points, used when formats holds no size
    * @param alignment the report's alignment: 2, 5, 8 centre; 3, 6, 9 right; above 9 justify;
    *                  4 to 6 and 11 middle, 7 to 9 and 12 bottom
    * @param bounds    x, y, width and height in twips
    * @param textSize  size of the text in twips, for vertical alignment; may be null
    * @param lineCount number of lines of the text, which share textSize's height
    */
   public void writeText(StringBuffer buf, String text, int[] formats, Font font, String fontName, int fontSize,
         int alignment, Color fg, Color bg, int[] bounds, Dimension textSize, int lineCount) {
      writeFrame(buf, text, formats, fontName != null ? fontName : font.getName(), fontSize, alignment, fg, bg,
            bounds, textSize, lineCount, null);
   }

   void writeFrame(StringBuffer buf, String text, int[] formats, String fontName, int fontSize, int alignment,
         Color fg, Color bg, int[] bounds, Dimension textSize, int lineCount, BorderInfo border) {
      int y = bounds[1];
      int h = bounds[3];
      // Only text shorter than its box is shifted: e.g. h 600 with a text height of 200 moves y
      // down 200 for alignment 5 and down 400 for alignment 8.
      if (textSize != null && textSize.height < h) {
         if ((alignment >= 4 && alignment <= 6) || alignment == 11)
            y += (h - textSize.height) / 2;
         else if ((alignment >= 7 && alignment <= 9) || alignment == 12)
            y += h - textSize.height;
      }
      buf.append("\\pard\\plain\\phpg\\pvpg\\posx").append(bounds[0]).append("\\posy").append(y);
      // The minus sign after \absh asks for an exact frame height; both sizes are kept at least 1
      // so that a zero size cannot turn into an automatic one.
      buf.append("\\absw").append(Math.max(bounds[2], 1)).append("\\absh-").append(Math.max(h, 1));
      buf.append("\\dxfrtext0\\dfrmtxtx0\\dfrmtxty0\\nowrap");
      if (alignment == 2 || alignment == 5 || alignment == 8)
         buf.append("\\qc");
      else if (alignment == 3 || alignment == 6 || alignment == 9)
         buf.append("\\qr");
      else if (alignment > 9)
         buf.append("\\qj");
      else
         buf.append("\\ql");
      // Exact line spacing is the text height shared evenly among its lines, e.g. 600 twips over 3
      // lines gives \sl-200.
      if (textSize != null && lineCount > 0)
         buf.append("\\sl-").append(textSize.height / lineCount).append("\\slmult0");
      if (bg != null)
         buf.append("\\cbpat").append(addColor(bg)).append("\\shading0");
      if (border != null) {
         for (int i = 0; i < 4; i++) {
            if (border.style[i] > 0) {
               // A style above 1 draws a double line and 1 a single line; the width is clamped to
               // between 1 and 75 twips.
               buf.append(BORDERWORD[i]).append(border.style[i] > 1 ? "\\brdrdb" : "\\brdrs");
               buf.append("\\brdrw").append(Math.max(1, Math.min(border.width, 75)));
               buf.append("\\brdrcf").append(addColor(border.color));
            }
         }
      }
      buf.append("\\f").append(addFont(fontName));
      // formats[4] is already in half points; fontSize in points is doubled only when formats[4]
      // is 0.
      buf.append("\\fs").append(formats[4] > 0 ? formats[4] : fontSize * 2);
      if (formats[0] != 0)
         buf.append("\\b");
      if (formats[1] != 0)
         buf.append("\\i");
      if (formats[2] != 0)
         buf.append("\\ul");
      if (formats[3] != 0)
         buf.append("\\strike");
      buf.append("\\cf").append(addColor(fg)).append(' ');
      // A null text still produces an empty frame, so backgrounds and borders are written anyway.
      appendEscaped(buf, text == null ? "" : text);
      buf.append("\\par\n");
   }

   static void appendEscaped(StringBuffer buf, String text) {
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         if (c == '\\' || c == '{' || c == '}')
            buf.append('\\').append(c);
         else if (c == '\n')
            buf.append("\\line ");
         else if (c == '\t')
            buf.append("\\tab ");
         else if (c == '\r')
            continue;
         else if (c > 127)
            buf.append("\\u").append((int) (short) c).append('?');
         else
            buf.append(c);
      }
   }

   int twips(int units) {
      // Passes 1440, the number of twips in an inch, as the resolution.
      return Unit.convertUnitToPixel(units, 1440);
   }

   int getY(JRVisiableResult obj, int startYPos) {
      // Objects directly on the page use their own Y. Otherwise one whose start position is 0 is
      // shifted up by its parent's start, e.g. Y 500 with startYPos 300 gives 200; any other case
      // gives 0.
      return (obj.getParent() instanceof DSPage) ? obj.getY()
            : obj.getStartYPos() == 0 ? obj.getY() - startYPos : 0;
   }

   static JRObjectResult resolve(JRObjectResult obj) {
      // Follows chains of type 0x2000 objects through their referenced data until it reaches an
      // object of another type.
      while (obj.getObjectType() == 0x2000)
         obj = ((DSReference) obj).getRefData();
      return obj;
   }

   void exportPage(DSPage page, StringBuffer buf) {
      // The stack is reset to a zero origin so that nothing carries over from the previous page.
      offsets.clear();
      offsets.push(new Offset(0, 0));
      pageObjects = page.getChildren();
      // Per-page defaults: with no type 514 or 517 sections, unattached shapes run from the page
      // top to the full page height.
      contentBottom = 0;
      footerTop = dataStream.getPageArea().height;
      Vector sections = new Vector();
      Vector shapes = new Vector();
      for (int i = 0; i < page.size(); i++) {
         JRObjectResult obj = resolve(page.getObject(i));
         int type = obj.getObjectType();
         if (RTFMacro.getBooleanPropertyByName(obj, "Invisible"))
            continue;
         // Invisible objects are skipped, and so are objects that are neither sections nor shapes.
         if ((type & 0x200) == 0x200) {
            sections.addElement(obj);
            DSSection section = (DSSection) obj;
            if (type == 514)
               contentBottom = Math.max(contentBottom, section.getY() + section.getHeight());
            else if (type == 517)
               footerTop = Math.min(footerTop, section.getY());
         } else if ((type & 0x10) == 0x10)
            shapes.addElement(obj);
      }
      // All sections are written before any shape, because getShapeInfo needs contentBottom and
      // footerTop from the full scan above.
      for (int i = 0; i < sections.size(); i++)
         writeContainer((DSContainer) sections.elementAt(i), 0, buf);
      // All shapes of a page share one paragraph; it is appended only when at least one shape
      // produced output.
      StringBuffer drawing = new StringBuffer();
      for (int i = 0; i < shapes.size(); i++) {
         ShapeInfo info = getShapeInfo((DSShape) shapes.elementAt(i));
         if (info != null)
            writeShape(info, drawing);
      }
      if (drawing.length() > 0)
         buf.append("\\pard\\plain ").append(drawing).append("\\par\n");
   }

   void writeContainer(DSContainer container, int parentTop, StringBuffer buf) {
      // The new offset builds on the enclosing container's, so o.dx and o.dy hold the container's
      // position relative to the page before margins.
      Offset o = new Offset((Offset) offsets.peek(), container.getX(), getY(container, parentTop));
      offsets.push(o);
      Propertiable bgProp = container.getPropertyByName("Background");
      Color bg = bgProp == null ? null : (Color) bgProp.getObject();
      // A coloured background becomes a borderless box (type 23) written before the children, and
      // only when the container has a positive size.
      if (bg != null && container.getWidth() > 0 && container.getHeight() > 0) {
         StringBuffer drawing = new StringBuffer();
         writeShape(new ShapeInfo(marginLeft + twips(o.dx), marginTop + twips(o.dy), twips(container.getWidth()),
               twips(container.getHeight()), null, bg, 0, 0, 23), drawing);
         buf.append("\\pard\\plain ").append(drawing).append("\\par\n");
      }
      // Children measure their Y against this container's start position through getY.
      int top = container.getStartYPos();
      // Crosstab cell fills and borders are written before the children, so the cell texts come
      // after them in the output.
      if (container instanceof DSCrossTab)
         writeGrid((DSCrossTab) container, top, buf);
      Vector children = container.getChildren();
      for (int i = 0; i < children.size(); i++) {
         JRObjectResult obj = resolve((JRObjectResult) children.elementAt(i));
         int type = obj.getObjectType();
         if (RTFMacro.getBooleanPropertyByName(obj, "Invisible"))
            continue;
         if ((type & 0x100) == 0x100)
            writeField((DSField) obj, top, buf);
         else if (obj instanceof DSContainer)
            writeContainer((DSContainer) obj, top, buf);
         else if (type == 128 || type == 129)
            writePicture((DSPicture) obj, top, buf);
      }
      // Matches the push above; every path through this method reaches it, which keeps the stack
      // balanced for sibling containers.
      offsets.pop();
   }

   /**
    * The crosstab's cell backgrounds and borders, each cell stretched to meet its neighbours.
    */
   void writeGrid(DSCrossTab ctab, int top, StringBuffer buf) {
      Offset o = (Offset) offsets.peek();
      Propertiable p = ctab.getPropertyByName("Hasborder");
      boolean hasBorder = p != null && ((Boolean) p.getObject()).booleanValue();
      Color borderColor = hasBorder ? RTFMacro.getColorPropertyByName(ctab, "BorderColor") : null;
      GridBoxes boxes = new GridBoxes();
      Vector infos = ctab.getGridInfos();
      for (int i = 0; i < infos.size(); i++) {
         CTGridInfo info = (CTGridInfo) infos.elementAt(i);
         // Cells with neither a border nor a fill produce no box.
         if (hasBorder || info.fillColor != null) {
            // Each edge is converted to twips on its own and sizes are taken as differences of
            // converted edges, so neighbouring cells share exact edges instead of drifting apart
            // through rounding.
            int x = marginLeft + twips(info.bgRect.x + o.dx);
            int y = marginTop + twips(info.bgRect.y - top + o.dy);
            boxes.add(new GridBox(x, y, marginLeft + twips(info.bgRect.x + o.dx + info.bgRect.width) - x,
                  marginTop + twips(info.bgRect.y - top + o.dy + info.bgRect.height) - y, info.fillColor));
         }
      }
      // Sizes are adjusted here, before any box is written.
      boxes.calculateSizes();
      StringBuffer drawing = new StringBuffer();
      // boxesByY yields one Vector of boxes per row; with a border each box gets a style 1, 15
      // twip outline in the border colour.
      for (Enumeration rows = boxes.boxesByY.elements(); rows.hasMoreElements();) {
         Vector row = (Vector) rows.nextElement();
         for (int i = 0; i < row.size(); i++) {
            GridBox gb = (GridBox) row.elementAt(i);
            writeShape(new ShapeInfo(gb.x, gb.y, gb.width, gb.height, borderColor, gb.fillColor,
                  hasBorder ? 1 : 0, hasBorder ? 15 : 0, 23), drawing);
         }
      }
      if (drawing.length() > 0)
         buf.append("\\pard\\plain ").append(drawing).append("\\par\n");
   }

   void writeField(DSField field, int top, StringBuffer buf) {
      Offset o = (Offset) offsets.peek();
      int[] bounds = {marginLeft + twips(field.getX() + o.dx), marginTop + twips(getY(field, top) + o.dy),
            twips(field.getWidth()), twips(field.getHeight())};
      // Fields with a zero or negative width or height are not written.
      if (bounds[2] <= 0 || bounds[3] <= 0)
         return;
      int[] formats = new int[5];
      formats[0] = RTFMacro.getBooleanPropertyByName(field, "Bold") ? 1 : 0;
      formats[1] = RTFMacro.getBooleanPropertyByName(field, "Italic") ? 1 : 0;
      formats[2] = RTFMacro.getBooleanPropertyByName(field, "Underline") ? 1 : 0;
      Propertiable strike = field.getPropertyByName("StrikeOut");
      formats[3] = strike != null && ((Boolean) strike.getObject()).booleanValue() ? 1 : 0;
      // The result is used as half points for \fs, and half of it is passed as the size in points.
      formats[4] = Unit.convertUnitToPixel(RTFMacro.getIntPropertyByName(field, "FontSize"), 144);
      Propertiable bgProp = field.getPropertyByName("Background");
      BorderInfo border = null;
      // Borders are read only when a TopLine property exists; all four styles are then summed, and
      // a total of 0 means no border.
      if (field.getPropertyByName(BORDERLINENAME[0]) != null) {
         int[] style = new int[4];
         int total = 0;
         for (int i = 0; i < 4; i++)
            total += style[i] = RTFMacro.getIntPropertyByName(field, BORDERLINENAME[i]);
         if (total > 0)
            border = new BorderInfo(style, twips(RTFMacro.getIntPropertyByName(field, "BorderWidth")),
                  RTFMacro.getColorPropertyByName(field, "BorderColor"));
      }
      // Text comes from toString. textSize is null, so no vertical shift or exact line spacing is
      // applied to fields.
      writeFrame(buf, field.toString(), formats, RTFMacro.getStringPropertyByName(field, "FontFace"),
            formats[4] / 2, RTFMacro.getIntPropertyByName(field, "Alignment"),
            RTFMacro.getColorPropertyByName(field, "Foreground"),
            bgProp == null ? null : (Color) bgProp.getObject(), bounds, null, 0, border);
   }

   void writePicture(DSPicture pic, int top, StringBuffer buf) {
      Dimension size = new Dimension();
      Image img = ImageTools.getClipScaleImage(pic, size, new Container());
      if (img == null)
         return;
      // Passing through ImageIcon waits for the image to load, so the width and height below are
      // known rather than -1.
      img = new ImageIcon(img).getImage();
      int iw = img.getWidth(null);
      int ih = img.getHeight(null);
      if (iw <= 0 || ih <= 0)
         return;
      // Drawing onto white in an RGB buffer turns transparent pixels white before PNG encoding; if
      // encoding fails, the picture is skipped.
      BufferedImage bi = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
      Graphics g = bi.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, iw, ih);
      g.drawImage(img, 0, 0, null);
      g.dispose();
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      try {
         ImageIO.write(bi, "png", png);
      } catch (IOException e) {
         return;
      }
      Offset o = (Offset) offsets.peek();
      int w = twips(size.width);
      int h = twips(size.height);
      buf.append("\\pard\\plain\\phpg\\pvpg\\posx").append(marginLeft + twips(pic.getX() + o.dx));
      buf.append("\\posy").append(marginTop + twips(getY(pic, top) + o.dy));
      buf.append("\\absw").append(Math.max(w, 1)).append("\\absh-").append(Math.max(h, 1));
      // picw and pich give the bitmap size in pixels, while the goal sizes are the display size in
      // twips taken from the size filled by getClipScaleImage.
      buf.append("{\\*\\shppict{\\pict\\pngblip\\picw").append(iw).append("\\pich").append(ih);
      buf.append("\\picwgoal").append(w).append("\\pichgoal").append(h).append('\n');
      byte[] bytes = png.toByteArray();
      for (int i = 0; i < bytes.length; i++) {
         // Each byte becomes two lowercase hex digits, e.g. -119 gives "89". Masking after the
         // shift handles negative bytes, and a newline follows every 64 bytes.
         buf.append(Character.forDigit((bytes[i] >> 4) & 15, 16)).append(Character.forDigit(bytes[i] & 15, 16));
         if (i % 64 == 63)
            buf.append('\n');
      }
      buf.append("}}\\par\n");
   }

   /**
    * The shape's bounds in twips from the objects it is attached to; for a line, width and height
    * hold the end point. Null when an attached object is invisible.
    */
   ShapeInfo getShapeInfo(DSShape shape) {
      int type = shape.getObjectType();
      // The attach positions are offsets from the attached objects' absolute origins, or raw page
      // values on an axis with no attachment.
      int leftX = RTFMacro.getIntPropertyByName(shape, "TopAttachPosX");
      int leftY = RTFMacro.getIntPropertyByName(shape, "TopAttachPosY");
      int rightX = RTFMacro.getIntPropertyByName(shape, "BottomAttachPosX");
      int rightY = RTFMacro.getIntPropertyByName(shape, "BottomAttachPosY");
      int t = shape.getTopAttachIndex();
      int b = shape.getBottomAttachIndex();
      // Indices refer to pageObjects; -1 means no attachment.
      JRVisiableResult lt = t == -1 ? null : (JRVisiableResult) pageObjects.elementAt(t);
      JRVisiableResult rb = b == -1 ? null : (JRVisiableResult) pageObjects.elementAt(b);
      // A hidden anchor hides the shape. Without a top anchor the shape starts at contentBottom,
      // though leftX keeps its property value.
      if (lt != null) {
         if (RTFMacro.getBooleanPropertyByName(lt, "Invisible"))
            return null;
         Point pt = getAbsoluteOrigin(lt);
         leftX += pt.x;
         leftY += pt.y;
      } else
         leftY = contentBottom;
      if (rb != null) {
         if (RTFMacro.getBooleanPropertyByName(rb, "Invisible"))
            return null;
         Point pt = getAbsoluteOrigin(rb);
         rightX += pt.x;
         rightY += pt.y;
      } else
         rightY = footerTop;
      // Both endpoints are converted separately; for a line the far point is stored in the width
      // and height fields as an absolute page position.
      int x = marginLeft + twips(leftX);
      int y = marginTop + twips(leftY);
      if (type == 22)
         return new ShapeInfo(x, y, marginLeft + twips(rightX), marginTop + twips(rightY),
               RTFMacro.getColorPropertyByName(shape, "LineColor"), null,
               RTFMacro.getIntPropertyByName(shape, "LineStyle"), twips(RTFMacro.getIntPropertyByName(shape, "LineWidth")), type);
      Propertiable bgProp = shape.getPropertyByName("Background");
      // Other shapes take their size from the converted difference of the two points, e.g. left
      // 100 and right 400 give twips(300).
      return new ShapeInfo(x, y, twips(rightX - leftX), twips(rightY - leftY),
            RTFMacro.getColorPropertyByName(shape, "BorderColor"), bgProp == null ? null : (Color) bgProp.getObject(),
            RTFMacro.getIntPropertyByName(shape, "BorderStyle"), twips(RTFMacro.getIntPropertyByName(shape, "BorderWidth")), type);
   }

   Point getAbsoluteOrigin(JRVisiableResult ref) {
      Object parent = ref.getParent();
      int x = ref.getX();
      int y = getY(ref, parent instanceof JRVisiableResult ? ((JRVisiableResult) parent).getStartYPos() : 0);
      // Climbs parent by parent until reaching the page, adding each ancestor's X and its Y
      // relative to its own parent's start position.
      while (!(parent instanceof DSPage)) {
         JRVisiableResult comp = (JRVisiableResult) parent;
         parent = comp.getParent();
         x += comp.getX();
         y += getY(comp, parent instanceof JRVisiableResult ? ((JRVisiableResult) parent).getStartYPos() : 0);
      }
      return new Point(x, y);
   }

   /**
    * A page-anchored drawing object: a line (type 22), box (23), round box (20), oval (19) or arc
    * (18). A border style of 0 or no border color draws no outline.
    */
   void writeShape(ShapeInfo s, StringBuffer buf) {
      buf.append("{\\*\\do\\dobxpage\\dobypage\\dodhgt8192");
      int x = s.x;
      int y = s.y;
      int w = s.width;
      int h = s.height;
      // The line's box starts at the smaller coordinates. E.g. points (1000,500) and (400,900)
      // give a box at 400,500 of size 600 by 400, with points (600,0) and (0,400) inside it.
      if (s.type == 22) {
         x = Math.min(s.x, s.width);
         y = Math.min(s.y, s.height);
         w = Math.abs(s.width - s.x);
         h = Math.abs(s.height - s.y);
         buf.append("\\dpline\\dpptx").append(s.x - x).append("\\dppty").append(s.y - y);
         buf.append("\\dpptx").append(s.width - x).append("\\dppty").append(s.height - y);
      } else if (s.type == 19)
         buf.append("\\dpellipse");
      else if (s.type == 18)
         buf.append("\\dparc");
      else
         buf.append(s.type == 20 ? "\\dprect\\dproundr" : "\\dprect");
      buf.append("\\dpx").append(x).append("\\dpy").append(y).append("\\dpxsize").append(w).append("\\dpysize").append(h);
      // An outline is drawn only with both a non-zero style and a colour; its width is at least 1.
      if (s.borderStyle != 0 && s.borderColor != null) {
         buf.append("\\dplinew").append(Math.max(s.borderWidth, 1));
         appendRGB(buf, "\\dplineco", s.borderColor);
         buf.append("\\dplinesolid");
      } else
         buf.append("\\dplinehollow");
      // The fill sets the same colour as foreground and background with pattern 1; lines never get
      // a fill.
      if (s.bgColor != null && s.type != 22) {
         appendRGB(buf, "\\dpfillfgc", s.bgColor);
         appendRGB(buf, "\\dpfillbgc", s.bgColor);
         buf.append("\\dpfillpat1");
      } else
         buf.append("\\dpfillpat0");
      buf.append("}\n");
   }

   static void appendRGB(StringBuffer buf, String word, Color c) {
      // The colour is written as three words formed from the given prefix, e.g. "\dplineco" yields
      // \dplinecor, \dplinecog and \dplinecob with their values.
      buf.append(word).append('r').append(c.getRed()).append(word).append('g').append(c.getGreen());
      buf.append(word).append('b').append(c.getBlue());
   }
}
