package com.tordanor.smart.pattern;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tordanor.smart.CrashApplication;
import com.tordanor.smart.MainActivity;
import com.tordanor.smart.R;

import java.util.List;

/**
 * Opened by the splash instead of the main screen while the gesture lock is on. The stored
 * pattern opens the main screen; any other pattern is refused with a message and can be drawn
 * again.
 */
public class UnlockGesturePasswordActivity extends Activity {

	private LockPatternView mLockPatternView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.gesturepassword_unlock);

		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				if (CrashApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
					startActivity(new Intent(UnlockGesturePasswordActivity.this, MainActivity.class));
					finish();
				} else {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					Toast.makeText(UnlockGesturePasswordActivity.this, R.string.gesturepwd_unlock_failtip, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
