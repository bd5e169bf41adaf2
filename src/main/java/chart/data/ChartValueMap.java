package chart.data;

/**
 * Maps a raw cell value of the chart's data table to the number that is drawn.
 */
public interface ChartValueMap {
	/**
	 * Takes one cell of the data table and gives the number drawn for it.
	 */
	public Number getValue(Object value);
}
