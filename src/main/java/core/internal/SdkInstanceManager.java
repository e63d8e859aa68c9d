/*
 * Process-wide registry of SDK instances keyed by instance id, guarded by its own lock.
 */
package core.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import model.SdkInstance;

public final class SdkInstanceManager {
	private SdkInstanceManager() {
	}

	public final static SdkInstanceManager instance = new SdkInstanceManager();

	private final Map<String, SdkInstance> instances = new LinkedHashMap<>();

	public final synchronized void addInstance(SdkInstance sdkInstance) {
		// A second instance with the same id replaces the first but keeps the first one's place in
		// iteration order.
		instances.put(sdkInstance.getInstanceMeta().getInstanceId(), sdkInstance);
	}

	public final synchronized Map<String, SdkInstance> getAllInstances() {
		// Callers get a copy, so they can iterate without holding the lock.
		return new LinkedHashMap<>(instances);
	}
}
