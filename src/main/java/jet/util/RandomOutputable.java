package jet.util;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Random-access sink of the DataOutput values.
 */
public interface RandomOutputable extends RandomAccessable, DataOutput
{
	/**
	 * Declared in both RandomInputable and RandomOutputable, so one close serves a class
	 * implementing both.
	 */
	public void close() throws IOException;
}
