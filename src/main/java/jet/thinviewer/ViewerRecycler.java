/*
 * Keeps a static table of per-class pools of reusable objects. recycleObject files an object under
 * its runtime class and creates that pool on first use. getObject takes from the pool, or makes a
 * new instance through the no-argument constructor when that class was never recycled.
 */
package jet.thinviewer;

import java.util.Hashtable;

import jet.log.JRLogger;
import jet.util.ObjectArray;

public class ViewerRecycler {
   static Hashtable objectPools=new Hashtable(100);
	private static JRLogger logger = (JRLogger) JRLogger.getLogger(ViewerRecycler.class.getName());

	/**
	 *  Recycle an object.
	 */
	public static synchronized void recycleObject(Object object) {
		Class cls=object.getClass();
		ObjectArray pool=(ObjectArray)objectPools.get(cls);
		if(pool==null){
			pool=new ObjectArray(cls);
			objectPools.put(cls,pool);
		}
		pool.add(object);
	}
	
	/**
	 *  Create an instance of certain class.
	 */
	private static Object createObject(Class cls){
		Object object=null;
		try{
			// Any failure to instantiate is logged, and null is returned.
			object=cls.newInstance();
		}catch(Exception e){
			if (logger.isErrorEnabled()) logger.error("", e);
			return null;
		}
		return object;
	}
   /**
	 *  Get an object.
	 */
	public static synchronized Object getObject(Class cls) {
		Object object=null; 
		ObjectArray pool=(ObjectArray)objectPools.get(cls);
		if(pool==null){
			object=createObject(cls);
		}else{
			object=(pool.get());
		}
		return object;
	}
}
