package jet.util;

import java.util.Vector;

/**
 * Told when the value of a parameter changes; answers the parameters that change with it.
 */
public interface ParameterChangedListener
{
	public Vector paramValueChanged(String paramName, String value);
}
