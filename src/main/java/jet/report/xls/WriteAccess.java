/*
 * Writes a record whose 112-byte body holds a name string.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class WriteAccess extends Biff
{

			BUnicode name;
			public final int opcode()
			{
						return WRITEACCESS;
			}

			public WriteAccess(String s)
			{
						super();
						length = 112;
						name = new BUnicode(s);
			}

			public int output(RandomAccessStream out)
						throws IOException
			{
						super.output(out);
						// Shorter names are written with setHighByte(false) and padded with spaces
						// (byte 32) to 112; longer names are written as they are.
						if(name.getLength() < 112){
							name.setHighByte(false);
							name.output(out, this);
							for(int i = name.getLength(); i < 112; ++i)
										out.writeByte((byte)32);
													
						}else if(name.getLength() >= 112)
									name.output(out, this);
						return length + 4;
			}
}
