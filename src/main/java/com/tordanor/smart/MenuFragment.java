/*
 * Builds a slide-out menu with three swipeable lists, all read from GlobalVars.d: remote controls,
 * the current device's scenes, and panels (the RC_MAIN records of type 7). Users can drag items to
 * reorder them. loadRCData fills the in-memory lists that the three adapters draw from. Drop
 * listeners write the new order back as sequence numbers. A long press records operateType and the
 * chosen item, which the dialog entries and DeleteRCAsyncTask read later. Tapping a scene calls
 * sendScene, which loads the scene's steps and starts a sendDataThread. While that thread runs,
 * isEnd is false. The thread turns each step into a frame, patches the frame with patchFrame and
 * sends it through chatService, waiting between frames.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordanor.smart.adapter.TipsPagerAdapter;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.dslv.DragSortListView;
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

public class MenuFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * operateType takes one of these three values, set by the long-press handlers. It decides
	 * which list, which current item and which database rows the dialog entries and
	 * DeleteRCAsyncTask act on.
	 */
	public final byte LIST_RC = 0;
	public final byte LIST_SCENE = 1;
	public final byte LIST_PANEL = 2;
	
	public TextImageAdapter txtImgAdptRC;
	public TextImageAdapterScene txtImgAdptScene;
	public TextImageAdapterSW txtImgAdptSW;
	
	/**
	 * The RC or panel item that was last tapped or long-pressed. A tap stores a field-by-field
	 * copy. A long press stores the list's own object, so changes made through it after a long
	 * press also change the list entry.
	 */
	LeftItemData currentListItem;
	public RightItemData currentListSceneItem;
	/**
	 * Index of the last touched row in whichever list was touched. changeItemName,
	 * changeSceneItemName and sendDataThread use it as an index into rcListData or sceneListData,
	 * so it only points at the right row when the last touch was on that list.
	 */
	int currentItem;
	private LinearLayout addTextView;
	public byte operateType;
	
	public boolean quit;
	
	private static final String GROUP_TEXT = "group_text";
    private static final String CHILD_TEXT1 = "child_text1";
    
	private static final String CHILD_TEXT2 = "child_text2";
	/**
	 * Number of pager pages that getViews inflates. Indices 0, 1 and 2 must stay in step with the
	 * RC, scene and panel lists looked up in onCreateView and with the pos checks in the tab
	 * handlers.
	 */
	private static final int COUNT = 3;
	
    /**
     * ExAdapter reads its group titles from this list under the GROUP_TEXT key, and its group
     * count is this list's size.
     */
    List<Map<String, String>> groupData = new ArrayList<Map<String,String>>();

    /**
     * rcListData and panelListData both come from RC_MAIN and are split by type: type 7 goes to
     * panels, every other type goes to the RC list. sceneListData holds only the scenes of
     * GlobalVars.ykbCurrentDevice.
     */
    List<LeftItemData> rcListData = new ArrayList<LeftItemData>();
    List<RightItemData> sceneListData = new ArrayList<RightItemData>();
    List<LeftItemData> panelListData = new ArrayList<LeftItemData>();
    
    /**
     * mItems is cleared and rebuilt by setCustom on each long press on the RC or scene list.
     * mItemsSW (panel long press) and mCreateItems (the add button) are filled once, from
     * onCreateView.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mItemsSW = new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mCreateItems = new ArrayList<DialogItem>();
    
	private DragSortListView listViewRC, listViewScene, listViewSW;
    
	private SLMenuListOnItemClickListener mCallback;
	private MyListItemClickListener listClick;
	
	private ViewPager viewPager =null;
	private RadioGroup groupPoint = null;		
	private List<View> listViews = null;
	private LayoutInflater inflaterx = null;
	private View view = null;  
	private TextView text = null;
	
    private LinearLayout layoutRC;
    private LinearLayout layoutScene;
    private LinearLayout layoutSW;	
	
    /**
     * pos is the page index 0 to 2, computed as current % 3. current is the pager's raw position,
     * which starts at 300.
     */
    private int pos;
    
    /**
     * onAttach casts the host activity to this interface, so a host activity that does not
     * implement it stops with a ClassCastException when the fragment is attached.
     */
    public interface SLMenuListOnItemClickListener {
        public void selectItem(int id, String name);
    }

	/**
	 * The cast runs before super.onAttach, so a host activity of the wrong type fails before the
	 * fragment finishes attaching.
	 */
	@Override
	public void onAttach(Activity activity) {
		try {
			mCallback = (SLMenuListOnItemClickListener) activity;
		} 
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnResolveTelsCompletedListener");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private int current;
	
	/**
	 * Order matters here. The dialog item lists are built first. getViews must fill listViews
	 * before the pager and the list lookups use it. The three adapters must exist before
	 * loadRCData, because loadRCData calls notifyDataSetChanged on all of them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.expandablelistview_main, null);  
		
		// -1 means no scene is being sent, so the scene adapter highlights no row.
		currentSceneID = -1;
		
		setCreateCustom();
		setSpecialCustom();
		
		// isEnd starts true so that the first scene tap sends straight away instead of showing
		// dialog 17.
		isEnd = true;
		
		layoutRC = (LinearLayout) view.findViewById(R.id.linear_rc);
		layoutScene = (LinearLayout) view.findViewById(R.id.linear_scene);
		layoutSW = (LinearLayout) view.findViewById(R.id.linear_sw);

		addTextView = (LinearLayout) view.findViewById(R.id.list_add);
		addTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.createCustomDialog(GlobalVars.mContext, mCreateItems, R.style.CustomDialogNewT);
			}
		});
		
		// getViews uses this inflater, so it must be set before getViews runs.
		inflaterx = (LayoutInflater)  GlobalVars.mContext.getSystemService(  
                Context.LAYOUT_INFLATER_SERVICE );  
		
		 viewPager=(ViewPager)view.findViewById(R.id.viewPager);  
		 groupPoint = (RadioGroup) view.findViewById(R.id.groupPoint);
		 
		 getViews();  
		 TipsPagerAdapter adapter = new TipsPagerAdapter(listViews);  
		 viewPager.setAdapter(adapter);
		 
		 // Position 300 together with pos 0 places the pager on the RC page, because 300 % 3 == 0.
		 // Its neighbours are 299 (299 % 3 == 2, the panel page) and 301 (the scene page).
		 viewPager.setCurrentItem(300);
		 current = 300;
		 pos = 0;
		 
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			
				// Example: position 302 gives pos 2, the panel page. Only the tab of the page now
				// shown is disabled; the other two stay enabled.
				pos = position%listViews.size();
				current = position;
				
				if(pos == 0) {
					layoutRC.setEnabled(false);
					layoutScene.setEnabled(true);
					layoutSW.setEnabled(true);
				}
				else if(pos == 1) {
					layoutRC.setEnabled(true);
					layoutScene.setEnabled(false);
					layoutSW.setEnabled(true);
				}
				else if(pos == 2) {
					layoutRC.setEnabled(true);
					layoutScene.setEnabled(true);
					layoutSW.setEnabled(false);
				}
			}
			
			@Override
			public void	onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		 
		 // getViews inflated these pages in order, so index 0 is the RC list, 1 the scene list and
		 // 2 the panel list.
		 listViewRC = (DragSortListView) listViews.get(0).findViewById(R.id.listView);
		 listViewScene = (DragSortListView) listViews.get(1).findViewById(R.id.listView);
		 listViewSW = (DragSortListView) listViews.get(2).findViewById(R.id.listView);
		 
			// The drop listener first moves the item in memory, then rewrites the sequence of
			// every row so that the stored order equals the list index. Example: dragging row 0 to
			// row 2 in [A, B, C] gives [B, C, A] with sequences 0, 1, 2.
			listViewRC.setDropListener(new DragSortListView.DropListener() {

				@Override
				public void drop(int from, int to) {
					LeftItemData ld = rcListData.get(from);
					
					rcListData.remove(from);
					rcListData.add(to, ld);
					txtImgAdptRC.notifyDataSetChanged();
					
					// Every updateSequence call in the loop runs between GlobalVars.d.begin() and
					// end(). Any new write in this loop belongs inside that pair.
					GlobalVars.d.begin();
					
					for(int i = 0; i < rcListData.size(); i++) {
						GlobalVars.d.updateSequence("RC_MAIN", 
								rcListData.get(i).id, i);
					}
					
					GlobalVars.d.end();
				}
			});
			
			listViewScene.setDropListener(new DragSortListView.DropListener() {

				@Override
				public void drop(int from, int to) {
					
					RightItemData rd = sceneListData.get(from);
					
					sceneListData.remove(from);
					sceneListData.add(to, rd);
					txtImgAdptScene.notifyDataSetChanged();
					
					GlobalVars.d.begin();
					
					for(int i = 0; i < sceneListData.size(); i++) {
						// The key includes the current device id, so each device keeps its own
						// scene order.
						GlobalVars.d.updateSequence("SCENE_MAIN" + "_" + GlobalVars.ykbCurrentDevice.id, 
								sceneListData.get(i).id, i);
					}
					
					GlobalVars.d.end();
				}
			});
			
			listViewSW.setDropListener(new DragSortListView.DropListener() {

				@Override
				public void drop(int from, int to) {
					
					LeftItemData ld = panelListData.get(from);
					
					panelListData.remove(from);
					panelListData.add(to, ld);
					txtImgAdptSW.notifyDataSetChanged();
					
					GlobalVars.d.begin();
					
					for(int i = 0; i < panelListData.size(); i++) {
						// Panels are stored in RC_MAIN, so their order is written under the same
						// key as the RC list.
						GlobalVars.d.updateSequence("RC_MAIN", 
								panelListData.get(i).id, i);
					}
					
					GlobalVars.d.end();
				}
			});

			// The adapters read the fragment's lists directly and hold no copies of their own, so
			// changing a list and then calling notifyDataSetChanged is enough to refresh a view.
			txtImgAdptRC = new TextImageAdapter(GlobalVars.mContext);
			listViewRC.setAdapter(txtImgAdptRC);
			
			txtImgAdptScene = new TextImageAdapterScene(GlobalVars.mContext);
			listViewScene.setAdapter(txtImgAdptScene);
			
			txtImgAdptSW = new TextImageAdapterSW(GlobalVars.mContext);
			listViewSW.setAdapter(txtImgAdptSW);

			listViewRC.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// A fresh LeftItemData is filled by copying each field, so renaming the list
					// entry later does not change currentListItem.
					currentListItem = new LeftItemData();
					
					currentListItem.setData(rcListData.get(position).id, 
							rcListData.get(position).type, 
							rcListData.get(position).icon,
							rcListData.get(position).name,
							rcListData.get(position).pages,
							rcListData.get(position).host,
							rcListData.get(position).addr,
							rcListData.get(position).bg,
							rcListData.get(position).theme,
							rcListData.get(position).sequence);
					
					currentItem = position;
					
					// The sliding menu closes before the item is handed to listClick. Both RC and
					// panel adapters are then redrawn, because each row's handle colour compares
					// the row id with GlobalVars.currentRC.id.
					GlobalVars.mContext.mSlidingMenu.showContent();
					listClick.listItemClick(currentListItem);
					
					txtImgAdptRC.notifyDataSetChanged();
					txtImgAdptSW.notifyDataSetChanged();
				}
				
			});
			
			listViewRC.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					
					// operateType is set before setCustom because setCustom picks its dialog
					// entries from it. The dialog entries read currentListItem only when clicked,
					// so assigning it after the dialog is shown still works.
					operateType = LIST_RC;
					setCustom();
					Tools.createCustomDialog(GlobalVars.mContext, mItems, R.style.CustomDialogNewT);
					
					currentListItem = rcListData.get(position);
					currentItem = position;
					
					// Returning false leaves the long press unconsumed.
					return false;
				}
				
			});
			
			listViewScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// isEnd is false while a sendDataThread is running. A tap at that time shows
					// dialog 17 instead of starting a second send.
					if(isEnd) {
						sendScene(position);
					}
					else {
						GlobalVars.mContext.showDialog(17);
					}
				}
				
			});
			
			listViewScene.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					operateType = LIST_SCENE;
					setCustom();
					Tools.createCustomDialog(GlobalVars.mContext, mItems, R.style.CustomDialogNewT);
				
					// A new RightItemData is built with the sequence stored for the current
					// device. GlobalVars.sceneId is also set, so other screens know which scene
					// the dialog acts on.
					currentListSceneItem = new RightItemData(sceneListData.get(position).id,
							sceneListData.get(position).icon, sceneListData.get(position).name,
							GlobalVars.d.getSequence("SCENE_MAIN" + "_" + GlobalVars.ykbCurrentDevice.id, sceneListData.get(position).id));
					
					currentItem = position;
					GlobalVars.sceneId = currentListSceneItem.id;
					return false;
				}
				
			});

			listViewSW.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					currentListItem = new LeftItemData();
					
					currentListItem.setData(panelListData.get(position).id, 
							panelListData.get(position).type, 
							panelListData.get(position).icon,
							panelListData.get(position).name,
							panelListData.get(position).pages,
							panelListData.get(position).host,
							panelListData.get(position).addr,
							panelListData.get(position).bg,
							panelListData.get(position).theme,
							panelListData.get(position).sequence);
					
					currentItem = position;
					
					GlobalVars.mContext.mSlidingMenu.showContent();
					listClick.listItemClick(currentListItem);
					
					txtImgAdptRC.notifyDataSetChanged();
					txtImgAdptSW.notifyDataSetChanged();
				}
				
			});
			
			listViewSW.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The panel list uses the fixed mItemsSW set (delete, change property,
					// cancel), so setCustom is not called here.
					operateType = LIST_PANEL;
					Tools.createCustomDialog(GlobalVars.mContext, mItemsSW, R.style.CustomDialogNewT);
					
					currentListItem = panelListData.get(position);
					currentItem = position;
					
					return false;
				}
				
			});
			
			// Runs after all adapters are attached, so the first refresh already has views to
			// notify.
			loadRCData();

			// The pages cycle RC, scene, panel, so each tab handler moves the pager by -1, 0 or +1
			// from current depending on pos. Example: on the scene page (pos 1) at 301, the RC tab
			// goes to 300. From the panel page (pos 2) at 302, the RC tab goes to 303, which is
			// also an RC page because 303 % 3 == 0.
			layoutRC.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if(pos == 0) {
						viewPager.setCurrentItem(current, true);
					}
					else if(pos == 1) {
						viewPager.setCurrentItem(current - 1, true);
					}
					else if(pos == 2) {
						viewPager.setCurrentItem(current + 1, true);
					}
				}

			}); 
			
			layoutScene.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if(pos == 0) {
						viewPager.setCurrentItem(current + 1, true);
					}
					else if(pos == 1) {
						viewPager.setCurrentItem(current, true);
					}
					else if(pos == 2) {
						viewPager.setCurrentItem(current - 1, true);
					}
				}

			});
			
			layoutSW.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if(pos == 0) {
						viewPager.setCurrentItem(current - 1, true);
					}
					else if(pos == 1) {
						viewPager.setCurrentItem(current + 1, true);
					}
					else if(pos == 2) {
						viewPager.setCurrentItem(current, true);
					}
				}

			});

			// Disables only the RC tab, which matches the pager starting on the RC page.
			addPointView(3);
			return view;	
	}

	/**
	 * Id of the scene currently being sent, which the scene adapter highlights. sendDataThread
	 * sets it when it starts and resets it to -1 when it ends.
	 */
	private int currentSceneID;
	/**
	 * Set to false just before a sendDataThread starts. The thread sets it back to true when it
	 * finishes or stops early on a missing table.
	 */
	public boolean isEnd;
	/**
	 * Steps of the scene about to be sent. sendScene fills it before starting the thread, and the
	 * thread reads it while building frames.
	 */
	private List<SceneData> list;
	
	
	/**
	 * Looks up the first scene whose name equals name. If no scene matches, nothing happens.
	 * Unlike the tap handler, this method does not check isEnd before sending.
	 */
	public void sendScene(String name) {
		
		int index = -1;
		
		for(int i = 0; i < sceneListData.size(); i++) {
			if(sceneListData.get(i).name.equals(name)) {
				index = i;
				break;
			}
		}
		
		if(index >= 0) {
			currentListSceneItem = new RightItemData(sceneListData.get(index).id,
					sceneListData.get(index).icon, sceneListData.get(index).name,
					GlobalVars.d.getSequence("SCENE_MAIN" + "_" + GlobalVars.ykbCurrentDevice.id, sceneListData.get(index).id));
			
			currentItem = index;
			
			// updateSceneStudy is called with 1 only when the table SCENE_DATA_<id> exists.
			if(GlobalVars.d.isTableExist("SCENE_DATA_" + currentListSceneItem.id)) {
				GlobalVars.d.updateSceneStudy(currentListSceneItem.id, 1, GlobalVars.ykbCurrentDevice.id);
			}
			
			list = GlobalVars.d.getAllSceneDataInfo("SCENE_DATA_" + currentListSceneItem.id);
			
			// The carrier is cut to a byte and kept in GlobalVars.SCENE_CARRIER. The thread reads
			// it again for each frame and passes it to patchFrame.
			GlobalVars.SCENE_CARRIER = (byte)GlobalVars.d.getSceneCarrier(currentListSceneItem.id, GlobalVars.ykbCurrentDevice.id);
			
			// Without keep-alive, a scene with more than 30 steps is not sent and dialog 23 is
			// shown instead. Example: 31 steps with keep-alive off shows the dialog; 30 steps are
			// sent.
			if(!GlobalVars.mContext.chatService.getKeepAlive() && list.size() > 30) {
				GlobalVars.mContext.showDialog(23);
			}
			else {
				sendDataThread thread = new sendDataThread();
				thread.sceneId = currentListSceneItem.id;
				
				// isEnd is cleared before start(), so a second tap that arrives before the thread
				// runs is already blocked.
				isEnd = false;
				thread.start();
			}
		}
	}
	
	
	/**
	 * position must be a valid index into sceneListData. The steps that follow are the same as in
	 * sendScene(String), with the index already known.
	 */
	public void sendScene(int position) {
		currentListSceneItem = new RightItemData(sceneListData.get(position).id,
				sceneListData.get(position).icon, sceneListData.get(position).name,
				GlobalVars.d.getSequence("SCENE_MAIN" + "_" + GlobalVars.ykbCurrentDevice.id, sceneListData.get(position).id));
		
		currentItem = position;
		
		if(GlobalVars.d.isTableExist("SCENE_DATA_" + currentListSceneItem.id)) {
			GlobalVars.d.updateSceneStudy(currentListSceneItem.id, 1, GlobalVars.ykbCurrentDevice.id);
		}
		
		list = GlobalVars.d.getAllSceneDataInfo("SCENE_DATA_" + currentListSceneItem.id);
		
		GlobalVars.SCENE_CARRIER = (byte)GlobalVars.d.getSceneCarrier(currentListSceneItem.id, GlobalVars.ykbCurrentDevice.id);
		
		
		if(!GlobalVars.mContext.chatService.getKeepAlive() && list.size() > 30) {
			GlobalVars.mContext.showDialog(23);
		}
		else {
			sendDataThread thread = new sendDataThread();
			thread.sceneId = currentListSceneItem.id;
			
			isEnd = false;
			thread.start();
		}
	}
	
	/**
	 * Works in two passes: first it turns every step in list into SceneSendData, then it sends
	 * them one by one with waits in between. It posts 30 to mHandler at the start and 31 at the
	 * end. If a table is missing it posts 28 and returns without posting 31.
	 */
	private class sendDataThread extends Thread {
		public int sceneId;
		
		@Override
		public void run() {
			
			// Read from the list at currentItem, which sendScene set just before starting the
			// thread.
			currentSceneID = sceneListData.get(currentItem).id;
			
			GlobalVars.mContext.mHandler.sendEmptyMessage(30);

			ArrayList<SceneSendData> sd = new ArrayList<SceneSendData>();
			
			for(int j = 0; j < list.size(); j++) {
				
				int id = list.get(j).id;
				int delay = list.get(j).delay;
				int type = list.get(j).type;
				int addr = list.get(j).addr;
				
				String table = "SCENE_DATA_" + sceneId;
				System.out.println("MenuFragment----------------->"+type);
				// Type 3 steps build a 19-byte control packet. In the stored bytes, data[0]
				// becomes the target address, data[1] is the id passed to the command builder and
				// data[2] selects the action.
				if(type == 3) {
					
					if(!GlobalVars.d.isTableExist(table)) {
						GlobalVars.mContext.mHandler.sendEmptyMessage(28);
						isEnd = true;
						return;
					}
					
					// data[3] holds the panel model, which selects how the command byte is built
					byte[] data = GlobalVars.d.getSceneIrData(table, id);
					// For this model group, data[2] bit 0 means open and bit 1 means all. So 0
					// gives (close, one), 1 gives (open, one), 2 gives (close, all) and 3 gives
					// (open, all). Any other value leaves cmd at 0.
					if((data[3] == 58) || (data[3] == 47) 
							|| (data[3] == 41) || (data[3] == 42)
							 || (data[3] == 43)
							|| (data[3] == 53) || (data[3] == 54)
							|| (data[3] == 55) || (data[3] == 56)
							|| (data[3] == 57)) {
						
						if(!GlobalVars.d.isTableExist(table)) {
							GlobalVars.mContext.mHandler.sendEmptyMessage(28);
							isEnd = true;
							return;
						}
						
						byte cmd = 0;
						
						if(data[2] == 0) {
							cmd = excuteControlPanel(false, data[1], false);
						}
						else if(data[2] == 1) {
							cmd = excuteControlPanel(true, data[1], false);
						}
						else if(data[2] == 2) {
							cmd = excuteControlPanel(false, data[1], true);
						}
						else if(data[2] == 3) {
							cmd = excuteControlPanel(true, data[1], true);
						}
						
			    		
			    		// The slave byte inside the packet comes from the step's addr, while
			    		// s.addr is taken from data[0].
			    		byte controlData[] = controlPanelPacket((byte)addr, false, cmd, (byte)0x00);
						
						SceneSendData s = new SceneSendData();
						s.addr = data[0];
						s.delay = list.get(j).delay;
						s.data = controlData;
						// With isSW true, the second pass sends the unpatched copy of this packet
						// instead of patchFrame's output.
						s.isSW = true;
						
						sd.add(s);
					}
					else if(data[3] == 45) {
					
						if(!GlobalVars.d.isTableExist(table)) {
							GlobalVars.mContext.mHandler.sendEmptyMessage(28);
							isEnd = true;
							return;
						}
						
						byte cmd = 0;
						
						if(data[2] == 0) {
							// Same data[2] mapping as above, but excuteControlPanel22 places the
							// on/off bit of each channel two bits apart.
							cmd = excuteControlPanel22(false, data[1], false);
						}
						else if(data[2] == 1) {
							cmd = excuteControlPanel22(true, data[1], false);
						}
						else if(data[2] == 2) {
							cmd = excuteControlPanel22(false, data[1], true);
						}
						else if(data[2] == 3) {
							cmd = excuteControlPanel22(true, data[1], true);
						}
						
			    		
			    		byte controlData[] = controlPanelPacket((byte)addr, false, cmd, (byte)0x00);
						
						SceneSendData s = new SceneSendData();
						s.addr = data[0];
						s.delay = list.get(j).delay;
						s.data = controlData;
						s.isSW = true;
						
						sd.add(s);
					}
					else if(data[3] == 48) {
					
						if(!GlobalVars.d.isTableExist(table)) {
							GlobalVars.mContext.mHandler.sendEmptyMessage(28);
							isEnd = true;
							return;
						}
						
						byte cmd = 0;
						
						if(data[2] == 0) {
							// data[2] values 0, 1 and 2 map to road 1 with states 1, 2 and 3.
							// Other values leave cmd at 0.
							cmd = excuteControlFJ3Panel(1, 1);
						}
						else if(data[2] == 1) {
							cmd = excuteControlFJ3Panel(1, 2);
						}
						else if(data[2] == 2) {
							cmd = excuteControlFJ3Panel(1, 3);
						}
						
			    		
			    		byte controlData[] = controlPanelPacket((byte)addr, false, cmd, (byte)0x00);
						
						SceneSendData s = new SceneSendData();
						s.addr = data[0];
						s.delay = list.get(j).delay;
						s.data = controlData;
						s.isSW = true;
						
						sd.add(s);
					}
					else if(data[3] == 46) {
					
						byte cmd = 0;
						
						if(!GlobalVars.d.isTableExist(table)) {
							GlobalVars.mContext.mHandler.sendEmptyMessage(28);
							isEnd = true;
							return;
						}
						
						System.out.println("=>data : " + data[0] + "," + data[1]
								+ "," + data[2] + "," + data[3]);
						
						// data[2] = n maps to road n / 3 + 1 and state n % 3 + 1. Example: 4 gives
						// road 2, state 2. Values above 8 leave cmd at 0.
						if(data[2] == 0) {
							cmd = excuteControlFJ3Panel2(1, 1);
						}
						else if(data[2] == 1) {
							cmd = excuteControlFJ3Panel2(1, 2);
						}
						else if(data[2] == 2) {
							cmd = excuteControlFJ3Panel2(1, 3);
						}
						else if(data[2] == 3) {
							cmd = excuteControlFJ3Panel2(2, 1);
						}
						else if(data[2] == 4) {
							cmd = excuteControlFJ3Panel2(2, 2);
						}
						else if(data[2] == 5) {
							cmd = excuteControlFJ3Panel2(2, 3);
						}
						else if(data[2] == 6) {
							cmd = excuteControlFJ3Panel2(3, 1);
						}
						else if(data[2] == 7) {
							cmd = excuteControlFJ3Panel2(3, 2);
						}
						else if(data[2] == 8) {
							cmd = excuteControlFJ3Panel2(3, 3);
						}
						
			    		byte controlData[] = controlPanelPacket((byte)addr, false, cmd, (byte)0x00);
						
						SceneSendData s = new SceneSendData();
						s.addr = data[0];
						s.delay = list.get(j).delay;
						s.data = controlData;
						s.isSW = true;
						
						sd.add(s);
					}
				}
				else if(type == 2) {
					
					// Type 2 steps refer to a learned key. The RC id is data[0..1] big-endian, the
					// key id is data[2..3] and the state is data[4]. Example: bytes 0x01, 0x02
					// give RC id 258.
					byte[] data = GlobalVars.d.getSceneIrData(table, id);
					
					int comRCId = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
					int comKeyId = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
					int comState = data[4] & 0xFF;
					
					String keyTable = "KEY_" + comRCId + "_" + comKeyId;
				
					// A missing key table stops the whole send, including the frames already built
					// in earlier steps.
					if(!GlobalVars.d.isTableExist(keyTable)) {
						GlobalVars.mContext.mHandler.sendEmptyMessage(28);
						isEnd = true;
						return;
					}
					
					// vcount is the number of frames sent when the key is not in study state 1.
					KeyData d = GlobalVars.d.getOneRecordFromKey(keyTable, comState);
					int vcount = d.vcount;
					
					int study = GlobalVars.d.getKeyStudy(keyTable, comState);
					
					// With study 1, one frame is sent from DATA_..._1. Otherwise vcount frames are
					// sent. Each round re-reads the key record, takes the pos stored at that
					// moment, and calls refreshKeyPos after reading the data.
					if(study == 1) {
						String t = "DATA_" + comRCId + "_" + comKeyId + "_" + comState + "_" + 1;
					
						byte[] sendData = GlobalVars.d.getIrData(t);
						
						SceneSendData s = new SceneSendData();
						s.addr = list.get(j).addr;
						s.delay = list.get(j).delay;
						s.data = sendData;
						s.isSW = false;
						
						sd.add(s);
					}
					else {
						for(int i = 0; i < vcount; i++) {
						
							KeyData keyData = GlobalVars.d.getOneRecordFromKey(keyTable, comState);
							int pos = keyData.pos;
							
							String t = "DATA_" + comRCId + "_" + comKeyId + "_" + comState + "_" + pos;
							
							byte[] sendData = GlobalVars.d.getIrData(t);
							
							GlobalVars.d.refreshKeyPos(keyTable, comState);
							
							SceneSendData s = new SceneSendData();
							s.addr = list.get(j).addr;
							// Each extra frame adds one second. Example: delay 2 with vcount 3
							// gives delays of 2, 3 and 4 seconds. With delay 0, only the first
							// frame falls back to the default wait.
							s.delay = list.get(j).delay + i;
							s.data = sendData;
							s.isSW = false;
							
							sd.add(s);
						}
					}
				}
				else {
					
					// Every other step type sends its stored bytes as they are, patched by
					// patchFrame in the second pass.
					SceneSendData s = new SceneSendData();
					s.addr = list.get(j).addr;
					s.delay = list.get(j).delay;
					s.data = GlobalVars.d.getSceneIrData(table, id);
					s.isSW = false;
					
					sd.add(s);
				}
			}
			
		
			
			for(int m = 0; m < sd.size(); m++) {
				
				SceneSendData s = sd.get(m);
				
				// Checked before each frame. A break still reaches the end of run, so isEnd is
				// reset and 31 is posted.
				if(GlobalVars.isQuit) {
					break;
				}
				
				// There is no wait before the first frame. Later frames wait their own delay in
				// seconds. With delay 0 they wait 400 ms when keep-alive is on and 1000 ms when it
				// is off.
				if(m >= 1) {
					try {
						
						if(s.delay == 0) {
							
							if(GlobalVars.mContext.chatService.getKeepAlive()) {
								Thread.sleep(400);
							}
							else { 
								Thread.sleep(1000);
							}
						}
						else {
							Thread.sleep(s.delay * 1000);
						}
						
					} 
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				byte carrierTemp = GlobalVars.SCENE_CARRIER;
				byte sendData[] = s.data;
				// The copy is taken before patchFrame, which writes byte 1 of s.data in place.
				// This keeps the packets sent with isSW untouched.
				byte rawData[] = new byte[s.data.length];
				
				System.arraycopy(s.data, 0, rawData, 0, s.data.length);
				
				// patchFrame runs for every frame, including isSW ones. A null result (addr is a
				// slave that is not in the list) skips the frame for both kinds.
				byte sendEnData[] = patchFrame(sendData, s.addr, carrierTemp);
				
				if(sendEnData == null) {
					continue;
				}
				
				if(s.isSW) {
					GlobalVars.mContext.chatService.sendIRRFData(rawData, s.addr);
				}	
				else {
					GlobalVars.mContext.chatService.sendIRRFData(sendEnData, s.addr);
				}
			}
			
			// Marks the send as finished: scene taps are allowed again, the highlight is cleared,
			// and 31 is posted to mHandler.
			isEnd = true;
			currentSceneID = -1;
			GlobalVars.mContext.mHandler.sendEmptyMessage(31);
		}
	}
	
	/**
	 * Readies one stored IR/RF frame for sending to addr: carrier and beep bit in byte 1, then the
	 * 2-byte password of the gateway (addr 0) or of the slave inserted after byte 2. sendData is
	 * changed in place. Returns null when addr is a slave that is not in the slave list.
	 */
	public static byte[] patchFrame(byte sendData[], int addr, byte carrierTemp) {
		// High nibble carries the carrier, low bit the beep flag
		if(sendData[0] == -47) {
			// Only frames whose first byte is -47 get the carrier, written to the
			// high nibble with the low nibble cleared. For example, carrier 2 gives 0x20,
			// then 0x21 once the beep bit is set.
			sendData[1] = (byte) (carrierTemp << 4);
		}
		
		// The ding flag sets or clears bit 0 and keeps the high nibble. Example: byte 0x35 becomes
		// 0x30 when ding is off and 0x31 when it is on. sendData must hold at least 3 bytes for
		// the copies below.
		if(!GlobalVars.ding) {
			sendData[1] = (byte) (sendData[1] & 0xF0);
		}
		else {
			sendData[1] = (byte) ((sendData[1] & 0xF0) | 0x01);
		}
		
		
		// Insert the two password bytes after the 3-byte header
		byte sendEnData[] = new byte[sendData.length + 2];
		
		// Address 0 uses the password of the device chosen in the device list. Example: passwd
		// 0x1234 puts 0x12 at index 3 and 0x34 at index 4. A 10-byte frame becomes 12 bytes, with
		// the old bytes 3 to 9 moved to indexes 5 to 11.
		if(addr == 0) {
			DeviceData d = GlobalVars.d.getChooseFromDevieList();
			int passwd = d.passwd;
			
			sendEnData[3] = (byte) ((passwd & 0xFF00) >> 8);
			sendEnData[4] = (byte) (passwd & 0x00FF);
			
			System.arraycopy(sendData, 0, sendEnData, 0, 3);
			System.arraycopy(sendData, 3, sendEnData, 5, sendData.length - 3);
			
		}
		else {
			// The slave is looked up by the current device id and the address, both cut to a byte.
			DeviceElement e = GlobalVars.d.getOneFromSlaveList((byte)GlobalVars.ykbCurrentDevice.id, 
					(byte)addr);
			
			if(e == null) {
				return null;
			}
			
			int passwd = e.passwd;
			
			sendEnData[3] = (byte) ((passwd & 0xFF00) >> 8);
			sendEnData[4] = (byte) (passwd & 0x00FF);
			
			System.arraycopy(sendData, 0, sendEnData, 0, 3);
			System.arraycopy(sendData, 3, sendEnData, 5, sendData.length - 3);
		}
		
		return sendEnData;
	}
	
	/**
	 * Inflates COUNT copies of the same layout. Each copy holds its own listView, which
	 * onCreateView looks up by index.
	 */
	private void getViews() {
		listViews = new ArrayList<View>();    
		for (int i = 0; i < COUNT; i++) { 
            view = inflaterx.inflate(R.layout.left_frame_layout, null);               
            listViews.add(view);  
        }  
	}
	
	
	private void addPointView(int count) {
		layoutRC.setEnabled(false);
	}

	/**
	 * listClick must be set before any RC or panel tap and before loadDefaultRC, because those
	 * paths call it.
	 */
	public void setListItemClickListener(MyListItemClickListener l) {
		listClick = l;
	}
	
	/**
	 * Loads the RC_MAIN record whose id is the last stored setting and hands it to listClick. If
	 * no such record exists, the setting is reset to 0 instead.
	 */
	public void loadDefaultRC() {
		
		int d = GlobalVars.d.getSettingLast();
		
		LeftItemData data = GlobalVars.d.getOneFromRC_MAIN(d);
		
		if(data == null) {
			GlobalVars.d.updateSettingLast(0);
		}
		else {
			listClick.listItemClick(data);
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Clears all three lists and rebuilds them from the database. RC_MAIN is read twice and split
	 * by type 7. The scene list stays empty when there is no current device. All three adapters
	 * are then notified, so they must already exist.
	 */
	public void loadRCData() {
		
		rcListData.clear();
		sceneListData.clear();
		panelListData.clear();
		
		List<LeftItemData> list = GlobalVars.d.getAllFromRC_MAIN();
		for(LeftItemData d : list) {
			if(d.type != 7) rcListData.add(d);
		}
		
		if(GlobalVars.ykbCurrentDevice != null) {
			List<RightItemData> list1 = GlobalVars.d.getAllFromSCENE_MAIN(GlobalVars.ykbCurrentDevice.id);
			for(RightItemData d : list1) {
				sceneListData.add(d);
                
			}
		}
		
		List<LeftItemData> list2 = GlobalVars.d.getAllFromRC_MAIN();
		for(LeftItemData d : list2) {
			if(d.type == 7) panelListData.add(d);
		}
		
		txtImgAdptRC.notifyDataSetChanged();
		txtImgAdptScene.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
	}
	
	/**
	 * Only clears rcListData; no adapter is notified here.
	 */
	public void clearRCData() {
		rcListData.clear();
	}
	
	/**
	 * Appends to the in-memory RC list only and writes nothing to the database. currentListItem is
	 * cleared.
	 */
	public void addItem(int id, int type, int iconId, String name, int pages, byte host, byte addr, int bg, int theme, int sequence) {
		
		currentListItem = null;
		
		rcListData.add(new LeftItemData(id, type, iconId, name, pages, host, addr, bg, theme, sequence));
		txtImgAdptRC.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
	}
	
	/**
	 * Uses currentItem as an index into rcListData but currentListItem.id for the database row, so
	 * it expects the last touch to have been on the RC list.
	 */
	public void changeItemName(String name) {
		rcListData.get(currentItem).name = name;
		txtImgAdptRC.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
		
		GlobalVars.d.updateRC_MAIN(currentListItem.id, name);
	}
	
	/**
	 * Appends to the in-memory scene list only. The database is not touched here.
	 */
	public void addSceneItem(int id, int iconId, String name, int sequence) {
		sceneListData.add(new RightItemData(id, iconId, name, sequence));
		txtImgAdptScene.notifyDataSetChanged();
	}
	
	/**
	 * Indexes sceneListData with currentItem and updates the database row of currentListSceneItem
	 * for the current device, so the last touch must have been on the scene list.
	 */
	public void changeSceneItemName(String name) {
		sceneListData.get(currentItem).name = name;
		txtImgAdptScene.notifyDataSetChanged();
		
		GlobalVars.d.updateScene_MAIN(currentListSceneItem.id, name, GlobalVars.ykbCurrentDevice.id);
	}
	
	/**
	 * Expandable adapter whose groups 0, 1 and 2 show the RC, scene and panel lists by name. Group
	 * titles come from groupData.
	 */
	class ExAdapter extends BaseExpandableListAdapter {
		
		Context context;
		
		public ExAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			
			// A layout is inflated only when no recycled view is passed in. The arrow image
			// switches with the expanded state.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) GlobalVars.mContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.member_listview, null);
			}
			
			TextView title= (TextView)convertView.findViewById(R.id.content_001);
			title.setText(getGroup(groupPosition).toString());
			
			ImageView image = (ImageView)convertView.findViewById(R.id.tubiao);
			
			if(isExpanded) {
				image.setBackgroundResource(R.drawable.btn_browser2);
			}
			else { 
				image.setBackgroundResource(R.drawable.btn_browser);
			}
			
			return convertView;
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
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			
			if (convertView == null) {
	            
	            convertView = LayoutInflater.from(context)
	                    .inflate(R.layout.member_childitem, null);
			}
			
			// Both text views of a child row get the same item name.
			if(groupPosition == 0) {
				TextView title= (TextView)convertView.findViewById(R.id.child_text);
				
				TextView title2 = (TextView)convertView.findViewById(R.id.child_text2);
				
				title.setText(rcListData.get(childPosition).name);
				title2.setText(rcListData.get(childPosition).name);
			}
			else if(groupPosition == 1) {
				TextView title= (TextView)convertView.findViewById(R.id.child_text);
				
				TextView title2 = (TextView)convertView.findViewById(R.id.child_text2);
				
				title.setText(sceneListData.get(childPosition).name);
				title2.setText(sceneListData.get(childPosition).name);
			}
			else if(groupPosition == 2) {
				TextView title= (TextView)convertView.findViewById(R.id.child_text);
				
				TextView title2 = (TextView)convertView.findViewById(R.id.child_text2);
				
				title.setText(panelListData.get(childPosition).name);
				title2.setText(panelListData.get(childPosition).name);
			}
			
			return convertView;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			
			if(groupPosition == 0) {
				return rcListData.get(childPosition).name;
			}
			else if(groupPosition == 1) {
				return sceneListData.get(childPosition).name;
			}
			else if(groupPosition == 2) {
				return panelListData.get(childPosition).name;
			}
			else {
				// Groups beyond 2 have no children, so getChild returns null and getChildrenCount
				// returns 0.
				return null;
			}
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			
			if(groupPosition == 0) {
				return rcListData.size();
			}
			else if(groupPosition == 1) {
				return sceneListData.size();
			}
			else if(groupPosition == 2) {
				return panelListData.size();
			}
			else {
				return 0;
			}
		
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
	
	/**
	 * Draws rcListData rows. getItem returns null and getItemId returns 0, so listeners work only
	 * with positions into rcListData.
	 */
	public class TextImageAdapter extends BaseAdapter {
		private Context mContext;

		public TextImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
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
			// The layout is inflated once per row view, and its image and text views are cached in
			// the tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.left_list_item, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mImageView = (ImageView) convertView.findViewById(R.id.image);
				viewCache.mTextView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(viewCache);
			}

			ItemViewCache cache = (ItemViewCache) convertView.getTag();
			cache.mTextView.setText(rcListData.get(position).name);
			
			int icon = rcListData.get(position).icon;
			
			// Negative icons index the built-in set (offset by 100), others are stored images
			if(icon < 0) {
				
				// Example: icon -100 gives index 0. If there are 8 icons, icon -90 gives index 10,
				// which is out of range, so the fallback icon at index 6 is shown.
				if(rcListData.get(position).icon + 100 >= GlobalVars.rcItemsIconNormal.length) {
					cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[6]);
				}
				else {
					cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[rcListData.get(position).icon + 100]);
				}
			}
			else {
				cache.mImageView.setImageBitmap(GlobalVars.imgd.getFromIMAGE_DATA(icon));
			}
			

			ImageView drag = (ImageView)convertView.findViewById(R.id.drag_handle);
			
			// The drag handle is green for the RC currently shown and blue for all others.
			if(rcListData.get(position).id == GlobalVars.currentRC.id) {
				drag.setBackgroundColor(getResources().getColor(R.color.ios7_green));
			}
			else {
				drag.setBackgroundColor(getResources().getColor(R.color.ios7_blue));
			}
			
			
			// The row view's id is set to the record id.
			convertView.setId(rcListData.get(position).id);

			return convertView;
		}

	}
	
	/**
	 * Same drawing as TextImageAdapter but over panelListData, with fallback icon index 7.
	 */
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
			
			int icon = panelListData.get(position).icon;
			
			if(icon < 0) {
				
				if(panelListData.get(position).icon + 100 >= GlobalVars.rcItemsIconNormal.length) {
					cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[7]);
				}
				else {
					cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[panelListData.get(position).icon + 100]);
				}
			}
			else {
				cache.mImageView.setImageBitmap(GlobalVars.imgd.getFromIMAGE_DATA(icon));
			}
			

			ImageView drag = (ImageView)convertView.findViewById(R.id.drag_handle);
			
			if(panelListData.get(position).id == GlobalVars.currentRC.id) {
				drag.setBackgroundColor(getResources().getColor(R.color.ios7_green));
			}
			else {
				drag.setBackgroundColor(getResources().getColor(R.color.ios7_blue));
			}
			
			
			convertView.setId(panelListData.get(position).id);

			return convertView;
		}

	}
	
	
	/**
	 * Scene rows use GlobalVars.itemsIcon, falling back to index 0. Only the scene being sent
	 * (currentSceneID) gets the green handle.
	 */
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
			
			int icon = sceneListData.get(position).icon;
			
			if(icon < 0) {
				
				if(sceneListData.get(position).icon + 100 >= GlobalVars.itemsIcon.length) {
					cache.mImageView.setImageResource(GlobalVars.itemsIcon[0]);
				}
				else {
					cache.mImageView.setImageResource(GlobalVars.itemsIcon[sceneListData.get(position).icon + 100]);
				}
			}
			else {
				cache.mImageView.setImageBitmap(GlobalVars.imgd.getFromIMAGE_DATA(icon));
			}
			

			ImageView drag = (ImageView)convertView.findViewById(R.id.drag_handle);
			
			if(sceneListData.get(position).id == currentSceneID) {
				drag.setBackgroundColor(getResources().getColor(R.color.ios7_green));
			}
			else {
				drag.setBackgroundColor(getResources().getColor(R.color.ios7_blue));
			}
			
			
			convertView.setId(sceneListData.get(position).id);

			return convertView;
		}

	}
	
	/**
	 * Holds the image and text views of one row, kept as the row view's tag.
	 */
	private static class ItemViewCache {
		public ImageView mImageView;
		public TextView mTextView;
	}
	
	/**
	 * Starts the delete for the last long-pressed item. doInBackground does not read the parameter
	 * 0.
	 */
	public void deleteTask() {
		DeleteRCAsyncTask task = new DeleteRCAsyncTask();
		task.execute(0);
	}
	
	/**
	 * Deletes the item picked by the last long press, chosen by operateType. Records are deleted in
	 * the background; lists are changed and adapters notified in onPostExecute. GlobalVars.isDeleting stays true
	 * in between.
	 */
	public class DeleteRCAsyncTask extends AsyncTask<Integer, Integer, String> {
		
		@Override
		protected void onPostExecute(final String result) {
			
			// Removes the first entry whose id matches the deleted record, then redraws that list
			// only.
			if(operateType == LIST_RC) {
				int id = currentListItem.id;
				
				for(int i = 0; i < rcListData.size(); i++) {
					if(rcListData.get(i).id == id) {
						rcListData.remove(i);
						break;
					}
				}
				txtImgAdptRC.notifyDataSetChanged();
			}
			else if(operateType == LIST_SCENE) {
				int id = currentListSceneItem.id;
				for(int i = 0; i < sceneListData.size(); i++) {
					if(sceneListData.get(i).id == id) {
						sceneListData.remove(i);
						break;
					}
				}
				txtImgAdptScene.notifyDataSetChanged();
			}
			else if(operateType == LIST_PANEL) {
				int id = currentListItem.id;
				for(int i = 0; i < panelListData.size(); i++) {
					if(panelListData.get(i).id == id) {
						panelListData.remove(i);
						break;
					}
				}
				txtImgAdptSW.notifyDataSetChanged();
			}
			
			// If the deleted RC or panel is the one currently shown, the main screen is cleared.
			if(operateType == LIST_RC || operateType == LIST_PANEL) {
				if(currentListItem.id == GlobalVars.currentRC.id) {
					GlobalVars.mContext.clearUI();
				}
			}
			
			GlobalVars.mContext.progressTool.showSuccess();
			GlobalVars.isDeleting = false;
		}

		@Override
		protected void onPreExecute() {
			
			// The progress dialog opens on the UI thread before any database work begins.
			GlobalVars.mContext.progressTool.showDialog(
					getResources().getString(R.string.wait_a_monent), false, false, null, null);
			
			GlobalVars.isDeleting = true;
		}
		
		@Override
		protected String doInBackground(final Integer... params) {
			
			// RC and panel items are deleted the same way, from RC_MAIN plus deleteRC. Scenes are
			// deleted from the current device's SCENE_MAIN plus their scene data.
			if(operateType == LIST_RC) {
				int id = currentListItem.id;
				GlobalVars.d.deleteFromRC_MAIN(id);
				GlobalVars.d.deleteRC(id);
				
			}
			else if(operateType == LIST_SCENE) {
				int id = currentListSceneItem.id;
				GlobalVars.d.deleteFromSCENE_MAIN(id, GlobalVars.ykbCurrentDevice.id);
				GlobalVars.d.deleteSCENEDATA(id);
				
			}
			
			else if(operateType == LIST_PANEL) {
				int id = currentListItem.id;
				GlobalVars.d.deleteFromRC_MAIN(id);
				GlobalVars.d.deleteRC(id);
				
			}
			
			return "";
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
		}		
	}
	
	/**
	 * Entries for the add button: add RC (ACTION 0, request 5), add scene (request 4) and cancel.
	 * Each call appends three more entries.
	 */
	private void setCreateCustom() {
		mCreateItems.add(new DialogItem(R.string.add_rc_text,R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				// The usable screen size is saved to Configure before CreateRC starts.
				calculateScreen();
				Intent intent = new Intent();
				intent.putExtra("ACTION", 0);
				intent.setClass(GlobalVars.mContext, CreateRC.class);
				startActivityForResult(intent, 5);
				super.onClick();
			}
		});
		
		mCreateItems.add( new DialogItem(R.string.add_scene_text, R.layout.custom_dialog_flat_bottom_normal){
			@Override
			public void onClick() {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, CreateScene.class);
				startActivityForResult(intent, 4);
				super.onClick();
			}
		});
        
        mCreateItems.add( new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
	}
	
	/**
	 * Rebuilds mItems from operateType. Delete and change property are always present, edit only
	 * for scenes, carrier for RC and scenes, and cancel last. Example: a scene gets 5 entries and
	 * an RC gets 4.
	 */
	private void setCustom() {
		
		mItems.clear();
		
		DialogItem item = new DialogItem(R.string.custom_delete, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				// Deleting goes through dialog 35 rather than starting DeleteRCAsyncTask directly.
				GlobalVars.mContext.showDialog(35);
			}
		};
		
		item.setSpecial(true);
		mItems.add(item);
		
		if(operateType == LIST_SCENE) {
			mItems.add(new DialogItem(R.string.custom_edit, R.layout.custom_dialog_flat_mid_normal) {
	            @Override
	            public void onClick() {
	            	
	            	// sceneId and studyType are set before SceneStudy starts with ACTION 1.
	            	GlobalVars.sceneId = currentListSceneItem.id;
	            	GlobalVars.studyType = 1;
	            	
	            	Intent intent = new Intent();
	            	intent.putExtra("ACTION", 1);
					intent.setClass(GlobalVars.mContext, SceneStudy.class);
					startActivity(intent);
	            	
	                super.onClick();
	            }
	        });
		}
		
		if(operateType == LIST_RC || operateType == LIST_SCENE) {
			mItems.add(new DialogItem(R.string.custom_carrier,R.layout.custom_dialog_flat_mid_normal) {
	            @Override
	            public void onClick() {
	            	
	            	if(operateType == LIST_RC) {
	            		
	            		Intent intent = new Intent();
						Bundle b = new Bundle();
						
						// CHOOSE_CARRIER is 1 for an RC and 2 for a scene. The item id goes along
						// as ID, and both start CarriersList with request 18.
						b.putInt("CHOOSE_CARRIER", 1);
						int id = currentListItem.id;
						
						b.putInt("ID", id);
						
						intent.putExtras(b);
						intent.setClass(GlobalVars.mContext, CarriersList.class);
						startActivityForResult(intent, 18);
	            	}
	            	else if(operateType == LIST_SCENE) {
	            		
	            		
	            		Intent intent = new Intent();
						Bundle b = new Bundle();
						
						b.putInt("CHOOSE_CARRIER", 2);
						int id = currentListSceneItem.id;
						
						b.putInt("ID", id);
						
						intent.putExtras(b);
						intent.setClass(GlobalVars.mContext, CarriersList.class);
						startActivityForResult(intent, 18);
	            	}
	                super.onClick();
	              
	            }
	        });
		}
		
		mItems.add( new DialogItem(R.string.custom_change_property, R.layout.custom_dialog_flat_bottom_normal){
			@Override
			public void onClick() {
				
				// RC and panel both open CreateRC with ACTION 1, told apart by VALUE 1 or 2, with
				// request 5. A scene opens CreateScene with ACTION 1 and request 4.
				if(operateType == LIST_RC) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);  
					intent.putExtra("VALUE", 1);
					intent.setClass(GlobalVars.mContext, CreateRC.class);
					startActivityForResult(intent, 5);
				}
				else if(operateType == LIST_SCENE) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);  
					intent.setClass(GlobalVars.mContext, CreateScene.class);
					startActivityForResult(intent, 4);
				}
				else if(operateType == LIST_PANEL) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);  
					intent.putExtra("VALUE", 2);
					intent.setClass(GlobalVars.mContext, CreateRC.class);
					startActivityForResult(intent, 5);
				}
				
				super.onClick();
			}
		});
		
        mItems.add( new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
	}
	
	/**
	 * Built once for the panel list. The change-property entry reads operateType at click time,
	 * which a panel long press has set to LIST_PANEL.
	 */
	private void setSpecialCustom() {
		DialogItem item = new DialogItem(R.string.custom_delete, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				GlobalVars.mContext.showDialog(35);
				super.onClick();
			}
		};
		
		item.setSpecial(true);
		mItemsSW.add(item);
		
		mItemsSW.add( new DialogItem(R.string.custom_change_property, R.layout.custom_dialog_flat_bottom_normal){
			@Override
			public void onClick() {
				
				if(operateType == LIST_RC) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);  
					intent.putExtra("VALUE", 1);
					intent.setClass(GlobalVars.mContext, CreateRC.class);
					startActivityForResult(intent, 5);
				}
				else if(operateType == LIST_SCENE) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);  
					intent.setClass(GlobalVars.mContext, CreateScene.class);
					startActivityForResult(intent, 4);
				}
				else if(operateType == LIST_PANEL) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);  
					intent.putExtra("VALUE", 2);
					intent.setClass(GlobalVars.mContext, CreateRC.class);
					startActivityForResult(intent, 5);
				}
				
				super.onClick();
			}
		});
		
        mItemsSW.add( new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
	}
	
	/**
	 * The top of the visible frame is used as the status bar height. Example: a 1920-pixel screen
	 * with a 150-pixel header and 75-pixel status bar stores a height of 1695. The width is stored
	 * as it is.
	 */
	void calculateScreen() {
		
		Rect rect= new Rect();    
        GlobalVars.mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        
        int statusBarHeight = rect.top;
    	int headerHeight = GlobalVars.mContext.viewPageFragment.header.getHeight();
        
        DisplayMetrics dm = new DisplayMetrics();
        GlobalVars.mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        
        Configure.realScreenWidth = screenWidth;
        Configure.realScreenHeight = screenHeight - headerHeight - statusBarHeight;
	}
	
	/**
	 * Bit 4 marks road 1 and bit 5 marks road 2, and the low bits give the state. Road 1: states
	 * 1, 2, 3 give 0x11, 0x12, 0x10. Road 2: states 1, 2, 3 give 0x28, 0x20, 0x24. Any other road
	 * gives 0.
	 */
	public byte excuteControlFJ3Panel(int road, int state) {
		
		byte b = 0;
		
		if(road == 1) {
			if(state == 1) {
				b |= (1 << 4);
				b |= (1 << 0);
			}
			else if(state == 2) {
				b |= (1 << 4);
				b |= (1 << 1);
			}
			else if(state == 3) {
				b |= (1 << 4);
			}
		}
		
		if(road == 2) {
			
			if(state == 1) {
				b |= (1 << 5);
				b |= (1 << 3);
			}
			else if(state == 2) {
				b |= (1 << 5);
			}
			else if(state == 3) {
				b |= (1 << 5);
				b |= (1 << 2);
			}
		}
		
		return b;
	}
	
	/**
	 * Road 1 matches excuteControlFJ3Panel. Road 2: states 1, 2, 3 give 0x24, 0x28, 0x20. Road 3
	 * combines both roads: 0x35, 0x3A, 0x30. Any other road gives 0.
	 */
	public byte excuteControlFJ3Panel2(int road, int state) {
		
		byte b = 0;
		
		System.out.println("------进入了excuteControlFJ3Panel2");
		if(road == 1) {
			if(state == 1) {
				b |= (1 << 4);
				b |= (1 << 0);
			}
			else if(state == 2) {
				b |= (1 << 4);
				b |= (1 << 1);
			}
			else if(state == 3) {
				b |= (1 << 4);
			}
		}
		
		if(road == 2) {
			System.out.println("进入road2");
			if(state == 1) {
				b |= (1 << 5);
				b |= (1 << 2);
			}
			else if(state == 2) {
				b |= (1 << 5);
				b |= (1 << 3);
			}
			else if(state == 3) {
				b |= (1 << 5);
			}
		}
		
		if(road == 3) {
			if(state == 1) {
				b |= (1 << 4);
				b |= (1 << 0);
				b |= (1 << 5);
				b |= (1 << 2);
			}
			else if(state == 2) {
				b |= (1 << 4);
				b |= (1 << 1);
				b |= (1 << 5);
				b |= (1 << 3);
			}
			else if(state == 3) {
				b |= (1 << 4);
				b |= (1 << 5);
			}
		}
		
		return b;
	}
	
	/**
	 * all gives 0xFF to open and 0xF0 to close. Otherwise bit id+3 marks the channel and bit id-1
	 * is its state. Example: id 2 open gives 0x20 | 0x02 = 0x22, and closed gives 0x20. Ids 1 to 4
	 * keep both bits inside the byte.
	 */
	public byte excuteControlPanel(boolean open, int id, boolean all) {
		
		byte b = 0;
		
		if(all) {
			if(open) {
				b = (byte)0xFF;
			}
			else {
				b = (byte)0xF0;
			}
		}
		else {
			b |= (1 << (id + 3));
			
			if(open) {
				b |= (1 << (id - 1));
			}
			else {
				b &= (~(1 << (id - 1)));
			}
		}
		
		return b;
	}
	
	/**
	 * Like excuteControlPanel, but the state bit is at (id-1)*2. Example: id 2 open gives 0x20 |
	 * 0x04 = 0x24, and id 3 open gives 0x40 | 0x10 = 0x50.
	 */
	public byte excuteControlPanel22(boolean open, int id, boolean all) {
		
		byte b = 0;
		
		if(all) {
			if(open) {
				b = (byte)0xFF;
			}
			else {
				b = (byte)0xF0;
			}
		}
		else {
			b |= (1 << (id + 3));
			
			if(open) {
				b |= (1 << ((id - 1) * 2));
			}
			else {
				b &= (~(1 << ((id - 1) * 2)));
			}
		}
		
		return b;
	}

/**
 * Builds a 19-byte packet with fixed bytes 0 and 7. Byte 1 is 0 when check is true and 1
 * otherwise, byte 2 is the slave and byte 9 is cmd. Every other byte is 0.
 */
private byte[] controlPanelPacket(byte slave, boolean check, byte cmd, byte passwd) {
		
		byte data[] = new byte[19];
		
		data[0] = (byte)213;
		
		if(check) {
			data[1] = (byte)0;
		}
		else {
			data[1] = (byte)1;
		}
		
		data[2] = slave;
		data[3] = (byte)0;
		data[4] = (byte)0;
		data[5] = (byte)0;
		data[6] = (byte)0;
		
		data[7] = (byte)0x0B;
		
		data[8] = (byte)0;
		data[9] = cmd;
		data[10] = (byte)0;
		data[11] = (byte)0;
		
		data[12] = (byte)0;
		data[13] = (byte)0;
		data[14] = (byte)0;
		data[15] = (byte)0;
		data[16] = (byte)0;
		
		data[17] = (byte)0;
		data[18] = (byte)0;
		
		return data;
	}
	
	/**
	 * Rebuilds only sceneListData from the current device's scenes and redraws it. The panel list
	 * is left as it is.
	 */
	public void reloadSceneAndPanel() {
		
		sceneListData.clear();
		
		if(GlobalVars.ykbCurrentDevice != null) {
			List<RightItemData> list1 = GlobalVars.d.getAllFromSCENE_MAIN(GlobalVars.ykbCurrentDevice.id);
			for(RightItemData d : list1) {
				sceneListData.add(d);
                
			}
		}
		
		txtImgAdptScene.notifyDataSetChanged();
	}
}
