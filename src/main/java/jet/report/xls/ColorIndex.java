package jet.report.xls;

/**
 * The palette index a colour is written as; colours merged into one palette slot share one
 * instance, so renumbering it moves them all.
 */
public class ColorIndex
{
	/**
	 * Assigning index renumbers every colour that shares this instance.
	 */
	int index;

	public ColorIndex(int index)
	{
		this.index = index;
	}
}
