/*
 * Immutable account data of an instance, holding its app id.
 */
package model;

public final class AccountMeta {
	private final String appId;

	public AccountMeta(String appId) {
		this.appId = appId;
	}

	public final String getAppId() {
		return appId;
	}
}
