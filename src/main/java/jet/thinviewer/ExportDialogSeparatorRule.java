/*
 * Accepts empty or one-character text other than a double quote. A valid single character is also
 * stored as the dialog's delimiter, while empty text leaves the delimiter unchanged.
 */
package jet.thinviewer;

class ExportDialogSeparatorRule implements guitools.ValidationRule {
	ExportDialog dialog;

	@Override
	public boolean isValid(String text) {
		boolean rtn = text != null && text.length() <= 1;

		if (rtn && text.length() == 1) {
			rtn = text.charAt(0) != '"';
		}

		if (rtn && text.length() == 1) {
			dialog.delimiter = text.charAt(0);
		}

		return rtn;
	}

	ExportDialogSeparatorRule(ExportDialog dialog) {
		this.dialog = dialog;
	}
}
