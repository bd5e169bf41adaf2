package jet.swingviewer.print;

/**
 * Thrown when a printer, tray or other printing attribute that was asked for by name is not
 * offered by the printers of this machine.
 */
public class NoSuchPrintAttributeException extends Exception {
	public NoSuchPrintAttributeException(String message) {
		// The message names the kind and the value asked for, e.g. "printer " followed by the
		// name.
		super(message);
	}
}
