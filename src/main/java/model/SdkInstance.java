/*
 * One configured SDK instance, made of its identity, its server base URL, its own task handler
 * with background executors, and a logger. The logger is tagged with the instance id, so the log
 * output of each instance can be filtered by that id.
 */
package model;

import logging.Logger;

import tasks.TaskHandler;

public final class SdkInstance {
	private final InstanceMeta instanceMeta;
	private final String baseUrl;
	private final TaskHandler taskHandler = new TaskHandler();
	public final Logger logger;

	public SdkInstance(InstanceMeta instanceMeta, String baseUrl) {
		this.instanceMeta = instanceMeta;
		this.baseUrl = baseUrl;
		this.logger = new Logger(instanceMeta.getInstanceId());
	}

	public final InstanceMeta getInstanceMeta() {
		return instanceMeta;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final TaskHandler getTaskHandler() {
		return taskHandler;
	}
}
