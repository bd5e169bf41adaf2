package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * Axis value range
 */
public class ValueRange extends Biff
{
	/**
	 * The <code>AUTOMIN</code> constant
	 */
	public static final short AUTOMIN = 0x1;

	/**
	 * The <code>AUTOMAX</code> constant
	 */
	public static final short AUTOMAX = 0x2;

	/**
	 * The <code>AUTOMAJOR</code> constant
	 */
	public static final short AUTOMAJOR = 0x4;

	/**
	 * The <code>AUTOMINOR</code> constant
	 */
	public static final short AUTOMINOR = 0x8;

	/**
	 * The <code>AUTOCROSS</code> constant
	 */
	public static final short AUTOCROSS = 0x10;

	/**
	 * The <code>LOGSCALE</code> constant
	 */
	public static final short LOGSCALE = 0x20;

	/**
	 * The <code>REVERSE</code> constant
	 */
	public static final short REVERSE = 0x40;

	/**
	 * The <code>MAXCROSS</code> constant
	 */
	public static final short MAXCROSS = 0x80;

	/**
	 * The <code>minimum</code> variable
	 */
	double minimum;

	/**
	 * The <code>maximum</code> variable
	 */
	double maximum;

	/**
	 * The <code>majorUnit</code> variable
	 */
	double majorUnit;

	/**
	 * The <code>minorUnit</code> variable
	 */
	double minorUnit;

	/**
	 * The <code>crossValue</code> variable
	 */
	double crossValue;

	/**
	 * The <code>options</code> variable
	 */
	short options;

	/**
	 * The <code>setMaxCross</code> method
	 * @param val The boolean.
	 */
	public void setMaxCross(boolean val)
	{
		// Sets or clears only the MAXCROSS bit; the other option bits keep their values. The cast
		// back to short is needed because the bitwise expression is evaluated as int.
		options = (short)(val ? (options | MAXCROSS) : (options & ~MAXCROSS));
	}

	/**
	 * The <code>output</code> method
	 * @param out The RandomAccessStream.
	 * @return int
	 * @exception IOException
	 */
	public int output(RandomAccessStream out) throws IOException
	{
		// The header must be written first, then the five doubles and the options word, in the
		// same order that input reads them.
		super.output(out);
		// Each double is written as its raw 64-bit IEEE pattern, so NaN and infinities survive a
		// round trip.
		writeLong(out, Double.doubleToLongBits(minimum));
		writeLong(out, Double.doubleToLongBits(maximum));
		writeLong(out, Double.doubleToLongBits(majorUnit));
		writeLong(out, Double.doubleToLongBits(minorUnit));
		writeLong(out, Double.doubleToLongBits(crossValue));
		writeShort(out, options);

		// The value returned is the payload length plus the 4-byte record header. With the
		// constructor's length of 0x2a that gives 46.
		return length + 4;
	}

	/**
	 * The <code>isAutoMin</code> method
	 * @return boolean
	 */
	public boolean isAutoMin()
	{
		// Each isXxx test is true only when that one bit is set in options.
		return ((options & AUTOMIN) == (AUTOMIN));
	}

	/**
	 * The <code>ValueRange</code> class constructor.
	 */
	public ValueRange()
	{
		// The no-argument form leaves length at whatever Biff sets. Callers that use it before
		// input must not depend on length.
		super();
	}

	/**
	 * The <code>ValueRange</code> class constructor.
	 * @param min The double.
	 * @param max The double.
	 * @param major The double.
	 * @param minor The double.
	 * @param value The double.
	 * @param op The short.
	 */
	public ValueRange(
		double min,
		double max,
		double major,
		double minor,
		double value,
		short op)
	{
		super();
		minimum = min;
		maximum = max;
		majorUnit = major;
		minorUnit = minor;
		crossValue = value;
		options = op;
		// 0x2a is 42 bytes: five 8-byte doubles plus the 2-byte options word.
		length = 0x2a;
	}

	/**
	 * The <code>setAutoMax</code> method
	 * @param val The boolean.
	 */
	public void setAutoMax(boolean val)
	{
		options = (short)(val ? (options | AUTOMAX) : (options & ~AUTOMAX));
	}

	/**
	 * The <code>isMaxCross</code> method
	 * @return boolean
	 */
	public boolean isMaxCross()
	{
		return ((options & MAXCROSS) == (MAXCROSS));
	}

	/**
	 * The <code>isLogScale</code> method
	 * @return boolean
	 */
	public boolean isLogScale()
	{
		return ((options & LOGSCALE) == (LOGSCALE));
	}

	/**
	 * The <code>setReverse</code> method
	 * @param rev The boolean.
	 */
	public void setReverse(boolean rev)
	{
		options = (short)(rev ? (options | REVERSE) : (options & ~REVERSE));
	}

	/**
	 * The <code>isReverse</code> method
	 * @return boolean
	 */
	public boolean isReverse()
	{
		return ((options & REVERSE) == (REVERSE));
	}

	/**
	 * The <code>input</code> method
	 * @param in The RandomAccessStream.
	 * @exception IOException
	 */
	public void input(RandomAccessStream in) throws IOException
	{
		// Reads the payload only, in the same field order that output writes it. The header is
		// expected to have been consumed already.
		minimum = Double.longBitsToDouble(readLong(in));
		maximum = Double.longBitsToDouble(readLong(in));
		majorUnit = Double.longBitsToDouble(readLong(in));
		minorUnit = Double.longBitsToDouble(readLong(in));
		crossValue = Double.longBitsToDouble(readLong(in));
		options = readShort(in);
	}

	/**
	 * The <code>setAutoMajor</code> method
	 * @param val The boolean.
	 */
	public void setAutoMajor(boolean val)
	{
		options = (short)(val ? (options | AUTOMAJOR) : (options & ~AUTOMAJOR));
	}

	/**
	 * The <code>opcode</code> method
	 * @return int
	 */
	public final int opcode()
	{
		// This is the record type written and matched for this axis range record.
		return 0x101f;
	}

	/**
	 * The <code>isAutoMax</code> method
	 * @return boolean
	 */
	public boolean isAutoMax()
	{
		return ((options & AUTOMAX) == (AUTOMAX));
	}

	/**
	 * The <code>isAutoMajor</code> method
	 * @return boolean
	 */
	public boolean isAutoMajor()
	{
		return ((options & AUTOMAJOR) == (AUTOMAJOR));
	}

	/**
	 * The <code>setAutoMinor</code> method
	 * @param val The boolean.
	 */
	public void setAutoMinor(boolean val)
	{
		options = (short)(val ? (options | AUTOMINOR) : (options & ~AUTOMINOR));
	}

	/**
	 * The <code>setAutoCross</code> method
	 * @param val The boolean.
	 */
	public void setAutoCross(boolean val)
	{
		options = (short)(val ? (options | AUTOCROSS) : (options & ~AUTOCROSS));
	}

	/**
	 * The <code>setAutoMin</code> method
	 * @param val The boolean.
	 */
	public void setAutoMin(boolean val)
	{
		options = (short)(val ? (options | AUTOMIN) : (options & ~AUTOMIN));
	}

	/**
	 * The <code>isAutoMinor</code> method
	 * @return boolean
	 */
	public boolean isAutoMinor()
	{
		return ((options & AUTOMINOR) == (AUTOMINOR));
	}

	/**
	 * The <code>isAutoCross</code> method
	 * @return boolean
	 */
	public boolean isAutoCross()
	{
		return ((options & AUTOCROSS) == (AUTOCROSS));
	}

	/**
	 * The <code>setLogScale</code> method
	 * @param val The boolean.
	 */
	public void setLogScale(boolean val)
	{
		options = (short)(val ? (options | LOGSCALE) : (options & ~LOGSCALE));
	}
}
