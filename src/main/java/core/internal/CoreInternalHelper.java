/*
 * Gives other modules one entry point to an SDK instance's core services. Nearly every method
 * looks up a per-instance object from ModuleRegistry and forwards the call to it. Those objects
 * are the CoreRepository (via getController), StorageController, CoreController, InboxController
 * or ConfigRepository, so the registry's cache decides which object all callers share. Push setup
 * and push payloads go instead to the process-wide PushManager and PushPayloadProcessor. The class
 * holds no fields of its own and is reached through its single static instance.
 */
package core.internal;

import analytics.Properties;

import android.content.Context;
import android.os.Bundle;

import callbacks.CoreListener;

import com.moengage.core.internal.push.PushManager;

import data.DataSyncManager;
import data.TriggerPoint;

import debug.DebuggerLogConfig;

import entities.InboxEntity;

import java.util.Map;
import java.util.Objects;

import logging.Logger;

import model.AppConfig;
import model.Attribute;
import model.AttributeRecord;
import model.AttributeType;
import model.Config;
import model.SdkInstance;
import model.TokenType;
import model.UserSession;

import notifications.PushPayloadProcessor;

import org.json.JSONException;
import org.json.JSONObject;

import repository.CoreRepository;

import storage.StorageProvider;

import store.KeyValueStore;

import utils.CoreUtils;
import utils.DeviceInfoUtils;

/** The CoreInternalHelper class provides helper methods used by other modules
 * that depend on the core functionality of the SDK.
 * */
public final class CoreInternalHelper {
	private CoreInternalHelper() {
	}

	/**
	 * The only instance, since the constructor above is private; all state lives in the objects
	 * the registry hands out.
	 */
	public final static CoreInternalHelper instance = new CoreInternalHelper();

	// Uses false for shouldPushDataToServer when bit 0x10 of the mask is set.
	public static void setUserAttributeDefault(
			CoreInternalHelper helper,
			Context context,
			String name,
			Object value,
			SdkInstance sdkInstance,
			boolean shouldPushDataToServer,
			int mask,
			Object marker
	) {
		// Example: mask 0x11 passes false whatever the caller gave, while mask 0x01 forwards
		// shouldPushDataToServer unchanged.
		helper.setUserAttribute(context, name, value, sdkInstance, (mask & 0x10) != 0 ? false : shouldPushDataToServer);
	}

	public final void trackEvent(
			Context context,
			SdkInstance sdkInstance,
			String eventName,
			Properties properties
	) {
		// Event tracking goes through the instance's StorageController, which the registry builds
		// from the instance alone; the context is only handed on to the tracking handler.
		ModuleRegistry.instance.getStorageController(sdkInstance).getDataTrackingHandler()
				.trackEvent(context, eventName, properties);
	}

	public final void flushData(
			Context context,
			SdkInstance sdkInstance
	) {
		// The flush is done by the instance's InboxController, which is built with the application
		// context on first use.
		ModuleRegistry.instance.getInboxController(context, sdkInstance).flush();
	}

	public final String getDeviceId(
			Context context,
			SdkInstance sdkInstance
	) {
		return ModuleRegistry.instance.getController(context, sdkInstance).getDeviceId();
	}

	public final KeyValueStore getStorage(
			Context context,
			SdkInstance sdkInstance
	) {
		// Unlike the getController path, the caller's context goes straight to StorageProvider
		// without first being turned into the application context.
		return StorageProvider.instance.getKeyValueStore(context, sdkInstance);
	}

	public final DebuggerLogConfig getDebuggerLogConfig(
			Context context,
			SdkInstance sdkInstance
	) {
		return ModuleRegistry.instance.getController(context, sdkInstance).getDebuggerLogConfig();
	}

	public final AttributeRecord getAttribute(
			Context context,
			SdkInstance sdkInstance,
			String attributeName
	) {
		return ModuleRegistry.instance.getController(context, sdkInstance).getAttribute(attributeName);
	}

	public final AppConfig getAppConfig(
			SdkInstance sdkInstance
	) {
		// Reads from the instance's ConfigRepository, which is built without any context.
		return ModuleRegistry.instance.getRepository(sdkInstance).getAppConfig();
	}

	public final Map<String, Object> getDeviceInfo(
			Context context,
			SdkInstance sdkInstance
	) {
		// Goes straight to DeviceInfoUtils rather than through a cached registry object.
		return DeviceInfoUtils.getDeviceInfo(context, sdkInstance);
	}

	public final UserSession getUserSession(
			Context context,
			SdkInstance sdkInstance
	) {
		return ModuleRegistry.instance.getController(context, sdkInstance).getUserSession();
	}

	public final JSONObject getUserDataJson(
			Context context,
			SdkInstance sdkInstance
	) throws JSONException {
		// Device state and user session are read first from this same repository and then handed
		// back to it to build the JSON; a JSONException reaches the caller.
		CoreRepository controller = ModuleRegistry.instance.getController(context, sdkInstance);

		return controller.getUserDataJson(
				controller.getDeviceState(),
				controller.getUserSession(),
				sdkInstance
		);
	}

	public final Config getConfig(
			Context context,
			SdkInstance sdkInstance
	) throws JSONException {
		return ModuleRegistry.instance.getController(context, sdkInstance).getConfig();
	}

	public final String getUniqueId(
			Context context,
			SdkInstance sdkInstance
	) {
		return ModuleRegistry.instance.getController(context, sdkInstance).getUniqueId();
	}

	public final boolean isStorageAndApiEnabled(
			Context context,
			SdkInstance sdkInstance
	) {
		// Both checks must pass; because && short-circuits, the storage check runs only when the
		// SDK check passed.
		if (CoreUtils.isSdkEnabled(sdkInstance) && CoreUtils.isStorageEnabled(context, sdkInstance)) {
			return true;
		}

		// Logs the shared fixed message from StorageDisabledLog before reporting false.
		Logger.log(sdkInstance.logger,
				0,
				null,
				null,
				StorageDisabledLog.instance,
				7,
				null
		);

		return false;
	}

	public final void initPushModule(
			Context context
	) {
		// PushManager is process-wide, so no SdkInstance is involved.
		PushManager.instance.initialize(context);
	}

	public final void addListenerForAllInstances(
			Context context,
			SdkInstance sdkInstance,
			CoreListener listener
	) {
		// The given instance gets the listener as a regular listener, and every other instance
		// known to SdkInstanceManager gets it as a shared listener.
		ModuleRegistry.instance.getCoreController(context, sdkInstance).addListener(listener);

		for (SdkInstance otherInstance : SdkInstanceManager.instance.getAllInstances().values()) {

			// Instances are matched by instance id, not by reference; Objects.equals also treats
			// two null ids as equal, so such an entry is skipped too.
			if (Objects.equals(otherInstance.getInstanceMeta().getInstanceId(), sdkInstance.getInstanceMeta().getInstanceId())) {
				continue;
			}

			ModuleRegistry.instance.getCoreController(context, otherInstance)
					.addSharedListener(listener);
		}
	}

	public final void updatePushToken(
			Context context,
			SdkInstance sdkInstance,
			TokenType tokenType
	) {
		// Token processing runs through the push token handler of the instance's
		// StorageController.
		ModuleRegistry.instance.getStorageController(sdkInstance).getPushTokenHandler().processToken(context, tokenType);
	}

	public final void refreshSession(
			Context context,
			SdkInstance sdkInstance
	) {
		ModuleRegistry.instance.getController(context, sdkInstance).refreshSession();
	}

	public final void handlePushDataMap(
			Context context,
			Map<String, String> pushDataMap
	) {
		// The raw data map goes to the process-wide PushManager; no SdkInstance is passed here.
		PushManager.instance.handlePushDataMap(context, pushDataMap);
	}

	public final void handlePushPayload(
			Context context,
			SdkInstance sdkInstance,
			Bundle pushPayload
	) {
		// Unlike handlePushDataMap, the bundle is processed for the one given instance.
		PushPayloadProcessor.instance.processPayload(context, pushPayload, sdkInstance);
	}

	public final void setDebugEnabled(
			Context context,
			SdkInstance sdkInstance,
			boolean isEnabled
	) {
		ModuleRegistry.instance.getController(context, sdkInstance).setDebugEnabled(isEnabled);
	}

	public final void setDebuggerLogConfig(
			Context context,
			SdkInstance sdkInstance,
			DebuggerLogConfig debuggerLogConfig
	) {
		ModuleRegistry.instance.getController(context, sdkInstance).storeDebuggerLogConfig(debuggerLogConfig);
	}

	public final void startSession(
			Context context,
			SdkInstance sdkInstance,
			String sessionID
	) {
		// Only stores the given id through the repository; this method runs no other session step.
		ModuleRegistry.instance.getController(context, sdkInstance).storeSessionId(sessionID);
	}

	public final void setOptOutTracking(
			Context context,
			SdkInstance sdkInstance,
			boolean shouldOptOutTracking
	) {
		ModuleRegistry.instance.getController(context, sdkInstance).setOptOutTracking(shouldOptOutTracking);
	}

	public final long insertInboxEntity(
			Context context,
			SdkInstance sdkInstance,
			InboxEntity inboxData
	) {
		return ModuleRegistry.instance.getController(context, sdkInstance).insertInboxEntity(inboxData);
	}

	public final void storeToken(
			Context context,
			SdkInstance sdkInstance,
			String key,
			String token
	) {
		ModuleRegistry.instance.getController(context, sdkInstance).storeToken(key, token);
	}

	public final void syncConfig(
			Context context,
			SdkInstance sdkInstance
	) {
		StorageController.syncConfigDefault(ModuleRegistry.instance.getStorageController(sdkInstance), context, 0, 2, null);
	}

	public final void triggerInApp(
			Context context,
			SdkInstance sdkInstance,
			TriggerPoint triggerPoint
	) {
		// Calls DataSyncManager directly with the trigger point rather than going through a
		// registry object.
		DataSyncManager.instance.syncData(context, sdkInstance, triggerPoint);
	}

	public final void setUserAttribute(
			Context context,
			String name,
			Object value,
			SdkInstance sdkInstance,
			boolean shouldPushDataToServer
	) {
		// Builds an Attribute of type DEVICE from name and value and tracks it through the
		// instance's StorageController, forwarding shouldPushDataToServer as given.
		ModuleRegistry.instance.getStorageController(sdkInstance)
				.getDataTrackingHandler()
				.trackUserAttribute(
						context,
						new Attribute(
								name,
								value,
								AttributeType.DEVICE
						),
						shouldPushDataToServer
				);
	}
}
