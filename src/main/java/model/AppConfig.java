/*
 * Immutable app config telling whether the SDK is enabled for the app.
 */
package model;

public final class AppConfig {
	private final boolean isAppEnabled;

	public AppConfig(boolean isAppEnabled) {
		this.isAppEnabled = isAppEnabled;
	}

	public final boolean isAppEnabled() {
		return isAppEnabled;
	}
}
