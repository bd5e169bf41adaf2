/*
 * Pools objects of one class on a fixed stack of 500 slots guarded by lock: get pops a pooled
 * object or creates a new one by reflection, and add pushes one back.
 */
package jet.util;

import jet.log.JRLogger;

public class ObjectArray {
    int top = -1;

    Class type;
    Object lock = new Object();

    Object array[];
	private static JRLogger logger = (JRLogger) JRLogger.getLogger(ObjectArray.class.getName());
    public Object createObject() {
        try {
            // With the no-argument constructor type is null; the resulting exception is caught and
            // logged, and null is returned.
            return type.newInstance();
        } catch (Exception ex) {
            if (logger.isErrorEnabled()) {
    			logger.error("", ex);
            }
        }
        return null;
    }
    
    public Object get() {
        synchronized (lock) {
            if (top > -1) {
                Object retMe = array[top];
                array[top] = null;
                top--;
                return retMe;
            }
        }  //end synchronized
        return createObject();
    }

    public ObjectArray() {
        array = new Object[500];
    }
    
    public ObjectArray(Class objType) {
        type = objType;
        array = new Object[500];
    }
    
    public void add(Object a) {
        synchronized (lock) {
            // When all 500 slots are taken, the object is dropped without notice.
            if (top != array.length - 1) {
                top++;
                array[top] = a;
            }
        }  //end synchronized
    }
    
    public int getSize() {
        // Returns the top index, one less than the number of objects held, so an empty pool gives
        // -1.
        return top;
    }
    
    public boolean isEmpty() {
        if (top != -1)
            return false;
        return true;
    }
    
}
