package jet;

/**
 * The product's version and the runtime abilities it depends on.
 */
public class ReportEnv
{
	/** Not known for this build. */
	public static final String releaseDate = "unknown";

	/**
	 * Returns the product name with its version and build number, e.g. "JReport 7.3.0 Build 732".
	 */
	public static String getVersion() {
		// Only the version and build number are fixed here; the product name comes from
		// logoResource.
		return logoResource.ProductName + " 7.3.0 Build 732";
	}

	/**
	 * True when the runtime has the Java 1.2 printing API (java.awt.print).
	 */
	public static boolean isJDK12Compatible() {
		try {
			// The class is only looked up by name, so a runtime without it gives false rather than
			// a linkage error.
			Class.forName("java.awt.print.PrinterJob");
			return true;
		}
		catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * The licence a user ID and password stand for, product bits from bit 52 on. The vendor's
	 * licence format is not known, so no licence is built: 0 for every ID and password.
	 */
	public static long buildLicense(String userId, String password) {
		return 0L;
	}
}
