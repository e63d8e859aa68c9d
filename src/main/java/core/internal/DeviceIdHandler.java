/*
 * Delivers the device id of one SDK instance to a listener without blocking the caller.
 * requestDeviceId stores the listener and submits a background Job. That Job reads the id from the
 * instance's CoreRepository and posts a DeviceIdNotifier to the main thread. Only one listener
 * slot exists, and the notifier reads it when it runs, so a request made in between replaces who
 * receives the id. The static accessors let DeviceIdNotifier and UserIdLogMessage, in the same
 * package, read the private fields.
 */
package core.internal;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import listeners.OnDeviceIdAvailableListener;

import logging.Logger;

import model.SdkInstance;

import tasks.Job;

import utils.CoreUtils;

public final class DeviceIdHandler {
	private final Context context;
	private final SdkInstance sdkInstance;
	private final String tag;
	private OnDeviceIdAvailableListener onDeviceIdAvailableListener;

	{
		this.tag = "Core_MoEngageDeviceIdHandler";
	}

	public DeviceIdHandler(
			Context context,
			SdkInstance sdkInstance
	) {
		this.context = context;
		this.sdkInstance = sdkInstance;
	}

	public static final OnDeviceIdAvailableListener getOnDeviceIdAvailableListener(DeviceIdHandler handler) {
		return handler.onDeviceIdAvailableListener;
	}

	public static final SdkInstance getSdkInstance(DeviceIdHandler handler) {
		return handler.sdkInstance;
	}

	public static final String getTag(DeviceIdHandler handler) {
		return handler.tag;
	}

	/**
	 * Logs the intent, then hands the work to the instance's task handler; any throwable from
	 * submitting is caught and logged, so the caller sees no exception and the listener is not
	 * called.
	 */
	private void scheduleDeviceIdFetch() {

		final class FetchLog extends Lambda<String>
				implements Function0<String> {

			FetchLog() {
				super(0);
			}

			@Override
			public final String invoke() {
				return tag + " getDeviceId(): will get the device id.";
			}
		}

		Logger.log(sdkInstance.logger,
				0,
				null,
				null,
				new FetchLog(),
				7,
				null
		);

		try {
			sdkInstance.getTaskHandler()
					.submit(new Job("TAG_GET_DEVICE_ID",
							true,
							() -> fetchDeviceId(this)
					));
		} catch (Throwable throwable) {

			final class FetchErrorLog extends Lambda<String>
					implements Function0<String> {

				FetchErrorLog() {
					super(0);
				}

				@Override
				public final String invoke() {
					return tag + " getCurrentUserId(): ";
				}
			}

			Logger.log(sdkInstance.logger,
					1,
					throwable,
					null,
					new FetchErrorLog(),
					4,
					null
			);
		}
	}

	private static final void fetchDeviceId(
			DeviceIdHandler handler
	) {
		try {
			// With no listener set there is nobody to notify, so the repository is not queried.
			if (handler.onDeviceIdAvailableListener == null) {
				return;
			}

			final String deviceId =
					ModuleRegistry.instance.getController(handler.context, handler.sdkInstance)
							.getDeviceId();

			// The id is fetched on the background thread but delivered on the main thread.
			CoreUtils.postOnMainThread(new DeviceIdNotifier(handler, deviceId));

		} catch (final Throwable throwable) {
			// Any failure in the lookup or posting is logged and swallowed, and the listener is
			// not called.
			Logger.log(handler.sdkInstance.logger,
					1,
					throwable,
					null,
					new UserIdLogMessage(handler),
					4,
					null
			);
		}
	}

	public final void requestDeviceId(OnDeviceIdAvailableListener listener) {
		this.onDeviceIdAvailableListener = listener;
		scheduleDeviceIdFetch();
	}
}
