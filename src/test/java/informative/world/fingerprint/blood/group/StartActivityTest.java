package informative.world.fingerprint.blood.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import adserver.LinksServer;
import informative.world.fingerprint.blood.group.main.ExitListActivity;
import informative.world.fingerprint.blood.group.main.linkclass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start screen: gender choice, more-apps grid, store dialog, exit screen and Home key; the links
 * server is the stand-in in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private LinksServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private void serve(int apps) throws IOException {
		// Builds {"data":[...]} with one object per index. For apps 2 that is App 0 with package
		// com.example.app0 and App 1 with com.example.app1, each with its own icon address.
		server = new LinksServer(IntStream.range(0, apps)
				.mapToObj(i -> "{\"app_name\":\"App " + i + "\",\"package_name\":\"com.example.app" + i
						+ "\",\"app_icon\":\"http://adserver.example/icon" + i + ".png\"}")
				.collect(Collectors.joining(",", "{\"data\":[", "]}")));
	}

	private static StartActivity start() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	private static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static boolean gridShown(StartActivity activity) {
		View lay = activity.findViewById(R.id.staticlink_lay);
		// Polls the staticlink_lay container, not the grid itself, and returns false if it is
		// still hidden after 8000 ms.
		return Background.waitFor(() -> lay.getVisibility() == View.VISIBLE, 8000);
	}

	private static List<String> shownNames(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Asks the adapter for every row directly, with no recycled view, so each item is read
			// and not only those laid out on screen.
			View row = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) row.findViewById(R.id.appname)).getText().toString());
		}
		return names;
	}

	private String startedComponent() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eitherGenderPictureOpensTheScanner() {
		goOffline();
		StartActivity activity = start();
		activity.findViewById(R.id.male_pic).performClick();
		assertEquals(MainActivity.class.getName(), startedComponent());
		activity.findViewById(R.id.female_pic).performClick();
		assertEquals(MainActivity.class.getName(), startedComponent());
	}

	@Test
	public void gridShowsFourDistinctServedAppsAfterPostingThePackageName() throws IOException {
		serve(6);
		StartActivity activity = start();
		assertTrue(gridShown(activity));
		// The screen must post its own package name as the form body packagename=<package>.
		assertEquals("packagename=" + app.getPackageName(), server.posted());
		List<String> names = shownNames(activity.findViewById(R.id.gridView1));
		// With six served, four distinct names show, each one of App 0 to App 5. The shared list
		// still holds all six, so the grid's pick of four leaves the stored list untrimmed.
		assertEquals(4, new HashSet<>(names).size());
		assertTrue(names.stream().allMatch(name -> name.matches("App [0-5]")));
		assertEquals(6, linkclass.AdData.getArrAdData().size());
	}

	@Test
	public void gridShowsEveryAppWhenFewerThanFourAreServed() throws IOException {
		serve(2);
		StartActivity activity = start();
		assertTrue(gridShown(activity));
		// With only two served, both show. They are compared as sets because their order is not
		// fixed.
		assertEquals(new HashSet<>(List.of("App 0", "App 1")),
				new HashSet<>(shownNames(activity.findViewById(R.id.gridView1))));
	}

	@Test
	public void noGridWhenTheServerIsDownOrTheDeviceOffline() {
		// First with nothing listening, then with no network; in both cases the grid never becomes
		// visible within the wait.
		assertFalse(gridShown(start()));
		goOffline();
		assertFalse(gridShown(start()));
	}

	@Test
	public void storeDialogOpensThePlayStorePageOnYesAndNothingOnNo() throws IOException {
		serve(1);
		StartActivity activity = start();
		assertTrue(gridShown(activity));
		GridView grid = activity.findViewById(R.id.gridView1);

		// Tapping an entry asks first with the app's name. No must dismiss and start nothing; Yes
		// must start a market: VIEW for that package.
		grid.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to open App 0 in Play Store?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());

		grid.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.app0", store.getDataString());
	}

	@Test
	public void backOpensTheExitScreenWhichListsTheFetchedApps() {
		goOffline();
		// Two entries made by hand, with no icon, stored before the screen starts so that the exit
		// screen lists them.
		ArrayList<linkclass.AdData> fetched = new ArrayList<>();
		for (String name : new String[] { "First", "Second" }) {
			linkclass.AdData ad = new linkclass.AdData();
			ad.setApp_name(name);
			ad.setPackage_name("com.example." + name);
			fetched.add(ad);
		}
		linkclass.AdData.setArrAdData(fetched);
		StartActivity activity = start();

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		Intent exit = shadowOf(app).getNextStartedActivity();
		assertEquals(ExitListActivity.class.getName(), exit.getComponent().getClassName());
		ExitListActivity exitScreen = Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
		GridView list = exitScreen.findViewById(R.id.gridView1);
		assertEquals(List.of("First", "Second"), shownNames(list));
		// Position 1 is Second, so its market: URI is expected.
		list.performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.example.Second", shadowOf(app).getNextStartedActivity().getDataString());

		exitScreen.findViewById(R.id.no).performClick();
		assertEquals(StartActivity.class.getName(), startedComponent());
		assertTrue(exitScreen.isFinishing());

		// A second exit screen, since the first has already finished. Yes only finishes and starts
		// nothing.
		exitScreen = Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
		exitScreen.findViewById(R.id.yes).performClick();
		assertTrue(exitScreen.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void homeKeyKillsTheProcessAndRecentAppsDoesNot() {
		goOffline();
		StartActivity activity = start();
		// The recentapps reason must leave the process alive; only homekey kills it and finishes
		// the screen.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(activity.isFinishing());
	}
}
