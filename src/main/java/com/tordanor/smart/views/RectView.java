package com.tordanor.smart.views;

import android.content.Context;
import android.view.View;

/**
 * A plain view; the main and edit screens only declare a field of this type.
 */
public class RectView extends View {

	public RectView(Context context) {
		super(context);
	}
}
