/*
 * Sets where the root loggers registered in JRLogger write, and wraps log4j's per-thread NDC
 * stack. The file variant clears every root logger's appenders, reads format, layout and append
 * mode from LogConfig.properties under Env.binPath, and attaches one shared FileAppender. The
 * console variant reads only the layout and adds one shared ConsoleAppender. The static pattern
 * field holds the last layout read by the file variant.
 */
package jet.log;

import java.io.FileInputStream;
import java.util.Properties;

import jet.Env;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.HTMLLayout;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.xml.XMLLayout;

/**This Class provides APIs for configuring the JReportEngine.**/
public class JRLoggingUtil {

    /**
     * Changed only in configLog(String) after the properties file loads. If the later "append"
     * lookup throws, pattern keeps the value just read while the local layout falls back to the
     * default.
     */
    static String pattern = JRPatternLayout.DEF_PATTERN;
    
    /** Remove the context identifier of the NDC.**/
    public static void removeNDC(){
	    
		NDC.remove();
	}
    
    /** Adds a console appender to the root loggers, keeping their existing appenders. **/
    public static void configLog(){
		configLog(false);
	}
    /** Logs to the given file path, taking format, layout and append mode from LogConfig.properties. **/
    public static void configLog(String path){
    	String configPath=Env.binPath+"LogConfig.properties";
		String logPath=Env.binPath+"Jreport.log";
    	String layout=JRPatternLayout.DEF_PATTERN;
    	String format="text";
    	boolean append=true;
    	
    	// A null path, or one equal to the default, keeps Jreport.log under Env.binPath.
    	if(path != null && !path.equals(logPath))
    		logPath=path;
    	
    	Properties properties=null;
    	Layout ll=null;
    	FileAppender fa = null;

        // All appenders are removed before the new one is built, so a failed creation leaves the
        // loggers with none.
        Logger loggers[]=JRLogger.getJRRootLoggers();
    	for (int i=0;i<loggers.length;i++)
   				loggers[i].removeAllAppenders();
		    	
		try {
    		if(configPath!=null ){
  				FileInputStream inputStream = new FileInputStream(configPath);
      			properties = new Properties ();
      			properties.load(inputStream);
      			inputStream.close();
      			// If a key is missing, format or layout keeps its default; a missing "append" key
      			// throws here and resets all three settings to their defaults.
      			format=properties.getProperty("format","text");
      			layout=properties.getProperty("layout",JRPatternLayout.DEF_PATTERN);
      			pattern=layout;
      			if(((String)properties.get("append")).equals("true"))
      				append=true;
      			else 
      				append=false;
      		}
    	}catch (Exception fe) {
        	  format="text";
        	  layout = JRPatternLayout.DEF_PATTERN;
        	  append=true;
          }
		  // The extension test requires the suffix at an index above 0. For example, "report"
		  // becomes "report.log", while "a.log.old" is used as given because ".log" is found at
		  // index 1. Construction errors are swallowed and leave fa null.
		  if(format.equals("text")){
		   	ll = (Layout) new JRPatternLayout();
		    ((PatternLayout)ll).setConversionPattern(layout);
		    try {
		      if(logPath.indexOf(".log")>0)
		     	  fa = new FileAppender(ll, logPath, append);
		      else 
			  fa = new FileAppender(ll, logPath+".log", append);
		    }catch (Exception e){
		    }
		  } else if(format.equals("html")){
		    ll = new HTMLLayout();
		    try {
		      if(logPath.indexOf(".html")>0)
		  	    fa = new FileAppender(ll, logPath, append);
			  else 
				fa = new FileAppender(ll, logPath+".html", append);
		    }catch (Exception e){
		    }
		  } else if(format.equals("xml")){
		    ll = new XMLLayout();
		    try {
		      if(logPath.indexOf(".xml")>0)
                  fa = new FileAppender(ll, logPath, append);
              else 
                fa = new FileAppender(ll, logPath+".xml", append);
		    }catch (Exception e){
		    }
          } 
    	
    	  Logger stdLoggers[]=JRLogger.getJRRootLoggers();
          // On failure every root logger is set to OFF before the exception is thrown, so nothing
          // logs until a later call attaches an appender.
          if(fa == null){
        	  LogLog.warn(":Fail to create log file!");
    		  for (int i=0;i<stdLoggers.length; i++)
    			  stdLoggers[i].setLevel( Level.OFF );
    		  throw new RuntimeException("Failed to create file appenders");	  
          }else{
	      
              // The same appender instance is shared by all root loggers.
              for (int i =0; i<stdLoggers.length; i++) {
		   		stdLoggers[i].addAppender(fa);
              }
    	  }
    }
    
    /**
     * The layout comes from the properties file, or the default if reading fails. With false, the
     * console appender is added next to existing ones, and each such call adds another
     * ConsoleAppender, so output is repeated.
     */
    public static void configLog(boolean clrAppenders ) {
				
    	String configPath=Env.binPath+"LogConfig.properties";
    	String layout=JRPatternLayout.DEF_PATTERN;
    	Properties properties=null;

		try {
			if(configPath!=null ){
				FileInputStream inputStream = new FileInputStream(configPath);
				properties = new Properties ();
				properties.load(inputStream);
				inputStream.close();
				layout=properties.getProperty("layout",JRPatternLayout.DEF_PATTERN);
			}
		}catch (Exception fe) {
			  layout = JRPatternLayout.DEF_PATTERN;
		}



        PatternLayout ll = new JRPatternLayout();
        ll.setConversionPattern(layout);
        
        ConsoleAppender ca = new ConsoleAppender(ll);
        Logger loggers[]=JRLogger.getJRRootLoggers();
        for (int i=0;i<loggers.length;i++){
            if (clrAppenders) 
		       loggers[i].removeAllAppenders(); 
			loggers[i].addAppender(ca);
		 }

    }
    
    public static void clearNDC(){
	    
		NDC.clear();
	}
	
	public static String getNDC(){
	    return NDC.get();
	}
	
    /**
     * Clears first, so the stack holds exactly this one value. JRMemoryAppender groups stored
     * events by NDC.get(), so this string becomes the engine id for the calling thread.
     */
    public static void setNDC(String str){
		NDC.clear();
		NDC.push(str);
	}
}
