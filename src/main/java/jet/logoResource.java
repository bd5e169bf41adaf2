package jet;

/**
 * The product's name as shown to users.
 */
public class logoResource
{
	/**
	 * A compile-time constant, so classes using it keep a copy; changing it means recompiling
	 * them.
	 */
	public static final String ProductName = "JReport";
}
