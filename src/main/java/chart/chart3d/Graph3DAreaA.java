/*
 * Builds and paints a 3D area chart in which each series is a ribbon of strips placed one behind
 * another in depth, with a floor strip under each strip and optional threshold planes cut through
 * the ribbons. init reads the data set, splits each segment whose two ends have opposite signs
 * into two strips at the origin crossing, and fills the strip, bottom, negative, areas and counts
 * arrays. transform then projects all of these and sets the two ascending flags from the paper's
 * shown-face bits. paint, getItemShapes and search read the projected vertices, so the expected
 * call order is constructor, init, transform, then those. Hit testing hides an item whose box lies
 * inside the union of earlier series' face and floor outlines.
 */
package chart.chart3d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class Graph3DAreaA extends Chart3DObject {
        ChartDataSet dataset;
        Chart3DPaper paper;
        int[] type;
        /**
         * One flag per strip plus one spare slot, because the non-crossing branch of init also
         * flags the strip after the current one; it decides whether floor or surface is painted
         * first.
         */
        boolean[][] negative;
        /**
         * Per series, the top surfaces: col-1 strips plus one extra for each sign change, so any
         * item-to-strip lookup must skip those extras.
         */
        protected Chart3DStrip[][] strip;
        /**
         * Same shape as strip; each entry is the matching floor strip along the origin line.
         */
        protected Chart3DStrip[][] bottom;
        /**
         * Indexed [series][strip][threshold][slot]: slots 0 and 1 are set at depth offsets before
         * and after the strip's thickness, and slot 2 holds the threshold line pieces inside the
         * strip.
         */
        protected Chart3DStrip[][][][] areas;
        /**
         * Indexed by series for strips and end faces; every threshold area uses pattern[0]
         * instead.
         */
        protected ChartFillPattern[] pattern;
        protected ChartCompass compass;
        int shownFace;
        /**
         * Number of categories; fewer than 2 means no segment can be built, and every method
         * returns early.
         */
        int col;
        /**
         * Number of series.
         */
        int row;
        boolean contour;
        private ChartPenStyle contourPen;
        /**
         * Scratch outline shared by the face painters and the cover builders; each of them resets
         * it before use.
         */
        GeneralPath path;
        /**
         * True when bit 5 of the shown-face mask is set; set only in transform.
         */
        protected boolean outerAscending;
        /**
         * False when bit 0 of the shown-face mask is set; set only in transform.
         */
        protected boolean innerAscending;
        /**
         * Taken from the paper: unit[0] is the width per category, unit[1] scales data values,
         * unit[2] is the depth per series.
         */
        float[] unit;
        float[] length;

        /**
         * Builds a 10x10 hit square around every data point of every series; the series argument
         * is not read. A row's squares are tested against the covers of rows already processed and
         * become null when fully hidden.
         */
        public Shape[][] getItemShapes(int series) {
                if (col < 2){
                        return null;
                }
                Area all = new Area();
                Shape[][] shapes = new Shape[row][col];
                for(int y=0;y<row;y++){
                        // Counts the extra strips passed so far, so item x maps to strip
                        // x+stripIndex.
                        int stripIndex = 0;
                        for(int x=0;x<col;x++){
                                Rectangle temp;
                                // Items before the last use the left vertex of their own strip.
                                // Example with values 3, -2, 4: item 0 uses strip 0, item 1 uses
                                // strip 2, and the last item uses vertex 1 of strip 3.
                                if(x!=col-1){
                                        temp = new Rectangle((int)strip[y][x+stripIndex].tVertex[0][0]-5,(int)strip[y][x+stripIndex].tVertex[0][1]-5,10,10);
                                        // A sign change between this item and the next inserts one
                                        // extra strip, shifting every later item by one.
                                        if(values[y][x]>0&&values[y][x+1]<0||values[y][x]<0&&values[y][x+1]>0){
                                                stripIndex++;
                                        }
                                }else{
                                        // The last item has no strip of its own, so it uses the
                                        // right vertex of the final strip.
                                        temp = new Rectangle((int)strip[y][x+stripIndex-1].tVertex[1][0]-5,(int)strip[y][x+stripIndex-1].tVertex[1][1]-5,10,10);
                                }
                                // Only a square lying wholly inside the covered area is dropped; a
                                // partly hidden one is kept.
                                if (all.contains(temp)) shapes[y][x] = null;
				else {
					// The path traces the same square as temp, closed back at its start corner.
					shapes[y][x] = new GeneralPath();
					int x1=(int)temp.getX();
					int y1=(int)temp.getY();
					int x2=x1+10;
					int y2=y1+10;
					((GeneralPath)shapes[y][x]).moveTo(x1,y2);
					((GeneralPath)shapes[y][x]).lineTo(x2,y2);
					((GeneralPath)shapes[y][x]).lineTo(x2,y1);
					((GeneralPath)shapes[y][x]).lineTo(x1,y1);
					((GeneralPath)shapes[y][x]).lineTo(x1,y2);
				}
                        }
                        // The covers are added after the row is tested, so a row never hides its
                        // own points.
                        appendCover(all,y);
                }
                return shapes;
        }

        /**
         * Returns {series, category} for the first hit square containing the point, scanning rows
         * in index order with the same item-to-strip mapping as getItemShapes. If that first
         * matching square is fully covered by earlier rows, null is returned without trying later
         * rows.
         */
        public int[] search(int x, int y) {
                if (col < 2) return null;
                Area all = new Area();
                for(int i=0;i<row;i++){
                        int stripIndex = 0;
                        for(int j=0;j<col;j++){
                                if(j!=col-1){
                                        // cellBounds is overwritten on each pass, so its value
                                        // after a call is whatever box was tested last.
                                        cellBounds = new Rectangle((int)strip[i][j+stripIndex].tVertex[0][0]-5,(int)strip[i][j+stripIndex].tVertex[0][1]-5,10,10);
                                        if(values[i][j]>0&&values[i][j+1]<0||values[i][j]<0&&values[i][j+1]>0){
                                                stripIndex++;
                                        }
                                }else{
                                        cellBounds = new Rectangle((int)strip[i][j+stripIndex-1].tVertex[1][0]-5,(int)strip[i][j+stripIndex-1].tVertex[1][1]-5,10,10);
                                }
                                if(cellBounds.contains(x,y)){
                                        if (all.contains(cellBounds)) return null;
                                        else {
                                                int[] result = {i,j};
                                                return result;
                                        }
                                }
                        }
                        appendCover(all,i);
                }
                return null;
        }


        /**
         * Finds the strip for one item by counting the sign changes up to that item, then returns
         * that strip's toHtml shape. Example with values 3, -2, 4 and item 1: one change before
         * it, so strip 2 is used.
         */
        public Shape getShapeByItem(int series, int item) {
                int stripIndex = 0;
                for(int x=0;x<item;x++){
                        if(values[series][x]>0&&values[series][x+1]<0||values[series][x]<0&&values[series][x+1]>0){
                                stripIndex++;
                        }
                }
                // The last item maps to the final strip, one before item+stripIndex, matching the
                // last-vertex rule in getItemShapes.
                if(item==col-1){
                        return strip[series][item+stripIndex-1].toHtml();
                }
                return strip[series][item+stripIndex].toHtml();

	}

	public Shape getShapeBySeries(int series) {
		return null;
	}



        Rectangle cellBounds;
        float[][] values;
        int thresholdCount = 2;
        float[] thresholdValues;
        int[][][][] counts;
        Color[] thresholdColors;
        float transparent;
        /**
         * Only reads sizes and settings; no geometry exists until init runs.
         */
        Graph3DAreaA(ChartDataSet dataset,Chart3DPaper paper){
                super(dataset,paper);
                cellBounds = new Rectangle();
                this.dataset = dataset;
                type = paper.getIntType();
                this.paper = paper;
                col = dataset.getCategorySize();
                row = dataset.getSeriesSize();
                // Fill patterns come from the platform and are indexed by series.
                pattern = paper.getChartPlatform().getFillPatternByArarry(0);
                // The fill transparency is a percentage, so 40 becomes 0.4.
                transparent = paper.getProperties().getObject().getFillTransparent() / 100.0f;
        }

        /**
         * Paints back to front, series by series in the outer order. For each series it paints the
         * first threshold side planes, then each strip with its threshold pieces and floor, then
         * both end faces, then the opposite side planes. Later draws cover earlier ones, so this
         * order decides what shows in front.
         */
        public void paint(Graphics2D g) {
		if(col<2){
			return;
		}
		for(int j=0;j<row;j++){
			int index = j;
			// When the outer order is descending, series are visited from the last index down.
			if(!outerAscending){
				index = row - j - 1;
			}
			// Side planes exist only at indices 0..col-2, one per category segment, so extra
			// strips from sign changes get none.
			for(int i=0;i<col-1;i++){
				int k = i;
				if(!innerAscending){
					// Reverses over the col-1 segment indices; for example with col 4, i = 0 gives
					// k = 2.
					k = col - i -1 - 1;
				}
                                for(int m=0;m<thresholdCount;m++){
				if(!outerAscending){
					// Which side plane comes first follows the outer order, so the plane on the
					// far side is drawn before the ribbon.
					areas[index][k][m][1].drawArea(g, 0);
				}else{
					areas[index][k][m][0].drawArea(g, 0);
				}
                                }
			}
			// This loop walks every strip, extra ones included, so its length comes from the array
			// and not from col.
			for(int i=0;i<strip[index].length;i++){
				int k = i;
				if(!innerAscending){
					k = strip[index].length - i - 1;
				}
				// Bit 3 of the shown-face mask picks which of the two draw orders below is used.
				if((paper.getShownFace()>>3&1)==1){
					// Strips on the negative side swap whether floor or surface is drawn first.
					if(negative[index][k]){
                                                for(int m=0;m<thresholdCount;m++)  {
                                                        for(int n=0;n<counts[index][k][m][2];n++){
                                                                // drawArea indices follow the init tallies: slot 3
                                                                // pieces take indices from 0, slot 1 follows them,
                                                                // slot 0 follows those, and slot 2 comes last.
                                                                // Example: tallies slot3=1, slot1=0, slot0=2,
                                                                // slot2=0 give index 0 for the slot 3 piece and 1
                                                                // and 2 for the slot 0 pieces.
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][0]+counts[index][k][m][1]+counts[index][k][m][3]);
                                                        }
                                              
                                                        for(int n=0;n<counts[index][k][m][3];n++){
                                                                areas[index][k][m][2].drawArea(g, n);
                                                        }
                                                }
						// Pieces drawn before this surface can be hidden by it, while those drawn
						// after it stay on top.
						strip[index][k].drawAreaSurface(g,contour);
                                                bottom[index][k].drawAreaSurface(g,contour);
                                                for(int m=0;m<thresholdCount;m++){
                                                        for(int n=0;n<counts[index][k][m][1];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][3]);
                                                        }

                                                        for(int n=0;n<counts[index][k][m][0];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][1]+counts[index][k][m][3]);
                                                        }
                                                }
					}else{
                                            for(int m=0;m<thresholdCount;m++){
                                                        for(int n=0;n<counts[index][k][m][2];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][0]+counts[index][k][m][1]+counts[index][k][m][3]);
                                                        }

                                                        for(int n=0;n<counts[index][k][m][3];n++){
                                                                areas[index][k][m][2].drawArea(g, n);
                                                        }
                                                }
						bottom[index][k].drawAreaSurface(g,contour);
						strip[index][k].drawAreaSurface(g,contour);
                                            for(int m=0;m<thresholdCount;m++){
                                                        for(int n=0;n<counts[index][k][m][1];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][3]);
                                                        }

                                                        for(int n=0;n<counts[index][k][m][0];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][1]+counts[index][k][m][3]);
                                                        }
                                                }               
                                        }
				}else{
                                        // Without bit 3, slot 0 and slot 1 pieces go behind the
                                        // surfaces and slot 3 and slot 2 pieces go in front, the
                                        // reverse of the branch above.
                                        if(negative[index][k]){
                                            for(int m=0;m<thresholdCount;m++){
                                                        for(int n=0;n<counts[index][k][m][0];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][1]+counts[index][k][m][3]);
                                                        }

                                                        for(int n=0;n<counts[index][k][m][1];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][3]);
                                                        }
                                                }
                                          
						bottom[index][k].drawAreaSurface(g,contour);
						strip[index][k].drawAreaSurface(g,contour);
                                                for(int m=0;m<thresholdCount;m++){
                                                        for(int n=0;n<counts[index][k][m][3];n++){
                                                                areas[index][k][m][2].drawArea(g, n);
                                                        }

                                                        for(int n=0;n<counts[index][k][m][2];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][1]+counts[index][k][m][0]+counts[index][k][m][3]);
                                                        }
                                                }
					}else{
                                          for(int m=0;m<thresholdCount;m++){
                                                        for(int n=0;n<counts[index][k][m][0];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][1]+counts[index][k][m][3]);
                                                        }

                                                        for(int n=0;n<counts[index][k][m][1];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][3]);
                                                        }
                                                }
						strip[index][k].drawAreaSurface(g,contour);
						bottom[index][k].drawAreaSurface(g,contour);
                                                for(int m=0;m<thresholdCount;m++){
                                                        for(int n=0;n<counts[index][k][m][3];n++){
                                                                areas[index][k][m][2].drawArea(g, n);
                                                        }

                                                        for(int n=0;n<counts[index][k][m][2];n++){
                                                                areas[index][k][m][2].drawArea(g, n+counts[index][k][m][3]+counts[index][k][m][0]+counts[index][k][m][1]);
                                                        }
                                                }
					}
				}
			}
			// The end faces are drawn after all strips, so they cover strip edges at both ends of
			// the ribbon.
			paintInnerFace(g,index);
			paintOuterFace(g,index);
			// The remaining side plane of each segment is drawn last, on the near side of this
			// series.
			for(int i=0;i<col-1;i++){
				int k = i;
				if(!innerAscending){
					k = col - i -1 - 1;
				}
                                for(int m=0;m<thresholdCount;m++){
				if(!outerAscending){
					areas[index][k][m][0].drawArea(g, 0);
				}else{
					areas[index][k][m][1].drawArea(g, 0);
				}
                                }
			}
		}
	}

	public void setCompass(ChartCompass compass){
		this.compass = compass;
	}

	/**
	 * Adds everything one series hides: its outer face, its inner end face and all its surfaces
	 * and floors. Area copies each outline, so the shared path can be reset by the next cover
	 * call.
	 */
	protected void appendCover(Area a,int row){
		a.add(outerFaceCover(row));
		a.add(innerFaceCover(row));
		a.add(bottomCover(row));
	}

	/**
	 * Fills the ribbon's end cap between floor and surface: the first strip's vertices 0 and 3
	 * when innerAscending is false, otherwise the last strip's vertices 1 and 2.
	 */
	protected void paintInnerFace(Graphics2D g,int row){
		int len = strip[row].length-1;
		path.reset();
		if(!innerAscending){
			path.moveTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
			path.lineTo(strip[row][0].tVertex[0][0],strip[row][0].tVertex[0][1]);
			path.lineTo(strip[row][0].tVertex[3][0],strip[row][0].tVertex[3][1]);
			path.lineTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]);
			path.lineTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
		}else{
			path.moveTo(bottom[row][len].tVertex[1][0],bottom[row][len].tVertex[1][1]);
			path.lineTo(strip[row][len].tVertex[1][0],strip[row][len].tVertex[1][1]);
			path.lineTo(strip[row][len].tVertex[2][0],strip[row][len].tVertex[2][1]);
			path.lineTo(bottom[row][len].tVertex[2][0],bottom[row][len].tVertex[2][1]);
			path.lineTo(bottom[row][len].tVertex[1][0],bottom[row][len].tVertex[1][1]);
		}
		// A series with no pattern gets only the contour outline, if contour is on.
		if(pattern[row]!=null){
			pattern[row].fill(g,path);
		}
		if(contour){
			contourPen.draw(g,path);
		}
	}

	/**
	 * Empty here; all placement happens in init.
	 */
	void locate(){
	}

	/**
	 * Builds all geometry in model space. The path and contour settings are set before the col<2
	 * check, so the face painters and covers have them, while every strip array stays null for
	 * short data.
	 */
	public void init(){
		path = new GeneralPath();
		contour = paper.getProperties().getObject().isContour();
		contourPen = this.properties.getContourPen();
		if(col<2){
			return;
		}
		// compass must be set before col<2 can return? No: it is only set past the check, so with
		// fewer than 2 categories it stays unset.
		setCompass(paper.getCompass());
		strip = new Chart3DStrip[row][];
		bottom = new Chart3DStrip[row][];
                areas = new Chart3DStrip[row][][][];
		counts = new int[row][][][];
		unit = paper.getUnit();
		// The strip depth is 20 but never more than one series slot; with unit[2] = 12 it becomes
		// 12.
		float stripThickness = 20;
		if(stripThickness > unit[2]){
			stripThickness = unit[2];
		}
		float positionX = 0;
		// positionY is the origin line on the value axis; crossing points and all floor strips sit
		// on it.
		float positionY = paper.availableOriginY(paper.getOriginY());
		float offsetX = unit[0];
		float baseX = 0;
		// Centers the strip in its series slot: with unit[2] = 50 and thickness 20, baseZ is 15.
		float baseZ = 1f*unit[2]/2f-stripThickness/2f;
		float offsetZ = 1*unit[2];
		values = new float[row][col];
		negative = new boolean[row][];
		// number of sign changes per series; each one splits a segment into two strips
		int[] cnt = new int[row];
		// Null values count as 0, and a zero never counts as a sign change, so 3, 0, -2 adds no
		// extra strip.
		for(int i=0;i<row;i++){
			for(int j=0;j<col-1;j++){
				Number v = ((Chart1DDataSet)dataset).getValue(i,j);
				Number vr = ((Chart1DDataSet)dataset).getValue(i,j+1);
				float v1;
				float v2;
				if(v == null){
					v1 = 0;
				}else{
					v1 = v.floatValue();
				}
				if(vr == null){
					v2 = 0;
				}else{
					v2 = vr.floatValue();
				}
				if(v1>0&&v2<0||v1<0&&v2>0){
					cnt[i]++;
				}
				values[i][j] = v1;
				// The loop reads pairs, so the last category is stored only on the final pair.
				if(j==col-2){
					values[i][j+1] = v2;
				}
			}

		}
                // Either, both or neither threshold can be shown; thresholdCount becomes 2, 1 or
                // 0, and every later threshold loop runs that many times.
                if(paper.getProperties().getObject().isShowThresholdLine() && paper.getProperties().getObject().isShowThresholdLine2()){
                        thresholdCount = 2;
                        thresholdValues = new float[thresholdCount];
                        thresholdColors = new Color[thresholdCount];
                        thresholdValues[0] = paper.getProperties().getObject().getThresholdValue();               
                        thresholdValues[1] = paper.getProperties().getObject().getThresholdValue2();
                        thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor();
                        thresholdColors[1] = paper.getProperties().getObject().getThresholdLineColor2();
                }else if(paper.getProperties().getObject().isShowThresholdLine()){
                        thresholdCount = 1;
                        thresholdValues = new float[thresholdCount];
                        thresholdColors = new Color[thresholdCount];
                        thresholdValues[0] = paper.getProperties().getObject().getThresholdValue();
                        thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor();
                }else if(paper.getProperties().getObject().isShowThresholdLine2()){
                        thresholdCount = 1;
                        thresholdValues = new float[thresholdCount];
                        thresholdColors = new Color[thresholdCount];
                        thresholdValues[0] = paper.getProperties().getObject().getThresholdValue2();
                        thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor2();
                }else{
                        thresholdCount = 0;
                        thresholdValues = new float[thresholdCount];
                        thresholdColors = new Color[thresholdCount];
                }
                // sort thresholds ascending, keeping colors paired with their values
                for(int i=0;i<thresholdCount;i++){
                        float temp = 0;
                        for(int j=i;j<thresholdCount;j++){
                                if(thresholdValues[i]>thresholdValues[j]){
                                        temp = thresholdValues[j];
                                        thresholdValues[j] = thresholdValues[i];
                                        thresholdValues[i] = temp;
                                        Color tempThresholdColor;
                                        tempThresholdColor = thresholdColors[j];
                                        thresholdColors[j] = thresholdColors[i];
                                        thresholdColors[i] = tempThresholdColor;
                                }
                        }
                }
                // Thresholds are converted with the same scaling as data values so they can be
                // compared with yy and yyRight.
                float[] thresholdLengths = new float[thresholdCount];
                for(int j=0;j<thresholdCount;j++){
                        thresholdLengths[j] = paper.availableLength(thresholdValues[j]*unit[1]);
                        // Any nonzero length below 2 has 3 added; for example 1.5 becomes 4.5,
                        // while exactly 0 is left as is.
                        if(thresholdLengths[j]<2 && thresholdLengths[j] != 0)
                                thresholdLengths[j] += 3;
                }
		for(int i=0;i<row;i++){
			// Example: 4 categories and 1 sign change give 3 segments plus 1 extra, so 4 strips.
			int len= col-1+cnt[i];
			strip[i]= new Chart3DStrip[len];
			bottom[i]= new Chart3DStrip[len];
			negative[i] = new boolean[len+1];
                        // Each strip gets three threshold areas per threshold, and four tallies
                        // that paint uses to index the slot 2 pieces.
                        areas[i] = new Chart3DStrip[len][thresholdCount][3];
			counts[i] = new int[len][thresholdCount][4];
		}
		// x advances by unit[0] per category and resets per series, so x always equals unit[0]*j;
		// the threshold pieces use that product directly.
		float x=baseX;
		float z=baseZ;
		float x1=0;
		float x2=0;
		float x3=0;
		float x4=0;
		float y1=0;
		for(int i=0;i<row;i++){
			// z does not change within a series, so baseZBot equals z for every strip of the
			// series.
			float baseZBot = z;
			int addition=0;
			for(int j=0;j<col-1;j++){
				float xMax = x+offsetX;
				float value = values[i][j];
				float valueRight = values[i][j+1];
				float y = value * unit[1];
				float yRight = valueRight * unit[1];
				float yy = paper.availableLength(y);
				float yyRight = paper.availableLength(yRight);
				float yMax;
				// Sign test matches the counting pass, so exactly cnt[i] extra strips are filled
				// and the arrays are filled exactly.
				if(values[i][j]>0&&values[i][j+1]<0||values[i][j]<0&&values[i][j+1]>0){
					// x where the segment crosses the origin line
					if(yyRight == yy){
						// Equal ends would divide by zero below, so the crossing is placed at the
						// right end.
						yMax = xMax;
					}else{
						// Linear interpolation of the crossing x. Example: x 0, xMax 40, yy 100,
						// yyRight 200, positionY 150 gives (0 + 40*150 - 40*100) / 100 = 20.
						yMax = (x*yyRight+(xMax-x)*positionY-xMax*yy)/(yyRight-yy);
					}
					// The left strip runs from the left value down to the crossing and the right
					// strip from the crossing to the right value; both floors meet at yMax.
					strip[i][j+addition] = new Chart3DStrip(pattern[i],contour,contourPen);
					strip[i][j+addition].setAreaSurfaceVertex(x,yy,z, yMax,positionY,z,stripThickness);
					strip[i][j+addition+1] = new Chart3DStrip(pattern[i],contour,contourPen);
					strip[i][j+addition+1].setAreaSurfaceVertex(yMax,positionY,z, xMax,yyRight,z,stripThickness);
					bottom[i][j+addition] = new Chart3DStrip(pattern[i],contour,contourPen);
					bottom[i][j+addition].setAreaSurfaceVertex(x,positionY,z, yMax,positionY,baseZBot,stripThickness);
					bottom[i][j+addition+1] = new Chart3DStrip(pattern[i],contour,contourPen);
					bottom[i][j+addition+1].setAreaSurfaceVertex(yMax,positionY,z, xMax,positionY,baseZBot,stripThickness);
					// Only the half on the negative side is flagged: a positive left value flags
					// the right strip, otherwise the left one.
					if(values[i][j]>0){
						negative[i][j+addition+1] = true;
					}else{
						negative[i][j+addition] = true;
					}
                                        // Threshold areas are created for both halves before any
                                        // pieces are placed, and all tallies start at 0.
                                        for(int k=0;k<2;k++){
                                            for(int m=0;m<thresholdCount;m++){
                                                counts[i][j+addition+k][m][0] = 0;
                                                counts[i][j+addition+k][m][1] = 0;
                                                counts[i][j+addition+k][m][2] = 0;
                                                counts[i][j+addition+k][m][3] = 0;
                                                areas[i][j+addition+k][m][0] = new Chart3DStrip(pattern[0],contour,contourPen);
                                                areas[i][j+addition+k][m][1] = new Chart3DStrip(pattern[0],contour,contourPen);
                                                areas[i][j+addition+k][m][2] = new Chart3DStrip(pattern[0],contour,contourPen);
                                                areas[i][j+addition+k][m][0].setThresholdColor(thresholdColors[m],transparent);
                                                areas[i][j+addition+k][m][1].setThresholdColor(thresholdColors[m],transparent);
                                                areas[i][j+addition+k][m][2].setThresholdColor(thresholdColors[m],transparent);
                                            }
                                        }
                                        for(int m=0;m<thresholdCount;m++){
                                                // A threshold strictly between the two ends crosses
                                                // the sloped surface of exactly one half, chosen by
                                                // which side of positionY it lies on; pieces above
                                                // positionY are tallied in slot 1, the others in
                                                // slot 3.
                                                if(thresholdLengths[m]<yy && thresholdLengths[m]>yyRight){
                                                        if(thresholdLengths[m]>positionY){
                                                                // The crossing fraction is taken over the left half
                                                                // only: the threshold's share of the span from yy to
                                                                // positionY, times that half's width.
                                                                areas[i][j+addition][m][2].setLineVertex1(unit[0]*j+((thresholdLengths[m]-yy)/(positionY-yy))*(yMax-x), thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,yMax-x-((thresholdLengths[m]-yy)/(positionY-yy))*(yMax-x));
                                                                counts[i][j+addition][m][1]++;
                                                          }else{
                                                                areas[i][j+addition+1][m][2].setLineVertex1(yMax, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,xMax-yMax-((thresholdLengths[m]-yyRight)/(positionY-yyRight))*(xMax-yMax));
                                                                counts[i][j+addition+1][m][3]++;
                                                        }
                                                }else if(thresholdLengths[m]>yy && thresholdLengths[m]<yyRight){
                                                        if(thresholdLengths[m]>positionY){
                                                                areas[i][j+addition+1][m][2].setLineVertex1(yMax, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,xMax-yMax-((thresholdLengths[m]-yyRight)/(positionY-yyRight))*(xMax-yMax));
                                                                counts[i][j+addition+1][m][1]++;
                                                        }else{
                                                                areas[i][j+addition][m][2].setLineVertex1(unit[0]*j+((thresholdLengths[m]-yy)/(positionY-yy))*(yMax-x), thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,yMax-x-((thresholdLengths[m]-yy)/(positionY-yy))*(yMax-x));
                                                                counts[i][j+addition][m][3]++;
                                                        }
                                                }
                                        }
                                        // A threshold on one side of the origin that is also
                                        // beyond an end value spans that whole half; slot 0
                                        // tallies the side above positionY, slot 2 the side below.
                                        // A threshold equal to positionY falls in neither branch.
                                        for(int m=0;m<thresholdCount;m++){
                                                if(thresholdLengths[m]>positionY){
                                                        if(thresholdLengths[m]>yy){
                                                                areas[i][j+addition][m][2].setLineVertex1(unit[0]*j, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,yMax-x);
                                                                counts[i][j+addition][m][0]++;
                                                        }
                                                        if(thresholdLengths[m]>yyRight){
                                                                areas[i][j+addition+1][m][2].setLineVertex1(yMax, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,xMax-yMax);
                                                                counts[i][j+addition+1][m][0]++;
                                                        }
                                                }else if(thresholdLengths[m]<positionY){
                                                        if(thresholdLengths[m]<yy){
                                                                areas[i][j+addition][m][2].setLineVertex1(unit[0]*j, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,yMax-x);
                                                                counts[i][j+addition][m][2]++;
                                                        }
                                                        if(thresholdLengths[m]<yyRight){
                                                                areas[i][j+addition+1][m][2].setLineVertex1(yMax, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,xMax-yMax);
                                                                counts[i][j+addition+1][m][2]++;
                                                        }
                                                }
                                        }
					// Every later index in this series shifts right by one for the inserted strip.
					addition++;
				}else{
					strip[i][j+addition] = new Chart3DStrip(pattern[i],contour,contourPen);
					strip[i][j+addition].setAreaSurfaceVertex(x,yy,z, xMax,yyRight,baseZBot,stripThickness);
					bottom[i][j+addition] = new Chart3DStrip(pattern[i],contour,contourPen);
					bottom[i][j+addition].setAreaSurfaceVertex(x,positionY,z, xMax,positionY,baseZBot,stripThickness);
					// Both ends are checked, so the following strip may be flagged here before its
					// own segment is reached.
					if(values[i][j]<0){
						negative[i][j+addition] = true;
					}
					if(values[i][j+1]<0){
						negative[i][j+addition+1] = true;
					}
                                        for(int m=0;m<thresholdCount;m++){
                                                counts[i][j+addition][m][0] = 0;
                                                counts[i][j+addition][m][1] = 0;
                                                counts[i][j+addition][m][2] = 0;
                                                counts[i][j+addition][m][3] = 0;
                                                areas[i][j+addition][m][0] = new Chart3DStrip(pattern[0],contour,contourPen);
                                                areas[i][j+addition][m][1] = new Chart3DStrip(pattern[0],contour,contourPen);
                                                areas[i][j+addition][m][2] = new Chart3DStrip(pattern[0],contour,contourPen);
                                                areas[i][j+addition][m][0].setThresholdColor(thresholdColors[m],transparent);
                                                areas[i][j+addition][m][1].setThresholdColor(thresholdColors[m],transparent);
                                                areas[i][j+addition][m][2].setThresholdColor(thresholdColors[m],transparent);
                                        }
                                        // Example with unit[0] 40, yy 100, yyRight 200 and a
                                        // threshold at 130: the fraction is 0.3, so the piece
                                        // either starts at 12 and is 28 long or starts at 0 and is
                                        // 12 long, depending on the branch.
                                        for(int m=0;m<thresholdCount;m++){
                                                if(thresholdLengths[m]<yy && thresholdLengths[m]>yyRight){
                                                        if(thresholdLengths[m]>positionY){
                                                                areas[i][j+addition][m][2].setLineVertex1(unit[0]*j+((thresholdLengths[m]-yy)/(yyRight-yy))*unit[0], thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,unit[0]-((thresholdLengths[m]-yy)/(yyRight-yy))*unit[0]);
                                                                counts[i][j+addition][m][1]++;
                                                          }else{
                                                                areas[i][j+addition][m][2].setLineVertex1(unit[0]*j, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,((thresholdLengths[m]-yy)/(yyRight-yy))*unit[0]);
                                                                counts[i][j+addition][m][3]++;
                                                        }
                                                }else if(thresholdLengths[m]>yy && thresholdLengths[m]<yyRight){
                                                        if(thresholdLengths[m]>positionY){
                                                                areas[i][j+addition][m][2].setLineVertex1(unit[0]*j, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,((thresholdLengths[m]-yy)/(yyRight-yy))*unit[0]);
                                                                counts[i][j+addition][m][1]++;
                                                        }else{
                                                                areas[i][j+addition][m][2].setLineVertex1(unit[0]*j+((thresholdLengths[m]-yy)/(yyRight-yy))*unit[0], thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,unit[0]-((thresholdLengths[m]-yy)/(yyRight-yy))*unit[0]);
                                                                counts[i][j+addition][m][3]++;
                                                        }
                                                }
                                        }
                                        // Full-width pieces need the threshold beyond both ends
                                        // and beyond the origin line, all on the same side.
                                        for(int m=0;m<thresholdCount;m++){
                                                if(thresholdLengths[m]>yy && thresholdLengths[m]>yyRight && thresholdLengths[m]>positionY){
                                                        areas[i][j+addition][m][2].setLineVertex1(unit[0]*j, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,unit[0]);
                                                        counts[i][j+addition][m][0]++;
                                                }else if(thresholdLengths[m]<yy && thresholdLengths[m]<yyRight && thresholdLengths[m]<positionY){
                                                        areas[i][j+addition][m][2].setLineVertex1(unit[0]*j, thresholdLengths[m], i*unit[2]+unit[2]/2f-stripThickness/2f,0,stripThickness,unit[0]);
                                                        counts[i][j+addition][m][2]++;

                                                }
                                        }
				}
				x = xMax;
                                for(int k=0;k<thresholdCount;k++){
                                    // Slot 0 fills depth from the start of the series slot to the
                                    // strip's front, slot 1 from the strip's back onward, each one
                                    // category wide; they are indexed by j, so only the first
                                    // col-1 strips get them.
                                    areas[i][j][k][0].setLineVertex1(unit[0]*j, thresholdLengths[k],unit[2]*i, 0f,unit[2]/2f-stripThickness/2f,unit[0]);
                                    areas[i][j][k][1].setLineVertex1(unit[0]*j, thresholdLengths[k],unit[2]*i+unit[2]/2f+stripThickness/2f, 0f,unit[2]/2f-stripThickness/2f,unit[0]);
                                }                                
			}



			x=baseX;
			z+=offsetZ;
		}

	}

	/**
	 * Projects every strip, floor and threshold area through the matrix, then refreshes the
	 * ascending flags, which the cover and paint methods read.
	 */
	void transform(ChartMatrix matrix){
		if(col<2){
			return;
		}
		for(int i=0;i<row;i++){
			// strip[i] is null only when init has not built it, so a row without geometry is
			// skipped.
			if(strip[i]!=null)
			for(int j=0;j<strip[i].length;j++){
				strip[i][j].transform(matrix);
				bottom[i][j].transform(matrix);
                                 for(int m=0;m<thresholdCount;m++){
                                      for(int n=0;n<3;n++){
                                        areas[i][j][m][n].transform(matrix);
                                      }
                                 }
			}
		}
		updateAscending();
	}

	/**
	 * Same cap outline as paintInnerFace, returned as an area for hit-test covering.
	 */
	protected Area innerFaceCover(int row){

		int len = strip[row].length-1;
		path.reset();
		if(!innerAscending){
			path.moveTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
			path.lineTo(strip[row][0].tVertex[0][0],strip[row][0].tVertex[0][1]);
			path.lineTo(strip[row][0].tVertex[3][0],strip[row][0].tVertex[3][1]);
			path.lineTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]);
			path.lineTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
		}else{
			path.moveTo(bottom[row][len].tVertex[1][0],bottom[row][len].tVertex[1][1]);
			path.lineTo(strip[row][len].tVertex[1][0],strip[row][len].tVertex[1][1]);
			path.lineTo(strip[row][len].tVertex[2][0],strip[row][len].tVertex[2][1]);
			path.lineTo(bottom[row][len].tVertex[2][0],bottom[row][len].tVertex[2][1]);
			path.lineTo(bottom[row][len].tVertex[1][0],bottom[row][len].tVertex[1][1]);
		}
		return new Area(path);
	}

	/**
	 * Unions every surface and floor of one series; the add order mirrors paint but does not
	 * change the union.
	 */
	protected Area bottomCover(int row){
		Area a = new Area();
		for(int i=0;i<strip[row].length;i++){
			int k = i;
			if(!innerAscending){
				k = strip[row].length - i - 1;
			}
			if((paper.getShownFace()>>3&1)==1){
				if(negative[row][k]){
					a.add(strip[row][k].areaSurface());
					a.add(bottom[row][k].areaSurface());
				}else{
					a.add(bottom[row][k].areaSurface());
					a.add(strip[row][k].areaSurface());
				}
			}else{
				if(negative[row][k]){
					a.add(bottom[row][k].areaSurface());
					a.add(strip[row][k].areaSurface());
				}else{
					a.add(strip[row][k].areaSurface());
					a.add(bottom[row][k].areaSurface());
				}
			}
		}
		return a;
	}

	private void updateOuterAscending(){
		// Bit 5 of the shown-face mask selects the outer order.
		if((paper.getShownFace()>>5&1)==1){
			outerAscending = true;
		}else{
			outerAscending = false;
		}
	}

	private void updateInnerAscending(){
		// Bit 0 of the shown-face mask selects the inner order; a set bit means descending.
		if((paper.getShownFace()&1)==1){
			innerAscending = false;
		}else{
			innerAscending = true;
		}
	}

	/**
	 * Traces the ribbon's side outline along vertex 0 of every strip, or along vertex 3 when
	 * outerAscending is true, then closes it down through the floor ends.
	 */
	protected Area outerFaceCover(int row){
		int len = strip[row].length-1;
		path.reset();
		if(!outerAscending){
			path.moveTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
			for(int i=0;i<=len;i++){
				path.lineTo(strip[row][i].tVertex[0][0],strip[row][i].tVertex[0][1]);
			}
			path.lineTo(strip[row][len].tVertex[1][0],strip[row][len].tVertex[1][1]);
			path.lineTo(bottom[row][len].tVertex[1][0],bottom[row][len].tVertex[1][1]);
			path.lineTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
		}else{
			path.moveTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]);
			for(int i=0;i<=len;i++){
				path.lineTo(strip[row][i].tVertex[3][0],strip[row][i].tVertex[3][1]);
			}
			path.lineTo(strip[row][len].tVertex[2][0],strip[row][len].tVertex[2][1]);
			path.lineTo(bottom[row][len].tVertex[2][0],bottom[row][len].tVertex[2][1]);
			path.lineTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]);
		}
		return new Area(path);
	}

	private void updateAscending(){
		updateInnerAscending();
		updateOuterAscending();
	}

	/**
	 * Fills the same side outline as outerFaceCover with the series pattern, then draws its
	 * contour if enabled.
	 */
	protected void paintOuterFace(Graphics2D g,int row){
		int len = strip[row].length-1;
		path.reset();
		if(!outerAscending){
			path.moveTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
			for(int i=0;i<=len;i++){
				path.lineTo(strip[row][i].tVertex[0][0],strip[row][i].tVertex[0][1]);
			}
			path.lineTo(strip[row][len].tVertex[1][0],strip[row][len].tVertex[1][1]);
			path.lineTo(bottom[row][len].tVertex[1][0],bottom[row][len].tVertex[1][1]);
			path.lineTo(bottom[row][0].tVertex[0][0],bottom[row][0].tVertex[0][1]);
		}else{
			path.moveTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]);
			for(int i=0;i<=len;i++){
				path.lineTo(strip[row][i].tVertex[3][0],strip[row][i].tVertex[3][1]);
			}
			path.lineTo(strip[row][len].tVertex[2][0],strip[row][len].tVertex[2][1]);
			path.lineTo(bottom[row][len].tVertex[2][0],bottom[row][len].tVertex[2][1]);
			path.lineTo(bottom[row][0].tVertex[3][0],bottom[row][0].tVertex[3][1]);
		}
		if(pattern[row]!=null){
			pattern[row].fill(g,path);
		}
		if(contour){
			contourPen.draw(g,path);
		}
	}
}
