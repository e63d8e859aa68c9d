/*
 * A Function0 that supplies the message logged when DeviceIdHandler's background lookup fails,
 * prefixed with the handler's tag.
 */
package core.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserIdLogMessage extends Lambda<String>
		implements Function0<String> {
	final DeviceIdHandler handler;

	UserIdLogMessage(DeviceIdHandler deviceIdHandler) {
		super(0);
		this.handler = deviceIdHandler;
	}

	@Override
	public final String invoke() {
		return DeviceIdHandler.getTag(handler) + " getCurrentUserId(): ";
	}
}
