package com.tordanor.smart;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list of strings shown under a view. A pick reports the item's index in the order
 * the items were added.
 */
public class DownMenu extends PopupWindow {

	private List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView listView;

	public DownMenu(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.downmenu, null);
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new ArrayAdapter<String>(context, R.layout.downmenu_item, R.id.textView, items);
		listView.setAdapter(adapter);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background lets a touch outside the list or the back key close the menu.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void clearItems() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	public void addItem(String item) {
		items.add(item);
		adapter.notifyDataSetChanged();
	}

	public void addItems(String[] newItems) {
		for (int i = 0; i < newItems.length; i++) {
			items.add(newItems[i]);
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
