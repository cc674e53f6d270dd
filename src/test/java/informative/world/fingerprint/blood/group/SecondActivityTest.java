/*
 * Checks SecondActivity: its result image, saving to external or private storage, sharing, the
 * Home button, Back and the Home key. Each test opens a fresh screen through open and reads the
 * effects from the application shadow, as broadcasts sent and activities started. Back is expected
 * to restore the prompt on a scanner built earlier in the same process. It must still open the
 * scanner when MainActivity's static blinking and tryagain are null.
 */
package informative.world.fingerprint.blood.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The result screen: the result, save, share, the Home button, Back and the Home key. */
@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static SecondActivity open() {
		return Robolectric.buildActivity(SecondActivity.class).setup().get();
	}

	private File externalFolder() {
		// The folder is account_name/folder_name under the external storage root, with both names
		// taken from string resources.
		return new File(Environment.getExternalStorageDirectory(),
				app.getString(R.string.account_name) + "/" + app.getString(R.string.folder_name));
	}

	private List<Uri> scannedFiles() {
		// Collects the data URI of each MEDIA_SCANNER_SCAN_FILE broadcast sent, so a test can
		// check that every saved file was announced.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(intent -> "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(intent.getAction()))
				.map(Intent::getData).collect(Collectors.toList());
	}

	private String startedComponent() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void resultShowsOneOfTheEightBloodGroups() {
		View result = open().findViewById(R.id.btn_result);
		// The result is drawn as the button background. Its resource id tells which of the eight
		// group images was chosen, and any of them passes.
		int shown = shadowOf(result.getBackground()).getCreatedFromResId();
		assertTrue(Arrays.asList(R.drawable.a1, R.drawable.a2, R.drawable.ab1, R.drawable.ab2,
				R.drawable.b1, R.drawable.b2, R.drawable.o1, R.drawable.o2).contains(shown));
	}

	@Test
	public void eachSaveWritesANewImageToExternalStorageAndTellsTheMediaScanner() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SecondActivity activity = open();
		// Two clicks must leave two files, so each save writes under a new name instead of
		// overwriting the last.
		activity.findViewById(R.id.save).performClick();
		activity.findViewById(R.id.save).performClick();

		File[] saved = externalFolder().listFiles();
		assertEquals(2, saved.length);
		for (File file : saved) {
			assertTrue(file.getName().endsWith(".png") && file.length() > 0);
			assertTrue(scannedFiles().contains(Uri.fromFile(file)));
		}
	}

	@Test
	public void saveGoesToPrivateStorageWhenExternalIsNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		open().findViewById(R.id.save).performClick();

		// The fallback is folder_name inside the private directory named account_name, as getDir
		// creates it.
		File folder = new File(app.getDir(app.getString(R.string.account_name), Context.MODE_PRIVATE),
				app.getString(R.string.folder_name));
		assertEquals(1, folder.listFiles().length);
		assertTrue(folder.listFiles()[0].length() > 0);
	}

	@Test
	public void shareSavesThenOffersTheImageToOtherApps() {
		SecondActivity activity = open();
		activity.findViewById(R.id.share).performClick();

		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the SEND intent as EXTRA_INTENT. That intent's EXTRA_STREAM must
		// name a non-empty file, so sharing saves the image first.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(stream.getPath()).length() > 0);
	}

	@Test
	public void homeButtonOpensTheStartScreen() {
		SecondActivity activity = open();
		activity.findViewById(R.id.home).performClick();
		assertEquals(StartActivity.class.getName(), startedComponent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backReturnsToTheScannerWithThePromptBlinkingAgain() {
		MainActivity scanner = Robolectric.buildActivity(MainActivity.class).setup().get();
		View blink = scanner.findViewById(R.id.blink);
		// As after a finger lifted early: the prompt stopped and hidden, "try again" shown.
		blink.clearAnimation();
		blink.setVisibility(View.GONE);
		scanner.findViewById(R.id.tryagain).setVisibility(View.VISIBLE);
		SecondActivity activity = open();
		// Clears the activities started while the two screens were built, so startedComponent
		// reads the one that Back starts.
		shadowOf(app).clearNextStartedActivities();

		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(), startedComponent());
		assertEquals(View.GONE, scanner.findViewById(R.id.tryagain).getVisibility());
		assertEquals(View.VISIBLE, blink.getVisibility());
		// The restored animation must be the shared MainActivity.anim.
		assertEquals(MainActivity.anim, blink.getAnimation());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backInAProcessThatNeverOpenedTheScannerStillOpensIt() {
		// As when Android recreates the process straight into the result screen.
		MainActivity.blinking = null;
		MainActivity.tryagain = null;
		SecondActivity activity = open();
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(), startedComponent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeKeyKillsTheProcess() {
		SecondActivity activity = open();
		// The broadcast a Home press sends, with reason homekey. Idling delivers it to the
		// screen's receiver.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(activity.getMainLooper()).idle();
		// ShadowProcess records the kill instead of ending the test run, so the kill and the
		// finish can both be asserted.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(activity.isFinishing());
	}
}
