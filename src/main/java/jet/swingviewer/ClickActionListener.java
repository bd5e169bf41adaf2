/*
 * Callback given the record behind a clicked report field.
 */
package jet.swingviewer;

import jet.connect.Record;

public interface ClickActionListener {
	void clickOnField(Record rec);
}
