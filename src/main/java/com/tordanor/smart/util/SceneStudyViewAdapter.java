/*
 * Renders a list of SceneStudyEntity items as rows with four labels: action name, delay in
 * seconds, device name and code kind. getView inflates scene_study_item only when no recycled view
 * is supplied, and caches the row's TextViews in a ViewHolder stored as the view's tag. It then
 * fills those labels from the entity at the given position. The constructor that takes a Context
 * and a list sets up the inflater and the list that getView and getCount depend on.
 */
package com.tordanor.smart.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.tordanor.smart.R;
import com.tordanor.smart.SceneSettingActivity;

import java.util.List;

public class SceneStudyViewAdapter extends BaseAdapter {

	private Context ctx;
	private LayoutInflater mInflater;
	private List<SceneStudyEntity> coll;

	public SceneStudyViewAdapter() {
	}

	public SceneStudyViewAdapter(Context context, List<SceneStudyEntity> list) {
		ctx = context;
		coll = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		SceneStudyEntity entity = coll.get(position);
		ViewHolder viewHolder = null;
		// A new row has its four TextViews looked up once and stored with setTag. A recycled row
		// gets them back from getTag, so scrolling does not repeat the findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.scene_study_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvActionName = (TextView) convertView
					.findViewById(R.id.textview_action_name);
			viewHolder.tvActionDelay = (TextView) convertView
					.findViewById(R.id.textview_action_delay);
			viewHolder.tvActionDeviceAddress = (TextView) convertView
					.findViewById(R.id.textview_action_addr);
			viewHolder.tvActionCode = (TextView) convertView
					.findViewById(R.id.textview_action_code);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvActionName.setText(ctx
				.getText(R.string.text_action_name_header)
				+ entity.getActionName());
		// For example, a delay of 5 shows the delay header, then "5 ", then the seconds label.
		viewHolder.tvActionDelay.setText(ctx
				.getText(R.string.text_action_delay_header)
				+ String.format("%d ", entity.getDelay())
				+ ctx.getString(R.string.text_second));
		viewHolder.tvActionDeviceAddress.setText(ctx
				.getText(R.string.text_action_device) + entity.getDeviceName());
		// The code type selects the label among the IR, RF, invoke and switch constants from
		// SceneSettingActivity; a type matching none of them leaves the label as it was.
		if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_IR) {
			viewHolder.tvActionCode
					.setText(ctx.getString(R.string.text_action_code)
							+ ctx.getString(R.string.text_code_ir));
		} else if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_RF) {
			viewHolder.tvActionCode
					.setText(ctx.getString(R.string.text_action_code)
							+ ctx.getString(R.string.text_code_rf));
		} else if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_CHOOSE) {
			viewHolder.tvActionCode
					.setText(ctx.getString(R.string.text_action_code)
							+ ctx.getString(R.string.text_action_invoke));
		} else if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_SWITCH) {
			viewHolder.tvActionCode
					.setText(ctx.getString(R.string.text_action_code)
							+ ctx.getString(R.string.text_code_sw));
		}
		return convertView;
	}

	/**
	 * Holds the row's four TextViews between getView calls.
	 */
	public class ViewHolder {
		public TextView tvActionName;
		public TextView tvActionDelay;
		public TextView tvActionDeviceAddress;
		public TextView tvActionCode;
	}

	/**
	 * Focuses the View passed in msg.obj and moves the cursor to the end of its text; the cast
	 * requires that View to be an EditText.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			View v = (View) msg.obj;
			v.requestFocus();
			((EditText) v).setSelection(((EditText) v).getText().length());
		}
	}
}
