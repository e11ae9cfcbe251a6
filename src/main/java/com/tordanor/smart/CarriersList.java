/*
 * Lets the user pick one of four infrared carrier settings for either a remote control (type 1) or
 * a scene (type 2), whose kind and id come from the "CHOOSE_CARRIER" and "ID" extras. The stored
 * carrier is read from GlobalVars.d to decide which row starts marked, and the shared CarrierData
 * list is the single source for both the adapter and the selection. Tapping a row moves the mark
 * and sets current. The tick button writes current back through GlobalVars.d and returns result
 * code 18 with the same extras, while back simply finishes.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tordanor.smart.util.CarrierCheckbox;
import com.tordanor.smart.util.CarrierData;
import com.tordanor.smart.util.GlobalVars;

import java.util.ArrayList;
import java.util.List;

public class CarriersList extends Activity implements View.OnClickListener
{
	private ListView list;
	CarrierData current;
	CarrierCheckbox listItemAdapter;
	private int carrierType,id;
	private ImageView sure;
	/**
	 * Backing list for the adapter; row clicks flip the choose flags on these same objects, so
	 * notifyDataSetChanged is enough to redraw the marks.
	 */
	private List<CarrierData> carriers = new ArrayList<CarrierData>();
    @Override 
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.carrierslist_main);
		// Both extras are required; getExtras() is dereferenced directly, so starting this
		// activity without extras fails here.
		carrierType = getIntent().getExtras().getInt("CHOOSE_CARRIER");
		id = getIntent().getExtras().getInt("ID");
        list = (ListView) findViewById(R.id.list);
		// With no database helper the app cannot continue, so it relaunches the package's launch
		// activity and kills the current process.
		if(GlobalVars.d == null)
     	{
			int pid = android.os.Process.myPid();
			Intent i = getBaseContext().getPackageManager()
        			.getLaunchIntentForPackage( getBaseContext().getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			android.os.Process.killProcess(pid);
     	}
		// Stays 0 when carrierType is neither 1 nor 2, so no row is marked.
		int carrier = 0;
		// carrier type 1: remote control, 2: scene
		if (carrierType == 1)
        {
    		carrier = GlobalVars.d.getRCCarrier(id);      
        }
        else if ( carrierType == 2 )
        {
    		carrier = GlobalVars.d.getSceneCarrier(id,GlobalVars.ykbCurrentDevice.id);
        }
		// Each option pairs a label with the byte written back on save (38k is stored as 7, 42k as
		// 9, 54k as 10, 64k as 12), and it starts marked only when it equals the stored value.
		if(carrier == 7)
        {
        	carriers.add(new CarrierData(getResources().getString(R.string.carrier_38k),(byte) 7,true));
        }
        else
        {
        	carriers.add(new CarrierData(getResources().getString(R.string.carrier_38k),(byte) 7,false));
        }
		if (carrier == 9)
        {
        	carriers.add(new CarrierData(getResources().getString(R.string.carrier_42k),(byte) 9,true));
        }
        else
        {
        	carriers.add(new CarrierData(getResources().getString(R.string.carrier_42k),(byte) 9,false));
        }
        if (carrier == 10)
        {
        	carriers.add(new CarrierData(getResources().getString(R.string.carrier_54k),(byte) 10,true));
        }
        else
        {
        	carriers.add(new CarrierData(getResources().getString(R.string.carrier_54k),(byte) 10,false));
        }
        if (carrier == 12)
        {
        	carriers.add(new CarrierData(getResources().getString(R.string.carrier_64k),(byte) 12,true));
        }
        else
        {
        	carriers.add(new CarrierData(getResources().getString(R.string.carrier_64k),(byte) 12,false));
        }

		// If the stored carrier matched none of the four codes, current stays null and the tick
		// button saves nothing.
		for (int i = 0;i < carriers.size();i++)
		{
			if (carriers.get(i).choose)
			{
				current = carriers.get(i);
			}
		}
		listItemAdapter = new CarrierCheckbox(this, carriers);
        list.setAdapter(listItemAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		 @Override
		 public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3)
		 {
		    // Single-choice rule: the clicked row becomes current and every other row's flag is
		    // cleared.
		    current = carriers.get(arg2);
		    for (int i = 0 ;i < carriers.size();i++)
		    {
		    	if (i == arg2)
		    	{
		    		carriers.get(i).choose = true;
		    	}
		    	else
		    	{
		    		carriers.get(i).choose = false;
		    	}
		    }
		    listItemAdapter.notifyDataSetChanged();
		 }
		});
        
		ImageView back = (ImageView) findViewById(R.id.image_header_back);
        back.setOnClickListener(this);
        sure = (ImageView) findViewById(R.id.image_header_tick);
        sure.setOnClickListener(this);
    }
   
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
    		case R.id.image_header_tick:
    			Intent i = new Intent();
    			Bundle b = new Bundle();
    			b.putInt("CHOOSE_CARRIER",carrierType);
    			b.putInt("ID",id);
    			i.putExtras(b);
    			// Only writes when a row is selected; the result is still returned either way so
    			// the caller can refresh.
    			if (current != null && carrierType == 1)
    			{
        			GlobalVars.d.updateRCCarrier(id, current.carrier);      		
    			}
    			else if (current != null && carrierType == 2)
    			{
        			GlobalVars.d.updateSceneCarrier(id, current.carrier,GlobalVars.ykbCurrentDevice.id);
    			}
    			setResult(18,i);
    			finish();
    			break;
    		case R.id.image_header_back:
    			finish();
   			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * HOME is reported as consumed, and BACK ends the activity on its first press but not on
	 * auto-repeat; every other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
		if(keyCode == event.KEYCODE_HOME)
        {
            ret = true;
        }
        else
        {
            if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount()==0))
            {
            	this.finish();
            }
        }
        return ret;
    }
}
