/*
 * Single shared entry point with two jobs. It refreshes push tokens for every registered SDK
 * instance. It also routes an incoming push data map to the instance the map names, whose payload
 * processor then saves it.
 */
package com.moengage.core.internal.push;

import android.content.Context;
import android.os.Bundle;

import core.internal.CoreInternalHelper;
import core.internal.SdkInstanceManager;

import java.util.Map;

import model.SdkInstance;
import model.TokenType;

import notifications.PushPayloadProcessor;

public final class PushManager {
	private PushManager() {
	}

	public static final PushManager instance = new PushManager();

	public final void initialize(Context context) {
		// Iterates a copy of the registry, so an instance added during the loop is only picked up
		// on the next call.
		for (SdkInstance sdkInstance : SdkInstanceManager.instance.getAllInstances().values()) {
			for (TokenType tokenType : TokenType.values()) {
				CoreInternalHelper.instance.updatePushToken(context, sdkInstance, tokenType);
			}
		}
	}

	public final void handlePushDataMap(Context context, Map<String, String> pushDataMap) {
		// The app_id entry is matched against instance ids; a map without it, or with an unknown
		// id, is dropped without processing.
		SdkInstance sdkInstance = SdkInstanceManager.instance.getAllInstances().get(pushDataMap.get("app_id"));
		if (sdkInstance == null) {
			return;
		}
		Bundle pushPayload = new Bundle();
		for (Map.Entry<String, String> entry : pushDataMap.entrySet()) {
			pushPayload.putString(entry.getKey(), entry.getValue());
		}
		PushPayloadProcessor.instance.processPayload(context, pushPayload, sdkInstance);
	}
}
