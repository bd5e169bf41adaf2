package jet.cs;

/**
 * Thrown when a parameter value string does not fit the report's parameters.
 */
public class ParseParamValuesException extends Exception {
	/**
	 * The message is the only detail carried, and no cause is chained.
	 */
	public ParseParamValuesException(String msg) {
		super(msg);
	}
}
