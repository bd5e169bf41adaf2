/*
 * Reacts to the delimiter combo: applies the matching delimiter to the owning dialog and enables
 * the custom-delimiter field and label only for the user-defined choice.
 */
package jet.swingviewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SwingExportDialogClosure2
    implements ItemListener
{

    public void itemStateChanged(ItemEvent itemevent)
    {
        int i = owner.delimiterCombo.getSelectedIndex();
        // Index 2 is the user-defined delimiter, the others are comma and tab
        if(i == 2)
        {
            // Prefills a semicolon and selects it, so the user's first keystroke replaces it.
            owner.delimiter = ';';
            owner.delimiterField.setText((new StringBuffer()).append("").append(owner.delimiter).toString());
            owner.delimiterField.selectAll();
            owner.delimiterField.setEnabled(true);
            owner.delimiterField.setEnabled(true);
            owner.delimiterLabel.setEnabled(true);
            return;
        }
        // Any index other than 0 or 2 falls to tab.
        if(i == 0)
            owner.delimiter = ',';
        else
            owner.delimiter = '\t';
        owner.delimiterField.setText("");
        owner.delimiterField.setEnabled(false);
        owner.delimiterLabel.setEnabled(false);
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure2(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
