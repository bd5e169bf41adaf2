/*
 * Exports one report page as an HTML file built from absolutely positioned div elements. publish()
 * sets up the shared state, then writes CSS rules into a stylesheet file and markup into a
 * temporary body file, and finally joins header, stylesheet and body into the page file. Rendering
 * runs from writePageObjects through writeSectionObjects and writeSubReportObjects, which hand
 * each visible child by type to the field, picture, map, crosstab, chart, text object or
 * user-defined object writer. Containers push an Offset on nodeStack before their children and pop
 * it after; pageStack carries the stacking of sections, and indexStack the template of the
 * enclosing subreport. Rule names built from size, template index and subReportStyleSuffix() are
 * kept in valueTable so each rule prints once, and properties other fields may change are listed
 * there for style() to write inline. Saved images are cached in imageMap and their paths pushed
 * onto drilldownfiles, which publish returns.
 */
package jet.report.html;
import guitools.PainterConstants;
import guitools.toolkit.EvaluationTool;
import guitools.toolkit.Offset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.util.Containable;
import jet.util.DynamicClassManager;
import jet.util.HeadlessHelper;
import jet.util.Propertiable;
import guitools.toolkit.Unit;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import jet.Env;
import jet.udos.JHyperLinkRslt;
import jet.util.ImageTools;
import java.awt.MediaTracker;
import java.io.DataOutputStream;
import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.datastream.DSChartDataset;
import jet.report.util.JImageEncoder;
import java.util.Enumeration;
import jet.datastream.CTGridInfo;
import jet.util.PropertySetable;
import guitools.Painter;
import java.awt.Font;
import jet.datastream.DSBarcode;
import jet.datastream.DSCTField;
import jet.thinviewer.JReportBarcode;
import jet.util.FontSets;
import jet.util.TextBreaker;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import jet.connect.DbBinary;
import jet.datastream.DSArea;
import jet.thinviewer.JReportArea;
import jet.thinviewer.JReportField;
import jet.thinviewer.JReportMap;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import guitools.toolkit.IntStack;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.thinviewer.JReportChartPlatform;

/**
 * <P> This class can be used for exporting individual page to html document.</P>
 */
public class ExportPageToHtml extends ExportToHtml0 {
	/**
	 * Top edge, in report units, that resolveShapeBounds gives a line or box with no top
	 * attachment; writePageObjects sets it to 0 before the page's objects are read.
	 */
	int shapeTopY;
	/**
	 * Bottom edge that resolveShapeBounds gives a line or box with no bottom attachment;
	 * writePageObjects starts it at the printable height.
	 */
	int shapeBottomY;
	/**
	 * Running chart number appended to every chart rule id in writeChartPlatform, so no two charts
	 * on the page share a rule or an image name; publish resets it to 0.
	 */
	int chartCount;
	/**
	 * Page number that writeBackLinkDiv puts into the back-link target, as in prefix_2; it is set
	 * through setPageNum.
	 */
	int pageNumber;
	/**
	 * Folder name written before image file names in src attributes, followed by a backslash, when
	 * it is non-empty and mailMode is off.
	 */
	String htmlDirName;
	/**
	 * Link prefix to which chart drilldown links and back links append a page number, so a prefix
	 * of "p" and page 4 give "p4".
	 */
	String url;
	/**
	 * Page that publish renders; only the constructors that take a DSPage set it.
	 */
	DSPage pageToExport;
	/**
	 * When true, charts write drilldown links whose targets are looked up in nameMap or in the
	 * page index table passed to writeChartPlatform.
	 */
	boolean withDrilldown;
	/**
	 * Makes publish lay out the page from the printable area with x forced to 0 instead of from
	 * the full page area.
	 */
	boolean noMargin;
	/**
	 * Paths of the files produced for this page, pushed as each file is written; publish returns
	 * this stack with the page file pushed last.
	 */
	public Stack drilldownfiles;
	/**
	 * Prefix for page links; writeField uses baseName when it is null, and writeBackLinkDiv
	 * derives it from the frame name up to the first underscore.
	 */
	private String framePrefix;
	/**
	 * Group values of the current chain of group sections, each preceded by the character with
	 * code 7; getFullGroupValue and getChartValue cut and extend it as sections arrive.
	 */
	String groupPath = "";
	/**
	 * Group level of the previous section handled by getFullGroupValue or getChartValue; a lower
	 * level cuts groupPath back, an equal level replaces its last value and a higher level extends
	 * it.
	 */
	int lastGroupLevel = 0;
	/**
	 * Value format passed to the chart dataset when x and z labels are read; writeChartPlatform
	 * replaces it with the chart's GroupValueFormat property before it writes the data sets.
	 */
	public String encoding = "XXXXXXXXX...";

	/**
	 * Logger named after this class; the Class object is loaded once through loadClass and kept in
	 * loggerClass for later lookups.
	 */
	private static JRLogger log = (JRLogger) JRLogger.getLogger((ExportPageToHtml.loggerClass != null ? ExportPageToHtml.loggerClass
			: (ExportPageToHtml.loggerClass = loadClass("jet.report.html.ExportPageToHtml"))).getName());
	/**
	 * Cache for the class used to name the logger, filled on first use by the initializer of log.
	 */
	private static Class loggerClass;

	// ****************************************************************************************************
	//
	//  Page objects
	//
	// ****************************************************************************************************

	/**
	 *  Writes a single page.
	 */
	void writePageObjects(DSPage page) {
		// Shapes found in the second pass; they are written after every section so their divs come
		// later in the markup than the section content.
		Vector shapes = new Vector();
		// Boxes found in the first pass; their backgrounds are written before any section content,
		// so that content is drawn over them.
		Vector backshapes = new Vector();

		// reset the column variables
		shapeTopY = 0;
		// Printable area of the data stream; only its height is used here, as the default bottom
		// for shapes that are not attached at the bottom.
		Rectangle printableArea = dataStream.getPrintableArea();
		// shapeBottomY starts as the printable height, and a type-517 section resets it to 0.
		shapeBottomY = printableArea.height;

		// pageOffset starts at the current top of pageStack. It is only read here and is never
		// pushed.
		Offset pageOffset = (Offset) pageStack.peek();

		// First render all the Sections and collect the boxes
		for (int i = 0; i < page.size(); i++) {
			// First pass over the page: it writes section backgrounds and collects boxes, and also
			// advances pageOffset section by section.
			JRObjectResult obj = page.getObject(i);
			// Object types are bit sets, so a whole family such as the section types is matched
			// with a mask below rather than by value.
			int type = obj.getObjectType();
			// follow references to the real object
			while (type == DSTemplatible.REFERENCE) {
				// A reference is replaced by the object it refers to, repeatedly, so the type
				// tests below see the real object.
				obj = ((DSReference) obj).getRefData();
				type = obj.getObjectType();
			}
			// section types
			if ((type & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
				// Type 514 resets the column variable shapeTopY and type 517 resets shapeBottomY. Neither writes
				// a box.
				if (type == DSTemplatible.PAGE_HEADER_PANEL) {
					shapeTopY = 0;
				} else if (type == DSTemplatible.PAGE_FOOTER_PANEL) {
					shapeBottomY = 0;
				} else {
					// The background gets a start position of -1, which makes openDiv take the top
					// from pageOffset.dy alone; the left side is the section x plus pageOffset.dx.
					writeBackground((DSSection) obj, 0, 512
							, new StringBuffer().append("section").append(((DSSection) obj).getWidth()).append('x')
							.append(((DSSection) obj).getHeight()).append(obj.getTemplateIndex()).append(subReportStyleSuffix())
							.toString(), -1, pageOffset);
					// The Underlay property is read without a null check, so every section
					// reaching here must carry it.
					if (!((Boolean) ((DSSection) obj).getPropertyByName("Underlay").getObject()
							).booleanValue()) {
						// A section that is not an underlay pushes the next section down by its
						// own height, so sections 100 and 200 units tall leave the third one
						// starting 300 units lower.
						pageOffset = new Offset(pageOffset, 0, ((JRVisiableResult) obj).getHeight());
					}
				}
			} else if (type == DSTemplatible.BOX) {
				backshapes.addElement(obj);
			}
		}
		// Box backgrounds are written at level 0, after the section backgrounds and before any
		// content.
		for (int i = 0; i < backshapes.size(); i++) {
			writeShapeBackground((DSShape) backshapes.elementAt(i)
					, 0, 23);
		}
		// Second pass: section contents, group anchors and the collection of shapes, in page
		// order.
		for (int i = 0; i < page.size(); i++) {
			JRObjectResult obj = page.getObject(i);
			int type = obj.getObjectType();

			while (type == DSTemplatible.REFERENCE) {
				obj = ((DSReference) obj).getRefData();
				type = obj.getObjectType();
			}

			if ((type & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
				// writeSectionObjects places the section from the top of pageStack and pushes a
				// new pageStack entry for sections that are not underlays, so the stacking mirrors
				// the first pass.
				writeSectionObjects((DSSection) obj, 0, 0);
			} else if (type == DSTemplatible.TOCGRP) {
				// A table-of-contents group writes only an anchor div at the current nodeStack
				// offset.
				writeGroupAnchor((DSGroup) obj, 0);
			} else if ((type & DSTemplatible.SHAPE) == DSTemplatible.SHAPE) {
				// Shapes are written last so that they are on top of the other objects.
				shapes.addElement(obj);
			}
		}

		// Now write all of the shapes
		for (int i = 0; i < shapes.size(); i++) {
			// Shapes are resolved against the attached objects, which are all placed by now.
			writeShape((DSShape) shapes.elementAt(i), 0);
		}

		// Draw the evaluation objects
		if (dataStream.ie() == 1) {
			// The evaluation marks are written three times, once for each timing value 0, 1 and 2,
			// over the printable area.
			writeEvaluation(0, printableArea, 0);
			writeEvaluation(0, printableArea, 1);
			writeEvaluation(0, printableArea, 2);
		}
	}

	/**
	 * Writes a bordered box covering the given region. Nothing is written
	 * when region is null.
	 */
	void writeBox(Rectangle region, int level, boolean compact) {
		int j = 1;
		if (region != null) {
			// The region is used as given, with no unit conversion, so its values must already be
			// pixels.
			int x = region.x;
			int y = region.y;
			int w = region.width;
			int h = region.height;

			// For a region at x 5 with width 20 and height 1 the class name is box5x20x1.
			String className = new StringBuffer().append("box").append(x).append('x').append(region.width
					).append('x').append(region.height).toString();
			Vector boxClassStyle = (Vector) valueTable.get(className);

			// The style rule is printed once per class name and remembered in valueTable. The
			// name uses x, width and height but not y, so boxes that differ only in y share one
			// rule.
			if (boxClassStyle == null) {
				boxClassStyle = new Vector();
				StringBuffer sb = new StringBuffer(128);
				sb.append("\n#").append(className).append('{').append("\n\tposition:absolute;" +
						"\n\twidth:").append(w).append("px;" + "\n\theight:").append(h).append(
						"px;" + "\n\tmargin:0px 0px 0px 0px;" +
								"\n\tpadding:0px 0px 0px 0px;" +
								"\n\tfont-size:0px;");

				sb.append("\n\tborder-style:solid;");

				// A compact box shows only its top border; a region one unit wide shows its top
				// and left borders instead, like a thin vertical line.
				if (compact) {
					// For width 1 the rule gets "border-width:1px 0px 0px 1px", otherwise
					// "border-width:1px 0px 0px 0px".
					boolean drawTop = (region.width == 1) ? true : false;
					if (drawTop) {
						sb.append("\n\tborder-width:1px 0px 0px 1px;" +
								"\n\tfont-size:0px;");
					} else {
						sb.append("\n\tborder-width:1px 0px 0px 0px;");
					}
				} else {
					// A box that is not compact shows a one-pixel border on all four sides.
					sb.append("\n\tborder-width:1px;");
				}

				sb.append("\n}");

				cssOut.print(sb.toString());
				valueTable.put(className, boxClassStyle);
			}
			// The tag carries only the position; size and borders come from the rule named by the
			// id.
			StringBuffer sb = new StringBuffer(128);
			indent(sb, level);
			sb.append("<div id=").append(className).append(" style=\"left:").append(
					x).append("px; top:").append(y).append("px;");
			sb.append("\">");
			// closeDiv appends the closing tag right after the opening one, so the div has no
			// content.
			closeDiv(sb, level);
			out.print(sb.toString());
		}
	}

	/**
	 * Writes a bordered box covering the given region, filled with the
	 * given background color.
	 */
	void writeBox(Rectangle region, int level, Color backgroundColor) {
		// The region is used without a null check, so this overload needs a non-null region.
		int x = region.x;
		int y = region.y;
		int w = region.width;
		int h = region.height;

		// Define Class Style
		String className = new StringBuffer().append("boxbg").append(x).append('x').append(region.width
				).append('x').append(region.height).toString();

		StringBuffer sb = new StringBuffer(128);
		sb.append("\n#").append(className).append('{').append("\n\tposition:absolute;" +
				"\n\twidth:").append(w).append("px;" + "\n\theight:").append(h).append(
				"px;" + "\n\tmargin:0px 0px 0px 0px;" +
						"\n\tpadding:0px 0px 0px 0px;");

		sb.append("\n\tborder-style:solid;\n\tborder-width:1px;");
		// getColor gives the color as hex digits, written after a hash sign.
		sb.append("\n\tbackground-color:#").append(getColor(backgroundColor)).append(";\n}");

		// Unlike the other overload, this rule is printed on every call without checking
		// valueTable.
		cssOut.print(sb.toString());

		// Define Tag
		sb = new StringBuffer(128);
		indent(sb, level);
		// The tag carries only the position in the region's own values, without unit conversion.
		sb.append("<div id=").append(className).append(" style=\"left:").append(
				x).append("px; top:").append(y).append("px;");
		sb.append("\">");
		closeDiv(sb, level);
		out.print(sb.toString());
	}


	/**
	 * Appends a border-width declaration when any of the borders is set.
	 * The borders are given as top, left, bottom, right.
	 */
	void appendBorderWidths(StringBuffer sb, String spc, int[] borders, int borderWidth) {
		// Each side shows the full width when its style is non-zero and 0 otherwise; CSS order is
		// top, right, bottom, left, so the entries are read in the order 0, 3, 2, 1.
		int l;

		// Nothing is appended when every side is 0, so the caller's rule keeps no border-width at
		// all.
		if ((borders[0] != 0)
				|| (borders[2] != 0)
				|| (borders[1] != 0)
				|| (borders[3] != 0)
				) {
			// One pixel width shared by every side that is set; for borders {1,0,1,0} converting
			// to 2 the result is "border-width:2px 0px 2px 0px;".
			l = convertUnitToPixel(borderWidth);
			sb.append(spc).append("border-width:").append((borders[0] != 0) ? l : 0).append(
					"px ").append((borders[3] != 0) ? l : 0).append(
					"px ").append((borders[2] != 0) ? l : 0).append("px ").append(
					(borders[1] != 0) ? l : 0).append("px;");
		}
	}

	void writeEvaluation(int type, Rectangle region, int timing) {
		// The evaluation tool writes into the same stylesheet, markup writer, rule cache and
		// offset stack as the rest of this page, so its rules share the valueTable names.
		EvaluationTool.writeEvaluationForHtml(
				type,
				region,
				timing,
				resolution,
				valueTable,
				nodeStack,
				out,
				cssOut,
				ExportToHtml0.fontNames);

	}

	/**
	 * Children of the section are placed at the section x within the current nodeStack offset, and
	 * at the vertical position held by the top of pageStack.
	 */
	void writeSectionObjects(DSSection section, int level, int index) {
		// Push offset ontop of the stack
		nodeStack.push(new Offset((Offset) nodeStack.peek(), section.getX(), ((Offset) pageStack.peek()).dy));
		// A section without an Underlay property is treated as a normal section that pushes later
		// ones down.
		boolean underlay = false;

		// get Underlay data
		Propertiable prop = section.getPropertyByName("Underlay");
		if (prop != null) {
			underlay = ((Boolean) prop.getObject()).booleanValue();
		}

		// pageStack is pushed here and not popped at the end of this method, so the next section
		// placed from its top starts below this one.
		if (!underlay) {
			pageStack.push(new Offset((Offset) pageStack.peek(), section.getX(), section.getHeight()));
		}
		// Write the children of this section if any.
		int startyPos = section.getStartYPos();
		// Children are indented one level deeper than the section in the markup.
		level++;
		Vector objects = section.getChildren();
		int numObjects = objects.size();

		// The children are written in reverse order.
		for (int i = --numObjects; i >= 0; i--) {
			JRObjectResult childObj = (JRObjectResult) objects.elementAt(i);
			int type = childObj.getObjectType();
			// Children that are references are replaced by the objects they refer to before the
			// type tests.
			while (type == DSTemplatible.REFERENCE) {
				childObj = ((DSReference) childObj).getRefData();
				type = childObj.getObjectType();
			}

			// A child without an Invisible property is written; one whose property is true is
			// skipped with all its content.
			Propertiable prop1 = childObj.getPropertyByName("Invisible");
			boolean invisible = false;
			if (prop1 == null) {
				invisible = false;
			} else {
				invisible = ((Boolean) prop1.getObject()).booleanValue();
			}

			if (!invisible) {
				// Fields
				if ((type & DSTemplatible.CONTAINER) == DSTemplatible.CONTAINER && type != DSTemplatible.MAP) {
					switch (type) {
						// Subreports
						case DSTemplatible.SUB_REPORT:
						// Both subreports and COMPFLOAT objects are handled as DSSubReport.
						case DSTemplatible.COMPFLOAT:
							// Push template on top of stack
							DSTemplatible templ = childObj.getTemplate();
							// Each distinct template is added to templates only once. Its index is
							// kept on indexStack while the subreport is written and popped
							// afterwards, so nested writers see the subreport's template.
							int tidx = templates.indexOf(templ);
							if (tidx == -1) {
								templates.addElement(templ);
								tidx = templates.indexOf(templ);
							}
							// While the index is on indexStack, subReportStyleSuffix returns "sr"
							// plus it, so every rule name inside the subreport is kept apart from
							// the outer report's names.
							indexStack.push(tidx);

							// Write the starting element
							writeBackground(((DSSubReport) childObj)
									, 0
									, 33
									, new StringBuffer().append("subreport").append(((DSSubReport) childObj).getWidth()).append('x').append(((DSSubReport) childObj).getHeight()).append(childObj.getTemplateIndex()).append(subReportStyleSuffix()).toString()
									, 0
									);
							// Write the subreport field
							writeSubReportObjects((DSSubReport) childObj, level, startyPos);

							// Remove the template from the stack
							indexStack.pop();
							break;
						// CrossTab
						case DSTemplatible.CROSS_TAB:
							// A crosstab writes its background, grid cells and fields itself,
							// offset from the current nodeStack top.
							writeCrossTab((DSCrossTab) childObj, level, startyPos);
							break;
						case DSTemplatible.TEXTOBJECT:
							// A text object writes its background, its child pictures and fields,
							// its border and its shadow.
							writeTextObj((DSTextObj) childObj, level, startyPos);
							break;
					}

				} // Charts
				else if ((type & DSTemplatible.CHART) == DSTemplatible.CHART) {
					// Within the chart family only chart platforms produce output; nameMap
					// supplies drilldown page numbers.
					if (type == DSTemplatible.CHARTPLATFORM) {
						writeChartPlatform((DSChartPlatform) childObj, level, startyPos, nameMap);
					}
				} // Pictures
				else if ((type & DSTemplatible.PICTURE) == DSTemplatible.PICTURE) {
					// Plain pictures and media fields take separate writers; other picture types
					// write nothing.
					if (type == DSTemplatible.PICTURE) {
						writeNamedPicture((DSPicture) childObj, level, startyPos);

					} else if (type == DSTemplatible.MEDIAFIELD) {
						writeMediaPicture((DSPicture) childObj, level, startyPos);
					}
				} // Map
				else if ((type & 0x28) == 40) {
					writeMap((DSMap) childObj, level, startyPos);
				} // DSFields
				else if ((type & DSTemplatible.FIELD) == DSTemplatible.FIELD) {
					// Any type carrying the FIELD bits that no earlier branch took is written as a
					// field.
					writeField((DSField) childObj, level, startyPos);
				} // Udo
				else if (type == DSTemplatible.UDO) {
					// User-defined objects are tested by exact type, after all the masks above.
					writeUdo((JRVisiableResult) childObj, level, startyPos);
				}
			}
		} // end for

		// Pop the stack offset
		nodeStack.pop();
	}

	// ****************************************************************************************************
	//
	//  Individual writing members (Fields)
	//
	// ****************************************************************************************************

	/**
	 *  Return the absolute position of object parameter result on the page
	 *  being rendered.
	 *
	 *  @param result      the Object to be calculated the absolute position
	 *
	 *  @return            the absolute position
	 *
	 */
	Point getAbsolutePosition(JRVisiableResult result) {
		// The result starts with the object's own x, and its y measured against its parent's start
		// position.
		Containable parent = result.getParent();
		int x = result.getX();
		int y = getY(result, (parent instanceof JRVisiableResult) ? ((JRVisiableResult) parent).getStartYPos() : 0);
		// Each parent up to the page adds its own x and its y measured against its own parent; the
		// page adds nothing, so a field at x 10 in a section at x 0 stays at x 10.
		while (!(parent instanceof DSPage)) {
			// Every ancestor below the page must be a JRVisiableResult, since it is cast before
			// its position is read.
			JRVisiableResult r = (JRVisiableResult) parent;
			parent = ((JRObjectResult) parent).getParent();
			x += r.getX();
			y += getY(r, (parent instanceof JRVisiableResult) ? ((JRVisiableResult) parent).getStartYPos() : 0);
		}
		return new Point(x, y);
	}

	/**
	 *  writing common shadow for object on the HTML page layout.
	 *
	 *  @param result      the component will be occasioned to writing to HTML page
	 * 	@param colorTables   all of colors used in HTML
	 * 	@param level         the level in the hierarchy of current element
	 * 	@param left   	x position
	 * 	@param top   	y position
	 * 	@param right   	width of the object
	 * 	@param bottom 	height of the object
	 *
	 */
	void writeShadow(JRVisiableResult result, Hashtable colorTables, int level,
			int left, int top, int right, int bottom, Propertiable pp) {
		// Draw the right shadow part of drawn component
		int x = left + PainterConstants.DEFAULT_SHADOW_WIDTH;
		// The shadow box is moved right and down by the shadow width and made smaller by the same
		// amount; left, top, right and bottom are in report units.
		int y = top + PainterConstants.DEFAULT_SHADOW_WIDTH;
		int w = right - PainterConstants.DEFAULT_SHADOW_WIDTH;
		int h = bottom - PainterConstants.DEFAULT_SHADOW_WIDTH;
		// The right and bottom borders are drawn as wide as the shadow in pixels, so the box shows
		// as an L-shaped shadow along two sides.
		int hspace = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
		int vspace = hspace;

		// The rule name uses size, template index and subreport suffix but no position, so shadows
		// of objects of equal size and template share one rule.
		String clsNme = new StringBuffer().append("shadow").append(result.getWidth()).append('x').append(result.getHeight()
				).append(result.getTemplateIndex()).append(subReportStyleSuffix()).toString();
		Vector clsArray = (Vector) valueTable.get(clsNme);

		if (clsArray == null) {
			clsArray = new Vector();
			StringBuffer sb = new StringBuffer(128);
			sb.append("\n#").append(clsNme).append('{').append("\n\tposition:absolute;" +
					"\n\twidth:").append(convertUnitToPixel(w)).append("px;" + "\n\theight:").
					append(convertUnitToPixel(h)).append("px;" + "\n\tmargin:0px 0px 0px 0px;" +
							"\n\tpadding:0px 0px 0px 0px;");

			sb.append("\n\tborder-style:solid;");
			sb.append("\n\tfont-size:0px;");
			// A fixed Shadow property puts the border widths into the shared rule; otherwise they
			// are written inline on the tag further down.
			if (!pp.isChangeByOther()) {
				sb.append("\n\tborder-width:0px ").append(hspace).append("px ").append(
						vspace).append("px 0px;");
			}
			// ShadowColor goes into the rule when it is fixed, and is otherwise added to clsArray
			// so style() writes it inline from the object.
			appendBorderColor(sb, clsArray, colorTables, "ShadowColor");
			sb.append("\n}");
			cssOut.print(sb.toString());
			valueTable.put(clsNme, clsArray);
		}

		StringBuffer sb = new StringBuffer(128);
		indent(sb, level);
		// Position is converted per tag, since the rule is shared by every shadow of this size and
		// template.
		sb.append("<div id=").append(clsNme).append(" style=\"left:").append(
				convertUnitToPixel(x)).append("px; top:").append(convertUnitToPixel(y)).append(
				"px;");
		// Written inline so that each shadow of a shared rule can differ when its Shadow property
		// is changed by other fields.
		if (pp.isChangeByOther()) {
			sb.append(" border-width:0px ").append(hspace).append("px ").append(
					vspace).append("px 0px;");
		}
		// style() writes the deferred properties listed in clsArray, read from this object, into
		// the same style attribute.
		style(sb, result, clsArray);
		sb.append("\">");
		closeDiv(sb, level);
		out.print(sb.toString());
	}



	// ****************************************************************************************************
	//
	//  Writing user-defined objects
	//
	// ****************************************************************************************************

	/**
	 * Writes a user-defined object, either as its own HTML or as a rendered image.
	 */
	void writeUdo(JRVisiableResult result, int level, int startY) {
		String stlNme, iTg;
		ImageInfo imgInfo;
		JRObjectRender udo;
		// Hyperlinks are on unless an EnableHyperlinkOnHTML property turns them off.
		boolean enableHyperlink = true;
		String alt = null;

		if (result.getPropertyByName("EnableHyperlinkOnHTML") != null) {
			enableHyperlink = ((Boolean) result.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
		}

		// Position comes from the current nodeStack offset plus the object's own position, through
		// openDiv.
		Offset offset = (Offset) nodeStack.peek();
		short templateIndex = result.getTemplateIndex();

		// The rule name combines size, template index and subreport suffix, for example
		// udo200x1003 in the main report.
		stlNme = new StringBuffer().append("udo").append(result.getWidth()).append('x').append(
				result.getHeight()).append(templateIndex).append(subReportStyleSuffix()).toString();
		Vector clsArray = (Vector) valueTable.get(stlNme);

		if (clsArray == null) {
			clsArray = new Vector();
			StringBuffer sb = new StringBuffer(512);
			sb.append("\n#").append(stlNme).append('{');
			// The rule holds only box geometry: absolute position, size, zero margins and padding,
			// and a line height equal to the height.
			appendBoxStyle(sb, result);
			sb.append("\n}");
			cssOut.print(sb.toString());
			valueTable.put(stlNme, clsArray);
		}

		StringBuffer sb = new StringBuffer(512);
		boolean bHtmlGeneratable = false;
		// Objects that produce their own HTML are written as that HTML instead of as an image.
		bHtmlGeneratable = (result instanceof HtmlGeneratable);
		String sHTMLString = null;
		if (bHtmlGeneratable) {
			// A null from toHTML falls through to the image path below, just like an object that
			// produces no HTML.
			sHTMLString = ((HtmlGeneratable) result).toHTML();
			if (sHTMLString != null) {
				// The object's own style string is added to the div's style attribute ahead of the
				// deferred properties.
				openDiv(sb, stlNme, ((HtmlGeneratable) result).getStyle(), level, result, offset, clsArray, startY);
				indent(sb, level + 1);
				sb.append(sHTMLString);
			}
		}
		// Image path: the object is painted by its render class and saved as an image file.
		if (sHTMLString == null) {
			openDiv(sb, stlNme, level, result, offset, clsArray, startY);
			// The image cache is keyed by the rule name, not by the image, so every object with
			// the same size, template and suffix gets the file saved for the first one.
			imgInfo = (ImageInfo) imageMap.get(stlNme);

			indent(sb, level + 1);

			// Render the object into an image
			String[] hyperLinks = null;
			Rectangle[] hyperLinkRects = null;
			try {
				// The render class is named by the UDORenderName property and loaded through
				// DynamicClassManager; it is created with its no-argument constructor.
				Class clz = DynamicClassManager.getInstance().getClass((String) result.getPropertyByName("UDORenderName").getObject());

				udo = (JRObjectRender) clz.newInstance();
				if (udo != null) {
					// The render reads its settings from the result, and is cast to Component for
					// sizing and painting, so the render class must be a Component.
					udo.setProperty(result);
					Rectangle parentBounds = result.getBounds();
					((Component) udo).setBounds(parentBounds);
					// The image has the object's bounds in the unit the bounds use; a white
					// outline is drawn before the object paints over it.
					Image img = HeadlessHelper.createImage(parentBounds.width, parentBounds.height);
					Graphics g = img.getGraphics();
					g.setColor(Color.white);
					g.drawRect(0, 0, parentBounds.width, parentBounds.height);
					try {
						g.setClip(0, 0, parentBounds.width, parentBounds.height);
						((Component) udo).paint(g);
					} finally {
						// The graphics context is released even when painting throws.
						g.dispose();
					}
					// Waits until the image is complete before it is saved.
					waitImage(img);

					if (imgInfo == null) {
						// The file name starts with the name on top of fileStack, so images of one
						// page file share its prefix, followed by _udo_, the template index and
						// the suffix.
						imgInfo = new ImageInfo(new StringBuffer().append((String) fileStack.peek()).append("_udo_").append(templateIndex).append(
								'_').append(subReportStyleSuffix()).append('_').toString(), true);
						imageMap.put(stlNme, imgInfo);
						// saveImage returns encoder flags, kept in imgInfo.type, and adds the
						// matching file extension.
						imgInfo.type = saveImage(imgInfo.getName(), img);
					}
					if (bHtmlGeneratable) {
						// Link areas come only from objects that produce HTML; links are null when
						// hyperlinks are disabled, which suppresses the image map.
						hyperLinkRects = ((HtmlGeneratable) result).getHyperLinkAreas();
						hyperLinks = enableHyperlink ? ((HtmlGeneratable) result).getHyperLinks() : null;
					}
				}
			} catch (ClassNotFoundException ex) {
				// Each of the three reflection failures is logged and leaves imgInfo unset unless
				// a cached image exists; other exceptions propagate.
				if(log.isErrorEnabled()){
					log.error("", ex);
				}
			} catch (InstantiationException ex) {
				if(log.isErrorEnabled()){
					log.error("", ex);
				}
			} catch (IllegalAccessException ex) {
				if(log.isErrorEnabled()){
					log.error("", ex);
				}
			}
			// Without a render and without a cached image there is nothing to show: like a picture
			// without an image, no block is written.
			if (imgInfo == null)
				return;

			// Image file name as it appears in src, taken from the cached or just-saved ImageInfo.
			iTg = imgInfo.getFileName();

			//Find Alt
			if (result.getPropertyByName("Alt") != null) {
				if (result.getPropertyByName("Alt").getObject() != null) {
					alt = (String) result.getPropertyByName("Alt").getObject();
				}
			}
			// Outside mailMode src points at the image file; in mailMode it is a content-id
			// reference for an inline mail part.
			if (!this.mailMode) {
				sb.append("<img width=").append(convertUnitToPixel(result.getWidth())).append(" height=").append(convertUnitToPixel(result.getHeight()))
						.append(" border=0").append(" src=\"").append(iTg);
				if (alt != null && alt.length() != 0) {
					sb.append("\" alt=\"").append(encodeAttributeText(alt));
				}
				sb.append('"');
			} else {
				sb.append("<img width=").append(convertUnitToPixel(result.getWidth())).append(" height=").append(convertUnitToPixel(result.getHeight()))
						.append(" border=0").append(" src=\"cid:").append(iTg).append(".mail@mailer.example");
				if (alt != null && alt.length() != 0) {
					sb.append("\" alt=\"").append(encodeAttributeText(alt));
				}
				sb.append('"');
			}

			// write map
			if ((hyperLinkRects != null) && (hyperLinks != null)) {
				// The map name ends with a double quote, which closes the usemap and name
				// attributes where it is appended, so no separate quote follows it.
				String mapName = new StringBuffer().append(imgInfo.getName()).append("_map").append(result.hashCode()).append(
						"\"").toString();
				sb.append(" usemap=\"#").append(mapName).append('>');

				indent(sb, level + 1);
				sb.append("<map name=\"").append(mapName).append('>');
				// The loop stops at the shorter of the two arrays; entries with an empty link are
				// skipped.
				for (int i = 0; (i < hyperLinkRects.length) && (i < hyperLinks.length); i++) {
					if ((hyperLinks[i] == null) || (hyperLinks[i].length() == 0))
						continue;
					// Without an Alt property the first non-empty link becomes the alt text, and
					// it stays as the alt for every later area.
					if ((alt == null) || (alt.length() == 0)) {
						alt = hyperLinks[i];
					}
					indent(sb, level + 2);
					// Coordinates are inclusive corners, so a rectangle at 10,20 that is 30 wide
					// and 5 high gives "10,20,39,24"; the target value is prefixed with an
					// underscore, so "blank" becomes "_blank".
					sb.append("<area href=\"").append(encodeAttributeText(hyperLinks[i])).append("\" alt=\"").append(encodeAttributeText(alt)).append(
							"\" shape=\"rect\" coords=\"").append(hyperLinkRects[i].x).append(',').append(hyperLinkRects[i].y).append(
							',').append(hyperLinkRects[i].x + hyperLinkRects[i].width - 1).append(',').append(
							hyperLinkRects[i].y + hyperLinkRects[i].height - 1).append("\" target=\"_").append(
							encodeAttributeText(String.valueOf(result.getPropertyByName("target").getObject()))).append("\">");
				}

				indent(sb, level + 1);
				sb.append("</map>");
			} else {
				// Without a map the img tag is closed here.
				sb.append('>');
			}
		}
		// The div is closed in every case that reaches here, whether it holds HTML or an image.
		closeDiv(sb, level);
		out.print(sb.toString());
	}

	// ****************************************************************************************************
	//
	//  General utility members.
	//
	// ****************************************************************************************************

	private static String encodeAttributeText(String s) {
		// A null input gives null. Otherwise the five HTML-special characters are escaped, so
		// "a<b" becomes "a&lt;b".
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Writes a new line followed by one tab per level; level 2 gives a line break and two tabs,
	 * and 0 or less gives only the line break.
	 */
	void indent(StringBuffer sb, int level) {
		sb.append('\n');

		int i;

		for (i = level; --i >= 0;) {
			sb.append('\t');
		}
	}

	// ****************************************************************************************************
	//
	//  Virtual members (Shapes)
	//
	// ****************************************************************************************************

	void writeShapeBackground(DSShape obj, int level, int type) {
		// The type argument does not affect the output; only the shape's own properties do.
		DSShape box;

		box = obj;

		// Only shapes that have a Background value are written. Nothing is written when resolveShapeBounds gives
		// no region.
		if (box.getPropertyByName("Background").getObject() != null) {
			StringBuffer sb;
			String clsName;
			Vector clsStyle;

			// Region in report units, resolved against attached objects and converted to pixels
			// below.
			Rectangle region = resolveShapeBounds(box);

			if (region == null) {
				return;
			}

			// The rule name uses width, height, template and suffix but not position, so equal
			// boxes anywhere on the page share one rule.
			clsName = new StringBuffer().append("boxbg").append(region.width).append('x').append(region.height).append(
					box.getTemplateIndex()).append(subReportStyleSuffix()).toString();
			clsStyle = (Vector) valueTable.get(clsName);

			if (clsStyle == null) {
				clsStyle = new Vector();
				sb = new StringBuffer(128);
				sb.append("\n#").append(clsName).append('{').append("\n\tposition:absolute;" +
						"\n\twidth:").append(convertUnitToPixel(region.width)).append("px;" +
						"\n\theight:").append(convertUnitToPixel(region.height)).
						append("px;" + "\n\tmargin:0px 0px 0px 0px;" +
								"\n\tpadding:0px 0px 0px 0px;").append(
								"\nfont-size:0px;");
				// The background color comes from the template when fixed; when it is changed by
				// other fields, "Background" is listed and style() writes the shape's own color
				// inline.
				appendBackgroundColor(sb, clsStyle, box.getTemplate().getProperties());
				sb.append("\n}");

				cssOut.print(sb.toString());
				valueTable.put(clsName, clsStyle);
			}

			// The offset is zero, so the box is placed exactly at the region returned by resolveShapeBounds.
			Offset offset = new Offset(0, 0);

			sb = new StringBuffer(128);
			indent(sb, level);
			sb.append("<div id=").append(clsName).append(" style=\"left:").append(
					convertUnitToPixel(region.x + offset.dx)).append("px; top:").append(
					convertUnitToPixel(region.y + offset.dy)).append("px;");
			// Writes any deferred background color from this shape's own property.
			style(sb, box, clsStyle);
			sb.append("\">");
			closeDiv(sb, level);
			out.print(sb.toString());
		}
	}

	/**
	 * The page number is read by writeBackLinkDiv to build the link back to this page.
	 */
	public void setPageNum(int page)
	{
		// The page number is kept in pageNumber.
		pageNumber = page;
	}



	// Bounds of a line or box, resolved against the objects it is attached to.
	Rectangle resolveShapeBounds(DSShape shape)
	{
		// Only lines and boxes are resolved; any other type returns null and is not drawn.
		int type=shape.getObjectType();
		try
		{
			if(type==DSTemplatible.LINE||type==DSTemplatible.BOX)
			{
				// Attach positions are offsets from the attached objects, or page positions when
				// nothing is attached; the Number casts require all four properties.
				int tax=((Number)shape.getPropertyByName("TopAttachPosX").
					getObject()).intValue();
				int tay=((Number)shape.getPropertyByName("TopAttachPosY").
					getObject()).intValue();
				int bax=((Number)shape.getPropertyByName("BottomAttachPosX").
					getObject()).intValue();
				int bay=((Number)shape.getPropertyByName("BottomAttachPosY").
					getObject()).intValue();
				
				int temp;
				// The positions are swapped so that the top-left is never below or right of the
				// bottom-right.
				if(tax>bax) { temp=tax; tax=bax; bax=temp; }
				if(tay>bay) { temp=tay; tay=bay; bay=temp; }
				
				// A line with equal x positions is vertical; this is decided before attachment
				// offsets are added.
				boolean vertical=(tax==bax);
				
				// Lines are resolved only when they are vertical or horizontal; a diagonal line
				// returns null.
				if((type==DSTemplatible.LINE&&(tax==bax||tay==bay))||type==DSTemplatible.BOX)
				{
					// An index of -1 means that end is not attached to any object.
					int topindex=shape.getTopAttachIndex();
					int bottomindex=shape.getBottomAttachIndex();
					JRVisiableResult toprslt, bottomrslt;
					// Attach indexes refer to the top vector of sectionStack when one is present. Otherwise
					// they refer to the enclosing DSPage.
					Vector vec=(sectionStack==null||sectionStack.empty())?null:
						(Vector)sectionStack.peek();
					// Outside a subreport the indexes refer to the page's object list, reached by
					// climbing parents until the DSPage.
					if(vec==null || vec.isEmpty())
					{
						if(topindex==-1 && bottomindex==-1)
							toprslt=bottomrslt=null;
						else
						{
							// The loop expects a DSPage among the shape's ancestors.
							Containable p=shape.getParent();
							while(!(p instanceof DSPage))
								p=((JRObjectResult)p).getParent();
							
							toprslt=topindex==-1?null:
								(JRVisiableResult)((DSPage)p).getObject(topindex);
							bottomrslt=bottomindex==-1?null:
								(JRVisiableResult)((DSPage)p).getObject(bottomindex);
						}
					}
					else
					{
						// Inside a subreport the indexes refer to the sections and groups
						// writeSubReportObjects collected for it.
						toprslt=topindex==-1?null:
							(JRVisiableResult)vec.elementAt(topindex);
						bottomrslt=bottomindex==-1?null:
							(JRVisiableResult)vec.elementAt(bottomindex);
					}

					if(toprslt!=null)
					{
						// A shape attached to an invisible object is not drawn.
						if(((Boolean)toprslt.getPropertyByName("Invisible").
								getObject()).booleanValue())
							return null;
						
						// The attached object's page position is added, so the shape follows
						// wherever that object was placed.
						Point offset=getAbsolutePosition(toprslt);
						tax+=offset.x;
						tay+=offset.y;
					}
					else tay=shapeTopY;
					
					if(bottomrslt!=null)
					{
						if(((Boolean)bottomrslt.getPropertyByName("Invisible").
								getObject()).booleanValue())
							return null;
						
						// A vertical line ending within 0.015 inch of the bottom of its bottom
						// object is stretched to that object's full height.
						if(type==DSTemplatible.LINE&&
							Unit.convertUnitToInch(bottomrslt.getHeight())-
							Unit.convertUnitToInch(bay)<=0.01500&&
							vertical)
							bay=bottomrslt.getHeight();
						
						// The bottom end is shifted by the bottom object's page position, the same
						// way as the top.
						Point offset=getAbsolutePosition(bottomrslt);
						bax+=offset.x;
						bay+=offset.y;
					}
					else bay=shapeBottomY;
					
					if(type==DSTemplatible.LINE)
					{
						// The line is widened around its centre by its own width, with at least
						// 0.01 inch.
						int linewidth=((Number)shape.getPropertyByName("LineWidth").
							getObject()).intValue();
						
						int minwidth=Unit.convertInchToUnit(0.01);
						
						if(linewidth<minwidth)
							linewidth=minwidth;
						
						// A vertical line widens in x and a horizontal one in y; width 5 takes 2
						// from the start and adds 3 to the end, so the total grows by exactly 5.
						if(tax==bax)
						{
							tax-=linewidth/2;
							bax+=linewidth-linewidth/2;
						}
						else
						{
							tay-=linewidth/2;
							bay+=linewidth-linewidth/2;
						}					
					}

					// The rectangle is in report units; callers convert it to pixels.
					return new Rectangle(tax,tay,bax-tax,bay-tay);
				}	
			}
			
			return null;
		}
		catch(Exception e)
		{
			// Any failure, such as a missing property, gives an empty rectangle at the origin
			// instead of null, so callers still write a zero-sized div.
			return new Rectangle(0,0,0,0);
		}
	}
	
	void appendBorderColor(StringBuffer text, Vector change,
			Hashtable pps, String name)
	{
		// The named property must exist in the table, since it is read without a null check.
		Propertiable p=(Propertiable)pps.get(name);
		
		// A fixed color goes into the rule; a color changed by other fields is listed so style()
		// writes it inline from each object.
		if(!p.isChangeByOther())
			appendColorStyle(text,"\n\t","border-color",
				(Color)p.getObject());
		else change.addElement(name);
	}

	void writeBackLinkStyle(Rectangle rect)
	{
		StringBuffer buf=new StringBuffer(512);
		
		// The rule is written only when hyperlink is set; otherwise this method writes nothing.
		if(hyperlink)
		{
			int width=convertUnitToPixel(rect.width);
			convertUnitToPixel(rect.height);
			// Height of the index strip above the page in pixels, the same strip publish reserves
			// INDEXHEIGHT for.
			int indheight=convertUnitToPixel(ExportToHtml0.INDEXHEIGHT);

			buf.append("#index1{\n\tposition:absolute;\n\tleft:0px;");
			buf.append("\n\twidth:").append(width).append("px;\n\theight:").
					append(indheight).append("px;\n\ttext-align:center;");
			// Without a separator the strip gets a solid bottom border of 1px, and a top border of
			// 1px only when not framed.
			if(!separator)
				buf.append("\n\tborder-width:").append(framed?"0px":"1px").
					append(" 0px 1px 0px;\n\tborder-style:solid;");
			buf.append("\n}");		
			
			cssOut.print(buf.toString());
		}
	}
	
	/**	Parse the string, and do conversion for ' ', & etc to HTML format.
	 *	It is only in this source file.
	 */
	private String escapeString(String s)
	{
		// The ampersand is replaced first, so the entities added for the other characters are not
		// escaped again; "a < b" becomes "a&nbsp;&lt;&nbsp;b".
		s=replaceChar(s,'&',"&amp;");
		s=replaceChar(s,'<',"&lt;");
		s=replaceChar(s,'>',"&gt;");
		// Spaces become non-breaking, which keeps runs of spaces visible in HTML; quotes are left
		// as they are.
		s=replaceChar(s,' ',"&nbsp;");
		
		return s;
	}
	
   /**
    * Same mapping as encodeAttributeText: the five HTML-special characters become entities, and
    * null gives null.
    */
   private static String escapeAttribute(String s) {
      if (s == null) {
         return null;
      }
      StringBuffer out = new StringBuffer(s.length() + 16);
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
         }
      }
      return out.toString();
   }
	
	void writeShape(DSShape shape, int level)
	{
		// Only lines and boxes are written; other shape types produce nothing.
		int type=shape.getObjectType();
		if(type==DSTemplatible.LINE||type==DSTemplatible.BOX)
		{
			// A null region means the shape is diagonal or attached to an invisible object, and
			// nothing is written.
			Rectangle rect=resolveShapeBounds(shape);
			
			if(rect!=null)
			{
				Offset offset=new Offset(0,0);
				// The offset is zero, so the div sits exactly at the resolved region converted to
				// pixels.
				int tax=convertUnitToPixel(rect.x+offset.dx);
				int tay=convertUnitToPixel(rect.y+offset.dy);
				int width=convertUnitToPixel(rect.width);
				int height=convertUnitToPixel(rect.height);
				
				// Shapes attached to two different objects get their size added to the name a
				// second time; with equal indexes, including both -1, nothing is added.
				String realname=
					(shape.getTopAttachIndex()==shape.getBottomAttachIndex())?"":
						(Integer.toString(rect.width)+'x'+rect.height);
				
				boolean vertical=false;
					
				Hashtable pps=shape.getTemplate().getProperties();
				String name;
				Vector change;
				if(type==DSTemplatible.LINE)
				{
					// Vertical is decided from the template's attach positions, not from the
					// resolved region.
					int tax1=((Number)((Propertiable)pps.get("TopAttachPosX")).getObject()).
						intValue();
					int bax1=((Number)((Propertiable)pps.get("BottomAttachPosX")).getObject()).
						intValue();
						
					vertical=tax1==bax1;
				
					name="line"+rect.width+'x'+rect.height+realname+
						shape.getTemplateIndex()+subReportStyleSuffix();
						
					// The CSS rule is printed only once per name. valueTable keeps its change list so
					// later instances with the same name reuse it.
					change=(Vector)valueTable.get(name);
					if(change==null)
					{
						change=new Vector();
					
						StringBuffer buf=new StringBuffer(128);
						buf.append("\n#").append(name).append('{').
							append("\n\tposition:absolute;\n\twidth:").
							append(width).append("px;\n\theight:").
							append(height).append("px;\n\tmargin:0px 0px 0px 0px;\n"+
								"\tpadding:0px 0px 0px 0px;\n\tfont-size:1px;"+
								"\n\tborder-width:");
					
						// A vertical line is drawn as top and left borders as thick as its width;
						// a horizontal line as a top border as thick as its height.
						if(vertical)
							buf.append(width).append("px 0px 0px ").append(width).
								append("px;\n\tfont-size:0px;");
						else
							buf.append(height).append("px 0px 0px 0px;");
						
						// Color and style go into the rule when fixed; otherwise they are listed
						// so style() writes them inline.
						appendBorderColor(buf,change,pps,"LineColor");
						appendBorderStyle(buf,change,pps,"LineStyle");			
						
						buf.append("\n}");		
			
						cssOut.print(buf.toString());
						valueTable.put(name,change);
					}
				}
				else
				{
					// Box rule names use the same size, template and suffix parts as lines, with
					// the prefix box.
					name="box"+rect.width+'x'+rect.height+realname+
						shape.getTemplateIndex()+subReportStyleSuffix();
						
					change=(Vector)valueTable.get(name);
					if(change==null)
					{
						change=new Vector();
					
						StringBuffer buf=new StringBuffer(128);
						buf.append("\n#").append(name).append('{').
							append("\n\tposition:absolute;\n\twidth:").
							append(width).append("px;\n\theight:").
							append(height).append("px;\n\tmargin:0px 0px 0px 0px;\n"+
								"\tpadding:0px 0px 0px 0px;\n\tfont-size:0px;");
						
						appendBorderColor(buf,change,pps,"BorderColor");
						appendBorderStyle(buf,change,pps,"BorderStyle");
						
						// A fixed border width is written only when the border style is also fixed
						// and non-zero; a width changed by others is listed for inline output.
						Propertiable p=(Propertiable)pps.get("BorderWidth");
						if(!p.isChangeByOther())
						{
							Propertiable ps=(Propertiable)pps.get("BorderStyle");
							if(!ps.isChangeByOther()&&((Number)ps.getObject()).
								intValue()!=0)
							{
								buf.append("\n\tborder-width:").
									append(convertUnitToPixel(((Number)p.getObject()).
										intValue())).append("px;");
							}
						}
						else change.addElement("BorderWidth");
						
						buf.append("\n}");		
			
						cssOut.print(buf.toString());
						valueTable.put(name,change);
					}
				}

				// Reset an pixel for line's left and top!
				if(type==DSTemplatible.LINE && !vertical)
				{
					// Horizontal lines move one pixel right and down.
					tax+=1;
					tay+=1;
				}

				StringBuffer buf=new StringBuffer(128);
				indent(buf,level);
				buf.append("<div id=").append(name).append(" style=\"left:").
					append(tax).append("px; top:").append(tay).append("px;");

				// Deferred line or border properties are written inline from this shape's own
				// values.
				style(buf,shape,change);
			
				buf.append("\">");
			
				closeDiv(buf,level);
				out.print(buf.toString());	
			}
		}
	}
	
	void writeMediaPicture(DSPicture picture, int level, int index)
	{
		Color c = null;
		
		// Position in report units from the current nodeStack offset; index is the start position
		// getY measures against.
		Offset offset=(Offset)nodeStack.peek();
		int tax=picture.getX()+offset.dx;
		int tay=getY(picture, index)+offset.dy;
		int width=picture.getWidth();
		int height=picture.getHeight();
		
		// The full position and size are kept for the shadow, before the shadow and borders shrink
		// width and height.
		int tax1=tax;
		int tay1=tay;
		int width1=width;
		int height1=height;

		
		Hashtable pps=picture.getTemplate().getProperties();
		
		Propertiable bl[]=new Propertiable[4];
		int borderStyles[]=new int[4],i;
		// Border sides follow the order of BORDERLINENAME: index 0 top, 1 left, 2 bottom, 3 right,
		// matching appendBorderWidths.
		for(i=0;i<4;i++)
		{
			bl[i]=(Propertiable)pps.get(ExportToHtml0.BORDERLINENAME[i]);
			borderStyles[i]=((Number)picture.getPropertyByName(ExportToHtml0.BORDERLINENAME[i]).
				getObject()).intValue();	
		}
		
		Propertiable pbw=(Propertiable)pps.get("BorderWidth");
		int borderWidth=((Number)picture.getPropertyByName("BorderWidth").
			getObject()).intValue();
		
		Propertiable pshadow=(Propertiable)pps.get("Shadow");
		boolean shadow=((Boolean)picture.getPropertyByName("Shadow").
			getObject()).booleanValue();
		// With a shadow, the picture box is smaller by the shadow width so the shadow fits in the
		// object's bounds.
		if(shadow) 
		{
			width-=PainterConstants.DEFAULT_SHADOW_WIDTH;
			height-=PainterConstants.DEFAULT_SHADOW_WIDTH;
		}
		
		{
			// Rule name from the full size, template and suffix, so the shadow setting does not
			// change it.
			String name="mediafield"+picture.getWidth()+'x'+picture.getHeight()+
				picture.getTemplateIndex()+subReportStyleSuffix();
		
			Vector change=(Vector)valueTable.get(name);
			if(change==null)
			{
				change=new Vector();
			
				StringBuffer buf=new StringBuffer(128);
				buf.append("\n#").append(name).append('{').append("\n\tposition:absolute;");
		
				// Size and a fixed background go into the rule only when the Shadow property is
				// fixed, since a variable shadow changes the size per object.
				if(!pshadow.isChangeByOther())
				{
					buf.append("\n\twidth:").append(guitools.toolkit.Unit.convertUnitToPixel(width)).
					append("px;\n\theight:").append(guitools.toolkit.Unit.convertUnitToPixel(height)).
					append("px;\n\tmargin:0px 0px 0px 0px;\n\tpadding:0px 0px 0px 0px;");
		
					Propertiable bg=(Propertiable)pps.get("Background");
					if(bg!=null&&!bg.isChangeByOther())
						appendColorStyle(buf,"\n\t","background-color",
							(Color)bg.getObject());
						
				}
		
				// Borders go into the rule only when all four sides are fixed; otherwise they are
				// all written inline for each picture.
				if(!bl[0].isChangeByOther()&&!bl[2].isChangeByOther()
					&&!bl[1].isChangeByOther()&&!bl[3].isChangeByOther())
				{
					if(!pbw.isChangeByOther())
						appendBorderWidths(buf,"\n\t",borderStyles,borderWidth);
		
					appendBorderStyle(buf,"\n\t",borderStyles);
				}	

				// BorderColor goes into the rule when fixed, or is listed for inline output by
				// style().
				appendBorderColor(buf,change,pps,"BorderColor");
				
				buf.append("\n}");		
	
				cssOut.print(buf.toString());
				valueTable.put(name,change);
			}
		
			StringBuffer buf=new StringBuffer(256);
			indent(buf,level);
			buf.append("<div id=").append(name).append(" style=\"left:").
				append(Unit.convertUnitToPixel(tax)).append("px; top:").
				append(Unit.convertUnitToPixel(tay)).append("px;");
				
			// With a variable shadow the size is written inline, since it differs per object.
			if(pshadow.isChangeByOther())
				buf.append(" width:").
					append(guitools.toolkit.Unit.convertUnitToPixel(width)).
					append("px; height:").
					append(guitools.toolkit.Unit.convertUnitToPixel(height)).
					append("px;");
			// The background is written inline when it or the shadow is changed by other fields,
			// because the rule then lacks it.
			Propertiable bg=(Propertiable)pps.get("Background");
			if(bg!=null)
			{
				Color bgColor=(Color)picture.getPropertyByName("Background").getObject();
				if(bgColor!=null)
				{
					if(bg.isChangeByOther()||pshadow.isChangeByOther())
						appendColorStyle(buf," ","background-color",bgColor);
				}
			}
			// When all sides are fixed only a variable width is written inline; otherwise width
			// and style of all sides are.
			if(!bl[0].isChangeByOther()&&!bl[2].isChangeByOther()
				&&!bl[1].isChangeByOther()&&!bl[3].isChangeByOther())
			{
				if(pbw.isChangeByOther())
					appendBorderWidths(buf," ",borderStyles,borderWidth);
			}
			else
			{
				appendBorderWidths(buf," ",borderStyles,borderWidth);
				appendBorderStyle(buf," ",borderStyles);
			}

			style(buf,picture,change);
			buf.append("\">");
	
			if(borderStyles[1]!=0)
			{
				int innerX=tax+borderWidth;
				width-=borderWidth;
			}
			if(borderStyles[0]!=0)
			{
				int innerY=tay+borderWidth;
				height-=borderWidth;
			}
			if(borderStyles[3]!=0)
			{
				int innerWidth=width-borderWidth;
			}
			if(borderStyles[2]!=0)
			{
				int innerHeight=height-borderWidth;
			}

			String imageName = "";
			
			Dimension d = new Dimension();
			// Returns the picture clipped and scaled for display and fills d with the size it is
			// shown at, in report units.
			Image image = ImageTools.getClipScaleImage(picture,d,new Container());
			if (image != null) {
				int cornerWidth = convertUnitToPixel(d.width);
				int cornerHeight = convertUnitToPixel(d.height);
				
				// Key computed from the image content, so identical images share one saved file.
				Integer key=digest.generate(image);
			
				// imageMap caches an ImageInfo per generated key, so the same image maps to a single
				// file name.
				ImageInfo ii = (ImageInfo)imageMap.get(key);
				if(ii==null)
				{
					StringBuffer buf1= new StringBuffer();
					// Files are named after the top of fileStack, an underscore and the key.
					buf1.append((String)fileStack.peek()).append('_').append(key);//_1
					String fullimgName = buf1.toString();
					ii = new ImageInfo(fullimgName, true);
					ii.type = saveImage(ii.getName(), image);
					imageMap.put(key,ii);
				}

				// File name as written in src, taken from the cached or new ImageInfo.
				imageName = ii.getFileName();


				indent(buf,level+1);
				buf.append("<img width=").append(cornerWidth).
					append(" height=").append(cornerHeight);

				String alt = null;
				if(imageName != null && imageName.length() > 0)
				{
					buf.append(" src=\"");
					// With mailMode set, the image is referenced by MIME content-id instead of by file
					// path.
					if (!mailMode)
					{
						// The folder name is joined with a backslash.
						if(htmlDirName!=null && htmlDirName.length()!=0)
							buf.append(htmlDirName).append("\\");
						buf.append(imageName);
					}
					else
						buf.append("cid:").append(imageName).append(".mail@inline.example");
					// Alt text comes from the instance's Alt property; when empty the file name is
					// used, and it is escaped for the attribute.
					alt=(String)picture.getPropertyByName("Alt").getObject();
					if(alt==null||alt.length()==0)
						alt= imageName;

					buf.append("\"").append(" alt=\"").append(escapeAttribute(alt)).append('"');
				}
				// Without an image the div is still written, with its borders and background but
				// no img.
				buf.append(">");
			}
		
			closeDiv(buf,level);
			out.print(buf.toString());
		}
		
		// The shadow uses the saved full position and size, so it covers the area the picture was
		// shrunk out of.
		if(shadow)
			writeShadow(picture,pps,level,tax1,tay1,width1,height1,pshadow);	
	}


	public String getFullGroupValue(DSSection section, String fullname)
	{
		String key="";
		int l;
		// Only group header and footer sections give a key; any other section gives null and
		// leaves groupPath unchanged.
		if(
			(section.getObjectType() != DSTemplatible.GROUP_HEADER_PANEL) &&
      			(section.getObjectType() != DSTemplatible.GROUP_FOOTER_PANEL)
		) return null;
		// Moving to a shallower level keeps only the values of the levels above: with groupPath
		// holding East and NY at level 2, a new level-1 section finds the code-7 character at
		// position 0 and clears the path.
		if( section.groupLevel<lastGroupLevel){
	      		l= -1;
	      		// Each step finds the next code-7 separator; after n steps l is the separator that
	      		// starts the value of level n.
	      		for(int i= 0;i<section.groupLevel;i++)
		  		l= groupPath.indexOf(7, l+1);
	      		// An l of 0 or -1 means nothing above this level remains, so the path is cleared.
	      		groupPath= (l> 0)?groupPath.substring(0,l): "";
	  	}
	  	else if ( section.groupLevel==lastGroupLevel)
		  	groupPath= groupPath.substring(0,groupPath.lastIndexOf(7));
		// A null group value is recorded as NULL; others are trimmed.
		if( section.groupValue == null)
	  		key= groupPath+ '\7'+"NULL";                
		else
	  		key= groupPath+ '\7'+ section.groupValue.toString().trim();
		// At the start of a chain the group level is appended to the key but not stored in
		// groupPath; for fullname rpt and value East at level 1 the result is rpt_East_1.
		if( groupPath.equals(""))
		{
			groupPath= key;
			key= key+ '\7'+ section.groupLevel;
		}
		else
			groupPath= key;

		lastGroupLevel= section.groupLevel;
		key=fullname+key;
		// The code-7 separators become underscores in the returned key only; groupPath keeps them.
		key= replaceChar(key,'\7',"_");
		return key;
	}
	
	void openDiv(StringBuffer buffer, String name, int level, JRVisiableResult rslt, Offset offset, Vector change, int index)
	{
		// Same as the full overload with no extra style.
		openDiv(buffer,name,null,level,rslt,offset,change,index);
	}
	

	void openDiv(StringBuffer buffer, String name, String style, int level, JRVisiableResult rslt, Offset offset, Vector change, int index)
	{
		indent(buffer,level);
		// Left is the object x plus the offset x, converted with this exporter's resolution.
		buffer.append("<div id=").append(name).append(" style=\"left:").
			append(Unit.convertUnitToPixel(rslt.getX()+offset.dx,resolution)).append("px; top:");
		// A start of -1 places the div at the offset y alone; otherwise the object's y measured
		// against the start is added first.
		if(index==-1)
			buffer.append(Unit.convertUnitToPixel(offset.dy,resolution)).append("px;");
		else
			buffer.append(Unit.convertUnitToPixel(getY(rslt,index)+offset.dy,resolution)).append("px;");
		// An extra style is added after the position and before the deferred properties.
		if(style!=null&&style.length()!=0)
			buffer.append(' ').append(style);
		style(buffer,rslt,change);
		
		// For hyperlink results with tooltip text the style attribute is closed early and a title
		// attribute opened, so the closing quote added below ends the title instead.
		if(rslt instanceof JHyperLinkRslt)
		{
			String text=(String)rslt.getPropertyByName("toolTipText").getObject();
				
			if(text!=null&&text.length()>0)
				buffer.append("\"").append(' ').append("title=\"").append(escapeAttribute(text));
		}

		buffer.append("\">");
	}
	
	//copy the chart.jar from Env.libPath
	void copyChartJarToPath()
	{
    	try
    	{
			// The chart archive is read from the library path of the environment and written into
			// the output folder.
			String sourcefileStr = Env.libPath + "chart.jar";
			File sourcefile = new File(sourcefileStr);
			
			File fullPath = new File(path, "chart.jar");
			
			// When the source is missing but the output folder already holds the archive, that
			// copy is recorded and kept.
			if ( !sourcefile.exists() && fullPath.exists() )
			{
				drilldownfiles.push(path + File.separatorChar + "chart.jar");
				return;				
			}
				
			FileInputStream fis = new FileInputStream(sourcefile);
			FileOutputStream fos = new FileOutputStream(fullPath);

			try
			{
				// Copies in 4 KB chunks until the end of the source.
				byte[] buf = new byte[1024*4];
				int i = 0;
				while ((i = fis.read(buf)) != -1)
				{
					fos.write(buf, 0, i);
				}
				fis.close();
				fos.close();					
			}
			catch (IOException e)
			{
				// Both streams are closed before the IOException is passed on.
				fis.close();
				fos.close();
				throw e;
			}
			
    		drilldownfiles.push(path+File.separatorChar+"chart.jar");
    	}
    	catch(Throwable e)
    	{
    		// Every failure, including a missing source, is rethrown unchanged through rethrow$.
    		throw rethrow$(e);
    	}
	}
    
    void writeDataSetsParam(StringBuffer sb, DSChartPlatform chart, int tab) {
    	
		// Type letters of the x and z labels; the old-version branch sets both to 'S', the other
		// branch takes them from the first x and z values.
		char[] dataTypes = new char[2];
		
        indent(sb, tab);
        // The whole data set goes into one param value, fields separated by '^'.
        sb.append("<param name=\"DataSets\" value=\"");
		
        // Position before the chart-type fields, so a failed read can drop what was already
        // written.
        int mark = sb.length();
        try {
			
			
            // Combo flag, primary type, secondary type and size of part 1, each followed by '^'.
            sb.append(chart.getPropertyByName("IsCombo").getObject().toString()).append('^');
			
			
            sb.append(chart.getPropertyByName("PrimaryType").getObject().toString()).append('^');

			
            sb.append(chart.getPropertyByName("SecondType").getObject().toString()).append('^');


			sb.append(chart.getPropertyByName("SizeOfPart1").getObject().toString()).append('^');
		}
		catch (Exception ex) {	
                // Any failure writes a non-combo chart of the Type property with -1 for the
                // secondary type and the part size, keeping four fields.
                sb.setLength(mark);
                sb.append("false").append('^');
                sb.append(chart.getPropertyByName("Type").getObject().toString()).append('^');
                sb.append(-1).append('^');
                sb.append(-1).append('^');
        }

        String[] xText = null;
        String[] zText = null;
		
        // Old-version charts hold one table of values with names and colors for columns and rows.
        if (chart.isOldVersion()) 
		{
			// single group
			Vector groupValuesList = chart.getGroupValues();
			Vector groupNamesList = chart.getGroupNames();
			Vector groupColorsList = chart.getGroupColors();
			// The first name and color rows hold the column series; their entries are read from
			// index 1.
			Vector top = (Vector) groupNamesList.firstElement();
			Vector topColor = (Vector) groupColorsList.firstElement();
			int columnCount = ((Vector) groupValuesList
					.firstElement()).size();
			// One value row per entry of the group values table.
			int rowCount = groupValuesList.size();
			String secondRowName = (String)chart.getPropertyByName("SecondGroup").getObject();
			// Without a second group no row labels or colors are written.
			if( secondRowName==null || secondRowName.length()==0 )
				rowCount = 0;
			
			// columns count
			sb.append(columnCount).append('^');
			// rows count
			sb.append(rowCount).append('^');
			
			// top line - series names
			int i;
			for (i = 1; i <= columnCount; i++) 
			{
				// Series names are escaped for the attribute.
				String colName = (String) top.elementAt(i);
				sb.append(attributeText(colName)).append('^');
			}
			
			// top colors
			for (i = 1; i <= columnCount; i++) 
			{
				sb.append(topColor.elementAt(i).toString()).append('^');
			}
			
			// second row labels
			for (i = 0; i < rowCount; i++) 
			{
				Vector second = (Vector)groupNamesList.elementAt(i);
				String rowName = (String) second.firstElement();
				sb.append(attributeText(rowName)).append('^');
			}
			
			// row colors
			for (i = 0; i < rowCount; i++) 
			{
				Vector second = (Vector)groupColorsList.elementAt(i);
				sb.append(second.firstElement().toString()).append('^');
			}
			
			// values
			if( rowCount==0 )
				rowCount++;
			// A table without rows still writes one row of values, since rowCount was raised to 1
			// just above.
			for (i = 0; i < rowCount; i++) 
			{
				for (int x = 0; x < columnCount; x++) 
				{

				sb.append(((Vector) groupValuesList.elementAt(i)).elementAt(x).toString()).append('^');
				}
			}

            // Old-version labels are always given as strings.
            for(int i1 = 0; i1 < 2; i1++)
                dataTypes[i1] = 'S';
            
        } 
		else 
		{
	        // set of datasets with x and optional z groups
            int xSort = 0;
            // Sort orders for the x and z labels; 0 keeps the dataset order, and failure to read
            // them keeps 0.
            int zSort = 0;
            String[] yTitles = chart.getYNames();
            DSChartDataset[] charts = chart.getChartDatasets();

			int rowCount = charts.length;
			// The first dataset decides whether the whole chart is 3D.
			boolean is3d = charts[0].is3D();
            try {
                // For 3D charts the SortX property orders the z labels and SortZ orders the x
                // labels, as assigned here.
                if(is3d)
                {
                	
                    zSort = ((Integer)chart.getPropertyByName("SortX").getObject()).intValue();
                    xSort = ((Integer)chart.getPropertyByName("SortZ").getObject()).intValue();
                } else
                {
                    xSort = ((Integer)chart.getPropertyByName("SortX").getObject()).intValue();
                }
            }
            catch(Exception ex) {	}
			
			// Generate params
	        if (is3d) 
			{
				// The 3D flag follows the header fields.
				sb.append("true").append('^');
			}
			else
			{
				sb.append("false").append('^');
			}
	        
			// dataset count
			sb.append(rowCount).append('^');
			int i;
			// dataset names
			for (i = 0; i < rowCount; i++) 
			{
				// Dataset names, escaped, one per dataset.
				sb.append(attributeText(yTitles[i])).append('^');
			}
			
	         // x labels
			Object[] xValues = charts[0].getX(encoding);
            if (xValues != null && xValues.length > 0)
                dataTypes[0] = getDBValueChar((DbValue)xValues[0]);
            // sort returns positions, not values; xlabels[i] is the index of the i-th label in
            // display order.
            int[] xlabels = sort(xValues, xSort);
            xText = new String[xValues.length];

			for (i = 0; i < xValues.length; i++) {
                String buf = getDbValueString((DbValue)xValues[xlabels[i]], dataTypes[0]);
                // Strings are trimmed; other types use their string form.
                if(dataTypes[0] == 'S')
                    xText[i] = buf.trim();
                else {
                    if(dataTypes[0] == 'D' || dataTypes[0] == 'T' || dataTypes[0] == 'P')
                    {	
                        // Date and time labels, letters D, T and P, are written as the string form
                        // of their raw value instead of the formatted text.
                        buf = String.valueOf(((DbDateTime)xValues[xlabels[i]]).get());
                    }
                    xText[i] = buf.trim();			
                }
				
			}
			
			// Label count then the labels, escaped.
			sb.append(xText.length).append('^');
			for (i = 0; i < xText.length; i++) 
			{
				sb.append(attributeText(xText[i])).append('^');
			}
			
			Object[] zValues = null;
			int z[] = null;
			if (is3d) 
			{
				// z labels
				zValues = is3d ? charts[0].getZ(encoding) : null;
                // Z labels are ordered by their own sort and read the same way as x labels.
                z = sort(zValues, zSort);
                zText = new String[zValues.length];
				if (zValues != null && zValues.length > 0)
                    dataTypes[1] = getDBValueChar((DbValue)zValues[0]);
                for (i = 0; i < zValues.length; i++){
                    String buf =getDbValueString((DbValue)zValues[z[i]], dataTypes[1]);
                    if(dataTypes[1] == 'S')
                        zText[i] = buf.trim();
                    else {
                        if(dataTypes[1] == 'D' || dataTypes[1] == 'T' || dataTypes[1] == 'P')
                            buf = String.valueOf(((DbDateTime)zValues[z[i]]).get());
                        zText[i] = buf.trim();
                    }
                
				}
                
				// Z label count and labels follow the x labels.
				sb.append(zText.length).append('^');
				for (i = 0; i < zText.length; i++) 
				{
					sb.append(attributeText(zText[i])).append('^');
				}
			}
			
			// One block of values per dataset.
			for (int x = 0; x < rowCount; x++) 
			{
				Double[][] v;
				if (is3d)
				{
                       // For 3D data every x label has one row of z values, taken in the sorted x
                       // and z orders.
                       v = new Double[xValues.length][];
                       for(int k =0; k<xValues.length; k++) {
                         Object[] chartValues = charts[x].getY(xlabels[k]);
                         v[k] = new Double[zValues.length];
                         for(int m=0; m<chartValues.length; m++) {
                             // Null, the text NULL and NaN values all become null, which is
                             // written as NaN.
                             v[k][m] =  (chartValues[z[m]] == null || chartValues[z[m]].toString().equals("NULL"))? null: new Double(((DbNumber)chartValues[z[m]]).doubleValue());
                             if(v[k][m] != null && v[k][m].isNaN()) v[k][m] = null;
                         }
                       }

				}
				else 
				{
					// 2D data is a single row in sorted x order.
					v = new Double[1][xValues.length];
					Object[] chartValues = charts[x].getY(0);
					for (i = 0; i < chartValues.length; i++) 
					{
						// Null, NULL text and NaN all become null here too.
						v[0][i] =  (chartValues[xlabels[i]] == null || chartValues[xlabels[i]].toString().equals("NULL"))? null: new Double(((DbNumber)chartValues[xlabels[i]]).doubleValue());
							if(v[0][i] != null && v[0][i].isNaN()) v[0][i] = null;
					}
				}

				for (i = 0; i < v.length; i++) 
				{
					for (int y = 0; y < v[i].length; y++) 
					{
						Double d = v[i][y];
						// Missing values are written as NaN so every slot keeps its position.
						sb.append(d == null ? "NaN" : d.toString()).append('^');
					}
				}

				
			}
        }
		
		// Hint format, escaped; it is read without a fallback.
		sb.append(attributeText((String) chart.getPropertyByName("HintFormat").getObject())).append('^');
		// Position before the offset fields, so a failed read drops what was written.
		mark = sb.length();
		try {
			sb.append(((Number)chart.getPropertyByName("StartOffset(1st Data Set)").getObject()).intValue()).append('^');
			sb.append(((Number)chart.getPropertyByName("EndOffset(1st Data Set)").getObject()).intValue()).append('^');
			sb.append(((Number)chart.getPropertyByName("StartOffset(2nd Data Set)").getObject()).intValue()).append('^');
 			sb.append(((Number)chart.getPropertyByName("EndOffset(2nd Data Set)").getObject()).intValue()).append('^');
		}
		catch(Exception ex)
		{
			// Any failure writes -1 for all four offsets.
			sb.setLength(mark);
			sb.append("-1^-1^-1^-1");
		}
		// Closes the DataSets value and its tag.
		sb.append("\">");// the end of paramter DataSets
		
 		try {
			indent(sb, tab);
			// Hyperlink templates for data points, x labels and z labels, escaped; any failure
			// here is printed and the remaining params are skipped until DataType.
			sb.append("<param name=\"HyperLink\" value=\"").append(attributeText(chart.getPropertyByName("HyperLink").getObject().toString())).append("\">");
			
			indent(sb, tab);
			sb.append("<param name=\"XHyperLink\" value=\"").append(attributeText(chart.getPropertyByName("XHyperLink").getObject().toString())).append("\">");
			
			indent(sb, tab);
			sb.append("<param name=\"ZHyperLink\" value=\"").append(attributeText(chart.getPropertyByName("ZHyperLink").getObject().toString())).append("\">");
			
			if (withDrilldown && this.nameMap != null) {

				int index;
				String buf;
				// Key prefix shared by every drilldown key of this chart.
				String drilldown = getChartDrilldownPrefix( chart );

				indent(sb, tab);
				sb.append("<param name=\"DrilldownPrefix\" value=\"");
				sb.append(attributeText(drilldown)).append("\">");			
				// The map is written only when the name map has entries; each hit adds its label
				// and the page link.
				if (this.nameMap.size() > 0) {
					indent(sb, tab);
					sb.append("<param name=\"DrillDownMap\" value=\"");
					// Each x label is paired with every z label for 3D charts, or used alone for
					// 2D charts.
					for (index = 0; xText != null && index < xText.length; index++) {
						if(zText != null){
							for (int zIndex = 0, zLen = zText.length;zIndex < zLen; zIndex++) {
								String x1 = attributeText(xText[index]);
								String z1 = attributeText(zText[zIndex]);
								// The key is the prefix, then z and x joined by underscores; for
								// prefix rpt, z North and x 2001 it is rpt_North_2001.
								String buf1 = (new StringBuffer()).append(z1).append("_").append(x1).toString();
								buf =  (new StringBuffer()).append(drilldown).append("_").append(buf1).toString();

								Integer pageNum = (Integer) this.nameMap.get(buf);
								if (pageNum != null) {
									indent(sb, tab+2);
									// A hit writes the label pair, '^', the url prefix with the
									// page number, and '^', as in North_2001^p5^.
									sb.append(buf1).append('^').append(this.url).append(pageNum.toString()).append('^');
								}
							}
						} else {
							String x = attributeText(xText[index]);
							// For 2D charts the key is the prefix and the x label, as in rpt_2001.
							buf = (new StringBuffer()).append(drilldown).append("_").append(x).toString();

							Integer pageNum = (Integer) this.nameMap.get(buf);
							if (pageNum != null) {
								indent(sb, tab+2);
								sb.append(x).append('^').append(this.url).append(pageNum.toString()).append('^');
							}
						}
					}
					sb.append("\">");//end of param DrillDownMap;
				}
			}
		} catch (Exception e) {
			// Link failures are printed and do not stop the DataType param.
			e.printStackTrace();
		}
        indent(sb, tab);
        sb.append("<param name=\"DataType\" value=\"");
        sb.append(dataTypes[0]);
        // 3D charts add the z type letter after a '^'.
        if(chart.getChartDatasets()[0].is3D())
            sb.append('^').append(dataTypes[1]);
        sb.append("\">");// the DataType param end
    }
	
    public void setBackname(String back){
    	// Later back links and page links use this prefix instead of one derived from the frame
    	// name.
    	this.framePrefix = back;
    }

    private static String attributeText(String s) {
        // Same escaping as encodeAttributeText; null gives null.
        if (s == null)
            return null;
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }

    
    //---------------------------------------------------------------------
    int saveChartImage(String fname, Image img) 
	{
	    try {
	        // Returned when there is no image: no file is written and 1 is returned.
	        int result = 1;
	        File file = null;
			if( img != null )
			{
		        try{
		            // Waits until the image is fully loaded before encoding; a failure is printed
		            // and encoding goes on.
		            MediaTracker tracker = new MediaTracker(new Container());
		            tracker.addImage(img, 0);
		            tracker.waitForID(0);
		        } catch(Exception ex) {
		            ex.printStackTrace();
		        }
	        
	            file = new File(path, fname);
				// An older file of the same name is removed first.
				if(file.exists())
					file.delete();
				DataOutputStream dout = new DataOutputStream(new FileOutputStream(file));
				try
				{
		            JImageEncoder encoder = new JImageEncoder();
					// picFormat 1 and 2 select an encoder format; any other value lets the encoder
					// choose.
					switch( picFormat )
					{
					case 1:
			            result = encoder.encode(img, dout, 1);
						break;
					case 2:
			            result = encoder.encode(img, dout, 2);
						break;
					default:
			            result = encoder.encode(img, dout);
						break;
					}
					dout.close();
				}
				catch(IOException e)
				{
					// The stream is closed before the IOException is passed on.
					dout.close();
					throw e;
				}

		        // bit 1 marks a GIF result, bit 2 a JPEG result
		        String ext = null;
		        if((result & 1) == 1)
		            ext = ".gif";
		        else if((result & 2) == 2)
		            ext = ".jpg";
				
		        // Only a result with bit 1 or bit 2 gets an extension, a recorded path and a
		        // rename; otherwise the file keeps its bare name and is not recorded.
		        if(ext != null)
				{
		            fname = new StringBuffer().append(fname).append(ext).toString();
		            drilldownfiles.push((new StringBuffer()).append(path).append(File.separatorChar).append(fname).toString());
					File target = new File(path, fname);
					if(target.exists())
						target.delete();
					// The encoded file is renamed to its name with the extension, replacing any
					// older file of that name.
					file.renameTo(target);
				}
	        }
	        return result;
	    } catch (Throwable thrown) {
	        // All failures are rethrown unchanged through rethrow$.
	        throw rethrow$(thrown);
	    }
	}

    //---------------------------------------------------------------------
    
    void appendBorderStyle(StringBuffer sb, Vector additionalSize, Hashtable propTab, String propName) {
        // The property must exist in the table; a fixed style is looked up in the borderStyle
        // table by its number.
        Propertiable t = (Propertiable)propTab.get(propName);
        if (!t.isChangeByOther()) { // If this value can't be changed by others, output the border style here
        	sb.append("\n\tborder-style:");
        	sb.append(ExportToHtml0.borderStyle[((Number)t.getObject()).intValue()]).append(';');
        }
        else
        	additionalSize.addElement(propName);
    }
    
    void appendBorderStyle(StringBuffer sb, String prefix, int[] borderStyles) {
    	// Nothing is written when all four sides are 0; otherwise the sides are written top,
    	// right, bottom, left from entries 0, 3, 2, 1, so {1,0,1,0} gives borderStyle[1]
    	// borderStyle[0] borderStyle[1] borderStyle[0].
    	if (borderStyles[0] != 0 || borderStyles[2] != 0 || borderStyles[1] != 0 || borderStyles[3] != 0)
    	sb.append(prefix).append("border-style:").append(ExportToHtml0.borderStyle[borderStyles[0]]).append(' ')
    		.append(ExportToHtml0.borderStyle[borderStyles[3]]).append(' ').append(ExportToHtml0.borderStyle[borderStyles[2]]).append(' ')
    		.append(ExportToHtml0.borderStyle[borderStyles[1]]).append(';');
    }

    //---------------------------------------------------------------------
    
    private static Class loadClass(String className) {
        try {
            // A class that cannot be found is reported as NoClassDefFoundError, an unchecked error
            // usable in a static initializer.
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    //---------------------------------------------------------------------

    void writeTextObj(DSTextObj obj, int tab, int offset) {
		
		// Full size of the text object in report units; the shadow may shrink it below.
		int width = obj.getWidth();
		int height = obj.getHeight();
		// Objects with the same size, template and subReportStyleSuffix() value share one CSS rule, which
		// valueTable keeps.
		String className = new StringBuffer().append("textobj").append(width).append('x').append(height).append(obj.getTemplateIndex()).append(subReportStyleSuffix()).toString();
        
		//如果有背景，先画背景
		writeBackground(obj, tab, 36, (new StringBuffer()).append(className).append("bg").toString(), offset);
		
		// Children go one level deeper in the markup than the background.
		tab += 1;
		
		int x = obj.getX();
        // y measured against the start position offset, which the caller takes from its container.
        int y = getY(obj, offset);

        // Children are placed relative to the text object's own position.
        nodeStack.push(new Offset((Offset) nodeStack.peek(), x, y));//轴偏移数据栈

        //画其子树
        int indent = obj.getStartYPos();//文本缩进
        Vector vector = obj.getChildren();
        for (int i = 0; i < vector.size(); i++) {
            JRObjectResult ele = (JRObjectResult) vector.elementAt(i);
            int eleType = ele.getObjectType();

			//Textobj内不可视元素
            Propertiable pvalue =  ele.getPropertyByName("Invisible");
            boolean isInvisible = pvalue == null ? false: ((Boolean) pvalue.getObject()).booleanValue();
			if(isInvisible) continue;
			
			// Only pictures and fields are written inside a text object; any other child is
			// skipped.
			if ((eleType & DSTemplatible.PICTURE) == DSTemplatible.PICTURE) {
				if(eleType ==  DSTemplatible.PICTURE){
						writeNamedPicture((DSPicture) ele, tab, indent);
				} else if(eleType == DSTemplatible.MEDIAFIELD){
						writeMediaPicture((DSPicture) ele, tab, indent);
				}
			} else if ((eleType & DSTemplatible.FIELD) == DSTemplatible.FIELD) {
				// Fields are written with setImg true, which makes their rule use visible
				// overflow.
				writeField((DSField) ele, tab, indent, true);
			}
        }

        tab--;

        nodeStack.pop();
        // After the pop, x and y are turned into positions in the parent's space by adding the
        // parent offset.
        Offset poff = (Offset) nodeStack.peek();
        
        x += poff.dx;
        y += poff.dy;

		//取模板的边框属性
        Hashtable propTab = obj.getTemplate().getProperties();

        Propertiable[] direction_style = new Propertiable[4];
		int[] bs = new int[4];
        for(int i = 0; i < 4; i ++)
        {
            // Borders follow the BORDERLINENAME order: 0 top, 1 left, 2 bottom, 3 right.
            direction_style[i] = (Propertiable)propTab.get(BORDERLINENAME[i]);
            bs[i] = ((Number) obj.getPropertyByName(BORDERLINENAME[i]).getObject()).intValue();
        }

        Propertiable widthProp  = (Propertiable)propTab.get("BorderWidth");
		int borderWid = ((Number) obj.getPropertyByName("BorderWidth").getObject()).intValue();

        Propertiable shadowProp  = (Propertiable)propTab.get("Shadow");
		boolean sdw = ((Boolean) obj.getPropertyByName("Shadow").getObject()).booleanValue();

        // With a shadow the border box is smaller by the shadow width, leaving room for the shadow
        // in the object's bounds.
        if (sdw) {
			width -= PainterConstants.DEFAULT_SHADOW_WIDTH;
			height -= PainterConstants.DEFAULT_SHADOW_WIDTH;
		}
		
		//取缓存，没有则添加
		Vector additionalSize = (Vector)valueTable.get(className);
    	if( additionalSize == null ) {
    		additionalSize = new Vector();
    		StringBuffer sb = new StringBuffer(256);
    		sb.append("\n#").append(className).append('{');
    		sb.append("\n\tposition:absolute;");
            // Size goes into the rule only when the Shadow property is fixed; otherwise it is
            // written inline per object.
            if (!shadowProp.isChangeByOther()){
            	sb.append("\n\twidth:").append(convertUnitToPixel(width)).append("px;\n\theight:");
				sb.append(convertUnitToPixel(height)).append("px;\n\tmargin:0px 0px 0px 0px;\n\tpadding:0px 0px 0px 0px;");
			}
			
            // Borders go into the rule only when all four sides are fixed.
            if(!direction_style[0].isChangeByOther() && !direction_style[2].isChangeByOther()
						&& !direction_style[1].isChangeByOther() && !direction_style[3].isChangeByOther())
			{
				if(!widthProp.isChangeByOther()) appendBorderWidths(sb, "\n\t", bs, borderWid);
				appendBorderStyle(sb, "\n\t", bs);
			}
			appendBorderColor(sb, additionalSize, propTab, "BorderColor");
			sb.append("\n}");
    		
    		cssOut.print(sb.toString());
    		valueTable.put(className, additionalSize);
    	}

        StringBuffer sb = new StringBuffer(512);
        indent(sb, tab);
		sb.append("<div id=").append(className);
		sb.append(" style=\"left:").append(convertUnitToPixel(x)).append("px; top:").append(convertUnitToPixel(y)).append("px;");
		// A variable shadow means the size is written inline.
		if (shadowProp.isChangeByOther())
			sb.append(" width:").append(convertUnitToPixel(width)).append("px; height:").append(convertUnitToPixel(height)).append("px;");
		// When any side is variable, the widths and styles of all sides are written inline; when
		// only the width is variable, just the widths are.
		if(direction_style[0].isChangeByOther() || direction_style[2].isChangeByOther()
					|| direction_style[1].isChangeByOther() || direction_style[3].isChangeByOther())
		{
			appendBorderWidths(sb, " ", bs, borderWid);
			appendBorderStyle(sb, " ", bs);
		} else
			if(widthProp.isChangeByOther()) appendBorderWidths(sb, " ", bs, borderWid);

		// Writes the deferred BorderColor from this object when it was listed.
		style(sb, obj, additionalSize);
        sb.append("\">");
        closeDiv(sb, tab);
        out.print(sb.toString());
        //画阴影
        if (sdw) {
			// The shadow is drawn at the full size, the reduced width and height plus the shadow
			// width.
			int shadowWidth = PainterConstants.DEFAULT_SHADOW_WIDTH;
			writeShadow(obj, propTab, tab, x, y, width + shadowWidth, height + shadowWidth, shadowProp);
		}
    }

   void writeLegendParam(StringBuffer sb, int indent, PropertySetable ds) {
      indent(sb, indent);
      // All legend settings go into one param value with fields separated by '^'.
      sb.append("<param name=\"Legend\" value=\"");

      // Position and size in pixels, then whether the legend is shown and its border style.
      sb.append(Unit.convertUnitToPixel(((Number) ds.getPropertyByName("X").getObject()).intValue())).append('^')
         .append(Unit.convertUnitToPixel(((Number) ds.getPropertyByName("Y").getObject()).intValue())).append('^')
         .append(Unit.convertUnitToPixel(((Number) ds.getPropertyByName("Width").getObject()).intValue())).append('^')
         .append(Unit.convertUnitToPixel(((Number) ds.getPropertyByName("Height").getObject()).intValue()))
         .append('^');

      //Frame
      sb.append(((Boolean) ds.getPropertyByName("ShowLegend").getObject()).booleanValue())
         .append('^');
      sb.append(((Number) ds.getPropertyByName("BorderStyle").getObject()).intValue())
         .append('^');
      // Position before the layout and margin fields, so a failure drops what was written.
      int mark = sb.length();
      try {
         sb.append(((Number) ds.getPropertyByName("Layout").getObject()).intValue())
            .append('^');
         // Margins are divided by 100, so 25 is written as 0.25.
         sb.append(((Number) ds.getPropertyByName("Left").getObject()).intValue() / 100.0f)
            .append('^');
         sb.append(((Number) ds.getPropertyByName("Right").getObject()).intValue() / 100.0f)
            .append('^');
         sb.append(((Number) ds.getPropertyByName("Top").getObject()).intValue() / 100.0f)
            .append('^');
         sb.append(((Number) ds.getPropertyByName("Bottom").getObject()).intValue() / 100.0f)
            .append('^');
      } catch (Exception e) {
         // Writes the same five fields as the try block (Layout, then the four margins) in place
         // of those it already wrote, so positions after this stay aligned.
         sb.setLength(mark);
         sb.append("2^0^0^0^0^");
      }
      //Pen
      sb.append(Unit.convertUnitToPixel(((Number) ds.getPropertyByName("PenThickness").getObject()).intValue()))
         .append('^');
      // Position before the pen fields.
      mark = sb.length();
      try {
         sb.append(((Number) ds.getPropertyByName("PenStyle").getObject()).intValue())
            .append('^');
         // appendColor writes one color field followed by its separator, so the fallback uses it
         // to keep the count.
         appendColor(sb, (Color) ds.getPropertyByName("PenColor").getObject());
         sb.append(((Number) ds.getPropertyByName("BorderTransparency").getObject()).intValue() / 100.0f)
            .append('^');
         sb.append(((Number) ds.getPropertyByName("EndCaps").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("LineJoint").getObject()).intValue())
            .append('^');
         sb.append(((Boolean) ds.getPropertyByName("Outline").getObject()).booleanValue())
            .append('^');
         sb.append(((Boolean) ds.getPropertyByName("VariabledDash").getObject()).booleanValue())
            .append('^');
      } catch (Exception e) {
         sb.setLength(mark);
         // Default pen: style 0, black, transparency 0, caps 0, joint 0, no outline, no variable
         // dash.
         sb.append("0^");
         appendColor(sb, Color.black);
         sb.append("0^0^0^false^false^");
      }
      //Fill: 1 = solid, 2 = texture, 3 = gradient
      float transparent = 0;
      // Fill type 1 is solid color, 2 texture, 3 gradient; it stays 1 when it cannot be read.
      int fillType = 1;
      try {
         // Both values are read before either is appended, so the fallback needs no reset.
         transparent = ((Number) ds.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100.0f;
         fillType = ((Number) ds.getPropertyByName("FillPattern").getObject()).intValue();
         sb.append(transparent).append('^');
         sb.append(fillType)
            .append('^');
      } catch (Exception e) {
         sb.append("0^1^");
      }
      // Fill types other than 1, 2 or 3 add nothing after the type.
      switch (fillType) {
         case 1:
            appendColor(sb,
               (Color) ds.getPropertyByName("BackgroundColor").getObject());
            break;
         case 2:
            sb.append(((Number) ds.getPropertyByName("TextureStyle").getObject()).intValue())
               .append('^');
            appendColor(sb,
               (Color) ds.getPropertyByName("TextureForeColor").getObject());
            appendColor(sb,
               (Color) ds.getPropertyByName("TextureBackColor").getObject());
            break;
         case 3:
            sb.append(((Number) ds.getPropertyByName("GradientStyle").getObject()).intValue())
               .append('^');
            appendColor(sb,
               (Color) ds.getPropertyByName("GradientStartColor").getObject());
            appendColor(sb,
               (Color) ds.getPropertyByName("GradientEndColor").getObject());
            sb.append(((Number) ds.getPropertyByName("GradientStartX").getObject()).intValue() / 100.0f)
               .append('^');
            // Gradient y positions are inverted: a start y of 30 is written as 0.7.
            sb.append(
               1 - ((Number) ds.getPropertyByName("GradientStartY").getObject()).intValue() / 100.0f)
               .append('^');
            sb.append(((Number) ds.getPropertyByName("GradientEndX").getObject()).intValue() / 100.0f)
               .append('^');
            sb.append(
               1 - ((Number) ds.getPropertyByName("GradientEndY").getObject()).intValue() / 100.0f)
               .append('^');
            break;
      }

      // Position before the spacing and icon-list fields.
      mark = sb.length();
      try {
         //Inside
         sb.append(((Number) ds.getPropertyByName("LeftRightMinGap").getObject()).intValue())
            .append('^'); //LeftRightMinGap
         sb.append(((Number) ds.getPropertyByName("TopBottomMinGap").getObject()).intValue())
            .append('^'); //TopBottomMinGap
         sb.append(((Number) ds.getPropertyByName("LabelVSpacing").getObject()).intValue())
            .append('^'); //LabelVSpacing
         sb.append(((Number) ds.getPropertyByName("LabelHSpacing").getObject()).intValue())
            .append('^'); //LabelHSpacing
         String groupNames = (String) ds.getPropertyByName("IconStyleList").getObject();
         // An empty icon style list is written as NaN, otherwise escaped.
         sb.append(groupNames == null || groupNames.trim().length() == 0 ? "NaN" : escapeAttribute(groupNames))
            .append('^'); //IconStyleList
      } catch (Exception e) {
         // Five fields, matching the four gaps and spacings plus the icon style list. The fields
         // the try already wrote are dropped first.
         sb.setLength(mark);
         sb.append("5^5^-1^-1^00^");
      }

      //IconStyle
      mark = sb.length();
      try {
         sb.append(((Number) ds.getPropertyByName("IconWidth").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("IconHeight").getObject()).intValue())
            .append('^');
         //Pen
         sb.append(((Number) ds.getPropertyByName("IconPenStyle").getObject()).intValue())
            .append('^');
         appendColor(sb, (Color) ds.getPropertyByName("IconPenColor").getObject());
         sb.append(((Number) ds.getPropertyByName("IconBorderTransparency").getObject()).intValue() / 100.0f)
            .append('^');
         sb.append(Unit.convertUnitToPixel(((Number) ds.getPropertyByName("IconPenThickness").getObject()).intValue()))
            .append('^');
         sb.append(((Number) ds.getPropertyByName("IconEndCaps").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("IconLineJoint").getObject()).intValue())
            .append('^');
         sb.append(((Boolean) ds.getPropertyByName("IconOutline").getObject()).booleanValue())
            .append('^');
         sb.append(((Boolean) ds.getPropertyByName("IconVariabledDash").getObject()).booleanValue())
            .append('^');
         //Fill
         sb.append(((Number) ds.getPropertyByName("IconBackgroundTransparency").getObject()).intValue() / 100.0f)
            .append("^");
         // The icon fill type replaces the legend fill type in fillType for the switch below.
         fillType = ((Number) ds.getPropertyByName("IconFillPattern").getObject()).intValue();
         sb.append(fillType)
            .append('^');
      } catch (Exception e) {
         // The fields the try already wrote are dropped first.
         sb.setLength(mark);
         sb.append("10^10^0^");
         appendColor(sb, Color.black);
         sb.append("0^0.01^0^0^false^false^0^1^");
         // A failed icon block falls back to a solid icon fill.
         fillType = 1;
      }
      switch (fillType) {
         case 1:
            appendColor(sb,
               (Color) ds.getPropertyByName("IconBackgroundColor").getObject());
            break;
         case 2:
            mark = sb.length();
            try {
               sb.append(((Number) ds.getPropertyByName("IconTextureStyle").getObject()).intValue())
                  .append('^');
               appendColor(sb,
                  (Color) ds.getPropertyByName("IconTextureForeColor").getObject());
               appendColor(sb,
                  (Color) ds.getPropertyByName("IconTextureBackColor").getObject());
            } catch (Exception e) {
               // The fields the try already wrote are dropped first.
               sb.setLength(mark);
               sb.append("0").append('^');
               appendColor(sb, Color.black);
               appendColor(sb, Color.white);
            }
            break;
         case 3:
            mark = sb.length();
            try {
               sb.append(((Number) ds.getPropertyByName("IconGradientStyle").getObject()).intValue())
                  .append('^');
               appendColor(sb,
                  (Color) ds.getPropertyByName("IconGradientStartColor").getObject());
               appendColor(sb,
                  (Color) ds.getPropertyByName("IconGradientEndColor").getObject());
               sb.append(((Number) ds.getPropertyByName("IconGradientStartX").getObject()).intValue() / 100.0f)
                  .append('^');
               sb.append(
                  1 - ((Number) ds.getPropertyByName("IconGradientStartY").getObject()).intValue() / 100.0f)
                  .append('^');
               sb.append(((Number) ds.getPropertyByName("IconGradientEndX").getObject()).intValue() / 100.0f)
                  .append('^');
               sb.append(
                  1 - ((Number) ds.getPropertyByName("IconGradientEndY").getObject()).intValue() /
                     100.0f).append('^');
            } catch (Exception e) {
               sb.setLength(mark);
               sb.append("0").append('^');
               appendColor(sb, Color.blue);
               appendColor(sb, Color.red);
               sb.append("0^0^0^0^");
            }
            break;
      }

      //Text Style
      sb.append(escapeAttribute((String) ds.getPropertyByName("FontFace").getObject())).append('^');
      sb.append(((Number) ds.getPropertyByName("FontStyle").getObject()).intValue())
         .append('^');
      sb.append(Unit.convertUnitToPixel(((Number) ds.getPropertyByName("FontSize").getObject()).intValue()))
         .append('^');
      mark = sb.length();
      try {
         sb.append(((Number) ds.getPropertyByName("FontUnderline").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("FontStrikeThrough").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("FontShearing").getObject()).intValue() / 100.0f)
            .append('^');
         // Rotation is converted from degrees to radians, so 90 becomes about 1.5708.
         sb.append(((Number) ds.getPropertyByName("FontRotation").getObject()).doubleValue() * Math.PI / 180)
            .append('^');
         sb.append(((Number) ds.getPropertyByName("FontSpecialEffect1").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("FontSpecialEffect2").getObject()).intValue())
            .append('^');
         //Pen
         sb.append(((Number) ds.getPropertyByName("FontPenStyle").getObject()).intValue())
            .append('^');
         appendColor(sb, (Color) ds.getPropertyByName("FontPenColor").getObject());
         sb.append(((Number) ds.getPropertyByName("FontPenTransparency").getObject()).intValue() / 100.0f)
            .append('^');
         sb.append(((Number) ds.getPropertyByName("FontPenEndCaps").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("FontPenLineJoint").getObject()).intValue())
            .append('^');
         sb.append(((Boolean) ds.getPropertyByName("FontPenOutline").getObject()).booleanValue())
            .append('^');
         sb.append(((Boolean) ds.getPropertyByName("FontPenVariabledDash").getObject()).booleanValue())
            .append('^');
      } catch (Exception e) {
         sb.setLength(mark);
         sb.append("0^0^0^0^0^0^0^");
         appendColor(sb, Color.black);
         sb.append("0^0^0^false^false^");
      }
      //Fill
      transparent = 0;
      // Reset to solid so that a failed FontFillPattern lookup still writes a type and a color.
      // Unlike the earlier blocks, the transparency and the type are appended outside the try.
      fillType = 1;
      try {
         transparent = ((Number) ds.getPropertyByName("FontTransparency").getObject()).intValue() / 100.0f;
         fillType = ((Number) ds.getPropertyByName("FontFillPattern").getObject()).intValue();
      } catch (Exception e) {
      }
      sb.append(transparent).append('^');
      sb.append(fillType)
         .append('^');
      switch (fillType) {
         case 1:
            appendColor(sb,
               (Color) ds.getPropertyByName("FontColor").getObject());
            break;
         case 2:
            sb.append(((Number) ds.getPropertyByName("FontTextureStyle").getObject()).intValue())
               .append('^');
            appendColor(sb,
               (Color) ds.getPropertyByName("FontTextureForeColor").getObject());
            appendColor(sb,
               (Color) ds.getPropertyByName("FontTextureBackColor").getObject());
            break;
         case 3:
            sb.append(((Number) ds.getPropertyByName("FontGradientStyle").getObject()).intValue())
               .append('^');
            appendColor(sb,
               (Color) ds.getPropertyByName("FontGradientStartColor").getObject());
            appendColor(sb,
               (Color) ds.getPropertyByName("FontGradientEndColor").getObject());
            sb.append(((Number) ds.getPropertyByName("FontGradientStartX").getObject()).intValue() / 100.0f)
               .append('^');
            sb.append(
               1 - ((Number) ds.getPropertyByName("FontGradientStartY").getObject()).intValue() / 100.0f)
               .append('^');
            sb.append(((Number) ds.getPropertyByName("FontGradientEndX").getObject()).intValue() / 100.0f)
               .append('^');
            sb.append(
               1 - ((Number) ds.getPropertyByName("FontGradientEndY").getObject()).intValue() / 100.0f)
               .append('^');
            break;
      }

      // Position before the caption fields.
      mark = sb.length();
      try {
         //Caption
         sb.append(((Number) ds.getPropertyByName("IconAlignment").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("TextAlignment").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("IconTextGap").getObject()).intValue())
            .append('^');
         int filterSrc = ((Number) ds.getPropertyByName("LabelFilterSource").getObject()).intValue();
         sb.append(filterSrc).append('^');
         // A non-zero filter source adds the label count and each label, escaped.
         if (filterSrc != 0) {
            Vector labels = (Vector) ds.getPropertyByName("Group1LabelFilter").getObject();
            int len = labels == null ? 0 : labels.size();
            sb.append(len).append('^');
            for (int i = 0; i < len; i++) {
               sb.append(escapeAttribute((String) labels.elementAt(i))).append('^');
            }
         }
         sb.append(((Boolean) ds.getPropertyByName("ReverseGroup1Labels").getObject()).booleanValue()).append('^');
      } catch (Exception e) {
         sb.setLength(mark);
         // Defaults: icon alignment 1, text alignment 0, gap 5, no filter, labels not reversed.
         sb.append("1^0^5^0^false^");
      }

      // Word wrap is the last field and has no separator after it.
      sb.append(((Boolean) ds.getPropertyByName("LegendWordWrap").getObject()).booleanValue());
      sb.append("\">");
   }

   void writeCrossTab(DSCrossTab ctab, int indent, int yStart) {
      // Names of the background and the grid cells all use the crosstab size, template index and
      // suffix.
      String name = "crosstab" + ctab.getWidth() + 'x' + ctab.getHeight() + ctab.getTemplateIndex() + subReportStyleSuffix();
      // The background is written before the cells, so the cells are drawn over it.
      writeBackground(ctab, indent, 34, name + "bg", yStart);
      indent++;
      // Fields and cells of the crosstab are placed relative to its position within the current
      // offset.
      Offset offset = new Offset((Offset) nodeStack.peek(), ctab.getX(), getY(ctab, yStart));
      nodeStack.push(offset);
      boolean hasBorder = ((Boolean) ctab.getPropertyByName("Hasborder").getObject()).booleanValue();
      String borderColor = ExportToHtml0.getColor((Color) ctab.getPropertyByName("BorderColor").getObject());
      // Start position of the visible part; cell rectangles are moved up by it.
      int top = ctab.getStartYPos();
      GridBoxes gridBoxes = new GridBoxes();
      Vector gridInfos = ctab.getGridInfos();
      Rectangle rect = new Rectangle();
      for (int i = 0; i < gridInfos.size(); i++) {
         CTGridInfo gridInfo = (CTGridInfo) gridInfos.elementAt(i);
         // Cells are written only when the crosstab has borders or the cell has a fill color.
         if (hasBorder || gridInfo.fillColor != null) {
            rect.x = convertUnitToPixel(gridInfo.bgRect.x + offset.dx);
            rect.y = convertUnitToPixel(gridInfo.bgRect.y - top + offset.dy);
            // Width and height are differences of converted edges, so neighbouring cells share
            // edges without rounding gaps; edges converting to 33 and 50 give width 17.
            rect.width = convertUnitToPixel(gridInfo.bgRect.x + offset.dx + gridInfo.bgRect.width) - rect.x;
            rect.height = Unit.convertUnitToPixel(gridInfo.bgRect.y - top + offset.dy + gridInfo.bgRect.height) - rect.y;
            gridBoxes.add(new GridBox(rect.x, rect.y, rect.width, rect.height, gridInfo.fillColor));
         }
      }
      // Cells are taken group by group from GridBoxes, and within each group from the last added
      // to the first.
      for (Enumeration groupEnum = gridBoxes.byY.elements(); groupEnum.hasMoreElements();) {
         Vector vec = (Vector) groupEnum.nextElement();
         for (int j = vec.size(); --j >= 0;) {
            GridBox gridBox = (GridBox) vec.elementAt(j);
            // Cell rule names hold size, fill color and border flag, so equal cells share one rule
            // across the page.
            name = "grid" + gridBox.width + 'x' + gridBox.height + 'c' +
               (gridBox.fillColor == null ? "null" : ExportToHtml0.getColor(gridBox.fillColor)) + hasBorder;
            Vector group = (Vector) valueTable.get(name);
            if (group == null) {
               Vector clsset = new Vector();
               StringBuffer sb = new StringBuffer(128);
               sb.append("\n#" + name + "{\n\tposition:absolute;");
               // With browser 0 a pixel is added to each size; otherwise one is taken away.
               sb.append("\n\twidth:" + (gridBox.width + (browser == 0 ? 1 : -1)) + "px;"
                  + "\n\theight:" + (gridBox.height + (browser == 0 ? 1 : -1)) + "px;"
                  + "\n\tmargin:0px 0px 0px 0px;\n\tpadding:0px 0px 0px 0px;");
               if (gridBox.fillColor != null) {
                  appendColorStyle(sb, "\n\t", "background-color", gridBox.fillColor);
               }
               // Every bordered cell gets a one-pixel solid border in the crosstab's border color.
               if (hasBorder) {
                  sb.append("\n\tborder-color:#" + borderColor + ";" +
                     "\n\tborder-style:solid;" +
                     "\n\tborder-width:1px;");
               }
               sb.append("\n}");
               cssOut.print(sb.toString());
               valueTable.put(name, clsset);
            }
            StringBuffer sb = new StringBuffer(128);
            indent(sb, indent);
            sb.append("<div id=").append(name).append(" style=\"");
            // Cell positions are already pixels and are written without conversion.
            sb.append("left:").append(gridBox.x).append("px; top:").append(gridBox.y).append("px;");
            sb.append("\">");
            closeDiv(sb, indent);
            out.print(sb.toString());
         }
      }

      Vector children = ctab.getChildren();
      for (int i = 0; i < children.size(); i++) {
         // Every child is written as a field, measured against the crosstab's start position.
         writeField((DSField) (JRObjectResult) children.elementAt(i), indent, top);
      }
      nodeStack.pop();
   }

   void writeNamedPicture(DSPicture view, int indent, int yStart) {
      Image image = null;
      Offset offset = (Offset) nodeStack.peek();
      short tIndex = view.getTemplateIndex();
      // Rule name from size, template index and suffix; the rule holds box geometry only.
      String name = "picture" + view.getWidth() + 'x' + view.getHeight() + tIndex + subReportStyleSuffix();
      Vector group = (Vector) valueTable.get(name);
      if (group == null) {
         group = new Vector();
         StringBuffer sb = new StringBuffer(128);
         sb.append("\n#" + name + '{');
         appendBoxStyle(sb, view);
         sb.append("\n}");
         cssOut.print(sb.toString());
         valueTable.put(name, group);
      }
      // The picture name comes from the template unless other fields change it, in which case the
      // object's own property is used.
      Propertiable pic = (Propertiable) view.getTemplate().getProperties().get("PictureName");
      if (pic.isChangeByOther()) {
         pic = view.getPropertyByName("PictureName");
      }
      Dimension size = new Dimension();
      Container container = new Container();
      Image img = ImageTools.getClipScaleImage(view, size, container);
      // Without an image nothing is written, not even the div.
      if (img != null) {
         // Key computed from the image content, so repeated images share one saved file.
         Integer key = digest.generate(img);
         ImageInfo imgInfo = (ImageInfo) imageMap.get(key);
         if (imgInfo == null) {
            // New files are named after the top of fileStack and the key; the second argument
            // records whether the picture name varies between objects.
            imgInfo = new ImageInfo((String) fileStack.peek() + "_" + key, pic.isChangeByOther());

            imageMap.put(key, imgInfo);
            imgInfo.type = saveImage(imgInfo.getName(), img);
         }
         StringBuffer sb = new StringBuffer(128);
         openDiv(sb, name, indent, view, offset, group, yStart);

         indent(sb, indent + 1);
         // The img takes the displayed size from getClipScaleImage.
         sb.append("<img width=").append(Unit.convertUnitToPixel(size.width)).append(" height=").append(Unit.convertUnitToPixel(size.height));
         sb.append(" src=\"");
         if (!mailMode) {
            if (htmlDirName != null && htmlDirName.length() != 0) {
               sb.append(htmlDirName).append("\\");
            }
            sb.append(imgInfo.getFileName()).append("\"");
         } else {
            sb.append("cid:").append(imgInfo.getFileName()).append(".mail@mailhost.example\"");
         }

         // The Alt property is used when non-empty; otherwise the image file name, escaped for the
         // attribute.
         String alt = (String) view.getPropertyByName("Alt").getObject();
         if (alt == null || alt.length() == 0) {
            alt = imgInfo.getFileName();
         }
         sb.append(" alt=\"").append(escapeAttribute(alt));
         sb.append("\">");
         closeDiv(sb, indent);

         out.print(sb.toString());
      }
   }

   void writeField(DSField field, int indent, int top) {
      // Fields outside text objects are written with setImg false.
      writeField(field, indent, top, false);
   }
	// Writes the 3D paper properties as one '^'-separated applet parameter.
	void write3DPaperParam(StringBuffer buffer, int indent, PropertySetable set)
	{
		indent(buffer, indent);
		// Param value with fields separated by '^', in the order the reads below appear.
		buffer.append("<param name=\"3DPaper\" value=\"");
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("X").getObject()).intValue())).append('^').append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Y").getObject()).intValue())).append('^');
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Width").getObject()).intValue())).append('^').append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Height").getObject()).intValue())).append('^');
		buffer.append(((Number)set.getPropertyByName("AngleX").getObject()).floatValue()).append('^').append(((Number)set.getPropertyByName("AngleY").getObject()).floatValue()).append('^').append(((Boolean)set.getPropertyByName("ShowWalls").getObject()).booleanValue()).append('^');
		// Scales are divided by 100, so 150 is written as 1.5.
		buffer.append(((Number)set.getPropertyByName("ScaleX").getObject()).floatValue() / 100.0f).append('^');
		buffer.append(((Number)set.getPropertyByName("ScaleY").getObject()).floatValue() / 100.0f).append('^');
		buffer.append(((Number)set.getPropertyByName("ScaleZ").getObject()).floatValue() / 100.0f).append('^');
		buffer.append(((Number)set.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
		// The four margins are optional as a group. When their reads throw, "0^0^0^0^" is written
		// as the defaults in place of those already written.
		int mark = buffer.length();
		try
		{
			buffer.append(((Number)set.getPropertyByName("Left").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("Right").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("Top").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("Bottom").getObject()).intValue() / 100.0f).append('^');
		}
		catch(Exception ex)
		{
			buffer.setLength(mark);
			buffer.append("0^0^0^0^");
		}
		// Pen thickness has no fallback and precedes the pen group.
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
		mark = buffer.length();
		try
		{
			buffer.append(((Number)set.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
			appendColor(buffer, (Color)set.getPropertyByName("PenColor").getObject());
			buffer.append(((Number)set.getPropertyByName("BorderTransparency").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		}
		catch(Exception ex)
		{
			buffer.setLength(mark);
			buffer.append("0^");
			appendColor(buffer, Color.black);
			buffer.append("0^0^0^false^false^");
		}
		// Both values are read before either is written, so the fallback adds exactly the two
		// default fields.
		float trans = 0f;
		int fillType = 1;
		try
		{
			trans = ((Number)set.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100.0f;
			fillType = ((Number)set.getPropertyByName("FillPattern").getObject()).intValue();
			buffer.append(trans).append('^');
			buffer.append(fillType).append('^');
		}
		catch(Exception ex)
		{
			buffer.append("0^1^");
		}
		// 1 = color, 2 = texture, 3 = gradient
		switch(fillType)
		{
		case 1:
			appendColor(buffer, (Color)set.getPropertyByName("BackgroundColor").getObject());
			break;
		case 2:
			buffer.append(((Number)set.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
			appendColor(buffer, (Color)set.getPropertyByName("TextureForeColor").getObject());
			appendColor(buffer, (Color)set.getPropertyByName("TextureBackColor").getObject());
			break;			
		case 3:
			buffer.append(((Number)set.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
			appendColor(buffer, (Color)set.getPropertyByName("GradientStartColor").getObject());
			appendColor(buffer, (Color)set.getPropertyByName("GradientEndColor").getObject());
			buffer.append(((Number)set.getPropertyByName("GradientStartX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName("GradientStartY").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("GradientEndX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName("GradientEndY").getObject()).intValue() / 100.0f).append('^');
			break;			
		default:
			break;
		}
		mark = buffer.length();
		try
		{
			// Default grid flags: X off, Y on, Z off.
			buffer.append(((Boolean)set.getPropertyByName("ShowXGrid").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowYGrid").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowZGrid").getObject()).booleanValue()).append('^');
		}
		catch(Exception ex)
		{
			buffer.setLength(mark);
			buffer.append("false^true^false^");
		}
		// Grid Options
		for(int i = 0; i < 3; i++)
		{
			String dimension = null;
			if(i == 0)
				dimension = "X";
			else if(i == 1)
				dimension = "Y";
			else
				dimension = "Z";
			
			appendColor(buffer, (Color)set.getPropertyByName("Grid" + dimension + "PenColor").getObject());
			mark = buffer.length();
			try
			{
				buffer.append(((Number)set.getPropertyByName("Grid" + dimension + "PenStyle").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Grid" + dimension + "Transparency").getObject()).intValue() / 100.0f).append('^');
				buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Grid" + dimension + "PenThickness").getObject()).intValue())).append('^');
				buffer.append(((Number)set.getPropertyByName("Grid" + dimension + "EndCaps").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Grid" + dimension + "LineJoint").getObject()).intValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Grid" + dimension + "Outline").getObject()).booleanValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Grid" + dimension + "VariabledDash").getObject()).booleanValue()).append('^');
			}
			catch(Exception ex)
			{
				buffer.setLength(mark);
				// Default grid pen: style 0, transparency 0, thickness 0.01, caps 0, joint 0, no
				// outline, no variable dash.
				buffer.append("0^0^0.01^0^0^false^false^");
			}
		}
				
		// Tick options
		for(int i = 0; i < 3; i++)
		{
			String dimension = null;
			if(i == 0)
				dimension = "X";
			else if(i == 1)
				dimension = "Y";
			else
				dimension = "Z";
			
			appendColor(buffer, (Color)set.getPropertyByName("TickMark" + dimension + "PenColor").getObject());
			mark = buffer.length();
			try
			{
				buffer.append(((Number)set.getPropertyByName("TickMark" + dimension + "PenStyle").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("TickMark" + dimension + "Transparency").getObject()).intValue() / 100.0f).append('^');
				buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("TickMark" + dimension + "PenThickness").getObject()).intValue())).append('^');
				buffer.append(((Number)set.getPropertyByName("TickMark" + dimension + "PenEndCaps").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("TickMark" + dimension + "PenLineJoint").getObject()).intValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("TickMark" + dimension + "PenOutline").getObject()).booleanValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("TickMark" + dimension + "PenVariabledDash").getObject()).booleanValue()).append('^');
			}
			catch(Exception ex)
			{
				buffer.setLength(mark);
				buffer.append("0^0^0.01^0^0^false^false^");
			}
		}
		
		// Axis options
		for(int i = 0; i < 3; i++)
		{
			String dimension = null;
			if(i == 0)
				dimension = "X";
			else if(i == 1)
				dimension = "Y";
			else
				dimension = "Z";			
			appendColor(buffer, (Color)set.getPropertyByName("Axis" + dimension + "PenColor").getObject());
			mark = buffer.length();
			try
			{
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "PenStyle").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "Transparency").getObject()).intValue() / 100.0f).append('^');
				buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Axis" + dimension + "PenThickness").getObject()).intValue())).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "PenEndCaps").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "PenLineJoint").getObject()).intValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Axis" + dimension + "PenOutline").getObject()).booleanValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Axis" + dimension + "PenVariabledDash").getObject()).booleanValue()).append('^');
			}
			catch(Exception ex)
			{
				// Drops the fields already written, so the seven defaults replace the whole group.
				buffer.setLength(mark);
				buffer.append("0^0^0.01^0^0^false^false^");
			}
		}
		// Wall and floor fills
		for(int i = 0; i < 3; i++)
		{
			String type = null;
			if(i == 0)
				type = "XYWall";
			else if(i == 1)
				type = "YZWall";
			else
				type = "Floor";
			float trans2 = 0f;
			int fillType2 = 1;
			try
			{
				trans2 = ((Number)set.getPropertyByName(type + "BackgroundTransparency").getObject()).intValue() / 100.0f;
				fillType2 = ((Number)set.getPropertyByName(type + "FillPattern").getObject()).intValue();
				buffer.append(trans2).append('^');
				buffer.append(fillType2).append('^');
			}
			catch(Exception ex)
			{
				buffer.append("0^1^");
			}
			switch(fillType2)
			{
			case 1:
				appendColor(buffer, (Color)set.getPropertyByName(type + "BackgroundColor").getObject());
				break;
			case 2:
				mark = buffer.length();
				try
				{
					buffer.append(((Number)set.getPropertyByName(type + "TextureStyle").getObject()).intValue()).append('^');
					appendColor(buffer, (Color)set.getPropertyByName(type + "TextureForeColor").getObject());
					appendColor(buffer, (Color)set.getPropertyByName(type + "TextureBackColor").getObject());
				}
				catch(Exception ex)
				{
					// Drops the fields already written, so the three defaults replace the whole group.
					buffer.setLength(mark);
					buffer.append("0^");
					appendColor(buffer, Color.black);
					appendColor(buffer, Color.white);
				}
				break;			
			case 3:
				buffer.append(((Number)set.getPropertyByName(type + "GradientStyle").getObject()).intValue()).append('^');
				appendColor(buffer, (Color)set.getPropertyByName(type + "GradientStartColor").getObject());
				appendColor(buffer, (Color)set.getPropertyByName(type + "GradientEndColor").getObject());
				buffer.append(((Number)set.getPropertyByName(type + "GradientStartX").getObject()).intValue() / 100.0f).append('^');
				buffer.append(1.0f - ((Number)set.getPropertyByName(type + "GradientStartY").getObject()).intValue() / 100.0f).append('^');
				buffer.append(((Number)set.getPropertyByName(type + "GradientEndX").getObject()).intValue() / 100.0f).append('^');
				buffer.append(1.0f - ((Number)set.getPropertyByName(type + "GradientEndY").getObject()).intValue() / 100.0f).append('^');
				break;			
			default:
				break;
			}
		}		
		// The Z axis flag is read without a fallback before the optional axis group.
		buffer.append(((Boolean)set.getPropertyByName("ShowAxisZ").getObject()).booleanValue()).append('^');
		mark = buffer.length();
		try
		{
			buffer.append(((Boolean)set.getPropertyByName("ShowAxisX").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowAxisY").getObject()).booleanValue()).append('^');

			buffer.append(((Number)set.getPropertyByName("TickMarkTypeX").getObject()).intValue()).append('^');						
			buffer.append(((Number)set.getPropertyByName("TickMarkTypeY").getObject()).intValue()).append('^');						
			buffer.append(((Number)set.getPropertyByName("TickMarkTypeZ").getObject()).intValue()).append('^');						
			
			buffer.append(((Boolean)set.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowTickMarkLabelsY").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("ShowTickMarkLabelsZ").getObject()).booleanValue()).append('^');			
		}
		catch(Exception ex)
		{
			buffer.setLength(mark);
			// Defaults: X and Y axes shown, tick type 1 on every axis, tick labels shown on every
			// axis.
			buffer.append("true^true^1^1^1^true^true^true^");
		}
		
		// Interactive
		buffer.append(((Boolean)set.getPropertyByName("Interactive").getObject()).booleanValue()).append('^');
		// Axis label fonts
		for(int i = 0; i < 3; i++)
		{
			String dimension = null;
			if(i == 0)
				dimension = "X";
			else if(i == 1)
				dimension = "Y";
			else
				dimension = "Z";
			
			buffer.append((String)set.getPropertyByName("Axis" + dimension + "FontFace").getObject()).append('^');
			buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontStyle").getObject()).intValue()).append('^');
			buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("Axis" + dimension + "FontSize").getObject()).intValue())).append('^');
			mark = buffer.length();
			try
			{			
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontUnderline").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontStrikeThrough").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontShearing").getObject()).intValue() / 100.0f).append('^');
			}
			catch(Exception ex)
			{
				buffer.setLength(mark);
				buffer.append("0^0^0^");
			}
			// Convert degrees to radian
			buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontRotation").getObject()).doubleValue() * Math.PI / 180.0).append('^');
			buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontSpecialEffect1").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontSpecialEffect2").getObject()).intValue()).append('^');
			appendColor(buffer, (Color)set.getPropertyByName("Axis" + dimension + "FontPenColor").getObject());
			mark = buffer.length();
			try
			{
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontPenStyle").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontPenTransparency").getObject()).intValue() / 100.0f).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontPenEndCaps").getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "FontPenLineJoint").getObject()).intValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Axis" + dimension + "FontPenOutline").getObject()).booleanValue()).append('^');
				buffer.append(((Boolean)set.getPropertyByName("Axis" + dimension + "FontPenVariabledDash").getObject()).booleanValue()).append('^');
			}
			catch(Exception ex)
			{
				buffer.setLength(mark);
				buffer.append("0^0^0^0^false^false^");
			}
			// Transparency and pattern are read in one try, but both are appended outside it.
			// The two fields are therefore always written, as 0 and 1 when they could not be
			// read, and the 1 selects the plain Color branch.
			float a = 0f;
			int backgroundPattern = 1;
			try
			{
				a = ((Number)set.getPropertyByName("Axis" + dimension + "Transparency").getObject()).intValue() / 100.0f;
				backgroundPattern = ((Number)set.getPropertyByName("Axis" + dimension + "FillPattern").getObject()).intValue();
			}
			catch(Exception ex)
			{
			}
			
			buffer.append(a).append("^");
			buffer.append(backgroundPattern).append("^");
			
			// Texture fills have a fallback; gradient fills do not, and other patterns add
			// nothing.
			switch(backgroundPattern)
			{
			case 1:
				appendColor(buffer, (Color)set.getPropertyByName("Axis" + dimension + "Color").getObject());
				break;					
			case 2:
				mark = buffer.length();
				try
				{
					buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "TextureStyle").getObject()).intValue()).append('^');
					appendColor(buffer, (Color)set.getPropertyByName("Axis" + dimension + "TextureForeColor").getObject());
					appendColor(buffer, (Color)set.getPropertyByName("Axis" + dimension + "TextureBackColor").getObject());
				}
				catch(Exception ex)
				{
					// Drops the fields already written, so the three defaults replace the whole group.
					buffer.setLength(mark);
					buffer.append("0^");
					appendColor(buffer, Color.black);
					appendColor(buffer, Color.white);
				}
				break;								
			case 3:				
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "GradientStyle").getObject()).intValue()).append('^');
				appendColor(buffer, (Color)set.getPropertyByName("Axis" + dimension + "GradientStartColor").getObject());
				appendColor(buffer, (Color)set.getPropertyByName("Axis" + dimension + "GradientEndColor").getObject());
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "GradientStartX").getObject()).intValue() / 100.0f).append('^');
				buffer.append(1.0f - ((Number)set.getPropertyByName("Axis" + dimension + "GradientStartY").getObject()).intValue() / 100.0f).append('^');
				buffer.append(((Number)set.getPropertyByName("Axis" + dimension + "GradientEndX").getObject()).intValue() / 100.0f).append('^');
				buffer.append(1.0f - ((Number)set.getPropertyByName("Axis" + dimension + "GradientEndY").getObject()).intValue() / 100.0f).append('^');
				break;			
			default:
				break;
			}
			mark = buffer.length();
			try
			{
				buffer.append(((Number)set.getPropertyByName("LabelAxisGap" + dimension).getObject()).intValue()).append('^');
				buffer.append(((Number)set.getPropertyByName("TickMarkLength" + dimension).getObject()).intValue()).append('^');
			}
			catch(Exception ex)
			{
				buffer.setLength(mark);
				// Default label gap and tick length are both 9.
				buffer.append("9^9^");
			}
		}
		// The remaining fields are read without fallbacks, so each property must exist.
		buffer.append(((Number)set.getPropertyByName("NumOfLabelsX").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("NumOfLabelsZ").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelEveryNTickMarksZ").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("AxisIncrement").getObject()).floatValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("NumberOfTickMarks").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("MinValue").getObject()).floatValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("MaxValue").getObject()).floatValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("Contour").getObject()).booleanValue()).append('^');
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("AxisXLabelWidth").getObject()).intValue())).append('^');	
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("AxisYLabelWidth").getObject()).intValue())).append('^');
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("AxisZLabelWidth").getObject()).intValue())).append('^');	
	
		buffer.append(((Number)set.getPropertyByName("LabelPosition").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelPrecision").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelScale").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("LabelValue").getObject()).intValue()).append('^');				
		buffer.append(((Number)set.getPropertyByName("LineThickness").getObject()).intValue()).append('^');				
		buffer.append(((Boolean)set.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("DrawAxisZBestEffort").getObject()).booleanValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("Perspective").getObject()).intValue()).append('^');

		buffer.append(((Boolean)set.getPropertyByName("ShowThresholdLine").getObject()).booleanValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("ThresholdValue").getObject()).floatValue()).append('^');
		appendColor(buffer, (Color)set.getPropertyByName("ThresholdLineColor").getObject());
		
		buffer.append(((Boolean)set.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("ThresholdValue2").getObject()).floatValue()).append('^');
		appendColor(buffer, (Color)set.getPropertyByName("ThresholdLineColor2").getObject());		

		buffer.append(((Number)set.getPropertyByName("FillTransparent").getObject()).floatValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("AngleZ").getObject()).floatValue()).append('^');

		buffer.append(((Number)set.getPropertyByName("ContourPenStyle").getObject()).intValue()).append('^');
		appendColor(buffer, (Color)set.getPropertyByName("ContourPenColor").getObject());				
		// Contour pen transparency is divided by 100 like the other transparencies.
		buffer.append(((Number)set.getPropertyByName("ContourPenTransparency").getObject()).intValue() / 100.0f).append('^');
		buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("ContourPenThickness").getObject()).intValue())).append('^');
		buffer.append(((Number)set.getPropertyByName("ContourPenEndCaps").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("ContourPenLineJoint").getObject()).intValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("ContourPenOutline").getObject()).booleanValue()).append('^');				
		buffer.append(((Boolean)set.getPropertyByName("ContourPenVariabledDash").getObject()).booleanValue()).append('^');				
		buffer.append((String)set.getPropertyByName("HintFontFace").getObject()).append('^');
		buffer.append(((Number)set.getPropertyByName("HintFontStyle").getObject()).intValue()).append('^');
		mark = buffer.length();
		try
		{			
			buffer.append(((Number)set.getPropertyByName("HintFontUnderline").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontStrikeThrough").getObject()).intValue()).append('^');
			// Hint font size is converted to pixels.
			buffer.append(Unit.convertUnitToPixel(((Number)set.getPropertyByName("HintFontSize").getObject()).intValue())).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontShearing").getObject()).intValue() / 100.0f).append('^');
		}
		catch(Exception ex)
		{
			// Drops the fields already written, so the four defaults replace the whole group.
			buffer.setLength(mark);
			buffer.append("0^0^1^0^");
		}
		// Convert degrees to radian
		buffer.append(((Number)set.getPropertyByName("HintFontRotation").getObject()).doubleValue() * Math.PI / 180.0).append('^');
		buffer.append(((Number)set.getPropertyByName("HintFontSpecialEffect1").getObject()).intValue()).append('^');
		buffer.append(((Number)set.getPropertyByName("HintFontSpecialEffect2").getObject()).intValue()).append('^');
		appendColor(buffer, (Color)set.getPropertyByName("HintFontPenColor").getObject());

		mark = buffer.length();
		try
		{
			buffer.append(((Number)set.getPropertyByName("HintFontPenStyle").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontPenTransparency").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontPenEndCaps").getObject()).intValue()).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontPenLineJoint").getObject()).intValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("HintFontPenOutline").getObject()).booleanValue()).append('^');
			buffer.append(((Boolean)set.getPropertyByName("HintFontPenVariabledDash").getObject()).booleanValue()).append('^');
		}
		catch(Exception ex)
		{
			// Drops the fields already written, so the six defaults replace the whole group.
			buffer.setLength(mark);
			buffer.append("0^0^0^0^false^false^");
		}
		// Hint font fill transparency and pattern are read together; the fallback writes 0 and 1.
		float trans3 = 0.0f;
		int fillType3 = 1;
		try
		{
			trans3 = ((Number)set.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue() / 100.0f;
			fillType3 = ((Number)set.getPropertyByName("HintFontFillPattern").getObject()).intValue();
			buffer.append(trans3).append("^");
			buffer.append(fillType3).append("^");
		}
		catch(Exception ex)
		{
			buffer.append("0^1^");
		}
		switch(fillType3)
		{
		case 1:
			appendColor(buffer, (Color)set.getPropertyByName("HintFontColor").getObject());
			break;
		case 2:
			mark = buffer.length();
			try
			{
				buffer.append(((Number)set.getPropertyByName("HintFontTextureStyle").getObject()).intValue()).append('^');
				appendColor(buffer, (Color)set.getPropertyByName("HintFontTextureForeColor").getObject());
				appendColor(buffer, (Color)set.getPropertyByName("HintFontTextureBackColor").getObject());
			}
			catch(Exception ex)
			{
				// Drops the fields already written, so the three defaults replace the whole group.
				buffer.setLength(mark);
				buffer.append("0^");
				appendColor(buffer, Color.black);
				appendColor(buffer, Color.white);
			}
			break;			
		case 3:
			buffer.append(((Number)set.getPropertyByName("HintFontGradientStyle").getObject()).intValue()).append('^');
			appendColor(buffer, (Color)set.getPropertyByName("HintFontGradientStartColor").getObject());
			appendColor(buffer, (Color)set.getPropertyByName("HintFontGradientEndColor").getObject());
			buffer.append(((Number)set.getPropertyByName("HintFontGradientStartX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName("HintFontGradientStartY").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName("HintFontGradientEndX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName("HintFontGradientEndY").getObject()).intValue() / 100.0f).append('^');					
			break;	
		default:
			break;
		}
		
		// The wall boundary fill uses the WallBoundFill property prefix.
		float trans4 = 0.0f;
		int fillType4 = 1;
		String prefix = "WallBoundFill";
		try
		{
			trans4 = ((Number)set.getPropertyByName(prefix + "Transparency").getObject()).intValue() / 100.0f;
			fillType4 = ((Number)set.getPropertyByName(prefix + "Pattern").getObject()).intValue();
			buffer.append(trans4).append('^');
			buffer.append(fillType4).append('^');
		}
		catch(Exception ex)
		{
			buffer.append("0^1^");
		}
		switch(fillType4)
		{
		case 1:
			appendColor(buffer, (Color)set.getPropertyByName(prefix + "Color").getObject());
			break;
		case 2:
			mark = buffer.length();
			try
			{
				buffer.append(((Number)set.getPropertyByName(prefix + "TextureStyle").getObject()).intValue()).append('^');
				appendColor(buffer, (Color)set.getPropertyByName(prefix + "TextureForeColor").getObject());
				appendColor(buffer, (Color)set.getPropertyByName(prefix + "TextureBackColor").getObject());
			}
			catch(Exception ex)
			{
				// Drops the fields already written, so the three defaults replace the whole group.
				buffer.setLength(mark);
				buffer.append("0^");
				appendColor(buffer, Color.black);
				appendColor(buffer, Color.white);
			}
			break;			
		case 3:
			buffer.append(((Number)set.getPropertyByName(prefix + "GradientStyle").getObject()).intValue()).append('^');
			appendColor(buffer, (Color)set.getPropertyByName(prefix + "GradientStartColor").getObject());
			appendColor(buffer, (Color)set.getPropertyByName(prefix + "GradientEndColor").getObject());
			buffer.append(((Number)set.getPropertyByName(prefix + "GradientStartX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName(prefix + "GradientStartY").getObject()).intValue() / 100.0f).append('^');
			buffer.append(((Number)set.getPropertyByName(prefix + "GradientEndX").getObject()).intValue() / 100.0f).append('^');
			buffer.append(1.0f - ((Number)set.getPropertyByName(prefix + "GradientEndY").getObject()).intValue() / 100.0f).append('^');					
			break;							
		default:
			break;
		}		
		// X and Z word-wrap flags end the value.
		buffer.append(((Boolean)set.getPropertyByName("AxisXWordWrap").getObject()).booleanValue()).append('^');
		buffer.append(((Boolean)set.getPropertyByName("AxisZWordWrap").getObject()).booleanValue()).append('^');
		buffer.append("\">");					
	}
    
    /**
     * Writes one field: its CSS rule goes to cssOut once per rule name, its div markup goes to out,
     * and its position is offset by the Offset on top of nodeStack.
     */
    void writeField(DSField field, int level, int cumuY, boolean setImg){        
		int id = -1;
		// Position is computed in report units from the current nodeStack offset.
		Offset off = (Offset) nodeStack.peek();

		int fx = field.getX() + off.dx;
		// y is measured against the start position given by the caller.
		int fy = getY(field, cumuY) + off.dy;
		int w = field.getWidth();    
		int h = field.getHeight();  
		boolean multiline = false;

		//position and full size of the field, used for its shadow
		int sx = fx, sy = fy, sw = w, sh = h;

		Propertiable prop;
		Hashtable ht = field.getTemplate().getProperties();
		int[] borderStyles = new int[4];
		Propertiable[] borderprops = new Propertiable[4];
		Color background;
		String family, text;
		int fontStyle;
		boolean bold, italic, underline, strikeOut;
		// When true, the div gets a noWrap attribute and a line height, and the text is escaped.
		boolean dw = ((Boolean) field.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();
		// Border sides follow BORDERLINENAME: 0 top, 1 left, 2 bottom, 3 right.
		for (int i = 0; i < 4; i++) {
			borderprops[i] = (Propertiable) ht.get(BORDERLINENAME[i]);
			borderStyles[i] = ((Number) field.getPropertyByName(BORDERLINENAME[i]).getObject()).intValue();
		}
		Propertiable widthProp = (Propertiable) ht.get("BorderWidth");
		int borderWidth = ((Number) field.getPropertyByName("BorderWidth").getObject()).intValue();

		// get shadow
		Propertiable shadowProp = (Propertiable) ht.get("Shadow");
		// With a shadow the field box shrinks by the shadow width, leaving room for the shadow in
		// the bounds.
		boolean shadow = ((Boolean) field.getPropertyByName("Shadow").getObject()).booleanValue();
		if (shadow) {
		    w = w - PainterConstants.DEFAULT_SHADOW_WIDTH;
		    h = h - PainterConstants.DEFAULT_SHADOW_WIDTH;
		}
		//adjust the width and height with border width.
		int cyy = h, cxx = w;
		// Each set side takes one border width off the content size: 100 units high with top and
		// bottom borders of 2 leaves 96.
		if (borderStyles[0] != 0)
		    cyy -= borderWidth;
		if (borderStyles[2] != 0)
		    cyy -= borderWidth;
		if (borderStyles[1] != 0)
		    cxx -= borderWidth;
		if (borderStyles[3] != 0)
		    cxx -= borderWidth; 

		// Content box at the origin after shadow and borders, passed to writeTextDiv for text placement.
		Rectangle rFld = new Rectangle(0, 0, cxx, cyy);
		
		// The rule name combines the field size, template index and subReportStyleSuffix(), and keys the valueTable cache;
		// a rule is printed to cssOut only the first time its name appears, and later fields with the
		// same name reuse it and its cssValues list.
		String cssName = "field" + field.getWidth() + 'x' + field.getHeight() + field.getTemplateIndex() + subReportStyleSuffix();
		
		// The cached Vector lists the properties whose values vary between fields, so style() can
		// write them inline for each field.
		Vector cssValues = (Vector)valueTable.get(cssName);
		if(cssValues == null){
		    cssValues = new Vector();
		    StringBuffer css = new StringBuffer(256);
		
		    css.append("\n#" + cssName + "{")
		    .append("\n\tposition:absolute;");
		    
		    // Content is clipped only when no image is being set and overflowType is non-zero.
		    if (!setImg && overflowType != 0)
		        css.append("\n\toverflow:hidden;");
		    else css.append("\n\toverflow:visible;");
		    
		    // Size and a fixed background go into the rule only when the Shadow property is fixed.
		    if(!shadowProp.isChangeByOther()){
		        css.append("\n\twidth:").append(convertUnitToPixel(w))
		        .append("px;\n\theight:").append(convertUnitToPixel(h))
		        .append("px;\n\tmargin:0px 0px 0px 0px;" +
		    			"\n\tpadding:0px 0px 0px 0px;");

		        // A background changed by other fields is written inline further down rather than
		        // listed.
		        prop = (Propertiable) ht.get("Background");
		        if (!prop.isChangeByOther()) {// not controlled by other fields
		        	appendColorStyle(css, "\n\t", "background-color", (Color) prop.getObject());
		        }
		    }
		    
		    //borders go to the css only when no side is controlled by other fields
		    if(!borderprops[0].isChangeByOther() && !borderprops[2].isChangeByOther() &&
		    		!borderprops[1].isChangeByOther()  && !borderprops[3].isChangeByOther()){
		        if(!widthProp.isChangeByOther()){
		        	appendBorderWidths(css, "\n\t", borderStyles, borderWidth);
		        }
		        appendBorderStyle(css, "\n\t", borderStyles);
		    }
		    // BorderColor goes into the rule or is listed for style().
		    appendBorderColor(css, cssValues, ht, "BorderColor");

		    // A fixed foreground color goes into the rule; otherwise it is listed.
		    prop = (Propertiable) ht.get("Foreground");
		    if (!prop.isChangeByOther()) {// not controlled by other fields
		    	appendColorStyle(css, "\n\t", "color", (Color) prop.getObject());
		    }else{
		        //remember this for specify inline CSS.
		        cssValues.addElement("Foreground");
		    }

		    prop = (Propertiable) ht.get("FontFace");
		    if (!prop.isChangeByOther()) {
		        // The font family comes from the face name, and the style from the same name; -1
		        // means the name carries no style.
		        family = ExportToHtml0.getFontName((String) prop.getObject());
		        css.append("\n\tfont-family:").append(family).append(';');
		        fontStyle = ExportToHtml0.getFontStyle((String) prop.getObject());
		        if(fontStyle != -1){
		            if((fontStyle & Font.BOLD) == Font.BOLD){
		                css.append("\n\tfont-weight:bold;");
		            }
		            if((fontStyle & Font.ITALIC) == Font.ITALIC){
		                css.append("\n\tfont-style:italic;");
		            }            
		        }
		    }else{
		        cssValues.addElement("FontFace");
		        // With a variable face, fontStyle is 0, so Bold and Italic are neither written nor
		        // listed below.
		        fontStyle = 0;
		    }

		    prop = (Propertiable) ht.get("FontSize");
		    if (!prop.isChangeByOther()) {
		        // Font size through getFontSize, which supplies the unit.
		        css.append("\n\tfont-size:").append(getFontSize(((Number) prop.getObject()).intValue()));
		    }else{
		        cssValues.addElement("FontSize");
		    }

		    //if not existing in FontFace, check bold and italic
		    if(fontStyle == -1){
		        // Only when the face carries no style are the Bold and Italic properties used.
		        prop = (Propertiable) ht.get("Bold");
		        if (!prop.isChangeByOther()) {
		            bold = ((Boolean) prop.getObject()).booleanValue();
		            if(bold) css.append("\n\tfont-weight:bold;");
		        }else{
		            cssValues.addElement("Bold");
		        }  
		        prop = (Propertiable) ht.get("Italic");
		        if (!prop.isChangeByOther()) {
		            italic = ((Boolean) prop.getObject()).booleanValue();          
		            if(italic) css.append("\n\tfont-style:italic;");
		        }else{
		            cssValues.addElement("Italic");
		        }
		    }

		    // Records a written line-through so an underline joins the same declaration.
		    boolean linethrough = false;
		    prop = (Propertiable) ht.get("StrikeOut");
		    if (!prop.isChangeByOther()) {
		        strikeOut = ((Boolean) prop.getObject()).booleanValue();
		        if(strikeOut) {
		            css.append("\n\ttext-decoration:line-through;");
		            linethrough = true;
		        }
		    }else{
		        cssValues.addElement("StrikeOut");
		    }
		    prop = (Propertiable) ht.get("Underline");
		    if (!prop.isChangeByOther()) {
		        underline = ((Boolean) prop.getObject()).booleanValue();          
		        if(underline) {
		            if(linethrough){ //"line-through underline"
		                // The trailing semicolon becomes a space so the rule reads
		                // text-decoration:line-through underline;.
		                css.setCharAt(css.length() - 1, ' ');
		                css.append("underline;");
		            }else{ //or just "underline"
		                css.append("\n\ttext-decoration:underline;");
		            }
		        }
		    }else{
		        cssValues.addElement("Underline");
		    }

		    prop = (Propertiable) ht.get("Alignment");
		    if (!prop.isChangeByOther()) {
		        // Alignments below 10 combine a horizontal and a vertical part; 10 and above are
		        // justified.
		        int align = ((Number) prop.getObject()).intValue();    
		        int aa = 0;
		        // Alignment 5 gives (5-1)%3 = 1, which selects alignments[1]; 0 writes no
		        // text-align, and 3 also forbids wrapping.
		        if (align < 10)
		            aa = (align - 1) % 3;
		        else
		            aa = 3;
		        if(aa > 0){
		            css.append("\n\ttext-align:" ).append(ExportToHtml0.alignments[aa]).append(';');
		            if(aa == 3){
		                css.append("\n\twhite-space:nowrap;");
		            }
		        }
		        css.append("\n\tvertical-align:");
		        // Alignments 1 to 3 and 10 align to the top, 4 to 6 and 11 to the middle, the rest
		        // to the bottom.
		        if ((align >= 1 && align <= 3) || align == 10)
		            css.append("text-top;");
		        else if ((align >= 4 && align <= 6) || align == 11)
		            css.append("middle;");
		        else
		            css.append("text-bottom;");
		    }else{
		        cssValues.addElement("Alignment");
		    }

		    css.append("\n}");
		    cssOut.print(css.toString());
		    valueTable.put(cssName, cssValues);
		}
		// The div is built in this buffer and printed once complete.
		StringBuffer slotHtml = new StringBuffer(512);
		indent(slotHtml, level);
		// The shadow is printed directly, so its div comes before the field's div in the output.
		if (shadow) { //draw shadow
		    writeShadow(field, ht, level, sx, sy, sw, sh, shadowProp);
		}
		if(dw){
		    slotHtml.append("<div noWrap=\"true\" id=" + cssName+ " style=\"left:");
		}else{
		    slotHtml.append("<div id=" + cssName + " style=\"left:");
		}
		// Position is converted here since the rule holds no position.
		slotHtml.append(convertUnitToPixel(fx)).append("px; top:").append(convertUnitToPixel(fy)).append("px;");
		if (shadowProp.isChangeByOther()) {
		    slotHtml.append(" width:").append(convertUnitToPixel(w)).append("px; height:")
		    .append(convertUnitToPixel(h)).append("px;");
		}

		// The background is written inline when it varies or when the shadow varies, since the
		// rule then lacks it.
		prop = (Propertiable) ht.get("Background");
		background = (Color) field.getPropertyByName("Background").getObject();
		if (background != null && (prop.isChangeByOther() || shadowProp.isChangeByOther())) {
		    appendColorStyle(slotHtml, " ", "background-color",background);
		}

		// All fixed sides: only a variable width goes inline; any variable side: width and style
		// of every side go inline.
		if(!borderprops[0].isChangeByOther() && !borderprops[2].isChangeByOther() &&
				!borderprops[1].isChangeByOther()  && !borderprops[3].isChangeByOther()){
		    if(widthProp.isChangeByOther()){
		        appendBorderWidths(slotHtml, " ", borderStyles, borderWidth);
		    }
		}else{
		    //sides controlled by other fields are written inline
		    appendBorderWidths(slotHtml, " ", borderStyles, borderWidth);
		    appendBorderStyle(slotHtml, " ", borderStyles);
		}

		// now first add <div> inlinestyle from where it is different from css
		style(slotHtml, field, cssValues);
	
		//td content
		StringBuffer td = new StringBuffer(128);
		// The content area is moved in and shrunk by each set border, in report units.
		if(borderStyles[1] != 0) {
		    fx += borderWidth;
		    w -= borderWidth;
		}
		if(borderStyles[0] != 0) {
		    fy += borderWidth;
		    h -= borderWidth;
		}
		if(borderStyles[3] != 0){
		    w -= borderWidth;
		}
		if(borderStyles[2] != 0){
		    h -= borderWidth;
		}
		
		convertUnitToPixel(fx);
		convertUnitToPixel(fy);
		// Content size in pixels, used for line heights.
		int cx = convertUnitToPixel(w);
		int cy = convertUnitToPixel(h);

		// Text of the field as laid out for output.
		text = field.toStringPipe();

		// The font is built from the field's own bold, italic, face and size, with the size in
		// pixels.
		int style = (((Boolean) field.getPropertyByName("Bold").getObject()).booleanValue()) ? java.awt.Font.BOLD : 0;
		style |= (((Boolean) field.getPropertyByName("Italic").getObject()).booleanValue()) ? java.awt.Font.ITALIC : 0;
        int fontSize = ((Number) field.getPropertyByName("FontSize").getObject()).intValue();
        Font font = FontSets.getFont((String) field.getPropertyByName("FontFace").getObject(), style,
	            convertUnitToPixel(fontSize));        
		// The same alignment split as in the rule is computed here.
		int align = ((Number) field.getPropertyByName("Alignment").getObject()).intValue();
		int aa = 0;
		if (align < 10)
		    aa = (align - 1) % 3;
		else
		    aa = 3;

		// Lines are broken to the field's full width in pixels.
		int layoutWidth = convertUnitToPixel(field.getWidth());
		
		dw = ((Boolean) field.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();

		int lineCounter = 0;
		int[][] breakPos;
		// Fields inside text objects and fields without the noWrap option are written as one
		// block, escaped only when the option is on.
		if (field.isTextobjFieldable() || !dw) {
			if(dw) text = escapeString(text);
			appendIndentedText(level, td, text);
			multiline = true;
			lineCounter ++;
		}else {
	        // Break positions may already be stored on the field; each entry is a start index and
	        // a length.
	        breakPos = field.getLineBreakPos();
	        // Crosstab fields and fields without stored breaks are wrapped here when word wrap is
	        // on.
	        if((field instanceof DSCTField || breakPos == null)
				&& ((Boolean) field.getPropertyByName("WordWrap").getObject()).booleanValue()){
				Vector linesVector = new Vector();
				// Text is laid out with the imprecise measurement mode.
				Painter.setPrecise(false);
				Painter.layoutText(linesVector, text, layoutWidth, font);

        		// set the breaking postion and step
	            breakPos = new int[linesVector.size()][2];
	            // Each line is searched from where the previous one ended, so repeated lines map
	            // to successive positions.
	            int pos0 = 0;
	            for(int iLine = 0; iLine < linesVector.size(); iLine++){
	                String linestring = (String)linesVector.elementAt(iLine);
	                breakPos[iLine][0] = text.indexOf(linestring, pos0); 
	                breakPos[iLine][1] = linestring.length();

	                pos0 += breakPos[iLine][1];            
	            } 
    
    		    // The computed breaks and the full line range are stored on the field.
    		    field.setLineBreakPos(breakPos); 
    		    field.setStartLine(0);  
    		    field.setEndLine(linesVector.size() - 1);        
			}

	        // A single line or no breaks goes to the branches below instead.
	        if (breakPos != null && breakPos.length > 1) {	        	
	        	int start = field.getStartLine();
	        	if(start >= 0){
	        		// The adjusted text is what the break positions index into.
	        		text = Painter.adjustString(text);
	        		int end = field.getEndLine();
	        		// Only lines from the start line to the end line, capped at the last break,
	        		// are written.
	        		for(int iLine= start;iLine <=  Math.min(breakPos.length - 1, end); iLine++){
	        			try {
                            String strLine = text.substring(breakPos[iLine][0], breakPos[iLine][0] + breakPos[iLine][1]);
		                    // Each line becomes its own positioned div; the last line is flagged
		                    // so it is not justified.
		                    writeTextDiv(level, td, escapeString(strLine), lineCounter, font, field, (start == end 
							|| iLine == end)?true:false, rFld);
		                    multiline = true;
	    	                lineCounter ++;
	        			} catch (Exception exp) {
	        			    // When a line cannot be cut out, the whole text is written once, on
	        			    // the first line's failure only.
	        			    if(start == iLine){
	        			        appendIndentedText(level, td, escapeString(text));
	        			    }
	        			}
	    				}	
	    			}
		    }else{
				// Barcodes are drawn as an image instead of text.
				if (field.getObjectType() == DSTemplatible.BARCODEFIELD) {
					if (lineCounter == 0)
						lineCounter = 1;
	
					// The barcode closes the style attribute here with a line height of the
					// content height.
					slotHtml.append(" line-height:" ).append(cy / lineCounter).append( "px;\">");

					DSBarcode bar = (DSBarcode) field; 
					short template = bar.getTemplateIndex();
					
					Rectangle rect = bar.getBounds(); 

					//now save image and return a Image for later use
					String dir = (String) fileStack.peek();
					// File name from content size, barcode text, template and suffix, so equal
					// barcodes share a name.
					String fileName = "barcode" + cx + 'x' + cy + bar.toString() + template + subReportStyleSuffix();
					JReportBarcode barcode = new JReportBarcode();
					barcode.setBounds(rect);
					barcode.setProperty(bar);
				    Image img = null;
					// The barcode is painted into an image of its bounds.
					img = HeadlessHelper.createImage(rect.width, rect.height);
					barcode.paint(img.getGraphics());

				    ImageInfo info = new ImageInfo(dir + '_' + fileName, true);
				    String srcstring;
				    // Save failures are ignored; the img still points at the expected file name.
				    try {
				    	info.type = saveImage(info.getName(), img);
				    }catch(Exception e){}
				    srcstring = info.getFileName();

					//the image
					indent(slotHtml, level + 1);
					// With mailMode set, the image is referenced by content id instead of by file path.
					if(!mailMode){
					    slotHtml.append("<img width=" );
					    slotHtml.append(rect.width);
					    slotHtml.append(" height=");
					    slotHtml.append(rect.height);
					    slotHtml.append(" border=0 src=").append('"');
					    slotHtml.append(srcstring);
					    slotHtml.append('"').append(" alt=").append('"');
					    slotHtml.append(srcstring).append('"');
					    slotHtml.append('>');
					}else{
				    	slotHtml.append("<img width=" );
					    slotHtml.append(rect.width);
					    slotHtml.append(" height="); 
					    slotHtml.append(rect.height);
					    slotHtml.append(" border=0 src=").append('"');
					    slotHtml.append("cid:").append(srcstring).append(".mail@report-mail.example");
					    slotHtml.append('"').append(" alt=").append('"');
					    slotHtml.append(srcstring).append('"');     
					    slotHtml.append('>');                       
					}				
				}
                else if(field.getObjectType() == DSTemplatible.SYSTEMFIELD && ((Number) field.getPropertyByName("FieldType").getObject()).intValue() == 14){
                    //generate NewLayout(from Of Field) when ',' is included. 
                    for(int idx = 1,len = 0; true; ){
                        // System fields of type 14 are split after each comma, with a line break
                        // before every piece but the first: "a,b,c" gives "a," then "b," then "c".
                        len = text.indexOf(',');
                        if(len != -1){
                            if(idx == 0){ //add newlayout(<br>) to the 2nd ~ lines.
                                td.append("<br>");
                            }else {
                                idx = 0; //not add at the 1st line.
                            }
                            // The comma stays at the end of its piece.
                            String line = text.substring(0, ++len);
                            if(dw) line = escapeString(line);
                            appendIndentedText(level, td, line);
	                        text = text.substring(len);
			                lineCounter ++;
                        }else{
                            if(text.length() > 0){
                                if(idx == 0) td.append("<br>"); //add newlayout(<br>) to the eol.
                                if(dw) text = escapeString(text);
                                appendIndentedText(level, td, text);
			                    lineCounter ++;
                            }
                            break;
                        }
                    }
                }else{
				    // All other single-line text is escaped and written once.
				    td.append(escapeString(text));
		            lineCounter ++;
				}	
		    }
		}
		
		// At least one line, so the division below never divides by zero.
		if(lineCounter == 0) lineCounter = 1;
		if(dw)
		    slotHtml.append(" line-height:" ).append(cy / lineCounter).append( "px;");
		slotHtml.append("\">");
		int currpg = -1,linkcommand;
		boolean linked = false;
		// A page number other than -1 means the field links to another page of the report.
		if (ce != null) {//ce: Has this CommContainer been set?
			currpg = getPageNumber(ce.getCurrentCommunicator(), field);
		}
		// Links are written unless EnableHyperlinkOnHTML turns them off.
		boolean isFieldHyperLink = true;
		if (null != field.getPropertyByName("EnableHyperlinkOnHTML")) {
			isFieldHyperLink = ((Boolean) field.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
		}
		if (isFieldHyperLink) {
		    if(currpg != -1){
				//generate only <a href=# ...> val </a> below.
		    	String basestr = this.framePrefix;
		    	// Without an explicit prefix the links use baseName.
		    	if(basestr == null) basestr = this.baseName;
				// With framed the link targets a separate page file named basestr_N plus exp;
				// otherwise it targets the anchor #basestr_N in this document.
				if(framed) {
				    slotHtml.append("<a href=\"").append(basestr).append( '_').append(currpg).append(this.exp);
				}else{
				    slotHtml.append("<a href=\"#").append(basestr).append( '_').append(currpg);
				}
				slotHtml.append("\" style= \"cursor: hand;\">");
				linked = true;
		    }else{ //goto url?
		        // A link command of -1 means the field links to an address outside the report.
		        linkcommand = field.getLinkComm();
		        if(linkcommand == -1){ //scheme is out of jet.
		        	// The address comes from the current communicator for the field's link
		        	// condition.
		        	String url = (ce == null)?null:ce.getCurrentCommunicator().getLinkedInfo(field.getLinkCondition());
		            if(url != null){
		                // The address is encoded before it goes into href.
		                url = encodeUrl(url);
		                
		            	slotHtml.append("<a href=\"");
		            	slotHtml.append(url);
		            	slotHtml.append("\" style= \"cursor: hand;\">");
		            	linked = true;
		            }
		        }
		    }
		}
		// Text that was neither written through unitWidth nor split into lines is wrapped by writeTextDiv here;
		// otherwise td is appended as built.
		if(lineCounter == 1 && !multiline){
			writeTextDiv(level, slotHtml, td.toString(), font, field, rFld); 
	    } else {
	        slotHtml.append(td.toString());
		}
		if(linked){
		    slotHtml.append("</a>");
		}
		closeDiv(slotHtml, level);
		
		out.print(slotHtml.toString());
	}

	void writeLabelParam(StringBuffer buf,int indentSize,int i,PropertySetable label) {
		// Each label gets its own param, Label0, Label1 and so on.
		indent(buf,indentSize);
		buf.append("<param name=\"Label").append(i).append("\" value=\"");
		// Position and size in pixels, then the border style.
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("X").getObject()).intValue())).append('^');
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("Y").getObject()).intValue())).append('^');
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("Width").getObject()).intValue())).append('^');
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("Height").getObject()).intValue())).append('^');
		buf.append(((Number)label.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
		// Position before the margins, so a failure drops those already written.
		int mark = buf.length();
		try{
			buf.append(((Number)label.getPropertyByName("Left").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("Right").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("Top").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("Bottom").getObject()).intValue()/100.0f).append('^');
		}catch(Exception ex){
			// Drops the margins the try already wrote, then writes four zero margins in place of
			// Left, Right, Top and Bottom.
			buf.setLength(mark);
			buf.append("0^0^0^0^");
		}
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
		mark = buf.length();
		try{
			buf.append(((Number)label.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
			appendColor(buf,(Color)label.getPropertyByName("PenColor").getObject());
			buf.append(((Number)label.getPropertyByName("BorderTransparency").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		}catch(Exception ex){
			// Default pen: style 0, black, transparency 0, caps 0, joint 0, no outline, no
			// variable dash.
			buf.setLength(mark);
			buf.append("0^");
			appendColor(buf,Color.black);
			buf.append("0^0^0^").append(false).append("^").append(false).append("^");
		}
		float bgTransparency = 0;
		int fillPattern = 1;
		// Both values are read before either is written, so the fallback adds exactly two fields.
		try{
			bgTransparency = ((Number)label.getPropertyByName("BackgroundTransparency").getObject()).intValue()/100.0f;
			fillPattern = ((Number)label.getPropertyByName("FillPattern").getObject()).intValue();
			buf.append(bgTransparency).append('^');
			buf.append(fillPattern).append('^');
		}catch(Exception ex){
			buf.append("0^1^");
		}
		// Fill types other than 1, 2 or 3 add nothing after the type.
		switch(fillPattern){
		case 1:
			appendColor(buf,(Color)label.getPropertyByName("BackgroundColor").getObject());
			break;
		case 2:
			buf.append(((Number)label.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
			appendColor(buf,(Color)label.getPropertyByName("TextureForeColor").getObject());
			appendColor(buf,(Color)label.getPropertyByName("TextureBackColor").getObject());
			break;
		case 3:
			buf.append(((Number)label.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
			appendColor(buf,(Color)label.getPropertyByName("GradientStartColor").getObject());
			appendColor(buf,(Color)label.getPropertyByName("GradientEndColor").getObject());
			buf.append(((Number)label.getPropertyByName("GradientStartX").getObject()).intValue()/100.0f).append('^');
			buf.append(1-((Number)label.getPropertyByName("GradientStartY").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("GradientEndX").getObject()).intValue()/100.0f).append('^');
			buf.append(1-((Number)label.getPropertyByName("GradientEndY").getObject()).intValue()/100.0f).append('^');
			break;
		}
		// Position before the icon fields.
		mark = buf.length();
		try{
			buf.append(((Number)label.getPropertyByName("IconStyle").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconWidth").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconHeight").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconPenStyle").getObject()).intValue()).append('^');
			appendColor(buf,(Color)label.getPropertyByName("IconPenColor").getObject());
			buf.append(((Number)label.getPropertyByName("IconBorderTransparency").getObject()).intValue()/100.0f).append('^');
			buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("IconPenThickness").getObject()).intValue())).append('^');
			buf.append(((Number)label.getPropertyByName("IconEndCaps").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconLineJoint").getObject()).intValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("IconOutline").getObject()).booleanValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("IconVariabledDash").getObject()).booleanValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconBackgroundTransparency").getObject()).intValue()/100.0f).append("^");
			// The icon fill type replaces the label fill type for the switch below.
			fillPattern = ((Number)label.getPropertyByName("IconFillPattern").getObject()).intValue();
			buf.append(fillPattern).append('^');
		}catch(Exception ex){
			// The icon defaults replace the fields the try already wrote.
			buf.setLength(mark);
			buf.append("0^10^10^").append(0).append("^");
			appendColor(buf,Color.black);
			buf.append("0^").append(0.01).append("^").append(0).append("^")
				.append(0).append("^").append(false).append("^").append(false)
				.append("^");
			// Icon background transparency 0 and the solid pattern 1 that fillPattern is reset to.
			buf.append("0^1^");
			fillPattern = 1;
		}
		switch(fillPattern){
			case 1:
				appendColor(buf,(Color)label.getPropertyByName("IconBackgroundColor").getObject());
				break;
			case 2:
				mark = buf.length();
				try{
					buf.append(((Number)label.getPropertyByName("IconTextureStyle").getObject()).intValue()).append('^');
					appendColor(buf,(Color)label.getPropertyByName("IconTextureForeColor").getObject());
					appendColor(buf,(Color)label.getPropertyByName("IconTextureBackColor").getObject());
				}catch(Exception ex){
					// The fields the try already wrote are dropped first.
					buf.setLength(mark);
					buf.append("0").append('^');
					appendColor(buf,Color.black);
					appendColor(buf,Color.white);
				}
				break;
			case 3:
				mark = buf.length();
				try{
					buf.append(((Number)label.getPropertyByName("IconGradientStyle").getObject()).intValue()).append('^');
					appendColor(buf,(Color)label.getPropertyByName("IconGradientStartColor").getObject());
					appendColor(buf,(Color)label.getPropertyByName("IconGradientEndColor").getObject());
					buf.append(((Number)label.getPropertyByName("IconGradientStartX").getObject()).intValue()/100.0f).append('^');
					buf.append(1-((Number)label.getPropertyByName("IconGradientStartY").getObject()).intValue()/100.0f).append('^');
					buf.append(((Number)label.getPropertyByName("IconGradientEndX").getObject()).intValue()/100.0f).append('^');
					buf.append(1-((Number)label.getPropertyByName("IconGradientEndY").getObject()).intValue()/100.0f).append('^');
				}catch(Exception ex){
					buf.setLength(mark);
					buf.append("0").append('^');
					appendColor(buf,Color.blue);
					appendColor(buf,Color.red);
					buf.append("0^0^0^0^");
				}
				break;
		}
		// Font face, style and size have no fallback.
		buf.append((String)label.getPropertyByName("FontFace").getObject()).append('^');
		buf.append(((Number)label.getPropertyByName("FontStyle").getObject()).intValue()).append('^');
		buf.append(Unit.convertUnitToPixel(((Number)label.getPropertyByName("FontSize").getObject()).intValue())).append('^');
		mark = buf.length();
		try{
			buf.append(((Number)label.getPropertyByName("FontUnderline").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontStrikeThrough").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontShearing").getObject()).intValue()/100.0f).append('^');
			// Rotation is converted from degrees to radians.
			buf.append((((Number)label.getPropertyByName("FontRotation").getObject()).doubleValue())*Math.PI/180).append('^');
			buf.append(((Number)label.getPropertyByName("FontSpecialEffect1").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontSpecialEffect2").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontPenStyle").getObject()).intValue()).append('^');
			appendColor(buf,(Color)label.getPropertyByName("FontPenColor").getObject());
			buf.append(((Number)label.getPropertyByName("FontPenTransparency").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("FontPenEndCaps").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("FontPenLineJoint").getObject()).intValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("FontPenOutline").getObject()).booleanValue()).append('^');
			buf.append(((Boolean)label.getPropertyByName("FontPenVariabledDash").getObject()).booleanValue()).append('^');
		}catch(Exception ex){
			// Thirteen defaults in the try's order: seven numbers, black, three numbers, two false
			// flags.
			buf.setLength(mark);
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			appendColor(buf,Color.black);
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(0).append('^');
			buf.append(false).append('^');
			buf.append(false).append('^');
		}
		fillPattern = 1;
		float fontTransparency = 0;
		try{
			fontTransparency = ((Number)label.getPropertyByName("FontTransparency").getObject()).intValue()/100.0f;
			fillPattern = ((Number)label.getPropertyByName("FontFillPattern").getObject()).intValue();
		}catch(Exception ex){
		}
		// The transparency and the pattern are appended outside the try so both are present even
		// when FontTransparency is missing.
		buf.append(fontTransparency).append('^');
		buf.append(fillPattern).append('^');
		switch(fillPattern){
		case 1:
			appendColor(buf,(Color)label.getPropertyByName("FontColor").getObject());
			break;
		case 2:
			buf.append(((Number)label.getPropertyByName("FontTextureStyle").getObject()).intValue()).append('^');
			appendColor(buf,(Color)label.getPropertyByName("FontTextureForeColor").getObject());
			appendColor(buf,(Color)label.getPropertyByName("FontTextureBackColor").getObject());
			break;
		case 3:
			buf.append(((Number)label.getPropertyByName("FontGradientStyle").getObject()).intValue()).append('^');
			appendColor(buf,(Color)label.getPropertyByName("FontGradientStartColor").getObject());
			appendColor(buf,(Color)label.getPropertyByName("FontGradientEndColor").getObject());
			buf.append(((Number)label.getPropertyByName("FontGradientStartX").getObject()).intValue()/100.0f).append('^');
			buf.append(1-((Number)label.getPropertyByName("FontGradientStartY").getObject()).intValue()/100.0f).append('^');
			buf.append(((Number)label.getPropertyByName("FontGradientEndX").getObject()).intValue()/100.0f).append('^');
			buf.append(1-((Number)label.getPropertyByName("FontGradientEndY").getObject()).intValue()/100.0f).append('^');
			break;
		}
		// Empty or blank label text is written as NaN, otherwise escaped.
		String text = (String)label.getPropertyByName("Text").getObject();
		if(text == null || text.trim().length() == 0)
			buf.append("NaN").append('^');
		else
			buf.append(escapeAttribute(text)).append('^');
		mark = buf.length();
		try{
			buf.append(((Number)label.getPropertyByName("IconAlignment").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("TextAlignment").getObject()).intValue()).append('^');
			buf.append(((Number)label.getPropertyByName("IconTextGap").getObject()).intValue()).append('^');
		}catch(Exception ex){
			// Defaults: icon alignment 1, text alignment 0, icon-text gap 3, in place of the fields
			// the try already wrote.
			buf.setLength(mark);
			buf.append(1).append('^');
			buf.append(0).append('^');
			buf.append(3).append('^');
		}
		// Word wrap is read without a fallback and closes the value.
		buf.append(((Boolean)label.getPropertyByName("WordWrap").getObject()).booleanValue()).append('^');
		buf.append("\">");
	}

	void writeBackLinkDiv(String frameName,boolean isFirst){
		StringBuffer buf = new StringBuffer(512);
		// With frames the link goes to a separate page file; without, to an anchor in the report
		// file.
		if(framed){
			buf.append("\n<div id=index").append(isFirst?'1':'3').append('>').append("\n\t<a href=\"");
			// A url gives the link as url plus the current page.
			if(url != null && url.length() > 0){
				buf.append(url).append(curPage);
			}else{
				// The prefix is the frame name up to its first underscore, so the frame name must
				// contain one when no prefix was set.
				if(framePrefix == null)
					framePrefix = frameName.substring(0,frameName.indexOf("_"));
				// With prefix "report" and pageNumber of 2, the link target is "report_2" followed by
				// exp.
				frameName = framePrefix+"_"+pageNumber;
				buf.append(frameName).append(exp);
			}
			buf.append("\">").append(BACK).append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		}else{
			if(framePrefix == null)
				framePrefix = frameName.substring(0,frameName.indexOf("_"));
			// With prefix report, page 2 and an exp of .htm the link is report.htm#report_2.
			String pageName = framePrefix+"_"+pageNumber;
			frameName = framePrefix;
			buf.append("\n<div id=index").append(isFirst?'1':'3').append('>');
			buf.append("\n\t<a href=\"");
			buf.append(frameName).append(exp).append("#").append(pageName);
			buf.append("\">").append(BACK).append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		}
		buf.append("\n</div>\n");
		if(buf.length() > 0)
			out.print(buf.toString());
	}

	/**
	 * Widens the spaces of the text until it fills the given width, unless noJustify is set.
	 */
	String justifyText(String text,Font font,int align,int logicWidth,boolean noJustify){
		// Text of only spaces and line feeds, or empty text, is returned unchanged.
		boolean null_String = true;
		char[] c = text.toCharArray();
		for(int i = 0;null_String && i < c.length;i++)
			null_String = (c[i] == 0x20 || c[i] == 0x0a);
		if(null_String)
			return text;

		int l = text.length();
		int index = text.indexOf(0x20);
		// Justifying needs a space that is neither first nor last; only the first space is
		// checked.
		if(!noJustify && index > 0 && index < l-1){
			int widthOfSpace = (int)TextBreaker.stringWidth(" ",font,font.getSize(),false);
			int widthOfTestString = (int)TextBreaker.stringWidth(text,font,font.getSize(),false);
			int widthOfText = widthOfTestString;
			widthOfText = (int)TextBreaker.stringWidth(text,font,font.getSize(),false);
			// Spaces are added until the text is within one space width of the target: width 200,
			// text 170 and space 5 ask for 6 more blanks.
			while(widthOfText < logicWidth - widthOfSpace){
				int blanks = ((logicWidth - widthOfText)/widthOfSpace);
				text = Painter.adjustJustifyString(text, blanks);
				widthOfText = (int)TextBreaker.stringWidth(text,font,font.getSize(),false);
			}
		} 
		return text;
	}

	// Writes the chart paper properties as one '^'-separated applet parameter.
	void appendPaperLayout(StringBuffer sb, int indent, PropertySetable paperLayout) {
		indent(sb, indent);
		sb.append("<param name=\"2DPaper\" value=\"");
		// Position and size in pixels, then layout, wall, scale and border fields, all without
		// fallbacks.
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("X").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Y").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Width").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Height").getObject()).intValue())).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("KeepOldLayout").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowWalls").getObject()).booleanValue()).append('^');
		// Scales are divided by 100, so 150 becomes 1.5.
		sb.append(((Number)paperLayout.getPropertyByName("ScaleX").getObject()).floatValue() / 100).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ScaleY").getObject()).floatValue() / 100).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Left").getObject()).intValue() / 100f).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Right").getObject()).intValue() / 100f).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Top").getObject()).intValue() / 100f).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Bottom").getObject()).intValue() / 100f).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
		appendColor(sb, ((Color)paperLayout.getPropertyByName("PenColor").getObject()));
		sb.append(((Number)paperLayout.getPropertyByName("BorderTransparency").getObject()).intValue() / 100f).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		// Transparency and pattern are read before either is written; the fallback writes 0 and 1.
		float fillTransparency = 0;
		int fillPattern = 1;
		try {
			fillTransparency = ((Number)paperLayout.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100f;
			fillPattern = ((Number)paperLayout.getPropertyByName("FillPattern").getObject()).intValue();
			sb.append(fillTransparency).append('^');
			sb.append(fillPattern).append('^');
		} catch (Exception e) {
			sb.append("0^1^");
		}
		switch (fillPattern) {
		case 1:
			appendColor(sb, (Color)paperLayout.getPropertyByName("BackgroundColor").getObject());
			break;
		case 2:
			sb.append(((Number)paperLayout.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("TextureForeColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("TextureBackColor").getObject());
			break;
		case 3:
			sb.append(((Number)paperLayout.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("GradientStartColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("GradientEndColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("GradientStartX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("GradientStartY").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("GradientEndX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("GradientEndY").getObject()).intValue() / 100f).append('^');
			break;
		default:
			break;
		}
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowXGrid").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowY1Grid").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowY2Grid").getObject()).booleanValue()).append('^');
		// Grid pens for X, Y1 and Y2 in turn.
		for (int i=0; i<3; i++) {
			String axis = null;
			if (i == 0) { axis = "X"; }
			else if (i == 1) { axis = "Y1"; }
			else axis = "Y2";
			sb.append(((Number)paperLayout.getPropertyByName("Grid" + axis + "PenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("Grid" + axis + "PenColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("Grid" + axis + "Transparency").getObject()).intValue() / 100f).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Grid" + axis + "PenThickness").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Grid" + axis + "EndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Grid" + axis + "LineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Grid" + axis + "Outline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Grid" + axis + "VariabledDash").getObject()).booleanValue()).append('^');
		}
		// Tick mark pens for X, Y1 and Y2 in turn.
		for (int i=0; i<3; i++) {
			String axis = null;
			if (i == 0) { axis = "X"; }
			else if (i == 1) { axis = "Y1"; }
			else axis = "Y2";
			sb.append(((Number)paperLayout.getPropertyByName("TickMark" + axis + "PenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("TickMark" + axis + "PenColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("TickMark" + axis + "Transparency").getObject()).intValue() / 100f).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("TickMark" + axis + "PenThickness").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("TickMark" + axis + "PenEndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("TickMark" + axis + "PenLineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("TickMark" + axis + "PenOutline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("TickMark" + axis + "PenVariabledDash").getObject()).booleanValue()).append('^');
		}
		// Axis pens for X, Y1 and Y2 in turn.
		for (int i=0; i<3; i++) {
			String axis = null;
			if (i == 0) { axis = "X"; }
			else if (i == 1) { axis = "Y1"; }
			else axis = "Y2";
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "PenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "PenColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "Transparency").getObject()).intValue() / 100f).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Axis" + axis + "PenThickness").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "PenEndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "PenLineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Axis" + axis + "PenOutline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Axis" + axis + "PenVariabledDash").getObject()).booleanValue()).append('^');
		}
		
		// The XY wall fill has no fallback; its pattern selects the fields written after it.
		sb.append(((Number)paperLayout.getPropertyByName("XYWallBackgroundTransparency").getObject()).intValue()/100f).append("^");
		
		int wallFillPattern = ((Number)paperLayout.getPropertyByName("XYWallFillPattern").getObject()).intValue();
		sb.append(wallFillPattern).append('^');
		switch (wallFillPattern) {
		case 1:
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallBackgroundColor").getObject());
			break;
		case 2:
			sb.append(((Number)paperLayout.getPropertyByName("XYWallTextureStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallTextureForeColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallTextureBackColor").getObject());
			break;
		case 3:
			sb.append(((Number)paperLayout.getPropertyByName("XYWallGradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallGradientStartColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("XYWallGradientEndColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("XYWallGradientStartX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("XYWallGradientStartY").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("XYWallGradientEndX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("XYWallGradientEndY").getObject()).intValue() / 100f).append('^');
			break;
		default:
			break;
		}
		
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowAxisX").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowAxisY1").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowAxisY2").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("TickMarkTypeX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("TickMarkTypeY1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("TickMarkTypeY2").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowTickMarkLabelsY1").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowTickMarkLabelsY2").getObject()).booleanValue()).append('^');

		// Axis label fonts for X, Y1 and Y2 in turn.
		for (int i=0; i<3; i++) {
			String axis = null;
			if (i == 0) { axis = "X"; }
			else if (i == 1) { axis = "Y1"; }
			else axis = "Y2";
			sb.append((String)paperLayout.getPropertyByName("Axis" + axis + "FontFace").getObject()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontStyle").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontUnderline").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontStrikeThrough").getObject()).intValue()).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontSize").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontShearing").getObject()).intValue() / 100f).append('^');
			// Rotation is converted from degrees to radians.
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontRotation").getObject()).doubleValue() * Math.PI / 180).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontSpecialEffect1").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontSpecialEffect2").getObject()).intValue()).append('^');
			
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontPenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "FontPenColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontPenTransparency").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontPenEndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "FontPenLineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Axis" + axis + "FontPenOutline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("Axis" + axis + "FontPenVariabledDash").getObject()).booleanValue()).append('^');
			
			float transparency = 0;
			int pattern = 1;
			// The transparency is appended right after it is read, so it is present only when the
			// read succeeds; the pattern follows in every case.
			try {
				transparency = ((Number)paperLayout.getPropertyByName("Axis" + axis + "Transparency").getObject()).intValue() / 100f;
				sb.append(transparency).append("^");
				pattern = ((Number)paperLayout.getPropertyByName("Axis" + axis + "FillPattern").getObject()).intValue();
			} catch (Exception e) {
			}
			sb.append(pattern).append('^');
			switch (pattern) {
			case 1:
				appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "Color").getObject());
				break;
			case 2:
				int mark = sb.length();
				try {
					sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "TextureStyle").getObject()).intValue()).append('^');
					appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "TextureForeColor").getObject());
					appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "TextureBackColor").getObject());
				} catch (Exception e) {
					// The fields the try already wrote are dropped first, so the three defaults
					// replace the whole group.
					sb.setLength(mark);
					sb.append("0^");
					appendColor(sb, Color.black);
					appendColor(sb, Color.white);
				}
				break;
			case 3:
				sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientStyle").getObject()).intValue()).append('^');
				appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "GradientStartColor").getObject());
				appendColor(sb, (Color)paperLayout.getPropertyByName("Axis" + axis + "GradientEndColor").getObject());
				sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientStartX").getObject()).intValue() / 100f).append('^');
				sb.append(1 - ((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientStartY").getObject()).intValue() / 100f).append('^');
				sb.append(((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientEndX").getObject()).intValue() / 100f).append('^');
				sb.append(1 - ((Number)paperLayout.getPropertyByName("Axis" + axis + "GradientEndY").getObject()).intValue() / 100f).append('^');
				break;
			default:
				break;
			}
			// Label gap and tick length end each axis group.
			sb.append(((Number)paperLayout.getPropertyByName("LabelAxisGap" + axis).getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("TickMarkLength" + axis).getObject()).intValue()).append('^');
		}
		
		// The remaining label, scale, threshold, bar, radar and gauge fields are read without
		// fallbacks, so each property must exist.
		sb.append(((Number)paperLayout.getPropertyByName("NumOfLabelsX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("AxisIncrementY1").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("AxisIncrementY2").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("AxisIncrementX").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("NumOfTickMarksY1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("NumOfTickMarksY2").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("NumOfTickMarksX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Y1MinValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Y1MaxValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Y2MinValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("Y2MaxValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("XMinValue").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("XMaxValue").getObject()).floatValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("Contour").getObject()).booleanValue()).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("AxisXLabelWidth").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("AxisYLabelWidth").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("AxisY2LabelWidth").getObject()).intValue())).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPosition").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPrecision").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelScale").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelValue").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPrecisionX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelScaleX").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPrecisionY1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelScaleY1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelPrecisionY2").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelScaleY2").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LineThickness").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("DrawAxisY2BestEffort").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("AxisXPlacement").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("AxisY1Placement").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowThresholdLine").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowMeanLine").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ThresholdValue").getObject()).floatValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("ThresholdLineColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("MeanLineColor").getObject());
		sb.append(((Number)paperLayout.getPropertyByName("MeanLineNodeStyle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("MeanLineType").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ThresholdValue2").getObject()).floatValue()).append('^');
		
		appendColor(sb, (Color)paperLayout.getPropertyByName("ThresholdLineColor2").getObject());
		sb.append(((Number)paperLayout.getPropertyByName("ThresholdLineStyle").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("FillThreshold").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("FillThreshold2").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("BarWidth").getObject()).intValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("UpBarColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("DownBarColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("StockLineColor").getObject());
		sb.append(((Boolean)paperLayout.getPropertyByName("FillRadar").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("FillTransparent").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ShowRadarColumnName").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("RadarArrowStyle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelStartValueY1").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LabelStartValueY2").getObject()).floatValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("UseLabelStartValueY1").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("UseLabelStartValueY2").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("BarDepth").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("IsShadow").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeNormalValueMin").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeNormalValueMax").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeAlertValueMin").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeAlertValueMax").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeErrorValueMin").getObject()).floatValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeErrorValueMax").getObject()).floatValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("GaugeNormalColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("GaugeAlertColor").getObject());
		appendColor(sb, (Color)paperLayout.getPropertyByName("GaugeErrorColor").getObject());
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialStartAngle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialStopAngle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialLineStyle").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("IsFillGaugeDialCurve").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialOuterInnerGap").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialCurveStyle").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("GaugeDialLineArrowStyle").getObject()).intValue()).append('^');
		
		// Contour pen, then static hint settings, then the hint font.
		sb.append(((Number)paperLayout.getPropertyByName("ContourPenStyle").getObject()).intValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("ContourPenColor").getObject());
		sb.append(((Number)paperLayout.getPropertyByName("ContourPenTransparency").getObject()).intValue() / 100f).append('^');
		sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("ContourPenThickness").getObject()).intValue())).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ContourPenEndCaps").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("ContourPenLineJoint").getObject()).intValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ContourPenOutline").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ContourPenVariabledDash").getObject()).booleanValue()).append('^');
		
		sb.append(((Boolean)paperLayout.getPropertyByName("StaticHint").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("StaticHintType").getObject()).intValue()).append('^');
		
		sb.append((String)paperLayout.getPropertyByName("HintFontFace").getObject()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("HintFontStyle").getObject()).intValue()).append('^');
		int mark = sb.length();
		try {
			sb.append(((Number)paperLayout.getPropertyByName("HintFontUnderline").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontStrikeThrough").getObject()).intValue()).append('^');
			sb.append(Unit.convertUnitToPixel(((Number)paperLayout.getPropertyByName("HintFontSize").getObject()).intValue())).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontShearing").getObject()).intValue() / 100f).append('^');
		} catch (Exception e) {
			// These are the defaults for the four fields in the try: underline 0, strike-through
			// 0, size 1 and shearing 0. Their count and order must match the appends above so that
			// later fields stay in position; fields the try already wrote are dropped first.
			sb.setLength(mark);
			sb.append("0^0^1^0^");
		}
		// Rotation is converted from degrees to radians.
		sb.append(((Number)paperLayout.getPropertyByName("HintFontRotation").getObject()).doubleValue() * Math.PI / 180).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("HintFontSpecialEffect1").getObject()).intValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("HintFontSpecialEffect2").getObject()).intValue()).append('^');
		appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontPenColor").getObject());
		mark = sb.length();
		try {
			sb.append(((Number)paperLayout.getPropertyByName("HintFontPenStyle").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontPenTransparency").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontPenEndCaps").getObject()).intValue()).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontPenLineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("HintFontPenOutline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean)paperLayout.getPropertyByName("HintFontPenVariabledDash").getObject()).booleanValue()).append('^');
		} catch (Exception e) {
			// These are the six defaults for pen style, transparency, end caps, line joint,
			// outline and variable dash. They are written in the same order as the appends in the
			// try; fields the try already wrote are dropped first.
			sb.setLength(mark);
			sb.append("0^0^0^0^false^false^");
		}
		
		// Hint font fill transparency and pattern are reset before reading; the fallback writes 0
		// and 1.
		float transparency = 0;
		int pattern = 1;
		try {
			transparency = ((Number)paperLayout.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue() / 100f;
			pattern = ((Number)paperLayout.getPropertyByName("HintFontFillPattern").getObject()).intValue();
			sb.append(transparency).append("^");
			sb.append(pattern).append("^");
		} catch (Exception e) {
			sb.append("0^1^");
		}
		switch (pattern) {
		case 1:
			appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontColor").getObject());
			break;
		case 2:
			mark = sb.length();
			try {
				sb.append(((Number)paperLayout.getPropertyByName("HintFontTextureStyle").getObject()).intValue()).append('^');
				appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontTextureForeColor").getObject());
				appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontTextureBackColor").getObject());
			} catch (Exception e) {
				// The fields the try already wrote are dropped first, so the three defaults
				// replace the whole group.
				sb.setLength(mark);
				sb.append("0^");
				appendColor(sb, Color.black);
				appendColor(sb, Color.white);
			}
			break;
		case 3:
			sb.append(((Number)paperLayout.getPropertyByName("HintFontGradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontGradientStartColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName("HintFontGradientEndColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName("HintFontGradientStartX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("HintFontGradientStartY").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName("HintFontGradientEndX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName("HintFontGradientEndY").getObject()).intValue() / 100f).append('^');
			break;
		default:
			break;
		}
		
		// The wall boundary fill reuses the two variables with fresh defaults.
		transparency = 0;
		pattern = 1;
		String s = "WallBoundFill";
		try {
			transparency = ((Number)paperLayout.getPropertyByName(s + "Transparency").getObject()).intValue() / 100f;
			pattern = ((Number)paperLayout.getPropertyByName(s + "Pattern").getObject()).intValue();
			sb.append(transparency).append('^');
			sb.append(pattern).append('^');
		} catch (Exception e) {
			sb.append("0^1^");
		}
		switch (pattern) {
		case 1:
			appendColor(sb, (Color)paperLayout.getPropertyByName(s + "Color").getObject());
			break;
		case 2:
			mark = sb.length();
			try {
				sb.append(((Number)paperLayout.getPropertyByName(s + "TextureStyle").getObject()).intValue()).append('^');
				appendColor(sb, (Color)paperLayout.getPropertyByName(s + "TextureForeColor").getObject());
				appendColor(sb, (Color)paperLayout.getPropertyByName(s + "TextureBackColor").getObject());
			} catch (Exception e) {
				// The fields the try already wrote are dropped first, so the three defaults
				// replace the whole group.
				sb.setLength(mark);
				sb.append("0^");
				appendColor(sb, Color.black);
				appendColor(sb, Color.white);
			}
			break;
		case 3:
			sb.append(((Number)paperLayout.getPropertyByName(s + "GradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color)paperLayout.getPropertyByName(s + "GradientStartColor").getObject());
			appendColor(sb, (Color)paperLayout.getPropertyByName(s + "GradientEndColor").getObject());
			sb.append(((Number)paperLayout.getPropertyByName(s + "GradientStartX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName(s + "GradientStartY").getObject()).intValue() / 100f).append('^');
			sb.append(((Number)paperLayout.getPropertyByName(s + "GradientEndX").getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number)paperLayout.getPropertyByName(s + "GradientEndY").getObject()).intValue() / 100f).append('^');
			break;
		default:
			break;
		}
		// Word wrap, reverse painting order and line node style end the value.
		sb.append(((Boolean)paperLayout.getPropertyByName("WordWrap").getObject()).booleanValue()).append('^');
		sb.append(((Boolean)paperLayout.getPropertyByName("ReversePaintingOrder").getObject()).booleanValue()).append('^');
		sb.append(((Number)paperLayout.getPropertyByName("LineNodeStyle").getObject()).intValue()).append("^");
		sb.append("\">");
	}

	void writePlatformParam(StringBuffer html, DSChartPlatform platform, int level) {
		indent(html, level);
		// Platform settings in one param value, fields separated by '^'.
		html.append("<param name=\"Platform\" value=\"");
		html.append(
			((Number) platform.getPropertyByName("BorderStyle").getObject()).intValue()).append(
			'^');
		// Position before the margins, so a failure drops those already written.
		int mark = html.length();
		try {
			html
				.append(
					((Number) platform.getPropertyByName("Left").getObject()).intValue()
						/ 100.0F)
				.append('^');
			html.append(
				((Number) platform.getPropertyByName("Right").getObject()).intValue()
					/ 100.0F).append(
				'^');
			html.append(
				((Number) platform.getPropertyByName("Top").getObject()).intValue() / 100.0F)
				.append(
				'^');
			html.append(
				((Number) platform.getPropertyByName("Bottom").getObject()).intValue()
					/ 100.0F).append(
				'^');
		} catch (Exception e) {
			// Four zero fields keep the Left, Right, Top and Bottom slots aligned when any of them
			// cannot be read, in place of those the try already wrote.
			html.setLength(mark);
			html.append("0^0^0^0^");
		}
		html.append(
			Unit.convertUnitToPixel(
				((Number) platform.getPropertyByName("PenThickness").getObject())
					.intValue())).append(
			'^');

		mark = html.length();
		try {
			html.append(
				((Number) platform.getPropertyByName("PenStyle").getObject()).intValue())
				.append(
				'^');
			appendColor(html, ((Color) platform.getPropertyByName("PenColor").getObject()));
			html.append(
				((Number) platform.getPropertyByName("BorderTransparency").getObject())
					.intValue()
					/ 100.0F).append(
				'^');
			html.append(
				((Number) platform.getPropertyByName("EndCaps").getObject()).intValue())
				.append(
				'^');
			html.append(
				((Number) platform.getPropertyByName("LineJoint").getObject()).intValue())
				.append(
				'^');
			html.append(
				((Boolean) platform.getPropertyByName("Outline").getObject())
					.booleanValue()).append(
				'^');
			html.append(
				((Boolean) platform.getPropertyByName("VariabledDash").getObject())
					.booleanValue()).append(
				'^');
		} catch (Exception e) {
			// The fields the try already wrote are dropped first.
			html.setLength(mark);
			html.append("0^");
			appendColor(html, Color.black);
			// Default pen after style 0 and black: transparency 0, caps 0, joint 0, no outline, no
			// variable dash.
			html.append("0^0^0^false^false^");
		}

		// Stays 1 when the fill cannot be read, selecting the solid color branch.
		int fill = 1;
		try {
			float transparency =
				((Number) platform.getPropertyByName("BackgroundTransparency").getObject())
					.intValue()
					/ 100.0F;
			fill = ((Number) platform.getPropertyByName("FillPattern").getObject())
				.intValue();
			html.append(transparency).append('^');
			html.append(fill).append('^');
		} catch (Exception e) {
			html.append("0^1^");
		}
		switch (fill) {
			case 1 :
				appendColor(html, ((Color) platform
					.getPropertyByName("BackgroundColor")
					.getObject()));
				break;
			case 2 : {
				html.append(
					((Number) platform.getPropertyByName("TextureStyle").getObject())
						.intValue()).append(
					'^');
				appendColor(html, ((Color) platform
					.getPropertyByName("TextureForeColor")
					.getObject()));
				appendColor(html, ((Color) platform
					.getPropertyByName("TextureBackColor")
					.getObject()));
				break;
			}
			case 3 : {
				html.append(
					((Number) platform.getPropertyByName("GradientStyle").getObject())
						.intValue()).append(
					'^');
				appendColor(html, ((Color) platform.getPropertyByName("GradientStartColor")
					.getObject()));
				appendColor(html, ((Color) platform.getPropertyByName("GradientEndColor")
					.getObject()));
				html.append(
					((Number) platform.getPropertyByName("GradientStartX").getObject())
						.intValue()
						/ 100.0F).append(
					'^');
				html.append(
					1.0F
						- ((Number) platform.getPropertyByName("GradientStartY").getObject())
							.intValue()
							/ 100.0F).append(
					'^');
				html.append(
					((Number) platform.getPropertyByName("GradientEndX").getObject())
						.intValue()
						/ 100.0F).append(
					'^');
				html.append(
					1.0F
						- ((Number) platform.getPropertyByName("GradientEndY").getObject())
							.intValue()
							/ 100.0F).append(
					'^');
				break;
			}
		}
		// Pattern list as a count then the entries; a null list gives a count of 0.
		Vector list = (Vector) platform.getPropertyByName("PatternList").getObject();
		int size = (list == null ? 0 : list.size());
		html.append(size).append('^');
		for (int i = 0; i < size; i++) {
			html.append((String) list.elementAt(i)).append('^');
		}
		html.append(
			((Boolean) platform.getPropertyByName("AntiAliasing").getObject())
				.booleanValue()).append(
			'^');
		// Position before the reverse flags, so a failure writes two false values.
		mark = html.length();
		try {
			html.append(
				((Boolean) platform.getPropertyByName("ReverseRows").getObject())
					.booleanValue()).append(
				'^');
			html.append(
				((Boolean) platform.getPropertyByName("ReverseColumns").getObject())
					.booleanValue()).append(
				'^');
		} catch (Exception e) {
			html.setLength(mark);
			html.append("false").append('^');
			html.append("false").append('^');
		}

		// Both data filter lists share one fallback of two empty counts.
		mark = html.length();
		try {
			list = (Vector) platform.getPropertyByName("PrimaryDataFilter").getObject();
			size = (list == null ? 0 : list.size());
			html.append(size).append('^');
			for (int i = 0; i < size; i++) {
				html.append((String) list.elementAt(i)).append('^');
			}
			list =
				(Vector) platform.getPropertyByName("SecondaryDataFilter").getObject();
			size = (list == null ? 0 : list.size());
			html.append(size).append('^');
			for (int i = 0; i < size; i++) {
				html.append((String) list.elementAt(i)).append('^');
			}
		} catch (Exception e) {
			html.setLength(mark);
			html.append("0^0^");
		}
		// Category and series filters have no fallback; a null list gives a count of 0.
		list = (Vector) platform.getPropertyByName("CategoryFilter").getObject();
		size = (list == null ? 0 : list.size());
		html.append(size).append('^');
		for (int i = 0; i < size; i++) {
			html.append((String) list.elementAt(i)).append('^');
		}
		list = (Vector) platform.getPropertyByName("SeriesFilter").getObject();
		size = (list == null ? 0 : list.size());
		html.append(size).append('^');
		for (int i = 0; i < size; i++) {
			html.append((String) list.elementAt(i)).append('^');
		}

		// The label count ends the platform value; each child then writes its own param.
		Vector children = platform.getChildren();
		int count = 0;
		// Only children of type CHARTLABEL are counted.
		for (int i = 0; i < children.size(); i++) {
			if (((JRObjectResult) children.elementAt(i)).getObjectType() == DSTemplatible.CHARTLABEL) {
				count++;
			}
		}
		html.append(count).append("\">");
		int index = 0;
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult child = (JRObjectResult) children.elementAt(i);
			int t = child.getObjectType();
			// Children are written by numeric type: 69 labels with a running index, 70 the legend,
			// 72 and 75 the 3D paper, 74 the 2D paper; other types add nothing.
			switch (t) {
				case 69 :
					writeLabelParam(html, level, index++, child);
					break;
				case 70 :
					writeLegendParam(html, level, child);
					break;
				case 72 :
				case 75 :
					write3DPaperParam(html, level, child);
					break;
				case 74 :
					appendPaperLayout(html, level, child);
					break;
			}
		}
	}

	/**
	 * Flag 2 only closes a div. Any other flag writes an empty div carrying the section anchor,
	 * placed at the Offset on top of nodeStack.
	 */
	void writeGroupAnchor(DSGroup section, int level) {
		StringBuffer html = new StringBuffer(512);
		if (section.getFlag() != 2) {
			indent(html, level);
			// The anchor is HTML-encoded before it is used as id and name.
			String anchor = ExportToHtml0.HTMLEncode(section.getAnchor());
			html.append("<div id=\"").append(anchor).append("\"");
			// A non-null anchor gets an absolutely positioned div at the current nodeStack offset
			// holding a named link.
			if (anchor != null) {
				Offset o = (Offset) nodeStack.peek();
				html
					.append(" style=\"position:absolute; left:").append(
					convertUnitToPixel(o.dx)).append(
					"px; top:").append(
					convertUnitToPixel(o.dy)).append(
					"px;\"> <a name=\"").append(
					anchor).append(
					"\">&nbsp;</a>");
			} else {
				html.append(">");
			}
			html.append("</div>");
		} else {
			indent(html, level);
			html.append("</div>");
		}
		out.print(html.toString());
	}

	void closeDiv(StringBuffer html, int level) {
		// The closing tag is written right after the content, with no new line or indent.
		html.append("</div>");
	}

	String getChartDrilldownPrefix(DSChartPlatform platform) {
		// Section types 513 and 516 use baseName unchanged; other sections go through
		// getFullGroupValue, which updates groupPath.
		int t = platform.getSection().getObjectType();
		if (t == 513 || t == 516) {
			return baseName;
		} else {
			return getFullGroupValue(platform.getSection(), baseName);
		}
	}

	public void setCurPage(int page) {
		// Page number that writeBackLinkDiv appends to url.
		curPage = page;
	}

	int saveImage(String image_file_name, Image oImg) {
		try {
			// Returned unchanged when the image is null, with no file written.
			int bSepFileSymbl = 1;
			if (oImg != null) {
				try {
					// Waits until the image is fully loaded; a failure is printed and saving goes
					// on.
					MediaTracker mt = new MediaTracker(new Container());
					mt.addImage(oImg, 0);
					mt.waitForID(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				File imageFile = new File(path, image_file_name);
				// An older file of the same name is removed first.
				if (imageFile.exists()) {
					imageFile.delete();
				}
				DataOutputStream ds =
					new DataOutputStream(new FileOutputStream(imageFile));
				try {
					// The encoder picks the format and reports it in the flag bits.
					bSepFileSymbl = new JImageEncoder().encode(oImg, ds);
					ds.close();
				} catch (IOException e) {
					ds.close();
					throw e;
				}

				// the encoder reports a GIF (bit 1) or JPEG (bit 2) file, which gets its extension
				if (((bSepFileSymbl & 1) == 1) || (((bSepFileSymbl & 2) == 2))) {
					// Bit 1 selects .gif, otherwise bit 2 selects .jpg; the file is renamed and
					// its path recorded.
					String dst_file_name =
						image_file_name + (((bSepFileSymbl & 1) == 1) ? ".gif" : ".jpg");
					drilldownfiles.push(path + File.separatorChar + dst_file_name);
					File dstFile = new File(path, dst_file_name);
					if (dstFile.exists()) {
						dstFile.delete();
					}
					imageFile.renameTo(dstFile);
				}
			}
			return bSepFileSymbl;
		} catch (Throwable thrown) {
			// All failures are rethrown unchanged through rethrow$.
			throw rethrow$(thrown);
		}
	}

	void saveImage(String file_name, byte[] data) {
		try {
			// Raw bytes are written under the given name, replacing any older file.
			File dstFile = new File(path, file_name);
			if (dstFile.exists()) {
				dstFile.delete();
			}
			FileOutputStream fs = new FileOutputStream(dstFile);
			try {
				fs.write(data);
				fs.close();
				// The path is recorded only after the bytes were written and the stream closed.
				drilldownfiles.push(path + File.separatorChar + file_name);
			} catch (IOException e) {
				fs.close();
				throw e;
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	void writeMap(DSMap map, int level, int imgidx) {
		// The map name ties the img usemap attribute to the map element below.
		String mapname = map.getName();
		Offset ofs = (Offset) nodeStack.peek();
		short idx = map.getTemplateIndex();
		// The key combines size, template index and the subReportStyleSuffix() suffix. The CSS rule is printed to
		// cssOut only the first time a key is seen.
		String styleName =
			"map"
				+ map.getWidth()
				+ 'x'
				+ map.getHeight()
				+ idx
				+ subReportStyleSuffix();
		Vector lst = (Vector) valueTable.get(styleName);
		if (lst == null) {
			lst = new Vector();
			StringBuffer buf = new StringBuffer(128);
			buf.append("\n#").append(styleName).append('{');
			appendBoxStyle(buf, map);
			buf.append("\n}");
			cssOut.print(buf.toString());
			valueTable.put(styleName, lst);
		}

		Image theImage = null;
		Propertiable prop =
			(Propertiable) map.getTemplate().getProperties().get("FromDatabase");
		// A missing FromDatabase property counts as true, so the image is read from the record's
		// column.
		if (prop == null || ((Boolean) prop.getObject()).booleanValue()) {
			DbBinary bin =
				(DbBinary) map.getRecord().getCell(
					(String) map.getPropertyByName("ColumnName").getObject());
			// A null cell leaves the map without an image, and nothing is written.
			if (!bin.isNull()) {
				byte[] data = bin.get();
				int t = -1;
				if (data != null && data.length > 0) {
					// Type 0 is decoded by the default toolkit; type 1 through the bitmap reader;
					// any other type gives no image.
					t = PictureFileFormatDetector.getPictureFileType(data);
					if (t == 0) {
						theImage = Toolkit.getDefaultToolkit().createImage(data);
					} else if (t == 1) {
						MediaTracker mt = new MediaTracker(new Container());
						BitmapReader reader =
							BitmapReader.loadFromBMP(
								new DataInputStream(new ByteArrayInputStream(data)));
						if (reader != null) {
							theImage =
								Toolkit.getDefaultToolkit().createImage(reader.getMemImgSrc());
							// Waits for the bitmap image to finish loading; an interruption is
							// logged.
							if (theImage != null) {
								mt.addImage(theImage, 0);
								try {
									mt.waitForID(0);
								} catch (InterruptedException e) {
									if (log.isErrorEnabled()) {
										log.error("", e);
									}
								}
							}
						}
					}
				}
			}
		} else {
			prop = map.getPropertyByName("ImageSource");
			// Otherwise the image comes from the ImageSource property.
			theImage = (Image) prop.getObject();
		}
		if (theImage != null) {
			// Map size in pixels.
			Rectangle rect =
				new Rectangle(
					Unit.convertUnitToPixel(map.getWidth(), resolution),
					Unit.convertUnitToPixel(map.getHeight(), resolution));
			MapContainer jpnl = new MapContainer(theImage);
			jpnl.setSize(rect.width, rect.height);

			Vector areas = map.getChildren();
			// The map is painted with its areas and their visible fields into an image of that
			// size.
			JReportMap jmap = new JReportMap();
			jmap.setSize(rect.width, rect.height);
			jmap.setProperty(map);
			for (int i = 0; i < areas.size(); i++) {
				JReportArea area = new JReportArea();
				DSArea mapArea = (DSArea) areas.elementAt(i);
				area.setProperty(mapArea);
				area.setBounds(mapArea.getBounds());
				Vector fields = mapArea.getChildren();
				for (int j = 0; j < fields.size(); j++) {
					DSField f = (DSField) fields.elementAt(j);
					// Invisible fields inside an area are not painted.
					Propertiable invisible = f.getPropertyByName("Invisible");
					if (invisible != null
						&& ((Boolean) invisible.getObject()).booleanValue())
						continue;
					JReportField jfield = new JReportField();
					jfield.setBounds(f.getBounds());
					jfield.setProperty(f);
					area.add(jfield);
				}
				jmap.add(area);
			}
			Image img =
				HeadlessHelper.createImage(
					(int) rect.getWidth(),
					(int) rect.getHeight());
			jmap.paint(img.getGraphics());

			// Key computed from the painted image, so identical maps share one saved file.
			Integer resId = digest.generate(img);
			ImageInfo info = (ImageInfo) imageMap.get(resId);
			if (info == null) {
				info = new ImageInfo((String) fileStack.peek() + "_" + resId,
				prop.isChangeByOther());
				imageMap.put(resId, info);
				info.type = saveImage(info.getName(), img);
			}
			StringBuffer html = new StringBuffer(128);

			// The div is placed from the current offset and the start position given by the
			// caller.
			openDiv(html, styleName, level, map, ofs, lst, imgidx);

			indent(html, level + 1);
			html
				.append("<img border=0 width=")
				.append(convertUnitToPixel(map.getWidth()))
				.append(" height=")
				.append(convertUnitToPixel(map.getHeight()))
				.append(" src=\"");
			// Without mailMode the src is a file name, prefixed with htmlDirName and a backslash when htmlDirName is
			// set. With mailMode it is a cid: reference.
			if (!mailMode) {
				if (htmlDirName != null && htmlDirName.length() != 0)
					html.append(htmlDirName).append("\\");
				html.append(info.getFileName()).append("\"");
			} else {
				html.append("cid:").append(info.getFileName()).append(".mail@images.example\"");
			}
			String title = info.getFileName();
			// The alt text is the image file name.
			html.append(" alt=\"").append(title);
			html.append("\" usemap=\"#").append(mapname).append("\">");
			indent(html, level);
			html.append("<map name=\"").append(mapname).append("\">");
			for (int i = 0; i < areas.size(); i++) {
				indent(html, level);
				DSArea mapArea = (DSArea) areas.elementAt(i);
				Object link = mapArea.getPropertyByName("Link").getObject();
				String href = null;
				// A non-empty link is used as the href.
				if (link != null && ((String) link).length() > 0) {
					href = (String) link;
					// A link starting with 1 keeps only the part after its second '>', so
					// "1>a>target" becomes "target".
					if (href.startsWith("1")) {
						int pos = href.indexOf(">");
						href = href.substring(pos + 1);
						pos = href.indexOf(">");
						href = href.substring(pos + 1);
					}
				} else {
					// When framed is set, the area points to another page file. For example, prefix
					// "rpt", page 3 and anchor "A1" give "rpt_3.html#A1".
					if (!framed) {
						href = "#" + mapArea.getAnchor();
					} else {
						href =
							baseName
								+ "_"
								+ mapArea.getPageNum()
								+ ".html#"
								+ mapArea.getAnchor();
					}
				}

				html.append("<area href=\"");
				// Link and alt are HTML-encoded.
				html.append(ExportToHtml0.HTMLEncode(href));
				html.append("\" alt=\"").append(ExportToHtml0.HTMLEncode(mapArea.getAlt()));
				html.append("\" shape=\"").append(
					ExportToHtml0.shapeType[mapArea.getShapeType()]);
				String coords = "";
				Rectangle rc = mapArea.getBounds();
				// Shape 1 writes the rectangle's corners, as in 10,20,50,60 for a 40 by 40 area at
				// 10,20.
				switch (mapArea.getShapeType()) {
					case 1 :
						coords =
							rc.x
								+ ","
								+ rc.y
								+ ","
								+ (rc.x + rc.width)
								+ ","
								+ (rc.y + rc.height);
						break;
					case 2 :
						// Shape 2 writes a circle: centre x, centre y and half the width as
						// radius, so the same area gives 30,40,20.
						coords =
							rc.x
								+ rc.width
								/ 2
								+ ","
								+ (rc.y + rc.height / 2)
								+ ","
								+ rc.width
								/ 2;
						break;
					case 3 :
						// Shape 3 writes each polygon point converted to pixels and moved by the
						// area's origin, then repeats the first point to close the outline.
						int[][] points = mapArea.getPolygon();
						for (int j = 0; j < points.length; j++) {
							coords =
								coords
									+ (rc.x + convertUnitToPixel(points[j][0]))
									+ ","
									+ (rc.y + convertUnitToPixel(points[j][1]))
									+ ",";
						}
						coords =
							coords
								+ (rc.x + convertUnitToPixel(points[0][0]))
								+ ","
								+ (rc.y + convertUnitToPixel(points[0][1]));
						break;
				}
				html.append("\" coords=\"").append(coords).append("\">");
			}
			indent(html, level);
			html.append("</map>");
			closeDiv(html, level);
			out.print(html.toString());
		}
	}

	void appendBoxStyle(StringBuffer html, JRVisiableResult result) {
		// Line height equal to the box height centres a single line of text vertically.
		html
			.append("\n\tposition:absolute;\n\twidth:")
			.append(convertUnitToPixel(result.getWidth()))
			.append("px;\n\theight:")
			.append(convertUnitToPixel(result.getHeight()))
			.append("px;\n\tmargin:0px 0px 0px 0px;\n\tpadding:0px 0px 0px 0px;")
			.append("\n\tline-height:")
			.append(convertUnitToPixel(result.getHeight()))
			.append("px;");
	}

	void style(
		StringBuffer styleset,
		JRObjectResult result,
		Vector properties) {
		// set once a text-decoration has been written, so an underline is appended to it
		boolean lineThrough = false;
		// Each listed property is read from the object and written inline after a space.
		for (int i = 0; i < properties.size(); i++) {
			String propertyName = (String) properties.elementAt(i);
			if (propertyName.equals("Background")) {
				appendColorStyle(
					styleset,
					" ",
					"background-color",
					(Color) result.getPropertyByName(propertyName).getObject());
			} else if (propertyName.equals("Foreground")) {
				appendColorStyle(
					styleset,
					" ",
					"color",
					(Color) result.getPropertyByName(propertyName).getObject());
			} else if (
				propertyName.equals("LineColor")
					|| propertyName.equals("BorderColor")
					|| propertyName.equals("ShadowColor")) {
				appendColorStyle(
					styleset,
					" ",
					"border-color",
					(Color) result.getPropertyByName(propertyName).getObject());
			} else if (
				propertyName.equals("LineStyle") || propertyName.equals("BorderStyle")) {
				// The style number indexes the borderStyle table.
				styleset.append(" border-style:").append(
					ExportToHtml0.borderStyle[((Number) result
						.getPropertyByName(propertyName)
						.getObject())
						.intValue()]).append(
					';');
				if (((Number) result
					.getPropertyByName(propertyName)
					.getObject())
					.intValue() != 0) {
					styleset
						.append(" border-width:")
						.append(
							convertUnitToPixel(
								((Number) result
									.getPropertyByName(propertyName)
									.getObject())
									.intValue()))
						.append(
						"px;");
				}
			} else if (propertyName.equals("BorderWidth")) {
				styleset.append(" border-width:").append(
					convertUnitToPixel(
						((Number) result.getPropertyByName(propertyName).getObject())
							.intValue())).append(
					"px;");
			} else if (propertyName.equals("FontFace")) {
				// The font family is mapped from the face name.
				String f =
					ExportToHtml0.getFontName((String) result
						.getPropertyByName("FontFace")
						.getObject());
				styleset.append(" font-family:").append(f).append(';');
				int t = ExportToHtml0.getFontStyle(f);
				if (t != -1) {
					if ((t & Font.BOLD) == Font.BOLD)
						styleset.append(" font-weight:bold;");
					if ((t & Font.ITALIC) == Font.ITALIC)
						styleset.append(" font-style:italic;");
				}
			} else if (propertyName.equals("FontSize")) {
				styleset.append(" font-size:").append(
					getFontSize(((Number) result
						.getPropertyByName(propertyName)
						.getObject())
						.intValue()));
			} else if (propertyName.equals("Bold")) {
				if (((Boolean) result.getPropertyByName(propertyName).getObject())
					.booleanValue()) {
					styleset.append(" font-weight:bold;");
				}
			} else if (propertyName.equals("Italic")) {
				if (((Boolean) result.getPropertyByName(propertyName).getObject())
					.booleanValue()) {
					styleset.append(" font-style:italic;");
				}
			} else if (propertyName.equals("StrikeOut")) {
				// Records a written line-through so a later Underline joins the same declaration;
				// this needs StrikeOut listed before Underline.
				if (((Boolean) result.getPropertyByName(propertyName).getObject())
					.booleanValue()) {
					styleset.append(" text-decoration:line-through;");
					lineThrough = true;
				}
			} else if (propertyName.equals("Underline")) {
				if (((Boolean) result.getPropertyByName(propertyName).getObject())
					.booleanValue()) {
					if (lineThrough) {
						// The trailing semicolon becomes a space so the result reads
						// text-decoration:line-through underline;.
						styleset.setCharAt(styleset.length() - 1, ' ');
						styleset.append("underline;");
					} else {
						styleset.append(" text-decoration:underline;");
					}
				}
			} else if (propertyName.equals("Alignment")) {
				// The same alignment split as in writeField: below 10 a horizontal part from
				// (align-1)%3, 10 and above justified with no wrapping.
				int align =
					((Number) result.getPropertyByName(propertyName).getObject())
						.intValue();
				int al;
				if (align < 10) {
					al = (align - 1) % 3;
				} else {
					al = 3;
				}
				if (al > 0) {
					styleset.append(" text-align:").append(ExportToHtml0.alignments[al])
						.append(';');
					if (al == 3)
						styleset.append("\n\twhite-space:nowrap;");
				}
				styleset.append("\n\tvertical-align:");
				if (align >= 1 && align <= 3 || align == 10) {
					styleset.append("text-top;");
				} else if (align >= 4 && align <= 6 || align == 11) {
					styleset.append("middle;");
				} else {
					styleset.append("text-bottom;");
				}
			}
		}
	}

	void appendBackgroundColor(StringBuffer buffer, Vector changed, Hashtable properties) {
		Propertiable background = (Propertiable) properties.get("Background");
		// Without a Background property nothing is written or listed.
		if (background != null) {
			if (!background.isChangeByOther()) {
				appendColorStyle(buffer, "\n\t", "background-color", (Color) background.getObject());
			} else {
				changed.addElement("Background");
			}
		}
	}

	public ExportPageToHtml(Communicator communicator, DSPage dsPage, String dir,
			String fileName, boolean option, boolean indexed, boolean drilldown) {
		super(communicator, dir, fileName, option, indexed);
		// Page passed to writePageObjects by publish.
		pageToExport = dsPage;
		// The indexed option also turns framed on.
		framed = indexed;
		withDrilldown = drilldown;
	}

	public ExportPageToHtml(Communicator communicator, DSPage dsPage, String dir,
			String fileName, boolean option, boolean indexed, boolean drilldown, boolean noMargin) {
		super(communicator, dir, fileName, option, indexed);
		pageToExport = dsPage;
		framed = indexed;
		withDrilldown = drilldown;
		this.noMargin = noMargin;
	}

	public ExportPageToHtml(Communicator communicator, String dir, String fileName,
			boolean option, boolean indexed) {
		// This constructor sets no page, so pageToExport stays null.
		super(communicator, dir, fileName, option, indexed);
	}

	public ExportPageToHtml(Communicator communicator, String dir, String fileName,
			boolean option, boolean indexed, boolean forMail) {
		super(communicator, dir, fileName, option, indexed);
		// Mail mode makes images use content-id references instead of file paths.
		mailMode = forMail;
	}

	public ExportPageToHtml(Communicator communicator, String dir, String fileName,
			boolean option, boolean indexed, String htmlName) {
		super(communicator, dir, fileName, option, indexed);
		// The folder name is put before image file names in src.
		htmlDirName = htmlName;
	}

	public void setExp(String s) {
		// Extension of the page file and of page links, such as .htm.
		exp = s;
	}

	void writeBackground(JRVisiableResult result, int level, int type,
			String id, int startY) {
		// The background is placed at the current nodeStack offset.
		Offset offset = (Offset) nodeStack.peek();
		writeBackground(result, level, type, id, startY, offset);
	}

	void writeBackground(JRVisiableResult result, int level, int type,
			String id, int startY, Offset offset) {
		// Properties come from the template; values from the object itself.
		Hashtable properties = result.getTemplate().getProperties();
		Propertiable invisible = result.getPropertyByName("Invisible");
		boolean hidden = (invisible == null ? false : ((Boolean) invisible.getObject()).booleanValue());
		if (hidden) {
			return; // if this result is not visible
		}
		Color color = null;
		// The template's ShowBottomLine value as text; only "true" adds the line.
		String bottomLine = "";
		Propertiable propertiable = (Propertiable) properties.get("ShowBottomLine");
		if (propertiable != null)
			bottomLine = ((Propertiable) properties.get("ShowBottomLine")).getObject()
					.toString();
		if (((Propertiable) properties.get("Background") != null))
			color = (Color) result.getPropertyByName("Background")
					.getObject();
		// A null background color writes nothing.
		if (color != null) { // draw the background
			int width = result.getWidth();
			int height = result.getHeight();
			// A missing Shadow property counts as no shadow.
			propertiable = (Propertiable) properties.get("Shadow");
			boolean shadow = (propertiable != null ? ((Boolean) result
					.getPropertyByName("Shadow").getObject()).booleanValue()
					: false);
			if (shadow) {
				width -= PainterConstants.DEFAULT_SHADOW_WIDTH;
				height -= PainterConstants.DEFAULT_SHADOW_WIDTH;
			}
			// Rules are cached under the given id.
			Vector vector = (Vector) valueTable.get(id);
			if (vector == null) {
				vector = new Vector();
				StringBuffer style = new StringBuffer(128);
				style.append("\n#").append(id).append(
						"{\n\tposition:absolute;");
				// Size goes into the rule when the Shadow property is missing or fixed; the height
				// gets one extra pixel.
				if (propertiable == null || (!propertiable.isChangeByOther())) {
					style.append("\n\twidth:")
							.append(convertUnitToPixel(width)).append(
									"px;\n\theight:").append(
									convertUnitToPixel(height) + 1).append(
									"px;\n\tmargin:0px 0px 0px 0px;"
											+ "\n\tpadding:0px 0px 0px 0px"
											+ ";\n\tfont-size:0px;");
				}
				// A variable background color is listed so style() writes it inline from the
				// object.
				appendBackgroundColor(style, vector, properties);
				// The bottom line is a one-pixel black solid border at the bottom.
				if (bottomLine.equals("true")) {
					style
							.append("\n\tborder-width:0px 0px 1px 0px;\n\tborder-color:#000000;"
									+ "\n\tborder-style:solid;");
				}
				style.append("\n}");
				cssOut.print(style.toString());
				valueTable.put(id, vector);
			}
			StringBuffer buffer = new StringBuffer(128);
			// The div is placed by openDiv, using the start position given by the caller.
			openDiv(buffer, id, level, result, offset,
					vector, startY);
			if (propertiable != null && propertiable.isChangeByOther()) {
				buffer.append("\n\twidth:")
						.append(convertUnitToPixel(width)).append("px;\n\theight:")
						.append(convertUnitToPixel(height))
						.append("px;\n\tmargin:0px 0px 0px 0px;"
								+ "\n\tpadding:0px 0px 0px 0px;"
								+ "\n\tfont-size:0px;");
			}
			closeDiv(buffer, level);
			out.print(buffer.toString());
		}
	}

	private int[] sort(Object[] x, int shunxu) {
		int sordata[] = null;
		// A null array gives null.
		if (x != null) {
			boolean blnSwapOccurred = true;
			int len = 0;
			int i = 0; // index
			len = x.length;
			sordata = new int[len]; // 存放经过排序后的sordata的下标
			// The result starts as the identity order, which is kept when the order argument is 0.
			for (i = 0; i < len; i++)
				sordata[i] = i;
			if (shunxu == 0)
				return sordata;
			// Bubble sort over positions: order 1 swaps neighbours whose compare gives 1, giving
			// ascending order, and order 2 swaps when it gives -1; values 3, 1, 2 in ascending
			// order give positions 1, 2, 0.
			while (blnSwapOccurred) {
				blnSwapOccurred = false;
				for (i = 0; i < len - 1; i++) {
					// Any order other than 1 or 2 makes no swaps, so the identity order is
					// returned.
					if (shunxu == 1) {
						switch (((DbValue) x[sordata[i]])
								.compareTo((DbValue) x[sordata[i + 1]])) {
						case 1:
							int iTemp = sordata[i];
							sordata[i] = sordata[i + 1];
							sordata[i + 1] = iTemp;
							blnSwapOccurred = true;
							break;
						default:
							break;
						}
					} else if (shunxu == 2) {
						switch (((DbValue) x[sordata[i]])
								.compareTo((DbValue) x[sordata[i + 1]])) {
						case -1:
							int iTemp = sordata[i];
							sordata[i] = sordata[i + 1];
							sordata[i + 1] = iTemp;
							blnSwapOccurred = true;
							break;
						default:
							break;
						}
					}
				}
			}
		}
		return sordata;
	}

	void writeTextDiv(int level, StringBuffer buffer, String value, int line,
			Font font, DSField field, boolean fit, Rectangle bounds) {
		// Line count from the field's stored range; an empty range gives 0 and the text is not
		// written.
		int lineCount = 1;
		int endLine = field.getEndLine();
		int startLine = field.getStartLine();
		if (endLine >= startLine && endLine >= 0)
			lineCount += endLine - startLine;
		else
			lineCount = 0;
		indent(buffer, level + 1);
		PropertySetable template = field.getTemplate();
		// Alignment and the escape option come from the template, not from the field.
		int alignment = ((Integer) (template.getPropertyByName("Alignment"))
				.getObject()).intValue();
		boolean escape = ((Boolean) (template
				.getPropertyByName("TransWhileToHtml")).getObject())
				.booleanValue();
		buffer.append("<div style= ");
		buffer.append("\"position:absolute");
		// Box size in pixels at this exporter's resolution.
		int width = Unit.convertUnitToPixel(bounds.width, resolution);
		int height = Unit.convertUnitToPixel(bounds.height, resolution);
		String text = Painter.adjustString(value);
		// Width and line height of the adjusted text in the given font, in pixels.
		int textWidth = (int) TextBreaker.stringWidth(text, font, font.getSize(), false);
		int lineHeight = TextBreaker.stringHeight(text, font, false);
		// Alignments outside 0 to 12 are handled as 4.
		if (alignment > 12 || alignment < 0)
			alignment = 4;
		if (alignment < 10) {
			// horizontal: right, left, center; vertical: top, middle, bottom
			byte horizontal = (byte) (alignment % 3);
			// Vertical part 0 is top, 2 is bottom, anything else middle; alignment 5 gives
			// horizontal 2, centred, and vertical 1, middle.
			byte vertical = (byte) ((alignment - 1) / 3);
			switch (horizontal) {
			default:
				buffer.append("; left:0px");
				break;

			case 0:// right
				// Right alignment puts the text's right edge at the box edge.
				buffer.append("; left:").append(width - textWidth).append("px");
				break;

			case 2: // center
				// Centre alignment puts the text's centre at the box centre.
				buffer.append("; left:").append(width / 2 - textWidth / 2).append(
						"px");
				break;
			}
			int top = 0;
			switch (vertical) {
			case 0: // top
				// Top alignment stacks lines from the top, one line height each.
				buffer.append("; top:").append(lineHeight * line).append("px");
				break;

			case 2: // bottom
				top = height - lineHeight * (lineCount - line);
				buffer.append("; top:").append(top).append("px");
				break;

			default: // middle
				top = (height - lineHeight * lineCount) / 2;
				top += lineHeight * line;
				buffer.append("; top:").append(top).append("px");
				break;
			}
			buffer.append("; line-height:").append(lineHeight).append("px;\">");
			text.trim();
		} else {
			int top = 0;
			// Justified alignments set no left and take their vertical part from 10 top, 12
			// bottom, 11 middle.
			switch (alignment) {
			case 10: // top
				buffer.append("; top:").append(lineHeight * line).append("px");
				break;

			case 12: // bottom
				top = height - lineHeight * (lineCount - line);
				buffer.append("; top:").append(top).append("px");
				break;

			default: // middle
				top = (height - lineHeight * lineCount) / 2;
				top += lineHeight * line;
				buffer.append("; top:").append(top).append("px");
				break;
			}
			buffer.append("; line-height:").append(lineHeight).append("px;\">");
			// The fit flag is passed as noJustify, so the last line of a paragraph is not widened.
			text = justifyText(text, font, alignment, width, fit);
		}
		// Text is escaped here only when the template asks for it.
		if (text.length() > 0 && lineCount > 0) {
			if (escape == true) {
				text = escapeString(text);
			}
			buffer.append(text);
		}
		closeDiv(buffer, level);
	}

	void writeTextDiv(int level, StringBuffer buffer, String value, Font font,
			DSField field, Rectangle bounds) {
		// A single line at index 0 that is never justified.
		writeTextDiv(level, buffer, value, 0, font, field, true, bounds);
	}

	void appendIndentedText(int level, StringBuffer buffer, String text) {
		// Empty text adds nothing, not even the new line.
		if (text.length() > 0) {
			indent(buffer, level + 1);
			buffer.append(text);
		}
	}

	public Stack publish() throws IOException {
		// The communicator's own resolution is saved and put back on the normal exit and on an
		// IOException.
		int resolution = communicator.getResolution();
		if (this.resolution < 0)
			this.resolution = Unit.getResolution();
		// From here the communicator measures with this exporter's resolution, defaulting to the
		// toolkit value when none was set.
		communicator.setResolution(this.resolution);
		chartCount = 0;
		try {
			// Every call starts with fresh stacks and caches, so nothing from an earlier publish
			// is reused.
			chartJarCopied = false;
			templates = new Vector();
			fileStack = new Stack();
			drilldownfiles = new Stack();
			nodeStack = new Stack();
			pageStack = new Stack();
			valueTable = new Hashtable();
			imageMap = new Hashtable();
			indexStack = new IntStack();
			// Total page count and the first data stream provide the layout for this page.
			numPages = communicator.getPhysicalTotalPageNum();
			dataStream = (DataStream) communicator.getDataStream(0);
			Rectangle printableArea = dataStream.getPrintableArea();
			Rectangle pageArea = null;
			if (noMargin) {
				// Without frames, hyperlink or separator the page starts at the top; otherwise
				// INDEXHEIGHT is reserved above it and added to the height.
				if (!framed && !hyperlink && !separator) {
					printableArea.y = 0;
				} else {
					printableArea.y = INDEXHEIGHT;
					printableArea.height += INDEXHEIGHT;
				}
				printableArea.x = 0;
				pageArea = printableArea;
			} else {
				// With margins the full page area is used, made taller by INDEXHEIGHT when an
				// index strip is shown.
				pageArea = dataStream.getPageArea();
				if (framed || hyperlink || separator) {
					pageArea.height += INDEXHEIGHT;
					printableArea.y += INDEXHEIGHT;
				}
			}
			// The base name is escaped before it is used in any file name.
			baseName = escapeFileName(baseName);
			// Rules go to a .css file written in the communicator's encoding.
			cssOut = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
					new File(path, baseName + ".css")), communicator.getEncoding()));
			// Every div hides overflow unless its own rule says otherwise.
			cssOut.print("div{overflow:hidden;}");
			writeBackLinkStyle(pageArea);
			// Both offset stacks start at the printable origin.
			nodeStack.push(new Offset(printableArea.x, printableArea.y));
			pageStack.push(new Offset(printableArea.x, printableArea.y));
			// The body goes to a .tmp file so the header can be written ahead of it later.
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
					new File(path, baseName + ".tmp")), communicator.getEncoding()));
			// The body opens by closing the style block and the head that writeHeader opens.
			out
					.print("\n\t</style>\n</head>\n<body topmargin=0 leftmargin=0 marginwidth=0 marginheight=0");
			Color background = communicator.getHeaderInfo(0).background;
			if (background != null) {
				out.print(" bgcolor=#" + getColor(background));
			}
			out.print('>');
			// Enumerator over the report's communicators, used by writeField for link targets.
			ce = new CommEnumeration(communicator);
			String name = baseName;
			// Image file names start with this base name.
			fileStack.push(name);
			DSPage current = pageToExport;

			if (hyperlink)
				writeBackLinkDiv(baseName, true);
			// The page is written from the current x with y 0 on a temporary entry, popped
			// afterwards.
			nodeStack.push(new Offset(new Offset(((Offset) nodeStack.peek()).dx, 0), 0, 0));
			writePageObjects(current);
			nodeStack.pop();
			// The origin is replaced by one moved down by the page-area height, so writeFooter
			// places its content below the page.
			nodeStack.push(new Offset((Offset) nodeStack.pop(), 0, pageArea.height));
			writeFooter();
			out.close();
			nodeStack.pop();
			cssOut.close();
			// The page file is the base name plus exp.
			FileOutputStream stream = new FileOutputStream(new File(
					path, baseName + exp));
			out = new PrintWriter(new OutputStreamWriter(stream, communicator.getEncoding()));
			embed = true; // the page holds its styles: writeHeader opens them inline
			title = getTitle(baseName);
			// The header starts the page file, opening head and style.
			writeHeader(title);
			// Flushed before copyFile writes into the same stream, so the header stays ahead of
			// the rules and the body.
			out.flush();
			// The rules land inside the style block, then the body that closes it.
			copyFile(baseName + ".css", stream);
			copyFile(baseName + ".tmp", stream);
			out.close();
		} catch (IOException e) {
			communicator.setResolution(resolution);
			if (out != null)
				out.close();
			if (cssOut != null)
				cssOut.close();
			throw e;
		}
		// The page file is pushed last, after every image and archive path.
		drilldownfiles.push(path + File.separatorChar + baseName + exp);
		communicator.setResolution(resolution);
		return drilldownfiles;
	}

	void writeSubReportObjects(DSSubReport report, int level, int y) {
		// A hidden subreport writes nothing, not even its offset.
		Propertiable invisible = report.getPropertyByName("Invisible");
		boolean hidden = (invisible == null ? false : ((Boolean) invisible.getObject()).booleanValue());
		if (hidden) {
			return; // skip the subreport when it is hidden
		}
		// Children are placed relative to the subreport's position within the current offset.
		nodeStack.push(new Offset((Offset) nodeStack.peek(), report.getX(),
				getY(report, y)));
		int startY = report.getStartYPos();
		if (sectionStack == null)
			sectionStack = new Stack();
		// Sections and groups of this subreport in their original order, used by
		// resolveShapeBounds for attach indexes.
		Vector sections = new Vector();
		sectionStack.push(sections);
		Vector overlays = new Vector();
		Vector shapes = new Vector();
		Vector children = report.getChildren();
		// The children are walked from the end, and inserting at index 0 restores their original
		// order in sections.
		int index = children.size();
		while (--index >= 0) {
			JRObjectResult child = (JRObjectResult) children
					.elementAt(index);
			int type = child.getObjectType();
			for (; type == DSTemplatible.REFERENCE; type = child.getObjectType())
				child = ((DSReference) child).getRefData();
			Propertiable childInvisible = child.getPropertyByName("Invisible");
			boolean childHidden = childInvisible == null ? false
					: ((Boolean) childInvisible.getObject()).booleanValue();
			// Visible sections get their background now, measured against the subreport's start
			// position.
			if (!childHidden) {
				if ((type & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
					writeBackground((DSSection) child, level, 512,
							"section"
									+ ((DSSection) child).getWidth()
									+ 'x'
									+ ((DSSection) child).getHeight()
									+ child.getTemplateIndex()
									+ subReportStyleSuffix(), startY);
					sections.insertElementAt(child, 0);
				} else if (child instanceof DSGroup) {
					sections.insertElementAt(child, 0);
				} else if (type == DSTemplatible.BOX) {
					shapes.addElement(child);
				}
			} else {
				// Hidden sections are still recorded, so attach indexes keep matching the children
				// list.
				if ((type & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
					sections.insertElementAt(child, 0);
				}
			}
		}
		// Box backgrounds come after section backgrounds and before any content.
		for (index = 0; index < shapes.size(); index++) {
			writeShapeBackground((DSShape) shapes.elementAt(index), level, 23);
		}
		index = children.size();
		while (--index >= 0) {
			JRObjectResult child = (JRObjectResult) children
					.elementAt(index);
			int type = child.getObjectType();
			for (; type == DSTemplatible.REFERENCE; type = child.getObjectType())
				child = ((DSReference) child).getRefData();
			Propertiable childInvisible = child.getPropertyByName("Invisible");
			boolean childHidden = childInvisible == null ? false
					: ((Boolean) childInvisible.getObject()).booleanValue();
			if (childHidden)
				continue;
			// Second pass writes section contents and collects shapes to draw on top.
			if ((type & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
				writeSectionObjects((DSSection) child, level, startY);
			} else if ((type & DSTemplatible.SHAPE) == DSTemplatible.SHAPE) {
				overlays.addElement(child);
			}
		}

		// Shapes are drawn last, over the section content.
		for (index = 0; index < overlays.size(); index++) {
			writeShape((DSShape) overlays.elementAt(index), level);
		}
		// The list is cleared and popped so outer shapes resolve against the enclosing report
		// again.
		sections.removeAllElements();
		sectionStack.pop();
		nodeStack.pop();
	}

	String subReportStyleSuffix() {
		// Outside subreports the suffix is empty; inside, it is "sr" and the template index, as in
		// sr2.
		return (indexStack.empty() ? "" : "sr" + indexStack.peek());
	}

	public void setURL(String s) {
		url = s;
	}

	public String getChartValue(DSSection section, String prefix) {
		String value = "";
		// Only group header and footer sections give a value; others give null.
		if (section.getObjectType() != DSTemplatible.GROUP_HEADER_PANEL && section.getObjectType() != DSTemplatible.GROUP_FOOTER_PANEL) {
			return null;
		}
		// A shallower level keeps only the values of the levels above it.
		if (section.groupLevel < lastGroupLevel) {
			int position = -1;
			for (int level = 0; level < section.groupLevel; ++level) {
				position = groupPath.indexOf(7, position + 1);
			}
			groupPath = position > 0 ? groupPath.substring(0, position) : "";
		} else if (section.groupLevel == lastGroupLevel) {
			groupPath = groupPath.substring(0, groupPath.lastIndexOf('\007'));
		}
		String path = null;
		path = (section.groupValue == null ? groupPath + (char) 7 + "NULL"
				: groupPath + (char) 7 + section.groupValue.toString().trim());
		groupPath = path;
		lastGroupLevel = section.groupLevel;
		// The prefix is joined without a separator and the code-7 characters become underscores:
		// prefix rpt with value East at level 1 gives rpt_East.
		return replaceChar(prefix + groupPath, (char) 7, "_");
	}

	void writeChartPlatform(DSChartPlatform platform, int level, int startY,
			Hashtable pageIndexes) {
		Offset offset = (Offset) nodeStack.peek();
		int templateIndex = platform.getTemplateIndex();
		int width = platform.getWidth();
		int height = platform.getHeight();
		// The chart's value format replaces encoding before the data sets are read.
		encoding = (String) platform.getPropertyByName("GroupValueFormat")
				.getObject();
		// The running chart count makes each chart's id unique.
		String id = "chart" + width + 'x' + height + templateIndex + subReportStyleSuffix() + chartCount++;
		Vector vector = (Vector) valueTable.get(id);
		if (vector == null) {
			vector = new Vector();
			StringBuffer style = new StringBuffer(512);
			style.append("\n#").append(id).append('{');
			appendBoxStyle(style, platform);
			style.append("\n}");
			cssOut.print(style.toString());
			valueTable.put(id, vector);
		}
		StringBuffer buffer = new StringBuffer(512);
		// The div is placed from the current offset and the start position given by the caller.
		openDiv(buffer, id, level, platform, offset,
				vector, startY);
		// With applets the chart is written as an applet carrying its settings as params;
		// otherwise as an image with a link map.
		if (chartApplet) {
			indent(buffer, level + 1);
			buffer
					.append("<applet code=\"jet.viewerchart1.appletChart.class\" archive=\"chart.jar\" width=")
					.append(convertUnitToPixel(width)).append(" height=").append(
							convertUnitToPixel(height)).append('>');
			writeDataSetsParam(buffer, platform, level + 2);
			writePlatformParam(buffer, platform, level + 2);
			indent(buffer, level + 2);
			indent(buffer, level + 1);
			buffer.append("</applet>");
			// The chart archive is copied into the output folder once per publish.
			if (!chartJarCopied) {
				chartJarCopied = true;
				copyChartJarToPath();
			}
		} else {
			Rectangle bounds = platform.getBounds();
			// The chart is built from the platform and painted into an image of its bounds.
			JReportChartPlatform chart = new JReportChartPlatform();
			chart.setBounds(bounds);
			chart.setProperty(platform);
			chart.createChildren(platform);
			Object obj = null;
			Image image = HeadlessHelper.createImage(bounds.width, bounds.height);
			chart.paint(image.getGraphics());
			ImageInfo imageinfo = new ImageInfo((String) fileStack.peek() + '_' + id,
					true);
			// The chart image is saved with the format chosen by picFormat.
			imageinfo.type = saveChartImage(imageinfo.getName(), image);
			String imageName = imageinfo.getFileName();
			indent(buffer, level + 1);
			if (!mailMode)
				buffer.append("<img width=").append(bounds.width)
						.append(" height=").append(bounds.height).append(
								" border=0 src=\"").append(imageName).append("\" alt=\"")
						.append(imageName).append("\"");
			else
				buffer.append("<img width=").append(bounds.width)
						.append(" height=").append(bounds.height).append(
								" border=0 src=\"cid:").append(imageName).append(
								".mail@mailer.example\" alt=\"").append(imageName).append(
								"\"");
			// The image name also names its map.
			buffer.append(" usemap=\"#").append(imageName).append("\">");
			indent(buffer, level + 2);
			buffer.append("<MAP name=\"").append(imageName).append("\">");

			String[] areas = null;
			// Key prefix for drilldown lookups, from baseName or the group path.
			String prefix = getChartDrilldownPrefix(platform);
			String hyperLink = (String) platform.getPropertyByName("HyperLink")
					.getObject();
			int index;
			// Without a chart hyperlink, areas exist only when drilldown is on; with a hyperlink
			// the chart's own areas are used.
			if (hyperLink == null || hyperLink.length() == 0) {
				String areaStart = "<AREA href=\"";
				String areaEnd = ".html\" alt=\"";
				if (withDrilldown && pageIndexes != null) {
					areas = chart.toHtml(prefix);
					StringBuffer area = new StringBuffer();
					if (pageIndexes.size() > 0) {
						for (index = 0; index < areas.length; index++) {
							String line = areas[index];
							// Each area's target sits between the area start and ".html\" alt=\"".
							int start = line.indexOf(areaStart);
							if (start == -1)
								continue;
							start += areaStart.length();
							int end = line.indexOf(areaEnd, start);
							if (end == -1)
								continue;
							Integer page = (Integer) pageIndexes
									.get(line.substring(start, end));
							// A target found in the page index table is replaced by url plus its
							// page, dropping ".html": rpt_East.html with page 4 and url p becomes
							// p4.
							if (page != null) {
								// point the area at the drilldown page instead of its own html file
								area.append(line.substring(0, start)).append(
										url).append(page.toString()).append(
										line.substring(end + 5));
								areas[index] = area.toString();
								area.setLength(0);
							}
						}
					}
				}
			} else {
				areas = chart.toHtml(prefix);
			}
			// A null area list writes an empty map.
			for (index = 0; areas != null && index < areas.length; index++) {
				indent(buffer, level + 3);
				buffer.append(areas[index]);
			}
			indent(buffer, level + 2);
			buffer.append("</MAP>");
		}
		closeDiv(buffer, level);
		out.print(buffer.toString());
	}

	/**
	 * Throws the given throwable unchanged, checked or not; declared to return an exception so
	 * callers can write "throw rethrow$(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
