package chart;

import java.awt.Component;

/**
 * A component of a viewer or designer that shows a chart component; the chart component tells it
 * when the user moved or resized it, or changed its settings.
 */
public interface ChartComponentWrapper {
	/** lays the shown chart component out again */
	public void locate();

	/**
	 * Called after the user moved or resized the shown chart component.
	 */
	public void boundsChanged();

	/**
	 * Called when the user changed the settings of the shown component; a wrapper without
	 * settings of its own ignores it.
	 *
	 * @param type which kind of settings changed
	 * @param c the component the change came from
	 */
	public default void updateProperties(int type, Component c) {
	}
}
