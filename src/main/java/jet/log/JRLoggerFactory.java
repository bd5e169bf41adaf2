package jet.log;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * Makes the loggers of the log4j hierarchy JRLoggers.
 */
public class JRLoggerFactory implements LoggerFactory {

  public Logger makeNewLoggerInstance(String name) {
    // log4j calls this only for a name it has no logger for yet.
    return new JRLogger(name);
  }
}
