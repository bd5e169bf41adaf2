package jet.exception;

import java.sql.SQLException;

/**
 * Thrown when a record model is asked for a record past its last one.
 */
public class EndOfRecordsException extends SQLException {

	public EndOfRecordsException() {
		// Fixed message, with no SQL state and a vendor code of 0.
		super("End of records");
	}
}
