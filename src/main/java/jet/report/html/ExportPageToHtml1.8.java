package jet.report.html;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.CTGridInfo;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.thinviewer.JReportChartPlatform;
import jet.util.HeadlessHelper;
import jet.util.Propertiable;
import jet.util.PropertySetable;

public class ExportPageToHtml1 extends ExportToHtml0{

	// 当前的块容器栈
	Stack nodes;
	/**
	 * 带背景色的交叉表块
	 */
	Stack $81;
	/**
	 * 钻取链接中页码前的前缀
	 */
	String url;

	// 图表名称计数器
	int $G1;

	boolean $K1=false;

	public String encoding = "XXXXXXXXX...";

	/**
	 * 写入一个图例
	 * @param sb
	 * @param pps
	 */
	void $S1(StringBuffer sb, PropertySetable pps) {
		// Writes one caret-separated value whose fields are read by position, so each fallback in
		// a catch below writes the same number of fields as its try block. Adding, removing or
		// reordering a field shifts every field after it.
		sb.append("<param name=\"Legend\" value=\"");
		// bound of legend
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"X").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"Y").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"Width").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"Height").getObject()).intValue())).append('^');
		// boolean showlegend,borderStyle
		sb.append(((Boolean) pps.getPropertyByName("ShowLegend").getObject())
				.booleanValue()).append('^');
		sb.append(((Number) pps.getPropertyByName("BorderStyle").getObject())
				.intValue()).append('^');
		try {
			// layout offset
			sb.append(((Number) pps.getPropertyByName("Layout").getObject())
					.intValue()).append('^');
			// Percent properties are written as fractions. For example, 25 becomes 0.25.
			sb.append(((Number) pps.getPropertyByName("Left").getObject())
					.intValue() / 100f).append('^');
			sb.append(((Number) pps.getPropertyByName("Right").getObject())
					.intValue() / 100f).append('^');
			sb.append(((Number) pps.getPropertyByName("Top").getObject())
					.intValue() / 100f).append('^');
			sb.append(((Number) pps.getPropertyByName("Bottom").getObject())
					.intValue() / 100f).append('^');
		} catch (Exception ex) {
			// Defaults for the five layout fields: Layout, Left, Right, Top and Bottom.
			sb.append("2^0^0^0^0^");
		}
		// border pen thickness
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"PenThickness").getObject()).intValue())).append('^');
		try {
			sb.append(((Number) pps.getPropertyByName("PenStyle").getObject())
					.intValue()).append('^');
			$t2(sb, (Color) pps.getPropertyByName("PenColor")
					.getObject());
			sb.append(((Number) pps.getPropertyByName("BorderTransparency")
					.getObject()).intValue() / 100f).append('^');
			sb.append(
					((Number) pps.getPropertyByName("EndCaps").getObject())
							.intValue()).append('^');
			sb.append(
					((Number) pps.getPropertyByName("LineJoint").getObject())
							.intValue()).append('^');
			sb.append(((Boolean) pps.getPropertyByName("Outline").getObject())
					.booleanValue()).append('^');
			sb.append(
					((Boolean) pps.getPropertyByName("VariabledDash")
							.getObject()).booleanValue()).append('^');
		} catch (Exception ex) {
			// Default pen style, then black, then the five fields from transparency to the dash
			// flag.
			sb.append("0^");
			$t2(sb, Color.black);
			sb.append("0^0^0^false^false^");
		}
		// legend interior
		float fillTransparency = 0f;
		// If the fill pattern cannot be read, the default of 1 selects the solid background color
		// in the switch below.
		int iFillPattern = 1;
		try {
			sb.append(((Number) pps.getPropertyByName("BackgroundTransparency")
					.getObject()).intValue() / 100f).append('^');
			iFillPattern = ((Number) pps.getPropertyByName("FillPattern")
					.getObject()).intValue();
			sb.append(iFillPattern).append('^');
		} catch (Exception ex) {
			sb.append("1^");
		}

		// 1: color, 2: texture, 3: gradient
		switch (iFillPattern) {
		// Any pattern other than 1, 2 or 3 writes no interior fields.
		case 1:
			$t2(sb, (Color) pps.getPropertyByName("BackgroundColor")
					.getObject());
			break;
		case 2:
			sb.append(((Number) pps.getPropertyByName("TextureStyle")
					.getObject()).intValue()).append('^');
			$t2(sb, (Color) pps.getPropertyByName("TextureForeColor")
					.getObject());
			$t2(sb, (Color) pps.getPropertyByName("TextureBackColor")
					.getObject());
			break;
		case 3:
			sb.append(((Number) pps.getPropertyByName("GradientStyle")
					.getObject()).intValue()).append('^');
			$t2(sb, (Color) pps.getPropertyByName(
					"GradientStartColor").getObject());
			$t2(sb, (Color) pps.getPropertyByName(
					"GradientEndColor").getObject());
			sb
					.append(((Number) pps.getPropertyByName(
							"GradientStartX").getObject()).intValue() / 100f)
					.append('^');
			// The Y coordinate is flipped. For example, a start Y of 30 is written as 0.7.
			sb.append(1 - ((Number) pps.getPropertyByName(
					"GradientStartY").getObject()).intValue() / 100f).append(
					'^');
			sb
					.append(((Number) pps.getPropertyByName("GradientEndX")
							.getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number) pps
					.getPropertyByName("GradientEndY").getObject()).intValue()
					/ 100f).append('^');
			break;
		}

		// more attributes for legend
		try {
			sb.append(((Number) pps.getPropertyByName("LeftRightMinGap")
					.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("TopBottomMinGap")
					.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("LabelVSpacing")
					.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("LabelHSpacing")
					.getObject()).intValue()).append('^');
			String iconlist = (String) pps
					.getPropertyByName("IconStyleList").getObject();
			// A null or blank icon list is written as the literal NaN, so the field is never
			// empty.
			sb.append(iconlist == null || iconlist.trim().length() == 0 ? "NaN"
					: iconlist).append('^');
		} catch (Exception ee) {
			// Defaults for the two gaps, the two spacings and the icon list.
			sb.append("5^5^5^-1^-1^00^");
		}
		// icon style
		int iconInteriorStyle = 1;
		try {
			sb
					.append(
							((Number) pps.getPropertyByName("IconWidth")
									.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("IconHeight")
					.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("IconPenStyle")
					.getObject()).intValue()).append('^');
			$t2(sb, (Color) pps.getPropertyByName("IconPenColor")
					.getObject());
			sb.append(((Number) pps.getPropertyByName(
					"IconBorderTransparency").getObject()).intValue() / 100f)
					.append('^');
			sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
					"IconPenThickness").getObject()).intValue())).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName("IconEndCaps")
									.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("IconLineJoint")
					.getObject()).intValue()).append('^');
			sb.append(((Boolean) pps.getPropertyByName("IconOutline")
					.getObject()).booleanValue()).append('^');
			sb.append(((Boolean) pps
					.getPropertyByName("IconVariabledDash").getObject())
					.booleanValue()).append('^');
			// interior
			sb.append(((Number) pps.getPropertyByName(
					"IconBackgroundTransparency").getObject()).intValue() / 100f)
					.append('^');
			iconInteriorStyle = ((Number) pps.getPropertyByName(
					"IconFillPattern").getObject()).intValue();
			sb.append(iconInteriorStyle).append('^');

		} catch (Exception ex) {
			fillTransparency = 0f;
			// Defaults for the icon fields from width through fill pattern. Style 1 is then forced
			// so the switch writes one icon color.
			sb.append("0^10^10^0^");
			$t2(sb, Color.black);
			sb.append("0^0.01^0^0^false^false^");
			iconInteriorStyle = 1;
		}
		// Icon texture and gradient have their own fallbacks, but a solid icon interior does not.
		switch (iconInteriorStyle) {
		// parse icon interior
		case 1:
			$t2(sb, (Color) pps.getPropertyByName(
					"IconBackgroundColor").getObject());
			break;
		case 2:
			try {
				sb.append(((Number) pps.getPropertyByName(
						"IconTextureStyle").getObject()).intValue()).append('^');
				$t2(sb, (Color) pps.getPropertyByName(
						"IconTextureForeColor").getObject());
				$t2(sb, (Color) pps.getPropertyByName(
						"IconTextureBackColor").getObject());
			} catch (Exception ex) {
				// Texture fallback: style 0, black foreground, white background.
				sb.append("0").append('^');
				$t2(sb, Color.black);
				$t2(sb, Color.white);
			}
			break;
		case 3:
			try {
				sb.append(((Number) pps.getPropertyByName(
						"IconGradientStyle").getObject()).intValue()).append(
						'^');
				$t2(sb, (Color) pps.getPropertyByName(
						"IconGradientStartColor").getObject());
				$t2(sb, (Color) pps.getPropertyByName(
						"IconGradientEndColor").getObject());
				sb.append(
						((Number) pps.getPropertyByName("IconGradientStartX")
								.getObject()).intValue() / 100f)
						.append('^');
				sb.append(1 - ((Number) pps.getPropertyByName(
						"IconGradientStartY").getObject()).intValue() / 100f)
						.append('^');
				sb.append(
						((Number) pps.getPropertyByName("IconGradientEndX")
								.getObject()).intValue() / 100f)
						.append('^');
				sb.append(1 - ((Number) pps.getPropertyByName(
						"IconGradientEndY").getObject()).intValue() / 100f)
						.append('^');
			} catch (Exception ex) {
				// Gradient fallback: style 0, blue to red, with zero start and end points.
				sb.append("0").append('^');
				$t2(sb, Color.blue);
				$t2(sb, Color.red);
				sb.append("0^0^0^0^");
			}
			break;
		}

		// font styles
		sb.append((String) pps.getPropertyByName("FontFace").getObject())
				.append('^');
		sb
				.append(
						((Number) pps.getPropertyByName("FontStyle")
								.getObject()).intValue()).append('^');
		sb.append(Unit.convertUnitToPixel(
				((Number) pps.getPropertyByName("FontSize").getObject())
						.intValue())).append('^');

		try {
			sb.append(
					((Number) pps.getPropertyByName("FontUnderline")
							.getObject()).intValue()).append('^');
			sb.append(
					((Number) pps.getPropertyByName("FontStrikeThrough")
							.getObject()).intValue()).append('^');
			sb.append(
					((Number) pps.getPropertyByName("FontShearing")
							.getObject()).intValue() / 100f).append('^');
			// output the angle in radians
			sb.append(
					((Number) pps.getPropertyByName("FontRotation")
							.getObject()).doubleValue() * Math.PI / 180)
					.append('^');
			sb
					.append(
							((Number) pps.getPropertyByName(
									"FontSpecialEffect1").getObject())
									.intValue()).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName(
									"FontSpecialEffect2").getObject())
									.intValue()).append('^');
			// font outline style
			sb
					.append(
							((Number) pps.getPropertyByName("FontPenStyle")
									.getObject()).intValue()).append('^');
			$t2(sb, (Color) pps.getPropertyByName("FontPenColor")
					.getObject());
			sb.append(
					((Number) pps.getPropertyByName("FontPenTransparency")
							.getObject()).intValue() / 100f).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName("FontPenEndCaps")
									.getObject()).intValue()).append('^');
			sb.append(
					((Number) pps.getPropertyByName("FontPenLineJoint")
							.getObject()).intValue()).append('^');
			sb.append(
					((Boolean) pps.getPropertyByName("FontPenOutline")
							.getObject()).booleanValue()).append('^');
			sb.append(
					((Boolean) pps.getPropertyByName(
							"FontPenVariabledDash").getObject())
							.booleanValue()).append('^');
		} catch (Exception ex) {
			// Defaults for underline through pen style, then the pen color, then the remaining pen
			// fields.
			sb.append("0^0^0^0^0^0^0^");
			$t2(sb, Color.black);
			sb.append("0^0^0^false^false^");
		}
		// font interior
		fillTransparency = 0f;
		iFillPattern = 1;
		try {
			sb.append(((Number) pps.getPropertyByName("FontTransparency")
					.getObject()).intValue()
					/ 100f).append('^');
			iFillPattern = ((Number) pps.getPropertyByName("FontFillPattern")
					.getObject()).intValue();
		} catch (Exception ex) {
		}
		// The fill pattern is written outside the try so the field is present even when reading it
		// fails. In that case it is 1.
		sb.append(iFillPattern).append('^');

		switch (iFillPattern) {
		case 1:
			$t2(sb, (Color) pps.getPropertyByName("FontColor")
					.getObject());
			break;
		case 2:
			sb
					.append(
							((Number) pps.getPropertyByName("FontTextureStyle")
									.getObject()).intValue()).append('^');
			$t2(sb, (Color) pps.getPropertyByName(
					"FontTextureForeColor").getObject());
			$t2(sb, (Color) pps.getPropertyByName(
					"FontTextureBackColor").getObject());
			break;
		case 3:
			sb.append(((Number) pps.getPropertyByName("FontGradientStyle")
					.getObject()).intValue()).append('^');
			$t2(sb, (Color) pps.getPropertyByName(
					"FontGradientStartColor").getObject());
			$t2(sb, (Color) pps.getPropertyByName(
					"FontGradientEndColor").getObject());
			sb
					.append(((Number) pps.getPropertyByName(
							"FontGradientStartX").getObject()).intValue() / 100f)
					.append('^');
			sb.append(1 - ((Number) pps.getPropertyByName(
					"FontGradientStartY").getObject()).intValue() / 100f).append(
					'^');
			sb
					.append(((Number) pps.getPropertyByName(
							"FontGradientEndX").getObject()).intValue() / 100f)
					.append('^');
			sb.append(1 - ((Number) pps.getPropertyByName("FontGradientEndY")
					.getObject()).intValue()
					/ 100f).append('^');
			break;
		}
		// iconAlignment, textAlignment, gapBetweenTextAndIcon
		try {
			sb
					.append(
							((Number) pps.getPropertyByName("IconAlignment")
									.getObject()).intValue()).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName("TextAlignment")
									.getObject()).intValue()).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName("IconTextGap")
									.getObject()).intValue()).append('^');

			// label filter output
			int iFilterSource = ((Number) pps.getPropertyByName(
					"LabelFilterSource").getObject()).intValue();
			sb.append(iFilterSource).append('^');
			// The filter count and entries are written only for a nonzero filter source. A null
			// filter vector gives a count of 0 and no entries.
			if (iFilterSource != 0) {
				Vector vFilter = (Vector) pps
						.getPropertyByName("Group1LabelFilter").getObject();
				final int cnt = (vFilter == null) ? 0 : vFilter.size();
				sb.append(cnt).append('^');
				for (int k = 0; k < cnt; k++) {
					sb.append((String) vFilter.elementAt(k)).append('^');
				}
			}
			sb.append(((Boolean) pps.getPropertyByName("ReverseGroup1Labels")
					.getObject()).booleanValue()).append('^');
		} catch (Exception ex) {
			// Defaults for the alignments, the gap, the filter source and the reverse flag.
			sb.append("1^0^5^0^false^");
		}
		// The last field has no trailing caret. The line after it closes the value attribute and
		// the param tag.
		sb.append(((Boolean) pps.getPropertyByName("LegendWordWrap").getObject())
				.booleanValue());
		sb.append("\">");
	}

	/**
	 * 创建交叉表块
	 * @param ct
	 * @return
	 */
	BlockContainer $yR(DSCrossTab ct, int nY) {
		CrosstabBlock block = null;
		// The top of the offset stack is the parent's origin, so x and y become absolute.
		Offset offset = (Offset) $xk.peek();
		// left offset
		int x = ct.getX() + offset.dx;
		int y = getY(ct, nY) + offset.dy;
		int w = ct.getWidth();
		int h = ct.getHeight();
		// hint background
		Color back = (Color) ct.getPropertyByName("Background").getObject();
		// Only crosstabs with a background are pushed on $81.
		if (back != null) {
			block = new CrosstabBlock(x, y, w, h, "#" + getColor(back), $Xj);
			$81.push(block);
		} else {
			block = new CrosstabBlock(x, y, w, h, null, $Xj);
		}

		// Nothing is written when the parent rejects the block. When it accepts it, the block and
		// its origin become the current container and offset until the matching pops below.
		if (((BlockContainer) nodes.peek()).add(block)) {
			nodes.push(block);
			Offset offSaved = new Offset(x, y);
			$xk.push(offSaved);
			int topY = ct.getStartYPos();
			// border
			boolean hasborder = ((Boolean) ct.getPropertyByName(
					"Hasborder").getObject()).booleanValue();
			Color borderColor = (Color) ct.getPropertyByName(
					"BorderColor").getObject();
			Vector gridInfos = ct.getGridInfos();
			for (int i = 0; i < gridInfos.size(); ++i) {
				CTGridInfo ctg = (CTGridInfo) gridInfos.elementAt(i);
				// Grid rectangles are measured from the crosstab's start Y. For example, bgRect.y
				// 120 with topY 100 lands 20 below the block's top.
				block
						.$D1(new GridBlock(ctg.bgRect.x + offSaved.dx,
								ctg.bgRect.y - topY + offSaved.dy,
								ctg.bgRect.width, ctg.bgRect.height,
								ctg.fillColor == null ? null
										: "#"
												+ getColor(ctg.fillColor), $Xj));

			}
			// Runs only after every grid block has been added.
			block.$B1();

			// get all the fields
			Vector fields = ct.getChildren();

			// write all the content
			for (int i = 0; i < fields.size(); ++i) {
				JRObjectResult jro = (JRObjectResult) fields.elementAt(i);
				// topY is passed so each field's Y is also taken relative to the crosstab's start.
				$pR((DSField) jro, jro.getObjectType(), topY);
			}
			// Pops run in reverse order of the pushes so the parent's offset and container are
			// restored.
			$xk.pop();
			nodes.pop();
		}
		// Always returns null, even when the block was added.
		return null;
	}

	/**
	 * 输出图表
	 * @param chart
	 * @param nY
	 */
	void $71(DSChartPlatform chart, int nY) {
		StringBuffer sb = new StringBuffer(128);

		Offset offset = (Offset) $xk.peek();
		int x = chart.getX() + offset.dx;
		int y = getY(chart, nY) + offset.dy;
		int w = chart.getWidth();
		int h = chart.getHeight();
		short templateIndex = chart.getTemplateIndex();

		// The field is overwritten by each chart in turn.
		encoding = (String) chart.getPropertyByName("GroupValueFormat").getObject();

		// The running counter keeps names distinct for charts with the same size and template.
		String chartName = "chart" + w + 'x' + h + templateIndex + $61()
				+ new Integer($G1++).toString();
		if ($l1) {
			// 作为applet输出
			BlockContainer container = (BlockContainer) nodes.peek();

			AppletBlock block = new AppletBlock(x, y, w, h, this.getBackground(
					container.$Ds, chart),
					"<applet code=\"jet.viewerchart1.appletChart.class\" archive=\"chart.jar\" width=" + Unit.convertUnitToPixel(w, $Xj)
							+ " height=" + Unit.convertUnitToPixel(h, $Xj) + '>', $Xj);
			container.add(block);
			$P1(sb, chart, (AppletBlock) block);
			$Z1(sb, chart, ((AppletBlock) block).$bu);
			// $O1 runs only for the first applet chart in an export.
			if (!$s2) {
				$s2 = true;
				$O1();
			}
		} else {
			// 将图表画到图像中输出
			Rectangle r = chart.getBounds();
			JReportChartPlatform cp = new JReportChartPlatform();
			cp.setBounds(r);
			cp.setProperty(chart);
			cp.createChildren(chart);

			Image img = HeadlessHelper.createImage(r.width, r.height);
			Graphics g = img.getGraphics();
			cp.relocate();
			cp.paint(g);
			ImageInfo ii = null;
			ii = new ImageInfo((String) $B2.peek() + '_' + chartName, true);
			// The image is waited on before it is written out.
			waitImage(img);
			ii.type = $Q1(ii.$12(), img);
			// From here on, the chart name is the image's name, and the block refers to that name.
			chartName = ii.$22();

			BlockContainer container = (BlockContainer) nodes.peek();
			ImageBlock block = new ImageBlock(x, y, w, h, this.getBackground(
					container.$Ds, chart), ii.$22(), $T2, $Xj);
			container.add(block);

			String link = chart.getPropertyByName("HyperLink").getObject().toString();

			String prefix = this.getChartDrilldownPrefix(chart);

			String[] arealink = null;
			// A chart hyperlink takes precedence. Page-number rewriting happens only when there is
			// no link, $K1 is set and $I2 exists.
			if (link != null && link.length() != 0){
				//处理钻取的链接
				arealink = cp.toHtml(prefix);
			}
			else if( $K1 && $I2 != null) {
				// 超连接信息输出
				StringBuffer sb_temp = new StringBuffer();
				final String strlink1 = "<AREA href=\"";
				final String strlink2 = ".html\" alt=\"";
				String strtemp;

				arealink = cp.toHtml(prefix);

				if( $I2.size() > 0 ) {
					for (int i = 0; i < arealink.length; i++) {
						strtemp = arealink[i];
						// An href that is a key in $I2 becomes url plus the page number. For
						// example, `<AREA href="sales.html" alt="x">` with sales mapped to 3 and
						// url "page" becomes `<AREA href="page3" alt="x">`. pos2 + 5 skips
						// ".html".
						int pos1 = strtemp.indexOf(strlink1);
						if (pos1 != -1) {
							pos1 = pos1 + strlink1.length();
							int pos2 = strtemp.indexOf(strlink2, pos1);
							if (pos2 != -1) {
								String linkwh = strtemp.substring(pos1,
														pos2);
								Integer lpn = ( Integer )$I2.get(linkwh);
								if( lpn != null){
									// add with the page index
									strtemp = sb_temp.append(strtemp.substring(
											0, pos1)).append(url).append(lpn
													.toString()).append(strtemp.substring(pos2 + 5))
											.toString();
									arealink[i] = strtemp;
									// The buffer is cleared so it can be reused for the next area.
									sb_temp.setLength(0);
								}
							}
						}
					}
				}
			}
			// arealink stays null when neither link branch applies.
			block.$Y2(chartName, arealink);
		}
	}

	/**
	 * 输出图片对象
	 * @param obj
	 * @param nY
	 */
	void $T1(DSPicture obj, int nY) {
		Image img = null;
		Offset offset = (Offset) $xk.peek();
		int x = obj.getX() + offset.dx;
		int y = getY(obj, nY) + offset.dy;
		int w = obj.getWidth();
		int h = obj.getHeight();
		short templateIndex = obj.getTemplateIndex();
		String pictureName = "picture" + w + 'x' + h + templateIndex + $61();

		// The template's picture is used unless this object changed it, in which case the object's
		// own property is read.
		Propertiable pptMy = (Propertiable)obj.getTemplate().getProperties().get("PictureName");
		if (pptMy.isChangeByOther()){
			pptMy = obj.getPropertyByName("PictureName");
		}

		img = (Image)pptMy.getObject();

		// A null image writes no block.
		if( img != null) {
			// Images with the same id share one ImageInfo, so each image is written once and
			// reused by later pictures.
			Integer id = (Integer)$S2.generate(img);

			ImageInfo ii = (ImageInfo)$G2.get( id );
			if( ii == null ) {
				ii = new ImageInfo((String) $B2.peek() + '_' + id,
						pptMy.isChangeByOther());
				$G2.put(id, ii);
				int type = $1R(ii.$12(), (Image)pptMy.getObject());
				ii.type = type;
			}
			BlockContainer container = (BlockContainer) nodes.peek();

			String alternate = (String) obj.getPropertyByName("Alt").getObject();
			// A missing or empty Alt falls back to the image's name.
			if (alternate == null || alternate.length() == 0)
				alternate = ii.$22();

			container.add(new ImageBlock(x, y, w, h, this.getBackground(
					container.$Ds, obj), ii.$22(), $T2,
					alternate, $Xj));
		}
	}
}
