/*
 * onCreate wires the header buttons and the list, then fills it. loadCameras refills the one list
 * the SimpleAdapter shows from the device table and tells the adapter. Adding first checks the
 * fields and the UID, then writes the camera through DatabaseManager.addDevice and
 * GlobalVars.d.insertCameraInfo, then reloads. Removing deletes by UID from the same two places,
 * then reloads. The screen never edits its list directly, so after each change it shows what the
 * table holds.
 */
package com.tordanor.smart.p2pcam264;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.tordanor.smart.R;
import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.util.CameraInfo;
import com.tordanor.smart.util.GlobalVars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera list (right menu's camera row): the IP cameras stored in DatabaseManager's "device"
 * table. The header's add button asks for a nickname, UID, account and password; a long press
 * removes a camera. Each camera also stands in SmartHome.db's CAMERA_DATA, from which the edit
 * screen binds it to a camera component. No camera is contacted here.
 */
public class CamerasListActivity extends Activity {

	/**
	 * Each DatabaseManager method, like loadCameras, opens the database and closes it again, so
	 * this helper keeps no connection open between calls.
	 */
	private DatabaseManager manager;
	/**
	 * Rows are keyed by dev_nickname and dev_uid, which are also the SimpleAdapter's from-keys.
	 * The adapter holds this very list, so it is cleared and refilled, never replaced.
	 */
	private List<Map<String, String>> cameras = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.cameralist_activity);
		manager = new DatabaseManager(this);

		ImageView back = (ImageView) findViewById(R.id.image_header_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ImageView add = (ImageView) findViewById(R.id.image_header_add);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAddDialog();
			}
		});

		// Maps each row's nickname to R.id.title and its UID to R.id.uid in the device_list row
		// layout.
		adapter = new SimpleAdapter(this, cameras, R.layout.device_list, new String[] { "dev_nickname", "dev_uid" }, new int[] { R.id.title, R.id.uid });
		ListView list = (ListView) findViewById(R.id.lstCameraList);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes cameras directly, since no header view is added to this
				// ListView. Returning true consumes the long press, so no plain click follows it.
				showRemoveDialog(cameras.get(position).get("dev_uid"));
				return true;
			}
		});
		// Runs only after the adapter exists, because loadCameras ends by calling
		// notifyDataSetChanged on it.
		loadCameras();
	}

	private void loadCameras() {
		cameras.clear();
		SQLiteDatabase db = manager.getReadableDatabase();
		// Ordering by the AUTOINCREMENT _id lists cameras oldest first.
		Cursor cursor = db.query(DatabaseManager.TABLE_DEVICE, new String[] { "dev_nickname", "dev_uid" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			Map<String, String> camera = new HashMap<String, String>();
			camera.put("dev_nickname", cursor.getString(0));
			camera.put("dev_uid", cursor.getString(1));
			cameras.add(camera);
		}
		// Cursor and database can close before notifying, because every row is already copied into
		// its own map.
		cursor.close();
		db.close();
		adapter.notifyDataSetChanged();
	}

	private void showAddDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_device);
		final EditText nickName = (EditText) dialog.findViewById(R.id.edtNickName);
		final EditText uid = (EditText) dialog.findViewById(R.id.edtUID);
		final EditText account = (EditText) dialog.findViewById(R.id.auth);
		final EditText password = (EditText) dialog.findViewById(R.id.edtSecurityCode);
		Button ok = (Button) dialog.findViewById(R.id.btnOK);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = nickName.getText().toString().trim();
				String id = uid.getText().toString().trim();
				String acc = account.getText().toString().trim();
				// Nickname, UID and account are trimmed but the password is not, so its leading or
				// trailing spaces are kept. A nickname of three spaces fails the empty check
				// below, while a password of three spaces passes it.
				String pwd = password.getText().toString();
				if (name.length() == 0 || id.length() == 0 || acc.length() == 0 || pwd.length() == 0) {
					Toast.makeText(CamerasListActivity.this, R.string.tips_all_field_can_not_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				// the UID names the camera everywhere (bindings, removal), so it is stored once
				if (manager.isDeviceExist(id)) {
					Toast.makeText(CamerasListActivity.this, R.string.tips_add_camera_duplicated, Toast.LENGTH_SHORT).show();
					return;
				}
				manager.addDevice(name, id, acc, pwd);
				// the edit screen's bind dialog lists CAMERA_DATA: the camera is there, not yet bound
				CameraInfo info = new CameraInfo();
				info.uid = id;
				info.name = name;
				GlobalVars.d.insertCameraInfo(info);
				// Reloading before dismiss shows the new row as the dialog closes. After any
				// refused input, the dialog stays open with what was typed.
				loadCameras();
				Toast.makeText(CamerasListActivity.this, R.string.tips_add_camera_ok, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showRemoveDialog(final String uid) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.tips_remove_camera_confirm));
		builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Deletes every device row with this UID, plus the matching camera info, then
				// reloads. The UID was read from the row pressed at the time of the long press.
				manager.removeDeviceByUID(uid);
				GlobalVars.d.deleteCameraInfo(uid);
				loadCameras();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
}
