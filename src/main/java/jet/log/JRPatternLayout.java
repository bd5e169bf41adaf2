package jet.log;

import jet.ReportEnv;

import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;

/**Pattern layout that writes the Java VM and product version as a header.**/
public class JRPatternLayout extends PatternLayout{
    private static final String vmVersion = "The Java VM version : " + System.getProperty("java.version");
    private static String version;
    public static String DEF_PATTERN="====%-5p %d %n%C - %m%n%n";
    public JRPatternLayout(){
        // Every new layout overwrites the shared static version string.
        version = ReportEnv.getVersion();
    }

  /**
   * Per instance, so each layout writes the header once.
   */
  private boolean headerPending=true;
  /**
     Returns the version header on the first call and null afterwards.
  */
  public String getHeader() {
    if (headerPending) {
      StringBuffer buf=new StringBuffer();
      buf.append(vmVersion + Layout.LINE_SEP);
      buf.append(version + Layout.LINE_SEP + Layout.LINE_SEP);
      headerPending = false;
      return buf.toString();
    } else {
      return null;
    }
  }
}
