/*
 * Identity of an SDK instance; its id keys registries, storage and logging.
 */
package model;

public final class InstanceMeta {
	private final String instanceId;

	public InstanceMeta(String instanceId) {
		this.instanceId = instanceId;
	}

	public final String getInstanceId() {
		return instanceId;
	}
}
