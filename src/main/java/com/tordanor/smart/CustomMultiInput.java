/*
 * Shows a portrait, title-less form of up to six text rows and returns their contents joined into
 * one string. The INPUT_TYPE extra decides both how many rows stay visible and how many fields the
 * confirm button checks and joins, so these two mappings must stay in step. Confirming returns
 * result code 3 with INPUT_TYPE and INPUT_TEXT; any required blank field shows a toast and keeps
 * the form open. The first field gets focus and a delayed keyboard toggle; cancel, a first back
 * press or onTouch close without a result.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CustomMultiInput extends Activity implements OnTouchListener{

	/**
	 * Type code from the launching intent; it fixes the field count and is echoed back in the
	 * result.
	 */
	private int inputType;
	/**
	 * Field so the delayed runnable in onFocusChange can reach the first edit view; the click
	 * handler uses its own local lookups instead.
	 */
	private View inputTxt1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.multiinput_activity);
		
		Bundle extras = getIntent().getExtras();
		// Extras must be present, since getExtras is not null-checked; a missing INPUT_TYPE reads
		// as 0.
		inputType = extras.getInt("INPUT_TYPE");
		
		// The title is the same generic string for every type.
		String titleText = getResources().getString(R.string.input_title);
		TextView titleTxt = (TextView)this.findViewById(R.id.input_context_text);
		titleTxt.setText(titleText);

        // yes button
        Button yesButton = (Button) this.findViewById(R.id.exit_button_yes);
        yesButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		
        		// The six fields are looked up again on every click, so their text is read at
        		// confirm time.
        		EditText inputTxt1 = (EditText)findViewById(R.id.input_act_edit_name1);
        		EditText inputTxt2 = (EditText)findViewById(R.id.input_act_edit_name2);
        		EditText inputTxt3 = (EditText)findViewById(R.id.input_act_edit_name3);
        		EditText inputTxt4 = (EditText)findViewById(R.id.input_act_edit_name4);
        		EditText inputTxt5 = (EditText)findViewById(R.id.input_act_edit_name5);
        		EditText inputTxt6 = (EditText)findViewById(R.id.input_act_edit_name6);

        		// the filled fields are joined with '#'
        		String inputText = "";
        		// Type 1 uses only the first field, so the result has no separator.
        		if(inputType==1){
        			if(inputTxt1.getText().toString().equals("")){
	        			Toast toast = Toast.makeText(getApplicationContext(),
		        				getResources().getString(R.string.custom_input_blank), Toast.LENGTH_SHORT);
		    			toast.show();
		    			return;
        			}else{
        				inputText = inputTxt1.getText().toString();
        				System.out.println("1input text : " + inputText);
        			}
        		}else if(inputType==2){
        			if(inputTxt1.getText().toString().equals("")||inputTxt2.getText().toString().equals("")){
	        			Toast toast = Toast.makeText(getApplicationContext(),
		        				getResources().getString(R.string.custom_input_blank), Toast.LENGTH_SHORT);
		    			toast.show();
		    			return;
        			}else{
        				// Example: "ab" and "cd" give "ab#cd". Field text goes in as typed, so a
        				// '#' inside a field adds one more separator to the joined string.
        				inputText = inputTxt1.getText().toString() + "#" + inputTxt2.getText().toString();
        			}
        		}else if(inputType==3){
        			if(inputTxt1.getText().toString().equals("")||inputTxt2.getText().toString().equals("")
        					||inputTxt3.getText().toString().equals("")){
	        			Toast toast = Toast.makeText(getApplicationContext(),
		        				getResources().getString(R.string.custom_input_blank), Toast.LENGTH_SHORT);
		    			toast.show();
		    			return;
        			}else{
        				inputText = inputTxt1.getText().toString() + "#" + inputTxt2.getText().toString()
        						+ "#" + inputTxt3.getText().toString();
        				System.out.println("3input text : " + inputText);
        			}
        		}else if(inputType==5){
        			// Type 5 checks and joins the first four fields, giving three separators.
        			if(inputTxt1.getText().toString().equals("")||inputTxt2.getText().toString().equals("")
        					||inputTxt3.getText().toString().equals("")||inputTxt4.getText().toString().equals("")){
	        			Toast toast = Toast.makeText(getApplicationContext(),
		        				getResources().getString(R.string.custom_input_blank), Toast.LENGTH_SHORT);
		    			toast.show();
		    			return;
        			}else{
        				inputText = inputTxt1.getText().toString() + "#" + inputTxt2.getText().toString()
        						+ "#" + inputTxt3.getText().toString()+ "#" + inputTxt4.getText().toString();
        				System.out.println("3input text : " + inputText);
        			}
        		}else if(inputType==4){
        			// Type 4 needs all six fields; "a" to "f" give "a#b#c#d#e#f".
        			if(inputTxt1.getText().toString().equals("")||inputTxt2.getText().toString().equals("")
        					||inputTxt3.getText().toString().equals("")||inputTxt4.getText().toString().equals("")
        					||inputTxt5.getText().toString().equals("")||inputTxt6.getText().toString().equals("")){
	        			Toast toast = Toast.makeText(getApplicationContext(),
		        				getResources().getString(R.string.custom_input_blank), Toast.LENGTH_SHORT);
		    			toast.show();
		    			return;
        			}else{
        				inputText = inputTxt1.getText().toString() + "#" + inputTxt2.getText().toString()
        						+ "#" + inputTxt3.getText().toString()+ "#" + inputTxt4.getText().toString()
        						+ "#" + inputTxt5.getText().toString()+ "#" + inputTxt6.getText().toString();
        			}
        		}
        		
        		// Reached only when no blank check returned early; a type outside 1 to 5 matches
        		// no branch and returns the empty string.
        		Bundle bundle = new Bundle();
        		bundle.putInt("INPUT_TYPE", inputType);
        		bundle.putString("INPUT_TEXT", inputText);
        		Intent intent = new Intent();
        		intent.putExtras(bundle);
        		// Same result code 3 as the single-field screen, so callers read both the same
        		// way.
        		setResult(3, intent);
    			finish();
            
            }
        });  
        
        // no button
        Button noButton = (Button) this.findViewById(R.id.exit_button_no);
        noButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		// Finishes without setResult, leaving the default cancelled result.
        		finish();
            }
        });
        
        // Assigned here before onFocusChange, whose delayed runnable reads this field.
        inputTxt1 = (EditText)findViewById(R.id.input_act_edit_name1);
        inputTxt1.setFocusable(true);
        inputTxt1.requestFocus();

        // The focus outcome is passed on: true toggles the keyboard after 100 ms, false hides it.
        onFocusChange(inputTxt1.isFocused());
        
        // hide the rows not needed for this input type
        LinearLayout inputTxt2 = (LinearLayout)findViewById(R.id.input_act_edit2);
        LinearLayout inputTxt3 = (LinearLayout)findViewById(R.id.input_act_edit3);
        LinearLayout inputTxt4 = (LinearLayout)findViewById(R.id.input_act_edit4);
        LinearLayout inputTxt5 = (LinearLayout)findViewById(R.id.input_act_edit5);
        LinearLayout inputTxt6 = (LinearLayout)findViewById(R.id.input_act_edit6);
        // These row counts must match the fields each confirm branch checks, or a visible row
        // would be ignored or a hidden blank row would block confirming.
        if(inputType==1){
        	inputTxt2.setVisibility(View.GONE);
        	inputTxt3.setVisibility(View.GONE);
        	inputTxt4.setVisibility(View.GONE);
        	inputTxt5.setVisibility(View.GONE);
        	inputTxt6.setVisibility(View.GONE);
        }else if(inputType==2){
        	inputTxt3.setVisibility(View.GONE);
        	inputTxt4.setVisibility(View.GONE);
        	inputTxt5.setVisibility(View.GONE);
        	inputTxt6.setVisibility(View.GONE);
        }else if(inputType==3){
        	inputTxt4.setVisibility(View.GONE);
        	inputTxt5.setVisibility(View.GONE);
        	inputTxt6.setVisibility(View.GONE);
        }else if(inputType==5){
        	inputTxt5.setVisibility(View.GONE);
        	inputTxt6.setVisibility(View.GONE);
        }
	}
	
/**
 * Delays the keyboard change by 100 ms on a Handler created on the main thread, so it runs once
 * onCreate has returned.
 */
private void onFocusChange(boolean hasFocus){
		
		
		final boolean isFocus = hasFocus;
        (new Handler()).postDelayed(new Runnable(){  
            
            public void run() {
                InputMethodManager imm = (InputMethodManager) inputTxt1
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
                if(isFocus){
                	// A toggle, so it shows the keyboard only if it is hidden when the runnable
                	// runs.
                	imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                	imm.hideSoftInputFromWindow(inputTxt1.getWindowToken(), 0);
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
		// Home returns true and is consumed; back finishes only on its first event, not on
		// repeats, and still returns false.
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
	    // Hides the keyboard for the touched view's window, then closes; returning false does not
	    // consume the touch.
	    imm.hideSoftInputFromWindow(v.getWindowToken(), 2);   
        
		this.finish(); 
		return false;
	}
}
