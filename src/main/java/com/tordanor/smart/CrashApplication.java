package com.tordanor.smart;

import android.app.Application;

import com.tordanor.smart.pattern.LockPatternUtils;

/**
 * The application object (the manifest's android:name). It holds the app-wide store of the
 * gesture lock, reached by the settings screen through getInstance().
 */
public class CrashApplication extends Application {

	private static CrashApplication mInstance;
	private LockPatternUtils mLockPatternUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mLockPatternUtils = new LockPatternUtils(this);
	}

	public static CrashApplication getInstance() {
		return mInstance;
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}
}
