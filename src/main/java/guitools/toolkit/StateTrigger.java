package guitools.toolkit;

/**
 * A trigger holding an on/off state, such as a check box menu item.
 */
public interface StateTrigger extends ActionTrigger {
	/**
	 * true means on, false off.
	 */
	boolean getState();

	void setState(boolean state);
}
