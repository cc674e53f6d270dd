/*
 * Drives MainActivity through touch events on its scanner view. It checks the images shown, the
 * vibration, the Calculating dialog, the result screen that opens, and the ad requests.
 * openScanner first registers a 5000 ms length for raw/scanning with ShadowMediaPlayer, so the
 * scan sound can be set up, and then builds a fresh activity for each test. The last test checks
 * CustomAnimationDrawableNew on its own by counting calls to its finish hook.
 */
package informative.world.fingerprint.blood.group;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ucweb.union.mediation.MediationAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The scanner screen: held and early-released scans, its ads, and CustomAnimationDrawableNew. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity activity;

	@Before
	public void openScanner() {
		// The host's part: a device knows the length of raw/scanning from the file.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.scanning),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void touch(int action) {
		// A synthetic event at (10, 10) with zero times and meta state; only the action varies, so
		// a test can press and then lift.
		activity.findViewById(R.id.scanner).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	private int shownImage(int id) {
		// Returns the resource id the ImageView's current drawable was created from, so it can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void scanHeldToTheEndVibratesCalculatesAndOpensTheResult() {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.box_green, shownImage(R.id.scanner));
		assertEquals(R.drawable.green_thumb, shownImage(R.id.print_icon));
		// Runs what the press posted to the main thread before the vibration and dialog are
		// checked.
		shadowOf(activity.getMainLooper()).idle();

		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Calculating ...", shadowOf(dialog).getMessage().toString());
		// The calculation answers from another thread, so this polls for up to 5000 ms while
		// idling. By the time the scanner finishes, the dialog must be gone and SecondActivity
		// started.
		assertTrue(Background.waitFor(activity::isFinishing, 5000));
		assertFalse(dialog.isShowing());
		assertEquals(SecondActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fingerLiftedEarlyShowsTryAgainAndNoResult() {
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tryagain).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekbarImg1).getVisibility());
		assertEquals(R.drawable.box_red, shownImage(R.id.scanner));
		assertEquals(R.drawable.red_thumb, shownImage(R.id.print_icon));

		// Three seconds of looper time with no dialog, no finish and no started activity show that
		// an early lift cancels the scan instead of delaying it.
		ShadowLooper.idleMainLooper(3000, MILLISECONDS);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void liftingAfterTheSoundHasEndedShowsTryAgain() {
		MediaPlayer[] sound = new MediaPlayer[1];
		// Captures the MediaPlayer that the press creates, so its playback can be ended on demand.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = player);
		touch(MotionEvent.ACTION_DOWN);
		// Acts as if the sound had played to its end; a lift after that must still show try again
		// and must not finish the screen.
		shadowOf(sound[0]).invokeCompletionListener();
		touch(MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tryagain).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void bannerLoadsInAdContainerAndBackLoadsTheInterstitial() {
		LinearLayout container = activity.findViewById(R.id.AdContainer1);
		MediationAdView banner = (MediationAdView) container.getChildAt(0);
		assertEquals("YOUR_UC_BANNER_SLOT_ID", banner.getLoadedRequest().getSlotId());
		// The banner's request exists as soon as the screen is up, but the interstitial's is made
		// only on Back.
		assertNull(activity.mUCInterstitial.getLoadedRequest());

		activity.onBackPressed();
		assertEquals("YOUR_UC_INTERSTITIAL_SLOT_ID", activity.mUCInterstitial.getLoadedRequest().getSlotId());
	}

	@Test
	public void customAnimationFinishesOnceAfterTheSummedFrameDurations() {
		AnimationDrawable frames = new AnimationDrawable();
		frames.addFrame(new ColorDrawable(Color.RED), 100);
		frames.addFrame(new ColorDrawable(Color.GREEN), 100);
		frames.addFrame(new ColorDrawable(Color.BLUE), 200);
		int[] finished = new int[1];
		CustomAnimationDrawableNew copy = new CustomAnimationDrawableNew(frames) {
			@Override
			void onAnimationFinish() {
				finished[0]++;
			}
		};
		assertEquals(3, copy.getNumberOfFrames());
		// 400 is 100 + 100 + 200, the frame durations summed.
		assertEquals(400, copy.getTotalDuration_2());

		copy.start();
		// At 399 ms the last frame has not ended, so nothing is reported yet. A further 1000 ms
		// must bring exactly one call.
		ShadowLooper.idleMainLooper(399, MILLISECONDS);
		assertEquals(0, finished[0]);
		ShadowLooper.idleMainLooper(1000, MILLISECONDS);
		assertEquals(1, finished[0]);
	}
}
