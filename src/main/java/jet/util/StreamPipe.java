/*
 * Runs on its own thread and copies an input stream to an output stream one byte at a time until
 * end of stream. Any exception is logged and ends the copy, and neither stream is flushed or
 * closed here.
 */
package jet.util;

import java.io.InputStream;
import java.io.OutputStream;

import jet.log.JRLogger;

public class StreamPipe extends Thread {
	InputStream input = null;
	OutputStream output = null;
	
	public StreamPipe (InputStream input_, OutputStream output_){
		output = output_;
		input = input_;		
	}
	
private static JRLogger logger = (JRLogger)JRLogger.getLogger( StreamPipe.class.getName() );

public void run() {
	int c;

	try {
		while (true) {
			c = input.read();
			if (c == -1) {
				break;
			}
			output.write(c);
		}
	} catch (Exception e) {
		if (logger.isErrorEnabled()) {
			logger.error("", e);
		}
	}
}
}
