/*
 * Shows a portrait, title-less single-field entry screen that a caller starts with an INPUT_TYPE
 * extra and that hands the typed text back. onCreate picks a prompt from the type, wires the
 * confirm and cancel buttons, focuses the edit field and asks the input method, after a 100 ms
 * delay, to change the keyboard state. Confirming non-empty text returns result code 3 with
 * INPUT_TYPE and INPUT_TEXT. Cancel, a first back press or a call to onTouch closes the screen
 * without setting a result.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class CustomInput extends Activity implements OnTouchListener{

	/**
	 * Read once from the launching intent; it picks the prompt and is copied into the result so
	 * the caller can tell which request the text answers.
	 */
	private int inputType;
	/**
	 * Kept as a field so the delayed keyboard runnable can reach the edit view, its context and
	 * its window token.
	 */
	private View inputTxt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.input_activity);
		
		Bundle extras = getIntent().getExtras();
		// getExtras is used without a null check, so the caller must send extras; an absent
		// INPUT_TYPE reads as 0 and gets the generic title.
		inputType = extras.getInt("INPUT_TYPE");
		
		String contentText = null;
		// Types 3 and 8 share one prompt; any value outside 3 to 8 falls through to the generic
		// input title.
		if(inputType==3){
			contentText = getResources().getString(R.string.input_ykb_passwd_tip);
		}else if(inputType==4){
			contentText = getResources().getString(R.string.set_ykb_passwd_tip);
		}else if(inputType==5){
			contentText = getResources().getString(R.string.get_ykb_permission_tip);
		}else if(inputType==6){
			contentText = getResources().getString(R.string.input_ykb_old_password_tip);
		}else if(inputType==7){
			contentText = getResources().getString(R.string.input_ykb_new_password_tip);
		}else if(inputType == 8){
			contentText = getResources().getString(R.string.input_ykb_passwd_tip);
		}else{
			contentText = getResources().getString(R.string.input_title);
		}
		
		TextView contentTxt = (TextView)this.findViewById(R.id.input_context_text);
		contentTxt.setText(contentText);
		

        // yes button
        Button yesButton = (Button) this.findViewById(R.id.exit_button_yes);
        yesButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		
        		EditText inputTxt = (EditText)findViewById(R.id.input_act_edit_name);
        		String text = inputTxt.getText().toString();

        		// Only an empty string is refused, so text of spaces alone is accepted and
        		// returned.
        		if(text.equals("")){
        			Toast toast = Toast.makeText(getApplicationContext(),
	        				getResources().getString(R.string.custom_input_blank), Toast.LENGTH_SHORT);
	    			toast.show();
        		}else{
	        		Bundle bundle = new Bundle();
	        		bundle.putInt("INPUT_TYPE", inputType);
	        		bundle.putString("INPUT_TEXT", inputTxt.getText().toString());
	        		Intent intent = new Intent();
	        		intent.putExtras(bundle);
	        		// The caller receives result code 3 and reads INPUT_TEXT and INPUT_TYPE from
	        		// the returned intent's extras.
	        		setResult(3, intent);
	    			finish();
        		}
            }
        });  
        
        // no button
        Button noButton = (Button) this.findViewById(R.id.exit_button_no);
        noButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		// No setResult here, so the caller sees the activity's default cancelled result.
        		finish();
            }
        });
        
        inputTxt = (EditText)findViewById(R.id.input_act_edit_name);
        
        inputTxt.setFocusable(true);

        inputTxt.requestFocus();

        // Passes whether requestFocus succeeded: true leads to the keyboard being toggled, false
        // to it being hidden.
        onFocusChange(inputTxt.isFocused());

	}
	
/**
 * Posts the keyboard change 100 ms later on a Handler created on the main thread, so it runs after
 * onCreate has returned.
 */
private void onFocusChange(boolean hasFocus){
		
		
		final boolean isFocus = hasFocus;
        (new Handler()).postDelayed(new Runnable(){  
            
            public void run() {
                InputMethodManager imm = (InputMethodManager) inputTxt
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
                if(isFocus){
                	// toggleSoftInput flips the current keyboard state, so it shows the keyboard
                	// only when it is hidden at that moment.
                	imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                	imm.hideSoftInputFromWindow(inputTxt.getWindowToken(), 0);
                }
            }  
            
        }, 100); 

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
     * Consumes the home key and closes the dialog on a first back press.
     */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home returns true, consuming the key; back with repeat count 0 finishes but still
		// returns false, as do all other keys.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				finish(); 
			}
		}
		
		return flag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
	    // Hides the keyboard for the touched view's window before closing; returning false leaves
	    // the touch unconsumed.
	    imm.hideSoftInputFromWindow(v.getWindowToken(), 2);   
        
		this.finish(); 
		return false;
	}
}
