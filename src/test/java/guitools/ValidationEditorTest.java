package guitools;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * The rules of the validation editors: a rule answers by check or by isValid, and input the rule
 * rejects is replaced by the last accepted text when it is committed.
 */
public class ValidationEditorTest {
	/** The delimiter rule of the export dialog: exactly one char. */
	static class OneChar implements ValidationRule {
		/**
		 * 0 rejects; only VALIDATION_OK accepts.
		 */
		public int check(String s) {
			return s.length() == 1 ? IEditor.VALIDATION_OK : 0;
		}
	}

	/** The percent rule: a whole number from 0 to 100. */
	static class Percent implements ValidationRule {
		/**
		 * This rule answers through isValid rather than check. Text that is not a number is
		 * rejected.
		 */
		public boolean isValid(String s) {
			try {
				int p = Integer.parseInt(s);
				return p >= 0 && p <= 100;
			} catch (NumberFormatException e) {
				return false;
			}
		}
	}

	@Test
	public void rejectedInputIsReplacedWhenCommitted() throws Exception {
		Frame f = new Frame();
		ValidationEditor editor = new ValidationEditor();
		editor.setValidationRule(new OneChar());
		f.add(editor);
		try {
			EventQueue.invokeAndWait(() -> {
				f.setSize(200, 60);
				f.setVisible(true);
				editor.setText(",");
			});
			// Typing is not checked per key, so ",;" stays until it is committed.
			type(editor, ';');
			assertEquals(",;", editor.getText());
			// as the focus manager hands it on, which drops it when the frame holds no focus
			EventQueue.invokeAndWait(() -> editor.processFocusEvent(new FocusEvent(editor, FocusEvent.FOCUS_LOST)));
			// The commit fails the one-char rule, so the last accepted "," comes back.
			assertEquals(",", editor.getText());

			editor.setValidationRule(new Percent());
			EventQueue.invokeAndWait(() -> editor.setText("5"));
			type(editor, '0');
			EventQueue.invokeAndWait(() -> editor.dispatchEvent(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "")));
			// 50 is within 0 to 100 and is kept on Enter.
			assertEquals("50", editor.getText());
			type(editor, '0');
			EventQueue.invokeAndWait(() -> editor.dispatchEvent(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "")));
			// 500 is over 100, so the last accepted "50" replaces it.
			assertEquals("50", editor.getText());
		} finally {
			f.dispose();
		}
	}

	/** Types c at the end of the text, as the user would. */
	static void type(ValidationEditor editor, char c) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// The caret goes to the end, so the char is appended.
			editor.setCaretPosition(editor.getText().length());
			editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
				KeyEvent.VK_UNDEFINED, c));
		});
		// Lets events posted while handling the key run before the test reads the text.
		EventQueue.invokeAndWait(() -> { });
	}
}
