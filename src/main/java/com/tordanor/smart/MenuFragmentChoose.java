/*
 * Shows the user's stored remote controls, scenes and panels as three swipeable lists, and handles
 * picking an entry from them. loadRCData reads the records from the GlobalVars.d store and splits
 * them into three lists. Records of type 7 become panels, and all other RC_MAIN records become
 * remote controls. The three adapters draw those lists inside a ViewPager whose pages are chosen
 * by swiping or by tapping three header tabs. Tapping a remote or panel hands a copy of the record
 * to the registered MyListItemClickListener. Tapping a scene returns the scene id as the hosting
 * activity's result and closes that activity; a nested thread turns a scene's stored steps into
 * timed IR/RF sends.
 */
package com.tordanor.smart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordanor.smart.adapter.TipsPagerAdapter;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.KeyData;
import com.tordanor.smart.util.LeftItemData;
import com.tordanor.smart.util.MyListItemClickListener;
import com.tordanor.smart.util.RightItemData;
import com.tordanor.smart.util.SceneData;
import com.tordanor.smart.util.SceneSendData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuFragmentChoose extends Fragment implements View.OnClickListener {
	/**
	 * These values follow the same 0/1/2 order as the pager pages, the listViews entries and the
	 * ExAdapter group positions: remotes, scenes, panels.
	 */
	public final byte LIST_RC = 0;
	public final byte LIST_SCENE = 1;
	public final byte LIST_PANEL = 2;
	/* 0-RC_MAIN表数据 1-SCENE_MAIN表数据 */
	/* 遥控器数据 */
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	/**
	 * Holds every RC_MAIN record except type 7. changeItemName and the RC adapter index into this
	 * list by row position.
	 */
	List<LeftItemData> rcListData = new ArrayList<LeftItemData>();
	/* 情景模式数据 */
	List<RightItemData> sceneListData = new ArrayList<RightItemData>();
	/* 面板数据 */
	List<LeftItemData> panelListData = new ArrayList<LeftItemData>();

	public TextImageAdapter txtImgAdptRC;
	public TextImageAdapterSW txtImgAdptSW;
	public TextImageAdapterScene txtImgAdptScene;
	private MyListItemClickListener listClick;
	private SLMenuListOnItemClickListener mCallback;

	/**
	 * Set by both scene click and scene long-press. changeSceneItemName reads its id to update the
	 * stored name.
	 */
	public RightItemData currentListSceneItem;
	LeftItemData currentListItem;
	/**
	 * Row index of the last clicked or long-pressed entry, shared by all three lists. The rename
	 * methods use it as an index into their own list, so the last selection must come from the
	 * list being renamed.
	 */
	int currentItem;
	/**
	 * Set to 1 when a scene is long-pressed, just before the scene dialog opens.
	 */
	public byte operateType;
	public boolean quit;

	private ListView listViewRC;
	private ListView listViewSW;
	private ListView listViewScene;

	private LinearLayout addTextView;

	/**
	 * Dialog entries shown by Tools.createCustomDialog when a scene row is long-pressed.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mItemsSW = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mCreateItems = new ArrayList<DialogItem>();

	private ViewPager viewPager = null;// 页卡内容
	private RadioGroup groupPoint = null;
	/**
	 * Number of pager pages and of inflated list frames; getViews creates exactly this many.
	 */
	private static final int COUNT = 3;

	private List<View> listViews = null;// Tab页面列表
	private LinearLayout layoutRC;
	private LinearLayout layoutScene;
	private LinearLayout layoutSW;

	/**
	 * Raw ViewPager index of the shown page. It starts at 300 and moves by one per tab step, so it
	 * can grow or shrink beyond 0..2.
	 */
	private int current;
	/**
	 * current reduced modulo the page count, giving 0 for remotes, 1 for scenes and 2 for panels.
	 * The tab click handlers and the highlight colours branch on it.
	 */
	private int pos;

	private LayoutInflater inflaterx = null;
	private View view = null;
	private TextView text = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private static final String GROUP_TEXT = "group_text";
	private static final String CHILD_TEXT1 = "child_text1";
	private static final String CHILD_TEXT2 = "child_text2";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.expandablelistview_main, null);

		isEnd = true;
		addTextView = (LinearLayout) v.findViewById(R.id.list_add);
		addTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// inflaterx must be set before getViews runs, because getViews inflates the page frames
		// with it.
		inflaterx = (LayoutInflater) GlobalVars.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		groupPoint = (RadioGroup) v.findViewById(R.id.groupPoint);

		// listViews must exist before the pager adapter is built and before the three ListViews
		// are looked up by index below.
		getViews();
		TipsPagerAdapter pagerAdapter = new TipsPagerAdapter(listViews);
		viewPager.setAdapter(pagerAdapter);
		// Starts at index 300, which is 0 modulo 3, so the first shown page is the remotes list
		// while pages still exist on both sides of it.
		viewPager.setCurrentItem(300);
		current = 300;
		pos = 0;

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {// 滑动结束后设置当前点
				// Maps any pager index onto a tab. For example, 301 % 3 = 1 selects scenes and 299
				// % 3 = 2 selects panels.
				pos = arg0 % (listViews.size());
				current = arg0;
				// Only the active tab is drawn dark gray. This listener runs after onCreateView
				// returns, when layoutRC, layoutScene and layoutSW are already assigned.
				if (pos == 0) {
					layoutRC.setBackgroundColor(getResources().getColor(R.color.dark_gray));
					layoutScene.setBackgroundColor(getResources().getColor(R.color.light_gray));
					layoutSW.setBackgroundColor(getResources().getColor(R.color.light_gray));
				} else if (pos == 1) {
					layoutRC.setBackgroundColor(getResources().getColor(R.color.light_gray));
					layoutScene.setBackgroundColor(getResources().getColor(R.color.dark_gray));
					layoutSW.setBackgroundColor(getResources().getColor(R.color.light_gray));
				} else if (pos == 2) {
					layoutRC.setBackgroundColor(getResources().getColor(R.color.light_gray));
					layoutScene.setBackgroundColor(getResources().getColor(R.color.light_gray));
					layoutSW.setBackgroundColor(getResources().getColor(R.color.dark_gray));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Each frame inflated by getViews holds its own R.id.listView, so the index into listViews
		// decides which list shows remotes, scenes or panels.
		listViewRC = (ListView) listViews.get(0).findViewById(R.id.listView);
		listViewScene = (ListView) listViews.get(1).findViewById(R.id.listView);
		listViewSW = (ListView) listViews.get(2).findViewById(R.id.listView);

		txtImgAdptRC = new TextImageAdapter(GlobalVars.mContext);
		listViewRC.setAdapter(txtImgAdptRC);
		txtImgAdptScene = new TextImageAdapterScene(GlobalVars.mContext);
		listViewScene.setAdapter(txtImgAdptScene);
		txtImgAdptSW = new TextImageAdapterSW(GlobalVars.mContext);
		listViewSW.setAdapter(txtImgAdptSW);
		listViewRC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copies the row's record into a new LeftItemData rather than passing the list
				// element itself. Later edits to currentListItem therefore do not change
				// rcListData.
				currentListItem = new LeftItemData();
				currentListItem.setData(rcListData.get(position).id, rcListData.get(position).type, rcListData.get(position).icon, rcListData.get(position).name,
						rcListData.get(position).pages, rcListData.get(position).host, rcListData.get(position).addr, rcListData.get(position).bg, rcListData.get(position).theme,
						rcListData.get(position).sequence);
				currentItem = position;
				// Shows the sliding menu's content before notifying the listener. listClick must
				// have been set through setListItemClickListener, or this call fails.
				GlobalVars.mContextChoose.mSlidingMenu.showContent();
				listClick.listItemClick(currentListItem);
			}
		});
		listViewRC.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				return false;
			}

		});
		listViewScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Scene clicks act only while GlobalVars.isSceneChooseState is false; otherwise
				// the tap does nothing.
				if (!GlobalVars.isSceneChooseState) {
					currentListSceneItem = new RightItemData(sceneListData.get(position).id, sceneListData.get(position).icon, sceneListData.get(position).name, GlobalVars.d
							.getSequence("SCENE_MAIN_" + GlobalVars.ykbCurrentDevice.id, sceneListData.get(position).id));
					currentItem = position;
					// Saves the scene's carrier for the current device. The send thread later
					// copies it into GlobalVars.CARRIER before each packet.
					GlobalVars.SCENE_CARRIER = (byte) GlobalVars.d.getSceneCarrier(currentListSceneItem.id, GlobalVars.ykbCurrentDevice.id);

					// 将选中的情景返回给调用方
					Bundle bundle = new Bundle();
					Intent i = new Intent();
					bundle.putByte("IS_SCENE", (byte) 1);
					bundle.putInt("SCENE_ID", currentListSceneItem.id);
					i.putExtras(bundle);
					// Returns result code 24 with IS_SCENE = 1 and SCENE_ID to whichever activity
					// started the choosing screen, then closes it.
					GlobalVars.mContextChoose.setResult(24, i);
					GlobalVars.mContextChoose.finish();
				}
			}
		});
		listViewScene.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// A long press opens the scene dialog first and then records the pressed scene.
				// The dialog's actions can therefore rely on currentListSceneItem, currentItem and
				// GlobalVars.sceneId being set by the time the user picks an option.
				operateType = 1;
				Tools.createCustomDialog(GlobalVars.mContext, mItems, R.style.CustomDialogNewT);
				currentListSceneItem = new RightItemData(sceneListData.get(position).id, sceneListData.get(position).icon, sceneListData.get(position).name,
						GlobalVars.d.getSequence("SCENE_MAIN_" + GlobalVars.ykbCurrentDevice.id, sceneListData.get(position).id));
				currentItem = position;
				GlobalVars.sceneId = currentListSceneItem.id;
				// Returns false, leaving the long press unconsumed by this handler.
				return false;
			}

		});

		listViewSW.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentListItem = new LeftItemData();
				// Same record copy as the remote list, taken from panelListData. The same listener
				// receives it, so the receiver tells remotes from panels by the record's type.
				currentListItem.setData(panelListData.get(position).id, panelListData.get(position).type, panelListData.get(position).icon, panelListData.get(position).name,
						panelListData.get(position).pages, panelListData.get(position).host, panelListData.get(position).addr, panelListData.get(position).bg, panelListData.get(position).theme,
						panelListData.get(position).sequence);
				currentItem = position;
				GlobalVars.mContextChoose.mSlidingMenu.showContent();
				listClick.listItemClick(currentListItem);
			}
		});

		listViewSW.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				return false;
			}

		});

		// Runs only after all three adapters exist, because loadRCData ends by notifying each of
		// them.
		loadRCData();

		layoutRC = (LinearLayout) v.findViewById(R.id.linear_rc);
		layoutRC.setOnClickListener(new View.OnClickListener() {// RC
			@Override
			public void onClick(View v) {
				// Moves to the remotes page by the shortest step from the current tab. From scenes
				// (pos 1) it goes back one; from panels (pos 2) it goes forward one, e.g. 302 to
				// 303, which is 0 modulo 3.
				if (pos == 0) {
					viewPager.setCurrentItem(current, true);
				} else if (pos == 1) {
					viewPager.setCurrentItem(current - 1, true);
				} else if (pos == 2) {
					viewPager.setCurrentItem(current + 1, true);
				}
			}
		});
		layoutScene = (LinearLayout) v.findViewById(R.id.linear_scene);
		layoutScene.setOnClickListener(new View.OnClickListener() {// Scene
			@Override
			public void onClick(View v) {
				// From remotes one step forward lands on scenes, and from panels one step back
				// does, e.g. 302 to 301 (1 modulo 3).
				if (pos == 0) {
					viewPager.setCurrentItem(current + 1, true);
				} else if (pos == 1) {
					viewPager.setCurrentItem(current, true);
				} else if (pos == 2) {
					viewPager.setCurrentItem(current - 1, true);
				}
			}
		});
		layoutSW = (LinearLayout) v.findViewById(R.id.linear_sw);
		layoutSW.setOnClickListener(new View.OnClickListener() {// SW
			@Override
			public void onClick(View v) {
				// From remotes one step back reaches panels, e.g. 300 to 299 (2 modulo 3); from
				// scenes one step forward does.
				if (pos == 0) {
					viewPager.setCurrentItem(current - 1, true);
				} else if (pos == 1) {
					viewPager.setCurrentItem(current + 1, true);
				} else if (pos == 2) {
					viewPager.setCurrentItem(current, true);
				}
			}
		});

		// Must follow the assignment of layoutRC, which it colours to mark the initial remotes
		// tab.
		addPointView(COUNT);
		return v;
	}

	/**
	 * 初始化显示的View
	 */
	private void getViews() {
		// Each call builds a fresh list of COUNT views from the same layout. view keeps only the
		// last one inflated.
		listViews = new ArrayList<View>();
		for (int i = 0; i < COUNT; i++) {
			view = inflaterx.inflate(R.layout.left_frame_layout, null);
			listViews.add(view);
		}
	}

	/**
	 * The size argument is not used; the call only highlights the remotes tab to match starting
	 * page 300.
	 */
	private void addPointView(int size) {
		layoutRC.setBackgroundColor(getResources().getColor(R.color.dark_gray));
	}

	@Override
	public void onClick(View v) {
	}

	public void setListItemClickListener(MyListItemClickListener l) {
		listClick = l;
	}

	public boolean isEnd;

	/** 加载上次选中的遥控器 */
	public void loadDefaultRC() {
		// Looks up the remote saved as last used. If its record is gone, the saved id is reset to
		// 0 and no listener call is made; otherwise listClick must already be registered.
		int id = GlobalVars.d.getSettingLast();
		LeftItemData item = GlobalVars.d.getOneFromRC_MAIN(id);
		if (item == null) {
			GlobalVars.d.updateSettingLast(0);
		} else {
			listClick.listItemClick(item);
		}
	}

	public void loadRCData() {
		// All three lists are emptied first, so repeated calls rebuild rather than append
		// duplicates.
		rcListData.clear();
		sceneListData.clear();
		panelListData.clear();

		List<LeftItemData> list = GlobalVars.d.getAllFromRC_MAIN();
		for (LeftItemData e : list) {
			// Type 7 marks a panel. Such records are kept out of the remotes list and collected
			// into panelListData by the second pass below.
			if(e.type!=7){
				rcListData.add(e);
			}
		}
		// Scenes are read per device, using the id of GlobalVars.ykbCurrentDevice.
		List<RightItemData> list1 = GlobalVars.d.getAllFromSCENE_MAIN(GlobalVars.ykbCurrentDevice.id);
		for (RightItemData f : list1) {
			sceneListData.add(f);
		}
		
		// Reads RC_MAIN a second time. The two passes together put each record into exactly one of
		// the remotes and panels lists.
		List<LeftItemData> list2 = GlobalVars.d.getAllFromRC_MAIN();
		for (LeftItemData g : list2) {
			if(g.type==7){
				panelListData.add(g);
			}
		}

		// Without these notifications the ListViews keep drawing the old row counts.
		txtImgAdptRC.notifyDataSetChanged();
		txtImgAdptScene.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
	}

	/** 清除ListViewRC所有数据 */
	public void clearRCData() {
		rcListData.clear();
	}

	/** 往ListView中添加数据 */
	public void addItem(int id, int type, int iconId, String name, int pages, byte host, byte addr, int bg, int theme, int sequence) {
		// Clears the remembered selection because the row indexes may no longer match it, then
		// appends to the remotes list only.
		currentListItem = null;
		rcListData.add(new LeftItemData(id, type, iconId, name, pages, host, addr, bg, theme, sequence));
		txtImgAdptRC.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
	}

	/** 修改名称 */
	public void changeItemName(String newName) {
		// Renames the row in memory, redraws, then stores the name under currentListItem's id. It
		// needs an earlier remote click to have set both currentItem and currentListItem.
		rcListData.get(currentItem).name = newName;
		txtImgAdptRC.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
		GlobalVars.d.updateRC_MAIN(currentListItem.id, newName);
	}

	/** 往ListView中添加数据 */
	public void addSceneItem(int id, int iconId, String name, int sequence) {
		sceneListData.add(new RightItemData(id, iconId, name, sequence));
		txtImgAdptScene.notifyDataSetChanged();
	}

	/** 修改名称 */
	public void changeSceneItemName(String newName) {
		// Needs an earlier scene click or long-press, which sets both currentItem and
		// currentListSceneItem. The stored update is scoped to the current device id.
		sceneListData.get(currentItem).name = newName;
		txtImgAdptScene.notifyDataSetChanged();
		GlobalVars.d.updateScene_MAIN(currentListSceneItem.id, newName, GlobalVars.ykbCurrentDevice.id);
	}

	/** 计算除去状态栏和标题栏后的可用屏幕尺寸 */
	private void calculateScreen() {
		// frame.top after getWindowVisibleDisplayFrame gives the status bar height.
		Rect frame = new Rect();
		GlobalVars.mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int headerHeight = GlobalVars.mContext.viewPageFragment.header.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		GlobalVars.mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		Configure.realScreenWidth = screenWidth;
		// Usable height subtracts the header and status bar; e.g. 1920 − 150 − 75 = 1695 pixels.
		// Width stays the full display width.
		Configure.realScreenHeight = screenHeight - headerHeight - statusBarHeight;
	}

	/**
	 * Stored as each row's tag, so a reused row view skips the findViewById lookups.
	 */
	private static class ItemViewCache {
		public ImageView mImageView;
		public TextView mTextView;
	}

	public interface SLMenuListOnItemClickListener {
		void selectItem(int position, String title);
	}

	/**
	 * Two-level adapter whose group titles come from groupData under GROUP_TEXT. Group positions
	 * 0, 1 and 2 take their children from the remotes, scenes and panels lists.
	 */
	class ExAdapter extends BaseExpandableListAdapter {
		Context context;// 上下文对象，生成view的时候要用

		public ExAdapter(Context con) {
			context = con;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) GlobalVars.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.member_listview, null);
			}
			TextView tv = (TextView) v.findViewById(R.id.content_001);
			tv.setText(getGroup(groupPosition).toString());// 设置按钮文字
			ImageView iv = (ImageView) v.findViewById(R.id.tubiao);
			// The arrow drawable swaps with the group's expanded state on every redraw, so a
			// reused view always shows the right one.
			if (isExpanded)// ture则是被打开
				iv.setBackgroundResource(R.drawable.btn_browser2);// 设置g向上箭头的图片资源
			else
				iv.setBackgroundResource(R.drawable.btn_browser);// 设置向下箭头图片资源
			return v;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupData.get(groupPosition).get(GROUP_TEXT).toString();
		}

		@Override
		public int getGroupCount() {
			return groupData.size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				v = inflater.inflate(R.layout.member_childitem, null);
			}
			// Both text views show the same name. Group positions other than 0–2 leave a reused
			// view's old text in place.
			if (groupPosition == 0) {
				TextView tv1 = (TextView) v.findViewById(R.id.child_text);
				TextView tv2 = (TextView) v.findViewById(R.id.child_text2);
				tv1.setText(rcListData.get(childPosition).name);
				tv2.setText(rcListData.get(childPosition).name);
			} else if (groupPosition == 1) {
				TextView tv1 = (TextView) v.findViewById(R.id.child_text);
				TextView tv2 = (TextView) v.findViewById(R.id.child_text2);
				tv1.setText(sceneListData.get(childPosition).name);
				tv2.setText(sceneListData.get(childPosition).name);
			} else if (groupPosition == 2) {
				TextView tv1 = (TextView) v.findViewById(R.id.child_text);
				TextView tv2 = (TextView) v.findViewById(R.id.child_text2);
				tv1.setText(panelListData.get(childPosition).name);
				tv2.setText(panelListData.get(childPosition).name);
			}
			return v;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object obj = null;
			// Returns null for a group position with no backing list.
			if (groupPosition == 0)
				obj = rcListData.get(childPosition).name;
			else if (groupPosition == 1)
				obj = sceneListData.get(childPosition).name;
			else if (groupPosition == 2)
				obj = panelListData.get(childPosition).name;
			return obj;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Groups beyond position 2 report zero children, so they expand to nothing.
			int size = 0;
			if (groupPosition == 0)
				size = rcListData.size();
			else if (groupPosition == 1)
				size = sceneListData.size();
			else if (groupPosition == 2)
				size = panelListData.size();
			return size;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	// 为列表项布局创建适配器
	public class TextImageAdapter extends BaseAdapter {
		private Context mContext;

		public TextImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// The row count follows rcListData directly. getItem returning null and getItemId
			// returning 0 mean click handling goes through the fragment's lists by position, not
			// through the adapter.
			return rcListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 导入left_list_item布局
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.left_list_item, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mImageView = (ImageView) convertView.findViewById(R.id.image);
				viewCache.mTextView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(viewCache);
			}
			// 根据不同的情况设置不同的图表或文字
			ItemViewCache cache = (ItemViewCache) convertView.getTag();
			// Views are reused, so text, image and id are all set for every row, not only when the
			// view is first inflated.
			cache.mTextView.setText(rcListData.get(position).name);
			int iconNo = rcListData.get(position).icon;
			// A negative icon selects a built-in drawable at index icon + 100; e.g. −98 gives
			// index 2. An index past the array end falls back to entry 6. A non-negative icon is
			// an id loaded as a bitmap from GlobalVars.imgd.
			if (iconNo < 0) {
				if (rcListData.get(position).icon + 100 >= GlobalVars.rcItemsIconNormal.length) {
					cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[6]);
				} else {
					cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[rcListData.get(position).icon + 100]);
				}
			} else {
				cache.mImageView.setImageBitmap(GlobalVars.imgd.getFromIMAGE_DATA(iconNo));
			}
			// The row view's id is set to the record id, which stays tied to the record even when
			// rows shift position.
			convertView.setId(rcListData.get(position).id);
			return convertView;
		}
	}

	public class TextImageAdapterScene extends BaseAdapter {
		private Context mContext;

		public TextImageAdapterScene(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return sceneListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.left_list_item, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mImageView = (ImageView) convertView.findViewById(R.id.image);
				viewCache.mTextView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(viewCache);
			}
			ItemViewCache cache = (ItemViewCache) convertView.getTag();
			cache.mTextView.setText(sceneListData.get(position).name);
			int iconNo = sceneListData.get(position).icon;
			// Same icon rule as remotes, but using GlobalVars.itemsIcon with fallback entry 0.
			if (iconNo < 0) {
				if (sceneListData.get(position).icon + 100 >= GlobalVars.itemsIcon.length) {
					cache.mImageView.setImageResource(GlobalVars.itemsIcon[0]);
				} else {
					cache.mImageView.setImageResource(GlobalVars.itemsIcon[sceneListData.get(position).icon + 100]);
				}
			} else {
				cache.mImageView.setImageBitmap(GlobalVars.imgd.getFromIMAGE_DATA(iconNo));
			}
			convertView.setId(sceneListData.get(position).id);
			return convertView;
		}
	}

	public class TextImageAdapterSW extends BaseAdapter {
		private Context mContext;

		public TextImageAdapterSW(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return panelListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.left_list_item, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mImageView = (ImageView) convertView.findViewById(R.id.image);
				viewCache.mTextView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(viewCache);
			}
			ItemViewCache cache = (ItemViewCache) convertView.getTag();
			cache.mTextView.setText(panelListData.get(position).name);
			int iconNo = panelListData.get(position).icon;
			// Same icon rule as remotes, with fallback entry 7 of rcItemsIconNormal.
			if (iconNo < 0) {
				if (panelListData.get(position).icon + 100 >= GlobalVars.rcItemsIconNormal.length) {
					cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[7]);
				} else {
					cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[panelListData.get(position).icon + 100]);
				}
			} else {
				cache.mImageView.setImageBitmap(GlobalVars.imgd.getFromIMAGE_DATA(iconNo));
			}
			convertView.setId(panelListData.get(position).id);
			return convertView;
		}
	}

	private List<SceneData> list;

	/**
	 * Builds the packets for one scene and sends them in order with delays. It reads the list
	 * field, which must hold the scene's steps, and sceneId, which names the "SCENE_DATA_" table.
	 * It sets isEnd to true when sending finishes.
	 */
	private class sendDataThread extends Thread {
		public int sceneId;

		@Override
		public void run() {
			ArrayList<SceneSendData> sd = new ArrayList<SceneSendData>();
			for (int i = 0; i < list.size(); i++) {
				int id = list.get(i).id;
				int delay = list.get(i).delay;
				int type = list.get(i).type;
				int addr = list.get(i).addr;
				String table = "SCENE_DATA_" + sceneId;
				// Type 2 steps reference a learned key and need their frames looked up. Every
				// other type sends the step's stored bytes unchanged.
				if (type == 2) {
					byte[] data = GlobalVars.d.getSceneIrData(table, id);
					// The key reference is packed big-endian: bytes 0–1 give the remote id and
					// bytes 2–3 give the key id. For example, 0x01, 0x02 gives 258. Byte 4 gives
					// the key state.
					int comRCId = (data[0] & 0xff) << 8 | (data[1] & 0xff);
					int comKeyId = (data[2] & 0xff) << 8 | (data[3] & 0xff);
					int comState = data[4] & 0xff;
					String keyTable = "KEY_" + comRCId + "_" + comKeyId;
					KeyData d = GlobalVars.d.getOneRecordFromKey(keyTable, comState);
					int vcount = d.vcount;
					int study = GlobalVars.d.getKeyStudy(keyTable, comState);
					// When study is 1, one frame is sent from the table ending in "_1". Otherwise
					// vcount frames are sent.
					if (study == 1) {
						String t = "DATA_" + comRCId + "_" + comKeyId + "_" + comState + "_" + 1;
						byte[] sendData = GlobalVars.d.getIrData(t);
						SceneSendData s = new SceneSendData();
						s.addr = list.get(i).addr;
						s.delay = list.get(i).delay;
						s.data = sendData;
						sd.add(s);
					} else {
						// Each pass reads the key's current pos, sends that frame and calls
						// refreshKeyPos. The next pass therefore reads a pos that refreshKeyPos
						// may have changed.
						for (int j = 0; j < vcount; j++) {
							KeyData ad = GlobalVars.d.getOneRecordFromKey(keyTable, comState);
							int pos = ad.pos;
							String t = "DATA_" + comRCId + "_" + comKeyId + "_" + comState + "_" + pos;
							byte[] sendData = GlobalVars.d.getIrData(t);
							GlobalVars.d.refreshKeyPos(keyTable, comState);
							SceneSendData s = new SceneSendData();
							s.addr = list.get(i).addr;
							// Adding j spaces the frames of one key apart. With delay 2 and vcount
							// 3 they get waits of 2, 3 and 4 seconds before each.
							s.delay = list.get(i).delay + j;
							s.data = sendData;
							sd.add(s);
						}

					}

				} else {
					SceneSendData s = new SceneSendData();
					s.addr = list.get(i).addr;
					s.delay = list.get(i).delay;
					s.data = GlobalVars.d.getSceneIrData(table, id);
					sd.add(s);
				}
			}

			// The first packet goes out at once. Each later one waits its delay in seconds, or 400
			// ms or 1000 ms when the delay is 0, depending on the service keep-alive flag.
			for (int i = 0; i < sd.size(); i++) {
				SceneSendData s = sd.get(i);
				// GlobalVars.isQuit is checked before each packet, so setting it stops the
				// sequence between sends.
				if (GlobalVars.isQuit) {
					break;
				}
				if (i >= 1) {
					try {
						if (s.delay == 0) {
							if (GlobalVars.mContext.chatService.getKeepAlive()) {
								Thread.sleep(400);
							} else {
								Thread.sleep(1000);
							}
						} else {
							Thread.sleep(s.delay * 1000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				GlobalVars.CARRIER = GlobalVars.SCENE_CARRIER;
				byte[] sendData = s.data;
				byte carryAndBeep = 0;
				// For frames starting with 0xd1, the carrier number fills the high nibble of byte
				// 1; for others, byte 1 is kept. For example, carrier 3 gives 0x30.
				if (sendData[0] == (byte) 0xd1) {
					carryAndBeep = (byte) (GlobalVars.CARRIER << 4);
				} else {
					carryAndBeep = sendData[1];
				}

				// 低位为蜂鸣开关
				if (GlobalVars.ding == false) {
					carryAndBeep &= 0xf0;
				} else {
					carryAndBeep &= 0xf0;
					carryAndBeep |= 1;
				}
				sendData[1] = carryAndBeep;
				// The frame grows by two bytes. Bytes 0–2 are copied as is, bytes 3–4 hold the
				// target's password big-endian, and the rest shifts right by two. A password
				// 0x1234 becomes 0x12, 0x34.
				byte[] sendEnData = new byte[sendData.length + 2];
				// 判断发送对象是主机还是从机
				if (s.addr == 0) {
					DeviceData dev = GlobalVars.d.getChooseFromDevieList();
					int pw = dev.passwd;
					sendEnData[3] = (byte) ((0xff00 & pw) >> 8);
					sendEnData[4] = (byte) (0xff & pw);
					System.arraycopy(sendData, 0, sendEnData, 0, 3);
					System.arraycopy(sendData, 3, sendEnData, 5, sendData.length - 3);
				} else {
					DeviceElement e = GlobalVars.d.getOneFromSlaveList((byte) GlobalVars.ykbCurrentDevice.id, (byte) s.addr);
					int pw = e.passwd;
					sendEnData[3] = (byte) ((0xff00 & pw) >> 8);
					sendEnData[4] = (byte) (0xff & pw);
					System.arraycopy(sendData, 0, sendEnData, 0, 3);
					System.arraycopy(sendData, 3, sendEnData, 5, sendData.length - 3);
				}
				GlobalVars.mContext.chatService.sendIRRFData(sendEnData, s.addr);
			}
			// Marks the send run as finished, including when it stopped early because
			// GlobalVars.isQuit was set.
			isEnd = true;
		}
	}

}
