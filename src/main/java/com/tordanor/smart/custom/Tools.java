package com.tordanor.smart.custom;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanor.smart.R;

/**
 * Menu dialogs: a column of rows at the bottom of the screen, one row per DialogItem. Also the
 * decoding of a picked or cropped image, which CreateRC and EditMain share, and the registration
 * of the screens' receivers for the app's own broadcasts.
 */
public class Tools {

	private static final int SPECIAL_TEXT_COLOR = 0xFFFF3B30;
	/** Declared in the manifest with signature protection, so no other app can hold it. */
	private static final String BROADCAST_PERMISSION = "com.tordanor.smart.permission.BROADCAST";

	/**
	 * Registers a screen's receiver for the app's own broadcasts only: from API 33 it is not
	 * exported, and below that a sender must hold the app's signature permission.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, BROADCAST_PERMISSION, null);
		}
	}

	/**
	 * Returns null when the Uri cannot be opened, and also when BitmapFactory cannot decode the
	 * stream. The stream is closed either way.
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static Dialog createCustomDialog(Context context, List<DialogItem> items, int style) {
		return createDialog(context, items, style);
	}

	/** The edit screen's component menu; built like createCustomDialog with its own style. */
	public static Dialog createMyCustomDialog(Context context, List<DialogItem> items, int style) {
		return createDialog(context, items, style);
	}

	private static Dialog createDialog(Context context, List<DialogItem> items, int style) {
		final Dialog customDialog = new Dialog(context, style);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.custom_dialog_layout, null);
		for (int i = 0; i < items.size(); i++) {
			final DialogItem item = items.get(i);
			View row = inflater.inflate(item.getViewId(), dialogView, false);
			TextView text = (TextView) row.findViewById(R.id.popup_text);
			text.setText(context.getString(item.getTextId()));
			if (item.isSpecial()) {
				text.setTextColor(SPECIAL_TEXT_COLOR);
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Close first: several rows open another dialog or activity in onClick().
					customDialog.dismiss();
					item.onClick();
				}
			});
			dialogView.addView(row);
		}
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = -1000;
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
			customDialog.show();
		}
		return customDialog;
	}
}
