/*
 * Start screen, shown full screen, with two pictures that both open MainActivity. When a network
 * is up, it posts the app's package name to a server in the background and parses the JSON reply
 * into app entries. Up to four distinct entries are picked at random and shown as pulsing tiles;
 * tapping a tile asks before opening that app's store page. The fetch fills arrAdData and
 * arraydata on a worker thread, and both data_handler and onPostExecute later read arraydata on
 * the UI thread to call showAd. A mediation interstitial request is built in onCreate, and the
 * same request is loaded again on back press.
 */
package informative.world.fingerprint.blood.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ucweb.union.mediation.MediationAdRequest;
import com.ucweb.union.mediation.MediationAdRequestException;
import com.ucweb.union.mediation.MediationAdView;
import com.ucweb.union.mediation.MediationInterstitial;

import informative.world.fingerprint.blood.group.main.ExitListActivity;
import informative.world.fingerprint.blood.group.main.HomeWatcher;
import informative.world.fingerprint.blood.group.main.linkclass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity{
	RecordHolder recordHolder;
	private LinearLayout adLayout;
	private InterstitialAd interstitialAd;
	boolean adshown = true;
	private Button next;	
	private Typeface tf;
	private ImageView male, female;
	TextView select;
	
	String link="http://adserver.example/frontpage/links.php";
	GridView gridView;
	String response;
	/**
	 * Every entry parsed by getAdData, appended on the worker thread; nothing clears it, so a
	 * second fetch in the same instance adds to it.
	 */
	ArrayList<linkclass.AdData> arrAdData = new ArrayList<linkclass.AdData>();
	/**
	 * Up to four entries drawn from arrAdData; it is what showAd receives.
	 */
	ArrayList<linkclass.AdData> arraydata = new ArrayList<linkclass.AdData>();
/**
 * Indices into arrAdData already drawn, used to keep the picks distinct.
 */
ArrayList<Integer> random;
private Context mContext;

MediationAdRequest mUCAdRequest;
MediationAdRequest mUCAdRequest2;
MediationAdView mUCAdView;
/**
 * Counts how many interstitial requests were built without throwing.
 */
int mUCTotal;

/**
 * Creates the interstitial and builds its request; if building throws, mUCAdRequest stays null and
 * later loads are skipped.
 */
public void initUCInterstitialAd(){
    mUCInterstitial = new MediationInterstitial(this);
    try {
        mUCAdRequest = MediationAdRequest.build("YOUR_UC_AD_SLOT_ID");
        mUCTotal++;
    } catch (MediationAdRequestException e) {
        e.printStackTrace();
    }
}

/**
 * Only starts a load with the stored request, and only when both the interstitial and the request
 * exist.
 */
public void showInterstitialAdWithoutGap(){
    if(mUCInterstitial != null && mUCAdRequest != null){
        mUCInterstitial.loadAd(mUCAdRequest);
    }

}


protected ImageLoader image_loader = ImageLoader.getInstance();
DisplayImageOptions image_loader_options;


@Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);
		
		// Leaves the shared static flag true whichever value it had before.
		if(SecondActivity.homeclick == false){
			SecondActivity.homeclick = true; 
		}
   
		male = findViewById(R.id.male_pic);
		female = findViewById(R.id.female_pic);
		select=findViewById(R.id.select);	
		tf = Typeface.createFromAsset(getAssets(), "DigitalDismay.otf");

		male.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mainintent = new Intent(StartActivity.this,MainActivity.class);
				startActivity(mainintent);
			}
		});

		female.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mainintent = new Intent(StartActivity.this,MainActivity.class);
				startActivity(mainintent);
			}
		});
		
		mContext = this;
		// The loader must be initialised before GridViewAdapter calls displayImage; the same
		// placeholder covers loading, empty and failed icons.
		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		
		
		  // The fetch is started only when isOnline reports a usable connection; offline, the link
		  // panel stays hidden.
		  if (isOnline()) {
        	new AdDataFetch().execute();
        }
        
        HomeWatcher mHomeWatcher = new HomeWatcher(StartActivity.this);
		// On a home press the task goes to the back, the activity finishes and the whole process
		// is killed, so the next launch starts fresh; long presses are ignored.
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
		            @Override      
		            public void onHomePressed() {
		            	Log.e("Home::", "On Home Called...");
		            	moveTaskToBack(true); 
		            	finish(); 
		            	android.os.Process.killProcess(android.os.Process.myPid());
		            }
		            @Override  
		            public void onHomeLongPressed() {
		            }
		});
		mHomeWatcher.startWatch();
        initUCInterstitialAd();
		showInterstitialAdWithoutGap();
	}

	@Override
	public void onBackPressed() {
		// Loads the interstitial before leaving for the exit list; this activity is finished, so
		// back does not return here.
		showInterstitialAdWithoutGap();
		Intent exitactivity = new Intent(getApplicationContext(),ExitListActivity.class);
		startActivity(exitactivity);
		finish();
	}

	/**
	 * True only when an active network exists and reports itself connected or connecting,
	 * available, and connected.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if (netInfo != null && netInfo.isConnectedOrConnecting()
    			&& cm.getActiveNetworkInfo().isAvailable()
    			&& cm.getActiveNetworkInfo().isConnected()) {
    		return true;
    	}
    	return false;
	}
	
	/**
	 * Does nothing for an empty list. Otherwise it shows the static link panel, inflates a new
	 * grid into it and wires each tile to gotoAppStore with the entry at the tapped position.
	 */
	private void showAd(ArrayList<linkclass.AdData> data) {
	    boolean show = false;
	    if (data.size() > 0) {
        	show = true;
        }
	    if (show)
	    {
	        RelativeLayout relativeLayout = findViewById(R.id.staticlink_lay);
	        relativeLayout.setVisibility(View.VISIBLE);
	        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        View lnrLayout = mInflater.inflate(R.layout.fixlink_layout,null);
	        // Both the handler and onPostExecute call this; the new grid replaces the one before.
	        relativeLayout.removeAllViews();
	        relativeLayout.addView(lnrLayout);
	        
	        gridView = lnrLayout.findViewById(R.id.gridView1);
			GridViewAdapter mGridViewAdapter = new GridViewAdapter(mContext,R.layout.fixlink_listitem, data);
			gridView.setAdapter(mGridViewAdapter);
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
		        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		        	
		        	gotoAppStore(data.get(position).getApp_name(), data.get(position).getPackage_name());
		        }
		    });
			
	    }
	       
	}

	/**
	 * Opens nothing until the user confirms. On "Yes" it tries the store app's market URI first
	 * and, if no activity handles it, falls back to the web details page for the same package
	 * name.
	 */
	private void gotoAppStore(String app_name, final String pkgname) {
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(mContext);
        adb.setTitle(app_name);
        adb.setCancelable(false);
        adb.setMessage("Are you sure you want to open "+app_name +" in Play Store?")
        	.setCancelable(false)
        	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					try {
			            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgname)));
			        } catch (android.content.ActivityNotFoundException anfe) {
			        	mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+pkgname)));
			        }
					
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();	
				}
			});
	        android.app.AlertDialog alert = adb.create();
	        alert.show();
	}

	/**
	 * Blocking request meant for the worker thread. The StrictMode change affects only the thread
	 * that calls it.
	 */
	@SuppressLint("NewApi")
	private void getAdData() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		HttpPost httpPost = new HttpPost(link);
		HttpResponse httpResponse;
		try {
			List<NameValuePair> nameValuePairs;
			nameValuePairs = new ArrayList<NameValuePair>(3);
			// The only form field sent is the package name, so the server can tailor the list per
			// app.
			nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			try {
				httpResponse = httpClient.execute(httpPost);
				HttpEntity resEntity = httpResponse.getEntity();
				response = EntityUtils.toString(resEntity);
			} catch (Exception e) {
				// A failed request is swallowed here, leaving response with whatever value it had
				// before.
				e.toString();
			}
			Log.i("Response : ", response);
			JSONArray resarray;
			JSONObject jobject = new JSONObject(response);
			// Each element must carry app_name, package_name and app_icon. A missing key throws
			// JSONException, which the outer catch swallows, keeping the entries added before it.
			resarray = jobject.getJSONArray("data");
			for (int i = 0; i < resarray.length(); i++) {
				JSONObject tile_object = resarray.getJSONObject(i);
				String appname = tile_object.getString("app_name");
				String packagename = tile_object.getString("package_name");
				String appicon = tile_object.getString("app_icon");
				linkclass.AdData ad = new linkclass.AdData();
				ad.setApp_name(appname);
				ad.setPackage_name(packagename);
				ad.setApp_icon(appicon);
				
				arrAdData.add(ad);
				// Publishes the same growing list after each entry, so the shared copy holds all
				// entries parsed so far.
				linkclass.AdData.setArrAdData(arrAdData);
			}

		} catch (JSONException | IOException e1) {}	
	}
	
	/**
	 * Fetch runs in doInBackground. onPostExecute and the handler message both render the result
	 * on the UI thread.
	 */
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

           try {
        	   getAdData();
        	   
        	   // With nothing parsed, arraydata keeps its earlier contents, empty on first run,
        	   // and nothing is shown.
        	   if(arrAdData.size() > 0)
        	   {
        		   Random rand = new Random();
        		   arraydata = new ArrayList<>(4);
        		   random = new ArrayList <>(4);
				   // pick up to four distinct entries at random
				   while(true)
				   {
				     // Stops at four picks, or at the list size when fewer exist. For example,
				     // with ten entries it draws until four different indices are found; with two
				     // entries it stops after both are taken.
				     if(random.size() == Math.min(4, arrAdData.size()))
				       break;
				     int x = rand.nextInt(arrAdData.size());
				     // A repeated index is skipped, so the loop keeps drawing until a new one
				     // appears.
				     if(random.contains(x)) 
							continue;
				     random.add(x);
				     arraydata.add(arrAdData.get(x));
				   }
        	   }
               data_handler.sendMessage(data_handler.obtainMessage(0));
           } catch (Exception e) {
               data_handler.sendMessage(data_handler.obtainMessage(99));
           }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
		    // Guards the empty case so the panel stays hidden when nothing was drawn.
		    if (arraydata.size() > 0) {
		    	showAd(arraydata);
		    }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
        }
    }
	
	/**
	 * Field-initialised Handler, tied to the looper of the thread that constructs the activity, so
	 * handleMessage runs there. Only message 0 renders; 99 has no case and is ignored.
	 */
	private Handler data_handler = new Handler() {
		@Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case 0: {
                boolean show = false;
                if (arraydata.size() > 0) {
                	show = true;
                }
                if (show) {
                    showAd(arraydata);
                } 
                break;
            }
            }
        }
    };
    
    /**
     * Keeps its own reference to the list passed in, which getView reads by position.
     */
    private class GridViewAdapter extends ArrayAdapter<linkclass.AdData> {
		Context context;
		int layoutResourceId;
		ArrayList<linkclass.AdData> data = new ArrayList<linkclass.AdData>();
		public GridViewAdapter(Context context, int layoutResourceId,ArrayList<linkclass.AdData> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Views and the animation are set up only for newly inflated rows; recycled rows take
			// their cached holder from the tag.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				recordHolder = new RecordHolder();
				recordHolder.appIcon = row.findViewById(R.id.appicon);
				recordHolder.appName = row.findViewById(R.id.appname);
				// Shrinks the tile to 90% around its centre and, with the reverse, infinite repeat
				// set below, makes it pulse every 600 ms each way.
				Animation anim = new ScaleAnimation(
				    1f, 0.9f, // Start and end values for the X axis scaling
				    1f, 0.9f, // Start and end values for the Y axis scaling
				    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
				    Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
				
				row.startAnimation(anim);
                anim.setDuration(600); // duration in milliseconds
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
                anim.setRepeatMode(Animation.REVERSE);
				row.setTag(recordHolder);
			} else {
				// recordHolder is an activity field overwritten on each call; it is only used
				// within this call.
				recordHolder = (RecordHolder) row.getTag();
			}
			
			linkclass.AdData adData = data.get(position);			
			// Icons load asynchronously with the placeholder options set in onCreate and are
			// cached in memory and on disk.
			image_loader.displayImage(adData.getApp_icon(), recordHolder.appIcon);
			recordHolder.appName.setText(adData.getApp_name());
			return row;
		}
	}
	
	/**
	 * Holds a row's icon and name views, attached as the row's tag so recycled rows skip the
	 * lookups.
	 */
	static class RecordHolder {
		ImageView appIcon;
		TextView appName;
    }
	/**
	 * Null until initUCInterstitialAd runs in onCreate; showInterstitialAdWithoutGap checks it
	 * before loading.
	 */
	MediationInterstitial mUCInterstitial;
}
