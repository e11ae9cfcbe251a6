package com.tordanor.smart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.DensityUtil;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditMain extends Activity  implements View.OnClickListener,MyOnDragListener,MyOnDropListener
{

	private Uri imageUri; // 拍照的图片URI
	private Uri imageUriOutput; // 裁剪输出的图片URI

	private List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();

	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

				// Request codes 12, 13 and 14 each return early, so the view rebuild and the super
				// call below run only for other results.
				if (resultCode == RESULT_OK) {
					// A camera result is sent to the crop step using the URI the photo was written
					// to.
					if (requestCode == 12 ) { // 启动相机的返回
						// 启动裁剪页面
						startPhotoZoom(imageUri);
						return;
					}
					if (requestCode == 13 ) { // 启动相册的返回
						if (data != null) {
							startPhotoZoom(data.getData());
						}
						return;
					}
					// The crop result is read from imageUriOutput; the extras are only checked for
					// null, and none of their values are used.
					if (requestCode == 14 ) { // 启动裁剪页面的返回
						if (data != null) {
							Bundle extras = data.getExtras();
							if (extras != null) {

								Bitmap photo = decodeUriAsBitmap(imageUriOutput);

								ByteArrayOutputStream output = new ByteArrayOutputStream();//开辟一个字节输出流
								// The bitmap is stored as JPEG at quality 85.
								photo.compress(Bitmap.CompressFormat.JPEG, 85, output);//将bitmap压缩成JPEG格式，放到流中
								int imgFlag = GlobalVars.imgd.insertToIMAGE_DATA(output);
								// The image row is keyed by the current remote, for example id 7
								// gives "RC_7".
								String componentName = "RC_"+GlobalVars.currentRC.id;
								GlobalVars.d.updateComponentImg(componentName, GlobalVars.base.viewRealId, imgFlag);

								// Only GYRECT views are redrawn here with the new image id.
								if (JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYRECT) {

									GlobalVars.base.refresh(imgFlag);
								}

								// Both temporary files are removed once the image bytes have been
								// stored.
								if (imageUri != null) {
									File deleFile = new File(imageUri.getPath());
									if (deleFile.exists()) {
										deleFile.delete();
									}
								}

								if(imageUriOutput != null){
									File deleFile = new File(imageUriOutput.getPath());
									if (deleFile.exists()) {
										deleFile.delete();
									}
								}
							}
						}
						return;
					}
				}

				//输入框完成
				if(resultCode  == 3){
					String inputText = data.getExtras().getString("INPUT_TEXT");
					GlobalVars.base.viewName = inputText;

					System.out.println("name is : "+inputText+" , "+GlobalVars.base.viewState);

					// The key name joins the remote id and the view id, for example 7 and 4 give
					// "KEY_7_4".
					String componentName = "KEY_" + GlobalVars.currentRC.id+"_"+GlobalVars.base.viewRealId;
					// These eight types always store state 3, the FJ2 types store 18 and the FJ3
					// types store 21; any other type keeps its own viewState.
					if ((JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYABUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYABCBUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYABBUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYABCDBUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYSW1BUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYSW2BUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYSW3BUTTON) ||
							(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYSW4BUTTON)) {

						GlobalVars.d.updateKeyName(componentName,inputText,3);
					}else if(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJ2BUTTON){
						GlobalVars.d.updateKeyName(componentName,inputText,18);
					}else if(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJ3BUTTON){
						GlobalVars.d.updateKeyName(componentName,inputText,21);
					}else if ((JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJ2BUTTONSINGLE) || (JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJLOCKBUTTON)) {
						GlobalVars.d.updateKeyName(componentName,inputText,18);
						System.out.println("input call back fj2 single.");
					}
					else if(JJBUTTON.values()[GlobalVars.base.viewType] == JJBUTTON.GYFJ3BUTTONSINGLE){
						GlobalVars.d.updateKeyName(componentName,inputText,21);
						System.out.println("input call back fj3 single.");
					}
					else{
						GlobalVars.d.updateKeyName(componentName,inputText,GlobalVars.base.viewState);
					}
				}

				//学习页面完成
				if(resultCode  == 19){

					for(int i = 0;i<GlobalVars.allBaseViews.size();i++){
						BaseView view = GlobalVars.allBaseViews.get(i);
						String componentName = "KEY_" + GlobalVars.currentRC.id+"_"+view.viewRealId;
						int studied  = GlobalVars.d.isThisComponentStudied(componentName);
						// This only sets isStudy to true and never clears it.
						if(studied  > 0){
							view.isStudy = true;
						}
					}
				}

				// Every container is emptied first so showAllViews rebuilds from empty layouts.
				for(int j=0;j<linearList.size();j++){
			           RelativeLayout r=linearList.get(j);
			           r.removeAllViews();
	            }

                showAllViews();

		        super.onActivityResult(requestCode, resultCode, data);
	  }


	private int getProperBarSize() {
		int px = DensityUtil.dip2px(getApplicationContext(), 18.0F);
		return px;
	}


	public void setBackgroud(){
		int imgId = GlobalVars.currentRC.bg;
		// If bg is zero or less, the current background is left as it is.
		if(imgId > 0) {
			RelativeLayout wholeLayout = (RelativeLayout) findViewById(R.id.edit_smart_main);
			Bitmap showImage = GlobalVars.imgd.getFromIMAGE_DATA(imgId);
			wholeLayout.setBackgroundDrawable(new BitmapDrawable(showImage));
		}
	}
}
