/*
 * Holds a text object in a report result tree: a container that also keeps a first line number, a
 * finish flag, one document format and a list of paragraph formats, each format mapping fixed
 * names to ints. readProperties and writeProperties store startLine, finish, the document ints and
 * a count-prefixed list of paragraph ints before handing over to the superclass, and propLength
 * must add up to that same layout. add files each DSField child under its line, counted from
 * startLine. CopyDocParaFormatInfo takes over another object's formats and rebases the children's
 * paragraph format numbers to match the trimmed list.
 */
package jet.datastream;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.util.HashVector;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSTextObj extends DSContainer
{
  /**
   * Written as one boolean; when false, paint drops the bottom line and passes false for the
   * shadow flags built as shadow && finish.
   */
  boolean finish = true;
  /**
   * Written with writeShort, so it must fit a short to survive a round trip; add subtracts it from
   * each field's start line.
   */
  int startLine = 0;
  /**
   * Slot i holds the DSField children whose start line is startLine + i; slots for lines with no
   * field stay null.
   */
  Vector lines = new Vector();

  public static final String DEFAULT_PARA_FONT_FACE = "DefaultParaFontFace";
  public static final String DEFAULT_PARA_FONT_SIZE = "DefaultParaFontSize";

  /**
   * readDocFormat and writeDocFormat walk these names in array order, so this array fixes the
   * stream layout of the document format.
   */
  public static final String[] FMTMAPPINGNAMES_DOC = { "Default Tab", "Paper Width", "Paper Height", "Left Margin", "Right Margin", "Top Margin", "Bottom Margin", "Text Vertical Alignment", "Background" };
  /**
   * Set to 1 by the constructor, then replaced by the stream count on read and by
   * paraFormats.size() before writing or measuring.
   */
  private int paraFormatCount;
  /**
   * readParaFormats reads the first seven names, and the last two only from newer streams, while
   * writeParaFormat always writes all nine.
   */
  public static final String[] FMTMAPPINGNAMES_PARA = { "para alignment", "First-line indent", "Left indent", "Right indent", "Space before", "Space after", "Line spacing", "DefaultParaFontFace", "DefaultParaFontSize" };

  /**
   * Stays null until read or set; writeInts then writes nine zeros in its place.
   */
  private HashVector docFormat = null;
  private Vector paraFormats = new Vector();

  public DSTextObj()
  {
    this.paraFormatCount = 1;
  }

  protected void readProperties(DataInput paramDataInput, DSDataStreamable paramDataStreamable) throws IOException
  {
    this.startLine = paramDataInput.readShort();
    this.finish = paramDataInput.readBoolean();

    if ((paramDataInput instanceof VersionControlable))
    {
      int version = ((VersionControlable)paramDataInput).getVersion();
      // Streams at version 131098 or later, or version 0, carry the format block; older streams
      // leave docFormat and paraFormats as they were.
      if ((version >= 131098) || (version == 0))
      {
        readDocFormat(paramDataInput);
        this.paraFormatCount = paramDataInput.readInt();
        readParaFormats(paramDataInput, this.paraFormatCount);
      }
    }

    super.readProperties(paramDataInput, paramDataStreamable);
  }

  protected void writeProperties(DataOutput paramDataOutput) throws IOException
  {
    paramDataOutput.writeShort(this.startLine);
    paramDataOutput.writeBoolean(this.finish);

    // The format block is written whatever the version, so readers below 131098 would not expect
    // these bytes.
    writeDocFormat(paramDataOutput);

    this.paraFormatCount = this.paraFormats.size();
    paramDataOutput.writeInt(this.paraFormatCount);
    writeParaFormats(paramDataOutput);

    super.writeProperties(paramDataOutput);
  }

  public void setFinish(boolean finish) {
    this.finish = finish;
  }

  /**
   * Lowers a field's or picture's paragraph format number by removedCount, e.g. 5 with 3 removed
   * becomes 2; other children are left alone.
   */
  private void adjustParaFormatNO(JRObjectResult paramJRObjectResult, int removedCount) {
    DSField localDSField = null;
    DSPicture localDSPicture = null;
    if ((paramJRObjectResult instanceof DSField)) {
      localDSField = (DSField)paramJRObjectResult;
      localDSField.setTextObjParaFmtNO(localDSField.getTextObjParaFmtNO() - removedCount);
    }
    else if ((paramJRObjectResult instanceof DSPicture)) {
      localDSPicture = (DSPicture)paramJRObjectResult;
      localDSPicture.setTextObjParaFmtNO(localDSPicture.getTextObjParaFmtNO() - removedCount); } 
  }

  /**
   * Children that are neither DSField nor DSPicture count as 0, which makes updateParaFormats keep
   * every format.
   */
  private int getParaFormatNO(JRObjectResult paramJRObjectResult) {
    DSField localDSField = null;
    DSPicture localDSPicture = null;
    if ((paramJRObjectResult instanceof DSField)) {
      localDSField = (DSField)paramJRObjectResult;
      return localDSField.getTextObjParaFmtNO();
    }if ((paramJRObjectResult instanceof DSPicture)) {
      localDSPicture = (DSPicture)paramJRObjectResult;
      return localDSPicture.getTextObjParaFmtNO();
    }
    return 0;
  }

  public HashVector getParaFormat(int index)
  {
    return (HashVector)this.paraFormats.get(index);
  }

  /**
   * The 3 covers the short startLine and the boolean finish; the document ints, the count and each
   * paragraph int take 4 bytes each. Example: two paragraph formats add 3 + 36 + 4 + 72 = 115
   * bytes to the superclass length.
   */
  protected int propLength()
  {
    int length = super.propLength();

    length += 3;
    length += 4 * FMTMAPPINGNAMES_DOC.length;

    length += 4;

    this.paraFormatCount = this.paraFormats.size();
    length += 4 * FMTMAPPINGNAMES_PARA.length * this.paraFormatCount;

    return length;
  }

  /**
   * Only Background may be missing; every other border property is expected to be present, since
   * its value is cast and unboxed directly.
   */
  public void paint(Graphics g)
  {
    int borderWidth = 0;
    // The top line is drawn only when the start Y position is 0, and the bottom line only when
    // finish is true.
    boolean atStart = getStartYPos() == 0;

    Propertiable backgroundProp = getPropertyByName("Background");
    Color background = backgroundProp == null ? null : (Color)backgroundProp.getObject();

    Color borderColor = (Color)getPropertyByName("BorderColor").getObject();
    borderWidth = ((Integer)getPropertyByName("BorderWidth").getObject()).intValue();
    int leftLine = ((Integer)getPropertyByName("LeftLine").getObject()).intValue();
    int topLine = atStart ? ((Integer)getPropertyByName("TopLine").getObject()).intValue() : 0;
    int bottomLine = (this.finish) ? ((Integer)getPropertyByName("BottomLine").getObject()).intValue() : 0;
    int rightLine = ((Integer)getPropertyByName("RightLine").getObject()).intValue();
    boolean shadow = ((Boolean)getPropertyByName("Shadow").getObject()).booleanValue();
    Color shadowColor = (Color)getPropertyByName("ShadowColor").getObject();

    // Border and shadow widths are stored in units and turned into pixels at this object's
    // resolution before drawing.
    borderWidth = Unit.convertUnitToPixel(borderWidth, getResolution());
    int shadowWidth = Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH, getResolution());
    Rectangle bounds = getBounds();
    Painter.drawBorder(g, new Dimension(bounds.width, bounds.height), background, borderColor, borderWidth, topLine, bottomLine, leftLine, rightLine, (shadow) && (this.finish), shadow, (shadow) && (this.finish), atStart, shadowColor, shadowWidth);

    super.paint(g);
  }

  public void add(JRObjectResult result) {
    super.add(result);

    if ((result instanceof DSField)) {
      Vector lineFields = null;
      int lineIndex = ((DSField)result).getStartLine() - this.startLine;
      if (lineIndex >= this.lines.size()) {
        lineFields = new Vector();
        // setSize pads with nulls, so lines skipped over stay null until a field lands on them.
        this.lines.setSize(lineIndex + 1);

        this.lines.setElementAt(lineFields, lineIndex);
      } else {
        lineFields = (Vector)this.lines.elementAt(lineIndex);
        if (lineFields == null) {
          lineFields = new Vector();
          this.lines.setElementAt(lineFields, lineIndex);
        }
      }
      lineFields.addElement(result);
    }
  }

  public Vector getLines()
  {
    return this.lines;
  }

  private void readDocFormat(DataInput paramDataInput)
  {
    this.docFormat = new HashVector(FMTMAPPINGNAMES_DOC.length);
    readInts(this.docFormat, FMTMAPPINGNAMES_DOC, paramDataInput, 0, FMTMAPPINGNAMES_DOC.length);
  }

  private void writeDocFormat(DataOutput paramDataOutput) {
    writeInts(paramDataOutput, FMTMAPPINGNAMES_DOC, this.docFormat);
  }

  public boolean isFinish() {
    return this.finish;
  }

  public void setStartLine(int startLine) {
    this.startLine = startLine;
  }

  public int getStartLine() {
    return this.startLine;
  }

  public Vector getAllParasFormat()
  {
    return this.paraFormats;
  }

  public void addParaFormat(HashVector paramHashVector)
  {
    this.paraFormats.add(paramHashVector);
  }

  /**
   * Paragraphs are numbered from 1 in the text, while getParaFormat indexes them from 0.
   */
  public String getFormatString()
  {
    String lineSeparator = System.getProperty("line.separator");
    StringBuffer buffer = new StringBuffer();

    buffer.append("Document Properies: " + lineSeparator);
    buffer.append(getFormatString(this.docFormat) + lineSeparator);
    for (int i = 0; i < this.paraFormats.size(); i++) {
      buffer.append(i + 1 + " " + "paragraph properties" + lineSeparator);
      buffer.append(getFormatString((HashVector)this.paraFormats.get(i)) + lineSeparator);
    }

    return buffer.toString();
  }

  /**
   * Treats get(i) as the key at position i and looks its value up by that key.
   */
  private String getFormatString(HashVector paramHashVector) {
    String lineSeparator = System.getProperty("line.separator");
    StringBuffer buffer = new StringBuffer();
    buffer.append("{" + lineSeparator);
    buffer.append(lineSeparator);
    for (int i = 0; i < paramHashVector.size(); i++) {
      Object key = paramHashVector.get(i);
      Object value = paramHashVector.get(key);
      buffer.append(key + "= " + value);
      buffer.append(lineSeparator);
    }
    buffer.append("}" + lineSeparator);

    return buffer.toString();
  }

  /**
   * setDocFormat clears this object's own list before it is swapped out. The source's paraFormats
   * Vector is then shared, unless updateParaFormats builds a trimmed copy.
   */
  public void CopyDocParaFormatInfo(DSTextObj paramDSTextObj)
  {
    setDocFormat(paramDSTextObj.docFormat);

    this.paraFormats = paramDSTextObj.paraFormats;
    updateParaFormats();
  }

  /**
   * Relies on paraFormatCount having just been set from paraFormats.size(), so the loop stays
   * within the list.
   */
  private void writeParaFormats(DataOutput paramDataOutput) {
    for (int i = 0; i < this.paraFormatCount; i++)
      writeParaFormat(paramDataOutput, (HashVector)this.paraFormats.get(i));
  }

  public DSTextObj dup(DSTextObj paramDSTextObj)
  {
    super.dup(paramDSTextObj);
    paramDSTextObj.finish = this.finish;
    paramDSTextObj.startLine = this.startLine;
    // Vector.clone is shallow, so the per-line vectors and the paragraph format objects are shared
    // with the copy.
    paramDSTextObj.lines = ((Vector)this.lines.clone());

    paramDSTextObj.paraFormats = (this.paraFormats == null ? null : (Vector)this.paraFormats.clone());

    paramDSTextObj.docFormat = (this.docFormat == null ? null : (HashVector)this.docFormat.clone());

    paramDSTextObj.paraFormatCount = this.paraFormatCount;

    return paramDSTextObj;
  }

  private void writeParaFormat(DataOutput paramDataOutput, HashVector paramHashVector) {
    writeInts(paramDataOutput, FMTMAPPINGNAMES_PARA, paramHashVector);
  }

  public Object clone() {
    DSTextObj copy = new DSTextObj();
    dup(copy);
    return copy;
  }

  /**
   * Writes one int per name, in array order.
   */
  private void writeInts(DataOutput paramDataOutput, String[] names, HashVector format) {
    try {
      // A name with no value, or no format at all, is written as 0, so the block keeps its length.
      for (String name : names) { Integer value = format == null ? null : (Integer)format.get(name);
        paramDataOutput.writeInt(value == null ? 0 : value.intValue());
      }
    } catch (Throwable localThrowable) {
      // An IOException from the DataOutput leaves through sneakyThrow, since this method declares
      // no checked exceptions.
      throw sneakyThrow(localThrowable);
    }
  }

  private void readParaFormats(DataInput paramDataInput, int count) {
    int index = 0;

    // Clears first, so a count of zero or less leaves an empty list.
    this.paraFormats.clear();
    while (index < count)
    {
      HashVector paraFormat = new HashVector(FMTMAPPINGNAMES_PARA.length);
      readInts(paraFormat, FMTMAPPINGNAMES_PARA, paramDataInput, 0, 6);
      // The cast holds only because readProperties calls this method after its VersionControlable
      // check.
      int version = ((VersionControlable)paramDataInput).getVersion();
      // Streams before version 131099, other than version 0, leave DefaultParaFontFace and
      // DefaultParaFontSize unset for each paragraph.
      if ((version >= 131099) || (version == 0))
        readInts(paraFormat, FMTMAPPINGNAMES_PARA, paramDataInput, 7, 8);
      this.paraFormats.add(paraFormat);
      index++;
    }
  }

  // Drops the paragraph formats before the first child's format and rebases the children's format numbers.
  private void updateParaFormats()
  {
    // Example: the first child has format number 2 and there are 5 formats, so formats 2 to 4 are
    // kept and every child's number drops by 2. The first child's number must not exceed the list
    // size, or subList throws.
    if (getChildren().size() <= 0)
      return;
    int firstFormatNo = getParaFormatNO((JRObjectResult)getChildren().get(0));
    if (firstFormatNo == 0) {
      return;
    }
    Vector remaining = new Vector();
    remaining.addAll(this.paraFormats.subList(firstFormatNo, this.paraFormats.size()));
    this.paraFormats = remaining;

    for (int j = 0; j < getChildren().size(); j++)
    {
      JRObjectResult child = (JRObjectResult)getChildren().get(j);
      adjustParaFormatNO(child, firstFormatNo);
    }
  }

  public HashVector getDocFormat()
  {
    return this.docFormat;
  }

  public void setDocFormat(HashVector paramHashVector)
  {
    // Clearing here means paragraph formats must be added after the document format is set.
    this.paraFormats.clear();
    this.docFormat = paramHashVector;
  }

  // Reads the names from index from up to and including index to.
  private void readInts(HashVector format, String[] names, DataInput paramDataInput, int from, int to) {
    try {
      // Example: from 7 to 8 reads two ints, for DefaultParaFontFace and DefaultParaFontSize.
      // Values are stored as Integer under their names, which is what writeInts reads back.
      for (int i = from; (i < names.length) && (i <= to); i++) {
        String name = names[i];
        int value = paramDataInput.readInt();
        format.put(name, new Integer(value));
      }
    } catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T {
    // The unchecked cast never fails at run time. The RuntimeException return type lets callers
    // write throw sneakyThrow(...) so the compiler sees the path end.
    throw (T)paramThrowable;
  }
}
