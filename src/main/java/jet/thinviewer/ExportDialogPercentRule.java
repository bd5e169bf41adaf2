/*
 * Accepts text only when it parses as an integer from 0 to 100 inclusive, so "50" passes and "101"
 * or "abc" fail.
 */
package jet.thinviewer;

class ExportDialogPercentRule implements guitools.ValidationRule {
	ExportDialog dialog;

	public boolean isValid(String text) {
		boolean rtn = false;

		try {
			int percent = Integer.parseInt(text);

			rtn = (percent >= 0 && percent <= 100);
		} catch (Exception e) {
			// not a number, stays invalid
		}

		return rtn;
	}

	ExportDialogPercentRule(ExportDialog dialog) {
		this.dialog = dialog;
	}
}
