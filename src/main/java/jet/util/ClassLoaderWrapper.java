/*
 * Pairs a class loader with its archive's modification time and length, so a later rescan can tell
 * whether the archive changed.
 */
package jet.util;

import java.io.File;

/**
 * Wrapper of the ClassLoader
 */
class ClassLoaderWrapper {
	long lastModified = -1;
	ClassLoader loader = null;
	long size = -1;

	ClassLoaderWrapper(DynamicClassManager manager, File file, ClassLoader loader) {
		lastModified = file.lastModified();
		size = file.length();
		this.loader = loader;
	}
}
