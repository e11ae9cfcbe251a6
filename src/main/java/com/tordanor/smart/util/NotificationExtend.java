/*
 * Posts and removes a single status-bar notification for the app, using the Activity passed at
 * construction. showNotification builds it with the legacy Notification constructor and
 * setLatestEventInfo, and cancelNotification removes it. Both use notification id 0, so cancel
 * targets the posted notification and a second show replaces the first.
 */
package com.tordanor.smart.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.tordanor.smart.R;

public class NotificationExtend {

	private Activity context;

	public NotificationExtend(Activity context) {
		this.context = context;
	}

	public void showNotification() {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				context.getResources().getString(R.string.smart_home),
				System.currentTimeMillis());
		// The ongoing flag keeps the notification out of clear-all, while auto-cancel removes it
		// once the user taps it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 0;
		notification.ledOffMS = 0;

		CharSequence contentTitle = context.getResources().getString(
				R.string.smart_home);
		CharSequence contentText = context.getResources().getString(
				R.string.smart_home_notify);

		// Tapping relaunches this same Activity class with the main action and launcher category,
		// so it opens the app as a launcher tap would. FLAG_UPDATE_CURRENT reuses the
		// PendingIntent for request code 0 and refreshes its intent.
		Intent notificationIntent = new Intent(context, context.getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentItent);
		nm.notify(0, notification);
	}

	public void cancelNotification() {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);
	}
}
