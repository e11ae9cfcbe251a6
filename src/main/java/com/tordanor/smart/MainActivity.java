package com.tordanor.smart;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.services.HeartBeatService;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.tusi.ProgressToolOption;
import com.tordanor.smart.util.CameraInfo;
import com.tordanor.smart.util.ComponentData;
import com.tordanor.smart.util.DBHelper;
import com.tordanor.smart.util.DensityUtil;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.IMGDBHelper;
import com.tordanor.smart.util.LeftItemData;
import com.tordanor.smart.util.MyListItemClickListener;
import com.tordanor.smart.util.NotificationExtend;
import com.tordanor.smart.util.RightItemData;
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
import com.tordanor.smart.views.GYGeeklinkSwitchButton;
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
import com.tordanor.smart.views.TransparentButton;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sqlcipher.database.SQLiteDatabase;

import p2p.camera.P2PCamera;

/**
 * The main screen: the current remote's page (SmartMain) with the remotes, scenes and panels on the
 * left menu and the remote's actions on the right menu. It owns the databases, the bound
 * HeartBeatService and the results of the screens its menus open.
 */
public class MainActivity extends SlidingFragmentActivity implements MyListItemClickListener, MenuFragment.SLMenuListOnItemClickListener{
	/**
	 * The activity's SlidingMenu, with the left menu behind the page and the right one as its
	 * secondary menu; it is only set up once onCreate has run.
	 */
	public SlidingMenu mSlidingMenu;
	/**
	 * The left menu. createRC, createScene, the delete dialog and the restore message all act
	 * through it, and they read its currentListItem, currentListSceneItem and operateType.
	 */
	public MenuFragment leftFragment;
	/**
	 * The middle page. listItemClick and showCamera fill it, and its mCamera field holds the
	 * camera session of the remote on show.
	 */
	public SmartMain viewPageFragment;
	private RightMenuFragment rightFragment;
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null until the
	 * asynchronous bind completes; checkSlaveOnline, ResponseTimerTask and devicesChanged test it
	 * before use.
	 */
	public IChatService chatService;
	/**
	 * Its timeouts and image flag are set once in onCreate, before any caller can show it.
	 */
	public ProgressTool progressTool;
	/**
	 * Shown from onStop while the activity is not finishing, and cancelled in onResume and
	 * onDestroy.
	 */
	private NotificationExtend notification;
	/**
	 * The receiver below is registered for this action alone, so only broadcasts sent with it
	 * reach mBroadcastReceiver.
	 */
	private String ACTION_NAME = "com.tordanor.smart.jiajiazhienng";
	/**
	 * Runs CheckTimerTask every 10 seconds after a 10 second delay; cancelled in onDestroy.
	 */
	private Timer checkTimer;
	/**
	 * No task is scheduled on it in this class. It is public, and onDestroy cancels it, which also
	 * ends any CheckCountTimerTask that was scheduled on it.
	 */
	public Timer checkClickCount;
	public MainActivity.CheckCountTimerTask checkClickCountTask;
	/**
	 * CheckCountTimerTask sets it back to 0 from the Timer's thread, not the UI thread.
	 */
	public int clickCount;
	/**
	 * Runs ResponseTimerTask every 3 seconds after a first delay of 3 seconds; cancelled in
	 * onDestroy.
	 */
	private Timer responseTimer;
	/**
	 * Never assigned in this class.
	 */
	public Context setting;
	
	/**
	 * Resets clickCount once the gap that the gateway needs after a key's last frame is over, so
	 * that the page sends the next key.
	 */
	public class CheckCountTimerTask extends TimerTask{
		/**
		 * Runs on the thread of whatever Timer it is scheduled on, and touches nothing but the
		 * counter.
		 */
		@Override
		public void run() {
			clickCount=0;
		}
	}
	
	/**
	 * Timer task that acts only for remotes of type 7. It calls controlPanel on the service of
	 * GlobalVars.mContext. It passes false while the connection is kept alive, and true only when
	 * it is not kept alive but the gateway is online; otherwise nothing is sent. It runs on the
	 * Timer's thread, not the UI thread.
	 */
	public class ResponseTimerTask extends TimerTask{
		@Override  
	    public void run() {
			// currentRC is read from the Timer thread. Before the first remote is shown it is the
			// object whose id onCreate set to -1, and only its type decides whether anything is
			// sent.
			if(GlobalVars.currentRC.type==7){
				if(GlobalVars.mContext.chatService!=null){
					if(GlobalVars.mContext.chatService.getKeepAlive()){
						// The panel on show is addressed by its addr and by its type as a byte,
						// which is 7 here because of the test above.
						GlobalVars.mContext.chatService.controlPanel(GlobalVars.currentRC.addr, (byte)GlobalVars.currentRC.type, false, (byte)0);
					}else{
						if(GlobalVars.mContext.chatService.getGatewayOnline()){
							GlobalVars.mContext.chatService.controlPanel(GlobalVars.currentRC.addr, (byte)GlobalVars.currentRC.type, true, (byte)0);
						}
					}
				}
			}
	    }  
	}
	
	/**
	 * Scheduled in onCreate every 10 seconds. It calls checkSlaveOnline from the Timer thread,
	 * which does nothing while the service is still unbound.
	 */
	public class CheckTimerTask extends TimerTask{
		@Override  
        public void run() {  
			checkSlaveOnline();
        }  
	}
	
	/**
	 * Opens both databases, sets up the menus and the main page, loads the settings and the
	 * gateways, then binds HeartBeatService, which reads those in its onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first: the fragments and the views built in listItemClick use GlobalVars.mContext.
		GlobalVars.mContext=this;
		// Must be requested before setContentView, or Android throws; here it comes before the
		// content and behind views are set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The screen is held in portrait; the default layouts place their buttons from Configure's
		// real screen width and height.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// A first run has neither file: createDataBase then makes the tables and the seeded rows.
		openDatabases(this);
		// GlobalVars fields are static and outlive a finished activity in the same process, so
		// isQuit, which the back key sets, is cleared here for the new run.
		GlobalVars.isSharing=false;
		GlobalVars.isQuit=false;
		// Configure is initialised before the settings, the gateways and the fragments are set up.
		Configure.init(this);
		loadSetting();
		loadDevices();
		// Marks that no remote is on show yet. listItemClick later replaces the whole currentRC
		// object, not just its id.
		GlobalVars.currentRC.id=-1;
		
		setContentView(R.layout.frame_content);
		// The left menu's frame is the layout behind the page; the right menu's frame is added as
		// the secondary menu below.
		setBehindContentView(R.layout.frame_left_menu);
		mSlidingMenu=getSlidingMenu();
		// LEFT_RIGHT enables both menus: a swipe right opens the left list and a swipe left opens
		// the right actions.
		mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		// TOUCHMODE_FULLSCREEN lets a swipe anywhere on the page open a menu, not only at the
		// screen edge.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setSecondaryMenu(R.layout.frame_right_menu);
		viewPageFragment=new SmartMain();
		leftFragment=new MenuFragment();
		rightFragment=new RightMenuFragment();
		// Before the commit: the page loads the last remote through the left menu when its view
		// is made.
		leftFragment.setListItemClickListener(this);
		// All three fragments go into their frames in one transaction. commit() only schedules it
		// on the main thread, so their views do not exist yet when onCreate returns.
		FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.left_menu, leftFragment);
		fragmentTransaction.replace(R.id.content, viewPageFragment);
		fragmentTransaction.replace(R.id.right_menu, rightFragment);
		fragmentTransaction.commit();
		mSlidingMenu.setHandler(mHandler);
		
		// The option values are handed to ProgressTool before it is ever shown; their meaning is
		// defined by ProgressTool.
		progressTool=new ProgressTool(this);
		ProgressToolOption progressToolOption=new ProgressToolOption();
		progressToolOption.longTimeout=1600;
		progressToolOption.shortTimeout=1000;
		progressToolOption.waittingTimeout=0;
		progressToolOption.showImage=true;
		progressTool.setOption(progressToolOption);
		notification=new NotificationExtend(this);
		
		IntentFilter myIntentFilter=new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// Paired with unregisterReceiver in onDestroy. mBroadcastReceiver is built as a field
		// initialiser, so it exists before this call.
		Tools.registerAppReceiver(this, mBroadcastReceiver, myIntentFilter);
		// BIND_AUTO_CREATE starts the service if it is not running. The bind completes later
		// through serviceConnection, so chatService is still null for the rest of onCreate.
		bindService(new Intent(this, HeartBeatService.class), serviceConnection, BIND_AUTO_CREATE);
		
		// Created with no task; see the field comment.
		checkClickCount=new Timer();
		responseTimer=new Timer();
		// java.util.Timer runs each task on the Timer's own background thread, so
		// ResponseTimerTask must not touch views.
		responseTimer.schedule(new ResponseTimerTask(), 3000, 3000);
		checkTimer=new Timer();
		checkTimer.schedule(new CheckTimerTask(), 10000, 10000);
	}
	
	/**
	 * Opens SmartHome.db and SmartHomeIMAGE.db into GlobalVars.d and GlobalVars.imgd, creating
	 * them with their tables when they are missing. Used by this screen and by the chooser.
	 */
	public static void openDatabases(Context context){
		// SQLCipher's native libraries must be loaded before any of its databases can be opened;
		// this runs on every call, from this screen, the chooser and the restore message.
		SQLiteDatabase.loadLibs(context);
		// getDatabasePath gives the file's location in the app's private databases directory,
		// whether or not the file exists.
		File databaseFile=context.getDatabasePath("SmartHome.db");
		// creates the database directory without leaving the file behind
		if(!databaseFile.exists()){
			databaseFile.mkdirs();
			databaseFile.delete();
		}
		boolean isExist=databaseFile.exists();
		// Each call replaces GlobalVars.d with a new helper. The restore message depends on this
		// to reopen the files that replaced the old databases.
		GlobalVars.d=new DBHelper();
		GlobalVars.d.createDataBase(databaseFile, isExist);
		// The image database is handled in the same way as SmartHome.db, in its own file and
		// helper.
		File df=context.getDatabasePath("SmartHomeIMAGE.db");
		if(!df.exists()){
			df.mkdirs();
			df.delete();
		}
		boolean exist=df.exists();
		GlobalVars.imgd=new IMGDBHelper();
		GlobalVars.imgd.createDataBase(df, exist);
	}
	
	/**
	 * Fills GlobalVars.ykbDevices from DEVICE_LIST, each with its slaves, and makes the chosen
	 * one (choose > 0) GlobalVars.ykbCurrentDevice, or null when none is chosen.
	 */
	private void loadDevices(){
		// The gateways are read fresh from DEVICE_LIST. The old list and its DeviceData objects
		// are dropped, so anything still holding them keeps the stale copies.
		GlobalVars.ykbDevices=GlobalVars.d.getAllFromDevieList();
		GlobalVars.ykbCurrentDevice=null;
		for(int i=0;i<GlobalVars.ykbDevices.size();i++){
			DeviceData dev=GlobalVars.ykbDevices.get(i);
			// A gateway whose SLAVE_LIST_<id> table does not exist keeps the ykbExtensions its
			// DeviceData was built with.
			if(GlobalVars.d.isTableExist("SLAVE_LIST_"+dev.id)){
				dev.ykbExtensions=GlobalVars.d.getAllFromSlaveList(dev.id);
			}
			// When several rows have choose above 0, the first in list order is chosen; when none
			// has, ykbCurrentDevice stays null and the slave lists and scene creation have no
			// gateway.
			if(dev.choose>0&&GlobalVars.ykbCurrentDevice==null){
				GlobalVars.ykbCurrentDevice=dev;
			}
		}
	}
	
	/**
	 * Only asks the service. The answer is not returned here; the receiver's
	 * BROADCAST_CHECK_SLAVES case stores each slave's status.
	 */
	public void checkSlaveOnline(){
		if(chatService!=null){
			chatService.isSlaveDeviceOnline();
		}
	}
	
	/**
	 * Reads each view's state from the component table of the remote on show and passes it to the
	 * view. With no views on the page it does nothing.
	 */
	public void refreshStates(){
		for(int i=0;i<GlobalVars.allBaseViews.size();i++){
			BaseView b=GlobalVars.allBaseViews.get(i);
			int state=GlobalVars.d.getComponentState("RC_"+GlobalVars.currentRC.id, b.viewRealId);
			b.refreshState(state);
		}
	}

	/**
	 * Copies the stored settings into GlobalVars. ding and vibrate count as on for any value above
	 * 0, frame and shake for any non-zero value. The text size is copied only when it is 0, 1 or
	 * 2; any other value leaves GlobalVars.textSize as it was.
	 */
	private void loadSetting(){
		int ding=GlobalVars.d.getSettingDing();
		if(ding>0){
			GlobalVars.ding=true;
		}else{
			GlobalVars.ding=false;
		}
		int	vibrate=GlobalVars.d.getSettingVibrate();
		if(vibrate>0){
			GlobalVars.vibrate=true;
		}else{
			GlobalVars.vibrate=false;
		}
		int frame=GlobalVars.d.getSettingFrame();
		if(frame==0){
			GlobalVars.buttonFrame=false;
		}else{
			GlobalVars.buttonFrame=true;
		}
		int sh=GlobalVars.d.getSettingShake();
		if(sh==0){
			GlobalVars.shakeForVoice=false;
		}else{
			GlobalVars.shakeForVoice=true;
		}
		int size=GlobalVars.d.getSettingTextsize();
		if(size==2){
			GlobalVars.textSize=2;
		}else if(size==1){
			GlobalVars.textSize=1;
		}else if(size==0){
			GlobalVars.textSize=0;
		}
	}
	
	/**
	 * Neither key is passed to the superclass, so the default back handling does not run and
	 * finish() below is the only way out.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Code 3 is KeyEvent.KEYCODE_HOME; it is reported as handled and nothing else happens.
		case 3:
			result = true;
			break;
		case 4:
			// The back key leaves the app. isQuit also stops a scene that is being sent.
			if (event.getRepeatCount() == 0) {
				GlobalVars.isQuit = true;
				finish();
			}
			break;
		}
		// Every key other than home returns false here.
		return result;
	}
	
	/**
	 * 18 dp converted to pixels by DensityUtil, about 54 px at a density of 3. Every default view
	 * gets this bar size.
	 */
	private int getProperBarSize(){
		int barSize=DensityUtil.dip2px(getApplicationContext(), 18);
		return barSize;
	}
	
	/**
	 * Picks the default layout by remote type: 0 loadDefaultRCComponent, 1 the air conditioner, 2
	 * the sound set, 3 the outlet, 4 the single switch, 5 the fan. Any other type, 7 included,
	 * gets no default views.
	 */
	private void loadDefaultComponent(int rcType){
		if(rcType==0){
			loadDefaultRCComponent();
		}else if(rcType==2){
			loadDefaultSoundComponent();
		}else if(rcType==1){
			loadDefaultAirComponent();
		}else if(rcType==4){
			loadDefaultSWComponent();
		}else if(rcType==3){
			loadDefaultOutletComponent();
		}else if(rcType==5){
			loadDefaultFanComponent();
		}
	}
	
	/**
	 * One GYSW button, square, 80.97 percent of the screen width and centred both ways. On
	 * 1080x1920 the side is rint(874.476) = 874, so the rectangle is 103,523 to 977,1397. Every
	 * default builder follows the same steps per view: it fills the fields, inserts a component
	 * row, keeps the row id, creates the view's key table with a row for its state and adds the
	 * view to allBaseViews.
	 */
	private void loadDefaultSWComponent(){
		int realHeight=Configure.realScreenHeight;
		double roundWidthP=0.8097;
		// The list holds only the defaults while they are being written; listItemClick clears it
		// again and reloads the views from the table.
		GlobalVars.allBaseViews.clear();
		BaseView v1;
		int roundWidth=(int)Math.rint(roundWidthP*Configure.realScreenWidth);
		int roundHeight=roundWidth;
		v1=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYSW);
		v1.viewPage=0;
		v1.viewType=JJBUTTON.GYSW.getValue();
		v1.viewState=1;
		Rect r1=new Rect((Configure.realScreenWidth-roundWidth)/2,(realHeight-roundHeight)/2,Configure.realScreenWidth/2+roundWidth/2,realHeight/2+roundHeight/2);
		v1.viewRect=r1;
		v1.viewName="";
		// The rectangle is passed twice, and the returned row id becomes viewRealId. That id is
		// also the suffix of the key table below.
		int id1=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v1.viewType,  r1,  r1,  v1.viewPage,  v1.viewState);
		v1.viewRealId=id1;
		
		// The key table is named after the remote id and the component row id, for example
		// KEY_12_3, so it must be created after the insert has returned the id.
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId);
		// One key row for state 1, under the view's name, which is empty for this button.
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId, v1.viewState, v1.viewName);
		
		GlobalVars.allBaseViews.add(v1);
	}
	
	/**
	 * Two outlet buttons stacked with equal gaps above, between and below them. On 1080x1920
	 * roundWidth is 735 and roundHeight is 579, so i = (1920 - 1158)/3 = 254 and the left edge is
	 * (1080 - 735)/2 = 172. The first button spans y 254 to 833 and the second y 1087 to 1666,
	 * which leaves 254 px below.
	 */
	private void loadDefaultOutletComponent(){
		int realHeight=Configure.realScreenHeight;
		float roundWidthP=0.6806f;
		float roundHeightP=0.3015f;
		GlobalVars.allBaseViews.clear();
		BaseView v1;
		int roundWidth=(int)Math.rint(roundWidthP*Configure.realScreenWidth);
		int roundHeight=(int)Math.rint(roundHeightP*realHeight);
		// i is the vertical gap: the height left after the two buttons, split into three equal
		// parts.
		int i=(realHeight-roundHeight*2)/3;
		int topBottom=(Configure.realScreenWidth-roundWidth)/2;
		v1=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYOUTLET);
		v1.viewPage=0;
		v1.viewType=JJBUTTON.GYOUTLET.getValue();
		v1.viewState=1;
		Rect r1=new Rect(topBottom,i,topBottom+roundWidth,+i+roundHeight);
		v1.viewRect=r1;
		v1.viewName="";
		int id1=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v1.viewType,  r1,  r1,  v1.viewPage,  v1.viewState);
		v1.viewRealId=id1;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId, v1.viewState, v1.viewName);
		
		GlobalVars.allBaseViews.add(v1);
		
		BaseView v2;
		v2=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYOUTLET);
		v2.viewPage=0;
		v2.viewType=JJBUTTON.GYOUTLET.getValue();
		v2.viewState=1;
		// The second button starts one gap below the first: twice the gap plus one button height
		// from the top.
		Rect r2=new Rect(topBottom,i*2+roundHeight,topBottom+roundWidth,i*2+roundHeight*2);
		v2.viewRect=r2;
		v2.viewName="";
		int id2=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v2.viewType,  r2,  r2,  v2.viewPage,  v2.viewState);
		v2.viewRealId=id2;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId, v2.viewState, v2.viewName);
		
		GlobalVars.allBaseViews.add(v2);
	}
	
	/**
	 * A round switch centred under the top bar, then three rows of two fan buttons: speed and O2,
	 * direction and timing, wind and cool wind. On 1080x1920 the top bar is 77, the switch 231, a
	 * button 408 square, the side margin 125 and the bottom bar 138, so delta = (1920 - 77 - 231 -
	 * 1224 - 138)/2 = 125. The rows start at y 308, 841 and 1374, with columns at x 125 and 547.
	 */
	private void loadDefaultFanComponent(){
		int realHeight=Configure.realScreenHeight;
		double topBarHeightP=0.0399;
		double swBottomHeightP=0.1202;
		double centerHeightP=0.2125;
		double leftRightWidthP=0.1153;
		double bottomBarHeightP=0.0718;
		GlobalVars.allBaseViews.clear();
		BaseView v1;
		int topBarHeight=(int)Math.rint(topBarHeightP*realHeight);
		int swBottomHeight=(int)Math.rint(swBottomHeightP*realHeight);
		int centerHeight=(int)Math.rint(centerHeightP*realHeight);
		int leftRightWidth=(int)Math.rint(leftRightWidthP*Configure.realScreenWidth);
		int centerWidth=centerHeight;
		int bottomBarHeight=(int)Math.rint(bottomBarHeightP*realHeight);
		// The height left after the bars, the switch and the three rows is split into two gaps,
		// one between each pair of rows; the first row sits directly under the switch.
		int delta=(realHeight-topBarHeight-swBottomHeight-centerHeight*3-bottomBarHeight)/2;
		int deltaW=Configure.realScreenWidth-centerWidth*2-leftRightWidth*2;
		v1=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYROUNDSW);
		v1.viewPage=0;
		v1.viewType=JJBUTTON.GYROUNDSW.getValue();
		v1.viewState=1;
		// The switch is a square whose side equals swBottomHeight, centred horizontally and placed
		// directly under the top bar.
		Rect r1=new Rect((Configure.realScreenWidth-swBottomHeight)/2,topBarHeight,Configure.realScreenWidth/2+swBottomHeight/2,topBarHeight+swBottomHeight);
		v1.viewRect=r1;
		v1.viewName="";
		int id1=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v1.viewType,  r1,  r1,  v1.viewPage,  v1.viewState);
		v1.viewRealId=id1;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId, v1.viewState, v1.viewName);
		
		GlobalVars.allBaseViews.add(v1);
		
		BaseView v2;
		v2=new GYFanButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYFANSPEED);
		v2.viewPage=0;
		v2.viewType=JJBUTTON.GYFANSPEED.getValue();
		v2.viewState=1;
		Rect r2=new Rect(leftRightWidth,topBarHeight+swBottomHeight,leftRightWidth+centerWidth,topBarHeight+swBottomHeight+centerHeight);
		v2.viewRect=r2;
		v2.viewName=getResources().getString(R.string.default_fan_speed);
		int id2=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v2.viewType,  r2,  r2,  v2.viewPage,  v2.viewState);
		v2.viewRealId=id2;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId, v2.viewState, v2.viewName);
		
		GlobalVars.allBaseViews.add(v2);
		
		BaseView v3;
		v3=new GYFanButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYFANO2);
		v3.viewPage=0;
		v3.viewType=JJBUTTON.GYFANO2.getValue();
		v3.viewState=1;
		// The right column is mirrored from the right edge: its right side is the screen width
		// less the side margin.
		Rect r3=new Rect(Configure.realScreenWidth-leftRightWidth-centerWidth,topBarHeight+swBottomHeight,Configure.realScreenWidth-leftRightWidth,topBarHeight+swBottomHeight+centerHeight);
		v3.viewRect=r3;
		v3.viewName=getResources().getString(R.string.default_fan_o2);
		int id3=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v3.viewType,  r3,  r3,  v3.viewPage,  v3.viewState);
		v3.viewRealId=id3;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId, v3.viewState, v3.viewName);
		
		GlobalVars.allBaseViews.add(v3);
		
		BaseView v4;
		v4=new GYFanButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYFANDIR);
		v4.viewPage=0;
		v4.viewType=JJBUTTON.GYFANDIR.getValue();
		v4.viewState=1;
		// Row two starts one button height plus one delta below row one.
		Rect r4=new Rect(leftRightWidth,topBarHeight+swBottomHeight+centerHeight+delta,leftRightWidth+centerWidth,topBarHeight+swBottomHeight+centerHeight+delta+centerHeight);
		v4.viewRect=r4;
		v4.viewName=getResources().getString(R.string.default_fan_dir);
		int id4=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v4.viewType,  r4,  r4,  v4.viewPage,  v4.viewState);
		v4.viewRealId=id4;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v4.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v4.viewRealId, v4.viewState, v4.viewName);
		
		GlobalVars.allBaseViews.add(v4);
		
		BaseView v5;
		v5=new GYFanButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYFANTIME);
		v5.viewPage=0;
		v5.viewType=JJBUTTON.GYFANTIME.getValue();
		v5.viewState=1;
		Rect r5=new Rect(Configure.realScreenWidth-leftRightWidth-centerWidth,topBarHeight+swBottomHeight+centerHeight+delta,Configure.realScreenWidth-leftRightWidth,topBarHeight+swBottomHeight+centerHeight+delta+centerHeight);
		v5.viewRect=r5;
		v5.viewName=getResources().getString(R.string.default_fan_timing);
		int id5=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v5.viewType,  r5,  r5,  v5.viewPage,  v5.viewState);
		v5.viewRealId=id5;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v5.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v5.viewRealId, v5.viewState, v5.viewName);
		
		GlobalVars.allBaseViews.add(v5);
		
		BaseView v6;
		v6=new GYFanButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYFANWIND);
		v6.viewPage=0;
		v6.viewType=JJBUTTON.GYFANWIND.getValue();
		v6.viewState=1;
		// Row three starts two button heights plus two deltas below row one.
		Rect r6=new Rect(leftRightWidth,topBarHeight+swBottomHeight+centerHeight*2+delta*2,leftRightWidth+centerWidth,topBarHeight+swBottomHeight+centerHeight*2+delta*2+centerHeight);
		v6.viewRect=r6;
		v6.viewName=getResources().getString(R.string.default_fan_wind);
		int id6=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v6.viewType,  r6,  r6,  v6.viewPage,  v6.viewState);
		v6.viewRealId=id6;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v6.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v6.viewRealId, v6.viewState, v6.viewName);
		
		GlobalVars.allBaseViews.add(v6);
		
		BaseView v7;
		v7=new GYFanButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYFANCOOLWIND);
		v7.viewPage=0;
		v7.viewType=JJBUTTON.GYFANCOOLWIND.getValue();
		v7.viewState=1;
		Rect r7=new Rect(Configure.realScreenWidth-leftRightWidth-centerWidth,topBarHeight+swBottomHeight+centerHeight*2+delta*2,Configure.realScreenWidth-leftRightWidth,topBarHeight+swBottomHeight+centerHeight*2+delta*2+centerHeight);
		v7.viewRect=r7;
		v7.viewName=getResources().getString(R.string.default_fan_coolwind);
		int id7=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v7.viewType,  r7,  r7,  v7.viewPage,  v7.viewState);
		v7.viewRealId=id7;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v7.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v7.viewRealId, v7.viewState, v7.viewName);
		
		GlobalVars.allBaseViews.add(v7);
		
		
	}

	/**
	 * Six air-conditioner buttons in a 3x2 grid of squares: heat and cool, wind and dry, auto and
	 * switch. The side is the smaller of the per-row height share and the per-column width share.
	 * The space between the columns is then whatever width is left.
	 */
	private void loadDefaultAirComponent(){
		int realHeight=Configure.realScreenHeight;
		int screenWidth=Configure.realScreenWidth;
		float topDelta=0.0553f;
		float leftDelta=0.0877f;
		float rightDelta=0.0877f;
		float centerWidth=0.1217f;
		float topBottomHeight=0.0553f;
		float bottomDelta=0.0553f;
		GlobalVars.allBaseViews.clear();
		BaseView v1;
		int topDeltaI=(int)Math.rint(realHeight*topDelta);
		int leftDeltaI=(int)Math.rint(screenWidth*leftDelta);
		int rightDeltaI=(int)Math.rint(screenWidth*rightDelta);
		int centerWidthI=(int)Math.rint(screenWidth*centerWidth);
		int topBottomHeightI=(int)Math.rint(realHeight*topBottomHeight);
		int bottomDeltaI=(int)Math.rint(realHeight*bottomDelta);
		// On 1080x1920: topDeltaI 106, leftDeltaI and rightDeltaI 95, topBottomHeightI 106. hTemp
		// = (1920 - 106 - 106 - 212)/3 = 498 and wTemp = (1080 - 95 - 95 - 131)/2 = 379, so the
		// side is 379. centerWidthI = 1080 - 95 - 95 - 758 = 132. Columns span x 95-474 and
		// 606-985, and rows start at y 106, 591 and 1076.
		int hTemp=(realHeight-topDeltaI-bottomDeltaI-topBottomHeightI*2)/3;
		int wTemp=(screenWidth-leftDeltaI-rightDeltaI-centerWidthI)/2;
		// Taking the smaller share keeps the buttons square and inside the screen both ways; when
		// the height share is the smaller one, it is kept as it is.
		if(hTemp>=wTemp){
			hTemp=wTemp;
		}
		// The middle gap is recomputed from the chosen side, so the two columns keep the left and
		// right margins exactly.
		centerWidthI=screenWidth-leftDeltaI-rightDeltaI-hTemp*2;
		int height=hTemp;
		v1=new GYACButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYACHEAT);
		v1.viewPage=0;
		v1.viewType=JJBUTTON.GYACHEAT.getValue();
		v1.viewState=1;
		Rect r1=new Rect(leftDeltaI,topDeltaI,leftDeltaI+height,topDeltaI+height);
		v1.viewRect=r1;
		v1.viewName=getResources().getString(R.string.default_ac_heat);
		int id1=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v1.viewType,  r1,  r1,  v1.viewPage,  v1.viewState);
		v1.viewRealId=id1;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId, v1.viewState, v1.viewName);
		
		GlobalVars.allBaseViews.add(v1);
		
		BaseView v2;
		v2=new GYACButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYACCOOL);
		v2.viewPage=0;
		v2.viewType=JJBUTTON.GYACCOOL.getValue();
		v2.viewState=1;
		// The right column starts after the left margin, one side length and the middle gap.
		Rect r2=new Rect(leftDeltaI+centerWidthI+height,topDeltaI,leftDeltaI+centerWidthI+height*2,topDeltaI+height);
		v2.viewRect=r2;
		v2.viewName=getResources().getString(R.string.default_ac_cool);
		int id2=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v2.viewType,  r2,  r2,  v2.viewPage,  v2.viewState);
		v2.viewRealId=id2;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId, v2.viewState, v2.viewName);
		
		GlobalVars.allBaseViews.add(v2);
		
		BaseView v3;
		v3=new GYACButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYACWIND);
		v3.viewPage=0;
		v3.viewType=JJBUTTON.GYACWIND.getValue();
		v3.viewState=1;
		// Rows are spaced by topBottomHeightI; the first row starts at topDeltaI.
		Rect r3=new Rect(leftDeltaI,topDeltaI+topBottomHeightI+height,leftDeltaI+height,topDeltaI+topBottomHeightI+height*2);
		v3.viewRect=r3;
		v3.viewName=getResources().getString(R.string.default_ac_wind);
		int id3=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v3.viewType,  r3,  r3,  v3.viewPage,  v3.viewState);
		v3.viewRealId=id3;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId, v3.viewState, v3.viewName);
		
		GlobalVars.allBaseViews.add(v3);
		
		BaseView v4;
		v4=new GYACButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYACDRY);
		v4.viewPage=0;
		v4.viewType=JJBUTTON.GYACDRY.getValue();
		v4.viewState=1;
		Rect r4=new Rect(leftDeltaI+centerWidthI+height,topDeltaI+topBottomHeightI+height,leftDeltaI+centerWidthI+height*2,topDeltaI+topBottomHeightI+height*2);
		v4.viewRect=r4;
		v4.viewName=getResources().getString(R.string.default_ac_dry);
		int id4=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v4.viewType,  r4,  r4,  v4.viewPage,  v4.viewState);
		v4.viewRealId=id4;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v4.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v4.viewRealId, v4.viewState, v4.viewName);
		
		GlobalVars.allBaseViews.add(v4);
		
		BaseView v5;
		v5=new GYACButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYACAUTO);
		v5.viewPage=0;
		v5.viewType=JJBUTTON.GYACAUTO.getValue();
		v5.viewState=1;
		Rect r5=new Rect(leftDeltaI,topDeltaI+topBottomHeightI*2+height*2,leftDeltaI+height,topDeltaI+topBottomHeightI*2+height*3);
		v5.viewRect=r5;
		v5.viewName=getResources().getString(R.string.default_ac_auto);
		int id5=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v5.viewType,  r5,  r5,  v5.viewPage,  v5.viewState);
		v5.viewRealId=id5;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v5.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v5.viewRealId, v5.viewState, v5.viewName);
		
		GlobalVars.allBaseViews.add(v5);
		
		BaseView v6;
		v6=new GYACButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYACSW);
		v6.viewPage=0;
		v6.viewType=JJBUTTON.GYACSW.getValue();
		v6.viewState=1;
		Rect r6=new Rect(leftDeltaI+centerWidthI+height,topDeltaI+topBottomHeightI*2+height*2,leftDeltaI+centerWidthI+height*2,topDeltaI+topBottomHeightI*2+height*3);
		v6.viewRect=r6;
		v6.viewName=getResources().getString(R.string.default_ac_switch);
		int id6=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v6.viewType,  r6,  r6,  v6.viewPage,  v6.viewState);
		v6.viewRealId=id6;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v6.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v6.viewRealId, v6.viewState, v6.viewName);
		
		GlobalVars.allBaseViews.add(v6);
	}
	
	/**
	 * Page 0 gets 13 views: a switch and a moveout button at the top corners, play/stop in the
	 * middle with forward above it, backward below it and previous and next at its sides, then a
	 * 2x3 grid of volume, repeat/random and plus/minus buttons. Page 1 gets a 4x3 number pad. On
	 * 1080x1920 the middle button is 308 square at y 498, the small ones are 212, and the grid's
	 * rows start at y 1198 and 1559 with columns at x 113, 434 and 755.
	 */
	private void loadDefaultSoundComponent(){
		int realHeight=Configure.realScreenHeight;
		GlobalVars.allBaseViews.clear();
		BaseView v1;
		float shutdownHeightP=0.2209f;
		float shutdownWidthP=shutdownHeightP;
		float centerHeightP=0.2852f;
		float centerWidthP=centerHeightP;
		float centerYP=0.2595f;
		float shutdownXPLeft=0.1042f;
		float shutdownYP=0.0272f;
		float small_child_marginP=0.0291f;
		float small_child_sizeP=0.1965f;
		float bottom_hP=small_child_sizeP;
		float bottom_wP=small_child_sizeP;
		float round_sizeP=0.2309f;
		float round_side_marginP=0.09375f;
		int shutdownWidth=(int)Math.rint(shutdownWidthP*Configure.realScreenWidth);
		int shutdownHeight=shutdownWidth;
		int moveoutHeight=shutdownHeight;
		int moveoutWidth=shutdownHeight;
		int centerWidth=(int)Math.rint(centerWidthP*Configure.realScreenWidth);
		int centerHeight=centerWidth;
		int centerY=(int)Math.rint(centerYP*realHeight);
		int shutdownXLeft=(int)Math.rint(shutdownXPLeft*Configure.realScreenWidth);
		int shutdownY=(int)Math.rint(shutdownYP*realHeight);
		int small_child_margin=(int)Math.rint(small_child_marginP*Configure.realScreenWidth);
		int small_child_height=(int)Math.rint(small_child_sizeP*Configure.realScreenWidth);
		int small_child_width=small_child_height;
		int bottom_h=(int)Math.rint(bottom_hP*Configure.realScreenWidth);
		int bottom_w=bottom_h;
		// The height under the ring of buttons, less three small heights, split into three gaps.
		// On 1080x1920 that is (1920 - 498 - 308 - 31 - 636)/3 = 149.
		int bottom_offset=(int)Math.rint((realHeight-centerY-centerHeight-small_child_margin-small_child_height*3)/3.0f);
		// The width between the side margins, less three button widths, split into the two gaps
		// between the grid's columns. On 1080x1920 that is (1080 - 226 - 636)/2 = 109.
		int bottom_offset_w=(Configure.realScreenWidth-shutdownXLeft-shutdownXLeft-bottom_h*3)/2;
		int round_w=(int)Math.rint(round_sizeP*Configure.realScreenWidth);
		int round_h=round_w;
		int round_offset=(int)Math.rint(round_side_marginP*Configure.realScreenWidth);
		// The number pad's column gap. On 1080x1920 the pad button is 249, the margin 101 and the
		// gap rint(65.5) = 66, because Math.rint rounds halves to the even number.
		int round_w_d=(int)Math.rint((Configure.realScreenWidth-round_offset*2-round_w*3)/2.0f);
		// The row gap for four rows: on 1080x1920, rint((1920 - 202 - 996)/3) = rint(240.67) =
		// 241.
		int round_h_d=(int)Math.rint((realHeight-round_offset*2-round_h*4)/3.0f);
		
		
		
		v1=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYROUNDSW);
		v1.viewPage=0;
		v1.viewType=JJBUTTON.GYROUNDSW.getValue();
		v1.viewState=1;
		Rect r1=new Rect(shutdownXLeft,shutdownY,shutdownXLeft+shutdownWidth,shutdownY+shutdownHeight);
		v1.viewRect=r1;
		v1.viewName="";
		int id1=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v1.viewType,  r1,  r1,  v1.viewPage,  v1.viewState);
		v1.viewRealId=id1;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId, v1.viewState, v1.viewName);
		
		GlobalVars.allBaseViews.add(v1);
		
		BaseView v2;
		v2=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDMOVEOUT);
		v2.viewPage=0;
		v2.viewType=JJBUTTON.GYDVDMOVEOUT.getValue();
		v2.viewState=1;
		// The moveout button mirrors the switch from the right edge, using the same size and top.
		Rect r2=new Rect(Configure.screenWidth-moveoutWidth-shutdownXLeft,shutdownY,Configure.screenWidth-shutdownXLeft,shutdownY+moveoutHeight);
		v2.viewRect=r2;
		v2.viewName="";
		int id2=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v2.viewType,  r2,  r2,  v2.viewPage,  v2.viewState);
		v2.viewRealId=id2;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId, v2.viewState, v2.viewName);
		
		GlobalVars.allBaseViews.add(v2);
		
		BaseView v3;
		v3=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDPLAYSTOP);
		v3.viewPage=0;
		v3.viewType=JJBUTTON.GYDVDPLAYSTOP.getValue();
		v3.viewState=1;
		Rect r3=new Rect((Configure.screenWidth-centerWidth)/2,centerY,Configure.screenWidth/2+centerWidth/2,centerY+centerHeight);
		v3.viewRect=r3;
		v3.viewName="";
		int id3=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v3.viewType,  r3,  r3,  v3.viewPage,  v3.viewState);
		v3.viewRealId=id3;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId, v3.viewState, v3.viewName);
		
		GlobalVars.allBaseViews.add(v3);
		
		BaseView v4;
		v4=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDFORWARD);
		v4.viewPage=0;
		v4.viewType=JJBUTTON.GYDVDFORWARD.getValue();
		v4.viewState=1;
		// Forward sits centred over the middle button, one margin above its top.
		Rect r4=new Rect((Configure.screenWidth-small_child_width)/2,centerY-small_child_margin-small_child_height,Configure.screenWidth/2+small_child_width/2,centerY-small_child_margin);
		v4.viewRect=r4;
		v4.viewName="";
		int id4=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v4.viewType,  r4,  r4,  v4.viewPage,  v4.viewState);
		v4.viewRealId=id4;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v4.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v4.viewRealId, v4.viewState, v4.viewName);
		
		GlobalVars.allBaseViews.add(v4);
		
		BaseView v5;
		v5=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDBACKWARD);
		v5.viewPage=0;
		v5.viewType=JJBUTTON.GYDVDBACKWARD.getValue();
		v5.viewState=1;
		Rect r5=new Rect((Configure.screenWidth-small_child_width)/2,centerY+small_child_margin+centerHeight,Configure.screenWidth/2+small_child_width/2,centerY+small_child_margin+centerHeight+small_child_height);
		v5.viewRect=r5;
		v5.viewName="";
		int id5=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v5.viewType,  r5,  r5,  v5.viewPage,  v5.viewState);
		v5.viewRealId=id5;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v5.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v5.viewRealId, v5.viewState, v5.viewName);
		
		GlobalVars.allBaseViews.add(v5);
		
		BaseView v6;
		v6=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDPREVIOUS);
		v6.viewPage=0;
		v6.viewType=JJBUTTON.GYDVDPREVIOUS.getValue();
		v6.viewState=1;
		// Previous sits one margin left of the middle button and is centred on it vertically: its
		// top is centerY plus half the height difference.
		Rect r6=new Rect((Configure.screenWidth-centerWidth)/2-small_child_margin-small_child_width,(centerHeight-small_child_height)/2+centerY,
				Configure.screenWidth/2-centerWidth/2-small_child_margin,centerHeight/2+centerY+small_child_height/2);
		v6.viewRect=r6;
		v6.viewName="";
		int id6=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v6.viewType,  r6,  r6,  v6.viewPage,  v6.viewState);
		v6.viewRealId=id6;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v6.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v6.viewRealId, v6.viewState, v6.viewName);
		
		GlobalVars.allBaseViews.add(v6);
		
		BaseView v7;
		v7=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDNEXT);
		v7.viewPage=0;
		v7.viewType=JJBUTTON.GYDVDNEXT.getValue();
		v7.viewState=1;
		Rect r7=new Rect(Configure.screenWidth/2+centerWidth/2+small_child_margin,(centerHeight-small_child_height)/2+centerY,
				Configure.screenWidth/2+centerWidth/2+small_child_margin+small_child_width,centerHeight/2+centerY+small_child_height/2);
		v7.viewRect=r7;
		v7.viewName="";
		int id7=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v7.viewType,  r7,  r7,  v7.viewPage,  v7.viewState);
		v7.viewRealId=id7;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v7.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v7.viewRealId, v7.viewState, v7.viewName);
		
		GlobalVars.allBaseViews.add(v7);
		
		BaseView v8;
		v8=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDVOLPLUS);
		v8.viewPage=0;
		v8.viewType=JJBUTTON.GYDVDVOLPLUS.getValue();
		v8.viewState=1;
		Rect r8=new Rect(shutdownXLeft,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset,
				shutdownXLeft+bottom_w,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset+bottom_h);
		v8.viewRect=r8;
		v8.viewName="";
		int id8=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v8.viewType,  r8,  r8,  v8.viewPage,  v8.viewState);
		v8.viewRealId=id8;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v8.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v8.viewRealId, v8.viewState, v8.viewName);
		
		GlobalVars.allBaseViews.add(v8);
		
		BaseView v9;
		v9=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDVOLMINUS);
		v9.viewPage=0;
		v9.viewType=JJBUTTON.GYDVDVOLMINUS.getValue();
		v9.viewState=1;
		Rect r9=new Rect(shutdownXLeft,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset*2+bottom_h,
				shutdownXLeft+bottom_w,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset*2+bottom_h*2);
		v9.viewRect=r9;
		v9.viewName="";
		int id9=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v9.viewType,  r9,  r9,  v9.viewPage,  v9.viewState);
		v9.viewRealId=id9;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v9.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v9.viewRealId, v9.viewState, v9.viewName);
		
		GlobalVars.allBaseViews.add(v9);
		
		BaseView v10;
		v10=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDREPEAT);
		v10.viewPage=0;
		v10.viewType=JJBUTTON.GYDVDREPEAT.getValue();
		v10.viewState=1;
		Rect r10=new Rect(shutdownXLeft+bottom_w+bottom_offset_w,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset,
				shutdownXLeft+bottom_w+bottom_offset_w+bottom_w,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset+bottom_h);
		v10.viewRect=r10;
		v10.viewName="";
		int id10=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v10.viewType,  r10,  r10,  v10.viewPage,  v10.viewState);
		v10.viewRealId=id10;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v10.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v10.viewRealId, v10.viewState, v10.viewName);
		
		GlobalVars.allBaseViews.add(v10);
		
		BaseView v11;
		v11=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDRANDOM);
		v11.viewPage=0;
		v11.viewType=JJBUTTON.GYDVDRANDOM.getValue();
		v11.viewState=1;
		Rect r11=new Rect(shutdownXLeft+bottom_w+bottom_offset_w,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset*2+bottom_h,
				shutdownXLeft+bottom_w+bottom_offset_w+bottom_w,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset*2+bottom_h*2);
		v11.viewRect=r11;
		v11.viewName="";
		int id11=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v11.viewType,  r11,  r11,  v11.viewPage,  v11.viewState);
		v11.viewRealId=id11;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v11.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v11.viewRealId, v11.viewState, v11.viewName);
		
		GlobalVars.allBaseViews.add(v11);
		
		BaseView v12;
		v12=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDPLUS);
		v12.viewPage=0;
		v12.viewType=JJBUTTON.GYDVDPLUS.getValue();
		v12.viewState=1;
		Rect r12=new Rect(shutdownXLeft+bottom_w*2+bottom_offset_w*2,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset,
				shutdownXLeft+bottom_w*2+bottom_offset_w*2+bottom_w,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset+bottom_h);
		v12.viewRect=r12;
		v12.viewName="";
		int id12=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v12.viewType,  r12,  r12,  v12.viewPage,  v12.viewState);
		v12.viewRealId=id12;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v12.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v12.viewRealId, v12.viewState, v12.viewName);
		
		GlobalVars.allBaseViews.add(v12);
		
		BaseView v13;
		v13=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYDVDMINUS);
		v13.viewPage=0;
		v13.viewType=JJBUTTON.GYDVDMINUS.getValue();
		v13.viewState=1;
		Rect r13=new Rect(shutdownXLeft+bottom_w*2+bottom_offset_w*2,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset*2+bottom_h,
				shutdownXLeft+bottom_w*2+bottom_offset_w*2+bottom_w,centerY+centerHeight+small_child_margin+small_child_height+bottom_offset*2+bottom_h*2);
		v13.viewRect=r13;
		v13.viewName="";
		int id13=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v13.viewType,  r13,  r13,  v13.viewPage,  v13.viewState);
		v13.viewRealId=id13;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v13.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v13.viewRealId, v13.viewState, v13.viewName);
		
		GlobalVars.allBaseViews.add(v13);
		
		// Twelve round buttons on page 1, filled row by row. With the 1080x1920 numbers above, the
		// columns start at x 101, 416 and 731 and the rows at y 101, 591, 1081 and 1571.
		for(int i=0;i<4;i++){
			for(int j=0;j<3;j++){
				BaseView v;
				v=new GYRoundButton(this.getApplicationContext(), true,getProperBarSize());
				v.viewPage=1;
				v.viewType=JJBUTTON.GYROUND.getValue();
				v.viewState=1;
				Rect r=new Rect(j*round_w+round_offset+j*round_w_d,i*round_h+round_offset+i*round_h_d,j*round_w+round_offset+j*round_w_d+round_w,i*round_h+round_offset+i*round_h_d+round_h);
				v.viewRect=r;
				// n counts from 0 row by row. Cells 0 to 8 are named "1" to "9", cell 10 is "0",
				// and cells 9 and 11 have empty names, like a phone pad.
				int n=i*3+j;
				if(n<9){
					v.viewName=String.format("%d", n+1);
				}else if(n==9){
					v.viewName="";
				}else if(n==10){
					v.viewName="0";
				}else if(n==11){
					v.viewName="";
				}
				int id=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v.viewType,  r,  r,  v.viewPage,  v.viewState);
				v.viewRealId=id;
				
				GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v.viewRealId);
				GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v.viewRealId, v.viewState, v.viewName);
				
				GlobalVars.allBaseViews.add(v);
			}
		}
	}
	
	/**
	 * The default for type 0: a switch and a mute button at the top corners, a direction pad, exit
	 * and return buttons, volume and channel rockers, two round-rect buttons, two text buttons,
	 * and a number pad on page 1. On 1080x1920 deltaY is rint(601/3) = 200 and deltaX is (1080 -
	 * 864)/2 = 108. The switch sits at 108,200 and the direction pad spans x 209 to 870 and y 285
	 * to 946.
	 */
	private void loadDefaultRCComponent(){
		int realHeight=Configure.realScreenHeight;
		int screenWidth=Configure.realScreenWidth;
		GlobalVars.allBaseViews.clear();
		BaseView v1;
		float shutdownHeightP=0.1574f;
		float shutdownWidthP=shutdownHeightP;
		float nosoundWidthP=shutdownWidthP;
		float nosoundHeightP=nosoundWidthP;
		float dirWidthP=0.6123f;
		float dirHeightP=dirWidthP;
		float rectbuttonWidthP=0.1882f;
		float rectbuttonHeightP=0.0897f;
		float volWidthP=0.1104f;
		float volHeightP=0.2538f;
		float roundrectWidthP=0.3226f;
		float roundrectHeightP=0.0974f;
		float round_sizeP=0.2309f;
		float round_side_marginP=0.09375f;
		int shutdownWidth=(int)Math.rint(shutdownWidthP*screenWidth);
		int shutdownHeight=shutdownWidth;
		int nosoundWidth=shutdownWidth;
		int nosoundHeight=nosoundWidth;
		int dirWidth=(int)Math.rint(dirWidthP*screenWidth);
		int dirHeight=dirWidth;
		int rectbuttonWidth=(int)Math.rint(rectbuttonWidthP*screenWidth);
		int rectbuttonHeight=(int)Math.rint(rectbuttonHeightP*realHeight);
		int volWidth=(int)Math.rint(volWidthP*screenWidth);
		int volHeight=(int)Math.rint(volHeightP*realHeight);
		int roundrectWidth=(int)Math.rint(roundrectWidthP*screenWidth);
		int roundrectHeight=(int)Math.rint(roundrectHeightP*realHeight);
		// The leftover height after half the switch, half an exit button, the direction pad and
		// the rockers, split into three.
		int deltaY=(int)Math.rint((realHeight-shutdownHeight*0.5f-rectbuttonHeight*0.5f-dirHeight-volHeight)/3);
		// The integer division has already truncated the value, so Math.rint changes nothing here;
		// for example 216/2 is 108.
		int deltaX=(int)Math.rint((screenWidth-(rectbuttonWidth+dirWidth))/2);
		int round_w=(int)Math.rint(round_sizeP*Configure.realScreenWidth);
		int round_h=round_w;
		int round_offset=(int)Math.rint(round_side_marginP*Configure.realScreenWidth);
		int round_w_d=(int)Math.rint((Configure.realScreenWidth-round_offset*2-round_w*3)/2.0f);
		int round_h_d=(int)Math.rint((realHeight-round_offset*2-round_h*4)/3.0f);
		
		v1=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYROUNDSW);
		v1.viewPage=0;
		v1.viewType=JJBUTTON.GYROUNDSW.getValue();
		v1.viewState=1;
		Rect r1=new Rect(deltaX,deltaY,deltaX+shutdownWidth,deltaY+shutdownHeight);
		v1.viewRect=r1;
		v1.viewName="";
		int id1=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v1.viewType,  r1,  r1,  v1.viewPage,  v1.viewState);
		v1.viewRealId=id1;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v1.viewRealId, v1.viewState, v1.viewName);
		
		GlobalVars.allBaseViews.add(v1);
		
		BaseView v2;
		v2=new GYRoundShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYTVROUNDNOSOUND);
		v2.viewPage=0;
		v2.viewType=JJBUTTON.GYTVROUNDNOSOUND.getValue();
		v2.viewState=1;
		Rect r2=new Rect(Configure.realScreenWidth-deltaX-nosoundWidth,deltaY,Configure.realScreenWidth-deltaX,deltaY+nosoundWidth);
		v2.viewRect=r2;
		v2.viewName="";
		int id2=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v2.viewType,  r2,  r2,  v2.viewPage,  v2.viewState);
		v2.viewRealId=id2;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v2.viewRealId, v2.viewState, v2.viewName);
		
		GlobalVars.allBaseViews.add(v2);
		
		BaseView v3;
		v3=new GYDirController(this.getApplicationContext(), true,getProperBarSize());
		v3.viewPage=0;
		v3.viewType=JJBUTTON.GYTVDIR.getValue();
		v3.viewState=1;
		// The pad starts half a switch height below the switch's top, so the switch and the mute
		// button overlap its top corners.
		Rect r3=new Rect((screenWidth-dirWidth)/2,nosoundHeight/2+deltaY,Configure.realScreenWidth/2+dirWidth/2,nosoundHeight/2+deltaY+dirHeight);
		v3.viewRect=r3;
		v3.viewName="";
		int id3=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v3.viewType,  r3,  r3,  v3.viewPage,  v3.viewState);
		v3.viewRealId=id3;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId);
		// The direction pad gets five key rows instead of the single state row, states 5 to 9 for
		// up, right, down, left and centre, named with those words after its empty name.
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId, 5, v3.viewName+"UP");
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId, 6, v3.viewName+"RIGHT");
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId, 7, v3.viewName+"DOWN");
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId, 8, v3.viewName+"LEFT");
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v3.viewRealId, 9, v3.viewName+"CENTER");
		
		GlobalVars.allBaseViews.add(v3);
		
		BaseView v4;
		v4=new GYRectShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYTVEXIT);
		v4.viewPage=0;
		v4.viewType=JJBUTTON.GYTVEXIT.getValue();
		v4.viewState=1;
		Rect r4=new Rect(deltaX,nosoundHeight/2+deltaY+dirHeight,deltaX+rectbuttonWidth,nosoundHeight/2+deltaY+dirHeight+rectbuttonHeight);
		v4.viewRect=r4;
		v4.viewName="";
		int id4=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v4.viewType,  r4,  r4,  v4.viewPage,  v4.viewState);
		v4.viewRealId=id4;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v4.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v4.viewRealId, v4.viewState, v4.viewName);
		
		GlobalVars.allBaseViews.add(v4);
		
		BaseView v5;
		v5=new GYRectShapeButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYTVRETURN);
		v5.viewPage=0;
		v5.viewType=JJBUTTON.GYTVRETURN.getValue();
		v5.viewState=1;
		Rect r5=new Rect(Configure.realScreenWidth-deltaX-rectbuttonWidth,nosoundHeight/2+deltaY+dirHeight,Configure.realScreenWidth-deltaX,nosoundHeight/2+deltaY+dirHeight+rectbuttonHeight);
		v5.viewRect=r5;
		v5.viewName="";
		int id5=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v5.viewType,  r5,  r5,  v5.viewPage,  v5.viewState);
		v5.viewRealId=id5;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v5.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v5.viewRealId, v5.viewState, v5.viewName);
		
		GlobalVars.allBaseViews.add(v5);
		
		BaseView v6;
		v6=new GYTwoButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYTVVOL);
		v6.viewPage=0;
		v6.viewType=JJBUTTON.GYTVVOL.getValue();
		v6.viewState=1;
		// The volume rocker starts at two deltaY plus the switch and the pad heights, at the left
		// margin; the channel rocker mirrors it on the right.
		Rect r6=new Rect(deltaX,deltaY*2+shutdownHeight+dirHeight,deltaX+volWidth,deltaY*2+shutdownHeight+dirHeight+volHeight);
		v6.viewRect=r6;
		v6.viewName="";
		int id6=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v6.viewType,  r6,  r6,  v6.viewPage,  v6.viewState);
		v6.viewRealId=id6;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v6.viewRealId);
		// Each rocker gets two key rows, state 10 for its upper half and 11 for its lower half.
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v6.viewRealId, 10, v6.viewName+"TWO_UP");
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v6.viewRealId, 11, v6.viewName+"TWO_DOWN");
		
		GlobalVars.allBaseViews.add(v6);
		
		BaseView v7;
		v7=new GYTwoButton(this.getApplicationContext(), true,getProperBarSize(),JJBUTTON.GYTVCH);
		v7.viewPage=0;
		v7.viewType=JJBUTTON.GYTVCH.getValue();
		v7.viewState=1;
		Rect r7=new Rect(Configure.realScreenWidth-deltaX-volWidth,deltaY*2+shutdownHeight+dirHeight,Configure.realScreenWidth-deltaX,deltaY*2+shutdownHeight+dirHeight+volHeight);
		v7.viewRect=r7;
		v7.viewName="";
		int id7=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v7.viewType,  r7,  r7,  v7.viewPage,  v7.viewState);
		v7.viewRealId=id7;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v7.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v7.viewRealId, 10, v7.viewName+"TWO_UP");
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v7.viewRealId, 11, v7.viewName+"TWO_DOWN");
		
		GlobalVars.allBaseViews.add(v7);
		
		BaseView v8;
		v8=new GYRoundRectButton(this.getApplicationContext(), true,getProperBarSize());
		v8.viewPage=0;
		v8.viewType=JJBUTTON.GYROUNDRECT.getValue();
		v8.viewState=1;
		// Between the rockers, the first round-rect button is top-aligned with them and the second
		// is bottom-aligned.
		Rect r8=new Rect((screenWidth-roundrectWidth)/2,deltaY*2+shutdownHeight+dirHeight,screenWidth/2+roundrectWidth/2,deltaY*2+shutdownHeight+dirHeight+roundrectHeight);
		v8.viewRect=r8;
		v8.viewName=getResources().getString(R.string.default_tv_film);
		int id8=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v8.viewType,  r8,  r8,  v8.viewPage,  v8.viewState);
		v8.viewRealId=id8;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v8.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v8.viewRealId, v8.viewState, v8.viewName);
		
		GlobalVars.allBaseViews.add(v8);
		
		BaseView v9;
		v9=new GYRoundRectButton(this.getApplicationContext(), true,getProperBarSize());
		v9.viewPage=0;
		v9.viewType=JJBUTTON.GYROUNDRECT.getValue();
		v9.viewState=1;
		Rect r9=new Rect((screenWidth-roundrectWidth)/2,deltaY*2+shutdownHeight+dirHeight+volHeight-roundrectHeight,screenWidth/2+roundrectWidth/2,deltaY*2+shutdownHeight+dirHeight+volHeight);
		v9.viewRect=r9;
		v9.viewName=getResources().getString(R.string.default_tv_music);
		int id9=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v9.viewType,  r9,  r9,  v9.viewPage,  v9.viewState);
		v9.viewRealId=id9;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v9.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v9.viewRealId, v9.viewState, v9.viewName);
		
		GlobalVars.allBaseViews.add(v9);
		
		// v10 and v11 take the same rectangles and names as v8 and v9, but are stored with type
		// GYFJTAG, which loadRCViews builds as a GYTextButton.
		BaseView v10;
		v10=new GYRoundRectButton(this.getApplicationContext(), true,getProperBarSize());
		v10.viewPage=0;
		v10.viewType=JJBUTTON.GYFJTAG.getValue();
		v10.viewState=1;
		Rect r10=new Rect((screenWidth-roundrectWidth)/2,deltaY*2+shutdownHeight+dirHeight,screenWidth/2+roundrectWidth/2,deltaY*2+shutdownHeight+dirHeight+roundrectHeight);
		v10.viewRect=r10;
		v10.viewName=getResources().getString(R.string.default_tv_film);
		int id10=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v10.viewType,  r10,  r10,  v10.viewPage,  v10.viewState);
		v10.viewRealId=id10;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v10.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v10.viewRealId, v10.viewState, v10.viewName);
		
		GlobalVars.allBaseViews.add(v10);
		
		BaseView v11;
		v11=new GYRoundRectButton(this.getApplicationContext(), true,getProperBarSize());
		v11.viewPage=0;
		v11.viewType=JJBUTTON.GYFJTAG.getValue();
		v11.viewState=1;
		Rect r11=new Rect((screenWidth-roundrectWidth)/2,deltaY*2+shutdownHeight+dirHeight+volHeight-roundrectHeight,screenWidth/2+roundrectWidth/2,deltaY*2+shutdownHeight+dirHeight+volHeight);
		v11.viewRect=r11;
		v11.viewName=getResources().getString(R.string.default_tv_music);
		int id11=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v11.viewType,  r11,  r11,  v11.viewPage,  v11.viewState);
		v11.viewRealId=id11;
		
		GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v11.viewRealId);
		GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v11.viewRealId, v11.viewState, v11.viewName);
		
		GlobalVars.allBaseViews.add(v11);
		// The same 4x3 number pad on page 1 as the sound default, with the same numbering.
		for(int i=0;i<4;i++){
			for(int j=0;j<3;j++){
				BaseView v;
				v=new GYRoundButton(this.getApplicationContext(), true,getProperBarSize());
				v.viewPage=1;
				v.viewType=JJBUTTON.GYROUND.getValue();
				v.viewState=1;
				Rect r=new Rect(j*round_w+round_offset+j*round_w_d,i*round_h+round_offset+i*round_h_d,j*round_w+round_offset+j*round_w_d+round_w,i*round_h+round_offset+i*round_h_d+round_h);
				v.viewRect=r;
				int n=i*3+j;
				if(n<9){
					v.viewName=String.format("%d", n+1);
				}else if(n==9){
					v.viewName="";
				}else if(n==10){
					v.viewName="0";
				}else if(n==11){
					v.viewName="";
				}
				int id=GlobalVars.d.insertToComponent("RC_"+GlobalVars.currentRC.id,v.viewType,  r,  r,  v.viewPage,  v.viewState);
				v.viewRealId=id;
				
				GlobalVars.d.createKeyTable("KEY_"+GlobalVars.currentRC.id+"_"+v.viewRealId);
				GlobalVars.d.insertToKey("KEY_"+GlobalVars.currentRC.id+"_"+v.viewRealId, v.viewState, v.viewName);
				
				GlobalVars.allBaseViews.add(v);
			}
		}
	}
	
	/**
	 * Shows a remote on the page: its views from "RC_<id>", on page 0.
	 */
	@Override
	public void listItemClick(LeftItemData item) {
		// loadRCViews only appends, so the old remote's views are removed first.
		GlobalVars.allBaseViews.clear();
		GlobalVars.currentRC=item;
		// The page is reset before the scroll layout is rebuilt, so a new remote always opens on
		// page 0.
		Configure.curentPage=0;
		// The returned title is the remote's name, with the gateway or slave in brackets when one
		// is known.
		viewPageFragment.setTitle(loadRCViews(this, item, GlobalVars.allBaseViews));
		viewPageFragment.setScrollLayout();
		viewPageFragment.setViewsLayout();
		viewPageFragment.setBackground();
		showCamera();
	}
	
	/**
	 * Drops the camera session held and opens the one of the camera that CAMERA_DATA binds to the
	 * remote on show, if any.
	 */
	private void showCamera() {
		// The previous remote's session is disconnected and dropped before a new one may be made.
		if(viewPageFragment.mCamera!=null){
			viewPageFragment.mCamera.disconnect();
			viewPageFragment.mCamera=null;
		}
		// The first camera row whose rcId matches the remote on show wins. When none matches,
		// mCamera stays null.
		for(CameraInfo info:GlobalVars.d.getAllCameraInfo()){
			if(info.rcId==GlobalVars.currentRC.id){
				viewPageFragment.mCamera=new P2PCamera(info.uid);
				break;
			}
		}
	}
	
	/**
	 * The right menu's camera row drops the session before the camera list opens; back on this
	 * screen the remote on show holds its camera's session again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		showCamera();
	}
	
	/**
	 * The part of showing a remote that the main screen and the chooser share. It stores the remote
	 * as the last one used and takes its carrier, then builds on context one view for each row of
	 * "RC_<item.id>" into views, which the caller has cleared. Returns the title to show: the
	 * remote's name with its gateway or slave.
	 */
	public static String loadRCViews(Context context, LeftItemData item, List<BaseView> views) {
		String title;
		// Recomputes the 18 dp bar size from the given context, because this method is static and
		// serves the chooser as well.
		int barSize=DensityUtil.dip2px(context.getApplicationContext(), 18);
		String table="RC_"+item.id;
		// Stores this remote as the last one used. The next start reads it back through
		// getSettingLast.
		GlobalVars.d.updateSettingLast(item.id);
		// The carrier is cast to a byte, so only its low 8 bits are kept. Both fields are read
		// from the same row.
		GlobalVars.RC_CARRIER=(byte)GlobalVars.d.getRCCarrier(item.id);
		GlobalVars.RC_TIMECARRIER=(byte)GlobalVars.d.getRCCarrier(item.id);
		// An addr of 0 marks a remote on the gateway itself. Its title carries the chosen
		// gateway's name, for example "TV(Hall)", or the stock gateway text when no gateway is
		// chosen.
		if(item.addr==0){
			DeviceData dev=GlobalVars.d.getChooseFromDevieList();
			if(dev!=null){
				title=item.name+"("+dev.name+")";
			}else{
				title=item.name+"("+context.getResources().getString(R.string.create_rc_gateway)+")";
			}
		}else{
			// Any other addr is a slave address, looked up in the chosen gateway's slave list
			// using the gateway id as a byte. Without a chosen gateway, or with no such slave, the
			// title is just the name.
			DeviceElement e=GlobalVars.ykbCurrentDevice==null?null:GlobalVars.d.getOneFromSlaveList((byte)GlobalVars.ykbCurrentDevice.id, item.addr);
			if(e!=null){
				title=item.name+"("+e.name+")";
			}else{
				title=item.name;
			}
		}
		
			List<ComponentData> cList=GlobalVars.d.getAllFromComponentTable(table);
			BaseView base=null;
				// Each row of "RC_<id>" becomes one view in views, in table order.
				// Only some cases read a stored state from the component table: GYTYIA to GYTYIC,
				// the A, AB, ABC and ABCD buttons, the FJ2 and FJ3 buttons, the SW1 to SW4 buttons
				// and the lock button. The other cases keep whatever viewState their constructor
				// leaves.
				for(ComponentData c:cList){
					System.out.println("-------\u9286\u5b28\ufffd\u9286\u5a6eJBUTTON.values()[c.type] => "+JJBUTTON.values()[c.type]);
					// The stored type is used as an index into JJBUTTON.values(), that is as the
					// constant's ordinal, so a value outside that array throws
					// ArrayIndexOutOfBoundsException on the line above.
					switch(JJBUTTON.values()[c.type]){
					case GYRECT:
						// Each case copies the row's page, its stored rectangle prect and its row
						// id onto the new view, and sets viewType again from the constant.
						base=new GYRectButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYRECT.getValue();
						views.add(base);
						break;
					case GYROUNDRECT:
						base=new GYRoundRectButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYROUNDRECT.getValue();
						views.add(base);
						break;
					case GYROUND:
						base=new GYRoundButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYROUND.getValue();
						views.add(base);
						break;
					case GYTVDIR:
						base=new GYDirController(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTVDIR.getValue();
						views.add(base);
						break;
					case GYTVVOL:
						base=new GYTwoButton(context,true, barSize,JJBUTTON.GYTVVOL);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTVVOL.getValue();
						views.add(base);
						break;
					case GYTVCH:
						base=new GYTwoButton(context,true, barSize,JJBUTTON.GYTVCH);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTVCH.getValue();
						views.add(base);
						break;
					case GYDVDPLAYSTOP:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDPLAYSTOP);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDPLAYSTOP.getValue();
						views.add(base);
						break;
					case GYDVDFORWARD:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDFORWARD);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDFORWARD.getValue();
						views.add(base);
						break;
					case GYDVDBACKWARD:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDBACKWARD);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDBACKWARD.getValue();
						views.add(base);
						break;
					case GYDVDNEXT:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDNEXT);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDNEXT.getValue();
						views.add(base);
						break;
					case GYDVDPREVIOUS:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDPREVIOUS);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDPREVIOUS.getValue();
						views.add(base);
						break;
					case GYDVDPLUS:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDPLUS);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDPLUS.getValue();
						views.add(base);
						break;
					case GYDVDMINUS:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDMINUS);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDMINUS.getValue();
						views.add(base);
						break;
					case GYDVDVOLPLUS:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDVOLPLUS);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDVOLPLUS.getValue();
						views.add(base);
						break;
					case GYDVDVOLMINUS:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDVOLMINUS);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDVOLMINUS.getValue();
						views.add(base);
						break;
					case GYDVDRANDOM:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDRANDOM);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDRANDOM.getValue();
						views.add(base);
						break;
					case GYDVDREPEAT:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDREPEAT);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDREPEAT.getValue();
						views.add(base);
						break;
					case GYTVEXIT:
						base=new GYRectShapeButton(context,true, barSize,JJBUTTON.GYTVEXIT);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTVEXIT.getValue();
						views.add(base);
						break;
					case GYTVRETURN:
						base=new GYRectShapeButton(context,true, barSize,JJBUTTON.GYTVRETURN);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTVRETURN.getValue();
						views.add(base);
						break;
					case GYROUNDSW:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYROUNDSW);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYROUNDSW.getValue();
						views.add(base);
						break;
					case GYTVROUNDNOSOUND:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYTVROUNDNOSOUND);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTVROUNDNOSOUND.getValue();
						views.add(base);
						break;
					case GYDVDMOVEOUT:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYDVDMOVEOUT);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYDVDMOVEOUT.getValue();
						views.add(base);
						break;
					case GYACSW:	
						base=new GYACButton(context,true, barSize,JJBUTTON.GYACSW);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYACSW.getValue();
						views.add(base);
						break;
					case GYACCOOL:
						base=new GYACButton(context,true, barSize,JJBUTTON.GYACCOOL);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYACCOOL.getValue();
						views.add(base);
						break;
					case GYACWIND:
						base=new GYACButton(context,true, barSize,JJBUTTON.GYACWIND);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYACWIND.getValue();
						views.add(base);
						break;
					case GYACAUTO:
						base=new GYACButton(context,true, barSize,JJBUTTON.GYACAUTO);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYACAUTO.getValue();
						views.add(base);
						break;
					case GYACDRY:
						base=new GYACButton(context,true, barSize,JJBUTTON.GYACDRY);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYACDRY.getValue();
						views.add(base);
						break;
					case GYACHEAT:
						base=new GYACButton(context,true, barSize,JJBUTTON.GYACHEAT);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYACHEAT.getValue();
						views.add(base);
						break;
					case GYFANWIND:
						base=new GYFanButton(context,true, barSize,JJBUTTON.GYFANWIND);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFANWIND.getValue();
						views.add(base);
						break;
					case GYFANCOOLWIND:
						base=new GYFanButton(context,true, barSize,JJBUTTON.GYFANCOOLWIND);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFANCOOLWIND.getValue();
						views.add(base);
						break;
					case GYFANDIR:
						base=new GYFanButton(context,true, barSize,JJBUTTON.GYFANDIR);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFANDIR.getValue();
						views.add(base);
						break;
					case GYFANO2:
						base=new GYFanButton(context,true, barSize,JJBUTTON.GYFANO2);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFANO2.getValue();
						views.add(base);
						break;
					case GYFANSPEED:
						base=new GYFanButton(context,true, barSize,JJBUTTON.GYFANSPEED);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFANSPEED.getValue();
						views.add(base);
						break;
					case GYFANTIME:
						base=new GYFanButton(context,true, barSize,JJBUTTON.GYFANTIME);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFANTIME.getValue();
						views.add(base);
						break;
					case GYOUTLET:
						base=new GYOutletButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYOUTLET.getValue();
						views.add(base);
						break;
					case GYSW:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYSW);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYSW.getValue();
						views.add(base);
						break;
					case GYTRANSPARENT:
						base=new TransparentButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTRANSPARENT.getValue();
						views.add(base);
						break;
					case GYTYIA:
						base=new GYGeeklinkSwitchButton(context,true, barSize,JJBUTTON.GYTYIA);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTYIA.getValue();
						// The stored state is read before the key name is looked up below, so the
						// name follows the state the switch was left in.
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYTYIB:
						base=new GYGeeklinkSwitchButton(context,true, barSize,JJBUTTON.GYTYIB);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTYIB.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYTYIC:
						base=new GYGeeklinkSwitchButton(context,true, barSize,JJBUTTON.GYTYIC);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYTYIC.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYABUTTON:	
						base=new GYAButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYABUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYABBUTTON:	
						base=new GYABButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYABBUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYABCBUTTON:	
						base=new GYABCButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYABCBUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYFJ2BUTTON:
						base=new GYFJ2Button(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFJ2BUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYFJ3BUTTON:
						base=new GYFJ3Button(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFJ3BUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYFJ2BUTTONSINGLE:
						base=new GYFJ2ButtonSingle(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFJ2BUTTONSINGLE.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYFJ3BUTTONSINGLE:
						base=new GYFJ3ButtonSingle(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFJ3BUTTONSINGLE.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYFJCURTAINOPEN:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYFJCURTAINOPEN);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFJCURTAINOPEN.getValue();
						views.add(base);
						break;
					case GYFJCURTAINSTOP:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYFJCURTAINSTOP);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFJCURTAINSTOP.getValue();
						views.add(base);
						break;
					case GYFJCURTAINCLOSE:
						base=new GYRoundShapeButton(context,true, barSize,JJBUTTON.GYFJCURTAINCLOSE);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFJCURTAINCLOSE.getValue();
						views.add(base);
						break;
					case GYFJTAG:
						base=new GYTextButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFJTAG.getValue();
						views.add(base);
						break;
					case GYABCDBUTTON:
						base=new GYABCDButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYABCDBUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYSW1BUTTON:
						base=new GYSW1Button(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYSW1BUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYSW2BUTTON:
						base=new GYSW2Button(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYSW2BUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYSW3BUTTON:
						base=new GYSW3Button(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYSW3BUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYSW4BUTTON:
						base=new GYSW4Button(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYSW4BUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYFJLOCKBUTTON:
						base=new GYFJLockButton(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYFJLOCKBUTTON.getValue();
						base.viewState=GlobalVars.d.getComponentState("RC_"+item.id, base.viewRealId);
						views.add(base);
						break;
					case GYCAMERA:
						base=new GYCamera(context,true, barSize);
						base.viewPage=c.page;
						base.viewRect=c.prect;
						base.viewRealId=c.id;
						base.viewType=JJBUTTON.GYCAMERA.getValue();
						views.add(base);
						break;
					default:break;
					}
					// The name comes from the view's key table, in the row for its current state.
					// The direction pad and the rockers therefore get the name stored for whatever
					// state their constructor left.
					String t="KEY_"+item.id+"_"+base.viewRealId;
					base.viewName=GlobalVars.d.getKeyName(t, base.viewState);
					int study=GlobalVars.d.isThisComponentStudied("KEY_"+item.id+"_"+base.viewRealId);
					// isStudy is only ever set to true here; a view with no studied key keeps the
					// default its constructor gave.
					if(study>0){
						base.isStudy=true;
					}
				}
		return title;
	}
	
	/**
	 * Never called by the left menu; the interface is only asked for when it attaches.
	 */
	@Override
	public void selectItem(int id, String name) {
	}
	
	/**
	 * Coming back to the front removes the notification that onStop put up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		notification.cancelNotification();
	}
	
	/**
	 * The notification stands for the app while it runs in the background.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// After the back key's finish(), isFinishing is true, so leaving the app for good shows no
		// notification.
		if(!isFinishing()){
			notification.showNotification();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Timer.cancel stops further runs but lets a task that is already running finish.
		checkTimer.cancel();
		responseTimer.cancel();
		checkClickCount.cancel();
		// Paired with the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		unbindService(serviceConnection);
		notification.cancelNotification();
		super.onDestroy();
	}
	
	/**
	 * Results of the screens that the menus start. The fragments' requests come back with the
	 * fragment's index in the request code's high bits, so each screen is told apart by its
	 * result code, which is the request code it was started with.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, and neither appears below, so a
		// screen closed without one of these codes changes nothing. Each case that reads data
		// needs the screen to have set an Intent with extras, or getExtras throws
		// NullPointerException.
		switch(resultCode){
		case 5:
			// Result 5 comes from CreateRC, 4 from CreateScene and 3 from CustomInput.
			createRC(data.getExtras());
			break;
		case 4:
			createScene(data.getExtras());
			break;
		case 3:
			inputDone(data.getExtras());
			break;
		case 2:
			// The editor has saved the remote: its page and its camera's session are built again from
			// the database.
			listItemClick(GlobalVars.currentRC);
			break;
		case 18:
			// CarriersList has stored the carrier; the current remote sends with it from now on.
			if(data.getExtras().getInt("CHOOSE_CARRIER")==1&&data.getExtras().getInt("ID")==GlobalVars.currentRC.id){
				GlobalVars.RC_CARRIER=(byte)GlobalVars.d.getRCCarrier(GlobalVars.currentRC.id);
				GlobalVars.RC_TIMECARRIER=(byte)GlobalVars.d.getRCCarrier(GlobalVars.currentRC.id);
			}
			break;
		case 20:
			// Result 20 follows the settings screen: the settings are re-read, then every view on
			// the page applies the new text size.
			loadSetting();
			for(int i=0;i<GlobalVars.allBaseViews.size();i++){
				GlobalVars.allBaseViews.get(i).refreshFont();
			}
			break;
		case 16:
			// Result 16 follows DevicesTab.
			devicesChanged();
			break;
		}
	}
	
	/**
	 * CreateRC's result. ACTION 1 edits leftFragment.currentListItem; otherwise a new remote gets
	 * its row, its component table and the default layout of its type, goes into the left menu
	 * and is shown. The edit path puts RC_SLAVE as an int, the create path as a byte.
	 */
	private void createRC(Bundle b){
		String name=b.getString("RC_NAME");
		int icon=b.getInt("RC_ICON_ID");
		int type=b.getInt("RC_TYPE");
		// The host id travels as an int and is cast to a byte, keeping only its low 8 bits.
		byte host=(byte)b.getInt("RC_HOST_ID");
		int bg=b.getInt("RC_BACKGROUND");
		if(b.getInt("ACTION")==1){
			LeftItemData item=leftFragment.currentListItem;
			// The edit keeps the theme the item already had.
			GlobalVars.d.updateRC_MAIN(item.id, name, icon, type, host, (byte)b.getInt("RC_SLAVE"), bg, item.theme);
			leftFragment.loadRCData();
			// The page is rebuilt only when the edited remote is the one on show, and it uses the
			// fresh row from RC_MAIN rather than the old list item.
			if(item.id==GlobalVars.currentRC.id){
				listItemClick(GlobalVars.d.getOneFromRC_MAIN(item.id));
			}
		}else{
			byte slave=b.getByte("RC_SLAVE");
			// New remotes go to the end: with a highest sequence of 4, the new one gets 5.
			int sequence=GlobalVars.d.getSequenceMax("RC_MAIN")+1;
			int id=GlobalVars.d.insertToRC_MAIN(type, icon, name, 0, host, slave, bg, 0, sequence);
			// The component table must exist before the default builders insert their rows into
			// it.
			GlobalVars.d.createComponentTable("RC_"+id);
			// The default loaders fill "RC_<currentRC.id>" and size the views to the page.
			GlobalVars.currentRC=new LeftItemData(id, type, icon, name, 0, host, slave, bg, 0, sequence);
			viewPageFragment.calculateScreen();
			loadDefaultComponent(type);
			// Type 7 gets no default views and makes the left list reload from the database; other
			// types add just the new row to it.
			if(type==7){
				leftFragment.loadRCData();
			}else{
				leftFragment.addItem(id, type, icon, name, 0, host, slave, bg, 0, sequence);
			}
			// listItemClick reloads the defaults from the tables just written and shows them on
			// page 0.
			listItemClick(GlobalVars.currentRC);
		}
	}
	
	/**
	 * CreateScene's result: ACTION 1 edits leftFragment.currentListSceneItem, otherwise a new
	 * scene of the current gateway, with its empty step table, is added at the end of the scene list.
	 */
	private void createScene(Bundle b){
		String name=b.getString("SCENE_NAME");
		int icon=b.getInt("SCENE_ICON_ID");
		// A chosen gateway is needed; when ykbCurrentDevice is null this throws
		// NullPointerException before the bundle is read further.
		int device=GlobalVars.ykbCurrentDevice.id;
		if(b.getInt("ACTION")==1){
			RightItemData item=leftFragment.currentListSceneItem;
			GlobalVars.d.updateScene_MAIN(item.id, name, icon, device);
			leftFragment.reloadSceneAndPanel();
		}else{
			// Scene sequences are kept per gateway, in the table SCENE_MAIN_<gateway id>.
			int sequence=GlobalVars.d.getSequenceMax("SCENE_MAIN_"+device)+1;
			int id=GlobalVars.d.insertToSCENE_MAIN(icon, name, sequence, device);
			// The new scene's steps go into SCENE_DATA_<scene id>, which starts empty.
			GlobalVars.d.createSceneDataTable("SCENE_DATA_"+id);
			leftFragment.addSceneItem(id, icon, name, sequence);
		}
	}
	
	/**
	 * CustomInput's result. INPUT_TYPE 8 is the gateway's password asked for before editing a
	 * remote; INPUT_TYPE 3 is the password the gateway asked for (status 25).
	 */
	private void inputDone(Bundle b){
		String text=b.getString("INPUT_TEXT");
		if(b.getInt("INPUT_TYPE")==8){
			// RightMenuFragment asks for it only while a gateway with a password is chosen.
			if(text.equals(String.valueOf(GlobalVars.d.getChooseFromDevieList().passwd))){
				rightFragment.startEditMain();
			}else{
				Toast.makeText(this, R.string.get_ykb_permission_failed, Toast.LENGTH_SHORT).show();
			}
		}else if(b.getInt("INPUT_TYPE")==3){
			int passwd;
			try{
				// Text that is not a whole number, such as "12a4" or an empty entry, reopens the
				// input screen instead of going further. A negative number like "-5" parses and is
				// kept.
				passwd=Integer.parseInt(text);
			}catch(NumberFormatException e){
				askGatewayPassword();
				return;
			}
			// The chosen gateway keeps the password, as the frames to it carry the stored one.
			if(GlobalVars.ykbCurrentDevice!=null){
				GlobalVars.d.updateDevicePasswd(GlobalVars.ykbCurrentDevice.id, passwd);
				GlobalVars.ykbCurrentDevice.passwd=passwd;
			}
			// The service gets the new password even when no gateway is chosen and nothing was
			// stored.
			chatService.updateIsInputYKBPasswd(passwd);
		}
	}
	
	/**
	 * Request code 3 comes back as result code 3, which onActivityResult hands to inputDone.
	 */
	private void askGatewayPassword(){
		Intent intent=new Intent(this, CustomInput.class);
		intent.putExtra("INPUT_TYPE", 3);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * DevicesTab's result: the gateways and their lists are read again. When another gateway was
	 * chosen, the service is moved over to it; when the one in use was deleted, the service looks
	 * for a gateway again, as on a phone that has none.
	 */
	private void devicesChanged(){
		// The page's choose-device flag is cleared before the gateway list is reloaded.
		viewPageFragment.isChooseDevice=false;
		// The old object is kept only to compare ids, because loadDevices replaces every
		// DeviceData.
		DeviceData last=GlobalVars.ykbCurrentDevice;
		loadDevices();
		DeviceData dev=GlobalVars.ykbCurrentDevice;
		// For example, a change from gateway 1 to gateway 2 disconnects, switches the service to 2
		// and sends 2's password. Keeping gateway 1 sends nothing. A change from 1 to none only
		// disconnects. With the service unbound, neither branch runs.
		if(dev!=null&&(last==null||last.id!=dev.id)&&chatService!=null){
			chatService.disconnect();
			chatService.changeMd5(dev.id);
			chatService.updateIsInputYKBPasswd(dev.passwd);
		}else if(dev==null&&last!=null&&chatService!=null){
			chatService.disconnect();
		}
		// The remote list is reloaded for the current gateway and the default remote is shown.
		leftFragment.loadRCData();
		leftFragment.loadDefaultRC();
	}
	
	/**
	 * A switch panel reported its channels: bit k-1 of value is channel k (bit (k-1)*2 on the FJ2
	 * pad). Each pad bound to that slave stores the state of the channel it last asked for, then
	 * the page shows the stored states.
	 */
	private void refreshPanel(byte slave, byte value){
		// Only views on the remote on show are checked, and only those whose state gives a channel
		// (road above 0) and whose stored extra, as a byte, equals the reporting slave.
		String table="RC_"+GlobalVars.currentRC.id;
		for(int i=0;i<GlobalVars.allBaseViews.size();i++){
			BaseView b=GlobalVars.allBaseViews.get(i);
			int road=SmartMain.getRoad(b.viewState);
			if(road>0&&(byte)GlobalVars.d.getComponentExtra(table, b.viewRealId)==slave){
				// For example, with value 5 (binary 101), a plain pad on channel 3 reads bit 2,
				// which is 1. An FJ2 pad on channel 2 also reads bit 2, because its channels are
				// two bits apart.
				int bit=b.viewType==JJBUTTON.GYFJ2BUTTON.getValue()?(road-1)*2:road-1;
				// Channels 1 to 3 store 12, 14 or 16 when on and one more when off; channel 4 and
				// above store 37 or 38. In the example above the channel 3 pad stores 16.
				int on=road<4?10+road*2:37;
				GlobalVars.d.updateComponentState(table, b.viewRealId, ((value>>bit)&1)==1?on:on+1);
			}
		}
		// The views take their states from the table just written.
		refreshStates();
	}
	
	/**
	 * The gateway's slave list, a whole 0xF2 frame: array[3] is the count, then 23 bytes per
	 * slave: addr, type, extra, status, password (high byte first), lock, name (16 bytes UTF-8,
	 * zero-padded). Slaves not yet in SLAVE_LIST_<device> are added; the list becomes the current
	 * gateway's ykbExtensions.
	 */
	private void loadSlaves(byte[] array){
		// The caller checks that a gateway is chosen. An array shorter than 4 + count × 23 bytes
		// throws ArrayIndexOutOfBoundsException.
		DeviceData dev=GlobalVars.ykbCurrentDevice;
		// The list object is kept and refilled in place, so anything already holding ykbExtensions
		// sees the new slaves.
		dev.ykbExtensions.clear();
		// The count is read as unsigned, 0 to 255.
		for(int i=0;i<(array[3]&0xFF);i++){
			// Slave i starts 4 + 23i bytes into the frame; the second slave, for example, is at
			// byte 27, and its name bytes are 34 to 49.
			int p=4+i*23;
			DeviceElement e=new DeviceElement();
			e.addr=array[p];
			e.type=array[p+1];
			e.extraInfo=array[p+2];
			e.status=array[p+3];
			// Two bytes, high byte first: 0x04 then 0xD2 give 1234.
			e.passwd=((array[p+4]&0xFF)<<8)|(array[p+5]&0xFF);
			// Java bytes are signed, so lock values from 0x80 to 0xFF are negative and count as
			// unlocked; the raw byte is still what is stored in the table.
			e.lock=array[p+6]>0;
			int len=0;
			// The name ends at the first zero byte, or after all 16 bytes when none is zero.
			while(len<16&&array[p+7+len]!=0){
				len++;
			}
			try{
				e.name=new String(array, p+7, len, "UTF-8");
			}catch(UnsupportedEncodingException ex){
				e.name="";
			}
			GlobalVars.d.insertToSlaveList(dev.id, e.addr, e.name, e.type, e.passwd, array[p+6], e.extraInfo);
			dev.ykbExtensions.add(e);
		}
	}
	
	/**
	 * Which slaves are online, a whole 0xA4 frame: array[3] is the count, then addr and status
	 * (1 online, 0 offline) per slave.
	 */
	private void loadSlavesOnline(byte[] array){
		// The caller checks that a gateway is chosen; only slaves already in its list are updated.
		List<DeviceElement> slaves=GlobalVars.ykbCurrentDevice.ykbExtensions;
		// Entry i holds its address at byte 4 + 2i and its status right after it; the third entry,
		// for example, is at bytes 8 and 9. An address that is not in the list is ignored, and
		// every list entry with a matching address is updated.
		for(int i=0;i<(array[3]&0xFF);i++){
			for(int j=0;j<slaves.size();j++){
				if(slaves.get(j).addr==array[4+i*2]){
					slaves.get(j).status=array[5+i*2];
				}
			}
		}
	}
	
	/**
	 * The gateway in use, when there is one, takes the link state that the lamp shows: 0 none, 1
	 * on the local network, 2 through the remote server.
	 */
	private void setGatewayStatus(int status){
		// Without a chosen gateway the lamp colour still changes, but no status is kept.
		if(GlobalVars.ykbCurrentDevice!=null){
			GlobalVars.ykbCurrentDevice.status=(byte)status;
		}
	}
	
	/**
	 * HeartBeatService's status codes that no other screen takes. The slave lists belong to the
	 * gateway in use, and there is none after it was deleted.
	 */
	private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// BROADCAST_ACK is read as a byte; a broadcast without that extra reads as 0 and
			// matches no case unless a constant equals 0.
			Bundle b=intent.getExtras();
			switch(b.getByte("BROADCAST_ACK")){
			case GlobalVars.BROADCAST_RED_LED:
				// no link to the gateway
				SmartMain.led.setBackgroundResource(R.drawable.header_red_led);
				setGatewayStatus(0);
				break;
			case GlobalVars.BROADCAST_GREEN_LED:
				// linked on the local network
				SmartMain.led.setBackgroundResource(R.drawable.header_green_led);
				setGatewayStatus(1);
				break;
			case GlobalVars.BROADCAST_YELLOW_LED:
				// linked through the remote server
				SmartMain.led.setBackgroundResource(R.drawable.header_yellow_led);
				setGatewayStatus(2);
				break;
			case GlobalVars.BROADCAST_INPUT_PASSWD:
				askGatewayPassword();
				break;
			case GlobalVars.BROADCAST_BROADCAST_YKB:
				// A gateway that is not in the list answered: it is added, not chosen.
				int id=GlobalVars.d.insertToDeviceList(b.getString("BROADCAST_MD5"), "0", 0, b.getInt("BROADCAST_PASSWD"));
				GlobalVars.d.updateDeviceName(id, getResources().getString(R.string.device_name)+""+id);
				// Each gateway needs its own slave and scene tables, keyed by its id as a byte.
				GlobalVars.d.createSlaveList((byte)id);
				GlobalVars.d.createSceneTable((byte)id);
				// The new gateway shows up in GlobalVars.ykbDevices, but the chosen one does not
				// change.
				loadDevices();
				break;
			case GlobalVars.BROADCAST_SYNCDEVICES_ACK:
				if(GlobalVars.ykbCurrentDevice!=null){
					loadSlaves(b.getByteArray("BROADCAST_ACK_ARRAY"));
				}
				break;
			case GlobalVars.BROADCAST_CONTROL_RESPONSE:
				// VALUE2 carries the slave address and VALUE the channel bits that refreshPanel
				// decodes.
				refreshPanel(b.getByte("BROADCAST_ACK_VALUE2"), b.getByte("BROADCAST_ACK_VALUE"));
				break;
			case GlobalVars.BROADCAST_CHECK_SLAVES:
				if(GlobalVars.ykbCurrentDevice!=null){
					loadSlavesOnline(b.getByteArray("BROADCAST_ACK_ARRAY"));
				}
				break;
			}
		}
	};
	
	@Override
	public Dialog onCreateDialog(int id) {
		// Dialogs shown with showDialog are created once per id and then reused, so this builder
		// runs only on the first showing of each id. An id with no case returns null.
		Dialog dialog = null;
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		// Shared by every dialog that only has to close itself.
		DialogInterface.OnClickListener close=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		};
		switch(id){
		case GlobalVars.SCENEISRUNNING:
			customBuilder.setTitle(getResources().getString(R.string.certification_common_tip)).setMessage(getResources().getString(R.string.scene_running));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), close);
			dialog = customBuilder.create();
			break;
		case GlobalVars.REMOTE_SCENE_MAX:
			customBuilder.setTitle(getResources().getString(R.string.certification_common_tip)).setMessage(getResources().getString(R.string.remote_scene_max));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), close);
			dialog = customBuilder.create();
			break;
		case GlobalVars.CLICK_TOO_FAST:
			customBuilder.setTitle(getResources().getString(R.string.certification_common_tip)).setMessage(getResources().getString(R.string.sending_too_fast));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), close);
			dialog = customBuilder.create();
			break;
		case GlobalVars.DIALOG_CONFIRM_TO_DELETE:
		case GlobalVars.DIALOG_CONFIRM_TO_DELETE_RIGHT:
			// Copied into a final local so that the listener can tell the left-menu delete from
			// the right-menu one.
			final int dialogId=id;
			customBuilder.setTitle(getResources().getString(R.string.certification_common_tip)).setMessage(getResources().getString(R.string.confirm_to_delete));
			customBuilder.setPositiveButton(getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							// From the left menu's long press the item and its list are already
							// set; from the right menu it is the remote or panel on show.
							if(dialogId==GlobalVars.DIALOG_CONFIRM_TO_DELETE_RIGHT){
								leftFragment.currentListItem=GlobalVars.currentRC;
								// A type 7 item is deleted from the panel list, any other from the
								// remote list.
								leftFragment.operateType=GlobalVars.currentRC.type==7?leftFragment.LIST_PANEL:leftFragment.LIST_RC;
							}
							leftFragment.deleteTask();
						}
					});
			customBuilder.setNegativeButton(getResources().getString(R.string.no), close);
			dialog = customBuilder.create();
			break;
		case GlobalVars.DIALOG_NO_TABLE:
			customBuilder.setTitle(getResources().getString(R.string.certification_common_tip)).setMessage(getResources().getString(R.string.text_no_table));
			customBuilder.setPositiveButton(getResources().getString(R.string.confirm), close);
			dialog = customBuilder.create();
			break;
		}
		return dialog;
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 to a file of that name in a folder under the
	 * external storage root, creating the folder and replacing any file already there. An
	 * IOException while creating the file is ignored. If the stream cannot be opened, nothing is
	 * written, and errors in flush or close are only printed.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		String toFileUrl = "/Fujin";
		File exportDir = new File(Environment.getExternalStorageDirectory(), toFileUrl);
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}
		File f = new File(exportDir, bitName);
		try {
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fOut == null) {
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created with no Looper argument while the activity is constructed, so messages are handled
	 * on the main thread. The scene sender and the restore post to it from worker threads.
	 */
	public Handler mHandler=new Handler(){
		// Each case touches views, which is why it runs here on the main thread rather than on the
		// posting thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GlobalVars.MESSAGE_RESTORE_FILE:
				// The backup files have replaced the databases: open them again and reload.
				openDatabases(MainActivity.this);
				// A received database without cameras has no CAMERA_DATA; the splash adds it at a start.
				GlobalVars.d.createCameraTable();
				// The settings, the gateways and the remote list are all read from the reopened
				// databases, and the left menu's lists are cleared before they are refilled.
				loadSetting();
				loadDevices();
				leftFragment.clearRCData();
				leftFragment.loadRCData();
				leftFragment.loadDefaultRC();
				break;
			case GlobalVars.MESSAGE_NO_TABLE:
				// The dialog is shown first, then the scene list is redrawn so that no scene stays
				// marked as running.
				showDialog(GlobalVars.DIALOG_NO_TABLE);
				leftFragment.txtImgAdptScene.notifyDataSetChanged();
				break;
			case GlobalVars.MESSAGE_SCENE_START:
			case GlobalVars.MESSAGE_SCENE_END:
				// The scene list marks the scene being sent.
				leftFragment.txtImgAdptScene.notifyDataSetChanged();
				break;
			// Message 91 makes every view on the page redraw its background.
			case 91:
				for(int i=0;i<GlobalVars.allBaseViews.size();i++){
					BaseView b=GlobalVars.allBaseViews.get(i);
					b.refreshBackground();
				}break;
			default:break;
			}
		};
	};
	
	public ServiceConnection serviceConnection=new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works only when the service returns a binder that implements IChatService,
			// as a local service in the same process does; any other binder throws
			// ClassCastException.
			chatService=(IChatService)service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Android calls this when the service's connection is lost, not after unbindService.
			chatService=null;
		}
	};
	
	/**
	 * Lets callers that hold this activity clear the middle page without reaching
	 * viewPageFragment.
	 */
	public void clearUI() {
		viewPageFragment.clearUI();
	}
}
