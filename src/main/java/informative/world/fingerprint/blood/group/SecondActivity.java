/*
 * Shows one of eight result images chosen at random, and lets the user save it as a PNG, share it
 * or go to the start screen. onCreate picks the image, decodes it into bm, and chooses the save
 * folder: a folder under external storage when it is mounted, otherwise an app-private directory.
 * Save and share each write a new UUID-named file through SaveImage, which also sets contentUri
 * for the share intent. Back opens a new MainActivity and restarts its blink text if an old
 * instance's views still exist; pressing Home kills the process.
 */
package informative.world.fingerprint.blood.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.ucweb.union.mediation.MediationAdRequest;
import com.ucweb.union.mediation.MediationAdRequestException;
import com.ucweb.union.mediation.MediationAdView;
import com.ucweb.union.mediation.MediationInterstitial;

import informative.world.fingerprint.blood.group.main.HomeWatcher;
import informative.world.fingerprint.blood.group.main.HomeWatcher.OnHomePressedListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public class SecondActivity extends Activity {
	ImageView save, home, share;
	int temp_int;
	private Typeface tf;
	int systolic;
	int diastolic, pulse_reading;
	Random random;
	/**
	 * nextInt(pics.length) returns 0 to 7, so every entry can be chosen and the index is always in
	 * range.
	 */
	private int[] pics = new int[] { R.drawable.a1, R.drawable.a2,
			R.drawable.ab1, R.drawable.ab2, R.drawable.b1, R.drawable.b2,
			R.drawable.o1, R.drawable.o2 };

	ImageButton imageButton;
	Float f1, f2;
	boolean isPresent;
	File destination;
	Bitmap bm;
	String fileName;
	ImageView img;
	RelativeLayout Bmp;
	boolean adshown = true;
	Uri contentUri;
	private InterstitialAd interstitialAd;
	private LinearLayout adLayout;
	static boolean homeclick = true;
	    MediationAdRequest mUCAdRequest;
		MediationAdRequest mUCAdRequest2;
		MediationInterstitial mUCInterstitial;
		MediationAdView mUCAdView;
		 int mUCTotal;
		/**
		 * Only builds the interstitial request; if build throws, mUCAdRequest stays null and
		 * showInterstitialAdWithoutGap skips the load.
		 */
		public void initUCInterstitialAd() {
			this.mUCInterstitial = new MediationInterstitial(this);
			try {
				this.mUCAdRequest = MediationAdRequest.build("YOUR_UC_INTERSTITIAL_SLOT_ID");
				this.mUCTotal++;
			} catch (MediationAdRequestException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Loads the interstitial ad request.
		 */
		public void showInterstitialAdWithoutGap() {
			if ((this.mUCInterstitial != null) && (this.mUCAdRequest != null)) {
				this.mUCInterstitial.loadAd(this.mUCAdRequest);
			}
		}
		/*******UC Ad Ends*******/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.second_activity);
		
		
		
		

		findViewById(R.id.adView);

		Bmp = findViewById(R.id.layout_farhn);
		save = findViewById(R.id.save);
		home = findViewById(R.id.home);
		share = findViewById(R.id.share);
		tf = Typeface.createFromAsset(getAssets(),
				"DigitalDismay.otf");
	
		imageButton = findViewById(R.id.btn_result);
		random = new Random();
		int i = random.nextInt(pics.length);
		imageButton.setBackgroundResource(pics[i]);

		// Decodes the same drawable set on the button, so the saved file matches what the user
		// sees.
		bm = BitmapFactory.decodeResource(getResources(), pics[i]);

		/**********************************************/

		String storageState = Environment.getExternalStorageState();

		isPresent = storageState.equals(Environment.MEDIA_MOUNTED);

		if (isPresent) {
			// The folder path is the external storage root, then account_name, then folder_name.
			destination = new File(Environment.getExternalStorageDirectory()
					+ "/" + getString(R.string.account_name) + "/"
					+ getString(R.string.folder_name));

			// mkdirs also creates missing parent folders.
			if (!destination.exists()) {
				destination.mkdirs();
			}

		} else {
			// getDir returns the named private directory, creating it if needed; the folder is
			// then made inside it.
			destination = new File(getDir(getString(R.string.account_name), MODE_PRIVATE),
					getString(R.string.folder_name));
			destination.mkdirs();

		}

		/*******************************************************/

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// SaveImage builds its path from the fileName field, so the field must be set
				// before the call. A fresh UUID keeps repeated saves from colliding.
				fileName = UUID.randomUUID().toString();
				SaveImage(fileName, 50, bm);

			}
		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				fileName = UUID.randomUUID().toString();
				SaveImage(fileName, 50, bm);

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				// contentUri is set by the SaveImage call just above, so sharing depends on that
				// call running first; it is null when the save failed, and then nothing is shared.
				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				if (contentUri != null)
					SecondActivity.this.startActivity(Intent.createChooser(
							shareIntent, "Share Image"));

			}
		});

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				homeclick = false;

				// Opens StartActivity and finishes this activity, so this screen is not kept
				// behind it.
				Intent intent = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(intent);
				finish();

			}
		});

		// Pressing Home ends the task and kills the process
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

			@Override
			public void onHomePressed() {

				Log.e("Home::", "On Home Called...");

				// Sends the whole task to the back and finishes this activity; killProcess then
				// ends the app process outright.
				moveTaskToBack(true);
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		mHomeWatcher.startWatch();

		/*******Load UC Interstitial Ad*******/
		initUCInterstitialAd();
		// The interstitial loads right after its request is built, so a load starts each time this
		// screen is created.
		showInterstitialAdWithoutGap();
	}

	/**
	 * Compresses the bitmap in memory as a PNG, writes it to destination/fileName.png and then asks
	 * the media scanner to add it. An I/O error is printed and clears contentUri, and the
	 * interstitial load runs either way.
	 */
	private void SaveImage(String filename, int quality, Bitmap bitmap) {

		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			Intent mediaScanIntent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			// The path uses the fileName field, not the filename parameter; both callers pass the
			// same UUID, giving destination/<uuid>.png.
			File f = new File(destination + "/" + fileName + ".png");
			// contentUri is set before writing so the share listener can use it; the catch blocks
			// clear it if writing fails.
			contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);

			f.createNewFile();
			// The name is a fresh UUID, so the file is new and empty, and append mode adds
			// nothing.
			FileOutputStream fo = new FileOutputStream(f, true);
			try {
				// PNG is lossless, so the encoder ignores the quality of 50.
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, bytes);
				fo.write(bytes.toByteArray());
			} finally {
				// close runs even if compress or write throws, and the exception then reaches the
				// outer catch.
				fo.close();
			}
			// The media scan is requested only after the write succeeded.
			this.sendBroadcast(mediaScanIntent);
		} catch (FileNotFoundException e) {
			contentUri = null;
			e.printStackTrace();
		} catch (IOException e) {
			contentUri = null;
			e.printStackTrace();
		}
		showInterstitialAdWithoutGap();
	}
	/*******************************************************/
	@Override
	public void onBackPressed() {
		// The default handling finishes this activity; the rest of this method still runs before
		// it closes.
		super.onBackPressed();

		// MainActivity's static views are set only while a MainActivity is alive; a new process, or
		// a scanner that has finished, leaves them null.
		if (MainActivity.tryagain != null && MainActivity.blinking != null) {
			if (MainActivity.tryagain.getVisibility() == View.VISIBLE) {
				MainActivity.tryagain.setVisibility(View.GONE);
			}

			MainActivity.blinking.setVisibility(View.VISIBLE);
			MainActivity.blinking.startAnimation(MainActivity.anim);
		}

		// A new MainActivity is always started, so back from the result returns to a fresh
		// scanner.
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);

		finish();

	}
}
