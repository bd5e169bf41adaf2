package jet.util;

/**
 * A version is one int: the major number in the high 16 bits and the minor number in the low 16
 * bits, e.g. 131081 (0x20009) is version 2.9.
 */
public class VersionTools
{
	public static int getMajorVersion(int version)
	{
		// Unsigned shift, so a negative int still gives a major number of 0-65535.
		return version >>> 16;
	}

	public static int getMinorVersion(int version)
	{
		return version & 0xFFFF;
	}
}
