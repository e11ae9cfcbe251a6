package com.tordanor.smart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;
import java.util.ArrayList;
import java.util.List;

public class EditMain extends Activity implements View.OnClickListener,
		MyOnDragListener, MyOnDropListener {
	public LinearLayout header;
	public HorizontalScrollView scroll;
	private boolean isVisible = false;
	private boolean isLongPress;
	private Runnable mLongPressRunnable;
	private int screenHeight;
	private int screenWidth;
	public ProgressTool progressTool;

	
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	// 学习菜单选项
	private ArrayList<DialogItem> mStudyItems = new ArrayList<DialogItem>();
	// 创建类型选项
	private ArrayList<DialogItem> mCreateTypeItems = new ArrayList<DialogItem>();
	private List<String> dataList;

	private IChatService chatService;
	private LayoutInflater inflater;

	private void cancleStudyDialog() {
		progressTool.showSuccess();
	}

	private void setStudyCustom() {
		mStudyItems.add(new DialogItem(R.string.study_ir_text,
				R.layout.custom_dialog_flat_top_normal) {

			@Override
			public void onClick() {
				// Each study option sets studySubType and base.pos before sending the study
				// command. Sub-type 3 is not set here; the create-code option opens the type
				// dialog instead.
				showStudyDialog(
						getResources().getString(R.string.study_ir_tip), false);
				GlobalVars.studySubType = 0;
				GlobalVars.base.pos = 1;
				chatService.sendStudy((byte) 0xb1, (byte) 0);
				super.onClick();
			}
		});
		mStudyItems.add(new DialogItem(R.string.study_rf315_text,
				R.layout.custom_dialog_flat_mid_normal) {

			@Override
			public void onClick() {
				showStudyDialog(
						getResources().getString(R.string.study_rf_tip), false);
				GlobalVars.studySubType = 1;
				GlobalVars.base.pos = 1;
				chatService.sendStudy((byte) 0xb3, (byte) 0);// 学习射频315
				super.onClick();
			}
		});
		mStudyItems.add(new DialogItem(R.string.study_rf433_text,
				R.layout.custom_dialog_flat_mid_normal) {

			@Override
			public void onClick() {
				showStudyDialog(
						getResources().getString(R.string.study_rf_tip), false);
				GlobalVars.studySubType = 2;
				GlobalVars.base.pos = 1;
				chatService.sendStudy((byte) 0xb3, (byte) 1);// 学习射频433
				super.onClick();
			}
		});
		mStudyItems.add(new DialogItem(R.string.study_createcode_text,
				R.layout.custom_dialog_flat_mid_normal) {

			@Override
			public void onClick() {
				Tools.createCustomDialog(EditMain.this, mCreateTypeItems,
						R.style.CustomDialogNewT);
				super.onClick();
			}
		});
		mStudyItems.add(new DialogItem(R.string.study_combination_text,
				R.layout.custom_dialog_flat_bottom_normal) {

			@Override
			public void onClick() {
				// 组合按键
				showStudyDialog(
						getResources().getString(R.string.study_ir_tip), false);
				GlobalVars.studySubType = 4;
				GlobalVars.base.pos = 1;
				chatService.sendStudy((byte) 0xb1, (byte) 0);
				super.onClick();
			}
		});
		// The cancel item does not override onClick, so it only has DialogItem's default
		// behaviour.
		mStudyItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	public void refreshStudiedButtons() {
		for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
			BaseView b = GlobalVars.allBaseViews.get(i);

			// The study key has the form KEY_<remote id>_<viewRealId>, e.g. KEY_3_7. Only a
			// positive result marks a view; views are never unmarked here.
			int study = GlobalVars.d.isThisComponentStudied("KEY_"
					+ GlobalVars.currentRC.id + "_" + b.viewRealId);
			if (study > 0) {
				b.isStudy = true;
				// postInvalidate is used so the redraw request is also valid off the UI thread.
				b.postInvalidate();
			}

		}
	}

	final class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 这里是要显示的集合的长度
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {

			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 填充布局
			View view = inflater.inflate(R.layout.grid_item, null);
			// 在item布局中获得控件
			TextView textView = (TextView) view
					.findViewById(R.id.item_textview);
			// 获得imageview的实例
			ImageView image = (ImageView) view
					.findViewById(R.id.item_imageview);
			// 根据位置判断显示哪一张图片
			image.setBackgroundResource(IOS7ItemsIcon[position]);

			// 获取列表中的一个元素
			String str = dataList.get(position);
			// 设置显示的文字
			textView.setText(str);
			textView.setTextColor(Color.BLACK);

			return view;
		}

	}

	public class MyTouchListener implements View.OnTouchListener {
		int lastX, lastY;
		int lastx, lasty;
		int x, y;
		Rect r, rb;
		private boolean isInBar;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			BaseView b = (BaseView) v;
			int viewType = b.viewType;

			/**获得状态栏的高度*/
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			final int statusBarHeight = frame.top;
			/**获得标题栏的高度*/
			final int headerheight = header.getHeight();

			r = new Rect();
			r.left = v.getLeft();
			r.top = v.getTop();
			r.bottom = v.getBottom();
			r.right = v.getRight();
			rb = new Rect();
			// The resize handle is a square of getProperBarSize() pixels in the view's
			// bottom-right corner.
			rb.left = r.right - getProperBarSize();
			rb.top = r.bottom - getProperBarSize();
			rb.right = r.right;
			rb.bottom = r.bottom;

			int ea = event.getAction();
			switch (ea) {
			case MotionEvent.ACTION_DOWN:
				x = (int) event.getRawX();
				
				// Raw Y is moved into the parent's coordinates by subtracting the status bar and
				// header heights, so it can be compared with rb. For example, rawY 500, status bar
				// 48 and header 100 give y 352.
				y = (int) event.getRawY() - statusBarHeight -headerheight;
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				// Only the DOWN position decides resize mode; it holds for the whole gesture until
				// UP clears it.
				if (isInRect(x, y, rb))
					isInBar = true;
				else
					isInBar = false;

				isLongPress = false;
				v.postDelayed(mLongPressRunnable,
						ViewConfiguration.getLongPressTimeout());
				if (isVisible) {
					isVisible = false;
					scroll.setVisibility(View.INVISIBLE);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isInBar) {
					int dx = ((int) event.getRawX() - (int) lastX);
					int dy = ((int) event.getRawY() - (int) lastY);

					RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					param0.leftMargin = v.getLeft();
					param0.topMargin = v.getTop();
					param0.rightMargin = (v.getRight() + dx);
					param0.bottomMargin = (v.getBottom() + dy);
					v.setLayoutParams(param0);

					int child = ((RelativeLayout) v.getParent()).getChildCount();

					b.viewRect.left = v.getLeft();
					b.viewRect.top = v.getTop();
					b.viewRect.right = v.getRight();
					b.viewRect.bottom = v.getBottom();
					// Every child of the parent is cast to BaseView, so the parent must hold only
					// BaseView children. Each one is laid out again from its stored viewRect.
					for (int i = 0; i < child; i++) {
						Rect r = ((BaseView) ((RelativeLayout) v.getParent())
								.getChildAt(i)).viewRect;
						RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						param1.leftMargin = r.left;
						param1.topMargin = r.top;
						param1.rightMargin = r.right;
						param1.bottomMargin = r.bottom;
						((RelativeLayout) v.getParent()).getChildAt(i)
								.setLayoutParams(param1);
					}
					// Last positions are updated on every move, so dx and dy are per-event deltas.
					// For example, lastX 200 and rawX 215 give dx 15.
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
				} else if (isLongPress) {
					int dx = ((int) event.getRawX() - (int) lastX);
					int dy = ((int) event.getRawY() - (int) lastY);

					int left = v.getLeft() + dx;
					int top = v.getTop() + dy;
					int right = v.getRight() + dx;
					int bottom = v.getBottom() + dy;
					// The clamps keep the view's size and push it back inside the area, e.g. width
					// 120 and left -10 give left 0, right 120.
					if (left < 0) {
						left = 0;
						right = left + v.getWidth();
					}
					if (right > screenWidth) {
						right = screenWidth;
						left = right - v.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}
					// The lower bound is the screen height less the status bar and header.
					if (bottom > screenHeight- statusBarHeight -headerheight) {
						bottom = screenHeight- statusBarHeight -headerheight;
						top = bottom - v.getHeight();
					}
					v.layout(left, top, right, bottom);
					b.setPositionRect(left, top, right, bottom);

					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
				} else {
					// If the gesture is neither resizing nor a long press, the move is ignored and
					// refreshFont is skipped.
					break;
				}
				b.refreshFont();
				break;
			case MotionEvent.ACTION_UP:
				// A touch released before the long-press timeout counts as a tap. It opens the
				// item menu and records this view as GlobalVars.base, which the study options
				// later write pos into.
				if (!isLongPress) {
					Tools.createMyCustomDialog(EditMain.this, mItems,
							R.style.MyCustomDialogNew);

					GlobalVars.base = b;

				}
				isInBar = false;
				// Removing the runnable on UP means isLongPress only becomes true while the finger
				// is still down.
				v.removeCallbacks(mLongPressRunnable);
				b.refreshFont();
				break;
			}

			// Returning false does not consume the event, so the view's own touch handling still
			// runs.
			return false;
		}

	}

	public class MyLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {

			Tools.createCustomDialog(EditMain.this, mItems,
					R.style.CustomDialogNewT);

			return false;
		}

	}

}
