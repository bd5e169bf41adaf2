package jet.report.xls;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import util.RandomAccessStream;

public class Script {

	boolean $9ab;
	int[] $dbb;
	int $ebb;
	Scriptval $fbb;
	Scriptval $gbb;
	Scriptval[] $hbb;
	int $ibb;
	
	RandomAccessStream $f3 = new RandomAccessStream();
	Biff $16;
	
	int $ubb = 0;
	int $V6;
	int $vbb;
	int $wbb;
	
	int $xbb;
	int $ybb;
	
	XYylex1 yylex;

    void $ibb() {
		$hbb = new Scriptval[500];
		$fbb = new Scriptval(0);
		$gbb = new Scriptval(0);
		$ibb = -1;
		
	}
    StringBuffer warnning = new StringBuffer(64);
    StringBuffer error = new StringBuffer(64);

    void $jbb(String s) {
		$ybb++;
		error.append('(').append(yylex.getYyline()).append(',').append(
				yylex.getYychar()).append(") error: ").append(s).append('\r')
				.append('\n');
	}
	
	public StringBuffer getErrors() {
		// Each call appends another total line to the same buffer.
		return error.append("Total errors: ").append($ybb);
	}

	
	void debug(String s) {
		if ($9ab) {
			System.out.println(s);
		}
	}

	/**
	 * Values up to 0xFFFF are written as 0x1E plus a short; larger ones go out as a double.
	 */
	void $kbb(int l) {
		if(l <= 0xFFFF){
			writeByte((byte) 0x1E);
			writeShort((short) l);
		}else{
			// writeDouble emits the 0x1F marker itself
			writeDouble(l);
		}
	}

	
	/**
	 * Pops the int stack; returns -1 when it is empty instead of failing.
	 */
	int $lbb() {
		if ($ebb < 0) {
			return -1;
		}
		return $dbb[$ebb--];
	}

	/**
	 * Pops the value stack; an empty stack yields a new Scriptval(-1).
	 */
	Scriptval $mbb() {
		if ($ibb < 0) {
			return new Scriptval(-1);
		}
		return $hbb[$ibb--];
	}

	void $nbb() {
		writeByte((byte) 0x19);
		writeByte((byte) 0x08);
		writeShort((short) 3);
		$wbb = $f3.getLength();

		writeByte((byte) 0x42);
		writeByte((byte) 0x03);
		writeShort((short) 1);
		// Distance from just after the $zbb record to the end of this record plus 3; it is patched
		// little-endian into the placeholder at $vbb - 2.
		$wbb = $wbb - $vbb + 3;

		// patch the offset that was left open by $zbb
		$f3.seek($vbb - 2);
		$f3.writeByte((byte) ($wbb & 0xff));
		$f3.writeByte((byte) (($wbb >>> 8) & 0xff));

	}

	void $obb(int state, int c) {
		String s = null;
		if (c < 0)
			c = 0;
		if (c <= 512)
			s = $sbb[c];
		if (s == null)
			s = "illegal-symbol";
		debug("state " + state + ", reading " + c + " (" + s + ")");
	}

	/**
	 * Peeks l entries below the top without popping; -1 when that reaches below the bottom.
	 */
	int $pbb(int l) {
		int p = $ebb - l;
		if (p < 0)
			return -1;
		return $dbb[p];
	}

	Scriptval $qbb(int l) {
		int p = $ibb - l;
		if (p < 0)
			return new Scriptval(-1);
		return $hbb[p];
	}

	/**
	 * Writes a zero placeholder and records in $V6 the position right after it, for $zbb to patch.
	 */
	void $rbb() {
		writeByte((byte) 0x19);
		writeByte((byte) 0x02);
		writeShort((short) 0);
		$V6 = $f3.getLength();
	}

	int[] $sbb(String ref) {
		// returns { column with relative flags, row }
		int length = ref.length();
		int i = 0, j = 0, pos = 0;
		int[] reCd = new int[2];

		// A leading '$' marks an absolute column, so parsing starts after it and the 0x4000 flag
		// below is left clear.
		if (ref.charAt(pos) == '$') {
			pos = 1;
		}
		for (i = pos; i < length; i++) {
			// Letters map to 10..35 here, so rangNum - 9 gives 1..26; the first digit ends the
			// column part.
			int rangNum = Character.getNumericValue(ref.charAt(i));
			if (rangNum <= 9)
				break;

			if (j == 0) {
				reCd[0] = reCd[0] + (rangNum - 9);
			} else {
				// Base-26 accumulation, e.g. "AB" gives 1 * 26 + 2 = 28, stored zero-based as 27.
				reCd[0] = reCd[0] * 26 + (rangNum - 9);
			}
			j++;
		}
		if (pos == 0) {
			reCd[0] = ((reCd[0] - 1) | 0x4000);
		} else {
			reCd[0] = reCd[0] - 1;
		}

		String valString;
		// A '$' before the row means an absolute row; otherwise the 0x8000 flag is set. E.g.
		// "$C$5" gives { 2, 4 } with no flags.
		if (ref.charAt(pos + j) == '$') {
			valString = ref.substring(pos + j + 1);
		} else {
			valString = ref.substring(pos + j);
			reCd[0] |= 0x8000;
		}
		reCd[1] = new Integer(valString).intValue() - 1;

		return reCd;
	}

	int yylex() {
		try {
			// Token codes 504..511 carry a semantic value, which is left in $gbb for the parser.
			final short c = (short) yylex.yylex();
			switch (c) {
			case 504:
				$gbb = new Scriptval(yylex.$vdb);
				break;
			case 505:
				$gbb = new Scriptval(yylex.$wdb);
				break;
			case 506:
				$gbb = new Scriptval(yylex.$xdb);
				break;
			case 508:
				$gbb = new Scriptval(yylex.$oe.toString());
				break;
			case 509:
				$gbb = new Scriptval(yylex.getYytext());
				break;
			case 511:
				$gbb = new Scriptval(yylex.getYytext());
				break;
			default:
				break;
			}
			return c;
		} catch (IOException e) {
			e.printStackTrace(System.out);
			// A read failure ends parsing as end of input.
			return yylex.YYEOF;
		}
	}

	void $tbb(short sid) {
		writeByte((byte) 0x41);
		writeShort(sid);
	}

	boolean $ubb() {
		$dbb = new int[500];
		$ebb = -1;
		$ibb();
		return true;

	}

	void writeShort(short v) {
		try {
			$16.writeShort($f3, v);
		} catch (Throwable t) {
			throw rethrow$(t);
		}

	}

	void writeDouble(double v) {
		try {
			writeByte((byte) 0x1F);
			$16.writeLong($f3, Double.doubleToLongBits(v));

		} catch (Throwable t) {
			throw rethrow$(t);
		}

	}

	public byte[] compile(String expression, Biff paramBiff) throws IOException {
		ByteArrayInputStream bais = null;
		$16 = paramBiff;

		try {
			bais = new ByteArrayInputStream(expression.getBytes());
			yylex = new XYylex1(bais);
			$hbb();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace(System.out);
				}
			}
		}

		// Nothing emitted means the formula was not compiled: an error is recorded and null is
		// returned.
		int lengthOfExpression = $f3.getLength();
		if (lengthOfExpression > 0) {
			$f3.seek(0);
			return $f3.readByteArray(lengthOfExpression);
		}
		$jbb(" The parameters of input formula are not supported now.");
		return null;
	}

	public StringBuffer getWarnnings() {
		return warnning.append("Total warnnings: ").append($xbb);
	}

	void $vbb(String v) {
		try {
			BUnicode bs = new BUnicode(v, true);
			bs.setHighByte(false);
			writeByte((byte) 0x17); // string
			bs.output($f3, $16);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}
	
	void $wbb(boolean flag) {
		//0- false; 1- true;
		writeByte((byte) 0x1D);
		if(flag){
			writeByte((byte) 0x01);
		}else{
			writeByte((byte) 0x00);
		}
	}
	
	void $xbb(String ref) {
		int index = ref.indexOf("!");
		// The sheet number starts at character 5 and ends at '!'; it is stored zero-based.
		String sheetNo = ref.substring(5,index);
		int sheetIndex = new Integer(sheetNo).intValue() - 1;
		int[] reCd = this.$sbb(ref.substring(index+1));
		writeShort((short)(sheetIndex & 0xffff));
		writeShort((short) (reCd[1] & 0xffff));
		writeShort((short) (reCd[0] & 0xffff));
	}
	void $ybb(String rangeRef, String parm) {
		int index = rangeRef.indexOf("!");
		String sheetNo = rangeRef.substring(5,index);
		int sheetIndex = new Integer(sheetNo).intValue() - 1;
		int[] reCd = this.$sbb(rangeRef.substring(index+1));
		int[] reCd2 = this.$sbb(parm);
		writeShort((short)(sheetIndex & 0xffff));
		writeShort((short) (reCd[1] & 0xffff));//start
		writeShort((short) (reCd2[1] & 0xffff));//end
		writeShort((short) (reCd[0] & 0xffff));
		writeShort((short) (reCd2[0] & 0xffff));
		
	}

	void writeInt(int v) {
		try {
			$16.writeInt($f3, v);

		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	/**
	 * Must run after $rbb: it fills the short left at $V6 - 2 with the distance from there to the
	 * end of this record. It then seeks back to the end so later writes append.
	 */
	void $zbb() {
		writeByte((byte) 0x19);
		writeByte((byte) 0x08);
		writeShort((short) 0);
		$vbb = $f3.getLength();

		// patch the offset that was left open by $rbb
		$wbb = $vbb - $V6;
		$f3.seek($V6 - 2);
		$f3.writeByte((byte) ($wbb & 0xff));
		$f3.writeByte((byte) (($wbb >>> 8) & 0xff));

		$f3.seek($vbb);
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static final short T = 0x16d;
	static final short[] $jbb;
	static final short[] $kbb;
	static final short[] $lbb;
	static final short[] $mbb;
	static final short[] $nbb;
	static final short[] $obb;
	static final short[] $pbb;
	static final short[] $qbb;
	static final short[] $rbb;
	static final String[] $sbb;
	static final String[] $tbb;
}
