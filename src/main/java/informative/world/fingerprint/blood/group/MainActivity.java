/*
 * Runs the scan screen. Pressing the scanner view starts a scan-line animation, a frame animation
 * on the thermometer image and a sound; releasing early stops them, turns the scanner red and
 * shows the retry text. The check and checkStatus flags carry the outcome from the touch listener
 * to the animation end callback. Only a sweep that ends without a release vibrates and starts
 * CalculateTask, which shows a progress dialog for two seconds, opens SecondActivity and finishes
 * this activity. Banner and interstitial ad requests are built in onCreate, and the interstitial
 * is loaded on back press.
 */
package informative.world.fingerprint.blood.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ucweb.union.mediation.MediationAdRequest;
import com.ucweb.union.mediation.MediationAdRequestException;
import com.ucweb.union.mediation.MediationAdView;
import com.ucweb.union.mediation.MediationInterstitial;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	ImageView ScanLine, PrintIcon, scanner;
	Animation localAnimation;
	AnimationDrawable defaultanimation;
	/**
	 * The anim, blinking and tryagain fields are static because SecondActivity reads them
	 * directly, so they refer to the views of the most recently created MainActivity; onDestroy
	 * clears the views, so they are null when no MainActivity is alive.
	 */
	static Animation anim;
	ImageView thermometer;
	static TextView blinking, tryagain;
	/**
	 * Set on release; while true, the end of the sweep is treated as a failed scan.
	 */
	Boolean check = false;
	/**
	 * True at the end callback only when the sweep finished without a release; the press and the
	 * release both clear it.
	 */
	Boolean checkStatus = true;
	MainActivity mainactivity, mainactivity1, mainactivity2;
	int count = 0;
	int ms = 0;
	TextView txt;
	private Boolean scanning = true;
	SeekBar seek;
	private Boolean touch_check = true;

	private MediaPlayer mediaPlayer;
	PopupWindow localPopupWindow;
	double checker, counter;
	private ProgressDialog dialog;
	
	MediationAdRequest mUCAdRequest;
	MediationAdRequest mUCAdRequest2;
	MediationInterstitial mUCInterstitial;
	MediationAdView mUCAdView;
	 int mUCTotal;
	 private LinearLayout adLayout;
	/**
	 * Only builds the interstitial request; loading happens in showInterstitialAdWithoutGap. If
	 * build throws, mUCAdRequest stays null, mUCTotal is not incremented, and the later load is
	 * skipped.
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
	 * Adds a banner view sized to fill the AdContainer1 layout; if building the request throws, no
	 * view is added.
	 */
	public void initUCBannerAd() {
		LinearLayout bannerContainer = findViewById(R.id.AdContainer1);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		try {
			this.mUCAdRequest2 = MediationAdRequest.build("YOUR_UC_BANNER_SLOT_ID");
			this.mUCAdView = new MediationAdView(this);
			this.mUCAdView.loadAd(this.mUCAdRequest2);
			bannerContainer.addView(this.mUCAdView, params);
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
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		
		
		ScanLine = findViewById(R.id.scan_line);
		PrintIcon = findViewById(R.id.print_icon);
		scanner = findViewById(R.id.scanner);
		thermometer = findViewById(R.id.seekbarImg1);
		blinking = findViewById(R.id.blink);
		tryagain = findViewById(R.id.tryagain);
		blinking.setVisibility(View.VISIBLE);
		blinkText();
		localAnimation = AnimationUtils.loadAnimation(this, R.drawable.move_anim);
		localAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.e("Animation End", "Animation End");
				// The scanning sound stops at the end of every sweep, whether it completed or was
				// cut short.
				if (mediaPlayer != null)
					mediaPlayer.stop();
				// If no release happened during the sweep, check is still false, so the scan
				// counts as complete.
				if (check == false)
					checkStatus = true;
				if (checkStatus == true) {
					scanner.setImageResource(R.drawable.box_green);
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
					// A completed scan vibrates for 100 ms and hands off to CalculateTask, which
					// leads to SecondActivity.
					new CalculateTask().execute();
				}
				counter = 0;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				Toast.makeText(getApplicationContext(), "Repeat Method", Toast.LENGTH_SHORT).show();
				Log.e("Repeat Method", "Repeat Method");
			}

			@Override
			public void onAnimationStart(Animation animation) {
				count = 10;
				ms = 0;
				scanning = true;
				thermometer.setVisibility(TextView.VISIBLE);
			}
		});
		scanner.setOnTouchListener(new OnTouchListener() {

			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// touch_check is never cleared in this class, so every touch is handled and
				// consumed.
				if (touch_check == true) {
					// These view changes run for every touch event, including moves, before the
					// action is examined.
					scanner.setImageResource(R.drawable.box_green);
					PrintIcon.setVisibility(View.VISIBLE);
					tryagain.setVisibility(TextView.GONE);
					blinking.clearAnimation();
					blinking.setVisibility(TextView.GONE);
					ScanLine.bringToFront();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						PrintIcon.setImageResource(R.drawable.green_thumb);
						playSound(R.raw.scanning);
						ScanLine.startAnimation(localAnimation);
						check = false;
						checkStatus = false;
						thermometer.setBackgroundResource(R.drawable.cadia);
						// The cadia background must be an animation-list, since the cast to
						// AnimationDrawable fails otherwise; the reference is kept so ACTION_UP
						// can stop it.
						defaultanimation = (AnimationDrawable)thermometer.getBackground();
						defaultanimation.start();
						// Returning true claims the gesture, so the later ACTION_UP is delivered
						// to this listener.
						return true;
					case MotionEvent.ACTION_UP:
						Log.e("Action up", "Action up");
						tryagain.setVisibility(TextView.VISIBLE);
						checkStatus = false;
						if (mediaPlayer != null)
							mediaPlayer.stop();
						scanning = false;
						thermometer.setVisibility(TextView.INVISIBLE);
						blinking.setVisibility(TextView.GONE);
						blinking.clearAnimation();
						scanner.setImageResource(R.drawable.box_red);	
						defaultanimation.stop();
						PrintIcon.setImageResource(R.drawable.red_thumb);
						// checkStatus was cleared just above, so this always sets check to true.
						if (checkStatus == false)
							check = true;
						scanner.setImageResource(R.drawable.box_red);
						PrintIcon.setImageResource(R.drawable.red_thumb);
						// The flags are set before clearAnimation, so any end callback it triggers
						// sees check as true and takes the failed path.
						ScanLine.clearAnimation();						
						return true;
					default:
						return true;
					}
				}
				return false;
				
			}
		});
		/*******Load UC Banner Ad*******/
		initUCBannerAd();
		/*******Load UC Interstitial Ad*******/
		initUCInterstitialAd();
	}

	/**
	 * Resets the scanner frame and thumb to red each time the activity becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		scanner.setImageResource(R.drawable.box_red);
		PrintIcon.setImageResource(R.drawable.red_thumb);
	}

	
	/**
	 * An earlier player is released before create makes the new one. If create returns null, the
	 * exception that follows is swallowed and no sound plays. On completion, the player is released
	 * and the field is set to null, so the callers stop it only while it is set.
	 */
	public void playSound(int sound) {
		try {
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, sound);

			mediaPlayer.seekTo(0);
			mediaPlayer.start();

			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer player) {
							player.stop();
							player.release();
							mediaPlayer = null;
						}
					});

		} catch (Exception e) {
		}
	}

	/**
	 * Fades the blink text from transparent to opaque in 100 ms and back again, forever, with a 20
	 * ms start offset. The animation is kept in the static anim so SecondActivity can restart it.
	 */
	public void blinkText() {
		anim = new AlphaAnimation(0.0f, 1.0f);

		anim.setDuration(100);
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		blinking.startAnimation(anim);
	}

	
	/**
	 * Holds the progress dialog for two seconds on a background thread, then on the UI thread
	 * dismisses it, opens SecondActivity and finishes this activity. onPreExecute runs first on
	 * the UI thread, so dialog is set before onPostExecute reads it.
	 */
	private class CalculateTask extends AsyncTask<Void, Void, Void> {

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
		protected void onPostExecute(Void v) {

			dialog.dismiss();
			Intent intent = new Intent(getApplicationContext(),SecondActivity.class);
			startActivity(intent);

			tryagain.setVisibility(View.GONE);

			// Finishing leads to onDestroy, which clears the static views SecondActivity checks.
			finish();
		}

		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(MainActivity.this, "",
					"Calculating ...", true);
			dialog.show();

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		blinking = null;
		tryagain = null;
	}

	/**
	 * Starts the interstitial load, then lets the default back handling finish the activity.
	 */
	@Override
    public void onBackPressed() {
    showInterstitialAdWithoutGap();
    super.onBackPressed();
    }
}
