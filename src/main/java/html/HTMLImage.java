/*
 * Loads the image named by a node's "src" property, resolved against a base URL. If that URL is
 * malformed or cannot be opened, it tries the "alt" property instead. It then blocks until the
 * image has fully loaded, and keeps it in img for later calls.
 */
package html;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import jet.log.JRLogger;

public class HTMLImage extends HTMLNode {

    Image img;

    public HTMLImage(HTMLNode p) {
	super(366, p);
    }

    private static final JRLogger LOG = (JRLogger) JRLogger.getLogger(HTMLImage.class.getName());

    public Image getImage(URL base, Component c) {

	// Only a cached image is reused; after a failed load img stays null, so the next call tries
	// again.
	if (img == null) {

	    try {
		URL url = new URL(base, getProperty("src"));

		try {

		    // The stream is opened and closed only to check that the URL can be reached, because
		    // Toolkit.getImage loads lazily and does not report a missing resource.
		    url.openStream().close();
		    img = Toolkit.getDefaultToolkit().getImage(url);

		} catch (IOException e) {

		    try {
			url = new URL(base, getProperty("alt"));

			try {
			    url.openStream().close();
			    img = Toolkit.getDefaultToolkit().getImage(url);
			} catch (IOException e2) {
			    if (LOG.isErrorEnabled()) LOG.error("", e2);
			}

		    } catch (MalformedURLException e2) {
			if (LOG.isErrorEnabled()) LOG.error("", e2);
		    }
		}

	    } catch (MalformedURLException e) {

		try {
		    URL url = new URL(base, getProperty("alt"));

		    try {
			url.openStream().close();
			img = Toolkit.getDefaultToolkit().getImage(url);
		    } catch (IOException e2) {
			if (LOG.isErrorEnabled()) LOG.error("", e2);
		    }

		} catch (MalformedURLException e2) {
			if (LOG.isErrorEnabled()) LOG.error("", e2);
		}

	    }

	    if (img != null) {

		// MediaTracker is needed because getImage returns before any pixels arrive; waiting here
		// lets callers use the image's size right away.
		MediaTracker tracker = new MediaTracker(c);
		tracker.addImage(img, 0);
		try {
		    tracker.waitForID(0);
		} catch (InterruptedException e) {
		    // If the wait is interrupted, the image is discarded rather than returned half loaded.
		    img = null;
		    if (LOG.isErrorEnabled()) LOG.error("", e);
		}
	    }
	}

	return img;
    }
}
