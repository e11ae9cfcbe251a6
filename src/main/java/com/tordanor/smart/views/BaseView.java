/*
 * Base view that holds the state shared by the app's configurable on-screen buttons: placement
 * rectangle, identifiers, display name, size defaults, edit, study and click flags, and one slot
 * for each of four listener kinds. Subclasses read these public fields directly and override the
 * four empty refresh hooks to redraw when state changes. The setters here only store listeners and
 * never invoke them.
 */
package com.tordanor.smart.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.tordanor.smart.R;
import com.tordanor.smart.util.MyDoubleClickListener;
import com.tordanor.smart.util.MyLongClickListener;
import com.tordanor.smart.util.MyLongClickReleaseListener;
import com.tordanor.smart.util.MySingleClickListener;

public class BaseView extends View {

    public MyDoubleClickListener doubleClickListener;
    public MySingleClickListener singleClickListener;
    public MyLongClickListener longClickListener;

    public MyLongClickReleaseListener longClickReleaseListener;

    //view在手机上显示的位置状态
    public int viewPage;

    //view在手机上大小,左上角的坐标与宽高
    public Rect viewRect = new Rect();

    //Button所代表的功能ID
    public String viewId;

    //透明度
    public final int transparentValue=200;

    //按钮当前状态
    public int viewState = 1;

    //按钮类型
    public int viewType = -1;

    //按钮显示的名称
    public String viewName;

    //数字按钮
    public int viewRealId = -1;

    //是否为编辑状态
    public boolean isEditState = false;

    //是否可以点击 true:可以  false：不可以
    public boolean canClick;

    //是否震动反馈
    public boolean feelVibrate;

    //默认宽度
    public int defaultWidth = 200;

    //默认高度
    public int defaultHeight = 200;

    //图标大小
    public int barSize = 60;

    //记录点击次数
    public int vcount = 0;

    //同一个页面所不用数量
    public int pos = 0;

    //是否为学习状态
    public boolean isStudy = false;

    //设备ID
    public int deviceId = 0;

    /**
     * Sets viewName from the R.string.custom resource, so subclasses have a non-null name to split
     * or draw before any caller sets one.
     */
    public BaseView(Context context) {
        super(context);
        viewName = getResources().getString(R.string.custom);
    }

    /**
     * 设置view在手机上显示的位置
     */
    public void setPositionRect(int alt, int att, int aw, int ah) {
        // The third and fourth arguments are stored as the right and bottom edges exactly as
        // given, not added to left and top; GYABButton later takes its width as right minus left.
        viewRect.left = alt;
        viewRect.top = att;
        viewRect.right = aw;
        viewRect.bottom = ah;
    }

    /**
     * 注册双击事件
     *
     * @param l
     */
    public void setDoubleClickListener(MyDoubleClickListener l) {
        doubleClickListener = l;
    }


    /**
     * 注册单击事件
     *
     * @param l
     */
    public void setSingleClickListener(MySingleClickListener l) {
        singleClickListener = l;
    }


    /**
     * 注册长按事件
     *
     * @param l
     */
    public void setLongClickListener(MyLongClickListener l) {
        longClickListener = l;
    }


    /**
     * 注册长按释放事件
     *
     * @param l
     */
    public void setLongClickReleaseListener(
            MyLongClickReleaseListener l) {
        longClickReleaseListener = l;
    }

    /**
     * Empty hooks: unless a subclass overrides them, state, count, font and background refreshes
     * do nothing.
     */
    public void refreshState(int buttonState){}

    public void refresh(int count){}

    public void refreshFont(){}

    public void refreshBackground(){}

}
