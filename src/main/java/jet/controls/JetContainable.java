package jet.controls;

import java.util.Vector;

/**
 * A report object that holds child objects.
 */
public interface JetContainable
{
	/** The child JetObjects, in order. */
	public Vector getChildren();

	public void add(JetObject child);
}
