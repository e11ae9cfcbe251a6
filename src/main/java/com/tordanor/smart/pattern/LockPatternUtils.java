package com.tordanor.smart.pattern;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Keeps the gesture-lock pattern in the "TYIXML" preferences, next to the "lock" flag that
 * SmartSplash and Mysetting read. A pattern is stored as its cell indices in drawing order, row by
 * row from 0 (top left) to 8 (bottom right): an L down the left and along the bottom is "03678".
 */
public class LockPatternUtils {

	private static final String KEY_PATTERN = "pattern";
	private SharedPreferences mPreferences;

	public LockPatternUtils(Context context) {
		mPreferences = context.getSharedPreferences("TYIXML", Context.MODE_PRIVATE);
	}

	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.getIndex());
		}
		return sb.toString();
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		mPreferences.edit().putString(KEY_PATTERN, patternToString(pattern)).commit();
	}

	/**
	 * True only when a pattern is stored and this one is the same, cell for cell.
	 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String stored = mPreferences.getString(KEY_PATTERN, null);
		return stored != null && stored.equals(patternToString(pattern));
	}

	/**
	 * Forgets the pattern and turns the lock off, so the next start opens the main screen.
	 */
	public void clearLock() {
		mPreferences.edit().remove(KEY_PATTERN).putBoolean("lock", false).commit();
	}
}
