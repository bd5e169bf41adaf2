package jet.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Reads and writes the registration records: string entries in properties format.
 */
public class rpRW {
	/** The key and registration data file, relative to the install root. */
	public static final String FILE_PATH = "license.dat";

	public static Hashtable read(InputStream in) throws IOException {
		Properties p = new Properties();
		try {
			p.load(in);
		} finally {
			// The stream is always closed, even when loading fails.
			in.close();
		}
		// A Properties is returned, which write relies on for its cast.
		return p;
	}

	/** Adds the entries to the file, keeping the entries it holds already. */
	public static void write(String path, Hashtable entries) throws IOException {
		File f = new File(path);
		// Keys already in the file are replaced by equal keys from entries; the whole file is
		// rewritten.
		Hashtable h = f.exists() ? read(new FileInputStream(f)) : new Properties();
		h.putAll(entries);
		OutputStream out = new FileOutputStream(f);
		try {
			((Properties) h).store(out, null);
		} finally {
			out.close();
		}
	}
}
