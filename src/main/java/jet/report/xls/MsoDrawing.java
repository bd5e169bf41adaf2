/*
 * Writes a drawing record: the option shorts, an optional picture path, optional hyperlink data, a
 * fixed group of four shorts, the shape id and eight anchor shorts, and then the raw data bytes.
 * The constructors copy the anchor from a ChartLocInfo and compute length; for picture objects
 * they also write size values derived from length into fixed option slots. input reads the same
 * order back, first deciding from the trailing options whether a link follows and whether the
 * compact layout applies. setHLink must keep length, picPath.len and those slots in step.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class MsoDrawing extends Biff
{
	/**
	 * For PICOBJ records, entries 2, 14 and 42 hold sizes computed from length.
	 */
	short[] options;
	PicPath picPath;
	byte[] data;
	short shapeId;

	short left;
	short leftOffset;
	short right;
	short rightOffset;
	short top;
	short topOffset;
	short bottom;
	short bottomOffset;
	int objType;
	HLink hLink;
	boolean hasLink;
	public static final int CHARTOBJ = 1;
	public static final int SHAPEOBJ = 2;
	public static final int PICOBJ = 3;
	/**
	 * Set only by input, when the ninth option from the end is 0x22, and then passed on to the
	 * picture path reader.
	 */
	boolean compact = false;

	public MsoDrawing()
	{
	}

	public void setBottom(short bottom)
	{
		this.bottom = bottom;
	}

	public short getBottom()
	{
		return bottom;
	}

	public int output(RandomAccessStream wb) throws IOException
	{
		super.output(wb);
		for (int i = 0; i < options.length; i++)
		{
			writeShort(wb, options[i]);
		}
		if (picPath != null)
			picPath.output(wb, this);
		if (hasLink)
			hLink.writeLinkData(wb);
		// The 0x12 written here equals the eighteen bytes that follow it, the shape id plus eight
		// anchor shorts, and with these four shorts that makes the 0x1A bytes counted when a
		// picture path is present.
		writeShort(wb, (short) 0x00);
		writeShort(wb, (short) 0xF010);
		writeShort(wb, (short) 0x12);
		writeShort(wb, (short) 0x00);
		writeShort(wb, shapeId);
		writeShort(wb, left);
		writeShort(wb, leftOffset);
		writeShort(wb, top);
		writeShort(wb, topOffset);
		writeShort(wb, right);
		writeShort(wb, rightOffset);
		writeShort(wb, bottom);
		writeShort(wb, bottomOffset);
		for (int i = 0; i < data.length; i++)
		{
			wb.writeByte(data[i]);
		}
		// Sums the bytes written plus four header bytes; for instance 53 options (106 bytes), no
		// data and a 100-byte picture path give 106 + 100 + 26 + 4 = 236, and a link adds its own
		// length.
		int result = 0;
		if (picPath == null)
			result = options.length * 2 + data.length + 0x10 + 4;
		else
			result = options.length * 2 + data.length + picPath.getLength() + 0x1A + 4;
		result += hLink == null ? 0 : hLink.length;
		return result;
	}

	public void setBottomOffset(short bottomOffset)
	{
		this.bottomOffset = bottomOffset;
	}

	public short getBottomOffset()
	{
		return bottomOffset;
	}

	/**
	 * Creates an empty PicPath and HLink so input has objects to fill; the two arrays must already
	 * have their final sizes, because input reads exactly that many entries.
	 */
	public MsoDrawing(short op[], byte d[])
	{
		options = op;
		data = d;
		picPath = new PicPath();
		hLink = new HLink();
	}

	/**
	 * A chart object has no picture path, so output takes the shorter size formula.
	 */
	public MsoDrawing(short op[], byte d[], ChartLocInfo info)
	{
		options = op;
		data = d;
		left = info.left;
		leftOffset = info.leftOffset;
		right = info.right;
		rightOffset = info.rightOffset;
		top = info.top;
		topOffset = info.topOffset;
		bottom = info.bottom;
		bottomOffset = info.bottomOffset;
		objType = CHARTOBJ;
		length = options.length * 2 + data.length + 0x10;
	}

	/**
	 * hl must be non-null, since its length is added to pp.len before length is computed from
	 * picPath.getLength().
	 */
	public MsoDrawing(short op[], byte d[], ChartLocInfo info, PicPath pp, int objType, HLink hl)
	{
		this(op, d, info);
		picPath = pp;
		this.objType = objType;
		this.hLink = hl;
		pp.len += hl.length;
		length = options.length * 2 + data.length + picPath.getLength() + 0x1A;
		if (hl != null)
			hasLink = true;
		// For pictures the option slots follow length; with a length of 300 and 53 options, slot 2
		// becomes 292, slot 14 becomes 268 and slot 42 becomes 212.
		if (this.objType == PICOBJ)
		{
			shapeId = 0x02;
			options[2] = (short) (length - 8);
			if (options.length == 53)
			{
				options[14] = (short) (length - 0x20);
				options[42] = (short) (length - 0x58);
			}
		}
	}

	public MsoDrawing(short op[], byte d[], ChartLocInfo info, PicPath pp, int objType)
	{
		this(op, d, info);
		picPath = pp;
		this.objType = objType;
		length = options.length * 2 + data.length + picPath.getLength() + 0x1A;
		if (this.objType == PICOBJ)
		{
			shapeId = 0x02;
			options[2] = (short) (length - 8);
			if (options.length == 53)
			{
				options[14] = (short) (length - 0x20);
				options[42] = (short) (length - 0x58);
			}
		}   
	}

	public void setTopOffset(short topOffset)
	{
		this.topOffset = topOffset;
	}

	public short getTopOffset()
	{
		return topOffset;
	}

	/**
	 * Each call adds the link length again to length and picPath.len and then rewrites the size
	 * slots, so picPath must be non-null.
	 */
	public void setHLink(HLink hLink)
	{
		this.hLink = hLink;
		length += hLink.length;
		picPath.len += hLink.length;
		hasLink = true;
		if (this.objType == PICOBJ)
		{
			options[2] = (short) (length - 8);
			if (options.length == 53)
			{
				options[14] = (short) (length - 0x20);
				options[42] = (short) (length - 0x58);
			}
		}
	}

	public void setTop(short top)
	{
		this.top = top;
	}

	public short getTop()
	{
		return top;
	}

	public void setRight(short right)
	{
		this.right = right;
	}

	public short getRight()
	{
		return right;
	}

	public void input(RandomAccessStream wb) throws IOException
	{
		for (int i = 0; i < options.length; i++)
		{
			options[i] = readShort(wb);
		}
		int t = options.length;
		/**
		 * the trailing option values tell whether a hyperlink follows
		 * and whether the compact layout is used.
		 */
		if (options[t - 1] == 0x93)
		{
			hasLink = false;
		}
		else if (options[t - 9] == 0x22)
		{
			hasLink = false;
			compact = true;
		}
		else
		{
			hasLink = true;
		}

		// The picture path needs the link and compact flags, so the option checks above must run
		// first.
		picPath.input(wb, this, hasLink, compact);

		if (hasLink)
		{
			hLink.readLinkData(wb);
		}
		// The value read is discarded; shape id and anchors follow in the order output writes
		// them.
		readLong(wb);
		this.shapeId = readShort(wb);
		this.left = readShort(wb);
		this.leftOffset = readShort(wb);
		this.top = readShort(wb);
		this.topOffset = readShort(wb);
		this.right = readShort(wb);
		this.rightOffset = readShort(wb);
		this.bottom = readShort(wb);
		this.bottomOffset = readShort(wb);

		for (int i = 0; i < data.length; i++)
		{
			data[i] = wb.readByte();
		}
	}

	public final int opcode()
	{
		return MSODRAWING;
	}

	/**
	 * Copies the anchor only; length and the option size slots stay as they are.
	 */
	public void setChartLocInfo(ChartLocInfo info)
	{
		left = info.left;
		leftOffset = info.leftOffset;
		right = info.right;
		rightOffset = info.rightOffset;
		top = info.top;
		topOffset = info.topOffset;
		bottom = info.bottom;
		bottomOffset = info.bottomOffset;
	}

	public void setLeft(short left)
	{
		this.left = left;
	}

	public short getLeft()
	{
		return left;
	}

	public void setLeftOffset(short leftOffset)
	{
		this.leftOffset = leftOffset;
	}

	public short getLeftOffset()
	{
		return leftOffset;
	}

	public void setRightOffset(short rightOffset)
	{
		this.rightOffset = rightOffset;
	}

	public short getRightOffset()
	{
		return rightOffset;
	}

	/**
	 * Replaces the options array without recomputing length or the size slots.
	 */
	public void setMsoDw1(short[] options)
	{
		this.options = options;
	}

	public short[] getMsoDw1()
	{
		return options;
	}
}
