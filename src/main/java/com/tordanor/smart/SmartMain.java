package com.tordanor.smart;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.HttpClientGet;
import com.tordanor.smart.util.KeyData;
import com.tordanor.smart.util.MySingleClickListener;
import com.tordanor.smart.views.BaseView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import p2p.camera.P2PCamera;

/**
 * The main screen's page: a header with the remote's name, the link lamp and the buttons that
 * open the left and right menus, over the pages of the current remote. A tap on a key sends it
 * to the gateway.
 */
public class SmartMain extends Fragment implements MySingleClickListener
{
	public boolean isChooseDevice;
	private View view;
	public LinearLayout left;
	public LinearLayout right;
	public RelativeLayout r;
	public TextView title;
	public static ImageView led;
	/**
	 * The update check: hg asks the update server, updating is true while it asks, and
	 * isFirstUpdate once its answer has come, so that the page asks once.
	 */
	public HttpClientGet hg;
	
	public boolean updating;
	public boolean isFirstUpdate;
	public List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();
	
	private ScrollLayout scrollLayout;
	public RelativeLayout header;
	/**
	 * The session of the camera bound to the remote on show; null while no camera is shown.
	 */
	public P2PCamera mCamera;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before setScrollLayout runs, because that method finds the pager through it.
		view = (View)inflater.inflate(R.layout.activity_smart_home,null);
		
		left = (LinearLayout)view.findViewById(R.id.image_header_remote);
		left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				GlobalVars.mContext.mSlidingMenu.showMenu(false);
			}
		});
		right = (LinearLayout)view.findViewById(R.id.image_header_scene);
		right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				GlobalVars.mContext.mSlidingMenu.showSecondaryMenu();
			}
		});
		
		title = (TextView)view.findViewById(R.id.text_header_name);
		title.setOnClickListener(new SlaveMenu(GlobalVars.mContext));
		led = (ImageView)view.findViewById(R.id.header_led);
		header = (RelativeLayout)view.findViewById(R.id.linearLayout_header);
		r = (RelativeLayout)view.findViewById(R.id.smart_home_bg);
		
		setScrollLayout();
		isChooseDevice = false;
		 updating = false;
		 isFirstUpdate = false;
		
		// Shows the remote used last, through MainActivity.listItemClick.
		GlobalVars.mContext.leftFragment.loadDefaultRC();
		setBackground();
		return view;
	}
	
	/**
	 * Asks the update server when the page first shows; the answer comes to updateHandler.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(!isFirstUpdate && !updating)
		{
			updating = true;
			hg = new HttpClientGet(GlobalVars.mContext, updateHandler);
			hg.getUpdateVersion();
		}
	}
	
	/**
	 * Takes hg's MESSAGE_VERSION on the main thread: a server version newer than the app's is
	 * told to the user with its notes.
	 */
	public Handler updateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == GlobalVars.MESSAGE_VERSION)
			{
				updating = false;
				isFirstUpdate = true;
				Bundle data = msg.getData();
				String version = data.getString("VERSION");
				// null when the server answered no version, "-1" when it could not be asked (it reads
				// as older): both, and a version not newer than the app's, leave the app quiet.
				if (version != null && compareVersion(version, hg.getAppVersion()) > 0) {
					showNoticeDialog(version, data.getString("INFO"));
				}
			}
		}
	};

	/**
	 * Compares dotted versions part by part as numbers, so 1.10.0 is newer than 1.7.0; a missing
	 * or empty part counts as 0.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int c = part(pa, i).compareTo(part(pb, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static BigInteger part(String[] parts, int i) {
		return i < parts.length && parts[i].length() > 0 ? new BigInteger(parts[i]) : BigInteger.ZERO;
	}

	/**
	 * Tells the user of the newer version with its notes; getting it is left to the user.
	 */
	private void showNoticeDialog(String version, String info) {
		String message = GlobalVars.mContext.getString(R.string.update_message, version);
		if (info != null && info.length() > 0) {
			message = message + "\n" + info;
		}
		new CustomAlertDialog.Builder(GlobalVars.mContext)
				.setTitle(R.string.update_title)
				.setMessage(message)
				.setPositiveButton(GlobalVars.mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}
	
	/**
	 * A bg above 0 is an id in the image database; 0 or less falls back to the built-in
	 * background.
	 */
	public void setBackground()
	{
		int bg = GlobalVars.currentRC.bg;
		header.setBackgroundResource(R.drawable.main_title);
		if(bg > 0)
		{
			r.setBackgroundDrawable(new BitmapDrawable(GlobalVars.imgd.getFromIMAGE_DATA(bg)));
		}
		else
		{
			r.setBackgroundResource(R.drawable.main_bg_mid);
		}
		title.setTextColor(GlobalVars.mContext.getResources().getColor(R.color.tuhao_title));
	}

	/**
	 * Stores the page's usable size in Configure, as the left menu measures it before a remote is
	 * made, and the screen's sizes in INFO, which a shared database carries to the phone that takes
	 * it.
	 */
	public void calculateScreen() {
		GlobalVars.mContext.leftFragment.calculateScreen();
		GlobalVars.d.updateInfo(Configure.screenWidth, Configure.screenHeight, Configure.realScreenWidth, Configure.realScreenHeight);
	}

	public void setTitle(String text)
	{
		title.setText(text);
	}
	
	/**
	 * Rebuilds one empty page container per page of the current remote. Zero pages in the
	 * database means the default count is used. The page index resets to 0; the pager keeps
	 * Configure.curentPage as the pages are swiped.
	 */
	public void setScrollLayout()
	{
		scrollLayout = (ScrollLayout) view.findViewById(R.id.views);
		scrollLayout.removeAllViews();
		
		int pages = GlobalVars.d.getPagesFromRC_MAIN(GlobalVars.currentRC.id);
		
		if(pages == 0)
			Configure.countPages = Configure.defaultPages;
		else
			Configure.countPages = pages;
		Configure.curentPage = 0;
		addPages();
	}
	
	/**
	 * linearList index equals the page number, because setViewsLayout places each view with
	 * linearList.get(b.viewPage).
	 */
	private void addPages()
	{
		linearList.clear();
		RelativeLayout.LayoutParams param = new 
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		for(int i=0;i<Configure.countPages;i++)
		{
			RelativeLayout relative = new RelativeLayout(GlobalVars.mContext); 
			relative.setLayoutParams(param);
			linearList.add(relative);
			scrollLayout.addView(relative);
		}
	}
	
	/**
	 * Places every view of the current remote on its page at the rectangle it was saved with,
	 * with its stored state and image, and taps routed to mySingleClick.
	 */
	public void setViewsLayout()
	{
		scrollLayout.removeAllViews();
		addPages();
		String table = "RC_"+GlobalVars.currentRC.id;
		for(int i = 0;i<GlobalVars.allBaseViews.size();i++)
		{
			BaseView b = GlobalVars.allBaseViews.get(i);
			RelativeLayout.LayoutParams param0 = new 
					RelativeLayout.LayoutParams(b.viewRect.right - b.viewRect.left, b.viewRect.bottom - b.viewRect.top);
			param0.leftMargin = b.viewRect.left;
			param0.topMargin = b.viewRect.top;
			b.setOnTouchListener(null);
			b.setSingleClickListener(this);
			b.refreshState(GlobalVars.d.getComponentState(table,b.viewRealId));
			b.refresh(GlobalVars.d.getComponentImgId(table,b.viewRealId));
			b.isEditState = false;
			linearList.get(b.viewPage).addView(b,param0);
		}
		// Scrolls back to the page that was current before the rebuild.
		scrollLayout.setToTop(Configure.curentPage);
	}
	
	/**
	 * The channel a relay pad's state stands for: 12/13 channel 1, 14/15 channel 2, 16/17 channel
	 * 3 and 37/38 channel 4 (the first of each pair switches on); 0 for any other state.
	 */
	public static int getRoad(int state)
	{
		if(state >= 12 && state <= 17)
			return (state - 10) / 2;
		if(state == 37 || state == 38)
			return 4;
		return 0;
	}
	
	/**
	 * Switch pads send a panel command built as the scene sender builds it, to the slave stored
	 * with the pad (the remote's own address for the switch buttons, states 2/3). Every other
	 * view is a key, sent as its stored frames.
	 */
	@Override
	public void mySingleClick(BaseView v,int state,int extra) {
		MenuFragment m = GlobalVars.mContext.leftFragment;
		int road = getRoad(state);
		byte addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRC.id, v.viewRealId);
		if(road > 0)
		{
			boolean open = state == 12 || state == 14 || state == 16 || state == 37;
			if(v.viewType == JJBUTTON.GYFJ2BUTTON.getValue())
				sendPanel(v, addr, m.excuteControlPanel22(open, road, false));
			else
				sendPanel(v, addr, m.excuteControlPanel(open, road, false));
		}
		else if(v.viewType == JJBUTTON.GYFJ3BUTTONSINGLE.getValue())
		{
			// one row: 22, 23, 24
			if(state >= 22 && state <= 24)
				sendPanel(v, addr, m.excuteControlFJ3Panel(1, state - 21));
		}
		else if(v.viewType == JJBUTTON.GYFJ3BUTTON.getValue())
		{
			// two rows: 22-24 and 25-27
			if(state >= 22 && state <= 27)
				sendPanel(v, addr, m.excuteControlFJ3Panel2((state - 22) / 3 + 1, (state - 22) % 3 + 1));
		}
		else if(state == 2 || state == 3)
		{
			sendPanel(v, GlobalVars.currentRC.addr, m.excuteControlPanel(state == 2, v.viewRealId, false));
		}
		else
		{
			sendKey(v, state);
		}
	}
	
	/**
	 * Sends a studied key on a worker thread: its stored frame (study 1) or its vcount frames one
	 * after another (study 2, a combination), each readied for the remote's gateway or slave by
	 * MenuFragment.patchFrame as the scene sender does. A key not yet studied says so.
	 */
	private void sendKey(BaseView v, int state)
	{
		int rcId = GlobalVars.currentRC.id;
		String keyTable = "KEY_"+rcId+"_"+v.viewRealId;
		int study = GlobalVars.d.getKeyStudy(keyTable, state);
		if(study != 1 && study != 2)
		{
			Toast.makeText(GlobalVars.mContext, R.string.dialog_not_study, Toast.LENGTH_SHORT).show();
			return;
		}
		if(!startSending())
			return;
		KeyData data = GlobalVars.d.getOneRecordFromKey(keyTable, state);
		int pos = data.pos;
		int count = study == 1 ? 1 : data.vcount;
		final List<byte[]> frames = new ArrayList<byte[]>();
		// Frame tables are DATA_<rc>_<key>_<state>_<pos>, from the stored pos on.
		for(int i=0;i<count;i++)
		{
			byte[] frame = GlobalVars.d.getIrData("DATA_"+rcId+"_"+v.viewRealId+"_"+state+"_"+(pos++));
			if(frame != null)
				frames.add(frame);
		}
		final int addr = GlobalVars.currentRC.addr;
		final byte carrier = GlobalVars.RC_CARRIER;
		new Thread()
		{
			@Override
			public void run() {
				IChatService chat = GlobalVars.mContext.chatService;
				for(int i=0;i<frames.size()&&chat!=null;i++)
				{
					if(i >= 1)
					{
						try {
							Thread.sleep(getGap(chat));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					byte[] sendEnData = MenuFragment.patchFrame(frames.get(i), addr, carrier);
					if(sendEnData != null)
						chat.sendIRRFData(sendEnData, addr);
				}
				endSending(chat);
			}
		}.start();
	}
	
	/**
	 * Sends one switch-panel command byte on a worker thread. The FJ pads (types 45-48 and 58) go
	 * through controlFJ2Panel, the others through controlPanel. The pads' look follows when the
	 * panel reports its state (status 41).
	 */
	private void sendPanel(BaseView v, final byte addr, final byte cmd)
	{
		if(!startSending())
			return;
		final int type = v.viewType;
		new Thread()
		{
			@Override
			public void run() {
				IChatService chat = GlobalVars.mContext.chatService;
				if(chat != null)
				{
					if((type >= 45 && type <= 48) || type == 58)
						chat.controlFJ2Panel(addr, (byte)type, false, cmd);
					else
						chat.controlPanel(addr, (byte)type, false, cmd);
				}
				endSending(chat);
			}
		}.start();
	}
	
	/**
	 * The gateway needs a gap between frames: shorter on the local link than through the server.
	 */
	private long getGap(IChatService chat)
	{
		return chat != null && chat.getKeepAlive() ? GlobalVars.combinationSleep : GlobalVars.remoteCombinationSleep;
	}
	
	/**
	 * A tap while the previous send or the gap after it is not over is refused as too fast.
	 */
	private boolean startSending()
	{
		if(GlobalVars.mContext.clickCount > 0)
		{
			GlobalVars.mContext.showDialog(GlobalVars.CLICK_TOO_FAST);
			return false;
		}
		GlobalVars.mContext.clickCount++;
		return true;
	}
	
	private void endSending(IChatService chat)
	{
		MainActivity main = GlobalVars.mContext;
		main.checkClickCountTask = main.new CheckCountTimerTask();
		main.checkClickCount.schedule(main.checkClickCountTask, getGap(chat));
	}
	
	/**
	 * The title's drop-down of the devices the remote on show sends through: the gateway itself
	 * first (address 0), then the gateway's slaves. The chooser's title uses it too.
	 */
	public static class SlaveMenu implements View.OnClickListener
	{
		private DownMenu downSlave;
		private List<String> slaves = new ArrayList<String>();
		private String[] array;
		List<DeviceElement> allDevices;
		
		public SlaveMenu(Context context)
		{
			downSlave = new DownMenu(context);
		}
		
		/**
		 * Called for a pick in the slave drop-down. It stores the chosen slave address on the current
		 * RC, in the database and in the left menu's cached list. It then reloads the RC.
		 */
		AdapterView.OnItemClickListener popslaveItemClickListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				downSlave.dismiss();
			
				String rcName = GlobalVars.currentRC.name;
				int iconId = GlobalVars.currentRC.icon;
				int rcType = GlobalVars.currentRC.type;
				byte slave = GlobalVars.currentRC.addr;
				byte host = GlobalVars.currentRC.host;
			
				// Matches by display name, so for duplicate names the first device in allDevices wins.
				// If no name matches, the RC keeps its current address.
				for(int i=0;i<allDevices.size();i++)
				{
					DeviceElement e = allDevices.get(i);
					if(e.name.equals(array[position]))
					{
						slave = e.addr;
						break;
					}
				}
				// the first entry is the gateway itself
				if(position == 0)
					slave = 0;
			
				int rcBackground = GlobalVars.currentRC.bg;
				int rcTheme = GlobalVars.currentRC.theme;
				// Updates the in-memory RC before writing to the database so the listItemClick call
				// below sees the new address.
				GlobalVars.currentRC.addr = slave;
				GlobalVars.d.updateRC_MAIN(GlobalVars.currentRC.id, rcName, iconId, rcType, host, slave, rcBackground, rcTheme);
			
				// Mirrors the change into the cached list entry with the same id so the left menu
				// stays consistent without a reload.
				for(int i=0;i<GlobalVars.mContext.leftFragment.rcListData.size();i++)
				{
					if(GlobalVars.mContext.leftFragment.rcListData.get(i).id == GlobalVars.currentRC.id)
					{
						GlobalVars.mContext.leftFragment.rcListData.get(i).addr = slave;
						break;
					}
				}
			
				GlobalVars.mContext.listItemClick(GlobalVars.currentRC);
			}
		};
		
		@Override
		public void onClick(View v) {
			// Only a remote on show, on a gateway in use, has a device to pick: before the first
			// remote, or with no gateway, the tap does nothing (as the right menu's edit does).
			if(GlobalVars.currentRC.id < 0 || GlobalVars.ykbCurrentDevice == null)
				return;
			// The list is rebuilt on every tap. Entry 0 is the gateway, shown by device name
			// or else by the default gateway string. Entries 1 to n follow allDevices order,
			// which is why the pick handler treats position 0 separately.
			slaves.clear();
			allDevices = GlobalVars.d.getAllFromSlaveList(GlobalVars.ykbCurrentDevice.id);
			DeviceData dev = GlobalVars.d.getChooseFromDevieList();
			if(dev != null)
			slaves.add(dev.name);
			else
				slaves.add(v.getResources().getString(R.string.create_rc_gateway));
		
			for(int i=0;i<allDevices.size();i++)
			{
				slaves.add(allDevices.get(i).name);
			}
			
			int itemNum = slaves.size();
			// array keeps the labels in menu order because the pick handler maps a position
			// back to a name through it.
			array = new String[itemNum];
			for(int i=0;i<array.length;i++)
			{
				array[i] = slaves.get(i);
				
			}
			if(downSlave != null)
			{
				downSlave.clearItems();
				downSlave.setOnItemClickListener(null);
			}
			for(int i=0;i<array.length;i++)
			{
				downSlave.addItem(array[i]);
			}
	    	downSlave.setOnItemClickListener(popslaveItemClickListener);
	    	downSlave.showAsDropDown(v);
		}
	}
	
	/**
	 * Resets the main screen: RC id -1, page counters back to 3 pages at page 0, every page
	 * emptied, and the default title, colours and red LED. It requires onCreateView to have run,
	 * since title, led and view are assigned there.
	 */
	public void clearUI()
	{
		GlobalVars.currentRC.id = -1;
		Configure.curentEditPage = 0;
		Configure.curentPage = 0;
		Configure.countEditPages = 3;
		Configure.countPages = 3;
		for(int i=0;i<linearList.size();i++)
		{
			RelativeLayout r = linearList.get(i);
			r.removeAllViews();
		}
		title.setText(getResources().getString(R.string.smart_home));
		title.setTextColor(Color.WHITE);
		
		led.setImageDrawable(null);
		header.setBackgroundResource(R.drawable.main_title);
		((RelativeLayout)view.findViewById(R.id.smart_home_bg)).setBackgroundColor(Color.WHITE);
		
		led.setImageDrawable(null);
		led.setBackgroundResource(R.drawable.header_red_led);
		
	}
}
