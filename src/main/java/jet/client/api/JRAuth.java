/*
 * Supplies user names and passwords when a URL connection is challenged, and forwards password
 * changes to JRClient. For each challenge it finds the connection's AuthInfo in
 * JRClient.authInfos, treats a 407 response as a proxy challenge and anything else as a server
 * challenge, and tries cached JRClient credentials once when the matching "tried" flag is set.
 * Otherwise it shows a Password dialog, unless login dialogs are turned off. Credentials the user
 * enters are stored back into JRClient's static fields.
 */
package jet.client.api;

import java.awt.Frame;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLConnection;

import jet.client.api.misc.Password;
import jet.cs.ChangePasswordIntf;
import jet.net2.Authenticator;
import java.net.PasswordAuthentication;

class JRAuth extends Authenticator implements ChangePasswordIntf{

	/**
	 * serverName is not used; newPswd is passed twice, as the new password and as its
	 * confirmation.
	 */
	public void changePassword(
		Frame frm, 
		String servletName, 
		String serverName,
		String user, 
		String oldPswd,
		String newPswd
	)throws MalformedURLException, IOException, JRResponseException{
		// JRClient.changePassword takes the server URL, the user, the old password, the new one
		// and its confirmation.
		JRClient.changePassword(
			frm, 
			servletName, 
			user, 
			oldPswd, 
			newPswd,
			newPswd
		);
	}


	protected PasswordAuthentication getPasswordAuthentication() {
		Frame frame = null;
		boolean serverTried = false;
		boolean proxyTried = false;
		boolean skipPrompt = false;
		// authentication state is kept per connection
		URLConnection u = getURLConnection();
		AuthInfo authInfo = (AuthInfo) JRClient.authInfos.get( u);
		if( authInfo != null){ 
			frame = authInfo.frame;  
			serverTried = authInfo.serverTried;  
			proxyTried = authInfo.proxyTried;  
			skipPrompt = authInfo.skipPrompt;
		}
		// With skipPrompt set, the connection gets no credentials at all, cached or prompted.
		if( skipPrompt) return null;

		boolean isServer = true;
		int responseCode = -1;
		// If the code cannot be read, responseCode stays -1, so the challenge is handled as a
		// server challenge.
		try{
			responseCode = APIUtil.getResponseCode( u);
		}catch(Throwable t){
		}
		if(responseCode == HttpURLConnection.HTTP_PROXY_AUTH) isServer = false;

		if ( isServer ){
			if( serverTried){
				if ( JRClient.serverUser != null && JRClient.serverUser.length() > 0){
					// Clearing the flag lets the cached credentials go out only once; a second
					// challenge on the same connection falls through to the dialog.
					if( authInfo != null) authInfo.serverTried = false;
					return( new PasswordAuthentication(JRClient.serverUser,JRClient.serverPswd.toCharArray()));
				}
			}
		}else {
			if( proxyTried){
				if ( JRClient.proxyUser != null && JRClient.proxyUser.length() >0 ){  
					if( authInfo != null) authInfo.proxyTried = false;
					return new PasswordAuthentication ( JRClient.proxyUser, JRClient.proxyPswd.toCharArray());
				}
			}
		}
		if( !JRClient.isNoLoginDialog()){
			if( frame == null) frame = new Frame();
			String site  = null; 
			if( getRequestingSite()!= null) site = getRequestingSite().toString(); 

			Password password= new Password( frame,
				getRequestingPrompt(),
				isServer 
					? JRClient.serverUser 
					: JRClient.proxyUser, 
				isServer 
					? JRClient.serverPswd 
					: JRClient.proxyPswd,
				site);
			password.show();
			// Only a frame created here is disposed; a frame supplied through AuthInfo is left to
			// its owner.
			if( authInfo == null || authInfo.frame==null) frame.dispose(); 
			if ( password.isOK()){
				// The entered values and prompt are kept in JRClient's statics so later challenges
				// of the same kind can reuse them.
				if( isServer){
					JRClient.serverUser = password.getUser();
					JRClient.serverPswd = password.getPswd();
					JRClient.serverPrompt = getRequestingPrompt();
				}else{
					JRClient.proxyUser = password.getUser();
					JRClient.proxyPswd = password.getPswd();
					JRClient.proxyPrompt = getRequestingPrompt();
				}
				return new PasswordAuthentication ( password.getUser(), password.getPswd().toCharArray ());
			}else throw new LoginCanceledException("Login canceled");	
		}
		return null; 
	}
}
