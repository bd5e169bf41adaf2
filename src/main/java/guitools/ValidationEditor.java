package guitools;

import guitools.toolkit.TextEditor;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

/**
 * A text editor whose input is checked by its rule when it is committed (Enter or losing the
 * focus); rejected input is replaced by the last accepted text.
 */
public class ValidationEditor extends TextEditor implements IEditor {
	ValidationRule rule;
	String accepted = "";

	public ValidationEditor() {
		// These events are turned on so the process methods run even when no listener is added.
		enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK);
	}

	public void setValidationRule(ValidationRule rule) {
		this.rule = rule;
	}

	public void setText(String text) {
		super.setText(text);
		// Text set in code counts as accepted without a check by the rule.
		accepted = getText();
	}

	/**
	 * Checks the text with the rule and keeps it when accepted, else puts the last accepted text
	 * back.
	 * @return whether the text was accepted
	 */
	boolean validateText() {
		String text = getText();
		if (rule == null || rule.check(text) == VALIDATION_OK) {
			accepted = text;
			return true;
		}
		super.setText(accepted);
		return false;
	}

	protected void processFocusEvent(FocusEvent e) {
		// Input is checked on focus loss only, before focus listeners are told.
		if (e.getID() == FocusEvent.FOCUS_LOST)
			validateText();
		super.processFocusEvent(e);
	}

	protected void processActionEvent(ActionEvent e) {
		// The check runs before action listeners, so they see the text that was put back.
		validateText();
		super.processActionEvent(e);
	}
}
