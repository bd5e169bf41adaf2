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
  boolean finish = true;
  int startLine = 0;
  Vector lines = new Vector();

  public static final String DEFAULT_PARA_FONT_FACE = "DefaultParaFontFace";
  public static final String DEFAULT_PARA_FONT_SIZE = "DefaultParaFontSize";

  public static final String[] FMTMAPPINGNAMES_DOC = { "Default Tab", "Paper Width", "Paper Height", "Left Margin", "Right Margin", "Top Margin", "Bottom Margin", "Text Vertical Alignment", "Background" };
  private int paraFormatCount;
  public static final String[] FMTMAPPINGNAMES_PARA = { "para alignment", "First-line indent", "Left indent", "Right indent", "Space before", "Space after", "Line spacing", "DefaultParaFontFace", "DefaultParaFontSize" };

  private HashVector docFormat = null;
  private Vector paraFormats = new Vector();

  public DSTextObj()
  {
    // This value is replaced by the stream count in versioned reads, and by the list size before
    // every write or length computation.
    this.paraFormatCount = 1;
  }

  /**
   * The read order must match writeProperties: start line, finish flag, document format, paragraph
   * count, paragraph formats, then the container's properties. The format block is read only from
   * version-aware streams at version 131098 or later, or version 0.
   */
  protected void readProperties(DataInput paramDataInput, DSDataStreamable paramDataStreamable) throws IOException
  {
    this.startLine = paramDataInput.readShort();
    this.finish = paramDataInput.readBoolean();

    if ((paramDataInput instanceof VersionControlable))
    {
      int i = ((VersionControlable)paramDataInput).getVersion();
      if ((i >= 131098) || (i == 0))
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
    // The start line is written as a short, so values outside the short range do not survive a
    // round trip.
    paramDataOutput.writeShort(this.startLine);
    paramDataOutput.writeBoolean(this.finish);

    writeDocFormat(paramDataOutput);

    // Refresh the count from the list so the written count matches what writeParaFormats emits.
    this.paraFormatCount = this.paraFormats.size();
    paramDataOutput.writeInt(this.paraFormatCount);
    writeParaFormats(paramDataOutput);

    super.writeProperties(paramDataOutput);
  }

  public void setFinish(boolean paramBoolean) {
    this.finish = paramBoolean;
  }

  private void adjustParaFormatNO(JRObjectResult paramJRObjectResult, int paramInt) {
    DSField localDSField = null;
    DSPicture localDSPicture = null;
    if ((paramJRObjectResult instanceof DSField)) {
      localDSField = (DSField)paramJRObjectResult;
      localDSField.setTextObjParaFmtNO(localDSField.getTextObjParaFmtNO() - paramInt);
    }
    else if ((paramJRObjectResult instanceof DSPicture)) {
      localDSPicture = (DSPicture)paramJRObjectResult;
      localDSPicture.setTextObjParaFmtNO(localDSPicture.getTextObjParaFmtNO() - paramInt); } 
  }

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

  public HashVector getParaFormat(int paramInt)
  {
    return (HashVector)this.paraFormats.get(paramInt);
  }

  /**
   * This must equal the bytes writeProperties adds: 3 for the short and boolean, 4 per document
   * value, 4 for the count and 4 per paragraph value. Two paragraphs give 3 + 36 + 4 + 72 = 115
   * bytes beyond the parent's length.
   */
  protected int propLength()
  {
    int i = super.propLength();

    i += 3;
    i += 4 * FMTMAPPINGNAMES_DOC.length;

    i += 4;

    this.paraFormatCount = this.paraFormats.size();
    i += 4 * FMTMAPPINGNAMES_PARA.length * this.paraFormatCount;

    return i;
  }

  public void paint(Graphics paramGraphics)
  {
    int i = 0;
    // Only the piece starting at the top gets a top border. Only the piece where the text finishes
    // gets a bottom border and two of the shadow flags.
    boolean bool = getStartYPos() == 0;

    Propertiable localPropertiable = getPropertyByName("Background");
    // Background may be absent. The other border properties are cast directly and must be present.
    Color localColor1 = localPropertiable == null ? null : (Color)localPropertiable.getObject();

    Color localColor2 = (Color)getPropertyByName("BorderColor").getObject();
    i = ((Integer)getPropertyByName("BorderWidth").getObject()).intValue();
    int j = ((Integer)getPropertyByName("LeftLine").getObject()).intValue();
    int k = bool ? ((Integer)getPropertyByName("TopLine").getObject()).intValue() : 0;
    int m = (this.finish) ? ((Integer)getPropertyByName("BottomLine").getObject()).intValue() : 0;
    int n = ((Integer)getPropertyByName("RightLine").getObject()).intValue();
    boolean bool1 = ((Boolean)getPropertyByName("Shadow").getObject()).booleanValue();
    Color localColor3 = (Color)getPropertyByName("ShadowColor").getObject();

    i = Unit.convertUnitToPixel(i, getResolution());
    int i1 = Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH, getResolution());
    Rectangle localRectangle = getBounds();
    Painter.drawBorder(paramGraphics, new Dimension(localRectangle.width, localRectangle.height), localColor1, localColor2, i, k, m, j, n, (bool1) && (this.finish), bool1, (bool1) && (this.finish), bool, localColor3, i1);

    super.paint(paramGraphics);
  }

  public void add(JRObjectResult paramJRObjectResult) {
    super.add(paramJRObjectResult);

    if ((paramJRObjectResult instanceof DSField)) {
      Vector localVector = null;
      // Fields are grouped by line relative to startLine. With startLine 10 and a field on line
      // 12, an empty list grows to three slots: slots 0 and 1 stay null and slot 2 gets a new
      // vector.
      int i = ((DSField)paramJRObjectResult).getStartLine() - this.startLine;
      if (i >= this.lines.size()) {
        localVector = new Vector();
        this.lines.setSize(i + 1);

        this.lines.setElementAt(localVector, i);
      } else {
        localVector = (Vector)this.lines.elementAt(i);
        if (localVector == null) {
          localVector = new Vector();
          this.lines.setElementAt(localVector, i);
        }
      }
      localVector.addElement(paramJRObjectResult);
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

  public void setStartLine(int paramInt) {
    this.startLine = paramInt;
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

  public String getFormatString()
  {
    String str = System.getProperty("line.separator");
    StringBuffer localStringBuffer = new StringBuffer();

    localStringBuffer.append("Document Properies: " + str);
    localStringBuffer.append(getFormatString(this.docFormat) + str);
    for (int i = 0; i < this.paraFormats.size(); i++) {
      // i + 1 adds numerically before joining the string, so the first heading reads "1 paragraph
      // properties".
      localStringBuffer.append(i + 1 + " " + "paragraph properties" + str);
      localStringBuffer.append(getFormatString((HashVector)this.paraFormats.get(i)) + str);
    }

    return localStringBuffer.toString();
  }

  private String getFormatString(HashVector paramHashVector) {
    String str = System.getProperty("line.separator");
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("{" + str);
    localStringBuffer.append(str);
    for (int i = 0; i < paramHashVector.size(); i++) {
      // Each entry is taken by position as a key, then looked up for its value.
      Object localObject1 = paramHashVector.get(i);
      Object localObject2 = paramHashVector.get(localObject1);
      localStringBuffer.append(localObject1 + "= " + localObject2);
      localStringBuffer.append(str);
    }
    localStringBuffer.append("}" + str);

    return localStringBuffer.toString();
  }

  public void CopyDocParaFormatInfo(DSTextObj paramDSTextObj)
  {
    setDocFormat(paramDSTextObj.docFormat);

    // This shares the other object's list instead of copying it. setDocFormat has already cleared
    // this object's old list.
    this.paraFormats = paramDSTextObj.paraFormats;
    updateParaFormats();
  }

  private void writeParaFormats(DataOutput paramDataOutput) {
    for (int i = 0; i < this.paraFormatCount; i++)
      writeParaFormat(paramDataOutput, (HashVector)this.paraFormats.get(i));
  }

  public DSTextObj dup(DSTextObj paramDSTextObj)
  {
    super.dup(paramDSTextObj);
    paramDSTextObj.finish = this.finish;
    paramDSTextObj.startLine = this.startLine;
    // The copy is shallow: the per-line vectors and the paragraph format entries stay shared with
    // the source.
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
    DSTextObj localDSTextObj = new DSTextObj();
    dup(localDSTextObj);
    return localDSTextObj;
  }

  private void writeInts(DataOutput paramDataOutput, String[] paramArrayOfString, HashVector paramHashVector) {
    try {
      // Every name must map to an Integer, or the write stops with an exception.
      for (String str : paramArrayOfString) { int i = ((Integer)paramHashVector.get(str)).intValue();
        paramDataOutput.writeInt(i);
      }
    } catch (Throwable localThrowable) {
      // The original exception is rethrown, so an IOException still reaches callers even though
      // this method does not declare it.
      throw sneakyThrow(localThrowable);
    }
  }

  private void readParaFormats(DataInput paramDataInput, int paramInt) {
    int i = 0;

    this.paraFormats.clear();
    while (i < paramInt)
    {
      HashVector localHashVector = new HashVector(FMTMAPPINGNAMES_PARA.length);
      // Indices 0 to 6 inclusive give seven values, alignment through line spacing. The two
      // default font values exist only from version 131099 or version 0, so older formats hold
      // seven entries.
      readInts(localHashVector, FMTMAPPINGNAMES_PARA, paramDataInput, 0, 6);
      // The cast relies on readProperties calling this only for version-aware streams.
      int j = ((VersionControlable)paramDataInput).getVersion();
      if ((j >= 131099) || (j == 0))
        readInts(localHashVector, FMTMAPPINGNAMES_PARA, paramDataInput, 7, 8);
      this.paraFormats.add(localHashVector);
      i++;
    }
  }

  // Drops the paragraph formats before the first child's format and rebases the children's format numbers.
  private void updateParaFormats()
  {
    if (getChildren().size() <= 0)
      return;
    // Children other than fields and pictures count as format 0, which leaves everything
    // untouched.
    int i = getParaFormatNO((JRObjectResult)getChildren().get(0));
    if (i == 0) {
      return;
    }
    // With the first child on format 3 and ten formats, seven remain, and a child on format 5
    // moves to 2.
    Vector localVector = new Vector();
    localVector.addAll(this.paraFormats.subList(i, this.paraFormats.size()));
    this.paraFormats = localVector;

    for (int j = 0; j < getChildren().size(); j++)
    {
      JRObjectResult localJRObjectResult = (JRObjectResult)getChildren().get(j);
      adjustParaFormatNO(localJRObjectResult, i);
    }
  }

  public HashVector getDocFormat()
  {
    return this.docFormat;
  }

  public void setDocFormat(HashVector paramHashVector)
  {
    // Setting a document format discards all paragraph formats.
    this.paraFormats.clear();
    this.docFormat = paramHashVector;
  }

  // Reads the names from index paramInt1 up to and including paramInt2.
  private void readInts(HashVector paramHashVector, String[] paramArrayOfString, DataInput paramDataInput, int paramInt1, int paramInt2) {
    try {
      // An end index past the name array stops at its last name.
      for (int i = paramInt1; (i < paramArrayOfString.length) && (i <= paramInt2); i++) {
        String str = paramArrayOfString[i];
        int j = paramDataInput.readInt();
        paramHashVector.put(str, new Integer(j));
      }
    } catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T {
    throw (T)paramThrowable;
  }
}
