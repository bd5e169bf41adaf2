package jet.client.api;

/**
 * Thrown when the user cancels the login dialog that a server or proxy challenge opened.
 */
public class LoginCanceledException extends RuntimeException {
	/**
	 * Unchecked, so it passes through callers that declare only IOException.
	 */
	public LoginCanceledException(String msg) {
		super(msg);
	}
}
