package html;

/**
 * Marks the classes that share the token codes of the HTML help browser: the lexer returns them,
 * the parser builds nodes from them and the compositor lays the nodes out by them (260 text, 32 a
 * run of spaces, 257 an attribute name, 258 an attribute value, 259 a bare attribute, -1 the end
 * of input, 261 and up the tags of HTMLLex.keywords).
 */
public interface HTMLToken {
}
