/*
 * Runs an Android service that owns an XmppManager, two broadcast receivers and a single-thread
 * executor; onCreate builds and registers them, and onDestroy tears them down through stop. Each
 * onStart stores the intent's token in UserSession and queues a disconnect, a connect and a login,
 * which run one after another. The login asks the server for updateXMPPUser, saves the returned
 * uid as the username preference and then logs the XmppManager in. TaskExecutor keeps tasks off a
 * shut-down executor, and TaskCounter keeps a synchronized count.
 */
package com.bellenix.mallshow.push.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.coolerfall.daemon.Daemon;
import com.bellenix.common.domain.PushNotification;
import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NotificationService extends Service {
	private String tag;
	private TaskExecutor taskExecutor;
	/**
	 * Created in onCreate; it runs one task at a time in submission order, and stop shuts it down.
	 */
	private ExecutorService executor;
	private XmppManager xmppManager;
	/**
	 * Private preferences file named bellenix; login writes the XMPP username into it.
	 */
	private SharedPreferences sharedPreferences;
	private BroadcastReceiver notificationReceiver;
	private BroadcastReceiver connectivityReceiver;
	private TaskCounter taskCounter;

	public NotificationService() {
		tag = getClass().getSimpleName();
	}

	public TaskExecutor getTaskExecutor() {
		return taskExecutor;
	}

	public TaskCounter getTaskCounter() {
		return taskCounter;
	}

	private void registerNotificationReceiver() {
		Log.d(tag, "registerNotificationReceiver()...");
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.example.xmpppushnotification.SHOW_NOTIFICATION");
		registerReceiver(notificationReceiver, localIntentFilter);
	}

	private void unregisterNotificationReceiver() {
		Log.d(tag, "unregisterNotificationReceiver()...");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so each call must match exactly one earlier registration.
		unregisterReceiver(notificationReceiver);
	}

	private void registerConnectivityReceiver() {
		Log.d(tag, "registerConnectivityReceiver()...");
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, localIntentFilter);
	}

	private void unregisterConnectivityReceiver() {
		Log.d(tag, "unregisterConnectivityReceiver()...");
		unregisterReceiver(connectivityReceiver);
	}

	private void stop() {
		Log.d(tag, "stop()...");
		xmppManager.disconnect();
		unregisterNotificationReceiver();
		unregisterConnectivityReceiver();
		// shutdown lets tasks that are already queued finish, but after this TaskExecutor.submit
		// queues nothing new.
		executor.shutdown();
	}

	private void connect() {
		Log.d(tag, "connect()...");
		xmppManager.connect();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(tag, "onBind()...");
		// Returning null means callers of bindService get no binder from this service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Daemon.run(NotificationService.this, NotificationService.class, 10 * 60);
		Log.d(tag, "onCreate()...");
		sharedPreferences = getSharedPreferences("bellenix", MODE_PRIVATE);
		executor = Executors.newSingleThreadExecutor();
		taskExecutor = new TaskExecutor();
		taskCounter = new TaskCounter();
		xmppManager = new XmppManager(this);
		notificationReceiver = new NotificationReceiver();
		// Receivers must exist before registration below; stop unregisters both, so it relies on
		// onCreate having run.
		connectivityReceiver = new ConnectivityReceiver(this, xmppManager);
		registerNotificationReceiver();
		registerConnectivityReceiver();
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "onDestroy()...");
		stop();
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d(tag, "onRebind()...");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(tag, "onStart()...");
		// A null intent or a missing token extra clears the session token, so an older token is
		// not kept.
		if (intent == null || intent.getStringExtra("token") == null) {
			UserSession.getInstance().setToken(null);
		} else {
			String token = intent.getStringExtra("token");
			UserSession.getInstance().setToken(token);
		}
		// All three tasks share the single-thread executor, so the old connection is dropped
		// before connect runs, and login runs only after connect returns.
		taskExecutor.submit(new Runnable() {
			public void run() {
				xmppManager.disconnect();
			}
		});
		taskExecutor.submit(new Runnable() {
			public void run() {
				connect();
			}
		});
		taskExecutor.submit(new Runnable() {
			public void run() {
				login();
			}
		});
	}

	public void login() {
		Log.d(tag, "login()...");
		// The API call is queued as another task, so when login is called from the onStart task it
		// runs after that task ends, behind any work queued earlier.
		taskExecutor.submit(new Runnable() {
			@Override
			public void run() {
				ApiClient.request(NotificationService.this, false,"updateXMPPUser", true, null, new ApiClient.ApiCallback() {
					@Override
					public void successfullyCallback(ResponseObject object) {
						// A null parse result or a null uid skips both the preference write and
						// the XMPP login.
						PushNotification pushNotification = (PushNotification) JsonUtils.fromJson(object.getData(), new PushNotification().getClass());
						Log.d(tag, "updateXMPPUserPath");
						if (pushNotification != null){
							Log.d(tag,"pushNotification is not null");
							String xmppUserName = pushNotification.getUid();
							Log.d(tag,"uid" + xmppUserName);
							if (xmppUserName != null) {
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("username", xmppUserName);
								// commit writes synchronously, so the username is saved before
								// xmppManager.login() runs.
								editor.commit();
								xmppManager.login();
							}
						}
					}
					@Override
					public void errorCallback(String s){
						// Failures are only logged, and no retry is scheduled here.
						Log.e(tag,s);
					}
				});
			}
		});
	}


	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(tag, "onUnbind()...");
		// Returning true makes Android call onRebind, not onBind, when clients bind again.
		return true;
	}

	public class TaskExecutor {
		public Future<?> submit(Runnable runnable) {
			// Returns null and queues nothing when runnable is null or the executor is shut down
			// or terminated; callers here ignore the returned Future.
			if ((!executor.isTerminated()) && (!executor.isShutdown()) && (runnable != null))
				return executor.submit(runnable);
			return null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Defers to the Service default, which calls the onStart above.
		return super.onStartCommand(intent, flags, startId);
	}

	public class TaskCounter {
		/**
		 * Shared counter that can go below zero: one increment followed by two decrements leaves
		 * -1.
		 */
		public int count = 0;

		public TaskCounter() {

		}

		public void increment() {
			// Locks on the service's single TaskCounter, so increments and decrements from any
			// thread change count one at a time; this needs onCreate to have set taskCounter
			// first.
			synchronized (taskCounter) {
				TaskCounter localTaskCounter = taskCounter;
				localTaskCounter.count = (1 + localTaskCounter.count);
				Log.d(tag, "Incremented task count to " + count);
			}
		}

		public void decrement() {
			synchronized (taskCounter) {
				TaskCounter localTaskCounter = taskCounter;
				localTaskCounter.count = (-1 + localTaskCounter.count);
				Log.d(tag, "Decremented task count to " + count);
			}
		}
	}
}
