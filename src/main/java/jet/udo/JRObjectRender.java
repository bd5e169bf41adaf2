package jet.udo;

import jet.util.PropertySetable;

/**
 * Draws one object of a result page: the viewer and the exports create it by class name and hand
 * it the object's result, whose properties it reads.
 */
public interface JRObjectRender {
    /**
     * p is the result of the object this render draws.
     */
    void setProperty(PropertySetable p);
}
