/*
 * Builds an immutable map of device data for upload: app id, package name, manufacturer, model, OS
 * version and API level. Map.of throws if any of these values is null.
 */
package utils;

import android.content.Context;
import android.os.Build;

import java.util.Map;

import model.SdkInstance;

public final class DeviceInfoUtils {
	private DeviceInfoUtils() {
	}

	public static Map<String, Object> getDeviceInfo(Context context, SdkInstance sdkInstance) {
		return Map.of("app_id", CoreUtils.getAccountMeta(sdkInstance).getAppId(), "package", context.getPackageName(),
				"manufacturer", Build.MANUFACTURER, "model", Build.MODEL, "os_version", Build.VERSION.RELEASE, "api_level", Build.VERSION.SDK_INT);
	}
}
