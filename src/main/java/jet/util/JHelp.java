/*
 * Serves help for the application by resolving numeric topic ids through a shared link table and
 * then either launching an external command on the topic's file or showing it in an in-process
 * help frame. Every method works on the static fields, so initHelp must run before setHome or
 * either helpLink overload, or they will find the link table and frame null. main shows the needed
 * order: check the environment, initHelp, setBrowser, then open a topic. startURL works alone,
 * launching a file under the help directory through the shell.
 */
package jet.util;

import html.HelpFrame;
import html.Hyperlink;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

import jet.Env;
import jet.log.JRLogger;

public class JHelp{
    /**
     * Topic ids passed to the link-table lookups; they are lookup keys and not a sequence, e.g.
     * the graph page is 100 while the summary page is 81.
     */
    public final static int IDH_CHOOSERPT_NEW = 44;
    public final static int IDH_CHOOSERPT_EXIST = 45;
    public final static int IDH_CHOOSERPT_RECENT = 46;
    public final static int IDH_CHOOSERPT_INDEX = 47;
    public final static int IDH_RPTWIZARD_SUMMARY = 81;
    public final static int IDH_RPTWIZARD_CROSSTAB = 73;
    public final static int IDH_RPTWIZARD_DATA = 74;
    public final static int IDH_RPTWIZARD_DISPLAY = 75;
    public final static int IDH_RPTWIZARD_DRILLDOWN = 76;
    public final static int IDH_RPTWIZARD_GROUPSORT = 77;
    public final static int IDH_RPTWIZARD_INDEX = 78;
    public final static int IDH_RPTWIZARD_QUERY = 79;
    public final static int IDH_RPTWIZARD_STYLE = 80;
    public final static int IDH_RPTWIZARD_GRAPH = 100;
    public final static int IDH_RPTWIZARD_FORMLETTER = 105;
    public final static int IDH_RPTWIZARD_LABEL = 106;
    public final static int IDH_RPTWIZARD_IMAGE = 107;
    /**
     * Assigned only in initHelp; if that method failed on the link file, this and helpFrame stay
     * null for later calls.
     */
    static Hyperlink helpLink;
    static HelpFrame helpFrame;
    static String browser;
    /**
     * Last process started by helpLink(int); on non-Windows systems it is destroyed before the
     * next browser starts, so only one launched browser is kept.
     */
    static Process browserProcess;
    // singleton logger
    private static JRLogger logger = (JRLogger) JRLogger.getLogger(JHelp.class.getName());

    public static void setBrowser(String browser){
        JHelp.browser = browser;
    }

    /**
     * Resolves the id through the link table and makes that target the frame's start page; a
     * lookup failure is only logged, leaving the old home in place.
     */
    public static void setHome(int id){
        try {
            helpFrame.setHome(helpLink.getHyperlink(id));
        } catch (java.io.IOException e) {
            if (logger.isErrorEnabled())
                logger.error("",e);
        }
    }


    /**
     * Standalone launcher: the report home comes from the "reporthome" system property.
     */
    public static void main(String[] args) {
        Env.checkEnv((String)System.getProperties().get("reporthome"));
        initHelp();
        setBrowser(Env.browserPath);
        // The single-argument overload launches an external viewer first and uses the help frame
        // only if launching throws.
        helpLink(140);

        // Closing the help frame ends the JVM so the standalone run stops with it.
        helpFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    System.exit(0);
                }
        });
    }


    /**
     * FileNotFoundException is caught before IOException because it is a subclass; both are only
     * logged, so callers must not assume the fields are set.
     */
    public static void initHelp(){
        try {
            helpLink = new Hyperlink(Env.homePath+"Hyperlink.txt");
            helpLink.setDirectory(Env.helpPath);
            helpFrame = new HelpFrame();
        }
        catch (FileNotFoundException ex) {
            if (logger.isErrorEnabled())
                logger.error("",ex);
        }
        catch (IOException e) {
            if (logger.isErrorEnabled())
                logger.error("",e);
        }
    }

    public static final String NEWS = "news.url";
    public static final String UPGRADE = "upgrade.url";
    public static final String UPDATE = "update.url";
    public static final String TUTORIAL = "demo.url";
    public static final String PROTUTORIAL = "reference\\tutorial.url";
    public static final String PRONEWS = "reference\\news.url";
    public static final String HOME = "userguide\\designer\\reference\\jreport_home.url";
    public static final String CUSTOMERCARE = "userguide\\designer\\reference\\customercare.url";

    /**
     * Builds the path under the help directory, e.g. an empty help path with "\news.url" drops the
     * leading backslash to give "news.url", and "my help\a.url" becomes "\"my help\a.url\""
     * because it contains a space.
     */
    public static void startURL(String url) throws IOException{
        Runtime runtime = Runtime.getRuntime();
        String fileName = Env.helpPath+url;
        boolean hasBlank = false;
        if(fileName.charAt(0) == '\\')fileName = fileName.substring(1);
        if(fileName.indexOf(' ')!=-1) {
            hasBlank = true;
            fileName = "\"" + fileName + '\"';
        }

        // On NT-family Windows the command runs through cmd so that its built-in start command can
        // open the file with its associated program.
        if (SystemTools.isWinNT) {
            // start reads a first quoted argument as the window title, so an empty title goes first.
            if(hasBlank)runtime.exec("cmd /c start \"\" "+fileName);
            else runtime.exec("cmd /c start "+fileName);
        }
        else {
            runtime.exec("start "+fileName);
        }
    }

    /**
     * Shows the topic in the help frame through the keyed lookup; no external process is started.
     */
    public static void helpLink(int helpID, String key){
        try {
            helpFrame.setLocation(helpLink.getHyperlink(helpID, key));
        }
        catch (java.io.IOException e) {
            if (logger.isErrorEnabled())
                logger.error("",e);
        }
    }

    /**
     * Opens a topic with an external program, falling back to the help frame when the launch
     * throws.
     */
    public static void helpLink(int helpID){
        Runtime runtime = Runtime.getRuntime();
        String executeString;
        try {
            String OS=System.getProperty("os.name");
            String fileName = helpLink.getHyperlink(helpID).getFile();
            boolean hasBlank = false;
            // A leading slash is dropped and a name with a space is quoted, e.g. "/docs/a b.htm"
            // becomes "\"docs/a b.htm\"".
            if(fileName.charAt(0) == '/')fileName = fileName.substring(1);
            if(fileName.indexOf(' ')!=-1) {
                hasBlank = true;
                fileName = "\"" + fileName + '\"';
            }

            // On Windows the slashes become backslashes; on NT a quoted name is run as "cmd /k
            // \"...\"" without start, an unquoted one as "cmd /k start name", and other Windows
            // versions use "start name".
            if(OS.indexOf("Windows")!=-1){
                char slash = '\\';
                fileName = fileName.replace('/', slash);
                if(SystemTools.isWinNT){
                    if(hasBlank)executeString = "cmd /k ";
                    else executeString = "cmd /k start ";
                }
                else {
                    executeString = "start ";
                }
            }
            else
            {
                // Elsewhere the configured browser path is the command and the file its argument;
                // the previous browser from this method is closed first.
                executeString = browser + ' ';
                if(browserProcess!=null)
                    browserProcess.destroy();
            }
            // If exec throws IOException, e.g. the command cannot be found, control goes to the
            // frame fallback below.
            browserProcess=runtime.exec(executeString+fileName);
        }
        catch (java.io.IOException e) {
            try {
                helpFrame.setLocation(helpLink.getHyperlink(helpID));
            }
            catch (java.io.IOException e1) {
                if (logger.isErrorEnabled())
                    logger.error("",e1);
            }
        }
    }
}
