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
	 * The proxyTried flag is set from serverTried, not from a parameter of its own.
	 */
	AuthInfo(Frame frame, boolean serverTried, boolean skipPrompt){
		this.frame = frame; 
		this.serverTried = serverTried; 
		this.proxyTried = serverTried;
		this.skipPrompt = skipPrompt; 
	}
}
