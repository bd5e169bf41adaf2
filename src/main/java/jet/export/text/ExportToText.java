/*
 * Renders a finished report's pages into a fixed-width plain-text file. publish waits for the
 * engine, then walks each page's sections, subreports, crosstabs and text objects. For each
 * visible object that carries text, it converts position and size to pixels and records a
 * TextBlock on a per-page stack through writeString, which also tracks the smallest character
 * width and line height seen. An offsets stack carries each container's origin so nested children
 * are placed relative to it; processSection, processSubReport, processCrossTab and processTextObj
 * each push on entry and pop on exit. After all pages are collected, output divides pixel
 * coordinates by the smallest char width and line height to get columns and rows, overlays the
 * blocks into line buffers and writes them page by page with the chosen line breaks.
 */
package jet.export.text;

import com.mirevo.awt.JFont;
import com.mirevo.awt.JFontEnv;
import com.mirevo.awt.JFontMetrics;

import guitools.Painter;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.udo.TextGeneratable;
import jet.udos.JHyperLinkRslt;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.util.TextBreaker;

/**
 * Build one instance per export and call publish. publish resets charWidth, lineHeight, data and
 * offsets at its start, but the static user-size flags are shared by every instance and are only
 * ever set to true by a constructor.
 */
public class ExportToText {

    private static JRLogger log =
        (JRLogger) JRLogger.getLogger(jet.export.text.ExportToText.class.getName());

    /** Alignment from Left */
    public static final int ALIGNLEFT = 0;
    /** Alignment from Center */
    public static final int ALIGNCENTER = 1;
    /** Alignment from Right */
    public static final int ALIGNRIGHT = 2;
    /** Alignment from Justify */
    public static final int ALIGNJUSTIFY = 3;

    /**The export file extension*/
    public static final String EXP = ".txt";
    /** JFONT was not used*/
    public static final int NOJFONT = -1;

    /**Use user define the width of one char*/
    public static boolean isUserDefineWidth = false;
    /**Use user define the height of one char*/
    public static boolean isUserDefineHeight = false;

    // flag passed to TextBreaker when measuring and clipping text
    private static boolean useFontMetrics = false;

    String fileName;
    /**
     * Set in publish from the communicator's first data stream; the height of its page area
     * becomes the padding height of every page in output.
     */
    DataStream dataStream;
    /**
     * Opened in publish just before output runs, and used only by output.
     */
    PrintWriter writer;
    /**
     * Taken from the communicator in publish and used both as the writer's charset and for the
     * UTF8 prefix check.
     */
    String encoding;

    Communicator communicator;
    /**
     * Stack of per-page stacks of TextBlock. publish inserts each new page at index 0, so
     * elementAt(0) is always the page being filled, and output's pop returns pages in the order
     * they were read.
     */
    Stack data;
    /**
     * Stack of Offset values for the containers being walked; the top is the origin that
     * writeField, collectField and writeResult add to a child's converted x and y.
     */
    Stack offsets;
    /**
     * Smallest text height recorded by writeString, starting at Integer.MAX_VALUE in publish and
     * possibly raised to userHeight by toRow; it is the pixel height of one output row.
     */
    int lineHeight;
    /**
     * Smallest average pixel width per character recorded by writeString, possibly raised to
     * userWidth by toColumn; it is the pixel width of one output column.
     */
    int charWidth;
    /**
     * Used only when the matching static flag was set by the constructor; otherwise it stays 0.
     */
    int userWidth;
    int userHeight;
    /**
     * DPI handed to every Unit.convertUnitToPixel call, so all positions, sizes and font sizes
     * share one pixel space.
     */
    int resolution;
    /**
     * When true, output drops empty rows and adds no page padding.
     */
    boolean compress;
    /**
     * Selects \r\n (true) or \n (false) as the row terminator in output.
     */
    boolean newLine = true;
    /**
     * Constructor
     *
     * @param communicator   report generation engine's communicator to communicate with
     * @param fileName       the name of the file to save the txt
     */
    public ExportToText(Communicator communicator, String fileName) {
        // The -1 values mean no user char size and no explicit resolution, so the communicator's
        // resolution is used; the next constructor adds \r\n line ends.
        this(communicator, fileName, -1, -1, false, -1);
    }

    /**
     * Constructor
     *
     * @param communicator   report generation engine's communicator to communicate with
     * @param fileName       the name of the file to save the txt
     * @param userWidth      user specify the width of one char's size
     * @param userHeight     user specify the height of one char's size
     * @param compress       use the compressed or no comprassed mode
     * @param resolution     convert using this DPI if it is > 0, otherwise use resolution of communicator
     */
    public ExportToText(Communicator communicator, String fileName, int userWidth, int userHeight, boolean compress, int resolution) {
        // Line ends default to \r\n.
        this(communicator, fileName, userWidth, userHeight, compress, resolution, true);
    }

    /**
     * Constructor
     *
     * @param communicator   report generation engine's communicator to communicate with
     * @param fileName       the name of the file to save the txt
     * @param userWidth      user specify the width of one char's size
     * @param userHeight     user specify the height of one char's size
     * @param compress       use the compressed or no comprassed mode
     * @param resolution     convert using this DPI if it is > 0, otherwise use resolution of communicator
     * @param newLine        true if new lines are \r\n, false if new lines are \n
     */
    public ExportToText(Communicator communicator, String fileName, int userWidth, int userHeight, boolean compress, int resolution, boolean newLine) {
        this.communicator = communicator;
        // EXP is appended only when the name contains no dot at all, so "report" becomes
        // "report.txt" while "out.dat" is kept.
        this.fileName = (fileName.indexOf('.') == -1) ? (fileName + EXP) : fileName;
        this.compress = compress;
        this.newLine = newLine;

        // Any positive value is used; 0 or a negative value, including -1, falls back to
        // communicator.getResolution().
        if (resolution != -1 && resolution > 0) // user specify resolution
            this.resolution = resolution;
        else // use communicator
            this.resolution = communicator.getResolution();

        // The three checks accept only these combinations. For example, (-1, 14) sets only the
        // height, (8, -1) only the width and (8, 14) both. (12, 14) or (0, 14) sets nothing, so
        // the measured sizes are used.
        if (userWidth < 0 && userHeight > 0) { //only specify the height of char
            this.userHeight = userHeight;
            isUserDefineHeight = true;
        }
        if (userWidth > 0 && userHeight < 0) { //only specify the width of char
            this.userWidth = userWidth;
            isUserDefineWidth = true;
        }
        if (userWidth > 0 && userHeight > 0 && userWidth < 11) { //both specified, char width must be below 11
            this.userWidth = userWidth;
            this.userHeight = userHeight;
            isUserDefineWidth = true;
            isUserDefineHeight = true;
        }
    }

    /**
     * output the txt file
     * @return the file name.
     */
    public String publish() throws IOException, ArrayIndexOutOfBoundsException {

        // Blocks until the engine reports it is finished. wait(500) releases the communicator's
        // monitor while waiting and re-checks at least every half second; an interrupt is only
        // logged, so the loop keeps waiting.
        synchronized (communicator) {
            while (!communicator.isEngineFinished()) {
                try {
                    communicator.wait(500);
                }
                catch (InterruptedException ex) {
                    if (log.isErrorEnabled())
                        log.error("", ex);
                }
            }
        }

        encoding = communicator.getEncoding();

        // Starting at the largest int lets the first writeString call set both to real
        // measurements; each later call can only lower them.
        charWidth = Integer.MAX_VALUE;
        lineHeight = Integer.MAX_VALUE;
        offsets = new Stack();
        data =  new Stack();

        dataStream = (DataStream) communicator.getDataStream(0);

        dataStream.getPrintableArea();
        Rectangle pageRect = dataStream.getPageArea();

        // Each page gets a fresh block stack at index 0 before processPage fills it, because
        // writeString always adds to data.elementAt(0).
        CommEnumeration pages = new CommEnumeration(communicator);
        while (pages.hasMoreElements()) {
            data.insertElementAt(new Stack(), 0);
            DSPage dsPage = (DSPage) pages.nextElement();
            processPage(dsPage);
        }

        FileOutputStream fos=null;
        try {
            fos = new FileOutputStream(new File(fileName));
            writer = new PrintWriter(new OutputStreamWriter(fos,encoding));
            //UTF8 need BOM
            if (encoding!=null && encoding.equalsIgnoreCase("UTF8")) {
                // These bytes go straight to fos before the writer has written anything, so they
                // land at the very start of the file, ahead of the encoded text.
                fos.write(new byte[]{-0x11,-0x45,-0x41});
            }
            // The argument is evaluated before output runs, so toRow both gives the page height in
            // rows and applies any larger userHeight to lineHeight before any block is placed. For
            // example, a 1100 px page with lineHeight 11 gives rowSize 100; with no text at all,
            // lineHeight stays Integer.MAX_VALUE and rowSize is 0.
            output(toRow(Unit.convertUnitToPixel(pageRect.height, resolution)));
            // Closing flushes the buffered text into the file.
            writer.close();
        }
        catch (IOException e) {
            // The writer is closed only if it was created, and the exception is rethrown to the
            // caller.
            if (writer!=null) {
                writer.close();
            }
            throw e;
        }

        return fileName;

    }

    /**
     * Walks a page's top-level objects in stored order and hands each visible section to
     * processSection with a parent start of 0; other page-level objects are ignored. A reference
     * is followed until a non-reference object is reached, and the Invisible check is made on that
     * target. The offsets stack is empty here, so each section gets an absolute origin.
     */
    void processPage(DSPage dsPage) {

        int i;
        JRObjectResult obj;
        DSSection section;

        int objType;

        i = 0;
        while (i < dsPage.size()) {

            obj = dsPage.getObject(i);
            objType = obj.getObjectType();

            // follow references to the object they point to
            while (objType == DSTemplatible.REFERENCE) {
                obj = ((DSReference)obj).getRefData();
                objType = obj.getObjectType();
            }

            Propertiable p = obj.getPropertyByName("Invisible");
            if (!(p == null ? false : ((Boolean)p.getObject()).booleanValue())) {
                // Bit 0x200 of the object type marks a section; any other type falls to the empty
                // default.
                switch (objType & 0x200) {
                    case 0x200: // section
                        section = (DSSection)obj;
                        processSection(section, 0);
                        break;
                    default:
                }
            }

            i++;
        }
    }

    /**
     * Pushes this section's origin, writes its visible children that have positive size, then pops
     * the origin so siblings are unaffected. Children run from last to first. output paints blocks
     * in the order they were written, and later blocks overwrite earlier characters on a row, so
     * lower-index children end up on top where they overlap.
     */
    void processSection(final DSSection dsSection, final int parentStartYPos) {

        int i;

        // With an empty stack (a section straight on a page), the origin is the section's own
        // converted x and y; otherwise it is built from the enclosing origin and those values.
        offsets.push(offsets.isEmpty() ? 
        		new Offset(Unit.convertUnitToPixel(dsSection.getX(), resolution), Unit.convertUnitToPixel(getY(dsSection, parentStartYPos), resolution)) :
        		new Offset((Offset) offsets.peek(), Unit.convertUnitToPixel(dsSection.getX(), resolution), Unit.convertUnitToPixel(getY(dsSection, parentStartYPos), resolution)));

        // Children's y values are made relative to this start position in getY.
        int startYPos = dsSection.getStartYPos();
        Vector objects = dsSection.getChildren();
        int objType;

        for (i = objects.size() - 1; i >= 0; --i) {
            JRObjectResult objResult = (JRObjectResult) objects.elementAt(i);
            
            objType = objResult.getObjectType();

            // follow references to the object they point to
            while (objType == DSTemplatible.REFERENCE) {
                objResult = ((DSReference)objResult).getRefData();
                objType = objResult.getObjectType();
            }

            Propertiable p = objResult.getPropertyByName("Invisible");

            if (!(p == null ? false : ((Boolean)p.getObject()).booleanValue())) {
                // Objects with zero or negative width or height produce no output.
                if (((JRVisiableResult) objResult).getWidth() > 0 && ((JRVisiableResult) objResult).getHeight() > 0) {
                    // Bit 0x20 marks user-defined objects, bit 0x100 fields, and the exact value
                    // 0x1000 a plain result. The checks are tested in order, so an object with
                    // both 0x20 and 0x100 set takes the first branch.
                    if ((objType & 0x20) == 0x20) { // user defined objects
	                    switch (objType) {
	                        case DSTemplatible.SUB_REPORT:
	                        case DSTemplatible.COMPFLOAT: // subreports
	                            objResult.getTemplate();
	                            processSubReport((DSSubReport)objResult,startYPos);
	                            break;
	                        case DSTemplatible.CROSS_TAB: // crosstab
	                            processCrossTab((DSCrossTab) objResult, startYPos);
	                            break;
	                        case DSTemplatible.TEXTOBJECT: // text object
	                            processTextObj((DSTextObj) objResult, startYPos);
	                            break;
	                    }
                    } else if ((objType & 0x100) == 0x100) { // field
                        writeField((DSField) objResult, startYPos);
                    } else if (objType == 0x1000) { // result
                        writeResult((JRVisiableResult) objResult, startYPos);
                    }
                }
            }
        }
        offsets.pop();
    }

    /**
     * Pushes the crosstab's origin and writes every child as a DSField in vector order, so later
     * cells overwrite earlier ones where they overlap; it then pops the origin.
     */
    void processCrossTab(DSCrossTab crosstab, int startYPos) {

        int i;

        offsets.push(new Offset((Offset) offsets.peek(), Unit.convertUnitToPixel(crosstab.getX(), resolution),
        		Unit.convertUnitToPixel(getY(crosstab, startYPos), resolution)));

        // From here startYPos is the crosstab's own start, which getY uses as the base for its
        // cells.
        startYPos = crosstab.getStartYPos();
        Vector objects = crosstab.getChildren();

        for (i = 0; i < objects.size(); ++i) {
        	writeField((DSField)(JRObjectResult) objects.elementAt(i), startYPos);
        }

        offsets.pop();
    }
    
    /**
     * Gathers the text object's visible field children into one TextObjectBlocks set instead of
     * writing them one by one. writeBlocks then merges and writes them, with positions taken under
     * the text object's origin.
     */
    void processTextObj(DSTextObj textObj, int startYPos) {

        int i;
        JRObjectResult obj;

        offsets.push(new Offset((Offset) offsets.peek(), Unit.convertUnitToPixel(textObj.getX(), resolution),
        		Unit.convertUnitToPixel(getY(textObj, startYPos), resolution)));

        startYPos = textObj.getStartYPos();
        Vector objects = textObj.getChildren();
        
		TextObjectBlocks blocks = new TextObjectBlocks();
        for (i = 0; i < objects.size(); ++i) {
            obj = (JRObjectResult) objects.elementAt(i);
            int objType = obj.getObjectType();
            Propertiable p = obj.getPropertyByName("Invisible");
            if (!(p == null ? false : ((Boolean)p.getObject()).booleanValue())) {
            	// Only field-typed children (bit 0x100) are collected; other children are ignored.
            	if ((objType & 0x100) == 0x100) { // field
                	collectField((DSField) obj, startYPos, blocks);
                }
            }
        }
        // Writing happens only after every field has been collected, so merge sees all blocks of
        // the text object at once.
        writeBlocks(blocks);

        offsets.pop();
        System.out.println("\n");
    }

    /**
     * Measures and clips a field the same way as the text-object branch of writeField, but queues
     * a TextObjectBlock instead of calling writeString. The position is the converted field
     * position plus the current origin, so the queued block already holds final pixel coordinates.
     */
    private void collectField(DSField field, int startYPos, TextObjectBlocks blocks) {

        Offset o = (Offset) offsets.peek();

        // transfer resolution here
        int x = Unit.convertUnitToPixel(field.getX(), resolution) + o.dx;
        int y = Unit.convertUnitToPixel(getY(field, startYPos), resolution) + o.dy;
        int width = Unit.convertUnitToPixel(field.getWidth(), resolution);
        int height = Unit.convertUnitToPixel(field.getHeight(), resolution);

        String text = field.toString();

        Font f = FontSets.getFont((String)field.getPropertyByName("FontFace").getObject(),
                (((Boolean) field.getPropertyByName("Bold").getObject()).booleanValue() ? Font.BOLD : 0) |
                (((Boolean) field.getPropertyByName("Italic").getObject()).booleanValue() ? Font.ITALIC : 0),
                Unit.convertUnitToPixel(((Integer) field.getPropertyByName("FontSize").getObject()).
                intValue(), resolution));
        int alignment = ((Integer) field.getPropertyByName("Alignment").getObject()).intValue();

        int height_text = TextBreaker.stringHeight(text, f, useFontMetrics);
        int width_text = (int) TextBreaker.stringWidth(text, f, f.getSize(), useFontMetrics);

        // height_text was measured on the full text, while the width is measured again after
        // clipString so that it matches the text actually kept.
        text = TextBreaker.clipString(text, f, f.getSize(), alignment, width, useFontMetrics);
        width_text = (int) TextBreaker.stringWidth(text, f, f.getSize(), useFontMetrics);

        blocks.add(new TextObjectBlock(x, y, width, height, text, width_text, height_text, alignment));
    }

	/**
	 * Writes each block returned by merge through writeString; the block's spacing, offset and
	 * style fields fill the width_text, height_text and alignment arguments.
	 */
	private void writeBlocks(TextObjectBlocks blocks) {
		List converted = blocks.merge();
		for (int i = 0; i < converted.size(); ++i) {
			TextObjectBlock block = (TextObjectBlock) converted.get(i);
			writeString(block.x, block.y, block.width, block.height, block.text, block.spacing, block.offset, block.style);
		}
	}

    /**
     * Turns one field into one or more TextBlocks. Text-object fields become one clipped line.
     * Other fields are drawn line by line when break positions exist or can be computed from
     * WordWrap. Otherwise they become one clipped line, or, for system fields whose FieldType is
     * 14, one line per comma-separated piece.
     */
    void writeField(DSField field, int startYPos) {

        Offset o = (Offset) offsets.peek();

        // transfer resolution here
        int x = Unit.convertUnitToPixel(field.getX(), resolution) + o.dx;
        int y = Unit.convertUnitToPixel(getY(field, startYPos), resolution) + o.dy;
        int width = Unit.convertUnitToPixel(field.getWidth(), resolution);
        int height = Unit.convertUnitToPixel(field.getHeight(), resolution);

        field.getTemplate().getProperties();

        String text = field.toString();

        // The font style combines the Bold and Italic flags, and FontSize is converted at the
        // export resolution, so measured text widths are in the same pixel space as x and width.
        Font f = FontSets.getFont((String)field.getPropertyByName("FontFace").getObject(),
                (((Boolean) field.getPropertyByName("Bold").getObject()).booleanValue() ? Font.BOLD : 0) |
                (((Boolean) field.getPropertyByName("Italic").getObject()).booleanValue() ? Font.ITALIC : 0),
                Unit.convertUnitToPixel(((Integer) field.getPropertyByName("FontSize").getObject()).
                intValue(), resolution));
        int alignment = ((Integer) field.getPropertyByName("Alignment").getObject()).intValue();

        int height_text = TextBreaker.stringHeight(text, f, useFontMetrics);
        int width_text = (int) TextBreaker.stringWidth(text, f, f.getSize(), useFontMetrics);

        // Text-object fields are clipped to the field width and written as a single line within
        // the full field box.
        if (field.isTextobjFieldable()) {
            text = TextBreaker.clipString(text, f, f.getSize(), alignment, width, useFontMetrics);
            width_text = (int) TextBreaker.stringWidth(text, f, f.getSize(), useFontMetrics);

            writeString(x, y, width, height, text, width_text, height_text, alignment);
        } else {
            int[][] lineBreak = field.getLineBreakPos();
            // Break positions are recomputed for crosstab fields every time, and for other fields
            // only when none are stored. When WordWrap is off nothing is recomputed, and a null
            // lineBreak sends the field to the single-line branch below.
            if ((field instanceof DSCTField) || lineBreak == null) {

                Propertiable p1 = field.getPropertyByName("WordWrap");
                Boolean b = (Boolean) p1.getObject();

                if (b.booleanValue()) {
                    Vector lines = lineBreaker(text, width, f);
                    lineBreak = new int[lines.size()][2];
                    int temp = 0;
                    for (int i = 0; i < lines.size(); i++) {
                        String s = (String) lines.elementAt(i);
                        // Each entry is {start index, length}. indexOf searches from the running
                        // total of earlier line lengths, so a repeated substring maps to the later
                        // occurrence. For example, lines "ab " and "ab" from "ab ab" give {0,3}
                        // and {3,2}.
                        lineBreak[i][0] = text.indexOf(s, temp);
                        lineBreak[i][1] = s.length();
                        temp = temp + lineBreak[i][1];
                    }
                    // Storing the positions and line range on the field lets the loop below, and
                    // later calls for non-crosstab fields, use them.
                    field.setLineBreakPos(lineBreak);
                    field.setStartLine(0);
                    field.setEndLine(lines.size() - 1);
                }
            }

            if (lineBreak != null) {

                text = Painter.adjustString(text);
                String line = "";

                int startLine = field.getStartLine(),
                    endLine = field.getEndLine();

                int j = Math.min(lineBreak.length - 1, endLine) < 0 ? 0 : Math.min(lineBreak.length - 1, endLine);

                if (startLine < 0 && endLine < 0) {
                    j = 1;
                }

                // A negative startLine is treated as 0.
                int offset = startLine < 0 ? 0 : startLine;
                for (int i = offset; i <= j; i++) {
                    try {
                        // An entry reaching past the text is cut at the text's end; for example,
                        // length 10 with {6,5} gives substring(6,10). Any exception while slicing
                        // ends the whole method, including lines not yet written.
                        if (text == null || text.length() == 0)
                            line = "";
                        else if (lineBreak[i][1] + lineBreak[i][0] < text.length())
                            line = text.substring(lineBreak[i][0], lineBreak[i][0] + lineBreak[i][1]);
                        else
                            line = text.substring(lineBreak[i][0], text.length());

                    } catch (Exception ex) {
                        return;
                    }

                    width_text = (int) TextBreaker.stringWidth(line, f, f.getSize(), useFontMetrics);

                    // justified alignments
                    if (offset != endLine && alignment > 9) {

                        // Justification runs only for alignments above 9, and only when the
                        // field's startLine differs from its endLine.
                        int index = line.length();
                        boolean isJustify = true;
                        char[] chars = line.toCharArray();

                        // isJustify stays true only when every character is a space or newline.
                        // Such blank lines, and the last written line (i == j), are written
                        // unpadded.
                        for (int l = 0; isJustify&&l < chars.length; l++) {
                            isJustify = (chars[l] == ' ' || chars[l] == '\n');
                        }

                        if (i == j) {
                            isJustify = true;
                        }

                        if (!isJustify) {

                            // Trailing spaces are trimmed first, then leading ones; the second
                            // loop relies on index holding the length left by the first.
                            while ((index = line.length()) > 0 && line.charAt(index - 1) == ' ') {
                                line = line.substring(0, line.length() - 1);
                            }
                            while (index > 0 && line.charAt(0) == ' ') {
                                line = line.substring(1);
                                index = line.length();
                            }
                            index = line.indexOf(' ');
                            // Padding happens only when a space sits strictly inside the line.
                            // adjustJustifyString receives the number of space widths still
                            // missing, and the loop repeats until the line is within one space of
                            // the box. For example, width 200, space 5 and a 170 px line pass 6,
                            // and the loop stops once the line measures at least 195.
                            if (index > 0 && index < line.length() - 1) {
                                width_text = (int) TextBreaker.stringWidth(" ", f, f.getSize(), useFontMetrics);
                                while ((index = (int) TextBreaker.stringWidth(line, f, f.getSize(), useFontMetrics)) < width - width_text) {
                                    line = Painter.adjustJustifyString(line, (width - index) / width_text);
                                }
                            }
                            width_text = (int) TextBreaker.stringWidth(line, f, f.getSize(), useFontMetrics);
                        }
                    }

                    // Each line uses its own text height as its box height, and y moves down by
                    // that height for the next line.
                    writeString(x, y, width, height_text, line, width_text, height_text, alignment);
                    y += height_text;

                }
            } else {
                if (field.getObjectType() == DSTemplatible.SYSTEMFIELD &&
                        ((Integer) field.getPropertyByName("FieldType").getObject()).
                        intValue() == 14) {
                    // comma separated values, one line per value
                    boolean isFirstLine = true;
                    int position = 0;
                    // Each piece keeps its comma and is clipped to the field width. For example,
                    // "a,b,c" writes "a," at y, "b," at y + height_text and "c" at y + 2 *
                    // height_text.
                    while ((position = text.indexOf(',')) != -1) {
                        if (!isFirstLine) {
                            y += height_text;
                        } else {
                            isFirstLine = false;
                        }
                        String part = TextBreaker.clipString(text.substring(0, position + 1), f, f.getSize(), alignment, width, useFontMetrics);
                        width_text = (int) TextBreaker.stringWidth(part, f, f.getSize(), useFontMetrics);
                        writeString(x, y, width, height_text, part, width_text, height_text, alignment);
                        text = text.substring(position + 1);
                    }
                    if (text.length() > 0) {
                        if (!isFirstLine) {
                            y += height_text;
                        }
                        text = TextBreaker.clipString(text, f, f.getSize(), alignment, width, useFontMetrics);
                        width_text = (int) TextBreaker.stringWidth(text, f, f.getSize(), useFontMetrics);
                        // A piece that is the only one (no comma found) keeps the full field
                        // height, so vertical alignment works within the whole box; later pieces
                        // use the text height.
                        writeString(x, y, width, isFirstLine ? height : height_text, text, width_text,
                                height_text, alignment);
                    }

                } else {
                    // Single-line case: the text is clipped to the field width and aligned within
                    // the full field box.
                    text = TextBreaker.clipString(text, f, f.getSize(), alignment, width, useFontMetrics);
                    width_text = (int) TextBreaker.stringWidth(text, f, f.getSize(), useFontMetrics);
                    writeString(x, y, width, height, text, width_text, height_text, alignment);
                }
            }
        }
    }

    /**
     * Splits targetText into the strings TextBreaker.process produces for this font and maximum
     * pixel width; writeField treats each element as one line and then locates it in the text.
     */
    public static Vector lineBreaker(String targetText, int maxWidth, Font f) {
        TextBreaker tb = new TextBreaker();
        tb.setText(targetText);
        tb.setFont(f);
        tb.setMaxWidth(maxWidth);
        return tb.process();
    }

    /**
     * Writes a result that yields text: either a TextGeneratable whose toText is not null, or a
     * hyperlink result with no display image and a non-null displayValue. Because && binds tighter
     * than ||, text is assigned by whichever side succeeds, and any other result writes nothing.
     */
    void writeResult(JRVisiableResult field, int startYPos) {

        Offset o = (Offset) offsets.peek();

        int[][] lineBreak = null;
        boolean isWordWarp = false;
        Font f;
        // transfer resolution here
        int x = Unit.convertUnitToPixel(field.getX(), resolution) + o.dx;
        int y = Unit.convertUnitToPixel(getY(field, startYPos), resolution) + o.dy;
        int width = Unit.convertUnitToPixel(field.getWidth(), resolution);
        int height = Unit.convertUnitToPixel(field.getHeight(), resolution);

        String text;

        if (field instanceof TextGeneratable && (text = ((TextGeneratable)field).toText()) != null || (field instanceof JHyperLinkRslt && (Image)field.getPropertyByName("displayImage").getObject() == null
                 && (text  = (String)field.getPropertyByName("displayValue").getObject()) != null)) {
            field.getTemplate().getProperties();
            // Hyperlink results use the lowercase fontFace, fontBold, fontItalic and fontSize
            // properties and may carry stored breaks and WordWrap. Other results use the
            // capitalised names and are never wrapped here, since isWordWarp stays false.
            if (field instanceof JHyperLinkRslt) {
                f = FontSets.getFont((String)field.getPropertyByName(
                        "fontFace").
                        getObject(),
                        (((Boolean)field.getPropertyByName(
                        "fontBold").
                        getObject()).
                         booleanValue() ?
                         Font.
                         BOLD : 0)
                        |
                        (((Boolean)field.getPropertyByName(
                                "fontItalic").getObject()).booleanValue() ?
                         Font.
                         ITALIC : 0),
                        Unit.convertUnitToPixel(
                ((Integer)field.getPropertyByName("fontSize").getObject()).intValue(),
                        resolution));
                lineBreak = ((JHyperLinkRslt)field).getLineBreakPos();
                isWordWarp = ((Boolean) field.getPropertyByName(
                        "WordWrap").getObject()).booleanValue();
            } else {
                f = FontSets.getFont((String)field.getPropertyByName("FontFace").getObject(),
                        (((Boolean) field.getPropertyByName("Bold").getObject()).booleanValue() ? Font.BOLD : 0) |
                        (((Boolean) field.getPropertyByName("Italic").getObject()).booleanValue() ? Font.ITALIC : 0),
                        Unit.convertUnitToPixel(((Integer) field.getPropertyByName("FontSize").getObject()).
                intValue(), resolution));
            }
            int alignment = ((Integer) field.getPropertyByName(
                    "alignment").getObject()).intValue();

            // For JFont fonts the single-line branch measures with the font's own JFontMetrics;
            // the wrapped branch always measures with TextBreaker.
            boolean javaFont = f instanceof JFont;
            JFontMetrics fontMetrics = javaFont ? (JFontMetrics) ((JFont) f).getFontMetrics((JFontEnv) f) : null;

            // Wrapped output needs WordWrap and at least one stored break position. Every stored
            // line is written, whereas writeField limits the range by start and end line.
            if (isWordWarp && (lineBreak != null && lineBreak.length > 0)) {
                text = Painter.adjustString(text);
                String line = "";
                for (int i = 0; i < lineBreak.length; i++) {
                    try {
                        if (text == null || text.length() == 0)
                            line = "";
                        else if (lineBreak[i][1] + lineBreak[i][0] < text.length())
                            line = text.substring(lineBreak[i][0], lineBreak[i][0] + lineBreak[i][1]);
                        else
                            line = text.substring(lineBreak[i][0], text.length());
                    } catch (Exception ex) {
                        if (log.isErrorEnabled())
                            log.error("", ex);
                        return;
                    }
                    int height_text = TextBreaker.stringHeight(line, f, useFontMetrics);
                    int width_text = (int) TextBreaker.stringWidth(line, f, f.getSize(), useFontMetrics);

                    // justified alignments
                    if (alignment > 9) {

                        // Same padding as in writeField, but without its startLine/endLine
                        // condition; only the final stored line and blank lines stay unpadded.
                        int index = line.length();
                        boolean isJustify = true;
                        char[] chars = line.toCharArray();

                        for (int l = 0; isJustify&&l < chars.length; l++) {
                            isJustify = (chars[l] == ' ' || chars[l] == '\n');
                        }

                        if (i == lineBreak.length - 1) {
                            isJustify = true;
                        }

                        if (!isJustify) {

                            while ((index = line.length()) > 0 && line.charAt(index - 1) == ' ') {
                                line = line.substring(0, line.length() - 1);
                            }
                            while (index > 0 && line.charAt(0) == ' ') {
                                line = line.substring(1);
                                index = line.length();
                            }
                            index = line.indexOf(' ');
                            if (index > 0 && index < line.length() - 1) {
                                width_text = (int) TextBreaker.stringWidth(" ", f, f.getSize(), useFontMetrics);
                                while ((index = (int) TextBreaker.stringWidth(line, f, f.getSize(), useFontMetrics)) < width - width_text) {
                                    line = Painter.adjustJustifyString(line, (width - index) / width_text);
                                }
                            }
                            width_text = (int) TextBreaker.stringWidth(line, f, f.getSize(), useFontMetrics);
                        }
                    }

                    writeString(x, y, width, height_text, line, width_text, height_text, alignment);
                    y += height_text;

                }
            } else {

                // With a JFont, height_text comes from JFontMetrics.getHeight; in both cases the
                // width is measured again after clipping.
                int width_text = javaFont ? fontMetrics.stringWidth(text) : (int) TextBreaker.stringWidth(text, f, f.getSize(), useFontMetrics);
                int height_text = javaFont ? fontMetrics.getHeight() : TextBreaker.stringHeight(text, f, useFontMetrics);
                text = TextBreaker.clipString(text, f, f.getSize(), alignment, width, useFontMetrics);
                width_text = javaFont ? fontMetrics.stringWidth(text) : (int) TextBreaker.stringWidth(text, f, f.getSize(), useFontMetrics);
                writeString(x, y, width, height, text, width_text, height_text, alignment);
            }
        }
    }

    /**
     * Pushes the subreport's origin, passes each visible section child to processSection, then
     * pops the origin; other child types are ignored. Sections run last to first and get the
     * subreport's start position as parentStartYPos, so their y is made relative to it.
     */
    void processSubReport(DSSubReport sr, int startYPos) {

        int i;
        JRObjectResult obj;
        DSSection section;
        int objType;

        offsets.push(new Offset((Offset) offsets.peek(),
                Unit.convertUnitToPixel(sr.getX(), resolution),
                Unit.convertUnitToPixel(getY(sr, startYPos), resolution)));

        startYPos = sr.getStartYPos();
        Vector objects = sr.getChildren();

        for (i = objects.size() - 1; i >= 0; --i) {
            obj = (JRObjectResult) objects.elementAt(i);
            
            JRObjectResult objResult = obj;
            
            objType = objResult.getObjectType();

            // follow references to the object they point to
            while (objType == DSTemplatible.REFERENCE) {
                objResult = ((DSReference)objResult).getRefData();
                objType = objResult.getObjectType();
            }

            Propertiable p = objResult.getPropertyByName("Invisible");
            if (!(p == null ? false : ((Boolean)p.getObject()).booleanValue())) {
                switch (objType & 0x200) {
                    case 0x200: // section
                        section = (DSSection) objResult;
                        processSection(section, startYPos);
                        break;
                    default:
                }
            }
        }

        offsets.pop();
    }

    /**
     * Objects directly on a page use their own y. Inside a container, an object whose start
     * position is 0 goes to its y minus the container's start: y 420 with container start 300
     * gives 120. An object with a nonzero start position goes to 0, the container's top.
     */
    int getY(JRVisiableResult field, int startYPos) {
        return (field.getParent() instanceof DSPage) ?
                field.getY() : field.getStartYPos() == 0 ? field.getY() - startYPos : 0;
    }

    /**
     * Converts a pixel y to a row index by integer division; for example, y 160 with lineHeight 16
     * is row 10. A larger userHeight replaces lineHeight on the first call and stays for all later
     * calls.
     */
    int toRow(int v) {
        if (isUserDefineHeight && userHeight > lineHeight) //a larger user defined char height wins
            lineHeight = userHeight;
        return v / lineHeight;
    }

    /**
     * Converts a pixel x to a column index by integer division; for example, x 56 with charWidth 7
     * is column 8. A larger userWidth replaces charWidth and stays for later calls.
     */
    int toColumn(int v) {
        if (isUserDefineWidth && userWidth > charWidth) //a larger user defined char width wins
            charWidth = userWidth;
        return v / charWidth;
    }

    /**
     * Fits the text to its box, applies horizontal and vertical alignment in pixels, updates the
     * smallest char width and line height, and queues a TextBlock on the current page.
     */
    void writeString(int x, int y, int width, int height, String text, int width_text, int height_text, int alignment) {

        // Text that is taller than the box by less than half the box height is treated as box
        // height. For example, box 10 and text 14 overflow by 4, which is below 5, so height_text
        // becomes 10.
        if (height_text - height > 0 &&
            height_text - height < height / 2) {
            height_text = height;
        }

        // Empty text is dropped, which also keeps the division by text.length() below away from
        // zero. Text is also dropped when it overflows the box by half its own height or more; for
        // example, box 10 with text 24 gives 10 - 24 = -14, which is not above -12.
        if (text.length() > 0 && height - height_text > -(height_text / 2)) {

            int index = 0;

            // alignments from 10 on are justified
            if (alignment < 10)
                index = ((alignment - 1) % 3);
            else
                index = ALIGNJUSTIFY;

            // (alignment - 1) % 3 maps 1, 4 and 7 to left, 2, 5 and 8 to center, and 3, 6 and 9 to
            // right. Alignment 0 yields -1 in Java, which matches no case and stays left.
            switch (index) {
                case ALIGNCENTER:
                    x += (width - width_text) / 2;
                    break;
                case ALIGNRIGHT:
                    x += width - width_text;
                    break;
            }

            // From here the block is only as wide and tall as its text, so output aligns again
            // within this narrower box.
            width = width_text;

            switch (alignment) {
                case 4:
                case 5:
                case 6:
                case 11: // vertically centered
                    y += (height - height_text) / 2;
                    break;
                case 7:
                case 8:
                case 9:
                case 12: // bottom aligned
                    y += height - height_text;
                    break;
            }

            height = height_text;

            // The local charWidth shadows the field and is this text's average pixel width per
            // character; for example, 70 px for 10 chars gives 7. The fields keep the minimum over
            // all blocks. The block goes to index 0 of the current page stack, so output's pop
            // returns blocks in writing order.
            int charWidth = width / text.length();
            this.charWidth = charWidth < this.charWidth ? charWidth : this.charWidth;
            this.lineHeight = height_text < lineHeight ? height_text : lineHeight;

            ((Stack) data.elementAt(0)).insertElementAt(new TextBlock(x, y, width, height, alignment, text), 0);
        }
    }

    /**
     * Lays out each page as text rows, taking pages in reading order and blocks in writing order.
     * Each block's pixel position is aligned again with the final charWidth and lineHeight,
     * clamped at 0, and divided into a column and a row. Its text is then copied into that row's
     * buffer, overwriting characters that earlier blocks placed there.
     */
    void output(final int rowSize) {

        Stack stack;

        for (; !data.empty(); ) {
            StringBuffer lineBuffer;
            Vector lines = new Vector();

            stack = (Stack) data.pop();

            for (int maxRow = -1; !stack.empty(); ) {

                TextBlock block = (TextBlock) stack.pop();

                int index = 0;
                int charCount = block.text.length();
                // Width in pixels that the text takes in output columns. charWidth is the minimum
                // of width_text / length across blocks, so unless a larger userWidth raised it,
                // this is no wider than block.width, and center and right shifts are not negative.
                int width = charWidth * charCount;

                int alignment = block.style;
                // alignments from 10 on are justified
                if (alignment < 10)
                    index = ((alignment - 1) % 3);
                else
                    index = ALIGNJUSTIFY;

                switch (index) {
                    case ALIGNCENTER:
                        block.x += (block.width - width) / 2;
                        break;
                    case ALIGNRIGHT:
                        block.x += block.width - width;
                        break;
                }

                // block.height is the text height here, so a block taller than one row moves down
                // by half or all of the excess over lineHeight.
                switch (block.style) {
                    case 4:
                    case 5:
                    case 6:
                    case 11: // vertically centered
                        block.y += (block.height - lineHeight) / 2;
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 12: // bottom aligned
                        block.y += block.height - lineHeight;
                        break;
                }

                // Negative positions are clamped so that toColumn and toRow never give negative
                // indices.
                block.x = block.x < 0 ? 0 : block.x;
                block.y = block.y < 0 ? 0 : block.y;

                int dx = toColumn(block.x);
                int dy = toRow(block.y);

                if (maxRow != dy) {
                    maxRow = dy;
                }

                // Adds buffers until lines.size() is row + 1. For example, with 3 lines and row 5,
                // dy is 2 and 3 buffers are added; a row that already exists adds none.
                dy -= lines.size();
                for (; dy >= 0; --dy) {
                    lineBuffer = new StringBuffer();
                    lines.addElement(lineBuffer);
                }

                // maxRow holds this block's row, because dy has been reused as a counter above.
                lineBuffer = (StringBuffer) lines.elementAt(maxRow);

                // Example: for buffer "ab" and "XYZ" at column 5, three spaces are padded, nothing
                // is overwritten and XYZ is appended, giving "ab   XYZ". For "XY" at column 2 over
                // "hello world", the characters are overwritten instead, giving "heXYo world".
                dy = dx - lineBuffer.length();

                while (dy-- > 0) { //fill leading space to first char
                    lineBuffer.append(' ');
                }

                for (int i = dx; i < lineBuffer.length() && i < dx + block.text.length(); ++i) {
                    lineBuffer.setCharAt(i, block.text.charAt(i - dx));
                }

                for (int i = lineBuffer.length(); i < dx + block.text.length(); ++i)
                    lineBuffer.append(block.text.charAt(i - dx));
            }
            // In compressed mode an empty row prints as nothing, so blank rows vanish and no page
            // padding follows.
            if (compress) {// no line break for empty lines
                for (int j = 0; j < lines.size(); ++j) {
                    lineBuffer = (StringBuffer) lines.elementAt(j);
                    if (lineBuffer.length() > 0) {
                        if (newLine) {
                            lineBuffer.append("\r\n");
                        } else {
                            lineBuffer.append("\n");
                        }
                    }
                    writer.print(lineBuffer.toString());
                }
            } else if (newLine) {
                for (int j = 0; j < lines.size(); ++j) {
                    lineBuffer = (StringBuffer) lines.elementAt(j);
                    lineBuffer.append("\r\n");
                    writer.print(lineBuffer.toString());
                }

                // Pads each page toward rowSize. For example, with rowSize 100 and 60 lines, j
                // runs from 40 down to 0 and prints 41 more breaks.
                for (int j = rowSize - lines.size(); j >= 0; --j) {
                    writer.print("\r\n");
                }
            }
            else {
                for (int j = 0; j < lines.size(); ++j) {
                    lineBuffer = (StringBuffer) lines.elementAt(j);
                    lineBuffer.append("\n");
                    writer.print(lineBuffer.toString());
                }

                // Same page padding, using \n breaks.
                for (int j = rowSize - lines.size(); j >= 0; --j) {
                    writer.print('\n');
                }
            }
        }
    }
}
