package guitools;

/**
 * An editor whose input is checked by a ValidationRule.
 */
public interface IEditor {
	/** What ValidationRule.check returns for input it accepts. */
	int VALIDATION_OK = 1;
}
