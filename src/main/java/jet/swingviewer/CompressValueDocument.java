package jet.swingviewer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts input only while the text stays a whole number with at most three digits.
 */
class CompressValueDocument extends PlainDocument
{

    public void insertString(int i, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        boolean flag1 = false;
        boolean flag;
        try
        {
            int j = Integer.parseInt(s);
            // flag1 is never read, so this range test does not affect what gets accepted.
            if(j >= 0 && j <= 100)
                flag1 = true;
            // At most three digits, and a third one only after a leading "1"
            flag = getLength() < 3;
            // This checks only the first character, so after "1x" any third digit is allowed, for
            // example "199".
            if(getLength() == 2 && !getText(0, 1).equals("1"))
                flag = false;
        }
        catch(Exception exception)
        {
            flag = false;
        }
        if(flag)
            super.insertString(i, s, attributeset);
    }

    final SwingExportDialog owner;

    CompressValueDocument(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
