/*
 * Custom two-button pad: a background image with an A toggle in the left half and a B toggle in
 * the right half, each with a text label taken from viewName split on '#'. A touch that starts and
 * ends inside one button reports viewState 12 or 13 for A, or 14 or 15 for B, to the single-click
 * listener, choosing the value from that button's current pressed flag. The pressed flags
 * themselves change only through refreshState and refreshBackground. onMeasure turns the size w
 * and h into the button rectangles that onTouchEvent hit-tests and that onDraw paints at the same
 * offsets. In edit state, dragging the bottom-right handle resizes the pad.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.util.GlobalVars;

//单行录制
public class GYABButton extends BaseView {
    //就是单行按键按下的Drawable
    private Drawable downDrawable;
    //单行显示Drawable
    private Drawable upDrawable;
    private Drawable downaButtonDrawable;
    private Drawable aButtonDrawable;
    private Drawable downbButtonDrawable;
    private Drawable bButtonDrawable;
    private Drawable resize;
    private Drawable nostudyDrawable;
    /**
     * Drawn sizes of the A and B buttons; every assignment that lasts sets all four to
     * rint(h*buttonP), so the buttons stay square and follow the height, not the width.
     */
    private int aButtonW=0;
    private int aButtonH=0;
    private int bButtonW=0;
    private int bButtonH=0;
    private Paint mPaint;
    private int textWidth,textWidth1,textWidth2;
    private int textHeight,textHeight1,textHeight2;

    /**
     * Current pad width and height in pixels: set in the first onMeasure, changed by handle
     * dragging, and used for measuring, hit areas and drawing.
     */
    private int w;
    private int h;
    private Context mContext;
    //是否接受触屏
    private boolean canClick;
    //是否移动右下角
    private boolean canMoveRB;
    //右下角区域
    private Rect moveRectRB = new Rect();
    //按照图片大小的原始宽度
    private int buttonWidth;
    //按照图片大小的原始高度
    private int buttonHeight;
    //点中时图片宽度
    private int buttonDWidth;
    //点中时图片高度
    private int buttonDHeight;
    //X方向图片拉伸宽度
    private int imgW = 0;
    //Y方向图片拉伸高度
    private int imgH = 0;
    /**
     * Fraction of the height left above both buttons; with h=200 the buttons start at
     * y=rint(0.1*200)=20.
     */
    private float deltaTop = 0.1f;
    //整个按钮 按钮占比
    private float buttonP = 0.5f;
    //记录上次移动结束时候X的坐标
    private float mLastMotionX,mLastMotionXX;
    //记录上次移动结束时候Y的坐标
    private float mLastMotionY,mLastMotionYY;
    //第一次时记录原始图片宽高
    private boolean isFirst;
    //按钮是否按下
    private boolean isPlayDown;
    //为了震动反馈不在短按中触发的开关
    private boolean isNotShake;
    //是否在View内
    private boolean isaOnView,isbOnView;
    //a b 按键是否按下
    private boolean isaButtonDown,isbButtonDown;
    private int aButtonWidth,bButtonWidth;
    private int aButtonHeight,bButtonHeight;
    //a b 按键按下震动判断
    private boolean isaButtonShake,isbButtonShake;
    //A B按键区域
    private Rect aButtonRect, bButtonRect;

    /**
     * Whole-pad rectangle from 0,0 to w,h, reset on every measure.
     */
    private Rect playRect;

    public GYABButton(Context context, AttributeSet attrs) {
        super(context);
    }

    /**
     *
     * @param context
     * @param canClick
     * @param barSize 四个角图标的宽高
     */
    public GYABButton(Context context,boolean canClick,int barSize) {
        super(context);
        mContext=context;
        isPlayDown=false;
        isNotShake=false;
        // Resets the shared GlobalVars.isLongClick flag, which affects every reader of that
        // global, not just this view.
        GlobalVars.isLongClick=false;
        isaButtonDown = false;
        isbButtonDown = false;
        isaOnView = false;
        isbOnView = false;
        this.canClick=canClick;
        this.barSize=barSize;
        aButtonDrawable=context.getResources().getDrawable(R.drawable.gy_a_normal);
        downaButtonDrawable=context.getResources().getDrawable(R.drawable.gy_a_select);
        bButtonDrawable=context.getResources().getDrawable(R.drawable.gy_b_normal);
        downbButtonDrawable=context.getResources().getDrawable(R.drawable.gy_b_select);
        upDrawable=context.getResources().getDrawable(R.drawable.gy_ab_pad);
        nostudyDrawable=context.getResources().getDrawable(R.drawable.gy_ab_pad);
        downDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
        resize = context.getResources().getDrawable(R.drawable.icon_resize);
        // The id is the creation time in milliseconds as a decimal string.
        viewId =  Long.toString(System.currentTimeMillis());
        // isFirst makes the next onMeasure read the drawable sizes and build the hit rectangles.
        isFirst=true;
        canMoveRB=false;

    }

    //按钮状态变化就要更改界面显示
    public void refreshState(int buttonState) {
        // 12 and 13 set and clear A's pressed flag, 14 and 15 do the same for B, and any other
        // value changes neither; postInvalidate lets this be called from a thread other than the
        // UI thread.
        if(buttonState==12){
            isaButtonDown = true;
        }else if(buttonState==13){
            isaButtonDown = false;
        }
        if(buttonState==14){
            isbButtonDown = true;
        }else if(buttonState==15){
            isbButtonDown = false;
        }
        postInvalidate();
    }

    public void refreshFont() {

        invalidate();
    }

    //背景刷新
    public void refreshBackground() {
        // Clears a pressed flag only when the last state reported by onTouchEvent was the matching
        // release value, 13 for A or 15 for B, and redraws only if that flag was set.
        if(viewState==13){
            if(isaButtonDown){
                isaButtonDown=false;
                invalidate();
            }
        }
        if(viewState==15){
            if(isbButtonDown) {
                isbButtonDown = false;
                invalidate();
            }
        }
    }

    /**
     * Sets this class's own private canClick, which is the flag onTouchEvent checks; BaseView's
     * public canClick is a separate field.
     */
    public void setCanClick(boolean isclick) {
        canClick=isclick;
    }

    public void setVibrate(boolean vibrate) {
        feelVibrate=vibrate;
    }

    /**
     * Truncates the coordinates to int and treats all four edges as inside, so a point exactly on
     * the right or bottom edge counts as a hit.
     */
    public boolean isInRect(float x,float y,Rect rect){
        int rawX=(int)x;
        int rawY=(int)y;
        if(rawX>=rect.left&&rawY>=rect.top&&rawX<=rect.right&&rawY<=rect.bottom){
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true while disabled still consumes the touch, so it does not reach views
        // underneath.
        if (!canClick) {
            return true;
        }

        float x = e.getX();
        float y = e.getY();
        float xx = e.getRawX();
        float yy = e.getRawY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
                isNotShake = true;
                if(isEditState){
                    if (isInRect(x, y, moveRectRB)) {
                        canMoveRB = true;
                    }
                }
                // Remember which button the press started on; ACTION_UP requires the release to
                // land on the same button, so a drag from A onto B reports nothing.
                if(isInRect(x, y, aButtonRect)){
                    isaOnView = true;
                }
                if(isInRect(x, y, bButtonRect)){
                    isbOnView = true;
                }
                // Press positions are the anchor for the resize deltas in ACTION_MOVE.
                mLastMotionX=x;
                mLastMotionY=y;
                mLastMotionXX=xx;
                mLastMotionYY=yy;
                break;

            case MotionEvent.ACTION_MOVE:
                mLastMotionXX = xx;
                mLastMotionYY = yy;

                //编辑状态下拖动右下角改变大小
                if (isEditState) {
                    if (canMoveRB) {
                        // Grow by the movement since the last event, then move the anchor, so
                        // deltas accumulate step by step; with w=200, a finger going from x=190 to
                        // x=150 gives imgW=-40 and w=160, and shrinking below barSize clamps to
                        // barSize so the handle stays reachable.
                        imgW = (int) (x - mLastMotionX);
                        imgH = (int) (y - mLastMotionY);
                        w=w+imgW;
                        h=h+imgH;
                        if (w <= barSize) {
                            w = barSize;
                        }
                        if (h <= barSize) {
                            h = barSize;
                        }
                        // Buttons are resized from the height only, so h=160 gives 80-pixel
                        // squares; the hit rectangles are rebuilt only in onMeasure.
                        aButtonW=(int)Math.rint(h *buttonP );
                        aButtonH=(int)Math.rint(h *buttonP );
                        bButtonW=(int)Math.rint(h *buttonP );
                        bButtonH=(int)Math.rint(h *buttonP );
                        moveRectRB.left = w - barSize;
                        moveRectRB.top = h - barSize;
                        moveRectRB.right = moveRectRB.left + barSize;
                        moveRectRB.bottom = moveRectRB.top + barSize;
                        mLastMotionX = x;
                        mLastMotionY = y;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isaOnView = false;
                isbOnView = false;
                canMoveRB = false;
                break;
            case MotionEvent.ACTION_UP:
                // Fires only if the press began on A and ends on A; the reported state toggles on
                // the pressed flag, 12 when A is up and 13 when it is down. viewState is updated
                // even in edit state, but the listener is not called there.
                if(isInRect(x,y,aButtonRect)&&isaOnView) {
                    if (!isaButtonDown) {
                        viewState=12;
                        if (singleClickListener != null && !isEditState)
                            singleClickListener.mySingleClick(this, viewState, 0);
                    }else{
                        viewState=13;
                        if (singleClickListener != null && !isEditState)
                            singleClickListener.mySingleClick(this, viewState, 0);
                    }

                }
                if(isInRect(x,y,bButtonRect)&&isbOnView){
                    if(!isbButtonDown) {
                        viewState = 14;
                        if (singleClickListener != null && !isEditState)
                            singleClickListener.mySingleClick(this, viewState, 0);
                    }else{
                        viewState=15;
                        if (singleClickListener != null && !isEditState)
                            singleClickListener.mySingleClick(this, viewState, 0);
                    }

                }
                // Vibration runs on a new thread; the pattern waits 200 ms, vibrates for 100 ms,
                // then stays off for 200 ms, and repeat index -1 plays it once.
                if (!isEditState&& GlobalVars.vibrate && isNotShake) {
                    new Thread(){
                        @Override
                        public void run() {
                            Vibrator vVi = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                            long[] pattern={200,100,200};
                            vVi.vibrate(pattern, -1);
                        }
                    }.start();
                }
                isaOnView=false;
                isbOnView=false;
                if (isEditState) {
                    canMoveRB = false;
                }
                break;

        }
        // Every event redraws, moves included, and returning true keeps the rest of the gesture
        // coming to this view.
        postInvalidate();
        return true;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // First pass: start from the 200x200 defaults, or from viewRect when it has been set, and
        // report the background image's own minimum size; later passes report w and h instead.
        if (isFirst) {
            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();
            w = defaultWidth;
            h = defaultHeight;
            aButtonHeight =  aButtonDrawable.getMinimumHeight();
            aButtonWidth =  aButtonDrawable.getMinimumWidth();
            bButtonHeight =  bButtonDrawable.getMinimumHeight();
            bButtonWidth =  bButtonDrawable.getMinimumWidth();
            aButtonW = aButtonWidth;
            aButtonH = aButtonHeight;
            bButtonW=bButtonWidth;
            bButtonH = bButtonHeight;
            aButtonW=(int)Math.rint(h *buttonP );
            aButtonH=(int)Math.rint(h *buttonP );
            bButtonW=(int)Math.rint(h *buttonP );
            bButtonH=(int)Math.rint(h *buttonP );
            // A positive right or bottom edge means setPositionRect was called, and its size
            // replaces the defaults; for example, left 10 and right 310 give w=300.
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;
                aButtonW=(int)Math.rint(h *buttonP );
                aButtonH=(int)Math.rint(h *buttonP );
                bButtonW=(int)Math.rint(h *buttonP );
                bButtonH=(int)Math.rint(h *buttonP );

            }
            // Keep the resize handle a barSize square in the pad's bottom-right corner.
            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;
            buttonDWidth = downDrawable.getMinimumWidth();
            buttonDHeight = downDrawable.getMinimumHeight();
            setMeasuredDimension(buttonWidth, buttonHeight);
            isFirst = false;
            playRect=new Rect(0,0,w,h);
        }else{
            setMeasuredDimension(w, h);
        }
        playRect.left=0;
        playRect.top=0;
        playRect.right=w;
        playRect.bottom=h;
        // Centre A in the left half and B in the right half: with w=h=200 each button is 100 wide,
        // A spans x 0..100 and B spans x 100..200, both from y=20 to y=120; onDraw translates to
        // the same offsets.
        aButtonRect=new Rect((w/2-aButtonW)/2,(int)Math.rint(deltaTop*h),(w/2-aButtonW)/2+aButtonW,(int)Math.rint(deltaTop*h+aButtonH));
        bButtonRect=new Rect((w-w/2-bButtonW)/2+w/2,(int)Math.rint(deltaTop*h),(w-w/2-bButtonW)/2+w/2+bButtonW,(int)Math.rint(deltaTop*h+bButtonH));
    }

    /**
     *
     * 算出字体大小和位置
     *
     */
    public int[] calculateFontPosAndSize(){
        // The text band runs from 71% to 91% of the height; the baseline sits 79.5% of the way
        // down that band and the size is 75.3% of it. With h=200 the band is 142..182 and 40 high,
        // so the baseline is rint(31.8)+142=174 and the size is rint(30.12)=30. Returns the
        // baseline y first, then the size.
        int hTop=(int)Math.rint(0.71f*h);
        int hBottom=(int)Math.rint(0.91f*h);
        int deltaHeight=hBottom-hTop;
        int position=(int)Math.rint(0.795*deltaHeight)+hTop;
        int textSize=(int)Math.rint(0.753*deltaHeight);
        int[] arr={position,textSize};
        return arr;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景图
        if (!isPlayDown) {
            // Without study mode the nostudy image is drawn, with it the up image; when isPlayDown
            // is set, the down image replaces both.
            if (!isStudy) {
                nostudyDrawable.setBounds(0, 0, w, h);
                nostudyDrawable.draw(canvas);
            }else{
                upDrawable.setBounds(0, 0, w, h);
                upDrawable.draw(canvas);
            }
        } else {
            downDrawable.setBounds(0, 0, w, h);
            downDrawable.draw(canvas);
        }

        //画按钮
        if(!isaButtonDown) {
            // Each button is drawn at 0,0 and shifted with a translate inside save/restore, so the
            // offset does not carry over to later drawing.
            aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
            canvas.save();
            canvas.translate((w/2 - aButtonW)/2,deltaTop*h);
            aButtonDrawable.draw(canvas);
            canvas.restore();
        }else{
            downaButtonDrawable.setBounds(0,0,aButtonW,aButtonH);
            canvas.save();
            canvas.translate((w/2 - aButtonW)/2,deltaTop*h);
            downaButtonDrawable.draw(canvas);
            canvas.restore();
        }
        if(!isbButtonDown) {
            bButtonDrawable.setBounds(0,0,bButtonW,bButtonH);
            canvas.save();
            canvas.translate((w-w/2 - bButtonW)/2+w/2,deltaTop*h);
            bButtonDrawable.draw(canvas);
            canvas.restore();
        }else{
            downbButtonDrawable.setBounds(0,0,bButtonW,bButtonH);
            canvas.save();
            canvas.translate((w-w/2 - bButtonW)/2+w/2,deltaTop*h);
            downbButtonDrawable.draw(canvas);
            canvas.restore();
        }

        //写字
        mPaint=new Paint();
        mPaint.setColor(Color.WHITE);
        if(GlobalVars.textSize==2){
            mPaint.setTextSize(40);
        }else if(GlobalVars.textSize==1){
            mPaint.setTextSize(32);
        }else if(GlobalVars.textSize==0){
            mPaint.setTextSize(24);
        }
        String mText1;
        String mText2;
        // Labels come from viewName split on '#': "On#Off" puts "On" under A and "Off" under B,
        // while a name that splits into fewer than two parts leaves both labels empty.
        String[] text=viewName.split("#");
        if(text.length>=2){
            mText1=text[0];
            mText2=text[1];
        }else{
            mText1="";
            mText2="";
        }
        Rect bounds1 = new Rect();
        Rect bounds2 = new Rect();
        mPaint.setAntiAlias(true);
        int[] arrs=calculateFontPosAndSize();
        mPaint.setTextSize(arrs[1]);
        mPaint.getTextBounds(mText1, 0, mText1.length(), bounds1);
        mPaint.getTextBounds(mText2,0,mText2.length(),bounds2);
        textWidth1= bounds1.width();
        textHeight1= bounds1.height();
        textWidth2= bounds2.width();
        textHeight2= bounds2.height();
        // Each label is centred in its half using its measured bounds width: with w=200 and a
        // 40-pixel label, A's text starts at x=(100-40)/2=30 and B's at 130.
        int positionX1=(w/2-textWidth1)/2;
        int positionY1=arrs[0];
        int positionX2=w/2+(w/2-textWidth2)/2;
        int positionY2=arrs[0];
        int positionY2_1=arrs[0];
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        if (isPlayDown) {
            // 这个bitmap是用来镂空文字出来露出下面的图
            Bitmap output= Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
            Canvas canvasT = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(arrs[1]);
            downDrawable.setBounds(0, 0, w, h);
            downDrawable.draw(canvasT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvasT.drawText(mText1,positionX1,positionY1,paint);
            canvas.drawBitmap(output, 0,0, mPaint);
            canvas.drawText(mText2,positionX2,positionY2,mPaint);

        } else {
            if (!isStudy) {
                mPaint.setColor(getResources().getColor(R.color.tuhao_gold));
            } else {
                mPaint.setColor(getResources().getColor(R.color.tuhao_gold));
            }
            canvas.drawText(mText1, positionX1,positionY1, mPaint);
            canvas.drawText(mText2, positionX2,positionY2_1, mPaint);
        }

        // The resize handle is drawn only in edit state, at the same moveRectRB that the touch
        // code hit-tests.
        if(isEditState){
            //画右下角
            canvas.save();
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);
            canvas.restore();
        }
    }
}
