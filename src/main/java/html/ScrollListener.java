package html;

/**
 * Told when the page of an HTMLBrowser has been scrolled.
 */
public interface ScrollListener {
	/**
	 * Carries no arguments, so a listener reads any new position from the browser itself.
	 */
	void scrolled();
}
