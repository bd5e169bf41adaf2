package guitools.toolkit;

/**
 * A choice trigger that can hold several selected items.
 */
public interface ListTrigger extends ChoiceTrigger {
	boolean isIndexSelected(int index);

	/**
	 * Gives every selected index; getSelectedIndex gives only a single one.
	 */
	int[] getSelectedIndexes();

	void deselect(int index);

	void deselect(String item);
}
