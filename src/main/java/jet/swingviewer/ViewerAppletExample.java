package jet.swingviewer;

import javax.swing.JFrame;

/**
 * Plays the part of ViewerApplet's host page, through the AWT viewer's host
 * (jet.thinviewer.ViewerAppletExample), in a JFrame.
 * Usage: java jet.swingviewer.ViewerAppletExample <result file or URL> [name=value ...], e.g.
 * PopFrame=true or sessionId=JRSESSIONID=...
 */
public class ViewerAppletExample {

	public static JFrame show(String[] args) throws Exception {
		// The AWT host supplies the stub, the parameters and the document base. Only the applet
		// and the JFrame differ here.
		return jet.thinviewer.ViewerAppletExample.show(new ViewerApplet(), new JFrame("ViewerApplet"), args);
	}

	public static void main(String[] args) throws Exception {
		show(args);
	}
}
