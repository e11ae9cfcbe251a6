/*
 * Keeps two lists in step with the database in GlobalVars.d and with the gateway's answers.
 * Gateway edits (choose, rename, delete) are written to the database at once, and both lists are
 * reloaded through devicesChanged. Slave edits only send a request through the bound IChatService;
 * the database changes when the matching broadcast arrives. The fields operateDevice and
 * operateSlave carry the row picked by a long press to the dialog that acts on it. Managed dialogs
 * are built by onCreateDialog the first time their id is shown and reused after that.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.services.HeartBeatService;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.tusi.ProgressToolOption;
import com.tordanor.smart.util.CheckboxAdapter;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage devices (right menu, request 16). The upper list holds the gateways of DEVICE_LIST: a tap
 * makes one the gateway in use, a long press renames or deletes it. The lower list holds the
 * gateway in use and its slaves from SLAVE_LIST_<id>. The header's add button asks the gateway to
 * look for a new slave, a long press on a slave asks the gateway to delete it; the gateway's
 * answers come back through HeartBeatService's broadcasts 13-17 and only then is SLAVE_LIST
 * changed. Leaves with result 16, so the main screen reloads its gateways.
 */
public class DevicesTab extends Activity {

	/**
	 * Ids passed to showDialog; onCreateDialog turns each one into its confirmation dialog.
	 */
	private static final byte DIALOG_ADD_ASK = 0;
	private static final byte DIALOG_DELETE_DEVICE = 1;
	private static final byte DIALOG_DELETE_SLAVE = 2;

	/**
	 * Null until the binding made at the end of onCreate connects, and again after a disconnect.
	 * isConnected checks it before every send.
	 */
	private IChatService chatService;
	private ProgressTool progressTool;
	private ListView slaveList;
	private List<DeviceData> devices = new ArrayList<DeviceData>();
	private BaseAdapter deviceAdapter;
	/** The gateway in use, with its slaves in ykbExtensions; null while none is chosen. */
	private DeviceData current;
	/** The gateway a long press acts on. */
	private DeviceData operateDevice;
	/** The slave whose deletion waits for the gateway's answer. */
	private DeviceElement operateSlave;
	/**
	 * Filled once by setCustom and shown on every gateway long press. A second setCustom call
	 * would list each entry twice.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();

	/**
	 * The receiver ignores any intent whose action differs from this one.
	 */
	private String ACTION_NAME = "com.tordanor.smart.jiajiazhienng";

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is used directly as IChatService, which holds only when the service hands
			// back such an object.
			chatService = (IChatService) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			chatService = null;
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without extras are dropped, since every case reads its values from them.
			if (!ACTION_NAME.equals(intent.getAction()) || intent.getExtras() == null)
				return;
			Bundle b = intent.getExtras();
			// Codes other than 13 to 17 fall through the switch and change nothing.
			switch (b.getByte("BROADCAST_ACK")) {
			case 13: // the gateway found a slave and asks whether to add it
				progressTool.showSuccess();
				showDialog(DIALOG_ADD_ASK);
				break;
			case 14: // slave added: VALUE is its address, VALUE2 its type << 4 | 1, VALUE3 its extra
				if (current != null) {
					// Masking reads the byte as 0 to 255, so a byte of 0x90 gives address 144
					// rather than -112.
					int addr = b.getByte("BROADCAST_ACK_VALUE") & 0xff;
					// The shift and mask keep the upper four bits. A VALUE2 of 0x31 gives type 3,
					// and 0xF1 gives 15 despite the sign extension.
					int type = (b.getByte("BROADCAST_ACK_VALUE2") >> 4) & 0x0f;
					// The stored name is the slave label followed by the address, so address 5 is
					// named label plus "5".
					GlobalVars.d.insertToSlaveList(current.id, addr, getResources().getString(R.string.text_slave) + addr, type, 0, 0, b.getByte("BROADCAST_ACK_VALUE3"));
					loadSlaves();
				}
				progressTool.showSuccess(getResources().getString(R.string.dialog_add_device_success), false);
				break;
			case 15: // adding failed
				progressTool.showFail(getResources().getString(R.string.dialog_add_device_fail), false);
				break;
			case 16: // slave deleted
				// Without a chosen gateway or a pending slave nothing is deleted locally, yet the
				// success message is still shown.
				if (current != null && operateSlave != null) {
					// Masked as on insert, so the row is found by the same 0 to 255 address.
					GlobalVars.d.deleteSlaveList(current.id, operateSlave.addr & 0xff);
					// Cleared so that a repeated 16 cannot delete a second time.
					operateSlave = null;
					loadSlaves();
				}
				progressTool.showSuccess(getResources().getString(R.string.slave_is_deleted), false);
				break;
			case 17: // the gateway refused the deletion
				operateSlave = null;
				progressTool.showFail(getResources().getString(R.string.text_control_fail), false);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.devices_tab);
		// however the screen is left, the main screen reloads its gateways
		setResult(16);

		ImageView back = (ImageView) findViewById(R.id.image_header_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ImageView add = (ImageView) findViewById(R.id.image_header_add);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				findSlave();
			}
		});

		// Reads the devices field directly. loadDevices refills that same list and notifies, so
		// this adapter must exist before the first loadDevices call.
		deviceAdapter = new BaseAdapter() {
			public int getCount() {
				return devices.size();
			}

			public Object getItem(int position) {
				return devices.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are reused when the list offers a recycled view; only the name and the tick
				// are set each time.
				if (convertView == null)
					convertView = LayoutInflater.from(DevicesTab.this).inflate(R.layout.devicelist_item, null);
				TextView name = (TextView) convertView.findViewById(R.id.device_name);
				ImageView selected = (ImageView) convertView.findViewById(R.id.selected);
				name.setText(devices.get(position).name);
				// A choose above 0 marks the gateway in use, the same test MainActivity applies
				// when it loads the gateways.
				selected.setVisibility(devices.get(position).choose > 0 ? View.VISIBLE : View.INVISIBLE);
				return convertView;
			}
		};
		ListView deviceList = (ListView) findViewById(R.id.list);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records this gateway as the chosen one. devicesChanged then rereads both lists,
				// so the tick and the slave list follow the choice.
				GlobalVars.d.updateCheckForDeviceList(devices.get(position).id);
				devicesChanged();
			}
		});
		deviceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				operateDevice = devices.get(position);
				// The rename and delete entries read operateDevice, so it is set before the dialog
				// opens.
				Tools.createCustomDialog(DevicesTab.this, mItems, R.style.CustomDialogNewT);
				return true;
			}
		});

		slaveList = (ListView) findViewById(R.id.list2);
		slaveList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// row 0 is the gateway itself
				if (position == 0)
					return false;
				// Row k shows slave k-1 of ykbExtensions, in the order loadSlaves stored them.
				// current is set here, because without it loadSlaves sets no adapter and there are
				// no rows.
				operateSlave = current.ykbExtensions.get(position - 1);
				showDialog(DIALOG_DELETE_SLAVE);
				return true;
			}
		});

		// setCustom must run before any long press can open the dialog, and loadDevices needs the
		// adapter built above.
		setCustom();
		loadDevices();
		loadSlaves();

		// Built before the receiver is registered, because every broadcast case calls
		// progressTool.
		progressTool = new ProgressTool(this);
		ProgressToolOption p = new ProgressToolOption();
		p.longTimeout = 1600;
		p.shortTimeout = 1000;
		p.waittingTimeout = 0;
		p.showImage = true;
		progressTool.setOption(p);

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		Tools.registerAppReceiver(this, mBroadcastReceiver, myIntentFilter);
		// Bound last. Until onServiceConnected runs, isConnected refuses every send with a toast.
		bindService(new Intent(this, HeartBeatService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration and the binding made in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/** The long-press entries of a gateway: rename, delete, cancel. */
	private void setCustom() {
		mItems.add(new DialogItem(R.string.custom_change_name, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				showRenameDialog();
				super.onClick();
			}
		});
		DialogItem delete = new DialogItem(R.string.custom_delete, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				showDialog(DIALOG_DELETE_DEVICE);
				super.onClick();
			}
		};
		delete.setSpecial(true);
		mItems.add(delete);
		mItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
	}

	private void loadDevices() {
		// Cleared and refilled in place, because deviceAdapter holds this same list object.
		devices.clear();
		devices.addAll(GlobalVars.d.getAllFromDevieList());
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the gateway in use and its slaves as SLAVE_LIST holds them, with the online states
	 * that the running connection knows of.
	 */
	private void loadSlaves() {
		// current is a fresh object on each call. A pending operateSlave still refers to the
		// previous list, and only its addr and passwd are read later.
		current = GlobalVars.d.getChooseFromDevieList();
		if (current == null) {
			slaveList.setAdapter(null);
			return;
		}
		// The cast passes only the low 8 bits of the id.
		GlobalVars.d.createSlaveList((byte) current.id);
		current.ykbExtensions = GlobalVars.d.getAllFromSlaveList(current.id);
		DeviceData live = GlobalVars.ykbCurrentDevice;
		// Live states are copied only when the connection is for this same gateway. Otherwise the
		// values read from the database stay.
		if (live != null && live.id == current.id) {
			current.status = live.status;
			current.addr = live.addr;
			// Each stored slave takes the status of the live slave with the same address. Slaves
			// the connection does not list keep their stored status.
			for (DeviceElement slave : current.ykbExtensions)
				for (DeviceElement liveSlave : live.ykbExtensions)
					if (liveSlave.addr == slave.addr)
						slave.status = liveSlave.status;
		}
		// A new adapter is made on each call, because current is a new object each time.
		slaveList.setAdapter(new CheckboxAdapter(this, current));
	}

	/**
	 * After a gateway was chosen, renamed or deleted: reloads both lists. GlobalVars keeps the
	 * gateway the service talks to until the main screen takes result 16 and moves it over.
	 */
	private void devicesChanged() {
		loadDevices();
		loadSlaves();
	}

	private boolean isConnected() {
		// Refuses to send while the service is unbound or its connection is not kept alive.
		if (chatService == null || !chatService.getKeepAlive()) {
			Toast.makeText(this, R.string.dialog_network_invalid, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** Asks the gateway in use to look for a slave; broadcast 13 reports one found. */
	private void findSlave() {
		if (current == null) {
			Toast.makeText(this, R.string.text_no_choose_device, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isConnected())
			return;
		chatService.findSlaveDevice();
		progressTool.showDialog(getResources().getString(R.string.wait_for_feedback), null);
	}

	private void showRenameDialog() {
		// Copied to a final local, so the dialog renames the gateway picked now even if a later
		// long press changes operateDevice.
		final DeviceData device = operateDevice;
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edit_device);
		final EditText name = (EditText) dialog.findViewById(R.id.edtNickName);
		name.setText(device.name);
		Button ok = (Button) dialog.findViewById(R.id.btnOK);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is stored as typed, an empty one included.
				GlobalVars.d.updateDeviceName(device.id, name.getText().toString());
				devicesChanged();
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

	@Override
	public Dialog onCreateDialog(int id) {
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(getResources().getString(R.string.home_common_tip));
		// The shared cancel action of the negative buttons.
		DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		switch (id) {
		case DIALOG_ADD_ASK:
			customBuilder.setMessage(getResources().getString(R.string.dialog_ask_add_device));
			customBuilder.setPositiveButton(getResources().getString(R.string.dialog_add_device_sure), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// Checked again on confirm, as the connection may have dropped since the
					// search was started.
					if (!isConnected())
						return;
					chatService.addSlaveDevice();
					progressTool.showDialog(getResources().getString(R.string.wait_for_feedback), null);
				}
			});
			customBuilder.setNegativeButton(getResources().getString(R.string.dialog_add_device_cancle), close);
			break;
		case DIALOG_DELETE_DEVICE:
			customBuilder.setMessage(getResources().getString(R.string.confirm_to_delete));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// Only the local row is deleted and the gateway is not asked. MainActivity
					// handles a deleted gateway in use when it takes result 16.
					GlobalVars.d.deleteDeviceList(operateDevice.id);
					devicesChanged();
				}
			});
			customBuilder.setNegativeButton(getResources().getString(R.string.cancle), close);
			break;
		case DIALOG_DELETE_SLAVE:
			customBuilder.setMessage(getResources().getString(R.string.confirm_to_delete));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					if (!isConnected())
						return;
					// operateSlave stays set, so broadcast 16 knows which row to delete; broadcast
					// 17 clears it.
					chatService.delSlaveDevice(operateSlave.addr, operateSlave.passwd);
					progressTool.showDialog(getResources().getString(R.string.wait_for_feedback), null);
				}
			});
			customBuilder.setNegativeButton(getResources().getString(R.string.cancle), close);
			break;
		default:
			// An unknown id yields no dialog.
			return null;
		}
		return customBuilder.create();
	}
}
