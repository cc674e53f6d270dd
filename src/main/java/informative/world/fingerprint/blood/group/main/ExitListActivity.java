/*
 * Shows the more-apps entries stored in linkclass.AdData's shared static list as a grid of icons
 * and names, with Yes and No buttons below it. The adapter is built once in onCreate from that
 * list, so entries must be stored before this screen opens. Tapping an entry opens its store page.
 * Yes only finishes the screen; No starts StartActivity and then finishes.
 */
package informative.world.fingerprint.blood.group.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import informative.world.fingerprint.blood.group.R;
import informative.world.fingerprint.blood.group.StartActivity;

/**
 * The exit screen: lists the apps that StartActivity fetched and asks whether to leave. Yes
 * finishes it, which closes the app; No goes back to StartActivity.
 */
public class ExitListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exit_list);

		GridView gridView = findViewById(R.id.gridView1);
		gridView.setAdapter(new ArrayAdapter<linkclass.AdData>(this, R.layout.fixlink_listitem,
				linkclass.AdData.getArrAdData()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The grid may pass a recycled row, which is inflated only when none is given. The
				// icon and name are set every time, because a reused row still shows its previous
				// entry.
				View row = convertView;
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.fixlink_listitem, parent, false);
				}
				linkclass.AdData ad = getItem(position);
				ImageLoader.getInstance().displayImage(ad.getApp_icon(),
						(ImageView) row.findViewById(R.id.appicon));
				((TextView) row.findViewById(R.id.appname)).setText(ad.getApp_name());
				return row;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String pkgname = ((linkclass.AdData) parent.getItemAtPosition(position)).getPackage_name();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgname)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + pkgname)));
				}
			}
		});

		findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ExitListActivity.this, StartActivity.class));
				finish();
			}
		});
	}
}
