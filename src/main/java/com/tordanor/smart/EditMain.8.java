package com.tordanor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.util.CameraInfo;
import com.tordanor.smart.util.CameraRawInfo;
import com.tordanor.smart.util.GenRandom;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class EditMain extends Activity
		implements View.OnClickListener, MyOnDragListener, MyOnDropListener {

	public Handler handler;
	private List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();

	private ArrayList<DialogItem> mCreateTypeItems = new ArrayList<DialogItem>();

	private WheelView hourW;
	private boolean isBindCamera;
	private Uri imageUriOutput;
	private int index;
	private List<DeviceElement> realDevList;

	private int aspectX;
	private int aspectY;
	private int outputX;
	private int outputY;
	private List<CameraRawInfo> rawinfos;
	private List<CameraInfo> infos;
	
	/**
	 * Lists the type-7 slaves of the current device on a wheel. OK binds the selected slave's
	 * address to the component being edited.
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

		// index and realDevList are fields shared by all three wheel dialogs, so each dialog
		// resets them before it fills the wheel.
		index = 0;
		realDevList = new ArrayList<DeviceElement>();
		List<DeviceElement> dList = GlobalVars.d.getAllFromSlaveList(GlobalVars.ykbCurrentDevice.id);
		String[] ss = null;
		if(dList.size()>0)ss = new String[dList.size()];
		List<String> strList = new ArrayList<String>();
		for(int i=0;i<dList.size();i++)
		{
			DeviceElement e = dList.get(i);
			System.out.println("e.type  : "+e.type);
			if(e.type == 7)
			{
				System.out.println("e.extraInfo : "+e.extraInfo);
				String tail = "";
				if(e.extraInfo == (byte)0x01)
				{
					tail = "2";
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
				// Devices are added only alongside their label, so wheel position i always maps to
				// realDevList.get(i).
				realDevList.add(e);
			}
		}
		
		hourW = (WheelView) dialogViewChild.findViewById(R.id.hour);
		// With no matching devices, dialog 13 is shown instead and null is returned, so callers
		// must check for null.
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
				// Guards the lookup in case index is out of range of the device list.
				if(index<realDevList.size())
				{
					int slave = realDevList.get(index).addr;
					System.out.println("slave is :" + slave);
					// Stores the chosen device address as the extra of the edited component in
					// this remote's "RC_" table, then mirrors it on the in-memory view.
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
		// y is set to -1000, the gravity to the bottom, and the minimum width to 10000, which
		// anchors the dialog to the bottom edge and lets the content take the full width the
		// window allows.
		localLayoutParams.y = - 1000;
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
		// Showing a dialog on a finishing activity's window fails, so the dialog is then returned
		// without being shown.
		if((context instanceof Activity)&&!((Activity)context).isFinishing())
		{
			customDialog.show();
		}
		return customDialog;

	}

	/**
	 * Works the same way as the type-7 dialog, but lists type 3 and type 4 slaves, and labels each
	 * one with a localized way count.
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
	 * Lists the stored cameras plus an unbind entry. With no cameras, dialog 18 is shown instead
	 * and null is returned.
	 */
	public Dialog createCustomDialogCamera(Context context, int style)
	{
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
			// One slot beyond the camera names holds the unbind entry, so 3 cameras give a 4-entry
			// wheel whose index 3 means unbind.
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
				// An index past the camera list can only be the unbind entry. It clears every
				// camera bound to the current remote, not just one.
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
					CameraInfo info = infos.get(index);
					info.rcId = GlobalVars.currentRC.id;
					GlobalVars.d.updateCameraInfo(info);
				}
				// This is set after either bind or unbind, but never on cancel.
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
	 * Builds the create-code menu: three generated-code entries and a cancel entry, added in
	 * display order.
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
					// Drops the first 2 and last 3 bytes, so a 20-byte frame keeps bytes 2..16 (15
					// bytes). The generator must return at least 6 bytes, or the allocation or the
					// write to data2[0] throws.
					System.arraycopy(data, 2, data2, 0, data.length - 5);
					// The first kept byte is overwritten, so the generator's byte at that position
					// is not stored.
					data2[0] = -45;
					// pos is fixed at 1, so each generated code fills slot 1 of the key, and the
					// count, position and studied flag are all set to 1.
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
					// The handler must already be assigned before this runs, since it is not
					// checked for null.
					msg.what = 27;
					EditMain.this.handler.sendMessage(msg);
				}
				// The base click runs even when no code was generated.
				super.onClick();
			}
		});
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
		// The cancel entry has no override and only gets the base click behaviour.
		mCreateTypeItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Gives every other view of the same type on the current page the current view's size, centred
	 * on that view's own centre. For example, a 100x60 size and an old rect (10,20)-(50,40) give
	 * (-20,0)-(80,60). Odd sizes lose a pixel: a width of 101 becomes 100.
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
			// The width and height come from the rect and replace the FILL_PARENT values given to
			// the constructor.
			param0.width = b.viewRect.right - b.viewRect.left;
			param0.height = b.viewRect.bottom - b.viewRect.top;
			// linearList needs a layout for every viewPage index in use, or this throws. A view
			// that already has a parent also cannot be added again.
			RelativeLayout r = linearList.get(b.viewPage);
			MyTouchListener m = new MyTouchListener();
			b.setOnTouchListener(m);
			b.isEditState = true;
			r.addView(b, param0);
			int study = GlobalVars.d.isThisComponentStudied("KEY_"+GlobalVars.currentRC.id
					+ "_" + b.viewRealId);
			// The studied flag is only ever set here, never cleared.
			if (study > 0) {
				b.isStudy = true;
			}
		}
	}

	/**
	 * All four edges count as inside. The casts truncate toward zero, so x = -0.5 becomes 0 and
	 * falls inside a rect whose left edge is 0.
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
	 * aspectX, aspectY, outputX, outputY and imageUriOutput must be set before this is called. The
	 * crop result is written to imageUriOutput instead of being returned in the intent, and
	 * arrives with request code 0x0E.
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
}
