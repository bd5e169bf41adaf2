package guitools.toolkit;

import java.awt.TextField;

/**
 * The one-line text field of the dialogs read from screen layouts.
 */
public class TextEditor extends TextField {
	/**
	 * Adds no behaviour to TextField; both constructors pass straight to it.
	 */
	public TextEditor() {
		super();
	}

	public TextEditor(String text) {
		super(text);
	}
}
