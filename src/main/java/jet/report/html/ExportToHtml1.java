/*
 * Exports a finished report run to HTML. publish waits for the engine, then walks the pages from a
 * CommEnumeration and turns each visible section, subreport, crosstab, text object, field,
 * picture, chart and user-defined object into positioned blocks. The blocks are written next to a
 * CSS rule set. The nodes stack holds the BlockContainer that receives blocks and nodeStack holds
 * the running Offset, so every render method pushes and pops them in pairs. Shared style rules are
 * cached in valueTable by style name, and properties that vary per object are listed there and
 * emitted inline by style. In drill-down mode, groupable group fields spawn separately exported
 * pages that are linked by generated names.
 */
package jet.report.html;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.IntStack;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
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
import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.report.util.JImageEncoder;
import jet.report.util.gif.AnimatedGifEncoder;
import jet.thinviewer.JReportChartPlatform;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.util.BitmapReader;
import jet.util.CharBinaryFormat;
import jet.util.DynamicClassManager;
import jet.util.FontSets;
import jet.util.HeadlessHelper;
import jet.util.Propertiable;


/**
 * Adds whole-report publishing to the page exporter. The per-run state is reset at the start of
 * publish and must be in place before any render method runs, because they all read the tops of
 * nodes, nodeStack, fileStack and indexStack.
 */
public class ExportToHtml1 extends ExportPageToHtml1 {

    /**
     * Stack of BlockContainer targets. Render methods add blocks to the top; a container with a
     * background is pushed while its children render and popped before it is returned to the
     * caller.
     */
    Stack nodes;
    /**
     * Containers and crosstab blocks with a background colour on the current page. renderPage
     * aligns their edges, hands them to fillGaps and empties the stack before the next page.
     */
    Stack pendingBlocks;
    /**
     * When true, the printable area starts at the page origin instead of at its margin, and
     * drill-down pages are exported the same way.
     */
    boolean noMargin = false;
    boolean finish = false;
    boolean dirty = false;
    /**
     * When set, drill-down pages are still named, linked and recorded, but they are not exported.
     */
    boolean drillDownDisabled = false;
    int counter;
    /**
     * Printable area from the data stream as adjusted in publish: with noMargin its origin is
     * zeroed, otherwise its width is widened by its x offset.
     */
    Rectangle printableArea;
    /**
     * Full page area; its height sizes each page's root container, and its width in pixels sizes
     * the navigation bars.
     */
    Rectangle pageArea;
    /**
     * Page being rendered; its number goes into drill-down link keys, linkMap lookups and
     * drill-down page requests.
     */
    DSPage dp;
    
    /** Maps a full group value to the name of the page it first appears on. */
    Properties groupPageNames = new Properties();
    /**
     * Number of the page being rendered, kept in step with pageNum in publish and stored in
     * groupPageNames for group values first met on this page.
     */
    int pageIndex = 0;
    
    private static JRLogger logger = (JRLogger) JRLogger.getLogger(ExportToHtml1.class.getName());

    /**
     * Renders a picture stored in a database column.
     */
    void renderPicture(DSPicture pi, int starty) {
    	// Object coordinates are relative to the enclosing container. The top Offset on nodeStack
    	// adds the accumulated origin, and getY places the object against starty, the content
    	// start of its parent.
    	Offset dis = (Offset) nodeStack.peek();
    	int x = pi.getX() + dis.dx;
    	int y = getY(pi, starty) + dis.dy;
    	int cx = pi.getWidth();
    	int cy = pi.getHeight();
    	Hashtable hash = pi.getTemplate().getProperties();
    	Propertiable[] pr = new Propertiable[4];
    	int[] bord = new int[4];
    	// For each of the four border lines, reads the template property (to learn whether it is
    	// fixed or varies per object) and this object's value. The CSS below treats index 0 as
    	// top, 1 as left, 2 as bottom and 3 as right.
    	for (int i = 0; i < 4; i++) {
    		pr[i] = (Propertiable) hash.get(ExportToHtml0.BORDERLINENAME[i]);
    		bord[i] = ((Integer) pi.getPropertyByName(ExportToHtml0.BORDERLINENAME[i]).getObject()).intValue();
    	}
    	Propertiable shadowPR = (Propertiable) hash.get("Shadow");
    	boolean shadow = ((Boolean) pi.getPropertyByName("Shadow").getObject()).booleanValue();
    	int shadowWidth = PainterConstants.DEFAULT_SHADOW_WIDTH;
    	int borderWidth = ((Integer) pi.getPropertyByName("BorderWidth").getObject()).intValue();

    	// A shadow fixed in the template shrinks the box before the style name is built, so the
    	// name records the reduced size. A per-object shadow shrinks it only after the style
    	// lookup, further down.
    	if (!shadowPR.isChangeByOther() && shadow) {
    		cx -= shadowWidth;
    		cy -= shadowWidth;
    	}
    	// create field style.
    	short bt = pi.getTemplateIndex();
    	// The style name is keyed on size, template index and subreport suffix. For example, a 100
    	// by 80 picture of template 4 in subreport 2 gives mediafield100x804sr2, and all pictures
    	// with that name share one CSS rule.
    	String styleName = new StringBuffer().append("mediafield").append(cx).append('x').append(cy).append(bt).append(subReportSuffix()).toString();
    	// valueTable caches, per style name, the names of properties whose values vary per object.
    	// A hit means the rule is already in the CSS output and only the inline part is still
    	// needed.
    	Vector types = (Vector) valueTable.get(styleName);
    	if (types == null) {
    		types = new Vector();
    		StringBuffer sb = new StringBuffer(128);
    		// A picture rule is written only when some border is on. A borderless picture still
    		// gets an empty types entry, so the check is not repeated.
    		if (bord[0] != 0
    			||
    			bord[1] != 0
    			||
    			bord[2] != 0
    			||
    			bord[3] != 0) {
    			sb.append("\n#").append(styleName).append('{');
    			Propertiable borderPR = (Propertiable) hash.get("BorderColor");
    			// Borders go into the shared rule only when colour, width and all four sides are
    			// fixed in the template. If any of them varies, BorderWidth is listed so that
    			// style writes the whole border inline for each object.
    			if (!borderPR.isChangeByOther()
    				&&
    				!((Propertiable) hash.get("BorderWidth")).isChangeByOther()
    				&&
    				!pr[0].isChangeByOther()
    				&&
    				!pr[3].isChangeByOther()
    				&&
    				!pr[2].isChangeByOther()
    				&&
    				!pr[1].isChangeByOther()) {
    				// The width is converted from report units to pixels and used only on sides
    				// whose border value is non-zero; a side with zero gets width 0 and style
    				// none.
    				borderWidth = convertUnitToPixel(((Integer) pi.getPropertyByName("BorderWidth").getObject()).intValue());
    				sb
    					.append("\n\tborder-color:#")
    					.append(ExportToHtml0.getColor((Color) ((Propertiable) hash.get("BorderColor")).getObject()))
    					.append(';');
    				sb.append("\n\tborder-top-width:").append(bord[0] != 0 ? borderWidth : 0).append("px;");
    				sb.append("\n\tborder-right-width:").append(bord[3] != 0 ? borderWidth : 0).append("px;");
    				sb.append("\n\tborder-bottom-width:").append(bord[2] != 0 ? borderWidth : 0).append("px;");
    				sb.append("\n\tborder-left-width:").append(bord[1] != 0 ? borderWidth : 0).append("px;");
    				sb.append(
    					new StringBuffer()
    						.append("\n\tborder-style:")
    						.append(bord[0] != 0 ? "solid" : "none")
    						.append(bord[3] != 0 ? " solid" : " none")
    						.append(bord[2] != 0 ? " solid" : " none")
    						.append(bord[1] != 0 ? " solid" : " none")
    						.toString())
    					.append(';');
    			} else {
    				types.addElement("BorderWidth");
    			}
    			sb.append("\n}");
    			cssOut.print(sb.toString());
    		}
    		valueTable.put(styleName, types);
    	}
    	// render field.
    	if (shadowPR.isChangeByOther() && shadow) {
    		cx -= shadowWidth;
    		cy -= shadowWidth;
    	}
    	String imgName = "";
    	// The ColumnName property names the record cell that holds the picture; a null cell
    	// produces no block.
    	DbValue value = ((DbBinary) pi.getRecord().getCell((String) pi.getPropertyByName("ColumnName").getObject()));
    	if (!value.isNull()) {
    		byte[] rawData = ((DbBinary) value).get();
    		// The cache key comes from digest.generate over the bytes. Pictures with the same key
    		// are written once, and later ones reuse the file name.
    		Integer key = (digest.generate(rawData));
    		ImageInfo ii = (ImageInfo) imageMap.get(key);
    		if (ii == null) {
    			// The file base name is the current page name joined to the key, for example
    			// rpt_2_ followed by the key.
    			ii = new ImageInfo(new StringBuffer().append((String) fileStack.peek()).append('_').append(key).toString(), true);
    			int mediaType = ((Integer) pi.getPropertyByName("MediaType").getObject()).intValue();
    			// An unknown media type (2) is guessed from the leading bytes of the data.
    			if(rawData != null && rawData.length > 0) {
	    			if(mediaType == 2) {
	    				// Signature checks: bytes starting BM are decoded as a bitmap, GIF keeps
	    				// the raw GIF bytes, and FF D8 FF keeps the raw JPEG bytes. Other data
	    				// keeps type 2 and is written nowhere.
	    				if(rawData[0] == 'B' && rawData[1] == 'M') {
	    					mediaType = 1;
	    				} else if(rawData[0] == 'G' && rawData[1] == 'I' && rawData[2] == 'F') {
	    					mediaType = 0;
	    					ii.type = 1;
	    				} else if(rawData[0] == (byte)0xff && rawData[1] == (byte)0xd8 && rawData[2] == (byte)0xff) {
	    					mediaType = 0;
	    					ii.type = 2;
	    				}
	    			}
	    			
	    			// Type 0 data is copied byte for byte. The extension is .gif when the GIF
	    			// signature is present and .jpg otherwise.
	    			if(mediaType == 0) {
	    				imgName = new StringBuffer().append(ii.getName()).append((rawData[0] == 'G' && rawData[1] == 'I' && rawData[2] == 'F') ? ".gif" : ".jpg").toString();
	    				writeImageBytes(imgName, rawData);
	    			} else if(mediaType == 1) {
		    			// Type 1 data is decoded as a bitmap and turned into an AWT image. A
		    			// MediaTracker waits until the image is fully loaded before writeImage
		    			// encodes it; an interrupted wait is ignored.
		    			MediaTracker mediatracker = new MediaTracker(new Container());
		    			BitmapReader mm = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(rawData)));
		    			if(mm != null) {
		    				Image img = Toolkit.getDefaultToolkit().createImage(mm.getMemImgSrc());
		    				if (img != null) {
		    					mediatracker.addImage(img, 0);
		    					try {
		    						mediatracker.waitForID(0);
		    					} catch (InterruptedException _ex) {
		    					}
		    					ii.type = writeImage(ii.getName(), img);
		    					imgName = ii.getFileName();
		    				}
		    			}
	    			}
    			}
    			// The entry is cached even when nothing was written, so a later picture with the
    			// same key finds it and takes its (possibly empty) file name.
    			imageMap.put(key, ii);
    		} else if (ii != null) {
    			imgName = ii.getFileName();
    		}
    		// An empty name means no file was produced, and then no block is added.
    		if (imgName.length() > 0) {
    			BlockContainer bc = (BlockContainer) nodes.peek();
    			String alt = (String) pi.getPropertyByName("Alt").getObject();
    			if (alt == null || alt.length() == 0) {
    				alt = ii.getFileName();
    			}
    			// The block gets the object's background resolved against the container's, the
    			// mail-mode flag and the current resolution.
    			ImageBlock ib = new ImageBlock(x, y, cx, cy, getBackground(bc.bgColor, pi), imgName, mailMode, resolution);
    			bc.add(ib);
    			StringBuffer sb = new StringBuffer(128);
    			// style adds inline CSS for the properties listed in types, using this object's
    			// own values.
    			style(sb, pi, types, bord);
    			if (sb.length() > 0) {
    				ib.setStyle(sb.toString());
    			}
    			// Only bordered pictures get the shared rule as their id, because only for them
    			// was a rule written.
    			if (bord[0] != 0
    				||
    				bord[1] != 0
    				||
    				bord[2] != 0
    				||
    				bord[3] != 0) {
    				ib.setId(styleName);
    			}
    		}
    	}
    }

    /**
     * Renders a field, with a link to its target page when it has one.
     */
    void renderField(DSField pi, int wNum, int starty) {
    	Offset dis = (Offset) nodeStack.peek();
    	int x = pi.getX() + dis.dx;
    	int y = getY(pi, starty) + dis.dy;
    	int cx = pi.getWidth();
    	int cy = pi.getHeight();
    	Hashtable hash = pi.getTemplate().getProperties();
    	int[] bord = new int[4];
    	Propertiable[] pr = new Propertiable[4];
    	// TransWhileToHtml turns on exact-layout output: trimming, clipping, stored line breaks,
    	// justification and HTML escaping in writeString. When it is off, the text is appended as
    	// it is.
    	boolean	makesureLayout = ((Boolean) pi.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();
    	for (int i = 0; i < 4; i++) {
    		pr[i] = (Propertiable) hash.get(ExportToHtml0.BORDERLINENAME[i]);
    		bord[i] = ((Integer) pi.getPropertyByName(ExportToHtml0.BORDERLINENAME[i]).getObject()).intValue();
    	}
    	Propertiable shadowPR = (Propertiable) hash.get("Shadow");
    	boolean shadow = ((Boolean) pi.getPropertyByName("Shadow").getObject()).booleanValue();
    	int shadowWidth = PainterConstants.DEFAULT_SHADOW_WIDTH;

    	if (!shadowPR.isChangeByOther() && shadow) {
    		cx -= shadowWidth;
    		cy -= shadowWidth;
    	}
    	// create field style.
    	String styleName = new StringBuffer().append("field").append(cx).append('x').append(cy).append(pi.getTemplateIndex()).append(subReportSuffix()).toString();
    	Vector types = (Vector) valueTable.get(styleName);
    	if (types == null) {
    		types = new Vector();
    		// Each fixed property goes into the shared #styleName rule. Each per-object property
    		// is recorded in types, in this order, and style later follows that order.
    		StringBuffer sb = new StringBuffer(256);
    		sb.append("\n#").append(styleName).append('{');
    		Propertiable fgPR = (Propertiable) hash.get("Foreground");
    		if (!fgPR.isChangeByOther()) {
    			appendColorStyle(sb, "\n\t", "color", (Color) fgPR.getObject());
    		} else {
    			types.addElement("Foreground");
    		}
    		Propertiable bgPR = (Propertiable) hash.get("Background");
    		if (!bgPR.isChangeByOther()) {
    			appendColorStyle(sb, "\n\t", "background-color", (Color) bgPR.getObject());
    		} else {
    			types.addElement("Background");
    		}
    		// font
    		Propertiable fontFacePR = (Propertiable) hash.get("FontFace");
    		// fontStyle holds the style bits that getFontStyle derives from the face name. -1
    		// means none were derived, and only then are the Bold and Italic properties consulted,
    		// so a styled face name overrides them.
    		int fontStyle = 0;
    		if (!fontFacePR.isChangeByOther()) {

    			String adjusted = ExportToHtml0.getFontName((String) fontFacePR.getObject());
    			sb.append("\n\tfont-family:").append(adjusted).append(';');
    			fontStyle = ExportToHtml0.getFontStyle((String) fontFacePR.getObject());
    			if (fontStyle != -1) {
    				if ((fontStyle & Font.BOLD) == Font.BOLD) {
    					sb.append("\n\tfont-weight:bold;");
    				}
    				if ((fontStyle & Font.ITALIC) == Font.ITALIC) {
    					sb.append("\n\tfont-style:italic;");
    				}
    			}
    		} else {
    			types.addElement("FontFace");
    		}
    		Propertiable fontSizePR = (Propertiable) hash.get("FontSize");
    		if (!fontSizePR.isChangeByOther()) {
    			sb.append("\n\tfont-size:").append(getFontSize(((Integer) fontSizePR.getObject()).intValue()));
    		} else {
    			types.addElement("FontSize");
    		}
    		if (fontStyle == -1) {
    			Propertiable boldPR = (Propertiable) hash.get("Bold");
    			if (!boldPR.isChangeByOther()) {
    				if (((Boolean) boldPR.getObject()).booleanValue()) {
    					sb.append("\n\tfont-weight:bold;");
    				}
    			} else {
    				types.addElement("Bold");
    			}
    			Propertiable italicPR = (Propertiable) hash.get("Italic");
    			if (!italicPR.isChangeByOther()) {
    				if (((Boolean) italicPR.getObject()).booleanValue()) {
    					sb.append("\n\tfont-style:italic;");
    				}
    			} else {
    				types.addElement("Italic");
    			}
    		}
    		// strikeOut remembers a line-through so that an underline can join the same
    		// text-decoration declaration.
    		boolean strikeOut = false;
    		Propertiable strikeOutPR = (Propertiable) hash.get("StrikeOut");
    		if (!strikeOutPR.isChangeByOther()) {
    			if (((Boolean) strikeOutPR.getObject()).booleanValue()) {
    				sb.append("\n\ttext-decoration:line-through;");
    				strikeOut = true;
    			}
    		} else {
    			types.addElement("StrikeOut");
    		}
    		Propertiable underlinePR = (Propertiable) hash.get("Underline");
    		if (!underlinePR.isChangeByOther()) {
    			if (((Boolean) underlinePR.getObject()).booleanValue()) {
    				if (strikeOut) {
    					// Replaces the closing semicolon of the line-through declaration with a
    					// space, giving text-decoration:line-through underline; as one
    					// declaration. In CSS a second text-decoration would override the first.
    					sb.setCharAt(sb.length() - 1, ' ');
    					sb.append("underline;");
    				} else {
    					sb.append("\n\ttext-decoration:underline;");
    				}
    			}
    		} else {
    			types.addElement("Underline");
    		}
    		// align
    		Propertiable alignPR = (Propertiable) hash.get("Alignment");
    		if (!alignPR.isChangeByOther()) {
    			// Alignment codes below 10 map through (code - 1) % 3. Codes 1, 4 and 7 give 0 and
    			// emit nothing, 2, 5 and 8 give 1, and 3, 6 and 9 give 2. Codes of 10 and up give
    			// 3, which also stops wrapping.
    			int tempAlignment = ((Integer) alignPR.getObject()).intValue();
    			int align = 0;
    			if (tempAlignment < 10) {
    				align = (tempAlignment - 1) % 3;
    			} else {
    				align = 3;
    			}
    			if (align > 0) {
    				sb.append("\n\ttext-align:").append(ExportToHtml0.alignments[align]).append(';');
    				if (align == 3) {
    					sb.append("\n\twhite-space:nowrap;");
    				}
    			}
    		} else {
    			types.addElement("Alignment");
    		}
    		if (bord[0] != 0
    			||
    			bord[1] != 0
    			||
    			bord[2] != 0
    			||
    			bord[3] != 0) {
    			Propertiable borderPR = (Propertiable) hash.get("BorderColor");
    			if (!borderPR.isChangeByOther()
    				&&
    				!((Propertiable) hash.get("BorderWidth")).isChangeByOther()
    				&&
    				!pr[0].isChangeByOther()
    				&&
    				!pr[3].isChangeByOther()
    				&&
    				!pr[2].isChangeByOther()
    				&&
    				!pr[1].isChangeByOther()) {
    				int borderWidth = convertUnitToPixel(((Integer) pi.getPropertyByName("BorderWidth").getObject()).intValue());
    				sb
    					.append("\n\tborder-color:#")
    					.append(ExportToHtml0.getColor((Color) ((Propertiable) hash.get("BorderColor")).getObject()))
    					.append(';');
    				sb.append("\n\tborder-top-width:").append(bord[0] != 0 ? borderWidth : 0).append("px;");
    				sb.append("\n\tborder-right-width:").append(bord[3] != 0 ? borderWidth : 0).append("px;");
    				sb.append("\n\tborder-bottom-width:").append(bord[2] != 0 ? borderWidth : 0).append("px;");
    				sb.append("\n\tborder-left-width:").append(bord[1] != 0 ? borderWidth : 0).append("px;");
    				sb.append(
    					new StringBuffer()
    						.append("\n\tborder-style:")
    						.append(bord[0] != 0 ? "solid" : "none")
    						.append(bord[3] != 0 ? " solid" : " none")
    						.append(bord[2] != 0 ? " solid" : " none")
    						.append(bord[1] != 0 ? " solid" : " none")
    						.toString())
    					.append(';');
    			} else {
    				types.addElement("BorderWidth");
    			}
    		}
    		sb.append("\n}");
    		cssOut.print(sb.toString());
    		valueTable.put(styleName, types);
    	}
    	// render field.
    	if (shadowPR.isChangeByOther() && shadow) {
    		cx -= shadowWidth;
    		cy -= shadowWidth;
    	}
    	// linkedPage doubles as a flag: any value other than -1 means an anchor was opened and
    	// must be closed after the text.
    	int linkedPage = -1;
    	StringBuffer sb = new StringBuffer(512);
		// ce is the page enumeration set in publish; without it no internal link can be resolved.
		if (ce != null) {
			linkedPage = getPageNumber(ce.getCurrentCommunicator(), pi);
		} else {
			linkedPage = -1;
		}
		if (linkedPage != -1) {
			// Framed output has one file per page, so links name the page file, for example rpt_3
			// plus the extension in exp. Unframed output is one file, so links jump to the anchor
			// #rpt_3 that writeNavigation places.
			if (framed) {
				sb.append("<a href=\"").append(baseName).append('_').append(linkedPage).append(exp);
			} else {
				sb.append("<a href=\"#").append(baseName).append('_').append(linkedPage);
			}
			sb.append("\">");
		} else if (pi.getLinkComm() == -1) {
			String link = ce == null ? null : ce.getCurrentCommunicator().getLinkedInfo(pi.getLinkCondition());
			if (link != null) {
				link = encodeUrl(link);
				sb.append("<a href=").append("\"").append(link).append("\">");
				linkedPage = 0;
			}
		}
		String s = pi.toString();

		// The AWT font mirrors the field's face, bold, italic and pixel size, so writeString can
		// measure and clip the text as it is drawn.
		Font font = FontSets.getFont(
			(String) pi.getPropertyByName("FontFace").getObject(),
			(((Boolean) pi.getPropertyByName("Bold").getObject()).booleanValue() ? Font.BOLD : Font.PLAIN)
				| (((Boolean) pi.getPropertyByName("Italic").getObject()).booleanValue() ? Font.ITALIC : Font.PLAIN),
			convertUnitToPixel(((Integer) pi.getPropertyByName("FontSize").getObject()).intValue()));
		int alignment = ((Integer) pi.getPropertyByName("Alignment").getObject()).intValue();

		// Stored line breaks are used only for exact-layout fields that are not text-object
		// fields. Each entry of destPos holds a start offset and a length into the adjusted text.
		if (!pi.isTextobjFieldable() && makesureLayout) {
			int[][] destPos = pi.getLineBreakPos();
			if (destPos != null) {
				int startLine = pi.getStartLine();
				if (startLine >= 0) {
					String adjusted = Painter.adjustString(s);
					int endLine = pi.getEndLine();
					for (int j = startLine; j <= Math.min(destPos.length - 1, endLine); j++) {
						try {
							writeString(sb, adjusted.substring(destPos[j][0], destPos[j][0] + destPos[j][1]), font, alignment, cx, makesureLayout, startLine == endLine);
							if (j != destPos.length - 1) {
								sb.append("<br>");
							}
						} catch (Exception e) {
							// If a stored offset does not fit the text, the whole text is written
							// once in place of the first line, and failing later lines are
							// dropped.
							if (startLine == j) {
								writeString(sb, adjusted, font, alignment, cx, makesureLayout, true);
							}
						}
					}
				}
			} else if (pi.getObjectType() == DSTemplatible.SYSTEMFIELD && ((Integer) pi.getPropertyByName("FieldType").getObject()).intValue() == 14)
				{
				// Break the value into lines after each comma.
				int index = -1;
				boolean first = true;
				// Each comma stays with the piece before it, so a,b,c becomes a,<br>b,<br>c.
				while ((index = s.indexOf(',')) != -1) {
					if (first == false) {
						sb.append("<br>");
					} else {
						first = false;
					}
					writeString(sb, s.substring(0, index + 1), font, alignment, cx, makesureLayout);
					s = s.substring(index + 1);
				}
				if (s.length() > 0) {
					if (first == false) {
						sb.append("<br>");
					}
					writeString(sb, s, font, alignment, cx, makesureLayout);
				}
			} else {
				writeString(sb, s, font, alignment, cx, makesureLayout);
			}
		} else {
			writeString(sb, s, font, alignment, cx, makesureLayout);
		}
		if (linkedPage != -1) {
			sb.append("</a>");
		}

		// A block is added only when there is text or when the resolved background is not the very
		// String the container uses. An empty field on the container's own background therefore
		// leaves no trace.
		BlockContainer bc = (BlockContainer) nodes.peek();
		String bg = getBackground(bc.bgColor, pi);
		if (sb.length() != 0 || bc.bgColor != bg) {
			FieldBlock fi = new FieldBlock(x, y, cx, cy, bg, styleName, sb.toString(), alignment);
			bc.add(fi);
			StringBuffer p = new StringBuffer(128);
			style(p, pi, types, bord);
			if (p.length() > 0) {
				fi.setStyle(p.toString());
			}
		}
    }

    /**
     * Appends the inline style for the properties that vary per object.
     */
    void style(StringBuffer sb, JRObjectResult obj, Vector types, int[] bord) {
    	String name;
    	int borderWidth;
    	boolean strikeOut = false;
    	int s = 0;
    	// Walks the per-object property names in the order they were recorded and appends an
    	// inline declaration for each from obj's own value. Names not handled here are ignored.
    	for (int i = 0; i < types.size(); i++) {
    		name = (String) types.elementAt(i);
    		if (name.equals("Background")) {
    			appendColorStyle(sb, " ", "background-color", (Color) obj.getPropertyByName(name).getObject());
    		} else if (name.equals("Foreground")) {
    			appendColorStyle(sb, " ", "color", (Color) obj.getPropertyByName(name).getObject());
    		} else if (name.equals("FontFace")) {
    			String adjusted = ExportToHtml0.getFontName((String) obj.getPropertyByName("FontFace").getObject());
    			sb.append("\n\tfont-family:").append(adjusted).append(';');
    			s = ExportToHtml0.getFontStyle(adjusted);
    			if (s != -1) {
    				if ((s & Font.BOLD) == Font.BOLD) {
    					sb.append("\n\tfont-weight:bold;");
    				}
    				if ((s & Font.ITALIC) == Font.ITALIC) {
    					sb.append("\n\tfont-style:italic;");
    				}
    			}
    		} else if (name.equals("FontSize")) {
    			sb.append(" font-size:").append(getFontSize(((Integer) obj.getPropertyByName(name).getObject()).intValue()));
    		} else if (name.equals("Bold")) {
    			if (((Boolean) obj.getPropertyByName(name).getObject()).booleanValue()) {
    				sb.append(" font-weight:bold;");
    			}
    		} else if (name.equals("Italic")) {
    			if (((Boolean) obj.getPropertyByName(name).getObject()).booleanValue()) {
    				sb.append(" font-style:italic;");
    			}
    		} else if (name.equals("StrikeOut")) {
    			if (((Boolean) obj.getPropertyByName(name).getObject()).booleanValue()) {
    				sb.append(" text-decoration:line-through;");
    				strikeOut = true;
    			}
    		} else if (name.equals("Underline")) {
    			if (((Boolean) obj.getPropertyByName(name).getObject()).booleanValue()) {
    				// Relies on StrikeOut being recorded before Underline, as the rule builders
    				// do, so the trailing semicolon here ends the line-through declaration.
    				if (strikeOut) {
    					sb.setCharAt(sb.length() - 1, ' ');
    					sb.append("underline;");
    				} else {
    					sb.append(" text-decoration:underline;");
    				}
    			}
    		} else if (name.equals("Alignment")) {
    			int tempAlignment = ((Integer) obj.getPropertyByName(name).getObject()).intValue();
    			int align = 0;
    			if (tempAlignment < 10) {
    				align = (tempAlignment - 1) % 3;
    			} else {
    				align = 3;
    			}
    			if (align > 0) {
    				sb.append(" text-align:").append(ExportToHtml0.alignments[align]).append(';');
    				if (align == 3) {
    					sb.append("\n\twhite-space:nowrap;");
    				}
    			}
    		} else if (name.equals("BorderWidth")) {
    			// Per-object borders are written whole: colour, the converted width on each side
    			// whose border value is non-zero, and style. The sides are passed as top, left,
    			// bottom, right.
    			borderWidth = convertUnitToPixel(((Integer) obj.getPropertyByName("BorderWidth").getObject()).intValue());
    			appendBorders(
    				sb,
    				" ",
    				(Color) obj.getPropertyByName("BorderColor").getObject(),
    				bord[0] != 0 ? borderWidth : 0,
    				bord[1] != 0 ? borderWidth : 0,
    				bord[2] != 0 ? borderWidth : 0,
    				bord[3] != 0 ? borderWidth : 0);
    		}
    	}
    }

    /**
     * Renders the sections of a page into the current container.
     */
    void renderPage(DSPage page) {
    	// Embedded framed output writes a new style sheet for each page, so the rule cache starts
    	// over; otherwise later pages would reference rules missing from their sheet.
    	if (framed && embed) {
    		valueTable = new Hashtable();
    	}
    	// Drill-down pages are collected again for each page.
    	drillDownPages.clear();
    	for (int i = 0; i < page.size(); i++) {
    		JRObjectResult section = page.getObject(i);
    		int wNum = section.getObjectType();
    		if (wNum == 519) {
    			Propertiable pr = section.getPropertyByName("Invisible");
    			boolean invisible = pr == null ? false : ((Boolean) pr.getObject()).booleanValue();
    		}
    	}

		for (int i = 0; i < page.size(); i++) {
			JRObjectResult jro = page.getObject(i);
			int type = jro.getObjectType();
			// References are followed until a real object is reached, so chains of references
			// resolve.
			while (type == DSTemplatible.REFERENCE) {
				jro = ((DSReference) jro).getRefData();
				type = jro.getObjectType();
			}
			if ((type & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
				DSSection DSsec = (DSSection) jro;
				// Records the first page on which each full group value appears. Framed output
				// stores _N and unframed output stores the anchor name baseName_N, for example _4
				// or rpt_4. Later pages with the same value do not overwrite the entry.
				String key = getFullGroupValue(DSsec, new StringBuffer().append(baseName).append("_group").toString());
				if (key != null && !groupPageNames.containsKey(key)) {
					if (framed) {
						groupPageNames.put(key, new StringBuffer().append("_").append(pageIndex).toString());
					} else {
						groupPageNames.put(key, new StringBuffer().append(baseName).append("_").append(pageIndex).toString());
					}
				}
			}

			Propertiable pr = jro.getPropertyByName("Invisible");

			// Invisible sections are skipped. A section rendered with a background returns its own
			// container, which is merged into the page container.
			if (!(pr == null ? false : ((Boolean) pr.getObject()).booleanValue())) {
				if ((type & DSTemplatible.SECTION) == DSTemplatible.SECTION) {
					DSSection section = (DSSection) jro;
					((BlockContainer) nodes.peek()).merge(renderSection(section, 0));
				}
			}
		}

    	// Close small gaps and overlaps between neighbouring background blocks.
    	int s = pendingBlocks.size();
    	// Compares each later pending block with each earlier one. Unit coordinates decide whether
    	// two blocks touch: when the gap between one block's unit end and the other's unit start
    	// is within HALF_GRID, the first block's pixel width is changed by diffLeft so the pixel
    	// edges meet. Example: pb.x 10, width 50 and lb.x 62 give diffLeft 2 and pb.width 52.
    	while (--s > 0) {
    		Block lb = (Block) pendingBlocks.elementAt(s);
    		int i = s;
    		while (--i >= 0) {
    			Block pb = (Block) pendingBlocks.elementAt(i);
    			int diffWidth = lb.ux - (pb.ux + pb.unitWidth);
    			int diffLeft = lb.x - (pb.x + pb.width);
    			if (diffWidth >= -Block.HALF_GRID && diffWidth <= Block.HALF_GRID) {
    				pb.width += diffLeft;
    			} else if (diffWidth <= 0 && diffWidth >= Block.HALF_GRID) {
    				lb.x += diffLeft;
    				lb.width -= diffLeft;
    			}
    			// Runs the same test in the opposite direction, and then both tests for vertical
    			// edges, so rounding gaps on any side are closed.
    			diffWidth = pb.ux - (lb.ux + lb.unitWidth);
    			diffLeft = pb.x - (lb.x + lb.width);
    			if (diffWidth >= -Block.HALF_GRID && diffWidth <= Block.HALF_GRID) {
    				lb.width += diffLeft;
    			} else if (diffWidth <= 0 && diffWidth >= Block.HALF_GRID) {
    				pb.x += diffLeft;
    				pb.width -= diffLeft;
    			}
    			int diffHeight = lb.uy - (pb.uy + pb.unitHeight);
    			diffLeft = lb.y - (pb.y + pb.height);
    			if (diffHeight >= -Block.HALF_GRID && diffHeight <= Block.HALF_GRID) {
    				pb.height += diffLeft;
    			} else if (diffHeight <= 0 && diffHeight >= Block.HALF_GRID) {
    				lb.y += diffLeft;
    				lb.height -= diffLeft;
    			}
    			diffHeight = pb.uy - (lb.uy + lb.unitHeight);
    			diffLeft = pb.y - (lb.y + lb.height);
    			if (diffHeight >= -Block.HALF_GRID && diffHeight <= Block.HALF_GRID) {
    				lb.height += diffLeft;
    			} else if (diffHeight <= 0 && diffHeight >= Block.HALF_GRID) {
    				pb.y += diffLeft;
    				pb.height -= diffLeft;
    			}
    		}
    	}
    	// fillGaps on the page container handles the space left between background blocks, and the
    	// list is emptied for the next page.
    	BlockContainer bc = (BlockContainer) nodes.peek();
    	bc.fillGaps(pendingBlocks);
    	pendingBlocks.removeAllElements();
    }

    /**
     * isOLAP turns on drill-down pages for groupable fields in group headers and footers.
     */
    public ExportToHtml1(
    	Communicator communicator,
    	String path,
    	String baseName,
    	boolean hasFrame,
    	boolean hasImage,
    	boolean isOLAP) {
    	super(communicator, path, baseName, hasFrame, hasImage);
    	withDrilldown = isOLAP;
    }

    /**
     * Also takes noMargin, which drops the printable-area offset.
     */
    public ExportToHtml1(
    	Communicator communicator,
    	String path,
    	String baseName,
    	boolean hasFrame,
    	boolean hasImage,
    	boolean isOLAP,
    	boolean noMargin) {
    	super(communicator, path, baseName, hasFrame, hasImage);
    	withDrilldown = isOLAP;
    	this.noMargin = noMargin;
    }

    /**
     * Plain exporter: no drill-down, and margins are kept.
     */
    public ExportToHtml1(Communicator communicator, String path, String baseName, boolean hasFrame, boolean hasImage) {
    	super(communicator, path, baseName, hasFrame, hasImage);
    }

    /**
     * combinedSpan becomes mailMode, which every image block created here receives.
     */
    public ExportToHtml1(
    	Communicator communicator,
    	String path,
    	String baseName,
    	boolean hasFrame,
    	boolean hasImage,
    	boolean isOLAP,
    	boolean noMargin,
    	boolean combinedSpan) {
    	super(communicator, path, baseName, hasFrame, hasImage);
    	withDrilldown = isOLAP;
    	this.noMargin = noMargin;
    	mailMode = combinedSpan;
    }
    
    /**
     * Writes the navigation bar for one page to out. isTop selects the bar above or below the
     * content, and width is the pixel width of the table and rules. Framed bars link to separate
     * page files. Unframed bars link to in-file anchors, and when neither links nor counter are
     * wanted only an anchor named after the page is written.
     */
    void writeNavigation(int currentPage, boolean isTop, int width) {
    	StringBuffer navi = new StringBuffer(512);
    	// Framed output forces both the links and the page counter on, so every page file can
    	// reach the others.
    	if (framed) {
    		hyperlink = true;
			separator = true;
    	}
    	if (hyperlink || separator || dataStream.ie() == 1) {
    		if (framed) {
    			if (!isTop) {
    				navi.append("\n\n<hr noshade align=\"center\" size=1 width=").append(width).append('>');
    			} else {
    				navi.append('\n');
    			}
    			navi
    				.append("\n<table cellspacing=0 cellpadding=0 border=0 align=\"center\" width=")
    				.append(width)
    				.append(">\n\t<tr>");
    			if (hyperlink) {
    				// First and Previous appear from page 2 on, and Next and Last before the final
    				// page. For example, on page 1 of 5 only Next (rpt_2) and Last (rpt_5) are
    				// written.
    				if (currentPage != 1) {
						navi.append("\n\t\t<td align=\"left\" valign=\"middle\" width=10%><a href=\"").append(baseName).append("_1").append(exp).append("\">").append(ExportToHtml0.FIRST).append("</a></td>")
    						.append("\n\t\t<td align=\"left\" valign=\"middle\" width=10%><a href=\"")
							.append(baseName).append('_').append(currentPage - 1).append(exp).append("\">").append(ExportToHtml0.PREV).append("</a></td>");
					}
					if (currentPage < numPages) {
						navi.append("\n\t\t<td align=\"left\" valign=\"middle\" width=10%><a href=\"")
							.append(baseName).append('_').append(currentPage + 1).append(exp).append("\">").append(ExportToHtml0.NEXT).append("</a></td>")
							.append("\n\t\t<td align=\"left\" valign=\"middle\" width=10%><a href=\"")
							.append(baseName).append('_').append(numPages).append(exp).append("\">").append(ExportToHtml0.LAST).append("</a></td>");
					}
				}
				if (dataStream.ie() == 1) {
					navi.append("\n\t\t<td align=\"right\" valign=\"middle\"><font color=#900000>Evaluation&nbsp;Version</font></td>");
				}
				if (separator) {
					navi.append("\n\t\t<td align=\"right\" valign=\"middle\">")
						.append(currentPage).append("&nbsp;of&nbsp;").append(numPages).append("&nbsp;&nbsp;&nbsp;</td>");
				}
				navi.append("\n\t</tr>\n</table>");
				if (isTop) {
					navi.append("\n<hr noshade align=\"center\" size=1 width=").append(width).append('>');
				}
			} else {
				// In the single file, the bars of consecutive pages meet. The top bar of page 1
				// gets no rule above it, and the bottom bar of the last page gets no rule below
				// it.
				if (!isTop || currentPage > 1) {
					navi.append("\n\n<hr noshade align=\"center\" size=1 width=").append(width).append('>');
				} else {
					navi.append('\n');
				}
				navi
					.append("\n<table cellspacing=0 cellpadding=0 border=0 align=\"center\" width=")
					.append(width)
					.append(">\n\t<tr>");
				if (hyperlink) {
					if (currentPage != 1) {
						// When there is no counter, the anchor named after fileStack.peek() is
						// attached to a link, so links from other pages can find this page.
						navi.append("\n\t\t<td align=\"left\" valign=\"middle\" width=10%><a href=\"#").append(baseName).append("_1\"");
						if (!separator) {
							navi.append("name=\"").append(fileStack.peek()).append('"');
						}
						navi.append('>').append(ExportToHtml0.FIRST).append("</a></td>")
    						.append("\n\t\t<td align=\"left\" valign=\"middle\" width=10%><a href=\"#")
							.append(baseName).append('_').append(currentPage - 1).append("\">").append(ExportToHtml0.PREV).append("</a></td>");
					}
					if (currentPage < numPages) {
						navi.append("\n\t\t<td align=\"left\" valign=\"middle\" width=10%><a href=\"#")
							.append(baseName).append('_').append(currentPage + 1).append('"');
						if (!separator && currentPage == 1) {
							navi.append("name=\"").append(fileStack.peek()).append('"');
						}
						navi.append('>').append(ExportToHtml0.NEXT).append("</a></td>")
							.append("\n\t\t<td align=\"left\" valign=\"middle\" width=10%><a href=\"#")
							.append(baseName).append('_').append(numPages).append("\">").append(ExportToHtml0.LAST).append("</a></td>");
					}
				}
				if (dataStream.ie() == 1) {
					navi.append("\n\t\t<td align=\"right\" valign=\"middle\"><font color=#900000>Evaluation&nbsp;Version</font></td>");
				}
				if (separator) {
					// With a counter, the page anchor sits on the N of M text.
					navi.append("\n\t\t<td align=\"right\" valign=\"middle\"><a name=\"").append(fileStack.peek()).append("\">")
						.append(currentPage).append("&nbsp;of&nbsp;").append(numPages).append("</a>&nbsp;&nbsp;&nbsp;</td>");
				}
				navi.append("\n\t</tr>\n</table>");
				if (isTop || currentPage < numPages) {
					navi.append("\n<hr noshade align=\"center\" size=1 width=").append(width).append('>');
				}
			}
    	} else if (!framed) {
    		// No navigation bar: only mark the page anchor.
    		navi.append("<a name=\"").append(fileStack.peek()).append("\"></a>");
    	}
    	if (navi.length() > 0) {
    		out.print(navi.toString());
    	}
    }

	/**
	 * Returns the order of the indexes of the given values.
	 * @param comparisons the values to sort
	 * @param tag 0 keeps the order, 1 sorts ascending, 2 descending
	 * @return the sorted index array
	 */
	private int[] sort(Object[] comparisons, int tag){

		// Returns a permutation of indexes instead of moving the values. Null input gives null,
		// and tag 0 gives the identity order.
		boolean exchanged = true;
		int[] resultTag =null;
		if( comparisons != null )
		{
			int length = comparisons.length;
			resultTag = new int[length];
			for( int i = 0; i < length; i++ )
			{
				resultTag[i] = i;
			}

			if( tag == 0 )
			{
				return resultTag;
			}

			// Bubble sort over the index array, repeated until a pass makes no swap. A pair is
			// swapped only when compareTo returns exactly 1 (ascending) or exactly -1
			// (descending). Example: values 30, 10, 20 with tag 1 give 1, 2, 0.
			while( exchanged )
			{
				exchanged = false;
				for( int i = 0; i < length - 1; i++ )
				{
					int compareresult = ( (DbValue) comparisons[resultTag[i]] ).compareTo( (DbValue) comparisons[resultTag[i + 1]] );
					// Equal values are never swapped, so the sort is stable.
					if ((tag == 1 && ( 1 == compareresult)) || (2 == tag && (-1 == compareresult)))
					{
						int temp = resultTag[i];
						resultTag[i] = resultTag[i + 1];
						resultTag[i + 1] = temp;
						exchanged = true;
					}
				}
			}        
		}
		return resultTag;
	}
    
    /**
     * Renders a field that links to the drill-down page named sortName.
     */
    void renderLinkedField(DSField pi, int wNum, int starty, String sortName) {
    	Offset dis = (Offset) nodeStack.peek();
    	int x = pi.getX() + dis.dx;
    	int y = getY(pi, starty) + dis.dy;
    	int cx = pi.getWidth();
    	int cy = pi.getHeight();
    	Hashtable hash = pi.getTemplate().getProperties();
    	int[] bord = new int[4];
    	Propertiable[] pr = new Propertiable[4];
    	boolean	makesureLayout = ((Boolean) pi.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();
    	for (int i = 0; i < 4; i++) {
    		pr[i] = (Propertiable) hash.get(ExportToHtml0.BORDERLINENAME[i]);
    		bord[i] = ((Integer) pi.getPropertyByName(ExportToHtml0.BORDERLINENAME[i]).getObject()).intValue();
    	}
    	Propertiable shadowPR = (Propertiable) hash.get("Shadow");
    	boolean shadow = ((Boolean) pi.getPropertyByName("Shadow").getObject()).booleanValue();
    	int shadowWidth = PainterConstants.DEFAULT_SHADOW_WIDTH;

    	if (!shadowPR.isChangeByOther() && shadow) {
    		cx -= shadowWidth;
    		cy -= shadowWidth;
    	}
    	// create field style.
    	String styleName = new StringBuffer().append("field").append(cx).append('x').append(cy).append(pi.getTemplateIndex()).append(subReportSuffix()).toString();
    	Vector types = (Vector) valueTable.get(styleName);
    	if (types == null) {
    		types = new Vector();
    		StringBuffer sb = new StringBuffer(256);
    		sb.append("\n#").append(styleName).append('{');
    		Propertiable fgPR = (Propertiable) hash.get("Foreground");
    		if (!fgPR.isChangeByOther()) {
    			appendColorStyle(sb, "\n\t", "color", (Color) fgPR.getObject());
    		} else {
    			types.addElement("Foreground");
    		}
    		// font
    		Propertiable fontFacePR = (Propertiable) hash.get("FontFace");
    		int fontStyle = 0;
    		if (!fontFacePR.isChangeByOther()) {

    			String adjusted = ExportToHtml0.getFontName((String) fontFacePR.getObject());
    			sb.append("\n\tfont-family:").append(adjusted).append(';');
    			fontStyle = ExportToHtml0.getFontStyle((String) fontFacePR.getObject());
    			if (fontStyle != -1) {
    				if ((fontStyle & Font.BOLD) == Font.BOLD) {
    					sb.append("\n\tfont-weight:bold;");
    				}
    				if ((fontStyle & Font.ITALIC) == Font.ITALIC) {
    					sb.append("\n\tfont-style:italic;");
    				}
    			}
    		} else {
    			types.addElement("FontFace");
    		}
    		Propertiable fontSizePR = (Propertiable) hash.get("FontSize");
    		if (!fontSizePR.isChangeByOther()) {
    			sb.append("\n\tfont-size:").append(getFontSize(((Integer) fontSizePR.getObject()).intValue()));
    		} else {
    			types.addElement("FontSize");
    		}
    		if (fontStyle == -1) {
    			Propertiable boldPR = (Propertiable) hash.get("Bold");
    			if (!boldPR.isChangeByOther()) {
    				if (((Boolean) boldPR.getObject()).booleanValue()) {
    					sb.append("\n\tfont-weight:bold;");
    				}
    			} else {
    				types.addElement("Bold");
    			}
    			Propertiable italicPR = (Propertiable) hash.get("Italic");
    			if (!italicPR.isChangeByOther()) {
    				if (((Boolean) italicPR.getObject()).booleanValue()) {
    					sb.append("\n\tfont-style:italic;");
    				}
    			} else {
    				types.addElement("Italic");
    			}
    		}
    		boolean strikeOut = false;
    		Propertiable strikeOutPR = (Propertiable) hash.get("StrikeOut");
    		if (!strikeOutPR.isChangeByOther()) {
    			if (((Boolean) strikeOutPR.getObject()).booleanValue()) {
    				sb.append("\n\ttext-decoration:line-through;");
    				strikeOut = true;
    			}
    		} else {
    			types.addElement("StrikeOut");
    		}
    		Propertiable underlinePR = (Propertiable) hash.get("Underline");
    		if (!underlinePR.isChangeByOther()) {
    			if (((Boolean) underlinePR.getObject()).booleanValue()) {
    				if (strikeOut) {
    					sb.setCharAt(sb.length() - 1, ' ');
    					sb.append("underline;");
    				} else {
    					sb.append("\n\ttext-decoration:underline;");
    				}
    			}
    		} else {
    			types.addElement("Underline");
    		}
    		// align
    		Propertiable alignPR = (Propertiable) hash.get("Alignment");
    		if (!alignPR.isChangeByOther()) {
    			int tempAlignment = ((Integer) alignPR.getObject()).intValue();
    			int align = 0;
    			if (tempAlignment < 10) {
    				align = (tempAlignment - 1) % 3;
    			} else {
    				align = 3;
    			}
    			if (align > 0) {
    				sb.append("\n\ttext-align:").append(ExportToHtml0.alignments[align]).append(';');
    				if (align == 3) {
    					sb.append("\n\twhite-space:nowrap;");
    				}
    			}
    		} else {
    			types.addElement("Alignment");
    		}
    		if (bord[0] != 0
    			||
    			bord[1] != 0
    			||
    			bord[2] != 0
    			||
    			bord[3] != 0) {
    			Propertiable borderPR = (Propertiable) hash.get("BorderColor");
    			if (!borderPR.isChangeByOther()
    				&&
    				!((Propertiable) hash.get("BorderWidth")).isChangeByOther()
    				&&
    				!pr[0].isChangeByOther()
    				&&
    				!pr[3].isChangeByOther()
    				&&
    				!pr[2].isChangeByOther()
    				&&
    				!pr[1].isChangeByOther()) {
    				int borderWidth = convertUnitToPixel(((Integer) pi.getPropertyByName("BorderWidth").getObject()).intValue());
    				sb
    					.append("\n\tborder-color:#")
    					.append(ExportToHtml0.getColor((Color) ((Propertiable) hash.get("BorderColor")).getObject()))
    					.append(';');
    				sb.append("\n\tborder-top-width:").append(bord[0] != 0 ? borderWidth : 0).append("px;");
    				sb.append("\n\tborder-right-width:").append(bord[3] != 0 ? borderWidth : 0).append("px;");
    				sb.append("\n\tborder-bottom-width:").append(bord[2] != 0 ? borderWidth : 0).append("px;");
    				sb.append("\n\tborder-left-width:").append(bord[1] != 0 ? borderWidth : 0).append("px;");
    				sb.append(
    					new StringBuffer()
    						.append("\n\tborder-style:")
    						.append(bord[0] != 0 ? "solid" : "none")
    						.append(bord[3] != 0 ? " solid" : " none")
    						.append(bord[2] != 0 ? " solid" : " none")
    						.append(bord[1] != 0 ? " solid" : " none")
    						.toString())
    					.append(';');
    			} else {
    				types.addElement("BorderWidth");
    			}
    		}
    		sb.append("\n}");
    		cssOut.print(sb.toString());
    		valueTable.put(styleName, types);
    	}
    	// render field.
    	if (shadowPR.isChangeByOther() && shadow) {
    		cx -= shadowWidth;
    		cy -= shadowWidth;
    	}

    	StringBuffer sb = new StringBuffer(512);
    	int linkedPage = -1;
    	// Here getPageNumber resolves the link by its communicator index and page number.
    	if (ce != null) {
    		linkedPage = getPageNumber(ce.getCurrentCommunicator(), pi.getLinkComm(), pi.getLinkPage());
    	} else {
    		linkedPage = -1;
    	}
    	if (linkedPage != -1) {
    		if (framed) {
    			sb.append("<a href=\"").append(baseName).append('_').append(linkedPage).append(exp);
    		} else {
    			sb.append("<a href=\"#").append(baseName).append('_').append(linkedPage);
    		}
    		sb.append("\">");
    	} else {

    		// Without an internal page, the field always links to its drill-down target, and
    		// linkedPage becomes 0 so the anchor is closed.
    		sb.append("<a href=").append("\"");
			// With url set, a new sortName on a page missing from linkMap takes the next
			// lastIndex, stored in nameMap under the name with a fixed scheme prefix, and the link
			// becomes url plus that number. A page already in linkMap reads the stored number.
			// Example: url p and lastIndex 2 give href p3.
			if( url != null&&url.length()>0 ){
				int			page = 0;

				// Number each drill-down target once, unless the page was already exported.
				if( linkMap.get(String.valueOf(dp.getPageNum())) == null ){
					if( nameMap.get("http://" + sortName) == null )
					{
						page = ++lastIndex;
						String key = "http://" + sortName;
						nameMap.put(key, new Integer(page));					
					}
				}else{
					try{
						Integer tempPage = (Integer)nameMap.get("http://" + sortName);
						page = tempPage.intValue();
					}catch(Exception e ){
						e.printStackTrace();
					}
				}
				sb.append(url).append(page);
			} else {
				// Without url, the link names the exported drill-down file: the escaped sortName
				// plus the extension.
				sb.append(escapeFileName(sortName)).append(exp);
			}

			sb.append("\">");
			linkedPage = 0;

    	}
    	String s = pi.toString();
			
    	Font font = FontSets.getFont(
    		(String) pi.getPropertyByName("FontFace").getObject(),
    		(((Boolean) pi.getPropertyByName("Bold").getObject()).booleanValue() ? Font.BOLD : Font.PLAIN)
    			| (((Boolean) pi.getPropertyByName("Italic").getObject()).booleanValue() ? Font.ITALIC : Font.PLAIN),
    		convertUnitToPixel(((Integer) pi.getPropertyByName("FontSize").getObject()).intValue()));
    	int alignment = ((Integer) pi.getPropertyByName("Alignment").getObject()).intValue();

    	// Line handling matches renderField: stored breaks, comma breaks for system field type 14,
    	// or the whole text.
    	if (!pi.isTextobjFieldable() && makesureLayout) {
    		int[][] destPos = pi.getLineBreakPos();
    		if (destPos != null) {
    			int startLine = pi.getStartLine();
    			if (startLine >= 0) {
    				String adjusted = Painter.adjustString(s);
    				int endLine = pi.getEndLine();
    				for (int j = startLine; j <= Math.min(destPos.length - 1, endLine); j++) {
    					writeString(sb, adjusted.substring(destPos[j][0], destPos[j][0] + destPos[j][1]), font, alignment, cx, makesureLayout, startLine == endLine);
    					if (j != destPos.length - 1) {
    						sb.append("<br>");
    					}
    				}
    			}
    		} else if (pi.getObjectType() == DSTemplatible.SYSTEMFIELD && ((Integer) pi.getPropertyByName("FieldType").getObject()).intValue() == 14)
    			{
    			// Break the value into lines after each comma.
    			int index = -1;
    			boolean first = true;
    			while ((index = s.indexOf(',')) != -1) {
    				if (first == false) {
    					sb.append("<br>");
    				} else {
    					first = false;
    				}
    				writeString(sb, s.substring(0, index + 1), font, alignment, cx, makesureLayout);
    				s = s.substring(index + 1);
    			}
    			if (s.length() > 0) {
    				if (first == false) {
    					sb.append("<br>");
    				}
    				writeString(sb, s, font, alignment, cx, makesureLayout);
    			}
    		} else {
    			writeString(sb, s, font, alignment, cx, makesureLayout);
    		}
    	} else {
    		writeString(sb, s, font, alignment, cx, makesureLayout);
    	}
    	if (linkedPage != -1) {
    		sb.append("</a>");
    	}

    	BlockContainer bc = (BlockContainer) nodes.peek();
    	String bg = getBackground(bc.bgColor, pi);
    	if (sb.length() != 0 || bc.bgColor != bg) {
    		FieldBlock fi = new FieldBlock(x, y, cx, cy, bg, styleName, sb.toString(), alignment);
    		bc.add(fi);
    		StringBuffer p = new StringBuffer(128);
    		style(p, pi, types, bord);
    		if (p.length() > 0) {
    			fi.setStyle(p.toString());
    		}
    	}
    }
    
    // --------------------------------------------------------------- chart _jar
    void copyChartJar() {
    	try {
    		// Copies chart.jar from the library directory into the output directory for applet
    		// charts, and records the target path in files in both branches.
    		String libPath = new StringBuffer().append(Env.libPath).append("chart.jar").toString();
    		File sourceJar = new File(libPath);
    		File targetJar = new File(path, "chart.jar");
    		// The copy runs when the source exists or when no target exists yet; otherwise the
    		// existing target is kept and only recorded.
    		if (sourceJar.exists() || !targetJar.exists()) {
    			FileInputStream fi = new FileInputStream(sourceJar);
    			FileOutputStream fo = new FileOutputStream(targetJar);
    			// Both streams are closed on success and on failure, and the failure is then
    			// rethrown.
    			try {
    				byte[] buffer = new byte[4096];
    				int size;
    				while ((size = fi.read(buffer)) != -1) {
    					fo.write(buffer, 0, size);
    				}
    				fi.close();
    				fo.close();
    			} catch (IOException e) {
    				fi.close();
    				fo.close();
    				throw e;
    			}
    		} else {
    			files.push(new StringBuffer().append(path).append(File.separatorChar).append("chart.jar").toString());
    			return;
    		}
    		files.push(new StringBuffer().append(path).append(File.separatorChar).append("chart.jar").toString());
    	} catch (Throwable t) {
    		// Checked exceptions leave unchanged through rethrow, although the method declares
    		// none.
    		throw rethrow(t);
    	}
    }

    /**
     * Renders the children of a section; returns its own container when it has a background.
     */
    BlockContainer renderSection(DSSection section, int starty) {
    	try {
    		Offset dis = (Offset) nodeStack.peek();
    		int x = section.getX() + dis.dx;
    		int y = getY(section, starty) + dis.dy;
    		int width = section.getWidth();
    		int height = section.getHeight();
    		Color bColor = (Color) section.getPropertyByName("Background").getObject();
    		// A section with a background becomes its own container. It is pushed on nodes for its
    		// children and recorded in pendingBlocks for gap closing on this page.
    		if (bColor != null) {
    			pendingBlocks.push(nodes.push(new BlockContainer(x, y, width, height, new StringBuffer().append('#').append(ExportToHtml0.getColor(bColor)).toString(), resolution)));
    		}
    		// Children are placed relative to the section's origin; the matching pop comes after
    		// the loop, and getStartYPos is passed on to them as starty.
    		nodeStack.push(new Offset(x, y));
    		int newStarty = section.getStartYPos();
    		JRObjectResult object;
    		Vector children = section.getChildren();
    		int size = children.size();
    		// Children are visited from last to first.
    		while (--size >= 0) {
    			object = (JRObjectResult) children.elementAt(size);
    			int wNum = object.getObjectType();
    			while (wNum == 8192) {
    				object = ((DSReference) object).getRefData();
    				wNum = object.getObjectType();
    			}
    			Propertiable pr = object.getPropertyByName("Invisible");
    			boolean invisible = pr == null ? false : ((Boolean) pr.getObject()).booleanValue();
    			if (!invisible) {
    				// Object types are bit flags. 0x20 marks containers (33 and 37 are rendered as
    				// subreports, 34 as crosstabs, 36 as text objects), 0x40 with 71 a chart, 0x80
    				// pictures (128 by name, 129 from a column), 0x100 fields, and 4096
    				// user-defined objects.
    				if ((wNum & 0x20) == 0x20) {
    					switch (wNum) {
    						case 33 :
    						case 37 :
    							{
    								// The subreport's template gets a stable index in templates.
    								// Pushing that index on indexStack makes subReportSuffix tag
    								// every style name inside it, for example sr2, so rules of
    								// different subreports do not collide.
    								DSTemplatible dt = object.getTemplate();
    								int index = templates.indexOf(dt);
    								if (index == -1) {
    									templates.addElement(dt);
    									index = templates.indexOf(dt);
    								}
    								indexStack.push(index);
    								BlockContainer bc = (BlockContainer) nodes.peek();
    								bc.merge(renderSubReport((DSSubReport) object, newStarty));
    								indexStack.pop();
    								break;
    							}
    						case 34 :
    							{
    								BlockContainer bc = (BlockContainer) nodes.peek();
    								bc.merge(renderCrossTab((DSCrossTab) object, newStarty));
    								break;
    							}
    						case 36 :
    							{
    								BlockContainer bt = renderTextObj((DSTextObj) object, newStarty);
    								((BlockContainer) nodes.peek()).merge(bt);
    								break;
    							}
    						default :
    							break;
    					}
    				} else if ((wNum & 0x40) == 0x40) {
    					if (wNum == 71)
    						// this is chart
    					{
    						renderChart((DSChartPlatform) object, newStarty);
    					}
    				} else if ((wNum & 0x80) == 0x80) {
    					if (wNum == 128) {
    						renderNamedPicture((DSPicture) object, newStarty);
    					} else if (wNum == 129) {
    						renderPicture((DSPicture) object, newStarty);
    					}
    				} else if ((wNum & 0x100) == 0x100) {
					// Without drill-down, every field goes through renderField. With drill-down,
					// sortName stays null unless the steps below produce a drill-down name.
					if( withDrilldown == false ){
    					renderField((DSField) object, wNum, newStarty);
					}else{						
						String				sortName = null;
                        DSSection           curSection = ((DSField)object).getSection();

                        // Only fields in group headers and footers drill down.
                        if( curSection.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL
                        	||
                            curSection.getObjectType() == DSTemplatible.GROUP_FOOTER_PANEL ){
                            String group = (String)curSection.getPropertyByName("Group").getObject();
                            String gValue = curSection.groupValue != null ? curSection.groupValue.toString() : "null";

                            // Only groupable database fields of the main data stream (sub index 0)
                            // drill down.
                            if( isGroupableField((DSField)object)
								&&
								curSection.getDataStream().getSubIndex() == 0){
								
								// linkKey identifies the section instance as
								// subIndex_page_record_template, for example 0_4_12_7, so
								// revisiting it returns the same name from idMap.
								String linkKey = curSection.getDataStream().getSubIndex()+"_"+dp.getPageNum()+"_"
								+ curSection.getRecordIndex()+"_"+curSection.getTemplateIndex();

								if( idMap.get( linkKey) == null ){
                                    sortName = getFullGroupValue(curSection, baseName);
                                    // The name is built from the section's full group value and
                                    // baseName, then formatted through CharBinaryFormat with the
                                    // encoding last set by renderChart.
                                    sortName = new CharBinaryFormat(encoding).format(sortName);
									idMap.put(linkKey, sortName);
								} else {
									sortName = idMap.get(linkKey).toString();
								}

								// A name already in use gets a counter suffix, unless this page was exported before.
								if( !drillNames.empty() && drillNames.search(sortName) != -1 ){
									if( linkMap.get(String.valueOf(dp.getPageNum())) == null ){
										// Example: with tempCounter at 1, a second use of a name X
										// becomes X_1 and the counter moves to 2. publish resets
										// the counter to 1.
										sortName = sortName+"_"+(tempCounter++);
										drillNames.push(sortName);
									}
								} else {
									drillNames.push(sortName);
								}

                                // Asks the communicator for the drill-down page of this section by
                                // stream index, page number, record index, template index and the
                                // template's BranchIdx.
                                DSPage newPage = curSection.getDataStream().getCommunicator().getDrillDownPage(
                                    curSection.getDataStream().getSubIndex(), dp.getPageNum(), 
                                    curSection.getRecordIndex(), curSection.getTemplateIndex(),
                                    ((Integer)curSection.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue() );

								// The name and the page are recorded even when export is disabled.
								drillKeys.addElement(sortName);
								drillDownPages.put(sortName, newPage);

                                // Exports the drill-down page as its own document named sortName,
                                // passing on the extension, page number and back-link name. The
                                // files it produced are moved onto this exporter's files stack.
                                if( !drillDownDisabled ){
                                    ExportPageToHtml1 exportPage = null;
                                    if( noMargin ){
                                        exportPage = new ExportPageToHtml1(communicator, newPage,
                                            path,sortName, false,framed,false, true);
                                    }else{
                                        exportPage = new ExportPageToHtml1(communicator, newPage,
                                            path,sortName, false,framed,false, false);
                                    }
                                    exportPage.setExp(exp);
                                    exportPage.setPageNum(dp.getPageNum());
									exportPage.setBackname(baseName);

                                    Stack sk = exportPage.publish();

                                    if( !sk.empty() ){
                                        int stackSize = sk.size();
                                        for( int i = 0; i < stackSize ; i++ ){
                                            // Popping moves the files over in reverse order.
                                            files.push( sk.pop() );
                                        }
                                    }
                                }
							}
						}
							
						// A field gets a drill-down link only when a name was produced above.
						if( sortName != null ){
							renderLinkedField((DSField) object, wNum, newStarty,sortName);
						}else{
							renderField((DSField) object, wNum, newStarty);
						}
					}    					
					} else if (wNum == 4096) {
    					renderUdo((JRVisiableResult) object, newStarty);
    				}
    			}
    		}
    		// Pops in reverse order of the pushes: the offset first, then the section's own
    		// container if one was pushed, which the caller merges. Null means the children went
    		// straight into the enclosing container.
    		nodeStack.pop();
    		if (bColor != null) {
    			BlockContainer p = (BlockContainer) nodes.pop();
    			return p;
    		}
    		return null;
    	} catch (Throwable t) {
    		throw rethrow(t);
    	}
    }
    
    /**
     * @see jet.report.html.ExportPageToHtml1#publish()
     */
    public Stack publish() throws IOException {
    	// Blocks until the report engine finishes, checking again every 500 ms or when notified.
    	// An interrupt is logged, and the wait continues.
    	synchronized(communicator) {
    		while (!communicator.isEngineFinished()) {
    			try {
    				communicator.wait(500);
    			} catch (InterruptedException e) {
    				if( logger.isErrorEnabled() )
    				{
    					logger.error( "", e );
    				}
    			}
    		}
    	}
    	// Render at the default resolution; the old one is restored at the end.
    	if (resolution < 0) {
    		resolution = Unit.getResolution();
    	}
    	int oldRes = communicator.getResolution();
    	
    	resolution = Unit.getResolution();
    	
    	communicator.setResolution(Unit.getResolution());
    	
    	// ---------------------------------------------init temp vars
    	counter = 0;
    	// Each per-run structure is created fresh, so a publish never sees nodes, images or style
    	// rules of an earlier run.
    	try {
    		chartJarCopied = false;
    		templates = new Vector();
    		fileStack = new Stack();
    		files = new Stack();
    		nodeStack = new Stack();
    		drillNames = new Stack();
    		
    		nodes = new Stack();
    		
    		pendingBlocks = new Stack();
    		
    		valueTable = new Hashtable(32);
    		imageMap = new Hashtable(8);
    		indexStack = new IntStack();
    		
    		// Total physical pages, used in the navigation bars.
    		numPages = communicator.getPhysicalTotalPageNum();
    		
    		dataStream = (DataStream) communicator.getDataStream(0);
    		printableArea = dataStream.getPrintableArea();

			// With noMargin, content moves to the page corner. Otherwise the width is extended by
			// the left margin: x 36 and width 540 give 576, the right edge of the printable area.
			if (noMargin) {
    			printableArea.y = 0;
    			printableArea.x = 0;
    		} else {
    			printableArea.width += printableArea.x;
    		}
    		pageArea = dataStream.getPageArea();
    		// Page width in pixels sizes the navigation table and its rules.
    		int width = convertUnitToPixel(pageArea.width);

			// Unless framed pages embed their own sheet, one shared baseName.css is opened for the
			// whole run. It starts with the #space rule, whose font size is one grid cell
			// converted to units.
			if( !framed||(framed&&!embed))
			{
				cssOut = new PrintWriter(
						new OutputStreamWriter(
								new FileOutputStream(new File(path, baseName + ".css")),
								communicator.getEncoding()));

				cssOut.print("#space{\n\tcolor:#000000;\n\tfont-family:Arial;\n\tfont-size:");

				cssOut.print(getFontSize(Unit.convertPixelToUnit(Block.GRID_PIXELS)));

				cssOut.print("\n}");
			}
			// The root offset is the printable-area origin, so every object is shifted by the
			// margin; it is popped after the last page.
			nodeStack.push(new Offset(printableArea.x, printableArea.y));
    	
    	// Framed output lists the style sheet as an output file.
    	if( framed ){
    		// the css file is a template.
    		files.push(new StringBuffer().append(path).append(File.separatorChar).append(baseName).append(".css").toString());
    	} else {
    		// Unframed output collects the body of every page in baseName.tmp, which later becomes
    		// the tail of the single page file.
    		out
    			= new PrintWriter(
    				new OutputStreamWriter(
    					new FileOutputStream(new File(path, baseName + ".tmp")),
    					communicator.getEncoding()));
    		// the following lines are appended to the file of *.htm, and should keep the sequence.
			out.print("\n\t</style>\n</head>\n<body topmargin=0 leftmargin=0 marginwidth=0 marginheight=0");
			Color bg = communicator.getHeaderInfo(0).background;
    		if (bg != null) {
    			out.print(new StringBuffer().append(" bgcolor=#").append(ExportToHtml0.getColor(bg)).toString());
    		}
    		out.print('>');
    	}
		// Page numbers start at 1 and pageIndex follows them; tempCounter restarts the duplicate
		// drill-down suffixes.
		int pageNum = 1;
		pageIndex = pageNum;
    	tempCounter = 1;
    	ce = new CommEnumeration(communicator);
    	DSPage page;
    	while (ce.hasMoreElements()) {
    		// Each page is named baseName_N, for example rpt_1, and pushed on fileStack. The top
    		// of fileStack names the images and anchors of this page.
    		String name = new StringBuffer().append(baseName).append('_').append(pageNum).toString();
    		fileStack.push(name);
    		dp = page = (DSPage) ce.nextElement();
			
    		if( framed ){
				// Embedded framed pages rewrite baseName.css and baseName.tmp for each page, so
				// each page file gets only its own rules.
				if( embed )
				{
					cssOut = new PrintWriter(
							new OutputStreamWriter(
									new FileOutputStream(new File(path, baseName + ".css")),
									communicator.getEncoding()));

					cssOut.print("#space{\n\tcolor:#000000;\n\tfont-family:Arial;\n\tfont-size:");

					cssOut.print(getFontSize(Unit.convertPixelToUnit(Block.GRID_PIXELS)));

					cssOut.print("\n}");

					out = new PrintWriter(
							new OutputStreamWriter(
									new FileOutputStream(new File(path, baseName + ".tmp")),
									communicator.getEncoding()));
					out.print("\n\t</style>\n</head>\n<body topmargin=0 leftmargin=0 marginwidth=0 marginheight=0>");
				}
				else{
    				// Otherwise each framed page is written directly to its own file, for example
    				// rpt_1 plus exp, starting with writeHeader.
    				FileOutputStream os = new FileOutputStream(new File(path, name + exp));
    				out = new PrintWriter(
    				new OutputStreamWriter(
    					os,
    					communicator.getEncoding()));
    				writeHeader(
    					new StringBuffer().append(getTitle(baseName)).append('_').append(pageNum).toString());
				}
			}
    		
    		writeNavigation(pageNum, true, width);

    		// Each page renders into a new root container as wide as the printable area and as
    		// tall as the page, and its output goes to out.
    		nodes.push(new BlockContainer(0, 0, printableArea.width, pageArea.height, null, resolution));
    		
    		renderPage(page);
    		
    		BlockContainer bc = (BlockContainer) nodes.pop();
    		bc.output("", out);
    		if( framed ){
    			writeNavigation(pageNum, false, width);
    			writeFooter();
    			out.close();
				// The header is flushed through the writer before the raw stream copies run, so
				// the CSS and the body land after it in the page file.
				if( embed )
				{
					cssOut.close();
    				FileOutputStream os = new FileOutputStream(new File(path,
	    				new StringBuffer().append(name).append(exp).toString()));
    				out = new PrintWriter(
    					new OutputStreamWriter(os, communicator.getEncoding()));
					writeHeader(getTitle(baseName));
					out.flush();
					// Copy the style sheet and the page body into the page file.
					copyFile(new StringBuffer().append(baseName).append(".css").toString(), os);
					copyFile(new StringBuffer().append(baseName).append(".tmp").toString(), os);
    				out.close();
				}
			}

    		++pageNum;
			pageIndex = pageNum;
    	}
    	
    	// In the single file, the bottom bar is written once, for the last page.
    	if (!framed) {
    		writeNavigation(numPages, false, width);
    		writeFooter();
    		out.close();
    	}
    	nodeStack.pop();

		if (!framed||(framed&&!embed))cssOut.close();
    	// The single file is assembled from the header, the shared CSS and the collected body. The
    	// .tmp text begins by closing the style element and head, so the CSS copied just before it
    	// sits in the head.
    	if (!framed) {
    		FileOutputStream os = new FileOutputStream(new File(path,
    			new StringBuffer().append(baseName).append(exp).toString()));
    		out = new PrintWriter(
    			new OutputStreamWriter(os, communicator.getEncoding()));
    		writeHeader(getTitle(baseName));
    		out.flush();
			// Copy the style sheet and the body into the final file.
			copyFile(new StringBuffer().append(baseName).append(".css").toString(), os);
			copyFile(new StringBuffer().append(baseName).append(".tmp").toString(), os);
    		out.close();
    	}
    } catch (IOException e) {
    	// On IOException the resolution is restored and open writers are closed before the
    	// exception is passed on.
    	communicator.setResolution(oldRes);
    	if (out != null) {
    		out.close();
    	}
    	if (cssOut != null) {
    		cssOut.close();
    	}
    	
    	throw e;
    }

    // Adds the page files (one per page when framed, the single file otherwise) after the images,
    // chart.jar and drill-down files pushed during rendering, and returns the stack.
    if( framed ){
    	for( int i = 0; i < fileStack.size(); i++ ){
    		files.push(new StringBuffer().append(path).append(File.separatorChar).append(fileStack.elementAt(i)).append(exp).toString());
    	}
    } else {
    	files.push(new StringBuffer().append(path).append(File.separatorChar).append(baseName).append(exp).toString());
    }
    communicator.setResolution(oldRes);
    return files;
    }
    
    /**
     * Writes a chart image in the configured picture format and returns the encoded image type.
     */
    int writeChartImage( String name, Image img){
    	try {
			// The bits of imageType tell what was written: bit 1 means GIF and bit 2 means JPEG.
			int imageType = 1;
			if (img != null) {
				File imgFile = new File(path, name);
				// An older file of the same name is removed first.
				if (imgFile.exists()) {
					imgFile.delete();
				}
				DataOutputStream out = new DataOutputStream(new FileOutputStream(imgFile));
	    		try {
	    			JImageEncoder im = new JImageEncoder();
	    			// picFormat 1 writes a one-frame GIF, which needs img to be a BufferedImage.
	    			// picFormat 2 passes 2 to the encoder, and any other value lets the encoder
	    			// choose.
	    			switch (picFormat) {
	    				case 1 :
	    					{
	    						AnimatedGifEncoder e = new AnimatedGifEncoder();
	    						e.start(out);
	    						e.addFrame((BufferedImage) img);
	    						e.finish();
	    						imageType = 1;
	    						break;
	    					}
	    				case 2 :
	    					imageType = im.encode(img, out, 2);
	    					break;
	    				default :
	    					imageType = im.encode(img, out);
	    					break;
	    			}
	    			out.close();
	    		} catch (IOException ex) {
	    			out.close();
	    			throw ex;
	    		}
	    		// With bit 1 set, the file is renamed to name.gif; otherwise with bit 2 set, to
	    		// name.jpg. The new path is recorded in files, and an older file of that name is
	    		// replaced. With neither bit, the file keeps its bare name and is not recorded.
	    		if ((imageType & 1) == 1 || (imageType & 2) == 2) {
	    			String fn = new StringBuffer().append(name).append((imageType & 1) == 1 ? ".gif" : ".jpg").toString();
	    			files.push(new StringBuffer().append(this.path).append(File.separatorChar).append(fn).toString());
	    			File f = new File(this.path, fn);
	    			if (f.exists()) {
	    				f.delete();
	    			}
	    			imgFile.renameTo(f);
	    		}
	    	}
	    	return imageType;
    	} catch (Throwable t) {
    		throw rethrow(t);
    	}
    }

    /**
     * Renders a user-defined object either from the HTML it generates itself or from an image
     * painted by its render class.
     */
    void renderUdo(JRVisiableResult obj, int starty) {
    	Offset dis = (Offset) nodeStack.peek();
    	int x = obj.getX() + dis.dx;
    	int y = getY(obj, starty) + dis.dy;
    	int cx = obj.getWidth();
    	int cy = obj.getHeight();
    	BlockContainer bc = (BlockContainer) nodes.peek();

    	// Background of the UDO object.
        Color udoBgColor = (obj.getPropertyByName( "background" ) != null)
            ? (Color) obj.getPropertyByName( "background" ).getObject()
            : ((obj.getPropertyByName( "Background" ) != null)
                ? (Color) obj.getPropertyByName( "Background" ).getObject()
                : null);
        // A lower-case background property wins over Background. With neither, the container's
        // background String is used, so no colour is set apart from it.
        String bg = udoBgColor == null ? bc.bgColor
            : new StringBuffer().append( '#' ).append( ExportToHtml0.getColor( udoBgColor ) ).toString();
        
    	StringBuffer sb = new StringBuffer(512);
    	// Objects that generate HTML are placed as a field block with their markup and their own
    	// style. A null result falls back to the image path below.
    	boolean iHCG = obj instanceof HtmlGeneratable;
    	String imgName = null;
    	String html = null;
    	if (iHCG) {
    		html = ((HtmlGeneratable) obj).toHTML();
    		if (html != null && (html.length() != 0 || bg != bc.bgColor)) {
    			FieldBlock fi = new FieldBlock(x, y, cx, cy, bg, null, html, 0);
    			bc.add(fi);
    			fi.setStyle(((HtmlGeneratable) obj).getStyle());
    		}
    	}
    	if (html == null) {
    		short bt = obj.getTemplateIndex();
    		// Images are cached by size, template index and subreport suffix. The object is
    		// painted each time, but only the first paint for a key is written, and later objects
    		// with that key reuse its file.
    		String key = new StringBuffer().append("udo").append(cx).append('x').append(cy).append(bt).append(subReportSuffix()).toString();
    		ImageInfo ii = (ImageInfo) imageMap.get(key);
    		String[] hyperlinks = null;
    		Rectangle[] areas = null;

			try{
				// Loads and instantiates the class named by UDORenderName. It must be both a
				// JRObjectRender and an AWT Component, because it receives the object's properties
				// and is painted into a headless image of the object's bounds.
				JRObjectRender ds = (JRObjectRender)DynamicClassManager.getInstance().getClass(
    				(String) obj.getPropertyByName("UDORenderName").getObject())
    				.newInstance();
				if( ds != null ){
					ds.setProperty(obj);
					Rectangle r = obj.getBounds();
					((Component)ds).setBounds(r);
    				Image img = HeadlessHelper.createImage( r.width, r.height );
					Graphics g = img.getGraphics();
					try
					{
						// Painting is clipped to the image, and the graphics are released even if
						// paint fails.
						g.setClip(0, 0, r.width, r.height);
						((Component)ds).paint(g);
					}finally{
						g.dispose();
					}
					waitImage(img);			
					
					if( ii == null ){
						// The file base name is the page name, _udo_, the template index and the
						// suffix, for example rpt_1_udo_3_sr2_.
						ii =
    					new ImageInfo(
    						new StringBuffer().append((String) fileStack.peek()).append(
    							"_udo_").append(bt).append('_').append(
								subReportSuffix()).append('_').toString(),
    							true);
						imageMap.put(key, ii);
						ii.type = writeImage(ii.getName(), img);
					}
					// Hyperlink areas and targets from HTML-generating objects become an image map
					// on the block.
					if (iHCG) {
						areas = ((HtmlGeneratable) obj).getHyperLinkAreas();
						hyperlinks = ((HtmlGeneratable) obj).getHyperLinks();
					}
				}
			}catch( ClassNotFoundException e ){
			}catch ( InstantiationException e1){
			}catch( IllegalAccessException e2){
			}
			// Without a render and without a cached image there is nothing to show, so no block is written.
			if (ii == null)
				return;

			imgName = ii.getFileName();
    		String alt = null;
    		if (obj.getPropertyByName("Alt") != null && obj.getPropertyByName("Alt").getObject() != null) {
    			alt = (String) obj.getPropertyByName("Alt").getObject();
    		}
    		ImageBlock ib = new ImageBlock(x, y, cx, cy,bg, imgName, mailMode, alt, resolution);
    		bc.add(ib);
    		// The map name is the image name followed by _map and a closing quote, and the
    		// object's target property is passed on.
    		if (areas != null && hyperlinks != null) {
    			ib.setImageMap(new StringBuffer().append(imgName).append("_map\"").toString(), hyperlinks, areas,
    				obj.getPropertyByName("target").getObject());
    		}
    	}
    }

    /**
     * Renders the sections of a subreport; returns its own container when it has a background.
     */
    BlockContainer renderSubReport(DSSubReport node, int starty) {
    	Offset dis = (Offset) nodeStack.peek();
    	int x = node.getX() + dis.dx;
    	int y = getY(node, starty) + dis.dy;
    	int width = node.getWidth();
    	int height = node.getHeight();
    	Color bColor = (Color) node.getPropertyByName("Background").getObject();
    	// Same container and offset protocol as renderSection: a background pushes its own
    	// container and records it for gap closing.
    	if (bColor != null) {
    		pendingBlocks.push(nodes.push(new BlockContainer(x, y, width, height, new StringBuffer().append('#').append(ExportToHtml0.getColor(bColor)).toString(), resolution)));
    	}
    	nodeStack.push(new Offset(x, y));
    	int newStarty = node.getStartYPos();
    	// sectionStack is created on first use. Each subreport level pushes its own fields vector
    	// and pops it after its sections render.
    	if (sectionStack == null) {
    		sectionStack = new Stack();
    	}
    	Vector fields = new Vector();
    	sectionStack.push(fields);
    	Vector leftLinks = new Vector();
    	Vector rightLinks = new Vector();
    	Vector children = node.getChildren();
    	int size = children.size();
    	while (--size >= 0) {
    		JRObjectResult result = (JRObjectResult) children.elementAt(size);
    		int wNum = result.getObjectType();
    		while (wNum == 8192) {
    			result = ((DSReference) result).getRefData();
    			wNum = result.getObjectType();
    		}
    		Propertiable	pr;

    		pr = result.getPropertyByName("Invisible");
    		boolean	invisible = pr == null ? false : ((Boolean) pr.getObject()).booleanValue();

    		if (!invisible) {
    			// Only visible sections (flag 0x200) are rendered, from last to first, and each is
    			// merged into the current container.
    			if ((wNum & 0x200) == 0x200) {
    				BlockContainer bc = (BlockContainer) nodes.peek();
    				bc.merge(renderSection((DSSection) result, newStarty));
    			}
    		}
    	}
    	fields.removeAllElements();
    	sectionStack.pop();

    	nodeStack.pop();
    	if (bColor != null) {
    		BlockContainer p = (BlockContainer) nodes.pop();
    		return p;
    	}
    	return null;
    }

	/**
	 * Tells whether the field is a database field whose column is groupable.
	 */
	private boolean	isGroupableField( DSField field ){
		boolean			isgroupable = false;

		int		type = field.getObjectType();

		// Only database fields qualify, and their column description decides.
		if( type == DSTemplatible.DBFIELD )
		{
			isgroupable = ((DSDBField) field).getValue().getColDesc().isGroupable();
		}

		return isgroupable;
	}

    /**
     * Writes an image file and returns the encoded image type.
     */
    int writeImage(String imageName, Image img) {
    	try {
	    	// Returns 1 when img is null; otherwise returns the encoder's type bits, 1 for GIF and
	    	// 2 for JPEG, and renames the file to carry the matching extension.
	    	int imageType = 1;
	    	if (img != null) {
	    		File imgFile = new File(this.path, imageName);
	    		if (imgFile.exists()) {
	    			imgFile.delete();
	    		}
	    		DataOutputStream out = new DataOutputStream(new FileOutputStream(imgFile));
	    		try {
	                imageType = new JImageEncoder().encode( img, out );
	    			
	    			out.close();
	    		} catch (IOException e) {
	    			out.close();
	    			throw e;
	    		}
	    		if ((imageType & 1) == 1 || (imageType & 2) == 2) {
	    			String fn = new StringBuffer().append(imageName).append((imageType & 1) == 1 ? ".gif" : ".jpg").toString();
	    			this.files.push(new StringBuffer().append(this.path).append(File.separatorChar).append(fn).toString());
	    			File f = new File(this.path, fn);
	    			if (f.exists()) {
	    				f.delete();
	    			}
	    			imgFile.renameTo(f);
	    		}
	    	}
	    	return imageType;
    	} catch (Throwable t) {
    		throw rethrow(t);
    	}
    }

    /**
     * Writes the raw bytes of an image file.
     */
    void writeImageBytes(String imageName, byte[] bytes) {
    	try {
	    	// Writes the bytes unchanged under the given name, replacing any older file, and
	    	// records the path only after a successful write.
	    	File imgFile = new File(this.path, imageName);
	    	if (imgFile.exists()) {
	    		imgFile.delete();
	    	}
	    	FileOutputStream out = new FileOutputStream(imgFile);
	    	try {
				out.write(bytes);
	    		out.close();
				this.files.push(new StringBuffer().append(this.path).append(File.separatorChar).append(imageName).toString());
	    	} catch (IOException e) {
	    		out.close();
	    		throw e;
	    	}
    	} catch (Throwable t) {
    		throw rethrow(t);
    	}
    }

    /**
     * Renders the pictures and fields of a text object.
     */
    BlockContainer renderTextObj(DSTextObj to, int starty) {
    	Offset dis = (Offset) nodeStack.peek();
    	int x = to.getX() + dis.dx;
    	int y = getY(to, starty) + dis.dy;
    	int width = to.getWidth();
    	int height = to.getHeight();
    	Color bColor = (Color) to.getPropertyByName("Background").getObject();
    	// Same container and offset protocol as renderSection.
    	if (bColor != null) {
    		pendingBlocks.push(nodes.push(new BlockContainer(x, y, width, height, new StringBuffer().append('#').append(ExportToHtml0.getColor(bColor)).toString(), resolution)));
    	}
    	nodeStack.push(new Offset(x, y));
    	int newStarty = to.getStartYPos();
    	Vector children = to.getChildren();
    	// Children are visited in order, without resolving references. Only pictures and fields
    	// are rendered, so other child types produce nothing.
    	for (int i = 0; i < children.size(); i++) {
    		JRObjectResult result = (JRObjectResult) children.elementAt(i);
    		int wNum = result.getObjectType();
    		Propertiable	pr;
    		pr = result.getPropertyByName("Invisible");
    		boolean	invisible = pr == null ? false : ((Boolean) pr.getObject()).booleanValue();
    		if (!invisible) {
    			if ((wNum & 0x80) == 0x80) {
    				if (wNum == 128) {
    					renderNamedPicture((DSPicture) result, newStarty);
    				} else if (wNum == 129) {
    					renderPicture((DSPicture) result, newStarty);
    				}
    			} else if ((wNum & 0x100) == 0x100) {
    				renderField((DSField) result, wNum, newStarty);
    			}
    		}
    	}
    	nodeStack.pop();
    	if (bColor != null) {
    		BlockContainer p = (BlockContainer) nodes.pop();
    		return p;
    	}
    	return null;
    }

    /**
     * Renders the grid and fields of a crosstab into a crosstab block.
     */
    BlockContainer renderCrossTab(DSCrossTab object, int starty) {
    	Offset dis = (Offset) nodeStack.peek();
    	int x = object.getX() + dis.dx;
    	int y = getY(object, starty) + dis.dy;
    	int width = object.getWidth();
    	int height = object.getHeight();
    	Color bColor = (Color) object.getPropertyByName("Background").getObject();
    	CrosstabBlock	ct;
    	// A crosstab with a background joins pendingBlocks directly. The crosstab block is added
    	// to the current container instead of being returned.
    	if (bColor != null) {
    		ct = new CrosstabBlock(x, y, width, height, new StringBuffer().append('#').append(ExportToHtml0.getColor(bColor)).toString(), resolution);
    			pendingBlocks.push(ct);
    		} else {
			ct = new CrosstabBlock(x, y, width, height, null, resolution);
    		}
    	// Rendering continues only if the container accepts the block. The block then becomes the
    	// target for its fields, and the offset moves to its origin.
    	if (((BlockContainer) nodes.peek()).add(ct)) {
    		nodes.push(ct);
    		Offset offset = new Offset(x, y);
    		nodeStack.push(offset);
    		int newStarty = object.getStartYPos();

			boolean	hasborder = ((Boolean) object.getPropertyByName("Hasborder").getObject()).booleanValue();
			Color	bordercolor = (Color) object.getPropertyByName("BorderColor").getObject();

    		Vector vect = object.getGridInfos();
    		for (int i = 0; i < vect.size(); i++) {
    			CTGridInfo cti = ((CTGridInfo) vect.elementAt(i));
		    	// Grid cells are shifted by the offset, moved up by newStarty (the content start)
		    	// and coloured with their fill colour, if any.
		    	ct.addGridBlock(
				new GridBlock(cti.bgRect.x + offset.dx, cti.bgRect.y - newStarty + offset.dy, cti.bgRect.width, cti.bgRect.height,
				cti.fillColor == null ? null : new StringBuffer().append('#'). append(ExportToHtml0.getColor(cti.fillColor)). toString(), resolution));
			}
			ct.layoutGrid();
		Vector fields = object.getChildren();
    		for (int i = 0; i < fields.size(); i++) {
    			JRObjectResult field = (JRObjectResult) fields.elementAt(i);
			// Each child is rendered as a field into the crosstab block, after layoutGrid has
			// placed the cells.
			renderField((DSField) field, field.getObjectType(), newStarty);
    		}
    		nodeStack.pop();
    		nodes.pop();
    		// Returns null in both cases, because the block was already added to the container.
    		return null;
    	}
    	return null;
    }

    /**
     * Appends one line of a field's text, justified when needed and HTML-escaped.
     */
    void writeString(StringBuffer sb, String s, Font font, int alignment, int cx, boolean makesureLayout, boolean isSingleLine) {
    	// Without exact layout, the text goes out untouched and unescaped.
    	if (!makesureLayout) {
    		sb.append(s);
    		return;
    	}
    	boolean allAreBlank = true;
    	char[] cArray = s.toCharArray();
    	int length = cArray.length;
    	// Text made only of blanks and newlines skips alignment mapping and justification.
    	for (int i = 0; allAreBlank && i < length; i++) {
    		allAreBlank = allAreBlank && (cArray[i] == ' ' || cArray[i] == '\n');

    	}
    	if (!allAreBlank)  {
    		if (alignment < 10) {
    			alignment = (alignment - 1) % 3;
    		} else {
    			alignment = 3;
    		}
    		cx = convertUnitToPixel(cx);
    		int end = s.length();
    		if (alignment > 3) {
    			while ((end = s.length()) > 0 && s.charAt(end - 1) == ' ') {
    				s = s.substring(0, s.length() - 1);
    			}
    			while ((end = s.length()) > 0 && s.charAt(0) == ' ') {
    				s = s.substring(1);
    			}
    		}
    		// Justification applies only to a line that is not the only line, is justified, and
    		// has its first blank after the first character and before the last. The line is
    		// widened through Painter.adjustJustifyString by the number of blanks that still fit,
    		// until it is within one blank of cx in pixels. Example: cx 200, text width 170 and
    		// blank width 4 give 7.
    		int in;
    		// Justified text is widened by spreading blanks until it fills the width.
    		if (!isSingleLine && alignment == 3 && (in = s.indexOf(' ')) > 0 && in < end - 1) {
    			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
    			int blankWidth = (in = fm.charWidth(' '));
    			int strWidth = 0;
    			while ((strWidth = fm.stringWidth(s)) < cx - blankWidth) {
    				int rd = (cx - strWidth) / blankWidth;
    				s = Painter.adjustJustifyString(s, rd);
    			}
    		}
    	}
    	// clipString cuts the text to the width for the mapped alignment.
    	if (s.length() > 0) {
    		s = clipString(s, font, alignment, cx);
    	}
    	if (s.length() > 0) {
    		if (makesureLayout) {
    			// Ampersands are escaped first so that the entities added next are not escaped
    			// again. Blanks become non-breaking spaces and hyphens become minus entities.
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
     * Appends a field's text trimmed, clipped to the width and HTML-escaped.
     */
    void writeString(StringBuffer sb, String s, Font font, int alignment, int cx, boolean makesureLayout) {
    	if (!makesureLayout) {
    		sb.append(s);
    		return;
    	}
    	int end;
    	// Removes all trailing blanks but only one leading blank, so "  ab " becomes " ab".
    	while ((end = s.length()) > 0 && s.charAt(end - 1) == ' ') {
    		s = s.substring(0, s.length() - 1);
    	}
    	if (end > 0 && s.charAt(0) == ' ') {
    		s = s.substring(1);
    		end = s.length();
    	}
    	// Text left empty is neither clipped nor escaped.
    	if (end > 0) {
    		if (alignment < 10) {
    			alignment = (alignment - 1) % 3;
    		} else {
    			alignment = 3;
    		}
    		end = 0;
    		cx = convertUnitToPixel(cx);
    		s = clipString(s, font, alignment, cx);
    	}
    	if (s.length() > 0) {
    		if (makesureLayout) {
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
     * Renders a chart either as an applet or as an image with a link map.
     */
    void renderChart(DSChartPlatform chart, int starty) {
    	StringBuffer sb = new StringBuffer(128);
    	Offset dis = (Offset) nodeStack.peek();
    	int x = chart.getX() + dis.dx;
    	int y = getY(chart, starty) + dis.dy;
    	int width = chart.getWidth();
    	int height = chart.getHeight();
    	short bt = chart.getTemplateIndex();
		
    	// The chart's GroupValueFormat becomes the encoding field, which renderSection later uses
    	// to format drill-down names.
    	encoding = (String)chart.getPropertyByName( "GroupValueFormat" ).getObject();
		
    	// chartCount makes each chart key unique, so a 300 by 200 chart of template 5 gets
    	// chart3002005 followed by the count, and each chart gets its own image file.
    	String key =
    		new StringBuffer().append("chart").append(width).append('x').append(height).append(bt).append(
    			subReportSuffix()).append(
    			new Integer(chartCount++).toString()).toString();
    	// Applet mode: the block carries an applet tag sized in pixels, plus data-set and platform
    	// parameters, and chart.jar is copied at most once per publish.
    	if (chartApplet) {
    		BlockContainer bc = (BlockContainer) nodes.peek();
    		AppletBlock c =
    			new AppletBlock(
    				x,
    				y,
    				width,
    				height, getBackground(bc.bgColor, chart),
					new StringBuffer().append("<applet code=\"jet.viewerchart1.appletChart.class\" archive=\"chart.jar\" width=").append(
    				convertUnitToPixel(width)).append(
    				" height=").append(
    				convertUnitToPixel(height)).append('>').toString(),
    				resolution);
			bc.add(c);
    		writeDataSetsParam(sb, chart, c);
    		writePlatformParam(sb, chart, c.params);
    		if (!chartJarCopied) {
    			chartJarCopied = true;
    			copyChartJar();
    		}
    	} else {
			// Image mode: a chart platform is built from the chart's properties and children, laid
			// out, painted into a headless image and written in picFormat.
			Rectangle region = chart.getBounds();
			JReportChartPlatform platform = new JReportChartPlatform();
			platform.setBounds(region);
			platform.setProperty(chart);
			platform.createChildren(chart);

    		Image img = HeadlessHelper.createImage( region.width, region.height );
			Graphics g = img.getGraphics();
			platform.relocate();
			platform.paint(g);
			waitImage(img);
			ImageInfo ii =
				new ImageInfo(
					new StringBuffer().append((String) fileStack.peek()).append(
    						'_').append(
    						key).toString(),
					true);
						
			ii.type = writeChartImage(ii.getName(), img);
			String imgName = ii.getFileName();
	
    		BlockContainer bc = (BlockContainer) nodes.peek();
			ImageBlock	ib = new ImageBlock(x, y, width, height, getBackground(bc.bgColor, chart), ii.getFileName(), mailMode, resolution);
    		bc.add(ib);
			
			String hyperLink = (String) chart.getPropertyByName( "HyperLink" ).getObject();
            String prefix = this.getChartDrilldownPrefix(chart);
            String[] area = null;
            // Without an explicit HyperLink, drill-down mode builds area links from the platform.
            // Any area whose href names NAME.html with NAME in nameMap is pointed at url plus its
            // number. Example: url p and East mapped to 3 turn href="East.html" alt= into
            // href="p3" alt=.
            if( hyperLink == null || hyperLink.length() == 0)
            {
            	if( withDrilldown && nameMap != null )
            	{
            		StringBuffer sb3 = new StringBuffer();
	                String areaHref = "<AREA href=\"";
	                String htmlSuffix = ".html\" alt=\"";
					area = platform.toHtml(prefix);
				
             	if( nameMap.size() > 0 ){
					// Point the area links at the numbered drill-down pages.
					for( int i = 0; i < area.length; i++){
						String 	 strHtml = area[i];
						int 	 index = strHtml.indexOf( areaHref );
						if(index != -1){
							int 		titlebegin 	= index + areaHref.length() ;
							int 		endpos 		= strHtml.indexOf( htmlSuffix, titlebegin );
							if( endpos != -1 ){
								
								String 		htmlname	 = strHtml.substring(titlebegin, endpos);
								Integer		htmlpagenum = (Integer) nameMap.get(htmlname );
								if( htmlpagenum !=null){
									sb3.append( strHtml.substring( 0, titlebegin ) );
									sb3.append( url );
									sb3.append( htmlpagenum.toString() );
									// endpos + 5 skips .html and keeps the closing quote and the
									// alt text.
									sb3.append( strHtml.substring( endpos + 5 ));
									area[i] = sb3.toString();									
									sb3.setLength(0);
								}
							}
						}
					}
				}
			}
			}else{
				// When HyperLink is set, the platform's own areas are used as they are.
				area = platform.toHtml(prefix);
			}
			// area stays null when there is no hyperlink and drill-down is off.
			ib.setImageMap(imgName, area ); 
	
    	}
    }

    /**
     * Renders a picture given by the PictureName property.
     */
    void renderNamedPicture(DSPicture pi, int starty) {
    	Offset dis = (Offset) nodeStack.peek();
    	int x = pi.getX() + dis.dx;
    	int y = getY(pi, starty) + dis.dy;
    	int cx = pi.getWidth();
    	int cy = pi.getHeight();
    	short bt = pi.getTemplateIndex();
    	String key = new StringBuffer().append("picture").append(cx).append('x').append(cy).append(bt).append(subReportSuffix()).toString();
    	Propertiable	p = ((Propertiable) pi.getTemplate().getProperties().get("PictureName"));
    	Image img = null;
    	// PictureName comes from the template unless it varies per object, in which case it comes
    	// from the object.
    	if (p.isChangeByOther()) {
    		p = pi.getPropertyByName("PictureName");
    	}
    	img = (Image) p.getObject();
    	ImageInfo ii = null;
		
    	// A null image adds nothing.
    	if (img != null) {
    		// Images with the same digest key share one written file. The second ImageInfo
    		// argument records whether the picture varies per object.
    		Integer key_number = digest.generate(img);
    		ii = (ImageInfo) imageMap.get(key_number);
    		if (ii == null) {
    			ii =
    				new ImageInfo(
    					new StringBuffer().append((String) fileStack.peek()).append(
    						'_').append(
    						key_number).toString(),
    						p.isChangeByOther());
				imageMap.put(key_number, ii);
    			ii.type = writeImage(ii.getName(), (Image) p.getObject());
    		}
    		BlockContainer bc = (BlockContainer) nodes.peek();
    		String alt = (String) pi.getPropertyByName("Alt").getObject();
    		if (alt == null || alt.length() == 0) {
    			alt = ii.getFileName();
    		}
			ImageBlock	ib = new ImageBlock(x, y, cx, cy, getBackground(bc.bgColor, pi), ii.getFileName(), mailMode, alt, resolution);
    		bc.add(ib);
    	}
    }

    /**
     * Appends the border style; the widths are in pixels.
     */
    void appendBorders(StringBuffer sb, String separator, Color color, int top, int left, int bottom, int right) {
    	// Parameters come in top, left, bottom, right order, but CSS orders the sides top, right,
    	// bottom, left, so right is emitted before bottom. A width of 0 gives none for that side,
    	// and separator follows each declaration.
    	sb.append(separator).append("border-color:#").append(ExportToHtml0.getColor(color)).append(';').append(separator);
    	sb.append("border-top-width:").append(top).append("px;").append(separator);
    	sb.append("border-right-width:").append(right).append("px;").append(separator);
    	sb.append("border-bottom-width:").append(bottom).append("px;").append(separator);
    	sb.append("border-left-width:").append(left).append("px;").append(separator);
    	sb.append("border-style:").append(top == 0 ? "none" : "solid");
    	sb.append(right == 0 ? " none" : " solid").append(bottom == 0 ? " none" : " solid").append(left == 0 ? " none" : " solid").append(';');
    }

    /**
     * Returns the style name suffix of the current subreport, or "" outside subreports.
     */
    String subReportSuffix() {
    	// The suffix is sr plus the template index on top of indexStack, for example sr2, so only
    	// the innermost subreport counts.
    	if (!indexStack.empty()) {
    		return new StringBuffer().append("sr").append(indexStack.peek()).toString();
    	}
    	return "";
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    	// The cast to a type parameter is erased, so any Throwable, checked or not, is thrown as
    	// it is. The RuntimeException return type lets callers write throw rethrow(t) to end a
    	// path.
    	throw (T) thrown;
    }
}
