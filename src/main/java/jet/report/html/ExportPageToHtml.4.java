package jet.report.html;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.util.ImageTools;
import jet.util.Propertiable;
import jet.util.PropertySetable;

public class ExportPageToHtml extends ExportToHtml0 {
   /**
    * Optional directory prefix placed before image file names in src attributes. It is ignored
    * when null or empty.
    */
   String $I1;

   int $N1 = 0;

   /**
    * Writes the chart legend as one applet param whose value is a single '^'-separated list read
    * by position. The order of every field, and the number of fields each fallback writes, must
    * stay in step with the reader.
    */
   void $S1(StringBuffer sb, int indent, PropertySetable ds) {
      indent(sb, indent);
      sb.append("<param name=\"Legend\" value=\"");

      // The legend bounds are converted from report units to pixels, in the order X, Y, Width,
      // Height.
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
      try {
         sb.append(((Number) ds.getPropertyByName("Layout").getObject()).intValue())
            .append('^');
         // Percent values become fractions, e.g. 50 is written as 0.5.
         sb.append(((Number) ds.getPropertyByName("Left").getObject()).intValue() / 100.0f)
            .append('^');
         sb.append(((Number) ds.getPropertyByName("Right").getObject()).intValue() / 100.0f)
            .append('^');
         sb.append(((Number) ds.getPropertyByName("Top").getObject()).intValue() / 100.0f)
            .append('^');
         sb.append(((Number) ds.getPropertyByName("Bottom").getObject()).intValue() / 100.0f)
            .append('^');
      } catch (Exception e) {
         // Writes the same five fields as the try block (Layout, then the four margins), so
         // positions after this stay aligned.
         sb.append("2^0^0^0^0^");
      }
      //Pen
      sb.append(Unit.convertUnitToPixel(((Number) ds.getPropertyByName("PenThickness").getObject()).intValue()))
         .append('^');
      try {
         sb.append(((Number) ds.getPropertyByName("PenStyle").getObject()).intValue())
            .append('^');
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
         // Mirrors the try block field for field: pen style, color, then transparency, end caps,
         // joint and the two flags.
         sb.append("0^");
         appendColor(sb, Color.black);
         sb.append("0^0^0^false^false^");
      }
      //Fill: 1 = solid, 2 = texture, 3 = gradient
      float transparent = 0;
      int fillType = 1;
      try {
         sb.append(((Number) ds.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100.0f)
            .append('^');
         fillType = ((Number) ds.getPropertyByName("FillPattern").getObject()).intValue();
         sb.append(fillType)
            .append('^');
      } catch (Exception e) {
         sb.append("0^");
      }
      // Only fill types 1, 2 and 3 add fields. Any other value adds nothing here, so the reader
      // must know the field count from the type.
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
            // The vertical axis is flipped: a stored 25 is written as 1 - 0.25 = 0.75.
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
         // A blank or missing list is written as "NaN", so the field is never empty.
         sb.append(groupNames == null || groupNames.trim().length() == 0 ? "NaN" : escapeAttribute(groupNames))
            .append('^'); //IconStyleList
      } catch (Exception e) {
         // Five fields, matching the four gaps and spacings plus the icon style list.
         sb.append("5^5^-1^-1^00^");
      }

      //IconStyle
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
         fillType = ((Number) ds.getPropertyByName("IconFillPattern").getObject()).intValue();
         sb.append(fillType)
            .append('^');
      } catch (Exception e) {
         sb.append("0^10^10^0^");
         appendColor(sb, Color.black);
         sb.append("0^0.01^0^0^false^false^");
         // Falls back to a solid icon fill, so the switch below still writes one color.
         fillType = 1;
      }
      switch (fillType) {
         case 1:
            appendColor(sb,
               (Color) ds.getPropertyByName("IconBackgroundColor").getObject());
            break;
         case 2:
            try {
               sb.append(((Number) ds.getPropertyByName("IconTextureStyle").getObject()).intValue())
                  .append('^');
               appendColor(sb,
                  (Color) ds.getPropertyByName("IconTextureForeColor").getObject());
               appendColor(sb,
                  (Color) ds.getPropertyByName("IconTextureBackColor").getObject());
            } catch (Exception e) {
               sb.append("0").append('^');
               appendColor(sb, Color.black);
               appendColor(sb, Color.white);
            }
            break;
         case 3:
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
      try {
         sb.append(((Number) ds.getPropertyByName("FontUnderline").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("FontStrikeThrough").getObject()).intValue())
            .append('^');
         sb.append(((Number) ds.getPropertyByName("FontShearing").getObject()).intValue() / 100.0f)
            .append('^');
         // Degrees become radians, e.g. 90 is written as about 1.5708.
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
         sb.append("0^0^0^0^0^0^0^");
         appendColor(sb, Color.black);
         sb.append("0^0^0^false^false^");
      }
      //Fill
      transparent = 0;
      // Reset to solid so that a failed FontFillPattern lookup still writes a type and a color.
      // Unlike the earlier blocks, the type is appended outside the try.
      fillType = 1;
      try {
         sb.append(((Number) ds.getPropertyByName("FontTransparency").getObject()).intValue() / 100.0f)
            .append("^");
         fillType = ((Number) ds.getPropertyByName("FontFillPattern").getObject()).intValue();
      } catch (Exception e) {
      }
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
         // The label list is written only when a filter source is set. Its count comes first so
         // the reader knows how many labels follow. A null vector gives a count of 0.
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
         // A filter source of 0 here means no label count or labels follow, matching the try path.
         sb.append("1^0^5^0^false^");
      }

      // Last field: no trailing '^', and the closing quote ends the value attribute.
      sb.append(((Boolean) ds.getPropertyByName("LegendWordWrap").getObject()).booleanValue());
      sb.append("\">");
   }

   /**
    * Emits a crosstab. First come background boxes for the cells that have a border or a fill
    * color, then its child fields, all placed relative to the crosstab's own offset.
    */
   void $yR(DSCrossTab ctab, int indent, int yStart) {
      String name = "crosstab" + ctab.getWidth() + 'x' + ctab.getHeight() + ctab.getTemplateIndex() + $61();
      $41(ctab, indent, 34, name + "bg", yStart);
      indent++;
      Offset offset = new Offset((Offset) offsetStack.peek(), ctab.getX(), getY(ctab, yStart));
      // Children are positioned against this offset, so the pop at the end must match this push.
      offsetStack.push(offset);
      boolean hasBorder = ((Boolean) ctab.getPropertyByName("Hasborder").getObject()).booleanValue();
      String borderColor = ExportToHtml0.getColor((Color) ctab.getPropertyByName("BorderColor").getObject());
      int top = ctab.getStartYPos();
      GridBoxes gridBoxes = new GridBoxes();
      Vector gridInfos = ctab.getGridInfos();
      Rectangle rect = new Rectangle();
      for (int i = 0; i < gridInfos.size(); i++) {
         CTGridInfo gridInfo = (CTGridInfo) gridInfos.elementAt(i);
         // Cells with neither a border nor a fill produce no element.
         if (hasBorder || gridInfo.fillColor != null) {
            rect.x = convertUnitToPixel(gridInfo.bgRect.x + offset.dx);
            // Cell y positions are taken relative to the crosstab's start position, so the first
            // row starts at the top.
            rect.y = convertUnitToPixel(gridInfo.bgRect.y - top + offset.dy);
            // Width and height come from the difference of the two converted edges rather than
            // converting the width alone, so each box ends exactly where its neighbour's converted
            // start begins and rounding never leaves a gap or overlap between cells.
            rect.width = convertUnitToPixel(gridInfo.bgRect.x + offset.dx + gridInfo.bgRect.width) - rect.x;
            rect.height = Unit.convertUnitToPixel(gridInfo.bgRect.y - top + offset.dy + gridInfo.bgRect.height) - rect.y;
            gridBoxes.add(new GridBox(rect.x, rect.y, rect.width, rect.height, gridInfo.fillColor));
         }
      }
      for (Enumeration groupEnum = gridBoxes.groups.elements(); groupEnum.hasMoreElements();) {
         Vector vec = (Vector) groupEnum.nextElement();
         for (int j = vec.size(); --j >= 0;) {
            GridBox gridBox = (GridBox) vec.elementAt(j);
            // The style id is keyed by size, fill color and border flag, so cells that share these
            // reuse one CSS rule, written only the first time.
            name = "grid" + gridBox.width + 'x' + gridBox.height + 'c' +
               (gridBox.fillColor == null ? "null" : ExportToHtml0.getColor(gridBox.fillColor)) + hasBorder;
            Vector group = (Vector) styleCache.get(name);
            if (group == null) {
               Vector clsset = new Vector();
               StringBuffer sb = new StringBuffer(128);
               sb.append("\n#" + name + "{\n\tposition:absolute;");
               // Box size gets one extra pixel when sizeAdjust is 0 and one pixel less otherwise.
               sb.append("\n\twidth:" + (gridBox.width + (sizeAdjust == 0 ? 1 : -1)) + "px;"
                  + "\n\theight:" + (gridBox.height + (sizeAdjust == 0 ? 1 : -1)) + "px;"
                  + "\n\tmargin:0px 0px 0px 0px;\n\tpadding:0px 0px 0px 0px;");
               if (gridBox.fillColor != null) {
                  appendColorProperty(sb, "\n\t", "background-color", gridBox.fillColor);
               }
               if (hasBorder) {
                  sb.append("\n\tborder-color:#" + borderColor + ";" +
                     "\n\tborder-style:solid;" +
                     "\n\tborder-width:1px;");
               }
               sb.append("\n}");
               styleWriter.print(sb.toString());
               styleCache.put(name, clsset);
            }
            StringBuffer sb = new StringBuffer(128);
            indent(sb, indent);
            sb.append("<div id=").append(name).append(" style=\"");
            sb.append("left:").append(gridBox.x).append("px; top:").append(gridBox.y).append("px;");
            sb.append("\">");
            $cq(sb, indent);
            bodyWriter.print(sb.toString());
         }
      }

      Vector children = ctab.getChildren();
      for (int i = 0; i < children.size(); i++) {
         // Children receive the same start position so their y values are shifted like the cells.
         $pR((DSField) (JRObjectResult) children.elementAt(i), indent, top);
      }
      offsetStack.pop();
   }

   /**
    * Emits a picture. Its CSS rule is written once per name, and the image file is registered once
    * per generated image key.
    */
   void $T1(DSPicture view, int indent, int yStart) {
      Image image = null;
      Offset offset = (Offset) offsetStack.peek();
      short tIndex = view.getTemplateIndex();
      String name = "picture" + view.getWidth() + 'x' + view.getHeight() + tIndex + $61();
      Vector group = (Vector) styleCache.get(name);
      if (group == null) {
         group = new Vector();
         StringBuffer sb = new StringBuffer(128);
         sb.append("\n#" + name + '{');
         $21(sb, view);
         sb.append("\n}");
         styleWriter.print(sb.toString());
         styleCache.put(name, group);
      }
      // The template's picture name is used unless it is marked as changed, in which case this
      // instance's property is taken.
      Propertiable pic = (Propertiable) view.getTemplate().getProperties().get("PictureName");
      if (pic.isChangeByOther()) {
         pic = view.getPropertyByName("PictureName");
      }
      Dimension size = new Dimension();
      Container container = new Container();
      Image img = ImageTools.getClipScaleImage(view, size, container);
      // When no image can be produced nothing is written to the body, although the style rule
      // above may already have been written.
      if (img != null) {
         Integer key = (Integer) imageIds.generate(img);
         ImageInfo imgInfo = (ImageInfo) imageInfos.get(key);
         // Only the first picture with a given key creates an ImageInfo and records its type.
         // Later pictures with that key reuse the same file name.
         if (imgInfo == null) {
            imgInfo = new ImageInfo((String) nameStack.peek() + "_" + key, pic.isChangeByOther());

            imageInfos.put(key, imgInfo);
            imgInfo.type = $1R(imgInfo.getName(), img);
         }
         StringBuffer sb = new StringBuffer(128);
         $N1(sb, name, indent, view, offset, group, yStart);

         indent(sb, indent + 1);
         sb.append("<img width=").append(Unit.convertUnitToPixel(size.width)).append(" height=").append(Unit.convertUnitToPixel(size.height));
         sb.append(" src=\"");
         if (!useCid) {
            if ($I1 != null && $I1.length() != 0) {
               // An optional prefix is joined to the file name with a backslash.
               sb.append($I1).append("\\");
            }
            sb.append(imgInfo.getFileName()).append("\"");
         } else {
            // In cid mode the image is referenced as a mail content id instead of a file path.
            sb.append("cid:").append(imgInfo.getFileName()).append(".mail@mailhost.example\"");
         }

         String alt = (String) view.getPropertyByName("Alt").getObject();
         // A missing or empty alt text falls back to the image file name.
         if (alt == null || alt.length() == 0) {
            alt = imgInfo.getFileName();
         }
         sb.append(" alt=\"").append(escapeAttribute(alt));
         sb.append("\">");
         $cq(sb, indent);

         bodyWriter.print(sb.toString());
      }
   }

   void $pR(DSField field, int indent, int top) {
      $pR(field, indent, top, false);
   }

   /**
    * Escapes the five characters that are special inside an HTML attribute. Null stays null.
    * Callers that append the result to a StringBuffer then get the text "null".
    */
   private static String escapeAttribute(String s) {
      if (s == null) {
         return null;
      }
      // Extra room for the few entities that usually replace single characters.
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
}
