/*
 * Holds settings for a three-dimensional chart paper: three rotation angles, a mode value, a
 * perspective, three scale factors, wall and grid visibility, pen styles for the X, Y and Z grids,
 * two walls and a floor, three axes, the plotted object's settings and hint options. The
 * no-argument constructor supplies fresh defaults for every reference member. The long constructor
 * takes most members as given but omits mode, perspective, scaleZ, interactive and object. clone()
 * builds through the long constructor and then assigns those omitted fields directly.
 */
package chart.template;

import chart.graphics.ChartBackground;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

import java.util.List;

public class Chart3DPaperProperties extends ChartComponentProperties implements Cloneable {
    private float angleX;
    private float angleY;
    private float angleZ;
    private int mode;
    private int perspective;
    private float scaleZ;
    private float scaleX;
    private float scaleY;
                      
    private boolean interactive;
    private boolean showWalls;
    private boolean showGridX;
    private boolean showGridY;
    private boolean showGridZ;
    
    private ChartPenStyle gridX;
    private ChartPenStyle gridY;
    private ChartPenStyle gridZ;
    
    private ChartWallProperties wallXY;
    private ChartWallProperties wallYZ;
    private ChartWallProperties floor;
    
    /**
     * Only the Y axis is typed as numeric axis properties; the X and Z axes take the general axis
     * type, and their setters accept it.
     */
    private ChartAxisProperties axisX;
    private ChartNumericAxisProperties axisY; 
    private ChartAxisProperties axisZ;
    
    private Chart3DObjectProperties object;
    private boolean staticHint;
    private ChartTextStyle hintTextStyle;


    /**
     * Defaults: every angle 0, mode 0, perspective 20, all scales 1, every grid and the walls
     * shown, interactive, static hint off. Each pen, wall, axis, object and text style is a new
     * instance.
     */
    public Chart3DPaperProperties() {
        this.angleX = 0;
        this.angleY = 0;
        this.angleZ = 0;
        this.mode = 0;
        this.perspective = 20;
        this.scaleZ = 1;
        this.scaleX = 1;
        this.scaleY = 1;
        this.interactive = true;
        this.showWalls = true;
        this.showGridX = true;
        this.showGridY = true;
        this.showGridZ = true;
        this.gridX = new ChartPenStyle();
        this.gridY = new ChartPenStyle();
        this.gridZ = new ChartPenStyle();
        this.wallXY = new ChartWallProperties();
        this.wallYZ = new ChartWallProperties();
        this.floor = new ChartWallProperties();
        this.axisX = new ChartAxisProperties();
        this.axisY = new ChartNumericAxisProperties();
        this.axisZ = new ChartAxisProperties();
        this.object = new Chart3DObjectProperties();
        this.staticHint = false;
        this.hintTextStyle =  new ChartTextStyle();
    }
    
    public boolean isStaticHint() {
        return staticHint;
    }

    public void setObject(Chart3DObjectProperties object) {
        this.object = object;
    }

    public int getPerspective() {
        return perspective;
    }

    public void setPerspective(int perspective) {
        this.perspective = perspective;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public float getAngleX() {
        return angleX;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public void setStaticHint(boolean staticHint) {
        this.staticHint = staticHint;
    }

    public ChartPenStyle getGridX() {
        return gridX;
    }

    public void setGridX(ChartPenStyle gridX) {
        this.gridX = gridX;
    }

    /**
     * Returns the live axis object, so changes to it apply to this paper directly; the wall,
     * floor, grid and other axis getters behave the same way.
     */
    public ChartNumericAxisProperties getAxisY() {
        return axisY;
    }

    public void setAxisY(ChartNumericAxisProperties axisY) {
        this.axisY = axisY;
    }

    public void setHintTextStyle(ChartTextStyle hintTextStyle) {
        this.hintTextStyle = hintTextStyle;
    }
    
    

    public float getAngleY() {
        return angleY;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public float getAngleZ() {
        return angleZ;
    }

    public void setAngleZ(float angleZ) {
        this.angleZ = angleZ;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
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
    
    public boolean isShowGridY() {
        return showGridY;
    }
    
    public void setShowGridY(boolean showGridY) {
        this.showGridY = showGridY;
    }

    public void setGridZ(ChartPenStyle gridZ) {
        this.gridZ = gridZ;
    }

    public void setShowGridZ(boolean showGridZ) {
        this.showGridZ = showGridZ;
    }

    /**
     * Returns null rather than an empty list, so callers walking the tree must check for null
     * before iterating.
     */
    public List getChildren() {
        // no children
        return null;
    }
    public ChartAxisProperties getAxisX() {
        return axisX;
    }

    public void setAxisX(ChartAxisProperties axisX) {
        this.axisX = axisX;
    }
    
    /**
     * Ignores the child without error, since the paper has no child components; the indexed
     * overload below does the same.
     */
    public void addChild(ChartComponentProperties child) {
        // do nothing
    }
    public void addChild(int index, ChartComponentProperties child) {
        // do nothing
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }
        
    /**
     * mode, perspective, scaleZ, interactive and object are not constructor parameters. They are
     * therefore copied after construction, and the object is shared with this paper. The
     * grid pens, walls, floor, axes and hint style are cloned.
     */
    public Object clone() {
        
        // Each member cloned in this call must be non-null, and so must the background, or this
        // throws NullPointerException before any copy exists.
        Chart3DPaperProperties paper = new Chart3DPaperProperties(
                angleX, angleY, angleZ, scaleX, scaleY, showWalls, background, showGridX, showGridY, showGridZ,
                (ChartPenStyle) gridX.clone(), (ChartPenStyle) gridY.clone(), (ChartPenStyle) gridZ.clone(), (ChartWallProperties) wallXY.clone(), (ChartWallProperties) wallYZ.clone(), (ChartWallProperties) floor.clone(),
                (ChartAxisProperties) axisX.clone(), (ChartNumericAxisProperties) axisY.clone(), (ChartAxisProperties) axisZ.clone(),
                staticHint, (ChartTextStyle) hintTextStyle.clone()
                );        
        // The constructor left the source's own background reference in the field. This assignment
        // gives the copy a background of its own.
        paper.background = (ChartBackground) background.clone();
        paper.mode = mode;
        paper.perspective = perspective;
        paper.scaleZ = scaleZ;
        paper.interactive = interactive;
        paper.object = object;
        return paper;        
        
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public ChartWallProperties getFloor() {
        return floor;
    }

    public void setFloor(ChartWallProperties floor) {
        this.floor = floor;
    }

    /**
     * Stores every argument by reference except for the background handling below. mode stays 0,
     * interactive false and object null. perspective and scaleZ stay 0 rather than the 20 and 1
     * that the no-argument constructor uses, so direct callers must set them afterwards.
     */
    public Chart3DPaperProperties(float angleX, float angleY, float angleZ, float scaleX, float scaleY, 
            boolean showWalls, ChartBackground background, boolean showGridX, boolean showGridY, boolean showGridZ, 
            ChartPenStyle gridX, ChartPenStyle gridY, ChartPenStyle gridZ, 
            ChartWallProperties wallXY, ChartWallProperties wallYZ, ChartWallProperties floor, 
            ChartAxisProperties axisX, ChartNumericAxisProperties axisY, ChartAxisProperties axisZ, 
            boolean staticHint, ChartTextStyle hintTextStyle) {
        // Calls background.clone(), so a null background throws NullPointerException here, before
        // any field is set.
        super.setBackground((ChartBackground) background.clone());
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        
        this.showWalls = showWalls;
        // Stores the caller's background reference in the inherited field after the setter call
        // above; clone() replaces it with a copy.
        this.background = background;
        this.showGridX = showGridX;
        this.showGridY = showGridY;
        this.showGridZ = showGridZ;
        this.gridX = gridX;
        this.gridY = gridY;
        this.gridZ = gridZ;
        this.wallXY = wallXY;
        this.wallYZ = wallYZ;
        this.floor = floor;
        this.axisX = axisX;
        this.axisY = axisY;
        this.axisZ = axisZ;
        this.staticHint = staticHint;  
        this.hintTextStyle = hintTextStyle;      
    }

    public boolean isInteractive() {
        return interactive;
    }
    
    public ChartWallProperties getWallXY() {
        return wallXY;
    }

    public void setWallXY(ChartWallProperties wallXY) {
        this.wallXY = wallXY;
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
    
    public ChartAxisProperties getAxisZ() {
        return axisZ;
    }

    public void setAxisZ(ChartAxisProperties axisZ) {
        this.axisZ = axisZ;
    }

    

    public float getScaleZ() {
        return scaleZ;
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }

    public ChartPenStyle getGridZ() {
        return gridZ;
    }

    public ChartPenStyle getGridY() {
        return gridY;
    }

    public void setGridY(ChartPenStyle gridY) {
        this.gridY = gridY;
    }

    public boolean isShowGridZ() {
        return showGridZ;
    }

    public ChartWallProperties getWallYZ() {
        return wallYZ;
    }

    public void setWallYZ(ChartWallProperties wallYZ) {
        this.wallYZ = wallYZ;
    }
    
    public Chart3DObjectProperties getObject() {
        return object;
    }
}
