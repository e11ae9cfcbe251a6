package com.tordanor.smart.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Backs up the app's two databases, SmartHome.db and SmartHomeIMAGE.db, to
 * <external storage>/Fujin/backup/, or restores them from there. The settings screen runs it on a
 * worker thread and checks the files as soon as execute returns, so execute does the copy before
 * it returns.
 */
public class BackupTask {

	private static final String[] DATABASES = { "SmartHome.db", "SmartHomeIMAGE.db" };

	private Context mContext;

	public BackupTask(Context context) {
		mContext = context;
	}

	/**
	 * "backupDatabase" copies the databases to the backup folder; "restroeDatabase" copies them
	 * back, provided both backups exist. Returns whether the copy was made.
	 */
	public boolean execute(String... params) {
		File backupDir = new File(Environment.getExternalStorageDirectory(), "Fujin/backup");
		try {
			if ("backupDatabase".equals(params[0])) {
				backupDir.mkdirs();
				for (String name : DATABASES)
					copyFile(mContext.getDatabasePath(name), new File(backupDir, name));
			} else if ("restroeDatabase".equals(params[0])) {
				for (String name : DATABASES)
					if (!new File(backupDir, name).exists())
						return false;
				for (String name : DATABASES)
					copyFile(new File(backupDir, name), mContext.getDatabasePath(name));
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void copyFile(File from, File to) throws IOException {
		FileInputStream in = new FileInputStream(from);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(to);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
		} finally {
			in.close();
			if (out != null)
				out.close();
		}
	}
}
