package html;

import java.awt.Color;
import java.net.URL;

/**
 * The host of a laid out page (HTMLBrowser): follows links, selects text and shows prompts and
 * tips for the page's components.
 */
public interface Hyperlinkable {
	/** The URL that relative links of the page are resolved against. */
	URL getBase();

	/** Shows the page of url. */
	void hyperlink(URL url);

	/** Records href as visited. */
	void hypervlink(String href);

	/** Colour of a link not pressed: the visited colour when href was visited. */
	Color getLink(String href);

	/** Colour of a pressed link. */
	Color getALink();

	/** Selects the text between two points of the page body. */
	void select(int startX, int startY, int endX, int endY);

	/** Shows s on the status line; null shows the current URL, "" the ready text. */
	void showPrompt(String s);

	/**
	 * Shows tip text s at (x, y); hideTip takes it away again.
	 */
	void showTip(int x, int y, String s);

	void hideTip();
}
