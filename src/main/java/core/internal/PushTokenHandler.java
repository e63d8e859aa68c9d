/*
 * Turns a stored push token into a user attribute of the same SDK instance. For FCM, a token saved
 * under token_FCM becomes attribute FCM and is also pushed to the server; without a stored token
 * nothing happens.
 */
package core.internal;

import android.content.Context;

import model.SdkInstance;
import model.TokenType;

public final class PushTokenHandler {
	private final SdkInstance sdkInstance;

	public PushTokenHandler(SdkInstance sdkInstance) {
		this.sdkInstance = sdkInstance;
	}

	public final void processToken(Context context, TokenType tokenType) {
		String token = ModuleRegistry.instance.getController(context, sdkInstance).localRepository.getToken(tokenType.name());
		if (token != null) {
			CoreInternalHelper.instance.setUserAttribute(context, tokenType.name(), token, sdkInstance, true);
		}
	}
}
