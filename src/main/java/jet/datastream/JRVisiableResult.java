/*
 * Holds the position and size of a visible report result object in units, reads and writes them on
 * a data stream, and turns them into pixel bounds. In both x, y, width and height use -1 to mean
 * unset. readProperties reads each of them only when its bit in flag is set. writeProperties
 * writes only those that are not -1. beforeWrite must run first so the flag bits match the fields
 * written, and propLength must count the same bytes. The getters fall back to the named property
 * when a field is unset. Streams with a nonzero version below 0x2000F are rescaled on read.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.util.VersionControlable;

/**
 * provide UDT object. including position and size.
 *
 */
public class JRVisiableResult extends JRObjectResult {
	// physical position and size
	int x = -1, y = -1, width = -1, height = -1;

	// relative position. Start point is zero;
	int startY = 0;
	
	int startX = 0;

	/**
	 * Optional link target, written as a presence byte (0 or 1) followed, when present, by a UTF
	 * string.
	 */
	protected String anchor = null;
	
	boolean needAd = true;

	/**
	 * Built on the first getInnerBounds call from the raw fields, which may still be -1, and not
	 * rebuilt by later setters; transient, so it is never serialized.
	 */
	private transient Rectangle innerBounds;

	protected void readProperties(DataInput in, DSDataStreamable reader)
			throws IOException {
		super.readProperties(in, reader);
		// If the stream reports no version, the field keeps its earlier value; it starts at 0,
		// which takes the current-format branches below.
		if (in instanceof VersionControlable)
			version = ((VersionControlable)in).getVersion();
		startY = in.readInt();
		// Older nonzero versions are scaled by 5760/0xffff with rounding: a stored 1000 becomes
		// round(5760000/65535) = round(87.9) = 88.
		if (version < 0x2000F&&version!=0)
			startY = (int) Math.round(((double) startY * 5760) / 0xffff);
		// Each of x, y, width and height is in the stream only when its flag bit is set; an absent
		// one keeps its current value, -1 on a fresh object.
		if ((flag & 0x1) != 0) {
			x = in.readInt();
			if (version < 0x2000F&&version!=0)
				x = (int) Math.round(((double) x * 5760) / 0xffff);
		}
		if ((flag & 0x2) != 0) {
			y = in.readInt();
			if (version < 0x2000F&&version!=0)
				y = (int) Math.round(((double) y * 5760) / 0xffff);
		}
		if ((flag & 0x4) != 0) {
			width = in.readInt();
			if (version < 0x2000F&&version!=0)
				width = (int) Math.round(((double) width * 5760) / 0xffff);
		}
		if ((flag & 0x8) != 0) {
			height = in.readInt();
			if (version < 0x2000F&&version!=0)
				height = (int) Math.round(((double) height * 5760) / 0xffff);
		}

		// The anchor presence byte is read only when version is 0 or at least 0x20014.
		if (version>=0x20014||version==0)
		{
			if (in.readByte()==1)
			anchor = in.readUTF();
		}
	}

	private int version;
	
	public final int getInnerHeight() {
		return height;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getX() {
		// -1 means the field was never set, so the value comes from the object's "X" property,
		// which must hold an Integer.
		if (x == -1) return ((Integer) getPropertyByName("X").getObject()) .intValue();
		return x;
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(startY);
		if (x != -1) out.writeInt(x);
		if (y != -1) out.writeInt(y);
		if (width != -1) out.writeInt(width);
		if (height != -1) out.writeInt(height);
		
		// The presence byte is written for every version; readProperties reads it back only when
		// version is 0 or at least 0x20014.
		out.writeByte(anchor==null?0:1);
		if (anchor!=null)
			out.writeUTF(anchor);
	}

	public final Rectangle getInnerBounds() {
		if (innerBounds == null) innerBounds = new Rectangle(x, y, width, height);
		return innerBounds;
	}


	public final int getInnerWidth() {
		return width;
	}


	protected int propLength() {
		int len = super.propLength();
		len += 4;
		if (x != -1) len += 4;
		if (y != -1) len += 4;
		if (width != -1) len += 4;
		if (height != -1) len += 4;
		// Must equal the bytes writeProperties emits: 4 for startY, 4 per set field, and 1 for the
		// anchor byte. An anchor also adds its UTF length plus the 2-byte prefix writeUTF writes.
		// With x and width set and no anchor, this is super + 4 + 8 + 1.
		len +=anchor==null?1:UTFLength(anchor)+2+1;
		return len;
	}

	public void paint(Graphics g) {
	}


	public final int getInnerY() {
		return y;
	}

	protected void beforeWrite() {
		// Keeps only bit 0x10 of flag and rebuilds the low four bits from the fields that are not
		// -1. For example, x=5 and width=10 with y and height at -1 give 0x1|0x4 = 0x5. It has to
		// run before writeProperties and propLength so the reader and the writer agree.
		flag &= 0x10;
		flag |= (x != -1 ? 0x1 : 0) | (y != -1 ? 0x2 : 0)
				| (width != -1 ? 0x4 : 0) | (height != -1 ? 0x8 : 0);
	}
	
	public void setAd(boolean a)
	{
		needAd = a;
	}
	
	public boolean isNeedAd()
	{
		return needAd;
	}

	public final void setStartXPos(int x) {
		startX = x;
	}

	public final int getStartXPos() {
		return startX;
	}
	
	public void setAnchor(String anchor)
	{
		this.anchor = anchor;
	}
	
	public String getAnchor()
	{
		return anchor;
	}

	public final void setStartYPos(int y) {
		startY = y;
	}

	public final int getStartYPos() {
		return startY;
	}


	public final void setY(int y) {
		this.y = y;
	}

	public final int getY() {
		if (y == -1) return ((Integer) getPropertyByName("Y").getObject()) .intValue();
		return y;
	}
	
	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getHeight() {
		if (height == -1)return ((Integer) getPropertyByName("Height").getObject()) .intValue();
		return height;
	}
	
	public int getIncreasedHeight() {
		return 0;
	}
	
	public final Rectangle getUnitBounds() {
		return new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	public final Rectangle getBounds() {
		Rectangle rect = getUnitBounds();
		// DSField rectangles convert each coordinate separately. Other objects convert the
		// left/top and right/bottom edges and take width and height as the pixel difference plus
		// one; the right edge is first pulled back by one pixel's worth of units.
		if (this instanceof DSField) {
			rect.width = Unit.convertUnitToPixel(rect.width, getResolution());
			rect.height = Unit.convertUnitToPixel(rect.height, getResolution());
			rect.x = Unit.convertUnitToPixel(rect.x, getResolution());
			rect.y = Unit.convertUnitToPixel(rect.y, getResolution());
		} else {
			int x1 = Unit.convertUnitToPixel(rect.x, getResolution());
			int y1 = Unit.convertUnitToPixel(rect.y, getResolution());
			int dot = Unit.convertPixelToUnit(1);
			rect.width = Unit.convertUnitToPixel(rect.x + rect.width - dot,
					getResolution())
					- x1 + 1;
			rect.height = Unit.convertUnitToPixel(rect.y + rect.height,
					getResolution())
					- y1 + 1;
			rect.x = x1;
			rect.y = y1;
		}
		return rect;
	}

	public Object clone() {
		return dup(new JRVisiableResult());
	}

	/**
	 * Copies position, size, start offsets and anchor onto the given result after the superclass
	 * copy; needAd and the cached innerBounds are not copied.
	 */
	public JRVisiableResult dup(JRVisiableResult result) {
		super.dup(result);
		result.x = x;
		result.y = y;
		result.width = width;
		result.height = height;
		result.startY = startY;
		result.startX = startX;
		result.anchor = anchor;
		return result;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getWidth() {
		if (width == -1)return ((Integer) getPropertyByName("Width").getObject()) .intValue();
		return width;
	}

	public final int getInnerX() {
		return x;
	}
}
