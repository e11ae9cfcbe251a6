/*
 * Builds a two-row dialog menu with Tools.createCustomDialog and checks that it shows at once with
 * one row per DialogItem in list order. It then checks that clicking a row runs that item's
 * onClick and dismisses the dialog.
 */
package com.tordanor.smart.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordanor.smart.R;
import com.tordanor.smart.SmartTestRunner;

@RunWith(SmartTestRunner.class)
public class ToolsTest {

	@Test
	public void tappingAMenuRowRunsItsItemAndClosesTheMenu() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-slot array lets the anonymous subclass record the click, because a captured local
		// must stay effectively final.
		final boolean[] ran = { false };
		ArrayList<DialogItem> items = new ArrayList<DialogItem>();
		items.add(new DialogItem(R.string.custom_change_name, R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				ran[0] = true;
			}
		});
		// The cancel row uses plain DialogItem with nothing overridden, so the dialog should hold
		// exactly two rows.
		items.add(new DialogItem(R.string.cancle, R.layout.custom_dialog_cancel));
		Dialog menu = Tools.createCustomDialog(activity, items, R.style.CustomDialogNewT);
		assertTrue(menu.isShowing());

		// The first child of the dialog's content is taken as the container that holds the rows
		// directly, in item order.
		ViewGroup rows = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, rows.getChildCount());
		View rename = rows.getChildAt(0);
		assertEquals("Rename", ((TextView) rename.findViewById(R.id.popup_text)).getText().toString());
		rename.performClick();

		assertTrue(ran[0]);
		assertFalse(menu.isShowing());
	}
}
