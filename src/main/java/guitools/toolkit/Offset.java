package guitools.toolkit;

/**
 * The origin of a nested drawing or export area, as a distance from the page origin.
 */
public class Offset {
	public int dx;
	public int dy;

	public Offset(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	/**
	 * An offset (dx, dy) further in from the given one.
	 */
	public Offset(Offset base, int dx, int dy) {
		// The base is only read, never changed. Base (10, 20) with (5, 5) gives (15, 25).
		this(base.dx + dx, base.dy + dy);
	}
}
