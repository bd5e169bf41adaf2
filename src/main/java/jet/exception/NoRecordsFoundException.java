package jet.exception;

import java.sql.SQLException;

/**
 * Thrown when a record model's data holds no record at all.
 */
public class NoRecordsFoundException extends SQLException {

	public NoRecordsFoundException() {
		// Fixed message, with no SQL state and a vendor code of 0.
		super("No records found");
	}
}
