package com.tordanor.smart.pattern;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanor.smart.CrashApplication;
import com.tordanor.smart.R;

import java.util.List;

/**
 * Sets the gesture lock (started by the settings screen): the user draws a pattern, then draws it
 * again. When both match, the pattern is stored and the "lock" flag in "TYIXML" is set, so the
 * next start asks for it; otherwise the user is told and starts again.
 */
public class GuideGesturePasswordActivity extends Activity {

	private LockPatternView mLockPatternView;
	private TextView mHeaderText;
	private List<LockPatternView.Cell> mFirstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.gesturepassword_create);

		mHeaderText = (TextView) findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				if (mFirstPattern == null) {
					mFirstPattern = pattern;
					mHeaderText.setText(R.string.lockpattern_need_to_confirm);
					mLockPatternView.clearPattern();
				} else if (LockPatternUtils.patternToString(mFirstPattern).equals(LockPatternUtils.patternToString(pattern))) {
					CrashApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
					SharedPreferences settings = getSharedPreferences("TYIXML", MODE_PRIVATE);
					settings.edit().putBoolean("lock", true).commit();
					Toast.makeText(GuideGesturePasswordActivity.this, R.string.gesturepwd_set_success, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					mFirstPattern = null;
					mHeaderText.setText(R.string.gesturepwd_create_text);
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					Toast.makeText(GuideGesturePasswordActivity.this, R.string.gesturepwd_reset, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
