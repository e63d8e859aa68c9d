/*
 * Turns a push payload bundle into JSON text and hands it, with the current time, to the core
 * helper as an inbox entry of the given instance.
 */
package notifications;

import android.content.Context;
import android.os.Bundle;

import core.internal.CoreInternalHelper;

import entities.InboxEntity;

import java.util.HashMap;
import java.util.Map;

import model.SdkInstance;

import org.json.JSONObject;

public final class PushPayloadProcessor {
	private PushPayloadProcessor() {
	}

	public final static PushPayloadProcessor instance = new PushPayloadProcessor();

	public final void processPayload(Context context, Bundle pushPayload, SdkInstance sdkInstance) {
		Map<String, Object> payload = new HashMap<>();
		for (String key : pushPayload.keySet()) {
			// Bundle.get keeps each value's own type, so numbers stay numbers in the JSON.
			payload.put(key, pushPayload.get(key));
		}
		CoreInternalHelper.instance.insertInboxEntity(context, sdkInstance,
				new InboxEntity(new JSONObject(payload).toString(), System.currentTimeMillis()));
	}
}
