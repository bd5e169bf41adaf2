/*
 * Holds one stored version of a report result: identifiers, file names, creation and expiry
 * values, and an optional flag string whose character positions mark which output formats exist.
 * The constructors only store their arguments, except that a blank parameter file name is left
 * null. Each has method tests one position of the flag string and caches a true result in its
 * matching field, so once a format is found the answer stays true. toString lists the stored
 * values after the default Object text.
 */
package jet.client.api;

public class VersionRecord
{

  // 1: has the item, 0: not
  private static String one = String.valueOf(1);
  private String versionID = null;
  private String versionNumber = null;
  private String resultFilename = null;
  private String paramFilename = null;
  private String createdTime = null;
  private String createdTimeDisplayString = null;

  private String expireationMethod = null;
  private String expiredTime = null;
  /**
   * Flag string read by the has methods at positions 0 result, 1 HTML, 2 PDF, 3 text, 4 Excel, 5
   * PostScript, 6 RTF, 7 XML; with the eight-argument constructor it is null and every has method
   * returns its field, false by default.
   */
  private String reportRstTypes = null;
  private boolean hasRst= false;
  private boolean hasHTML= false;
  private boolean hasPDF= false;
  private boolean hasText= false;
  private boolean hasExcel= false;
  private boolean hasPostScript= false;
  private boolean hasRTF= false;
  private boolean hasXML= false;

  public boolean hasText()
  {
    // substring(3,4) needs at least four characters or it throws StringIndexOutOfBoundsException;
    // for example "00010000" makes this method return true.
    if (reportRstTypes!= null&& reportRstTypes.substring(3,4).equals(one))
    {
      // The field is only ever set, never cleared, so a later true result is not undone by any
      // method here.
      hasText = true;
    }
    return hasText;
  }

  /**
   * @return Returns the versionNumber.
   */
  public String getVersionNumber()
  {
    return versionNumber;
  }

  public boolean hasPostScript()
  {
    if (reportRstTypes!= null&& reportRstTypes.substring(5,6).equals(one))
    {
      hasPostScript = true;
    }

    return hasPostScript;
  }
  /**
   * @return Returns the versionId.
   */
  public String getVersionID()
  {
    return versionID;
  }

  public boolean hasExcel()
  {
    if (reportRstTypes!= null&& reportRstTypes.substring(4,5).equals(one))
    {
      hasExcel = true;
    }

    return hasExcel;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // Object's default text is the class name and identity hash code, so the output starts with
    // that before the bracketed values.
    sb.append(super.toString());
    sb.append("[");
    sb.append("versionID=");
    sb.append(versionID);
    sb.append(", versionNumber=");
    sb.append(versionNumber);
    sb.append(", resultFilename=");
    sb.append(resultFilename);
    sb.append(", paramFilename=");
    sb.append(paramFilename);
    sb.append(", createdTime=");
    sb.append(createdTime);
    sb.append(", createdTimeDisplayString=");
    sb.append(createdTimeDisplayString);
    sb.append(", expireationMethod=");
    sb.append(expireationMethod);
    sb.append(", expiredTime=");
    sb.append(expiredTime);
    sb.append(", reportRstTypes=");
    sb.append(reportRstTypes);

    sb.append("]");

    return sb.toString();
  }

  public VersionRecord(String aVersionId, String aReportFile, String aParamFile, String aCreateTime, String createdTimeDisplayString, String aVersionNumber, String aExpireMethod, String aExpireTime)
  {
    // Passes a null flag string, so records built this way report no formats from any has method.
    this(aVersionId, aReportFile, aParamFile, aCreateTime, createdTimeDisplayString, aVersionNumber, aExpireMethod, aExpireTime, null);
  }

  public VersionRecord(String aVersionId, String aReportFile, String aParamFile, String aCreateTime, String createdTimeDisplayString, String aVersionNumber, String aExpireMethod, String aExpireTime, String aReportRstTypes)
  {
    versionID = aVersionId;
    versionNumber = aVersionNumber;
    resultFilename = aReportFile;
    // A null, empty or all-space parameter file name leaves paramFilename null rather than storing
    // the blank value.
    if (aParamFile!= null&& aParamFile.trim().length()>0)
    {
      paramFilename = aParamFile;
    }
    createdTime = aCreateTime;
    this.createdTimeDisplayString = createdTimeDisplayString;
    this.expireationMethod = aExpireMethod;
    this.expiredTime = aExpireTime;
    this.reportRstTypes = aReportRstTypes;
  }

  /**
   * @return Returns the createdTimeDisplayString.
   */
  public String getCreatedTimeDisplayString()
  {
    return createdTimeDisplayString;
  }
  /**
   * @return Returns the resultFilename.
   */
  public String getResultFilename()
  {
    return resultFilename;
  }
  /**
   * @return Returns the createdTime.
   */
  public String getCreatedTime()
  {
    return createdTime;
  }
  /**
   * @return Returns the expireationMethod.
   */
  public String getExpireationMethod()
  {
    return expireationMethod;
  }

  public boolean hasPDF()
  {
    if (reportRstTypes!= null&& reportRstTypes.substring(2,3).equals(one))
    {
      hasPDF = true;
    }

    return hasPDF;
  }
  public boolean hasXML()
  {
    // XML reads the last position, so this call needs a flag string of at least eight characters
    // or substring throws.
    if (reportRstTypes!= null&& reportRstTypes.substring(7,8).equals(one))
    {
      hasXML = true;
    }

    return hasXML;
  }
  /**
   * @return Returns the paramFilename.
   */
  public String getParamFilename()
  {
    return paramFilename;
  }
  public boolean hasRst()
  {
    if (reportRstTypes!= null&& reportRstTypes.substring(0,1).equals(one))
    {
      hasRst = true;
    }

    return hasRst;
  }
  public boolean hasRTF()
  {
    if (reportRstTypes!= null&& reportRstTypes.substring(6,7).equals(one))
    {
      hasRTF = true;
    }

    return hasRTF;
  }

  public boolean hasHTML()
  {
    if (reportRstTypes!= null&& reportRstTypes.substring(1,2).equals(one))
    {
      hasHTML = true;
    }

    return hasHTML;
  }
  /**
   * @return Returns the expiredTime.
   */
  public String getExpiredTime()
  {
    return expiredTime;
  }
}
