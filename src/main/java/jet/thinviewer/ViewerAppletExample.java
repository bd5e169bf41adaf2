package jet.thinviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.Properties;

/**
 * Plays the part of ViewerApplet's host page: gives the applet its parameters and the document
 * base (the folder of the result file), then runs init and start in a Frame. A result on the
 * report server is given by its URL, as the server's page gives it, with its session cookie.
 * Usage: java jet.thinviewer.ViewerAppletExample <result file or URL> [name=value ...], e.g.
 * action=print or sessionId=JRSESSIONID=...
 */
public class ViewerAppletExample implements AppletStub {
	final Properties params = new Properties();
	final URL base;

	ViewerAppletExample(String result) throws Exception {
		boolean onServer = result.startsWith("http:");
		// with a host part (file://localhost/...), as a page's address has one: the applet escapes
		// only what follows it
		base = onServer ? new URL(result)
			: new URL("file", "localhost", new File(result).getAbsoluteFile().getParentFile().toURI().getPath());
		params.setProperty("reportName", onServer ? result : new File(result).getName());
		params.setProperty("width", "800");
		params.setProperty("height", "600");
		params.setProperty("PopFrame", "false");
		params.setProperty("interactive", "false");
		// java.awt.print: on this runtime the JDK 1.1 path (useJDK11=true) always asks with a print dialog
		params.setProperty("useJDK11", "false");
	}

	public static Frame show(String[] args) throws Exception {
		return show(new ViewerApplet(), new Frame("ViewerApplet"), args);
	}

	/** Hosts the given applet (this one or the Swing viewer's) in the given frame. */
	public static <F extends Frame> F show(Applet applet, F frame, String[] args) throws Exception {
		ViewerAppletExample host = new ViewerAppletExample(args[0]);
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			host.params.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		applet.setStub(host);
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				e.getWindow().dispose();
			}
		});
		frame.add(applet);
		frame.setSize(Integer.parseInt(host.getParameter("width")), Integer.parseInt(host.getParameter("height")));
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
		return frame;
	}

	public static void main(String[] args) throws Exception {
		show(args);
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	public String getParameter(String name) {
		return params.getProperty(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
