package guitools.toolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Each text component undoes only its own edits. */
class TextCompTest {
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
}
