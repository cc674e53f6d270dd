/*
 * Checks the launch path under Robolectric. SplashScreen must finish no earlier than two seconds
 * after it is built, start StartActivity, and leave that screen's select view showing. The delay
 * runs on the wall clock, so Background.waitFor idles the looper in turns with real sleeps.
 */
package informative.world.fingerprint.blood.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launch, and the start command: SplashScreen brings up StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensStartActivityAfterTwoSecondsAndFinishes() {
		long begun = System.currentTimeMillis();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(Background.waitFor(splash::isFinishing, 5000));
		assertTrue(System.currentTimeMillis() - begun >= 2000);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		// Builds StartActivity from the captured intent, as the splash would start it.
		StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		assertTrue(start.findViewById(R.id.select).isShown());
	}
}
