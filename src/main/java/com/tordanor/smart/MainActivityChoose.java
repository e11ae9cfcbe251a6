/*
 * Hosts a screen with a sliding left menu fragment and a main content fragment, and shares its
 * state with the rest of the app through static GlobalVars fields. Picking an entry in the menu
 * calls back into listItemClick, which rebuilds the shared view list, hands the title to the
 * content fragment, lays it out again and sets its background. On the first onResume after
 * creation, the entry read from getSettingLast is loaded the same way, or the no-argument
 * getOneFromRC_MAIN result if that lookup returns null. The handler is given to the sliding menu,
 * and message 91 redraws the background of every loaded view.
 */
package com.tordanor.smart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.LeftItemData;
import com.tordanor.smart.util.MyListItemClickListener;
import com.tordanor.smart.util.UpdateManager;
import com.tordanor.smart.views.BaseView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.util.ArrayList;

public class MainActivityChoose extends SlidingFragmentActivity implements MyListItemClickListener{	
	public boolean isExit;
	/**
	 * Set in onCreate and cleared by the first onResume, so only the first resume after creation
	 * loads an entry; later resumes keep what is shown.
	 */
	public boolean isLoadRC;
	public SlidingMenu mSlidingMenu;
	public MenuFragmentChoose leftFragment;
	public SmartMainChoose viewPageFragment;
	public IChatService chatService;
	public boolean isConnectd;
	public Dialog studying;
	public Dialog waiting;
	private UpdateManager mUpdateManager;
	private SensorManager sensorManager;
	private Vibrator vibrator;
	private boolean isGenerate;
	private boolean onlyOneTip;
	private ArrayList<DialogItem> mStudyItems=new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mCreateTypeItems=new ArrayList<DialogItem>();
	private boolean onlyExecuteOne;
	public int num=1;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes this activity through a static field so other code can reach it.
		GlobalVars.mContextChoose=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setTitle("Home");
		
		setContentView(R.layout.frame_content);
		setBehindContentView(R.layout.frame_left_menu);
		mSlidingMenu=getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		viewPageFragment=new SmartMainChoose();
		leftFragment=new MenuFragmentChoose();
		FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.left_menu, leftFragment);
		fragmentTransaction.replace(R.id.content, viewPageFragment);
		fragmentTransaction.commit();
		// Must run after leftFragment is created, because init registers this activity as that
		// fragment's click listener.
		init();
		isLoadRC=true;
		File f1=getDatabasePath("SmartHome.db");
		File f2=getDatabasePath("SmartHomeIMAGE.db");
		if(!f1.exists()&&!f2.exists()){
			finish();
		}
		MainActivity.openDatabases(this);
		GlobalVars.isSharing=false;
		// Sets the current entry's id to -1 before anything is loaded; onResume then replaces the
		// whole object through listItemClick.
		GlobalVars.currentRCChoose.id=-1;
		mSlidingMenu.setHandler(mHandler);

	}
	
	private void init(){
		leftFragment.setListItemClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}
	
	public void showLeft(){
	}
	
	public void showRight(){
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home (3) is consumed by returning true. Back (4) finishes only on its first,
		// non-repeated event, after clearing both choose-state flags. Every other key returns
		// false without calling super.
		boolean result = false;
		switch (keyCode) {
		case 3:
			result = true;
			break;
		case 4:
			if (event.getRepeatCount() == 0) {
				GlobalVars.isSceneChooseState = false;
				GlobalVars.isTimerChooseState = false;
				finish();
			}
			break;
		}
		return result;
	}
	
	@Override
	public void listItemClick(LeftItemData item) {
		// Cleared first so views from the previous entry do not stay in the shared list that
		// loadRCViews fills and that handler message 91 walks.
		GlobalVars.allBaseViewsChoose.clear();
		GlobalVars.currentRCChoose=item;
		// Starts the newly chosen entry on page 0.
		Configure.curentPageChoose=0;
		viewPageFragment.setTitle(MainActivity.loadRCViews(this, item, GlobalVars.allBaseViewsChoose));
				viewPageFragment.setScrollLayout();
				viewPageFragment.setViewsLayout();
				if(viewPageFragment!=null&&viewPageFragment.getView()!=null){
					int bg=GlobalVars.currentRCChoose.bg;
					// A positive bg is passed to getFromIMAGE_DATA, and the returned bitmap
					// becomes the background. Zero or a negative value uses the main_bg_mid
					// drawable instead. The header and title colour are the same in both branches.
					if(bg>0){
						viewPageFragment.header.setBackgroundResource(R.drawable.main_title);
						((RelativeLayout) viewPageFragment.getView().findViewById(R.id.smart_home_bg)).setBackgroundDrawable(new BitmapDrawable(GlobalVars.imgd.getFromIMAGE_DATA(bg)));
						viewPageFragment.title.setTextColor(getResources().getColor(R.color.tuhao_title));
					}else{
						viewPageFragment.header.setBackgroundResource(R.drawable.main_title);
						((RelativeLayout) viewPageFragment.getView().findViewById(R.id.smart_home_bg)).setBackgroundResource(R.drawable.main_bg_mid);
						viewPageFragment.title.setTextColor(getResources().getColor(R.color.tuhao_title));
					}
				}
		}

	public void connectDevice(){
		
	}
	
	private void setupChat() {
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isLoadRC){
			isLoadRC=false;
			// If the saved id finds no row, the no-argument query is used as a fallback. If that
			// is also null, nothing is loaded and the content fragment stays empty.
			int d=GlobalVars.d.getSettingLast();
			LeftItemData data=GlobalVars.d.getOneFromRC_MAIN(d);
			if(data==null){
				data=GlobalVars.d.getOneFromRC_MAIN();
			}
			if(data!=null){
				listItemClick(data);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only id 28 builds a dialog, a tip with a single confirm button that cancels it. Any
		// other id leaves dialog null, and null is returned.
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		switch(id){
		case 28:
			customBuilder.setTitle(getResources().getString(R.string.certification_common_tip)).setMessage(getResources().getString(R.string.dialog_not_study));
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
	
	public void saveIrCode(){
	}
	
	/**
	 * Runs on the main thread because it is created on it, so refreshBackground calls here can
	 * touch views. Messages other than 91 are ignored.
	 */
	public Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 91:
				for(int i=0;i<GlobalVars.allBaseViewsChoose.size();i++){
					BaseView b=GlobalVars.allBaseViewsChoose.get(i);
					b.refreshBackground();
				}break;
			default:break;
			}
		};
	};
}
