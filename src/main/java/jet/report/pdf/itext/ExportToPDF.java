/*
 * Renders finished report pages, read through a Communicator, into PDF by way of PDFWriter. The
 * pages are either streamed into one output or written as files; files can be split by size into
 * numbered parts and joined by one drill-down file per group value. publish waits for the engine
 * and picks between the stream and file paths. Each page is drawn in layers: table, section and
 * shape backgrounds first, then section contents recursively, then the outlines queued in
 * borderInfos. Container routines push and pop offsetStack in pairs to position children, and
 * getBaseFont leaves per-run text and fonts in shared fields that writeText draws right after.
 */
package jet.report.pdf.itext;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.ArabicShaping;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.IntHashtable;

import guitools.Painter;
import guitools.toolkit.EvaluationTool;
import guitools.toolkit.IntStack;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.thinviewer.JReportBarcode;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.DynamicClassManager;
import jet.util.FontSets;
import jet.util.HeadlessHelper;
import jet.util.ImageTools;
import jet.util.Propertiable;
import jet.util.TextBreaker;
import jet.util.Tree;
import jet.util.TreeIterater;

/**
 * All drawing state lives in instance fields: the writer, the stacks, the caches and the group
 * bookkeeping. The drawing methods talk through these fields rather than return values, so calls
 * on one instance must not overlap. BORDERLINENAME and PDFConstants.shadow come from the
 * implemented interface.
 */
public class ExportToPDF implements PDFConstants {
  /**
   * Target path. The path constructors always give it a ".pdf" ending, and it stays null for the
   * stream constructors, which is how publish chooses exportToStream. Derived file names cut the
   * last four characters, relying on that ending.
   */
  String outputPath = null;
  OutputStream outputStream = null;

  /**
   * Joins group values into tree keys and drill-down file names, and precedes the part number of
   * split files: "report.pdf" becomes "report_1.pdf".
   */
  public final String FILENAME_SEPARATE = "_";
  /**
   * Inserted by exportPages when renaming split parts: with three parts, "report_1.pdf" becomes
   * "report_1of3.pdf".
   */
  public final String FILENAME_OF = "of";

  /**
   * Passed to Painter.setPrecise before each word-wrapped layout.
   */
  private static boolean precise = true;

  // maximum size of one output PDF file in kilobytes, -1 for no limit
  public int maxSizeofPDF = -1;
  private final int sizeFactor = 1;

  /**
   * Header list of embedded font faces; getTextStyle marks a '*' face as embedded only if its name
   * occurs in this string.
   */
  String embFonts;
  /**
   * Replaces the label of the root node of the outline built by buildGroupTree.
   */
  String rootLabel;

  /**
   * drawSection pushes a subreport's template index here for the duration of drawSubReport.
   */
  IntStack pageIndexStack;

  Communicator communicator;
  /**
   * Page walker created by the export loops. drawFieldLinks reads its current communicator to
   * resolve links and treats a null walker as having no link target.
   */
  CommEnumeration ce;

  /**
   * Subreport templates met so far, in order of first appearance.
   */
  Vector templates;
  Vector borderInfos; // borders drawn after the page content
  /**
   * Maps the file name of each drill-down PDF to the page drawn into it. It is created only when
   * groupFiles is set, filled by drawSection and consumed by exportGroupFiles.
   */
  Hashtable drillDownPages;
  /**
   * Drill-down file names in the order drawSection found them; exportGroupFiles writes the files
   * in this order.
   */
  Vector groupFileNames;
  boolean singleFile; // false while the group drill-through files are exported
  Stack offsetStack; // stack of Offsets
  Stack siblingStack; // stack of the sibling lists of the subreports being drawn
  int contentBottom; // top anchor of shapes without a top attachment
  int footerTop; // bottom anchor of shapes without a bottom attachment

  /**
   * Printable area from the first data stream; its height is each page's default footerTop and its
   * origin gives the margins.
   */
  Rectangle printableArea;
  int marginLeft;
  int marginTop;
  int pageWidth;
  int pageHeight;
  /**
   * When true, readPageSetup leaves both margins at zero so content starts at the page corner.
   */
  boolean noMargin;
  /**
   * When set, drawPage stamps the evaluation watermark on every page it draws.
   */
  boolean ie;

  // if set true, the exported PDF will have a group tree, otherwise not.
  boolean groupTreeEnabled;
  /**
   * Whether drill-down files per group value are written; the stream constructors always force it
   * off.
   */
  boolean groupFiles;
  /**
   * Passed unchanged to every PDFWriter this class creates.
   */
  String password = null;
  /**
   * Either -1 or 100 minus the requested percentage, as set by the constructors.
   */
  int compression;
  /**
   * Width in points of the last table found; drawSectionBackground uses it for bottom lines once
   * hasTable is set.
   */
  int tableWidth;
  /**
   * 1-based number of the page being drawn into the current output. Excluded pages don't advance
   * it, and groupPageNums records this value as a group's first page.
   */
  int currentPageNum;
  /**
   * Page number reported by the DSPage being drawn, passed to the drill-down page lookup in
   * drawSection.
   */
  int pageNum;
  /**
   * Set for an Arabic locale; turns on shaping in updateString after reordering.
   */
  boolean isArabic;
  /**
   * Set for Arabic or Hebrew locales; turns on the right-to-left reordering in updateString.
   */
  boolean needsBidi;
  IntHashtable mirrorChars; // the mirroring characters
  /**
   * Created together with the mirror table and used only when isArabic is set.
   */
  ArabicShaping arabicShaper;

  /**
   * Current writer; replaced for each split part and for each drill-down file.
   */
  PDFWriter pdfWriter;
  /**
   * Font source for the current writer; a new one is created with each writer.
   */
  PdfExt pdfExt;
  // runs of the text last passed to getBaseFont
  private Vector textSegments, // a vector of String
                 segmentNarrow, // a vector of Boolean, true for single-byte runs
                 segmentFonts; // a vector of the BaseFont of each run

  /**
   * Level of the group section last handled by getFullGroupValue.
   */
  int currentGroupLevel;

  String currentGroupPath; // use to split the drill through files
  /**
   * Keys are FILENAME_SEPARATE plus a section's fullGroupValue; values are page numbers stored as
   * strings.
   */
  Properties groupPageNums; // used to create JR Group Tree
  // export charts as vector graphics
  boolean vectorExportChart = true; 
  /**
   * Text styles keyed by template, filled by getTextStyle and set to null when an export ends.
   */
  private HashMap textStyleCache = new HashMap(); 
  /**
   * Border and background styles keyed by template, filled by getRectangleStyle and also set to
   * null when an export ends.
   */
  private HashMap rectStyleCache = new HashMap(); 
  private static Class exportClass;
  /**
   * The logger is named after this class; exportClass is loaded through classForName the first
   * time.
   */
  private static JRLogger logger = (JRLogger) JRLogger.getLogger((exportClass != null ? exportClass : (exportClass = classForName("jet.report.pdf.itext.ExportToPDF"))).getName());
  
  /**
   * Values are positions in the export's 1-based page count; a page is drawn if it is listed here
   * or falls inside a range.
   */
  private int pages[]; // pages to export

  /**
   * Both bounds of each pair are inclusive.
   */
  private int pageRanges[][]; // [[start,end],[start,end]]
  /**
   * Set by drawPage once a page has a table; drawSectionBackground then sizes bottom lines by
   * tableWidth.
   */
  private boolean hasTable = false;
  
  /**
   * Combines Font.BOLD and Font.ITALIC for a field. An embedded TrueType face (getFontStyle other
   * than -1) decides by its own style bits; any other face uses the field's Bold and Italic
   * properties, which must hold Booleans. For example, a face whose style is Font.BOLD yields
   * Font.BOLD even when the field's Italic property is true.
   */
  private int getFontFlags(DSField obj, String face)
  {
    int fStyle = getFontStyle(face);
    int fontFlags = 0;
    
    if (fStyle != -1)
    {
      if ((fStyle & Font.BOLD) == Font.BOLD)
        fontFlags = fontFlags |Font.BOLD;
      
      if ((fStyle & Font.ITALIC) == Font.ITALIC)
        fontFlags = fontFlags | Font.ITALIC;
    }
    else
    {
      if (((Boolean) obj.getPropertyByName("Bold").getObject()).booleanValue())
        fontFlags = fontFlags | Font.BOLD;

      if (((Boolean) obj.getPropertyByName("Italic").getObject()).booleanValue())
        fontFlags = fontFlags | Font.ITALIC;
    }
    
    return fontFlags;
  }
  
  /**
   * Draws one DSPage in layers so that fills never hide content. It first sorts the page's visible
   * objects into sections, shapes and one table, then paints the table, section, column and shape
   * backgrounds, then each section's contents, and last every outline queued in borderInfos during
   * those steps.
   */
  void drawPage(DSPage page)
  {
    // Kept in a field because drawSection's drill-down page lookup needs the page number.
    pageNum = page.getPageNum();
    byte phase = 0;
    int topPos = -1;
    
    int bottomPos = -1;

    Vector sections = new Vector();
    DSSection section = null;
    DSTable targetTable = null;
    Vector columns = null;
    Rectangle tableFrame = null;
    Vector objs = new Vector();

    // Reset for each page; the sort below raises contentBottom and lowers footerTop before
    // drawShape uses them as default anchors.
    contentBottom = 0;
    footerTop = printableArea.height;

    // A fresh queue for each page. drawShape, drawTableBackground and drawSectionBackground add to
    // it, and the loop at the end drains it.
    borderInfos = new Vector();
    int objCount = page.size();

    // Walking from the last object and inserting at index 0 leaves sections and shapes in page
    // order.
    while (--objCount >= 0) // for each object
    {
      JRObjectResult obj = page.getObject(objCount);      
      int objType = obj.getObjectType();

      // A reference may resolve to another reference, so resolving repeats until a real object
      // remains.
      while (objType == 8192) // resolve references
      {
        obj = ((DSReference) obj).getRefData();
        objType = obj.getObjectType();
      }

      // Group bookkeeping runs before the Invisible check, so a hidden group header still marks
      // the page where its group starts.
      if ((objType & 0x200) == 0x200) // section
      {
        section = (DSSection) obj;
        if (obj.getObjectType() == 515 && section.fullGroupValue != null)
        {
          // remember the first page of each group for the group tree
          String fv = FILENAME_SEPARATE + section.fullGroupValue.toString();
          // Only the first page is kept: a group whose header appears on pages 3 and 4 maps to
          // "3".
          if (!this.groupPageNums.containsKey(fv))
          {
            this.groupPageNums.put(fv, String.valueOf(this.currentPageNum));
          }
        }
      }

      Propertiable prop = obj.getPropertyByName("Invisible");
      // A missing Invisible property counts as visible.
      boolean isInvisible = prop == null ? false : ((Boolean)prop.getObject()).booleanValue();

      if (!isInvisible)
      {
        if ((objType & 0x200) == 0x200)
        {
          sections.insertElementAt(obj, 0);
          // The lowest bottom edge among type 514 sections becomes contentBottom. For example, Y
          // 100 and height 50 give 150 unless another such section ends lower.
          if (objType == 514)
          {
            int top = ((DSSection) obj).getY() + ((DSSection) obj).getHeight();
            if (top > contentBottom)
              contentBottom = top;
          } 
          else if (objType == 517)
          {
            int bottom = ((DSSection) obj).getY();
            if (bottom < footerTop)
              footerTop = bottom;
          }
        } 
        else if ((objType & 0x10) == 0x10) // shape
          objs.insertElementAt(obj, 0);
        else if (objType == 16385) // table
          targetTable = (DSTable) obj;          
      }
    }

    if (targetTable != null)
    {
      // Table width in points, kept for section bottom lines.
      tableWidth = Unit.convertUnitToPixel(targetTable.getWidth(), 72);
      // Uses the page-level offset at the bottom of offsetStack, which exportPages or
      // exportToStream pushed.
      tableFrame = drawTableBackground(targetTable, 0, 0, (Offset) offsetStack.elementAt(0));
      columns = targetTable.getChildren();
      this.hasTable = true;
    }

    int sectIdx = sections.size();
    
    // Section backgrounds are painted, from the last section to the first, before any content.
    while (--sectIdx >= 0) // section: Background color, border
      drawSectionBackground((DSSection) sections.elementAt(sectIdx), 0, 0);

    if (columns != null) // table columns: Background color, border
      drawTableColumns(columns, 0, tableFrame);

    int objIdx = objs.size();
        
    // Shapes fill now and queue their outlines; their bounds depend on the contentBottom and
    // footerTop values set above.
    while (--objIdx >= 0) // shape: Background color, border
      drawShape((DSShape) objs.elementAt(objIdx), 0);      


    // Section contents are drawn over all backgrounds, in page order.
    Enumeration secEnum = sections.elements();
    while (secEnum.hasMoreElements())
    {
      section = (DSSection) secEnum.nextElement();
      drawSection(section, 0, 0);
    }

    // draw border infos
    Enumeration bdrEnum = borderInfos.elements();

    // Outlines are drawn last, so the lines of shapes, tables and section bottoms lie over fills
    // and text.
    while (bdrEnum.hasMoreElements())
      drawGeoBorder((GeoBdrInfo) bdrEnum.nextElement());

    // The watermark is drawn after everything else on the page.
    if (ie)
      writeEvaluation();
  }

  /**
   * Blocks until the image has finished loading, so that PDFWriter receives complete pixels. A
   * null image returns at once, and an interrupt is printed and ends the wait early.
   */
  void waitImage(Image img)
  {
    MediaTracker tracker = new MediaTracker(new Container());
    if (img == null)
      return;
    tracker.addImage(img, 0);

    try
    {
      tracker.waitForID(0);
    } 
    catch (InterruptedException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the group tree of the given communicator.
   */
  private Tree buildGroupTree(int iCommIndex)
  {    
    Hashtable groupNodes = new Hashtable(); // group -> tree node
    Hashtable nodeKeys = new Hashtable(); // tree node -> key of the node
    Tree rootTree = null;
    Tree parentTree = null;
    // Holds one array of leaf groups per level; the last level holds the deepest groups, and every
    // tree path is built upward from them.
    DSLeafGroup[][] allGatheredDSLGList = this.communicator.getAllGroupBranch(iCommIndex);
    int lastLevel = allGatheredDSLGList.length-1;
    DSLeafGroup leaf = null;    
    
    // Each deepest leaf adds its chain of ancestors until it meets an ancestor that already has a
    // node.
    for (int i = 0; i < allGatheredDSLGList[lastLevel].length; i++)
    {
      leaf = allGatheredDSLGList[lastLevel][i];
      DSLeafGroup currDSLG, parentDSLG;
      boolean findTreeNode = false;
      // key collects FILENAME_SEPARATE plus each group name from the leaf upward, the same form as
      // the keys in groupPageNums.
      String key = "";

      // build the key up to the first ancestor that already has a tree node
      for (currDSLG = leaf; (parentDSLG = currDSLG.getParent()) != null; currDSLG = parentDSLG)
      {
        // Example: for leaf "Boston" under "East" under the root, with no nodes yet, the key
        // becomes "_East_Boston". The root's own name is never added, because the loop stops at a
        // group that has no parent.
        key = FILENAME_SEPARATE + currDSLG.getGroupName() + key;

        if ((parentTree = (Tree) groupNodes.get(parentDSLG)) != null)
        {
          // Once an ancestor with a node is found, its stored key replaces the upper part of the
          // path that was not walked.
          key = (String) nodeKeys.get(parentTree) + key;
          break;
        }
      }

      // Second walk: attach each group to a node for its parent, creating parent nodes as needed.
      DSLeafGroup gatheredDSLG = leaf;
      while ((currDSLG = gatheredDSLG.getParent()) != null)
      {
        // The parent has no node yet, so it is created, the child is linked to it, and the walk
        // moves one level up.
        if ((parentTree = (Tree) groupNodes.get(currDSLG)) == null)
        {
          parentTree = new Tree();
          // The parent's page is looked up under the key with the child's segment cut off, so
          // "_East_Boston" gives "_East".
          String fv = (String) this.groupPageNums.get(key.substring(0, key.lastIndexOf(FILENAME_SEPARATE + gatheredDSLG.getGroupName())));
          parentTree.setObject(new String[]{getGroupName(currDSLG), fv});
          groupNodes.put(currDSLG, parentTree);

          // A child with no recorded first page is labelled with page "1".
          fv = (String) this.groupPageNums.get(key);
          if (fv == null)
          {
            fv = "1";
          }
          String[] objs = { getGroupName(gatheredDSLG), fv};
          // A child that already has a node from an earlier step is linked as it is, keeping its
          // subtree.
          parentTree.add(groupNodes.get(gatheredDSLG) == null ? new Tree(objs) : (Tree) groupNodes.get(gatheredDSLG));

          // Trimming turns key into the parent's key, which is stored so that later leaves meeting
          // this node can reuse it.
          key = key.substring(0, key.lastIndexOf(FILENAME_SEPARATE + gatheredDSLG.getGroupName()));
          nodeKeys.put(parentTree, key);
          gatheredDSLG = currDSLG;
          findTreeNode = true;
        }
        else
        {
          // The parent already exists: the child is linked and the walk stops, since everything
          // above it is built.
          String fv = (String) this.groupPageNums.get(key);
          if (fv == null)
          {
            fv = "1";
          }
          String[] objs = { getGroupName(gatheredDSLG), fv};
          parentTree.add(groupNodes.get(gatheredDSLG) == null ? new Tree(objs) : (Tree) groupNodes.get(gatheredDSLG));
          findTreeNode = false;
          break;
        }
      }
      // Only a walk that created nodes all the way up to the top group sets the root; later leaves
      // that join existing nodes leave it unchanged.
      if (findTreeNode)
      {
        rootTree = parentTree;
      }
    }
    ((String[]) rootTree.getObject())[1] = this.rootLabel;
    
    // The root node's label has just been replaced by rootLabel, so the top of the outline shows
    // that label rather than a group name.
    return rootTree;
  }

  /**
   * Hatches r with parallel lines along which x + y is constant, spaced width apart, in three
   * phases: top edge to left edge, then top to bottom (or left to right when r is taller), then
   * right edge to bottom. Example: r = (0,0,10,4) with width 2 draws (2,0)-(0,2), then
   * (4,0)-(0,4), (6,0)-(2,4), (8,0)-(4,4), then (10,0)-(6,4), (10,2)-(8,4) and (10,4)-(10,4).
   */
  private void drawDiagonalPattern(Rectangle r, int width, Color color)
  {
    int l = r.x, left = l, t = r.y, top = t;
    int right = r.width + l, bottom = r.height + t;

    pdfWriter.drawLine(l, t, l, t, 1, 1, color);

    if (r.width > r.height)
    {
      while (t + width < bottom)
      {
        pdfWriter.drawLine(l + width, top, left, t + width, 1, 1, color);
        l += width;
        t += width;
      }

      // bottomX is where the next line meets the bottom edge once lines stop ending on the left
      // edge.
      int bottomX = t + width - bottom + left;

      while (l + width < right)
      {
        pdfWriter.drawLine(l + width, top, bottomX, bottom, 1, 1, color);
        l += width;
        bottomX += width;
      }

      // rightY is where the next line meets the right edge once lines stop starting on the top
      // edge.
      int rightY = l + width - right + top;

      while (rightY <= bottom)
      {
        pdfWriter.drawLine(right, rightY, bottomX, bottom, 1, 1, color);
        rightY += width;
        bottomX += width;
      }
    } 
    else
    {
      // For a taller rectangle, after the top-to-left phase the lines run from the right edge to
      // the left edge, before the final right-to-bottom phase.
      while (l + width < right)
      {
        pdfWriter.drawLine(l + width, top, left, t + width, 1, 1, color);
        l += width;
        t += width;
      }

      int rightY = l + width - right + top;

      while (t + width < bottom)
      {
        pdfWriter.drawLine(right, rightY, left, t + width, 1, 1, color);
        t += width;
        rightY += width;
      }

      int bottomX = t + width - bottom + left;

      while (bottomX <= right)
      {
        pdfWriter.drawLine(right, rightY, bottomX, bottom, 1, 1, color);
        bottomX += width;
        rightY += width;
      }
    }
  }

  /**
   * The test is case-sensitive, so "a.PDF" becomes "a.PDF.pdf". derivePdfName and drawSection cut
   * four characters off names that passed through here.
   */
  String ensurePdfExtension(String path)
  {
    return path.endsWith(".pdf") ? path : path + ".pdf";
  }
    
  /**
   * Draws up to four edge lines and an optional drop shadow inside r. A line style of 0 skips the
   * edge, 5 draws a double line, and any other value is passed to drawLine as its style. The edges
   * are skipped when the width is not positive, the colour is null or the colour equals the
   * background.
   */
  private void drawBorder(Rectangle r, Color background, Color borderColor, int width, int topLineStyle, int leftLineStyle, int bottomLineStyle, int rightLineStyle, boolean bottomShadow, boolean rightShadow, boolean indentBottomShadow, boolean indentRightShadow, Color shadowColor, int shadowWidth)
  {
    int w = r.width, h = r.height;

    // The shadow strips come out of the bordered area, so the right and bottom edges end
    // shadowWidth short of r.
    if (bottomShadow)
      h -= shadowWidth;

    if (rightShadow)
      w -= shadowWidth;

    if (width > 0 && borderColor != null && !borderColor.equals(background))
    {
      if (topLineStyle != 0)
      {
        // Each stroke is centred half its width inside the edge so it stays within r. For example,
        // width 3 on the top puts the centre at r.y + 1, covering r.y to r.y + 2.
        if (topLineStyle != 5) // not double
          pdfWriter.drawLine(r.x, r.y + (int) ((width - 1) / 2.0), r.x + w - 1, r.y + (int) ((width - 1) / 2.0), width, topLineStyle, borderColor);
        else
        {
          // A double line is two strokes of the given width whose centres are 2 * width apart,
          // leaving a gap of one width. The whole border is therefore three widths thick, which
          // insetByBorders and drawFieldFrame assume.
          pdfWriter.drawLine(r.x, r.y + (int) ((width - 1) / 2.0), r.x + w - 1, r.y + (int) ((width - 1) / 2.0), width, 1, borderColor);
          pdfWriter.drawLine(r.x, 2 * width + r.y + (int) ((width - 1) / 2.0), r.x + w - 1, 2 * width + r.y + (int) ((width - 1) / 2.0), width, 1, borderColor);
        }
      }

      if (bottomLineStyle != 0)
      {
        if (bottomLineStyle != 5)
          pdfWriter.drawLine(r.x, r.y + h - (int) (width / 2.0), r.x + w - 1, r.y + h - (int) (width / 2.0), width, bottomLineStyle, borderColor);
        else
        {
          // For a double bottom line, the second stroke lies 2 * width above the first.
          pdfWriter.drawLine(r.x, r.y + h - (int) (width / 2.0), r.x + w - 1, r.y + h - (int) (width / 2.0), width, 1, borderColor);
          pdfWriter.drawLine(r.x, r.y + h - 2 * width - (int) (width / 2.0), r.x + w - 1, r.y + h - 2 * width - (int) (width / 2.0), width, 1, borderColor);
        }
      }

      if (leftLineStyle != 0)
      {
        if (leftLineStyle != 5)
          pdfWriter.drawLine(r.x + (int) ((width - 1) / 2.0), r.y, r.x + (int) ((width - 1) / 2.0), r.y + h - 1, width, leftLineStyle, borderColor);
        else
        {
          pdfWriter.drawLine(r.x + (int) ((width - 1) / 2.0), r.y, r.x + (int) ((width - 1) / 2.0), r.y + h - 1, width, 1, borderColor);
          pdfWriter.drawLine(2 * width + r.x + (int) ((width - 1) / 2.0), r.y, 2 * width + r.x + (int) ((width - 1) / 2.0), r.y + h - 1, width, 1, borderColor);
        }
      }

      if (rightLineStyle != 0)
      {
        if (rightLineStyle != 5)
          pdfWriter.drawLine(r.x + w - 1 - (int) (width / 2.0), r.y, r.x + w - 1 - (int) (width / 2.0), r.y + h - 1, width, rightLineStyle, borderColor);
        else
        {
          pdfWriter.drawLine(r.x + w - 1 - (int) (width / 2.0), r.y, r.x + w - 1 - (int) (width / 2.0), r.y + h - 1, width, 1, borderColor);
          pdfWriter.drawLine(r.x + w - 1 - 2 * width - (int) (width / 2.0), r.y, r.x + w - 1 - 2 * width - (int) (width / 2.0), r.y + h - 1, width, 1, borderColor);
        }

      }
    }

    // A shadow needs a colour and a positive width; it is drawn even when no border line is.
    if ((bottomShadow || rightShadow) && shadowColor != null && shadowWidth > 0)
    {
      if (bottomShadow)
      {
        // An indented bottom shadow starts shadowWidth in from the left, and an indented right
        // shadow starts shadowWidth down, which gives the offset look.
        int x = indentBottomShadow ? shadowWidth : 0;
        pdfWriter.fillRect(x + r.x, r.height - shadowWidth + r.y, r.width - x, shadowWidth, shadowColor);
      }

      if (rightShadow)
      {
        int y = indentRightShadow ? shadowWidth : 0;
        pdfWriter.fillRect(r.width - shadowWidth + r.x, y + r.y, shadowWidth, r.height - y, shadowColor);
      }
    }
  }

  /**
   * Sets the inclusive [start, end] pairs read by isPageExcluded; null removes the range limit,
   * while the page list still applies.
   */
  public void setPageRange (int[][] pageRanges)
  {
    this.pageRanges = pageRanges;
  }
    
  // true if the page is neither in the page list nor in any page range
  private boolean isPageExcluded(int page)
  {
    // page is the 1-based position in the full page sequence, and it is kept if it equals any
    // listed page or lies within any range. For example, with ranges {{3,5}} and no list, page 4
    // is kept and page 6 excluded. With both null every page counts as excluded, so callers test
    // for that first.
    boolean exclude = true;
    int num = 0, i = 0, start = 0, end = 0;
        
    if (pages != null)
      num = pages.length;
        
    for (i = 0; i < num; i++)
    {
      if (page == pages[i])
      {
        exclude = false;
        break;
      }
    }
        
    num = 0;
    if (pageRanges != null)
      num = pageRanges.length;
    // The range loop does not run once the page list has matched.
    for (i = 0; i < num && exclude; i++)
    {
      int[] pair = pageRanges[i];
      start = pair[0];
      end = pair[1];
            
      if (page >= start && page <= end)
      {
        exclude = false;
        break;
      }
    }
    return exclude;
  }
  
    
  /**
   * Draws the contents of one section. It pushes the section's offset so that children are
   * positioned relative to it, dispatches each visible child by its type bits, and pops the
   * offset, leaving the stack as it was. Children are visited from last to first, and groupable DB
   * fields in group sections also register a drill-down file while the main output is written.
   */
  void drawSection(DSSection section, int nestLevel, int contentTop)
  {
    // getYOffset gives the section's vertical position relative to contentTop, and Offset combines
    // it with the parent offset.
    offsetStack.push(new Offset((Offset) offsetStack.peek(), section.getX(), getYOffset(section, contentTop)));

    // Children are positioned relative to the section's start position.
    int top = section.getStartYPos();

    // Each nesting level adds one report unit to the x of children, through the nestLevel term in
    // their position sums.
    ++nestLevel;

    Vector objs = section.getChildren();
    int objCount = -1;
    int objType = 0;
        
    objCount = objs.size();
    while (--objCount >= 0)
    {
      JRObjectResult obj = (JRObjectResult) objs.elementAt(objCount);
      objType = obj.getObjectType();
         
      while (objType == 8192) // resolve references
      {
        obj = ((DSReference) obj).getRefData();
        objType = obj.getObjectType();
      }

      Propertiable prop = obj.getPropertyByName("Invisible");
      boolean isInvisible = prop == null ? false : ((Boolean)prop.getObject()).booleanValue();
            
      if (!isInvisible)
      {
        String filename = null;
                    
        if ((objType & 0x100) == 0x100) // field
        {
          // Drill-down files are collected only while the main output is written (singleFile),
          // only for group sections of type 515 or 518 with groupFiles on, only for fields whose
          // column is groupable, and only for the data stream with sub-index 0.
          if (singleFile && ((section.getObjectType() == 515) || ((section.getObjectType() == 518))) && this.groupFiles && // export drill-through is specified
              isGroupableField((DSField) obj) && // is groupable
              section.getDataStream().getSubIndex() == 0)
          {
            String fullGroupValue;
            // The prefix is outputPath without ".pdf", so the files land next to the main output,
            // for example "out/report" plus "_East_Boston".
            fullGroupValue = getFullGroupValue(section, this.outputPath.substring(0, this.outputPath.length() - 4));
            // The page drawn into that file comes from the communicator, keyed by page number,
            // record, template and the template's BranchIdx.
            DSPage drillDownPage = section.getDataStream().getCommunicator().getDrillDownPage(section.getDataStream().getSubIndex(),
                                                                                              pageNum,
                                                                                              section.getRecordIndex(),
                                                                                              section.getTemplateIndex(),
                                                                                              ((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue());
            if (fullGroupValue != null)
            {
              // The name is stored in both collections so that exportGroupFiles can find its page,
              // and it is passed to drawField so the field links to that file.
              filename = ensurePdfExtension(fullGroupValue);
              this.groupFileNames.addElement(filename);
              this.drillDownPages.put(filename, drillDownPage);
            }
          }

          drawField((DSField) obj, nestLevel, top, filename);
        } 
        else if ((objType & 0x20) == 0x20)
        {
          switch (objType) 
          {
            case 33:
            case 37: // subreports
              // The template's index is pushed around drawSubReport; a template seen for the first
              // time here is appended before its index is taken.
              int idx = templates.indexOf(obj.getTemplate());
              if (idx == -1)
              {
                templates.addElement(obj.getTemplate());
                idx = templates.size();
              }
              pageIndexStack.push(idx);
              drawSubReport((DSSubReport) obj, nestLevel, top);
              pageIndexStack.pop();
              break;
            case 34:
              drawCrossTab((DSCrossTab) obj, nestLevel, top);
              break;
            case 36:
              drawTextObj((DSTextObj) obj, nestLevel, top);
              break;
            default:
              break;
          }
        } 
        else if ((objType & 0x40) == 0x40)
        {
          // Of the 0x40 types, only charts (71) are drawn.
          if (objType == 71) // chart
            drawChart((DSChartPlatform) obj, nestLevel, top);
        } 
        else if ((objType & 0x80) == 0x80)
        {
          // Type 128 draws a plain picture; type 129 draws one with a border and a shadow.
          if (objType == 128)
            drawPicture((DSPicture) obj, nestLevel, top);
          else if (objType == 129)
            drawFramedPicture((DSPicture) obj, nestLevel, top);
        } else if (objType == 4096) // user defined object
          drawUdo((JRVisiableResult)obj, nestLevel, top);        
      }
    }

    // Matches the push at the top of the method.
    offsetStack.pop();
  }

  /**
   * Stamps the evaluation watermark in a 3 by 2 inch box placed 2 inches across and 1 inch down,
   * all in points at 72 per inch. Any Throwable is rethrown unchecked through rethrow.
   */
  void writeEvaluation()
  {
    try
    {
      int watermarkX = Unit.convertInchToPixel(2.0, 72); // evaluation watermarkX
      int watermarkY = Unit.convertInchToPixel(1.0, 72); // evaluation watermarkY
      int watermarkW = Unit.convertInchToPixel(3.0, 72); // evaluation watermarkW
      int watermarkH = Unit.convertInchToPixel(2.0, 72); // evaluation watermarkH
      
      EvaluationTool.writeEvaluationForPdf(watermarkX, watermarkY, pageWidth, pageHeight, marginLeft, marginTop, watermarkW, watermarkH, pdfWriter);
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  /**
   * draw user drawn object
   */
  void drawUdo(JRVisiableResult uo, int nestLevel, int top)
  {
    // Draws a user-defined object whose renderer class is named by UDORenderName and created
    // through DynamicClassManager; if that class can't be found, created or accessed, nothing is
    // drawn. Hyperlink results are written as text or an image with a URL link over the same box.
    // Other renderers paint themselves as components into a PDF Graphics2D.
    Offset offset = (Offset)offsetStack.peek();
    int x = marginLeft + Unit.convertUnitToPixel(uo.getX() + offset.dx + nestLevel, 72);
    int y = marginTop + Unit.convertUnitToPixel(uo.getY() + offset.dy, 72);
    int w = Unit.convertUnitToPixel(uo.getWidth(), 72);
    int h = Unit.convertUnitToPixel(uo.getHeight(), 72);
    
    try
    {
      String udoClass = 
          (String)uo.getPropertyByName("UDORenderName").getObject();
      JRObjectRender render = (JRObjectRender)
          DynamicClassManager.getInstance().getClass(udoClass).
          newInstance();
      if (render != null)
      {
        render.setProperty(uo);
        // hyperlink UDO: draw its text or image and add the link
        if (uo instanceof JHyperLinkRslt)
        {
          Image dispImage = (Image)(uo.getPropertyByName(
              "displayImage").getObject());
          // Without a display image, the hyperlink is written as text in the UDO's own font
          // properties.
          if (dispImage == null)
          {
            
            String dispValue = (String)uo.getPropertyByName(
                "displayValue").getObject();
            Rectangle bounds = new Rectangle(x, y, w, h);
            int fontFlags = 0;
            // getFontSize turns the stored size into points.
            float fontSize = getFontSize(((Integer)uo.getPropertyByName(
                "fontSize").getObject()).intValue());
            String fontFace = (String)(uo.getPropertyByName(
                "fontFace").getObject());
            boolean wordWrap = ((Boolean) 
                uo.getPropertyByName("WordWrap").getObject()).booleanValue();
            
            // Same bold and italic rule as getFontFlags, but read from fontBold and fontItalic.
            int fStyle = getFontStyle(fontFace);
            
            if (fStyle != -1)
            {
              if ((fStyle & Font.BOLD) == Font.BOLD)
                fontFlags = fontFlags |Font.BOLD;
              
              if ((fStyle & Font.ITALIC) == Font.ITALIC)
                fontFlags = fontFlags | Font.ITALIC;
            }
            else
            {
              if (((Boolean) uo.getPropertyByName("fontBold").getObject()).booleanValue())
                fontFlags = fontFlags | Font.BOLD;

              if (((Boolean) uo.getPropertyByName("fontItalic").getObject()).booleanValue())
                fontFlags = fontFlags | Font.ITALIC;
            }

            int alignment = ((Integer) uo.getPropertyByName(
                "alignment").getObject()).intValue();
            Color foreground = (Color)(uo.getPropertyByName(
                "foreground").getObject());
            Color background = (Color)(uo.getPropertyByName(
                "background").getObject());
            //if the background of the field is not null, fill the background
            if (background != null)
              pdfWriter.fillRect(x, y, w, h, background);
            
            Vector textLines = new Vector();
            Font reportFont = FontSets.getFont(fontFace, fontFlags, fontSize);
            // Wrapped text replaces bounds.height with the laid-out height; a single line passes
            // through updateString for bidi handling and clipping.
            if (wordWrap)
            {
              Painter.setPrecise(precise);
              bounds.height = 
                Painter.layoutText(textLines, dispValue, bounds.width, reportFont).height;
            } 
            else 
            {
              textLines.addElement(updateString(dispValue, reportFont, 
                  alignment, bounds.width, 
                  true, false, isEmbeddedFontFace(fontFace)));
            }
            writeText(bounds, textLines, reportFont, foreground, 
                false, false, alignment, false, isEmbeddedFontFace(fontFace));
          }
          else
            drawImage(dispImage, x, y, w, h);
            
          try
          {
            // A missing EnableHyperlinkOnPDF property leaves links on; when the property is false,
            // url is null.
            boolean enable = true;
            if (uo.getPropertyByName("EnableHyperlinkOnPDF") != null)
              enable = ((Boolean) uo.getPropertyByName(
                  "EnableHyperlinkOnPDF").getObject()).booleanValue();
            String url = enable ?
                ((HtmlGeneratable) uo).getHyperLinks()[0] : null;
            pdfWriter.drawURLLink(url, x, y, w, h);
          } 
          catch (Exception ex)
          {           
            // A link failure is logged, and the text or image already drawn stays.
            if(logger.isErrorEnabled())
              logger.error("", ex);
          }
        }
        else
        {
          // let the UDO render itself
          Rectangle bounds = uo.getBounds();
          ((Component)render).setBounds(bounds);
          // The graphics area is the larger of the page and the object's bounds in points, on each
          // axis.
          Graphics2D g2D = pdfWriter.getGraphics(pageWidth > Unit.convertUnitToPixel(bounds.width, 72) ? pageWidth : Unit.convertUnitToPixel(bounds.width, 72), pageHeight > Unit.convertUnitToPixel(bounds.height, 72) ? pageHeight : Unit.convertUnitToPixel(bounds.height, 72));
          AffineTransform af = new AffineTransform();
          // Scaling first and then translating by position times bounds/size makes the two cancel:
          // device x = px * w / bounds.width + x. The component's origin therefore lands at (x, y)
          // and its bounds fill w by h. For example, bounds width 200 and w 100 give scale 0.5 and
          // a translation of 2x.
          af.scale(w / bounds.getWidth(), h / bounds.getHeight());
          af.translate((x * bounds.getWidth()) / w, (y * bounds.getHeight()) / h);
          g2D.setTransform(af);
          try
          {
            // The clip is in the component's own coordinates and keeps painting inside its bounds.
            g2D.setClip(0, 0, bounds.width, bounds.height);
            ((Component) render).paint(g2D);
          } 
          finally
          {
            // dispose runs in finally, so the graphics is closed even when paint throws.
            g2D.dispose();
          }
        }
        
      }
    } 
    catch (ClassNotFoundException ex)
    {
      ;
    } 
    catch (InstantiationException ex)
    {      
      ;
    } 
    catch (IllegalAccessException ex)
    {      
      ;
    }
  }

  private Point getAbsoluteOrigin(JRVisiableResult ref)
  {
    // Sums the x positions and getYOffset values of ref and each ancestor up to the DSPage, each y
    // taken relative to its parent's start position, giving ref's origin in page units. For
    // example, a child at (10, 20) in a section at (0, 300) on the page gives (10, 320) when no
    // start positions apply.
    Containable parent = ref.getParent();
    int x = ref.getX();
    int y = getYOffset(ref, parent instanceof JRVisiableResult ? ((JRVisiableResult)parent).getStartYPos() : 0);

    while (!(parent instanceof DSPage))
    {
      JRVisiableResult comp = (JRVisiableResult) parent;
      parent = ((JRObjectResult) parent).getParent();
      x += comp.getX();
      y += getYOffset(comp, parent instanceof JRVisiableResult ? ((JRVisiableResult)parent).getStartYPos() : 0);
    }

    return new Point(x, y);
  }

  void drawImage(Image img, int x, int y, int w, int h)
  {
    // The image is loaded completely before it is handed to the writer.
    waitImage(img);
    pdfWriter.drawImage(img, x, y, w, h);
  }

  /**
   * get the bounds of the shape from its attach objects
   */
  private Rectangle getShapeBounds(DSShape obj)
  {
    int type = obj.getObjectType();
    int leftX, leftY, rightX, rightY;
        
    /** map the leftX, leftY, rightX, rightY from shape properties */
    try
    {
      leftX = ((Integer) obj.getPropertyByName("TopAttachPosX").getObject()).intValue();
      leftY = ((Integer) obj.getPropertyByName("TopAttachPosY").getObject()).intValue();
      rightX = ((Integer) obj.getPropertyByName("BottomAttachPosX").getObject()).intValue();
      rightY = ((Integer) obj.getPropertyByName("BottomAttachPosY").getObject()).intValue();
    } 
    catch (ArrayIndexOutOfBoundsException ex)
    {
      rightY = 0;
      rightX = 0;
      leftY = 0;
      leftX = 0;
    }
        
    // Equal x positions mean a vertical line, which the section-bottom rule below may extend.
    boolean vertical = leftX == rightX;
        
    int t = obj.getTopAttachIndex();
    int b = obj.getBottomAttachIndex();
    JRVisiableResult lt, rb;
    // Inside a subreport, attach indexes refer to the section list that drawSubReport pushed; on a
    // page, they refer to the page's objects.
    Vector children = (siblingStack == null || siblingStack.empty()) ? null : (Vector) siblingStack.peek();

    if (children == null || children.isEmpty())
    {
      if (t != -1 || b != -1)
      {
        Containable parent = obj.getParent();

        while (!(parent instanceof DSPage))
          parent = ((JRObjectResult) parent).getParent();

        lt = (t == -1 ? null : (JRVisiableResult) ((DSPage) parent).getObject(t));
        rb = (b == -1 ? null : (JRVisiableResult) ((DSPage) parent).getObject(b));
      } 
      else
        lt = rb = null;
    }
    else 
    {
      lt = (t == -1 ? null : (JRVisiableResult) children.elementAt(t));
      rb = (b == -1 ? null : (JRVisiableResult) children.elementAt(b));
    }

    Point pt;

    if (lt != null)
    {
      /** skip the shape if the attached object is invisible */
      if (((Boolean) lt.getPropertyByName("Invisible").getObject()).booleanValue())
        return null;

      if (lt instanceof DSSection)
      {
        // A section with a positive start position moves the attach y up by that amount, matching
        // how its children are positioned.
        if (((DSSection)lt).getStartYPos() > 0)
          leftY -= ((DSSection)lt).getStartYPos();          
      }          

      pt = getAbsoluteOrigin(lt);
      leftX += pt.x;
      leftY += pt.y;
    } 
    else
      leftY = contentBottom;

    if (rb != null)
    {
      /** skip the shape if the attached object is invisible */
      if (((Boolean) rb.getPropertyByName("Invisible").getObject()).booleanValue())
        return null;

      if (rb instanceof DSSection)
      {
        /** a vertical line ending near the section bottom is extended to the bottom */
        if (type == 22)
        {
          if (Unit.convertUnitToInch(rb.getHeight()) - Unit.convertUnitToInch(rightY) <= 0.015 && vertical)
            rightY = rb.getHeight();
        }          
        
        if (((DSSection)rb).getStartYPos() > 0)
          rightY -= ((DSSection)rb).getStartYPos();
      }          
      
      pt = getAbsoluteOrigin(rb);
      rightX += pt.x;
      rightY += pt.y;
    } 
    else
      rightY = footerTop;

    if (type == 22) // line: the rectangle holds both end points
      return new java.awt.Rectangle(leftX, leftY, rightX, rightY);
    else
      return new java.awt.Rectangle(leftX, leftY, rightX - leftX, rightY - leftY);
  }

  public int[][] getPageRange()
  {
    // Returns the array as it was set, not a copy.
    return pageRanges;    
  }  
  
  Rectangle drawTableBackground(DSTable table, int nestLevel, int top, Offset offset)
  {
    // Fills the table's box with its Background colour and queues a black one-point rectangle
    // outline when ShowBorder is set. It returns the box in points, whose position and height
    // drawTableColumns uses.
    int x = marginLeft + Unit.convertUnitToPixel(table.getX() + offset.dx + nestLevel, 72);
    int y = marginTop + Unit.convertUnitToPixel(getYOffset(table, top) + offset.dy, 72);
    int w = Unit.convertUnitToPixel(table.getWidth(), 72);
    int h = Unit.convertUnitToPixel(table.getHeight(), 72);
    Color color = (Color) table.getPropertyByName("Background").getObject();
    Rectangle fr = new Rectangle(x, y, w, h);

    if (color != null)
      pdfWriter.fillRect(fr, color);

    boolean showBorder = ((Boolean) table.getPropertyByName("ShowBorder").getObject()).booleanValue();

    if (showBorder)
      borderInfos.addElement(new GeoBdrInfo(x, y, w, h, 23, Color.black, 1, 1, -1, -1, -1));

    return fr;
  }

  private void initBidiTables()
  {
    // Builds the mirror table and the Arabic shaper once; the null check makes repeated calls cost
    // nothing. updateString reads 0 from the table as "no mirror", so only listed characters are
    // replaced.
    if (mirrorChars == null)
    {
      mirrorChars = new IntHashtable();
      mirrorChars.put('(', ')');
      mirrorChars.put(')', '(');
      mirrorChars.put('<', '>');
      mirrorChars.put('>', '<');
      mirrorChars.put('[', ']');
      mirrorChars.put(']', '[');
      mirrorChars.put('{', '}');
      mirrorChars.put('}', '{');
      mirrorChars.put('\u00ab', '\u00bb');
      mirrorChars.put('\u00bb', '\u00ab');
      mirrorChars.put('\u2039', '\u203a');
      mirrorChars.put('\u203a', '\u2039');
      mirrorChars.put('\u2045', '\u2046');
      mirrorChars.put('\u2046', '\u2045');
      mirrorChars.put('\u207d', '\u207e');
      mirrorChars.put('\u207e', '\u207d');
      mirrorChars.put('\u208d', '\u208e');
      mirrorChars.put('\u208e', '\u208d');
      mirrorChars.put('\u2208', '\u220b');
      mirrorChars.put('\u2209', '\u220c');
      mirrorChars.put('\u220a', '\u220d');
      mirrorChars.put('\u220b', '\u2208');
      mirrorChars.put('\u220c', '\u2209');
      mirrorChars.put('\u220d', '\u220a');
      mirrorChars.put('\u2215', '\u29f5');
      mirrorChars.put('\u223c', '\u223d');
      mirrorChars.put('\u223d', '\u223c');
      mirrorChars.put('\u2243', '\u22cd');
      mirrorChars.put('\u2252', '\u2253');
      mirrorChars.put('\u2253', '\u2252');
      mirrorChars.put('\u2254', '\u2255');
      mirrorChars.put('\u2255', '\u2254');
      mirrorChars.put('\u2264', '\u2265');
      mirrorChars.put('\u2265', '\u2264');
      mirrorChars.put('\u2266', '\u2267');
      mirrorChars.put('\u2267', '\u2266');
      mirrorChars.put('\u2268', '\u2269');
      mirrorChars.put('\u2269', '\u2268');
      mirrorChars.put('\u226a', '\u226b');
      mirrorChars.put('\u226b', '\u226a');
      mirrorChars.put('\u226e', '\u226f');
      mirrorChars.put('\u226f', '\u226e');
      mirrorChars.put('\u2270', '\u2271');
      mirrorChars.put('\u2271', '\u2270');
      mirrorChars.put('\u2272', '\u2273');
      mirrorChars.put('\u2273', '\u2272');
      mirrorChars.put('\u2274', '\u2275');
      mirrorChars.put('\u2275', '\u2274');
      mirrorChars.put('\u2276', '\u2277');
      mirrorChars.put('\u2277', '\u2276');
      mirrorChars.put('\u2278', '\u2279');
      mirrorChars.put('\u2279', '\u2278');
      mirrorChars.put('\u227a', '\u227b');
      mirrorChars.put('\u227b', '\u227a');
      mirrorChars.put('\u227c', '\u227d');
      mirrorChars.put('\u227d', '\u227c');
      mirrorChars.put('\u227e', '\u227f');
      mirrorChars.put('\u227f', '\u227e');
      mirrorChars.put('\u2280', '\u2281');
      mirrorChars.put('\u2281', '\u2280');
      mirrorChars.put('\u2282', '\u2283');
      mirrorChars.put('\u2283', '\u2282');
      mirrorChars.put('\u2284', '\u2285');
      mirrorChars.put('\u2285', '\u2284');
      mirrorChars.put('\u2286', '\u2287');
      mirrorChars.put('\u2287', '\u2286');
      mirrorChars.put('\u2288', '\u2289');
      mirrorChars.put('\u2289', '\u2288');
      mirrorChars.put('\u228a', '\u228b');
      mirrorChars.put('\u228b', '\u228a');
      mirrorChars.put('\u228f', '\u2290');
      mirrorChars.put('\u2290', '\u228f');
      mirrorChars.put('\u2291', '\u2292');
      mirrorChars.put('\u2292', '\u2291');
      mirrorChars.put('\u2298', '\u29b8');
      mirrorChars.put('\u22a2', '\u22a3');
      mirrorChars.put('\u22a3', '\u22a2');
      mirrorChars.put('\u22a6', '\u2ade');
      mirrorChars.put('\u22a8', '\u2ae4');
      mirrorChars.put('\u22a9', '\u2ae3');
      mirrorChars.put('\u22ab', '\u2ae5');
      mirrorChars.put('\u22b0', '\u22b1');
      mirrorChars.put('\u22b1', '\u22b0');
      mirrorChars.put('\u22b2', '\u22b3');
      mirrorChars.put('\u22b3', '\u22b2');
      mirrorChars.put('\u22b4', '\u22b5');
      mirrorChars.put('\u22b5', '\u22b4');
      mirrorChars.put('\u22b6', '\u22b7');
      mirrorChars.put('\u22b7', '\u22b6');
      mirrorChars.put('\u22c9', '\u22ca');
      mirrorChars.put('\u22ca', '\u22c9');
      mirrorChars.put('\u22cb', '\u22cc');
      mirrorChars.put('\u22cc', '\u22cb');
      mirrorChars.put('\u22cd', '\u2243');
      mirrorChars.put('\u22d0', '\u22d1');
      mirrorChars.put('\u22d1', '\u22d0');
      mirrorChars.put('\u22d6', '\u22d7');
      mirrorChars.put('\u22d7', '\u22d6');
      mirrorChars.put('\u22d8', '\u22d9');
      mirrorChars.put('\u22d9', '\u22d8');
      mirrorChars.put('\u22da', '\u22db');
      mirrorChars.put('\u22db', '\u22da');
      mirrorChars.put('\u22dc', '\u22dd');
      mirrorChars.put('\u22dd', '\u22dc');
      mirrorChars.put('\u22de', '\u22df');
      mirrorChars.put('\u22df', '\u22de');
      mirrorChars.put('\u22e0', '\u22e1');
      mirrorChars.put('\u22e1', '\u22e0');
      mirrorChars.put('\u22e2', '\u22e3');
      mirrorChars.put('\u22e3', '\u22e2');
      mirrorChars.put('\u22e4', '\u22e5');
      mirrorChars.put('\u22e5', '\u22e4');
      mirrorChars.put('\u22e6', '\u22e7');
      mirrorChars.put('\u22e7', '\u22e6');
      mirrorChars.put('\u22e8', '\u22e9');
      mirrorChars.put('\u22e9', '\u22e8');
      mirrorChars.put('\u22ea', '\u22eb');
      mirrorChars.put('\u22eb', '\u22ea');
      mirrorChars.put('\u22ec', '\u22ed');
      mirrorChars.put('\u22ed', '\u22ec');
      mirrorChars.put('\u22f0', '\u22f1');
      mirrorChars.put('\u22f1', '\u22f0');
      mirrorChars.put('\u22f2', '\u22fa');
      mirrorChars.put('\u22f3', '\u22fb');
      mirrorChars.put('\u22f4', '\u22fc');
      mirrorChars.put('\u22f6', '\u22fd');
      mirrorChars.put('\u22f7', '\u22fe');
      mirrorChars.put('\u22fa', '\u22f2');
      mirrorChars.put('\u22fb', '\u22f3');
      mirrorChars.put('\u22fc', '\u22f4');
      mirrorChars.put('\u22fd', '\u22f6');
      mirrorChars.put('\u22fe', '\u22f7');
      mirrorChars.put('\u2308', '\u2309');
      mirrorChars.put('\u2309', '\u2308');
      mirrorChars.put('\u230a', '\u230b');
      mirrorChars.put('\u230b', '\u230a');
      mirrorChars.put('\u2329', '\u232a');
      mirrorChars.put('\u232a', '\u2329');
      mirrorChars.put('\u2768', '\u2769');
      mirrorChars.put('\u2769', '\u2768');
      mirrorChars.put('\u276a', '\u276b');
      mirrorChars.put('\u276b', '\u276a');
      mirrorChars.put('\u276c', '\u276d');
      mirrorChars.put('\u276d', '\u276c');
      mirrorChars.put('\u276e', '\u276f');
      mirrorChars.put('\u276f', '\u276e');
      mirrorChars.put('\u2770', '\u2771');
      mirrorChars.put('\u2771', '\u2770');
      mirrorChars.put('\u2772', '\u2773');
      mirrorChars.put('\u2773', '\u2772');
      mirrorChars.put('\u2774', '\u2775');
      mirrorChars.put('\u2775', '\u2774');
      mirrorChars.put('\u27d5', '\u27d6');
      mirrorChars.put('\u27d6', '\u27d5');
      mirrorChars.put('\u27dd', '\u27de');
      mirrorChars.put('\u27de', '\u27dd');
      mirrorChars.put('\u27e2', '\u27e3');
      mirrorChars.put('\u27e3', '\u27e2');
      mirrorChars.put('\u27e4', '\u27e5');
      mirrorChars.put('\u27e5', '\u27e4');
      mirrorChars.put('\u27e6', '\u27e7');
      mirrorChars.put('\u27e7', '\u27e6');
      mirrorChars.put('\u27e8', '\u27e9');
      mirrorChars.put('\u27e9', '\u27e8');
      mirrorChars.put('\u27ea', '\u27eb');
      mirrorChars.put('\u27eb', '\u27ea');
      mirrorChars.put('\u2983', '\u2984');
      mirrorChars.put('\u2984', '\u2983');
      mirrorChars.put('\u2985', '\u2986');
      mirrorChars.put('\u2986', '\u2985');
      mirrorChars.put('\u2987', '\u2988');
      mirrorChars.put('\u2988', '\u2987');
      mirrorChars.put('\u2989', '\u298a');
      mirrorChars.put('\u298a', '\u2989');
      mirrorChars.put('\u298b', '\u298c');
      mirrorChars.put('\u298c', '\u298b');
      mirrorChars.put('\u298d', '\u2990');
      mirrorChars.put('\u298e', '\u298f');
      mirrorChars.put('\u298f', '\u298e');
      mirrorChars.put('\u2990', '\u298d');
      mirrorChars.put('\u2991', '\u2992');
      mirrorChars.put('\u2992', '\u2991');
      mirrorChars.put('\u2993', '\u2994');
      mirrorChars.put('\u2994', '\u2993');
      mirrorChars.put('\u2995', '\u2996');
      mirrorChars.put('\u2996', '\u2995');
      mirrorChars.put('\u2997', '\u2998');
      mirrorChars.put('\u2998', '\u2997');
      mirrorChars.put('\u29b8', '\u2298');
      mirrorChars.put('\u29c0', '\u29c1');
      mirrorChars.put('\u29c1', '\u29c0');
      mirrorChars.put('\u29c4', '\u29c5');
      mirrorChars.put('\u29c5', '\u29c4');
      mirrorChars.put('\u29cf', '\u29d0');
      mirrorChars.put('\u29d0', '\u29cf');
      mirrorChars.put('\u29d1', '\u29d2');
      mirrorChars.put('\u29d2', '\u29d1');
      mirrorChars.put('\u29d4', '\u29d5');
      mirrorChars.put('\u29d5', '\u29d4');
      mirrorChars.put('\u29d8', '\u29d9');
      mirrorChars.put('\u29d9', '\u29d8');
      mirrorChars.put('\u29da', '\u29db');
      mirrorChars.put('\u29db', '\u29da');
      mirrorChars.put('\u29f5', '\u2215');
      mirrorChars.put('\u29f8', '\u29f9');
      mirrorChars.put('\u29f9', '\u29f8');
      mirrorChars.put('\u29fc', '\u29fd');
      mirrorChars.put('\u29fd', '\u29fc');
      mirrorChars.put('\u2a2b', '\u2a2c');
      mirrorChars.put('\u2a2c', '\u2a2b');
      mirrorChars.put('\u2a2d', '\u2a2c');
      mirrorChars.put('\u2a2e', '\u2a2d');
      mirrorChars.put('\u2a34', '\u2a35');
      mirrorChars.put('\u2a35', '\u2a34');
      mirrorChars.put('\u2a3c', '\u2a3d');
      mirrorChars.put('\u2a3d', '\u2a3c');
      mirrorChars.put('\u2a64', '\u2a65');
      mirrorChars.put('\u2a65', '\u2a64');
      mirrorChars.put('\u2a79', '\u2a7a');
      mirrorChars.put('\u2a7a', '\u2a79');
      mirrorChars.put('\u2a7d', '\u2a7e');
      mirrorChars.put('\u2a7e', '\u2a7d');
      mirrorChars.put('\u2a7f', '\u2a80');
      mirrorChars.put('\u2a80', '\u2a7f');
      mirrorChars.put('\u2a81', '\u2a82');
      mirrorChars.put('\u2a82', '\u2a81');
      mirrorChars.put('\u2a83', '\u2a84');
      mirrorChars.put('\u2a84', '\u2a83');
      mirrorChars.put('\u2a8b', '\u2a8c');
      mirrorChars.put('\u2a8c', '\u2a8b');
      mirrorChars.put('\u2a91', '\u2a92');
      mirrorChars.put('\u2a92', '\u2a91');
      mirrorChars.put('\u2a93', '\u2a94');
      mirrorChars.put('\u2a94', '\u2a93');
      mirrorChars.put('\u2a95', '\u2a96');
      mirrorChars.put('\u2a96', '\u2a95');
      mirrorChars.put('\u2a97', '\u2a98');
      mirrorChars.put('\u2a98', '\u2a97');
      mirrorChars.put('\u2a99', '\u2a9a');
      mirrorChars.put('\u2a9a', '\u2a99');
      mirrorChars.put('\u2a9b', '\u2a9c');
      mirrorChars.put('\u2a9c', '\u2a9b');
      mirrorChars.put('\u2aa1', '\u2aa2');
      mirrorChars.put('\u2aa2', '\u2aa1');
      mirrorChars.put('\u2aa6', '\u2aa7');
      mirrorChars.put('\u2aa7', '\u2aa6');
      mirrorChars.put('\u2aa8', '\u2aa9');
      mirrorChars.put('\u2aa9', '\u2aa8');
      mirrorChars.put('\u2aaa', '\u2aab');
      mirrorChars.put('\u2aab', '\u2aaa');
      mirrorChars.put('\u2aac', '\u2aad');
      mirrorChars.put('\u2aad', '\u2aac');
      mirrorChars.put('\u2aaf', '\u2ab0');
      mirrorChars.put('\u2ab0', '\u2aaf');
      mirrorChars.put('\u2ab3', '\u2ab4');
      mirrorChars.put('\u2ab4', '\u2ab3');
      mirrorChars.put('\u2abb', '\u2abc');
      mirrorChars.put('\u2abc', '\u2abb');
      mirrorChars.put('\u2abd', '\u2abe');
      mirrorChars.put('\u2abe', '\u2abd');
      mirrorChars.put('\u2abf', '\u2ac0');
      mirrorChars.put('\u2ac0', '\u2abf');
      mirrorChars.put('\u2ac1', '\u2ac2');
      mirrorChars.put('\u2ac2', '\u2ac1');
      mirrorChars.put('\u2ac3', '\u2ac4');
      mirrorChars.put('\u2ac4', '\u2ac3');
      mirrorChars.put('\u2ac5', '\u2ac6');
      mirrorChars.put('\u2ac6', '\u2ac5');
      mirrorChars.put('\u2acd', '\u2ace');
      mirrorChars.put('\u2ace', '\u2acd');
      mirrorChars.put('\u2acf', '\u2ad0');
      mirrorChars.put('\u2ad0', '\u2acf');
      mirrorChars.put('\u2ad1', '\u2ad2');
      mirrorChars.put('\u2ad2', '\u2ad1');
      mirrorChars.put('\u2ad3', '\u2ad4');
      mirrorChars.put('\u2ad4', '\u2ad3');
      mirrorChars.put('\u2ad5', '\u2ad6');
      mirrorChars.put('\u2ad6', '\u2ad5');
      mirrorChars.put('\u2ade', '\u22a6');
      mirrorChars.put('\u2ae3', '\u22a9');
      mirrorChars.put('\u2ae4', '\u22a8');
      mirrorChars.put('\u2ae5', '\u22ab');
      mirrorChars.put('\u2aec', '\u2aed');
      mirrorChars.put('\u2aed', '\u2aec');
      mirrorChars.put('\u2af7', '\u2af8');
      mirrorChars.put('\u2af8', '\u2af7');
      mirrorChars.put('\u2af9', '\u2afa');
      mirrorChars.put('\u2afa', '\u2af9');
      mirrorChars.put('\u3008', '\u3009');
      mirrorChars.put('\u3009', '\u3008');
      mirrorChars.put('\u300a', '\u300b');
      mirrorChars.put('\u300b', '\u300a');
      mirrorChars.put('\u300c', '\u300d');
      mirrorChars.put('\u300d', '\u300c');
      mirrorChars.put('\u300e', '\u300f');
      mirrorChars.put('\u300f', '\u300e');
      mirrorChars.put('\u3010', '\u3011');
      mirrorChars.put('\u3011', '\u3010');
      mirrorChars.put('\u3014', '\u3015');
      mirrorChars.put('\u3015', '\u3014');
      mirrorChars.put('\u3016', '\u3017');
      mirrorChars.put('\u3017', '\u3016');
      mirrorChars.put('\u3018', '\u3019');
      mirrorChars.put('\u3019', '\u3018');
      mirrorChars.put('\u301a', '\u301b');
      mirrorChars.put('\u301b', '\u301a');
      mirrorChars.put('\uff08', '\uff09');
      mirrorChars.put('\uff09', '\uff08');
      mirrorChars.put('\uff1c', '\uff1e');
      mirrorChars.put('\uff1e', '\uff1c');
      mirrorChars.put('\uff3b', '\uff3d');
      mirrorChars.put('\uff3d', '\uff3b');
      mirrorChars.put('\uff5b', '\uff5d');
      mirrorChars.put('\uff5d', '\uff5b');
      mirrorChars.put('\uff5f', '\uff60');
      mirrorChars.put('\uff60', '\uff5f');
      mirrorChars.put('\uff62', '\uff63');
      mirrorChars.put('\uff63', '\uff62');
      // The shaper is created inside the same null check as the mirror table.
      this.arabicShaper = new ArabicShaping(127);
    }
  }

  // maps the CP1252 euro and per mille code points to their Unicode characters
  char mapCp1252(char c)
  {
    // splitRuns calls this before its width test, so 128 becomes 8364 and 137 becomes 8240, and
    // both land in wide runs.
    switch (c) {
    case 128:
      c = 8364;
      break;
    case 137:
      c = 8240;
      break;
    }

    return c;
  }

  /**
   * output the JRTree of Group
   */
  private void writeGroupTree()
  {
    // Builds the group tree only when it is enabled and at least one group header was recorded. It
    // also needs the first three characters of java.version to parse as a number above 1.29. A
    // shorter version string such as "9" is read whole.
    String javaVersion = System.getProperty("java.version");
    if (this.groupTreeEnabled && this.groupPageNums.size() > 0 && Float.valueOf(javaVersion.substring(0, Math.min(3, javaVersion.length()))) > 1.29f)
    {
      // Only the branches of communicator 0 are read, and a null tree writes no outline.
      Tree ct = buildGroupTree(0);
      if (ct != null)
        pdfWriter.writeOutline(ct);
    }
  }

  boolean isArabicChar(char c)
  {
    // Tests the Unicode Arabic block, U+0600 to U+06FF.
    return c >= 1536 && c < 1792;
  }

  /**
   * Splits a String into runs of single-byte (CP1252) characters and runs of
   * wider characters.
   * @param text Text in the Unicode range.
   * @param runs receives the runs as Strings in sequence order
   * @param runIsNarrow receives for each run whether it has only single-byte characters
   * @return true if there are characters above 255
   */
  private boolean splitRuns(String text, Vector runs, Vector runIsNarrow)
  {
    int i;
    int len = text.length();
    char c;
    boolean hasWide = false;
    boolean narrow = true;
    StringBuffer sb = new StringBuffer();

    for (i = 0; i < len; i++)
    {
      c = text.charAt(i);

      // The listed control characters, '(' and '\\' always join a narrow run, closing an open wide
      // run first.
      switch (c)
      {
      case '\b': // these always go into a single-byte run
      case '\t':
      case '\n':
      case '\f':
      case '\r':
      case 40: // '('
      case 92: // '\\'
        if (!narrow)
        {
          sb = flushRun(sb, runs, runIsNarrow, false);
          narrow = true;
        }

        sb.append(c);
        break;
      // ')' joins whatever run is open. If that run is wide it is closed right after, so the ')'
      // stays in the wide run and the next character starts a narrow run.
      case 41: // ')'
        sb.append(")");

        if (!narrow)
        {
          sb = flushRun(sb, runs, runIsNarrow, false);
          narrow = true;
        }

        break;
      default:
        c = mapCp1252(c);

        if ((c & 0xFFFF) > 255)
        {
          hasWide = true;

          // Switching from narrow to wide flushes the narrow text collected so far, unless there
          // is none.
          if (narrow)
          {
            if (sb.length() > 0)
              sb = flushRun(sb, runs, runIsNarrow, true);

            narrow = false;
          }
        } else
        {
          if (!narrow)
          {
            sb = flushRun(sb, runs, runIsNarrow, false);
            narrow = true;
          }
        }

        sb.append(c);
      }
    }

    // The final run is stored with the current flag. For example, "ab中c" gives "ab" narrow, "中"
    // wide and "c" narrow, and returns true.
    if (sb.length() != 0)
    {
      runs.addElement(sb.toString());
      runIsNarrow.addElement(new Boolean(narrow));
    }

    return hasWide;
  }

  // reverses the string, returns null if it has no Arabic or Hebrew characters
  String reverseRtlRun(String orig)
  {
    // Swaps characters pairwise from both ends toward the middle and tests each swapped character
    // for Arabic or Hebrew. It returns the reversed string only if such a character was found,
    // otherwise null, which updateString reads as "leave the text alone". The middle character of
    // an odd-length string is neither moved nor tested, so a one-character string always gives
    // null.
    int i;
    char[] origChars = orig.toCharArray();
    int len = origChars.length - 1;
    char c;
    boolean hasBidi = false;

    // With len as the last index, (len - 1) >> 1 is the last position of the left half. For 5
    // characters len is 4 and i runs from 1 down to 0, swapping 1 with 3 and 0 with 4.
    for (i = len - 1 >> 1; i >= 0; i--)
    {
      c = origChars[i];
      origChars[i] = origChars[len - i];
      origChars[len - i] = c;

      if (hasBidi == false)
      {
        hasBidi = isBidiChar(origChars[i]) || isBidiChar(origChars[len - i]);
      }
    }

    if (hasBidi)
    {
      return new String(origChars);
    }

    return null;
  }

  String updateString(String orig, Font f, int align, int width, boolean isLastLine, boolean embed, boolean isEmbedded)
  {
    // Prepares one line for drawing. In a bidi locale it reorders right-to-left text and shapes
    // Arabic; for justified alignments (above 9) on lines that are not last, it widens gaps to
    // fill width; then it clips the result to width through TextBreaker. Its getBaseFont call
    // refills the shared run fields, but writeText calls getBaseFont again for each line before
    // drawing.
    String strToDraw = orig;

    if (this.needsBidi)
    {
      int len = strToDraw.length();
      StringBuffer result = new StringBuffer(len);
      StringBuffer eng = new StringBuffer(len);
      // Reordering starts from the fully reversed line; null means no Arabic or Hebrew, and the
      // text stays as it is.
      String resultStr = reverseRtlRun(strToDraw);

      if (resultStr != null)
      {
        for (int k = 0; k < len; k++)
        {
          char c = resultStr.charAt(k);

          // RTL characters stay in reversed order, while runs of other characters collect in eng
          // and are reversed back so left-to-right words read forwards.
          if (isBidiChar(c))
          {
            if (eng.length() != 0)
            {
              result.append(eng.reverse().toString());
              eng = new StringBuffer();
            }

            result.append(c);
          } else
          {
            // Mirrored characters such as '(' are swapped for their counterparts, since the
            // reversal flipped their direction.
            char mirrorMap = (char) this.mirrorChars.get(c);

            if (mirrorMap != 0)
            {
              if (eng.length() != 0)
              {
                result.append(eng.reverse().toString());
                eng = new StringBuffer();
              }

              result.append(mirrorMap);
            }
            else
            {
              int charType = Character.getType(c);

              // dashes, closing and other punctuation and paragraph separators end a left-to-right run
              if (charType != 20 && charType != 22 && charType != 24 && charType != 14)
              {
                eng.append(c);
              }
              else
              {
                if (eng.length() != 0)
                {
                  result.append(eng.reverse().toString());
                  eng = new StringBuffer();
                }

                result.append(c);
              }
            }
          }
        }

        // Example: "ab אב" reverses to "בא ba". The Hebrew letters pass through, " ba" collects in
        // eng and is flipped back, giving "באab ".
        if (eng.length() != 0)
        {
          result.append(eng.reverse().toString());
        }

        strToDraw = result.toString();

        // Shaping runs only after reordering, on the final visual order.
        if (this.isArabic)
        {
          strToDraw = this.arabicShaper.shape(strToDraw);
        }
      }
    }

    int p = 0;
    boolean onlySpaces = true;
    char[] ca = strToDraw.toCharArray();
    int max = ca.length;
    float fontSize = f.getSize2D();
    // bf measures the line for justification and clipping.
    BaseFont bf = getBaseFont(strToDraw, f, embed, isEmbedded);

    // check whether the string holds only spaces and line feeds
    while (onlySpaces && p < ca.length)
    {
      onlySpaces = ca[p] == ' ' || ca[p] == '\n';
      p++;
    }

    // justified text: drop the trailing spaces and widen the gaps until the line fills the width
    if (!onlySpaces && !isLastLine && align > 9)
    {
      // Trailing spaces are dropped first so they don't count toward the width.
      while ((max = strToDraw.length()) > 0 && (strToDraw.charAt(max - 1) == ' '))
      {
        strToDraw = strToDraw.substring(0, strToDraw.length() - 1);
      }

      int k = strToDraw.indexOf(' ');

      // justify only if there is more than one word
      if (k > 0 && k < strToDraw.length() - 1)
      {
        int blanksWidth = (int) bf.getWidthPoint(strToDraw, fontSize);
        int oldBlankWidth = (int) bf.getWidthPoint(" ", fontSize);
        String workedString = strToDraw;
        int newBlankWidth;
        int spacesNeeded = 0;
        // Each pass of adjustJustifyString widens the working copy. The loop counts how many
        // passes keep it narrower than width minus one space, and the original line is then
        // widened by that count in one call.
        while ((newBlankWidth = (int) bf.getWidthPoint(workedString, fontSize)) < width - oldBlankWidth)
        {
          workedString = Painter.adjustJustifyString(workedString, 1);
          spacesNeeded++;
        }

        strToDraw = Painter.adjustJustifyString(strToDraw, spacesNeeded);
      }
    }

    // max is the length after trimming when justification ran, otherwise the original length; an
    // empty line skips clipping.
    if (max > 0)
    {
      strToDraw = TextBreaker.clipString(strToDraw, bf, fontSize, align, width);
    }

    return strToDraw;
  }

  void drawShape(DSShape shape, int nestLevel)
  {
    // Fills a geometric shape at once and queues its outline in borderInfos, so the outline lies
    // above all page content. Bounds come from getShapeBounds, and a null result (an invisible
    // anchor) skips the shape. Positions use the page-level offset at the bottom of offsetStack,
    // since getShapeBounds already gives page coordinates.
    int type = shape.getObjectType();

    if ((type & 0x10) == 0x10) // geometric shape
    {
      Rectangle r = null;
      int x, y, w, h;
            
      r = getShapeBounds(shape);
      if (r == null)
        return;

      Offset offset = (Offset) offsetStack.elementAt(0);

      x = marginLeft + Unit.convertUnitToPixel(r.x + offset.dx + nestLevel, 72);
      y = marginTop + Unit.convertUnitToPixel(r.y + offset.dy, 72);
      w = Unit.convertUnitToPixel(r.width, 72);
      h = Unit.convertUnitToPixel(r.height, 72);
      
      // get colors
      Hashtable properties = shape.getTemplate().getProperties();
      Color fillColor = null;
      Color borderColor = null;
      float border_width = 0;
      int border_style = 0;

      // Shapes other than lines read border and background properties; lines read their own line
      // properties.
      if (type != 22)
      {
        borderColor = ((Color) (((Propertiable) properties.get("BorderColor")).getObject()));
        fillColor = (Color) ((Propertiable) properties.get("Background")).getObject();
        border_width = Unit.convertUnitToPixel(
            ((Integer) ((Propertiable) properties.get("BorderWidth")).getObject()).floatValue(), 72);
        border_style = ((Integer) ((Propertiable) properties.get("BorderStyle")).getObject()).intValue();

        // With both a border and a fill, the box shrinks by half the border width on each side, so
        // the stroke's outer edge stays on the bounds. For example, width 2 turns x 10 and w 50
        // into 11 and 48.
        if (border_width > 0 && border_style != 0 && fillColor != null)
        {
          x = (int) (x + border_width / 2);
          y = (int) (y + border_width / 2);
          w = (int) (w - border_width);
          h = (int) (h - border_width);
        }
      }
      else
      {
        borderColor = ((Color) (((Propertiable) properties.get("LineColor")).getObject()));
        border_width = Unit.convertUnitToPixel(
            ((Integer) ((Propertiable) properties.get("LineWidth")).getObject()).floatValue(), 72);
        border_style = ((Integer) ((Propertiable) properties.get("LineStyle")).getObject()).intValue();
      }

      if (type == 22) // line
        borderInfos.addElement(new GeoBdrInfo (x, y, w + this.marginLeft, h + this.marginTop, type, borderColor, border_width, border_style, -1, -1, -1));
      else if (type == 23) // rectangle
      {
        if (fillColor != null)
          pdfWriter.fillRect(x, y, w, h, fillColor);
        
        // An outline is queued only when it has a style and a colour that differs from the fill.
        if (border_style != 0 && borderColor != null && !borderColor.equals(fillColor))
          borderInfos.addElement(new GeoBdrInfo (x, y, w, h, type, borderColor, border_width, border_style, -1, -1, -1));        
      }
      else if (type == 20) // round rectangle
      {
        // The corner size uses the one-argument conversion rather than the 72 used elsewhere.
        int corner_value = Unit.convertUnitToPixel(((Integer) ((Propertiable) properties.get("CornerFactor")).getObject()).intValue());
        
        if (fillColor != null)
          pdfWriter.fillRoundRect(x, y, w, h, corner_value, corner_value, fillColor);
        
        if (border_style != 0 && borderColor != null && !borderColor.equals(fillColor))
          borderInfos.addElement(new GeoBdrInfo (x, y, w, h, type, borderColor, border_width, border_style, corner_value, -1, -1));        
      }
      else if (type == 19) // ellipse
      {
        if (fillColor != null)
          pdfWriter.fillOval(x, y, w, h, fillColor);
        
        if (border_style != 0 && borderColor != null && !borderColor.equals(fillColor))
          borderInfos.addElement(new GeoBdrInfo (x, y, w, h, type, borderColor, border_width, border_style, -1, -1, -1));        
      }
      else if (type == 18) // arc
      {
        int start_angle = ((Integer) ((Propertiable) properties.get("StartAngle")).getObject()).intValue();
        int arc_angle = ((Integer) ((Propertiable) properties.get("ArcAngle")).getObject()).intValue();
        
        if (fillColor != null)
          pdfWriter.fillArc(x, y, w, h, start_angle, arc_angle, fillColor);
        
        if (border_style != 0 && borderColor != null && !borderColor.equals(fillColor))
          borderInfos.addElement(new GeoBdrInfo (x, y, w, h, type, borderColor, border_width, border_style, -1, start_angle, arc_angle));        
      }      
    }
  }

  void drawFramedPicture(DSPicture pic, int nestLevel, int top)
  {
    // Draws a picture with its own border and shadow. The image, scaled by ImageTools, is drawn
    // from the box's top-left, smaller by the shadow width when there is a shadow; drawBorder then
    // adds the edges and shadow around the full box.
    ++nestLevel;

    Offset offset = (Offset) offsetStack.peek();

    int x = marginLeft + Unit.convertUnitToPixel(pic.getX() + offset.dx + nestLevel, 72);
    int y = marginTop + Unit.convertUnitToPixel(getYOffset(pic, top) + offset.dy, 72);
    int w = Unit.convertUnitToPixel(pic.getWidth(), 72);
    int h = Unit.convertUnitToPixel(pic.getHeight(), 72);
    Rectangle r = new java.awt.Rectangle(x, y, w, h);
    // get the border style in advance
    int lineWidth = Unit.convertUnitToPixel(
        ((Integer)pic.getPropertyByName("BorderWidth").getObject()).intValue(), 72);       
    boolean shadow = ((Boolean) pic.getPropertyByName("Shadow").getObject()).booleanValue();
    int[] lineStyle = new int[4];
    
    // A total of 0 means no edge has a line style, so only the shadow, if any, is drawn.
    int totalLineStyle = 0;

    for (int j = lineStyle.length; --j >= 0;)
    {
      lineStyle[j] = ((Integer) pic.getPropertyByName(BORDERLINENAME[j]).getObject()).intValue();
      totalLineStyle += lineStyle[j];
    }    
        
    // draw the image    
    Image img;    
    Dimension imgsize = new Dimension();
    img = ImageTools.getClipScaleImage (pic, imgsize, new Container());
    
    if (img != null)
    { 
      int imgDipWidth = Unit.convertUnitToPixel(imgsize.width, 72);
      int imgDipHeight = Unit.convertUnitToPixel(imgsize.height, 72);
      
      // The drawn size is the scaled image size, not the frame size.
      drawImage(img, x, y, (shadow ? imgDipWidth - PDFConstants.shadow : imgDipWidth), (shadow ? imgDipHeight - PDFConstants.shadow : imgDipHeight));
    }
    
    // rectangle borders and shadow
    if (totalLineStyle > 0)
    {
      Color borderColor = (Color) pic.getPropertyByName("BorderColor").getObject();
      
      if (shadow)
      {
        Color shadowColor = (Color) pic.getPropertyByName("ShadowColor").getObject();
        drawBorder(r, null, borderColor, lineWidth, lineStyle[0], lineStyle[1], lineStyle[2], lineStyle[3], shadow, shadow, shadow, shadow, shadowColor, PDFConstants.shadow);
      }
      else
        drawBorder(r, null, borderColor, lineWidth, lineStyle[0], lineStyle[1], lineStyle[2], lineStyle[3], false, false, false, false, null, PDFConstants.shadow);
    } 
    else if (shadow)
    {                      
        Color shadowColor = (Color) pic.getPropertyByName("ShadowColor").getObject();
        drawBorder(r, null, null, 0, 0, 0, 0, 0, shadow, shadow, shadow, shadow, shadowColor, PDFConstants.shadow);
    }
    else
        drawBorder(r, null, null, 0, 0, 0, 0, 0, false, false, false, false, null, PDFConstants.shadow);
      
  }
  
  private String getFullGroupValue(DSSection section, String prefix)
  {
    // Builds the drill-down file name for a group section, keeping currentGroupPath as a chain of
    // FILENAME_SEPARATE-prefixed values, one per level. A shallower section cuts the path to its
    // level, a section at the same level replaces the last value, and a deeper one appends. Other
    // section types return null and leave the path alone. For example, "_East_Boston_Main" with a
    // level 2 value Dallas gives "_East_Dallas".
    String fullGroupValue = null;
    
    if (section.getObjectType() == 515 || section.getObjectType() == 518)
    {
      if (section.groupLevel < this.currentGroupLevel)
      {
        int rearIdx = -1;
        // After groupLevel searches, rearIdx points at the separator of value number groupLevel,
        // so the path keeps groupLevel - 1 values. For level 1 that index is 0, and the path
        // empties.
        for (int i=0;i<section.groupLevel;i++)
          rearIdx = this.currentGroupPath.indexOf(FILENAME_SEPARATE, rearIdx+1);
        this.currentGroupPath = (rearIdx > 0) ? this.currentGroupPath.substring(0, rearIdx) : "";
      } 
      else if (section.groupLevel == this.currentGroupLevel)
      {
        this.currentGroupPath = this.currentGroupPath.substring(0, this.currentGroupPath.lastIndexOf(FILENAME_SEPARATE));
      }
      
      // A null group value is written as "NULL".
      fullGroupValue = section.groupValue == null ? this.currentGroupPath + FILENAME_SEPARATE + "NULL" : this.currentGroupPath + FILENAME_SEPARATE +  section.groupValue.toString();
                  
      this.currentGroupPath = fullGroupValue;
      this.currentGroupLevel = section.groupLevel;
      
      // Only the group path is escaped; the prefix keeps its directory separators.
      fullGroupValue = prefix + escapeFileName(fullGroupValue);
      
    }
    
    return fullGroupValue;
  }
  
  StringBuffer flushRun(StringBuffer run, Vector runs, Vector runIsNarrow, boolean narrow) {
    // Stores the run with its flag and returns a fresh buffer for the caller to continue with.
    runs.addElement(run.toString());
    runIsNarrow.addElement(new Boolean(narrow));
    return new StringBuffer();
  }

  private void exportGroupFiles (Color bkColor, String encoding, Stack exportedFiles) throws IOException, DocumentException
  {
    // Writes one PDF per collected drill-down file after the main output is done. singleFile is
    // turned off first, so drawSection stops collecting files and drawFieldLinks stops adding URL
    // links while these pages are drawn. Each file gets its own PdfExt and PDFWriter, its page
    // comes from drillDownPages, and its name is pushed onto exportedFiles after dispose.
    try
    {
      // now we need to export the group drill-through files
      if (this.groupFiles && this.groupFileNames.size() > 0)
      {
        this.singleFile = false;
        
        // output drill-through files
        DSPage page = null;
        for (int i=0; i<this.groupFileNames.size(); i++)
        {
          String filename = (String) this.groupFileNames.elementAt(i);
          
          pdfExt = new PdfExt();
          pdfWriter = new PDFWriter(pdfExt, filename, new Dimension(pageWidth, pageHeight), compression, bkColor, password);
          pdfWriter.setEncoding(encoding);
          
          page = (DSPage) this.drillDownPages.get(filename);
          drawPage(page);
          
          pdfWriter.dispose();
          exportedFiles.push(filename);
        }
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  /**
   * set if the chart in the report will be exported as a vector graphic.
   * true: export vector graphic.
   * false: export as a rasterized image.
   */
  public void setVectorExportChart(boolean vecGraph)
  {
    this.vectorExportChart = vecGraph;
  }

  String escapeFileName(String path)
  {
    // Replaces every backslash, slash, colon, star, question mark, quote, angle bracket, bar and
    // parenthesis with '-', so "_A/B (x)" becomes "_A-B -x-". replace changes all occurrences at
    // once and keeps the length, so the loop bound stays valid.
    int len = path.length();
    for (int i = 0; i < len; i ++)
    {
      char ch = path.charAt(i);
      if ("\\/:*?\"<>|()".indexOf(ch) != -1)
        path = path.replace(ch, '-');
    }
    
    return path;
  }
  
  /**
   * @param item a field of template of page.
   * @param templateName the property name
   * @return true if the property exists and was changed by another object
   */
  private boolean isPropertyChanged(JRObjectResult item, String templateName)
  {
    // hasFontOverride and hasBorderOverride use this to keep fields whose properties were changed
    // by another object out of the style caches.
    Propertiable p = item.getPropertyByName(templateName);
    if (p!=null && p.isChangeByOther())
    {
      return true;
    }
    return false;
  }
  
  /**
   * Splits the text into runs and picks a font for each run.
   * @return the font of the first wide run, otherwise the font of the last run
   */
  BaseFont getBaseFont(String text, Font f, boolean embed, boolean isEmbedded)
  {
    // textSegments, segmentNarrow and segmentFonts are replaced with the runs of text and one font
    // per run, which writeText hands to drawString, so a later call for other text overwrites
    // them. Empty text returns null and leaves the run lists empty.
    try
    {
      this.textSegments = new Vector();
      this.segmentNarrow = new Vector();

      boolean wide = splitRuns(text, this.textSegments, this.segmentNarrow);
      boolean useTrueType = false;
      // TrueType fonts are checked only when the face is embedded.
      if (isEmbedded)
        useTrueType = FontSets.isTrueType(f);

      int segmentCount = this.textSegments.size();
      String lineBaseFontStr = "";
      BaseFont usedFont = null;
      BaseFont wideRunFont = null;
      String fontSearchStr = null;
      boolean narrow = false;

      this.segmentFonts = new Vector();
      int fontSize = f.getSize();
      
      if (segmentCount == 0)
        return null;
      
      for (int i = 0; i < segmentCount; i++)
      {
        narrow = ((Boolean) this.segmentNarrow.elementAt(i)).booleanValue();
        fontSearchStr = (String) this.textSegments.elementAt(i);

        // A wide run gets the plain wide font unless embedding or TrueType applies, in which case
        // it gets the user font with the extra true argument.
        if (!narrow && wide)
        {
          if (!embed && !useTrueType)
            usedFont = pdfExt.getFont(f, !narrow).getBaseFont();
          else
            usedFont = pdfExt.getUserFont(f, embed, !narrow, true).getBaseFont();
          
          // The first wide run's font is remembered, since callers measure the whole line with the
          // font returned here.
          if (wideRunFont == null)
          {
            wideRunFont = usedFont;
          } 
        }
        else if (useTrueType)
          usedFont = pdfExt.getUserFont(f, embed, !narrow).getBaseFont();
        else
          usedFont = pdfExt.getFont(f, !narrow).getBaseFont();

        this.segmentFonts.add(usedFont);
      }

      if (wideRunFont != null)
        return wideRunFont;
      
      return usedFont;
    } 
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  /**
   * Returns ref's y relative to its container, adjusted by contentTop. Objects directly on a page
   * and tables use their own Y. Objects with start position 0 use Y minus contentTop, so Y 500
   * with contentTop 200 gives 300. With a nonzero start position, non-sections get 0; sections get
   * 0 unless they sit in an embedded subreport, where the larger of its page header height and the
   * section's distance below the subreport's start applies.
   */
  private int getYOffset(JRVisiableResult ref, int contentTop)
  {
    if (ref.getParent() instanceof DSPage)
      return ref.getY();
    if (ref instanceof DSTable)
      return ref.getY();

    if (ref.getStartYPos() == 0)
      return ref.getY() - contentTop;

    if (!(ref instanceof DSSection))
      return 0;

    int relativeSBHeaderTop = -1;
    int relativeTop = 0;
    int relativeY = 0;

    // Always true here, because a start position of 0 returned above.
    if (ref.getStartYPos() != 0)
    {
      JRObjectResult parent = (JRObjectResult) ((DSSection)ref).getParent();

      if (parent instanceof DSSubReport)
      {
        boolean embedded = false;
        Propertiable prop = ((DSSubReport) parent).getPropertyByName("Embedded");
        if (prop != null)
          embedded = ((Boolean)prop.getObject()).booleanValue();
        if (embedded)
        {
          relativeSBHeaderTop = Math.max(0, ((DSSubReport) parent).getPPHeaderH());
          relativeTop = Math.max(0,((DSSection) ref).getY() - ((DSSubReport) parent).getStartYPos());
        }
      }

      relativeY = Math.max(relativeSBHeaderTop, relativeTop);
      relativeY = relativeY > 0 ? relativeY : 0;
    }

    return relativeY;
  }

  private static Class classForName(String className) {
    // Turns a missing class into NoClassDefFoundError; it is used to name the logger.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  
  /**
   * @param field
   * @return true if the field is a DB field whose column is groupable
   */
  private boolean isGroupableField(DSField field)
  {
    // Only type 258 fields are cast to DSDBField, and the column description of their value
    // decides.
    boolean result = false;
    
    if (field.getObjectType() == 258)
    {
      result = ((DSDBField) field).getValue().getColDesc().isGroupable();
    }
    
    return result;
  }
  
  void drawTextObj(DSTextObj obj, int nestLevel, int top)
  {  
    // Draws a text object: it pushes its offset, fills its background (minus the shadow), draws
    // its picture and field children, adds the border and shadow, and pops the offset. Children
    // use the object's start position as their content top, and children of other types are
    // skipped.
    ++nestLevel;

    Offset offset = (Offset) offsetStack.peek();

    int x = obj.getX();
    int y = getYOffset(obj, top);
    int w = obj.getWidth();
    int h = obj.getHeight();

    // The pushed offset is in report units; x and y are converted to points only after the push.
    offsetStack.push(new Offset(offset, x, y));

    x = marginLeft + Unit.convertUnitToPixel(x + offset.dx + nestLevel, 72);
    y = marginTop + Unit.convertUnitToPixel(y + offset.dy, 72);
    w = Unit.convertUnitToPixel(w, 72);
    h = Unit.convertUnitToPixel(h, 72);

    top = obj.getStartYPos();
    
    boolean hasShadow = ((Boolean) obj.getPropertyByName("Shadow").getObject()).booleanValue();
    Color backgroundColor = (Color) obj.getPropertyByName("Background").getObject();

    if (backgroundColor != null)
    {
      // With a shadow, the fill stops PDFConstants.shadow short of the right and bottom.
      if (hasShadow)
        pdfWriter.fillRect(x, y, w - PDFConstants.shadow, h - PDFConstants.shadow, backgroundColor);
      else
        pdfWriter.fillRect(x, y, w, h, backgroundColor);
    }

    // draw children
    Vector children = obj.getChildren();
    int objCount = -1;
    int objType = 0;

    objCount = children.size();
    while (--objCount >= 0)
    {
      JRObjectResult child = (JRObjectResult) children.elementAt(objCount);
      
      objType = child.getObjectType();

      Propertiable prop = child.getPropertyByName("Invisible");
      boolean isInvisible = prop == null ? false : ((Boolean)prop.getObject()).booleanValue();

      if (!isInvisible)
      {
        if ((objType & 0x80) == 0x80)
        {
          if (objType == 128)
            drawPicture((DSPicture) child, nestLevel, top);
          else if (objType == 129)
            drawFramedPicture((DSPicture) child, nestLevel, top);
        }
        else if ((objType & 0x100) == 0x100)
        {
          drawField((DSField) child, nestLevel, top, null);
        }
      }
    }

    // draw the border for the text object
    int lineStyle[] = new int[4];
    int totalLineStyle = 0;
    int lineWidth = -1, count = lineStyle.length;
    Color borderColor = null;

    while (--count >= 0)
    {
      lineStyle[count] = ((Integer) obj.getPropertyByName(BORDERLINENAME[count]).getObject()).intValue();
      totalLineStyle += lineStyle[count];
    }

    Rectangle rObj = new java.awt.Rectangle(x, y, w, h);

    if (totalLineStyle > 0)
    {
      lineWidth = Unit.convertUnitToPixel(
          ((Integer) obj.getPropertyByName("BorderWidth").getObject()).intValue(), 72);
      borderColor = (Color) obj.getPropertyByName("BorderColor").getObject();

      if (hasShadow)
      {
        Color shadowColor = (Color) obj.getPropertyByName("ShadowColor").getObject();
        drawBorder(rObj, backgroundColor, borderColor, lineWidth, 
                   lineStyle[0], lineStyle[1], lineStyle[2], lineStyle[3], 
                   hasShadow, hasShadow, hasShadow, hasShadow, shadowColor, PDFConstants.shadow);
      } else
      {
        drawBorder(rObj, backgroundColor, borderColor, lineWidth,
                   lineStyle[0], lineStyle[1], lineStyle[2], lineStyle[3],
                   false, false, false, false, null, PDFConstants.shadow);
      }
    } else if (hasShadow)
    {          
      Color shadowColor = (Color) obj.getPropertyByName("ShadowColor").getObject();
      drawBorder(rObj, backgroundColor, null, 0, 0, 0, 0, 0, hasShadow, hasShadow, hasShadow, hasShadow, shadowColor, PDFConstants.shadow);
    } else
    {
      drawBorder(rObj, backgroundColor, null, 0, 0, 0, 0, 0, false, false, false, false, null, PDFConstants.shadow);
    }

    offsetStack.pop();
  }
    
  /**
   * this routine is for drawing the border of GeoObj.
   */
  void drawGeoBorder(GeoBdrInfo bdr)
  {
    // Draws one queued outline. For lines, width and height hold the second end point, as
    // getShapeBounds and drawSectionBackground store them; other types use them as a size. Unknown
    // types draw nothing.
    switch (bdr.type)
    {
    case 22: // line
      pdfWriter.drawLine(bdr.x, bdr.y, bdr.width, bdr.height, bdr.lineWidth, bdr.lineStyle, bdr.lineColor);
      break;
    case 23: // rectangle
    {
      pdfWriter.drawRect(bdr.x, bdr.y, bdr.width, bdr.height, bdr.lineWidth, bdr.lineStyle, bdr.lineColor);
      break;
    }
    case 20: // round rectangle
    {
      pdfWriter.drawRoundRect(bdr.x, bdr.y, bdr.width, bdr.height, bdr.corner, bdr.corner, bdr.lineWidth, bdr.lineStyle, bdr.lineColor); 
      break;
    }    
    case 18: // arc
      pdfWriter.drawArc(bdr.x, bdr.y, bdr.width, bdr.height, bdr.startAngle, bdr.arcAngle, bdr.lineWidth, bdr.lineStyle, bdr.lineColor);
      break;
    case 19: // ellipse
      pdfWriter.drawOval(bdr.x, bdr.y, bdr.width, bdr.height, bdr.lineWidth, bdr.lineStyle, bdr.lineColor);
      break;          
    default:
      break;
    }
  }

  private void init()
  {
    // Resets the per-export state before any page is drawn. Margins are zero until readPageSetup
    // sets them, singleFile starts true so drawSection collects drill-down files, and the
    // drill-down collections exist only when groupFiles is set, which drawSection's groupFiles
    // test depends on. An Arabic locale turns on shaping, and an Arabic or Hebrew (language code
    // iw) locale turns on bidi reordering.
    this.marginLeft = 0;
    this.marginTop = 0;

    this.siblingStack = new Stack();

    if (this.groupFiles)
    {
      this.drillDownPages = new Hashtable();
      this.groupFileNames = new Vector();
    }
    
    this.singleFile = true;

    this.currentGroupPath = "";

    this.groupPageNums = new Properties();

    isArabic = this.communicator.getLocale().getLanguage().
        equals(new Locale("ar", "", "").getLanguage());
    needsBidi = isArabic || this.communicator.getLocale().
                getLanguage().equals(new Locale("iw", "", "").getLanguage());

    if (needsBidi)
    {
      initBidiTables();
    }
  }
    
  void drawCrossTab(DSCrossTab tab, int nestLevel, int top)
  {
    // Draws a crosstab: its background, then each grid cell's fill and outline, then every child
    // as a field. Cells are gathered into GridBoxes and painted from its boxesByX table, and a
    // cell is added only if the crosstab has a border or the cell has a fill.
    fillBackground(tab, nestLevel, top);

    int x, y;
    ++nestLevel;

    Offset oldOffset = (Offset) offsetStack.peek();
    Offset offset = new Offset(oldOffset, tab.getX(), getYOffset(tab, top));

    offsetStack.push(offset);

    boolean showBorder = ((Boolean) tab.getPropertyByName("Hasborder").getObject()).booleanValue();
    Color borderColor = (Color) tab.getPropertyByName("BorderColor").getObject();

    // Cell y positions subtract the crosstab's start position.
    top = tab.getStartYPos();

    GridBoxes gridBoxes = new GridBoxes();
    // draw back ground and border for grid
    int bgCount = -1, objCount = -1;

    Vector gridInfos = tab.getGridInfos();

    bgCount = gridInfos.size();
    while (--bgCount >= 0)
    {
      CTGridInfo gridInfo = (CTGridInfo) gridInfos.elementAt(bgCount);

      x = Unit.convertUnitToPixel(gridInfo.bgRect.x + offset.dx, 72);
      y = Unit.convertUnitToPixel(gridInfo.bgRect.y - top + offset.dy, 72);
      // Width and height are the converted far edge minus the converted near edge, so neighbouring
      // cells meet on the same rounded coordinate without gaps.
      int w = Unit.convertUnitToPixel(gridInfo.bgRect.x + offset.dx + gridInfo.bgRect.width, 72) - x;
      int h = Unit.convertUnitToPixel(gridInfo.bgRect.y - top + offset.dy + gridInfo.bgRect.height, 72) - y;

      if (showBorder || gridInfo.fillColor != null)
      {
        // add gridbox along with x, y, width, hight and color for each grid
        gridBoxes.add(new GridBox(x + marginLeft, y + marginTop, w, h, gridInfo.fillColor));
      }
    }

    Enumeration iterator = gridBoxes.boxesByX.elements();

    while (iterator.hasMoreElements())
    {
      Vector column = (Vector) iterator.nextElement();

      bgCount = column.size();

      while (--bgCount >= 0)
      {
        // now, retrieve each grid
        GridBox grid = (GridBox) column.elementAt(bgCount);

        if (grid.fillColor != null)
          pdfWriter.fillRect(grid.x, grid.y, grid.width, grid.height, grid.fillColor);

        // A cell outline, 1 point wide, is drawn only when the crosstab has a border colour that
        // differs from the cell's fill.
        if (borderColor != null && !borderColor.equals(grid.fillColor))
          pdfWriter.drawRect(grid.x, grid.y, grid.width, grid.height, 1, 1, borderColor);
      }
    }

    Vector children = tab.getChildren();

    objCount = children.size();
    while (--objCount >= 0)
    {
      JRObjectResult child = (JRObjectResult) children.elementAt(objCount);

      // Every crosstab child is treated as a DSField.
      DSField field = (DSField) child;

      drawField(field, nestLevel, top, null);
    }

    offsetStack.pop();
  }
  
  void drawPicture(DSPicture pic, int nestLevel, int top)
  {
    // Draws a plain picture at the size ImageTools scaled it to; nothing is drawn when no image
    // comes back. Unlike drawFramedPicture, it adds no border and does not add one more nesting
    // level.
    Dimension imgsize = new Dimension();
    
    Image img;    
    img = ImageTools.getClipScaleImage (pic, imgsize, new Container());
    if (img != null)
    {
      Offset offset = (Offset) offsetStack.peek();
      
      int unitX = pic.getX() + offset.dx + nestLevel;
      int unitY = getYOffset(pic, top) + offset.dy;
      int x = marginLeft + Unit.convertUnitToPixel(unitX, 72);
      int y = marginTop + Unit.convertUnitToPixel(unitY, 72);

      int tempX = img.getWidth(null);
      int tempY = img.getHeight(null);
      
      drawImage(img, x, y, Unit.convertUnitToPixel(imgsize.width, 72), Unit.convertUnitToPixel(imgsize.height, 72));
    }
  }

  /** 
   * This method will draw the field and generate the link according to the link condition.
   * If it needs to display in different local file, add the parameter as the filename of the local PDF file. 
   */
  void drawField(DSField field, int nestLevel, int top, String localLinkFilename)
  {
    // The frame is drawn first so the text sits on the background, then the text, then the links
    // over the same box.
    Offset offset = (Offset) offsetStack.peek();

    int x = marginLeft + (int) Unit.convertUnitToPixel((double) (field.getX() + offset.dx + nestLevel), 72);
    int y = marginTop + (int) Unit.convertUnitToPixel((double) getYOffset(field, top) + offset.dy, 72);
    // Adding 0.2 before truncation rounds widths ending at .8 or more up, and subtracting 0.55
    // shaves the height. For example, 10.85 gives width 11 and height 10.
    int w = (int) (Unit.convertUnitToPixel((double) field.getWidth(), 72) + 0.2);
    int h = (int) (Unit.convertUnitToPixel((double) field.getHeight(), 72) - 0.55);

    // Zero-size fields are skipped entirely, links included.
    if (w < 1 || h < 1)// non-visible component.
      return;
    
    Rectangle drawRect = drawFieldFrame(field, new Rectangle(x, y, w, h));
    
    ExportTextStyle textStyle = getTextStyle(field);
    
    String text = field.toString();
       
    // buildTextLines may draw a barcode itself and return no lines.
    writeText(drawRect, buildTextLines(field, nestLevel, top, text, drawRect, textStyle), textStyle.font, 
            textStyle.foreground, textStyle.underline, textStyle.strikeout, textStyle.alignment, textStyle.embedded, textStyle.isTrueType);

    drawFieldLinks (field, localLinkFilename, x, y, w, h);
  } 

  /**
   * 
   * @return true if isArabicChar or isHebrewChar returns true
   */
  boolean isBidiChar(char c)
  {
    return isArabicChar(c) || isHebrewChar(c);
  }

  boolean isHebrewChar(char c)
  {
    // Tests the Unicode Hebrew block, U+0590 to U+05FF.
    return c >= 1424 && c < 1536;
  }

  // font faces starting with '*' are embedded fonts
  private static boolean isEmbeddedFontFace(String fontface)
  {
    if (fontface.charAt(0) != '*')
      return false;
    return true;
  }
  
  /**
   * render the frame of DSField.
   * this routine will draw the
   * background, border, shadow, and pattern of the field. then calculate
   * the draw rectangle of the text, e.g. the frame of the field shrinked
   * by the thickness of the border.
   * @param field the DSField
   * @param r the frame rect
   * @return the draw rectangle ready for render text.
   */
  private Rectangle drawFieldFrame(DSField field, Rectangle r)
  {
    Rectangle drawRect = new Rectangle(r);
   
    ExportRectangleStyle rectStyle = getRectangleStyle(field);
    int[] styles = rectStyle.borderStyle;
    int width = rectStyle.borderWidth;
    // The text rectangle is shrunk by the drawn edges, three widths for a double line.
    insetByBorders(drawRect, width, styles);

   /**
    * 1. draw the background color to the drawRect. if there is shadow, inset
    *    the background. otherwise use full rectangle.
    * 2. draw the border using the rectangle r.
    * 3. draw the pattern inside r, shrunk by the border and the shadow.
    */
    if (rectStyle.background != null)
    {
      if (rectStyle.hasShadow)
      {
        // With a shadow, the fill stops PDFConstants.shadow short of the right and bottom.
        pdfWriter.fillRect(drawRect.x, drawRect.y, drawRect.width - PDFConstants.shadow, drawRect.height - PDFConstants.shadow, rectStyle.background);
      }
      else
        pdfWriter.fillRect(drawRect, rectStyle.background);
    }
    
    drawBorder(r, null, rectStyle.borderColor, width, styles[0], styles[1], styles[2], styles[3], 
        rectStyle.hasShadow, rectStyle.hasShadow, rectStyle.hasShadow, rectStyle.hasShadow, 
        rectStyle.shadowColor, PDFConstants.shadow);
       
    int patternStyle = ((Integer) field.getPropertyByName("PatternStyle").getObject()).intValue();

    if (patternStyle != 0)
    {
      int x = r.x, y = r.y, w = r.width, h = r.height;
      int hT = width, hB = width, hL = width, hR = width;
      
      // These insets mirror insetByBorders: width 2 with a double top gives hT 6.
      if (rectStyle.totalLineStyle > 0)
      {
        // calculate the top, bottom, left, right according to linestyle (5 is a double line)
        if (styles[0] == 5)
          hT = width * 3;
        if (styles[1] == 5)
          hL = width * 3;
        if (styles[2] == 5)
          hB = width * 3;
        if (styles[3] == 5)
          hR = width * 3;
       
        x += hL;
        y += hT;
        w -= hL + hR; 
        h -= hT + hB;
      }
      
      // shrink the shadow out of the drawing rectangle.
      if (rectStyle.hasShadow)
      {
        w -= PDFConstants.shadow;
        h -= PDFConstants.shadow;
      }
      
      Color patternColor = (Color) field.getPropertyByName("PatternColor").getObject();
      drawPattern(new Rectangle(x, y, w, h), patternColor, patternStyle);
    }
    return drawRect;
  }
  
  private void writeText(Rectangle r, String s, Font f, Color fg, boolean underline, boolean strike, int alignment, boolean embed, boolean isEmbedded)
  {
    // Wraps one string as a one-line list.
    Vector temp = new Vector();
    temp.addElement(s);
    
    writeText(r, temp, f, fg, underline, strike, alignment, embed, isEmbedded);
  }
  
  private void writeText(Rectangle r, Vector textLines, Font f, Color fg, boolean underline, boolean strike, int alignment, boolean embed, boolean isEmbedded)
  {
    // Writes lines into r and skips everything when fg is null. Alignment codes place the block
    // vertically and each line horizontally, and lines stop once the next one would start below r.
    // getBaseFont must run for each line right before drawString, because drawString draws the
    // runs and fonts that call leaves in textSegments and segmentFonts.
    if (fg != null)
    {
      pdfWriter.setFont(f, embed);
      //write text to current content
        FontMetrics fmetrics = PDFWriter.getFontMetrics(f);

        int leading = fmetrics.getLeading();      
        int fontHeight = fmetrics.getHeight();
        int fontAscent = fmetrics.getAscent();

        int maxLine = textLines.size();
        int startY = r.y;

        // handle vertical align
        switch (alignment)
        {
          case 4:
          case 5:
          case 6:
          case 11: // middle
          {
            // Example: height 40 with two lines of height 12 and leading 2 starts 10 below r.y.
            startY += (r.height - (maxLine * fontHeight))/2 + leading;
            break;
          }
          case 7:
          case 8:
          case 9:
          case 12: // bottom
            startY += r.height - (maxLine * fontHeight) + leading;
            break;
          default:
            break;
        }

      for (int lineCount = 0; lineCount < maxLine && (startY <= r.y + r.height); lineCount++)
      {
        // y is the baseline, and the next line starts at the baseline plus the rest of the font
        // height below it.
        int y = startY + fontAscent;
        
        startY = y + (fontHeight - fontAscent);  

        // Lines whose baseline is at or above the page top are skipped but still use up their
        // space.
        if (y <= 0)
          continue;          
          
        String s = (String)textLines.elementAt(lineCount);
        
        // Empty lines are skipped but keep their space.
        if (s == null || s.length() == 0)
          continue;
         
        int x = r.x;
        BaseFont baseFont =
            getBaseFont(s, f, embed, isEmbedded);
         
        // The line is measured with the single font getBaseFont returns, which for mixed text is
        // the first wide run's font.
        int textWidth = (int) baseFont.getWidthPoint(s, f.getSize2D());
         
        // handle horizontal offset
        switch (alignment)
        {
          case 2:
          case 5:
          case 8: // center
            x += (r.width - textWidth) / 2;
            break;

          case 3:
          case 6:
          case 9: // right
            x += r.width - textWidth;
            break;
            
          default:
            break;
        }
             
        pdfWriter.drawString(this.segmentFonts, 
                             this.textSegments, x, y, fg);
        // The line thickness scales with the font size (plus 2 when bold) and is at least 1.
        int underLineWidth = Math.max(Unit.convertTwoRes(f.getSize() + (f.isBold() ? 2 : 0), 72, Unit.getResolution())/10, 1);


        if (underline)
        {
          // The underline sits 2 below the baseline and is moved up when needed to stay inside r.
          if (y + 2 + underLineWidth <= r.height + r.y)
            pdfWriter.fillRect(x, y + 2, textWidth, underLineWidth, fg);
          else
            pdfWriter.fillRect(x, r.height + r.y - underLineWidth, textWidth, underLineWidth, fg);
        }

        if (strike)
        {
          // The strike-through goes half the ascent above the baseline.
          pdfWriter.fillRect(x, y - (fmetrics.getAscent() / 2) + 1, textWidth, underLineWidth, fg);          
        }
      }
    }
  }

  /**
   * draw table columns: the column backgrounds and a solid line at the right of
   * each column that shows its border.
   * @param columns  columns to draw in one table component
   */  
  void drawTableColumns(Vector columns, int nestLevel, Rectangle tableFrame)
  {
    // All fills come first, so a later column's fill can't cover an earlier column's right line.
    // Positions use the page-level offset plus tableFrame.x.
    DSColumn column = null;
    Object prop = null;
    int y, h, i, x, w;

    Offset offset = (Offset) offsetStack.elementAt(0);
    
    y = tableFrame.y;
    h = tableFrame.height;

    for (i = 0; i < columns.size(); i++)
    {
      column = (DSColumn)columns.elementAt(i);
      
      x = Unit.convertUnitToPixel(column.getX() + offset.dx + nestLevel, 72) + tableFrame.x;
      w = Unit.convertUnitToPixel(column.getWidth(), 72);

      prop = column.getPropertyByName("Background").getObject();

      if (prop != null)      
        pdfWriter.fillRect(x, y, w, h, (Color)prop);
    }
    
    for (i = 0; i < columns.size(); i++)
    {
      column = (DSColumn)columns.elementAt(i);
      
      x = Unit.convertUnitToPixel(column.getX() + offset.dx + nestLevel, 72) + tableFrame.x;
      w = Unit.convertUnitToPixel(column.getWidth(), 72);

      boolean showBorder = ((Boolean) column.getPropertyByName("ShowBorder").getObject()).booleanValue();

      // The border is a single black line on the column's right edge.
      if (showBorder)
        pdfWriter.drawLine(x + w, y, x + w, y + h, 1, 1, Color.black);
    }
  }

  /**
   * @return the group name formatted by the group mask of the group
   */
  private String getGroupName(DSLeafGroup group)
  {
    String groupMask = group.getGroupModel().getGroupMask();
    // A null mask is handled like an empty one.
    if (groupMask == null)
      groupMask = "";

    StringBuffer buffer = new StringBuffer(groupMask.length());

    if (groupMask.length() > 0)
    {
      // every '%' stands for the group name, "\%" for a literal '%'
      for (int pos = groupMask.indexOf("%"); pos > -1; pos = groupMask.indexOf("%"))
      {
        // Example: mask "100\% %" with name "East" gives "100% East"; the escaped '%' drops its
        // backslash and the other '%' takes the name.
        boolean escaped = pos > 0 && groupMask.charAt(pos - 1) == '\\';
        try
        {
          if (escaped)
            buffer.append(groupMask.substring(0, pos - 1) + '%');
          else
            buffer.append(groupMask.substring(0, pos) + group.getEncodedGroupName(this.communicator.getEncoding()));
        }
        catch (Exception e)
        {
          if (escaped)
            buffer.append(groupMask.substring(0, pos - 1) + '%');
          else
            buffer.append(groupMask.substring(0, pos) + "NULL");
        }
        groupMask = groupMask.substring(pos + 1);
      }
      buffer.append(groupMask);
      return buffer.toString();
    }

    String name;
    try
    {
      // Without a mask, the label is the name, prefixed by the group-by value and ": " when there
      // is one.
      name = group.getGroupBy() == null ? group.getEncodedGroupName(this.communicator.getEncoding())
          : group.getGroupBy() + ": " + group.getEncodedGroupName(this.communicator.getEncoding());
    }
    catch (Exception e)
    {
      name = "NULL";
    }
    return name;
  }

  private void waitForEngine()
  {
    // Waits in 500 ms steps on the communicator's monitor until the engine reports finished. wait
    // releases the monitor meanwhile, and an interrupt is logged and the waiting continues.
    synchronized (this.communicator)
    {
      while (!this.communicator.isEngineFinished())
      {
        try
        {
          this.communicator.wait(500L);
        }
        catch (InterruptedException e)
        {
          if (logger.isErrorEnabled())
            logger.error("", e);
        }
      }
    }
  }
    
  private void drawPattern(Rectangle r, Color patternColor, int patternStyle)
  {        
    // Maps pattern styles to hatching: 1 is fine diagonal (spacing 2), 2 horizontal, 3 vertical, 4
    // both (spacing 6), and 5 wide diagonal. A null colour or any other style draws nothing.
    if (patternColor != null)
    {
      switch (patternStyle)
      {
        case 1:
          drawDiagonalPattern(r, 2, patternColor);
          break;
        case 2:
          drawLinePattern(r, 6, 1, patternColor); // horizontal lines
          break;
        case 3:
          drawLinePattern(r, 6, 2, patternColor); // vertical lines
          break;
        case 4:
          drawLinePattern(r, 6, 3, patternColor); // both
          break;
        case 5:
          drawDiagonalPattern(r, 6, patternColor);
          break;
        default:
          break;
      }
    }
  }
    
  // horvLine: bit 1 draws horizontal lines, bit 2 vertical lines
  private void drawLinePattern(Rectangle r, int width, int horvLine, Color color)
  {
    // Lines start width - 1 in from the near edge and step by width through the far edge. For
    // example, x 0, width 30 and spacing 6 give lines at 5, 11, 17, 23 and 29.
    int left = r.x;
    int right = r.x + r.width;
    int top = r.y;
    int bottom = r.y + r.height;

    if ((horvLine & 1) != 0)
    {
      for (int y = top + width - 1; y < bottom + 1; y += width)
        pdfWriter.drawLine(left, y, right, y, 1, 1, color);
    }

    if ((horvLine & 2) != 0)
    {
      for (int x = left + width - 1; x < right + 1; x += width)
        pdfWriter.drawLine(x, top, x, bottom, 1, 1, color);

    }
  }

  public boolean isVectorExportChart()
  {
    return this.vectorExportChart;
  }

  public void setPages (int[] pages)
  {
    this.pages = pages;
  }
    
  public int[] getPages ()
  {
    return pages;   
  }
    
  /**
   * Check if the field has any font override properties
   * @param interested field
   * @return true if has
   */
  private boolean hasFontOverride(DSField field)
  {
    // A true result keeps the field's style out of textStyleCache, so other fields sharing the
    // template don't inherit its overrides.
    return isPropertyChanged(field, "FontFace") || isPropertyChanged(field, "FontSize")
      || isPropertyChanged(field, "Italic") || isPropertyChanged(field, "Bold")
      || isPropertyChanged(field, "Foreground") || isPropertyChanged(field, "StrikeOut")
      || isPropertyChanged(field, "Underline") || isPropertyChanged(field, "Alignment");
  }

  public static float getWidth(Object font, String s, float fontSize)
  {
    // Returns the width in points of s, where font must be a BaseFont.
    return ((BaseFont) font).getWidthPoint(s, fontSize);
  }
   
  private Stack exportToFiles() 
  {
    // Runs a file export: init, page setup, the main pages through exportPages, then the
    // drill-down files through exportGroupFiles, which relies on drillDownPages filled while the
    // main pages were drawn. The communicator is switched to Unit's resolution for the run. It
    // returns the written file names, and any Throwable is rethrown unchecked.
    try
    {
      this.init();
      
      Color background = null;
      String encoding;
      int tmpReso = this.communicator.getResolution();
      this.communicator.setResolution(Unit.getResolution());
      encoding = this.communicator.getEncoding();
      Stack exportedFiles = new Stack();
      
      try
      {
        this.templates = new Vector();
        this.offsetStack = new Stack();
        this.pageIndexStack = new IntStack();
      
        // get the page setup info
        readPageSetup();
        background = this.communicator.getHeaderInfo(0).background;
        this.embFonts = this.communicator.getHeaderInfo(0).getEmbFonts();
        this.rootLabel = this.communicator.getHeaderInfo(0).getRootLabel();

        exportPages(background, encoding, exportedFiles);        
        
        exportGroupFiles(background, encoding, exportedFiles);      
      }
      catch (java.io.IOException e)
      {
        // The catch blocks restore the old resolution before rethrowing.
        this.communicator.setResolution(tmpReso);
        throw e;
      }
      catch (com.lowagie.text.DocumentException e)
      {
        this.communicator.setResolution(tmpReso);
        throw e;
      }
      finally
      {
        // The writer is disposed again only if its document is still set. This covers paths that left
        // through an exception before the normal dispose.
        if (this.pdfWriter != null && this.pdfWriter.document != null)
          this.pdfWriter.dispose();
        
        // The caches are dropped at the end of every export, whether it succeeded or failed.
        this.rectStyleCache = null;
        this.textStyleCache = null;
      }
      
      return exportedFiles;
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  private void renameFile(String oldFname, String newFname)
  {
    // Renames through File.renameTo, whose boolean result is not read.
    File oldFile = new File(oldFname);
    File newFile = new File(newFname);

    if (oldFile != null)
      oldFile.renameTo(newFile);
  }
  
  private ExportRectangleStyle getRectangleStyle(DSField field)
  {
    // Returns the frame style of a field, shared by all fields of the same template. A field with
    // border overrides gets a fresh style that is not cached.
    DSTemplatible template = field.getTemplate();
    Object styleStuff = this.rectStyleCache.get(template);
    
    if (styleStuff != null)
    {
      return (ExportRectangleStyle) styleStuff;
    }
    
    int[] lineStyle;        
    
    lineStyle = new int[4];        
    int     totalLineStyleTmp = 0, count = lineStyle.length;
    int lineWidth;
    boolean hasShadow;
    Color backgroundColor, shadowColor;
    
    // get line style for the rect object
    while (--count >= 0)
    {
      lineStyle[count] = ((Integer) field.getPropertyByName(BORDERLINENAME[count]).getObject()).intValue();
      totalLineStyleTmp += lineStyle[count];
    }

    // get the shadow border style
    hasShadow = ((Boolean) field.getPropertyByName("Shadow").getObject()).booleanValue();      
    // get the bg color
    backgroundColor = (Color) field.getPropertyByName("Background").getObject();
    // get the border style in advance
    lineWidth = Unit.convertUnitToPixel(
        ((Integer) field.getPropertyByName("BorderWidth").getObject()).intValue(), 72);
    // get the border colors
    Color borderColor = (Color) field.getPropertyByName("BorderColor").getObject();
    // get the shadow color
    shadowColor = (Color) field.getPropertyByName("ShadowColor").getObject();
  
    
    ExportRectangleStyle rectStyle = new ExportRectangleStyle(backgroundColor, lineWidth, lineStyle, borderColor, totalLineStyleTmp);
    rectStyle.setShadow(hasShadow, shadowColor);
    
    if (!this.hasBorderOverride(field))
      this.rectStyleCache.put(template, rectStyle);

    return rectStyle;
  }
  
  private static int getFontStyle(String fontFace)
  {
    // -1 means the face has no style of its own: either it is not an embedded '*' face or FontSets
    // does not treat it as TrueType.
    if (isEmbeddedFontFace(fontFace) && FontSets.isTrueType(fontFace))
    {
      return FontSets.getTrueTypeFontStyle(fontFace);
    }
    
    return -1;
  }
  
  void drawSectionBackground(DSSection section, int nestLevel, int contentTop)
  {
    // Fills a visible section's background. When ShowBottomLine is set, it also queues a black
    // 1-point line along the bottom edge, running the table width if a table was seen and the
    // section width otherwise.
    int x, y;
    Propertiable prop = section.getPropertyByName("Invisible");
    boolean isInvisible = prop == null ? false : ((Boolean)prop.getObject()).booleanValue();
    
    if (!isInvisible)
    {
      Offset offset = (Offset) offsetStack.peek();
      
      x = marginLeft + Unit.convertUnitToPixel(section.getX() + offset.dx + nestLevel, 72);
      y = marginTop + Unit.convertUnitToPixel(getYOffset(section, contentTop) + offset.dy, 72);
      int w = Unit.convertUnitToPixel(section.getWidth(), 72);
      int h = Unit.convertUnitToPixel(section.getHeight(), 72);

      Color color = (Color) section.getPropertyByName("Background").getObject();
      // before draw those children in sections, we need to draw the background
      if (color != null)
        pdfWriter.fillRect(x, y, w, h, color);
      
      Propertiable showBottomLineProp = section.getPropertyByName("ShowBottomLine");
      boolean showBottomLine  = showBottomLineProp == null ? false : ((Boolean) showBottomLineProp.getObject()).booleanValue();
      
      if (showBottomLine)
      {
          // the line spans the table width if the page has a table
          int rX1 = 0, rX2 = 0, rY1 = 0, rY2 = 0;
          int leftX, leftY, rightX, rightY;
          rY2 = rY1 = (y + h);
          
          if (this.hasTable)
          {
            rX2 = rX1 = x + this.tableWidth;
          }
          else
          {
            rX2 = rX1 = x + w;
          }

          leftX = x;
          rightX = rX2;
          leftY = rY1;
          rightY = rY2;

          // In this type 22 entry, the last two coordinates are the end point, not a size.
          this.borderInfos.addElement(new GeoBdrInfo (leftX, leftY, rightX, rightY, 22, Color.black, 1, 1, -1, -1, -1));
      }      
    }
  }
  
    
  public ExportToPDF(Communicator communicator,String path) {
        // The path constructors chain to the full one, defaulting to margins on, compression -1,
        // no group tree and no drill-down files.
        this(communicator, path, false, -1, false, false, false);
    }
    
    public ExportToPDF(Communicator communicator, String path, boolean noMargin){
        this(communicator, path, noMargin, -1, false, false, false);
    }
    
    public ExportToPDF(Communicator communicator, String path, boolean noMargin, int compression){
        this(communicator, path, noMargin, compression, false, false, false);
    }
    
    public ExportToPDF(Communicator communicator, String path, boolean noMargin, int compression, boolean noCompression){
        this(communicator, path, noMargin, compression, noCompression, false, false);
    }
  	
    public ExportToPDF(Communicator communicator, String path, boolean noMargin, int compression, boolean noCompression, boolean generateCTTree, boolean groupFiles){
        this(communicator, path, noMargin, compression, noCompression, generateCTTree, groupFiles, null);
    }
    
    public ExportToPDF(Communicator communicator, String path, boolean noMargin, int compression, boolean noCompression, boolean generateCTTree, boolean groupFiles, String password)
    {
      this.communicator = communicator;
      // The ".pdf" ending added here is what the derived names later cut off.
      this.outputPath = this.ensurePdfExtension(path);
      
      this.noMargin = noMargin;
      // A percentage from 0 to 100 is stored as 100 minus it, so 30 becomes 70; any other value
      // becomes -1.
      this.compression = (compression < 0 || compression > 100) ? -1 : 100-compression;
      
      // noCompression overrides any percentage.
      if (noCompression)
        this.compression = -1;
      
     
      this.groupTreeEnabled = generateCTTree;
      
      this.groupFiles = groupFiles;
      this.password = password;
    }

    /**
     * Constructor that also sets the pages and page ranges to export
     */
    public ExportToPDF(Communicator communicator, String path, boolean noMargin, int compression, boolean noCompression, boolean generateCTTree, boolean groupFiles, String password, int[] pages, int[][]ranges)
    {
      this(communicator, path, noMargin, compression, noCompression, generateCTTree, groupFiles, password);
      // Set after chaining, so the page selection is the only difference from the eight-argument
      // constructor.
      this.pages = pages;
      this.pageRanges = ranges;
    }

    
  public ExportToPDF(Communicator communicator, OutputStream outputStream)
  {
    // The stream constructors chain to the seven-argument one, which leaves outputPath null so
    // that publish streams.
    this(communicator, outputStream, false, -1, false, false);
  }

  public ExportToPDF(Communicator communicator, OutputStream outputStream, boolean noMargin)
  {  
    this(communicator, outputStream, noMargin, -1, false, false);
  } 
  
  public ExportToPDF(Communicator communicator, OutputStream outputStream, boolean noMargin, int compression)
  {
    this(communicator, outputStream, noMargin, compression, false, false);
  } 
  
  public ExportToPDF(Communicator communicator, OutputStream outputStream, boolean noMargin, int compression, boolean noCompression, boolean generateCTTree)
  {
    this(communicator, outputStream, noMargin, compression, noCompression, generateCTTree, null);        
  }
  
  public ExportToPDF(Communicator communicator, OutputStream outputStream, boolean noMargin, int compression, boolean noCompression, boolean generateCTTree, String password)
  {
    this.communicator = communicator;
    this.outputStream = outputStream;
    
    this.noMargin = noMargin;    
    this.compression = (compression < 0 || compression > 100) ? -1 : 100-compression;
        
    if (noCompression)
      this.compression = -1;
 
 
    this.groupTreeEnabled = generateCTTree;
    // Drill-down files need file names, so a stream export never writes them.
    this.groupFiles = false;

    this.password = password;
  }
  
  /**
   * Constructor that also sets the pages and page ranges to export
   */
  public ExportToPDF(Communicator communicator, OutputStream outputStream, boolean noMargin, int compression, boolean noCompression, boolean generateCTTree, String password, int[] pages, int[][]ranges)
  {
    this(communicator, outputStream, noMargin, compression, noCompression, generateCTTree, password);
    this.pages = pages;
    this.pageRanges = ranges;
  }

  private void exportToStream() 
  {
    // Writes every selected page into outputStream through one PDFWriter, then the group tree,
    // then disposes the writer. It waits for the engine, switches the communicator to Unit's
    // resolution, and sets the bidi flags again after init.
    try
    {
      this.init();

      Color background = null;
      String encoding;
      this.waitForEngine();
      int tmpReso = this.communicator.getResolution();
      this.communicator.setResolution(Unit.getResolution());
      encoding = this.communicator.getEncoding();

      isArabic = this.communicator.getLocale().
          getLanguage().equals(new Locale("ar", "", "").getLanguage());
      needsBidi = isArabic || this.communicator.getLocale().
                  getLanguage().equals(new Locale("iw", "", "").getLanguage());

      if (needsBidi)
      {
        initBidiTables();
      }

      try
      {
        this.templates = new Vector();
        this.offsetStack = new Stack();
        this.pageIndexStack = new IntStack();

        this.communicator.getPhysicalTotalPageNum();

        // get the page setup info
        readPageSetup();
        background = this.communicator.getHeaderInfo(0).background;
        this.embFonts = this.communicator.getHeaderInfo(0).getEmbFonts();
        this.rootLabel = this.communicator.getHeaderInfo(0).getRootLabel();
        this.pdfExt = new PdfExt();
        this.pdfWriter = new PDFWriter(this.pdfExt, this.outputStream, new Dimension(this.pageWidth, this.pageHeight), this.compression, background, this.password);

        this.pdfWriter.setEncoding(encoding);
        // The page-level offset at the bottom of the stack, which drawPage and drawShape read with
        // elementAt(0).
        this.offsetStack.push(new Offset(0, 0));      
        this.ce = new CommEnumeration(this.communicator);
        this.currentPageNum = 1;
        int physicalTotalPageNum = this.communicator.getPhysicalTotalPageNum();
        int counter = 0;
        
        // counter counts every page, excluded ones included, while currentPageNum counts only
        // drawn pages.
        while (this.ce.hasMoreElements())
        {
          counter ++;
          if ((this.pages != null || this.pageRanges != null ) &&
              this.isPageExcluded(counter))
          {
            this.ce.nextElement();
            continue;
          }
            
          // The page background is painted before the page content.
          if (background != null)
            this.pdfWriter.fillRect(0, 0, this.pageWidth, this.pageHeight, background);
          
          this.drawPage((DSPage) this.ce.nextElement());

          // No new page is started after the last physical page.
          if (this.currentPageNum < physicalTotalPageNum)
            this.pdfWriter.newPage();

          ++ this.currentPageNum;
        }
        
        // The outline is written before dispose closes the document.
        this.writeGroupTree();
                
        this.pdfWriter.dispose();
      }
      catch (java.io.IOException e)
      {
        this.communicator.setResolution(tmpReso);
        throw e;
      }
      catch (com.lowagie.text.DocumentException e)
      {
        this.communicator.setResolution(tmpReso);
        throw e;
      }
      finally
      {
        // Disposes again only while the writer's document is still set, which covers exits through
        // an exception.
        if (this.pdfWriter != null && this.pdfWriter.document != null)
          this.pdfWriter.dispose();
        
        this.rectStyleCache = null;
        this.textStyleCache = null;
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
   

  /**
   * PDF export Drill-Through
   * @return the page number in the current report where the field links to, or -1.
   */
  int getPageNumber (Communicator currentComm, DSField field)
  {
    // Follows the field's link: its linked communicator and link condition give a page inside that
    // communicator, which the other overload turns into a page of the whole output.
    int targetPage = -1;
    int commIndex = field.getLinkComm();
    if (commIndex != -1) // if the page is specified to link to
    {
      Communicator linkedComm = currentComm.getLinkedComm(commIndex);
      if (linkedComm != null)
      {
        int condition     = field.getLinkCondition();
        int linkedPage = linkedComm.getLinkedPage(condition);
        if (linkedPage >= 0)
          targetPage = getPageNumber(currentComm, commIndex, linkedPage);
      }
    }
    return targetPage;
  }

  public Stack publish() throws IOException, com.lowagie.text.DocumentException
  {
    // Entry point. It waits for the engine, then either streams and returns null when no path was
    // given, or writes files and returns their names, drill-down files included. Checked
    // exceptions from iText or I/O pass through rethrow.
    this.waitForEngine();
    
    if (outputPath == null)
    {
      exportToStream();
      return null;
    }
    
    return exportToFiles();
  }

  int getPageNumber(Communicator currentComm, int currIndex, int targetPage)
  {
    // Turns a page inside a linked communicator into a page of the whole output by adding the page
    // counts of the communicators the tree iterator visits before reaching it, starting from this
    // export's communicator. For example, a first communicator of 10 pages and a linked target
    // page 2 give 12. If the wanted communicator is never met, the sum of all counts is added.
    if (currIndex != -1 || targetPage != -1)
    {
      TreeIterater iterater = new TreeIterater(new CommNode(this.communicator), false);
      Communicator wantedComm = currentComm.getLinkedComm(currIndex);
      CommNode node;
            
      while ((node = (CommNode) iterater.next()) != null)
      {
          Communicator comm = node.getComm();

          if (comm == wantedComm)
            return targetPage;
          
          targetPage += comm.getPageNum();
      }
    }
    return targetPage;
  }

 // 5 is a double border line, which takes three times the width
 void insetByBorders(Rectangle r, int width, int[] styles)
 {
   // Example: r (0,0,100,50) with width 2, a double top and a single left becomes (2,6,98,44).
   if (styles[0] != 0)
   {
     if (styles[0] == 5)
     {   
       r.y += 3*width;
       r.height -= 3*width;
     }
     else
     {
       r.y += width;
       r.height -= width;
     }
   }
   if (styles[1] != 0)
   {
     if (styles[1] == 5)
     {
       r.x += 3*width;
       r.width -= 3*width;
     }
     else
     {
       r.x += width;
       r.width -= width;
     }
   }
   if (styles[2] != 0)
   {
     if (styles[2] == 5)
       r.height -= 3*width;
     else 
       r.height -= width;
   }
   if (styles[3] != 0)
   {
     if (styles[3] == 5)
       r.width -= 3*width;
     else
       r.width -= width;
   }
 }

 
 void drawBarcode(DSBarcode obj, int nestLevel, int top)
 {
   // Draws a barcode field either as a raster image, when vectorExportChart is false, or as vector
   // drawing into a PDF Graphics2D.
   int x, y;
   Offset offset = (Offset) offsetStack.peek();

   x = Unit.convertUnitToPixel(obj.getX() + offset.dx, 72) + this.marginLeft;
   y = Unit.convertUnitToPixel(getYOffset(obj, top) + offset.dy, 72) + this.marginTop;

   int w = Unit.convertUnitToPixel(obj.getWidth(), 72);
   int h = Unit.convertUnitToPixel(obj.getHeight(), 72);
   Rectangle r = obj.getBounds();
   JReportBarcode barcode = new JReportBarcode();
   barcode.setBounds(r);
   barcode.setProperty(obj);

   if (!this.vectorExportChart)
   {
     Image image = null; 
     image = HeadlessHelper.createImage(r.width, r.height);
     if (image != null)
       barcode.paint(image.getGraphics());
     
     drawImage(image, x, y, w, h);
   }
   else // export as vector graphics.
   {     
     Graphics2D g2D = this.pdfWriter.getGraphics(this.pageWidth > r.width ? this.pageWidth : r.width, this.pageHeight > r.height ? this.pageHeight : r.height);
     AffineTransform af = new AffineTransform();
     // Scaling by 0.75 and translating by 4/3 of the position cancel, so the barcode's origin
     // lands at (x, y) while its drawing shrinks to three quarters; (x*4)/3 is integer division.
     af.scale(0.75, 0.75);
     af.translate((x * 4) / 3, (y * 4) / 3);
     g2D.setTransform(af);
     barcode.setIsExportToPDF(true);
     barcode.paint(g2D);
     g2D.dispose();
   }
 }
 
 private void fillBackground(JRVisiableResult comp, int nestLevel, int contentTop)
 {
   // fill the component with its background color if it has one
   Color bkgColor = (Color) comp.getPropertyByName("Background").getObject();

   if (bkgColor != null)
   { 
     Offset offset = (Offset) this.offsetStack.peek();
     
     int x = this.marginLeft + Unit.convertUnitToPixel(comp.getX() + offset.dx + nestLevel, 72);
     int y = this.marginTop + Unit.convertUnitToPixel(getYOffset(comp, contentTop) + offset.dy, 72);
     int w = Unit.convertUnitToPixel(comp.getWidth(), 72);
     int h = Unit.convertUnitToPixel(comp.getHeight(), 72);

     this.pdfWriter.fillRect(x, y, w, h, bkgColor);
   }
 
 }
 
 private void drawFieldLinks (DSField field, String localLinkFilename, int x, int y, int w, int h)
 {
   // Adds at most one page or URL link and, for drill-down fields, a file link over the field's
   // box. A missing EnableHyperlinkOnPDF property leaves links on.
   boolean enableHyperlink = true;
   if (field.getPropertyByName("EnableHyperlinkOnPDF")!=null) {
     enableHyperlink = (Boolean)field.getPropertyByName("EnableHyperlinkOnPDF").getObject();
   }
   
   if(enableHyperlink)
   {
     int targetPage;
 
     if (ce != null)
     {
       targetPage = this.getPageNumber(ce.getCurrentCommunicator(), field);
     }
     else 
     {
       targetPage = -1;
     } 
     
     // A page inside the output wins over a URL. URL links are used only for fields without a
     // linked communicator, and only in the main output.
     if (targetPage != -1)
     {
       pdfWriter.drawLocalLink(targetPage, x, y, w, h);
     }
     else if (field.getLinkComm() == -1 && singleFile) {
       // if field has no link condition, then it is a common URL.
       String urlString = ce == null ? null : 
         ce.getCurrentCommunicator().getLinkedInfo(field.getLinkCondition());
       if (urlString != null)
         pdfWriter.drawURLLink(urlString, x, y, w, h);
     }
 	   
     if (localLinkFilename != null)
     {
       // Only the file name is linked, without a directory; the drill-down files are written with
       // outputPath's prefix, so they sit beside the main file.
       String idPiece = new File(localLinkFilename).getName();
       pdfWriter.drawFileLink(idPiece, x, y, w, h);
     }
   }
 }
 
 private Vector buildTextLines(DSField field, int nestLevel, int top, String text, 
		 Rectangle drawRect, ExportTextStyle style)
 {
		// Chooses how a field's text becomes lines. Text object fields give one line, and fields
		// with precomputed breaks give the lines from startLine to endLine. Barcodes are drawn
		// here and give no lines, type 260 fields with FieldType 14 break after each comma, and
		// other fields wrap or stay on one line according to WordWrap.
		Vector textLines = new Vector();
       
        if (field.isTextobjFieldable()) // a field in a text object
        {    
            textLines.addElement(updateString(text, style.font, 
                style.alignment, drawRect.width, 
                true, style.embedded, style.isTrueType));
        } 
        else // common fields
        {
          int[][]linebreakPos = field.getLineBreakPos();
          if (linebreakPos != null)
          {
            int numberofLines = linebreakPos.length;
            int startLine = field.getStartLine();
            if (startLine >= 0)
            {
              String adjustedString = Painter.adjustString(text);
              
              int endLine = field.getEndLine();
              // Each break is a [start, length] pair in the adjusted text; only the field's last
              // line counts as last for justification.
              for (int i = startLine; i <= Math.min(linebreakPos.length - 1, endLine); i++)
              {
                try{
                  textLines.addElement(updateString(
                      adjustedString.substring(linebreakPos[i][0], linebreakPos[i][0] + linebreakPos[i][1]),
                      style.font,
                      style.alignment, 
                      drawRect.width,
                      (numberofLines <= 1) || i == (numberofLines - 1),
                      style.embedded, style.isTrueType));
                }
                catch (Exception e)
                {
                  // the line runs past the end of the text: take the rest
                  if(linebreakPos[i][0] <= adjustedString.length())
                    textLines.addElement(updateString(
                        adjustedString.substring(linebreakPos[i][0], adjustedString.length()),
                        style.font,
                        style.alignment, 
                        drawRect.width,
                        (numberofLines <= 1) || i == (numberofLines - 1),
                        style.embedded, style.isTrueType));

                  // The rest of the text ends the lines, and later breaks are not tried.
                  return textLines;
                } 
              }
            } 
          }
          else if (field.getObjectType() == 264) // barcode
          {
            drawBarcode((DSBarcode) field, nestLevel, top);
          }
          else if (field.getObjectType() == 260 && ((Number) field.getPropertyByName("FieldType").getObject()).intValue() 
              == 14)
          {
            // break the value after each comma
            String values = text;
            int breakIndex;
            
            // Example: "a,b,c" gives "a,", "b," and "c", with each comma kept at the end of its
            // line.
            while ((breakIndex = values.indexOf(',')) != -1)
            {            
              textLines.addElement(updateString(
                      values.substring(0, ++breakIndex), style.font, style.alignment, drawRect.width, true, style.embedded, style.isTrueType));
              
                values = values.substring(breakIndex);
            }
            
            if (values.length() > 0)
              textLines.addElement(updateString(
                      values, style.font, style.alignment, drawRect.width, true, style.embedded, style.isTrueType));
          }
          else
          {
            boolean wordwarp = ((Boolean) field.getPropertyByName("WordWrap").getObject()).booleanValue();

            if (wordwarp)
            {
              Painter.setPrecise(precise);
              // Wrapped lines skip updateString, so they get no bidi reordering or clipping here.
              Painter.layoutText(textLines, text, drawRect.width, style.font);
            }
            else
              textLines.addElement(updateString(text, style.font, style.alignment, drawRect.width, true, style.embedded, style.isTrueType));
          }
        }
       
 	 return textLines;
 }
 /**
  * 
  * @param fontSize
  * @return the size in point size
  */
 private float getFontSize(int fontSize)
 {
   // Example: 720 gives 9.0 points. The product is computed as an int before the float division.
   return fontSize * 72 / 5760.0F;
 }

  private void readPageSetup()
  {
    // init values of pageWidth, pageHeight by reading the pagesetup info from communicator
    // note the unit is convert to the pdf's(in points, 1/72 inch) accordingly.
    DataStream ds = (DataStream) this.communicator.getDataStream(0);
    // A stream flag of 1 turns on the evaluation watermark for every page.
    this.ie = ds.ie() == 1;
    this.printableArea = ds.getPrintableArea();
    Rectangle pageArea = ds.getPageArea();

    // With noMargin, both margins stay at the 0 that init set.
    if (!this.noMargin)
    {
        this.marginLeft = Unit.convertUnitToPixel(this.printableArea.x, 72);
        this.marginTop = Unit.convertUnitToPixel(this.printableArea.y, 72);
    }

    
    this.pageWidth = Unit.convertUnitToPixel(pageArea.width, 72);
    this.pageHeight = Unit.convertUnitToPixel(pageArea.height, 72);
  }

  void drawSubReport(DSSubReport obj, int nestLevel, int top)
  {
    // Draws a subreport like a small page: background, offset push, sorting of children, table,
    // section backgrounds, columns, shapes, visible sections, then the queued outlines, and
    // finally the pops. A subreport without an Invisible property is skipped. Its section list is
    // pushed on siblingStack so that shapes inside resolve their attach indexes against it.
    DSTable targetTable = null;
    Vector columns = null;
    Rectangle tableFrame = null;
    
    Propertiable prop = obj.getPropertyByName("Invisible");
    boolean isInvisible = prop == null ? true : ((Boolean)prop.getObject()).booleanValue();

    Vector hiddenSections = new Vector();
   
    if (isInvisible)
      return;
    
    fillBackground(obj, 0, 0);
    
    Offset oldOffset = (Offset) offsetStack.peek();
    Offset offset = new Offset(oldOffset, obj.getX(), getYOffset(obj, top));

    offsetStack.push(offset);
    top = obj.getStartYPos();

    if (siblingStack == null)
      siblingStack = new Stack();
    
    Vector sectList = new Vector();
    
    siblingStack.push(sectList);
    
    // draw children
    int objCount = -1;
    int objType = 0;
    Vector objs = new Vector();
    Vector children = obj.getChildren();
    
    objCount = children.size();
    while (--objCount >= 0)
    {
        JRObjectResult child = (JRObjectResult) children.elementAt(objCount);            
        objType = child.getObjectType();
        
        while (objType == 8192) // resolve references
        {
          child = ((DSReference) child).getRefData();
          objType = child.getObjectType();
        }
                         
        prop = child.getPropertyByName("Invisible");
        isInvisible = prop == null ? false : ((Boolean)prop.getObject()).booleanValue();
                          
        if (!isInvisible)
        {
          // DSGroup children join the list too, keeping indexes aligned with attach indexes, but
          // only DSSection entries are drawn.
          if ((objType & 0x200) == 0x200 || child instanceof DSGroup)
            sectList.insertElementAt(child, 0);
          else if ((objType & 0x10) == 0x10)
            objs.addElement(child);
          else if (objType == 16385)
            targetTable = (DSTable) child;
        }
        else if ((objType & 0x200) == 0x200)
        {
          // hidden sections stay in the sibling list for shape anchors but are not drawn
          sectList.insertElementAt(child, 0);
          // Hidden sections are also recorded here, so the drawing loop can skip them while they
          // keep their index.
          hiddenSections.addElement(child);
        }
    }

    int sectIdx; 
        
    if (targetTable != null)
    {
      tableWidth = Unit.convertUnitToPixel(targetTable.getWidth(), 72);
      // The table is placed with the subreport's offset.
      tableFrame = drawTableBackground(targetTable, 0, 0, (Offset) offsetStack.peek());
      columns = targetTable.getChildren();
    }
    
    sectIdx = sectList.size();
    
    while (--sectIdx >= 0)
    {
    	if (sectList.elementAt(sectIdx) instanceof DSSection)
    		drawSectionBackground((DSSection) sectList.elementAt(sectIdx), 0, top);
    }

    if (columns != null)
      drawTableColumns(columns, 0, tableFrame);
      
    sectIdx = objs.size();
    while (--sectIdx >= 0)
        drawShape((DSShape) objs.elementAt(sectIdx), nestLevel);
    
    Enumeration eObjs = sectList.elements();

    while (eObjs.hasMoreElements())
    {
        Object o = eObjs.nextElement();
        if (o instanceof DSSection)
        {
          DSSection sect = (DSSection) o;
          if (!hiddenSections.contains(sect))
            drawSection(sect, nestLevel, top);
        }
    }
    // draw border
    if (this.borderInfos != null)
    {
      // Draws every outline queued since the page began, including ones queued before this
      // subreport; drawPage draws the whole queue again at the end of the page.
      int borderInfoSz = this.borderInfos.size();
      for (int i=0;i<borderInfoSz;i++)
      {
        GeoBdrInfo curBorderInfo = (GeoBdrInfo) this.borderInfos.elementAt(i);
        drawGeoBorder(curBorderInfo);
      }
    }
    
    // The pops run in reverse order of the pushes.
    this.siblingStack.pop();
    
    offsetStack.pop();
  }

  private void exportPages(Color bkColor, String encoding, Stack exportedFiles) throws IOException, DocumentException
  {
    // Writes the main file output. Without a size limit, all selected pages go into outputPath.
    // With maxSizeofPDF set, pages go into parts "<name>_1.pdf", "<name>_2.pdf" and so on, and a
    // part is closed when its estimated size nears the limit. At the end the parts are renamed to
    // names like "<name>_1of3.pdf", or a single part back to outputPath, and the group tree is
    // written only in the unsplit case.
    try
    {
    int currentFile = 1;
    if (this.maxSizeofPDF != -1)
    {
      this.pdfExt = new PdfExt();
      this.pdfWriter = new PDFWriter(this.pdfExt, this.derivePdfName(this.outputPath, this.FILENAME_SEPARATE + String.valueOf(currentFile)), 
          new Dimension(this.pageWidth, this.pageHeight), this.compression, bkColor, this.password);
    }
    else
    {
      this.pdfExt = new PdfExt();
      this.pdfWriter = new PDFWriter(this.pdfExt, this.outputPath, 
          new Dimension(this.pageWidth, this.pageHeight), this.compression, bkColor, this.password);
    }
    
    this.pdfWriter.setEncoding (encoding);
    this.offsetStack.push(new Offset(0, 0));      
    this.ce = new CommEnumeration(this.communicator);
    this.currentPageNum = 1;
    int counter = 0;
        
    int physicalTotalPageNum = this.communicator.getPhysicalTotalPageNum();
    
    int fileSize = 0;
    int prevIncrement = 0;
    int incrementPerPage = 4096;
    int sizeBound = 0;  

    // The limit is in kilobytes of 1000 bytes, so 500 gives 500000.
    if (this.maxSizeofPDF != -1)
    {
      // determine the number of bytes allowed in one pdf file
      sizeBound = this.maxSizeofPDF * 1000 * 1;
    }
    
    while (this.ce.hasMoreElements())
    {
        counter ++;
        if ((this.pages != null || this.pageRanges != null ) &&
            isPageExcluded(counter))
        {
          this.ce.nextElement();
          continue;
        }
        
        if (bkColor != null)
           pdfWriter.fillRect(0, 0, this.pageWidth, this.pageHeight, bkColor);
            
        drawPage((DSPage) this.ce.nextElement());
  
        if (this.currentPageNum < physicalTotalPageNum)
        {
            this.pdfWriter.newPage();
            
            // The size is checked only after pages that have a following page, so the last page
            // never opens an empty part.
            if (-1 != this.maxSizeofPDF)
            {
              // determine new pdf file
              fileSize += pdfWriter.getContentSize();
              
              // The first page sets both the running total and the per-page estimate.
              if (this.currentPageNum == 1)
              {
                prevIncrement = fileSize;
                incrementPerPage = fileSize;
              } else
              {
                // keep the largest page size seen so far
                int pageIncrement = fileSize - prevIncrement;
                
                prevIncrement = fileSize;
                
                if (incrementPerPage < pageIncrement)
                  incrementPerPage = pageIncrement;
              }              
              
              // spare 2 incrementPerPage for next page size to avoid breaking the bound by the end of the new page
              int bound = sizeBound - 2*incrementPerPage;
              // Example: a limit of 500000 and a largest page of 60000 close the part once the
              // total passes 380000.
              if (fileSize > bound)
              {
                this.pdfWriter.dispose();
                
                // The finished part's name is recorded, and the next part starts counting from
                // zero.
                exportedFiles.push(this.derivePdfName(this.outputPath, this.FILENAME_SEPARATE + String.valueOf(currentFile)));
                currentFile++;
                this.pdfExt = new PdfExt();
                this.pdfWriter = new PDFWriter(this.pdfExt, this.derivePdfName(this.outputPath, this.FILENAME_SEPARATE + String.valueOf(currentFile)), 
                    new Dimension(this.pageWidth, this.pageHeight), this.compression, bkColor, this.password); 
                this.pdfWriter.setEncoding(encoding);
                fileSize = 0;
                prevIncrement = 0;
              }
            }
        }
  
        ++ this.currentPageNum;

    }//the while cycle of pages
        

    if (-1 != this.maxSizeofPDF)
    {
      // end to last output file      
      this.pdfWriter.dispose();

      // add the last file into the exportedFiles
      exportedFiles.push(this.derivePdfName(this.outputPath, this.FILENAME_SEPARATE + currentFile));

      Object[] afterRenameTmps = exportedFiles.toArray();
      exportedFiles.clear();
      
      // rename all files according to the number of files
      for (int i=0; i < afterRenameTmps.length; i++)
      {
        String currentName = (String) afterRenameTmps[i];
        // With one part, "<name>_1.pdf" is renamed to outputPath itself.
        String newName = currentFile > 1 ? derivePdfName(currentName, this.FILENAME_OF + String.valueOf(currentFile)) : this.outputPath;
        
        renameFile(currentName, newName);

        exportedFiles.push(newName);
      }
    }
    else // normal finish case
    {
      this.writeGroupTree();
      this.pdfWriter.dispose();
      exportedFiles.push(this.outputPath);
    }    
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  private boolean hasBorderOverride(DSField field)
  {
    // Mirrors hasFontOverride for rectStyleCache: any changed border, shadow or background
    // property keeps the style uncached.
    return isPropertyChanged(field, "TopLine")
      || isPropertyChanged(field, "LeftLine") || isPropertyChanged(field, "BottomLine")
      || isPropertyChanged(field, "RightLine") || isPropertyChanged(field, "Shadow")      
      || isPropertyChanged(field, "BorderColor") || isPropertyChanged(field, "BorderWidth")
      || isPropertyChanged(field, "ShadowColor") || isPropertyChanged(field, "Background");
  }
  
  private String derivePdfName(String pdfname, String newTag)
  {
    // Replaces the last four characters, the ".pdf" ending, with newTag plus ".pdf", so
    // "out/rep.pdf" and "_2" give "out/rep_2.pdf".
    String newName = pdfname.substring(0, pdfname.length() - 4) + newTag + ".pdf";
    return newName;
  }

  /**
   * export chart as an image or as vector graphics.
   * @param obj DSChartPlatform
   */
  void drawChart(DSChartPlatform obj, int nestLevel, int top)
  {
    // The x position does not include nestLevel.
    int x, y;
    Offset offset = (Offset) offsetStack.peek();

    x = Unit.convertUnitToPixel(obj.getX() + offset.dx, 72) + this.marginLeft;
    y = Unit.convertUnitToPixel(getYOffset(obj, top) + offset.dy, 72) + this.marginTop;

    int w = Unit.convertUnitToPixel(obj.getWidth(), 72);
    int h = Unit.convertUnitToPixel(obj.getHeight(), 72);
    Rectangle r = obj.getBounds();

    if (!this.vectorExportChart)
    {
      Image image = null; 
      image = HeadlessHelper.createImage(r.width, r.height);
      if (image != null)
        obj.paint(image.getGraphics());
      
      drawImage(image, x, y, w, h);
    }
    else // export as vector graphics.
    {     
      Graphics2D g2D = this.pdfWriter.getGraphics(this.pageWidth > r.width ? this.pageWidth : r.width, this.pageHeight > r.height ? this.pageHeight : r.height);
      AffineTransform af = new AffineTransform();
      // Scaling by 72 / resolution and translating by the position times resolution / 72 cancel,
      // so the chart, painted at Unit's resolution, lands at (x, y) in points.
      af.scale(72.0F / Unit.getResolution(), 72.0F / Unit.getResolution());
      af.translate(x * (Unit.getResolution() / 72.0F), y * (Unit.getResolution() / 72.0F));
      g2D.setTransform(af);
      obj.paint(g2D);
      g2D.dispose();
    }
  }
  
  private ExportTextStyle getTextStyle(DSField field)
  {
    // Builds or returns the cached text style of a field, shared per template unless the field has
    // font overrides. The isTrueType slot is filled from the face's '*' prefix, and embedded is
    // true only if that face also occurs in embFonts.
    ExportTextStyle theStyle = null;
    Color foreground = null;
    boolean strikeout = false;
    boolean underline = false;
    boolean embedded = false;
    DSTemplatible template = field.getTemplate();

    theStyle = (ExportTextStyle) this.textStyleCache.get(template);

    if (theStyle != null)
      return theStyle;
    
    // get the font parameters in advance
    if (((Boolean) field.getPropertyByName("StrikeOut").getObject()).booleanValue())
       strikeout = true;

    if (((Boolean) field.getPropertyByName("Underline").getObject()).booleanValue())
       underline = true;

     // get the foreground color
    foreground = (Color) field.getPropertyByName("Foreground").getObject();

    float fontSize = getFontSize(((Integer) field.getPropertyByName("FontSize").getObject()).intValue());
    String fontface = (String) field.getPropertyByName("FontFace").getObject();
    int alignment = ((Integer) field.getPropertyByName("Alignment").getObject()).intValue();

    Font currFont = FontSets.getFont(fontface, getFontFlags(field, fontface), fontSize);
    boolean trueType = isEmbeddedFontFace(fontface);
    if(this.embFonts.length() > 0 && fontface.startsWith("*"))
         embedded = this.embFonts.indexOf(fontface) > -1;
    theStyle = new ExportTextStyle(currFont, embedded, foreground, underline, strikeout, alignment, trueType);
    
    if (!this.hasFontOverride(field))
      this.textStyleCache.put(template, theStyle);
    
    return theStyle;
  }
  
  /**
   * Rethrows any Throwable without wrapping it: the cast to the type parameter is erased, so
   * checked exceptions leave methods that don't declare them. It never returns, and callers write
   * throw rethrow(t) so the compiler sees the path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
