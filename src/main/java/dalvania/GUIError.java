package dalvania;

/**
 * Thrown when a screen layout cannot be read or one of its components cannot be made.
 */
public class GUIError extends Error
{
	public GUIError(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Reports that the component class cName could not be made from the layout stream.
	 */
	static void throwCannotCreate(Throwable ex, String cName) {
		// Always throws; the unchecked Error passes methods that declare only IOException.
		throw new GUIError("Cannot create component " + cName, ex);
	}
}
