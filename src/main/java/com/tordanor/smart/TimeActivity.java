/*
 * Lets the user create or edit one timer for the current gateway: a name, a target device, a time
 * of day, optional repeat weekdays and an action. The result goes back to the caller through
 * setResult(22, ...) with those values as extras. onCreate reads the ACTION extra: 1 means editing
 * an existing timer, whose name, device, repeat and time are loaded and whose action cannot
 * change; any other value starts a new timer with a numbered default name and the gateway as
 * device. The action is either learned through the bound chat service, with the captured bytes
 * arriving by broadcast, or comes from a chooser activity as a single codec, a list of codecs or a
 * scene id. Static helpers build 24-byte panel control packets for switch records from road and
 * state bits plus a one-byte additive checksum. Fields such as timerAddr, receiveData, codecList,
 * hasStudy, isScene and isCombination carry this state, and the tick button checks them in a fixed
 * order.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.tusi.ProgressToolOption;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimeActivity extends Activity implements OnClickListener {

	List<DeviceElement> allDevices;
	private IChatService chatService;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; each must stay distinct, including
	 * DIALOG_NO_CAMERA, DIALOG_NO_DATA and DIALOG_NO_SETTIME declared further down.
	 */
	private final byte OVERWRITE_STUDY = 1;
	private final byte CHOOSE_FREQUENCE = 2;
	private final byte STUDY_TIMEOUT = 3;
	private final byte NO_STUDY = 4;
	private final byte NO_CHECK = 5;
	private final byte NAME_BLANK = 6;
	private final byte DEVICE_BLANK = 7;
	/**
	 * The ACTION extra from the launching intent. 1 puts the screen in edit mode, which disables
	 * the action row and makes the tick button return only the timing fields.
	 */
	private int action;
	/**
	 * Wheel position in the device dialog: 0 is the gateway, and k greater than 0 is dList entry k
	 * - 1. It is reset to 0 each time that dialog opens.
	 */
	private int index;
	private final byte DIALOG_NO_CAMERA = 8;
	private final byte DIALOG_NO_DATA = 9;
	private final byte DIALOG_NO_SETTIME = 10;
	/**
	 * Target device address: 0 is the gateway, and any other value is a slave's addr. It stays -1
	 * only when an edited timer's address matches no slave, and the tick button then reports
	 * DEVICE_BLANK.
	 */
	private byte timerAddr;
	private RelativeLayout itemDev;
	/**
	 * Shared by both wheel dialogs. The device dialog and the time dialog each reassign it to
	 * their own wheel before using it.
	 */
	private WheelView hourW;
	private WheelView minuteW;
	private RelativeLayout itemTime;
	private RelativeLayout itemAction;
	private EditText itemEtName;
	private TextView itemTvDev;
	private TextView itemTvTime;
	private TextView itemTvAction;
	private CheckBox itemSettime;
	/**
	 * Single action code returned as CODEC. The receiver overwrites byte 0 of learned codes; a
	 * switch choice stores a whole panel packet from switchPacket.
	 */
	private byte[] receiveData;
	/**
	 * Hour 0 to 23 and minute 0 to 59, taken from the wheels or from the edited timer's extras;
	 * both are narrowed to byte when returned.
	 */
	private int chooseHour;
	private int chooseMinute;
	private int curHours;
	private int curMinutes;
	/**
	 * Set once a time is chosen or loaded; the tick button refuses to finish while it is false.
	 */
	private boolean isSetTimer;
	/**
	 * True once an action exists, whether learned, chosen, or carried over in edit mode.
	 */
	private boolean hasStudy;
	/**
	 * isCombination selects the LIST_CODEC result and isScene the SCENE_ID result. The tick button
	 * tests isScene first, so a true isScene wins over isCombination.
	 */
	private boolean isCombination;
	private boolean isScene;
	/**
	 * Read by the OVERWRITE_STUDY dialog to choose between starting IR learning and showing
	 * CHOOSE_FREQUENCE.
	 */
	private boolean isStudyIR;
	/**
	 * Raw list of byte[] codecs, used when the chooser returns more than one. The tick button
	 * writes timerAddr into byte 2 of each element in place before returning the list.
	 */
	private ArrayList codecList;
	private int sceneId;
	private String timerName;
	private List<String> slaves = new ArrayList<String>();
	private String array[];
	/**
	 * Slave list snapshot taken when the device dialog opens; wheel index k maps to dList.get(k -
	 * 1).
	 */
	private List<DeviceElement> dList;
	private DownMenu downSlave;
	/**
	 * Action menu entries, filled once by setCustom in onCreate and shown by
	 * Tools.createCustomDialog when the action row is tapped.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	
	/**
	 * Waiting-dialog helper used while learning. It is configured at the end of onCreate, before
	 * any menu item can be tapped.
	 */
	public ProgressTool progressTool;

	/**
	 * Builds the five action menu entries in display order: choose an existing codec, learn IR,
	 * learn with each of the two RF settings, and cancel. The learning entries differ only in the
	 * byte pair passed to sendStudy. Learned data arrives later through mBroadcastReceiver, not as
	 * a return value of that call.
	 */
	private void setCustom() {
		DialogItem i0 = new DialogItem(R.string.timer_choose_codec,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				// Marks the chooser as opened for a timer, and the tick button clears the flag
				// again. onActivityResult handles the chooser's answer by checking for result code
				// 24.
				GlobalVars.isTimerChooseState = true;
				Intent mIntent = new Intent(TimeActivity.this,
						MainActivityChoose.class);
				startActivityForResult(mIntent, 24);
				super.onClick();
			}
		};
		mItems.add(i0);

		DialogItem i1 = new DialogItem(R.string.learn_ir,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				showWaitingDialog();
				// The waiting dialog opens even when the service is not bound yet or keep-alive
				// is false, and then nothing is sent.
				if (chatService != null && chatService.getKeepAlive()) {
					chatService.sendStudy((byte) 0xB1, (byte) 0x00);
				}
				super.onClick();
			}
		};
		mItems.add(i1);

		DialogItem i2 = new DialogItem(R.string.study_rf315_text,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				showWaitingDialog();
				if (chatService != null && chatService.getKeepAlive()) {
					chatService.sendStudy((byte) 0xB3, (byte) 0x00);
				}
				super.onClick();
			}
		};
		mItems.add(i2);

		DialogItem i3 = new DialogItem(R.string.study_rf433_text,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				showWaitingDialog();
				if (chatService != null && chatService.getKeepAlive()) {
					// Same command byte as the other RF entry; only the second byte differs, 0x01
					// here against 0x00.
					chatService.sendStudy((byte) 0xB3, (byte) 0x01);
				}
				super.onClick();
			}
		};
		mItems.add(i3);

		// Has no onClick override, so tapping it runs only the base DialogItem behaviour.
		DialogItem i4 = new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel);
		mItems.add(i4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Starts a fresh screen with no action chosen; edit mode sets hasStudy again further down.
		hasStudy = false;
		isCombination = false;
		isScene = false;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.time_layout);
		// DownMenu just below needs GlobalVars.mContext. When it is missing, the app relaunches
		// its launch activity and kills the current process instead of continuing.
		if (GlobalVars.mContext == null) {
			int pid = android.os.Process.myPid();
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			android.os.Process.killProcess(pid);
		}
		downSlave = new DownMenu(GlobalVars.mContext);
		timerName = "";
		// Starts with no device and no time; both branches below then assign timerAddr.
		timerAddr = -1;
		isSetTimer = false;

		itemDev = (RelativeLayout) findViewById(R.id.item_rl_dev);
		itemTime = (RelativeLayout) findViewById(R.id.item_rl_time);
		itemAction = (RelativeLayout) findViewById(R.id.item_rl_action);
		itemSettime = (CheckBox) findViewById(R.id.item_timing_sw);
		itemEtName = (EditText) findViewById(R.id.item_et_timing_name);
		itemTvDev = (TextView) findViewById(R.id.item_tv_dev);
		itemTvTime = (TextView) findViewById(R.id.item_tv_time);
		itemTvAction = (TextView) findViewById(R.id.item_tv_action);

		// The repeat checkbox only shows or hides the weekday container. combineWeek reads each
		// check image's own visibility, so days stay marked while the container is hidden.
		itemSettime.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				LinearLayout ll = (LinearLayout) findViewById(R.id.ll_settime);

				if (isChecked) {
					ll.setVisibility(View.VISIBLE);
				} else {
					ll.setVisibility(View.GONE);
				}
			}
		});

		// Each weekday row toggles its check image in onClick. That image's visibility is the only
		// record of which days are chosen.
		RelativeLayout rMon = (RelativeLayout) findViewById(R.id.item_mon);
		rMon.setOnClickListener(this);
		RelativeLayout rTues = (RelativeLayout) findViewById(R.id.item_tues);
		rTues.setOnClickListener(this);
		RelativeLayout rWed = (RelativeLayout) findViewById(R.id.item_wed);
		rWed.setOnClickListener(this);
		RelativeLayout rThur = (RelativeLayout) findViewById(R.id.item_thur);
		rThur.setOnClickListener(this);
		RelativeLayout rFri = (RelativeLayout) findViewById(R.id.item_fri);
		rFri.setOnClickListener(this);
		RelativeLayout rSat = (RelativeLayout) findViewById(R.id.item_sat);
		rSat.setOnClickListener(this);
		RelativeLayout rSun = (RelativeLayout) findViewById(R.id.item_sun);
		rSun.setOnClickListener(this);

		itemDev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the bottom wheel for picking the gateway or one of its slaves; returns
				// null and shows a tip when there are no slaves.
				createCustomDialogSW(TimeActivity.this, R.style.CustomDialogNewEx);
			} 
		});
		
		ImageView v = (ImageView) findViewById(R.id.image_header_back);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				finish();
			}
		});

		// Validates in a fixed order and shows the first failing tip: empty name, no device, no
		// action, no time. On success it builds the result in one of four shapes, chosen by edit
		// mode first, then isScene, then isCombination, else a single codec. It returns the result
		// with code 22 and finishes.
		ImageView ok = (ImageView) findViewById(R.id.image_header_tick);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears both chooser flags however this click ends.
				GlobalVars.isSceneChooseState = false;
				GlobalVars.isTimerChooseState = false;
				
				timerName = itemEtName.getText().toString();
				if (timerName.equals("")) {
					showDialog(NAME_BLANK);
				} else if (timerAddr == -1) {
					showDialog(DEVICE_BLANK);
				} else if (!hasStudy) {
					showDialog(DIALOG_NO_DATA);
				} else if (!isSetTimer) {
					showDialog(DIALOG_NO_SETTIME);
				} else {
					// Repeat mask from the weekday marks; for example, Monday, Wednesday and
					// Sunday give 0x45.
					byte dayOfWeek = combineWeek();

					// Edit mode returns only name, address and timing with ACTION 1; the existing
					// action is not resent.
					if (action == 1) {
						Bundle bundle = new Bundle();

						bundle.putByte("DAY_OF_WEEK", dayOfWeek);
						bundle.putByte("HOUR", (byte) chooseHour);
						bundle.putByte("MINUTE", (byte) chooseMinute);
						bundle.putByte("ADDR", timerAddr);
						bundle.putString("NAME", timerName);
						bundle.putByte("ACTION", (byte) 1);

						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(22, intent);
					} else if (isScene) {
						Bundle bundle = new Bundle();

						bundle.putByte("DAY_OF_WEEK", dayOfWeek);
						bundle.putByte("HOUR", (byte) chooseHour);
						bundle.putByte("MINUTE", (byte) chooseMinute);
						bundle.putInt("SCENE_ID", sceneId);
						bundle.putByte("ADDR", timerAddr);
						bundle.putString("NAME", timerName);
						bundle.putByte("ACTION", (byte) 0);
						bundle.putByte("COMBINATION", (byte) 2);

						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(22, intent);
					} else if (isCombination) {
						Bundle bundle = new Bundle();

						bundle.putByte("DAY_OF_WEEK", dayOfWeek);
						bundle.putByte("HOUR", (byte) chooseHour);
						bundle.putByte("MINUTE", (byte) chooseMinute);
						for (int i = 0; i < codecList.size(); i++) {
							byte[] bs = (byte[])codecList.get(i);
							bs[2] = timerAddr;
						}
						bundle.putParcelableArrayList("LIST_CODEC", codecList);
						bundle.putByte("ADDR", timerAddr);
						bundle.putString("NAME", timerName);
						bundle.putByte("ACTION", (byte) 0);
						bundle.putByte("COMBINATION", (byte) 1);

						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(22, intent);
					} else {
						Bundle bundle = new Bundle();

						bundle.putByte("DAY_OF_WEEK", dayOfWeek);
						bundle.putByte("HOUR", (byte) chooseHour);
						bundle.putByte("MINUTE", (byte) chooseMinute);
						// Byte 2 is replaced with the timer's address only when bytes 0, 1 and 2
						// all differ from FF, EE and D5, the header of the packets built below. A
						// packet from switchPacket therefore keeps its own bytes. Learned codes
						// always pass the byte-0 part, since the receiver sets byte 0 to 0xD1 or
						// 0xD3.
						if(receiveData[2] != (byte)0xD5 && receiveData[0] != (byte)0xFF && receiveData[1] != (byte)0xEE) {
							receiveData[2] = timerAddr;
						}	
						bundle.putByteArray("CODEC", receiveData);
						bundle.putByte("ADDR", timerAddr);
						bundle.putString("NAME", timerName);
						bundle.putByte("ACTION", (byte) 0);
						bundle.putByte("COMBINATION", (byte) 0);
						
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(22, intent);
					}

					finish();
				}
			}
		});

		itemTime.setOnClickListener(this);
		itemAction.setOnClickListener(this);

		GlobalVars.studyHandler = handler;
		GlobalVars.studyType = 1;

		// Field initializers run at construction, so ACTION_NAME and the receiver exist before
		// this filter is registered. The registration and the binding below are both undone in
		// onDestroy.
		IntentFilter myIntentFilter = new IntentFilter();

		myIntentFilter.addAction(ACTION_NAME);

		Tools.registerAppReceiver(this, mBroadcastReceiver, myIntentFilter);
		// The service is bound by action name and limited to this package. chatService stays null
		// until onServiceConnected runs, so every use of it checks for null first.
		bindService(new Intent("com.tordanor.smart.services.HeartBeatService").setPackage(getPackageName()),
				serviceConnection, Context.BIND_AUTO_CREATE);
		
		action = getIntent().getIntExtra("ACTION", -1);

		// Edit mode: the existing timer already has an action, so hasStudy starts true and the
		// action row is disabled further down.
		if (action == 1) {
			hasStudy = true;
			
			// NAME arrives as UTF-8 bytes. The trimmed text goes into the field, and the tick
			// button re-reads the field, so the trimmed form is what gets returned.
			byte[] name = getIntent().getByteArrayExtra("NAME");
			byte addr = getIntent().getByteExtra("DEVICE", (byte) -1);
			byte repeat = getIntent().getByteExtra("REPEAT", (byte) -1);
			byte hour = getIntent().getByteExtra("HOUR", (byte) -1);
			byte minute = getIntent().getByteExtra("MINUTE", (byte) -1);

			try {
				timerName = new String(name, "UTF-8");
				itemEtName.setText(timerName.trim());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			List<DeviceElement> allDevs = GlobalVars.d.getAllFromSlaveList(GlobalVars.ykbCurrentDevice.id);
			
			// Address 0 means the gateway. Any other address is looked up among the current
			// gateway's slaves, and with no match timerAddr stays -1.
			if (addr != 0) {
				for (int i = 0; i < allDevs.size(); i++) {
					if(addr == allDevs.get(i).addr) {
						itemTvDev.setText(getString(R.string.timer_device)+ allDevs.get(i).name);
						timerAddr = allDevs.get(i).addr;
						break;
					}
				}
			} else {
				DeviceData dev = GlobalVars.d.getChooseFromDevieList();
				if (dev != null) {
					itemTvDev.setText(getString(R.string.timer_device)+ dev.name);
				} else {
					itemTvDev.setText(getString(R.string.timer_device)+ getString(R.string.create_rc_gateway));
				}
				timerAddr = 0;
			}
			
			// A positive repeat mask switches the repeat checkbox on and restores the weekday
			// marks; for example, 0x45 marks Monday, Wednesday and Sunday. A mask of 0 leaves the
			// checkbox off.
			if (repeat > 0) {
				CheckBox tb = (CheckBox) findViewById(R.id.item_timing_sw);
				tb.setChecked(true);
				decomposeWeek(repeat);
			}

			// The loaded time counts as chosen, so isSetTimer is true without opening the time
			// dialog.
			String strHour = String.format("%02d", hour);
			String strMinute = String.format("%02d", minute);
			chooseHour = hour;
			chooseMinute = minute;
			isSetTimer = true;
			itemTvTime.setText(getString(R.string.timer_time) + strHour
					+ getResources().getString(R.string.time_hour) + strMinute
					+ getResources().getString(R.string.time_minute));
			
			itemAction.setEnabled(false);			
			itemTvAction.setText(getString(R.string.timer_action)
					+ getString(R.string.text_no_change_timecontrol));
		} else {			
			// New timer: the intent must carry extras, since getExtras() is dereferenced directly.
			// The default name is the timing string followed by NUMBER; for example, NUMBER 3
			// appends 3. The device defaults to the gateway.
			byte num = getIntent().getExtras().getByte("NUMBER");
			timerName = getResources().getString(R.string.timing) + num;
			itemEtName.setText(timerName);			
			DeviceData dev = GlobalVars.d.getChooseFromDevieList();
			if (dev != null) {
				itemTvDev.setText(getString(R.string.timer_device) + dev.name);
			} else {
				itemTvDev.setText(getString(R.string.timer_device) + getString(R.string.create_rc_gateway));
			}
			timerAddr = 0;
		}
		
		// The menu items read chatService and progressTool only when clicked, which happens after
		// onCreate has finished.
		setCustom();
		
		progressTool = new ProgressTool(this);
		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600;
		progressToolOption.shortTimeout = 1000;
		progressToolOption.waittingTimeout = 0;
		progressToolOption.showImage = true;
		progressTool.setOption(progressToolOption);
	}

	/**
	 * Builds the repeat mask from the visible check images, with Monday at 0x01 up to Sunday at
	 * 0x40; bit 0x80 is never set. Monday assigns rather than ORs, which gives the same result
	 * because it runs first on a zero mask. Example: Tuesday and Friday marked give 0x02 | 0x10 =
	 * 0x12.
	 */
	public byte combineWeek() {
		byte dayOfWeek = 0;

		ImageView ivMon = (ImageView) findViewById(R.id.iv_mon_check);
		if (ivMon.getVisibility() == View.VISIBLE) {
			dayOfWeek = (byte) 0x01;
		}
		ImageView ivTues = (ImageView) findViewById(R.id.iv_tues_check);
		if (ivTues.getVisibility() == View.VISIBLE) {
			dayOfWeek |= (byte) 0x02;
		}
		ImageView ivWed = (ImageView) findViewById(R.id.iv_wed_check);
		if (ivWed.getVisibility() == View.VISIBLE) {
			dayOfWeek |= (byte) 0x04;
		}
		ImageView ivThur = (ImageView) findViewById(R.id.iv_thur_check);
		if (ivThur.getVisibility() == View.VISIBLE) {
			dayOfWeek |= (byte) 0x08;
		}
		ImageView ivFri = (ImageView) findViewById(R.id.iv_fri_check);
		if (ivFri.getVisibility() == View.VISIBLE) {
			dayOfWeek |= (byte) 0x10;
		}
		ImageView ivSat = (ImageView) findViewById(R.id.iv_sat_check);
		if (ivSat.getVisibility() == View.VISIBLE) {
			dayOfWeek |= (byte) 0x20;
		}
		ImageView ivSun = (ImageView) findViewById(R.id.iv_sun_check);
		if (ivSun.getVisibility() == View.VISIBLE) {
			dayOfWeek |= (byte) 0x40;
		}

		return dayOfWeek;
	}

	/**
	 * Reverses combineWeek for set bits only: each set bit shows that day's check image, and clear
	 * bits hide nothing, so marks already visible stay visible. Example: 0x12 shows Tuesday and
	 * Friday.
	 */
	public void decomposeWeek(byte week) {
		if (((byte) (week & 0x01)) == (byte) 0x01) {
			ImageView iv = (ImageView) findViewById(R.id.iv_mon_check);
			iv.setVisibility(View.VISIBLE);
		}
		if (((byte) (week & 0x02)) == (byte) 0x02) {
			ImageView iv = (ImageView) findViewById(R.id.iv_tues_check);
			iv.setVisibility(View.VISIBLE);
		}
		if (((byte) (week & 0x04)) == (byte) 0x04) {
			ImageView iv = (ImageView) findViewById(R.id.iv_wed_check);
			iv.setVisibility(View.VISIBLE);
		}
		if (((byte) (week & 0x08)) == (byte) 0x08) {
			ImageView iv = (ImageView) findViewById(R.id.iv_thur_check);
			iv.setVisibility(View.VISIBLE);
		}
		if (((byte) (week & 0x10)) == (byte) 0x10) {
			ImageView iv = (ImageView) findViewById(R.id.iv_fri_check);
			iv.setVisibility(View.VISIBLE);
		}
		if (((byte) (week & 0x20)) == (byte) 0x20) {
			ImageView iv = (ImageView) findViewById(R.id.iv_sat_check);
			iv.setVisibility(View.VISIBLE);
		}
		if (((byte) (week & 0x40)) == (byte) 0x40) {
			ImageView iv = (ImageView) findViewById(R.id.iv_sun_check);
			iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Command byte for one road: bit id+3 selects the road and bit (id-1)*2 holds its on state,
	 * because multiplication binds before the shift. Example: id 2 open gives 0x20 | 0x04 = 0x24.
	 * id 2 closed gives 0x20, because the state bit was never set and clearing it changes nothing.
	 */
	public byte excuteControlPanel(boolean open, int id) {
		byte cmd = 0x00;
		cmd |= 1 << (id + 3);
		if (open) {
			cmd |= 1 << (id - 1) * 2;
		} else {
			cmd &= ~(1 << (id - 1) * 2);
		}

		return cmd;
	}

	/**
	 * Bottom wheel dialog for the target device. Row 0 is the gateway, labelled with the chosen
	 * device's name or a fallback string, and rows 1 to n are the current gateway's slaves.
	 * Example: slaves A at addr 3 and B at addr 7 give the rows gateway, A, B, and leaving the
	 * wheel on row 2 sets timerAddr to 7. With no slaves it shows DIALOG_NO_CAMERA and returns
	 * null without showing a wheel.
	 */
	public Dialog createCustomDialogSW(Context context, int style) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
		final Dialog customDialog = new Dialog(context, style);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialogsw_layout, null);
		dialogView.addView(dialogViewChild);
		TextView tv = (TextView)dialogViewChild.findViewById(R.id.wheel_title);
		tv.setText(R.string.text_device_list);
		
		// Reset so that pressing OK without scrolling picks the gateway, matching
		// setCurrentItem(0) below.
		index = 0;		
		String strName;
		dList = GlobalVars.d.getAllFromSlaveList(GlobalVars.ykbCurrentDevice.id);
		List<String> strList = new ArrayList<String>();
		for (int k = 0; k < dList.size(); k++) {
			strName = dList.get(k).name;
			strList.add(strName);
		}

		hourW = (WheelView) dialogViewChild.findViewById(R.id.hour);
		String[] strs = new String[strList.size() + 1];
		DeviceData dev = GlobalVars.d.getChooseFromDevieList();
		if (dev != null) {
			strs[0] = dev.name;
		} else {
			strs[0] = getResources().getString(R.string.create_rc_gateway);
		}
		if (strList.size() > 0) {
			for (int i = 0; i < strList.size(); i++) {
				strs[i + 1] = strList.get(i);
			}
		} else {
			showDialog(DIALOG_NO_CAMERA);
			return null;
		}
		hourW.setViewAdapter(new ArrayWheelAdapter<String>(this, strs));
		hourW.setCurrentItem(0);

		hourW.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Tracks the position as it changes; OK reads this copy rather than querying the
				// wheel.
				index = newValue;
			}
		});

		TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);

		setTimeOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// index 0 maps to the gateway address 0x00. Any higher index maps to the slave at
				// index - 1 in the snapshot taken when the dialog opened.
				if(index <= 0) {
					timerAddr = 0x00;

					DeviceData dev = GlobalVars.d.getChooseFromDevieList();
					if (dev != null) {
						itemTvDev.setText(getString(R.string.timer_device) + dev.name);
					} else {
						itemTvDev.setText(getString(R.string.timer_device) + getResources().getString(R.string.create_rc_gateway));
					}
				} else {
					timerAddr = dList.get(index - 1).addr;
					itemTvDev.setText(getString(R.string.timer_device)+ dList.get(index - 1).name);
				}
				customDialog.dismiss();
			}
		});

		setTimeCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customDialog.dismiss();
			}
		});

		// Gravity 80 is Gravity.BOTTOM, which anchors the dialog to the bottom edge, and the
		// oversized minimum width makes it span the screen.
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = -1000;
		localLayoutParams.gravity = 80;
		dialogView.setMinimumWidth(10000);

		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		// The dialog is shown only for an Activity that is not finishing, but it is returned
		// either way.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing())
				customDialog.show();
		}
		return customDialog;
	}
	
	/**
	 * Bottom wheel dialog for the time of day, with wheels 0 to 23 and 0 to 59 that start on the
	 * device's current time. OK copies both positions into chooseHour and chooseMinute, sets
	 * isSetTimer and shows the time; for example, 7 and 5 become 07 : 05. Cancel changes nothing.
	 */
	public Dialog createCustomDialog(Context context, int style) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
		final Dialog customDialog = new Dialog(context, style);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialogex_layout, null);
		dialogView.addView(dialogViewChild);

		hourW = (WheelView) dialogViewChild.findViewById(R.id.hour);
		hourW.setViewAdapter(new NumericWheelAdapter(this, 0, 23));

		minuteW = (WheelView) dialogViewChild.findViewById(R.id.minute);
		minuteW.setViewAdapter(new NumericWheelAdapter(this, 0, 59));

		TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);

		setTimeOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSetTimer = true;
				chooseHour = hourW.getCurrentItem();
				chooseMinute = minuteW.getCurrentItem();

				String strHour = String.format("%02d", chooseHour);
				String strMinute = String.format("%02d", chooseMinute);

				itemTvTime.setText(getString(R.string.timer_time) + " "
						+ strHour + " : " + strMinute);
				customDialog.dismiss();
			}
		});

		setTimeCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = -1000;
		localLayoutParams.gravity = 80;
		dialogView.setMinimumWidth(10000);

		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing())
				customDialog.show();
		}

		// The wheels are preset after show(). curHours and curMinutes keep the opening time but
		// feed only these two calls.
		Calendar c = Calendar.getInstance();
		curHours = c.get(Calendar.HOUR_OF_DAY);
		curMinutes = c.get(Calendar.MINUTE);

		hourW.setCurrentItem(curHours);
		minuteW.setCurrentItem(curMinutes);

		return customDialog;
	}
	

	/**
	 * Fades the view from fully opaque to transparent over 200 ms. The set does not keep its end
	 * state, so the view is drawn normally again afterwards.
	 */
	public void doScale(View v) {
		AnimationSet animationSet = new AnimationSet(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(200);
		animationSet.addAnimation(alphaAnimation);

		v.startAnimation(animationSet);
	}

	/**
	 * Shows the learning progress dialog. Its button stops learning in the service and closes the
	 * progress state, and cancelling the dialog also stops learning. Both paths check chatService
	 * for null, because the binding may not be up yet.
	 */
	private void showWaitingDialog() {
		progressTool.showDialog(getResources().getString(R.string.dialog_studying), false, true, null, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatService != null) {
					chatService.cancleStudy();
				}
				progressTool.showSuccess();
			}
		}, new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (chatService != null) {
					chatService.cancleStudy();
				}
			}
		});		
	}

	/**
	 * Ends the waiting state through the same showSuccess call that the dialog's button uses.
	 */
	private void hideWaitingDialog() {
		progressTool.showSuccess();
	}

	/**
	 * chatService is non-null only between connect and disconnect, and every caller in this class
	 * tests it.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder service) {
			chatService = (IChatService) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			chatService = null;
		}
	};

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
		// Undoes the receiver registration and the service binding made in onCreate before the
		// base teardown runs.
		unregisterReceiver(mBroadcastReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	private String ACTION_NAME = "com.tordanor.smart.jiajiazhienng";
	/**
	 * Handles learning results by BROADCAST_ACK: 1 and 2 deliver learned bytes in DATA, 23 reports
	 * a timeout, and other values are ignored. The stored array is the one carried by the
	 * broadcast, with byte 0 overwritten.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(ACTION_NAME)) {
				byte result = intent.getExtras().getByte("BROADCAST_ACK");

				switch (result) {
				case 1:
					byte[] data = intent.getExtras().getByteArray("DATA");
					// Byte 0 becomes 0xD1 for this ack and 0xD3 for ack 2. A learned code replaces
					// any combination, but isScene keeps its value.
					data[0] = (byte) 0xD1;
					receiveData = data;
					hasStudy = true;
					isCombination = false;
					
					hideWaitingDialog();
					itemTvAction.setText(getString(R.string.timer_action) + getString(R.string.settime_studyir_tip));
					GlobalVars.RC_TIMECARRIER = 7;
					break;
				case 2:
					byte[] data1 = intent.getExtras().getByteArray("DATA");
					data1[0] = (byte) 0xD3;
					receiveData = data1;
					hasStudy = true;
					isCombination = false;

					hideWaitingDialog();
					itemTvAction.setText(getString(R.string.timer_action) + getString(R.string.settime_studyrf_tip));
					GlobalVars.RC_TIMECARRIER = 7;
					break;
				case 23:
					// Timeout: closes the waiting state and shows the STUDY_TIMEOUT tip; nothing
					// is stored.
					hideWaitingDialog();
					showDialog(STUDY_TIMEOUT);
					break;
				}
			}
		}
	};

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * HOME is reported as handled. BACK finishes on the first press only, ignoring auto-repeats,
	 * and still returns false. Every other key returns false without calling the base
	 * implementation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			bRet = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			if ((event.getRepeatCount() == 0)) {
				finish();
			}
			bRet = false;
			break;
		}
		return bRet;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				this);
		switch (id) {
		case OVERWRITE_STUDY:
			customBuilder
					.setTitle(getResources()
							.getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(R.string.dialog_cover_study));

			customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The tip closes before learning starts, so the waiting dialog
							// replaces it.
							dialog.cancel();
							if(isStudyIR) {
								showWaitingDialog();

								if (chatService != null && chatService.getKeepAlive()) {
									chatService.sendStudy((byte) 0xB1, (byte) 0x00);
								}
							} else {
								showDialog(CHOOSE_FREQUENCE);
							}
						}
					});

			customBuilder.setNegativeButton(getResources().getString(R.string.cancle),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case STUDY_TIMEOUT:
			customBuilder
					.setTitle(getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(R.string.dialog_study_timeout));

			customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case NO_STUDY:
			customBuilder
					.setTitle(getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(R.string.text_action_no_action));

			customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case NO_CHECK:
			customBuilder
					.setTitle(getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(R.string.dialog_no_check));

			customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case NAME_BLANK:
			customBuilder
					.setTitle(getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(R.string.timer_name_blank));

			customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case DEVICE_BLANK:
			customBuilder
					.setTitle(getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(R.string.timer_device_blank));

			customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;
			
		case DIALOG_NO_CAMERA:
			customBuilder
					.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(R.string.text_no_cameras));

			customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

			dialog = customBuilder.create();
			break;
					
		case DIALOG_NO_DATA:
			customBuilder
				.setTitle(getResources().getString(R.string.decode_common_tip))
				.setMessage(
						getResources().getString(R.string.text_action_no_action));

		customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		dialog = customBuilder.create();
		break;

	case DIALOG_NO_SETTIME:
		customBuilder
					.setTitle(getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(R.string.text_action_no_timer));

			customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;
		}
		return dialog;
	}


	/**
	 * Command byte for panels with one state bit per road. all overrides id: 0xFF when open, 0xF0
	 * when closed. Otherwise bit id+3 selects the road and bit id-1 holds its state; for example,
	 * id 3 open gives 0x40 | 0x04 = 0x44 and id 3 closed gives 0x40.
	 */
	public static byte excuteControlPanel(boolean open, int id, boolean all) {
		byte cmd = 0x00;

		if (all) {
			if (open) {
				cmd = (byte) 0xFF;
			} else {
				cmd = (byte) 0xF0;
			}
		} else {
			cmd |= 1 << (id + 3);
			if (open) {
				cmd |= 1 << (id - 1);
			} else {
				cmd &= ~(1 << (id - 1));
			}
		}

		return cmd;
	}

	/**
	 * Same as the all-aware version above, but a single road's state bit sits at (id-1)*2, as in
	 * the instance method; for example, id 2 open gives 0x24.
	 */
	public static byte excuteControlPanel22(boolean open, int id, boolean all) {
		byte cmd = 0x00;

		if (all) {
			if (open) {
				cmd = (byte) 0xFF;
			} else {
				cmd = (byte) 0xF0;
			}
		} else {
			cmd |= 1 << (id + 3);
			if (open) {
				cmd |= 1 << (id - 1) * 2;
			} else {
				cmd &= ~(1 << (id - 1) * 2);
			}
		}
		return cmd;
	}

	/**
	 * Lays out the 24-byte panel packet: header FF EE D5, then byte 3 is 0 when check is true and
	 * 1 otherwise. The slave goes at byte 4, the constant 0x0B at 9 and cmd at 11, with zeros
	 * elsewhere. Byte 21 holds the checksum of bytes 2 to 20, and the packet ends with EF FE.
	 * Example: slave 0x05 and cmd 0x44 with check false sum to D5+01+05+0B+44 = 298, so byte 21 is
	 * 0x2A.
	 */
	private static byte[] controlPanelPacket(byte slave, boolean check, byte cmd, byte passwd) {
		byte[] data = new byte[24];

		data[0] = (byte) 0xFF;
		data[1] = (byte) 0xEE;
		data[2] = (byte) 0xD5;
		if (check) {
			data[3] = (byte) 0x00;
		} else {
			data[3] = (byte) 0x01;
		}
		data[4] = slave;
		data[5] = (byte) 0x00;
		data[6] = (byte) 0x00;
		data[7] = (byte) 0x00;
		data[8] = (byte) 0x00;
		data[9] = (byte) 0x0B;
		data[10] = (byte) 0x00;
		data[11] = cmd;
		data[12] = (byte) 0x00;
		data[13] = (byte) 0x00;
		data[14] = (byte) 0x00;
		data[15] = (byte) 0x00;
		data[16] = (byte) 0x00;
		data[17] = (byte) 0x00;
		data[18] = (byte) 0x00;
		data[19] = (byte) 0x00;
		data[20] = (byte) 0x00;
		// The checksum must be computed after every byte it covers is written. The range 2 to 20
		// is inclusive and leaves out the first two header bytes.
		data[21] = doCRC(data, 2, 20);
		data[22] = (byte) 0xEF;
		data[23] = (byte) 0xFE;

		return data;
	}

	/**
	 * Additive checksum: the sum of buf[start] through buf[end] inclusive, each byte taken
	 * unsigned. The byte narrowing in += keeps the sum modulo 256; for example, 0xD5 + 0x40 =
	 * 0x115 leaves 0x15.
	 */
	private static byte doCRC(byte[] buf, int start, int end) {
		byte ret = 0x00;

		for (int i = start; i <= end; i++) {
			ret += buf[i] & 0xFF;
		}

		return ret;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 24 from the chooser is handled, and requestCode is not checked.
        // IS_SCENE 0 with CHOOSE_SW true means one switch record, turned into a panel packet.
        // IS_SCENE 0 without CHOOSE_SW means one or more stored codecs, and IS_SCENE 1 means a
        // scene id. Any other result leaves the fields unchanged; data must be non-null for code
        // 24.
        if(resultCode == 24) {
        	byte isScene = data.getExtras().getByte(
					"IS_SCENE");
        	boolean isSW = data.getExtras().getBoolean("CHOOSE_SW");

    		if (isScene == 0) { 
    			if(isSW) {    				
    				ArrayList list = data.getExtras().getParcelableArrayList(
  							"LIST_CODEC"); 
    				// A switch choice is used only when exactly one record comes back. Any other
    				// count leaves the previous action and hasStudy as they were. This path does
    				// not touch isScene or isCombination.
    				if (list.size() == 1) {
						byte[] data1 = (byte[])list.get(0); 
						
						byte[] controlData = switchPacket(data1);
			    		
			    		receiveData = controlData;
			    		hasStudy = true;
			    		itemTvAction.setText(getString(R.string.timer_action) + getString(R.string.settime_chooseirrf_tip));
    				} 
    			} else {
    				this.isScene = false;
    				
    				ArrayList list = data.getExtras().getParcelableArrayList("LIST_CODEC");
    				// One codec becomes receiveData; several become codecList with isCombination
    				// set. The list must be non-null.
    				if(list.size() == 1) {
    					byte[] dd = (byte[])list.get(0);
    					receiveData = dd;
    	    			hasStudy = true;	    		
    	    			itemTvAction.setText(getString(R.string.timer_action) + getString(R.string.settime_chooseirrf_tip));
    				} else {
    					for (int i = 0; i < list.size(); i++) {
    						byte[] bs = (byte[])list.get(i);
    					}
    					codecList = list;
    					hasStudy = true;	    		
    	    			itemTvAction.setText(getString(R.string.timer_action) + getString(R.string.settime_chooseirrf_tip));
    					isCombination = true;
    				}
    			}
    		} else if (isScene == 1) {
    			// Only the scene id is stored. Any earlier receiveData or codecList stays in
    			// place, but the tick button checks isScene before either.
    			this.isScene = true;
    			
    			sceneId = data.getExtras().getInt("SCENE_ID");
    			hasStudy = true;	    		
    			itemTvAction.setText(getString(R.string.timer_action) + getString(R.string.settime_chooseirrf_tip));	
        	}
    	}
	}
	
	/**
	 * The 24-byte panel packet for a switch record [slave, road, state, viewType] from the chooser. A
	 * switch timer and a scene timer's switch step are both stored as this packet.
	 */
	public static byte[] switchPacket(byte[] data1) {
		// data1 is read as [slave, road, state, viewType]. The generic packet is built first for
		// every record. View types 45, 47, 58, 46 and 48 then replace it with a packet that
		// carries a password and their own command byte.
		byte viewT = data1[3];
		byte cmd = 0x00;

		// Generic states: 0 closes and 1 opens the road, 2 closes all (0xF0) and 3 opens all
		// (0xFF). Any other state leaves cmd at 0. Example: road 3, state 1 gives 0x44.
		if(data1[2] == 0) {
			cmd = excuteControlPanel(false, data1[1], false);
		} else if(data1[2] == 1) {
			cmd = excuteControlPanel(true, data1[1], false);
		} else if(data1[2] == 2) {
			cmd = excuteControlPanel(false, data1[1], true);
		}else if(data1[2] == 3) {
			cmd = excuteControlPanel(true, data1[1], true);
		} 
		byte[] controlData = controlPanelPacket(data1[0], false, cmd, (byte) 0x00);

		// States 0 and 1 use the per-road bits; for example, road 1 open gives 0x11. States 2 and
		// 3 use the three-argument form, which ignores the road and gives 0x30 and 0x35.
		if(viewT == 45 || viewT == 47 || viewT == 58) {
			if(data1[2] == 0) {
				cmd = excuteControlFJ2Panel(false, data1[1]);
			} else if(data1[2] == 1) {
				cmd = excuteControlFJ2Panel(true, data1[1]);
			} else if(data1[2] == 2) {
				cmd = excuteControlFJ2Panel(false, data1[1], false);
			}else if(data1[2] == 3) {
				cmd = excuteControlFJ2Panel(true, data1[1], true);
			} 
			controlData = controlFJSlave2Packet(data1[0], false, cmd);
		} else if (viewT == 46) {
			// States 0 to 8 cover roads 1 to 3 with three states each: road = state / 3 + 1 and
			// panel state = state % 3 + 1. Example: state 4 maps to (2, 2), which gives 0x28. A
			// state with no case here keeps the cmd from the generic step.
			if(data1[2] == 0) {
				cmd = excuteControlFJ3Panel2(1, 1);
			} else if(data1[2] == 1) {
				cmd = excuteControlFJ3Panel2(1, 2);
			} else if(data1[2] == 2) {
				cmd = excuteControlFJ3Panel2(1, 3);
			}else if(data1[2] == 3) {
				cmd = excuteControlFJ3Panel2(2, 1);
			} else if(data1[2] == 4) {
				cmd = excuteControlFJ3Panel2(2, 2);
			} else if(data1[2] == 5) {
				cmd = excuteControlFJ3Panel2(2, 3);
			} else if(data1[2] == 6) {
				cmd = excuteControlFJ3Panel2(3, 1);
			} else if(data1[2] == 7) {
				cmd = excuteControlFJ3Panel2(3, 2);
			} else if(data1[2] == 8) {
				cmd = excuteControlFJ3Panel2(3, 3);
			}
			controlData = controlFJSlave2Packet(data1[0], false, cmd);
		} else if (data1[3] == 48) {
			if(data1[2] == 0) {
				cmd = excuteControlFJ3Panel(1, 1);
			} else if(data1[2] == 1) {
				cmd = excuteControlFJ3Panel(1, 2);
			} else if(data1[2] == 2) {
				cmd = excuteControlFJ3Panel(1, 3);
			}
			controlData = controlFJSlave2Packet(data1[0], false, cmd);
		} 
		return controlData;
	}
	
	/**
	 * Same 24-byte layout as controlPanelPacket, except that bytes 5 and 6 carry the slave's
	 * 16-bit password, high byte first, looked up in the current gateway's slave list. Example:
	 * password 0x1234 gives 0x12 then 0x34. With no matching slave both bytes stay zero, and the
	 * checksum covers them either way.
	 */
	private static byte[] controlFJSlave2Packet(byte slave, boolean check, byte cmd) {
		byte[] data = new byte[24];

		data[0] = (byte) 0xFF;
		data[1] = (byte) 0xEE;
		data[2] = (byte) 0xD5;
		if (check) {
			data[3] = (byte) 0x00;
		} else {
			data[3] = (byte) 0x01;
		}
		data[4] = slave;
		DeviceElement e = GlobalVars.d.getOneFromSlaveList((byte) GlobalVars.ykbCurrentDevice.id, slave);
		if (e != null) {
			int passwd = e.passwd;
			data[5] = (byte) ((passwd & 0xFF00) >> 8);
			data[6] = (byte) (passwd & 0x00FF);
		}
		data[7] = (byte) 0x00;
		data[8] = (byte) 0x00;
		data[9] = (byte) 0x0B;
		data[10] = (byte) 0x00;
		data[11] = cmd;
		data[12] = (byte) 0x00;
		data[13] = (byte) 0x00;
		data[14] = (byte) 0x00;
		data[15] = (byte) 0x00;
		data[16] = (byte) 0x00;
		data[17] = (byte) 0x00;
		data[18] = (byte) 0x00;
		data[19] = (byte) 0x00;
		data[20] = (byte) 0x00;
		data[21] = doCRC(data, 2, 20);
		data[22] = (byte) 0xEF;
		data[23] = (byte) 0xFE;

		return data;
	}
	

	/**
	 * Same encoding as the instance excuteControlPanel: select bit id+3 and state bit (id-1)*2.
	 * Examples: id 1 open gives 0x11, and id 2 open gives 0x24.
	 */
	public static byte excuteControlFJ2Panel(boolean open, int id) {
		byte cmd = 0x00;
		
		cmd |= 1 << (id + 3);
		if (open) {
			cmd |= 1 << (id - 1) * 2;
		} else {
			cmd &= ~(1 << (id - 1) * 2);
		}
		
		return cmd;
	}

	/**
	 * Always sets both select bits, 0x10 and 0x20, and ignores id. all and open together add the
	 * state bits 0x01 and 0x04, giving 0x35. Both false give 0x30, and a mixed pair also gives
	 * 0x30.
	 */
	public static byte excuteControlFJ2Panel(boolean open, int id, boolean all) {
		byte cmd = 0x00;
		
		cmd |= 0x10;
		cmd |= 0x20;
		if(all && open) {
			cmd |= 0x01;
			cmd |= 1 << 2;
		} else if(!all && !open) {
			cmd &= ~0x01;
			cmd &= ~(1 << 2);
		} 

		return cmd;
	}
	
	/**
	 * Two roads with three states each. Road 1 gives 0x11, 0x12 and 0x10 for states 1, 2 and 3;
	 * road 2 gives 0x28, 0x20 and 0x24. Any other road or state gives 0.
	 */
	public static byte excuteControlFJ3Panel(int road, int state) {
		byte cmd = 0x00;
		
		if(road == 1) {
			if(state == 1) {
				cmd |= 0x10;
				cmd |= 0x01;
			} else if(state == 2) {
				cmd |= 0x10;
				cmd |= 0x02;
			} else if(state == 3) {
				cmd |= 0x10;
			}
		}

		if(road == 2) {
			if(state == 1) {
				cmd |= 0x20;
				cmd |= 0x08;
			} else if(state == 2) {
				cmd |= 0x20;
			} else if(state == 3) {
				cmd |= 0x20;
				cmd |= 0x04;
			}
		}

		return cmd;
	}
	
	/**
	 * Road 1 matches excuteControlFJ3Panel, but road 2 orders its states differently: 0x24, 0x28
	 * and 0x20 for states 1, 2 and 3. Road 3 ORs both roads' bits for the same state, giving 0x35,
	 * 0x3A and 0x30. Any other road or state gives 0.
	 */
	public static byte excuteControlFJ3Panel2(int road, int state) {
		byte cmd = 0x00;
		System.out.println("------进入了excuteControlFJ3Panel2");
		if(road == 1) {
			if(state == 1) {
				cmd |= 0x10;
				cmd |= 0x01;
			} else if(state == 2) {
				cmd |= 0x10;
				cmd |= 0x02;
			} else if(state == 3) {
				cmd |= 0x10;
			}
		}

		if(road == 2) {
			System.out.println("进入road2");
			if(state == 1) {
				cmd |= 0x20;
				cmd |= 0x04;
			} else if(state == 2) {
				cmd |= 0x20;
				cmd |= 0x08;
			} else if(state == 3) {
				cmd |= 0x20;
			}
		}
		
		if(road == 3) {
			if(state == 1) {
				cmd |= 0x10;
				cmd |= 0x01;
				cmd |= 0x20;
				cmd |= 0x04;
			} else if(state == 2) {
				cmd |= 0x10;
				cmd |= 0x02;
				cmd |= 0x20;
				cmd |= 0x08;
			} else if(state == 3) {
				cmd |= 0x10;
				cmd |= 0x20;
			}
		}

		return cmd;
	}
	
	
	/**
	 * Shared handler for the time row, the action row and the seven weekday rows. The time row
	 * opens the time wheel, and the action row shows the mItems menu. Each weekday row flips its
	 * check image between GONE and VISIBLE.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_rl_time:
			createCustomDialog(this, R.style.CustomDialogNewEx);
			break;	
		case R.id.item_rl_action:
			Tools.createCustomDialog(this, mItems, R.style.CustomDialogNewT);
			break;	
		case R.id.item_mon:
			ImageView iv = (ImageView) findViewById(R.id.iv_mon_check);
			// Any visibility other than GONE counts as marked and is set to GONE on the next tap.
			if (iv.getVisibility() == View.GONE) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
			break;
		case R.id.item_tues:
			ImageView iv2 = (ImageView) findViewById(R.id.iv_tues_check);
			if (iv2.getVisibility() == View.GONE) {
				iv2.setVisibility(View.VISIBLE);
			} else {
				iv2.setVisibility(View.GONE);
			}
			break;
		case R.id.item_wed:
			ImageView iv3 = (ImageView) findViewById(R.id.iv_wed_check);
			if (iv3.getVisibility() == View.GONE) {
				iv3.setVisibility(View.VISIBLE);
			} else {
				iv3.setVisibility(View.GONE);
			}
			break;
		case R.id.item_thur:
			ImageView iv4 = (ImageView) findViewById(R.id.iv_thur_check);
			if (iv4.getVisibility() == View.GONE) {
				iv4.setVisibility(View.VISIBLE);
			} else {
				iv4.setVisibility(View.GONE);
			}
			break;
		case R.id.item_fri:
			ImageView iv5 = (ImageView) findViewById(R.id.iv_fri_check);
			if (iv5.getVisibility() == View.GONE) {
				iv5.setVisibility(View.VISIBLE);
			} else {
				iv5.setVisibility(View.GONE);
			}
			break;
		case R.id.item_sat:
			ImageView iv6 = (ImageView) findViewById(R.id.iv_sat_check);
			if (iv6.getVisibility() == View.GONE) {
				iv6.setVisibility(View.VISIBLE);
			} else {
				iv6.setVisibility(View.GONE);
			}
			break;
		case R.id.item_sun:
			ImageView iv7 = (ImageView) findViewById(R.id.iv_sun_check);
			if (iv7.getVisibility() == View.GONE) {
				iv7.setVisibility(View.VISIBLE);
			} else {
				iv7.setVisibility(View.GONE);
			}
			break;
		}		
	}
}
