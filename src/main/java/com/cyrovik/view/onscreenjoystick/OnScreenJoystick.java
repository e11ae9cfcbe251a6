/*
 * Draws a blue circular knob on a transparent SurfaceView stacked above the window, and turns
 * drags into a normalized knob position plus one of eight pan directions. A background thread, run
 * between startThread and killThread, repaints the surface about every 33 ms through doDraw. On
 * the first frame doDraw sizes the pad from the canvas height. onTouch runs on the UI thread,
 * moves the shared knob coordinates mKnobX/mKnobY, sets the public direction field and reports
 * both to the listener. The touch geometry reads mRadius and mKnobSize, which stay zero until one
 * frame has been drawn.
 */
package com.cyrovik.view.onscreenjoystick;

import android.content.Context;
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

public class OnScreenJoystick extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private int mKnobSize;
    /**
     * Half the canvas height, so the pad's centre is taken as (mRadius, mRadius) on a square whose
     * side is that height.
     */
    private float mRadius;
    private SurfaceHolder mHolder;
    private Rect mKnobBounds;
    private int mBackgroundSize;
    /**
     * Top-left corner of the knob in view pixels; onTouch writes it and the drawing thread reads
     * it.
     */
    private int mKnobX;
    private int mKnobY;
    private OnScreenJoystickListener mJoystickListener;
    private boolean mAutoCentering;
    private JoystickThread mThread;

    /**
     * Holds one of the AVIOCTRL_PTZ constants; a drag changes it only while the finger is outside
     * the knob's travel circle, and a release resets it to NONE.
     */
    public int direction;

    public final static int AVIOCTRL_PTZ_NONE = 0;
    public final static int AVIOCTRL_PTZ_UP = 1;
    public final static int AVIOCTRL_PTZ_DOWN = 2;
    public final static int AVIOCTRL_PTZ_LEFT = 3;
    public final static int AVIOCTRL_PTZ_LEFT_UP = 4;
    public final static int AVIOCTRL_PTZ_LEFT_DOWN = 5;
    public final static int AVIOCTRL_PTZ_RIGHT = 6;
    public final static int AVIOCTRL_PTZ_RIGHT_UP = 7;
    public final static int AVIOCTRL_PTZ_RIGHT_DOWN = 8;

    public OnScreenJoystick(Context context, AttributeSet attrs) {
        super(context, attrs);

        initGraphics(attrs);
        init();
    }

    private void initGraphics(AttributeSet attrs) {

    }

    /**
     * Example: a canvas 200 px high gives a 120 px knob, a 100 px radius and a top-left corner of
     * (40, 40), which centres the knob.
     */
    private void initBounds(Canvas pCanvas) {
        mBackgroundSize = pCanvas.getHeight();
        mKnobSize = Math.round(mBackgroundSize * 0.6f);
        mKnobBounds = new Rect();
        mRadius = mBackgroundSize * 0.5f;
        mKnobX = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
        mKnobY = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
    }

    private void init() {
        mHolder = getHolder();

        mHolder.addCallback(this);

        // Together with the transparent pixel format, only the knob is visible over whatever lies
        // beneath the view.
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
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Repeated calls do nothing while a thread exists, so at most one drawing loop runs.
     */
    public void startThread() {
        if (mThread == null) {
            mThread = new JoystickThread();
            mThread.start();
        }
    }

    /**
     * stopThread ends the loop and cuts short its 33 ms wait, and join blocks until the thread
     * exits. Clearing mThread afterwards lets startThread create a fresh thread.
     */
    public void killThread() {
        if (mThread != null) {
            mThread.stopThread();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Sizing happens on the first draw only, so a later change in canvas height does not resize
     * the pad.
     */
    public void doDraw(Canvas pCanvas) {
        if (mKnobBounds == null) {
            initBounds(pCanvas);
        }

        mKnobBounds.set(mKnobX, mKnobY, mKnobX + mKnobSize, mKnobY + mKnobSize);
        Paint p1 = new Paint();
        p1.setAntiAlias(true);
        p1.setARGB(255, 28, 126, 251);
        p1.setStyle(Paint.Style.FILL);
        // The circle is drawn from the knob coordinates; its centre is the top-left corner plus
        // half the knob size.
        pCanvas.drawCircle(mKnobX + mKnobSize / 2.0f, mKnobY + mKnobSize / 2.0f, mKnobSize / 2.0f, p1);
    }

    @Override
    public boolean onTouch(View view, MotionEvent pEvent) {
        float x = pEvent.getX();
        float y = pEvent.getY();
        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Inside a circle of radius mRadius minus half the knob, the knob centre follows
                // the finger directly and direction keeps its last value.
                if (checkBounds(x, y)) {
                    mKnobX = Math.round(x - mKnobSize * 0.5f);
                    mKnobY = Math.round(y - mKnobSize * 0.5f);
                } else {
                    // Screen y grows downward, so positive angles point down. Example: a finger
                    // straight below the centre gives 90 degrees and selects DOWN.
                    double angle = Math.atan2(y - mRadius, x - mRadius);
                    double angleDegree = (angle / Math.PI) * 180;
                    // The pad is split into eight 45-degree sectors, each centred on its
                    // direction; right covers -22.5 to 22.5 degrees.
                    if (angleDegree > -22.5 && angleDegree <= 22.5) {
                        // 右
                        direction = AVIOCTRL_PTZ_RIGHT;
                    } else if (angleDegree > 22.5 && angleDegree <= 67.5) {
                        // 右下
                        direction = AVIOCTRL_PTZ_RIGHT_DOWN;
                    } else if (angleDegree > 67.5 && angleDegree <= 112.5) {
                        // 下
                        direction = AVIOCTRL_PTZ_DOWN;
                    } else if (angleDegree > 112.5 && angleDegree <= 157.5) {
                        // 左下
                        direction = AVIOCTRL_PTZ_LEFT_DOWN;
                    } else if ((angleDegree > 157.5 && angleDegree <= 180)
                            || (angleDegree >= -180 && angleDegree < -157.5)) {
                        // 左
                        direction = AVIOCTRL_PTZ_LEFT;
                    } else if (angleDegree >= -157.5 && angleDegree < -112.5) {
                        // 左上
                        direction = AVIOCTRL_PTZ_LEFT_UP;
                    } else if (angleDegree >= -112.5 && angleDegree < -67.5) {
                        // 上
                        direction = AVIOCTRL_PTZ_UP;
                    } else if (angleDegree >= -67.5 && angleDegree <= -22.5) {
                        // 右上
                        direction = AVIOCTRL_PTZ_RIGHT_UP;
                    }
                    // The knob centre is pinned to the travel circle along the finger's angle.
                    // Example: with a radius of 100 and a knob of 120, travel is 40, so at angle 0
                    // the centre x is 140 and mKnobX is 80.
                    mKnobX = (int) (Math.round(mRadius + (mRadius - mKnobSize * 0.5f) * Math.cos(angle)) - mKnobSize
                            * 0.5f);
                    mKnobY = (int) (Math.round(mRadius + (mRadius - mKnobSize * 0.5f) * Math.sin(angle)) - mKnobSize
                            * 0.5f);
                }
                // mKnobX spans 0 to 2*mRadius minus the knob size, which maps to -1..1 with right
                // positive. The y value is flipped, so the top maps to +1. Example: mKnobX 80 of
                // 80 gives (0.5-1)*-2 = 1.
                if (mJoystickListener != null)
                    mJoystickListener.onTouch(this, (0.5f - (float) mKnobX / (mRadius * 2 - mKnobSize)) * (-2),
                            (0.5f - (float) mKnobY / (mRadius * 2 - mKnobSize)) * (2), direction);
                break;
            case MotionEvent.ACTION_UP:
                // The release is reported with NONE and the knob's last position, before any
                // re-centring.
                direction = AVIOCTRL_PTZ_NONE;
                if (mJoystickListener != null)
                    mJoystickListener.onTouch(this, (0.5f - (float) mKnobX / (mRadius * 2 - mKnobSize)) * (-2),
                            (0.5f - (float) mKnobY / (mRadius * 2 - mKnobSize)) * (2), direction);

                // Re-centring uses the same formula as initBounds, so the next frame shows the
                // knob in the middle.
                if (isAutoCentering()) {
                    mKnobX = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
                    mKnobY = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
                }

                break;
        }
        // Consumes the touch: the view is not clickable, so its own handling would refuse ACTION_DOWN and
        // the layout would then keep the drag (MOVE, UP) from it.
        return true;
    }

    /**
     * Compares squared distances, so no square root is needed; a point exactly on the travel
     * circle counts as inside.
     */
    private boolean checkBounds(float pX, float pY) {
        return (Math.pow(mRadius - pX, 2) + Math.pow(mRadius - pY, 2)) <= Math.pow(mRadius - mKnobSize * 0.5f, 2);
    }

    private class JoystickThread extends Thread {
        private boolean running = false;
        private Object mWaitObjectForStopThread = new Object();

        /**
         * The notify wakes a run loop that is waiting, so the loop sees running as false without
         * sitting out the rest of its 33 ms.
         */
        public void stopThread() {
            running = false;
            try {
                synchronized (mWaitObjectForStopThread) {
                    mWaitObjectForStopThread.notify();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            running = true;
            while (running) {
                Canvas canvas = null;
                try {
                    // lockCanvas returns null while the surface is not ready. drawColor then
                    // throws, the empty catch swallows it, and the finally skips the unlock.
                    canvas = mHolder.lockCanvas(null);
                    synchronized (mHolder) {
                        // Clearing to transparent wipes the previous frame, so the knob does not
                        // leave a trail behind it.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        doDraw(canvas);
                    }
                } catch (Exception e) {
                } finally {
                    if (canvas != null) {
                        try {
                            mHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    synchronized (mWaitObjectForStopThread) {
                        // A wait of about 33 ms gives roughly 30 frames a second; wait releases
                        // the lock and returns early when stopThread calls notify.
                        mWaitObjectForStopThread.wait(33);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
