/*
 * A switch-style button view that draws one of three normal/selected drawable pairs, chosen by
 * style, and lets a tap report a press or a release to a click listener. Whether it looks pressed
 * is held in isPlayDown, which outside callers set through refreshState or clear through
 * refreshBackground; onTouchEvent only reads it to decide which state to report, and clears it
 * when the finger travels far. In edit mode, dragging the bottom-right handle resizes the button.
 * onMeasure must run before any touch, because it creates playRect and sets the size, which the
 * touch code and onDraw use.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tordanor.smart.R;
import com.tordanor.smart.ScrollLayout;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.GlobalVars;

/*
* 开关按钮
* */
public class GYGeeklinkSwitchButton extends BaseView {
	private boolean isOnView;            //滑动到按钮上
	private boolean isPlayDown;          //首页按下
	/**
	 * w and h are the current drawn size; they start from the defaults or from viewRect and change
	 * only while the resize handle is dragged.
	 */
	private int w,h,buttonWidth,buttonHeight,textWidth;
    private Drawable upDrawable,downDrawable, resize,nostudyDrawable;
    /**
     * Square of side barSize kept at the bottom-right corner (w - barSize, h - barSize), used both
     * as the resize hit area and as where the resize icon is drawn.
     */
    private Rect moveRectRB = new Rect();  //大小矫正图标
    private Paint mPaint;
    private Context mContext;
	private float mLastMotionX;//上次X坐标
	private float mLastMotionY;//上次Y坐标
	private float mLastMotionXX;//上次X坐标
	private float mLastMotionYY;//上次Y坐标
	/**
	 * Hit area for taps, always reset to (0, 0, w, h) by onMeasure.
	 */
	private Rect playRect;
	private boolean canClick;//是否可以点击
	private boolean isFirst;//是否第一次进入
	/**
	 * Set only by an ACTION_DOWN inside moveRectRB while editing, and cleared on ACTION_UP in edit
	 * mode.
	 */
	private boolean canMoveRB;//移动右下角 矫正大小
	
	private int imgW = 0;
	private int imgH = 0;
	
	//构造方法
	public GYGeeklinkSwitchButton(Context context, AttributeSet attr) {
		super(context);
	}

	/**
	 * Loads the drawables for the given style; for a style without a case, upDrawable,
	 * downDrawable and nostudyDrawable stay null.
	 */
	public GYGeeklinkSwitchButton(Context context, boolean canClick, int barSize, JJBUTTON bBUTTON) {
		super(context);
		this.mContext = context;
		isOnView = false;
		isPlayDown =false;  
		this.canClick = canClick;
		this.barSize = barSize;
		switch (bBUTTON) { //样式
		case GYTYIA:
			upDrawable = context.getResources().getDrawable(R.drawable.gl_switch_a_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.gl_switch_a_normal);
			downDrawable = context.getResources().getDrawable(R.drawable.gl_switch_a_select);
			break;
		case GYTYIB:
			upDrawable = context.getResources().getDrawable(R.drawable.gl_switch_b_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.gl_switch_b_normal);
			downDrawable = context.getResources().getDrawable(R.drawable.gl_switch_b_select);
			break;
		case GYTYIC:
			upDrawable = context.getResources().getDrawable(R.drawable.gl_switch_c_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.gl_switch_c_normal);
			downDrawable = context.getResources().getDrawable(R.drawable.gl_switch_c_select);
			break;
		default:
			break;
		}
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		//获得id
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}
	@Override
	public void refreshState(int flag) {
		// Flag 2 shows the pressed image and flag 3 the released one; any other value leaves the
		// state alone but still redraws.
		if(flag == 2){
			isPlayDown = true;
		}else if(flag == 3){
			isPlayDown = false;
		}
		postInvalidate();
	}
    //刷新字体大小
	public void refreshFont() {
		invalidate();
	}
    //刷新背景信息
	@Override
	public void refreshBackground() {
		// Clears the pressed look only when the last reported state was 3 (release).
		if(viewState == 3 && isPlayDown){
			isPlayDown = false;
			invalidate();
		}
	}

	public void setCanClick(boolean b) {
		canClick = b;
	}

	public void setVibrate(boolean b) {
		feelVibrate = b;
	}
	//判断是否在区域范围内
	public boolean isInRect(float xx, float yy, Rect r) {
        int x=(int)xx;
        int y=(int)yy;
		// Edges count as inside, so with r = (0, 0, 100, 50) the point (100, 50) is a hit.
		return x >= r.left && y >= r.top && x <= r.right && y <= r.bottom;
	};
    //触摸监听事件
	public boolean onTouchEvent(MotionEvent event) {
		if(canClick){
			float x = event.getX();//相对所在view的左边X坐标
			float y = event.getY();//相对所在view的顶部Y坐标
			float xx = event.getRawX();//相对所在屏幕的左边X坐标
			float yy = event.getRawY();//相对所在屏幕的顶部Y坐标
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN://按下
				// Each press resets the shared static touch state on ScrollLayout to rest.
				ScrollLayout.mTouchState = ScrollLayout.TOUCH_STATE_REST;
				if(isEditState && isInRect(x,y,moveRectRB)){
					canMoveRB = true;
				}
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				if(isInRect(x,y,playRect)){                   
					isOnView = true;
				}
				break;
			case MotionEvent.ACTION_MOVE: //移动按钮
				// Raw screen coordinates are compared between consecutive move events; a jump of
				// more than 40 px on either axis clears the pressed look.
				if(Math.abs(mLastMotionXX- xx) > 40){
					isPlayDown = false;
				}
				if(Math.abs(mLastMotionYY- yy) >40){
					isPlayDown = false;
				}
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				if(isEditState){
					if(canMoveRB){
						// Offset from the last view-relative point; for example w = 300 and a 20
						// px drag right gives w = 320, and the handle moves with it.
						imgW = (int)(x - mLastMotionX);
						imgH = (int)(y - mLastMotionY);
						w += imgW;
						h += imgH;
						// Clamping to barSize keeps the button at least as large as the handle, so
						// moveRectRB.left and top never go negative.
						if(w <= barSize )
							 w = barSize ;
						if(h <= barSize )
							 h = barSize ;
						moveRectRB.left = w - barSize;
						moveRectRB.top = h - barSize;
						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;
						mLastMotionX = x;              
						mLastMotionY = y;
					}
				}
				break;
			case MotionEvent.ACTION_UP://松开
				// A tap counts only if both the press and the release fell inside playRect; it
				// reports 2 when not currently pressed and 3 when pressed, and the listener is
				// skipped while editing.
				if(isInRect(x, y, playRect) && isOnView){
					if (!isPlayDown) {
						viewState = 2;  //2表示按下
						if(singleClickListener != null && !isEditState){
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}else{
						viewState = 3; 	//3表示抬起
						if(singleClickListener != null && !isEditState){
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
				isOnView = false;
				/** ----------------------  发送点击事件 震动响应 ---------------------**/					
				if(!isEditState && GlobalVars.vibrate){
				    // Vibration runs on its own thread: wait 200 ms, vibrate 100 ms, pause 200 ms,
				    // with -1 meaning no repeat.
				    new Thread() { //新建线程震动
					    public void run() {
						    Vibrator vVi =(Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
						    vVi.vibrate(new long[]{200,100,200}, -1 );
					    };
				    }.start();
			    } 				
				
				if(isEditState){
					canMoveRB = false;
				}

				break;
			default:
				break;
			}
			postInvalidate();
		}
		// Returning true even when canClick is false consumes the whole gesture, so later move and
		// up events still reach this view.
		return true;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first pass sizes the view to the normal drawable's minimum size, while w and h take
		// the defaults or the stored viewRect extent; later passes measure to w and h.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();
            w = defaultWidth;
            h = defaultHeight;
			if(viewRect.right>0 || viewRect.bottom >0){
				w = viewRect.right - viewRect.left;
	            h = viewRect.bottom - viewRect.top;
			}
            moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
            setMeasuredDimension(buttonWidth,buttonHeight);
            isFirst = false;
            playRect = new Rect(0, 0, w, h);	
		}else{
            setMeasuredDimension(w,h);
		}
        playRect.left = 0;
        playRect.top  = 0;
		playRect.right = w;
		playRect.bottom = h;
    }
    //计算基线和字体大
	public int[] calculateFontPosAndSize() {
		// Text sits in the band between 71% and 91% of the height; for h = 200 the band is 142 to
		// 182, giving baseline 142 + 32 = 174 and font size 30.
		int topLineHeight =(int)Math.rint(h *0.71f);// 上边基线的高度(Math.rint() 返回和参数最接近的那个整数，类型为double)
		int bottomLineHeight =(int) Math.rint(h * 0.91f);
		int betweenLineHeight = bottomLineHeight - topLineHeight;

		int baseline = topLineHeight
				+(int) Math.rint(betweenLineHeight * 0.795);
		int fontSize =(int) Math.rint(betweenLineHeight * 0.753);
		int[] res = new int[] { baseline, fontSize };
		return res;
	}
    //画函数
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When not studied, the normal-style image is drawn in place of upDrawable.
        if(!isPlayDown){
			if (!isStudy) {
				nostudyDrawable.setBounds(0, 0, w, h);
				nostudyDrawable.draw(canvas);
			} else {
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);
			}
        }else{
		downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}
        //设置按键名称
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		if(GlobalVars.textSize == 2 ){
			mPaint.setTextSize(40);
		}else if(GlobalVars.textSize == 1){
			mPaint.setTextSize(32);
		}else if(GlobalVars.textSize == 0){
			mPaint.setTextSize(24);
		}
		String mText = viewName;
		Rect bounds = new Rect();//文字范围矩形
		// 设置画笔
		mPaint.setAntiAlias(true);
		int[] res = calculateFontPosAndSize();
		// This size, from calculateFontPosAndSize, is the one used for measuring and drawing the
		// name.
		mPaint.setTextSize(res[1]); // 设置画笔的文字大小
		if (mText == null) {
			mText = "";
		}
		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		textWidth = bounds.width();//实际像素加上字符逻辑所留出的空间
		// Centers the name horizontally; for w = 300 and a text width of 100, drawing starts at x
		// = 100.
		int d = (w - textWidth) / 2;
		int baseLineX = 0 + d;
		int baseLineY = res[0];
		//FontMetrics 与文字的高度等属性有关
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		textWidth = bounds.width();
		int textHeight = (int) (fm.bottom - fm.top);
		canvas.drawText(mText, baseLineX, baseLineY, mPaint);
		// The resize icon is drawn only in edit mode, translated to the handle's top-left so it
		// fills moveRectRB.
		if(isEditState){
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
    }

}
