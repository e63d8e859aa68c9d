/*
 * A Function0 that DeviceIdHandler posts to the main thread. When invoked, it reads the handler's
 * current listener and passes it a DeviceIdInfo built from the instance's account meta and the
 * device id captured at construction. It then returns Unit.
 */
package core.internal;

import identity.DeviceIdInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import listeners.OnDeviceIdAvailableListener;

import utils.CoreUtils;

final class DeviceIdNotifier extends Lambda
		implements Function0 {
	final DeviceIdHandler handler;
	final String deviceId;

	DeviceIdNotifier(
			DeviceIdHandler deviceIdHandler,
			String deviceId
	) {
		super(0);
		this.handler = deviceIdHandler;
		this.deviceId = deviceId;
	}

	public final void notifyListener() {
		OnDeviceIdAvailableListener onDeviceIdAvailableListener =
				DeviceIdHandler.getOnDeviceIdAvailableListener(handler);

		onDeviceIdAvailableListener.onDeviceIdAvailable(
				new DeviceIdInfo(
						CoreUtils.getAccountMeta(
								DeviceIdHandler.getSdkInstance(handler)
						),
						deviceId
				)
		);
	}

	@Override
	public Object invoke() {
		notifyListener();
		return Unit.INSTANCE;
	}
}
