package guitools.toolkit;

/**
 * Called back by an Hourmeter when its interval has passed.
 */
public interface AlarmClock {
	/**
	 * The only callback; it comes each time the Hourmeter's interval has passed.
	 */
	void clock();
}
