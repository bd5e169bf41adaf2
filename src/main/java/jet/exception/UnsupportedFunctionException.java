package jet.exception;

/**
 * Thrown by a function that the object does not support.
 */
public class UnsupportedFunctionException extends CloneNotSupportedException {

	/**
	 * This extends CloneNotSupportedException, so catch blocks for that type also catch this one.
	 */
	public UnsupportedFunctionException() {
		super("Unsupported function");
	}
}
