/*
 * Saves a user attribute for one SDK instance and can also record it as a USER_ATTRIBUTE event.
 * Nothing at all happens while the core helper reports storage and API as disabled.
 */
package attributes;

import analytics.Properties;

import android.content.Context;

import core.internal.CoreInternalHelper;
import core.internal.ModuleRegistry;

import model.Attribute;
import model.AttributeRecord;
import model.SdkInstance;

public final class UserAttributeHandler {
	private final SdkInstance sdkInstance;

	public UserAttributeHandler(SdkInstance sdkInstance) {
		this.sdkInstance = sdkInstance;
	}

	public final void trackUserAttribute(Context context, Attribute attribute, boolean shouldPushDataToServer) {
		if (!CoreInternalHelper.instance.isStorageAndApiEnabled(context, sdkInstance)) {
			return;
		}
		// The value is kept as text, so a value of 12 is saved as "12", stored under the key
		// attribute_<name> by the local repository.
		ModuleRegistry.instance.getController(context, sdkInstance).localRepository
				.storeAttribute(new AttributeRecord(attribute.getName(), String.valueOf(attribute.getValue())));
		if (shouldPushDataToServer) {
			CoreInternalHelper.instance.trackEvent(context, sdkInstance, "USER_ATTRIBUTE",
					new Properties().addAttribute(attribute.getName(), attribute.getValue()));
		}
	}
}
