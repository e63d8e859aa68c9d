/*
 * Caches one object of each kind per SDK instance id in static ConcurrentHashMaps, so every caller
 * in the process asking for, say, the CoreRepository of one instance gets the same object. Each
 * getter first reads its map without locking and returns a hit. On a miss it takes a lock, reads
 * again, builds the object if it is still absent and stores it, so two threads missing at once
 * still end with one object. InboxController, DeviceIdHandler, NetworkManager and CoreRepository
 * are built with the application context, and the other context-taking getters use the context as
 * passed. No code here removes entries.
 */
package core.internal;

import android.content.Context;

import attributes.UserAttributeHandler;

import controller.CoreController;

import data.DataStore;

import inbox.InboxController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import local.LocalRepository;

import logging.EventHandler;

import model.SdkInstance;

import network.NetworkManager;

import push.PushHandler;

import remote.ApiManager;
import remote.RemoteRepository;

import repository.ConfigRepository;
import repository.CoreRepository;

import storage.SessionManager;
import storage.StorageProvider;

import utils.CoreUtils;
import utils.DeviceInfoUtils;

/**
 * The ModuleRegistry class provides the modules and controllers of an SDK instance.
 * Each getter caches one object per instance id and creates it while holding the lock
 * that belongs to its map.
 */
public final class ModuleRegistry {
	private ModuleRegistry() {
	}

	public final static ModuleRegistry instance = new ModuleRegistry();

	/**
	 * Each map is keyed by instance id and paired with the lock object declared after it, which
	 * its getter holds while reading again and building.
	 */
	private final static Map<String, StorageController> storageControllers =
			new ConcurrentHashMap<>();

	private final static Object storageLock = new Object();

	private final static Map<String, CoreController> coreControllers =
			new ConcurrentHashMap<>();

	private final static Object coreLock = new Object();

	private final static Map<String, SessionManager> sessionManagers =
			new ConcurrentHashMap<>();

	private final static Object sessionLock = new Object();

	private final static Map<String, CoreRepository> controllers =
			new ConcurrentHashMap<>();

	private final static Object controllersLock = new Object();

	private final static Map<String, ConfigRepository> repositories =
			new ConcurrentHashMap<>();

	private final static Object repositoriesLock = new Object();

	private final static Map<String, DataStore> dataStores =
			new ConcurrentHashMap<>();

	private final static Object dataStoresLock = new Object();

	private final static Map<String, InboxController> inboxControllers =
			new ConcurrentHashMap<>();

	private final static Object inboxLock = new Object();

	private final static Map<String, NetworkManager> networkManagers =
			new ConcurrentHashMap<>();

	private final static Object networkLock = new Object();

	private final static Map<String, DeviceIdHandler> deviceIdHandlers =
			new ConcurrentHashMap<>();

	private final static Object deviceIdLock = new Object();

	private final static Map<String, UserAttributeHandler> userAttributeHandlers =
			new ConcurrentHashMap<>();

	private final static Object userAttributeLock = new Object();

	/**
	 * These two maps have no separate lock object; their getters synchronize on the map itself,
	 * and the fields are not final.
	 */
	private static Map<String, EventHandler> eventHandlers =
			new ConcurrentHashMap<>();

	private static Map<String, PushHandler> pushHandlers =
			new ConcurrentHashMap<>();

	public final CoreController getCoreController(
			Context context,
			SdkInstance sdkInstance
	) {
		// Fast path: a hit returns after a single map read with no locking.
		CoreController coreController = coreControllers.get(sdkInstance.getInstanceMeta().getInstanceId());
		if (coreController != null) {
			return coreController;
		}

		synchronized (coreLock) {
			// Read again under the lock, because another thread may have built and stored a
			// controller between the first read and acquiring coreLock.
			coreController = coreControllers.get(sdkInstance.getInstanceMeta().getInstanceId());
			if (coreController == null) {
				// Built with the context exactly as passed, not the application context.
				coreController = new CoreController(context, sdkInstance);
			}

			// Runs on both branches, so a controller found on the second read is stored again
			// under the same key with no change.
			coreControllers.put(sdkInstance.getInstanceMeta().getInstanceId(), coreController);
		}

		return coreController;
	}

	public final PushHandler getPushHandler(
			Context context,
			SdkInstance sdkInstance
	) {
		PushHandler pushHandler = pushHandlers.get(sdkInstance.getInstanceMeta().getInstanceId());
		if (pushHandler != null) {
			return pushHandler;
		}

		synchronized (pushHandlers) {
			pushHandler = pushHandlers.get(sdkInstance.getInstanceMeta().getInstanceId());
			if (pushHandler == null) {
				pushHandler = new PushHandler(context, sdkInstance);
				// Here the put happens only for a new handler, unlike the getters that store on
				// both branches; the map ends in the same state.
				pushHandlers.put(sdkInstance.getInstanceMeta().getInstanceId(), pushHandler);
			}
		}

		return pushHandler;
	}

	public final InboxController getInboxController(
			Context context,
			SdkInstance sdkInstance
	) {
		InboxController inboxController = inboxControllers.get(sdkInstance.getInstanceMeta().getInstanceId());
		if (inboxController != null) {
			return inboxController;
		}

		synchronized (inboxLock) {
			inboxController = inboxControllers.get(sdkInstance.getInstanceMeta().getInstanceId());
			if (inboxController == null) {
				// Constructed while inboxLock is held, so a slow constructor delays first-time
				// inbox lookups for every instance.
				inboxController = new InboxController(CoreUtils.getApplicationContext(context), sdkInstance);
			}

			inboxControllers.put(sdkInstance.getInstanceMeta().getInstanceId(), inboxController);
		}

		return inboxController;
	}

	public final ConfigRepository getRepository(
			SdkInstance sdkInstance
	) {
		ConfigRepository repository = repositories.get(sdkInstance.getInstanceMeta().getInstanceId());

		if (repository != null) {
			return repository;
		}

		synchronized (repositoriesLock) {
			repository = repositories.get(sdkInstance.getInstanceMeta().getInstanceId());
			if (repository == null) {
				// ConfigRepository takes no arguments, but one is still kept per instance id, and
				// SessionManager below works the same way.
				repository = new ConfigRepository();
			}

			repositories.put(sdkInstance.getInstanceMeta().getInstanceId(), repository);
		}

		return repository;
	}

	public final SessionManager getSessionManager(
			SdkInstance sdkInstance
	) {
		SessionManager sessionManager = sessionManagers.get(sdkInstance.getInstanceMeta().getInstanceId());
		if (sessionManager != null) {
			return sessionManager;
		}

		synchronized (sessionLock) {
			sessionManager = sessionManagers.get(sdkInstance.getInstanceMeta().getInstanceId());
			if (sessionManager == null) {
				sessionManager = new SessionManager();
			}

			sessionManagers.put(sdkInstance.getInstanceMeta().getInstanceId(), sessionManager);
		}

		return sessionManager;
	}

	public final StorageController getStorageController(
			SdkInstance sdkInstance
	) {
		StorageController storageController = storageControllers.get(sdkInstance.getInstanceMeta().getInstanceId());
		if (storageController != null) {
			return storageController;
		}

		synchronized (storageLock) {
			storageController = storageControllers.get(sdkInstance.getInstanceMeta().getInstanceId());
			if (storageController == null) {
				storageController = new StorageController(sdkInstance);
			}

			storageControllers.put(sdkInstance.getInstanceMeta().getInstanceId(), storageController);
		}

		return storageController;
	}

	public final DeviceIdHandler getDeviceIdHandler(
			Context context,
			SdkInstance sdkInstance
	) {
		DeviceIdHandler deviceIdHandler = deviceIdHandlers.get(sdkInstance.getInstanceMeta().getInstanceId());
		if (deviceIdHandler != null) {
			return deviceIdHandler;
		}

		synchronized (deviceIdLock) {
			deviceIdHandler = deviceIdHandlers.get(sdkInstance.getInstanceMeta().getInstanceId());
			if (deviceIdHandler == null) {
				// One handler per instance id means its single listener slot is shared by every
				// caller of requestDeviceId for that instance.
				deviceIdHandler = new DeviceIdHandler(CoreUtils.getApplicationContext(context), sdkInstance);
			}

			deviceIdHandlers.put(sdkInstance.getInstanceMeta().getInstanceId(), deviceIdHandler);
		}

		return deviceIdHandler;
	}

	public final EventHandler getEventHandler(
			Context context,
			SdkInstance sdkInstance
	) {
		EventHandler eventHandler = eventHandlers.get(sdkInstance.getInstanceMeta().getInstanceId());
		if (eventHandler != null) {
			return eventHandler;
		}

		synchronized (eventHandlers) {
			eventHandler = eventHandlers.get(sdkInstance.getInstanceMeta().getInstanceId());
			if (eventHandler == null) {
				// Uses the context as passed, like getCoreController.
				eventHandler = new EventHandler(context, sdkInstance);
			}

			eventHandlers.put(sdkInstance.getInstanceMeta().getInstanceId(), eventHandler);
		}

		return eventHandler;
	}

	public final DataStore getDataStore(
			SdkInstance sdkInstance
	) {
		DataStore dataStore = dataStores.get(sdkInstance.getInstanceMeta().getInstanceId());
		if (dataStore != null) {
			return dataStore;
		}

		synchronized (dataStoresLock) {
			dataStore = dataStores.get(sdkInstance.getInstanceMeta().getInstanceId());
			if (dataStore == null) {
				dataStore = new DataStore(sdkInstance);
			}

			dataStores.put(sdkInstance.getInstanceMeta().getInstanceId(), dataStore);
		}

		return dataStore;
	}

	public final CoreRepository getController(
			Context context,
			SdkInstance sdkInstance
	) {
		// The application context is derived on every call, including cache hits where it goes
		// unused.
		Context applicationContext = CoreUtils.getApplicationContext(context);

		CoreRepository controller = controllers.get(sdkInstance.getInstanceMeta().getInstanceId());

		if (controller != null) {
			return controller;
		}

		synchronized (controllersLock) {
			controller = controllers.get(sdkInstance.getInstanceMeta().getInstanceId());

			if (controller == null) {
				// On first build, ApiManager gets the instance and its device info, read once
				// here, and is wrapped in a RemoteRepository. LocalRepository gets the application
				// context and the instance's key-value store from StorageProvider.
				controller = new CoreRepository(
						new RemoteRepository(
								new ApiManager(
										sdkInstance,
										DeviceInfoUtils.getDeviceInfo(applicationContext, sdkInstance)
								)
						),
						new LocalRepository(
								applicationContext,
								StorageProvider.instance.getKeyValueStore(applicationContext, sdkInstance),
								sdkInstance
						),
						sdkInstance
				);
			}

			controllers.put(sdkInstance.getInstanceMeta().getInstanceId(), controller);
		}

		return controller;
	}

	public final UserAttributeHandler getUserAttributeHandler(
			SdkInstance sdkInstance
	) {
		UserAttributeHandler userAttributeHandler = userAttributeHandlers.get(sdkInstance.getInstanceMeta().getInstanceId());

		if (userAttributeHandler != null) {
			return userAttributeHandler;
		}

		synchronized (userAttributeLock) {
			userAttributeHandler = userAttributeHandlers.get(sdkInstance.getInstanceMeta().getInstanceId());

			if (userAttributeHandler == null) {
				userAttributeHandler = new UserAttributeHandler(sdkInstance);
			}

			userAttributeHandlers.put(sdkInstance.getInstanceMeta().getInstanceId(), userAttributeHandler);
		}

		return userAttributeHandler;
	}

	public final NetworkManager getNetworkManager(
			Context context,
			SdkInstance sdkInstance
	) {
		NetworkManager networkManager = networkManagers.get(sdkInstance.getInstanceMeta().getInstanceId());

		if (networkManager != null) {
			return networkManager;
		}

		synchronized (networkLock) {
			networkManager = networkManagers.get(sdkInstance.getInstanceMeta().getInstanceId());

			if (networkManager == null) {
				networkManager = new NetworkManager(
						CoreUtils.getApplicationContext(context), sdkInstance);
			}

			networkManagers.put(sdkInstance.getInstanceMeta().getInstanceId(), networkManager);
		}

		return networkManager;
	}
}
