package jet.thinviewer;

import jet.datastream.DSSection;

/**
 * Follows a click on a chart: a link of the chart, or a drill-down into a series and group.
 */
public interface ChartDrillDownImplementor {
	void drilldownInChart(String link, DSSection section);

	/**
	 * The clicked point is given as a series and a group instead of a link.
	 */
	void drilldownInChart(String serie, String group, DSSection section);
}
