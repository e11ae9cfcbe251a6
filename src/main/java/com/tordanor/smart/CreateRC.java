/*
 * Shows a form for creating a new remote-control item or editing an existing one, then returns the
 * chosen name, type, icon, host device, extension address and background to the caller as extras,
 * with result code 5. Each form row opens a bottom wheel dialog or an item dialog, and that dialog
 * writes its choice into shared fields such as iconId, rcType, hostPosition, extAddr and
 * backgroundId; the header tick button reads those fields and checks them. Image choices go
 * through the camera (request 12), the gallery (13) and a crop step (14) before onActivityResult
 * stores the bytes through GlobalVars.imgd. A host has to be chosen before an extension can be
 * picked, because the extension wheel lists the extensions of the device at hostPosition.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.services.DeviceElement;
import com.tordanor.smart.util.DeviceData;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.LeftItemData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The program for create item.
 * 
 */
public class CreateRC extends Activity implements OnClickListener, OnTouchListener {
	
	/**
	 * Clickable form rows; onClick opens the matching chooser for each one, and rlRCType is
	 * disabled in edit mode so the type cannot change.
	 */
	private RelativeLayout rlRCType;
	private RelativeLayout rlRCSlave;
	private RelativeLayout rlRCBackground;
	private RelativeLayout rlHost;
	private EditText name;
	private TextView type;
	private TextView slaveT;
	private TextView hostT;
	private TextView headerName;
	private RelativeLayout header;
	private ImageView icon;
	private ItemView itemView;
	private GridView gridView;
	private EditText etRCName;
	private TextView tvRCType;
	private TextView tvRCSlave;
	private TextView tvRCBackground;
	/**
	 * Tells onActivityResult where an incoming image goes: true sends it to the background, false
	 * to the icon. Whichever dialog item ran last sets it.
	 */
	private boolean isChangeBg = false;
	/**
	 * 0 means the default background drawable; a positive value is the id of an image stored
	 * through GlobalVars.imgd.
	 */
	private int backgroundId = 0;
	//Choose the image 
	public final String IMAGE_UNSPECIFIED = "image/*";
	//The temp path of the image 
	private String tempImagePath;
	/**
	 * Horizontal strip that holds the built-in icon grid; it is hidden with GONE at start and slid
	 * in or out by the animations built in initAnimation.
	 */
	private HorizontalScrollView scrollView;
	private String[] array,array2;
	private String[] array3;
	private SharedPreferences shara;
	private SharedPreferences.Editor editor;
	private PopupWindow popupWindow;
	private boolean isLogo;
	private LinearLayout layout;
	private ListView listView;
	private float rawX;
	private float rawY;
	private WheelView hourW;
	/**
	 * Last wheel position reported by whichever wheel dialog is open; each dialog resets it to 0,
	 * so pressing OK without scrolling picks the first entry.
	 */
	private int chooseItem;
	/**
	 * Index into GlobalVars.ykbDevices of the chosen host, or -1 when none is chosen; the
	 * extension dialog and the add branch of the tick button both need it to be at least 0.
	 */
	public int hostPosition;
	private List<DeviceElement> dList;
	/**
	 * Value received with the edit intent; it is only echoed back as CREATE_VALUE in the result.
	 */
	private int createValue;
	/**
	 * 1 means edit the current list item; any other value, including the -1 default, means add a
	 * new item.
	 */
	private int action;
	/**
	 * Address of the chosen extension, -1 until one is picked; edit mode takes it from the item
	 * and the extension dialog replaces it.
	 */
	public byte extAddr;
	/**
	 * Host id as a byte, -1 until one is chosen; in the host dialog the device id is narrowed to
	 * fit.
	 */
	public byte hostId;
	List<DeviceElement> allDevices;
	private TranslateAnimation moveOutAnimation;
	private TranslateAnimation moveInAnimation;
	private ImageView sure;
	private String rcName = null;
	/**
	 * Icon encoding shared with the grid and the type chooser: a negative value is a built-in icon
	 * index minus 100, and a non-negative value is the id of an image stored through
	 * GlobalVars.imgd. For example, -98 means rcItemsIconNormal[2].
	 */
	private int iconId = 0;
	/**
	 * Name the item had when editing began; the duplicate-name check lets the save go through when
	 * the name is unchanged.
	 */
	private String lastName;
	private int lastIconId;
	private int lastId;
	/**
	 * 9 marks the custom type, which is shown as array[0]; any other type t is shown as array[t +
	 * 1]. -1 means no type, and the tick button rejects that.
	 */
	private int rcType = -1; 
	
	/**
	 * Crop settings for backgrounds; these starting values are replaced by screen-based numbers
	 * each time a background image item is clicked.
	 */
	private int aspectX = 2;
	private int aspectY = 1;
	private int outputX = 480;
	private int outputY = 480;
	/**
	 * File the camera writes to when capturing a background; it is cropped later and deleted once
	 * the crop is stored.
	 */
	private Uri imageUri;
	/**
	 * File the background crop is written to; it is decoded in the request-14 result and then
	 * deleted.
	 */
	private Uri imageUriOutput;
	/**
	 * Item lists for the icon dialog, the create-type list and the background dialog; the icon and
	 * background lists are filled once in onCreate and passed to Tools.createCustomDialog.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mCreateTypeItems = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mBackgroundItems = new ArrayList<DialogItem>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
		// The root view gets this activity as its touch listener, so a tap anywhere on the form
		// slides the icon strip out.
		View v = View.inflate(this, R.layout.activity_creat_rc, null);
		setContentView(v);
		v.setOnTouchListener(this);
		
		ImageView back = (ImageView) findViewById(R.id.image_header_back);
		back.setOnClickListener(this);
		sure = (ImageView) findViewById(R.id.image_header_tick);
		sure.setOnClickListener(this);
		icon = (ImageView) findViewById(R.id.image_icon);
		icon.setOnClickListener(this);
		icon.setOnTouchListener(this);

		rlRCType = (RelativeLayout) findViewById(R.id.item_rcType);
		rlRCSlave = (RelativeLayout) findViewById(R.id.item_rcSlave);
		rlRCBackground = (RelativeLayout)findViewById(R.id.item_rcBackground);
		rlHost = (RelativeLayout)findViewById(R.id.item_rcHost);
		rlRCSlave.setOnClickListener(this);
		rlRCType.setOnClickListener(this);
		rlRCBackground.setOnClickListener(this);
		rlHost.setOnClickListener(this);
		name = (EditText) findViewById(R.id.item_rcName);
		type = (TextView) findViewById(R.id.item_tv_rcType);
		slaveT = (TextView) findViewById(R.id.item_tv_rcSlave);
		hostT = (TextView) findViewById(R.id.item_tv_rcHost);
		tvRCBackground = (TextView) findViewById(R.id.item_tv_rcBackground);
		
		header = (RelativeLayout) findViewById(R.id.relativeLayout_header);
		headerName = (TextView) findViewById(R.id.text_header_name);
		isLogo = true;
		// initialize the UI.
		createNewsProgram();
		// The strip has to be hidden here because the first icon dialog item checks isLogo to
		// decide between sliding it in and sliding it out.
		scrollView.setVisibility(View.GONE);
		initAnimation();
		
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_dialog, null);
		listView = (ListView) layout.findViewById(R.id.lv_dialog);
		// get the array for the customer want to create.
		array = getResources().getStringArray(R.array.create_type);
		array2 = getResources().getStringArray(R.array.create_theme);
		// If the shared data holder is missing, the app restarts through its launch intent and the
		// current process is killed.
		if(GlobalVars.d == null){
			int pid=android.os.Process.myPid();
			Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			android.os.Process.killProcess(pid);
		}
		// Holds one entry: the name of the device chosen in the device list, or the gateway label
		// if none is chosen.
		DeviceData dev = GlobalVars.d.getChooseFromDevieList();
		if(dev != null) {
			slaves.add(dev.name);
		}else {
			slaves.add(getResources().getString(R.string.create_rc_gateway));
		}
		
		// Both builders append to member lists, so they must run only once per activity instance
		// or the dialogs would show duplicate entries.
		setCustom();
		setBackgroundCustom();
		
		// -1 marks host, extension and host index as not chosen; the add path keeps these until
		// the user picks them.
		hostId = -1;
		extAddr = -1;
		hostPosition = -1;
		isChangeBg=false;
		
		lastIconId = 0;
		lastId = 0;
		
		// Edit mode reads every starting value from the left fragment's current list item; add
		// mode uses the custom-type defaults further down.
		action = getIntent().getIntExtra("ACTION", -1);
		if(action == 1) {
			//get value from creating rc
			createValue = getIntent().getIntExtra("VALUE", -1);
			//get the item data
			LeftItemData item = GlobalVars.mContext.leftFragment.currentListItem;
			int itemIcon, itemType, addr, bg;
			System.out.println("create rc host is : " + item.host);
			// Finds the host by id in GlobalVars.ykbDevices so that hostPosition is valid for the
			// extension dialog and the host row shows the host's name; a host of 0 or below leaves
			// hostPosition at -1.
			if(item.host > 0) {
				hostId = item.host;
				for(int k=0; k<GlobalVars.ykbDevices.size(); k++) {
					DeviceData device = GlobalVars.ykbDevices.get(k);
					if(device.id == hostId) {
						hostPosition = k;
						hostT.setText(GlobalVars.ykbDevices.get(k).name);
						break;
					}
				}
			}
			
			itemIcon = item.icon;
			lastName = item.name.trim();
			bg = item.bg;
			backgroundId = bg;
			itemType = item.type;
			
			//get the addr 
			addr = item.addr;
			//get allslaves from the controller
			allDevices = GlobalVars.d.getAllFromSlaveList(GlobalVars.ykbCurrentDevice.id);
			for(int j=0; j<allDevices.size(); j++) {
				DeviceElement element = allDevices.get(j);
				if(element.addr == addr) {
					//show in the textview
					slaveT.setText(element.name);
					break;
				}
			}
			// Address 0 is shown as the chosen device, or as the gateway when no device is chosen.
			if(addr == 0) {
				DeviceData dev1 = GlobalVars.d.getChooseFromDevieList();
				if(dev1 != null) {
					slaveT.setText(dev1.name);
				}else {
					slaveT.setText(getResources().getString(R.string.create_rc_gateway));
				}
			}
			//set the iconimageview and the name edittext
			if(itemIcon < 0) {//the resource id
				if(itemType == 9) {//custom type
					if(itemIcon == -94 || (itemIcon + 100) >= GlobalVars.rcItemsIconNormal.length) {
						icon.setImageResource(GlobalVars.rcItemsIconNormal[6]);
					}else {
						icon.setImageResource(GlobalVars.rcItemsIconNormal[itemIcon + 100]);
					}
				}else {
					if((itemIcon + 100) >= GlobalVars.rcItemsIconNormal.length) {
						icon.setImageResource(GlobalVars.rcItemsIconNormal[6]);
					}else {
						icon.setImageResource(GlobalVars.rcItemsIconNormal[itemIcon + 100]);
					}
				}
			}else {//the imagedata
				icon.setImageBitmap(GlobalVars.imgd.getFromIMAGE_DATA(itemIcon));
			}
			
			// Seeds the shared fields from the item, so saving without changes returns the
			// original values.
			rcName = lastName;
			rcType = itemType;
			extAddr = item.addr;
			hostId = item.host;
			iconId = itemIcon;
			name.setText(lastName);
			// Type 9 (custom) is the first label and every other type t sits at t + 1; for
			// example, type 0 shows array[1].
			if (itemType == 9) { 
				type.setText(array[0]);
			} else {
				type.setText(array[itemType + 1]);
			}
			
			rlRCType.setEnabled(false);
			headerName.setText(getResources().getString(R.string.custom_change_property));
			
			//if has custom and draw it.
			if (backgroundId > 0) {
				RelativeLayout rlBackground = (RelativeLayout) findViewById(R.id.main_background);
				Bitmap bgBitmap = GlobalVars.imgd.getFromIMAGE_DATA(backgroundId);
				BitmapDrawable bd = new BitmapDrawable(bgBitmap);
				rlBackground.setBackgroundDrawable(bd);
				tvRCBackground.setText(getResources().getString(R.string.text_custom));
			}
		}else {//add action
			// Add defaults: custom type 9 with icon -94, which maps to built-in index 6, and the
			// default custom name.
			backgroundId = 0;
			iconId = -94;    //the icon for iconimageview to be add
			rcName = getResources().getString(R.string.text_fujin);
			rcType = 9;
			name.setText(rcName);
			icon.setImageResource(GlobalVars.rcItemsIconNormal[6]);
			type.setText(array[0]);  
		}
	}
	
	/**
	 * Maps a wheel position to a type and an icon. Position 0 gives rcType 9 and icon -94;
	 * position p > 0 gives rcType p - 1 and iconId p - 101. For example, p = 3 gives type 2, icon
	 * -98, and icon image rcItemsIconNormal[2].
	 */
	private void chooseCreateTye(int arg2) {
		type.setText(array[arg2]);
		if(arg2 == 0){
			rcType = 9;
		}else{
			rcType = arg2 - 1;
		}
		if(arg2 == 0){
			iconId = -94;
			icon.setImageResource(GlobalVars.rcItemsIconNormal[6]);
		}else{
			iconId = arg2 - 1 - 100;
			//set the select icon
			icon.setImageResource(GlobalVars.rcItemsIconNormal[rcType]);
		}
		
		// Replaces the name field with a default name for the chosen icon id; -94 gives the custom
		// name, and for type 9 the item's own default name.
		if ((int) iconId == -100) {
			// set rc name as default
			rcName = getResources().getString(R.string.default_tv_name);
			name.setText(rcName);
		} else if ((int) iconId == -99) {
			rcName = getResources().getString(R.string.default_ac_name);
			name.setText(rcName);
		} else if ((int) iconId == -98) {
			rcName = getResources().getString(R.string.default_sound_name);
			name.setText(rcName);
		} else if ((int) iconId == -97) {
			rcName = getResources().getString(R.string.default_outlet_name);
			name.setText(rcName);
		} else if ((int) iconId == -96) {
			rcName = getResources().getString(R.string.default_switch_name);
			name.setText(rcName);
		} else if ((int) iconId == -95) {
			rcName = getResources().getString(R.string.default_fan_name);
			name.setText(rcName);
		} else if ((int) iconId == -94) {
			if(rcType == 9){
				rcName = getResources().getString(R.string.text_fujin);
				name.setText(rcName);
			}else{
				rcName = getResources().getString(R.string.default_custom_name);
				name.setText(rcName);
			}
			
		}
	
	}

	
	/**
	 * Set the custom dialog for customer to choose the background image.
	 */
	private void setBackgroundCustom() {
		// Gallery background item: sends a GET_CONTENT request that carries crop extras, so the
		// image comes back straight as request 14 and skips the request-13 step.
		mBackgroundItems.add(new DialogItem(R.string.custom_image_local,
				R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				isChangeBg = true;
				Rect frame = new Rect();
				getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(frame);
				// The file name gets a number built as abs(nextInt) % 8999 + 1000; for example, a
				// draw of -12345 gives 12345 % 8999 = 3346, plus 1000, so the file is
				// temp_4346_crop.jpg under external storage.
				Random random = new Random();
				String dstPath = "/Fujin/temp_"
						+ String.format("%d",
								Math.abs(random.nextInt()) % 8999 + 1000) + "_crop.jpg";
				File dstFilePath2 = new File(
						Environment.getExternalStorageDirectory(),
						dstPath);
				imageUriOutput = Uri.fromFile(dstFilePath2);

				// The crop matches the area below the status bar and header. For example, a
				// 1080x1920 screen with a 60 px status bar and a 150 px header gives h = 1710,
				// outputX = rint(1080 / 1.3) = 831, and outputY = rint(831 * 1710 / 1080.0) =
				// 1316.
				int statusBarHeight = frame.top;
				int headerHeight = ((RelativeLayout) findViewById(R.id.relativeLayout_header)).getHeight();
				int w = Configure.screenWidth;
				int h = Configure.screenHeight - statusBarHeight
						- headerHeight;
				aspectY = h;
				aspectX = w;
				outputX = (int) Math.rint(w / 1.3f);
				outputY = (int) Math.rint(outputX * h / (float) w);

				Intent intent = new Intent(
						"android.intent.action.GET_CONTENT", null);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
				intent.putExtra("scale", true);
				intent.putExtra("scaleUpIfNeeded", true);
				intent.putExtra("return-data", false);
				intent.putExtra("output", imageUriOutput);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection
				startActivityForResult(intent, 14);
				super.onClick();
			}
		});
		// Camera background item: the camera writes to imageUri and the request-12 result passes
		// that file to startPhotoZoom2, which writes the crop to imageUriOutput.
		mBackgroundItems.add(new DialogItem(R.string.custom_image_capture,
				R.layout.custom_dialog_flat_mid_normal) {
			public void onClick() {
				isChangeBg = true;
				Rect frame = new Rect();
				getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(frame);
				Random random = new Random();
				String srcPath = "/Fujin/temp_"
						+ String.format("%d",
								Math.abs(random.nextInt()) % 8999 + 1000) + ".jpg";
				String dstPath = "/Fujin/temp_"
						+ String.format("%d",
								Math.abs(random.nextInt()) % 8999 + 1000) + "_crop.jpg";
				File srcFilePath1 = new File(
						Environment.getExternalStorageDirectory(),
						srcPath);
				File dstFilePath2 = new File(
						Environment.getExternalStorageDirectory(),
						dstPath);

				imageUri = Uri.fromFile(srcFilePath1);
				imageUriOutput = Uri.fromFile(dstFilePath2);

				int statusBarHeight = frame.top;
				int headerHeight = ((RelativeLayout) findViewById(R.id.relativeLayout_header)).getHeight();
				int w = Configure.screenWidth;
				int h = Configure.screenHeight - statusBarHeight
						- headerHeight;
				aspectY = h;
				aspectX = w;
				outputX = (int) Math.rint(w / 1.3f);
				outputY = (int) Math.rint(outputX * h / (float) w);

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, 12);
				super.onClick();
			}
		});
		// Restores the built-in background; backgroundId 0 is sent as the default in the result.
		mBackgroundItems.add(new DialogItem(R.string.text_default,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				isChangeBg = true;
				backgroundId = 0;
				RelativeLayout rlBackground = (RelativeLayout) findViewById(R.id.main_background);
				
				rlBackground.setBackgroundResource(R.drawable.main_bg_mid);
				tvRCBackground.setText(getResources().getString(R.string.text_default));
				super.onClick();
			}
		});
		// Cancel entry with no onClick override; it only closes the dialog through the base item
		// behaviour.
		mBackgroundItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}
	
	
	/**
	 * Set the custom dialog for customer to choose the thems or system library.
	 */
	private void setCustom() {
			// Toggles the built-in icon strip: when isLogo is true the strip becomes visible,
			// returns to its left end and slides in; otherwise it slides out and the animation
			// listener hides it.
			mItems.add(new DialogItem(R.string.custom_image_system,
					R.layout.custom_dialog_flat_top_normal) {
				public void onClick() {
					//animation
					if (isLogo) {
										scrollView
												.setVisibility(View.VISIBLE);
										scrollView.scrollTo(0, 0);
										scrollView
												.startAnimation(moveInAnimation);
										isLogo = false;
									} else {
										scrollView
												.startAnimation(moveOutAnimation);
										isLogo = true;
									}
					super.onClick();
				}
			});
			// Camera icon item: the photo goes to tempImagePath, and the request-12 result crops
			// that same path to a 64x64 icon, because isChangeBg is false.
			mItems.add(new DialogItem(R.string.custom_image_capture,
					R.layout.custom_dialog_flat_mid_normal) {
				public void onClick() {
					isChangeBg = false;
					Random random = new Random();
					tempImagePath = "/Fujin/temp_"
							+ String.format("%d",
									Math.abs(random.nextInt()) % 8999 + 1000) + ".jpg";
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(
														Environment
																.getExternalStorageDirectory(),
														tempImagePath)));
										startActivityForResult(intent, 12);
					super.onClick();
				}
			});
			// Gallery icon item: the picked image returns as request 13 and is then cropped by
			// startPhotoZoom.
			mItems.add(new DialogItem(R.string.custom_image_local,
					R.layout.custom_dialog_flat_bottom_normal) {
				public void onClick() {
					isChangeBg = false;
												Intent intent = new Intent(
														Intent.ACTION_GET_CONTENT,
														null);
												intent.setDataAndType(
														MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														IMAGE_UNSPECIFIED);
												startActivityForResult(intent,
														13);
					super.onClick();
				}
			});
			mItems.add(new DialogItem(R.string.custom_cancel,
					R.layout.custom_dialog_flat_cancel));
	}
	
	/**
	 * Shows a bottom wheel of create types; OK passes the wheel position to chooseCreateTye and
	 * Cancel only closes the dialog.
	 */
	public Dialog createCustomDialogTypes(Context context, int theme) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialog_layout, null);
		final Dialog customDialog = new Dialog(context, theme);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialogsw_layout, null);
		dialogView.addView(dialogViewChild);
		
		// The wheel gets every type label except the last one in the array.
		String[] strs = new String[array.length-1];
		System.arraycopy(array, 0, strs, 0, array.length-1);
		
		hourW = (WheelView)dialogViewChild.findViewById(R.id.hour);
		hourW.setViewAdapter(new ArrayWheelAdapter<String>(this,strs));
		
		hourW.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				chooseItem = newValue;
			}
		});
		chooseItem = 0;
		TextView setTimeOK = (TextView)dialogViewChild.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView)dialogViewChild.findViewById(R.id.settime_cancle);
		//set button listener
		setTimeOK.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				chooseCreateTye(chooseItem);
				customDialog.dismiss();
			}
		});
		
		setTimeCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
		// Pins the dialog to the bottom of the screen, and the very large minimum width makes the
		// content fill the dialog's width.
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = -1000;
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogView);
	    // The dialog is only shown while the activity is not finishing, so the returned dialog may
	    // not be on screen.
	    if (context instanceof Activity) {
	        Activity activity = (Activity) context;
	        if (!activity.isFinishing()) {
	            customDialog.show();
	        }
	    }
	    return customDialog;
	}
	
	/**
	 * Lists the names of GlobalVars.ykbDevices in a wheel; with no devices it shows the no-hosts
	 * alert and returns null instead of a dialog.
	 */
	public Dialog createCustomDialogHosts(Context context, int theme) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialog_layout, null);
		final Dialog customDialog = new Dialog(context, theme);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialogsw_layout, null);
		dialogView.addView(dialogViewChild);
		
		hourW = (WheelView)dialogViewChild.findViewById(R.id.hour);
		if(GlobalVars.ykbDevices.size() > 0) {
			String[] strs = new String[GlobalVars.ykbDevices.size()];
			for(int i=0; i<GlobalVars.ykbDevices.size(); i++) {
				strs[i] = GlobalVars.ykbDevices.get(i).name;
			}
			hourW.setViewAdapter(new ArrayWheelAdapter<String>(this,strs));
			
			hourW.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					chooseItem = newValue;
				}
			});
			chooseItem = 0;
			TextView setTimeOK = (TextView)dialogViewChild.findViewById(R.id.settime_ok);
			TextView setTimeCancle = (TextView)dialogViewChild.findViewById(R.id.settime_cancle);
			//set button listener
			final Dialog dialog1 = customDialog;
			setTimeOK.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// The wheel index becomes hostPosition even if it fails the range check, but
					// the label and hostId only change for an index inside the device list.
					hostPosition = chooseItem;
					if(hostPosition >= 0 && hostPosition < GlobalVars.ykbDevices.size()) {
						hostT.setText(GlobalVars.ykbDevices.get(hostPosition).name);
						// The byte cast keeps the low 8 bits of the id, so an id of 300 would
						// become 44.
						hostId = (byte) GlobalVars.ykbDevices.get(hostPosition).id;
					}
					dialog1.dismiss();
				}
			});
			
			setTimeCancle.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					dialog1.dismiss();
				}
			});
			WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
			localLayoutParams.x = 0;// 设置对话框位置
			localLayoutParams.y = -1000;// 设置对话框位置
			localLayoutParams.gravity = Gravity.BOTTOM;
			dialogView.setMinimumWidth(10000);
			
			customDialog.onWindowAttributesChanged(localLayoutParams);
			customDialog.setCanceledOnTouchOutside(true);
			customDialog.setCancelable(true);
			customDialog.setContentView(dialogView);
		    if (context instanceof Activity) {
		        Activity activity = (Activity) context;
		        if (!activity.isFinishing()) {
		            customDialog.show();
		        }
		    }
			return customDialog;
		}else {
			showDialog(7);
			return null;
		}
	}
	
	public Dialog createCustomDialogSlaves(Context context, int theme) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialog_layout, null);
		final Dialog customDialog = new Dialog(context, theme);
		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_dialogsw_layout, null);
		dialogView.addView(dialogViewChild);
		// The extension list depends on the host, so with no host chosen the host-not-chosen alert
		// (6) is shown, and with a host that has no extensions the no-extensions alert (8) is
		// shown.
		if(hostPosition >= 0) {
			hourW = (WheelView)dialogViewChild.findViewById(R.id.hour);
			if(GlobalVars.ykbDevices.get(hostPosition).ykbExtensions.size() > 0) {
				String[] strs = new String[GlobalVars.ykbDevices.get(hostPosition).ykbExtensions.size()];
				for(int i=0; i<GlobalVars.ykbDevices.get(hostPosition).ykbExtensions.size(); i++) {
					strs[i] = GlobalVars.ykbDevices.get(hostPosition).ykbExtensions.get(i).name;
				}
				hourW.setViewAdapter(new ArrayWheelAdapter<String>(this,strs));
				
				hourW.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						chooseItem = newValue;
					}
				});
				chooseItem = 0;
				TextView setTimeOK = (TextView)dialogViewChild.findViewById(R.id.settime_ok);
				TextView setTimeCancle = (TextView)dialogViewChild.findViewById(R.id.settime_cancle);
				//set button listener
				final Dialog dialog1 = customDialog;
				setTimeOK.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// Writes the chosen extension's name and address; extAddr is what the tick
						// button sends as RC_SLAVE.
						slaveT.setText(GlobalVars.ykbDevices.get(hostPosition).ykbExtensions.get(chooseItem).name);
						extAddr = GlobalVars.ykbDevices.get(hostPosition).ykbExtensions.get(chooseItem).addr;
						dialog1.dismiss();
					}
				});
				
				setTimeCancle.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						dialog1.dismiss();
					}
				});
				WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
				localLayoutParams.x = 0;// 设置对话框位置
				localLayoutParams.y = -1000;// 设置对话框位置
				localLayoutParams.gravity = Gravity.BOTTOM;
				dialogView.setMinimumWidth(10000);
				
				customDialog.onWindowAttributesChanged(localLayoutParams);
				customDialog.setCanceledOnTouchOutside(true);
				customDialog.setCancelable(true);
				customDialog.setContentView(dialogView);
			    if (context instanceof Activity) {
			        Activity activity = (Activity) context;
			        if (!activity.isFinishing()) {
			            customDialog.show();
			        }
			    }
				return customDialog;
			}else {
				showDialog(8);
				return null;
			}
		}else{
			showDialog(6);
			return null;
		}
	}
	
	/**
	 * Filled in onCreate with the chosen device name or the gateway label.
	 */
	private List<String> slaves = new ArrayList<String>();

	/**
	 * Routes the clicks of every form row and header button; the rows open their choosers and the
	 * tick button checks the form and returns the result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.item_rcHost:
			createCustomDialogHosts(this,R.style.CustomDialogNewEx);
			break;

		case R.id.item_rcSlave:
			createCustomDialogSlaves(this,R.style.CustomDialogNewEx);
			break;

		case R.id.item_rcType:
			createCustomDialogTypes(this,R.style.CustomDialogNewEx);
			break;

		case R.id.item_rcBackground:
			Tools.createCustomDialog(this, mBackgroundItems,
					R.style.CustomDialogNewT);
			break;

		

		case R.id.image_header_back:
			finish();
			break;

		case R.id.image_header_tick:
			
			// Edit save: a blank name is rejected; a name that already exists is rejected unless
			// it equals the name the item had when editing began.
			if(action == 1) {
				etRCName = (EditText) findViewById(R.id.item_rcName);
				rcName = etRCName.getText().toString();

				if (TextUtils.isEmpty(rcName)) {
					this.showDialog(NAME_BLANK_DIALOG);
					return;
				}
				Bundle bundle = new Bundle();
				
				bundle.putInt("RC_ICON_ID", iconId);
				bundle.putString("RC_NAME", rcName);
				bundle.putInt("ACTION", action);
				bundle.putInt("RC_TYPE", rcType);
				// hostId and extAddr are bytes widened to int, so -1 for a missing choice is sent
				// as -1.
				bundle.putInt("RC_HOST_ID", hostId);
				bundle.putInt("RC_SLAVE", extAddr);
				bundle.putInt("RC_BACKGROUND", backgroundId);

				if (GlobalVars.d.isRCExist(rcName) > 0 && !rcName.equals(lastName)) {
					this.showDialog(NAME_SAME_DIALOG);
					return;
				}
				
				Intent i = new Intent();
				bundle.putInt("CREATE_VALUE", createValue);

				i.putExtras(bundle);
				// Result code 5 with the bundle as extras; the caller reads the RC_* keys.
				setResult(5, i);
				finish();
			}else {
				Bundle bundle = new Bundle();
				// An icon id of 0 becomes -100, which is built-in index 0.
				if (iconId == 0) {
					iconId = iconId - 100;
				}
				etRCName = (EditText) findViewById(R.id.item_rcName);
				rcName = etRCName.getText().toString();
				
				bundle.putInt("RC_ICON_ID", iconId);
				bundle.putString("RC_NAME", rcName);
				bundle.putInt("RC_TYPE", rcType);
				
				// The host id here comes from the device list at hostPosition, not from the hostId
				// field; with no host chosen the not-chosen-device alert (9) is shown before any
				// other check.
				if(hostPosition >= 0) {
					int hostId = GlobalVars.ykbDevices.get(hostPosition).id;
					bundle.putInt("RC_HOST_ID", hostId);
					// RC_SLAVE is stored with putByte here, whereas the edit branch stores it with
					// putInt.
					bundle.putByte("RC_SLAVE", extAddr);
					bundle.putInt("ACTION", action);
					bundle.putInt("RC_BACKGROUND", backgroundId);
				}else {
					showDialog(9);
					return;
				}
				
				// The checks run in this order after the host check: a blank name, then no type,
				// then a name that already exists; the first failure shows its alert and returns
				// without a result.
				if (TextUtils.isEmpty(rcName)) {
					this.showDialog(NAME_BLANK_DIALOG);
					return;
				}
				if(rcType == -1){
					this.showDialog(TYPE_BLANK_DIALOG);
					return;
				}
				if (GlobalVars.d.isRCExist(rcName) > 0) {
					this.showDialog(NAME_SAME_DIALOG);
					return;
				}
				Intent i = new Intent();
				
				i.putExtras(bundle);
				setResult(5, i);
				finish();
			}

			break;

		case R.id.image_icon:
			Tools.createCustomDialog(this, mItems, R.style.CustomDialogNewT);
			break;

		// Opens a separate input screen for the name; its reply arrives in onActivityResult as
		// result code 3.
		case R.id.layout_rc_name:
			Bundle inputBundle = new Bundle();
			inputBundle.putInt("INPUT_TYPE", 0);

			Intent intent = new Intent();
			intent.putExtras(inputBundle);
			intent.setClass(this, CustomInput.class);
			startActivityForResult(intent, 3);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Handles replies from the name input screen, the camera (12), the gallery (13) and the crop
	 * step (14); isChangeBg chooses whether an image becomes the background or the icon.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Result code 3 carries the typed name in INPUT_TEXT; this check runs before the
		// request-code checks and looks only at the result code.
		if (resultCode == 3) {
			// get input text
			Bundle bundle = data.getExtras();
			String inputText = bundle.getString("INPUT_TEXT");
			name.setText(inputText);
			rcName = inputText;
		}
		
		// Camera results are only cropped on RESULT_OK. A background uses the imageUri file and
		// the screen-shaped crop; an icon uses tempImagePath and the 64x64 square crop.
		if (requestCode == 12 && resultCode == RESULT_OK) {
			File picture = new File(Environment
					.getExternalStorageDirectory() + tempImagePath);
			if (isChangeBg) {
				startPhotoZoom2(imageUri);
			} else {
				startPhotoZoom(Uri.fromFile(picture));
			}
		}
		// Gallery and crop results need a data intent; without one the picked or cropped image is
		// ignored.
		if (data != null) {
			if (requestCode == 13) {
				if (isChangeBg) {
					startPhotoZoom2(data.getData());
				} else {
					startPhotoZoom(data.getData());
				}
			}
			
			// A crop result is only handled when the returned intent carries extras.
			if (requestCode == 14) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					if (isChangeBg) {
						// Background crop: the file at imageUriOutput is decoded, stored as JPEG
						// quality 85, and its new id becomes backgroundId; if decoding fails, the
						// method returns and nothing changes.
						Bitmap photo = Tools.decodeUriAsBitmap(this, imageUriOutput);
						if (photo == null) {
							return;
						}
						
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 85, stream);
						int id = GlobalVars.imgd.insertToIMAGE_DATA(stream);
						tvRCBackground.setText(getResources().getString(R.string.custom));
						RelativeLayout rlBackground = (RelativeLayout) findViewById(R.id.main_background);
						BitmapDrawable bd = new BitmapDrawable(photo);
						rlBackground.setBackgroundDrawable(bd);
												
						backgroundId = id;
						lastId = id;
						
						// After storing the crop, both temporary files are deleted if they exist.
						if (imageUri != null) {
							File picture = new File(imageUri.getPath());
							if (picture.exists()) {
								picture.delete();
							}
						}
						
						if (imageUriOutput != null) {
							File picture = new File(imageUriOutput.getPath());
							if (picture.exists()) {
								picture.delete();
							}
						}
						
					} else {
						// Icon crop: the bitmap comes back inline under data, because
						// startPhotoZoom asks for return-data; it is stored as JPEG quality 100
						// and the stored id becomes iconId.
						Bitmap photo = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						iconId = GlobalVars.imgd.insertToIMAGE_DATA(stream);
						icon.setImageBitmap(photo);
						lastIconId = iconId;
						
						File picture = new File(Environment
								.getExternalStorageDirectory() + tempImagePath);
						if (picture.exists()) {
							picture.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Do a scaling animation for View intimate.
	 * 
	 * @param v
	 *            the View do scale.
	 */
	public void doScale(View v) {
		// Fades the view from fully opaque to transparent over 200 ms; without fill-after, the
		// view is drawn opaque again when the fade ends.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(200);
		animationSet.addAnimation(alphaAnimation);
		v.startAnimation(animationSet);
	}

	private void initAnimation() {
		// Builds the two slide animations for the icon strip, both horizontal and 600 ms long,
		// with fill-after so the strip stays where each slide ends.
		int left = 0;
		int leftTemp = 0;
		int right = 0;
		int rightTemp = 0;
		int top = 0;
		int bottom = 0;
		// Slides from x 0 to one screen width to the right, moving the strip fully off screen.
		moveOutAnimation = new TranslateAnimation(left, Configure.screenWidth + rightTemp,
				top, bottom);
		moveOutAnimation.setDuration(600);
		moveOutAnimation.setFillBefore(true);
		moveOutAnimation.setFillAfter(true);

		// When the slide-out ends the strip is set to GONE, so it no longer takes space or
		// touches.
		moveOutAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				scrollView.setVisibility(View.GONE);
			}
		});

		// Slides from one screen width to the right back to x 0.
		moveInAnimation = new TranslateAnimation(leftTemp + Configure.screenWidth, left,
				rightTemp, right);
		moveInAnimation.setDuration(600);
		moveInAnimation.setFillBefore(true);
		moveInAnimation.setFillAfter(true);
	}

	/**
	 * Any touch on the form or on the icon slides the strip out and resets isLogo; a press on the
	 * icon also fades it. Returning false lets the click still reach onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		rawX = event.getRawX();
		rawY = event.getRawY();
		scrollView.startAnimation(moveOutAnimation);
		isLogo = true;
		if (v.getId()==R.id.image_icon) {
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				doScale(v);
				break;
			}
		}
		return false;
	}

	/**
	 * Initialize the UI for create a new program.
	 */
	public void createNewsProgram() {
		// Lays out the built-in icons as a single-row grid inside the horizontal scroll view, with
		// one column per icon.
		gridView = (GridView) findViewById(R.id.gridview_create);
		gridView.setNumColumns(GlobalVars.rcItemsIconNormal.length);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview_create);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;

		android.widget.LinearLayout.LayoutParams liner = (android.widget.LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		// Each icon gets a third of the screen width minus 20 px. On a 1080 px screen that is 353
		// px per icon, so 7 icons would give a 2471 px row with about three icons visible at a
		// time.
		liner.width = GlobalVars.rcItemsIconNormal.length
				* ((dm.widthPixels - 20) / 3);
		gridView.setLayoutParams(liner);
		gridView.setGravity(Gravity.CENTER);
		itemView = new ItemView(this);
		gridView.setAdapter(itemView);

		editor = getSharedPreferences("position", Context.MODE_PRIVATE)
				.edit();
		// Scrolls 65 px right when the selection moves past the position last stored under p, and
		// 65 px left otherwise; the position is kept in the position preferences, so it lasts
		// beyond this activity.
		gridView.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				shara = getSharedPreferences("position",
						Context.MODE_PRIVATE);
				shara.getInt("p", 0);
				if (shara.getInt("p", 0) < position) {
					scrollView.smoothScrollBy(65, 0);
				} else if (shara.getInt("p", 0) >= position) {
					scrollView.smoothScrollBy(-65, 0);
				}
				editor.putInt("p", position);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Picking grid cell n sets iconId to n - 100, for example cell 4 gives -96, shows that
		// icon, and slides the strip away.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				iconId = position - 100;
				icon.setImageResource(GlobalVars.rcItemsIconNormal[position]);
				scrollView.startAnimation(moveOutAnimation);
				isLogo = true;
			}
		});
	}
	
	/**
	 * Shows the shared popup layout at the given screen coordinates, half the screen wide and a
	 * quarter high; picking a list item dismisses it and clears the field.
	 */
	public void showPopupWindow2(int rawX, int rawY) {
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);
		popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 4);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.popup_main), Gravity.LEFT | Gravity.TOP, rawX, rawY);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}
	
	/**
	 * Shows the same popup layout half the screen wide and a third of its height, at the given
	 * screen coordinates.
	 */
	public void showPopupWindow(int rawX, int rawY) {
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);
		popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 3);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.popup_main), Gravity.LEFT | Gravity.TOP, rawX, rawY);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}
	
	/**
	 * Asks the system crop activity for a 64x64 square returned inline in the data extra; the
	 * result arrives as request 14.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片的宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 14);
	}

	/**
	 * Asks for a crop with the screen-based aspect and size set by the background items, written
	 * to imageUriOutput instead of returned inline; the result arrives as request 14.
	 */
	public void startPhotoZoom2(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriOutput);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 14);
	}

	/**
	 * Grid adapter with one cell per built-in icon; item and id are both the position, which the
	 * click listener turns into an icon id.
	 */
	class ItemView extends BaseAdapter {
		private Context context;

		public ItemView(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return GlobalVars.rcItemsIconNormal.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell for every position and sets the icon as the cell's background.
			View view = LayoutInflater.from(context).inflate(R.layout.item_create, null);
			ImageView itemIcon = (ImageView) view.findViewById(R.id.imageItem);
			itemIcon.setBackgroundResource(GlobalVars.rcItemsIconNormal[position]);
			return view;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Intercept the back button event.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The Home key is reported as handled; a first Back press closes the activity, and any
    	// other key returns false.
    	boolean flag = false;
    	if (keyCode == KeyEvent.KEYCODE_HOME) {
    		flag = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	finish();
        }
    	return flag;
	}
	
	/**
	 * Alert ids for showDialog; the numbers 6 to 9 passed elsewhere are host not chosen, no hosts,
	 * no extensions and no device chosen.
	 */
	private final int NAME_BLANK_DIALOG = 1;
	private final int TYPE_BLANK_DIALOG = 2;
	private final int NAME_SAME_DIALOG = 3;
	private final int CODE_BLANK_DIALOG = 4;
	private final int SLAVE_BLANK_DIALOG = 5;
	private final int HOST_NOTCHOOSE_DIALOG = 6;
	private final int NO_HOSTS_DIALOG = 7;
	private final int NO_EXTS_DIALOG = 8;
	private final int NOT_CHOOSE_DEVICE = 9;
	
	/**
	 * Builds an error alert with a confirm button for each alert id; an unknown id returns null.
	 */
	@Override
    public Dialog onCreateDialog(int id){
		Dialog dialog = null;
		CustomAlertDialog.Builder customBuilder = new
        CustomAlertDialog.Builder(this);
		switch(id){
		case NAME_BLANK_DIALOG://control name blank
			customBuilder.setTitle(getResources().getString(R.string.error_tip))
				    .setMessage(getResources().getString(R.string.rc_name_blank))
				    .setPositiveButton(getResources().getString(R.string.confirm),
				    new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				            dialog.dismiss();
				        }
				    });
			dialog = customBuilder.create();
			break;
		case TYPE_BLANK_DIALOG:
			customBuilder.setTitle(getResources().getString(R.string.error_tip))
				    .setMessage(getResources().getString(R.string.rc_type_blank))
				    .setPositiveButton(getResources().getString(R.string.confirm),
				    new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				            dialog.dismiss();
				        }
				    });
			dialog = customBuilder.create();
			break;
		case NAME_SAME_DIALOG://control name same
			customBuilder.setTitle(getResources().getString(R.string.error_tip))
		    .setMessage(getResources().getString(R.string.rc_name_same))
		    .setPositiveButton(getResources().getString(R.string.confirm),
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
			dialog = customBuilder.create();
			break;
		case CODE_BLANK_DIALOG:
			customBuilder.setTitle(getResources().getString(R.string.error_tip))
		    .setMessage(getResources().getString(R.string.create_rc_codetype_blank))
		    .setPositiveButton(getResources().getString(R.string.confirm),
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
			dialog = customBuilder.create();
			break;
		case SLAVE_BLANK_DIALOG:
			customBuilder.setTitle(getResources().getString(R.string.error_tip))
		    .setMessage(getResources().getString(R.string.create_rc_slave_blank))
		    .setPositiveButton(getResources().getString(R.string.confirm),
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
			dialog = customBuilder.create();
			break;
		case HOST_NOTCHOOSE_DIALOG:
			customBuilder.setTitle(getResources().getString(R.string.error_tip))
		    .setMessage(getResources().getString(R.string.text_notchoose_host))
		    .setPositiveButton(getResources().getString(R.string.confirm),
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
			dialog = customBuilder.create();
			break;
		case NO_HOSTS_DIALOG:
			customBuilder.setTitle(getResources().getString(R.string.error_tip))
		    .setMessage(getResources().getString(R.string.text_no_hosts))
		    .setPositiveButton(getResources().getString(R.string.confirm),
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
			dialog = customBuilder.create();
			break;
		case NO_EXTS_DIALOG:
			customBuilder.setTitle(getResources().getString(R.string.error_tip))
		    .setMessage(getResources().getString(R.string.text_no_exts))
		    .setPositiveButton(getResources().getString(R.string.confirm),
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
			dialog = customBuilder.create();
			break;
		case NOT_CHOOSE_DEVICE:
			customBuilder.setTitle(getResources().getString(R.string.error_tip))
		    .setMessage(getResources().getString(R.string.text_no_choose_device))
		    .setPositiveButton(getResources().getString(R.string.confirm),
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
			dialog = customBuilder.create();
			break;
		}
		return dialog;
	}
}
