package jet.net2.www.http;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import jet.net2.ProgressData;
import jet.net2.ProgressEntry;
import jet.net2.www.MeteredStream;

public class KeepAliveStream extends MeteredStream {
    HttpClient hc;
    boolean hurried;

    public void close() throws IOException {
       
        // Draining the remaining expected bytes leaves the connection at the start of the next
        // response before the client is handed back for reuse.
        try {
            if (expected > count)
		skip(expected - count);
            // A hurried stream does not return the client, since its data was already copied out.
            if (!closed && !hurried)
		HttpClient.finished(hc);
        } finally {
            ProgressData.pdata.unregister(te);
            closed = true;
        }
    }

    public void reset() throws IOException {
	throw new IOException("mark/reset not supported");
    }
    public void mark(int i) {}
    public boolean markSupported() {return false;}


    public KeepAliveStream(InputStream in, ProgressEntry te, HttpClient hc) {
    	super(in, te);
	this.hc = hc;
    }

    /**
     * Attempt to do a hurry.  Return true if we finished it off, false if
     * not.
     */
    public synchronized boolean hurry() {
	try {
	    // A hurry happens only when all remaining bytes are already available, so readFully below
	    // does not block.
	    if (closed || count >= expected || in.available() < (expected - count))
		/* We cannot hurry this establishment */
		return false;
	    /* In this case, we'll do a hurry, consume the underlying
	     * InputStream, and let the HttpClient continue on its
	     * merry way.  We set the hurried flag to true so we
	     * neither close the HttpClient (it isn't really ours) nor
	     * "finish" it (by tossing it back into the KeepAliveCache)
	     */
	    byte[] b = new byte[expected - count];
	    new DataInputStream(in).readFully(b);
		    
	    in = new ByteArrayInputStream(b);
	    // Later reads come from the in-memory copy, leaving the underlying stream to the client.
	    hurried = true;
	    return true;
	} catch (IOException e) {
	    return false;
	}
    }
}
