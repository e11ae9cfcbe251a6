package com.tordanor.smart;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.DensityUtil;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;
import com.tordanor.smart.views.GYABButton;
import com.tordanor.smart.views.GYABCButton;
import com.tordanor.smart.views.GYABCDButton;
import com.tordanor.smart.views.GYAButton;
import com.tordanor.smart.views.GYACButton;
import com.tordanor.smart.views.GYCamera;
import com.tordanor.smart.views.GYDirController;
import com.tordanor.smart.views.GYFJ2Button;
import com.tordanor.smart.views.GYFJ2ButtonSingle;
import com.tordanor.smart.views.GYFJ3Button;
import com.tordanor.smart.views.GYFJ3ButtonSingle;
import com.tordanor.smart.views.GYFJLockButton;
import com.tordanor.smart.views.GYFanButton;
import com.tordanor.smart.views.GYRectButton;
import com.tordanor.smart.views.GYRectShapeButton;
import com.tordanor.smart.views.GYRoundButton;
import com.tordanor.smart.views.GYRoundRectButton;
import com.tordanor.smart.views.GYRoundShapeButton;
import com.tordanor.smart.views.GYSW1Button;
import com.tordanor.smart.views.GYSW2Button;
import com.tordanor.smart.views.GYSW3Button;
import com.tordanor.smart.views.GYSW4Button;
import com.tordanor.smart.views.GYTextButton;
import com.tordanor.smart.views.GYTwoButton;
import com.tordanor.smart.views.TransparentButton;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen for the current remote. It receives clicks and the custom drag and drop callbacks,
 * and it builds and stores a new component whenever a palette item is dropped on the page.
 */
public class EditMain extends Activity implements View.OnClickListener,
        MyOnDragListener, MyOnDropListener {

    /**
     * Adding a camera component clears this flag. Nothing in this method ever sets it to true.
     */
    private boolean isDeleteCamera;
    /**
     * Containers that hold the page's component views. addNewComponent empties every one of them
     * before showAllViews runs, so the redraw starts from empty layouts instead of adding to the
     * views already there.
     */
    private List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();

    /**
     * Creates one component from palette position i1 with its top-left corner at the drop point
     * (x, y), in pixels. The steps run in this order: map i1 to a JJBUTTON index, refuse a second
     * camera, build the view, size it from the screen width, shift it back inside the screen
     * horizontally, write the component row, create and fill its key table, register the view
     * globally, and redraw. An early return, which happens only for the duplicate camera, leaves
     * the database and the view list untouched.
     */
    private void addNewComponent(int x, int y, int i1) {
        System.out.println("------------i1:" + i1);
        boolean isExistCamera = false;
        // buttonType is used as an ordinal into JJBUTTON.values(), not as a getValue() code.
        // Reordering, inserting or removing enum constants therefore changes which component each
        // palette slot creates, unless this table is updated to match.
        int buttonType = 0;
        // map the palette position to the component type index
        if (i1 == 0) {
            buttonType = 47;
        } else if (i1 == 2) {
            buttonType = 48;
        } else if (i1 == 1) {
            buttonType = 45;
        } else if (i1 == 3) {
            buttonType = 46;
        } else if (i1 == 4) {
            buttonType = 44;
        } else if (i1 == 5) {
            buttonType = 41;
        } else if (i1 == 6) {
            buttonType = 42;
        } else if (i1 == 7) {
            buttonType = 43;
        } else if (i1 == 37) {
            buttonType = 29;
        } else if (i1 == 38) {
            buttonType = 30;
        } else if (i1 == 39) {
            buttonType = 31;
        } else if (i1 == 40) {
            buttonType = 32;
        } else if (i1 == 49) {
            buttonType = 53;
        } else if (i1 == 50) {
            buttonType = 54;
        } else if (i1 == 45) {
            buttonType = 49;
        } else if (i1 == 46) {
            buttonType = 50;
        } else if (i1 == 47) {
            buttonType = 51;
        } else if (i1 == 48) {
            buttonType = 52;
        } else if (i1 == 51) {
            buttonType = 55;
        } else if (i1 == 52) {
            buttonType = 56;
        } else if (i1 == 53) {
            buttonType = 57;
        } else if (i1 == 54) {
            buttonType = 58;
        } else {
            // Every position not listed above is shifted down by eight. Position 8 gives index 0,
            // position 20 gives 12 and position 36 gives 28. Positions 41 to 44 reach this branch
            // too and give 33 to 36. The explicit cases exist because those palette slots do not
            // follow the minus-eight pattern. For example, position 0 maps to 47 and position 1
            // maps to 45.
            buttonType = i1 - 8;
        }
        // The scan covers GlobalVars.allBaseViews, which holds the components of every page, not
        // only Configure.curentEditPage. So the one-camera limit applies to the whole remote, not
        // to each page. The loop stops at the first camera it finds.
        for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
            BaseView baseView1 = GlobalVars.allBaseViews.get(i);
            // viewType is stored from getValue() below but is read back here as an ordinal. This
            // lookup picks the right constant only while getValue() equals the constant's ordinal.
            if (JJBUTTON.values()[baseView1.viewType] == JJBUTTON.GYCAMERA) {
                isExistCamera = true;
                break;
            }
        }
        // only one camera component is allowed
        if (isExistCamera && JJBUTTON.values()[buttonType] == JJBUTTON.GYCAMERA) {
            // Dialog id 17 is raised for a second camera. The return comes before any view, row or
            // table is created, so a refused drop leaves nothing to clean up.
            this.showDialog(17);
            return;
        }
        BaseView baseView = null;
        // Name of the current remote's component table, for example "RC_3" when currentRC.id is 3.
        // Every insertToComponent call in the switch writes into it.
        String rcTableName = "RC_" + GlobalVars.currentRC.id;
        String componentTableName = null;
        int id;
        // Screen width in dp. Every size below is a fraction of (num - 30). The examples in this
        // method assume num = 360, which makes (num - 30) = 330 dp. If num is 30 or less, every
        // width and height comes out zero or negative.
        int num = DensityUtil.px2dip(this, Configure.screenWidth);
        // Dispatches on the mapped ordinal. Each case follows the same pattern: set page, type and
        // initial state; place and size the rect; clamp it horizontally; persist it; create the
        // key table; register the view. Cases differ only in view class, size, initial viewState
        // and the key rows they write.
        switch (JJBUTTON.values()[buttonType]) {
            case GYRECT:
                // Plain rectangle. Its size uses integer division, so the fraction is dropped.
                // With num - 30 = 330 the size is 165 by 82 dp, because 330 / 4 gives 82, not
                // 82.5.
                baseView = new GYRectButton(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                // The stored type is getValue(). The camera check above reads it back through
                // values()[...], so the two must agree for the check to find existing cameras.
                baseView.viewType = JJBUTTON.GYRECT.getValue();
                // The initial viewState is stored twice: in the component row and as the value of
                // the first key row. Changing it here changes both.
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Width is half of (num - 30) and height is a quarter, both in dp and converted to
                // pixels before the drop x or y is added. So right and bottom are absolute pixel
                // coordinates, not sizes.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 4) + y;
                // Only the horizontal extent is kept on screen. If right passes the screen edge,
                // both edges move left by the overflow. Example: screenWidth 720 px, x = 600,
                // width 330 px. Right would be 930, so k = 210, giving left 390 and right 720.
                // Otherwise, if left is negative, both edges move right by that amount: x = -40
                // gives k = 40 and left 0. Top and bottom are never adjusted.
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                // Writes the component row and returns its id. This call must come before the
                // table name is built, because the key table name embeds that id.
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Per-component key table name. With remote id 3 and component id 12 it is
                // "KEY_3_12". Each new component therefore gets its own table, and the name
                // changes whenever either id does.
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                // A single key row, keyed by the initial viewState (1 here) and holding viewName
                // as the constructor left it.
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                // The view is registered only after its rows exist, so everything in the global
                // list already has a viewRealId. The next camera check also sees this entry.
                GlobalVars.allBaseViews.add(baseView);
                break;
                
            case GYROUNDRECT:
                baseView = new GYRoundRectButton(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYROUNDRECT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Same footprint as the plain rectangle, with integer division: 165 by 82 dp when
                // num - 30 is 330.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 4) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYROUND:
                baseView = new GYRoundButton(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYROUND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Round button, square, a third of (num - 30) with integer division: 330 / 3 = 110
                // dp on each side.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYTVDIR:
                baseView = new GYDirController(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVDIR.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // The direction pad is square, half of (num - 30): 165 by 165 dp when num - 30 is
                // 330.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                // Instead of one row keyed by viewState, the direction pad writes five rows with
                // fixed values 5 to 9. Each name is viewName with a direction suffix, in the order
                // UP, RIGHT, DOWN, LEFT, CENTER. Anything that reads these rows depends on both
                // the numbers and the suffixes.
                GlobalVars.d.insertToKey(componentTableName, 5,
                		baseView.viewName + "UP");
                GlobalVars.d.insertToKey(componentTableName, 6,
                		baseView.viewName + "RIGHT");
                GlobalVars.d.insertToKey(componentTableName, 7,
                		baseView.viewName + "DOWN");
                GlobalVars.d.insertToKey(componentTableName, 8,
                		baseView.viewName + "LEFT");
                GlobalVars.d.insertToKey(componentTableName, 9,
                		baseView.viewName + "CENTER");
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYTVVOL:
                // The volume rocker uses the two-button view. The JJBUTTON argument is the only
                // difference from the channel rocker below.
                baseView = new GYTwoButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVVOL);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVVOL.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // A tall rocker. Width is (num - 30) / 6f, which is 55 dp. Height scales that
                // width by 400/135: 55 * 400 / 135 = 162.96 dp. The 6f keeps float division, so no
                // fraction is dropped before the ratio is applied.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 6f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 6f * 400 / 135) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                // Two fixed rows, 10 with suffix "UP" and 11 with suffix "DOWN", replace the usual
                // single viewState row.
                GlobalVars.d.insertToKey(componentTableName, 10,
                		baseView.viewName + "UP");
                GlobalVars.d.insertToKey(componentTableName, 11,
                		baseView.viewName + "DOWN");
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYTVCH:
                // Same view class, size and key rows as the volume rocker. Only the JJBUTTON
                // passed in differs.
                baseView = new GYTwoButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVCH);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVCH.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Same 55 by 162.96 dp rocker size as the volume control when num - 30 is 330.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 6f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 6f * 400 / 135) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                // The same 10/11 UP/DOWN pair as the volume rocker. The rows go into this
                // component's own KEY table, so the two rockers do not share rows.
                GlobalVars.d.insertToKey(componentTableName, 10,
                		baseView.viewName + "UP");
                GlobalVars.d.insertToKey(componentTableName, 11,
                		baseView.viewName + "DOWN");
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDPLAYSTOP:
                // All the round shape buttons that follow share this class. The JJBUTTON argument
                // is what sets them apart.
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLAYSTOP);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDPLAYSTOP.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Round shape buttons are square, a third of (num - 30) with float division: 110.0
                // dp per side when num - 30 is 330.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDFORWARD:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDFORWARD);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDFORWARD.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDBACKWARD:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDBACKWARD);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDBACKWARD.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDNEXT:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDNEXT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDNEXT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDPREVIOUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPREVIOUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDPREVIOUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDPLUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDPLUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDMINUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMINUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDMINUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDVOLPLUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLPLUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDVOLPLUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDVOLMINUS:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLMINUS);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDVOLMINUS.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDRANDOM:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDRANDOM);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDRANDOM.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDREPEAT:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDREPEAT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDREPEAT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYTVEXIT:
                // Rectangular shape button. The exit and return buttons share this class and
                // differ only in the JJBUTTON passed in.
                baseView = new GYRectShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVEXIT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVEXIT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Width is a third of (num - 30), and height keeps a 210:150 width-to-height
                // ratio: 110 dp wide and 110 * 150 / 210 = 78.57 dp tall.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f * 150 / 210) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYTVRETURN:
                baseView = new GYRectShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVRETURN);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVRETURN.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Same 110 by 78.57 dp footprint as the exit button.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f * 150 / 210) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYROUNDSW:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYROUNDSW);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYROUNDSW.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYTVROUNDNOSOUND:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVROUNDNOSOUND);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTVROUNDNOSOUND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYDVDMOVEOUT:
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMOVEOUT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYDVDMOVEOUT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYACSW://空调开关
                // The air-conditioner buttons, and the outlet below, share GYACButton. Each is
                // square at half of (num - 30): 165.0 dp when num - 30 is 330.
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACSW);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACSW.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f ) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYACCOOL://空调制冷
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACCOOL);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACCOOL.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYACWIND://空调送风
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACWIND);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACWIND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYACAUTO://空调自动
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACAUTO);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACAUTO.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYACDRY://空调除湿
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACDRY);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACDRY.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYACHEAT://空调制热
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACHEAT);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYACHEAT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFANWIND://风扇吹风
                // The fan buttons share GYFanButton and use the same 165 dp square as the
                // air-conditioner buttons.
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANWIND);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANWIND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFANCOOLWIND://风扇送凉
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANCOOLWIND);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANCOOLWIND.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;//编写按钮的位置
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);//viewState就是按键的状态值
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFANDIR://风扇方向
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANDIR);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANDIR.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFANO2://风扇氧气
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANO2);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANO2.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFANSPEED://风扇风量
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANSPEED);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANSPEED.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFANTIME://风扇计时
                baseView = new GYFanButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANTIME);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFANTIME.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYOUTLET://插座
                // The outlet is built with the air-conditioner view class, not a class of its own,
                // so it draws and sizes like those buttons.
                baseView = new GYACButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYOUTLET);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYOUTLET.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYSW://公共的开关
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYSW);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // The generic switch takes the full (num - 30) on each side: 330 by 330 dp,
                // roughly the whole screen width minus 30 dp.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30)) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;

            case GYTRANSPARENT:
                // The transparent button uses the plain rectangle footprint, 165 by 82 dp with
                // integer division.
                baseView = new TransparentButton(
                        this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYTRANSPARENT.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 4) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYABUTTON:
                baseView = new GYAButton(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYABUTTON.getValue();
                // The light buttons from here through the ABCD variant start with viewState 3
                // instead of 1. That value goes into the component row and the first key row
                // alike.
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Single light button, square at half of (num - 30): 165.0 dp.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                // For these buttons the name comes from string resources and is assigned after
                // createKeyTable but before insertToKey. The key row therefore stores the resource
                // name, not the name the constructor set.
                baseView.viewName = getResources().getString(
                        R.string.Light_one_name);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYABBUTTON:
                baseView = new GYABButton(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYABBUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Two-light button. Width is (num - 30) / 1.5f = 220 dp. Height keeps a 562:300
                // ratio: 220 * 300 / 562 = 117.44 dp.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.5f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.5f * 300
                        / 562) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // The channel names are joined with "#", one part per light. Here that gives two
                // parts, light one then light two. The number of parts matches the number of
                // lights the component has.
                baseView.viewName = getResources().getString(
                        R.string.Light_one_name)
                        + "#"
                        + getResources().getString(R.string.Light_two_name);
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYABCBUTTON:
                baseView = new GYABCButton(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYABCBUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Three-light button. It spans the full (num - 30) = 330 dp, and height keeps a
                // 670:300 ratio: 330 * 300 / 670 = 147.76 dp. 300f forces float arithmetic, so the
                // product is not truncated before the division.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) * 300f / 670)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Three "#"-separated parts, lights one to three in order. The name is set after
                // the component row is written, so that row is stored without it. Only the key row
                // receives it.
                baseView.viewName = getResources().getString(
                        R.string.Light_one_name)
                        + "#"
                        + getResources().getString(R.string.Light_two_name)
                        + "#"
                        + getResources().getString(R.string.Light_three_name);

                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYABCDBUTTON:
                baseView = new GYABCDButton(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYABCDBUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // The four-light button uses the same 330 by 147.76 dp footprint as the
                // three-light one.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) * 300f / 670)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Four "#"-separated parts, lights one to four in order, stored in the single key
                // row.
                baseView.viewName = getResources().getString(
                        R.string.Light_one_name)
                        + "#"
                        + getResources().getString(R.string.Light_two_name)
                        + "#"
                        + getResources().getString(R.string.Light_three_name)
                        + "#"
                        + getResources().getString(R.string.Light_four_name);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYCAMERA:
                // Camera view. The duplicate check at the top of the method guarantees that no
                // other camera exists anywhere in the global list at this point.
                baseView = new GYCamera(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYCAMERA.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Full (num - 30) wide and two thirds of that tall: 330 by 220 dp.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.5f)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                // Clears the flag once a camera exists again.
                isDeleteCamera = false;
                break;
            case GYFJ2BUTTON://2路开关
                baseView = new GYFJ2Button(this.getApplicationContext(),
                        true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJ2BUTTON.getValue();
                // The two-way switch, its single variant and the lock button start with viewState
                // 18 instead of 1 or 3. That value is also the key row value written below.
                baseView.viewState = 18;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Same 220 by 117.44 dp footprint as the two-light button: a width of (num - 30) /
                // 1.5f and a 562:300 height ratio.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.5f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.5f * 300
                        / 562) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Two "#"-separated parts, one per switch channel, built from the first and second
                // switch text resources.
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_sw1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_sw2);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFJ3BUTTON://3路开关
                baseView = new GYFJ3Button(this.getApplicationContext(),
                        true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJ3BUTTON.getValue();
                // The three-way switches start with viewState 21. The value goes into both the
                // component row and the key row.
                baseView.viewState = 21;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Width and height use different divisors: 330 / 1.4 = 235.71 dp wide and 330 /
                // 1.7 = 194.12 dp tall when num - 30 is 330.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.4f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.7f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Six "#"-separated parts: left, stop and right for the first channel, then left,
                // stop and right for the second. Their order is the order of the string calls
                // here.
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_left1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_stop1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_right1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_left2)
                        + "#"
                        + getResources().getString(R.string.fujin_text_stop2)
                        + "#"
                        + getResources().getString(R.string.fujin_text_right2);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFJ2BUTTONSINGLE:
                baseView = new GYFJ2ButtonSingle(this.getApplicationContext(),
                        true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJ2BUTTONSINGLE.getValue();
                // The single two-way switch shares viewState 18 with the two-channel version but
                // uses a smaller footprint and a one-part name.
                baseView.viewState = 18;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // Square at a third of (num - 30): 110.0 dp.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // A single name with no "#" separator, since this variant has one channel.
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_sw1);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFJ3BUTTONSINGLE:
                baseView = new GYFJ3ButtonSingle(this.getApplicationContext(),
                        true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJ3BUTTONSINGLE.getValue();
                // The single three-way switch shares viewState 21 with the two-channel version.
                baseView.viewState = 21;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // 330 / 1.7 = 194.12 dp wide and 330 / 2.5 = 132.0 dp tall when num - 30 is 330.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.7f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2.5f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Three "#"-separated parts, left, stop and right, covering one channel instead of
                // the six parts of the two-channel version.
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_left1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_stop1)
                        + "#"
                        + getResources().getString(R.string.fujin_text_right1);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFJCURTAINOPEN:
                // The curtain open, stop and close buttons are round shape buttons that differ
                // only in the JJBUTTON passed in. Each is a 110 dp square when num - 30 is 330.
                baseView = new GYRoundShapeButton(this.getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINOPEN);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJCURTAINOPEN.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFJCURTAINSTOP:
                baseView = new GYRoundShapeButton(this.getApplicationContext(),
                        true, getProperBarSize(), JJBUTTON.GYFJCURTAINSTOP);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJCURTAINSTOP.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFJCURTAINCLOSE:
                baseView = new GYRoundShapeButton(this.getApplicationContext(),
                        true, getProperBarSize(), JJBUTTON.GYFJCURTAINCLOSE);
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJCURTAINCLOSE.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFJTAG://标题
                // The title label uses the plain rectangle footprint with integer division: 165 by
                // 82 dp.
                baseView = new GYTextButton(this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJTAG.getValue();
                baseView.viewState = 1;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 4) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYSW1BUTTON:
                baseView = new GYSW1Button(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW1BUTTON.getValue();
                // The switch buttons SW1 to SW4 start with viewState 3, like the light buttons.
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // SW1 is a 165 dp square, half of (num - 30).
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 2f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 2f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // The single switch name comes from resources and overrides the constructor's name
                // in the key row.
                baseView.viewName = getResources().getString(
                        R.string.Switch_one_name);
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYSW2BUTTON:
                baseView = new GYSW2Button(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW2BUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // SW2 uses the two-light footprint: 220 by 117.44 dp.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 1.5f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 1.5f * 300
                        / 562) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // Two "#"-separated parts, switch one then switch two.
                baseView.viewName = getResources().getString(
                        R.string.Switch_one_name)
                        + "#"
                        + getResources().getString(R.string.Switch_two_name);
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYSW3BUTTON:
                baseView = new GYSW3Button(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW3BUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // SW3 spans the full (num - 30) with the 670:300 ratio: 330 by 147.76 dp.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) * 300f / 670)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Three "#"-separated parts, switches one to three.
                baseView.viewName = getResources().getString(
                        R.string.Switch_one_name)
                        + "#"
                        + getResources().getString(R.string.Switch_two_name)
                        + "#"
                        + getResources().getString(R.string.Switch_three_name);

                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYSW4BUTTON:
                baseView = new GYSW4Button(this.getApplicationContext(),
                        true,getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYSW4BUTTON.getValue();
                baseView.viewState = 3;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // SW4 uses the same 330 by 147.76 dp footprint as SW3.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30)) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) * 300f / 670)
                        + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName,
                		baseView.viewType, baseView.viewRect, baseView.viewRect,
                        baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Four "#"-separated parts, switches one to four.
                baseView.viewName = getResources().getString(
                        R.string.Switch_one_name)
                        + "#"
                        + getResources().getString(R.string.Switch_two_name)
                        + "#"
                        + getResources().getString(R.string.Switch_three_name)
                        + "#"
                        + getResources().getString(R.string.Switch_four_name);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_"
                        + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
				GlobalVars.d.insertToKey(componentTableName,
                		baseView.viewState,
                		baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            case GYFJLOCKBUTTON: ;//锁子弹头
                baseView = new GYFJLockButton(
                        this.getApplicationContext(), true, getProperBarSize());
                baseView.viewPage = Configure.curentEditPage;
                baseView.viewType = JJBUTTON.GYFJLOCKBUTTON.getValue();
                // The lock button starts with viewState 18, like the two-way switches.
                baseView.viewState = 18;
                baseView.viewRect.left = x;
                baseView.viewRect.top = y;
                // A square at a third of (num - 30): 110.0 dp.
                baseView.viewRect.right=DensityUtil.dip2px(this, (num - 30) / 3f) + x;
                baseView.viewRect.bottom = DensityUtil.dip2px(this, (num - 30) / 3f) + y;
                if (baseView.viewRect.right > Configure.screenWidth) {
                    int k = baseView.viewRect.right - Configure.screenWidth;
                    baseView.viewRect.left -= k;
                    baseView.viewRect.right -= k;
                } else if (baseView.viewRect.left < 0) {
                    int k = 0 - baseView.viewRect.left;
                    baseView.viewRect.left += k;
                    baseView.viewRect.right += k;
                }
                id = GlobalVars.d.insertToComponent(rcTableName, baseView.viewType, baseView.viewRect, baseView.viewRect, baseView.viewPage, baseView.viewState);
                baseView.viewRealId = id;
                // Reuses the first switch text as its single-part name.
                baseView.viewName = getResources().getString(
                        R.string.fujin_text_sw1);
                componentTableName = "KEY_" + GlobalVars.currentRC.id + "_" + baseView.viewRealId;
                // 创建该按键关联的键盘组
                GlobalVars.d.createKeyTable(componentTableName);
                GlobalVars.d.insertToKey(componentTableName, baseView.viewState, baseView.viewName);
                GlobalVars.allBaseViews.add(baseView);
                break;
            default:
                break;
        }
        // A newly added component always starts in edit state, since it is created from the
        // editor.
        baseView.isEditState = true;
        // Every container is emptied first so that showAllViews adds each component once,
        // including the new one now in GlobalVars.allBaseViews.
        for (int i = 0; i < linearList.size(); i++) {
            RelativeLayout layout = linearList.get(i);
            layout.removeAllViews();
        }
        // The redraw reads the global list, which is why the new view had to be added to it before
        // this point.
        showAllViews();
    }

}
