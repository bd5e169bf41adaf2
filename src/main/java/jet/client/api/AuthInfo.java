package jet.client.api;

import java.awt.Frame;

/**
 * Per-connection authentication state, looked up in JRClient.authInfos by its URLConnection.
 */
class AuthInfo{
	Frame frame = null; 
	boolean serverTried = false; 
	boolean proxyTried = false; 
	boolean skipPrompt = false;

	/**
	 * The proxyTried flag is set from serverTried, not from a parameter of its own; the third
	 * argument becomes skipPrompt.
	 */
	AuthInfo(Frame frame, boolean serverTried, boolean bool){
		this.frame = frame; 
		this.serverTried = serverTried; 
		this.proxyTried = serverTried;
		this.skipPrompt = bool; 
	}
}
