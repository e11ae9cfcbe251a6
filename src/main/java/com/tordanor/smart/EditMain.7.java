package com.tordanor.smart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.DensityUtil;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EditMain extends Activity implements View.OnClickListener,MyOnDragListener,MyOnDropListener
{
	private  List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();
    private ArrayList<DialogItem> mItems=new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mResizeItems=new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mAlignItems=new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mAlignRowItems=new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mAlignColumnItems=new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mPictureItems=new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mStudyItems=new ArrayList<DialogItem>();
   
    private Uri imageUri,imageUriOutput;
    private int aspectX, aspectY,outputX, outputY;
    
  private void setAlignColumnCustom()
    {
    	//左对齐
    	mAlignColumnItems.add(new DialogItem(R.string.custom_alignleft_column,R.layout.custom_dialog_flat_top_normal)
    	{

			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++)
				{
					BaseView base = GlobalVars.allBaseViews.get(i);
					// Only views on the selected component's page take part, and the selected view
					// itself is skipped by viewId so it never moves; it is the anchor the others
					// snap to.
					if (base.viewPage == GlobalVars.base.viewPage && base.viewId != GlobalVars.base.viewId)
					{
						// Snap range is 12 dp, converted to pixels for this screen, so the same
						// physical distance applies at any density.
						int value = DensityUtil.dip2px(getApplicationContext(), 12);
						int delta = Math.abs(base.viewRect.left - GlobalVars.base.viewRect.left);
						if (delta <= value)
						{
							// Positive v means the other view's left edge is right of the
							// anchor's, so it moves left by delta; otherwise it moves right.
							// Either way both left edges end up equal, e.g. anchor left 100, other
							// left 108: delta 8, moved by -8 to 100.
							int v = base.viewRect.left - GlobalVars.base.viewRect.left;
							if (v >= 0)
							{
								// The index i into GlobalVars.allBaseViews picks the view to move,
								// so the list must not be reordered during this loop.
								moveComponent(-delta, 0, i);
							}
							else
							{
								moveComponent(delta, 0, i);
							}
						}
					}
				}
				super.onClick();
			}
    		
    	});
        //水平居中
    	mAlignColumnItems.add(new DialogItem(R.string.custom_aligncenter_column,R.layout.custom_dialog_flat_mid_normal)
        {

			@Override
			public void onClick() {


				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++)
				{
					BaseView base = GlobalVars.allBaseViews.get(i);
					if (base.viewPage == GlobalVars.base.viewPage && base.viewId != GlobalVars.base.viewId)
					{
						// Center is left plus half the width with integer division, e.g. left 100,
						// right 151 gives 125.
						int myselfCenter = GlobalVars.base.viewRect.left + (GlobalVars.base.viewRect.right - GlobalVars.base.viewRect.left) / 2;
						int otherCenter = base.viewRect.left + (base.viewRect.right - base.viewRect.left) / 2;
						// Centers get twice the edge tolerance, 24 dp instead of 12 dp.
						int value = DensityUtil.dip2px(getApplicationContext(), 24);
						int delta = Math.abs(otherCenter - myselfCenter);
						if (delta <= value)
						{
							int v = otherCenter - myselfCenter;
							if (v >= 0)
							{
								moveComponent(-delta, 0, i);
							}
							else
							{
								moveComponent(delta, 0, i);
							}
						}
					}
				}
				super.onClick();
			}
        });
    	//右对齐
    	mAlignColumnItems.add(new DialogItem(R.string.custom_alignright_column,R.layout.custom_dialog_flat_bottom_normal)
    	{

			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++)
				{
					BaseView base = GlobalVars.allBaseViews.get(i);
					if (base.viewPage == GlobalVars.base.viewPage && base.viewId != GlobalVars.base.viewId)
					{
						int value = DensityUtil.dip2px(getApplicationContext(), 12);
						// Same rule as left alignment, but it compares right edges.
						int delta = Math.abs(base.viewRect.right - GlobalVars.base.viewRect.right);
						if (delta <= value)
						{
							int v = base.viewRect.right - GlobalVars.base.viewRect.right;
							if (v >= 0)
							{
								moveComponent(-delta, 0, i);
							}
							else
							{
								moveComponent(delta, 0, i);
							}
						}
					}
				}
				super.onClick();
			}
    		
    	});
    	// The cancel entry has no onClick override, so choosing it runs only the base DialogItem
    	// behaviour.
    	mAlignColumnItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_flat_cancel));
    	
    }
    
  private void setAlignCustom()
    {
    	 //水平对齐
        mAlignItems.add(new DialogItem(R.string.custom_align_row,R.layout.custom_dialog_flat_top_normal)
        {

			@Override
			public void onClick() {
				// This only opens the submenu; the alignment runs from the row or column item
				// chosen there.
				Tools.createCustomDialog(EditMain.this,mAlignRowItems,R.style.CustomDialogNewT);
				super.onClick();
			}
        	
        });
         //垂直对齐
    	mAlignItems.add(new DialogItem(R.string.custom_align_column,R.layout.custom_dialog_flat_bottom_normal)
        {

			@Override
			public void onClick() {
				Tools.createCustomDialog(EditMain.this,mAlignColumnItems,R.style.CustomDialogNewT);
				super.onClick();
			}
        	
        });
    	mAlignItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_flat_cancel));
    	
    }
  private void setResizeCustom()
    {
    	//小
    	mResizeItems.add(new DialogItem(R.string.custom_size_small,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// The size level is 1 for small, 2 for middle and 3 for big.
				resizeComponent(1);
				super.onClick();
			}
        	
        });
    	//中
    	mResizeItems.add(new DialogItem(R.string.custom_size_middle,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
                resizeComponent(2);
				super.onClick();
			}
        	
        });
    	//大
    	mResizeItems.add(new DialogItem(R.string.custom_size_big,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				resizeComponent(3);
				super.onClick();
			}
        	
        });
    	//取消
    	mResizeItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_cancel));
    }
  
private void setPictureCustom()
    {
	    //camera
        mPictureItems.add(new DialogItem(R.string.custom_image_capture,R.layout.custom_dialog_flat_top_normal)
        {

			@Override
			public void onClick() {
				Random random = new Random();
				// Math.abs(random.nextInt())%8999为0～8998，再加1000为1000～9998范围内的随机数
				
	    		String fileNameO = "/Fujin/temp_" + String.format("%d", (Math.abs(random.nextInt()) % 8999) + 1000) + ".jpg";
				//裁剪文件名称
				String fileNameOO = "/Fujin/temp_" + String.format("%d", (Math.abs(random.nextInt()) % 8999) + 1000) + "_crop.jpg";
				File fileO = new File(Environment.getExternalStorageDirectory(), fileNameO);
				File fileOO=new File(Environment.getExternalStorageDirectory(),fileNameOO);
				// These URIs and the crop sizes are fields rather than locals because they are
				// needed again after the started activity returns.
				imageUri=Uri.fromFile(fileO);
				imageUriOutput = Uri.fromFile(fileOO);
				int w = GlobalVars.base.getWidth();
				int h = GlobalVars.base.getHeight();
				// Aspect and output both take the component's current pixel size, so the crop fits
				// the component, e.g. a 200x100 view gives a 2:1 crop saved at 200x100.
				aspectX = w;
				aspectY = h;
				outputX = w;
				outputY = h;
				//调用系统照相
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //存在外部
				// Request code 12 marks a camera capture; the photo is written to imageUri, not
				// returned in the intent.
				startActivityForResult(intent, 12);
				super.onClick();
			}
        	
        });
        mPictureItems.add(new DialogItem(R.string.custom_image_local,R.layout.custom_dialog_flat_mid_normal)
        {

			@Override
			public void onClick() {
				Random random = new Random();
			
				//裁剪文件名称
				String fileNameOO = "/Fujin/temp_" + String.format("%d", (Math.abs(random.nextInt()) % 8999) + 1000) + "_crop.jpg";
				File fileOO=new File(Environment.getExternalStorageDirectory(),fileNameOO);
				imageUriOutput = Uri.fromFile(fileOO);
				int w = GlobalVars.base.getWidth();
				int h = GlobalVars.base.getHeight();
				aspectX = w;
				aspectY = h;
				outputX = w;
				outputY = h;
				// The gallery is asked to crop in the same step, unlike the camera path, which
				// only captures.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriOutput);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection
				// With return-data false the cropped image arrives only through the file at
				// imageUriOutput.
				intent.putExtra("return-data",false);
				// Request code 14 marks a gallery pick with crop.
				startActivityForResult(intent, 14);
				super.onClick();
			}
        	
        });
        mPictureItems.add(new DialogItem(R.string.custom_image_system,R.layout.custom_dialog_flat_bottom_normal)
        {

			@Override
			public void onClick() {
				//恢复图片信息，当前板卡，当前测试组件的真实ID
				String rcidx="RC_"+GlobalVars.currentRC.id;
				
			    //更新背景图标，图标序号为０（系统分配）
                GlobalVars.d.updateComponentImg(rcidx,GlobalVars.base.viewRealId,0);
				// viewType is used as a JJBUTTON ordinal, so it must lie within the enum's range
				// or the array lookup throws.
				if (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYRECT)
			    {   //矩形框特殊处理,更新
			       // A rectangle is redrawn at once because its image is part of its own drawing.
			       GlobalVars.base.refresh(0);
                }

				super.onClick();
			}
        	
        });
        mPictureItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_flat_cancel));
    }    
  private void setCustom()
    {
    	 mItems.add(new DialogItem(R.string.custom_study,R.layout.custom_dialog_normal)
         {

 			@Override
 			public void onClick() {
 				//学习
 				int type=GlobalVars.base.viewType;
 				System.out.println("------------>EditMain type:"+type);
 				// These button and tag types go straight to dialog 20 without checking whether
 				// they were studied.
 				if ((JJBUTTON.values()[type] == JJBUTTON.GYTYIA)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYTYIB)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYTYIC)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYABUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYSW1BUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYSW2BUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYSW3BUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYSW4BUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYABBUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYABCBUTTON)
 						|| (JJBUTTON.values()[type] == JJBUTTON.GYABCDBUTTON)
						|| (JJBUTTON.values()[type] == JJBUTTON.GYFJTAG)
						)
 					showDialog(20);
                
 				else{
 					// The study state is looked up under "KEY_" plus board id plus the component's
 					// real id; a result of 0 or less counts as not studied.
 					int study = GlobalVars.d
 							.isThisComponentStudied("KEY_"+GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId);//通过确定该组件的反馈部件是否被学习过来确定该组件是否被学习过。
 					if (study <= 0)//表示没有学习过 ,或者其它情况
 					{
						Tools.createCustomDialog(EditMain.this,mStudyItems,R.style.CustomDialogNewT);
							// The study position and type restart from 0 each time the study menu
							// opens.
							GlobalVars.STUDY_POS = 0;
						     GlobalVars.studyType=0;

 					}
 					else {
 						// Dialog 10 is shown for a component that was already studied.
 						showDialog(10);
 					}
 					super.onClick();
 				}
 			
 			}
         	
         });
    	 //改名
    	 mItems.add(new DialogItem(R.string.custom_change_name,R.layout.custom_dialog_normal)
         {

 			@Override
 			public void onClick() {
 				// 按组件类型弹出对应的输入对话框
 				System.out.println("-------------------->Editmain GlobalVars.base.viewType :"+GlobalVars.base.viewType);
            	
            	// Each listed viewType picks an INPUT_TYPE for CustomMultiInput; any other type
            	// gets the single-field CustomInput with INPUT_TYPE 0. All of them use request
            	// code 3.
            	if (GlobalVars.base.viewType==42)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",2);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);

            	}
            	else if (GlobalVars.base.viewType==43)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",3);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==53)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",5);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==54)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",1);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==55)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",2);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==56)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",3);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==57)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",5);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==45)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",2);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==46)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",4);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else if (GlobalVars.base.viewType==47 ||GlobalVars.base.viewType==58)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",1);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}

            	else if (GlobalVars.base.viewType==48)
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",3);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomMultiInput.class);
					startActivityForResult(intent,3);
            	}
            	else
            	{
            		Bundle b=new Bundle();
            		b.putInt("INPUT_TYPE",0);
            		Intent intent=new Intent();
					intent.putExtras(b);
					intent.setClass(GlobalVars.mContext, CustomInput.class);
					startActivityForResult(intent,3);
 				super.onClick();
            	}
 			}
         	
         });
    	 //更换背景
    	 mItems.add(new DialogItem(R.string.custom_change_background,R.layout.custom_dialog_normal)
         {

 			@Override
 			public void onClick() {
 				 //rect
 						                    	
 				 if (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYRECT)
 				 {
 					 Tools.createCustomDialog(EditMain.this,mPictureItems,R.style.CustomDialogNewT);
 				  }
 				 else
 				   showDialog(6);
 				
 				
 				super.onClick();
 			}
         	
         });
    	 //删除
    	 mItems.add(new DialogItem(R.string.custom_delete,R.layout.custom_dialog_normal)
         {

 			@Override
 			public void onClick() {
				// Deletion goes through dialog 19.
				showDialog(19);
 				super.onClick();
 			}
         	
         });
    	 //等比例大小
    	mItems.add(new DialogItem(R.string.custom_resize,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				resizeAllSameComponents();
			}
        	
        });
    	//上一页
    	mItems.add(new DialogItem(R.string.custom_previous_page,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// The component only moves while a previous page exists, so page 0 stays the lower
				// bound.
				if (Configure.curentEditPage > 0)
				{
					GlobalVars.base.viewPage = Configure.curentEditPage - 1;
					// The new page is stored before the layouts are cleared and rebuilt, so the
					// redraw shows the component on its new page.
					GlobalVars.d.updateComponentPage("RC_" + GlobalVars.currentRC.id, GlobalVars.base.viewRealId, GlobalVars.base.viewPage);
					// Every page layout is emptied, not just the current one, because showAllViews
					// fills them again from the start.
					for (int j = 0; j < linearList.size(); j++)
					{
						RelativeLayout r = linearList.get(j);
						r.removeAllViews();
					}
					showAllViews();
				}
				super.onClick();
			}
        	
        });
    	//下一页
    	mItems.add(new DialogItem(R.string.custom_next_page,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				// The upper bound is countEditPages - 1; on the last page nothing changes.
				if (Configure.curentEditPage < Configure.countEditPages-1)
				{
					GlobalVars.base.viewPage = Configure.curentEditPage + 1;
					GlobalVars.d.updateComponentPage("RC_" + GlobalVars.currentRC.id, GlobalVars.base.viewRealId, GlobalVars.base.viewPage);
					for (int j = 0; j < linearList.size(); j++)
					{
						RelativeLayout r = linearList.get(j);
						r.removeAllViews();
					}
					showAllViews();
				}
				super.onClick();
			}
        	
        });
    	//对齐
    	mItems.add(new DialogItem(R.string.custom_align,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				Tools.createCustomDialog(EditMain.this,mAlignItems,R.style.CustomDialogNewT);
				super.onClick();
			}
        	
        });
    	//绑定
    	mItems.add(new DialogItem(R.string.custom_bind,R.layout.custom_dialog_normal)
        {

			@Override
			public void onClick() {
				
				 // FJ two-way, three-way, lock and single buttons share one binding dialog.
				 if ((JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJ2BUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJ3BUTTON)||
               	   		(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJLOCKBUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJ2BUTTONSINGLE)||
                  	 (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYFJ3BUTTONSINGLE))
              	 {
 			        //绑定
				     createCustomDialogFJ(EditMain.this, R.style.CustomDialogNewEx);
              	 }
              	 else
                 if ((JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYABUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYABBUTTON)||
               	   		(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYABCBUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYABCDBUTTON)||
                  	 (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYSW1BUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYSW2BUTTON)||
               	       (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYSW3BUTTON)||(JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYSW4BUTTON))
                 {
					createCustomDialogSW(EditMain.this,R.style.CustomDialogNewEx);
                 }
                 else if (JJBUTTON.values()[GlobalVars.base.viewType]==JJBUTTON.GYCAMERA)
                 {
                	 //cameraEx
					createCustomDialogCamera(EditMain.this,R.style.CustomDialogNewEx);
                 }
                 else
                 {
                  // Any other type gets the generic binding dialog 12.
                  showDialog(12);
                 }
				super.onClick();
			}
        	
        });
    }
}
