/*
 * Records a tracked event as a data point in the instance's data store, holding the name, the
 * attribute JSON and the current time in milliseconds, but only while storage and API are enabled.
 */
package logging;

import analytics.Properties;

import android.content.Context;

import core.internal.CoreInternalHelper;
import core.internal.ModuleRegistry;

import java.util.Map;

import model.SdkInstance;

import org.json.JSONObject;

public final class EventHandler {
	private final Context context;
	private final SdkInstance sdkInstance;

	public EventHandler(Context context, SdkInstance sdkInstance) {
		this.context = context;
		this.sdkInstance = sdkInstance;
	}

	public final void trackEvent(String eventName, Properties properties) {
		if (CoreInternalHelper.instance.isStorageAndApiEnabled(context, sdkInstance)) {
			// Map.of needs a non-null event name.
			ModuleRegistry.instance.getDataStore(sdkInstance).add(new JSONObject(Map.of(
					"name", eventName, "attributes", properties.toJson(), "time", System.currentTimeMillis())));
		}
	}
}
