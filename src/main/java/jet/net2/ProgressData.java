/*
 * Holds one shared list of transfer progress entries. Streams register an entry when opened and
 * unregister it when closed, and readers get an array snapshot of the list.
 */
package jet.net2;

import java.util.Vector;

/**
 * The transfers in progress.
 */
public class ProgressData {
	public static final ProgressData pdata = new ProgressData();

	private Vector entries = new Vector();

	public synchronized void register(ProgressEntry te) {
		// Null entries and entries already in the list are ignored.
		if (te != null && !entries.contains(te)) {
			entries.addElement(te);
		}
	}

	public synchronized void unregister(ProgressEntry te) {
		entries.removeElement(te);
	}

	public synchronized ProgressEntry[] getEntries() {
		ProgressEntry[] a = new ProgressEntry[entries.size()];
		entries.copyInto(a);
		return a;
	}
}
