/*
 * Exports a finished report, read page by page from a Communicator, as HTML files made of
 * absolutely positioned div elements plus a CSS stylesheet. publish() drives the whole run: it
 * waits for the engine, resets the shared stacks and style cache, and opens the CSS and HTML
 * writers. For each page it pushes an Offset onto nodeStack and calls writePage, which paints
 * backgrounds, table columns and boxes before it writes sections, group anchors and shapes.
 * writeSection sends each child, by type bits, to the text, cross-tab, subreport, map, chart,
 * picture and field writers, and drill-down fields may export their target pages through a
 * separate ExportPageToHtml. Every writer reads its position from the top of nodeStack, so pushes
 * and pops must stay paired. Unframed output goes to a .tmp body that is joined with the header
 * and CSS at the end, while framed output gets one file per page.
 */
package jet.report.html;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.IntStack;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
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
import jet.report.util.JImageEncoder;
import jet.report.util.gif.AnimatedGifEncoder;
import jet.thinviewer.JReportChartPlatform;
import jet.util.CharBinaryFormat;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.HeadlessHelper;
import jet.util.Propertiable;


public class ExportToHtml extends ExportPageToHtml {

	/**
	 * Lowest bottom edge, in report units, of the page-header sections on the current page;
	 * writePage resets it to 0 and getShapeBounds uses it as the top of a shape that has no top
	 * attachment.
	 */
	int sectionBottom;
	/**
	 * Highest top edge of the page-footer sections on the current page; it starts at the full
	 * printable height, so a shape with no bottom attachment reaches the page bottom when there is
	 * no footer.
	 */
	int sectionTop;
	/**
	 * When true, publish moves the printable area to x 0, and to y 0 or just below the index bar,
	 * so page content has no page margins.
	 */
	boolean noMargin = false;
	/**
	 * Set only by the constructor that takes a javascript string; writeFooter then adds the script
	 * that sets the window status.
	 */
	boolean showReady = false;
	boolean finish = false;
	boolean dirty = false;
	/**
	 * When true, charts after the first on a page get nameMap for their area links, and drill-down
	 * fields do not export their target pages right away; with the initial false, each chart gets
	 * an empty table.
	 */
	boolean chartCacheEnabled = false;
	/**
	 * Enables drill-down links on groupable group fields in writeSection and rewritten chart areas
	 * in writeChart.
	 */
	boolean drillDownEnabled;
	// pages whose chart drill-down map has been written
	Vector chartPageNums = new Vector();
	/**
	 * Printable area of data stream 0, shifted in publish for margins and index bars; its x and y
	 * become each page's content offset.
	 */
	Rectangle printableArea;
	/**
	 * Page size used to stack pages in unframed output and to place the bottom index bars; in
	 * noMargin mode it is the same Rectangle object as printableArea.
	 */
	Rectangle pageArea;
	/**
	 * Page currently being exported; writeSection and writeStyledField read its page number for
	 * chart caching, drill-down keys and link numbering.
	 */
	DSPage dp;
	/**
	 * 1-based number of the page being written, stored in groupNames as the target of each group's
	 * first appearance.
	 */
	int pageIndex = 0;
	// hashtable to keep group names
	Properties groupNames = new Properties();

	/**
	 * Logger named after this class, resolved once through the loggerClass cache.
	 */
	private static JRLogger log = (JRLogger) JRLogger
	        .getLogger((ExportToHtml.loggerClass != null ? ExportToHtml.loggerClass
	        : (ExportToHtml.loggerClass = loadClass("jet.report.html.ExportToHtml"))).getName());

	/**
	 * Set once any page has a table; writeSection then sizes section bottom lines to the table
	 * width instead of the section width.
	 */
	private boolean hasTable = false;

        /**
         * Turns the checked ClassNotFoundException into a NoClassDefFoundError so it can be called
         * from the static logger initializer.
         */
        private static Class loadClass(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        /**
         * Cache for the Class object that loadClass returns, filled the first time the logger is
         * created.
         */
        private static Class loggerClass;

	/**
	 * Writes one page as a clipping pageFrame div in two passes over the page objects: the first
	 * collects sections, boxes and the table for background painting, the second writes section
	 * content, group anchors and shapes on top.
	 */
	void writePage(DSPage dp) {

		int clientWidth = 0;

		DSTable table = null;
		Vector tableChildren = null;

		Vector sections = new Vector();
		Vector shapes = new Vector();
		Vector shpTextObjs = new Vector();
		sectionBottom = 0;

		// sectionTop starts at the printable height, so footer sections can only lower it.
		Rectangle printArea = dataStream.getPrintableArea();
		sectionTop = printArea.height;
		double xLocation = communicator.getPageFormat(0).getImageableX();
		double yLocation = communicator.getPageFormat(0).getImageableY();
		int div_width = Unit.convertUnitToPixel(printArea.width);
		int div_height = Unit.convertUnitToPixel(printArea.height);

		// The frame is placed at the current nodeStack offset, converted to pixels, and sized to
		// the printable area; overflow:hidden clips anything that sticks out of the page.
		out.write(new StringBuffer(
		        "\n<div class=\"pageFrame\""
		        + " style=\"left:")
		        .append(Unit.convertUnitToPixel(((Offset) nodeStack.peek()).dx))
		        .append("px;top:")
		        .append(Unit.convertUnitToPixel(((Offset) nodeStack.peek()).dy))
		        .append("px;width:")
		        .append(div_width)
		        .append("px;height:")
		        .append(div_height)
		        .append("px;overflow:hidden;position:absolute;\">")
		        .toString());

		// Content inside the frame is positioned relative to the frame, so a zero offset is pushed
		// here and popped just before the closing div.
		nodeStack.push(new Offset(0, 0));
		// In framed mode with embedded styles each page gets its own stylesheet, so the style
		// cache is reset here and every rule is written again for the page.
		if (framed && embed) {
			valueTable = new Hashtable();
		}
		// Drill-down targets are tracked per page; writeSection refills this table while it writes
		// fields.
		drillDownPages.clear();

		JRObjectResult child;
		Propertiable prop;
		int childType;
		int size = dp.size();
		// Walks the objects from last to first; inserting at index 0 puts sections back into
		// document order, so objects [s0, s1] are visited as s1, s0 and give sections [s0, s1].
		while (--size >= 0) {

			child = dp.getObject(size);
			childType = child.getObjectType();
			// References are followed until a non-reference object is reached, so chains of
			// references resolve to the final data.
			while (childType == DSTemplatible.REFERENCE) {
				child = ((DSReference) child).getRefData();
				childType = child.getObjectType();
			}
			prop = child.getPropertyByName("Invisible");
			// An object without an Invisible property counts as visible.
			if (prop == null ? false : ((Boolean) prop.getObject()).booleanValue()) {
				continue;
			}

			// SECTION is a bit mask, so every section kind, such as page header, footer or group
			// panels, passes this test.
			if ((childType & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
				sections.insertElementAt(child, 0);
				// Records the lowest page-header bottom and the highest page-footer top, which
				// bound shapes that lack attachments.
				if (childType == DSTemplatible.PAGE_HEADER_PANEL) {
					int childBottom = ((DSSection) child).getY()
					        + ((DSSection) child).getHeight();
					if (childBottom > sectionBottom) {
						sectionBottom = childBottom;
					}
				} else  if (childType == DSTemplatible.PAGE_FOOTER_PANEL) {
					int childTop = ((DSSection) child).getY();
					if (childTop < sectionTop) {
						sectionTop = childTop;
					}
				}
			} else if (childType == DSTemplatible.BOX) {
				shapes.addElement(child);
			} else if (childType == DSTemplatible.TABLE) {
				// Because the loop runs backwards, each table found overwrites the one before, so
				// the table kept is the first one in document order.
				table = (DSTable) child;
				clientWidth = table.getWidth();
				hasTable = true;
			}
		}

		Rectangle tableRect = null;
		if (table != null) {
			tableRect = tableRectangle(table, 0, (Offset) nodeStack.peek(),
			        false);
			tableChildren = table.getChildren();
		}

		// Section backgrounds are painted before any content; the style name combines width,
		// height, template index and subreport suffix, so same-sized sections from one template
		// share a CSS rule.
		size = sections.size();
		while (--size >= 0) {
			child = (JRObjectResult) sections.elementAt(size);
			writeBackground((DSSection) child, 0,
			        512, new StringBuffer()
			        .append("section")
			        .append(((DSSection) child).getWidth())
			        .append('x')
			        .append(((DSSection) child).getHeight())
			        .append(((DSSection) child).getTemplateIndex())
			        .append(getSuffix())
			        .toString(),0);
		}
		// Column backgrounds and separator lines come after section backgrounds and before boxes,
		// so the table border written last is painted above them.
		if (tableChildren != null) {
			writeColumns(tableChildren, 0, tableRect, (Offset) nodeStack.peek(), false,0);
		}
		for (int i = 0; i < shapes.size(); i++) {
			writeShapeBackground((DSShape) shapes.elementAt(i), 0,
			        23);
		}
		if (tableRect != null && table != null
		        && (Boolean) table.getPropertyByName("ShowBorder").
		        getObject()) {
			writeBox(tableRect, 0, false);
		}
		// Second pass, in document order, writes the visible content above the backgrounds painted
		// so far.
		size = dp.size();
		for (int i = 0; i < size; i++) {
			child = dp.getObject(i);
			childType = child.getObjectType();
			while (childType == DSTemplatible.REFERENCE) {
				child = ((DSReference) child).getRefData();
				childType = child.getObjectType();
			}
			if ((childType & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
				// Group keys are recorded for invisible sections too, and only the first page on
				// which a key appears is stored: "_" plus the page index when framed, baseName
				// plus "_" plus the page index otherwise.
				String groupKey = getFullGroupValue((DSSection)child, this.baseName + "_group");
				if (groupKey!= null && !groupNames.containsKey(groupKey)){
					if (framed) {
						groupNames.put(groupKey,"_" + pageIndex );
					} else
						groupNames.put(groupKey,baseName + "_" + pageIndex );
				}
			}
			prop = child.getPropertyByName("Invisible");
			if (prop == null ? false : ((Boolean) prop.getObject()).booleanValue()) {
				continue;
			}
			if ((childType & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
				writeSection((DSSection) child, 0, 0, clientWidth);
			} else if (childType == DSTemplatible.TOCGRP) {
				writeGroupAnchor((DSGroup) child, 0);
			} else if ((childType & DSTemplatible.SHAPE) == DSTemplatible.SHAPE) {
				// Shapes are held back until all sections are written, so their divs come later in
				// the HTML and are painted above section content.
				shpTextObjs.addElement(child);
			}
		}
		// Write shape textobjs
		for (int i = 0; i < shpTextObjs.size(); i++) {
			writeShape((DSShape) shpTextObjs.elementAt(i),0);
		}

		// Write evaluations
		if (dataStream.ie() == 1) {
			writeEvaluation(0, printArea,0);
			writeEvaluation(0, printArea,1);
			writeEvaluation(0, printArea,2);
		}

		// Pops the zero offset pushed for the frame, leaving the page offset that publish pushed.
		nodeStack.pop();
		out.write("\n</div>\n");
	}

	/**
	 * Closes the body and html elements; with finish true it first adds a script that sets the
	 * window status to Ready.
	 */
	void writeFooter(boolean finish) {
		if (finish) {
			out.print("<script language=\"JavaScript\">"
			        + "window.status='Ready'</script>");
		}
		out.print("\n</body>\n</html>");
	}

	/**
	 * Builds an exporter that has the drill-down setting and keeps page margins.
	 */
	public ExportToHtml(Communicator commu, String path, String fileName,
	        boolean multiFile, boolean embedStyles, boolean drillDownEnabled) {
		super(commu, path, fileName, multiFile, embedStyles);
		this.drillDownEnabled = drillDownEnabled;
	}

	/**
	 * Same as the drill-down constructor, and also lets publish drop the page margins.
	 */
	public ExportToHtml(Communicator commu, String path, String fileName,
	        boolean multiFile, boolean embedStyles, boolean drillDownEnabled, boolean noMargin) {
		super(commu, path, fileName, multiFile, embedStyles);
		this.drillDownEnabled = drillDownEnabled;
		this.noMargin = noMargin;
	}

	/**
	 * Builds an exporter with drill-down off, margins kept and no Ready status script.
	 */
	public ExportToHtml(Communicator commu, String path, String fileName,
	        boolean multiFile, boolean embedStyles) {
		super(commu, path, fileName, multiFile, embedStyles);

	}

	/**
	 * Passes the javascript to the parent and turns on the Ready status script in the unframed
	 * footer.
	 */
	public ExportToHtml(Communicator commu, String path, String fileName,
	        boolean multiFile, boolean embedStyles, String javascript) {
		super(commu, path, fileName, multiFile, embedStyles, javascript);
		showReady = true;
	}

	/**
	 * With mailMode true, writeChart refers to chart images through cid: sources instead of file
	 * names.
	 */
	public ExportToHtml(Communicator commu, String path, String fileName,
	        boolean multiFile, boolean embedStyles, boolean drillDownEnabled, boolean noMargin, boolean mailMode) {
		super(commu, path, fileName, multiFile, embedStyles);
		this.drillDownEnabled = drillDownEnabled;
		this.noMargin = noMargin;
		this.mailMode = mailMode;
	}

	/**
	 * Builds the page-navigation bars: a page counter (index2 and index4) and First/Prev/Next/Last
	 * links (index1 and index3). Framed output links to separate page files named baseName_N plus
	 * the extension, while unframed output links to #baseName_N anchors in one file; for page 3 of
	 * 5 the links go to pages 1, 2, 4 and 5.
	 */
	void writeIndex(int pageNum, boolean top) {

		StringBuffer index = new StringBuffer(512);

		// Framed pages always get both the counter and the links.
		if (framed) {
			hyperlink = true;
			separator = true;
		}

		if (hyperlink || separator) {
			// Framed bars are placed by the index1 to index4 rules from writeIndexStyles; the top
			// argument picks the top or bottom id.
			if (framed) {
				index.append('\n');
				if (separator) {
					index.append("\n<div id=index");
					index.append(top ? '2' : '4');
					index.append('>');
					index.append(pageNum);
					index.append("&nbsp;of&nbsp;");
					index.append(numPages);
					index.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</div>");
				}
				if (hyperlink) {
					index.append("\n<div id=index");
					index.append(top ? '1' : '3');
					index.append('>');
					// First and Prev links are left out on page 1, Next and Last on the final
					// page; a one-page report gets a single &nbsp; so the div is not empty.
					if (pageNum != 1) {
						index.append("\n\t<a href=\"");
						index.append(baseName);
						index.append("_1");
						index.append(exp);
						index.append("\">");
						index.append(ExportToHtml0.FIRST);
						index.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t<a href=\"");
						index.append(baseName);
						index.append('_');
						index.append(pageNum - 1);
						index.append(exp);
						index.append("\">");
						index.append(ExportToHtml0.PREV);
						index.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					}
					if (pageNum < numPages) {
						index.append("\n\t<a href=\"");
						index.append(baseName);
						index.append('_');
						index.append(pageNum + 1);
						index.append(exp);
						index.append("\">");
						index.append(ExportToHtml0.NEXT);
						index.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t<a href=\"");
						index.append(baseName);
						index.append('_');
						index.append(numPages);
						index.append(exp);
						index.append("\">");
						index.append(ExportToHtml0.LAST);
						index.append("</a>");
					}
					if (numPages == 1) {
						index.append("&nbsp;");
					}
					index.append("\n</div>\n");
				}
			} else {
				// In a single file each bar is placed at the current vertical offset, which
				// publish moves down page by page.
				int dy = convertUnitToPixel(((Offset) nodeStack.peek()).dy);
				index.append('\n');
				if (separator) {
					index.append("\n<div id=index2 style=\"top:");
					index.append(dy);
					index.append("px;\">");
					// The page anchor takes the name on top of fileStack, baseName_N, which the
					// #baseName_N links elsewhere point to.
					index.append("<a name=\"");
					index.append(fileStack.peek());
					index.append("\">");
					index.append(pageNum);
					index.append("&nbsp;of&nbsp;");
					index.append(numPages);
					index.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</div>");
				}
				if (hyperlink) {
					index.append("\n<div id=index1 style=\"top:");
					index.append(dy);
					index.append("px;\">");
					// Without a counter the anchor is carried by the link bar instead, and closed
					// after its links.
					if (!separator) {
						index.append("<a name=\"");
						index.append(fileStack.peek());
						index.append("\">");
					}
					if (pageNum != 1) {
						index.append("\n\t<a href=\"#");
						index.append(baseName);
						index.append("_1");
						index.append("\">");
						index.append(ExportToHtml0.FIRST);
						index.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t<a href=\"#");
						index.append(baseName);
						index.append('_');
						index.append(pageNum - 1);
						index.append("\">");
						index.append(ExportToHtml0.PREV);
						index.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					}
					if (pageNum < numPages) {
						index.append("\n\t<a href=\"#");
						index.append(baseName);
						index.append('_');
						index.append(pageNum + 1);
						index.append("\">");
						index.append(ExportToHtml0.NEXT);
						index.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t<a href=\"#");
						index.append(baseName);
						index.append('_');
						index.append(numPages);
						index.append("\">");
						index.append(ExportToHtml0.LAST);
						index.append("</a>");
					}
					if (numPages == 1) {
						index.append("&nbsp;");
					}
					if (!separator) {
						index.append("</a>");
					}
					index.append("\n</div>\n");
				}
			}
		} else if (!framed) {
			index.append("<a name=\"");
			index.append(fileStack.peek());
			index.append("\"></a>");
		}
		if (index.length() > 0) {
			out.print(index.toString());
		}

	}

	/**
	 * Writes a field as a div whose text is a link to url, used for drill-down fields. Properties
	 * that are the same for every instance of the template go into one shared CSS rule written
	 * once; those that vary (isChangeByOther) are collected in hStyles and written inline by
	 * style() for each field.
	 */
	void writeStyledField(DSField field, int depthLevel, int sectionTopPos,
		String url) {
		int tempLY = -1;

		Offset currentOffset = (Offset) nodeStack.peek();
		int dsf_x = field.getX() + currentOffset.dx;
		// getY adjusts the field position by sectionTopPos; the current nodeStack offset turns it
		// into a page position.
		int dsf_y = getY(field, sectionTopPos) + currentOffset.dy;
		int dsf_w = field.getWidth(), dsf_h = field.getHeight();
		// div_* keep the full outer box, shadow included, for writeShadow; dsf_* are then shrunk
		// for the shadow and borders.
		int div_x = dsf_x, div_y = dsf_y, div_w = dsf_w, div_h = dsf_h;

		Hashtable hProps = field.getTemplate().getProperties();
		int[] tmplBdrStyle = new int[4];
		Propertiable[] pBStyle = new Propertiable[4];
		// TransWhileToHtml selects a noWrap div, line-by-line text and an explicit line-height
		// instead of one run of text.
		boolean transWhileToHtml = ((Boolean) field.getPropertyByName("TransWhileToHtml").
			getObject()).booleanValue();
		for (int i = 0; i < 4; i++) {
			pBStyle[i] = (Propertiable) hProps.get(ExportToHtml0.BORDERLINENAME[i]);
			tmplBdrStyle[i] = ((Integer) field.getPropertyByName(ExportToHtml0.BORDERLINENAME[i]).
				getObject()).intValue();
		}
		Propertiable pBWidth = (Propertiable) hProps.get("BorderWidth");
		int tmplBdrWidth = ((Integer) field.getPropertyByName("BorderWidth").
			getObject()).intValue();
		Propertiable pShadow = (Propertiable) hProps.get("Shadow");
		boolean tmplShadow = ((Boolean) field.getPropertyByName("Shadow").
			getObject()).booleanValue();
		// The shadow takes DEFAULT_SHADOW_WIDTH on the right and bottom, so the field's own box
		// shrinks by that much in both directions.
		if (tmplShadow) {
			dsf_w -= PainterConstants.DEFAULT_SHADOW_WIDTH;
			dsf_h -= PainterConstants.DEFAULT_SHADOW_WIDTH;
		}

		String fieldBaseName = new StringBuffer("field").append(
			field.getWidth()).append('x').append(field.
			getHeight()).append(field.getTemplateIndex()).append(getSuffix()).toString();

		// Style rules are cached by name in valueTable; only the first field with a given name
		// writes its rule to cssOut.
		Vector hStyles = (Vector) valueTable.get(fieldBaseName);
		if (hStyles == null) {
			// new layout
			hStyles = new Vector();

			StringBuffer sb = new StringBuffer(256);
			sb.append("\n#").append(fieldBaseName).append('{').append(
				"\n\tposition:").append("absolute;");
			// overflowType 0 lets text spill out of the div; any other value clips it.
			if (overflowType == 0) {
				sb.append("\n\toverflow:").append("visible;");
			} else {
				sb.append("\n\toverflow:").append("hidden;");
			}
			// Size and fixed background go into the shared rule only when the shadow does not
			// vary; otherwise they are written inline further down.
			if (!pShadow.isChangeByOther()) {

				sb.append("\n\twidth:").append(
					convertUnitToPixel(dsf_w)).append(
					"px;\n\theight:").append(convertUnitToPixel(dsf_h)).append(
					"px;\n\tmargin:0px 0px 0px 0px;\n\tpadding:0px 0px 0px 0px;");
				Propertiable pBackgroup = (Propertiable) hProps.
					get("Background");
				if (!pBackgroup.isChangeByOther()) {
					appendColorStyle(sb, "\n\t", "background-color",
						(Color) pBackgroup.getObject());
				}
			}

			// Border widths and styles are shared only when all four side styles are fixed; if any
			// side varies, all of them are written inline.
			if (!pBStyle[0].isChangeByOther() &&
				!pBStyle[2].isChangeByOther() &&
				!pBStyle[1].isChangeByOther() &&
				!pBStyle[3].isChangeByOther()) {
				if (!pBWidth.isChangeByOther()) {
					appendBorderWidths(sb, "\n\t", tmplBdrStyle, tmplBdrWidth);
				}
				appendBorderStyle(sb, "\n\t", tmplBdrStyle);
			}

			appendBorderColor(sb, hStyles, hProps, "BorderColor");

			Propertiable foreColor = (Propertiable) hProps.
				get("Foreground");
			if (!foreColor.isChangeByOther()) {
				appendColorStyle(sb, "\n\t", "color",
					(Color) foreColor.getObject());
			} else {
				hStyles.addElement("Foreground");
			}
			Propertiable FontFace;
			// getFontStyle returns -1 when the face name carries no style, and then the separate
			// Bold and Italic properties are used; bit 1 means bold and bit 2 italic. When
			// FontFace varies, fontStyle stays 0, so the Bold and Italic checks below are skipped.
			int fontStyle = 0;
			if (!(FontFace = (Propertiable) hProps.get("FontFace")).
				isChangeByOther()) {
				String fontfamily = ExportToHtml0.getFontName((String) FontFace.getObject());
				sb.append("\n\tfont-family:").append(fontfamily).
					append(';');
				if ((fontStyle = ExportToHtml0.getFontStyle((String) FontFace.getObject())) != -1) {
					if ((fontStyle & 1) == 1) {
						sb.append("\n\tfont-weight:bold;");
					}
					if ((fontStyle & 2) == 2) {
						sb.append("\n\tfont-style:italic;");
					}
				}
			} else {
				hStyles.addElement("FontFace");
			}
			Propertiable fontSize;
			if (!(fontSize = (Propertiable) hProps.get("FontSize")).
				isChangeByOther()) {
				sb.append("\n\tfont-size:").append(
					getFontSize(((Integer) fontSize.getObject()).intValue()));
			} else {
				hStyles.addElement("FontSize");
			}
			Propertiable prop;
			if (fontStyle == -1) {
				if (!(prop = (Propertiable) hProps.get("Bold")).
					isChangeByOther()) {
					if (((Boolean) prop.getObject()).booleanValue()) {
						sb.append("\n\tfont-weight:bold;");
					}
				} else {
					hStyles.addElement("Bold");
				}
				if (!(prop = (Propertiable) hProps.get("Italic")).
					isChangeByOther()) {
					if (((Boolean) prop.getObject()).booleanValue()) {
						sb.append("\n\tfont-style:italic;");
					}
				} else {
					hStyles.addElement("Italic");
				}
			}
			// When strike-out was written, an underline replaces the trailing semicolon with a
			// space, which gives one text-decoration value of line-through underline.
			int isDecorated = 0;
			if (!(prop = (Propertiable) hProps.get("StrikeOut")).
				isChangeByOther()) {
				if (((Boolean) prop.getObject()).booleanValue()) {
					sb.append("\n\ttext-decoration:line-through;");
					isDecorated = 1;
				}
			} else {
				hStyles.addElement("StrikeOut");
			}
			if (!(prop = (Propertiable) hProps.get("Underline")).
				isChangeByOther()) {
				if (((Boolean) prop.getObject()).booleanValue()) {
					if (isDecorated != 0) {
						sb.setCharAt(sb.length() - 1, ' ');
						sb.append("underline;");
					} else {
						sb.append("\n\ttext-decoration:underline;");
					}
				}
			} else {
				hStyles.addElement("Underline");
			}

			if (!(prop = (Propertiable) hProps.get("Alignment")).
				isChangeByOther()) {
				int alignment = ((Integer) prop.getObject()).intValue();
				// Alignment codes below 10 form a 3x3 grid: (alignment-1)%3 picks the column and (alignment-1)/3
				// the row. For alignment=5, v=1 and vertical-align is middle. Codes 10 and up use column
				// 3, and index 0 writes no text-align.
				int v = alignment < 10 ? ((alignment - 1) % 3) : 3;

				if (v > 0) {
					sb.append("\n\ttext-align:").append(ExportToHtml0.alignments[v]).
						append(';');
				}
				sb.append("\n\tvertical-align:");
				// Codes 1 to 3 and 10 align to the top, 4 to 6 and 11 to the middle, and any other
				// code to the bottom.
				if (alignment >= 1 && alignment <= 3 || alignment == 10) {
					sb.append("text-top;");
				} else if (alignment >= 4 && alignment <= 6 || alignment == 11) {
					sb.append("middle;");
				} else {
					sb.append("text-bottom;");
				}
			} else {
				hStyles.addElement("Alignment");
			}
			sb.append("\n}");
			cssOut.print(sb.toString());

			// The name is stored only after the rule is printed, so the next field with the same
			// layout skips straight to its inline styles.
			valueTable.put(fieldBaseName, hStyles);
		}

		StringBuffer content = new StringBuffer(512);
		indent(content, depthLevel);
		// The shadow div is written before the field div, so the field is painted above it.
		if (tmplShadow) {
			writeShadow(field, hProps, depthLevel, div_x, div_y, div_w, div_h,pShadow);
		}
		if (transWhileToHtml) {
			content.append("<div noWrap=\"true\" id=").append(fieldBaseName).append(
				" style=\"left:");
		} else {
			content.append("<div id=").append(fieldBaseName).append(
				" style=\"left:");
		}
		content.append(convertUnitToPixel(div_x)).append("px; top:").append(
				convertUnitToPixel(div_y)).append("px;");

		// When the shadow varies, the shared rule has no size, so each field states its width and
		// height here.
		if (pShadow.isChangeByOther()) {
			content.append(" width:").append(convertUnitToPixel(dsf_w)).append(
					"px; height:").append(convertUnitToPixel(dsf_h)).append(
					"px;");
		}

		Propertiable pBackgroup = (Propertiable) hProps.get("Background");
		Color colorBg = (Color) field.getPropertyByName("Background").
			getObject();
		// The background is written inline when either the background or the shadow varies,
		// because the shared rule then has no background.
		if (colorBg != null &&
			(pBackgroup.isChangeByOther() || pShadow.isChangeByOther())) {
			appendColorStyle(content, " ", "background-color", colorBg);
		}

		// If all side styles are fixed, only a varying width needs inline output; if any side
		// style varies, widths and styles are both written inline.
		if (!pBStyle[0].isChangeByOther() && !pBStyle[2].isChangeByOther() &&
			!pBStyle[1].isChangeByOther() && !pBStyle[3].isChangeByOther()) {
			if (pBWidth.isChangeByOther()) {
				appendBorderWidths(content,
					" ", tmplBdrStyle, tmplBdrWidth);
			}
		} else {
			appendBorderWidths(content, " ", tmplBdrStyle, tmplBdrWidth);
			appendBorderStyle(content, " ", tmplBdrStyle);
		}

		style(content, field, hStyles);

		StringBuffer t = new StringBuffer(128);

		// The text box is moved in and shrunk by the border width on each bordered side: index 1
		// is left, 0 top, 3 right and 2 bottom. A width of 100 with left and right borders of 2
		// gives x + 2 and width 96.
		if (tmplBdrStyle[1] != 0) {
			dsf_x += tmplBdrWidth;
			dsf_w -= tmplBdrWidth;
		}
		if (tmplBdrStyle[0] != 0) {
			dsf_y += tmplBdrWidth;
			dsf_h -= tmplBdrWidth;
		}
		if (tmplBdrStyle[3] != 0) {
			dsf_w -= tmplBdrWidth;
		}
		if (tmplBdrStyle[2] != 0) {
			dsf_h -= tmplBdrWidth;
		}

		int px = convertUnitToPixel(dsf_x);
		int py = convertUnitToPixel(dsf_y);
		int pw = convertUnitToPixel(dsf_w);
		int ph = convertUnitToPixel(dsf_h);

		String str = field.toString();

		FontSets.getFont(
			(String) field.getPropertyByName("FontFace").getObject(),
			(((Boolean) field.getPropertyByName("Bold").getObject()).booleanValue() ?
			 1 : 0) |
			(((Boolean) field.getPropertyByName("Italic").getObject()).booleanValue() ?
			 2 : 0),
			convertUnitToPixel(((Integer) field.getPropertyByName("FontSize").
						    getObject()).intValue()));

		int align = ((Integer) field.getPropertyByName("Alignment").
			     getObject()).intValue();
		align = align < 10 ? ( ( align - 1 ) % 3 ) : 3;

		int currentWidth = convertUnitToPixel(field.getWidth());
		int currentLine = 0;
		// Plain text is used for text-object fields or when TransWhileToHtml is off; otherwise the
		// text is split into lines, each line being counted so the line height can be derived.
		if (field.isTextobjFieldable()
		        || !transWhileToHtml) {
			appendIndentedText(depthLevel,t,str);
			currentLine++;
		} else {
			// Break positions hold a start offset and a length for each line; only the lines from
			// getStartLine to getEndLine, capped at the last entry, are written.
			int[][] linesPosition = field.getLineBreakPos();
			if (linesPosition != null){
				int xx = field.getStartLine();
				if (xx >= 0){
					str = Painter.adjustString(str);
					int xxx = field.getEndLine();
					for (int ii = xx; ii <= Math.min(linesPosition.
						length - 1,xxx); ii++){
						appendIndentedText(depthLevel,t,str.substring(linesPosition[ii][0],
													linesPosition[
													ii][0] + linesPosition[
													ii][1]));
						currentLine += 1;
						// No <br> follows the last entry of the position array.
						if (ii != linesPosition.length -1) t.append("<br>");
					}
				}
			} else {
				// For a system field with FieldType 14 and no break positions, the text is split
				// after each comma: "a,b,c" becomes "a,", "b," and "c" on three lines, with
				// currentLine 3.
				if (field.getObjectType() == DSTemplatible.SYSTEMFIELD &&
					((Integer)field.getPropertyByName("FieldType").
					getObject()).intValue() == 14){
					boolean addBreak = true;
					int xx;
					while ((xx = str.indexOf(',')) != -1){
						if (addBreak == false) {
							t.append("<br>");
						} else {
							addBreak = false;
						}
						appendIndentedText(depthLevel,t,str.substring(0, xx + 1));
						str = str.substring(xx + 1);
						currentLine += 1;
					}
					if (str.length() > 0){
						if (addBreak == false) {
							t.append("<br>");
						}
						appendIndentedText(depthLevel,t,str);
						currentLine += 1;
					}
				} else {
					appendIndentedText(depthLevel,t,str);
					currentLine += 1;
				}
			}
		}

		// The line height spreads the inner pixel height over the lines written: 60 px and 3 lines
		// give 20px.
		if (transWhileToHtml) {
			content.append(" line-height:");
			content.append(ph / currentLine);
			content.append("px;");
		}

		content.append("\">");
		content.append("<a href=\"");
		// A fixed url prefix turns links into numbered targets. The number is allocated once per
		// url, the first time on a page with no recorded linkMap entry; later lookups assume the
		// entry exists and only log if it is missing.
		if (this.url != null && this.url.length()>0) {
			int i = 0;
			if (linkMap.get(String.valueOf(dp.getPageNum())) == null) {
				if (nameMap.get("http://" + url) == null) {
					i = ++lastIndex;
					nameMap.put("http://" + url, new Integer(i));
				}
			} else {
				try {
					i = ((Integer)nameMap.get("http://" + url)).intValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			content.append(this.url);
			content.append(i);
		} else {
			// Without a url prefix the link points to the drill-down page file: the escaped key
			// plus the export extension.
			content.append(escapeFileName(url));
			content.append(exp);
		}
		content.append("\">");
		content.append(t.toString());
		content.append("</a>");
		closeDiv(content, depthLevel);
		out.print(content.toString());
	}

	/**
	 * Copies chart.jar from the library path into the output folder for the chart applet and
	 * records it in files. If the source is missing but the folder already holds a copy, that copy
	 * is recorded instead. Checked exceptions leave through rethrow without being declared.
	 */
	void copyChartJar() {
		try {
        String chartFile = Env.libPath + "chart.jar" ;
        File src = new File(chartFile);
		String chartFilePath = new File(path, "chart.jar").getAbsolutePath();
		File dest = new File(chartFilePath);
		if (!src.exists() && dest.exists()){
			files.push(path + File.separatorChar + "chart.jar");
			return;
		}
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = new FileOutputStream(dest);

		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e){
			in.close();
			out.close();
			throw(e);
		}
		files.push(path + File.separatorChar + "chart.jar");
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * For each table column, draws its background box and a one-pixel line at its right edge when
	 * ShowBorder is set. The vertical extent comes from outBorder, which is already in pixels,
	 * while the column x is converted from units plus the offset.
	 */
	void writeColumns(Vector columns, int depthLevel, Rectangle outBorder, Offset ofst, boolean bSubRpt, int sectionTopPos) {
		Object bdrStyles[] = null;
		Object bdrWidths[] = null;
		Object bdrColors[] = null;
		Object coredBorders[] = null;
		int outY = outBorder.y;
		int outH = outBorder.height;
		for (int c = 0; c < columns.size(); c++) {
			Offset currentOffset;
			DSColumn table = (DSColumn) columns.elementAt(c);
			currentOffset = ofst;
			int dsf_x = table.getX() + currentOffset.dx;
			dsf_x = convertUnitToPixel(dsf_x);
			int dsf_y = outY;
			// Every column but the last is one pixel wider, so neighbouring backgrounds overlap
			// and leave no gap from rounding.
			int dsf_w = c < columns.size() -1 ? convertUnitToPixel(table.getWidth()) + 1: convertUnitToPixel(table.getWidth());
			int dsf_h = outH;
			Color colorBg[] = new Color[1];
			Rectangle cellRect = new Rectangle(dsf_x, dsf_y, dsf_w, dsf_h);
			if ((colorBg[0] = (Color) table.getPropertyByName("Background").getObject()) != null) {
				writeBox(cellRect, 0,colorBg[0]);
			}
			// The separator is a one-pixel-wide box at the column's rightmost pixel.
			cellRect = new Rectangle(dsf_x + dsf_w -1, dsf_y, 1, dsf_h);
			if (((Boolean) table.getPropertyByName("ShowBorder").getObject()).booleanValue()){
				writeBox(cellRect, 0,true);
			}

		}

	}

	/**
	 * Writes a section's children relative to the section origin: it pushes an Offset for the
	 * section, draws an optional bottom line, sends each visible child to its writer by type, and
	 * pops the offset. Checked exceptions from the writers are rethrown unchecked through rethrow.
	 */
	void writeSection(DSSection section, int depthLevel, int groupTopPos, int clientWidth) {
		try {

		Object section_styles[] = null;
		Offset currentOffset;
		Vector children;
		JRObjectResult child;

		currentOffset = (Offset) nodeStack.peek();
		nodeStack.push(new Offset(currentOffset, section.getX(),
					getY(section, groupTopPos)));
		// Children get the section's start position so content continued from an earlier page is
		// moved up by the part already printed.
		int sectionTopPos = section.getStartYPos();
		Propertiable pSection;
		if ((pSection = section.getPropertyByName("ShowBottomLine"))
			!= null) {
			if (((Boolean) pSection.getObject()).booleanValue()) {
				currentOffset = (Offset) nodeStack.peek();
				int right_width = 0;
				// With a table on the page, the bottom line spans the table width rather than the
				// section width.
				if (hasTable) {
					right_width = convertUnitToPixel(clientWidth);
				} else {
					right_width = convertUnitToPixel(section.getWidth());
				}
				writeBox(new Rectangle(convertUnitToPixel(currentOffset.dx +
						   section.getX()),
						   convertUnitToPixel(currentOffset.dy +
						   section.getHeight()),
						   right_width,
						   1), 0, true);
			}
		}

		depthLevel++;
		children = section.getChildren();
		int size = children.size();
		// Children are written from last to first.
		while (--size >= 0) {
			child = (JRObjectResult) children.elementAt(size);
			int childType = child.getObjectType();

			while (childType == DSTemplatible.REFERENCE) {
				child = ((DSReference) child).getRefData();
				childType = child.getObjectType();
			}

			Propertiable prop;
			if ((prop = child.getPropertyByName("Invisible")) != null
				&& ((Boolean) prop.getObject()).booleanValue()) {
				continue;
			}

			// CONTAINER, CHART, PICTURE and FIELD are bit masks, so each branch catches a family
			// of types and the inner checks pick the exact one.
			if ((childType & DSTemplatible.CONTAINER) == DSTemplatible.CONTAINER) {
				switch (childType) {
				case DSTemplatible.TEXTOBJECT:
					writeTextObj((DSTextObj) child, depthLevel,
							sectionTopPos);
					break;

				case DSTemplatible.CROSS_TAB:
					writeCrossTab((DSCrossTab) child, depthLevel, sectionTopPos);
					break;

				case DSTemplatible.SUB_REPORT:
				case DSTemplatible.COMPFLOAT:
					{
					DSTemplatible template = child.getTemplate();
					// Each distinct subreport template gets a fixed position in templates; pushing
					// it on indexStack makes getSuffix return "sr" plus that index, so style names
					// inside the subreport do not clash with top-level ones.
					int index = templates.indexOf(template);
					if (index == -1) {
						templates.addElement(template);
						index = (templates.indexOf(template));
					}
					indexStack.push(index);
					writeBackground((DSSubReport) child, 0, 33,
							new StringBuffer().
							append("subreport").
							append(((DSSubReport) child).getWidth()).
							append('x').
							append(((DSSubReport) child).getHeight()).
							append(child.getTemplateIndex()).
							append(getSuffix()).
							toString(), 0);
					writeSubReport((DSSubReport) child, depthLevel, sectionTopPos);
					// The pop matches the push above, so later siblings get the outer suffix
					// again.
					indexStack.pop();
					}
					break;

				case DSTemplatible.MAP:
					writeMap((DSMap) child, depthLevel,sectionTopPos);
				}
			} else if ((childType & DSTemplatible.CHART) == DSTemplatible.CHART) {
				if (childType == DSTemplatible.CHARTPLATFORM) {
					// With the chart cache on, the first chart of a page is written with no url
					// map and the page is recorded; later charts on that page use nameMap. Without
					// the cache, each chart gets an empty table.
					if (chartCacheEnabled) {
						// The first chart on a page is written with no link table and its page is
						// recorded; later charts on the same page reuse nameMap.
						int pageNum = this.dp.getPageNum();
						Integer pNum = new Integer(pageNum);
						if (chartPageNums.contains(pNum)) {
							writeChart((DSChartPlatform) child, depthLevel, sectionTopPos, nameMap);
							continue ;
						}
						writeChart((DSChartPlatform) child, depthLevel, sectionTopPos,null);
						chartPageNums.addElement(pNum);
					} else writeChart((DSChartPlatform) child, depthLevel, sectionTopPos, new Hashtable());
				}
			} else if ((childType & DSTemplatible.PICTURE) == DSTemplatible.PICTURE) {
				if (childType == DSTemplatible.PICTURE) {
					writeNamedPicture((DSPicture) child, depthLevel, sectionTopPos);
				} else if (childType == DSTemplatible.MEDIAFIELD) {
					writeMediaPicture((DSPicture) child, depthLevel, sectionTopPos);
				}
			} else if ((childType & DSTemplatible.FIELD) == DSTemplatible.FIELD) {
				if (!drillDownEnabled) {
					writeField((DSField) child, depthLevel, sectionTopPos);
				} else {
					String drillDownKey = null ;
					DSSection bindSection = ((DSField)child).getSection();
					// Drill-down applies only to groupable database fields in group header or
					// footer panels of the top-level data stream, where getSubIndex is 0; other
					// fields are written as plain fields.
					if (bindSection.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL
						|| bindSection.getObjectType() == DSTemplatible.GROUP_FOOTER_PANEL)
					{
						String groupName = (String)bindSection.getPropertyByName("Group").getObject();
						String groupKey = bindSection.groupValue != null ? bindSection.groupValue.toString() : "null";
						if (isGroupableField((DSField)child) &&
							bindSection.getDataStream().getSubIndex() == 0 ) {
							// The cache key is subIndex_page_record_template, for example
							// "0_3_12_5", so the same group instance keeps the same drill-down
							// key.
							String chartValueKey = bindSection.getDataStream().getSubIndex() + "_" + this.dp.getPageNum() + "_" + bindSection.getRecordIndex() +
								"_" + bindSection.getTemplateIndex();
							if (idMap.get(chartValueKey) != null) {
								drillDownKey = idMap.get(chartValueKey).toString();
							} else {
								// Database fields use the chart value and other fields the full
								// group value; CharBinaryFormat encodes it with the encoding that
								// writeChart last read from GroupValueFormat.
								String drillDownOrig = child instanceof DSDBField
									? getChartValue(bindSection, baseName)
									: getFullGroupValue(bindSection, baseName);
								CharBinaryFormat formater = new CharBinaryFormat(this.encoding);
								drillDownKey = formater.format(drillDownOrig).toString();
								formater = null;
								idMap.put(chartValueKey, drillDownKey);
							}
							// The target page comes from the communicator, using the group's
							// record, template and the template's BranchIdx.
							DSPage childPage = bindSection.getDataStream().getCommunicator().
									getDrillDownPage(bindSection.getDataStream().getSubIndex(), this.dp.getPageNum(),bindSection.getRecordIndex(),bindSection.getTemplateIndex(),
											((Integer)bindSection.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue());

							drillKeys.addElement(drillDownKey);
							drillDownPages.put(drillDownKey, childPage);
							if (!chartCacheEnabled) {
								// Without the chart cache the target page is exported at once into
								// its own file named by the drill-down key, with the same
								// navigation settings, extension and parent name.
								ExportPageToHtml ce = new ExportPageToHtml(communicator,childPage,path,drillDownKey,false,framed,false,noMargin);
								ce.setSeparator(hyperlink,separator);
								ce.setExp(exp);
								ce.setPageNum(this.dp.getPageNum());
								ce.setBackname(this.baseName);
								Stack files  = ce.publish();
								if (!files.empty()) {
									// The count is fixed before popping, and popping moves every
									// file of the child export onto this exporter's list in
									// reverse order.
									for (int i = 0, count = files.size(); i < count; i++) {
										this.files.push(files.pop());
									}
								}
							}
						}
					}
					if (drillDownKey != null) {
						writeStyledField((DSField) child, depthLevel, sectionTopPos, drillDownKey);
					} else {
						writeField((DSField) child, depthLevel, sectionTopPos);
					}
				}
			} else if (childType == DSTemplatible.UDO) {
				writeUdo((JRVisiableResult)child , depthLevel,sectionTopPos);
			}
		}
		nodeStack.pop();

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Exports the whole report and returns the stack of paths to every file written. Call order
	 * inside: wait for the engine, set the resolution, reset state, open the writers, write each
	 * page, then join the parts into the final files.
	 */
	public Stack publish() throws IOException {
		synchronized (communicator) {
			// Polls every 500 ms under the communicator lock until the engine is done; an
			// interrupt is logged and the wait goes on.
			while (!communicator.isEngineFinished()) {
				try {
					communicator.wait(500L);
				} catch (InterruptedException e) {
					if (log.isErrorEnabled()) {
						log.error("", e);
					}
				}
			}
		}

		// The earlier resolution is restored on both the normal and the IOException paths; a
		// negative resolution field means the default from Unit.
		int exResolution = communicator.getResolution();
		if (resolution < 0) {
			resolution = Unit.getResolution();
		}
		communicator.setResolution(resolution);

		try{
		// Every stack and cache is created anew, so state from an earlier publish call is not
		// carried over.
		chartJarCopied = false;
		templates = new Vector();
		fileStack = new Stack();
		files = new Stack();
		nodeStack = new Stack();
		pageStack = new Stack();
		valueTable = new Hashtable();
		imageMap = new Hashtable();
			// templates stack
		indexStack = new IntStack();

		numPages = communicator.getPhysicalTotalPageNum();

		dataStream = (DataStream) communicator.getDataStream(0);
		printableArea = dataStream.getPrintableArea();

		// With no margins the printable area moves to the left edge and to the top, or just below
		// a top index bar, whose height is added to the area.
		if (noMargin) {
			if (framed || hyperlink || separator) {
				printableArea.y = ExportToHtml0.INDEXHEIGHT;
				printableArea.height += ExportToHtml0.INDEXHEIGHT;
			} else {
				printableArea.y = 0;
			}
			printableArea.x = 0;
			pageArea = printableArea;
		} else {
			// With margins the page area grows by one index bar and the content moves down by that
			// much to make room for it.
			pageArea = dataStream.getPageArea();

			if (framed || hyperlink || separator) {

				pageArea.height += ExportToHtml0.INDEXHEIGHT;
				printableArea.y += ExportToHtml0.INDEXHEIGHT;
			}
		}

		// Framed output always shows both the page counter and the links, matching writeIndex.
		if (framed) {
			hyperlink = true;
			separator = true;
		}

		// True unless framed with embedded styles; in that case the stylesheet is instead written
		// again for every page inside the loop.
		if (!framed || framed && !embed) {
			cssOut = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(new File(path, baseName + ".css")),
				this.communicator.getEncoding())
				);
			cssOut.print("div{overflow:hidden;}");
			writeIndexStyles(pageArea);
		}

		nodeStack.push(new Offset(0, 0));
		// Framed output with a separate stylesheet lists the CSS file; unframed output writes its
		// body to a .tmp file that is prefixed with the header and CSS at the end.
		if (framed) {
			files.push(path + File.separatorChar + baseName + ".css");
		} else {
			out = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(new File(path, baseName + ".tmp")),
				this.communicator.getEncoding())
				);
			out.print("\n\t</style>\n</head>\n"
				+ "<body topmargin=0 leftmargin=0 marginwidth=0 marginheight=0");
			Color colorBg = communicator.getHeaderInfo(0).background;
			if (colorBg != null) {
				out.print(new StringBuffer(" bgcolor=#").append(
					ExportToHtml0.getColor(colorBg)).toString());
			}
			out.print('>');
		}

		int pageNo = 1;
		pageIndex = pageNo;
		curPage = 1;

		ce = new CommEnumeration(communicator);
		// A report with no pages still produces output: an empty first page file when framed, or a
		// closed body with a footer otherwise.
		if (!ce.hasMoreElements()) {
			if (framed) {
				out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
					new File(path, baseName + '_' + pageNo + exp)),
					this.communicator.getEncoding()));
				out.close();
			} else {
				writeFooter(showReady);
				out.close();
			}
		}

		while (ce.hasMoreElements()) {
			// The anchor name baseName_N is pushed for each page; writeIndex uses it as the
			// anchor, chart images as a name prefix, and framed mode as the page file name.
			String anchorName = new StringBuffer(baseName).append('_').append(
				pageNo).toString();
			fileStack.push(anchorName);

			dp = (DSPage) ce.nextElement();

			if (framed) {
				if (embed) {
					cssOut = new PrintWriter(new OutputStreamWriter(
						new FileOutputStream(new File(path,
						baseName + ".css")),
						this.communicator.getEncoding())
						);
					cssOut.print("div{overflow:hidden;}");
					writeIndexStyles(pageArea);
					out = new PrintWriter(new OutputStreamWriter(
						new FileOutputStream(new File(path, baseName + ".tmp")),
						this.communicator.getEncoding())
						);
					out.print("\n\t</style>\n</head>\n"
						+ "<body topmargin=0 leftmargin=0 marginwidth=0 marginheight=0>");
				} else {
					out = new PrintWriter(new OutputStreamWriter(
						new FileOutputStream(new File(path, anchorName + exp)),
						this.communicator.getEncoding())
						);
					title = new StringBuffer(getTitle(baseName)).append('_').
						append(pageNo).toString();
					writeHeader(title);
				}
			}

			writeIndex(pageNo, true);

			// Page content is shifted by the printable area origin and the offset is popped right
			// after writePage.
			nodeStack.push(new Offset((Offset) nodeStack.peek(),
						printableArea.x,
						printableArea.y));
			writePage(this.dp);
			nodeStack.pop();
			if (framed) {
				// The bottom bar is placed one page-area height below the current offset.
				nodeStack.push(new Offset((Offset) nodeStack.peek(),
							0,
							pageArea.height));
				writeIndex(pageNo, false);
				nodeStack.pop();
				writeFooter();

				out.close();

				// The embedded page file is built from the header, then the page's CSS, then the
				// .tmp body; out is flushed first so the header bytes come before the bytes
				// copyFile adds to the same stream.
				if (embed) {
					cssOut.close();
					FileOutputStream fos = new FileOutputStream(new File(path, anchorName + exp));
					out = new PrintWriter(new OutputStreamWriter(fos,
						this.communicator.getEncoding())
						);
					title = getTitle(baseName);
					writeHeader(title);
					out.flush();
					copyFile(baseName + ".css", fos);
					copyFile(baseName + ".tmp", fos);
					out.close();
				}
			} else {
				// Replaces the top offset with one moved down by the page-area height, so the next
				// page in the single file starts right below this one.
				nodeStack.push(new Offset((Offset) nodeStack.pop(),
							0,
							pageArea.height));
			}
			pageIndex = ++pageNo;
		}

		// The final bottom bar uses the last page number and is written only when at least one
		// page was produced.
		if (!framed) {
			if (!fileStack.empty()) {
				writeIndex(numPages, false);
			}
			writeFooter(showReady);
			out.close();
		}

		nodeStack.pop();
		if (!framed || framed && !embed) {
			cssOut.close();
		}
		// Builds the single HTML file from the header, the stylesheet and the .tmp body, in that
		// order.
		if (!framed) {
			FileOutputStream fos = new FileOutputStream(new File(path,
									     baseName + this.exp));
			out = new PrintWriter(new OutputStreamWriter(fos,
				this.communicator.getEncoding()));
			title = getTitle(baseName);
			writeHeader(title);
			out.flush();
			copyFile(baseName + ".css", fos);
			copyFile(baseName + ".tmp", fos);
			out.close();
		}
	} catch(IOException ex) {
		// On an I/O failure the resolution is restored and both writers are closed before the
		// exception goes on.
		communicator.setResolution(exResolution);

			if (out != null) {
				out.close();
			}
			if (cssOut != null) {
				cssOut.close();
			}

		throw ex;
	}


		// Framed output lists one file per page from fileStack; unframed output lists the single
		// HTML file.
		if (framed) {
			int size = fileStack.size();
			for (int i = 0; i < size; i++) {
				files.push(path + File.separatorChar
					+ ((String) fileStack.elementAt(i))
					+ exp);
			}
		} else {
			files.push(path + File.separatorChar + baseName + this.exp);
		}
		communicator.setResolution(exResolution);
		return files;
	}

	// picOk bit 1 means a GIF was written, bit 2 a JPEG
	int writeImage(String name, Image image) {
		// Encodes image into a file under name with no extension and then renames it to name.gif
		// or name.jpg by the returned bits, listing the final path in files. picFormat 1 uses the
		// animated GIF encoder and sets bit 1; 2 and any other value use JImageEncoder. A null
		// image writes nothing and returns 1.
		try {
		int picOk = 1;
		if (image != null) {
			File file = new File(path, name);
			if (file.exists()) {
				file.delete();
			}

			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				JImageEncoder ie = new JImageEncoder();
				switch (picFormat) {
				case 1: {
					picOk = 1;
					AnimatedGifEncoder age = new AnimatedGifEncoder();
					age.start(out);
					age.addFrame((BufferedImage) image);
					age.finish();
					break;
				}
				case 2:
					picOk = ie.encode(image, out, 2);
					break;
				default:
					picOk = ie.encode(image, out);
				}
				out.close();
			} catch (IOException e) {
				out.close();
				throw e;
			}

			String pictureName;
			// When neither bit is set, the file keeps its bare name and is not listed.
			if ((picOk & 1) == 1
				|| (picOk & 2) ==
				2) {
				pictureName = new StringBuffer(name).append(
					(picOk & 1) == 1 ?
					".gif" : ".jpg").toString();
				files.
					push(new StringBuffer(path).append(File.separatorChar).
					append(pictureName).toString());
				File target = new File(path, pictureName);
				if (target.exists()) {
					target.delete();
				}

				file.renameTo(target);
			}
		}
		return picOk;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Computes the page rectangle for a box, or for a horizontal or vertical line, from its two
	 * attach points; other shape types and slanted lines give null. Each attach point is relative
	 * to the object at its attach index, taken from the current subreport's sections on
	 * sectionStack or else from the owning page. Any exception gives an empty rectangle.
	 */
	Rectangle getShapeBounds(DSShape shape) {
		int shapeType = shape.getObjectType();
		try {
			if (shapeType == DSTemplatible.LINE ||
			    shapeType == DSTemplatible.BOX) {
				int tx = ((Integer) shape.getPropertyByName(
					"TopAttachPosX").getObject()).intValue();
				int ty = ((Integer) shape.getPropertyByName(
					"TopAttachPosY").getObject()).intValue();
				int bx = ((Integer) shape.getPropertyByName(
					"BottomAttachPosX").getObject()).intValue();
				int by = ((Integer) shape.getPropertyByName(
					"BottomAttachPosY").getObject()).intValue();

				// isSimple marks a vertical line, whose top and bottom x are equal.
				boolean isSimple = (tx != bx) ? false : true;

				if ( ( shapeType != DSTemplatible.LINE ) ||
				     ( ( shapeType == DSTemplatible.LINE ) &&
				       ( ( tx == bx ) || ( ty == by ) ) ) ) {
					int topAttach = shape.getTopAttachIndex();
					int bottomAttach = shape.getBottomAttachIndex();
					Vector children = (sectionStack != null &&
							   !sectionStack.empty()) ?
						(Vector) sectionStack.peek() : null;
					JRVisiableResult topResult = null, bottomResult = null;
					if (children != null && !children.isEmpty()) {
						topResult = topAttach == -1 ? null :
							(JRVisiableResult) children.elementAt(topAttach);
						bottomResult = bottomAttach == -1 ? null :
							(JRVisiableResult) children.
							elementAt(bottomAttach);
					} else if (topAttach != -1 || bottomAttach != -1) {
						// Climbs the parents until the page is reached, because the attach indices
						// then refer to the page's object list.
						Containable parent = shape.getParent();
						while (!(parent instanceof DSPage)) {
							parent = ((JRObjectResult) parent).getParent();
						}
						topResult = topAttach == -1 ? null :
							(JRVisiableResult) ((DSPage) parent).
							getObject(topAttach);
						bottomResult = bottomAttach == -1 ? null :
							(JRVisiableResult) ((DSPage) parent).
							getObject(bottomAttach);
					}

					if (topResult != null) {
						if (((Boolean) topResult.getPropertyByName("Invisible").
						    getObject()).booleanValue()) {
							// A shape attached to an invisible object is not drawn.
							return null;
						}
						if (topResult instanceof DSSection) {
							// For a section continued from an earlier page, its start position is
							// taken off so the point lines up with the part shown on this page.
							if (((DSSection) topResult).getStartYPos() > 0) {
								ty -= ((DSSection) topResult).getStartYPos();
							}
						}
						Point topPoint = getAbsolutePosition(topResult);
						tx += topPoint.x;
						ty += topPoint.y;
					} else {
						// With no top attachment the shape starts below the page headers; with no
						// bottom attachment it ends at the top of the page footers.
						ty = sectionBottom;
					}
					if (bottomResult != null) {
						if (((Boolean) bottomResult.getPropertyByName("Invisible").
						    getObject()).booleanValue()) {
							return null;
						}
						if (bottomResult instanceof DSSection) {
							// A vertical line ending within 0.015 inch of its section's bottom is
							// stretched to the section's full pixel height, turned back into units
							// at this export's resolution.
							if ( shapeType == DSTemplatible.LINE &&
							     Unit.convertUnitToInch(bottomResult.getHeight() ) -
							     Unit.convertUnitToInch( by ) <= 0.015 &&
							     isSimple ) {
								by = Unit.convertPixelToUnit(((DSSection)
								        bottomResult).getBounds().height,getResolution());
							}
							if (((DSSection) bottomResult).getStartYPos() > 0) {
								by -= ((DSSection) bottomResult).getStartYPos();
							}
						}
						Point bottomPoint = getAbsolutePosition(bottomResult);
						by += bottomPoint.y;
						bx += bottomPoint.x;
					} else {
						by = sectionTop;
					}

					if (shapeType == DSTemplatible.LINE ) {
						int lineW =  ((Integer) shape.getPropertyByName("LineWidth")
							.getObject()).intValue();
						// The line is at least 0.01 inch thick and its thickness is split across
						// the line's axis: a width of 5 gives d 2, so a vertical line moves 2 left
						// and reaches 3 right.
						int minSize = Unit.convertInchToUnit(0.01);
						if (lineW < minSize) lineW = minSize;
						int d = lineW / 2;
						if (tx == bx) {
							tx -= d;
							bx += lineW - d;
						} else {
							ty -= d;
							by += lineW - d;
						}
					}

					return new Rectangle(Math.min(tx, bx), ty,
							 Math.abs(bx - tx),
							 Math.abs(by - ty));
				}
			}
		} catch (Exception e) {
			return new Rectangle(0, 0, 0, 0);
		}
		return null;
	}

	/**
	 * Writes a subreport the way writePage writes a page, relative to the subreport origin:
	 * backgrounds for sections, columns and boxes first, then sections, then deferred shapes. Its
	 * section list is pushed on sectionStack so getShapeBounds resolves attach indices against it,
	 * and it is popped at the end.
	 */
	void writeSubReport(DSSubReport subReport, int depthLevel, int sectionTopPos) {

		DSTable table = null;
		Vector tableChildren = null;

		int clientWidth = 0;
		Propertiable isInvisible;

		// A subreport with no Invisible property counts as visible.
		if ((isInvisible = subReport.getPropertyByName("Invisible")) != null
			&& ((Boolean) isInvisible.getObject()).booleanValue()) {
			return;
		}

		nodeStack.push(new Offset((Offset) nodeStack.peek(),
				subReport.getX(),
				getY(subReport, sectionTopPos)));

		int subReportTopPos = subReport.getStartYPos();
		Vector deferedObjs;

		if (sectionStack == null) {
			sectionStack = new Stack();
		}
		Vector sections = new Vector();
		sectionStack.push(sections);


		deferedObjs = new Vector();

		Vector shapes = new Vector();

		Vector children = subReport.getChildren();
		int size = children.size();
		while (--size >= 0) {
			JRObjectResult child = (JRObjectResult) children.elementAt(
				size);
			int childType = child.getObjectType();
			while (childType == DSTemplatible.REFERENCE) {
				child = ((DSReference) child).getRefData();
				childType = child.getObjectType();
			}
			Propertiable prop = child.getPropertyByName("Invisible");
			if (prop == null ? false : ((Boolean) prop.getObject()).booleanValue()) {
				// Invisible sections still go into sectionStack's vector so shape attach indices
				// keep lining up.
				if ((childType & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
					sections.insertElementAt(child, 0);
				}
				continue;
			}

			// Groups are kept in sections too, so attach indices count them, but only DSSection
			// entries get backgrounds.
			if ((childType & DSTemplatible.SECTION) == DSTemplatible.SECTION ||
				child instanceof DSGroup) {
				sections.insertElementAt(child, 0);
			} else {

				if (childType == DSTemplatible.BOX) {
					shapes.addElement(child);
				} else if (childType == DSTemplatible.TABLE) {
					table = (DSTable) child;
					clientWidth = table.getWidth();
				}
			}
		}
		Rectangle tableRect = null;
		if (table != null) {
			tableRect = tableRectangle(table, 0, (Offset) nodeStack.peek(),
				true);
			tableChildren = table.getChildren();
		}
		// Backgrounds use subReportTopPos so continued subreport sections are moved up like their
		// content.
		size = sections.size();
		while (--size >= 0) {
			JRObjectResult child;
			if ((child = (JRObjectResult) sections.elementAt(
				size)) instanceof DSSection) {
				writeBackground((DSSection) child, 0,
					512,
					new StringBuffer().append("section").append(
					((DSSection) child).getWidth()).append('x').append(
					((DSSection) child).getHeight()).append(child.
					getTemplateIndex()).append(getSuffix()).toString(),
					subReportTopPos);
			}
		}
		if (tableChildren != null) {
			writeColumns(tableChildren, 0, tableRect, (Offset) nodeStack.peek(), true, subReportTopPos);
		}
		for (int i = 0; i < shapes.size(); i++) {
			writeShapeBackground((DSShape) shapes.elementAt(i), depthLevel,
				23);
		}
		if (tableRect != null && table != null
			&& (Boolean) table.getPropertyByName("ShowBorder").
			getObject()) {
			writeBox(tableRect, 0, false);
		}

		// Unlike writePage, the content pass here also runs from last child to first.
		size = children.size();
		while (--size >= 0) {
			JRObjectResult child;
			int childType = (child = (JRObjectResult) children.elementAt(
				size)).getObjectType();
			while (childType == DSTemplatible.REFERENCE) {
				child = ((DSReference) child).getRefData();
				childType = child.getObjectType();
			}
			Propertiable prop;
			if ((prop = child.getPropertyByName("Invisible")) != null
				&& ((Boolean) prop.getObject()).booleanValue()) {
				continue;
			}
			if ((childType & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
				writeSection((DSSection) child, depthLevel, subReportTopPos, clientWidth);
			} else {
				if ((childType & DSTemplatible.SHAPE) == DSTemplatible.SHAPE) {
					deferedObjs.addElement(child);
				}
			}
		}

		// Write shape textobjs
		for (int i = 0; i < deferedObjs.size(); i++) {
			writeShape((DSShape) deferedObjs.elementAt(i),depthLevel);
		}

		// The vector is emptied and popped, so shapes in outer scopes no longer resolve against
		// this subreport.
		sections.removeAllElements();
		sectionStack.pop();

		nodeStack.pop();

	}
        /**
         * Returns "sr" plus the template index of the innermost subreport being written, or "" at
         * top level, so style names stay distinct across subreports.
         */
        String getSuffix(){
		if(!(indexStack.empty())) {
			return "sr"+indexStack.peek();
		} else { return ""; }
	}

    /**
     * Only database fields can be groupable, and then only when their column descriptor says so.
     */
    private boolean isGroupableField(DSField field) {
        boolean result = false;
        if (field.getObjectType() == DSTemplatible.DBFIELD) {
            result = ((DSDBField)field).getValue().getColDesc().isGroupable() ;
        }
        return result ;
    }
    /**
     * Like writeImage but always uses the default JImageEncoder path, keeps the bare name when no
     * format bit is set, and returns 1 for a null image.
     */
    int writeEncodedImage(String name, Image image) {
    	try {
    	int picOk=1;
    		if (image != null) {
    			File file = new File(path, name);
    			if (file.exists()) {
    				file.delete();
    			}
    
    			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
    			try {
    				JImageEncoder ie = new JImageEncoder();
    					picOk = ie.encode(image, out);
    					out.close();
    			} catch (IOException e) {
    				out.close();
    				throw e;
    			}
    
    			String pictureName;
    			if ((picOk&1)==1 ||
    					(picOk&2)==2) {  //success
    				pictureName = new StringBuffer(name).append((picOk&1)==1 ? ".gif" : ".jpg").toString();
    				files.push(new StringBuffer(path).append(File.separatorChar).append(pictureName).toString());
    				File target = new File(path, pictureName);
    				if (target.exists()) {
    					target.delete();
    				}
    
    				file.renameTo(target);
    			}
    		}
    	 return picOk;
    	} catch (Throwable thrown) {
    		throw rethrow(thrown);
    	}
    }
    /**
     * Writes the raw bytes to a file under path, replacing any existing one; the path is listed in
     * files only after the write and close succeed.
     */
    void writeBytes(String fileName, byte[] imgBuffer) {
		try {
		File file = new File(path, fileName);
		if (file.exists()) {
			file.delete();
		}

		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(imgBuffer);
			out.close();
		
			files.push(new StringBuffer(path).append(File.separatorChar).append(fileName).toString());
		} catch (IOException e) {
			out.close();
			throw e;
		}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
    /**
     * Writes the CSS rules for the navigation bars, sized to the page-area width and one index
     * height tall. The bottom bars, used only when framed, start at the page-area pixel height
     * less one index height plus one index height. In unframed mode no top is set here, because
     * writeIndex places each bar inline.
     */
    void writeIndexStyles(Rectangle pageArea) {
		StringBuffer result = new StringBuffer(512);
		if (hyperlink || separator) {
			int width = convertUnitToPixel(pageArea.width);
			int height = convertUnitToPixel(pageArea.height);
			height -= convertUnitToPixel(ExportToHtml0.INDEXHEIGHT);
			int indexHeight = convertUnitToPixel(ExportToHtml0.INDEXHEIGHT);
			if (hyperlink) {
				result.append("#index1{\n\tposition:absolute;\n\tleft:0px;");
				if (framed) {
					result.append("\n\ttop:0px;");
				}
				result.append("\n\twidth:").append(width).append("px;\n\theight:").
					append(indexHeight).append("px;\n\ttext-align:center;");
				// Without a counter bar, the link bar carries the separating border: a bottom
				// border when unframed, and in framed mode none on the top bar and a top border on
				// the bottom bar.
				if (!separator) {
					result.append("\n\tborder-width:").append(framed ? "0px" : "1px").append
						(" 0px 1px 0px;\n\tborder-style:solid;");
				}
				result.append("\n}");
				if (framed) {
					result.append("\n#index3{\n\tposition:absolute;\n\tleft:0px;\n\ttop:").
						append(height + indexHeight).append("px;\n\twidth:").append(width).append
						("px;\n\theight:").append(indexHeight).
						append("px;\n\ttext-align:center;");
					if (!separator) {
						result.append("\n\tborder-width:1px 0px 0px 0px;\n\tborder-style:solid;");
					}
					result.append("\n}");
				}
			}
			if (separator) {
				if (result.length() > 0) {
					result.append('\n');
				}
				result.append("#index2{\n\tposition:absolute;\n\tleft:0px;");
				if (framed) {
					result.append("\n\ttop:0px;");
				}
				result.append("\n\twidth:").append(width).
					append("px;\n\ttext-align:right;\n\t").
					append("border-width:").append(framed ? "0px" : "1px").
					append(" 0px 1px 0px;\n\tborder-style:solid;\n}");
				if (framed) {
					result.append("\n#index4{\n\tposition:absolute;\n\tleft:0px;\n\ttop:").
						append(height + indexHeight).append("px;\n\twidth:").
						append(width).
						append("px;\n\ttext-align:right;\n\t").
						append("border-width:1px 0px 0px 0px;\n\tborder-style:solid;\n}");
				}
			}
			cssOut.print(result.toString());
		}
	}
    /**
     * Returns the table's outer box in pixels at the given offset and paints the table background
     * first when it has one.
     */
    Rectangle tableRectangle(DSTable table, int depthLevel, Offset currentOffset, boolean subReport) {
		int width, height;
		int tableX, tableY;
		tableX = convertUnitToPixel(table.getX() + currentOffset.dx);
		tableY = convertUnitToPixel(getY(table,0) + currentOffset.dy);
		width = convertUnitToPixel(table.getWidth());
		height = convertUnitToPixel(table.getHeight());

		Rectangle outBorder = new Rectangle(tableX, tableY, width, height);
		Color tColor;
		if ((tColor = (Color) table.getPropertyByName("Background").getObject()) != null) {
			writeBox(outBorder, 0,tColor);
		}
		return outBorder;
	}
    /**
     * Writes a chart div either as an applet or as a rendered image with a client-side image map.
     * The style name ends in a running chart count, so every chart gets its own CSS rule.
     */
    void writeChart(DSChartPlatform chart, int depthLevel, int sectionTopPos, Hashtable ht) {

		Offset currentOffset = (Offset) nodeStack.peek();
		short templateIndex = chart.getTemplateIndex();
		int width = chart.getWidth();
		int height = chart.getHeight();
		// Stores the chart's GroupValueFormat as the encoding that later drill-down keys are
		// formatted with.
		encoding = (String)chart.getPropertyByName("GroupValueFormat").getObject();
		String styleName = new StringBuffer("chart").append(width).append('x').
			append(height).append(templateIndex).append(this.getSuffix()).append(new Integer(chartCount++).toString()).
			toString();

		Vector styles = (Vector) valueTable.get(styleName);
		if (styles == null) {
			styles = new Vector();

			StringBuffer sb = new StringBuffer(512);
			sb.append("\n#").append(styleName).append('{');
			appendBoxStyle(sb, chart);
			sb.append("\n}");
			cssOut.print(sb.toString());
			valueTable.put(styleName, styles);
		}

		StringBuffer out = new StringBuffer(512);
		openDiv(out, styleName, depthLevel, chart, currentOffset,
			styles, sectionTopPos);

		if (chartApplet) {
			indent(out, depthLevel + 1);
			out.append(
				"<applet code=\"jet.viewerchart1.appletChart.class\" archive=\"chart.jar\""
		        		+ " width=").append(convertUnitToPixel(width)).
				append(" height=").append(convertUnitToPixel(height)).
				append('>');
			writeDataSetsParam(out, chart, depthLevel + 2);
			writePlatformParam(out, chart, depthLevel + 2);
			indent(out, depthLevel + 2);
			indent(out, depthLevel + 1);
			out.append("</applet>");
			// chart.jar is copied once per publish run, on the first applet chart.
			if (!chartJarCopied) {
				chartJarCopied = true;
				copyChartJar();
			}
		} else {
			Rectangle bounds = chart.getBounds();
			JReportChartPlatform cm = new JReportChartPlatform();
			cm.setBounds(bounds);
			cm.setProperty(chart);
			cm.createChildren(chart);
			Image image = null;
				// The chart is laid out and painted into an off-screen image, waited on, saved
				// through writeImage, and referenced by its file name.
				image = HeadlessHelper.createImage(bounds.width, bounds.height);
				Graphics g = image.getGraphics();
				cm.relocate();
				cm.paint(g);
				waitImage(image);
			ImageInfo picInfo = new ImageInfo(new StringBuffer((String)fileStack.peek()).append('_').append(styleName).toString(), true);
			picInfo.type = writeImage(picInfo.getName(), image);
			String fileName = picInfo.getFileName();
			indent(out, depthLevel + 1);
			if (!mailMode) {
				out.append("<img width=").append(bounds.width).append(" height=").append(bounds.height).append
				(" border=0 src=\"").append(fileName).append("\" alt=\"").append(fileName).append("\"");
			} else {
				out.append("<img width=").append(bounds.width).append(" height=").append(bounds.height).append
				(" border=0 src=\"cid:").append(fileName).append(".mail@exporter.example").append("\" alt=\"").append(fileName).append("\"");
			}
			out.append(" usemap=\"#").append(fileName).append("\">");
		    // The map uses the chart's own hyperlink areas when HyperLink is set; otherwise, with
		    // drill-down on and a link table, it rewrites each area's href.
		    try {	indent(out, depthLevel + 2);
				out.append("<MAP name=\"").append(fileName).append("\">");
  				String prefix = this.getChartDrilldownPrefix(chart);
  				String hyperLink = (String) chart.getPropertyByName("HyperLink").getObject();
  				String[] mapContents = null;
  				if (hyperLink !=  null && hyperLink.length() != 0) {
  					mapContents = cm.toHtml(prefix);
  				} else {
  					if (drillDownEnabled && ht !=  null) {
  						StringBuffer buf = new StringBuffer();
  						String beg = "<AREA href=\"";
  						String mid = ".html\" alt=\"";
  						String end = null;
  						mapContents = cm.toHtml(prefix);
  						// The text between the href start and ".html\" alt=\"" is looked up in ht;
  						// a page number found there replaces it, and substring(pos2 + 5) drops
  						// ".html" but keeps the rest. With X mapped to 7, the area href becomes
  						// url followed by 7.
  						if (ht.size() > 0) {
  							for (int i = 0; i < mapContents.length; i++) {
  								String line = mapContents[i];
  								int pos0, pos1, pos2;
  								pos0 = line.indexOf(beg);
  								if (pos0 != -1){
  									pos1 = pos0 + beg.length();
  									if ((pos2 = line.indexOf(mid, pos1)) != -1) {
  										Integer pageNum = (Integer)ht.get(line.substring(pos1,pos2));
  										if (pageNum != null) {
  											buf.append(line.substring(0, pos1)).append(url).append(pageNum.toString()).append(line.substring(pos2 + 5));
  											mapContents[i] = buf.toString();
  											buf.setLength(0);
  										}
  									}
  								}
  							}
  						}
  					}
  				}
  				if (mapContents !=  null) {
  					for (int i = 0; i< mapContents.length; i++) {
  						indent(out, depthLevel + 3);
  						out.append(mapContents[i]);
  					}
  				}
  				indent(out,depthLevel + 2);
  				out.append("</MAP>");
  			} catch (Exception e) {}
		}
			closeDiv(out, depthLevel);
			this.out.print(out.toString());
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The caller's type parameter is inferred as RuntimeException, so no throws clause is
		// needed; callers write throw rethrow(e) so the compiler sees the method end there.
		throw (T) thrown;
	}
}
