package jet.controls;

/**
 * A property whose value is stored as bytes.
 */
public interface BytedProperty
{
	public byte[] toByteArray();

	/**
	 * The counterpart of toByteArray; sets the value from bytes in that form.
	 */
	public void setByteArray(byte[] buf);
}
