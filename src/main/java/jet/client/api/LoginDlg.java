package jet.client.api;

import dalvania.JEditorDialog;
import dalvania.JGUIReg;

import guitools.toolkit.TextEditor;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import jet.JCliResource;

/**
 * LoginDlg implemented with Attributed XML dialog
 */
class LoginDlg extends JEditorDialog
	implements
		ActionListener,
		WindowListener 
{
	private Label labPrompt = null;
	private Label labRealm = null;
	private Label labRealmVal = null;
	private Label labName = null;
	private Label labPswd = null;
	private TextEditor tfName = null;
	private TextEditor tfPswd = null;
	private Button btnOk = null; 
	private Button btnCancel = null;
	private Button btnHelp = null;
	private boolean isOk = false; 

	public String getPswd(){
		return tfPswd.getText(); 	
	}

	/**
	 * Constructs a dialog to get username and password to login to a server.
	 *
	 * @param parent Frame of the parent dialog
	 * @param realm Name of the server
	 * @param user initial user name
	 * @param pswd initial password
	 * @param tip Title of the dialog
	 */
	public LoginDlg(
		Frame parent, 
		String realm,
		String user, 
		String pswd, 
		String tip  
	){
		// The dialog layout comes from the "LoginDlg" resource; the casts below need each named
		// component to exist with that type.
		JGUIReg jgr = JCliResource.readComponent ( getClass(), "LoginDlg", parent);
		Dialog dlg = (Dialog) jgr.getRootComponent();
		super.setDialog( dlg); 
		setUIResource();

		labPrompt = (Label) jgr.getComponent("labPrompt");
		labRealm = (Label) jgr.getComponent("labRealm");
		labRealmVal = (Label) jgr.getComponent("labRealmVal");
		labName = (Label) jgr.getComponent("labName");
		labPswd = (Label) jgr.getComponent("labPswd");
		tfName = (TextEditor) jgr.getComponent("tfName");
		tfPswd = (TextEditor) jgr.getComponent("tfPswd");
		btnOk = (Button) jgr.getComponent("btnOk");
		btnCancel = (Button) jgr.getComponent("btnCancel");
		btnHelp = (Button) jgr.getComponent("btnHelp");

		// Masks the password as it is typed.
		tfPswd.setEchoChar( '*');
		dlg.addWindowListener( this);
		// This location is overridden by center() at the end of the constructor.
		dlg.setLocation(120,150 );

		if( realm != null) labRealmVal.setText( realm);
		if( user != null) tfName.setText( user);
		if( pswd != null) tfPswd.setText( pswd);

		// Null arguments leave the values from the resource unchanged.
		if( tip != null) dlg.setTitle( tip);

		init();
		center();
	} 

	public void windowDeactivated (WindowEvent e){ }
	/**
	 * Closing the window counts as cancel, because isOk stays false.
	 */
	public void windowClosing ( WindowEvent e ){ 
		dispose();
	}

	/**
	 * get user name typed in the dialog
	 *
	 * @return user name
	 */
	public String getUser(){
		return tfName.getText();	
	}

	/**
	 * The help button has a listener but does nothing.
	 */
	public  void actionPerformed( ActionEvent e){
		Object obj = e.getSource(); 
		if( obj == btnOk){ 
			// The flag is set before dispose, so isOK can be read once the dialog has closed.
			isOk=true; 
			dispose(); 
		}else if( obj == btnCancel) dispose();
		else if( obj == btnHelp){ 
		}
	}
	public void windowOpened ( WindowEvent e ){
		tfName.requestFocus ();
	}
	public void windowClosed ( WindowEvent e ){ }
	public void windowDeiconified ( WindowEvent e ){ }
	public void windowActivated ( WindowEvent e ){ } 

	/**
	 * tell whether the dialog was closed by the OK button.
	 */
	public boolean isOK(){
		// True only after OK was pressed; cancel and closing the window leave it false.
		return isOk; 
	}
	private void init(){
		btnOk.addActionListener ( this);
		btnCancel.addActionListener ( this);
		btnHelp.addActionListener ( this);
	} 
	public void windowIconified ( WindowEvent e ){ }
}
