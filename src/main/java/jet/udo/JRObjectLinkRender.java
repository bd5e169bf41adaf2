package jet.udo;

import jet.util.PropertySetable;

/**
 * A render whose object may link to another page or report: the viewer asks it for the result it
 * draws and follows that result's link.
 */
public interface JRObjectLinkRender extends JRObjectRender {
    /**
     * These are the properties of the result this render draws, whose link the viewer follows.
     */
    PropertySetable getProperties();
}
