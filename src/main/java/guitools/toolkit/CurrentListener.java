package guitools.toolkit;

/**
 * Told when an action trigger becomes, or stops being, the current one.
 */
public interface CurrentListener {
	/**
	 * current is true when trigger has become the current one, false when it has stopped being it.
	 */
	void currentState(boolean current, ActionTrigger trigger);
}
