package com.tordanor.smart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Bitmap;

import com.tordanor.smart.MainActivity;
import com.tordanor.smart.SmartTestRunner;

@RunWith(SmartTestRunner.class)
public class BackupAndStreamTest {

	@Test
	public void aBackupThenARestoreBringsBothDatabasesBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		MainActivity.openDatabases(context);
		int rc = GlobalVars.d.insertToRC_MAIN(0, 3, "TV", 1, (byte) 0, (byte) 0, 0, 0, 1);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		int img = GlobalVars.imgd.insertToIMAGE_DATA(png);
		assertTrue(new BackupTask(context).execute("backupDatabase"));

		// The phone loses its data and starts again with new, empty databases.
		GlobalVars.d.close();
		GlobalVars.imgd.close();
		assertTrue(context.getDatabasePath("SmartHome.db").delete());
		assertTrue(context.getDatabasePath("SmartHomeIMAGE.db").delete());
		MainActivity.openDatabases(context);
		GlobalVars.d.close();
		GlobalVars.imgd.close();

		assertTrue(new BackupTask(context).execute("restroeDatabase"));
		MainActivity.openDatabases(context);
		assertEquals("TV", GlobalVars.d.getOneFromRC_MAIN(rc).name);
		assertNotNull(GlobalVars.imgd.getFromIMAGE_DATA(img));
	}

	@Test
	public void readLineStopsAtTheHeaderLinesEnd() throws Exception {
		PushbackInputStream in = new PushbackInputStream(
				new ByteArrayInputStream("Socket-DbFile=4\r\nSQL\n".getBytes("US-ASCII")));
		assertEquals("Socket-DbFile=4", StreamTool.readLine(in));
		byte[] file = new byte[4];
		assertEquals(4, in.read(file));
		assertEquals("SQL\n", new String(file, "US-ASCII"));
		assertNull(StreamTool.readLine(in));
	}
}
