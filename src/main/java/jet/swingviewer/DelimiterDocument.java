/*
 * Keeps the delimiter text field to one character other than a double quote, and copies each
 * accepted character into the owning dialog's delimiter.
 */
package jet.swingviewer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DelimiterDocument extends PlainDocument
{

    public void insertString(int offset, String str, AttributeSet attributes)
        throws BadLocationException
    {
        boolean accepted = false;
        // Single character only, and never a double quote
        accepted = getLength() < 1;
        if(accepted && str.length() == 1)
            accepted = str.charAt(0) != '"';
        if(accepted && str.length() == 1)
            owner.delimiter = str.charAt(0);
        if(accepted)
            super.insertString(offset, str, attributes);
    }

    final SwingExportDialog owner;

    DelimiterDocument(SwingExportDialog dialog)
    {
        owner = dialog;
    }
}
