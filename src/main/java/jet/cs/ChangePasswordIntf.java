package jet.cs;

import java.awt.Frame;
import java.io.IOException;
import java.net.MalformedURLException;

import jet.client.api.JRResponseException;

/**
 * Changes a user's password on the report server.
 */
public interface ChangePasswordIntf {
	/**
	 * servletName and serverName locate the server; an address that cannot form a URL gives
	 * MalformedURLException.
	 */
	public void changePassword(Frame frm, String servletName, String serverName, String user, String oldPswd,
			String newPswd) throws MalformedURLException, IOException, JRResponseException;
}
