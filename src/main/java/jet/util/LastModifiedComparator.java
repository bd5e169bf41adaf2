/*
 * Orders files by modification time, newest first.
 */
package jet.util;

import java.io.File;
import java.util.Comparator;

/**
 * File comparator based on it's lastModified timestamp, newest first
 */
class LastModifiedComparator implements Comparator {
	final DynamicClassManager manager;

	LastModifiedComparator(DynamicClassManager manager) {
		this.manager = manager;
	}

	public int compare(Object o1, Object o2) {
		// o2 minus o1 gives descending order: times 100 and 300 yield 200, so the newer file sorts
		// first; only the sign is returned.
		long ret = ((File) o2).lastModified() - ((File) o1).lastModified();
		if(ret < 0) {
			return -1;
		} else if(ret == 0) {
			return 0;
		} else {
			return 1;
		}
	}
}
