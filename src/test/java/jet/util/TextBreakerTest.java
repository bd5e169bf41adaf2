package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import org.junit.jupiter.api.Test;

/**
 * Clipping of a field's text to its width, as the text and PDF exports call it.
 */
public class TextBreakerTest {
	/** Right alignment (3) of one char wider than the limit clips it all away. */
	@Test
	public void rightAlignedCharWiderThanTheLimitClipsToNothing() {
		// Expects empty text, not the overflowing char.
		assertEquals("", TextBreaker.clipString("W", new Font("Dialog", Font.PLAIN, 12), 12, 3, 2));
	}
}
