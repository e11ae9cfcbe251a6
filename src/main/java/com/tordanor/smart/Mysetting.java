/*
 * A settings screen that loads four toggles (sound, vibration, button frame and shake) from
 * GlobalVars.d, and the gesture-lock flag from the "TYIXML" preferences. The four toggles are
 * written back, both to GlobalVars.d and to the matching GlobalVars booleans, only when the tick
 * icon is tapped. The backup and restore rows first open a confirmation dialog. Confirming starts
 * a worker thread that runs BackupTask, and that thread reports back through mHandler, which shows
 * the result dialog or closes the screen on the main thread. onCreate registers the screen in
 * GlobalVars.mContext.setting, and if that main context is null it relaunches the app instead.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.pattern.GuideGesturePasswordActivity;
import com.tordanor.smart.util.BackupTask;
import com.tordanor.smart.util.GlobalVars;

import java.io.File;

public class Mysetting extends Activity implements View.OnClickListener {
	private LinearLayout layout;
	private PopupWindow popupWindow;
	private ListView listView;
	private String[] array;
	private CheckBox ding, vibrate, buttonFrame, shakeVoice, pattern;
	private int tSize;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog. DIALOG_BACKUP_FAIL (5) and
	 * DIALOG_RESTORE_FAIL (7) also serve as message codes for mHandler, next to codes 0 and 21.
	 */
	private final byte DIALOG_LOGOUT_WEIBO = 0;
	private final byte DIALOG_LOGOUT_YKB = 1;
	private final byte DIALOG_BACKUP_TIP = 2;
	private final byte DIALOG_RESTORE_TIP = 3;
	private final byte DIALOG_BACKUP_SUCCESS = 4;
	private final byte DIALOG_BACKUP_FAIL = 5;
	private final byte DIALOG_RESTORE_SUCCESS = 6;
	private final byte DIALOG_RESTORE_FAIL = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setContentView, because Android requires window features to be requested
		// before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去title

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_mysetting);

		ImageView backView = (ImageView) findViewById(R.id.image_header_back);
		backView.setOnClickListener(this);

		if (GlobalVars.mContext == null) {
			// main context lost: kill the process and relaunch the app
			Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(launchIntent);
			// The process is killed right after the relaunch intent is sent. The return keeps the
			// rest of onCreate from dereferencing the null GlobalVars.mContext.
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			return;
		}
		// Gives the main context a reference to this screen through its setting field.
		GlobalVars.mContext.setting = this;

		ding = (CheckBox) findViewById(R.id.checkbox_ding);
		vibrate = (CheckBox) findViewById(R.id.checkbox_vibrate);
		buttonFrame = (CheckBox) findViewById(R.id.checkbox_button_frame);
		shakeVoice = (CheckBox) findViewById(R.id.checkbox_shake);
		pattern = (CheckBox) findViewById(R.id.checkbox_pattern);

		// The "lock" key defaults to false when absent. onResume reads the same key again, so the
		// box also follows changes made elsewhere.
		SharedPreferences settingsp = Mysetting.this.getSharedPreferences("TYIXML", MODE_PRIVATE);
		boolean isLock = settingsp.getBoolean("lock", false);// 键值名称,默认值
		if (isLock) {
			pattern.setChecked(true);
		} else {
			pattern.setChecked(false);
		}

		// Checking the box only opens the gesture setup screen and stores nothing here. When this
		// screen resumes, onResume resets the box from the "lock" key, so it stays checked only if
		// that key was set to true meanwhile. Unchecking clears the stored pattern and writes
		// lock=false with commit, which writes synchronously.
		pattern.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (pattern.isChecked()) {
					startActivity(new Intent(Mysetting.this, GuideGesturePasswordActivity.class));
				} else {
					CrashApplication.getInstance().getLockPatternUtils().clearLock();
					SharedPreferences settings = Mysetting.this.getSharedPreferences("TYIXML", MODE_PRIVATE);
					SharedPreferences.Editor localEditor = settings.edit();
					localEditor.putBoolean("lock", false);
					localEditor.commit();
				}
			}
		});

		// Ding and vibrate count as on only when the value is greater than 0, while frame and
		// shake count as on for any nonzero value. A stored -1 therefore shows ding unchecked but
		// frame checked.
		int dingValue = GlobalVars.d.getSettingDing();
		if (dingValue > 0)
			ding.setChecked(true);
		else
			ding.setChecked(false);

		int vibrateValue = GlobalVars.d.getSettingVibrate();
		if (vibrateValue > 0)
			vibrate.setChecked(true);
		else
			vibrate.setChecked(false);

		int frameValue = GlobalVars.d.getSettingFrame();
		if (frameValue == 0)
			buttonFrame.setChecked(false);
		else
			buttonFrame.setChecked(true);

		int shakeValue = GlobalVars.d.getSettingShake();
		if (shakeValue == 0)
			shakeVoice.setChecked(false);
		else
			shakeVoice.setChecked(true);

		// The tick icon saves the toggles; the back icon closes the screen without saving them.
		ImageView tickView = (ImageView) findViewById(R.id.image_header_tick);
		tickView.setOnClickListener(this);

		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_dialog, null);
		listView = (ListView) layout.findViewById(R.id.lv_dialog);

		RelativeLayout about = (RelativeLayout) findViewById(R.id.linearLayout_about);
		about.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, AppInfo.class);
				startActivity(intent);
			}

		});
		// The backup and restore rows only show a confirmation dialog; the work starts from that
		// dialog's confirm button.
		RelativeLayout backup = (RelativeLayout) findViewById(R.id.linearLayout_backup);
		backup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(DIALOG_BACKUP_TIP);
			}

		});
		RelativeLayout restore = (RelativeLayout) findViewById(R.id.linearLayout_restore);
		restore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(DIALOG_RESTORE_TIP);
			}

		});
	}

	@Override
	protected void onResume() {
		// Re-syncs the lock box after returning from the gesture setup screen, which may or may
		// not have set "lock".
		super.onResume();

		SharedPreferences settingsp = Mysetting.this.getSharedPreferences("TYIXML", MODE_PRIVATE);
		boolean isLock = settingsp.getBoolean("lock", false);// 键值名称,默认值
		if (isLock) {
			pattern.setChecked(true);
		} else {
			pattern.setChecked(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * HOME is reported as handled by returning true. BACK finishes the screen only on its first
	 * key event (repeat count 0), so a held key does not trigger it again, and it returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return handled;
	}

	/**
	 * The tick path writes each toggle as 1 or 0 to GlobalVars.d and mirrors it into a GlobalVars
	 * boolean. It then returns result code 20 before finishing. The back-icon path sets no result,
	 * so the caller receives the default cancelled result.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_header_tick:
			GlobalVars.isSettingUpate = false;
			if (ding.isChecked()) {
				GlobalVars.d.updateSettingDing(1);
				GlobalVars.ding = true;
			} else {
				GlobalVars.d.updateSettingDing(0);
				GlobalVars.ding = false;
			}

			if (vibrate.isChecked()) {
				GlobalVars.d.updateSettingVibrate(1);
				GlobalVars.vibrate = true;
			} else {
				GlobalVars.d.updateSettingVibrate(0);
				GlobalVars.vibrate = false;
			}

			if (buttonFrame.isChecked()) {
				GlobalVars.buttonFrame = true;
				GlobalVars.d.updateSettingFrame(1);
			} else {
				GlobalVars.buttonFrame = false;
				GlobalVars.d.updateSettingFrame(0);
			}

			if (shakeVoice.isChecked()) {
				GlobalVars.shakeForVoice = true;
				GlobalVars.d.updateSettingShake(1);
			} else {
				GlobalVars.shakeForVoice = false;
				GlobalVars.d.updateSettingShake(0);
			}

			setResult(20);
			GlobalVars.isSettingUpate = false;
			finish();
			break;
		case R.id.image_header_back:
			finish();
			break;
		}
	}

	public void showPopupWindow(int x, int y) {
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		CustomAlertDialog.Builder customBuilder;

		switch (id) {
		case DIALOG_LOGOUT_WEIBO:
			customBuilder = new CustomAlertDialog.Builder(this);

			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_logout));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_BACKUP_TIP:
			CustomAlertDialog.Builder backup_builder = new CustomAlertDialog.Builder(this);

			backup_builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.backup_tip));
			backup_builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// The confirmation dialog is cancelled before the backup thread starts, so the
					// result dialog does not appear on top of it.
					dataBackup();
				}
			});
			backup_builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = backup_builder.create();
			break;
		case DIALOG_RESTORE_TIP:
			CustomAlertDialog.Builder restore_builder = new CustomAlertDialog.Builder(this);

			restore_builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.restore_tip));
			restore_builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// As with backup, the dialog closes first and the restore then runs on its own
					// thread.
					dataRecover();
				}
			});
			restore_builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = restore_builder.create();
			break;
		case DIALOG_BACKUP_SUCCESS:
			CustomAlertDialog.Builder success_builder = new CustomAlertDialog.Builder(this);

			success_builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.backup_success));
			success_builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = success_builder.create();
			break;
		case DIALOG_BACKUP_FAIL:
			CustomAlertDialog.Builder backupfail_builder = new CustomAlertDialog.Builder(this);
			backupfail_builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.backup_fail));
			backupfail_builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = backupfail_builder.create();
			break;
		case DIALOG_RESTORE_SUCCESS:
			CustomAlertDialog.Builder restoresuccess_builder = new CustomAlertDialog.Builder(this);
			restoresuccess_builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.restore_success));
			restoresuccess_builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

				}
			});
			dialog = restoresuccess_builder.create();
			break;
		case DIALOG_RESTORE_FAIL:
			CustomAlertDialog.Builder faile_builder = new CustomAlertDialog.Builder(this);

			faile_builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.restore_fail));
			faile_builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = faile_builder.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Created while the activity is constructed, so this Handler runs on the main thread and
	 * finish and showDialog here touch the UI from there. Message 21 closes the screen after a
	 * restore, 0 shows the backup-success dialog, 5 the backup-fail dialog and 7 the restore-fail
	 * dialog.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21: // database restored
				finish();
				break;
			case 0: // database backed up
				showDialog(DIALOG_BACKUP_SUCCESS);
				break;
			case DIALOG_BACKUP_FAIL: // backup not written
				showDialog(DIALOG_BACKUP_FAIL);
				break;
			case DIALOG_RESTORE_FAIL: // no backup to restore
				showDialog(DIALOG_RESTORE_FAIL);
				break;
			default:
				break;
			}

		}
	};

	private void dataRecover() {
		new Thread() {

			@Override
			public void run() {
				// Each restore gets a fresh thread, so Looper.prepare runs once per thread here; a
				// second call on the same thread would throw.
				Looper.prepare();

				// The return value of execute is not examined. Success is judged afterwards by
				// whether both files exist under the external storage directory's Fujin/backup
				// folder. If either file is missing, the restore-fail dialog is shown.
				new BackupTask(Mysetting.this).execute(new String[] { "restroeDatabase", });
				File file_recover1 = new File(Environment.getExternalStorageDirectory(), "/Fujin/backup/SmartHome.db");
				File file_recover2 = new File(Environment.getExternalStorageDirectory(), "/Fujin/backup/SmartHomeIMAGE.db");
				if (file_recover1.exists() && file_recover2.exists()) {

					// let the main screen reload its data, then close this screen
					GlobalVars.mContext.mHandler.sendEmptyMessage(21);
					// Message 21 makes this screen's handler call finish on the main thread.
					mHandler.sendEmptyMessage(21);
				} else {
					mHandler.sendEmptyMessage(DIALOG_RESTORE_FAIL);
				}

			}

		}.start();
	}

	/**
	 * Backup runs on a worker thread. When execute returns, message 0 or, if the copy failed,
	 * DIALOG_BACKUP_FAIL makes the handler show the matching dialog.
	 */
	private void dataBackup() {
		new Thread() {

			@Override
			public void run() {
				// execute runs synchronously on this worker thread, and its boolean result picks
				// the message. Code 0 leads to the success dialog and DIALOG_BACKUP_FAIL to the
				// fail dialog.
				if (new BackupTask(Mysetting.this).execute(new String[] { "backupDatabase", })) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(DIALOG_BACKUP_FAIL);
				}

			}

		}.start();
	}
}
