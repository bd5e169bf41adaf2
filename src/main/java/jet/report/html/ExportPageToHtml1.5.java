package jet.report.html;

import guitools.Painter;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.util.JImageEncoder;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.util.DynamicClassManager;
import jet.util.HeadlessHelper;
import jet.util.Propertiable;
import jet.util.TextBreaker;

public class ExportPageToHtml1 extends ExportToHtml0 {

	Stack					nodes, $81;

	int						$H1;

	public Stack			drilldownfiles;

	/**
	 * Writes a chart platform as one "<param name="Platform" ...>" string of caret-separated
	 * values into v, then adds one string for each child that produces output. Readers split on
	 * '^', so the order of the appends is the format.
	 */
	void $Z1(StringBuffer sb, DSChartPlatform p, Vector v) {

		sb.append("<param name=\"Platform\" value=\"").append(
				((Number) p.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');

		try {
			// Percent properties are written as fractions, so a Left of 25 becomes 0.25.
			sb.append(1f * ((Number) p.getPropertyByName("Left").getObject()).intValue() / 100).append('^');
			sb.append(1f * ((Number) p.getPropertyByName("Right").getObject()).intValue() / 100).append('^');
			sb.append(1f * ((Number) p.getPropertyByName("Top").getObject()).intValue() / 100).append('^');
			sb.append(1f * ((Number) p.getPropertyByName("Bottom").getObject()).intValue() / 100).append('^');
		} catch (Exception e) {
			sb.append("0^0^0^0^");
		}
		sb.append(Unit.convertUnitToPixel(((Number) p.getPropertyByName("PenThickness").getObject()).intValue())).append(
				'^');
		try {
			sb.append(((Number) p.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color) p.getPropertyByName("PenColor").getObject());
			sb.append(1f * ((Number) p.getPropertyByName("BorderTransparency").getObject()).intValue() / 100).append(
					'^');
			sb.append(((Number) p.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
			sb.append(((Number) p.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean) p.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean) p.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		} catch (Exception e) {
			sb.append("0^");
			appendColor(sb, Color.black);
			sb.append("0^0^0^false^false");
		}
		float f;
		// Stays 1 (solid) when the transparency or pattern cannot be read, so a background colour
		// is still written.
		int fillPattern = 1;
		try {
			sb.append(1f * ((Number) p.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100).append(
					'^');
			fillPattern = ((Number) p.getPropertyByName("FillPattern").getObject()).intValue();
			sb.append(fillPattern).append('^');
		} catch (Exception e) {
			sb.append("1^");
		}
		// Pattern values other than 1, 2 and 3 append no fill fields.
		switch (fillPattern) {
		case 1: // solid
			appendColor(sb, (Color) p.getPropertyByName("BackgroundColor").getObject());
			break;
		case 2: // texture
			sb.append(((Number) p.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color) p.getPropertyByName("TextureForeColor").getObject());
			appendColor(sb, (Color) p.getPropertyByName("TextureBackColor").getObject());
			break;
		case 3: // gradient
			sb.append(((Number) p.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color) p.getPropertyByName("GradientStartColor").getObject());
			appendColor(sb, (Color) p.getPropertyByName("GradientEndColor").getObject());
			f = 1f * ((Number) p.getPropertyByName("GradientStartX").getObject()).intValue() / 100;
			sb.append(f).append('^');
			// The Y coordinate is flipped, so a GradientStartY of 30 is written as 0.7.
			f = 1f - 1f * ((Number) p.getPropertyByName("GradientStartY").getObject()).intValue() / 100;
			sb.append(f).append('^');
			f = 1f * ((Number) p.getPropertyByName("GradientEndX").getObject()).intValue() / 100;
			sb.append(f).append('^');
			f = 1f - 1f * ((Number) p.getPropertyByName("GradientEndY").getObject()).intValue() / 100;
			sb.append(f).append('^');
			break;
		}
		Vector pl = (Vector) p.getPropertyByName("PatternList").getObject();
		int cnt = pl != null ? pl.size() : 0;
		sb.append(cnt).append('^');
		for (int i = 0; i < cnt; ++i) {
			sb.append((String) pl.elementAt(i)).append('^');
		}
		sb.append(((Boolean) p.getPropertyByName("AntiAliasing").getObject()).booleanValue()).append('^');
		try {
			sb.append(((Boolean) p.getPropertyByName("ReverseRows").getObject()).booleanValue()).append('^');
			sb.append(((Boolean) p.getPropertyByName("ReverseColumns").getObject()).booleanValue()).append('^');
		} catch (Exception e) {
			sb.append("false").append('^');
			sb.append("false").append('^');
		}
		try {
			Vector pv = (Vector) p.getPropertyByName("PrimaryDataFilter").getObject();
			cnt = pv == null ? 0 : pv.size();
			sb.append(cnt).append('^');
			for (int i = 0; i < cnt; ++i) {
				sb.append((String) pv.elementAt(i)).append('^');
			}
			pv = (Vector) p.getPropertyByName("SecondaryDataFilter").getObject();
			cnt = pv == null ? 0 : pv.size();
			sb.append(cnt).append('^');
			for (int i = 0; i < cnt; ++i) {
				sb.append((String) pv.elementAt(i)).append('^');
			}
		} catch (Exception e) {
			sb.append("0^0^");
		}
		Vector pv = (Vector) p.getPropertyByName("CategoryFilter").getObject();
		cnt = pv == null ? 0 : pv.size();
		sb.append(cnt).append('^');
		for (int i = 0; i < cnt; ++i) {
			sb.append((String) pv.elementAt(i)).append('^');
		}
		pv = (Vector) p.getPropertyByName("SeriesFilter").getObject();
		cnt = pv == null ? 0 : pv.size();
		sb.append(cnt).append('^');
		for (int i = 0; i < cnt; ++i) {
			sb.append((String) pv.elementAt(i)).append('^');
		}
		// Children of type 69 are counted first because their count must end the header string,
		// which closes the param tag.
		Vector children = p.getChildren();
		cnt = 0;
		for (int i = 0; i < children.size(); ++i) {
			if (((JRObjectResult) children.elementAt(i)).getObjectType() != 69) continue;
			++cnt;
		}
		sb.append(cnt).append("\">");
		v.addElement(sb.toString());
		sb.setLength(0);
		// cnt is reset and reused as the running index passed for each type 69 child.
		cnt = 0;
		for (int i = 0; i < children.size(); ++i) {
			JRObjectResult child = (JRObjectResult) children.elementAt(i);
			switch (child.getObjectType()) {
			case 69:
				$V1(sb, cnt++, child);
				break;
			case 70:
				$S1(sb, child);
				break;
			case 72:
			case 75:
				$U1(sb, child);
				break;
			case 74:
				$Y1(sb, child);
				break;
			}
			// Only children that produced output add an entry to v.
			if (sb.length() > 0) {
				v.addElement(sb.toString());
				sb.setLength(0);
			}
		}
	}

	/**
	 * Lays out one section at the current offset. A container is pushed onto nodes only when the
	 * section has a background colour, and only then is it returned. Otherwise children are merged
	 * into whatever container is already on top of nodes, and null is returned.
	 */
	BlockContainer $sR(DSSection sect, int pageNum) {

		Offset offset = (Offset) offsets.peek();
		int x = sect.getX() + offset.dx;
		int y = ((Offset) offsets.peek()).dy + ((Offset) sectionOffsets.peek()).dy;
		sectionOffsets.push(new Offset((Offset) sectionOffsets.peek(), sect.getX(), sect.getHeight()));
		int w = sect.getWidth();
		int h = sect.getHeight();
		BlockContainer bc;
		Color color =  (Color) sect.getPropertyByName("Background").getObject();
		if (color != null) {
			bc = new BlockContainer(x, y, w, h, '#' + ExportToHtml0.getColor(color), defaultStyle);
			$81.push(nodes.push(bc));
		}

		offsets.push(new Offset(x, y));

		int pageNo = sect.getStartYPos();

		JRObjectResult result;
		int type;
		Vector children = sect.getChildren();
		// Children are visited from last to first.
		for (int i = children.size(); --i >= 0;) {
			result = (JRObjectResult) children.elementAt(i);
			type = result.getObjectType();
			// Reference results are followed until a non-reference result is reached, so the type
			// switch sees the real object.
			while (type == 8192) { // follow references to the referenced result
				result = ((DSReference) result).getRefData();
				type = result.getObjectType();
			}
			Propertiable p = result.getPropertyByName("Invisible");
			if ((p == null ? false : ((Boolean) p.getObject()).booleanValue()) == true) {
				continue;
			}

			// Type ranges are told apart by bit masks. The 0x20 check comes first, so a type with
			// several of these bits set takes the first matching branch.
			if ((type & 0x20) == 0x20) {
				switch (type) {
				case 33:
				case 37: // treated as a subreport
					DSTemplatible t = result.getTemplate();
					// Each template is stored once. Its index in templateList is what the
					// subreport sees on templateIndexStack while it is exported.
					int ti = templateList.indexOf(t);
					if (ti == -1) {
						templateList.addElement(t);
						ti = templateList.indexOf(t);
					}
					templateIndexStack.push(ti);
					BlockContainer childcap = $vR((DSSubReport) result, pageNo);
					BlockContainer parentcap = (BlockContainer) nodes.peek();
					parentcap.merge(childcap);
					templateIndexStack.pop();
					break;
				case 34:
					childcap = $yR((DSCrossTab) result, pageNo);
					parentcap = (BlockContainer) nodes.peek();
					parentcap.merge(childcap);
					break;
				case 36:
					childcap = $wR((DSTextObj) result, pageNo);
					parentcap = (BlockContainer) nodes.peek();
					parentcap.merge(childcap);
					break;
				}
			} else if ((type & 0x40) == 0x40) {
				if (type == 71) {
					$71((DSChartPlatform) result, pageNo);
				}
			} else if ((type & 0x80) == 0x80) {
				if (type == 128) {
					$T1((DSPicture) result, pageNo);
				} else if (type == 129) {
					$RR((DSPicture) result, pageNo);
				}
			} else if ((type & 0x100) == 0x100) {
				$pR((DSField) result, type, pageNo);
			} else if (type == 4096) {
				$uR((JRVisiableResult) result, pageNo);
			}
		}

		// This pop must match the push above, or later sections get the wrong origin.
		offsets.pop();

		if (color != null) {
			return (BlockContainer) nodes.pop();
		}
		return null;
	}

	void $uR(JRVisiableResult field, int pageNo) {
		Offset offset = (Offset) offsets.peek();
		int x = field.getX() + offset.dx;
		int y = getY(field, pageNo) + offset.dy;
		int w = field.getWidth();
		int h = field.getHeight();
		BlockContainer bc = (BlockContainer) nodes.peek();
		Color color = (Color) field.getPropertyByName("background").getObject();
		// beColor is the same object as the default only when no colour is set. A set colour makes
		// a new string, so the reference check below then always creates a block, even for empty
		// HTML.
		String beColor = color == null ? bc.defaultBackground : '#' + ExportToHtml0.getColor(color);

		boolean isGen = field instanceof HtmlGeneratable;
		String html = null;
		if (isGen) {
			html = ((HtmlGeneratable) field).toHTML();
			if (html != null && (html.length()!=0 || beColor != bc.defaultBackground)) {
				FieldBlock b = new FieldBlock(x, y, w, h, beColor, null, html, 0);
				bc.add(b);
				((FieldBlock) b).setStyle(((HtmlGeneratable) field).getStyle());
			}
		}

		// no html available, render the object into an image instead
		if (html == null) {
			short templateIndex = field.getTemplateIndex();
			// The cache key combines size, template index and $61(), so equal objects share one
			// image file.
			String key = new StringBuffer().append("udo").append(w).append('x').append(h).append(templateIndex).append($61()).toString();

			ImageInfo ii = (ImageInfo) imageCache.get(key);

			String[] h2 = null;
			Rectangle[] rect = null;
			try {
				JRObjectRender jud = (JRObjectRender) DynamicClassManager.getInstance().getClass((String) field.getPropertyByName("UDORenderName").getObject()).newInstance();
				if (jud != null) {
					jud.setProperty(field);
					Rectangle r = field.getBounds();
					((Component) jud).setBounds(r);
					Image img = HeadlessHelper.createImage(r.width, r.height);
					Graphics g = img.getGraphics();
					try {
						g.setClip(0, 0, r.width, r.height);
						((Component) jud).paint(g);
					} finally {
						g.dispose();
					}
					waitImage(img);
					// The object is painted every time, but the image file is written only for the
					// first use of a key.
					if (ii == null) { // do not create duplicate udo image.
						ii = new ImageInfo(new StringBuffer().append((String) prefixStack.peek()).append('_').append("udo").append('_').append(templateIndex).append('_')
								.append($61()).append('_').toString(), true);
						imageCache.put(key, ii);
						ii.type = $1R(ii.getBaseName(), img);
					}
					if (isGen) {
						rect = ((HtmlGeneratable) field).getHyperLinkAreas();
						h2 = ((HtmlGeneratable) field).getHyperLinks();
					}
				}
			} catch (ClassNotFoundException ce) {
			} catch (InstantiationException ie) {
			} catch (IllegalAccessException iae) {
			}
			String href = ii.getSource();
			String alt = null;
			if (field.getPropertyByName("Alt") != null && field.getPropertyByName("Alt").getObject() != null) {
				alt = (String) field.getPropertyByName("Alt").getObject();
			}
			ImageBlock b = new ImageBlock(x, y, w, h, beColor, href, imageStyle, alt, defaultStyle);
			bc.add(b);
			// The image map is attached only when both the link areas and the links are non-null.
			if (rect != null && h2 != null) {
				((ImageBlock) b).setImageMap(href + "_map\"", h2, rect, field.getPropertyByName("target").getObject());
			}
		}
	}

	public void setPageNum(int i) {
		$H1 = i;
	}

	public String getChartDrilldownPrefix(DSChartPlatform child) {
		int t = child.getSection().getObjectType();
		// Section types 513 and 516 use the default group value unchanged.
		if (t == 513 || t == 516) {
			return defaultGroupValue;
		}
		String prefix = getFullGroupValue(child.getSection(), defaultGroupValue);
		// The full group value must have at least one character here.
		return prefix.substring(0, prefix.length() - 1); // remove the last character.
	}

	public void setCurPage(int page) {
		this.curPage = page;
	}
	/**
	 * Encodes img into path/baseName and returns the encoder's flag bits. When the GIF or JPG bit
	 * is set, the file is renamed with that extension, GIF taking priority, and recorded in
	 * drilldownfiles. Otherwise it stays without an extension and is not recorded.
	 */
	int $1R(String baseName, Image img) {
		try {
			// bit 1 - gif, bit 2 - jpg.
			int type = 1;
			if (img != null) {
				File fimg = new File(path, baseName);
				if (fimg.exists()) {
					fimg.delete();
				}
				DataOutputStream out = new DataOutputStream(new FileOutputStream(fimg));
				try {
					JImageEncoder ie = new JImageEncoder();
					type = ie.encode(img, out);
					out.close();
				} catch (IOException ioe) {
					out.close();
					throw ioe;
				}
				if ((type & 1) == 1 || (type & 2) == 2) {
					baseName += ((type & 1) == 1 ? ".gif" : ".jpg");
					drilldownfiles.push(path + File.separatorChar + baseName);
					File fimg2 = new File(path, baseName);
					if (fimg2.exists()) {
						fimg2.delete();
					}
					fimg.renameTo(fimg2);
				}
			}
			return type;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	void $1R(String baseName, byte[] bytes) {
		try {
			File fimg = new File(path, baseName);
			if (fimg.exists()) {
				fimg.delete();
			}
			FileOutputStream out = new FileOutputStream(fimg);
			try {
				out.write(bytes);
				out.close();
				// The path is recorded only after the whole write succeeds.
				drilldownfiles.push(path + File.separatorChar + baseName);
			} catch (IOException ioe) {
				out.close();
				throw ioe;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Text with insertBR false is appended as is, with no trimming or escaping.
	 */
	void writeString(StringBuffer sb, String s, Font f, int align, int width, boolean insertBR,
			boolean nolastline) {
		if(!insertBR){
			sb.append(s);
			return;
		}

		int len1 = s.length();
		boolean flag = true;
		char[] charArray = s.toCharArray();
		// flag ends true only when the text is all spaces and newlines. Such text skips trimming
		// and justification, but is still clipped at its original length.
		for (int i = 0; flag && i < charArray.length; i++) {
			flag &= charArray[i] == ' ' || charArray[i] == '\n';
		}

		if (!flag) {
			if (align < 10) {
				// Alignment codes below 10 map to 0, 1 or 2 (1→0, 2→1, 3→2, 4→0). Codes of 10 and
				// above map to 3, which is justified.
				align = (align - 1) % 3;
			} else {
				align = 3;
			}

			width = convertUnitToPixel(width);

			int j = s.length();
			while (j > 0 && s.charAt(j - 1) == 32) {
				s = s.substring(0, s.length() - 1);
				j = s.length();
			}
			len1 = s.length();
			while (len1 > 0 && s.charAt(0) == 32) {
				s = s.substring(1);
				len1 = s.length();
			}

			int k = s.indexOf(32);
			// Justification applies only to a non-last line that has an interior space.
			if (!nolastline && align == 3 && k > 0 && k < len1 - 1) {
				int si = (int) TextBreaker.stringWidth(" ", f, f.getSize(), false);
				int sw = (int) TextBreaker.stringWidth(s, f, f.getSize(), false);
				// Widens the text while it is more than one space short of the width. For a width
				// of 200, a text width of 170 and a space width of 5, 6 spaces are requested.
				while (sw < width - si) {
					s = Painter.adjustJustifyString(s, (width - sw) / si);
					sw = (int) TextBreaker.stringWidth(s, f, f.getSize(), false);
				}
			}
		}
		if (len1 > 0) {
			s = clipString(s, f, align, width);
		}
		if (s.length() > 0) {
			if (insertBR) {
				// '&' is escaped first, so the entities added next are not escaped again.
				s = replaceChar(s, '&', "&amp;");
				s = replaceChar(s, '<', "&lt;");
				s = replaceChar(s, '>', "&gt;");
				// Spaces become &nbsp; so runs of blanks keep their width in HTML.
				s = replaceChar(s, ' ', "&nbsp;");
				s = replaceChar(s, '-', "&minus;");
			}

			sb.append(s);
		}
	}
	
	void writeString(StringBuffer sb, String s, Font f, int align, int width, boolean insertBR) {
		if(!insertBR){
			sb.append(s);
			return;
		}

		if (align < 10) {
			align = (align - 1) % 3;
		} else {
			align = 3;
		}
	
		width = convertUnitToPixel(width);

		int j = s.length();
		
		// remove rear blanks
		while (j > 0 && s.charAt(j - 1) == 32) {
			s = s.substring(0, s.length() - 1);
			j = s.length();
		}
		// remove one leading blank
		if(j > 0 && s.charAt(0) == 32){
			s = s.substring(1);
			j = s.length();
		}
		
		if (j > 0) {
			s = clipString(s, f, align, width);
		}
		if (s.length() > 0) {
			if (insertBR) {
				s = replaceChar(s, '&', "&amp;");
				s = replaceChar(s, '<', "&lt;");
				s = replaceChar(s, '>', "&gt;");
				s = replaceChar(s, ' ', "&nbsp;");
				s = replaceChar(s, '-', "&minus;");
			}

			sb.append(s);
		}
	}
	
	/**
	 * Style rules are written in the order of attr. is holds one flag for each border side, and a
	 * zero flag gives that side width 0.
	 */
	void style(StringBuffer sb, JRObjectResult result, Vector attr, int[] is) {
		boolean flag = false;
		for (int i = 0; i < attr.size(); ++i) {
			String s = (String) attr.elementAt(i);
			if (s.equals("Background")) {
				appendStyleColor(sb, " ", "background-color", (Color) result.getPropertyByName(s).getObject());
			} else if (s.equals("Foreground")) {
				appendStyleColor(sb, " ", "color", (Color) result.getPropertyByName(s).getObject());
			} else if (s.equals("FontFace")) {
				String fontface = ExportToHtml0.getFontName((String) result.getPropertyByName("FontFace").getObject());
				sb.append("\n\tfont-family:").append(fontface).append(';');
				int style = ExportToHtml0.getFontStyle(fontface);
				if (style != -1) {
					if ((style & Font.BOLD) == Font.BOLD) {
						sb.append("\n\tfont-weight:bold;");
					}
					if ((style & Font.ITALIC) == Font.ITALIC) {
						sb.append("\n\tfont-style:italic;");
					}
				}
			} else if (s.equals("FontSize")) {
				sb.append(" font-size:").append(getFontSize(((Number) result.getPropertyByName(s).getObject()).intValue()));
			} else if (s.equals("Bold")) {
				if (((Boolean) result.getPropertyByName(s).getObject()).booleanValue()) {
					sb.append(" font-weight:bold;");
				}
			} else if (s.equals("Italic")) {
				if (((Boolean) result.getPropertyByName(s).getObject()).booleanValue()) {
					sb.append(" font-style:italic;");
				}
			} else if (s.equals("StrikeOut")) {
				if (((Boolean) result.getPropertyByName(s).getObject()).booleanValue()) {
					sb.append(" text-decoration:line-through;");
					flag = true;
				}
			} else if (s.equals("Underline")) {
				if (((Boolean) result.getPropertyByName(s).getObject()).booleanValue()) {
					// The merge replaces the last character of the buffer with a space. This gives
					// "text-decoration:line-through underline;" only when the line-through rule
					// was the last thing appended.
					if (flag) {
						sb.setCharAt(sb.length() - 1, ' ');
						sb.append("underline;");
					} else {
						sb.append(" text-decoration:underline;");
					}
				}
			} else if (s.equals("Alignment")) {
				int a = ((Number) result.getPropertyByName(s).getObject()).intValue();
				if (a < 10) {
					a = (a - 1) % 3;
				} else {
					a = 3;
				}
				// Alignment index 0 writes no text-align rule.
				if (a > 0) {
					sb.append(" text-align:").append(alignments[a]).append(';');
				}
			} else if (s.equals("BorderWidth")) {
				int borderwidth = convertUnitToPixel(((Number) result.getPropertyByName("BorderWidth").getObject()).intValue());

				$R1(	sb,
								" ",
								(Color) result.getPropertyByName("BorderColor").getObject(),
								is[0] != 0 ? borderwidth : 0,
								is[1] != 0 ? borderwidth : 0,
								is[2] != 0 ? borderwidth : 0,
								is[3] != 0 ? borderwidth : 0);
			}
		}
	}

}
