// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (no registry serves it),
// plus the setHandler hook the app expects. The content lies above; showMenu/showSecondaryMenu move it aside to
// uncover the left/right menu behind it, showContent (or a tap on the uncovered content) moves it back. No drag.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/** Sent to the handler given to setHandler whenever the menu opens or closes. */
	private static final int MSG_MENU_MOVED = 91;

	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final FrameLayout content;
	private int mode = LEFT;
	private int behindOffset;
	private Handler handler;
	/** The menu now uncovered, or null while the content is shown. */
	private View showing;
	private boolean closingTouch;

	public SlidingMenu(Context context) {
		super(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		content = new FrameLayout(context);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu.setVisibility(View.INVISIBLE);
		secondaryMenu.setVisibility(View.INVISIBLE);
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, secondaryMenu, true);
	}

	/** LEFT: only the left menu; LEFT_RIGHT: the secondary (right) menu can be shown too. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The width of content that stays in view while a menu is shown; the menus are that much narrower. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	/** The menu is never drawn part-open here, so there is no partial fade to apply. */
	public void setFadeDegree(float degree) {
	}

	/** Menus open only through the show calls here, never by a drag, so there is no touch area to set. */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void showMenu(boolean animate) {
		show(menu);
	}

	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT) {
			show(secondaryMenu);
		}
	}

	public void showContent() {
		show(null);
	}

	private void show(View target) {
		if (target == showing) {
			return;
		}
		if (showing != null) {
			showing.setVisibility(View.INVISIBLE);
		}
		showing = target;
		if (target != null) {
			target.setVisibility(View.VISIBLE);
		}
		placeContent();
		if (handler != null) {
			handler.sendEmptyMessage(MSG_MENU_MOVED);
		}
	}

	private void placeContent() {
		int shift = Math.max(0, getWidth() - behindOffset);
		content.setTranslationX(showing == null ? 0 : showing == menu ? shift : -shift);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeContent();
	}

	/** While a menu is shown, a touch on the uncovered strip of content closes the menu and goes no further. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && showing != null) {
			float left = content.getLeft() + content.getTranslationX();
			closingTouch = ev.getX() >= left && ev.getX() < left + content.getWidth();
			if (closingTouch) {
				showContent();
			}
		}
		if (closingTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				closingTouch = false;
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
