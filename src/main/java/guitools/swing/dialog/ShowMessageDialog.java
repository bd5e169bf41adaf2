/*
 * Shows message and confirm dialogs whose text is first hard-wrapped by wrapText. Messages under
 * MAX characters get a plain JOptionPane, and longer ones get ScrollOptionPane's scrollable
 * dialogs. Button labels come from getOptions, which reads localized strings from
 * DesignerResource. The shorter overloads fill in a default title or message type and delegate to
 * the fullest overload, while showInputDialog builds its own JOptionPane with an input field.
 */
package guitools.swing.dialog;

import guitools.api.model.DesignerResource;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
* Show a JOptionPane
*/


public class ShowMessageDialog {
    /**
     * Length limit, measured on the original message before wrapping: shorter messages get a plain
     * dialog, and longer ones get the scrolling dialog.
     */
    public static final int MAX				= 400;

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
     * Compared by identity (==) rather than equals with the pane's input value in showInputDialog.
     */
    public static final Object UNINITIALIZED_VALUE = "uninitializedValue";


    public static void showMessageDialog(Container parentComponent,Object message)  {
        showMessageDialog(parentComponent,
                          message,
			  DesignerResource.getMessage("MESSAGE"),
			  JOptionPane.INFORMATION_MESSAGE);
    }


    public static void showMessageDialog(Container parentComponent,
					  Object message,
					  String title)  {

        showMessageDialog(parentComponent,
                          message,title,
			  JOptionPane.INFORMATION_MESSAGE);
    }


    public static void showMessageDialog(Container parentComponent,
					  Object message,
					  String title,
					  int messageType)  {
        // The cast means a non-String message throws ClassCastException; a null message gives an
        // empty buffer, fails the null check below and so opens the scrolling dialog with no text.
        StringBuffer formatedMessage = wrapText(new StringBuffer(),(String)message);
        if( message != null &&  message.toString().length() < MAX ){
            JOptionPane.showOptionDialog(parentComponent, formatedMessage, title,JOptionPane.DEFAULT_OPTION, messageType, null, getOptions(JOptionPane.DEFAULT_OPTION), null);
        }
        else{
            ScrollOptionPane.showMessage(parentComponent,formatedMessage,title,messageType);
        }
    }


    public static int showConfirmDialog(Container parentComponent,
					  Object message,
					  String title,
					  int optionType )  {
        // Defaults the message type to QUESTION_MESSAGE; the five-argument form takes messageType
        // before optionType.
        return showConfirmDialog(parentComponent,
                          message,title,JOptionPane.QUESTION_MESSAGE ,optionType);
    }

    public static int showConfirmDialog(Container parentComponent,
					  Object message,
					  String title,
					  int messageType,
					  int optionType )  {

					  int result;
                      StringBuffer formatedMessage = wrapText(new StringBuffer(),(String)message);
					  // This path has no null check, so a null message throws NullPointerException
					  // here.
					  if( message.toString().length() < MAX ){
						  result = JOptionPane.showOptionDialog(parentComponent, formatedMessage, title,
        							optionType, messageType, null, getOptions(optionType),null);
					  }
					  else {
						  result = ScrollOptionPane.showConfirm(parentComponent,formatedMessage,title,
        							optionType, messageType);
					  }
		 // The index of the chosen button in getOptions(optionType), or CLOSED_OPTION if the
		 // dialog was closed.
		 return result;
    }

    // Breaks text longer than 120 characters at the next ". " or ", "
    private static StringBuffer wrapText(StringBuffer message,String text){
        int offset = 120;
		// Returns a new empty buffer, not the one passed in, when text is null.
		if(text == null) return  new StringBuffer("");
        while(text.length() > offset){
            String wrapLine = null;
            int indexReturn = text.indexOf("\n");
            // A newline within the first 120 characters ends the line there, so text already
            // broken into short lines passes through unchanged.
            if(indexReturn != -1 && indexReturn <= offset){
                wrapLine = text.substring(0,indexReturn+1);
                text  = text.substring(indexReturn+1);
                message.append(wrapLine);
                continue;
            }
            String part1 = text.substring(0,offset);
			String part2 = text.substring(offset);
			int index = -1;
            if(part2.indexOf(". ")== -1){
              index = part2.indexOf(", ");
			}
            else{
			  if(part2.indexOf(", ") != -1) {
			    // Both separators occur, so the break goes after whichever comes first past
			    // character 120.
			    index = Math.min(part2.indexOf(", "),part2.indexOf(". "));
			  }
			  else {
				index = part2.indexOf(". ");
			  }
			}
			if(index != -1){
				// The line keeps its separator: for a 150-character text with ", " at position
				// 130, index is 10, so the line is the first 132 characters plus a newline, and
				// the last 18 characters follow. Lines can therefore run past 120 characters.
				wrapLine = part1+part2.substring(0,index+2);
				text = part2.substring(index+2);
                message.append(wrapLine);
                // part2 may hold a newline before the separator, and then no second newline is
                // added.
                if(wrapLine.indexOf("\n")==-1) message.append("\n");
			}
            else{
                // With no separator, the rest is emitted unbroken and text becomes empty, which
                // ends the loop.
                message.append(part1+part2);
                text = part2.substring(part2.length());
            }
        }
        message.append(text);
        return message;
    }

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


    public static Object showInputDialog(Container parentComponent,
					  Object message,
					  String title,
					  int messageType,
					  Icon icon,
					  Object[] selectionValues,
					  Object initialSelectionValue) {
        JOptionPane pane = new JOptionPane(message, messageType,
					   2,
					   icon,
					   getOptions(2),//The options that will be displayed in the button bar
					   null// default value to select
					   );
        pane.setWantsInput(true);
        pane.setSelectionValues(selectionValues);
        pane.setInitialSelectionValue(initialSelectionValue);

        Dialog dialog = pane.createDialog(parentComponent, title);

        // Called before show, so the initial selection or input field has focus when the dialog
        // opens.
        pane.selectInitialValue();
        dialog.show();
        // show returns only after the modal dialog closes, so the input value and the chosen
        // button are final here.
        Object inputValue = pane.getInputValue();

        // Closing leaves the unset marker and any button other than the first (OK) cancels; both return null.
        if (inputValue == UNINITIALIZED_VALUE || pane.getValue() != pane.getOptions()[0]) {
            return null;
        } else {
            return inputValue;
        }
    }  

}
