/*
 * Models a box two width units by two height units by two depth units: points 0–5 are the centers
 * of its six faces and points 6–13 its eight corners. transform maps all fourteen through a
 * ChartMatrix into tvert and sorts order, the six face indices, by the transformed depth of their
 * centers, smallest first. shownFace tests the winding of each face's projected corners, sets one
 * bit per face that passes, and adds a brightness mark for the passing face whose center has the
 * largest depth. tvert, order and faceVerts are shared between calls, so transform must run before
 * shownFace() or adjustDistance.
 */
package chart.chart3d;

import chart.data.ChartTypeInfo;

public class ChartCompass {
	/**
	 * Kept between transforms, so each sort starts from the previous result.
	 */
	private int order[]=new int[]{4,0,1,2,3,5};
	public float tvert[][]=new float[14][3];
	private float points[][]=new float[14][3];
	/**
	 * Reused by every getFace call, so it only holds the most recently extracted face.
	 */
	private float faceVerts[][] = new float[2][4];
	private int primType;
	public static final int visible = 1;
	/**
	 * 128 is 1<<7, so OR-ing brightness<<face sets bit face+7; face 2 sets bit 9, above the six
	 * face bits 0–5.
	 */
	public static final int brightness = 128;

	public ChartCompass(float width, float height,float depth, int primType) {
		this.primType = primType;
		
		// The cast applies to width before the doubling, so width 2.7 gives x = 4, not 5.
		points[0][0]=(int)width*2;
		points[0][1]=(int)height;
		points[0][2]=(int)depth;
		points[1][0]=0;
		points[1][1]=(int)height;
		points[1][2]=(int)depth;
		points[2][0]=(int)width;
		points[2][1]=(int)height*2;
		points[2][2]=(int)depth;
		points[3][0]=(int)width;
		points[3][1]=0;
		points[3][2]=(int)depth;
		points[4][0]=(int)width;
		points[4][1]=(int)height;
		points[4][2]=(int)depth*2;
		points[5][0]=(int)width;
		points[5][1]=(int)height;
		points[5][2]=0;
		points[6][0]=0;
		points[6][1]=0;
		points[6][2]=0;
		points[7][0]=(int)width*2;
		points[7][1]=0;
		points[7][2]=0;
		points[8][0]=(int)width*2;
		points[8][1]=0;
		points[8][2]=(int)depth*2;
		points[9][0]=0;
		points[9][1]=0;
		points[9][2]=(int)depth*2;
		points[10][0]=0;
		points[10][1]=(int)height*2;
		points[10][2]=0;
		points[11][0]=(int)width*2;
		points[11][1]=(int)height*2;
		points[11][2]=0;
		points[12][0]=(int)width*2;
		points[12][1]=(int)height*2;
		points[12][2]=(int)depth*2;
		points[13][0]=0;
		points[13][1]=(int)height*2;
		points[13][2]=(int)depth*2;
	}

	/**
	 * Scans from the largest-depth end and returns whichever of x or y comes first there, i.e. the
	 * face with the larger transformed center depth; returns -1 if neither is in order.
	 */
	public int max(int x, int y) {
		for (int i = 5; i >= 0; i--) {
			if (order[i] == x)
				return x;
			if (order[i] == y)
				return y;
		}
		return -1;
	}

	public int[] getOrder() {
		return order;
	}

	public synchronized void transform(ChartMatrix cm) {
		boolean changed;

		cm.transform2(points, tvert, points.length);

		do {
			changed = false;
			// Swaps adjacent pairs until a full pass makes no swap, leaving order ascending by
			// tvert z, so order[5] is the deepest face center.
			for (int a = 0; a < 5; a++)
				if (tvert[order[a]][2] > tvert[order[a + 1]][2]) {
					int tmp = order[a + 1];
					order[a + 1] = order[a];
					order[a] = tmp;
					changed = true;
				}
		} while (changed != false);
	}

	/**
	 * vertex must hold the eight corners from index start in the layout of points 6–13; bits 0–5
	 * of the result mark faces passing the winding test.
	 */
	public int shownFace(float[][] vertex, int start) {

		int ans = 0;
		float res = 0;

		for (int i = 0; i < 6; i++) {
			getFace(vertex, start, i, faceVerts);
			
			float x1 = faceVerts[0][0];
			float x2 = faceVerts[0][1];
			float x3 = faceVerts[0][2];
			float y1 = faceVerts[1][0];
			float y2 = faceVerts[1][1];
			float y3 = faceVerts[1][2];

			// twice the signed area of the face's first three projected corners
			res = x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2);
			// Which sign counts as shown depends on getPrimType; a zero area (edge-on face) counts
			// only in the non-1 case.
			if (ChartTypeInfo.getPrimType(primType) == 1) {
				if (res > 0)
					ans |= 1 << i;
			} else {
				if (res <= 0)
					ans |= 1 << i;
			}
		}
		// Only the first shown face met from the deepest end is marked; with no face bit set,
		// nothing is added.
		for (int b = order.length - 1; b >= 0; b--) {
			if (((ans >> order[b]) & 1) == 1) {
				ans |= brightness << order[b];
				break;
			}
		}
		return ans;
	}

	/**
	 * Returns a quarter of the largest depth among vertices projected outside the rectangle;
	 * starting from 0, it gives 0 when all lie inside or all outside depths are negative. Outside
	 * depths 40 and 100 give 25.
	 */
	public float adjustDistance(float xmax, float xmin, float ymax, float ymin) {
		float tmp = 0;
		for (int i = 0; i < tvert.length; i++) {
			float x = tvert[i][0];
			float y = tvert[i][1];
			if (x > xmax || x < xmin || y > ymax || y < ymin) {
				tmp = Math.max(tvert[i][2], tmp);
			}
		}
		return tmp / 4;
	}

	public int shownFace() {
		// Index 6 is the first corner in tvert.
		return shownFace(tvert, 6);
	}

	// faceVerts[0] receives the x coordinates, faceVerts[1] the y coordinates of the face's four corners
	private void getFace(float points[][], int start, int face, float[][] faceVerts){
		int x=0;
		// With start 6, face i takes corners 0 → 7,8,12,11 (x=2w); 1 → 6,10,13,9 (x=0); 2 → 10–13
		// (y=2h); 3 → 9,8,7,6 (y=0); 4 → 8,9,13,12 (z=2d); 5 → 6,7,11,10 (z=0), so face i is the
		// face centered on point i.
		switch(face){
			case 0: 
				x=start+1;
				faceVerts[0][0]=points[x][0];
				faceVerts[1][0]=points[x++][1];
				faceVerts[0][1]=points[x][0];
				faceVerts[1][1]=points[x][1];
				x=x+4;
				faceVerts[0][2]=points[x][0];
				faceVerts[1][2]=points[x--][1];
				faceVerts[0][3]=points[x][0];
				faceVerts[1][3]=points[x][1];
				break;
			case 1:
				x=start;
				faceVerts[0][0]=points[x][0];
				faceVerts[1][0]=points[x][1];
				x=x+4;
				faceVerts[0][1]=points[x][0];
				faceVerts[1][1]=points[x][1];
				x=x+3;
				faceVerts[0][2]=points[x][0];
				faceVerts[1][2]=points[x][1];
				x=x-4;
				faceVerts[0][3]=points[x][0];
				faceVerts[1][3]=points[x][1];
				break;
			case 2: 
				x=start+4;
				for(int i=0;i<4;i++){
					faceVerts[0][i]=points[x][0];
					faceVerts[1][i]=points[x][1];
					x++;
				}
				break;
			case 3:
				x=start+3;
				for(int i=0;i<4;i++){
					faceVerts[0][i]=points[x][0];
					faceVerts[1][i]=points[x][1];
					x--;
				}
				break;
			case 4:
				x=start+2;
				faceVerts[0][0]=points[x][0];
				faceVerts[1][0]=points[x++][1];
				faceVerts[0][1]=points[x][0];
				faceVerts[1][1]=points[x][1];
				x=x+4;
				faceVerts[0][2]=points[x][0];
				faceVerts[1][2]=points[x][1];
				x--;
				faceVerts[0][3]=points[x][0];
				faceVerts[1][3]=points[x][1];
				break;
			case 5: 
				x=start;
				faceVerts[0][0]=points[x][0];
				faceVerts[1][0]=points[x++][1];
				faceVerts[0][1]=points[x][0];
				faceVerts[1][1]=points[x][1];
				x=x+4;
				faceVerts[0][2]=points[x][0];
				faceVerts[1][2]=points[x--][1];
				faceVerts[0][3]=points[x][0];
				faceVerts[1][3]=points[x][1];
				break;
			default:
				break;
		}	
	}
}
