package jet.util;

/**
 * Something that carries the version of the format it reads or writes.
 */
public interface VersionControlable
{
	public int getVersion();
}
