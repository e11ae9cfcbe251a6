/*
 * Creates the database file with the false flag, checks a default setting, changes it and adds an
 * RC row with its component table. It closes and reopens the same file with the true flag, and
 * checks that all three changes are still read back.
 */
package com.tordanor.smart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.tordanor.smart.SmartTestRunner;

@RunWith(SmartTestRunner.class)
public class DBHelperTest {

	@Test
	public void createDataBaseMakesTablesThatReadAndWrite() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("SmartHome.db");
		// The database directory may not exist yet in a fresh test environment.
		file.getParentFile().mkdirs();
		DBHelper d = new DBHelper();
		d.createDataBase(file, false);
		assertTrue(d.isTableExist("RC_MAIN"));
		// A new database reports 1 until the update below changes it.
		assertEquals(1, d.getSettingDing());
		d.updateSettingDing(0);

		int id = d.insertToRC_MAIN(0, 3, "TV", 1, (byte) 0, (byte) 0, 0, 0, 1);
		d.createComponentTable("RC_" + id);
		// Closing before the second open makes the reopened helper read what was written to the
		// file.
		d.close();

		DBHelper again = new DBHelper();
		again.createDataBase(file, true);
		assertEquals(0, again.getSettingDing());
		assertEquals("TV", again.getOneFromRC_MAIN(id).name);
		assertTrue(again.isTableExist("RC_" + id));
	}
}
