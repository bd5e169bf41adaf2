package jet.swingviewer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Holds at most one character, and mirrors it into the owner's delimiter.
 */
class DelimiterDocument extends PlainDocument
{

    public void insertString(int i, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        boolean flag = false;
        // Single character only, and never a double quote
        flag = getLength() < 1;
        // A paste of more than one character is still accepted into an empty field, but the
        // owner's delimiter is not updated.
        if(flag && s.length() == 1)
            flag = s.charAt(0) != '"';
        if(flag && s.length() == 1)
            owner.delimiter = s.charAt(0);
        if(flag)
            super.insertString(i, s, attributeset);
    }

    final SwingExportDialog owner;

    DelimiterDocument(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
