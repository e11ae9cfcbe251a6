/*
 * Edits one action of a scene: its name, a delay, the target device (the gateway or a slave
 * address) and the control code the action sends. The code comes from learning IR or RF through
 * the bound chat service, with the result delivered by broadcast, or from a code picked in another
 * activity and returned through onActivityResult. Both paths, and the device wheel dialog, write
 * the shared fields receiveData, codeType and deviceAddr. The tick button checks these fields and
 * returns them as result code 25. Launching with ACTION 1 prefills them from the intent so an
 * existing action can be edited.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Implements OnClickListener and OnTouchListener, but its own onClick does nothing and onTouch
 * returns false; the rows and buttons use their own listeners set in onCreate.
 */
public class SceneSettingActivity extends Activity implements
		OnClickListener, OnTouchListener {
	/**
	 * Keeps the ACTION extra from the launching intent so the tick handler can send it back
	 * unchanged as ACTION.
	 */
	private int actionX;
	/**
	 * Values for codeType. NONE stays in place until a code is learned or chosen; each other value
	 * picks the label shown in tv_action_code and is returned as CODE_TYPE.
	 */
	public static int CODE_TYPE_NONE = -1;
	public static int CODE_TYPE_IR = 0;
	public static int CODE_TYPE_RF = 1;
	public static int CODE_TYPE_CHOOSE = 2;
	public static int CODE_TYPE_SWITCH = 3;
	private int codeType;
	/**
	 * Code bytes returned as CODE_DATA. Null means no code yet, and the tick handler then shows
	 * DIALOG_NO_DATA instead of finishing.
	 */
	private byte[] receiveData;
	private boolean isStudyIR;
	/**
	 * Current index of the device wheel. 0 is the gateway entry and n stands for dList[n - 1].
	 */
	private int chooseItem;
	/**
	 * 0 targets the gateway; any other value is a slave address, taken from SLAVE_ADDR in edit
	 * mode or from the device dialog.
	 */
	public byte deviceAddr;
	/**
	 * Null until onServiceConnected runs and again after a disconnect, so every use first checks
	 * for null.
	 */
	private IChatService chatService;
	private boolean isScene;
	private String[] array;
	List<DeviceElement> allDevices;
	private List<DeviceElement> dList;
	private boolean hasStudy;
	private boolean isCombination;
	private RelativeLayout rlDevice;
	private RelativeLayout rlCode;
	private ArrayList codecList;
	private int action;
	public ProgressTool progressTool;
	private String timerName;
	private byte timerAddr;
	private LinearLayout layoutTimerName;
	private TextView textTimerName;
	private LinearLayout layoutTimerDevice;
	private TextView textTimerDevice;
	private TextView studyTextview;
	/**
	 * Menu entries for choosing how to get a code, built once by setCustom and shown when the code
	 * row is tapped.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();

	private int chooseHour;
	private int chooseMinute;
	private int sceneId;
	private TextView setTimeTextview;
	private WheelView hourW;
	private WheelView minuteW;
	private DownMenu downSlave;
	private int curHours;
	private int curMinutes;
	/**
	 * Ids passed to showDialog; onCreateDialog builds a one-button tip dialog for each.
	 */
	public final int DIALOG_NAME_BLANK = 1;
	public final int DIALOG_NO_DELAY = 2;
	public final int DIALOG_DELAY_ERROR = 3;
	public final int DIALOG_STUDY_TIMEOUT = 4;
	public final int DIALOG_NO_CONTROL_CODE = 5;
	public final int DIALOG_NO_DATA = 6;
	private List<String> slaves = new ArrayList<String>();

	/**
	 * Adds five entries in display order. The layout ids give the top, middle, bottom and cancel
	 * shapes. Each learn entry shows the waiting dialog first and sends a study request only when
	 * the service is connected and keeping alive. Otherwise the dialog stays open until the user
	 * cancels it. The learned code comes back as a broadcast handled by mBroadcastReceiver.
	 */
	private void setCustom() {
		mItems.add(new DialogItem(R.string.timer_choose_codec,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				Intent mIntent = new Intent(SceneSettingActivity.this,
						MainActivityChoose.class);
				// The picked code is handled in onActivityResult, which acts on result code 24
				// rather than on this request code.
				startActivityForResult(mIntent, 24);
				GlobalVars.isSceneChooseState = true;
				super.onClick();
			}
		});

		mItems.add(new DialogItem(R.string.learn_ir,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				showWaitingDialog();
				if (chatService != null && chatService.getKeepAlive() == true) {
					// The 315 and 433 entries below send the same first byte and differ only in
					// the second (0 and 1).
					chatService.sendStudy((byte) 0xb1, (byte) 0);
				}
				super.onClick();
			}
		});

		mItems.add(new DialogItem(R.string.study_rf315_text,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				showWaitingDialog();
				if (chatService != null && chatService.getKeepAlive() == true) {
					chatService.sendStudy((byte) 0xb3, (byte) 0);
				}
				super.onClick();
			}
		});

		mItems.add(new DialogItem(R.string.study_rf433_text,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				showWaitingDialog();
				if (chatService != null && chatService.getKeepAlive() == true) {
					chatService.sendStudy((byte) 0xb3, (byte) 1);
				}
				super.onClick();
			}
		});

		// The cancel entry overrides no onClick, so it runs DialogItem's default onClick only.
		mItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the flags and the code type so a new action starts with no code.
		hasStudy = false;
		isCombination = false;
		isScene = false;
		codeType = CODE_TYPE_NONE;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.scene_setting_activity);
		setCustom();

		EditText etDelay = (EditText) findViewById(R.id.item_et_delay);
		// Default delay of 1; edit mode overwrites it from ACTION_DELAY.
		etDelay.setText("1");
		Bundle bundle = this.getIntent().getExtras();
		int action = bundle.getInt("ACTION");
		actionX = action;

		TextView tvDevice = (TextView) findViewById(R.id.tv_action_device);
		// The label shows the gateway entry when deviceAddr is 0, and otherwise the slave's name
		// from the current device's slave list.
		if (deviceAddr == 0) {
			// GlobalVars.d is dereferenced just below, so when it is null the package's launch
			// intent is started and this process is killed.
			if (GlobalVars.d == null) {
				int pid = android.os.Process.myPid();
				Intent i = getBaseContext()
						.getPackageManager()
						.getLaunchIntentForPackage(
								getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				android.os.Process.killProcess(pid);
			}
			DeviceData dev = GlobalVars.d.getChooseFromDevieList();
			if (dev != null) {
				tvDevice.setText(getString(R.string.text_action_device)
						+ dev.name);
			} else {
				tvDevice.setText(getString(R.string.text_action_device)
						+ getResources().getString(R.string.create_rc_gateway));
			}
		} else {
			tvDevice.setText(getString(R.string.text_action_device)
					+ GlobalVars.d.getNameFromSlaveList(
							GlobalVars.ykbCurrentDevice.id, deviceAddr));
		}

		// ACTION 1 means edit: every field is copied from the extras, so pressing tick without
		// changes returns the same values.
		if (action == 1) {
			int delay = bundle.getInt("ACTION_DELAY");
			String actionName = bundle.getString("ACTION_NAME");
			EditText etName = (EditText) findViewById(R.id.item_et_action);
			etName.setText(actionName);
			etDelay.setText(String.format("%d", delay));
			deviceAddr = bundle.getByte("SLAVE_ADDR");
			codeType = bundle.getInt("CODE_TYPE");
			TextView tvCode = (TextView) findViewById(R.id.tv_action_code);
			// CODE_TYPE_NONE or an unknown value matches no branch and leaves the layout's label
			// as it is.
			if (codeType == CODE_TYPE_IR) {
				tvCode.setText(getString(R.string.timer_action)
						+ getString(R.string.settime_studyir_tip));
			} else if (codeType == CODE_TYPE_RF) {
				tvCode.setText(getString(R.string.timer_action)
						+ getString(R.string.settime_studyrf_tip));
			} else if (codeType == CODE_TYPE_CHOOSE) {
				tvCode.setText(getString(R.string.timer_action)
						+ getString(R.string.text_action_invoke));
			} else if (codeType == CODE_TYPE_SWITCH) {
				tvCode.setText(getString(R.string.timer_action)
						+ getString(R.string.text_code_sw));
			}

			byte[] codeData = bundle.getByteArray("CODE_DATA");
			// Keeps the stored code so an edited action can be saved without learning again.
			receiveData = codeData;

			// Repeats the device label because deviceAddr has only now been read from SLAVE_ADDR.
			if (deviceAddr == 0) {
				if (GlobalVars.d == null) {
					int pid = android.os.Process.myPid();
					Intent i = getBaseContext()
							.getPackageManager()
							.getLaunchIntentForPackage(
									getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);
					android.os.Process.killProcess(pid);
				}
				DeviceData dev = GlobalVars.d.getChooseFromDevieList();
				if (dev != null) {
					tvDevice.setText(getString(R.string.text_action_device)
							+ dev.name);
				} else {
					tvDevice.setText(getString(R.string.text_action_device)
							+ getResources().getString(
									R.string.create_rc_gateway));
				}
			} else {
				tvDevice.setText(getString(R.string.text_action_device)
						+ GlobalVars.d.getNameFromSlaveList(
								GlobalVars.ykbCurrentDevice.id, deviceAddr));
			}

		}
		rlDevice = (RelativeLayout) findViewById(R.id.item_device);
		rlCode = (RelativeLayout) findViewById(R.id.item_code);
		// Opens the wheel dialog; the choice reaches deviceAddr only when its OK button is
		// pressed.
		rlDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createCustomDialogSW(SceneSettingActivity.this,
						R.style.CustomDialogNewEx);
			}
		});

		// Opens the menu built by setCustom.
		rlCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.createCustomDialog(SceneSettingActivity.this, mItems,
						R.style.CustomDialogNewT);
			}
		});

		ImageView v = (ImageView) findViewById(R.id.image_header_back);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ImageView ok = (ImageView) findViewById(R.id.image_header_tick);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and the first failure shows its dialog. For example, an
				// empty name shows DIALOG_NAME_BLANK even when the delay is also empty. A delay
				// such as "5s" fails isDigitsOnly and shows DIALOG_DELAY_ERROR.
				EditText etName = (EditText) findViewById(R.id.item_et_action);
				EditText etDelay = (EditText) findViewById(R.id.item_et_delay);
				String strName = etName.getText().toString();
				String strDelay = etDelay.getText().toString();

				if (TextUtils.isEmpty(strName)) {
					showDialog(DIALOG_NAME_BLANK);
				} else if (TextUtils.isEmpty(strDelay)) {
					showDialog(DIALOG_NO_DELAY);
				} else if (!TextUtils.isDigitsOnly(strDelay)) {
					showDialog(DIALOG_DELAY_ERROR);
				} else if (receiveData == null) {
					showDialog(DIALOG_NO_DATA);
				} else {
					// The result keys match the extras read in edit mode, so the caller can pass
					// this bundle back in later to edit the action again.
					int delay = Integer.parseInt(strDelay);
					Bundle bundle = new Bundle();
					bundle.putInt("ACTION_DELAY", delay);
					bundle.putString("ACTION_NAME", strName);
					bundle.putByte("SLAVE_ADDR", deviceAddr);
					bundle.putInt("CODE_TYPE", codeType);
					bundle.putByteArray("CODE_DATA", receiveData);
					bundle.putInt("ACTION", actionX);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(25, intent);
					finish();
				}
			}
		});
		// The receiver and the service binding are set up at the end of onCreate. chatService
		// stays null until the connection callback, and a learn tap before then only shows the
		// waiting dialog.
		GlobalVars.studyType = 1;
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		Tools.registerAppReceiver(this, mBroadcastReceiver, myIntentFilter);

		// Binds by action name, limited to this package with setPackage; BIND_AUTO_CREATE starts
		// the service if it is not running.
		bindService(new Intent("com.tordanor.smart.services.HeartBeatService").setPackage(getPackageName()),
				serviceConnection, BIND_AUTO_CREATE);
		progressTool = new ProgressTool(this);

		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600;
		progressToolOption.shortTimeout = 1000;
		progressToolOption.waittingTimeout = 0;
		progressToolOption.showImage = true;
		progressTool.setOption(progressToolOption);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Builds a command byte for a single id. Bit id+3 marks the id as selected and bit id-1
	 * carries its on or off state, so ids 1 to 4 fill the high and low nibbles. Example: id 2 open
	 * gives 0x20 | 0x02 = 0x22; id 2 closed gives 0x20 & ~0x02 = 0x20.
	 */
	public byte excuteControlPanel(boolean open, int id) {
		byte cmd = 0;
		cmd = (byte) (cmd | (1 << (id + 3)));
		if (open) {
			cmd = (byte) (cmd | (1 << (id - 1)));
		} else {
			cmd = (byte) (cmd & ~(1 << (id - 1)));
		}

		return cmd;
	}

	/**
	 * Builds a bottom wheel dialog listing the gateway followed by every slave of the current
	 * device. Scrolling only updates chooseItem; OK turns it into deviceAddr and refreshes the
	 * device label, and cancel changes nothing.
	 */
	public Dialog createCustomDialogSW(Context context, int style) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.custom_dialog_layout, null);
		final Dialog customDialog = new Dialog(context, style);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialogsw_layout, null);
		dialogView.addView(dialogViewChild);

		// Reloaded on each open so the OK handler indexes the same list the wheel shows.
		dList = GlobalVars.d.getAllFromSlaveList(GlobalVars.ykbCurrentDevice.id);
		List<String> strList = new ArrayList<String>();

		DeviceData dev = GlobalVars.d.getChooseFromDevieList();
		strList.add(dev != null ? dev.name : getResources().getString(R.string.create_rc_gateway));
		for (int i = 0; i < dList.size(); i++) {
			DeviceElement e = dList.get(i);
			strList.add(e.name);
		}
		hourW = (WheelView) dialogViewChild.findViewById(R.id.hour);
		// Wheel index 0 is the gateway entry, named after the chosen device or the gateway label.
		// Index n then maps to dList[n - 1], which the OK handler relies on.
		if (strList.size() > 0) {
			final String[] strs = new String[strList.size()];
			for (int i = 0; i < strList.size(); i++) {
				strs[i] = strList.get(i);
			}

			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
					this, strs);
			hourW.setViewAdapter(adapter);
		}
		hourW.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				chooseItem = newValue;
			}
		});
		// Reset on each open, so OK without scrolling selects the gateway (address 0).
		chooseItem = 0;

		TextView setTimeOK = (TextView) dialogViewChild
				.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild
				.findViewById(R.id.settime_cancle);
		setTimeOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An index past the list returns without dismissing or changing deviceAddr.
				if (chooseItem <= 0) {
					deviceAddr = 0;
				} else {
					if ((chooseItem - 1) >= dList.size()) {
						return;
					}
					deviceAddr = dList.get(chooseItem - 1).addr;
				}
				TextView tvDevice = (TextView) findViewById(R.id.tv_action_device);

				if (deviceAddr == 0) {
					DeviceData dev = GlobalVars.d.getChooseFromDevieList();
					if (dev != null) {
						tvDevice.setText(getString(R.string.text_action_device)
								+ dev.name);
					} else {
						tvDevice.setText(getString(R.string.text_action_device)
								+ getResources().getString(
										R.string.create_rc_gateway));
					}
				} else {
					tvDevice.setText(getString(R.string.text_action_device)
							+ GlobalVars.d.getNameFromSlaveList(
									GlobalVars.ykbCurrentDevice.id, deviceAddr));
				}

				customDialog.dismiss();
			};
		});
		setTimeCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customDialog.dismiss();
			};
		});
		// Anchors the dialog to the bottom of the window; the large minimum width lets the content
		// take the full width the window allows.
		android.view.WindowManager.LayoutParams localLayoutParams = customDialog
				.getWindow().getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = -1000;
		localLayoutParams.gravity = Gravity.BOTTOM;

		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		// Shows the dialog only while the activity is not finishing, so no window is added to an
		// activity being torn down; the dialog is returned either way.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				customDialog.show();
			}
		}
		return customDialog;
	}

	/**
	 * Builds an hour and minute wheel dialog. Both adapters start at 0, so a wheel index equals
	 * its value. OK writes the chosen time into setTimeTextview, and cancel only dismisses.
	 */
	public Dialog createCustomDialog(Context context, int style) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.custom_dialog_layout, null);
		final Dialog customDialog = new Dialog(context, style);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialogex_layout, null);
		dialogView.addView(dialogViewChild);

		hourW = (WheelView) dialogViewChild.findViewById(R.id.hour);
		hourW.setViewAdapter(new NumericWheelAdapter(this, 0, 23));

		minuteW = (WheelView) dialogViewChild.findViewById(R.id.minute);
		minuteW.setViewAdapter(new NumericWheelAdapter(this, 0, 59));

		TextView setTimeOK = (TextView) dialogViewChild
				.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild
				.findViewById(R.id.settime_cancle);
		setTimeOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseHour = hourW.getCurrentItem();
				chooseMinute = minuteW.getCurrentItem();
				// Example: hour 7 and minute 5 give "07" + hour label + "05" + minute label.
				String strHour = String.format("%02d", chooseHour);
				String strMinute = String.format("%02d", chooseMinute);
				setTimeTextview.setText(strHour
						+ getResources().getString(R.string.time_hour)
						+ strMinute
						+ getResources().getString(R.string.time_minute));
				customDialog.dismiss();
			};
		});
		setTimeCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			};
		});
		android.view.WindowManager.LayoutParams localLayoutParams = customDialog
				.getWindow().getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = -1000;
		localLayoutParams.gravity = Gravity.BOTTOM;

		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);

		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				customDialog.show();
			}
		}

		// Starts both wheels at the current time after showing; at 14:30 they move to items 14 and
		// 30.
		Calendar c = Calendar.getInstance();
		curHours = c.get(Calendar.HOUR_OF_DAY);
		curMinutes = c.get(Calendar.MINUTE);
		hourW.setCurrentItem(curHours);
		minuteW.setCurrentItem(curMinutes);

		return customDialog;
	}

	/**
	 * Fades the view from opaque to transparent over 200 ms.
	 */
	public void doScale(View v) {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(200);
		animationSet.addAnimation(alphaAnimation);
		v.startAnimation(animationSet);
	}

	/**
	 * Opens the study progress dialog. Its button cancels the study and closes the dialog through
	 * showSuccess; a dialog cancel only cancels the study.
	 */
	private void showWaitingDialog() {
		progressTool.showDialog(
				getResources().getString(R.string.dialog_studying), false,
				true, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (chatService != null)
							chatService.cancleStudy();
						progressTool.showSuccess();
					}
				}, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (chatService != null) {
							chatService.cancleStudy();
						}
					}
				});
	}

	/**
	 * Closes the progress dialog through showSuccess, the same call the waiting dialog's button
	 * uses.
	 */
	private void hideWaitingDialog() {
		progressTool.showSuccess();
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
		// Undoes the registration and binding made at the end of onCreate.
		this.unregisterReceiver(mBroadcastReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * HOME is consumed. The first BACK press finishes the activity but returns false, so default
	 * handling still runs; repeated BACK events and other keys also return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			consume = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			consume = false;
		}
		return consume;
	}

	/**
	 * Each known id builds a tip dialog whose single confirm button cancels it. The name-blank
	 * title uses home_common_tip and the others use decode_common_tip. An unknown id returns null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				SceneSettingActivity.this);

		switch (id) {
		case DIALOG_NAME_BLANK:
			customBuilder
					.setTitle(
							getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.text_action_name_blank));

			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case DIALOG_NO_DELAY:
			customBuilder.setTitle(
					getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(
									R.string.text_action_delay_blank));

			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case DIALOG_DELAY_ERROR:
			customBuilder.setTitle(
					getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(
									R.string.text_action_delay_invalid));

			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case DIALOG_STUDY_TIMEOUT:
			customBuilder.setTitle(
					getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(
									R.string.dialog_study_timeout));

			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case DIALOG_NO_CONTROL_CODE:
			customBuilder.setTitle(
					getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(
									R.string.text_action_code_invalid));

			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;

		case DIALOG_NO_DATA:
			customBuilder.setTitle(
					getResources().getString(R.string.decode_common_tip))
					.setMessage(
							getResources().getString(
									R.string.text_action_no_action));

			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			dialog = customBuilder.create();
			break;
		}

		return dialog;
	}

	/**
	 * With all set, id is ignored. Open gives -1 (0xFF): all four select bits and all four state
	 * bits are set. Closed gives -16 (0xF0): the select bits are set and the states cleared.
	 * Without all it computes the same result as the two-argument overload.
	 */
	public byte excuteControlPanel(boolean open, int id, boolean all) {
		byte cmd = 0;
		if (all) {
			if (open) {
				cmd = -1;
			} else {
				cmd = -16;
			}
		} else {
			cmd = (byte) (cmd | (1 << (id + 3)));
			if (open) {
				cmd = (byte) (cmd | (1 << (id - 1)));
			} else {
				cmd = (byte) (cmd & ~(1 << (id - 1)));
			}
		}
		return cmd;
	}

	/**
	 * Builds a fixed 24-byte frame: three lead bytes, an inverted check flag at index 3 (true
	 * gives 0), the slave at 4, a constant at 9, the command at 11, zero padding, a checksum at 21
	 * and two trailing bytes.
	 */
	private byte[] controlPanelPacket(byte slave, boolean check, byte cmd,
			byte passwd) {
		byte[] data = new byte[24];
		data[0] = (byte) 0xff;
		data[1] = (byte) 0xee;
		data[2] = (byte) 0xd5;
		if (check) {
			data[3] = (byte) 0;
		} else {
			data[3] = (byte) 0x1;
		}
		data[4] = slave;
		data[5] = 0;
		data[6] = 0;
		data[7] = 0;
		data[8] = 0;
		data[9] = 0x0b;
		data[10] = 0;
		data[11] = cmd;
		data[12] = 0;
		data[13] = 0;
		data[14] = 0;
		data[15] = 0;
		data[16] = 0;
		data[17] = 0;
		data[18] = 0;
		data[19] = 0;
		data[20] = 0;
		// The checksum covers indices 2 to 20, so it leaves out the first two lead bytes and the
		// trailer. Example: check true, slave 1, cmd 0x22 gives 0xd5 + 0 + 1 + 0x0b + 0x22 = 259,
		// and 259 mod 256 = 3, stored as 0x03.
		data[21] = doCRC(data, 2, 20);
		data[22] = (byte) 0xef;
		data[23] = (byte) 0xfe;
		return data;
	}

	// Additive checksum over buf[start..end]
	private byte doCRC(byte[] buf, int start, int end) {
		// end is inclusive; the cast to byte after each addition keeps the sum modulo 256.
		byte ret = 0;
		for (int i = start; i <= end; i++) {
			ret = (byte) ((ret & 0xff) + (buf[i] & 0xff));
		}
		return ret;
	}

	/**
	 * Reads only result code 24 from the chooser. A code is stored only when LIST_CODEC holds
	 * exactly one entry; an empty list or one with several entries leaves the current code
	 * unchanged. CHOOSE_SW selects SWITCH or CHOOSE as the type.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 24) {
			boolean chooseSW = data.getExtras().getBoolean("CHOOSE_SW");
			ArrayList list = data.getExtras().getParcelableArrayList(
					"LIST_CODEC");
			if (list.size() == 1) {
				byte[] dd = (byte[]) list.get(0);
				receiveData = dd;
				if (chooseSW) {
					codeType = CODE_TYPE_SWITCH;
					TextView tvCode = (TextView) findViewById(R.id.tv_action_code);
					tvCode.setText(getString(R.string.timer_action)
							+ getString(R.string.text_code_sw));
				} else {
					codeType = CODE_TYPE_CHOOSE;
					TextView tvCode = (TextView) findViewById(R.id.tv_action_code);
					tvCode.setText(getString(R.string.timer_action)
							+ getString(R.string.text_action_invoke));
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * The binder is cast straight to IChatService, so this works only with a service whose binder
	 * implements that interface.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			SceneSettingActivity.this.chatService = (IChatService) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			SceneSettingActivity.this.chatService = null;
		}
	};
	/**
	 * Broadcast action used both by the receiver filter in onCreate and by the check in onReceive.
	 */
	private String ACTION_NAME = "com.tordanor.smart.jiajiazhienng";

	/**
	 * Handles study results by BROADCAST_ACK: 1 stores a learned IR code, 2 an RF code, and 23
	 * closes the waiting dialog and shows the timeout tip; other values are ignored. DATA has its
	 * first byte overwritten in place before it is kept as receiveData.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				byte result = intent.getExtras().getByte("BROADCAST_ACK");
				switch (result) {
				case 1:
					hideWaitingDialog();
					byte[] data = intent.getExtras().getByteArray("DATA");
					// header byte for a learned IR code
					data[0] = (byte) 0xd1;
					receiveData = data;
					codeType = CODE_TYPE_IR;
					TextView tvCode = (TextView) findViewById(R.id.tv_action_code);
					tvCode.setText(getString(R.string.timer_action)
							+ getString(R.string.settime_studyir_tip));
					break;
				case 2:
					hideWaitingDialog();
					byte[] data1 = intent.getExtras().getByteArray("DATA");
					// header byte for a learned RF code
					data1[0] = (byte) 0xd3;
					receiveData = data1;
					codeType = CODE_TYPE_RF;
					TextView tvCode1 = (TextView) findViewById(R.id.tv_action_code);
					tvCode1.setText(getString(R.string.timer_action)
							+ getString(R.string.settime_studyrf_tip));
					break;
				case 23:
					hideWaitingDialog();
					showDialog(DIALOG_STUDY_TIMEOUT);
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Maps a picked popup row to timerAddr by matching its label against allDevices by name; with
	 * duplicate names the first match wins. Row 0 is forced to the gateway (address 0) after the
	 * loop. A row other than 0 with no matching name leaves timerAddr and the label unchanged.
	 */
	AdapterView.OnItemClickListener popslaveItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			downSlave.dismiss();
			byte addr = GlobalVars.currentRC.addr;
			for (int i = 0; i < allDevices.size(); ++i) {
				DeviceElement e = allDevices.get(i);
				if (e.name.equals(array[position])) {
					addr = e.addr;
					timerAddr = addr;
					textTimerDevice.setText(array[position]);
					break;
				}
			}
			if (position == 0) {
				addr = 0;
				timerAddr = addr;
				DeviceData dev = GlobalVars.d.getChooseFromDevieList();
				if (dev != null) {
					textTimerDevice.setText(dev.name);
				} else {
					textTimerDevice.setText(getResources().getString(
							R.string.create_rc_gateway));
				}
			}
		}
	};
}
