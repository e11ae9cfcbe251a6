package com.tordanor.smart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.p2pcam264.DatabaseManager;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.tusi.ProgressToolOption;
import com.tordanor.smart.util.CameraRawInfo;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;
import com.tordanor.smart.views.GYGrid;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class EditMain extends Activity implements View.OnClickListener,
		MyOnDragListener, MyOnDropListener {
	
	private int screenWidth;
	private int screenHeight;

	private List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();
	public EditScrollLayout sl;
	public LinearLayout header;
	private TextView title;

	private boolean isBindCamera;

	public final String IMAGE_UNSPECIFIED = "image/*";

	private boolean isVisible; 
	private boolean isLongPress;
	private Runnable mLongPressRunnable;

	private int aspectX = 2, aspectY = 1, outputX = 480, outputY = 480;

	private boolean isHideCameraMask;
	private boolean isDeleteCamera;

	private List<String> dataList = new ArrayList<String>();

	public ProgressTool progressTool;

	private DownMenu downMenu;
	public final int DIALOG_NOT_LAST_ADD = 1;
	public final int DIALOG_HAS_COMPONENT = 2;
	public final int DIALOG_ONE_PAGE = 3;
	public final int DIALOG_NOT_LAST_DELETE = 4;
	public final int DIALOG_HAS_STUDY = 5;
	public final int DIALOG_NOT_SUPPORT = 6;
	public final int DIALOG_NOT_SUPPORT_COMBINATION = 7;
	public final int DIALOG_NOT_SUPPORT_RESTUDY = 8;
	public final int DIALOG_RESTUDY = 9;
	public final int DIALOG_RESTUDY_ONCE = 10;
	public final int DIALOG_RESTUDY_COMBINATION = 11;
	public final int DIALOG_NO_BINDING = 12;
	public final int DIALOG_NO_SLAVE = 13;
	public final int DIALOG_STUDY_IR_FAIL = 14;
	public final int DIALOG_STUDY_RF_FAIL = 15;
	public final int DIALOG_STUDY_TIMEOUT = 16;
	public final int DIALOG_DUPLICATE_MONITOR = 17;
	public final int DIALOG_NO_CAMERA = 18;
	public final int DIALOG_CONFIRM_DELETE = 19;
	public final int DIALOG_NOT_SUPPORT_STUDY = 20;
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			downMenu.dismiss();
			// Positions follow the order of the items added to downMenu in onCreate: 0 add page, 1
			// delete page, 2 show grid, 3 hide grid. Reordering those items changes which branch
			// runs.
			if (position == 0) {

				// 当前页是最后一页，才能进行添加
				if (Configure.curentEditPage == Configure.countEditPages - 1) {
					// Appending only at the last page keeps the new layout at the end of both
					// linearList and sl, matching its page index.
					final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					RelativeLayout relative = new RelativeLayout(
							GlobalVars.mContext);

					relative.setLayoutParams(param);
					linearList.add(relative);
					sl.addView(relative);
					// Edit and display page counts move together, and the view switches to the new
					// page. For example, 3 pages at index 2 become 4 pages at index 3.
					Configure.countEditPages++;
					Configure.curentEditPage = Configure.countEditPages - 1;
					Configure.countPages++;
					Configure.curentPage = 0;
					sl.setToScreen(Configure.curentEditPage);
					// 标题显示当前页与总页数的转换
					title.setText(getResources()
							.getString(R.string.action_edit)
							+ (Configure.curentEditPage + 1)
							+ "/"
							+ Configure.countEditPages);
				} else {
					showDialog(DIALOG_NOT_LAST_ADD);
				}
			} else if (position == 1) {
				// 当前页是最后一页，才能进行删除
				if (Configure.curentEditPage == Configure.countEditPages - 1) {
					// The only remaining page is never deleted.
					if (Configure.countPages == 1) {
						showDialog(DIALOG_ONE_PAGE);
					} else {
						RelativeLayout r = linearList
								.get(Configure.curentEditPage);
						// A page that still holds components is kept; only an empty last page is
						// removed.
						if (r.getChildCount() > 0) {
							showDialog(DIALOG_HAS_COMPONENT);
						} else {
							// This page's stored components are deleted here and the reduced page
							// count is saved below, so the database matches the layouts removed.
							GlobalVars.d.deleteComponentByPage("RC_"
									+ GlobalVars.currentRC.id,
									Configure.curentEditPage);
							sl.removeView(r);
							linearList.remove(r);
							Configure.countEditPages--;
							Configure.countPages--;
							Configure.curentPage = 0;
							// The previous page becomes current. Deleting index 3 of 4 pages
							// leaves index 2 of 3, titled "3/3".
							Configure.curentEditPage = Configure.countEditPages
									- 1;
							GlobalVars.d.updateRC_MAINPages(
									GlobalVars.currentRC.id,
									Configure.countEditPages);
							sl.setToScreen(Configure.curentEditPage);
							title.setText(getResources().getString(
									R.string.action_edit)
									+ (Configure.curentEditPage + 1)
									+ "/"
									+ Configure.countEditPages);
						}
					}
				} else {
					showDialog(DIALOG_NOT_LAST_DELETE);
				}
			} else if (position == 2) {
				GYGrid gy = (GYGrid) findViewById(R.id.green_grid);
				gy.setVisibility(View.VISIBLE);
			} else if (position == 3) {
				GYGrid gy = (GYGrid) findViewById(R.id.green_grid);
				gy.setVisibility(View.INVISIBLE);
			}
		}

	};

	private IChatService chatService;
	
	private Runnable myRunnable = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(26);

		}
	};
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 24:
				// Replaces the current study dialog before sending the study command to the
				// service.
				cancleStudyDialog();
				showStudyDialog(
						getResources().getString(R.string.study_ir_ag_tip),
						false);

				// chatService stays null until the service connects and again after it
				// disconnects, so the study command is skipped then.
				if (chatService != null)
					chatService
							.sendStudy((byte) 0xB1,
									(byte) 0x00);

				break;
			case 25:
				if (chatService != null)
					chatService.cancleStudy();
				cancleStudyDialog();

				break;
			case 26:
				cancleStudyDialog();
				break;

			case 27:
				refreshStudiedButtons();
				break;

			default:
				break;

			}

		}

	};

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast directly to IChatService, so the bound service must return an
			// object of that type or the cast throws.
			chatService = (IChatService) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			chatService = null;
		}
	};

	private String ACTION_NAME = "com.tordanor.smart.jiajiazhienng";

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				// Result codes other than those listed below are ignored.
				byte result = intent.getExtras().getByte("BROADCAST_ACK");
				switch (result) {
				case 23: {
					cancleStudyDialog();
					byte val = intent.getExtras().getByte(
							"BROADCAST_ACK_VALUE");
					// Values 0, 1 and 2 select the IR fail, RF fail and timeout dialogs. Any other
					// value only closes the study dialog.
					if (val == 0) {
						showDialog(DIALOG_STUDY_IR_FAIL);
					} else if (val == 1) {
						showDialog(DIALOG_STUDY_RF_FAIL);
					} else if (val == 2) {
						showDialog(DIALOG_STUDY_TIMEOUT);
					}
					break;
				}
				case 37:
					cancleStudyDialog();
					showStudyDialog(
							getResources().getString(R.string.study_ir_ag_tip),
							false);
					break;
				case 38:
					refreshStudiedButtons();
					cancleStudyDialog();
					showStudyDialog(
							getResources().getString(R.string.study_success),
							false);
					// After 800 ms myRunnable sends message 26, which closes the success dialog.
					// Case 40 below leaves its dialog open.
					handler.postDelayed(myRunnable, 800);
					break;
				case 39:
					cancleStudyDialog();
					showStudyDialog(
							getResources().getString(R.string.study_fail),
							false);
					break;
				case 40:
					refreshStudiedButtons();
					cancleStudyDialog();
					showStudyDialog(
							getResources().getString(R.string.study_success_tip),
							true);
					break;
				default:
					break;
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.edit_smart_home);
		sl = (EditScrollLayout) this.findViewById(R.id.views);
		sl.setOnClickListener(this);
		setCustom();
		setPictureCustom();
		setResizeCustom();
		setAlignCustom();
		setAlignRowCustom();
		setAlignColumnCustom();
		setStudyCustom();
		setCreateTypeCustom();
		isBindCamera = false;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Configure.screenWidth = dm.widthPixels;
		Configure.screenHeight = dm.heightPixels;
		Configure.countEditPages = 3;
		// 其它初始化
		// 确定按钮
		ImageView tick = (ImageView) findViewById(R.id.image_header_tick);
		tick.setOnClickListener(this);
		// 添加分页按钮
		ImageView down = (ImageView) findViewById(R.id.image_header_down);
		down.setOnClickListener(this);
		// 添加按钮
		ImageView add = (ImageView) findViewById(R.id.image_header_add);
		add.setOnClickListener(this);
		// 上一页按钮
		ImageView previous = (ImageView) findViewById(R.id.image_header_previous);
		previous.setOnClickListener(this);
		// 下一页按钮
		ImageView next = (ImageView) findViewById(R.id.image_header_next);
		next.setOnClickListener(this);

		// Overrides the 3 set above. The page count in the title and the number of page layouts
		// built below both come from Configure.countPages.
		Configure.countEditPages = Configure.countPages;

		title = (TextView) findViewById(R.id.text_header_name);
		// The title shows the one-based page and the total. For example, index 0 of 4 pages gives
		// "1/4".
		title.setText(getResources().getString(R.string.action_edit)
				+ (Configure.curentEditPage + 1) + "/"
				+ Configure.countEditPages);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RelativeLayout relative;
		// One layout per page, appended in page order, so linearList.get(i) is the layout of page
		// i. The delete path relies on this index match.
		for (int i = 0; i < Configure.countEditPages; i++) {
			relative = new RelativeLayout(GlobalVars.mContext);
			relative.setLayoutParams(param);
			linearList.add(relative);
			sl.addView(relative);
		}

		// Views are shown only in portrait, the orientation requested above.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 显示所有控件
			showAllViews();
		}
		header = (LinearLayout) findViewById(R.id.linearLayout_header);
		isVisible = false;
		setBackgroud();
		setScrollView();

		downMenu = new DownMenu(this);
		downMenu.addItems(new String[] {
				getResources().getString(R.string.edit_add_page),
				getResources().getString(R.string.edit_delete_page),
				getResources().getString(R.string.show_grid),
				getResources().getString(R.string.hide_grid) });
		downMenu.setOnItemClickListener(popmenuItemClickListener);
		mLongPressRunnable = new Runnable() {
			public void run() {
				isLongPress = true;
				new Thread() {
					public void run() {
						Vibrator vVi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						// Vibrator pattern: wait 50 ms, vibrate 50 ms, pause 50 ms. The -1 plays
						// it once without repeating.
						vVi.vibrate(new long[] { 50, 50, 50 }, -1);
					}
				}.start();
			}
		};

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);

		bindService(
				new Intent("com.tordanor.smart.services.HeartBeatService"),
				serviceConnection, BIND_AUTO_CREATE);
		
		GlobalVars.isEdit = true;

		isHideCameraMask = false;
		isDeleteCamera = false;

		// 只处理第一个摄像头控件：若被隐藏则先显示出来
		List<BaseView> baseViews = GlobalVars.allBaseViews;
		// Stops at the first camera view whether or not it was hidden. isHideCameraMask records
		// that it was made visible here.
		for (int i = 0; i < baseViews.size(); i++) {
			BaseView base = baseViews.get(i);
			// viewType must be a valid JJBUTTON ordinal, otherwise indexing values() throws.
			if (JJBUTTON.values()[base.viewType] == JJBUTTON.GYCAMERA) {
				if (base.getVisibility() == View.INVISIBLE) {
					isHideCameraMask = true;
					base.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		
		progressTool = new ProgressTool(this);
		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600;
		progressToolOption.shortTimeout = 1000;
		progressToolOption.waittingTimeout = 0;
		progressToolOption.showImage = true;
		progressTool.setOption(progressToolOption);
	}

	/**
	 * Returns null when the URI cannot be opened, and also when BitmapFactory cannot decode the
	 * stream.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	private List<CameraRawInfo> getAllCameraInfomation() {
	 
		DatabaseManager manager=new DatabaseManager(this);
		
		SQLiteDatabase db = manager.getReadableDatabase();
		// The "_id LIMIT 128" order clause sorts by _id and returns at most 128 devices.
		Cursor cursor = db.query(
				 
				"device",
				new String[] { "_id", "dev_nickname", "dev_uid", "dev_name",
						"dev_pwd", "view_acc", "view_pwd", "event_notification",
						"camera_channel", "snapshot", "ask_format_sdcard" }, null,
				null, null, null, "_id LIMIT 128");
		List<CameraRawInfo> list = new ArrayList<CameraRawInfo>();

		while (cursor.moveToNext()) {

			CameraRawInfo rawInfo = new CameraRawInfo();

			// Indices follow the projection order: 1 nickname, 2 uid, 5 view_acc, 6 view_pwd. The
			// other queried columns are not used.
			String dev_nickname = cursor.getString(1);
			String dev_uid = cursor.getString(2);
			String view_acc = cursor.getString(5);
			String view_pwd = cursor.getString(6);

			rawInfo.nickName = dev_nickname;
			rawInfo.uid = dev_uid;
			rawInfo.account = view_acc;
			rawInfo.password = view_pwd;

			list.add(rawInfo);
		}

		cursor.close();
		db.close();

		return list;

	}
}
