/*
 * Draws a round tap button on its own surface, in "voice" or "sound" mode read from a layout
 * attribute, and reports a tap, a long press and a long-press release to a ClickEventListener as
 * mode number 1 or 2. The touch handler sets hold and long-press flags. A background
 * JoystickThread redraws the surface about every 133 ms from those flags and from a pulse radius
 * it advances while animation is on. startThread must run before startAnimation or stopAnimation,
 * since both call into the thread, and killThread stops and joins it. Sizes are computed on the
 * first draw from the canvas height.
 */
package com.cyrovik.view.onscreenjoystick;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

public class VoiceButton extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener{

    private SurfaceHolder mHolder;
    private Rect mKnobBounds;
    private JoystickThread mThread;
    private Bitmap mJoystick;

    private int mBackgroundSize;
    private int mKnobSize;

    private int mKnobX;
    private int mKnobY;

    /**
     * Half the background size, used only by checkBounds.
     */
    private float mRadius;
    private boolean mAutoCentering;
    private OnScreenJoystickListener mJoystickListener;
    /**
     * Radius of the outer pulsing circle; the drawing thread changes it on each frame, between
     * minRadius and maxRadius.
     */
    private float animationRadius;
    private float minRadius;
    private float maxRadius;
    public float delta;
    private int padding;


    public static final int AVIOCTRL_PTZ_NONE = 0;
    public static final int AVIOCTRL_PTZ_UP = 1;
    public static final int AVIOCTRL_PTZ_DOWN = 2;
    public static final int AVIOCTRL_PTZ_LEFT = 3;
    public static final int AVIOCTRL_PTZ_LEFT_UP = 4;
    public static final int AVIOCTRL_PTZ_LEFT_DOWN = 5;
    public static final int AVIOCTRL_PTZ_RIGHT = 6;
    public static final int AVIOCTRL_PTZ_RIGHT_UP = 7;
    public static final int AVIOCTRL_PTZ_RIGHT_DOWN = 8;

    public Rect clickRect = new Rect();

    public final long mSleep = 100;
    public int viewType;
    public String viewTypeStr = "voice";
    public int direction;
    private ClickEventListener listener;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; doDraw then fills the inner circle
     * with a lighter colour.
     */
    private boolean isCilckHold;
    /**
     * Set by the long-press runnable; on release it selects onLongClickReleaseEvent instead of
     * onClickEvent.
     */
    private boolean isLongClick;

    /**
     * parseAttributes must run before initGraphics, because the icon bitmap is picked from
     * viewType.
     */
    public VoiceButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        parseAttributes(pContext.obtainStyledAttributes(pAttrs, R.styleable.VoiceButton));
        mLongPressRunnable = new Runnable() {
            public void run() {
                // ACTION_UP removes this run, so a release before the long-press timeout cancels it.
                if (!isReleased) {
                    // Set before calling the listener, so the following ACTION_UP reports a
                    // long-click release rather than a click.
                    isLongClick = true;
                    if (viewType == 1) {
                        listener.onLongClickEvent(1);
                    } else if (viewType == 2) {
                        listener.onLongClickEvent(2);
                    }
                }
            }
        };
        isCilckHold = false;
        isLongClick = false;
        initGraphics(pAttrs);
        init();
    }

    private void parseAttributes(TypedArray a) {
        // Any value other than "voice" or "sound" leaves viewType at 0, which matches no listener,
        // colour or bitmap branch.
        viewTypeStr = a.getString(R.styleable.VoiceButton_viewType);
        if(viewTypeStr.equals("voice")){
            viewType = 1;
        }else if(viewTypeStr.equals("sound")){
            viewType = 2;
        }

        // The TypedArray goes back to the shared pool here, so it is read before this call.
        a.recycle();
    }

    public void setEventListener(ClickEventListener l) {
        listener = l;
    }

    private void initGraphics(AttributeSet pAttrs) {
        Resources res = getContext().getResources();
        if (viewType == 1) {
            mJoystick = BitmapFactory.decodeResource(res, R.drawable.line_voice);
        } else if (viewType == 2) {
            mJoystick = BitmapFactory.decodeResource(res, R.drawable.line_nosound);
        }
    }

    /**
     * Only one drawing thread exists at a time; a second call does nothing until killThread clears
     * mThread.
     */
    public void startThread() {
        if (mThread == null) {
            mThread = new JoystickThread();
            mThread.start();
        }
    }

    public void killThread() {
        if (mThread != null) {
            // stopThread ends the current short wait early, and join then blocks until the loop
            // finishes its current frame.
            mThread.stopThread();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }

    }

    private void initBounds(Canvas pCanvas) {
        // Every size comes from the height; the width is used only for the click rectangle. With
        // height 100: knob 40, padding 30, knob at (30,30), minRadius 35, maxRadius 50, delta 2.5.
        mBackgroundSize = pCanvas.getHeight();

        clickRect.set(0, 0, pCanvas.getWidth(), pCanvas.getHeight());

        mKnobSize = Math.round(mBackgroundSize * .4f);
        mKnobBounds = new Rect();

        padding = Math.round(mBackgroundSize * .3f);
        mRadius = mBackgroundSize * .5f;
        mKnobX = Math.round((mBackgroundSize - mKnobSize) * .5f);
        mKnobY = Math.round((mBackgroundSize - mKnobSize) * .5f);
        minRadius = mBackgroundSize / 2.0f - padding / 2.0f;
        maxRadius = mBackgroundSize / 2.0f;
        animationRadius = minRadius;
        delta = maxRadius / 20;
    }

    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        // The surface sits above the window and uses a transparent format, so pixels cleared each
        // frame show what lies behind the view.
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        setOnTouchListener(this);
        setEnabled(true);
        setAutoCentering(true);
    }

    public void setAutoCentering(boolean pAutoCentering) {
        mAutoCentering = pAutoCentering;
    }

    public boolean isAutoCentering() {
        return mAutoCentering;
    }

    public void setJoystickListener(OnScreenJoystickListener pJoystickListener) {
        mJoystickListener = pJoystickListener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder pHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int pFormat, int pWidth, int pHeight) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder pHolder) {
    }

    /**
     * In sound mode the icon changes to line_sound while pulsing, and stopAnimation restores
     * line_nosound; the voice icon stays the same.
     */
    public void startAnimation() {
        mThread.setAnimation(true);

        Resources res = getContext().getResources();
        if (viewType == 2) {
            mJoystick = BitmapFactory.decodeResource(res, R.drawable.line_sound);
        }
    }

    public void stopAnimation() {
        mThread.setAnimation(false);

        Resources res = getContext().getResources();
        if (viewType == 2) {
            mJoystick = BitmapFactory.decodeResource(res, R.drawable.line_nosound);
        }
    }

    public void doDraw(Canvas pCanvas) {
        // Bounds are computed once, from the first canvas, and are not recomputed if the surface
        // size changes later.
        if (mKnobBounds == null) {
            initBounds(pCanvas);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        mKnobBounds.set(mKnobX, mKnobY, mKnobX + mKnobSize, mKnobY + mKnobSize);
        if (viewType == 1) {
            paint.setARGB(255, 110, 50, 50);
        } else if (viewType == 2) {
            paint.setARGB(255, 39, 115, 53);
        }
        // The centre uses integer division. The inner circle drawn next has radius
        // mBackgroundSize/2 - padding/2, which matches minRadius up to rounding, so this darker
        // ring shows only while animationRadius is above it.
        pCanvas.drawCircle(mBackgroundSize / 2, mBackgroundSize / 2, animationRadius, paint);

        if (isCilckHold) {
            if (viewType == 1) {
                paint.setARGB(255, 255, 125, 125);
            } else if (viewType == 2) {
                paint.setARGB(255, 125, 255, 125);
            }
        } else {
            if (viewType == 1) {
                paint.setARGB(255, 245, 62, 58);
            } else if (viewType == 2) {
                paint.setARGB(255, 83, 215, 105);
            }
        }

        pCanvas.drawCircle(mBackgroundSize / 2, mBackgroundSize / 2, mBackgroundSize / 2 - padding / 2, paint);
        pCanvas.drawBitmap(mJoystick, null, mKnobBounds, null);
    }

    /**
     * Coordinates are truncated to int, and the right and bottom edges count as inside.
     */
    public boolean isInRect(final float x, final float y, final Rect r) {
        return ((int) x >= r.left && (int) y >= r.top && (int) x <= r.right && (int) y <= r.bottom);
    }

    private Runnable mLongPressRunnable;
    private boolean isReleased;

    @Override
    public boolean onTouch(View v, MotionEvent pEvent) {
        float x = pEvent.getX();
        float y = pEvent.getY();
        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCilckHold = true;
                isReleased = false;
                // The runnable fires after the system long-press timeout unless ACTION_UP or
                // ACTION_CANCEL removes it first.
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                isReleased = true;
                removeCallbacks(mLongPressRunnable);
                // After a long press only the release is reported, never a click, even if the
                // finger lifts inside the view.
                if (isLongClick) {
                    if (viewType == 1) {
                        listener.onLongClickReleaseEvent(1);
                    } else if (viewType == 2) {
                        listener.onLongClickReleaseEvent(2);
                    }
                } else {
                    // A tap counts only when the finger lifts inside the drawn area, so a finger
                    // dragged off the view before release sends no click.
                    if (isInRect(x, y, clickRect)) {
                        if (viewType == 1) {
                            listener.onClickEvent(1);
                        } else if (viewType == 2) {
                            listener.onClickEvent(2);
                        }

                    }
                }
                isLongClick = false;
                isCilckHold = false;
                break;
            // A cancelled gesture never sends a click; it only closes an active long press.
            case MotionEvent.ACTION_CANCEL:
                isReleased = true;
                removeCallbacks(mLongPressRunnable);
                if (isLongClick && (viewType == 1 || viewType == 2)) {
                    listener.onLongClickReleaseEvent(viewType);
                }
                isLongClick = false;
                isCilckHold = false;
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what makes this view receive the matching
        // ACTION_UP or ACTION_CANCEL. Other actions are ignored.
        return true;
    }

    private boolean checkBounds(float pX, float pY) {
        return Math.pow((mRadius - pX), 2) + Math.pow(mRadius - pY, 2) <= Math.pow(mRadius - (mKnobSize * (float) .5), 2);
    }

    private class JoystickThread extends Thread {
        private boolean running = false;
        private boolean animation = false;
        /**
         * Lock used only so that stopThread can cut the per-frame wait short with notify.
         */
        private Object mWaitObjectForStopThread = new Object();

        public void stopThread() {
            running = false;
            try {
                synchronized (mWaitObjectForStopThread) {
                    mWaitObjectForStopThread.notify();
                }
            } catch (Exception e) {
            }
        }

        public void setAnimation(boolean isStart) {
            animation = isStart;
        }

        @Override
        public void run() {
            running = true;
            // Direction of the pulse, local to this run of the loop.
            boolean mIsZoom = true;
            while (running) {
                if (animation) {
                    if (mIsZoom) {
                        // With min 35, max 50 and delta 2.5, the radius grows 35, 37.5 … 47.5, 50.
                        // The next frame fails the test, flips mIsZoom and snaps to 35. The shrink
                        // branch then finds 35 < 37.5, flips back and keeps 35, so the pulse is a
                        // repeating grow-and-reset.
                        if (animationRadius <= maxRadius - delta) {
                            animationRadius = animationRadius + delta;
                        } else {
                            mIsZoom = false;
                            animationRadius = minRadius;
                        }
                    } else {
                        if (animationRadius >= minRadius + delta) {
                            animationRadius = animationRadius - delta;
                        } else {
                            mIsZoom = true;
                            animationRadius = minRadius;
                        }
                    }

                } else {
                    // With animation off the radius is pinned to minRadius, so the outer ring
                    // stays hidden behind the inner circle.
                    animationRadius = minRadius;
                }
                Canvas c = null;
                try {
                    // lockCanvas returns null while no surface is available. The null canvas then
                    // throws inside this try and is swallowed, the finally block skips unlocking,
                    // and the loop retries on the next frame.
                    c = mHolder.lockCanvas(null);
                    synchronized (mHolder) {
                        // Clearing to transparent removes the previous frame's larger ring before
                        // redrawing.
                        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        doDraw(c);
                    }
                } catch (Exception e) {
                } finally {
                    if (c != null) {
                        try {
                            mHolder.unlockCanvasAndPost(c);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    Thread.sleep(mSleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // roughly one frame at 30 fps
                    synchronized (mWaitObjectForStopThread) {
                        // The cast makes this 33 ms, so a frame takes about 133 ms with the sleep
                        // above, unless stopThread's notify ends the wait early.
                        mWaitObjectForStopThread.wait((int) (1.0f / 30 * 1000));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
