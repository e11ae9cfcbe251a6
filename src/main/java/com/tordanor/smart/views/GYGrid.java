/*
 * Draws a green grid across the screen, with vertical and horizontal lines every 60 pixels up to
 * the screen width and height held in Configure.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tordanor.smart.Configure;

public class GYGrid extends View {
	private Context context;
	private Paint mPaint;
	private int size;
	public GYGrid(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		this.size = 60;
			
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint = new Paint();
		mPaint.setStrokeWidth(3);
		mPaint.setColor(0xFF00AD0C);
		mPaint.setStrokeWidth(2);
		int i=0;
		// Vertical lines at x = 0, 60, 120 and so on, while x is below the screen width.
		for (int w = 0;w <Configure.realScreenWidth;w = w+size) {
			canvas.drawLine(w, 0, w, Configure.screenHeight, mPaint);
			i++;
		}
		i=0;
		for (int w = 0;w <Configure.screenHeight;w = w+size) {
			canvas.drawLine(0, w, Configure.realScreenWidth, w, mPaint);
			i++;
		}
		
		mPaint.setColor(0xFFFFF0F0);
		super.onDraw(canvas);
	}

}
