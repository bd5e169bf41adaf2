package guitools.toolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextCompTest {
	/** Each text component undoes only its own edits. */
	@Test
	void undoStaysWithTheEditedComponent() {
		TextComp edited = new TextComp("abc");
		TextComp other = new TextComp("xy");
		edited.select(3, 3);
		edited.insert("d");
		other.undo();
		assertEquals("xy", other.getText());
		edited.undo();
		assertEquals("abc", edited.getText());
	}

	/** Typing over the text near its end overwrites what is left and adds the rest. */
	@Test
	void overcastPastTheEndOverwritesTheRest() {
		TextComp comp = new TextComp("abc");
		comp.setOvercast(true);
		comp.select(2, 2);
		comp.insert("XYZ");
		assertEquals("abXYZ", comp.getText());
		comp.undo();
		assertEquals("abc", comp.getText());
	}

	/** A font set while the component's frame is not yet shown: the component still paints its text. */
	@Test
	void fontSetInAFrameNotShownPaints() {
		java.awt.Frame frame = new java.awt.Frame();
		try {
			TextComp comp = new TextComp("abc");
			frame.add(comp);
			frame.addNotify();
			comp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			comp.setSize(60, 20);
			comp.paint(new java.awt.image.BufferedImage(60, 20, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
		} finally {
			frame.dispose();
		}
	}
}
