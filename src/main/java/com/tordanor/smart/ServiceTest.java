/*
 * Starts two repeating jobs when the service is created. A main-thread handler calls log every 5
 * s. A background thread sleeps 6 s, resolves a fixed host name, then broadcasts the widget-update
 * action, and loops until destroyed is set. onDestroy ends both jobs, the thread only after its
 * current pass, and then starts the service again.
 */
package com.tordanor.smart;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;

/**
 * Polls the clock every 5 s and broadcasts a widget update every 6 s from a thread that runs
 * until the service is destroyed.
 */
public class ServiceTest extends Service {
	private static final String TAG = "TestService";
	
	/**
	 * Static, so they outlast an instance and the restart in onDestroy. time counts seconds since
	 * firing, in 5 s steps.
	 */
	static boolean fired;
	static int time;
	/**
	 * Volatile so that the background thread sees the write from onDestroy.
	 */
	private volatile boolean destroyed;
	Handler hd1= new Handler();  
	private int delay = 5000;  
	
	private Runnable mTasks = new Runnable() {  
		@Override
	   public void run() {  
		     log();    
		     // Reposts itself, so log runs once every delay ms until onDestroy removes it.
		     hd1.postDelayed(mTasks, delay);
		   }  
	};  
			
	@Override
    public IBinder onBind(Intent intent) {
		return null;
        
    }
	
	@Override
    public boolean onUnbind(Intent intent) {
		System.out.println("============> TestService.onUnbind");
        return false;
    }
	
	@Override
	public void onRebind(Intent intent) {

		System.out.println("============> TestService.onRebind");
	}
    
	@Override
	public void onCreate() {
		System.out.println("============> TestService.onCreate");
		hd1.postDelayed(mTasks, delay);
		new Thread(){
			public void run(){
				// A do-while loop, so at least one broadcast is sent. After destroyed is set, the
				// thread still finishes the pass it is in.
				do{ 
					try {
						Thread.sleep(6000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("-------------thread--------------");
					Intent intent = new Intent();
					intent.setAction("com.tordanor.smart.appWidgetUpdate");
					try {
						// The looked-up address is only printed. A failed lookup is logged, and
						// the broadcast still goes out.
						InetAddress x = InetAddress.getByName("www.baidu.com");
						String ip = x.getHostAddress();
						System.out.println(ip);
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
					sendBroadcast(intent);
				}
				while(!destroyed);
			}
		}.start();
	}

	
	@Override
	public void onStart(Intent intent,int startId) {
		System.out.println("============> TestService.onStart");
		
    }
	
	@Override
	public void onDestroy() {
		System.out.println("============> TestService.onDestroy");
		destroyed = true;
		hd1.removeCallbacks(mTasks);
		Intent localIntent = new Intent();
		  localIntent.setClass(this, ServiceTest.class);
		  // Starts a fresh instance of this service, so destroying it brings it back.
		  startService(localIntent);
		
	}
	
	public void log(){
		Calendar c = Calendar.getInstance();  
		int h = c.getTime().getHours();
		int m = c.getTime().getMinutes();
		Log.i("hour", "" + h);
		Log.i("minute", "" + m);
		// At 16:10 this opens MainActivity once, and fired blocks repeats, also in the instance
		// that onDestroy starts after stopSelf.
		if(h == 16 && m == 10 && !fired){
			 Intent intent = new Intent();
        	 intent.setClass(this,MainActivity.class);
        	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	 startActivity(intent);  
        	 this.stopSelf();  
        	 fired = true;
		}if(fired){
			time += 5;
			if(time == 60){
				 time = 0;
				 fired = false;
			}
		}
	}
	
	public static final Intent ACTION_START=null;
}
