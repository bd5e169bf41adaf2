package guitools.toolkit;

/**
 * Told by a TPaintBoard before and after it draws its components into its image.
 */
public interface RepaintImageListener {
	/**
	 * Comes before each drawing of the board's image, paired with afterDrawImage after it.
	 */
	void beforeDrawImage();

	void afterDrawImage();
}
