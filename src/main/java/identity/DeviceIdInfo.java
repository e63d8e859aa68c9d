/*
 * Immutable result handed to device-id listeners, pairing an instance's account data with its
 * device id.
 */
package identity;

import model.AccountMeta;

public final class DeviceIdInfo {
	private final AccountMeta accountMeta;
	private final String deviceId;

	public DeviceIdInfo(AccountMeta accountMeta, String deviceId) {
		this.accountMeta = accountMeta;
		this.deviceId = deviceId;
	}

	public final AccountMeta getAccountMeta() {
		return accountMeta;
	}

	public final String getDeviceId() {
		return deviceId;
	}
}
