/*
 * Editor screen for the pages of the current remote. One RelativeLayout per page sits in the
 * EditScrollLayout, and every BaseView in GlobalVars.allBaseViews is laid into the container of
 * its viewPage. Palette drops, touch drags, menus and dialogs then add, move, resize, align,
 * rename, bind, study or delete components, and each change is written at once through
 * GlobalVars.d into the RC_<id> component table, the KEY_<id>_<realId> key tables and the DATA_
 * tables. GlobalVars.base holds the component whose menu was opened last. Most edits empty every
 * page container and call showAllViews again. Study commands go out through the bound
 * IChatService, and replies arrive as broadcasts that drive the ProgressTool dialog.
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
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.DragGridView;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.p2pcam264.DatabaseManager;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.tusi.ProgressToolOption;
import com.tordanor.smart.util.CameraInfo;
import com.tordanor.smart.util.CameraRawInfo;
import com.tordanor.smart.util.DensityUtil;
import com.tordanor.smart.util.GenRandom;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;
import com.tordanor.smart.views.GYABButton;
import com.tordanor.smart.views.GYABCButton;
import com.tordanor.smart.views.GYABCDButton;
import com.tordanor.smart.views.GYAButton;
import com.tordanor.smart.views.GYACButton;
import com.tordanor.smart.views.GYCamera;
import com.tordanor.smart.views.GYDirController;
import com.tordanor.smart.views.GYFJ2Button;
import com.tordanor.smart.views.GYFJ2ButtonSingle;
import com.tordanor.smart.views.GYFJ3Button;
import com.tordanor.smart.views.GYFJ3ButtonSingle;
import com.tordanor.smart.views.GYFJLockButton;
import com.tordanor.smart.views.GYFanButton;
import com.tordanor.smart.views.GYGrid;
import com.tordanor.smart.views.GYOutletButton;
import com.tordanor.smart.views.GYRectButton;
import com.tordanor.smart.views.GYRectShapeButton;
import com.tordanor.smart.views.GYRoundButton;
import com.tordanor.smart.views.GYRoundRectButton;
import com.tordanor.smart.views.GYRoundShapeButton;
import com.tordanor.smart.views.GYSW1Button;
import com.tordanor.smart.views.GYSW2Button;
import com.tordanor.smart.views.GYSW3Button;
import com.tordanor.smart.views.GYSW4Button;
import com.tordanor.smart.views.GYTextButton;
import com.tordanor.smart.views.GYTwoButton;
import com.tordanor.smart.views.RectView;
import com.tordanor.smart.views.TransparentButton;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The activity is its own click, drag and drop listener, so all of those callbacks arrive on this
 * one instance.
 *
 * Editor screen for the current remote. It receives clicks and the custom drag and drop callbacks,
 * and it builds and stores a new component whenever a palette item is dropped on the page.
 *
 * 工程编辑主界面
 *
 * Edit screen for the component pages. The palette, page stepping and dialogs all act on the page
 * at Configure.curentEditPage. Leaving through the tick button or Back always clears
 * GlobalVars.isEdit, detaches the page children and finishes with result code 2.
 */
public class EditMain extends Activity implements View.OnClickListener, MyOnDragListener, MyOnDropListener {
	/**
	 * Lookup for the switch in resizeComponent. It is indexed by a JJBUTTON ordinal, and the case
	 * labels match the values stored in it, not the ordinals. Reordering the JJBUTTON constants or
	 * this table changes which branch a type takes.
	 */
	// Lookup from JJBUTTON ordinal to switch case number
	private static int[] $SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON;

	/**
	 * Palette of component previews. setScrollView sizes it to a single row and registers this
	 * activity for its drag and drop callbacks, so a drop ends up in addNewComponent through
	 * onDropListener.
	 */
	private DragGridView gridView;
	/**
	 * Paged container found in onCreate. It holds the same RelativeLayout objects as linearList,
	 * in the same order, and setToScreen switches the visible page by that index.
	 */
	public EditScrollLayout sl;
	/**
	 * Horizontal scroller around the palette. isVisible mirrors whether it is shown; the header
	 * add button toggles it, and a tap on the page or a touch on a component hides it again.
	 */
	public HorizontalScrollView scroll;
	/**
	 * Progress dialog used while a study runs. onCreate sets its timeouts and image option, and
	 * showStudyDialog and cancleStudyDialog are the only places that open or close it.
	 */
	public ProgressTool progressTool;
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected. Every study call checks it
	 * for null first, so a command issued before the bind completes is not sent and the progress
	 * dialog stays open until cancelled.
	 */
	private IChatService chatService;
	/**
	 * Pixel size of the display taken in onCreate. The long-press drag in MyTouchListener clamps a
	 * moved component to this width and to this height minus the status bar and header.
	 */
	private int screenWidth, screenHeight;
	public LinearLayout header;
	/**
	 * Set in setScrollView and used by GridViewAdapter.getView, so the palette adapter can only
	 * produce views after that method has run.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Camera records from GlobalVars.d. The camera bind dialog reloads them each time it opens,
	 * and the delete dialog loads them only when this is still null.
	 */
	private List<CameraInfo> infos;
	
	/**
	 * Devices shown in the FJ or SW bind dialog. Each accepted device is added here in the same
	 * loop step that adds its label, so wheel position i and realDevList.get(i) always name the
	 * same device.
	 */
	private List<DeviceElement> realDevList;
	/**
	 * Raw camera rows from the device table, refreshed each time the camera bind dialog is built.
	 */
	private List<CameraRawInfo> rawinfos;
	
	// isDeleteCamera (note from the addNewComponent part):
	private boolean isBindCamera, isDeleteCamera,
			isHideCameraMask, isLongPress;
	/**
	 * Palette visibility flag. It starts false, matching the INVISIBLE state that setScrollView
	 * gives the scroller.
	 */
	private boolean isVisible = false;
	
	/**
	 * Built in onCreate. MyTouchListener posts it on ACTION_DOWN with the system long-press
	 * timeout and removes it on ACTION_UP, so only a touch held that long sets isLongPress and
	 * switches the touch into move mode.
	 */
	private Runnable mLongPressRunnable;
	/**
	 * Wheel of whichever bind dialog was built last; each create...Dialog method looks it up again
	 * in its own inflated layout.
	 */
	private WheelView hourW, minuteW;
	private TextView title;
	/**
	 * Header drop-down menu. onCreate adds its four entries in the order popmenuItemClickListener
	 * expects by position.
	 */
	private DownMenu downMenu;
	private RectView rectView;
	
	/**
	 * Wheel position of the open bind dialog. The FJ, SW and camera dialogs all reset it to 0,
	 * update it from their wheel listener and read it in their OK button, so the three share this
	 * one value.
	 */
	private int index;
	
	/**
	 * This also starts out empty rather than null.
	 * <p>
	 * Containers that hold the page's component views. addNewComponent empties every one of them
	 * before showAllViews runs, so the redraw starts from empty layouts instead of adding to the
	 * views already there.
	 * <p>
	 * Page layouts that resizeComponent empties before redrawing. Each one is cleared with
	 * removeAllViews, but none is removed from the list.
	 * <p>
	 * Page layouts that resizeComponent empties before redrawing all views.
	 * <p>
	 * One container per edit page, indexed by page number. Configure.curentEditPage and
	 * BaseView.viewPage both index into it, so it must hold an entry for every page up to
	 * countEditPages - 1.
	 */
	private List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();

	/**
	 * Entries of the custom menus. onCreate fills each list once through the set...Custom methods
	 * and Tools.createCustomDialog shows a list on demand. mItems is the menu a tap on a component
	 * opens; the other lists are its submenus, and their handlers read GlobalVars.base only when
	 * an entry is clicked.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>(),
			mResizeItems = new ArrayList<DialogItem>(),
			mAlignItems = new ArrayList<DialogItem>(),
			mAlignRowItems = new ArrayList<DialogItem>(),
			mAlignColumnItems = new ArrayList<DialogItem>(),
			mPictureItems = new ArrayList<DialogItem>(),
			// 学习菜单选项
			mStudyItems = new ArrayList<DialogItem>(),
			// 创建类型选项
			mCreateTypeItems = new ArrayList<DialogItem>();
	
	/**
	 * Palette preview images, 55 entries for positions 0 to 54. GridViewAdapter.getView indexes it
	 * with the grid position, and addNewComponent maps the same positions to component types, so
	 * the array, component_name_array and that mapping must stay in the same order.
	 */
	public static int[] IOS7ItemsIcon = {
		    R.drawable.preview_ios7_gugai1,R.drawable.preview_ios7_gugai2,R.drawable.preview_ios7_gugai3,
		    R.drawable.preview_ios7_gugai4,R.drawable.preview_gy_rect,R.drawable.preview_gy_a,
		    R.drawable.preview_gy_ab,R.drawable.preview_gy_abc,R.drawable.preview_ios7_rect,
		    R.drawable.preview_ios7_roundrect,R.drawable.preview_ios7_round,R.drawable.preview_ios7_direction,
		    R.drawable.preview_ios7_volumn,R.drawable.preview_ios7_channel,R.drawable.preview_ios7_playstop,
		    R.drawable.preview_ios7_forward,R.drawable.preview_ios7_backward,R.drawable.preview_ios7_next,
		    R.drawable.preview_ios7_previous,R.drawable.preview_ios7_plus,R.drawable.preview_ios7_minus,
		    R.drawable.preview_ios7_volplus,R.drawable.preview_ios7_volminus,R.drawable.preview_ios7_random,
		    R.drawable.preview_ios7_repeat,R.drawable.preview_ios7_exit,R.drawable.preview_ios7_return,
		    R.drawable.preview_ios7_smallsw,R.drawable.preview_ios7_nosound,R.drawable.preview_ios7_moveout,
		    R.drawable.preview_ios7_acsw,R.drawable.preview_ios7_cool,R.drawable.preview_ios7_acwind,
		    R.drawable.preview_ios7_auto,R.drawable.preview_ios7_dry,R.drawable.preview_ios7_heat,
		    R.drawable.preview_ios7_wind,R.drawable.preview_ios7_coolwind,R.drawable.preview_ios7_winddirection,
		    R.drawable.preview_ios7_o2,R.drawable.preview_ios7_windspeed,R.drawable.preview_ios7_clock,
		    R.drawable.preview_ios7_outlet,R.drawable.preview_ios7_bigsw,R.drawable.view_preview_transparent,
		    R.drawable.preview_ios7_curtaino,R.drawable.preview_ios7_curtains,R.drawable.preview_ios7_curtainc,
		    R.drawable.preview_ios7_tag,R.drawable.preview_gy_abcd,R.drawable.preview_ios7_gugai1,
		    R.drawable.preview_ios7_gugai2,R.drawable.preview_ios7_gugai5,R.drawable.preview_ios7_gugai6,
		    R.drawable.preview_ios7_lock
	};
 
	/**
	 * MIME type for image picks; the picker intents spell out the same literal.
	 */
	public final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Crop parameters. The camera and gallery menu items replace these defaults with the selected
	 * view's pixel width and height before each pick, so the crop keeps the component's
	 * proportions; startPhotoZoom reads them afterwards.
	 */
	private int aspectX = 2, aspectY = 1, outputX = 480, outputY = 480;
	private Uri imageUri; // 拍照的图片URI
	private Uri imageUriOutput; // 裁剪输出的图片URI
	private String tempImagePath;
	/**
	 * Palette labels, filled from component_name_array in setScrollView. Its size sets both the
	 * adapter count and the number of grid columns.
	 */
	private List<String> dataList = new ArrayList<String>();

	/**
	 * Ids passed to showDialog and matched in onCreateDialog. Much of the code passes the plain
	 * numbers instead: showDialog(17) in addNewComponent is DIALOG_DUPLICATE_MONITOR,
	 * showDialog(19) is DIALOG_CONFIRM_DELETE and showDialog(20) is DIALOG_NOT_SUPPORT_STUDY.
	 */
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
	/**
	 * Handles the header drop-down by position: 0 adds a page, 1 deletes one, 2 shows the grid
	 * overlay and 3 hides it.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// The menu closes first, so any error dialog opened below is not stacked under the
			// popup.
			downMenu.dismiss();
			if (position == 0) {

				// 当前页是最后一页，才能进行添加
				if (Configure.curentEditPage == Configure.countEditPages - 1) {
					final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					RelativeLayout relative = new RelativeLayout(
							GlobalVars.mContext);

					relative.setLayoutParams(param);
					// The new container goes into both linearList and sl, so page index n
					// addresses the same layout in each; showAllViews later finds a component's
					// container by viewPage in linearList.
					linearList.add(relative);
					sl.addView(relative);
					// Edit and display page counts move together, and the view switches to the new
					// page. For example, 3 pages at index 2 become 4 pages at index 3. The count is
					// stored, as on delete, so the main page builds the new page too.
					Configure.countEditPages++;
					Configure.curentEditPage = Configure.countEditPages - 1;
					Configure.countPages++;
					GlobalVars.d.updateRC_MAINPages(GlobalVars.currentRC.id, Configure.countEditPages);
					// Only the edit index follows the new page; the display page index is reset to
					// the first page.
					Configure.curentPage = 0;
					sl.setToScreen(Configure.curentEditPage);
					// 标题显示当前页与总页数的转换
					title.setText(getResources()
							.getString(R.string.action_edit)
							+ (Configure.curentEditPage + 1)
							+ "/"
							+ Configure.countEditPages);
				} else {
					// Pages may only be appended after the last one, so from any other page dialog
					// 1 explains the rule and nothing changes.
					showDialog(DIALOG_NOT_LAST_ADD);
				}
			} else if (position == 1) {
				// 当前页是最后一页，才能进行删除
				if (Configure.curentEditPage == Configure.countEditPages - 1) {
					// countPages moves together with countEditPages on add and delete, so a value
					// of 1 means this is the only page and it cannot be removed.
					if (Configure.countPages == 1) {
						showDialog(DIALOG_ONE_PAGE);
					} else {
						// Only an empty page is removed; any child view, visible or not, blocks
						// the delete with dialog 2.
						RelativeLayout r = linearList
								.get(Configure.curentEditPage);
						if (r.getChildCount() > 0) {
							showDialog(DIALOG_HAS_COMPONENT);
						} else {
							// Stored rows for this page index go first, then the layout leaves
							// both lists. Example: 4 pages viewing index 3 end as 3 pages viewing
							// index 2, and the stored page count becomes 3.
							GlobalVars.d.deleteComponentByPage("RC_"
									+ GlobalVars.currentRC.id,
									Configure.curentEditPage);
							sl.removeView(r);
							linearList.remove(r);
							Configure.countEditPages--;
							Configure.countPages--;
							Configure.curentPage = 0;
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
				// The grid overlay only changes visibility; it stays in the layout either way, so
				// showing it again costs nothing.
				GYGrid gy = (GYGrid) findViewById(R.id.green_grid);
				gy.setVisibility(View.VISIBLE);
			} else if (position == 3) {
				GYGrid gy = (GYGrid) findViewById(R.id.green_grid);
				gy.setVisibility(View.INVISIBLE);
			}
		}

	};

	/**
	 * Posted 800 ms after a study-success broadcast, so the success text stays on screen briefly
	 * before handler case 26 closes the progress dialog.
	 */
	private Runnable myRunnable = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(26);

		}
	};
	/**
	 * Created while the activity is constructed, so it runs on the main thread; the broadcast
	 * receiver and the create-code menu items reach the UI through its numbered messages.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 24 restarts a study: the open dialog closes, the retry tip appears without
			// buttons and the same command bytes that the first study menu item sends are sent
			// again.
			case 24:
				cancleStudyDialog();
				showStudyDialog(
						getResources().getString(R.string.study_ir_ag_tip),
						false);

				if (chatService != null)
					chatService
							.sendStudy((byte) 0xB1,
									(byte) 0x00);

				break;
			// Message 25 cancels the study in the service, when bound, and closes the dialog.
			case 25:
				if (chatService != null)
					chatService.cancleStudy();
				cancleStudyDialog();

				break;
			// Message 26 only closes the dialog; myRunnable sends it after a success.
			case 26:
				cancleStudyDialog();
				break;

			// Message 27 re-reads the study state of every component, sent after a create-code
			// item stores generated data.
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
			// The binder is cast to IChatService, so the service named in onCreate must return a
			// binder that implements it.
			chatService = (IChatService) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			chatService = null;
		}
	};

	/**
	 * Action string used both to register the receiver in onCreate and to check each received
	 * intent again in onReceive.
	 */
	private String ACTION_NAME = "com.tordanor.smart.jiajiazhienng";

	/**
	 * Turns acknowledgements from the service into dialog changes. The result code in
	 * BROADCAST_ACK selects the branch; a missing extra reads as 0 through Bundle.getByte and
	 * falls into the default branch, which does nothing.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				byte result = intent.getExtras().getByte("BROADCAST_ACK");
				switch (result) {
				// Code 23 ends a failed study. The progress dialog closes, then
				// BROADCAST_ACK_VALUE 0, 1 or 2 opens dialog 14, 15 or 16; any other value only
				// closes the dialog.
				case 23: {
					cancleStudyDialog();
					byte val = intent.getExtras().getByte(
							"BROADCAST_ACK_VALUE");
					if (val == 0) {
						showDialog(DIALOG_STUDY_IR_FAIL);
					} else if (val == 1) {
						showDialog(DIALOG_STUDY_RF_FAIL);
					} else if (val == 2) {
						showDialog(DIALOG_STUDY_TIMEOUT);
					}
					break;
				}
				// Code 37 keeps the study going and swaps the open dialog for the retry tip
				// without buttons.
				case 37:
					cancleStudyDialog();
					showStudyDialog(
							getResources().getString(R.string.study_ir_ag_tip),
							false);
					break;
				// Code 38 refreshes the studied flags before showing the success text, so the
				// components redraw as studied, then closes the dialog 800 ms later through
				// myRunnable.
				case 38:
					refreshStudiedButtons();
					cancleStudyDialog();
					showStudyDialog(
							getResources().getString(R.string.study_success),
							false);
					handler.postDelayed(myRunnable, 800);
					break;
				// Code 39 shows the failure text; the dialog stays up until its cancel control or
				// a later message closes it.
				case 39:
					cancleStudyDialog();
					showStudyDialog(
							getResources().getString(R.string.study_fail),
							false);
					break;
				// Code 40 refreshes the flags and shows the success tip with buttons, where
				// showStudyDialog wires the extra button to send the study command again.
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

	/**
	 * Builds the editor in a fixed order. The menu lists are filled, screen sizes are stored in
	 * the fields and in Configure, the header buttons get this activity as listener, one page
	 * container per page is created and filled, and the palette and drop-down are set up. Then the
	 * broadcast receiver is registered, the chat service is bound, GlobalVars.isEdit is set, a
	 * hidden camera view is shown for editing, and the progress tool is configured.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.edit_smart_home);
		// Tapping empty page space arrives in onClick as R.id.views, which hides the palette.
		sl = (EditScrollLayout) this.findViewById(R.id.views);
		sl.setOnClickListener(this);
		// Each menu list is filled exactly once here; their DialogItem handlers read
		// GlobalVars.base when clicked, not now, so one set of lists serves every component.
		setCustom();
		setPictureCustom();
		setResizeCustom();
		setAlignCustom();
		setAlignRowCustom();
		setAlignColumnCustom();
		setStudyCustom();
		setCreateTypeCustom();
		isBindCamera = false;
		// The pixel size goes into both the fields and Configure; addNewComponent clamps new
		// components against Configure.screenWidth, and the long-press drag uses the fields.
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

		// The edit page count is taken from the display page count; add and delete keep both in
		// step afterwards.
		Configure.countEditPages = Configure.countPages;

		title = (TextView) findViewById(R.id.text_header_name);
		// Title in the form of the edit label, then the one-based page, a slash and the total;
		// index 0 of 3 pages shows 1/3.
		title.setText(getResources().getString(R.string.action_edit)
				+ (Configure.curentEditPage + 1) + "/"
				+ Configure.countEditPages);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RelativeLayout relative;
		// One container per page, added in page order, so linearList index equals page index;
		// every container shares the single LayoutParams object made above.
		for (int i = 0; i < Configure.countEditPages; i++) {
			relative = new RelativeLayout(GlobalVars.mContext);
			relative.setLayoutParams(param);
			linearList.add(relative);
			sl.addView(relative);
		}

		// Components are laid out only when the configuration reports portrait, the orientation
		// requested above.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 显示所有控件
			showAllViews();
		}
		// header must be found before setScrollView, which passes it to the palette's setView.
		header = (LinearLayout) findViewById(R.id.linearLayout_header);
		isVisible = false;
		setBackgroud();
		setScrollView();

		// Entry order here fixes the positions that popmenuItemClickListener switches on.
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
						// Vibration pattern {50, 50, 50} with repeat -1: wait 50 ms, vibrate 50
						// ms, pause 50 ms, played once. It runs on its own thread so the
						// long-press callback returns at once.
						Vibrator vVi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vVi.vibrate(new long[] { 50, 50, 50 }, -1);
					}
				}.start();
			}
		};

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// Registration goes through Tools.registerAppReceiver, while onDestroy removes the
		// receiver with unregisterReceiver.
		Tools.registerAppReceiver(this, mBroadcastReceiver, myIntentFilter);

		// The HeartBeatService action is limited to this app's own package; BIND_AUTO_CREATE
		// starts the service if it is not running, and chatService stays null until
		// onServiceConnected.
		bindService(
				new Intent("com.tordanor.smart.services.HeartBeatService").setPackage(getPackageName()),
				serviceConnection, BIND_AUTO_CREATE);
		
		// Marks editing as active while this screen is open; both exit paths set it back to false.
		GlobalVars.isEdit = true;

		isHideCameraMask = false;
		isDeleteCamera = false;

		// 只处理第一个摄像头控件：若被隐藏则先显示出来
		List<BaseView> baseViews = GlobalVars.allBaseViews;
		// Only the first camera view is examined, since addNewComponent refuses a second camera. A
		// hidden camera is shown for editing, and isHideCameraMask remembers that it was hidden.
		for (int i = 0; i < baseViews.size(); i++) {
			BaseView base = baseViews.get(i);
			if (JJBUTTON.values()[base.viewType] == JJBUTTON.GYCAMERA) {
				if (base.getVisibility() == View.INVISIBLE) {
					isHideCameraMask = true;
					base.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		
		// Progress dialog options used by every study dialog: the two timeouts, no waiting timeout
		// and the image shown.
		progressTool = new ProgressTool(this);
		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600;
		progressToolOption.shortTimeout = 1000;
		progressToolOption.waittingTimeout = 0;
		progressToolOption.showImage = true;
		progressTool.setOption(progressToolOption);
	}

	/**
	 * Reads the camera rows of the local device table through DatabaseManager and copies nickname,
	 * uid, viewer account and viewer password into CameraRawInfo objects. It opens and closes its
	 * own readable database each call and returns an empty list when the table has no rows.
	 */
	private List<CameraRawInfo> getAllCameraInfomation() {
	 
		DatabaseManager manager=new DatabaseManager(this);
		
		SQLiteDatabase db = manager.getReadableDatabase();
		// The order-by string carries a LIMIT clause, so rows come back sorted by _id and at most
		// 128 are read.
		Cursor cursor = db.query(
				 
				"device",
				new String[] { "_id", "dev_nickname", "dev_uid", "dev_name",
						"dev_pwd", "view_acc", "view_pwd", "event_notification",
						"camera_channel", "snapshot", "ask_format_sdcard" }, null,
				null, null, null, "_id LIMIT 128");
		List<CameraRawInfo> list = new ArrayList<CameraRawInfo>();

		while (cursor.moveToNext()) {

			CameraRawInfo rawInfo = new CameraRawInfo();

			// Column indexes follow the projection: 1 is dev_nickname, 2 dev_uid, 5 view_acc and 6
			// view_pwd; the other requested columns are not read.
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

		// Cursor and database close before returning, so the list holds only copied strings.
		cursor.close();
		db.close();

		return list;

	}

    /**
     * Creates the component dropped from the palette. i1 is the palette position and x, y the drop
     * point. It maps the position to a component type, refuses a second camera, then builds the
     * view on the current edit page, sizes it from the screen width, stores a component row and a
     * KEY_ table with its first key row, and appends it to allBaseViews. Every page container is
     * then emptied and showAllViews draws all components again, the new one included.
     */
    private void addNewComponent(int x, int y, int i1) {
        System.out.println("------------i1:" + i1);
        boolean isExistCamera = false;
        int buttonType = 0;
        // map the palette position to the component type index
        if (i1 == 0) {
            buttonType = 47;
        } else if (i1 == 2) {
            buttonType = 48;
        } else if (i1 == 1) {
            buttonType = 45;
        } else if (i1 == 3) {
            buttonType = 46;
        } else if (i1 == 4) {
            buttonType = 44;
        } else if (i1 == 5) {
            buttonType = 41;
        } else if (i1 == 6) {
            buttonType = 42;
        } else if (i1 == 7) {
            buttonType = 43;
        } else if (i1 == 37) {
            buttonType = 29;
        } else if (i1 == 38) {
            buttonType = 30;
        } else if (i1 == 39) {
            buttonType = 31;
        } else if (i1 == 40) {
            buttonType = 32;
        } else if (i1 == 49) {
            buttonType = 53;
        } else if (i1 == 50) {
            buttonType = 54;
        } else if (i1 == 45) {
            buttonType = 49;
        } else if (i1 == 46) {
            buttonType = 50;
        } else if (i1 == 47) {
            buttonType = 51;
        } else if (i1 == 48) {
            buttonType = 52;
        } else if (i1 == 51) {
            buttonType = 55;
        } else if (i1 == 52) {
            buttonType = 56;
        } else if (i1 == 53) {
            buttonType = 57;
        } else if (i1 == 54) {
            buttonType = 58;
        } else {
            buttonType = i1 - 8;
        }
        // Looks for any existing camera component across all pages, since only one camera may
        // exist in a remote.
        for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
            BaseView baseView1 = GlobalVars.allBaseViews.get(i);
            if (JJBUTTON.values()[baseView1.viewType] == JJBUTTON.GYCAMERA) {
                isExistCamera = true;
                break;
            }
        }
        // only one camera component is allowed
        if (isExistCamera && JJBUTTON.values()[buttonType] == JJBUTTON.GYCAMERA) {
            this.showDialog(17);
            return;
        }
        BaseView baseView = null;
        // Component rows live in RC_<remote id>; each component's key rows live in KEY_<remote
        // id>_<real id>, named once the insert returns the id.
        String rcTableName = "RC_" + GlobalVars.currentRC.id;
        String componentTableName = null;
        int id;
        // num is px2dip of the screen width. Every default size below is a fraction of num - 30,
        // so num 360 gives a base of 330.
        int num = DensityUtil.px2dip(this, Configure.screenWidth);
        // buttonType is used as an index into JJBUTTON.values(), so it must be a valid ordinal of
        // that enum.
        switch (JJBUTTON.values()[buttonType]) {
            // Rect button on the current edit page with state 1. Width (num - 30) / 2 and height
            // (num - 30) / 4 use integer division, so num 360 gives dip2px arguments 165 and 82.
            // The box starts at the drop point (x, y).
            case GYRECT:
                baseView = new GYRectButton(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYRECT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 4) + y;
                // Only the horizontal position is corrected. A right edge past the screen width
                // shifts the box left by the overshoot: width 1080 with left 900 and right 1395
                // gives k = 315 and a box from 585 to 1080. A box starting left of 0 shifts right
                // by the same rule.
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                // Both rect arguments receive the same rect. The returned id becomes viewRealId,
                // which names the key table and identifies the component in later updates and
                // deletes.
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // For remote 3 and real id 12 this gives KEY_3_12.
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                // One key row with state 1 and the view's current name; a single-state button
                // needs no more.
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                // The view joins the shared list only; it appears on screen when showAllViews runs
                // after the switch.
                GlobalVars.allBaseViews.add(baseView);
                break;
                
            // Round-rect button, sized and placed like the rect button: 165 by 82 at num 360.
            case GYROUNDRECT:
                baseView = new GYRoundRectButton(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYROUNDRECT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 4) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Round button, a square of (num - 30) / 3, so num 360 gives 110 before dip2px.
            case GYROUND:
                baseView = new GYRoundButton(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYROUND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Direction pad, a square of (num - 30) / 2: 165 at num 360. The component row keeps
            // state 1 while its keys use their own states.
            case GYTVDIR:
                baseView = new GYDirController(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVDIR.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                // Five key rows with states 5 to 9, one per direction plus the centre; each name
                // is the view name followed by UP, RIGHT, DOWN, LEFT or CENTER.
                GlobalVars.d.insertToKey(componentTableName, 5,
                		baseView.viewName + "UP");
                GlobalVars.d.insertToKey(componentTableName, 6,
                		baseView.viewName + "RIGHT");
                GlobalVars.d.insertToKey(componentTableName, 7,
                		baseView.viewName + "DOWN");
                GlobalVars.d.insertToKey(componentTableName, 8,
                		baseView.viewName + "LEFT");
                GlobalVars.d.insertToKey(componentTableName, 9,
                		baseView.viewName + "CENTER");
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Volume pair built as GYTwoButton for GYTVVOL. Width (num - 30) / 6f and height width
            // × 400 / 135 use float division: at num 360 that is 55 by about 162.96.
            case GYTVVOL:
                baseView = new GYTwoButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVVOL);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVVOL.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 6f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 6f * 400 / 135) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                // Two key rows, state 10 with the UP suffix and state 11 with DOWN.
                GlobalVars.d.insertToKey(componentTableName, 10,
                		baseView.viewName + "UP");
                GlobalVars.d.insertToKey(componentTableName, 11,
                		baseView.viewName + "DOWN");
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Channel pair, the same class, shape and two key rows as the volume pair, told apart
            // only by the JJBUTTON argument.
            case GYTVCH:
                baseView = new GYTwoButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVCH);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVCH.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 6f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 6f * 400 / 135) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName, 10,
                		baseView.viewName + "UP");
                GlobalVars.d.insertToKey(componentTableName, 11,
                		baseView.viewName + "DOWN");
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Play/stop button built as GYRoundShapeButton, a square of (num - 30) / 3f in float
            // division, so num 361 gives 110.33 where the round button's integer division gives
            // 110.
            case GYDVDPLAYSTOP:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLAYSTOP);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDPLAYSTOP.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Forward button, the same round shape and one-row key table as play/stop.
            case GYDVDFORWARD:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDFORWARD);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDFORWARD.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Backward button, same round shape, state 1 and single key row.
            case GYDVDBACKWARD:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDBACKWARD);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDBACKWARD.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Next button, same round shape square.
            case GYDVDNEXT:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDNEXT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDNEXT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Previous button, same round shape square.
            case GYDVDPREVIOUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPREVIOUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDPREVIOUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Plus button, same round shape square of (num - 30) / 3f.
            case GYDVDPLUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDPLUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Minus button, same round shape square.
            case GYDVDMINUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMINUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDMINUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Volume-plus button, same round shape square.
            case GYDVDVOLPLUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLPLUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDVOLPLUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Volume-minus button, same round shape square.
            case GYDVDVOLMINUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLMINUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDVOLMINUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Random button, same round shape square.
            case GYDVDRANDOM:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDRANDOM);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDRANDOM.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Repeat button, same round shape square.
            case GYDVDREPEAT:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDREPEAT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDREPEAT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Exit button built as GYRectShapeButton: width (num - 30) / 3f, height that width ×
            // 150 / 210. At num 360 that is 110 by about 78.57.
            case GYTVEXIT:
                baseView = new GYRectShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVEXIT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVEXIT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f * 150 / 210) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Return button, the same rect shape and proportions as exit.
            case GYTVRETURN:
                baseView = new GYRectShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVRETURN);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVRETURN.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f * 150 / 210) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Small round switch, a round shape square of (num - 30) / 3f.
            case GYROUNDSW:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYROUNDSW);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYROUNDSW.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Mute button, same round shape square.
            case GYTVROUNDNOSOUND:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVROUNDNOSOUND);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVROUNDNOSOUND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Move-out button, same round shape square.
            case GYDVDMOVEOUT:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMOVEOUT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDMOVEOUT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // AC power button built as GYACButton, a square of (num - 30) / 2f: 165 at num 360.
            case GYACSW://空调开关
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACSW);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACSW.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f ) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // AC cooling button, same GYACButton square.
            case GYACCOOL://空调制冷
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACCOOL);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACCOOL.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // AC fan button, same GYACButton square.
            case GYACWIND://空调送风
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACWIND);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACWIND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // AC auto button, same GYACButton square.
            case GYACAUTO://空调自动
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACAUTO);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACAUTO.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // AC dry button, same GYACButton square.
            case GYACDRY://空调除湿
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACDRY);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACDRY.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // AC heating button, same GYACButton square.
            case GYACHEAT://空调制热
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACHEAT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACHEAT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Fan button built as GYFanButton, a square of (num - 30) / 2f.
            case GYFANWIND://风扇吹风
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANWIND);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANWIND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Cool-wind fan button, same GYFanButton square.
            case GYFANCOOLWIND://风扇送凉
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANCOOLWIND);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANCOOLWIND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;//编写按钮的位置
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);//viewState就是按键的状态值
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Fan direction button, same GYFanButton square.
            case GYFANDIR://风扇方向
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANDIR);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANDIR.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Fan O2 button, same GYFanButton square.
            case GYFANO2://风扇氧气
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANO2);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANO2.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Fan speed button, same GYFanButton square.
            case GYFANSPEED://风扇风量
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANSPEED);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANSPEED.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Fan timer button, same GYFanButton square.
            case GYFANTIME://风扇计时
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANTIME);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANTIME.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Outlet, built with the GYACButton class and the GYOUTLET constant, and sized as the
            // same square of (num - 30) / 2f.
            case GYOUTLET://插座
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYOUTLET);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYOUTLET.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Big switch, a round shape square of the full num - 30: 330 at num 360, which at x =
            // 0 reaches close to the right edge.
            case GYSW://公共的开关
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYSW);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30)) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;

            // Transparent button with the rect button's proportions, 165 by 82 at num 360.
            case GYTRANSPARENT:
                baseView = new TransparentButton(
                        this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTRANSPARENT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 4) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Single light button with state 3, a square of (num - 30) / 2f.
            case GYABUTTON:
                baseView = new GYAButton(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYABUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                // The name is set before insertToKey so the key row stores it; the row uses state
                // 3, which is also the state the rename result updates for this type.
                baseView.viewName = getResources().getString(
                        R.string.Light_one_name);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Two-light button with state 3: width (num - 30) / 1.5f, height that width × 300 /
            // 562. At num 360 that is 220 by about 117.44.
            case GYABBUTTON:
                baseView = new GYABButton(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYABBUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.5f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.5f * 300
                        / 562) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // The two light names are joined with "#" into one name, and the single key row
                // stores the joined string.
                baseView.viewName = getResources().getString(
                        R.string.Light_one_name)
                        + "#"
                        + getResources().getString(R.string.Light_two_name);
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Three-light button with state 3: full width num - 30 and height × 300 / 670, 330 by
            // about 147.76 at num 360.
            case GYABCBUTTON:
                baseView = new GYABCButton(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYABCBUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) * 300f / 670)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Three light names joined with "#", set before the key row is inserted.
                baseView.viewName = getResources().getString(
                        R.string.Light_one_name)
                        + "#"
                        + getResources().getString(R.string.Light_two_name)
                        + "#"
                        + getResources().getString(R.string.Light_three_name);

                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Four-light button, the same size and state 3 as the three-light one.
            case GYABCDBUTTON:
                baseView = new GYABCDButton(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYABCDBUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) * 300f / 670)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Four light names joined with "#" for the single key row.
                baseView.viewName = getResources().getString(
                        R.string.Light_one_name)
                        + "#"
                        + getResources().getString(R.string.Light_two_name)
                        + "#"
                        + getResources().getString(R.string.Light_three_name)
                        + "#"
                        + getResources().getString(R.string.Light_four_name);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Camera view, full width num - 30 and height (num - 30) / 1.5f: 330 by 220 at num
            // 360.
            case GYCAMERA:
                baseView = new GYCamera(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYCAMERA.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.5f)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                // A new camera clears the flag that a delete earlier in this session may have set,
                // so the exit extras no longer report DEL_CAMERA.
                isDeleteCamera = false;
                break;
            // Two-way switch with state 18, sized like the two-light button, 220 by about 117.44
            // at num 360.
            case GYFJ2BUTTON://2路开关
                baseView = new GYFJ2Button(this.getApplicationContext(),
                        true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJ2BUTTON.getValue();
                baseView.viewState = 18;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.5f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.5f * 300
                        / 562) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Two switch names joined with "#"; the rename result later updates the row by the
                // same state 18.
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_sw1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_sw2);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Three-way switch with state 21: width (num - 30) / 1.4f and height (num - 30) /
            // 1.7f, about 235.71 by 194.12 at num 360.
            case GYFJ3BUTTON://3路开关
                baseView = new GYFJ3Button(this.getApplicationContext(),
                        true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJ3BUTTON.getValue();
                baseView.viewState = 21;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.4f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.7f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Six names, left, stop and right for each of two channels, joined with "#" into
                // one string.
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_left1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_stop1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_right1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_left2)
                        + "#"
                        + getResources().getString(R.string.fujin_text_stop2)
                        + "#"
                        + getResources().getString(R.string.fujin_text_right2);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Single two-way switch with state 18, a square of (num - 30) / 3f.
            case GYFJ2BUTTONSINGLE:
                baseView = new GYFJ2ButtonSingle(this.getApplicationContext(),
                        true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJ2BUTTONSINGLE.getValue();
                baseView.viewState = 18;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // One switch name; the rename result updates it with state 18, as for the lock.
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_sw1);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Single three-way switch with state 21: width (num - 30) / 1.7f and height (num - 30)
            // / 2.5f, about 194.12 by 132 at num 360.
            case GYFJ3BUTTONSINGLE:
                baseView = new GYFJ3ButtonSingle(this.getApplicationContext(),
                        true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJ3BUTTONSINGLE.getValue();
                baseView.viewState = 21;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.7f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2.5f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Three names, left, stop and right, joined with "#".
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_left1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_stop1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_right1);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Curtain-open button, a round shape square of (num - 30) / 3f with state 1.
            case GYFJCURTAINOPEN:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINOPEN);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJCURTAINOPEN.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Curtain-stop button, same round shape square.
            case GYFJCURTAINSTOP:
                baseView = new GYRoundShapeButton(this.getApplicationContext(),
                        true, getProperBarSize(), JJBUTTON.GYFJCURTAINSTOP);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJCURTAINSTOP.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Curtain-close button, same round shape square.
            case GYFJCURTAINCLOSE:
                baseView = new GYRoundShapeButton(this.getApplicationContext(),
                        true, getProperBarSize(), JJBUTTON.GYFJCURTAINCLOSE);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJCURTAINCLOSE.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Title label built as GYTextButton with the rect button's proportions, 165 by 82 at
            // num 360.
            case GYFJTAG://标题
                baseView = new GYTextButton(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJTAG.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 4) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // One-gang switch with state 3, a square of (num - 30) / 2f.
            case GYSW1BUTTON:
                baseView = new GYSW1Button(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW1BUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // The switch name is set before the key row is inserted so the row stores it.
                baseView.viewName = getResources().getString(
                        R.string.Switch_one_name);
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Two-gang switch with state 3, sized like the two-light button.
            case GYSW2BUTTON:
                baseView = new GYSW2Button(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW2BUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.5f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.5f * 300
                        / 562) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // Two switch names joined with "#".
                baseView.viewName = getResources().getString(
                        R.string.Switch_one_name)
                        + "#"
                        + getResources().getString(R.string.Switch_two_name);
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Three-gang switch with state 3, full width and height × 300 / 670.
            case GYSW3BUTTON:
                baseView = new GYSW3Button(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW3BUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) * 300f / 670)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Three switch names joined with "#".
                baseView.viewName = getResources().getString(
                        R.string.Switch_one_name)
                        + "#"
                        + getResources().getString(R.string.Switch_two_name)
                        + "#"
                        + getResources().getString(R.string.Switch_three_name);

                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Four-gang switch, the same size and state as the three-gang one.
            case GYSW4BUTTON:
                baseView = new GYSW4Button(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW4BUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) * 300f / 670)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Four switch names joined with "#".
                baseView.viewName = getResources().getString(
                        R.string.Switch_one_name)
                        + "#"
                        + getResources().getString(R.string.Switch_two_name)
                        + "#"
                        + getResources().getString(R.string.Switch_three_name)
                        + "#"
                        + getResources().getString(R.string.Switch_four_name);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            // Lock button with state 18, a square of (num - 30) / 3f.
            case GYFJLOCKBUTTON: ;//锁子弹头
                baseView = new GYFJLockButton(
                        this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJLOCKBUTTON.getValue();
                baseView.viewState = 18;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName, baseView.viewType, baseView.viewRect, baseView.viewRect, baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // One switch name; the rename result updates the row by state 18.
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_sw1);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName, baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            default:
                break;
        }
        // Marked as being edited; showAllViews sets the same flag on every view again.
        baseView.isEditState = true;
        // Every page is emptied before the full redraw, because showAllViews adds each view again
        // and a view that still has a parent cannot be added.
        for (int i = 0; i < linearList.size(); i++) {
            RelativeLayout layout = linearList.get(i);
            layout.removeAllViews();
        }
        showAllViews();
    }

	/**
	 * Routes results from the camera, gallery, crop and input screens. RESULT_OK results drive the
	 * photo chain, where camera (12) and gallery (13) lead to the crop screen (14) and the crop
	 * result becomes the selected component's image; each of those branches returns without a
	 * redraw. Result code 3 renames GlobalVars.base and 19 re-reads the study flags. Every path
	 * that does not return empties all pages and draws them again.
	 */
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

				if (resultCode == RESULT_OK) {
					if (requestCode == 12 ) { // 启动相机的返回
						// 启动裁剪页面
						startPhotoZoom(imageUri);
						return;
					}
					if (requestCode == 13 ) { // 启动相册的返回
						if (data != null) {
							// The gallery returns the picked image's URI in the intent's data.
							startPhotoZoom(data.getData());
						}
						return;
					}
					if (requestCode == 14 ) { // 启动裁剪页面的返回
						if (data != null) {
							Bundle extras = data.getExtras();
							if (extras != null) {

								// The cropped image is read from imageUriOutput, the file named in
								// the crop request, not from the returned extras; a failed decode
								// ends here and leaves the component unchanged.
								Bitmap photo = Tools.decodeUriAsBitmap(this, imageUriOutput);
								if (photo == null) {
									return;
								}

								ByteArrayOutputStream output = new ByteArrayOutputStream();//开辟一个字节输出流
								photo.compress(Bitmap.CompressFormat.JPEG, 85, output);//将bitmap压缩成JPEG格式，放到流中
								// The JPEG bytes go into the image table. The returned flag is
								// stored as the component's image reference, and only a GYRECT
								// view is refreshed with it here.
								int imgFlag = GlobalVars.imgd.insertToIMAGE_DATA(output);
								String componentName = "RC_"+GlobalVars.currentRC.id;
								GlobalVars.d.updateComponentImg(componentName, GlobalVars.base.viewRealId, imgFlag);

								if (JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYRECT) {

									GlobalVars.base.refresh(imgFlag);
								}

								// Both temporary files, the camera shot and the crop output, are
								// deleted once the image is stored.
								if (imageUri != null) {
									File deleFile = new File(imageUri.getPath());
									if (deleFile.exists()) {
										deleFile.delete();
									}
								}

								if(imageUriOutput != null){
									File deleFile = new File(imageUriOutput.getPath());
									if (deleFile.exists()) {
										deleFile.delete();
									}
								}
							}
						}
						return;
					}
				}

				//输入框完成
				if(resultCode  == 3){
					// Code 3 comes from the rename inputs that setCustom starts with request 3;
					// the returned intent must carry INPUT_TEXT, and the new name is applied to
					// GlobalVars.base at once.
					String inputText = data.getExtras().getString("INPUT_TEXT");
					GlobalVars.base.viewName = inputText;

					System.out.println("name is : "+inputText+" , "+GlobalVars.base.viewState);

					String componentName = "KEY_" + GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
					// Multi-name types update their key row by the state addNewComponent gave them
					// (3, 18 or 21), so the update hits the row inserted there. Every other type
					// uses the view's current viewState.
					if ((JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYABUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYABCBUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYABBUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYABCDBUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYSW1BUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYSW2BUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYSW3BUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYSW4BUTTON)) {

						GlobalVars.d.updateKeyName(componentName,inputText,3);
					}else if(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJ2BUTTON){
						GlobalVars.d.updateKeyName(componentName,inputText,18);
					}else if(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJ3BUTTON){
						GlobalVars.d.updateKeyName(componentName,inputText,21);
					}else if ((JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJ2BUTTONSINGLE) || (JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJLOCKBUTTON)) {
						GlobalVars.d.updateKeyName(componentName,inputText,18);
						System.out.println("input call back fj2 single.");
					}
					else if(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJ3BUTTONSINGLE){
						GlobalVars.d.updateKeyName(componentName,inputText,21);
						System.out.println("input call back fj3 single.");
					}
					else{
						GlobalVars.d.updateKeyName(componentName,inputText,GlobalVars.base.viewState);
					}
				}

				//学习页面完成
				if(resultCode  == 19){

					// Code 19 marks every component whose key table reports a study count above 0;
					// this step only sets flags and never clears one.
					for(int i = 0;i<GlobalVars.allBaseViews.size();i++){
						BaseView view = GlobalVars.allBaseViews.get(i);
						String componentName = "KEY_" + GlobalVars.currentRC.id+"_"+view.viewRealId;
						int studied  = GlobalVars.d.isThisComponentStudied(componentName);
						if(studied  > 0){
							view.isStudy = true;
						}
					}
				}

				// Reached for every result that did not return above, including renames, study
				// results and cancelled activities; the redraw shows the new name or study mark.
				for(int j=0;j<linearList.size();j++){
			           RelativeLayout r=linearList.get(j);
			           r.removeAllViews();
	            }

                showAllViews();

		        super.onActivityResult(requestCode, resultCode, data);
	  }


	/**
	 * dip2px of 18. It is the side of the square resize handle at each component's bottom-right
	 * corner in MyTouchListener, and every component constructor receives it.
	 */
	private int getProperBarSize() {
		int px = DensityUtil.dip2px(getApplicationContext(), 18.0F);
		return px;
	}


	/**
	 * Uses the remote's background image when its bg id is above 0; 0 or less leaves the layout's
	 * own background.
	 */
	public void setBackgroud(){
		int imgId = GlobalVars.currentRC.bg;
		if(imgId > 0) {
			RelativeLayout wholeLayout = (RelativeLayout) findViewById(R.id.edit_smart_main);
			Bitmap showImage = GlobalVars.imgd.getFromIMAGE_DATA(imgId);
			wholeLayout.setBackgroundDrawable(new BitmapDrawable(showImage));
		}
	}

	/**
	 * 选择控件图片的时候调整即将添加的控件的大小。
	 */
	private void resizeComponent(int operate) {
		// Works on GlobalVars.base. A new view of the same kind receives the selected view's Rect
		// object itself, is sized from its left and top by operate (1 small, 2 middle, 3 big, from
		// the size menu) and clamped on screen. It then replaces every list entry with the same
		// viewRealId; the rect is stored and all pages drawn again. GlobalVars.base keeps the old
		// object, which shares that Rect.
		BaseView base = null;
		int type = GlobalVars.base.viewType;
		// defaultWi is px2dip of the screen width; with 360, every size below is a fraction of
		// 330.
		int defaultWi = DensityUtil.px2dip(this, Configure.screenWidth);
		// Refreshes Configure.realScreenHeight before the vertical clamp below uses it.
		calculateScreen();
		// Case numbers are ordinal + 1 through the switch table, so case 5 handles ordinal 4.
		// Types without a case here (37 to 44, 46 to 49, and 54 upward) leave base null and the
		// method changes nothing.
		switch ($SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON()[JJBUTTON.values()[type].ordinal()]) {
		case 5:
			// The new view takes the selected view's Rect object itself, so the edits below change
			// GlobalVars.base's rect as well.
			base = new GYTwoButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVVOL);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				// Volume pair sizes: width (defaultWi - 30) / 9f, / 6f or / 3f, height that width
				// × 400 / 135. At 360, middle is 55 wide and about 162.96 tall.
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 9f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 9f * 400f / 135f);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 6f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6f * 400f / 135f);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3f * 400f / 135f);

			}
			break;
		case 6:
			// Channel pair, same three sizes as the volume pair.
			base = new GYTwoButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVCH);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 9f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 9f * 400f / 135f);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 6f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6f * 400f / 135f);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3f * 400f / 135f);

			}
			break;
		case 1:
			// Rect button in integer division: at 360, small 110 by 55, middle 165 by 82, big 330
			// by 110.
			base = new GYRectButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			}
			break;
		case 53:
			// Title label, same three sizes as the rect button.
			base = new GYTextButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			}
			break;
		case 2:
			// Round-rect button, same three sizes as the rect button.
			base = new GYRoundRectButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			}
			break;
		case 3:
			// Round button squares of one quarter, one third or one half of defaultWi - 30: 82,
			// 110 or 165 at 360.
			base = new GYRoundButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 4:
			// Direction pad squares of one third, one half or all of defaultWi - 30: 110, 165 or
			// 330 at 360.
			base = new GYDirController(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 7:
			// Round shape buttons here and in the cases below use squares of 82, 110 or 165 at
			// 360.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLAYSTOP);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 9:
			// Backward button, same squares as play/stop.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDBACKWARD);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 8:
			// Forward button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDFORWARD);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 10:
			// Next button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDNEXT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 11:
			// Previous button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPREVIOUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 12:
			// Plus button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 13:
			// Minus button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMINUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 14:
			// Volume-plus button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLPLUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 15:
			// Volume-minus button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLMINUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 16:
			// Random button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDRANDOM);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 17:
			// Repeat button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDREPEAT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 18:
			// Exit button; on resize it takes the same 82, 110 or 165 squares as the round shapes.
			base = new GYRectShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVEXIT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 19:
			// Return button, same squares as exit.
			base = new GYRectShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVRETURN);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 20:
			// Small round switch, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYROUNDSW);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 21:
			// Mute button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVROUNDNOSOUND);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 22:
			// Move-out button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMOVEOUT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 23:
			// AC buttons use squares of one third, one half or all of defaultWi - 30: 110, 165 or
			// 330 at 360.
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACSW);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 24:
			// AC cooling button, same squares.
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACCOOL);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 25:
			// AC fan button, same squares.
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACWIND);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 26:
			// AC auto button, same squares.
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACAUTO);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 27:
			// AC dry button, same squares.
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACDRY);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 28:
			// AC heating button, same squares.
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACHEAT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 29:
			// Fan buttons use the AC squares, 110, 165 or 330 at 360.
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANWIND);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 30:
			// Cool-wind fan button, same squares.
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANCOOLWIND);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 31:
			// Fan direction button, same squares.
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANDIR);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 32:
			// Fan O2 button, same squares.
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANO2);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 33:
			// Fan speed button, same squares.
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANSPEED);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 34:
			// Fan timer button, same squares.
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANTIME);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 35:
			// Outlet built as GYOutletButton. At 360: small 110 by 70.4, middle with both sides
			// 165 × 320 / 500 = 105.6, big 330 by 211.2.
			base = new GYOutletButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3f * 320f / 500f);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2f * 320f / 500f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2f * 320f / 500f);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, defaultWi - 30);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) * 320f / 500f);

			}
			break;
		case 36:
			// Big switch, squares of 110, 165 or 330 at 360.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYSW);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 45:
			// Camera view, the rect button's three sizes: 110 by 55, 165 by 82 or 330 by 110 at
			// 360.
			base = new GYCamera(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			}
			break;
		case 50:
			// Curtain-open button, squares of 82, 110 or 165 at 360.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINOPEN);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 51:
			// Curtain-stop button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINSTOP);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 52:
			// Curtain-close button, same squares.
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINCLOSE);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		default:
			break;
		}
		if (base != null) {
			// Shift the view back inside the screen if it sticks out
			if (base.viewRect.right > Configure.screenWidth) {
				int k = base.viewRect.right - Configure.screenWidth;
				base.viewRect.left = base.viewRect.left - k;
				base.viewRect.right = base.viewRect.right - k;
			} else if (base.viewRect.left < 0) {
				int k = 0 - base.viewRect.left;
				base.viewRect.left = base.viewRect.left + k;
				base.viewRect.right = base.viewRect.right + k;
			}
			if (base.viewRect.bottom > Configure.realScreenHeight) {
				int k = base.viewRect.bottom - Configure.realScreenHeight;
				base.viewRect.top = base.viewRect.top - k;
				base.viewRect.bottom = base.viewRect.bottom - k;
			} else if (base.viewRect.top < 0) {
				int k = 0 - base.viewRect.top;
				base.viewRect.top = base.viewRect.top + k;
				base.viewRect.bottom = base.viewRect.bottom + k;
			}
			// Identity fields come from the selected view, so the new view stands in for it in the
			// list and in the database.
			base.viewPage = GlobalVars.base.viewPage;
			base.viewType = GlobalVars.base.viewType;
			base.viewState = GlobalVars.base.viewState;
			base.viewRealId = GlobalVars.base.viewRealId;
			base.viewName = GlobalVars.base.viewName;
			// Every entry with the same viewRealId is replaced; the old view object drops out of
			// the redraw below.
			for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
				if (GlobalVars.allBaseViews.get(i).viewRealId == base.viewRealId) {
					GlobalVars.allBaseViews.set(i, base);
				}
			}
			// The resized rect is stored at once, so it survives leaving the editor.
			GlobalVars.d.updateComponentRect("RC_" + GlobalVars.currentRC.id, base.viewRealId, base.viewRect);

			// Each page is emptied before the redraw so showAllViews can add the views again
			// without a parent conflict.
			for (int j = 0; j < linearList.size(); j++) {
				RelativeLayout r = linearList.get(j);
				r.removeAllViews();
			}
			showAllViews();
		}
	}

	/**
	 * Switch map used by both resizeComponent methods: entry [ordinal] of each JJBUTTON constant is
	 * ordinal + 1, built on first use in the style of the Eclipse compiler's synthetic method.
	 */
	static int[] $SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON() {
		int[] arrayOfInt = $SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON;
		// Built on first use and cached in the static field; later calls return the same array.
		if (arrayOfInt != null)
			return arrayOfInt;
		arrayOfInt = new int[JJBUTTON.values().length];
		// Each entry is its ordinal plus one: ordinal 0 maps to 1 and ordinal 58 to 59, so 0 never
		// appears as a value and the case numbers in both resize switches read as ordinal + 1.
		for (JJBUTTON b : JJBUTTON.values())
			arrayOfInt[b.ordinal()] = b.ordinal() + 1;
		$SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON = arrayOfInt;
		return arrayOfInt;
	}

	//=======------------===========---------위치 단추들을 재설정한다.------=============-------------=======================
	private void resizeComponent(Rect rect, int viewId) {
		// Resizes list entry viewId to rect, the box resizeAllSameComponents computed. A fresh
		// view of the same kind takes rect, is clamped on both axes, copies page, type, state,
		// real id and name from the entry, replaces every entry with that real id, is stored and
		// is drawn on the redraw. Kinds 37 to 41 and 45, the camera, have no case and stay
		// unchanged.
		int kind = GlobalVars.allBaseViews.get( viewId ).viewType;
		BaseView component = null;
		DensityUtil.px2dip(this, Configure.screenWidth);
		calculateScreen();
		// Same ordinal + 1 case numbering as the other resize; case 42 is the type built as
		// GYAButton.
		switch ($SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON()[JJBUTTON.values()[kind].ordinal()]) {
		case 1: 	component = new GYRectButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 2: 	component = new GYRoundRectButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 3: 	component = new GYRoundButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 4: 	component = new GYDirController(getApplicationContext(), true, getProperBarSize()); 				break;
		case 5: 	component = new GYTwoButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVVOL); 		break;
		case 6: 	component = new GYTwoButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVCH); 		break;
		case 7: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLAYSTOP); break;
		case 8: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDFORWARD); 	break;
		case 9: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDBACKWARD); 	break;
		case 10: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDNEXT); 	break;
		case 11: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPREVIOUS);break;
		case 12: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLUS); 		break;
		case 13: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMINUS); 		break;
		case 14: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLPLUS); 	break;
		case 15: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLMINUS); 	break;
		case 16: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDRANDOM); 	break;
		case 17: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDREPEAT); 	break;
		case 18: 	component = new GYRectShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVEXIT); 	break;
		case 19: 	component = new GYRectShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVRETURN); 	break;
		case 20: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYROUNDSW); 		break;
		case 21: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVROUNDNOSOUND); break;
		case 22: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMOVEOUT); 	break;
		case 23: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACSW); 	break;
		case 24: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACCOOL); 	break;
		case 25: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACWIND); 	break;
		case 26: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACAUTO); 	break;
		case 27: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACDRY); 	break;
		case 28: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACHEAT); 	break;
		case 29: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANWIND); 	break;
		case 30: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANCOOLWIND); 	break;
		case 31: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANDIR); 	break;
		case 32: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANO2); 	break;
		case 33: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANSPEED); 	break;
		case 34: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANTIME); 	break;
		case 35: 	component = new GYOutletButton(getApplicationContext(), true, getProperBarSize()); 			break;
		case 36: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYSW); 		break;
		case 42: 	component = new GYAButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 43: 	component = new GYABButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 44: 	component = new GYABCButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 46: 	component = new GYFJ2Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 47: 	component = new GYFJ3Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 48: 	component = new GYFJ2ButtonSingle(getApplicationContext(), true, getProperBarSize()); 					break;
		case 49: 	component = new GYFJ3ButtonSingle(getApplicationContext(), true, getProperBarSize()); 					break;
		case 50: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINOPEN); 		break;
		case 51: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINSTOP); 		break;
		case 52: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINCLOSE); 		break;
		case 53: 	component = new GYTextButton(getApplicationContext(), true, getProperBarSize()); 	break;
		case 54: 	component = new GYABCDButton(getApplicationContext(), true, getProperBarSize()); 	break;
		case 55: 	component = new GYSW1Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 56: 	component = new GYSW2Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 57: 	component = new GYSW3Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 58: 	component = new GYSW4Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 59: 	component = new GYFJLockButton(getApplicationContext(), true, getProperBarSize()); 					break;
		default: 	break;
		}
		
		if( component != null ){
			// rect is the caller's Rect object, so the clamping below edits that object directly.
			component.viewRect = rect;
			if( component.viewRect.right > Configure.screenWidth) 
			{
				int tmp = component.viewRect.right - Configure.screenWidth;
				component.viewRect.left -= tmp;
				component.viewRect.right -= tmp;
			}
			else if( component.viewRect.left < 0) 
			{
				int tmp = 0 - component.viewRect.left;
				component.viewRect.left += tmp;
				component.viewRect.right += tmp;
			}
			
			// The vertical limit comes from calculateScreen, the display height less header and
			// status bar.
			if( component.viewRect.bottom > Configure.realScreenHeight) 
			{
				int tmp = component.viewRect.bottom - Configure.realScreenHeight;
				component.viewRect.top -= tmp;
				component.viewRect.bottom -= tmp;
			}
			else if( component.viewRect.top < 0) 
			{
				int tmp = 0 - component.viewRect.top;
				component.viewRect.top += tmp;
				component.viewRect.bottom += tmp;
			}
			// Identity comes from the entry at viewId before the replacement loop changes the
			// list.
			component.viewPage = GlobalVars.allBaseViews.get(viewId).viewPage;
			component.viewType = GlobalVars.allBaseViews.get(viewId).viewType;
			component.viewState = GlobalVars.allBaseViews.get(viewId).viewState;
			component.viewRealId = GlobalVars.allBaseViews.get(viewId).viewRealId;
			component.viewName = GlobalVars.allBaseViews.get( viewId).viewName;
			// After this loop no entry refers to the old view, which leaves the screen on the
			// redraw below.
			for(int i = 0; i < GlobalVars.allBaseViews.size(); i++ ) {
				if( GlobalVars.allBaseViews.get(i).viewRealId == component.viewRealId ) {
					GlobalVars.allBaseViews.set(i, component);
				}
			}	
			// Stored immediately; resizeAllSameComponents calls this once per matching component,
			// so each one gets its own row update.
			GlobalVars.d.updateComponentRect("RC_" + GlobalVars.currentRC.id, component.viewRealId, component.viewRect);
			for( int i = 0; i < linearList.size(); i++ ){
				RelativeLayout tmp = linearList.get(i); 
				tmp.removeAllViews();
			}
			
			showAllViews();
		}
	}

	/**
	 * Sets Configure.realScreenWidth to the display width and realScreenHeight to the display
	 * height less the status bar and the header of GlobalVars.mContext's viewPageFragment.
	 * Example: 1920 - 150 - 72 gives 1698. Both resize methods call it before clamping, so
	 * GlobalVars.mContext and that fragment's header must exist.
	 */
	private void calculateScreen( ) {
		Rect frame = new Rect();    
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);    
		int statusBarHeight = frame.top;    
		int top = GlobalVars.mContext.viewPageFragment.header.getHeight();
		DisplayMetrics dm = new DisplayMetrics();    
		GlobalVars.mContext.getWindowManager().getDefaultDisplay().getMetrics(
				dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		Configure.realScreenWidth = screenWidth;
		Configure.realScreenHeight = screenHeight - top - statusBarHeight;
	}
	
	// Whether both view types fall into the same type group
	private boolean isTheSameType(int myself, int other) {
		// Groups view types for proportional resizing. 0 to 3 stand alone, 4 to 5, 6 to 16, 17 to
		// 18, 19 to 21 and 22 to 33 each form a group, and 34, 35, 36, 41, 42 and 43 match only
		// themselves. Examples: (7, 12) and (17, 18) give true, and (45, 45) gives false because
		// 45 is in no group.
		if (myself == 0 && other == 0)
			return true;
		else if (myself == 1 && other == 1)
			return true;
		else if (myself == 2 && other == 2)
			return true;
		else if (myself == 3 && other == 3)
			return true;
		else if (myself >= 4 && myself <= 5 && other >= 4 && other <= 5)
			return true;
		else if (myself >= 6 && myself <= 16 && other >= 6 && other <= 16)
			return true;
		else if (myself >= 17 && myself <= 18 && other >= 17 && other <= 18)
			return true;
		else if (myself >= 19 && myself <= 21 && other >= 19 && other <= 21)
			return true;
		else if (myself >= 22 && myself <= 33 && other >= 22 && other <= 33)
			return true;
		else if (myself == 34 && other == 34)
			return true;
		else if (myself == 35 && other == 35)
			return true;
		else if (myself == 36 && other == 36)
			return true;
		else if (myself == 41 && other == 41)
			return true;
		else if (myself == 42 && other == 42)
			return true;
		else if (myself == 43 && other == 43)
			return true;
		return false;
	}
	
	private void moveComponent( Rect rect, int viewId ) {
		int count = ((RelativeLayout)(GlobalVars.allBaseViews.get(viewId).getParent())).getChildCount();
		Rect tmpRect;
		GlobalVars.allBaseViews.get(viewId).viewRect.left = 10;
		GlobalVars.allBaseViews.get(viewId).viewRect.top = 10;
		GlobalVars.allBaseViews.get(viewId).viewRect.right = 200;
		GlobalVars.allBaseViews.get(viewId).viewRect.bottom = 200;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = 10;
		lp.topMargin = 100;
		lp.rightMargin = 200;
		lp.bottomMargin = 200;
		GlobalVars.allBaseViews.get(viewId).setLayoutParams(lp);

		for( int i = 0; i < count; i++ ) 
		{
			tmpRect = ((BaseView)((((RelativeLayout)GlobalVars.allBaseViews.get(viewId).getParent()).getChildAt(i)))). viewRect;
			RelativeLayout.LayoutParams childLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			childLp.leftMargin = tmpRect.left;
			childLp.topMargin = tmpRect.top;
			childLp.rightMargin = tmpRect.right;
			childLp.bottomMargin = tmpRect.bottom;
			((RelativeLayout)GlobalVars.allBaseViews.get(viewId).getParent()).getChildAt(i).setLayoutParams( childLp );
		}	
	}
	
	/**
	 * Shifts list entry viewId by the given amounts in its stored rect and writes the rect to the
	 * component table. It then rebuilds layout params for every child of the same page container
	 * from that child's viewRect. The entry must be attached to a RelativeLayout whose children
	 * are all BaseViews. Example: moveComponent(0, -10, i) moves top 310 and bottom 410 to 300 and
	 * 400.
	 */
	private void moveComponent( int moveXLen, int moveYLen, int viewId ) {
		int count = ((RelativeLayout)(GlobalVars.allBaseViews.get(viewId).getParent())).getChildCount();
				Rect tmpRect;
				GlobalVars.allBaseViews.get(viewId).viewRect.left += moveXLen;
				GlobalVars.allBaseViews.get(viewId).viewRect.top += moveYLen;
				GlobalVars.allBaseViews.get(viewId).viewRect.right += moveXLen;
				GlobalVars.allBaseViews.get(viewId).viewRect.bottom += moveYLen;
				// Stored immediately, so each alignment move is kept even if the editor closes
				// right after.
				GlobalVars.d.updateComponentRect("RC_" + GlobalVars.currentRC.id, GlobalVars.allBaseViews.get(viewId).viewRealId, GlobalVars.allBaseViews.get(viewId).viewRect);
		
				for( int i = 0; i < count; i++ ) 
				{
					tmpRect = ((BaseView)((((RelativeLayout)GlobalVars.allBaseViews.get(viewId).getParent()).getChildAt(i)))). viewRect;
					RelativeLayout.LayoutParams lp = null;
					lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					lp.leftMargin = tmpRect.left;
					lp.topMargin = tmpRect.top;
					lp.rightMargin = tmpRect.right;
					lp.bottomMargin = tmpRect.bottom;
					((RelativeLayout)GlobalVars.allBaseViews.get(viewId).getParent()).getChildAt(i).setLayoutParams( lp );
				}
		
	}
	
	/**
	 * Fills the row-alignment submenu with top, centre and bottom entries and a cancel entry. Each
	 * alignment entry moves every other component on GlobalVars.base's page whose matching edge or
	 * centre lies close enough vertically, so that it lines up with GlobalVars.base. Components
	 * farther away are left alone.
	 */
	private void setAlignRowCustom() {
		// alignup
		mAlignRowItems.add(new DialogItem(R.string.custom_alignup_row,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView view = GlobalVars.allBaseViews.get(i);
					// Components on other pages and the selected one itself (by viewId) are
					// skipped.
					if( view.viewPage == GlobalVars.base.viewPage && view.viewId != GlobalVars.base.viewId)
					{
						// Snap distance of dip2px(12); with 36 px, tops up to 36 px apart line up.
						int limit = DensityUtil.dip2px(EditMain.this.getApplicationContext(), 12.0F);
						{
							{
								// Example: selected top 300, other top 310 gives len 10; the
								// difference is not negative, so the other moves by -10 and its
								// top becomes 300.
								int len = Math.abs(view.viewRect.top-GlobalVars.base.viewRect.top);
								 if( len <= limit ) {
									 if( view.viewRect.top-GlobalVars.base.viewRect.top >= 0 )
									 {
										 EditMain.this.moveComponent(0, -len, i);
									 }	 
									 else
									 {
										 EditMain.this.moveComponent(0, len, i);
									 }
								 }
							}
						}
					}
				}
				// The DialogItem base handler runs after the moves, following every item here.
				super.onClick();
			}
		});

		// aligncenter
		mAlignRowItems.add(new DialogItem(R.string.custom_aligncenter_row,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView view = GlobalVars.allBaseViews.get(i);
					if( view.viewPage == GlobalVars.base.viewPage && view.viewId != GlobalVars.base.viewId)
					{
						// Centres use integer halves: top 100 and bottom 201 give 100 + 50 = 150.
						int myselfCenter = GlobalVars.base.viewRect.top + (GlobalVars.base.viewRect.bottom-GlobalVars.base.viewRect.top)/2;
						int otherCenter = view.viewRect.top + (view.viewRect.bottom-view.viewRect.top)/2;
						
						// Centres snap from up to dip2px(24) away, twice the edge distance.
						int limit = DensityUtil.dip2px(EditMain.this.getApplicationContext(), 24.0F);
						{
							{
								int len = Math.abs(otherCenter-myselfCenter);
								 if( len <= limit ) {
									 if( otherCenter-myselfCenter >= 0 )
									 {
										 EditMain.this.moveComponent(0, -len, i);
									 }	 
									 else
									 {
										 EditMain.this.moveComponent(0, len, i);
									 }
								 }
							}
						}
					}
				}
				super.onClick();
			}
		});

		// aligndown
		mAlignRowItems.add(new DialogItem(R.string.custom_aligndown_row,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView view = GlobalVars.allBaseViews.get(i);
					if( view.viewPage == GlobalVars.base.viewPage && view.viewId != GlobalVars.base.viewId)
					{
						// Bottom edges snap within dip2px(12).
						int limit = DensityUtil.dip2px(EditMain.this.getApplicationContext(), 12.0F);
						{
							{
								// Example: selected bottom 500, other bottom 490 gives a
								// difference of -10, so the other moves down by 10 to 500.
								int len = Math.abs(view.viewRect.bottom-GlobalVars.base.viewRect.bottom);
								 if( len <= limit ) {
									 if( view.viewRect.bottom-GlobalVars.base.viewRect.bottom >= 0 )
									 {
										 EditMain.this.moveComponent(0, -len, i);
									 }	 
									 else
									 {
										 EditMain.this.moveComponent(0, len, i);
									 }
								 }
							}
						}
					}
				}
				super.onClick();
			}
		});

		// Cancel
		mAlignRowItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

  /**
   * Fills the column-alignment submenu with left, centre and right entries and a cancel entry.
   * Each entry moves every other component on GlobalVars.base's page whose matching left edge,
   * horizontal centre or right edge lies close enough, so that it lines up with GlobalVars.base.
   */
  private void setAlignColumnCustom()
    {
    	//左对齐
    	mAlignColumnItems.add(new DialogItem(R.string.custom_alignleft_column,R.layout.custom_dialog_flat_top_normal)
    	{

			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++)
				{
					BaseView base = GlobalVars.allBaseViews.get(i);
					if (base.viewPage == GlobalVars.base.viewPage && base.viewId != GlobalVars.base.viewId)
					{
						// Left edges snap within dip2px(12); example: selected left 40, other left
						// 50 moves by -10 to 40.
						int value = DensityUtil.dip2px(getApplicationContext(), 12);
						int delta = Math.abs(base.viewRect.left - GlobalVars.base.viewRect.left);
						if (delta <= value)
						{
							int v = base.viewRect.left - GlobalVars.base.viewRect.left;
							if (v >= 0)
							{
								moveComponent(-delta, 0, i);
							}
							else
							{
								moveComponent(delta, 0, i);
							}
						}
					}
				}
				super.onClick();
			}
    		
    	});
        //水平居中
    	mAlignColumnItems.add(new DialogItem(R.string.custom_aligncenter_column,R.layout.custom_dialog_flat_mid_normal)
        {

			@Override
			public void onClick() {


				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++)
				{
					BaseView base = GlobalVars.allBaseViews.get(i);
					if (base.viewPage == GlobalVars.base.viewPage && base.viewId != GlobalVars.base.viewId)
					{
						// Horizontal centres use integer halves, as in the row alignment, and snap
						// within dip2px(24).
						int myselfCenter = GlobalVars.base.viewRect.left + (GlobalVars.base.viewRect.right - GlobalVars.base.viewRect.left) / 2;
						int otherCenter = base.viewRect.left + (base.viewRect.right - base.viewRect.left) / 2;
						int value = DensityUtil.dip2px(getApplicationContext(), 24);
						int delta = Math.abs(otherCenter - myselfCenter);
						if (delta <= value)
						{
							int v = otherCenter - myselfCenter;
							if (v >= 0)
							{
								moveComponent(-delta, 0, i);
							}
							else
							{
								moveComponent(delta, 0, i);
							}
						}
					}
				}
				super.onClick();
			}
        });
    	//右对齐
    	mAlignColumnItems.add(new DialogItem(R.string.custom_alignright_column,R.layout.custom_dialog_flat_bottom_normal)
    	{

			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++)
				{
					BaseView base = GlobalVars.allBaseViews.get(i);
					if (base.viewPage == GlobalVars.base.viewPage && base.viewId != GlobalVars.base.viewId)
					{
						// Right edges snap within dip2px(12); an edge farther out moves left, one
						// farther in moves right.
						int value = DensityUtil.dip2px(getApplicationContext(), 12);
						int delta = Math.abs(base.viewRect.right - GlobalVars.base.viewRect.right);
						if (delta <= value)
						{
							int v = base.viewRect.right - GlobalVars.base.viewRect.right;
							if (v >= 0)
							{
								moveComponent(-delta, 0, i);
							}
							else
							{
								moveComponent(delta, 0, i);
							}
						}
					}
				}
				super.onClick();
			}
    		
    	});
    	// Cancel entry with DialogItem's default action.
    	mAlignColumnItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_flat_cancel));
    	
    }
    
  /**
   * Top-level alignment menu: one entry opens the row submenu, one the column submenu, and a
   * cancel entry.
   */
  private void setAlignCustom()
    {
    	 //水平对齐
        mAlignItems.add(new DialogItem(R.string.custom_align_row,R.layout.custom_dialog_flat_top_normal)
        {

			@Override
			public void onClick() {
				// The row submenu opens with the same dialog style used for the other submenus.
				Tools.createCustomDialog(EditMain.this,mAlignRowItems,R.style.CustomDialogNewT);
				super.onClick();
			}
        	
        });
         //垂直对齐
    	mAlignItems.add(new DialogItem(R.string.custom_align_column,R.layout.custom_dialog_flat_bottom_normal)
        {

			@Override
			public void onClick() {
				Tools.createCustomDialog(EditMain.this,mAlignColumnItems,R.style.CustomDialogNewT);
				super.onClick();
			}
        	
        });
    	mAlignItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_flat_cancel));
    	
    }
  /**
   * Size submenu: small, middle and big call resizeComponent with 1, 2 and 3 for GlobalVars.base,
   * plus cancel.
   */
  private void setResizeCustom()
    {
    	//小
    	mResizeItems.add(new DialogItem(R.string.custom_size_small,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// Small size, e.g. 110 by 55 for a rect button at a 360 dp screen.
				resizeComponent(1);
				super.onClick();
			}
        	
        });
    	//中
    	mResizeItems.add(new DialogItem(R.string.custom_size_middle,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
                // Middle size, the default size new components get on a drop.
                resizeComponent(2);
				super.onClick();
			}
        	
        });
    	//大
    	mResizeItems.add(new DialogItem(R.string.custom_size_big,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// Big size, e.g. a full-width 330 square for an AC button.
				resizeComponent(3);
				super.onClick();
			}
        	
        });
    	//取消
    	mResizeItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_cancel));
    }
  
/**
 * Image submenu for a rect component: take a photo, pick a local image, restore the system image,
 * or cancel. The first two store target file URIs and crop sizes in fields that onActivityResult
 * and startPhotoZoom read later, so these values must stay set until the result returns.
 */
private void setPictureCustom()
    {
	    //camera
        mPictureItems.add(new DialogItem(R.string.custom_image_capture,R.layout.custom_dialog_flat_top_normal)
        {

			@Override
			public void onClick() {
				// Two separate random numbers name the photo and its crop file, so the two names
				// differ in general.
				Random random = new Random();
				// Math.abs(random.nextInt())%8999为0～8998，再加1000为1000～9998范围内的随机数
				
	    		String fileNameO = "/Fujin/temp_" + String.format("%d", (Math.abs(random.nextInt()) % 8999) + 1000) + ".jpg";
				//裁剪文件名称
				String fileNameOO = "/Fujin/temp_" + String.format("%d", (Math.abs(random.nextInt()) % 8999) + 1000) + "_crop.jpg";
				// Both files sit under /Fujin on external storage; the URIs are kept in fields
				// because the result arrives in a later callback.
				File fileO = new File(Environment.getExternalStorageDirectory(), fileNameO);
				File fileOO=new File(Environment.getExternalStorageDirectory(),fileNameOO);
				imageUri=Uri.fromFile(fileO);
				imageUriOutput = Uri.fromFile(fileOO);
				// The crop takes the selected view's pixel size, e.g. a 495 by 247 view gives
				// aspect 495:247 and output 495 by 247.
				int w = GlobalVars.base.getWidth();
				int h = GlobalVars.base.getHeight();
				aspectX = w;
				aspectY = h;
				outputX = w;
				outputY = h;
				//调用系统照相
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //存在外部
				// Request 12 makes onActivityResult send the shot to the crop screen.
				startActivityForResult(intent, 12);
				super.onClick();
			}
        	
        });
        mPictureItems.add(new DialogItem(R.string.custom_image_local,R.layout.custom_dialog_flat_mid_normal)
        {

			@Override
			public void onClick() {
				Random random = new Random();
			
				//裁剪文件名称
				String fileNameOO = "/Fujin/temp_" + String.format("%d", (Math.abs(random.nextInt()) % 8999) + 1000) + "_crop.jpg";
				File fileOO=new File(Environment.getExternalStorageDirectory(),fileNameOO);
				imageUriOutput = Uri.fromFile(fileOO);
				int w = GlobalVars.base.getWidth();
				int h = GlobalVars.base.getHeight();
				aspectX = w;
				aspectY = h;
				outputX = w;
				outputY = h;
				// GET_CONTENT with crop extras and request 14, so the result goes straight to the
				// crop branch of onActivityResult and is read from imageUriOutput.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriOutput);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection
				intent.putExtra("return-data",false);
				startActivityForResult(intent, 14);
				super.onClick();
			}
        	
        });
        mPictureItems.add(new DialogItem(R.string.custom_image_system,R.layout.custom_dialog_flat_bottom_normal)
        {

			@Override
			public void onClick() {
				//恢复图片信息，当前板卡，当前测试组件的真实ID
				String rcidx="RC_"+GlobalVars.currentRC.id;
				
			    //更新背景图标，图标序号为０（系统分配）
                GlobalVars.d.updateComponentImg(rcidx,GlobalVars.base.viewRealId,0);
				// Only a rect view redraws its image at once; other kinds show the change on their
				// next redraw.
				if (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYRECT)
			    {   //矩形框特殊处理,更新
			       GlobalVars.base.refresh(0);
                }

				super.onClick();
			}
        	
        });
        mPictureItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_flat_cancel));
    }    
  /**
   * Fills the main component menu opened by a tap: study, rename, change background, delete, match
   * size, size, previous page, next page, align and bind. Every entry acts on GlobalVars.base,
   * which MyTouchListener sets on the same tap that opens the menu.
   */
  private void setCustom()
    {
    	 mItems.add(new DialogItem(R.string.custom_study,R.layout.custom_dialog_normal)
         {

 			@Override
 			public void onClick() {
 				//学习
 				int type=GlobalVars.base.viewType;
 				System.out.println("------------>EditMain type:"+type);
 				if ((JJBUTTON.values()[type] == JJBUTTON.GYTYIA)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYTYIB)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYTYIC)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYABUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYSW1BUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYSW2BUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYSW3BUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYSW4BUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYABBUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYABCBUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYABCDBUTTON)
						|| (JJBUTTON.values()[type] == JJBUTTON.GYFJTAG)
						)
 					showDialog(20);
                
 				else{
 					// A count of 0 or less opens the study menu and resets the study position and
 					// type; a positive count opens dialog 10, which can clear the old study first.
 					int study = GlobalVars.d
 							.isThisComponentStudied("KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId);//通过确定该组件的反馈部件是否被学习过来确定该组件是否被学习过。
 					if (study <= 0)//表示没有学习过 ,或者其它情况
 					{
						Tools.createCustomDialog(EditMain.this,mStudyItems,R.style.CustomDialogNewT);
							GlobalVars.STUDY_POS = 0;
						     GlobalVars.studyType=0;

 					}
 					else {
 						showDialog(10);
 					}
 					super.onClick();
 				}
 			
 			}
         	
         });
    	 //改名
    	 mItems.add(new DialogItem(R.string.custom_change_name,R.layout.custom_dialog_normal)
         {

 			@Override
 			public void onClick() {
 				// 按组件类型弹出对应的输入对话框
 				System.out.println("-------------------->Editmain GlobalVars.base.viewType :"+GlobalVars.base.viewType);
            	
            	// The numbers are viewType values, read as JJBUTTON ordinals elsewhere; 42, for
            	// example, is the type built as GYABButton, whose default name joins two strings.
            	// Each branch starts CustomMultiInput with its INPUT_TYPE and request 3, so
            	// onActivityResult receives result code 3.
            	if (GlobalVars.base.viewType==42)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",2);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);

            	}
            	else if (GlobalVars.base.viewType==43)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",3);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==53)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",5);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==54)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",1);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==55)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",2);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==56)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",3);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==57)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",5);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==45)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",2);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==46)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",4);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==47 ||GlobalVars.base.viewType==58)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",1);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}

            	else if (GlobalVars.base.viewType==48)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",3);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else
            	{
            		// All other types use the single-line CustomInput with INPUT_TYPE 0 and the
            		// same request 3.
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",0);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomInput.class);
					startActivityForResult(intent,3);
 				super.onClick();
            	}
 			}
         	
         });
    	 //更换背景
    	 mItems.add(new DialogItem(R.string.custom_change_background,R.layout.custom_dialog_normal)
         {

 			@Override
 			public void onClick() {
 				 //rect
 						                    	
 				 if (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYRECT)
 				 {
 					 Tools.createCustomDialog(EditMain.this,mPictureItems,R.style.CustomDialogNewT);
 				  }
 				 else
 				   showDialog(6);
 				
 				
 				super.onClick();
 			}
         	
         });
    	 //删除
    	 mItems.add(new DialogItem(R.string.custom_delete,R.layout.custom_dialog_normal)
         {

 			@Override
 			public void onClick() {
				// Deletion waits for confirmation in dialog 19, which removes the rows, tables and
				// view.
				showDialog(19);
 				super.onClick();
 			}
         	
         });
    	 //等比例大小
    	mItems.add(new DialogItem(R.string.custom_resize,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// Gives every component of the same group on the page the selected component's
				// size, each kept on its own centre.
				resizeAllSameComponents();
			}
        	
        });
    	// Small, middle or big
    	mItems.add(new DialogItem(R.string.text_size,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// Opens the small, middle and big size submenu.
				Tools.createCustomDialog(EditMain.this,mResizeItems,R.style.CustomDialogNewT);
				super.onClick();
			}
        	
        });
    	//上一页
    	mItems.add(new DialogItem(R.string.custom_previous_page,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// Moves the component to the page before the one on screen, not the one before its
				// own viewPage; the first page has no page before it, so nothing happens there.
				if (Configure.curentEditPage > 0)
				{
					GlobalVars.base.viewPage = Configure.curentEditPage - 1;
					// Stored first, then every page is emptied and redrawn so the view leaves its
					// old container.
					GlobalVars.d.updateComponentPage("RC_" + GlobalVars.currentRC.id, GlobalVars.base.viewRealId, GlobalVars.base.viewPage);
					for (int j = 0; j < linearList.size(); j++)
					{
						RelativeLayout r = linearList.get(j);
						r.removeAllViews();
					}
					showAllViews();
				}
				super.onClick();
			}
        	
        });
    	//下一页
    	mItems.add(new DialogItem(R.string.custom_next_page,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// Moves the component to the page after the one on screen, provided such a page
				// exists.
				if (Configure.curentEditPage < Configure.countEditPages-1)
				{
					GlobalVars.base.viewPage = Configure.curentEditPage + 1;
					GlobalVars.d.updateComponentPage("RC_" + GlobalVars.currentRC.id, GlobalVars.base.viewRealId, GlobalVars.base.viewPage);
					for (int j = 0; j < linearList.size(); j++)
					{
						RelativeLayout r = linearList.get(j);
						r.removeAllViews();
					}
					showAllViews();
				}
				super.onClick();
			}
        	
        });
    	//对齐
    	mItems.add(new DialogItem(R.string.custom_align,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// Opens the row or column alignment choice.
				Tools.createCustomDialog(EditMain.this,mAlignItems,R.style.CustomDialogNewT);
				super.onClick();
			}
        	
        });
    	//绑定
    	mItems.add(new DialogItem(R.string.custom_bind,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				
				 // FJ switch types bind to a slave of type 7, light and switch types to slaves of
				 // type 3 or 4, the camera to a camera record; all other types get dialog 12.
				 if ((JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJ2BUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJ3BUTTON)||
               	   		(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJLOCKBUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJ2BUTTONSINGLE)||
                  	 (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJ3BUTTONSINGLE))
              	 {
 			        //绑定
				     createCustomDialogFJ(EditMain.this, R.style.CustomDialogNewEx);
              	 }
              	 else
                 if ((JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYABUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYABBUTTON)||
               	   		(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYABCBUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYABCDBUTTON)||
                  	 (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYSW1BUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYSW2BUTTON)||
               	       (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYSW3BUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYSW4BUTTON))
                 {
					createCustomDialogSW(EditMain.this,R.style.CustomDialogNewEx);
                 }
                 else if (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYCAMERA)
                 {
                	 //cameraEx
					createCustomDialogCamera(EditMain.this,R.style.CustomDialogNewEx);
                 }
                 else
                 {
                  showDialog(12);
                 }
				super.onClick();
			}
        	
        });
    }

	/**
	 * Shows a bottom wheel dialog listing the current device's slaves of type 7. The OK button
	 * stores the chosen slave's addr as the component's extra value and as
	 * GlobalVars.base.deviceId. It returns null after showing dialog 13 when no slave matches, and
	 * otherwise the dialog, which is shown only if the activity is not finishing.
	 */
	public Dialog createCustomDialogFJ(Context context, int style)
	{
		
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context) 
				.inflate(R.layout.custom_dialog_layout, null);
		Dialog customDialog = new Dialog(context, style);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialogsw_layout, null);
		dialogView.addView(dialogViewChild);
		TextView swTitle = (TextView) dialogViewChild.findViewById(R.id.wheel_title);
		swTitle.setText(R.string.text_device_list);

		index = 0;
		realDevList = new ArrayList<DeviceElement>();
		// Slaves come from the slave list of GlobalVars.ykbCurrentDevice, so that device must be
		// set before binding.
		List<DeviceElement> dList = GlobalVars.d.getAllFromSlaveList(GlobalVars.ykbCurrentDevice.id);
		String[] ss = null;
		if(dList.size()>0)ss = new String[dList.size()];
		List<String> strList = new ArrayList<String>();
		for(int i=0;i<dList.size();i++)
		{
			DeviceElement e = dList.get(i);
			System.out.println("e.type  : "+e.type);
			// extraInfo 1, 2 or 3 adds "(1)", "(2)" or "(3)" to the name; any other value leaves
			// the plain name.
			if(e.type == 7)
			{
				System.out.println("e.extraInfo : "+e.extraInfo);
				String tail = "";
				if(e.extraInfo == (byte)0x01)
				{
					tail = "1";
				}else if(e.extraInfo == (byte)0x02)
				{
					tail = "2";
				}else if(e.extraInfo == (byte)0x03)
				{
					tail = "3";
				}

				if(!tail.equals(""))
				{
					strList.add(e.name + "("+tail+")");
				}else{
					strList.add(e.name);
				}
				// Added in the same step as its label, keeping wheel positions and realDevList
				// indexes aligned.
				realDevList.add(e);
			}
		}
		
		hourW = (WheelView) dialogViewChild.findViewById(R.id.hour);
		// With no matching slave the dialog is never shown, and dialog 13 explains why.
		if(strList.size()>0)ss = new String[strList.size()];
		else {
			showDialog(13);
			return null;
		}

		for(int i=0;i<strList.size();i++)
		{
			ss[i] = strList.get(i);
		}
		ArrayWheelAdapter<String> ada = new ArrayWheelAdapter<String>(EditMain.this, ss);
		hourW.setViewAdapter(ada);
		hourW.setCurrentItem(0);
		// The wheel starts at 0 and each change stores the new position in index for the OK
		// button.
		hourW.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				index = newValue;
				
			}
		});
		TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);
		final Dialog dialog1 = customDialog;
		setTimeOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The bounds check keeps an index from an earlier dialog from reading past this
				// list; out of range the dialog just closes.
				if(index<realDevList.size())
				{
					int slave = realDevList.get(index).addr;
					System.out.println("slave is :" + slave);
					// The binding is stored in the component row and on the live view, so a press
					// works without reloading.
					GlobalVars.d.updateComponentExtra("RC_"+GlobalVars.currentRC.id, GlobalVars.base.viewRealId, slave);
					GlobalVars.base.deviceId = slave;
				}

				dialog1.dismiss();
			}
		});
		setTimeCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		// Gravity bottom with a minimum content width of 10000 pixels makes the dialog span the
		// screen width at the bottom.
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = - 1000;
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		// Showing a dialog for a finishing activity is avoided; the dialog is still returned.
		if((context instanceof Activity)&&!((Activity)context).isFinishing())
		{
			customDialog.show();
		}
		return customDialog;

	}

	/**
	 * Same wheel dialog as the FJ one, but it lists slaves of type 3 or 4 and labels extraInfo 1,
	 * 2 or 3 with the one-, two- and three-way strings. OK stores the chosen slave's addr in the
	 * component row and on GlobalVars.base.
	 */
	public Dialog createCustomDialogSW(Context context, int style)
	{
		
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context) 
				.inflate(R.layout.custom_dialog_layout, null);
		Dialog customDialog = new Dialog(context, style);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialogsw_layout, null);
		dialogView.addView(dialogViewChild);
		TextView swTitle = (TextView) dialogViewChild.findViewById(R.id.wheel_title);
		swTitle.setText(R.string.text_device_list);

		index = 0;
		realDevList = new ArrayList<DeviceElement>();
		List<DeviceElement> dList = GlobalVars.d.getAllFromSlaveList(GlobalVars.ykbCurrentDevice.id);
		String[] ss = null;
		if(dList.size()>0)ss = new String[dList.size()];
		List<String> strList = new ArrayList<String>();
		for(int i=0;i<dList.size();i++)
		{
			DeviceElement e = dList.get(i);
			// Types 3 and 4 are both accepted; the label suffix comes from extraInfo alone.
			if((e.type == 3)||(e.type == 4))
			{
				String tail = "";
				if(e.extraInfo == (byte)0x01)
				{
					tail = getResources().getString(R.string.text_one_way);
				}else if(e.extraInfo == (byte)0x02)
				{
					tail = getResources().getString(R.string.text_two_way);
				}else if(e.extraInfo == (byte)0x03)
				{
					tail = getResources().getString(R.string.text_three_way);
				}

				if(!tail.equals(""))
				{
					strList.add(e.name + "("+tail+")");
				}else{
					strList.add(e.name);
				}
				realDevList.add(e);
			}
		}

		hourW = (WheelView) dialogViewChild.findViewById(R.id.hour);
		if(strList.size()>0)ss = new String[strList.size()];
		else {
			showDialog(13);
			return null;
		}

		for(int i=0;i<strList.size();i++)
		{
			ss[i] = strList.get(i);
		}
		ArrayWheelAdapter<String> ada = new ArrayWheelAdapter<String>(EditMain.this, ss);
		hourW.setViewAdapter(ada);
		hourW.setCurrentItem(0);
		hourW.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				index = newValue;
				
			}
		});
		TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);
		final Dialog dialog1 = customDialog;
		setTimeOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same bounds guard as in the FJ dialog.
				if(index<realDevList.size())
				{
					int slave = realDevList.get(index).addr;
					GlobalVars.d.updateComponentExtra("RC_"+GlobalVars.currentRC.id, GlobalVars.base.viewRealId, slave);
					GlobalVars.base.deviceId = slave;
				}

				dialog1.dismiss();
			}
		});
		setTimeCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = - 1000;
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		if((context instanceof Activity)&&!((Activity)context).isFinishing())
		{
			customDialog.show();
		}
		return customDialog;

	}

	/**
	 * Lists the stored cameras in a bottom wheel with an unbind entry last. OK binds the chosen
	 * camera to the current remote, or with the last entry sets rcId 0 on every camera bound to
	 * it, and sets isBindCamera either way. With no cameras it shows dialog 18 and returns null.
	 */
	public Dialog createCustomDialogCamera(Context context, int style)
	{
		// Both camera lists are reloaded on each open, so bindings made earlier in this session
		// are included.
		rawinfos = getAllCameraInfomation();
		infos = GlobalVars.d.getAllCameraInfo();
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context) 
				.inflate(R.layout.custom_dialog_layout, null);
		Dialog customDialog = new Dialog(context, style);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialogsw_layout, null);
		TextView swTitle = (TextView) dialogViewChild.findViewById(R.id.wheel_title);
		swTitle.setText(R.string.text_camera_list);
		dialogView.addView(dialogViewChild);
		index = 0;

		List<String> strList = new ArrayList<String>();
		for(int i=0;i<infos.size();i++)
		{
			CameraInfo e = infos.get(i);
			strList.add(e.name);

		}

		hourW = (WheelView) dialogViewChild.findViewById(R.id.hour);
		String[] ss = null;
		if(strList.size()>0)
		{
			// One extra slot holds the unbind entry after the camera names.
			ss = new String[strList.size()+1];
		}
		else {
			showDialog(18);
			return null;
		}

		for(int i=0;i<strList.size();i++)
		{
			ss[i] = strList.get(i);
		}
		// the last wheel entry unbinds every camera from the current remote
		ss[strList.size()] = getResources().getString(R.string.text_unbind);
		ArrayWheelAdapter<String> ada = new ArrayWheelAdapter<String>(EditMain.this, ss);
		hourW.setViewAdapter(ada);
		hourW.setCurrentItem(0);
		hourW.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				index = newValue;
				
			}
		});
		TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);
		final Dialog dialog1 = customDialog;
		setTimeOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The last entry, at position infos.size(), unbinds: each camera whose rcId is the
				// current remote gets 0 and is written back.
				if(index >= infos.size())
				{
					for(int i=0;i<infos.size();i++)
					{
						CameraInfo info = infos.get(i);
						if(info.rcId == GlobalVars.currentRC.id)
						{
							info.rcId = 0;
							GlobalVars.d.updateCameraInfo(info);
						}
					}
				}
				else
				if((index<infos.size())&&(index>=0))
				{
					// Binding writes the current remote id into the chosen camera's record.
					CameraInfo info = infos.get(index);
					info.rcId = GlobalVars.currentRC.id;
					GlobalVars.d.updateCameraInfo(info);
				}
				// The flag is set even after unbinding, so the exit extras report BIND_CAMERA
				// whenever OK was pressed.
				isBindCamera = true;
				dialog1.dismiss();
			}
		});
		setTimeCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = - 1000;
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		if((context instanceof Activity)&&!((Activity)context).isFinishing())
		{
			customDialog.show();
		}
		return customDialog;

	}

	/**
	 * Fills the create-code submenu with three generators and a cancel entry. Each generator
	 * stores its data in the DATA_ table for GlobalVars.base's state at position 1, marks the key
	 * row as counted, positioned and studied, and posts message 27 so the studied marks redraw. A
	 * null result from the generator stores nothing.
	 */
	private void setCreateTypeCustom() {

		mCreateTypeItems.add(new DialogItem(R.string.createcode_liwo_text,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				byte[] data = GenRandom
						.createLIVOLOCode();
				if (data != null) {
					// strip the frame header and trailer, then mark the payload
					byte[] data2 = new byte[data.length - 5];
					// Example: a 20-byte frame yields the 15 bytes from index 2 to 16; the first
					// copied byte is then replaced with -45.
					System.arraycopy(data, 2, data2, 0, data.length - 5);
					data2[0] = -45;
					GlobalVars.base.pos = 1;
					// For remote 3, real id 12 and state 1 the table is DATA_3_12_1_1.
					String table = "DATA_" + GlobalVars.currentRC.id
							+ "_" + GlobalVars.base.viewRealId + "_"
							+ GlobalVars.base.viewState + "_"
							+ GlobalVars.base.pos;
					GlobalVars.d.createDataTable(table);
					GlobalVars.d.insertToData(table, data2);
					String tableKey = "KEY_"+GlobalVars.currentRC.id
							+ "_" + GlobalVars.base.viewRealId;
					// Count, position and study flag are each set to 1, matching the single data
					// row just written.
					GlobalVars.d.updateKeyCount(tableKey,
							GlobalVars.base.viewState, 1);
					GlobalVars.d.updateKeyPos(tableKey,
							GlobalVars.base.viewState, 1);
					GlobalVars.d.updateKeyStudy(tableKey,
							GlobalVars.base.viewState, 1);
					// The handler refreshes all studied marks on the main thread.
					Message msg = new Message();
					msg.what = 27;
					EditMain.this.handler.sendMessage(msg);
				}
				super.onClick();
			}
		});
		// Same steps as the first item, with data from createEV1527Code called with 1.
		mCreateTypeItems.add(new DialogItem(R.string.rf315_text,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				byte[] data = GenRandom
						.createEV1527Code((byte) 1);
				if (data != null) {
					byte[] data2 = new byte[data.length - 5];
					System.arraycopy(data, 2, data2, 0, data.length - 5);
					data2[0] = -45;
					GlobalVars.base.pos = 1;
					String table = "DATA_" + GlobalVars.currentRC.id
							+ "_" + GlobalVars.base.viewRealId + "_"
							+ GlobalVars.base.viewState + "_"
							+ GlobalVars.base.pos;
					GlobalVars.d.createDataTable(table);
					GlobalVars.d.insertToData(table, data2);
					String tableKey = "KEY_"+GlobalVars.currentRC.id
							+ "_" + GlobalVars.base.viewRealId;
					GlobalVars.d.updateKeyCount(tableKey,
							GlobalVars.base.viewState, 1);
					GlobalVars.d.updateKeyPos(tableKey,
							GlobalVars.base.viewState, 1);
					GlobalVars.d.updateKeyStudy(tableKey,
							GlobalVars.base.viewState, 1);
					Message msg = new Message();
					msg.what = 27;
					EditMain.this.handler.sendMessage(msg);
				}
				super.onClick();
			}
		});
		// Same steps, with createEV1527Code called with 2.
		mCreateTypeItems.add(new DialogItem(R.string.rf433_text,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				byte[] data = GenRandom
						.createEV1527Code((byte) 2);
				if (data != null) {
					byte[] data2 = new byte[data.length - 5];
					System.arraycopy(data, 2, data2, 0, data.length - 5);
					data2[0] = -45;
					GlobalVars.base.pos = 1;
					String table = "DATA_" + GlobalVars.currentRC.id
							+ "_" + GlobalVars.base.viewRealId + "_"
							+ GlobalVars.base.viewState + "_"
							+ GlobalVars.base.pos;
					GlobalVars.d.createDataTable(table);
					GlobalVars.d.insertToData(table, data2);
					String tableKey = "KEY_"+GlobalVars.currentRC.id
							+ "_" + GlobalVars.base.viewRealId;
					GlobalVars.d.updateKeyCount(tableKey,
							GlobalVars.base.viewState, 1);
					GlobalVars.d.updateKeyPos(tableKey,
							GlobalVars.base.viewState, 1);
					GlobalVars.d.updateKeyStudy(tableKey,
							GlobalVars.base.viewState, 1);
					Message msg = new Message();
					msg.what = 27;
					EditMain.this.handler.sendMessage(msg);
				}
				super.onClick();
			}
		});
		// Cancel entry with DialogItem's default action.
		mCreateTypeItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * For each other component on the selected one's page in the same type group, builds a box of
	 * the selected size around that component's own centre and passes it to resizeComponent.
	 * Example: selected 200 by 100, other (50, 60, 150, 100) centred at (100, 80) becomes (0, 30,
	 * 200, 130). An odd width such as 201 halves to 100, giving 200.
	 */
	private void resizeAllSameComponents() {
		for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
			BaseView base = GlobalVars.allBaseViews.get(i);
			if ((base.viewPage == GlobalVars.base.viewPage)
					&& (base.viewId != GlobalVars.base.viewId)
					&& isTheSameType(base.viewType, GlobalVars.base.viewType)) {
				int width = Math.abs(GlobalVars.base.viewRect.right
						- GlobalVars.base.viewRect.left);
				int height = Math.abs(GlobalVars.base.viewRect.bottom
						- GlobalVars.base.viewRect.top);
				int otherCenterX = ((base.viewRect.right - base.viewRect.left)
						/ 2 + base.viewRect.left);
				int otherCenterY = ((base.viewRect.bottom - base.viewRect.top)
						/ 2 + base.viewRect.top);
				Rect r = new Rect();
				r.left = otherCenterX - (width / 2);
				r.right = (width / 2) + otherCenterX;
				r.top = otherCenterY - (height / 2);
				r.bottom = (height / 2) + otherCenterY;
				resizeComponent(r, i);
			}
		}
	}

	/**
	 * Adds every component to the container of its viewPage with left and top margins from
	 * viewRect and its size from the rect. Example: rect (40, 100, 240, 200) gives margins 40 and
	 * 100 and a 200 by 100 box. Callers must first empty the containers, since a view that already
	 * has a parent cannot be added again, and viewPage must index an existing page.
	 */
	private void showAllViews()
	{
		for(int i=0;i<GlobalVars.allBaseViews.size();i++)
		{
			BaseView b = GlobalVars.allBaseViews.get(i);
			RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			param0.leftMargin = b.viewRect.left;
			param0.topMargin = b.viewRect.top;
			param0.width = b.viewRect.right - b.viewRect.left;
			param0.height = b.viewRect.bottom - b.viewRect.top;
			RelativeLayout r = linearList.get(b.viewPage);
			// Each redraw gives the view a new touch listener, so drag state never carries over
			// between redraws.
			MyTouchListener m = new MyTouchListener();
			b.setOnTouchListener(m);
			b.isEditState = true;
			r.addView(b, param0);
			// The study mark is set from the key table on every redraw; a replaced view gets it
			// back here.
			int study = GlobalVars.d.isThisComponentStudied("KEY_"+GlobalVars.currentRC.id
					+ "_" + b.viewRealId);
			if (study > 0) {
				b.isStudy = true;
			}
		}
	}

	/**
	 * Inclusive on all four edges after truncating the floats: (10.9, 5) lies in rect (10, 5, 20,
	 * 15).
	 */
	public boolean isInRect(float x,float y,Rect r)
	{
		int nx = (int)x;
		int ny = (int)y;
		if((nx>=r.left)&&(ny>=r.top)&&(nx<=r.right)&&(ny<=r.bottom))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Starts the crop screen on uri with the stored aspect and output size, writing the result to
	 * imageUriOutput. Request 0x0E is 14, the crop branch of onActivityResult.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("output", imageUriOutput);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 0x0E);
	}

    /**
     * Header buttons and the page background. A page tap hides the palette; add toggles it;
     * previous and next step the edit page within bounds and update the title; the down arrow
     * opens the page menu; the tick empties all pages, sets the exit extras, restores the camera
     * view and finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.views:
                if (isVisible) {
                    isVisible = false;
                    scroll.setVisibility(View.INVISIBLE);
                }
                return;
            case R.id.image_header_add:
                if (!isVisible) {
                    isVisible = true;
                    scroll.setVisibility(View.VISIBLE);
                } else {
                    isVisible = false;
                    scroll.setVisibility(View.INVISIBLE);
                }
                // Layout params are rebuilt for the page on screen after the palette toggles.
                refreshCurrentPage();
                return;
            case R.id.image_header_previous:
                // The page on screen is refreshed before the index moves; at the first page only
                // the title is rewritten.
                refreshCurrentPage();
                if (Configure.curentEditPage > 0) {
                    Configure.curentEditPage--;
                    sl.setToScreen(Configure.curentEditPage);
                }
                title.setText(getResources().getString(R.string.action_edit) + (Configure.curentEditPage + 1) + "/" + Configure.countEditPages);
                return;
            case R.id.image_header_next:
                refreshCurrentPage();
                // The last page is countEditPages - 1; at that page the index stays put.
                if (Configure.curentEditPage < Configure.countEditPages - 1) {
                    Configure.curentEditPage++;
                    sl.setToScreen(Configure.curentEditPage);
                }
                title.setText(getResources().getString(R.string.action_edit) + (Configure.curentEditPage + 1) + "/" + Configure.countEditPages);
                return;
            case R.id.image_header_down:
                // The page menu opens below the down arrow, and an open palette is hidden.
                downMenu.showAsDropDown(v);
                if (isVisible) {
                    isVisible = false;
                    scroll.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case R.id.image_header_tick:
               // Each page is emptied so the component views have no parent when the caller's
               // screen takes them back.
               int i;
                for (i = 0; i < linearList.size(); i++) {
                    RelativeLayout r = linearList.get(i);
                    r.removeAllViews();
                }

                Bundle bundle = new Bundle();
                // BIND_CAMERA and DEL_CAMERA tell the caller whether a camera was bound or unbound
                // in this session.
                bundle.putBoolean("BIND_CAMERA", isBindCamera);
                bundle.putBoolean("DEL_CAMERA", isDeleteCamera);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(2, intent);
                GlobalVars.isEdit = false;

                for (i = 0; i < GlobalVars.allBaseViews.size(); i++) {
                    BaseView base = GlobalVars.allBaseViews.get(i);
                    // Only the first camera is checked; when invisible it is made visible unless
                    // isHideCameraMask is set.
                    if (JJBUTTON.values()[base.viewType] == JJBUTTON.GYCAMERA) {
                        if (base.getVisibility() == View.INVISIBLE) {
                            if(isHideCameraMask){
                                base.setVisibility(View.INVISIBLE);
                            }else {
                                base.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }
                }

                this.finish();
                return;
        }
    }

    /**
     * Sets up the palette: the grid gets the page container, scroller and header, and this
     * activity as drag and drop listener. The grid is made one row wide with one column per label,
     * and the scroller starts hidden.
     */
    private void setScrollView() {
        this.gridView = (DragGridView) findViewById(R.id.gridview);
        this.scroll = (HorizontalScrollView) findViewById(R.id.scroll_view);
        this.gridView.setView(this.sl, this.scroll, this.header);
        this.gridView.setOnDragListener(this);
        this.gridView.setOnDropListener(this);
        this.scroll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case 2:
                        v.getScrollX();
                        break;
                }
                return false;
            }
        });

        String[] ii = getResources().getStringArray(R.array.component_name_array);
        for (int i = 0; i < ii.length; i++) {
            this.dataList.add(ii[i]);
        }
         this.inflater = (LayoutInflater) getSystemService("layout_inflater");
        GridViewAdapter adapter = new GridViewAdapter();
        this.gridView.setAdapter(adapter);
        int size = this.dataList.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Example: 55 labels at density 3 give a grid 18150 px wide with 300 px columns and 10 px
        // spacing; stretch mode 0 keeps the columns at that width.
        int allWidth = (int) ((float) size * 110.0f * density);
        int itemWidth = (int) (100.0f * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, -1);
        this.gridView.setLayoutParams(params);
         this.gridView.setColumnWidth(itemWidth);
        this.gridView.setHorizontalSpacing(10);
        this.gridView.setStretchMode(0);
         this.gridView.setNumColumns(size);
        this.scroll.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The receiver and service binding made in onCreate are released here.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Back, on its first key event, leaves like the tick button. Other keys and repeated Back
     * events return false so the system handles them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        int i;
        for (i = 0; i < linearList.size(); i++) {
            RelativeLayout r = linearList.get(i);
            r.removeAllViews();
        }
        GlobalVars.isEdit = false;

        Bundle bundle = new Bundle();
        bundle.putBoolean("BIND_CAMERA", isBindCamera);
        bundle.putBoolean("DEL_CAMERA", isDeleteCamera);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(2, intent);
        for (i = 0; i < GlobalVars.allBaseViews.size(); i++) {
            BaseView base = GlobalVars.allBaseViews.get(i);
            if (JJBUTTON.values()[base.viewType] == JJBUTTON.GYCAMERA) {
                if (base.getVisibility() == View.INVISIBLE) {
                    if(isHideCameraMask){
                    base.setVisibility(View.INVISIBLE);
                    }else {
                        base.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
        finish();
        return false;
    }
    /**
     * Rebuilds layout params for every child of the page on screen from its viewRect. Left and top
     * margins come from the rect's left and top, and the right and bottom margins from its right
     * and bottom fields. Every child must be a BaseView.
     */
    private void refreshCurrentPage() {
        RelativeLayout rl = linearList.get(Configure.curentEditPage);
        int child = rl.getChildCount();
        for (int i = 0; i < child; i++) {
            Rect r = ((BaseView) rl.getChildAt(i)).viewRect;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.leftMargin = r.left;
            params.topMargin = r.top;
            params.rightMargin = r.right;
            params.bottomMargin = r.bottom;
            ((BaseView) rl.getChildAt(i)).setLayoutParams(params);
        }
    }
    /**
     * Builds each numbered dialog through CustomAlertDialog.Builder. Activity.showDialog calls
     * this only on the first request for an id and then reuses the dialog, so the texts are read
     * once. Most cases just show a message with a confirm button; 10 and 19 change stored data.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        switch (id) {
            case 3:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_one_page)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 4:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_not_last_delete)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 1:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_not_last_add)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 2:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_has_component)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 5:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_has_study)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 6:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_not_support)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 7:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_not_support_combination)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 10:
                customBuilder.setTitle(getResources().getString(R.string.certification_common_tip)).setMessage(getResources().getString(R.string.restudy_ask));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Clearing resets the key row for the component's state before its data
                        // tables are deleted, and the study menu then opens fresh.
                        String columnName = "KEY_" + GlobalVars.currentRC.id + "_" + GlobalVars.base.viewRealId;
                        GlobalVars.d.updateKeyForClear(columnName, GlobalVars.base.viewState);
                        // Each underscore is preceded by a backslash in the resulting string. With
                        // state 2 this gives DATA\_3\_7\_2\_, which leaves the tables of state 21.
                        GlobalVars.d.deleteRCDATA("DATA\\_" + GlobalVars.currentRC.id + "\\_" + GlobalVars.base.viewRealId + "\\_" + GlobalVars.base.viewState + "\\_");
                        Tools.createCustomDialog(EditMain.this, EditMain.this.mStudyItems, R.style.CustomDialogNewT);
                        GlobalVars.STUDY_POS = 0;
                        GlobalVars.studyType = 0;
                    }
                });
                customBuilder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;

            case 17:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_duplicate_camera));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;

            case 18:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_no_cameras));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 19:
                customBuilder.setTitle(R.string.home_common_tip).setMessage(getResources().getString(R.string.confirm_to_delete));
                customBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The component is found by viewRealId; the loop stops after the first
                        // match.
                        for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
                            BaseView b = GlobalVars.allBaseViews.get(i);
                            if (b.viewRealId == GlobalVars.base.viewRealId) {
                                // Camera records are loaded only if the camera dialog did not load
                                // them earlier.
                                if (EditMain.this.infos == null) {
                                    EditMain.this.infos = GlobalVars.d.getAllCameraInfo();
                                }
                                // Deleting the camera component gives every camera bound to the
                                // current remote rcId 0 and writes it back. Any such change sets
                                // isDeleteCamera, which is reported as DEL_CAMERA.
                                for (int j = 0; j < EditMain.this.infos.size(); j++) {
                                    CameraInfo info = (CameraInfo) EditMain.this.infos.get(j);
                                    if (info.rcId == GlobalVars.currentRC.id && JJBUTTON.values()[b.viewType] == JJBUTTON.GYCAMERA) {
                                        info.rcId = 0;
                                        GlobalVars.d.updateCameraInfo(info);
                                        EditMain.this.isDeleteCamera = true;
                                    }
                                }
                                // The component row, its key table and all of its DATA_ tables are
                                // deleted, the last by a prefix with escaped underscores such as
                                // DATA\_3\_12\_.
                                GlobalVars.d.deleteComponent("RC_" + GlobalVars.currentRC.id, b.viewRealId);
                                GlobalVars.d.deleteATable("KEY_" + GlobalVars.currentRC.id + "_" + b.viewRealId);
                                GlobalVars.d.deleteRCDATA("DATA\\_" + GlobalVars.currentRC.id + "\\_" + b.viewRealId + "\\_");
                                ((RelativeLayout) EditMain.this.linearList.get(GlobalVars.base.viewPage)).removeView(GlobalVars.base);
                                // The view leaves the page container and the list, so later
                                // redraws no longer include it.
                                GlobalVars.allBaseViews.remove(i);
                                break;
                            }
                        }
                        // Layout params of the remaining views on the page on screen are rebuilt.
                        EditMain.this.refreshCurrentPage();
                    }
                });
                customBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 20:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_not_support_study));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;

            case 12:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_no_binding));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 13:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_no_slaves));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 14:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.study_fail_ir));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 15:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.study_fail_rf));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 16:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.study_fail_timeout));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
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
     * Palette drop: the grid reports the drop point and palette position, which addNewComponent
     * reads as x, y and i1.
     */
    @Override
    public void onDropListener(int endPos, int newPos, int startOrNewPos) {

        addNewComponent(endPos, newPos, startOrNewPos);

    }
    @Override
    public void onDragListener() {

        refreshCurrentPage();
    }

    /**
     * Shows the study progress dialog with tip. With isShowBtn true it gets an extra button that
     * closes the dialog, reopens it with the retry tip and sends the study command again; -79 is
     * the same byte as 0xB1. Every variant has a cancel button and a cancel listener that stop the
     * study in the service when it is bound.
     */
    private void showStudyDialog(String tip, boolean isShowBtn) {
        if (isShowBtn) {
            this.progressTool.showDialog(tip, true, true, new View.OnClickListener() {
                public void onClick(View v) {
                    EditMain.this.progressTool.showSuccess();
                    EditMain.this.showStudyDialog(EditMain.this.getResources().getString(R.string.study_ir_ag_tip), false);
                    if (EditMain.this.chatService != null) {
                        EditMain.this.chatService.sendStudy((byte) -79, (byte) 0);
                    }
                }
            }, new View.OnClickListener() {
                public void onClick(View v) {
                    if (EditMain.this.chatService != null) {
                        EditMain.this.chatService.cancleStudy();
                    }
                    EditMain.this.progressTool.showSuccess();
                }
            }, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (EditMain.this.chatService != null) {
                        EditMain.this.chatService.cancleStudy();
                    }
                }
            });
            return;
        }
        this.progressTool.showDialog(tip, false, true, null, new View.OnClickListener() {
            public void onClick(View v) {
                if (EditMain.this.chatService != null) {
                    EditMain.this.chatService.cancleStudy();
                }
                EditMain.this.progressTool.showSuccess();
            }
        }, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (EditMain.this.chatService != null) {
                    EditMain.this.chatService.cancleStudy();
                }
            }
        });
    }

	/**
	 * progressTool.showSuccess is how every path here closes the study dialog.
	 */
	private void cancleStudyDialog() {
		progressTool.showSuccess();
	}

	/**
	 * Fills the study menu: three study options, a create-code entry that opens the generator
	 * submenu, a combination option and cancel.
	 */
	private void setStudyCustom() {
		mStudyItems.add(new DialogItem(R.string.study_ir_text,
				R.layout.custom_dialog_flat_top_normal) {

			@Override
			public void onClick() {
				// Each study option sets studySubType and base.pos before sending the study
				// command, which is skipped while the service is not bound yet. Sub-type 3 is
				// not set here; the create-code option opens the type dialog instead.
				showStudyDialog(
						getResources().getString(R.string.study_ir_tip), false);
				GlobalVars.studySubType = 0;
				GlobalVars.base.pos = 1;
				if (chatService != null)
					chatService.sendStudy((byte) 0xb1, (byte) 0);
				super.onClick();
			}
		});
		mStudyItems.add(new DialogItem(R.string.study_rf315_text,
				R.layout.custom_dialog_flat_mid_normal) {

			@Override
			public void onClick() {
				showStudyDialog(
						getResources().getString(R.string.study_rf_tip), false);
				// Second option: sub-type 1, sends 0xb3 with 0.
				GlobalVars.studySubType = 1;
				GlobalVars.base.pos = 1;
				if (chatService != null)
					chatService.sendStudy((byte) 0xb3, (byte) 0);// 学习射频315
				super.onClick();
			}
		});
		mStudyItems.add(new DialogItem(R.string.study_rf433_text,
				R.layout.custom_dialog_flat_mid_normal) {

			@Override
			public void onClick() {
				showStudyDialog(
						getResources().getString(R.string.study_rf_tip), false);
				// Third option: sub-type 2, sends 0xb3 with 1.
				GlobalVars.studySubType = 2;
				GlobalVars.base.pos = 1;
				if (chatService != null)
					chatService.sendStudy((byte) 0xb3, (byte) 1);// 学习射频433
				super.onClick();
			}
		});
		mStudyItems.add(new DialogItem(R.string.study_createcode_text,
				R.layout.custom_dialog_flat_mid_normal) {

			@Override
			public void onClick() {
				// Opens the generator submenu instead of sending a command.
				Tools.createCustomDialog(EditMain.this, mCreateTypeItems,
						R.style.CustomDialogNewT);
				super.onClick();
			}
		});
		mStudyItems.add(new DialogItem(R.string.study_combination_text,
				R.layout.custom_dialog_flat_bottom_normal) {

			@Override
			public void onClick() {
				// 组合按键
				showStudyDialog(
						getResources().getString(R.string.study_ir_tip), false);
				// Combination option: sub-type 4 with the same command bytes as the first option.
				GlobalVars.studySubType = 4;
				GlobalVars.base.pos = 1;
				if (chatService != null)
					chatService.sendStudy((byte) 0xb1, (byte) 0);
				super.onClick();
			}
		});
		// Cancel entry with DialogItem's default action.
		mStudyItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Sets the study mark on every component whose key table reports a count above 0 and asks it
	 * to redraw; a component already marked stays marked. postInvalidate works from any thread.
	 */
	public void refreshStudiedButtons() {
		for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
			BaseView b = GlobalVars.allBaseViews.get(i);

			int study = GlobalVars.d.isThisComponentStudied("KEY_"
					+ GlobalVars.currentRC.id + "_" + b.viewRealId);
			if (study > 0) {
				b.isStudy = true;
				b.postInvalidate();
			}

		}
	}

	// getView (note kept from the decompiled copy of this adapter):
	// position indexes both IOS7ItemsIcon and dataList, so the icon array needs at least
	// as many entries as component_name_array.
	final class GridViewAdapter extends BaseAdapter {

		/**
		 * The count comes from dataList, so IOS7ItemsIcon needs at least as many entries.
		 */
		@Override
		public int getCount() {
			// 这里是要显示的集合的长度
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {

			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Inflates a new item for every position and does not reuse convertView, then sets the
		 * icon from IOS7ItemsIcon and the label from dataList at the same position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 填充布局
			View view = inflater.inflate(R.layout.grid_item, null);
			// 在item布局中获得控件
			TextView textView = (TextView) view
					.findViewById(R.id.item_textview);
			// 获得imageview的实例
			ImageView image = (ImageView) view
					.findViewById(R.id.item_imageview);
			// 根据位置判断显示哪一张图片
			image.setBackgroundResource(IOS7ItemsIcon[position]);

			// 获取列表中的一个元素
			String str = dataList.get(position);
			// 设置显示的文字
			textView.setText(str);
			textView.setTextColor(Color.BLACK);

			return view;
		}

	}

	/**
	 * Touch handling for each component in edit mode. A touch starting on the bottom-right handle
	 * resizes the view as the finger moves; a touch held past the long-press timeout moves it
	 * within the screen; a touch that ends before the long press opens the main menu and makes the
	 * view GlobalVars.base. Resizes and moves are stored when the finger lifts.
	 */
	public class MyTouchListener implements View.OnTouchListener {
		/**
		 * Raw screen coordinates of the previous event, so each move applies only the change since
		 * then.
		 */
		int lastX, lastY;
		int lastx, lasty;
		/**
		 * Touch-down point: raw X, and raw Y less the status bar and header heights.
		 */
		int x, y;
		/**
		 * r is the view's bounds in its parent; rb is the handle square in its bottom-right
		 * corner.
		 */
		Rect r, rb;
		/**
		 * Chosen on ACTION_DOWN and cleared on ACTION_UP; true means the gesture resizes.
		 */
		private boolean isInBar;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			BaseView b = (BaseView) v;
			int viewType = b.viewType;

			/**获得状态栏的高度*/
			Rect frame = new Rect();
			// The visible frame's top is the status bar height.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			final int statusBarHeight = frame.top;
			/**获得标题栏的高度*/
			final int headerheight = header.getHeight();

			r = new Rect();
			r.left = v.getLeft();
			r.top = v.getTop();
			r.bottom = v.getBottom();
			r.right = v.getRight();
			rb = new Rect();
			// Example: view bounds ending at right 600 and bottom 400 with a 54 px bar give handle
			// (546, 346, 600, 400).
			rb.left = r.right - getProperBarSize();
			rb.top = r.bottom - getProperBarSize();
			rb.right = r.right;
			rb.bottom = r.bottom;

			int ea = event.getAction();
			switch (ea) {
			case MotionEvent.ACTION_DOWN:
				x = (int) event.getRawX();
				
				y = (int) event.getRawY() - statusBarHeight -headerheight;
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				// The handle test uses the converted touch point against the view's bounds in its
				// parent.
				if (isInRect(x, y, rb))
					isInBar = true;
				else
					isInBar = false;

				isLongPress = false;
				// The long-press runnable fires only if ACTION_UP has not removed it by then.
				v.postDelayed(mLongPressRunnable,
						ViewConfiguration.getLongPressTimeout());
				// Touching a component hides an open palette.
				if (isVisible) {
					isVisible = false;
					scroll.setVisibility(View.INVISIBLE);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isInBar) {
					int dx = ((int) event.getRawX() - (int) lastX);
					int dy = ((int) event.getRawY() - (int) lastY);

					RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					// Left and top margins stay at the view's edges; right and bottom margins get
					// its right and bottom edges plus the drag change.
					param0.leftMargin = v.getLeft();
					param0.topMargin = v.getTop();
					param0.rightMargin = (v.getRight() + dx);
					param0.bottomMargin = (v.getBottom() + dy);
					v.setLayoutParams(param0);

					int child = ((RelativeLayout) v.getParent()).getChildCount();

					// The rect takes the bounds from the last layout pass, before the params just
					// set take effect.
					b.viewRect.left = v.getLeft();
					b.viewRect.top = v.getTop();
					b.viewRect.right = v.getRight();
					b.viewRect.bottom = v.getBottom();
					// Every sibling's params are rebuilt from its viewRect so the whole page stays
					// consistent with the stored rects.
					for (int i = 0; i < child; i++) {
						Rect r = ((BaseView) ((RelativeLayout) v.getParent())
								.getChildAt(i)).viewRect;
						RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						param1.leftMargin = r.left;
						param1.topMargin = r.top;
						param1.rightMargin = r.right;
						param1.bottomMargin = r.bottom;
						((RelativeLayout) v.getParent()).getChildAt(i)
								.setLayoutParams(param1);
					}
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
				} else if (isLongPress) {
					int dx = ((int) event.getRawX() - (int) lastX);
					int dy = ((int) event.getRawY() - (int) lastY);

					// Example: left at -20 after the move is set to 0, and right to the view's
					// width.
					int left = v.getLeft() + dx;
					int top = v.getTop() + dy;
					int right = v.getRight() + dx;
					int bottom = v.getBottom() + dy;
					if (left < 0) {
						left = 0;
						right = left + v.getWidth();
					}
					if (right > screenWidth) {
						right = screenWidth;
						left = right - v.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}
					// Example: screen height 1920, status bar 72 and header 150 put the lowest
					// allowed bottom edge at 1698.
					if (bottom > screenHeight- statusBarHeight -headerheight) {
						bottom = screenHeight- statusBarHeight -headerheight;
						top = bottom - v.getHeight();
					}
					// The view is laid out directly and its rect updated, but the database is
					// written only on ACTION_UP.
					v.layout(left, top, right, bottom);
					b.setPositionRect(left, top, right, bottom);

					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
				} else {
					// A move that is neither a resize nor a long press changes nothing, and
					// refreshFont is skipped.
					break;
				}
				b.refreshFont();
				break;
			case MotionEvent.ACTION_UP:
				// A touch released before the long press opens the main menu. A resize drag ended
				// that quickly counts as well, while a resize drag held past the timeout does not.
				if (!isLongPress) {
					Tools.createMyCustomDialog(EditMain.this, mItems,
							R.style.MyCustomDialogNew);

					// The menu entries read GlobalVars.base when clicked, so setting it right
					// after creating the dialog is enough.
					GlobalVars.base = b;

				}
				// A resize or a move is stored when the finger lifts. A resize takes the size the
				// view has grown to, which the last move event has not copied into viewRect yet.
				if (isInBar) {
					b.setPositionRect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
				}
				if (isInBar || isLongPress) {
					GlobalVars.d.updateComponentRect("RC_" + GlobalVars.currentRC.id, b.viewRealId, b.viewRect);
				}
				isInBar = false;
				// Removing the runnable stops a long press from being reported after a short
				// touch.
				v.removeCallbacks(mLongPressRunnable);
				b.refreshFont();
				break;
			}

			// Returning false leaves the event to the view's own handling.
			return false;
		}

	}

	/**
	 * Opens the main component menu with the CustomDialogNewT style on a long click and returns
	 * false, so the click is not consumed.
	 */
	public class MyLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {

			Tools.createCustomDialog(EditMain.this, mItems,
					R.style.CustomDialogNewT);

			return false;
		}

	}
}
