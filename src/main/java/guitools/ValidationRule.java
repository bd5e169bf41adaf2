package guitools;

/**
 * Decides whether the text of a ValidationEditor is accepted. A rule gives its answer by
 * overriding one of the two methods; each is worked out from the other.
 */
public interface ValidationRule {
	/**
	 * @return IEditor.VALIDATION_OK when text is accepted, anything else to reject it
	 */
	default int check(String text) {
		// A rule must override at least one method; overriding neither recurses until
		// StackOverflowError.
		return isValid(text) ? IEditor.VALIDATION_OK : 0;
	}

	default boolean isValid(String text) {
		return check(text) == IEditor.VALIDATION_OK;
	}
}
