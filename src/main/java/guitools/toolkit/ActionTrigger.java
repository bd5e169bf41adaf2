package guitools.toolkit;

/**
 * A trigger that fires actions, such as a toolbar button.
 */
public interface ActionTrigger extends Trigger {
	/**
	 * Whether the trigger fires its actions at present.
	 */
	boolean isEnabled();

	void setEnabled(boolean enabled);
}
