/*
 * Per-instance controller whose flush queues a data sync with the FLUSH trigger, subject to the
 * same enabled check as any other sync.
 */
package inbox;

import android.content.Context;

import data.DataSyncManager;
import data.TriggerPoint;

import model.SdkInstance;

public final class InboxController {
	private final Context context;
	private final SdkInstance sdkInstance;

	public InboxController(Context context, SdkInstance sdkInstance) {
		this.context = context;
		this.sdkInstance = sdkInstance;
	}

	public final void flush() {
		DataSyncManager.instance.syncData(context, sdkInstance, TriggerPoint.FLUSH);
	}
}
