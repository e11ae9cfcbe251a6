// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity (no
// registry serves it): a support-v4 FragmentActivity whose window content is a SlidingMenu, the content view above.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;
	private boolean mInstalled;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
		install();
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
		install();
	}

	/**
	 * Makes the SlidingMenu the window's content on the first set call (not in onCreate, so that a subclass may
	 * still call requestWindowFeature first), so findViewById finds the fragment containers in it.
	 */
	private void install() {
		if (!mInstalled) {
			mInstalled = true;
			super.setContentView(getSlidingMenu());
		}
	}
}
