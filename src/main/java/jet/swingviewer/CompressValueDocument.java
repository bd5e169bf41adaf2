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
            // At most three digits, and the resulting value no more than 100
            String s1 = getText(0, i) + s + getText(i, getLength() - i);
            int k = Integer.parseInt(s1);
            flag = s1.length() <= 3 && k >= 0 && k <= 100;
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
