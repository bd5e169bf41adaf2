/*
 * Holds one mutable high-precision flag for RuntimeInfo, false unless set through the constructor
 * or setter.
 */
package jet.util;

public class EngineRuntimeInfo implements RuntimeInfo {

	private boolean highPrecision = false;

	public boolean isHighPrecision() {
		return highPrecision;
	}

	public EngineRuntimeInfo(boolean highPrecision) {
		this.highPrecision = highPrecision;
	}

	public EngineRuntimeInfo() {
	}

	public void setHighPrecision(boolean highPrecision) {
		this.highPrecision = highPrecision;
	}

}
