/*
 * Defines and resolves a class straight from a byte array, sending every other lookup to the
 * parent loader given at construction.
 */
package jet.util;

class DefineClassLoader extends ClassLoader {
	final DynamicClassManager manager;


	Class getClass(String name, byte[] arr) {
		Class clazz = null;
		clazz = defineClass(arr, 0, arr.length);
		resolveClass(clazz);
		return clazz;
	}

	public DefineClassLoader(DynamicClassManager manager, ClassLoader parent) {
		super(parent);
	
		this.manager = manager;
	}
}
