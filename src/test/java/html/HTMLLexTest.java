package html;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * The lexer of the help browser: tag names in any case, attribute names and values, entities,
 * comments, collapsed white space and unknown tags.
 */
public class HTMLLexTest {
	/** The tokens of s, each followed by its text in brackets for names, values and text. */
	static String lex(String s) throws IOException {
		HTMLLex lex = new HTMLLex();
		lex.setStream(new ByteArrayInputStream(s.getBytes("ISO-8859-1")));
		StringBuilder b = new StringBuilder();
		// UNKNOWN marks the end of the input here.
		for (int t; (t = lex.getToken()) != HTMLLex.UNKNOWN;) {
			b.append(t);
			// Tokens 257 to 260 carry a string: attribute name, value, name without a value, and
			// text.
			if (t >= 257 && t <= 260)
				b.append('[').append(lex.getString()).append(']');
			b.append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void readsTagsAndAttributes() throws IOException {
		// <a ...> is 362 and </a> 363; '=' (61) and '>' (62) come as tokens of their own.
		assertEquals("362 257[HREF] 61 258[x.htm] 257[name] 61 258[top] 62 260[Go] 363",
				lex("<A HREF=\"x.htm\" name=top>Go</a>"));
		// <br> is 320. "clear" has no "=", so it comes as 259.
		assertEquals("320 62 320 259[clear] 62", lex("<br><BR clear>"));
		// A quoted value keeps its blank.
		assertEquals("366 257[alt] 61 258[A b] 62", lex("<img alt=\"A b\">"));
	}

	@Test
	public void decodesEntitiesAndCollapsesWhiteSpace() throws IOException {
		// Entities are decoded inside one text token; &#65; gives "A".
		assertEquals("318 62 260[a <b> & A \"] 319", lex("<p>a &lt;b&gt; &amp; &#65; &quot;</p>"));
		// Runs of blanks, line feeds and tabs become one blank.
		assertEquals("260[a b c d]", lex("a   b\n c\td"));
		// &nbsp; is a space token of its own, never collapsed into the text.
		assertEquals("260[x] 32 260[y]", lex("x&nbsp;y"));
	}

	@Test
	public void skipsCommentsDeclarationsAndUnknownTags() throws IOException {
		// Comments and declarations drop out but still split the text.
		assertEquals("260[a] 260[b] 260[c]", lex("a<!-- x <b> -->b<!DOCTYPE html>c"));
		// Unknown tags drop out; <b> and </b> are 385 and 386.
		assertEquals("260[z] 260[k] 385 62 260[x] 386", lex("<blink>z</blink>k<b>x</b>"));
		// The attributes of unknown start and end tags go too.
		assertEquals("260[z] 260[k]", lex("<blink a=1>z</x y>k"));
	}

	@Test
	public void endsTextWithALoneAmpersandAtTheNextTag() throws IOException {
		// An & that starts no entity stays in the text.
		assertEquals("260[Q&A] 385 62 260[x] 386", lex("Q&A<b>x</b>"));
	}
}
