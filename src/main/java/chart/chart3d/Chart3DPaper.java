/*
 * Lays out, rotates and paints a 3D chart for the single data set held by the platform's data
 * model. init reads the chart type and the view settings, builds the axes and walls, creates one
 * graph object and then calls locate. locate works out the margins, axis lengths, pixel units,
 * centre and compass, and marks the view as needing a new projection. paint then calls transform
 * lazily; transform builds the projection matrix and applies it to the walls, axes and graph
 * object. Mouse drags either rotate the view by changing the angles or hand resizing to the
 * superclass, and mouse moves hit-test the graph object to build hint text and drilldown indices.
 */
package chart.chart3d;

import chart.ChartComponentWrapper;
import chart.ChartCoordinatePaper;
import chart.ChartLabel;
import chart.ChartPlatform;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;
import chart.template.Chart3DPaperProperties;
import chart.template.ChartComponentProperties;
import chart.template.ChartComponentTemplate;
import chart.template.ChartLabelProperties;
import chart.template.ChartLabelTemplate;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

/**
 * Paper for a 3D coordinate system<br>
 */
public class Chart3DPaper extends ChartCoordinatePaper
{
	/**
	 * Values for mode. In ROTATION mode a drag changes the view angles; in RESIZING mode drags and
	 * moves are passed to the superclass.
	 */
	public static final int ROTATION=0;
	public static final int RESIZING=1;
    private int mode=ROTATION;
    ChartPlatform platform;
    ChartDataSetModel model;
    List dataSets;
    Chart3DPaperProperties properties;
    /**
     * axisX and axisZ are category axes and axisY is numeric. setupAxes sets all three to null for
     * primary type 4 (pie).
     */
    ChartAxis axisX, axisY, axisZ;

    /**
     * Set by calculateGraphArea. bottom is capped at height minus 10, left is capped at half the
     * width, and right ends up as the right margin plus left.
     */
    int top, left, right, bottom; //space for distance to window border
    private Chart3DWalls walls;
    private Chart3DAxes axes;
    private Chart3DObject[] objects;

    private ChartCompass compass;
    /**
     * m2 collects the shift, rotation, scale and perspective; m1 holds the mirror and the shift to
     * the centre. m2.mul(m1) combines them on every pass of transform.
     */
    private ChartMatrix m1 = new ChartMatrix();
    private ChartMatrix m2 = new ChartMatrix();
    /**
     * Pixels per axis step: [0] comes from axisX over len[0], [1] from axisY over len[1], and [2]
     * from axisZ over len[2]. Pie charts leave the array untouched.
     */
    float[] unit = new float[3];
    /**
     * Pixel lengths of the X, Y and Z axes, computed by locate. Negative results are clamped to 0
     * when the paper is smaller than its margins.
     */
    float[] len = new float[3];
    /**
     * Bit mask of the visible wall faces, rebuilt by transform from the compass.
     */
    int shownFace;
    /**
     * True once transform has projected the current layout. locate and rotation drags clear it so
     * the next paint projects again.
     */
    private boolean transformed = false;
    /**
     * False only for primary type 1, which selects m1.benchmarkmirror instead of m1.mirror.
     */
    private boolean mirrored = true;
    /**
     * Rotation angles about x, y and z, loaded from properties. Pie drags keep [0] within 0..360
     * and [1] within 5..90, and each drag writes [0] and [1] back to properties.
     */
    float[] angles = new float[3];
    /**
     * Last mouse position. It is set on press and moved on every drag event, so each event applies
     * only the change since the previous one.
     */
    private int[] dragStart = new int[2];
    /**
     * Centre of the paper at half the width and half the height. Index 2 is not assigned in this
     * class.
     */
    float[] origin = new float[3];
    private float[] halfLength = new float[3];
    private float[] scale = new float[3];
    /**
     * Multiplies the smaller of the two centre coordinates to give the perspective distance.
     * transform replaces values below 1 with 9.
     */
    private int perspective =10;
    /**
     * Pixel offset of value zero on the Y axis, -min * unit[1]. For example, min -20 and unit 2
     * give 40.
     */
    private float originY;
    /**
     * Y range read from axisY in init and used by the clamping helpers.
     */
    private float minValue;
    private float maxValue;
    /**
     * [0] is the primary chart type and [1] is the subtype. The subtype values 0, 256, 512 and 768
     * pick graph variants.
     */
    private int[] type = new int[2];
    private int chartType;

    /**
     * Last mouse position, -1 until the first move. The hint text is drawn there.
     */
    private int mouseX = -1, mouseY = -1;
    private ChartText hintText;
    /**
     * Hint text drawn at the mouse position; null hides it. Every drag clears it.
     */
    private String hintValue = null;
    private String xDim, zDim;
    /**
     * Series index and category index of the hovered item, or null when nothing is hit.
     */
    private int[] drilldown;

    public float getOriginY()
    {
        return originY;
    }

    /**
     * Maps the primary type and subtype to one graph object. Types 0 and 1 share the four bar
     * variants, type 2 has only the 768 line variant, and type 3 has three area variants. Type 4
     * gives a pie and type 7 a surface, whatever the subtype. Any other combination returns null,
     * and locate, transform, paint and getHintValue all skip a null object.
     */
    private Chart3DObject createObject(ChartDataSet data)
    {
        Chart3DObject obj = null;

        switch (type[0])
        {
            case 0 :
                {
                    switch (type[1])
                    {//choose bar subtype
                        case 0 :
                            obj = new Graph3DBarSt(data, this);
                            break;
                        case 256 :
                            obj = new Graph3DBarP(data, this);
                            break;
                        case 512 :
                            obj = new Graph3DBarSi(data, this);
                            break;
                        case 768 :
                            obj = new Graph3DBarA(data, this);
                            break;
                    }
                }
                break;
            case 1 :
                {
                    switch (type[1])
                    {//choose bar subtype
                        case 0 :
                            obj = new Graph3DBarSt(data, this);
                            break;
                        case 256 :
                            obj = new Graph3DBarP(data, this);
                            break;
                        case 512 :
                            obj = new Graph3DBarSi(data, this);
                            break;
                        case 768 :
                            obj = new Graph3DBarA(data, this);
                            break;
                    }
                }
                break;
            case 2 :
                {
                    switch (type[1])
                    {//choose line subtype
                        case 768 :
                            obj = new Graph3DLineA(data, this);
                            break;
                    }
                }
                break;
            case 4 :
                {
                    obj = new Graph3DPie(data, this);
                }
                break;


            case 3 :
                {
                    switch (type[1])
                    {//choose area subtype
                        case 768 :
                            obj = new Graph3DAreaA(data, this);
                            break;
                        case 0 :
                            obj = new Graph3DAreaSt(data, this);
                            break;
                        case 256 :
                            obj = new Graph3DAreaP(data, this);
                            break;
                    }
                }
                break;
            case 7 :
                {
                	obj = new Graph3DSurface(data, this);
                }
                break;    
            default :
                break;
        }

        return obj;
    }

    public int[] getIntType()
    {
        return type;
    }

    /**
     * Builds axes, walls and axis painters from the chart type. Pie leaves the axes and walls
     * null. Otherwise X shows category names, Y spans the data minimum to maximum, and Z shows
     * series names only for subtypes other than 0, 256 and 512.
     */
    private void setupAxes()
    {
        ChartDataSet data = (ChartDataSet) dataSets.get(0);
        int primType = ChartTypeInfo.getPrimType(data.getChartDataSetInfo().getChartType());

        switch (primType)
        {
            case 4 : //create no axes for pie chart
                axisX = null;
                axisY = null;
                axisZ = null;
                walls = null;
                break;
            default :
                List xGroup;
                List zGroup;
                // This branch and the next give the same result, categories on X and no Z group.
                // Only a subtype such as 768 spreads the series along Z.
                if (model.isOneGroup() &&
                    (type[0] == 0 ||
                        type[0] == 1 ||
                        type[0] == 3) &&
                    (type[1] == 0 ||
                        type[1] == 256 ||
                        type[1] == 512))
                { 
	                    xGroup = model.getCategoryNames();
	                    zGroup = null;
                } else if (
                    type[1] == 0 ||
                        type[1] == 256 ||
                        type[1] == 512)
                {
                		xGroup = model.getCategoryNames();
                		zGroup = null;
                } else
                {
                	xGroup = model.getCategoryNames();
                    zGroup = model.getSeriesNames();
                }

                axisX = new ChartCategoryAxis(properties.getAxisX(), xGroup);
                axisY = new ChartNumericAxis(properties.getAxisY(), data.getMin(), data.getMax());
                axisZ = new ChartCategoryAxis(properties.getAxisZ(), zGroup);

                // Walls and axis painters are built only for non-pie charts. locate and paint
                // therefore use the presence of walls to mean that a coordinate system exists.
                walls = new Chart3DWalls(this);
                walls.init();
                axes = new Chart3DAxes(this);
                axes.init();
                break;
        }

        // The null checks are needed because the pie case leaves every axis null.
        if (axisX != null)
        {
            axisX.setFilter(model.getCategoryFilter());
            axisX.init();
        }
        if (axisZ != null)
        {
            axisZ.setFilter(model.getSeriesFilter());
            axisZ.init();
        }
        if (axisY != null)
        {
            axisY.setFilter(data.getDataFilter());
            axisY.init();
        }
        // Line, area and surface charts switch X into line-unit mode; surface (type 7) does the
        // same for Z. Neither cast is reached for pie, so the axes are non-null here.
        if (type[0] == 2 || type[0] == 3 || type[0] == 7)
        {
            ((ChartCategoryAxis) axisX).setIsLineUnit(true);
        }
        if (ChartTypeInfo.getPrimType(chartType) == 7)
        {
            ((ChartCategoryAxis) axisZ).setIsLineUnit(true);
        }

    }

    public ChartPlatform getChartPlatform()
    {
        return platform;
    }

    public float getAngleX()
    {
        return angles[0];
    }

    /**
     * init creates a one-element array, so only index 0 exists. The same index is passed on to the
     * object.
     */
    public Shape[][] getItemShapes(int arrayid)
    {
        return objects[arrayid] == null ? null : objects[arrayid].getItemShapes(arrayid);
    }

    public void setYUnit(float unitY)
    {
        unit[1] = unitY;
    }

    public float[] getOrigin()
    {
        return origin;
    }

    public void mouseReleased(MouseEvent e)
    {
        // Unless the modifiers are exactly the right button alone, the wrapper is asked to update
        // properties with code 5. The event's component must be a ChartComponentWrapper.
        if (e.getModifiers() != MouseEvent.BUTTON3_MASK)
        {
            ((ChartComponentWrapper) e.getComponent()).updateProperties(5, e.getComponent());
        }

        e.getComponent().repaint();

        super.mouseReleased(e);
    }

    public ChartCompass getCompass()
    {
        return compass;
    }

    public int getChartType()
    {
        return chartType;
    }

    public void setXDimValue(Vector dateRange)
    {
        ((ChartCategoryAxis) axisX).setDimValue(dateRange);
    }

    /**
     * Derives every length from the margins. It must run after setupAxes and createObject, because
     * it reads the axes and loops over objects.
     */
    public void locate()
    {
        calculateGraphArea();
        float width = super.getBounds().width;
        float height = super.getBounds().height;
        // Type 1 swaps the roles: len[0] is measured along the height, len[1] along the width, and
        // mirroring is off. Otherwise, for example, width 400 and left 50 give len[0] = 300.
        if (type[0] == 1)
        {
            mirrored = false;
            len[0] = (int) (height - 2 * bottom);
            len[1] = (int) (width - left);
        } else
        {
            mirrored = true;
            len[0] = (int) (width - 2 * left);
            len[1] = (int) (height - bottom);
        }
        if (len[0] < 0)
            len[0] = 0;
        if (len[1] < 0)
            len[1] =0;

        if (type[0] != 4)
            unit[0] = axisX.getUnit(len[0]);

        // Depth axis. Subtype 768 with more than one group uses the shorter of len[0] and len[1].
        // Every other case uses 2/5 of len[0], so len[0] 300 gives 120.
        if (type[1] == 768 && !model.isOneGroup())
        {
            if (len[1] < len[0])
                len[2] = len[1];
            else
                len[2] = len[0];

        } else
        {
            len[2] = len[0] * 2 / 5;
        }

        if (type[0] != 4)
            unit[2] = axisZ.getUnit(len[2]);

        halfLength[0] = len[0] / 2f;
        halfLength[2] = len[2] / 2f;
        // The Y half length removes bottom from len[1] once more. For example, len[1] 250 and
        // bottom 50 give 100.
        halfLength[1] = (len[1] - bottom) / 2f;

        origin[0] = width / 2f;
        origin[1] = height / 2f;
        if (type[0] != 4)
        {
            unit[1] = axisY.getUnit(len[1]);
            // Places value zero on the Y axis. A negative axis minimum pushes it up by that many
            // units.
            originY = -(float) ((ChartNumericAxis) axisY).getMin() * unit[1];
        }

        // The compass is rebuilt from the new half lengths before the walls and axes are placed,
        // and the projection is marked stale.
        if (walls != null)
        {
            createCompass();
            walls.locate();
            axes.locate();
            transformed = false;
        }

        // Each object is re-initialised and then placed again on every layout.
        for (int i = 0; i < objects.length; i++)
        {
            if (objects[i] == null)
                continue;
            objects[i].init();
            objects[i].locate();
        }
    }

    public void setZDimValue(Vector dateRange)
    {
        ((ChartCategoryAxis) axisZ).setDimValue(dateRange);
    }

    public String[] getXLabels()
    {
        return ((ChartCategoryAxis) axisX).getLabelsForHtml();
    }

    /**
     * Projects the scene once per layout. It returns at once when it has already run or when no
     * compass exists, which is always the case for pie.
     */
    public void transform()
    {
        float epsilon = 1f;
        float overload = 0f;
        float temp;

        if (transformed || compass == null)
            return;
        if (type[0] != 4)
        {

            float leftLimit, rightLimit, upperLimit, lowerLimit;
            // Type 2 uses halfLength[0] across and halfLength[1] up and down. Other types swap
            // these, matching the axis swap in locate.
            if (type[0] == 2)
            {
                leftLimit = origin[0] + halfLength[0];
                rightLimit = origin[0] - halfLength[0];
                upperLimit = origin[1] + halfLength[1];
                lowerLimit = origin[1] - halfLength[1];
            	perspective = perspective < 1 ? 9 : perspective;	
            } else
            {
                leftLimit = origin[0] + halfLength[1];
                rightLimit = origin[0] - halfLength[1];
                upperLimit = origin[1] + halfLength[0];
                lowerLimit = origin[1] - halfLength[0];
            	perspective = perspective < 1 ? 9 : perspective;	
            }
            // Rebuilds the matrix with the scene pushed back along z by the sum of the amounts
            // that compass.adjustDistance returns against the four limits. It repeats until one
            // pass returns 1 or less, so a first return of 0 needs only one build.
            do
            {

                // m2 is reset on every pass; this shifts the box centre to zero before it is
                // rotated and scaled.
                m2.unit();

                m2.setVisualEffect(
                    origin[0],
                    origin[1],
                    Math.min(origin[0], origin[1]) * perspective
                );
                m2.shift(-halfLength[0], -halfLength[1], -halfLength[2]);
                m2.xrot(angles[0]);
                m2.yrot(angles[1]);
                m2.zrot(angles[2]);
                m2.scale(scale[0], scale[1], scale[2]);

                if (mirrored)
                    m1.mirror();
                else
                    m1.benchmarkmirror();

                m1.shift(origin[0], origin[1], origin[2] - overload);
                m2.mul(m1);

                compass.transform(m2);

                temp = compass.adjustDistance(leftLimit, rightLimit, upperLimit, lowerLimit); 

                overload += temp;
            } while (temp > epsilon);

            // For each pair i, a clear bit 2i or 2i+1 in faceMark marks a shown face; a clear 2i+1
            // wins over 2i, and that index is set in faceMask. If bit 3 is set, pair 1 adds
            // nothing. If neither bit of a pair is clear, the index from the previous pair is set
            // again. Example: faceMark 42 (bits 1, 3 and 5 set) gives bits 0 and 4, so faceMask is
            // 17.
            if (walls != null)
            {
                int faceMask = 0;
                int maskTemp = 0;
                int maskVanish = 0; //bit of the face which will not facing the view point actually
                int vanishFace = 3; //the number of the face which will not facing the view actually 

                walls.transform(m2);
                int faceMark = compass.shownFace(walls.getWalls().tVertex, 0);
                for (int i = 0; i < 3; i++)
                {                            
                    if (((faceMark >> i * 2) & 0x1) != 0x1) //shown face
                    {
                        maskVanish = (i * 2);
                    }
                    if (((faceMark >> i * 2 + 1) & 0x1) != 0x1) //shown face
                    {
                        maskVanish = (i * 2 + 1);
                    } else if (i * 2 + 1 == vanishFace)
                        continue;
                    faceMask |= (0x1 << maskVanish);
                }
                shownFace = faceMask;
            }
            if (axes != null)
            {
                axes.transform(m2);
            }

            // Only the single graph object exists, so only index 0 is projected.
            if (objects != null && objects[0] != null)
                objects[0].transform(m2);
        }
        
        transformed = true;
    }

    public Shape[] getAxisZShapes()
    {
        return axisZ.getAxisShapes();
    }

    protected Chart3DAxes getAxes()
    {
        return axes;
    }
    
    public void doLayout()
    {
        locate();
    }
    
    public String getZDim()
    {
        return zDim;
    }

    public float[] getLength()
    {
        return len;
    }

    public Chart3DWalls getWalls()
    {
        return walls;
    }
    public float getAngleZ()
    {
        return angles[2];
    }

    public int getShownFace()
    {
        return shownFace;
    }

    public ChartNumericAxis getAxisY1()
    {
        return ((ChartNumericAxis) axisY);
    }

    /**
     * Returns two entries, both null when nothing is hovered. The series index wraps by the series
     * count, so drilldown[0] 7 with 3 series gives series 1. When X and Z are turned, only [1] is
     * filled, with the mapped series name.
     */
    public String[] getDrilldownGroup()
    {
        String dimValue[] = new String[2];
        if (drilldown != null)
        {
            if (model.isTurnedXZ())
            {
                dimValue[0] = null;
                dimValue[1] =
                    model.getSeriesName(drilldown[0] % model.getSeriesCount()) == null
                        ? null
                        : model.mapRowName(
                            model.getSeriesName(drilldown[0] % model.getSeriesCount()).toString());
            } else
            {
                dimValue[0] =
                    model.getSeriesName(drilldown[0] % model.getSeriesCount()) == null
                        ? null
                        : model.mapRowName(
                            model.getSeriesName(drilldown[0] % model.getSeriesCount()).toString());
                dimValue[1] =
                    model.getCategoryName(drilldown[1]) == null ? null : model.getCategoryName(
                            drilldown[1]).toString();
            }
        }
        return dimValue;
    }

    //rotates the axes while dragging in rotation mode, resizes in resizing mode
    public void mouseDragged(MouseEvent e)
    {
        // Any drag hides the hint.
        hintValue = null;

        int x = e.getX();
        int y = e.getY();

        // Rotation needs interactive properties. A pixel change is treated as radians against
        // origin[0] and converted to degrees; for example, origin[0] 200 and a 20 pixel move give
        // about 5.73 degrees.
        if (mode==ROTATION && properties.isInteractive())
        {
            switch (type[0])
            {
                case 4 :
                    // Pie rounds the change. One wrap step keeps angles[0] in 0..360 for changes
                    // under a full turn, and the tilt is clamped to 5..90.
                    angles[0] += Math.round((float) ((x - dragStart[0]) * 180 / origin[0] / Math.PI));
                    angles[0] = angles[0] < 0 ? 360 + angles[0] : angles[0];
                    angles[0] = angles[0] > 360 ? angles[0] - 360 : angles[0];

                    angles[1]
                        += Math.round((float) ((dragStart[1] - y) * 180 / origin[0] / Math.PI));
                    angles[1] = angles[1] > 90 ? 90 : angles[1];
                    angles[1] = angles[1] < 5 ? 5 : angles[1];
                    break;

                // Type 1 maps a horizontal drag to angles[0] and a vertical drag to angles[1]; the
                // other types use the reverse mapping with opposite signs.
                case 1 :
                    angles[0] += (dragStart[0] - x) * 180 / origin[0] / Math.PI;
                    angles[1] += (y - dragStart[1]) * 180 / origin[0] / Math.PI;
                    break;
                default :
                    angles[0] += (y - dragStart[1]) * 180 / origin[0] / Math.PI;
                    angles[1] += (dragStart[0] - x) * 180 / origin[0] / Math.PI;
                    break;
            }

            dragStart[0] = x;
            dragStart[1] = y;
            // A relayout is needed as well as a new projection, because locate rebuilds the
            // compass. Only the X and Y angles are stored back in properties.
            transformed = false;
            
            locate();

            properties.setAngleX(angles[0]);
            properties.setAngleY(angles[1]);

            e.getComponent().repaint();

        } else  if (mode == RESIZING)
        	{
        	// The superclass changes the bounds. This then lays out again, notifies the wrapper
        	// and repaints the parent, because the paper's area changed.
        	super.mouseDragged(e);
            locate();
            ((ChartComponentWrapper) e.getComponent()).boundsChanged();
            e.getComponent().getParent().repaint();

        	}
        
    }

    public void mousePressed(MouseEvent e)
    {
        // Records the anchor that the first drag event measures from.
        dragStart[0] = e.getX();
        dragStart[1] = e.getY();

            super.mousePressed(e);
    }

    /**
     * Leaves properties null. setProperties(Chart3DPaperProperties) must be called before init,
     * which reads properties throughout.
     */
    public Chart3DPaper(ChartPlatform platform)
    {
        this.platform = platform;

    }

    public Chart3DPaper(ChartPlatform platform, Chart3DPaperProperties properties)
    {
        this.platform = platform;
        this.properties = properties;

    }

    /**
     * Drawing order sets what overlaps: background, then walls and grid lines, then the graph,
     * then the axes (non-pie only), then the hint, and the border last.
     */
    public void paint(Graphics2D g)
    {
        transform();
        super.paint(g);
        if (walls != null)
        {
            walls.paint(g);

            axes.paintGridLines(g);

        }

            for (int i = 0; i < objects.length; i++)
            {
                if (objects[i] != null)
                    objects[i].paint(g);
            }

        if (type[0] != 4)
        {
            axes.paint(g);
        }
        
        if (hintValue != null)
        {
            hintText.setText(hintValue);
            hintText.drawText(g, mouseX, mouseY);
        }
        
        super.paintBorder(g);
    }

    public void mouseMoved(MouseEvent e)
    {
        // Stored even when no hint is computed, so that paint draws the hint where the mouse is.
        mouseX = e.getX();
        mouseY = e.getY();
        // Axis labels and the hint are looked up only when properties are interactive and the
        // inherited runtime flag is set.
        if (properties.isInteractive() && runtime)
        {
            if (axisX != null)
                xDim = axisX.searchAxis(mouseX, mouseY);
            if (axisZ != null)

                zDim = axisZ.searchAxis(mouseX, mouseY);

            hintValue = getHintValue(mouseX, mouseY);
        }
        // Only RESIZING mode lets the superclass handle the move; every other mode resets the
        // cursor to the default. The component repaints on every move, so the hint follows the
        // mouse.
        if (mode == RESIZING)
        {
        super.mouseMoved(e);
        } else
         {e.getComponent().setCursor(Cursor.getDefaultCursor());
      }
       
        e.getComponent().repaint();
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * Label wrap widths are 80% of the absolute X and Z units, so a unit of -30 gives 24.
     */
    public float[] getWordWrapUnit()
    {
        float tmpUnit[] = new float[2];
        tmpUnit[0] = Math.abs(unit[0] * 0.8f);
        tmpUnit[1] = Math.abs(unit[2] * 0.8f);

        return tmpUnit;
    }

    public String getXDim()
    {
        return xDim;
    }

    public String[] getZLabels()
    {
        return ((ChartCategoryAxis) axisZ).getLabelsForHtml();
    }

    //axis y starts at originY; returns 0 if value < minValue * unit[1]
    public float availableLength(float value)
    {
        // Above maxValue * unit[1] the result is the full len[1]; otherwise originY is added. With
        // min -20, max 80 and unit 2, 30 gives 70 and 200 gives len[1].
        if (value < minValue * unit[1])
            return 0f;
        if (value > maxValue * unit[1])
            return len[1];
        else
            return value + originY;
    }

    /**
     * Sized from the current half lengths, so locate calls this after it recomputes them.
     */
    private void createCompass()
    {
        compass =
            new ChartCompass(halfLength[0], halfLength[1], halfLength[2], chartType);
    }
    public float[] getAngle()
    {
        return angles;
    }
    //returns 0 if value < minValue * unit[1]
    public float availableOriginY(float value)
    {
        // The upper bound uses the span (max - min) * unit[1], and values inside the range are
        // returned unchanged. With min -20, max 80 and unit 2 the bound is 200.
        if (value < minValue * unit[1])
            return 0f;
        if (value > (maxValue - minValue) * unit[1])
            return len[1];
        else
            return value;
    }

    public float getAngleY()
    {
        return angles[1];
    }

    /**
     * Private and called only from init. Later changes to the angles, scales or perspective in
     * properties are not read until init runs again.
     */
    private void setProperties()
    {
        angles[0] = properties.getAngleX();
        angles[1] = properties.getAngleY();
        angles[2] = properties.getAngleZ();

        scale[0] = properties.getScaleX();
        scale[1] = properties.getScaleY();
        scale[2] = properties.getScaleZ();

        perspective = properties.getPerspective();
    }

    public Chart3DPaperProperties getProperties()
    {
        return properties;
    }

    /**
     * Margins start as the gap between the bounds and the core area. For example, bounds 400x300
     * with core (20, 20, 360, 260) give 20 on every side before the axis space is added.
     */
    public void calculateGraphArea()
    {
        ChartAxis axis, sideAxis;
        Rectangle boundRect = null, coreArea = null;

        boundRect = super.getBounds();
        coreArea = super.getCoreArea();

        top = coreArea.y;
        left = coreArea.x;
        right = boundRect.width - coreArea.x - coreArea.width;
        bottom = boundRect.height - coreArea.y - coreArea.height;

        ChartDataSet data = (ChartDataSet) dataSets.get(0);
        int primType = ChartTypeInfo.getPrimType(data.getChartDataSetInfo().getChartType());

        // Type 1 draws the numeric axis along the bottom, so the roles of the bottom axis and the
        // side axis swap.
        if (primType == 1)
        {
            axis = axisY;
            sideAxis = axisX;
        } else
        {
            axis = axisX;
            sideAxis = axisY;
        }

        // A visible axis reserves its tick length plus its widest label on the left, or its
        // tallest label at the bottom.
        if (sideAxis != null && sideAxis.getProperties().isShowAxis())
        {
            left += sideAxis.getAxisWithTickLength();
            left += sideAxis.getMaxDimensionOfLabels().width;
        }

        if (axis != null && axis.getProperties().isShowAxis())
        {
            bottom += axis.getAxisWithTickLength();
            bottom += axis.getMaxDimensionOfLabels().height;
        }
        bottom =
            bottom < (boundRect.height - 10) ? bottom : boundRect.height - 10;
        left = left < (boundRect.width / 2) ? left : (boundRect.width / 2);
        top += 10;
        right += left;
    }

    public void setProperties(Chart3DPaperProperties properties)
    {
        this.properties = properties;
    }

    public Shape[] getAxisXShapes()
    {
        return axisX.getAxisShapes();
    }


    public int[] getDrilldown()
    {
        return drilldown;
    }

   
    /**
     * Needs properties to be set. More than one data set throws, and an empty list fails at
     * get(0).
     */
    public void init()
    {
        setBackground(properties.getBackground());

        model = platform.getDataSetModel();
        dataSets = model.getChartDataSets();
        if (dataSets.size() > 1)
            throw new RuntimeException("datasets.size() > 1");

        ChartDataSet data = (ChartDataSet) dataSets.get(0);
        chartType = data.getChartDataSetInfo().getChartType();

        type[0] = ChartTypeInfo.getPrimType(chartType);
        type[1] = ChartTypeInfo.getSubType(chartType);

        properties.getWallXY().getBorder().setPenColor(
            properties.getGridY().getPenColor()); //wall and grid color must match
        properties.getWallYZ().getBorder().setPenColor(
            properties.getGridY().getPenColor()); //wall and grid color must match
        properties.getFloor().getBorder().setPenColor(
            properties.getGridY().getPenColor()); //wall and grid color must match

        // Order matters: the types must be set before setupAxes and createObject, and axisY must
        // exist before minValue and maxValue are read.
        setProperties();

        setupAxes();


        //determine minVal and maxVal for position of origin 
        if (type[0] != 4)
        {
            minValue = (float) ((ChartNumericAxis) axisY).getMin();
            maxValue = (float) ((ChartNumericAxis) axisY).getMax();
        }

        hintText = new ChartText("", new ChartTextStyle());
        hintText.setTextStyle(properties.getHintTextStyle());
        
        // One object per paper. It may be null when the type combination has no graph class.
        objects = new Chart3DObject[1];
        objects[0] = createObject(data);


        // The first layout runs here, so the paper is ready to paint once init returns.
        locate();
    }

    /**
     * Does nothing; labels are created only through the Chart3DPaperProperties overload.
     */
    public void createChildren(ChartComponentTemplate props)
    {
    }

    public void createChildren(Chart3DPaperProperties props)
    {
    	List children=props.getChildren();
    	// A null or empty child list adds nothing, and children that are not label templates are
    	// ignored.
    	if ( children==null || children.size()<=0)  return;
    	for (int i=0; i < children.size(); i++) {
    		Object child =children.get(i);
    		if (child instanceof ChartLabelTemplate) {
    			add(new ChartLabel(this, (ChartLabelProperties) child));
    		}
    	} 
    }

    /**
     * Clamps a data value into the Y range; with min -20 and max 80, 100 gives 80.
     */
    public float availableValue(float value)
    {
        return (value < minValue) ? minValue : ((value > maxValue) ? maxValue : value);
    }

    public float[] getUnit()
    {
        return unit;
    }

    public void createChildren(ChartComponentProperties props)
    {}

    /**
     * Clears drilldown first, so a miss leaves it null. A hint, and the matching drilldown pair,
     * exist only when the graph object reports a hit on a Chart1DDataSet and a formatted value
     * comes back.
     */
    private String getHintValue(int x, int y)
    {
        String hintValue = null;
        drilldown = null;

        if (objects == null || objects[0] == null)
            return null;
        int[] hitPoint = objects[0].search(x, y);

        if (hitPoint != null && dataSets.get(0) instanceof Chart1DDataSet)
        {
            hintValue =
                ((Chart1DDataSet) dataSets.get(0)).getFormatedHintValue(
                    hitPoint[0],
                    hitPoint[1]);
            if (hintValue != null)
            {
                drilldown = new int[2];
                drilldown[0] = hitPoint[0];
                drilldown[1] = hitPoint[1];
            }
        } else if (hitPoint == null)
        {
            drilldown = null;
        }

        if (hintValue != null)
        {
            return hintValue;
        } else
        {
        	return null;
        }
    }
    
    /**
     * The model supplies the infos directly; they are not cached here.
     */
    public ChartDataSetInfo[] getDataSetInfos()
    {
        return model.getDatasetInfos();
    }

	/**
	 * Overrides the offset computed by locate until the next non-pie layout recomputes it.
	 */
	public void setOriginY(float f)
	{
		this.originY = f;
	}
}
