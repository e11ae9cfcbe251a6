/*
 * Builds the About screen in portrait with no title bar. The header's back arrow closes it, and
 * one text view shows the app name, a line break, then the version label followed by the package's
 * versionName.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * About screen (the settings screen's About row): the app's name and its version, as the package
 * manager reports the manifest's versionName.
 */
public class AppInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, after which window features can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.appinfo_activity);

		ImageView back = (ImageView) findViewById(R.id.image_header_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Stays empty if the package manager cannot find this package, so the text then ends right
		// after the version label.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView software = (TextView) findViewById(R.id.textview_software);
		software.setText(getResources().getString(R.string.app_name) + "\n"
				+ getResources().getString(R.string.appinfo_layout_version) + versionName);
	}
}
