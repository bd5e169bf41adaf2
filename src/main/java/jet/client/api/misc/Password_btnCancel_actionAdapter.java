/*
 * Forwards Cancel button actions to the dialog's package-private cancel method, which closes it
 * without accepting the input.
 */
package jet.client.api.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Password_btnCancel_actionAdapter implements ActionListener
{
  Password password = null;

  Password_btnCancel_actionAdapter(Password password)
  {
    this.password = password;
  }

  public void actionPerformed(ActionEvent e)
  {
    password.cancel(e);
  }
}
