package guitools.toolkit;

/**
 * A long job run on request.
 */
public interface DoingObject {
	/**
	 * Declared to throw any Exception, so whoever runs the job must catch it or pass it on.
	 */
	void doing() throws Exception;
}
