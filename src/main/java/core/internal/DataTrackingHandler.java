/*
 * Per-instance front for tracking. Events go to the instance's event handler and user attributes
 * go to its attribute handler, and both handlers are fetched from the module registry on each
 * call.
 */
package core.internal;

import analytics.Properties;

import android.content.Context;

import model.Attribute;
import model.SdkInstance;

public final class DataTrackingHandler {
	private final SdkInstance sdkInstance;

	public DataTrackingHandler(SdkInstance sdkInstance) {
		this.sdkInstance = sdkInstance;
	}

	public final void trackEvent(Context context, String eventName, Properties properties) {
		ModuleRegistry.instance.getEventHandler(context, sdkInstance).trackEvent(eventName, properties);
	}

	public final void trackUserAttribute(Context context, Attribute attribute, boolean shouldPushDataToServer) {
		ModuleRegistry.instance.getUserAttributeHandler(sdkInstance).trackUserAttribute(context, attribute, shouldPushDataToServer);
	}
}
