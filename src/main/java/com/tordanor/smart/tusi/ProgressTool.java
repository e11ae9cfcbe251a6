/*
 * Keeps one dialog per instance and times it with a Handler. A waiting dialog schedules task after
 * option.waittingTimeout ms; task turns an unanswered wait into a failure message built from
 * option.timeoutText. Success and failure messages schedule tipTask, which dismisses them after a
 * delay and finishes the Activity when isFinish is set. setOption must be called before any show
 * method, because they all read option fields.
 */
package com.tordanor.smart.tusi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public class ProgressTool {
	
	/**
	 * Timeout path: it drops the waiting dialog and shows timeoutText for shortTimeout ms.
	 * showFailureDialog then schedules tipTask to close it.
	 */
	public Runnable task = new Runnable() {
	    public void run() {
	    	hideWaitingDialog();
	    	showFailureDialog(option.timeoutText , option.shortTimeout);
	    }
	};
    
    /**
     * When isFinish is true, mContext must be an Activity or the cast fails.
     */
    public Runnable tipTask = new Runnable() {
        public void run(){
        	hideWaitingDialog();
        	if (isFinish) {
				((Activity)mContext).finish();
			}
        }
    };
	
	public ProgressToolOption option;
	public Context mContext;
	public Dialog waiting;
    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, and both
     * runnables run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Set only by showSuccess and showFail. tipTask also reads it after a timeout failure, so the
     * last value set applies there too.
     */
    private boolean isFinish;
    
	public ProgressTool(Context context){
		mContext = context;
	}
	
	public void setOption(ProgressToolOption opt){
		option = opt;
	}
	
	public void showDialog(String msg, DialogInterface.OnCancelListener listener){
		// Waits with no buttons, and listener is told if the user cancels.
		showWaitingDialog(msg, option.showImage, option.waittingTimeout,false,false,null,null,listener);
	}
	
	public void showDialog(String msg, boolean isShowContinue, boolean isShowEnd, View.OnClickListener continueClickListener, View.OnClickListener endClickListener){
		showWaitingDialog(msg, option.showImage, option.waittingTimeout,isShowContinue,isShowEnd, continueClickListener, endClickListener);
	}

	public void showDialog(String msg, boolean isShowContinue, boolean isShowEnd, View.OnClickListener continueClickListener, View.OnClickListener endClickListener, DialogInterface.OnCancelListener listener){
		showWaitingDialog(msg, option.showImage, option.waittingTimeout,isShowContinue,isShowEnd, continueClickListener, endClickListener,listener);
	}

	public void showSuccess(){
		showSuccessDialog();
	}
	
	public void showSuccess(String msg,boolean isFinish){
		this.isFinish = isFinish;
		showSuccessDialog(msg, option.longTimeout);
	}
	
	public void showFail(String msg,boolean isFinish){
		this.isFinish = isFinish;
		showFailureDialog(msg,option.longTimeout);
	}
	
	
	private void showWaitingDialog(String msg, boolean showImage, int timeOut, boolean isShowContinue, boolean isShowEnd, View.OnClickListener continueClickListener, View.OnClickListener endClickListener, final DialogInterface.OnCancelListener listener){
		// Clears the old dialog and both pending runnables first, so an earlier timeout or message
		// dismissal cannot close or replace this new dialog.
		hideWaitingDialog();
		handler.removeCallbacks(task);
		handler.removeCallbacks(tipTask);
		waiting = CustomDialog.createLoadingDialog(mContext, msg, true, false, showImage, isShowContinue, isShowEnd, continueClickListener, endClickListener);
		waiting.show();
	    // Cancelling also stops the timeout, so no failure message pops up after the user backs
	    // out. The caller's listener runs after that.
	    waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	public void onCancel(DialogInterface dialog) {
	    		handler.removeCallbacks(task);
	    		if (listener != null) {
	    			listener.onCancel(dialog);
	    		}
	    	}
	    });
		// A timeout of zero or less schedules nothing, and the dialog waits until it is hidden or
		// cancelled.
		if (timeOut > 0) {
			handler.postDelayed(task,timeOut);
		} 
	}
	
	/**
	 * Same as the overload above, except the cancel handler only stops the timeout.
	 */
	private void showWaitingDialog(String msg, boolean showImage, int timeOut, boolean isShowContinue, boolean isShowEnd, View.OnClickListener continueClickListener, View.OnClickListener endClickListener){
		hideWaitingDialog();
		handler.removeCallbacks(task);
		handler.removeCallbacks(tipTask);
		waiting = CustomDialog.createLoadingDialog(mContext, msg, true, false, showImage, isShowContinue, isShowEnd, continueClickListener, endClickListener);
		waiting.show();
	    waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	public void onCancel(DialogInterface dialog) {
	    		handler.removeCallbacks(task);
	    	}
	    });
		if (timeOut > 0) {
			handler.postDelayed(task,timeOut);
		} 
	}

	/**
	 * Closes the waiting dialog and cancels its timeout without showing any message. A tipTask
	 * already pending is left in place.
	 */
	private void showSuccessDialog(){
		hideWaitingDialog();
		handler.removeCallbacks(task);
	}
	
	private void showSuccessDialog(String msg, int timeout){
		hideWaitingDialog();
		handler.removeCallbacks(task);
		// Plain text only, with no image or buttons. It is cancelable, but taps outside do not
		// close it.
		waiting=CustomDialog.createLoadingDialog(mContext, msg, true, false, false, false, false, null, null);
		waiting.show();
		// The message closes after timeout ms through tipTask.
		handler.postDelayed(tipTask,timeout);
	}
	
	private void showFailureDialog(String msg, int timeout){
		hideWaitingDialog();
		handler.removeCallbacks(task);
		// Built the same way as the success message; only the caller's text and delay differ.
		waiting=CustomDialog.createLoadingDialog(mContext, msg, true, false, false, false, false, null, null);
		waiting.show();
		handler.postDelayed(tipTask,timeout);
	}
	
	/**
	 * dismiss() is used and the reference is cleared, so later calls do nothing until another dialog
	 * is shown.
	 */
	public void hideWaitingDialog(){
		if(waiting!=null){
			waiting.dismiss();
			waiting=null;
		}
	}
}
