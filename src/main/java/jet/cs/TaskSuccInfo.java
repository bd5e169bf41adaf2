/*
 * Tracks, for each of 25 numbered output formats, whether a task result exists and whether it
 * succeeded, using two boolean arrays indexed by format minus one. The same data round-trips
 * through two longs: the long constructor unpacks them with readFromBit, and getSuccInfo repacks
 * them with writeToBit, where format n maps to bit n-1. The arrays are the working copy, and bits
 * only reflects them after a write.
 */
package jet.cs;

/**
 * 记录task各格式是否存在及是否成功的信息，可与两个long位串相互转换
 */
public class TaskSuccInfo {
  public final static int LENGTH = 25;
  public final static int VERSION_RST_FORMAT = 1;
  public final static int VERSION_HTML_FORMAT = 2;
  public final static int VERSION_PDF_FORMAT = 3;
  public final static int VERSION_TEXT_FORMAT = 4;
  public final static int VERSION_PS_FORMAT = 5;
  public final static int VERSION_EXCEL_FORMAT = 6;
  public final static int VERSION_XML_FORMAT = 7;
  public final static int VERSION_RTF_FORMAT = 8;

  public final static int DISK_RST_FORMAT = 9;
  public final static int DISK_HTML_FORMAT = 10;
  public final static int DISK_PDF_FORMAT = 11;
  public final static int DISK_TEXT_FORMAT = 12;
  public final static int DISK_PS_FORMAT = 13;
  public final static int DISK_EXCEL_FORMAT = 14;
  public final static int DISK_XML_FORMAT = 15;
  public final static int DISK_RTF_FORMAT = 16;

  public final static int MAIL_FORMAT = 17;
  public final static int PRINTER_FORMAT = 18;

  public final static int VERSION_TIFF_FORMAT = 19;
  public final static int DISK_TIFF_FORMAT = 20;
  public final static int VERSION_SVG_FORMAT = 21;
  public final static int DISK_SVG_FORMAT = 22;
  public final static int FAX_FORMAT = 23;
  public final static int VERSION_RSD_FORMAT = 24;
  public final static int DISK_RSD_FORMAT = 25;

  /**
   * Format codes checked by toVersionFailed; disk, mail, printer and fax codes are not included.
   */
  public final static int[] versionFormats = { VERSION_RST_FORMAT, VERSION_HTML_FORMAT,
      VERSION_PDF_FORMAT, VERSION_TEXT_FORMAT, VERSION_PS_FORMAT, VERSION_EXCEL_FORMAT, VERSION_XML_FORMAT,
      VERSION_RTF_FORMAT, VERSION_TIFF_FORMAT, VERSION_SVG_FORMAT, VERSION_RSD_FORMAT };

  /**
   * Labels indexed by format code minus one and used by describeFormat, e.g. format 3 reads entry
   * 2, 'Version pdf'.
   */
  public final static String[] formats = { "Version rst", "Version html", "Version pdf",
      "Version text", "Version ps", "Version excel", "Version xml", "Version rtf", "Disk rst",
      "Disk html", "Disk Pdf", "Disk text", "Disk ps", "Disk excel", "Disk xml", "Disk rtf", "Mail",
      "Printer", "Version tiff", "Disk tiff", "Version svg", "Disk svg", "Fax", "Version rsd", "Disk rsd" };

  /**
   * bits[0] holds the existence flags and bits[1] the success flags.
   */
  private long[] bits = new long[2];
  private boolean[] formatExists = new boolean[LENGTH];
  private boolean[] formatSucc = new boolean[LENGTH];

  private String describeFormat(int i) {
    return "format(" + formats[i - 1] + ") Exist=" + this.hasFormat(i) + " succ=" + this.isSucc(i);
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("TaskSuccInfo[");
    for (int i = 1; i <= LENGTH; i++) {
      buf.append(describeFormat(i));
      if (i < LENGTH) {
        buf.append(",");
      }
    }
    buf.append("]");
    return buf.toString();
  }

  public TaskSuccInfo() {
  }

  public TaskSuccInfo(long exist, long succ) {
    bits[0] = exist;
    bits[1] = succ;
    readFromBit();
  }

  private long withBit(long flags, int pos, boolean ok) {
    // Format codes start at 1, so format 1 uses the lowest bit: format 3 gives mask 1 << 2 = 4,
    // and exist = 5 marks formats 1 and 3.
    pos = pos - 1;
    if (ok) {
      return flags | (1 << pos);
    } else {
      return flags & ~(1 << pos);
    }
  }

  private boolean getBit(long flags, int pos) {
    pos = pos - 1;
    if ((flags & (1 << pos)) == 0) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * 设置task结果
   * @param format
   *          格式
   * @param succ
   *          是否成功
   */
  public void setSucc(int format, boolean succ) {
    if (format < 1 || format > LENGTH) {
      throw new IllegalArgumentException("Error format " + format);
    }
    // Recording a result always marks the format as present, so a later writeToBit sets its
    // existence bit even when succ is false.
    formatExists[format - 1] = true;
    formatSucc[format - 1] = succ;
  }

  /**
   * 是否存在执行结果
   */
  public boolean hasFormat(int format) {
    if (format < 1 || format > LENGTH) {
      throw new IllegalArgumentException("Error format " + format);
    }
    return formatExists[format - 1];
  }

  /**
   * read from bit
   */
  public void readFromBit() {
    for (int i = 1; i <= LENGTH; i++) {
      formatExists[i - 1] = getBit(bits[0], i);
      formatSucc[i - 1] = getBit(bits[1], i);
    }
  }

  /**
   * 是否有版本格式执行失败。单个格式的结果可以通过{@link #hasFormat(int)} and {@link #isSucc(int)}检测
   * @return 存在且失败的版本格式时返回true
   */
  public boolean toVersionFailed() {
    boolean hasFailed = false;
    // Formats with no recorded result are ignored; the first version format that is present and
    // unsuccessful returns true.
    for (int i = 0; i < versionFormats.length; i++) {
      if (hasFormat(versionFormats[i]) && !isSucc(versionFormats[i])) {
        return hasFailed = true;
      }
    }
    return false;
  }

  /**
   * get task succ/failed result by format
   */
  public boolean isSucc(int format) {
    if (format < 1 || format > LENGTH) {
      throw new IllegalArgumentException("Error format " + format);
    }
    return formatSucc[format - 1];
  }

  public void writeToBit() {
    for (int i = 1; i <= LENGTH; i++) {
      // Each bit is set or cleared explicitly, so flags that came from the long constructor are
      // overwritten by the array contents.
      bits[0] = withBit(bits[0], i, formatExists[i - 1]);
      bits[1] = withBit(bits[1], i, formatSucc[i - 1]);
    }
  }

  public long[] getSuccInfo() {
    // Returns the internal array itself after repacking, so a caller's changes alter this object's
    // bits until the next writeToBit.
    writeToBit();
    return bits;
  }

}
