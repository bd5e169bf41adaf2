/*
 * Forwards OK button actions to the dialog's ok method, which checks the user name before closing.
 */
package jet.client.api.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Password_btnOK_actionAdapter implements ActionListener
{
  Password password = null;

  Password_btnOK_actionAdapter(Password password)
  {
    this.password = password;
  }

  public void actionPerformed(ActionEvent e)
  {
    password.ok(e);
  }
}
