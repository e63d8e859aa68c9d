/*
 * Static helpers for context lookup, for posting to the main thread, and for reading an instance's
 * account, enabled and opt-out state from the module registry.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core.internal.ModuleRegistry;

import kotlin.jvm.functions.Function0;

import model.AccountMeta;
import model.SdkInstance;

public final class CoreUtils {
	private CoreUtils() {
	}

	public static Context getApplicationContext(Context context) {
		Context applicationContext = context.getApplicationContext();
		return applicationContext != null ? applicationContext : context;
	}

	public static void postOnMainThread(Function0<?> block) {
		// Always posted, so the block runs later on the main looper even when called from the main
		// thread.
		new Handler(Looper.getMainLooper()).post(block::invoke);
	}

	public static AccountMeta getAccountMeta(SdkInstance sdkInstance) {
		// The app id is the instance id.
		return new AccountMeta(sdkInstance.getInstanceMeta().getInstanceId());
	}

	public static boolean isSdkEnabled(SdkInstance sdkInstance) {
		// Reads the cached app config, which stays enabled until a config sync turns it off.
		return ModuleRegistry.instance.getRepository(sdkInstance).getAppConfig().isAppEnabled();
	}

	public static boolean isStorageEnabled(Context context, SdkInstance sdkInstance) {
		return !ModuleRegistry.instance.getController(context, sdkInstance).getDeviceState().isOptedOut();
	}
}
