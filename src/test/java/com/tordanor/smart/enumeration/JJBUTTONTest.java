/*
 * Stores a panel component in the database the way the edit screen does, using a JJBUTTON value as
 * its type. It then rebuilds the views with MainActivity.loadRCViews and checks the view class and
 * viewType that the stored type maps to.
 */
package com.tordanor.smart.enumeration;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Rect;

import com.tordanor.smart.MainActivity;
import com.tordanor.smart.SmartTestRunner;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.views.BaseView;
import com.tordanor.smart.views.GYFJ3ButtonSingle;

@RunWith(SmartTestRunner.class)
public class JJBUTTONTest {

	@Test
	public void aTypeStoredByTheEditScreenLoadsAsTheSameView() {
		Context context = RuntimeEnvironment.getApplication();
		// Opening the databases first matters because every later call goes through GlobalVars.d.
		MainActivity.openDatabases(context);
		// The id this returns names the component table "RC_<id>", and getOneFromRC_MAIN reads the
		// row back by it later.
		int rc = GlobalVars.d.insertToRC_MAIN(0, 3, "Panel", 1, (byte) 0, (byte) 0, 0, 0, 1);
		GlobalVars.d.createComponentTable("RC_" + rc);
		// As the edit screen stores the one-channel panel dropped from palette slot 2.
		Rect r = new Rect(0, 0, 100, 100);
		// The returned component id together with the RC id names that component's key table,
		// "KEY_<rc>_<id>".
		int id = GlobalVars.d.insertToComponent("RC_" + rc, JJBUTTON.GYFJ3BUTTONSINGLE.getValue(), r, r, 0, 21);
		GlobalVars.d.createKeyTable("KEY_" + rc + "_" + id);
		GlobalVars.d.insertToKey("KEY_" + rc + "_" + id, 21, "Left#Stop#Right");

		List<BaseView> views = new ArrayList<BaseView>();
		// The list is filled in place, and the single stored component is expected at index 0.
		MainActivity.loadRCViews(context, GlobalVars.d.getOneFromRC_MAIN(rc), views);

		assertEquals(GYFJ3ButtonSingle.class, views.get(0).getClass());
		// The number SmartMainChoose compares to open that panel's channel menu.
		assertEquals(48, views.get(0).viewType);
	}
}
