package jet.datastream;

import jet.util.Containable;

/**
 * A result object that holds child result objects: a page or a container.
 */
public interface DSContainable extends Containable
{
}
