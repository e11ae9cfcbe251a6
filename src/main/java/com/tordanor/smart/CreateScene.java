/*
 * Creates a new scene or edits an existing one by collecting a name and an icon, then returns them
 * to the caller as "SCENE_NAME" and "SCENE_ICON_ID" with result code 4. The icon is either a
 * built-in drawable chosen from a horizontally sliding grid, or a photo taken by the camera or
 * picked from the gallery, passed through the crop activity and saved through GlobalVars.imgd.
 * Icon ids use one encoding throughout: negative values are built-in indexes shifted by -100,
 * non-negative values are ids returned by insertToIMAGE_DATA. An "ACTION" extra of 1 selects edit
 * mode, which preloads the scene currently selected in the left fragment. Names are checked
 * against GlobalVars.d for emptiness and duplicates before returning.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.RightItemData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class CreateScene extends Activity implements View.OnClickListener,View.OnTouchListener
{
	private ItemView itemView;
	private GridView gridView;
	private HorizontalScrollView scrollView;
	private TranslateAnimation moveOutAnimation;
	private TranslateAnimation moveInAnimation;
	private ImageView icon;
	/**
	 * Encoded icon id: grid position p is stored as p - 100, for example position 3 becomes -97
	 * and is shown again as itemsIcon[-97 + 100].
	 */
	private int iconId;
	public final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * True while the built-in icon strip is hidden; the "system image" menu entry toggles it.
	 */
	private boolean isLogo; 
	private EditText etSceneName;
	private String sceneName;
	private SharedPreferences shara;
	private SharedPreferences.Editor editor;
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private int action;
	private String lastName;
	private int lastIconId;
	private ImageView sure;
	/**
	 * Path relative to external storage for the camera shot; the crop result handler deletes this
	 * file afterwards.
	 */
	private String tempImagePath;
	private final int NAME_BLANK_DIALOG = 1;
	private final int SCENE_SAME_DIALOG = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View v = View.inflate(this, R.layout.activity_creat_scene, null);
		setContentView(v);
		v.setOnTouchListener(this);
		ImageView back = (ImageView) findViewById(R.id.image_header_back);
        back.setOnClickListener(this);
        sure = (ImageView) findViewById(R.id.image_header_tick);
        sure.setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.image_icon);
        icon.setOnClickListener(this);
        icon.setOnTouchListener(this);
        etSceneName = (EditText) findViewById(R.id.input_act_edit_name); 
        isLogo = true;
        createNewsProgram();
        // The icon strip starts hidden and is only shown by the menu entry, matching isLogo =
        // true.
        scrollView.setVisibility(View.GONE);
        initAnimation();
        setCustom();
        lastIconId = 0;
        // Any value other than 1, including the missing-extra default -1, is treated as creating a
        // new scene.
        action = getIntent().getIntExtra("ACTION", -1);
        // action 1: edit an existing scene
        if ( action == 1 )
        {
        	if (GlobalVars.mContext != null && GlobalVars.mContext.leftFragment != null)
        	{
        	}
        	else
        	{
				int pid = android.os.Process.myPid();
				Intent i = getBaseContext().getPackageManager()
	        			.getLaunchIntentForPackage( getBaseContext().getPackageName() );
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				android.os.Process.killProcess(pid);
        	}

        	// Edit mode reads the scene straight from the left fragment's current selection, so
        	// that fragment must already have one selected.
        	RightItemData item = GlobalVars.mContext.leftFragment.currentListSceneItem;
            int i = item.icon; 
            lastName = item.name;
        	// A negative id is a built-in icon and is shifted back by 100 to index itemsIcon;
        	// otherwise the bitmap is loaded from stored image data.
        	if (i < 0)
        	{
                icon.setImageResource(GlobalVars.itemsIcon[i+100]);
        	}
        	else
        	{
                icon.setImageBitmap(GlobalVars.imgd.getFromIMAGE_DATA(i));
        	}
        	sceneName = lastName;
        	iconId = i;
            etSceneName.setText(lastName.trim());
        }
        else
        {
        	if(GlobalVars.d == null)
         	{
				int pid = android.os.Process.myPid();
				Intent i = getBaseContext().getPackageManager()
	        			.getLaunchIntentForPackage( getBaseContext().getPackageName() );
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				android.os.Process.killProcess(pid);
         	}
        	// The default name is the scene label followed by one more than the device's highest
        	// scene number, so a maximum of 4 gives a name ending in 5.
        	String n = getResources().getString(R.string.scene) + 
        			(GlobalVars.d.getSceneMax(GlobalVars.ykbCurrentDevice.id)+1);
        	etSceneName.setText(n);
        	sceneName = n;
        }
    	
    }
    
    /**
     * Builds the four entries of the icon menu shown when the icon is tapped: camera, gallery,
     * built-in icons and cancel; each overridden onClick calls super.onClick() after its own work.
     */
    private void setCustom()
    {
    	mItems.add(new DialogItem(R.string.custom_image_capture,
				R.layout.custom_dialog_flat_top_normal) 
		{
			@Override
			public void onClick()
			{
				Random r = new Random();
				// A randomly numbered temp file under an Example folder in external storage;
				// request code 12 brings control back to onActivityResult.
				tempImagePath = "/Example/temp_" + String.format("%d", ( Math.abs( r.nextInt() ) % 8999 + 1000 ) ) + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
								tempImagePath)));
				startActivityForResult(intent, 12);
				super.onClick();
			}
		});
    	mItems.add(new DialogItem(R.string.custom_image_local,
				R.layout.custom_dialog_flat_mid_normal) 
		{
			@Override
			public void onClick()
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				// Request code 13: the picked image's URI comes back in data and is sent on to the
				// crop step.
				startActivityForResult(intent, 13);
				super.onClick();
			}
		});
    	mItems.add(new DialogItem(R.string.custom_image_system,
				R.layout.custom_dialog_flat_bottom_normal) 
		{
			@Override
			public void onClick()
			{
				// When visible, the strip slides out and its animation listener hides it at the
				// end; when hidden, it is made visible, reset to the left edge and slides in.
				if (isLogo)
				{
					scrollView.setVisibility(View.VISIBLE);
					scrollView.scrollTo(0,0);
					scrollView.startAnimation(moveInAnimation);
					isLogo = false;
				}
				else
				{
					scrollView.startAnimation(moveOutAnimation);
					isLogo = true;
				}
				super.onClick();
			}
		});
    	mItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
    }
    
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.image_header_back:
				finish();
				break;
			case R.id.image_icon:
	        	Tools.createCustomDialog(this ,mItems,
						R.style.CustomDialogNewT);
				break;
			case R.id.image_header_tick:
	        	// Leaving this screen clears the shared scene and timer selection modes before
	        	// either branch runs.
	        	GlobalVars.isSceneChooseState = false;
	        	GlobalVars.isTimerChooseState = false;
	        	if ( action == 1 )
	        	{
	        		Bundle bundle = new Bundle();
	        		bundle.putInt("ACTION", action);
	        		bundle.putInt("SCENE_ICON_ID", iconId);
					sceneName = etSceneName.getText().toString();
					bundle.putString("SCENE_NAME", sceneName);
					// In edit mode an empty name or a name used by another scene shows an error
					// and keeps the screen open; keeping the original name or choosing an unused
					// one both return result 4 with the bundle built above.
					if( sceneName == null || sceneName.equals(""))
		        	{
						showDialog(NAME_BLANK_DIALOG);
						break;
		        	}
					else if((GlobalVars.d.isSceneExist( sceneName,
							GlobalVars.ykbCurrentDevice.id) > 0)&&!sceneName.equals(lastName))
		        	{
						showDialog(SCENE_SAME_DIALOG);
						break;
		        	}
					else if((GlobalVars.d.isSceneExist( sceneName,
							GlobalVars.ykbCurrentDevice.id) > 0)&&sceneName.equals(lastName))
		        	{
						Intent i = new Intent();
		    			i.putExtras(bundle);
		    			setResult(4,i);
		    			finish();
		    			break;
					}
					else
		        	{
						Intent i = new Intent();
		    			i.putExtras(bundle);
		    			setResult(4,i);
		    			finish();
		    			break;
					}
	        	}
	        	// New-scene path, reached only when action is not 1, since every edit branch above
	        	// breaks out.
	        	sceneName = etSceneName.getText().toString();
	        	Bundle bundle = new Bundle();
	            
        		// An untouched iconId of 0 becomes -100, which is the encoding of the first
        		// built-in icon, itemsIcon[0].
        		if (iconId == 0)
        		{
        			iconId -= 100;
        		}
	        	if( sceneName == null || sceneName.equals(""))
	        	{
					showDialog(NAME_BLANK_DIALOG);
					break;
	        	}
	        	else if(GlobalVars.d.isSceneExist(sceneName,GlobalVars.ykbCurrentDevice.id) > 0)
	        	{
	        		showDialog(SCENE_SAME_DIALOG);
	        		break;
	        	}
	        	bundle.putInt("SCENE_ICON_ID", iconId);
	        	bundle.putString("SCENE_NAME", sceneName);
				Intent i = new Intent();
    			i.putExtras(bundle);
    			setResult(4,i);
    			finish();
				break;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result code 3 carries replacement text under "INPUT_TEXT"; it updates both the field and
		// sceneName, whatever the request code.
		if(resultCode == 3)
		{
			String str = data.getExtras().getString("INPUT_TEXT");
			etSceneName.setText(str);
			sceneName = str;
		}
	    // The camera writes to the temp file instead of returning data, so the file itself is
	    // passed on to the crop step.
	    if (requestCode == 12 && resultCode == RESULT_OK)
	    {
			File picture = new File(Environment.getExternalStorageDirectory()+tempImagePath);
			startPhotoZoom(Uri.fromFile(picture));
		}
	    if (data != null)
	    {
			if (requestCode == 13)
			{
				startPhotoZoom(data.getData());
			}
			// Request 14 is the crop result: the bitmap arrives under "data" because
			// startPhotoZoom asks for return-data.
			if (requestCode == 14)
			{
				Bundle extras = data.getExtras();
				if(extras != null){
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The cropped bitmap is saved as JPEG at quality 85, and the id returned by
					// the image store becomes the new non-negative iconId.
					photo.compress(Bitmap.CompressFormat.JPEG, 85, bos);
					iconId = GlobalVars.imgd.insertToIMAGE_DATA(bos);
					icon.setImageBitmap(photo);
					File picture = new File(Environment.getExternalStorageDirectory()+tempImagePath);
					if(picture.exists())
					{
						picture.delete();
					}
				}
				
			}
	    }
	}
	

	/**
	 * Fades the given view from opaque to fully transparent over 200 ms.
	 */
	public void doScale(View v)
	{
		AnimationSet animationSet = new AnimationSet(true);
		
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        v.startAnimation(animationSet);
	}
	
	/**
	 * Both slides are horizontal and last 600 ms, running between x = 0 and x =
	 * Configure.screenWidth; if Configure.init has not run yet that width is 0 and the strip does
	 * not move.
	 */
	private void initAnimation()
	{
        moveOutAnimation = new TranslateAnimation(
				Animation.ABSOLUTE,
				0, 				Animation.ABSOLUTE, Configure.screenWidth,
				Animation.ABSOLUTE,
				0, 				Animation.ABSOLUTE, 0);
		moveOutAnimation.setDuration(600);
		moveOutAnimation.setFillBefore(true);
		moveOutAnimation.setFillAfter(true);
		moveOutAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				scrollView.setVisibility(View.GONE);

			}
		});
		// Slides the strip in from the right edge to its normal position; unlike moveOutAnimation
		// it has no listener, so visibility is set before it starts.
		moveInAnimation = new TranslateAnimation(
				Animation.ABSOLUTE,
				Configure.screenWidth, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE,
				0, Animation.ABSOLUTE,
				0);
		moveInAnimation.setDuration(600);
		moveInAnimation.setFillBefore(true);
		moveInAnimation.setFillAfter(true);


	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false leaves touches unconsumed, so the icon's click listener still fires.
		return false;
	}

	
	public void createNewsProgram()
	{
		gridView = (GridView) findViewById(R.id.gridview_create);
		// One column per icon places every built-in icon in a single row inside the horizontal
		// scroll view.
		gridView.setNumColumns
		(
		GlobalVars.itemsIcon.length
		);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview_create);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		LinearLayout.LayoutParams liner = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		// Each column is a third of the screen width less 20 px, so about three icons fit on
		// screen; for example 1080 px wide gives 353 px per column, and 20 icons give a grid 7060
		// px wide.
		liner.width = GlobalVars.itemsIcon.length * ((dm.widthPixels - 20) / 3);
		gridView.setLayoutParams(liner);
		gridView.setGravity(Gravity.CENTER);
		itemView = new ItemView(this);
		gridView.setAdapter(itemView);
		editor = this.getSharedPreferences("position", MODE_PRIVATE).edit();
		gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
		    @Override
		    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
		    {
		    	// The last selected position is kept in the "position" preferences under "p";
		    	// moving to a higher position scrolls 65 px right, otherwise 65 px left, and the
		    	// new position is then saved.
		    	shara= getSharedPreferences("position", MODE_PRIVATE);
		    	int p = shara.getInt("p", 0);

		    	if (shara.getInt("p", 0) < arg2)
		    	{
		    		scrollView.smoothScrollBy(65, 0);
		    	}
		    	else if (shara.getInt("p", 0) >= arg2)
		    	{
		    		scrollView.smoothScrollBy(-65, 0);
		    	}
		    	editor.putInt("p", arg2);
		    	editor.commit();
		    }
		 	  	    
		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) 
		    {
		    	
		    }
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// Stores the chosen position in the -100 encoding, shows that icon, and slides the
				// strip away.
				iconId = arg2 - 100;
				icon.setImageResource(GlobalVars.itemsIcon[arg2]);
				scrollView.startAnimation(moveOutAnimation);
				isLogo = true;
			}
		});
	}
	
	/**
	 * Adapter with one item per built-in icon; the item and its id are both just the position, and
	 * every call inflates a new row view rather than reusing convertView.
	 */
	class ItemView extends BaseAdapter
	{
		private Context context;

		public ItemView(Context context)
		{
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return GlobalVars.itemsIcon.length;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_create, null);
			ImageView itemIcon = (ImageView) view.findViewById(R.id.imageItem);
			itemIcon.setBackgroundResource(GlobalVars.itemsIcon[position]);
			return view;
		}
	}
    /**
     * Sends the image to the system crop activity with a 1:1 aspect and a 64 by 64 output,
     * returning the bitmap inline under request code 14.
     */
    public void startPhotoZoom(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 14);
    }

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/**
	 * HOME is reported as consumed, and BACK finishes on its first press but not on auto-repeat;
	 * every other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
		if(keyCode == event.KEYCODE_HOME)
        {
            ret = true;
        }
        else
        {
            if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount()==0))
            {
            	this.finish();
            }
        }
        return ret;
    }
	/**
	 * Builds the two error dialogs requested through showDialog; each has one confirm button that
	 * only dismisses it, and any other id yields null.
	 */
	@Override
	public Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		CustomAlertDialog.Builder customBuilder = new
		CustomAlertDialog.Builder(this);
	    switch(id) {
		    case NAME_BLANK_DIALOG :
		    	customBuilder.setTitle(getResources().getString(R.string.error_tip))
				.setMessage(getResources().getString(R.string.scene_name_blank))
				.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() 
				{
				   public void onClick(DialogInterface dialog, int which) 
				   {
					   dialog.dismiss();
				   }
				 });
		        dialog = customBuilder.create();
		        break;
		    case SCENE_SAME_DIALOG :
		    	customBuilder.setTitle(getResources().getString(R.string.error_tip))
				.setMessage(getResources().getString(R.string.scene_name_same))
				.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() 
				{
				   public void onClick(DialogInterface dialog, int which) 
				   {
					   dialog.dismiss();
				   }
				 });
		        dialog = customBuilder.create();
		        break;
		}
	    return dialog;
	}

}
