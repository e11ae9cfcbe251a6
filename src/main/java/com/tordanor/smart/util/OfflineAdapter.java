/*
 * Shows a list of SetTimerData timers, one row per entry, with its name, repeat days, time and an
 * on/off checkbox. getView turns each timer's byte fields into strings using resources from
 * GlobalVars.mContext. When a checkbox is clicked, it sends a Message to the handler passed at
 * construction, with what set to the timer id and arg1 set to 1 for checked or 0 for unchecked.
 * setData only swaps the list that getCount and getItem read, so the caller must notify the
 * adapter after changing the list.
 */
package com.tordanor.smart.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordanor.smart.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class OfflineAdapter extends BaseAdapter {
	Context context;
	Handler handler;
	List<SetTimerData> listData;
	public HashMap<Integer,Boolean> state=new HashMap<Integer, Boolean>();
	public OfflineAdapter(Context context,Handler hander,List<SetTimerData> DataList){
		super();
		this.context = context;
		this.listData = DataList;
		this.handler = hander;
	}
	public void setData(List<SetTimerData>list){
		this.listData=list;
	}
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		// A recycled row from the ListView is reused when one is supplied, so the text fields
		// below are rewritten on every call.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.offline_list_item, null);
		} else {
			v = convertView;
		}
		TextView name = (TextView) v.findViewById(R.id.offline_name);
		
		try {
			// The name bytes are decoded as UTF-8 after the localized prefix. Java requires every
			// runtime to support UTF-8, so this catch does not fire in practice.
			name.setText(GlobalVars.mContext.getResources().getString(R.string.timer_name)+new String(listData.get(position).timerNameBytes,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TextView day = (TextView) v.findViewById(R.id.offline_day);
		String str = "";
		byte DataDay=listData.get(position).timerDays;

		// timerDays is a bitmask, with bit 0 for Monday through bit 6 for Sunday, and each set bit
		// appends its day label and a comma. For example, 0x05 yields Monday and Wednesday.
		if ((byte)((DataDay&0x01))==(byte) 0x01) {
			str = str
					+ GlobalVars.mContext.getResources().getString(
							R.string.monday_dot) + ",";
		}
		if ((byte)((DataDay&0x02))==(byte) 0x02) {
			str = str
					+ GlobalVars.mContext.getResources().getString(
							R.string.tuesday_dot) + ",";
		}
		if ((byte)((DataDay&0x04))==(byte) 0x04) {
			str = str
					+ GlobalVars.mContext.getResources().getString(
							R.string.wednesday_dot) + ",";
		}
		if ((byte)((DataDay&0x08))==(byte) 0x08) {
			str = str
					+ GlobalVars.mContext.getResources().getString(
							R.string.thursday_dot) + ",";
		}
		if ((byte)((DataDay&0x10))==(byte) 0x10) {
			str = str
					+ GlobalVars.mContext.getResources().getString(
							R.string.friday_dot) + ",";
		}
		if ((byte)((DataDay&0x20))==(byte) 0x20) {
			str = str
					+ GlobalVars.mContext.getResources().getString(
							R.string.saturday_dot) + ",";
		}
		if ((byte)((DataDay&0x40))==(byte) 0x40) {
			str = str
					+ GlobalVars.mContext.getResources().getString(
							R.string.sunday_dot) + ",";
		}
		// The substring drops the trailing comma. With no day bits set (0x00), the row shows the
		// today/tomorrow text instead.
		if (!str.equals("")) {
			day.setText(GlobalVars.mContext.getResources().getString(R.string.timer_repeat)+str.substring(0,str.length()-1));
		}else{
			day.setText(GlobalVars.mContext.getResources().getString(R.string.timer_repeat)+GlobalVars.mContext.getResources().getString(R.string.timer_today_tomorrow));
		}
		TextView time = (TextView) v.findViewById(R.id.offline_time);
		String sTime=GlobalVars.mContext.getResources().getString(R.string.timer_time);
		// Two digits each, as TimeActivity shows them: 9:05 renders as "09:05".
		String contentTime =String.format(sTime+"%02d:%02d", listData.get(position).timerHour,listData.get(position).timerMinute);
		time.setText(contentTime);
		final CheckBox check = (CheckBox) v.findViewById(R.id.checkbox_open);
		check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The checked state is read after the click has toggled it. what carries
						// timerID widened from a byte, so an id above 127 arrives as a negative
						// number.
						if (check.isChecked()) {
							Message msg=new Message();
							msg.arg1=1;
							msg.what=listData.get(position).timerID;
							handler.sendMessage(msg);
						} else {
							Message msg=new Message();
							msg.arg1=0;
							msg.what=listData.get(position).timerID;
							handler.sendMessage(msg);
						}
					}
				});
		check.setClickable(true);
		// Values 0x01 and 0x03 check the box, and 0x00 and 0x02 clear it; a value matching none of
		// these leaves the box unchanged. setChecked does not fire the OnClickListener, so filling
		// in the row sends no message.
		if(listData.get(position).timerOpen==0x01||listData.get(position).timerOpen==0x03){
			check.setChecked(true);
		}else if(listData.get(position).timerOpen==0x00||listData.get(position).timerOpen==0x02){
			check.setChecked(false);
		}
		// The row view is tagged with its timer id so the row can be matched to its timer later.
		v.setTag(listData.get(position).timerID);
		return v;
	}
}
