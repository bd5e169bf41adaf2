package guitools.toolkit;

import java.awt.ItemSelectable;

/**
 * A trigger that selects one of its items.
 */
public interface ChoiceTrigger extends Trigger, ItemSelectable {
	void add(Object item);

	void insert(Object item, int index);

	void remove(Object item);

	void remove(int index);

	void removeAll();

	int getItemCount();

	int getSelectedIndex();

	/**
	 * Selects by position; select(String) selects by the item's text instead.
	 */
	void select(int index);

	void select(String item);
}
