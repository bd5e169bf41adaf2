package guitools;

import guitools.toolkit.TextEditor;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * A text editor with a button that drops down the list of earlier entries; picking one puts it
 * into the editor. Key listeners hear the keys typed into the editor, with this combo as source.
 */
public class DropdownCombo extends Panel implements ActionListener, KeyListener {
	TextEditor editor = new TextEditor();
	Button button = new Button("v");
	PopupMenu choices = new PopupMenu();
	transient KeyListener keyListener;

	public DropdownCombo() {
		setLayout(new ComboBoxLayout());
		add("Field", editor);
		add("Button", button);
		add(choices);
		button.addActionListener(this);
		choices.addActionListener(this);
		editor.addKeyListener(this);
	}

	/**
	 * Adds the strings of items to the list.
	 */
	public void addChoice(Vector items) {
		// Each element must be a String. Calling again appends, so repeated items show twice.
		for (int i = 0; i < items.size(); i++)
			choices.add(new MenuItem((String) items.elementAt(i)));
	}

	public String getText() {
		return editor.getText();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == button)
			choices.show(this, 0, getSize().height);
		else {
			// The action command of a picked menu item is its label.
			editor.setText(e.getActionCommand());
			editor.requestFocus();
		}
	}

	public synchronized void addKeyListener(KeyListener l) {
		// This is synchronized so that concurrent adds and removes do not lose a listener from the
		// chain.
		keyListener = AWTEventMulticaster.add(keyListener, l);
	}

	public synchronized void removeKeyListener(KeyListener l) {
		keyListener = AWTEventMulticaster.remove(keyListener, l);
	}

	KeyEvent retarget(KeyEvent e) {
		// A copy is made with the combo as source, so listeners never see the inner editor.
		return new KeyEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(), e.getKeyChar(),
			e.getKeyLocation());
	}

	public void keyTyped(KeyEvent e) {
		// With no listener added, keys go nowhere.
		if (keyListener != null)
			keyListener.keyTyped(retarget(e));
	}

	public void keyPressed(KeyEvent e) {
		if (keyListener != null)
			keyListener.keyPressed(retarget(e));
	}

	public void keyReleased(KeyEvent e) {
		if (keyListener != null)
			keyListener.keyReleased(retarget(e));
	}
}
