/*
 * Builds the 56-entry color palette record and maps each RGB color the report uses to a palette
 * index. The constructor loads a default palette and a map from each RGB value to a shared
 * ColorIndex, and addColor either marks the default slot a color already has or gives a new color
 * an interim index. merge then fits all needed colors into the 56 slots. It either fills unmarked
 * default slots, or quantizes the colors in a hue/brightness/saturation grid through ever coarser
 * passes and renumbers the shared ColorIndex objects. output writes the resulting slots. Colors
 * that are merged share one ColorIndex object, so renumbering it in assignIndexes retargets every
 * color mapped to it.
 */
package jet.report.xls;

import java.awt.Color;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import util.RandomAccessStream;

public class Palette extends Biff implements ColorConstants {
	/**
	 * Number of slots written by output, and the most distinct colors merge may leave.
	 */
	public final static int DFCOLORCOUNT=56;
	/**
	 * Bins per axis of the quantizing grid: index divides each 0..240 component by 5, giving 48
	 * bins.
	 */
	public final static int MINCELLSIZE=48;
	/**
	 * RGB value of each slot; slot i is referred to by color index i+8.
	 */
	int[] paletteColors;
	/**
	 * Set by addColor for each default slot whose color is used, so merge keeps that slot's color.
	 */
	boolean[] mark;
	/**
	 * RGB Integer to ColorIndex; after merging, several keys share one ColorIndex object.
	 */
	Hashtable colors;
	/**
	 * During merge, the number of distinct palette entries still needed; each merge step lowers it
	 * by one per absorbed color.
	 */
	int count;
	/**
	 * Per grid cell, the position in bhs/oldColors of the color that stands for the cell; only
	 * meaningful where binIndexes is non-null.
	 */
	int[][][] binColors;
	/**
	 * ColorIndex of the cell's color, or null for an empty cell.
	 */
	ColorIndex[][][] binIndexes;

	public Palette() {
		paletteColors = new int[]{	0x00000000,		// black
									0x00ffffff,		// white
									0x00ff0000,		// red
									0x0000ff00,		// lime
									0x000000ff,		// blue
									0x00ffff00,		// yellow
									0x00ff00ff,		// magenta
									0x0000ffff,		// aqua
									0x00800000,		// maroon
									0x00008000,		// green
									0x00000080,		// navy
									0x00808000,		// olive
									0x00800080,		// purple
									0x00008080,		// teal
									0x00C0C0C0,		// silver
									0x00808080,		// grey
									0x009999ff,
									0x00993366,
									0x00ffffcc,
									0x00ccffff,
									0x00660066,
									0x00ff8080,
									0x000066cc,
									0x00ccccff,
									0x00000080,		// navy
									0x00ff00ff,		// magenta
									0x00ffff00,		// yellow
									0x0000ffff,		// aqua
									0x00800080,		// purple
									0x00800000,		// maroon
									0x00008080,		// teal
									0x000000ff,		// blue
									0x0000ccff,
									0x00ccffff,
									0x00ccffcc,
									0x00ffff99,
									0x0099ccff,
									0x00ff99cc,
									0x00cc99ff,
									0x00ffcc99,
									0x003366ff,
									0x0033cccc,
									0x0099cc00,
									0x00ffcc00,
									0x00ff9900,
									0x00ff6600,
									0x00666699,
									0x00969696,
									0x00003366,
									0x00339966,
									0x00003300,
									0x00333300,
									0x00993300,
									0x00993366,
									0x00333399,
									0x00333333 };
		// One flag per default slot, all false until addColor marks a slot.
		mark = new boolean[paletteColors.length];
		colors = new Hashtable();
		// 226 bytes: the 2-byte count plus 56 four-byte entries that output writes.
		length = 226;
		// Iterates from the last slot down, so for a color listed twice, such as navy at slots 10
		// and 24, the lower slot is put last and wins (index 18).
		for(int i=paletteColors.length;--i>=0;)
			colors.put(new Integer(paletteColors[i]), new ColorIndex(i+8));
		}

	public int getRed(int rgb) {
		return rgb>>16 & 0xff;
		}

	/**
	 * Packs three 0..255 values as hue in bits 16-23, brightness in bits 8-15 and saturation in
	 * bits 0-7, the layout hueOf, brightnessOf and saturationOf read back.
	 */
	public int getColor(int h, int b, int s) {
		return (h&255)<<16 | (b&255)<<8 | s&255 ;
		}

	/**
	 * Throws NullPointerException if rgb was never added, because the map lookup yields null.
	 */
	int getColorIndex(int rgb) {
		return ((ColorIndex)colors.get(new Integer(rgb))).index;
		}

	/**
	 * Converts a packed HBS value into grid coordinates hue, brightness, saturation in rc. Each
	 * 0..240 component is divided by 5, but 240 maps to 47 so the coordinate stays below
	 * MINCELLSIZE. For example, hue 123 gives 24.
	 */
	void index(int hbs, int[] rc) {
		int h = hueOf(hbs);
		int s = saturationOf(hbs);
		int b = brightnessOf(hbs);
		rc[0] = h==240?47:hueOf(hbs)/5;
		rc[1] = b==240?47:brightnessOf(hbs)/5;
		rc[2] = s==240?47:saturationOf(hbs)/5;
		}

	/**
	 * Collapses hue cells h, h+1 and h+2 at (b,s) into cell newH of the coarser grid. The first
	 * occupied cell survives, and the others' RGB keys are remapped to its ColorIndex. Each
	 * absorbed color lowers count. The old grid is also updated in place, so it stays usable by
	 * assignIndexes if this pass finishes early.
	 */
	boolean mergeTriple(int[] bhs, int[][][] mergeColors, ColorIndex[][][] mergeIndexes, Integer[] oldColors, int h, int newH, int b, int s, int m) {
		int c1 = binColors[h][b][s];
		int c2 = binColors[h+1][b][s];
		int c3 = binColors[h+2][b][s];
		ColorIndex cx1 = binIndexes[h][b][s];
		ColorIndex cx2 = binIndexes[h+1][b][s];
		ColorIndex cx3 = binIndexes[h+2][b][s];
		if(cx1!=null&&cx2!=null&&cx3!=null) {
			mergeColors[newH][b][s] = c1;
			mergeIndexes[newH][b][s] = cx1;
			binColors[h][b][s] = c1;
			binIndexes[h][b][s] = cx1;
			binIndexes[h+1][b][s] = null;
			binIndexes[h+2][b][s] = null;
			// Brightness becomes 60b+30 and saturation 120s+60, the middles of the 4 brightness
			// and 2 saturation bins. Hue becomes 5h+7 for m=1, so h=10 gives 57.
			bhs[c1] = getColor((h*2+3)*5*m/2, (b*2+1)*60/2, (s*2+1)*120/2);
			colors.put(oldColors[c2], cx1);
			colors.put(oldColors[c3], cx1);
			count -= 2;
			}
		else if(cx1==null&&cx2!=null&&cx3!=null) {
			mergeColors[newH][b][s] = c2;
			mergeIndexes[newH][b][s] = cx2;
			binColors[h+1][b][s] = c2;
			binIndexes[h+1][b][s] = cx2;
			binIndexes[h+2][b][s] = null;
			bhs[c1] = getColor((h+2)*5*m, (b*2+1)*60/2, (s*2+1)*120/2);
			colors.put(oldColors[c3], cx2);
			count--;
			}
		else if(cx1!=null&&cx2!=null&&cx3==null) {
			mergeColors[newH][b][s] = c1;
			mergeIndexes[newH][b][s] = cx1;
			binColors[h][b][s] = c1;
			binIndexes[h][b][s] = cx1;
			binIndexes[h+1][b][s] = null;
			bhs[c1] = getColor((h+1)*5*m/2, (b*2+1)*60/2, (s*2+1)*120/2);
			colors.put(oldColors[c2], cx1);
			count--;
			}
		else if(cx1!=null&&cx2==null&&cx3!=null) {
			mergeColors[newH][b][s] = c1;
			mergeIndexes[newH][b][s] = cx1;
			binColors[h][b][s] = c1;
			binIndexes[h][b][s] = cx1;
			binIndexes[h+2][b][s] = null;
			bhs[c1] = getColor((newH*2+3)*5*m/2, (b*2+1)*60/2, (s*2+1)*120/2);
			colors.put(oldColors[c3], cx1);
			count--;
			}
		else if(cx1!=null&&cx2==null&&cx3==null) {
			mergeColors[newH][b][s] = c1;
			mergeIndexes[newH][b][s] = cx1;
			}
		else if(cx1==null&&cx2!=null&&cx3==null) {
			mergeColors[newH][b][s] = c2;
			mergeIndexes[newH][b][s] = cx2;
			}
		else if(cx1==null&&cx2==null&&cx3!=null) {
			mergeColors[newH][b][s] = c3;
			mergeIndexes[newH][b][s] = cx3;
			}
		return count<=DFCOLORCOUNT;
		}

	/**
	 * Uses java.awt.Color.RGBtoHSB and scales each float to 0..240 with rounding. Brightness is
	 * packed in the middle byte, not the last.
	 */
	public int RGBtoHBS(int rgb) {
		float[] rc = new float[3];
		Color.RGBtoHSB(getRed(rgb), getGreen(rgb), getBlue(rgb), rc);
		int h = (int)(rc[0]*240+0.5);
		int b = (int)(rc[2]*240+0.5);
		int s = (int)(rc[1]*240+0.5);
		return ((h&255)<<16) | ((b&255)<<8) | (s&255) ;
		}

	int hueOf(int hbs) {
		return hbs>>16 & 0xff;
		}

	public int getBlue(int rgb) {
		return rgb&255;
		}

	int saturationOf(int hbs) {
		return hbs&255;
		}

	int countUnmarked() {
		int n = 0;
		for(int i=0;i<paletteColors.length;i++)
			n += mark[i]?0:1;
		return n;
		}

	public final int opcode() {
		return PALETTE;
		}

	public int getGreen(int rgb) {
		return rgb>>8&0xff;
		}

	/**
	 * Right after construction the map has 46 keys, so the first new color gets index 64. Since
	 * 64-8 = 56 fails the slot guard, new colors never mark a slot. A known color marks the slot
	 * its current ColorIndex names.
	 */
	void addColor(int rgb) {
		ColorIndex cx = (ColorIndex)colors.get(new Integer(rgb));
		if(cx==null) {
			int n = colors.size();
			colors.put(new Integer(rgb&0xffffff), new ColorIndex(18+n));
			}
		else {
			int i = cx.index-8;
			if(i<paletteColors.length)
				mark[i] = true;
			}
		}

	int brightnessOf(int bhs) {
		return bhs>>8&255;
		}

	/**
	 * Walks every grid cell and gives each occupied cell the next slot n. The slot's RGB is the
	 * cell color's possibly shifted HBS value, and the shared ColorIndex is set to 8+n, which
	 * retargets every color mapped to it. The walk relies on the occupied cells not exceeding the
	 * 56 slots.
	 */
	void assignIndexes(int[] bhs) {
		int n = 0;
		for(int i=binColors.length;--i>=0;)
			for(int j=binColors[i].length;--j>=0;)
				for(int k=binColors[i][j].length;--k>=0;)
					if(binIndexes[i][j][k]!=null) {
						paletteColors[n] = HBStoRGB(bhs[binColors[i][j][k]]);
					 	binIndexes[i][j][k].index = 8+n++;
						}
		// The grids are released here, so merge must allocate fresh ones before any later merge
		// pass.
		binColors = null;
		binIndexes = null;
		}

	/**
	 * Places each color in its finest-grid cell. A color landing in an occupied cell is folded
	 * into that cell's color, which takes the value 5x+2 on each axis. For example, bin 24 gives
	 * 122. Stops as soon as count reaches DFCOLORCOUNT.
	 */
	boolean mergeDirect(int[] bhs, Integer[] oldColors) {
		int[] rc = new int[3];
		for(int i=0;i<bhs.length;i++) {
			index(bhs[i], rc);
			int h = rc[0];
			int b = rc[1];
			int s = rc[2];
			int binColor = binColors[h][b][s];
			ColorIndex binIndex = binIndexes[h][b][s];
			if(binIndex==null) {
				binColors[h][b][s] = i;
				binIndexes[h][b][s] = (ColorIndex)colors.get(oldColors[i]);
				}
			else {
				bhs[binColor] = getColor((h*2+1)*5/2, (b*2+1)*5/2, (s*2+1)*5/2);
				colors.put(oldColors[i], binIndex);
				count--;
				if(count<=DFCOLORCOUNT)
					break;
				}
			}
		return count<=DFCOLORCOUNT;
		}

	/**
	 * Halves the second grid axis by merging cell pairs (s, s+1). With bins=2 and div=8 it reduces
	 * a [48][48][6] grid to [48][24][6]. If the target is not yet met, the coarser grid replaces
	 * the old one for the next pass.
	 */
	boolean mergePairsAlt(int[] bhs, int bins, int div, Integer[] oldColors) {
		int m = MINCELLSIZE/bins;
		int n = MINCELLSIZE/div;
		int[][][] mergeColors = new int[MINCELLSIZE][m][n];
		ColorIndex[][][] mergeIndexes = new ColorIndex[MINCELLSIZE][m][n];
		for(int h=0;h<MINCELLSIZE;h++)
			for(int b=0;b<n;b++)
				for(int s=0;s<m*2;s+=2) {
					ColorIndex cx1 = binIndexes[h][s][b];
					ColorIndex cx2 = binIndexes[h][s+1][b];
					int c1 = binColors[h][s][b];
					int c2 = binColors[h][s+1][b];
					if(cx1!=null&&cx2!=null) {
						mergeColors[h][s/2][b] = c1;
						mergeIndexes[h][s/2][b] = cx1;
						binColors[h][s][b] = c1;
						binIndexes[h][s][b] = cx1;
						binIndexes[h][s+1][b] = null;
						bhs[c1] = getColor((h*2+1)*5/2, (s+1)*5*bins, (b*2+1)*5*div/2);
						colors.put(oldColors[c2], cx1);
						// The break leaves only the innermost loop, so later rows may still merge
						// and drive count further down.
						if(--count<=DFCOLORCOUNT)
							break;
						}
					else if(cx1==null&&cx2!=null) {
						mergeColors[h][s/2][b] = c2;
						mergeIndexes[h][s/2][b] = cx2;
						}
					else {
						mergeColors[h][s/2][b] = c1;
						mergeIndexes[h][s/2][b] = cx1;
						}
					}
		if(count>DFCOLORCOUNT) {
			binColors = mergeColors;
			binIndexes = mergeIndexes;
			}
		return count<=DFCOLORCOUNT;
		}

	/**
	 * Reduces the saturation axis from 3 cells to 2. Cells 0 and 1 merge into 0, and cell 2 is
	 * copied to 1 unchanged.
	 */
	boolean mergeSixBins(int[] bhs, Integer[] oldColors) {
		int[][][] mergeColors = new int[MINCELLSIZE][6][2];
		ColorIndex[][][] mergeIndexes = new ColorIndex[MINCELLSIZE][6][2];
		for(int h=0;h<MINCELLSIZE;h++)
			for(int b=0;b<6;b++) {
				int c1 = binColors[h][b][0];
				int c2 = binColors[h][b][1];
				ColorIndex cx1 = binIndexes[h][b][0];
				ColorIndex cx2 = binIndexes[h][b][1];
				if(cx1!=null&&cx2!=null) {
					mergeColors[h][b][0] = c1;
					mergeIndexes[h][b][0] = cx1;
					binColors[h][b][0] = c1;
					binIndexes[h][b][0] = cx1;
					binIndexes[h][b][1] = null;
					// The surviving color gets saturation 80.
					bhs[c1] = getColor((h*2+1)*5/2, (b*2+1)*40/2, (2)*40);
					colors.put(oldColors[c2], cx1);
					if(--count<=DFCOLORCOUNT)
						break;
					}
				else if(cx1==null&&cx2!=null) {
					mergeColors[h][b][0] = c2;
					mergeIndexes[h][b][0] = cx2;
					}
				else {
					mergeColors[h][b][0] = c1;
					mergeIndexes[h][b][0] = cx1;
					}
				mergeColors[h][b][1] = binColors[h][b][2];
				mergeIndexes[h][b][1] = binIndexes[h][b][2];
				}
		if(count>DFCOLORCOUNT) {
			binColors = mergeColors;
			binIndexes = mergeIndexes;
			}
		return count<=DFCOLORCOUNT;
		}

	/**
	 * Final reduction of the hue axis in up to three stages, 48 to 28 to 14 to 7 cells. The first
	 * stage merges pairs or triples of neighbouring hue bins and copies others unchanged, giving
	 * 1+2+1+4+4+4+4+6+2 = 28 cells. Each later stage pairs neighbours and assigns fixed hue
	 * values.
	 */
	boolean mergeWide(int[] bhs, Integer[] oldColors) {
		int[][][] mergeColors = new int[14*2][4][2];
		ColorIndex[][][] mergeIndexes = new ColorIndex[14*2][4][2];
		for(int b=0;b<4;b++)
			for(int s=0;s<2;s++) {
				// collapse the hue bins in groups of varying width
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 0, 0, b, s, 5)) break;
				for(int i=2;i<4;i++) {
					mergeColors[i-1][b][s] = binColors[i][b][s];
					mergeIndexes[i-1][b][s] = binIndexes[i][b][s];
					}
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 4, 3, b, s, 25)) break;
				for(int i=6;i<10;i++) {
					mergeColors[i-2][b][s] = binColors[i][b][s];
					mergeIndexes[i-2][b][s] = binIndexes[i][b][s];
					}
				for(int i=0;i<4;i++) {
					if(mergeTriple(bhs, mergeColors, mergeIndexes, oldColors, 10+3*i, 8+i, b, s, 1))
						break;
					}
				for(int i=22;i<26;i++) {
					mergeColors[i-10][b][s] = binColors[i][b][s];
					mergeIndexes[i-10][b][s] = binIndexes[i][b][s];
					}
				for(int i=0;i<4;i++) {
					if(mergeTriple(bhs, mergeColors, mergeIndexes, oldColors, 26+3*i, 16+i, b, s, 1))
						break;
					}
				for(int i=38;i<44;i++) {
					mergeColors[i-18][b][s] = binColors[i][b][s];
					mergeIndexes[i-18][b][s] = binIndexes[i][b][s];
					}
				for(int i=0;i<2;i++) {
					if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 44+2*i, 26+i, b, s, (45+2*i)*5))
						break;
					}
				}
		// A stage's output grid becomes the working grid only when the target is still unmet,
		// leaving the in-place updated older grid for assignIndexes otherwise.
		if(count>DFCOLORCOUNT) {
			binColors = mergeColors;
			binIndexes = mergeIndexes;
			mergeColors = new int[14][4][2];
			mergeIndexes = new ColorIndex[14][4][2];
		for(int b=0;b<4;b++)
			for(int s=0;s<2;s++) {
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 0, 0, b, s, 10))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 2, 1, b, s, 20))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 4, 2, b, s, 35))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 6, 3, b, s, 45))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 8, 4, b, s, 65))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 10, 5, b, s, 95))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 12, 6, b, s, 115))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 14, 7, b, s, 125))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 16, 8, b, s, 145))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 18, 9, b, s, 175))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 20, 10, b, s, 195))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 22, 11, b, s, 205))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 24, 12, b, s, 215))
					break;
				if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 26, 13, b, s, 210))
					break;
				}
			}
		if(count>DFCOLORCOUNT) {
			binColors = mergeColors;
			binIndexes = mergeIndexes;
			mergeColors = new int[7][4][2];
			mergeIndexes = new ColorIndex[7][4][2];
			for(int b=0;b<4;b++)
				for(int s=0;s<2;s++) {
					if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 0, 0, b, s, 15))
						break;
					if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 2, 1, b, s, 40))
						break;
					if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 4, 2, b, s, 80))
						break;
					if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 6, 3, b, s, 120))
						break;
					if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 8, 4, b, s, 160))
						break;
					if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 10, 5, b, s, 200))
						break;
					if(mergePair(bhs, mergeColors, mergeIndexes, oldColors, 12, 6, b, s, 220))
						break;
					}
			binColors = mergeColors;
			binIndexes = mergeIndexes;
			}
		return count<=DFCOLORCOUNT;
		}

	/**
	 * Merges hue cells i and i+1 at (n,m) into cell newI, setting the survivor's hue to the given
	 * value. Brightness becomes 60n+30 and saturation 120m+60, so n=1 and m=1 give 90 and 180.
	 */
	boolean mergePair(int[] bhs, int[][][] mergeColors, ColorIndex[][][] mergeIndexes, Integer[] oldColors, int i, int newI, int n, int m, int hue) {
		int c1 = binColors[i][n][m];
		int c2 = binColors[i+1][n][m];
		ColorIndex cx1 = binIndexes[i][n][m];
		ColorIndex cx2 = binIndexes[i+1][n][m];
		if(cx1!=null&&cx2!=null) {
			mergeColors[newI][n][m] = c1;
			mergeIndexes[newI][n][m] = cx1;
			binColors[i][n][m] = c1;
			binIndexes[i][n][m] = cx1;
			binIndexes[i+1][n][m] = null;
			bhs[c1] = getColor(hue, (n*2+1)*60/2, (m*2+1)*120/2);
			colors.put(oldColors[c2], cx1);
			count--;
			}
		else if(cx1==null&&cx2!=null) {
			mergeColors[newI][n][m] = c2;
			mergeIndexes[newI][n][m] = cx2;
			}
		else {
			mergeColors[newI][n][m] = c1;
			mergeIndexes[newI][n][m] = cx1;
			}
		return count<=DFCOLORCOUNT;
		}

	/**
	 * Halves the third grid axis (saturation) by merging cell pairs (b, b+1). Called with div 2, 4
	 * and 8, it shrinks that axis 48, 24, 12, 6. With bins=4 and div=16 it goes from 6 to 3.
	 */
	boolean mergePairs(int[] bhs, int bins, int div, Integer[] oldColors) {
		int m = MINCELLSIZE/bins;
		int n = MINCELLSIZE/div;
		int[][][] mergeColors = new int[MINCELLSIZE][m][n];
		ColorIndex[][][] mergeIndexes = new ColorIndex[MINCELLSIZE][m][n];
		for(int h=0;h<MINCELLSIZE;h++)
			for(int s=0;s<m;s++)
				for(int b=0;b<n*2;b+=2) {
					ColorIndex cx1 = binIndexes[h][s][b];
					ColorIndex cx2 = binIndexes[h][s][b+1];
					int c1 = binColors[h][s][b];
					int c2 = binColors[h][s][b+1];
					if(cx1!=null&&cx2!=null) {
						mergeColors[h][s][b/2] = c1;
						mergeIndexes[h][s][b/2] = cx1;
						// The old grid is updated in place too, so it stays consistent for
						// assignIndexes when this pass meets the target and its coarser grid is
						// dropped.
						binColors[h][s][b] = c1;
						binIndexes[h][s][b] = cx1;
						binIndexes[h][s][b+1] = null;
						// With div=2 and b=4 the survivor's saturation is set to 50.
						bhs[c1] = getColor((h*2+1)*5/2, (s*2+1)*5*bins/2, (b+1)*5*div);
						colors.put(oldColors[c2], cx1);
						if(--count<=DFCOLORCOUNT)
							break;
						}
					else if(cx1==null&&cx2!=null) {
						mergeColors[h][s][b/2] = c2;
						mergeIndexes[h][s][b/2] = cx2;
						}
					else {
						mergeColors[h][s][b/2] = c1;
						mergeIndexes[h][s][b/2] = cx1;
						}
					}
		if(count>DFCOLORCOUNT) {
			binColors = mergeColors;
			binIndexes = mergeIndexes;
			}
		return count<=DFCOLORCOUNT;
		}

	/**
	 * Returns false when no color beyond the default palette was added; otherwise fits every
	 * needed color into the 56 slots and returns true.
	 */
	boolean merge() {
		// the default palette holds 46 distinct colors
		if(colors.size()<=DFCOLORCOUNT-10)
			return false;
		// Marked default colors plus added colors: (size-46) added plus (56-unmarked) marked.
		Integer[] oldColors = new Integer[colors.size()+10-countUnmarked()];
		int size = collectColors(oldColors);
		// If too many colors remain, they are quantized in HBS space with progressively coarser
		// passes, and the first pass that reaches the target has its result assigned.
		if(oldColors.length>DFCOLORCOUNT) {
			int[] bhs = new int[oldColors.length];
			for(int i=0;i<oldColors.length;i++) {
				bhs[i] = RGBtoHBS(oldColors[i].intValue());
				}
			count = bhs.length;
			binColors = new int[MINCELLSIZE][MINCELLSIZE][MINCELLSIZE];
			binIndexes = new ColorIndex[MINCELLSIZE][MINCELLSIZE][MINCELLSIZE];
			// try trivial solution
			if(mergeDirect(bhs, oldColors)) {
				assignIndexes(bhs);
				return true;
				}
			for(int i=1;i<4;i++) {
				if(mergePairs(bhs, 1, (int)Math.pow(2,i), oldColors)) {
					assignIndexes(bhs);
					return true;
					}
				}
			for(int i=1;i<3;i++) {
				if(mergePairsAlt(bhs, (int)Math.pow(2,i), 8, oldColors)) {
					assignIndexes(bhs);
					return true;
					}
				}
			if(mergePairs(bhs, 4, 16, oldColors)) {
				assignIndexes(bhs);
				return true;
				}
			if(mergePairsAlt(bhs, 8, 16, oldColors)) {
				assignIndexes(bhs);
				return true;
				}
			if(mergeSixBins(bhs, oldColors)) {
				assignIndexes(bhs);
				return true;
				}
			if(mergeQuads(bhs, oldColors)) {
				assignIndexes(bhs);
				return true;
				}
			if(mergeWide(bhs, oldColors)) {
				assignIndexes(bhs);
				return true;
				}
			return true;
			}
		else {
			// put the extra colors into the unused palette slots
			for(int i=0;i<paletteColors.length;i++) {
				// Marked plus added colors fit in 56, so the added colors, starting at
				// oldColors[size], take the unmarked slots in order.
				if(!mark[i]&&size<oldColors.length) {
					colors.put(oldColors[size], new ColorIndex(i+8));
					paletteColors[i] = oldColors[size++].intValue();
					}
				}
			return true;
			}
		}

	/**
	 * Reduces the brightness axis from 6 cells to 4. Cells 0 and 5 are copied, and pairs (1,2) and
	 * (3,4) are merged. The survivor's saturation becomes the mean of the two colors' saturations.
	 */
	boolean mergeQuads(int[] bhs, Integer[] oldColors) {
		int[][][] mergeColors = new int[MINCELLSIZE][4][2];
		ColorIndex[][][] mergeIndexes = new ColorIndex[MINCELLSIZE][4][2];
		for(int i=0;i<MINCELLSIZE;i++) {
			for(int k=0;k<2;k++) {
				mergeColors[i][0][k] = binColors[i][0][k];
				mergeIndexes[i][0][k] = binIndexes[i][0][k];
				for(int j=0;j<2;j++) {
					int c1 = binColors[i][1+2*j][k];
					int c2 = binColors[i][2+2*j][k];
					ColorIndex cx1 = binIndexes[i][1+2*j][k];
					ColorIndex cx2 = binIndexes[i][2+2*j][k];
					if(cx1!=null&&cx2!=null) {
						mergeColors[i][1+j][k] = c1;
						mergeIndexes[i][1+j][k] = cx1;
						binColors[i][1+j][k] = c1;
						binIndexes[i][1+2*j][k] = cx1;
						binIndexes[i][2+2*j][k] = null;
						bhs[c1] = getColor((i*2+1)*5/2, (j*2+2)*80,((bhs[c1]&255)+(bhs[c2]&255))/2);
						colors.put(oldColors[c2], cx1);
						if(--count<=DFCOLORCOUNT)
							break;
						}
					else if(cx1==null&&cx2!=null) {
						mergeColors[i][1+j][k] = c2;
						mergeIndexes[i][1+j][k] = cx2;
						}
					else {
						mergeColors[i][1+j][k] = c1;
						mergeIndexes[i][1+j][k] = cx1;
						}
					}
				// Cell 5 becomes cell 3 of the new grid.
				mergeColors[i][3][k] = binColors[i][5][k];
				mergeIndexes[i][3][k] = binIndexes[i][5][k];
				}
			}
		if(count>DFCOLORCOUNT) {
			binColors = mergeColors;
			binIndexes = mergeIndexes;
			}
		return count<=DFCOLORCOUNT;
		}

	/**
	 * Maps each 0..240 component back to a 0..1 float before java.awt.Color.HSBtoRGB, masking off
	 * the alpha byte it returns.
	 */
	public int HBStoRGB(int HBS) {
		 float h = (hueOf(HBS)-0.5f)/240f;
		 float s = (saturationOf(HBS)-0.5f)/240f;
		 float b = (brightnessOf(HBS)-0.5f)/240f;
		 int rgb = Color.HSBtoRGB(h, s, b)&0xffffff;
		 return rgb;
		}

	/**
	 * Writes the slot count, then each slot's color with red and blue swapped.
	 */
	public int output(RandomAccessStream out) throws IOException {
		super.output(out);
		writeShort(out, (short)DFCOLORCOUNT);
		for(int i=0;i<DFCOLORCOUNT;i++) {
			writeInt(out, toBgr(paletteColors[i]));
			}
		return length+4;
		}

	/**
	 * Swaps the red and blue bytes, so 0x00ff8000 becomes 0x000080ff.
	 */
	int toBgr(int color) {
		return (color&0xff)<<16|color&0xff00|(color&0xff0000)>>16;
		}

	/**
	 * Fills oldColors with the marked default colors first, then every added color, and returns
	 * how many marked colors came first.
	 */
	int collectColors(Integer[] oldColors) {
		int size=0;
		int n = 0;
		for(int i=0;i<paletteColors.length;i++) {
			if(mark[i])
				oldColors[n++] = new Integer(paletteColors[i]);
			// Every default color is removed so that only added colors remain for the enumeration
			// below.
			colors.remove(new Integer(paletteColors[i]));
			}
		size = n;
		for(Enumeration e=colors.keys();e.hasMoreElements();) {
			oldColors[n++] = (Integer)e.nextElement();
			}
		// Marked colors are put back with fresh ColorIndex objects naming their own slots.
		// Unmarked default colors stay out of the map.
		for(int i=0;i<paletteColors.length;i++)
			if(mark[i]) {
				colors.put(new Integer(paletteColors[i]), new ColorIndex(8+i));
				}
		return size;
		}

}
