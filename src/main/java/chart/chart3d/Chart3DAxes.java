/*
 * Builds the tick, label, floor and origin-plane geometry of a 3D chart box and draws its three
 * axes and grid lines onto a Graphics2D. init() caches the chart type, axes, pens and visibility
 * flags from the paper. locate() then fills ChartBlock vertex lists in model space, with the box
 * spanning 0..xLen, 0..yLen and 0..zLen. transform() projects those lists, and paint() and
 * paintGridLines() read the projected tVertex arrays, choosing box edges from the paper's
 * shown-face bitmask through xFaceIndex, yFaceIndex and zFaceIndex. init must precede locate, and
 * transform must follow locate before either painting method runs.
 */
package chart.chart3d;

import chart.GridLine;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class Chart3DAxes  {
    /**
     * Bit position in the shown-face mask tested by xFaceIndex and zFaceIndex; it is a shift
     * amount, not a count.
     */
    protected static int floor = 3;
    protected ChartCategoryAxis axisX;
    protected ChartNumericAxis axisY;
    protected ChartCategoryAxis axisZ;
    protected Chart3DPaper paper;
    /**
     * Each block stores vertices in groups of four per tick or label, the corners of the box
     * cross-section at that position, so vertex i*4+c is corner c of entry i and vCount/4 is the
     * entry count.
     */
    protected ChartBlock xTickPos = new ChartBlock();
    protected ChartBlock xLabelPos = new ChartBlock();
    protected ChartBlock yTickPos = new ChartBlock();
    protected ChartBlock zTickPos = new ChartBlock();
    protected ChartBlock zLabelPos = new ChartBlock();
    /**
     * Box bottom at y=0 with corners (0,0,0), (xLen,0,0), (xLen,0,zLen), (0,0,zLen) in that order;
     * the X and Z axis lines are taken from its edges.
     */
    protected ChartBlock floorFace = new ChartBlock();
    /**
     * Same rectangle lifted to the height paper.availableOriginY returns; paint and paintGridLines
     * each draw two of its four edges.
     */
    protected ChartBlock originYFace = new ChartBlock();
    protected ChartCompass compass;
    /**
     * Chart type from the paper: type[0]==1 swaps the X and Z axis end points and skips label
     * widths, and type[1] decides whether the Z axis may show.
     */
    protected int type[];
    protected float originY;
    /**
     * Pixels per data unit along x, y and z; unit[2] is overwritten by setZAxis.
     */
    protected float unit[];
    protected float xLen;
    protected float yLen;
    protected float zLen;
    /**
     * Bitmask from paper.getShownFace(); bits 0, 1, 3, 4 and 5 steer the face-index helpers and
     * the origin-plane edges.
     */
    protected int shownFace = 0;
    protected ChartPenStyle gridPenX;
    protected ChartPenStyle gridPenY;
    protected ChartPenStyle gridPenZ;
    private boolean showOriginFace = true;
    private ChartPenStyle originPen;
    private boolean showAxisX;
    private boolean showAxisY;
    private boolean showAxisZ;
    private boolean showGridX;
    private boolean showGridY;
    private boolean showGridZ;
    /**
     * Reused path and two-point buffer; point ends up holding references to projected vertex
     * arrays, not copies, so swap() only exchanges references.
     */
    private GeneralPath path = new GeneralPath();
    /**
     * Recreated for each axis in paintGridLines, sized to that axis's entry count and indexed by
     * tick.
     */
    private GridLine[] gridLines;
    private float[][] point = new float[2][2];

    /**
     * Adds numOfTick+1 horizontal rings, one per Y tick, with corners in floorFace order. The
     * first ring sits (labelStart - min)*unit[1] above the floor and rings step by
     * tickPace*unit[1]; e.g. min 0, label start 0, pace 10, unit 2 and five ticks give rings at y
     * 0, 20, ..., 100, 24 vertices.
     */
    private void setYAxis() {
        float tickStep = (float)axisY.getTickPace()*unit[1];
        float startY   = (float)-(axisY.getMin() - axisY.getLabelStartValue())*unit[1];
        float originX  = 0,originZ=0;
        float spare    = 0;
        float y = startY;
        int numOfTick = axisY.getNumOfTick();
        for(int i=0;i<=numOfTick;i++) {
            yTickPos.addVertex(originX, y, originZ);
            yTickPos.addVertex(xLen, y, originZ);
            yTickPos.addVertex(xLen, y, zLen);
            yTickPos.addVertex(originX, y, zLen);
            y+=tickStep;
        }
    }

    /**
     * When bit 3 is set or angles[0] is a multiple of 360, returns 0 (the z=0 floor edge) if bit 4
     * is set, else 1 (the z=zLen edge). Otherwise returns -2 or -1 on the same bit, which paint
     * treats as hidden and drawGridLine turns back into 0 or 1 while skipping the floor segment.
     */
    private int xFaceIndex(int face) {
        int r=-1;
        if(!(((face>>floor)&1)==1 || paper.angles[0]%360==0)) {
            r=((face>>4)&1)==1? -2:r;
            return r;
        }
        r=((face>>4)&1)==1? 0:1;
        return r;
    }

    /**
     * Picks the vertical box corner, 0 to 3 in floorFace order, where the Y axis stands, or -1 for
     * none. With bit 1 clear and angles[0] not a multiple of 360, bit 0 must be set and bit 4 or 5
     * chooses corner 1/3 or 2/0 by compass.max over 0 and 4 or 5; otherwise bit 4 or 5 chooses 0/2
     * or 3/1 by compass.max over 1 and 4 or 5. Bit 4 is tested first.
     */
    private int yFaceIndex(int face) {
        int r=-1;
        if(!(((face>>1)&1)==1 || paper.angles[0]%360==0)) {
            if(((face)&1)==1) {
                if(((face>>4)&1)==1) {
                    r=compass.max(0,4)==0?1:3;
                }else if(((face>>5)&1)==1) {
                    r=compass.max(0,5)==0?2:0;
                }
            }
        }else{
            if(((face>>4)&1)==1) {
                r=compass.max(1,4)==1?0:2;
            }else if(((face>>5)&1)==1) {
                r=compass.max(1,5)==1?3:1;
            }
        }
        return r;
    }

    /**
     * Mirrors setXAxis along z with corners (0,0,z), (xLen,0,z), (xLen,yLen,z), (0,yLen,z).
     * unit[2] is derived from the Z axis for zLen before any vertex is placed. An axis with no
     * labels leaves both blocks empty.
     */
    private void setZAxis() {
        unit[2] = axisZ.getUnit(zLen);
        float originX =0,originY=0;
        float spare   =0;
        String labels[] = axisZ.getLabels();
        if(labels==null) return;
        float z,tmp;
        if(axisZ.isLineUnit()) {
            z=0;
            for(int i=0;i<labels.length;i++) {
                zTickPos.addVertex(originX, originY, z);
                zTickPos.addVertex(xLen,originY,z);
                zTickPos.addVertex(xLen,yLen,z);
                zTickPos.addVertex(originX, yLen, z);
                z+=unit[2];
            }
            // Labels share the tick block itself, so later clears and transforms of either act on
            // both.
            zLabelPos = zTickPos;
            return;
        }
        z=0;
        for(int i=0;i<=labels.length;i++) {
            zTickPos.addVertex(originX, originY, z);
            zTickPos.addVertex(xLen,originY,z);
            zTickPos.addVertex(xLen,yLen,z);
            zTickPos.addVertex(originX, yLen, z);
            z+=unit[2];
        }
        // Undoes sharing left by an earlier line-unit pass; otherwise label vertices would be
        // appended to the tick block.
        if(zLabelPos==zTickPos) zLabelPos = new ChartBlock();
        z=(tmp=unit[2])/2;//tickm 0と1の間から配置
        for(int i=0;i<labels.length;i++) {
            zLabelPos.addVertex(originX, originY, z);
            zLabelPos.addVertex(xLen, originY, z);
            zLabelPos.addVertex(xLen, yLen, z);
            zLabelPos.addVertex(originX, yLen, z);
            z+=tmp;
        }
    }

    /**
     * Returns the X, Y and Z face indices for the current mask, refreshing shownFace as a side
     * effect.
     */
    protected int[] getStake() {
        shownFace = paper.getShownFace();
        int r[] = new int[3];
        r[0] = xFaceIndex(shownFace);
        r[1] = yFaceIndex(shownFace);
        r[2] = zFaceIndex(shownFace);
        return r;
    }

    /**
     * Like xFaceIndex but keyed on bit 0 and angles[1]. The test passes when bit 3 is set or
     * angles[1] is an odd multiple of 90 (90 and 270 pass, 0 and 180 fail). It then returns 0 for
     * the x=0 floor edge and 1 for x=xLen; otherwise it returns -2 or -1, marking the axis hidden.
     */
    private int zFaceIndex(int face) {
        if(!(((face>>floor)&1)==1 ||
                (((paper.angles[1]%90==0 || paper.angles[1]%270==0)&&paper.angles[1]%180!=0 && paper.angles[1]%360!=0))) ) {
            if(((face)&1)==1) return -2;
            return -1;
        }
        if(((face)&1)==1) return 0;
        return 1;
    }

    public Chart3DAxes(Chart3DPaper paper) {
        this.paper = paper;
    }

    /**
     * Draws each visible axis by passing it projected end points plus tick and label points taken
     * at the chosen corner of every entry. It then outlines two edges of the origin-Y plane.
     */
    public void paint(Graphics2D d) {
        ChartBlock walls = paper.getWalls().getWalls();
        shownFace = paper.getShownFace();
        int xFace = xFaceIndex(shownFace);
        axisX.getLabels();
        if(showAxisX&&xFace>=0) {
            // xFace 0 takes floor vertices 1 then 0 (the z=0 edge) and xFace 1 takes 3 then 2 (the
            // z=zLen edge); corner xFace of each tick lies on the same edge.
            point[0] = floorFace.tVertex[xFace*2+1];
            point[1] = floorFace.tVertex[xFace*2];
            if(type[0]==1) swap();
            int nHalf = xTickPos.vCount/4;
            float[][] tickPoint = new float[nHalf][2];
            for(int i=0;i<nHalf;i++) {
                tickPoint[i] = xTickPos.tVertex[i*4+xFace];
            }
            nHalf = xLabelPos.vCount/4;
            float[][] labelPoint = new float[nHalf][2];
            for(int i=0;i<nHalf;i++) {
                labelPoint[i]= xLabelPos.tVertex[i*4+xFace];
            }
            axisX.setAxisPoint(point);
            axisX.setTickMarkPoint(tickPoint);
            axisX.setLabelPoint(labelPoint);
            axisX.paints(d);
        }
        int yFace = yFaceIndex(shownFace);
        if(showAxisY&&yFace>=0) {
            int nHalf = yTickPos.vCount/4;
            float[][] tickPoint = new float[nHalf][2];
            Chart3DWalls w = paper.getWalls();
            Point2D.Float[][] wallInfo = w.wallFaces;
            // Both ends of the candidate edge are tested against wall faces 0 and 2. If either is
            // not near them, corner 0 moves to 3 and corner 3 to 0; corners 1 and 2 stay.
            boolean x0y_check   = w.pointNearFaces(walls.tVertex[yFace][0],walls.tVertex[yFace][1], wallInfo[0],wallInfo[2]);
            boolean x0yMax_check= w.pointNearFaces(walls.tVertex[yFace+4][0],walls.tVertex[yFace+4][1], wallInfo[0],wallInfo[2]);
            // Walls vertices yFace and yFace+4 serve as the two ends of the edge at that corner.
            point[0] = walls.tVertex[yFace];
            point[1] = walls.tVertex[yFace+4];

            for(int i=0;i<nHalf;i++) {
                tickPoint[i]=yTickPos.tVertex[i*4+yFace];
            }
            if(!x0y_check || !x0yMax_check) {
                if(yFace==0) {
                    point[0] = walls.tVertex[yFace+3];
                    point[1] = walls.tVertex[yFace+7];
                    for(int i=0;i<nHalf;i++) {
                        tickPoint[i]=yTickPos.tVertex[i*4+yFace+3];
                    }
                }else if(yFace==3) {
                    point[0] = walls.tVertex[yFace-3];
                    point[1] = walls.tVertex[yFace+1];
                    for(int i=0;i<nHalf;i++) {
                        tickPoint[i]=yTickPos.tVertex[i*4+yFace-3];
                    }

                }
            }
            // Swaps the ends when isFrontEdge returns true for them in their current order.
            if(isFrontEdge(point[0],point[1])){
                swap();
            }
            axisY.setAxisPoint(point);
            axisY.setTickMarkPoint(tickPoint);
            // Numeric labels are placed on the tick points themselves.
            axisY.setLabelPoint(tickPoint);
            axisY.paints(d);
        }
        int zFace = zFaceIndex(shownFace);
        if(showAxisZ&&zFace>=0) {
            // zFace 0 takes floor vertices 0 and 3 (the x=0 edge) and zFace 1 takes 2 and 1 (the
            // x=xLen edge), because (zFace*2+3)%4 yields 3 or 1.
            point[0] = floorFace.tVertex[zFace*2];
            point[1] = floorFace.tVertex[(zFace*2+3)%4];
            if(type[0]==1) swap();
            int nHalf = zTickPos.vCount/4;
            float[][] tickPoint = new float[nHalf][2];
            for(int i=0;i<nHalf;i++) {
                tickPoint[i]=zTickPos.tVertex[i*4+zFace];
            }
            nHalf = zLabelPos.vCount/4;
            float[][] labelPoint = new float[nHalf][2];
            for(int i=0;i<nHalf;i++) {
                labelPoint[i]=zLabelPos.tVertex[i*4+zFace];
            }
            axisZ.setAxisPoint(point);
            axisZ.setTickMarkPoint(tickPoint);
            axisZ.setLabelPoint(labelPoint);
            axisZ.paints(d);
        }
        // Bits 4 and 0 pick which two origin-plane edges are drawn here; paintGridLines draws the
        // other two, so the four edges together are covered.
        if(showOriginFace) {
            /* 0,1 */
            if(((shownFace>>4)&1)==1) {
                point[0] = originYFace.tVertex[0];
                point[1] = originYFace.tVertex[1];
            }else {/* 2,3 */
                point[0] = originYFace.tVertex[2];
                point[1] = originYFace.tVertex[3];
            }
            path.reset();
            path.moveTo(point[0][0],point[0][1]);
            path.lineTo(point[1][0],point[1][1]);
            originPen.draw(d,path);

            if(((shownFace)&1)==1) {
                point[0] = originYFace.tVertex[3];
                point[1] = originYFace.tVertex[0];
            }else {
                point[0] = originYFace.tVertex[1];
                point[1] = originYFace.tVertex[2];
            }
            path.reset();
            path.moveTo(point[0][0],point[0][1]);
            path.lineTo(point[1][0],point[1][1]);
            originPen.draw(d,path);
        }
    }

    /**
     * Classifies a projected segment against paper.origin. A vertical segment left of the origin
     * gives true when p1 has the smaller y, and one at or right of it gives true when p1 has the
     * larger y. Otherwise the segment's line is evaluated at the origin x: above origin y it gives
     * true when p1 is left of p2, else when p1 is right. E.g. p1 (0,10), p2 (10,20), origin (5,0):
     * a=1, b=10, frontY 15 > 0, p1 left, so true.
     */
    private boolean isFrontEdge(float[] p1,float[] p2) {
        if(p1[0]==p2[0]) {
            //line is perpendicular to x-axis
            if(p1[0]<paper.origin[0]) {
                //left,front
                if(p1[1]<p2[1]) return true;
                else            return false;
            }
            //right,back
            if(p1[1]>p2[1]) return true;
            else            return false;
        }
        //p1,p2 is not vertical.
        float a = (p2[1]-p1[1])/(p2[0]-p1[0]);
        float b = p1[1]-a*p1[0];
        float frontY = a*paper.origin[0]+b;
        if(frontY>paper.origin[1]) {
            //front
            if(p1[0]<p2[0]) return true;
            else            return false;
        }
        //back
        if(p1[0]>p2[0]) return true;
        return false;

    }

    /**
     * Rebuilds all model-space geometry from the paper's lengths and units; the blocks are cleared
     * first because the set methods only append. setZAxis must run before the label widths are
     * set, since it recomputes unit[2].
     */
    public void locate() {
        compass = paper.getCompass();
        xTickPos.clear();
        xLabelPos.clear();
        yTickPos.clear();
        zTickPos.clear();
        zLabelPos.clear();
        floorFace.clear();
        originYFace.clear();
        float nums[] = paper.getLength();
        xLen = nums[0];
        yLen = nums[1];
        zLen = nums[2];
        unit = paper.getUnit();
        floorFace.addVertex(0,0,0);
        floorFace.addVertex(xLen,0,0);
        floorFace.addVertex(xLen,0,zLen);
        floorFace.addVertex(0,0,zLen);

        originY = paper.getOriginY();
        originYFace.clear();
        // All four corners share the height that availableOriginY(originY) returns.
        originYFace.addVertex(0, paper.availableOriginY(originY),0);
        originYFace.addVertex(xLen, paper.availableOriginY(originY),0);
        originYFace.addVertex(xLen, paper.availableOriginY(originY),zLen);
        originYFace.addVertex(0, paper.availableOriginY(originY),zLen);

        setXAxis();
        setYAxis();
        setZAxis();

        // Label widths equal one category step in pixels, truncated to int.
        if(this.type[0]!=1) {
            axisX.setLabelWidth((int)unit[0]);
            axisZ.setLabelWidth((int)unit[2]);
        }
        float[] wordWrapWidth = new float[2];
        float[] wordWrapUnit = paper.getWordWrapUnit();
        // Wrap widths come from paper.getWordWrapUnit(), index 0 for X and index 1 for Z, and are
        // set only when wrapping is on.
        if(axisX.getProperties().getWordWrap()) {
            axisX.getProperties().setWordWrapWidth(wordWrapUnit[0]);
        }
        if(axisZ.getProperties().getWordWrap()) {
            axisZ.getProperties().setWordWrapWidth(wordWrapUnit[1]);
        }
    }
    private void swap() {
        float[] tmp = point[0];
        point[0]=point[1];
        point[1]=tmp;
    }

    /**
     * Projects every block with the same matrix, filling the tVertex arrays the painting methods
     * read.
     */
    public void transform(ChartMatrix matrix) {
        xTickPos.transform(matrix);
        xLabelPos.transform(matrix);
        yTickPos.transform(matrix);
        zTickPos.transform(matrix);
        zLabelPos.transform(matrix);
        floorFace.transform(matrix);
        originYFace.transform(matrix);
    }


    /**
     * Draws entry i's grid line as up to two segments between corners of its cross-section: first
     * from corner face, then a second-wall segment. type picks the X, Y or Z block. A negative
     * face (hidden axis) is shifted by 2 and only the second segment is drawn; for Y with m set,
     * face jumps to the opposite corner.
     */
    private void drawGridLine(Graphics2D d,int face,int i,int type,boolean isY,boolean m,ChartPenStyle pen) {
        float pos[][] = new float[2][2];
        boolean checkPos = true;
        if(isY&&m) {
            face = (face+2)%4;
        }else if(face<0) {
            face+=2;
            checkPos = false;
        }
        float[][] tickm=null;
        switch(type) {
            case 0:
                tickm = xTickPos.tVertex;
                break;
            case 1:
                tickm = yTickPos.tVertex;
                break;
            case 2:
                tickm = zTickPos.tVertex;
                break;
        }
        gridLines[i] = new GridLine();
        // The Y wall checks use the first ring and ring nHalf-1, the last one; this count is read
        // only on the isY paths.
        int nHalf = yTickPos.vCount/4;
        Chart3DWalls w = paper.getWalls();
        Point2D.Float[][] wallInfo = paper.getWalls().wallFaces;
        boolean A=false,B=false,C=false,D=false;
        if(checkPos) {
            // For X and Z, corners 0 and 1 of an entry lie on the floor, so face 0 joins corners 0
            // and 1 and face 1 joins 1 and 0.
            pos[0] = tickm[i*4+face];
            if(face==0) {
                if(!isY) {
                    pos[1] = tickm[i*4+face+1];
                }else {
                    // Corners 0 and 3 of the first and last rings must all be near wall faces 0
                    // and 2 to keep the segment on the x=0 side (corners 0-3); otherwise it moves
                    // to corners 1-2 on the x=xLen side.
                    A=w.pointNearFaces(tickm[0][0],tickm[0][1]   , wallInfo[0],wallInfo[2]);
                    B=w.pointNearFaces(tickm[3][0],tickm[3][1]   , wallInfo[0],wallInfo[2]);
                    C=w.pointNearFaces(tickm[(nHalf-1)*4+face][0],tickm[(nHalf-1)*4+face][1]  , wallInfo[0],wallInfo[2]);
                    D=w.pointNearFaces(tickm[(nHalf-1)*4+face+3][0],tickm[(nHalf-1)*4+face+3][1]  , wallInfo[0],wallInfo[2]);
                    pos[1] = tickm[i*4+face+3];
                    if(A&&B&&C&&D) {
                    }else {
                        pos[0] = tickm[i*4+face+1];
                        pos[1] = tickm[i*4+face+2];
                    }
                }
            }else {
                // From corner face to face-1: for Y, corner 3 gives the z=zLen side, corner 1 the
                // z=0 side and corner 2 the x=xLen side.
                pos[1] = tickm[i*4+face-1];
            }
            gridLines[i].setPenStyle(pen);
            gridLines[i].setLocation(pos);
            gridLines[i].draw(d);
        }
        if(!isY) {
            // For X and Z the second segment rises from floor to top: face 0 joins corners 1-2 and
            // face 1 joins 0-3.
            if(face==0) {
                pos[0] = tickm[i*4+face+1];
                pos[1] = tickm[i*4+face+2];
            }else {
                pos[0] = tickm[i*4+face-1];
                pos[1] = tickm[i*4+face+2];
            }
        }else {
            // For Y the second segment lies on the adjacent wall. Corner 0 prefers 2-3 (z=zLen)
            // and falls back to 1-0, corner 1 prefers 0-3 (x=0) and falls back to 1-2, corner 2
            // always uses 0-1, and corner 3 prefers 2-1 (x=xLen) and falls back to 3-0. The
            // preferred pair is kept only when its corners on the first and last rings are all
            // near wall faces 0 and 2.
            if(face==0) {
                A=w.pointNearFaces(tickm[2][0],tickm[2][1]   , wallInfo[0],wallInfo[2]);
                B=w.pointNearFaces(tickm[3][0],tickm[3][1]   , wallInfo[0],wallInfo[2]);
                C=w.pointNearFaces(tickm[(nHalf-1)*4+face+2][0],tickm[(nHalf-1)*4+face+2][1]  , wallInfo[0],wallInfo[2]);
                D=w.pointNearFaces(tickm[(nHalf-1)*4+face+3][0],tickm[(nHalf-1)*4+face+3][1]  , wallInfo[0],wallInfo[2]);
                pos[0] = tickm[i*4+face+2];
                pos[1] = tickm[i*4+face+3];
                if(A&&B&&C&&D) {
                }else {
                    pos[0] = tickm[i*4+face+1];
                    pos[1] = tickm[i*4+face];
                }
            }else if(face==1){
                A=w.pointNearFaces(tickm[0][0],tickm[0][1]   , wallInfo[0],wallInfo[2]);
                B=w.pointNearFaces(tickm[3][0],tickm[3][1]   , wallInfo[0],wallInfo[2]);
                C=w.pointNearFaces(tickm[(nHalf-1)*4+face-1][0],tickm[(nHalf-1)*4+face-1][1]  , wallInfo[0],wallInfo[2]);
                D=w.pointNearFaces(tickm[(nHalf-1)*4+face+2][0],tickm[(nHalf-1)*4+face+2][1]  , wallInfo[0],wallInfo[2]);
                pos[0] = tickm[i*4+face-1];
                pos[1] = tickm[i*4+face+2];
                if(A&&B&&C&&D) {
                }else {
                    pos[0] = tickm[i*4+face];
                    pos[1] = tickm[i*4+face+1];
                }
            }else if(face==2) {
                pos[0] = tickm[i*4+face-2];
                pos[1] = tickm[i*4+face-1];
            }else {
                A=w.pointNearFaces(tickm[2][0],tickm[2][1]   , wallInfo[0],wallInfo[2]);
                B=w.pointNearFaces(tickm[1][0],tickm[1][1]   , wallInfo[0],wallInfo[2]);
                C=w.pointNearFaces(tickm[(nHalf-1)*4+face-1][0],tickm[(nHalf-1)*4+face-1][1]  , wallInfo[0],wallInfo[2]);
                D=w.pointNearFaces(tickm[(nHalf-1)*4+face-2][0],tickm[(nHalf-1)*4+face-2][1]  , wallInfo[0],wallInfo[2]);
                pos[0] = tickm[i*4+face-1];
                pos[1] = tickm[i*4+face-2];
                if(A&&B&&C&&D) {

                }else {
                    pos[0] = tickm[i*4+face];
                    pos[1] = tickm[i*4+face-3];
                }
            }
        }
        gridLines[i].setPenStyle(pen);
        gridLines[i].setLocation(pos);
        gridLines[i].draw(d);
    }

    /**
     * Draws X, then Y, then Z grid lines for every entry of their blocks, then the two
     * origin-plane edges paint() leaves out. The X and Z passes run whenever their flags are on,
     * even with a hidden axis face, because drawGridLine then draws only the second segment.
     */
    public void paintGridLines(Graphics2D d) {
        shownFace = paper.getShownFace();
        int xFace  = xFaceIndex(shownFace);
        int nHalf  = xTickPos.vCount/4;
        gridLines = new GridLine[nHalf];
        if(showGridX) {
            for(int i=0;i<nHalf;i++) {
                drawGridLine(d,xFace ,i,0,false,false,gridPenX);
            }
        }
        boolean m = false;
        int yFace  = yFaceIndex(shownFace);
        nHalf  = yTickPos.vCount/4;
        gridLines = new GridLine[nHalf];
        // Bit 5 sends the Y grid to the opposite corner inside drawGridLine.
        if(((shownFace>>5)&1)==1) {
            m=true;
        }
        if(showGridY && yFace>=0) {
            point[0] = yTickPos.tVertex[yFace];
            point[1] = yTickPos.tVertex[yFace+(nHalf-1)*4];
            if(isFrontEdge(point[0],point[1])) swap();
            for(int i=0;i<nHalf;i++) {
                // Corner 1 is passed as 3 and corner 2 as 0, so only corners 0 and 3, or 2 and 1
                // after the bit-5 flip, reach drawGridLine.
                int b = yFace;
                if(b==1) b=3;
                else if(b==2) b=0;
                drawGridLine(d,b,i,1,true,m,gridPenY);
            }
        }

        int zFace  = zFaceIndex(shownFace);
        nHalf  = zTickPos.vCount/4;
        gridLines = new GridLine[nHalf];
        if(showGridZ) {
            for(int i=0;i<nHalf;i++) {
                drawGridLine(d,zFace ,i,2,false,false,gridPenZ);
            }
        }

        // These are the opposite edges to paint's: with bit 4 this draws the z=zLen edge (2-3)
        // instead of z=0, and with bit 0 the x=xLen edge (1-2) instead of x=0.
        if(showOriginFace) {
            if(((shownFace>>4)&1)==1) {
                point[0] = originYFace.tVertex[2];
                point[1] = originYFace.tVertex[3];
            }else {
                point[0] = originYFace.tVertex[0];
                point[1] = originYFace.tVertex[1];
            }
            path.reset();
            path.moveTo(point[0][0],point[0][1]);
            path.lineTo(point[1][0],point[1][1]);
            originPen.draw(d,path);

            if(((shownFace)&1)==1) {
                point[0] = originYFace.tVertex[1];
                point[1] = originYFace.tVertex[2];
            }else {
                point[0] = originYFace.tVertex[3];
                point[1] = originYFace.tVertex[0];
            }
            path.reset();
            path.moveTo(point[0][0],point[0][1]);
            path.lineTo(point[1][0],point[1][1]);
            originPen.draw(d,path);
        }
    }

    /**
     * Fills xTickPos with one cross-section per X position, with corners (x,0,0), (x,0,zLen),
     * (x,yLen,zLen), (x,yLen,0). A line-unit axis gets one section per label at x = i*unit[0],
     * shared with the labels. Otherwise labels.length+1 tick sections are built and labels sit at
     * the midpoints; e.g. 3 labels with unit 40 give ticks at 0, 40, 80, 120 and labels at 20, 60,
     * 100. No labels means no vertices.
     */
    private void setXAxis() {
        float originY =0;
        float originZ =0;
        float spare   =0;
        String[] labels = axisX.getLabels();
        if(labels==null) return;
        float x,tmp;
        if(axisX.isLineUnit()) {
            x=0;
            for(int i=0;i<labels.length;i++) {
                xTickPos.addVertex(x, originY, originZ);
                xTickPos.addVertex(x, originY, zLen);
                xTickPos.addVertex(x, yLen,    zLen);
                xTickPos.addVertex(x, yLen, originZ);
                x+=unit[0];
            }
            xLabelPos = xTickPos;
            return;
        }
        x=0;
        for(int i=0;i<=labels.length;i++) {
            xTickPos.addVertex(x,originY, originZ);
            xTickPos.addVertex(x, originY, zLen);
            xTickPos.addVertex(x,yLen,zLen);
            xTickPos.addVertex(x,yLen, originZ);
            x+=unit[0];
        }
        if(xLabelPos==xTickPos) xLabelPos = new ChartBlock();
        x=(tmp=unit[0])/2;//ticks 0と1の間から配置
        for(int i=0;i<labels.length;i++) {
            xLabelPos.addVertex(x, originY, originZ);
            xLabelPos.addVertex(x, originY, zLen);
            xLabelPos.addVertex(x, yLen,zLen);
            xLabelPos.addVertex(x, yLen, originZ);
            x+=tmp;
        }
    }

    /**
     * Caches the chart type, axes, grid pens and visibility flags; locate reads type and the axes.
     * The casts require category X and Z axes and a numeric Y axis; any other kind throws
     * ClassCastException here.
     */
    public void init() {
        type  = paper.getIntType();
        axisX = (ChartCategoryAxis)paper.axisX;
        axisY = (ChartNumericAxis)paper.axisY;
        axisZ = (ChartCategoryAxis)paper.axisZ;
        gridPenX = paper.getProperties().getGridX();
        gridPenY = paper.getProperties().getGridY();
        gridPenZ = paper.getProperties().getGridZ();
        // The origin-plane pen takes only the floor border's color.
        originPen = new ChartPenStyle();
        originPen.setPenColor(paper.getProperties().getFloor().getBorder().getPenColor());
        showAxisX = axisX.getProperties().isShowAxis();
        showAxisY = axisY.getProperties().isShowAxis();
        showAxisZ = axisZ.getProperties().isShowAxis();
        showGridX = paper.getProperties().isShowGridX();
        showGridY = paper.getProperties().isShowGridY();
        showGridZ = paper.getProperties().isShowGridZ();
        // Unless type[1] is 768 the Z axis is never drawn, whatever its own setting.
        if(type[1]!=768) {
            showAxisZ = false;
        }
    }
}
