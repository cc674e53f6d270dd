/*
 * Shows the splash layout for about two seconds, using a background task that only sleeps. It then
 * opens StartActivity with a loaded_info extra and finishes itself, so back never returns to the
 * splash.
 */
package informative.world.fingerprint.blood.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

@SuppressLint("NewApi")
public class SplashScreen extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);
		new BackgroundSplashTask().execute();

	}
	
	private class BackgroundSplashTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent mainIntent = new Intent(SplashScreen.this, StartActivity.class);
				mainIntent.putExtra("loaded_info", " ");
				startActivity(mainIntent);
				finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
