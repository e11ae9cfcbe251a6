/*
 * Each row shows one CarrierData from the caller's list: its name, plus a tick that is visible
 * only when choose is set. The adapter keeps that list itself rather than a copy, so after the
 * caller changes a flag, notifyDataSetChanged redraws the ticks.
 */
package com.tordanor.smart.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanor.smart.R;

import java.util.List;

/**
 * Lists the IR carriers by name, with a tick on the one whose choose flag is set.
 */
public class CarrierCheckbox extends BaseAdapter {

    Context context;

    List<CarrierData> listData;

    public CarrierCheckbox(Context context, List<CarrierData> carriers) {
        this.context = context;
        listData = carriers;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View carrierListitem = null;
        // A recycled row is reused as it is, so both the name and the tick are set on every call;
        // otherwise the row would keep another carrier's tick.
        if (convertView == null) {
            carrierListitem = LayoutInflater.from(context).inflate(R.layout.devicelist_item, null);
        } else {
            carrierListitem = convertView;
        }
        TextView name = (TextView) carrierListitem.findViewById(R.id.device_name);
        name.setText(listData.get(position).name);
        ImageView selected = (ImageView) carrierListitem.findViewById(R.id.selected);
        // INVISIBLE rather than GONE keeps the tick's space, so the names line up.
        selected.setVisibility(listData.get(position).choose ? View.VISIBLE : View.INVISIBLE);
        return carrierListitem;
    }
}
