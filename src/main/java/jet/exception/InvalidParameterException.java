package jet.exception;

/**
 * Thrown when a parameter value does not match its type or format.
 */
public class InvalidParameterException extends Exception {

	public InvalidParameterException(String message) {
		// The message is the only detail carried, and no cause is chained.
		super(message);
	}
}
