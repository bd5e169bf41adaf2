/*
 * Keeps one class loader per .jar or .zip archive in a dynamic class directory and routes lookups
 * through a shared root loader. loadClasses lists the archives, orders them newest first, reuses a
 * loader when an archive's timestamp and length are unchanged, and maps every entry name to the
 * newest archive holding it in resourceLoaders, which the root loader consults. Entries found in
 * more than one archive are then reported. All public instance methods synchronize on the single
 * instance, and loadClasses must run before lookups can reach archive classes.
 */
package jet.util;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.log.JRLogger;

public final class DynamicClassManager{
	/**
	 * Absolute archive path to its ClassLoaderWrapper; replaced as a whole on each rebuild.
	 */
	private Hashtable loaderWrappers = null;
	/**
	 * Entry name to the ZipClassLoader that owns it; read by RootClassLoader without this class's
	 * lock.
	 */
	Hashtable resourceLoaders = null;
	private RootClassLoader rootLoader = null;
	
	static JRLogger logger;
	/**
	 * Stays null when the ServiceLogger class or its logError(String) method is absent, and
	 * reportError then falls back to logger.
	 */
	private static Method logErrorMethod;

	private static Class stringClass;
	private static Class managerClass;

	static {
		logErrorMethod = null;
		try {
			Class serviceLoggerClazz = Class.forName("jet.server.log.ServiceLogger");
			logErrorMethod = serviceLoggerClazz.getMethod("logError",
							new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
							});
		} catch (Throwable t) {
			logErrorMethod = null;
		}
		// Uses the same cache-or-load pattern as stringClass, so the logger is named after this
		// class.
		logger = (JRLogger) JRLogger.getLogger(((managerClass != null) ? managerClass : (managerClass = classForName("jet.util.DynamicClassManager"))).getName());
	}

	private static DynamicClassManager instance = new DynamicClassManager();

	private final static String[] excludedEntries =
		new String[] { "META-INF/MANIFEST.MF" };

	/**
	 * @param className
	 * @return <code>Class</code>
	 * @exception ClassNotFoundException
	 */
	public synchronized Class getClass(String className)
		throws ClassNotFoundException {

		long startTime = System.currentTimeMillis();
		// The root loader checks the archive mappings first, except for names starting with
		// "java." or "javax.", and falls back to its parent.
		return rootLoader.loadClass(className);
	}

	/**
	 * @param dirName
	 */
	public synchronized void loadClasses(String dirName) throws IllegalArgumentException {
		long startTime = System.currentTimeMillis();
		File dir = new File(dirName);
		
		// A bad path throws before anything is cleared, so the previous mappings stay usable.
		if(dir.isDirectory()) {
			// Cleared first because registerLoader only adds absent keys; otherwise mappings to
			// removed or older archives would keep winning.
			resourceLoaders.clear();
		} else {
			throw new IllegalArgumentException(
							"\"Dynamic Class Dir\" must be a valid directory path: \"" + dirName + "\"");
		}

		File[] jarArchives = listJarFiles(dir);
		// Newest-first order decides which archive owns an entry present in several archives.
		ArrayList jarls = toSortedList(jarArchives);

		rebuildWrappers (jarls);
		// Must follow rebuildWrappers, because collectEntries looks up a wrapper for every listed
		// file.
		reportDuplicates (jarls);
	}

	private DynamicClassManager() {
		this.loaderWrappers = new Hashtable();
		this.resourceLoaders = new Hashtable();
		// The parent is the context loader of whichever thread first initializes this class.
		this.rootLoader = new RootClassLoader(this, Thread.currentThread().getContextClassLoader());
	}

	/**
	 * @param sortedFileList
	 */
	private void reportDuplicates(ArrayList sortedFileList) {
		StringBuffer msg = new StringBuffer();
		Hashtable entryTable = collectEntries(sortedFileList);
		Enumeration entries = entryTable.keys();
		while(entries.hasMoreElements()) {
			String key = (String) entries.nextElement();
			Vector files = (Vector) entryTable.get(key);
			int size = files.size();
			// Entries held by a single archive are not duplicates.
			if(size <= 1) {
				continue;
			}
			msg.append("\nDuplicated Dynamic Classes: " + key
					+ ", which contained in below files.");
			msg.append("\nPlease check. (now the uppermost one take effect)\n");
			for(int i = 0; i < size; i++) {
				// Paths appear in newest-first order, so the first listed archive is the one
				// registered for the entry.
				msg.append("\t" + (String) files.get(i) + "\n");
			}
		}
		if(msg.length() > 0) {
			reportError(msg.toString());
		}
	}

	public synchronized String[] getResourceName(String[] formNames) {
		Vector v = new Vector();
		String form = null;
		for(int i = 0; i < formNames.length; i++) {
			if(formNames[i] == null
				|| formNames[i].length() == 0)
				continue;

			try {
				Class clazz = getClass(formNames[i]);
				form = getClassPath(clazz);
				// Keeps each archive path once, in order of first appearance; a name that cannot
				// be loaded is logged and skipped.
				if(!v.contains(form)) {
					v.add(form);
				}
			} catch(ClassNotFoundException e) {
				logger.error(e);
			}
		}
		int size = v.size();
		String[] ss = new String[size];
		System.arraycopy(v.toArray(), 0, ss, 0, size);

		return ss;
	}

	private boolean isExcluded(String xname) {
		for(int i = 0; i < excludedEntries.length; i++) {
			// Matching ignores case, so "meta-inf/manifest.mf" is excluded too.
			if(xname.equalsIgnoreCase(excludedEntries[i]))
				return true;
		}
		return false;
	}

	/**
	 * Reports through jet.server.log.ServiceLogger when it is available, otherwise to the log.
	 * 
	 * @param msg
	 */
	private void reportError(String msg) {
		if(logErrorMethod != null) {
			try {
				// A failure of the reflective call is printed rather than thrown, so reporting
				// never aborts loadClasses.
				logErrorMethod.invoke(this, new Object[]{msg});
			} catch (Throwable t) {
				t.printStackTrace();
			}
		} else {
			logger.error(msg);
		}
	}

	/**
	 * Returns the archive or directory the given class was loaded from.
	 * 
	 * @param clazz
	 */
	private String getClassPath(Class clazz) {
		ClassLoader classLoader = clazz.getClassLoader();
		String res = clazz.getName().replace('.', '/') + ".class";
		URL url = classLoader.getResource(res);
		String s = URLDecoder.decode(url.getPath());
		String protocol = url.getProtocol();
		int port = url.getPort();
		String query = url.getProtocol();
		
		// Archive URLs carry a path such as "file:/dir/a.jar!/x/B.class"; the part before '!' is
		// the archive.
		if (protocol.equals("jar") || protocol.equals("wsjar") || protocol.equals("zip")) {
			if (s.startsWith("file:")) {
				// In "file:/C:/lib/a.jar" index 7 is the drive colon, so cutting 6 characters
				// leaves "C:/lib/a.jar"; otherwise cutting 5 leaves "/lib/a.jar".
				if (s.charAt(7)==':') {
					s = s.substring(6);
				} else {
					s = s.substring(5);
				}
			}
			if (s.indexOf('!') >= 0) {
				return s.substring(0, s.indexOf('!')).replace('/', File.separatorChar);
			} else {
				return s.replace('/', File.separatorChar);
			}
		} else {
			// drop the leading slash of a Windows drive path such as "/C:/..."
			if (s.length() >= 3) {
				if (s.charAt(0) == '/' && s.charAt(2) == ':') {
					s = s.substring(1);
				}
			}
			
			// For a ZipClassLoader the whole URL path is returned, only with separators converted
			// and a trailing one removed.
			if (classLoader instanceof ZipClassLoader) {
				s = s.replace('/', File.separatorChar);
				if (s.endsWith(File.separator)) {
					s = s.substring(0, s.length()-File.separator.length());
				}
				return s;
			}
			// Strips the class's relative path from the end: "/app/classes/a/B.class" minus
			// "a/B.class" leaves "/app/classes/", whose trailing separator is then dropped.
			int i = s.length()-res.length();
			s = s.substring(0, i);
			s = s.replace('/', File.separatorChar);
			if (s.endsWith(File.separator)) {
				s = s.substring(0, s.length()-File.separator.length());
			}
		}
		return s;
	}

	/**
	 * Maps each entry of the loader to it, unless an earlier loader already owns the entry.
	 * 
	 * @param loader
	 */
	private void registerLoader(ClassLoader loader) {
		ZipClassLoader zipLoader = (ZipClassLoader) loader;
		Vector zipEntries = zipLoader.getClassAndResourceNames();
		for(int i = 0; i < zipEntries.size(); i++) {
			String entry = (String) zipEntries.get(i);

			// The first loader registered keeps an entry, and rebuildWrappers registers newest
			// first.
			if(!resourceLoaders.containsKey(entry)) {
				resourceLoaders.put(entry, zipLoader);
			}
		}
	}

	/**
	 * convert byte array to class
	 * 
	 * @param name class name, should be fully name                                 
	 */
	public synchronized Class bytesToClass(String name, byte[] arr)
		throws ClassNotFoundException {

		// A fresh loader per call lets the same class name be defined again, and its parent lets
		// the new class reach classes in the dynamic archives.
		DefineClassLoader classLoader = new DefineClassLoader(this, rootLoader);

		Class clazz = classLoader.getClass(name, arr);

		if(clazz != null) {
			return clazz;
		} else {
			throw new ClassNotFoundException(name);
		}
	}

	private static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an error so this can be used inside static
			// initializer expressions.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * @param sortedList list of files sorted by last-modified, newest first
	 */
	private void rebuildWrappers(ArrayList sortedList) {
		Hashtable newWrapperTable = new Hashtable();
		int size = sortedList.size();
		ClassLoaderWrapper wrapper = null, newWrapper = null;
		ClassLoader loader = null;
		File file = null;
		String absPath = null;
		for(int i = 0; i < size; i++) {
			file = (File) sortedList.get(i);
			absPath = file.getAbsolutePath();
			wrapper = (ClassLoaderWrapper) loaderWrappers.get(absPath);

			// A loader is reused only when path, modification time and length all match the
			// recorded values.
			if(wrapper != null
				&& wrapper.lastModified == file.lastModified()
				&& wrapper.size == file.length()) {

				logger.debug(
					"ClassLoader already exist, ignore..: " + absPath);

				newWrapper = wrapper;
				loader = newWrapper.loader;

			} else {
				logger.debug(
					"Loading class from package: " + absPath);
				// A changed or new archive gets a new loader whose parent is the root loader.
				loader = ClassLoaderFactory.getClassLoader(file, rootLoader);
				newWrapper = new ClassLoaderWrapper(this, file, loader);
			}
			// Every loader, reused or new, is registered again because resourceLoaders was cleared
			// by loadClasses.
			registerLoader(loader);
			newWrapperTable.put(absPath, newWrapper);
		}
		// Wrappers of archives no longer in the directory are dropped with the old table.
		loaderWrappers.clear();
		loaderWrappers = null;
		loaderWrappers = newWrapperTable;
	}

	/**
	 * @param dir
	 */
	private File[] listJarFiles(File dir) {
		FileFilter filter = new JarFileFilter(this);
		return dir.listFiles(filter);
	}

	/**
	 * @param files
	 * @return the files sorted by last-modified, newest first
	 */
	private ArrayList toSortedList(File[] files) {
		ArrayList list = new ArrayList(files.length);
		for(int i = 0; i < files.length; i++) {
			list.add(files[i]);
		}

		LastModifiedComparator comparator = new LastModifiedComparator(this);
		Collections.sort(list, comparator);

		return list;
	}

	/**
	 * @param sortedList 
	 * @return entry name mapped to the paths of the archives containing it
	 */
	private Hashtable collectEntries(ArrayList sortedList) {
		Hashtable table = new Hashtable();
		for(int i = 0; i < sortedList.size(); i++) {
			File f = (File) sortedList.get(i);
			String absPath = f.getAbsolutePath();
			ClassLoaderWrapper clw = (ClassLoaderWrapper) loaderWrappers.get(absPath);
			// Relies on the factory's loaders being ZipClassLoader instances.
			ZipClassLoader zipLoder = (ZipClassLoader) clw.loader;

			Vector entries = zipLoder.getClassAndResourceNames();
			for(int j = 0; j < entries.size(); j++) {
				String key = (String) entries.get(j);

				if(isExcluded(key)) {
					continue;
				}

				if(table.containsKey(key)) {
					Vector v = (Vector) table.get(key);
					// Paths are appended in the list's newest-first order.
					v.add(absPath);
				} else {
					Vector v = new Vector();
					v.add(absPath);
					table.put(key, v);
				}
			}
		}
		return table;
	}

	/**
	 * @return <code>DynamicClassManager</code>
	 */
	public static DynamicClassManager getInstance() {
		return instance;
	}
}
