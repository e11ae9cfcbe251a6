/*
 * Lets the user pick one action of a remote-control component and hands it back to the calling
 * activity as a result instead of sending it. onCreateView inflates the layout, builds empty
 * scroll pages and fills five option lists; setViewsLayout places the stored components on those
 * pages and routes their taps to mySingleClick. mySingleClick stores the tapped component's addr,
 * road and viewT fields and opens a matching dialog, whose chosen item packs a 4-byte record. IR
 * keys skip the dialog: a timer choice returns stored IR frames, a scene choice a 5-byte key
 * reference. Every returning path sets result code 24 and finishes GlobalVars.mContextChoose.
 */
package com.tordanor.smart;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordanor.smart.animations.EnlargeAnimationOut;
import com.tordanor.smart.animations.ShrinkAnimationOut;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.KeyData;
import com.tordanor.smart.util.MyAnimations;
import com.tordanor.smart.util.MyLongClickListener;
import com.tordanor.smart.util.MyLongClickReleaseListener;
import com.tordanor.smart.util.MySingleClickListener;
import com.tordanor.smart.views.BaseView;
import com.tordanor.smart.views.RectView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in setViewsLayout as the single-click, long-click and long-click-release
 * listener of every placed BaseView, so all component taps end in the three listener methods at
 * the bottom of the class.
 */
public class SmartMainChoose extends Fragment implements MySingleClickListener,MyLongClickListener,MyLongClickReleaseListener
{
	/**
	 * Set to false each time the view is created.
	 */
	public boolean isChooseDevice;
	/**
	 * Root of the inflated layout; static, so it is shared by all instances and replaced by the
	 * latest onCreateView. setScrollLayout finds the page container through it, so it must be
	 * inflated before that call.
	 */
	private static View view;
	public LinearLayout left;
	public LinearLayout right;
	public RelativeLayout r;
	/**
	 * Static header text, so setTitle always writes to the header of the most recently created
	 * view.
	 */
	public static TextView title;
	/**
	 * Activities able to handle the speech-recognition intent, filled in onCreateView; an empty
	 * list means the package manager found none.
	 */
	public List<ResolveInfo> queryList;
	/**
	 * One full-size RelativeLayout per page, kept in page order; setViewsLayout picks a
	 * component's page by indexing this list with viewPage, so index i must stay page i.
	 */
	public List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();
	
	/**
	 * Page container looked up in setScrollLayout and emptied and refilled by both page-building
	 * methods; its page callback feeds setCurPage.
	 */
	private ScrollLayoutChoose ScrollLayoutChoose;
	/**
	 * Optional observer of page changes; while null, setCurPage drops every change.
	 */
	private MyPageChangeListener myPageChangeListener;
	private RectView rectView;
	public RelativeLayout header;
	
	/**
	 * Whether the composer buttons are currently shown; hideMenus reads it to choose the animation
	 * and flips it afterwards.
	 */
	private boolean areButtonsShowing = false;
	private RelativeLayout composerButtonsWrapper;
	private ImageView composerButtonsShowHideButtonIcon;
	private RelativeLayout composerButtonsShowHideButton;
	/**
	 * Cleared on each onCreateView.
	 */
	private boolean isCombinationSending;
	
	/**
	 * Set by myLongClickRelease when no scene choice is in progress.
	 */
	private boolean quit;
	

	/**
	 * The selection a dialog item encodes: mySingleClick sets addr and road before showing any
	 * dialog and the items read them when clicked, so a dialog always uses whatever the last tap
	 * left. roadPos enters only as roadPos*10 for close or roadPos*10+1 for open; roadPos 2 gives
	 * 20 and 21, and values of 13 or more overflow the byte, e.g. 130 becomes -126.
	 */
	private byte addr,road,roadPos;
	/**
	 * View type of the tapped component, written as the fourth record byte through a byte cast, so
	 * types above 127 arrive negative.
	 */
	private int viewT;
	/**
	 * Option lists filled once per onCreateView and handed to Tools.createCustomDialog: mItems
	 * holds close, open, all close and all open; mItems3 left, stop and right; mItems4 the nine
	 * two-road moves; mItems5 the left and right open and close moves; mItems2 the roadPos-based
	 * close and open pair. Each list ends with a cancel item.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mItems2 = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mItems3 = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mItems4 = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mItems5 = new ArrayList<DialogItem>();
	/**
	 * Control codes 0 to 3 used by mItems as the third record byte.
	 */
	private final byte CLOSE=0x00,OPEN=0x01,CLOSE_ALL=0x02,OPEN_ALL=0x03;
	/**
	 * Control codes 0 to 5 used by mItems5.
	 */
	private final byte OPENLEFT=0x00,CLOSELEFT=0x01,OPENRIGHT=0x02,
			           CLOSERIGHT=0x03,OPEN_ALLS=0x04,CLOSE_ALLS=0x05;
	/**
	 * Codes 0 to 2 serve mItems3; codes 0 to 8 serve mItems4. The numbered codes never repeat
	 * between groups, so in mItems4 the code alone names the move while the road byte repeats its
	 * group: 1, 2, or 3 for the all-moves.
	 */
	private final byte LEFT=0x00,STOP=0x01,RIGHT=0x02,
			           LEFT1=0x00,STOP1=0x01,RIGHT1=0x02,LEFT2=0x03,STOP2=0x04,RIGHT2=0x05,ALL_LEFT=0x06,ALL_STOP=0x07,ALL_RIGHT=0x08;
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 to a file named bitName inside the Fujin folder
	 * of external storage, creating the folder when needed. An existing file of that name is
	 * truncated and overwritten by the output stream.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap){

		String toFileUrl = "/Fujin";
		
		// mkdirs also creates any missing parent folders on the way.
		File exportDir = new File(Environment.getExternalStorageDirectory(), toFileUrl);
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}
		File f = new File(exportDir, bitName);
		try {
			
			// A failure here is ignored; whether anything gets written is decided by the stream
			// opened below.
			f.createNewFile();	
		} catch (IOException e)	
		{
			
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		}
		// If the file could not be opened the method returns before compressing anything.
		if (fOut == null)
			return;
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		// Flush and close sit in separate try blocks so the close still runs when the flush
		// throws.
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds the screen in a fixed order: inflate into the static view first, because
	 * setScrollLayout and every findViewById read it; then the pages, the default remote, the
	 * background and finally the option lists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout_ attributes on the XML root are not applied
		// against a container here.
		view = (View)inflater.inflate(R.layout.activity_smart_home_choose,null);
		
		left = (LinearLayout)view.findViewById(R.id.image_header_remote);
		left.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				// The left header button opens the sliding menu of the choose activity.
				GlobalVars.mContextChoose.mSlidingMenu.showMenu(false);
			}
		});
		right = (LinearLayout)view.findViewById(R.id.image_header_scene);
		right.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				// The right header button abandons the choice: both choose flags are cleared and
				// the activity finishes without any result being set here, so the caller does not
				// receive code 24.
				GlobalVars.isSceneChooseState = false;
				GlobalVars.isTimerChooseState = false;
				getActivity().finish();
			}
		});

		title = (TextView)view.findViewById(R.id.text_header_name);
		// A tap on the title opens SmartMain.SlaveMenu bound to GlobalVars.mContext.
		title.setOnClickListener(new SmartMain.SlaveMenu(GlobalVars.mContext));
		
		// The touch listener only plays the fade; returning false leaves the event unconsumed, so
		// the click listener above still fires.
		title.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				doScale(v);
				return false;
			}
		});
		
		header = (RelativeLayout)view.findViewById(R.id.linearLayout_header);
		
		setScrollLayout();
		isChooseDevice = false;
		isCombinationSending = false;
		
		// Loads the default remote through the left fragment of GlobalVars.mContext before the
		// background is chosen from GlobalVars.currentRC below.
		GlobalVars.mContext.leftFragment.loadDefaultRC();
		
		
		// smart_home_bg is the background layer that receives the chosen image.
		r = (RelativeLayout)view.findViewById(R.id.smart_home_bg);
		PackageManager pm = GlobalVars.mContext.getPackageManager();
		// Asks the package manager which installed activities accept the speech-recognition
		// action, with no extra match flags.
		Intent actVoice = new Intent("android.speech.action.RECOGNIZE_SPEECH");
		queryList = pm.queryIntentActivities(actVoice, 0);

			// A positive bg is an image id looked up in GlobalVars.imgd and shown as the backdrop;
			// 0 or less falls back to the bundled main_bg_mid drawable. Header drawable and title
			// colour are identical in both branches.
			int bg = GlobalVars.currentRC.bg;
			if(bg > 0)
			{
				header.setBackgroundResource(R.drawable.main_title);
				r.setBackgroundDrawable(new BitmapDrawable(GlobalVars.imgd.getFromIMAGE_DATA(bg)));
				title.setTextColor(getResources().getColor(R.color.tuhao_title));
			}
			else
			{
				header.setBackgroundResource(R.drawable.main_title);
				r.setBackgroundResource(R.drawable.main_bg_mid);
				title.setTextColor(getResources().getColor(R.color.tuhao_title));	
			}
		
		// Applied again after the branch, so header and title end up the same whichever branch
		// ran.
		header.setBackgroundResource(R.drawable.main_title);
		title.setTextColor(getResources().getColor(R.color.tuhao_title));		

		// The option lists are filled after the view exists; their handlers only capture this
		// fragment and run later, when a dialog item is clicked.
		setCustom();
		setCustom2();
		setCustom3();
		setCustom4();
		setCustom5();
		return view;
	}

	
	/**
	 * Fades the view from full to zero opacity over 200 ms. No fill-after is set, so the view
	 * snaps back to full opacity when the fade ends, giving a brief flash on each touch.
	 */
	public void doScale(View v)
	{
		AnimationSet animationSet = new AnimationSet(true);  
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  
        alphaAnimation.setDuration(200);  
        animationSet.addAnimation(alphaAnimation); 
		
		v.startAnimation(animationSet);
	}
	/**
	 * Builds mItems2, whose codes come from roadPos rather than fixed constants: close sends
	 * roadPos*10 and open sends roadPos*10+1, so roadPos 3 yields 30 or 31.
	 */
	private void setCustom2() {
		mItems2.add(new DialogItem(R.string.text_choose_close, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				// 闭合
				if(GlobalVars.isSceneChooseState)
				{
					// Record layout shared by every dialog item: [addr, road, control code, view
					// type], one byte each. Example: addr 5, road 2, roadPos 1 and viewT 48 give
					// {5, 2, 10, 48}.
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = (byte)(roadPos*10);
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					// The raw list lets the byte array travel as the only element under
					// LIST_CODEC; CHOOSE_SW marks it as a switch record, a key the IR paths in
					// mySingleClick do not add.
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					// Result code 24 is set before finish so the caller receives it. The timer
					// block below checks its own flag, so if both flags are set both blocks run
					// and the later setResult is the one delivered.
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = (byte)(roadPos*10);
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				// super.onClick runs after both blocks, even when neither flag is set.
				super.onClick();
			}
		});
		mItems2.add(new DialogItem(R.string.text_choose_open, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				// 打开
				if(GlobalVars.isSceneChooseState)
				{
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					// Open differs from close only by the +1 in the third byte, e.g. 21 for
					// roadPos 2.
					data[2] = (byte)(roadPos*10+1);
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
					// Here super.onClick is called only inside each flag block, so with neither
					// flag set this item does nothing at all.
					super.onClick();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = (byte)(roadPos*10+1);
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
					super.onClick();
				}
				
			}
		});
					
		// Cancel keeps DialogItem's own onClick and returns nothing.
		mItems2.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));

	}
		
	/**
	 * Builds mItems, the dialog for plain switch-like components. Only the control byte differs
	 * between items: CLOSE 0, OPEN 1, CLOSE_ALL 2, OPEN_ALL 3. For a tap on a state-14 component
	 * with extra 9 and view type 3, all open returns {9, 2, 3, 3}.
	 */
	private void setCustom() {
		// Top item	
		mItems.add(new DialogItem(R.string.text_choose_close, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				// 闭合
				if(GlobalVars.isSceneChooseState)
				{
					// The road byte is whatever mySingleClick stored; this list never changes it.
					byte controlType =CLOSE;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =CLOSE;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});

		// Middle item
		mItems.add(new DialogItem(R.string.text_choose_open, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				// 打开
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =OPEN;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
					// As in mItems2, open calls super.onClick only inside the flag blocks.
					super.onClick();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =OPEN;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
					super.onClick();
				}
			}
		});
		
		// Middle item
		mItems.add(new DialogItem(R.string.text_choose_allclose, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
	
				if(GlobalVars.isSceneChooseState)
				{
					// CLOSE_ALL still carries the road from the tap, e.g. {9, 2, 2, 3} for road 2.
					byte controlType =CLOSE_ALL;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =CLOSE_ALL;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});
		
		// Bottom item
		mItems.add(new DialogItem(R.string.text_choose_allopen, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =OPEN_ALL;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =OPEN_ALL;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});
		
		mItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));

	}
	
	/**
	 * Builds mItems3 for view type 48 with LEFT 0, STOP 1 and RIGHT 2. The road byte comes from
	 * mySingleClick, which sets 1 for every state of that type.
	 */
	private void setCustom3() { 
		
		// Top item
		mItems3.add(new DialogItem(R.string.text_choose_left, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =LEFT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					// Logs the four bytes concatenated as decimals with no separator, so {3, 1, 2,
					// 48} prints as 31248.
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =LEFT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});

		// Middle item
		mItems3.add(new DialogItem(R.string.text_choose_stop, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =STOP;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
					// Stop, unlike left and right, calls super.onClick only inside the flag
					// blocks.
					super.onClick();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =STOP;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
					super.onClick();
				}
			}
		});

		// Bottom item
		mItems3.add(new DialogItem(R.string.text_choose_right, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =RIGHT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =RIGHT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});
		mItems3.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));

	}

	
	/**
	 * Builds mItems5 with six moves coded 0 to 5: open left, close left, open right, close right,
	 * all open, all close. Its log lines carry the mItem3 label.
	 */
	private void setCustom5() { 
		
		// Top item
		mItems5.add(new DialogItem(R.string.text_choose_openleft, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =OPENLEFT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =OPENLEFT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});

		// Middle item
		mItems5.add(new DialogItem(R.string.text_choose_closeleft, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =CLOSELEFT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
					// Close-left, unlike its neighbours, calls super.onClick only inside the flag
					// blocks.
					super.onClick();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =CLOSELEFT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
					super.onClick();
				}
			}
		});
		
		mItems5.add(new DialogItem(R.string.text_choose_openright, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =OPENRIGHT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =OPENRIGHT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});
		mItems5.add(new DialogItem(R.string.text_choose_closeright, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =CLOSERIGHT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =CLOSERIGHT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});

		mItems5.add(new DialogItem(R.string.text_choose_allopen, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					// OPEN_ALLS 4 and CLOSE_ALLS 5 are this list's last codes; their labels reuse
					// the all-open and all-close strings of mItems.
					byte controlType =OPEN_ALLS;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =OPEN_ALLS;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});

		// Bottom item
		mItems5.add(new DialogItem(R.string.text_choose_allclose, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =CLOSE_ALLS;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =CLOSE_ALLS;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem3 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});
		mItems5.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));

	}
	

	
	/**
	 * Builds mItems4, where each item also fixes the road: 1 for the first three moves, 2 for the
	 * next three, 3 for the all-moves, replacing what mySingleClick stored. Codes run 0 to 8
	 * across the groups, e.g. Stop2 returns {addr, 2, 4, viewT}.
	 */
	private void setCustom4() {
		

		mItems4.add(new DialogItem(R.string.text_choose_left1, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =LEFT1;
					byte[] data = new byte[4];
					data[0] = addr;
					// The chained assignment writes 1 into the road field as well as into the
					// record, so road stays changed after the dialog closes.
					data[1] = road = 1;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =LEFT1;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 1;
					data[2] = controlType;
					data[3] = (byte)viewT;
					// The timer block builds the same record but does not log it.
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});

		mItems4.add(new DialogItem(R.string.text_choose_stop1, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {

				if(GlobalVars.isSceneChooseState)
				{
					// Stop1, like the other stop items, calls super.onClick only inside the flag
					// blocks.
					byte controlType =STOP1;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 1;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
					super.onClick();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =STOP1;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 1;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
					super.onClick();
				}
			}
		});

		mItems4.add(new DialogItem(R.string.text_choose_right1, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {

				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =RIGHT1;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 1;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =RIGHT1;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 1;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});
		
		mItems4.add(new DialogItem(R.string.text_choose_left2, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =LEFT2;
					byte[] data = new byte[4];
					data[0] = addr;
					// Second group: road becomes 2 in both the record and the field.
					data[1] = road = 2;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =LEFT2;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 2;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});

		mItems4.add(new DialogItem(R.string.text_choose_stop2, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =STOP2;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 2;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
					super.onClick();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =STOP2;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 2;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
					super.onClick();
				}
			}
		});

		mItems4.add(new DialogItem(R.string.text_choose_right2, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {

				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =RIGHT2;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 2;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =RIGHT2;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 2;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});
		
		mItems4.add(new DialogItem(R.string.text_choose_all_left, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =ALL_LEFT;
					byte[] data = new byte[4];
					data[0] = addr;
					// The all-moves use road 3.
					data[1] = road = 3;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =ALL_LEFT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 3;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});

		mItems4.add(new DialogItem(R.string.text_choose_all_stop, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =ALL_STOP;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 3;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =ALL_STOP;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 3;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});

		// Bottom item
		mItems4.add(new DialogItem(R.string.text_choose_all_right, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {

				if(GlobalVars.isSceneChooseState)
				{
					byte controlType =ALL_RIGHT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 3;
					data[2] = controlType;
					data[3] = (byte)viewT;
					System.out.println("------------>SmartMainChoose mItem4 data:"+data[0]+data[1]+data[2]+data[3]);
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isSceneChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				if(GlobalVars.isTimerChooseState)
				{
					byte controlType =ALL_RIGHT;
					byte[] data = new byte[4];
					data[0] = addr;
					data[1] = road = 3;
					data[2] = controlType;
					data[3] = (byte)viewT;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					ArrayList list = new ArrayList();
					list.add(data);
					bundle.putParcelableArrayList("LIST_CODEC", list);
					bundle.putBoolean("CHOOSE_SW", true);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
				}
				super.onClick();
			}
		});
		mItems4.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));

	}


	/**
	 * Toggles the composer buttons: when shown it animates them out and turns the icon from -270
	 * back to 0 degrees; when hidden it plays the spring effect on the toggle, animates the
	 * buttons in and makes the wrapper visible. The flag flips last, so each branch acts on the
	 * state before the tap. All three composer views must be non-null before this is called.
	 */
	public void hideMenus()
	{
		if (areButtonsShowing)
		{
			MyAnimations.startAnimationsOut(composerButtonsWrapper, 300);
			composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(-270, 0, 300));
		} 
		else 
		{
			startSpringMenuAnimations(composerButtonsShowHideButton);
			MyAnimations.startAnimationsIn(composerButtonsWrapper, 300);
			composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(0, -270, 300));
			composerButtonsWrapper.setVisibility(View.VISIBLE);
		}

		areButtonsShowing = !areButtonsShowing;
	}

	/**
	 * Writes to the static title, i.e. the header of the most recently created view.
	 */
	public void setTitle(String text)
	{
		title.setText(text);
	}
	
	/**
	 * Starts a 300 ms EnlargeAnimationOut on the given view, which hideMenus passes as the toggle
	 * button.
	 */
	private void startSpringMenuAnimations(View view) 
	{
		Animation shrinkOut1 = new ShrinkAnimationOut(300); 
		Animation growOut = new EnlargeAnimationOut(300);
		shrinkOut1.setInterpolator(new AnticipateInterpolator(2));
		shrinkOut1.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{

			}
			@Override
			public void onAnimationRepeat(Animation animation) 
			{

			}
			@Override
			public void onAnimationStart(Animation animation) 
			{
			}
		});

		view.startAnimation(growOut);

	}
	
	/**
	 * Resets the page container to empty pages for the current remote. The current page returns to
	 * 0 and linearList is rebuilt so its index matches page order; components are placed later by
	 * setViewsLayout, not here.
	 */
	public void setScrollLayout()
	{
		ScrollLayoutChoose = (ScrollLayoutChoose) view.findViewById(R.id.views);
		ScrollLayoutChoose.removeAllViews();
		ScrollLayoutChoose.invalidate();
		// Page changes reported by the container are forwarded to setCurPage and on to any
		// registered listener.
		ScrollLayoutChoose.setPageListener(new ScrollLayoutChoose.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
		
		// The page count is read for currentRCChoose; the else branch reads it again with the same
		// arguments.
		int pages = GlobalVars.d.getPagesFromRC_MAIN(GlobalVars.currentRCChoose.id);
		
		// A stored 0 takes Configure.defaultPagesChoose instead; a stored 3 gives three pages.
		if(pages == 0)
			Configure.countPagesChoose = Configure.defaultPagesChoose;
		else
			Configure.countPagesChoose = GlobalVars.d.getPagesFromRC_MAIN(GlobalVars.currentRCChoose.id);
		Configure.curentPageChoose = 0;
		
		linearList.clear();
		
		// One parameter object is shared by all pages, each filling the container.
		RelativeLayout.LayoutParams param = new 
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// Example: 3 pages produce three children of the container and three entries in linearList
		// at indexes 0, 1 and 2.
		for(int i=0;i<Configure.countPagesChoose;i++)
		{
			RelativeLayout relative = new RelativeLayout(GlobalVars.mContextChoose); 
			relative.setLayoutParams(param);
			linearList.add(relative);
			ScrollLayoutChoose.addView(relative);
		}
	}
	
	/**
	 * True on page 0.
	 */
	public boolean isFirst() 
	{
		return Configure.curentPageChoose == 0;
	}

	/**
	 * True on the last page; with 3 pages that is page 2. With a count of 0 it compares against -1
	 * and is false on page 0.
	 */
	public boolean isEnd()
	{	
		return Configure.curentPageChoose == Configure.countPagesChoose - 1;
	}
	
	/**
	 * Forwards a page change; without a registered listener it is dropped.
	 */
	public void setCurPage(int page)
	{
		if (myPageChangeListener != null) 
			myPageChangeListener.onPageSelected(page);
	}
	
	/**
	 * Callback receiving the page index reported by the container.
	 */
	public interface MyPageChangeListener 
	{
        void onPageSelected(int currentPage);
    }
	
	/**
	 * Replaces any earlier listener; null silences page changes again.
	 */
	public void setMyPageChangeListener(MyPageChangeListener listener) 
	{
		myPageChangeListener = listener;
    }
	
	
	/**
	 * Rebuilds the pages from the page count already in Configure without reading it again, then
	 * places every BaseView of GlobalVars.allBaseViewsChoose on its page in view mode and scrolls
	 * to the current page. Each component's viewPage must be below the page count or the
	 * linearList lookup throws.
	 */
	public void setViewsLayout()
	{
		ScrollLayoutChoose.removeAllViews();
		ScrollLayoutChoose.invalidate();
		
		linearList.clear();
		
		RelativeLayout.LayoutParams param = new 
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		for(int i=0;i<Configure.countPagesChoose;i++)
		{
			RelativeLayout relative = new RelativeLayout(GlobalVars.mContextChoose); 
			relative.setLayoutParams(param);
			linearList.add(relative);
			ScrollLayoutChoose.addView(relative);
		}
		for(int i = 0;i<GlobalVars.allBaseViewsChoose.size();i++)
		{
			BaseView b = GlobalVars.allBaseViewsChoose.get(i);
			RelativeLayout.LayoutParams param0 = new 
					RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			// Margins and size come from viewRect; left 10, top 20, right 110, bottom 70 places
			// the view at (10, 20) sized 100 by 50.
			param0.leftMargin = b.viewRect.left;
			param0.topMargin = b.viewRect.top;
			param0.width =  b.viewRect.right - b.viewRect.left;
			param0.height = b.viewRect.bottom - b.viewRect.top;
			RelativeLayout r = linearList.get(b.viewPage);

			// Clearing the touch listener and wiring this fragment's click listeners makes taps
			// reach mySingleClick instead of any editing handler.
			b.setOnTouchListener(null);
			b.setSingleClickListener(this);
			b.setLongClickListener(this);
			b.setLongClickReleaseListener(this);
			// State and image id are read from table RC_<remote id> keyed by the component's real
			// id, so the view shows its stored look before it is added.
			int state = GlobalVars.d.getComponentState("RC_"+GlobalVars.currentRCChoose.id,b.viewRealId);
			b.refreshState(state);
			int imgId = GlobalVars.d.getComponentImgId("RC_"+GlobalVars.currentRCChoose.id,b.viewRealId);
			b.refresh(imgId);
			
		
			b.isEditState = false;
			r.addView(b,param0);

		}
		// Scrolls to Configure.curentPageChoose, so a rebuild keeps the user on the same page.
		ScrollLayoutChoose.setToTop(Configure.curentPageChoose);
	}
	
	/**
	 * Builds a panel control byte: bit id+3 marks the channel and bit id-1 holds its on/off value;
	 * shift binds weaker than minus, so 1 << id - 1 is 1 << (id - 1). For id 2, open gives 0x20 |
	 * 0x02 = 0x22 and closed gives 0x20. Only ids 1 to 4 keep both bits inside the byte; for id 5
	 * the channel bit is 256 and vanishes in the cast.
	 */
	public byte excuteControlPanel(boolean open,int id)
	{
		byte controlType =0;
		controlType = (byte)(controlType | (1 << (id + 3)));
		
		if(open)
			controlType = (byte)(controlType | (1 << id - 1));
		else
			controlType = (byte)(controlType & ~(1 << (id - 1)));
		
		return controlType;
	}
	
	   /**
	    * Returns the roadPos-based close record [addr, road, roadPos*10, viewT] directly, the same
	    * record as the close item of mItems2, without showing a dialog.
	    */
	   private void doCalFujin3(){
			
			if (GlobalVars.isSceneChooseState)
			{
				
				byte[] data = new byte[4];
				data[0] = addr;
				data[1] = road;
				data[2] = (byte)(roadPos*10);
				data[3] = (byte)viewT;
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				ArrayList list = new ArrayList();
				list.add(data);
				bundle.putParcelableArrayList("LIST_CODEC", list);
				bundle.putBoolean("CHOOSE_SW", true);
				intent.putExtras(bundle);
				GlobalVars.mContextChoose.setResult(24, intent);
				GlobalVars.isSceneChooseState = false;
				GlobalVars.mContextChoose.finish();
			}
			if(GlobalVars.isTimerChooseState)
			{
				byte[] data = new byte[4];
				data[0] = addr;
				data[1] = road;
				data[2] = (byte)(roadPos*10);
				data[3] = (byte)viewT;
				
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				ArrayList list = new ArrayList();
				list.add(data);
				bundle.putParcelableArrayList("LIST_CODEC", list);
				bundle.putBoolean("CHOOSE_SW", true);
				intent.putExtras(bundle);
				GlobalVars.mContextChoose.setResult(24, intent);
				GlobalVars.isTimerChooseState = false;
				GlobalVars.mContextChoose.finish();
			}
			
		}
	

	/**
	 * Dispatches a component tap; checks run in order and the first match wins. Switch states set
	 * addr, road and viewT and open mItems; view types 48 and 46 open mItems3 or mItems4 for their
	 * listed states; states 3 and 2 use the remote's own address; the rest are IR keys handled by
	 * timer or scene mode. A type-48 or type-46 view in any unlisted state matches its type branch
	 * and so does nothing.
	 */
	@Override
	public void mySingleClick(final BaseView v,int state,int extra) {
		// Stored globally first because the IR branches below read the key id, state and counters
		// through GlobalVars.baseChoose.
		GlobalVars.baseChoose = v;
		System.out.println("you click view "+v.viewType);
		
		
		// Paired states map to roads: 12/13 to road 1, 14/15 to 2, 16/17 to 3, 37/38 to 4. The
		// address is the component's stored extra cast to a byte, so an extra of 300 becomes 44.
		if(state == 12 || state == 13)
		{
			int id = v.viewRealId;
			addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
		    road = 1;
		    viewT = v.viewType;
			System.out.println("-----------SmartMainChoose road:"+road);
			System.out.println("-----------SmartMainChoose addr:"+addr);
			System.out.println("-----------SmartMainChoose viewT:"+viewT);
			
			Tools.createCustomDialog(GlobalVars.mContextChoose, mItems, R.style.CustomDialogNewT);
		}
		else if(state == 14 || state == 15)
		{
			int id = v.viewRealId;
			
			addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
		    road = 2;
		    viewT = v.viewType;
			System.out.println("-----------SmartMainChoose road:"+road);
			System.out.println("-----------SmartMainChoose addr:"+addr);
			System.out.println("-----------SmartMainChoose viewT:"+viewT);
			Tools.createCustomDialog(GlobalVars.mContextChoose, mItems, R.style.CustomDialogNewT);
		}
		else if(state == 16 || state == 17)
		{
			int id = v.viewRealId;
			
			addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
		    road = 3;
		    viewT = v.viewType;
			System.out.println("-----------SmartMainChoose road:"+road);
			System.out.println("-----------SmartMainChoose addr:"+addr);
			System.out.println("-----------SmartMainChoose viewT:"+viewT);
			
			Tools.createCustomDialog(GlobalVars.mContextChoose, mItems, R.style.CustomDialogNewT);
		}
		else if(state == 37 || state == 38)
		{
			int id = v.viewRealId;
			
			addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
		    road = 4;
		    viewT = v.viewType;
			System.out.println("-----------SmartMainChoose road:"+road);
			System.out.println("-----------SmartMainChoose addr:"+addr);
			System.out.println("-----------SmartMainChoose viewT:"+viewT);
			
			Tools.createCustomDialog(GlobalVars.mContextChoose, mItems, R.style.CustomDialogNewT);
		}
		else if(v.viewType == 48)
		{
		// All three states of type 48 set road 1 and open mItems3.
		if(state == 22)
		{
			int id = v.viewRealId;
			
			addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
		    road = 1;
		    viewT = v.viewType;
			Tools.createCustomDialog(GlobalVars.mContextChoose, mItems3, R.style.CustomDialogNewT);
		}
		else if(state == 23)
		{
			int id = v.viewRealId;
			
			addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
		    road = 1;
		    viewT = v.viewType;
			
			Tools.createCustomDialog(GlobalVars.mContextChoose, mItems3, R.style.CustomDialogNewT);
		}
		else if(state == 24)
		{
				int id = v.viewRealId;
				
				addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
			    road = 1;
			    viewT = v.viewType;
				Tools.createCustomDialog(GlobalVars.mContextChoose, mItems3, R.style.CustomDialogNewT);
				}
		}
		else if(v.viewType == 46)
		{
			// Type 46 sets road 1 for states 22 to 24 and road 2 for 25 to 27 before opening
			// mItems4, whose items then overwrite road with their own group.
			if(state == 22)
			{
				int id = v.viewRealId;
				
				addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
			    road = 1;
			    viewT = v.viewType;
				Tools.createCustomDialog(GlobalVars.mContextChoose, mItems4, R.style.CustomDialogNewT);
			}
			else if(state == 23)
			{
				int id = v.viewRealId;
				
				addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
			    road = 1;
			    viewT = v.viewType;
				
				Tools.createCustomDialog(GlobalVars.mContextChoose, mItems4, R.style.CustomDialogNewT);
			}
			else if(state == 24)
			{
					int id = v.viewRealId;
					
					addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
				    road = 1;
				    viewT = v.viewType;
					Tools.createCustomDialog(GlobalVars.mContextChoose, mItems4, R.style.CustomDialogNewT);
			}
			else if(state == 25)
			{
				int id = v.viewRealId;
				
				addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
			    road = 2;
			    viewT = v.viewType;
				
				Tools.createCustomDialog(GlobalVars.mContextChoose, mItems4, R.style.CustomDialogNewT);
			}
			else if(state == 26)
			{
				int id = v.viewRealId;
				
				addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
			    road = 2;
			    viewT = v.viewType;
				
				Tools.createCustomDialog(GlobalVars.mContextChoose, mItems4, R.style.CustomDialogNewT);
			}
			else if(state == 27)
			{
				int id = v.viewRealId;
				
				addr = (byte)GlobalVars.d.getComponentExtra("RC_"+GlobalVars.currentRCChoose.id,id);
			    road = 2;
			    viewT = v.viewType;
				
				Tools.createCustomDialog(GlobalVars.mContextChoose, mItems4, R.style.CustomDialogNewT);
			}
			}
		else if(state == 3)
		{
			
			// States 3 and 2 take the address of the current remote and use the component's real
			// id, cast to a byte, as the road.
			int id = v.viewRealId;
			
			addr = GlobalVars.currentRCChoose.addr;
		    road = (byte)id;
		    viewT = v.viewType;
			Tools.createCustomDialog(GlobalVars.mContextChoose, mItems, R.style.CustomDialogNewT);
		}
		else if(state == 2)
		{
			
			int id = v.viewRealId;
			
			addr = GlobalVars.currentRCChoose.addr;
		    road = (byte)id;
		    viewT = v.viewType;
			Tools.createCustomDialog(GlobalVars.mContextChoose, mItems, R.style.CustomDialogNewT);
		}
		else if(GlobalVars.isTimerChooseState)
		{
			// Timer mode for an IR key: the study value stored for the key's current state decides
			// the result. 1 returns one stored frame, 2 returns a run of up to 20 frames, anything
			// else shows dialog 28. Key table names look like KEY_5_12 for remote 5, key 12.
			int comId =GlobalVars.baseChoose.viewRealId;
			String keyTable = "KEY_"+GlobalVars.currentRCChoose.id+"_"+comId;
			int study = GlobalVars.d.getKeyStudy(keyTable, GlobalVars.baseChoose.viewState);
			
			if(study == 1)
			{
			// For study 1 the stored record's count and start position are copied onto the tapped
			// view, and only the frame at that position is returned.
			KeyData data = GlobalVars.d.getOneRecordFromKey(keyTable,GlobalVars.baseChoose.viewState);
			GlobalVars.baseChoose.vcount = data.vcount;
			GlobalVars.baseChoose.pos = data.pos;
			// The frame table name uses the tap's state argument and the stored position, e.g.
			// remote 5, key 12, state 1, pos 3 gives DATA_5_12_1_3.
			String table = "DATA_"+GlobalVars.currentRCChoose.id+"_"+GlobalVars.baseChoose.viewRealId+"_"+state+"_"+GlobalVars.baseChoose.pos;
			
			byte[] sendData = GlobalVars.d.getIrData(table);
			
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			ArrayList list = new ArrayList();
			list.add(sendData);
			// IS_SCENE 0 and the absence of CHOOSE_SW tell the receiver this list holds raw IR
			// frames.
			bundle.putByte("IS_SCENE", (byte) (0));
			bundle.putParcelableArrayList("LIST_CODEC", list);
			intent.putExtras(bundle);
			GlobalVars.mContextChoose.setResult(24, intent);
			GlobalVars.isTimerChooseState = false;
			GlobalVars.mContextChoose.finish();
			}else if (study == 2){
				// Study 2 looks the record up by the key's viewState but names frame tables with
				// the tap's state argument.
				int comState = GlobalVars.baseChoose.viewState;
				int comRCId = GlobalVars.currentRCChoose.id;
				int comKeyId = GlobalVars.baseChoose.viewRealId;
				KeyData d = GlobalVars.d.getOneRecordFromKey(keyTable,comState);
				
				GlobalVars.baseChoose.vcount = d.vcount;
				// With more than 20 frames nothing is returned and the activity stays open.
				if(GlobalVars.baseChoose.vcount <= 20)
				{
					ArrayList list = new ArrayList();
					KeyData data = GlobalVars.d.getOneRecordFromKey(keyTable,comState);
					int pos = data.pos;
					
					// collect every stored IR frame of this key, starting at pos
					for(int i=0;i<d.vcount;i++)
					{
						// Positions are consecutive: vcount 2 starting at pos 3 reads the tables
						// ending _3 and _4, in that order.
						String table = "DATA_"+comRCId+"_"+comKeyId+"_"+state+"_"+(pos++);
						
						byte[] sendData = GlobalVars.d.getIrData(table);
						list.add(sendData);
					}
					
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					bundle.putByte("IS_SCENE", (byte) (0));
					bundle.putParcelableArrayList("LIST_CODEC", list);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.isTimerChooseState = false;
					GlobalVars.mContextChoose.finish();
					return;
				}
			}else{
				
				// Shows dialog 28 on the choose activity and returns without setting a result.
				GlobalVars.mContextChoose.showDialog(28); 
				return;
			}
			
		}
		else if(GlobalVars.isSceneChooseState)
		{	
			// Scene mode returns a reference to the key rather than its frames. Study values other
			// than 0, 1 or 2 show dialog 28 and stop here.
			String keyTable = "KEY_"+GlobalVars.currentRCChoose.id+"_"+GlobalVars.baseChoose.viewRealId;
			
			int study = GlobalVars.d.getKeyStudy(keyTable, GlobalVars.baseChoose.viewState);
			System.out.println("------------->SmartMainChoose study:"+study);
			
			if(study != 0&&study != 1&&study != 2){
				GlobalVars.mContextChoose.showDialog(28); 
				System.out.println("------------->SmartMainChoose study:");
				return;
			}
			// The key record's count and position are copied onto the tapped view before the
			// reference is built.
			KeyData data = GlobalVars.d.getOneRecordFromKey(keyTable,GlobalVars.baseChoose.viewState);
			GlobalVars.baseChoose.vcount = data.vcount;
			
			
			GlobalVars.baseChoose.pos = data.pos;
			String table = "DATA_"+GlobalVars.currentRCChoose.id+"_"+GlobalVars.baseChoose.viewRealId+"_"+state+"_"+GlobalVars.baseChoose.pos;
			
			
				// rc id (2 bytes), key id (2 bytes), state
				byte[] chooseData = new byte[5];
			
				// Ids are written high byte first; remote 258 and key 7 in state 1 give {1, 2, 0,
				// 7, 1}. Ids above 65535 lose their upper bits.
				chooseData[0] = (byte) ((GlobalVars.currentRCChoose.id & 0xff00) >> 8);
				chooseData[1] = (byte) (GlobalVars.currentRCChoose.id & 0xff);
				chooseData[2] = (byte) ((GlobalVars.baseChoose.viewRealId & 0xff00) >> 8);
				chooseData[3] = (byte) (GlobalVars.baseChoose.viewRealId & 0xff);
				chooseData[4] = (byte) state;
				
				
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				ArrayList list = new ArrayList();
				list.add(chooseData);
				// Unlike the other paths, no marker key is added beside LIST_CODEC.
				bundle.putParcelableArrayList("LIST_CODEC", list);
				intent.putExtras(bundle);
				GlobalVars.mContextChoose.setResult(24, intent);
				GlobalVars.isSceneChooseState = false;
				GlobalVars.mContextChoose.finish();
					
			}
		
	}

	/**
	 * A long press alone takes no action here.
	 */
	@Override
	public void myLongClick(BaseView v, int id,int extra) {
		
	}
	/**
	 * On release, outside scene mode, only the quit flag is set.
	 */
	@Override
	public void myLongClickRelease(BaseView v, int id,int extra) {
		if(!GlobalVars.isSceneChooseState)
		{
			quit = true;
			
		}
		
		
	}


	
}
