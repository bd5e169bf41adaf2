package jet.udo;

import java.awt.Rectangle;

/**
 * A user-defined object that writes itself into HTML: its markup and style, and the links it
 * carries with the areas they cover.
 */
public interface HtmlGeneratable {
    String toHTML();

    String getStyle();

    String[] getHyperLinks();

    /**
     * Each area belongs to the link at the same index of getHyperLinks.
     */
    Rectangle[] getHyperLinkAreas();
}
