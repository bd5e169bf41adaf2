/*
 * Lays out a combo box as an editor on the left and a button at the right edge, each registered by
 * name, with fixed 50x50 minimum and preferred sizes.
 */
package guitools;

import guitools.toolkit.TextEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class ComboBoxLayout implements LayoutManager {

	TextEditor editor;
	Component button;

	public Dimension minimumLayoutSize(Container target) {
		return new Dimension(50,50);
	}

	public void removeLayoutComponent(Component comp) { }

	public Dimension preferredLayoutSize(Container target) {
		return new Dimension(50,50);
	}

	public void layoutContainer(Container target) {
		Dimension s = target.getSize();
		// The button width follows the height minus 2 but never drops below 10, so a 100x24 target
		// gives a 22-wide button at x=78 and a 78-wide editor. Both components must have been
		// added as Field and Button before layout.
		int b_size = (s.height < 10 ? 10 : s.height - 2);
		int b_x = s.width - b_size;
		button.setBounds(b_x,1,b_size, s.height - 2);
		editor.setBounds(0,0,b_x, s.height);
	}

	public void addLayoutComponent(String name, Component comp) {
		if (name.equals("Field"))
			editor = (TextEditor)comp;
		if (name.equals("Button"))
			button = comp;
	}
}
