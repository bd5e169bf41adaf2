package jet.swingviewer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts input only while the text stays a whole number with at most three digits.
 */
class CompressValueDocument extends PlainDocument
{

    public void insertString(int offset, String str, AttributeSet attributes)
        throws BadLocationException
    {
        boolean insertedInRange = false;
        boolean accepted;
        try
        {
            int insertedValue = Integer.parseInt(str);
            // insertedInRange is never read, so this range test does not affect what gets accepted.
            if(insertedValue >= 0 && insertedValue <= 100)
                insertedInRange = true;
            // At most three digits, and the resulting value no more than 100
            String newText = getText(0, offset) + str + getText(offset, getLength() - offset);
            int newValue = Integer.parseInt(newText);
            accepted = newText.length() <= 3 && newValue >= 0 && newValue <= 100;
        }
        catch(Exception exception)
        {
            accepted = false;
        }
        if(accepted)
            super.insertString(offset, str, attributes);
    }

    final SwingExportDialog owner;

    CompressValueDocument(SwingExportDialog dialog)
    {
        owner = dialog;
    }
}
