/*
 * Shows a splash image for the device language and updates an existing database's device data.
 * After one second, it opens the gesture unlock screen or the main activity and finishes.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.tordanor.smart.pattern.UnlockGesturePasswordActivity;
import com.tordanor.smart.util.DBHelper;
import com.tordanor.smart.util.DeviceData;

import java.io.File;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

public class SmartSplash extends Activity {
	
	/**
	 * Delay in milliseconds before the splash moves on.
	 */
	private final int SPLASH_DISPLAY_LENGHT=1000;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash);
        ImageView img = (ImageView)findViewById(R.id.imageView1);
        Locale l = Locale.getDefault();  
        String language = l.getLanguage();  
        // Only the language code zh gets the Chinese image; every other language uses the English
        // one.
        if(language.toString().equals("zh")){
        	img.setImageResource(R.drawable.splash_zh);
        }else{
        	img.setImageResource(R.drawable.splash_en);
        }
        // Runs synchronously on the UI thread before the one-second delay starts.
        updateDatabase();
        new Handler().postDelayed(new Runnable(){
        	
            public void run() {
            	
            	// The lock flag in the TYIXML preferences decides whether the unlock screen comes
            	// first. When the flag is absent, it counts as false.
            	SharedPreferences settings = getSharedPreferences("TYIXML", 0);
            	boolean isLock = settings.getBoolean("lock", false);
            	
                /* Start the gesture unlock screen if a lock is set, otherwise the main activity. */
                Intent mainIntent;
                if(isLock)
                	mainIntent = new Intent(SmartSplash.this, UnlockGesturePasswordActivity.class);
                else
                	mainIntent = new Intent(SmartSplash.this, MainActivity.class);
                SmartSplash.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                SmartSplash.this.finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
        
    }
    
    /**
     * Acts only when SmartHome.db already exists, so a first run skips it. It loads the SQLCipher
     * native libraries before DBHelper opens the file.
     */
    public void updateDatabase(){
    	File dbPath = this.getDatabasePath("SmartHome.db");
    	DeviceData d1;
        boolean isExist = dbPath.exists();  
        if(isExist){
        	SQLiteDatabase.loadLibs(this); 
        	File databaseFile = this.getDatabasePath("SmartHome.db");
		    if(databaseFile.exists() == false) {
		    	databaseFile.mkdirs();
		    	databaseFile.delete();
		    }
		    DBHelper dhelper=new DBHelper();
		    dhelper.createDataBase(databaseFile,true);
		    List<DeviceData> list=dhelper.getAllFromDevieList();
		    // A lone placeholder device named blank and not yet chosen becomes the chosen device.
		    // It is renamed to the device_name string followed by its id, so id 1 gets that label
		    // with 1 appended.
		    if(list.size() == 1){
		    	d1 = list.get(0);
		    	if(d1.name.equals("blank") && d1.choose== 0){
		    		dhelper.updateDeviceChoose(d1.id, 1);  
		    		dhelper.updateDeviceName(d1.id,getResources().getString(R.string.device_name)+d1.id);
		    	}
		    }
		    // Adds the camera table to databases that lack it.
		    if(dhelper.isTableExist("CAMERA_DATA") == false)
		    	dhelper.createCameraTable();
        }
    }
    
    protected void onResume() {
    	super.onResume();
    }
    
	@Override
    protected void onStop() {
    	super.onStop();
    }
	
	/**
	 * Consumes only HOME; every other key, BACK included, goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean exit = false;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			exit = true;
		}
		return exit;
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
     
    }
}
