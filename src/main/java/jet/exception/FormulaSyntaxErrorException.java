package jet.exception;

/**
 * This exception is thrown when error occurs when parse a field's formula.
 */
public class FormulaSyntaxErrorException extends Exception {
	private String formulaName;
	private String error;


	/**
	 * The message is kept both as the exception's own message and as the error string.
	 */
	public FormulaSyntaxErrorException(String name, String errorMsg) {
		super(errorMsg);
		this.error = errorMsg;
		this.formulaName = name;
	}

	/**
	 * Get error string.
	 * @return error string.
	 */
	public String getErrorStr() {
		return error;
	}

	/**
	 * Return the formula name.
	 * @return formula name.
	 */
	public String getName() {
		return formulaName;
	}

}
