package guitools.toolkit;

import dalvania.JEditorDialog;
import dalvania.JGUIReg;

import guitools.DropdownCombo;
import guitools.MsgBox;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import jet.JResource;
import jet.util.JHelp;

/**
    Find dialog
*/
public class FindDlg extends JEditorDialog implements ActionListener, KeyListener
{
    DropdownCombo dropdownCombo;
    Choice choice;
    Button nextButton;
    Button cancelButton;
    Button helpButton;
    Checkbox wholeWordBox;
    Checkbox matchCaseBox;
    Checkbox upRadio;
    Checkbox downRadio;
    Frame frame;
    Find find;
    boolean dropdown;

/**
 * Constructor.
 * @param parent The parent frame
 * @param toolkit The find target used
 * @param phrases The vector of typed searching phrases
 * @param dropdown True if binds to dropdown_combo
 */
    public FindDlg(Frame parent,Find toolkit,Vector phrases,boolean dropdown){
        this.dropdown=dropdown;
        find=toolkit;
        frame=parent;
        createControls(parent,phrases,dropdown);
        addExitListener();
        center();
        // Set before showDialog so the setting takes effect before the dialog appears.
        clearMemoryWhenDispose(false);
        showDialog();
    }

/**
 * KeyListener implementation
 * @param e Nothing to do
 */
    public void keyTyped(KeyEvent e) {}

/**
 * KeyListener implementation
 * @param e Nothing to do
 */
    public void keyPressed(KeyEvent e) {}

/**
 * ActionListener implementation
 * @param e Control events
 */
    public void actionPerformed(ActionEvent e){
        Object source=e.getSource();
        if(source==nextButton)find();
        else if(source==cancelButton){
            find.endFind();
            dispose();
            frame.toFront();
        }else if(source==helpButton)JHelp.helpLink(51);
    }

/**
 * KeyListener implementation
 * @param e Key events
 */
    public void keyReleased(KeyEvent e) {
        char ch=e.getKeyChar();
        // Enter searches only when typed in the active phrase field. In plain mode both checkbox
        // flags are passed as false, because those checkboxes are not created.
        if(ch=='\n' && e.getSource()==(dropdown ? dropdownCombo : choice))
          find.findNext(
            dropdown ? dropdownCombo.getText() : choice.getSelectedItem(),
            dropdown ? wholeWordBox.getState() : false,
            dropdown ? matchCaseBox.getState() : false,
            upRadio.getState());
        else if(ch==27){
            find.endFind();
            dispose();
            frame.toFront();
        }
    }

/**
 * Creates the controls from the resource file.
 * @param parent The parent frame
 * @param phrases The vector of strings if searching phrases
 * @param dropdown True if binds to dropdown_combo
 */
    protected void createControls(Frame parent,Vector phrases,boolean dropdown){
        // Dropdown mode loads a different layout that has a DropdownCombo and two checkboxes.
        // Plain mode uses a Choice filled with the past phrases.
        JGUIReg gui=JResource.readComponent(getClass(),dropdown ? "FindDlg1" : "FindDlg",parent);
        setDialog((Dialog)gui.getRootComponent());
        setUIResource();
        CheckboxGroup group=new CheckboxGroup();
        upRadio=(Checkbox)gui.getComponent("IDC_RADIO1");
        upRadio.setCheckboxGroup(group);
        upRadio.addKeyListener(this);
        downRadio=(Checkbox)gui.getComponent("IDC_RADIO2");
        downRadio.setCheckboxGroup(group);
        downRadio.addKeyListener(this);
        // upRadio is the default, except in dropdown mode, where downRadio is selected instead.
        upRadio.setState(true);
        if(!dropdown){
            choice=(Choice)gui.getComponent("IDC_COMBO2");
            choice.addKeyListener(this);
            for(int i=0;i<phrases.size();i++) choice.add((String)phrases.elementAt(i));
        }else{
            dropdownCombo=(DropdownCombo)gui.getComponent("IDC_COMBO1");
            dropdownCombo.addKeyListener(this);
            dropdownCombo.addChoice(phrases);
            wholeWordBox=(Checkbox)gui.getComponent("IDC_CHECK1");
            wholeWordBox.addKeyListener(this);
            matchCaseBox=(Checkbox)gui.getComponent("IDC_CHECK2");
            matchCaseBox.addKeyListener(this);
            downRadio.setState(true);
        }
        nextButton=(Button)gui.getComponent("IDNEXT");
        nextButton.addActionListener(this);
        nextButton.addKeyListener(this);
        cancelButton=(Button)gui.getComponent("IDCANCEL");
        cancelButton.addActionListener(this);
        cancelButton.addKeyListener(this);
        helpButton=(Button)gui.getComponent("IDHELP");
        helpButton.addActionListener(this);
    }

/**
 * Finds the text for chosen search parameters
 */
    public void find(){
        String text=dropdown ? dropdownCombo.getText() : choice.getSelectedItem();
        // When findNext reports no match, a message box naming the searched text is shown. The
        // dialog stays open.
        if(!find.findNext(text,
          dropdown ? wholeWordBox.getState() : false,
          dropdown ? matchCaseBox.getState() : false,
          upRadio.getState())){
            new MsgBox((Frame)getDialog().getParent(),
              JResource.getMessage("TOOLKIT_0"),
              JResource.getMessage("TOOLKIT_1",text),
              MsgBox.OK);
        }
    }
}
