/*
 * Opens the key-value store of an instance; each call returns a new wrapper, but every wrapper for
 * one instance id reads the same preferences file.
 */
package storage;

import android.content.Context;

import model.SdkInstance;

import store.KeyValueStore;

public final class StorageProvider {
	private StorageProvider() {
	}

	public final static StorageProvider instance = new StorageProvider();

	public final KeyValueStore getKeyValueStore(Context context, SdkInstance sdkInstance) {
		return new KeyValueStore(context, sdkInstance.getInstanceMeta().getInstanceId());
	}
}
