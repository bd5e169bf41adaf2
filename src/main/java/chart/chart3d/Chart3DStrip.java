/*
 * Builds the corner lists for one 3D chart element (a box-shaped strip, a flat quad or a 3- to
 * 5-point surface) and paints its 2D outline with a fill pattern and a pen. The set*Vertex methods
 * size vertex and tVertex and add the corners through addVertex from ChartBlock. Every drawing and
 * shape method reads only the two columns of tVertex, so those rows must hold screen positions
 * before any of them is called. Box faces are chosen by a six-bit mask, and stacked boxes with
 * coloured threshold quads are painted in front-to-back or back-to-front order by draw1 and draw2.
 * The scratch fields path, areaPath, points and htmlPath are shared by all methods and overwritten
 * on each call.
 */
package chart.chart3d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class Chart3DStrip extends ChartBlock {
    /**
     * Outlines shapes; drawLine and drawSurfaceGrid stroke with it when contour is true, drawB,
     * drawAreaSurface and draw1/draw2 when their display flag is true, and it is dereferenced each
     * time, so it must be set whenever those flags are on.
     */
    ChartPenStyle pen;
    /**
     * Every fill checks this for null, so a null pattern gives outline-only drawing; the
     * two-argument constructor leaves it null.
     */
    ChartFillPattern pattern;
    int shownFaces;
    boolean contour = true;
    /**
     * Integer corner scratch used only by stripToHtml.
     */
    int x[] = new int[4];
    int y[] = new int[4];
    /**
     * Corners of the face currently being drawn, rewritten for each face; every constructor
     * allocates the four objects because the drawing code writes their fields directly.
     */
    Point2D.Float points[] = new Point2D.Float[4];
    /**
     * Reused by drawLine, drawB, fillSurface, areaSurface, drawSurfaceGrid, drawSurfaceContour and
     * drawAreaSurface, each of which resets it first.
     */
    GeneralPath path = new GeneralPath();
    /**
     * Three counts read by draw1 and draw2; with the all-zero default those methods paint a single
     * box from rows 0..7 and read no colours.
     */
    int counts[] = new int[3];
    /**
     * Separate path for drawArea and drawArea1, so an area fill does not disturb path.
     */
    GeneralPath areaPath = new GeneralPath();
    /**
     * Colour k belongs to threshold quad k in draw1 and draw2, so the array needs one entry per
     * quad painted there.
     */
    Color thresholdColors[];
    Color thresholdColor;
    float transparent;
    
    /**
     * Returned directly by surfaceToHtml and toHtml, so a caller that keeps the shape must copy it
     * before the next call to either.
     */
    GeneralPath htmlPath = new GeneralPath();
    
    public Chart3DStrip() {
        for (int i = 0; i < 4; i++)
            points[i] = new Point2D.Float();
        // Default look: a red colour fill and a solid pen, so drawing works with no further setup.
        pattern = new ChartColorPattern("Red");
	pen = new ChartPenStyle("Solid Line");
    }
    
    public Chart3DStrip(boolean contour, ChartPenStyle pen) {
        for (int i = 0; i < 4; i++)
            points[i] = new Point2D.Float();
        // pattern stays null here, so this instance only outlines.
        this.contour = contour;
	this.pen = pen;
    }
    
    public Chart3DStrip(ChartFillPattern pattern, boolean contour,
                                ChartPenStyle pen) {
        for (int i = 0; i < 4; i++)
            points[i] = new Point2D.Float();
        this.pattern = pattern;
        this.contour = contour;
	this.pen = pen;
    }
    
            
    /**
     * Adds a quad from (x,y,z) to (x+dx,y+dy,z) with depth dz; note the argument order dy, dz, dx.
     * Unlike setLineVertex it allocates nothing, so it depends on the arrays already in place.
     */
    public void setLineVertex1(float x, float y, float z, float dy, float dz, float dx)
    {
        addVertex(x,y,z);
        addVertex(x+dx,y+dy,z);
        addVertex(x+dx,y+dy,z+dz);
        addVertex(x,y,z+dz);
    }
    
    /**
     * Like setLineVertex1, but y1 is an absolute height at the x+dx end, not an offset: x=0, y=2,
     * y1=5, dx=1, dz=0.5 gives (0,2,z), (1,5,z), (1,5,z+0.5), (0,2,z+0.5).
     */
    public void setLineVertexForArea(float x, float y, float z, float y1, 
                                                         float dz, float dx)
    {
        addVertex(x,y,z);
        addVertex(x+dx,y1,z);
        addVertex(x+dx,y1,z+dz);
        addVertex(x,y,z+dz);
    }
    
    public void setLineVertex(float x, float y, float z, float xd, float yd, 
                                                float zd, float dy, float dz)
    {
        // Eight rows give the box layout that drawLine, stripToHtml and toHtml index into: rows
        // 0..3 at the given y, rows 4..7 the same corners at y+dy.
        vertex = new float[8][3];
        tVertex = new float[8][2];
        
        // first four vertices form the base quad, the next four the same quad raised by dy
        addVertex(x,y,z);
        addVertex(xd,yd,zd);
        addVertex(xd,yd,zd+dz);
        addVertex(x,y,z+dz);
        addVertex(x,y+dy,z);
        addVertex(xd,yd+dy,zd);
        addVertex(xd,yd+dy,zd+dz);
        addVertex(x,y+dy,z+dz);
    }
    
    public void setAreaSurfaceVertex(float x, float y, float z, 
                                float xd, float yd, float zd, float dz)
    {
        // Four rows, the quad that areaSurface, drawAreaSurface and fillSurface read.
        vertex = new float[4][3];
        tVertex = new float[4][2];
        
        addVertex(x,y,z);
        addVertex(xd,yd,zd);
        addVertex(xd,yd,zd+dz);
        addVertex(x,y,z+dz);
    }
    
    /**
     * Needs at least two rows and returns on 0 or 1.
     */
    public void drawSurfaceGrid(Graphics2D g) {
        int len = tVertex.length;
        if (len <= 1)
            return;
        // Whatever the row count, only the edge from row 0 to row 1 is stroked, and nothing is
        // drawn unless contour is true; for a triangle this is the edge drawSurfaceContour leaves
        // out.
        if (contour) {
	    if (len == 3) {
                path.reset();
                path.moveTo(tVertex[0][0], tVertex[0][1]);
                path.lineTo(tVertex[1][0], tVertex[1][1]);
		pen.draw(g, path);
            } 
	    else {
                path.reset();
                path.moveTo(tVertex[0][0], tVertex[0][1]);
                path.lineTo(tVertex[1][0], tVertex[1][1]);
		pen.draw(g, path);
            }
	}
    }
    
    // each set bit of fl selects one of the six faces to draw
    public void drawLine(Graphics2D g, int fl) {
        // Needs the eight-row box layout from setLineVertex, and paints each selected face as a
        // closed quad, filled and then stroked, in bit order 0 to 5, so later faces cover earlier
        // ones.
        int count = 0;
        for (int f = 0; f < 6; f++)
            if (((fl >> f) & 0x1) == 1) {
                count = 0;
                path.reset();
                // Faces by bit: 0 is rows 1,2,6,5; 1 is 0,3,7,4; 2 is the raised quad 4..7; 3 is
                // the base quad 0..3; 4 is 3,2,6,7; 5 is 0,1,5,4. So fl = 0x0C draws only the base
                // and raised quads.
                switch (f) {
                case 0:
                    // The x read uses count before the post-increment in the y line moves it, so
                    // each corner takes both coordinates from one row.
                    count++;
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count++][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count][1];
                    count += 4;
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count--][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 1:
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count][1];
                    count += 3;
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count][1];
                    count += 4;
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count][1];
                    count -= 3;
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 2:
                    count += 4;
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count++][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count++][1];
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count++][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 3:
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count++][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count++][1];
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count++][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 4:
                    count += 3;
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count--][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count][1];
                    count += 4;
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count++][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 5:
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count++][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count][1];
                    count += 4;
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count--][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                }
                // The loop is closed with an explicit lineTo back to the first corner rather than
                // closePath.
                path.moveTo(points[0].x, points[0].y);
                path.lineTo(points[1].x, points[1].y);
                path.lineTo(points[2].x, points[2].y);
                path.lineTo(points[3].x, points[3].y);
                path.lineTo(points[0].x, points[0].y);
                if (pattern != null)
                    pattern.fill(g, path);
                if (contour)
                    pen.draw(g, path);
            }
    }

    /**
     * Same face walk as drawLine, but every index is shifted by startIndex so one long vertex array can
     * hold several stacked boxes, each 4 vertices above the last; display replaces contour for the
     * outline.
     */
    public void drawB(Graphics2D g, int fl, boolean display, int startIndex) {
        int count = 0;
        for (int f = 0; f < 6; f++)
            if (((fl >> f) & 0x1) == 1) {
                // Indices restart at startIndex for each face, so with startIndex 8 bit 3 paints
                // rows 8..11.
                count = startIndex;
                path.reset();
                switch (f) {
                case 0:
                    count++;
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count++][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count][1];
                    count += 4;
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count--][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 1:
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count][1];
                    count += 3;
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count][1];
                    count += 4;
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count][1];
                    count -= 3;
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 2:
                    count += 4;
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count++][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count++][1];
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count++][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 3:
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count++][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count++][1];
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count++][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 4:
                    count += 3;
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count--][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count][1];
                    count += 4;
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count++][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                case 5:
                    points[0].x = tVertex[count][0];
                    points[0].y = tVertex[count++][1];
                    points[1].x = tVertex[count][0];
                    points[1].y = tVertex[count][1];
                    count += 4;
                    points[2].x = tVertex[count][0];
                    points[2].y = tVertex[count--][1];
                    points[3].x = tVertex[count][0];
                    points[3].y = tVertex[count][1];
                    break;
                }
                path.moveTo(points[0].x, points[0].y);
                path.lineTo(points[1].x, points[1].y);
                path.lineTo(points[2].x, points[2].y);
                path.lineTo(points[3].x, points[3].y);
                path.lineTo(points[0].x, points[0].y);
                if (pattern != null)
                    pattern.fill(g, path);
                if (display)
                    pen.draw(g, path);
            }
    }
    
    /**
     * Fills the polygon through all rows in order, so it works for 3-, 4- and 5-point surfaces
     * alike; it does not stroke.
     */
    public void fillSurface(Graphics2D g) {
        int len = tVertex.length;
        if (len <= 1)
            return;
        path.reset();
        path.moveTo(tVertex[0][0], tVertex[0][1]);
        for (int i = 1; i < len; i++)
            path.lineTo(tVertex[i][0], tVertex[i][1]);
        path.lineTo(tVertex[0][0], tVertex[0][1]);
        // Closed both by a lineTo to the start and by closePath, so the filled outline has no gap.
        path.closePath();
        if (pattern != null)
	    pattern.fill(g, path);
    }
    
    /**
     * Uses rows 0..3 only, so it needs at least four rows; the returned Area holds its own
     * geometry, so later resets of path do not change it.
     */
    public Area areaSurface() {
        path.reset();
        path.moveTo(tVertex[0][0], tVertex[0][1]);
        path.lineTo(tVertex[1][0], tVertex[1][1]);
        path.lineTo(tVertex[2][0], tVertex[2][1]);
        path.lineTo(tVertex[3][0], tVertex[3][1]);
        path.lineTo(tVertex[0][0], tVertex[0][1]);
        return new Area(path);
    }
    
    public void drawSurfaceContour(Graphics2D g) {
        path.reset();
        path.moveTo(tVertex[0][0], tVertex[0][1]);
        path.lineTo(tVertex[2][0], tVertex[2][1]);
        path.lineTo(tVertex[1][0], tVertex[1][1]);
	pen.draw(g, path);
    }
    
    /**
     * Walks the same faces as drawLine and returns one coordinate string per set bit of fl, in bit
     * order; index0 and index1 are not read.
     */
    public Vector stripToHtml(int index0, int index1, Point p, int fl) {
	Vector v = new Vector();
	StringBuffer sb = new StringBuffer(24);
	int d = 0;
        for (int f = 0; f < 6; f++)
            if (((fl >> f) & 0x1) == 1) {
                d = 0;
                switch (f) {
                case 0:
                    d++;
                    points[0].x = tVertex[d][0];
                    points[0].y = tVertex[d++][1];
                    points[1].x = tVertex[d][0];
                    points[1].y = tVertex[d][1];
                    d += 4;
                    points[2].x = tVertex[d][0];
                    points[2].y = tVertex[d--][1];
                    points[3].x = tVertex[d][0];
                    points[3].y = tVertex[d][1];
                    break;
                case 1:
                    points[0].x = tVertex[d][0];
                    points[0].y = tVertex[d][1];
                    d += 3;
                    points[1].x = tVertex[d][0];
                    points[1].y = tVertex[d][1];
                    d += 4;
                    points[2].x = tVertex[d][0];
                    points[2].y = tVertex[d][1];
                    d -= 3;
                    points[3].x = tVertex[d][0];
                    points[3].y = tVertex[d][1];
                    break;
                case 2:
                    d += 4;
                    points[0].x = tVertex[d][0];
                    points[0].y = tVertex[d++][1];
                    points[1].x = tVertex[d][0];
                    points[1].y = tVertex[d++][1];
                    points[2].x = tVertex[d][0];
                    points[2].y = tVertex[d++][1];
                    points[3].x = tVertex[d][0];
                    points[3].y = tVertex[d][1];
                    break;
                case 3:
                    points[0].x = tVertex[d][0];
                    points[0].y = tVertex[d++][1];
                    points[1].x = tVertex[d][0];
                    points[1].y = tVertex[d++][1];
                    points[2].x = tVertex[d][0];
                    points[2].y = tVertex[d++][1];
                    points[3].x = tVertex[d][0];
                    points[3].y = tVertex[d][1];
                    break;
                case 4:
                    d += 3;
                    points[0].x = tVertex[d][0];
                    points[0].y = tVertex[d--][1];
                    points[1].x = tVertex[d][0];
                    points[1].y = tVertex[d][1];
                    d += 4;
                    points[2].x = tVertex[d][0];
                    points[2].y = tVertex[d++][1];
                    points[3].x = tVertex[d][0];
                    points[3].y = tVertex[d][1];
                    break;
                case 5:
                    points[0].x = tVertex[d][0];
                    points[0].y = tVertex[d++][1];
                    points[1].x = tVertex[d][0];
                    points[1].y = tVertex[d][1];
                    d += 4;
                    points[2].x = tVertex[d][0];
                    points[2].y = tVertex[d--][1];
                    points[3].x = tVertex[d][0];
                    points[3].y = tVertex[d][1];
                    break;
                }
		// Each corner is pushed 5 units out along fixed directions: corners 0 and 3 by x-5, y+5,
		// corners 1 and 2 by x+5, y-5. The int cast truncates toward zero before the shift.
		int expand = 5;
		x[0] = (int)points[0].x - expand;
		y[0] = (int)points[0].y + expand;
		x[1] = (int)points[1].x + expand;
		y[1] = (int)points[1].y - expand;
		x[2] = (int)points[2].x + expand;
		y[2] = (int)points[2].y - expand;
		x[3] = (int)points[3].x - expand;
		y[3] = (int)points[3].y + expand;
		
		// Produces ten numbers, with the first corner repeated at the end and offset by p; for
		// corner 0 at (10.7, 20.2) and p = (100, 50) the string starts "105,75".
		for (int i = 0; i < 4; i ++)
		    sb.append(x[i] + p.x).append(',').
			    append(y[i] + p.y).append(',');
		sb.append(x[0] + p.x).append(',').append(y[0] + p.y);
		v.addElement(sb.toString());
		// The buffer is emptied for reuse by the next face.
		sb.setLength(0);
	    }
	return v;
    }
    
    /**
     * Same polygon as fillSurface, but returned as the shared htmlPath without a closePath, for
     * any row count above zero.
     */
    public Shape surfaceToHtml() {
		htmlPath.reset();
		htmlPath.moveTo(tVertex[0][0], tVertex[0][1]);
		for(int i = 1; i < tVertex.length; i++){
			htmlPath.lineTo(tVertex[i][0], tVertex[i][1]);
		}
		htmlPath.lineTo(tVertex[0][0], tVertex[0][1]);
		return htmlPath;
    }
    
    /**
     * Row indices of the extreme corners found by toHtml; rows 0..3 are the first quad and rows
     * 4..7 the second.
     */
    private int minXBackIndex, maxXBackIndex, maxYBackIndex;
    private int minXFrontIndex, maxXFrontIndex, minYFrontIndex;

    /**
     * Needs eight rows and returns a six-point outline around the box projection built from the
     * extreme corners of both quads.
     */
    public Shape toHtml()
    {
        minXFrontIndex = 0; 
        maxXFrontIndex = 0;
        minYFrontIndex = 0;

        minXBackIndex = 4;
        maxXBackIndex = 4;
        maxYBackIndex = 4;

        // The <= and >= tests let a later row win a tie, so if rows 0 and 2 share the smallest x,
        // index 2 is kept.
        for (int i = 0; i < 4; i++) {
            minXFrontIndex = (tVertex[i][0] <= tVertex[minXFrontIndex][0] 
                                                   ? i : minXFrontIndex);
            maxXFrontIndex = (tVertex[i][0] >= tVertex[maxXFrontIndex][0] 
                                                   ? i : maxXFrontIndex);
            minYFrontIndex = (tVertex[i][1] <= tVertex[minYFrontIndex][1] 
                                                   ? i : minYFrontIndex);
        
            minXBackIndex = (tVertex[i+4][0] <= tVertex[minXBackIndex][0] 
                                                   ? i+4 : minXBackIndex);
            maxXBackIndex = (tVertex[i+4][0] >= tVertex[maxXBackIndex][0] 
                                                   ? i+4 : maxXBackIndex);
            maxYBackIndex = (tVertex[i+4][1] >= tVertex[maxYBackIndex][1] 
                                                   ? i+4 : maxYBackIndex);
        }
	// Outline order: min-x of rows 0..3, min-x, max-y and max-x of rows 4..7, max-x and min-y of
	// rows 0..3, then back to the start.
	htmlPath.reset();
	htmlPath.moveTo(tVertex[minXFrontIndex][0], tVertex[minXFrontIndex][1]);
	htmlPath.lineTo(tVertex[minXBackIndex][0], tVertex[minXBackIndex][1]);
	htmlPath.lineTo(tVertex[maxYBackIndex][0], tVertex[maxYBackIndex][1]);
	htmlPath.lineTo(tVertex[maxXBackIndex][0], tVertex[maxXBackIndex][1]);
	htmlPath.lineTo(tVertex[maxXFrontIndex][0], tVertex[maxXFrontIndex][1]);
	htmlPath.lineTo(tVertex[minYFrontIndex][0], tVertex[minYFrontIndex][1]);
	htmlPath.lineTo(tVertex[minXFrontIndex][0], tVertex[minXFrontIndex][1]);
	return htmlPath;
    }
    
    public void setShownFaces(int fl) {
	shownFaces = fl;
    }
    
    public int getShownFaces(){
	return shownFaces;
    }
    
    public void setPen(ChartPenStyle pen) {
	this.pen = pen;
    }
    
    public ChartPenStyle getPen() {
	return pen;
    }
    
    public void setPattern(ChartFillPattern pattern){
	this.pattern = pattern;
    }
    
    public ChartFillPattern getPattern(){
	return pattern;
    }
    
    /**
     * Three rows for a triangle, read by fillSurface, surfaceToHtml and the grid and contour
     * methods.
     */
    public void setSurfaceVertex(float x0, float y0, float z0,
				float x1, float y1, float z1,
                float x2, float y2, float z2) {
        vertex = new float[3][3];
        tVertex = new float[3][2];
        
        addVertex(x0,y0,z0);
        addVertex(x1,y1,z1);
        addVertex(x2,y2,z2);
    }
    
    /**
     * Four rows, enough for areaSurface and drawAreaSurface as well.
     */
    public void setSurfaceVertex(float x0, float y0, float z0,
			   float x1, float y1, float z1,
                           float x2, float y2, float z2,
			   float x3, float y3, float z3) {
        vertex = new float[4][3];
        tVertex = new float[4][2];

	addVertex(x0,y0,z0);
        addVertex(x1,y1,z1);
        addVertex(x2,y2,z2);
        addVertex(x3,y3,z3);
    }
    
    /**
     * Five rows; only the all-row walkers fillSurface and surfaceToHtml use the fifth.
     */
    public void setSurfaceVertex(float x0, float y0, float z0,
			   float x1, float y1, float z1,
                           float x2, float y2, float z2,
			   float x3, float y3, float z3,
			   float x4, float y4, float z4) {
        vertex = new float[5][3];
        tVertex = new float[5][2];

	addVertex(x0,y0,z0);
        addVertex(x1,y1,z1);
        addVertex(x2,y2,z2);
        addVertex(x3,y3,z3);
        addVertex(x4,y4,z4);
    }
    
    /**
     * Same quad as areaSurface, filled when pattern is not null and stroked when display is true,
     * ignoring contour.
     */
    public void drawAreaSurface(Graphics2D g, boolean display) {
        path.reset();
        path.moveTo(tVertex[0][0], tVertex[0][1]);
        path.lineTo(tVertex[1][0], tVertex[1][1]);
        path.lineTo(tVertex[2][0], tVertex[2][1]);
        path.lineTo(tVertex[3][0], tVertex[3][1]);
        path.lineTo(tVertex[0][0], tVertex[0][1]);
        if (pattern != null)
	    pattern.fill(g, path);
        if (display)
	    pen.draw(g, path);
    }
    
    public void setThresholdColor(Color color, float transparent) {
        thresholdColor = color;
        this.transparent = transparent;
    }
    
    /**
     * Keeps the caller's array, so later changes to it show up in draw1 and draw2.
     */
    public void setThresholdColor(Color colors[], float transparent) {
        thresholdColors = new Color[colors.length];
        thresholdColors = colors;
        this.transparent = transparent;
    }
    
    /**
     * Stores the caller's array as is; draw1 and draw2 read indexes 0..2, so it needs at least
     * three entries.
     */
    public void setK (int c[]) {
        counts = c;
    }
    
    /**
     * Fills the quad in rows k..k+3 in the colour last set on g, replaced first by thresholdColor
     * when that is not null.
     */
    public void drawArea(Graphics2D g, int k) {
        int count = k;
        if (thresholdColor != null)
            g.setColor(ChartColorPattern.transparent(thresholdColor, 
                                                            transparent));
        points[0].x = tVertex[count][0];
        points[0].y = tVertex[count++][1];
        
        points[1].x = tVertex[count][0];
        points[1].y = tVertex[count++][1];
        
        points[2].x = tVertex[count][0];
        points[2].y = tVertex[count++][1];
        
        points[3].x = tVertex[count][0];
        points[3].y = tVertex[count][1];
        
        areaPath.reset();
        areaPath.moveTo(points[0].x, points[0].y);
        areaPath.lineTo(points[1].x, points[1].y);
        areaPath.lineTo(points[2].x, points[2].y);
        areaPath.lineTo(points[3].x, points[3].y);
        areaPath.lineTo(points[0].x, points[0].y);
        g.fill(areaPath);
    }
    
    /**
     * Same as drawArea but never sets a colour; draw1 and draw2 set it before each call.
     */
    public void drawArea1(Graphics2D g, int k) {
        int count = k;
        points[0].x = tVertex[count][0];
        points[0].y = tVertex[count++][1];
        
        points[1].x = tVertex[count][0];
        points[1].y = tVertex[count++][1];
        
        points[2].x = tVertex[count][0];
        points[2].y = tVertex[count++][1];
        
        points[3].x = tVertex[count][0];
        points[3].y = tVertex[count][1];
        
        areaPath.reset();
        areaPath.moveTo(points[0].x, points[0].y);
        areaPath.lineTo(points[1].x, points[1].y);
        areaPath.lineTo(points[2].x, points[2].y);
        areaPath.lineTo(points[3].x, points[3].y);
        areaPath.lineTo(points[0].x, points[0].y);
        g.fill(areaPath);
    }
    
    
    /**
     * Boxes sit at startIndex 0, 4, .., 4*counts[1], using rows 0..4*counts[1]+7. Threshold quad
     * k, coloured thresholdColors[k], starts at row (counts[1]+2+k)*4. Example counts = {3,1,1}:
     * quad 0 at row 12, box 0, quad 1 at row 16, box at 4, quad 2 at row 20.
     */
    public void draw1(Graphics2D g, int fl, boolean display) {
        for (int i = 0; i < counts[2]; i++) {
        
            g.setColor(ChartColorPattern.transparent(thresholdColors[i],
                                                            transparent));
            // First the counts[2] quads drawn before any box, so every box covers them.
            drawArea1(g, (counts[1] + 1) * 4 + (i + 1) * 4);
        }
	
        for (int i = 0; i < counts[1]; i++) {
            drawB(g, fl, display, i * 4);
            g.setColor(ChartColorPattern.transparent(thresholdColors[counts[2] + i],
	    transparent));
            // Each box is followed by its own quad, so the quad lies over that box and under the
            // next.
            drawArea1(g, (counts[1] + 1) * 4 + (i + 1 + counts[2]) * 4);
        }
        // The top box is always drawn, even when all counts are zero.
        drawB(g, fl, display, 4 * counts[1]);
        // Leftover quads, counts[0]-counts[1]-counts[2] of them, go last on top; none when that
        // difference is zero or negative.
        if (counts[0] - counts[1] - counts[2] > 0) {
            for (int j = 0; j < counts[0] - counts[1] - counts[2]; j++) {
		g.setColor(ChartColorPattern.transparent(thresholdColors[counts[1] + 
		        counts[2] + j], transparent));
                drawArea1(g, (2 * counts[1] + 2 + j + counts[2]) * 4);
            }
	}
    }
    
    /**
     * Paints the same boxes and quads as draw1 in exactly the reverse order, so what lies on top
     * in one lies underneath in the other.
     */
    public void draw2(Graphics2D g, int fl, boolean display) {
        if (counts[0] - counts[1] - counts[2] > 0) {
            for (int j = counts[0] - counts[1] - counts[2] - 1; j >= 0; j--) {
                g.setColor(ChartColorPattern.transparent(thresholdColors[j + 
                                 counts[1] + counts[2]], transparent));
                drawArea1(g, (2 * counts[1] + 2 + j + counts[2]) * 4);
            }
	}
        drawB(g, fl, display, 4 * counts[1]);
	for (int i = counts[1] - 1; i >= 0; i--) {
            g.setColor(ChartColorPattern.transparent(thresholdColors[counts[2] + i],
	    transparent));
            drawArea1(g, (counts[1] + 1) * 4 + (i + 1 + counts[2]) * 4);
            drawB(g, fl, display, i * 4);
        }
        for (int i = counts[2] - 1; i >= 0; i--) {
	    g.setColor(ChartColorPattern.transparent(thresholdColors[i], transparent));
            drawArea1(g, (counts[1] + 1) * 4 + (i + 1) * 4);
        }
    }
}
