/*
 * In-memory queue of pending data points for one instance, with each access taken under the object
 * lock.
 */
package data;

import java.util.ArrayList;
import java.util.List;

import model.SdkInstance;

import org.json.JSONObject;

public final class DataStore {
	private final List<JSONObject> dataPoints = new ArrayList<>();

	public DataStore(SdkInstance sdkInstance) {
	}

	public final synchronized void add(JSONObject dataPoint) {
		dataPoints.add(dataPoint);
	}

	public final synchronized List<JSONObject> getDataPoints() {
		// Returns a snapshot, so a sender can work on it while new points keep arriving.
		return new ArrayList<>(dataPoints);
	}

	public final synchronized void remove(List<JSONObject> sentDataPoints) {
		// Removes exactly the objects of an earlier snapshot and leaves points added since then.
		dataPoints.removeAll(sentDataPoints);
	}
}
