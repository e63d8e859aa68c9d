/*
 * Holds an instance's app config in memory, enabled until a sync says otherwise; volatile so
 * updates from sync jobs reach other threads.
 */
package repository;

import model.AppConfig;

public final class ConfigRepository {
	private volatile AppConfig appConfig = new AppConfig(true);

	public final AppConfig getAppConfig() {
		return appConfig;
	}

	public final void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}
}
