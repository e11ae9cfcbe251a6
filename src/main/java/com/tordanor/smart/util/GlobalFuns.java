package com.tordanor.smart.util;

import android.util.Log;

/**
 * Debug helpers.
 */
public class GlobalFuns {

	/**
	 * Logs the bytes as hex, e.g. {0x5a, -1} as "5A FF".
	 */
	public static void printArray(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			sb.append(String.format("%02X ", data[i] & 0xFF));
		}
		Log.d("GlobalFuns", sb.toString().trim());
	}
}
