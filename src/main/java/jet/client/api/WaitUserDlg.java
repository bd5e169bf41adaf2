/*
 * Shows a modal OK/Cancel prompt: the constructor builds, packs and shows the dialog, which blocks
 * until OK, Cancel or a window close disposes it. Afterwards isOK reports whether OK was the way
 * it closed.
 */
package jet.client.api;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class WaitUserDlg extends Dialog implements ActionListener, WindowListener
{
  private Button okButton = new Button ("OK");
  private Button cancelButton = new Button ("Cancel");
  private boolean isOk = false;

  public WaitUserDlg (Frame owner, String prompt)
  {
    // Modal to its owner, so show() at the end of the constructor does not return until the dialog
    // is disposed and callers can read isOK right after construction.
    super (owner, true);
    this.setTitle(prompt);
    // Added with no constraint, so under Dialog's default BorderLayout the label takes the center
    // between the two buttons.
    this.add (new Label (prompt));
    this.okButton.addActionListener(this);
    this.add (okButton, "West");
    this.cancelButton.addActionListener(this);
    this.add (cancelButton, "East");
    this.setLocation(120, 150);
    this.addWindowListener(this);    
    pack ();
    show ();
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowClosing(WindowEvent e)
  {
		// Closing the window leaves isOk false, the same result as Cancel.
		dispose ();  
  }

  public void actionPerformed(ActionEvent e)
  {
		Object obj = e.getSource ();
		if (obj == okButton)
		{
			isOk = true;
			dispose ();
		}
		else if(obj == cancelButton)
		{
			dispose ();
		}
  }

  public void windowOpened(WindowEvent e)
  {
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public boolean isOK ()
	{
		return isOk ;
	}

  public void windowIconified(WindowEvent e)
  {
  }

}
