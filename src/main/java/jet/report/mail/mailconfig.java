package jet.report.mail;

/**
 * Mail settings of the report server's mail tasks.
 */
public class mailconfig {
	/**
	 * The format of a mail when none is chosen: the result as an HTML mail body
	 * (APIConst.MAIL_FMT_HTML).
	 */
	public static final int DefaultFormat = 0;
}
