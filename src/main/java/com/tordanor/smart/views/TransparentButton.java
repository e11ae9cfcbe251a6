/*
 * A BaseView subclass that draws an almost invisible button and turns touches into single-click,
 * double-click, long-press and long-press-release callbacks. In edit state it can also be resized
 * by dragging a square handle at its bottom-right corner. onTouchEvent records where a press
 * starts and posts a delayed long-press runnable. A toggle on waitDouble, reset by a short timer
 * thread, pairs two presses into a double click. ACTION_UP fires either the release or the
 * single-click listener. onMeasure fixes the size w/h, onDraw paints the up or down drawable plus
 * the handle, and the statics ScrollLayout.mTouchState and GlobalVars.isLongClick are shared with
 * other code.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

public class TransparentButton extends BaseView {

    /**
     * Kept so the vibration thread can reach the vibrator service.
     */
    private Context mContext;
    private Paint mPaint;

    /**
     * Current drawn size: set on the first measure, then changed by the resize drag, and never
     * allowed below barSize.
     */
    private int h;
    private int w;

    private int buttonDWidth;
    private int buttonDHeight;

    private int buttonWidth;
    private int buttonHeight;

    private int textWidth;
    private int textHeight;

    /**
     * Window in milliseconds within which a second press counts as a double click.
     */
    private final int DOUBLE_CLICK_TIME = 300;
    /**
     * True when no first press is waiting for a partner; volatile because the timer thread resets
     * it.
     */
    private volatile boolean waitDouble;
    /**
     * Identifies the newest timer, so an older timer thread cannot reset waitDouble for a later
     * press.
     */
    private volatile Thread doubleClickThread;

    private boolean isMoved;

    private float mLastMotionX;
    private float mLastMotionY;

    private float mLastMotionXX;
    private float mLastMotionYY;

    private boolean isPlayDown;
    private boolean isLongClick;

    private boolean canClick;
    private boolean isFirst;

    private Drawable upDrawable;
    private Drawable downDrawable;
    private Drawable resize;
    private boolean canMoveRB;
    private Rect playRect;
    /**
     * Resize handle: a barSize square whose bottom-right corner is (w, h).
     */
    private Rect moveRectRB = new Rect();

    /**
     * Only calls super; none of the fields that the other constructor sets up are set here.
     */
    public TransparentButton(Context context, AttributeSet attrs) {
        super(context);
    }

    public TransparentButton(Context context, boolean click, int size) {
        super(context);

        // Posted on each press and removed on release, cancel or a large move. If it runs first,
        // it marks a long click, so the release reports long-click-release instead of a single
        // click.
        mLongPressRunnable = new Runnable() {
            public void run() {
                isLongClick = true;
                GlobalVars.isLongClick = true;
                if (longClickListener != null && !isEditState)
                    longClickListener.myLongClick(TransparentButton.this, viewState, 0);
            }
        };

        mContext = context;

        waitDouble = true;
        isPlayDown = false;
        isLongClick = false;
        GlobalVars.isLongClick = false;
        canClick = click;

        barSize = size;

        upDrawable = context.getResources().getDrawable(R.drawable.view_button_transparent);
        downDrawable = context.getResources().getDrawable(R.drawable.view_button_transparent_select);
        resize = context.getResources().getDrawable(R.drawable.icon_resize);
        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
    }

    /**
     * Only cancels a pending long press; ACTION_CANCEL uses it for that.
     */
    @Override
    public void refreshBackground() {
        if (mLongPressRunnable != null)
            removeCallbacks(mLongPressRunnable);
    }

    @Override
    public void refreshFont() {
        invalidate();
    }

    public void setCanClick(boolean b) {
        canClick = b;
    }

    public void setVibrate(boolean b) {
        feelVibrate = b;
    }

    /**
     * 坐标是否在指定矩形内
     *
     * @param x
     * @param y
     * @param rect
     * @return true:在,false:不在
     */
    public boolean isInRect(float x, float y, Rect rect) {
        // Coordinates are truncated toward zero and every edge is inclusive, so a rect from 0 to w
        // accepts x = w.
        int ix = (int) x;
        int iy = (int) y;
        return ix >= rect.left && iy >= rect.top && ix <= rect.right && iy <= rect.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When clicks are disabled the event is still consumed, but nothing changes and nothing is
        // redrawn.
        if (canClick) {
            float x = event.getX();
            float y = event.getY();

            float xx = event.getRawX();
            float yy = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
                    // The resize grab begins only in edit state and only when the press starts on
                    // the handle.
                    if (isEditState && isInRect(x, y, moveRectRB)) {
                        canMoveRB = true;
                    }

                    if (isInRect(x, y, playRect)) {
                        isPlayDown = true;
                    }

                    // Local coordinates feed the resize deltas, and raw screen coordinates feed
                    // the move threshold.
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mLastMotionXX = xx;
                    mLastMotionYY = yy;

                    isMoved = false;

                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());

                    // The first press clears waitDouble and starts a 300 ms timer that sets it
                    // again. A second press that finds it cleared fires the double click. Example:
                    // presses at 0 and 250 ms make a double click, while presses at 0 and 350 ms
                    // do not.
                    if (waitDouble) {
                        waitDouble = false;
                        Thread thread = new Thread() {
                            public void run() {
                                try {
                                    sleep(DOUBLE_CLICK_TIME);
                                    if (!waitDouble && doubleClickThread == this)
                                        waitDouble = true;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        doubleClickThread = thread;
                        thread.start();
                    } else {
                        waitDouble = true;
                        if (doubleClickListener != null)
                            doubleClickListener.myDoubleClick(this);
                    }

                    break;
                // A cancel resets the press, long-click and resize state without calling any
                // listener.
                case MotionEvent.ACTION_CANCEL:
                    refreshBackground();
                    isPlayDown = false;
                    isLongClick = false;
                    GlobalVars.isLongClick = false;
                    canMoveRB = false;
                    break;
                case MotionEvent.ACTION_UP:

                    removeCallbacks(mLongPressRunnable);

                    // Once a long press has fired, the release reports that and never a single
                    // click. A single click needs the press to start in playRect, stay unmoved,
                    // end inside it, and happen outside edit state.
                    if (isLongClick) {
                        isLongClick = false;
                        GlobalVars.isLongClick = false;
                        if (longClickReleaseListener != null && !isEditState)
                            longClickReleaseListener.myLongClickRelease(this, viewState, 0);
                    } else if (isPlayDown && isInRect(x, y, playRect) && singleClickListener != null && !isEditState)
                        singleClickListener.mySingleClick(this, viewState, 0);

                    // Vibration runs on its own thread, only outside edit state and only when the
                    // global flag is set.
                    if (!isEditState && GlobalVars.vibrate) {
                        new Thread() {
                            public void run() {
                                Vibrator vVi = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                vVi.vibrate(500);
                                long[] pattern = {200, 200, 1000};   // 停止 开启 停止
                                vVi.vibrate(pattern,-1);
                            }
                        }.start();
                    }

                    isPlayDown = false;

                    if (isEditState)
                        canMoveRB = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    // The 40 px limit applies per axis between consecutive move events, not from
                    // where the press began. Example: several 30 px steps never cancel the click.
                    if (Math.abs(mLastMotionXX - xx) > 40) {
                        isPlayDown = false;
                        isMoved = true;
                        removeCallbacks(mLongPressRunnable);
                    }

                    if (Math.abs(mLastMotionYY - yy) > 40) {
                        isPlayDown = false;
                        isMoved = true;
                        removeCallbacks(mLongPressRunnable);
                    }

                    mLastMotionXX = xx;
                    mLastMotionYY = yy;

                    // The local delta since the last move is added to w/h, each clamped to at
                    // least barSize, and the handle is moved to the new corner. Example: with
                    // barSize 40, w 100 and a -80 drag, w becomes 40 and the handle's left edge 0.
                    if (isEditState && canMoveRB) {
                        imgW = (int) (x - mLastMotionX);
                        imgH = (int) (y - mLastMotionY);

                        w += imgW;
                        h += imgH;
                        if (w <= barSize)
                            w = barSize;
                        if (h <= barSize)
                            h = barSize;

                        moveRectRB.left = w - barSize;
                        moveRectRB.top = h - barSize;
                        moveRectRB.right = moveRectRB.left + barSize;
                        moveRectRB.bottom = moveRectRB.top + barSize;

                        mLastMotionX = x;
                        mLastMotionY = y;
                    }
                    break;
            }
            // Every handled event triggers a redraw, so press and resize changes show at once.
            postInvalidate();
        }
        return true;
    }

    /**
     * Last resize delta along each axis, recomputed on every resize move.
     */
    private int imgW = 0, imgH = 0;

    private Runnable mLongPressRunnable;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first pass reports the drawable's minimum size while taking w/h from viewRect, or
        // from the defaults when viewRect is empty. Later passes report w/h.
        if (isFirst) {
            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();

            w = defaultWidth;
            h = defaultHeight;

            if (viewRect.right > 0 || viewRect.bottom > 0) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;
            }

            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;

            buttonDWidth = downDrawable.getMinimumWidth();
            buttonDHeight = downDrawable.getMinimumHeight();

            setMeasuredDimension(buttonWidth, buttonHeight);
            isFirst = false;

            playRect = new Rect(0, 0, w, h);
        } else
            setMeasuredDimension(w, h);

        // playRect is reset to the full w by h area on each measure, so the click area follows a
        // resize from the next measure on.
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When not pressed, the alpha is 200 and then 255 in edit state, and 0 otherwise, so the
        // button is invisible in normal use. When pressed, it shows at 200 only in edit state.
        if (!isPlayDown) {
            if (isEditState)
                upDrawable.setAlpha(200);
            else
                upDrawable.setAlpha(0);

            if (isEditState)
                upDrawable.setAlpha(255);
            upDrawable.setBounds(0, 0, w, h);
            upDrawable.draw(canvas);

        } else {
            downDrawable.setAlpha(200);
            if (!isEditState)
                downDrawable.setAlpha(0);

            downDrawable.setBounds(0, 0, w, h);
            downDrawable.draw(canvas);
        }

        // The handle is drawn in a translated canvas at moveRectRB's corner; save and restore keep
        // the translation off later drawing.
        if (isEditState) {
            canvas.save();
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);
            canvas.restore();
        }
    }

}
