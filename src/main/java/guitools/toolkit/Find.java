package guitools.toolkit;

/**
 * A text view that FindDlg searches.
 */
public interface Find {
	/**
	 * Finds the next occurrence of str.
	 * @param whole whole words only
	 * @param caps match case
	 * @param up search backward
	 * @return false when nothing more is found
	 */
	boolean findNext(String str, boolean whole, boolean caps, boolean up);

	/**
	 * Called when the find dialog closes.
	 */
	void endFind();
}
