package com.tordanor.smart.util;

import android.content.Context;
import android.content.DialogInterface;

import com.tordanor.smart.R;
import com.tordanor.smart.custom.CustomAlertDialog;

import java.math.BigInteger;

/**
 * Tells the user of a newer version of the app, with its notes, when the main page's update
 * check finds one. Getting the new version is left to the user.
 */
public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * version is HttpClientGet.getContext()'s answer: null when the server answered no version,
	 * "-1" when it could not be asked (it reads as older). Both, and a version not newer than
	 * appVersion, leave the app quiet.
	 */
	public void checkUpdateInfo(String appVersion, String version, String info) {
		if (version != null && compareVersion(version, appVersion) > 0) {
			showNoticeDialog(version, info);
		}
	}

	/**
	 * Compares dotted versions part by part as numbers, so 1.10.0 is newer than 1.7.0; a missing
	 * or empty part counts as 0.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int c = part(pa, i).compareTo(part(pb, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static BigInteger part(String[] parts, int i) {
		return i < parts.length && parts[i].length() > 0 ? new BigInteger(parts[i]) : BigInteger.ZERO;
	}

	private void showNoticeDialog(String version, String info) {
		String message = mContext.getString(R.string.update_message, version);
		if (info != null && info.length() > 0) {
			message = message + "\n" + info;
		}
		new CustomAlertDialog.Builder(mContext)
				.setTitle(R.string.update_title)
				.setMessage(message)
				.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}
}
