package fr.ixsator.android_v3;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedResourcesTest {

	/** DatabaseUpdateThread casts the pinned launcher icon to a BitmapDrawable for its notification. */
	@Test
	public void launcherIconIsABitmapUnderItsPinnedId() {
		assertTrue(RuntimeEnvironment.getApplication().getResources()
				.getDrawable(DrawableResources.ic_launcher) instanceof BitmapDrawable);
	}
}
