package jet.datastream;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.util.Containable;

/**
 * Datafile box object.
 *
 */
public class DSShape extends JRObjectResult {

    int topAttachIndex = -1;
    int bottomAttachIndex = -1;

    //line
    int lineWidth = -1;

    //uninitialized Rect
    Rectangle bounds = null;

    //uninitialized coordinates
    int x1 = -1;
    int x2 = -1;
    int y1 = -1;
    int y2 = -1;
    boolean inv = true;

    /**
     * @see JRResult#readProperties
     */
    protected void readProperties(DataInput input, DSDataStreamable dc) throws IOException {
        super.readProperties(input, dc);
        // Read in the same order writeProperties writes them.
        topAttachIndex = input.readInt();
        bottomAttachIndex = input.readInt();
    }

    /**
     * @see JRResult#writeProperties
     */
    protected void writeProperties(DataOutput output) throws IOException {
        super.writeProperties(output);
        output.writeInt(topAttachIndex);
        output.writeInt(bottomAttachIndex);
    }

    /**
     * @see JRResult#propLength
     */
    protected int propLength() {

        int length = 0;
        length += 4; //topAttachIndex
        length += 4; //bottomAttachIndex
        return length;
    }

    /**
     * Paint only interior part of this object.
     *
     * @param g the graphics context
     * @see #paintShape( Graphics g )
     */
    public final void paintInterior(Graphics g) {
        Color background = null;
        Color border_color = null;
        int border_style = -1;
        int border_width = 0;
        int line_style = 0;

        // A line has no interior, so background stays null and nothing is filled. border_width
        // stays 0, so only the fill is painted.
        int type = getObjectType();
        // 22: line
        if (type != DSTemplatible.LINE) {
            background = (Color) (getPropertyByName("Background")).getObject();
            border_color = (Color) (getPropertyByName("BorderColor")).getObject();
            border_style = ((Integer) (getPropertyByName("BorderStyle")).getObject()).intValue();
        }

        // A null background means transparent, so no fill is drawn.
        if (background != null) {
            switch (type) {
                case DSTemplatible.OVALSHAPE: // oval
                    // bounds is null until setBounds or setCoordinates has been called, so one of
                    // them must run before painting.
                    Painter.drawOval(g, 0, 0, bounds.width, bounds.height, background, border_color, border_width, border_style);
                    break;

                case DSTemplatible.ROUNDBOXSHAPE: // round box
                    int corner = ((Integer) (getPropertyByName("CornerFactor")).getObject()).intValue();
                    corner = Unit.convertUnitToPixel(corner);
                    Painter.drawRoundBox(g, 0, 0, bounds.width, bounds.height, background, border_color, border_width, border_style, corner);
                    break;

                case DSTemplatible.BOX: // box
                    Painter.drawBox(g, 0, 0, bounds.width, bounds.height, background, border_color, border_width, border_style);
                    break;

                case DSTemplatible.ARCSHAPE: // arc
                    int start_angle = ((Number) (getPropertyByName("StartAngle")).getObject()).intValue();
                    int arc_angle = ((Number) (getPropertyByName("ArcAngle")).getObject()).intValue();
                    Painter.drawArc(g, 0, 0, bounds.width, bounds.height, background, border_color, border_width, border_style, start_angle, arc_angle);
                    break;
            }
        }
    }

    /**
     * set this box top connecting to/from other object.
     * @param objIdx the index number of top connecting object
     */
    public void setTopAttachIndex(int objIdx) {
        topAttachIndex = objIdx;
    }

    /**
     * returns the top connecting info.
     * @return the index number of top connectiong object
     */
    public int getTopAttachIndex() {
        return topAttachIndex;
    }

    /**
     * gets the current resolution of the retouched data.
     *
     * @return the current resolution of the retouched data.
     *
     * @see Unit#getResolution
     */
    public final int getResolution() {

        Containable parent;
        JRObjectResult p = this;
        DSPage page = null;
        // Walks up the parents to the first DSPage. A shape not attached to a page falls back to
        // Unit's default resolution.
        while (true) {
            parent = p.getParent();
            if (parent == null) {
                break;
            } else if (parent instanceof DSPage) {
                page = (DSPage) parent;
                break;
            }
            p = (JRObjectResult) parent;
        }
        if (page == null) {
            return Unit.getResolution();
        } else {
            return page.dataStream.getCommunicator().getResolution();
        }
    }

    /**
     * Paint the outline of the Shape.
     *
     * @param g the graphics context.
     */
    public final void paintShape(Graphics g) {
        Color background = null;
        Color border_color = null;
        Color line_color = null;
        int border_style = -1;
        int border_width = -1;
        int line_style = -1;

        int type = getObjectType();
        // 22: line
        if (type != DSTemplatible.LINE) {
            border_color = (Color) (getPropertyByName("BorderColor")).getObject();
            border_style = ((Integer) (getPropertyByName("BorderStyle")).getObject()).intValue();
            border_width = ((Integer) (getPropertyByName("BorderWidth")).getObject()).intValue();
            // The border width is stored in units and converted to pixels at the page resolution.
            border_width = Unit.convertUnitToPixel(border_width, getResolution());
        } else {
            line_color = (Color) (getPropertyByName("LineColor")).getObject();
            line_style = ((Integer) (getPropertyByName("LineStyle")).getObject()).intValue();
        }

        switch (type) {
            case DSTemplatible.OVALSHAPE: // oval
                Painter.drawOval(g, 0, 0, bounds.width, bounds.height, null, border_color, border_width, border_style);
                break;

            case DSTemplatible.ROUNDBOXSHAPE: // round box
                int corner = ((Integer) (getPropertyByName("CornerFactor")).getObject()).intValue();
                corner = Unit.convertUnitToPixel(corner);
                Painter.drawRoundBox(g, 0, 0, bounds.width, bounds.height, null, border_color, border_width, border_style, corner);
                break;

            case DSTemplatible.BOX: // box
                Painter.drawBox(g, 0, 0, bounds.width, bounds.height, null, border_color, border_width, border_style);
                break;

            case DSTemplatible.ARCSHAPE: // arc
                int start_angle = ((Number) (getPropertyByName("StartAngle")).getObject()).intValue();
                int arc_angle = ((Number) (getPropertyByName("ArcAngle")).getObject()).intValue();
                Painter.drawArc(g, 0, 0, bounds.width, bounds.height, null, border_color, border_width, border_style, start_angle, arc_angle);
                break;

            case DSTemplatible.LINE: // line
                // The endpoints are absolute, so subtracting the bounds origin gives coordinates
                // local to the shape. lineWidth is only set by setCoordinates.
                Painter.drawLine(g, x1 - bounds.x, y1 - bounds.y, x2 - bounds.x, y2 - bounds.y, line_color, lineWidth, line_style);
                break;
        }
    }

    public DSShape dup(DSShape ds) {
        super.dup(ds);
        ds.topAttachIndex = topAttachIndex;
        ds.bottomAttachIndex = bottomAttachIndex;
        return ds;
    }

    public void setBounds(int x, int y, int w, int h) {
        bounds = new Rectangle(x, y, w, h);
    }

    public Object clone() {
        return dup(new DSShape());
    }

    /**
     * returns the bounds of this shape.
     * @return the rectangle info of this outer bounds
     */
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Sets the coordinate of this line.
     *
     * @param x1 starting x coordinate of this line
     * @param y1 starting y coordinate of this line
     * @param x2 ending x coordinate of this line
     * @param y2 ending y coordinate of this line
     */
    public void setCoordinates(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        // The bounds enclose both endpoints, inclusive. (10,5) to (4,5) gives x 4, y 5, width 7,
        // height 1.
        bounds = new Rectangle(((x2 < x1) ? x2 : x1), ((y2 < y1) ? y2 : y1),
                ((x2 > x1) ? x2 - x1 + 1 : x1 - x2 + 1), ((y2 > y1) ? y2 - y1 + 1 : y1 - y2 + 1));
        // Needs the LineWidth property present, and a resolution that can be found from the
        // parents at this point.
        lineWidth = ((Integer) (getPropertyByName("LineWidth")).getObject()).intValue();
        lineWidth = Unit.convertUnitToPixel(lineWidth, getResolution());
        // A line thinner than its width along one axis is widened to the line width, centred on
        // it. A horizontal line 4 pixels wide moves y up 2 and gets height 4.
        if (lineWidth > 1) {
            if (Math.abs(x2 - x1) < lineWidth) {
                bounds.x -= lineWidth / 2;
                bounds.width = lineWidth;
            }
            if (Math.abs(y2 - y1) < lineWidth) {
                bounds.y -= lineWidth / 2;
                bounds.height = lineWidth;
            }
        }
    }

    /**
     * inv starts true and is only changed here.
     */
    public void setInv(boolean i) {
        this.inv = i;
    }

    /**
     * set this box bottom connecting to other object.
     * @param objIdx the index number of bottom connecting object
     */
    public void setBottomAttachIndex(int objIdx) {
        bottomAttachIndex = objIdx;
    }

    /**
     * returns the bottom connecting info.
     * @return the index number of bottom connectiong object
     */
    public int getBottomAttachIndex() {
        return bottomAttachIndex;
    }

    public boolean getInv() {
        return inv;
    }

}
