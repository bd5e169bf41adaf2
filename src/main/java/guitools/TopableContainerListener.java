package guitools;

/**
 * Told when a TopableContainer closes or its stay-on-top state changes.
 */
public interface TopableContainerListener {
	/**
	 * Called once per close, before or after the window is gone.
	 */
	void closing(TopableContainer source);

	void alwaysOnTopChanged(TopableContainer source, boolean alwaysOnTop);
}
