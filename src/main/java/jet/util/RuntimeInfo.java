package jet.util;

/**
 * Settings of the engine run that made a result.
 */
public interface RuntimeInfo
{
	public boolean isHighPrecision();
}
