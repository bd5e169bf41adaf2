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

/**
 * <P> This class can be used for exporting individual page to html document.</P>
 */
public class ExportPageToHtml extends ExportToHtml0 {
	int $E1;
	int $F1;
	int $G1;
	int $H1;
	String $I1;
	String url;
	DSPage $J1;
	boolean $K1;
	boolean noMargin;
	public Stack drilldownfiles;
	private String $L1;
	String $M1 = "";
	int $N1 = 0;
	public String encoding = "XXXXXXXXX...";

	private static JRLogger $Sm = (JRLogger) JRLogger.getLogger((ExportPageToHtml.$O1 != null ? ExportPageToHtml.$O1
			: (ExportPageToHtml.$O1 = $mg("jet.report.html.ExportPageToHtml"))).getName());
	private static Class $O1;

	// ****************************************************************************************************
	//
	//  Page objects
	//
	// ****************************************************************************************************

	/**
	 *  Writes a single page.
	 */
	void $qR(DSPage page) {
		Vector shapes = new Vector();
		Vector backshapes = new Vector();

		// reset the column variables
		$E1 = 0;
		Rectangle printableArea = dataStream.getPrintableArea();
		// $F1 starts as the printable height, and a type-517 section resets it to 0.
		$F1 = printableArea.height;

		// pageOffset starts at the current top of xOffsetStack. It is only read here and is never
		// pushed.
		Offset pageOffset = (Offset) xOffsetStack.peek();

		// First render all the Sections and collect the boxes
		for (int i = 0; i < page.size(); i++) {
			JRObjectResult obj = page.getObject(i);
			int type = obj.getObjectType();
			// follow references to the real object
			while (type == 8192) {
				obj = ((DSReference) obj).getRefData();
				type = obj.getObjectType();
			}
			// section types
			if ((type & 0x200) == 512) {
				// Type 514 resets the column variable $E1 and type 517 resets $F1. Neither writes
				// a box.
				if (type == 514) {
					$E1 = 0;
				} else if (type == 517) {
					$F1 = 0;
				} else {
					$41((DSSection) obj, 0, 512
							, new StringBuffer().append("section").append(((DSSection) obj).getWidth()).append('x')
							.append(((DSSection) obj).getHeight()).append(obj.getTemplateIndex()).append($61())
							.toString(), -1, pageOffset);
					// An underlay section does not move pageOffset, so the next section's box
					// starts at the same height and overlaps it.
					if (!((Boolean) ((DSSection) obj).getPropertyByName("Underlay").getObject()
							).booleanValue()) {
						pageOffset = new Offset(pageOffset, 0, ((JRVisiableResult) obj).getHeight());
					}
				}
			} else if (type == 23) {
				backshapes.addElement(obj);
			}
		}
		for (int i = 0; i < backshapes.size(); i++) {
			$I1((DSShape) backshapes.elementAt(i)
					, 0, 23);
		}
		// This second pass writes section contents and groups. Shapes are held back so they come
		// after everything else, and background shapes were already written, so they sit
		// underneath.
		for (int i = 0; i < page.size(); i++) {
			JRObjectResult obj = page.getObject(i);
			int type = obj.getObjectType();

			while (type == 8192) {
				obj = ((DSReference) obj).getRefData();
				type = obj.getObjectType();
			}

			if ((type & 0x200) == 512) {
				$sR((DSSection) obj, 0, 0);
			} else if (type == 44) {
				$01((DSGroup) obj, 0);
			} else if ((type & 0x10) == 16) {
				// Shapes are written last so that they are on top of the other objects.
				shapes.addElement(obj);
			}
		}

		// Now write all of the shapes
		for (int i = 0; i < shapes.size(); i++) {
			$M1((DSShape) shapes.elementAt(i), 0);
		}

		// Draw the evaluation objects
		if (dataStream.ie() == 1) {
			writeEvaluation(0, printableArea, 0);
			writeEvaluation(0, printableArea, 1);
			writeEvaluation(0, printableArea, 2);
		}
	}

	/**
	 * Writes a bordered box covering the given region. Nothing is written
	 * when region is null.
	 */
	void $E1(Rectangle region, int level, boolean compact) {
		int j = 1;
		if (region != null) {
			int x = region.x;
			int y = region.y;
			int w = region.width;
			int h = region.height;

			String className = new StringBuffer().append("box").append(x).append('x').append(region.width
					).append('x').append(region.height).toString();
			Vector boxClassStyle = (Vector) classStyles.get(className);

			// The style rule is printed once per class name and remembered in classStyles. The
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

				if (compact) {
					// For a compact box of width 1, only the top and left borders are drawn. Any
					// other width draws just the top border.
					boolean drawTop = (region.width == 1) ? true : false;
					if (drawTop) {
						sb.append("\n\tborder-width:1px 0px 0px 1px;" +
								"\n\tfont-size:0px;");
					} else {
						sb.append("\n\tborder-width:1px 0px 0px 0px;");
					}
				} else {
					sb.append("\n\tborder-width:1px;");
				}

				sb.append("\n}");

				styleWriter.print(sb.toString());
				classStyles.put(className, boxClassStyle);
			}
			StringBuffer sb = new StringBuffer(128);
			indent(sb, level);
			sb.append("<div id=").append(className).append(" style=\"left:").append(
					x).append("px; top:").append(y).append("px;");
			sb.append("\">");
			$cq(sb, level);
			bodyWriter.print(sb.toString());
		}
	}

	/**
	 * Writes a bordered box covering the given region, filled with the
	 * given background color.
	 */
	void $E1(Rectangle region, int level, Color backgroundColor) {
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
		sb.append("\n\tbackground-color:#").append(getColor(backgroundColor)).append(";\n}");

		// Unlike the other overload, this rule is printed on every call without checking
		// classStyles.
		styleWriter.print(sb.toString());

		// Define Tag
		sb = new StringBuffer(128);
		indent(sb, level);
		sb.append("<div id=").append(className).append(" style=\"left:").append(
				x).append("px; top:").append(y).append("px;");
		sb.append("\">");
		$cq(sb, level);
		bodyWriter.print(sb.toString());
	}


	/**
	 * Appends a border-width declaration when any of the borders is set.
	 * The borders are given as top, left, bottom, right.
	 */
	void $F1(StringBuffer sb, String spc, int[] borders, int unit) {
		int l;

		// Nothing is appended when all four borders are zero, so the class keeps whatever border
		// width it already has.
		if ((borders[0] != 0)
				|| (borders[2] != 0)
				|| (borders[1] != 0)
				|| (borders[3] != 0)
				) {
			l = convertUnitToPixel(unit);
			// The borders arrive as top, left, bottom, right, but CSS wants top, right, bottom,
			// left, so indexes 0, 3, 2, 1 are written in that order. Every set border gets the
			// same width. For example, borders {1,0,1,0} with a converted width of 2 give
			// "border-width:2px 0px 2px 0px;".
			sb.append(spc).append("border-width:").append((borders[0] != 0) ? l : 0).append(
					"px ").append((borders[3] != 0) ? l : 0).append(
					"px ").append((borders[2] != 0) ? l : 0).append("px ").append(
					(borders[1] != 0) ? l : 0).append("px;");
		}
	}

	void writeEvaluation(int type, Rectangle region, int timing) {
		EvaluationTool.writeEvaluationForHtml(
				type,
				region,
				timing,
				evaluations,
				classStyles,
				offsetStack,
				bodyWriter,
				styleWriter,
				ExportToHtml0.evaluationMode);

	}

	void $sR(DSSection section, int level, int index) {
		// Push offset ontop of the stack
		offsetStack.push(new Offset((Offset) offsetStack.peek(), section.getX(), ((Offset) xOffsetStack.peek()).dy));
		boolean underlay = false;

		// get Underlay data
		Propertiable prop = section.getPropertyByName("Underlay");
		if (prop != null) {
			underlay = ((Boolean) prop.getObject()).booleanValue();
		}

		if (!underlay) {
			xOffsetStack.push(new Offset((Offset) xOffsetStack.peek(), section.getX(), section.getHeight()));
		}
		// Write the children of this section if any.
		int startyPos = section.getStartYPos();
		level++;
		Vector objects = section.getChildren();
		int numObjects = objects.size();

		// The children are written in reverse order.
		for (int i = --numObjects; i >= 0; i--) {
			JRObjectResult childObj = (JRObjectResult) objects.elementAt(i);
			int type = childObj.getObjectType();
			while (type == 8192) {
				childObj = ((DSReference) childObj).getRefData();
				type = childObj.getObjectType();
			}

			Propertiable prop1 = childObj.getPropertyByName("Invisible");
			boolean invisible = false;
			// A missing "Invisible" property counts as visible.
			if (prop1 == null) {
				invisible = false;
			} else {
				invisible = ((Boolean) prop1.getObject()).booleanValue();
			}

			if (!invisible) {
				// Fields
				if ((type & 0x20) == 32) {
					switch (type) {
						// Subreports
						case 33:
						case 37:
							// Push template on top of stack
							DSTemplatible templ = childObj.getTemplate();
							// Each distinct template is added to templates only once. Its index is
							// kept on templateIndexStack while the subreport is written and popped
							// afterwards, so nested writers see the subreport's template.
							int tidx = templates.indexOf(templ);
							if (tidx == -1) {
								templates.addElement(templ);
								tidx = templates.indexOf(templ);
							}
							templateIndexStack.push(tidx);

							// Write the starting element
							$41(((DSSubReport) childObj)
									, 0
									, 33
									, new StringBuffer().append("subreport").append(((DSSubReport) childObj).getWidth()).append('x').append(((DSSubReport) childObj).getHeight()).append(childObj.getTemplateIndex()).append($61()).toString()
									, 0
									);
							// Write the subreport field
							$vR((DSSubReport) childObj, level, startyPos);

							// Remove the template from the stack
							templateIndexStack.pop();
							break;
						// CrossTab
						case 34:
							$yR((DSCrossTab) childObj, level, startyPos);
							break;
						case 36:
							$wR((DSTextObj) childObj, level, startyPos);
							break;
					}

				} // Charts
				else if ((type & 0x40) == 64) {
					if (type == 71) {
						$71((DSChartPlatform) childObj, level, startyPos, chartStyles);
					}
				} // Pictures
				else if ((type & 0x80) == 128) {
					if (type == 128) {
						$T1((DSPicture) childObj, level, startyPos);

					} else if (type == 129) {
						$RR((DSPicture) childObj, level, startyPos);
					}
				} // Map
				else if ((type & 0x28) == 40) {
					$11((DSMap) childObj, level, startyPos);
				} // DSFields
				else if ((type & 0x100) == 256) {
					$pR((DSField) childObj, level, startyPos);
				} // Udo
				else if (type == 4096) {
					$uR((JRVisiableResult) childObj, level, startyPos);
				}
			}
		} // end for

		// Pop the stack offset
		offsetStack.pop();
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
	Point $G1(JRVisiableResult result) {
		Containable parent = result.getParent();
		int x = result.getX();
		int y = getY(result, (parent instanceof JRVisiableResult) ? ((JRVisiableResult) parent).getStartYPos() : 0);
		// Each ancestor up to the DSPage must be a JRVisiableResult or the cast fails. Each
		// level's y is measured against its own parent's start Y position, and x and y are summed
		// on the way up.
		while (!(parent instanceof DSPage)) {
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
	void $H1(JRVisiableResult result, Hashtable colorTables, int level,
			int left, int top, int right, int bottom, Propertiable pp) {
		// Draw the right shadow part of drawn component
		int x = left + PainterConstants.DEFAULT_SHADOW_WIDTH;
		int y = top + PainterConstants.DEFAULT_SHADOW_WIDTH;
		int w = right - PainterConstants.DEFAULT_SHADOW_WIDTH;
		int h = bottom - PainterConstants.DEFAULT_SHADOW_WIDTH;
		int hspace = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
		int vspace = hspace;

		String clsNme = new StringBuffer().append("shadow").append(result.getWidth()).append('x').append(result.getHeight()
				).append(result.getTemplateIndex()).append($61()).toString();
		Vector clsArray = (Vector) classStyles.get(clsNme);

		if (clsArray == null) {
			clsArray = new Vector();
			StringBuffer sb = new StringBuffer(128);
			sb.append("\n#").append(clsNme).append('{').append("\n\tposition:absolute;" +
					"\n\twidth:").append(convertUnitToPixel(w)).append("px;" + "\n\theight:").
					append(convertUnitToPixel(h)).append("px;" + "\n\tmargin:0px 0px 0px 0px;" +
							"\n\tpadding:0px 0px 0px 0px;");

			sb.append("\n\tborder-style:solid;");
			sb.append("\n\tfont-size:0px;");
			if (!pp.isChangeByOther()) {
				// Only the right and bottom borders are drawn, giving the shadow edge.
				sb.append("\n\tborder-width:0px ").append(hspace).append("px ").append(
						vspace).append("px 0px;");
			}
			$K1(sb, clsArray, colorTables, "ShadowColor");
			sb.append("\n}");
			styleWriter.print(sb.toString());
			classStyles.put(clsNme, clsArray);
		}

		StringBuffer sb = new StringBuffer(128);
		indent(sb, level);
		sb.append("<div id=").append(clsNme).append(" style=\"left:").append(
				convertUnitToPixel(x)).append("px; top:").append(convertUnitToPixel(y)).append(
				"px;");
		// When the property is changed by another object, the border width goes into the inline
		// style instead. This is because the class rule is shared by every shadow with the same
		// size and template.
		if (pp.isChangeByOther()) {
			sb.append(" border-width:0px ").append(hspace).append("px ").append(
					vspace).append("px 0px;");
		}
		style(sb, result, clsArray);
		sb.append("\">");
		$cq(sb, level);
		bodyWriter.print(sb.toString());
	}



	// ****************************************************************************************************
	//
	//  Writing user-defined objects
	//
	// ****************************************************************************************************

	/**
	 * Writes a user-defined object, either as its own HTML or as a rendered image.
	 */
	void $uR(JRVisiableResult result, int level, int startY) {
		String stlNme, iTg;
		ImageInfo imgInfo;
		JRObjectRender udo;
		boolean enableHyperlink = true;
		String alt = null;

		if (result.getPropertyByName("EnableHyperlinkOnHTML") != null) {
			enableHyperlink = ((Boolean) result.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
		}

		Offset offset = (Offset) offsetStack.peek();
		short templateIndex = result.getTemplateIndex();

		stlNme = new StringBuffer().append("udo").append(result.getWidth()).append('x').append(
				result.getHeight()).append(templateIndex).append($61()).toString();
		Vector clsArray = (Vector) classStyles.get(stlNme);

		if (clsArray == null) {
			clsArray = new Vector();
			StringBuffer sb = new StringBuffer(512);
			sb.append("\n#").append(stlNme).append('{');
			$21(sb, result);
			sb.append("\n}");
			styleWriter.print(sb.toString());
			classStyles.put(stlNme, clsArray);
		}

		StringBuffer sb = new StringBuffer(512);
		boolean bHtmlGeneratable = false;
		bHtmlGeneratable = (result instanceof HtmlGeneratable);
		String sHTMLString = null;
		// If the object can produce its own HTML and toHTML returns non-null, that HTML is written
		// and no image is rendered.
		if (bHtmlGeneratable) {
			sHTMLString = ((HtmlGeneratable) result).toHTML();
			if (sHTMLString != null) {
				$N1(sb, stlNme, ((HtmlGeneratable) result).getStyle(), level, result, offset, clsArray, startY);
				indent(sb, level + 1);
				sb.append(sHTMLString);
			}
		}
		if (sHTMLString == null) {
			$N1(sb, stlNme, level, result, offset, clsArray, startY);
			imgInfo = (ImageInfo) imageInfos.get(stlNme);

			indent(sb, level + 1);

			// Render the object into an image
			String[] hyperLinks = null;
			Rectangle[] hyperLinkRects = null;
			try {
				Class clz = DynamicClassManager.getInstance().getClass((String) result.getPropertyByName("UDORenderName").getObject());

				udo = (JRObjectRender) clz.newInstance();
				if (udo != null) {
					udo.setProperty(result);
					Rectangle parentBounds = result.getBounds();
					((Component) udo).setBounds(parentBounds);
					Image img = HeadlessHelper.createImage(parentBounds.width, parentBounds.height);
					Graphics g = img.getGraphics();
					g.setColor(Color.white);
					g.drawRect(0, 0, parentBounds.width, parentBounds.height);
					try {
						g.setClip(0, 0, parentBounds.width, parentBounds.height);
						((Component) udo).paint(g);
					} finally {
						g.dispose();
					}
					waitImage(img);

					// The image is saved only the first time a style name is seen. Later objects
					// with the same size, template and suffix reuse the same image source.
					if (imgInfo == null) {
						imgInfo = new ImageInfo(new StringBuffer().append((String) nameStack.peek()).append("_udo_").append(templateIndex).append(
								'_').append($61()).append('_').toString(), true);
						imageInfos.put(stlNme, imgInfo);
						imgInfo.type = $1R(imgInfo.getName(), img);
					}
					if (bHtmlGeneratable) {
						hyperLinkRects = ((HtmlGeneratable) result).getHyperLinkAreas();
						// When hyperlinks are disabled, hyperLinks stays null and no image map is
						// written.
						hyperLinks = enableHyperlink ? ((HtmlGeneratable) result).getHyperLinks() : null;
					}
				}
			} catch (ClassNotFoundException ex) {
				if($Sm.isErrorEnabled()){
					$Sm.error("", ex);
				}
			} catch (InstantiationException ex) {
				if($Sm.isErrorEnabled()){
					$Sm.error("", ex);
				}
			} catch (IllegalAccessException ex) {
				if($Sm.isErrorEnabled()){
					$Sm.error("", ex);
				}
			}

			iTg = imgInfo.getSrc();

			//Find Alt
			if (result.getPropertyByName("Alt") != null) {
				if (result.getPropertyByName("Alt").getObject() != null) {
					alt = (String) result.getPropertyByName("Alt").getObject();
				}
			}
			// In mail mode the image is referenced by a content id, so it can travel as a mail
			// part instead of a file path.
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
				String mapName = new StringBuffer().append(imgInfo.getMapName()).append("_map").append(result.hashCode()).append(
						"\"").toString();
				sb.append(" usemap=\"#").append(mapName).append('>');

				indent(sb, level + 1);
				sb.append("<map name=\"").append(mapName).append('>');
				// The loop stops at the shorter of the two arrays, and entries with an empty link
				// are skipped.
				for (int i = 0; (i < hyperLinkRects.length) && (i < hyperLinks.length); i++) {
					if ((hyperLinks[i] == null) || (hyperLinks[i].length() == 0))
						continue;
					// When there is no alt text, the first non-empty link becomes the alt. It is
					// then kept for every later area.
					if ((alt == null) || (alt.length() == 0)) {
						alt = hyperLinks[i];
					}
					indent(sb, level + 2);
					// Area coordinates are inclusive corners, so a rectangle at x 10 with width 5
					// ends at 14.
					sb.append("<area href=\"").append(encodeAttributeText(hyperLinks[i])).append("\" alt=\"").append(encodeAttributeText(alt)).append(
							"\" shape=\"rect\" coords=\"").append(hyperLinkRects[i].x).append(',').append(hyperLinkRects[i].y).append(
							',').append(hyperLinkRects[i].x + hyperLinkRects[i].width - 1).append(',').append(
							hyperLinkRects[i].y + hyperLinkRects[i].height - 1).append("\" target=\"_").append(
							encodeAttributeText(String.valueOf(result.getPropertyByName("target").getObject()))).append("\">");
				}

				indent(sb, level + 1);
				sb.append("</map>");
			} else {
				sb.append('>');
			}
		}
		$cq(sb, level);
		bodyWriter.print(sb.toString());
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

	void indent(StringBuffer sb, int level) {
		sb.append('\n');

		int i;

		// The indent is one newline followed by level tabs. A level of zero or less gives only the
		// newline.
		for (i = level; --i >= 0;) {
			sb.append('\t');
		}
	}

	// ****************************************************************************************************
	//
	//  Virtual members (Shapes)
	//
	// ****************************************************************************************************

	void $I1(DSShape obj, int level, int type) {
		DSShape box;

		box = obj;

		// Only shapes that have a Background value are written. Nothing is written when $J1 gives
		// no region.
		if (box.getPropertyByName("Background").getObject() != null) {
			StringBuffer sb;
			String clsName;
			Vector clsStyle;

			Rectangle region = $J1(box);

			if (region == null) {
				return;
			}

			clsName = new StringBuffer().append("boxbg").append(region.width).append('x').append(region.height).append(
					box.getTemplateIndex()).append($61()).toString();
			clsStyle = (Vector) classStyles.get(clsName);

			if (clsStyle == null) {
				clsStyle = new Vector();
				sb = new StringBuffer(128);
				sb.append("\n#").append(clsName).append('{').append("\n\tposition:absolute;" +
						"\n\twidth:").append(convertUnitToPixel(region.width)).append("px;" +
						"\n\theight:").append(convertUnitToPixel(region.height)).
						append("px;" + "\n\tmargin:0px 0px 0px 0px;" +
								"\n\tpadding:0px 0px 0px 0px;").append(
								"\nfont-size:0px;");
				$31(sb, clsStyle, box.getTemplate().getProperties());
				sb.append("\n}");

				styleWriter.print(sb.toString());
				classStyles.put(clsName, clsStyle);
			}

			// The offset is zero, so the box is placed exactly at the region returned by $J1.
			Offset offset = new Offset(0, 0);

			sb = new StringBuffer(128);
			indent(sb, level);
			sb.append("<div id=").append(clsName).append(" style=\"left:").append(
					convertUnitToPixel(region.x + offset.dx)).append("px; top:").append(
					convertUnitToPixel(region.y + offset.dy)).append("px;");
			style(sb, box, clsStyle);
			sb.append("\">");
			$cq(sb, level);
			bodyWriter.print(sb.toString());
		}
	}

	public void setPageNum(int page)
	{
		// The page number is kept in $H1.
		$H1 = page;
	}

}
