/*
 * Static debug output helpers gated by a bit mask in DBG_LEVEL. setDebugLevel sets the mask.
 * WARNING and OUTMSG write a header with the VM and report version, then a message or stack trace,
 * to externalStream, but only when their bit is set. setPrintStream and setFile redirect that
 * stream, and the class extends RuntimeException so that WARNING(String) can print a stack trace
 * for a plain message.
 */
package guitools.toolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 *  Title:        Java Debugging
 *  Description:  This class is used to replace following macro,
 *
 *                #define TRACE(x) ((void)0)
 *                #define INFO(x,y,z) ((void)0)
 *                #define INFO_ONLY ((void)0)
 *                #define WARNING(x) do {if ((JDebug.getDebugLevel () & DBG_ERROR) != 0) exception.printStackTrace (JDebug.getDebugStream ());} while (0);
 *                #define WARNINGmsg(x, y) do {if ((JDebug.getDebugLevel () & DBG_ERROR) != 0) {DebugConsole.printlin (x); exception.printStackTrace (JDebug.getDebugStream ());}} while (0);
 */
public class JDebug extends RuntimeException
{
    static public final boolean isExternal = true;

    static public final int DBG_NONE = 0x0000;

    static public final int DBG_INFO  = 0x0001;

    static public final int DBG_ERROR = 0x0004;

    /**
     * Built once, when the class loads, from the java.version system property.
     */
    private final static String versionInfo = "The Java VM version : " + System.getProperty ("java.version");
    private static String reportVersion = "Internal Version";

    /**
     * Bit mask of DBG_INFO and DBG_ERROR; it starts at DBG_NONE, so nothing prints until
     * setDebugLevel is called.
     */
    protected static int DBG_LEVEL = DBG_NONE;
    /**
     * Set by the first other stream accepted in setPrintStream; from then on, a replaced stream is
     * closed.
     */
    private static boolean debugStreamSet = false;

    // for debugging only
    static public final boolean DEBUG = true;              // Debug Mode
    protected static final String strTRACE = "";
    protected static final String strWARN = "";
    protected static final String strINFO = "";
    protected static final String strASSERT = "";


    /**
    * Marks unfinished code.
    */
    public static void Endless () {
        TRACE ("Unfinished code");
    }

    // default stream
    private final static PrintStream defaultStream = System.err;

    // this is the set point for the OUTMSG and WARNING methods
    private static PrintStream externalStream = System.err;

    /**
     * The stream that the WARNING and OUTMSG methods write to.
     */
    public static PrintStream getExternalStream () {
        return externalStream;
    }

    public JDebug (String s) {
        super (s);
    }

    public JDebug () {}

    /**
    * Prints the throwable when the error level is set.
    */
    public synchronized static void WARNING (Throwable WarningThrowable) {
        if ((DBG_LEVEL & DBG_ERROR) != 0) {
            // The header is ===Java Exception, then the VM line and the report version.
            externalStream.println ("===" +
                        "Java Exception" + "\n" +
                        versionString ());

            WarningThrowable.printStackTrace (externalStream);
        }
    }

    public static void WARNING (String warnString) {
        // Wrapping the text in a JDebug gives it a stack trace showing where the warning came
        // from.
        WARNING (new JDebug (warnString));
    }

    public static void WARNING (String warnString, Throwable WarningThrowable) {
        // Prints only under DBG_ERROR, with the message between the header and the trace.
        if ((DBG_LEVEL & DBG_ERROR) != 0) {
            externalStream.println ("===" +
                        "Java Exception" + "\n" +
                        versionString ());
            externalStream.println (warnString);
            WarningThrowable.printStackTrace (externalStream);
        }
    }

    public static void TRACE () {
        TRACE ("");
    }

    public static void TRACE (String non) {
        TRACE (new Exception (non), 5);
    }

    public static void TRACE (Throwable non, int numLink) {
    }

    public static void setDebugLevel (int a) {
        // Always you want the error at Debugging..
        if ((DBG_INFO & a) == DBG_INFO)
            a |= DBG_ERROR;

        // Any DBG_INFO request has gained DBG_ERROR by now, e.g. setDebugLevel(1) stores 1 | 4 =
        // 5.
        DBG_LEVEL = a;
    }

    private static String versionString () {
        return versionInfo + "\n" + reportVersion;
    }

    public static int getDebugLevel () {
        return DBG_LEVEL;
    }

    public static boolean isExternal () {
        return isExternal;
    }

    public synchronized static void OUTMSG (String title, String className, String outMsg, int Level) {
        // Level is tested as a mask, so OUTMSG prints when any of its bits is enabled.
        if ((DBG_LEVEL & Level) != 0) {
            externalStream.println ("===" +
                        title + "\n" +
                        versionString () + "\n" +
                        "Class: " + className);

            externalStream.println (outMsg);
        }
    }

    public static void setReportVersion (String reportVersion) {
        // Replaces the last header line printed by WARNING and OUTMSG.
        JDebug.reportVersion = reportVersion;
    }

    public static void ASSERT (boolean bb, String non)
    {
    }

    public static void ASSERT (boolean bb)
    {
        ASSERT (bb, "");
    }

    public static String ary (String comp, Object[] tO)
    {
        // Each element is followed by a comma, so {a, b} gives comp:[a,b,].
        String retS = comp + ":[";

        for (int i=0; i<tO.length; i++)
            retS += tO[i] + ",";
        return retS + "]";
    }

    public static String ary (String comp, int[] tI)
    {
        // A null array yields just the text null; elements are joined with bars, e.g. {1, 2} gives
        // comp:[1|2|].
        if (tI == null)
            return "null";
        String retS = comp + ":[";

        for (int i=0; i<tI.length; i++)
            retS += tI[i] + "|";
        return retS + "]";
    }
    public static void INFO (boolean exp, String strInfo, int lev)
    {
    }

    public static void INFO (String str)
    {
        INFO (false, str, DBG_INFO);
    }

    public static boolean setPrintStream (java.io.PrintStream nStream)
    {
        boolean retBoo = false;

        // Null, or the stream already in use, is rejected with false.
        if (nStream != null && nStream != externalStream)
        {
            // user want all user controlled massage output to System.out,
            // or System.err
            if (nStream.equals (System.out) || nStream.equals (System.err)) {
                externalStream = nStream;
                retBoo = true;
            }

            if (nStream.equals (externalStream))
                retBoo = false;
            else
            {
                // Once a stream has been set here, the old one (unless System.out or System.err) is
                // closed before it is replaced; the first time, the stream in use is left open.
                if (debugStreamSet)
                {
                    if (externalStream != System.out && externalStream != System.err)
                        externalStream.close ();
                    externalStream = nStream;
                    retBoo = true;
                }
                else // == false
                {
                    debugStreamSet = true;
                    externalStream = nStream;
                    retBoo = true;
                }
            }
        }
        return  retBoo;
    }

    public static boolean isSetDebugStream ()
    {
        return  debugStreamSet;
    }

    public static String paramString () {
        String retS = "External ";

        // With level 5 this returns External Error Debug Version.
        if ((DBG_LEVEL & DBG_ERROR) != 0)
            retS += "Error ";

        if ((DBG_LEVEL & DBG_INFO) != 0)
            retS += "Debug ";

        retS += "Version";

        return retS;
    }

    public static boolean setFile (File logFile) {
        try {
            // FileOutputStream truncates an existing file; a file that cannot be opened throws
            // FileNotFoundException, an IOException, so false is returned.
            setPrintStream (new PrintStream (new FileOutputStream (logFile)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
