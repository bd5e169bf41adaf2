package chart.template;

import chart.graphics.ChartBackground;

/**
 * Base of the settings of the chart's components; each has a background, a plain grey one until
 * another is set.
 */
public abstract class ChartComponentProperties {
	/**
	 * Each instance starts with its own background; setBackground keeps the object it is given.
	 */
	protected ChartBackground background = new ChartBackground();

	public ChartBackground getBackground() {
		return background;
	}

	public void setBackground(ChartBackground background) {
		this.background = background;
	}
}
