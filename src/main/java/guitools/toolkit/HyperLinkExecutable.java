package guitools.toolkit;

import java.awt.Component;

/**
 * Opens the content of a hyperlink.
 */
public interface HyperLinkExecutable {
	/**
	 * @return null when done, or an error message
	 */
	String execute(Component parent, String target, String content);
}
