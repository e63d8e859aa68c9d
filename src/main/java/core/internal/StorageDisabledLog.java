/*
 * A single shared Function0 that supplies the fixed message CoreInternalHelper logs when the SDK
 * or its storage is disabled.
 */
package core.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StorageDisabledLog extends Lambda<String>
		implements Function0<String> {
	public final static StorageDisabledLog instance = new StorageDisabledLog();

	StorageDisabledLog() {
		super(0);
	}

	@Override
	public final String invoke() {
		return "Core_CoreInternalHelper isStorageAndAPICallEnabled(): Storage and network calls are disabled.";
	}
}
