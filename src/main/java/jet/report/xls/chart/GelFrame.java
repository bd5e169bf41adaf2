/*
 * Base for fill descriptions: a table of 29 int properties, each written behind a two-byte tag
 * between fixed header and trailer shorts, followed by subclass bytes from writeExtra. getInstance
 * parses the same layout back, picks the subclass from the first property and lets that subclass
 * read its own trailing bytes.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

abstract public class GelFrame extends Biff 
{
	public static final int GRADIENT = 0;
	public static final int PATTERN = 1;
	
	int[] data = new int[29];
	int len;
	
	public int output(RandomAccessStream out)
			throws IOException 
	{
		// Called first so a subclass can recompute len and length before anything is written.
		getLength();
		super.output(out);
		
		writeShort(out, (short)0x01e3);
		writeShort(out, (short)0xf00b);
		writeInt(out, len);

		for (int i = 0; i<data.length; i++) 
		{
			// Entries 6, 7 and 23 get tag i + 0xc180 instead of i + 0x180, so entry 6 is tagged
			// 0xc186 and entry 0 is tagged 0x180.
			if (i==6 || i==7 || i==23) 
			{
				writeShort(out, (short)(i+0xc180));			
			} 
			else 
			{
				writeShort(out, (short)(i+0x180));
			}
			writeInt(out, data[i]);			
		}
    writeShort(out, (short)0x01bf);
    writeShort(out, (short)0x001c);
    writeShort(out, (short)0x001f);		
    return 4+length+writeExtra(out);		
	}
	
	abstract int writeExtra(RandomAccessStream out) throws IOException;
	
	public void input(RandomAccessStream in)
	throws IOException 
	{
		readExtra(in);
	}
	
	abstract void readExtra(RandomAccessStream in) throws IOException;
	
  public final int opcode()
  {
  	return GELFRAME;
  }
	
	public static GelFrame getInstance(RandomAccessStream in) 
	throws IOException 
	{
		in.skip(4);
		// Assembles a little-endian int from four bytes, each masked with 0xff so a negative byte
		// cannot sign-extend; for example, bytes B4 00 00 00 give 180.
		int len = (0x00ff&in.readByte())+((0x00ff&in.readByte())<<8)+((0x00ff&in.readByte())<<16)+((0x00ff&in.readByte())<<24);
		int[] values = new int[29];
		for (int i=0;i<values.length; i++) 
		{
			in.skip(2);
			values[i] = (0x00ff&in.readByte())+((0x00ff&in.readByte())<<8)+((0x00ff&in.readByte())<<16)+((0x00ff&in.readByte())<<24);
		}
		in.skip(6);
		GelFrame result;
		// Value 1 picks PatternDescribe and 2 picks TextureDescribe; every other value, 5 to 7
		// included, falls to GradientDescribe.
		switch (values[0]) 
		{
		case 1:
			result = new PatternDescribe(values);
			break;
		case 2:
			result = new TextureDescribe(values);
			break;
		case 5:
		case 6:
		case 7:
			result = new GradientDescribe(values);
			break;
		default:
			result = new GradientDescribe(values);
		}
		result.len = len;
		result.input(in);
		return result;				
	}
}
