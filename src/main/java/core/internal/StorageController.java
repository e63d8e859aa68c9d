/*
 * Bundles an SDK instance's data-tracking and push-token handlers and runs config sync as a
 * background job. The sync fetches the remote config, parses it, stores it locally and applies its
 * app_enabled flag to the instance's cached app config.
 */
package core.internal;

import android.content.Context;

import logging.Logger;

import model.AppConfig;
import model.SdkInstance;

import org.json.JSONException;
import org.json.JSONObject;

import repository.CoreRepository;

import tasks.Job;

public final class StorageController {
	private final SdkInstance sdkInstance;
	private final DataTrackingHandler dataTrackingHandler;
	private final PushTokenHandler pushTokenHandler;

	public StorageController(SdkInstance sdkInstance) {
		this.sdkInstance = sdkInstance;
		this.dataTrackingHandler = new DataTrackingHandler(sdkInstance);
		this.pushTokenHandler = new PushTokenHandler(sdkInstance);
	}

	public final DataTrackingHandler getDataTrackingHandler() {
		return dataTrackingHandler;
	}

	public final PushTokenHandler getPushTokenHandler() {
		return pushTokenHandler;
	}

	/**
	 * Bit 0x2 of mask swaps the timeout for 10000: mask 2 with timeout 500 syncs with 10000, while
	 * mask 0 keeps 500.
	 */
	public static void syncConfigDefault(StorageController controller, Context context, long timeout, int mask, Object marker) {
		controller.syncConfig(context, (mask & 0x2) != 0 ? 10000 : timeout);
	}

	public final void syncConfig(Context context, long timeout) {
		sdkInstance.getTaskHandler().submit(new Job("SYNC_CONFIG", true, () -> {
			CoreRepository repository = ModuleRegistry.instance.getController(context, sdkInstance);
			String config = repository.remoteRepository.fetchConfig(timeout);
			// A failed request returns null and leaves both the stored config and the app config
			// unchanged.
			if (config == null) {
				return;
			}
			try {
				// Parsing comes before storing, so text that is not a JSON object is neither saved
				// nor applied; a config without app_enabled turns the app back on.
				boolean isAppEnabled = new JSONObject(config).optBoolean("app_enabled", true);
				repository.localRepository.storeConfig(config);
				ModuleRegistry.instance.getRepository(sdkInstance).setAppConfig(new AppConfig(isAppEnabled));
			} catch (JSONException exception) {
				Logger.log(sdkInstance.logger, 1, exception, null, () -> "Core_StorageController syncConfig(): the config is not JSON.", 4, null);
			}
		}));
	}
}
