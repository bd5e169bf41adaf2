/*
 * Keeps a bounded list of logging events per engine id, storing only events at or above a
 * threshold level. The engine id is the current thread's NDC value. getMemoryAppender creates one
 * instance on first call and names it after the class, the name JRLogger.getJRMemoryAppender looks
 * up. Engines are registered explicitly or on the first event seen under a new NDC value, and
 * releaseEngine drops their stored events. Child appenders can be attached, but append only stores
 * events and does not pass them on.
 */
package jet.log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.NDC;
import org.apache.log4j.Priority;
import org.apache.log4j.helpers.AppenderAttachableImpl;
import org.apache.log4j.spi.LoggingEvent;

public class JRMemoryAppender extends AppenderSkeleton{
    /**
     * Static, so setBufferSize affects every instance. Lowering it does not trim lists that are
     * already longer.
     */
    private static int bufferSize = 10;
    private static JRMemoryAppender instance;
    private Vector activeEngines;
    private int   count;
    private boolean cacheToFile = true;
    private Hashtable errorsByID = new Hashtable();
    AppenderAttachableImpl attachable ;
    /**
     * Separate from the threshold AppenderSkeleton checks before append is called. With the
     * default FATAL, only FATAL events are stored unless setLevel lowers it.
     */
    private Level threshold = Level.FATAL;
    private JRMemoryAppender(){
            activeEngines = new Vector();
            attachable = new AppenderAttachableImpl();
    }

    public void setBufferSize(int size){
    	bufferSize = size;
    }

    public int getBufferSize(){
    	return bufferSize;
    }

    /**
     * Registering an id again adds a second entry to activeEngines and replaces its event list
     * with an empty one.
     */
    public synchronized void registerEngine(String engineID){
    	activeEngines.add(engineID);
    	errorsByID.put(engineID, new Vector());
    }

    /**
     * Vector.remove drops only the first matching entry, while clear discards the whole event list
     * for the id.
     */
    public synchronized void releaseEngine(String engineID){
    	activeEngines.remove(engineID);
    	clear(engineID);
    }
    public boolean isAttached(Appender appender){
    	return attachable.isAttached(appender);
    }
	public String toString(){
		return errorsByID.toString();
	}
    /**
     * Returns 0 for an id that is not registered.
     */
    public int getErrorCount(String engineID){
		 int count = 0;
	     Vector v = (Vector)errorsByID.get(engineID);
		 if(v != null)
		    count = v.size();
		 return count;
    }
    public void removeAllAppenders(){
    	synchronized(attachable){
    		attachable.removeAllAppenders();
    	}
    }
    public Appender getAppender(String name){
    	synchronized(attachable){
    		return attachable.getAppender(name);
    	}
    }
    
    /**
     * Returns null for an unregistered id, and returns the live list otherwise.
     */
    public Vector getErrorsByID(String engineID){
	Object v = errorsByID.get(engineID);
	if(v != null)
	    return (Vector)v;
	else
	    return null;
    }

    public boolean  requiresLayout(){
        return false;
    }

    public void removeAppender(Appender a) {
      synchronized (attachable) {
        attachable.removeAppender(a);
      }
    }    
    public void removeAppender(String s) {
      synchronized (attachable) {
        attachable.removeAppender(s);
      }
    }
    public static JRMemoryAppender getMemoryAppender(){
	    if (instance == null){
			instance = new JRMemoryAppender();
			instance.setName(memoryAppenderClass().getName());
		}
		return instance;
    }

    private void clear(String engineID){
	Vector v = (Vector)errorsByID.get(engineID); 
	if(v != null){
	    v.removeAllElements();
	    errorsByID.remove(engineID);
	}
    }

    /**
     * Returns the internal Vector itself, so changes made by the caller affect which engines
     * append treats as active.
     */
    public Vector getActiveEngines(){
	return activeEngines;
    }

    public void close() {}

    public void addAppender(Appender a) {
      synchronized (attachable) {
        attachable.addAppender(a);
      }
    }
    public void setLevel(Level l) {
      threshold = l;
    }
	
    /**
     * Events that are not JRLoggingEvents, or that arrive with no NDC value, are dropped. Example:
     * with bufferSize 10, the eleventh event under the same NDC is discarded while the first ten
     * remain.
     */
    public void append(LoggingEvent e){
        if ( ( (Priority)e.getLevel() ).isGreaterOrEqual(threshold)) {
	  String engineID = null;
	  if(e instanceof JRLoggingEvent){
		JRLoggingEvent jre = (JRLoggingEvent)e;
		String ndc = NDC.get();
		if(ndc != null){  //for engine based logging
		    if( !activeEngines.contains(ndc)) //check existance of NDC
			registerEngine(ndc);
		    Vector errors = (Vector)errorsByID.get(ndc);
		    if(errors.size() < bufferSize)    //against overflow
			errors.addElement(e);
		}
	  }
	}
    }

    public Enumeration getAllAppenders() {
      synchronized (attachable) {
        return attachable.getAllAppenders();
      }
    }

    private static Class memoryAppenderClass;
    private static Class memoryAppenderClass() {
      return memoryAppenderClass!=null ? memoryAppenderClass : 
          (memoryAppenderClass=loadClass("jet.log.JRMemoryAppender"));
    }
    private static Class loadClass(String className) {
    try {
       return Class.forName(className);
    } catch(ClassNotFoundException ex) {
       throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
