package fr.ixsator.android_v3;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fr.ixsator.android_v3.boot.BootSplashActivity;
import standin.StandInServer;

/**
 * The start command (README, "Start"): runs the app from its launcher under Robolectric with the
 * stand-in server, as a device would, printing each screen that it starts and saving a screenshot of it
 * under target/screens/. It does the host's part and no more:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Before
	public void startServer() throws Exception {
		AppDriver.boot();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void start() throws Exception {
		Activity screen = AppDriver.launch(BootSplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		for (int n = 1; screen != null; n++) {
			String name = screen.getClass().getSimpleName();
			System.out.println("screen " + n + ": " + name + "  ->  " + AppDriver.screenshot(screen, n + "-" + name));
			if (n == 6) {
				break;
			}
			screen = AppDriver.follow(screen, 60000);
		}
	}
}
