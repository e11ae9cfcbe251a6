/*
 * Shows wheels for hour, minute, second, month and day, with hour and minute preset to the current
 * time. The hour wheel's change and scroll listeners only toggle the timeChanged and timeScrolled
 * flags. No wheel value is read anywhere in this code.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class SetTimeActivity extends Activity {

	/**
	 * timeScrolled is true while the hour wheel is being dragged, so onChanged ignores changes
	 * made during a drag.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.settime_layout);

		ImageView v = (ImageView) findViewById(R.id.image_header_back);
		v.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SetTimeActivity.this.finish();
			}
		});

		WheelView hours = (WheelView) findViewById(R.id.hour);
		// The ranges start at 0, so item index equals value: item 14 shows 14, and setCurrentItem
		// can take the hour and minute directly.
		hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));

		WheelView month = (WheelView) findViewById(R.id.month);
		// Month and day start at 1, so item index 0 shows 1. Both are left at that first item.
		month.setViewAdapter(new NumericWheelAdapter(this, 1, 12));

		WheelView day = (WheelView) findViewById(R.id.day);
		day.setViewAdapter(new NumericWheelAdapter(this, 1, 31));

		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);

		hours.setCurrentItem(curHours);

		// listener
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				}
			}
		};

		hours.addChangingListener(wheelListener);
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;

				timeChanged = false;
			}
		};

		hours.addScrollingListener(scrollListener);

		WheelView minute = (WheelView) findViewById(R.id.minute);
		minute.setViewAdapter(new NumericWheelAdapter(this, 0, 59));
		minute.setCurrentItem(curMinutes);
		
		WheelView second = (WheelView) findViewById(R.id.second);
		second.setViewAdapter(new NumericWheelAdapter(this, 0, 59));

	}

	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}	
}
