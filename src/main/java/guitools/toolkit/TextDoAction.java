/*
 * Records one text edit as a kind code (INSERT, DELETE or REPLACE), a start and end position and
 * its text.
 */
package guitools.toolkit;

class TextDoAction
{
    public static final int INSERT = 0;
    public static final int DELETE = 1;
    public static final int REPLACE = 2;
    int type;
    int start,end;
    String text;

    public TextDoAction(int type, int start, int end, String text)
    {
        this.type = type;
        this.start = start;
        this.end = end;
        this.text = text;
    }
}
