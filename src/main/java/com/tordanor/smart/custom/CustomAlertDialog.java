/*
 * Builds a themed alert dialog from values collected by Builder's chained setters, each of which
 * stores its argument and returns the builder. create() reads those values once: it inflates
 * custom_alert_dialog, fills the title, hides the message view when no message was set and wires
 * both buttons through setButton.
 */
package com.tordanor.smart.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordanor.smart.R;

/**
 * The app's alert dialog: a title, a message and up to two buttons, drawn from
 * custom_alert_dialog. A button's listener gets the dialog and closes it itself.
 */
public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Resolves the string resource at once through the builder's context; a later setTitle
		 * call replaces it.
		 */
		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomAlertDialog create() {
			// Each call makes a new dialog from the current fields, so one builder can create
			// several dialogs.
			final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.CustomDialogNewT);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			TextView messageView = (TextView) layout.findViewById(R.id.message);
			if (message != null) {
				messageView.setText(message);
			} else {
				// GONE rather than INVISIBLE, so the unused message takes no room in the layout.
				messageView.setVisibility(View.GONE);
			}
			setButton((Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
			setButton((Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
				final CustomAlertDialog dialog, final int which) {
			// A null text marks the button as unused: it is hidden and gets no click listener.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The which argument lets one listener tell the buttons apart, for example
					// BUTTON_POSITIVE (-1) from BUTTON_NEGATIVE (-2).
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
