/*
 * A log4j Logger subclass, created through a factory, plus static helpers that manage a set of
 * top-level loggers registered in the static initializer. Each registered name maps to a
 * non-additive log4j logger in a table. setDebugLevel, hasConsoleOrFileAppender and
 * removeAllConsoleAppenders read that table. The instance logging methods check the repository
 * threshold and the effective level, then pass a JRLoggingEvent carrying an extra reason string to
 * the attached appenders. Class objects for Level, JRLogger and JRMemoryAppender are loaded by
 * name on first use and cached in static fields.
 */
package jet.log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class JRLogger extends org.apache.log4j.Logger {
    public static final boolean isExternal = true;
    
    public static final boolean JDEBUG = false;
  public static final boolean UOUTMSG = true;
  public static final boolean UDEBUG = false;
  public static final boolean UDEBUG_INFO = false;
  public static final int DBG_NONE = 0;
  public static final int DBG_INFO = 1;
  public static final int DBG_ERROR = 4;
  public static final boolean UDEBUG_ASSERT = false;
  protected static final String strASSERT = "";
  /**
   * Last value passed to setDebugLevel. It starts at 0 (DBG_NONE), but no logger level changes
   * until setDebugLevel is called.
   */
  public static int debugLevel;
  /**
   * Passed to Logger.getLogger by getLogger and getInstance, so loggers obtained through those two
   * methods are created by this factory.
   */
  private static JRLoggerFactory fac = new JRLoggerFactory();
  private static Hashtable rootLoggers = new Hashtable();
  static String loggerPrefix = jrLoggerClass().getName() + '.';
  static {
    registerLogger("jet");
    registerLogger("com.mirevo");
    registerLogger("chart");    
    
    registerLogger("guitools");
    registerLogger("toolkit");
    registerLogger("timer");

  }

  protected void forcedLog(String fqcn, Priority level, Object message,
    Throwable t) {
    callAppenders(new JRLoggingEvent(fqcn, this, level, message, t, strASSERT));
  }

  protected void forcedLog(String fqcn, Priority level, Object message,
    Throwable t, String reason) {
    callAppenders(new JRLoggingEvent(fqcn, this, level, message, t, reason));
  }

  public boolean isWarnEnabled() {
    return isEnabledFor(Level.WARN);
  }

  public boolean isFatalEnabled() {
    return isEnabledFor(Level.FATAL);
  }
  public boolean isErrorEnabled() {
    return isEnabledFor(Level.ERROR);
  }
  public static boolean isExternal() {
    return isExternal;
  }

  /**
   * Maps 0 to OFF, 1 to DEBUG and 4 to ERROR; any other value, such as 2, falls to DEBUG. Only the
   * registered root loggers are set, and their descendants inherit the level unless they set their
   * own.
   */
  public static void setDebugLevel (int level) {
    debugLevel = level;
    Logger loggers[] = getJRRootLoggers();
    switch (debugLevel) {
    case DBG_NONE:
      for (int i = 0; i < loggers.length; i++)
        loggers[i].setLevel(Level.OFF);
      break;
    case DBG_INFO:
      for (int i = 0; i < loggers.length; i++)
        loggers[i].setLevel(Level.DEBUG);
      break;
    case DBG_ERROR:
      for (int i = 0; i < loggers.length; i++)
        loggers[i].setLevel(Level.ERROR);
      break;
    default:
      for (int i = 0; i < loggers.length; i++)
        loggers[i].setLevel(Level.DEBUG);
    }
  }
  /**
   * Builds a new array on each call. Element order follows Hashtable iteration, not registration
   * order.
   */
  public static Logger[] getJRRootLoggers() {
    Logger[] temp = new Logger[rootLoggers.size()];
    rootLoggers.values().toArray(temp);

    return temp;
  }
  public static Category getInstance(String name) {
    return Logger.getLogger(name, fac);
  }
  /**
   * Synchronized, so concurrent registrations cannot both insert the same name; a name already in
   * the table is ignored. The logger is fetched without the factory. Additivity is switched off so
   * its events do not also reach the log4j root logger's appenders.
   */
  public static synchronized void registerLogger(String name) {
    Category c;
    if (rootLoggers.get(name) == null) {
      c = Logger.getLogger(name);
      c.setAdditivity(false);
      rootLoggers.put(name, c);
    }
  }

  /**
   * The argument is not used; the result is log4j's root logger.
   */
  public static Logger getRootLogger(String className) {
    return getRootLogger();
  }

  public static Logger getLogger(String className) {
    return Logger.getLogger(className, fac);
  }

  public JRLogger(String name) {
    super(name);
  }

  /**
   * The fourth argument becomes the event's reason, while the caller class name recorded in the
   * event is the Level class name.
   */
  public void log(Priority priority, Object message, Throwable t, String fqcn)
  {
    // A repository-wide threshold is checked first; when it disables this priority, no level
    // comparison or event creation happens.
    if (repository.isDisabled(priority.toInt())) {
      return;
    }
    if (priority.isGreaterOrEqual(this.getEffectiveLevel()))
      forcedLog (levelClass().getName(), priority, message, t, fqcn);
  }
   
   public void assert_(boolean cond, String msg) {
     }
   
  public void error(Object message, Throwable t, String fqcn) {
    if (repository.isDisabled(Level.ERROR_INT))
      return;

    if (Level.ERROR.isGreaterOrEqual(this.getEffectiveLevel()))
      forcedLog (levelClass().getName(), Level.ERROR, message, t, fqcn);
  }

  public void fatal(Object message, Throwable t, String fqcn) {
    if (repository.isDisabled(Level.FATAL_INT))
      return;

    if (Level.FATAL.isGreaterOrEqual(this.getEffectiveLevel()))
      forcedLog (levelClass().getName(), Level.FATAL, message,
        t, fqcn);
   }
  /**
   * Looks up an attached appender by the JRMemoryAppender class name, which is the name
   * getMemoryAppender gives its instance. The result is null if none is attached.
   */
  public JRMemoryAppender getJRMemoryAppender() {
    return (JRMemoryAppender)getAppender(memoryAppenderClass().getName());
  }
  /**
   * Inspects only the first entry of the root-logger array. The static initializer registers six
   * names, so the array is not empty. FileAppender subclasses match too.
   */
  public static boolean hasConsoleOrFileAppender() {
    Logger rootLoggers[] = getJRRootLoggers();
	Enumeration appenders = rootLoggers[0].getAllAppenders();
    Appender a;
	while( appenders.hasMoreElements() ) {
	  a = (Appender)appenders.nextElement();
      if( (a instanceof ConsoleAppender) || 
		  (a instanceof FileAppender) )
	 	return true;
	}
	return false; 
  }
  // support methods for logging support
  public static String ary(String s, Object oa[]) {
    s += ":[";
    for (int i = 0; i<oa.length; i++)
      s += oa[i] + ",";
    return s + "]";
  }
  /**
   * Example: ary("n", {3, 4}) gives "n:[3|4|]". A null array returns "null" without the prefix.
   */
  public static String ary(String s, int ia[]) {
    if (ia == null)
      return "null";
    s += ":[";
    for (int i = 0; i<ia.length; i++)
      s += ia[i] + "|";
    return s + "]";
  }

  /**
   * Removes file appenders as well as console appenders. Matches are first collected into a Vector
   * so that no appender is removed while the enumeration is still being walked.
   */
  public static void removeAllConsoleAppenders() {
    Logger rootLoggers[] = JRLogger.getJRRootLoggers();
    Logger logger;
    Appender a; 
	for( int i=0; i<rootLoggers.length; i++ ) {
      logger = rootLoggers[i];
      Enumeration appenders = logger.getAllAppenders();
      Vector toRemove = new Vector();
      while( appenders.hasMoreElements() ) {
	    a = (Appender)appenders.nextElement();
        if( (a instanceof ConsoleAppender) || 
		    (a instanceof FileAppender) )
	 	  toRemove.addElement(a);
	  }  
      for( int j=0; j<toRemove.size(); j++ )
        logger.removeAppender((Appender)toRemove.elementAt(j));
	}
  }

  private static Class levelClass;
  private static Class levelClass() {
    return levelClass!=null ? levelClass : 
          (levelClass=loadClass("org.apache.log4j.Level"));
  }
  private static Class jrLoggerClass;
  private static Class jrLoggerClass() {
    return jrLoggerClass!=null ? jrLoggerClass : 
          (jrLoggerClass=loadClass("jet.log.JRLogger"));
  }
  private static Class memoryAppenderClass;
  private static Class memoryAppenderClass() {
    return memoryAppenderClass!=null ? memoryAppenderClass : 
          (memoryAppenderClass=loadClass("jet.log.JRMemoryAppender"));
  }
  
  /**
   * Turns the checked ClassNotFoundException into an Error, so the cached accessors above need no
   * throws clause.
   */
  private static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
