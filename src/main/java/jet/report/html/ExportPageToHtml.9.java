package jet.report.html;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;
import jet.connect.DbBinary;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.report.util.JImageEncoder;
import jet.thinviewer.JReportArea;
import jet.thinviewer.JReportField;
import jet.thinviewer.JReportMap;
import jet.util.BitmapReader;
import jet.util.HeadlessHelper;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;

import org.apache.log4j.Category;

public class ExportPageToHtml extends ExportToHtml0 {

	String $I1;
	public Stack drilldownfiles;
	int $N1 = 0;
	private static JRLogger $Sm =
		(JRLogger) JRLogger.getLogger(
			(ExportPageToHtml.$O1 != null
				? ExportPageToHtml.$O1
				: (ExportPageToHtml.$O1 = $mg("jet.report.html.ExportPageToHtml"))).getName());

	/**
	 * Writes the chart platform as one applet param whose value is a '^'-separated field list. The
	 * reader relies on field order and count, so each catch block writes default values for the
	 * fields it skipped.
	 */
	void $Z1(StringBuffer html, DSChartPlatform platform, int level) {
		indent(html, level);
		html.append("<param name=\"Platform\" value=\"");
		html.append(
			((Number) platform.getPropertyByName("BorderStyle").getObject()).intValue()).append(
			'^');
		try {
			// Positions are stored in hundredths, so a stored 250 is written as 2.5.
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
			// cannot be read.
			html.append("0^0^0^0^");
		}
		html.append(
			Unit.convertUnitToPixel(
				((Number) platform.getPropertyByName("PenThickness").getObject())
					.intValue())).append(
			'^');

		try {
			html.append(
				((Number) platform.getPropertyByName("PenStyle").getObject()).intValue())
				.append(
				'^');
			$t2(html, ((Color) platform.getPropertyByName("PenColor").getObject()));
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
			html.append("0^");
			$t2(html, Color.black);
			html.append("0^0^0^false^false");
		}

		// Stays 1 when FillPattern cannot be read, so the solid BackgroundColor branch below is
		// taken.
		int fill = 1;
		try {
			html.append(
				((Number) platform.getPropertyByName("BackgroundTransparency").getObject())
					.intValue()
					/ 100.0F).append(
				"^");
			fill = ((Number) platform.getPropertyByName("FillPattern").getObject())
				.intValue();
			html.append(fill).append('^');
		} catch (Exception e) {
			html.append("1^");
		}
		// Fill patterns other than 1, 2 and 3 write no fill fields at all.
		switch (fill) {
			case 1 :
				$t2(html, ((Color) platform
					.getPropertyByName("BackgroundColor")
					.getObject()));
				break;
			case 2 : {
				html.append(
					((Number) platform.getPropertyByName("TextureStyle").getObject())
						.intValue()).append(
					'^');
				$t2(html, ((Color) platform
					.getPropertyByName("TextureForeColor")
					.getObject()));
				$t2(html, ((Color) platform
					.getPropertyByName("TextureBackColor")
					.getObject()));
				break;
			}
			case 3 : {
				html.append(
					((Number) platform.getPropertyByName("GradientStyle").getObject())
						.intValue()).append(
					'^');
				$t2(html, ((Color) platform.getPropertyByName("GradientStartColor")
					.getObject()));
				$t2(html, ((Color) platform.getPropertyByName("GradientEndColor")
					.getObject()));
				html.append(
					((Number) platform.getPropertyByName("GradientStartX").getObject())
						.intValue()
						/ 100.0F).append(
					'^');
				// The Y value is inverted, so GradientStartY 25 is written as 0.75.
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
		Vector list = (Vector) platform.getPropertyByName("PatternList").getObject();
		// Each list is written as its size followed by its items, so the reader knows how many
		// fields to consume. A null list counts as 0.
		int size = (list == null ? 0 : list.size());
		html.append(size).append('^');
		for (int i = 0; i < size; i++) {
			html.append((String) list.elementAt(i)).append('^');
		}
		html.append(
			((Boolean) platform.getPropertyByName("AntiAliasing").getObject())
				.booleanValue()).append(
			'^');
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
			html.append("false").append('^');
			html.append("false").append('^');
		}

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
			html.append("0^0^");
		}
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

		// Only type-69 children are counted into the param. They are numbered from 0 in the pass
		// below, and children of types other than 69, 70, 72, 74 and 75 produce no output.
		Vector children = platform.getChildren();
		int count = 0;
		for (int i = 0; i < children.size(); i++) {
			if (((JRObjectResult) children.elementAt(i)).getObjectType() == 69) {
				count++;
			}
		}
		html.append(count).append("\">");
		int index = 0;
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult child = (JRObjectResult) children.elementAt(i);
			int t = child.getObjectType();
			switch (t) {
				case 69 :
					$V1(html, level, index++, child);
					break;
				case 70 :
					$S1(html, level, child);
					break;
				case 72 :
				case 75 :
					$U1(html, level, child);
					break;
				case 74 :
					$Y1(html, level, child);
					break;
			}
		}
	}

	/**
	 * Flag 2 only closes a div. Any other flag writes an empty div carrying the section anchor,
	 * placed at the Offset on top of $xk.
	 */
	void $01(DSGroup section, int level) {
		StringBuffer html = new StringBuffer(512);
		if (section.getFlag() != 2) {
			indent(html, level);
			String anchor = ExportToHtml0.HTMLEncode(section.getAnchor());
			html.append("<div id=\"").append(anchor).append("\"");
			if (anchor != null) {
				Offset o = (Offset) $xk.peek();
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
		$K2.print(html.toString());
	}

	void $cq(StringBuffer html, int level) {
		html.append("</div>");
	}

	/**
	 * Section types 513 and 516 use the plain prefix. All other sections get their group values
	 * added to it.
	 */
	String getChartDrilldownPrefix(DSChartPlatform platform) {
		int t = platform.getSection().getObjectType();
		if (t == 513 || t == 516) {
			return $vR;
		} else {
			return getFullGroupValue(platform.getSection(), $vR);
		}
	}

	public void setCurPage(int page) {
		$Np = page;
	}

	/**
	 * Returns the encoder's format flags, or 1 when oImg is null and no file is written.
	 */
	int $1R(String image_file_name, Image oImg) {
		try {
			int bSepFileSymbl = 1;
			if (oImg != null) {
				try {
					// The image must be fully loaded before encoding. A failed wait is only
					// printed and encoding still goes ahead.
					MediaTracker mt = new MediaTracker(new Container());
					mt.addImage(oImg, 0);
					mt.waitForID(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Deletes any file of the same name so the encoder writes a fresh file.
				File imageFile = new File(path, image_file_name);
				if (imageFile.exists()) {
					imageFile.delete();
				}
				DataOutputStream ds =
					new DataOutputStream(new FileOutputStream(imageFile));
				try {
					bSepFileSymbl = new JImageEncoder().encode(oImg, ds);
					ds.close();
				} catch (IOException e) {
					ds.close();
					throw e;
				}

				// the encoder reports a GIF (bit 1) or JPEG (bit 2) file, which gets its extension
				if (((bSepFileSymbl & 1) == 1) || (((bSepFileSymbl & 2) == 2))) {
					String dst_file_name =
						image_file_name + (((bSepFileSymbl & 1) == 1) ? ".gif" : ".jpg");
					drilldownfiles.push(path + File.separatorChar + dst_file_name);
					File dstFile = new File(path, dst_file_name);
					if (dstFile.exists()) {
						dstFile.delete();
					}
					// Only files that get a .gif or .jpg name are pushed onto drilldownfiles.
					// Otherwise the file keeps its bare name and is not recorded.
					imageFile.renameTo(dstFile);
				}
			}
			return bSepFileSymbl;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	void $1R(String file_name, byte[] data) {
		try {
			File dstFile = new File(path, file_name);
			if (dstFile.exists()) {
				dstFile.delete();
			}
			FileOutputStream fs = new FileOutputStream(dstFile);
			try {
				fs.write(data);
				fs.close();
				// Pushed only after the write and close succeed, so drilldownfiles lists only
				// completed files.
				drilldownfiles.push(path + File.separatorChar + file_name);
			} catch (IOException e) {
				fs.close();
				throw e;
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	void $11(DSMap map, int level, int imgidx) {
		String mapname = map.getName();
		Offset ofs = (Offset) $xk.peek();
		short idx = map.getTemplateIndex();
		// The key combines size, template index and the $61() suffix. The CSS rule is printed to
		// $L2 only the first time a key is seen.
		String styleName =
			"map"
				+ map.getWidth()
				+ 'x'
				+ map.getHeight()
				+ idx
				+ $61();
		Vector lst = (Vector) $F2.get(styleName);
		if (lst == null) {
			lst = new Vector();
			StringBuffer buf = new StringBuffer(128);
			buf.append("\n#").append(styleName).append('{');
			$21(buf, map);
			buf.append("\n}");
			$L2.print(buf.toString());
			$F2.put(styleName, lst);
		}

		Image theImage = null;
		Propertiable prop =
			(Propertiable) map.getTemplate().getProperties().get("FromDatabase");
		// A missing FromDatabase property counts as true. The picture then comes from the record
		// column named by ColumnName.
		if (prop == null || ((Boolean) prop.getObject()).booleanValue()) {
			DbBinary bin =
				(DbBinary) map.getRecord().getCell(
					(String) map.getPropertyByName("ColumnName").getObject());
			if (!bin.isNull()) {
				byte[] data = bin.get();
				int t = -1;
				if (data != null && data.length > 0) {
					t = PictureFileFormatDetector.getPictureFileType(data);
					// Type 0 is decoded directly by the toolkit and type 1 is read as a BMP. Any
					// other type leaves theImage null, and nothing is emitted for the map.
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
							if (theImage != null) {
								mt.addImage(theImage, 0);
								try {
									mt.waitForID(0);
								} catch (InterruptedException e) {
									if ($Sm.isErrorEnabled()) {
										((Category) $Sm).error("", e);
									}
								}
							}
						}
					}
				}
			}
		} else {
			prop = map.getPropertyByName("ImageSource");
			theImage = (Image) prop.getObject();
		}
		if (theImage != null) {
			Rectangle rect =
				new Rectangle(
					Unit.convertUnitToPixel(map.getWidth(), $Xj),
					Unit.convertUnitToPixel(map.getHeight(), $Xj));
			MapContainer jpnl = new MapContainer(theImage);
			jpnl.setSize(rect.width, rect.height);

			Vector areas = map.getChildren();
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
					// Fields marked Invisible are left out of the painted map image.
					prop = f.getPropertyByName("Invisible");
					if (prop != null
						&& ((Boolean) prop.getObject()).booleanValue())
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

			// Images with the same generated id share one ImageInfo entry, so each distinct image
			// file is written only once.
			Integer resId = $S2.generate(img);
			ImageInfo info = (ImageInfo) $G2.get(resId);
			if (info == null) {
				info = new ImageInfo((String) $B2.peek() + "_" + resId,
				prop.isChangeByOther());
				$G2.put(resId, info);
				info.type = $1R(info.$12(), img);
			}
			StringBuffer html = new StringBuffer(128);

			$N1(html, styleName, level, map, ofs, lst, imgidx);

			indent(html, level + 1);
			html
				.append("<img border=0 width=")
				.append(convertUnitToPixel(map.getWidth()))
				.append(" height=")
				.append(convertUnitToPixel(map.getHeight()))
				.append(" src=\"");
			// Without $T2 the src is a file name, prefixed with $I1 and a backslash when $I1 is
			// set. With $T2 it is a cid: reference.
			if (!$T2) {
				if ($I1 != null && $I1.length() != 0)
					html.append($I1).append("\\");
				html.append(info.$22()).append("\"");
			} else {
				html.append("cid:").append(info.$22()).append(".mail@images.example\"");
			}
			String title = info.$22();
			html.append("\" alt=\"").append(title);
			html.append("\" usemap=\"#").append(mapname).append("\">");
			indent(html, level);
			html.append("<map name=\"").append(mapname).append("\">");
			for (int i = 0; i < areas.size(); i++) {
				indent(html, level);
				DSArea mapArea = (DSArea) areas.elementAt(i);
				Object link = mapArea.getPropertyByName("Link").getObject();
				String href = null;
				if (link != null && ((String) link).length() > 0) {
					href = (String) link;
					// For links starting with "1", only the text after the second '>' is kept, so
					// "1>a>page.html" becomes "page.html".
					if (href.startsWith("1")) {
						int pos = href.indexOf(">");
						href = href.substring(pos + 1);
						pos = href.indexOf(">");
						href = href.substring(pos + 1);
					}
				} else {
					// When $r2 is set, the area points to another page file. For example, prefix
					// "rpt", page 3 and anchor "A1" give "rpt_3.html#A1".
					if (!$r2) {
						href = "#" + mapArea.getAnchor();
					} else {
						href =
							$vR
								+ "_"
								+ mapArea.getPageNum()
								+ ".html#"
								+ mapArea.getAnchor();
					}
				}

				html.append("<area href=\"");
				html.append(ExportToHtml0.HTMLEncode(href));
				html.append("\" alt=\"").append(ExportToHtml0.HTMLEncode(mapArea.getAlt()));
				html.append("\" shape=\"").append(
					ExportToHtml0.shapeType[mapArea.getShapeType()]);
				String coords = "";
				Rectangle rc = mapArea.getBounds();
				switch (mapArea.getShapeType()) {
					// Rectangle coords are x1,y1,x2,y2, so bounds 10,20 with size 30x40 give
					// "10,20,40,60".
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
					// Circle coords are the center followed by the radius (half the width). The
					// same bounds give "25,40,15".
					case 2 :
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
						// Polygon points are converted from units to pixels and offset by the
						// bounds. The first point is repeated to close the shape, so at least one
						// point is needed.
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
			$cq(html, level);
			$K2.print(html.toString());
		}
	}

	/**
	 * The line-height equals the box height, so a single text line fills the box vertically.
	 */
	void $21(StringBuffer html, JRVisiableResult result) {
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

	/**
	 * Appends one CSS declaration per property name, in the order given by properties.
	 */
	void style(
		StringBuffer styleset,
		JRObjectResult result,
		Vector properties) {
		// set once a text-decoration has been written, so an underline is appended to it
		boolean lineThrough = false;
		for (int i = 0; i < properties.size(); i++) {
			String propertyName = (String) properties.elementAt(i);
			if (propertyName.equals("Background")) {
				$bq(
					styleset,
					" ",
					"background-color",
					(Color) result.getPropertyByName(propertyName).getObject());
			} else if (propertyName.equals("Foreground")) {
				$bq(
					styleset,
					" ",
					"color",
					(Color) result.getPropertyByName(propertyName).getObject());
			} else if (
				propertyName.equals("LineColor")
					|| propertyName.equals("BorderColor")
					|| propertyName.equals("ShadowColor")) {
				$bq(
					styleset,
					" ",
					"border-color",
					(Color) result.getPropertyByName(propertyName).getObject());
			} else if (
				propertyName.equals("LineStyle") || propertyName.equals("BorderStyle")) {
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
				String f =
					ExportToHtml0.getFontName((String) result
						.getPropertyByName("FontFace")
						.getObject());
				styleset.append(" font-family:").append(f).append(';');
				// A result of -1 means no style was found for the font name. Otherwise its bold
				// and italic bits add the matching declarations.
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
				if (((Boolean) result.getPropertyByName(propertyName).getObject())
					.booleanValue()) {
					styleset.append(" text-decoration:line-through;");
					lineThrough = true;
				}
			} else if (propertyName.equals("Underline")) {
				if (((Boolean) result.getPropertyByName(propertyName).getObject())
					.booleanValue()) {
					// Replaces the trailing ';' of the line-through declaration, which yields
					// "text-decoration:line-through underline;". This only works when StrikeOut
					// comes before Underline in properties.
					if (lineThrough) {
						styleset.setCharAt(styleset.length() - 1, ' ');
						styleset.append("underline;");
					} else {
						styleset.append(" text-decoration:underline;");
					}
				}
			} else if (propertyName.equals("Alignment")) {
				int align =
					((Number) result.getPropertyByName(propertyName).getObject())
						.intValue();
				int al;
				// Values 1 to 9 map by (align-1)%3: 1, 4 and 7 give 0 and write no text-align, 2,
				// 5 and 8 give 1, and 3, 6 and 9 give 2. An align of 0 gives -1, so nothing is
				// written either.
				if (align < 10) {
					al = (align - 1) % 3;
				} else {
					// Values of 10 and above use alignment 3, which also turns off wrapping.
					al = 3;
				}
				if (al > 0) {
					styleset.append(" text-align:").append(ExportToHtml0.alignments[al])
						.append(';');
					if (al == 3)
						styleset.append("\n\twhite-space:nowrap;");
				}
				styleset.append("\n\tvertical-align:");
				// Values 1 to 3 and 10 align to the top, 4 to 6 and 11 to the middle, and
				// everything else to the bottom.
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

}
