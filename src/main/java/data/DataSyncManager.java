/*
 * Sends an instance's pending data points to the server in one request, run as a background job.
 * The points are dropped from the store once the server accepts them.
 */
package data;

import android.content.Context;

import core.internal.CoreInternalHelper;
import core.internal.ModuleRegistry;

import java.util.List;
import java.util.Map;

import model.SdkInstance;

import org.json.JSONArray;
import org.json.JSONObject;

import tasks.Job;

public final class DataSyncManager {
	private DataSyncManager() {
	}

	public final static DataSyncManager instance = new DataSyncManager();

	public final void syncData(Context context, SdkInstance sdkInstance, TriggerPoint triggerPoint) {
		// The enabled check runs at call time, before the job is queued.
		if (!CoreInternalHelper.instance.isStorageAndApiEnabled(context, sdkInstance)) {
			return;
		}
		sdkInstance.getTaskHandler().submit(new Job("SYNC_DATA", true, () -> {
			DataStore dataStore = ModuleRegistry.instance.getDataStore(sdkInstance);
			List<JSONObject> dataPoints = dataStore.getDataPoints();
			// Only the snapshot taken above is removed after success, so points added during the
			// request stay for the next sync; on failure all of them stay.
			if (!dataPoints.isEmpty() && ModuleRegistry.instance.getController(context, sdkInstance).remoteRepository
					.sendData(new JSONObject(Map.of("trigger", triggerPoint.name(), "data", new JSONArray(dataPoints))))) {
				dataStore.remove(dataPoints);
			}
		}));
	}
}
