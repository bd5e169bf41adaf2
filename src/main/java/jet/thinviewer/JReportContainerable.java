package jet.thinviewer;

import jet.datastream.DSContainer;

/**
 * A render that holds other renders: it creates one for each object of its container result.
 */
public interface JReportContainerable {
	/**
	 * Called with the container result; each of its objects gets one child render.
	 */
	void createChildren(DSContainer container);
}
