package chart.chart3d;

/**
 * A set of points in model space (vertex, x y z) and their projection on the screen (tVertex,
 * x y). addVertex appends at vCount and makes room when needed; a subclass may hand in a new,
 * empty vertex array, and appending then starts again at its first row.
 */
public class ChartBlock {
	protected float[][] vertex = new float[4][3];
	protected float[][] tVertex = new float[4][2];
	protected int vCount;
	/**
	 * The array addVertex last filled. A mismatch shows that a subclass replaced vertex.
	 */
	private float[][] filling = vertex;

	public void addVertex(float x, float y, float z) {
		if (vertex != filling) {
			// A replaced array restarts appending at its first row.
			filling = vertex;
			vCount = 0;
		}
		if (vCount >= vertex.length) {
			// Grows to twice plus 4: 4, 12, 28 ...
			float[][] v = new float[vertex.length * 2 + 4][];
			System.arraycopy(vertex, 0, v, 0, vCount);
			for (int i = vCount; i < v.length; i++)
				v[i] = new float[3];
			vertex = filling = v;
		}
		// tVertex is kept at least as long as vertex, so transform has a screen row for every
		// vertex.
		if (tVertex.length < vertex.length) {
			float[][] t = new float[vertex.length][];
			System.arraycopy(tVertex, 0, t, 0, tVertex.length);
			for (int i = tVertex.length; i < t.length; i++)
				t[i] = new float[2];
			tVertex = t;
		}
		vertex[vCount][0] = x;
		vertex[vCount][1] = y;
		vertex[vCount][2] = z;
		vCount++;
	}

	public void clear() {
		// Keeps the arrays; only the count is reset.
		vCount = 0;
		filling = vertex;
	}

	public void transform(ChartMatrix matrix) {
		matrix.transform(vertex, tVertex, vCount);
	}
}
