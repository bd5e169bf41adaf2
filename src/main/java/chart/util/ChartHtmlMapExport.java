/*
 * Builds the text of HTML image-map AREA tags for a rendered chart, so that each plotted item and,
 * for some chart types, each axis label gets a clickable region and a tooltip. An export method
 * sets the mode flags, takes the coordinate paper from the platform and stores the result of
 * paperToHtml, which getResult then returns. paperToHtml joins the item tags from objectToHtml
 * with the axis tags from axisToHtml. objectToHtml walks the data sets, loads the shared row, col
 * and itemShapes fields, and passes each set to a handler chosen by its chart type. Each handler
 * turns one shape into coordinates through the getRect, getCircle, getPoly or getArc helpers,
 * shifted by the paper's location.
 */
package chart.util;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;
import chart.chart2d.Chart2DPaper;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.Chart4DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ChartHtmlMapExport{
  private ChartDataSetModel model;
  private ChartPlatform platform;
  private ChartCoordinatePaper paper;
  /**
   * Item shapes of the data set being exported, indexed [series][category]; objectToHtml reloads
   * them from the paper for each data set before calling a handler.
   */
  private Shape[][] itemShapes;
  private Shape[] axisXShapes;
  private Shape[] axisZShapes;
  /**
   * AREA tag strings from the last export call; stays null until one of the export methods has
   * run.
   */
  private String[] result;
  /**
   * Links for the ad hoc mode, read as a list of rows where each row is a List of String links; it
   * is set only for the length of paperToHtml(Vector, Vector, Vector).
   */
  private java.util.List adHocLinks;
  /**
   * Series and category counts of the current data set; objectToHtml sets them before each handler
   * call, and the handlers loop over exactly these bounds.
   */
  private int row;
  private int col;
  /**
   * When true, the object handlers take their links from adHocLinks instead of filling
   * linkPattern; only exportNewEngine sets it, and paperToHtml(Vector, Vector, Vector) clears it
   * again.
   */
  private boolean newEngine = false;
  /**
   * When true, and no link pattern is given, hrefs take the groupBy/groupValue query form instead
   * of a per-item .html file name.
   */
  private boolean dhtml = false;
  private static final String groupValue = "groupValue=";
  public ChartHtmlMapExport() {
  }

  /**
   * Caches the platform's data set model, which every handler reads for series and category names.
   * The no-argument constructor leaves platform null, so the export methods cannot be used on such
   * an instance.
   */
  public ChartHtmlMapExport(ChartPlatform platform) {
    this.platform = platform;
    model = platform.getDataSetModel();
  }

  /**
   * Makes one AREA tag for each non-null pie value, with a polygon that traces its arc sector; the
   * href depends on dhtml, linkPattern and newEngine.
   */
  public java.util.List pieObjectToHtml(String fileName,Point location,
                                        String linkPattern,Chart1DDataSet dataSet,Shape[][] chartShape) {
    java.util.List list = new ArrayList();
    String inner = null;
    String outer = null;
    StringBuffer buffer = new StringBuffer(64);
    // row and col come from the fields set by objectToHtml, not from dataSet, so calling this
    // method directly before objectToHtml has loaded them yields an empty list.
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if (dataSet.getValue(i, j) != null) {
          // Series name, trimmed and passed through mapRowName, and the category name, trimmed;
          // either stays null when the model has no name at that index.
          inner = (model.getSeriesName(i) == null) ? null :model.mapRowName(model.getSeriesName(i).toString().trim() );
          outer = (model.getCategoryName(j) == null) ? null :model.getCategoryName(j).toString().trim();
          buffer.append("<AREA href=\"");
          // In DHTML mode a non-blank pattern is filled with the names; without one the href is a
          // query string naming the group and the category value.
          if(dhtml)
          {
            if (linkPattern != null && !linkPattern.trim().equals(""))
            {
              buffer.append(escapeAttribute(parseHyperLink(linkPattern, inner, outer))).append("\" title=\"");
            }
            else{
              // For example, fileName "sales" and category "Q1" give
              // "groupBy=sales&groupValue=Q1", which is then escaped to
              // "groupBy=sales&amp;groupValue=Q1".
              String groupName = "groupBy=" + fileName;
              groupName += "&" + groupValue + outer;
              buffer.append(escapeAttribute(groupName)).append("\" title=\"");
            }
          }
          else
          {
            if (linkPattern != null && !linkPattern.trim().equals((""))) {
              // The old engine fills @OUTER/@INNER in the pattern, while the new engine looks up
              // the link at [series][category] in adHocLinks; that lookup can return null.
              if(newEngine == false)
                buffer.append(escapeAttribute(parseHyperLink(linkPattern, inner, outer))).append("\" title=\"");
              else buffer.append(escapeAttribute(getHyperLinkForAdHoc(i,j))).append("\" title=\"");
            }
            else {
              // With no pattern, the file name is built from the base name plus any non-empty
              // series and category names. For example, "sales", "East" and "Q1/Q2" give
              // "sales_East_Q1-Q2.html" once escapeFileName has replaced the slash.
              String tempName = fileName;
              if (inner != null &&  !inner.equals("")) {
                tempName = tempName + "_" + inner;
              }
              if (outer != null &&  !outer.equals("")) {
                tempName = tempName + "_" + outer;
              }
              buffer.append(escapeAttribute(escapeFileName(tempName))).append(".html").append("\" title=\"");
            }
          }
          String tip = dataSet.getFormatedHintValue(i, j);
          // getArcAreaString casts the shape to Arc2D.Double, so pie item shapes must be of that
          // class or a ClassCastException is thrown.
          String areaString = this.getArcAreaString(chartShape[i][j],location);
          buffer.append(escapeAttribute(tip));
          buffer.append("\"");
          buffer.append(areaString);
          buffer.append("\">\n");
          list.add(buffer.toString());
          buffer.setLength(0);
        }
      }
    }
    return list;
  }

  /**
   * Same link logic as the pie handler; the chart subtype picks the region shape, which is a
   * circle for subtype 512 and a polygon from the shape's path otherwise.
   */
  public java.util.List guageObjectToHtml(String fileName,Point location,
                                          String linkPattern,Chart1DDataSet dataSet,Shape[][] chartShape) {
    java.util.List list = new ArrayList();
    String inner = null;
    String outer = null;
    StringBuffer buffer = new StringBuffer(64);
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if (dataSet.getValue(i, j) != null) {
          inner = (model.getSeriesName(i) == null) ? null :model.mapRowName(model.getSeriesName(i).toString().trim());
          outer = (model.getCategoryName(j) == null) ? null :model.getCategoryName(j).toString().trim();
          buffer.append("<AREA href=\"");
          if(dhtml)
          {
            if (linkPattern != null && !linkPattern.trim().equals(("")))
            {
              buffer.append(escapeAttribute(parseHyperLink(linkPattern, inner, outer))).append("\" title=\"");
            }
            else{
              String groupName = "groupBy=" + fileName;
              groupName += "&" + groupValue + outer;
              buffer.append(escapeAttribute(groupName)).append("\" title=\"");
            }
          }
          else
          {
            if (linkPattern != null && !linkPattern.trim().equals((""))) {
              if(newEngine == false)
                buffer.append(escapeAttribute(parseHyperLink(linkPattern, inner, outer))).append("\" title=\"");
              else buffer.append(escapeAttribute(getHyperLinkForAdHoc(i,j))).append("\" title=\"");
            }
            else {
              String tempName = fileName;
              if (inner != null &&  !inner.equals("")) {
                tempName = tempName + "_" + inner;
              }
              if (outer != null &&  !outer.equals("")) {
                tempName = tempName + "_" + outer;
              }
              buffer.append(escapeAttribute(escapeFileName(tempName))).append(".html").append("\" title=\"");
            }
          }
          String tip = dataSet.getFormatedHintValue(i, j);
          String areaString=null;
          // For subtype 512 the title text begins with category, series and value labels, so the
          // tooltip reads "categoryName: X", "seriesName: Y", "value: " followed by the formatted
          // hint.
          if(ChartTypeInfo.getSubType(dataSet.getChartDataSetInfo().getChartType()) == 512)
          {
            buffer.append("categoryName: ");
            buffer.append(escapeAttribute(outer+"\n"));
            buffer.append("seriesName: ");
            buffer.append(escapeAttribute(inner+"\n"));
            buffer.append("value: ");
          }
          if(ChartTypeInfo.getSubType(dataSet.getChartDataSetInfo().getChartType()) == 512)
            areaString = this.getCircleAreaString(chartShape[i][j],location);
          else  areaString = this.getPolyAreaString(chartShape[i][j],location);
          buffer.append(escapeAttribute(tip));
          buffer.append("\"");
          buffer.append(areaString);
          buffer.append("\">\n");
          list.add(buffer.toString());
          buffer.setLength(0);
        }
      }
    }
    return list;
  }

  public java.util.List radarObjectToHtml(String fileName,Point location,
                                          String linkPattern,Chart1DDataSet dataSet,Shape[][] chartShape) {
      return null;
  }

  /**
   * Old and DHTML path: item tags come first and axis tags after them, and the merged list is
   * copied into an array; paper must already be set by an export method.
   */
  public String[] paperToHtml(String fileName,String linkPattern,String xDimPattern,String zDimPattern)
  {
    java.util.List list = new ArrayList();
    java.util.List tmp1 = null;
    java.util.List tmp2 = null;
    Point location=paper.getLocation();
    // Item tags are added to the list before axis tags, so in the map they come before the axis
    // label regions.
    tmp1 = objectToHtml(fileName,location,linkPattern);
    tmp2 = axisToHtml(fileName,location,xDimPattern,zDimPattern);
    if (tmp1 != null) {
      for (int i = 0; i < tmp1.size(); i++) {
        list.add(tmp1.get(i));
      }
    }
    if (tmp2 != null) {
      for (int i = 0; i < tmp2.size(); i++) {
        list.add(tmp2.get(i));
      }
    }
    String[] area = new String[list.size()];
    for (int i = 0; i < list.size(); i++) {
      // This copy keeps null elements as null; the ad hoc version below calls toString on every
      // element.
      area[i] = (list.get(i) == null) ? null :list.get(i).toString();
    }
    return area;
  }

  /**
   * Ad hoc path. The links are stored for the handlers to read, and at the end both newEngine and
   * adHocLinks are reset so that a later export does not inherit them.
   */
  public String[] paperToHtml(Vector dim1, Vector dim2, Vector addHocLinks)
  {
    java.util.List list = new ArrayList();
    java.util.List tmp1 = null;
    java.util.List tmp2 = null;
    adHocLinks = addHocLinks;
    Point location=paper.getLocation();
    // An empty file name and the non-blank pattern "Ad_hoc_link" send the handlers into their
    // pattern branch, where newEngine then picks the adHocLinks lookup; the pattern text itself is
    // not used on that path.
    tmp1 = objectToHtml("",location,"Ad_hoc_link");
    tmp2 = axisToHtml(location,dim1,dim2);
    if (tmp1 != null) {
      for (int i = 0; i < tmp1.size(); i++) {
        list.add(tmp1.get(i));
      }
    }
    if (tmp2 != null) {
      for (int i = 0; i < tmp2.size(); i++) {
        list.add(tmp2.get(i));
      }
    }
    String[] area = new String[list.size()];
    for (int i = 0; i < list.size(); i++) {
      area[i] = list.get(i).toString();
    }
    // Reset after the tags are built, because the handlers read both fields while they run.
    newEngine = false;
    adHocLinks = null;
    return area;
  }

  /**
   * Dispatches each data set of the model to the handler for its chart type and collects the AREA
   * strings. The row, col and itemShapes fields are overwritten for every data set, so a handler
   * must run right after its own data set has been loaded.
   */
  public java.util.List objectToHtml(String fileName,Point location,
                                     String linkPattern)
  {
    java.util.List list = new ArrayList();
    java.util.List tmp = new ArrayList();
    boolean reversed = false;
    java.util.List chartDataSets = this.model.getChartDataSets();
    int count = chartDataSets.size();
    // Only a Chart2DPaper carries the reverse-painting property; other papers always take the
    // descending loop below.
    if(paper instanceof Chart2DPaper )
    {
      reversed = ((Chart2DPaper)this.paper).getProperties().isReversePaintingOrder();
    }
    if(reversed)
    {
      // Reversed painting walks the data sets from first to last, and the default below walks from
      // last to first, so the order of the emitted tags follows the painting order setting.
      for (int k = 0; k < count; k++) {
        ChartDataSet dataSet = (ChartDataSet)chartDataSets.get(k);
        row = dataSet.getSeriesSize();
        col = dataSet.getCategorySize();
        int primType = ChartTypeInfo.getPrimType(dataSet.
                                                 getChartDataSetInfo().
                                                 getChartType());
        int effect = ChartTypeInfo.getEffect(dataSet.
                                             getChartDataSetInfo().
                                             getChartType());
        itemShapes = this.paper.getItemShapes(k);
        // Tags are produced only when the paper has shapes for this set, and either the new engine
        // is on or a non-blank file name was given; so an old or DHTML export with a blank name
        // yields no item tags.
        if(itemShapes!=null&&(newEngine||fileName!=null&&!fileName.trim().equals("")))
        {
          // Effect 0 is routed by primary type: 8 scatter, 4 pie, 6 gauge, 9 bubble, 10 stock, and
          // any other type to the rectangle handler. Effect 4096 goes to the 3D handler, and any
          // other effect adds the tags in tmp as it stands.
          switch (effect) {
          case 0:
              switch (primType) {
                case 8:
                    tmp = this.
                    scatterObjectToHtml(fileName, location, linkPattern,
                                        (Chart2DDataSet) dataSet, itemShapes);
                    break;
                  case 4:
                    tmp = this.
                    pieObjectToHtml(fileName, location, linkPattern,
                                    (Chart1DDataSet) dataSet, itemShapes);
                    break;
                  case 6:
                    tmp = this.
                      guageObjectToHtml(fileName, location, linkPattern,
                                          (Chart1DDataSet) dataSet, itemShapes);
                    break;
                  case 9:
                    tmp = this.
                      bubbleObjectToHtml(fileName, location, linkPattern,
                                         (Chart3DDataSet) dataSet, itemShapes);
                    break;
                 case 10:
                    tmp = this.
                      stockObjectToHtml(fileName, location, linkPattern,
                                        dataSet, itemShapes);
                    break;
                  default:
                    tmp = this.
                      normalObjectToHtml(fileName, location, linkPattern, (Chart1DDataSet)dataSet,
                                         itemShapes);
                    break;
                } //switch
                break;
          case 4096:
            tmp = this.
              effect3DObjectToHtml(fileName, location, linkPattern, (Chart1DDataSet)dataSet,
                                   itemShapes);
            break;
          } //switch
        }
        for (int i = 0; i < tmp.size(); i++) {
          list.add(tmp.get(i).toString());
        }
      }
      return list;
    }
    // Default order: the last data set is handled first.
    for (int k = count - 1; k >= 0; k--) {
      ChartDataSet dataSet = (ChartDataSet)chartDataSets.get(k);
      row = dataSet.getSeriesSize();
      col = dataSet.getCategorySize();
      int primType = ChartTypeInfo.getPrimType(dataSet.
                                               getChartDataSetInfo().
                                               getChartType());
      int effect = ChartTypeInfo.getEffect(dataSet.
                                           getChartDataSetInfo().
                                           getChartType());
      itemShapes = this.paper.getItemShapes(k);
      if(itemShapes!=null&&(newEngine||fileName!=null&&!fileName.trim().equals("")))
      {
        switch (effect) {
        case 0:
            switch (primType) {
              case 8:
                  tmp = this.
                  scatterObjectToHtml(fileName, location, linkPattern,
                                      (Chart2DDataSet) dataSet, itemShapes);
                  break;
                case 4:
                  tmp = this.
                  pieObjectToHtml(fileName, location, linkPattern,
                                  (Chart1DDataSet) dataSet, itemShapes);
                  break;
                case 6:
                  tmp = this.
                    guageObjectToHtml(fileName, location, linkPattern,
                                        (Chart1DDataSet) dataSet, itemShapes);
                  break;
                case 9:
                  tmp = this.
                    bubbleObjectToHtml(fileName, location, linkPattern,
                                       (Chart3DDataSet) dataSet, itemShapes);
                  break;
               case 10:
                  tmp = this.
                    stockObjectToHtml(fileName, location, linkPattern,
                                      dataSet, itemShapes);
                  break;
                default:
                  tmp = this.
                    normalObjectToHtml(fileName, location, linkPattern, (Chart1DDataSet)dataSet,
                                       itemShapes);
                  break;
              } //switch
              break;
        case 4096:
          tmp = this.
            effect3DObjectToHtml(fileName, location, linkPattern, (Chart1DDataSet)dataSet,
                                 itemShapes);
          break;
        } //switch
      }
      for (int i = 0; i < tmp.size(); i++) {
        list.add(tmp.get(i).toString());
      }
    }
    return list;
  }

  /**
   * Scatter points get a tooltip with their X and Y values and a rectangle region, but no href
   * attribute.
   */
  public java.util.List scatterObjectToHtml(String fileName,Point location,String linkPattern
                                            ,Chart2DDataSet dataSet,Shape[][] chartShape)
  {
    java.util.List list = new ArrayList();
    StringBuffer buffer = new StringBuffer(64);
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        // A point is skipped when either coordinate is null, so the tooltip's toString calls never
        // see null.
        if (dataSet.getX(i, j) != null && dataSet.getY(i, j) != null ) {
          buffer.append("<AREA");
          buffer.append(" title=\"");
          String tip = "X: "+dataSet.getX(i,j).toString()+"\n"+
              "Y:"+dataSet.getY(i,j).toString();
          String areaString = this.getRectAreaString(chartShape[i][j],location);
          buffer.append(escapeAttribute(tip));
          buffer.append("\"");
          buffer.append(areaString);
          buffer.append("\">\n");
          list.add(buffer.toString());
          buffer.setLength(0);
        }
      }
    }
    return list;
  }

  /**
   * Approximates a pie sector with a polygon: the center, then points on the rim every 2 degrees
   * from the start angle, then the center again. Location is added to each point to move it from
   * paper to image coordinates.
   */
  public String getArcAreaString(Shape chartShape, Point location)
  {
    double step = 2;
    double cx = ((Arc2D.Double)chartShape).getCenterX();
    double cy = ((Arc2D.Double)chartShape).getCenterY();
    double r = ((Arc2D.Double)chartShape).getWidth()/2;
    double angleStart = ((Arc2D.Double)chartShape).getAngleStart();
    double angleExt =  ((Arc2D.Double)chartShape).getAngleExtent();
    // Truncating division gives one rim point per full step; for example an extent of 90 gives
    // count 45 and 47 points in all, and an extent of 7 gives count 3, with rim points at start,
    // start+2 and start+4 degrees.
    int  count = (int)(angleExt/step);
    //The endpoint(the last one)and origin(the first one) donot need calculate
    double[][] coordinate = new double[count+2][2];
    coordinate[0][0] = cx+(double)location.x;
    coordinate[0][1] = cy+(double)location.y;
    for(int i=0;i<count;i++)
    {
      // Subtracting the sine makes positive angles run counterclockwise on screen, because screen
      // y grows downward, which matches how Arc2D measures its angles.
      coordinate[i+1][0] = cx + r*Math.cos((angleStart+i*step)*Math.PI/180)+(double)location.x;
      coordinate[i+1][1] = cy - r*Math.sin((angleStart+i*step)*Math.PI/180)+(double)location.y;
    }
   //Close the polygon by repeating the center point
    coordinate[count+1][0] = coordinate[0][0];
    coordinate[count+1][1] = coordinate[0][1];
    StringBuffer buffer = new StringBuffer();
    buffer.append(" shape=\"poly\" coords=\"");
    // Every point is written with a trailing comma, and the closing point is then appended once
    // more without a comma, so the list ends on a number.
    for(int i=0; i < count+2;i++)
    {
      buffer.append(coordinate[i][0]).append(",").append(coordinate[i][1]).append(",");
    }
    buffer.append(coordinate[count+1][0]).append(",").append(coordinate[count+1][1]);
    return buffer.toString();
  }

  /**
   * Bubble items need X, Y and Z all non-null; the tooltip shows them as X, Y and R, and the
   * region is the circle fitted to the shape's bounds.
   */
  public java.util.List bubbleObjectToHtml(String fileName,
                                           Point location,
                                           String linkPattern,
                                           Chart3DDataSet dataSet,
                                           Shape[][] chartShape)
  {
    java.util.List list = new ArrayList();
    StringBuffer buffer = new StringBuffer(64);
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if (dataSet.getX(i, j) != null && dataSet.getY(i, j) != null && dataSet.getZ(i,j) != null) {
          buffer.append("<AREA");
          buffer.append(" title=\"");
          String tip = "X: "+dataSet.getX(i,j).toString()+"\n"+
              "Y:"+dataSet.getY(i,j).toString()+"\n"+
              "R:"+dataSet.getZ(i,j);
          String areaString = this.getCircleAreaString(chartShape[i][j],location);
          buffer.append(escapeAttribute(tip));
          buffer.append("\"");
          buffer.append(areaString);
          buffer.append("\">\n");
          list.add(buffer.toString());
          buffer.setLength(0);
        }
      }
    }
    return list;
  }

  /**
   * Stock items are read according to the series type: 65536 as 2D (H, L), 131072 as 3D (H, L, C)
   * and 196608 as 4D (O, H, L, C), each with a rectangle region. Any other series type yields an
   * empty list.
   */
  public java.util.List stockObjectToHtml(String fileName,Point location,String linkPattern
                                          ,ChartDataSet dataSet,Shape[][] chartShape)
  {
    java.util.List list = new ArrayList();
    StringBuffer buffer = new StringBuffer(64);
    // The data set is cast inside each case, so its class must match the series type or a
    // ClassCastException is thrown.
    switch(ChartTypeInfo.getSeriesType(dataSet.getChartDataSetInfo().getChartType()))
    {
    case 65536:
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < col; j++) {
          if (((Chart2DDataSet)dataSet).getX(i, j) != null && ((Chart2DDataSet)dataSet).getY(i, j) != null ) {
            buffer.append("<AREA");
            buffer.append(" title=\"");
            String tip = "H: "+((Chart2DDataSet)dataSet).getX(i,j).toString()+"\n"+
                "L:"+((Chart2DDataSet)dataSet).getY(i,j).toString();
            String areaString = this.getRectAreaString(chartShape[i][j],location);
            buffer.append(escapeAttribute(tip));
            buffer.append("\"");
            buffer.append(areaString);
            buffer.append("\">\n");
            list.add(buffer.toString());
            buffer.setLength(0);
          }
        }
      }
      break;
    case 131072:
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < col; j++) {
          if (((Chart3DDataSet)dataSet).getX(i, j) != null && ((Chart3DDataSet)dataSet).getY(i, j) != null && ((Chart3DDataSet)dataSet).getZ(i, j) != null ) {
            buffer.append("<AREA");
            buffer.append(" title=\"");
            String tip = "H: "+((Chart3DDataSet)dataSet).getX(i,j).toString()+"\n"+
                "L:"+((Chart3DDataSet)dataSet).getY(i,j).toString()+"\n"+
                "C:"+((Chart3DDataSet)dataSet).getZ(i,j);
            String areaString = this.getRectAreaString(chartShape[i][j],location);
            buffer.append(escapeAttribute(tip));
            buffer.append("\"");
            buffer.append(areaString);
            buffer.append("\">\n");
            list.add(buffer.toString());
            buffer.setLength(0);
          }
        }
      }
      break;
    case 196608:
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < col; j++) {
          if (((Chart4DDataSet)dataSet).getV1(i, j) != null && ((Chart4DDataSet)dataSet).getV2(i, j) != null &&
              ((Chart4DDataSet)dataSet).getV3(i, j) != null && ((Chart4DDataSet)dataSet).getV4(i, j) != null ) {
            buffer.append("<AREA");
            buffer.append(" title=\"");
            String tip = "O: "+((Chart4DDataSet)dataSet).getV1(i,j).toString()+"\n"+
                "H: "+((Chart4DDataSet)dataSet).getV2(i,j).toString()+"\n"+
                "L:"+((Chart4DDataSet)dataSet).getV3(i,j).toString()+"\n"+
                "C:"+((Chart4DDataSet)dataSet).getV4(i,j);
            String areaString = this.getRectAreaString(chartShape[i][j],location);
            buffer.append(escapeAttribute(tip));
            buffer.append("\"");
            buffer.append(areaString);
            buffer.append("\">\n");
            list.add(buffer.toString());
            buffer.setLength(0);
          }
        }
      }
      break;
    }
    return list;
  }

  /**
   * 3D-effect items use the same link rules as the pie handler but take their region from the
   * shape's path. They also skip cells without a shape, and they honor the model's turned-XZ flag.
   */
  public java.util.List effect3DObjectToHtml(String fileName,Point location,String linkPattern
                                             ,Chart1DDataSet dataSet,Shape[][] chartShape) {
    java.util.List list = new ArrayList();
    String inner = null;
    String outer = null;
    StringBuffer buffer = new StringBuffer(64);
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        // Unlike the other 1D handlers, a cell is skipped when its shape is null, so chartShape
        // may have gaps.
        if (dataSet.getValue(i, j) != null && chartShape[i][j] != null ) {
          inner = (model.getSeriesName(i) == null) ? null :model.mapRowName(model.getSeriesName(i).toString().trim());
          outer = (model.getCategoryName(j) == null) ? null :model.getCategoryName(j).toString().trim();
          buffer.append("<AREA href=\"");
          if(dhtml)
          {
            if (linkPattern != null && !linkPattern.trim().equals(("")))
            {
              buffer.append(escapeAttribute(parseHyperLink(linkPattern, inner, outer))).append("\" title=\"");
            }
            else{
              String groupName = "groupBy=" + fileName;
              // When X and Z are turned, the group value is the series name instead of the
              // category name.
              if(model.isTurnedXZ())
                groupName += "&" + groupValue + inner;
              else groupName += "&" + groupValue + outer;
              buffer.append(escapeAttribute(groupName)).append("\" title=\"");
            }
          }
          else
          {
            if (linkPattern != null && !linkPattern.trim().equals((""))) {
              // With turned axes the ad hoc lookup swaps its indexes to [category][series], so
              // that adHocLinks stays laid out the same as the visible chart.
              if(newEngine == false)
                buffer.append(escapeAttribute(parseHyperLink(linkPattern, inner, outer))).append("\" title=\"");
              else if(model.isTurnedXZ()) buffer.append(escapeAttribute(getHyperLinkForAdHoc(j,i))).append("\" title=\"");
                else buffer.append(escapeAttribute(getHyperLinkForAdHoc(i,j))).append("\" title=\"");
            }
            else {
              String tempName = fileName;
              if (inner != null &&  !inner.equals("")) {
                tempName = tempName + "_" + inner;
              }
              if (outer != null &&  !outer.equals("")) {
                tempName = tempName + "_" + outer;
              }
              buffer.append(escapeAttribute(escapeFileName(tempName))).append(".html").append("\" title=\"");
            }
          }
          String tip = dataSet.getFormatedHintValue(i, j);
          String areaString = this.getPolyAreaString(chartShape[i][j],location);
          buffer.append(escapeAttribute(tip));
          buffer.append("\"");
          buffer.append(areaString);
          buffer.append("\">\n");
          list.add(buffer.toString());
          buffer.setLength(0);
        }
      }
    }
    return list;
  }
  /**
   * Writes the shape's bounding box as "x1,y1,x2,y2" floats; for example bounds (10,20,30,40) with
   * location (5,5) give "15.0,25.0,45.0,65.0".
   */
  public String getRectAreaString(Shape chartShape,Point location)
  {
    RectangularShape rect= chartShape.getBounds2D();
    float[][] coordinate = new float[2][2];
    float x = (float)rect.getX();
    float y = (float)rect.getY();
    float w = (float)rect.getWidth();
    float h = (float)rect.getHeight();
    coordinate[0][0] = x+location.x;
    coordinate[0][1] = y+location.y;
    coordinate[1][0] = x+w+location.x;
    coordinate[1][1] = y+h+location.y;
    StringBuffer buffer = new StringBuffer();
    buffer.append(" shape=\"rect\" coords=\"");
    buffer.append(coordinate[0][0]).append(",").append(coordinate[0][1]).append(",");
    buffer.append(coordinate[1][0]).append(",").append(coordinate[1][1]);
    return buffer.toString();
  }

  /**
   * Returns adHocLinks[i][j], or null when i is not below the number of rows or j is not below the
   * size of row 0. adHocLinks must not be null, and its row 0 must exist, when this is called.
   */
  public String getHyperLinkForAdHoc(int i, int j)
  {
    String hyperLink = null;
    // The column bound comes from row 0 alone, so rows shorter than row 0 can still throw
    // IndexOutOfBoundsException.
    if(i<adHocLinks.size() && j<( (List)adHocLinks.get(0)).size())
      hyperLink = (String)((List)adHocLinks.get(i)).get(j);
    return hyperLink;
  }

  /**
   * Writes "cx,cy,r" from the bounding box: the center shifted by location, and a radius of half
   * the width, so the height is not used.
   */
  public String getCircleAreaString(Shape chartShape,Point location)
  {
    RectangularShape rect= chartShape.getBounds2D();
    float[][] coordinate = new float[2][2];
    float cx = (float)rect.getCenterX()+location.x;
    float cy = (float)rect.getCenterY()+location.y;
    // A bounds box of width 20 gives radius 10.0, whatever the height is.
    float r = (float)rect.getWidth()/2;
    StringBuffer buffer = new StringBuffer();
    buffer.append(" shape=\"circle\" coords=\"");
    buffer.append(cx).append(",").append(cy).append(",");
    buffer.append(r);
    return buffer.toString();

  }

  /**
   * Lists each path segment's first point, shifted by location, as polygon coordinates. Only the
   * end points of line segments are exact, because for a curve only its first control point is
   * used.
   */
  public String getPolyAreaString(Shape chartShape,Point location)
  {
    // Stays false for an empty path; then there is no trailing comma to cut, and the string ends
    // right after coords=".
    boolean changeLine = false;
    float[] c={0,0};
    StringBuffer buffer = new StringBuffer();
    PathIterator pi = chartShape.getPathIterator((new AffineTransform()));
    buffer.append(" shape=\"poly\" coords=\"");
    while(!pi.isDone())
    {
      changeLine = true;
      // currentSegment leaves c untouched for a close segment, so a closed path repeats its last
      // point once.
      pi.currentSegment(c);
      float x = c[0] + (float)location.x;
      float y = c[1] + (float)location.y;
      buffer.append(x).append(",").append(y).append(",");
      pi.next();
    }
    String value = buffer.toString();
    int length = value.length();
    // drop the trailing comma
    if(changeLine)
    {
      value = value.substring(0,length - 1);
    }
    return value;
  }

  /**
   * Holds the tags of the most recent export, and null before any export has run.
   */
  public String[] getResult()
  {
    return result;
  }

  /**
   * Plain image-map export: both mode flags are cleared before building, so file-name or pattern
   * links are used.
   */
  public void exportOldEngine(String fileName,String linkPattern,String xDimPattern,String zDimPattern)
  {
    newEngine = false;
    dhtml = false;
    paper = this.platform.getChartCoordinatePaper();
    result= paperToHtml(fileName,linkPattern,xDimPattern,zDimPattern);
  }


  /**
   * Same as the plain export, but with dhtml set, so the group query form is used where no pattern
   * is given.
   */
  public void exportDhtml(String fileName,String linkPattern,String xDimPattern,String zDimPattern)
  {
    newEngine = false;
    dhtml = true;
    paper = this.platform.getChartCoordinatePaper();
    result= paperToHtml(fileName,linkPattern,xDimPattern,zDimPattern);
  }

  /**
   * A DHTML export with no patterns, so every item's href becomes the groupBy/groupValue query for
   * groupBy, and axisToHtml adds no label tags.
   */
  public void exportDhtml(String groupBy)
  {
      exportDhtml(groupBy,null,null,null);
  }

  /**
   * Replaces each of the characters \ / : * ? " < > | with '-', so "a/b:c" becomes "a-b-c"; a null
   * name throws NullPointerException.
   */
  public static String escapeFileName(String fileName)
  {
    int len = fileName.length();
    String newValue = fileName;
    char c;
    for (int i = 0; i < len; i++) {
    	c = fileName.charAt(i);
    	switch(c)
    	{
    	case '\\':
    	case '/':
    	case ':':
    	case '*':
    	case '?':
    	case '"':
    	case '<':
    	case '>':
    	case '|':
    	{
    		// replace swaps every copy of c at once, so later copies of the same character are
    		// already gone when the loop reaches them.
    		newValue=newValue.replace(c, '-');
    	}
    	break;
    	}
    }
    return newValue;
  }

  /**
   * Encodes & " ' < > as HTML entities so that a value cannot end the quoted attribute; for
   * example a<"b" becomes a&lt;&quot;b&quot;. Null passes through as null, and StringBuffer then
   * appends it as the text "null".
   */
  private static String escapeAttribute(String value)
  {
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length() + 16);
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
      case '&': sb.append("&amp;"); break;
      case '"': sb.append("&quot;"); break;
      case '\'': sb.append("&#39;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Ad hoc export: links come from addHocLinks, and axis tags are built from the dimension
   * vectors; the dhtml flag is left as it was.
   */
  public void exportNewEngine(Vector dim1, Vector dim2, Vector addHocLinks)
  {
    newEngine = true;
    paper = this.platform.getChartCoordinatePaper();
    result= paperToHtml(dim1,dim2,addHocLinks);
  }

  public java.util.List axisToHtml(String fileName,Point location,String xDimPattern,String zDimPattern)
  {
    ChartDataSetInfo[] infos = this.model.getDatasetInfos();
    for (int i = 0; i < infos.length; i++) {
      int primType = ChartTypeInfo.getPrimType(infos[i].getChartType());
      // If any data set is of type 9, 6, 5, 8, 10 or 4 (the scatter, pie, gauge, bubble and stock
      // types in objectToHtml, plus 5), no axis tags are made and null is returned.
      if (primType == 9 ||
          primType == 6 ||
          primType == 5 ||
          primType == 8 ||
          primType == 10 ||
          primType == 4) {
        return null;
      }
    }
    java.util.List list = new ArrayList();
    StringBuffer buffer = new StringBuffer(64);
    String[] xlabels = paper.getXLabels();
    String[] zlabels = paper.getZLabels();
    axisXShapes = paper.getAxisXShapes();
    axisZShapes = paper.getAxisZShapes();
    // X tags are made only when labels, a non-blank pattern and shapes are all present; the labels
    // and shapes arrays are read with the same index, so there must be at least as many shapes as
    // labels.
    if (xlabels != null && xDimPattern != null && !xDimPattern.trim().equals((""))&& axisXShapes!= null) {
      for (int i = 0; i < xlabels.length; i++) {
        buffer.append("<AREA href=\"");
        buffer.append(escapeAttribute(parseXHyperLink(xDimPattern,xlabels[i])));
        buffer.append("\" title=\"");
        buffer.append(escapeAttribute(xlabels[i]));
        buffer.append("\" ");
        // Axis shapes are turned into polygons through their path, so any Shape type works here.
        String areaString = this.getPolyAreaString(axisXShapes[i],location);
        buffer.append(areaString);
        buffer.append("\">\n");
        list.add(buffer.toString());
        buffer.setLength(0);
      }
    }

    if (zlabels != null && zDimPattern != null && !zDimPattern.trim().equals((""))&& axisZShapes!= null) {
      for (int i = 0; i < zlabels.length; i++) {
        buffer.append("<AREA href=\"");
        buffer.append(escapeAttribute(parseZHyperLink(zDimPattern,zlabels[i])));
        buffer.append("\" title=\"");
        buffer.append(escapeAttribute(zlabels[i]));
        buffer.append("\" ");
        String areaString = this.getPolyAreaString(axisZShapes[i],location);
        buffer.append(areaString);
        buffer.append("\">\n");
        list.add(buffer.toString());
        buffer.setLength(0);
      }
      return list;
    }
    return list;
  }

  public static String parseXHyperLink(String orginalURL,String X)
  {
    if(X != null)
    {
      String x = X.replaceAll("&","%26");
      orginalURL = orginalURL.replace("@XDIM",x);
    }
    return orginalURL;
  }

  public static String parseHyperLink(String orginalURL,String outer,String inner)
  {
    if(outer != null)
    {
      String o = outer.replaceAll("&","%26");
      orginalURL = orginalURL.replace("@OUTER",o);
    }
    if(inner != null)
    {
      String n = inner.replaceAll("&","%26");
      orginalURL = orginalURL.replace("@INNER",n);
    }
    return orginalURL;
  }

  public static String parseZHyperLink(String orginalURL,String Z)
  {
    if(Z != null)
    {
      String z = Z.replaceAll("&","%26");
      orginalURL = orginalURL.replace("@ZDIM",z);
    }
    return orginalURL;
  }

  /**
   * Ad hoc axis tags: the dimension vectors are handed to the paper first, and the labels it then
   * returns are written as ready-made attribute text, one per axis shape.
   */
  public java.util.List axisToHtml(Point location,Vector dim1,Vector dim2)
  {
    ChartDataSetInfo[] infos = this.model.getDatasetInfos();
    for (int i = 0; i < infos.length; i++) {
      int primType = ChartTypeInfo.getPrimType(infos[i].getChartType());
      if (primType == 9 ||
          primType == 6 ||
          primType == 5 ||
          primType == 8 ||
          primType == 10 ||
          primType == 4) {
        return null;
      }
    }
    java.util.List list = new ArrayList();
    StringBuffer buffer = new StringBuffer(64);
    String[] xlabels;
    String[] zlabels;
    axisXShapes = paper.getAxisXShapes();
    axisZShapes = paper.getAxisZShapes();
    if (dim1 != null && axisXShapes!= null) {
      // The labels are read only after setXDimValue, so they reflect dim1 rather than any earlier
      // value.
      paper.setXDimValue(dim1);
      xlabels = paper.getXLabels();
      if(xlabels != null && xlabels.length != 0)
      {
        // The loop runs over the shapes but indexes the labels with the same i, so there must be
        // at least as many labels as shapes.
        for (int i = 0; i < axisXShapes.length; i++) {
          buffer.append("<AREA ");
          // The label string is placed straight after "<AREA " and a quote follows it, so each
          // label supplies its own leading attributes, not only a value.
          buffer.append(xlabels[i]);
          buffer.append("\"");
          String areaString = this.getPolyAreaString(axisXShapes[i],location);
          buffer.append(areaString);
          buffer.append("\">\n");
          list.add(buffer.toString());
          buffer.setLength(0);
        }
      }
    }

    if (dim2 != null && axisZShapes!= null) {
      paper.setZDimValue(dim2);
      zlabels = paper.getZLabels();
      // An empty Z label set returns what has been built so far, which is the X tags.
      if(zlabels == null || zlabels.length == 0)
        return list;
      for (int i = 0; i < axisZShapes.length; i++) {
        buffer.append("<AREA ");
        buffer.append(zlabels[i]);
        buffer.append("\"");
        String areaString = this.getPolyAreaString(axisZShapes[i],location);
        buffer.append(areaString);
        buffer.append("\">\n");
        list.add(buffer.toString());
        buffer.setLength(0);
      }
      return list;
    }
    return list;
  }

  /**
   * Default handler for 1D item charts: a rectangle region per non-null value, with the same href
   * modes as the other 1D handlers plus extra ad hoc index rules.
   */
  public java.util.List normalObjectToHtml(String fileName,Point location,
                                           String linkPattern,Chart1DDataSet dataSet,Shape[][] chartShape) {
    java.util.List list = new ArrayList();
    String xValue = null;
    String yValue = null;
    StringBuffer buffer = new StringBuffer(64);
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        if (dataSet.getValue(i, j) != null) {
          // The series index wraps around the model's series count; for example with 6 rows and 3
          // series, row 4 uses series 1. A model with no series makes the modulo throw
          // ArithmeticException.
          xValue = (model.getSeriesName(i % model.getSeriesCount()) == null) ? null : model.mapRowName(model.getSeriesName(i % model.getSeriesCount()).toString().trim());
          yValue = (model.getCategoryName(j) == null) ? null :model.getCategoryName(j).toString().trim();
          buffer.append("<AREA href=\"");
          if(dhtml)
          {
            if (linkPattern != null && !linkPattern.trim().equals((""))) {
              buffer.append(escapeAttribute(parseHyperLink(linkPattern, xValue, yValue))).append("\" title=\"");
            }
            else{
              String groupName = "groupBy=" + fileName;
              if(model.isTurnedXZ())
                groupName += "&" + groupValue + xValue;
              else groupName += "&" + groupValue + yValue;
              buffer.append(escapeAttribute(groupName)).append("\" title=\"");
            }
          }
          else
          {
            if (linkPattern != null && !linkPattern.trim().equals((""))) {
              if(newEngine == false)
                buffer.append(escapeAttribute(parseHyperLink(linkPattern, xValue, yValue))).append("\" title=\"");
              else {
                String tmp = null;
                // With a single group and axes not turned, every row reads its link from
                // adHocLinks row 0, so one link row serves all the series.
                if(model.isOneGroup() && !model.isTurnedXZ())
                  tmp = getHyperLinkForAdHoc(0,j);
                else if(model.isTurnedXZ()) tmp = getHyperLinkForAdHoc(j,i);
                else tmp = getHyperLinkForAdHoc(i,j);
                // A missing ad hoc link becomes "#", which keeps the href from holding the text
                // "null".
                buffer.append((tmp == null)?"#":escapeAttribute(tmp)).append("\" title=\"");
              }
            }
            else {
              String tempName = fileName;
              if (xValue != null &&  !xValue.equals("")) {
                tempName = tempName + "_" + xValue;
              }
              if (yValue != null &&  !yValue.equals("")) {
                tempName = tempName + "_" + yValue;
              }
              buffer.append(escapeAttribute(escapeFileName(tempName))).append(".html").append("\" title=\"");
            }
          }
          String tip = dataSet.getFormatedHintValue(i, j);
          // The bounding box of the item shape is the clickable area, so bars and other
          // non-rectangular items are reduced to their bounds.
          String areaString = this.getRectAreaString(chartShape[i][j], location);
          buffer.append(escapeAttribute(tip));
          buffer.append("\"");
          buffer.append(areaString);
          buffer.append("\">\n");
          list.add(buffer.toString());
          buffer.setLength(0);
        }
      }
    }
    return list;
  }
}
