package fr.ixsator.android_v3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database2.DatabaseUpdater;
import fr.ixsator.android_v3.download.DownloadListener;
import fr.ixsator.android_v3.download.DownloadStatus;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.service.ServiceMain;

/**
 * Drives the app under Robolectric the way the device and its user would: starts the stand-in server,
 * launches activities, lets the clock and the background threads run, and follows the activities the app
 * starts. Used by the tests and by the start command (AppStart).
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** What a device has before the app starts: a battery state and a network (sticky broadcasts) and the stand-in server. */
	public static void boot() throws Exception {
		services.clear();
		freshProcess();
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		connected();
		standin.StandInServer.start();
	}

	/**
	 * The app as installed and used once: the reference database downloaded and imported by the app's own
	 * updater from the stand-in server and, when email is given, a user saved with it.
	 */
	public static void installed(String email) throws Exception {
		final DownloadStatus[] status = new DownloadStatus[1];
		new DatabaseUpdater(app()).startUpdate();
		AppMain.getDataStore().addListener(new DownloadListener() {
			@Override
			public void onStatusChanged(DownloadStatus s) {
				status[0] = s;
			}
		});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return status[0] == DownloadStatus.DOWNLOADED || status[0] == DownloadStatus.ERROR || status[0] == DownloadStatus.MEMORY_ERROR;
			}
		}, 60000);
		if (email != null) {
			JourneySection2 user = new JourneySection2();
			user.setMail(email);
			AppRegistry.main.getDatabase().insertUser(user);
		}
	}

	/**
	 * Each test runs as a new process of the app: what an earlier test in this JVM left in the app's static
	 * state (the main service's flags and receivers, the open screens, the status notifiers' listeners) is set
	 * back as a fresh start has it.
	 */
	private static void freshProcess() throws Exception {
		for (String name : new String[] { "initialized", "started", "running", "suspended", "batteryReceiver", "connectivityReceiver" }) {
			java.lang.reflect.Field field = ServiceMain.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, field.getType() == boolean.class ? (Object) false : null);
		}
		AppMain.appActivityStack.clear();
		for (Object holder : new Object[] { AppMain.getDataStore(), AppMain.getCarpoolingSession(), AppMain.getCarpoolingEntities(),
				AppMain.getCarpoolingStore() }) {
			Object fresh = holder.getClass().newInstance();
			for (java.lang.reflect.Field field : holder.getClass().getDeclaredFields()) {
				if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(holder, field.get(fresh));
				}
			}
		}
	}

	/** The device's network as the system announces it: the sticky connectivity broadcast (the app's receiver records it in State). */
	public static void connected() {
		app().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper's clock run by step milliseconds at a time, with the background threads working, until done. */
	public static boolean waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			runStartedServices();
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private static final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
	private static int startId;

	/** Runs the services that the app started, as the system would: created once, then each start delivered. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() throws Exception {
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Service service = cls == ServiceMain.class ? AppRegistry.main.serviceMain : services.get(cls);
			if (service == null || shadowOf(service).isStoppedBySelf()) {
				service = Robolectric.buildService(cls, intent).create().get();
				services.put(cls, service);
			}
			service.onStartCommand(intent, 0, ++startId);
		}
	}

	/** Sets the device's time zone so that its clock reads minuteOfDay now (the app and the stand-ins read it); returns the zone's offset. */
	public static int clockAt(int minuteOfDay) {
		int offset = (int) (minuteOfDay * 60000L - System.currentTimeMillis() % 86400000L);
		TimeZone.setDefault(new SimpleTimeZone(offset, "Device"));
		return offset;
	}

	/** Lets the app run for ms of its clock (and about as long for the background threads). */
	public static void run(long ms) throws Exception {
		final long end = System.currentTimeMillis() + ms;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		}, ms + 1000);
	}

	public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
		return controller.setup().get();
	}

	/** The next activity that the app or from started, if any. */
	public static Intent nextStarted(Activity from) {
		Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
		return intent != null ? intent : shadowOf(app()).getNextStartedActivity();
	}

	/** Waits until an activity is started (by from or the app), and launches it. */
	public static Activity follow(final Activity from, long timeoutMs) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = nextStarted(from);
				return started[0] != null;
			}
		}, timeoutMs);
		if (started[0] == null || started[0].getComponent() == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
		return launch(cls, started[0]);
	}

	/** Saves what the activity shows as target/screens/name.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
