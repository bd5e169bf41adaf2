package guitools.toolkit;

/**
 * A control registered by name in a StdWindow, which calls a method of its target when used.
 */
public interface Trigger {
	/**
	 * Text shown in the "prompt" cell of the status bar.
	 */
	String getPrompt();

	/**
	 * Text of the tip window.
	 */
	String getMicroHelp();
}
