/*
 * Starts the mediation ad SDK once per process with the application context, before any activity
 * builds ad requests.
 */
package informative.world.fingerprint.blood.group;

import android.app.Application;

import com.ucweb.union.mediation.MediationSdk;

public class MyApp extends Application{
	
	@Override
	public void onCreate() {
		super.onCreate();
		MediationSdk.start(getApplicationContext());
	}
	
	
	

}
