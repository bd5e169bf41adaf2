/*
 * Draws one chart axis: the axis line with an optional end arrow, tick marks perpendicular to it,
 * and text labels placed according to rotation, shear, word wrapping and, for radar charts, each
 * label's angle around the center. Subclasses supply the geometry through setAxisPoint,
 * setTickMarkPoint and setLabelPoint, and the labels array must be filled before painting.
 * getMaxDimensionOfLabels can then truncate or wrap the labels and measure them. paints calls
 * drawAxis, paintTickMarks and paintLabels in that order, skipping some of them on radar axes, and
 * paintLabel places each label through computeRotatedLabelPosition, computeRadarLabelPosition and
 * adjustStartPoint before drawing it directly or through the overlap check in bestEffort. Fields
 * such as shear, shearOffset, axisAngle, labelOffsetY and labelDrawn are written while one label
 * is painted and read by the helpers it calls, and the recorded label outlines back searchAxis and
 * getAxisShapes until the next paint.
 */
package chart.axis;

import chart.data.ChartDataFilter;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;
import chart.template.ChartAxisProperties;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Subclasses provide the layout through init, getUnit, getZeroPosition, getLabelsPosition and
 * paint, while the drawing of the line, ticks and labels is done here.
 */
public abstract class ChartAxis{
   public static String ellipsis = "...";
   /**
    * Matches no case in paintLabel or paintTickMarks, so labels get no tick offset and each tick
    * path stays empty; the default tickMarkType of 0 behaves the same way until applyProperties
    * replaces it.
    */
   public static final int TICK_TYPE_NONE = 8;
 	 // tick marks will appear on OUTSIDE of axis..
 	 public static final int TICK_TYPE_OUTSIDE = 1;
 	 // tick marks will appear on INSIDE of axis..
 	 public static final int TICK_TYPE_INSIDE = 2;
 	 // tick marks will appear on BOTH sides of axis..
 	 public static final int TICK_TYPE_CROSS = 3;
   /**
    * These values override the angle computed from the axis end points in paintTickMarks and
    * paintLabels: TOP gives 0, LEFT PI/2, BOTTOM PI and RIGHT 3*PI/2. Any other position,
    * including the default 0, keeps the computed angle.
    */
   public static final int POSITION_TOP = 1;
   public static final int POSITION_LEFT = 2;
   public static final int POSITION_BOTTOM = 3;
   public static final int POSITION_RIGHT = 4;
   private int axisPosition;
   /**
    * Row 0 is the start point and row 1 the end point, each as {x, y} in screen coordinates; the
    * line runs from row 0 to row 1 and any arrow is drawn at row 1.
    */
   protected float[][] axisPoint = new float[2][2];
   /**
    * Holds one {x, y} row per tick mark; it must be non-null before paints runs on a non-radar
    * axis, since paintTickMarks reads its length.
    */
   protected float[][] tickMarkPoint;
   /**
    * Holds the anchor point for each label index; paintLabels reads labelPoint[i] for every index
    * it paints, so it needs a row for each of them.
    */
   protected float[][] labelPoint;
   /**
    * Holds the outline of each label as drawn in the last paint, indexed like labels. paints
    * recreates the entries as empty paths, and a label that was skipped keeps its empty path,
    * which contains no point.
    */
   private GeneralPath[] labelShapes;
   /**
    * -1 means no arrow. On radar axes the value comes only from setRadarArrowStyle, because
    * applyProperties leaves it alone there.
    */
   private int arrowStyle = -1;
   /**
    * Maximum label width used for truncation; getMaxDimensionOfLabels replaces it with the
    * property value whenever that value is not negative.
    */
   private int labelWidth = 60;
   /**
    * Set to the axis angle chosen in paintLabels and read by computeRotatedLabelPosition and
    * applyShear.
    */
   private double axisAngle;
   private int majorTickLength = 8;
   private int labelAxisGap = 20;
   private int tickMarkType = 0;
   private boolean bestEffort;
   private boolean is2d;
   private float shear;
   /**
    * Tallest label painted so far. It only grows, also across paints, and it decides how far below
    * the anchor the unrotated labels of a bottom axis sit.
    */
   private float maxLabelHeight;
   private ChartText ellipsisText = new ChartText("...");
   private ChartPenStyle tickPen = new ChartPenStyle();
   private ChartAxisArrowStyle arrow;
   private float wordWrapWidth;
   private boolean wordWrap;
   /**
    * Width of the sheared text minus its unsheared width, measured in paintLabel and used by
    * applyShear to correct x.
    */
   private float shearOffset;
   /**
    * Distance from the drawing y up to the top of the recorded label bounds: the text height for
    * unrotated labels and for angles below PI relative to the axis, otherwise 0.
    */
   private float labelOffsetY;
   /**
    * Rectangles of the labels drawn in the current paintLabels pass, which bestEffort uses to
    * detect overlap; entries stay null for labels that were not drawn.
    */
   private Rectangle[] labelBounds;
  /**
   * Set by drawText and cleared before each label in paintLabel, so paintLabel can tell whether
   * the current label was actually drawn.
   */
  private boolean labelDrawn;
  /**
   * When both are set, labels use radar placement and the axis line is not drawn.
   */
  protected boolean isRadar, isCategoryAxis;
  private boolean showRadarLabels;
  ChartAxisProperties properties;
  /**
   * Optional; when set, formatLabel uses it to turn label objects into text instead of calling
   * toString.
   */
  ChartDataFilter filter;
  // formatted labels of the axis.
  ChartText[] labels;
  // axis and tickmarks graphics are drawn on this path.
  GeneralPath path = new GeneralPath();
  /**
   * Replaced by the properties' style in the constructor; paintLabels passes this single style to
   * paintLabel for every label, and paintLabel may change it.
   */
  ChartTextStyle labelStyle = new ChartTextStyle();
  /**
   * Replaced by the properties' pen each time applyProperties runs.
   */
  ChartPenStyle pen = new ChartPenStyle();
	{isCategoryAxis = false;}

  /**
   * Expects one of the POSITION constants; with 0 on a 2D non-radar axis, paintLabels draws no
   * labels.
   */
  public void setAxisPosition(final int axisPosition){
    this.axisPosition = axisPosition;
  }

  public abstract void paint(Graphics2D g);
  public abstract float[][] getLabelsPosition();
  public int getAxisPosition(){
    return axisPosition;
  }

  public void setIsRadar(final boolean isRadar){
   this.isRadar = isRadar;
  }
  
  public void setLabelPoint(final float[][] labelPoint){
    this.labelPoint = labelPoint;
  }

  /**
   * Returns only the label gap from properties; the tick length is not added.
   */
  public int getAxisWithTickLength(){
    return properties.getLabelAxisGap();
  }

  public abstract void init();
  public abstract float getUnit(float amount);
  public abstract float getZeroPosition(float amount);
  

  /**
   * properties must not be null. Only the label style and the word-wrap flag are read here;
   * applyProperties reads the other settings at every paint.
   */
  ChartAxis(final ChartAxisProperties properties){
    this.properties = properties;
    labelStyle = properties.getLabelStyle();
    wordWrap = properties.getWordWrap();
  }

  /**
   * Returns null before labels exist; otherwise every entry must be non-null, since its text is
   * read without a check.
   */
  public String[] getLabels(){
    if (labels == null)
      return null;
    final String[] ss = new String[labels.length];
    for (int i =0; i< ss.length; i++)
     ss[i] = labels[i].getText();
    return ss;
  }

  /**
   * The result has the same length as the input, and null inputs leave null entries; a null entry
   * in labels makes paintLabels stop at that index.
   */
  public ChartText[] formatLabels(final Object[] os){
		final ChartText[] texts = new ChartText[os.length];
    for (int i=0; i< os.length; i++){
			Object disp = null;
      if (os[i] != null){
        final String text = formatLabel(os[i]);
        texts[i] = new ChartText(text);
      }
    }
		return texts;
  }

  // formats object representation into string..
  public String formatLabel(final Object obj){
    String format = null;
    if (obj != null){
      if (filter != null)
        format = filter.filter(obj);
      else
        format = obj.toString();
    }
 		return formatText(format);
  }

  private String formatText(final String txt){
		return null;
	}

  // shortens the label text to fit into labelWidth, appending an ellipsis.
  private String getShortenedText(final ChartText label){
    String resultStr;
    if (label == null || label.getText().length() == 0)
      return "";
    final String text = label.getText();
    // Index of the last character, so the first trial already drops one character; at i = 0 the
    // prefix is empty and measures 0.
    final int length = text.length() - 1;
    float currentWidth = (float)label.getBounds().getWidth();
    // get ellipsis width for the given text style.
    final float ellipsisWidth = (float)new ChartText(ellipsis, label.getTextStyle()).getBounds().getWidth();
    resultStr = text;  // initialize resultStr with the original text.
    // Text that already fits is returned unchanged, unless the ellipsis alone is too wide.
    if (currentWidth > labelWidth){
      for (int i = length; i >= 0; i--){
        resultStr = resultStr.substring(0, i);
        label.setText(resultStr);
        if ((float)label.getBounds().getWidth() < (labelWidth - ellipsisWidth)){
      	  resultStr = resultStr + ellipsis;
          break;  // if this width is less than labelWidth, then finish processing.
      	}
      }
    }
    // labelWidth is smaller than the width of a single ellipsis
    if (labelWidth <= ellipsisWidth)
    	resultStr = ellipsis;
    return resultStr;
  }

  public ChartDataFilter getFilter(){
    return filter;
  }

  public void setFilter(final ChartDataFilter filter){
    this.filter = filter;
  }

  // returns the text of the label painted at the given point, or null.
  public String searchAxis(final int x, final int y){
    if (labelShapes != null){
      for (int i = 0; i < labelShapes.length; i++){
        if (labelShapes[i].contains(x, y) && labels[i] != null)
          return labels[i].getText();
      }
      return null;
    }
    return null;
  }

  // calculates the position of a rotated label.
  private float[] computeRotatedLabelPosition(final Graphics2D g, final float[] exactPosition,
                                              final float textWidth, final float textHeight,
                                              final float boundsHeight, final double rotation,
                                              final float rotationMultiplier,
                                              final float positionMultiplier, final int axisGap,
                                              final int tickLength, final ChartText text,
                                              final float firstCharWidth){
      int i_out = 0, i_out2 = 0;
      float cos, sin;
      final float[] output = new float[2];
      // word wrapped bounds of the text
      final Rectangle2D.Float r = (Rectangle2D.Float)text.getWordWrapperBounds();
      final Rectangle2D.Float r1 = (Rectangle2D.Float)text.getBounds(g);
      final float textHeight_actual = r1.height;
      final float textWidth_actual = r1.width;
      // extra height of word wrapped text
      final float h = r.height - textHeight_actual;
      // Equals the word-wrapped width.
      final float w = textWidth_actual + (r.width - textWidth_actual);
      // signs of cosine and sine of the rotation
      cos = Math.cos(rotation)==0 ? 0:(float)(Math.cos(rotation)/Math.abs(Math.cos(rotation)));
      sin = Math.sin(rotation)==0? 0 : (float)(Math.sin(rotation)/Math.abs(Math.sin(rotation)));
      // rotation angle is a multiple of 180 degrees..
    if ((rotation % (Math.PI)) != 0)
      i_out = 0;
    else
      i_out = 1;
    // rotation angle is 90 or 270 degrees
    if (i_out  != 0)
      i_out2 = 0;
    else
      if ((rotation % (Math.PI/2)) != 0)
        i_out2 = 0;
      else{
        i_out2 = 1;
      }
    // The caller passes a nonzero angle in [0, 2*PI), so i_out marks exactly 180 degrees here.
    // When shear is set, exact right angles were already tilted by half a degree, so sheared
    // labels take the last branch.
    if (i_out != 0) {
      // rotation angle is a multiple of 180 degrees.
      output[0] = rotationMultiplier*tickLength+ ((rotationMultiplier - 1)*(w/2));
      // Example with the top-axis multipliers (cosine 1, sine 0), gap 20, no ticks, text height 12
      // and width 40: the x offset is -20, so x = anchor + 20 and the upside-down text is centered
      // on the anchor; y = anchor - 20 + 12.
      output[1] = exactPosition[1]- Math.round(positionMultiplier*(axisGap + tickLength)) + textHeight_actual*(positionMultiplier +1)/2 + (positionMultiplier-1)/2 * h;
    }else if (i_out2 != 0){
      // rotation angle is 90 or 270 degrees.
      output[0] = rotationMultiplier*tickLength + sin*(rotationMultiplier*sin + 1)/4*w;
      // At 90 and 270 degrees, the sine sign decides which end of the turned text meets the
      // anchor.
      output[1] = exactPosition[1]- Math.round(positionMultiplier*(axisGap + tickLength)) + sin*(textHeight_actual+h)*(positionMultiplier-1)/2 - positionMultiplier*(sin+1)/2*(textHeight_actual+h);
    }else{
      // any other rotation angle.
      output[0] = rotationMultiplier*tickLength;
      output[1] = exactPosition[1]- Math.round(positionMultiplier*(axisGap + tickLength));
    }
    // rotation relative to the axis angle.
    double modRot = normalizeAngle(rotation + axisAngle);
    if (modRot >= Math.PI){
      labelOffsetY = 0;
    }else{
      labelOffsetY = textHeight_actual;
    }
    // Applies only to angles off the right angles: in the second and third quadrants of modRot,
    // the x offset moves by half the width of "0" in the label style, which is passed in as
    // firstCharWidth.
    if ((i_out == 0) && (i_out2 == 0)){
      // if rotation angle is not some multiples of 90 degrees...
      if ((modRot > Math.PI) && (modRot < Math.PI*3/2)){
        output[0] = output[0] -  cos*positionMultiplier*firstCharWidth/2;
      }else if ((modRot > Math.PI/2) && (modRot < Math.PI)){
        output[0] = output[0] +  cos*positionMultiplier*firstCharWidth/2;
      }
    }
    // Turns the offset into an absolute x: the anchor x, pulled back by the gap scaled by the axis
    // sine, minus the accumulated offset.
    output[0] = exactPosition[0] - Math.round(rotationMultiplier*axisGap) - output[0];
    // In the upper half of modRot, a general-angle label is shifted back by its full width and
    // height along the sign vectors, and the shear correction applies only in this half.
    if (modRot < Math.PI){
      if ((i_out == 0) && (i_out2 == 0)){
        output[0] = output[0] - cos*w;
        output[1] = output[1] - sin*(textHeight_actual+h);
      }
      // radians value is [0, Math.PI)
      if (shear != 0){
        float xy[] = applyShear(output[0], output[1], w, textHeight_actual+h, modRot, axisAngle);
        output[0] = xy[0];
        output[1] = xy[1];
      }
    }
    return output;
  }

  // draws the label only if it doesn't overlap an already drawn label.
  private void bestEffort(final Graphics2D g, final GeneralPath shape, final ChartText text, final float x, final float y, final ChartTextStyle style, final int labelNo){
    boolean paintLabel = true;
    for (int i = 0; i< labelBounds.length; i++){
      if ((labelBounds[i] != null) && shape.intersects(labelBounds[i]))
        paintLabel = false;
    }
    if (paintLabel)
      drawText(g, text, x, y);
  }

  // Using the parameter values, paints the label of the axis.
  private void paintLabel(final Graphics2D g, final ChartText text, final float[] labelPosition, final float positionMultiplier, final float rotationMultiplier, final int axisGap, ChartTextStyle style, final int labelNum){
    float xOffset = 0, yOffsetMax = 0, xOffsetMax = 0;
    final float[] exactPosition = new float[2];
    int tickLength = 0;
    switch (tickMarkType){
      case TICK_TYPE_OUTSIDE:
        tickLength = majorTickLength;
        break;
      case TICK_TYPE_INSIDE:
        tickLength = 0;
        break;
      case TICK_TYPE_CROSS:
        tickLength = majorTickLength/2;
        break;
    }
    // short tick marks are ignored
    tickLength = tickLength > 8 ? tickLength : 0;
    float lineWidth = 0;
    float lineHeight = 0;
    // Stored in the field so that computeRotatedLabelPosition and applyShear see this label's
    // shear.
    shear = style.getShearing();
    // normalize the rotation between 0 and 2 PI
    double rotation = normalizeAngle(style.getRotation());
    float textHeight = 0;
    float textWidth = 0;
    Rectangle2D.Float r1 = (Rectangle2D.Float)text.getBounds(g);
    textWidth = r1.width;
    textHeight = r1.height;
    Rectangle2D.Float r = null;
    // r_out is the vertical direction of the outline box (-1 reaches up from the baseline, 1
    // reaches down) and r_out1 is the horizontal one. Unrotated text gives -1 and 1, and a
    // rotation with a negative cosine flips the box to the left.
    int r_out = -1, r_out1 = 1;
    // extra height of word wrapped text.
    float boundsHeight = 0;
    // orientation of the label box for the rotation.
    if (rotation != 0){
      if (rotation == Math.PI/2)
        r_out = 1;
      else {
        r_out = (rotation < Math.PI) ? 1 : -1;
        r_out1 = (Math.cos(rotation) < 0) ? -1 : 1;
      }
    }
    r = (Rectangle2D.Float)text.getWordWrapperBounds();
    if (wordWrap){
      // if word wrapping is used for the text, then get word wrapped bounds of the text
      textWidth = r.width;
      // Extra height of the wrapped lines beyond the first, used only for unrotated labels.
      if (rotation == 0)
        boundsHeight = r.height - textHeight;
    }
    // style is the axis-wide labelStyle, so changing it here also affects later labels. The plain
    // width is measured with rotation and shear cleared; then the shear is restored and the
    // normalized, possibly tilted, rotation is written back.
    if (shear != 0){
      style.setRotation(0);
      // calculate width
      float firstWidth = r1.width;
      style.setShearing(0);
      text.setTextStyle(style);  // measure the text without shear
      shearOffset = firstWidth - (float)text.getBounds(g).getWidth();
      style.setShearing(shear);
      // An exact right angle is tilted by half a degree so that computeRotatedLabelPosition and
      // adjustStartPoint treat it as a general angle.
      if ((rotation != 0) && (rotation%(Math.PI/2) == 0)){
        rotation = rotation - 0.008726646259971648; // tilt half a degree off the right angle.
      }
      style.setRotation(rotation);
      text.setTextStyle(style);
    }
    float x =0, y =0;
    if (rotation != 0){
      // rotation is not 0 degree.
      final float[] onInscribedLabel = computeRotatedLabelPosition(g, labelPosition, xOffset, yOffsetMax, xOffsetMax, rotation, rotationMultiplier, positionMultiplier, axisGap, tickLength, text, (float)(new ChartText("0", style)).getBounds(g).getWidth());
      x = onInscribedLabel[0];
      y = onInscribedLabel[1];
    }else{
      // adjust baseline here.. by positionMultiplier..
      float width = (rotationMultiplier+1)/2 * textWidth + rotationMultiplier*tickLength;
      // For a top axis (cosine 1), y = anchor - gap - tick - 1, so the baseline sits above the
      // anchor; for a bottom axis (cosine -1), y = anchor + maxLabelHeight + gap + tick, so the
      // whole label sits below the anchor.
      y = labelPosition[1]+ Math.round(positionMultiplier*((positionMultiplier-1)/2*maxLabelHeight - axisGap)) - positionMultiplier*tickLength - (positionMultiplier+1)/2;
      x = labelPosition[0] - Math.round(rotationMultiplier*axisGap) - width;
      // if using word wrapping, then adjust y offset because wrapping the
      // text occupies more than one lines which should be painted above the axis..
      if (wordWrap)
        y = y - (positionMultiplier+1)/2 * boundsHeight;
      // The recorded bounds start one text height above the baseline.
      labelOffsetY = textHeight;
    }
    // Radar category labels ignore the placement above and are positioned by their angle around
    // the chart instead.
    if (isRadar && isCategoryAxis){
      final float[] inscribedLabelPos = computeRadarLabelPosition(labelPosition, textWidth, textHeight, labelNum);
      x = inscribedLabelPos[0];
      y = inscribedLabelPos[1];
    }
    // Cleared so that labelDrawn reflects only this label.
    labelDrawn = false;
    final GeneralPath shape = new GeneralPath();
    // The wrapped outline puts the first line on the baseline side given by r_out and the rest of
    // the wrapped height on the other side; boundsHeight is reused here as the height of a single
    // line.
    if (wordWrap){
      boundsHeight = r1.height;
      shape.moveTo(x, y+ boundsHeight*r_out);
      shape.lineTo(x + textWidth*r_out1, y + boundsHeight*r_out);
      shape.lineTo(x + textWidth*r_out1, y - (r.height -boundsHeight)*r_out);
      shape.lineTo(x, y - (r.height -boundsHeight)*r_out);
      shape.lineTo(x, y+ boundsHeight*r_out);
    }
    else{
      shape.moveTo(x, y);
      shape.lineTo(x, y+ textHeight*r_out);
      shape.lineTo(x + textWidth*r_out1, y + textHeight*r_out);
      shape.lineTo(x + textWidth*r_out1, y);
      shape.lineTo(x, y);
    }
    // if rotation angle is greater than 0 and is not equal to some multiples of PI/2 then adjust the label's position by measuring the first character.
    if ((rotation > 0) && ((rotation % (Math.PI/2)) != 0) && (text.getText().length() > 0)){
      final float[] adjusted = adjustStartPoint(g, text, rotation, x, y);
      x = adjusted[0]; y = adjusted[1];
    }
    // rotated labels and the first label are always drawn,
    // other labels are skipped on overlap when best effort is used.
    if ((rotation > 0) || !bestEffort || labelNum ==0)
      drawText(g, text, x, y);
    else
      bestEffort(g, shape, text, x, y, style, labelNum);
    // Only drawn labels get an outline and bounds; a skipped label keeps the empty path from
    // paints and a null bounds entry.
    if (labelDrawn){
      labelShapes[labelNum].reset();
      labelShapes[labelNum] = shape;
      if (wordWrap)
        labelBounds[labelNum] = new Rectangle((int)x, (int)(y - labelOffsetY), (int)r.width , (int)r.height);
      else
        labelBounds[labelNum] = new Rectangle((int)x, (int)(y - labelOffsetY), (int)textWidth , (int)textHeight);
      }
  }

  /**
   * Runs at the start of every paints, so property changes take effect on the next paint;
   * arrowStyle is left alone on radar axes.
   */
  private void applyProperties(final ChartAxisProperties properties){
    // assign properties to members..
    labelAxisGap = properties.getLabelAxisGap();
    majorTickLength = properties.getMajorTickLength();
    if (!isRadar)
      arrowStyle = properties.getArrowStyle();
    tickMarkType = properties.getMajorTickMarkType();
    pen = properties.getPen();
    tickPen = properties.getTickPen();
    bestEffort = properties.isBestEffort();
  }

  /**
   * The path field is shared with paintTickMarks and is reset before use. The arrow is drawn only
   * on non-category axes whose style is not -1, and it is turned by the axis angle minus PI/2.
   */
  private void drawAxis(final Graphics2D g){
    // draw axis line..
    path.reset();
    path.moveTo(axisPoint[0][0], axisPoint[0][1]);
    path.lineTo(axisPoint[1][0], axisPoint[1][1]);
    pen.draw(g, path);
    if (!isCategoryAxis && arrowStyle != -1){
      final double rotAngle = atan(axisPoint[1][1] - axisPoint[0][1], axisPoint[1][0] - axisPoint[0][0]) - Math.PI/2;
      arrow = new ChartAxisArrowStyle(arrowStyle);
      // draw arrow shape at the given point
      arrow.draw(g, (int)axisPoint[1][0], (int)axisPoint[1][1], rotAngle);
    }
  }

  // returns the angle of the vector (dx, -dy) in the range [0, 2*PI).
  private float atan(final double dy, final double dx){
    float at = 0.0f;
    double dy1;
    // Holds PI/2; pos2, pos3Pi2 and pos4 then hold PI, 3*PI/2 and 2*PI.
    float pos2Pi = Float.valueOf((float) Math.PI / 2.0f).floatValue();
    float pos2 = pos2Pi * 2f;
    float pos3Pi2 = pos2Pi * 3f;
    float pos4 = pos2 * 2f;

    dy1 = dy * -1.0f;
    if (dx == 0.0d)
      at = dy1 > 0.0d ? pos2Pi : pos3Pi2;
    else {
      at = (float)Math.atan(dy1 / dx);
      // Math.atan returns values in (-PI/2, PI/2). A positive dx keeps the value and moves
      // negative angles up by 2*PI; a negative dx adds PI.
      if (dx > 0.0d)
        at = dy1 >= 0.0d ? at : at + pos4;
      else
        at = at + pos2;    
    }
    return at;
  }

  /**
   * Ticks run perpendicular to the axis: the axis angle (or the position override) plus PI/2 gives
   * a direction (cos, sin), applied as (+cos, -sin) because screen y grows downward. Example: a
   * bottom axis gives 3*PI/2, so an outside tick runs down from the point by majorTickLength.
   */
  private void paintTickMarks(final Graphics2D g){
    final float x1 = axisPoint[0][0]; // x coordinate of axis point
    final float y1 = axisPoint[0][1]; // y coordinate of axis point
    final float x2 = axisPoint[1][0];
    final float y2 = axisPoint[1][1];
    float rotation = 0;
    final float[] tickMarkPoint_actual = new float[2];

    float tickRotation = atan(y2 - y1, x2 - x1);
    switch (axisPosition){
      case POSITION_TOP:
        tickRotation = 0;
        break;
      case POSITION_LEFT:
        tickRotation = (float)Math.PI/2;
        break;
      case POSITION_BOTTOM:
        tickRotation = (float)Math.PI;
        break;
      case POSITION_RIGHT:
        tickRotation = (float)Math.PI*3/2;
        break;
    }
    // add PI/2 to draw the tick marks perpendicular to the axis..
    tickRotation = (float)(tickRotation + Math.PI/2);
    // Wraps angles past 2*PI back into range; the sum can exceed 2*PI by at most PI/2.
    tickRotation = (float)(tickRotation - (tickRotation <= (2*Math.PI) ? 0 : (2*Math.PI)));
      final float cos = (float)Math.cos(tickRotation);
      final float sin = (float)Math.sin(tickRotation);

    // tickMarkPoint must be non-null here; an empty array returns after the direction has been
    // computed.
    if (tickMarkPoint.length == 0)
      return;
     for (int i = 0; i< tickMarkPoint.length; i++){
        tickMarkPoint_actual[0] = tickMarkPoint[i][0];
        tickMarkPoint_actual[1] = tickMarkPoint[i][1];
        // Reset for each tick so that each stroke holds just one tick.
        path.reset();
      // CROSS puts (majorTickLength + 1) / 2 on each side of the point and rounds each end
      // separately; TICK_TYPE_NONE and other values leave the path empty.
      switch (tickMarkType){
        case TICK_TYPE_OUTSIDE:
        // draw outside the axis.
          float ptx = (tickMarkPoint_actual[0] + Math.round(cos*majorTickLength));
          float pty = (tickMarkPoint_actual[1] - Math.round(sin*majorTickLength));
          path.moveTo(ptx, pty);
          path.lineTo(tickMarkPoint_actual[0], tickMarkPoint_actual[1]);
          break;
        case TICK_TYPE_INSIDE:
          // inside the axis.
          ptx = (tickMarkPoint_actual[0] - Math.round(cos*majorTickLength));
          pty = (tickMarkPoint_actual[1] + Math.round(sin*majorTickLength));
          path.moveTo(ptx, pty);
          path.lineTo(tickMarkPoint_actual[0], tickMarkPoint_actual[1]);
          break;
        case TICK_TYPE_CROSS:
          // both sides of the axis.
          ptx = (tickMarkPoint_actual[0] - Math.round(cos*(majorTickLength+1)/2));
          pty = (tickMarkPoint_actual[1] + Math.round(sin*(majorTickLength+1)/2));
          final float ptx1 = (tickMarkPoint_actual[0] + Math.round(cos*(majorTickLength+1)/2));
          final float pty1 = (tickMarkPoint_actual[1] - Math.round(sin*(majorTickLength+1)/2));
          path.moveTo(ptx, pty);
          path.lineTo(ptx1, pty1);
          break;
      }
      // draw the tick mark path with the pen specified.
      tickPen.draw(g, path);
      }
  }

  /**
   * Every label is drawn through here, so paintLabel can read labelDrawn afterwards.
   */
  private void drawText(final Graphics2D g, final ChartText text, final float x, final float y){
    labelDrawn = true;
    text.drawText(g, x, y);
  }

  // calculates the position of a category label on a radar chart.
  private float[] computeRadarLabelPosition(final float[] labelPosition, final float width, final float height, final int labelNum){
    final int count = labels.length;
    final double pi = Math.PI;
    final float[] xy = new float[2];
    final int gap = 5;
    if (labelNum != 0 && labelNum*2*pi/count != pi){
      if (labelNum*2*pi/count < pi)
        xy[0] = labelPosition[0] - width - (float)gap*(float)Math.cos(1.5*pi + labelNum*2*pi/count);
      else
        xy[0] = labelPosition[0] + (float)gap*(float)Math.sin(labelNum*2*pi/count - pi);
    }else
      xy[0] = labelPosition[0] - width/2;
    xy[1] = labelPosition[1] + (float)gap*(float)Math.sin(1.5*pi + labelNum*2*pi/count);
    if (labelNum*2*pi/count > pi/2 && labelNum*2*pi/count < 1.5*pi)
      xy[1] += height;
    return xy;
  }

  // returns the length of a radar axis.
  public int getRadarAxisLength(final int length, final boolean valueAxis){
    final int padding = 15;
    final int labelPadding = 5;
    if (!valueAxis){
      if ((length - padding*2) <2)
        return 2;
      else
        return (length - padding*2)/2;
    }
    else{
      double maxWidth = 0;
      double maxHeight = 0;
      for (int i = 0; i< labels.length; i++){
        final double height = labels[i] == null ? 0 : labels[i].getBounds().getHeight();
        maxHeight = maxHeight > height ? maxHeight : height;
      }
      final int padding_ = (int)(maxHeight+ (padding+ labelPadding));
      return (length - 2*padding_ < 2 ? 2 : length - 2*padding_)/2;
    }
  }

  // shifts the start point of a rotated label by the size of its first character.
  private float[] adjustStartPoint(final Graphics2D g, final ChartText text, final double rotation, final float x, final float y){
    final float[] xy = new float[2];
    float firstCharHeight = 0;
    float firstCharWidth = 0;
    // create a text with first character only.
    String firstCharacter = text.getText().substring(0, 1);
    ChartText firstCharText = new ChartText(firstCharacter);
    firstCharText.setTextStyle(text.getTextStyle());
    Rectangle2D.Float r = (Rectangle2D.Float)firstCharText.getBounds(g);
    firstCharHeight = r.height;
    firstCharWidth = r.width;
    float x_actual = x, y_actual = y;
    if ((rotation < Math.PI/2) || ((rotation < (Math.PI*3/2)) && (rotation > Math.PI))){
      // rotation angle is something between 0 to 90 degrees/ 180 to 270 degrees
      y_actual = (float)(y + Math.cos(rotation)* firstCharHeight);
    }else{
      // other rotation angles.
      if ((rotation != Math.PI) && (rotation != Math.PI/2))
        x_actual = (float)(x - Math.sin(rotation)*firstCharWidth/2);
    }
    xy[0] = x_actual;
    xy[1] = y_actual;
    return xy;
  }

  // maps the angle into the range [0, 2*PI).
  private double normalizeAngle(final double rotation){
    // Examples: -PI/2 becomes 3*PI/2, and 5*PI/2 becomes PI/2.
    return (rotation < 0 ? (2*Math.PI + rotation%(2*Math.PI)) : (rotation%(2*Math.PI)));
  }

  public void setRadarArrowStyle(final int arrowStyle){
    this.arrowStyle = arrowStyle;
  }

  /**
   * Properties are applied before anything reads them, and labelShapes must exist before
   * paintLabels records into it. Radar category axes draw no line, radar axes draw no ticks, and
   * radar labels appear only after setShowRadarLabel(true). labels must be non-null by this point,
   * and when isShowLabels is false the shapes are still reset, so searchAxis finds nothing.
   */
  public void paints(final Graphics2D g){
    // apply properties here..
    applyProperties(properties);
    if (!isRadar || !isCategoryAxis)
      drawAxis(g);
    if (!isRadar)
      paintTickMarks(g);
    if (isRadar && !showRadarLabels)
      return;
    final int maxLabels = labels.length;
    labelShapes = new GeneralPath[maxLabels];
    for (int i =0; i< maxLabels; i++)
      labelShapes[i] = new GeneralPath();
    if (properties.isShowLabels())
        paintLabels(g);
  }

  public void setAxisPoint(final float[][] axisPoint){
    this.axisPoint = axisPoint;
  }

  public void setTickMarkPoint(final float[][] tickMarkPoint){
    this.tickMarkPoint = tickMarkPoint;
  }

  public void setIs2d(final boolean is2d){
    this.is2d = is2d;
  }

  // paints labels of the axis.
  private void paintLabels(final Graphics2D g){
    // A 2D non-radar axis without a set position draws no labels.
    if (is2d && axisPosition == 0 && !isRadar)
      return;
    float angle = atan(axisPoint[1][1] - axisPoint[0][1], axisPoint[1][0] - axisPoint[0][0]);
    switch (axisPosition){
      case POSITION_TOP:
        angle = 0;
        break;
      case POSITION_LEFT:
        angle = (float)Math.PI/2;
        break;
      case POSITION_BOTTOM:
        angle = (float)Math.PI;
        break;
      case POSITION_RIGHT:
        angle = (float)Math.PI*3/2;
        break;
    }
    axisAngle = angle;
    final float cos = (float)Math.cos(angle);
    final float sin = (float)Math.sin(angle);
    final int length = labels.length;
    final int showLabelEveryN = properties.getShowLabelEveryN();
    final int numOfLabels = properties.getNumOfLabels();
    final int count = numOfLabels > length ? length : numOfLabels;
    final int maxLabels = count > -1 ? count : length;
    final int step = showLabelEveryN > 1 ? showLabelEveryN : 1;
    labelBounds = new Rectangle[maxLabels];
    for (int i = 0; i < maxLabels; i += step){
      if (labels[i] != null){
        final float height = (float)labels[i].getBounds().getHeight();
        maxLabelHeight = height > maxLabelHeight ? height : maxLabelHeight;
      }
    }
    for (int i = 0; i < maxLabels; i += step){
      if (labels[i] == null)
        return;
      // The wrap width is pushed into each label's style before painting; radar labels are not
      // wrapped.
      if (wordWrap && !isRadar)
        labels[i].getTextStyle().setWordWrap(properties.getWordWrapWidth());
      // Passes the axis cosine as positionMultiplier and the sine as rotationMultiplier.
      paintLabel(g, labels[i], labelPoint[i], cos, sin, labelAxisGap, labelStyle, i);
    }
  }

  public void setShowRadarLabel(final boolean showRadarLabels){
    this.showRadarLabels = showRadarLabels;
  }

  public ChartAxisProperties getProperties(){
    return properties;
  }

  public void setProperties(final ChartAxisProperties properties){
    this.properties = properties;
  }

  /**
   * Returns the outlines from the last paint, or null before the first paint.
   */
  public Shape[] getAxisShapes(){
    return labelShapes;
  }

  /**
   * Takes effect only while the label width in properties is negative.
   */
  public void setLabelWidth(final int width){
    labelWidth = width;
  }

  // returns the Dimension containing the largest width and height of labels.
  public Dimension getMaxDimensionOfLabels(){
    final Dimension dim = new Dimension();
    float ww = 0;
    float hh = 0;
    boolean truncateLabels = true;
    // With a negative property width, truncation happens only when the first label's rotation is a
    // multiple of PI, so rotated labels keep their full text.
    if (properties.getLabelWidth() < 0 && labels != null && labels.length > 0 && labels[0] != null)
      truncateLabels = (labels[0].getTextStyle().getRotation()%Math.PI) == 0 ? true : false;
    // A negative property width keeps the current labelWidth, which is 60 by default or the value
    // from setLabelWidth.
    labelWidth = properties.getLabelWidth() < 0 ? labelWidth : properties.getLabelWidth();
    if (labels == null)
      return dim;
    wordWrapWidth = properties.getWordWrapWidth();
    if (wordWrap){
      for (int i = 0; i< labels.length; i++){
        // A wrap width of zero or less leaves the styles unchanged.
        if (wordWrapWidth > 0 && labels[i] != null){
          labels[i].getTextStyle().setWordWrap(wordWrapWidth);
        }
      }
    }
    for (int i = 0; i< labels.length; i++){
      if (labels[i] == null)
        continue;
      final Rectangle2D.Float r;
      if (wordWrap == false){
        // A positive property width always truncates; otherwise truncation also needs best effort
        // off, truncateLabels set and a positive labelWidth.
        if (properties.getLabelWidth() > 0)
          labels[i].setText(getShortenedText(labels[i]));
        else if (!properties.isBestEffort() && truncateLabels && labelWidth > 0)
          labels[i].setText(getShortenedText(labels[i]));
        r = (Rectangle2D.Float)labels[i].getBounds();

      }else
        r = (Rectangle2D.Float)labels[i].getWordWrapperBounds();
      ww = ww > r.width ? ww : r.width;
      hh = hh > r.height ? hh : r.height;
    }
    dim.width = (int)ww;
    dim.height = (int)hh;
    return dim;
  }

   // adjusts the label position for sheared text depending on the rotation.
  private float[] applyShear(float x, float y, final float w, final float gapHeight, final double rotation, final double axisRotation){
    final float[] result = new float[2];
    final float axisCos = (float)Math.cos(axisRotation);
    final float axisSin = (float)Math.sin(axisRotation);

    if (rotation <= (0.5*Math.PI)){
      if (shear > 0)
        x = x - (w*(axisCos+1 - 2*axisSin) - shearOffset*axisCos/2);
      else
        x = x + (w*(axisCos-1 + axisSin) - shearOffset*axisCos/2);
    }else{
      if (shear > 0){
        x = x - (w*(axisCos-1 + axisSin) - shearOffset*axisCos/2);
        y = y + gapHeight*axisSin;
      }else{
        x = x - (w*(axisCos+1 - 2*axisSin) - shearOffset*axisCos/2);
        y = y + gapHeight*axisSin;
      }
    }
    result[0] = x;
    result[1] = y;
    return result;
  }
}
