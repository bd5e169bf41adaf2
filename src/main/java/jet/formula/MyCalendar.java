/*
 * GregorianCalendar that swallows IllegalArgumentException from field computation, makes
 * computeTime public, and adds helpers to set and read the time in milliseconds and to set hour,
 * minute and second.
 */
package jet.formula;

import java.util.GregorianCalendar;

public class MyCalendar extends GregorianCalendar
{

    /**
     * IllegalArgumentException is caught and not propagated.
     */
    public void computeFields() {
    	try{
    		super.computeFields();
    	}
    	catch(IllegalArgumentException e){}

	}

    public MyCalendar()
    {
        super();
    }

    public MyCalendar(int year, int month, int date,
                      int hourOfDay, int minute, int second) {
        super(year, month, date, hourOfDay,
        		minute, second);
    }

    void setTime(long millis){
        setTimeInMillis(millis);
    }

    public void setHMS(int hourOfDay, int minute, int second){
        this.set(java.util.Calendar.HOUR_OF_DAY, hourOfDay);
        this.set(java.util.Calendar.MINUTE, minute);
        this.set(java.util.Calendar.SECOND, second);
    }
    long getMillis(){
        return this.getTimeInMillis();
    }

    public void computeTime() {
	    super.computeTime();
	}
}
