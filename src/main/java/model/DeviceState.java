/*
 * Immutable device state holding whether tracking is opted out.
 */
package model;

public final class DeviceState {
	private final boolean isOptedOut;

	public DeviceState(boolean isOptedOut) {
		this.isOptedOut = isOptedOut;
	}

	public final boolean isOptedOut() {
		return isOptedOut;
	}
}
