package com.tordanor.smart.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tordanor.smart.R;

import java.util.List;

/**
 * Lists the phones found on the LAN, one label per row, e.g. "user3(192.168.1.5)". The list is the
 * caller's own, so notifyDataSetChanged shows what it added or removed.
 */
public class NeighboursCheckbox extends ArrayAdapter<String> {

    public NeighboursCheckbox(Context context, List<String> neighbours) {
        super(context, R.layout.neighbourlist_item, R.id.neighbour_name, neighbours);
    }
}
