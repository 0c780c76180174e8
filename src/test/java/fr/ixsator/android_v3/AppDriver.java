package fr.ixsator.android_v3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app under Robolectric the way the device and its user would: starts the stand-in server,
 * launches activities, lets the clock and the background threads run, and follows the activities the app
 * starts. Used by the tests and by the start command (AppStart).
 */
public final class AppDriver {

	private AppDriver() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper's clock run by step milliseconds at a time, with the background threads working, until done. */
	public static boolean waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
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
