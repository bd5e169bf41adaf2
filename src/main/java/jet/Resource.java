package jet;

/**
 * Facts about the Java runtime the product runs on.
 */
public class Resource
{
	/**
	 * True on a Java 1.1 runtime.
	 */
	public static boolean isJDK11() {
		// A prefix test: "1.1.8" gives true, "1.2.2" false.
		return System.getProperty("java.version").startsWith("1.1");
	}
}
