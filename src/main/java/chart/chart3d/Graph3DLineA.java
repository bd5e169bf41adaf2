/*
 * Builds a grid of 3D strips for a line chart, one strip per segment between two adjacent category
 * points of each series, and splits each segment where it crosses up to two threshold heights.
 * init reads the dataset and paper settings and fills strip and changed, so it must run before
 * transform, paint, getItemShapes or search. transform applies a matrix to every strip and then
 * reads drawing-order flags from the paper's shown-face bits. paint walks the strips in that
 * order. getItemShapes and search turn the transformed vertices of each point into a padded screen
 * box for hit testing.
 */
package chart.chart3d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * A son-class of Chart3DObject, drawing each series of a line chart as 3D strips
 */
public class Graph3DLineA extends Chart3DObject {

	ChartDataSet table;
	Chart3DPaper paper;
	int[] type;
	/**
	 * Sized row by col in init, but only columns below col - 1 get strips, because col points make
	 * col - 1 segments.
	 */
	protected Chart3DStrip[][] strip;
	protected ChartFillPattern[] pattern;
	private ChartCompass compass;
	int col;
	int row;
	int shownFace;
	protected boolean hasLogY1;
	private boolean outerAscending;
	private boolean innerAscending;
	private boolean useDraw1;
	float[] unit = new float[3];
	/**
	 * Replaced in init by 0, 1 or 2, depending on which threshold lines the properties enable.
	 */
	int thresholdCount = 2;
	float[] thresholds;
	Color[] thresholdColors;
	/**
	 * changed[r][c] is true when init swapped the segment's ends because its left value was higher
	 * than its right, which moves the left point's vertices away from indices 0 to 3.
	 */
	boolean[][] changed;
	boolean contour;
	private ChartPenStyle contourPen;
	float transparent = 0.6f;
	
	/**
	 * Returns one rectangle per data point, padded by mark on every side, or null when there are
	 * fewer than two points and so no strips. Point c takes its box from strip c, except the last
	 * point, which takes it from strip c - 1. A point whose strip is null keeps an empty path.
	 */
	public Shape[][] getItemShapes(int shownFace){
		if (col < 2) {
			return null;
		}
		float mark = 5.0f;
		Shape[][] shapes = new Shape[row][col];
		for (int r = 0; r < row; r++) {
			for (int c = 0; c < col; ++c) {
				shapes[r][c] = new GeneralPath();
				((GeneralPath) shapes[r][c]).reset();
				float minx, maxx, miny, maxy;
				if (c < col - 1) {
					if (strip[r][c] == null) {
						continue;
					}
					// For a changed segment the left point is read from the vertex group at offset
					// 4 + counts[1] * 4 rather than from vertices 0 to 3.
					if (changed[r][c]) {
						minx = Math.min(Math.min(
								strip[r][c].tVertex[4 + strip[r][c].counts[1] * 4][0],
								strip[r][c].tVertex[6 + strip[r][c].counts[1] * 4][0]),
								Math.min(
										strip[r][c].tVertex[5 + strip[r][c].counts[1] * 4][0],
										strip[r][c].tVertex[7 + strip[r][c].counts[1] * 4][0]));
						maxx = Math.max(Math.max(
								strip[r][c].tVertex[4 + strip[r][c].counts[1] * 4][0],
								strip[r][c].tVertex[6 + strip[r][c].counts[1] * 4][0]),
								Math.max(
										strip[r][c].tVertex[5 + strip[r][c].counts[1] * 4][0],
										strip[r][c].tVertex[7 + strip[r][c].counts[1] * 4][0]));
						miny = Math.min(Math.min(
								strip[r][c].tVertex[4 + strip[r][c].counts[1] * 4][1],
								strip[r][c].tVertex[6 + strip[r][c].counts[1] * 4][1]),
								Math.min(
										strip[r][c].tVertex[5 + strip[r][c].counts[1] * 4][1],
										strip[r][c].tVertex[7 + strip[r][c].counts[1] * 4][1]));
						maxy = Math.max(Math.max(
								strip[r][c].tVertex[4 + strip[r][c].counts[1] * 4][1],
								strip[r][c].tVertex[6 + strip[r][c].counts[1] * 4][1]),
								Math.max(
										strip[r][c].tVertex[5 + strip[r][c].counts[1] * 4][1],
										strip[r][c].tVertex[7 + strip[r][c].counts[1] * 4][1]));
					} else {
						minx = Math.min(Math.min(strip[r][c].tVertex[1][0],
								strip[r][c].tVertex[3][0]), Math.min(
										strip[r][c].tVertex[2][0],
										strip[r][c].tVertex[0][0]));
						maxx = Math.max(Math.max(strip[r][c].tVertex[1][0],
								strip[r][c].tVertex[3][0]), Math.max(
										strip[r][c].tVertex[2][0],
										strip[r][c].tVertex[0][0]));
						miny = Math.min(Math.min(strip[r][c].tVertex[1][1],
								strip[r][c].tVertex[3][1]), Math.min(
										strip[r][c].tVertex[2][1],
										strip[r][c].tVertex[0][1]));
						maxy = Math.max(Math.max(strip[r][c].tVertex[1][1],
								strip[r][c].tVertex[3][1]), Math.max(
										strip[r][c].tVertex[2][1],
										strip[r][c].tVertex[0][1]));
					}
				} else {
					// The last point is the right end of the final strip, so the changed test
					// picks the opposite vertex group from the branch above.
					if (strip[r][c - 1] == null) {
						continue;
					}
					if (changed[r][c - 1]) {
						minx = Math.min(Math.min(strip[r][c - 1].tVertex[0][0],
								strip[r][c - 1].tVertex[2][0]), Math.min(
										strip[r][c - 1].tVertex[1][0],
										strip[r][c - 1].tVertex[3][0]));
						maxx = Math.max(Math.max(strip[r][c - 1].tVertex[0][0],
								strip[r][c - 1].tVertex[2][0]), Math.max(
										strip[r][c - 1].tVertex[1][0],
										strip[r][c - 1].tVertex[3][0]));
						miny = Math.min(Math.min(strip[r][c - 1].tVertex[0][1],
								strip[r][c - 1].tVertex[2][1]), Math.min(
										strip[r][c - 1].tVertex[1][1],
										strip[r][c - 1].tVertex[3][1]));
						maxy = Math.max(Math.max(strip[r][c - 1].tVertex[0][1],
								strip[r][c - 1].tVertex[2][1]), Math.max(
										strip[r][c - 1].tVertex[1][1],
										strip[r][c - 1].tVertex[3][1]));

					} else {
						minx = Math.min(Math.min(strip[r][c - 1].tVertex[6
								+ strip[r][c - 1].counts[1] * 4][0],
								strip[r][c - 1].tVertex[4 + strip[r][c - 1].counts[1]
								* 4][0]), Math.min(
										strip[r][c - 1].tVertex[5
										+ strip[r][c - 1].counts[1] * 4][0],
										strip[r][c - 1].tVertex[7 + strip[r][c - 1].counts[1]
										* 4][0]));
						maxx = Math.max(Math.max(strip[r][c - 1].tVertex[6
								+ strip[r][c - 1].counts[1] * 4][0],
								strip[r][c - 1].tVertex[4 + strip[r][c - 1].counts[1]
								* 4][0]), Math.max(
										strip[r][c - 1].tVertex[5
										+ strip[r][c - 1].counts[1] * 4][0],
										strip[r][c - 1].tVertex[7 + strip[r][c - 1].counts[1]
										* 4][0]));

						miny = Math.min(Math.min(strip[r][c - 1].tVertex[6
								+ strip[r][c - 1].counts[1] * 4][1],
								strip[r][c - 1].tVertex[4 + strip[r][c - 1].counts[1]
								* 4][1]), Math.min(
										strip[r][c - 1].tVertex[5
										+ strip[r][c - 1].counts[1] * 4][1],
										strip[r][c - 1].tVertex[7 + strip[r][c - 1].counts[1]
										* 4][1]));
						maxy = Math.max(Math.max(strip[r][c - 1].tVertex[6
								+ strip[r][c - 1].counts[1] * 4][1],
								strip[r][c - 1].tVertex[4 + strip[r][c - 1].counts[1]
								* 4][1]), Math.max(
										strip[r][c - 1].tVertex[5
										+ strip[r][c - 1].counts[1] * 4][1],
										strip[r][c - 1].tVertex[7 + strip[r][c - 1].counts[1]
										* 4][1]));
					}
				}
				((GeneralPath) shapes[r][c]).moveTo(minx - mark, maxy + mark);
				((GeneralPath) shapes[r][c]).lineTo(maxx + mark, maxy + mark);
				((GeneralPath) shapes[r][c]).lineTo(maxx + mark, miny - mark);
				((GeneralPath) shapes[r][c]).lineTo(minx - mark, miny - mark);
				((GeneralPath) shapes[r][c]).lineTo(minx - mark, maxy + mark);
			}
		}
		return shapes;
	}
	
	/**
	 * Hit-tests screen point (x, y) against the same padded boxes as getItemShapes and returns
	 * {series, category} for the first box that contains it, or null. For example, a box spanning
	 * x from 10 to 20 accepts any x from 5 to 25.
	 */
	public int[] search(int x, int y){
		if (col < 1) {
			return null;
		}
		float mark = 5.0f;
		int[] res = new int[2];
		for (int r = 0; r < row; ++r) {
			for (int c = 0; c < col - 1; ++c) {
				if (strip[r][c] == null) {
					continue;
				}
				try {
					// the last strip also covers the final category point
					if (c == col - 2) {
						float minx, maxx, miny, maxy;
						if (changed[r][c]) {
							minx = Math.min(Math.min(strip[r][c].tVertex[0][0],
									strip[r][c].tVertex[2][0]), Math.min(
											strip[r][c].tVertex[1][0],
											strip[r][c].tVertex[3][0]));
							maxx = Math.max(Math.max(strip[r][c].tVertex[0][0],
									strip[r][c].tVertex[2][0]), Math.max(
											strip[r][c].tVertex[1][0],
											strip[r][c].tVertex[3][0]));
							miny = Math.min(Math.min(strip[r][c].tVertex[0][1],
									strip[r][c].tVertex[2][1]), Math.min(
											strip[r][c].tVertex[1][1],
											strip[r][c].tVertex[3][1]));
							maxy = Math.max(Math.max(strip[r][c].tVertex[0][1],
									strip[r][c].tVertex[2][1]), Math.max(
											strip[r][c].tVertex[1][1],
											strip[r][c].tVertex[3][1]));

						} else {
							minx = Math.min(Math.min(strip[r][c].tVertex[6
									+ strip[r][c].counts[1] * 4][0],
									strip[r][c].tVertex[4
											+ strip[r][c].counts[1] * 4][0]),
									Math.min(
											strip[r][c].tVertex[5
													+ strip[r][c].counts[1] * 4][0],
											strip[r][c].tVertex[7
													+ strip[r][c].counts[1] * 4][0]));
							maxx = Math.max(Math.max(strip[r][c].tVertex[6
									+ strip[r][c].counts[1] * 4][0],
									strip[r][c].tVertex[4
											+ strip[r][c].counts[1] * 4][0]),
									Math.max(
											strip[r][c].tVertex[5
													+ strip[r][c].counts[1] * 4][0],
											strip[r][c].tVertex[7
													+ strip[r][c].counts[1] * 4][0]));

							miny = Math.min(Math.min(strip[r][c].tVertex[6
									+ strip[r][c].counts[1] * 4][1],
									strip[r][c].tVertex[4
											+ strip[r][c].counts[1] * 4][1]),
									Math.min(
											strip[r][c].tVertex[5
													+ strip[r][c].counts[1] * 4][1],
											strip[r][c].tVertex[7
													+ strip[r][c].counts[1] * 4][1]));
							maxy = Math.max(Math.max(strip[r][c].tVertex[6
									+ strip[r][c].counts[1] * 4][1],
									strip[r][c].tVertex[4
											+ strip[r][c].counts[1] * 4][1]),
									Math.max(
											strip[r][c].tVertex[5
													+ strip[r][c].counts[1] * 4][1],
											strip[r][c].tVertex[7
													+ strip[r][c].counts[1] * 4][1]));
						}
						if (x >= minx - mark && x <= maxx + mark
								&& y <= maxy + mark && y >= miny - mark) {
							res[0] = r;
							res[1] = c + 1;
							return res;
						}
					}
					float minx, maxx, miny, maxy;
					if (changed[r][c]) {
						minx = Math.min(Math.min(strip[r][c].tVertex[4
								+ strip[r][c].counts[1] * 4][0],
								strip[r][c].tVertex[6 + strip[r][c].counts[1] * 4][0]),
								Math.min(
										strip[r][c].tVertex[5
												+ strip[r][c].counts[1] * 4][0],
										strip[r][c].tVertex[7
												+ strip[r][c].counts[1] * 4][0]));
						maxx = Math.max(Math.max(strip[r][c].tVertex[4
								+ strip[r][c].counts[1] * 4][0],
								strip[r][c].tVertex[6 + strip[r][c].counts[1] * 4][0]),
								Math.max(
										strip[r][c].tVertex[5
												+ strip[r][c].counts[1] * 4][0],
										strip[r][c].tVertex[7
												+ strip[r][c].counts[1] * 4][0]));
						miny = Math.min(Math.min(strip[r][c].tVertex[4
								+ strip[r][c].counts[1] * 4][1],
								strip[r][c].tVertex[6 + strip[r][c].counts[1] * 4][1]),
								Math.min(
										strip[r][c].tVertex[5
												+ strip[r][c].counts[1] * 4][1],
										strip[r][c].tVertex[7
												+ strip[r][c].counts[1] * 4][1]));
						maxy = Math.max(Math.max(strip[r][c].tVertex[4
								+ strip[r][c].counts[1] * 4][1],
								strip[r][c].tVertex[6 + strip[r][c].counts[1] * 4][1]),
								Math.max(
										strip[r][c].tVertex[5
												+ strip[r][c].counts[1] * 4][1],
										strip[r][c].tVertex[7
												+ strip[r][c].counts[1] * 4][1]));
					} else {
						minx = Math.min(Math.min(strip[r][c].tVertex[1][0],
								strip[r][c].tVertex[3][0]), Math.min(
										strip[r][c].tVertex[2][0],
										strip[r][c].tVertex[0][0]));
						maxx = Math.max(Math.max(strip[r][c].tVertex[1][0],
								strip[r][c].tVertex[3][0]), Math.max(
										strip[r][c].tVertex[2][0],
										strip[r][c].tVertex[0][0]));
						miny = Math.min(Math.min(strip[r][c].tVertex[1][1],
								strip[r][c].tVertex[3][1]), Math.min(
										strip[r][c].tVertex[2][1],
										strip[r][c].tVertex[0][1]));
						maxy = Math.max(Math.max(strip[r][c].tVertex[1][1],
								strip[r][c].tVertex[3][1]), Math.max(
										strip[r][c].tVertex[2][1],
										strip[r][c].tVertex[0][1]));
					}

					if (x >= minx - mark && x <= maxx + mark
							&& y <= maxy + mark && y >= miny - mark) {
						res[0] = r;
						res[1] = c;
						return res;
					}
				} catch (Exception e) {
					break;
				}

			}
		}
		return null;
	}
	
	public Shape getShapeBySeries(int index){
		return null;
	}
	
	/**
	 * Only category indexes below col - 1 hold strips, and init must already have run.
	 */
	public Shape getShapeByItem(int seriesIndex, int categoryIndex){
		return strip[seriesIndex][categoryIndex].toHtml();
	}

	/**
	 * Constructor
	 * 
	 * @param table
	 *            ChartDataSet
	 * @param paper
	 *            Chart3DPaper
	 */
	public Graph3DLineA(ChartDataSet table, Chart3DPaper paper) {
		super(table, paper);
		this.table = table;
		type = paper.getIntType();
		this.paper = paper;
		this.col = table.getCategorySize();
		this.row = table.getSeriesSize();
		// Each series r later takes pattern[r] as its fill.
		pattern = this.paper.getChartPlatform().getFillPatternByArarry(0);
		// The fill transparency is stored as a percentage, so 60 becomes 0.6.
		this.transparent = paper.getProperties().getObject().getFillTransparent() / 100.0f;
	}

	/**
	 * paint the strips
	 * 
	 * @param g
	 *            Graphics2D
	 */
	public void paint(Graphics2D g) {
		// With fewer than two points init built no strips, so there is nothing to draw.
		if (col < 2) {
			return;
		}
		for (int r = 0; r < this.row; ++r) {
			int thisR = r;
			// When a flag is false, the index runs backwards. With row = 3, pass r = 0 draws
			// series 2, and with col = 5, pass c = 0 draws segment 3, the last one.
			if (!outerAscending)
				thisR = this.row - r - 1;
			for (int c = 0; c < this.col - 1; ++c) {
				int thisC = c;
				if (!innerAscending)
					thisC = this.col - c - 1 - 1;
				if (strip[thisR][thisC] == null) {
					continue;
				}
				// The visible face is worked out per strip from its own transformed vertices and
				// then chosen by the draw routine.
				shownFace = compass.shownFace(strip[thisR][thisC].tVertex, 0);
				if (useDraw1) {
					strip[thisR][thisC].draw1(g, shownFace, contour);
				} else {
					strip[thisR][thisC].draw2(g, shownFace, contour);
				}
			}
		}
	}

	/**
	 * set compass
	 * 
	 * @param compass
	 *            ChartCompass
	 */
	public void setCompass(ChartCompass compass) {
		this.compass = compass;
	}

	/**
	 * relocate
	 */
	void locate() {
	}

	/**
	 * check if it works from the outer to inner
	 */
	private void updateOuterAscending() {
		// Bit 5 of the paper's shown-face value sets the series order.
		if (((this.paper.getShownFace() >> 5) & 1) == 1) {
			this.outerAscending = true;
		} else {
			this.outerAscending = false;
		}
	}

	/**
	 * update the draw mode
	 */
	private void updateDrawMode() {
		// Bit 3 of the shown-face value picks draw1 over draw2.
		if (((this.paper.getShownFace() >> 3) & 1) == 1) {
			this.useDraw1 = true;
		} else {
			this.useDraw1 = false;
		}
	}

	/**
	 * transform every strip, then update the flags
	 * 
	 * @param x
	 *            ChartMatrix
	 */
	public void transform(ChartMatrix x) {
		// Nothing to transform when init built no strips. The flags also stay as they were.
		if (col < 2) {
			return;
		}
		for (int r = 0; r < this.row; ++r) {
			for (int c = 0; c < this.col - 1; ++c) {
				if (strip[r][c] == null) {
					continue;
				}
				strip[r][c].transform(x);
			}
		}
		// The flags depend on the paper's current shown face, so they are read again after each
		// transform.
		updateFlags();
	}

	/**
	 * update the flags
	 */
	private void updateFlags() {
		// With a single segment or a single series, the order along that axis does not matter, and
		// the flag keeps its previous value.
		if (this.col - 1 != 1) {
			updateInnerAscending();
		}
		if (this.row != 1) {
			updateOuterAscending();
		}
		updateDrawMode();
	}

	/**
	 * initialize strips
	 */
	public void init() {
		if (col < 2) {
			return;
		}
		setCompass(paper.getCompass());
		contour = paper.getProperties().getObject().isContour();
		// properties is taken from the superclass.
		contourPen = properties.getContourPen();
		strip = new Chart3DStrip[row][col];
		unit = paper.getUnit();
		// thickness of the line
		float thicknessLine = Math.max(paper.getProperties().getObject().getLineThickness(), 0);
		// The strip takes a fifth of the depth slot unit[2].
		float thicknessStrip = unit[2] / 5.0f;
		if (thicknessStrip > unit[2]) {
			thicknessStrip = unit[2];
		}
		float y = 0f;
		float localUnitX = unit[0];
		float startX = 0;
		// Centres the strip in its depth slot. With unit[2] = 10 and a thickness of 2, startZ is
		// 4.
		float startZ = unit[2] / 2 - thicknessStrip / 2;
		float stepZ = unit[2];
		float yy;
		float[][] valueM = new float[row][col];
		changed = new boolean[row][col - 1];
		for (int r = 0; r < row; ++r) {
			for (int c = 0; c < col; ++c) {
				Number yn = ((Chart1DDataSet) dataset).getValue(r, c);
				// A missing value is plotted as 0.
				if (yn == null) {
					valueM[r][c] = 0f;
				} else {
					valueM[r][c] = (yn).floatValue();
				}
			}
		}
		float zero = this.paper.getOriginY();
		float x0 = startX;
		float z = startZ;
		// The enabled thresholds fill the first slots of thresholds and thresholdColors. When
		// neither is enabled, both arrays are empty and the threshold loops below do nothing.
		if(this.paper.getProperties().getObject().isShowThresholdLine() && this.paper.getProperties().getObject().isShowThresholdLine2()){
			this.thresholdCount = 2;
		   	this.thresholds = new float[thresholdCount];
		   	thresholdColors = new Color[thresholdCount];
		   	thresholds[0] = this.paper.getProperties().getObject().getThresholdValue();
			thresholds[1] = this.paper.getProperties().getObject().getThresholdValue2();
			thresholdColors[0] = this.paper.getProperties().getObject().getThresholdLineColor();
			thresholdColors[1] = this.paper.getProperties().getObject().getThresholdLineColor2();
	    }else if(this.paper.getProperties().getObject().isShowThresholdLine()){
			this.thresholdCount = 1;
		   	this.thresholds = new float[thresholdCount];
		   	thresholdColors = new Color[thresholdCount];
		   	thresholds[0] = this.paper.getProperties().getObject().getThresholdValue();
			thresholdColors[0] = this.paper.getProperties().getObject().getThresholdLineColor();
	    }else if(this.paper.getProperties().getObject().isShowThresholdLine2()){
			this.thresholdCount = 1;
		   	this.thresholds = new float[thresholdCount];
		   	thresholdColors = new Color[thresholdCount];
			thresholds[0] = this.paper.getProperties().getObject().getThresholdValue2();
			thresholdColors[0] = this.paper.getProperties().getObject().getThresholdLineColor2();
	    }else{
	    	this.thresholdCount = 0;
		   	this.thresholds = new float[thresholdCount];
		   	thresholdColors = new Color[thresholdCount];
	    }
	    // sort thresholds ascending, keeping their colors aligned
	    for(int t = 0;t < this.thresholdCount;t++){
	    	float temp = 0;
	    	for(int mm = t; mm < this.thresholdCount;mm ++){
	    		if(this.thresholds[t] > this.thresholds[mm]){
	    			temp = this.thresholds[mm];
	    			this.thresholds[mm] = this.thresholds[t];
	    			this.thresholds[t] = temp;
	    			Color tempColor = this.thresholdColors[mm];
	    			thresholdColors[mm] = thresholdColors[t];
	    			thresholdColors[t] = tempColor;
	    		}
	    	}
	    }
	    float[] ys = new float[this.thresholdCount];
	    for(int i = 0;i < this.thresholdCount;i ++){
	    	// Converts each threshold into the same vertical units as the strip heights.
	    	ys[i] = this.paper.availableLength(this.thresholds[i]* unit[1]);
	    	// A nonzero height below 2 is raised by 3, so 1.5 becomes 4.5.
	    	if(ys[i] < 2 && ys[i] != 0){
	    		ys[i] = ys[i] + 3;
	    	}
	    }
		for (int r = 0; r < row; ++r) {
			float z0 = z;
			for (int c = 0; c < col - 1; ++c) {
				strip[r][c] = new Chart3DStrip(pattern[r], contour, contourPen);
				// yy is the left point's height and y the right point's, each scaled by unit[1]
				// and offset by the paper's origin.
				y = paper.availableValue(valueM[r][c]) * unit[1];
				y += zero;
				yy = y;
				float xx;
				y = paper.availableValue(valueM[r][c + 1]) * unit[1];
				y += zero;
				// x0 carries over from the previous segment, so adjacent strips share their end x.
				xx = x0 + localUnitX;
				int[] k = new int[3];
				k[0] = this.thresholdCount;
				k[1] = 0;
				k[2] = 0;
				changed[r][c] = false;
				// Swaps the ends so that vertices are always added from the lower point to the
				// higher one. changed records the swap for the hit-testing code.
				if (yy > y) {
					float tp1 = 0;
					float tp2 = 0;
					// swap
					float tp = x0;
					x0 = xx;
					xx = tp;
					tp = yy;
					yy = y;
					y = tp;
					changed[r][c] = true;
				}
				strip[r][c].setLineVertex1(x0, yy, z, thicknessLine,
						thicknessStrip, 0.0f);
				// Adds a vertex wherever the segment crosses a threshold height. The x comes from
				// linear interpolation: x0 = 0, xx = 10, yy = 20, y = 40 and a threshold at 30
				// gives x = 5. k[1] counts crossings, and k[2] counts thresholds at or below both
				// ends.
				for(int i = 0;i < this.thresholdCount;i ++){
					if ((ys[i] < yy && ys[i] > y)
							|| (ys[i] > yy && ys[i] < y)) {
						strip[r][c].setLineVertex1(x0
								+ (ys[i] - yy)
								/ (y - yy)
								* (xx - x0), ys[i], z0,
								thicknessLine, thicknessStrip, 0.0f);
						k[1]++;
					} else if(ys[i] <= yy && ys[i] <= y) {
						k[2]++;
					}
				}
				strip[r][c].setLineVertex1(xx, y, z0, thicknessLine,
						thicknessStrip, 0.0f);
				// Undoes the swap so that x0 is the left end again before the threshold planes are
				// placed and x0 advances.
				if (changed[r][c]) {
					float tmp = 0;
					tmp = x0;
					x0 = xx;
					xx = tmp;
				}
				for(int i = 0;i < this.thresholdCount;i ++){
					// Each threshold also gets a flat plane at its height, a full unit[0] wide and
					// unit[2] deep.
					strip[r][c].setLineVertex1(x0, ys[i], z - unit[2] / 2,
						0, unit[2], unit[0]);
				}
				strip[r][c].setK(k);
				strip[r][c].setThresholdColor(thresholdColors, this.transparent);
				// The right end becomes the next segment's left end.
				x0 = xx;
			}
			// Each series starts again at x = 0, one depth slot further back.
			x0 = startX;
			z += stepZ;
		}
	}

	/**
	 * check if it works from the inner to outer
	 */
	private void updateInnerAscending() {
		// When bit 0 of the shown-face value is set, segments are drawn from last to first.
		if ((this.paper.getShownFace() & 1) == 1) {
			this.innerAscending = false;
		} else {
			this.innerAscending = true;
		}
	}
}
