package jet.swingviewer;

/**
 * A window that can be switched between a normal frame and a dialog kept above its owner.
 */
public interface AlwaysOnTop {
	boolean isAlwaysOnTop();

	/**
	 * Switches the mode that isAlwaysOnTop reports.
	 */
	void setAlwaysOnTopSign(boolean b);
}
