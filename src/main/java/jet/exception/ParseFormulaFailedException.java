package jet.exception;

import java.util.Vector;

/**
 * This exception collects the exceptions of formulas that failed to parse.
 */
public class ParseFormulaFailedException extends Exception {
	Vector failures = null;
	
	/**
	 * Concatenates each failure's message with no separator, so each element must be an Exception.
	 * A null vector makes this throw.
	 */
	public String toString() {
		String str = "";
		
		for(int i = 0, size = failures.size(); i < size; i++) {
			str = str.concat(((Exception)(failures.elementAt(i))).getMessage());
		}
		return str;
	}			
			
	/**
	 * The given vector is stored, not copied.
	 */
	public ParseFormulaFailedException(Vector exps) {
		failures = exps;		
	}
	
	/**
	 * Return the exceptions of the failed formulas.
	 * @return Vector. Using <code>elementAt(i)</code> to get an exception.
	 */	
	public Vector getFailedFormulas() {
		return failures;
	}

}
