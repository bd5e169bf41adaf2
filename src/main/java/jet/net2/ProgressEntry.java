package jet.net2;

/**
 * The progress of one transfer: bytes read so far and bytes expected (0 when unknown).
 */
public class ProgressEntry {
	public String label;
	public int need;
	public int read;

	public ProgressEntry(String label, int need) {
		this.label = label;
		this.need = need;
	}

	/**
	 * Both fields change together under the entry's lock.
	 */
	public synchronized void update(int read, int need) {
		this.read = read;
		this.need = need;
	}
}
