package jet.client.api;

/**
 * Thrown when the server has not finished a result within the time the caller allowed.
 */
public class TimeoutException extends Exception {
	/**
	 * Checked, unlike LoginCanceledException, so callers must handle the timeout.
	 */
	public TimeoutException(String msg) {
		super(msg);
	}
}
