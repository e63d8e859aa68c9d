/*
 * Facade over one instance's local and remote repositories. Most methods forward to local storage,
 * and one toggles the instance logger's debug mode. getUserDataJson assembles a user summary from
 * the device id, the unique id, the opt-out state and the session.
 */
package repository;

import debug.DebuggerLogConfig;

import entities.InboxEntity;

import local.LocalRepository;

import model.AttributeRecord;
import model.Config;
import model.DeviceState;
import model.SdkInstance;
import model.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import remote.RemoteRepository;

import utils.CoreUtils;

public final class CoreRepository {
	public final RemoteRepository remoteRepository;
	public final LocalRepository localRepository;
	private final SdkInstance sdkInstance;

	public CoreRepository(RemoteRepository remoteRepository, LocalRepository localRepository, SdkInstance sdkInstance) {
		this.remoteRepository = remoteRepository;
		this.localRepository = localRepository;
		this.sdkInstance = sdkInstance;
	}

	public final String getDeviceId() {
		return localRepository.getDeviceId();
	}

	public final String getUniqueId() {
		return localRepository.getUniqueId();
	}

	public final AttributeRecord getAttribute(String attributeName) {
		return localRepository.getAttribute(attributeName);
	}

	public final UserSession getUserSession() {
		return localRepository.getUserSession();
	}

	public final void storeSessionId(String sessionId) {
		localRepository.storeSessionId(sessionId);
	}

	public final void refreshSession() {
		localRepository.refreshSession();
	}

	public final DeviceState getDeviceState() {
		return localRepository.getDeviceState();
	}

	public final void setOptOutTracking(boolean shouldOptOutTracking) {
		localRepository.setOptOutTracking(shouldOptOutTracking);
	}

	public final DebuggerLogConfig getDebuggerLogConfig() {
		return localRepository.getDebuggerLogConfig();
	}

	public final void storeDebuggerLogConfig(DebuggerLogConfig debuggerLogConfig) {
		localRepository.storeDebuggerLogConfig(debuggerLogConfig);
	}

	public final void storeToken(String key, String token) {
		localRepository.storeToken(key, token);
	}

	public final long insertInboxEntity(InboxEntity inboxEntity) {
		return localRepository.insertInboxEntity(inboxEntity);
	}

	public final Config getConfig() throws JSONException {
		return localRepository.getConfig();
	}

	public final void setDebugEnabled(boolean isEnabled) {
		// Changes only the in-memory logger; nothing is persisted.
		sdkInstance.logger.setDebugEnabled(isEnabled);
	}

	/**
	 * The app id is taken from the sdkInstance argument, while the other values come from this
	 * repository's local storage.
	 */
	public final JSONObject getUserDataJson(DeviceState deviceState, UserSession userSession, SdkInstance sdkInstance) throws JSONException {
		// org.json drops a key whose value is null, so with no session the result has no
		// session_id key, and with no unique id it has no unique_id key.
		return new JSONObject()
				.put("app_id", CoreUtils.getAccountMeta(sdkInstance).getAppId())
				.put("device_id", getDeviceId())
				.put("unique_id", getUniqueId())
				.put("opted_out", deviceState.isOptedOut())
				.put("session_id", userSession == null ? null : userSession.getSessionId());
	}
}
