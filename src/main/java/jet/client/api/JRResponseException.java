/*
 * Checked exception that keeps the URLConnection whose response failed. Its message joins the HTTP
 * status line with any server error text, and toString appends the connection's URL.
 */
package jet.client.api;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import jet.JCliResource;

/**
 * JR response Exception
 */
public class JRResponseException extends Exception{ 
	private URLConnection uc = null; 
	
	public String toString(){
		String uri= null; 
		if(uc == null) uri = " [URL: NULL]";
		else{ 
			URL url = uc.getURL();
			if(url == null) uri= " [URL: Null]"; 
			else uri = " [URL: " + url.toString() + "]"; 
		} 
		
		return super.toString()+uri;	
	}
	
	public JRResponseException( URLConnection uc){ 
		super( createMessage( uc)); 
		this.uc = uc; 
	}
	public JRResponseException( String msg, URLConnection uc){
		super( msg); 
		this.uc = uc; 
	} 
	public int getResponseCode()throws IOException { 
		return APIUtil.getResponseCode( uc); 
	} 	
	/**
	 * For example, status line "HTTP/1.1 500 Internal Server Error" and server text "E" give
	 * "HTTP/1.1 500 Internal Server Error (E)". Errors while reading the server text are ignored.
	 */
	private static String createMessage( URLConnection uc){
		String errorMsg = null; 
		if ( uc == null)errorMsg = JCliResource.getMessage("CLI_ERR_5"); 
		else{
			String jrServerErrorMessage = null;
			String responseMessage = null; 
			try{
				// For HTTP, header field 0 is the status line.
				responseMessage = uc.getHeaderField( 0); 
			}catch(Throwable t){  
				responseMessage = JCliResource.getMessage("CLI_ERR_6", t.toString()); 
			}
			try{
				jrServerErrorMessage = APIUtil.getJRServerErrorMessage( uc);
			}catch(Throwable t){}

			// A missing status line gives the CLI_ERR_7 message even when server error text was
			// found.
			if( responseMessage == null) errorMsg = JCliResource.getMessage("CLI_ERR_7");
			else if( jrServerErrorMessage == null) errorMsg = responseMessage;
			else errorMsg = responseMessage + " ("+jrServerErrorMessage+")"; 
		}
		return errorMsg;
	}
	public URLConnection getURLConnection(){
		return uc; 
	}
}
