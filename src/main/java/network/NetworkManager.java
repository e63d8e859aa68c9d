/*
 * Holds the context and SDK instance for one instance and defines no operations of its own.
 */
package network;

import android.content.Context;

import model.SdkInstance;

public final class NetworkManager {
	private final Context context;
	private final SdkInstance sdkInstance;

	public NetworkManager(Context context, SdkInstance sdkInstance) {
		this.context = context;
		this.sdkInstance = sdkInstance;
	}
}
