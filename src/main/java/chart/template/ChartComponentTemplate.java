package chart.template;

import java.util.List;

/**
 * The settings of a chart component and of the components it holds.
 */
public interface ChartComponentTemplate {
	public List getChildren();

	public void addChild(ChartComponentProperties child);

	/**
	 * Inserts the child at index instead of after the last child.
	 */
	public void addChild(int index, ChartComponentProperties child);
}
