/*
 * Holds the context and SDK instance for one instance and defines no operations of its own.
 */
package push;

import android.content.Context;

import model.SdkInstance;

public final class PushHandler {
	private final Context context;
	private final SdkInstance sdkInstance;

	public PushHandler(Context context, SdkInstance sdkInstance) {
		this.context = context;
		this.sdkInstance = sdkInstance;
	}
}
