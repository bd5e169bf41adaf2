/*
 * Modal login dialog that collects a user name and password, prefilled from the realm, user and
 * password arguments. OK, as a button, as the default button, or as Enter in the password field,
 * runs validateInput, which accepts and disposes only when the user name is non-empty; Enter in
 * the name field moves focus to the password field. Cancel disposes without setting isOk, so
 * callers check isOK and then read getUser and getPswd once the dialog has closed.
 */
package jet.client.api.misc;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jet.cs.ui.JRButton;

public class Password extends JDialog
{
  JLabel messageLabel = new JLabel();
  JLabel realmLabel = new JLabel();
  JLabel realmValueLabel = new JLabel();
  JLabel labName = new JLabel();
  JLabel passwordLabel = new JLabel();
  JTextField tfName = new JTextField();
  JRButton okButton = new JRButton();
  JRButton cancelButton = new JRButton();
  JPasswordField passwordField = new JPasswordField();

  private Frame frame = null;

  public String getPswd()
  {
    // Returns the typed password as a String through JPasswordField's deprecated getText.
    return passwordField.getText();
  }

  /**
   * Set true only by a successful validateInput; stays false on Cancel or window close.
   */
  private boolean isOk = false;

  public Password(Frame owner,String realm,String aUser,String aPswd,String title)
  {
    super(owner);
    frame = owner;

    // Any exception while filling in or laying out the dialog is printed, and construction
    // continues without rethrowing it.
    try
    {
      if (realm != null)
      {
        realmValueLabel.setText(realm);
      }

      if (aUser != null)
      {
        tfName.setText(aUser);
      }

      if (aPswd != null)
      {
        passwordField.setText(aPswd);
      }

      if (title != null)
      {
        setTitle(title);
      }

      init();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public String getUser()
  {
    return tfName.getText();
  }

  /**
   * An empty name keeps the dialog open with a warning; length is tested without trimming, so a
   * name of only spaces is accepted.
   */
  void validateInput()
  {
    if (tfName.getText().length() == 0)
    {
      isOk = false;
      if (tfName.getText().length() == 0)
      {
        JOptionPane.showMessageDialog(this, "Please input user name!", "Error", JOptionPane.WARNING_MESSAGE);
      }
    }
    else
    {
      isOk = true;
      dispose();
    }
  }

  private void init()
  {
    setBounds(300,200,310,185);
    // Centers on the owner after the size is set, replacing the 300, 200 position from setBounds.
    this.setLocationRelativeTo(frame);
    messageLabel.setRequestFocusEnabled(true);
    messageLabel.setText("Input your user name and password.");
    messageLabel.setBounds(new Rectangle(20,17,270,20));
    getContentPane().setLayout(null);
    realmLabel.setText("Realm: ");
    realmLabel.setBounds(new Rectangle(20,39,60,21));
    realmValueLabel.setBounds(new Rectangle(89,40,181,19));
    labName.setText("User Name:");
    labName.setBounds(new Rectangle(20,62,85,20));
    passwordLabel.setText("Password:");
    passwordLabel.setBounds(new Rectangle(20,93,75,24));
    passwordField.setBounds(new Rectangle(110,98,170,19));
    this.tfName.setBounds(new Rectangle(110,64,169,19));
    // Modal, so the caller's show or setVisible blocks until the dialog is disposed.
    setModal(true);
    setResizable(false);
    okButton.setBounds(new Rectangle(20,132,78,20));
    okButton.setText("OK");
    okButton.addActionListener(new Password_btnOK_actionAdapter(this));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new Password_btnCancel_actionAdapter(this));
    cancelButton.setBounds(new Rectangle(178,132,85,20));
    addKeyListeners(this,this.tfName,this.passwordField);

    getContentPane().add(messageLabel, null);
    getContentPane().add(realmValueLabel, null);
    getContentPane().add(realmLabel, null);
    getContentPane().add(passwordLabel, null);
    getContentPane().add(labName, null);
    getContentPane().add(okButton, null);
    getContentPane().add(cancelButton, null);
    getContentPane().add(tfName, null);
    getContentPane().add(passwordField, null);

    // Enter in a component that does not consume it fires OK through the default button; the two
    // fields handle Enter themselves.
    this.getRootPane().setDefaultButton(okButton);
  }

  private void addKeyListeners(JDialog parent, final Component nameField, final Component pswdField)
  {
    nameField.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          // Consumed so the default OK button does not also fire on the same key press.
          e.consume();
          pswdField.requestFocus();
        }
      }
    });

    pswdField.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          e.consume();
          validateInput();
        }
      }
    });
  }

  public boolean isOK()
  {
    return isOk;
  }

  void cancel(ActionEvent e)
  {
    this.dispose();
  }

  void ok(ActionEvent e)
  {
    validateInput();
  }
}
