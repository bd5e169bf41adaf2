package jet.util;

import java.io.InputStream;

/**
 * Names owned by a dynamic archive are served from that archive before the parent is asked.
 */
class RootClassLoader extends ClassLoader {
	final DynamicClassManager manager;

	public RootClassLoader(DynamicClassManager manager, ClassLoader parent) {
		super(parent);
	
		this.manager = manager;
	}

	
	private Class findDynamicClass(String name) {
		Class clazz = null;
		ZipClassLoader loader = (ZipClassLoader) manager.resourceLoaders.get(name);
		if(loader != null) {
			try {
				// If the owning archive fails to load the class, the lookup falls through to the
				// parent.
				clazz = loader.findClass(name);
			} catch(ClassNotFoundException e) {
				clazz = null;
			}
		}
		return clazz;
	}

	/**
	 * @param name
	 * @return <code>InputStream</code> of the given resource
	 */
	public InputStream getResourceAsStream(String name) {
		// Resources follow the same rule as classes: the owning archive first, otherwise the
		// parent.
		ZipClassLoader loader = (ZipClassLoader) manager.resourceLoaders.get(name);
		if(loader != null) {
			return loader.getResourceStream(name);
		} else {
			return getParent().getResourceAsStream(name);
		}
	}

	/**
	 * @param className
	 * @param resolve
	 * @return <code>Class</code> of the given class
	 */
	protected Class loadClass(String className, boolean resolve)
		throws ClassNotFoundException {

		Class clazz = null;
		// The class name starting with "java." or "javax." will not be searched in the 
		// dynamic class manager.
		if (!className.startsWith("java.") && !className.startsWith("javax.")) {
			clazz = findDynamicClass(className);
		}

		if(clazz == null) {
			clazz = getParent().loadClass(className);
		}
		if(clazz == null) {
			throw new ClassNotFoundException(className);
		}
		if(clazz != null && resolve) {
			resolveClass(clazz);
		}

		return clazz;
	}

}
