/*
 * Extends the log4j logging event with a free-text reason and an integer reason id. Both are plain
 * mutable fields, set by the six-argument constructor or the setters. JRLogger creates these
 * events, and JRMemoryAppender stores only events of this type.
 */
package jet.log;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

public class JRLoggingEvent extends LoggingEvent {

  public JRLoggingEvent(String fqnOfCategoryClass ,Category logger, Priority level, Object message, Throwable throwable)
  {
    super(fqnOfCategoryClass, logger, level, message, throwable);
  }


  public JRLoggingEvent(String fqnOfCategoryClass ,Category logger, Priority level, Object message, Throwable throwable, String reason)
  {
    super(fqnOfCategoryClass, logger, level, message, throwable);
    this.reason = reason;
  }

  public void setReason(String s){
      reason= s;
  }
		
  public String getReason(){
      return reason;
  }
  public void   setReasonID(int i){
	rId = i;
  }

  public int   getReasonID(){
	return rId;
  }
  
  private String reason;
  /**
   * Stays 0 unless setReasonID is called; neither constructor sets it.
   */
  private int rId;

}
