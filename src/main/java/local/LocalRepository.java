/*
 * Persists one SDK instance's state in its key-value store under fixed keys. It keeps the device
 * id, user attributes, the session, the opt-out flag, debugger log settings, push tokens, the
 * synced config and the inbox as a JSON array. Readers return null or defaults when a key is
 * missing. The device id getter and the inbox insert run their read-modify-write under the object
 * lock.
 */
package local;

import android.content.Context;

import debug.DebuggerLogConfig;

import entities.InboxEntity;

import java.util.UUID;

import model.AttributeRecord;
import model.Config;
import model.DeviceState;
import model.SdkInstance;
import model.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import store.KeyValueStore;

public final class LocalRepository {
	private final KeyValueStore keyValueStore;

	public LocalRepository(Context context, KeyValueStore keyValueStore, SdkInstance sdkInstance) {
		this.keyValueStore = keyValueStore;
	}

	public final synchronized String getDeviceId() {
		// The id is created once and then reused; the lock keeps two first calls on this object
		// from storing different ids.
		String deviceId = keyValueStore.getString("device_id", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			keyValueStore.putString("device_id", deviceId);
		}
		return deviceId;
	}

	public final void storeAttribute(AttributeRecord attributeRecord) {
		// An attribute named plan is stored under attribute_plan, and the unique_id attribute is
		// what getUniqueId reads back.
		keyValueStore.putString("attribute_" + attributeRecord.getName(), attributeRecord.getValue());
	}

	public final AttributeRecord getAttribute(String attributeName) {
		String value = keyValueStore.getString("attribute_" + attributeName, null);
		return value == null ? null : new AttributeRecord(attributeName, value);
	}

	public final String getUniqueId() {
		return keyValueStore.getString("attribute_unique_id", null);
	}

	public final UserSession getUserSession() {
		String sessionId = keyValueStore.getString("session_id", null);
		// No session id means no session; the start time falls back to 0 only if an id exists
		// without a stored start.
		return sessionId == null ? null : new UserSession(sessionId, keyValueStore.getLong("session_start", 0));
	}

	public final void storeSessionId(String sessionId) {
		keyValueStore.putString("session_id", sessionId);
		keyValueStore.putLong("session_start", System.currentTimeMillis());
	}

	public final void refreshSession() {
		storeSessionId(UUID.randomUUID().toString());
	}

	public final DeviceState getDeviceState() {
		return new DeviceState(keyValueStore.getBoolean("opt_out", false));
	}

	public final void setOptOutTracking(boolean shouldOptOutTracking) {
		keyValueStore.putBoolean("opt_out", shouldOptOutTracking);
	}

	public final DebuggerLogConfig getDebuggerLogConfig() {
		// The level is stored as a long and narrowed back to int; both fields default to 0.
		return new DebuggerLogConfig((int) keyValueStore.getLong("debugger_log_level", 0), keyValueStore.getLong("debugger_log_expiry", 0));
	}

	public final void storeDebuggerLogConfig(DebuggerLogConfig debuggerLogConfig) {
		keyValueStore.putLong("debugger_log_level", debuggerLogConfig.getLogLevel());
		keyValueStore.putLong("debugger_log_expiry", debuggerLogConfig.getExpiryTime());
	}

	public final void storeToken(String key, String token) {
		keyValueStore.putString("token_" + key, token);
	}

	public final String getToken(String key) {
		return keyValueStore.getString("token_" + key, null);
	}

	public final void storeConfig(String config) {
		keyValueStore.putString("config", config);
	}

	public final Config getConfig() throws JSONException {
		// With nothing stored this yields an empty config; stored text that is not a JSON object
		// throws.
		return new Config(new JSONObject(keyValueStore.getString("config", "{}")));
	}

	public final synchronized long insertInboxEntity(InboxEntity inboxEntity) {
		try {
			JSONArray inbox = new JSONArray(keyValueStore.getString("inbox", "[]"));
			// The whole array is read, extended and written back, so each insert rewrites every
			// earlier entry.
			inbox.put(new JSONObject().put("payload", inboxEntity.getPayload()).put("received_time", inboxEntity.getReceivedTime()));
			keyValueStore.putString("inbox", inbox.toString());
			// Returns the new entry count, which is also the entry's 1-based position: the first
			// insert yields 1. A stored value that is not a JSON array yields -1 and writes
			// nothing.
			return inbox.length();
		} catch (JSONException exception) {
			return -1;
		}
	}
}
