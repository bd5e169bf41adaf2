package jet.report.html;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.IntStack;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.connect.DbValue;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.thinviewer.JReportChartPlatform;
import jet.util.HeadlessHelper;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.TextBreaker;

public class ExportPageToHtml extends ExportToHtml0 {
	// counter that keeps the chart style ids unique
	int $G1;
	String $I1;
	String url;
	DSPage $J1;
	boolean $K1;
	// group value path of the last chart section, parts separated by '\u0007'
	String $M1 = "";
	// group level of the last chart section
	int $N1 = 0;
	public String encoding = "XXXXXXXXX...";
	public Stack drilldownfiles;
	boolean noMargin;
	private String $L1;
	private static Class $O1;

	void $31(StringBuffer buffer, Vector changed, Hashtable properties) {
		Propertiable background = (Propertiable) properties.get("Background");
		if (background != null) {
			if (!background.isChangeByOther()) {
				$bq(buffer, "\n\t", "background-color", (Color) background.getObject());
			} else {
				changed.addElement("Background");
			}
		}
	}

	public ExportPageToHtml(Communicator communicator, DSPage dsPage, String dir,
			String fileName, boolean option, boolean indexed, boolean drilldown) {
		super(communicator, dir, fileName, option, indexed);
		$J1 = dsPage;
		$r2 = indexed;
		$K1 = drilldown;
	}

	public ExportPageToHtml(Communicator communicator, DSPage dsPage, String dir,
			String fileName, boolean option, boolean indexed, boolean drilldown, boolean noMargin) {
		super(communicator, dir, fileName, option, indexed);
		$J1 = dsPage;
		$r2 = indexed;
		$K1 = drilldown;
		this.noMargin = noMargin;
	}

	public ExportPageToHtml(Communicator communicator, String dir, String fileName,
			boolean option, boolean indexed) {
		super(communicator, dir, fileName, option, indexed);
	}

	public ExportPageToHtml(Communicator communicator, String dir, String fileName,
			boolean option, boolean indexed, boolean forMail) {
		super(communicator, dir, fileName, option, indexed);
		$T2 = forMail;
	}

	public ExportPageToHtml(Communicator communicator, String dir, String fileName,
			boolean option, boolean indexed, String htmlName) {
		super(communicator, dir, fileName, option, indexed);
		$I1 = htmlName;
	}

	public void setExp(String s) {
		exp = s;
	}

	void $41(JRVisiableResult result, int level, int type,
			String id, int startY) {
		Offset offset = (Offset) $xk.peek();
		$41(result, level, type, id, startY, offset);
	}

	void $41(JRVisiableResult result, int level, int type,
			String id, int startY, Offset offset) {
		Hashtable properties = result.getTemplate().getProperties();
		Propertiable invisible = result.getPropertyByName("Invisible");
		boolean hidden = (invisible == null ? false : ((Boolean) invisible.getObject()).booleanValue());
		if (hidden) {
			return; // if this result is not visible
		}
		Color color = null;
		String bottomLine = "";
		Propertiable propertiable = (Propertiable) properties.get("ShowBottomLine");
		if (propertiable != null)
			bottomLine = ((Propertiable) properties.get("ShowBottomLine")).getObject()
					.toString();
		if (((Propertiable) properties.get("Background") != null))
			color = (Color) result.getPropertyByName("Background")
					.getObject();
		if (color != null) { // draw the background
			int width = result.getWidth();
			int height = result.getHeight();
			propertiable = (Propertiable) properties.get("Shadow");
			boolean shadow = (propertiable != null ? ((Boolean) result
					.getPropertyByName("Shadow").getObject()).booleanValue()
					: false);
			if (shadow) {
				width -= PainterConstants.DEFAULT_SHADOW_WIDTH;
				height -= PainterConstants.DEFAULT_SHADOW_WIDTH;
			}
			Vector vector = (Vector) $F2.get(id);
			if (vector == null) {
				vector = new Vector();
				StringBuffer style = new StringBuffer(128);
				style.append("\n#").append(id).append(
						"{\n\tposition:absolute;");
				if (propertiable == null || (!propertiable.isChangeByOther())) {
					style.append("\n\twidth:")
							.append(convertUnitToPixel(width)).append(
									"px;\n\theight:").append(
									convertUnitToPixel(height) + 1).append(
									"px;\n\tmargin:0px 0px 0px 0px;"
											+ "\n\tpadding:0px 0px 0px 0px"
											+ ";\n\tfont-size:0px;");
				}
				$31(style, vector, properties);
				if (bottomLine.equals("true")) {
					style
							.append("\n\tborder-width:0px 0px 1px 0px;\n\tborder-color:#000000;"
									+ "\n\tborder-style:solid;");
				}
				style.append("\n}");
				$L2.print(style.toString());
				$F2.put(id, vector);
			}
			StringBuffer buffer = new StringBuffer(128);
			$N1(buffer, id, level, result, offset,
					vector, startY);
			if (propertiable != null && propertiable.isChangeByOther()) {
				buffer.append("\n\twidth:")
						.append(convertUnitToPixel(width)).append("px;\n\theight:")
						.append(convertUnitToPixel(height))
						.append("px;\n\tmargin:0px 0px 0px 0px;"
								+ "\n\tpadding:0px 0px 0px 0px;"
								+ "\n\tfont-size:0px;");
			}
			$cq(buffer, level);
			$K2.print(buffer.toString());
		}
	}

	private int[] sort(Object[] x, int shunxu) {
		int sordata[] = null;
		if (x != null) {
			boolean blnSwapOccurred = true;
			int len = 0;
			int i = 0; // index
			len = x.length;
			sordata = (int[]) new int[len]; // 存放经过排序后的sordata的下标
			for (i = 0; i < len; i++)
				sordata[i] = i;
			if (shunxu == 0)
				return sordata;
			while (blnSwapOccurred) {
				blnSwapOccurred = false;
				for (i = 0; i < len - 1; i++) {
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

	void $51(int level, StringBuffer buffer, String value, int line,
			Font font, DSField field, boolean fit, Rectangle bounds) {
		int lineCount = 1;
		int endLine = field.getEndLine();
		int startLine = field.getStartLine();
		if (endLine >= startLine && endLine >= 0)
			lineCount += endLine - startLine;
		else
			lineCount = 0;
		indent(buffer, level + 1);
		PropertySetable template = field.getTemplate();
		int alignment = ((Integer) (template.getPropertyByName("Alignment"))
				.getObject()).intValue();
		boolean escape = ((Boolean) (template
				.getPropertyByName("TransWhileToHtml")).getObject())
				.booleanValue();
		buffer.append("<div style= ");
		buffer.append("\"position:absolute");
		int width = Unit.convertUnitToPixel(bounds.width, $Xj);
		int height = Unit.convertUnitToPixel(bounds.height, $Xj);
		String text = Painter.adjustString(value);
		int textWidth = (int) TextBreaker.stringWidth(text, font, font.getSize(), false);
		int lineHeight = TextBreaker.stringHeight(text, font, false);
		if (alignment > 12 || alignment < 0)
			alignment = 4;
		if (alignment < 10) {
			// horizontal: right, left, center; vertical: top, middle, bottom
			byte horizontal = (byte) (alignment % 3);
			byte vertical = (byte) ((alignment - 1) / 3);
			switch (horizontal) {
			default:
				buffer.append("; left:0px");
				break;

			case 0:// right
				buffer.append("; left:").append(width - textWidth).append("px");
				break;

			case 2: // center
				buffer.append("; left:").append(width / 2 - textWidth / 2).append(
						"px");
				break;
			}
			int top = 0;
			switch (vertical) {
			case 0: // top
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
			text = $X1(text, font, alignment, width, fit);
		}
		if (text.length() > 0 && lineCount > 0) {
			if (escape == true) {
				text = escapeString(text);
			}
			buffer.append(text);
		}
		$cq(buffer, level);
	}

	void $51(int level, StringBuffer buffer, String value, Font font,
			DSField field, Rectangle bounds) {
		$51(level, buffer, value, 0, font, field, true, bounds);
	}

	void $p1(int level, StringBuffer buffer, String text) {
		if (text.length() > 0) {
			indent(buffer, level + 1);
			buffer.append(text);
		}
	}

	public Stack publish() throws IOException {
		int resolution = $xR.getResolution();
		if ($Xj < 0)
			$Xj = Unit.getResolution();
		$xR.setResolution($Xj);
		$G1 = 0;
		try {
			$s2 = false;
			$A2 = new Vector();
			$B2 = new Stack();
			drilldownfiles = new Stack();
			$xk = new Stack();
			$D2 = new Stack();
			$F2 = new Hashtable();
			$G2 = new Hashtable();
			$M2 = new IntStack();
			$v2 = $xR.getPhysicalTotalPageNum();
			dataStream = (DataStream) $xR.getDataStream(0);
			Rectangle printableArea = dataStream.getPrintableArea();
			Rectangle pageArea = null;
			if (noMargin) {
				if (!$r2 && !hyperlink && !$t2) {
					printableArea.y = 0;
				} else {
					printableArea.y = INDEXHEIGHT;
					printableArea.height += INDEXHEIGHT;
				}
				printableArea.x = 0;
				pageArea = printableArea;
			} else {
				pageArea = dataStream.getPageArea();
				if ($r2 || hyperlink || $t2) {
					pageArea.height += INDEXHEIGHT;
					printableArea.y += INDEXHEIGHT;
				}
			}
			$vR = escapeFileName($vR);
			$L2 = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
					new File(path, $vR + ".css")), $xR.getEncoding()));
			$L2.print("div{overflow:hidden;}");
			$L1(pageArea);
			$xk.push(new Offset(printableArea.x, printableArea.y));
			$D2.push(new Offset(printableArea.x, printableArea.y));
			$K2 = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
					new File(path, $vR + ".tmp")), $xR.getEncoding()));
			$K2
					.print("\n\t</style>\n</head>\n<body topmargin=0 leftmargin=0 marginwidth=0 marginheight=0");
			Color background = $xR.getHeaderInfo(0).background;
			if (background != null) {
				$K2.print(" bgcolor=#" + getColor(background));
			}
			$K2.print('>');
			ce = new CommEnumeration($xR);
			String name = $vR;
			$B2.push(name);
			DSPage current = $J1;

			if (hyperlink)
				$W1($vR, true);
			$xk.push(new Offset(new Offset(((Offset) $xk.peek()).dx, 0), 0, 0));
			$qR(current);
			$xk.pop();
			$xk.push(new Offset((Offset) $xk.pop(), 0, pageArea.height));
			$k2();
			$K2.close();
			$xk.pop();
			$L2.close();
			FileOutputStream stream = new FileOutputStream(new File(
					path, $vR + exp));
			$K2 = new PrintWriter(new OutputStreamWriter(stream, $xR.getEncoding()));
			$Nr = getTitle($vR);
			$z2($Nr);
			$K2.flush();
			$w2($vR + ".css", stream);
			$w2($vR + ".tmp", stream);
			$K2.close();
		} catch (IOException e) {
			$xR.setResolution(resolution);
			if ($K2 != null)
				$K2.close();
			if ($L2 != null)
				$L2.close();
			throw e;
		}
		drilldownfiles.push(path + File.separatorChar + $vR + exp);
		$xR.setResolution(resolution);
		return drilldownfiles;
	}

	void $vR(DSSubReport report, int level, int y) {
		Propertiable invisible = report.getPropertyByName("Invisible");
		boolean hidden = (invisible == null ? true : ((Boolean) invisible.getObject()).booleanValue());
		if (hidden) {
			return; // skip the subreport when it is hidden or has no Invisible property
		}
		$xk.push(new Offset((Offset) $xk.peek(), report.getX(),
				getY(report, y)));
		int startY = report.getStartYPos();
		if ($C2 == null)
			$C2 = new Stack();
		Vector sections = new Vector();
		$C2.push(sections);
		Vector overlays = new Vector();
		Vector shapes = new Vector();
		Vector children = report.getChildren();
		int index = children.size();
		while (--index >= 0) {
			JRObjectResult child = (JRObjectResult) children
					.elementAt(index);
			int type = child.getObjectType();
			for (; type == 8192; type = child.getObjectType())
				child = ((DSReference) child).getRefData();
			Propertiable childInvisible = child.getPropertyByName("Invisible");
			boolean childHidden = childInvisible == null ? false
					: ((Boolean) childInvisible.getObject()).booleanValue();
			if (!childHidden) {
				if ((type & 0x200) == 512) {
					$41((DSSection) child, level, 512,
							"section"
									+ ((DSSection) child).getWidth()
									+ 'x'
									+ ((DSSection) child).getHeight()
									+ child.getTemplateIndex()
									+ $61(), startY);
					sections.insertElementAt(child, 0);
				} else if (child instanceof DSGroup) {
					sections.insertElementAt(child, 0);
				} else if (type == 23) {
					shapes.addElement(child);
				}
			} else {
				if ((type & 0x200) == 512) {
					sections.insertElementAt(child, 0);
				}
			}
		}
		for (index = 0; index < shapes.size(); index++) {
			$I1((DSShape) shapes.elementAt(index), level, 23);
		}
		index = children.size();
		while (--index >= 0) {
			JRObjectResult child = (JRObjectResult) children
					.elementAt(index);
			int type = child.getObjectType();
			for (; type == 8192; type = child.getObjectType())
				child = ((DSReference) child).getRefData();
			Propertiable childInvisible = child.getPropertyByName("Invisible");
			boolean childHidden = childInvisible == null ? false
					: ((Boolean) childInvisible.getObject()).booleanValue();
			if (childHidden)
				continue;
			if ((type & 0x200) == 512) {
				$sR((DSSection) child, level, startY);
			} else if ((type & 0x10) == 16) {
				overlays.addElement(child);
			}
		}

		for (index = 0; index < overlays.size(); index++) {
			$M1((DSShape) overlays.elementAt(index), level);
		}
		sections.removeAllElements();
		$C2.pop();
		$xk.pop();
	}

	String $61() {
		return ($M2.empty() ? "" : "sr" + $M2.peek());
	}

	public void setURL(String s) {
		url = s;
	}

	public String getChartValue(DSSection section, String prefix) {
		String value = "";
		if (section.getObjectType() != 515 && section.getObjectType() != 518) {
			return null;
		}
		if (section.groupLevel < $N1) {
			int position = -1;
			for (int level = 0; level < section.groupLevel; ++level) {
				position = $M1.indexOf(7, position + 1);
			}
			$M1 = position > 0 ? $M1.substring(0, position) : "";
		} else if (section.groupLevel == $N1) {
			$M1 = $M1.substring(0, $M1.lastIndexOf('\007'));
		}
		String path = null;
		path = (section.groupValue == null ? $M1 + (char) 7 + "NULL"
				: $M1 + (char) 7 + section.groupValue.toString().trim());
		$M1 = path;
		$N1 = section.groupLevel;
		return $v2(prefix + $M1, (char) 7, "_");
	}

	void $71(DSChartPlatform platform, int level, int startY,
			Hashtable pageIndexes) {
		Offset offset = (Offset) $xk.peek();
		int templateIndex = platform.getTemplateIndex();
		int width = platform.getWidth();
		int height = platform.getHeight();
		encoding = (String) platform.getPropertyByName("GroupValueFormat")
				.getObject();
		String id = "chart" + width + 'x' + height + templateIndex + $61() + $G1++;
		Vector vector = (Vector) $F2.get(id);
		if (vector == null) {
			vector = new Vector();
			StringBuffer style = new StringBuffer(512);
			style.append("\n#").append(id).append('{');
			$21(style, platform);
			style.append("\n}");
			$L2.print(style.toString());
			$F2.put(id, vector);
		}
		StringBuffer buffer = new StringBuffer(512);
		$N1(buffer, id, level, platform, offset,
				vector, startY);
		if ($l1) {
			indent(buffer, level + 1);
			buffer
					.append("<applet code=\"jet.viewerchart1.appletChart.class\" archive=\"chart.jar\" width=")
					.append(convertUnitToPixel(width)).append(" height=").append(
							convertUnitToPixel(height)).append('>');
			$P1(buffer, platform, level + 2);
			$Z1(buffer, platform, level + 2);
			indent(buffer, level + 2);
			indent(buffer, level + 1);
			buffer.append("</applet>");
			if (!$s2) {
				$s2 = true;
				$O1();
			}
		} else {
			Rectangle bounds = platform.getBounds();
			JReportChartPlatform chart = new JReportChartPlatform();
			chart.setBounds(bounds);
			chart.setProperty(platform);
			chart.createChildren(platform);
			Object obj = null;
			Image image = HeadlessHelper.createImage(bounds.width, bounds.height);
			chart.paint(image.getGraphics());
			ImageInfo imageinfo = new ImageInfo((String) $B2.peek() + '_' + id,
					true);
			imageinfo.type = $Q1(imageinfo.$12(), image);
			String imageName = imageinfo.$22();
			indent(buffer, level + 1);
			if (!$T2)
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
			buffer.append(" usemap=\"#").append(imageName).append("\">");
			indent(buffer, level + 2);
			buffer.append("<MAP name=\"").append(imageName).append("\">");

			String[] areas = null;
			String prefix = getChartDrilldownPrefix(platform);
			String hyperLink = platform.getPropertyByName("HyperLink")
					.getObject().toString();
			int index;
			if (hyperLink == null || hyperLink.length() == 0) {
				String areaStart = "<AREA href=\"";
				String areaEnd = ".html\" alt=\"";
				if ($K1 && pageIndexes != null) {
					areas = chart.toHtml(prefix);
					StringBuffer area = new StringBuffer();
					if (pageIndexes.size() > 0) {
						for (index = 0; index < areas.length; index++) {
							String line = areas[index];
							int start = line.indexOf(areaStart);
							if (start == -1)
								continue;
							start += areaStart.length();
							int end = line.indexOf(areaEnd, start);
							if (end == -1)
								continue;
							Integer page = (Integer) pageIndexes
									.get(line.substring(start, end));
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
			for (index = 0; areas != null && index < areas.length; index++) {
				indent(buffer, level + 3);
				buffer.append(areas[index]);
			}
			indent(buffer, level + 2);
			buffer.append("</MAP>");
		}
		$cq(buffer, level);
		$K2.print(buffer.toString());
	}
}
