package jet.controls;

/**
 * A property whose value locates a resource (an image) to be loaded.
 */
public interface JetResourceable
{
}
