/*
 * The right-hand menu of the main screen. Each row opens another activity, most of them through
 * startActivityForResult with its own request code: 2 for edit, 3 for password, 5 for info, 16 for
 * devices, 18 for carriers, 20 for settings and 23 for offline timing. The rows act on the remote
 * held in GlobalVars.currentRC, and they read or set state on the main context's left-list and
 * pager fragments. Editing a remote whose chosen device has a nonzero password first goes through
 * a password prompt. startEditMain is then called again once that password is given.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordanor.smart.p2pcam264.CamerasListActivity;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.LeftItemData;

public class RightMenuFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The editor opens only for a remote with id >= 0. Every page layout of the main pager is
	 * emptied first, and editing starts at page 0, with the result under request 2. Also used by
	 * the main screen once the device password was given.
	 */
	public void startEditMain() {
		// calculateScreen runs even when the id check below fails. By contrast, delete accepts any
		// id other than -1, so an id of -2 would pass delete but not edit.
		GlobalVars.mContext.viewPageFragment.calculateScreen();
		if (GlobalVars.currentRC.id >= 0) {
			Configure.curentEditPage = 0;
			for (int i = 0; i < GlobalVars.mContext.viewPageFragment.linearList.size(); i++) {
				RelativeLayout r = GlobalVars.mContext.viewPageFragment.linearList.get(i);
				r.removeAllViews();
			}
			Intent intent = new Intent();
			intent.setClass(GlobalVars.mContext, EditMain.class);
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so layout params come only from the layout's root view.
		View rootView = inflater.inflate(R.layout.fragment_right_menu, null);

		LinearLayout menuEdit = (LinearLayout) rootView.findViewById(R.id.menu_layout_edit);
		menuEdit.setOnClickListener(this);
		LinearLayout menuInfo = (LinearLayout) rootView.findViewById(R.id.menu_layout_info);
		menuInfo.setOnClickListener(this);
		LinearLayout menuCarry = (LinearLayout) rootView.findViewById(R.id.menu_layout_carry);
		menuCarry.setOnClickListener(this);
		LinearLayout menuDel = (LinearLayout) rootView.findViewById(R.id.menu_layout_delete);
		menuDel.setOnClickListener(this);

		LinearLayout buttonManageDev = (LinearLayout) rootView.findViewById(R.id.menu_manage_devices);
		buttonManageDev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, DevicesTab.class);
				// The flag is set on the pager fragment before the devices tab opens, so it is
				// already set when that activity returns under request 16.
				GlobalVars.mContext.viewPageFragment.isChooseDevice = true;
				startActivityForResult(intent, 16);
			}
		});

		LinearLayout buttonSetButton = (LinearLayout) rootView.findViewById(R.id.menu_setting);
		buttonSetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, Mysetting.class);

				startActivityForResult(intent, 20);
			}
		});

		LinearLayout buttonShareRC = (LinearLayout) rootView.findViewById(R.id.menu_share_rc);
		buttonShareRC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				intent.putExtras(b);
				intent.setClass(GlobalVars.mContext, NeighboursList.class);
				startActivity(intent);
			}
		});

		LinearLayout buttonOffline = (LinearLayout) rootView.findViewById(R.id.menu_offline);
		buttonOffline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, OfflineTimingList.class);
				startActivityForResult(intent, 23);
			}
		});

		LinearLayout buttonCamera = (LinearLayout) rootView.findViewById(R.id.menu_camera);
		buttonCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any camera held by the pager fragment is disconnected before the camera list
				// opens.
				if (GlobalVars.mContext.viewPageFragment.mCamera != null) {
					GlobalVars.mContext.viewPageFragment.mCamera.disconnect();
				}
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, CamerasListActivity.class);
				startActivity(intent);
			}
		});

		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.light);
		AnimationUtils.loadAnimation(GlobalVars.mContext, R.anim.translatey);
		findView(rootView);

		return rootView;
	}

	private void findView(View rootView) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.menu_layout_edit:
			// type 7 is a sensor panel, which cannot be edited
			if (GlobalVars.currentRC.type != 7) {
				DeviceData dev = GlobalVars.d.getChooseFromDevieList();
				// A null chosen device, or a password of 0, goes straight to editing. Any nonzero
				// password, for example 1234, opens CustomInput with INPUT_TYPE 8 under request 3
				// instead.
				if (dev != null) {
					int passwd = dev.passwd;
					if (passwd != 0) {
						// ask for the device password first
						Bundle b = new Bundle();
						b.putInt("INPUT_TYPE", 8);
						Intent in = new Intent();
						in.putExtras(b);
						in.setClass(GlobalVars.mContext, CustomInput.class);
						startActivityForResult(in, 3);
					} else {
						startEditMain();
					}
				} else {
					startEditMain();
				}
			}
			break;
		case R.id.menu_layout_info:
			// The matching remote is searched in the panel list for type 7 and in the remote list
			// otherwise. The first entry with the same id sets currentItem; if none matches,
			// currentItem keeps its previous value.
			GlobalVars.mContext.leftFragment.currentListItem = GlobalVars.currentRC;
			if (GlobalVars.currentRC.type == 7) {
				for (int i = 0; i < GlobalVars.mContext.leftFragment.panelListData.size(); i++) {
					LeftItemData data = GlobalVars.mContext.leftFragment.panelListData.get(i);
					if (data.id == GlobalVars.currentRC.id) {
						GlobalVars.mContext.leftFragment.currentItem = i;
						break;
					}
				}
			} else {
				for (int i = 0; i < GlobalVars.mContext.leftFragment.rcListData.size(); i++) {
					LeftItemData data = GlobalVars.mContext.leftFragment.rcListData.get(i);
					if (data.id == GlobalVars.currentRC.id) {
						GlobalVars.mContext.leftFragment.currentItem = i;
						break;
					}
				}
			}
			Intent intent = new Intent();
			// CreateRC is opened with ACTION 1 and VALUE 2 for a sensor panel, or VALUE 1 for
			// other remotes.
			if (GlobalVars.currentRC.type == 7) {
				intent.putExtra("ACTION", 1);
				intent.putExtra("VALUE", 2);
			} else {
				intent.putExtra("ACTION", 1);
				intent.putExtra("VALUE", 1);
			}
			intent.setClass(GlobalVars.mContext, CreateRC.class);
			startActivityForResult(intent, 5);
			break;
		case R.id.menu_layout_carry:
			GlobalVars.mContext.leftFragment.currentListItem = GlobalVars.currentRC;
			Intent intent2 = new Intent();
			Bundle b = new Bundle();
			// CarriersList receives CHOOSE_CARRIER 1 and the id of the current remote, and its
			// result comes back under request 18.
			b.putInt("CHOOSE_CARRIER", 1);
			int id2 = GlobalVars.mContext.leftFragment.currentListItem.id;
			b.putInt("ID", id2);
			intent2.putExtras(b);
			intent2.setClass(GlobalVars.mContext, CarriersList.class);
			startActivityForResult(intent2, 18);
			break;
		case R.id.menu_layout_delete:
			// Nothing happens when the id is -1; any other id makes the main context show dialog
			// 36.
			if (GlobalVars.currentRC.id != -1) {
				GlobalVars.mContext.showDialog(36);
			}
			break;
		default:
			break;
		}
	}
}
