/*
 * Builds a LABEL cell record: the row, column and XF fields from Blank, followed by a BUnicode
 * string. getLength must run before output. For long text it calls BUnicode.split, and output
 * depends on that split layout. The out and file fields are lent to the string only for one output
 * or input call, so that BUnicode can flush finished segments to one of them.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

public class BLabel extends Blank implements DataConstants
{
   OutputStream out;
   RandomAccessFile file;
   BUnicode label;


@Override
public final int opcode()
   {
   return LABEL;
   }

  public int output(RandomAccessStream os)
					throws IOException
	{
	// Counts the 6 bytes of the row, column and XF fields, which match the three shorts that input
	// reads.
	int total = 6;

	super.output(os);

	// The string gets the output sinks only for this call and drops them afterwards. It flushes
	// each finished segment to out if set, or to file otherwise.
	label.out = out;
	label.file = file;
	total += label.output(os,this);
	label.out = null;
	label.file = null;

	return total+4;
	}


/**
 * Used when reading a record; the string uses a two-byte length field.
 */
BLabel() {
		label = new BUnicode(false);
		}

public BLabel(int row, int col, int xfIndex, String label,
					String renderer) {
		 super(row,col,xfIndex);
		 this.label = new BUnicode(label);
		 this.label.setHighByte(true);
}

@Override
public void input(RandomAccessStream in ) throws IOException
	{
	row = (int)readShort(in);
	col = (int)readShort(in);
	ixfe = (int)readShort(in);
	// file is lent so that the string can load any CONTINUE parts that follow.
	label.file = file;
	label.input(in,this);
	label.file = null;
	}

@Override
public int getLength() {

	// 8218 is BUnicode's 8224-byte segment size minus the 6 fixed bytes.
	int maxlen = 8218;
	int offset = 0;

	length = label.getLength();

 	if(length > maxlen) {
		// The string is split starting at position 10 with 8218 bytes of room. The record length
		// becomes 8223 when the two-byte character flag is set and 8224 otherwise. The returned
		// size is the split total plus 10.
		offset = label.split(null,10,8218);
		length = ((label.flags & 0x1) == 0x1)? 8223 : 8224;
		offset += 10;
		}
	 else {
		// For example, "Hi" with two-byte characters gives a string length of 2*2+3 = 7, so length
		// is 13 and the method returns 17.
		length += 6; 
		offset = length+4; 
		}
	
	return offset;
	}

	public String getLabel() {

		return label.toString();
	}

	public void setLable(String l) {

		label = new BUnicode(l);
		label.setHighByte(true);
	}



}
