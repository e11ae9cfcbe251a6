/*
 * Edits the ordered list of actions for the scene keyed by GlobalVars.sceneId and writes it back
 * to the database. mDataArrays is the one list shared by the adapter, the row dialog, the add and
 * edit flow and the save step, and each change to it is followed by refreshing the adapter. New
 * and edited actions come back from SceneSettingActivity through onActivityResult. The header tick
 * rebuilds the scene's SCENE_DATA_ table from the list and then finishes.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.SceneDataEx;
import com.tordanor.smart.util.SceneStudyEntity;
import com.tordanor.smart.util.SceneStudyViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SceneStudy extends Activity implements View.OnClickListener{

	private Button mBtnA;
	
	private ListView mListView;
	private SceneStudyViewAdapter mAdapter;
	/**
	 * Backing list of the adapter built in initData. Its order is the order in which rows are
	 * saved to the scene table.
	 */
	public List<SceneStudyEntity> mDataArrays = new ArrayList<SceneStudyEntity>();
	/**
	 * ACTION extra from the starting intent. 1 loads the stored scene into the list, 2 only
	 * refreshes the adapter, and any other value, including the default -1, leaves the list empty.
	 */
	private int action;
	/**
	 * Position of the last tapped row. The delete confirmation, the edit item and the edit result
	 * all act on this index.
	 */
	private int clickItem;
	/**
	 * Rows of the row-tap dialog, filled once by setCustom in the order delete, edit, cancel.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private final byte CANCEL_STUDY = 1;
	private final byte DEL_TIP = 2;
	private final byte OVERWRITE_STUDY = 3;
	private final byte CHOOSE_FREQUENCE = 4;
	private final byte STUDY_TIMEOUT = 5;
	
	
	/**
	 * Must run before any row is tapped, because the click listener hands mItems to
	 * Tools.createCustomDialog. Delete opens the DEL_TIP confirmation instead of removing the row
	 * at once.
	 */
	private void setCustom(){
		DialogItem item = new DialogItem(R.string.custom_delete,R.layout.custom_dialog_flat_top_normal){
            public void onClick() {
            	showDialog(DEL_TIP);
            	super.onClick();
            }
        };
        item.setSpecial(true);
        mItems.add(item);

        mItems.add( new DialogItem(R.string.custom_edit,R.layout.custom_dialog_flat_bottom_normal){
            		public void onClick() {
            			// Sends the tapped entry's fields with ACTION 1, so that the result
            			// handler replaces the entry at clickItem instead of appending a new one.
            			Intent intent = new Intent();
                    	Bundle bundle = new Bundle();
                    	bundle.putInt("ACTION",1);
                    	SceneStudyEntity entity = mDataArrays.get(clickItem);
                    	bundle.putInt("ACTION_DELAY",entity.getDelay());
                    	bundle.putString("ACTION_NAME", entity.getActionName());
                    	bundle.putByte("SLAVE_ADDR", entity.getAddr());
                    	bundle.putInt("CODE_TYPE",entity.getCodeType());
                    	bundle.putByteArray("CODE_DATA", entity.getData());
                    	intent.putExtras(bundle);
        				intent.setClass(GlobalVars.mContext, SceneSettingActivity.class);
        				startActivityForResult(intent, 25);
            			super.onClick();
	            		}  
            });

        mItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_flat_cancel));
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.scene_study_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		setCustom();
		mListView = (ListView)findViewById(R.id.listview);
		// Hides the soft keyboard on any touch of the list. Returning false lets the list still
		// handle the scroll or click.
		mListView.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) {
				clickItem = pos;
				Tools.createCustomDialog(SceneStudy.this, mItems,R.style.CustomDialogNewT);
			}});
		
		
		
		// Needs mListView from above. It must also run before the ACTION handling below, which
		// calls mAdapter.notifyDataSetChanged.
		initData();
		
		ImageView tick = (ImageView)findViewById(R.id.image_header_tick);
        tick.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				mListView.requestFocus();
				// Saving rebuilds the scene table from scratch: the old table is dropped, a new
				// one is created, and each entry is inserted in list order.
				if(GlobalVars.d.isTableExist("SCENE_DATA_"+GlobalVars.sceneId))
					GlobalVars.d.deleteATable("SCENE_DATA_"+GlobalVars.sceneId);
				
				GlobalVars.d.createSceneDataTable("SCENE_DATA_"+GlobalVars.sceneId);
				
				for(int i = 0;i < mDataArrays.size();i++){
					SceneStudyEntity entity = mDataArrays.get(i);
					// Code types map to stored type numbers as CHOOSE 2, SWITCH 3, IR 0 and RF 1,
					// which the load branch below reverses. An entry of any other type, such as
					// CODE_TYPE_NONE, is not written.
					if(entity.getCodeType() == SceneSettingActivity.CODE_TYPE_CHOOSE){
						GlobalVars.d.insertToSceneData("SCENE_DATA_"+GlobalVars.sceneId,entity.getData(),entity.getDelay(),2,entity.getAddr(),entity.getActionName());
					}else if(entity.getCodeType() == SceneSettingActivity.CODE_TYPE_SWITCH){
						GlobalVars.d.insertToSceneData("SCENE_DATA_"+GlobalVars.sceneId,entity.getData(),entity.getDelay(),3,entity.getAddr(),entity.getActionName());	
					}else if(entity.getCodeType() == SceneSettingActivity.CODE_TYPE_IR)
						GlobalVars.d.insertToSceneData("SCENE_DATA_"+GlobalVars.sceneId,entity.getData(),entity.getDelay(),0,entity.getAddr(),entity.getActionName());
					else if(entity.getCodeType() == SceneSettingActivity.CODE_TYPE_RF)
						GlobalVars.d.insertToSceneData("SCENE_DATA_"+GlobalVars.sceneId,entity.getData(),entity.getDelay(),1,entity.getAddr(),entity.getActionName());
				}
				// Marks the scene as studied for the current device once the table exists.
				if(GlobalVars.d.isTableExist("SCENE_DATA_"+GlobalVars.sceneId)){
					GlobalVars.d.updateSceneStudy(GlobalVars.sceneId,1,GlobalVars.ykbCurrentDevice.id);
				}
				finish();
			}});
        
        mBtnA = (Button)findViewById(R.id.btn_a);
        mBtnA.setOnClickListener(this);
       
        
        action = getIntent().getIntExtra("ACTION", -1);
        if(action == 2)
        	mAdapter.notifyDataSetChanged();
        else if(action == 1){
        	GlobalVars.isSceneChooseState = false;
	    	mDataArrays.clear();
	    	// Without the database object, the app relaunches its launch activity and kills its
	    	// own process. The load below is meant to run only when GlobalVars.d is set.
	    	if(GlobalVars.d == null){
	    		int pid = android.os.Process.myPid();   
	            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );   
	            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
	            startActivity(i);
	            android.os.Process.killProcess(pid);
	    	}
	    	List<SceneDataEx> list = GlobalVars.d.getAllSceneElement("SCENE_DATA_"+GlobalVars.sceneId);
	    	
	    	for(int i = 0;i < list.size();i++){
	    		SceneDataEx s = list.get(i);
	    		SceneStudyEntity entity = new SceneStudyEntity();
	    		entity.setCodeType(SceneSettingActivity.CODE_TYPE_NONE);
	    		// Stored types 0 to 3 select IR, RF, CHOOSE or SWITCH. Any other number keeps
	    		// CODE_TYPE_NONE, which the save step skips.
	    		if(s.type == 0)
	    			entity.setCodeType(SceneSettingActivity.CODE_TYPE_IR);
	    		else if(s.type == 1)
	    			entity.setCodeType(SceneSettingActivity.CODE_TYPE_RF);
	    		else if(s.type == 2)
	    			entity.setCodeType(SceneSettingActivity.CODE_TYPE_CHOOSE);
	    		else if(s.type == 3)
	    			entity.setCodeType(SceneSettingActivity.CODE_TYPE_SWITCH);
	    		entity.setData(s.data);
	    		entity.setDelay(s.delay);
	    		entity.setAddr((byte)s.addr);
	    		// A null or empty description falls back to the generic action label.
	    		if(s.description != null && !s.description.equals(""))
	    			entity.setActionName(s.description);
	    		else
	    			entity.setActionName(getString(R.string.text_action));
	    		// Address 0 takes the name of the chosen device, or the default gateway label when
	    		// none is chosen. Any other address is looked up among the current device's
	    		// slaves.
	    		if(s.addr == 0){
    	    		DeviceData dev = GlobalVars.d.getChooseFromDevieList();
    	    		if(dev != null)
    	    			entity.setDeviceName(dev.name);
    	    		else
    	    			entity.setDeviceName(getResources().getString(R.string.create_rc_gateway));
    	    	}else
    	    		entity.setDeviceName(GlobalVars.d.getNameFromSlaveList(GlobalVars.ykbCurrentDevice.id, s.addr));
	    		mDataArrays.add(entity);
	    	}
	    	mAdapter.notifyDataSetChanged();
        }
       
		 ImageView v = (ImageView)findViewById(R.id.image_header_back);
	        v.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					SceneStudy.this. finish();
				}});
	        // Resets the shared scene delay each time this screen is created.
	        GlobalVars.sceneDelay=0;
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_a:
			Intent intent = new Intent();
        	Bundle bundle = new Bundle();
        	bundle.putInt("ACTION",0);
        	intent.putExtras(bundle);
			intent.setClass(GlobalVars.mContext, SceneSettingActivity.class);
			// Request code 25 for a new action. onActivityResult accepts the reply only when it
			// comes back with result code 25 and data.
			startActivityForResult(intent, 25);
			break;
		}
	}

	/**
	 * Binds the adapter to the shared list and scrolls to the last row. With an empty list, the
	 * selection index is -1.
	 */
	private void initData(){
        
    	mAdapter = new SceneStudyViewAdapter(this,mDataArrays);
    	mListView.setAdapter(mAdapter);
        mListView.setSelection(mListView.getCount()-1);
	}

	/**
	 * Appends a blank entry and scrolls to it. updateMessageForMe does the same and does not use
	 * its message.
	 */
	public void updateMessage() {
		SceneStudyEntity entity = new SceneStudyEntity();
		mDataArrays.add(entity);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mListView.getCount()-1);
    }
    
    public void updateMessageForMe(String message) {
    	
		SceneStudyEntity entity = new SceneStudyEntity();
		mDataArrays.add(entity);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mListView.getCount()-1);
    }
    
    protected void onResume() {
    	super.onResume();
    }
    
   @Override
    protected void onStop() {
    	super.onStop();
    }
   
   /**
    * Returns true only for HOME. BACK without repeat finishes the screen but still returns false.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean exit = false;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			exit = true;
		}
		// 按返回键关闭窗口
		else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return exit;
	}
   
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				SceneStudy.this);
		switch (id) {
		
			case DEL_TIP:
				customBuilder
						.setTitle(getResources().getString(R.string.home_common_tip))
						.setMessage(getResources().getString(R.string.dialog_del_scene));
				customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Removes the row at clickItem, the position stored when the row
								// dialog was opened.
								mDataArrays.remove(clickItem);
								mAdapter.notifyDataSetChanged();								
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
	
			case OVERWRITE_STUDY:
				customBuilder
						.setTitle(getResources().getString(R.string.home_common_tip))
						.setMessage(getResources().getString(R.string.dialog_cover_study));
				customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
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
				
			case CHOOSE_FREQUENCE:
				customBuilder
						.setTitle(getResources().getString(R.string.home_common_tip))
						.setMessage(getResources().getString(R.string.scene_study_choose_f));
				customBuilder.setPositiveButton(getResources().getString(R.string.scene_study_315m),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				customBuilder.setNegativeButton(getResources().getString(R.string.scene_study_433m),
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
						.setMessage(getResources().getString(R.string.dialog_study_timeout));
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

	@Override
    protected void onDestroy() {
    	super.onDestroy();
    }
	
	public void showPopupWindow(int x,int y){
		
	}
	
	/**
	 * Rebuilds an entry from the extras returned by SceneSettingActivity. It then replaces the row
	 * at clickItem when ACTION is 1, or appends it otherwise.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if((resultCode == 25) && (data!=null)) {
        	Bundle bundle = data.getExtras();
        	int delay = bundle.getInt("ACTION_DELAY"); 
        	String actionName = bundle.getString("ACTION_NAME");
        	byte deviceAddr = bundle.getByte("SLAVE_ADDR");
        	int codeType = bundle.getInt("CODE_TYPE");
        	byte[] codeData = bundle.getByteArray("CODE_DATA");
        	int action = bundle.getInt("ACTION");
        	
        	// Prints each code byte to standard output, so the result must carry CODE_DATA.
        	for(int i = 0;i < codeData.length;i++)
        		System.out.println("--------->codeData:" + codeData[i]);
        	
        	SceneStudyEntity entity = new SceneStudyEntity();
			
			entity.setActionName(actionName);
			entity.setAddr(deviceAddr);
			entity.setCodeType(codeType);
			entity.setDelay(delay);
			entity.setData(codeData);
			// Same device-name rule as in the load loop: address 0 means the chosen device or the
			// gateway label.
			if(deviceAddr == 0){
	    		DeviceData dev = GlobalVars.d.getChooseFromDevieList();
	    		if(dev != null)
	    			entity.setDeviceName(dev.name);
	    		else
	    			entity.setDeviceName(getResources().getString(R.string.create_rc_gateway));
	    	}else
	    		entity.setDeviceName(GlobalVars.d.getNameFromSlaveList(GlobalVars.ykbCurrentDevice.id, deviceAddr));
			
			if(action == 1){
				// edited entry replaces the one at the clicked position
				mDataArrays.add(clickItem,entity);
				// Example: list A,B,C with clickItem 1 becomes A,E,B,C after the insert, and
				// removing index 2 leaves A,E,C.
				mDataArrays.remove(clickItem + 1);
			}else{
				mDataArrays.add(entity);
			}
        	// Setting the adapter again redraws the list with the changed data before scrolling to
        	// the last row.
        	mListView.setAdapter(mAdapter);
	        mListView.setSelection(mListView.getCount()-1);
        	
        }
        
    }
}
