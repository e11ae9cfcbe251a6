/*
 * Builds a loading dialog from the custom_loading_dialog layout. It shows a message, an optional
 * looping animation and up to two buttons whose clicks go to caller-supplied listeners. The dialog
 * is returned unshown, so the caller decides when to show it.
 */
package com.tordanor.smart.tusi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordanor.smart.R;

public class CustomDialog {

	/**
	 * cancelable decides whether the back key cancels the dialog, and canceledOnTouchOutside
	 * whether a tap outside does. showImg switches the animation on, and the two isShow flags
	 * choose which buttons appear.
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable, boolean canceledOnTouchOutside, boolean showImg, boolean isShowContinue, boolean isShowEnd, View.OnClickListener continueClickListener, View.OnClickListener endClickListener) {
	    LayoutInflater inflater = LayoutInflater.from(context); 
		View v = inflater.inflate(R.layout.custom_loading_dialog, null);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);
		ImageView imageLoading = (ImageView) v.findViewById(R.id.image_loading);
		if(showImg) {
			// The image background must be an AnimationDrawable or the cast fails.
			// setOneShot(false) makes it loop until the dialog goes away.
			AnimationDrawable animationDrawable = (AnimationDrawable) imageLoading.getBackground();  
			animationDrawable.setOneShot(false);
			animationDrawable.start();
		} else {
			// Without an image, GONE also frees the space the image would take.
			imageLoading.setVisibility(View.GONE);
		}
		
		TextView textLoading = (TextView) v.findViewById(R.id.text_loding);
		textLoading.setText(msg);
		
		// The window look comes from the loading_dialogT style resource.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialogT);

		// The button bar appears when either flag is true, and each button not requested is hidden
		// on its own. For example, isShowContinue true with isShowEnd false shows only the
		// continue button.
		if(isShowContinue || isShowEnd) {
			((LinearLayout) v.findViewById(R.id.ll_two_buttons)).setVisibility(View.VISIBLE);
			
			if(isShowContinue) {
				Button btnContinue = (Button) v.findViewById(R.id.btn_continue);
				btnContinue.setOnClickListener(continueClickListener);
			} else {
				((Button) v.findViewById(R.id.btn_continue)).setVisibility(View.GONE);
			}
			
			if(isShowEnd) {
				Button btnEnd = (Button) v.findViewById(R.id.btn_end);
				btnEnd.setOnClickListener(endClickListener);
			} else {
				((Button) v.findViewById(R.id.btn_end)).setVisibility(View.GONE);
			}
		} else {
			((LinearLayout) v.findViewById(R.id.ll_two_buttons)).setVisibility(View.GONE);			
		}
		
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		
		// FILL_PARENT in both directions makes the content fill the dialog window.
		loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}
}
