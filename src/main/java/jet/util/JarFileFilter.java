/*
 * Accepts regular files whose names end in .jar or .zip in any letter case, logging each decision
 * at debug level.
 */
package jet.util;

import java.io.File;
import java.io.FileFilter;

/**
 * a file filter for listing only files with extension <code>.jar</code> or <code>.zip</code>
 */
class JarFileFilter implements FileFilter {
	final DynamicClassManager manager;

	JarFileFilter(DynamicClassManager manager) {
		this.manager = manager;
	}

	public boolean accept(File file) {
		String fileName = file.getName();
		// Directories are rejected even when named like an archive, e.g. a folder called
		// "lib.jar".
		if(!file.isFile()
			|| (!fileName.toLowerCase().endsWith(".jar")
				&& !fileName.toLowerCase().endsWith(".zip"))) {
			DynamicClassManager.logger.debug("Check file in dynamic folder, invalid package: " + file.getAbsolutePath());
			return false;
		}

		DynamicClassManager.logger.debug("Check file in dynamic folder, valid package: " + file.getAbsolutePath());
		return true;
	}
}
