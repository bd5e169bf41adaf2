package jet.cs;

import jet.cs.ui.ParamsDialog;

/**
 * Thrown when the user cancels the dialog that asks for a report's parameter values.
 */
public class ParamCanceledException extends Exception {
	/**
	 * Kept so the code that catches this can reach the dialog the user cancelled.
	 */
	private ParamsDialog dialog;

	public ParamCanceledException(String msg, ParamsDialog dialog) {
		super(msg);
		this.dialog = dialog;
	}

	public ParamsDialog getParamsDialog() {
		return dialog;
	}
}
