package jet.datastream;

/**
 * Mutable boolean holder whose value is set by the constructor and changed through setValue.
 */
class Switcher {
	private boolean v;

	void setValue(boolean val) {
		v = val;
	}

	boolean getValue() {
		return v;
	}

	Switcher(boolean val) {
		v = val;
	}
}
