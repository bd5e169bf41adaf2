/*
 * Holds a series name record: an id short followed by a BUnicode text, which writes and reads
 * itself with this record passed along.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.BUnicode;
import jet.report.xls.Biff;

import util.RandomAccessStream;

/*
 *
 * SeriesName info.
 */
public class SeriesText
    extends Biff {
  short id;
  BUnicode text;

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, id);
    text.output(stream, this);
    return length + 4;
  }

  /**
   * Only the text object is made; id and length stay zero until input or the caller sets them.
   */
  public SeriesText() {
    text = new BUnicode(true);
  }

  /**
   * A null name becomes an empty string; length is the text's length plus 2 for the id short.
   */
  public SeriesText(short id, String text) {
    this.id = id;
    if (text == null)
      text = "";
    this.text = new BUnicode(text, true);
    this.text.setHighByte(true);
    length = this.text.getLength() + 2;
  }

    public void input(RandomAccessStream stream)  throws IOException
    {
       id = readShort(stream);
       text.input(stream,this);

    }

  public final int opcode() {
    return SERIESTEXT;
  }

}
