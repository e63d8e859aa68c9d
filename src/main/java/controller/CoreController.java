/*
 * Holds two copy-on-write listener lists for one SDK instance: listeners added to it directly and
 * listeners shared to it from other instances.
 */
package controller;

import android.content.Context;

import callbacks.CoreListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.SdkInstance;

public final class CoreController {
	/**
	 * Copy-on-write lists let readers iterate while other threads add listeners.
	 */
	public final List<CoreListener> listeners = new CopyOnWriteArrayList<>();
	public final List<CoreListener> sharedListeners = new CopyOnWriteArrayList<>();

	public CoreController(Context context, SdkInstance sdkInstance) {
	}

	public final void addListener(CoreListener listener) {
		listeners.add(listener);
	}

	public final void addSharedListener(CoreListener listener) {
		sharedListeners.add(listener);
	}
}
