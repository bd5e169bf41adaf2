/*
 * Holds an image file's bytes with its name, made only through makeTextureInfo.
 */
package jet.report.xls;

import java.io.FileInputStream;
import java.io.IOException;

public class TextureInfo
{
  byte[] data;
  String name;

  private TextureInfo(byte[] data, String name)
  {
    this.data = data;
    this.name = name;
  }

  public static TextureInfo makeTextureInfo(FileInputStream stream, String fileName)
    throws IOException
  {
    // The buffer is sized by what available() reports on the stream.
    byte[] tempData = new byte[stream.available()];
    stream.read(tempData);
    return new TextureInfo(tempData, fileName);
  }
}
