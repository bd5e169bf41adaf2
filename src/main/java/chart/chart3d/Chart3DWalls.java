/*
 * Draws the three walls of a 3D chart box and optional stripes across them. Indices 0, 1 and 2
 * take their styles from the YZ wall, floor and XY wall properties. locate puts the eight box
 * corners, sized by the paper's lengths, into walls; transform passes a matrix to that block; init
 * copies patterns, borders and flags from the paper's properties. paint then runs drawWalls, which
 * for each wall picks the face the compass does not mark as shown and stores its outline in
 * wallFaces. boundFillWalls and drawSidesOfWalls run after it and both read wallFaces, so that
 * order must hold.
 */
package chart.chart3d;

import chart.ChartWall;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class Chart3DWalls {
	
	/**
	 * Face index that drawWalls treats as the floor: when bit 3 of the compass mask is set, the
	 * floor pass is skipped and wallFaces[1] stays null.
	 */
	protected static int floor = 3;
	/**
	 * drawWalls and drawSidesOfWalls put a new ChartWall in each slot on every pass, so no wall
	 * object carries over between paints.
	 */
	protected ChartWall[] wall = new ChartWall[3];
	protected Chart3DPaper paper;
	protected ChartCompass compass;
    /**
     * Holds the eight corners added by buildVertices; paint passes its tVertex rows to drawWalls
     * and drawSidesOfWalls.
     */
    protected ChartBlock walls;
    protected boolean showWall;
    /**
     * Box extents from paper.getLength; entries 0, 1 and 2 size x, y and z, so at least three are
     * needed.
     */
    protected float[] len;
    /**
     * Indexed like wall: 0 from the YZ wall, 1 from the floor, 2 from the XY wall; wallBorder
     * follows the same order.
     */
    protected ChartFillPattern[] pattern;
    /**
     * Second pattern of the XY wall, used for every stripe in both passes of boundFillWalls.
     */
    protected ChartFillPattern pattern2;
	protected ChartPenStyle[] wallBorder;	
	boolean boundFill;
	/**
	 * Screen outlines chosen in drawWalls, one per wall index; an entry stays null when vertices
	 * is null or the floor is skipped, and pointNearFace treats null as no match.
	 */
	Point2D.Float[][] wallFaces;

	public Chart3DWalls(Chart3DPaper paper) {
		this.paper = paper;
		walls = new ChartBlock();
	}

	/**
	 * drawWalls rebuilds wallFaces, which the two later calls read; the stripes are painted over
	 * the wall fills and the side edges last, on top of both.
	 */
	public void paint(Graphics2D g) {
		drawWalls(g, walls.tVertex);
		boundFillWalls(g);
		drawSidesOfWalls(g, walls.tVertex);
	}

	// True if (x, y) lies within one unit of any edge of the quadrilateral face.
	private boolean pointNearFace(float x, float y, Point2D.Float[] face) {
		// ptLineDist measures to the infinite line through each pair of corners, so a point past
		// an edge's ends but in line with it also counts; a non-null face needs at least four
		// points.
		if (face != null) {
			Line2D edgeA = new Line2D.Float(face[0], face[1]);
			Line2D edgeB = new Line2D.Float(face[1], face[2]);
			Line2D edgeC = new Line2D.Float(face[2], face[3]);
			Line2D edgeD = new Line2D.Float(face[3], face[0]);
			if (edgeA.ptLineDist(x, y) < 1.0) return true;
			if (edgeB.ptLineDist(x, y) < 1.0) return true;
			if (edgeC.ptLineDist(x, y) < 1.0) return true;
			if (edgeD.ptLineDist(x, y) < 1.0) return true;			
		}
		return false;
	}

	/**
	 * Used with wallFaces[0] and wallFaces[2] throughout boundFillWalls; false when both are null.
	 */
	boolean pointNearFaces(float x, float y, Point2D.Float[] face, Point2D.Float[] otherFace) {		
		return pointNearFace(x, y, face) || pointNearFace(x, y, otherFace);
	}
	
	/**
	 * Clears the block before the eight corners are added again from the current lengths.
	 */
	public void locate() {
		walls.clear();
		buildVertices();
	}
	
	/**
	 * Draws stripes between successive y-axis tick rows in two passes. Each row in yTickPos holds
	 * four vertices, so rowCount rows give rowCount-1 bands, and rowCount must be at least 1 for
	 * boundPoints to be allocated. Each pass picks one edge of the row's four-vertex ring by
	 * testing whether its corners, in the first and last rows, lie near wallFaces[0] or
	 * wallFaces[2], and uses the opposite edge when they do not.
	 */
	public void boundFillWalls(Graphics2D g) {
		if (showWall && boundFill) {
			GeneralPath path = new GeneralPath();
			int shownFace = paper.getShownFace();
			ChartBlock yTickPos = paper.getAxes().yTickPos;
			float[][] tVertex = yTickPos.tVertex;
			int stake = paper.getAxes().getStake()[1];
			int rowCount = yTickPos.vCount / 4;
			float[][] quad = new float[4][2];
			float[][] mid = new float[4][2];
			Point2D.Float[][] boundPoints = new Point2D.Float[rowCount-1][4];
			boolean x = false;
			boolean first = true;
			// Bit 5 of the paper's shown-face mask turns the stake corner two places around the
			// ring.
			if (((shownFace >> 5) & 0x1) == 1) x = true;
			// Maps the axis stake to a corner index: 1 becomes 3, 2 becomes 0, other values pass
			// through. Example: stake 1 with bit 5 set becomes 3, then (3+2)%4 = 1; a negative
			// stake without bit 5 gains 2 and turns off the first pass.
			if (stake == 1) stake = 3;
			else if (stake == 2) stake = 0;
			if (x) stake = (stake + 2) % 4;
			else if (stake < 0) { stake += 2; first = false; }
			ChartWall boundWall = new ChartWall();
			if (first && boundFill) {
				boolean[] pointNearWallFaces = new boolean[4];
				boolean[] pointNearAxesFaces = new boolean[2];
				int fillStyle = 0;
				// Corners stake and stake-1 of the last row; only the cases for stake 1, 2 and 3
				// read these flags.
				pointNearAxesFaces[0] = pointNearFaces(tVertex[(rowCount-1)*4+stake][0], tVertex[(rowCount-1)*4+stake][1], wallFaces[0], wallFaces[2]);
				pointNearAxesFaces[1] = pointNearFaces(tVertex[(rowCount-1)*4+stake-1][0], tVertex[(rowCount-1)*4+stake-1][1], wallFaces[0], wallFaces[2]);
				// The odd style means every tested corner lies near a wall outline, and the fill
				// uses the edge from stake to the corner before it (stake+3 for stake 0, stake-1
				// otherwise). The even style uses the opposite edge, stake+1 and stake+2 modulo 4.
				// Example: stake 2 gives style 5 on vertices 2 and 1, or style 6 on 3 and 0.
				switch (stake) {
				case 0:
					pointNearWallFaces[0] = pointNearFaces(tVertex[0][0], tVertex[0][1], wallFaces[0], wallFaces[2]);
					pointNearWallFaces[1] = pointNearFaces(tVertex[3][0], tVertex[3][1], wallFaces[0], wallFaces[2]);
					pointNearWallFaces[2] = pointNearFaces(tVertex[(rowCount-1)*4+stake][0], tVertex[(rowCount-1)*4+stake][1], wallFaces[0], wallFaces[2]);
					pointNearWallFaces[3] = pointNearFaces(tVertex[(rowCount-1)*4+stake+3][0], tVertex[(rowCount-1)*4+stake+3][1], wallFaces[0], wallFaces[2]);
					if (pointNearWallFaces[0] && pointNearWallFaces[1] && pointNearWallFaces[2] && pointNearWallFaces[3])
						fillStyle = 1;
					else fillStyle = 2;
					break;
				case 1:
					pointNearWallFaces[0] = pointNearFaces(tVertex[1][0], tVertex[1][1], wallFaces[0], wallFaces[2]);
					pointNearWallFaces[1] = pointNearFaces(tVertex[0][0], tVertex[0][1], wallFaces[0], wallFaces[2]);					
					if (pointNearWallFaces[0] && pointNearWallFaces[1] && pointNearAxesFaces[0] && pointNearAxesFaces[1])
						fillStyle = 3;
					else fillStyle = 4;
					break;
				case 2:
					pointNearWallFaces[0] = pointNearFaces(tVertex[2][0], tVertex[2][1], wallFaces[0], wallFaces[2]);
					pointNearWallFaces[1] = pointNearFaces(tVertex[1][0], tVertex[1][1], wallFaces[0], wallFaces[2]);
					if (pointNearWallFaces[0] && pointNearWallFaces[1] && pointNearAxesFaces[0] && pointNearAxesFaces[1])
						fillStyle = 5;
					else fillStyle = 6;
					break;
				case 3:
					pointNearWallFaces[0] = pointNearFaces(tVertex[3][0], tVertex[3][1], wallFaces[0], wallFaces[2]);
					pointNearWallFaces[1] = pointNearFaces(tVertex[2][0], tVertex[2][1], wallFaces[0], wallFaces[2]);
					if (pointNearWallFaces[0] && pointNearWallFaces[1] && pointNearAxesFaces[0] && pointNearAxesFaces[1])
						fillStyle = 7;
					else fillStyle = 8;
					break;
				}
				// Each band pairs the chosen edge in row r with the same edge in row r+1, reading
				// tVertex at r*4 plus the corner offset.
				for (int r = 0; r < rowCount-1; ++r) {
						switch (fillStyle) {
						case 1:
							quad[0] = tVertex[r*4+stake];
							quad[1] = tVertex[r*4+stake+3];
							quad[2] = tVertex[(r+1)*4+stake];
							quad[3] = tVertex[(r+1)*4+stake+3];
							break;
						case 2:
							quad[0] = tVertex[r*4+stake+1];
							quad[1] = tVertex[r*4+stake+2];
							quad[2] = tVertex[(r+1)*4+stake+1];
							quad[3] = tVertex[(r+1)*4+stake+2];
							break;
						case 3:
							quad[0] = tVertex[r*4+stake];
							quad[1] = tVertex[r*4+stake-1];
							quad[2] = tVertex[(r+1)*4+stake];
							quad[3] = tVertex[(r+1)*4+stake-1];
							break;
						case 4:
							quad[0] = tVertex[r*4+stake+1];
							quad[1] = tVertex[r*4+stake+2];
							quad[2] = tVertex[(r+1)*4+stake+1];
							quad[3] = tVertex[(r+1)*4+stake+2];
							break;
						case 5:
							quad[0] = tVertex[r*4+stake];
							quad[1] = tVertex[r*4+stake-1];
							quad[2] = tVertex[(r+1)*4+stake];
							quad[3] = tVertex[(r+1)*4+stake-1];
							break;
						case 6:
							quad[0] = tVertex[r*4+stake+1];
							quad[1] = tVertex[r*4+stake-2];
							quad[2] = tVertex[(r+1)*4+stake+1];
							quad[3] = tVertex[(r+1)*4+stake-2];
							break;
						case 7:
							quad[0] = tVertex[r*4+stake];
							quad[1] = tVertex[r*4+stake-1];
							quad[2] = tVertex[(r+1)*4+stake];
							quad[3] = tVertex[(r+1)*4+stake-1];
							break;
						case 8:
							quad[0] = tVertex[r*4+stake-3];
							quad[1] = tVertex[r*4+stake-2];
							quad[2] = tVertex[(r+1)*4+stake-3];
							quad[3] = tVertex[(r+1)*4+stake-2];
							break;
						}
					// mid[0] and mid[1] point at tVertex rows and are only read. mid[2] and mid[3]
					// are the midpoints of the band's two long sides, so only the half nearest row
					// r is filled. Example: quad (0,0),(4,0),(0,10),(4,10) gives boundPoints
					// (0,0),(4,0),(4,5),(0,5).
					mid[0] = quad[0];
					mid[1] = quad[1];
					mid[2][0] = (quad[0][0] + quad[2][0]) / 2.f;
					mid[2][1] = (quad[0][1] + quad[2][1]) / 2.f;
					mid[3][0] = (quad[1][0] + quad[3][0]) / 2.f;
					mid[3][1] = (quad[1][1] + quad[3][1]) / 2.f;
					boundPoints[r][0] = new Point2D.Float(mid[0][0], mid[0][1]);
					boundPoints[r][1] = new Point2D.Float(mid[1][0], mid[1][1]);
					boundPoints[r][2] = new Point2D.Float(mid[3][0], mid[3][1]);
					boundPoints[r][3] = new Point2D.Float(mid[2][0], mid[2][1]);
				}
				// The first pass outlines its stripes with the floor border, index 1.
				boundWall.setPattern(pattern2); 						
				boundWall.setPen(wallBorder[1]); 
				boundWall.setBoundFillPoint(boundPoints);
				boundWall.boundFill(g);
			}
			// Runs whether or not the first pass did; reuses boundPoints and boundWall, overwrites
			// every row and outlines with the XY wall border, index 2.
			if (boundFill) {
				boolean[] pointNearWallFaces = new boolean[4];
				boolean[] pointNearAxesFaces = new boolean[4];
				int fillStyle = 0;
				// Same scheme on other edges: stake 0 tests vertices 2 and 3, else uses 1 and 0;
				// stake 1 tests 0 and 3, else 1 and 2; stake 3 tests 2 and 1, else 3 and 0; stake
				// 2 takes the edge from 0 to 1 with no test.
				switch (stake) {
				case 0:
					pointNearWallFaces[0] = pointNearFaces(tVertex[2][0], tVertex[2][1], wallFaces[0], wallFaces[2]);
					pointNearWallFaces[1] = pointNearFaces(tVertex[3][0], tVertex[3][1], wallFaces[0], wallFaces[2]);
					pointNearAxesFaces[0] = pointNearFaces(tVertex[(rowCount-1)*4+stake+2][0], tVertex[(rowCount-1)*4+stake+2][1], wallFaces[0], wallFaces[2]);
					pointNearAxesFaces[1] = pointNearFaces(tVertex[(rowCount-1)*4+stake+3][0], tVertex[(rowCount-1)*4+stake+3][1], wallFaces[0], wallFaces[2]);
					if (pointNearWallFaces[0] && pointNearWallFaces[1] && pointNearAxesFaces[0] && pointNearAxesFaces[1])
						fillStyle = 1;
					else fillStyle = 2;
					break;
				case 1:
					pointNearWallFaces[0] = pointNearFaces(tVertex[0][0], tVertex[0][1], wallFaces[0], wallFaces[2]);
					pointNearWallFaces[1] = pointNearFaces(tVertex[3][0], tVertex[3][1], wallFaces[0], wallFaces[2]);
					pointNearAxesFaces[0] = pointNearFaces(tVertex[(rowCount-1)*4+stake-1][0], tVertex[(rowCount-1)*4+stake-1][1], wallFaces[0], wallFaces[2]);
					pointNearAxesFaces[1] = pointNearFaces(tVertex[(rowCount-1)*4+stake+2][0], tVertex[(rowCount-1)*4+stake+2][1], wallFaces[0], wallFaces[2]);
					if (pointNearWallFaces[0] && pointNearWallFaces[1] && pointNearAxesFaces[0] && pointNearAxesFaces[1])
						fillStyle = 3;
					else fillStyle = 4;
					break;
				case 2:
						fillStyle = 7;
					break;
				case 3:
					pointNearWallFaces[0] = pointNearFaces(tVertex[2][0], tVertex[2][1], wallFaces[0], wallFaces[2]);
					pointNearWallFaces[1] = pointNearFaces(tVertex[1][0], tVertex[1][1], wallFaces[0], wallFaces[2]);
					pointNearAxesFaces[0] = pointNearFaces(tVertex[(rowCount-1)*4+stake-1][0], tVertex[(rowCount-1)*4+stake-1][1], wallFaces[0], wallFaces[2]);
					pointNearAxesFaces[1] = pointNearFaces(tVertex[(rowCount-1)*4+stake-2][0], tVertex[(rowCount-1)*4+stake-2][1], wallFaces[0], wallFaces[2]);
					if (pointNearWallFaces[0] && pointNearWallFaces[1] && pointNearAxesFaces[0] && pointNearAxesFaces[1])
						fillStyle = 5;
					else fillStyle = 6;
					break;
				}
				for (int r = 0; r < rowCount-1; ++r) {
					switch (fillStyle) {
					case 1:
						quad[0] = tVertex[r*4+stake+2];
						quad[1] = tVertex[r*4+stake+3];
						quad[2] = tVertex[(r+1)*4+stake+2];
						quad[3] = tVertex[(r+1)*4+stake+3];
						break;
					case 2:
						quad[0] = tVertex[r*4+stake+1];
						quad[1] = tVertex[r*4+stake];
						quad[2] = tVertex[(r+1)*4+stake+1];						
						quad[3] = tVertex[(r+1)*4+stake];
						break;
					case 3:
						quad[0] = tVertex[r*4+stake-1];
						quad[1] = tVertex[r*4+stake+2];
						quad[2] = tVertex[(r+1)*4+stake-1];
						quad[3] = tVertex[(r+1)*4+stake+2];
						break;
					case 4:
						quad[0] = tVertex[r*4+stake];
						quad[1] = tVertex[r*4+stake+1];
						quad[2] = tVertex[(r+1)*4+stake];
						quad[3] = tVertex[(r+1)*4+stake+1];
						break;
					case 5:
						quad[0] = tVertex[r*4+stake-1];
						quad[1] = tVertex[r*4+stake-2];
						quad[2] = tVertex[(r+1)*4+stake-1];
						quad[3] = tVertex[(r+1)*4+stake-2];
						break;
					case 6:
						quad[0] = tVertex[r*4+stake];
						quad[1] = tVertex[r*4+stake-3];
						quad[2] = tVertex[(r+1)*4+stake];
						quad[3] = tVertex[(r+1)*4+stake-3];
						break;
					case 7:
						quad[0] = tVertex[r*4+stake-2];
						quad[1] = tVertex[r*4+stake-1];
						quad[2] = tVertex[(r+1)*4+stake-2];
						quad[3] = tVertex[(r+1)*4+stake-1];
						break;
					}
					mid[0] = quad[0];
					mid[1] = quad[1];
					mid[2][0] = (quad[0][0] + quad[2][0]) / 2.f;
					mid[2][1] = (quad[0][1] + quad[2][1]) / 2.f;
					mid[3][0] = (quad[1][0] + quad[3][0]) / 2.f;
					mid[3][1] = (quad[1][1] + quad[3][1]) / 2.f;
					boundPoints[r][0] = new Point2D.Float(mid[0][0], mid[0][1]);
					boundPoints[r][1] = new Point2D.Float(mid[1][0], mid[1][1]);
					boundPoints[r][2] = new Point2D.Float(mid[3][0], mid[3][1]);
					boundPoints[r][3] = new Point2D.Float(mid[2][0], mid[2][1]);
				}
				boundWall.setPattern(pattern2); 
				boundWall.setPen(wallBorder[2]); 
				boundWall.setBoundFillPoint(boundPoints);
				boundWall.boundFill(g);
			}
		}
	}
	
	/**
	 * Passes the matrix to the corner block, whose tVertex rows paint reads afterwards.
	 */
	public void transform(ChartMatrix matrix) {
		walls.transform(matrix);
	}
	
	/**
	 * Must run before paint: drawWalls and boundFillWalls index the arrays and read the flags
	 * filled here, fetched again from paper.properties on each call.
	 */
	public void init() {		
    	showWall = paper.properties.isShowWalls();
    	pattern = new ChartFillPattern[3];
    	pattern[0] = paper.properties.getWallYZ().getPattern1();
    	pattern[1] = paper.properties.getFloor().getPattern1();
    	pattern[2] = paper.properties.getWallXY().getPattern1();
    	pattern2 = paper.properties.getWallXY().getPattern2();
    	boundFill = paper.properties.getWallXY().isBoundFill();
    	wallBorder = new ChartPenStyle[3];
    	wallBorder[0] = paper.properties.getWallYZ().getBorder();
    	wallBorder[1] = paper.properties.getFloor().getBorder();
    	wallBorder[2] = paper.properties.getWallXY().getBorder();
	}
	
	public void drawWalls(Graphics2D g, float[][] vertices) {
		compass = paper.getCompass();
		int side = 0, faceMask = 0;
		// Without a compass the mask is 0, every face counts as not shown, and the walls use faces
		// 1, 3 and 5.
		if (compass != null) faceMask = compass.shownFace(vertices, 0);
		wallFaces = new Point2D.Float[3][];
		// Wall w owns faces 2w and 2w+1; the one whose bit is clear is drawn, and the odd face
		// wins when both are clear. If both bits are set, side keeps its value from the previous
		// wall, or 0 for w = 0.
		for (int w = 0; w < 3; ++w) {						
			if (((faceMask >> w*2) & 0x1) != 1) side = w*2;
			// For the floor pair a set bit 3 skips the wall even when face 2 is clear, leaving
			// wallFaces[1] null.
			if (((faceMask >> w*2+1) & 0x1) != 1) side = w*2+1;
			else if (w*2+1 == floor) continue;
			// wallFaces is filled even when showWall is false, since boundFillWalls reads it.
			if (vertices != null) {					
				Point2D.Float[] face = Chart3DGraphicsUtil.getFace(vertices, 0, side);
				wallFaces[w] = face;
				if (showWall) {
					wall[w] = new ChartWall();
					wall[w].setPoint(face);
					wall[w].setPen(wallBorder[w]);
					wall[w].setPattern(pattern[w]);
					wall[w].draw(g);
				}
			}
		}
	}
	
	/**
	 * Reuses the outlines from the last drawWalls call, so it must run after it; wallFaces is null
	 * before the first call. A skipped wall gets a new ChartWall but draws nothing.
	 */
	public void drawSidesOfWalls(Graphics2D g, float[][] vertices) {
		for (int w = 0; w < 3; ++w) {
			if (showWall) {
				if (vertices != null) {
					wall[w] = new ChartWall();
					if (wallFaces[w] != null) {
						wall[w].setPoint(wallFaces[w]);
						wall[w].setPen(wallBorder[w]);
						wall[w].drawSides(g);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the field itself, so callers see later locate and transform changes.
	 */
	public ChartBlock getWalls() {
		return walls;
	}
	
	/**
	 * Corners 0-3 lie in the y = 0 plane, going around (0,0), (len0,0), (len0,len2), (0,len2) in x
	 * and z; corners 4-7 repeat that ring at y = len[1], so corner i+4 sits above corner i.
	 */
	private void buildVertices() {
		len = paper.getLength();
		walls.addVertex(0, 0, 0);
		walls.addVertex(len[0], 0, 0);
		walls.addVertex(len[0], 0, len[2]);
		walls.addVertex(0, 0, len[2]);
		walls.addVertex(0, len[1], 0);
		walls.addVertex(len[0], len[1], 0);
		walls.addVertex(len[0], len[1], len[2]);
		walls.addVertex(0, len[1], len[2]);		
	}
	
}
