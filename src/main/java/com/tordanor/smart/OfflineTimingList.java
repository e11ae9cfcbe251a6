/*
 * Lists the timers held on the connected controller, lets the user add, edit and delete them, and
 * keeps the rows in step with the bound HeartBeatService and local storage. Adding a timer takes
 * two steps. onActivityResult stores the days, time, address and codes that TimeActivity returns
 * in the current* fields and asks the service for a timer ID. The broadcast receiver then handles
 * the ID reply: it builds a SetTimerData with a framed packet and sends it. Scenes and
 * combinations hold several steps, and each reply sends one step and asks for the next ID, with
 * current as the cursor. Sync replies refill offlineTiming, which the adapter shows.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.services.HeartBeatService;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.tusi.ProgressToolOption;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalFuns;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.KeyData;
import com.tordanor.smart.util.OfflineAdapter;
import com.tordanor.smart.util.SceneData;
import com.tordanor.smart.util.SceneSendData;
import com.tordanor.smart.util.SetTimerData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class OfflineTimingList extends Activity implements android.view.View.OnClickListener {

	/**
	 * Set in onServiceConnected and set to null on disconnect; the click, dialog and receiver code
	 * calls it directly.
	 */
	private IChatService chatService;
	/**
	 * Copy of the long-pressed row's id, address, days, time and name, without its codec data; the
	 * edit and delete actions read it.
	 */
	private SetTimerData currentListItem = null;
	private byte currentDayOfWeek;
	private byte currentHour;
	private byte currentMinute;
	private byte currentAddr;
	private byte[] currentCodec;
	private byte currentTimerID;
	private String currentName;
	/**
	 * Index of the long-pressed row in offlineTiming; the delete dialog removes this index and an
	 * edit result overwrites the row at it.
	 */
	private int currentItem;
	/**
	 * Together with isScene, picks how an ID reply is handled: isScene is tested first, and
	 * otherwise isCombination picks codecList over the single currentCodec.
	 */
	private boolean isCombination;
	private boolean isScene;
	/**
	 * Scene steps built in onActivityResult, one per timer to send.
	 */
	private ArrayList<SceneSendData> sd;
	/**
	 * Cursor into sd or codecList; each ID reply consumes one step and advances it, and a new ID
	 * is requested only while it is below the list size.
	 */
	private int current;
	/**
	 * Raw list read from the "LIST_CODEC" extra; each element is cast to byte[] when its step is
	 * sent.
	 */
	private ArrayList codecList;
	/**
	 * Same list instance the adapter was built with, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	public List<SetTimerData> offlineTiming;
	OfflineAdapter listItemAdapter;
	private ListView list;
	public ProgressTool progressTool;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final byte DIALOG_ADD_SUCCESS = 0;
	private static final byte DIALOG_ADD_FAIL = 1;
	private static final byte DIALOG_ADD_ASK = 2;
	private static final byte DIALOG_NOT_SUPPORT = 3;
	private static final byte DIALOG_NO_NETWORK = 4;
	private static final byte DIALOG_SET_PASSWORD_SUCCESS = 5;
	private static final byte DIALOG_SET_PASSWORD_FAILED = 6;
	private static final byte DIALOG_TEST_PASSWORD_SUCCESS = 7;
	private static final byte DIALOG_TEST_PASSWORD_FAILED = 8;
	private static final byte DIALOG_TIMER_GETINFO_NONE = 9;
	private static final byte DIALOG_TIMERID_BUSY = 10;
	private static final byte DIALOG_TIMERID_FULL = 11;
	private static final byte DIALOG_TIMER_NOREMOTE = 12;
	private static final byte DIALOG_CONFIRM_DELETE = 13;

	/**
	 * True until the first timer-sync status (ack 33) arrives, so the first begin status after
	 * opening keeps the rows loaded from storage.
	 */
	private boolean isFirstTime;
	private Handler handler = new Handler();
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	/**
	 * Posted 3 s after showWaitingDialog so the waiting dialog closes by itself when no reply
	 * comes; cancleWaitingDialog and the dialog's cancel listener remove it.
	 */
	private Runnable task = new Runnable() {

		@Override
		public void run() {
			progressTool.showSuccess();
		}
	};
	/**
	 * Given to OfflineAdapter; msg.what carries the timer ID, cast back to a byte, and arg1 picks
	 * the code sent to operateTimer: 0 sends 2, 1 sends 1, and other values do nothing. Deleting a
	 * row sends code 3 instead.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			byte id = (byte) msg.what;
			switch (msg.arg1) {
			case 0:
				chatService.operateTimer(id, (byte) 2);
				break;

			case 1:
				chatService.operateTimer(id, (byte) 1);
				break;
			}
		}
	};

	/**
	 * Does nothing while the connect type is INVALID; with keep-alive on it syncs slave devices,
	 * otherwise it asks whether a slave is online, and either way it shows the waiting dialog.
	 */
	private Runnable scanTask = new Runnable() {

		@Override
		public void run() {
			if (chatService.getConnectType() == HeartBeatService.CONNECT_TYPE.INVALID) {
				return;
			}

			if (chatService.getKeepAlive()) {
				chatService.syncSlaveDevices(false);
				showWaitingDialog();
			} else {
				chatService.isSlaveDeviceOnline();
				showWaitingDialog();
			}

		}
	};

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			chatService = (IChatService) service;
			// allTimers is cleared before syncTimersInfo so that, when the finished status (ack
			// 33, value 1) arrives, it holds only the timers from this sync.
			HeartBeatService.allTimers.clear();
			chatService.syncTimersInfo();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			chatService = null;
		}
	};

	private String ACTION_NAME = "com.tordanor.smart.jiajiazhienng";

	/**
	 * Handles the service's replies, told apart by the BROADCAST_ACK byte: 31 is a timer ID reply,
	 * 32 means no timers and 33 is a sync status. Other actions and other ack values are ignored.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {

				// 31: reply to a timer ID request
				if (intent.getExtras().getByte("BROADCAST_ACK") == 31) {
					// In an ID reply, value2 of 1 means value is a free timer ID. Values 2 and 3
					// show the full or busy dialog and end the chain, because no next ID is
					// requested.
					if (isScene) {
						byte value = intent.getExtras().getByte(
								"BROADCAST_ACK_VALUE");

						byte value2 = intent.getExtras().getByte(
								"BROADCAST_ACK_VALUE2");

						if (value2 == 1) {
							currentTimerID = value;
							SetTimerData d = new SetTimerData();
							d.timerID = currentTimerID;
							d.timerDays = currentDayOfWeek;
							d.timerHour = currentHour;
							d.timerMinute = currentMinute;
							d.timerAddr = (byte) sd.get(current).addr;
							d.timerOpen = 1;
							// The step's delay is in seconds and is added as whole minutes. For
							// example, 8:30 with a 150 s delay gives 510 + 2 = 512 minutes, which
							// is 8:32. Leftover seconds are dropped. A step past midnight runs at
							// that time on the day after each chosen day (Sunday goes to Monday).
							short time = (short) (d.timerHour * 60 + d.timerMinute);
							time += (short) ((short) sd.get(current).delay / 60);
							if (time >= 24 * 60) {
								time -= 24 * 60;
								d.timerDays = (byte) (((d.timerDays << 1) | (d.timerDays >> 6)) & 0x7f);
							}
							d.timerHour = (byte) ((time) / 60);
							d.timerMinute = (byte) (((time) - d.timerHour * 60));
							// sendData is the step's own array, so the beep/carrier byte written
							// below also changes the stored step.
							byte[] sendData = sd.get(current).data;
							boolean isSW = false;
							byte[] controlData = null;
							// A four-byte step is a switch record [slave, road, state, viewType] from
							// the chooser. It is stored as the panel packet a switch timer gets.
							if (sendData.length == 4) {
								isSW = true;
								controlData = TimeActivity.switchPacket(sendData);
							}
							// switchPacket has already run, so the switch packet keeps the
							// record's original byte 1 even though sendData[1] is rewritten below.
							byte beepAndCarry = 0;
							// When the first byte is -47, the high nibble comes from the scene
							// carrier and the low nibble starts at zero; otherwise the step's own
							// byte 1 is kept. For example, carrier 3 gives 0x30.
							if (sendData[0] == -47) {
								beepAndCarry = 0;
								beepAndCarry |= (byte) (GlobalVars.SCENE_CARRIER << 4);
							} else {
								beepAndCarry = sendData[1];
							}
							// The low nibble is cleared, then set to 1 only when GlobalVars.ding
							// is true, so carrier 3 gives 0x31 with ding on and 0x30 with it off.
							if (!GlobalVars.ding) {
								beepAndCarry &= (0xf0);
							} else {
								beepAndCarry &= (0xf0);
								beepAndCarry |= 0x01;
							}
							sendData[1] = beepAndCarry;

							// The packet is two header bytes, the first three data bytes, two
							// password bytes, the rest of the data, a checksum and two trailer
							// bytes, which is seven bytes more than the data: a 10-byte step gives
							// 17 bytes.
							byte[] sendEnData = new byte[sendData.length + 2
									+ 5];

							int passwd = 0;

							// Address 0 takes the password of the chosen device; any other address
							// looks up the slave with that address under the current device id.
							if (d.timerAddr == 0) {// 如果是保存直接控制主机的定时器
								DeviceData dev = GlobalVars.d
										.getChooseFromDevieList();
								passwd = dev.passwd;
							} else {
								DeviceElement e = GlobalVars.d
										.getOneFromSlaveList(
												(byte) GlobalVars.ykbCurrentDevice.id,
												d.timerAddr);
								passwd = e.passwd;
							}
							// Data byte 2 lands at index 4 and is then overwritten by timerAddr,
							// so the packet's address always follows the timer's address.
							System.arraycopy(sendData, 0, sendEnData, 2, 3);
							System.arraycopy(sendData, 3, sendEnData, 7,
									sendData.length - 3);
							// The password is stored high byte first, so 0x1234 becomes 0x12 then
							// 0x34.
							sendEnData[5] = (byte) ((passwd & 0xff00) >> 8);
							sendEnData[6] = (byte) (passwd & 0xff);
							// -1, -18 and the trailing -17, -2 are the bytes 0xff 0xee and 0xef
							// 0xfe that controlPanelPacket also writes.
							sendEnData[0] = -1;
							sendEnData[1] = -18;
							sendEnData[4] = (byte) d.timerAddr;

							// The checksum is the byte sum, kept to 8 bits, of indices 2 through
							// length+3, so it covers data, address and password but not the
							// header. For a 10-byte step it sums indices 2 to 13 and lands at 14,
							// with the trailer at 15 and 16.
							byte ret = sendEnData[2];
							int i = 0;

							for (i = 3; i < sendData.length + 4; i++) {
								ret = (byte) ((ret & 0xff) + (sendEnData[i] & 0xff));
							}
							sendEnData[sendData.length + 4] = ret;
							sendEnData[sendData.length + 5] = -17;
							sendEnData[sendData.length + 6] = -2;
							// Switch steps keep the switchPacket result, and every other step
							// keeps the framed packet.
							if (isSW) {
								d.timerCodecData = controlData;
							} else {
								d.timerCodecData = sendEnData;
							}
							// Each step's name is its 1-based number, a dot and the timer name, so
							// the first step of a timer named "Wake" is "1.Wake".
							String comName = String.format("%d.", current + 1)
									+ currentName;

							// 最终无论设备名称多长，只取名字的前24个字节
							byte[] name = null;
							try {
								name = comName.getBytes("UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
								return;
							}
							// The name field is always 24 bytes, and shorter names are padded with
							// zeros: "1.Wake" gives 6 bytes followed by 18 zeros.
							byte[] name24 = new byte[24];
							for (i = 0; i < 24; i++) {
								name24[i] = (byte) 0;
							}
							if (name.length > 24) {
								for (i = 0; i < 24; i++) {
									name24[i] = name[i];
								}
							} else {
								for (i = 0; i < name.length; i++) {
									name24[i] = name[i];
								}
							}
							d.timerNameBytes = name24;
							// The row is added and shown before sendSetTimer is called.
							offlineTiming.add(d);
							listItemAdapter.notifyDataSetChanged();
							chatService.sendSetTimer(d);
							// The next ID is asked for only after this step is sent, so each reply
							// handles one step; after the last step, current equals sd.size() and
							// the chain stops.
							current++;
							if (current < sd.size()) {
								chatService.getTimerID();
							}

						} else if (value2 == 2) {
							showDialog(DIALOG_TIMERID_FULL);
						} else if (value2 == 3) {
							showDialog(DIALOG_TIMERID_BUSY);
						}
					} else {
						if (!isCombination) {
							byte value = intent.getExtras().getByte(
									"BROADCAST_ACK_VALUE");

							byte value2 = intent.getExtras().getByte(
									"BROADCAST_ACK_VALUE2");

							if (value2 == 1) {
								currentTimerID = value;
								SetTimerData d = new SetTimerData();
								d.timerID = currentTimerID;
								d.timerDays = currentDayOfWeek;
								d.timerHour = currentHour;
								d.timerMinute = currentMinute;
								d.timerAddr = currentAddr;
								d.timerOpen = 1;

								// temp is copied before byte 1 of currentCodec is rewritten below,
								// so the header test further down sees the codec as TimeActivity
								// returned it.
								byte[] temp = new byte[currentCodec.length];
								System.arraycopy(currentCodec, 0, temp, 0,
										currentCodec.length);
								// sendData aliases currentCodec, so its byte 1 is rewritten in
								// place.
								byte[] sendData = currentCodec;
								byte beepAndCarry = 0;
								if (sendData[0] == -47) {
									beepAndCarry = 0;
									// Same nibble rule as for scenes, but the carrier comes from
									// RC_TIMECARRIER.
									beepAndCarry |= (byte) (GlobalVars.RC_TIMECARRIER << 4);
								} else {
									beepAndCarry = sendData[1];
								}
								if (!GlobalVars.ding) {
									beepAndCarry &= (0xf0);
								} else {
									beepAndCarry &= (0xf0);
									beepAndCarry |= 0x01;
								}
								sendData[1] = beepAndCarry;

								byte[] sendEnData = new byte[sendData.length
										+ 2 + 5];

								int passwd = 0;

								if (d.timerAddr == 0) {// 如果是保存直接控制主机的定时器
									DeviceData dev = GlobalVars.d
											.getChooseFromDevieList();
									passwd = dev.passwd;
								} else {
									DeviceElement e = GlobalVars.d
											.getOneFromSlaveList(
													(byte) GlobalVars.ykbCurrentDevice.id,
													d.timerAddr);
									passwd = e.passwd;
								}
								System.arraycopy(sendData, 0, sendEnData, 2, 3);
								System.arraycopy(sendData, 3, sendEnData, 7,
										sendData.length - 3);
								sendEnData[5] = (byte) ((passwd & 0xff00) >> 8);
								sendEnData[6] = (byte) (passwd & 0xff);
								sendEnData[0] = -1;
								sendEnData[1] = -18;
								sendEnData[4] = (byte) d.timerAddr;

								byte ret = sendEnData[2];
								int i = 0;

								for (i = 3; i < sendData.length + 4; i++) {
									ret = (byte) ((ret & 0xff) + (sendEnData[i] & 0xff));
								}
								sendEnData[sendData.length + 4] = ret;
								sendEnData[sendData.length + 5] = -17;
								sendEnData[sendData.length + 6] = -2;
								// A codec that already starts with 0xff 0xee 0xd5, the header
								// controlPanelPacket builds, is kept as returned, without the
								// beep/carrier change; anything else gets the framed packet built
								// above.
								if (temp[2] == (byte) 0xd5 && temp[0] == (byte) 0xff
										&& temp[1] == (byte) 0xee) {
									// already a complete packet, stored as is
									d.timerCodecData = temp;
									GlobalFuns.printArray(temp);
								} else {
									d.timerCodecData = sendEnData;
								}

								// 最终无论设备名称多长，只取名字的前24个字节
								byte[] name = null;
								try {
									name = ((String) currentName)
											.getBytes("UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									return;
								}
								byte[] name24 = new byte[24];
								for (i = 0; i < 24; i++) {
									name24[i] = (byte) 0;
								}
								if (name.length > 24) {
									for (i = 0; i < 24; i++) {
										name24[i] = name[i];
									}
								} else {
									for (i = 0; i < name.length; i++) {
										name24[i] = name[i];
									}
								}
								d.timerNameBytes = name24;
								// A single timer has no chain, so no further ID request follows.
								offlineTiming.add(d);
								listItemAdapter.notifyDataSetChanged();
								chatService.sendSetTimer(d);

							} else if (value2 == 2) {
								showDialog(DIALOG_TIMERID_FULL);
							} else if (value2 == 3) {
								showDialog(DIALOG_TIMERID_BUSY);
							}
						} else {
							byte value = intent.getExtras().getByte(
									"BROADCAST_ACK_VALUE");

							byte value2 = intent.getExtras().getByte(
									"BROADCAST_ACK_VALUE2");
							if (value2 == 1) {
								currentTimerID = value;
								SetTimerData d = new SetTimerData();
								d.timerID = currentTimerID;
								d.timerDays = currentDayOfWeek;
								d.timerHour = currentHour;
								d.timerMinute = currentMinute;
								d.timerAddr = currentAddr;
								d.timerOpen = 1;
								// Combination steps share the day, time and address, and only the
								// code changes with current; the carrier again comes from
								// RC_TIMECARRIER.
								byte[] sendData = (byte[]) codecList
										.get(current);
								byte beepAndCarry = 0;
								if (sendData[0] == -47) {
									beepAndCarry = 0;
									beepAndCarry |= (byte) (GlobalVars.RC_TIMECARRIER << 4);
								} else {
									beepAndCarry = sendData[1];
								}
								if (!GlobalVars.ding) {
									beepAndCarry &= (0xf0);
								} else {
									beepAndCarry &= (0xf0);
									beepAndCarry |= 0x01;
								}
								sendData[1] = beepAndCarry;

								byte[] sendEnData = new byte[sendData.length
										+ 2 + 5];

								int passwd = 0;

								if (d.timerAddr == 0) {// 如果是保存直接控制主机的定时器
									DeviceData dev = GlobalVars.d
											.getChooseFromDevieList();
									passwd = dev.passwd;
								} else {
									DeviceElement e = GlobalVars.d
											.getOneFromSlaveList(
													(byte) GlobalVars.ykbCurrentDevice.id,
													d.timerAddr);
									passwd = e.passwd;
								}
								System.arraycopy(sendData, 0, sendEnData, 2, 3);
								System.arraycopy(sendData, 3, sendEnData, 7,
										sendData.length - 3);
								sendEnData[5] = (byte) ((passwd & 0xff00) >> 8);
								sendEnData[6] = (byte) (passwd & 0xff);
								sendEnData[0] = -1;
								sendEnData[1] = -18;
								sendEnData[4] = (byte) d.timerAddr;

								byte ret = sendEnData[2];
								int i = 0;

								for (i = 3; i < sendData.length + 4; i++) {
									ret = (byte) ((ret & 0xff) + (sendEnData[i] & 0xff));
								}
								sendEnData[sendData.length + 4] = ret;
								sendEnData[sendData.length + 5] = -17;
								sendEnData[sendData.length + 6] = -2;
								// Unlike the single mode, there is no header test: every
								// combination step is wrapped in the framed packet.
								d.timerCodecData = sendEnData;

								String comName = String.format("%d.",
										current + 1) + currentName;

								// 最终无论设备名称多长，只取名字的前24个字节
								byte[] name = null;
								try {
									name = comName.getBytes("UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									return;
								}
								byte[] name24 = new byte[24];
								for (i = 0; i < 24; i++) {
									name24[i] = (byte) 0;
								}
								if (name.length > 24) {
									for (i = 0; i < 24; i++) {
										name24[i] = name[i];
									}
								} else {
									for (i = 0; i < name.length; i++) {
										name24[i] = name[i];
									}
								}
								d.timerNameBytes = name24;
								offlineTiming.add(d);
								listItemAdapter.notifyDataSetChanged();
								chatService.sendSetTimer(d);
								// As in the scene chain, the next ID is requested only while steps
								// remain in codecList.
								current++;
								if (current < codecList.size()) {
									chatService.getTimerID();
								}
							} else if (value2 == 2) {
								showDialog(DIALOG_TIMERID_FULL);
							} else if (value2 == 3) {
								showDialog(DIALOG_TIMERID_BUSY);
							}
						}
					}
				} else if (intent.getExtras().getByte("BROADCAST_ACK") == 32) {
					// 32: no timer data on the device

					showDialog(DIALOG_TIMER_GETINFO_NONE);
					// The rows are emptied to match the device, and the waiting dialog closes at
					// once instead of after its 3 s timeout.
					offlineTiming.clear();
					listItemAdapter.notifyDataSetChanged();
					cancleWaitingDialog();

				} else if (intent.getExtras().getByte("BROADCAST_ACK") == 33) {
					// 33: timer sync status, 0 = begin, 1 = finished
					byte value = intent.getExtras().getByte(
							"BROADCAST_ACK_VALUE");
					// On a begin status other than the first one since opening, the dialog is
					// shown and the rows are cleared before the sync delivers timers.
					if (value == 0) {
						if (!isFirstTime) {
							showDialog(DIALOG_TIMER_GETINFO_NONE);
							offlineTiming.clear();
							listItemAdapter.notifyDataSetChanged();
						}
					} else if (value == 1) {
						// On the finished status, the stored timer data is replaced wholesale by
						// allTimers and the rows are refilled from it, so storage and the list
						// both match the sync.
						GlobalVars.d.deleteAlarmData();
						offlineTiming.clear();
						for (int i = 0; i < HeartBeatService.allTimers.size(); i++) {
							offlineTiming.add(HeartBeatService.allTimers.get(i));
						}
						GlobalVars.d.insertToAlarmDataFaster(HeartBeatService.allTimers);
						listItemAdapter.notifyDataSetChanged();

					}
					// Any status clears isFirstTime, so only the very first begin keeps the stored
					// rows.
					isFirstTime = false;
					cancleWaitingDialog();
				}
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Builds the command byte for one road or for all. With all set, open gives 0xff and closed
	 * gives 0xf0. Otherwise bit 3+id marks the road and bit id-1 holds its state: id 2 open gives
	 * 0x20 | 0x02 = 0x22, and id 1 closed gives 0x10. id counts from 1.
	 */
	public byte excuteControlPanel(boolean open, int id, boolean all) {
		byte cmd = 0;
		if (all) {
			if (open) {
				cmd = (byte) 0xff;
			} else {
				cmd = (byte) 0xf0;
			}
		} else {
			cmd |= (1 << (3 + id));
			if (open) {
				cmd |= (1 << (id - 1));
			} else {
				cmd &= (~(1 << (id - 1)));
			}
		}
		return cmd;
	}

	/**
	 * Builds a fixed 24-byte frame: header 0xff 0xee 0xd5, byte 3 set to 0 when check is set and 1
	 * otherwise, slave at 4, 0x0b at 9, cmd at 11 and zeros elsewhere, then the checksum of bytes
	 * 2 to 20 at 21 and the trailer 0xef 0xfe.
	 */
	private byte[] controlPanelPacket(byte slave, boolean check, byte cmd,
			byte passwd) {
		byte[] data = new byte[24];
		int i = 0;
		data[0] = (byte) 0xff;
		data[1] = (byte) 0xee;
		data[2] = (byte) 0xd5;
		if (check) {
			data[3] = 0x00;
		} else {
			data[3] = 0x01;
		}
		data[4] = slave;
		data[5] = (byte) 0x00;
		data[6] = (byte) 0x00;
		data[7] = (byte) 0x00;
		data[8] = (byte) 0x00;
		data[9] = (byte) 0x0b;
		data[10] = (byte) 0x00;
		data[11] = (byte) cmd;

		for (i = 12; i < 21; i++) {
			data[i] = (byte) 0x00;
		}
		data[21] = doCRC(data, 2, 20);
		data[22] = (byte) 0xef;
		data[23] = (byte) 0xfe;
		return data;
	}

	/**
	 * Sums buf[start] through buf[end] inclusive and keeps the low 8 bits: 0xd5 + 0x01 + 0x0b +
	 * 0x22 = 0x103 gives 0x03.
	 */
	private byte doCRC(byte[] buf, int start, int end) {

		byte ret = 0;
		int i = 0;

		for (i = start; i <= end; i++) {
			ret = (byte) ((ret & 0xff) + (buf[i] & 0xff));
		}

		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.offline_list_main);
		Button add = (Button) this.findViewById(R.id.add_offline);
		add.setOnClickListener(this);
		Button refresh = (Button) this.findViewById(R.id.refresh_offline);
		refresh.setOnClickListener(this);
		// Starts in single-timer mode with isFirstTime true, so the first sync begin keeps the
		// stored rows.
		isCombination = false;
		isFirstTime = true;
		isScene = false;

		list = (ListView) this.findViewById(R.id.list);

		offlineTiming = new ArrayList<SetTimerData>();
		// The adapter gets mHandler so its rows can send operate commands through it.
		listItemAdapter = new OfflineAdapter(this, mHandler, offlineTiming);
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Fields are copied into a new object, so later changes to currentListItem do not
				// touch the row; the codec data is not copied.
				currentListItem = new SetTimerData();
				currentListItem.timerID = offlineTiming.get(arg2).timerID;
				currentListItem.timerAddr = offlineTiming.get(arg2).timerAddr;
				currentListItem.timerDays = offlineTiming.get(arg2).timerDays;
				currentListItem.timerHour = offlineTiming.get(arg2).timerHour;
				currentListItem.timerMinute = offlineTiming.get(arg2).timerMinute;
				currentListItem.timerNameBytes = offlineTiming.get(arg2).timerNameBytes;
				currentItem = arg2;
				Tools.createCustomDialog(OfflineTimingList.this, mItems,
						R.style.CustomDialogNewT);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		ImageView back = (ImageView) this.findViewById(R.id.image_header_back);
		back.setOnClickListener(this);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// The receiver is registered before the service is bound, so replies to the sync started
		// in onServiceConnected are caught.
		Tools.registerAppReceiver(this, mBroadcastReceiver, myIntentFilter);
		bindService(new Intent(
				"com.tordanor.smart.services.HeartBeatService").setPackage(getPackageName()),
				serviceConnection, Context.BIND_AUTO_CREATE);
		setCustom();
		// Without GlobalVars.d, the app starts its launcher activity and kills its own process.
		if (GlobalVars.d == null) {
			int pid = android.os.Process.myPid();
			Intent i = OfflineTimingList.this.getBaseContext()
					.getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			android.os.Process.killProcess(pid);
		}
		// Rows from storage show at once; the sync started on bind replaces them when it finishes.
		List<SetTimerData> allT = GlobalVars.d.getAllFromAlarmData();
		for (int i = 0; i < allT.size(); i++) {
			offlineTiming.add(allT.get(i));
		}
		listItemAdapter.notifyDataSetChanged();
		// Timings for the progress dialog; task still closes the waiting dialog after 3 s.
		progressTool = new ProgressTool(this);
		ProgressToolOption p = new ProgressToolOption();
		p.longTimeout = 1600;
		p.shortTimeout = 1000;
		p.waittingTimeout = 0;
		p.showImage = true;
		progressTool.setOption(p);
	}

	/**
	 * Builds the three long-press menu items once; mItems keeps them, and every long press reuses
	 * them.
	 */
	private void setCustom() {

		DialogItem item1 = new DialogItem(R.string.custom_delete,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				// The delete dialog acts on currentListItem and currentItem as the last long press
				// set them.
				showDialog(DIALOG_CONFIRM_DELETE);
				super.onClick();
			}
		};
		mItems.add(item1);
		DialogItem item2 = new DialogItem(R.string.timer_change_property,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				// Opens TimeActivity in edit mode (ACTION 1), filled in with the row's values; the
				// result comes back to onActivityResult with result code 22.
				Intent intent = new Intent();
				intent.putExtra("ACTION", 1);
				intent.putExtra("NAME", currentListItem.timerNameBytes);
				intent.putExtra("DEVICE", currentListItem.timerAddr);
				intent.putExtra("REPEAT", currentListItem.timerDays);
				intent.putExtra("HOUR", currentListItem.timerHour);
				intent.putExtra("MINUTE", currentListItem.timerMinute);
				intent.setClass(GlobalVars.mContext, TimeActivity.class);
				startActivityForResult(intent, 22);
				super.onClick();
			}
		};
		mItems.add(item2);
		DialogItem item3 = new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel);
		mItems.add(item3);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// The match is on resultCode 22, not requestCode; the add and edit flows both start with
		// request 22.
		if (resultCode == 22) {
			Bundle bundle = data.getExtras();
			byte action = bundle.getByte("ACTION");
			// Edit: the timer keeps its ID and no new ID is requested; the new values go into the
			// existing row, then changeTimer sends them.
			if (action == 1) {
				this.currentDayOfWeek = bundle.getByte("DAY_OF_WEEK");
				this.currentHour = bundle.getByte("HOUR");
				this.currentMinute = bundle.getByte("MINUTE");
				this.currentAddr = bundle.getByte("ADDR");
				this.currentName = bundle.getString("NAME");
				SetTimerData d = new SetTimerData();
				d.timerID = currentListItem.timerID;
				d.timerDays = currentDayOfWeek;
				d.timerHour = currentHour;
				d.timerMinute = currentMinute;
				d.timerAddr = currentAddr;
				d.timerOpen = 1;
				// 最终无论设备名称多长，只取名字的前24个字节
				byte[] name = null;
				try {
					name = ((String) currentName).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				byte[] name24 = new byte[24];
				int i = 0;
				for (i = 0; i < 24; i++) {
					name24[i] = (byte) 0;
				}
				if (name.length > 24) {
					for (i = 0; i < 24; i++) {
						name24[i] = name[i];
					}
				} else {
					for (i = 0; i < name.length; i++) {
						name24[i] = name[i];
					}
				}
				d.timerNameBytes = name24;
				// Fields are copied one by one into the row object the list holds, so the adapter
				// sees the change.
				offlineTiming.get(currentItem).timerAddr = d.timerAddr;
				offlineTiming.get(currentItem).timerCodecData = d.timerCodecData;
				offlineTiming.get(currentItem).timerDays = d.timerDays;
				offlineTiming.get(currentItem).timerHour = d.timerHour;
				offlineTiming.get(currentItem).timerID = d.timerID;
				offlineTiming.get(currentItem).timerMinute = d.timerMinute;
				offlineTiming.get(currentItem).timerNameBytes = d.timerNameBytes;
				offlineTiming.get(currentItem).timerOpen = d.timerOpen;
				listItemAdapter.notifyDataSetChanged();
				chatService.changeTimer(d);
				return;
			}
			// COMBINATION picks the mode: 0 is one codec, 1 a list of codecs and 2 a scene. Each
			// path sets the mode flags before the ID reply arrives, and isScene is cleared here
			// for 0 and 1.
			byte combination = bundle.getByte("COMBINATION");
			isScene = false;
			if (combination == 0) {
				this.currentCodec = bundle.getByteArray("CODEC");
				this.currentDayOfWeek = bundle.getByte("DAY_OF_WEEK");
				this.currentHour = bundle.getByte("HOUR");
				this.currentMinute = bundle.getByte("MINUTE");
				this.currentAddr = bundle.getByte("ADDR");
				this.currentName = bundle.getString("NAME");
				// The reply to getTimerID comes back as a broadcast with ack 31, and the timer is
				// built there.
				chatService.getTimerID();
				isCombination = false;
			} else if (combination == 1) {
				isCombination = true;
				// current is reset so the chain starts at the first code.
				current = 0;
				this.currentCodec = bundle.getByteArray("CODEC");
				this.currentDayOfWeek = bundle.getByte("DAY_OF_WEEK");
				this.currentHour = bundle.getByte("HOUR");
				this.currentMinute = bundle.getByte("MINUTE");
				this.currentAddr = bundle.getByte("ADDR");
				this.currentName = bundle.getString("NAME");
				this.codecList = bundle.getParcelableArrayList("LIST_CODEC");
				chatService.getTimerID();
			} else if (combination == 2) {
				// 添加定时情景
				isCombination = false;
				isScene = true;
				int sceneId = bundle.getInt("SCENE_ID");
				this.currentDayOfWeek = bundle.getByte("DAY_OF_WEEK");
				this.currentHour = bundle.getByte("HOUR");
				this.currentMinute = bundle.getByte("MINUTE");
				this.currentName = bundle.getString("NAME");
				List<SceneData> list = GlobalVars.d.getAllSceneDataInfo("SCENE_DATA_" + sceneId);
				// The carrier is stored globally, and the receiver reads it when it builds the
				// beep/carrier byte of each step.
				GlobalVars.SCENE_CARRIER = (byte) GlobalVars.d.getSceneCarrier(sceneId, GlobalVars.ykbCurrentDevice.id);
				sd = new ArrayList<SceneSendData>();
				for (int i = 0; i < list.size(); i++) {
					int id = list.get(i).id;
					int delay = list.get(i).delay;
					int type = list.get(i).type;
					int addr = list.get(i).addr;
					String table = "SCENE_DATA_" + sceneId;
					// For type 2, the stored data holds a common remote ID and a key ID, two bytes
					// each with the high byte first, then a state byte: 00 05 00 0C 01 gives the
					// table "KEY_5_12" and state 1.
					if (type == 2) {
						byte[] data1 = GlobalVars.d.getSceneIrData(table, id);
						// DATA5_HIGH DATA5_LOW DATA6_HIGH DATA6_LOW DATA7
						// 【COM_RC_ID】【COM_KEY_ID】【COM_STU】
						int comRCId = (data1[0] & 0xff) << 8 | (data1[1] & 0xff);// 情景通用遥控器ID
						int comKeyId = (data1[2] & 0xff) << 8 | (data1[3] & 0xff);// 情景通用按键ID
						int comState = (data1[4] & 0xff);// 情景通用状态
						String keyTable = "KEY_" + comRCId + "_" + comKeyId;
						KeyData d = GlobalVars.d.getOneRecordFromKey(keyTable, comState);
						int vcount = d.vcount;
						int study = GlobalVars.d.getKeyStudy(keyTable, comState);// 如果是1说明是学习键，如果是0说明不是
						// A learned key (study 1) gives one step, read from the table whose name
						// ends in 1.
						if (study == 1) {
							String t = "DATA_" + comRCId + "_" + comKeyId + "_" + comState + "_" + 1;
							byte[] sendData = GlobalVars.d.getIrData(t);
							SceneSendData s = new SceneSendData();
							s.addr = list.get(i).addr;
							s.delay = list.get(i).delay;
							s.data = sendData;
							sd.add(s);
						} else {
							// Otherwise vcount steps are made. Each pass reads the key record's
							// pos, builds the table name from it and then calls refreshKeyPos.
							// Step j gets delay + j seconds.
							for (int j = 0; j < vcount; j++) {
								KeyData keyData = GlobalVars.d.getOneRecordFromKey(keyTable, comState);
								int pos = keyData.pos;
								String t = "DATA_" + comRCId + "_" + comKeyId + "_" + comState + "_" + pos;
								byte[] sendData = GlobalVars.d.getIrData(t);
								// Byte 2 of the code is replaced by the scene row's address.
								sendData[2] = (byte) (list.get(i).addr);// 替换地址
								GlobalVars.d.refreshKeyPos(keyTable, comState);
								SceneSendData s = new SceneSendData();
								s.addr = list.get(i).addr;
								s.delay = list.get(i).delay + j;
								s.data = sendData;
								sd.add(s);
							}
						}
					} else if (type == 3) {
						// Type 3 data is used as stored, with no address change.
						SceneSendData s = new SceneSendData();
						s.addr = list.get(i).addr;
						s.delay = list.get(i).delay;
						s.data = GlobalVars.d.getSceneIrData(table, id);
						sd.add(s);
					} else {
						// Any other type has byte 2 replaced by the row's address.
						SceneSendData s = new SceneSendData();
						s.addr = list.get(i).addr;
						s.delay = list.get(i).delay;
						s.data = GlobalVars.d.getSceneIrData(table, id);
						s.data[2] = (byte) (list.get(i).addr);// 把地址换成数据表里的地址
						sd.add(s);
					}
				}
				// current is reset after the steps are built, and the first ID request starts the
				// chain.
				current = 0;
				chatService.getTimerID();
			}
		}
	}

	/**
	 * The pending timeout is removed before the dialog closes, so task does not fire again later.
	 */
	public void cancleWaitingDialog() {
		handler.removeCallbacks(task);
		progressTool.showSuccess();
	}

	/**
	 * Shows a cancelable waiting dialog; cancelling it removes the timeout, and otherwise task
	 * closes it after 3000 ms.
	 */
	public void showWaitingDialog() {
		progressTool.showDialog(getResources().getString(R.string.wait_a_monent),
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						handler.removeCallbacks(task);

					}
				});
		handler.postDelayed(task, 3 * 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_header_back:
			finish();
			break;
		case R.id.add_offline:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// NUMBER is the row count plus one, so with 3 timers listed the new one is number 4.
			bundle.putByte("NUMBER", (byte) (offlineTiming.size() + 1));
			intent.putExtras(bundle);
			intent.setClass(GlobalVars.mContext, TimeActivity.class);
			startActivityForResult(intent, 22);
			break;
		case R.id.refresh_offline:
			// allTimers is cleared before syncTimersInfo, so the finished status fills the list
			// with this sync's timers only.
			showWaitingDialog();
			HeartBeatService.allTimers.clear();
			chatService.syncTimersInfo();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The receiver and service binding from onCreate are released before super.onDestroy.
		unregisterReceiver(mBroadcastReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME is reported as handled. A first BACK press finishes the activity, and every key
		// other than HOME, BACK included, returns false so default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		}
		return false;
	}

	/**
	 * showDialog calls this once per id, then the Activity keeps and reuses the returned dialog,
	 * so its listeners read the current fields when clicked. Unknown ids return null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ADD_SUCCESS:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_add_device_success));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					chatService.isSlaveDeviceOnline();
					showWaitingDialog();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_ADD_FAIL:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_add_device_fail));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					chatService.isSlaveDeviceOnline();
					showWaitingDialog();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_ADD_ASK:
			customBuilder.setTitle(R.string.home_common_tip).setMessage(getResources().getString(R.string.dialog_ask_add_device));
			customBuilder.setPositiveButton(getResources().getString(R.string.dialog_add_device_sure), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					chatService.addSlaveDevice();
				}
			});
			customBuilder.setNegativeButton(getResources().getString(R.string.dialog_add_device_cancle), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();

			break;
		case DIALOG_NOT_SUPPORT:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_network_unsupport));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_NO_NETWORK:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_network_invalid));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_SET_PASSWORD_SUCCESS:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.change_ykb_passwd_success));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_SET_PASSWORD_FAILED:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.change_ykb_passwd_failed));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_TEST_PASSWORD_SUCCESS:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.get_ykb_permission_success));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_TEST_PASSWORD_FAILED:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.get_ykb_permission_failed));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_TIMER_GETINFO_NONE:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.no_timers_info));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_TIMERID_BUSY:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.get_timerid_busy));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_TIMERID_FULL:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.get_timerid_full));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_TIMER_NOREMOTE:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_noremote_settime));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_CONFIRM_DELETE:
			customBuilder.setTitle(R.string.home_common_tip).setMessage(getResources().getString(R.string.confirm_to_delete));
			customBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// Deletion sends operation code 3 for the timer, removes the row at
					// currentItem and deletes the stored record by its ID.
					chatService.operateTimer(currentListItem.timerID, (byte) 3);
					offlineTiming.remove(currentItem);
					listItemAdapter.notifyDataSetChanged();
					GlobalVars.d.deleteAlarmData(currentListItem.timerID);
				}
			});
			customBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		default:
			break;
		}
		return dialog;
	}
}
