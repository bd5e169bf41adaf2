package chart.template;

/**
 * Marks the settings of a chart label among the children of a paper's settings.
 */
public interface ChartLabelTemplate extends ChartComponentTemplate {
}
