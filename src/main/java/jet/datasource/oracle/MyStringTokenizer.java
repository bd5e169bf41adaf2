/*
 * Splits text into fields on a delimiter and returns null for each empty field, where a plain
 * StringTokenizer would skip it, by returning delimiters as tokens and remembering whether the
 * last token was one.
 */
package jet.datasource.oracle;

import java.util.StringTokenizer;

public class MyStringTokenizer {

    private StringTokenizer tokenizer;
    private String delimiter = ",";
    /**
     * Starting true makes a leading delimiter yield a null first field.
     */
    private boolean prevDelimiter = true;
    private String text = " ";

    public String nextToken() {
        String token = null;
        token = tokenizer.nextToken();
        if (token.equals(delimiter)) {
            if (prevDelimiter) {
                token = null;
            } else {
                if (tokenizer.hasMoreTokens())
                    token = tokenizer.nextToken();
                else
                    token = null;
                // Two delimiters in a row mean an empty field, so "a,,b" gives "a", null, "b".
                if (token != null && token.equals(delimiter)) {
                    token = null;
                    prevDelimiter = true;
                } else {
                    prevDelimiter = false;
                }
            }
        } else {
            prevDelimiter = false;
        }
        return token;
    }

    public MyStringTokenizer(String text, String delim) {
        this.text = text;
        delimiter = delim;
        // A trailing delimiter is doubled so the empty last field still appears: "a," gives "a"
        // then null.
        if (text.endsWith(delim)) {
            this.text += delimiter;
        }
        tokenizer = new StringTokenizer(this.text, delimiter, true);
    }

    public boolean hasMoreTokens() {
        return tokenizer.hasMoreTokens();
    }
}
