/*
 * Stores image bytes in an encrypted SQLCipher table and reads them back as Bitmaps.
 * createDataBase must run first, because it opens the connection held in db that every other
 * method uses; close releases it. Rows are keyed by an autoincrement id: insertToIMAGE_DATA
 * returns it, and getFromIMAGE_DATA and deleteFromIMGDATA take it.
 */
package com.tordanor.smart.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class IMGDBHelper {
	private SQLiteDatabase db;

	public void close() {
		db.close();
	}

	public void createDataBase(File file, boolean bExist) {
		// Opens the file with a fixed passphrase, creating the file if it is absent. The table is
		// created only when the caller passes bExist as false, so an existing file is expected to
		// already hold IMAGE_DATA.
		db = SQLiteDatabase.openOrCreateDatabase(file, "DB_PASSWORD_PLACEHOLDER", null);
		if (!bExist) // 未存在，创建表
			db.execSQL("CREATE TABLE IF NOT EXISTS IMAGE_DATA(`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
					+ "`img` BLOB,`extra` INTEGER NOT NULL DEFAULT  '0')");
	}

	public boolean isTableExist(String sTable) {
		if (sTable == null)
			return false;
		boolean bExist = false;
		try {
			// Counts the matching rows in sqlite_master, so any count above zero means the table
			// exists; if an exception is thrown, the result stays false.
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			Cursor cursor = db.rawQuery(sql, new String[] { sTable.trim() });

			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					bExist = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
		return bExist;
	}

	public int insertToIMAGE_DATA(ByteArrayOutputStream jpg) {
		ContentValues values = new ContentValues();
		values.put("img", jpg.toByteArray());
		db.insert("IMAGE_DATA", null, values);
		// The returned id is the table's largest id, which under AUTOINCREMENT is the row that was
		// just inserted.
		Cursor cursor = db.rawQuery("select max(id) from IMAGE_DATA", null);
		cursor.moveToFirst();
		int id = cursor.getInt(0);
		cursor.close();
		return id;
	}

	public Bitmap getFromIMAGE_DATA(int id) {
		Bitmap img = null;
		String idtemp = String.format("%d", id);
		Cursor cursor = db.query("IMAGE_DATA", new String[] { "img" }, "id=?",
				new String[] { idtemp }, null, null, null);
		// Returns null when no row has this id. The cursor is closed before decoding because only
		// the blob array is needed after that point.
		if (cursor.moveToNext()) {
			byte[] in = cursor
					.getBlob(cursor.getColumnIndex("img"));
			cursor.close();
			img = BitmapFactory.decodeByteArray(in, 0, in.length);
		} else {

			cursor.close();
		}
		return img;
	}

	public void deleteFromIMGDATA(int k) {
		String rowid = String.format("%d", k);
		this.db.delete("IMAGE_DATA", "id = ?", new String[] { rowid });
	}
}
