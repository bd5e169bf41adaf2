package jet.formula;

/**
 * Thrown by the scanner when the formula text holds a token it cannot read, such as an unclosed
 * string.
 */
public class FormulaLexemErrorException extends Exception
{
	public FormulaLexemErrorException(String message)
	{
		// Carries only the message and no position.
		super(message);
	}
}
