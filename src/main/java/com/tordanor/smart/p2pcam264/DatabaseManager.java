package com.tordanor.smart.p2pcam264;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The camera list: a plain SQLite database whose "device" table holds one row per IP camera
 * (nickname, UID, view account and password). The camera list screen adds and removes rows; the
 * edit screen and the share screen read them to bind cameras to camera components.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "CameraList.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_DEVICE = "device";

	public DatabaseManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_DEVICE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_nickname VARCHAR(30), dev_uid VARCHAR(20), dev_name VARCHAR(30), dev_pwd VARCHAR(30), view_acc VARCHAR(30), view_pwd VARCHAR(30), event_notification INTEGER NOT NULL DEFAULT 0, camera_channel INTEGER NOT NULL DEFAULT 0, snapshot BLOB, ask_format_sdcard INTEGER NOT NULL DEFAULT 1);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addDevice(String nickname, String uid, String account, String password) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickname);
		values.put("dev_uid", uid);
		values.put("view_acc", account);
		values.put("view_pwd", password);
		db.insert(TABLE_DEVICE, null, values);
		db.close();
	}

	public boolean isDeviceExist(String uid) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_DEVICE, new String[] { "_id" }, "dev_uid = ?", new String[] { uid }, null, null, null);
		boolean exist = cursor.moveToNext();
		cursor.close();
		db.close();
		return exist;
	}

	public void removeDeviceByUID(String uid) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_DEVICE, "dev_uid = ?", new String[] { uid });
		db.close();
	}
}
