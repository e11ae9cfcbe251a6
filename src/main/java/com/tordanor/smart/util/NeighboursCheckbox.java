package com.tordanor.smart.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordanor.smart.R;

import java.util.List;

/**
 * Lists the phones found on the LAN, one label per row, e.g. "user3(192.168.1.5)".
 */
public class NeighboursCheckbox extends BaseAdapter {

    Context context;

    List<String> listData;

    public NeighboursCheckbox(Context context, List<String> neighbours) {
        this.context = context;
        listData = neighbours;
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
        View neighbourListitem = null;
        if (convertView == null) {
            neighbourListitem = LayoutInflater.from(context).inflate(R.layout.neighbourlist_item, null);
        } else {
            neighbourListitem = convertView;
        }
        TextView name = (TextView) neighbourListitem.findViewById(R.id.neighbour_name);
        name.setText(listData.get(position));
        return neighbourListitem;
    }
}
