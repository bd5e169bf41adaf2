/*
 * Thread that sleeps for interval milliseconds and then calls alarmClock.clock(), once, or
 * repeatedly while looping is set.
 */
package guitools.toolkit;

import jet.log.JRLogger;

/**
 * <p>Thread that calls the AlarmClock after each interval, once or in a loop.</p>
 */

public class Hourmeter extends Thread {
    boolean looping;
    boolean stop;

    long interval;
    AlarmClock alarmClock;

    /**
    * logger for Hourmeter
    */
    final static private JRLogger logger = (JRLogger) JRLogger.getLogger (Hourmeter.class.getName ());

    /**
     * After endLoop the current sleep still finishes, but no further clock call is made and the
     * loop exits.
     */
    public void endLoop ()
    {
        stop = true;
        looping = false;
    }

    public Hourmeter(long interval, AlarmClock ac)
    {
        this.interval = interval;
        this.alarmClock = ac;
    }

    public Hourmeter(long interval, AlarmClock ac, boolean looping)
    {
        this.interval = interval;
        this.alarmClock = ac;
        this.looping = looping;
    }

    public boolean isAlived ()
    {
        // Reports false as soon as endLoop is called, even while the thread is still sleeping.
        return  stop == false && super.isAlive ();
    }

    public void run()
    {
        do
        {
            try
            {
                sleep (interval);
            }
            catch (InterruptedException e)
            {
                if (logger.isErrorEnabled ())
                    logger.error ("", e);
                // An interrupt ends the thread without calling the clock.
                return;
            }

            if (!stop) alarmClock.clock();
        }
        while (looping);
    }
}
