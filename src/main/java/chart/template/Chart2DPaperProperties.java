/*
 * Holds the settings for a two-dimensional chart paper: scale factors, which walls and grids are
 * shown, pen styles for the X, Y1 and Y2 grids, one wall, three numeric axes, an object-properties
 * instance and static-hint options. The no-argument constructor gives every reference member a
 * fresh default instance. The long constructor takes the members as given and leaves interactive,
 * object, layout, painting-order and axis-place fields at their field defaults. clone() copies
 * through the long constructor and then sets the remaining fields with setters, so the two must
 * stay in step when a field is added.
 */
package chart.template;

import chart.graphics.ChartBackground;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

import java.util.List;

public class Chart2DPaperProperties extends ChartComponentProperties implements Cloneable {
    private float scaleX;
    private float scaleY;

    private boolean interactive;
    private boolean showWalls;
    private boolean showGridX;
    private boolean showGridY1;
    private boolean showGridY2;
    private int axisXPlace;

    /**
     * The Y1 axis place starts at 1 while the X and Y2 places start at 0; this initializer also
     * applies under the long constructor, which sets no axis place.
     */
    private int axisY1Place = 1;
    private int axisY2Place;

    private ChartPenStyle gridX;
    private ChartPenStyle gridY1;
    private ChartPenStyle gridY2;

    private ChartWallProperties wall;

    private ChartNumericAxisProperties axisX;
    private ChartNumericAxisProperties axisY1;
    private ChartNumericAxisProperties axisY2;

    private Chart2DObjectProperties object;
    private boolean staticHint;
    private int staticHintType;
    private ChartTextStyle hintTextStyle;
    /**
     * Neither constructor sets this, so it stays false until setReversePaintingOrder is called;
     * clone() copies it explicitly.
     */
    private boolean reversePaintingOrder; // painting order
    private boolean keepOldLayout;

    /**
     * Defaults: both scales 0.8, interactive, walls and the Y1 grid shown, X and Y2 grids hidden,
     * static hint off with type 0. Each pen, wall, axis, object and text style is a new instance,
     * so no two papers built this way share them.
     */
    public Chart2DPaperProperties() {
        this.scaleX = 0.8f;
        this.scaleY = 0.8f;
        this.interactive = true;
        this.showWalls = true;
        this.showGridX = false;
        this.showGridY1 = true;
        this.showGridY2 = false;
        this.gridX = new ChartPenStyle();
        this.gridY1 = new ChartPenStyle();
        this.gridY2 = new ChartPenStyle();
        this.wall = new ChartWallProperties();
        this.axisX = new ChartNumericAxisProperties();
        this.axisY1 = new ChartNumericAxisProperties();
        this.axisY2 = new ChartNumericAxisProperties();
        this.object = new Chart2DObjectProperties();
        this.staticHint = false;
        this.staticHintType = 0;
        this.hintTextStyle = new ChartTextStyle();
    }

    public boolean isStaticHint() {
        return staticHint;
    }

    public void setObject(Chart2DObjectProperties object) {
        this.object = object;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setStaticHint(boolean staticHint) {
        this.staticHint = staticHint;
    }

    /**
     * Returns the live pen style rather than a copy, so changing it alters this paper's X grid
     * directly; the other grid, axis and wall getters behave the same way.
     */
    public ChartPenStyle getGridX() {
        return gridX;
    }

    public void setGridX(ChartPenStyle gridX) {
        this.gridX = gridX;
    }

    public void setHintTextStyle(ChartTextStyle hintTextStyle) {
        this.hintTextStyle = hintTextStyle;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public ChartTextStyle getHintTextStyle() {
        return hintTextStyle;
    }

    public int getAxisXPlace() {
        return axisXPlace;
    }

    public void setAxisXPlace(int axisXPlace) {
        this.axisXPlace = axisXPlace;
    }

    public int getAxisY2Place() {
        return axisY2Place;
    }

    public void setAxisY2Place(int axisY2Place) {
        this.axisY2Place = axisY2Place;
    }

    public void setShowGridY2(boolean showGridY2) {
        this.showGridY2 = showGridY2;
    }

    public void setShowGridY1(boolean showGridY1) {
        this.showGridY1 = showGridY1;
    }

    public boolean isKeepOldLayout() {
        return keepOldLayout;
    }

    /**
     * Returns null, not an empty list, so callers walking the component tree must check for null
     * before iterating.
     */
    public List getChildren() {
        // no children
        return null;
    }

    public boolean isShowGridY2() {
        return showGridY2;
    }

    public ChartNumericAxisProperties getAxisX() {
        return axisX;
    }

    public void setAxisX(ChartNumericAxisProperties axisX) {
        this.axisX = axisX;
    }

    /**
     * Ignores the child without raising an error, because a paper holds no nested components; the
     * indexed overload below does the same.
     */
    public void addChild(ChartComponentProperties child) {
        // do nothing
    }

    public void addChild(int index, ChartComponentProperties child) {
        // do nothing
    }

    public void setStaticHintType(int staticHintType) {
        this.staticHintType = staticHintType;
    }

    public int getStaticHintType() {
        return staticHintType;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * The wall, the three axes, the three grid pen styles, the hint text style and the background
     * are cloned, so changing them on the copy leaves this paper untouched.
     */
    public Object clone() {
        // Each member cloned in this call must be non-null, and so must the background cloned on
        // the next statement, or clone() throws NullPointerException. The background is handed to
        // the constructor uncloned and then swapped for a clone.
        Chart2DPaperProperties paper
                = new Chart2DPaperProperties(scaleX, scaleY, showWalls, background, showGridX, showGridY1, showGridY2, (ChartPenStyle) gridX.clone(), (ChartPenStyle) gridY1.clone(), (ChartPenStyle) gridY2.clone(), (ChartWallProperties) wall.clone(),
                (ChartNumericAxisProperties) axisX.clone(), (ChartNumericAxisProperties) axisY1.clone(), (ChartNumericAxisProperties) axisY2.clone(), staticHint, staticHintType,
                (ChartTextStyle) hintTextStyle.clone());
        paper.background = (ChartBackground) background.clone();
        // These fields are not constructor parameters. Without these calls the copy would be
        // non-interactive, keep axisY1Place at 1 and the other places at 0, and have a null
        // object.
        paper.setReversePaintingOrder(this.isReversePaintingOrder());
        paper.setInteractive(interactive);
        paper.setKeepOldLayout(keepOldLayout);
        paper.setAxisXPlace(axisXPlace);
        paper.setAxisY1Place(axisY1Place);
        paper.setAxisY2Place(axisY2Place);
        // The object properties are passed by reference, so edits made through getObject() on the
        // copy also change this paper.
        paper.setObject(object);
        return paper;

    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public ChartWallProperties getWall() {
        return wall;
    }

    public void setWall(ChartWallProperties wall) {
        this.wall = wall;
    }

    public ChartNumericAxisProperties getAxisY1() {
        return axisY1;
    }

    public void setAxisY1(ChartNumericAxisProperties axisY1) {
        this.axisY1 = axisY1;
    }

    public ChartPenStyle getGridY1() {
        return gridY1;
    }

    public void setGridY1(ChartPenStyle gridY1) {
        this.gridY1 = gridY1;
    }

    /**
     * Stores each argument by reference, with no null checks or copying. interactive,
     * keepOldLayout and reversePaintingOrder stay false, the axis places keep their initializers,
     * and object stays null, so a paper built this way needs setObject before getObject returns
     * anything.
     */
    public Chart2DPaperProperties(float scaleX, float scaleY,
            boolean showWalls, ChartBackground background, boolean showGridX, boolean showGridY1, boolean showGridY2,
            ChartPenStyle gridX, ChartPenStyle gridY1, ChartPenStyle gridY2,
            ChartWallProperties wall, ChartNumericAxisProperties axisX, ChartNumericAxisProperties axisY1, ChartNumericAxisProperties axisY2,
            boolean staticHint, int staticHintType, ChartTextStyle hintTextStyle) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;

        this.showWalls = showWalls;
        // Assigns the inherited background field directly; clone() then replaces it with a copy.
        this.background = background;
        this.showGridX = showGridX;
        this.showGridY1 = showGridY1;
        this.showGridY2 = showGridY2;
        this.gridX = gridX;
        this.gridY1 = gridY1;
        this.gridY2 = gridY2;
        this.wall = wall;
        this.axisX = axisX;
        this.axisY1 = axisY1;
        this.axisY2 = axisY2;
        this.staticHint = staticHint;
        this.staticHintType = staticHintType;
        this.hintTextStyle = hintTextStyle;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setKeepOldLayout(boolean keepOldLayout) {
        this.keepOldLayout = keepOldLayout;
    }

    public void setShowGridX(boolean showGridX) {
        this.showGridX = showGridX;
    }

    public void setShowWalls(boolean showWalls) {
        this.showWalls = showWalls;
    }

    public boolean isShowWalls() {
        return showWalls;
    }

    public void setReversePaintingOrder(boolean reversePaintingOrder) {
        this.reversePaintingOrder = reversePaintingOrder;
    }

    public int getAxisY1Place() {
        return axisY1Place;
    }

    public void setAxisY1Place(int axisY1Place) {
        this.axisY1Place = axisY1Place;
    }

    public boolean isReversePaintingOrder() {
        return reversePaintingOrder;
    }

    public boolean isShowGridY1() {
        return showGridY1;
    }

    public ChartNumericAxisProperties getAxisY2() {
        return axisY2;
    }

    public void setAxisY2(ChartNumericAxisProperties axisY2) {
        this.axisY2 = axisY2;
    }

    public ChartPenStyle getGridY2() {
        return gridY2;
    }

    public void setGridY2(ChartPenStyle gridY2) {
        this.gridY2 = gridY2;
    }

    public Chart2DObjectProperties getObject() {
        return object;
    }
}
