package com.tordanor.smart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.DragGridView;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.util.CameraInfo;
import com.tordanor.smart.util.CameraRawInfo;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.RectView;
import java.util.ArrayList;
import java.util.List;
import kankan.wheel.widget.WheelView;

/**
 * The activity is its own click, drag and drop listener, so all of those callbacks arrive on this
 * one instance.
 */
public class EditMain extends Activity implements View.OnClickListener, MyOnDragListener, MyOnDropListener {
	private DragGridView gridView;
	public EditScrollLayout sl;
	public HorizontalScrollView scroll;
	public ProgressTool progressTool;
	private IChatService chatService;
	private int screenWidth, screenHeight;
	public LinearLayout header;
	private LayoutInflater inflater;
	
	private List<CameraInfo> infos;
	
	private List<DeviceElement> realDevList;
	private List<CameraRawInfo> rawinfos;
	
	private boolean isBindCamera, isDeleteCamera, isVisible,
			isHideCameraMask, isLongPress;
	
	private Runnable myRunnable,mLongPressRunnable;
	private WheelView hourW, minuteW;
	private TextView title;
	private DownMenu downMenu;
	private RectView rectView;
	
	private int index;
	
	/**
	 * This also starts out empty rather than null.
	 */
	private List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();

	/**
	 * Each menu list is created at declaration, so it starts out empty rather than null.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>(),
			mResizeItems = new ArrayList<DialogItem>(),
			mAlignItems = new ArrayList<DialogItem>(),
			mAlignRowItems = new ArrayList<DialogItem>(),
			mAlignColumnItems = new ArrayList<DialogItem>(),
			mPictureItems = new ArrayList<DialogItem>(),
			mStudyItems = new ArrayList<DialogItem>(),
			mCreateTypeItems = new ArrayList<DialogItem>();
	
	/**
	 * Entries are positional, so inserting, removing or reordering one shifts every later index.
	 * preview_ios7_gugai1 and preview_ios7_gugai2 appear twice, so one icon can sit at two
	 * different positions. The array is static and not final, so any class can swap it out or
	 * change its entries.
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
	 * This is a blank final too, so it needs exactly one assignment on every construction path.
	 */
	public final String IMAGE_UNSPECIFIED;
	private int aspectX,aspectY,outputX,outputY;
	private Uri imageUri,imageUriOutput;
	private String tempImagePath;
	private List<String> dataList;
	
	/**
	 * These are blank finals. Every constructor must assign each one exactly once, or the class
	 * will not compile.
	 */
	public final int 
	DIALOG_NOT_LAST_ADD, 
	DIALOG_HAS_COMPONENT, 
	DIALOG_ONE_PAGE,
	DIALOG_NOT_LAST_DELETE,
	DIALOG_HAS_STUDY, 
	DIALOG_NOT_SUPPORT, 
	DIALOG_NOT_SUPPORT_COMBINATION, 
	DIALOG_NOT_SUPPORT_RESTUDY, 
	DIALOG_RESTUDY, 
	DIALOG_RESTUDY_ONCE, 
	DIALOG_RESTUDY_COMBINATION, 
	DIALOG_NO_BINDING, 
	DIALOG_NO_SLAVE, 
	DIALOG_STUDY_IR_FAIL, 
	DIALOG_STUDY_RF_FAIL, 
	DIALOG_STUDY_TIMEOUT, 
	DIALOG_DUPLICATE_MONITOR,
	DIALOG_NO_CAMERA, 
	DIALOG_CONFIRM_DELETE, 
	DIALOG_NOT_SUPPORT_STUDY;

	AdapterView.OnItemClickListener popmenuItemClickListener;
	public Handler handler;
	private ServiceConnection serviceConnection;
	private String ACTION_NAME;
	private BroadcastReceiver mBroadcastReceiver;
}
