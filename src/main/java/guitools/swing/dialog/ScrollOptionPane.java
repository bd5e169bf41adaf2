/*
 * Shows long text in a read-only, scrollable text area inside a JOptionPane dialog, with button
 * labels taken from DesignerResource. showConfirm and the four-argument showMessage both wrap a
 * JTextArea in the same 500x200 bevelled JScrollPane and pass getOptions' array as the buttons.
 * The five-argument showMessage can first run the text through regroupLines, which joins lines
 * that share a prefix, and then delegates to the four-argument form.
 */
package guitools.swing.dialog;

import guitools.api.model.DesignerResource;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
* Scroll Pane jOptionPane
*/
public class ScrollOptionPane {
    /**
     * Copies of the JOptionPane option-type, result and message-type constants, so callers can
     * pass and compare them without importing JOptionPane.
     */
    public static final int DEFAULT_OPTION      = JOptionPane.DEFAULT_OPTION;
    public static final int YES_NO_OPTION       = JOptionPane.YES_NO_OPTION;
    public static final int YES_NO_CANCEL_OPTION= JOptionPane.YES_NO_CANCEL_OPTION;
    public static final int OK_CANCEL_OPTION    = JOptionPane.OK_CANCEL_OPTION;

    public static final int YES_OPTION    = JOptionPane.YES_OPTION;
    public static final int NO_OPTION     = JOptionPane.NO_OPTION;
    public static final int CANCEL_OPTION = JOptionPane.CANCEL_OPTION;
    public static final int OK_OPTION     = JOptionPane.OK_OPTION;
    public static final int CLOSED_OPTION = JOptionPane.CLOSED_OPTION;

    public static final int ERROR_MESSAGE      = JOptionPane.ERROR_MESSAGE;
    public static final int INFORMATION_MESSAGE= JOptionPane.INFORMATION_MESSAGE;
    public static final int WARNING_MESSAGE    = JOptionPane.WARNING_MESSAGE;
    public static final int QUESTION_MESSAGE   = JOptionPane.QUESTION_MESSAGE;
    public static final int PLAIN_MESSAGE      = JOptionPane.PLAIN_MESSAGE;

    /**
     * Mode value for the five-argument showMessage that turns on regroupLines; any other mode
     * shows the text unchanged.
     */
    public static final int CHECKFORMULA = 0;

    public ScrollOptionPane() {
        super();
    }

    // Merges lines sharing the same prefix (text up to the first ')')
    private static String regroupLines(String value){
        String msg = "";
        Hashtable h = new Hashtable();
        // Text with no newline comes back as is; otherwise only newline-terminated lines are
        // grouped, and any trailing text without a newline is appended after the groups.
        if(value.indexOf("\n")<0) return value;
        while(value.indexOf("\n")>-1){
            int i = value.indexOf("\n");
            String line = value.substring(0, i+1);
            value = value.substring(i+1);
            // When a line has no ')', j is -1, so part1 is empty and every such line is merged
            // under the same empty key.
            int j = line.indexOf(")");
            String part1 = line.substring(0, j+1);
            String part2 = line.substring(j+1);
            if(h.containsKey(part1)){
                String str = h.get(part1).toString();
                // Drops the stored text's trailing newline before appending, so for "a) x\na) y\n"
                // the key "a)" ends up holding " x y\n".
                str = str.substring(0, str.length()-1);
                h.put(part1, str + part2);
            }else {
                h.put(part1, part2);
            }
        }

        // Groups come out in the Hashtable's key enumeration order, which need not match the order
        // in which the prefixes first appeared.
        for(Enumeration e = h.keys(); e.hasMoreElements(); ){
            String key = e.nextElement().toString();
            msg += key + h.get(key).toString();
        }
        return msg + value;
    }

    public static int showConfirm(Container owner,
													Object aMessage,
													String title,
													int optionType, int messageType)
														{
        JTextComponent txt     = new JTextArea();
        // The message goes into a non-editable text area, so text of any length scrolls inside the
        // fixed viewport instead of growing the dialog; a null aMessage throws
        // NullPointerException from toString.
        txt.setText(aMessage.toString());
        txt.setMargin(new Insets(2,2,2,2));
        txt.setEditable(false);
        JComponent      txtzone  = new JScrollPane(txt);
        txtzone.setPreferredSize(new Dimension(500,200));
        txtzone.setBorder(BorderFactory.createLoweredBevelBorder());

        // Returns the index of the clicked button in the getOptions array, or CLOSED_OPTION when
        // the dialog is closed without a choice.
        return JOptionPane.showOptionDialog(owner, txtzone, title, optionType, messageType, null , getOptions(optionType), null);
    }

    /**
     * Builds localized button labels for an option type; DEFAULT_OPTION and any unlisted value get
     * a single OK button, and the array order fixes the index a dialog returns.
     */
    public static Object[] getOptions(int optionType){
        switch(optionType){
            case YES_NO_OPTION:
                return new Object[]  {DesignerResource.getMessage("BUTTON_YES"), DesignerResource.getMessage("BUTTON_NO")};
            case YES_NO_CANCEL_OPTION:
                 return new Object[]  {DesignerResource.getMessage("BUTTON_YES"), DesignerResource.getMessage("BUTTON_NO"),DesignerResource.getMessage("BUTTON_CANCEL")};
            case OK_CANCEL_OPTION:
                 return new Object[]  {DesignerResource.getMessage("BUTTON_OK"),DesignerResource.getMessage("BUTTON_CANCEL")};
            default:
                return new Object[]  {DesignerResource.getMessage("BUTTON_OK")};
        }

    }

    public static void showMessage(Container owner,
													Object msg,
													String title,
													int messageType)
    {
        JTextComponent txt     = new JTextArea();
        txt.setText(msg.toString());
        txt.setMargin(new Insets(2,2,2,2));
        txt.setEditable(false);
        JComponent      txtzone  = new JScrollPane(txt);
        txtzone.setPreferredSize(new Dimension(500,200));
        txtzone.setBorder(BorderFactory.createLoweredBevelBorder());

        JOptionPane.showOptionDialog(owner, txtzone, title,JOptionPane.DEFAULT_OPTION, messageType, null, getOptions(JOptionPane.DEFAULT_OPTION), null);
    }

    public static void showMessage(Container owner,
													Object msg,
													String title,
													int messageType, int mode)
													   {
       String txtMsg = msg.toString();
       // Only CHECKFORMULA regroups; the resulting String is what the four-argument form displays.
       if(mode == CHECKFORMULA) txtMsg = regroupLines(msg.toString());
       showMessage(owner, txtMsg, title,messageType);
													   }

}
