/*
 * Robolectric tests that drive the core helper end to end against a local data server. Each test
 * gets a fresh instance with a random id, and that instance's base URL points at the server. The
 * tests queue work on the instance's task handler and wait for it. They then check what the server
 * received, what was stored and what was logged.
 */
package core.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.Properties;

import android.content.Context;
import android.os.*;
import android.util.Log;

import callbacks.CoreListener;

import data.TriggerPoint;

import debug.DebuggerLogConfig;

import entities.InboxEntity;

import identity.DeviceIdInfo;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.*;

import model.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import server.DataServer;

import tasks.Job;

@RunWith(RobolectricTestRunner.class)
public final class CoreInternalHelperTest {
	private final CoreInternalHelper core = CoreInternalHelper.instance;
	private final Context context = RuntimeEnvironment.getApplication();
	private DataServer server;
	private SdkInstance sdkInstance;
	private String appId;

	@Before
	public void start() throws Exception {
		server = new DataServer(0);
		sdkInstance = newInstance();
		appId = sdkInstance.getInstanceMeta().getInstanceId();
	}

	@After
	public void stop() {
		server.httpServer.stop(0);
	}

	private SdkInstance newInstance() {
		// A random id keeps each test's stored preferences and module registry entries apart from
		// those of other tests.
		SdkInstance instance = new SdkInstance(new InstanceMeta("app-" + UUID.randomUUID()), "http://localhost:" + server.httpServer.getAddress().getPort());
		SdkInstanceManager.instance.addInstance(instance);
		return instance;
	}

	/**
	 * The marker job goes to the same single-thread executor as the sync jobs, so once it finishes
	 * every earlier synchronous job has run.
	 */
	private void await() throws Exception {
		FutureTask<Void> done = new FutureTask<>(() -> null);
		sdkInstance.getTaskHandler().submit(new Job("TEST_DONE", true, done));
		done.get(20, TimeUnit.SECONDS);
	}

	private JSONArray sentData() throws Exception {
		// Reads the data array of the first request the server recorded.
		return new JSONObject(server.records.get(0)).getJSONArray("data");
	}

	@Test
	public void trackedDataStaysWhileTheServerIsDownThenIsSentOnce() throws Exception {
		// With the server down the first flush fails, which is logged at ERROR through the
		// instance's logger and leaves the data in the store.
		server.httpServer.stop(0);
		core.trackEvent(context, sdkInstance, "opened", new Properties().addAttribute("screen", "home"));
		core.setUserAttribute(context, "unique_id", "user-1", sdkInstance, true);
		// The attribute set with mask 0x10 is later found stored but is not among the two points
		// sent.
		CoreInternalHelper.setUserAttributeDefault(core, context, "plan", "gold", sdkInstance, true, 0x10, null);
		core.flushData(context, sdkInstance);
		await();
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag(appId).get(0).type);
		// Restarting on the same port keeps the instance's base URL valid.
		server = new DataServer(server.httpServer.getAddress().getPort());
		core.triggerInApp(context, sdkInstance, TriggerPoint.FLUSH);
		core.flushData(context, sdkInstance);
		await();
		// One request in total shows the kept points were sent once and then removed from the
		// store.
		assertEquals(1, server.records.size());
		assertEquals("FLUSH", new JSONObject(server.records.get(0)).getString("trigger"));
		assertEquals(2, sentData().length());
		assertEquals("{\"screen\":\"home\"}", sentData().getJSONObject(0).getString("attributes"));
		assertEquals("{\"unique_id\":\"user-1\"}", sentData().getJSONObject(1).getString("attributes"));
		assertEquals("user-1", core.getUniqueId(context, sdkInstance));
		assertEquals("gold", core.getAttribute(context, sdkInstance, "plan").getValue());
		assertNull(core.getAttribute(context, sdkInstance, "never_set"));
	}

	@Test
	public void optedOutTrackingKeepsNothingAndIsLoggedWhenDebugging() throws Exception {
		core.setDebuggerLogConfig(context, sdkInstance, new DebuggerLogConfig(4, 1234));
		assertEquals(1234, core.getDebuggerLogConfig(context, sdkInstance).getExpiryTime());
		assertEquals(4, core.getDebuggerLogConfig(context, sdkInstance).getLogLevel());
		core.setOptOutTracking(context, sdkInstance, true);
		// Logger prints level-3 messages as INFO only in debug mode, so across these toggles
		// exactly one INFO line is expected, and storage stays off while opted out.
		for (boolean isEnabled : new boolean[] {false, true, false}) {
			core.setDebugEnabled(context, sdkInstance, isEnabled);
			assertFalse(core.isStorageAndApiEnabled(context, sdkInstance));
		}
		assertEquals(List.of(Log.INFO), ShadowLog.getLogsForTag(appId).stream().map(log -> log.type).toList());
		core.trackEvent(context, sdkInstance, "hidden", new Properties());
		core.setUserAttribute(context, "plan", "gold", sdkInstance, false);
		// Opted-out tracking stores nothing locally either.
		assertNull(core.getAttribute(context, sdkInstance, "plan"));

		core.setOptOutTracking(context, sdkInstance, false);
		core.trackEvent(context, sdkInstance, "shown", new Properties());
		core.flushData(context, sdkInstance);
		await();
		// The first sent point is shown, so hidden was dropped, not queued.
		assertEquals("shown", sentData().getJSONObject(0).getString("name"));
	}

	@Test
	public void syncedConfigIsStoredAndCanDisableTheApp() throws Exception {
		server.config = "{\"app_enabled\":false}";
		core.syncConfig(context, sdkInstance);
		await();
		// app_enabled false disables the instance even though it is not opted out.
		assertFalse(core.isStorageAndApiEnabled(context, sdkInstance));
		core.trackEvent(context, sdkInstance, "hidden", new Properties());
		// Text that is not JSON leaves both the stored config and the app config as they were.
		server.config = "not json";
		core.syncConfig(context, sdkInstance);
		await();
		assertFalse(core.getAppConfig(sdkInstance).isAppEnabled());
		assertEquals("{\"app_enabled\":false}", core.getConfig(context, sdkInstance).getJson().toString());

		// A config without app_enabled re-enables the app, since the flag defaults to true.
		server.config = "{\"theme\":\"dark\"}";
		core.syncConfig(context, sdkInstance);
		await();
		assertEquals(server.config, core.getConfig(context, sdkInstance).getJson().toString());
		assertTrue(core.getAppConfig(sdkInstance).isAppEnabled());
		core.flushData(context, sdkInstance);
		await();
		// Nothing is sent because hidden was dropped while the app was disabled.
		assertTrue(server.records.isEmpty());
	}

	@Test
	public void deviceIdIsStoredAndHandedToTheListenerOnTheMainThread() throws Exception {
		String deviceId = core.getDeviceId(context, sdkInstance);
		assertEquals(deviceId, core.getStorage(context, sdkInstance).getString("device_id", null));
		assertEquals(Set.of("app_id", "package", "manufacturer", "model", "os_version", "api_level"), core.getDeviceInfo(context, sdkInstance).keySet());
		List<DeviceIdInfo> received = new ArrayList<>();
		// The callback is posted to the main looper and runs only when the test idles it, so the
		// list is still empty after the task handler is drained.
		ModuleRegistry.instance.getDeviceIdHandler(context, sdkInstance).requestDeviceId(received::add);
		await();
		assertTrue(received.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(deviceId, received.get(0).getDeviceId());
		assertEquals(appId, received.get(0).getAccountMeta().getAppId());
	}

	@Test
	public void sessionsAndUserData() throws Exception {
		assertNull(core.getUserSession(context, sdkInstance));
		// org.json drops null values, so without a session the key is missing.
		assertFalse(core.getUserDataJson(context, sdkInstance).has("session_id"));
		core.startSession(context, sdkInstance, "session-1");
		assertEquals("session-1", core.getUserSession(context, sdkInstance).getSessionId());
		core.refreshSession(context, sdkInstance);
		String sessionId = core.getUserSession(context, sdkInstance).getSessionId();
		// UUID.fromString checks that the refreshed id is a well-formed UUID.
		assertNotEquals("session-1", UUID.fromString(sessionId).toString());
		core.setUserAttribute(context, "unique_id", "user-1", sdkInstance, false);
		// Expects the keys in insertion order, with the unique_id attribute and the refreshed
		// session.
		assertEquals("{\"app_id\":\"" + appId + "\",\"device_id\":\"" + core.getDeviceId(context, sdkInstance)
				+ "\",\"unique_id\":\"user-1\",\"opted_out\":false,\"session_id\":\"" + sessionId + "\"}", core.getUserDataJson(context, sdkInstance).toString());
	}

	@Test
	public void storedTokenBecomesAPushedAttribute() throws Exception {
		core.updatePushToken(context, sdkInstance, TokenType.FCM);
		// Without a stored token, updating adds no attribute.
		assertNull(core.getAttribute(context, sdkInstance, "FCM"));
		core.storeToken(context, sdkInstance, "FCM", "token-1");
		core.updatePushToken(context, sdkInstance, TokenType.FCM);
		core.flushData(context, sdkInstance);
		await();
		assertEquals("{\"FCM\":\"token-1\"}", sentData().getJSONObject(0).getString("attributes"));
		SdkInstance other = newInstance();
		core.storeToken(context, other, "FCM", "token-2");
		// The other instance is processed too, so its stored token becomes its own attribute.
		core.initPushModule(context);
		assertEquals("token-2", core.getAttribute(context, other, "FCM").getValue());
	}

	@Test
	public void pushPayloadsGoToTheInboxOfTheirInstance() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("title", "Sale");
		core.handlePushPayload(context, sdkInstance, bundle);
		// The map with the known app id lands in that instance's inbox and the unknown one is
		// dropped, so the next insert is the third.
		core.handlePushDataMap(context, Map.of("app_id", appId));
		core.handlePushDataMap(context, Map.of("app_id", "app-unknown"));
		assertEquals(3, core.insertInboxEntity(context, sdkInstance, new InboxEntity("{}", 1)));
		JSONArray inbox = new JSONArray(core.getStorage(context, sdkInstance).getString("inbox", null));
		assertEquals("{\"title\":\"Sale\"}", inbox.getJSONObject(0).getString("payload"));
		assertEquals("{\"app_id\":\"" + appId + "\"}", inbox.getJSONObject(1).getString("payload"));
		assertTrue(inbox.getJSONObject(1).has("received_time"));
	}

	@Test
	public void listenerIsSharedWithTheOtherInstances() {
		SdkInstance other = newInstance();
		CoreListener listener = new CoreListener() {
		};
		// The listener is added directly to this instance and shared to every other instance, but
		// not to itself.
		core.addListenerForAllInstances(context, sdkInstance, listener);
		assertEquals(List.of(listener), ModuleRegistry.instance.getCoreController(context, sdkInstance).listeners);
		assertEquals(List.of(), ModuleRegistry.instance.getCoreController(context, sdkInstance).sharedListeners);
		assertEquals(List.of(listener), ModuleRegistry.instance.getCoreController(context, other).sharedListeners);
	}

	@Test
	public void everyModuleIsOnePerInstanceId() throws Exception {
		// A different object with the same instance id must still map to the same modules.
		SdkInstance sameId = new SdkInstance(sdkInstance.getInstanceMeta(), null);
		SdkInstance other = newInstance();
		int getters = 0;
		for (Method getter : ModuleRegistry.class.getDeclaredMethods()) {
			if (Modifier.isPublic(getter.getModifiers())) {
				assertSame(get(getter, sdkInstance), get(getter, sameId));
				assertNotSame(get(getter, sdkInstance), get(getter, other));
				getters++;
			}
		}
		// ModuleRegistry is expected to have twelve public getters.
		assertEquals(12, getters);
	}

	private Object get(Method getter, SdkInstance instance) throws Exception {
		// Getters with one parameter take only the instance; the rest take the context first.
		return getter.invoke(ModuleRegistry.instance, getter.getParameterCount() == 1 ? new Object[] {instance} : new Object[] {context, instance});
	}
}
