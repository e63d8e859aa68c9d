/*
 * Drives the SDK end to end under Robolectric: it registers one SDK instance, sets a user id,
 * tracks two events, then calls flushData and syncConfig. It then waits for a marker job on the
 * instance's task handler and prints the device id, user data and config.
 */
package example;

import analytics.Properties;

import android.content.Context;

import core.internal.CoreInternalHelper;
import core.internal.SdkInstanceManager;

import java.util.concurrent.FutureTask;

import model.InstanceMeta;
import model.SdkInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.Job;

@RunWith(RobolectricTestRunner.class)
public final class Example {
	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The server URL comes from the "server" system property. Its default, localhost:8080,
		// matches the port in the data server's start command.
		SdkInstance sdkInstance = new SdkInstance(new InstanceMeta("example-app"), System.getProperty("server", "http://localhost:8080"));
		// The instance is added to the shared manager before any core call receives it.
		SdkInstanceManager.instance.addInstance(sdkInstance);
		CoreInternalHelper core = CoreInternalHelper.instance;
		core.setUserAttribute(context, "unique_id", "user-42", sdkInstance, true);
		core.trackEvent(context, sdkInstance, "app_opened", new Properties().addAttribute("screen", "home"));
		core.trackEvent(context, sdkInstance, "item_bought", new Properties().addAttribute("price", 9.5));
		core.flushData(context, sdkInstance);
		core.syncConfig(context, sdkInstance);
		// The empty FutureTask serves only as a signal: done.get() blocks until the task handler
		// runs the "EXAMPLE_DONE" job.
		FutureTask<Void> done = new FutureTask<>(() -> null);
		sdkInstance.getTaskHandler().submit(new Job("EXAMPLE_DONE", true, done));
		done.get();
		System.out.println("device id: " + core.getDeviceId(context, sdkInstance));
		System.out.println("user data: " + core.getUserDataJson(context, sdkInstance));
		System.out.println("config: " + core.getConfig(context, sdkInstance).getJson());
	}
}
