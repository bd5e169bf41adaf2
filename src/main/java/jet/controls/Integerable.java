package jet.controls;

/**
 * A property that can be read and set as a signed integer.
 */
public interface Integerable
{
	public int getInt();

	public void setInt(int val);
}
