/*
 * Generates unique file and folder names in a directory as path + prefix + counter, plus an
 * optional suffix; createTempFile instead delegates naming to File.createTempFile. Every instance
 * with the same path and prefix gets one lock object from the static locks table, so the name
 * probing and creation in createFile do not interleave between them. With reuseCounter, the next
 * counter for each prefix is kept in the static counters table, seeded from the highest number
 * found in the directory, so later calls start past names already in use.
 */
package jet.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import jet.log.JRLogger;

public class TempFile {
	
	private String prefix;
	private int count=0;
	private String path;
	private String extension;
	private Object lock;
	private static String defaultTempDir;

	
	
	private boolean reuseCounter = false;
	
	private static Hashtable locks  = new Hashtable();
	private static Hashtable counters = new Hashtable();
	
	private static JRLogger logger;
	
	public TempFile (String path, String prefix) {
		this(path, prefix, "temp");
	}
	public TempFile (String path, String prefix, String extension) {
		this.prefix=prefix;
		// A null path means java.io.tmpdir with a trailing separator; path and prefix are joined
		// directly, so a caller's path needs its own trailing separator.
		this.path=((path==null)?defaultTempDir:path);
		this.extension=extension;
		String lockName = this.path + prefix;
		synchronized (locks) {
			lock = locks.get(lockName);
			if(lock == null){
				lock = new Object();
				locks.put(lockName, lock);
			}
		}
	}
	
	public TempFile (String path, String prefix, String extension, boolean reuseCounter) {
		this.reuseCounter = reuseCounter;
		this.prefix = prefix;
		this.path=((path==null)?defaultTempDir:path);
		this.extension=extension;
		String lockName = this.path + prefix;
		synchronized (locks) {
			lock = locks.get(lockName);
			if(lock == null){
				lock = new Object();
				locks.put(lockName, lock);
			}	
			// Seeding happens once per prefix, and counters is keyed by the prefix alone, not by
			// path. For example, tmp3.temp and tmp12.temp in the directory store 12.
			if(this.reuseCounter && counters.get(prefix) == null) {
				// start from the highest counter already present in the directory
				int max = 0;
				File fp = new File(this.path);
				if(fp.isDirectory()){
					String[] files = fp.list();
					for(int i = 0; i<files.length; i++) {
						// parseCounter returns -1 for a name whose middle is not a number, which
						// never exceeds max.
						if(files[i].startsWith(prefix) && max < parseCounter(files[i])){
							max = parseCounter(files[i]);
						} 
					}
					if(max != 0) {
						counters.put(prefix, new Integer(max));
					}
				}
			}
		}
	}
	
	public File createTempFileNoExt() throws IOException {
		return createFile(null, true);
	}
	
	/* Reads the number between the prefix and the last '.', or -1. */
	private int parseCounter(String f){
		int re = 0;
		int t = -1;
		int t1;
		if(f.indexOf(".") == -1){
			t1 = f.length();
		}else{
			t1 = f.lastIndexOf(".");
		}
		// With prefix "tmp", "tmp12.temp" yields "12" and returns 12, while "tmp.x" yields "" and
		// returns -1.
		String tmp = f.substring(prefix.length(), t1);
		try{
			t = Integer.parseInt(tmp);
		}catch(Exception e) {
		}
		return t;
	}
	/**
	 * createTempFile.
	 */
	public File createTempFile() {
		try {
			// The platform picks the name, using "." + extension as the suffix;
			// File.createTempFile rejects a prefix shorter than three characters, and an
			// IOException is wrapped in an unchecked RuntimeException.
			return File.createTempFile(prefix, "." + extension, new File(path));
		} catch(IOException ioex) {
			final StringBuffer buffer = new StringBuffer();			
			buffer.append("Failed to create a temporary file under the directory of ").append(path).append(".");
			throw new RuntimeException(buffer.toString(), ioex);
		}
	}
	
	public File createTempFileWithExt(String suffix) throws IOException {
		return createFile(suffix, true);
	}
	
	private static Class loadClass(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException
				.getMessage());
		}
	}
	
	private File createFile(String suffix, boolean createFile) throws IOException {
		String name = path + prefix;
		// Without a stored counter, each call probes again from name0.
		count = 0;
		if(reuseCounter && counters.get(prefix) != null) {
			count = ((Integer)counters.get(prefix)).intValue();
		}
		File file = null;
		if(suffix == null){
			file = new File(name + count++);
		} else {
			file= new File(name + (count++) + suffix);
		}
		synchronized (lock) {
			// If name0 and name1 exist, the loop settles on name2 with count at 3, and with
			// reuseCounter the next call starts at name3.
			while(file.exists()){
				if(suffix == null){
					file = new File(name + count++);
				} else {
					file= new File(name + (count++) + suffix);
				}
			}
			if(reuseCounter){
				counters.put(prefix, new Integer(count));
			}
			if(createFile) {
				// The empty file is created while the lock is held, so another instance sharing
				// the lock cannot settle on the same name; folders are made with mkdirs instead.
				new FileOutputStream(file).close();
			}else{
				file.mkdirs();
			}
		}
		return file;
	}
	
	
	public File createTempFolder() throws IOException {
		return createFile(null, false);
	}
	
	static {
		try {
			// Reading the property can throw SecurityException, and any Throwable here leaves
			// defaultTempDir null.
			defaultTempDir = System.getProperty("java.io.tmpdir");
			if(defaultTempDir != null && !defaultTempDir.endsWith(File.separator)) {
				defaultTempDir = defaultTempDir + File.separator;
			}
		} catch(Throwable t) {
		}
		logger = (JRLogger)JRLogger.getLogger( loadClass("jet.util.TempFile").getName() );
	}
}
