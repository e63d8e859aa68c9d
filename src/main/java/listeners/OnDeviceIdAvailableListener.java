/*
 * Callback that receives the device id together with its account data.
 */
package listeners;

import identity.DeviceIdInfo;

public interface OnDeviceIdAvailableListener {
	void onDeviceIdAvailable(DeviceIdInfo deviceIdInfo);
}
