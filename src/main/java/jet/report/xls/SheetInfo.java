/*
 * Lets one worksheet's contents be parked in a temp file while its length and name stay at hand:
 * output writes the sheet into that file, caches length and name, and drops the sheet; input
 * reloads it from the file; free releases both. getLength and getSheetName answer from the live
 * sheet when present, else from the cached copies.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

class SheetInfo
{
  RandomAccessFile tempFile;
  Worksheet sheet;
  int length;
  String name;

  void output(RandomAccessStream out, String path)
  {
    try
    {
      if (this.tempFile == null)
      {
        this.tempFile = RandomAccessStream.createTempFile(path, "xlstemp", "temp", "rw");
      }
      else
        this.tempFile.seek(0L);
      // Length and name must be cached before the sheet is dropped below, or the getters would
      // have nothing to report.
      this.length = this.sheet.getLength();
      this.name = this.sheet.getSheetName();
      this.sheet.output(this.tempFile, out);
      this.sheet = null;
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  SheetInfo(Worksheet sheet)
  {
    this.sheet = sheet;
  }

  void free()
    throws IOException
  {
    if (this.tempFile != null)
    {
      RandomAccessStream.releaseTempFile(this.tempFile);
      this.tempFile = null;
    }
    if (this.sheet != null)
    {
      this.sheet.free();
      this.sheet = null;
    }
  }

  Worksheet input(RandomAccessStream in, Worksheet sheet, int offset)
    throws IOException
  {
    this.sheet = sheet;
    // Needs an earlier output call, since only output creates tempFile; the seek makes reading
    // start at the file's beginning.
    this.tempFile.seek(0L);
    sheet.input(this.tempFile, in, offset);
    return sheet;
  }

  int getLength()
  {
    if (this.sheet == null) {
      return this.length;
    }
    return this.sheet.getLength();
  }

  String getSheetName()
  {
    if (this.sheet == null) {
      return this.name;
    }
    return this.sheet.getSheetName();
  }

  // rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
