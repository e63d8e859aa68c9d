/*
 * Remote data source that forwards config fetches and data uploads to the API manager.
 */
package remote;

import org.json.JSONObject;

public final class RemoteRepository {
	private final ApiManager apiManager;

	public RemoteRepository(ApiManager apiManager) {
		this.apiManager = apiManager;
	}

	public final String fetchConfig(long timeout) {
		return apiManager.fetchConfig(timeout);
	}

	public final boolean sendData(JSONObject data) {
		return apiManager.sendData(data);
	}
}
